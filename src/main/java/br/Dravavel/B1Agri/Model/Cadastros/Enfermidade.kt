/*
 * Maps rows of the lbr_enfermidade table in the bd_dravavel database to pairs of code and
 * description. Salvar inserts one object through a handle the caller passes in. The companion
 * GetAll opens the database, reads every row and closes it. Identificador yields the code and
 * toString the description.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import br.Dravavel.B1Agri.Helpers.Utils.Logger

class Enfermidade(var Codigo: String, var Descricao: String): ICadastro {

    constructor() : this("", "")

    /**
     * Inserts the code and description as one row. It returns 0 on every path, and exceptions are
     * only logged.
     */
    override fun Salvar(db: SQLiteDatabase?, context: Context?): Int {

        try {
            if (this.Codigo == null)
                return 0

            if (this.Descricao == null)
                this.Descricao = this.Codigo

            val ContentValues = ContentValues()

            ContentValues.put("codigo", this.Codigo)
            ContentValues.put("descricao", this.Descricao)

            db!!.insert("lbr_enfermidade",null, ContentValues)
        } catch (E: Exception) {
            Logger.Write("Cadastro ao inserir Enfermidade\nErro: " + E.message)
        } finally {

        }

        return 0
    }

    override fun Identificador() : String{
        return Codigo
    }

    override fun toString() : String{
        return Descricao
    }

    companion object {

        /**
         * There is no catch here, so a failure while opening or querying the database reaches the
         * caller. For an empty table the count is 0, the loop is skipped and an empty list is
         * returned.
         */
        fun GetAll(Activity: Context): ArrayList<Enfermidade> {
            val Return = ArrayList<Enfermidade>()

            val database = Activity.openOrCreateDatabase(
                    "bd_dravavel",
                    Context.MODE_PRIVATE,
                    null)

            val SQL = "SELECT * FROM lbr_enfermidade"

            val Cursor = database.rawQuery(SQL, null)


            Cursor.moveToFirst()
            val Total = Cursor.count

            for (i in 0 until Total) {
                val codigo = Cursor.getString(Cursor.getColumnIndex("codigo"))
                val descricao = Cursor.getString(Cursor.getColumnIndex("descricao"))

                Return.add(Enfermidade(codigo, descricao))

                Cursor.moveToNext()
            }

            Cursor.close()
            database.close()

            return Return
        }

    }
}
