/*
 * Pairs an Id with an ApontamentosPorTipo list that starts empty, not null, so callers can add to
 * it at once.
 */
package br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ViewModel;

import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ApontamentosPorTipo;

import java.util.ArrayList;

public class SincronizacaoViewModel
{
    public String Id;
    public ArrayList<ApontamentosPorTipo> TodosApontamentos = new ArrayList<ApontamentosPorTipo>();
}
