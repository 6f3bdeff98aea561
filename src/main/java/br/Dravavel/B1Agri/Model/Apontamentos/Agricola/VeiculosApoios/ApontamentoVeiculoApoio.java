/*
 * Gathers finished support vehicle records that have not yet been exported and turns each into a
 * JSON payload for synchronisation, with its equipment and collaborator rows nested inside. GetAll
 * queries t_veiculo_apoio, then for each row runs two child queries keyed by the row's column 0.
 * It builds Equipamentos and Colaboradores lists, serialises the whole object with Gson and pairs
 * it with column 19. Gson reads fields rather than accessors, so JSON keys follow field names such
 * as data_inicial even where the accessor is named setDataInicial or getDataFinal.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.VeiculosApoios;

import android.content.Context;
import android.database.Cursor;

import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.OperacoesAgricolas.Colaboradores;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.OperacoesAgricolas.Equipamentos;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.IApontamento;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ApontamentoJson;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ApontamentoVeiculoApoio implements IApontamento {

    /**
     * Filled from the same column 0 as codigoApontamento, so both carry the record's code in the
     * payload.
     */
    private String codigo;
    private String fazenda;
    private String data_inicial;
    private String data_final;
    private String periodo_producao;
    private String equipe;
    private String operacao;
    private String method;
    private String nome_usuario;
    private String nome_disp;
    private String codigoApontamento;
    private String cod_dravavel;
    /**
     * Left null when the child query finds no rows; Gson then omits the key instead of writing an
     * empty array.
     */
    private ArrayList<Equipamentos> equipamentos;
    private ArrayList<Colaboradores> colaboradores;
    private String veiculoApoioId;

    public ArrayList<Equipamentos> getEquipamentos() {
        return equipamentos;
    }

    public void setEquipamentos(ArrayList<Equipamentos> equipamentos) {
        this.equipamentos = equipamentos;
    }

    public ArrayList<Colaboradores> getColaboradores() {
        return colaboradores;
    }

    public void setColaboradores(ArrayList<Colaboradores> colaboradores) {
        this.colaboradores = colaboradores;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getData_inicial() {
        return data_inicial;
    }

    public void setDataInicial(String data_inicial){
        this.data_inicial = data_inicial;
    }

    public String getDataFinal() {
        return data_final;
    }

    public void setDataFinal(String data_final){
        this.data_final = data_final;
    }

    public String getFazenda() {
        return fazenda;
    }

    public void setFazenda(String fazenda) {
        this.fazenda = fazenda;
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

    @Override
    public ArrayList<ApontamentoJson> GetAll(Context context) {
        ArrayList<ApontamentoJson> json = new ArrayList<>();
        try {
            // Only rows with encerrar = 'S' and exportado other than 'S' qualify. A SQL comparison
            // with NULL is never true, so a row whose exportado is NULL is also left out.
            String sql = " SELECT *  FROM t_veiculo_apoio  " +
                    " WHERE " +
                    "  exportado <> 'S' AND encerrar = 'S' ";

            Conexao conexao = new Conexao();
            Cursor dt = conexao.ExecuteSql(context, "bd_dravavel",sql);

            if (dt.getCount() > 0) {
                dt.moveToFirst();
                // A do-while is sound here because the count check and moveToFirst guarantee a
                // current row on the first pass; the loop ends when moveToNext finds no further
                // row.
                do{
                    ApontamentoVeiculoApoio a = new ApontamentoVeiculoApoio();
                    // Column 0 is the record's id: it fills both codes and is the key for the two
                    // child queries below.
                    a.setCodigoApontamento(dt.getString(0));
                    a.setCodigo(dt.getString(0));
                    a.setFazenda(dt.getString(3));
                    a.setDataInicial(dt.getString(1));
                    a.setDataFinal(dt.getString(2));
                    a.setPeriodo_producao(dt.getString(5));
                    a.setEquipe(dt.getString(7));
                    a.setOperacao(dt.getString(9));
                    a.setCod_dravavel(dt.getString(17));
                    a.setNome_usuario(dt.getString(15));
                    a.setNome_disp(dt.getString(16));
                    a.setVeiculoApoioId(dt.getString(19));


                    // ifnull turns a missing hour meter reading into a single space so the column
                    // is never NULL. Both readings are read with getDouble and passed to
                    // Equipamentos as numbers.
                    Cursor dt_equips = conexao.ExecuteSql(context, "bd_dravavel","select cod_equipamento, cod_implemento, ifnull(horimetro_inicial,' ') as horimetro_inicial, ifnull(horimetro_final,' ') as horimetro_final from  t_veiculo_apoio_equipamentos where id_veiculo_apoio = " + dt.getString(0));
                    if (dt_equips.getCount() > 0) {
                        ArrayList<Equipamentos> equipamentos  = new ArrayList<>();
                        dt_equips.moveToFirst();
                        do {
                            Equipamentos equipamento = new Equipamentos(dt_equips.getString(0),
                                    dt_equips.getString(1),dt_equips.getDouble(2), dt_equips.getDouble(3));
                            equipamentos.add(equipamento);
                        } while (dt_equips.moveToNext());
                        a.setEquipamentos(equipamentos);
                    }
                    // Each child cursor is closed before the next parent row is read, so only the
                    // parent cursor stays open across iterations.
                    dt_equips.close();

                    // Hours here stay as text, so a missing start or end time reaches
                    // Colaboradores and the JSON as a single space rather than null.
                    Cursor dt_colaboradores = conexao.ExecuteSql(context, "bd_dravavel"," select  cod_colaborador, ifnull(hora_inicial,' ') as hora_inicial, ifnull(hora_final,' ') as hora_final from t_veiculo_apoio_colaboradores where id_veiculo_apoio = " + dt.getString(0));
                    if (dt_colaboradores.getCount() > 0) {
                        ArrayList<Colaboradores> colaboradores  = new ArrayList<>();
                        dt_colaboradores.moveToFirst();
                        do {
                            Colaboradores colaborador = new Colaboradores(dt_colaboradores.getString(0),dt_colaboradores.getString(1), dt_colaboradores.getString(2));
                            colaboradores.add(colaborador);
                        } while (dt_colaboradores.moveToNext());
                        a.setColaboradores(colaboradores);
                    }
                    dt_colaboradores.close();

                    Gson g = new Gson();
                    // The payload key is column 19, the same value stored in veiculoApoioId.
                    json.add(new ApontamentoJson(dt.getString(19), g.toJson(a)));

                }while (dt.moveToNext());
            }
        } catch (Exception e) {
            // An exception in any row or child query discards every payload built so far and
            // returns an empty list, and the exception message is written to the log.
            json = new ArrayList<>();
            Logger.Write("Apt. Veiculo apoio: " + e.getMessage());
        }
        return json;
    }

    public String getVeiculoApoioId() {
        return veiculoApoioId;
    }

    public void setVeiculoApoioId(String veiculoApoioId) {
        this.veiculoApoioId = veiculoApoioId;
    }
}
