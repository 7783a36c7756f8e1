package com.gartera.download;

/**
 * OkHttp's callback under the name M3u8Loader uses.
 */
public interface Callback extends okhttp3.Callback {
}
