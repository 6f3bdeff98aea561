/*
 * Reads one status reply from the shared port input stream on a background thread, waiting no
 * longer than a time limit in milliseconds (2000 by default) measured from the start of the call.
 * When nothing arrives, it queues an empty request on the shared request queue and returns -1.
 * Otherwise it copies as many bytes as fit into the caller's array and returns that count. The
 * caller and the reader thread share only the reader's buffer, which goes through synchronized get
 * and set methods.
 */
package com.sewoo.jpos.request;

import android.util.Log;

import com.sewoo.port.PortMediator;

import java.io.IOException;
import java.io.InputStream;

public class BlockingReadStatus {
	private int timeOut;
	private RequestQueue queue;
	private InputStream inputStream;
	
	public BlockingReadStatus() {
		this(2000);
	}
	
	public BlockingReadStatus(int timeOut) {
		this.timeOut = timeOut;
		this.queue = RequestQueue.getInstance();
		this.inputStream = PortMediator.getInstance().getIs();
	}
	
	//データ無し		-1
	//成功				データサイズ
	public int readData(byte[] inputData) throws InterruptedException {
		byte[] outputData;

		ReadStatusThread rt = new ReadStatusThread();
		Thread thread = new Thread(rt);
		thread.start();
		
		long start = System.currentTimeMillis();
		// This first wait counts toward timeOut, so every call waits at least 400 ms, even when
		// the data arrives sooner or timeOut is smaller.
		Thread.sleep(400);
		
		while(thread.isAlive()) {
			// The timeout is checked every 100 ms. With 2000, the loop ends soon after 2000 ms
			// have passed since the call began.
			if(!((System.currentTimeMillis() - start) <= timeOut)) {
				break;
			}
			Thread.sleep(100);
		}
		// a reader still waiting at the timeout stops, so it takes no data meant for the next read
		thread.interrupt();
		
		// Null means the reader stored nothing, because no bytes came in time, read returned no
		// bytes, or the read failed.
		if((outputData=rt.getBuffer())==null) {
			queue.addRequest(new byte[] {});
			Thread.sleep(100);
			return -1;
		}
		
		// Extra bytes are dropped. For example, 16 bytes read into an 8-byte array returns 8.
		if(outputData.length>inputData.length) {
			System.arraycopy(outputData, 0, inputData, 0, inputData.length);
			return inputData.length;
		} else {
			System.arraycopy(outputData, 0, inputData, 0, outputData.length);
			return outputData.length;
		}
	}

	class ReadStatusThread implements Runnable {
		final private static String TAG = "WiFiPortConnection RThread";
		private byte[] readData;
		
		@Override
		public void run() {
			// One reply is at most 16 bytes. Any bytes beyond that stay in the stream.
			byte[] buffer = new byte[16];
			int readSize = 0;
			try {
				Thread.sleep(100);
				// This poll can only end when bytes arrive, the thread is interrupted, or
				// available() throws.
				while(inputStream.available() == 0) {
					Thread.sleep(10);
				}
				readSize = inputStream.read(buffer, 0, buffer.length);
				if(readSize>0) {
					setBuffer(buffer, 0, readSize);
				} 
			}  catch (IOException e) {
				Log.e(TAG,"run() : " + e.getMessage());
			} catch (InterruptedException e) {
				Log.e(TAG, "run() : " + e.getMessage());
			}
		}

		public synchronized byte[] getBuffer() {
			return readData;
		}
		
		public synchronized void setBuffer(byte[] buffer, int start, int size) {
			readData = new byte[size-start];
			System.arraycopy(buffer, start, readData, 0, size);
		}
	}
}
