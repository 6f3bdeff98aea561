/*
 * Stores and reads back meal registrations in the local bd_dravavel SQLite database: each one is a
 * header row in t_registro_refeicoes with child rows in t_registro_refeicoes_item. Salvar inserts
 * the header, looks up its _id and links each item in lRefeicoes to it. GetAllRegistroRefeicao
 * rebuilds every header not marked as exported, together with its items. GetAll serializes those
 * objects to JSON and pairs each one with its registro_refeicoes_id in an ApontamentoJson.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.RegistroRefeicao

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import br.Dravavel.B1Agri.Helpers.Configuracoes.DispositivoBluetooth
import br.Dravavel.B1Agri.Helpers.Utils.Logger
import br.Dravavel.B1Agri.Helpers.Utils.Utils
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.IApontamento
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ApontamentoJson
import br.Dravavel.B1Agri.Model.Identity.User

import com.google.gson.Gson
import com.google.gson.GsonBuilder

class RegistroRefeicao : IApontamento {
    var RegistroRefeicoesID: String? = null
    var CodeFazenda: String? = null
    var Data: String? = null
    var Exportado: String? = null
    var DataExportacao: String? = null
    var nome_usuario: String? = null
    var nome_disp: String? = null
    var lRefeicoes: MutableList<RegistrosRefeicoesItens>? = null

    /**
     * Delegates the read to GetAllRegistroRefeicao, so ctx must not be null. When that read fails
     * it yields an empty or partial list, and the JSON list returned here is just as short.
     */
    override fun GetAll(ctx: Context?): ArrayList<ApontamentoJson> {
        val jsonConfigs = ArrayList<ApontamentoJson>()
        val gson: Gson = GsonBuilder().setDateFormat("dd/MM/yyyy hh:mm").create()

        val registrosRefeicoes = this.GetAllRegistroRefeicao(ctx!!)

        for (registrosRefeicoes in registrosRefeicoes) {
            var json2 = gson.toJson(registrosRefeicoes)
            var apontamentoJson = ApontamentoJson(registrosRefeicoes.RegistroRefeicoesID, json2);
            jsonConfigs.add(apontamentoJson);
        }

        return jsonConfigs;
    }

    /**
     * Returns the _id of the new header row. The item rows point to this _id, not to the
     * time-based registro_refeicoes_id.
     */
    fun Salvar(context: Context): Int {
        var val_id: Int = 0

        var content_val = ContentValues()

        content_val.put("registro_refeicoes_id", Utils.DateTimeNow())
        content_val.put("codigo_fazenda", this.CodeFazenda)
        content_val.put("data", this.Data)
        content_val.put("nome_disp", DispositivoBluetooth.GetName(context))
        content_val.put("nome_usuario", User.Usuario)
        // New records start with exportado 'N' and data_exportacao 0, so GetAllRegistroRefeicao
        // picks them up, since it reads every row whose exportado is not 'S'.
        content_val.put("exportado", "N")
        content_val.put("data_inclusao", Utils.DataInclusao())
        content_val.put("data_exportacao", 0)

        var db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)

        db.insert("t_registro_refeicoes", null, content_val)

        // The newly inserted header is taken to be the row with the highest _id, read right after
        // the insert on the same connection.
        val sql = String.format("Select _id from %s order by 1 desc limit 1", "t_registro_refeicoes")
        val cur: Cursor = db.rawQuery(sql, null)

        cur.moveToFirst()

        val_id = cur.getInt(0)

        // Registros de Itens

        if (lRefeicoes != null) {
            for (lrefeicoes in this.lRefeicoes!!) {
                val content_val = ContentValues();

                content_val.put("codigo_refeitorio", lrefeicoes.CodigoRefeitorio)
                content_val.put("tipo_refeicao", lrefeicoes.TipoRefeicao)
                content_val.put("quantidade", lrefeicoes.Quantidade)
                content_val.put("registro_refeicoes_id", val_id)

                db.insert("t_registro_refeicoes_item", null, content_val)
            }
        }

        // The cursor stays open during the item inserts, and it is closed together with the
        // connection only after them.
        cur.close()
        db.close()

        return val_id

    }

    fun GetAllRegistroRefeicao(context: Context): ArrayList<RegistroRefeicao> {
        var registros = ArrayList<RegistroRefeicao>()

        var dbRef: SQLiteDatabase? = null

        // Qualquer outro erro devolve a lista montada até o momento
        try {
            // An Exception here is logged and returns an empty list, which discards rows already
            // read. The finally block closes the connection in either case.
            try {
                // Cria conexão com Banco.

                var db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)
                dbRef = db

                var cursor: Cursor? = null

                // Montar SQL

                var sql = ("Select " +
                        " _id, "+
                        " registro_refeicoes_id, " +
                        " codigo_fazenda, " +
                        " data, " +
                        " exportado , " +
                        " data_exportacao , " +
                        " data_inclusao , " +
                        " nome_usuario , " +
                        " nome_disp  " +
                        " FROM t_registro_refeicoes" +
                        " WHERE " +
                        " exportado <> 'S'")

                cursor = db.rawQuery(sql, null)

                // When there are no pending rows, the empty list is returned.
                if ((cursor != null) && (cursor.count > 0)) {

                    cursor.moveToFirst()

                    // The loop runs once per row and advances with moveToNext near the end of each
                    // pass. For example, 3 rows give passes i = 1, 2, 3.
                    for (i in 1..cursor.count) {

                        var query = ""

                        var registro = RegistroRefeicao();

                        registro.RegistroRefeicoesID = cursor.getString(cursor.getColumnIndex("registro_refeicoes_id"))
                        registro.CodeFazenda = cursor.getString(cursor.getColumnIndex("codigo_fazenda"))
                        registro.Data = cursor.getString(cursor.getColumnIndex("data"))
                        val usr = cursor.getString(cursor.getColumnIndex("nome_usuario"))
                        registro.nome_usuario = usr ?: ""
                        registro.Exportado = cursor.getString(cursor.getColumnIndex("exportado"))
                        registro.DataExportacao = cursor.getString(cursor.getColumnIndex("data_exportacao"))
                        var disp = cursor.getString(cursor.getColumnIndex("nome_disp"))
                        registro.nome_disp = disp ?: ""


                        // Items are matched on the header's _id (column 0), which is the value
                        // Salvar stored in the item table's registro_refeicoes_id. They are not
                        // matched on the header's text registro_refeicoes_id.
                        query = ("Select   " +
                                " codigo_refeitorio , " +
                                "quantidade  , " +
                                "tipo_refeicao , " +
                                "registro_refeicoes_id " +
                                "FROM t_registro_refeicoes_item " +
                                "WHERE registro_refeicoes_id = " + cursor.getInt(0))

                        var cursorItems = db.rawQuery(query, null)

                        if ((cursorItems != null) && (cursorItems.count > 0)) {

                            cursorItems.moveToFirst()

                            // lRefeicoes stays null for a header without items, a case Salvar also
                            // accepts.
                            registro.lRefeicoes = ArrayList<RegistrosRefeicoesItens>()

                            for (j in 1..cursorItems.count) {
                                // The description argument is filled from the codigo_refeitorio
                                // column, so both fields hold the canteen code.
                                registro.lRefeicoes!!.add(RegistrosRefeicoesItens(cursorItems.getString(cursorItems.getColumnIndex("codigo_refeitorio")), cursorItems.getString(cursorItems.getColumnIndex("codigo_refeitorio")), cursorItems.getString(cursorItems.getColumnIndex("tipo_refeicao")), cursorItems.getDouble(cursorItems.getColumnIndex("quantidade"))))
                                cursorItems.moveToNext()
                            }

                            cursorItems.close()
                        }

                        cursor.moveToNext()

                        registros.add(registro)
                    }

                    // The cursor is closed here only when it had rows.
                    cursor.close()
                }

                return registros

            } catch (ex: Exception) {

                Logger.Write("Falha ao buscar Registro de Refeicoes " + ex.message)

                return ArrayList<RegistroRefeicao>()
            } finally {
                dbRef?.close()
            }
        } catch (ex: Throwable) {
            return registros
        }
    }
}
