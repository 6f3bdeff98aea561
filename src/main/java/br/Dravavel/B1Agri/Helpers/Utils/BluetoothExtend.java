/*
 * Process-wide singleton that owns one printer connection. connect opens the socket and publishes
 * its streams to PortMediator. disconnect waits for queued print jobs, clears those streams and
 * closes the socket. Both methods are synchronized on the instance, so they never interleave, and
 * the public connected field reflects the last successful connect or disconnect.
 */
package br.Dravavel.B1Agri.Helpers.Utils;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.sewoo.jpos.request.RequestQueue;
import com.sewoo.port.PortMediator;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Porta Bluetooth das impressoras: abre um socket RFCOMM (perfil serial SPP) para o dispositivo
 * escolhido e entrega os seus streams ao PortMediator, por onde as classes ESC/POS escrevem.
 * A impressora Datecs usa os mesmos streams por getInputStream/getOutputStream.
 */
public class BluetoothExtend {

    /**
     * The well-known Serial Port Profile service UUID.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static BluetoothExtend instancia;

    private BluetoothSocket socket;
    private InputStream inputStream;
    private OutputStream outputStream;
    private String endereco;
    public boolean connected;

    private BluetoothExtend() {
    }

    /**
     * Created lazily under the class lock, so concurrent first calls still share one instance.
     */
    public static synchronized BluetoothExtend getInstance() {
        if (instancia == null) {
            instancia = new BluetoothExtend();
        }
        return instancia;
    }

    /**
     * connect does not close an earlier socket, so call disconnect first when switching printers.
     */
    public synchronized void connect(BluetoothDevice device) throws IOException {
        BluetoothSocket novo = device.createRfcommSocketToServiceRecord(SPP_UUID);
        try {
            // Blocks until the connection succeeds or fails. On failure the new socket is closed
            // and the previous socket, streams and connected flag are left as they were.
            novo.connect();
        } catch (IOException e) {
            novo.close();
            throw e;
        }
        socket = novo;
        inputStream = socket.getInputStream();
        outputStream = socket.getOutputStream();
        // PortMediator is where the ESC/POS classes read and write, so printing through them works
        // only from this point on.
        PortMediator.getInstance().setIs(inputStream);
        PortMediator.getInstance().setOs(outputStream);
        endereco = device.getAddress();
        connected = true;
        Logger.Write("BluetoothExtend conectado a " + endereco);
    }

    public boolean isConnected() {
        return connected;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    /**
     * Espera até 2 s que a fila de impressão ESC/POS se esvazie, para não cortar um comprovante
     * ainda em envio, e fecha o socket.
     */
    public synchronized void disconnect() throws IOException, InterruptedException {
        if (socket == null) {
            connected = false;
            return;
        }
        // Polls 20 times at 100 ms intervals. If jobs remain in the queue after that, the socket
        // is closed anyway.
        for (int i = 0; i < 20 && !RequestQueue.getInstance().isEmpty(); i++) {
            Thread.sleep(100);
        }
        connected = false;
        // The shared streams are cleared before closing, so neither PortMediator nor the getters
        // hold this socket's streams after disconnect.
        PortMediator.getInstance().setIs(null);
        PortMediator.getInstance().setOs(null);
        inputStream = null;
        outputStream = null;
        try {
            socket.close();
        } finally {
            // The finally sets socket to null even when close throws, so a later disconnect
            // returns early.
            socket = null;
        }
    }

    @Override
    public String toString() {
        return "BluetoothExtend[" + (socket != null ? endereco : "-") + ", conectado=" + connected + "]";
    }
}
