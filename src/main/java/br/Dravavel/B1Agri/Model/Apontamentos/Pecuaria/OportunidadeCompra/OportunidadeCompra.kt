/*
 * Stores and reloads purchase-opportunity records in the local SQLite database bd_dravavel, each
 * with a list of animal category lines. Salvar writes one header row into t_oportuniade_compra and
 * takes the highest _id as the new row's key. It then writes each category line into
 * t_oportuniade_compra_categorias, pointing at that key. GetAllOportunidadesCompras reads back
 * every header not marked exported, fetching its category lines by that integer _id. GetAll wraps
 * each result as JSON for synchronisation. The exportado flag is set to N on insert and is the
 * only filter used when reading.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.OportunidadeCompra

import android.content.ContentValues
import android.content.Context
import android.database.Cursor

import br.Dravavel.B1Agri.Helpers.Configuracoes.DispositivoBluetooth
import br.Dravavel.B1Agri.Helpers.Utils.Logger
import br.Dravavel.B1Agri.Helpers.Utils.Utils
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.IApontamento
import br.Dravavel.B1Agri.Model.Cadastros.CategoriaAnimal
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ApontamentoJson
import br.Dravavel.B1Agri.Model.Identity.User

import com.google.gson.GsonBuilder

/**
 * Fields match the header table's columns one for one, with two exceptions: lCategorias maps to
 * the child table, and OportunidadeCompraID is ignored by Salvar on write but used by GetAll as
 * the record key.
 */
