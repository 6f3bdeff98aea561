/*
 * Maps maintenance classes, a code and a description, to and from the lbr_classe_manutencao table
 * in the private bd_dravavel database. Salvar inserts through a handle the caller owns. GetAll and
 * Get open their own handle and close it with the cursor before returning. Both fields are
 * nullable, so NULL columns load as null.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import br.Dravavel.B1Agri.Helpers.Utils.Logger

import java.util.ArrayList

class ClasseManutencao : ICadastro {
    var Codigo: String? = null
    var Descricao: String? = null

    constructor() {
        Codigo = ""
        Descricao = ""
    }

    constructor(Codigo: String?, Descricao: String?) {
        this.Codigo = Codigo
        this.Descricao = Descricao
    }

    /**
     * Returns 0 on every path, whether the insert is skipped, fails or is logged, since the return
     * in finally overrides the others.
     */
    override fun Salvar(db: SQLiteDatabase, context: Context?): Int {
        try
        {
            if(Codigo == null)
                return 0

            if(Descricao == null)
                // Copying the code into a missing description keeps toString from throwing; e.g.
                // Codigo "M1" with a null description is saved as "M1" / "M1".
                Descricao = Codigo

            val values = ContentValues()

            values.put("codigo", Codigo)
            values.put("descricao", Descricao)
            db.insert("lbr_classe_manutencao", null, values)
            return  0
        }
        catch (e : Exception) {
            Logger.Write("Cadastro erro ao inserir Classe da Manutencao\nErro: " + e.message);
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
        // Throws when Descricao is null, which holds for Get's not-found result.
        return Descricao!!
    }

    companion object {
        fun GetAll(context: Context): ArrayList<ClasseManutencao> {
            var manutencoes: ArrayList<ClasseManutencao> = ArrayList()

            val db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)
            val dbT = db.rawQuery("SELECT * FROM lbr_classe_manutencao", null)

            dbT.moveToFirst()

            // Reads count rows starting from moveToFirst, so an empty table gives an empty list.
            // Any read exception reaches the caller.
            val rows = dbT.count
            for (i in 0 until rows) {
                val manutencao = ClasseManutencao(
                    dbT.getString(dbT.getColumnIndex("codigo")),
                    dbT.getString(dbT.getColumnIndex("descricao"))
                )
                manutencoes.add(manutencao)
                dbT.moveToNext()
            }
            dbT.close()
            db.close()

            return manutencoes
        }

        /**
         * A code with no matching row closes the cursor and database and returns a
         * ClasseManutencao holding only the code.
         */
        fun Get(context: Context, Codigo: String) : ClasseManutencao {
            val db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)
            val dbT = db.rawQuery("SELECT * FROM lbr_classe_manutencao WHERE codigo = ?", arrayOf(Codigo))

            if (!dbT.moveToFirst()) {
                dbT.close()
                db.close()
                return ClasseManutencao(Codigo, null)
            }

            val manutencao = ClasseManutencao(
                dbT.getString(dbT.getColumnIndex("codigo")),
                dbT.getString(dbT.getColumnIndex("descricao"))
            )

            dbT.close()
            db.close()

            return manutencao
        }
    }
}
