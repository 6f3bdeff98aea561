/*
 * Plain holder for Codigo, Descricao, a CulturaPerene flag and a boxed Equivalencia that may be
 * null. It does no database work.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

public class Cultura {

    public String Codigo;

    public String Descricao;

    public boolean CulturaPerene;

    public Double Equivalencia;

    public Cultura() {
    }

    public Cultura(String codigo, String descricao, boolean culturaPerene, Double equivalencia) {
        Codigo = codigo;
        Descricao = descricao;
        CulturaPerene = culturaPerene;
        Equivalencia = equivalencia;
    }
}
