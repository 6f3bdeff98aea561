/*
 * Common hook each simulator page implements so a caller can refresh them all alike.
 */
package br.Dravavel.B1Agri.View.Pecuaria.SimuladorCompraVenda;

public interface FragmentCallExternal {
    void AtualizaDados();
}
