/*
 * Lists MotivoParada rows from the table lbr_motivo_padara in the database bd_dravavel. Instances
 * show their description through toString and their code through Identificador. GetAll reads the
 * table in one pass and closes the cursor and database before returning the list.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.database.sqlite.SQLiteDatabase

import java.util.ArrayList

class MotivoParada(var Codigo: String, var Descricao: String) : ICadastro {
    override fun toString(): String {
        return Descricao
    }

    override fun Identificador(): String {
        return Codigo
    }

    override fun Salvar(db: SQLiteDatabase?, context: Context?): Int {
        return 0
    }

    companion object {
        fun GetAll(context: Context): ArrayList<MotivoParada> {
            val motivosParada = ArrayList<MotivoParada>()

            val db = context.openOrCreateDatabase("bd_dravavel", MODE_PRIVATE, null)
            val cursor = db.rawQuery("SELECT * FROM lbr_motivo_padara", null)
            cursor.moveToFirst()

            // Columns are looked up by name on each row. An empty table leaves the loop unrun, so
            // an empty list is returned.
            for (i in 0 until cursor.count) {
                val codigo = cursor.getString(cursor.getColumnIndex("codigo"))
                val descricao = cursor.getString(cursor.getColumnIndex("descricao"))

                motivosParada.add(MotivoParada(codigo, descricao))

                cursor.moveToNext()
            }

            cursor.close()
            db.close()

            return motivosParada
        }
    }
}
