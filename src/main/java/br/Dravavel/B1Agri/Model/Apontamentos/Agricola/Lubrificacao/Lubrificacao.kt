/*
 * Saves a lubrication record to the local SQLite database bd_dravavel and reads back the records
 * not yet exported. Salvar inserts the header row into t_lubrificacao, then looks up that row's
 * _id and writes each item to t_lubrificacao_itens under it. GetAllLubrificacao selects headers
 * whose exportado is not 'S' and rebuilds each object with its items through the same _id link.
 * GetAll then wraps each record as an ApontamentoJson holding its Gson text. Items point at the
 * header's integer _id, while the separate lubrificacao_id column holds the timestamp text that
 * becomes LubrificacaoId.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Lubrificacao

import android.content.ContentValues
import android.content.Context

import br.Dravavel.B1Agri.Helpers.Configuracoes.DispositivoBluetooth
import br.Dravavel.B1Agri.Helpers.Utils.Logger
import br.Dravavel.B1Agri.Helpers.Utils.Utils
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.IApontamento
import br.Dravavel.B1Agri.Model.Cadastros.Equipamento
import br.Dravavel.B1Agri.Model.Cadastros.Fazenda
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ApontamentoJson
import br.Dravavel.B1Agri.Model.Identity.User

import com.google.gson.GsonBuilder

import java.util.ArrayList
import java.util.Calendar

/**
 * A lubrication record (apontamento) with its consumed items, stored in t_lubrificacao and
 * t_lubrificacao_itens of bd_dravavel and exported through GetAll.
 */
class Lubrificacao : IApontamento {
    /**
     * Filled from the lubrificacao_id column on read and used by GetAll as the record's key;
     * Salvar ignores it and stores Utils.DateTimeNow() there instead.
     */
    var LubrificacaoId: String? = null
    var Fazenda: Fazenda? = null
    var Equipamento: Equipamento? = null
    var OsInterna: String? = null
    var Operador: String? = null
    var SistemaVeicular: String? = null
    var OperacaoManutencao: String? = null
    var Responsavel: String? = null
    /**
     * Date and time are kept apart: Salvar writes them to the data and hora columns through
     * Utils.DataToString and Utils.HoraToString, and reading parses each back with the matching
     * Utils function.
     */
    var Data: Calendar? = null
    var Hora: Calendar? = null
    var Horimetro: Double? = null
    /**
     * These check flags and the alert flag below are stored and read as plain integers, with no
     * range checks here.
     */
    var VerifNivelAgua: Int? = null
    var VerifNivelOleo: Int? = null
    var Vazamentos: Int? = null
    var Ruidos: Int? = null
    var GerarAlertaEquipManutencao: Int? = null
    /**
     * GetAllLubrificacao leaves this null when a record has no items, but Salvar needs it
     * non-null.
     */
    var LubrificacaoItens: ArrayList<LubrificacaoItens>? = null
    var Exportado: String? = null
    /**
     * On read, null values become empty strings; Salvar ignores both fields and writes the
     * Bluetooth device name and User.Usuario instead.
     */
    var nome_disp: String? = null
    var nome_usuario: String? = null

    /**
     * Inserts this record and its items as new rows and never updates existing ones. Equipamento,
     * Fazenda and LubrificacaoItens must be non-null or the !! operators throw. An empty item list
     * still saves the header.
     */
    fun Salvar(context: Context) {
        var contentValues = ContentValues()
        contentValues.put("cod_equipamento", this.Equipamento!!.Codigo)
        contentValues.put("cod_fazenda", this.Fazenda!!.Codigo)
        contentValues.put("os_interna", this.OsInterna)
        contentValues.put("cod_operador", this.Operador)
        contentValues.put("cod_sistema_veicular", this.SistemaVeicular)
        contentValues.put("cod_operacao_manutencao", this.OperacaoManutencao)
        contentValues.put("cod_responsavel", this.Responsavel)
        contentValues.put("data", Utils.DataToString(this.Data))
        contentValues.put("hora", Utils.HoraToString(this.Hora))
        contentValues.put("horimetro",this.Horimetro)
        contentValues.put("verificacao_agua",this.VerifNivelAgua)
        contentValues.put("verificacao_oleo",this.VerifNivelOleo)
        contentValues.put("vazamentos",this.Vazamentos)
        contentValues.put("ruidos",this.Ruidos)
        contentValues.put("alerta_equipe_manutencao",this.GerarAlertaEquipManutencao)
        // The stored record id is the current date-time text, not the row's _id.
        contentValues.put("lubrificacao_id", Utils.DateTimeNow()) //now
        contentValues.put("nome_disp", DispositivoBluetooth.GetName(context))
        contentValues.put("nome_usuario", User.Usuario)
        // New rows start as not exported, so GetAllLubrificacao returns them until something marks
        // them 'S'.
        contentValues.put("exportado", "N")
        contentValues.put("data_inclusao", Utils.DataInclusao())
        contentValues.put("data_exportacao", 0)

        var db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)
        db.insert("t_lubrificacao", null, contentValues)
        // _id of the row just inserted, used to link the items
        var query: String = String.format("Select _id from %s order by 1 desc limit 1","t_lubrificacao")
        var c = db.rawQuery(query, null)
        c.moveToFirst()
        // Column 0 is _id, and the highest _id is taken as the header just inserted, so this
        // relies on that insert being the latest row in the table.
        val nFechamentoId = c.getInt(0)
        LubrificacaoItens!!.forEach {
            contentValues = ContentValues()
            contentValues.put("cod_item", it.Code)
            contentValues.put("descricao_item", it.DescricaoItem)
            contentValues.put("tipo_manutencao", it.TipoManutencao)
            contentValues.put("quantidade", it.Quantidade)
            contentValues.put("deposito", it.Deposito)
            // Items are linked by the header's integer _id, the same key GetAllLubrificacao uses
            // in its item query.
            contentValues.put("lubrificacao_id", nFechamentoId)
            db.insert("t_lubrificacao_itens", null, contentValues)
        }

