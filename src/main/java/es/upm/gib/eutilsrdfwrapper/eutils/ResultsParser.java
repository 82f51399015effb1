package es.upm.gib.eutilsrdfwrapper.eutils;

import es.upm.gib.eutilsrdfwrapper.utils.Util;
import es.upm.gib.eutilsrdfwrapper.utils.XMLPathResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Clase para extraer informacion del documento xml devuelto como resultado y procesart el nombre/valor campos
 * 
 */
public class ResultsParser {

    /**
     *  Devuelve una lista con los nombres de las bases de datos del elemento DbList
     * @param doc
     * @return
     */
    static public List<String> getDBList(Document doc) {
	List<String> result = new ArrayList<String>();
	// Iterate throug all elements
	List DbList = doc.getRootElement().getChild("DbList").getChildren();
	Iterator iteratorList = DbList.listIterator();
	while (iteratorList.hasNext()) {
	    result.add(((Element) iteratorList.next()).getText());
	}
	return result;
    }
    
    static public String[] listDirectory(){
    	
    	//Directorio donde se leen las tablas
    	File dir = new File("." + File.separatorChar + "EutilsWrapper" + File.separator + "Databases");
    	
    	// The path is relative to the working directory. File.list returns null when the directory
    	// does not exist.
    	String[] ficheros = dir.list();
    	
    	return ficheros;
    	
    }

    /**
     * Devuelve una lista con los uids de los documentos resultantes de una busqueda (ESearch)
     * 
     * @param doc
     * @return
     */
    static public List<String> getUIDListFromSearch(Document doc) {
	try {
	    // Initialize fields
	    List<String> result = new ArrayList<String>();
	    // Iterate through all elements
	    List DbList = doc.getRootElement().getChild("IdList").getChildren();

	    Iterator iteratorList = DbList.listIterator();
	    while (iteratorList.hasNext()) {
		result.add(((Element) iteratorList.next()).getText());
	    }
	    return result;
	} catch (NullPointerException e) {
	    // The document is printed for diagnosis, typically when IdList is missing, and the
	    // exception is rethrown.
	    Util.displayXML(doc);
	    throw e;
	}
    }
    
    /**
     * Devuelve el primer uid de los documentos resultantes de una busqueda (ESearch)
     * 
     * @param doc
     * @return
     */
    static public String getUIDFromSearch(Document doc) {
	try {
	    // Take the first element
	    List DbList = doc.getRootElement().getChild("IdList").getChildren();

	    Iterator iteratorList = DbList.listIterator();
	    if (!iteratorList.hasNext()) {
		// Null means the search returned no ids.
		return null;
	    }
	    return ((Element) iteratorList.next()).getText();
	} catch (NullPointerException e) {
	    Util.displayXML(doc);
	    throw e;
	}
    }
    
    /**
     * CHEQUEAR *****************************************************
     * Devuelve una lista con los uids de los documentos resultantes de una busqueda (Elink)
     * 
     * @param doc
     * @return
     */
    
    static public List<String> getUIDListFromLink(Document doc,
	    String related) {
	// Initialize fields
	List<String> result = new ArrayList<String>();
	// Iterate throug all elements
	Element linkSetDb = doc.getRootElement().getChild("LinkSet").getChild("LinkSetDb");
	// No LinkSetDb means no links, so an empty list is returned.
	if (linkSetDb == null) {
	    return result;
	}
	List<Element> childList = linkSetDb.getChildren();
	for( Element i : childList ){
		// Only Link children carry an Id. Other children are skipped.
		if (i.getName().equals("Link"))
			result.add(i.getChild("Id").getValue());	
	}
	return result;
    }

    private static String getAuthor(Element element) {
	String result = "";
	List<Element> list = element.getChildren();
	for (Element e : list) {
	    String foreName = e.getChildText("ForeName");
	    String lastName = e.getChildText("LastName");
	    result += foreName + " " + lastName + ", ";
	}
	// Retiro comas y espacios de mas al final
	if (result.length() >= 2)
	    result = result.substring(0, result.length() - 2);

	return result;
    }

    private static String getOrganism(Element element) {
	String result = "";
	List<Element> list = element.getChildren();
	for (Element e : list) {
	    result += e.getText() + ", ";
	}
	// Retiro comas y espacios de mas al final
	if (result.length() >= 2)
	    result = result.substring(0, result.length() - 2);

	return result;
    }

