/*
 * Holds one equipment row for the JSON payload: equipment and implement codes as text, plus
 * starting and ending hour-meter readings as primitive doubles that Gson always writes.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.OperacoesAgricolas;

public class Equipamentos {

    // Classe para popular o JSON;

    private String codigoEquipamento, codigoImplemento;
    private double horimetroInicial, horimetroFinal;

    public Equipamentos(String codigoEquipamento, String codigoImplemento, double horimetroInicial, double horimetroFinal) {
        this.codigoEquipamento = codigoEquipamento;
        this.codigoImplemento = codigoImplemento;
        this.horimetroInicial = horimetroInicial;
        this.horimetroFinal = horimetroFinal;
    }
}
