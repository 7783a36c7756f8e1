/*
 * Downloads one playlist segment into a SegmentedInputStream sized to the segment. start runs
 * once: a probe request reads the content length and creates the buffer, and the file is then
 * split into up to eight ranges. Each range is fetched by a DownloadTask on BackgroundExecutor,
 * which writes back through writeData and re-queues a failed range through downloadRange. The
 * buffer can be read while the ranges are still filling it.
 */
package com.gartera.download;

import android.util.Log;

import com.gartera.proxy.model.Position;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class TsDownloader {
	private M3u8Loader playlist;
	private List<DownloadTask> tasks;
	private int index;
	private int contentLength;
	protected SegmentedInputStream buffer;
	private boolean prepared = false;
	private boolean started = false;
	
	public TsDownloader(int index, M3u8Loader playlist) {
		this.index = index;
		this.playlist = playlist;
		tasks = new ArrayList<DownloadTask>();
	}
	
	public boolean isReady() {
		return buffer != null ? buffer.isComplete() : false;
	}
	
	public SegmentedInputStream getBuffer() {
		return buffer;
	}
	
	public int getContentLength() {
		return contentLength;
	}
	
	/**
	 * A failed length probe clears started, so a later call probes again.
	 */
	public void start() {
		Log.i("VcDownloader","TsDownloader-------start");
		if (!started) {
			started = true;
			splitAndDownload();
		}
	}
	
	/**
	 * Ranges are inclusive. For 1003 bytes, partSize is 125 and remain is 3, so parts 0 to 6 cover
	 * 0-124 through 750-874 and the last part takes 875-1002.
	 */
	private void splitAndDownload() {
		if (this.probeContentLength()) {
			// fewer parts than 8 for a file under 8 bytes
			int parts = Math.min(8, getContentLength());
			int partSize = getContentLength() / parts;
			int remain = getContentLength() % parts;
			for (int i = 0; i < parts; i++) {
				Position position = null;
				if(i==0){
					position=new Position(i,  i * partSize, (i + 1) * partSize - 1);
				} else if(i==parts-1){//最后一段。 因为不能被8整除， 可能有多余的字节
					position=new Position(i,  i * partSize,(i + 1) * partSize + remain - 1);
				}else{
					position = new Position(i,  i * partSize,(i + 1) * partSize - 1);			
				}
				Log.i("GarteraCloud","TsDownloader-------start2----"+"position.getIndex():"+position.getIndex()+"-----position.getStart():"+position.getStart()+"----position.getEnd():"+position.getEnd());
				BackgroundExecutor.execute(createTask(position));
			}
		}else {
			Log.i("GarteraCloud","TsDownloader-------start2----"+"拿到文件长度不对");
		}
	}
	
	public void downloadRange(Position range) {
		BackgroundExecutor.execute(createTask(range));
	}
	
	private DownloadTask createTask(Position range) {
		return new DownloadTask(range, this);
	}
	
	public String getUrl() {
		return playlist.getTsUrl(this.index);
	}
	
	/**
	 * Tasks stop writing once the loader stops, or while this segment is not started or its probe
	 * failed.
	 */
	public boolean isRunning() {
		return playlist.isRunning() && started;
	}

	/**
	 * Writes that arrive before the probe has created the buffer are dropped.
	 */
	public void writeData(byte[] data, int start,int length) {
		if (buffer != null) {
			buffer.writeSegment(data,start, length);
		}
	}
	
	/**
	 * Only a 200 reply sets the length. An exception, another status or an unknown length of -1
	 * leaves it at its earlier value (0 on the first try), so no buffer is made and false is
	 * returned.
	 */
	private boolean probeContentLength() {
		try {
			URL url = new URL(getUrl());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(Timeouts.connectTimeout);
			conn.setReadTimeout(Timeouts.readTimeout);
			Log.i("GarteraCloud", "--------文件长度："+conn.getContentLength());
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				contentLength = conn.getContentLength();
			}
		} catch (Exception e) {
			
		}
		boolean ok = contentLength > 0;
		if (ok) {
			buffer = new SegmentedInputStream(new byte[contentLength]);
		}
		started = ok;
		return ok;
	}
}
