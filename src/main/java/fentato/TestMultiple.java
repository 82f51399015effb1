/*
 * Parses a fixed OWL file, writes its generated schema to the same path with gen.owl appended,
 * then prints FIN.
 */
package fentato;

/**
 * Class used to test Jena. 
 *
 */

class TestMultiple {

	
	public static void main(String args[])
	{
		String path = ".\\p1.rdf-xml.owl";
		FentaTo fentaTo = FentaTo.parse(path);
		fentaTo.generateRDFSchema(path + "gen.owl", "http://gen#");
		
		System.out.println("FIN");
	}
}
