/*
 * Parses an OWL file from a fixed relative path and writes a generated schema beside it. It then
 * asks for one property's range list overall and for two classes, with and without children,
 * keeping each result only in a variable.
 */
package fentato;

import java.util.Vector;

/**
 * Class used to test Jena. 
 *
 */

class TestJena {
	private static final String URI = "http://www.ifomis.org/acgt/1.0#";

	public static void main(String args[])
	{
		new JenaParser(new ConsoleEventNotifier());
		String path = ".\\ej_mul_card\\p1.rdf-xml.owl";
		FentaTo fentaTo = FentaTo.parse(path);
		// The output name is the input path with gen.owl appended, so p1.rdf-xml.owl becomes
		// p1.rdf-xml.owlgen.owl.
		fentaTo.generateRDFSchema(path + "gen.owl", "http://gen#");
		// Multiple cardinalities
		String voc = "http://www.owl-ontologies.com/Ontology1209749064.owl#";
		Vector<String> v = fentaTo.getPropertyRangeList(voc + "pr");
		v = fentaTo.getPropertyRangeList(voc + "pr", voc + "SubA");		
		v = fentaTo.getPropertyRangeList(voc + "pr", voc + "SubSubA");	
		
		v = fentaTo.getPropertyRangeAndChildrenList(voc + "pr", voc + "SubA");		
		v = fentaTo.getPropertyRangeAndChildrenList(voc + "pr", voc + "SubSubA");	
		
		System.out.println("FIN");
	}
	
	/**
	 * Prints each string on its own line, followed by one blank line.
	 */
	private static void printV(Vector<String> v){
		for (String s: v){
			System.out.println(s);
		}
		System.out.println();
	}
	
}
