/*
 * Collects fuel transfer records from the local table t_transferencia_combustivel and turns each
 * row into a JSON payload for synchronisation. GetAll builds a fresh instance for each cursor row,
 * copies selected columns into it by position, serialises it with Gson and pairs the text with the
 * row's column 20 value. The remaining members are plain accessors. Gson reads the fields
 * directly, so the JSON keys are field names such as ponto_origem rather than accessor names.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.TransferenciaCombustivel;

import android.content.Context;
import android.database.Cursor;

import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.IApontamento;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ApontamentoJson;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ApontamentoTransferenciaCombustivel implements IApontamento {

    private String fazenda;
    private String data;
    private String hora;
    private String ponto_origem;
    private String ponto_destino;
    private String combustivel;
    private String contador_inicial;
    private String contador_final;
    private String litros;
    /**
     * Never set by GetAll, so it stays null, and Gson, which skips null fields by default, leaves
     * it out of the payload.
     */
    private String method;
    private String nome_usuario;
    private String nome_disp;
    private String cod_dravavel;
    private String codigoApontamento;
    private String transferenciaCombustivelId;

    @Override
    public ArrayList<ApontamentoJson> GetAll(Context context) {
        ArrayList<ApontamentoJson> json = new ArrayList<>();
        try {
            Conexao conexao = new Conexao();
            // Conexao.selecionarApontamentos decides which rows come back; this method only maps
            // whatever the cursor returns.
            Cursor dt = conexao.selecionarApontamentos(context, "t_transferencia_combustivel");
            if (dt.getCount() > 0) {
                dt.moveToFirst();
                // Walks exactly getCount rows and advances with moveToNext at the end of each
                // pass, so the cursor position and i stay in step.
                for (int i = 0; i < dt.getCount(); i++) {

                    ApontamentoTransferenciaCombustivel t = new ApontamentoTransferenciaCombustivel();
                    // Columns are read by position, so the mapping depends on the table's column
                    // order. Indexes 2, 6, 8, 10 and 14 to 16 are not read, and column 20 serves
                    // both as transferenciaCombustivelId and as the key of the payload.
                    t.setCodigoApontamento(dt.getString(0));
                    t.setFazenda(dt.getString(1));
                    t.setData(dt.getString(3));
                    t.setHora(dt.getString(4));
                    t.setPontoOrigem(dt.getString(5));
                    t.setPontoDestino(dt.getString(7));
                    t.setCombustivel(dt.getString(9));
                    t.setContadorInicial(dt.getString(11));
                    t.setContadorFinal(dt.getString(12));
                    t.setLitros(dt.getString(13));
                    t.setNome_usuario(dt.getString(17));
                    t.setNome_disp(dt.getString(18));
                    t.setCod_dravavel(dt.getString(19));
                    t.setTransferenciaCombustivelId(dt.getString(20));

                    Gson gson = new Gson();
                    String s = gson.toJson(t);
                    // The first argument repeats the value stored in transferenciaCombustivelId,
                    // so the JSON and its key carry the same identifier.
                    json.add(new ApontamentoJson(dt.getString(20), s));
                    dt.moveToNext();
                }
            }
        } catch (Exception e) {
            // Any failure, even one partway through the rows, throws away every payload already
            // built and returns an empty list, so callers get either all rows or none.
            Logger.Write("Apt. Transferencia Combustivel: ");
            json = new ArrayList<>();
        }
        return json;
    }

    public String getFazenda() {
        return fazenda;
    }

    public void setFazenda(String fazenda) {
        this.fazenda = fazenda;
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

    public String getPontoOrigem() {
        return ponto_origem;
    }

    public void setPontoOrigem(String ponto_origem) {
        this.ponto_origem = ponto_origem;
    }

    public String getPontoDestino() {
        return ponto_destino;
    }

    public void setPontoDestino(String ponto_destino) {
        this.ponto_destino = ponto_destino;
    }

    public String getCombustivel() {
        return combustivel;
    }

    public void setCombustivel(String combustivel) {
        this.combustivel = combustivel;
    }

    public String getContadorInicial() {
        return contador_inicial;
    }

    public void setContadorInicial(String contador_inicial) {
        this.contador_inicial = contador_inicial;
    }

    public String getContadorFinal() {
        return contador_final;
    }

    public void setContadorFinal(String contador_final) {
        this.contador_final = contador_final;
    }

    public String getLitros() {
        return litros;
    }

    public void setLitros(String litros) {
        this.litros = litros;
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

    public String getTransferenciaCombustivelId() {
        return transferenciaCombustivelId;
    }

    public void setTransferenciaCombustivelId(String transferenciaCombustivelId) {
        this.transferenciaCombustivelId = transferenciaCombustivelId;
    }
}
