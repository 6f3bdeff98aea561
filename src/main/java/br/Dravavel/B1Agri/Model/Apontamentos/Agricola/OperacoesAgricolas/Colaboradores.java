/*
 * Holds one worker row of an agricultural operation for Gson. The four-argument constructor
 * carries the operation date, while the three-argument one leaves DataOperacao null, so Gson omits
 * that key.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.OperacoesAgricolas;

public class Colaboradores {

    // Classe para popular o JSON;
    
    private String codigo,horaInicial, horaFinal,DataOperacao;

    public Colaboradores(String codigo, String horaInicial, String horaFinal, String dataOperacao) {
        this.codigo = codigo;
        this.horaInicial = horaInicial;
        this.horaFinal = horaFinal;
        DataOperacao = dataOperacao;
    }
    public Colaboradores(String codigo, String horaInicial, String horaFinal) {
        this.codigo = codigo;
        this.horaInicial = horaInicial;
        this.horaFinal = horaFinal;
    }

}
