/*
 * Builds the same pubmed to gene to pubmed chain as the title-filtered nested query. The
 * difference is that the middle gene level carries a UID filter of its own. That level is
 * therefore built with the four-argument constructor, which takes filters as well as a link.
 */
package es.upm.gib.eutilsrdfwrapper.test;

import es.upm.gib.eutilsrdfwrapper.motor.ConceptsQuery;
import es.upm.gib.eutilsrdfwrapper.motor.Results;
import es.upm.gib.eutilsrdfwrapper.utils.DoubleElement;

import java.util.ArrayList;
import java.util.List;

public class NestedQuery2 {

	public static void main(String[] args) {
		List<String> pubmedRetrieved=new ArrayList<String>();
		pubmedRetrieved.add("UID");
		pubmedRetrieved.add("TITL");
		pubmedRetrieved.add("AUTH");
		pubmedRetrieved.add("JOUR");
		DoubleElement[] pubmedFilters=new DoubleElement[1];
		pubmedFilters[0]=new DoubleElement<String, String>("TITL","wilms tumor");

		List<String> geneRetrieved=new ArrayList<String>();
		geneRetrieved.add("UID");
		// This array goes to the gene query in the middle level, not to the top-level pubmed
		// query.
		DoubleElement[] geneFilters=new DoubleElement[1];
		geneFilters[0]=new DoubleElement<String, String>("UID","qqqq");

		List<String> pubmed2Retrieved=new ArrayList<String>();
		pubmed2Retrieved.add("UID");
		pubmed2Retrieved.add("TITL");
		pubmed2Retrieved.add("AUTH");


		ConceptsQuery.QueryLink l2=new ConceptsQuery.QueryLink();
		l2.linkName="gene_pubmed";
		l2.conceptsQuery=new ConceptsQuery("pubmed",pubmed2Retrieved);

		ConceptsQuery.QueryLink l1=new ConceptsQuery.QueryLink();
		l1.linkName="pubmed_gene";
		l1.conceptsQuery=new ConceptsQuery("gene",geneFilters,geneRetrieved,l2);

		// The outer pubmed query is built last; it holds l1, and l1's gene query holds l2.
		ConceptsQuery cq=new ConceptsQuery("pubmed", pubmedFilters, pubmedRetrieved,l1);
		
		Results res=new Results(cq);
		
		
		while(res.hasNext()){
			res.nextRow();
		}
		
	}
	
	

}
