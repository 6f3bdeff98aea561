/*
 * Collects finished agricultural-operation records that have not been exported yet from the local
 * bd_dravavel database and turns each one into a JSON payload for synchronization. GetAll reads
 * the header rows from t_operacoes_agricolas and copies chosen columns, by position, into a new
 * instance of this class. It then runs one query per child table (plots, equipment, workers,
 * inputs), keyed by the header's first column, and attaches the lists it builds. Gson serializes
 * each filled instance by reflection, so field names here and in the shown child classes become
 * the JSON keys. Each payload is wrapped in an ApontamentoJson together with column 27 of its
 * header row.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.OperacoesAgricolas;

import android.content.Context;
import android.database.Cursor;

import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.IApontamento;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ApontamentoJson;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Serves both as the query runner, through GetAll, and as the data carrier that Gson serializes;
 * an instance built by GetAll holds one header row and its child lists.
 */
public class ApontamentoOperacoesAgricolas implements IApontamento {

    /**
     * Every header value stays a String exactly as Cursor.getString returned it, so a null column
     * stays null and Gson leaves that key out. GetAll never sets method, so it never appears in
     * these payloads.
     */
    private String codigo, data_inicial, data_final, hora_inicial, hora_final, fazenda, setor, periodo_producao,
    equipe, operacao, turno, justificativa, method, nome_usuario, nome_disp, codigoApontamento, cod_dravavel,
    recomendacao_tecnica, operacoesAgricolasId;

    /**
     * Each child list stays null, not empty, when its table has no rows for the record, so the key
     * is left out of the JSON rather than sent as an empty array.
     */
    private ArrayList<Equipamentos> equipamentos;

    private ArrayList<Talhoes> talhoes;

    private ArrayList<Colaboradores> colaboradores;

    private ArrayList<Insumos> insumos;

    /**
     * GetAll never assigns url, so on the instances it builds this field is null and Gson omits
     * it.
     */
    private String url;

    public ArrayList<Equipamentos> getEquipamentos() {
        return equipamentos;
    }

    public void setEquipamentos(ArrayList<Equipamentos> equipamentos) {
        this.equipamentos = equipamentos;
    }

    public ArrayList<Talhoes> getTalhoes() {
        return talhoes;
    }

    public void setTalhoes(ArrayList<Talhoes> talhoes) {
        this.talhoes = talhoes;
    }

    public ArrayList<Colaboradores> getColaboradores() {
        return colaboradores;
    }

    public void setColaboradores(ArrayList<Colaboradores> colaboradores) {
        this.colaboradores = colaboradores;
    }

    public ArrayList<Insumos> getInsumos() {
        return insumos;
    }

    public void setInsumos(ArrayList<Insumos> insumos) {
        this.insumos = insumos;
    }

