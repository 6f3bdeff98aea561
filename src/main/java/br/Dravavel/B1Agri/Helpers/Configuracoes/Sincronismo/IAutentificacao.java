/*
 * Callback that receives whether authentication succeeded, as a Boolean.
 */
package br.Dravavel.B1Agri.Helpers.Configuracoes.Sincronismo;

public interface IAutentificacao {

    public void IsAuthenticated(Boolean value);

}
