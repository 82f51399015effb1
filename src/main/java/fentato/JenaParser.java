/*
 * Reads an ontology file twice with Jena, once as OWL and once as RDFS, builds a separate FentaTo
 * from each reading, and returns the one that holds more classes. Each pass replaces the shared
 * model field, loads the file into it, and then fills its FentaTo in a fixed order: named classes
 * with one parent each, properties with domain, range and super property, a first completeModel
 * call, individuals and their links, and, for OWL only, all-values-from restrictions. The private
 * query helpers all read whichever model was loaded last, so they are only meaningful after
 * loadOWL in the same pass. Progress messages go to the EventNotifier, and a pass that throws
 * leaves its target as an empty FentaTo.
 */
package fentato;

import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.ontology.AllValuesFromRestriction;
import com.hp.hpl.jena.ontology.DatatypeProperty;
import com.hp.hpl.jena.ontology.Individual;
import com.hp.hpl.jena.ontology.ObjectProperty;
import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.ontology.OntProperty;
import com.hp.hpl.jena.ontology.Profile;
import com.hp.hpl.jena.ontology.Restriction;
import com.hp.hpl.jena.ontology.UnionClass;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFList;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

/*
 * Class used to parse files using the Jena components
 */
class JenaParser{

    
    /**
     * Datatype URIs; the five from XSDLinkURI onward are turned into resources of the current
     * model each time createOWLModel or createRDFSModel builds a model.
     */
    public static final String XSDStringURI = "http://www.w3.org/2001/XMLSchema#string";
    public static final String XSDIntegerURI = "http://www.w3.org/2001/XMLSchema#int";
    public static final String XSDDecimalURI = "http://www.w3.org/2001/XMLSchema#decimal";
    public static final String XSDRealURI = "http://www.w3.org/2001/XMLSchema#real";
    public static final String XSDLinkURI = "http://datatypes.example#link";
    public static final String XSDLongTextURI = "http://datatypes.example#longText";
    public static final String XSDLongOnlyOutStringURI = 
                                        "http://datatypes.example#longOnlyOutString";
    public static final String XSDOnlyOutStringURI = 
                                        "http://datatypes.example#onlyOutString";
    public static final String XSDComboBoxURI = "http://datatypes.example#comboBox";
    
    
    public static final String XSDStringLocal = "string";
    public static final String XSDIntegerLocal =  "integer";
    public static final String XSDDecimalLocal = "decimal";
    public static final String XSDRealLocal = "real";
    public static final String XSDFloatLocal = "float";
    public static final String XSDLinkLocal = "link";
    public static final String XSDLongTextLocal = "longText";
    public static final String XSDLongOnlyOutStringLocal = "longOnlyOutString";
    public static final String XSDOnlyOutStringLocal = 
                                                "onlyOutString";
    public static final String XSDComboBoxLocal = "comboBox";
    
