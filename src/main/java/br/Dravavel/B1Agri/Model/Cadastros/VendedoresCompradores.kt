/*
 * Persists and lists the code-and-description records kept in the lbr_vend_compr table of
 * bd_dravavel. Salvar inserts one row through a handle from the caller and logs any exception
 * instead of throwing it. GetAll opens the database itself and builds one object per row. If
 * GetAll fails, it shows an error toast and hands back an empty list.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.widget.Toast

import br.Dravavel.B1Agri.Helpers.Utils.Logger

import es.dmoral.toasty.Toasty

class VendedoresCompradores(var Codigo: String,
                   var Descricao: String) : ICadastro{
    constructor() : this("","")


    override fun Salvar(db: SQLiteDatabase?, context: Context?): Int{
        try {
            if(this.Codigo == null) return 0

            if(this.Descricao == null) this.Descricao = this.Codigo
            val cv = ContentValues()
            cv.put("codigo", this.Codigo)
            cv.put("descricao", this.Descricao)
            db!!.insert("lbr_vend_compr", null, cv)
            // The insert result is discarded, so 0 is returned whether the row was added or not.
            return 0
        }catch (ex: Exception){
            Logger.Write("Cadastro erro ao inserir Vendedores e Compradores\nErro: ${ex.message}")
        }
        return 0
    }

    companion object{
        fun GetAll(context: Context) : ArrayList<VendedoresCompradores>{
            var lista: ArrayList<VendedoresCompradores> = ArrayList()
            try{
                val db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)
                val cmd = "SELECT * FROM lbr_vend_compr"
                val cursor = db.rawQuery(cmd, null)
                cursor.moveToFirst()
                val length = cursor.count
                // After moveToFirst, count rows are read in order; a count of 0 skips the loop and
                // returns the empty list.
                for (i in 0 until length) {
                    val codigo = cursor.getString(cursor.getColumnIndex("codigo"))
                    val descricao = cursor.getString(cursor.getColumnIndex("descricao"))

                    lista.add(VendedoresCompradores(
                        codigo,
                        descricao
                    ))
                    cursor.moveToNext()
                }
                cursor.close()
                db.close()
            }catch (except: Exception){
                Toasty.error(context, "Erro ao buscar vendedores/compradores", Toast.LENGTH_SHORT).show()
                // Rows added before the failure are dropped, so callers get either the full list
                // or none.
                lista = ArrayList()
            }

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
