/*
 * Saves individual livestock activity records to the local bd_dravavel SQLite database and reads
 * back the pending ones as JSON payloads for sync. Salvar first inserts one header row into
 * t_atividade_individual_pecuaria with exportado 'N'. It then writes each input used into
 * t_atividade_individual_pecuaria_insumos, keyed by that header's _id. GetAllAtividadePecuaria
 * reads every header whose exportado is not 'S' and attaches its inputs through the same _id.
 * GetAll serializes each result with Gson into an ApontamentoJson. Both tables rely on that shared
 * _id, so the header insert must come before the input inserts.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.AtividadeIndividualPecuaria

import android.content.ContentValues
import android.content.Context

import br.Dravavel.B1Agri.Helpers.Configuracoes.DispositivoBluetooth
import br.Dravavel.B1Agri.Helpers.Utils.Logger
import br.Dravavel.B1Agri.Helpers.Utils.Utils
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.IApontamento
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ApontamentoJson
import br.Dravavel.B1Agri.Model.Identity.User

import com.google.gson.GsonBuilder

/**
 * One instance is both a record to save through Salvar and the reader that loads stored records;
 * GetAll builds fresh instances for the rows it finds.
 */
class AtividadeIndividualPecuaria: IApontamento {

    /**
     * Salvar writes 'N' here; the read query skips rows whose value is 'S'.
     */
    var Exportado: String? = null
    var DataExportacao: String? = null
    var nome_usuario: String? = null
    var nome_disp: String? = null
    var DataApontamento: String? = null
    /**
     * Salvar fills this from Utils.DateTimeNow(); it becomes the key of each ApontamentoJson, but
     * input rows are linked by _id instead.
     */
    var AtividadeIndividualPecuariaID: String? = null
    var CodeFazenda: String? = null
    var CodeAnimal: String? = null
    var CodigoEspecie: String? = null
    var DescEspecie: String? = null
    var Chip: String? = null
    var SISBOV: String? = null
    var Sexo: String? = null
    var DataNascimento: String? = null
    var Lote: String? = null
    var CurralCode: String? = null
    /**
     * Stays null on loaded records that have no input rows, so callers must handle null as well as
     * a list.
     */
    var lInsumosUtilizados: List<InsumoPecuario>? = null
    var CodigoManejo: String? = null
    var CodeFuncionario: String? = null
    var CodeEnfermidade: String? = null
    var DescEnfermidade: String? = null
    var CodeProtocoloSanitario: String? = null
    var DescProtocoloSanitario: String? = null


    override fun GetAll(ctx: Context?): ArrayList<ApontamentoJson> {
        val lApontamentos = ArrayList<ApontamentoJson>()
        val gson = GsonBuilder().setDateFormat("dd/MM/yyyy hh:mm").create()
        // A null ctx throws here before any query runs.
        val lAtividadesPecuaria = GetAllAtividadePecuaria(ctx!!)

        for (item in lAtividadesPecuaria) {
            lApontamentos.add(ApontamentoJson(item.AtividadeIndividualPecuariaID, gson.toJson(item)))
        }

        return lApontamentos
    }

