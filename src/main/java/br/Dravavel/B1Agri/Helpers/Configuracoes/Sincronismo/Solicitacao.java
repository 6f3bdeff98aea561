/*
 * Request payload that Gson turns into the sync call's JSON body, with keys Id, Fazenda and
 * VersaoApp.
 */
package br.Dravavel.B1Agri.Helpers.Configuracoes.Sincronismo;

public class Solicitacao {
    public Solicitacao(String id, String fazenda, int versaoApp) {
        this.Id = id;
        this.Fazenda = fazenda;
        this.VersaoApp=versaoApp;
    }
    /**
     * With this constructor VersaoApp stays 0.
     */
    public Solicitacao(String id, String fazenda) {
        this.Id = id;
        this.Fazenda = fazenda;
    }
    public String Id;
    public String Fazenda;
    public int VersaoApp;
}
