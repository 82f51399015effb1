package fentato;

import java.util.ArrayList;

/**
 * A tag holds either text or child tags. Each of the two setters below clears the other, and clone
 * copies the whole tree.
 */
public class XMLTag implements Cloneable {

  private String tagID;
  private ArrayList<XMLAttribute> attributeList;
  private String pcDATA;
  private ArrayList<XMLTag> internalXmlTags;

  public XMLTag(String tagID) {
    this.tagID = tagID;
    this.attributeList = new ArrayList<>();
    this.pcDATA = null;
    this.internalXmlTags = new ArrayList<>();
  }


  public void addAttribute(XMLAttribute attribute) {
    this.attributeList.add(attribute);
  }

  /**
   * Setting text, even null or empty, drops every child tag.
   */
  public void setPcDATA(String pcDATA) {
    this.pcDATA = pcDATA;
    this.internalXmlTags.clear();
  }

  /**
   * Adding a child discards any text, so a tag never ends up with both through these methods.
   */
  public void addInternalXmlTag(XMLTag internalXmlTag) {
    this.internalXmlTags.add(internalXmlTag);
    this.pcDATA = null;
  }


  public String getTagID() {
    return tagID;
  }

  public ArrayList<XMLAttribute> getAttributeList() {
    return this.attributeList;
  }

  public String getPcDATA() {
    return pcDATA;
  }

  /**
   * This returns the live list. Adding through it does not clear pcDATA, so use addInternalXmlTag
   * instead.
   */
  public ArrayList<XMLTag> getInternalXmlTags() {
    return internalXmlTags;
  }



  public boolean hasAnyData() {
    return hasPcData() || hasInternalTags();
  }

  /**
   * An empty string counts as no text.
   */
  public boolean hasPcData() {
    return pcDATA!=null && !pcDATA.isEmpty();
  }

  public boolean hasInternalTags() {
    return !internalXmlTags.isEmpty();
  }


  /**
   * This is a deep copy: attributes and child tags are cloned recursively. The tagID and pcDATA
   * strings are shared, which is harmless because strings are immutable.
   */
  @Override
  public XMLTag clone() throws CloneNotSupportedException {
    XMLTag newXMLTag;

    // Copia de todos los datos (atributos primitivos) -> pcDATA
    newXMLTag = (XMLTag)super.clone();
    // Crear la lista de atributos para el nuevo objeto
    newXMLTag.attributeList = new ArrayList<>();

    // Clonar cada uno de los atributos y registrarlos en la lista
    for (XMLAttribute xmlAttribute : this.attributeList) {
      // El propio atributo realiza el clone
      XMLAttribute newXMLAttribute = xmlAttribute.clone();

      // Para cada atributo agregarlo a la lista
      newXMLTag.attributeList.add(newXMLAttribute);
    }


    // Crear la lista de etiquetas para el nuevo objeto
    newXMLTag.internalXmlTags = new ArrayList<>();

    // Clonar cada una de las etiquetas internas y registrarlas en la lista
    for (XMLTag internalXmlTag : internalXmlTags) {
      // La propia etiqueta realiza el clone
      XMLTag newXMLTagInt = internalXmlTag.clone();

      // Para cada etiqueta agregarla a la lista
      newXMLTag.internalXmlTags.add(newXMLTagInt);
    }

    // Devolvemos el clon
    return newXMLTag;
  }

}
