/*
 * Holds one weighing row, an animal count and a weight, both stored as doubles for JSON export.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.MapaPesagens;

public class Pesagens {


    private double quantidadeAnimais ;
    private double peso;

    public Pesagens(double quantidadeAnimais, double peso) {
        this.quantidadeAnimais = quantidadeAnimais;
        this.peso = peso;
    }
}
