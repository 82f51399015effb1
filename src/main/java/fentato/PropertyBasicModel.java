package fentato;

import java.io.Serializable;
import java.util.Vector;

/**
 * Basic model of a ObjectProperty or DatatypeProperty tag.
 *
 */
class PropertyBasicModel implements Serializable {

    /**
     * Property name.
     */
    private String name;
    /**
     * Origin classes of the property
     */
    private Vector<String> origin;
    
    /**
     * Destination classes of the property
     */
    private Vector<String> destination;
    
    /**
     * Superproperty of the property.
     */
    private String subpropertyOf;

    /**
     * Creates a PropertyBasicModel object.
     * 
     * @param name	Property name.
     * @param origin	Vector of origins.
     * @param destination	Vector of destinations.
     * @param subproperty	Superproperty of the property.
     */
    PropertyBasicModel(String name, Vector<String> origin, Vector<String> destination, String subproperty) 
    {
    	this.name = name;
    	// The vectors are kept by reference, not copied, so addDomain and addRange also change the
    	// vectors the caller passed in.
    	this.origin = origin;
    	this.destination = destination;
        this.subpropertyOf = subproperty;
    }

    /**
     * Gets property name.
     * 
     * @return	Property name.
     */
    protected String getName() {
        return name;
    }

    /**
     * Gets a copy of the domain of the property.
     * 
     * @return	Domain of the property.
     */
    protected Vector<String> getDomainList() 
    {
    	// Returns a fresh vector, so callers cannot change the stored origin through the result.
    	Vector<String> res = new Vector<String>();
    	res.addAll(origin);
        return res;
    }

    /**
     * Adds a class to the origin of this property.
     * 
     * @param domain	Class added to the domain of this property.
     */
    protected void addDomain(String domain) {
        origin.add(domain);
    }

    /**
     * Gets a copy of the range of the property.
     * 
     * @return	Range of the property.
     */
    protected Vector<String> getRangeList() 
    {
    	Vector<String> res = new Vector<String>();
    	res.addAll(destination);
        return res;
    }

    /**
     * Adds a class to the destination of this property.
     * 
     * @param range	Class added to the range of this property.
     */
    protected void addRange(String range) {
        // Duplicates are not filtered, so the same class can appear twice in the range.
        destination.add(range);
    }

    /**
     * Gets the superproperty of the property.
     * 
     * @return	Superproperty of the property.
     */
    public String getSubpropertyOf() {
    	return subpropertyOf;
    }
    
    /**
     * Removes the superproperty of the property.
     */
    protected void eraseSubpropertyOf() {
        // After this, getSubpropertyOf returns null, the same as a property that never had a
        // superproperty.
        subpropertyOf = null;
    }
}
