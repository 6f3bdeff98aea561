/*
 * Holds a plot code and its worked area, both strings fixed at construction. With no getters, the
 * values leave only through reflective serialization.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.OperacoesAgricolas;

/**
 * A plot of an agricultural operation, as sent to the server: its code and the worked area.
 */
public class Talhoes {

    // Classe para popular o JSON;

    private String codigoTalhao, area;

    public Talhoes(String codigoTalhao, String area) {
        this.codigoTalhao = codigoTalhao;
        this.area = area;
    }
}
