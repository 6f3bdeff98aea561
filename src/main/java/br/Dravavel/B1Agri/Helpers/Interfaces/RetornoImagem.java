/*
 * Callback that hands a single string result back to its implementer.
 */
package br.Dravavel.B1Agri.Helpers.Interfaces;

public interface RetornoImagem {
    public void retorno (String retorno);
}
