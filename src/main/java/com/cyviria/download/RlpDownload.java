package com.cyviria.download;

/**
 * Relay source (an rlp url); an rlp stream itself comes only from the native
 * engine.
 * An http(s) url plays as a plain source.
 */
public class RlpDownload extends AvDownload {
}
