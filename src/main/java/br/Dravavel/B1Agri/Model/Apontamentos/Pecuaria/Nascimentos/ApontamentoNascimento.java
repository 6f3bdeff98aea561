/*
 * Reads every row of t_nascimento whose exportado column is 'N' from the bd_dravavel database and
 * turns each one into an ApontamentoJson. GetAll, the IApontamento method, builds a fresh
 * ApontamentoNascimento for each row through its setters and serializes it with Gson, so the JSON
 * keys are this class's field names. Each JSON string is paired with the row's nascimento_id
 * column. The getters and setters hold no logic, and GetAll never reads the fields of the instance
 * it runs on.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.Nascimentos;

import android.content.Context;
import android.database.Cursor;

import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.IApontamento;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ApontamentoJson;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ApontamentoNascimento implements IApontamento {

    private String codigo;
    private String fazenda;
    private String sisbov_femea;
    private String chip_femea;
    private String data_nasc;
    private String tipo_parto;
    private String tipo_sexo;
    private String peso;
    private String sisbov_nascido;
    private String chip_nascido;
    private String destino;
    private String categoria;
    private String obs;
    private String nome_usuario;
    private String nome_disp;
    /**
     * Filled from the same _id column as codigo, so both carry the local row id in the JSON.
     */
    private String codigoApontamento;
    private String local;
    private String cod_dravavel;
    /**
     * Also becomes the identifier of the ApontamentoJson pair produced for the row.
     */
    private String nascimentoId;

    /**
     * Runs one query, walks the cursor by count and maps column positions 0 to 17, in SELECT
     * order, onto setters. Inserting or reordering a selected column shifts every later index.
     * Rows with any exportado value other than 'N' are never returned.
     */
    @Override
    public ArrayList<ApontamentoJson> GetAll(Context contexto) {
        ArrayList<ApontamentoJson> lista;

        try {

            Conexao conexao = new Conexao();
            Cursor cursor = conexao.ExecuteSql(contexto,"bd_dravavel","SELECT n._id,n.cod_fazenda, n.sisbov_femea,n.chip_femea,n.data_nasc,n.cod_tipo_parto,  n.tipo_sexo,n.peso,n.sisbov_nascido,n.chip_nascido,  n.destino,n.cod_categoria,n.obs, n.nome_usuario,  n.nome_disp,n.cod_local,n.cod_dravavel,n.nascimento_id  FROM t_nascimento n  WHERE n.exportado = 'N' ");

            lista = new ArrayList<>();
            // An empty result skips the loop and returns the empty list created above, not null.
            if(cursor.getCount() > 0)
            {
                cursor.moveToFirst();

                // Runs exactly getCount() times, and moveToNext at the end of each pass keeps the
                // cursor in step with c. For example, 3 rows give passes 0, 1 and 2, which read
                // rows 1, 2 and 3.
                for(int c = 0; c < cursor.getCount(); c++)
                {
                    ApontamentoNascimento apontamento = new ApontamentoNascimento();
                    apontamento.setCodigo(cursor.getString(0));
                    // The _id column at index 0 feeds both codigo and codigoApontamento.
                    apontamento.setCodigoApontamento(cursor.getString(0));
                    apontamento.setFazenda(cursor.getString(1));
                    apontamento.setSisbov_femea(cursor.getString(2));
                    apontamento.setChip_femea(cursor.getString(3));
                    apontamento.setData_nasc(cursor.getString(4));
                    apontamento.setTipo_parto(cursor.getString(5));
                    apontamento.setTipo_sexo(cursor.getString(6));
                    apontamento.setPeso(cursor.getString(7));
                    apontamento.setSisbov_nascido(cursor.getString(8));
                    apontamento.setChip_nascido(cursor.getString(9));
                    apontamento.setDestino(cursor.getString(10));
                    apontamento.setCategoria(cursor.getString(11));
                    apontamento.setObs(cursor.getString(12));
                    apontamento.setNome_usuario(cursor.getString(13));
                    apontamento.setNome_disp(cursor.getString(14));
                    apontamento.setLocal(cursor.getString(15));
                    apontamento.setCod_dravavel(cursor.getString(16));
                    apontamento.setNascimentoId(cursor.getString(17));


                    // Gson writes fields by name and, with its default settings, leaves out null
                    // ones, so a row with a null peso produces JSON with no peso key. The pair's
                    // identifier is the nascimento_id column, read again at index 17.
                    lista.add(new ApontamentoJson(cursor.getString(17),new Gson().toJson(apontamento)));
                    cursor.moveToNext();
                }
            }

        }
        catch (Exception ex)
        {
            // Any failure, including one partway through the rows, discards the rows already
            // built, logs the message and returns an empty list. Callers therefore cannot tell an
            // error from having no pending rows.
            lista = new ArrayList<>();
            Logger.Write(ex.getMessage());
        }

        return lista;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getFazenda() {
        return fazenda;
    }

    public void setFazenda(String fazenda) {
        this.fazenda = fazenda;
    }

    public String getData_nasc() {
        return data_nasc;
    }

    public void setData_nasc(String data_nasc) {
        this.data_nasc = data_nasc;
    }

    public String getTipo_parto() {
        return tipo_parto;
    }

    public void setTipo_parto(String tipo_parto) {
        this.tipo_parto = tipo_parto;
    }

    public String getTipo_sexo() {
        return tipo_sexo;
    }

    public void setTipo_sexo(String tipo_sexo) {
        this.tipo_sexo = tipo_sexo;
    }

    public String getPeso() {
        return peso;
    }

    public void setPeso(String peso) {
        this.peso = peso;
    }

    public String getDestino() {
        return destino;
    }

    public void setDestino(String destino) {
        this.destino = destino;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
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

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getCod_dravavel() {
        return cod_dravavel;
    }

    public void setCod_dravavel(String cod_dravavel) {
        this.cod_dravavel = cod_dravavel;
    }

    public String getSisbov_femea() {
        return sisbov_femea;
    }

    public void setSisbov_femea(String sisbov_femea) {
        this.sisbov_femea = sisbov_femea;
    }

    public String getChip_femea() {
        return chip_femea;
    }

    public void setChip_femea(String chip_femea) {
        this.chip_femea = chip_femea;
    }

    public String getSisbov_nascido() {
        return sisbov_nascido;
    }

    public void setSisbov_nascido(String sisbov_nascido) {
        this.sisbov_nascido = sisbov_nascido;
    }

    public String getChip_nascido() {
        return chip_nascido;
    }

    public void setChip_nascido(String chip_nascido) {
        this.chip_nascido = chip_nascido;
    }

    public String getNascimentoId() {
        return nascimentoId;
    }

    public void setNascimentoId(String nascimentoId) {
        this.nascimentoId = nascimentoId;
    }
}
