package com.braravex.footballbaby.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects that cannot travel in an Intent (callbacks) are kept here under a handle, which can.
 */
public class SessionStore {
	private static final Map<String, Object> objects = new HashMap<String, Object>();
	private static int next;

	public static synchronized String save(Object object) {
		String handle = "session-" + (++next);
		objects.put(handle, object);
		return handle;
	}

	/** The object saved under the handle, or null. */
	public static synchronized Object get(String handle) {
		return handle == null ? null : objects.get(handle);
	}
}
