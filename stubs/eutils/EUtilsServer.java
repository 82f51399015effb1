/*
 * Stand-in for NCBI Entrez E-utilities (eutils.ncbi.nlm.nih.gov), which can't be reached here.
 * A small HTTP server on 127.0.0.1 that the wrapper reaches through the JVM's standard proxy properties
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT). It answers einfo, esearch, epost, efetch, esummary and
 * elink from the databases in its data folder (one XML file per database: its fields, links and records) and
 * keeps the history server's state in memory: WebEnv, numbered query_key, list of UIDs.
 * Usage: java -cp "target/classes:target/lib/*" eutils.EUtilsServer [port] [data folder]
 */
package eutils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Serves E-utilities requests from local XML databases and keeps history lists in memory, but with
 * a narrower query and parameter set than the public service.
 */
public class EUtilsServer {

    private final Map<String, Element> databases = new LinkedHashMap<>();
    private final Map<String, List<List<String>>> history = new HashMap<>();
    private final HttpServer server;

    /** Starts the server on the given port (0: a free one) with the databases of the data folder. */
    public EUtilsServer(int port, String dataFolder) throws IOException, JDOMException {
        File[] files = new File(dataFolder).listFiles((dir, name) -> name.endsWith(".xml"));
        Arrays.sort(files);
        for (File file : files) {
            Element database = new SAXBuilder().build(file).getRootElement();
            databases.put(database.getAttributeValue("Name"), database);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        EUtilsServer server = new EUtilsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/eutils/data");
        System.out.println("E-utilities stand-in listening on 127.0.0.1:" + server.getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, List<String>> params = parseQuery(exchange.getRequestURI().getRawQuery());
        Element answer;
        synchronized (this) {
            switch (path.substring(path.lastIndexOf('/') + 1)) {
                case "einfo.fcgi": answer = einfo(params); break;
                case "esearch.fcgi": answer = esearch(params); break;
                case "epost.fcgi": answer = epost(params); break;
                case "efetch.fcgi": answer = efetch(params); break;
                case "esummary.fcgi": answer = esummary(params); break;
                case "elink.fcgi": answer = elink(params); break;
                default: answer = error("eUtilsResult", "Unknown utility: " + path);
            }
        }
        byte[] body = new XMLOutputter().outputString(new Document(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Parameter names in lower case, each with its values; id values split at commas. */
    private static Map<String, List<String>> parseQuery(String query) {
        Map<String, List<String>> params = new HashMap<>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals < 0) {
                continue;
            }
            String name = pair.substring(0, equals).toLowerCase(Locale.ROOT);
            String value = URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            List<String> values = params.computeIfAbsent(name, k -> new ArrayList<>());
            values.addAll(name.equals("id") ? Arrays.asList(value.split(",")) : List.of(value));
        }
        return params;
    }

    private static String param(Map<String, List<String>> params, String name, String otherwise) {
        List<String> values = params.get(name);
        return values == null ? otherwise : values.get(0);
    }

    private static Element text(String name, Object value) {
        return new Element(name).setText(String.valueOf(value));
    }

    private static Element error(String root, String message) {
        return new Element(root).addContent(text("ERROR", message));
    }

    private Element einfo(Map<String, List<String>> params) {
        Element result = new Element("eInfoResult");
        String db = param(params, "db", null);
        if (db == null) {
            Element dbList = new Element("DbList");
            for (String name : databases.keySet()) {
                dbList.addContent(text("DbName", name));
            }
            return result.addContent(dbList);
        }
        Element database = databases.get(db);
        if (database == null) {
            return error("eInfoResult", "Invalid DB name");
        }
        Element fieldList = new Element("FieldList");
        for (Element field : children(database, "Field")) {
            fieldList.addContent(new Element("Field").addContent(text("Name", field.getAttributeValue("Name")))
                    .addContent(text("FullName", field.getAttributeValue("FullName")))
                    .addContent(text("Description", field.getAttributeValue("Description"))));
        }
        Element linkList = new Element("LinkList");
        for (Element link : children(database, "Link")) {
            linkList.addContent(new Element("Link").addContent(text("Name", link.getAttributeValue("Name")))
                    .addContent(text("Menu", link.getAttributeValue("Menu")))
                    .addContent(text("Description", link.getAttributeValue("Description")))
                    .addContent(text("DbTo", link.getAttributeValue("DbTo"))));
        }
        return result.addContent(new Element("DbInfo").addContent(text("DbName", db))
                .addContent(text("MenuName", database.getAttributeValue("MenuName")))
                .addContent(text("Description", database.getAttributeValue("Description")))
                .addContent(text("Count", children(database, "Record").size()))
                .addContent(fieldList).addContent(linkList));
    }

    private Element esearch(Map<String, List<String>> params) {
        Element database = databases.get(param(params, "db", ""));
        String webEnv = param(params, "webenv", null);
        String queryKey = param(params, "query_key", null);
        List<String> candidates = queryKey == null ? null : stored(webEnv, queryKey);
        if (database == null || (webEnv != null && !history.containsKey(webEnv)) || (queryKey != null && candidates == null)) {
            return error("eSearchResult", database == null ? "Invalid DB name" : "Unknown WebEnv or query_key");
        }
        String term = param(params, "term", "").trim();
        List<String> found = new ArrayList<>();
        for (Element record : children(database, "Record")) {
            String uid = record.getAttributeValue("uid");
            if ((candidates == null || candidates.contains(uid)) && matches(record, term)) {
                found.add(uid);
            }
        }
        int retStart = Integer.parseInt(param(params, "retstart", "0"));
        int retMax = Integer.parseInt(param(params, "retmax", "20"));
        List<String> page = found.subList(Math.min(retStart, found.size()), Math.min(retStart + retMax, found.size()));
        Element result = new Element("eSearchResult").addContent(text("Count", found.size()))
                .addContent(text("RetMax", page.size())).addContent(text("RetStart", retStart));
        if ("y".equals(param(params, "usehistory", null))) {
            webEnv = webEnv == null ? newWebEnv() : webEnv;
            result.addContent(text("QueryKey", store(webEnv, found)));
        }
        if (webEnv != null) {
            result.addContent(text("WebEnv", webEnv));
        }
        Element idList = new Element("IdList");
        for (String uid : page) {
            idList.addContent(text("Id", uid));
        }
        return result.addContent(idList);
    }

    /** A term is clauses joined by AND, each value[FIELD] or a bare value, searched in every field. */
    private static boolean matches(Element record, String term) {
        if (term.isEmpty()) {
            return true;
        }
        // Only AND joins clauses here. Entrez also accepts OR and NOT, which this stub would treat
        // as plain words to match.
        for (String clause : term.split(" AND ")) {
            clause = clause.trim();
            String field = null;
            if (clause.endsWith("]") && clause.contains("[")) {
                field = clause.substring(clause.lastIndexOf('[') + 1, clause.length() - 1);
                clause = clause.substring(0, clause.lastIndexOf('['));
            }
            if ("UID".equals(field)) {
                if (!clause.trim().equals(record.getAttributeValue("uid"))) {
                    return false;
                }
                continue;
            }
            StringBuilder text = new StringBuilder();
            for (Element value : (List<Element>) record.getChildren()) {
                if (!value.getName().equals("Link") && !value.getName().equals("Fetch")
                        && (field == null || field.equals("ALL") || field.equals(value.getName()))) {
                    text.append(' ').append(value.getTextTrim());
                }
            }
            List<String> words = words(text.toString());
            String phrase = clause.trim();
            if (phrase.startsWith("\"") && phrase.endsWith("\"") && phrase.length() > 1) {
                if (java.util.Collections.indexOfSubList(words, words(phrase)) < 0) {
                    return false;
                }
            } else if (!words.containsAll(words(phrase))) {
                return false;
            }
        }
        return true;
    }

    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String word : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    private Element epost(Map<String, List<String>> params) {
        String webEnv = param(params, "webenv", null);
        webEnv = webEnv == null ? newWebEnv() : webEnv;
        int queryKey = store(webEnv, params.getOrDefault("id", List.of()));
        return new Element("ePostResult").addContent(text("QueryKey", queryKey)).addContent(text("WebEnv", webEnv));
    }

    /**
     * The rettype and retmode parameters are ignored: the stored Fetch content is returned as is,
     * whereas the public efetch changes its output by them.
     */
    private Element efetch(Map<String, List<String>> params) {
        Element database = databases.get(param(params, "db", ""));
        List<String> uids = requestedUids(params);
        if (database == null || uids == null) {
            return error("eFetchResult", "Invalid DB name, WebEnv or query_key");
        }
        Element result = new Element(database.getAttributeValue("FetchRoot"));
        for (Element record : records(database, uids)) {
            Element fetch = record.getChild("Fetch");
            if (fetch != null) {
                for (Element content : (List<Element>) fetch.getChildren()) {
                    result.addContent((Element) content.clone());
                }
            }
        }
        return result;
    }

    private Element esummary(Map<String, List<String>> params) {
        Element database = databases.get(param(params, "db", ""));
        List<String> uids = requestedUids(params);
        if (database == null || uids == null) {
            return error("eSummaryResult", "Invalid DB name, WebEnv or query_key");
        }
        Element result = new Element("eSummaryResult");
        boolean version2 = "2.0".equals(param(params, "version", "1.0"));
        Element set = new Element("DocumentSummarySet").setAttribute("status", "OK");
        if (version2) {
            result.addContent(set.addContent(text("DbBuild", "Build" + database.getAttributeValue("Name"))));
        }
        for (Element record : records(database, uids)) {
            Element summary = version2 ? new Element("DocumentSummary").setAttribute("uid", record.getAttributeValue("uid"))
                    : new Element("DocSum").addContent(text("Id", record.getAttributeValue("uid")));
            for (Element value : (List<Element>) record.getChildren()) {
                if (!value.getName().equals("Link") && !value.getName().equals("Fetch")) {
                    summary.addContent(version2 ? text(value.getName(), value.getTextTrim())
                            : text("Item", value.getTextTrim()).setAttribute("Name", value.getName()).setAttribute("Type", "String"));
                }
            }
            (version2 ? set : result).addContent(summary);
        }
        return result;
    }

    /**
     * The cmd parameter is ignored, and links always go to a new WebEnv as LinkSetDbHistory. The
     * public elink by default returns the linked IDs directly in LinkSetDb.
     */
    private Element elink(Map<String, List<String>> params) {
        Element from = databases.get(param(params, "dbfrom", ""));
        List<String> uids = requestedUids(params);
        if (from == null || uids == null) {
            return error("eLinkResult", "Invalid DB name, WebEnv or query_key");
        }
        String linkName = param(params, "linkname", "");
        Set<String> linked = new LinkedHashSet<>();
        Element idList = new Element("IdList");
        for (Element record : records(from, uids)) {
            idList.addContent(text("Id", record.getAttributeValue("uid")));
            for (Element link : children(record, "Link")) {
                if (link.getAttributeValue("Name").equals(linkName)) {
                    linked.addAll(words(link.getText()));
                }
            }
        }
        Element linkSet = new Element("LinkSet").addContent(text("DbFrom", from.getAttributeValue("Name"))).addContent(idList);
        String webEnv = newWebEnv();
        if (!linked.isEmpty()) {
            linkSet.addContent(new Element("LinkSetDbHistory").addContent(text("DbTo", param(params, "db", "")))
                    .addContent(text("LinkName", linkName)).addContent(text("QueryKey", store(webEnv, new ArrayList<>(linked)))));
        }
        return new Element("eLinkResult").addContent(linkSet.addContent(text("WebEnv", webEnv)));
    }

    /** The UIDs of the id parameter, or those stored under WebEnv and query_key; null when unknown. */
    private List<String> requestedUids(Map<String, List<String>> params) {
        if (params.containsKey("id")) {
            return params.get("id");
        }
        return stored(param(params, "webenv", ""), param(params, "query_key", ""));
    }

    private static List<Element> records(Element database, List<String> uids) {
        List<Element> records = new ArrayList<>();
        for (String uid : uids) {
            for (Element record : children(database, "Record")) {
                if (record.getAttributeValue("uid").equals(uid.trim())) {
                    records.add(record);
                }
            }
        }
        return records;
    }

    private static List<Element> children(Element element, String name) {
        return (List<Element>) element.getChildren(name);
    }

    private String newWebEnv() {
        String webEnv = "NCID_STANDIN_" + (history.size() + 1);
        history.put(webEnv, new ArrayList<>());
        return webEnv;
    }

    private int store(String webEnv, List<String> uids) {
        List<List<String>> queries = history.computeIfAbsent(webEnv, k -> new ArrayList<>());
        queries.add(new ArrayList<>(uids));
        return queries.size();
    }

    /** The UIDs stored under the WebEnv and query_key, or null when there are none. */
    private List<String> stored(String webEnv, String queryKey) {
        try {
            return history.get(webEnv).get(Integer.parseInt(queryKey) - 1);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
