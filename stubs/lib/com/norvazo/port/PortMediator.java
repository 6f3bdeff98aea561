/*
 * Stand-in for com.norvazo.port.PortMediator of the Norvazo/Citizen ESC/POS printer SDK (a jar no
 * registry serves). It holds the streams of the connected port: BluetoothExtend sets them on
 * connect, RequestHandler, BlockingReadStatus and TimeOutChecker read them.
 */
package com.norvazo.port;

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
