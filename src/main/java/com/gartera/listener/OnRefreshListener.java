/*
 * A callback with one method, onRefresh, which takes no arguments and returns nothing.
 */
package com.gartera.listener;

public interface OnRefreshListener {

    void onRefresh();
}
