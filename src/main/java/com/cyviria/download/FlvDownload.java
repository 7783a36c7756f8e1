package com.cyviria.download;

/**
 * FLV source (type 9). An http(s) url plays as a plain source.
 */
public class FlvDownload extends AvDownload {
}
