/*
 * Chains three pubmed queries through two pubmed_pubmed links, with each level filtered by the
 * same author value, and counts the joined rows as they arrive. If an exception escapes the first
 * pass, its trace is printed and the whole query is rerun once with a new Results object.
 */
package es.upm.gib.eutilsrdfwrapper.test;

import es.upm.gib.eutilsrdfwrapper.motor.ConceptsQuery;
import es.upm.gib.eutilsrdfwrapper.motor.Results;
import es.upm.gib.eutilsrdfwrapper.utils.DoubleElement;

import java.util.ArrayList;
import java.util.List;

public class Remesal4Nest {

	public static void main(String[] args) {
		List<String> pubmedRetrieved=new ArrayList<String>();
		pubmedRetrieved.add("UID");
		DoubleElement[] pubmedFilters=new DoubleElement[1];
		// This one filter array instance is passed to all three levels.
		pubmedFilters[0]=new DoubleElement<String, String>("AUTH","brandvik");
		// The two nested levels share this retrieved list, which requests only UID.
		List<String> pubmed2Retrieved=new ArrayList<String>();
		pubmed2Retrieved.add("UID");
		
		
		
		ConceptsQuery.QueryLink l2=new ConceptsQuery.QueryLink();
		l2.linkName="pubmed_pubmed";
		l2.conceptsQuery=new ConceptsQuery("pubmed",pubmedFilters,pubmed2Retrieved);
		
		ConceptsQuery.QueryLink l1=new ConceptsQuery.QueryLink();
		l1.linkName="pubmed_pubmed";
		l1.conceptsQuery=new ConceptsQuery("pubmed",pubmedFilters,pubmed2Retrieved, l2);
		
		
		ConceptsQuery cq=new ConceptsQuery("pubmed", pubmedFilters, pubmedRetrieved,l1);
		
		Results res=new Results(cq);
		int numResults=0;
		try{
			while(res.hasNext()){
				res.nextRow();
				numResults++;
				System.out.println("--- RESULTADOS: "+numResults);
			}
		}catch(Exception e){
			e.printStackTrace();
			//Repetimos la consulta desde el principio tras el fallo
			res=new Results(cq);
			numResults=0;
			while(res.hasNext()){
				res.nextRow();
				numResults++;
				System.out.println("-------------- RESULTADOS: "+numResults);
			}
		}
	}
	


}
