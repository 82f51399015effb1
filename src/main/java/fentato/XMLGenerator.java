package fentato;

import caracteresEscapeXML.XMLScapeCharacters;

import java.io.PrintStream;

/**
 * Class that generates an xml structure in a output stream used for 
 * writing it in a file, for example.
 *
 */
public class XMLGenerator {
    
    /**
     * Open tag character.
     */
    private static final String OPENTAG = "<";

    /**
     * Close tag character.
     */
    private static final String CLOSETAG = ">";

    /**
     * Special character that indicates that the tag has finished.
     */
    private static final String CLOSETAG_INITIALCHAR = "/";

    /**
     * String to dump initial spaces.
     */
    private static StringBuilder spacesContainer = new StringBuilder("");
   
    /**
     * Print XML heading.
     * @param xmlEncoding xml encoding. If it is null
     * the default value is that it does not specify any value.
     * @param ps Stream where to write to.
     */
    public static void printXMLHeading(PrintStream ps, String xmlEncoding) 
    {
        ps.print("<?xml version=\"1.0\"");
        if (xmlEncoding != null) 
            ps.print(" encoding=\"" + xmlEncoding + "\"");
        
        // Writes a literal "\n" rather than println, so this line always ends with LF.
        ps.print("?>\n");
    }
    
    /**
     * Method to write an xml structure to the printstream (any file)
     * 
     * @param xmlTag Root xml.
     * @param ps PrintStream where to write the structure.
     * @param initialSpaces Number of empty spaces the main xmlTag is right startt to, before serializing it.
     * @param spacesBetweenTags Number of empty spaces that appear between  two
     * nested tags
     */
    public static void printXMLTag(PrintStream ps, XMLTag xmlTag, int initialSpaces, int spacesBetweenTags) 
    {
        // if the tag is empty;
        if (!xmlTag.hasAnyData()) {
            // A tag without data is written as a self-closing element ending in "/>".
            printInitEndTag(ps, xmlTag, initialSpaces);
        } else {
            // printInitTag writes no newline, so PcDATA follows on the same line.
            printInitTag(ps, xmlTag, initialSpaces);
            // When a tag has both PcDATA and inner tags, only the PcDATA is written.
            printTagData(ps, xmlTag, initialSpaces, spacesBetweenTags);
            // Zero indent here because printTagData has already written the indentation when there
            // are inner tags. With PcDATA, the end tag continues the same line.
            printEndTag(ps, xmlTag);
        }
    }

    /**
     * Print an empty tag.
     * 
     * @param ps OutputStream
     * @param initialSpaces Initial spaces of the tag in the output stream.
     * @param xmlTag Tag to serialize.
     */
    public static void printInitEndTag(PrintStream ps, XMLTag xmlTag, int initialSpaces){
        // print the initial space
        ps.print(spacesString(initialSpaces));
        // print the open tag
        ps.print(OPENTAG + xmlTag.getTagID());
        // print its attributes
        printAttributes(ps, xmlTag);
        // print the close of the empty tag
        ps.print(CLOSETAG_INITIALCHAR + CLOSETAG + "\n");
    }
    
    /**
     * This method prints in the printstream the xml start tag (with its attributes).
     * @param ps Stream where to write to
     * @param initialSpaces Initial spaces on each line of the xml structure.
     * @param xmlTag Tag to write.
     */
    public static void printInitTag(PrintStream ps, XMLTag xmlTag, int initialSpaces){
        // print the initial space
        ps.print(spacesString(initialSpaces));
        // print the open tag
        ps.print(OPENTAG + xmlTag.getTagID());
        // print its attributes
        printAttributes(ps, xmlTag);
        // print the close character
        ps.print(CLOSETAG);
    }
    
    /**
     * Print the end tag with zero spaces to the left.
     * @param ps Stream to print the tag to.
     * @param xmlTag Tag to include the close tag.
     */
    public static void printEndTag(PrintStream ps, XMLTag xmlTag){
        // Zero indent suits end tags that directly follow PcDATA on the same line.
        printEndTag(ps, xmlTag, 0);
    }
    
