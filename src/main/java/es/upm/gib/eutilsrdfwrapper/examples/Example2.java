package es.upm.gib.eutilsrdfwrapper.examples;

import es.upm.gib.eutilsrdfwrapper.Controller;

/**
 * Example 2. In this example we get all PubMed documents by a given author
 * and their related genes. Print the identifier and title of the PubMed documents 
 * and the genes identifiers.
 *
 */
public class Example2 {

	public static void main(String[] args) {
		// pubmed_gene links each document to its genes. LIMIT 20 caps the number of result rows.
		String query = "PREFIX eurdf: <http://RDFEutilsWrapper#>\n" +
				"SELECT ?pubmed_uid ?pubmed_title ?gene_uid\n" +
				"WHERE {\n" +
				"    ?pubmed a                 eurdf:pubmed.\n" +
				"    ?gene   a                 eurdf:gene.\n" +
				"    ?pubmed eurdf:pubmed_UID  ?pubmed_uid.\n" +
				"    ?pubmed eurdf:pubmed_TITL ?pubmed_title.\n" +
				"    ?pubmed eurdf:pubmed_AUTH ?pubmed_auth.\n" +
				"    ?pubmed eurdf:pubmed_gene ?gene.\n" +
				"    ?gene    eurdf:gene_UID   ?gene_uid.\n" +
				"\n" +
				"    FILTER (?pubmed_auth = \"alex sample\").\n" +
				"}\n" +
				"LIMIT 20";
		// Prints where the result file was written.
		String resultPath = Controller.launchQueryGetPath(query);
		System.out.println("Results are in " + resultPath);
	}
}
