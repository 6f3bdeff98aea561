/*
 * Maps tyre records to and from the lbr_pneu table of the local bd_dravavel SQLite database. Each
 * instance carries one row's fields. Salvar writes them as a new row through a database handle
 * supplied by the caller, while the companion GetPneusByEqpm opens the database itself, reads the
 * rows for one equipment and rebuilds instances through the primary constructor. Salvar logs its
 * failures instead of throwing and returns 0 on every path, so its result never tells the caller
 * whether the row was stored.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import br.Dravavel.B1Agri.Helpers.Utils.Logger

/**
 * The argument order here is the order GetPneusByEqpm passes cursor values, so reordering these
 * fields means changing that call too.
 */
public class Pneu(
        var Codigo: String,
        var Descricao: String,
        var CodEquipamento: String,
        var Vidas: Int,
        var Lonas: Int,
        var Status: String,
        var Posicao: String,
        var CodSituacaoPneu:String,
        var DscSituacaoPneu:String,
        var NumeroFogo: String,
        var CodModelo:String,
        var Marca: String
) : ICadastro {

    /**
     * The caller owns db, and it is not closed here. A null db makes the !! below throw, and the
     * outer catch turns that into a log entry.
     */
    override fun Salvar(db: SQLiteDatabase?, context: Context?): Int {
        try {
            try {
                if (Codigo == null) {
                    return 0
                }
                // A missing description falls back to the code, and the optional text fields fall
                // back to empty strings before the row is built.
                if (Descricao == null) {
                    Descricao = Codigo
                }
                if(Posicao == null){
                    Posicao = ""
                }

                if(NumeroFogo == null )
                {
                    NumeroFogo = ""
                }
                if(Marca == null)
                {
                    Marca = ""
                }
                if(CodSituacaoPneu == null){
                    CodSituacaoPneu = ""
                }
                if(DscSituacaoPneu == null)
                {
                    DscSituacaoPneu = ""
                }
                if(CodModelo == null)
                {
                    CodModelo = ""
                }
                if (Marca == null) {
                    Marca = ""
                }

                // These column names must match the ones GetPneusByEqpm reads back.
                val values = ContentValues()
                values.put("codigo", Codigo)
                values.put("descricao", Descricao)
                values.put("cod_equipamento", CodEquipamento)
                values.put("status", Status)
                values.put("posicao", Posicao)
                values.put("lonas", Lonas)
                values.put("vidas", Vidas)
                values.put("codSituacao_pneu",CodSituacaoPneu)
                values.put("dscSituacao_pneu",DscSituacaoPneu)
                values.put("numero_fogo_new",NumeroFogo)
                try {
                    // numero_fogo always gets the constant 0. The fire number text goes only into
                    // numero_fogo_new, which is the column the reader uses.
                    values.put("numero_fogo", 0)
                }
                catch (ex:Exception)
                {
                    Logger.Write("Número de fogo em string: ${ex.message}")
                }
                values.put("cod_modelo",CodModelo)
                values.put("marca",Marca)
                // The insert result is discarded, and SQLiteDatabase.insert returns -1 on failure
                // rather than throwing, so a rejected row leaves no log entry.
                db!!.insert("lbr_pneu", null, values)


            } catch (ex: Exception) {
                Logger.Write("Cadastro erro inserir pneu\nErro: ${ex.message}")
            }

        } finally {

        }
        return 0
    }

    override fun Identificador(): String? {
        return Codigo
    }

    /**
     * The text form is the description alone, for example a tyre described as "Traseiro 1" prints
     * as just that.
     */
    override fun toString(): String {
        return Descricao
    }

    companion object {
        /**
         * Opens and closes its own connection to bd_dravavel. The cursor starts on the first row
         * and moves once per pass for exactly count passes, so when no tyre matches, the result is
         * an empty list.
         */
        fun GetPneusByEqpm(context: Context, codigoEqpm: String): ArrayList<Pneu> {
            val retorno = ArrayList<Pneu>()
            try {
                try {
                    val db = context.openOrCreateDatabase("bd_dravavel", SQLiteDatabase.OPEN_READWRITE, null)
                    // The equipment code is bound as a parameter rather than concatenated into the
                    // SQL.
                    val cursor = db.rawQuery("SELECT * FROM lbr_pneu WHERE  cod_equipamento = ?", arrayOf(codigoEqpm))
                    cursor.moveToFirst()
                    val count = cursor.count
                    for (i in 0 until count) {
                        val codigo = cursor.getString(cursor.getColumnIndex("codigo"))
                        val descricao = cursor.getString(cursor.getColumnIndex("descricao"))
                        val cod_equipamento = cursor.getString(cursor.getColumnIndex("cod_equipamento"))
                        val vidas = cursor.getInt(cursor.getColumnIndex("vidas"))
                        val lonas = cursor.getInt(cursor.getColumnIndex("lonas"))
                        val status = cursor.getString(cursor.getColumnIndex("status"))
                        val posicao = cursor.getString(cursor.getColumnIndex("posicao"))
                        val codSituacaoPneu = cursor.getString(cursor.getColumnIndex("codSituacao_pneu"))
                        val dscSituacaoPneu = cursor.getString(cursor.getColumnIndex("dscSituacao_pneu"))
                        val  numerofogoNew = cursor.getString(cursor.getColumnIndex("numero_fogo_new"))
                        val cod_modelo = cursor.getString(cursor.getColumnIndex("cod_modelo"))
                        val marca = cursor.getString(cursor.getColumnIndex("marca"))


                        val pneu = Pneu(
                                codigo,
                                descricao,
                                cod_equipamento,
                                vidas,
                                lonas,
                                status,
                                posicao,
                                codSituacaoPneu,
                                dscSituacaoPneu,
                                numerofogoNew,
                                cod_modelo,
                                marca)
                        retorno.add(pneu)

                        cursor.moveToNext()
                    }
                    cursor.close()
                    db.close()
                } catch (ex: Exception) {
                    // Any failure while opening, querying or reading drops the rows already
                    // collected and returns an empty list, so an empty result can mean either no
                    // tyres or an error.
                    return ArrayList()
                }

            } finally {

            }
            return retorno
        }

    }


    /**
     * Builds a blank tyre with empty strings and zero lives and plies.
     */
    constructor() : this("", "", "", 0, 0, "","","","","","","") {

    }
}
