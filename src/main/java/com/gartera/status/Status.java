/*
 * The five values a BaseStatus subclass can report through getStatus.
 */
package com.gartera.status;

/**
 * The states of the live screen.
 */
public enum Status {
    INIT, LOADING, NETWORK_ERROR, PLAY, STOP
}