    private static String printList(Element element) {
	String result = "";
	if (element.getName().equals("AuthorList")) {
	    result = getAuthor(element);
	} else {
	    List<Element> list = element.getChildren();
	    for (Element e : list) {
		result += e.getText() + ", ";
	    }
	    // Retiro comas y espacios de mas al final
	    if (result.length() >= 2)
		result = result.substring(0, result.length() - 2);
	}
	// An element with no children gives null here, not "".
	if (result.isEmpty()) {
	    return null;
	} else {
	    return result;
	}
    }

    public static List<List<String>> getElementEfetchManyUIDs(String database, Document doc,
	    List<String> fieldList) {
	try {
		
	    List<Element> elementlist = doc.getRootElement().getChildren();

	    // Initialize fields
	    List<List<String>> list = new ArrayList<List<String>>();

	    // Iterate elements
	    for (Element element : elementlist) {
		// One row per child of the root, each in fieldList order.
		list.add(getElementEfetch(database, element, fieldList));
	    }
	    return list;
	} catch (NullPointerException e) {
	    Util.displayXML(doc);
	    throw e;
	}
    }
    
    public static List<String> getDocumentEfetch(String database, Document doc, List<String> fields) {
	Util.displayXML(doc,"GET DOCUMENT EFETCH");
	if (doc == null) {
	    System.out.println("Â·");
	}
	// Only the first child of the root is read.
	return getElementEfetch(database, (Element)(doc.getRootElement().getChildren().get(0)), fields);
    }

    public static List<String> getElementEfetch(String database, Element resultElement, List<String> fieldList) {
	
	// Entry i of the result corresponds to field i of fieldList.
	List<String> result = new ArrayList<String>(fieldList.size());
	
	for (String field : fieldList) {
	    result.add(getElementEfetchForOneField(database, resultElement, field));
		}
	
	return result;
    }

    /**
     * Devuelve el campo seleccionado en "field" de un determinado "result"
     * @param database
     * @param resultElement
     * @param field
     * @return
     */
    public static String getElementEfetchForOneField(String database, Element resultElement, String field) {
    	
    	String result = "";
    	
    	// Bucle para saber si hay más de una base de datos con el mismo nombre. En este caso hara un getElemenEfetch de las otras BBDDs con el mismo nombre 
    	boolean finished = false;
    	int databaseIndex = 0;
    	// Tries the metadata for "database", then "database1", "database2" and so on. A
    	// NullPointerException while reading a field moves on to the next numbered name. "-1" is
    	// returned once no metadata file exists for the current name.
    	while (!finished) {
		    String databaseName = (databaseIndex == 0) ? database : database + (databaseIndex);
    		if (!MetadataUpdater.existsFile(databaseName)) {
    			return "-1";
    		}
    		try {
    
    			if (MetadataUpdater.isSelectable(databaseName, field)) {
    				XMLPathResult path = MetadataUpdater.getXMLPath(databaseName, field);
    				// Get path according to the database item.
    				// Iterate through all elements
    				Element current = resultElement;
    				outer:
    				for (int i = 0; i < path.path.size()
    						&& !(path.type == XMLPathResult.Type.ATTRIBUTE && i == path.path.size()-1); i++) {
    					String lastPath = path.path.get(i);
    					// Checkeos de pubmed. Falta uno para cuando sea una lista (falla por el getText())
    					if (lastPath.contains("(")) {
    						// A step such as "A(b=c)" splits on "(", "=" and ")" into tag "A",
    						// attribute "b" and value "c". The first child with that tag and
    						// attribute value is chosen.
    						StringTokenizer strTok = new StringTokenizer(lastPath, "(=)");
    						String tag = strTok.nextToken();
    						String attribute = strTok.nextToken();
    						String attributeValue = strTok.nextToken();
    						List<Element> elements = current.getChildren(tag);
    						// If no child matches, current stays null, and the next dereference
    						// throws the NullPointerException that moves the lookup to the next
    						// numbered database.
    						current = null;
    						for (Element element : elements) {
    							String attValue = element.getAttributeValue(attribute);
								if (attValue != null && attValue.equals(attributeValue)) {
    								current = element;
    								// Jumps to the next path step once a matching child is found.
    								continue outer;
    							}
    						}
    					} else {
    						current = current.getChild(lastPath);
    					}
    				}
    				if (path.type == XMLPathResult.Type.LIST) {
    					result = printList(current);
    				} else if (path.type == XMLPathResult.Type.ATTRIBUTE) {
    					result = current.getAttribute(path.path.get(path.path.size() - 1)).getValue();
    				} else {
    					result = current.getText();
    				}
    			}
    			// Also reached when the field is not selectable, so "" is returned without trying
    			// other numbered databases.
    			finished = true;
    		} catch (NullPointerException e) {
    			databaseIndex++;
    		}
		}
	return result;
    }

