/*
 * Reads every unexported rancher row from the local bd_dravavel database and turns each one into a
 * JSON record for upload. GetAll runs one query and copies each cursor row into a fresh instance
 * through the setters. It then serializes that instance with Gson and pairs the JSON with the
 * row's cadastro_pecuarista_id. The object itself only carries data: its fields define the JSON
 * schema, and several of them are named differently from the columns they come from. GetAll never
 * changes exportado, so calling it twice returns the same rows again.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.Pecuaristas;

import android.content.Context;
import android.database.Cursor;

import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.IApontamento;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ApontamentoJson;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * A rancher registration (row of t_pecuarista) as it is sent to the server and written to the
 * export file. Gson serializes the fields by their Java names, so renaming a field changes the JSON.
 */
public class ApontamentoPecuarista implements IApontamento {
    /**
     * Built in GetAll from _id and data_inclusao, not read from a column of its own.
     */
    private String codigoApontamento;
    /**
     * Filled from column nome.
     */
    private String nome_pecuarista;
    private String tipo;
    /**
     * Copied as stored; GetAll neither formats nor validates it.
     */
    private String cpf_cnpj;
    private String rg;
    private String inscricao_estadual;
    /**
     * Filled from column tel_pecuarista.
     */
    private String telefone_fixo;
    private String celular;
    private String email;
    private String estado_civil;
    /**
     * Copied as the column's text, with no date parsing or reformatting.
     */
    private String data_nasc;
    private String profissao;
    private String codigo_banco;
    private String banco;
    private String agencia;
    private String conta_corrente;
    /**
     * Filled from column vend_encarregado.
     */
    private String vendedor;
    /**
     * Filled from column tel_vendedor.
     */
    private String telefone_vendedor;
    private String ender_cobranca;
    private String nome_fazenda;
    private String ender_fazenda;
    /**
     * Filled from column cod_categoria.
     */
    private String codigo_categoria;
    /**
     * Filled from column cod_qualidade.
     */
    private String codigo_qualidade;
    /**
     * The only numeric field: it is read with getDouble and serialized as a JSON number, while
     * every other value is read with getString and serialized as a JSON string.
     */
    private double oferta;
    /**
     * Filled from column tipo_oport.
     */
    private String tipo_oportunidade;
    private String frete;
    private String roteiro;
    private String perfil;
    private String atividade;
    private String tamanho_fazenda;
    private String epoca_venda_inicial;
    private String epoca_venda_final;
    private String rebanho_efetivo;
    /**
     * nome_usuario, nome_disp and cod_dravavel keep their column names, so their JSON keys match
     * the table.
     */
    private String nome_usuario;
    private String nome_disp;
    private String cod_dravavel;

