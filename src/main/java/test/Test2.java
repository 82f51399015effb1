/*
 * Parses an OWL file and writes it back in ISO-8859-1. It then merges that model into an empty
 * FentaTo and writes the result under a separate file name.
 */
package test;

import fentato.FentaTo;

public class Test2 {

    public static void main(String[] args) {

        FentaTo fentaTo = new FentaTo();
        FentaTo original = FentaTo.parse("exp-21068.owl");
        original.generateRDFSchema("exp-21068 - saved.owl",
                "http://aewrapper#", "ISO-8859-1");

        original.getIndividualProperties("E-GEOD-21068");

        fentaTo.merge(original);
        fentaTo.generateRDFSchema("resultMerge.owl",
                "http://aewrapper#", "ISO-8859-1");
    }

}
