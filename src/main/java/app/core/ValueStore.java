/*
 * Keeps a process-wide map from string keys to arbitrary values, shared through static methods.
 * Typed readers fall back to a default, and read-then-write helpers maintain int and long
 * counters.
 */
package app.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ValueStore {
	/**
	 * The wrapper synchronizes each individual map call. Sequences such as the read and then the
	 * write in addLong are separate calls.
	 */
	private static final Map<String, Object> store = Collections.synchronizedMap(new HashMap<String, Object>());
	public static boolean contains(String key) {
		return store.containsKey(key);
	}
	public static boolean matches(String key, Object value) {
		// Checked first so a missing key answers false even when value is null, while a key stored
		// with null is still compared.
		if (!store.containsKey(key)) {
			return false;
		}
		return Feature2.equal(store.get(key), value);
	}
	public static Object get(String key) {
		return store.get(key);
	}

	public static void put(String key, Object value) {
		store.put(key, value);
	}

	public static void remove(String key) {
		store.remove(key);
	}

	public static int getInt(String key, int defaultValue) {
		// Returns the default both for a missing key and for a value of another type; a Long
		// stored under the key, for example, is not converted.
		if (!(get(key) instanceof Integer intValue)) {
			return defaultValue;
		}
		return intValue;
	}

	public static int replaceInt(String key, int value) {
		// The previous int, or 0 if there was none, is returned after the new value is stored.
		int old = getInt(key, 0);
		put(key, value);
		return old;
	}

	public static long getLong(String key, long defaultValue) {
		if (!(get(key) instanceof Long longValue)) {
			return defaultValue;
		}
		return longValue;
	}

	public static void putLong(String key, long value) {
		put(key, value);
	}
	public static long replaceLong(String key, long value, long defaultValue) {
		long old = getLong(key, defaultValue);
		putLong(key, value);
		return old;
	}

	public static long addLong(String key, long value, long defaultValue) {
		// A missing or non-Long entry counts as defaultValue: addLong("k", 5, 10) on an absent key
		// stores and returns 15.
		long newLong = getLong(key, defaultValue) + value;
		putLong(key, newLong);
		return newLong;
	}
}
