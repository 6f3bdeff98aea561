/*
 * Plain holder for an app version number and an integer validation date, read and written through
 * getters and setters with no checks.
 */
package br.Dravavel.B1Agri.Model.Configuracoes.Parametrizacao;

public class Versoes {

    private int versaoApp;
    private int DataValidacao;

    public int getVersaoApp() {
        return versaoApp;
    }

    public void setVersaoApp(int versaoApp) {
        this.versaoApp = versaoApp;
    }

    public int getDataValidacao() {
        return DataValidacao;
    }

    public void setDataValidacao(int dataValidacao) {
        DataValidacao = dataValidacao;
    }

}
