package es.upm.gib.eutilsrdfwrapper.utils;

/**
 * A store of values by key.
 */
public interface CacheMap <K, V>{

	boolean contains(K key);

	/**
	 * FileCacheMap gives null for a key it does not hold.
	 */
	V get(K key);

	void put(K key, V value);
}
