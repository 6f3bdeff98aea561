/*
 * Stores maintenance operations in lbr_operacao_manutencao and reads them back, either all at once
 * or one by code. Salvar writes through a handle the caller supplies. GetAll and Get each open
 * bd_dravavel, read, and close both the cursor and the database before returning. Unlike Salvar,
 * the readers have no catch, so a database error reaches the caller.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import br.Dravavel.B1Agri.Helpers.Utils.Logger

import java.util.ArrayList

class OperacaoManutencao(
    var Codigo: String?,
    var Descricao: String?,
    var TempoPrevisto: String?,
    var ValorHora: Double?
) : ICadastro {
    constructor() : this("", "", "", 0.0)

    override fun Salvar(db: SQLiteDatabase, context: Context?): Int {
        try {
            if (Codigo == null) return 0
            // A missing description falls back to the code. For example, Codigo "10" with a null
            // Descricao saves descricao "10" and also leaves toString a non-null value.
            if (Descricao == null) Descricao = Codigo

            val values = ContentValues()
            values.put("codigo", Codigo)
            values.put("descricao", Descricao)
            // Null optional values are left out of the insert, so those columns take whatever the
            // table gives to unset columns.
            if (TempoPrevisto != null) values.put("tempo_previsto",TempoPrevisto)
            if (ValorHora != null) values.put("valor_hora",ValorHora)
            db.insert("lbr_operacao_manutencao", null, values)

            // Returns 0 whether or not the row was inserted; the result of insert is not used.
            return 0

        } catch (ex: Exception) {
            Logger.Write("Castro erro ao inserir operacao manutencao\nErro: " + ex.message)
            return 0
        } finally {

        }
    }

    override fun Identificador(): String {
        return Codigo!!
    }

    override fun toString(): String {
        return Descricao!!
    }

    companion object {
        fun GetAll(context: Context): ArrayList<OperacaoManutencao> {
            val lst = arrayListOf<OperacaoManutencao>()

            val db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)
            val cursor: Cursor = db.rawQuery("SELECT * FROM lbr_operacao_manutencao", null)
            cursor.moveToFirst()

            // Reads cursor.count rows in query order; an empty table yields an empty list.
            for (i in 0 until cursor.count) {
                val item = OperacaoManutencao(
                    cursor.getString(cursor.getColumnIndex("codigo")),
                    cursor.getString(cursor.getColumnIndex("descricao")),
                    cursor.getString(cursor.getColumnIndex("tempo_previsto")),
                    cursor.getDouble(cursor.getColumnIndex("valor_hora"))
                )
                lst.add(item)
                cursor.moveToNext()
            }
            cursor.close()
            db.close()
            return lst
        }

        /**
         * Expects exactly one row for Codigo; with none, the cursor and database are closed and an
         * operation holding only the code is returned.
         */
        fun Get(context: Context, Codigo: String): OperacaoManutencao {
            val db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)
            val cursor: Cursor = db.rawQuery("SELECT * FROM lbr_operacao_manutencao WHERE codigo = ?", arrayOf(Codigo))
            if (!cursor.moveToFirst()) {
                cursor.close()
                db.close()
                return OperacaoManutencao(Codigo, null, null, 0.0)
            }

            // Only the first matching row is read, even if several rows share the code.
            val item = OperacaoManutencao(
                cursor.getString(cursor.getColumnIndex("codigo")),
                cursor.getString(cursor.getColumnIndex("descricao")),
                cursor.getString(cursor.getColumnIndex("tempo_previsto")),
                cursor.getDouble(cursor.getColumnIndex("valor_hora"))
            )

            cursor.close()
            db.close()
            return item
        }
    }
}
