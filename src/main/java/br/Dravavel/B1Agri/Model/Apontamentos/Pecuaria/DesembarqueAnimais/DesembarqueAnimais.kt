/*
 * Stores animal-unloading records in the local SQLite database "bd_dravavel" and reads back the
 * ones not yet exported. Salvar writes one header row to t_desembarque_animais, then writes rows
 * to three child tables, each pointing to the header's _id. GetAllDesembarque selects every header
 * whose exportado is not 'S'. For each header it runs one query per child table to rebuild the
 * three lists. GetAll turns those objects into ApontamentoJson items, each holding the Gson text
 * of one record, so the same properties serve as Salvar's input and the reads' output.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.DesembarqueAnimais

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

import com.google.gson.GsonBuilder

/**
 * Implements IApontamento through GetAll. Salvar and GetAllDesembarque are used on a bare instance
 * whose properties are filled before saving or after reading.
 */
class DesembarqueAnimais: IApontamento {

    /**
     * Saves this object as a new header row plus its child rows and returns the header's _id,
     * which is also the foreign key written into every child row. One ContentValues instance is
     * reused for all inserts.
     */
    fun Salvar(context: Context): Int {

        val cv = ContentValues()
        // The textual record id is a fresh Utils.DateTimeNow() value, not the DesembarqueAnimaisID
        // property. GetAllDesembarque reads it back into that property, and GetAll uses it as the
        // item key.
        cv.put("desembarque_animais_id", Utils.DateTimeNow())
        cv.put("codigo_gta", this.CodigoGTA)
        cv.put("codigo_fazenda", this.CodigoFazenda)
        cv.put("nome_fornecedor", this.NomeFornecedor)
        cv.put("codigo_destino", this.CodigoDestino)
        cv.put("quantidade_mortes", this.QuantidadeMortes)
        cv.put("quantidade_total", this.QuantidadeTotal)
        cv.put("quantidade_vivos", this.QuantidadeVivos)
        cv.put("data_chegada", this.DataChegada)
        cv.put("hora_desembarque", this.HoraDesembarque)
        cv.put("tipo_destino", this.TipoDestino)
        cv.put("quantidade_faltando", this.QuantidadeFaltando)
        cv.put("codigo_lote", this.CodigoLote)
        cv.put("quantidade_excedente", this.QuantidadeExcedente)
        cv.put("numero_gta", this.NumeroGTA)
        cv.put("registrar_animais_temp", this.RegistrarAnimaisTemp)
        cv.put("gta_temp", this.GTATEMP)
        cv.put("modalidade", this.Modalidade)
        cv.put("nome_disp", DispositivoBluetooth.GetName(context))
        cv.put("nome_usuario", User.Usuario)
        // Writing "N" makes the new row match the read filter exportado <> 'S', so it is returned
        // by GetAllDesembarque until something sets it to 'S'.
        cv.put("exportado", "N")
        cv.put("data_inclusao", Utils.DataInclusao())
        cv.put("data_exportacao", 0)

        // Opens the database read-write on every call; it is closed again only at the end of this
        // method.
        val db = context.openOrCreateDatabase("bd_dravavel", SQLiteDatabase.OPEN_READWRITE, null)

        // The row id returned by insert is not used; the id is read back by the query below
        // instead.
        db.insert("t_desembarque_animais", null, cv)

        // obtem o ultimo id gerado
        var query: String = String.format("Select _id from %s order by 1 desc limit 1", "t_desembarque_animais")
        // The header id is taken as the largest _id in the table, the first selected column sorted
        // descending. The children below therefore link to whichever row holds the maximum _id
        // when this query runs.
        var ct: Cursor = db.rawQuery(query, null)
        ct.moveToFirst()
        // Right after the insert the table has at least one row, so moveToFirst lands on a row and
        // column 0 is that _id.
        var lastId = ct.getInt(0)


        //condicoes dos animais
        this.lCondicaoAnimais?.let {
            // A null list writes nothing for this table, and an empty list also writes nothing.
            // Each element becomes exactly one row.
            for (itens in it) {
                // Clearing is required because cv still holds the header columns; without it every
                // header column would be sent with the child insert.
                cv.clear()
                cv.put("codigo_categoria", itens.CodigoCategoria)
                cv.put("descricao_categoria", itens.DescricaoCategoria)
                cv.put("condicao_animal", itens.CondicaoAnimal)
                cv.put("faixa_idade", itens.FaixaIdade)
                cv.put("quantidade", itens.Quantidade)
                cv.put("desembarque_animais_id", lastId)
                db.insert("t_desembarque_condicao_animais", null, cv)
            }
        }

        //sinistro e ocorrencias
        this.lSinistroOcorrencias?.let {
            // Same pattern as the conditions: one row per occurrence, each keyed by lastId.
            for (itens in it) {
                cv.clear()
                cv.put("codigo_colaborador", itens.CodColaborador)
                cv.put("descricao_colaborador", itens.DscColaborador)
                cv.put("codigo_sinistro", itens.CodSinistroOcorrencia)
                cv.put("dsc_sinistro", itens.DscSinistroOcorrencia)
                cv.put("observacoes", itens.Observacoes)
                cv.put("desembarque_animais_id", lastId)
                db.insert("t_desembarque_sinistro_ocorrencia", null, cv)
            }

        }

        //consulta gta (dados)
        this.lConsultaGTA?.let {
            // Same pattern for the GTA data: one row per category/age-range/quantity entry.
            for (itens in it) {
                cv.clear()
                cv.put("codigo_categoria", itens.CodigoCategoria)
                cv.put("faixa_idade", itens.FaixaIdade)
                cv.put("quantidade", itens.Quantidade)
                cv.put("desembarque_animais_id", lastId)
                db.insert("t_desembarque_consulta_gta", null, cv)
            }
        } 

        // Both the cursor and the database stay open until all child inserts finish, then both are
        // closed.
        ct.close()
        db.close()

        return lastId
    }

