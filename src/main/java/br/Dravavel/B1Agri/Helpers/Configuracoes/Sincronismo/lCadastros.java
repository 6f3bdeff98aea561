/*
 * Receives the downloaded sync cadastro, which SincronizacaoDownTask never passes as null, along
 * with its progress ListView.
 */
package br.Dravavel.B1Agri.Helpers.Configuracoes.Sincronismo;

import android.widget.ListView;

import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ViewModel.SincronizacaoCadastro;

public interface lCadastros {
    public void cadastros (SincronizacaoCadastro cad, ListView listView);
}
