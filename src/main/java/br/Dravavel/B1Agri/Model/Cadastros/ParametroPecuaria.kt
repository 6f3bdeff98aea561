/*
 * Persists parameter rows in lbr_parametros_pecu, each keyed by codigo with a nota and a
 * valor_ajuste. Salvar inserts through a handle the caller owns and reports errors only to Logger.
 * GetAll and Get open bd_dravavel, map rows to objects, and close the cursor and database.
 * Identificador and toString both present the object by its Nota, not by its code.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import br.Dravavel.B1Agri.Helpers.Utils.Logger

import java.util.ArrayList

class ParametroPecuaria(
    var Codigo: String?,
    var Nota: Double?,
    var ValorAjuste: Double?
) : ICadastro
{
    constructor() : this("", 0.0, 0.0)

    override fun Salvar(db: SQLiteDatabase, context: Context?): Int
    {
        try
        {
            if (Codigo == null) return 0
            // A null Nota takes the value of ValorAjuste. With Nota null and ValorAjuste 1.5, nota
            // is saved as 1.5; if both are null, nota is put as null.
            if (Nota == null) Nota = ValorAjuste

            val values = ContentValues()
            values.put("codigo", Codigo)
            values.put("nota", Nota)
            // valor_ajuste is included only when it is set.
            if (ValorAjuste != null) values.put("valor_ajuste",ValorAjuste)
            db.insert("lbr_parametros_pecu", null, values)

            return 0

        }
        catch (ex: Exception)
        {
            Logger.Write("Cadastro rrro ao inserir Parametro pecu\nErro: " + ex.message)
            return 0
        }
        finally
        {
            
        }
    }

    override fun Identificador(): String {
        // Gives Nota as text, so 2.0 becomes "2.0". A null Nota throws here, whereas toString
        // yields "null".
        return Nota!!.toString()
    }

    override fun toString(): String {
        return Nota.toString()
    }

    companion object
    {
        fun GetAll(context: Context):ArrayList<ParametroPecuaria>
        {
            val lst = arrayListOf<ParametroPecuaria>()

            val db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)
            val cursor: Cursor = db.rawQuery("SELECT * FROM lbr_parametros_pecu", null)
            cursor.moveToFirst()

            // Iterates exactly cursor.count rows; an empty table returns an empty list.
            for (i in 0 until cursor.count)
            {
                val par = ParametroPecuaria (
                    cursor.getString(cursor.getColumnIndex("codigo")),
                    cursor.getDouble(cursor.getColumnIndex("nota")),
                    cursor.getDouble(cursor.getColumnIndex("valor_ajuste"))
                )
                lst.add(par)
                cursor.moveToNext()
            }
            cursor.close()
            db.close()
            return  lst
        }

        fun Get(context: Context,Codigo: String): ParametroPecuaria
        {
            val db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)
            val cursor: Cursor = db.rawQuery("SELECT * FROM lbr_parametros_pecu WHERE codigo = ?", arrayOf(Codigo))
            // Only the first row matching Codigo is mapped. A row for the code is expected to
            // exist, since the result of moveToFirst is not checked.
            cursor.moveToFirst()

            val par = ParametroPecuaria (
                cursor.getString(cursor.getColumnIndex("codigo")),
                cursor.getDouble(cursor.getColumnIndex("nota")),
                cursor.getDouble(cursor.getColumnIndex("valor_ajuste"))
            )

            cursor.close()
            db.close()
            return  par
        }
    }
}
