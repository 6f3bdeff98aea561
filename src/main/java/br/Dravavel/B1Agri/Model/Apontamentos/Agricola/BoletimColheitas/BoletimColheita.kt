/*
 * Inserts a BoletimColheita and its equipment and collaborator rows into the local SQLite database
 * bd_dravavel, and reads back the records not yet exported. Salvar writes the main row into
 * t_boletim_colheita and takes its _id. It then writes each BoletimEquipamento and
 * BoletimColaborador with that _id as boletim_colheita_id. GetAllBoletim reverses this: it loads
 * every main row whose exportado is not 'S' and queries both child tables by _id. GetAll, the
 * IApontamento entry point, turns that list into ApontamentoJson items holding Gson JSON.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.BoletimColheitas

import android.content.ContentValues
import android.content.Context

import br.Dravavel.B1Agri.Helpers.Configuracoes.DispositivoBluetooth
import br.Dravavel.B1Agri.Helpers.Utils.Logger
import br.Dravavel.B1Agri.Helpers.Utils.Utils
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.IApontamento
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ApontamentoJson
import br.Dravavel.B1Agri.Model.Identity.User
import br.Dravavel.B1Agri.R

import com.google.gson.Gson

class BoletimColheita : IApontamento {
    /**
     * Filled from the boletim_colheita_id column and used as the ApontamentoJson id. Salvar
     * ignores this property and stores Utils.DateTimeNow() in that column instead.
     */
    var BoletimColheitaId = ""
    var Numero = ""
    var CodeFazenda = ""
    var CodeSetor = ""
    var CodeTalhao = ""
    var DataInicio = 0
    var DataFim = 0
    var HoraInicio = ""
    var HoraFim = ""
    var CodePeriodoProducao = ""
    var CodeVariedade = ""
    var DataInclusao = ""
    var AreaColhida = 0.0
    var EstimativaUnHa = 0.0
    var Observacoes = ""
    /**
     * Salvar always stores "N", and GetAllBoletim skips rows whose stored value is "S".
     */
    var Exportado = ""
    var DataExportacao = ""
    var CodeTipoColheita = ""
    var nome_usuario = ""
    var nome_disp = ""
    /**
     * Salvar skips a null list. GetAllBoletim always sets both lists to ArrayLists, which are
     * empty when no child rows match.
     */
    var Equipamentos: List<BoletimEquipamento>? = null
    var Colaboradores: List<BoletimColaborador>? = null

    /**
     * Inserts this object and its children and returns the new main row's _id. It throws if the
     * main insert fails, if the cursor is null, or if Numero is not an integer. For example, "12a"
     * makes toInt raise NumberFormatException before anything is written.
     */
    @Throws(Exception::class)
    fun Salvar(context: Context): Int {

        var boletim_id = 0

        //Inserir Boletim

        val values = ContentValues()
        values.put("numero", Numero.toInt())
        values.put("code_fazenda", CodeFazenda)
        values.put("observacoes", Observacoes)
        values.put("area_colhida", AreaColhida)
        values.put("estimativa_un_ha", EstimativaUnHa)
        values.put("codigo_tipo_colheita", CodeTipoColheita)
        values.put("code_setor", CodeSetor)
        values.put("code_talhao", CodeTalhao)
        values.put("data_inicio", DataInicio)
        values.put("data_fim", DataFim)
        values.put("hora_inicio", HoraInicio)
        values.put("hora_fim", HoraFim)
        values.put("code_periodo_producao", CodePeriodoProducao)
        values.put("code_variedade", CodeVariedade)
        // The inclusion date and the boletim_colheita_id value are generated here, so the
        // DataInclusao and BoletimColheitaId properties have no effect on what is saved.
        values.put("data_inclusao", Utils.DataInclusao())
        values.put("boletim_colheita_id", Utils.DateTimeNow())
        values.put("nome_disp", DispositivoBluetooth.GetName(context))
        values.put("nome_usuario", User.Usuario)
        values.put("exportado", "N")
        // Stored as the integer 0 but read back with getString, so a freshly saved row yields "0"
        // in DataExportacao.
        values.put("data_exportacao", 0)


        val db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)

        // SQLiteDatabase.insert returns -1 on failure instead of throwing, so this check turns
        // that result into an exception with a localized message.
        if (db.insert("t_boletim_colheita", null, values) == -1L) {
            throw Exception(context.getString(R.string.TEXTO_MENSAGEM_ErroInserir))
        }

        // Selects the _id of every row without ORDER BY and takes the last one. If the table holds
        // rows 1..5 after this insert, moveToLast lands on 5 and every child row is linked to 5.
        // This relies on the newest row being returned last.
        val sql = String.format("Select _id from %s", "t_boletim_colheita")
        val cursorLast = db.rawQuery(sql, null)
        if (cursorLast == null) {
            throw Exception(context.getString(R.string.TEXTO_MENSAGEM_ErroCapturarObjetoInserido))
        }

        cursorLast.moveToLast()
        boletim_id = cursorLast.getInt(0)

        //Inserir Equipamentos
        if (this.Equipamentos != null) {
            for (equipamento in this.Equipamentos!!) {
                val equipamentoValues = ContentValues()
                equipamentoValues.put("code_equipamento", equipamento.CodeEquipamento)
                equipamentoValues.put("code_implemento", equipamento.CodeImplemento)
                equipamentoValues.put("code_implemento2", equipamento.CodeImplemento2)
                equipamentoValues.put("code_implemento3", equipamento.CodeImplemento3)
                equipamentoValues.put("horimetro_inicial", equipamento.HorimetroInicial)
                equipamentoValues.put("horimetro_final", equipamento.HorimetroFinal)
                // Child rows link through the integer _id, not through the boletim_colheita_id
                // value written to the main row.
                equipamentoValues.put("boletim_colheita_id", boletim_id)

                db.insert("t_boletim_colheita_equipamentos", null, equipamentoValues)
            }
        }

        //Inserir Colaboradores
        if (this.Colaboradores != null) {
            for (colaborador in this.Colaboradores!!) {
                val colaboradorValues = ContentValues()
                colaboradorValues.put("code_colaborador", colaborador.CodeColaborador)
                colaboradorValues.put("code_equipamento", colaborador.CodeEquipamento)
                colaboradorValues.put("hora_inicial", colaborador.HoraInicial)
                colaboradorValues.put("hora_final", colaborador.HoraFinal)
                colaboradorValues.put("boletim_colheita_id", boletim_id)

                db.insert("t_boletim_colheita_colaboradores", null, colaboradorValues)
            }
        }

        // The cursor stays open until all child inserts are done. The returned id was already
        // copied into boletim_id.
        cursorLast.close()
        return boletim_id
    }

    /**
     * Each unexported record becomes one ApontamentoJson whose JSON includes the nested
     * Equipamentos and Colaboradores lists.
     */
    override fun GetAll(ctx: Context): ArrayList<ApontamentoJson> {
        val list = ArrayList<ApontamentoJson>()
        val listBoletim = GetAllBoletim(ctx)
        for (b in listBoletim) {
            list.add(ApontamentoJson(b.BoletimColheitaId, Gson().toJson(b)))
        }
        return list
    }

    /**
     * Returns all rows whose exportado differs from 'S'. Any exception is logged and replaced by
     * an empty list, so a failure part-way through also discards the records already read.
     */
    fun GetAllBoletim(context: Context): ArrayList<BoletimColheita> {
        var list: ArrayList<BoletimColheita>
        try {
            list = ArrayList()
            val db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)
            val sql = "Select _id , numero, code_fazenda, code_setor, code_setor, code_talhao, codigo_tipo_colheita, data_inicio, data_fim, hora_inicio, hora_fim, code_periodo_producao, code_variedade, data_inclusao, area_colhida, estimativa_un_ha, observacoes, nome_usuario , nome_disp , exportado , data_exportacao, boletim_colheita_id FROM t_boletim_colheita WHERE  exportado <> 'S'"
            val cursor = db.rawQuery(sql, null)
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                // Runs count times and advances with moveToNext after each record. A count of 0
                // skips the whole block.
                for (i in 1..cursor.count) {
                    val boletimColheita = BoletimColheita()
                    boletimColheita.BoletimColheitaId = cursor.getString(cursor.getColumnIndex("boletim_colheita_id"))
                    boletimColheita.Numero = cursor.getString(cursor.getColumnIndex("numero"))
                    boletimColheita.CodeFazenda = cursor.getString(cursor.getColumnIndex("code_fazenda"))
                    boletimColheita.CodeSetor = cursor.getString(cursor.getColumnIndex("code_setor"))
                    boletimColheita.CodeTalhao = cursor.getString(cursor.getColumnIndex("code_talhao"))
                    boletimColheita.CodeTipoColheita = cursor.getString(cursor.getColumnIndex("codigo_tipo_colheita"))
                    boletimColheita.DataInicio = cursor.getInt(cursor.getColumnIndex("data_inicio"))
                    boletimColheita.DataFim = cursor.getInt(cursor.getColumnIndex("data_fim"))
                    boletimColheita.HoraInicio = cursor.getString(cursor.getColumnIndex("hora_inicio"))
                    boletimColheita.HoraFim = cursor.getString(cursor.getColumnIndex("hora_fim"))
                    boletimColheita.CodePeriodoProducao = cursor.getString(cursor.getColumnIndex("code_periodo_producao"))
                    boletimColheita.CodeVariedade = cursor.getString(cursor.getColumnIndex("code_variedade"))
                    boletimColheita.DataInclusao = cursor.getString(cursor.getColumnIndex("data_inclusao"))
                    boletimColheita.AreaColhida = cursor.getDouble(cursor.getColumnIndex("area_colhida"))
                    boletimColheita.EstimativaUnHa = cursor.getDouble(cursor.getColumnIndex("estimativa_un_ha"))
                    boletimColheita.Observacoes = cursor.getString(cursor.getColumnIndex("observacoes"))
                    // Only nome_usuario and nome_disp fall back to "" when the column is NULL. The
                    // other String properties take the cursor value unchanged.
                    boletimColheita.nome_usuario = cursor.getString(cursor.getColumnIndex("nome_usuario")) ?: ""
                    boletimColheita.Exportado = cursor.getString(cursor.getColumnIndex("exportado"))
                    boletimColheita.DataExportacao = cursor.getString(cursor.getColumnIndex("data_exportacao"))
                    boletimColheita.nome_disp = cursor.getString(cursor.getColumnIndex("nome_disp")) ?: ""
                    // Column 0 is _id, the key that both child tables reference in
                    // boletim_colheita_id.
                    val idColheita = cursor.getInt(0)

                    //Equipamentos
                    val sqlEquipamentos = "Select  code_equipamento, code_implemento, code_implemento2, code_implemento3, horimetro_inicial, horimetro_final FROM t_boletim_colheita_equipamentos WHERE boletim_colheita_id = " + idColheita
                    val cursorEquipamentos = db.rawQuery(sqlEquipamentos, null)
                    // Set before the count check, so a record with no equipment gets an empty list
                    // rather than null.
                    boletimColheita.Equipamentos = ArrayList()

                    if (cursorEquipamentos != null && cursorEquipamentos.count > 0) {
                        cursorEquipamentos.moveToFirst()
                        boletimColheita.Equipamentos = ArrayList()
                        // Each NULL code column becomes "" before the BoletimEquipamento is built.
                        // The horimetro values come from getDouble.
                        for (k in 1..cursorEquipamentos.count) {
                            val codeEquipamento = cursorEquipamentos.getString(cursorEquipamentos.getColumnIndex("code_equipamento"))
                            val codeImplemento = cursorEquipamentos.getString(cursorEquipamentos.getColumnIndex("code_implemento"))
                            val CodeImplemento2 = cursorEquipamentos.getString(cursorEquipamentos.getColumnIndex("code_implemento2"))
                            val CodeImplemento3 = cursorEquipamentos.getString(cursorEquipamentos.getColumnIndex("code_implemento3"))
                            val HorimetroInicial = cursorEquipamentos.getDouble(cursorEquipamentos.getColumnIndex("horimetro_inicial"))
                            val HorimetroFinal = cursorEquipamentos.getDouble(cursorEquipamentos.getColumnIndex("horimetro_final"))

                            (boletimColheita.Equipamentos as ArrayList<BoletimEquipamento>).add(BoletimEquipamento(codeEquipamento ?: "",
                                    codeImplemento ?: "",
                                    CodeImplemento2 ?: "",
                                    CodeImplemento3 ?: "",
                                    HorimetroInicial,
                                    HorimetroFinal))
                            cursorEquipamentos.moveToNext()
                        }
                        cursorEquipamentos.close()
                    }

                    //Colaboradores
                    val sqlColaboradores = "Select  hora_inicial, hora_final, code_colaborador, code_equipamento   FROM t_boletim_colheita_colaboradores WHERE boletim_colheita_id = " + idColheita
                    val cursorColaboradores = db.rawQuery(sqlColaboradores, null)
                    boletimColheita.Colaboradores = ArrayList()
                    if (cursorColaboradores != null && cursorColaboradores.count > 0) {
                        cursorColaboradores.moveToFirst()
                        for (y in 1..cursorColaboradores.count) {
                            // Each NULL column becomes "" before construction, and the fifth
                            // constructor argument is always "".
                            val codeColaborador = cursorColaboradores.getString(cursorColaboradores.getColumnIndex("code_colaborador"))
                            val horaInicial = cursorColaboradores.getString(cursorColaboradores.getColumnIndex("hora_inicial"))
                            val horaFinal = cursorColaboradores.getString(cursorColaboradores.getColumnIndex("hora_final"))
                            val codeEquipamento = cursorColaboradores.getString(cursorColaboradores.getColumnIndex("code_equipamento"))

                            (boletimColheita.Colaboradores as ArrayList<BoletimColaborador>).add(BoletimColaborador(codeColaborador ?: "",
                                    horaInicial ?: "",
                                    horaFinal ?: "",
                                    codeEquipamento ?: "",
                                    ""))
                            cursorColaboradores.moveToNext()
                        }
                        cursorColaboradores.close()
                    }
                    // The main cursor advances before the record is added. This order does not
                    // change the result, because boletimColheita is already fully populated.
                    cursor.moveToNext()
                    list.add(boletimColheita)
                }
                cursor.close()
            }
        } catch (ex: Exception) {
            Logger.Write("Erro ao buscaer os boletins de colheitas")
            list = ArrayList()
        }
        return list
    }
}
