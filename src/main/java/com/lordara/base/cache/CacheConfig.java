/*
 * Immutable pair read by CacheManager.init: dirName is resolved under the context's cache
 * directory, and maxSize is in bytes.
 */
package com.lordara.base.cache;

/**
 * A cache directory under the app's cache dir and the most bytes it may keep.
 */
public class CacheConfig {

    public final String dirName;
    public final long maxSize;

    public CacheConfig(String dirName, long maxSize) {
        this.dirName = dirName;
        this.maxSize = maxSize;
    }
}
