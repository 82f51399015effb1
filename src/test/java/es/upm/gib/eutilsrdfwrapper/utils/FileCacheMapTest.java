/*
 * Checks that FileCacheMap evicts its earliest entries when a put would pass either bound. A cache
 * limited to two entries drops key 1 when key 3 arrives, and a cache limited in bytes keeps a
 * single document. Each cache gets its own directory under a JUnit temporary folder, and the test
 * counts the files there to see what is left on disk.
 */
package es.upm.gib.eutilsrdfwrapper.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.jdom.Document;
import org.jdom.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileCacheMapTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Document document(String uid) {
        return new Document(new Element("PubmedArticleSet").addContent(new Element("PMID").setText(uid)));
    }

    @Test
    public void oldestDocumentsGoWhenABoundWouldBePassed() {
        File byCount = new File(folder.getRoot(), "cache1");
        CacheMap<String, Document> cache = new FileCacheMap<String, Document>(2, 100000000L, byCount.getPath());
        assertFalse(byCount.exists());
        cache.put("1", document("1"));
        cache.put("2", document("2"));
        cache.put("3", document("3"));
        assertFalse(cache.contains("1"));
        assertEquals("2", cache.get("2").getRootElement().getChildText("PMID"));
        assertTrue(cache.contains("3"));
        assertEquals(2, byCount.list().length);

        File bySize = new File(folder.getRoot(), "cache2");
        // The byte bound is the length of one file written above plus 10, so a second document of
        // the same shape cannot fit beside the first.
        cache = new FileCacheMap<String, Document>(10000, new File(byCount, byCount.list()[0]).length() + 10, bySize.getPath());
        cache.put("1", document("1"));
        cache.put("2", document("2"));
        assertFalse(cache.contains("1"));
        assertTrue(cache.contains("2"));
        assertEquals(1, bySize.list().length);
    }
}
