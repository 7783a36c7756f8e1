/*
 * Update event with the fixed action id 3 that carries the path of the downloaded package, stored
 * as given.
 */
package com.lordara.base.version.udp.event;

/**
 * A package was downloaded and verified.
 */
public class DownloadSuccess extends BaseEvent {

    public final String path;

    public DownloadSuccess(String path) {
        this.path = path;
    }

    @Override
    public int actionId() {
        return 3;
    }
}
