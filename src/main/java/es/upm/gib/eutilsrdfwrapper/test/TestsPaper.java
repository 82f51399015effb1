/*
 * Holds SPARQL query text over the eurdf vocabulary alongside a hand-built ConceptsQuery, and
 * sends the ConceptsQuery to Controller.launchQueryGetPath, printing the string it returns. In the
 * SPARQL text, classes such as eurdf:pubmed name databases, properties shaped database_FIELD name
 * fields, and link properties such as pubmed_gene join one database to another. The ConceptsQuery
 * is a single-level pubmed lookup by one UID.
 */
package es.upm.gib.eutilsrdfwrapper.test;

import es.upm.gib.eutilsrdfwrapper.Controller;
import es.upm.gib.eutilsrdfwrapper.motor.ConceptsQuery;
import es.upm.gib.eutilsrdfwrapper.utils.DoubleElement;

import java.util.ArrayList;
import java.util.List;

public class TestsPaper {

	public static void main(String[] args) {
		getQuery1();
		ConceptsQuery cq=getCQ();
		String p=Controller.launchQueryGetPath(cq);
		System.out.println(p);
	}
	
	private static String getQuery1(){
		// The Java escapes turn the filter into the SPARQL literal "\"dietary probiotics\"", whose
		// value keeps the inner quotes, so the phrase is compared to the ALL field with its
		// quotes.
		return "PREFIX eurdf: <http://RDFEutilsWrapper#>\n"
				+"SELECT ?p1_uid ?p1_titl ?p1_jour\n"
				+"WHERE {\n"
				+"?p1 a eurdf:pubmed.\n"
				+"?p1 eurdf:pubmed_ALL ?p1_all.\n"
				+"?p1 eurdf:pubmed_UID ?p1_uid.\n"
				+"?p1 eurdf:pubmed_TITL ?p1_titl.\n"
				+"?p1 eurdf:pubmed_JOUR ?p1_jour.\n"
				+"FILTER (?p1_all = \"\\\"dietary probiotics\\\"\").\n"
				+"}";
	}
	
	private static String getQuery2(){
		return "PREFIX eurdf: <http://RDFEutilsWrapper#>\n"
				+"SELECT ?pubmed_uid ?pubmed_title ?gene_uid\n"
				+"WHERE {\n"
				+"?pubmed a eurdf:pubmed.\n"
				+"?gene a eurdf:gene.\n"
				+"?pubmed eurdf:pubmed_UID ?pubmed_uid.\n"
				+"?pubmed eurdf:pubmed_TITL ?pubmed_title.\n"
				+"?pubmed eurdf:pubmed_AUTH ?pubmed_auth.\n"
				+"?pubmed eurdf:pubmed_gene ?gene.\n"
				+"?gene eurdf:gene_UID ?gene_uid.\n"
				+"FILTER (?pubmed_auth = \"russ altman\").\n"
				+"}\n"
				+"LIMIT 20";
	}
	
	/**
	 * Follows three levels, pubmed to gene to pubmed2, through pubmed_gene and gene_pubmed,
	 * matching the shape of the hand-built nested title query, with results capped at 50 rows.
	 */
	private static String getQuery3(){
		return "PREFIX eurdf: <http://RDFEutilsWrapper#>\n"
				+"SELECT ?pubmed_uid ?pubmed_title ?gene_uid ?pubmed2_uid ?pubmed2_title ?pubmed2_journal\n"
				+"WHERE {\n"
				+"?pubmed a eurdf:pubmed.\n"
				+"?gene a eurdf:gene.\n"
				+"?pubmed2 a eurdf:pubmed.\n"
				+"?pubmed eurdf:pubmed_UID ?pubmed_uid.\n"
				+"?pubmed eurdf:pubmed_TITL ?pubmed_title.\n"
				+"?pubmed eurdf:pubmed_gene ?gene.\n"
				+"?gene eurdf:gene_UID ?gene_uid.\n"
				+"?gene eurdf:gene_pubmed ?pubmed2.\n"
				+"?pubmed2 eurdf:pubmed_UID ?pubmed2_uid.\n"
				+"?pubmed2 eurdf:pubmed_TITL ?pubmed2_title.\n"
				+"?pubmed2 eurdf:pubmed_JOUR ?pubmed2_journal.\n"
				+"FILTER (?pubmed_title = \"\\\"wilms tumor\\\"\").\n"
				+"}\n"
				+"LIMIT 50";
	}
	
	private static ConceptsQuery getCQ(){
		List<String> pubmedRetrieved=new ArrayList<String>();
		pubmedRetrieved.add("UID");
		DoubleElement[] pubmedFilters=new DoubleElement[1];
		// Filters on a single PubMed UID and retrieves only UID.
		pubmedFilters[0]=new DoubleElement<String, String>("UID","23785737");
		return new ConceptsQuery("pubmed", pubmedFilters, pubmedRetrieved);
	}
	
	

}
