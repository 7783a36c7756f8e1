/*
 * Plain holder of one parsed dictionary item: its group, key, value and optional extra, all public
 * and mutable.
 */
package com.gartera.util2;

/**
 * One "key#value[#extra]" item of a dictionary array, in its group.
 */
public class DictEntry {

    public String group;
    public String key;
    public String value;
    public String extra;

    /**
     * For items with no extra part; extra is then null.
     */
    public DictEntry(String group, String key, String value) {
        this(group, key, value, null);
    }

    public DictEntry(String group, String key, String value, String extra) {
        this.group = group;
        this.key = key;
        this.value = value;
        this.extra = extra;
    }
}
