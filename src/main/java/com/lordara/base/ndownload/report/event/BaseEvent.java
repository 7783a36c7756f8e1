/*
 * Each concrete report overrides both ids with constants of its own.
 */
package com.lordara.base.ndownload.report.event;

/**
 * A download report: its event and action ids; its fields are sent as the extra object.
 */
public abstract class BaseEvent {

    public abstract short eventId();

    public abstract int actionId();
}
