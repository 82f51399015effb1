/*
 * Splits a saved XML result file into one document per top-level result element and extracts each
 * element's UID field through ResultsParser, printing it.
 */
package es.upm.gib.eutilsrdfwrapper.test;

import es.upm.gib.eutilsrdfwrapper.eutils.ResultsParser;
import es.upm.gib.eutilsrdfwrapper.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class TestErrorNull {

	public static void main(String[] args) {
		String path=".\\EutilsWrapper\\pubmedResults.xml";
		try{
			// Parsing is non-validating, and these two features turn off loading of the DTD
			// grammar and of the external DTD, so the file is parsed without fetching its DTD.
			SAXBuilder jdomBuilder = new SAXBuilder(false);
			 jdomBuilder.setValidation(false);
			 jdomBuilder.setFeature("http://xml.org/sax/features/validation", false);
			 jdomBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-dtd-grammar", false);
			 jdomBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			Document doc=jdomBuilder.build(new File(path));
			// getChildren returns a live list, so it is copied before removeContent empties the
			// root.
			List<Element> resultElements=new ArrayList<Element>(doc.getRootElement().getChildren());
			// Detaching the children lets each one be attached to a new parent below, because JDOM
			// refuses to add an element that still has a parent.
			doc.getRootElement().removeContent();
			for(Element resultElement:resultElements){
				Document singleResultDoc=new Document(new Element(doc.getRootElement().getName()));
				Util.displayXML(singleResultDoc,"SINGLE RESULT DOC");
				singleResultDoc.getRootElement().setContent(resultElement);

				// The only child of the new root is the result element attached just above.
				String uid=ResultsParser.getElementEfetchForOneField("pubmed",(Element)singleResultDoc.getRootElement().getChildren().get(0),"UID");
				System.out.println(uid);
			}
			
		}catch(IOException e){
			e.printStackTrace();
		}catch(JDOMException e){
			e.printStackTrace();
		}

	}
	

}
