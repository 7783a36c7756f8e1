/*
 * Thrown as a download's failure when there is no save directory or not enough free space.
 */
package com.lordara.base.ndownload.error;

/**
 * No storage with room for the download.
 */
public class StorageError extends Exception {

    public StorageError() {
        super("Not enough storage space");
    }
}
