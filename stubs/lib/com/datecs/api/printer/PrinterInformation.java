/*
 * Stand-in for com.datecs.api.printer.PrinterInformation of the Datecs printer SDK (a jar no
 * registry serves). DatecsPrinter only receives it from Printer.getInformation() and reads no
 * member of it.
 */
package com.datecs.api.printer;

public class PrinterInformation {
}
