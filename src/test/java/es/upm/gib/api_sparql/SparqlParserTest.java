/*
 * JUnit tests for SparqlParser. Each test parses query text and checks what was extracted: select
 * variables, triple patterns, the class of each typed variable, filters split by whether they
 * compare two variables, the limit, and the connected graphs with their root nodes. One test
 * expects QueryException for unbalanced braces, and one parses SparqlConstructor output back to
 * its parts.
 */
package es.upm.gib.api_sparql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.upm.gib.api_sparql.test.ExampleQueries;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class SparqlParserTest {

    private static final String EURDF = "http://RDFEutilsWrapper#";

    @Test
    public void queryIsSplitIntoVariablesTriplesFiltersClassesAndLimit() throws QueryException {
        SparqlParser parser = new SparqlParser("PREFIX eurdf: <" + EURDF + ">\n"
                + "SELECT ?p1_uid ?p1_titl ?g_uid\n"
                + "WHERE {\n"
                + "?p1 a eurdf:pubmed .\n"
                + "?g a eurdf:gene .\n"
                + "?p1 eurdf:pubmed_ALL ?p1_all .\n"
                + "?p1 eurdf:pubmed_UID ?p1_uid .\n"
                + "?p1 eurdf:pubmed_TITL ?p1_titl .\n"
                + "?p1 eurdf:pubmed_gene ?g .\n"
                + "?g eurdf:gene_UID ?g_uid .\n"
                + "FILTER (?p1_all = \"dietary probiotics\")\n"
                + "FILTER (?p1_uid != ?g_uid)\n"
                + "}\nLIMIT 5");

        // Select variables come back without the leading '?' and in SELECT order.
        assertEquals(Arrays.asList("p1_uid", "p1_titl", "g_uid"), parser.getSelectVars());
        // The two "a" patterns become class bindings rather than triples, which leaves five of the
        // seven patterns.
        assertEquals(5, parser.getTripleList().size());
        // Prefixed class names are expanded to the full URI of the declared prefix.
        assertEquals(EURDF + "pubmed", parser.getVariableToClass().get("p1"));
        assertEquals(EURDF + "gene", parser.getVariableToClass().get("g"));
        assertEquals(2, parser.getFilterExpressions().size());
        // Only the ?p1_uid != ?g_uid filter compares two variables, so it is the one matching
        // filter; the string filter on ?p1_all has a constant operand and lands in the
        // non-matching list with its quotes stripped.
        assertEquals(1, parser.getMatchingFilters().size());
        assertEquals(FilterExpression.Operator.NOT_EQUAL, parser.getMatchingFilters().get(0).getOperator());
        assertEquals("dietary probiotics", parser.getNonMatchingFilters().get(0).getSecondOperand());
        // getFilters looks filters up by variable name, without the '?'.
        assertEquals(1, parser.getFilters("p1_all").size());
        assertEquals(Long.valueOf(5), parser.getLimit());
        // p1_all appears in a triple and a filter but not in SELECT.
        assertTrue(parser.isSelectVar("g_uid"));
        assertFalse(parser.isSelectVar("p1_all"));

        // ?p1 and ?g are joined by pubmed_gene, so all patterns form one graph that also holds
        // both filters.
        assertEquals(1, parser.getConnectedGraphs().size());
        ConnectedGraph graph = parser.getConnectedGraphs().get(0);
        assertEquals(2, graph.getFilterExpressions().size());
        // p1 is the root; its four triples are ALL, UID, TITL and gene, while g keeps only
        // gene_UID.
        assertEquals("p1", graph.rootNode());
        assertEquals(4, graph.getTriples("p1").size());
        assertEquals(EURDF + "gene_UID", graph.getTriples("g").get(0).getRelation());
    }

    @Test
    public void exampleQueriesGiveTheirConnectedGraphsAndTrees() throws QueryException {
        ExampleQueries examples = new ExampleQueries();
        SparqlParser basic = new SparqlParser(examples.basicQuery());
        // The basic example splits into eight unconnected graphs and has no LIMIT, so getLimit()
        // is null rather than a default.
        assertEquals(8, basic.getConnectedGraphs().size());
        assertNull(basic.getLimit());

        SparqlParser simpleTree = new SparqlParser(examples.simpleTree());
        assertEquals(2, simpleTree.getConnectedGraphs().size());
        // Each separate graph gets its own root, in the order the graphs are listed.
        assertEquals("var_0", simpleTree.getConnectedGraphs().get(0).rootNode());
        assertEquals("var_4", simpleTree.getConnectedGraphs().get(1).rootNode());

        SparqlParser equivalencesTree = new SparqlParser(examples.equivalencesTree());
        assertEquals(1, equivalencesTree.getConnectedGraphs().size());
        // Equivalences between variables still leave this graph a tree with a root.
        assertTrue(equivalencesTree.getConnectedGraphs().get(0).isTree());
        assertEquals("var_0", equivalencesTree.getConnectedGraphs().get(0).rootNode());

        // Each cycle query forms a single graph that is not a tree, and for such a graph
        // rootNode() returns null.
        for (String cycle : new String[] {examples.simpleCycle(), examples.equivalencesCycle(), examples.threePathsCycle()}) {
            SparqlParser parser = new SparqlParser(cycle);
            assertEquals(1, parser.getConnectedGraphs().size());
            assertFalse(parser.getConnectedGraphs().get(0).isTree());
            assertNull(parser.getConnectedGraphs().get(0).rootNode());
        }
    }

    @Test
    public void numericAndDateConstantsAreFilterOperands() throws QueryException {
        SparqlParser parser = new SparqlParser("PREFIX eurdf: <" + EURDF + ">\n"
                + "PREFIX xsd: <http://www.w3.org/2001/XMLSchema#>\n"
                + "SELECT ?y WHERE { ?p a eurdf:pubmed . ?p eurdf:pubmed_YEAR ?y . ?p eurdf:pubmed_DATE ?d .\n"
                + "FILTER (?y > 2005) FILTER (?d <= \"2010-01-31\"^^xsd:date) }");
        // The numeric constant keeps its text, and the typed date literal loses its quotes and its
        // ^^xsd:date datatype.
        assertEquals("2005", parser.getFilters("y").get(0).getSecondOperand());
        assertEquals("2010-01-31", parser.getFilters("d").get(0).getSecondOperand());
    }

    /**
     * The WHERE block closes before FILTER and a second closing brace follows, so there is one
     * brace too many and the constructor throws QueryException.
     */
    @Test(expected = QueryException.class)
    public void unbalancedBracesAreRefused() throws QueryException {
        new SparqlParser("PREFIX vocab_0: <http://top-wrapper.owl#>"
                + "SELECT ?var_1 {?var_0 vocab_0:hasAgeAtRegistration ?var_1 .\n}\n"
                + "  FILTER ( ?var_0 = ?var_8 )\n}");
    }

    /** test/Test: a query built from triples, a filter and a limit parses back to them. */
    @Test
    public void constructedQueryParsesBack() throws QueryException {
        SparqlConstructor constructor = new SparqlConstructor();
        constructor.addTriple(new Triple("v0", "http://rel#a", "v1"));
        constructor.addTriple(new Triple("v1", "http://rel#b", "v2"));
        constructor.addSelectVar("v2");
        ArrayList<FilterExpression> filters = new ArrayList<FilterExpression>();
        // Both operands are variables, so the parsed filter must appear among the matching
        // filters.
        filters.add(new FilterExpression("v1", FilterExpression.OperandType.VAR, "v2",
                FilterExpression.OperandType.VAR, FilterExpression.Operator.GREATER_EQUAL));
        constructor.setFilterExpressions(filters);
        constructor.setLimit(7L);

        // The generated text goes through the same parser as any query; getTripleList keeps the
        // order in which the triples were added, so index 1 is rel#b.
        SparqlParser parser = new SparqlParser(constructor.generateQuery());
        assertEquals(Arrays.asList("v2"), parser.getSelectVars());
        assertEquals(2, parser.getTripleList().size());
        assertEquals("http://rel#b", parser.getTripleList().get(1).getRelation());
        FilterExpression filter = parser.getMatchingFilters().get(0);
        assertEquals(FilterExpression.Operator.GREATER_EQUAL, filter.getOperator());
        assertEquals("v1", filter.getFirstOperand());
        assertEquals("v2", filter.getSecondOperand());
        // setLimit(7L) comes back as the LIMIT clause.
        assertEquals(Long.valueOf(7), parser.getLimit());
    }
}
