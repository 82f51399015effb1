package caracteresEscapeXML;

/**
 * Replaces the characters that XML reserves by their entities.
 *
 */
public class XMLScapeCharacters {

    /**
     * & must be replaced first, or the entities written after it would be escaped a second time.
     */
    public static String includeXMLScapeCharacters(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }
}
