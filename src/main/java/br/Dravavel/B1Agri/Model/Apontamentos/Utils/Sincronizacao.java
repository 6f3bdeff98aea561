/*
 * Carries a Tipo, Codigo and Descricao text triple through getters and setters and implements
 * IApontamento.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Utils;

import android.content.Context;

import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ApontamentoJson;

import java.util.ArrayList;

public class Sincronizacao implements IApontamento {
    private String Tipo;
    //<editor-fold defaultstate="collapsed" desc="Getters/Setters">
    public String getTipo() {
        return Tipo;
    }

    public void setTipo(String tipo) {
        Tipo = tipo;
    }

    public String getCodigo() {
        return Codigo;
    }

    public void setCodigo(String codigo) {
        Codigo = codigo;
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String descricao) {
        Descricao = descricao;
    }
    //</editor-fold>

    private String Codigo;
    private String Descricao;

    /**
     * Returns null rather than a list, so code that calls GetAll on an IApontamento has to handle
     * null when the object is of this type.
     */
    @Override
    public ArrayList<ApontamentoJson> GetAll(Context contexto) {
        return null;
    }
}