    public XSDDatatype xsdString;
    public XSDDatatype xsdInteger;
    public XSDDatatype xsdDecimal;
    protected XSDDatatype xsdReal;
    protected XSDDatatype damlUniqueProperty;
    /**
     * These resources are recreated on every model build, so they always belong to the model of
     * the most recent pass.
     */
    protected Resource xsdLink;
    protected Resource xsdLongText;
    protected Resource xsdLongOnlyOutString;
    protected Resource xsdOnlyOutString;
    protected Resource xsdComboBox;
    /**
     * One target per interpretation of the file; parse resets a target to a fresh FentaTo when its
     * pass throws, and returns one of the two.
     */
    private FentaTo fentaToOWL = new FentaTo();
    private FentaTo fentaToRDFS = new FentaTo();
    /**
     * Replaced by each create*Model call; every query helper below reads this field, so it
     * reflects the pass that ran last.
     */
    private OntModel model;
    /**
     * Receives the progress messages sent by parse.
     */
    private EventNotifier eventNotifier;
    
    
     public JenaParser(EventNotifier eventNotifier) {
         this.eventNotifier = eventNotifier;
    }

    
    /**
     * Runs the OWL pass and then the RDFS pass on the same file and keeps the richer result, e.g.
     * 12 OWL classes against 10 RDFS classes picks OWL; a tie picks RDFS. If the OWL pass fails,
     * its target is empty with 0 classes, so RDFS wins. If only the RDFS pass fails, OWL wins only
     * when it found at least one class.
     */
    public FentaTo parse(String path){
        eventNotifier.notifyEvent("parsing file...");
        RuntimeException owlError = null;
        try{
            parseOWL(path);
        }catch(RuntimeException e){
            owlError = e;
            // Discards whatever the failed pass had partly added, so the class count comparison
            // below sees 0 for it.
            fentaToOWL = new FentaTo();
        }
        try{
            parseRDFS(path);
        }catch(RuntimeException e){
            // The OWL error is rethrown only when both passes fail; an RDFS failure on its own is
            // swallowed.
            if(owlError != null){
                throw owlError;
            }
            fentaToRDFS = new FentaTo();
        }
            
        FentaTo finalModel;
        if(fentaToOWL.getRDFClassesCount() > fentaToRDFS.getRDFClassesCount()){
            finalModel = fentaToOWL;
            eventNotifier.notifyEvent("parsed as OWL file");
        }
        else{
            finalModel = fentaToRDFS;
            eventNotifier.notifyEvent("parsed as RDFS file");
        }
        // completeModel runs a second time on the chosen model, so it also sees the individuals
        // and restrictions that were added after the first call inside createFentaToOWL or
        // createFentaToRDFS.
        finalModel.completeModel();
        eventNotifier.notifyEvent("model complete!");
        return finalModel;
    }
     
     
    /**
     * The order matters: the model must exist before the file is read into it, and the file must
     * be read before the helpers query it.
     */
    private FentaTo parseOWL(String path){
        
        createOWLModel();
        loadOWL(path);
        createFentaToOWL();
        return fentaToOWL;
    }
    
    /**
     * Uses the same loader as the OWL pass; only the model spec differs, so the file is read a
     * second time into a fresh RDFS model.
     */
    private FentaTo parseRDFS(String path){
        
        createRDFSModel();
        loadOWL(path);
        createFentaToRDFS();
        return fentaToRDFS;
    }
    
    
    
     
    /**
     * OWL_MEM is an in-memory OWL model without inference, so only statements written in the file
     * are listed.
     */
    private void createOWLModel(){

        model = ModelFactory.createOntologyModel( OntModelSpec.OWL_MEM );
        
        xsdLink = model.createResource(XSDLinkURI);
        xsdLongText = model.createResource(XSDLongTextURI);
        xsdOnlyOutString = model.createResource(XSDOnlyOutStringURI);
        xsdLongOnlyOutString = model.createResource(XSDLongOnlyOutStringURI);
        xsdComboBox = model.createResource(XSDComboBoxURI);
    }
    private void createRDFSModel(){

        // RDFS_MEM gives an in-memory model that uses the RDFS profile and no inference.
        model = ModelFactory.createOntologyModel( OntModelSpec.RDFS_MEM );
        xsdLink = model.createResource(XSDLinkURI);
        xsdLongText = model.createResource(XSDLongTextURI);
        xsdOnlyOutString = model.createResource(XSDOnlyOutStringURI);
        xsdLongOnlyOutString = model.createResource(XSDLongOnlyOutStringURI);
        xsdComboBox = model.createResource(XSDComboBoxURI);
    }
    
    
    
    
    /**
     * Jena's read with a null base reads the stream as RDF/XML; try-with-resources closes the
     * stream even when parsing throws.
     */
    private void loadOWL(String path){
        
        try (FileInputStream fis = new FileInputStream(new File(path))) {
            model.read(fis, null);
        } catch (IOException ex) {
            // Wrapping makes the failure a RuntimeException, so parse can catch it and fall back
            // to the other pass.
            throw new IllegalArgumentException(ex);
        }
        
    }
    
    
    /*
     * OWL file using FentaTo
     */
    private void createFentaToOWL(){
        
        // Classes go in first so that properties, individuals and restrictions added later can
        // refer to class URIs already known to fentaToOWL.
        createClasses(fentaToOWL);
        createObjectPropertiesOWL();
        // This call sees only classes and properties; individuals and restrictions come after it
        // and are covered by the second completeModel call in parse.
        fentaToOWL.completeModel();
        createIndividualsOWL(fentaToOWL);
        createAllValuesFromRestriction(fentaToOWL);
    }
    