    public static List<String> getDocumentEsummary(String database, Document doc, List<String> fields) {
    	Util.displayXML(doc,"GET DOCUMENT ESUMMARY");    	
	return getElementEsummary(database, (Element)(doc.getRootElement().getChildren().get(0)), fields);
    }

    public static List<String> getElementEsummary(String database, Element resultElement, List<String> fieldList) {
	
	List<String> result = new ArrayList<String>(fieldList.size());
	
	for (String field : fieldList) {
	    result.add(getElementEfetchForOneField(database, resultElement, field));
		}
	
	return result;
    }
     
    public static List<List<String>> getElementEsummary(String database, Document doc,
	    List<String> field) {

	
	List<Element> elementlist = doc.getRootElement().getChild(
		"DocumentSummarySet").getChildren();

	// Initialize fields
	List<List<String>> list = new ArrayList<List<String>>();

	// Iterate elements
	for (Element element : elementlist) {
	    List<String> listaux = new ArrayList<String>();
	// Iteramos sobre los atributos
	    
	    for (String f : field) {

		// Base case: field is UID, so we have to find the
		// attribute uid in the root element
		if (f.equals("UID")) {
		    // Here the UID is read from the "uid" attribute of each summary element.
		    String result = element.getAttributeValue("uid");
		    listaux.add(result);
		}
		// Otherwise: we need to check for the filterable name
		// and find the tag element that matches it
		else {
		    // Get the database item name
		    String filterableName = MetadataUpdater.getFilterableName(database,f);
		    String result = "";
		    List<Element> children = element.getChildren();
		    for (Element e : children) {
		    	// If several Items match, the last one wins. An Item without a Name or Type
		    	// attribute throws NullPointerException.
		    	if (e.getName().equals("Item") && e.getAttributeValue("Name").equals(filterableName)) {
			    if (e.getAttributeValue("Type").equals("List")) {
				result = printList(e);
			    } else {
				result = e.getText();
			    }
			}
		    }
		
		    listaux.add(result);
		}

	    }
	    list.add(listaux);
	}
	return list;
    }

    public static String getElementEsummary(String database, Document doc, String field) {

	// The result is overwritten for every child of the root, so only the last element's value is
	// returned.
	List<Element> elementlist = doc.getRootElement().getChildren();

	String result = "";

	// Iterate elements
	for (Element element : elementlist) {
	    // Base case: field is UID, so we have to find the tag Id in the root
	    // element
	    if (field.equals("UID")) {
		// Here the UID is read from the Id child instead of an attribute.
		result = element.getChild("Id").getText();
	    }
	    // Otherwise: we need to check for the filterable name and
	    // find the tag element that matches it
	    else {
		// Get the database item name
		String filterableName = MetadataUpdater.getFilterableName(database,field);
		List<Element> children = element.getChildren();
		for (Element e : children) {
		    if (e.getName().equals("Item") && e.getAttributeValue("Name").equals(filterableName)) {
			if (e.getAttributeValue("Type").equals("List")) {
			    result = printList(e);
			} else {
			    result = e.getText();
			}
		    }
		}
	    }
	}
	return result;
    }

