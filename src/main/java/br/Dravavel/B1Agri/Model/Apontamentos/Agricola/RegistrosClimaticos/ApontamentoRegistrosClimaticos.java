/*
 * Reads every row that Conexao returns for the climate-record table, copies selected columns by
 * position into a new instance of this class, and serializes each instance with Gson into an
 * ApontamentoJson keyed by column 18 of the row. GetAll is the IApontamento entry point. The
 * getters and setters serve as targets of that copy and give the shape Gson writes. Any exception
 * during the read discards the partial results, logs the message and yields an empty list, so an
 * empty table and a failed read look the same to the caller.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.RegistrosClimaticos;

import android.content.Context;
import android.database.Cursor;

import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.IApontamento;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ApontamentoJson;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ApontamentoRegistrosClimaticos implements IApontamento {
    /**
     * Every field is a String taken as-is from the cursor. Gson serializes these fields by
     * reflection, so their names become the JSON keys, and renaming one changes the exported
     * payload.
     */
    private String data, fazenda, posto, tipo, periodo_producao, medicao, hora, method, nome_usuario, nome_disp, codigoApontamento, cod_dravavel, registrosClimaticosId;

    public ApontamentoRegistrosClimaticos(){}

    @Override
    public ArrayList<ApontamentoJson> GetAll(Context context) {
        ArrayList<ApontamentoJson> apontamentos = new ArrayList<>();
        try {
            //region GetAll
            Conexao conexao = new Conexao();
            // selecionarApontamentos receives only the table name. The positional reads below
            // assume that table's column order, so a schema change there shifts every index.
            Cursor curRegistrosClimaticos = conexao.selecionarApontamentos(context, "t_registros_climaticos");

            // The count check guards moveToFirst. With zero rows the loop is skipped and the list
            // stays empty.
            if (curRegistrosClimaticos.getCount() > 0) {
                curRegistrosClimaticos.moveToFirst();

                for (int i = 0; i < curRegistrosClimaticos.getCount(); i++) {
                    ApontamentoRegistrosClimaticos apontamentoRegistrosClimaticos = new ApontamentoRegistrosClimaticos();
                    // Columns are read by fixed index, and positions 2, 4, 6 and 11 to 14 are
                    // skipped. method is not filled here, so it stays null, and a default Gson
                    // leaves it out of the JSON.
                    apontamentoRegistrosClimaticos.setCodigoApontamento(curRegistrosClimaticos.getString(0));
                    apontamentoRegistrosClimaticos.setFazenda(curRegistrosClimaticos.getString(1));
                    apontamentoRegistrosClimaticos.setPosto(curRegistrosClimaticos.getString(3));
                    apontamentoRegistrosClimaticos.setTipo(curRegistrosClimaticos.getString(5));
                    apontamentoRegistrosClimaticos.setPeriodoProducao(curRegistrosClimaticos.getString(7));
                    apontamentoRegistrosClimaticos.setMedicao(curRegistrosClimaticos.getString(8));
                    apontamentoRegistrosClimaticos.setData(curRegistrosClimaticos.getString(9));
                    apontamentoRegistrosClimaticos.setHora(curRegistrosClimaticos.getString(10));
                    apontamentoRegistrosClimaticos.setNome_usuario(curRegistrosClimaticos.getString(15));
                    apontamentoRegistrosClimaticos.setNome_disp(curRegistrosClimaticos.getString(16));
                    apontamentoRegistrosClimaticos.setCod_dravavel(curRegistrosClimaticos.getString(17));
                    apontamentoRegistrosClimaticos.setRegistrosClimaticosId(curRegistrosClimaticos.getString(18));
                    // The key repeats column 18, the same value stored in registrosClimaticosId,
                    // so the key and the JSON's registrosClimaticosId always match for a row.
                    apontamentos.add(new ApontamentoJson(curRegistrosClimaticos.getString(18), new Gson().toJson(apontamentoRegistrosClimaticos)));
                    curRegistrosClimaticos.moveToNext();
                }
            }
            //endregion
        } catch (Exception ex) {
            Logger.Write("Registro Climático: " + ex.getMessage());
            // The list is replaced rather than the partial one returned. For example, three good
            // rows followed by an error on the fourth still return an empty list.
            apontamentos = new ArrayList<>();
        }

        return apontamentos;
    }

    //<editor-fold desc="Get set">
    public String getFazenda() {
        return fazenda;
    }

    public void setFazenda(String fazenda) {
        this.fazenda = fazenda;
    }

    public String getPosto() {
        return posto;
    }

    public void setPosto(String posto) {
        this.posto = posto;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setPeriodoProducao(String periodo_producao) {
        this.periodo_producao = periodo_producao;
    }

    public String getMedicao() {
        return medicao;
    }

    public void setMedicao(String medicao) {
        this.medicao = medicao;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getNome_usuario() {
        return nome_usuario;
    }

    public void setNome_usuario(String nome_usuario) {
        this.nome_usuario = nome_usuario;
    }

    public String getNome_disp() {
        return nome_disp;
    }

    public void setNome_disp(String nome_disp) {
        this.nome_disp = nome_disp;
    }

    public String getCodigoApontamento() {
        return codigoApontamento;
    }

    public void setCodigoApontamento(String codigoApontamento) {
        this.codigoApontamento = codigoApontamento;
    }

    public String getCod_dravavel() {
        return cod_dravavel;
    }

    public void setCod_dravavel(String cod_dravavel) {
        this.cod_dravavel = cod_dravavel;
    }

    public String getRegistrosClimaticosId() {
        return registrosClimaticosId;
    }

    public void setRegistrosClimaticosId(String registrosClimaticosId) {
        this.registrosClimaticosId = registrosClimaticosId;
    }

    //</editor-fold>
}
