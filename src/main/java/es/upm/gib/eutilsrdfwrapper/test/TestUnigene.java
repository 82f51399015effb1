/*
 * Runs the same single-level count loop against the unigene database, with an ALL-field filter and
 * only UID retrieved.
 */
package es.upm.gib.eutilsrdfwrapper.test;

import es.upm.gib.eutilsrdfwrapper.motor.ConceptsQuery;
import es.upm.gib.eutilsrdfwrapper.motor.Results;
import es.upm.gib.eutilsrdfwrapper.utils.DoubleElement;

import java.util.ArrayList;
import java.util.List;

public class TestUnigene {

	public static void main(String[] args) {
		List<String> pubmedRetrieved=new ArrayList<String>();
		pubmedRetrieved.add("UID");
		// The pubmed-named variables hold this unigene query's filter and fields; only the
		// database string passed below differs.
		DoubleElement[] pubmedFilters=new DoubleElement[1];
		pubmedFilters[0]=new DoubleElement<String, String>("ALL","human");
		ConceptsQuery cq=new ConceptsQuery("unigene", pubmedFilters, pubmedRetrieved);
		
		Results res=new Results(cq);
		int numResults=0;
		while(res.hasNext()){
			numResults++;
			System.out.println(numResults);
			res.nextRow();
		}
		System.out.println("TOTAL: "+numResults);
	}
	

}
