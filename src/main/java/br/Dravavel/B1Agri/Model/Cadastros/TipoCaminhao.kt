/*
 * Maps TipoCaminhao objects to table lbr_tipo_caminhao in database bd_dravavel, using columns
 * codigo and descricao. Salvar inserts one row through a handle supplied by the caller. The
 * companion GetAll opens its own handle, reads all rows and closes it.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.widget.Toast

import br.Dravavel.B1Agri.Helpers.Utils.Logger

import es.dmoral.toasty.Toasty

import java.util.ArrayList

class TipoCaminhao : ICadastro  {
    var codigo: String
    var descricao: String

    constructor(codigo: String, descricao: String){
        this.codigo = codigo
        this.descricao = descricao
    }


    constructor(){
        codigo  = ""
        descricao = ""
    }

    /**
     * Skips the insert when codigo is empty, and substitutes codigo when descricao is empty. For
     * example, TipoCaminhao("T1", "") is stored with descricao "T1", while TipoCaminhao("", "x")
     * writes nothing. Every path returns 0. Exceptions, such as a null db at db!!, are logged, and
     * a -1 from insert is ignored.
     */
    override fun Salvar(db: SQLiteDatabase?, context: Context?): Int {
        try{

            if(codigo  == "")
                return 0

            if(descricao == "")
                descricao = codigo

            val values = ContentValues()
            values.put("codigo",codigo)
            values.put("descricao", descricao)

            db!!.insert("lbr_tipo_caminhao",null,values)

        }catch (ex: Exception){
            Logger.Write("Cadasto erro ao inserir Tipo caminhao\nErro: ${ex.message}")
        }finally {
            try {

            }catch (ex:Exception){

            }
        }

        return 0
    }

    override fun Identificador(): String {
        return "$codigo"
    }

    companion object{
        /**
         * Returns one TipoCaminhao per row, in cursor order. If an exception occurs, a toast is
         * shown, but the list is not reset. The caller therefore receives whatever rows were added
         * before the failure: none if the open or query failed, some if a later row failed.
         */
        fun GetAll(context: Context): ArrayList<TipoCaminhao> {
            var lstTipoCarregamento  = ArrayList<TipoCaminhao>()
            try{
                val db = context.openOrCreateDatabase ("bd_dravavel",Context.MODE_PRIVATE,null )
                val tuplas =  db.rawQuery("SELECT * FROM lbr_tipo_caminhao",null)

                tuplas.moveToFirst()

                val count = tuplas.getCount()

                for(i in 0 until count){


                    val codigo  =  tuplas.getString(tuplas.getColumnIndex("codigo"))
                    val descricao  =  tuplas.getString(tuplas.getColumnIndex("descricao"))



                    lstTipoCarregamento.add(TipoCaminhao(codigo,descricao))


                    tuplas.moveToNext()
                }

                tuplas.close()
                db.close()

            }catch (exsql: Exception){
                Toasty.error(context,"Falha ao buscar tipos de veículos.",Toast.LENGTH_SHORT).show()
            }



            return lstTipoCarregamento

        }

    }

    override fun toString(): String {
        return "$descricao"
    }
}