    /**
     * The registrations not exported yet, one JSON record each, keyed by cadastro_pecuarista_id
     * (the key SincronizacaoUpTask marks as exported).
     */
    @Override
    public ArrayList<ApontamentoJson> GetAll(Context context) {
        // Stays empty when no row is pending, so callers get an empty list rather than null.
        ArrayList<ApontamentoJson> lista = new ArrayList<>();

        try {
            // The query runs against bd_dravavel through Conexao; any exception it throws lands in
            // the catch below.
            Conexao conexao = new Conexao();
            // The select order is the contract for the index reads below: 0 is _id, 1 is
            // data_inclusao, 2 is cadastro_pecuarista_id, then 3 to 37 hold one column per field
            // in declaration order. Inserting or moving a column shifts every later index.
            Cursor cursor = conexao.ExecuteSql(context, "bd_dravavel", "SELECT " +
                    "p._id, p.data_inclusao, p.cadastro_pecuarista_id, " +
                    "p.nome, p.tipo, p.cpf_cnpj, p.rg, p.inscricao_estadual, p.tel_pecuarista, " +
                    "p.celular, p.email, p.estado_civil, p.data_nasc, p.profissao, p.codigo_banco, " +
                    "p.banco, p.agencia, p.conta_corrente, p.vend_encarregado, p.tel_vendedor, p.ender_cobranca, " +
                    "p.nome_fazenda, p.ender_fazenda, p.cod_categoria, p.cod_qualidade, p.oferta, p.tipo_oport, " +
                    "p.frete, p.roteiro, p.perfil, p.atividade, p.tamanho_fazenda, p.epoca_venda_inicial, " +
                    "p.epoca_venda_final, p.rebanho_efetivo, p.nome_usuario, p.nome_disp, p.cod_dravavel " +
                    " FROM t_pecuarista p " +
                    " WHERE p.exportado = 'N' ");

            // An empty result skips the loop and falls through to close.
            if (cursor.getCount() > 0) {
                // A fresh cursor sits before the first row, so this move is required before the
                // first read.
                cursor.moveToFirst();

                // Iterates by count and advances with moveToNext at the end of each pass; with 3
                // pending rows it reads positions 0, 1 and 2.
                for (int i = 0; i < cursor.getCount(); i++) {
                    // A new instance per row keeps values from one row out of the next.
                    ApontamentoPecuarista obj = new ApontamentoPecuarista();

                    // Same code as the export file: "pecuarista-<_id>-<data_inclusao>".
                    obj.setCodigoApontamento("pecuarista" + "-" + cursor.getString(0) + "-" + cursor.getString(1));
                    obj.setNome_pecuarista(cursor.getString(3));
                    obj.setTipo(cursor.getString(4));
                    obj.setCpf_cnpj(cursor.getString(5));
                    obj.setRg(cursor.getString(6));
                    obj.setInscricao_estadual(cursor.getString(7));
                    obj.setTelefone_fixo(cursor.getString(8));
                    obj.setCelular(cursor.getString(9));
                    obj.setEmail(cursor.getString(10));
                    obj.setEstado_civil(cursor.getString(11));
                    obj.setData_nasc(cursor.getString(12));
                    obj.setProfissao(cursor.getString(13));
                    obj.setCodigo_banco(cursor.getString(14));
                    obj.setBanco(cursor.getString(15));
                    obj.setAgencia(cursor.getString(16));
                    obj.setConta_corrente(cursor.getString(17));
                    obj.setVendedor(cursor.getString(18));
                    obj.setTelefone_vendedor(cursor.getString(19));
                    obj.setEnder_cobranca(cursor.getString(20));
                    obj.setNome_fazenda(cursor.getString(21));
                    obj.setEnder_fazenda(cursor.getString(22));
                    obj.setCodigo_categoria(cursor.getString(23));
                    obj.setCodigo_qualidade(cursor.getString(24));
                    obj.setOferta(cursor.getDouble(25));
                    obj.setTipo_oportunidade(cursor.getString(26));
                    obj.setFrete(cursor.getString(27));
                    obj.setRoteiro(cursor.getString(28));
                    obj.setPerfil(cursor.getString(29));
                    obj.setAtividade(cursor.getString(30));
                    obj.setTamanho_fazenda(cursor.getString(31));
                    obj.setEpoca_venda_inicial(cursor.getString(32));
                    obj.setEpoca_venda_final(cursor.getString(33));
                    obj.setRebanho_efetivo(cursor.getString(34));
                    obj.setNome_usuario(cursor.getString(35));
                    obj.setNome_disp(cursor.getString(36));
                    obj.setCod_dravavel(cursor.getString(37));

                    // Column 2 becomes the record key, separate from the codigoApontamento inside
                    // the JSON. A default Gson omits fields whose value is null, so a row with a
                    // NULL column lacks that key in its JSON.
                    lista.add(new ApontamentoJson(cursor.getString(2), new Gson().toJson(obj)));

                    // After the last row, moveToNext returns false, which the count-bound loop
                    // ignores.
                    cursor.moveToNext();
                }
            }
            // Closed once all rows are copied; the list holds only strings and needs nothing from
            // the cursor afterwards.
            cursor.close();
        } catch (Exception e) {
            // Any failure discards the rows gathered so far, so the result holds either all
            // pending rows or none.
            lista = new ArrayList<>();
            // Only the exception message is logged, never the rancher data.
            Logger.Write(e.getMessage());
        }
        return lista;
    }

    /**
     * Gson reads and writes the fields directly, so these getters and setters do not affect the
     * JSON; renaming one leaves the keys unchanged.
     */
    public String getCodigoApontamento() {
        return codigoApontamento;
    }

    public void setCodigoApontamento(String codigoApontamento) {
        this.codigoApontamento = codigoApontamento;
    }

    public String getNome_pecuarista() {
        return nome_pecuarista;
    }

