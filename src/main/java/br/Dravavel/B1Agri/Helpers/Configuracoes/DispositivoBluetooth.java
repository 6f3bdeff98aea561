/*
 * Two static helpers around BluetoothAdapter.getDefaultAdapter, which returns null on hardware
 * without Bluetooth. Each helper checks for that null before using the adapter.
 */
package br.Dravavel.B1Agri.Helpers.Configuracoes;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/**
 * The device's Bluetooth adapter: its name, stored with each record (nome_disp), and switching it on.
 */
public class DispositivoBluetooth {

    /** The adapter's name, or an empty text on a device without Bluetooth. */
    public static String GetName(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A null name is also mapped to an empty text, so callers can store the result without
        // checking for null.
        if (adapter == null || adapter.getName() == null)
            return "";
        return adapter.getName();
    }

    /** Switches Bluetooth on; throws when the device has none. */
    public static void ativarBluetooth() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null)
            throw new Exception("Bluetooth não disponível");
        // enable only starts switching Bluetooth on and returns at once, so the adapter may not be
        // on yet when this method returns.
        if (!adapter.isEnabled())
            adapter.enable();
    }
}
