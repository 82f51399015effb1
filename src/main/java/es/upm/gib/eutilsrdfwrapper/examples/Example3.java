package es.upm.gib.eutilsrdfwrapper.examples;

import es.upm.gib.eutilsrdfwrapper.Controller;

/**
 * Example 3. In this example we get all PubMed documents by a given author
 * and their related genes. Then, get the PubMed documents related to those genes
 * and print their identifier, title and journal.
 *
 */
public class Example3 {

	public static void main(String[] args) {
		// Two hops: author documents lead to their genes, and those genes lead to a second,
		// separate set of documents bound to pubmed2. LIMIT 50 caps the rows.
		String query = "PREFIX eurdf: <http://RDFEutilsWrapper#>\n" +
				"SELECT ?pubmed_uid ?pubmed_title ?gene_uid ?pubmed2_uid ?pubmed2_title ?pubmed2_journal\n" +
				"WHERE {\n" +
				"    ?pubmed  a                 eurdf:pubmed.\n" +
				"    ?gene    a                 eurdf:gene.\n" +
				"    ?pubmed2 a                 eurdf:pubmed.\n" +
				"    ?pubmed  eurdf:pubmed_UID  ?pubmed_uid.\n" +
				"    ?pubmed  eurdf:pubmed_TITL ?pubmed_title.\n" +
				"    ?pubmed  eurdf:pubmed_AUTH ?pubmed_auth.\n" +
				"    ?pubmed  eurdf:pubmed_gene ?gene.\n" +
				"    ?gene    eurdf:gene_UID    ?gene_uid.\n" +
				"    ?gene    eurdf:gene_pubmed ?pubmed2.\n" +
				"    ?pubmed2 eurdf:pubmed_UID  ?pubmed2_uid.\n" +
				"    ?pubmed2 eurdf:pubmed_TITL ?pubmed2_title.\n" +
				"    ?pubmed2 eurdf:pubmed_JOUR ?pubmed2_journal.\n" +
				"\n" +
				"    FILTER (?pubmed_auth = \"alex sample\").\n" +
				"}\n" +
				"LIMIT 50";
		// Prints where the result file was written.
		String resultPath = Controller.launchQueryGetPath(query);
		System.out.println("Results are in " + resultPath);
	}
}
