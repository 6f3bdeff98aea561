/*
 * Connects to a Bluetooth receipt printer and prints one worker-hours receipt as soon as the
 * connection succeeds. onCreate restores the last connected address from a file and prepares the
 * adapter. btConn runs connTask, which reconnects the shared BluetoothExtend port in the
 * background and then, on the UI thread, picks a driver from the device name and prints the header
 * and TarefeiroHora details. The caller must set context, obj, fazenda, CEI, periodo, setor and
 * talhao before btConn, because the task's dialog and the receipt read them. onDestroy saves the
 * address, disconnects and stops the handler thread.
 */
package br.Dravavel.B1Agri.Helpers.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import br.Dravavel.B1Agri.Helpers.Agricola.ContadorImpressaoTarefeiros;
import br.Dravavel.B1Agri.Helpers.Configuracoes.Impressoras.DatecsPrinter;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Tarefeiros.TarefeiroHora;
import br.Dravavel.B1Agri.R;

import com.sewoo.jpos.printer.ESCPOSPrinter;
import com.sewoo.request.android.RequestHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class BluetoothConnect extends Activity {
    /**
     * This is the shared port instance, assigned in bluetoothSetup. btConn, btDisconn and
     * onDestroy depend on that having run, which onCreate ensures.
     */
    private BluetoothExtend bluetoothPort;
    private ESCPOSPrinter posPtr;
    private static final String TAG = "BluetoothConnect";
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Address of the last successful connection. It is loaded from the settings file, updated only
     * when connTask connects and written back in onDestroy.
     */
    private String lastConnAddr;
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * Runs the RequestHandler for the ESC/POS path. btDisconn and onDestroy interrupt it.
     */
    private Thread hThread;
    private DatecsPrinter dtpPtr;
    private final char ESC=(char) 0x1B;
    private connTask connectionTask;
    /**
     * Set per connection to "DPP" or "CITIZEN", and it selects which printer branch every later
     * print step takes.
     */
    private String printerName;
    public Context context;
    public TarefeiroHora obj;
    /**
     * Receipt header values that the caller fills before connecting. They are printed as given, so
     * a null shows as "null".
     */
    public String fazenda, CEI, periodo,setor,talhao;

    private static final String dir;
    private static final String fileName;

    static{
        // The settings file is BTPrinter inside a temp folder on external storage. It is resolved
        // once, when the class loads.
        dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "//temp";
        fileName = dir + "//BTPrinter";
    }

    /**
     * The port is taken before the adapter check, so it is set even on a device without Bluetooth.
     * A disabled adapter triggers the system enable prompt with request code 2, and this class
     * does not handle the result.
     */
    public void bluetoothSetup(){
        bluetoothPort = BluetoothExtend.getInstance();
        setmBluetoothAdapter(BluetoothAdapter.getDefaultAdapter());
        if (getmBluetoothAdapter() == null) {
            return;
        }
        if (!getmBluetoothAdapter().isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        }
    }

    /**
     * Reads up to 128 characters as the saved address. A missing file is logged at info level, and
     * an empty file leaves lastConnAddr unchanged.
     */
    public void loadSettingFile() {
        char[] buffer = new char[128];
        int numChars = 0;
        try{
            FileReader fReader = new FileReader(fileName);
            numChars = fReader.read(buffer);
            if(numChars > 0){ lastConnAddr = new String(buffer, 0, numChars); }
            fReader.close();

        }catch(FileNotFoundException e){
            Log.i(TAG,"Não existe histórico de conexão.");
        }catch(IOException e){
            Log.e(TAG,e.getMessage(),e);
        }
    }
    /**
     * mkdir creates only the last folder level. The file is truncated on each save, so a null
     * address leaves it empty.
     */
    private void saveSettingFile() {

        try{
            File fDir = new File(dir);
            if(!fDir.exists()) { fDir.mkdir(); }

            FileWriter fWriter = new FileWriter(fileName);
            if(lastConnAddr != null){ fWriter.write(lastConnAddr); }
            fWriter.close();

        }catch(FileNotFoundException e){
            Log.e(TAG,e.getMessage(),e);
        }catch(IOException e){
            Log.e(TAG,e.getMessage(),e);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bluetooth_menu);
        loadSettingFile();
        bluetoothSetup();
    }

    @Override
    protected void onDestroy() {
        Logger.Write("BluetoothConnect sendo destruída.");
        try{
            // Saving comes before disconnect, and both share the try, so a failed save does not
            // skip the disconnect but a failed disconnect still stops the thread cleanup below.
            saveSettingFile();
            bluetoothPort.disconnect();
        }catch(IOException e){
            Log.e(TAG,e.getMessage(),e);
        }catch(InterruptedException e){
            Log.e(TAG,e.getMessage(),e);
        }

        if(hThread != null && hThread.isAlive()){
            hThread.interrupt();
            hThread = null;
        }
        super.onDestroy();
    }

    /**
     * A running task is cancelled with interruption and dropped before a new one starts, so only
     * the newest device is printed to. Tasks started with execute run one at a time, so the new
     * connect waits for the cancelled doInBackground to return.
     */
    public void btConn(BluetoothDevice btDev) throws IOException{

        if(connectionTask != null && connectionTask.getStatus() == AsyncTask.Status.RUNNING){
            connectionTask.cancel(true);
            if(!connectionTask.isCancelled()){
                connectionTask.cancel(true);
            }
            connectionTask = null;

        }
        connectionTask = new connTask();
        connectionTask.execute(btDev);

    }

    /**
     * Any disconnect failure is logged and rethrown as a new Exception carrying only the message.
     * true is returned only when disconnect did not throw. hThread is interrupted but, unlike in
     * onDestroy, its reference is kept.
     */
    public boolean btDisconn() throws Exception{
        try{
            bluetoothPort.disconnect();
        }catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
            throw new Exception(e.getMessage());

        }


        if(hThread != null && hThread.isAlive()){
            hThread.interrupt();

        }
        return true;
    }

    public BluetoothAdapter getmBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    public void setmBluetoothAdapter(BluetoothAdapter mBluetoothAdapter) {
        this.mBluetoothAdapter = mBluetoothAdapter;
    }

    /**
     * Background connect followed by a UI-thread print. A result of 0 means connected and -1 means
     * an IOException.
     */
    class connTask extends AsyncTask<BluetoothDevice, Void, Integer> {

        /**
         * The dialog is built when the task object is created, so context must already be set when
         * btConn runs.
         */
        private final ProgressDialog dialog = new ProgressDialog(context);
        private BluetoothDevice device;
        @Override
        protected void onPreExecute() {
            dialog.setTitle(context.getString(R.string.bt_tab));
            dialog.setMessage(context.getString(R.string.conectando_msg));
            dialog.show();
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(BluetoothDevice... params) {

            Integer retVal = null;
            try {
                device=params[0];
                // Any failure of this disconnect is ignored, so connecting works when nothing was
                // connected before.
                try {
                    bluetoothPort.disconnect();
                } catch (Exception e) {

                }
                bluetoothPort.connect(params[0]);
                // The address is recorded only after connect returns without throwing.
                lastConnAddr = params[0].getAddress();
                retVal = Integer.valueOf(0);
            }catch(IOException e){
                retVal = Integer.valueOf(-1);
            }
            return retVal;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result.intValue() == 0){
                Log.e("NA",String.valueOf(device.getName()));
                // Matching is case-insensitive on "DPP", so a name like "dpp-250" uses
                // DatecsPrinter. A null or other name takes the ESC/POS path.
                if(device.getName() != null && device.getName().toUpperCase().contains("DPP")) {
                    printerName="DPP";
                    dtpPtr = new DatecsPrinter(context, bluetoothPort);
                    dtpPtr.start();
                }else {
                    printerName="CITIZEN";
                    // The handler runs on its own thread, kept in hThread so disconnect and
                    // destroy can interrupt it.
                    RequestHandler rh = new RequestHandler();
                    hThread = new Thread(rh);
                    hThread.start();
                }

                // The dialog is dismissed only after the driver has started.
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                StringBuffer sb = null;
                // A count of -1 means no ticket line is printed in either branch.
                int ticketNumber = new ContadorImpressaoTarefeiros(context).GetConter();
                // Only posPtr exists on the CITIZEN path and only sb on the DPP path, and each
                // branch below uses only its own.
                if(printerName.equals("CITIZEN")){
                    posPtr = new ESCPOSPrinter();
                }else{
                    sb = new StringBuffer();
                }
                try {
                    if(printerName.equals("CITIZEN")) {
                        posPtr.printNormal( "\n");

                        // Cabeçalho
                        if(ticketNumber != -1){
                            posPtr.printNormal("Ticket: "+ticketNumber+"\n");
                        }
                        posPtr.printNormal(periodo+"\n");
                        posPtr.printNormal(context.getString(R.string.TEXTO_Fazenda) +": "+fazenda + "\n");
                        // An empty or null CEI prints the localized not-registered text with a
                        // trailing space.
                        posPtr.printNormal("CEI: "+ (TextUtils.isEmpty(CEI)? context.getString(R.string.TEXTO_NaoCadastrado)+" ":CEI) + "\n");
                        posPtr.printNormal(context.getString(R.string.TEXTO_ComprovanteApontamento) + "\n");
                        posPtr.printNormal(context.getString(R.string.TEXTO_ApontamentoTarefeiros) + "\n");
                        posPtr.printNormal( "\n");
                    }else{
                        // Cabeçalho
                        if(ticketNumber != -1){
                            // The DPP path builds text with {reset}, {b}, {u} and {br} tags in sb,
                            // and the whole buffer is sent at once to DatecsPrinter.doPrintText.
                            sb.append("{reset}{b}"+"|Ticket: "+ticketNumber+"{br}");
                        }
                        sb.append("{reset}{b}"+periodo+"{br}");
                        sb.append("{reset}{b}"+"|"+context.getString(R.string.TEXTO_Fazenda) +": "+fazenda + "{br}");
                        sb.append("{reset}{b}"+"|CEI:"+ (TextUtils.isEmpty(CEI) ?context.getString(R.string.TEXTO_NaoCadastrado)+" ":CEI) + "{br}");
                        sb.append("{reset}{b}"+"|"+context.getString(R.string.TEXTO_ComprovanteApontamento) + "{br}");
                        sb.append("{reset}{b}"+"|"+context.getString(R.string.TEXTO_ApontamentoTarefeiros) + "{br}");
                        sb.append( "{br}");
                    }



                    if(printerName.equals("CITIZEN")) {
                        posPtr.printNormal(context.getString(R.string.TEXTO_Setor) + ": " + setor + "\n");
                        posPtr.printNormal(context.getString(R.string.TEXTO_Talhao) + ": " + talhao + "\n");
                        posPtr.printNormal(context.getString(R.string.TEXTO_Data) + ": " + obj.getData() + "\n");
                        posPtr.printNormal(context.getString(R.string.TEXTO_Funcionario) + ": " + obj.getNome() + "\n");
                        posPtr.printNormal(context.getString(R.string.PECU_CADASTRO_PECUARISTA_CPF) + ": " + (TextUtils.isEmpty(obj.getCpf()) ? context.getString(R.string.TEXTO_NaoCadastrado)+" ": obj.getCpf()) + "\n");
                        posPtr.printNormal(context.getString(R.string.TEXTO_HoraInicial) + ": " + obj.getHrInicial() + "\n");
                        posPtr.printNormal(context.getString(R.string.TEXTO_HoraFinal) + ": " + obj.getHrFinal() + "\n");
                        posPtr.printNormal(context.getString(R.string.TEXTO_Faltou) + ": " + (obj.getFaltou()?context.getString(R.string.TEXTO_Sim):context.getString(R.string.TEXTO_Nao)) + "\n");
                        posPtr.printNormal(context.getString(R.string.TEXTO_Producao) + ": " + obj.getProducao() + "\n");
                        posPtr.printNormal(context.getString(R.string.TEXTO_Valor) + ": " + obj.getValorUnidade() + "\n");
                        // The total is the unit value times the production, formatted to two
                        // decimals in the default locale. For example, 2.5 × 40 gives "100.00", or
                        // "100,00" under a Portuguese locale.
                        posPtr.printNormal(context.getString(R.string.TEXTO_Total) + ": " + String.format("%.2f", (obj.getValorUnidade() * obj.getProducao())) + "\n");
                        posPtr.printNormal(context.getString(R.string.TEXTO_msgPapelIlegivelTempo) + " \n");
                    }else{
                        sb.append("{reset}{u}"+ context.getString(R.string.TEXTO_Setor) + ": " + setor + "{br}");
                        sb.append("{reset}{u}"+ context.getString(R.string.TEXTO_Talhao) + ": " + talhao + "{br}");
                        sb.append("{reset}{u}"+ context.getString(R.string.TEXTO_Data) + ": " + obj.getData() + "{br}");
                        sb.append("{reset}{u}"+ context.getString(R.string.TEXTO_Funcionario) + ": " + obj.getNome() + "{br}");
                        sb.append("{reset}{u}"+ context.getString(R.string.PECU_CADASTRO_PECUARISTA_CPF) + ": " + (TextUtils.isEmpty(obj.getCpf()) ? context.getString(R.string.TEXTO_NaoCadastrado)+" ": obj.getCpf()) + "{br}");
                        sb.append("{reset}{u}"+ context.getString(R.string.TEXTO_HoraInicial) + ": " + obj.getHrInicial() + "{br}");
                        sb.append("{reset}{u}"+ context.getString(R.string.TEXTO_HoraFinal) + ": " + obj.getHrFinal() + "{br}");
                        sb.append("{reset}{u}"+ context.getString(R.string.TEXTO_Faltou) + ": " + (obj.getFaltou()?context.getString(R.string.TEXTO_Sim):context.getString(R.string.TEXTO_Nao)) + "{br}");
                        sb.append("{reset}{u}"+ context.getString(R.string.TEXTO_Producao) + ": " + obj.getProducao() + "{br}");
                        sb.append("{reset}{u}"+ context.getString(R.string.TEXTO_Valor) + ": " + obj.getValorUnidade() + "{br}");
                        sb.append("{reset}{u}"+ context.getString(R.string.TEXTO_Total) + ": " + String.format("%.2f", (obj.getValorUnidade() * obj.getProducao())) + "{br}");
                        sb.append("{reset}{u}"+ context.getString(R.string.TEXTO_msgPapelIlegivelTempo) + "{br}");
                    }

                    if(printerName.equals("CITIZEN")){
                        // The ESC/POS receipt ends with three line feeds. The lines above are sent
                        // one call at a time.
                        posPtr.printNormal("\n\n\n");
                    }else{
                        // This pause runs on the UI thread, so the screen blocks for 500 ms before
                        // the buffer goes to the printer started above.
                        Thread.sleep(500);
                        dtpPtr.doPrintText(sb);
                    }
                }catch(Exception e){
                    Log.e(TAG, e.getMessage(), e);
                    // Any print error is logged and shown in an alert titled with the Bluetooth
                    // tab text. A null message appears as "null".
                    AlertView.showAlert(context.getString(R.string.bt_tab), String.valueOf(e.getMessage()), context);
                }


            }else{
                // When the connect fails, the dialog is closed and an alert asks the user to check
                // the printer, and nothing is printed.
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                AlertView.showAlert(context.getString(R.string.bt_conect_falha_msg),context.getString(R.string.verificar_msg),context);
            }
            super.onPostExecute(result);

        }
    }


}
