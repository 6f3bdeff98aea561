/*
 * Turns every stored fuelling record into an ApontamentoJson entry. GetAll reads the rows
 * Conexao.selecionarApontamentos returns for Abastecimento.TABELA and copies chosen columns by
 * position into a new ApontamentoAbastecimento per row. It then serializes that object with Gson
 * and pairs the JSON with the row's column 30 value. The class is thus both the IApontamento
 * loader and the payload shape, so its private field names become the JSON keys.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Abastecimentos;

import android.content.Context;
import android.database.Cursor;

import br.Dravavel.B1Agri.Model.Apontamentos.Utils.IApontamento;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ApontamentoJson;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ApontamentoAbastecimento implements IApontamento {
    /**
     * Gson writes each non-null field under its own name, so renaming a field changes its payload
     * key; under Gson's default settings, fields left null, such as method and url, are omitted.
     */
    private String method, fazenda, data, hora, equipamento, horimetro, operacao, setor, talhao, operador, combustivel, ponto, contador_inicial, contador_final, litros,
            nome_usuario, nome_disp, codigoApontamento, cod_dravavel, responsavel, os_interna, abastecimentoId, periodo_producao;
    /**
     * Filled from integer columns, where 0 becomes false and any other value true.
     */
    private boolean calibragem_pneu, reaperto_rodas, verificacao_agua, verificacao_oleo, vazamentos, ruidos, alerta_equipe_manutencao;
    private String url;

    @Override
    public ArrayList<ApontamentoJson> GetAll(Context c) {
        ApontamentoJson apontamentoJson;
        ArrayList<ApontamentoJson> lista = new ArrayList<>();
        Conexao conexao = new Conexao();
        ApontamentoAbastecimento abastecimento;
        // Values are read by column index, so the selection must keep its column order; indexes 2,
        // 6, 9, 11, 13, 15, 17, 19 and 23 to 26 are not read.
        Cursor registros = conexao.selecionarApontamentos(c, Abastecimento.TABELA);

        // An empty result skips the loop and returns an empty list.
        if(registros.getCount() > 0) {
            // Starts on the first row and advances once per iteration, so exactly getCount rows
            // are visited.
            registros.moveToFirst();
            for (int i = 0; i < registros.getCount(); i++) {
                abastecimento = new ApontamentoAbastecimento();
                abastecimento.setCodigoApontamento(registros.getString(0));
                abastecimento.setFazenda(registros.getString(1));
                abastecimento.setData(registros.getString(3));
                abastecimento.setHora(registros.getString(4));
                abastecimento.setEquipamento(registros.getString(5));
                abastecimento.setHorimetro(registros.getString(7));
                abastecimento.setOperacao(registros.getString(8));
                abastecimento.setSetor(registros.getString(10));
                abastecimento.setTalhao(registros.getString(12));
                abastecimento.setOperador(registros.getString(14));
                abastecimento.setCombustivel(registros.getString(16));
                abastecimento.setPonto(registros.getString(18));

                abastecimento.setContador_inicial(registros.getString(20));
                abastecimento.setContador_final(registros.getString(21));
                abastecimento.setLitros(registros.getString(22));

                abastecimento.setNome_usuario(registros.getString(27));
                abastecimento.setNome_disp(registros.getString(28));
                abastecimento.setCod_dravavel(registros.getString(29));
                abastecimento.setAbastecimentoId(registros.getString(30));
                // A stored 1 in column 31 sets calibragem_pneu to true; a 0 sets it to false.
                abastecimento.setCalibragem_pneu(registros.getInt(31) != 0);
                abastecimento.setReaperto_rodas(registros.getInt(32) != 0);
                abastecimento.setVerificacao_agua(registros.getInt(33) != 0);
                abastecimento.setVerificacao_oleo(registros.getInt(34) != 0);
                abastecimento.setVazamentos(registros.getInt(35) != 0);
                abastecimento.setRuidos(registros.getInt(36) != 0);
                abastecimento.setAlerta_equipe_manutencao(registros.getInt(37) != 0);
                abastecimento.setOs_interna(registros.getString(38));
                abastecimento.setResponsavel(registros.getString(39));
                abastecimento.setPeriodo_producao(registros.getString(40));

                // Column 30 is used twice: as abastecimentoId inside the JSON and as the first
                // argument beside it.
                apontamentoJson = new ApontamentoJson(registros.getString(30),new Gson().toJson(abastecimento));
                lista.add(apontamentoJson);
                registros.moveToNext();
            }
        }
        return lista;
    }

    /**
     * GetAll fills instances through these setters, while Gson serialization reads the fields
     * directly and bypasses the accessors.
     */
    public String getPeriodo_producao() {
        return periodo_producao;
    }

    public void setPeriodo_producao(String periodo_producao) {
        this.periodo_producao = periodo_producao;
    }

    /**
     * GetAll never sets method, so it stays null in each serialized row.
     */
    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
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

    public String getEquipamento() {
        return equipamento;
    }

    public void setEquipamento(String equipamento) {
        this.equipamento = equipamento;
    }

    public String getHorimetro() {
        return horimetro;
    }

    public void setHorimetro(String horimetro) {
        this.horimetro = horimetro;
    }

    public String getOperacao() {
        return operacao;
    }

    public void setOperacao(String operacao) {
        this.operacao = operacao;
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

    public String getOperador() {
        return operador;
    }

    public void setOperador(String operador) {
        this.operador = operador;
    }

    public String getCombustivel() {
        return combustivel;
    }

    public void setCombustivel(String combustivel) {
        this.combustivel = combustivel;
    }

    public String getPonto() {
        return ponto;
    }

    public void setPonto(String ponto) {
        this.ponto = ponto;
    }

    public String getContador_inicial() {
        return contador_inicial;
    }

    public void setContador_inicial(String contador_inicial) {
        this.contador_inicial = contador_inicial;
    }

    public String getContador_final() {
        return contador_final;
    }

    public void setContador_final(String contador_final) {
        this.contador_final = contador_final;
    }

    public String getLitros() {
        return litros;
    }

    public void setLitros(String litros) {
        this.litros = litros;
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

    public String getAbastecimentoId() {
        return abastecimentoId;
    }

    public void setAbastecimentoId(String abastecimentoId) {
        this.abastecimentoId = abastecimentoId;
    }

    public boolean isCalibragem_pneu() {
        return calibragem_pneu;
    }

    public void setCalibragem_pneu(boolean calibragem_pneu) {
        this.calibragem_pneu = calibragem_pneu;
    }

    public boolean isReaperto_rodas() {
        return reaperto_rodas;
    }

    public void setReaperto_rodas(boolean reaperto_rodas) {
        this.reaperto_rodas = reaperto_rodas;
    }

    public boolean isVerificacao_agua() {
        return verificacao_agua;
    }

    public void setVerificacao_agua(boolean verificacao_agua) {
        this.verificacao_agua = verificacao_agua;
    }

    public boolean isVerificacao_oleo() {
        return verificacao_oleo;
    }

    public void setVerificacao_oleo(boolean verificacao_oleo) {
        this.verificacao_oleo = verificacao_oleo;
    }

    public boolean isVazamentos() {
        return vazamentos;
    }

    public void setVazamentos(boolean vazamentos) {
        this.vazamentos = vazamentos;
    }

    public boolean isRuidos() {
        return ruidos;
    }

    public void setRuidos(boolean ruidos) {
        this.ruidos = ruidos;
    }

    public boolean isAlerta_equipe_manutencao() {
        return alerta_equipe_manutencao;
    }

    public void setAlerta_equipe_manutencao(boolean alerta_equipe_manutencao) {
        this.alerta_equipe_manutencao = alerta_equipe_manutencao;
    }

    public String getOs_interna() {
        return os_interna;
    }

    public void setOs_interna(String os_interna) {
        this.os_interna = os_interna;
    }

    public String getResponsavel() {
        return responsavel;
    }

    public void setResponsavel(String responsavel) {
        this.responsavel = responsavel;
    }
}
