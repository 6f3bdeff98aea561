/*
 * Maps rows of the lbr_especie table in the bd_dravavel database to pairs of code and description.
 * Salvar inserts one object through a handle the caller supplies. The companion GetAll opens the
 * database, reads all rows and closes it. Identificador returns the code.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import br.Dravavel.B1Agri.Helpers.Utils.Logger

class Especie(var Codigo: String, var Descricao: String): ICadastro {

        constructor() : this(
            "",
            ""
        )
        /**
         * Inserts the code and description as one row. It returns 0 on every path, and exceptions
         * are only logged.
         */
        override fun Salvar(db: SQLiteDatabase?, context: Context?): Int {

            try {
                if (this.Codigo == null)
                    return 0

                if (this.Descricao == null)
                    return 0

                val ContentValues = ContentValues()

                ContentValues.put("codigo", this.Codigo)
                ContentValues.put("descricao", this.Descricao)

                db!!.insert("lbr_especie",null, ContentValues)
            } catch (E: Exception) {
                Logger.Write("Cadastro erro ao inserir Especie\nErro: " + E.message)
            } finally {

            }

            return 0
        }

        override fun Identificador() : String{
            return Codigo
        }

        companion object {

        /**
         * There is no catch here, so failures while opening or querying propagate to the caller.
         * An empty table gives an empty list, because the loop runs count times.
         */
        fun GetAll(Activity: Context): ArrayList<Especie> {
            val Return = ArrayList<Especie>()

            val database = Activity.openOrCreateDatabase(
                "bd_dravavel",
                Context.MODE_PRIVATE,
                null)

            val SQL = "SELECT * FROM lbr_especie"

            val Cursor = database.rawQuery(SQL, null)


            Cursor.moveToFirst()
            val Total = Cursor.count

            for (i in 0 until Total) {
                // Columns are looked up by name, so the column order of SELECT * does not matter,
                // but both names must exist in lbr_especie.
                val codigo = Cursor.getString(Cursor.getColumnIndex("codigo"))
                val descricao = Cursor.getString(Cursor.getColumnIndex("descricao"))

                Return.add(Especie(codigo, descricao))

                Cursor.moveToNext()
            }

            Cursor.close()
            database.close()

            return Return
        }
    }
}
