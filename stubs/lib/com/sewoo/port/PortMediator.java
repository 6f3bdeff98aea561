/*
 * Stand-in for com.sewoo.port.PortMediator of the Sewoo ESC/POS printer SDK (a jar no
 * registry serves). It holds the streams of the connected port: BluetoothExtend sets them on
 * connect, RequestHandler, BlockingReadStatus and TimeOutChecker read them.
 */
package com.sewoo.port;

import java.io.InputStream;
import java.io.OutputStream;

public class PortMediator {

    private static PortMediator instance;
    private volatile InputStream is;
    private volatile OutputStream os;

    public static synchronized PortMediator getInstance() {
        if (instance == null) {
            instance = new PortMediator();
        }
        return instance;
    }

    public InputStream getIs() {
        return is;
    }

    public void setIs(InputStream is) {
        this.is = is;
    }

    public OutputStream getOs() {
        return os;
    }

    public void setOs(OutputStream os) {
        this.os = os;
    }
}
