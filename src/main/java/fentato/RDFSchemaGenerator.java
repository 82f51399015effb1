package fentato;

import jacuzzi.util.notification.ProgressNotification;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

/**
 * Class that internally generates an RDF Schema.
 */
class RDFSchemaGenerator {

    /**
     * Generates an RDF Schema given to an OWL document keeping the UTF-8 character
     * encoding.
     * 
     * @param fentaTo	OWL document to convert.
     * @param ontologyNamespace	Name space where it will be stored.
     * @param outputPath	Output file.
     * @param progressNotification	Object to notify of processing task
     * @throws java.lang.Exception
     */
    public static void generateRDFSchemaNoCache(FentaTo fentaTo,
            String ontologyNamespace, String outputPath, ProgressNotification<Integer> progressNotification) throws Exception
    {
        // The encoding is used both for the stream and for the XML declaration, so the two always
        // match.
        generateRDFSchemaNoCache(fentaTo, ontologyNamespace, outputPath,
                "UTF-8", progressNotification);
    }

    
    /**
     * Generates an RDF Schema given to an OWL document specifying the character
     * encoding.
     * 
     * @param fentaTo	OWL document to convert.
     * @param ontologyNamespace	Name space where it will be stored.
     * @param outputPath	Output file.
     * @param xmlEncoding	Document encoding.
     * @param progressNotification Object to notify of processing task
     * @throws java.lang.Exception
     */
    public static void generateRDFSchemaNoCache(FentaTo fentaTo,
            String ontologyNamespace, String outputPath, String xmlEncoding,
            ProgressNotification<Integer> progressNotification) 
            throws Exception {
        if (!ontologyNamespace.startsWith("http://")) {
            throw new Exception("Namespace must start with 'http://'");
        }
        if (!ontologyNamespace.endsWith("#")) {
            throw new Exception("Namespace must end with # character");
        }

        // Every class, property and individual adds one step, and each loop below advances by
        // exactly one. Progress therefore reaches 100 on the last element. Thing counts as a step
        // even though it is not printed.
        int elementsProcessed = 0;
        Integer lastProgress = null;
        int totalElements = fentaTo.getRDFClassesCount()
                + fentaTo.getPropertiesCount()
                + fentaTo.getIndividualCount();

        // Sends the initial 0% (or 100% for an empty model) before any output is written.
        lastProgress = writeProgress(progressNotification, elementsProcessed,
                totalElements, lastProgress);

        // getParentNode removes each class it returns from this vector, and the class loop ends
        // when the vector is empty.
        Vector<String> nodes = fentaTo.getRDFClasses();

        FileOutputStream fout = new FileOutputStream(outputPath);
        // autoFlush is off, so output only reaches the file on flush or close. An unknown encoding
        // name throws here, after the file has already been created.
        PrintStream ps = new PrintStream(fout, false, xmlEncoding);

        // The declaration must come first in the file, before the root tag.
        XMLGenerator.printXMLHeading(ps, xmlEncoding);

        // The root tag stays open until all classes, properties and individuals are written, and
        // every element is nested inside it.
        XMLTag rdfTag = generateRootTag(ontologyNamespace, fentaTo.getVocabularySet());
        XMLGenerator.printInitTag(ps, rdfTag, 0);

        // Each call returns the topmost class still in nodes, so a parent class is always written
        // before its subclasses.
        String node = getParentNode(fentaTo, nodes);
        while (node != null) {
            // Thing is skipped because every class implicitly descends from it, but it still
            // counts toward progress.
            if (node.compareTo(FentaTo.OWL_THING) != 0) {
                printClassTag(ps, node, fentaTo.getParent(node));
            }

            node = getParentNode(fentaTo, nodes);
            elementsProcessed++;
            lastProgress = writeProgress(progressNotification,
                    elementsProcessed, totalElements, lastProgress);
        }

        // Now, the properties have to be printed.
        for (String property : fentaTo.getProperties()) {
            // 4 and 4 are the initial indent and the extra indent per nesting level.
            printProperty(ps, property, fentaTo.getPropertyDomainList(property),
                    fentaTo.getPropertyRangeList(property),
                    fentaTo, 4, 4);

            elementsProcessed++;
            lastProgress = writeProgress(progressNotification,
                    elementsProcessed, totalElements, lastProgress);
        }
        
        // Now that the schema is complete, we print the individuals
        for (String individual : fentaTo.getIndividuals()) {
        	// Individuals are written last, after every class and property they refer to.
        	String className = fentaTo.getIndividualClass(individual);
        	Vector<String> properties = fentaTo.getIndividualProperties(individual);
        	printIndividual(ps, individual, className, properties, fentaTo, 4, 4);
            elementsProcessed++;
            lastProgress = writeProgress(progressNotification,
                    elementsProcessed, totalElements, lastProgress);
        }

        
        // Finally, we print the end of the tag
        XMLGenerator.printEndTag(ps, rdfTag, 0);
        
        
        // Closing the PrintStream flushes its buffered output, which autoFlush off leaves
        // unwritten until now.
        ps.close();
        try {
            fout.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // completeTask is reached only when nothing above has thrown.
        if (progressNotification != null) {
            progressNotification.completeTask();
        }
    }

    /**
     * Turns the processed count into an integer percentage and notifies only when it differs from
     * lastProgress. The caller must pass the returned value back in as lastProgress. For example,
     * 7 of 20 gives 100*7/20 = 35. Returns 0 when there is no notifier.
     */
    private static int writeProgress(
            ProgressNotification<Integer> progressNotification,
            int elementsProcessed, int totalElements, Integer lastProgress)
            throws IOException {
        if (progressNotification != null) {
            // an empty model counts as complete
            int currentProgress = totalElements == 0 ? 100 : 100 * elementsProcessed / totalElements;

            //Operations to avoid rounding problems
            if (currentProgress < 0) {
                currentProgress = 0;
            } else if (currentProgress > 100) {
                currentProgress = 100;
            }

            // Suppresses repeats. With 1000 elements, ten consecutive steps map to the same
            // percentage and only the first is sent.
            if (lastProgress == null || !lastProgress.equals(currentProgress)) {
                progressNotification.addNotification(currentProgress);
            }

            return currentProgress;
        }

        return 0;
    }

    /**
     * Returns the root xml tag for a generated RDF Schema.
     * 
     * @param ontologyNamespace	xmlns name space.
     * @param vocabularySet	Vocabulary set.
     * @return	The root xml tag for a generated RDF Schema.
     */
    private static XMLTag generateRootTag(String ontologyNamespace, VocabularySet vocabularySet) 
    {
        // The rdf and rdfs prefixes are fixed. Each registered vocabulary gets "xmlns:abbr" with
        // '#' appended, because vocabularies are stored without it.
        XMLTag rdf = new XMLTag("rdf:RDF");
        rdf.addAttribute(new XMLAttribute("xmlns:rdf",
                "http://www.w3.org/1999/02/22-rdf-syntax-ns#"));
        rdf.addAttribute(new XMLAttribute("xmlns:rdfs",
                "http://www.w3.org/2000/01/rdf-schema#"));
        // getAbbreviatedSet is backed by a HashMap, so the order of the xmlns attributes is
        // unspecified.
        for (String abbreviatedVocabulary: vocabularySet.getAbbreviatedSet()){
            rdf.addAttribute(new XMLAttribute("xmlns:" + abbreviatedVocabulary,vocabularySet.getVocabulary(abbreviatedVocabulary) + "#"));
        }
        // Unprefixed names resolve into the ontology namespace.
        rdf.addAttribute(new XMLAttribute("xmlns", ontologyNamespace));
        rdf.addAttribute(new XMLAttribute("xml:base", ontologyNamespace.substring(0, ontologyNamespace.length() - 1)));
        return rdf;
    }
    
   /******------- FUNCTIONS TO OBTAIN THE NEXT CLASS ORDERED BY INHERITANCE LEVELS IN THE HIERARCHY ---------********/
    
    /**
     * We climb through the arborescence (checking the parents of the nodes) until 
     * we reach that with no parent. This allows us to print them from top to 
     * bottom, i.e. from nodes' parents to nodes without parents at all.
     * The returned node is removed from <code>nodes</code>.
     * 
     * @param fentaTo	OWL document to generate the RDF Schema.
     * @param nodes	Vector with the structure information.
     * @return The topmost node reachable from the first element of 
     *      <code>nodes</code>, if any, null otherwise.
     */
    private static String getParentNode(FentaTo fentaTo, Vector<String> nodes) {
        // Empty vector means every class has been returned; null ends the caller's loop.
        if (nodes.size() == 0) {
            return null;
        }
        int pos = 0;
        boolean found = false;
        String node = null;

        // Starts at the first element and follows parent links while the parent is still in nodes.
        // It stops at a class whose parent is "" or whose parent has already been removed.
        // getParent must return "" rather than null for a root, and the parent chain must not
        // loop, or this never ends. For example, with nodes [C, A, B] and C->B->A, successive
        // calls return A, then B, then C.
        while (!found) {
            node = nodes.get(pos);

            // we see if the node is the "parent node".
            String parentNode = fentaTo.getParent(node);
            
            // if this parent node has no parent, we already
            // have the node we wanted!!
            if (fentaTo.getParent(node).compareTo("") == 0) {
                found = true;
                continue;
            }

            // we obtain the position on the vector of
            // its parent identifier, if found
            int newPos = nodes.indexOf(parentNode);

            // if we have not found it... the node we were
            // looking for we already have!!!!!
            if (newPos == -1) {
                found = true;
                continue;
            }

            // we prepare the vector to look for the parent
            // of the parent node
            pos = newPos;
        }
        // pos is the index of the returned node; removing it marks the class as written.
        nodes.remove(pos);
        return node;
    }
    
    
    
    /**********-------- PRINT FUNCTIONS ---------*****************/
    
 
    
    /**
     * Print a class tag, following the order in the document.
     * 
     * @param ps	Output stream to serialize the class to.
     * @param node	Class identifier.
     * @param parent Parent of the class.
     */
    private static void printClassTag(PrintStream ps, String node, String parent) {
    	// Callers filter out Thing first, since generateClassTag returns null for it.
    	XMLGenerator.printXMLTag(ps, generateClassTag(node, parent), 4, 4); 
    }
    
    
    /**********-------- CLASS PRINT FUNCTIONS ---------*****************/

    /**
     * Generates an XMLTag to store a class of the RDF Schema being generated.
     * Taking into account the class it might have as parent.
     * 
     * @param node	The class's name.
     * @param parent	The parent of the class.
     * @return	XMLTag to store a class of the RDF Schema being generated,
     *      or null if the class is Thing.
     */
    private static XMLTag generateClassTag(String node, String parent) 
    {
        if (node.compareTo(FentaTo.OWL_THING) == 0) 
            return null;
        
        XMLTag xmlTag = new XMLTag("owl:Class");
        // rdf:about takes the full identifier, including its vocabulary.
        xmlTag.addAttribute(new XMLAttribute("rdf:about", node));
        
        // if the class has a parent class (which is not Thing), it must be printed
        if (parent != null && parent.compareTo(FentaTo.OWL_THING) != 0) 
            xmlTag.addInternalXmlTag(generateSubClassOfTag(parent));        

        // Only the direct parent is nested, not the whole ancestry.
        return xmlTag;
    }

    /**
     * Creates the xml tag of the parent class of the class
     * <code>parentNode</code>
     * 
     * @param parentNode Identifier of the parent class
     * @return xmlTag of the parent class of the child previously obtained
     */
    private static XMLTag generateSubClassOfTag(String parentNode) {
        XMLTag subClassOfXmlTag = new XMLTag("rdfs:subClassOf");
        // A null parent makes the nested owl:Class bare, with no further rdfs:subClassOf. The
        // caller never passes Thing, so parentXMLTag is not null.
        XMLTag parentXMLTag = generateClassTag(parentNode, null);
        subClassOfXmlTag.addInternalXmlTag(parentXMLTag);
        return subClassOfXmlTag;
    }

    
    
    
    /**********-------- PROPERTY PRINT FUNCTIONS ---------*****************/
    
    /**
     * Method that prints the xml Tag for the property enclosed in a pair of xml
     * tags (<owl:ObjectProperty> ... </owl:ObjectProperty> or 
     * <owl:DatatypeProperty> ... </owl:DatatypeProperty>).
     * 
     * The special structure of the XML tag is preserved.
     * 
     * @param ps    Output stream to serialize the property to.
     * @param property Identifier of the property.
     * @param domain Identifiers of the domain of the property.
     * @param range Identifiers of the range of the property.
     * @param fentaTo OWL document to generate the RDF Schema.
     * @param initialSpaces Initial spaces that will have the tag.
     * @param spacesBetweenTags Spaces that will be between tags to the right.
     * @throws java.lang.Exception
     */
    private static void printProperty(PrintStream ps, String property, Vector<String> domain,
            Vector<String> range, FentaTo fentaTo, int initialSpaces,
            int spacesBetweenTags) throws Exception {
    	
        
        // Anything that is not an object property is written as a datatype property.
        XMLTag propertyXmlTag;
        
        // we choose the type of property (Object or Datatype property)
        if (fentaTo.isObjectProperty(property)) 
            propertyXmlTag = new XMLTag("owl:ObjectProperty");
        else 
            propertyXmlTag = new XMLTag("owl:DatatypeProperty");
        
        // we add the identifier of the URI, att to the xml tag
        propertyXmlTag.addAttribute(new XMLAttribute("rdf:about", property));

        
        // Prints the beginning of the property xml Tag
        XMLGenerator.printInitTag(ps, propertyXmlTag , initialSpaces);
        // domain and range must each hold at least one entry, since get(0) below throws on an
        // empty vector. When the first entry is Thing, the whole rdfs:domain or rdfs:range is
        // omitted, even if later entries exist.
        ps.println();

        
        // if no any domain during the parsing, it is uniquely Thing
        if (domain.get(0).compareTo(FentaTo.OWL_THING) != 0) 
        {
           // Child tags are indented one step deeper than the property tag.
           printDomainTag(ps, domain, initialSpaces + spacesBetweenTags, spacesBetweenTags);
        }

        // if no any range during the parsing, it is uniquely Thing
        if (range.get(0).compareTo(FentaTo.OWL_THING) != 0)
        {
            printRangeTag(ps, range, initialSpaces + spacesBetweenTags, spacesBetweenTags);
        }

        // print the end of the tag
        XMLGenerator.printEndTag(ps, propertyXmlTag, initialSpaces);
        
    }

    
    /**********-------- DOMAIN AND RANGE PRINT FUNCTIONS ---------*****************/

    /**
     * Generates the domain tag associated to a property.
     * 
     * @param ps	Output stream to print to
     * @param classes	Vector with the identifiers of class to show as domain.
     * @param initialSpaces	Number of spaces to left the xml tag to be generated.
     * @param spacesBetweenTags	Inner number of spaces of the xml tag to be generated.
     */
    private static void printDomainTag(PrintStream ps, Vector<String> classes,
            int initialSpaces, int spacesBetweenTags) {
        printDomainRangeTag(ps, classes, "rdfs:domain", initialSpaces, spacesBetweenTags);        
    }

    /**
     * Generates the range tag associated to a property.
     * 
     * @param ps	Output stream to print to
     * @param classes	Vector with the identifiers of class to show as range.
     * @param initialSpaces	Number of spaces to left the xml tag to be generated.
     * @param spacesBetweenTags	Inner number of spaces of the xml tag to be generated.
     */
    private static void printRangeTag(PrintStream ps, Vector<String> classes,
            int initialSpaces, int spacesBetweenTags) {
        printDomainRangeTag(ps, classes, "rdfs:range", initialSpaces, spacesBetweenTags);        
    }

    /**
     * Internal code to print domain or range tag associated to a property.
     * 
     * @param ps	Output stream to print to
     * @param classes	Vector with the identifiers of class to show as domain/destination.
     * @param tag	Tag identifier: domain or range.
     * @param initialSpaces	Number of spaces to left the xml tag to be generated.
     * @param spacesBetweenTags	Inner number of spaces of the xml tag to be generated.
     */
    private static void printDomainRangeTag(PrintStream ps, Vector<String> classes,
            String tag, int initialSpaces, int spacesBetweenTags) {
        // get the domain tag.
        XMLTag xmlTag = new XMLTag(tag);

        // if the domain has only one begin the domain...
        if (classes.size() == 1) {

            // A single class becomes an empty tag with rdf:resource. Any other size, including
            // zero, goes to the union branch, and zero produces an empty union.
            xmlTag.addAttribute(new XMLAttribute("rdf:resource", classes.get(0)));
            XMLGenerator.printInitEndTag(ps, xmlTag, initialSpaces);

        } else {
            // prints the tag begin
            XMLGenerator.printInitTag(ps, xmlTag, initialSpaces);
            ps.println();

            // we print the union class
            printUnionClass(ps, classes, initialSpaces + spacesBetweenTags, spacesBetweenTags);

            // print the end of the domain/range tag
            XMLGenerator.printEndTag(ps, xmlTag, initialSpaces);
        }
    }
    
    /**
     * Prints the xml content of a union class in the OWL document.
     * 
     * @param ps	Output stream to print to
     * @param classes	Classes that make the union class.
     * @param initialSpaces	Number of initial spaces.
     * @param spacesBetweenTags	Number of inner spaces between tags to the right.
     */
    private static void printUnionClass(PrintStream ps, Vector<String> classes,
            int initialSpaces, int spacesBetweenTags) {
        // creates the xml class tag
        XMLTag classXmlTag = new XMLTag("owl:Class");

        // print the start of it.
        XMLGenerator.printInitTag(ps, classXmlTag, initialSpaces);
        ps.println();

        //creates the union tag
        XMLTag unionXMLTag = new XMLTag("owl:unionOf");
        // parseType "Collection" makes the nested owl:Class elements one RDF list, the members of
        // the union.
        unionXMLTag.addAttribute(new XMLAttribute("rdf:parseType", "Collection"));
        XMLGenerator.printInitTag(ps, unionXMLTag, initialSpaces + spacesBetweenTags);
        ps.println();

        for (String aClass : classes) {
            XMLTag subClassXMLTag = new XMLTag("owl:Class");
            subClassXMLTag.addAttribute(new XMLAttribute("rdf:about", aClass));
            // Members sit two steps deeper, inside both owl:Class and owl:unionOf.
            XMLGenerator.printXMLTag(ps, subClassXMLTag, initialSpaces + 2 * spacesBetweenTags,
                    spacesBetweenTags);
        }

        // print the xml tag of the end of the union class.
        XMLGenerator.printEndTag(ps, unionXMLTag, initialSpaces + spacesBetweenTags);
        XMLGenerator.printEndTag(ps, classXmlTag, initialSpaces);
    }

    
    /**********-------- INDIVIDUAL TAG PRINT FUNCTIONS ---------*****************/
    
    /**
     * Generates the xml tag (identical to an RDF Schema one) that corresponds to an OWL individual.
     * 
     * @param ps	Output stream to copy to.
     * @param individual	Individual's name.
     * @param className	Individual's class.
     * @param properties	Properties of the individual to include.
     * @param fentaTo	OWL document to copy from.
     * @param initialSpaces	Number of initial spaces.
     * @param spacesBetweenTags	Number of inner spaces between tags to the right.
     * @throws java.lang.Exception
     */
    private static void printIndividual(PrintStream ps, String individual,
            String className, Vector<String> properties,
            FentaTo fentaTo, int initialSpaces, int spacesBetweenTags)
            throws Exception {
        // first we create the tag corresponding to the individual's class
        XMLTag individualXmlTag = new XMLTag(abbreviate(className, fentaTo));
        // finally, we add a rdf:ID to set its ID
        individualXmlTag.addAttribute(new XMLAttribute("rdf:ID", individual));

        // we print its heading (and start)
        XMLGenerator.printInitTag(ps, individualXmlTag, initialSpaces);
        // The element name is the class abbreviated with its vocabulary prefix, so the class's
        // vocabulary must be registered in the VocabularySet.
        ps.println();

        // We print the given properties of the individual
        for (String property : properties) {
        	// Each property may produce several tags, one per value.
        	printIndividualPropertyTags(ps, individual, property, fentaTo, initialSpaces + spacesBetweenTags, spacesBetweenTags);
        }

        // finally, we only have to print the closing xml tag!
        XMLGenerator.printEndTag(ps, individualXmlTag, initialSpaces);
    }

    
    /**
     * Prints the xml tags corresponding to the property <code>property</code> of an individual. 
     * Taking into account that the individual may have several values for that property.
     * 
     * @param ps	Stream to print to.
     * @param individual	Individual whose tag is generated.
     * @param property	Property to copy from the OWL document.
     * @param fentaTo	OWL document to copy the individual from.
     * @param initialSpaces	Initial spaces in XML Schema
     * @param spacesBetweenTags	Spaces between tags
     */
    private static void printIndividualPropertyTags(PrintStream ps, String individual, String property, FentaTo fentaTo,
			int initialSpaces, int spacesBetweenTags) 
	{
    	XMLTag propertyXMLTag;
    	if (fentaTo.isDatatypeProperty(property)) // datatype
    	{
    		// Every value of the property is typed with the first range entry.
    		String datatype = fentaTo.getPropertyRangeList(property).get(0);
    		for (String value: fentaTo.getIndividualPropertyRanges(individual, property))
    		{
    			// Creates the required XML tag
                propertyXMLTag = new XMLTag(abbreviate(property, fentaTo));
            
                // first we set its attribute rdf:datatype
                propertyXMLTag.addAttribute(new XMLAttribute("rdf:datatype", datatype));
                // printXMLTag escapes the value text.
                propertyXMLTag.setPcDATA(value);
                // we print its content
                XMLGenerator.printXMLTag(ps, propertyXMLTag, initialSpaces, spacesBetweenTags);
    		}
    	}
    	else	// object
    	{
    		// "#" + range is a reference relative to xml:base, so it points at an individual
    		// written with rdf:ID in this same file.
    		for (String range: fentaTo.getIndividualPropertyRanges(individual, property))
    		{
    			// Creates the required XML tag
    			propertyXMLTag = new XMLTag(abbreviate(property, fentaTo));
            
    			// first we set its attribute rdf:resource
    			propertyXMLTag.addAttribute(new XMLAttribute("rdf:resource", "#" + range));
    			// we print it as an empty tag
    			XMLGenerator.printXMLTag(ps, propertyXMLTag, initialSpaces, spacesBetweenTags);
    		}
    	}
    	
		
	}
    
    /**
     * Creates an identifier with the appropriate abbreviation for the vocabulary.
     * 
     * @param element	Element to abbreviate.
     * @param fentaTo	OWL document to obtain the full vocabularies from.
     * @return	Abbreviated element.
     */
    private static String abbreviate(String element, FentaTo fentaTo) {
        // For "v#Person", the vocabulary is "v", the local name is "Person", and the result is the
        // registered abbreviation of "v" followed by ":Person".
        String vocabulary = getVocabulary(element);
        String elementWithoutVocabulary = eliminateNamespace(element);
        String abbreviatedVocabulary = fentaTo.getVocabularySet().getAbbreviated(vocabulary);
        return abbreviatedVocabulary + ":" + elementWithoutVocabulary;
    }

    /**
     * Returns the vocabulary of the node, i.e. everything before the
     * character '#'.
     * @param element	Element to obtain its vocabulary from.
     * @return	Vocabulary prefix of the element.
     */
    private static String getVocabulary(String element) {
    	// Without '#', the whole string is taken as the vocabulary.
    	int index = element.indexOf('#');
        if (index == -1) 
            return element;
        
        return element.substring(0, index);
    }
    

    /**
     * Eliminates the namespace of the class's URI, eliminating everything
     * before the "#" sign; so only the class's name (or property, as it can
     * be used for both of them) is returned.
     * Exits the program if nothing follows the "#" sign.
     * 
     * @param node	Identifier to strip the namespace from.
     * @return Namespace stripped identifier.
     */
    private static String eliminateNamespace(String node) 
    {
        int index = node.indexOf('#');

        // Without '#', the identifier is returned unchanged as the local name.
        if (index == -1) 
            return node;
        
        // A trailing '#' leaves no local name; the JVM exits with status 1 instead of throwing.
        if (index == node.length() - 1) {
            System.exit(1);
        }
        return node.substring(index+1, node.length());
    }

    
    
    /**
     * Method to test the class.
     * 
     * @param args
     */
    public static void main(String args[]) 
    {
        FentaTo fentaTo = FentaTo.parse(".\\ejemplos\\ej_rest.owl");
        fentaTo.generateRDFSchema(".\\ejemplos\\ej_rest_gen.owl", "http://gen#");
        
    }
}