    /*
     * RDFS file using FentaTo
     */
    private void createFentaToRDFS(){
        
        // Same order as the OWL pass but without restriction handling, and individuals get only
        // object links, not literal values.
        createClasses(fentaToRDFS);
        createObjectPropertiesRDFS();
        fentaToRDFS.completeModel();
        createIndividualsRDFS(fentaToRDFS);
    }
    
     /**
      * Adds every named class with at most one parent. For example, a class declared under both
      * Animal and Pet is stored with whichever of the two listSuperClasses returns first, and a
      * class with no named superclass is stored with a null parent.
      */
     private void createClasses(FentaTo fentaTo){
        Vector<String> classesVector = getClassesOWLURIs();
        for (String classesUri : classesVector) {
            // The URI comes from listNamedClasses on the same model, so the lookup inside
            // getParentsURIByURI finds the class.
            Vector<String> parents = getParentsURIByURI(classesUri);
            String parentURI;
            if(parents.size() > 0){
                if(parents.size() >1){
                    
                }
                // only the first parent is kept
                parentURI=parents.get(0);
                
                fentaTo.addRDFClass(classesUri, parentURI);
            }
            else{
                fentaTo.addRDFClass(classesUri, null);
            }
        }
        
    }
    
    
    /**
     * Each listing is passed in turn, so a property that is, say, both functional and an object
     * property reaches addProperty once per listing it appears in; this code does no
     * de-duplication.
     */
    private void createObjectPropertiesOWL(){
        createPropertiesAuxOWL(model.listFunctionalProperties(), fentaToOWL);
        createPropertiesAuxOWL(model.listInverseFunctionalProperties(), fentaToOWL);
        createPropertiesAuxOWL(model.listTransitiveProperties(), fentaToOWL);
        createPropertiesAuxOWL(model.listSymmetricProperties(), fentaToOWL);
        createPropertiesAuxOWL(model.listOntProperties(), fentaToOWL);
        createPropertiesAuxOWL(model.listObjectProperties(), fentaToOWL);
        createPropertiesAuxOWL(model.listDatatypeProperties(), fentaToOWL);
        
    }
    
    private void createObjectPropertiesRDFS(){
        createPropertiesAuxRDFS(model.listOntProperties(), fentaToRDFS);

    }
    
    
    /**
     * For each listed property, passes its URI, its domain and range class URIs (with OWL unions
     * expanded) and one super property URI, or null when it has none.
     */
    private void createPropertiesAuxOWL(Iterator it, FentaTo fentaTo){
        
        while(it.hasNext()){
            OntProperty ontProperty = (OntProperty) it.next();
            String ontPropertyURI = ontProperty.getURI();
            Vector<String> domain = getPropertyDomainClassesOWL(ontProperty);
            Vector<String> range = getPropertyRangeClassesOWL(ontProperty);
            // Jena's getSuperProperty returns a single super property, so when several are
            // declared only one of them is recorded.
            OntProperty parentOntProperty = ontProperty.getSuperProperty();
            String parentURI = null;
            if(parentOntProperty != null){
                parentURI = parentOntProperty.getURI();
            }
            fentaTo.addProperty(ontPropertyURI, domain,
                                          range, parentURI);
        }
    }
    
    private void createPropertiesAuxRDFS(Iterator it, FentaTo fentaTo){
        
        while(it.hasNext()){
            OntProperty ontProperty = (OntProperty) it.next();
            String ontPropertyURI = ontProperty.getURI();
            Vector<String> domain = getPropertyDomainClassesRDFS(ontProperty);
            Vector<String> range = getPropertyRangeClassesRDFS(ontProperty);
            OntProperty parentOntProperty = ontProperty.getSuperProperty();
            String parentURI = null;
            if(parentOntProperty != null){
                parentURI = parentOntProperty.getURI();
            }
            fentaTo.addProperty(ontPropertyURI, domain,
                                          range, parentURI);
        }
    }
    
