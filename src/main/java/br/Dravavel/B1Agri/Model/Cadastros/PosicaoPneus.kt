/*
 * Stores and lists tyre positions in the lbr_posicao_pneus table of the bd_dravavel database.
 * Salvar inserts one code/description pair through the caller's handle and logs failures. The
 * companion GetAll opens its own connection and returns every row as an instance.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import br.Dravavel.B1Agri.Helpers.Utils.Logger

public class PosicaoPneus(
        var Codigo: String,
        var Descricao: String) : ICadastro {

    /**
     * Inserts one row and always returns 0. Any exception is logged and not rethrown.
     */
    override fun Salvar(db: SQLiteDatabase, context: Context?): Int {
        try {
            try {
                if (Codigo == null) {
                    return 0
                }
                if (Descricao == null) {
                    Descricao = Codigo
                }
                val values = ContentValues()
                values.put("codigo", Codigo)
                values.put("descricao", Descricao)
                db.insert("lbr_posicao_pneus", null, values)
            } catch (ex: Exception) {
                Logger.Write("Cadastro Erro ao inserir Posicao pneus\nErro: ${ex.message}")
            }
        } finally {
        }
        return 0
    }

    override fun Identificador(): String? {
        return Codigo!!
    }

    override fun toString(): String {
        // Shows both parts, for example code "01" with description "Dianteiro" prints "01 -
        // Dianteiro".
        return "$Codigo - $Descricao"
    }

    companion object {


        /**
         * There is no try block here, so a failure to open or query the database reaches the
         * caller, and in that case the connection is not closed.
         */
        fun GetAll(context: Context): ArrayList<PosicaoPneus> {
            val retorno = ArrayList<PosicaoPneus>()
            val db = context.openOrCreateDatabase("bd_dravavel", SQLiteDatabase.OPEN_READWRITE, null)
            val cursor = db.rawQuery("SELECT * FROM lbr_posicao_pneus", null)
            cursor.moveToFirst()
            val count = cursor.count
            (0 until count).forEach {
                val codigo = cursor.getString(cursor.getColumnIndex("codigo"))
                val descricao = cursor.getString(cursor.getColumnIndex("descricao"))
                val posy = PosicaoPneus(codigo, descricao)
                retorno.add(posy)
                cursor.moveToNext()
            }
            cursor.close()
            db.close()
            return retorno
        }
    }

    constructor() : this("", "") {

    }
}
