/*
 * Maps rows of the lbr_endereco table in the local bd_dravavel SQLite database to an address tied
 * to a partner code. Salvar writes one object as a row through a database handle the caller passes
 * in. The companion GetAll opens the database itself, reads the addresses for one partner code and
 * closes it again. Both toString and Identificador return the address text, so that text serves as
 * both display label and key.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import br.Dravavel.B1Agri.Helpers.Utils.Logger

import es.dmoral.toasty.Toasty

class Endereco(var Endereco : String, var CodPN : String): ICadastro {

    constructor() : this(
            "",
            ""
    )

    /**
     * Inserts the address and the partner code as one row. The insert result is not read, 0 is
     * returned on every path, and any exception is only logged.
     */
    override fun Salvar(db: SQLiteDatabase?, context: Context?): Int {

        try {
            if (this.Endereco == null)
                return 0

            if (this.CodPN == null)
                this.CodPN = this.Endereco

            val ContentValues = ContentValues()

            ContentValues.put("endereco", this.Endereco)
            ContentValues.put("cod_pn", this.CodPN)

            db!!.insert("lbr_endereco", null, ContentValues)
        } catch (E: Exception) {
            Logger.Write("Cadastro erro ao inserir Endereco\nErro: " + E.message)
        } finally {

        }

        return 0
    }

    override fun toString() : String{
        return this.Endereco
    }

    override fun Identificador() : String{
        return this.Endereco
    }

    companion object {

        fun GetAll(Activity: Context, codParceiro: String): ArrayList<Endereco> {

            var Return: ArrayList<Endereco> = ArrayList<Endereco>()

            try {
                val database = Activity.openOrCreateDatabase(
                        "bd_dravavel",
                        Context.MODE_PRIVATE,
                        null)

                // DISTINCT collapses repeated pairs of address and partner code, and the single
                // placeholder is bound to codParceiro.
                val SQL =
                        " SELECT " +
                        "DISTINCT " +
                        " endereco, " +
                        " cod_pn " +
                        " FROM " +
                        "  lbr_endereco " +
                        " WHERE cod_pn = ? "


                val Cursor = database.rawQuery(SQL, arrayOf(codParceiro))


                Cursor.moveToFirst()
                val Total = Cursor.count

                for (i in 0 until Total) {
                    // Columns are read by position, so indexes 0 and 1 rely on the SELECT listing
                    // endereco before cod_pn.
                    val Endereco = Cursor.getString(0)
                    val CodPN = Cursor.getString(1)

                    Return.add(Endereco(Endereco, CodPN))
                    Cursor.moveToNext()

                }

                Cursor.close()
                database.close()
            } catch (e: java.lang.Exception) {
                // Any failure shows an error toast and discards rows already read, so the caller
                // gets an empty list.
                Toasty.error(Activity, "Erro ao buscar os Endereços", Toasty.LENGTH_SHORT).show()

                Return = ArrayList<Endereco>()
            }

            return Return
        }

    }
}
