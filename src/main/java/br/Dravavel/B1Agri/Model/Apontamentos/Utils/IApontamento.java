/*
 * Lets a record type return its stored rows as ApontamentoJson entries, given an Android Context.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Utils;

import android.content.Context;

import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ApontamentoJson;

import java.util.ArrayList;

public interface IApontamento {

    ArrayList<ApontamentoJson> GetAll(Context contexto);
}
