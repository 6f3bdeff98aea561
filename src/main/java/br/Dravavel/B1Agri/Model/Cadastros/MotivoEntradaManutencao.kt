/*
 * Stores and loads MotivoEntradaManutencao rows in the table lbr_motivo_entrada_manutencao of the
 * database bd_dravavel. Salvar inserts one row, GetAll loads the whole table, and Get fetches a
 * single row by codigo. Every read opens and closes its own database handle. Both properties are
 * nullable, and Identificador and toString insist on non-null values.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.database.sqlite.SQLiteDatabase

import br.Dravavel.B1Agri.Helpers.Utils.Logger

import java.util.ArrayList

class MotivoEntradaManutencao(var Codigo: String?,
                              var Descricao: String?) : ICadastro {
    constructor() : this("", "")

    override fun Salvar(db: SQLiteDatabase, context: Context?): Int {
        try {
            // A null code returns without inserting anything. A null description falls back to the
            // code, so Codigo "7" with no description is stored with descricao "7".
            if (Codigo == null) return 0
            if (Descricao == null) Descricao = Codigo
            val contentVal = ContentValues()

            contentVal.put("codigo", Codigo)
            contentVal.put("descricao", Descricao)

            db.insert("lbr_motivo_entrada_manutencao", null, contentVal)
        } catch (ex: Exception) {
            Logger.Write("Cadastro Erro ao inserir modelo entrada manutencao\nErro: ${ex.message}")
        }
        return 0
    }

    override fun Identificador(): String {
        // Throws NullPointerException when Codigo is null.
        return Codigo!!
    }

    override fun toString(): String {
        // Throws NullPointerException when Descricao is null, which is the case for the code-only
        // motive Get builds when no row matches.
        return Descricao!!
    }

    companion object {
        fun GetAll(context: Context): ArrayList<MotivoEntradaManutencao> {
            val lista = ArrayList<MotivoEntradaManutencao>()
            val db = context.openOrCreateDatabase("bd_dravavel", MODE_PRIVATE, null)
            val cursor = db.rawQuery("SELECT * FROM lbr_motivo_entrada_manutencao", null)

            cursor.moveToFirst()
            // After moveToFirst the loop runs cursor.count times, so an empty table returns an
            // empty list.
            for (i in 0 until cursor.count) {
                lista.add(
                    MotivoEntradaManutencao(
                        cursor.getString(cursor.getColumnIndex("codigo")),
                        cursor.getString(cursor.getColumnIndex("descricao"))))
                cursor.moveToNext()
            }
            cursor.close()
            db.close()
            return lista
        }

        /**
         * Expects a matching row; with none, the cursor and database are closed and a motive
         * holding only the code is returned.
         */
        fun Get(context: Context, Codigo: String): MotivoEntradaManutencao {
            val db = context.openOrCreateDatabase("bd_dravavel", MODE_PRIVATE, null)
            val cursor = db.rawQuery(
                "SELECT * FROM lbr_motivo_entrada_manutencao WHERE codigo = ?",
                arrayOf(Codigo))

            // Only moveToFirst is checked, so when several rows share the code, just the first one
            // is read.
            if (!cursor.moveToFirst()) {
                cursor.close()
                db.close()
                return MotivoEntradaManutencao(Codigo, null)
            }
            val retorno = MotivoEntradaManutencao(
                cursor.getString(cursor.getColumnIndex("codigo")),
                cursor.getString(cursor.getColumnIndex("descricao")))

            cursor.close()
            db.close()

            return retorno
        }
    }
}
