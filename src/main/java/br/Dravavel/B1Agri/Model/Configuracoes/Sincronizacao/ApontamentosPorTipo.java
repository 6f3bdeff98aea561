/*
 * Groups a list of ApontamentoJson entries under an integer type and a version; all fields are
 * public and the list is kept as passed.
 */
package br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao;

import java.util.ArrayList;

public class ApontamentosPorTipo {
    public int Tipo;
    public ArrayList<ApontamentoJson> apontamentoJsons;
    public int Versao;

    public ApontamentosPorTipo(int Tipo, ArrayList<ApontamentoJson> apontamentoJsons, int Versao) {
        this.apontamentoJsons = apontamentoJsons;
        this.Tipo = Tipo;
        this.Versao = Versao;
    }
}
