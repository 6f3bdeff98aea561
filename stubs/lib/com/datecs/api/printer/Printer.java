/*
 * Stand-in for com.datecs.api.printer.Printer of the Datecs printer SDK (a jar no registry
 * serves). Only the members DatecsPrinter calls. printTaggedText writes the text to the port's
 * output stream in the given encoding, with the tags the app uses turned into ESC/POS commands:
 * {br} line feed, {reset} normal style, {b} bold, {u} underline.
 */
package com.datecs.api.printer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Printer {

    private static final char ESC = 0x1B;
    private final InputStream in;
    private final OutputStream out;

    public Printer(InputStream in, OutputStream out) {
        this.in = in;
        this.out = out;
    }

    /** Initialise the printer (ESC @). */
    public void reset() throws IOException {
        write(new byte[]{ESC, '@'});
    }

    public void printTaggedText(String text, String encoding) throws IOException {
        // Only {br}, {reset}, {b} and {u} become commands here. The Datecs SDK also handles tags
        // such as {/b} and {center}, which this stub prints as literal text.
        String raw = text.replace("{br}", "\n")
                .replace("{reset}", ESC + "!" + (char) 0)
                .replace("{b}", ESC + "E" + (char) 1)
                .replace("{u}", ESC + "-" + (char) 1);
        write(raw.getBytes(encoding));
    }

    /** Feeds the paper by the given number of dots (ESC J n). */
    public void feedPaper(int lines) throws IOException {
        write(new byte[]{ESC, 'J', (byte) Math.min(lines, 255)});
    }

    /** Prints the printer's self-test page (ESC T). */
    public void printSelfTest() throws IOException {
        write(new byte[]{ESC, 'T'});
    }

    /** The stand-in printer keeps no information to report; nothing is read from the port. */
    public PrinterInformation getInformation() throws IOException {
        return new PrinterInformation();
    }

    private void write(byte[] data) throws IOException {
        out.write(data);
        out.flush();
    }
}