    public void setNome_pecuarista(String nome_pecuarista) {
        this.nome_pecuarista = nome_pecuarista;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getCpf_cnpj() {
        return cpf_cnpj;
    }

    public void setCpf_cnpj(String cpf_cnpj) {
        this.cpf_cnpj = cpf_cnpj;
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getInscricao_estadual() {
        return inscricao_estadual;
    }

    public void setInscricao_estadual(String inscricao_estadual) {
        this.inscricao_estadual = inscricao_estadual;
    }

    public String getTelefone_fixo() {
        return telefone_fixo;
    }

    public void setTelefone_fixo(String telefone_fixo) {
        this.telefone_fixo = telefone_fixo;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEstado_civil() {
        return estado_civil;
    }

    public void setEstado_civil(String estado_civil) {
        this.estado_civil = estado_civil;
    }

    public String getData_nasc() {
        return data_nasc;
    }

    public void setData_nasc(String data_nasc) {
        this.data_nasc = data_nasc;
    }

    public String getProfissao() {
        return profissao;
    }

    public void setProfissao(String profissao) {
        this.profissao = profissao;
    }

    public String getCodigo_banco() {
        return codigo_banco;
    }

    public void setCodigo_banco(String codigo_banco) {
        this.codigo_banco = codigo_banco;
    }

    public String getBanco() {
        return banco;
    }

    public void setBanco(String banco) {
        this.banco = banco;
    }

    public String getAgencia() {
        return agencia;
    }

    public void setAgencia(String agencia) {
        this.agencia = agencia;
    }

    public String getConta_corrente() {
        return conta_corrente;
    }

    public void setConta_corrente(String conta_corrente) {
        this.conta_corrente = conta_corrente;
    }

    public String getVendedor() {
        return vendedor;
    }

    public void setVendedor(String vendedor) {
        this.vendedor = vendedor;
    }

    public String getTelefone_vendedor() {
        return telefone_vendedor;
    }

    public void setTelefone_vendedor(String telefone_vendedor) {
        this.telefone_vendedor = telefone_vendedor;
    }

    public String getEnder_cobranca() {
        return ender_cobranca;
    }

    public void setEnder_cobranca(String ender_cobranca) {
        this.ender_cobranca = ender_cobranca;
    }

    public String getNome_fazenda() {
        return nome_fazenda;
    }

    public void setNome_fazenda(String nome_fazenda) {
        this.nome_fazenda = nome_fazenda;
    }

    public String getEnder_fazenda() {
        return ender_fazenda;
    }

    public void setEnder_fazenda(String ender_fazenda) {
        this.ender_fazenda = ender_fazenda;
    }

    public String getCodigo_categoria() {
        return codigo_categoria;
    }

    public void setCodigo_categoria(String codigo_categoria) {
        this.codigo_categoria = codigo_categoria;
    }

    public String getCodigo_qualidade() {
        return codigo_qualidade;
    }

    public void setCodigo_qualidade(String codigo_qualidade) {
        this.codigo_qualidade = codigo_qualidade;
    }

    public double getOferta() {
        return oferta;
    }

    /**
     * Because oferta is a primitive, it is never null and so always appears in the JSON, unlike
     * the string fields.
     */
    public void setOferta(double oferta) {
        this.oferta = oferta;
    }

    public String getTipo_oportunidade() {
        return tipo_oportunidade;
    }

    public void setTipo_oportunidade(String tipo_oportunidade) {
        this.tipo_oportunidade = tipo_oportunidade;
    }

    public String getFrete() {
        return frete;
    }

    public void setFrete(String frete) {
        this.frete = frete;
    }

    public String getRoteiro() {
        return roteiro;
    }

    public void setRoteiro(String roteiro) {
        this.roteiro = roteiro;
    }

    public String getPerfil() {
        return perfil;
    }

    public void setPerfil(String perfil) {
        this.perfil = perfil;
    }

    public String getAtividade() {
        return atividade;
    }

    public void setAtividade(String atividade) {
        this.atividade = atividade;
    }

    public String getTamanho_fazenda() {
        return tamanho_fazenda;
    }

    public void setTamanho_fazenda(String tamanho_fazenda) {
        this.tamanho_fazenda = tamanho_fazenda;
    }

    public String getEpoca_venda_inicial() {
        return epoca_venda_inicial;
    }

    public void setEpoca_venda_inicial(String epoca_venda_inicial) {
        this.epoca_venda_inicial = epoca_venda_inicial;
    }

    public String getEpoca_venda_final() {
        return epoca_venda_final;
    }

    public void setEpoca_venda_final(String epoca_venda_final) {
        this.epoca_venda_final = epoca_venda_final;
    }

    public String getRebanho_efetivo() {
        return rebanho_efetivo;
    }

    public void setRebanho_efetivo(String rebanho_efetivo) {
        this.rebanho_efetivo = rebanho_efetivo;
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
}