    /**
     * Produces one ApontamentoJson per unexported record. The first value is DesembarqueAnimaisID,
     * and the second is the whole object as JSON, including its child lists. The date pattern,
     * which uses hh (12-hour clock), only affects java.util.Date values. The properties declared
     * here are strings, ints and lists.
     */
    override fun GetAll(ctx: Context): ArrayList<ApontamentoJson> {
        val json = ArrayList<ApontamentoJson>()
        val gson = GsonBuilder().setDateFormat("dd/MM/yyyy hh:mm").create()

        GetAllDesembarque(ctx).forEach {
            json.add(ApontamentoJson(it.DesembarqueAnimaisID, gson.toJson(it)))
        }

        return json
    }

    /**
     * Builds full objects, with children, for every header row not marked 'S'. If any step throws,
     * the error is logged and an empty list is returned, dropping any records already built.
     */
    fun GetAllDesembarque(context: Context): ArrayList<DesembarqueAnimais> {
        val json = ArrayList<DesembarqueAnimais>()



        try {
            // SQL comparison with NULL is not true, so a header whose exportado is NULL is
            // excluded, just like one marked 'S'.
            val query: String =  "SELECT _id," +
                    "       desembarque_animais_id," +
                    "       codigo_gta," +
                    "       codigo_fazenda," +
                    "       nome_fornecedor," +
                    "       codigo_destino," +
                    "       quantidade_mortes," +
                    "       quantidade_total," +
                    "       quantidade_vivos," +
                    "       data_chegada," +
                    "       hora_desembarque," +
                    "       tipo_destino," +
                    "       quantidade_faltando," +
                    "       codigo_lote," +
                    "       quantidade_excedente," +
                    "       numero_gta," +
                    "       gta_temp," +
                    "       registrar_animais_temp," +
                    "       modalidade," +
                    "       exportado," +
                    "       data_exportacao," +
                    "       data_inclusao," +
                    "       nome_usuario," +
                    "       nome_disp " +
                    " FROM t_desembarque_animais WHERE  exportado <> 'S'"

            val db = context.openOrCreateDatabase("bd_dravavel", SQLiteDatabase.OPEN_READWRITE, null)

            val ct: Cursor? = db.rawQuery(query, null)

            if(ct != null) {
                if (ct!!.count > 0) {
                    // The loop runs count times, and the cursor advances only at the end of each
                    // pass, so each pass reads the current row exactly once.
                    ct.moveToFirst()

                    for (i in 1..ct.count) {

                        val obj = DesembarqueAnimais()
                        // Columns are looked up by name, so reordering the SELECT list does not
                        // affect these reads. The one exception is _id, which is read by position
                        // 0 below.
                        obj.DesembarqueAnimaisID = ct.getString(ct.getColumnIndex("desembarque_animais_id"))
                        obj.CodigoGTA = ct.getString(ct.getColumnIndex("codigo_gta"))
                        obj.CodigoFazenda = ct.getString(ct.getColumnIndex("codigo_fazenda"))
                        obj.NomeFornecedor = ct.getString(ct.getColumnIndex("nome_fornecedor"))
                        obj.CodigoDestino = ct.getString(ct.getColumnIndex("codigo_destino"))
                        obj.QuantidadeMortes = ct.getInt(ct.getColumnIndex("quantidade_mortes"))
                        obj.QuantidadeTotal = ct.getInt(ct.getColumnIndex("quantidade_total"))
                        obj.QuantidadeVivos = ct.getInt(ct.getColumnIndex("quantidade_vivos"))
                        obj.DataChegada = ct.getString(ct.getColumnIndex("data_chegada"))
                        obj.HoraDesembarque = ct.getString(ct.getColumnIndex("hora_desembarque"))
                        obj.TipoDestino = ct.getString(ct.getColumnIndex("tipo_destino"))
                        obj.QuantidadeFaltando = ct.getInt(ct.getColumnIndex("quantidade_faltando"))
                        obj.CodigoLote = ct.getString(ct.getColumnIndex("codigo_lote"))
                        obj.QuantidadeExcedente = ct.getInt(ct.getColumnIndex("quantidade_excedente"))
                        obj.NumeroGTA = ct.getString(ct.getColumnIndex("numero_gta"))
                        obj.GTATEMP = ct.getInt(ct.getColumnIndex("gta_temp"))
                        obj.RegistrarAnimaisTemp = ct.getInt(ct.getColumnIndex("registrar_animais_temp"))
                        obj.Modalidade = ct.getString(ct.getColumnIndex("modalidade"))
                        // User and device names fall back to "" when the column is NULL. The other
                        // string columns keep null.
                        obj.nome_usuario = ct.getString(ct.getColumnIndex("nome_usuario")) ?: ""
                        obj.Exportado = ct.getString(ct.getColumnIndex("exportado"))
                        obj.DataExportacao = ct.getString(ct.getColumnIndex("data_exportacao"))

                        obj.nome_disp = ct.getString(ct.getColumnIndex("nome_disp")) ?: ""

                        // The integer _id is the key Salvar wrote into the child tables. The
                        // timestamp id is not used to link children.
                        val id = ct.getInt(0)

                        //condicoes dos animais
                        val queryItens: String =  "SELECT _id, " +
                                        "codigo_categoria, " +
                                        "descricao_categoria, " +
                                        "condicao_animal, " +
                                        "faixa_idade, " +
                                        "quantidade, " +
                                        " desembarque_animais_id " +
                                " FROM t_desembarque_condicao_animais " +
                                " WHERE desembarque_animais_id = " + id

                        // The id is concatenated into the SQL text; it is an Int read from the
                        // cursor.
                        val ctItens: Cursor? = db.rawQuery(queryItens, null)

                        if(ctItens != null) {
                            if (ctItens!!.count > 0) {
                                ctItens!!.moveToFirst()
                                // The list is created only when rows exist. A record with no
                                // condition rows keeps lCondicaoAnimais null, the same state
                                // Salvar skips.
                                obj.lCondicaoAnimais = ArrayList<CondicaoAnimal>()
                                for (j in 1..ctItens.count) {

                                    // Arguments go in the order category code, category
                                    // description, age range, condition, quantity, which differs
                                    // from the SELECT order. Any change to CondicaoAnimal's
                                    // parameter order must be mirrored here.
                                    val objc =  CondicaoAnimal(

                                        ctItens.getString(ctItens.getColumnIndex("codigo_categoria")),
                                        ctItens.getString(ctItens.getColumnIndex("descricao_categoria")),
                                        ctItens.getString(ctItens.getColumnIndex("faixa_idade")),
                                        ctItens.getString(ctItens.getColumnIndex("condicao_animal")),
                                        ctItens.getInt(ctItens.getColumnIndex("quantidade"))
                                    )
                                    (obj.lCondicaoAnimais as ArrayList<CondicaoAnimal>).add(objc)
                                    ctItens!!.moveToNext()
                                }
                            }
                            ctItens.close()
                        }

                        //sinistro e ocorrencias
                        val queryItens2: String = "SELECT _id, " +
                                "codigo_colaborador, " +
                                "descricao_colaborador, " +
                                "codigo_sinistro, " +
                                "dsc_sinistro, " +
                                "observacoes, " +
                                "desembarque_animais_id" +
                                " FROM t_desembarque_sinistro_ocorrencia " +
                                " WHERE desembarque_animais_id = " + id

                        val ctItens2: Cursor? = db.rawQuery(queryItens2, null)

                        if(ctItens2 != null) {
                            if (ctItens2!!.count > 0) {
                                ctItens2!!.moveToFirst()
                                obj.lSinistroOcorrencias = ArrayList<SinistroOcorrencia>()
                                for (j in 1..ctItens2.count) {

                                    // Arguments go in the order occurrence code, occurrence
                                    // description, collaborator code, collaborator description,
                                    // notes. The collaborator columns come after the occurrence
                                    // columns, unlike the order Salvar writes them.
                                    val objc = SinistroOcorrencia(
                                        ctItens2.getString(ctItens2.getColumnIndex("codigo_sinistro")),
                                        ctItens2.getString(ctItens2.getColumnIndex("dsc_sinistro")),

                                        ctItens2.getString(ctItens2.getColumnIndex("codigo_colaborador")),
                                        ctItens2.getString(ctItens2.getColumnIndex("descricao_colaborador")),
                                        ctItens2.getString(ctItens2.getColumnIndex("observacoes"))
                                    )
                                    (obj.lSinistroOcorrencias as ArrayList<SinistroOcorrencia>).add(objc)
                                    ctItens2.moveToNext()
                                }
                            }
                            ctItens2.close()
                        }

                        //consulta gta (dados)
                        val queryItens3: String =  "SELECT _id, " +
                                "codigo_categoria, " +
                                "faixa_idade, " +
                                "quantidade, " +
                                "desembarque_animais_id" +
                                " FROM t_desembarque_consulta_gta " +
                                " WHERE desembarque_animais_id = " + id

                        // Third child table; its rows carry only category, age range and quantity.
                        val ctItens3: Cursor? = db.rawQuery(queryItens3, null)

                        if(ctItens3 != null) {
                            if (ctItens3!!.count > 0) {
                                ctItens3!!.moveToFirst()
                                obj.lConsultaGTA = ArrayList<DadosGTA>()
                                for (j in 1..ctItens3.count) {

                                    // Arguments go in the order category code, age range,
                                    // quantity.
                                    val objc =  DadosGTA( ctItens3.getString(ctItens3.getColumnIndex("codigo_categoria")),
                                        ctItens3.getString(ctItens3.getColumnIndex("faixa_idade")),
                                        ctItens3.getInt(ctItens3.getColumnIndex("quantidade"))


                                    )
                                    (obj.lConsultaGTA as ArrayList<DadosGTA>).add(objc)
                                    ctItens3!!.moveToNext()
                                }
                            }
                            ctItens3.close()
                        }

                        // The header cursor moves on only after all three child cursors for this
                        // record have been read and closed.
                        ct!!.moveToNext()
                        json.add(obj)
                    }
                }
                // The close calls run only when the header cursor is non-null; they run after the
                // loop, or at once when there are no rows.
                ct.close()
                db.close()
            }

        } catch (ex: Exception) {
            // The exception message is appended to a fixed text and written through Logger.
            Logger.Write("Falha ao buscar Apt. de Desembarque de animais " + ex.message)
            return ArrayList()
        }

        return json
    }

