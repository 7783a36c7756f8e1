/*
 * Subclasses name the Status they stand for and do their own setup and teardown in onEnter and
 * onExit.
 */
package com.gartera.status;

/**
 * One state of BaseTvActivity's state machine: entered and left through setStatus.
 */
public abstract class BaseStatus {

    public abstract Status getStatus();

    public abstract void onEnter();

    public abstract void onExit();
}
