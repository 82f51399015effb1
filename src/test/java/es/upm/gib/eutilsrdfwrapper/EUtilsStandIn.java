package es.upm.gib.eutilsrdfwrapper;

import eutils.EUtilsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Starts the E-utilities stand-in in this JVM and points the standard proxy properties at it.
 */
public class EUtilsStandIn {

    private static EUtilsServer server;

    public static synchronized void start() throws Exception {
        // One server per JVM; later calls only point the proxy properties back at it, which
        // WrapperTest relies on after using its own server.
        if (server == null) {
            server = new EUtilsServer(0, "stubs/eutils/data");
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    /** Runs the program and gives back what it printed. */
    public static String printed(Runnable program) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for the whole JVM, so printing from other threads is captured too.
        System.setOut(new PrintStream(printed));
        try {
            program.run();
        } finally {
            // Restored even when the program throws.
            System.setOut(out);
        }
        return printed.toString();
    }

    /** The rows of a SPARQL Query Results XML file, each a list of its bindings' values. */
    public static List<List<String>> rows(String path) throws Exception {
        List<List<String>> rows = new ArrayList<List<String>>();
        Element results = new SAXBuilder().build(new File(path)).getRootElement().getChild("results");
        // Bindings are read in document order; a result missing a binding gives a shorter row.
        for (Element result : (List<Element>) results.getChildren("result")) {
            List<String> row = new ArrayList<String>();
            for (Element binding : (List<Element>) result.getChildren("binding")) {
                row.add(binding.getText());
            }
            rows.add(row);
        }
        return rows;
    }
}
