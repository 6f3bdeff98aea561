/*
 * Maps driver records to the lbr_motorista table of the bd_dravavel database and back. Salvar
 * inserts one row through a database handle that the caller opened and keeps open. GetMotoristas
 * opens the database itself, reads every row into Motorista objects and closes it. Errors are not
 * thrown: Salvar writes them to Logger, and GetMotoristas shows a Toasty error and returns what it
 * had read so far.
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

class Motorista(
    var Codigo: String,
    var Nome: String,
    var NumeroCarteira: String,
    var Categoria: String
) : ICadastro
{
    constructor() : this("", "", "", "")

    // Returns 0 on every path, so the result tells the caller nothing about success. The row id or
    // -1 that insert gives is discarded. The db handle is neither opened nor closed here.
    override fun Salvar(db: SQLiteDatabase?, context: Context?): Int
    {
        try
        {
            if (Codigo == null) return 0
            if (Nome == null) return 0
            if (NumeroCarteira == null) return 0
            if (Categoria == null) Categoria = ""

            val values = ContentValues()
            values.put("codigo", Codigo)
            values.put("nome", Nome)
            values.put("numeroCarteira", NumeroCarteira)
            values.put("categoria", Categoria)

            // db must not be null; a null handle throws here, which the catch logs before
            // returning 0.
            db!!.insert("lbr_motorista", null, values)

            return 0
        }
        catch (ex: Exception)
        {
            Logger.Write("Cadastro erro ao inserir Motorista\nErro: " + ex.message)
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
        return Nome
    }

    companion object
    {
        fun GetMotoristas(context: Context): ArrayList<Motorista>
        {
            val lst = ArrayList<Motorista>()
            try
            {
                val db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)
                val cursor: Cursor = db.rawQuery("SELECT * FROM lbr_motorista", null)
                cursor.moveToFirst()

                // The loop runs cursor.count times and advances after each row. An empty table
                // gives a count of 0 and an empty list.
                for (i in 0 until cursor.count)
                {
                    val codigo = cursor.getString(cursor.getColumnIndex("codigo"))
                    val nome = cursor.getString(cursor.getColumnIndex("nome"))
                    val numeroCarteira = cursor.getString(cursor.getColumnIndex("numeroCarteira"))
                    val categoria = cursor.getString(cursor.getColumnIndex("categoria"))
                    lst.add(
                        Motorista(
                            codigo,
                            nome,
                            numeroCarteira,
                            categoria
                        )
                    )

                    cursor.moveToNext()
                }
                cursor.close()
                db.close()
            }
            catch (ex: Exception)
            {

                // Rows added before the failure stay in the returned list.
                Toasty.error(context, context.getString(R.string.FALHA_MOTORISTAS), Toast.LENGTH_SHORT).show()
            }
            finally
            {

            }
            return lst
        }
    }
}