    /**
     * Uses two passes so that every individual is registered before any link between individuals
     * is added, even when a link points to an individual that comes later in the list.
     */
    private void createIndividualsOWL(FentaTo fentaTo){
        Vector<Individual> individualList = getIndividuals();
        
        for(Individual individual : individualList){
            String individualURI = individual.getURI();
            int index = individualURI.indexOf('#');
            String individualName = individualURI.substring(index+1);
            // getRDFType yields one type, so an individual with several rdf:type statements is
            // filed under only one class.
            Resource classResource = individual.getRDFType();
            String classURI = classResource.getURI();
            fentaTo.addIndividual(individualName, classURI);
        }
        
        // The same name derivation has to be repeated here because addIndividualPropertiesOWL
        // matches individuals by these local names.
        for(Individual individual : individualList){
            String individualURI = individual.getURI();
            int index = individualURI.indexOf('#');
            String individualName = individualURI.substring(index+1);
            addIndividualPropertiesOWL(individualURI, individualName);
        }
    }
    
    /**
     * Same two-pass scheme as createIndividualsOWL, but links are read only through
     * listOntProperties and datatype values are not read at all.
     */
    private void createIndividualsRDFS(FentaTo fentaTo){
        Vector<Individual> individualList = getIndividuals();
        
        for (Individual individual :individualList) {
            String individualURI = individual.getURI();
            int index = individualURI.indexOf('#');
            String individualName = individualURI.substring(index+1);
            Resource classResource = individual.getRDFType();
            String classURI = classResource.getURI();
            fentaTo.addIndividual(individualName, classURI);
        }
        
        for (Individual individual :individualList) {
            String individualURI = individual.getURI();
            int index = individualURI.indexOf('#');
            String individualName = individualURI.substring(index+1);
            addIndividualPropertiesRDFS(individualURI, individualName);
        }
    }

    
    /**
     * Resolves the individual again from its URI and collects its links through every OWL property
     * listing, then collects literal values separately. A property that appears in several
     * listings is scanned once for each listing, so the same link can be added more than once.
     */
    private void addIndividualPropertiesOWL(
                            String individualURI, String individualName){
        
       Individual individual =
               (Individual) getFromURI(individualURI, Individual.class);
       // getIndividual returns null when the URI is not an individual in the model; in that case
       // nothing is added.
       if(individual != null){
           Iterator itProps = model.listOntProperties();
           addIndividualPropertiesAux(fentaToOWL, individual, individualName, itProps);
           itProps = model.listObjectProperties();
           addIndividualPropertiesAux(fentaToOWL, individual, individualName, itProps);
           itProps = model.listFunctionalProperties();
           addIndividualPropertiesAux(fentaToOWL, individual, individualName, itProps);
           itProps = model.listInverseFunctionalProperties();
           addIndividualPropertiesAux(fentaToOWL, individual, individualName, itProps);
           itProps = model.listTransitiveProperties();
           addIndividualPropertiesAux(fentaToOWL, individual, individualName, itProps);
           itProps = model.listSymmetricProperties();
           addIndividualPropertiesAux(fentaToOWL, individual, individualName, itProps);
           
           //add Datatypeproperties
           itProps = model.listDatatypeProperties();
           // Literal values are written straight into fentaToOWL, whatever target the caller was
           // filling.
           addIndividualDatatypePropertiesAux(individual, individualName, itProps);
        }
    }
    
    private void addIndividualPropertiesRDFS(
                            String individualURI, String individualName){
        
        Individual individual =
               (Individual) getFromURI(individualURI, Individual.class);
        if(individual != null){
            Iterator itProps = model.listOntProperties();
            addIndividualPropertiesAux(fentaToRDFS, individual, individualName, itProps);
        }
    }
    
    /**
     * For each property and each of its values on the individual, adds a link from individualName
     * to the value's local name under the property URI.
     */
    private void addIndividualPropertiesAux(FentaTo fentaTo, Individual individual, 
                            String individualName, Iterator it){
        while(it.hasNext()){
               Property prop = (Property)it.next();
               String propertyURI = prop.getURI();
               Iterator it2 = individual.listPropertyValues(prop);
               while (it2.hasNext())
               {
                   RDFNode p = (RDFNode)it2.next();
                   // Literals and blank nodes are skipped; only named resources that Jena can view
                   // as individuals become links.
                   if(p.canAs(Individual.class) && p.isURIResource()){
                       Individual individualRange = 
                                           p.as(Individual.class);
                       String individualRangeURI = 
                                           individualRange.getURI();
                       int index = individualRangeURI.indexOf('#');
                       // Same '#' rule as for individual names, so links line up with the names
                       // given to addIndividual.
                       String individualRangeName = individualRangeURI.substring(index+1);
                       fentaTo.addPropertyToIndividual(individualName, 
                                                  individualRangeName, propertyURI);
                   }
               }
           }
        
    }
    
    
    
