/*
 * Saves a workshop service order to the app's local SQLite database and reads it back, together
 * with two child lists: parts applications and mechanic time entries. Salvar inserts a header row,
 * then child rows linked to that header's integer _id. AtualizarApontamento replaces the child
 * rows of an existing order and then rewrites its closing fields. GetAllOS and GetById rebuild
 * orders from the rows, turning each stored code back into an object through the catalog classes'
 * Get lookups. GetAll uses GetAllOS to hand closed, unexported orders to sync as JSON, and every
 * method opens the database by name on its own.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.OrdemServicoOficina

import android.content.ContentValues
import android.content.Context

import br.Dravavel.B1Agri.Helpers.Configuracoes.DispositivoBluetooth
import br.Dravavel.B1Agri.Helpers.Utils.Logger
import br.Dravavel.B1Agri.Helpers.Utils.Utils
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.IApontamento
import br.Dravavel.B1Agri.Model.Cadastros.BoxOficina
import br.Dravavel.B1Agri.Model.Cadastros.ClasseManutencao
import br.Dravavel.B1Agri.Model.Cadastros.Colaborador
import br.Dravavel.B1Agri.Model.Cadastros.Equipamento
import br.Dravavel.B1Agri.Model.Cadastros.Fazenda
import br.Dravavel.B1Agri.Model.Cadastros.MotivoEntradaManutencao
import br.Dravavel.B1Agri.Model.Cadastros.OperacaoManutencao
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ApontamentoJson
import br.Dravavel.B1Agri.Model.Identity.User
import br.Dravavel.B1Agri.R

import cn.pedant.SweetAlert.SweetAlertDialog

import com.google.gson.GsonBuilder

import java.util.Calendar

/**
 * Workshop service order record. Saves to and reads from the local database "bd_dravavel", using a
 * parent table t_ordem_servico_oficina and two child tables for applications and mechanics. Closed
 * orders that are not yet exported are sent for sync through GetAll.
 */
class OrdemServicoOficina: IApontamento {

    /**
     * Holds the header row's _id as text. Only GetById fills it, and AtualizarApontamento uses it
     * to find child rows. An order to be updated should therefore come from GetById, not from
     * GetAllOS or a new instance.
     */
    var Id: String? = null
    var nome_disp: String? = null
    /**
     * Holds the header's ordem_servico_oficina_id column, which Salvar fills with
     * Utils.DateTimeNow() rather than this field. It is the key GetById searches by, the key of
     * the header UPDATEs in AtualizarApontamento, and the id paired with the JSON in GetAll.
     */
    var OrdemServicoOficinaId: String? = null
    var nome_usuario: String? = null
    var Equipamento: Equipamento? = null
    var Fazenda: Fazenda? = null
    var Motivo: MotivoEntradaManutencao? = null
    var ClasseManutencao: ClasseManutencao? = null
    var MecanicoResponsavel: Colaborador? = null
    var OperadorMaquina: Colaborador? = null
    /**
     * Dates and times are kept as separate Calendar values for the day and the hour. They are
     * written through Utils.DataToString and Utils.HoraToString, and read back through the
     * matching StringToCalendar helpers.
     */
    var DataEntrada: Calendar? = null
    var HoraEntrada: Calendar? = null
    var DataSaida: Calendar? = null
    var HoraSaida: Calendar? = null
    /**
     * Hour-meter readings at entry and exit; AtualizarApontamento rewrites only the exit reading.
     */
    var HorimetroEntrada: Double? = null
    var HorimetroSaida: Double? = null
    var SevicosExecutar: String? = null
    var BoxOficina: BoxOficina? = null
    /**
     * Salvar and AtualizarApontamento dereference both lists with !!, so callers must set them,
     * even to empty lists, before saving. The read methods leave a list null when the order has no
     * rows for it.
     */
    var Mecanicos: ArrayList<Mecanicos>? = null
    var Aplicacoes: ArrayList<Aplicacoes>? = null

