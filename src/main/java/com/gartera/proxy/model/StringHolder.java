/*
 * A mutable box for one string; text is null until it is assigned.
 */
package com.gartera.proxy.model;

public class StringHolder {
    public String text;
}
