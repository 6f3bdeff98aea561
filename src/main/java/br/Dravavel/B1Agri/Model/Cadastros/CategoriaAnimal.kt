/*
 * Stores and lists animal categories, each a code and a description, in the lbr_categoria_animal
 * table of the private bd_dravavel database. Salvar writes through the caller's open database.
 * GetAll opens, reads and closes its own handle, and turns any read failure into an error toast
 * and an empty list.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.widget.Toast

import br.Dravavel.B1Agri.Helpers.Utils.Logger

import es.dmoral.toasty.Toasty

import java.util.ArrayList

class CategoriaAnimal : ICadastro
{
    var Codigo = ""
    var Descricao= ""

    constructor(Codigo: String, Descricao: String) {
        this.Codigo = Codigo
        this.Descricao = Descricao
    }

    constructor() {
        Codigo = ""
        Descricao = ""
    }

    // Always returns 0, because the finally block's return overrides the try and catch results and
    // insert's row id or -1 is discarded. A null db throws at db!! and is only logged.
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

            db!!.insert("lbr_categoria_animal", null, values)
            return  0
        }
        catch (e : Exception) {
            Logger.Write("Cadastro erro ao inserir Categoria do animal\nErro: " + e.message);
            return 0;
        }
        finally {
            return 0;
        }
    }

    companion object {
        fun GetAll(context: Context): ArrayList<CategoriaAnimal> {
            var categorias : ArrayList<CategoriaAnimal> = ArrayList()

            // The fields are non-null Strings, so a NULL codigo or descricao in any row throws in
            // the constructor. The catch then shows a toast and replaces the list, discarding rows
            // already read.
            try {
                val db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)
                val dbT = db.rawQuery("SELECT * FROM lbr_categoria_animal", null)

                dbT.moveToFirst()

                val rows = dbT.count
                for (i in 0 until rows) {
                    categorias.add(
                            CategoriaAnimal(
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
                Toasty.error(context, "Erro ao buscar a do Categoria Animal",
                        Toast.LENGTH_SHORT
                ).show();

                categorias = ArrayList()
            }

            return categorias
        }
    }

    override fun toString(): String {
        return Descricao;
    }

    override fun Identificador(): String {
        return this.Codigo
    }
}
