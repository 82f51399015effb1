/*
 * End-to-end JUnit tests of the wrapper against the local E-utilities server, which serves the
 * data under stubs/eutils/data. SPARQL text or hand-built ConceptsQuery trees go through
 * Controller or Results, and the rows they return are compared as sets, since no row order is
 * asserted. Rows come either from results XML files or straight off a Results cursor. One test
 * swaps in a second server over generated data and restores the proxy port afterwards. Console
 * output is captured to keep runs quiet and to check which E-utilities requests were logged.
 */
package es.upm.gib.eutilsrdfwrapper;

import static es.upm.gib.eutilsrdfwrapper.EUtilsStandIn.printed;
import static es.upm.gib.eutilsrdfwrapper.EUtilsStandIn.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.upm.gib.eutilsrdfwrapper.examples.Example1;
import es.upm.gib.eutilsrdfwrapper.examples.Example2;
import es.upm.gib.eutilsrdfwrapper.examples.Example3;
import es.upm.gib.eutilsrdfwrapper.eutils.EUtilsWrapper;
import es.upm.gib.eutilsrdfwrapper.motor.ConceptsQuery;
import es.upm.gib.eutilsrdfwrapper.motor.QueryListElement;
import es.upm.gib.eutilsrdfwrapper.motor.Results;
import es.upm.gib.eutilsrdfwrapper.test.BasicNest1;
import es.upm.gib.eutilsrdfwrapper.test.Gen7490ToGeoProfiles;
import es.upm.gib.eutilsrdfwrapper.test.NestedQuery1;
import es.upm.gib.eutilsrdfwrapper.test.NestedQuery2;
import es.upm.gib.eutilsrdfwrapper.test.Remesal4Nest;
import es.upm.gib.eutilsrdfwrapper.test.TestCancer;
import es.upm.gib.eutilsrdfwrapper.test.TestGene;
import es.upm.gib.eutilsrdfwrapper.test.TestJackson;
import es.upm.gib.eutilsrdfwrapper.test.TestSimpleUID;
import es.upm.gib.eutilsrdfwrapper.test.TestUnigene;
import es.upm.gib.eutilsrdfwrapper.test.TestsPaper;
import es.upm.gib.eutilsrdfwrapper.utils.DoubleElement;
import es.upm.gib.eutilsrdfwrapper.utils.FourElements;
import eutils.EUtilsServer;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WrapperTest {

    /**
     * Declares the eurdf prefix that the SPARQL queries in this class use for classes, fields and
     * links.
     */
    private static final String PREFIX = "PREFIX eurdf: <http://RDFEutilsWrapper#>\n";

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards; only the bulk test writes
     * into it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startStandIn() throws Exception {
        EUtilsStandIn.start();
    }

    /**
     * Runs an example and takes the path it printed after the last "Results are in "; the
     * assertion message is that path, so a missing file shows which one it was.
     */
    private static String resultsOf(final Runnable example) {
        String output = printed(example);
        String path = output.substring(output.lastIndexOf("Results are in ") + "Results are in ".length()).trim();
        assertTrue(path, new File(path).isFile());
        return path;
    }

    /**
     * A set ignores row order but also merges duplicate rows, which is why several tests check the
     * list size separately.
     */
    private static Set<List<String>> rowSet(List<List<String>> rows) {
        return new HashSet<List<String>>(rows);
    }

    /**
     * Reads a Results cursor to its end: hasNext() and then nextRow() move to each row, and
     * getValue(i) reads its columns from 0 to getColumnCount() - 1.
     */
    private static List<List<String>> allRows(Results results) {
        List<List<String>> rows = new ArrayList<List<String>>();
        while (results.hasNext()) {
            results.nextRow();
            List<String> row = new ArrayList<String>();
            for (int i = 0; i < results.getColumnCount(); i++) {
                row.add(results.getValue(i));
            }
            rows.add(row);
        }
        return rows;
    }

    @Test
    public void sparqlExamplesWriteTheirResultsFiles() throws Exception {
        List<List<String>> example1 = rows(resultsOf(() -> Example1.main(null)));
        assertEquals(rowSet(Arrays.asList(
                Arrays.asList("20000001", "Dietary probiotics modulate gut flora in the false percula clownfish", "Aquaculture Nutrition"),
                Arrays.asList("20000002", "Effects of dietary probiotics on human health", "Journal of Nutrition"),
                Arrays.asList("23785737", "Dietary probiotics in cancer prevention", "Nutrition and Cancer"))), rowSet(example1));
        // This size check catches duplicate rows that the set comparison above would hide.
        assertEquals(3, example1.size());

        Set<List<String>> example2 = new HashSet<List<String>>();
        // Only columns 0 and 2 are compared, a publication UID and its linked gene UID; the middle
        // column is not asserted.
        for (List<String> row : rows(resultsOf(() -> Example2.main(null)))) {
            example2.add(Arrays.asList(row.get(0), row.get(2)));
        }
        assertEquals(rowSet(Arrays.asList(Arrays.asList("20000001", "7490"), Arrays.asList("20000002", "7490"),
                Arrays.asList("20000002", "7157"), Arrays.asList("20000007", "7157"))), example2);

        // Each row has six columns: a publication UID and title, a gene UID, then a second
        // publication's UID, title and journal.
        List<List<String>> example3 = rows(resultsOf(() -> Example3.main(null)));
        assertEquals(10, example3.size());
        assertTrue(example3.contains(Arrays.asList("20000007", "Expression of TP53 in cancer cell lines", "7157",
                "23785737", "Dietary probiotics in cancer prevention", "Nutrition and Cancer")));

        // Three publications match, but LIMIT 2 returns only two and which two is not fixed; so
        // the rows must be distinct and a subset of the three.
        String limited = Controller.launchQueryGetPath(PREFIX + "SELECT ?uid ?auth WHERE { ?p a eurdf:pubmed . "
                + "?p eurdf:pubmed_UID ?uid . ?p eurdf:pubmed_AUTH ?auth . ?p eurdf:pubmed_ALL ?all . "
                + "FILTER (?all = \"cancer\") } LIMIT 2");
        List<List<String>> limitedRows = rows(limited);
        assertEquals(2, limitedRows.size());
        assertEquals(2, rowSet(limitedRows).size());
        assertTrue(rowSet(Arrays.asList(Arrays.asList("23785737", "Russ B Altman, Mary Jackson"),
                Arrays.asList("20000006", "John Smith"), Arrays.asList("20000007", "Mary Jackson, Alex Sample")))
                .containsAll(limitedRows));
    }

    @Test
    public void translatorRefusesWhatItCannotAnswer() {
        // The queries use, in order: an unknown class, an unknown field, and a link in both
        // directions that forms a cycle. Then come two typed variables with nothing linking them,
        // gene_GENE used as a selected value (it works as a filter below), and a filter on
        // gene_Org-ref_common (it works as a retrieved field below).
        String[] refused = {
            PREFIX + "SELECT ?t WHERE { ?b a eurdf:books . ?b eurdf:books_TITL ?t . }",
            PREFIX + "SELECT ?t WHERE { ?p a eurdf:pubmed . ?p eurdf:pubmed_COLOUR ?t . }",
            PREFIX + "SELECT ?u WHERE { ?p a eurdf:pubmed . ?q a eurdf:pubmed . ?p eurdf:pubmed_pubmed ?q . "
                    + "?q eurdf:pubmed_pubmed ?p . ?p eurdf:pubmed_UID ?u . }",
            PREFIX + "SELECT ?u ?v WHERE { ?p a eurdf:pubmed . ?g a eurdf:gene . ?p eurdf:pubmed_UID ?u . ?g eurdf:gene_UID ?v . }",
            PREFIX + "SELECT ?n WHERE { ?g a eurdf:gene . ?g eurdf:gene_GENE ?n . }",
            PREFIX + "SELECT ?u WHERE { ?g a eurdf:gene . ?g eurdf:gene_UID ?u . ?g eurdf:gene_Org-ref_common ?c . "
                    + "FILTER (?c = \"human\") }",
        };
        for (String query : refused) {
            try {
                Controller.launchQueryGetPath(query);
                // Reaching this line means the query was accepted; an unchecked exception of
                // another type would leave the loop and fail the test too.
                fail("accepted: " + query);
            } catch (IllegalStateException e) {
                // expected
            }
        }
    }

    @Test
    public void searchFieldsFilterAndRetrievalFieldsAreSelected() throws Exception {
        // gene_GENE acts as a search filter, and only the gene_UID and taxonomy name columns are
        // returned.
        assertEquals(Arrays.asList(Arrays.asList("7157", "Homo sapiens")), rows(Controller.launchQueryGetPath(PREFIX
                + "SELECT ?uid ?tax WHERE { ?g a eurdf:gene . ?g eurdf:gene_UID ?uid . ?g eurdf:gene_Org-ref_taxname ?tax . "
                + "?g eurdf:gene_GENE ?name . FILTER (?name = \"TP53\") }")));
        // A filter value containing '&' yields exactly one publication.
        assertEquals(Arrays.asList(Arrays.asList("23785737")), rows(Controller.launchQueryGetPath(PREFIX
                + "SELECT ?uid WHERE { ?p a eurdf:pubmed . ?p eurdf:pubmed_UID ?uid . ?p eurdf:pubmed_ALL ?all . "
                + "FILTER (?all = \"probiotics & cancer\") }")));
    }

    @Test
    public void conceptsQueriesGiveTheirRows() throws Exception {
        // Raw DoubleElement array; each entry pairs a field code with a search term.
        DoubleElement[] filters = {new DoubleElement<String, String>("ALL", "ER"), new DoubleElement<String, String>("AUTH", "smith j")};
        // QueryLink names the link to follow and the query on the linked database; its three gene
        // columns follow the three publication columns in each row.
        ConceptsQuery.QueryLink genes = new ConceptsQuery.QueryLink();
        genes.linkName = "pubmed_gene";
        genes.conceptsQuery = new ConceptsQuery("gene", Arrays.asList("UID", "Org-ref_common", "Org-ref_taxname"));
        ConceptsQuery query = new ConceptsQuery("pubmed", filters, Arrays.asList("UID", "TITL", "JOUR"), genes);
        assertEquals(Arrays.asList(Arrays.asList("20000006", "Estrogen receptor ER expression in human breast cancer",
                "Breast Cancer Research", "2099", "human", "Homo sapiens")), rows(Controller.launchQueryGetPath(query)));

        DoubleElement[] author = {new DoubleElement<String, String>("AUTH", "alex sample")};
        ConceptsQuery.QueryLink linked = new ConceptsQuery.QueryLink();
        linked.linkName = "pubmed_gene";
        linked.conceptsQuery = new ConceptsQuery("gene", Arrays.asList("UID"));
        final List<List<String>> nested = new ArrayList<List<String>>();
        // launchQueryGetResults returns a Results cursor instead of a file, and the request log it
        // prints is captured in output.
        String output = printed(() -> nested.addAll(allRows(Controller.launchQueryGetResults(
                new ConceptsQuery("pubmed", author, Arrays.asList("UID", "AUTH"), linked)))));
        assertEquals(rowSet(Arrays.asList(Arrays.asList("20000001", "Alex Sample, Russ B Altman", "7490"),
                Arrays.asList("20000002", "Alex Sample", "7490"), Arrays.asList("20000002", "Alex Sample", "7157"),
                Arrays.asList("20000007", "Mary Jackson, Alex Sample", "7157"))), rowSet(nested));
        assertEquals(4, nested.size());
        // No epost to the gene database appears in the log, while gene 7157 is requested directly
        // in an efetch URL.
        assertFalse(output.contains("epost.fcgi?db=gene"));
        assertTrue(output.contains("efetch.fcgi?db=gene&id=7157&"));

        // Filtering on UID starts from gene 7490 itself, and each geo profile linked through
        // gene_geoprofiles adds one row after the gene UID.
        DoubleElement[] gene7490 = {new DoubleElement<String, String>("UID", "7490")};
        ConceptsQuery.QueryLink profiles = new ConceptsQuery.QueryLink();
        profiles.linkName = "gene_geoprofiles";
        profiles.conceptsQuery = new ConceptsQuery("geo", Arrays.asList("UID", "TITL"));
        assertEquals(rowSet(Arrays.asList(Arrays.asList("7490", "100000001", "WT1 expression in kidney development"),
                Arrays.asList("7490", "100000002", "WT1 knockdown in podocytes"))),
                rowSet(allRows(new Results(new ConceptsQuery("gene", gene7490, Arrays.asList("UID"), profiles)))));
        // A query with no link returns just the unigene columns.
        DoubleElement[] mouse = {new DoubleElement<String, String>("ALL", "mouse")};
        assertEquals(Arrays.asList(Arrays.asList("5000003", "Mouse estrogen receptor 1 cluster")),
                allRows(new Results(new ConceptsQuery("unigene", mouse, Arrays.asList("UID", "TITL")))));
    }

    @Test
    public void testProgramsRunToTheirEnd() {
        // These programs are only run to their end; an exception thrown from any of them fails the
        // test, and their output is dropped.
        printed(() -> {
            Controller.main(null);
            BasicNest1.main(null);
            Gen7490ToGeoProfiles.main(null);
            NestedQuery1.main(null);
            NestedQuery2.main(null);
            Remesal4Nest.main(null);
            TestGene.main(null);
            TestSimpleUID.main(null);
            TestUnigene.main(null);
            TestsPaper.main(null);
        });
        // The paging programs fetch large hit lists; the logged URLs must contain pages starting
        // at offsets 900 and 1800.
        String paging = printed(() -> {
            TestCancer.main(null);
            TestJackson.main(null);
        });
        assertTrue(paging.contains("retstart=900"));
        assertTrue(paging.contains("retstart=1800"));
        // A printed stack trace contains "Exception", so this also fails on errors that the
        // programs catch and print instead of throwing.
        assertFalse(paging.contains("Exception"));
    }

    /** More hits than one post batch and than the 200 UIDs that a QueryListElement holds at once. */
    @Test
    public void manyHitsComeBackEachExactlyOnce() throws Exception {
        // Writes 250 records with UIDs 30000001 to 30000250, all titled "Bulk record", each
        // holding a fetch body with its PMID, in the format the server reads.
        File data = folder.newFolder("data");
        try (PrintWriter out = new PrintWriter(new File(data, "pubmed.xml"), "UTF-8")) {
            out.println("<Database Name=\"pubmed\" FetchRoot=\"PubmedArticleSet\">");
            for (int uid = 30000001; uid <= 30000250; uid++) {
                out.println("<Record uid=\"" + uid + "\"><TITL>Bulk record</TITL><Fetch><PubmedArticle><MedlineCitation><PMID>"
                        + uid + "</PMID></MedlineCitation></PubmedArticle></Fetch></Record>");
            }
            out.println("</Database>");
        }
        // Port 0 lets the second server pick a free port; pointing http.proxyPort at it sends
        // later requests to this data until the finally block.
        EUtilsServer bulk = new EUtilsServer(0, data.getPath());
        System.setProperty("http.proxyPort", String.valueOf(bulk.getPort()));
        try {
            final List<List<String>> rows = new ArrayList<List<String>>();
            DoubleElement[] filters = {new DoubleElement<String, String>("ALL", "bulk")};
            // The set size equal to the list size shows that no UID came back twice across batch
            // boundaries.
            printed(() -> rows.addAll(allRows(new Results(new ConceptsQuery("pubmed", filters, Arrays.asList("UID"))))));
            assertEquals(250, rows.size());
            assertEquals(250, rowSet(rows).size());
            // The SPARQL path with no LIMIT writes 100 of the 250 matching rows for this query.
            assertEquals(100, rows(Controller.launchQueryGetPath(PREFIX + "SELECT ?uid WHERE { ?p a eurdf:pubmed . "
                    + "?p eurdf:pubmed_UID ?uid . ?p eurdf:pubmed_ALL ?all . FILTER (?all = \"bulk\") }")).size());
            // The search parts build a QueryListElement directly; setIndex(200) moves past the
            // first 200 UIDs, so getUID(200) is the 201st in ascending order, 30000201.
            FourElements<String, String, Integer, List<String>> search = EUtilsWrapper.initialSearch("pubmed", "bulk");
            QueryListElement element = new QueryListElement(search.elem1, "pubmed", search.elem2, 1, search.elem3, search.elem4);
            element.setIndex(200);
            assertEquals("30000201", element.getUID(200));
        } finally {
            // Stops the bulk server, then start() keeps the original server and sets
            // http.proxyPort back to it for later tests.
            bulk.stop();
            EUtilsStandIn.start();
        }
    }
}
