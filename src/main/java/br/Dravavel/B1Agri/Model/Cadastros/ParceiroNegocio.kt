/*
 * Maps ParceiroNegocio records, each a code and a description, to lbr_parceiros_negocios. Salvar
 * inserts one row through a database the caller opened. GetParceiros opens bd_dravavel, loads
 * every row into a list and closes it. On failure it shows a Toasty error instead of throwing.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.widget.Toast

import br.Dravavel.B1Agri.Helpers.Utils.Logger
import br.Dravavel.B1Agri.R

import es.dmoral.toasty.Toasty

import java.util.ArrayList

class ParceiroNegocio(
    var Codigo: String,
    var Descricao: String
) : ICadastro
{
    constructor() : this("", "")

    // Always returns 0. A failed insert is invisible to the caller, and a thrown exception is only
    // logged.
    override fun Salvar(db: SQLiteDatabase?, context: Context?): Int
    {
        try
        {
            if (Codigo == null) return 0
            if (Descricao == null) Descricao = ""

            val values = ContentValues()
            values.put("codigo", Codigo)
            values.put("descricao", Descricao)

            db!!.insert("lbr_parceiros_negocios", null, values)

            return 0
        }
        catch (ex: Exception)
        {
            Logger.Write("Cadastro erro ao inserir Parceiro Nego\nErro: " + ex.message)
            return 0
        }
        finally
        {

        }
    }

    override fun Identificador(): String {
        return Codigo
    }

    override fun toString(): String {
        // Descricao is the display text, so a list of these shown through toString lists
        // descriptions, not codes.
        return Descricao
    }

    companion object
    {
        fun GetParceiros(context: Context): ArrayList<ParceiroNegocio>
        {
            val lst = ArrayList<ParceiroNegocio>()
            try
            {
                val db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)
                val cursor: Cursor = db.rawQuery("SELECT * FROM lbr_parceiros_negocios", null)
                cursor.moveToFirst()

                // Iterates exactly cursor.count rows; an empty table returns an empty list.
                for (i in 0 until cursor.count)
                {
                    val codigo = cursor.getString(cursor.getColumnIndex("codigo"))
                    val descricao = cursor.getString(cursor.getColumnIndex("descricao"))
                    lst.add(
                        ParceiroNegocio(
                            codigo,
                            descricao
                        )
                    )

                    cursor.moveToNext()
                }
                cursor.close()
                db.close()
            }
            catch (ex: Exception)
            {

                // On failure, the list keeps the rows read before the error.
                Toasty.error(context, context.getString(R.string.FALHA_PARCEIROS), Toast.LENGTH_SHORT).show()
            }
            finally
            {

            }
            return lst
        }
    }
}
