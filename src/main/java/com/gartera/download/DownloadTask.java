/*
 * Downloads one byte range of a segment with an HTTP Range request and writes each chunk into the
 * owning TsDownloader's buffer at its absolute offset. The URL is fetched from the downloader on
 * every run, so a retried task asks for the same segment again. Any failure records a response
 * code and passes the same range back to downloader.downloadRange, which queues a fresh task on
 * the shared pool.
 */
package com.gartera.download;

import android.util.Log;

import com.gartera.proxy.model.Position;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class DownloadTask implements Runnable {
	public Position range;
	private TsDownloader downloader;
	/**
	 * Last HTTP status, or a local code set in the catch blocks; readable after run returns.
	 */
	public int responseCode;
	
	public DownloadTask(Position range, TsDownloader dl) {
		this.range = range;
		downloader = dl;
	}
	
	@Override
	public void run() {
		download();
	}
	 
	private void download() {
		BufferedInputStream in = null;
		String url = downloader.getUrl();
		Log.e("GarteraCloud", "-----download------"+url);
		try {
			URL remote = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) remote.openConnection();
			conn.setConnectTimeout(Timeouts.connectTimeout);
			conn.setReadTimeout(Timeouts.readTimeout);
			conn.setAllowUserInteraction(true);
			// Range ends are inclusive, so start 0 and end 124 asks for 125 bytes.
			conn.setRequestProperty("Range","bytes=" + range.getStart() + "-" + range.getEnd());

			responseCode = conn.getResponseCode();
			Log.i("GarteraCloud", "---download------mCode："+responseCode);
			if (responseCode == HttpURLConnection.HTTP_PARTIAL|| responseCode == HttpURLConnection.HTTP_OK) {
				in = new BufferedInputStream(conn.getInputStream());
				byte buffer[] = new byte[4096];
				int len = 0;
				// a 200 reply ignored the range and carries the whole file from its first byte
				int offset = responseCode == HttpURLConnection.HTTP_OK ? -range.getStart() : 0;
				// Reading stops early once the loader or the downloader is no longer running,
				// leaving the rest of the range unwritten.
				while (downloader.isRunning()) {
					len = in.read(buffer);
					if (-1 == len) {
						break;
					}
					// For range 500-999, a 206 reply writes its first 4096 bytes at 500; a 200
					// reply starts offset at -500, so the same chunk lands at 0.
					downloader.writeData(buffer, offset+range.getStart(), len);
					offset += len;
				}
				Log.i("GarteraCloud", "---download------http流读取完毕---"+range.getIndex()+"------------len:"+len);
			}
		} catch (MalformedURLException e) {
			// request failed, retry the range
			responseCode = 599;
			downloader.downloadRange(range);
		} catch (SocketTimeoutException e) {
			// timed out, retry the range
			responseCode = 598;
			downloader.downloadRange(range);
		} catch (IOException e) {
			Log.e("GarteraCloud", "-----download-----"+"Exception-" + e.toString());
			responseCode = 599;
			downloader.downloadRange(range);
		}finally {
			if (in != null)
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			Log.i("GarteraCloud", "finish code:" + this.responseCode);
		}
	}
}