    /**
     * Filled only by GetAllDesembarque. Salvar ignores it and stores a new timestamp in
     * desembarque_animais_id.
     */
    var DesembarqueAnimaisID: String? = null
    var CodigoGTA: String? = null
    var CodigoFazenda: String? = null
    var NomeFornecedor: String? = null
    var CodigoDestino: String? = null
    /**
     * Quantities are nullable; a null is passed to ContentValues as a null value for that column.
     */
    var QuantidadeMortes: Int? = null
    var QuantidadeTotal: Int? = null
    var QuantidadeVivos: Int? = null
    var DataChegada: String? = null
    var HoraDesembarque: String? = null
    var TipoDestino: String? = null
    var QuantidadeFaltando: Int? = null
    var CodigoLote: String? = null
    var QuantidadeExcedente: Int? = null
    var NumeroGTA: String? = null
    /**
     * These two flags are stored as integers in registrar_animais_temp and gta_temp.
     */
    var RegistrarAnimaisTemp: Int? = null
    var GTATEMP: Int? = null
    var Modalidade: String? = null
    /**
     * Gson uses field names as JSON keys by default, so these lowercase names appear as written in
     * the output of GetAll.
     */
    var nome_disp: String? = null
    var nome_usuario: String? = null
    /**
     * Set only when reading; Salvar always writes "N" and 0 regardless of these values.
     */
    var Exportado: String? = null
    var DataExportacao: String? = null

    /**
     * Child lists: null means the record has no rows in the matching table, both when saving and
     * after reading.
     */
    var lCondicaoAnimais: List<CondicaoAnimal>? = null
    var lSinistroOcorrencias: List<SinistroOcorrencia>? = null
    var lConsultaGTA: List<DadosGTA>? = null

}
