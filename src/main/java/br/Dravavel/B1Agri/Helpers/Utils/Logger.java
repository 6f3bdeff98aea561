/*
 * Writes timestamped lines to one text file per day, creating the folder on first use and falling
 * back to Android's log when the write fails.
 */
package br.Dravavel.B1Agri.Helpers.Utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;

/**
 * Appends a line to the app's daily log file, AgriMobile/log/log<ddMMyyyy>.txt on external storage
 * (the folder the crash handler in ApplicationManager writes to). A failed write is only logged.
 */
public class Logger {

    /**
     * Synchronized, so concurrent calls append whole lines one at a time.
     */
    public static synchronized void Write(String mensagem) {
        try {
            File pasta = new File(Environment.getExternalStorageDirectory() + "/AgriMobile/log/");
            if (!pasta.exists())
                pasta.mkdirs();

            // The true argument opens the file in append mode, so each call adds a line instead of
            // replacing the day's file.
            FileWriter fw = new FileWriter(new File(pasta, "log" + Utils.DateTimeNow("ddMMyyyy") + ".txt"), true);
            fw.write(Utils.DateTimeNow("dd/MM/yyyy HH:mm:ss") + " " + mensagem + "\n");
            fw.close();
        } catch (Exception e) {
            Log.e("Logger", String.valueOf(mensagem), e);
        }
    }
}
