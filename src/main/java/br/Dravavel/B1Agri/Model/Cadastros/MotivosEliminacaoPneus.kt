/*
 * Inserts and lists MotivosEliminacaoPneus rows in the table lbr_motivo_eliminacao_pneu of the
 * database bd_dravavel. Salvar writes codigo and descricao as one row. GetAll reads every row back
 * into an instance in cursor order, then closes the cursor and database. toString renders an
 * instance by its description rather than its code.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.database.sqlite.SQLiteDatabase

import br.Dravavel.B1Agri.Helpers.Utils.Logger

import java.util.ArrayList

class MotivosEliminacaoPneus(var Codigo: String,
                             var Descricao: String) : ICadastro {

    override fun Salvar(db: SQLiteDatabase?, context: Context?): Int {
        try {
            if (Codigo == null) return 0
            if (Descricao == null) Descricao = Codigo
            val contentVal = ContentValues()

            contentVal.put("codigo", Codigo)
            contentVal.put("descricao", Descricao)

            // A null db raises inside the try. Only the exception message is logged, and the
            // method still returns 0.
            db!!.insert("lbr_motivo_eliminacao_pneu", null, contentVal)
        } catch (ex: Exception) {
            Logger.Write("Cadastro erro ao inserir Motivos parada pneu\nErro: ${ex.message}")
        }
        return 0
    }

    override fun toString(): String {
        return Descricao
    }

    override fun Identificador(): String {
        TODO("not implemented")
    }

    companion object {

        fun GetAll(context: Context): ArrayList<MotivosEliminacaoPneus> {
            val lista = ArrayList<MotivosEliminacaoPneus>()
            val db = context.openOrCreateDatabase("bd_dravavel", MODE_PRIVATE, null)
            val cursor = db.rawQuery("SELECT * FROM lbr_motivo_eliminacao_pneu", null)

            cursor.moveToFirst()
            // The loop runs cursor.count times after moveToFirst, so an empty table yields an
            // empty list.
            for (i in 0 until cursor.count) {
                lista.add(
                    MotivosEliminacaoPneus(
                        cursor.getString(cursor.getColumnIndex("codigo")),
                        cursor.getString(cursor.getColumnIndex("descricao"))))
                cursor.moveToNext()
            }
            cursor.close()
            db.close()
            return lista
        }
    }
}
