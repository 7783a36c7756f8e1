package com.cyviria.download;

/**
 * Fy source (type 10). An http(s) url plays as a plain source.
 */
public class FyDownload extends AvDownload {
}
