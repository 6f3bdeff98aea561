/*
 * Enforces a time limit in milliseconds (5000 by default) from construction, using the shared port
 * streams and request queue. When the first limit passes, it requeues the buffer only if both the
 * buffer and the output stream exist. Interruption ends the loop without logging, and an
 * IOException from close is logged.
 */
package com.sewoo.jpos.request;

import android.util.Log;

import com.sewoo.port.PortMediator;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TimeOutChecker implements Runnable {
	private final String TAG = "StatusTimeChecker";
	private long startTime;
	private long timeOut;
	private static final long DEFAULT_TIMEOUT = 5000; 
	private byte[] buffer;
	
	public TimeOutChecker(byte[] buffer){
		this(buffer, DEFAULT_TIMEOUT);
	}
	
	public TimeOutChecker(byte[] buffer, long timeOut){
		this.buffer = buffer;
		// The clock starts here, not in run, so any delay before the thread starts counts toward
		// the limit.
		this.startTime = System.currentTimeMillis();
		this.timeOut = timeOut;
	}
	
	@Override
	public void run() {
		try {
			OutputStream os = PortMediator.getInstance().getOs();
			InputStream is = PortMediator.getInstance().getIs();

			boolean flag = true;
			boolean isRetry = false;
			// first timeout resends the request, second timeout closes the streams
			while(flag){
				// With the default 5000 and a start at 0, the resend happens at about 5000 ms and
				// the streams close at about 10000 ms. Each check can be up to 25 ms late.
				if(System.currentTimeMillis() - startTime > timeOut){
					if(!isRetry){
						startTime = System.currentTimeMillis();
						if(buffer != null && os != null){
							RequestQueue.getInstance().addRequest(buffer);
						}
						isRetry = true;
					}else{
						if(is != null){
							is.close();
						}
						if(os != null){
							os.close();
						}
						flag = false;
					}
				}
				Thread.sleep(25);
			}			
		} catch (InterruptedException e) {
		} catch (IOException e) {
			Log.e(TAG, "Time Out", e);
		}
	}

}
