/*
 * Callback that tells whether a Bluetooth connection succeeded. Implementations may throw
 * UnsupportedEncodingException.
 */
package br.Dravavel.B1Agri.Helpers.Interfaces;

import java.io.UnsupportedEncodingException;

public interface IBluetoothConnect {
    public void result(boolean connected) throws UnsupportedEncodingException;
}
