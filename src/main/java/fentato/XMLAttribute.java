/*
 * Name and value of an XML tag attribute, fixed at construction since there are no setters.
 */
package fentato;

/**
 * Attribute of an XML tag: a name and its value.
 *
 */
public class XMLAttribute implements Cloneable {

  private String attributeName;
  private String attributeValue;

  public XMLAttribute(String attributeName, String attributeValue) {
    this.attributeName = attributeName;
    this.attributeValue = attributeValue;
  }

  public String getAttributeName() {
    return attributeName;
  }

  public String getAttributeValue() {
    return attributeValue;
  }

  /**
   * Builds a new object from the same two strings rather than calling Object.clone.
   */
  @Override
  public XMLAttribute clone() {
    return new XMLAttribute(attributeName, attributeValue);
  }
}