    /**
     * Reads the literal values of the individual's datatype properties and stores each one's
     * string as the link target, e.g. age 42 gives the pair (individualName, "42", ageURI).
     */
    private void addIndividualDatatypePropertiesAux(Individual individual, 
                            String individualName, Iterator it){
        while(it.hasNext()){
               Property prop = (Property)it.next();
               String propertyURI = prop.getURI();
               Iterator it2 = individual.listPropertyValues(prop);
               while (it2.hasNext())
               {
                   RDFNode p = (RDFNode)it2.next();
                   // Resource values are skipped here; they are handled by
                   // addIndividualPropertiesAux.
                   if(p.canAs(Literal.class)){
                       Literal literalRange = 
                                           p.as(Literal.class);
                       // getString returns the literal's lexical form, so typed values such as
                       // numbers are stored as text.
                       String literalName = literalRange.getString();
                       fentaToOWL.addPropertyToIndividual(individualName, 
                                                  literalName, propertyURI);
                   }
               }
           }
        
    }
    
    
    
    /**
     * Copies each [subclass, property, filler] triple from getAllValuesFromRestrictions into the
     * given FentaTo; the parameter hides the field of the same name.
     */
    private void createAllValuesFromRestriction(FentaTo fentaToOWL){
        Vector<Vector<String>> allValuesFromRestrictions =
                                        getAllValuesFromRestrictions();
        for (Vector<String> restriction : allValuesFromRestrictions) {
            fentaToOWL.addAllValuesFromRestriction(restriction);
        }
        
    }
    
    /**
     * Looks up a URI in the current model by the requested Jena type. OntClass, OntProperty,
     * ObjectProperty and DatatypeProperty use their matching typed getter; Individual, UnionClass,
     * Property and Profile all resolve through getIndividual; any other type gives null.
     */
    private RDFNode getFromURI(String URI, Class classType){
        if(classType.equals(OntClass.class)){
            return model.getOntClass(URI);
        }
        if(classType.equals(OntProperty.class)){
            return model.getOntProperty(URI);
        }
        if(classType.equals(ObjectProperty.class)){
            return model.getObjectProperty(URI);
        }
        if(classType.equals(DatatypeProperty.class)){
            return model.getDatatypeProperty(URI);
        }
        // getIndividual returns null when no individual has this URI, which the callers check
        // before use.
        if(classType.equals(Individual.class)){
            return model.getIndividual(URI);
        }
        if(classType.equals(UnionClass.class)){
            return model.getIndividual(URI);
        }
        if(classType.equals(Property.class)){
            return model.getIndividual(URI);
        }
        if(classType.equals(Profile.class)){
            return model.getIndividual(URI);
        }
        // Reached for any class not listed above.
        return null;
    }
    
    
    
    /**
     * Anonymous classes have no URI and are left out, so only named classes are returned.
     */
    private Vector<String> getClassesOWLURIs(){
        Iterator it = model.listNamedClasses();
        Vector<String> classVector = new Vector<String>();
        while( it.hasNext() )
        {
            OntClass c = (OntClass) it.next();
            String uri = c.getURI();
            
            if(uri !=null){
                classVector.add(uri);
            }
        } 
        return classVector;
    }
    
    /**
     * Same listing and filter as getClassesOWLURIs, read from the current model.
     */
    private Vector<String> getClassesRDFSURIs(){
        Iterator it = model.listNamedClasses();
        Vector<String> classVector = new Vector<String>();
        while( it.hasNext() )
        {
            OntClass c = (OntClass) it.next();
            String uri = c.getURI();
            if(uri !=null){
                classVector.add(uri);
            }
        } 
        return classVector;
    }
    
    
    
    
    /**
     * The class must exist in the current model, because the lookup result is used without a null
     * check. Anonymous superclasses, such as restrictions, have a null URI and are dropped, so the
     * result holds only named parents.
     */
    private Vector<String> getParentsURIByURI(String classURI){
        OntClass ontClass =
                            (OntClass) getFromURI(classURI, OntClass.class);
        Iterator it = ontClass.listSuperClasses();
        Vector<String> classVector = new Vector<String>();
        while( it.hasNext() )
        {
            
            OntClass c = (OntClass) it.next();
            String uri = c.getURI();
            if(uri !=null){
                classVector.add(uri);
            }
        } 
        return classVector;
    }
    
    
    /**
     * Returns the URIs of declared properties of the class that Jena can view as object
     * properties, or an empty vector when the URI names no class in the model.
     */
    private Vector<String> getObjectPropertiesURIsFromURI(String classURI){
        
        Vector<String> propVector = new Vector<String>();
        
        OntClass c = (OntClass) getFromURI(classURI, OntClass.class);
        if(c != null){
            Iterator it = c.listDeclaredProperties();

            while (it.hasNext())
            { 
               RDFNode p = (RDFNode)it.next();
               if(p.canAs(ObjectProperty.class)){
                   ObjectProperty obj = p.as(ObjectProperty.class);
                   propVector.add(obj.getURI());
               }
            }
        }
        return propVector;
    }
    
