/*
 * Loads task records from t_tarefeiros together with their point rows from t_tarefeiros_ponto,
 * linked by the value in column 19 of the header. GetAll takes the rows that
 * Conexao.selecionarApontamentosTarefeiro returns and turns each into an ApontamentoJson with
 * Gson. GetAllNaoConcluidos reads rows with status 'EM' straight from the bd_dravavel database and
 * returns the objects themselves. GetById returns one record by _id, or null. All three repeat the
 * same positional column mapping, so a change to the table layout must be made in each.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Tarefeiros;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.ServicoTarefeiros.TarefeirosPonto;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.IApontamento;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ApontamentoJson;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ApontamentoTarefeiros implements IApontamento {
    /**
     * Gson serializes these fields by name, so CodSafra and DscSafra keep their capital first
     * letter in the JSON while the other keys stay lowercase.
     */
    private String tarefeirosId, tabelaValores, fazenda, setor, talhao, periodo_producao, operacao, data, nome_usuario, nome_disp, codigoApontamento, cod_dravavel, CodSafra, DscSafra;
    /**
     * Stays null when a record has no point rows. getPontos hides this by returning an empty list.
     */
    private ArrayList<TarefeirosPonto> pontos;

    public ApontamentoTarefeiros(){}

    @Override
    public ArrayList<ApontamentoJson> GetAll(Context context) {
        ArrayList<ApontamentoJson> apontamentosGerais = new ArrayList<>();

        //region GetAll

        Conexao conexao = new Conexao();
        // Which rows come back is decided inside selecionarApontamentosTarefeiro; this method only
        // maps them.
        Cursor cursorTarefeiros = conexao.selecionarApontamentosTarefeiro(context, "t_tarefeiros");

        // moveToFirst runs only when there is at least one row. Otherwise the empty list is
        // returned.
        if (cursorTarefeiros.getCount() > 0) {
            cursorTarefeiros.moveToFirst();

            for (int i = 0; i < cursorTarefeiros.getCount(); i++) {
                //<editor-fold desc="Tarefeiros">
                ApontamentoTarefeiros apontamentoTarefeiros = new ApontamentoTarefeiros();

                // Fixed positions skip columns 2, 4, 6, 8, 10 and 12 to 15. The safra fields below
                // are found by name instead, so they survive a column reordering while the
                // positional ones do not.
                apontamentoTarefeiros.setCodigoApontamento(cursorTarefeiros.getString(0));
                apontamentoTarefeiros.setFazenda(cursorTarefeiros.getString(1));
                apontamentoTarefeiros.setSetor(cursorTarefeiros.getString(3));
                apontamentoTarefeiros.setTalhao(cursorTarefeiros.getString(5));
                apontamentoTarefeiros.setPeriodo_producao(cursorTarefeiros.getString(7));
                apontamentoTarefeiros.setOperacao(cursorTarefeiros.getString(9));
                apontamentoTarefeiros.setData(cursorTarefeiros.getString(11));
                apontamentoTarefeiros.setNome_usuario(cursorTarefeiros.getString(16));
                apontamentoTarefeiros.setNome_disp(cursorTarefeiros.getString(17));
                apontamentoTarefeiros.setCod_dravavel(cursorTarefeiros.getString(18));
                apontamentoTarefeiros.setTarefeirosId(cursorTarefeiros.getString(19));
                apontamentoTarefeiros.setTabelaValores(cursorTarefeiros.getString(20));
                // The selected rows must include codigo_safra and descricao_safra, because
                // getColumnIndex gives -1 for a missing name.
                apontamentoTarefeiros.setCodSafra(cursorTarefeiros.getString(cursorTarefeiros.getColumnIndex("codigo_safra")));
                apontamentoTarefeiros.setDscSafra(cursorTarefeiros.getString(cursorTarefeiros.getColumnIndex("descricao_safra")));

                //endregion

                //region Pontos

                ArrayList<TarefeirosPonto> pontosGerais = new ArrayList<>();
                // Runs one query per header, matching tarefeiros_id against the text of column 19
                // inside quotes. For a header whose id is T5, this selects where tarefeiros_id
                // ='T5'.
                Cursor curPointos = conexao.ExecuteSql(context, "bd_dravavel", "Select * from t_tarefeiros_ponto where tarefeiros_id ='" + cursorTarefeiros.getString(19) + "'");
                // A header with no matching point rows skips the loop, and its cursor is still
                // closed below.
                if (curPointos.getCount() > 0) {
                    curPointos.moveToFirst();

                    for (int index = 0; index < curPointos.getCount(); index++) {
                        TarefeirosPonto p;
                        // Point columns map by position: 2 person code, 3 name, 4 start, 5 end, 6
                        // production, 7 absence, 8 operation value. The two unit columns are
                        // looked up by name.
                        p = new TarefeirosPonto(
                                curPointos.getString(2),
                                curPointos.getString(3),
                                curPointos.getString(4),
                                curPointos.getString(5),
                                curPointos.getDouble(6),
                                curPointos.getInt(7) == 1,
                                curPointos.getDouble(8),
                                curPointos.getString(curPointos.getColumnIndex("cod_unidade_medida")),
                                curPointos.getString(curPointos.getColumnIndex("dsc_unidade_medida"))
                        );

                        pontosGerais.add(p);
                        curPointos.moveToNext();
                    }
                    // setPontos runs only when rows exist. A header without points keeps pontos
                    // null, so the default Gson omits the field instead of writing an empty array.
                    apontamentoTarefeiros.setPontos(pontosGerais);
                }

                //endregion
                curPointos.close();
                // The JSON is keyed by column 19, the same value used to select the points and
                // stored in tarefeirosId.
                apontamentosGerais.add(new ApontamentoJson(cursorTarefeiros.getString(19), new Gson().toJson(apontamentoTarefeiros)));
                cursorTarefeiros.moveToNext();
            }

        }

        //endregion

        return apontamentosGerais;
    }

    /**
     * Unlike GetAll, this selects status = 'EM' directly, keeps the objects instead of serializing
     * them, and closes the header cursor at the end. The Conexao instance here is used only for
     * the point queries.
     */
    public static ArrayList<ApontamentoTarefeiros> GetAllNaoConcluidos(Context context) {
        ArrayList<ApontamentoTarefeiros> apontamentosGerais = new ArrayList<>();

        //region GetAll

        Conexao conexao = new Conexao();
        // Opens bd_dravavel directly for the header query instead of going through Conexao.
        SQLiteDatabase db = context.openOrCreateDatabase("bd_dravavel", context.MODE_PRIVATE, null);
        // Only rows whose status equals 'EM' exactly are included. Other values and NULL are left
        // out.
        Cursor cursorTarefeiros = db.rawQuery("Select * from t_tarefeiros where status = 'EM'", null);

        if (cursorTarefeiros.getCount() > 0) {
            cursorTarefeiros.moveToFirst();

            for (int i = 0; i < cursorTarefeiros.getCount(); i++) {
                //<editor-fold desc="Tarefeiros">
                ApontamentoTarefeiros apontamentoTarefeiros = new ApontamentoTarefeiros();

                // Uses the same positional mapping as GetAll and GetById, so a layout change must
                // be made in all three places.
                apontamentoTarefeiros.setCodigoApontamento(cursorTarefeiros.getString(0));
                apontamentoTarefeiros.setFazenda(cursorTarefeiros.getString(1));
                apontamentoTarefeiros.setSetor(cursorTarefeiros.getString(3));
                apontamentoTarefeiros.setTalhao(cursorTarefeiros.getString(5));
                apontamentoTarefeiros.setPeriodo_producao(cursorTarefeiros.getString(7));
                apontamentoTarefeiros.setOperacao(cursorTarefeiros.getString(9));
                apontamentoTarefeiros.setData(cursorTarefeiros.getString(11));
                apontamentoTarefeiros.setNome_usuario(cursorTarefeiros.getString(16));
                apontamentoTarefeiros.setNome_disp(cursorTarefeiros.getString(17));
                apontamentoTarefeiros.setCod_dravavel(cursorTarefeiros.getString(18));
                apontamentoTarefeiros.setTarefeirosId(cursorTarefeiros.getString(19));
                apontamentoTarefeiros.setTabelaValores(cursorTarefeiros.getString(20));
                apontamentoTarefeiros.setCodSafra(cursorTarefeiros.getString(cursorTarefeiros.getColumnIndex("codigo_safra")));
                apontamentoTarefeiros.setDscSafra(cursorTarefeiros.getString(cursorTarefeiros.getColumnIndex("descricao_safra")));

                //endregion

                //region Pontos

                ArrayList<TarefeirosPonto> pontosGerais = new ArrayList<>();
                // Point loading repeats GetAll's step exactly, through ExecuteSql on the
                // bd_dravavel database.
                Cursor curPointos = conexao.ExecuteSql(context, "bd_dravavel", "Select * from t_tarefeiros_ponto where tarefeiros_id ='" + cursorTarefeiros.getString(19) + "'");
                if (curPointos.getCount() > 0) {
                    curPointos.moveToFirst();

                    for (int index = 0; index < curPointos.getCount(); index++) {
                        TarefeirosPonto p;
                        p = new TarefeirosPonto(
                                curPointos.getString(2),
                                curPointos.getString(3),
                                curPointos.getString(4),
                                curPointos.getString(5),
                                curPointos.getDouble(6),
                                curPointos.getInt(7) == 1,
                                curPointos.getDouble(8),
                                curPointos.getString(curPointos.getColumnIndex("cod_unidade_medida")),
                                curPointos.getString(curPointos.getColumnIndex("dsc_unidade_medida"))
                        );

                        pontosGerais.add(p);
                        curPointos.moveToNext();
                    }
                    apontamentoTarefeiros.setPontos(pontosGerais);
                }

                //endregion
                curPointos.close();
                // Objects are added with pontos possibly null. Reading them through getPontos
                // gives an empty list in that case.
                apontamentosGerais.add(apontamentoTarefeiros);
                cursorTarefeiros.moveToNext();
            }

        }
        // Closed after the loop. Each point cursor is already closed inside it.
        cursorTarefeiros.close();

        //endregion

        return apontamentosGerais;
    }

    /**
     * Reads one header by its numeric _id, then its points, both through the same database handle.
     * It returns null when no row matches; for example, GetById(ctx, 42) with no row 42 gives
     * null.
     */
    public static ApontamentoTarefeiros GetById(Context context, int id) {
        //region GetById
        SQLiteDatabase db = context.openOrCreateDatabase("bd_dravavel", context.MODE_PRIVATE, null);
        // id is an int, so the concatenation puts a plain number into the WHERE clause.
        Cursor cursorTarefeiros = db.rawQuery("Select * from t_tarefeiros WHERE _id = " + id, null);

        // Only the first matching row is mapped; any further rows are ignored.
        if (cursorTarefeiros.getCount() > 0) {
            cursorTarefeiros.moveToFirst();

            //<editor-fold desc="Tarefeiros">
            ApontamentoTarefeiros apontamentoTarefeiros = new ApontamentoTarefeiros();

            apontamentoTarefeiros.setCodigoApontamento(cursorTarefeiros.getString(0));
            apontamentoTarefeiros.setFazenda(cursorTarefeiros.getString(1));
            apontamentoTarefeiros.setSetor(cursorTarefeiros.getString(3));
            apontamentoTarefeiros.setTalhao(cursorTarefeiros.getString(5));
            apontamentoTarefeiros.setPeriodo_producao(cursorTarefeiros.getString(7));
            apontamentoTarefeiros.setOperacao(cursorTarefeiros.getString(9));
            apontamentoTarefeiros.setData(cursorTarefeiros.getString(11));
            apontamentoTarefeiros.setNome_usuario(cursorTarefeiros.getString(16));
            apontamentoTarefeiros.setNome_disp(cursorTarefeiros.getString(17));
            apontamentoTarefeiros.setCod_dravavel(cursorTarefeiros.getString(18));
            apontamentoTarefeiros.setTarefeirosId(cursorTarefeiros.getString(19));
            apontamentoTarefeiros.setTabelaValores(cursorTarefeiros.getString(20));
            apontamentoTarefeiros.setCodSafra(cursorTarefeiros.getString(cursorTarefeiros.getColumnIndex("codigo_safra")));
            apontamentoTarefeiros.setDscSafra(cursorTarefeiros.getString(cursorTarefeiros.getColumnIndex("descricao_safra")));

            //endregion

            //region Pontos

            ArrayList<TarefeirosPonto> pontosGerais = new ArrayList<>();
            // Uses the same quoted-text match on column 19 as GetAll, but runs it directly on db
            // rather than through Conexao.ExecuteSql.
            Cursor curPointos = db.rawQuery("Select * from t_tarefeiros_ponto where tarefeiros_id ='" + cursorTarefeiros.getString(19) + "'", null);
            if (curPointos.getCount() > 0) {
                curPointos.moveToFirst();

                for (int index = 0; index < curPointos.getCount(); index++) {
                    TarefeirosPonto p;
                    p = new TarefeirosPonto(
                            curPointos.getString(2),
                            curPointos.getString(3),
                            curPointos.getString(4),
                            curPointos.getString(5),
                            curPointos.getDouble(6),
                            curPointos.getInt(7) == 1,
                            curPointos.getDouble(8),
                            curPointos.getString(curPointos.getColumnIndex("cod_unidade_medida")),
                            curPointos.getString(curPointos.getColumnIndex("dsc_unidade_medida"))
                    );

                    pontosGerais.add(p);
                    curPointos.moveToNext();
                }
                apontamentoTarefeiros.setPontos(pontosGerais);
            }

            //endregion
            cursorTarefeiros.close();
            curPointos.close();

            return apontamentoTarefeiros;
        }


        //endregion

        return null;
    }

    //<editor-fold desc="GetSet">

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

    public String getTalhao() {
        return talhao;
    }

    public void setTalhao(String talhao) {
        this.talhao = talhao;
    }

    public String getPeriodo_producao() {
        return periodo_producao;
    }

    public void setPeriodo_producao(String periodo_producao) {
        this.periodo_producao = periodo_producao;
    }

    public String getOperacao() {
        return operacao;
    }

    public void setOperacao(String operacao) {
        this.operacao = operacao;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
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

    public String getTarefeirosId() {
        return tarefeirosId;
    }

    public void setTarefeirosId(String tarefeirosId) {
        this.tarefeirosId = tarefeirosId;
    }

    public ArrayList<TarefeirosPonto> getPontos() {
        // Returns a fresh empty list when pontos is null, so items added to that returned list are
        // not kept. Use setPontos to store points.
        return pontos == null ? new ArrayList<>() : pontos;
    }

    public String getCodSafra() {
        return CodSafra;
    }

    public void setCodSafra(String codSafra) {
        CodSafra = codSafra;
    }

    public String getDscSafra() {
        return DscSafra;
    }

    public void setDscSafra(String dscSafra) {
        DscSafra = dscSafra;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to that list show up in this
     * record.
     */
    public void setPontos(ArrayList<TarefeirosPonto> pontos) {
        this.pontos = pontos;
    }

    public String getTabelaValores() {
        return tabelaValores;
    }

    public void setTabelaValores(String tabelaValores) {
        this.tabelaValores = tabelaValores;
    }
//</editor-fold>

    @Override
    public String toString(){
        // Joins code, date and point count. For example, codigo A1, data D and no points give "A1
        // D Tarefeiros: 0", since getPontos turns a null list into size 0.
        return getCodigoApontamento() + " " + getData() + " Tarefeiros: " + getPontos().size();
    }
}
