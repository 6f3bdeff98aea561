/*
 * Stand-in for com.sewoo.request.android.RequestHandler of the Sewoo ESC/POS printer
 * SDK (a jar no registry serves). Run on its own thread: it takes each request from the
 * RequestQueue, in order, and writes its bytes to the output stream of the connected port
 * (PortMediator), until the thread is interrupted.
 */
package com.sewoo.request.android;

import android.util.Log;

import com.sewoo.jpos.request.RequestData;
import com.sewoo.jpos.request.RequestQueue;
import com.sewoo.port.PortMediator;

import java.io.IOException;
import java.io.OutputStream;

public class RequestHandler implements Runnable {

    private static final String TAG = "RequestHandler";

    public RequestHandler() {
    }

    @Override
    public void run() {
        RequestQueue queue = RequestQueue.getInstance();
        while (!Thread.currentThread().isInterrupted()) {
            RequestData request;
            try {
                request = queue.dequeue();
            } catch (InterruptedException e) {
                return;
            }
            OutputStream os = PortMediator.getInstance().getOs();
            if (os == null || request.getData() == null) {
                continue;
            }
            try {
                os.write(request.getData());
                os.flush();
            } catch (IOException e) {
                Log.e(TAG, "run() : " + e.getMessage());
            }
        }
    }
}