    fun GetAllAtividadePecuaria(context: Context): ArrayList<AtividadeIndividualPecuaria> {
        val lItems = ArrayList<AtividadeIndividualPecuaria>()

        try {

            // The database name must match the one in Salvar, or reads and writes would go to
            // different files.
            val database = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)

            var Query = StringBuilder();
            Query.append("Select  _id,  atividade_individual_pecuaria_id,  code_fazenda,  code_animal,  code_especie_animal , desc_especie_animal " +
                    ", chip_animal , sisbov_animal , sexo_animal , data_nasc_animal , lote_animal , curral_animal " +
                    ", codigo_manejo , data_apontamento,  code_funcionario,  code_enfermidade " +
                    ",  desc_enfermidade ,  code_protocolo ,  desc_protocolo ,  exportado " +
                    ",  data_exportacao ,  data_inclusao ,  nome_usuario ,  nome_disp   " +
                    "FROM t_atividade_individual_pecuaria WHERE " +
                    " exportado <> 'S'")

            val cursor = database.rawQuery(Query.toString(), null)

            // With no pending rows the method returns the empty list without touching the inputs
            // table.
            if (cursor != null && cursor.count > 0) {

                cursor.moveToFirst()
                // Runs once per row, starting from moveToFirst and advancing with moveToNext; for
                // example, 3 rows give t = 1, 2, 3.
                for (t in 1..cursor.count) {
                    val Apontamento = AtividadeIndividualPecuaria()
                    Apontamento.AtividadeIndividualPecuariaID = cursor.getString(cursor.getColumnIndex("atividade_individual_pecuaria_id"))
                    Apontamento.CodeFazenda = cursor.getString(cursor.getColumnIndex("code_fazenda"))
                    Apontamento.CodeAnimal = cursor.getString(cursor.getColumnIndex("code_animal"))
                    Apontamento.CodigoEspecie = cursor.getString(cursor.getColumnIndex("code_especie_animal"))
                    Apontamento.DescEspecie = cursor.getString(cursor.getColumnIndex("desc_especie_animal"))
                    Apontamento.Chip = cursor.getString(cursor.getColumnIndex("chip_animal"))
                    Apontamento.SISBOV = cursor.getString(cursor.getColumnIndex("sisbov_animal"))
                    Apontamento.Sexo = cursor.getString(cursor.getColumnIndex("sexo_animal"))
                    Apontamento.DataNascimento = cursor.getString(cursor.getColumnIndex("data_nasc_animal"))
                    Apontamento.Lote = cursor.getString(cursor.getColumnIndex("lote_animal"))
                    Apontamento.CurralCode = cursor.getString(cursor.getColumnIndex("curral_animal"))
                    Apontamento.CodigoManejo = cursor.getString(cursor.getColumnIndex("codigo_manejo"))
                    Apontamento.DataApontamento = cursor.getString(cursor.getColumnIndex("data_apontamento"))
                    Apontamento.CodeFuncionario = cursor.getString(cursor.getColumnIndex("code_funcionario"))
                    Apontamento.CodeEnfermidade = cursor.getString(cursor.getColumnIndex("code_enfermidade"))
                    Apontamento.DescEnfermidade = cursor.getString(cursor.getColumnIndex("desc_enfermidade"))
                    Apontamento.CodeProtocoloSanitario = cursor.getString(cursor.getColumnIndex("code_protocolo"))
                    Apontamento.DescProtocoloSanitario = cursor.getString(cursor.getColumnIndex("desc_protocolo"))
                    // Missing user or device names become empty strings; other columns keep SQL
                    // NULL as null.
                    Apontamento.nome_usuario = cursor.getString(cursor.getColumnIndex("nome_usuario")) ?: ""
                    Apontamento.Exportado = cursor.getString(cursor.getColumnIndex("exportado"))
                    Apontamento.DataExportacao = cursor.getString(cursor.getColumnIndex("data_exportacao"))
                    Apontamento.nome_disp = cursor.getString(cursor.getColumnIndex("nome_disp")) ?: ""

                    // The same builder variable is reused for the per-row inputs query.
                    Query = StringBuilder();
                    // cursor.getInt(0) is _id, the first selected column, which is the same value
                    // Salvar stores in the inputs' atividade_individual_pecuaria_id.
                    Query.append("Select    atividade_individual_pecuaria_id , code_insumo  " +
                            ", descricao_insumo , item_id , quantidade FROM t_atividade_individual_pecuaria_insumos " +
                            "WHERE atividade_individual_pecuaria_id = ${cursor.getInt(0)}")
                    val cursorIns = database.rawQuery(Query.toString(), null)

                    // When no inputs match, lInsumosUtilizados keeps its default null.
                    if (cursorIns != null && cursorIns.getCount() > 0) {

                        cursorIns.moveToFirst()
                        Apontamento.lInsumosUtilizados = ArrayList<InsumoPecuario>()
                        for (t in 1..cursorIns.count) {
                            (Apontamento.lInsumosUtilizados as ArrayList<InsumoPecuario>).add(InsumoPecuario(cursorIns.getString(cursorIns.getColumnIndex("code_insumo")),
                                cursorIns.getString(cursorIns.getColumnIndex("descricao_insumo")),
                                cursorIns.getString(cursorIns.getColumnIndex("item_id")),
                                cursorIns.getInt(cursorIns.getColumnIndex("quantidade"))))
                            cursorIns.moveToNext()
                        }
                        cursorIns.close()
                    }
                    // Advancing before the add is harmless because the record has already been
                    // filled from the current row.
                    cursor.moveToNext()
                    lItems.add(Apontamento)
                }
                cursor.close()
            }

        }
        catch (ex: Exception){
            // Any Exception discards the rows read so far and yields an empty list.
            Logger.Write("Falha ao buscar Apt. Individual de pecuária ${ex.message}")
            return ArrayList()
        }
        catch (ex: Throwable){
            // Other Throwables return whatever rows were collected before the failure.
            return lItems
        }