    /**
     * Inserts one header row and then one row per application and per mechanic entry. Every
     * catalog reference and both lists are read with !!, so a missing one throws a
     * NullPointerException; the header may already be inserted when a child list turns out to be
     * null. The encerrar value is stored as given, and GetAllOS only returns rows where it is 'S'
     * or 'N'.
     */
    fun Salvar(context: Context, encerrar: String) {

        val values = ContentValues()
        values.put("cod_equipamento", this.Equipamento!!.Codigo)
        values.put("cod_fazenda", this.Fazenda!!.Codigo)
        values.put("cod_motivo", this.Motivo!!.Codigo)
        values.put("cod_classe_manutencao", this.ClasseManutencao!!.Codigo)
        values.put("cod_mecanico_responsavel", this.MecanicoResponsavel!!.Codigo)
        values.put("cod_operador_maquina", this.OperadorMaquina!!.Codigo)
        values.put("data_entrada", Utils.DataToString(this.DataEntrada))
        values.put("hora_entrada", Utils.HoraToString(this.HoraEntrada))
        values.put("data_saida", Utils.DataToString(this.DataSaida))
        values.put("hora_saida", Utils.HoraToString(this.HoraSaida))
        values.put("horimetro_entrada", this.HorimetroEntrada)
        values.put("horimetro_saida", this.HorimetroSaida)
        values.put("sevicos_executar", this.SevicosExecutar)
        values.put("cod_box_oficina", this.BoxOficina!!.Codigo)
        // Both the inclusion stamp and the order key are generated here at save time; this
        // instance's OrdemServicoOficinaId is left unchanged.
        values.put("data_inclusao", Utils.DataInclusao())
        values.put("ordem_servico_oficina_id", Utils.DateTimeNow())
        values.put("encerrar", encerrar)
        values.put("nome_disp", DispositivoBluetooth.GetName(context))
        values.put("nome_usuario", User.Usuario)
        // New rows start unexported ('N'), which the exportado <> 'S' filter in GetAllOS relies on
        // to pick them up.
        values.put("exportado", "N")
        values.put("data_exportacao", 0)

        val db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)

        db.insert("t_ordem_servico_oficina", null, values)

        // Treats the highest _id as the row just inserted, since the return value of insert is not
        // used. For example, if the table already tops out at 41, the new header is 42 and every
        // child row below gets 42.
        val query = String.format("Select _id from %s order by 1 desc limit 1", "t_ordem_servico_oficina")

        val cursor = db.rawQuery(query, null)

        cursor.moveToFirst()

        val ordemid = cursor.getInt(0)

        // Each application item becomes a row linked by the header's integer _id, not by the
        // DateTimeNow key; GetAllOS and GetById use the same link when they read children back.
        Aplicacoes!!.forEach {
            val values = ContentValues()
            values.put("cod_item", it.CodeItem)
            values.put("cod_sistema_veicular", it.CodeSistemaVeicular)
            values.put("data", it.DataAplicacao)
            values.put("observacoes", it.Observacao)
            values.put("quantidade", it.Quantidade)
            // Every application item must carry an OperacaoManutencao, or this line throws partway
            // through the children.
            values.put("cod_operacao_manutencao", it.OperacaoManutencao!!.Codigo)
            values.put("ordem_servico_oficina_id", ordemid)
            db.insert("t_ordem_servico_oficina_aplicacoes", null, values)
        }

        // Mechanic entries are linked to the header the same way as applications, one row per list
        // element.
        Mecanicos!!.forEach {
            val values = ContentValues()

            values.put("cod_mecanico", it.CodigoMecanico)
            values.put("cod_operacao_manutencao", it.CodigoManutencao)
            values.put("data", it.Data)
            values.put("hora_entrada", it.HoraInicio)
            values.put("hora_saida", it.HoraFim)
            values.put("ordem_servico_oficina_id", ordemid)

            db.insert("t_ordem_servico_oficina_mecanicos", null, values)
        }

