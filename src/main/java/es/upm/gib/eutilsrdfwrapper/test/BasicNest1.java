/*
 * Builds a two-level query in which PubMed records matching an author filter are followed through
 * the pubmed_gene link to gene records, then advances through every joined row without reading any
 * values. Only UID is requested at both levels.
 */
package es.upm.gib.eutilsrdfwrapper.test;

import es.upm.gib.eutilsrdfwrapper.motor.ConceptsQuery;
import es.upm.gib.eutilsrdfwrapper.motor.Results;
import es.upm.gib.eutilsrdfwrapper.utils.DoubleElement;

import java.util.ArrayList;
import java.util.List;

public class BasicNest1 {

	public static void main(String[] args) {
		List<String> pubmedRetrieved=new ArrayList<String>();
		pubmedRetrieved.add("UID");
		DoubleElement[] pubmedFilters=new DoubleElement[1];
		pubmedFilters[0]=new DoubleElement<String, String>("AUTH","rb+altman");

		List<String> pubmed2Retrieved=new ArrayList<String>();
		pubmed2Retrieved.add("UID");

		// The gene query is built without a filter array and receives only the fields to retrieve.
		ConceptsQuery.QueryLink l1=new ConceptsQuery.QueryLink();
		l1.linkName="pubmed_gene";
		l1.conceptsQuery=new ConceptsQuery("gene",pubmed2Retrieved);
		ConceptsQuery cq=new ConceptsQuery("pubmed", pubmedFilters, pubmedRetrieved,l1);

		
		Results res=new Results(cq);
		
		while(res.hasNext()){
			res.nextRow();
		}

	}
	

}
