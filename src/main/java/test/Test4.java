/*
 * Prints the formatted current date-time. It then builds a model with one individual of class C1
 * and five properties whose domain is C1, one per XML Schema datatype, and completes it.
 */
package test;

import java.util.GregorianCalendar;
import java.util.Vector;

import fentato.FentaTo;

public class Test4 {

    public static void main(String[] args) {

    // A new GregorianCalendar holds the current date and time in the default time zone, so the
    // printed value changes on each run.
    System.out.println("f: "+FentaTo.getDateTimeValue(new GregorianCalendar()));

        FentaTo fentaTo = new FentaTo();
        fentaTo.addRDFClass("hey#C1", null);
        fentaTo.addRDFClass("hey#C2", null);
        fentaTo.addIndividual("ind1", "hey#C1");

        // All five properties share this one domain vector, while each range vector holds a single
        // datatype URI.
        Vector<String> dom = new Vector<>();
        Vector<String> ran1 = new Vector<>();
        Vector<String> ran2 = new Vector<>();
        Vector<String> ran3 = new Vector<>();
        Vector<String> ran4 = new Vector<>();
        Vector<String> ran5 = new Vector<>();

        dom.add("hey#C1");
        ran1.add("http://www.w3.org/2001/XMLSchema#string");
        ran2.add("http://www.w3.org/2001/XMLSchema#int");
        ran3.add("http://www.w3.org/2001/XMLSchema#float");
        ran4.add("http://www.w3.org/2001/XMLSchema#boolean");
        ran5.add("http://www.w3.org/2001/XMLSchema#dateTime");

        fentaTo.addProperty("hey#hasStr", dom, ran1, null);
        fentaTo.addProperty("hey#hasInt", dom, ran2, null);
        fentaTo.addProperty("hey#hasFloat", dom, ran3, null);
        fentaTo.addProperty("hey#hasBool", dom, ran4, null);
        fentaTo.addProperty("hey#hasDate", dom, ran5, null);
        fentaTo.addPropertyToIndividual("ind1", "joderrr", "hey#name");

        fentaTo.completeModel();

        System.out.println("FIN");


    }

}
