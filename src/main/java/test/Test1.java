/*
 * Builds two FentaTo models by hand and writes the first to no_merge.rdf. It then merges the
 * second into the first and writes merge.rdf, reporting progress on the console. Both models
 * declare Clase3 under the same vocabulary prefix.
 */
package test;

import java.util.Vector;

import fentato.FentaTo;

public class Test1 {

    private static final String voc = "http://bla#";

    public static void main(String[] args) {
        FentaTo o1 = new FentaTo();
        FentaTo o2 = new FentaTo();

        o1.addRDFClass(voc+"Clase1", null);

        o1.addRDFClass(voc+"Clase2", voc+"Clase1");
        o1.addRDFClass(voc+"Clase3", voc+"Clase1");

        Vector<String> dom1 = new Vector<>();
        dom1.add(voc+"Clase2");
        Vector<String> ran1 = new Vector<>();
        ran1.add(voc+"Clase3");
        o1.addProperty(voc+"prop1", dom1, ran1, null);

        o1.completeModel();
        o1.completeModel();

        o1.generateRDFSchema("no_merge.rdf", voc);


        o2.addRDFClass(voc+"Clase3", null);
        o2.addRDFClass(voc+"Clase4", null);
        o2.addRDFClass(voc+"Clase5", voc+"Clase4");

        Vector<String> dom2 = new Vector<>();
        dom2.add(voc+"Clase3");
        Vector<String> ran2 = new Vector<>();
        ran2.add(voc+"Clase4");
        o2.addProperty(voc+"prop2", dom2, ran2, null);

        o2.completeModel();

        o1.merge(o2);
        o1.generateRDFSchema("merge.rdf", voc, new Progress());
    }

}
