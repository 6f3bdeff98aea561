/*
 * Lets the user pick a Bluetooth printer, connect to it and print records from the local database
 * as paper slips. onCreate builds the device list from bonded devices and discovery broadcasts. A
 * list tap or the connect button passes a device to btConn, which runs connTask off the main
 * thread; its onPostExecute picks one of two printer paths from the device name and stores the
 * choice in the static printerName. imprimir then queries the tables chosen by the intent's
 * parametros[1] and prints them on the chosen path. The port, printer objects and worker thread
 * are static, so they outlive one Activity instance, and onDestroy saves the last address,
 * disconnects and unregisters the receivers.
 */
package br.Dravavel.B1Agri.View.Configuracoes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import br.Dravavel.B1Agri.Helpers.Agricola.ContadorImpressaoTarefeiros;
import br.Dravavel.B1Agri.Helpers.Configuracoes.Impressoras.DatecsPrinter;
import br.Dravavel.B1Agri.Helpers.Interfaces.IBluetoothConnect;
import br.Dravavel.B1Agri.Helpers.Utils.AlertView;
import br.Dravavel.B1Agri.Helpers.Utils.BluetoothExtend;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Tarefeiros.TarefeiroHora;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.MenuPrincipal.PrincipalAgricolaActivity;

import com.sewoo.jpos.printer.ESCPOSPrinter;
import com.sewoo.request.android.RequestHandler;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Set;
import java.util.Vector;

/**
 * Mixes per-instance UI state (views, receivers, device list) with static connection state.
 * Because bluetoothPort, dtpPtr, posPtr, printerName, hThread and deviceSelected are public
 * static, other classes can reach them, and a later instance of this Activity sees whatever an
 * earlier one left there.
 */
public class BluetoothConnectActivity extends Activity
{
    /**
     * Default Bluetooth adapter, set in bluetoothSetup. It stays null on hardware without
     * Bluetooth, and most later calls use it without a null check.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Request code sent with the system enable-Bluetooth prompt in bluetoothSetup.
     */
    private static final int REQUEST_ENABLE_BT = 2;
    private Button connectButton, searchButton;
    private EditText btAddrBox;
    /**
     * Static, so btConn can find and cancel a connection task that is still running, even if
     * another instance of this Activity started it.
     */
    private static connTask connectionTask;
    /**
     * Display labels for the device list. Entry i must describe remoteDevices.elementAt(i),
     * because a list click uses its position to index that vector.
     */
    ArrayAdapter<String> adapter;
    private ListView list;
    /**
     * context is this Activity, set in onCreate. ContextEnternal is the context supplied through
     * SetCalledByExteriorTrue and is used only when IsCalledByExternal is true.
     */
    private Context context,ContextEnternal;
    /**
     * The three receivers are registered in onCreate and unregistered in onDestroy. Each
     * registration needs its matching unregister.
     */
    private BroadcastReceiver searchStart, searchFinish, discoveryResult;
    /**
     * Devices in list order, kept in step with adapter. clearBtDevData replaces the vector, and
     * the search button clears adapter at the same moment.
     */
    private Vector<BluetoothDevice> remoteDevices;
    /**
     * Static record of the last device connectTask connected to. It is set only when connect
     * succeeds.
     */
    public static BluetoothDevice deviceSelected;
    /**
     * Address of the last successful connection. loadSettingFile fills it from the settings file,
     * connTask replaces it, and saveSettingFile writes it back in onDestroy.
     */
    private String lastConnAddr;

    /**
     * Shared BluetoothExtend instance, taken from getInstance in bluetoothSetup. connTask, the
     * connect button, btDisconn and onDestroy all use this one object.
     */
    public static BluetoothExtend bluetoothPort; // bluetooth
    /**
     * Printer object for the DPP path. It is created in connTask.onPostExecute when the connected
     * device's name contains DPP, and imprimir sends the finished buffer to it.
     */
    public static DatecsPrinter dtpPtr;
    /**
     * Printer object for the CITIZEN path. imprimir and ImprimirTarefeiroIndividual assign a new
     * ESCPOSPrinter at the start of every print.
     */
    public static ESCPOSPrinter posPtr; // printer wrapper
    Button bt_imprimir;
    /**
     * parametros holds the launching intent's string array. param_tarefeiros copies its entries 2
     * and 3 so sair can send them back to the agricultural menu.
     */
    String[] parametros, param_tarefeiros;
    /**
     * Header values for the AT2 slip, taken from parametros 4 to 8 just before
     * ImprimirTarefeiroIndividual is called.
     */
    String fazenda,setor,talhao,cei,periodo_producao;
    /**
     * Either DPP or CITIZEN once a connection has succeeded, and null before that. Every print
     * branch compares it with CITIZEN, so printing needs a prior successful connection.
     */
    public static String printerName;
    /**
     * Thread running the RequestHandler on the CITIZEN path. It is replaced on each CITIZEN
     * connection and interrupted by btDisconn and onDestroy.
     */
    public static Thread hThread;
    /**
     * When set, connTask shows no progress dialog or success toast and calls result(true) after a
     * successful connection.
     */
    public IBluetoothConnect CallbackConnect;
    /**
     * Row position received from the intent. sair returns it unchanged to the caller in the AT2
     * result.
     */
    public int position;
    /**
     * Address in the box when a connection was started, returned to the AT2 caller. It is recorded
     * before the connection result is known.
     */
    public String selecionado;

    /**
     * True after SetCalledByExteriorTrue. connTask then leaves this Activity's views alone and
     * btConn gives the task ContextEnternal.
     */
    private boolean IsCalledByExternal = false;

    /**
     * Built once when the class loads, from the external storage root. The doubled slash is
     * harmless because java.io.File normalizes repeated separators.
     */
    private static final String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "//temp";
    /**
     * Settings file holding only the last connected address as plain text, with no line break or
     * other fields.
     */
    private static final String fileName = dir + "//BTPrinter";
    /**
     * Character code 27 (ASCII escape). The LT branch concatenates it in front of a String, so it
     * becomes the first character sent on that line.
     */
    private final char ESC = 27;

    /**
     * Clears the found-device vector and takes the shared port instance. It then gets the default
     * adapter and stops there if the device has none. If Bluetooth is off, it asks the system to
     * show the enable prompt, tagged with REQUEST_ENABLE_BT. It does not wait for the user's
     * answer, so the rest of onCreate runs with Bluetooth possibly still off.
     */
    private void bluetoothSetup() {
        clearBtDevData();
        bluetoothPort = BluetoothExtend.getInstance();
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null)
            return;
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

    //Carrega os dados de bluetooth
    private void loadSettingFile() {
        // One read of up to 128 chars is enough for the file saveSettingFile writes, since a
        // Bluetooth address string is 17 chars. Any longer content is cut at 128.
        char[] temp = new char[128];
        FileReader frd;
        // An IOException, including a missing file on first run, is swallowed. The address box
        // then just stays empty.
        try {
            frd = new FileReader(fileName);
            // read returns -1 for an empty file, so x > 0 leaves lastConnAddr and the box
            // unchanged. Otherwise exactly the x chars read form the address.
            int x = frd.read(temp);
            if (x > 0) {
                lastConnAddr = new String(temp, 0, x);
                btAddrBox.setText(lastConnAddr);
            }
            frd.close();
        } catch (IOException localIOException) {
        }
    }

    /**
     * Writes lastConnAddr to the settings file, so the next start can prefill the address box. If
     * lastConnAddr is null, the file is still opened and closed, which leaves it empty and erases
     * the earlier address. IO errors are ignored.
     */
    private void saveSettingFile() {
        FileWriter fwt;
        try {
            File locDir = new File(dir);
            // FileWriter does not create parent directories, so the temp folder is made first.
            // mkdir creates only that last level under the storage root.
            if (!locDir.exists())
                locDir.mkdir();
            fwt = new FileWriter(fileName);
            if (lastConnAddr != null)
                fwt.write(lastConnAddr);
            fwt.close();
        } catch (IOException localIOException) {
        }
    }

    /**
     * Replaces the vector instead of clearing it, so device indexes start again at 0. Any caller
     * that also shows a list must clear adapter at the same time to keep positions aligned.
     */
    private void clearBtDevData() {
        remoteDevices = new Vector<BluetoothDevice>();
    }

    //Lista de Dispositivos já pareados
    private void addPairedDevices() {
        // Adds each bonded device and its label in the same step, which keeps index i of the list
        // view pointing at remoteDevices.elementAt(i). It uses mBluetoothAdapter directly, so it
        // assumes bluetoothSetup found an adapter.
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        for (BluetoothDevice pairedDevice : pairedDevices) {
                remoteDevices.add(pairedDevice);
                // Label format: the device name, a newline, the address in brackets, then
                // [Pareado]. A device whose getName is null shows the text null in front.
                adapter.add(pairedDevice.getName() + "\n[" + pairedDevice.getAddress() + "] [Pareado]");


        }
    }



