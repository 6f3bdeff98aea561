/*
 * Stores and lists sanitary protocols in the lbr_protocolo_sanitario table of bd_dravavel, with
 * each row holding a code and a description. Salvar inserts through the caller's handle and logs
 * failures. GetAll opens its own connection and returns all rows as instances.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import br.Dravavel.B1Agri.Helpers.Utils.Logger

public class ProtocoloSanitario(
        var Codigo: String,
        var Descricao: String) : ICadastro {

    /**
     * Inserts one row and always returns 0. A null db or any insert exception is logged, not
     * thrown, and the caller's connection is left open.
     */
    override fun Salvar(db: SQLiteDatabase?, context: Context?): Int {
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
                db!!.insert("lbr_protocolo_sanitario", null, values)

            } catch (ex: Exception) {
                Logger.Write("Cadastro Erro ao inserir Protocolo Sanitario\nErro: ${ex.message}")
            }
        } finally {

        }
        return 0
    }

    override fun Identificador(): String? {
        return Codigo
    }

    /**
     * The text form is the description alone.
     */
    override fun toString(): String {
        return Descricao
    }

    companion object {


        /**
         * Walks the cursor from its first row for count rows, so an empty table yields an empty
         * list. Failures are not caught and reach the caller.
         */
        fun GetAll(context: Context): ArrayList<ProtocoloSanitario> {
            val retorno = ArrayList<ProtocoloSanitario>()
            val db = context.openOrCreateDatabase("bd_dravavel", SQLiteDatabase.OPEN_READWRITE, null)
            val cursor = db.rawQuery("SELECT * FROM lbr_protocolo_sanitario", null)
            cursor.moveToFirst()
            val count = cursor.count
            (0 until count).forEach {
                val codigo = cursor.getString(cursor.getColumnIndex("codigo"))
                val descricao = cursor.getString(cursor.getColumnIndex("descricao"))
                val posy = ProtocoloSanitario(codigo, descricao)
                retorno.add(posy)
                cursor.moveToNext()
            }
            cursor.close()
            db.close()
            return retorno
        }


    }

    /**
     * Builds a blank protocol with an empty code and description.
     */
    constructor() : this("", "") {

    }
}
