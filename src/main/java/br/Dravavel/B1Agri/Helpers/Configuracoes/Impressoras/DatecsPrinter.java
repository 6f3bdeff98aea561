/*
 * Wraps a Datecs printer reached through the input and output streams of a BluetoothExtend
 * connection, and prints tagged text to it. A Printer is built from those streams either on a
 * background thread launched by start() or synchronously by ForceSetPrinter(). Both store the
 * result in mPrinter, which the print methods then call through, so one of them must succeed
 * before printing. Connection errors appear as alert dialogs posted through a Handler bound to the
 * thread that built the object. Printing errors are only logged.
 */
package br.Dravavel.B1Agri.Helpers.Configuracoes.Impressoras;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import br.Dravavel.B1Agri.Helpers.Utils.BluetoothExtend;
import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.R;

import com.datecs.api.printer.Printer;
import com.datecs.api.printer.PrinterInformation;
import com.datecs.api.printer.ProtocolAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatecsPrinter {

    // Handler é usado para sincronizar com o thread principal
    private final Handler mHandler = new Handler();

    /**
     * Assigned only inside the Runnable posted by showProgress, so dismissProgress needs
     * showProgress to have run before it.
     */
    private ProgressDialog mProgressDialog;
    private BluetoothExtend device;
    private Context context;
    /**
     * Null until connectBth or ForceSetPrinter succeeds; doPrintText and doPrintSelfTest call
     * through it without checking.
     */
    private Printer mPrinter;

    public DatecsPrinter(Context context, BluetoothExtend device) {
        this.context = context;
        this.device = device;
        try {
            Logger.Write("isso" + device.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.Write("DatecsPrinter Construtor: " +e.toString() );
        }
        Logger.Write("Construtor DatecsPrinter: :" + context + ", Device: " + device.connected);
    }

    /**
     * Returns the connect thread's lifecycle state, for example NEW before start() and TERMINATED
     * once connectBth has returned.
     */
    public Thread.State GetStateThread(){
        return mConnectThread.getState();
    }

    public void ForceSetPrinter(){
        Logger.Write("device.isConnected(): " + device.isConnected());

        try {
            // Runs on the caller's thread, unlike start(). On failure mPrinter keeps its previous
            // value and an error dialog is posted.
            this.mPrinter = getPrinter(device.getInputStream(), device.getOutputStream());
        } catch (Exception e) {
            error(R.drawable.ic_launcher, e.getMessage());
            Logger.Write("connectBth: " + e.getMessage());
            return;
        }

    }

    // Thread de conexão
    private final Thread mConnectThread = new Thread() {

        @Override
        public void run() {
            connectBth(device);
        }
        // conecta a impressora e lê as informações dela
        void connectBth(BluetoothExtend device) {
            Logger.Write("device.isConnected(): " + device.isConnected());

            try {
                // Runs on the background thread, so the error dialog below is posted to the
                // Handler rather than shown directly.
                mPrinter = getPrinter(device.getInputStream(), device.getOutputStream());
            } catch (Exception e) {
                error(R.drawable.ic_launcher, e.getMessage());
                Logger.Write("connectBth: " + e.getMessage());
                return;
            }

            getPrinterInfo();
        }

        // devolve informações da impressora
        PrinterInformation getPrinterInfo() {
            try {
                return mPrinter.getInformation();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    };

    // Gets printer instance
    private Printer getPrinter(InputStream in, OutputStream out) throws IOException {
        ProtocolAdapter protocolAdapter = new ProtocolAdapter(in, out);
        Printer result;
        // When the printer's protocol is enabled, commands travel over channel 1 of the adapter.
        // Otherwise the raw device streams are passed straight to the Printer.
        if (protocolAdapter.isProtocolEnabled()) {
            ProtocolAdapter.Channel channel = protocolAdapter.getChannel(1);
            result = new Printer(channel.getInputStream(), channel.getOutputStream());
        } else {
            result = new Printer(in, out);
        }

        Logger.Write("getPrinter checkpoint");

        return result;
    }

    // Mostra o progresso
    private void showProgress(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Indeterminate dialog whose title comes from a string resource and whose message
                // is msg. It is created on the Handler's thread.
                mProgressDialog = ProgressDialog.show(context, context.getString(R.string.Config_Menu_ChecarLicenca_PorfavorAguarde), msg, true);
            }
        });
    }

    // Dismiss progress dialog
    private void dismissProgress() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.dismiss();
            }
        });
    }

    // Inicia a thread de conexão
    public void start() {
        // A Thread can be started only once, so calling start() a second time on the same instance
        // throws IllegalThreadStateException.
        mConnectThread.start();
    }

    // Prints self test page
    private void doPrintSelfTest() {
        try {
            mPrinter.printSelfTest();
        } catch (IOException e) {
            error(R.drawable.ic_launcher, context.getString(R.string.TEXTO_msgErroImpressao) + e.getMessage());
        }
    }

    public void doPrintText(StringBuffer sb) {
        // Appends three {br} tags to the caller's buffer, adding blank lines after the text; the
        // buffer stays modified after the call.
        sb.append("{br}{br}{br}");
        try{
            // Reset comes first so earlier formatting does not carry over. The tagged text is then
            // encoded as ISO-8859-1, and feedPaper(110) feeds extra paper after it.
            mPrinter.reset();
            mPrinter.printTaggedText(sb.toString(), "ISO-8859-1");
            mPrinter.feedPaper(110);
        }catch (Exception ex){
            // Any exception, including a NullPointerException when mPrinter was never set, is only
            // logged, and the caller is not told that printing failed.
            Logger.Write("doPrintText Exception: " + ex.getMessage());
            Logger.Write("doPrintText Exception: " + ex.getCause());
        }
    }

    // Mostra uma mensagem
    private void dialog(final int icon, final String title, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog builder;
                builder = new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(msg)
                        .create();

                builder.setIcon(icon);
                builder.show();
            }
        });
    }

    // Mostra uma mensagem de erro
    private void error(final int icon, final String msg) {
        // Posted to the Handler so the dialog is built on that looper thread even when error is
        // called from the connect thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog builder;
                builder = new AlertDialog.Builder(context)
                        .setTitle("Error")
                        .setMessage(msg)
                        .create();

                builder.setIcon(icon);
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });

                builder.show();
            }
        });
    }
}
