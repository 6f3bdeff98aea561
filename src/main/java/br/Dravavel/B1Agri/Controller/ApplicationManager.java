/*
 * Sets up crash capture for the whole process and gives other code a Handler whose messages go to
 * a swappable callback. onCreate installs the default uncaught-exception handler. On a crash that
 * handler writes device, app version and exception details, then the logcat dump, to a dated file
 * under external storage, logs the exception, and exits. Messages reach the callback set through
 * setCallBack; until one is set they are dropped.
 */
package br.Dravavel.B1Agri.Controller;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.Helpers.Utils.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class ApplicationManager extends Application
{
    Handler.Callback realCallback = null;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the application object
     * and passes each message to realCallback, read at delivery time.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (realCallback != null)
                realCallback.handleMessage(msg);
        }
    };

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Replaces any earlier default handler without chaining to it, so only this method sees
        // uncaught exceptions.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handleUncaughtException(thread, e));
    }

    public void handleUncaughtException(Thread thread, Throwable e) {
        Log.e("handleUncaughtException", "\n\n\n");
        Log.e("handleUncaughtException", String.valueOf(e.getMessage()));
        Log.e("handleUncaughtException", "\n\n\n");

        PackageManager pm = this.getPackageManager();
        PackageInfo pi = null;

        try
        {
            pi = pm.getPackageInfo(getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException ignored) {}

        String android_version = Build.VERSION.SDK_INT + "";

        String device = Build.MODEL;
        // Prefixes the manufacturer only when the model does not already start with it, so the
        // name is not doubled.
        if (!device.startsWith(Build.MANUFACTURER))
            device = Build.MANUFACTURER + " " + device;

        // Falls back to "(null)" when the package lookup above failed and left pi null.
        String appversion = (pi == null?"(null)":pi.versionCode + "");

        String directory = Environment.getExternalStorageDirectory() + "/AgriMobile/log/";
        // One file per day; FileWriter without append truncates it, so a second crash on the same
        // day overwrites the first report.
        File file = new File(directory + "log" + Utils.DateTimeNow("ddMMyyyy") +".txt");

        FileWriter fw = null;
        InputStreamReader reader = null;

        try
        {
            String cmd;

            // On API 15 and lower logcat is limited to the listed tags; later versions dump
            // everything. -d makes logcat print the current buffer and exit, so the read loop
            // reaches end of stream.
            if (Build.VERSION.SDK_INT <= 15)
                cmd = "logcat -d -v time MyApp:v dalvikvm:v System.err:v *:s";
            else
                cmd = "logcat -d -v time";

            Process process = Runtime.getRuntime().exec(cmd);

            reader = new InputStreamReader(process.getInputStream());

            fw = new FileWriter(file);

            fw.write("Android version: "	+ android_version +  "\n");
            fw.write("Device: "			+ device + "\n");
            fw.write("App version: "	+ appversion + "\n");
            fw.write("Exception: "		+ (e == null?"(null)":e.getMessage()) + "\n");
            fw.write("Exception Cause: "+ (e == null?"(null)":e.getCause()) + "\n");

            Logger.Write("Exception: "	+ (e == null?"(null)":e.getMessage()) + "\n");
            Logger.Write("Exception Cause: "+ (e == null?"(null)":e.getCause()) + "\n");

            Log.e("Application Manager - GSS", "exception", e);

            // Copies logcat output in 10000-char chunks until read returns -1.
            char[] buffer = new char[10000];

            do
            {
                int n = reader.read(buffer, 0, buffer.length);

                if (n == -1)
                    break;

                fw.write(buffer, 0, n);
            } while (true);

            reader.close();
            fw.close();
        }
        catch (IOException ignored)
        {
            if (fw != null)
                try { fw.close(); } catch (IOException ignored2) {}

            if (reader != null)
                try { reader.close(); } catch (IOException ignored2) {}
        }
        // Reached after both success and failure, so every uncaught exception ends the process
        // here.
        System.exit(0);
    }

    public Handler getHandler()
    {
        return handler;
    }

    public void setCallBack(Handler.Callback callback)
    {
        this.realCallback = callback;
    }
}
