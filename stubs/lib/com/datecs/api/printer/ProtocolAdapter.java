/*
 * Stand-in for com.datecs.api.printer.ProtocolAdapter of the Datecs printer SDK (a jar no registry
 * serves). The stand-in printer speaks no framing protocol: isProtocolEnabled() is false and a
 * channel is the raw streams of the port.
 */
package com.datecs.api.printer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ProtocolAdapter {

    private final InputStream in;
    private final OutputStream out;

    public ProtocolAdapter(InputStream in, OutputStream out) {
        this.in = in;
        this.out = out;
    }

    public boolean isProtocolEnabled() {
        return false;
    }

    /**
     * The number is ignored: all channels share the raw streams, whereas the SDK multiplexes
     * numbered channels.
     */
    public Channel getChannel(int number) throws IOException {
        return new Channel();
    }

    public class Channel {
        public InputStream getInputStream() {
            return in;
        }

        public OutputStream getOutputStream() {
            return out;
        }
    }
}
