/*
 * Plain data holder for an Estadio value and its Descricao, set directly or through the
 * two-argument constructor.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

public class Estadio
{
    public String Estadio;
    public String Descricao;

    public Estadio() { }

    public Estadio(String estadio, String descricao)
    {
        this.Estadio = estadio;
        this.Descricao = descricao;
    }
}