        cursor.close()
    }

    /**
     * Rewrites an existing order in place. It uses two different keys: Id (the header _id) selects
     * child rows, and OrdemServicoOficinaId selects the header. Both must be set, which GetById
     * does and GetAllOS does not.
     */
    fun AtualizarApontamento(context: Context, encerrar: String) {
        
        val db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)

        // Set when either child block throws; it decides both whether the transaction commits and
        // whether the success dialog appears.
        var falhou = false
        db.beginTransaction()
        try {
            // Delete-then-reinsert. If an insert fails partway, the exception is logged and the
            // transaction is rolled back, so the deleted child rows are kept.
            db.execSQL("DELETE FROM t_ordem_servico_oficina_aplicacoes WHERE ordem_servico_oficina_id = ?", arrayOf(Id))
            
            Aplicacoes!!.forEach {
                val values = ContentValues()

                values.put("cod_item", it.CodeItem)
                values.put("cod_sistema_veicular", it.CodeSistemaVeicular)
                values.put("data", it.DataAplicacao)
                values.put("observacoes", it.Observacao)
                values.put("quantidade", it.Quantidade)
                values.put("cod_operacao_manutencao", it.OperacaoManutencao!!.Codigo)
                values.put("ordem_servico_oficina_id", Id)

                db.insert("t_ordem_servico_oficina_aplicacoes", null, values)
            }
        }catch (e: java.lang.Exception) {
            falhou = true
            Logger.Write(e.message)
        }



        // Runs even when the applications block failed; a failure in either block rolls back both.
        try {
            db.execSQL("DELETE FROM t_ordem_servico_oficina_mecanicos WHERE ordem_servico_oficina_id = ?", arrayOf(Id))

            Mecanicos!!.forEach {
                val values = ContentValues()

                values.put("cod_mecanico", it.CodigoMecanico)
                values.put("cod_operacao_manutencao", it.CodigoManutencao)
                values.put("data", it.Data)
                values.put("hora_entrada", it.HoraInicio)
                values.put("hora_saida", it.HoraFim)
                values.put("ordem_servico_oficina_id", Id)

                db.insert("t_ordem_servico_oficina_mecanicos", null, values)
            }
        }catch (e: java.lang.Exception) {
            falhou = true
            Logger.Write(e.message)
        }

        // Both blocks share one transaction, so without setTransactionSuccessful the
        // endTransaction call undoes the deletes and inserts of both lists together.
        if (!falhou)
            db.setTransactionSuccessful()
        db.endTransaction()

        // These four UPDATEs run after the transaction has ended, each as its own statement. The
        // closing flag and exit values are therefore written even when the child changes were
        // rolled back, and they run in this order.
        db.execSQL("UPDATE t_ordem_servico_oficina SET encerrar = ? WHERE ordem_servico_oficina_id = ?", arrayOf<Any?>(encerrar, this.OrdemServicoOficinaId))
        db.execSQL("UPDATE t_ordem_servico_oficina SET data_saida = ? WHERE ordem_servico_oficina_id = ?", arrayOf<Any?>(Utils.DataToString(this.DataSaida), this.OrdemServicoOficinaId))
        db.execSQL("UPDATE t_ordem_servico_oficina SET hora_saida = ? WHERE ordem_servico_oficina_id = ?", arrayOf<Any?>(Utils.HoraToString(this.HoraSaida), this.OrdemServicoOficinaId))
        db.execSQL("UPDATE t_ordem_servico_oficina SET horimetro_saida = ? WHERE ordem_servico_oficina_id = ?", arrayOf<Any?>(this.HorimetroSaida, this.OrdemServicoOficinaId))

      
        // The database is closed before the dialog is built, so nothing below touches it.
        db.close()

        // Shows a success dialog, so context must be able to host a dialog. The dialog is not
        // shown when a child block above failed.
        var s = SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
            .setTitleText(context.getString(R.string.AGRI_TRF_MENSAGEM_SalvoSucesso))

        s.setConfirmButton("Ok", SweetAlertDialog.OnSweetClickListener { s.dismiss() })

        if (!falhou)
            s.show()


    }

    /**
     * Returns unexported orders: closed ones (encerrar = 'S') when encerrado is true, open ones
     * (encerrar = 'N') when it is false. The objects carry no Id. Any exception while reading
     * discards everything gathered so far and yields an empty list.
     */
    fun GetAllOS(context: Context, encerrado: Boolean): ArrayList<OrdemServicoOficina>  {

        var result = ArrayList<OrdemServicoOficina>()

        val db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)
        var cursor =
            db.rawQuery(
                "Select _id ,  cod_equipamento,  cod_fazenda,  cod_motivo,  cod_classe_manutencao, " +
                        "cod_mecanico_responsavel, cod_operador_maquina,  data_entrada, hora_entrada, " +
                        "data_saida, hora_saida,  horimetro_entrada,  horimetro_saida,  sevicos_executar, " +
                        "cod_box_oficina,  data_inclusao,  ordem_servico_oficina_id, nome_disp,  nome_usuario, " +
                        "exportado,  data_exportacao FROM t_ordem_servico_oficina WHERE  exportado <> 'S' and encerrar = 'S'", null)

        // For open orders the query runs again with the 'N' filter, and the cursor variable is
        // pointed at the new result.
        if (!encerrado) {
            cursor =
                db.rawQuery(
                    "Select _id ,  cod_equipamento,  cod_fazenda,  cod_motivo,  cod_classe_manutencao, " +
                            "cod_mecanico_responsavel, cod_operador_maquina,  data_entrada, hora_entrada, " +
                            "data_saida, hora_saida,  horimetro_entrada,  horimetro_saida,  sevicos_executar, " +
                            "cod_box_oficina,  data_inclusao,  ordem_servico_oficina_id, nome_disp,  nome_usuario, " +
                            "exportado,  data_exportacao FROM t_ordem_servico_oficina WHERE  exportado <> 'S' and encerrar = 'N'", null)
        }
        try {
            if (cursor != null) {
                if (cursor.count > 0) {

                    cursor.moveToFirst()

                    // Visits each header row once, moving forward after each one. With 3 rows, x
                    // runs 1, 2, 3, and the break after the third move ends the loop at the
                    // range's end.
                    for (x in 1..cursor.count) {

                        val os = OrdemServicoOficina()

                        // Each stored code is turned back into an object by its catalog's lookup;
                        // what comes back for an unknown code is up to those classes.
                        os.Equipamento = Equipamento(context).Get(cursor.getString(cursor.getColumnIndex("cod_equipamento")))
                        os.Fazenda = Fazenda(context).Get(cursor.getString(cursor.getColumnIndex("cod_fazenda")))
                        os.Motivo = MotivoEntradaManutencao.Get(context, cursor.getString(cursor.getColumnIndex("cod_motivo")))
                        os.ClasseManutencao = br.Dravavel.B1Agri.Model.Cadastros.ClasseManutencao.Get(context,cursor.getString(cursor.getColumnIndex("cod_classe_manutencao")))
                        os.MecanicoResponsavel = Colaborador.Get(context,cursor.getString(cursor.getColumnIndex("cod_mecanico_responsavel")))
                        os.OperadorMaquina = Colaborador.Get(context,cursor.getString(cursor.getColumnIndex("cod_operador_maquina")))
                        os.DataEntrada = Utils.DataStringToCalendar(cursor.getString(cursor.getColumnIndex("data_entrada")))
                        os.HoraEntrada = Utils.HoraStringToCalendar(cursor.getString(cursor.getColumnIndex("hora_entrada")))
                        os.DataSaida = Utils.DataStringToCalendar(cursor.getString(cursor.getColumnIndex("data_saida")))
                        os.HoraSaida = Utils.HoraStringToCalendar(cursor.getString(cursor.getColumnIndex("hora_saida")))
                        os.HorimetroEntrada = cursor.getDouble(cursor.getColumnIndex("horimetro_entrada"))
                        os.HorimetroSaida= cursor.getDouble(cursor.getColumnIndex("horimetro_saida"))
                        os.SevicosExecutar= cursor.getString(cursor.getColumnIndex("sevicos_executar"))
                        os.BoxOficina = br.Dravavel.B1Agri.Model.Cadastros.BoxOficina.Get(context,cursor.getString(cursor.getColumnIndex("cod_box_oficina")))
                        // Null device and user names become empty strings, while the other text
                        // fields keep whatever the row holds.
                        os.nome_disp=  cursor.getString(cursor.getColumnIndex("nome_disp")) ?: ""
                        os.OrdemServicoOficinaId= cursor.getString(cursor.getColumnIndex("ordem_servico_oficina_id"))
                        os.nome_usuario= cursor.getString(cursor.getColumnIndex("nome_usuario")) ?: ""

                        // The child queries build the header's integer _id into the SQL text,
                        // matching the link Salvar writes into the child tables.
                        var queryAplicacoes =
                            " SELECT cod_item, " +
                                    "cod_sistema_veicular, " +
                                    "data, " +
                                    "observacoes, " +
                                    "quantidade, " +
                                    "cod_operacao_manutencao, " +
                                    "ordem_servico_oficina_id " +
                                    " FROM t_ordem_servico_oficina_aplicacoes " +
                                    " WHERE ordem_servico_oficina_id =  " + cursor.getInt(cursor.getColumnIndex("_id"))


                        var queryMecanicos =
                            " SELECT " +
                                    " cod_mecanico, " +
                                    " cod_operacao_manutencao, " +
                                    " data, " +
                                    " hora_entrada, " +
                                    " hora_saida, " +
                                    "  ordem_servico_oficina_id " +
                                    " FROM t_ordem_servico_oficina_mecanicos" +
                                    " WHERE ordem_servico_oficina_id = " + cursor.getInt(cursor.getColumnIndex("_id"))

                        var cursorApp = db.rawQuery(queryAplicacoes, null)


                        if (cursorApp != null) {

                            if(cursorApp.count > 0){

                                cursorApp.moveToFirst()

                                // The list is created only when rows exist, so an order without
                                // applications keeps Aplicacoes null.
                                os.Aplicacoes = ArrayList()

                                for (y in 1..cursorApp.count) {
                                    // The constructor arguments are positional, so their order
                                    // must follow the Aplicacoes constructor; quantity is read as
                                    // text.
                                    os.Aplicacoes?.add(
                                        Aplicacoes(
                                            cursorApp.getString(cursorApp.getColumnIndex("cod_sistema_veicular")),
                                            "",
                                            cursorApp.getString(cursorApp.getColumnIndex("data")),
                                            cursorApp.getString(cursorApp.getColumnIndex("cod_item")),
                                            "",
                                            cursorApp.getString(cursorApp.getColumnIndex("quantidade")),
                                            cursorApp.getString(cursorApp.getColumnIndex("observacoes")),
                                            OperacaoManutencao.Get(context,cursorApp.getString(cursorApp.getColumnIndex("cod_operacao_manutencao")))
                                        )
                                    )

                                    cursorApp.moveToNext()

                                    if(y == cursorApp.count)
                                        break
                                }

                                cursorApp.close()

                            }

                        }

                        // The same cursor variable is reused for the mechanics query; the
                        // applications cursor is closed inside the block above when it had rows.
                        cursorApp = db.rawQuery(queryMecanicos, null)

                        if (cursorApp != null) {

                            if(cursorApp.count > 0){

                                os.Mecanicos = ArrayList()
                                cursorApp.moveToFirst()

                                for (y in 1..cursorApp.count) {
                                    os.Mecanicos?.add(
                                        Mecanicos(
                                            cursorApp.getString(cursorApp.getColumnIndex("cod_mecanico")),
                                            "",
                                            cursorApp.getString(cursorApp.getColumnIndex("data")),
                                            cursorApp.getString(cursorApp.getColumnIndex("hora_entrada")),
                                            cursorApp.getString(cursorApp.getColumnIndex("hora_saida")),
                                            cursorApp.getString(cursorApp.getColumnIndex("cod_operacao_manutencao")),
                                            ""
                                        )
                                    )

                                    cursorApp.moveToNext()

                                    if(y == cursorApp.count)
                                        break
                                }

                                cursorApp.close()

                            }

                        }

                        // The order is added only after both child lists are loaded, so an
                        // exception while loading children keeps it out of the result.
                        result.add(os)

                        cursor.moveToNext()

                        if(x == cursor.count)
                            break
                    }

                }
                cursor.close()
            }
        }catch (e: Exception) {

            // Partial results are dropped rather than returned, and the message is logged with an
            // "OS : " prefix.
            result = ArrayList<OrdemServicoOficina>()

            Logger.Write("OS : " + e.message)
        }

        return result
    }

    /**
     * Loads one order by its ordem_servico_oficina_id, bound as a query parameter. It expects a
     * matching row: if none matches, moveToFirst finds nothing and the column reads below throw,
     * since there is no try/catch here.
     */
    fun GetById(context: Context, ordem_servico_oficina_id: String) : OrdemServicoOficina {

        var result = OrdemServicoOficina()

        val db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)
        var cursor =
            db.rawQuery(
                "Select _id ,  cod_equipamento,  cod_fazenda,  cod_motivo,  cod_classe_manutencao, " +
                        "cod_mecanico_responsavel, cod_operador_maquina,  data_entrada, hora_entrada, " +
                        "data_saida, hora_saida,  horimetro_entrada,  horimetro_saida,  sevicos_executar, " +
                        "cod_box_oficina,  data_inclusao,  ordem_servico_oficina_id, nome_disp,  nome_usuario, " +
                        "exportado,  data_exportacao FROM t_ordem_servico_oficina WHERE ordem_servico_oficina_id = ?", arrayOf(ordem_servico_oficina_id))

        cursor.moveToFirst()

        var queryAplicacoes =
            " SELECT cod_item, " +
                    "cod_sistema_veicular, " +
                    "data, " +
                    "observacoes, " +
                    "quantidade, " +
                    "cod_operacao_manutencao, " +
                    "ordem_servico_oficina_id " +
                    " FROM t_ordem_servico_oficina_aplicacoes " +
                    " WHERE ordem_servico_oficina_id = " + cursor.getInt(cursor.getColumnIndex("_id"))


        var queryMecanicos =
            " SELECT " +
                    " cod_mecanico, " +
                    " cod_operacao_manutencao, " +
                    " data, " +
                    " hora_entrada, " +
                    " hora_saida, " +
                    "  ordem_servico_oficina_id " +
                    " FROM t_ordem_servico_oficina_mecanicos" +
                    " WHERE ordem_servico_oficina_id = " + cursor.getInt(cursor.getColumnIndex("_id"))


        // Unlike GetAllOS, this also fills Id, which is what lets the result be passed to
        // AtualizarApontamento.
        result.Id = cursor.getString(cursor.getColumnIndex("_id"))
        result.OrdemServicoOficinaId = cursor.getString(cursor.getColumnIndex("ordem_servico_oficina_id"))
        result.Equipamento = Equipamento(context).Get(cursor.getString(cursor.getColumnIndex("cod_equipamento")))
        result.Fazenda = Fazenda(context).Get(cursor.getString(cursor.getColumnIndex("cod_fazenda")))
        result.Motivo = MotivoEntradaManutencao.Get(context, cursor.getString(cursor.getColumnIndex("cod_motivo")))
        result.ClasseManutencao = br.Dravavel.B1Agri.Model.Cadastros.ClasseManutencao.Get(context, cursor.getString(cursor.getColumnIndex("cod_classe_manutencao")))
        result.MecanicoResponsavel = Colaborador.Get(
            context,
            cursor.getString(cursor.getColumnIndex("cod_mecanico_responsavel"))
        )
        result.OperadorMaquina = Colaborador.Get(
            context,
            cursor.getString(cursor.getColumnIndex("cod_operador_maquina"))
        )
        result.DataEntrada = Utils.DataStringToCalendar(
            cursor.getString(
                cursor.getColumnIndex(
                    "data_entrada"
                )
            )
        )
        result.HoraEntrada = Utils.HoraStringToCalendar(
            cursor.getString(
                cursor.getColumnIndex(
                    "hora_entrada"
                )
            )
        )
        result.DataSaida = Utils.DataStringToCalendar(cursor.getString(cursor.getColumnIndex("data_saida")))
        result.HoraSaida = Utils.HoraStringToCalendar(cursor.getString(cursor.getColumnIndex("hora_saida")))
        result.HorimetroEntrada = cursor.getDouble(cursor.getColumnIndex("horimetro_entrada"))
        result.HorimetroSaida = cursor.getDouble(cursor.getColumnIndex("horimetro_saida"))
        result.SevicosExecutar = cursor.getString(cursor.getColumnIndex("sevicos_executar"))
        result.BoxOficina = br.Dravavel.B1Agri.Model.Cadastros.BoxOficina.Get(
            context,
            cursor.getString(cursor.getColumnIndex("cod_box_oficina"))
        )

        // Applications are rebuilt exactly as in GetAllOS; with no rows, Aplicacoes stays null.
        var cursorApp = db.rawQuery(queryAplicacoes, null)
        // Passando por todos os itens

        if (cursorApp != null) {

            if (cursorApp.count > 0) {

                cursorApp.moveToFirst()

                result.Aplicacoes = ArrayList()

                for (y in 1..cursorApp.count) {
                    result.Aplicacoes?.add(
                        Aplicacoes(
                            cursorApp.getString(cursorApp.getColumnIndex("cod_sistema_veicular")),
                            "",
                            cursorApp.getString(cursorApp.getColumnIndex("data")),
                            cursorApp.getString(cursorApp.getColumnIndex("cod_item")),
                            "",
                            cursorApp.getString(cursorApp.getColumnIndex("quantidade")),
                            cursorApp.getString(cursorApp.getColumnIndex("observacoes")),
                            OperacaoManutencao.Get(
                                context,
                                cursorApp.getString(cursorApp.getColumnIndex("cod_operacao_manutencao"))
                            )
                        )
                    )

                    cursorApp.moveToNext()

                    if (y == cursorApp.count)
                        break
                }

                cursorApp.close()

            }
        }
        // Mechanic entries follow the same pattern, and Mecanicos also stays null when there are
        // none.
        cursorApp = db.rawQuery(queryMecanicos, null)

        // Passando por todos os itens
        if (cursorApp != null) {

            if (cursorApp.count > 0) {
                result.Mecanicos = ArrayList()


                cursorApp.moveToFirst()

                for (y in 1..cursorApp.count) {
                    result.Mecanicos?.add(
                        Mecanicos(
                            cursorApp.getString(cursorApp.getColumnIndex("cod_mecanico")),
                            "",
                            cursorApp.getString(cursorApp.getColumnIndex("data")),
                            cursorApp.getString(cursorApp.getColumnIndex("hora_entrada")),
                            cursorApp.getString(cursorApp.getColumnIndex("hora_saida")),
                            cursorApp.getString(cursorApp.getColumnIndex("cod_operacao_manutencao")),
                            ""
                        )
                    )

                    cursorApp.moveToNext()

                    if (y == cursorApp.count)
                        break
                }

                cursorApp.close()

            }

        }

        cursor.close()

        return  result
    }

    /**
     * Sends closed, unexported orders to sync, each as one ApontamentoJson pairing its
     * OrdemServicoOficinaId with the whole order serialised by Gson. Nothing here marks rows as
     * exported, so the same orders come back on every call until exportado is changed elsewhere.
     */
    override fun GetAll(ctx: Context): ArrayList<ApontamentoJson> {

        var retorno = ArrayList<ApontamentoJson>()

        // The date pattern applies to java.util.Date values; the Calendar fields are written by
        // Gson's own Calendar handling, not by this pattern.
        val gson = GsonBuilder().setDateFormat("dd/MM/yyyy hh:mm").create()

        GetAllOS(ctx, true).forEach {
            retorno.add(ApontamentoJson(it.OrdemServicoOficinaId, gson.toJson(it)))
        }

        return  retorno
    }

    /**
     * Returns the order key; a Kotlin null here prints as the text "null".
     */
    override fun toString(): String {
        return OrdemServicoOficinaId.toString()
    }
}
