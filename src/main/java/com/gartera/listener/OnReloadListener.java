/*
 * A callback with one method, onReload, which takes no arguments and returns nothing.
 */
package com.gartera.listener;

public interface OnReloadListener {
    void onReload();
}
