package fentato;

import jacuzzi.util.notification.ProgressNotification;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The class representing the basic OWL ontology model.
 * It has two basic functions: parsing the OWL ontologies (using a parser)
 * and generating RDF Schema files.
 */
public class FentaTo implements Serializable {
    private static final String OWL = "http://www.w3.org/2002/07/owl";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public static final String OWL_THING = OWL + "#Thing";

    //This information should be global for all the model
    private VocabularySet vocabularySet;
    
    //<Class name, Class basic model>
    private Map<String, DefaultMutableTreeNode> rdfClasses;

    //<Property name, Property basic model>
    private Map<String, DefaultMutableTreeNode> properties;

    //<Individual name, Individual basic model>
    private Map<String, IndividualBasicModel> individuals;

    //Contains all xsd datatypes
    private static final Set<String> datatypesList = generateDatatypes();

    //Each element holds class name, property name and new range
    private Vector<Vector<String>> allValuesFromRestrictions;

    /**
     * save writes the whole object graph reachable from these fields, this notifier included. Any
     * object that does not implement Serializable makes writeObject throw
     * NotSerializableException.
     */
    private EventNotifier eventNotifier;

    public FentaTo() {
        init(new ConsoleEventNotifier());
    }

    public FentaTo(EventNotifier eventNotifier) {
        init(eventNotifier);
    }

    private void init(EventNotifier eventNotifier) {
        vocabularySet = new VocabularySet();
        // The OWL and XSD namespaces are registered first so they get the fixed prefixes "owl" and
        // "xsd".
        vocabularySet.addVocabulary(OWL, "owl");
        vocabularySet.addVocabulary(XSD, "xsd");

        this.eventNotifier = eventNotifier;
        rdfClasses = new HashMap<String, DefaultMutableTreeNode>();
        // owl:Thing is the single root; completeModel hangs every class without a superclass under
        // it. OWL_THING contains '#', so it passes newElementAddition.
        addRDFClass(OWL_THING, null);
        properties = new HashMap<String, DefaultMutableTreeNode>();
        individuals = new HashMap<String, IndividualBasicModel>();
        allValuesFromRestrictions = new Vector<Vector<String>>();
    }

    private static Set<String> generateDatatypes() {
        Set<String> datatypes = new HashSet<String>();
        String extendedXSD = XSD + "#";

        datatypes.add(extendedXSD + "string");
        datatypes.add(extendedXSD + "boolean");
        datatypes.add(extendedXSD + "decimal");
        datatypes.add(extendedXSD + "float");
        datatypes.add(extendedXSD + "double");
        datatypes.add(extendedXSD + "dateTime");
        datatypes.add(extendedXSD + "time");
        datatypes.add(extendedXSD + "date");
        datatypes.add(extendedXSD + "gYearMonth");
        datatypes.add(extendedXSD + "gYear");
        datatypes.add(extendedXSD + "gMonthDay");
        datatypes.add(extendedXSD + "gDay");
        datatypes.add(extendedXSD + "gMonth");
        datatypes.add(extendedXSD + "hexBinary");
        datatypes.add(extendedXSD + "base64Binary");
        datatypes.add(extendedXSD + "anyURI");
        datatypes.add(extendedXSD + "normalizedString");
        datatypes.add(extendedXSD + "token");
        datatypes.add(extendedXSD + "language");
        datatypes.add(extendedXSD + "NMTOKEN");
        datatypes.add(extendedXSD + "Name");
        datatypes.add(extendedXSD + "NCName");
        datatypes.add(extendedXSD + "integer");
        datatypes.add(extendedXSD + "nonPositiveInteger");
        datatypes.add(extendedXSD + "negativeInteger");
        datatypes.add(extendedXSD + "long");
        datatypes.add(extendedXSD + "int");
        datatypes.add(extendedXSD + "short");
        datatypes.add(extendedXSD + "byte");
        datatypes.add(extendedXSD + "nonNegativeInteger");
        datatypes.add(extendedXSD + "unsignedLong");
        datatypes.add(extendedXSD + "unsignedInt");
        datatypes.add(extendedXSD + "unsignedShort");
        datatypes.add(extendedXSD + "unsignedByte");
        datatypes.add(extendedXSD + "positiveInteger");

        return datatypes;
    }

    /**
     * parse An OWL file and represent its content on an FentaTo.
     * @param path File route.
     * @return The representation of the OWL ontology, as instance of FentaTo.
     */
    public static FentaTo parse(String path) {
        return parse(path, new ConsoleEventNotifier());
    }

    /**
     * parse An OWL file and represent its content on an FentaTo.
     * @param path File route.
     * @return The representation of the OWL ontology, as instance of FentaTo.
     */
    public static FentaTo parse(String path, EventNotifier eventNotifier) {
        JenaParser jenaParser = new JenaParser(eventNotifier);
        return jenaParser.parse(path);
    }

