/*
 * Gathers the livestock weighing maps not yet exported from the local bd_dravavel database and
 * turns each one into a JSON record for sync. GetAll reads each t_mapa_pesagem_animais row with
 * exportado = 'N' and copies its columns into a new instance of this class. It then attaches the
 * matching rows of t_mapa_pesagem_animais_pesos as Pesagens, serializes the instance with Gson,
 * and wraps the result in an ApontamentoJson keyed by the row's mapa_pesagem_id. The instance
 * GetAll is called on serves only as an entry point and its own fields are left untouched; the
 * fields of the instances it builds form the JSON payload.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.MapaPesagens;

import android.content.Context;
import android.database.Cursor;

import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.IApontamento;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ApontamentoJson;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Gson serializes fields by their Java names, so renaming or adding a field here changes the keys
 * of the exported JSON.
 */
public class ApontamentoMapaPesagemAnimais implements IApontamento {

    /**
     * GetAll fills both codigo and codigoApontamento from the local _id, so the two match in every
     * record it builds.
     */
    private String codigo;
    private String codigoApontamento;
    private String cpf_cnpj;
    private String reg_oportunidade;
    private String data_jejum;
    private String data_embarque;
    private String hora_inicio;
    private String cod_categoria;
    private String cod_qualidade;
    private String rendimento_carcaca;
    private String data_pesagem;
    private String hora_inicial_pesagem;
    private String hora_final_pesagem;
    private String horaInicialEmbarque;
    private String horaFimEmbarque;
    private String obs;
    private String nome_usuario;
    private String nome_disp;
    private String link_img_servidor;
    private String cod_dravavel;
    private String horaFinalJejum;
    private String mapaPesagemAnimaisId;

    /**
     * Stays null when a map has no weight rows, and Gson leaves null fields out by default, so
     * such records carry no pesagens key at all.
     */
    private ArrayList<Pesagens> pesagens;

