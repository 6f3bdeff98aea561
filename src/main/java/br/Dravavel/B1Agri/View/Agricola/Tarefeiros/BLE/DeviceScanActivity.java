/*
 * Scans for nearby BLE devices and lists each one once, by address. The chosen device's address
 * and name go back to the caller as the activity result. The scan uses BluetoothLeScanner on
 * Android 5.0 and later, and the older BluetoothAdapter.startLeScan before that. The `scanner`
 * field decides which API is used, both when starting and when stopping. A single `procurando`
 * flag, together with a delayed Runnable, keeps start and stop paired: a scan is never started
 * twice, and a running scan stops after SCAN_PERIOD, when the screen pauses, when the button is
 * pressed or when a device is chosen. The `dispositivos` list and the visible adapter are filled
 * in step, so a tapped row position maps straight to its device.
 */
package br.Dravavel.B1Agri.View.Agricola.Tarefeiros.BLE;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

/**
 * Procura os dispositivos BLE (balança, contador de produção) com o BluetoothLeScanner do Android
 * e os lista. O toque num dispositivo devolve RESULT_OK com o endereço (EXTRAS_DEVICE_ADDRESS) e o
 * nome (EXTRAS_DEVICE_NAME) a quem abriu a tela (TarefeirosService, requestCode 50).
 * Sem Bluetooth ligado, devolve RESULT_CANCELED.
 */
public class DeviceScanActivity extends Activity {

    /**
     * BluetoothLeService reuses the address key as its own extra, so the two must stay equal.
     */
    public static final String EXTRAS_DEVICE_NAME = "DEVICE_NAME";
    public static final String EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS";

    /** A procura para sozinha depois de 10 segundos, para poupar a bateria. */
    private static final long SCAN_PERIOD = 10000;

    /**
     * Set to null in onCreate when scanning is impossible, which stops onResume from starting a
     * scan.
     */
    private BluetoothAdapter bluetoothAdapter;
    /** Null antes do Android 5.0: lá a procura usa BluetoothAdapter.startLeScan. */
    private BluetoothLeScanner scanner;
    private final Handler handler = new Handler();
    /**
     * True only between iniciarProcura and pararProcura. Both methods check it, so repeated calls
     * do nothing.
     */
    private boolean procurando;
    /**
     * Grows together with `adapter`, and both are cleared together in procurar. Position i in the
     * list is the device shown on row i.
     */
    private final ArrayList<BluetoothDevice> dispositivos = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private Button bt_procurar;
    private TextView tv_mensagem;

    /**
     * The null branch keeps the ScanCallback subclass from being created on versions older than
     * 5.0, where that class does not exist.
     */
    private final ScanCallback scanCallback = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? null : new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            adicionarDispositivo(result.getDevice());
        }

        @Override
        public void onBatchScanResults(java.util.List<ScanResult> results) {
            for (ScanResult result : results) {
                adicionarDispositivo(result.getDevice());
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Logger.Write("DeviceScanActivity: falha na procura BLE, código " + errorCode);
            // After a failed scan, the screen shows its result message as if the scan had ended
            // normally.
            pararProcura();
        }
    };

    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // The legacy callback is moved onto the UI thread because adicionarDispositivo changes
            // the list and the ArrayAdapter that the ListView draws.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adicionarDispositivo(device);
                }
            });
        }
    };

    /**
     * Posted with SCAN_PERIOD when a scan starts and removed when it stops, so the automatic stop
     * only ever ends the current scan.
     */
    private final Runnable fimDaProcura = new Runnable() {
        @Override
        public void run() {
            pararProcura();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_scan);
        // Any exit other than a chosen device, such as Back or finish below, reports
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);

        bt_procurar = (Button) findViewById(R.id.bt_ble_procurar);
        tv_mensagem = (TextView) findViewById(R.id.tv_ble_mensagem);
        ListView lv = (ListView) findViewById(R.id.lv_ble_dispositivos);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                escolher(dispositivos.get(position));
            }
        });

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getBluetoothLeScanner is only asked when the adapter is on, because it can return null
        // while Bluetooth is off.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scanner = bluetoothAdapter.getBluetoothLeScanner();
        }
        // Gives up when there is no adapter, when Bluetooth is off, or when a 5.0+ device returns
        // no scanner. Before 5.0 a null scanner is expected, because the legacy API is used.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()
                || (scanner == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
            bluetoothAdapter = null;
            Toasty.warning(this, getString(R.string.TAREFEIROS_BLE_BLUETOOTH_DESLIGADO), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bluetoothAdapter != null) {
            // Each time the screen comes back, a new scan starts. Devices already found stay in
            // the list.
            iniciarProcura();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the scan while the screen is not visible. If nothing is running, the call does
        // nothing.
        pararProcura();
    }

    /** Botão "Procurar": recomeça a procura, ou a para se já estiver procurando. */
    public void procurar(View view) {
        if (procurando) {
            pararProcura();
        } else {
            // Clears both lists together so that row positions and devices still match.
            dispositivos.clear();
            adapter.clear();
            iniciarProcura();
        }
    }

    private void iniciarProcura() {
        if (procurando) {
            return;
        }
        procurando = true;
        tv_mensagem.setText(R.string.TAREFEIROS_BLE_PROCURANDO);
        bt_procurar.setText(R.string.TAREFEIROS_BLE_PARAR);
        // The timer is posted before the scan starts, so it is already set even if startScan
        // reports a failure at once.
        handler.postDelayed(fimDaProcura, SCAN_PERIOD);
        if (scanner != null) {
            scanner.startScan(scanCallback);
        } else {
            bluetoothAdapter.startLeScan(leScanCallback);
        }
    }

    private void pararProcura() {
        if (!procurando) {
            return;
        }
        procurando = false;
        // Without this removal, an earlier timer could end a new scan too soon. For example, a
        // scan stopped by hand after 4 s and restarted right away would otherwise end about 6 s
        // into the new one.
        handler.removeCallbacks(fimDaProcura);
        if (scanner != null) {
            // Stops with the same callback object that started the scan, since the scanner
            // identifies the scan by that object.
            scanner.stopScan(scanCallback);
        } else {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
        // Shows one message when nothing was found and another when there are devices to choose
        // from.
        tv_mensagem.setText(dispositivos.isEmpty() ? R.string.TAREFEIROS_BLE_NENHUM : R.string.TAREFEIROS_BLE_ESCOLHA);
        bt_procurar.setText(R.string.TAREFEIROS_BLE_PROCURAR);
    }

    private void adicionarDispositivo(BluetoothDevice device) {
        // Scans report the same device many times, so one row is kept per address and later
        // reports are ignored.
        for (BluetoothDevice d : dispositivos) {
            if (d.getAddress().equals(device.getAddress())) {
                return;
            }
        }
        dispositivos.add(device);
        String nome = device.getName();
        // Each row shows the name, or a fallback text if the name is null or empty, followed by
        // the address on a second line.
        adapter.add((nome == null || nome.isEmpty() ? getString(R.string.TAREFEIROS_BLE_SEM_NOME) : nome) + "\n" + device.getAddress());
    }

    private void escolher(BluetoothDevice device) {
        // Stops the scan before leaving, so it does not keep running after the activity finishes.
        pararProcura();
        Intent dados = new Intent();
        dados.putExtra(EXTRAS_DEVICE_ADDRESS, device.getAddress());
        // The name can be null for devices that do not advertise one.
        dados.putExtra(EXTRAS_DEVICE_NAME, device.getName());
        setResult(RESULT_OK, dados);
        finish();
    }
}