    /**
     * Load a previously stored FentaTo.
     * @param path File route.
     * @return The representation of the OWL ontology, as instance of FentaTo.
     */
    public static FentaTo load(String path) throws IOException, ClassNotFoundException {
        try (ObjectInputStream objstream = new ObjectInputStream(new FileInputStream(path))) {
            // The cast throws ClassCastException if the file holds a serialized object of another
            // type.
            return (FentaTo) objstream.readObject();
        }
    }

    /**
     * Stores the model content FentaTo.
     * @param fentaTo FentaTo to store.
     * @param path File route.
     */
    public static void save(FentaTo fentaTo, String path) throws IOException {
        try (ObjectOutputStream objstream = new ObjectOutputStream(new FileOutputStream(path))) {
            objstream.writeObject(fentaTo);
        }
    }

    /**
     * Merges another <code>FentaTo</code> into this <code>FentaTo</code>.
     * @param fentaTo FentaTo to merge with.
     */
    public void merge(FentaTo fentaTo) {
        for (String className : fentaTo.getRDFClasses()) {
            if (isRDFClass(className)) {
                continue;
            }

            // getParent returns "" for a root class. It is turned into null so addRDFClass records
            // no superclass and completeModel hangs the class under owl:Thing. Classes already
            // present here keep their own parent.
            String parent = fentaTo.getParent(className);

            if (parent.length() == 0) {
                parent = null;
            }
            
            addRDFClass(className, parent);
        }

        for (String property : fentaTo.getProperties()) {
            // Together these two tests are equivalent to isProperty, so a property already in this
            // model keeps its own domain, range and parent.
            if (isObjectProperty(property) || isDatatypeProperty(property)) {
                continue;
            }

            String parent = fentaTo.getPropertyParent(property);

            if (parent.length() == 0) {
                parent = null;
            }
            
            addProperty(property, fentaTo.getPropertyDomainList(property),
                    fentaTo.getPropertyRangeList(property), parent);
        }
        
        for (Vector<String> avfRestriction : fentaTo.allValuesFromRestrictions) {
            addAllValuesFromRestriction(avfRestriction);
        }

        // Individuals are added only after this call, because addPropertyToIndividual needs the
        // completed ranges and the class tree to validate values.
        completeModel();

        // Every individual is added before any property value, so an object value that names
        // another merged individual is found regardless of map order.
        for (String individual : fentaTo.getIndividuals()) {
            addIndividual(individual, fentaTo.getIndividualClass(individual));
        }

        for (String individual : fentaTo.getIndividuals()) {
            for (String property : fentaTo.getIndividualProperties(individual)) {
                for (String range : fentaTo.getIndividualPropertyRanges(individual, property)) {
                    addPropertyToIndividual(individual, range, property);
                }
            }
        }
        
        completeModel();
    }

