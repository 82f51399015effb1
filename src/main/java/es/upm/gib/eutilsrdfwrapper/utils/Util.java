package es.upm.gib.eutilsrdfwrapper.utils;

import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Logging helpers of the wrapper.
 */
public class Util {

	public static void log(String line){
		System.out.println(line);
	}

	public static void displayXML(Document doc){
		displayXML(doc, null);
	}

	/**
	 * Prints the title, if any, and the document pretty-printed
	 */
	public static void displayXML(Document doc, String title){
		// The title is optional. Null means only the document is printed.
		if (title != null)
			log(title);
		// A null document is printed as the text null.
		log(doc == null ? "null" : new XMLOutputter(Format.getPrettyFormat()).outputString(doc));
	}
}