    /**
     * Order matters here. Views are looked up before loadSettingFile writes into btAddrBox.
     * bluetoothSetup sets bluetoothPort and mBluetoothAdapter before any listener can fire.
     * adapter is created before addPairedDevices fills it. The receivers are registered last and
     * paired with unregisterReceiver calls in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bluetooth_menu);

        bt_imprimir = (Button) findViewById(R.id.bt_imprimir);
        Intent i = getIntent();
        // Entry 0 is matched against exportado, or against _id for AT. Entry 1 selects the report
        // in imprimir. Entries 2 and 3 go back to the agricultural menu, and 4 to 8 carry the AT2
        // header. The array needs at least four entries or the next line throws.
        parametros = i.getStringArrayExtra("parametros");
        param_tarefeiros = new String[]{parametros[2],parametros[3]};
        // Defaults to 0 when the caller sent no position. The value is only echoed back in the AT2
        // result.
        position = getIntent().getIntExtra("position",0);

        btAddrBox = (EditText) findViewById(R.id.EditTextAddressBT);
        connectButton = (Button) findViewById(R.id.ButtonConnectBT);
        searchButton = (Button) findViewById(R.id.ButtonSearchBT);
        list = (ListView) findViewById(R.id.ListView01);

        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the
        // window paint its own status bar. That is needed for setStatusBarColor to take effect.
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from API 21, so older devices keep the default bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.parseColor("#346596"));
        }

        Button btnCancelar =(Button)findViewById(R.id.btnCancelar);
        ConstraintLayout btnVoltar =(ConstraintLayout)findViewById(R.id.btnVoltar);
        // The back area closes the screen directly, skipping the confirmation dialog in sair. For
        // an AT2 caller no result is set, so it receives RESULT_CANCELED.
        btnVoltar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // Cancel behaves exactly like the back area: it finishes without a dialog or a result.
        btnCancelar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // The Activity itself. AlertView, imprimir's this.context.getString calls and getDiaSemana
        // all read this field, so they need onCreate to have run.
        context = this;

        // Runs before the listeners exist, so a saved address is already in the box when the user
        // first presses connect.
        loadSettingFile();
        bluetoothSetup();
        connectButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // One button toggles connect and disconnect based on the shared port's state.
                // connTask.onPostExecute and btDisconn swap its label, so a port left connected by
                // an earlier instance makes the first press disconnect.
                if (!bluetoothPort.isConnected()) {
                    String btAddress;
                    try {
                        btAddress = btAddrBox.getText().toString();
                        // getRemoteDevice only checks and wraps the address. An empty or malformed
                        // string throws IllegalArgumentException, which the catch below shows in
                        // an alert. The actual connection is made later in connTask.
                        BluetoothDevice btDev = mBluetoothAdapter.getRemoteDevice(btAddress);
                        btConn(btDev);
                        // Recorded as soon as the task is started, before anyone knows whether the
                        // connection succeeds.
                        selecionado = btAddrBox.getText().toString();
                    } catch (IllegalArgumentException e) {
                        AlertView.showAlert(e.getMessage(), context);
                    } catch (IOException e) {
                        AlertView.showAlert(e.getMessage(), context);
                    }
                } else
                    btDisconn();
            }
        });
        //Pesquisa os Dispositivos disponíveis.
        searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The same button starts or stops discovery. Both lists are emptied before
                // starting so new results begin at index 0 in both. Bonded devices come back only
                // if discovery reports them, and then with the [Pareado] label from
                // discoveryResult.
                if (!mBluetoothAdapter.isDiscovering()) {
                    clearBtDevData();
                    adapter.clear();
                    mBluetoothAdapter.startDiscovery();
                } else {
                    // Cancelling makes the system send ACTION_DISCOVERY_FINISHED, so searchFinish
                    // restores the buttons just as after a scan that ends on its own.
                    mBluetoothAdapter.cancelDiscovery();
                }
            }
        });

        // Created after the click listeners are set but before addPairedDevices, which is the
        // first code to add to it.
        adapter = new ArrayAdapter<String>(this, R.layout.itens_listview_bluetooth);
        list.setAdapter(adapter);
        addPairedDevices();
        //Lista de Dispositivos disponíveis
        //Conexão do Dispositivo
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // The click position indexes remoteDevices, which relies on both lists having
                    // been filled in the same order.
                    BluetoothDevice btDev = remoteDevices.elementAt(position);
                    // Discovery is stopped before connecting because an ongoing scan slows
                    // Bluetooth connections, and searchFinish then re-enables the controls.
                    if (mBluetoothAdapter.isDiscovering()) {
                        mBluetoothAdapter.cancelDiscovery();
                    }
                    // The chosen address goes into the box so it is visible. selecionado then
                    // copies it for the AT2 result.
                    btAddrBox.setText(btDev.getAddress());
                    selecionado = btAddrBox.getText().toString();
                    btConn(btDev);
                } catch (IOException e) {
                    AlertView.showAlert(e.getMessage(), context);
                }

            }
        });
        //Disposito encontrado
        discoveryResult = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                BluetoothDevice remoteDevice = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Broadcasts without a device extra are ignored, so the two lists stay aligned.
                if (remoteDevice != null) {
                    String s = "";
                    // A bonded device gets the same [Pareado] suffix addPairedDevices uses; others
                    // show only name and address.
                    if (remoteDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                        s = remoteDevice.getName() + "\n["
                                + remoteDevice.getAddress() + "] [Pareado]";
                    } else {
                        s = remoteDevice.getName() + "\n["
                                + remoteDevice.getAddress() + "]";
                    }
                    // Device and label are appended together so a later click position maps to
                    // this device.
                    remoteDevices.add(remoteDevice);
                    adapter.add(s);
                }
            }
        };

        IntentFilter discoveryFilter = new IntentFilter(
                BluetoothDevice.ACTION_FOUND);
        // Registered with a dynamic filter for found devices only. The discovery start and finish
        // broadcasts have their own receivers below.
        registerReceiver(discoveryResult, discoveryFilter);

        //Início da Pesquisa
        searchStart = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                connectButton.setEnabled(false);
                btAddrBox.setEnabled(false);
                searchButton.setText(getResources().getString(R.string.bt_parar_pesq));
            }
        };
        IntentFilter searchFilter = new IntentFilter(
                BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        registerReceiver(searchStart, searchFilter);

        //Termino da Pesquisa
        //Reinicia os botões.
        searchFinish = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                connectButton.setEnabled(true);
                btAddrBox.setEnabled(true);
                searchButton.setText(getResources().getString(R.string.bt_pesquisar));
            }
        };

        // Reuses the searchFilter variable for the finish action; the earlier filter is already
        // registered, so replacing the reference does not affect it.
        searchFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(searchFinish, searchFilter);
    }


    /**
     * Prints the records chosen by parametros. Entry 1 picks the tables and entry 0 is the value
     * compared with exportado. It needs a successful connection first, because printerName and the
     * DPP printer are only set in connTask.onPostExecute. On CITIZEN, each line is printed as soon
     * as it is built. Otherwise lines collect in a StringBuffer, with {br} where CITIZEN uses a
     * newline, and one doPrintText call sends the whole buffer at the end. With no matching rows
     * nothing is sent. v is not read.
     */
    public void imprimir(View v) throws UnsupportedEncodingException {
        // LA reads fuel records from t_abastecimentos. The getString indexes below follow the
        // SELECT column order, from 0 for _id to 16 for nome_disp. Adding or moving a column means
        // renumbering every index in both printer paths.
        if(parametros[1].equals("LA"))
        {
            Conexao conexao = new Conexao();

            Cursor rc;

            // sqlEscapeString wraps the value in single quotes and doubles any quote inside it, so
            // an entry 0 of S becomes 'S' in the WHERE clause.
            rc = conexao.ExecuteSql(this, "bd_dravavel", "SELECT a._id,a.fazenda, a.data,a.hora,a.equipamento,a.horimetro, a.operacao,a.setor,a.talhao,a.operador,a.combustivel,a.ponto,a.contador_inicial,a.contador_final,a.litros,a.nome_usuario,a.nome_disp " +
                    " FROM t_abastecimentos a " +
                    " WHERE a.exportado = " + DatabaseUtils.sqlEscapeString(parametros[0]));
            // message stays null on the CITIZEN path. Every later use of it sits behind the same
            // printerName test, so the two tests must stay identical.
            StringBuffer message = null;
            if (printerName.equals("CITIZEN")) {
                posPtr = new ESCPOSPrinter();
            } else {
                message = new StringBuffer();
            }
            // With zero rows neither printer is called, not even for the trailing feed.
            if (rc.getCount() > 0) {
                rc.moveToFirst();
                String escolha = parametros[0].equals("S") ? getString(R.string.PECU_EXPORTADOS) : getString(R.string.PECU_EXPORTADOS);

                String[] vetor;
                int i = 0;
                int count = 1;
                String dia_semana = "";
                // The loop counts with i up to getCount and advances the cursor itself. count is
                // the 1-based record number printed after the title.
                while (i < rc.getCount()) {

                    // Dates are expected as day/month/year: 05/03/2024 gives day 5, month 3, year
                    // 2024 for getDiaSemana. A value that is not three slash-separated numbers
                    // makes parseInt or the index throw, and nothing here catches it. An empty
                    // date keeps the weekday computed for the previous row.
                    if(!rc.getString(2).equals("")){
                        vetor = rc.getString(2).split("/");
                        int day = Integer.parseInt(vetor[0]);
                        int month = Integer.parseInt(vetor[1]);
                        int year = Integer.parseInt(vetor[2]);
                        dia_semana = getDiaSemana(day,month,year);
                    }
                    // Each CITIZEN line is sent as it is built, so a failure part way through
                    // leaves the earlier lines already printed.
                    if (printerName.equals("CITIZEN")) {
                        posPtr.printNormal("\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_APONTAMENTO_ABASTECIMENTO) + " " + count + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Data) + ": " + rc.getString(2) +" " + dia_semana + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Hora) + ": " + rc.getString(3) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Fazenda) + ": " + rc.getString(1) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Equipamento) + ": " + rc.getString(4) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Horimetro) + ": " + rc.getString(5) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Operacao) + ": " + rc.getString(6) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Setor) + ": " + rc.getString(7) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Talhao) + ": " + rc.getString(8) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Operador) + ": " + rc.getString(9) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Combustivel) + ": " + rc.getString(10) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Ponto) + ": " + rc.getString(11) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_ContInicial) + ": " + rc.getString(12) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_ContFinal) + ": " + rc.getString(13) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Litros) + ": " + rc.getString(14) + "\n"  );
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Usuario) + ": " + rc.getString(15) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_NomeDisp) + ": " + rc.getString(16) + "\n");
                        posPtr.printNormal("\n");
                    } else {
                        // The tagged path mirrors the CITIZEN lines one for one: {br} ends a line
                        // where CITIZEN sends a newline, and every field line starts with the same
                        // {reset}{u} prefix.
                        message.append("{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_APONTAMENTO_ABASTECIMENTO) + " " + count + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Data) + ": " + rc.getString(2) +" " + dia_semana + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Hora) + ": " + rc.getString(3) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Fazenda) + ": " + rc.getString(1) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Equipamento) + ": " + rc.getString(4) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Horimetro) + ": " + rc.getString(5) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Operacao) + ": " + rc.getString(6) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Setor) + ": " + rc.getString(7) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Talhao) + ": " + rc.getString(8) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Operador) + ": " + rc.getString(9) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Combustivel) + ": " + rc.getString(10) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Ponto) + ": " + rc.getString(11) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_ContInicial) + ": " + rc.getString(12) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_ContFinal) + ": " + rc.getString(13) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Litros) + ": " + rc.getString(14)+ "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Usuario) + ": " + rc.getString(15) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_NomeDisp) + ": " + rc.getString(16) + "{br}");
                        message.append("{br}");
                    }
                    // Moves the cursor, the printed record number and the loop counter together.
                    // Leaving out any one of them desynchronises the loop from the rows.
                    rc.moveToNext();
                    count++;
                    i++;
                }
                // CITIZEN ends with three extra newlines after the last record. The DPP path sends
                // the whole collected buffer in this single call.
                if (printerName.equals("CITIZEN")) {
                    posPtr.printNormal("\n\n\n");
                }else {
                    dtpPtr.doPrintText(message);
                }
            }
        }
        else if(parametros[1].equals("LO"))
        {
            // LO prints agricultural operations. After each operation's own fields come four child
            // lists, all looked up by that operation's _id in column 0: plots, equipment, workers
            // and inputs.
            Conexao conexao = new Conexao();

            Cursor rc;

            // Column map: 1 start date, 2 end date, 3 and 4 start and end hour, 5 fazenda, 6
            // setor, 7 periodo_producao, 8 equipe, 9 operacao, 10 turno, 11 justificativa, 12
            // nome_usuario, 13 recomendacao_tecnica.
            rc = conexao.ExecuteSql(this, "bd_dravavel", "SELECT  o._id,o.data_inicial,o.data_final,o.hora_inicial,o.hora_final, o.fazenda,o.setor,o.periodo_producao,o.equipe,o.operacao,  o.turno," +
                    "o.justificativa,o.nome_usuario,o.recomendacao_tecnica  FROM t_operacoes_agricolas o " +
                    " WHERE o.exportado = " + DatabaseUtils.sqlEscapeString(parametros[0]));

            StringBuffer message = null;
            if (printerName.equals("CITIZEN")) {
                posPtr = new ESCPOSPrinter();
            } else {
                message = new StringBuffer();
            }
            if (rc.getCount() > 0) {
                rc.moveToFirst();
                String escolha = parametros[0].equals("S") ? getString(R.string.PECU_EXPORTADOS) : getString(R.string.PECU_NAOEXPORTADOS);

                String[] vetor;
                int i = 0;
                int count = 1;
                String dia_semana = "";
                String dia_semana_final = "";
                while (i < rc.getCount()) {
                    // Both an empty string and a single space count as no date here. The start and
                    // end weekdays are kept in separate variables so one cannot overwrite the
                    // other.
                    if(!rc.getString(1).equals("") && !rc.getString(1).equals(" ")){
                        vetor = rc.getString(1).split("/");
                        int dayIni = Integer.parseInt(vetor[0]);
                        int monthIni = Integer.parseInt(vetor[1]);
                        int yearIni = Integer.parseInt(vetor[2]);
                        dia_semana = getDiaSemana(dayIni,monthIni,yearIni);
                    }
                    if(!rc.getString(2).equals("") && !rc.getString(2).equals(" ")){
                        vetor = rc.getString(2).split("/");
                        int dayFin = Integer.parseInt(vetor[0]);
                        int monthFin = Integer.parseInt(vetor[1]);
                        int yearFin = Integer.parseInt(vetor[2]);
                        dia_semana_final = getDiaSemana(dayFin,monthFin,yearFin);
                    }
                    if (printerName.equals("CITIZEN")) {
                        posPtr.printNormal("\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_APONTAMENTOS_ApontamentOperacaoAgricola) + " " + count + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_DataInicial) + ": " + rc.getString(1) + " " + dia_semana+ "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_DataFinal) + ": " + rc.getString(2) + " " +  dia_semana_final +"\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_HoraInicial) + ": " + rc.getString(3) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_HoraFinal) + ": " + rc.getString(4) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Fazenda) + ": " + rc.getString(5) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Setor) + ": " + rc.getString(6) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_PeriodProd) + ": " + rc.getString(7) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Equipe) + ": " + rc.getString(8) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Operacao) + ": " + rc.getString(9) + "\n");
                        // Print order differs from column order: the technical recommendation (13)
                        // is printed before the shift (10).
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_RecomTecnica) + ": " + rc.getString(13) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Turno) + ": " + rc.getString(10) + "\n");

                    } else {
                        message.append("{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_APONTAMENTOS_ApontamentOperacaoAgricola) + " " + count + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_DataInicial) + ": " + rc.getString(1) + " " + dia_semana+ "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_DataFinal) + ": " + rc.getString(2) + " " +  dia_semana_final + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_HoraInicial) + ": " + rc.getString(3) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_HoraFinal) + ": " + rc.getString(4) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Fazenda) + ": " + rc.getString(5) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Setor) + ": " + rc.getString(6) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_PeriodProd) + ": " + rc.getString(7) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Equipe) + ": " + rc.getString(8) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Operacao) + ": " + rc.getString(9) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_RecomTecnica) + ": " + rc.getString(13) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Turno) + ": " + rc.getString(10) + "{br}");
                    }

                    // The parent id is an int read with getInt, so it is placed into the SQL
                    // without quoting.
                    String sql2 = "SELECT t.talhao,t.area " +
                            " FROM t_operacoes_agricolas_talhoes t " +
                            " WHERE t.id_operacoes_agricolas = " + rc.getInt(0);

                    Cursor rc2 = conexao.ExecuteSql(this, "bd_dravavel", sql2);


                    // Child numbering restarts at 1 for each operation, so the second plot of any
                    // operation prints as Talhao 2 followed by its name, then Area 2 with its
                    // area.
                    int count2 = 1;
                    if (rc2.getCount() > 0) {
                        rc2.moveToFirst();
                        int j = 0;
                        while (j < rc2.getCount()) {

                            if (printerName.equals("CITIZEN")) {

                                posPtr.printNormal( this.context.getString(R.string.TEXTO_Talhao) + " " + count2 + ": " + rc2.getString(0) + "\n");
                                posPtr.printNormal( this.context.getString(R.string.TEXTO_Area) + " " + count2 + ": " + rc2.getString(1) + "\n");

                            } else {

                                message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Talhao) + " " + count2 + ": " + rc2.getString(0) +  "{br}");
                                message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Area) + " " + count2 + ": " + rc2.getString(1) + "{br}");

                            }

                            rc2.moveToNext();
                            count2++;
                            j++;

                        }


                    }


                    // Equipment rows print four numbered lines each: equipment, implement, and
                    // start and end hour meter, in that column order.
                    String sql3 = "SELECT e.equipamento,e.implemento,e.horimetro_inicial,e.horimetro_final " +
                            " FROM t_operacoes_agricolas_equipamentos e " +
                            " WHERE e.id_operacoes_agricolas = " + rc.getInt(0);

                    Cursor rc3 = conexao.ExecuteSql(this, "bd_dravavel", sql3);


                    int count3 = 1;
                    if (rc3.getCount() > 0) {
                        rc3.moveToFirst();
                        int j = 0;
                        while (j < rc3.getCount()) {

                            if (printerName.equals("CITIZEN")) {

                                posPtr.printNormal( this.context.getString(R.string.TEXTO_Equipamento) + " " + count3 + ": " + rc3.getString(0) + "\n");
                                posPtr.printNormal( this.context.getString(R.string.TEXTO_Implemento) + " " + count3 + ": " + rc3.getString(1) + "\n");
                                posPtr.printNormal( this.context.getString(R.string.TEXTO_HorimetroInicial) + " " + count3 + ": " + rc3.getString(2) + "\n");
                                posPtr.printNormal( this.context.getString(R.string.TEXTO_HorimetroFinal) + " " + count3 + ": " + rc3.getString(3) + "\n");

                            } else {
                                message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Equipamento) + " " + count3 + ": " + rc3.getString(0) +  "{br}");
                                message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Implemento) + " " + count3 + ": " + rc3.getString(1) +  "{br}");
                                message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_HorimetroInicial) + " " + count3 + ": " + rc3.getString(2) +  "{br}");
                                message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_HorimetroFinal) + " " + count3 + ": " + rc3.getString(3) +  "{br}");

                            }

                            rc3.moveToNext();
                            count3++;
                            j++;

                        }


                    }


                    // Worker rows print name, start hour and end hour, numbered per operation the
                    // same way as plots.
                    String sql4 = "SELECT c.colaborador,c.hora_inicial,c.hora_final " +
                            " FROM t_operacoes_agricolas_colaboradores c " +
                            " WHERE c.id_operacoes_agricolas = " + rc.getInt(0);

                    Cursor rc4 = conexao.ExecuteSql(this, "bd_dravavel", sql4);


                    int count4 = 1;
                    if (rc4.getCount() > 0) {
                        rc4.moveToFirst();
                        int j = 0;
                        while (j < rc4.getCount()) {

                            if (printerName.equals("CITIZEN")) {

                                posPtr.printNormal( this.context.getString(R.string.TEXTO_Colaborador) + " " + count4 + ": " + rc4.getString(0) + "\n");
                                posPtr.printNormal( this.context.getString(R.string.TEXTO_HoraInicial) + " " + count4 + ": " + rc4.getString(1) + "\n");
                                posPtr.printNormal( this.context.getString(R.string.TEXTO_HoraFinal) + " " + count4 + ": " + rc4.getString(2) + "\n");

                            } else {
                                message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Colaborador) + " " + count4 + ": " + rc4.getString(0) +  "{br}");
                                message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_HoraInicial) + " " + count4 + ": " + rc4.getString(1) +  "{br}");
                                message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_HoraFinal) + " " + count4 + ": " + rc4.getString(2) +  "{br}");

                            }

                            rc4.moveToNext();
                            count4++;
                            j++;

                        }


                    }


                    // Input rows print the input, its dose and the total applied, columns 0 to 2.
                    String sql5 = "SELECT i.insumo,i.dose,i.total_aplicado " +
                            " FROM t_operacoes_agricolas_insumos i " +
                            " WHERE i.id_operacoes_agricolas = " + rc.getInt(0);

                    Cursor rc5 = conexao.ExecuteSql(this, "bd_dravavel", sql5);


                    int count5 = 1;
                    if (rc5.getCount() > 0) {
                        rc5.moveToFirst();
                        int j = 0;
                        while (j < rc5.getCount()) {

                            if (printerName.equals("CITIZEN")) {

                                posPtr.printNormal( this.context.getString(R.string.TEXTO_Insumos) + " " + count5 + ": " + rc5.getString(0) + "\n");
                                posPtr.printNormal( this.context.getString(R.string.TEXTO_Dose) + " " + count5 + ": " + rc5.getString(1) + "\n");
                                posPtr.printNormal( this.context.getString(R.string.TEXTO_TotalAplicado) + " " + count5 + ": " + rc5.getString(2) + "\n");

                            } else {
                                message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Insumos) + " " + count5 + ": " + rc5.getString(0) +  "{br}");
                                message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Dose) + " " + count5 + ": " + rc5.getString(1) +  "{br}");
                                message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_TotalAplicado) + " " + count5 + ": " + rc5.getString(2) +  "{br}");

                            }

                            rc5.moveToNext();
                            count5++;
                            j++;

                        }


                    }


                    // Justification (11) and user (12) close each operation after all four child
                    // lists, followed by a blank line.
                    if (printerName.equals("CITIZEN")) {

                        posPtr.printNormal( this.context.getString(R.string.TEXTO_Justificativa) + ": " + rc.getString(11) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Usuario) + ": " + rc.getString(12) + "\n");
                        posPtr.printNormal("\n");

                    } else {

                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Justificativa) + ": " + rc.getString(11) +  "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Usuario) + ": " + rc.getString(12) + "{br}");
                        message.append("{br}");
                    }


                    // Advances to the next operation only after all its child cursors have been
                    // read.
                    rc.moveToNext();
                    count++;
                    i++;

                }

                // Same ending as the other branches: three newlines for CITIZEN, otherwise one
                // doPrintText with the full buffer.
                if (printerName.equals("CITIZEN")) {
                    posPtr.printNormal("\n\n\n");
                }else {

                    dtpPtr.doPrintText(message);
                }



            }
        }

        else if(parametros[1].equals("LR"))
        {
            // LR prints climate records. Column map: 1 fazenda, 2 posto, 3 tipo, 4 medicao, 5
            // data, 6 hora, 7 nome_usuario. The weekday comes from column 5.
            Conexao conexao = new Conexao();

            Cursor rc;

            rc = conexao.ExecuteSql(this, "bd_dravavel", "SELECT r._id,r.fazenda,r.posto,r.tipo,r.medicao,r.data,r.hora,r.nome_usuario " +
                    " FROM t_registros_climaticos r " +
                    " WHERE r.exportado = " + DatabaseUtils.sqlEscapeString(parametros[0]));

            StringBuffer message = null;
            if (printerName.equals("CITIZEN")) {
                posPtr = new ESCPOSPrinter();
            } else {
                message = new StringBuffer();
            }
            if (rc.getCount() > 0) {
                rc.moveToFirst();
                String escolha = parametros[0].equals("S") ? getString(R.string.PECU_EXPORTADOS) : getString(R.string.PECU_NAOEXPORTADOS);

                String[] vetor;
                int i = 0;
                int count = 1;
                String dia_semana = "";
                while (i < rc.getCount()) {

                    // Parses the date in column 5 the same way as the other branches, and has the
                    // same day/month/year requirement.
                    if(!rc.getString(5).equals("")){
                        vetor = rc.getString(5).split("/");
                        int day = Integer.parseInt(vetor[0]);
                        int month = Integer.parseInt(vetor[1]);
                        int year = Integer.parseInt(vetor[2]);
                        dia_semana = getDiaSemana(day,month,year);
                    }
                    // The CITIZEN block prints date, hour, farm, station, type, measurement and
                    // user, in that order, then a blank line.
                    if (printerName.equals("CITIZEN")) {
                        posPtr.printNormal("\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_APONTAMENTO_ApontamentoRegistroClimatico) + " " + count + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Data) + ": " + rc.getString(5) + " " + dia_semana + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Hora) + ": " + rc.getString(6) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Fazenda) + ": " + rc.getString(1) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Posto) + ": " + rc.getString(2) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Tipo) + ": " + rc.getString(3) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Medicao) + ": " + rc.getString(4) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Usuario) + ": " + rc.getString(7) + "\n");
                        posPtr.printNormal("\n");

                    } else {
                        message.append("{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_APONTAMENTO_ApontamentoRegistroClimatico) + " " + count + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Data) + ": " + rc.getString(5) + " " + dia_semana + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Hora) + ":" + rc.getString(6) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Fazenda) + ": " + rc.getString(1) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Posto) + ": " + rc.getString(2) +"{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Tipo) + ": " + rc.getString(3) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Medicao) + ": " + rc.getString(4) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Usuario) + ": " + rc.getString(7) + "{br}");
                        message.append("{br}");
                    }
                    rc.moveToNext();
                    count++;
                    i++;
                }
                // Ends the climate report with three newlines on CITIZEN or a single buffered send
                // on DPP.
                if (printerName.equals("CITIZEN")) {
                    posPtr.printNormal("\n\n\n");
                }else {
                    dtpPtr.doPrintText(message);
                }
            }
        }

        else if(parametros[1].equals("AT2")) {

            // AT2 prints one worker slip without any database query. The worker comes as JSON in
            // the tarefeiro extra and is turned into a TarefeiroHora by Gson.
            Gson gson = new Gson();
            String tarefeiroHora = getIntent().getStringExtra("tarefeiro");
            TarefeiroHora tarefeiro = gson.fromJson(tarefeiroHora, TarefeiroHora.class);
            // Header values come from parametros 4 to 8, in the order fazenda, talhao, setor, cei,
            // periodo_producao.
            fazenda = parametros[4];
            talhao = parametros[5];
            setor = parametros[6];
            cei = parametros[7];
            periodo_producao = parametros[8];

            // Arguments are reordered to match the method signature: setor (parametros[6]) goes
            // before talhao (parametros[5]).
            ImprimirTarefeiroIndividual(tarefeiro, fazenda, setor, talhao, cei, periodo_producao);
        }

        else if(parametros[1].equals("LT") || parametros[1].equals("AT")) {
            // LT lists every record whose exportado equals parametros[0]. AT prints the records
            // whose _id equals it.
            Conexao conexao = new Conexao();

            Cursor rc,rc_filho = null;
            // Only the column name is chosen here and concatenated into the SQL. The compared
            // value is still escaped with sqlEscapeString.
            String id = parametros[1].equals("LT") ? "exportado" : "_id";
            rc = conexao.ExecuteSql(this, "bd_dravavel", "SELECT t._id, t.fazenda, t.setor, t.talhao, t.periodo_producao, t.operacao, t.data, t.nome_usuario, t.tarefeiros_id FROM t_tarefeiros t " +
                    "WHERE t." + id + " = " + DatabaseUtils.sqlEscapeString(parametros[0]));

            StringBuffer message = null;
            if (printerName.equals("CITIZEN")) {
                posPtr = new ESCPOSPrinter();
            } else {
                message = new StringBuffer();
            }

            // Unlike the other branches, this one also checks the cursor for null before counting
            // rows.
            if(rc != null && rc.getCount() > 0) {
                // The header is printed once, from the first row: periodo_producao (column 4) on
                // its own line, then fazenda (1), then two fixed captions.
                rc.moveToFirst();
                if (printerName.equals("CITIZEN")) {
                        posPtr.printNormal("\n\n");
                        posPtr.printNormal(rc.getString(4) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Fazenda) + ": " + rc.getString(1) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_ComprovanteApontamento) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_ApontamentoTarefeiros) + "\n");
                        posPtr.printNormal("\n");
                }
                else
                {
                    message.append("{br}");
                    message.append(rc.getString(4) + "{br}");
                    message.append("{reset}{b}|" + this.context.getString(R.string.TEXTO_Fazenda) + ": " + rc.getString(1) + "{br}");
                    message.append("{reset}{b}|" + this.context.getString(R.string.TEXTO_ComprovanteApontamento) + "{br}");
                    message.append("{reset}{b}|" + this.context.getString(R.string.TEXTO_ApontamentoTarefeiros) + "{br}");
                    message.append("{br}");

                }

                // LT only: adds a line saying whether exported or not-exported records are listed.
                // S picks the exported text, and any other value picks the not-exported one.
                if(parametros[1].equals("LT")) {
                    String escolha_principal = parametros[0].equals("S") ? getString(R.string.PECU_EXPORTADOS) : getString(R.string.PECU_NAOEXPORTADOS);
                    if (printerName.equals("CITIZEN")) {
                        // ESC is a char, and adding it to a String makes it the first character of
                        // the printed text.
                        posPtr.printNormal(ESC + "| " + this.context.getString(R.string.TEXTO_Apontamentos) +  " " + escolha_principal + "\n");
                    }else{
                        message.append("{reset}{b}| " + this.context.getString(R.string.TEXTO_Apontamentos) +  " " + escolha_principal + "{br}");
                    }
                }

                    // A single blank line separates the header from the first record on both
                    // paths.
                    if (printerName.equals("CITIZEN")) {
                        posPtr.printNormal("\n");
                    }else {
                        message.append("{br}");
                    }
                String[] vetor;
                int i = 0;
                String dia_semana = "";
                int count = 1;
                // Each pass prints one t_tarefeiros row and then its rows from t_tarefeiros_ponto.
                // The cursor and count advance only inside the rc_filho != null block further
                // down, while i advances on every pass.
                while (i < rc.getCount()) {
                    // The worker rows of the current record (its tarefeiros_id).
                    rc_filho = conexao.ExecuteSql(this,"bd_dravavel", "Select nome_colaborador, hr_inicial, hr_final, producao, valorOperacao from t_tarefeiros_ponto " +
                        "where tarefeiros_id = '" + rc.getString(8) + "'");

                    // Weekday of column 6, t.data, using the same day/month/year parsing as the
                    // other branches.
                    if(!rc.getString(6).equals("")){
                        vetor = rc.getString(6).split("/");
                        int day = Integer.parseInt(vetor[0]);
                        int month = Integer.parseInt(vetor[1]);
                        int year = Integer.parseInt(vetor[2]);
                        dia_semana = getDiaSemana(day,month,year);
                    }
                    if (printerName.equals("CITIZEN")) {

                        // Records are numbered with a Nº prefix instead of a report title.
                        posPtr.printNormal("Nº " + count + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Data) + ": " + rc.getString(6) + " " + dia_semana + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Fazenda) + ": " + rc.getString(1) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Setor) + ": " + rc.getString(2) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Talhao) + ": " + rc.getString(3) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_PeriodProd) + ": " + rc.getString(4) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Operacao) + ": " + rc.getString(5) + "\n");

                        // Worker lines are printed only when the child query returned a cursor
                        // with rows. A star line and a caption come before the first worker.
                        if(rc_filho != null) {
                            if (rc_filho.getCount() > 0) {
                                int control = 0;
                                rc_filho.moveToFirst();
                                posPtr.printNormal("*************\n");
                                posPtr.printNormal(this.context.getString(R.string.TEXTO_Funcionarios) + ": \n");
                                while (control < rc_filho.getCount()) {
                                    posPtr.printNormal("   " + this.context.getString(R.string.TEXTO_Nome) + ": " + rc_filho.getString(0) + "\n");
                                    posPtr.printNormal("   " + this.context.getString(R.string.TEXTO_HoraInicial) + ": " + rc_filho.getString(1) + "\n");
                                    posPtr.printNormal("   " + this.context.getString(R.string.TEXTO_HoraFinal) + ": " + rc_filho.getString(2) + "\n");
                                    // Production (3) and unit value (4) are read as doubles, so
                                    // whole numbers print with a decimal part, for example 12.0.
                                    posPtr.printNormal("   " + this.context.getString(R.string.TEXTO_Producao) + ": " + rc_filho.getDouble(3) + "\n");
                                    posPtr.printNormal("   " + this.context.getString(R.string.TEXTO_ValorUnitario) + ": " + rc_filho.getDouble(4) + "\n");
                                    // The total is unit value times production, printed as a raw
                                    // double: 3.0 × 12.5 prints 37.5. There is no rounding, so
                                    // some products print many decimal places.
                                    posPtr.printNormal("   " + this.context.getString(R.string.TEXTO_Total) + ": " + rc_filho.getDouble(4) * rc_filho.getDouble(3) + "\n");
                                    // The dashed separator goes only between workers; isLast skips
                                    // it after the final one.
                                    if(!rc_filho.isLast()){
                                        posPtr.printNormal("   -------------\n");
                                    }
                                    rc_filho.moveToNext();
                                    control++;
                                }
                            }
                        }

                    } else {
                        message.append("{reset}{u}Nº " + count +  "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Data) + ": " + rc.getString(6) + " " + dia_semana + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Fazenda) + ": " + rc.getString(1) +  "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Setor) + ": " + rc.getString(2) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Talhao) + ": " + rc.getString(3) +  "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_PeriodProd) + ": " + rc.getString(4) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Operacao) + ": " + rc.getString(5) +  "{br}");
                        if(rc_filho != null) {
                            if (rc_filho.getCount() > 0) {
                                int control = 0;
                                rc_filho.moveToFirst();
                                // The tagged path starts its worker list with a star line and a
                                // caption, like CITIZEN, but prints different fields per worker.
                                message.append("******** {br}");
                                message.append(this.context.getString(R.string.TEXTO_Funcionarios) + ": {br}");
                                while (control < rc_filho.getCount()) {
                                    message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Nome) + ": " + rc_filho.getString(0) + "{br}");
                                    message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_HoraInicial) + ": " + rc_filho.getString(1) + "{br}");
                                    message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_HoraFinal) + ": " + rc_filho.getString(2) + "{br}");
                                    message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Producao) + ": " + rc_filho.getDouble(3) + "{br}");
                                    // Column 4 (valorOperacao) is read as an int here: 0 prints
                                    // TEXTO_Nao and any other value prints TEXTO_Sim. No total is
                                    // printed on this path.
                                    message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_perguntaFaltou) + ": " + (rc_filho.getInt(4) == 0 ? this.context.getString(R.string.TEXTO_Nao) : this.context.getString(R.string.TEXTO_Sim)) + "{br}");
                                    rc_filho.moveToNext();
                                    control++;
                                }
                            }
                        }

                    }
                    // The user line, the blank line and the cursor advance all depend on the child
                    // query having returned a cursor.
                    if (rc_filho != null) {
                        if (printerName.equals("CITIZEN")) {
                            posPtr.printNormal(this.context.getString(R.string.TEXTO_Usuario) + ": " + rc.getString(7) + "\n");

                            posPtr.printNormal("\n");
                        } else {
                            message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Usuario) + ": " +  rc.getString(7) +  "{br}");

                            message.append("{br}");
                        }
                        rc.moveToNext();
                        count++;
                    }
                    i++;
                }
                // The LT/AT report ends with two newlines on CITIZEN, or one buffered send.
                if (printerName.equals("CITIZEN")) {
                    posPtr.printNormal("\n\n");
                }else {
                    dtpPtr.doPrintText(message);
                }
            }
        }

        else if(parametros[1].equals("LTC"))
        {
            // LTC prints fuel transfers. Column map: 1 fazenda, 2 data, 3 hora, 4 ponto_origem, 5
            // ponto_destino, 6 combustivel, 7 and 8 start and end counter, 9 litros, 10
            // nome_usuario.
            Conexao conexao = new Conexao();

            Cursor rc;

            rc = conexao.ExecuteSql(this, "bd_dravavel", "SELECT tc._id,tc.fazenda,tc.data,tc.hora,tc.ponto_origem, tc.ponto_destino,tc.combustivel,tc.contador_inicial, tc.contador_final,tc.litros,tc.nome_usuario FROM t_transferencia_combustivel tc " +
                    " WHERE tc.exportado = " + DatabaseUtils.sqlEscapeString(parametros[0]));

            StringBuffer message = null;
            if (printerName.equals("CITIZEN")) {
                posPtr = new ESCPOSPrinter();
            } else {
                message = new StringBuffer();
            }
            if (rc.getCount() > 0) {
                rc.moveToFirst();
                String escolha = parametros[0].equals("S") ? getString(R.string.PECU_EXPORTADOS) : getString(R.string.PECU_NAOEXPORTADOS);
                // This branch emits one extra blank line before the first record, in addition to
                // the per-record leading blank.
                if (printerName.equals("CITIZEN")) {
                    posPtr.printNormal("\n");
                }else {
                    message.append("{br}");
                }
                String[] vetor;
                int i = 0;
                int count = 1;
                String dia_semana = "";
                while (i < rc.getCount()) {

                    // The weekday is taken from column 2 with the same parsing rules as LA.
                    if(!rc.getString(2).equals("")){
                        vetor = rc.getString(2).split("/");
                        int day = Integer.parseInt(vetor[0]);
                        int month = Integer.parseInt(vetor[1]);
                        int year = Integer.parseInt(vetor[2]);
                        dia_semana = getDiaSemana(day,month,year);
                    }
                    if (printerName.equals("CITIZEN")) {
                        posPtr.printNormal("\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_APONTAMENTO_ApontamentoTransferenciaCombustivel) + " " + count + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Data) + ": " + rc.getString(2) +" " + dia_semana +"\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Hora) + ": " + rc.getString(3) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Fazenda) + ": " + rc.getString(1) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_PontoOrigem) + ": " + rc.getString(4) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_PontoDestino) + ": " + rc.getString(5) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Combustivel) + ": " + rc.getString(6) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_ContadorInicial) + ": " + rc.getString(7) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_ContadorFinal) + ": " + rc.getString(8) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Litros) + ": " + rc.getString(9) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Usuario) + ": " + rc.getString(10) + "\n");
                        posPtr.printNormal("\n");

                    } else {
                        message.append("{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_APONTAMENTO_ApontamentoTransferenciaCombustivel) + " " + count + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Data) + ": " + rc.getString(2) +" " + dia_semana + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Hora) + ": " + rc.getString(3) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Fazenda) + ": " + rc.getString(1) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_PontoOrigem) + ": " + rc.getString(4) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_PontoDestino) + ": " + rc.getString(5) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Combustivel) + ": " + rc.getString(6) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_ContadorInicial) + ": " + rc.getString(7) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_ContadorFinal) + ": " + rc.getString(8) + "{br}");
                        // On the tagged path the liters label is followed directly by the value,
                        // with no colon between them.
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Litros)  + rc.getString(9) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Usuario) + ": " + rc.getString(10) + "{br}");
                        message.append("{br}");
                    }
                    rc.moveToNext();
                    count++;
                    i++;
                }
                if (printerName.equals("CITIZEN")) {
                    posPtr.printNormal("\n\n");
                }else {
                    dtpPtr.doPrintText(message);
                }
            }


        }
        else if(parametros[1].equals("LLC"))
        {
            // LLC prints trough readings. Each reading is followed by its pens from
            // t_leitura_cocho_curral, matched on id_leitura_cocho = _id. Columns 4 and 5 (user and
            // device) are printed after the pens.
            Conexao conexao = new Conexao();

            Cursor rc;
            rc = conexao.ExecuteSql(this, "bd_dravavel", "SELECT l._id,l.fazenda, l.data,l.hora,  l.nome_usuario,l.nome_disp " +
                    " FROM t_leitura_cocho l " +
                    " WHERE l.exportado = " + DatabaseUtils.sqlEscapeString(parametros[0]) + " ");

            StringBuffer message = null;
            if (printerName.equals("CITIZEN")) {
                posPtr = new ESCPOSPrinter();
            } else {
                message = new StringBuffer();
            }
            if (rc.getCount() > 0) {
                rc.moveToFirst();
                String escolha = parametros[0].equals("S") ? getString(R.string.PECU_EXPORTADOS) : getString(R.string.PECU_NAOEXPORTADOS);

                String[] vetor;
                int i = 0;
                int count = 1;
                String dia_semana = "";
                while (i < rc.getCount()) {

                    if(!rc.getString(2).equals("")){
                        vetor = rc.getString(2).split("/");
                        int day = Integer.parseInt(vetor[0]);
                        int month = Integer.parseInt(vetor[1]);
                        int year = Integer.parseInt(vetor[2]);
                        dia_semana = getDiaSemana(day,month,year);
                    }
                    if (printerName.equals("CITIZEN")) {
                        posPtr.printNormal("\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_APONTAMENTO_ApontamentoLeituraCocho) + " " + count + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Data) + ": " + rc.getString(2) 
                                + " " + dia_semana+ "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Hora) + ": " + rc.getString(3) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Fazenda) + ": " + rc.getString(1) + "\n");


                    } else {
                        message.append("{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_APONTAMENTO_ApontamentoLeituraCocho) + " " + count + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Data) + ": " + rc.getString(2) 
                                + " " + dia_semana + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Hora) + ": " + rc.getString(3) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Fazenda) + ": " + rc.getString(1) + "{br}");
                       
                    }
                    Cursor rc2;
                    // The child query runs once per reading, with the reading's int _id placed
                    // directly in the SQL.
                    rc2 = conexao.ExecuteSql(this, "bd_dravavel", "SELECT c.curral,c.nota " +
                            " FROM t_leitura_cocho_curral c " +
                            " WHERE c.id_leitura_cocho = " + rc.getInt(0));
                    int count_cura = 1;
                    if (rc2.getCount() > 0) {

                        rc2.moveToFirst();
                        int cont = 0;
                        while (cont < rc2.getCount()) {

                            if (printerName.equals("CITIZEN")) {
                                // getString here and context.getString elsewhere give the same
                                // text, because context is this Activity.
                                posPtr.printNormal(getString(R.string.TEXTO_Curral) + " " + count_cura + ": " + rc2.getString(0) + "\n");
                                posPtr.printNormal(getString(R.string.TEXTO_Nota) + " " + count_cura + ": " + rc2.getString(1) + "\n");

                            } else {
                                message.append("{reset}{u}" + getString(R.string.TEXTO_Curral) + " " + count_cura + ": " + rc2.getString(0) + "{br}");
                                message.append("{reset}{u}" + getString(R.string.TEXTO_Nota) + " " + count_cura + ": " + rc2.getString(1) + "{br}");

                            }

                            rc2.moveToNext();
                            count_cura++;
                            cont++;
                        }
                    }
                    // User and device name close each reading, after its pen list, on both paths.
                    if (printerName.equals("CITIZEN")) {
                        posPtr.printNormal(getString(R.string.TEXTO_Usuario) + ": " + rc.getString(4) + "\n");
                        posPtr.printNormal(getString(R.string.TEXTO_NomeDispositivo) + ": " + rc.getString(5) + "\n");
                        posPtr.printNormal("\n");
                    } else {
                        message.append("{reset}{u}" + getString(R.string.TEXTO_Usuario) + ": " + rc.getString(4) + "{br}");
                        message.append("{reset}{u}" + getString(R.string.TEXTO_NomeDispositivo) + ": " + rc.getString(5) + "{br}");
                        message.append("{br}");
                    }

                    rc.moveToNext();
                    count++;
                    i++;
                }
                if (printerName.equals("CITIZEN")) {
                    posPtr.printNormal("\n\n");
                }else {
                    dtpPtr.doPrintText(message);
                }
            }
        }

        else if(parametros[1].equals("LMP"))
        {
            // LMP prints animal weighing maps. Each map's header fields come first, then its
            // numbered weighings from t_mapa_pesagem_animais_pesos, then its remaining fields.
            Conexao conexao = new Conexao();

            Cursor rc;

            // Column map: 1 reg_oport, 2 data_jejum, 3 data_embarque, 4 hora_inicio, 5 categoria,
            // 6 qualidade, 7 rend_carcaca, 8 obs, 9 nome_usuario, 10 nome_disp, 11 cpf_cnpj, 12
            // data_pesagem, 13 hora_final_pesagem, 14 hora_inicial_pesagem.
            rc = conexao.ExecuteSql(this, "bd_dravavel",  "SELECT m._id,m.reg_oport, m.data_jejum,m.data_embarque,  m.hora_inicio,  m.categoria,m.qualidade,m.rend_carcaca,  m.obs," +
                    "m.nome_usuario,m.nome_disp,m.cpf_cnpj, m.data_pesagem,m.hora_final_pesagem,  m.hora_inicial_pesagem FROM t_mapa_pesagem_animais m " +
                    " WHERE m.exportado = " + DatabaseUtils.sqlEscapeString(parametros[0]) + " ");

            StringBuffer message = null;
            if (printerName.equals("CITIZEN")) {
                posPtr = new ESCPOSPrinter();
            } else {
                message = new StringBuffer();
            }
            if (rc.getCount() > 0) {
                rc.moveToFirst();
                String escolha = parametros[0].equals("S") ? getString(R.string.PECU_EXPORTADOS) : getString(R.string.PECU_NAOEXPORTADOS);

                String[] vetor;
                int i = 0;
                int count = 1;
                String dia_semana_jejum = "";
                String dia_semana_embarque = "";
                while (i < rc.getCount()) {
                    // Column 2 feeds the fasting weekday and column 3 the loading weekday. Each is
                    // parsed only when its own column is non-empty.
                    if(!rc.getString(2).equals("")){
                        vetor = rc.getString(2).split("/");
                        int dayPesagem = Integer.parseInt(vetor[0]);
                        int monthPesagem = Integer.parseInt(vetor[1]);
                        int yearPesagem = Integer.parseInt(vetor[2]);
                        dia_semana_jejum = getDiaSemana(dayPesagem,monthPesagem,yearPesagem);
                    }
                    if(!rc.getString(3).equals("")){
                        vetor = rc.getString(3).split("/");
                        int dayPesagem = Integer.parseInt(vetor[0]);
                        int monthPesagem = Integer.parseInt(vetor[1]);
                        int yearPesagem = Integer.parseInt(vetor[2]);
                        dia_semana_embarque = getDiaSemana(dayPesagem,monthPesagem,yearPesagem);
                    }
                    if (printerName.equals("CITIZEN")) {
                        posPtr.printNormal("\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_APONTAMENTO_ApontamentoMapaPesagemAnimais) + " " + count + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_RegistroOportunidade) + ": " + rc.getString(1) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_CPFCNPJ) + ": " + rc.getString(11) + "\n");
                        // The loading date is printed before the fasting date, the reverse of
                        // their column order.
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_DataEmbarque) + ": " + rc.getString(3) +" " + dia_semana_embarque + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_DataJejum) + ": " + rc.getString(2) +" " + dia_semana_jejum + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_HoraInicialJejum) + ": " + rc.getString(4) + "\n");

                    } else {
                        message.append("{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_APONTAMENTO_ApontamentoMapaPesagemAnimais) + " " + count + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_RegistroOportunidade) + ": " + rc.getString(1) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_CPFCNPJ) + ": " + rc.getString(11) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_DataEmbarque) + ": " + rc.getString(3) +" " + dia_semana_embarque + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_DataJejum) + ": " + rc.getString(2)  +" " + dia_semana_jejum + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_HoraInicialJejum) + ": " + rc.getString(4) + "{br}");
                    }

                    // The weighing order is selected last (column 2) but printed first for each
                    // weighing, followed by head count (0) and weight (1).
                    String sql2 = "SELECT p.qtde_animais,p.peso,p.ordem_pesagem " +
                            " FROM t_mapa_pesagem_animais_pesos p " +
                            " WHERE p.id_mapa_pesagem = " + rc.getInt(0);

                    Cursor rc2 = conexao.ExecuteSql(this, "bd_dravavel", sql2);


                    int count2 = 1;
                    if (rc2.getCount() > 0) {

                        rc2.moveToFirst();
                        int j = 0;
                        while (j < rc2.getCount()) {

                            if (printerName.equals("CITIZEN")) {

                                posPtr.printNormal( getString(R.string.PECU_CADASTRO_OrdemDePesagem) + " " + count2 + ": " + rc2.getString(2) + "\n");
                                posPtr.printNormal( getString(R.string.PECU_CADASTRO_QuantidadeDeAnimais) + " " + count2 + ": " + rc2.getString(0) + "\n");
                                posPtr.printNormal( getString(R.string.PECU_CADASTRO_RegistroNascimento_Peso) + " " + count2 + ": " + rc2.getString(1) + "\n");

                            } else {
                                message.append("{reset}{u}" + getString(R.string.PECU_CADASTRO_OrdemDePesagem) + " " + count2 + ": " + rc2.getString(2) + "{br}");
                                message.append("{reset}{u}" + getString(R.string.PECU_CADASTRO_QuantidadeDeAnimais) + " " + count2 + ": " + rc2.getString(0) + "{br}");
                                message.append("{reset}{u}" + getString(R.string.PECU_CADASTRO_RegistroNascimento_Peso) + " " + count2 + ": " + rc2.getString(1) + "{br}");
                            }

                            rc2.moveToNext();
                            count2++;
                            j++;
                        }
                    }
                    // The weighing date (12) and start hour (14) are printed before the end hour
                    // (13), out of column order.
                    if (printerName.equals("CITIZEN")) {

                        posPtr.printNormal( getString(R.string.PECU_CADASTRO_CATEGORIA) + ": " + rc.getString(5) + "\n");
                        posPtr.printNormal(getString(R.string.PECU_CADASTRO_MapaDePesagens_Qualidade) + ": " + rc.getString(6) + "\n");
                        posPtr.printNormal(getString(R.string.TEXTO_RendCarcaca) + ": " + rc.getString(7) + "\n");
                        posPtr.printNormal(getString(R.string.PECU_CADASTRO_DataPesagem) + ": " + rc.getString(12) + "\n");
                        posPtr.printNormal(getString(R.string.PECU_CADASTRO_HoraInicialdaPesagem) + ": " + rc.getString(14) + "\n");
                        posPtr.printNormal(getString(R.string.PECU_CADASTRO_HoraFinalDaPesagem) + ": " + rc.getString(13) + "\n");
                        posPtr.printNormal(getString(R.string.TEXTO_OBS) + ": " + rc.getString(8) + "\n");
                        posPtr.printNormal(getString(R.string.TEXTO_NomeUsuario) + ": " + rc.getString(9) + "\n");
                        posPtr.printNormal(getString(R.string.TEXTO_NomeDisp) + ": " + rc.getString(10) + "\n");
                        posPtr.printNormal("\n");

                    } else {
                        message.append("{reset}{u}" + getString(R.string.PECU_CADASTRO_CATEGORIA) + ": " + rc.getString(5) + "{br}");
                        message.append("{reset}{u}" + getString(R.string.PECU_CADASTRO_MapaDePesagens_Qualidade) + ": " + rc.getString(6) + "{br}");
                        message.append("{reset}{u}" + getString(R.string.TEXTO_RendCarcaca) + ": " + rc.getString(7) + "{br}");
                        message.append("{reset}{u}" + getString(R.string.PECU_CADASTRO_DataPesagem) + ": " + rc.getString(12) + "{br}");
                        message.append("{reset}{u}" + getString(R.string.PECU_CADASTRO_HoraInicialdaPesagem) + ": " + rc.getString(14) + "{br}");
                        message.append("{reset}{u}" + getString(R.string.PECU_CADASTRO_HoraFinalDaPesagem) + ": " + rc.getString(13) + "{br}");
                        message.append("{reset}{u}" + getString(R.string.TEXTO_OBS) + ": " + rc.getString(8) + "{br}");
                        message.append("{reset}{u}" + getString(R.string.TEXTO_NomeUsuario) + ": " + rc.getString(9) + "{br}");
                        message.append("{reset}{u}" + getString(R.string.TEXTO_NomeDisp) + ": " + rc.getString(10) + "{br}");
                        message.append("{br}");
                    }


                    rc.moveToNext();
                    count++;
                    i++;

                }

                if (printerName.equals("CITIZEN")) {
                    posPtr.printNormal("\n\n");
                }else {

                    dtpPtr.doPrintText(message);
                }
            }
        }


        else if(parametros[1].equals("LNA"))
        {
            // LNA prints births. Its 16 columns are printed in SELECT order from 1 to 15. The
            // birth date (4) is printed as stored, with no weekday.
            Conexao conexao = new Conexao();

            Cursor rc;

            rc = conexao.ExecuteSql(this, "bd_dravavel", "SELECT n._id,n.fazenda,n.sisbov_femea,n.chip_femea,n.data_nasc,  n.tipo_parto,n.tipo_sexo,n.peso,n.sisbov_nascido,n.chip_nascido,  n.destino,n.local,n.categoria,n.obs,  n.nome_usuario,n.nome_disp " +
                    " FROM t_nascimento n " +
                    " WHERE n.exportado = " + DatabaseUtils.sqlEscapeString(parametros[0]) + " ");

            StringBuffer message = null;
            if (printerName.equals("CITIZEN")) {
                posPtr = new ESCPOSPrinter();
            } else {
                message = new StringBuffer();
            }

            // No date parsing happens in this branch, so an unusual date value cannot make it
            // throw.
            if (rc.getCount() > 0) {
                rc.moveToFirst();
               String escolha = parametros[0].equals("S") ? getString(R.string.PECU_EXPORTADOS) : getString(R.string.PECU_NAOEXPORTADOS);

                int i = 0;
                int count = 1;

                while (i < rc.getCount()) {
                    if (printerName.equals("CITIZEN")) {
                        posPtr.printNormal("\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_APONTAMENTO_ApontamentoNascimento) + " " + count + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Fazenda)  + ": "  + rc.getString(1) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_RegistroNascimento_SISBOVFêmea)  + ": "  + rc.getString(2) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_RegistroNascimento_CHIPFêmea)  + ": "  + rc.getString(3) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_PECUARISTA_DataDeNascimento)  + ": "  + rc.getString(4) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_RegistroNascimento_Tipodeparto)  + ": "  + rc.getString(5) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_RegistroNascimento_Tipodosexo)  + ": "  + rc.getString(6) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_RegistroNascimento_Peso)  + ": "  + rc.getString(7) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_RegistroNascimento_SISBOVNascido)  + ": "  + rc.getString(8) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_RegistroNascimento_CHIPNascido)  + ": "  + rc.getString(9) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_RegistroNascimento_Destino)  + ": "  + rc.getString(10) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_RegistroNascimento_Local)  + ": "  + rc.getString(11) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_RegistroNascimento_Categoria)  + ": "  + rc.getString(12) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_OBS)  + ": "  + rc.getString(13) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Usuario)  + ": "  + rc.getString(14) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_NomeDisp)  + ": "  + rc.getString(15) + "\n");
                        posPtr.printNormal("\n");

                    } else {
                        message.append("{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_APONTAMENTO_ApontamentoNascimento) + " " + count + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Fazenda)  + ": "  + rc.getString(1)  + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_RegistroNascimento_SISBOVFêmea)  + ": "  + rc.getString(2)  + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_RegistroNascimento_CHIPFêmea)  + ": "  + rc.getString(3)  + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_PECUARISTA_DataDeNascimento)  + ": "  + rc.getString(4)  + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_RegistroNascimento_Tipodeparto)  + ": "  + rc.getString(5)  + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_RegistroNascimento_Tipodosexo)  + ": "  + rc.getString(6)  + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_RegistroNascimento_Peso)  + ": "  + rc.getString(7)  + "{br}");
                        // On the tagged path the label for column 8 is followed directly by the
                        // value, with no colon.
                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_RegistroNascimento_SISBOVNascido)  + rc.getString(8)  + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_RegistroNascimento_CHIPNascido)  + ": "  + rc.getString(9)  + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_RegistroNascimento_Destino)  + ": "  + rc.getString(10)  + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_RegistroNascimento_Local)  + ": "  + rc.getString(11)  + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_RegistroNascimento_Categoria)  + ": "  + rc.getString(12)  + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_OBS)  + ": "  + rc.getString(13)  + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Usuario)  + ": "  + rc.getString(14)  + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_NomeDisp)  + ": "  + rc.getString(15)  + "{br}");
                        message.append("{br}");
                    }


                    rc.moveToNext();
                    count++;
                   i++;
                }


                if (printerName.equals("CITIZEN")) {
                    posPtr.printNormal("\n\n");
                }else {
                    dtpPtr.doPrintText(message);
                }



            }
        }


        else if(parametros[1].equals("LMO"))
        {
            // LMO prints deaths. Column map: 1 fazenda, 2 sisbov, 3 chip, 4 data, 5 tipo_morte, 6
            // ocorrencia, 7 pos_morte, 8 obs, 9 nome_usuario, 10 nome_disp. The weekday comes from
            // column 4.
            Conexao conexao = new Conexao();

            Cursor rc;

            rc = conexao.ExecuteSql(this, "bd_dravavel", "SELECT n._id,n.fazenda,n.sisbov,n.chip,n.data,  n.tipo_morte,n.ocorrencia,n.pos_morte,n.obs,  n.nome_usuario,n.nome_disp " +
                    " FROM t_morte n " +
                    " WHERE n.exportado = " + DatabaseUtils.sqlEscapeString(parametros[0]) + " ");

            StringBuffer message = null;
            if (printerName.equals("CITIZEN")) {
                posPtr = new ESCPOSPrinter();
            } else {
                message = new StringBuffer();
            }

            if (rc.getCount() > 0) {
                rc.moveToFirst();
                String escolha = parametros[0].equals("S") ? getString(R.string.PECU_EXPORTADOS) : getString(R.string.PECU_NAOEXPORTADOS);
                String[] vetor;
                int i = 0;
                int count = 1;
                String dia_semana = "";

                while (i < rc.getCount()) {


                    // Parses column 4, the death date, with the same day/month/year rule as the
                    // other branches.
                    if(!rc.getString(4).equals("")){
                        vetor = rc.getString(4).split("/");
                        int dayMorte = Integer.parseInt(vetor[0]);
                        int monthMorte = Integer.parseInt(vetor[1]);
                        int yearMorte = Integer.parseInt(vetor[2]);
                        dia_semana = getDiaSemana(dayMorte,monthMorte,yearMorte);
                    }
                    if (printerName.equals("CITIZEN")) {
                        posPtr.printNormal("\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_APONTAMENTO_ApontamentoMorte) + " " + count + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Data)  + ": "  + rc.getString(4) +" " + dia_semana + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Fazenda)  + ": "  + rc.getString(1) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_RegistroDeMorte_Sisbov)  + ": "  + rc.getString(2) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_RegistroDeMorte_Chip)  + ": "  + rc.getString(3) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_RegistroDeMorte_TipoMorte)  + ": "  + rc.getString(5) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_RegistroDeMorte_Ocorrencia)  + ": "  + rc.getString(6) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_RegistroDeMorte_DestinoPosMorte)  + ": "  + rc.getString(7) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_OBS)  + ": "  + rc.getString(8) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Usuario)  + ": "  + rc.getString(9) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_NomeDisp)  + ": "  + rc.getString(10) + "\n");
                        posPtr.printNormal("\n");

                    } else {
                        message.append("{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_APONTAMENTO_ApontamentoMorte) + " " + count + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Data)  + ": "  + rc.getString(4) +" " + dia_semana + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Fazenda)  + ": "  + rc.getString(1)  + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_RegistroDeMorte_Sisbov)  + ": "  + rc.getString(2)  + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_RegistroDeMorte_Chip)  + ": "  + rc.getString(3)  + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_RegistroDeMorte_TipoMorte)  + ": "  + rc.getString(5)  + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_RegistroDeMorte_Ocorrencia)  + ": "  + rc.getString(6)  + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_RegistroDeMorte_DestinoPosMorte)  + ": "  + rc.getString(7)  + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_OBS)  + ": "  + rc.getString(8)  + "{br}");
                        // On the tagged path the user label is followed directly by the value,
                        // with no colon.
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Usuario)  + rc.getString(9)  + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_NomeDisp)  + ": "  + rc.getString(10)  + "{br}");
                        message.append("{br}");
                    }


                    rc.moveToNext();
                    count++;
                    i++;
                }

                if (printerName.equals("CITIZEN")) {
                    posPtr.printNormal("\n\n");
                }else {
                    dtpPtr.doPrintText(message);
                }


            }
        }

        else if(parametros[1].equals("LPE"))
        {
            // LPE prints livestock-producer records. This SELECT has no _id, so column 0 is nome,
            // and the indexes run to 33 (epoca_venda_final).
            Conexao conexao = new Conexao();

            Cursor rc;

            rc = conexao.ExecuteSql(this, "bd_dravavel", "SELECT  l.nome,l.cpf_cnpj,l.rg,  l.tel_pecuarista,l.celular,l.email,l.estado_civil,l.data_nasc,  l.profissao,l.banco,l.agencia,l.conta_corrente,  l.vend_encarregado,l.tel_vendedor,l.ender_cobranca,  l.nome_fazenda," +
                    "l.ender_fazenda,l.categoria,  l.qualidade,l.oferta,l.tipo_oport,l.frete,  l.roteiro,l.perfil,l.atividade,l.tamanho_fazenda,  l.epoca_venda_inicial,l.rebanho_efetivo,l.nome_usuario,  l.nome_disp,l.tipo,l.inscricao_estadual,l.codigo_banco," +
                    "  l.epoca_venda_final  FROM t_pecuarista l " +
                    " WHERE l.exportado = " + DatabaseUtils.sqlEscapeString(parametros[0]) + " ");
            StringBuffer message = null;
            if (printerName.equals("CITIZEN")) {
                posPtr = new ESCPOSPrinter();
            } else {
                message = new StringBuffer();
            }
            if (rc.getCount() > 0) {
                rc.moveToFirst();
                String escolha = parametros[0].equals("S") ? getString(R.string.PECU_EXPORTADOS) : getString(R.string.PECU_NAOEXPORTADOS);

                int i = 0;
                int count = 1;

                while (i < rc.getCount()) {

                    if (printerName.equals("CITIZEN")) {
                        posPtr.printNormal("\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_APONTAMENTO_ApontamentoPecuarista) + " " + count + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Nome)  +": " + rc.getString(0) + "\n");
                        // Columns 30 (tipo), 31 (inscricao_estadual), 32 (codigo_banco) and 33
                        // (epoca_venda_final) sit at the end of the SELECT, but they are printed
                        // next to related fields, so their indexes jump.
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Tipo)  +": " + rc.getString(30) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_CPFCNPJ) + ": " + rc.getString(1) + "\n");
                        // RG and IE are literal labels written in the code, not string resources.
                        posPtr.printNormal("RG" + ": " + rc.getString(2) + "\n");
                        posPtr.printNormal("IE" + ": " + rc.getString(31) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_PECUARISTA_TelefoneFixo)  + ": " + rc.getString(3) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_PECUARISTA_Celular)  + ": " + rc.getString(4) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_PECUARISTA_Email)  + ": " + rc.getString(5) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_PECUARISTA_EstadoCivil)  + ": " + rc.getString(6) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_DataNasc)  + ": " + rc.getString(7) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_PECUARISTA_Profissao)  + ": " + rc.getString(8) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Codbanco)   + ": " + rc.getString(32) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_PECUARISTA_Banco)  + ": " + rc.getString(9) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_PECUARISTA_Agencia)  + ": " + rc.getString(10) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_PECUARISTA_ContaCorrente)  + ": " + rc.getString(11) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_PECUARISTA_Vendedor)  + ": " + rc.getString(12) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Tel)  + ": " + rc.getString(13) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_EnderCobranca)  + ": " + rc.getString(14) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_NomeFaz)  + ": " + rc.getString(15) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_EnderFaz)  + ": " + rc.getString(16) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_CATEGORIA)  + ": " + rc.getString(17) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_Qualidade)  + ": " + rc.getString(18) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Oferta)  + ": " + rc.getString(19) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_TipoOport)  + ": " + rc.getString(20) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Frete)  + ": " + rc.getString(21) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_PECUARISTA_Roteiro)  + ": " + rc.getString(22) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.Config_Usuarios_Perfil)  + ": " + rc.getString(23) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_PECUARISTA_Atividade)  + ": " + rc.getString(24) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_TamFaz)  + ": " + rc.getString(25) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_EpocaVendaInicial)  + ": " + rc.getString(26) + "\n");

                        // The final sale season (33) is printed right after the initial one (26),
                        // before the herd size (27).
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_EpocaVendaFinal)  + ": " + rc.getString(33) + "\n");

                        posPtr.printNormal(this.context.getString(R.string.PECU_CADASTRO_PECUARISTA_RebanhoEfetivo)  + ": " + rc.getString(27) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Usuario)  + ": " + rc.getString(28) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_NomeDisp)  + ": " + rc.getString(29) + "\n");
                        posPtr.printNormal("\n");

                    } else {
                        message.append("{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_APONTAMENTO_ApontamentoPecuarista) + " " + count + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Nome)  + ": " + rc.getString(0) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Tipo)  + ": " + rc.getString(30) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_CPFCNPJ) + ": " + rc.getString(1) + "{br}");
                        message.append("{reset}{u}" + "RG" + ": " + rc.getString(2) + "{br}");
                        message.append("{reset}{u}" + "IE" + ": " + rc.getString(31) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_PECUARISTA_TelefoneFixo)  + ": " + rc.getString(3) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_PECUARISTA_Celular)  + ": " + rc.getString(4) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_PECUARISTA_Email)  + ": " + rc.getString(5) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_PECUARISTA_EstadoCivil)  + ": " + rc.getString(6) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_DataNasc)  + ": " + rc.getString(7) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_PECUARISTA_Profissao)  + ": " + rc.getString(8) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Codbanco)   + ": " + rc.getString(32) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_PECUARISTA_Banco)  + ": " + rc.getString(9) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_PECUARISTA_Agencia)  + ": " + rc.getString(10) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_PECUARISTA_ContaCorrente)  + ": " + rc.getString(11) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_PECUARISTA_Vendedor)  + ": " + rc.getString(12) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Tel)  + ": " + rc.getString(13) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_EnderCobranca)  + ": " + rc.getString(14) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_NomeFaz)  + ": " + rc.getString(15) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_EnderFaz)  + ": " + rc.getString(16) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_CATEGORIA)  + ": " + rc.getString(17) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_Qualidade)  + ": " + rc.getString(18) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Oferta)  + ": " + rc.getString(19) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_TipoOport)  + ": " + rc.getString(20) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Frete)  + ": " + rc.getString(21) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_PECUARISTA_Roteiro)  + ": " + rc.getString(22) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.Config_Usuarios_Perfil)  + ": " + rc.getString(23) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_PECUARISTA_Atividade)  + ": " + rc.getString(24) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_TamFaz)  + ": " + rc.getString(25) + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_EpocaVendaInicial)  + ": " + rc.getString(26) + "{br}");

                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_EpocaVendaFinal)  + ": " + rc.getString(33) + "{br}");

                        message.append("{reset}{u}" + this.context.getString(R.string.PECU_CADASTRO_PECUARISTA_RebanhoEfetivo)  + ": " + rc.getString(27) + "{br}");
                        // This tagged line ends with a newline character instead of {br}.
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Usuario)  + ": " + rc.getString(28) + "\n");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_NomeDisp)  + ": " + rc.getString(29) + "{br}");
                        message.append("{br}");
                    }


                    rc.moveToNext();
                    count++;
                    i++;
                }

                if (printerName.equals("CITIZEN")) {
                    posPtr.printNormal("\n\n");
                }else {
                    dtpPtr.doPrintText(message);
                }



            }
        }

 else if(parametros[1].equals("VA"))
        {
            // VA prints support-vehicle records. Each record is followed by two child lists
            // matched on id_veiculo_apoio: equipment, then workers.
            Conexao conexao = new Conexao();

            Cursor rc;

            // Column map: 1 fazenda, 2 data_inicial, 3 data_final, 4 periodo_producao, 5 equipe, 6
            // operacao, 7 nome_usuario, 8 nome_disp. The dates are printed as stored, with no
            // weekday.
            rc = conexao.ExecuteSql(this, "bd_dravavel", "SELECT  l._id,l.fazenda,l.data_inicial,l.data_final,  l.periodo_producao,l.equipe,l.operacao,l.nome_usuario,  l.nome_disp " +
                    " FROM t_veiculo_apoio l " +
                    " WHERE l.exportado = " + DatabaseUtils.sqlEscapeString(parametros[0]) + " ");

            StringBuffer message = null;
            if (printerName.equals("CITIZEN")) {
                posPtr = new ESCPOSPrinter();
            } else {
                message = new StringBuffer();
            }
            if (rc.getCount() > 0) {
                rc.moveToFirst();
                String escolha = parametros[0].equals("S") ? getString(R.string.PECU_EXPORTADOS) : getString(R.string.PECU_NAOEXPORTADOS);

                int i = 0;
                int count = 1;

                while (i < rc.getCount()) {
                    if (printerName.equals("CITIZEN")) {
                        posPtr.printNormal("\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_APONTAMENTO_ApontamentoVeiculoApoio) + " " + count + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Fazenda)  + ": " + rc.getString(1)  + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_DataInicial)  + ": " + rc.getString(2)  + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_DataFinal)  + ": " + rc.getString(3)  + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_PeriodProd)  + ": " + rc.getString(4)  + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Equipe)  + ": " + rc.getString(5)  + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Operacao)  + ": " + rc.getString(6)  + "\n");

                    } else {
                        message.append("{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_APONTAMENTO_ApontamentoVeiculoApoio) + " " + count + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Fazenda)  + ": " + rc.getString(1)  + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_DataInicial)  + rc.getString(2)  + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_DataFinal)  + ": " + rc.getString(3)  + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_PeriodProd)  + ": " + rc.getString(4)  + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Equipe)  + ": " + rc.getString(5)  + "{br}");
                        message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Operacao)  + ": " + rc.getString(6)  + "{br}");

                    }

                    // Equipment rows, numbered per vehicle record, print equipment, implement and
                    // both hour meters.
                    String sql2 = "SELECT e.equipamento,e.implemento,e.horimetro_inicial,e.horimetro_final " +
                            " FROM t_veiculo_apoio_equipamentos e " +
                            " WHERE e.id_veiculo_apoio = " + rc.getInt(0);

                    Cursor rc2 = conexao.ExecuteSql(this, "bd_dravavel", sql2);


                    int count2 = 1;
                    if (rc2.getCount() > 0) {

                        rc2.moveToFirst();
                        int j = 0;
                        while (j < rc2.getCount()) {

                            if (printerName.equals("CITIZEN")) {

                                posPtr.printNormal( getString(R.string.TEXTO_Equipamento)  + " " + count2 + ": " + rc2.getString(0) + "\n");
                                posPtr.printNormal( getString(R.string.TEXTO_Implemento)  + " " + count2 + ": " + rc2.getString(1) + "\n");
                                posPtr.printNormal( getString(R.string.TEXTO_HorimetroInicial)  + " " + count2 + ": " + rc2.getString(2) + "\n");
                                posPtr.printNormal( getString(R.string.TEXTO_HorimetroFinal)  + " " + count2 + ": " + rc2.getString(3) + "\n");

                            } else {
                                // On the tagged path the number follows the label directly, with
                                // no space, unlike the CITIZEN lines.
                                message.append("{reset}{u}" +  getString(R.string.TEXTO_Equipamento)  + count2 + ": " + rc2.getString(0) +  "{br}");
                                message.append("{reset}{u}" +  getString(R.string.TEXTO_Implemento)  + count2 + ": " + rc2.getString(1) +  "{br}");
                                message.append("{reset}{u}" +  getString(R.string.TEXTO_HorimetroInicial)  + count2 + ": " + rc2.getString(2) +  "{br}");
                                message.append("{reset}{u}" +  getString(R.string.TEXTO_HorimetroFinal)  + count2 + ": " + rc2.getString(3) +  "{br}");
                            }

                            rc2.moveToNext();
                            count2++;
                            j++;
                        }
                    }

                    // Worker rows print name, start hour and end hour for each vehicle record.
                    String sql3 = "SELECT c.colaborador,c.hora_inicial,c.hora_final " +
                            " FROM t_veiculo_apoio_colaboradores c " +
                            " WHERE c.id_veiculo_apoio = " + rc.getInt(0);

                    Cursor rc3 = conexao.ExecuteSql(this, "bd_dravavel", sql3);


                    int count3 = 1;
                    if (rc3.getCount() > 0) {

                        rc3.moveToFirst();
                        int j = 0;
                        while (j < rc3.getCount()) {

                            if (printerName.equals("CITIZEN")) {

                                posPtr.printNormal( getString(R.string.TEXTO_Colaborador)  + " " + count3 + ": " + rc3.getString(0) + "\n");
                                posPtr.printNormal( getString(R.string.TEXTO_HoraInicial)  + " " + count3 + ": " + rc3.getString(1) + "\n");
                                posPtr.printNormal( getString(R.string.TEXTO_HoraFinal)  + " " + count3 + ": " + rc3.getString(2) + "\n");

                            } else {
                                message.append("{reset}{u}" +   getString(R.string.TEXTO_Colaborador)  + count3 + ": " + rc3.getString(0) +  "{br}");
                                message.append("{reset}{u}" +   getString(R.string.TEXTO_HoraInicial)  + count3 + ": " + rc3.getString(1) +  "{br}");
                                message.append("{reset}{u}" +   getString(R.string.TEXTO_HoraFinal)  + count3 + ": " + rc3.getString(2) +  "{br}");
                            }

                            rc3.moveToNext();
                            count3++;
                            j++;
                        }
                    }


                    // User and device name close each record. Unlike most branches, no blank line
                    // follows here.
                    if (printerName.equals("CITIZEN")) {
                        posPtr.printNormal(getString(R.string.TEXTO_Usuario)  + ": " + rc.getString(7) + "\n");
                        posPtr.printNormal(getString(R.string.TEXTO_NomeDispositivo)  + ": " + rc.getString(8) + "\n");
                    } else {
                        message.append("{reset}{u}" + getString(R.string.TEXTO_Usuario)  + ": " + rc.getString(7) +  "{br}");
                        message.append("{reset}{u}" + getString(R.string.TEXTO_NomeDispositivo)  + ": " + rc.getString(8) +  "{br}");
                    }

                    rc.moveToNext();
                    count++;
                    i++;
                }
                if (printerName.equals("CITIZEN")) {
                    posPtr.printNormal("\n\n");
                }else {
                    dtpPtr.doPrintText(message);
                }
            }
        }

        else if(parametros[1].equals("FI"))
        {
            // FI prints phytosanitary monitoring entries. Each entry is followed by its items from
            // t_apt_fitossanidade_itens, matched on cod_apt_fitossanidade = _id.
            Conexao conexao = new Conexao();

            Cursor rc;

            // Column map: 1 data_monitoramento, 2 fazenda, 3 periodo_producao, 4 nome_usuario, 5
            // nome_disp.
            rc = conexao.ExecuteSql(this, "bd_dravavel", "SELECT l._id,l.data_monitoramento,l.fazenda,l.periodo_producao,  l.nome_usuario,l.nome_disp " +
                    " FROM t_apt_fitossanidade l " +
                    " WHERE l.exportado = " + DatabaseUtils.sqlEscapeString(parametros[0]) + " ");

            StringBuffer message = null;
            if (printerName.equals("CITIZEN")) {
                posPtr = new ESCPOSPrinter();
            } else {
                message = new StringBuffer();
            }
            if (rc.getCount() > 0) {
                rc.moveToFirst();
                String escolha = parametros[0].equals("S") ? getString(R.string.PECU_EXPORTADOS) : getString(R.string.PECU_NAOEXPORTADOS);

                int i = 0;
                int count = 1;

                while (i < rc.getCount()) {

                    if (printerName.equals("CITIZEN")) {
                        posPtr.printNormal("\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_APONTAMENTO_ApontamentoFitossanidade) + " " + count + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_DataMonitoramento)  + ": " + rc.getString(1)  + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Fazenda)  + ": " + rc.getString(2)  + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_PeriodProd)  + ": " + rc.getString(3)  + "\n");

                    } else {
                        message.append("{br}");
                        message.append("{reset}{u}" +  this.context.getString(R.string.TEXTO_APONTAMENTO_ApontamentoFitossanidade) + " " + count + "{br}");
                        message.append("{reset}{u}" +  this.context.getString(R.string.TEXTO_DataMonitoramento)  + ": " + rc.getString(1)  + "{br}");
                        message.append("{reset}{u}" +  this.context.getString(R.string.TEXTO_Fazenda)  + ": " + rc.getString(2) +  "{br}");
                        message.append("{reset}{u}" +  this.context.getString(R.string.TEXTO_PeriodProd)  + ": " + rc.getString(3) +  "{br}");
                    }

                    // Each item prints its type, phase, plot and measurement, numbered from 1
                    // within the entry.
                    String sql2 = "SELECT af.fitossanidade,af.fase,af.talhao,af.medicao  " +
                            " FROM t_apt_fitossanidade_itens af " +
                            " WHERE af.cod_apt_fitossanidade = " + rc.getInt(0);

                    Cursor rc2 = conexao.ExecuteSql(this, "bd_dravavel", sql2);

                    int count2 = 1;

                    if (rc2.getCount() > 0) {

                        rc2.moveToFirst();
                        int j = 0;
                        while (j < rc2.getCount()) {

                            if (printerName.equals("CITIZEN")) {

                                posPtr.printNormal( this.context.getString(R.string.AGRI_CADASTRO_FITO_Fitossanidade)  + " " + count2 + ": " + rc2.getString(0) + "\n");
                                posPtr.printNormal( this.context.getString(R.string.AGRI_CADASTRO_FITO_Fase)  + " " + count2 + ": " + rc2.getString(1) + "\n");
                                posPtr.printNormal( this.context.getString(R.string.TEXTO_Talhao)  + " " + count2 + ": " + rc2.getString(2) + "\n");
                                posPtr.printNormal( this.context.getString(R.string.TEXTO_Medicao)  + " " + count2 + ": " + rc2.getString(3) + "\n");

                            } else {
                                message.append("{reset}{u}" + this.context.getString(R.string.AGRI_CADASTRO_FITO_Fitossanidade)  + " " + count2 + ": " + rc2.getString(0) +  "{br}");
                                message.append("{reset}{u}" + this.context.getString(R.string.AGRI_CADASTRO_FITO_Fase)  + " " + count2 + ": " + rc2.getString(1) +  "{br}");
                                message.append("{reset}{u}" + this.context.getString(R.string.TEXTO_Talhao)  + " " + count2 + ": " + rc2.getString(2) +  "{br}");
                                message.append("{reset}{u}" +  this.context.getString(R.string.TEXTO_Medicao)  + " " + count2 + ": " + rc2.getString(3) +  "{br}");
                            }

                            rc2.moveToNext();
                            count2++;
                            j++;
                        }
                    }
                    // The child cursor is closed as soon as its rows are printed, before the
                    // parent moves on.
                    rc2.close();

                    if (printerName.equals("CITIZEN")) {
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_Usuario)  + ": " + rc.getString(4) + "\n");
                        posPtr.printNormal(this.context.getString(R.string.TEXTO_NomeDispositivo)  + ": " + rc.getString(5) + "\n");
                    } else {
                        // These two tagged lines have no {reset}{u} prefix, unlike the other field
                        // lines.
                        message.append(this.context.getString(R.string.TEXTO_Usuario)  + ": " + rc.getString(4) +  "{br}");
                        message.append(this.context.getString(R.string.TEXTO_NomeDispositivo)  + ": " + rc.getString(5) +  "{br}");
                    }

                    rc.moveToNext();
                    count++;
                    i++;
                }
                // The parent cursor is closed only inside the non-empty branch, before the final
                // send.
                rc.close();
                if (printerName.equals("CITIZEN")) {
                    posPtr.printNormal("\n\n");
                }else {
                    dtpPtr.doPrintText(message);
                }
            }
        }
    }

    /**
     * Prints one worker's slip. The header holds an optional ticket number, the production period,
     * the farm and CEI; then come the worker's fields and a money total.
     * ContadorImpressaoTarefeiros supplies the ticket number, and -1 leaves the Ticket line out.
     * It uses the same two printer paths as imprimir and likewise needs printerName set by a
     * successful connection.
     */
    public void ImprimirTarefeiroIndividual(TarefeiroHora tarefeiro, String fazenda, String setor, String talhao, String cei, String periodo_producao) throws UnsupportedEncodingException {

        ContadorImpressaoTarefeiros contador = new ContadorImpressaoTarefeiros(this);
        // The counter is read once per slip, before anything is printed.
        int numero_impressao = contador.GetConter();

        // As in imprimir, message exists only on the non-CITIZEN path, and each later use checks
        // the same printerName condition.
        StringBuffer message = null;
        if (printerName.equals("CITIZEN")) {
            posPtr = new ESCPOSPrinter();
        } else {
            message = new StringBuffer();
        }

        if (printerName.equals("CITIZEN")) {
            posPtr.printNormal("\n");
            if (numero_impressao != -1) {
                posPtr.printNormal("Ticket: " + numero_impressao + "\n");
            }
            posPtr.printNormal(periodo_producao + "\n");
            posPtr.printNormal(this.getString(R.string.TEXTO_Fazenda) + ": " + fazenda + "\n");
            // TextUtils.isEmpty is true for null and for an empty string. Either case prints the
            // not-registered text plus a space instead of a CEI.
            posPtr.printNormal( "CEI: " + (TextUtils.isEmpty(cei) ? this.getString(R.string.TEXTO_NaoCadastrado) + " " : cei)  + "\n");
            posPtr.printNormal(this.getString(R.string.TEXTO_ComprovanteApontamento) + "\n");
            posPtr.printNormal(this.getString(R.string.TEXTO_ApontamentoTarefeiros) + "\n");
            posPtr.printNormal("\n");
        }
        else
        {
            if (numero_impressao != -1) {
                message.append("{reset}{b}" + "Ticket: " + numero_impressao + "{br}");
            }
            message.append("{reset}{b}" + periodo_producao + "{br}");
            message.append("{reset}{b}|" + this.getString(R.string.TEXTO_Fazenda) + ": " + fazenda + "{br}");
            message.append(( "{reset}{b}|CEI:" + (TextUtils.isEmpty(cei) ? this.getString(R.string.TEXTO_NaoCadastrado) + " " : cei) + "{br}"  ));

            message.append("{reset}{b}|" + this.getString(R.string.TEXTO_ComprovanteApontamento) + "{br}");
            message.append("{reset}{b}|" + this.getString(R.string.TEXTO_ApontamentoTarefeiros) + "{br}");
            message.append("{br}");
        }


        if (printerName.equals("CITIZEN")) {
            posPtr.printNormal(getString(R.string.TEXTO_Setor) + ": " + setor + "\n");
            posPtr.printNormal(getString(R.string.TEXTO_Talhao) + ": " + talhao + "\n");
            posPtr.printNormal(getString(R.string.TEXTO_Data) + ": " + tarefeiro.getData() + "\n");
            posPtr.printNormal(getString(R.string.TEXTO_Funcionario) + ": " + tarefeiro.getNome() + "\n");
            // The CPF follows the same rule as CEI: null or empty prints the not-registered text.
            posPtr.printNormal(getString(R.string.PECU_CADASTRO_CPFCNPJ) + ": " + (TextUtils.isEmpty(tarefeiro.getCpf()) ? this.getString(R.string.TEXTO_NaoCadastrado) + " " : tarefeiro.getCpf()) + "\n");
            posPtr.printNormal(getString(R.string.TEXTO_HoraInicial) + ":" + tarefeiro.getHrInicial() + "\n");
            posPtr.printNormal(getString(R.string.TEXTO_HoraFinal) + ":" + tarefeiro.getHrFinal() + "\n");
            // getFaltou picks the Sim or Nao resource, so absence prints as a word rather than
            // true or false.
            posPtr.printNormal(getString(R.string.TEXTO_Faltou) + ": " + getString(tarefeiro.getFaltou() ? R.string.TEXTO_Sim : R.string.TEXTO_Nao) + "\n");
            posPtr.printNormal(getString(R.string.TEXTO_Producao) + ": " + tarefeiro.getProducao() + "\n");
            posPtr.printNormal(getString(R.string.TEXTO_Valor) + ": " + tarefeiro.getValorUnidade() + "\n");
            // The total is the unit value times production, formatted with two decimals in the
            // default locale: 2.5 × 10 prints 25.00, or 25,00 where the locale uses a decimal
            // comma.
            posPtr.printNormal(getString(R.string.TEXTO_Total) + ": " +  String.format("%.2f", tarefeiro.getValorUnidade() * tarefeiro.getProducao()) + "\n");
            posPtr.printNormal(getString(R.string.TEXTO_msgPapelIlegivelTempo) + " \n");

        } else {
            message.append("{reset}{u}" + getString(R.string.TEXTO_Setor) + ": " + setor + "{br}");
            message.append("{reset}{u}" + getString(R.string.TEXTO_Talhao) + ": " + talhao + "{br}");
            message.append("{reset}{u}" + getString(R.string.TEXTO_Data) + ": " + tarefeiro.getData() + "{br}");
            message.append("{reset}{u}" + getString(R.string.TEXTO_Funcionario) + ": " + tarefeiro.getNome() + "{br}");
            message.append("{reset}{u}" + getString(R.string.PECU_CADASTRO_CPFCNPJ) + ": " + (TextUtils.isEmpty(tarefeiro.getCpf()) ? this.getString(R.string.TEXTO_NaoCadastrado) + " " : tarefeiro.getCpf()) + "{br}");
            message.append("{reset}{u}" + getString(R.string.TEXTO_HoraInicial) + ":" + tarefeiro.getHrInicial() + "{br}");
            message.append("{reset}{u}" + getString(R.string.TEXTO_HoraFinal) + ":" + tarefeiro.getHrFinal() + "{br}");
            message.append("{reset}{u}" + getString(R.string.TEXTO_Faltou) + ": " + getString(tarefeiro.getFaltou() ? R.string.TEXTO_Sim : R.string.TEXTO_Nao) + "{br}");
            message.append("{reset}{u}" + getString(R.string.TEXTO_Producao) + ": " + tarefeiro.getProducao() + "{br}");
            message.append("{reset}{u}" + getString(R.string.TEXTO_Valor) + ": " + tarefeiro.getValorUnidade() + "{br}");
            message.append("{reset}{u}" + getString(R.string.TEXTO_Total) + ": " +  String.format("%.2f", tarefeiro.getValorUnidade() * tarefeiro.getProducao()) + "{br}");
            message.append("{reset}{u}" + getString(R.string.TEXTO_msgPapelIlegivelTempo) + "{br}");

        }

        if (printerName.equals("CITIZEN")) {

            // CITIZEN ends with three newlines; the DPP path sends the whole slip in one
            // doPrintText call.
            posPtr.printNormal("\n\n\n");
        }else {
            dtpPtr.doPrintText(message);
        }
    }


    /**
     * Asks for confirmation before leaving. On yes, the destination depends on parametros[1]: AT
     * opens the agricultural main menu, AT2 returns a result to the caller, and any other value
     * opens the settings screen. Each of these branches also finishes this Activity.
     */
    public void sair(View view) {
        AlertDialog.Builder alerta = new AlertDialog.Builder(this);
        alerta.setTitle(getString(R.string.Config_BluetoothConnect_Confirmacao));
        alerta.setMessage(getString(R.string.PECU_DesejaRealmenteSair));
        alerta.setPositiveButton(getString(R.string.PECU_CADASTRO_PECUARISTA_Sim), (dialog, which) -> {
            if (parametros[1].equals("AT")) {
                // Sends entries 2 and 3 of the original parametros back under the apontamento
                // extra.
                startActivity(new Intent(getApplicationContext(), PrincipalAgricolaActivity.class)
                        .putExtra("apontamento", param_tarefeiros));
                finish();

            } else if(parametros[1].equals("AT2")){
                Intent intent = new Intent();
                int resultCode = 0;
                // -1 is the value of Activity.RESULT_OK. It is returned with position and
                // selecionado when a printer object and the port exist. Both printer fields are
                // static and no code here resets them, so an object left by an earlier connection
                // or print also passes this test.
                if((posPtr != null || dtpPtr != null) && bluetoothPort != null){
                    intent.putExtra("position",position);
                    intent.putExtra("selecionado", selecionado);
                    resultCode = -1;
                }else {
                    // Otherwise the caller gets result code 0, RESULT_CANCELED, with no data
                    // intent.
                    intent = null;
                }

                setResult(resultCode, intent);
                finish();
            }else {
                // PrincipalConfiguracoesActivity lives in this same package, which is why it needs
                // no import.
                startActivity(new Intent(getApplicationContext(), PrincipalConfiguracoesActivity.class));
                finish();
            }
        });
        alerta.setNegativeButton(getString(R.string.TEXTO_Nao), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No just calls onStart directly; the dialog closes and the screen stays open.
                onStart();
            }
        });
        alerta.show();

    }

    // Dia da semana a partir do número do dia juliano da data
    public String getDiaSemana(int day, int month, int year){
        // ajuste is 1 for January and February and 0 from March on: (12-1)/10 = 1, (12-2)/10 = 1,
        // (12-3)/10 = 0. This makes those two months count as months 13 and 14 of the previous
        // year.
        int ajuste = (12 - month) / 10;
        int y0 = year - ajuste;
        int seculo = y0 / 100;
        // Century correction for the Gregorian calendar. For 2024, seculo is 20 and correcao is 2
        // - 20 + 5 = -13.
        int correcao = 2 - seculo + seculo / 4;
        int m0 = month + ajuste * 12 + 1;
        // Example for 15/03/2024: ajuste 0, y0 2024, m0 4. The sum is -13 + 739266 + 122 + 15 + 5
        // = 739395, and 739395 % 7 = 6, which is Friday. The casts to int drop the fractions of
        // 365.25 and 30.6001.
        int diaDaSemana = (correcao + (int) (y0 * 365.25) + ((int) (m0 * 30.6001) + day) + 5) % 7;
        String diaDaSemanaStr = "";
        // Remainder 0 is Saturday and 1 to 6 are Sunday to Friday. Check with 01/01/2000: ajuste
        // 1, y0 1999, correcao -13, m0 14. The sum is -13 + 730134 + 428 + 1 + 5 = 730555, and
        // 730555 % 7 = 0, Saturday.
        switch (diaDaSemana) {
            case 2:
                diaDaSemanaStr = context.getString(R.string.texro_DIA_SEMANA_Segunda);
                break;
            case 3:
                diaDaSemanaStr = context.getString(R.string.texto_DIA_SEMANA_Terca);
                break;
            case 4:
                diaDaSemanaStr = context.getString(R.string.texto_DIA_SEMANA_Quarta);
                break;
            case 5:
                diaDaSemanaStr = context.getString(R.string.texto_DIA_SEMANA_Quinta);
                break;
            case 6:
                diaDaSemanaStr = context.getString(R.string.texto_DIA_SEMANA_Sexta);
                break;
            case 0:
                diaDaSemanaStr = context.getString(R.string.texto_DIA_SEMANA_Sabado);
                break;
            case 1:
                diaDaSemanaStr = context.getString(R.string.texto_DIA_SEMANA_Domingo);
                break;

        }

        // Returns an empty string only when no case matches. That happens only for a negative sum,
        // because Java's % keeps the sign of the dividend. The labels come from the Activity's
        // context field, so this needs onCreate to have run.
        return diaDaSemanaStr;
    }

    /**
     * Saves the address before disconnecting. An IOException or InterruptedException from
     * disconnect is ignored so the rest of the teardown still runs. The three unregisterReceiver
     * calls match the registrations in onCreate, and unregistering a receiver that was never
     * registered throws IllegalArgumentException.
     */
    @Override
    protected void onDestroy() {
        try {
            saveSettingFile();
            bluetoothPort.disconnect();
        } catch (IOException localIOException) {
        } catch (InterruptedException localInterruptedException) {
        }
        // Stops the CITIZEN request thread, which is static and would otherwise keep running after
        // this Activity is gone.
        if (hThread != null) hThread.interrupt();
        unregisterReceiver(searchFinish);
        unregisterReceiver(searchStart);
        unregisterReceiver(discoveryResult);
        super.onDestroy();
    }

    /**
     * Connects to one device on a background thread, then, on the main thread, picks the printer
     * path and updates the screen. The device comes through the constructor, and execute() is
     * called with no arguments, so doInBackground's params are not used. Its own context field
     * shadows the Activity's, so inside this class context means the one given to the constructor.
     */
    public class connTask extends AsyncTask<BluetoothDevice, Void, Integer> {
        private final ProgressDialog dialog;
        private BluetoothDevice device;
        Context context;

        @Override
        protected void onPreExecute() {
            // The progress dialog is shown only when no callback is set. onPostExecute dismisses
            // it only if it is showing.
            if(CallbackConnect == null) {
                this.dialog.setTitle(this.context.getString(R.string.bt_tab));
                this.dialog.setMessage(this.context.getString(R.string.conectando_msg));
                this.dialog.show();
            }
            super.onPreExecute();
        }

        /**
         * Builds the ProgressDialog right away with the given context, whether or not the dialog
         * is ever shown.
         */
        public connTask(BluetoothDevice device, Context context) {
            this.device = device;
            this.context = context;
            this.dialog = new ProgressDialog(context);
        }

        @Override
        protected Integer doInBackground(BluetoothDevice... params) {
            // An already connected port returns 0 without touching lastConnAddr or deviceSelected.
            // onPostExecute still runs its success branch, so the printer choice is redone and the
            // CITIZEN thread restarted.
            if (bluetoothPort.isConnected())
                return Integer.valueOf(0);
            try {
                // connect blocks, which is why it runs here and not on the main thread. Any
                // IOException turns into result -1.
                bluetoothPort.connect(device);
                // Set only after connect returns normally, so saveSettingFile stores the last
                // address that actually worked.
                lastConnAddr = device.getAddress();
                deviceSelected = device;
            } catch (IOException e) {
                return Integer.valueOf(-1);
            }
            return Integer.valueOf(0);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // 0 means connected, from either the already-connected shortcut or a successful
            // connect. -1 goes to the failure branch.
            if (result.intValue() == 0) {

                // String.valueOf logs a null name as the text null instead of throwing.
                Log.e("NA",String.valueOf(device.getName()));
                // The name test is case-insensitive through toUpperCase: a device named
                // dpp_printer takes the DPP path. A null name, or any name without DPP, takes the
                // CITIZEN path.
                if (device.getName() != null && device.getName().toUpperCase().contains("DPP")) {
                    printerName = "DPP";
                    // A DatecsPrinter is built on the shared port and started, and imprimir's
                    // non-CITIZEN branches send their buffer to it.
                    dtpPtr = new DatecsPrinter(BluetoothConnectActivity.this, bluetoothPort);
                    dtpPtr.start();

                }else {
                    printerName = "CITIZEN";

                    // The CITIZEN path runs one RequestHandler on its own thread: the previous
                    // one is stopped first. btDisconn and onDestroy interrupt it through hThread.
                    RequestHandler rh = new RequestHandler();
                    if (hThread != null) hThread.interrupt();
                    hThread = new Thread(rh);
                    hThread.start();
                }
                // View updates are skipped when driven from outside: the print button is enabled,
                // the connect button gets its disconnect label, and the list, address box and
                // search button are locked.
                if(!IsCalledByExternal) {

                    bt_imprimir.setEnabled(true);
                    connectButton.setText(context.getString(R.string.desconectado_btn));
                    list.setEnabled(false);
                    btAddrBox.setEnabled(false);
                    searchButton.setEnabled(false);
                }

                // With a callback, success is reported through result(true) and an
                // UnsupportedEncodingException from it is ignored. The failure branch below does
                // not call the callback.
                if(CallbackConnect != null){
                    try {
                        CallbackConnect.result(true);
                    } catch (UnsupportedEncodingException e) {
                    }
                }
                else{
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // Without a callback, the user sees a short toast after the dialog is
                    // dismissed.
                    Toast.makeText(context, context.getString(R.string.bt_conect_msg), Toast.LENGTH_SHORT).show();
                }
            } else {
                // The dialog may never have been shown, when a callback was set, so it is
                // dismissed only if showing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                // The alert uses the task's context, which is ContextEnternal when the Activity is
                // driven from outside.
                AlertView.showAlert(context.getString(R.string.bt_conect_falha_msg), context.getString(R.string.verificar_msg), context);
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Starts a connection task, first cancelling any one that is still running. connectionTask is
     * static, so this also cancels a task started by another instance. A task cancelled with
     * cancel(true) gets onCancelled from AsyncTask instead of onPostExecute, so it never switches
     * the printer path. The IOException in the signature is what the click handlers catch.
     */
    public void btConn(BluetoothDevice btDev) throws IOException {
        //If the connection was created and in running state, tried to cancel that.
        if (connectionTask != null && connectionTask.getStatus() == AsyncTask.Status.RUNNING) {
            connectionTask.cancel(true);
            // cancel returns false when the task has already finished; the second call is made
            // only when the first did not mark it cancelled.
            if (!connectionTask.isCancelled())
                connectionTask.cancel(true);
            connectionTask = null;
        }

        // The task gets ContextEnternal after SetCalledByExteriorTrue, otherwise this Activity.
        // That context is then used for its dialog, toast and alert.
        connectionTask = new connTask(btDev, (IsCalledByExternal)? ContextEnternal: this);
        // execute() passes no parameters; the task already holds the device from its constructor.
        connectionTask.execute();
    }

    /**
     * Marks this instance as driven from outside. connTask then leaves this Activity's views alone
     * and btConn gives the task the supplied context. It must be called before btConn, which reads
     * both fields when creating the task. No method here resets the flag.
     */
    public void SetCalledByExteriorTrue(Context context) {
        IsCalledByExternal = true;

        ContextEnternal = context;
    }

    /**
     * Disconnects the shared port and restores the controls to their pre-connection state.
     */
    private void btDisconn() {
        try {
            // Any exception from disconnect is swallowed. bt_imprimir is disabled only when
            // disconnect returns normally, while the rest of the reset below always runs.
            bluetoothPort.disconnect();
            bt_imprimir.setEnabled(false);
        } catch (Exception localIOException) { }
        // The CITIZEN thread is interrupted only if it exists and is still alive; on the DPP path
        // hThread may be null or left from an earlier CITIZEN connection.
        if (hThread != null) {
            if (hThread.isAlive()) {
                hThread.interrupt();
            }
        }
        // The controls are unlocked in the reverse of what connTask locked after a successful
        // connection.
        connectButton.setText(getResources().getString(R.string.disp_con_btn));
        list.setEnabled(true);
        btAddrBox.setEnabled(true);
        searchButton.setEnabled(true);
        // The toast uses the Activity's own context, even when the connection was made with
        // ContextEnternal.
        Toast.makeText(context, this.getResources().getString(R.string.bt_discon_msg), Toast.LENGTH_SHORT).show();
    }


}
