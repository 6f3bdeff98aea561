/*
 * Stand-in for com.sewoo.jpos.request.RequestData of the Sewoo ESC/POS printer SDK
 * (a jar no registry serves; the other three files of this package are in src/main/java).
 * One print request: the bytes to send to the port. Called members: the constructor and
 * isPrintImmediate() (RequestQueue), getData() (the RequestHandler stand-in).
 */
package com.sewoo.jpos.request;

public class RequestData {

    private final byte[] data;
    private final boolean encryptMode;

    public RequestData(byte[] data, boolean encryptMode) {
        this.data = data;
        this.encryptMode = encryptMode;
    }

    public byte[] getData() {
        return data;
    }

    /** Requests marked immediate go to the head of the queue; plain print data never is. */
    public boolean isPrintImmediate() {
        return false;
    }
}
