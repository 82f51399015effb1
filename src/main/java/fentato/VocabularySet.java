package fentato;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Class that contains a list of the vocabularies of a OWL document. 
 * It includes the including source URIs.
 *
 */
public class VocabularySet implements Serializable {
  
    /**
     * HashMap from the abbreviated vocabularies to those stored in complete form in the class.
     */
    private Map<String, String> abbreviatedToValues;
    
    /**
     * HashMap from the extended vocabularies to those stored in abbreviated form in the class.
     */
    private Map<String, String> valuesToAbbreviated;

    /**
     * Count of randoms assigned vocabularies, used to generate the random names
     */
    private int randomAbbreviationCounter;

    /**
     * Constructor of the class.
     */
    public VocabularySet() {
        // The two maps are kept as inverses of each other; addVocabulary(String, String) is the
        // only method that writes to them.
        abbreviatedToValues = new HashMap<String, String>();
        valuesToAbbreviated = new HashMap<String, String>();
        randomAbbreviationCounter = 0;
    }

    /**
     * Returns if the vocabulary given as parameter is contained in the document.
     * 
     * @param vocabulary    Extended identifier of the vocabulary.
     * @return              Does the vocabulary exists?
     */
    public boolean containsVocabulary(String vocabulary) {
        // Keyed by the full vocabulary, not the abbreviation.
        return valuesToAbbreviated.containsKey(vocabulary);
    }

    
    /**
     * Add vocabulary if it does not exist.
     * The abbreviated prefix is automatically assigned.
     * The assigned prefix may cause errors if it already uses this prefix.
     * 
     * @param vocabulary    Vocabulary to add.
     */
    void addVocabulary(String vocabulary) {
        if (!valuesToAbbreviated.containsKey(vocabulary)) {
            // Only unknown vocabularies get a generated abbreviation, so repeated calls do not use
            // up counter values.
            addVocabulary(vocabulary, generateRandomAbbreviation());
        }
    }

    /**
     * Add vocabulary associated with its contracted form.
     * 
     * @param vocabulary    Extended identifier of the vocabulary to add.
     * @param abbreviation  Abbreviated vocabulary to add.
     */
    void addVocabulary(String vocabulary, String abbreviation) {
        // Both maps must be updated together so that getAbbreviated and getVocabulary stay
        // inverse.
        abbreviatedToValues.put(abbreviation, vocabulary);
        valuesToAbbreviated.put(vocabulary, abbreviation);
    }

    /**
     * Get the abbreviated value of a vocabulary.
     * 
     * @param vocabulary    Vocabulary to abbreviate.
     * @return              Abbreviation of the vocabulary if it is registered in
     *                      the current document, null otherwise.
     */
    public String getAbbreviated(String vocabulary) {
        return valuesToAbbreviated.get(vocabulary);
    }

    /**
     * Get the extended vocabulary corresponding to an abbreviated one.
     * 
     * @param abbreviated       Abbreviated vocabulary to extend.
     * @return                  Extended value of the abbreviated vocabulary if
     *                          if registered in the current document, null otherwise.
     */
    public String getVocabulary(String abbreviated) {
        return abbreviatedToValues.get(abbreviated);
    }

    /**
     * Generate a random abbreviation. For this, the counter "randomAbbreviationCounter"
     * is used which is incremented on each call to assign the previous value
     * to the vocabulary.
     * 
     * @return  Generated abbreviation.
     */
    private String generateRandomAbbreviation() {
        // Post-increment: the first call yields "vocab_0", the next "vocab_1". The counter never
        // resets, and nothing stops an explicit abbreviation with the same text.
        return "vocab_" + randomAbbreviationCounter++;
    }

    public Set<String> getAbbreviatedSet(){
        // This is the map's live key view, not a copy, and its iteration order is unspecified.
        return abbreviatedToValues.keySet();
    }
}
