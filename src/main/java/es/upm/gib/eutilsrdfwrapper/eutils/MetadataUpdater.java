package es.upm.gib.eutilsrdfwrapper.eutils;

import es.upm.gib.eutilsrdfwrapper.utils.DoubleElement;
import es.upm.gib.eutilsrdfwrapper.utils.TripleElement;
import es.upm.gib.eutilsrdfwrapper.utils.XMLPathResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

import fentato.FentaTo;

/**
 * Esta clase se puede usar para actualizar los datos de los que hace uso EutilsRDFWrapper, ya sea generando del directorio correspondiente los ficheros que contienen estos 
 * datos o generando el esquema RDF, el cual es una representación OWL de la estructura de lo que contienen dichos datos. 
 *
 */
public class MetadataUpdater {

	/**
	 * The namespace prefix for every generated class and property, for example uri + "pubmed".
	 */
	private static final String uri = "http://RDFEutilsWrapper#";
	private static final int POSTABLE_SIZE = 10; // valor por defecto para todas las bases de datos
	/**
	 * A single-element range list, xsd:string, shared by every datatype property.
	 */
	private static final Vector<String> string = generateStringList();
	/**
	 * Loaded once when the class is initialised. If the file cannot be read or parsed, the set is
	 * empty and every database uses POSTABLE_SIZE.
	 */
	private static final Set<String> largeSizeDatabases = generateLargeSizeDatabases(); // bases de datos donde se 
	// deberán enviar los identificadores en el mensaje en modo POST en grupos de 1 en lugar de 10

