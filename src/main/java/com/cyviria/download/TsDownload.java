package com.cyviria.download;

/**
 * TS source (type 5). An http(s) url plays as a plain source.
 */
public class TsDownload extends AvDownload {
}
