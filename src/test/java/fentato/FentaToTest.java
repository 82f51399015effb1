/*
 * Exercises FentaTo, a model of RDF classes, properties, restrictions and individuals. It builds
 * and merges models in code, writes them as RDF schema with progress callbacks, parses OWL and RDF
 * files, and saves and loads a serialized model. It also checks that paths which cannot be read or
 * written are reported. Tests that build a model add classes and properties, call completeModel,
 * and only then merge, add individual values or write. Output files go under a JUnit temporary
 * folder, and inputs come from the test resources.
 */
package fentato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jacuzzi.util.notification.ProgressNotification;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FentaToTest {

    private static final String VOC = "http://bla#";
    private static final String STRING = "http://www.w3.org/2001/XMLSchema#string";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Vector is the type addProperty takes here, and Vector.equals compares elements in order with
     * any List, so the returned lists can be checked against it.
     */
    private static Vector<String> vector(String... values) {
        return new Vector<String>(Arrays.asList(values));
    }

    /** test/Test1: two models merged, written with a progress notification, parse back to the same model. */
    @Test
    public void mergedModelIsWrittenAsRDFSchemaThatParsesBack() {
        FentaTo o1 = new FentaTo();
        // Clase2 and Clase3 both get Clase1 as parent, and prop1 runs from Clase2 to Clase3.
        o1.addRDFClass(VOC + "Clase1", null);
        o1.addRDFClass(VOC + "Clase2", VOC + "Clase1");
        o1.addRDFClass(VOC + "Clase3", VOC + "Clase1");
        o1.addProperty(VOC + "prop1", vector(VOC + "Clase2"), vector(VOC + "Clase3"), null);
        o1.completeModel();
        FentaTo o2 = new FentaTo();
        o2.addRDFClass(VOC + "Clase3", null);
        o2.addRDFClass(VOC + "Clase4", null);
        o2.addRDFClass(VOC + "Clase5", VOC + "Clase4");
        o2.addProperty(VOC + "prop2", vector(VOC + "Clase3"), vector(VOC + "Clase4"), null);
        // On Clase3, prop2 is restricted to Clase5, a subclass of its declared range Clase4.
        o2.addAllValuesFromRestriction(vector(VOC + "Clase3", VOC + "prop2", VOC + "Clase5"));
        o2.completeModel();
        o1.merge(o2);
        // With a class given, the range is the restricted one, Clase5, which shows the merge
        // carried o2's restriction into o1; without a class, as after parsing below, prop2 gives
        // its declared range Clase4.
        assertEquals(vector(VOC + "Clase5"), o1.getPropertyRangeList(VOC + "prop2", VOC + "Clase3"));
        // The list holds Integer progress values and the closing string in call order, hence the
        // Object element type.
        final List<Object> notifications = new ArrayList<Object>();
        String path = new File(folder.getRoot(), "merge.rdf").getPath();
        o1.generateRDFSchema(path, VOC, new ProgressNotification<Integer>() {
            public void addNotification(Integer progress) {
                notifications.add(progress);
            }

            public void completeTask() {
                notifications.add("complete");
            }
        });

        assertEquals("complete", notifications.get(notifications.size() - 1));
        assertEquals(100, notifications.get(notifications.size() - 2));
        // The loop starts at 1 and stops before the last entry, so only Integer progress values
        // are cast; each must be strictly larger than the one before.
        for (int i = 1; i < notifications.size() - 1; i++) {
            assertTrue((Integer) notifications.get(i) > (Integer) notifications.get(i - 1));
        }
        // Parsing the written file back shows that the classes from both models, their parents and
        // each property's domain and range survive the round trip.
        FentaTo parsed = FentaTo.parse(path);
        for (int i = 1; i <= 5; i++) {
            assertTrue(parsed.isRDFClass(VOC + "Clase" + i));
        }
        assertEquals(VOC + "Clase1", parsed.getParent(VOC + "Clase2"));
        assertEquals(VOC + "Clase4", parsed.getParent(VOC + "Clase5"));
        assertEquals(vector(VOC + "Clase2"), parsed.getPropertyDomainList(VOC + "prop1"));
        assertEquals(vector(VOC + "Clase3"), parsed.getPropertyRangeList(VOC + "prop1"));
        assertEquals(vector(VOC + "Clase4"), parsed.getPropertyRangeList(VOC + "prop2"));
    }

    @Test
    public void owlFileIsParsedWithItsEvents() {
        // System.out is swapped for a buffer so the messages ConsoleEventNotifier prints can be
        // checked; the finally block puts it back even when parsing throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        FentaTo fentaTo;
        try {
            fentaTo = FentaTo.parse("src/test/resources/fentato/small.owl", new ConsoleEventNotifier());
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("parsing file..."));
        assertTrue(printed.toString().contains("parsed as OWL file"));
        assertEquals("http://small#Sample", fentaTo.getParent("http://small#TissueSample"));
        assertTrue(fentaTo.isObjectProperty("http://small#hasSample"));
        assertTrue(fentaTo.isDatatypeProperty("http://small#title"));
        assertEquals(vector("http://small#TissueSample"),
                fentaTo.getPropertyRangeList("http://small#hasSample", "http://small#KidneyStudy"));
        // Individuals are looked up by their local ID, while classes and properties use full URIs.
        assertEquals("http://small#Study", fentaTo.getIndividualClass("study1"));
        assertEquals(Arrays.asList("Kidney development"), fentaTo.getIndividualPropertyRanges("study1", "http://small#title"));
        assertEquals("s1", fentaTo.getIndividualPropertyRange("study1", "http://small#hasSample"));

        FentaTo rdfs = FentaTo.parse("src/test/resources/fentato/small-rdfs.xml", new ConsoleEventNotifier());
        assertTrue(rdfs.isRDFClass("http://small#Sample"));
        assertEquals("s1", rdfs.getIndividualPropertyRange("study1", "http://small#hasSample"));
    }

    @Test
    public void filesThatCannotBeReadOrWrittenAreReported() throws Exception {
        // A path to no existing file and a file that is not an ontology must both fail with a
        // RuntimeException; fail throws an AssertionError, which this catch does not take, so a
        // successful parse ends the test.
        for (String path : new String[] {"src/test/resources/fentato/missing.owl", "pom.xml"}) {
            try {
                FentaTo.parse(path);
                fail("parsed: " + path);
            } catch (RuntimeException e) {
                // expected
            }
        }
        FentaTo fentaTo = new FentaTo();
        fentaTo.addRDFClass("hey#C1", null);
        fentaTo.completeModel();
        // The directory named in this path does not exist, so both writes fail: generateRDFSchema
        // signals it with IllegalStateException and save with IOException.
        String unwritable = new File(folder.getRoot(), "missing/model").getPath();
        try {
            fentaTo.generateRDFSchema(unwritable, "http://hey#");
            fail("schema written");
        } catch (IllegalStateException e) {
            // expected
        }
        try {
            FentaTo.save(fentaTo, unwritable);
            fail("model saved");
        } catch (IOException e) {
            // expected
        }
    }

    @Test
    public void clonedClassKeepsItsOwnRestrictions() throws Exception {
        RDFClassBasicModel original = new RDFClassBasicModel("hey#C1", null);
        // The test passes only if clone gives the copy restriction storage apart from the
        // original's.
        RDFClassBasicModel copy = (RDFClassBasicModel) original.clone();
        copy.addAllValuesFromRestriction("hey#knows", "hey#C2");
        assertFalse(original.isAllValuesFromRestrictedPropery("hey#knows"));
    }

    /** test/Test3 and Test4: values of individuals, kept or refused by the property's range, and written. */
    @Test
    public void individualPropertyValuesFollowThePropertyRange() throws Exception {
        FentaTo fentaTo = new FentaTo();
        fentaTo.addRDFClass("hey#C1", null);
        fentaTo.addRDFClass("hey#C2", null);
        fentaTo.addRDFClass("hey#C3", null);
        // The ? and & in this URI must survive being written as XML and parsed back, as the last
        // assertion checks.
        fentaTo.addRDFClass("http://other?a=1&b=2#C4", null);
        fentaTo.addIndividual("ind1", "hey#C1");
        fentaTo.addIndividual("ind2", "hey#C2");
        fentaTo.addIndividual("ind3", "hey#C3");
        // name has the XML Schema string type as range, so its values are literals; knows has
        // range C2, so its values name individuals.
        fentaTo.addProperty("hey#name", vector("hey#C1"), vector(STRING), null);
        fentaTo.addProperty("hey#knows", vector("hey#C1"), vector("hey#C2"), null);
        fentaTo.completeModel();
        // Several values for one property are kept in the order added, including the non-ASCII
        // Café.
        fentaTo.addPropertyToIndividual("ind1", "Café", "hey#name");
        fentaTo.addPropertyToIndividual("ind1", "first", "hey#name");
        fentaTo.addPropertyToIndividual("ind1", "second", "hey#name");
        fentaTo.addPropertyToIndividual("ind1", "ind2", "hey#knows");
        // ind3 is a C3, outside the C2 range of knows, so this value is expected to be dropped and
        // only ind2 is read back.
        fentaTo.addPropertyToIndividual("ind1", "ind3", "hey#knows");

        assertEquals(Arrays.asList("Café", "first", "second"), fentaTo.getIndividualPropertyRanges("ind1", "hey#name"));
        assertEquals(Arrays.asList("ind2"), fentaTo.getIndividualPropertyRanges("ind1", "hey#knows"));
        assertNull(fentaTo.getIndividualPropertyRange("ind2", "hey#knows"));
        File schema = new File(folder.getRoot(), "individuals.rdf");
        // The schema is written in ISO-8859-1 and decoded with the same charset, so Café compares
        // as the same text; the ID check accepts either attribute quote style.
        fentaTo.generateRDFSchema(schema.getPath(), "http://hey#", "ISO-8859-1");
        String written = new String(java.nio.file.Files.readAllBytes(schema.toPath()), "ISO-8859-1");
        assertTrue(written.contains("rdf:ID='ind1'") || written.contains("rdf:ID=\"ind1\""));
        assertTrue(written.contains(">second<"));
        assertTrue(written.contains(">Café<"));
        assertTrue(FentaTo.parse(schema.getPath()).isRDFClass("http://other?a=1&b=2#C4"));
    }

    @Test
    public void savedModelLoadsBack() throws Exception {
        FentaTo fentaTo = new FentaTo();
        fentaTo.addRDFClass("hey#C1", null);
        fentaTo.addProperty("hey#name", vector("hey#C1"), vector(STRING), null);
        fentaTo.completeModel();
        fentaTo.addIndividual("ind1", "hey#C1");
        fentaTo.addPropertyToIndividual("ind1", "value", "hey#name");
        String path = new File(folder.getRoot(), "model.ser").getPath();
        FentaTo.save(fentaTo, path);

        FentaTo loaded = FentaTo.load(path);
        // The round trip compares the class and property collections by equals, plus an
        // individual's value added after completeModel.
        assertEquals(fentaTo.getRDFClasses(), loaded.getRDFClasses());
        assertEquals(fentaTo.getProperties(), loaded.getProperties());
        assertEquals(Arrays.asList("value"), loaded.getIndividualPropertyRanges("ind1", "hey#name"));
    }

    @Test
    public void dateTimeValueIsZeroPadded() {
        // Calendar months are zero-based, so DECEMBER is 11 yet prints as 12, and 9:04:05 shows
        // every field padded to two digits.
        assertEquals("2026-12-10T09:04:05",
                FentaTo.getDateTimeValue(new GregorianCalendar(2026, Calendar.DECEMBER, 10, 9, 4, 5)));
    }
}
