/*
 * Stores and lists units of measure in the lbr_unidade_medida table of bd_dravavel. Salvar writes
 * through a handle the caller supplies and GetAll opens its own. Only Codigo and Descricao reach
 * the table, and ValorUnitario exists only on the object.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

class UnidadeMedida(var Codigo: String,
                    var Descricao: String,
                    var ValorUnitario: Double) : ICadastro{

    constructor() : this("","",0.0)

    override fun Salvar(db: SQLiteDatabase?, context: Context?): Int{
        if(this.Codigo == null) return 0

        if(this.Descricao == null) this.Descricao = this.Codigo
        val cv = ContentValues()
        cv.put("codigo", this.Codigo)
        cv.put("descricao", this.Descricao)
        // With no try block, a null db throws from db!! straight to the caller; otherwise 0 is
        // returned whatever insert yields.
        db!!.insert("lbr_unidade_medida", null, cv)
        return 0
    }

    override fun Identificador(): String {
        return this.Codigo
    }

    override fun toString(): String {
        // For Codigo KG and Descricao Quilo this yields (KG) Quilo.
        return "($Codigo) $Descricao"
    }

    companion object{
        fun GetAll(context: Context) : ArrayList<UnidadeMedida>{
            val lista: ArrayList<UnidadeMedida> = ArrayList()
            val db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)
            val cmd = "SELECT * FROM lbr_unidade_medida"
            val cursor = db.rawQuery(cmd, null)
            cursor.moveToFirst()
            val length = cursor.count
            for (i in 0 until length) {
                val codigo = cursor.getString(cursor.getColumnIndex("codigo"))
                val descricao = cursor.getString(cursor.getColumnIndex("descricao"))

                // ValorUnitario is not stored, so every loaded unit carries 0.0.
                lista.add(UnidadeMedida(codigo, descricao, 0.0))
                cursor.moveToNext()
            }
            cursor.close()
            db.close()
            return lista
        }
    }

}
