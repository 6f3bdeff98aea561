/*
 * Holds one input row for the JSON payload; Gson writes the applied total under the key
 * quantidadeAplicada.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.OperacoesAgricolas;

public class Insumos {

    // Classe para popular o JSON;

    private String codigo,dose,quantidadeAplicada;

    public Insumos(String codigo, String dose, String quantidadeAplicada) {
        this.codigo = codigo;
        this.dose = dose;
        this.quantidadeAplicada = quantidadeAplicada;
    }
}
