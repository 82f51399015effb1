package es.upm.gib.eutilsrdfwrapper.examples;

import es.upm.gib.eutilsrdfwrapper.Controller;

/**
 * Example 1. In this example we get all PubMed documents from the word
 * "dietary probiotics" and they print identifier, title and journal.
 *
 */
public class Example1 {

	public static void main(String[] args) {
		// The escaped quotes place literal double quotes around the phrase inside the SPARQL
		// string, so both words are passed together as one value.
		String query = "PREFIX eurdf: <http://RDFEutilsWrapper#>\n" +
				"SELECT ?p1_uid ?p1_titl ?p1_jour\n" +
				"WHERE {\n" +
				"    ?p1 a                 eurdf:pubmed.\n" +
				"    ?p1 eurdf:pubmed_ALL  ?p1_all.\n" +
				"    ?p1 eurdf:pubmed_UID  ?p1_uid.\n" +
				"    ?p1 eurdf:pubmed_TITL ?p1_titl.\n" +
				"    ?p1 eurdf:pubmed_JOUR ?p1_jour.\n" +
				"\n" +
				"    FILTER (?p1_all = \"\\\"dietary probiotics\\\"\").\n" +
				"}";
		// The query runs and results are written to a file whose path is returned.
		String resultPath = Controller.launchQueryGetPath(query);
		System.out.println("Results are in " + resultPath);
	}
}
