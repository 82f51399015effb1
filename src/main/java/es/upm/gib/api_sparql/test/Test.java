/*
 * Runs a small SPARQL-building sample. It defines four SPARQL SELECT texts of different shapes,
 * then builds a one-triple query with a SparqlConstructor by adding a triple pattern, then a
 * select variable, then calling generateQuery, in that order. Finally it prints a marker to
 * standard output. Nothing is shared between the query texts and the constructor; each step only
 * uses local values.
 */
package es.upm.gib.api_sparql.test;

import es.upm.gib.api_sparql.QueryException;
import es.upm.gib.api_sparql.SparqlConstructor;
import es.upm.gib.api_sparql.Triple;

/**
 * Holds only a static entry point and no state, so it runs on its own without setup.
 */
public class Test {
    /**
     * Declares QueryException so that a failure while generating the query propagates out of main
     * and ends the run before the final marker is printed.
     */
    public static void main(String[] args) throws QueryException {
        // Compact single-line query: the PREFIX declarations run together without whitespace and
        // the WHERE keyword is omitted before the brace, both of which SPARQL grammar allows.
        // Every pattern uses the same predicate, chaining var_0 to var_1 to var_2 to var_3 to
        // var_4 to var_7, with a side branch var_2 to var_5 to var_6. LIMIT 2 caps the answer at
        // two rows.
        String query = "PREFIX vocab_0: <http://top-wrapper.owl#>PREFIX vocab_1: <http://www.w3c.org.2001.XMLSchema#>SELECT ?var_1{?var_0 vocab_0:hasAgeAtRegistration ?var_1 .   ?var_0 a vocab_0:Patient .   ?var_1 vocab_0:hasAgeAtRegistration ?var_2 .   ?var_2 vocab_0:hasAgeAtRegistration ?var_3 .   ?var_3 vocab_0:hasAgeAtRegistration ?var_4 .   ?var_2 vocab_0:hasAgeAtRegistration ?var_5 .   ?var_5 vocab_0:hasAgeAtRegistration ?var_6 .   ?var_4 vocab_0:hasAgeAtRegistration ?var_7 .}LIMIT 2";

        // Declares eight prefixes, vocab_0 through vocab_7, all bound to one namespace IRI, but
        // the body uses only vocab_0. Its two patterns share subject ?var_0, so each row gives the
        // hasID value of a resource typed Patient.
        String query3 = "\n" +
                "PREFIX vocab_2: <http://top-wrapper.owl#>\n" +
                "PREFIX vocab_3: <http://top-wrapper.owl#>\n" +
                "PREFIX vocab_0: <http://top-wrapper.owl#>\n" +
                "PREFIX vocab_1: <http://top-wrapper.owl#>\n" +
                "PREFIX vocab_5: <http://top-wrapper.owl#>\n" +
                "PREFIX vocab_4: <http://top-wrapper.owl#>\n" +
                "PREFIX vocab_7: <http://top-wrapper.owl#>\n" +
                "PREFIX vocab_6: <http://top-wrapper.owl#>\n" +
                "\n" +
                "SELECT ?var_1 \n" +
                "WHERE {\n" +
                "  ?var_0 vocab_0:hasID ?var_1 .\n" +
                "  ?var_0 a vocab_0:Patient .\n" +
                "}";
        // Repeats a two-pattern block eight times, each block with its own prefix and subject
        // variable. Because every prefix expands to the same namespace, vocab_1:Patient and
        // vocab_0:Patient name the same class. The FILTER equalities then force each subject to
        // equal ?var_0; for example ?var_2 = ?var_0 joins the birth-date block to the identifier
        // block. Each row therefore holds the eight odd-numbered values of a single resource.
        String query2 = "\n" +
                "PREFIX vocab_2: <http://top-wrapper.owl#>\n" +
                "PREFIX vocab_3: <http://top-wrapper.owl#>\n" +
                "PREFIX vocab_0: <http://top-wrapper.owl#>\n" +
                "PREFIX vocab_1: <http://top-wrapper.owl#>\n" +
                "PREFIX vocab_5: <http://top-wrapper.owl#>\n" +
                "PREFIX vocab_4: <http://top-wrapper.owl#>\n" +
                "PREFIX vocab_7: <http://top-wrapper.owl#>\n" +
                "PREFIX vocab_6: <http://top-wrapper.owl#>\n" +
                "\n" +
                "SELECT ?var_1 ?var_3 ?var_5 ?var_7 ?var_9 ?var_11 ?var_13 ?var_15 \n" +
                "WHERE {\n" +
                "\n" +
                "  # Patient identifier\n" +
                "  ?var_0 vocab_0:hasID ?var_1 .\n" +
                "  ?var_0 a vocab_0:Patient .\n" +
                "\n" +
                "  # Patient birth date\n" +
                "  ?var_2 vocab_1:hasBirthDate ?var_3 .\n" +
                "  ?var_2 a vocab_1:Patient .\n" +
                "\n" +
                "  # Patient diagnosis date\n" +
                "  ?var_4 vocab_2:hasDiagnosisDate ?var_5 .\n" +
                "  ?var_4 a vocab_2:Patient .\n" +
                "\n" +
                "  # Patient tumor grade\n" +
                "  ?var_6 vocab_3:hasGrade ?var_7 .\n" +
                "  ?var_6 a vocab_3:Patient .\n" +
                "\n" +
                "  # Patient tumor T class\n" +
                "  ?var_8 vocab_4:hasTClass ?var_9 .\n" +
                "  ?var_8 a vocab_4:Patient .\n" +
                "\n" +
                "  # Patient tumor N class\n" +
                "  ?var_10 vocab_5:hasNClass ?var_11 .\n" +
                "  ?var_10 a vocab_5:Patient .\n" +
                "\n" +
                "  # Patient end of treatment reason\n" +
                "  ?var_12 vocab_6:hasEndOfTrReason ?var_13 .\n" +
                "  ?var_12 a vocab_6:Patient .\n" +
                "\n" +
                "  # Patient pCRStatus\n" +
                "  ?var_14 vocab_7:hasPCRStatus ?var_15 .\n" +
                "  ?var_14 a vocab_7:Patient .\n" +
                "\n" +
                "  # ADDITIONAL FILTERS\n" +
                "  # patient_2 = patient_1\n" +
                "  FILTER ( ?var_2 = ?var_0 )\n" +
                "  # patient_3 = patient_1\n" +
                "  FILTER ( ?var_4 = ?var_0 )\n" +
                "  # patient_4 = patient_1\n" +
                "  FILTER ( ?var_6 = ?var_0 )\n" +
                "  # patient_5 = patient_1\n" +
                "  FILTER ( ?var_8 = ?var_0 )\n" +
                "  # patient_6 = patient_1\n" +
                "  FILTER ( ?var_10 = ?var_0 )\n" +
                "  # patient_7 = patient_1\n" +
                "  FILTER ( ?var_12 = ?var_0 )\n" +
                "  # patient_8 = patient_1\n" +
                "  FILTER ( ?var_14 = ?var_0 )\n" +
                "\n" +
                "}";
        // Identical to query2 line for line except the second FILTER, which compares ?var_4 <
        // ?var_0 instead of testing equality. That means the diagnosis-date block is no longer
        // joined to ?var_0 by the equality used for the other blocks.
        String query4 = "\n" +
                "PREFIX vocab_2: <http://top-wrapper.owl#>\n" +
                "PREFIX vocab_3: <http://top-wrapper.owl#>\n" +
                "PREFIX vocab_0: <http://top-wrapper.owl#>\n" +
                "PREFIX vocab_1: <http://top-wrapper.owl#>\n" +
                "PREFIX vocab_5: <http://top-wrapper.owl#>\n" +
                "PREFIX vocab_4: <http://top-wrapper.owl#>\n" +
                "PREFIX vocab_7: <http://top-wrapper.owl#>\n" +
                "PREFIX vocab_6: <http://top-wrapper.owl#>\n" +
                "\n" +
                "SELECT ?var_1 ?var_3 ?var_5 ?var_7 ?var_9 ?var_11 ?var_13 ?var_15 \n" +
                "WHERE {\n" +
                "\n" +
                "  # Patient identifier\n" +
                "  ?var_0 vocab_0:hasID ?var_1 .\n" +
                "  ?var_0 a vocab_0:Patient .\n" +
                "\n" +
                "  # Patient birth date\n" +
                "  ?var_2 vocab_1:hasBirthDate ?var_3 .\n" +
                "  ?var_2 a vocab_1:Patient .\n" +
                "\n" +
                "  # Patient diagnosis date\n" +
                "  ?var_4 vocab_2:hasDiagnosisDate ?var_5 .\n" +
                "  ?var_4 a vocab_2:Patient .\n" +
                "\n" +
                "  # Patient tumor grade\n" +
                "  ?var_6 vocab_3:hasGrade ?var_7 .\n" +
                "  ?var_6 a vocab_3:Patient .\n" +
                "\n" +
                "  # Patient tumor T class\n" +
                "  ?var_8 vocab_4:hasTClass ?var_9 .\n" +
                "  ?var_8 a vocab_4:Patient .\n" +
                "\n" +
                "  # Patient tumor N class\n" +
                "  ?var_10 vocab_5:hasNClass ?var_11 .\n" +
                "  ?var_10 a vocab_5:Patient .\n" +
                "\n" +
                "  # Patient end of treatment reason\n" +
                "  ?var_12 vocab_6:hasEndOfTrReason ?var_13 .\n" +
                "  ?var_12 a vocab_6:Patient .\n" +
                "\n" +
                "  # Patient pCRStatus\n" +
                "  ?var_14 vocab_7:hasPCRStatus ?var_15 .\n" +
                "  ?var_14 a vocab_7:Patient .\n" +
                "\n" +
                "  # ADDITIONAL FILTERS\n" +
                "  # patient_2 = patient_1\n" +
                "  FILTER ( ?var_2 = ?var_0 )\n" +
                "  # patient_3 = patient_1\n" +
                "  FILTER ( ?var_4 < ?var_0 )\n" +
                "  # patient_4 = patient_1\n" +
                "  FILTER ( ?var_6 = ?var_0 )\n" +
                "  # patient_5 = patient_1\n" +
                "  FILTER ( ?var_8 = ?var_0 )\n" +
                "  # patient_6 = patient_1\n" +
                "  FILTER ( ?var_10 = ?var_0 )\n" +
                "  # patient_7 = patient_1\n" +
                "  FILTER ( ?var_12 = ?var_0 )\n" +
                "  # patient_8 = patient_1\n" +
                "  FILTER ( ?var_14 = ?var_0 )\n" +
                "\n" +
                "}";
        // A single instance receives all three calls below, so the triple and the select variable
        // are both available to it when generateQuery runs.
        SparqlConstructor sparqlConstructor = new SparqlConstructor();

        // The three strings are passed in the order v0, rel, v1, so that v1 sits in third position
        // and matches the variable selected on the next line.
        sparqlConstructor.addTriple(new Triple("v0", "rel", "v1"));
        // Selects v1, the same name as the triple's last term, so the projection refers to a term
        // that the pattern contains.
        sparqlConstructor.addSelectVar("v1");
        // Any QueryException thrown here leaves main immediately, because main declares it rather
        // than catching it.
        sparqlConstructor.generateQuery();

        // Uses print rather than println, so no line break follows the marker. The marker appears
        // only if generateQuery returned normally.
        System.out.print("FIN");
    }
}
