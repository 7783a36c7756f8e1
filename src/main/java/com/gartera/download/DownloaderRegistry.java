/*
 * Static map from session id to its M3u8Loader. Each loader's constructor fills it, stop removes
 * the entry, and lookup returns null for unknown ids.
 */
package com.gartera.download;

import java.util.HashMap;
import java.util.Map;

public class DownloaderRegistry {
	public final static Map<String, M3u8Loader> registry = new HashMap<String, M3u8Loader>();
	public static void register(String sessionId, M3u8Loader loader) {
		registry.put(sessionId, loader);
	}
	
	public static M3u8Loader lookup(String sessionId) {
		return registry.get(sessionId);
	}
}
