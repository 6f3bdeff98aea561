/*
 * Plain data holder that Gson serializes for each email request, so its public field names become
 * the JSON keys.
 */
package br.Dravavel.B1Agri.Helpers.Utils.EmailSender;

import java.util.List;

public class EmailViewModel {

    public EmailViewModel(){
        To = null;
        Valores = null;
    }

    public List<String> To;
    public String Assunto;
    public String Body;
    public String TipoObjeto;
    public List<String> Valores;
    public String Linguagem;
    public String Usuario;
}
