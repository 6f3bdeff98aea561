/*
 * Maps rows of the lbr_tipo_colheita table in bd_dravavel to objects holding a code, a description
 * and a type. Salvar writes one row through a database handle the caller supplies and logs any
 * exception, while GetAll opens the database itself and reads every row back. Codigo serves as the
 * ICadastro identifier and Descricao as the display text.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import br.Dravavel.B1Agri.Helpers.Utils.Logger

class TipoColheita(var Codigo: String,
                   var Descricao: String,
                   var Tipo: String) : ICadastro{

    constructor() : this("","","")


    override fun Salvar(db: SQLiteDatabase?, context: Context?): Int{
        try {
            if(this.Codigo == null) return 0
            if(this.Tipo == null){
                return 0
            }

            if(this.Descricao == null) this.Descricao = this.Codigo
            val cv = ContentValues()
            cv.put("codigo", this.Codigo)
            cv.put("descricao", this.Descricao)
            // Tipo is stored under the column name tipo_colheita, which GetAll reads back into
            // Tipo.
            cv.put("tipo_colheita", this.Tipo)
            db!!.insert("lbr_tipo_colheita", null, cv)
            // The row id that insert returns is not used, so the caller gets 0 on every path,
            // including after a logged exception.
            return 0
        }catch(ex: Exception){
            Logger.Write("Cadastro e ao inserir tipo colheita\nErro: ${ex.message}")
        }
        return 0
    }

    companion object{
        fun GetAll(context: Context) : ArrayList<TipoColheita>{
            val lista: ArrayList<TipoColheita> = ArrayList()
            val db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)
            val cmd = "SELECT * FROM lbr_tipo_colheita"
            val cursor = db.rawQuery(cmd, null)
            // For an empty table count is 0, so the loop never reads the cursor and an empty list
            // comes back; with no try block here, any query error reaches the caller.
            cursor.moveToFirst()
            val length = cursor.count
            for (i in 0 until length) {
                val codigo = cursor.getString(cursor.getColumnIndex("codigo"))
                val descricao = cursor.getString(cursor.getColumnIndex("descricao"))
                val tipo = cursor.getString(cursor.getColumnIndex("tipo_colheita"))

                lista.add(TipoColheita(
                    codigo,
                    descricao,
                    tipo
                ))
                cursor.moveToNext()
            }
            cursor.close()
            // Each call opens and closes its own handle to bd_dravavel.
            db.close()
            return lista
        }
    }

    override fun toString(): String {
        return this.Descricao
    }

    override fun Identificador(): String {
        return this.Codigo
    }

}
