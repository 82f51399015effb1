package fentato;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Class that stores a model for one RDFClass.
 */
class RDFClassBasicModel implements Cloneable, Serializable {

    /**
     * Id of this RDFClass.
     */
    private String id;
    
    /**
     * Identifier of its parent, if any, null otherwise.
     */
    private String subclassOf;
    
    /**
     * All the properties that have this RDFClass as domain.
     */
    private Vector<String> properties;
    
    /**
     * The <code>allValuesFrom</code> restrictions this RDFClass has in its properties,
     * keyed by the restricted property.
     */
    private Map<String, String> allValuesFromRestrictions;

    /**
     *
     * Sets the identifier of this RDFClass and its parent, and prepares
     * the class to store its properties and all the
     * restrictions that it might have.
     * 
     * @param id	The identifier of this RDFClass, including the vocabulary.
     * @param subclassOf	The identifier of its parent, if any (different from Thing), including the vocabulary. 
     * 	   Null otherwise.
     */
    public RDFClassBasicModel(String id, String subclassOf) 
    {
        // subclassOf stays null when the class has no parent other than Thing.
        this.id = id;
        this.subclassOf = subclassOf;
        properties = new Vector<String>();
        // One entry per property; a later restriction on the same property replaces the earlier
        // one.
        allValuesFromRestrictions = new HashMap<String, String>();
    }

    
    /**
     * Returns the identifier of this RDFClass, including the vocabulary.
     * 
     * @return	The identifier of this RDFClass, including the vocabulary.
     */
    public String getId() {
        return id;
    }

    
    /**
     * Returns the identifier of its parent, if any, including the vocabulary.
     * 
     * @return The identifier of its parent, if any, including the vocabulary.
     */
    public String getSubclassOf() {
        return subclassOf;
    }
    
    /**
     * Removes parent information of this RDFClass.
     */
    void eraseSubclassOf() 
    {
        subclassOf = null;
    }

    
    /**
     * Adds <code>property</code> to the set of properties of this RDFClass.
     * 
     * @param property	The RDFProperty's identifier.
     */
    void addProperty(String property) {
        // Duplicates are not filtered; adding the same property twice lists it twice.
        properties.add(property);
    }

    
    /**
     * Returns a copy of all the properties that have this RDFClass as its domain.
     * 
     * @return Properties that have this RDFClass as its domain; empty if there
     *         	are none.
     */
    Vector<String> getProperties() {
    	// Returns a fresh vector so callers cannot change this class's property list through it.
    	Vector<String> res = new Vector<String>();
    	res.addAll(properties);
    	return res;
    }

    
    
    
    /* These methods store and give access to the allValuesFrom restrictions
     * a class has.
     */
    
    /**
     * We add the restriction class of the RDFProperty <code>restrictedProperty</code>,
     * <code>newRange</code>.
     * 
     * @param restrictedProperty  Property that is restricted.
     * @param newRange Class generated as restriction for <code>restrictedProperty</code>.
     */
    void addAllValuesFromRestriction(String restrictedProperty, String newRange) {
        // Replaces any restriction already stored for restrictedProperty.
        allValuesFromRestrictions.put(restrictedProperty, newRange);
    }

    /**
     * Returns true if the property passed as parameter was restricted
     * in this class.
     * 
     * @param property  Property that will be checked.
     * @return True if the property passed as parameter was restricted
     *          in this class, False otherwise.
     */
    boolean isAllValuesFromRestrictedPropery(String property) 
    {
        // Use this to tell an unrestricted property from a restricted one, since
        // getAllValuesFromRestriction returns null for both a missing key and a null value.
        return allValuesFromRestrictions.containsKey(property);
    }

    /**
     * Returns the restriction class for the property <code>restrictedProperty</code>.
     * 
     * @param restrictedProperty    Property whose restriction is of interest.
     * @return                      Restriction class for that property.
     */
    String getAllValuesFromRestriction(String restrictedProperty) 
    {
        // Returns null when restrictedProperty has no allValuesFrom restriction here.
        return allValuesFromRestrictions.get(restrictedProperty);
    }
    
    
    
    
    /**
     * Overrides the clone method of the Object class.
     * Clones the properties Vector that stores all the RDFProperty's identifiers
     * such that this RDFClass has them set as their domains, and the
     * allValuesFrom restrictions of this RDFClass. 
     * 
     * @return  A copy of the RDFClass where it was called.
     * @throws java.lang.CloneNotSupportedException
     */
    @Override
    protected Object clone() throws CloneNotSupportedException 
    {
        // super.clone copies fields shallowly, so the clone would share the vector and map with
        // this object. Both are replaced below so that changing one copy leaves the other
        // unchanged. id and subclassOf can stay shared because String is immutable.
        RDFClassBasicModel res = (RDFClassBasicModel) super.clone();

        // we clone our properties
        res.properties = new Vector<String>();
        res.properties.addAll(properties);
        // The new map holds the same String keys and values, which is enough because they are
        // immutable.
        res.allValuesFromRestrictions = new HashMap<String, String>(allValuesFromRestrictions);

        return res;
    }

    
}