class OportunidadeCompra(
    var OportunidadeCompraID: String,       var CodigoFazenda: String,
    var CodigoEmpresaCompradora: String,    var EnderecoDestino: String,
    var CodigoParceiroNegocio: String,      var NomeParceiroNegocio: String,
    var CodigoRota: String,                 var DescricaoRota: String,
    var DistanciaKm: Double,                var CodigoFilialDestino: String,
    var CodigoComprador: String,            var CodigoFormaPagamento: String,
    var CodigoCondicaoPagamento: String,    var Contato: String,
    var TipoOportunidade: String,           var ValorTotalCompra: Double,
    var CodigoTabelaCotacoes: String,       var DescricaoTabelaCotacoes: String,
    var CodigoCorretor: String,             var NomeCorretor: String,
    var ValorKM: Double,                    var TalaoNota : String,
    var FormaContato: String,               var DataNegociacao: String,
    var ValidadeOportunidade: String,       var CondicaoPesagem: String,
    var PesagemReferencia: String,          var FretePorConta : String,
    var NegociacaoFrete: String,            var CustoComissao: Double,
    var ICMSFrete: Double,                  var ICMSCompra: Double,
    var AgendamentoPesagem : String,        var HoraPesagem: String,
    var lCategorias: ArrayList<Categoria>,
    var nome_usuario: String,               var Exportado: String,
    var nome_disp : String,                 var DataExportacao: String) : IApontamento {

    /**
     * The no-argument form gives empty strings, 0.0 amounts and an empty category list. A record
     * loaded from the database keeps these defaults for anything the reader does not set, such as
     * the category list of an opportunity with no category rows.
     */
    constructor() : this("", "", "", "", "", "",
                        "","", 0.0, "",
                        "", "", "", "",
                        "", 0.0, "", "",
                        "", "", 0.0, "",
                        "", "", "", "",
                        "", "", "",
                        0.0, 0.0, 0.0, "",
                        "", arrayListOf<Categoria>(), "",
                        "", "", "")

    /**
     * Returns the integer _id of the new header row. The same value links every category row to
     * it, so callers that need the child lines must use this number rather than
     * OportunidadeCompraID.
     */
    fun Salvar(context: Context): Int {
        var retorno = 0

        var values = ContentValues()
        // The stored oportunidade_compra_id is the current date-time from Utils, not the
        // OportunidadeCompraID property, so whatever that property held is not what the database
        // keeps.
        values.put("oportunidade_compra_id", Utils.DateTimeNow())
        values.put("codigo_fazenda", CodigoFazenda)
        values.put("codigo_empresa_compradora", CodigoEmpresaCompradora)
        values.put("endereco_destino", EnderecoDestino)
        values.put("codigo_parceiro_negocio", CodigoParceiroNegocio)
        values.put("nome_parceiro_negocio", NomeParceiroNegocio)
        values.put("codigo_rota", CodigoRota)
        values.put("descricao_rota", DescricaoRota)
        values.put("distancia_km", DistanciaKm)
        values.put("codigo_filial_destino", CodigoFilialDestino)
        values.put("codigo_comprador", CodigoComprador)
        values.put("codigo_forma_pagamento", CodigoFormaPagamento)
        values.put("codigo_condicao_pagamento", CodigoCondicaoPagamento)
        values.put("contato", Contato)
        values.put("tipo_oportunidade", TipoOportunidade)
        values.put("valor_total_compra", ValorTotalCompra)
        values.put("codigo_tabela_cotacoes", CodigoTabelaCotacoes)
        values.put("descricao_tabela_cotacoes", DescricaoTabelaCotacoes)
        values.put("codigo_corretor", CodigoCorretor)
        values.put("nome_corretor", NomeCorretor)
        values.put("valor_km", ValorKM)
        values.put("talao_Nota", TalaoNota)
        // FormaContato is stored in the column forma_contrato, and GetAllOportunidadesCompras
        // reads that same column back, so the two places must change together.
        values.put("forma_contrato", FormaContato)
        values.put("data_negociacao", DataNegociacao)
        values.put("validade_oportunidade", ValidadeOportunidade)
        values.put("condicao_pesagem", CondicaoPesagem)
        values.put("pesagem_referencia", PesagemReferencia)
        values.put("frete_por_conta", FretePorConta)
        values.put("negociacao_frete", NegociacaoFrete)
        values.put("custo_comissao", CustoComissao)
        values.put("icms_frete", ICMSFrete)
        // The column name icsm_compra is used exactly as written, both here and in the reader's
        // SELECT.
        values.put("icsm_compra", ICMSCompra)
        values.put("agendamento_pesagem", AgendamentoPesagem)
        values.put("hora_pesagem", HoraPesagem)

        // Device name, current user and inclusion date are taken at save time from the
        // environment, not from the object's nome_disp, nome_usuario or DataExportacao fields.
        values.put("nome_disp", DispositivoBluetooth.GetName(context))
        values.put("nome_usuario", User.Usuario)
        // Writing N keeps the row visible to GetAllOportunidadesCompras, which selects only rows
        // with exportado <> 'S'.
        values.put("exportado", "N")
        values.put("data_inclusao", Utils.DataInclusao())
        // Stored as the integer 0. The reader uses getString, so DataExportacao comes back as the
        // text "0" for a row that has never been exported.
        values.put("data_exportacao", 0)

        val db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)

        db.insert("t_oportuniade_compra", null, values)

        // Id of the row just inserted
        val sql = String.format("Select _id from %s order by 1 desc limit 1", "t_oportuniade_compra")

        // Ordering by the first column, _id, in descending order and keeping one row yields the
        // largest _id, which is taken as the id of the header just inserted. For example, if rows
        // 1 to 7 existed before, retorno becomes 8.
        val c = db.rawQuery(sql, null)
        c.moveToFirst()
        retorno = c.getInt(0)

        // Each category line gets oportunidade_compra_id set to retorno, the integer _id, because
        // that is the key the reader queries by. With an empty list, no child rows are written and
        // only the header exists.
        if(this.lCategorias.isNotEmpty()) {
            for (item in this.lCategorias) {
                values = ContentValues()
                values.put("codigo_categoria", item.Categoria.Codigo)
                values.put("descricao_categoria", item.Categoria.Descricao)
                values.put("rendimento_carcaca", item.RendimentoCarcaca)
                values.put("quantidade", item.Quantidade)
                values.put("valor_arroba_tabela", item.ValorArrobaTabela)
                values.put("peso_medio_arroba", item.PesoMedioArroba)
                values.put("subtotal", item.SubTotal)
                values.put("peso_kg", item.PesoKg)
                values.put("codigo_qualidade", item.Qualidade)
                values.put("valor_cotacao", item.ValorCotacao)
                values.put("valor_negociado", item.ValorNegociado)
                values.put("codigo_raca", item.CodigoRaca)
                values.put("oportunidade_compra_id", retorno)

                db.insert("t_oportuniade_compra_categorias", null, values)
            }
        }

        c.close()
        db.close()

        return retorno
    }

    /**
     * Produces one ApontamentoJson per unexported record. Each is keyed by the date-time string
     * stored at save time and carries the whole object, category list included, as Gson JSON. The
     * list is empty when nothing is pending or the read fails.
     */
    override fun GetAll(ctx: Context): ArrayList<ApontamentoJson> {
        val lay = ArrayList<ApontamentoJson>()

        val gson = GsonBuilder().setDateFormat("dd/MM/yyyy hh:mm").create()

        for (item in this.GetAllOportunidadesCompras(ctx)) {
            val newlay = ApontamentoJson(item.OportunidadeCompraID, gson.toJson(item))

            lay.add(newlay)
        }

        return lay
    }

    /**
     * Reads every header row whose exportado is not S. A NULL exportado also fails the <> test in
     * SQL, so such rows are left out. Any exception is logged and the result becomes an empty
     * list, dropping any records already read.
     */
    fun GetAllOportunidadesCompras(context: Context): ArrayList<OportunidadeCompra> {
        var lista = ArrayList<OportunidadeCompra>()

        try{
            val db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)

            var sql = "SELECT   _id,  oportunidade_compra_id,  codigo_fazenda,  codigo_empresa_compradora,  endereco_destino,  codigo_parceiro_negocio,  nome_parceiro_negocio,  codigo_rota," +
                    "  descricao_rota,  distancia_km,  codigo_filial_destino,  codigo_comprador,  codigo_forma_pagamento,  codigo_condicao_pagamento,  contato,  tipo_oportunidade," +
                    "  valor_total_compra,  codigo_tabela_cotacoes,  descricao_tabela_cotacoes,  codigo_corretor,  nome_corretor,  valor_km,  talao_Nota,  forma_contrato,  data_negociacao," +
                    "  validade_oportunidade,  condicao_pesagem,  pesagem_referencia,  frete_por_conta,  negociacao_frete,  custo_comissao,  icms_frete,  icsm_compra,  agendamento_pesagem," +
                    "  hora_pesagem,  exportado,  data_exportacao,  data_inclusao,   nome_usuario,  nome_disp " +
                    "   FROM t_oportuniade_compra WHERE  exportado <> 'S'"

            var c: Cursor? = db.rawQuery(sql, null)

            if (c != null && c.count > 0) {
                c.moveToFirst()
                // The cursor starts on the first row, and each pass reads one row and then
                // advances once. So count passes visit every row exactly once; for example, 3 rows
                // give passes 1, 2 and 3.
                for(i in 1..c.count) {
                    val oport = OportunidadeCompra()

                    // The _id column is not copied into the object. It is used only below, to
                    // fetch this header's category rows.
                    oport.OportunidadeCompraID = c.getString(c.getColumnIndex("oportunidade_compra_id"))
                    oport.CodigoParceiroNegocio = c.getString(c.getColumnIndex("codigo_parceiro_negocio"))
                    oport.NomeParceiroNegocio = c.getString(c.getColumnIndex("nome_parceiro_negocio"))
                    oport.Contato = c.getString(c.getColumnIndex("contato"))
                    oport.CodigoFazenda = c.getString(c.getColumnIndex("codigo_fazenda"))
                    oport.EnderecoDestino = c.getString(c.getColumnIndex("endereco_destino"))
                    oport.CodigoEmpresaCompradora = c.getString(c.getColumnIndex("codigo_empresa_compradora"))
                    oport.CodigoFilialDestino = c.getString(c.getColumnIndex("codigo_filial_destino"))
                    oport.CodigoRota = c.getString(c.getColumnIndex("codigo_rota"))
                    oport.DescricaoRota = c.getString(c.getColumnIndex("descricao_rota"))
                    oport.DistanciaKm = c.getDouble(c.getColumnIndex("distancia_km"))
                    oport.ValorKM = c.getDouble(c.getColumnIndex("valor_km"))
                    oport.CodigoTabelaCotacoes = c.getString(c.getColumnIndex("codigo_tabela_cotacoes"))
                    oport.DescricaoTabelaCotacoes = c.getString(c.getColumnIndex("descricao_tabela_cotacoes"))
                    oport.CodigoCondicaoPagamento = c.getString(c.getColumnIndex("codigo_condicao_pagamento"))
                    oport.CodigoFormaPagamento = c.getString(c.getColumnIndex("codigo_forma_pagamento"))
                    oport.CodigoComprador = c.getString(c.getColumnIndex("codigo_comprador"))
                    oport.TipoOportunidade = c.getString(c.getColumnIndex("tipo_oportunidade"))
                    oport.TalaoNota = c.getString(c.getColumnIndex("talao_Nota"))
                    oport.FormaContato = c.getString(c.getColumnIndex("forma_contrato"))
                    oport.DataNegociacao = c.getString(c.getColumnIndex("data_negociacao"))
                    oport.ValidadeOportunidade = c.getString(c.getColumnIndex("validade_oportunidade"))
                    oport.ValorTotalCompra = c.getDouble(c.getColumnIndex("valor_total_compra"))
                    oport.CondicaoPesagem = c.getString(c.getColumnIndex("condicao_pesagem"))
                    oport.PesagemReferencia = c.getString(c.getColumnIndex("pesagem_referencia"))
                    oport.FretePorConta = c.getString(c.getColumnIndex("frete_por_conta"))
                    oport.NegociacaoFrete = c.getString(c.getColumnIndex("negociacao_frete"))
                    oport.CodigoCorretor = c.getString(c.getColumnIndex("codigo_corretor"))
                    oport.NomeCorretor = c.getString(c.getColumnIndex("nome_corretor"))
                    oport.CustoComissao = c.getDouble(c.getColumnIndex("custo_comissao"))
                    oport.ICMSCompra = c.getDouble(c.getColumnIndex("icsm_compra"))
                    oport.ICMSFrete = c.getDouble(c.getColumnIndex("icms_frete"))
                    oport.AgendamentoPesagem = c.getString(c.getColumnIndex("agendamento_pesagem"))
                    oport.HoraPesagem = c.getString(c.getColumnIndex("hora_pesagem"))
                    // The elvis operator turns a NULL column into an empty string before it
                    // reaches the non-null property. Most other string columns are assigned
                    // without this fallback.
                    oport.nome_usuario = c.getString(c.getColumnIndex("nome_usuario")) ?: ""
                    oport.Exportado = c.getString(c.getColumnIndex("exportado"))
                    oport.DataExportacao = c.getString(c.getColumnIndex("data_exportacao"))
                    oport.nome_disp = c.getString(c.getColumnIndex("nome_disp")) ?: ""

                    // Category rows are matched by c.getInt(0), the header's _id from the first
                    // selected column. That is the value Salvar wrote into each child row's
                    // oportunidade_compra_id.
                    val sqlItens = "Select  codigo_categoria,  descricao_categoria,  rendimento_carcaca,  quantidade,  codigo_qualidade,  valor_negociado,  valor_arroba_tabela," +
                            "  peso_medio_arroba,  subtotal,  peso_kg,  valor_cotacao,  codigo_raca,  oportunidade_compra_id " +
                            "FROM t_oportuniade_compra_categorias WHERE oportunidade_compra_id = ${c.getInt(0)}"

                    val c2: Cursor? = db.rawQuery(sqlItens, null)
                    if (c2 != null && c2.count > 0) {
                        c2.moveToFirst()

                        // The list is replaced only when category rows exist. Otherwise the empty
                        // list from the no-argument constructor remains on the object.
                        oport.lCategorias = ArrayList()

                        for (j in 1..c2.count) {
                            val item = Categoria()

                            // CategoriaAnimal is rebuilt from the code and description stored with
                            // the line itself, so a category renamed after saving still shows its
                            // old description here.
                            item.Categoria = CategoriaAnimal(c2.getString(c2.getColumnIndex("codigo_categoria")),
                                                                c2.getString(c2.getColumnIndex("descricao_categoria")))

                            item.SubTotal = c2.getDouble(c2.getColumnIndex("subtotal"))
                            item.CodigoRaca = c2.getString(c2.getColumnIndex("codigo_raca"))
                            item.ValorNegociado = c2.getDouble(c2.getColumnIndex("valor_negociado"))
                            item.ValorArrobaTabela = c2.getDouble(c2.getColumnIndex("valor_arroba_tabela"))
                            // ValorCotacao is read as text, while the other amounts on the line
                            // use getDouble.
                            item.ValorCotacao = c2.getString(c2.getColumnIndex("valor_cotacao"))
                            item.RendimentoCarcaca = c2.getDouble(c2.getColumnIndex("rendimento_carcaca"))
                            item.PesoMedioArroba = c2.getDouble(c2.getColumnIndex("peso_medio_arroba"))
                            item.PesoKg = c2.getDouble(c2.getColumnIndex("peso_kg"))
                            // Quantidade is read with getInt, matching the integer value Salvar
                            // stored for it.
                            item.Quantidade = c2.getInt(c2.getColumnIndex("quantidade"))
                            item.Qualidade = c2.getString(c2.getColumnIndex("codigo_qualidade"))

                            oport.lCategorias.add(item)

                            c2.moveToNext()
                        }

                        c2.close()
                    }

                    // Advancing before the add does not affect oport, whose fields were all filled
                    // from the current row above.
                    c.moveToNext()
                    lista.add(oport)
                }

                c.close()
                db.close()
            }
        }
        catch (ex: Exception){
            // The catch covers opening the database, both queries and every column read, and the
            // exception message is written to the log.
            Logger.Write("\nFalha ao buscar Apt. de Oportunidade de Compra ${ex.message}\n")
            lista = ArrayList()
        }

        return lista
    }
}
