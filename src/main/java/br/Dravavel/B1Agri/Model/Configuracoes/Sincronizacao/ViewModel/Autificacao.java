/*
 * Carries a single public Id string and no behavior of its own.
 */
package br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ViewModel;

public class Autificacao
{
    public String Id;
}
