/*
 * Reads a production value from a BLE device and hands it to the rest of the app as a local
 * broadcast. An intent carrying EXTRA_ENDERECO opens a GATT connection, and the connection
 * callback starts service discovery. assinarLeitura then picks the characteristic to listen to or
 * read once. Every value that arrives, from a notification or from the single read, goes through
 * publicar, which pulls out the first number and broadcasts it. The one `gatt` field is the only
 * shared state: conectar replaces it, and fechar releases it both before a new connection and in
 * onDestroy.
 */
package br.Dravavel.B1Agri.View.Agricola.Tarefeiros.BLE;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import br.Dravavel.B1Agri.Helpers.Utils.Logger;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lê a produção de um dispositivo BLE (balança ou contador) para a tela de tarefeiros.
 *
 * Contrato: startService sem extras só deixa o serviço pronto; startService com EXTRA_ENDERECO
 * (o endereço devolvido por DeviceScanActivity) conecta com BluetoothDevice.connectGatt, descobre
 * os serviços e usa a primeira característica, fora dos serviços genéricos 0x1800/0x1801, que
 * notifica (assina as notificações) ou, não havendo, que se lê (lê uma vez). Cada valor recebido é
 * texto ASCII com um número (ex.: "12.5 kg"); o número (com ponto decimal) segue num broadcast
 * local (LocalBroadcastManager) ACTION_LEITURA, extra EXTRA_LEITURA. stopService desconecta.
 */
public class BluetoothLeService extends Service {

    /**
     * TarefeirosActivity registers its receiver for this action and reads the number from
     * EXTRA_LEITURA.
     */
    public static final String ACTION_LEITURA = "br.Dravavel.B1Agri.Tarefeiros.BLE.ACTION_LEITURA";
    public static final String EXTRA_LEITURA = "LEITURA";
    /**
     * Uses the same key as DeviceScanActivity, so the address in that activity's result can be
     * passed straight into this service's start intent.
     */
    public static final String EXTRA_ENDERECO = DeviceScanActivity.EXTRAS_DEVICE_ADDRESS;

    /**
     * This is the standard Client Characteristic Configuration descriptor. Writing
     * ENABLE_NOTIFICATION_VALUE to it is what makes the remote device start sending notifications.
     * setCharacteristicNotification on its own only enables them locally.
     */
    private static final UUID CONFIGURACAO_CLIENTE = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Matches the first signed integer or decimal, with either a dot or a comma as the separator.
     * For example, "Peso: 12,5 kg" matches "12,5".
     */
    private static final Pattern NUMERO = Pattern.compile("-?\\d+([.,]\\d+)?");

    /**
     * At most one connection is held at a time. It is null before the first conectar and again
     * after fechar.
     */
    private BluetoothGatt gatt;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Logger.Write("BluetoothLeService: conectado a " + g.getDevice().getAddress());
                // Discovery only runs after the link is up, and its result arrives in
                // onServicesDiscovered.
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A disconnect is only logged. The `gatt` object stays open until fechar, and no
                // reconnect is tried.
                Logger.Write("BluetoothLeService: desconectado, status " + status);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // If discovery fails, the link stays connected but nothing is subscribed or read.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                assinarLeitura(g);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                publicar(c.getValue());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            // Fires once per notification after the descriptor write in assinarLeitura, so each
            // new reading is published.
            publicar(c.getValue());
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an intent without an address only starts the service. Nothing connects
        // until an address arrives.
        String endereco = intent == null ? null : intent.getStringExtra(EXTRA_ENDERECO);
        if (endereco != null) {
            conectar(endereco);
        }
        // If the process is killed, the service is not recreated, so the activity must send the
        // address again.
        return START_NOT_STICKY;
    }

    private void conectar(String endereco) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            Logger.Write("BluetoothLeService: Bluetooth desligado, sem leitura de " + endereco);
            return;
        }
        // Releases any earlier connection first, so picking a second device never leaves two GATT
        // links open.
        fechar();
        // With autoConnect false, the connection is tried directly and only once.
        gatt = adapter.getRemoteDevice(endereco).connectGatt(this, false, gattCallback);
    }

    private void assinarLeitura(BluetoothGatt g) {
        BluetoothGattCharacteristic legivel = null;
        // The result depends on the order of services and characteristics. The first notifying
        // characteristic wins even if a readable one came before it. For example, with a read-only
        // characteristic in service A and a notifying one in service B, B is subscribed and A is
        // never read.
        for (BluetoothGattService servico : g.getServices()) {
            String uuid = servico.getUuid().toString();
            if (uuid.startsWith("00001800-") || uuid.startsWith("00001801-")) {
                continue;
            }
            for (BluetoothGattCharacteristic c : servico.getCharacteristics()) {
                if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    g.setCharacteristicNotification(c, true);
                    BluetoothGattDescriptor d = c.getDescriptor(CONFIGURACAO_CLIENTE);
                    if (d != null) {
                        d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        g.writeDescriptor(d);
                    }
                    // Returns after the first notifying characteristic even when it has no 0x2902
                    // descriptor. In that case only local notification is enabled.
                    return;
                }
                if (legivel == null && (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                    legivel = c;
                }
            }
        }
        if (legivel != null) {
            // Reads once, and the value arrives in onCharacteristicRead. There is no polling, so
            // later changes on a read-only device are not seen.
            g.readCharacteristic(legivel);
            return;
        }
        Logger.Write("BluetoothLeService: nenhuma característica de leitura no dispositivo");
    }

    private void publicar(byte[] valor) {
        if (valor == null) {
            return;
        }
        // Decodes the bytes as ASCII and takes the first match. For example, "-3,20kg" is
        // broadcast as "-3.20", while a value with no digits sends nothing.
        Matcher m = NUMERO.matcher(new String(valor, StandardCharsets.US_ASCII));
        if (!m.find()) {
            return;
        }
        Intent leitura = new Intent(ACTION_LEITURA).putExtra(EXTRA_LEITURA, m.group().replace(',', '.'));
        LocalBroadcastManager.getInstance(this).sendBroadcast(leitura);
    }

    private void fechar() {
        if (gatt != null) {
            // Disconnects and then closes to free the client. Setting the field to null makes
            // later calls to fechar do nothing.
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    @Override
    public void onDestroy() {
        fechar();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
