/*
 * JUnit tests that run against the local E-utilities server, which EUtilsStandIn starts and routes
 * HTTP to through the proxy properties. They run the command-line programs MetadataUpdater,
 * PrintDiff and TestErrorNull, capture their output with printed, and inspect the files these
 * programs leave behind. They also drive the web-interface calls through database metadata, SPARQL
 * conversion into a ConceptsQuery, and a session from gathered rows to a results XML file and its
 * removal. Tests that create files delete them in finally blocks.
 */
package es.upm.gib.eutilsrdfwrapper;

import static es.upm.gib.eutilsrdfwrapper.EUtilsStandIn.printed;
import static es.upm.gib.eutilsrdfwrapper.EUtilsStandIn.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.upm.gib.eutilsrdfwrapper.eutils.EUtilsWrapper;
import es.upm.gib.eutilsrdfwrapper.eutils.MetadataUpdater;
import es.upm.gib.eutilsrdfwrapper.eutils.PrintDiff;
import es.upm.gib.eutilsrdfwrapper.interfaceWeb.InterfaceCalls;
import es.upm.gib.eutilsrdfwrapper.interfaceWeb.QuerySessions;
import es.upm.gib.eutilsrdfwrapper.motor.ConceptsQuery;
import es.upm.gib.eutilsrdfwrapper.motor.Results;
import es.upm.gib.eutilsrdfwrapper.test.TestErrorNull;
import es.upm.gib.eutilsrdfwrapper.utils.DoubleElement;
import es.upm.gib.eutilsrdfwrapper.utils.TripleElement;
import fentato.FentaTo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.jdom.output.XMLOutputter;
import org.junit.BeforeClass;
import org.junit.Test;

public class MetadataAndInterfaceTest {

    private static final String URI = "http://RDFEutilsWrapper#";

    /**
     * Runs once before the tests; start() reuses a server already running in this JVM and only
     * re-points the proxy properties.
     */
    @BeforeClass
    public static void startStandIn() throws Exception {
        EUtilsStandIn.start();
    }

