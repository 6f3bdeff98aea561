/*
 * Saves one ControlePortaria record as a row of t_controle_portaria in the app's local SQLite
 * database and reads back the rows whose exportado column is not 'S'. Salvar copies the object's
 * properties into ContentValues, adds its own ID, device name, current user, an export flag of "N"
 * and an inclusion date, inserts the row and returns the largest _id. GetAllControlePortaria
 * rebuilds one new object per unexported row, and GetAll turns each of those into an
 * ApontamentoJson keyed by ControlePortariaID. Both paths open the same database file and close it
 * before returning.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.ControlePortaria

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
 * Record with public mutable properties, all nullable, that Salvar writes and
 * GetAllControlePortaria fills; Gson serializes these properties as the JSON payload in GetAll.
 */
class ControlePortaria : IApontamento {
    var CodigoDestino: String? = null
    var CodigoEmpresa: String? = null
    var CodigoFazenda: String? = null
    var CodigoFilial: String? = null
    var CodigoMotorista: String? = null
    var CodigoVeiculo: String? = null
    var CodResponsavelAutorizacao: String? = null
    var CodResponsavelPortaria: String? = null
    /**
     * Salvar ignores this property and stores Utils.DateTimeNow() in the column; after a read it
     * holds that stored value and becomes the key in GetAll.
     */
    var ControlePortariaID: String? = null
    var Data: String? = null
    var DataExportacao: String? = null
    var DescricaoEmpresa: String? = null
    var DescricaoMotorista: String? = null
    var DescricaoVeiculo: String? = null
    var DocPessoalMotorista: String? = null
    var EntradaSaida: String? = null
    /**
     * Salvar does not use this property and always writes "N"; it is only filled by
     * GetAllControlePortaria.
     */
    var Exportado: String? = null
    var Hora: String? = null
    var Horimetro: Double? = null
    var MotivoVisita: String? = null
    var PlacaVeiculo: String? = null
    var TipoEntrada: String? = null
    var TipoVeiculo: String? = null
    /**
     * Salvar takes the device name from DispositivoBluetooth.GetName and the user from
     * User.Usuario instead of these two properties; on read, a null column becomes "".
     */
    var nome_disp: String? = null
    var nome_usuario: String? = null


    /**
     * Inserts one row built from this object and returns the largest _id in the table after the
     * insert, found by ordering _id descending and taking one row.
     */
    fun Salvar(context: Context): Int {

        var db: SQLiteDatabase

        // These column names must match the ones selected in GetAllControlePortaria, or saved
        // values will not come back on read.
        val colControlePortariaID: String = "controle_portaria_id";
        val colTipoEntrada: String = "tipo_entrada";
        val colEntradaSaida: String = "entrada_saida";
        val colCodigoEmpresa: String = "cod_empresa";
        val colDescricaoEmpresa: String = "dsc_empresa";
        val colCodigoFilial: String = "cod_filial";
        val colCodigoFazenda: String = "cod_fazenda";
        val colCodigoMotorista: String = "cod_motorista";
        val colDescricaoMotorista: String = "dsc_motorista";
        val colDocPessoalMotorista: String = "doc_pessoal_motorista";
        val colCodigoVeiculo: String = "cod_veiculo";
        val colDescricaoVeiculo: String = "dsc_veiculo";
        val colHorimetro: String = "horimetro";
        val colPlacaVeiculo: String = "placa_veiculo";
        val colTipoVeiculo: String = "tipo_veiculo";
        val colCodigoDestino: String = "cod_destino"
        val colCodResponsavelAutorizacao: String = "cod_responsavel_autorizacao";
        val colCodResponsavelPortaria: String = "cod_responsavel_portaria";
        val colData: String = "data";
        val colHora: String = "hora";
        val colMotivoVisita: String = "motivo_visita";
        val colExportado: String = "exportado";
        val colDataExportacao: String = "data_exportacao";
        val colDataInclusao: String = "data_inclusao";
        val colNomeUsuario: String = "nome_usuario";
        val colNomeDisp: String = "nome_disp";

        val values = ContentValues()

        // The key column gets the current date-time from Utils, not the ControlePortariaID
        // property, so a value set by the caller is not saved.
        values.put(colControlePortariaID, Utils.DateTimeNow())
        values.put(colTipoEntrada, TipoEntrada)
        values.put(colEntradaSaida, EntradaSaida)
        values.put(colCodigoEmpresa, CodigoEmpresa)
        values.put(colDescricaoEmpresa, DescricaoEmpresa)
        values.put(colCodigoFilial, CodigoFilial)
        values.put(colCodigoFazenda, CodigoFazenda)
        values.put(colCodigoMotorista, CodigoMotorista)
        values.put(colDescricaoMotorista, DescricaoMotorista)
        values.put(colDocPessoalMotorista, DocPessoalMotorista)
        values.put(colCodigoVeiculo, CodigoVeiculo)
        values.put(colDescricaoVeiculo, DescricaoVeiculo)
        // Horimetro is a Double here but is read back as text and parsed in
        // GetAllControlePortaria.
        values.put(colHorimetro, Horimetro)
        values.put(colPlacaVeiculo, PlacaVeiculo)
        values.put(colTipoVeiculo, TipoVeiculo)
        values.put(colCodigoDestino, CodigoDestino)
        values.put(colCodResponsavelAutorizacao, CodResponsavelAutorizacao)
        values.put(colCodResponsavelPortaria, CodResponsavelPortaria)
        values.put(colData, Data)
        values.put(colHora, Hora)
        values.put(colMotivoVisita, MotivoVisita)
        values.put(colNomeDisp, DispositivoBluetooth.GetName(context))
        values.put(colNomeUsuario, User.Usuario)
        // New rows start as unexported; GetAllControlePortaria keeps returning a row until its
        // exportado column holds 'S'.
        values.put(colExportado, "N")
        values.put(colDataInclusao, Utils.DataInclusao())
        // Stored as 0, so a read returns the text "0" in DataExportacao rather than null.
        values.put(colDataExportacao, 0)

        // Same database file name as GetAllControlePortaria uses; both must stay equal for saved
        // rows to be found.
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)
        db.insert("t_controle_portaria", null, values)

