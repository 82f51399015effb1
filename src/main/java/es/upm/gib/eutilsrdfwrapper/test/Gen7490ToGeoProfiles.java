/*
 * Looks up the gene record with UID 7490 and follows the gene_geoprofiles link into the geo
 * database, asking only for UID at each level. It then walks every joined row without reading it,
 * so the run only checks that the query executes.
 */
package es.upm.gib.eutilsrdfwrapper.test;

import es.upm.gib.eutilsrdfwrapper.motor.ConceptsQuery;
import es.upm.gib.eutilsrdfwrapper.motor.Results;
import es.upm.gib.eutilsrdfwrapper.utils.DoubleElement;

import java.util.ArrayList;
import java.util.List;

public class Gen7490ToGeoProfiles {

	public static void main(String[] args) {
		List<String> geneRetrieved=new ArrayList<String>();
		geneRetrieved.add("UID");
		DoubleElement[] geneFilters=new DoubleElement[1];
		geneFilters[0]=new DoubleElement<String, String>("UID","7490");

		List<String> geoRetrieved=new ArrayList<String>();
		geoRetrieved.add("UID");

		ConceptsQuery.QueryLink l1=new ConceptsQuery.QueryLink();
		l1.linkName="gene_geoprofiles";
		l1.conceptsQuery=new ConceptsQuery("geo",geoRetrieved);
		ConceptsQuery cq=new ConceptsQuery("gene", geneFilters, geneRetrieved,l1);

		
		Results res=new Results(cq);
		
		while(res.hasNext()){
			res.nextRow();
		}

	}
	

}
