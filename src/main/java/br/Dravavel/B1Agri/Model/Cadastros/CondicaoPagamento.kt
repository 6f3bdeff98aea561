/*
 * Saves and lists payment conditions in the lbr_cond_pagamento table of the private bd_dravavel
 * database. Salvar inserts through the caller's open database and stores the description prefixed
 * with the code. GetAll opens its own handle and reads every row, and shows an error toast with an
 * empty list if reading fails.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.widget.Toast

import br.Dravavel.B1Agri.Helpers.Utils.Logger

import es.dmoral.toasty.Toasty

import java.util.ArrayList

class CondicaoPagamento : ICadastro {
    var Codigo = ""
    var Descricao: String

    constructor(Codigo: String, Descricao: String) {
        this.Codigo = Codigo
        this.Descricao = Descricao
    }

    constructor() {
        Codigo = ""
        Descricao = ""
    }

    /**
     * Returns 0 on every path. The finally block's return overrides the try and catch values, and
     * insert's result is not used.
     */
    override fun Salvar(db: SQLiteDatabase?, context: Context?): Int {
        return try
        {
            if(Codigo == null)
                0
            else {
                if (Descricao == null)
                    Descricao = Codigo
                else
                    Descricao = "$Codigo - $Descricao"

                val values = ContentValues()

                values.put("codigo", Codigo)
                values.put("descricao", Descricao)

                db!!.insert("lbr_cond_pagamento", null, values)
                0
            }
        }
        catch (e : Exception) {
            Logger.Write("Cadastro ao inserir condicao pagamento\nErro: " + e.message);
            0
        }
        finally {
            return 0
        }
    }

    override fun toString(): String {
        return Descricao
    }

    companion object {
        fun GetAll(context: Context): ArrayList<CondicaoPagamento> {
            var condicoes : ArrayList<CondicaoPagamento> = ArrayList()

            try {
                val db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)
                val dbT = db.rawQuery("SELECT * FROM lbr_cond_pagamento", null)

                dbT.moveToFirst()

                // Stored descriptions already carry the code prefix, so loaded objects display as
                // "code - description". A NULL column fails the non-null constructor and empties
                // the whole result.
                val rows = dbT.count
                for (i in 0 until rows) {
                    condicoes.add(
                            CondicaoPagamento(
                                    dbT.getString(dbT.getColumnIndex("codigo")),
                                    dbT.getString(dbT.getColumnIndex("descricao"))
                            )
                    )
                    dbT.moveToNext()
                }
                dbT.close()
                db.close()
            }
            catch (ex : Exception)
            {
                Toasty.error(context, "Erro ao buscar condição de pagamento",
                        Toast.LENGTH_SHORT
                ).show();

                condicoes = ArrayList()
            }

            return condicoes
        }
    }

    override fun Identificador(): String {
        return Codigo
    }
}
