/*
 * Reads the t_leitura_cocho rows still marked exportado = 'N' straight from SQLite and turns each
 * one into JSON for synchronization. GetAll runs one query on the parent table and builds an
 * instance of this class for each row. It then queries t_leitura_cocho_curral by that row's _id
 * and attaches the resulting Curral list. Each filled instance is serialized with Gson and wrapped
 * in an ApontamentoJson keyed by leitura_cocho_id. The other members are getters and setters over
 * private fields, which Gson reads directly.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.LeiturasCocho;

import android.content.Context;
import android.database.Cursor;

import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.IApontamento;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ApontamentoJson;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ApontamentoLeituraDeCocho implements IApontamento {

    /**
     * In GetAll, codigo and codigoApontamento both receive the row's _id, while cod_setor,
     * cod_linha, cod_curral, nota, descricaoFazenda and dataInclusao are never set and stay null,
     * so Gson leaves them out of the JSON by default.
     */
    private String codigo;
    private String cod_fazenda;
    private String data;
    private String hora;
    private String cod_setor;
    private String cod_linha;
    private String cod_curral;
    private String nota;
    private String nome_usuario;
    private String nome_disp;
    private String codigoApontamento;
    private String cod_dravavel;
    private String descricaoFazenda;
    private String dataInclusao;
    private String CodConfinamento;
    private String CodResponsavel;
    /**
     * GetAll fills this from cursor.getInt, which returns a primitive, so it is not null after a
     * read.
     */
    private Integer Trato;
    private String Turno;
    private String Metodologia;
    /**
     * Filled from leitura_cocho_id, the same value GetAll uses as the ApontamentoJson key.
     */
    private String leituraDeCochoId;

    public String getMetodologia() {
        return Metodologia;
    }
    public void setMetodologia(String metodologia) {
        Metodologia = metodologia;
    }

    public String getTurno() {
        return Turno;
    }
    public void setTurno(String turno) {
        Turno = turno;
    }

    public String getCodConfinamento() {
        return CodConfinamento;
    }
    public void setCodConfinamento(String codConfinamento) {
        CodConfinamento = codConfinamento;
    }

    public String getCodResponsavel() {
        return CodResponsavel;
    }
    public void setCodResponsavel(String codResponsavel) {
        CodResponsavel = codResponsavel;
    }

    public Integer getTrato() {
        return Trato;
    }

    public void setTrato(Integer trato) {
        Trato = trato;
    }

    /**
     * Stays null for a reading with no child rows, because GetAll calls setCurrais only when the
     * second query returns rows.
     */
    private ArrayList<Curral> currais;

    @Override
    public ArrayList<ApontamentoJson> GetAll(Context context) {

        ArrayList<ApontamentoJson> leiturasCocho = new ArrayList<ApontamentoJson>();

        // Any exception discards everything collected so far: the list is replaced with an empty
        // one and only the message is logged.
        try {

            Conexao conexao = new Conexao();

            // The column order of this SELECT fixes the indexes read below: 0 is _id, 7 is
            // leitura_cocho_id and 12 is trato.
            Cursor cursor = conexao.ExecuteSql(context, "bd_dravavel", "SELECT l._id," +
                    "l.cod_fazenda," +
                    "l.data," +
                    "l.hora, " +
                    " l.nome_usuario, " +
                    " l.nome_disp," +
                    "l.cod_dravavel, " +
                    "l.leitura_cocho_id," +
                    " l.cod_responsavel, " +
                    " l.turno_leitura," +
                    " l.cod_confinamento," +
                    " l.metodologia," +
                    " l.trato " +
                    " FROM t_leitura_cocho l " +
                    " WHERE l.exportado = 'N' ");

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // moveToFirst followed by one moveToNext per pass walks the rows; the loop count
                // comes from getCount, not from the result of the move.
                for (int x = 0; x < cursor.getCount(); x++) {

                    ApontamentoLeituraDeCocho leituraDeCocho = new ApontamentoLeituraDeCocho();
                    leituraDeCocho.setCodigo(cursor.getString(0));
                    leituraDeCocho.setCodigoApontamento(cursor.getString(0));
                    leituraDeCocho.setCod_fazenda(cursor.getString(1));
                    leituraDeCocho.setData(cursor.getString(2));
                    leituraDeCocho.setHora(cursor.getString(3));
                    leituraDeCocho.setNome_usuario(cursor.getString(4));
                    leituraDeCocho.setNome_disp(cursor.getString(5));
                    leituraDeCocho.setCod_dravavel(cursor.getString(6));
                    leituraDeCocho.setLeituraDeCochoId(cursor.getString(7));
                    leituraDeCocho.setCodResponsavel(cursor.getString(8));
                    leituraDeCocho.setTurno(cursor.getString(9));
                    leituraDeCocho.setCodConfinamento(cursor.getString(10));
                    leituraDeCocho.setMetodologia(cursor.getString(11));
                    leituraDeCocho.setTrato(cursor.getInt(12));

                    // The reading's _id is concatenated into the WHERE clause to find its child
                    // rows, and a new cursor is opened and closed for every reading.
                    Cursor cursor1 = conexao.ExecuteSql(context, "bd_dravavel", "Select cod_curral, nota, curral, leitura, observacoes, quantidade from t_leitura_cocho_curral where id_leitura_cocho = " + cursor.getString(0));

                    if (cursor1.getCount() > 0) {

                        cursor1.moveToFirst();
                        ArrayList<Curral> currais = new ArrayList<>();

                        for (int i = 0; cursor1.getCount() > i; i++) {
                            // The argument order follows the Curral constructor, which matches
                            // this SELECT: cod_curral, nota, then curral, which goes to
                            // descricaoCurral, then leitura, observacoes and quantidade.
                            currais.add(new Curral(cursor1.getString(0), cursor1.getDouble(1), cursor1.getString(2), cursor1.getString(3), cursor1.getString(4), cursor1.getDouble(5)));
                            cursor1.moveToNext();
                        }

                        leituraDeCocho.setCurrais(currais);
                    }
                    cursor1.close();

                    // The key is leitura_cocho_id, not the _id stored in codigo; Gson includes
                    // currais when it was set.
                    ApontamentoJson apontamentoJson = new ApontamentoJson(cursor.getString(7), new Gson().toJson(leituraDeCocho));
                    leiturasCocho.add(apontamentoJson);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            leiturasCocho = new ArrayList<ApontamentoJson>();
            Logger.Write(ex.getMessage());
        }
        return leiturasCocho;
    }

    public String getCod_fazenda() {
        return cod_fazenda;
    }
    public void setCod_fazenda(String cod_fazenda) {
        this.cod_fazenda = cod_fazenda;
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

    public String getCod_setor() {
        return cod_setor;
    }
    public void setCod_setor(String cod_setor) {
        this.cod_setor = cod_setor;
    }

    public String getCod_linha() {
        return cod_linha;
    }
    public void setCod_linha(String cod_linha) {
        this.cod_linha = cod_linha;
    }

    public String getCod_curral() {
        return cod_curral;
    }
    public void setCod_curral(String cod_curral) {
        this.cod_curral = cod_curral;
    }

    public String getNota() {
        return nota;
    }
    public void setNota(String nota) {
        this.nota = nota;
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

    public String getDescricaoFazenda() {
        return descricaoFazenda;
    }
    public void setDescricaoFazenda(String descricaoFazenda) {
        this.descricaoFazenda = descricaoFazenda;
    }

    public String getDataInclusao() {
        return dataInclusao;
    }
    public void setDataInclusao(String dataInclusao) {
        this.dataInclusao = dataInclusao;
    }

    public ArrayList<Curral> getCurrais() {
        return currais;
    }
    public void setCurrais(ArrayList<Curral> currais) {
        this.currais = currais;
    }

    /**
     * setCurrais must have been called with a non-null list first, and the method returns false in
     * every case.
     */
    public boolean AdicionaCurral(Curral curral){
        currais.add(curral);
        return  false;
    }

    public String getLeituraDeCochoId() {
        return leituraDeCochoId;
    }

    public void setLeituraDeCochoId(String leituraDeCochoId) {
        this.leituraDeCochoId = leituraDeCochoId;
    }
}