    /**
     * Maps each entry's name to its text read as UTF-8, so two snapshots compare equal whatever
     * order listFiles() gives.
     */
    private static Map<String, String> contents(File folder) throws Exception {
        Map<String, String> contents = new HashMap<String, String>();
        for (File file : folder.listFiles()) {
            contents.put(file.getName(), new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        }
        return contents;
    }

    @Test
    public void metadataUpdateRewritesTheDatabasesAndWritesTheRDFSchema() throws Exception {
        // Takes a snapshot of the database descriptions before the update, to check that rewriting
        // them gives the same text.
        File databases = new File("EutilsWrapper/Databases");
        Map<String, String> shipped = contents(databases);
        File schema = new File("RDFSchema.rdf");
        try {
            // main declares checked exceptions, which a Runnable lambda cannot throw, so they are
            // wrapped; its console output is discarded.
            printed(() -> {
                try {
                    MetadataUpdater.main(null);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            // Each regenerated description file must match the shipped one name for name and text
            // for text.
            assertEquals(shipped, contents(databases));
            // The schema written to the working directory is read back as RDF. Databases become
            // classes, fields become datatype properties, and links become object properties whose
            // domain is the source database and whose range is the target.
            FentaTo fentaTo = FentaTo.parse(schema.getPath());
            assertTrue(fentaTo.isRDFClass(URI + "pubmed"));
            assertTrue(fentaTo.isRDFClass(URI + "geo"));
            assertTrue(fentaTo.isDatatypeProperty(URI + "pubmed_TITL"));
            assertTrue(fentaTo.isObjectProperty(URI + "pubmed_gene"));
            assertEquals(new Vector<String>(Arrays.asList(URI + "pubmed")), fentaTo.getPropertyDomainList(URI + "pubmed_gene"));
            assertEquals(new Vector<String>(Arrays.asList(URI + "gene")), fentaTo.getPropertyRangeList(URI + "pubmed_gene"));
        } finally {
            // Deleted even when an assertion fails, so a later run cannot read an old schema.
            schema.delete();
        }
    }

    @Test
    public void webInterfaceCallsDescribeTheDatabasesAndKeepSessions() throws Exception {
        // Database names come back in this exact order.
        assertEquals(Arrays.asList("gene", "geo", "pubmed", "unigene"), InterfaceCalls.getDatabases());
        // Index 2 of pubmed's filter list is the title field; elem1 is the field code and elem2
        // its display name.
        TripleElement<String, String, String> title = InterfaceCalls.getFilters("pubmed.xml").get(2);
        assertEquals(Arrays.asList("TITL", "Title"), Arrays.asList(title.elem1, title.elem2));
        assertEquals("AUTH", InterfaceCalls.getRetrievals("pubmed.xml").get(2).elem1);
        TripleElement<String, String, String> link = InterfaceCalls.getDBLinks("pubmed.xml").get(0);
        assertEquals(Arrays.asList("pubmed_gene", "Gene Links"), Arrays.asList(link.elem1, link.elem2));
        assertEquals("Genes cited in the publication", InterfaceCalls.getDescription("pubmed.xml", "pubmed_gene"));
        assertEquals("Organism", InterfaceCalls.getFullName("gene.xml", "ORGN"));

        // The SPARQL text becomes a ConceptsQuery plus its LIMIT; the gene variable reached
        // through pubmed_gene becomes the related query's database.
        DoubleElement<ConceptsQuery, Integer> converted = InterfaceCalls.convertQuery("PREFIX eurdf: <" + URI + ">\n"
                + "SELECT ?uid ?g_uid WHERE { ?p a eurdf:pubmed . ?g a eurdf:gene . ?p eurdf:pubmed_UID ?uid . "
                + "?p eurdf:pubmed_gene ?g . ?g eurdf:gene_UID ?g_uid . ?p eurdf:pubmed_AUTH ?auth . "
                + "FILTER (?auth = \"brandvik\") } LIMIT 3");
        assertEquals(Integer.valueOf(3), converted.elem2);
        assertEquals("gene", converted.elem1.getRelated().conceptsQuery.getDatabase());

        // The session is given the Results and the database names; addResultsSession is called
        // once after each nextRow, so each row is added to the session.
        final Results results = new Results(converted.elem1);
        InterfaceCalls.newSession("session1", results, Arrays.asList("pubmed", "gene"));
        printed(() -> {
            while (results.hasNext()) {
                results.nextRow();
                InterfaceCalls.addResultsSession("session1");
            }
        });
        // createResults writes the session's rows to EutilsWrapper/Results/<session>.xml as SPARQL
        // results XML, which rows() reads back; here two rows come back although the LIMIT is 3.
        QuerySessions.createResults("session1");
        File file = new File("EutilsWrapper/Results/session1.xml");
        assertEquals(Arrays.asList(Arrays.asList("20000004", "7490"), Arrays.asList("20000005", "7490")), rows(file.getPath()));
        // Removing the session deletes its results file and makes getResults return null.
        QuerySessions.removeSession("session1");
        assertFalse(file.exists());
        assertNull(QuerySessions.getResults("session1"));
    }

    @Test
    public void printDiffShowsTheFirstPairOfDifferentFileNames() {
        // PrintDiff's last two lines are a file name from Databases and one from DatabasesResults;
        // \R splits on any line ending.
        String[] lines = printed(() -> PrintDiff.main(null)).split("\\R");
        String database = lines[lines.length - 2];
        String databaseResults = lines[lines.length - 1];
        assertTrue(new File("EutilsWrapper/Databases", database).isFile());
        assertTrue(new File("EutilsWrapper/DatabasesResults", databaseResults).isFile());
        assertNotEquals(database, databaseResults);
    }

    /** TestErrorNull splits a saved multi-record efetch answer, read from its own path, into one record each. */
    @Test
    public void testErrorNullPrintsTheUIDOfEachRecord() throws Exception {
        // TestErrorNull reads this fixed relative path with backslash separators, so the efetch
        // answer for two UIDs is saved there first.
        File saved = new File(".\\EutilsWrapper\\pubmedResults.xml");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            // launchQuery fetches the XML answer for both PubMed UIDs from the local server in one
            // request.
            new XMLOutputter().output(EUtilsWrapper.launchQuery(EUtilsWrapper.efetch("pubmed", "20000001,20000006")), out);
        }
        try {
            // Each record's UID must appear as a line of its own in the output.
            List<String> lines = Arrays.asList(printed(() -> TestErrorNull.main(null)).split("\\R"));
            assertTrue(lines.contains("20000001"));
            assertTrue(lines.contains("20000006"));
        } finally {
            saved.delete();
        }
    }
}
