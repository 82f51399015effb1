/*
 * Declares two classes and one individual of C1, then gives the individual a value for hey#name.
 * Only after that does it declare hey#name, with domain C1 and an XML Schema string range, before
 * completing the model.
 */
package test;

import java.util.Vector;

import fentato.FentaTo;

public class Test3 {

    public static void main(String[] args) {

        FentaTo fentaTo = new FentaTo();
        fentaTo.addRDFClass("hey#C1", null);
        fentaTo.addRDFClass("hey#C2", null);
        fentaTo.addIndividual("ind1", "hey#C1");

        Vector<String> dom = new Vector<>();
        Vector<String> ran = new Vector<>();
        dom.add("hey#C1");
        ran.add("http://www.w3.org/2001/XMLSchema#string");
        fentaTo.addPropertyToIndividual("ind1", "joderrr", "hey#name");
        fentaTo.addProperty("hey#name", dom, ran, null);

        fentaTo.completeModel();

        System.out.println("FIN");


    }

}
