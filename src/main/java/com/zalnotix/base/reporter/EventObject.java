/*
 * Plain holder for the three parts of an event body; an aid of 0 together with null ext and null
 * common means nothing is set.
 */
package com.zalnotix.base.reporter;

/**
 * The JSON body of a new-format event: action id, extra object and common data.
 */
class EventObject {

    int aid;
    Object ext;
    Object common;

    /**
     * True once any of the three parts is set.
     */
    boolean isValueSet() {
        return aid != 0 || ext != null || common != null;
    }

    @Override
    public String toString() {
        return "EventObject{" + "aid=" + aid + ", ext=" + ext + ", common=" + common + '}';
    }
}
