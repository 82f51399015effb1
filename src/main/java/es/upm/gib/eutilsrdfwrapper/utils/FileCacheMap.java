package es.upm.gib.eutilsrdfwrapper.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A CacheMap that keeps each value serialized in its own file of a folder, with an index in memory. When a put
 * would pass the maximum number of elements or of bytes, the oldest entries are removed, their files too.
 */
public class FileCacheMap <K, V> implements CacheMap<K, V>{
	private int maxElements;
	private long maxBytes;
	private File folder;
	private long bytes;
	/**
	 * Only grows, so every file name is new: element0, element1 and so on.
	 */
	private int fileCount;
	private Map<K, File> index = new LinkedHashMap<K, File>();

	public FileCacheMap(int maxElements, long maxBytes, String folder){
		this.maxElements = maxElements;
		this.maxBytes = maxBytes;
		this.folder = new File(folder);
	}

	public synchronized boolean contains(K key){
		return index.containsKey(key);
	}

	@SuppressWarnings("unchecked")
	public synchronized V get(K key){
		File file = index.get(key);
		if (file == null)
			return null;
		// The value is read from disk on every call. An IO or class failure becomes
		// IllegalStateException.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))){
			return (V) in.readObject();
		} catch (IOException | ClassNotFoundException e){
			throw new IllegalStateException(e);
		}
	}

	public synchronized void put(K key, V value){
		// The old file and its bytes of a replaced key go first, so they do not count against the
		// limits.
		if (index.containsKey(key))
			remove(key);
		folder.mkdirs();
		File file = new File(folder, "element" + (fileCount++));
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))){
			// A value that is not Serializable fails this cast with ClassCastException.
			out.writeObject((Serializable) value);
		} catch (IOException e){
			throw new IllegalStateException(e);
		}
		// The oldest entries are evicted first, until the new file fits. Eviction stops at an
		// empty index, so a single value larger than maxBytes is still kept.
		while (!index.isEmpty() && (index.size() + 1 > maxElements || bytes + file.length() > maxBytes))
			remove(index.keySet().iterator().next());
		index.put(key, file);
		bytes += file.length();
	}

	private void remove(K key){
		File file = index.remove(key);
		// The length is read before delete, after which it would be 0.
		bytes -= file.length();
		file.delete();
	}
}