    /**
     * Collects the URIs of the individual's property values, not of the properties. The first loop
     * keeps values that can be viewed as object properties, the second keeps values that can be
     * viewed as individuals. The result is empty when the URI names no individual.
     */
    private Vector<String> getObjectPropertiesURIsFromURIForIndividual(String individualURI){
        
        Vector<String> propVector = new Vector<String>();
        
        Individual individual = 
                (Individual) getFromURI(individualURI, Individual.class);
        if(individual != null){
            Iterator itProps = model.listOntProperties();
            while(itProps.hasNext()){
                Property prop = (Property)itProps.next();
                Iterator it = individual.listPropertyValues(prop);
                while (it.hasNext()) 
                {
                    RDFNode p = (RDFNode)it.next();
                    // Values taken from listOntProperties pass this check only when Jena can view
                    // the value itself as an ObjectProperty.
                    if(p.canAs(ObjectProperty.class)){
                        ObjectProperty obj = p.as(ObjectProperty.class);
                        propVector.add(obj.getURI());
                    }
                }
            }
            itProps = model.listObjectProperties();
            while(itProps.hasNext()){
                Property prop = (Property)itProps.next();
                Iterator it = individual.listPropertyValues(prop);
                while (it.hasNext()) 
                {
                    RDFNode p = (RDFNode)it.next();
                    // Values reached through listObjectProperties are added when they can be
                    // viewed as individuals; a value found by both loops is added twice.
                    if(p.canAs(Individual.class)){
                        Individual obj = p.as(Individual.class);
                        propVector.add(obj.getURI());
                    }
                }
            }
        }
        return propVector;
    }
    
    /**
     * Same as getObjectPropertiesURIsFromURI, but keeps the declared properties that Jena can view
     * as datatype properties.
     */
    private Vector<String> getDatatypePropertiesURIsFromURI(String classURI){
        
        Vector<String> propVector = new Vector<String>();
        
        OntClass c = (OntClass) getFromURI(classURI, OntClass.class);
        if(c != null){
            Iterator it = c.listDeclaredProperties();

            while (it.hasNext()) 
            {
               RDFNode p = (RDFNode)it.next();
               if(p.canAs(DatatypeProperty.class)){
                   DatatypeProperty dtp = p.as(DatatypeProperty.class);
                   propVector.add(dtp.getURI());
               }
            }
        }
        return propVector;
    }
    
    
    
    
    /**
     * Anonymous individuals have a null URI and are left out, since later steps derive names from
     * the URI.
     */
    private Vector<Individual> getIndividuals(){
        Iterator it = model.listIndividuals();
        Vector<Individual> individualVector = new Vector<Individual>();
        while( it.hasNext() )
        {
            Individual individual = (Individual) it.next();
            if(individual.getURI() != null){
                individualVector.add(individual);
            }
        } 
        return individualVector;
    }
    
