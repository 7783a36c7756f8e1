/*
 * Hands a play URL to the implementer as a single string.
 */
package com.gartera.listener;

/**
 * @Description 获取播放URL回调
 */
public interface OnUrlResultListener {
    void onUrlResult(String url);
}