        return lItems
    }

    /**
     * Returns the _id of the new header row, which also becomes the foreign key on every input
     * row.
     */
    fun Salvar(context: Context): Int {

        var values = ContentValues().apply {
            // This ID comes from the current time at save, not from the record's own
            // AtividadeIndividualPecuariaID field.
            put("atividade_individual_pecuaria_id", Utils.DateTimeNow())
            put("code_fazenda", CodeFazenda)
            put("data_apontamento", DataApontamento)
            put("code_funcionario", CodeFuncionario)
            put("code_enfermidade", CodeEnfermidade)
            put("desc_enfermidade", DescEnfermidade)
            put("code_protocolo", CodeProtocoloSanitario)
            put("desc_protocolo", DescProtocoloSanitario)
            put("code_animal", CodeAnimal)
            put("code_especie_animal", CodigoEspecie)
            put("desc_especie_animal", DescEspecie)
            put("chip_animal", Chip)
            put("sisbov_animal", SISBOV)
            put("sexo_animal", Sexo)
            put("data_nasc_animal", DataNascimento)
            put("lote_animal", Lote)
            put("curral_animal", CurralCode)
            put("codigo_manejo", CodigoManejo)
            // The device and user names come from current app state at save time; the nome_disp
            // and nome_usuario fields are not used.
            put("nome_disp", DispositivoBluetooth.GetName(context))
            put("nome_usuario", User.Usuario)
            // 'N' marks the row as pending, so GetAllAtividadePecuaria will return it until the
            // column becomes 'S'.
            put("exportado", "N")
            put("data_inclusao", Utils.DataInclusao())
            put("data_exportacao", 0)
        }

        val database = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)
        database.insert("t_atividade_individual_pecuaria", null, values)

        // _id of the row just inserted
        var sqlSelect = String.format("Select _id from %s order by 1 desc limit 1", "t_atividade_individual_pecuaria")
        val cursor = database.rawQuery(sqlSelect, null)
        cursor.moveToFirst()
        // This is the highest _id in the table; for example, if the highest _id before the insert
        // was 41, the new row gets 42 and each input stores 42.
        var idAtividade = cursor.getInt(0)

        // A null list inserts no input rows, and the header is still saved.
        if(lInsumosUtilizados != null) {
            for (item in lInsumosUtilizados!!)
            {
                val ins = ContentValues().apply {
                    put("code_insumo", item.Codigo)
                    put("descricao_insumo", item.Descricao)
                    put("item_id", item.ItemID)
                    put("quantidade", item.Quantidade)
                    // Links by the header's numeric _id, not by the timestamp ID written into the
                    // header.
                    put("atividade_individual_pecuaria_id", idAtividade)
                }

                database.insert("t_atividade_individual_pecuaria_insumos", null, ins)
            }
        }

        cursor.close()
        // The database closes only after every input row is written.
        database.close()
        return idAtividade
    }

}