    /**
     * Returns range class URIs and expands an anonymous union one level, e.g. a range
     * unionOf(City, Town) gives [City, Town]. Other anonymous ranges, such as intersections or
     * restrictions, add nothing.
     */
    private Vector<String> getPropertyRangeClassesOWL(OntProperty ontProperty){
        Vector<String> classVector = new Vector<String>();
        Iterator it = ontProperty.listRange();
        while( it.hasNext() )
        {   
            OntClass ontClass =  (OntClass)it.next();
            String uri = ontClass.getURI();
            // Only union operands that Jena can view as OntClass are added.
            if(uri == null && ontClass.isUnionClass()){
                UnionClass unionClass = ontClass.asUnionClass();
                RDFList rdfList = unionClass.getOperands();
                for (int i = 0; i < rdfList.size(); i++) {
                    RDFNode rdfNode = rdfList.get(i);
                    
                    if(rdfNode.canAs(OntClass.class)){
                        OntClass unionClassNode = rdfNode.as(OntClass.class);
                        String uriUnion = unionClassNode.getURI();
                        classVector.add(uriUnion);
                    }
                }
            }
            else if(uri !=null){
                classVector.add(ontClass.getURI());
            }
        } 
        
        return classVector;
    }
    
    /**
     * Named range classes only; anonymous ranges, unions included, are skipped in the RDFS pass.
     */
    private Vector<String> getPropertyRangeClassesRDFS(OntProperty ontProperty){
        Vector<String> classVector = new Vector<String>();
        Iterator it = ontProperty.listRange();
        while( it.hasNext() )
        {   
            OntClass ontClass =  (OntClass)it.next();
            String uri = ontClass.getURI();
            
            if(uri !=null){
                classVector.add(ontClass.getURI());
            }
        } 
        return classVector;
    }
    
    
    
    
    /**
     * Domain counterpart of getPropertyRangeClassesOWL, with the same one-level union expansion,
     * e.g. domain unionOf(Car, Bike) gives [Car, Bike].
     */
    private Vector<String> getPropertyDomainClassesOWL(OntProperty ontProperty){
        Vector<String> classVector = new Vector<String>();
        Iterator it = ontProperty.listDomain();
        while( it.hasNext() )
        {   
            OntClass ontClass =  (OntClass)it.next();
            String uri = ontClass.getURI();
            if(uri == null && ontClass.isUnionClass()){
                UnionClass unionClass = ontClass.asUnionClass();
                RDFList rdfList = unionClass.getOperands();
                for (int i = 0; i < rdfList.size(); i++) {
                    RDFNode rdfNode = rdfList.get(i);
                    
                    if(rdfNode.canAs(OntClass.class)){
                        OntClass unionClassNode = rdfNode.as(OntClass.class);
                        String uriUnion = unionClassNode.getURI();
                        classVector.add(uriUnion);
                    }
                }
            }
            else if(uri !=null){
                classVector.add(ontClass.getURI());
            }
        } 
        return classVector;
    }
    
    /**
     * Named domain classes only; anonymous domains are skipped.
     */
    private Vector<String> getPropertyDomainClassesRDFS(OntProperty ontProperty){
        Vector<String> classVector = new Vector<String>();
        Iterator it = ontProperty.listDomain();
        while( it.hasNext() )
        {   
            OntClass ontClass =  (OntClass)it.next();
            String uri = ontClass.getURI();
            if(uri !=null){
                classVector.add(ontClass.getURI());
            }
        } 
        return classVector;
    }
    
    
    /**
     * Builds one three-element vector per all-values-from restriction, in the order subclass URI,
     * property URI, filler URI. For example, Person subClassOf (hasPet allValuesFrom Dog) gives
     * [Person, hasPet, Dog]. Other kinds of restriction are listed but not added.
     */
    private Vector<Vector<String>> getAllValuesFromRestrictions(){
	Iterator it = model.listRestrictions();
	Vector<Vector<String>> res = new Vector<Vector<String>>();
	while (it.hasNext()) {
            Restriction restriction = (Restriction) it.next();
            Vector<String> newAVFRestriction = new Vector<String>();
            // The vector created above is added to res only in this branch.
            if (restriction.isAllValuesFromRestriction()) {
                    AllValuesFromRestriction avfRestriction = restriction
                                    .asAllValuesFromRestriction();
                    // getSubClass returns one subclass of the restriction, so a restriction shared
                    // by several classes yields a single triple, and an anonymous subclass gives a
                    // null first element.
                    String domain = avfRestriction.getSubClass().getURI();
                    String restrictedProperty = avfRestriction.getOnProperty()
                                    .getURI();
                    String range = avfRestriction.getAllValuesFrom().getURI();
                    newAVFRestriction.add(domain);
                    newAVFRestriction.add(restrictedProperty);
                    newAVFRestriction.add(range);
                    res.add(newAVFRestriction);

            }
	}
	return res;
    }
    
    
    
    
    
}