        c.close()
    }

    /**
     * Serialises every pending record from GetAllLubrificacao; when that read fails it returns an
     * empty list, so this returns an empty list too.
     */
    override fun GetAll(ctx: Context): ArrayList<ApontamentoJson> {
        val list = ArrayList<ApontamentoJson>()
        val builder = GsonBuilder().setDateFormat("dd/MM/yyyy hh:mm")
        val gson = builder.create()

        GetAllLubrificacao(ctx).forEach {
            list.add(ApontamentoJson(it.LubrificacaoId, gson.toJson(it)))
        }
        return list
    }

    /**
     * Builds one object per t_lubrificacao row whose exportado is not 'S'. In SQL a NULL exportado
     * also fails this test, so such rows are skipped. Any exception is logged and yields an empty
     * list, dropping the records already built.
     */
    fun GetAllLubrificacao(ctx: Context): ArrayList<Lubrificacao> {
        val list = ArrayList<Lubrificacao>()
        try {
            val db = ctx.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)
            var query =
                "Select  _id,  lubrificacao_id,  cod_fazenda,  cod_equipamento,  os_interna,  cod_operador,  cod_sistema_veicular ,  cod_operacao_manutencao ,  cod_responsavel ,  data ,  hora ,  horimetro , verificacao_agua,verificacao_oleo,vazamentos,ruidos,alerta_equipe_manutencao, exportado ,  data_exportacao ,  data_inclusao ,  nome_usuario ,  nome_disp   FROM t_lubrificacao WHERE  exportado <> 'S'"
            val c = db.rawQuery(query, null)
            if (c != null && c.count > 0) {
                c.moveToFirst()
                // The loop runs count times and calls moveToNext after each row, so every row is
                // visited once.
                for (i in 1..c.count) {
                    val lubrificacao = Lubrificacao()
                    lubrificacao.LubrificacaoId = c.getString(c.getColumnIndex("lubrificacao_id"))
                    // Fazenda and Equipamento are rebuilt from their stored codes through their
                    // own Get lookups.
                    lubrificacao.Fazenda = Fazenda(ctx).Get(c.getString(c.getColumnIndex("cod_fazenda")))
                    lubrificacao.Equipamento = Equipamento(ctx).Get(c.getString(c.getColumnIndex("cod_equipamento")))
                    lubrificacao.OsInterna = c.getString(c.getColumnIndex("os_interna"))
                    lubrificacao.Operador = c.getString(c.getColumnIndex("cod_operador"))
                    lubrificacao.SistemaVeicular = c.getString(c.getColumnIndex("cod_sistema_veicular"))
                    lubrificacao.OperacaoManutencao = c.getString(c.getColumnIndex("cod_operacao_manutencao"))
                    lubrificacao.Responsavel = c.getString(c.getColumnIndex("cod_responsavel"))
                    lubrificacao.Data = Utils.DataStringToCalendar(c.getString(c.getColumnIndex("data")))
                    lubrificacao.Hora = Utils.HoraStringToCalendar(c.getString(c.getColumnIndex("hora")))
                    lubrificacao.Horimetro = c.getDouble(c.getColumnIndex("horimetro"))
                    lubrificacao.VerifNivelAgua = c.getInt(c.getColumnIndex("verificacao_agua"))
                    lubrificacao.VerifNivelOleo = c.getInt(c.getColumnIndex("verificacao_oleo"))
                    lubrificacao.Vazamentos = c.getInt(c.getColumnIndex("vazamentos"))
                    lubrificacao.Ruidos = c.getInt(c.getColumnIndex("ruidos"))
                    lubrificacao.GerarAlertaEquipManutencao = c.getInt(c.getColumnIndex("alerta_equipe_manutencao"))
                    lubrificacao.nome_disp = c.getString(c.getColumnIndex("nome_disp")) ?: ""
                    lubrificacao.nome_usuario = c.getString(c.getColumnIndex("nome_usuario")) ?: ""


                    // c.getInt(0) is the header's _id, the value Salvar stored in the items'
                    // lubrificacao_id.
                    query =
                        "Select    lubrificacao_id , cod_item  , descricao_item , tipo_manutencao , deposito , quantidade FROM t_lubrificacao_itens WHERE lubrificacao_id = ${c.getInt(
                            0
                        )}"
                    val cLIt = db.rawQuery(query, null)
                    if (cLIt != null && cLIt.count > 0) {
                        cLIt.moveToFirst()
                        lubrificacao.LubrificacaoItens = ArrayList<LubrificacaoItens>()
                        for (item in 1..cLIt.count) {
                            // Every item column, quantidade included, is read with getString to
                            // fill the String fields.
                            lubrificacao.LubrificacaoItens!!.add(
                                LubrificacaoItens(
                                    cLIt.getString(cLIt.getColumnIndex("cod_item")),
                                    cLIt.getString(cLIt.getColumnIndex("descricao_item")),
                                    cLIt.getString(cLIt.getColumnIndex("tipo_manutencao")),
                                    cLIt.getString(cLIt.getColumnIndex("quantidade")),
                                    cLIt.getString(cLIt.getColumnIndex("deposito"))
                                )
                            )
                            cLIt.moveToNext()

                        }
                        cLIt.close()
                    }
                    c.moveToNext()
                    list.add(lubrificacao)
                }
                c.close()
            }
        } catch (ex: Exception) {
            Logger.Write("Falhao ao buscar Apt. de Lubrificação")
            return ArrayList<Lubrificacao>()
        }
        return list
    }
}
