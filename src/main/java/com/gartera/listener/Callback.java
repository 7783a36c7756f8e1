/*
 * An empty interface with no methods, so implementing it adds no obligations.
 */
package com.gartera.listener;

public interface Callback {
}