    /**
     * Generates an RDF Schema.
     * @param outputPath Path for the new RDF Schema file.
     * @param ontologyNamespace Ontology namespace.
     */
    public void generateRDFSchema(String outputPath, String ontologyNamespace) {
        try {
            // Checked failures from the generator are rethrown unchecked, with the original
            // exception as the cause.
            RDFSchemaGenerator.generateRDFSchemaNoCache(this, ontologyNamespace, outputPath, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Generates an RDF Schema.
     * @param outputPath Path for the new RDF Schema file.
     * @param ontologyNamespace Ontology namespace.
     * @param progressNotification Object which manages the notification of the current state of the generation of the RDF Schema.
     */
    public void generateRDFSchema(String outputPath, String ontologyNamespace, ProgressNotification<Integer> progressNotification) {
        try {
            RDFSchemaGenerator.generateRDFSchemaNoCache(this, ontologyNamespace, outputPath, progressNotification);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Generates an RDF Schema.
     * @param outputPath Path for the new RDF Schema file.
     * @param ontologyNamespace Ontology namespace.
     * @param xmlEncoding XML encoding.
     */
    public void generateRDFSchema(String outputPath, String ontologyNamespace, String xmlEncoding) {
        try {
            RDFSchemaGenerator.generateRDFSchemaNoCache(this, ontologyNamespace, outputPath, xmlEncoding, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Generates an RDF Schema.
     * @param outputPath Path for the new RDF Schema file.
     * @param ontologyNamespace Ontology namespace.
     * @param xmlEncoding XML encoding.
     * @param progressNotification Object which manages the notification of the current state of the generation of the RDF Schema.
     */
    public void generateRDFSchema(String outputPath, String ontologyNamespace, String xmlEncoding,
    		ProgressNotification<Integer> progressNotification) {
        try {
            RDFSchemaGenerator.generateRDFSchemaNoCache(this, ontologyNamespace, outputPath, xmlEncoding, progressNotification);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    //TODO make it protected to allow only internal subclasses to access this method
    /**
     * Adds a RDF Class to the model. This method is used by the parsers and, thus, should be
     * avoided by other users.
     * @param name The class name.
     * @param subclassOf The superclass of the new class.
     */
    public void addRDFClass(String name, String subclassOf) {
        //Add the new vocabulary to vocabulary set
        String abbreviatedVocabulary = newElementAddition(name);

        // A name without '#' yields null and the class is silently not added. A name that is
        // already present is replaced by a fresh node with no children until completeModel runs
        // again.
        if (abbreviatedVocabulary != null) {
            RDFClassBasicModel rdfClassBasicModel = new RDFClassBasicModel(name, subclassOf);
            DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(rdfClassBasicModel);

            rdfClasses.put(name, treeNode);
        }
    }

    private String newElementAddition(String element) {
        if (element.contains("#")) {
            int indexOfDivider = element.indexOf('#');
            String vocabulary = element.substring(0, indexOfDivider);
            vocabularySet.addVocabulary(vocabulary);

            return vocabularySet.getAbbreviated(vocabulary);
        } else {
            return null;
        }
    }

    //TODO make it protected to allow only internal subclasses to access this method
    /**
     * Adds a Property to the model. This method is used by the parsers and, thus, should be
     * avoided by other users.
     * @param name The property name.
     * @param domainList The property domain.
     * @param rangeList The property range.
     * @param subpropertyOf The superproperty of the new property.
     */
    public void addProperty(String name, Vector<String> domainList, Vector<String> rangeList, String subpropertyOf) {
    	
        // The first definition of a property wins; later additions with the same name are ignored,
        // unlike addRDFClass, which replaces.
        if (!properties.containsKey(name)) {
            String abbreviatedVocabulary = newElementAddition(name);

            if (abbreviatedVocabulary != null) {
                PropertyBasicModel propertyBasicModel = new PropertyBasicModel(name, domainList, rangeList, subpropertyOf);
                DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(propertyBasicModel);
                properties.put(name, treeNode);
            }
        }
    }

    /**
     * Adds an Individual to the model.
     * @param name The individual name.
     * @param className The individual class.
     */
    public void addIndividual(String name, String className) {
        // An individual of an unknown class is ignored. Reusing a name replaces the earlier
        // individual and drops its property values.
        if (rdfClasses.containsKey(className)) {
            individuals.put(name, new IndividualBasicModel(name, className));
        }
    }

    /**
     * Adds a property to an individual.
     * @param individual The individual name.
     * @param range The range of the property.
     * @param property The property name.
     */
    public void addPropertyToIndividual(String individual, String range, String property) {
        if (individuals.containsKey(individual) && properties.containsKey(property)) {
            String class1 = getIndividualClass(individual);
            String class2 = getIndividualClass(range);
            // class1 is not null here, since addIndividual only stores individuals of known
            // classes. class2 is null when range is a literal value rather than an individual.
            Vector<String> propertyRange = getPropertyRangeAndChildrenList(property, class1);

            // Only the first range entry decides between a datatype value and an individual. The
            // range list must not be empty, which completeModel guarantees by defaulting it to
            // owl:Thing; before completeModel, get(0) can throw.
            if (isDatatype(propertyRange.get(0))) {
                //Range is a datatype
                //TODO define and code property value validation
                individuals.get(individual).addProperty(property, range);
            } else {
                //Range is an individual
                if (individuals.containsKey(range)) {
                    // Values that fail the domain/range check are dropped without any notice to
                    // the caller.
                    if (validPropertyDomainRange(property, class1, class2)) {
                        individuals.get(individual).addProperty(property, range);
                    }
                } else {
                    return; //no such individual error

                }
            }
        } else {
            return; //no such individual/property error
        }
    }

    /**
     * Follows the same steps as the four-argument version and traces each decision to standard
     * output.
     */
    public void addPropertyToIndividual(String individual, String range, String property, boolean log) {
        System.out.println("Starting log for add property for individual...");
        System.out.println("Individual: " + individual + ", Range: " + range + ", Property: " + property + "\n");

        if (individuals.containsKey(individual) && properties.containsKey(property)) {
            System.out.println("Both individual and property exist");
            String class1 = getIndividualClass(individual);
            String class2 = getIndividualClass(range);
            Vector<String> propertyRange = getPropertyRangeAndChildrenList(property, class1);

            System.out.println("class1: " + class1 + ", class2: " + class2);
            System.out.println("Property range: " + propertyRange);

            if (isDatatype(propertyRange.get(0))) {
                //Range is a datatype
                //TODO define and code property value validation
                System.out.println("datatype property...");
                individuals.get(individual).addProperty(property, range);
            } else {
                System.out.println("object property...");
                //Range is an individual
                if (individuals.containsKey(range)) {
                    if (validPropertyDomainRange(property, class1, class2)) {
                        System.out.println("Domain and range are valid");
                        individuals.get(individual).addProperty(property, range);
                    } else {
                        System.out.println("Invalid domain or range");
                    }
                } else {
                    System.out.println("The range individual does not exist!");
                    return; //no such individual error

                }
            }
        } else {
            System.out.println("One of individual or property does not exist!");
            System.out.println("Ind " + individuals.containsKey(individual));
            System.out.println("Prop " + properties.containsKey(property));
            return; //no such individual/property error
        }
    }
    //end of addPropertyToIndividual
    //TODO make it protected to allow only internal subclasses to access this method

    /**
     * @param avfRestriction A vector with three elements:
     * class name, property name and an and new range
     */
    public void addAllValuesFromRestriction(Vector<String> avfRestriction) {
        // The elements are copied, so later changes to the caller's vector do not affect the
        // stored restriction. Expected order: class, property, range.
        Vector<String> newRestriction = new Vector<String>();

        for (String element : avfRestriction) {
            newRestriction.add(element);
        }

        allValuesFromRestrictions.add(newRestriction);
    }

    //Used to verify that heritance of classes and properties has been fully defined
    public void completeModel() {
        //First of all, completion of cass and property heritance
        for (DefaultMutableTreeNode treeNode : rdfClasses.values()) {
            RDFClassBasicModel rdfClassBasicModel = (RDFClassBasicModel) treeNode.getUserObject();

            if (rdfClassBasicModel.getSubclassOf() != null) {
                String parent = rdfClassBasicModel.getSubclassOf();
                DefaultMutableTreeNode parentTreeNode = rdfClasses.get(parent);
                parentTreeNode.add(treeNode);
            } else {
                if (rdfClassBasicModel.getId().compareTo(OWL_THING) != 0) {
                    DefaultMutableTreeNode parentTreeNode = rdfClasses.get(OWL_THING);
                    parentTreeNode.add(treeNode);
                }
            }
        }

        // The property hierarchy must be linked before completePropertiesDomainsRanges, because
        // domain and range inheritance walks getParent on these nodes. subpropertyOf is erased
        // once linked, so a second completeModel does not attach the node again.
        for (DefaultMutableTreeNode treeNode : properties.values()) {
            PropertyBasicModel propertyBasicModel = (PropertyBasicModel) treeNode.getUserObject();

            if (propertyBasicModel.getSubpropertyOf() != null) {
                String parent = propertyBasicModel.getSubpropertyOf();
                DefaultMutableTreeNode parentTreeNode = properties.get(parent);
                parentTreeNode.add(treeNode);
                propertyBasicModel.eraseSubpropertyOf();
            }
        }

        //For properties without domain and/or range, take them from the ancestors or use owl:Thing
        completePropertiesDomainsRanges();

        //Add each property to the classes of its domain
        for (DefaultMutableTreeNode treeNode : properties.values()) {
            PropertyBasicModel propertyBasicModel = (PropertyBasicModel) treeNode.getUserObject();

            for (String domain : propertyBasicModel.getDomainList()) {
                DefaultMutableTreeNode rdfClassTreeNode = rdfClasses.get(domain);
                
                // A domain that is not a class of this model, for example an entry from another
                // model, is skipped instead of failing.
                if (rdfClassTreeNode == null) {
                    continue;
                }
                
                RDFClassBasicModel rdfClassBasicModel = (RDFClassBasicModel) rdfClassTreeNode.getUserObject();
                rdfClassBasicModel.addProperty(propertyBasicModel.getName());
            }
        }

        //Add the all-values-from restrictions to all valid subclasses
        for (Vector<String> avfRestriction : allValuesFromRestrictions) {
            String originClass = avfRestriction.get(0);
            String restrictedProperty = avfRestriction.get(1);
            String newRange = avfRestriction.get(2);
            addAllValuesFromRestrictionToClassAndInherited(originClass, restrictedProperty, newRange);
        }
    }

    private void completePropertiesDomainsRanges() {
        for (DefaultMutableTreeNode treeNode : properties.values()) {
            PropertyBasicModel propertyBasicModel = (PropertyBasicModel) treeNode.getUserObject();
            
            completePropertiesDomainsRangesAux(propertyBasicModel);
        }
    }

    private void completePropertiesDomainsRangesAux(PropertyBasicModel propertyBasicModel) {
        completePropertiesDomains(propertyBasicModel);
        completePropertiesRanges(propertyBasicModel);
    }

    private void completePropertiesDomains(PropertyBasicModel propertyBasicModel) {
        // Only an empty domain list is filled. The parent is completed first, so a chain of
        // undeclared ancestors resolves from the top. Example: P0 has domain C and its child P1
        // has none, so P1 gets C; if P0 has none either, both get owl:Thing.
        if (propertyBasicModel.getDomainList().size() == 0) {
            DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) properties.get(propertyBasicModel.getName()).getParent();

            if (parentTreeNode == null) {
                propertyBasicModel.addDomain(OWL_THING);
            } else {
                PropertyBasicModel parentPropertyBasicModel = (PropertyBasicModel) parentTreeNode.getUserObject();
                completePropertiesDomains(parentPropertyBasicModel);

                for (String domain : parentPropertyBasicModel.getDomainList()) {
                    propertyBasicModel.addDomain(domain);
                }
            }
        }
    }

    private void completePropertiesRanges(PropertyBasicModel propertyBasicModel) {
        // Same rule as for domains: an empty range list is inherited from the nearest ancestor
        // that has one, or becomes owl:Thing at the root.
        if (propertyBasicModel.getRangeList().size() == 0) {
            DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) properties.get(propertyBasicModel.getName()).getParent();

            if (parentTreeNode == null) {
                propertyBasicModel.addRange(OWL_THING);
            } else {
                PropertyBasicModel parentPropertyBasicModel = (PropertyBasicModel) parentTreeNode.getUserObject();
                completePropertiesRanges(parentPropertyBasicModel);

                for (String range : parentPropertyBasicModel.getRangeList()) {
                    propertyBasicModel.addRange(range);
                }
            }
        }
    }

    /**
     * Applies the restriction to the class and, recursively, to every descendant.
     * DefaultMutableTreeNode.add refuses to make a node a child of its own descendant, so the tree
     * has no cycle and the recursion ends.
     */
    private void addAllValuesFromRestrictionToClassAndInherited(String originClass, String restrictedProperty, String newRange) {
        RDFClassBasicModel rdfClassBasicModel = (RDFClassBasicModel) rdfClasses.get(originClass).getUserObject();
        rdfClassBasicModel.addAllValuesFromRestriction(restrictedProperty, newRange);

        for (String child : getChildren(originClass)) {
            addAllValuesFromRestrictionToClassAndInherited(child, restrictedProperty, newRange);
        }
    }

    /**
     * Returns the vocabulary set. The vocabulary set contains the abbreviated
     * forms of the URIs.
     * @return The vocabulary set.
     */
    public VocabularySet getVocabularySet() {
        return vocabularySet;
    }

    /**
     * Checks whether a certain URI is a class.
     * @param uri An URI.
     * @return <code>true</code> if the URI corresponds to a class; <code>false</code> otherwise.
     */
    public boolean isRDFClass(String uri) {
        return rdfClasses.containsKey(uri);
    }

    /**
     * Checks whether a certain URI is a datatype.
     * @param uri An URI.
     * @return <code>true</code> if the URI corresponds to a datatype; <code>false</code> otherwise.
     */
    public static boolean isDatatype(String uri) {
        return datatypesList.contains(uri);
    }

    /**
     * Provides the list of classes that are part of the model.
     * @return Vector of strings containing the URIs associated to the ontology model classes.
     */
    public Vector<String> getRDFClasses() {
        Vector<String> res = new Vector<String>();

        // A new vector on each call. The order follows the HashMap and is not stable between runs.
        res.addAll(rdfClasses.keySet());

        return res;
    }

    /**
     * Provides the number of classes that are part of the model.
     * @return Number of classes that are part of the model.
     */
    public Integer getRDFClassesCount() {
        return rdfClasses.size();
    }

    /**
     * Provides the list of datatypes that are part of the model.
     * Currently this list holds the URIs of the model classes.
     * @return Vector of strings containing the URIs associated to the ontology model classes.
     */
    public Vector<String> getDatatypes() {
        Vector<String> res = new Vector<String>();

        res.addAll(rdfClasses.keySet());

        return res;
    }

    /**
     * Provides the number of datatypes that are part of the model.
     * Currently this is the number of classes of the model.
     * @return Number of classes that are part of the model.
     */
    public Integer getDatatypesCount() {
        return getRDFClasses().size();
    }

    /**
     * Returns the parent class (URI) of a class which is part of the model.
     * @param className Class URI.
     * @return Parent class URI; an empty string if the class has no parent;
     * null if the class is not part of the model.
     */
    public String getParent(String className) {
        if (!rdfClasses.containsKey(className)) {
            return null;
        }

        DefaultMutableTreeNode treeNode = rdfClasses.get(className);
        DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) treeNode.getParent();

        // After completeModel only owl:Thing has no parent; before it, every class returns "".
        if(parentTreeNode == null) {
            return "";
        }

        RDFClassBasicModel parentClassBasicModel = (RDFClassBasicModel) parentTreeNode.getUserObject();
        return parentClassBasicModel.getId();
    }

    /**
     * Checks whether a certain class is a root class in its tree or not.
     * @param className Class URI.
     * @return <code>true</code> if the class is part of the model and has a parent class;
     * <code>false</code> if the class is part of the model and has no parent class;
     * <code>null</code> if the class is not part of the model.
     */
    public Boolean hasParent(String className){
        String parent = getParent(className);
        
        if(parent == null) {
            return null;
        }
        
        return parent.length() > 0;
    }

    /**
     * Provides the list of children of a class which is part of the model.
     * @param className Class URI.
     * @return Vector of strings containing the URIs associated to the children of this class.
     */
    public Vector<String> getChildren(String className) {
        DefaultMutableTreeNode treeNode = rdfClasses.get(className);

        // Returns null for an unknown class, unlike an empty vector for a class without children.
        if (childrenCount(className) == null) {
            return null;
        }

        Vector<String> children = new Vector<String>();

        for (int i = 0; i < childrenCount(className); i++) {
            DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) treeNode.getChildAt(i);
            RDFClassBasicModel childRDFClassBasicModel = (RDFClassBasicModel) childTreeNode.getUserObject();
            children.add(childRDFClassBasicModel.getId());
        }

        return children;
    }

    /**
     * Number of children of a class which is part of the model.
     * @param className Class URI.
     * @return Number of children of the class.
     */
    public Integer childrenCount(String className) {
        if (!rdfClasses.containsKey(className)) {
            return null;
        }
        
        DefaultMutableTreeNode treeNode = rdfClasses.get(className);
        return treeNode.getChildCount();
    }

    /**
     * Checks whether a class (childClass) inherits from another one (parentClass)
     * or the same class
     * @param childClass Child class, it must be part of the model.
     * @param parentClass Parent class, it must be part of the model.
     * @return <code>true</code> if childClass inherits from parent class or the same class;
     * <code>false</code> otherwise.
     */
    public boolean inheritsFrom(String childClass, String parentClass) {
        if (isRDFClass(childClass) && isRDFClass(parentClass)) {
            if (childClass.equals(parentClass)) {
                return true;
            } else if (hasParent(childClass)) {
                String parent = getParent(childClass);
                // Walks up one level at a time until parentClass is reached or the root is passed.
                // The relation includes the class itself.
                return inheritsFrom(parent, parentClass);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns the list of properties that are part of the model.
     * @return Vector of strings containing the URIs associated to the properties.
     */
    public Vector<String> getProperties() {
        Vector<String> res = new Vector<String>();
        for (DefaultMutableTreeNode node : properties.values()) {
            PropertyBasicModel propertyBasicModel = (PropertyBasicModel) node.getUserObject();
            res.add(propertyBasicModel.getName());
        }

        return res;
    }

    /**
     * Provides the number of properties that are part of the model.
     * @return Number of properties that are part of the model.
     */
    public int getPropertiesCount() {
        return properties.size();
    }

    /**
     * Checks if an URI is a property belonging to the model.
     * @param property Property URI
     * @return <code>true</code> if property is the URI of a property that belongs to the model;
     * <code>false</code> otherwise.
     */
    public boolean isProperty(String property) {
        return properties.containsKey(property);
    }

    /**
     * Checks if an URI is an object property.
     * @param property Property URI
     * @return <code>true</code> if property is an object property belonging to the model;
     * <code>false</code> otherwise.
     */
    public boolean isObjectProperty(String property) {
        return isProperty(property) && !isDatatypeProperty(property);
    }

    /**
     * Checks if an URI is a datatype property.
     * @param property Property URI
     * @return <code>true</code> if property is a datatype property belonging to the model.
     * A datatype property has one and only one range which is itself a datatype.
     */
    public boolean isDatatypeProperty(String property) {
        //Firstly, check if it is a property
        if (!properties.containsKey(property)) {
            return false;
        }

        Vector<String> range = getPropertyRangeList(property);
        // A property with exactly one range that is an XSD datatype counts as a datatype property.
        // Two datatype ranges, or a datatype mixed with a class, make it an object property.
        return range.size() == 1 && isDatatype(range.get(0));
    }

    /**
     * Provides the list of properties which are owned by a certain class. This
     * list contains the properties directly related with this class. The list
     * contains only the properties directly related to the class, its parents are
     * not considered by this method.
     * @param className Class URI
     * @return Vector of strings containing the URIs associated to the properties associated to this class.
     */
    public Vector<String> getProperties(String className) {
        if (!rdfClasses.containsKey(className)) {
            return null;
        }

        DefaultMutableTreeNode treeNode = rdfClasses.get(className);
        RDFClassBasicModel rdfClassBasicModel = (RDFClassBasicModel) treeNode.getUserObject();
        return rdfClassBasicModel.getProperties();
    }

    /**
     * Provides the list of properties which are owned or inherited by a certain
     * class.  If this class does not inherit form any previous class, then this
     * method is equivalent to <code>getProperties(String)</code>.
     * @param className Class URI.
     * @return Vector of strings containing the URIs associated to the properties associated to this class and its super-classes.
     */
    public Vector<String> getPropertiesInherited(String className) {
        if (!rdfClasses.containsKey(className)) {
            return null;
        }

        // Unboxing is safe because the class was checked above. Ancestors' properties come first,
        // root first, then the class's own.
        if (!hasParent(className)) {
            return getProperties(className);
        } else {
            Vector<String> props = getPropertiesInherited(getParent(className));
            props.addAll(getProperties(className));

            return props;
        }
    }

    /**
     * Provides the parent of a property.
     * @param property Property URI.
     * @return Parent of a property. Null if the property is not part of the ontology model.
     */
    public String getPropertyParent(String property) {
        if (!properties.containsKey(property)) {
            return null;
        }

        DefaultMutableTreeNode treeNode = properties.get(property);
        DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) treeNode.getParent();

        if(parentTreeNode == null) {
            return "";
        }

        PropertyBasicModel parentPropertyBasicModel = (PropertyBasicModel) parentTreeNode.getUserObject();
        return parentPropertyBasicModel.getName();
    }

    /**
     * Provides the domain (class URI) of a property.
     * @param propertyName Property URI.
     * @return Vector of strings containing the domain of a property (may be more than one class).
     * Null if the property is not part of the ontology model.
     */
    public Vector<String> getPropertyDomainList(String propertyName) {
        if (!properties.containsKey(propertyName)) {
            return null;
        }

        DefaultMutableTreeNode propertyTreeNode = properties.get(propertyName);
        PropertyBasicModel propertyBasicModel = (PropertyBasicModel) propertyTreeNode.getUserObject();
        return propertyBasicModel.getDomainList();
    }

    /**
     * Provides the range (class URI) of a property.
     * @param propertyName Property URI.
     * @return Vector of strings containing the range of a property (may be more than one class).
     * Null if the property is not part of the ontology model.
     */
    public Vector<String> getPropertyRangeList(String propertyName) {
        if (!properties.containsKey(propertyName)) {
            return null;
        }

        DefaultMutableTreeNode propertyTreeNode = properties.get(propertyName);
        PropertyBasicModel propertyBasicModel = (PropertyBasicModel) propertyTreeNode.getUserObject();
        return propertyBasicModel.getRangeList();
    }

    /**
     * Provides the range (class URI) of a property in the context of a certain class.
     * This method is identical to <code>getPropertyRangeList(String)</code> but
     * considering the given class. If the range of the property for this class is restricted
     * by an allValuesFromRestriction, then this restrictrion is considered instead of
     * the standard range of the property.
     * @param propertyName Property URI.
     * @param className Class URI.
     * @return Vector of strings containing the range of the property in the context of
     * the given class. Null if the property is not part of the ontology model or the
     * class is not part of the ontology model.
     */
    public Vector<String> getPropertyRangeList(String propertyName, String className) {
        if (rdfClasses.containsKey(className) && properties.containsKey(propertyName)) {
            DefaultMutableTreeNode treeNode = rdfClasses.get(className);
            RDFClassBasicModel rdfClassBasicModel = (RDFClassBasicModel) treeNode.getUserObject();

            // A restriction replaces the declared range with a single class; it is not combined
            // with the declared range.
            if (rdfClassBasicModel.getAllValuesFromRestriction(propertyName) != null) {
                Vector<String> res = new Vector<String>();
                res.add(rdfClassBasicModel.getAllValuesFromRestriction(propertyName));

                return res;
            } else {
                return getPropertyRangeList(propertyName);
            }
        } else {
            return null;
        }
    }

    /**
     * Provides the range (class URI) of a property in the context of a certain class and
     * all of its subclasses. This method is identical to <code>getPropertyRangeList(String, String)</code>
     * but considering also all of the subclasses of the given class. Thus, if the range of the
     * property for this class is restricted by an allValuesFromRestriction, then this restrictrion
     * is considered instead of the standard range of the property.
     * @param propertyName Property URI.
     * @param className Class URI.
     * @return Vector of strings containing the range of the property in the context of the
     * given class and its subclasses. Null if the property is not part of the ontology model
     * or the class is not part of the ontology model.
     */
    public Vector<String> getPropertyRangeAndChildrenList(String propertyName, String className) {
        if (rdfClasses.containsKey(className) && properties.containsKey(propertyName)) {
            Vector<String> range = getPropertyRangeList(propertyName, className);
            // The range list is extended in place with all descendants of each range class.
            addChildren(range);

            return range;
        } else {
            return null;
        }
    }

    /**
     * Provides the list of individuals that are part of the model.
     * @return Vector of strings containing the URIs associated to the ontology model individuals.
     */
    public Vector<String> getIndividuals() {
        Vector<String> res = new Vector<String>();
        for (String name : individuals.keySet()) {
            res.add(name);
        }

        return res;
    }

    /**
     * Provides the number of individuals that are part of the model.
     * @return Number of individuals that are part of the model.
     */
    public int getIndividualCount() {
        return individuals.size();
    }

    /**
     * Provides the class (URI) associated to a certain individual belonging to the ontology model.
     * @param name Individual URI.
     * @return Class of an individual. Null if the individual is not part of the ontology model.
     */
    public String getIndividualClass(String name) {
        if (!individuals.containsKey(name)) {
            return null;
        }

        return individuals.get(name).getClass_();
    }

    /**
     * Provides the list of properties owned by a certain individual.
     * @param name Individual URI.
     * @return Vector of strings containing the URIs of the properties owned by the
     * individual.
     */
    public Vector<String> getIndividualProperties(String name) {
        if (!individuals.containsKey(name)) {
            return null;
        }

        return individuals.get(name).getProperties();
    }

    /**
     * Provides the range of a certain property owned by an individual.
     * @param name Individual URI.
     * @param property Property URI.
     * @return Range of the property from the individual. Null if the
     * individual is not part of the ontology model or does not own the property.
     */
    public String getIndividualPropertyRange(String name, String property) {
        if (!individuals.containsKey(name)) {
            return null;
        }

        return individuals.get(name).getPropertyRange(property);
    }

    /**
     * Provides the ranges of a certain property owned by an individual.
     * If whe know that the property is not multivalued, then the method
     * <code>getIndividualPropertyRange(String,String)</code> returns
     * a String instead of a List.
     * @param name Individual URI.
     * @param property Property URI.
     * @return List of ranges of the property from the individual.
     * Null if the individual is not part of the ontology model or
     * does not own the property.
     */
    public ArrayList<String> getIndividualPropertyRanges(String name, String property) {
        if (!individuals.containsKey(name)) {
            return null;
        }

        return individuals.get(name).getPropertyRanges(property);
    }

    private void addChildren(Vector<String> classes) {
        // Iterates by index over a list that grows, so children appended here are expanded too and
        // the result holds every descendant. Example: [A], where A has children B and C and B has
        // child D, becomes [A, B, C, D]. The contains check keeps entries unique, and datatype
        // entries have no children, so getChildren returns null for them.
        for (int i = 0; i < classes.size(); i++) {
            Vector<String> children = getChildren(classes.get(i));
            if (children != null) {
                for (String oneChild : children) {
                    if (!classes.contains(oneChild)) {
                        classes.add(oneChild);
                    }
                }
            }
        }
    }

    //This method assumes that both classes exist on the model
    //domainClass corresponds to property domain, rangeClass corresponds to property range
    private boolean validPropertyDomainRange(String propertyName, String domainClass, String rangeClass) {
        //Contains the property range and its children
        Vector<String> propertyRange = getPropertyRangeAndChildrenList(propertyName, domainClass);

        // The object individual's class must be one of the allowed range classes or inherit from
        // one. Example: range [Person] with subclass Student accepts an individual of class
        // Student and rejects one of class Car.
        for (String aPropertyRange : propertyRange) {
            if (inheritsFrom(rangeClass, aPropertyRange)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Return a date object and transforms it in a valid XML Schema dateTime value with the
     * yyyy-mm-ddThh:mm:ss format.
     * @param date Date object to convert.
     * @return String with the converted date.
     */
    public static String getDateTimeValue(Date date) {
        GregorianCalendar calendar = new GregorianCalendar();
        // The calendar uses the JVM default time zone, so the fields written are local time.
        calendar.setTime(date);

        return getDateTimeValue(calendar);
    }

    /**
     * Return a Gregorian calendar object and transforms it in a valid XML Schema dateTime value with the
     * yyyy-mm-ddThh:mm:ss format.
     * @param calendar Gregorian calendar object to convert.
     * @return String with the converted date.
     */
    public static String getDateTimeValue(Calendar calendar) {
        return DateTime.getFormattedCurrentDateTime(calendar, DateTime.DateTimeElement.YYYY, "-", DateTime.DateTimeElement.MM, "-", DateTime.DateTimeElement.DD, "T",
                DateTime.DateTimeElement.hh, ":", DateTime.DateTimeElement.mm, ":", DateTime.DateTimeElement.ss);
    }
}
