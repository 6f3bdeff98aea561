/*
 * Gathers the animal death records not yet exported from the local bd_dravavel database and turns
 * each into a JSON record for sync. GetAll reads each t_morte row with exportado = 'N' and copies
 * its columns into a new instance. It then attaches the rows of t_apt_morte_imagem_links whose
 * morte_id equals the record's morte_id as RegistroMortesImagens, and serializes the instance with
 * Gson. Each result is wrapped in an ApontamentoJson keyed by morte_id.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.Mortes;

import android.content.Context;
import android.database.Cursor;

import br.Dravavel.B1Agri.Helpers.AdapterList.Pecuaria.RegistroMorte.RegistroMortesImagens;
import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.IApontamento;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ApontamentoJson;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Gson serializes fields by name, so the exported keys follow these field names exactly as
 * written, including the capitalized Manejo.
 */
public class ApontamentoMorte implements IApontamento {

    private String codigoApontamento;
    private String fazenda;
    private String data;
    private String tipo_morte;
    private String ocorrencia;
    private String dest_pos_morte;
    private String obs;
    private String nome_usuario;
    private String nome_disp;
    private String cod_dravavel;
    private String sisbov;
    private String chip;
    private String morteId;
    /**
     * Starts as an empty list, so a death with no image rows still serializes as an empty array
     * instead of the key being dropped.
     */
    private ArrayList<RegistroMortesImagens> links_imagens = new ArrayList<>();
    private String tipoManejo;
    /**
     * The capital letter is part of the JSON key; setManejo assigns without this because its
     * parameter name differs only in case.
     */
    private String Manejo;
    private String localizacao;
    private String codResponsavel;

    public String getTipoManejo() {
        return tipoManejo;
    }

    public void setTipoManejo(String tipoManejo) {
        this.tipoManejo = tipoManejo;
    }

    public String getLocalizacao() {
        return localizacao;
    }

    public void setLocalizacao(String localizacao) {
        this.localizacao = localizacao;
    }

    public String getCodResponsavel() {
        return codResponsavel;
    }

    public void setCodResponsavel(String codResponsavel) {
        this.codResponsavel = codResponsavel;
    }

    public String getManejo() {
        return Manejo;
    }

    public void setManejo(String manejo) {
        Manejo = manejo;
    }

    public String getMorteId() {
        return morteId;
    }

    /**
     * GetAll fills this from column 12, the same value it uses for the image lookup and for the
     * record key.
     */
    public void setMorteId(String morteId) {
        this.morteId = morteId;
    }

    public ArrayList<RegistroMortesImagens> getLinks_imagens() {
        return links_imagens;
    }