    /**
     * Print the end tag.
     * @param ps Stream to print the tag to.
     * @param xmlTag Tag to include the close tag.
     * @param initialSpaces Initial spaces.
     */
    public static void printEndTag(PrintStream ps, XMLTag xmlTag, int initialSpaces){
        // print the initial space
        ps.print(spacesString(initialSpaces));
        // print the end tag
        ps.print(OPENTAG);
        ps.print(CLOSETAG_INITIALCHAR);
        ps.print(xmlTag.getTagID());
        ps.print(CLOSETAG);
        ps.println();
    }
    
    /**
     * This method prints the attributes on a tag.
     * @param ps Stream to print to.
     * @param xmlTag Tag which contains the attributes.
     */
    private static void printAttributes(PrintStream ps, XMLTag xmlTag){
        // print the linked list of attributes
        for (XMLAttribute xmlAttribute : xmlTag.getAttributeList()) {
            ps.print(" ");
            ps.print(xmlAttribute.getAttributeName());
            // Values are wrapped in single quotes, so the escaping must cover the apostrophe.
            // Attribute names are written unescaped.
            ps.print("='");
            ps.print(XMLScapeCharacters.includeXMLScapeCharacters(xmlAttribute.getAttributeValue()));
            ps.print("'");
        }
    }
    
    /**
     * This function prints the data within a tag
     * Each of the internal pieces of data are correctly "serialized", using 
     * the specific initial spaces.
     * @param ps Stream to print to.
     * @param xmlTag Tag which contains the attributes.
     * @param initialSpaces Spaces before writing new tags.
     * @param spacesBetweenTags Inner spaces.
     */
    private static void printTagData(PrintStream ps, XMLTag xmlTag, int initialSpaces,
            int spacesBetweenTags){
        // print the parsed character data (PcDATA) if it exists
        if (xmlTag.hasPcData()) 
            ps.print(XMLScapeCharacters.includeXMLScapeCharacters(xmlTag.getPcDATA()));
        else if (xmlTag.hasInternalTags()) {
            // Ends with end-line
            ps.println();
            // print the internal tags.
            for (XMLTag internalTag : xmlTag.getInternalXmlTags()) {
                // Each nesting level adds spacesBetweenTags to the indent.
                printXMLTag(ps, internalTag, initialSpaces + spacesBetweenTags, spacesBetweenTags);
            }
            // finish with spaces
            ps.print(spacesString(initialSpaces));
        }
    }
    
    
    /**
     * Returns a string with as many blanks as number <code>spaces</code>.
     * @param spaces Number of blank spaces to generate.
     * @return String contain only blank spaces.
     */
    private static String spacesString(int spaces){
        // if the string builder is not large enough, it is increments its size     
        if (spacesContainer.length() < spaces) {
            // The shared static buffer only grows, to the largest indent ever requested, and later
            // calls reuse it. For example, asking for 8 after 4 appends 4 spaces. A negative count
            // makes substring throw.
            int oldLength = spacesContainer.length();
            for (int i=oldLength; i<spaces; i++) 
                spacesContainer.append(' ');
        }
        
        // returns the string with specified spaces
        return spacesContainer.substring(0, spaces);
    }
    

    
    
    /**
     * This method has been used to test the class
     * 
     * @param args 
     */
    public static void main(String[] args) {
        XMLTag x1 = new XMLTag("xml1");
        XMLTag x2 = new XMLTag("xml2");
        XMLTag x3 = new XMLTag("xml3");
        XMLTag x4 = new XMLTag("xml4");

        XMLAttribute a1 = new XMLAttribute("1", "uno");
        XMLAttribute a2 = new XMLAttribute("2", "dos");
        XMLAttribute a3 = new XMLAttribute("3", "tres");
        XMLAttribute a4 = new XMLAttribute("4", "cuatro");
        XMLAttribute a5 = new XMLAttribute("5", "cinco");
        XMLAttribute a6 = new XMLAttribute("6", "seis");
        XMLAttribute a7 = new XMLAttribute("7", "siete");

        x1.addAttribute(a1);
        x2.addAttribute(a2);
        x2.addAttribute(a3);
        x2.addAttribute(a4);
        x2.addAttribute(a5);
        x3.addAttribute(a6);
        x3.addAttribute(a7);

        x2.setPcDATA("pcData de x2");
        x3.setPcDATA("pcData de x3");

        x1.addInternalXmlTag(x2);
        x1.addInternalXmlTag(x3);

        // Builds a tree where x2 has both PcDATA and an inner tag.
        x2.addInternalXmlTag(x4);
    }
}
