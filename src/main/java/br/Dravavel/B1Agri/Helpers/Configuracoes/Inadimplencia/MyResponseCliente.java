/*
 * Plain data holder for a response with a Boolean result and a text message. Both fields stay null
 * until set, and toString prints them.
 */
package br.Dravavel.B1Agri.Helpers.Configuracoes.Inadimplencia;

public class MyResponseCliente {

    private Boolean Result;
    private String Message;

    public MyResponseCliente() {
    }

    public Boolean getResult() {
        return Result;
    }

    public void setResult(Boolean result) {
        Result = result;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    @Override
    public String toString() {
        return "MyResponseCliente [Result = "+Result+", Message = "+Message+"]";
    }
}