    public void setLinks_imagens(ArrayList<RegistroMortesImagens> links_imagens) {
        this.links_imagens = links_imagens;
    }
    @Override
    public ArrayList<ApontamentoJson> GetAll(Context context) {
        ArrayList<ApontamentoJson> lista = new ArrayList<>();

        try {
            Conexao conexao = new Conexao();
            // Columns 12 to 16 carry no index comments: 12 is morte_id, 13 tipo_manejo, 14
            // cod_responsavel, 15 cod_localizacao and 16 manejo, matching the setters below.
            Cursor cursor = conexao.ExecuteSql(context, "bd_dravavel", "SELECT " +
                    "n._id," + //0
                    "n.cod_fazenda, " + //1
                    "n.sisbov," + //2
                    "n.chip," + //3
                    "n.data," + //4
                    "n.cod_tipo_morte, " + //5
                    " n.cod_ocorrencia," + //6
                    "n.cod_pos_morte, " +//7
                    " n.obs, " + //8
                    "n.nome_usuario, " + //9
                    " n.nome_disp, " +//10
                    "n.cod_dravavel, " +//11
                    "n.morte_id, " +
                    " n.tipo_manejo, "+
                    "n.cod_responsavel, "+
                    "n.cod_localizacao, "+
                    "n.manejo "+
                    " FROM t_morte n " +
                    " WHERE n.exportado = 'N' ");

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                // The cursor moves to the first row once and advances at the end of each pass, so
                // the loop builds one record per pending death.
                for (int i = 0; i < cursor.getCount(); i++) {
                    ApontamentoMorte obj = new ApontamentoMorte();

                    obj.setCodigoApontamento(cursor.getString(0));
                    obj.setFazenda(cursor.getString(1));
                    obj.setSisbov(cursor.getString(2));
                    obj.setChip(cursor.getString(3));
                    obj.setData(cursor.getString(4));
                    obj.setTipo_morte(cursor.getString(5));
                    obj.setOcorrencia(cursor.getString(6));
                    obj.setDest_pos_morte(cursor.getString(7));
                    obj.setObs(cursor.getString(8));
                    obj.setNome_usuario(cursor.getString(9));
                    obj.setNome_disp(cursor.getString(10));
                    obj.setCod_dravavel(cursor.getString(11));
                    obj.setMorteId(cursor.getString(12));
                    obj.setTipoManejo(cursor.getString(13));
                    obj.setCodResponsavel(cursor.getString(14));
                    // localizacao comes from cod_localizacao at 15 and codResponsavel from
                    // cod_responsavel at 14, because the select puts the responsible column first.
                    obj.setLocalizacao(cursor.getString(15));
                    obj.setManejo(cursor.getString(16));

                    // Image links are matched by morte_id, quoted as a text value, not by the
                    // local _id stored in codigoApontamento.
                    Cursor cursorImagens = conexao.ExecuteSql(context, "bd_dravavel", "SELECT" +
                            " url_imagem, morte_id FROM t_apt_morte_imagem_links WHERE morte_id = '" + cursor.getString(12)+ "'");

                    if (cursorImagens.getCount() > 0) {
                        cursorImagens.moveToFirst();
                        ArrayList<RegistroMortesImagens> lista_imagens = new ArrayList<>();

                        // Reads each image row once and advances after use; every entry is built
                        // from url_imagem and that row's morte_id.
                        for (int j = 0; cursorImagens.getCount() > j; j++) {
                            lista_imagens.add(new RegistroMortesImagens(cursorImagens.getString(0), cursorImagens.getString(1)));
                            cursorImagens.moveToNext();
                        }

                        obj.setLinks_imagens(lista_imagens);
                    }
                    // Closed for every death, whether or not it had rows.
                    cursorImagens.close();

                    Gson jsonObj = new Gson();
                    // The key is column 12, morte_id, which also appears in the JSON body as
                    // morteId, while codigoApontamento carries the local _id.
                    lista.add(new ApontamentoJson(cursor.getString(12), jsonObj.toJson(obj)));

                    cursor.moveToNext();
                }
            }
        }catch (Exception e){
            // Any failure discards the records already built and returns an empty list, and only
            // the exception message is logged.
            lista = new ArrayList<>();
            Logger.Write(e.getMessage());
        }
        return lista;
    }

    public String getCodigoApontamento() {
        return codigoApontamento;
    }

    /**
     * GetAll sets this from the t_morte _id.
     */
    public void setCodigoApontamento(String codigoApontamento) {
        this.codigoApontamento = codigoApontamento;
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

    public String getTipo_morte() {
        return tipo_morte;
    }

    public void setTipo_morte(String tipo_morte) {
        this.tipo_morte = tipo_morte;
    }

    public String getOcorrencia() {
        return ocorrencia;
    }

    public void setOcorrencia(String ocorrencia) {
        this.ocorrencia = ocorrencia;
    }

    public String getDest_pos_morte() {
        return dest_pos_morte;
    }

    public void setDest_pos_morte(String dest_pos_morte) {
        this.dest_pos_morte = dest_pos_morte;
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

    public String getCod_dravavel() {
        return cod_dravavel;
    }

    public void setCod_dravavel(String cod_dravavel) {
        this.cod_dravavel = cod_dravavel;
    }

    public String getSisbov() {
        return sisbov;
    }

    public void setSisbov(String sisbov) {
        this.sisbov = sisbov;
    }

    public String getChip() {
        return chip;
    }

    public void setChip(String chip) {
        this.chip = chip;
    }

}
