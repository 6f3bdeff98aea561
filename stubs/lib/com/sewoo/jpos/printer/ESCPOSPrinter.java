/*
 * Stand-in for com.sewoo.jpos.printer.ESCPOSPrinter of the Sewoo ESC/POS printer SDK
 * (a jar no registry serves). Only printNormal is called: it queues the text's bytes
 * (ISO-8859-1, the printers' Latin code page) in the RequestQueue; RequestHandler sends them to
 * the port.
 */
package com.sewoo.jpos.printer;

import com.sewoo.jpos.request.RequestData;
import com.sewoo.jpos.request.RequestQueue;

import java.io.UnsupportedEncodingException;

public class ESCPOSPrinter {

    private static final String CHARSET = "ISO-8859-1";
    private final RequestQueue queue;

    public ESCPOSPrinter() {
        queue = RequestQueue.getInstance();
    }

    public void printNormal(String data) throws UnsupportedEncodingException {
        queue.enqueue(new RequestData(data.getBytes(CHARSET), false));
    }
}
