/*
 * Connect and read timeouts in milliseconds (3 s and 30 s), read by every probe and download
 * connection.
 */
package com.gartera.download;

public class Timeouts {
	public static int connectTimeout = 3000;
	public static int readTimeout = 30000;
}
