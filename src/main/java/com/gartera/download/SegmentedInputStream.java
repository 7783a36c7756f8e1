/*
 * In-memory InputStream over a fixed-size array that download threads fill out of order while one
 * reader consumes it in order. writeSegment copies bytes in and records the span it covered in
 * segments, a sorted list of merged half-open [start, end) ranges. read waits until the span it
 * needs lies inside one of those ranges. The segment list is guarded by the stream's lock, but
 * read polls it through the synchronized isRangeMissing and does not hold the lock while it
 * sleeps, so writers keep filling during the wait.
 */
package com.gartera.download;

import android.util.Log;

import com.gartera.proxy.model.Position;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SegmentedInputStream extends InputStream {
	public byte[] data;
	protected int markPosition = 0;
	public int position;
	protected int length;
	protected List<Position> segments = new ArrayList<Position>();
	
	public SegmentedInputStream(byte[] data) {
		this.data = data;
		this.position = 0;
		this.length = data.length; // 数据长度
	}
	
	/**
	 * Complete once the merged ranges have collapsed into a single range from 0 to the array
	 * length.
	 */
	public synchronized boolean isComplete() {

		if (segments != null && segments.size() == 1) {
			Position block = segments.get(0);
            if (this.data != null && block.getStart() == 0 && block.getEnd() == this.data.length) {
                return true;
            }else if(this.length==block.getEnd() && block.getStart()==0){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Waits for the byte as the read below does; not synchronized, so writers go on meanwhile.
	 */
	@Override
	public int read() {
		byte[] one = new byte[1];
		return read(one, 0, 1) == 1 ? (one[0] & 0xFF) : -1;
	}
	
	/**
	 * 直接尝试读len个字节        是阻塞读滴
	 */
	@Override
	public int read(byte[] buffer, int offset, int len) {
		if (buffer == null) {
			throw new NullPointerException();
		}else if (offset<0 || len<0 || len>buffer.length-offset) {
			throw new IndexOutOfBoundsException();
		}
		  
		if (position >= length) {
			return -1;
		}

		// Requests are cut to what is left: at position 90 of 100, a read of 50 waits for and
		// returns 10 bytes.
		int avail = this.length - position;
		if (len > avail) {
			len = avail;
		}

		int read = 0;
		if (len <= 0) {
			return 0;
		}
		ElapsedTimer timer = new ElapsedTimer();
		// wait up to 30 seconds for the requested range to be downloaded
		while (isRangeMissing(position, position + len) && timer.elapsedMillis() < 30*1000) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (isRangeMissing(position, position + len)) {
			return -1;
		}
		else {
			System.arraycopy(this.data, position, buffer, offset,len);
			this.position += len;
			read = len;
		}
		return read;
	}
	
	/**
	 * The span must fit inside a single recorded range; since touching ranges are merged, that
	 * means every byte of it has been written. end is clamped to the array length first.
	 */
	private synchronized boolean isRangeMissing(int start, int end) {
		if(segments == null || segments.size()==0)
			return true;
		if (end>=data.length) {
			end=data.length;
		}
		for (int i = 0; i < segments.size(); i++) {
			Position block = segments.get(i);
			if (block.getStart()<=start && block.getEnd()>=end) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public synchronized long skip(long n) {
		Log.i("InputStream","skip:"+n);
		// n is clamped to the range 0 to available: at position 10 of 100, skip(200) moves to 100
		// and returns 90, without waiting for those bytes.
		long avail = this.length - this.position;
		if (n<avail){
		     if (n<0) {
				n = 0;
			 }
		}else{
		     n=avail;
		}
		this.position += n;
		return n;
	}
	
	@Override
	public synchronized int available() {
		return this.length - this.position;
	}

	@Override
	public boolean markSupported() {
		return true;
	}

	@Override
	public void mark(int readAheadLimit) {
		// readAheadLimit is ignored because the whole array stays in memory, so reset can go back
		// any distance; markPosition starts at 0.
		this.markPosition = this.position;
	}
	
	@Override
	public synchronized void reset() {
		this.position = this.markPosition;
	}
	
	@Override
	public void close() {
		
	}
	
	/**
	 * Ignores calls with no data, a non-positive length or a start outside the array, and clips
	 * the length to both the source buffer and the array end. With a 100-byte array, start 90 and
	 * length 20 copy 10 bytes and record [90, 100).
	 */
	public synchronized void writeSegment(byte[] buf,int start,int bufferLength) {
		if (buf == null || this.data == null || start < 0 || bufferLength <= 0 || start >= this.data.length) {
			return;
		}
		if (bufferLength > buf.length) {
			bufferLength = buf.length;
		}
		if (bufferLength > this.data.length - start) {
			bufferLength = this.data.length - start;
		}
		System.arraycopy(buf, 0, this.data, start, bufferLength);
		Position block = new Position(start,start + bufferLength );
		// The new range is inserted before the first range that starts at or after its end, then
		// neighbours are merged wherever one ends at or beyond the next one's start. Writes
		// [0,4096), [8192,12288), then [4096,8192) end as the single range [0,12288).
		if(segments.size()!=0){
		    boolean isInserted = false;
		    for (int i=0;i<segments.size();i++)
		    {
			     Position existing = segments.get(i);
			     if(existing.getStart() >= block.getEnd())
			     {
				      segments.add(i,block);
				      isInserted = true;
				      break;
			     }
		    }
		    if (!isInserted)
			    segments.add(block);
		    for (int i = 1; i < segments.size(); i++) {
			    Position currentBlock;
			    Position preBlock = segments.get(i-1);
			    currentBlock = segments.get(i);
			    if (preBlock.getEnd()>=currentBlock.getStart()) {
				    preBlock.setEnd(Math.max(preBlock.getEnd(), currentBlock.getEnd()));
				    segments.remove(i);
				    i--;
			    }
		    }
		}else{
			segments.add(block);
		}
	}
}
