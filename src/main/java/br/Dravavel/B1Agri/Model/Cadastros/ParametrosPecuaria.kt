/*
 * Holds a single MetodologiaLeituraCocho value, saved to and loaded from lbr_parametros_pecuaria.
 * Salvar inserts it through a handle the caller owns and logs any error. GetParametros opens
 * bd_dravavel and builds the object from the first row. When there is no row or an error occurs,
 * it falls back to a default instance.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.widget.Toast

import br.Dravavel.B1Agri.Helpers.Utils.Logger

import es.dmoral.toasty.Toasty

class ParametrosPecuaria(var MetodologiaLeituraCocho: String)
    : ICadastro
{
    // The default value "S" is what GetParametros returns when the table is empty or the read
    // fails.
    constructor() : this("S")

    override fun Salvar(db: SQLiteDatabase?, context: Context?): Int
    {
        try
        {
            if (MetodologiaLeituraCocho == null) MetodologiaLeituraCocho = ""

            val values = ContentValues()
            values.put("metodologia_leitura", MetodologiaLeituraCocho)

            // Each call adds a new row rather than replacing one. GetParametros reads only the
            // first row that its query returns.
            db!!.insert("lbr_parametros_pecuaria", null, values)

            return 0

        }
        catch (ex: Exception)
        {
            Logger.Write("Cadastro Erro ao inserir Parametros pecu\nErro: " + ex.message)
            return 0
        }
        finally
        {

        }
    }

    override fun Identificador(): String {
        return MetodologiaLeituraCocho
    }

    companion object
    {
        fun GetParametros(context: Context): ParametrosPecuaria
        {
            var parametros = ParametrosPecuaria()

            try
            {
                val db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)
                val cursor: Cursor = db.rawQuery("SELECT * FROM lbr_parametros_pecuaria", null)
                cursor.moveToFirst()

                // With no rows, parametros keeps its default value of "S".
                if (cursor.count > 0)
                {
                    val metodologia = cursor.getString(cursor.getColumnIndex("metodologia_leitura"))
                    parametros = ParametrosPecuaria(metodologia)

                    cursor.close()
                    db.close()
                }
            }
            catch (ex: Exception)
            {
                Toasty.error(context, "Erro ao buscar os confinamentos", Toast.LENGTH_SHORT).show()
                // The fallback is reset here, so a partly completed read never leaks out.
                parametros = ParametrosPecuaria()
            }
            finally
            {

            }
            return parametros
        }
    }


}
