/*
 * Maps rows of the lbr_box_oficina table in the app's private bd_dravavel SQLite database to
 * objects and back. Salvar inserts one object through a handle the caller owns and keeps open.
 * GetAll and Get each open their own handle, read through a cursor and close both before
 * returning.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import br.Dravavel.B1Agri.Helpers.Utils.Logger

import java.util.ArrayList

class BoxOficina : ICadastro {
    /**
     * All four fields are nullable, so a NULL column read by GetAll or Get is kept as null instead
     * of failing.
     */
    var Codigo: String? = ""
    var Descricao: String? = ""
    var CodigoFazenda: String? = ""
    var CodigoMecanicoResponsavel : String? = ""

    constructor() {
        this.Codigo = ""
        this.Descricao = ""
        this.CodigoFazenda = ""
        this.CodigoMecanicoResponsavel = ""
    }

    constructor(Codigo: String?, Descricao: String?, CodigoFazenda: String?, CodigoMecanicoResponsavel : String?) {
        this.Codigo = Codigo
        this.Descricao = Descricao
        this.CodigoFazenda = CodigoFazenda
        this.CodigoMecanicoResponsavel = CodigoMecanicoResponsavel
    }

    /**
     * Every path returns 0: saved, skipped for a null Codigo, or logged after an exception. The
     * return in finally overrides the others, and insert's row id or -1 is dropped.
     */
    override fun Salvar(db: SQLiteDatabase, context: Context?): Int {
        try
        {
            if(Codigo == null)
                return 0

            // Filling Descricao from Codigo keeps toString from throwing after a save; e.g. Codigo
            // "B3" with no description is stored and shown as "B3".
            if(Descricao == null)
                Descricao = Codigo

            val values = ContentValues()

            values.put("codigo", Codigo)
            values.put("descricao", Descricao)
            // Null optional codes are left out of the ContentValues, so the insert omits those
            // columns.
            if(CodigoFazenda != null)
                values.put("codigo_fazenda", CodigoFazenda)
            if(CodigoMecanicoResponsavel != null)
                values.put("codigo_mecanico_responsavel", CodigoMecanicoResponsavel)

            db.insert("lbr_box_oficina", null, values)
            return  0
        }
        catch (e : Exception) {
            Logger.Write("Cadastro erro ao inserir Box da Oficina\nErro: " + e.message);
            return 0;
        }
        finally {
            return 0;
        }
    }

    override fun Identificador(): String {
        return Codigo!!
    }

    override fun toString(): String {
        // Throws when Descricao is null, as in Get's not-found result.
        return Descricao!!
    }

    companion object {
        fun GetAll(context: Context): ArrayList<BoxOficina> {
            var boxes: ArrayList<BoxOficina> = ArrayList()

            val db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)
            val dbT = db.rawQuery("SELECT * FROM lbr_box_oficina", null)

            dbT.moveToFirst()

            // The loop reads count rows from moveToFirst, so an empty table gives an empty list. A
            // missing column makes getColumnIndex return -1 and getString throw, and that
            // exception reaches the caller.
            val rows = dbT.count
            for (i in 0 until rows) {
                val box = BoxOficina(
                    dbT.getString(dbT.getColumnIndex("codigo")),
                    dbT.getString(dbT.getColumnIndex("descricao")),
                    dbT.getString(dbT.getColumnIndex("codigo_fazenda")),
                    dbT.getString(dbT.getColumnIndex("codigo_mecanico_responsavel"))
                )
                boxes.add(box)
                dbT.moveToNext()
            }
            dbT.close()
            db.close()

            return boxes
        }

        /**
         * Expects at most one row; if none matches, a box holding only the code is returned and the
         * cursor and database are closed.
         */
        fun Get(context: Context, Codigo: String) : BoxOficina {
            val db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)
            // The code is bound as a parameter rather than spliced into the SQL text.
            val dbT = db.rawQuery("SELECT * FROM lbr_box_oficina WHERE codigo = ?", arrayOf(Codigo))

            if (!dbT.moveToFirst()) {
                dbT.close()
                db.close()
                return BoxOficina(Codigo, null, null, null)
            }

            val box = BoxOficina(
                    dbT.getString(dbT.getColumnIndex("codigo")),
                    dbT.getString(dbT.getColumnIndex("descricao")),
                    dbT.getString(dbT.getColumnIndex("codigo_fazenda")),
                    dbT.getString(dbT.getColumnIndex("codigo_mecanico_responsavel"))
            )

            dbT.close()
            db.close()

            return box
        }
    }
}
