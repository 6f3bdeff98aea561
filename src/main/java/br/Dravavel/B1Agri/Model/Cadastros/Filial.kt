/*
 * Maps rows of the lbr_filiais table in bd_dravavel to a branch with a code, a description and
 * address text. Salvar inserts one branch through a handle the caller supplies. The companion
 * GetFiliais opens the database, reads every row and closes it. Identificador gives the code and
 * toString the description.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import br.Dravavel.B1Agri.Helpers.Utils.Logger
import br.Dravavel.B1Agri.R

import es.dmoral.toasty.Toasty

class Filial(var Codigo: String, var Descricao: String, var Endereco: String): ICadastro {

    constructor() : this("", "", "")


    /**
     * Inserts the code, description and address as one row. It returns 0 on every path, and
     * exceptions are only logged.
     */
    override fun Salvar(db: SQLiteDatabase?, context: Context?): Int {

        try {
            if (this.Codigo == null)
                return 0

            if (this.Descricao == null)
                return 0

            if (this.Endereco == null)
                this.Endereco = ""

            val contentValues = ContentValues()

            contentValues.put("codigo", this.Codigo)
            contentValues.put("descricao", this.Descricao)
            contentValues.put("endereco", this.Endereco)

            db!!.insert("lbr_filiais",null, contentValues)
        } catch (E: Exception) {
            Logger.Write("Cadastro erro ao inserir Filial\nErro: " + E.message)
        } finally {

        }

        return 0
    }

    override fun Identificador(): String {
        return this.Codigo
    }

    override fun toString() : String {
        return this.Descricao
    }

    companion object {
        fun GetFiliais(Activity: Context): ArrayList<Filial> {
            val Return: ArrayList<Filial> = ArrayList<Filial>()

            try {


                val database = Activity.openOrCreateDatabase(
                        "bd_dravavel",
                        Context.MODE_PRIVATE, null)

                val SQL = "SELECT * FROM lbr_filiais"

                val Cursor = database.rawQuery(SQL, null)


                Cursor.moveToFirst()
                val Total = Cursor.count

                // moveToFirst positions the cursor and the loop runs count times, advancing once
                // per row. With no rows the list stays empty.
                for (i in 0 until Total) {
                    val codigo = Cursor.getString(Cursor.getColumnIndex("codigo"))
                    val descricao = Cursor.getString(Cursor.getColumnIndex("descricao"))
                    val endereco = Cursor.getString(Cursor.getColumnIndex("endereco"))

                    Return.add(Filial(codigo, descricao, endereco))
                    Cursor.moveToNext()
                }

                Cursor.close()

                database.close()

            } catch (e: java.lang.Exception) {
                // The error text comes from the FALHA_FILIAIS string resource. Return is not reset
                // here, so rows read before the failure are still returned along with the toast.
                Toasty.error(Activity, Activity.getString(R.string.FALHA_FILIAIS), Toasty.LENGTH_LONG).show()
            }

            return Return
        }
    }
}
