package com.cyviria.download;

/**
 * Time-shift source (type 20 or a tslp url); a tslp stream itself comes only from
 * the native engine.
 * An http(s) url plays as a plain source.
 */
public class TslpDownload extends AvDownload {
}
