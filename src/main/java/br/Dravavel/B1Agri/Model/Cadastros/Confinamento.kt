/*
 * Saves and lists confinements, each a code and a description, in the lbr_confinamento table of
 * the private bd_dravavel database. Salvar works on a database the caller keeps open. GetAll
 * opens, reads and closes its own handle, and answers a read failure with a toast and an empty
 * list.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.widget.Toast

import br.Dravavel.B1Agri.Helpers.Utils.Logger

import es.dmoral.toasty.Toasty

import java.util.ArrayList

class Confinamento : ICadastro {
    var Codigo: String
    var Descricao: String

    constructor() {
        Codigo = ""
        Descricao = ""
    }

    constructor(Codigo: String, Descricao: String) {
        this.Codigo = Codigo
        this.Descricao = Descricao
    }

    /**
     * Always returns 0, since the return in finally overrides the rest. A null db throws inside
     * the try and is only logged.
     */
    override fun Salvar(db: SQLiteDatabase?, context: Context?): Int {
        try
        {
            if(Codigo == null)
                return 0

            if(Descricao == null)
                Descricao = Codigo

            val values = ContentValues()

            values.put("codigo", Codigo)
            values.put("descricao", Descricao)
            db!!.insert("lbr_confinamento", null, values)
            return  0
        }
        catch (e : Exception) {
            Logger.Write("Cadastro erro ao inserir Confinamento\nErro: " + e.message);
            return 0;
        }
        finally {
            return 0;
        }
    }

    override fun Identificador(): String {
        return Codigo
    }

    override fun toString(): String {
        // Returns the description, so displaying the object shows Descricao rather than the code.
        return Descricao
    }

    companion object {
        fun GetAll(context: Context): ArrayList<Confinamento> {
            var Confinamentos : ArrayList<Confinamento> = ArrayList()

            try {
                val db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)
                val dbT = db.rawQuery("SELECT * FROM lbr_confinamento", null)

                dbT.moveToFirst()

                // An empty table gives count 0 and an empty list. A NULL codigo or descricao
                // throws in the non-null constructor, and the catch then toasts and discards any
                // rows already collected.
                val rows = dbT.count
                for (i in 0 until rows) {
                    Confinamentos.add(
                            Confinamento(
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
                Toasty.error(context, "Erro ao buscar os confinamentos",
                        Toast.LENGTH_SHORT
                ).show();

                Confinamentos = ArrayList()
            }

            return Confinamentos
        }

    }
}