    @Override
    public ArrayList<ApontamentoJson> GetAll(Context context) {

        ArrayList<ApontamentoJson> itens = new ArrayList<>();

        try {
            Conexao conexao = new Conexao();
            // Because the query selects *, the getString indexes below depend on the physical
            // column order of t_operacoes_agricolas; adding or reordering columns in that table
            // shifts every value.
            Cursor cc = conexao.ExecuteSql(context, "bd_dravavel"
                    , " SELECT *"
                            + "  FROM t_operacoes_agricolas"
                            + "  WHERE exportado = 'N'"
                            + "  AND encerrar = 'S' ");

            // With no matching rows the loop is skipped and the empty list is returned.
            if (cc.getCount() > 0) {
                cc.moveToFirst();
                for (int i = 0; i < cc.getCount(); i++) {
                    // A new instance per row keeps each record's children separate; reusing one
                    // would carry lists from an earlier record into a row whose child table is
                    // empty, since lists are only set when rows exist.
                    ApontamentoOperacoesAgricolas apontamento = new ApontamentoOperacoesAgricolas();
                    // Column 0 fills both codigoApontamento, which keys the child queries below,
                    // and codigo, which goes into the JSON. Skipped indexes such as 6, 8 and 10
                    // are columns this payload does not carry.
                    apontamento.setCodigoApontamento(cc.getString(0));
                    apontamento.setCodigo(cc.getString(0));
                    apontamento.setDataInicial(cc.getString(1));
                    apontamento.setDataFinal(cc.getString(2));
                    apontamento.setHoraInicial(cc.getString(3));
                    apontamento.setHoraFinal(cc.getString(4));
                    apontamento.setFazenda(cc.getString(5));
                    apontamento.setSetor(cc.getString(7));
                    apontamento.setPeriodo_producao(cc.getString(9));
                    apontamento.setEquipe(cc.getString(11));
                    apontamento.setOperacao(cc.getString(13));
                    apontamento.setTurno(cc.getString(15));
                    apontamento.setJustificativa(cc.getString(17));
                    apontamento.setNome_usuario(cc.getString(22));
                    apontamento.setNome_disp(cc.getString(23));
                    apontamento.setCod_dravavel(cc.getString(24));
                    apontamento.setRecomendacao_tecnica(cc.getString(26));
                    apontamento.setOperacoesAgricolasId(cc.getString(27));

                    ArrayList<Talhoes> listateste = new ArrayList<>();
                    ArrayList<Equipamentos> listatesteEquipamento = new ArrayList<>();
                    ArrayList<Colaboradores> listatesteColaborador = new ArrayList<>();
                    ArrayList<Insumos> listateteInsumo = new ArrayList<>();
                    // The child filter is built by appending the header's column 0 text, so a
                    // value of 15 gives where id_operacoes_agricolas = 15. ifnull turns a missing
                    // area into a single space, so the area string is never null.
                    Cursor ccTalhoes = conexao.ExecuteSql(context, "bd_dravavel"
                            , "select cod_talhao, ifnull(area,' ') as area"
                                    + " from t_operacoes_agricolas_talhoes"
                                    + " where id_operacoes_agricolas = " + apontamento.getCodigoApontamento());

                    if (ccTalhoes.getCount() > 0) {
                        ccTalhoes.moveToFirst();
                        for (int j = 0; j < ccTalhoes.getCount(); j++) {
                            listateste.add(new Talhoes(
                                    ccTalhoes.getString(0),
                                    ccTalhoes.getString(1)));
                            ccTalhoes.moveToNext();
                        }
                        apontamento.setTalhoes(listateste);
                    }
                    // Each child cursor is closed before the next query runs, so after each record
                    // only the header cursor is still open.
                    ccTalhoes.close();

                    Cursor ccEquipamentos = conexao.ExecuteSql(context, "bd_dravavel"
                            , "select cod_equipamento , implemento as cod_implemento , ifnull(horimetro_inicial,' ') as horimetro_inicial, ifnull(horimetro_final,' ') as horimetro_final "
                            + "from t_operacoes_agricolas_equipamentos where id_operacoes_agricolas = " + apontamento.getCodigoApontamento());
                    if (ccEquipamentos.getCount() > 0) {
                        ccEquipamentos.moveToFirst();
                        for (int j = 0; j < ccEquipamentos.getCount() ; j++) {
                            // Columns 2 and 3 are read with getDouble into primitive fields, so
                            // Gson always writes a number for both readings.
                            listatesteEquipamento.add(new Equipamentos(
                                    ccEquipamentos.getString(0),
                                    ccEquipamentos.getString(1),
                                    ccEquipamentos.getDouble(2),
                                    ccEquipamentos.getDouble(3)));
                            ccEquipamentos.moveToNext();
                        }
                        apontamento.setEquipamentos(listatesteEquipamento);
                    }
                    ccEquipamentos.close();

                    // Catching here keeps a failure of the four-column query from reaching the
                    // outer catch, which would throw away every record; the retry reads only three
                    // columns.
                    try
                    {
                        Cursor ccColaboradores = conexao.ExecuteSql(context, "bd_dravavel",
                                "select cod_colaborador, ifnull(hora_inicial,' ') as hora_inicial, "
                                        + "ifnull(hora_final,' ') as hora_final, data_operacao "
                                        + "from t_operacoes_agricolas_colaboradores where id_operacoes_agricolas = " + apontamento.getCodigoApontamento());
                        if (ccColaboradores.getCount() > 0) {
                            ccColaboradores.moveToFirst();
                            for (int j = 0; j < ccColaboradores.getCount(); j++) {
                                listatesteColaborador.add(new Colaboradores(
                                        ccColaboradores.getString(0),
                                        ccColaboradores.getString(1),
                                        ccColaboradores.getString(2),
                                        ccColaboradores.getString(3)
                                ));
                                ccColaboradores.moveToNext();
                            }
                            apontamento.setColaboradores(listatesteColaborador);
                        }
                        ccColaboradores.close();
                    }
                    catch (Exception e)
                    {
                        // Fallback for tables without the data_operacao column
                        Cursor ccColaboradores = conexao.ExecuteSql(context, "bd_dravavel",
                                "select cod_colaborador, ifnull(hora_inicial,' ') as hora_inicial, "
                                        + "ifnull(hora_final,' ') as hora_final "
                                        + "from t_operacoes_agricolas_colaboradores where id_operacoes_agricolas = " + apontamento.getCodigoApontamento());
                        if (ccColaboradores.getCount() > 0) {
                            ccColaboradores.moveToFirst();
                            for (int j = 0; j < ccColaboradores.getCount(); j++) {
                                // The three-argument constructor leaves DataOperacao null, so
                                // workers read through this path carry no date key in the JSON.
                                listatesteColaborador.add(new Colaboradores(
                                        ccColaboradores.getString(0),
                                        ccColaboradores.getString(1),
                                        ccColaboradores.getString(2)
                                ));
                                ccColaboradores.moveToNext();
                            }
                            apontamento.setColaboradores(listatesteColaborador);
                        }
                        ccColaboradores.close();
                    }


                    // dose and total_aplicado are read as text, with ifnull giving a single space
                    // when either is missing; total_aplicado lands in the field
                    // quantidadeAplicada, which is the key Gson writes.
                    Cursor ccInsumos = conexao.ExecuteSql(context, "bd_dravavel"
                            , "select cod_insumo, ifnull(dose,' ') as dose, ifnull(total_aplicado,' ') as total_aplicado from t_operacoes_agricolas_insumos "
                                    + "where id_operacoes_agricolas = " + apontamento.getCodigoApontamento());
                    if (ccInsumos.getCount() > 0) {
                        ccInsumos.moveToFirst();
                        for (int j = 0; j < ccInsumos.getCount(); j++) {
                            listateteInsumo.add(new Insumos(
                                    ccInsumos.getString(0),
                                    ccInsumos.getString(1),
                                    ccInsumos.getString(2)
                            ));
                            ccInsumos.moveToNext();
                        }
                        apontamento.setInsumos(listateteInsumo);
                    }
                    ccInsumos.close();


                    // The Gson call runs after all four child queries, so every attached list is
                    // included. Column 27, the same value stored in operacoesAgricolasId, is
                    // passed as the first argument beside the serialized record.
                    itens.add(new ApontamentoJson(cc.getString(27), new Gson().toJson(apontamento)));
                    // Advancing only after serializing keeps every getString call in this
                    // iteration on the same header row.
                    cc.moveToNext();
                }
            }

        } catch (Exception e) {
            // Replacing the list means a failure on any record returns nothing rather than a
            // partial batch; the error message only goes to Logger.
            itens = new ArrayList<>();
            Logger.Write("Op Agricolas " + e.getMessage());
        }

        return itens;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDataInicial() {
        return data_inicial;
    }

    public void setDataInicial(String data_inicial) {
        this.data_inicial = data_inicial;
    }

    public String getDataFinal() {
        return data_final;
    }
    public void setDataFinal(String data_final) {
        this.data_final = data_final;
    }

    public String getHoraInicial() {
        return hora_inicial;
    }

    public void setHoraInicial(String hora_inicial) {
        this.hora_inicial = hora_inicial;
    }

    public String getHoraFinal() {
        return hora_final;
    }

    public void setHoraFinal(String hora_final) {
        this.hora_final = hora_final;
    }

    public String getFazenda() {
        return fazenda;
    }

    public void setFazenda(String fazenda) {
        this.fazenda = fazenda;
    }

    public String getSetor() {
        return setor;
    }
    public void setSetor(String setor) {
        this.setor = setor;
    }

    public String getPeriodo_producao() {
        return periodo_producao;
    }

    public void setPeriodo_producao(String periodo_producao) {
        this.periodo_producao = periodo_producao;
    }

    public String getEquipe() {
        return equipe;
    }

    public void setEquipe(String equipe) {
        this.equipe = equipe;
    }

    public String getOperacao() {
        return operacao;
    }

    public void setOperacao(String operacao) {
        this.operacao = operacao;
    }

    public String getTurno() {
        return turno;
    }

    public void setTurno(String turno) {
        this.turno = turno;
    }

    public String getJustificativa() {
        return justificativa;
    }

    public void setJustificativa(String justificativa) {
        this.justificativa = justificativa;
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

    /**
     * This value is appended as text to the where clause of every child query in GetAll, so it
     * must hold the header's key.
     */
    public void setCodigoApontamento(String codigoApontamento) {
        this.codigoApontamento = codigoApontamento;
    }

    public String getCod_dravavel() {
        return cod_dravavel;
    }

    public void setCod_dravavel(String cod_dravavel) {
        this.cod_dravavel = cod_dravavel;
    }

    public String getRecomendacao_tecnica() {
        return recomendacao_tecnica;
    }

    public void setRecomendacao_tecnica(String recomendacao_tecnica) {
        this.recomendacao_tecnica = recomendacao_tecnica;
    }

    public String getOperacoesAgricolasId() {
        return operacoesAgricolasId;
    }

    public void setOperacoesAgricolasId(String operacoesAgricolasId) {
        this.operacoesAgricolasId = operacoesAgricolasId;
    }
}
