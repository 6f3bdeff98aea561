/*
 * Writes and looks up ModelosPneu rows in the table lbr_modelo_pneu of the database bd_dravavel.
 * Salvar inserts one row from the three properties. GetModeloPneu fetches the rows whose codigo
 * matches and rebuilds an instance from the first of them. Both methods depend on the same column
 * names.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.database.sqlite.SQLiteDatabase

import br.Dravavel.B1Agri.Helpers.Utils.Logger

import java.util.ArrayList

class ModelosPneu(var Codigo: String,
                  var Modelo: String,
                  var CalibragemPadrao: Double) : ICadastro {

    constructor() : this("", "", 0.0)

    override fun Identificador(): String {
        return Codigo
    }

    override fun toString(): String {
        return Modelo
    }


    override fun Salvar(db: SQLiteDatabase?, context: Context?): Int {
        try {
            if (Codigo == null) return 0
            if (Modelo == null) Modelo = Codigo
            val contentVal = ContentValues()

            contentVal.put("codigo", Codigo)
            contentVal.put("modelo", Modelo)
            contentVal.put("calibragem_padrao", CalibragemPadrao)

            // CalibragemPadrao is stored as a Double and read back with getDouble. A null db
            // throws inside the try and is only logged.
            db!!.insert("lbr_modelo_pneu", null, contentVal)

        } catch (ex: Exception) {
            Logger.Write("Cadastro erro ao inserir Modelo do pneu\nErro: ${ex.message}")
        }
        return 0
    }

    companion object {
        fun GetModeloPneu(context: Context, codigoModelo: String): ModelosPneu {
            val modelo = ArrayList<ModelosPneu>()
            val db = context.openOrCreateDatabase("bd_dravavel", MODE_PRIVATE, null)
            // The code is bound as a query argument rather than spliced into the SQL text.
            val cursor = db.rawQuery("SELECT * FROM lbr_modelo_pneu WHERE codigo = ?", arrayOf(codigoModelo))
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                modelo.add(ModelosPneu(cursor.getString(cursor.getColumnIndex("codigo")),
                                        cursor.getString(cursor.getColumnIndex("modelo")),
                                        cursor.getDouble(cursor.getColumnIndex("calibragem_padrao"))))
                cursor.moveToNext()
            }
            cursor.close()
            db.close()
            // The cursor and database are already closed at this point. A code with no matching
            // row leaves the list empty, so modelo[0] throws IndexOutOfBoundsException. If several
            // rows match, the first one is returned.
            return modelo[0]
        }
    }
}
