/*
 * Callback through which EmailSender reports success, which is true only for HTTP 200.
 */
package br.Dravavel.B1Agri.Services.Email;

public interface IEmailResult {
    void result(boolean success);
}