        // Id of the row just inserted
        var query: String = String.format("Select _id from %s order by 1 desc limit 1", "t_controle_portaria")
        var cursor = db.rawQuery(query, null)
        // The row just inserted guarantees at least one row, so moveToFirst lands on a row and
        // getInt(0) reads its _id.
        cursor.moveToFirst()
        var idInserido: Int = cursor.getInt(0)
        cursor.close()

        // The database is closed only after the cursor, since the cursor reads through it.
        db.close()

        return idInserido
    }

    /**
     * ctx must be non-null: the !! throws NullPointerException before any query runs.
     */
    override fun GetAll(ctx: Context?): ArrayList<ApontamentoJson> {
        val lista = ArrayList<ApontamentoJson>()
        // Gson by default leaves null properties out of the JSON, so a row with a null column
        // yields a payload without that key.
        val gson = GsonBuilder().setDateFormat("dd/MM/yyyy hh:mm").create()

        for (item in GetAllControlePortaria(ctx!!)) {

            // Each unexported row becomes one ApontamentoJson whose first argument is the stored
            // controle_portaria_id and whose second is the whole object as JSON.
            lista.add(
                    ApontamentoJson(
                            item.ControlePortariaID,
                            gson.toJson(item)
                    )
            )
        }

        return lista
    }

    /**
     * Returns every row with exportado other than 'S', or an empty list when the table has no such
     * rows or when any step throws.
     */
    fun GetAllControlePortaria(ctx: Context?): ArrayList<ControlePortaria> {

        var list = ArrayList<ControlePortaria>()

        try {
            var db: SQLiteDatabase = ctx!!.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)
            val query: String = "SELECT _id, " +
                    "       controle_portaria_id, " +
                    "       tipo_entrada, " +
                    "       entrada_saida, " +
                    "       cod_empresa, " +
                    "       dsc_empresa, " +
                    "       cod_filial, " +
                    "       cod_fazenda, " +
                    "       cod_motorista, " +
                    "       dsc_motorista, " +
                    "       doc_pessoal_motorista, " +
                    "       cod_veiculo, " +
                    "       dsc_veiculo, " +
                    "       horimetro, " +
                    "       placa_veiculo, " +
                    "       tipo_veiculo, " +
                    "       cod_destino, " +
                    "       cod_responsavel_autorizacao, " +
                    "       cod_responsavel_portaria, " +
                    "       data, " +
                    "       hora, " +
                    "       motivo_visita, " +
                    "       exportado, " +
                    "       data_exportacao, " +
                    "       data_inclusao, " +
                    "       nome_usuario, " +
                    "       nome_disp " +
                    " FROM t_controle_portaria WHERE exportado <> 'S'"


            var cursor: Cursor? = db.rawQuery(query, null);

            // With no matching rows the list stays empty and is returned as is.
            if (cursor != null && (cursor!!).count > 0) {

                (cursor!!).moveToFirst();

                // Runs count times, reading the current row and then advancing; for count 3 it
                // reads positions 0, 1 and 2, then moveToNext goes past the end and the loop
                // stops.
                for (element in 1..(cursor!!).count) {

                    // A fresh object per row, so the list holds independent records and this
                    // instance's own properties are left unchanged.
                    var obj = ControlePortaria()

                    obj.ControlePortariaID = (cursor!!).getString((cursor!!).getColumnIndex("controle_portaria_id"))
                    obj.TipoEntrada = (cursor!!).getString((cursor!!).getColumnIndex("tipo_entrada"))
                    obj.EntradaSaida = (cursor!!).getString((cursor!!).getColumnIndex("entrada_saida"))
                    obj.CodigoEmpresa = (cursor!!).getString((cursor!!).getColumnIndex("cod_empresa"))
                    obj.DescricaoEmpresa = (cursor!!).getString((cursor!!).getColumnIndex("dsc_empresa"))
                    obj.CodigoFilial = (cursor!!).getString((cursor!!).getColumnIndex("cod_filial"))
                    obj.CodigoFazenda = (cursor!!).getString((cursor!!).getColumnIndex("cod_fazenda"))
                    obj.CodigoMotorista = (cursor!!).getString((cursor!!).getColumnIndex("cod_motorista"))
                    obj.DescricaoMotorista = (cursor!!).getString((cursor!!).getColumnIndex("dsc_motorista"))
                    obj.DocPessoalMotorista = (cursor!!).getString((cursor!!).getColumnIndex("doc_pessoal_motorista"))
                    obj.CodigoVeiculo = (cursor!!).getString((cursor!!).getColumnIndex("cod_veiculo"))
                    obj.DescricaoVeiculo = (cursor!!).getString((cursor!!).getColumnIndex("dsc_veiculo"))
                    // The column is read as text and parsed: 1234.5 stored comes back as "1234.5"
                    // and then 1234.5; a null column stays null; text that is not a number throws
                    // NumberFormatException, which the catch below turns into an empty list for
                    // the whole call.
                    obj.Horimetro = (cursor!!).getString((cursor!!).getColumnIndex("horimetro"))?.toDouble()
                    obj.PlacaVeiculo = (cursor!!).getString((cursor!!).getColumnIndex("placa_veiculo"))
                    obj.TipoVeiculo = (cursor!!).getString((cursor!!).getColumnIndex("tipo_veiculo"))
                    obj.CodigoDestino = (cursor!!).getString((cursor!!).getColumnIndex("cod_destino"))
                    obj.CodResponsavelAutorizacao = (cursor!!).getString((cursor!!).getColumnIndex("cod_responsavel_autorizacao"))
                    obj.CodResponsavelPortaria = (cursor!!).getString((cursor!!).getColumnIndex("cod_responsavel_portaria"))
                    obj.Data = (cursor!!).getString((cursor!!).getColumnIndex("data"))
                    obj.Hora = (cursor!!).getString((cursor!!).getColumnIndex("hora"))
                    obj.MotivoVisita = (cursor!!).getString((cursor!!).getColumnIndex("motivo_visita"))
                    // A null user name becomes "", so this field is never null after a read.
                    obj.nome_usuario = (cursor!!).getString((cursor!!).getColumnIndex("nome_usuario")) ?: ""
                    obj.Exportado = (cursor!!).getString((cursor!!).getColumnIndex("exportado"))
                    obj.DataExportacao = (cursor!!).getString((cursor!!).getColumnIndex("data_exportacao"))
                    obj.nome_disp = (cursor!!).getString((cursor!!).getColumnIndex("nome_disp")) ?: ""

                    (cursor!!).moveToNext();

                    list.add(obj)
                }

                (cursor!!).close();
            }

        } catch (e: Exception) {
            // Any failure, such as a missing table or a parse error, is logged with its message
            // and the caller gets an empty list instead of an exception, so rows read before the
            // failure are dropped.
            Logger.Write("Falha ao buscar Apt. controle portaria " + e.message)
            return ArrayList<ControlePortaria>()
        }

        return list

    }
}