    public static String getElementEsummaryForOneField(String database, Element resultElement, String field) {
    	String result = "";
    	if (MetadataUpdater.isSelectable(database, field)) {
    		XMLPathResult path = MetadataUpdater.getXMLPath(database, field);
    		// Get path according to the database item.
    		// Iterate through all elements
    		Element current = resultElement;
    		// Walks every step except the last. The last step is used below as a child or
    		// attribute name.
    		for (int i = 0; i < path.path.size()-1; i++) {
    			String e = path.path.get(i);
   		    try{
    		   	current = current.getChild(e);		    	
    		   }catch(Exception ex){
    		   	// Reached when an intermediate element is missing, because getChild is then called
    		   	// on null.
    		   	return "-1";
    		   }
    		}
    		if (path.type == XMLPathResult.Type.LIST) {
    			result = printList(current.getChild(path.path.get(path.path.size()-1)));
    		} else if (path.type == XMLPathResult.Type.ATTRIBUTE) {
    			result = current.getAttribute(path.path.get(path.path.size()-1)).getValue();
    		} else {
    		   	if ( current == null){
    		   		// A missing final intermediate element yields the literal string "NULL" in
    		   		// text mode.
    		   		result = "NULL";
    		   	}else{
    		   		result = current.getChild(path.path.get(path.path.size()-1)).getText();
    		   	}
    			}
    		}
    	
    	return result;
    }

    public static String getCountResults(String database, Document doc) {

	List<Element> element = doc.getRootElement().getChild("eGQueryResult")
		.getChildren();
	String result = "";
	for (Element e : element) {
		
	    // Only the entry whose DbName equals the database counts. The result is "" when none
	    // matches.
	    if (e.getChild("DbName").getText().equals(database)) {
		result = e.getChild("Count").getText();
	    }
	}
	return result;
    }

    /**
     * Devuelve el valor del elemento Count del documento
     * 
     * @param doc
     * @return
     */
    public static Integer getCount(Document doc) {

	List<Element> element = doc.getRootElement().getChildren();
	String result = "";
	for (Element e : element) {
	    if (e.getName().equals("Count")) {
		result = e.getText();
	    }
	}
	// The last Count child wins. Without one, parseInt("") throws NumberFormatException.
	return Integer.parseInt(result);
    }
    
    
    static public String getWebEnv(Document doc) {

	List<Element> element = doc.getRootElement().getChildren();
	String result = "";
	for (Element e : element) {
	    if (e.getName().equals("WebEnv")) {
		result = e.getText();
	    } 
	}
	// Gives "" when absent, unlike getWebEnvFromLinkResult, which gives null.
	return result;

    }

	public static String getWebEnvFromLinkResult(Document doc) {
		Element linkSetElement = doc.getRootElement().getChild("LinkSet");
		if (linkSetElement != null) {
			Element webEnvElement = linkSetElement.getChild("WebEnv");
			if (webEnvElement != null) {
				return webEnvElement.getText();
			}
		}
		return null;
	}

   private static String getQueryKeyAux(Element root, String result){
	   List<Element> list = root.getChildren();
	   
	   // The search is depth-first and later matches overwrite earlier ones. A QueryKey element's
	   // own children are not searched.
	   if (root.getName().equals("QueryKey")) result = root.getText();
	   else{
	    	   for (Element e : list) {
		    result = getQueryKeyAux(e,result);
		   }
	   }
	   
	   return result;
   }
    
    static public String getQueryKey(Document doc){
	Element element = doc.getRootElement();
	
	// "0" is returned when no QueryKey element exists anywhere in the document.
	return  getQueryKeyAux(element, "0");
	
    }

    static public String getIdPos(Document doc, Integer pos) {

	List<Element> element = doc.getRootElement().getChildren();
	String result = "";
	for (Element e : element) {
	    if (e.getName().equals("IdList")) {
		List<Element> list = e.getChildren();
		// Esto es por lo de la busqueda por webenv cuando no se dan
		// resultados
		if (!list.isEmpty()) {
		    if (pos > list.size()) System.out.println("AGHG");
		    // pos is 1-based, so pos 1 reads the first Id.
		    result = list.get(pos - 1).getValue();
		} else {
		    // An empty IdList gives null, while a document without IdList gives "".
		    result = null;
		}

	    } 
	}
	return result;
    }
    
    static public boolean notResults(Document doc){
	Element results = doc.getRootElement().getChild("Count");
	
	// True only for the exact text "0". A missing Count element throws NullPointerException.
	if ( results.getText().equals("0") ) return true;
	
	return false;
    }
    
    
}