    @Override
    public ArrayList<ApontamentoJson> GetAll(Context context) {
        ArrayList<ApontamentoJson> lista = new ArrayList<>();

        try {
            Conexao conexao = new Conexao();
            // The numbered comments give the cursor index of each selected column; adding or
            // reordering a column means updating every getString index that follows.
            Cursor cursor = conexao.ExecuteSql(context, "bd_dravavel", "SELECT " +
                    "m._id," + // 0
                    "m.reg_oport, " + // 1
                    "m.data_jejum," + // 2
                    "m.data_embarque," + // 3
                    "m.hora_inicio, " + // 4
                    " m.cod_categoria, " + // 5
                    " m.cod_qualidade," + // 6
                    "m.rend_carcaca," + // 7
                    "m.obs, " + // 8
                    "m.nome_usuario, " + // 9
                    " m.nome_disp," + // 10
                    "m.cod_dravavel," + // 11
                    "m.cpf_cnpj," + // 12
                    "m.data_pesagem," + // 13
                    "m.hora_final_pesagem, " + // 14
                    " m.hora_inicial_pesagem," + // 15
                    "m.link_imagem_servidor, " + // 16
                    " m.horaInicialEmbarque, " + // 17
                    " m.horaFinalEmbarque, " + // 18
                    " m.horaFinalJejum, " + // 19
                    " m.mapa_pesagem_id " + // 20
                    " FROM t_mapa_pesagem_animais m " +
                    " WHERE m.exportado = 'N' ");

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                // The cursor moves to the first row once and advances at the end of each pass, so
                // the loop runs getCount times; for example, 3 pending maps give 3 ApontamentoJson
                // entries.
                for(int i = 0; i < cursor.getCount(); i++) {
                    ApontamentoMapaPesagemAnimais obj = new ApontamentoMapaPesagemAnimais();

                    obj.setCodigo(cursor.getString(0));
                    obj.setCodigoApontamento(cursor.getString(0));
                    // The indexes do not follow field order here: cpf_cnpj is column 12, near the
                    // end of the select list.
                    obj.setCpf_cnpj(cursor.getString(12));
                    obj.setReg_oportunidade(cursor.getString(1));
                    obj.setData_jejum(cursor.getString(2));
                    obj.setData_embarque(cursor.getString(3));
                    obj.setHora_inicio(cursor.getString(4));
                    obj.setCod_categoria(cursor.getString(5));
                    obj.setCod_qualidade(cursor.getString(6));
                    // Drops the last character of rend_carcaca, e.g. "54%" becomes "54"; a null
                    // or empty value is kept as it is.
                    String rendCarcaca = cursor.getString(7);
                    obj.setRendimento_carcaca(rendCarcaca == null || rendCarcaca.isEmpty() ? rendCarcaca : rendCarcaca.substring(0, rendCarcaca.length() - 1));
                    obj.setData_pesagem(cursor.getString(13));
                    // The start time comes from column 15 and the end time from column 14, because
                    // the select lists hora_final_pesagem before hora_inicial_pesagem.
                    obj.setHora_inicial_pesagem(cursor.getString(15));
                    obj.setHora_final_pesagem(cursor.getString(14));
                    obj.setObs(cursor.getString(8));
                    obj.setNome_usuario(cursor.getString(9));
                    obj.setNome_disp(cursor.getString(10));
                    obj.setCod_dravavel(cursor.getString(11));
                    obj.setLink_img_servidor(cursor.getString(16));
                    obj.setHoraInicialEmbarque(cursor.getString(17));
                    obj.setHoraFimEmbarque(cursor.getString(18));
                    obj.setHoraFinalJejum(cursor.getString(19));
                    obj.setMapaPesagemAnimaisId(cursor.getString(20));

                    // The weight rows are matched by comparing id_mapa_pesagem with this map's
                    // local _id, not with mapa_pesagem_id.
                    Cursor cursorPesagens = conexao.ExecuteSql(context, "bd_dravavel", "Select" +
                            " qtde_animais," +
                            " peso" +
                            " from t_mapa_pesagem_animais_pesos" +
                            " where id_mapa_pesagem = " + cursor.getString(0));

                    if (cursorPesagens.getCount() > 0) {
                        ArrayList<Pesagens> listaPesagens = new ArrayList<>();

                        cursorPesagens.moveToFirst();

                        // The do-while reads the current row before calling moveToNext, which the
                        // getCount check above makes valid; each row becomes one Pesagens of
                        // (qtde_animais, peso), both read as doubles.
                        do {
                            listaPesagens.add(new Pesagens(cursorPesagens.getDouble(0), cursorPesagens.getDouble(1)));
                        } while (cursorPesagens.moveToNext());


                        obj.setPesagens(listaPesagens);
                    }
                    // Closed on every pass, whether or not it had rows, so one child cursor is
                    // opened and released per map.
                    cursorPesagens.close();

                    Gson jsonObj = new Gson();
                    // The record key is column 20, mapa_pesagem_id, while the JSON body carries
                    // every field of obj, including the local _id in codigo.
                    lista.add(new ApontamentoJson(cursor.getString(20), jsonObj.toJson(obj)));

                    cursor.moveToNext();
                }
            }
        }catch (Exception e){
            // Any failure, in either query or in serialization, discards the records already built
            // and returns an empty list, so one bad row means no map is returned from this call.
            lista = new ArrayList<>();
            Logger.Write(e.getMessage());
        }
        return lista;
    }

    public ArrayList<Pesagens> getPesagens() {
        return pesagens;
    }

    /**
     * GetAll calls this only when weight rows exist, which otherwise leaves the field null.
     */
    public void setPesagens(ArrayList<Pesagens> pesagens) {
        this.pesagens = pesagens;
    }

    public String getReg_oportunidade() {
        return reg_oportunidade;
    }

    public void setReg_oportunidade(String reg_oportunidade) {
        this.reg_oportunidade = reg_oportunidade;
    }

    public String getData_jejum() {
        return data_jejum;
    }

    public void setData_jejum(String data_jejum) {
        this.data_jejum = data_jejum;
    }

    public String getData_embarque() {
        return data_embarque;
    }

    public void setData_embarque(String data_embarque) {
        this.data_embarque = data_embarque;
    }

    public String getHora_inicio() {
        return hora_inicio;
    }

    public void setHora_inicio(String hora_inicio) {
        this.hora_inicio = hora_inicio;
    }

    public String getCod_categoria() {
        return cod_categoria;
    }

    public void setCod_categoria(String cod_categoria) {
        this.cod_categoria = cod_categoria;
    }

    public String getCod_qualidade() {
        return cod_qualidade;
    }

    public void setCod_qualidade(String cod_qualidade) {
        this.cod_qualidade = cod_qualidade;
    }

    public String getRendimento_carcaca() {
        return rendimento_carcaca;
    }

    /**
     * GetAll passes this value with its last character already removed.
     */
    public void setRendimento_carcaca(String rendimento_carcaca) {
        this.rendimento_carcaca = rendimento_carcaca;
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

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getCod_dravavel() {
        return cod_dravavel;
    }

    public void setCod_dravavel(String cod_dravavel) {
        this.cod_dravavel = cod_dravavel;
    }

    public String getCpf_cnpj() {
        return cpf_cnpj;
    }

    public void setCpf_cnpj(String cpf_cnpj) {
        this.cpf_cnpj = cpf_cnpj;
    }

    public String getData_pesagem() {
        return data_pesagem;
    }

    public void setData_pesagem(String data_pesagem) {
        this.data_pesagem = data_pesagem;
    }

    public String getHora_final_pesagem() {
        return hora_final_pesagem;
    }

    public void setHora_final_pesagem(String hora_final_pesagem) {
        this.hora_final_pesagem = hora_final_pesagem;
    }

    public String getHora_inicial_pesagem() {
        return hora_inicial_pesagem;
    }

    public void setHora_inicial_pesagem(String hora_inicial_pesagem) {
        this.hora_inicial_pesagem = hora_inicial_pesagem;
    }

    public String getLink_img_servidor() {
        return link_img_servidor;
    }

    public void setLink_img_servidor(String link_img_servidor) {
        this.link_img_servidor = link_img_servidor;
    }

    public String getHoraFinalJejum() {
        return horaFinalJejum;
    }

    public void setHoraFinalJejum(String horaFinalJejum) {
        this.horaFinalJejum = horaFinalJejum;
    }

    public String getHoraInicialEmbarque() {
        return horaInicialEmbarque;
    }

    public void setHoraInicialEmbarque(String horaInicialEmbarque) {
        this.horaInicialEmbarque = horaInicialEmbarque;
    }

    public String getHoraFimEmbarque() {
        return horaFimEmbarque;
    }

    public void setHoraFimEmbarque(String horaFimEmbarque) {
        this.horaFimEmbarque = horaFimEmbarque;
    }

    public String getMapaPesagemAnimaisId() {
        return mapaPesagemAnimaisId;
    }

    /**
     * GetAll also uses the same column value, read straight from the cursor, as the
     * ApontamentoJson key.
     */
    public void setMapaPesagemAnimaisId(String mapaPesagemAnimaisId) {
        this.mapaPesagemAnimaisId = mapaPesagemAnimaisId;
    }
}
