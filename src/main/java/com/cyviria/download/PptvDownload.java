package com.cyviria.download;

/**
 * PPTV source (type 11). An http(s) url plays as a plain source.
 */
public class PptvDownload extends AvDownload {
}
