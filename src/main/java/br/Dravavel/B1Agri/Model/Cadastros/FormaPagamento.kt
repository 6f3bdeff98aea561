/*
 * Maps rows of lbr_forma_pagamento in bd_dravavel to payment methods with a code and a
 * description. Salvar stores the description combined with the code through a handle the caller
 * supplies. The companion GetAll opens the database, reads every row back and closes it. toString
 * shows the description and Identificador the code.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import br.Dravavel.B1Agri.Helpers.Utils.Logger

import es.dmoral.toasty.Toasty

class FormaPagamento(var Codigo : String, var Descricao: String ): ICadastro {

    constructor() : this(
            "",
            ""
    )

    override fun Salvar(db: SQLiteDatabase?, context: Context?): Int {

        try {
            if (this.Codigo == null)
                return 0

            // The stored description is prefixed with the code, so Codigo "01" and Descricao
            // "Dinheiro" become "01 - Dinheiro". The field itself is reassigned, so the object
            // keeps the combined text after the call.
            if (this.Descricao == null)
                this.Descricao = this.Codigo
            else
                this.Descricao = this.Codigo.plus(" - ").plus(this.Descricao)

            val ContentValues = ContentValues()

            ContentValues.put("codigo", this.Codigo)
            ContentValues.put("descricao", this.Descricao)

            // The insert result is not read. It returns 0 on every path, and exceptions are only
            // logged.
            db!!.insert("lbr_forma_pagamento", null, ContentValues)
        } catch (E: Exception) {
            Logger.Write("Cadastro erro ao inserir Forma pagamento\nErro: " + E.message)
        } finally {

        }
        return 0
    }

    override fun toString() : String {
        return this.Descricao
    }

    override fun Identificador() : String{
        return this.Codigo
    }

    companion object {
        fun GetAll(Activity: Context): ArrayList<FormaPagamento> {

            var Return : ArrayList<FormaPagamento> = ArrayList<FormaPagamento>()

            try {
                val database = Activity.openOrCreateDatabase(
                        "bd_dravavel",
                        Context.MODE_PRIVATE,
                        null)

                val SQL = "SELECT * FROM lbr_forma_pagamento"

                val Cursor = database.rawQuery(SQL, null)


                Cursor.moveToFirst()
                val Total = Cursor.count

                for (i in 0 until Total) {
                    // Rows come back with the combined description as it was stored, so items from
                    // GetAll already carry the code prefix.
                    val codigo = Cursor.getString(Cursor.getColumnIndex("codigo"))
                    val descricao = Cursor.getString(Cursor.getColumnIndex("descricao"))

                    Return.add(FormaPagamento(codigo, descricao))
                    Cursor.moveToNext()
                }

                Cursor.close()
                database.close()
            } catch (e: Exception) {
                // On failure an error toast is shown and any rows already read are discarded,
                // leaving an empty list.
                Toasty.error(Activity,"Erro ao buscar forma de pagamento", Toasty.LENGTH_SHORT).show()
                Return = ArrayList<FormaPagamento>()
            }

            return Return
        }
    }
}
