package fentato;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Basic model of an individual: its class and the values of its properties.
 *
 */
class IndividualBasicModel implements Serializable {

    /**
     * Individual name.
     */
    private String name;

    /**
     * Class of the individual.
     */
    private String className;

    /**
     * Values of each property, in the order they were added.
     */
    private Map<String, ArrayList<String>> properties;

    /**
     * Creates an IndividualBasicModel object.
     *
     * @param name	Individual name.
     * @param className	Class of the individual.
     */
    IndividualBasicModel(String name, String className) {
        this.name = name;
        this.className = className;
        // LinkedHashMap keeps the properties in the order each was first added, which is the order
        // getProperties returns.
        this.properties = new LinkedHashMap<String, ArrayList<String>>();
    }

    /**
     * Gets the class of the individual.
     *
     * @return	Class of the individual.
     */
    protected String getClass_() {
        // Named with an underscore because Object.getClass() is final and cannot be redeclared.
        return className;
    }

    /**
     * Adds a value to a property of the individual.
     *
     * @param property	Property name.
     * @param range	Value of the property.
     */
    protected void addProperty(String property, String range) {
        // A property is created with its first value. Repeated values are all kept, in the order
        // they were added.
        if (!properties.containsKey(property)) {
            properties.put(property, new ArrayList<String>());
        }
        properties.get(property).add(range);
    }

    /**
     * Gets the properties of the individual.
     *
     * @return	Vector of property names.
     */
    protected Vector<String> getProperties() {
        // A copy of the names, so changing it leaves the individual unchanged.
        return new Vector<String>(properties.keySet());
    }

    /**
     * Gets the values of a property.
     *
     * @param property	Property name.
     * @return	Values of the property.
     */
    protected ArrayList<String> getPropertyRanges(String property) {
        // An unknown property gives an empty list rather than null.
        if (!properties.containsKey(property)) {
            return new ArrayList<String>();
        }
        // A copy, so callers cannot change the stored values.
        return new ArrayList<String>(properties.get(property));
    }

    /**
     * Gets the first value of a property.
     *
     * @param property	Property name.
     * @return	First value of the property, null when it has none.
     */
    protected String getPropertyRange(String property) {
        ArrayList<String> ranges = getPropertyRanges(property);
        return ranges.isEmpty() ? null : ranges.get(0);
    }
}
