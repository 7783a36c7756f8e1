/*
 * No arguments are passed, so the implementer keeps any state it needs.
 */
package com.gartera.listener;

/**
 * The user has not touched the view for a while.
 */
public interface OnNoControlListener {

    void onNoControl();
}