	private static Set<String> generateLargeSizeDatabases()
	{
            try {
                SAXBuilder builder = new SAXBuilder();
                Set<String> largeSizeDatabases = new HashSet<String>();
                Document doc = builder.build("." + File.separatorChar + "EutilsWrapper" + File.separator + "Databases" + File.separator + "largeSizeDatabases.xml");
                // StringTokenizer splits on commas only and skips empty tokens, but it does not
                // trim. The list must be written without spaces, such as "a,b", or the names will
                // not match.
                StringTokenizer strTok = new StringTokenizer(doc.getRootElement().getChild("databases").getText(), ",");
                while (strTok.hasMoreTokens())
                    largeSizeDatabases.add(strTok.nextToken());
                return largeSizeDatabases;
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (JDOMException ex) {
                ex.printStackTrace();
            }
            return new HashSet<String>();
	}

	private static Vector<String> generateStringList()
	{
		Vector<String> string = new Vector<String>();
		string.add("http://www.w3.org/2001/XMLSchema#string");
		return string;
	}
	// Metodos basados en Java para una lectura rapida de los datos.	
	//Pre: disponibilidad del servicio Eutils
	//Post: genera einfo.xml con el resultado de la consulta einfo
	private static void getDBListFile(){
            try {
                Document doc = EUtilsWrapper.launchQuery(EUtilsWrapper.einfo());
                XMLOutputter out = new XMLOutputter();
                // The file is written where getDBList and getDBFiles later read it.
                try (FileOutputStream file = new FileOutputStream("." + File.separatorChar + "EutilsWrapper" + File.separator + "Databases" + File.separator + "einfo.xml")) {
                    out.output(doc.getRootElement(),file);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            
	}

	//pre: se debe disponer del fichero einfo.xml en la ruta especificada en SAXBuilder()
	//Post: genera la lista de databases
	public static List<String> getDBList(){
                SAXBuilder builder = new SAXBuilder();
                List<String> result = new ArrayList<String>();
		try {
                    Document doc = builder.build("." + File.separatorChar + "EutilsWrapper" + File.separator + "Databases" + File.separator  + "einfo.xml");
                    List<Element> dblist = doc.getRootElement().getChild("DbList").getChildren();
                    for (Element e: dblist){
                        result.add(e.getText());
                    }
		}
		catch (JDOMException e) {
                    e.printStackTrace();
		} catch (java.io.IOException e) {
                    e.printStackTrace();
		}
                return result;
	}

	//pre: se debe disponer del fichero einfo.xml en la ruta especificada en SAXBuilder()
	//Post: devuelve true si la base de datos es accesible
	public static boolean isDB(String database){
        // einfo.xml is re-read on every call. If the file is missing or cannot be parsed, the list
        // is empty and the result is false.
        List<String> databases = getDBList();
        boolean result = false;
        for (String e: databases){
                if (database.equals(e)){
                        result = true;
                }
        }
        return result;
	}

	public static int getDBPostableSize(String database) {
		// Returns 1 for databases listed in largeSizeDatabases.xml and 10 for all others.
		if (largeSizeDatabases.contains(database))
			return 1;
		else
			return POSTABLE_SIZE;
	}

	//pre: se debe disponer del fichero einfo.xml en la ruta usada
	//Post: lee las bases de datos y genera las estructuras xml
	/**
	 * Action: write the files and the structures of each database
	 */
	private static void getDBFiles() {
		// Reads the einfo.xml written by getDBListFile, so that file must be fetched first.
		List<String> listDb = getDBList();
		for (String db: listDb) {
			try {
				// Each database is queried separately. A failed query or write is logged, and the
				// loop continues with the next database.
				Document doc = EUtilsWrapper.launchQuery(EUtilsWrapper.einfo(new DoubleElement<String, String>("db", db)));
				XMLOutputter out = new XMLOutputter(); 
				try (FileOutputStream file = new FileOutputStream("." + File.separatorChar + "EutilsWrapper" + File.separatorChar + "Databases" + File.separatorChar + db + ".xml")) {
					out.output(doc.getRootElement(),file);
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}	
	}


	//Pre: se debe disponer un fichero xml del elem1 correspondiente en storage
	//Post: devuelve true si en elem1 esta en la base de datos especificada
	/**
	 * Receives a field to search and a database. Reads the xml structure file of the
	 * database and looks for a field with that name. 
	 * Simply check if a field exist in the database in the structures
	 * of the storage. 
	 * @param field
	 * @param database
	 * @return true if the field exists in the database
	 */
	public static boolean existField(String field, String database) {
        boolean result = false;
        SAXBuilder builder = new SAXBuilder();
        try {
        	// This path has no "./" prefix but resolves against the same working directory as the
        	// other lookups.
        	Document doc = builder.build("EutilsWrapper" + File.separatorChar + "Databases" + File.separatorChar + database + ".xml");
            List<Element> fields = doc.getRootElement().getChild("DbInfo").getChild("FieldList").getChildren();
            for (Element e: fields)
            {
                    if (e.getChild("Name").getText().equals(field)){
                            result = true;
                            break;
                    }
            }
        }
        catch (JDOMException e) {
                e.printStackTrace();
        } catch (java.io.IOException e) {
                e.printStackTrace();
        }
        // False both when the field is absent and when the file cannot be read or parsed.
        return result;
	}

	public static boolean existRetrieved(String field, String database)
	{
                boolean result = false;
		SAXBuilder builder =new SAXBuilder();
		try{
                    Document doc= builder.build("EutilsWrapper" + File.separatorChar + "DatabasesResults" + File.separatorChar +  database + ".xml");
                    List <Element> fields = doc.getRootElement().getChild("FieldList").getChildren();
                    for (Element e:fields)
                    {
                        if (e.getAttribute("Name").getValue().equals(field)) {
                            result = true;
                            break;
                        }
                    }
		}
		catch(JDOMException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
                return result;
	}

	//Pre: el directorio debe existir
	//Post: devuelve los nombres de los ficheros del directorio
	private static String[] listDirectory(String directory) {
		File dir = new File("." + File.separator + directory);
		// File.list returns null when the path does not exist or is not a directory.
		return dir.list();
	}

	//Pre: database y directory for el dir
	//Post: lista de campos de ese dir y database
	public static List<String> getFieldList(String directory, String database) {
                SAXBuilder builder = new SAXBuilder();
                Document doc = null;
                try {
                    // Here database is a full file name including ".xml", unlike existField and
                    // isSelectable, which append the extension themselves.
                    doc = builder.build("." + File.separatorChar + "EutilsWrapper" + File.separator + directory + File.separator + database);
                } catch (JDOMException e) {
                    e.printStackTrace();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }

                Element root = doc.getRootElement();
                List<Element> childs = root.getChildren();
                List<Element> fieldlist = new ArrayList<Element>();
                // The FieldList may sit directly under the root, as in DatabasesResults files, or
                // one level down under DbInfo, as in Databases files. If several are found, the
                // last one overwrites the earlier ones.
                for (Element child: childs) {
                    if (child.getName().equals("FieldList")){
                        fieldlist = child.getChildren();


                    } else {
                        List <Element> childrens = child.getChildren();
                        for (Element children: childrens){
                            if (children.getName().equals("FieldList")){
                                fieldlist = children.getChildren();
                            }
                        }
                    }
                }
                int i = 0;
                List<String> result = new ArrayList<String>();
                // Databases files keep the field name in a Name child element, while
                // DatabasesResults files keep it in a Name attribute. Any other directory gives an
                // empty list.
                if (directory.equals("Databases")){
                    for (Element field: fieldlist) {
                        result.add(i, field.getChild("Name").getValue());
                        i++;
                    }
                } else if (directory.equals("DatabasesResults")){
                    for (Element field: fieldlist) {
                        result.add(i, field.getAttribute("Name").getValue());
                        i++;
                    }
                }
        return result;
	}

    //Pre: database y directory para el dir
    //Post: lista de campos de ese dir y database
    public static List<TripleElement<String, String, String>> getFieldNameList(String directory, String database) {
    	SAXBuilder builder = new SAXBuilder();
    	Document doc = null;
    	try {
    		doc = builder.build("." + File.separatorChar + "EutilsWrapper" + File.separator + directory + File.separator + database);
    	} catch (JDOMException e) {
    		e.printStackTrace();
    	} catch (java.io.IOException e) {
    		e.printStackTrace();
    	}

    	Element root = doc.getRootElement();
    	List childs = root.getChildren();
    	List fieldlist = new ArrayList();
    	for (Object child: childs) {
    		if (((Element) child).getName().equals("FieldList")){
    			fieldlist = ((Element) child).getChildren();
    			
    			
    		} else {
    			List childrens = ((Element) child).getChildren();
    			for (Object children: childrens){
    				if (((Element) children).getName().equals("FieldList")){
    					fieldlist = ((Element) children).getChildren();
    				}
    			}
    		}
    	}
    	
    	int i = 0;
    	List<TripleElement<String, String, String>> result = new ArrayList<TripleElement<String, String, String>>();
    	if (directory.equals("Databases")){
    		for (Element field: (List<Element>) fieldlist) {
    			result.add(i, new TripleElement<String, String, String>(field.getChild("Name").getValue(), field.getChild("FullName").getValue(), field.getChild("Description").getValue()));
        		i++;
        	}
        } else if (directory.equals("DatabasesResults")){
        	for (Element field: (List<Element>) fieldlist) {
        		// DatabasesResults entries have no FullName or Description, so FilterableName
        		// fills both the second and third elements.
        		result.add(i, new TripleElement<String, String, String>(field.getAttributeValue("Name"), field.getChild("FilterableName").getValue(), field.getChild("FilterableName").getValue()));
        		i++;
        	}
        }
        return result;
    }

    /**
     * returns links of the database, receive a directory string and a database string. Call to the functions doc.getRootElement(),
     * root.getChildren() and list.add() for return the list object. 
     * @param directory
     * @param database
     * @return
     */
	public static List<DoubleElement<String, String>> getLinkList(String directory, String database){
            SAXBuilder builder =new SAXBuilder();
            Document doc = null;
            try {
                // This path is not prefixed with EutilsWrapper, so the caller passes the full
                // subdirectory, such as "EutilsWrapper/Databases".
                doc = builder.build("." + File.separator + directory + File.separator + database);
            } catch (JDOMException e) {
                e.printStackTrace();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }

            Element root = doc.getRootElement().getChild("DbInfo");
            List<Element> childs = root.getChildren();
            List<Element> fieldlist = new ArrayList<Element>();
            for (Element child: childs) {
                if (child.getName().equals("LinkList")){
                    fieldlist = child.getChildren();

                }
            }
            int i = 0;
            List<DoubleElement<String, String>> result = new ArrayList<DoubleElement<String, String>>();
            for (Element field: fieldlist) {
                // Each pair is (link name, DbTo), and DbTo is later used as the range class of the
                // link property.
                result.add(i, new DoubleElement<String, String>(field.getChild("Name").getValue(), field.getChild("DbTo").getValue()));
                i++;
            }
            return result;
	}


    /**
     * returns the full name of a field, receive a database and a name string. First call to the functions doc.getRootElement(),
     * root.getChildren() and return the full name. 
     * @param database
     * @param name
     * @return
     */
	public static String getFullName(String database,String name){
            SAXBuilder builder =new SAXBuilder();
            Document doc = null;
            try {
                doc = builder.build("." + File.separatorChar + "EutilsWrapper" + File.separator + "Databases" + File.separator + database);
            } catch (JDOMException e) {
                e.printStackTrace();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }

            Element root = doc.getRootElement().getChild("DbInfo");
            List<Element> childs = root.getChildren();
            List<Element> fieldlist = new ArrayList<Element>();
            for (Element child: childs) {
                if (child.getName().equals("FieldList")){
                    fieldlist = child.getChildren();

                }
            }
            // Returns "" when no field with that Name exists. Here database is a file name
            // including ".xml".
            String result = "";
            for (Element field: fieldlist) {
                    if (field.getChild("Name").getValue().equals(name)){
                        result = field.getChild("FullName").getValue();
                        break;
                    }
            }
            return result;
	}

    /**
     * generate the DBLinkList: name, menu and description of each link of the database. 
     * @param directory
     * @param database
     * @return
     */	
	public static List<TripleElement<String, String, String>> getDBLinkList(String directory, String database){
        SAXBuilder builder =new SAXBuilder();
        Document doc = null;
        try {
            doc = builder.build("." + File.separator + "EutilsWrapper" + File.separatorChar + directory + File.separator + database);
        } catch (JDOMException e) {
            e.printStackTrace();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }

        Element root = doc.getRootElement().getChild("DbInfo");
        List<Element> childs = root.getChildren();
        List<Element> fieldlist = new ArrayList<Element>();
        for (Element child: childs) {
            if (child.getName().equals("LinkList")){
                fieldlist = child.getChildren();

            }
        }
        int i = 0;
        List<TripleElement<String, String, String>> result = new ArrayList<TripleElement<String, String, String>>();
        for (Element field: fieldlist) {
            result.add(i, new TripleElement<String, String, String>(field.getChild("Name").getValue(), field.getChild("Menu").getValue(), field.getChild("Description").getValue()));
            i++;
        }
        return result;
	}



    /**
     * generate the description of a link, create a SAXBuilder object and use the doc.getRootElement(), getChildren() and return the 
     * description. 
     * @param directory
     * @param database
     * @param name
     * @return
     */
	public static String getDBDescription(String directory,String database,String name)
	{
                SAXBuilder builder =new SAXBuilder();
                Document doc = null;
		try {
                    doc = builder.build("." + File.separator + "EutilsWrapper" + File.separator + directory + File.separator + database);
		} catch (JDOMException e) {
                    e.printStackTrace();
		} catch (java.io.IOException e) {
                    e.printStackTrace();
		}

		Element root = doc.getRootElement().getChild("DbInfo");
		List<Element> childs = root.getChildren();
                List<Element> fieldlist = new ArrayList<Element>();
                for (Element child: childs) {
                    if (child.getName().equals("LinkList")){
                        fieldlist = child.getChildren();
                    }
                }
                // Returns "" when no link with that name exists in the LinkList.
                String result = "";
                for (Element field: fieldlist) {
                    if (field.getChild("Name").getValue().equals(name)){
                        result = field.getChild("Description").getValue();
                        break;
                    }
                }
                return result;
	}



	//Pre: se debe disponer del xml de la base de datos correspondiente accesible
	//Post: devuelve la ruta del elem1 a recuperar
	/**
	 * la ruta se obtiene del texto de la etiqueta SelectableRetrieval del campo, separada por comas
	 * @param database
	 * @param field
	 * @return
	 */
	public static XMLPathResult getXMLPath(String database, String field) {
                SAXBuilder reader = new SAXBuilder();
		try {
                    Document doc = reader.build("." + File.separatorChar + "EutilsWrapper" + File.separatorChar + "DatabasesResults" + File.separatorChar + database + ".xml");
                    List<Element> content=doc.getRootElement().getChild("FieldList").getChildren();
                    for (Element e: content) {
                        if (e.getAttributeValue("Name").equals(field)) {
                            Element selectableRetrieval = e.getChild("SelectableRetrieval");
                            String path = selectableRetrieval.getText();
                            // The SelectableRetrieval text is a comma-separated path. For example,
                            // "A,B,C" gives the steps [A, B, C], and empty steps from ",," are
                            // dropped.
                            StringTokenizer tokens = new StringTokenizer(path, ",");
                            List<String> pathResult = new ArrayList<String>();
                            XMLPathResult.Type type = XMLPathResult.Type.generateType(e.getAttributeValue("Type"));
                            while (tokens.hasMoreTokens()) {
                                pathResult.add(tokens.nextToken());
                            }
                            return new XMLPathResult(pathResult, type);
                        }
                    }
                } catch (JDOMException e) {
                    e.printStackTrace();
		} catch (java.io.IOException e) {
                    e.printStackTrace();
		}
                // Reached when the field is not listed or the file could not be read or parsed.
                // Callers receive null in both cases.
                return null;
				
	}
	//Pre: disponibilidad elem1
	//Post: devuelve la ruta del elem1 a filtrar
	public static String getFilterableName(String database, String field) {
        String result = "";
        // A field is filterable by name only if it is listed in DatabasesResults. Otherwise the
        // result is "". When the same name appears more than once, the last entry wins because the
        // loop does not break.
        if (isSelectable(database, field)) {
            SAXBuilder reader = new SAXBuilder();
            try {
                Document doc = reader.build("." + File.separatorChar + "EutilsWrapper" + File.separatorChar + "DatabasesResults" + File.separatorChar + database + ".xml");
                List<Element> content=doc.getRootElement().getChild("FieldList").getChildren();
                for (Element e: content) {
                        if (e.getAttributeValue("Name").equals(field))
                                result = e.getChild("FilterableName").getText();
                }
            }
            catch (JDOMException e) {
                    e.printStackTrace();
            } catch (java.io.IOException e) {
                    e.printStackTrace();
            }
        }
        else {
                System.out.println("ERROR: elem1 " + field + " is not filtrable");
        }    
    	return result;
				
	}

	//Pre: disponibilidad del elem1
	//Post: devuelve si es filtrable
	/**
	 * Notice that when field equals to empty is consider true for filter the field. 
	 * @param database
	 * @param field
	 * @return
	 */
	public static boolean isFilterable(String database, String field) {
		// An empty field means the request comes from a link group, which always counts as
		// filterable.
		if (field.equals("")) // En este caso siempre se pide desde un grupo link, y este siempre es filtrable
			return true;
		boolean result = false;
        SAXBuilder reader = new SAXBuilder();
		try {
                    // Filterability is checked against the einfo structure in Databases, whereas
                    // isSelectable checks DatabasesResults.
                    Document doc = reader.build("." + File.separatorChar + "EutilsWrapper" + File.separatorChar + "Databases" + File.separatorChar + database + ".xml");

                        List<Element> content=doc.getRootElement().getChild("DbInfo").getChild("FieldList").getChildren();
                        for (Element e: content) {
                                if (e.getChild("Name").getText().equals(field)) {
                                    result = true;
                                }
                        }
		}
		catch (JDOMException e) {
                    e.printStackTrace();
		} catch (java.io.IOException e) {
                    e.printStackTrace();
		}
                return result;		
	}

	//Pre: disponibilidad del elem1
	//Post: devuelve si es seleccionable
	public static boolean isSelectable(String database, String field) {
                boolean result = false;
                SAXBuilder reader=new SAXBuilder();
		try {
                    Document doc=reader.build("." + File.separatorChar + "EutilsWrapper" + File.separatorChar + "DatabasesResults" + File.separatorChar + database + ".xml");
                    List<Element> content=doc.getRootElement().getChild("FieldList").getChildren();
                    for (Element e: content) {
                        if (e.getAttributeValue("Name").equals(field)) {
                            result = true;
                        }
                    }
		}
		catch (JDOMException e) {
                    e.printStackTrace();
		} catch (java.io.IOException e) {
                    e.printStackTrace();
		}
                return result;
	}

	//Pre: disponibilidad del elem1
	//Post: devuelve si existe el fichero
	public static boolean existsFile(String database)
	{
		File file=new File("." + File.separatorChar + "EutilsWrapper" + File.separatorChar + "DatabasesResults" + File.separatorChar +  database + ".xml");
		return file.isFile();
	}

	//Pre: disponibilidad de la base de datos en elem1
	//Post: devuelve si tiene accestype sea efetch
	public static boolean dbEfetchSupport(String database)
	{
                boolean result = false;
                SAXBuilder reader = new SAXBuilder();
		try {
                    Document doc=reader.build("." + File.separatorChar + "EutilsWrapper" + File.separatorChar + "DatabasesResults" + File.separatorChar + database + ".xml");
                    String accesstype = doc.getRootElement().getAttributeValue("accessType");
                    // True only when the root's accessType attribute is exactly "efetch". A file
                    // that cannot be read or parsed gives false.
                    if (accesstype.equals("efetch")){
                        result = true;
                    }
		}
		catch (JDOMException e) {
                    e.printStackTrace();
		} catch (java.io.IOException e) {
                    e.printStackTrace();
		}
                return result;
	}

	//Pre: disponibilidad del DTD en la url
	//Post: imprime el padre de cada elemento #PCDATA
    /* dtd parser*/
    public static void parseDTD(URL url){
        List<String> lista = recoverLine(url, "#PCDATA");
        for (String e: lista){
            // Each element triggers another full read of the DTD from the URL through getParent.
            parsePCDATA(extractName(e),url);
        }
    }

    public static List<String> recoverLine(URL dtd, String word){
        try (BufferedReader in =  new BufferedReader(new InputStreamReader(dtd.openStream()))) {
            List<String> result = new ArrayList<String>();
            int i = 0;
            String line;
            while ((line = in.readLine()) != null) {
                    // se saltan las lineas de comentario
                    if (line.contains("<!--")) {
                            // A comment spanning several lines is consumed here until a line
                            // containing "-->" is found. A comment that opens and closes on the
                            // same line stops immediately.
                            while (!line.contains("-->")) {
                                    line = in.readLine();
                            }
                    } if (line.contains(word)) {
                            result.add(line);
                    }
            }
            return result;

        } catch (java.io.IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    public static String extractName(String line)
    {
            String[] fields = line.split("\\s+");
            // The declared name is the second whitespace-separated token, or the third for a
            // parameter entity. For example, "<!ELEMENT title (#PCDATA)>" gives "title" and
            // "<!ENTITY % pub ..." gives "pub". Leading whitespace on the line produces an empty
            // first token and shifts this by one.
            if (fields[1].equals("%"))
            {
                    return fields[2];
            } else {
                    return fields[1];
            }
    }

    public static String getParent(String name, URL url){
        List<String> list = recoverLine(url, name);
        for (String e : list){
            // The parent is the first line that mentions the name but declares something else. For
            // "<!ELEMENT book (title)>", getParent("title") gives "book". Returns null if no such
            // line exists.
            if (!extractName(e).equals(name)){
                return extractName(e);
            }
        }
        return null;
    }

    public static void parsePCDATA(String name, URL url){
        String parent = getParent(name,url);
        System.out.println("El padre de " + name + " es " + parent);

    }
	
	
	//Metodos relacionados con la generacion del esquema RDF
	
	/**
	 * Construye el modelo OWL a partir de los ficheros del directorio Databases
	 */
	private static FentaTo generateRDFFromDatabases() {
		
		FentaTo databasesschema = new FentaTo();
		
		// para cada fichero de un elemento recupero sus caracteristicas
		String[] listfiles = listDirectory("EutilsWrapper" + File.separatorChar + "Databases");
		for (String file: listfiles) {

                    // se ignora el fichero einfo.xml
                    if (! file.equals("einfo.xml") && ! file.equals("largeSizeDatabases.xml")) {
                            // Drops a four-character extension, for example "pubmed.xml" becomes
                            // "pubmed", which names the class uri + "pubmed".
                            String nomFile = file.subSequence(0, file.length() - 4).toString();
                            // el super es el elemento uri porque no se especifica
                            databasesschema.addRDFClass(uri + nomFile, null);

                            /* Recuperar la lista de tipos */
                            List<String> listtypes = getFieldList("Databases", file);
                            for (String e: listtypes) {
                                    // The datatype property is named database_field, with the
                                    // database class as domain and xsd:string as range. For
                                    // example, "pubmed_TITL".
                                    String name = nomFile + "_" + e;
                                    // datatype property
                                    Vector<String> list = new Vector<String>();
                                    list.add(uri + nomFile);
                                    databasesschema.addProperty(uri + name, list, string, null);
                            }

                            /* Recuperar la lista de links */
                            List<DoubleElement<String, String>> listlink = getLinkList(("EutilsWrapper" + File.separatorChar + "Databases"), file);
                            for (DoubleElement<String, String> e: listlink) {
                                                // object property
                                Vector<String> list = new Vector<String>();
                                list.add(uri + nomFile);
                                Vector<String> list2 = new Vector<String>();
                                list2.add(uri + e.elem2);
                                // The object property is named after the link alone, with its
                                // domain being this database's class and its range being the DbTo
                                // database class.
                                databasesschema.addProperty(uri + e.elem1, list, list2, null);
                            }
                    }
		}
		return databasesschema;

	}
	
	/**
	 * Construye el modelo OWL con las clases y propiedades de los ficheros del directorio DatabasesResults
	 */
	private static FentaTo generateRDFFromDatabasesResults() {
		
		FentaTo databasesresultsschema = new FentaTo();

		// para cada fichero de un elemento recupero sus caracteristicas
		String[] listfiles = listDirectory("EutilsWrapper" + File.separatorChar + "DatabasesResults");
		for (String file: listfiles) {
                        // Every file in DatabasesResults is treated as a database description, and
                        // each name is assumed to end in a four-character extension.
                        String nomFile = file.subSequence(0, file.length() - 4).toString();
                        // el super es el elemento uri porque no se especifica
                        databasesresultsschema.addRDFClass(uri + nomFile, null);


                        /* Recuperar la lista de tipos */
                        List<String> listtypes = getFieldList("DatabasesResults", file);
                        for (String e: listtypes) {
                                String name = nomFile + "_" + e;
                                // datatype property
                                Vector<String> list = new Vector<String>();
                                list.add(uri + nomFile);
                                databasesresultsschema.addProperty(uri + name, list, string, null);
                        }
		}
		return databasesresultsschema;
	}
	
	
    private static void generateRDFSchema() {

        /*** Obtencion de clases  y propiedades desde los ficheros Databases **/
        FentaTo databasesschema = generateRDFFromDatabases();

        /*** Obtencion de clases  y propiedades desde los ficheros DatabasesResults **/
        FentaTo databasesresultsschema = generateRDFFromDatabasesResults();

        // The Databases model absorbs the DatabasesResults model before completeModel runs. The
        // result is written to RDFSchema.rdf under the shared namespace.
        databasesschema.merge(databasesresultsschema);
        databasesschema.completeModel();
        databasesschema.generateRDFSchema("RDFSchema.rdf", uri);
    }
	
    public static void main(String[] args) throws Exception {
        
    	// Order matters: einfo.xml must exist before the per-database files are fetched, and the
    	// schema is built from the files those steps write.
    	MetadataUpdater.getDBListFile();
    	MetadataUpdater.getDBFiles();
        MetadataUpdater.generateRDFSchema();
    }

}
