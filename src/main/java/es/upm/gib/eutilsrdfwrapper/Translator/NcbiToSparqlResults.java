package es.upm.gib.eutilsrdfwrapper.Translator;

import es.upm.gib.eutilsrdfwrapper.motor.Results;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Class used to translate the results obtained from a queries into the RDF SPARQL Result Format
 */
public class NcbiToSparqlResults {

    /**
     * Method used to save the results into a file
     * @param doc - results represented by a XML Document
     * @return the path where the file is saved, or null if it could not be written
     */
    private static String createDocument(Document doc){
        // Builds the file name from the current time and writes it under ./EutilsWrapper/Results;
        // any IOException is printed and null is returned instead of a path.
        try{
            XMLOutputter out = new XMLOutputter();
            Date date1 = new Date();
            // Resolution is one second, so two writes within the same second get the same name and
            // the later one replaces the earlier.
            String date = new SimpleDateFormat("dd-MM-yyyy--HH-mm-ss").format(date1);
            String path = "." + File.separatorChar +
                          "EutilsWrapper" + File.separator +
                          "Results" + File.separator +
                          "results_" + date + ".xml";
            // FileOutputStream does not create the directories, so a missing
            // ./EutilsWrapper/Results ends in an IOException and a null return.
            try (FileOutputStream file = new FileOutputStream(path)) {
                // Only the root element is written, not the Document object itself.
                out.output(doc.getRootElement(), file);
            }
            return path;
        } catch (IOException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Method used to create a XML Document with the header of the results of the query.
     * @param queryResults - results whose header we want to represent into a XML Document
     * @return - a XML Document with the header variables represented following the RDF SPARQL Result Format
     */
    public static Document getDocument(Results queryResults){
        Element root = new Element("sparql", "", "http://www.w3.org/2005/sparql-results#");
        Element head = new Element("head");
        Element results = new Element ("results");

        root.addContent(head);
        root.addContent(results);

        Document doc = new Document(root);
        for(String selectVar: queryResults.getHeader()) {
            Element element2 = new Element("variable");
            element2.setAttribute("name", selectVar);
            doc.getRootElement().getChild("head").addContent(element2);
        }
        return doc;
    }

    private static Document getDocument(Results queryResults, int limit, List<String> originalSPARQLVariables){

        // a limit of 0 means no limit was given, so a default is used
        if(limit == 0){
            // A limit of 0 becomes at most 20 result rows.
            limit = 20;
        }

        Element root = new Element("sparql", "", "http://www.w3.org/2005/sparql-results#");
        Element head = new Element("head");
        Element results = new Element ("results");

        root.addContent(head);
        root.addContent(results);

        Document doc = new Document(root);
        for(String selectVar: originalSPARQLVariables) {
            Element element2 = new Element("variable");
            element2.setAttribute("name", selectVar);
            doc.getRootElement().getChild("head").addContent(element2);
        }
        // Stops at whichever comes first, the limit or the end of the results; each row is
        // advanced before it is added.
        for(int i = 0; queryResults.hasNext() && i < limit;i++) {
            queryResults.nextRow();
            addResults(queryResults, doc, originalSPARQLVariables);
        }
        return doc;
    }

    /**
     * Method used to save the results of a query into a file following the RDF SPARQL Result Format
     * @param queryResults - results which we want to represent into a XML Document
     * @return - the path of the file with the results, or null if it could not be written
     */
    public static String NcbiToSparqlResults(Results queryResults, int limit, List<String> originalSPARQLVariables){
        return createDocument(getDocument(queryResults, limit, originalSPARQLVariables));
    }


    /**
     * Method used to add the results into a XML Document
     * @param results - element used the results to be added
     * @param doc - document where the results are added
     * @return - return a XML Document which includes the results added
     */
    public static Document addResults(Results results, Document doc, List<String> originalSPARQLVariables){
        Element element = new Element("result");
        // Bindings are named by position, so variable i must describe column i, and the list needs
        // at least getColumnCount() entries or get(i) throws.
        for(int i = 0; i < results.getColumnCount(); i++){
            Element subElement = new Element("binding");
            subElement.setAttribute("name", originalSPARQLVariables.get(i));
            subElement.setText(results.getValue(i));
            element.addContent(subElement);
        }
        doc.getRootElement().getChild("results").addContent(element);
        return doc;
    }
}
