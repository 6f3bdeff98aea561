/*
 * Maps SituacaoPneu objects to table lbr_situacao_pneu in database bd_dravavel, using columns
 * codigo and descricao. Salvar inserts one row through a caller-supplied handle. The companion
 * GetAll opens its own handle, reads every row and closes it.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import br.Dravavel.B1Agri.Helpers.Utils.Logger

import java.util.ArrayList

class SituacaoPneu : ICadastro  {
    var codigo: String
    var descricao: String

    /**
     * This is the only constructor, so both values must be given when an object is built.
     */
    constructor(codigo: String, descricao: String){
        this.codigo = codigo
        this.descricao = descricao

    }

    /**
     * Inserts codigo and descricao and always returns 0. Exceptions, such as a null db at db!!,
     * are logged. A -1 from insert is ignored.
     */
    override fun Salvar(db: SQLiteDatabase?, context: Context?): Int {
        try{

            if(codigo == null)
                return 0

            if(descricao == null)
                descricao = codigo

            val values = ContentValues()
            values.put("codigo",codigo)
            values.put("descricao", descricao)


            db!!.insert("lbr_situacao_pneu",null,values)


        }catch (ex: Exception){
            Logger.Write("Cadastro erro ao inserir Situacao Pneu\nErro: ${ex.message}")

        }finally {
            try {

            }catch (ex:Exception){

            }
        }

        return 0
    }


    override fun toString(): String {
        return "$descricao"
    }

    override fun Identificador(): String {
        return "$codigo"
    }

    companion object{
        /**
         * Returns one SituacaoPneu per row, or an empty list for an empty table. There is no try
         * block here, so a failure to open, query or look up a column propagates to the caller
         * instead of showing a toast.
         */
        fun GetAll(context: Context): ArrayList<SituacaoPneu> {
            var lstPneu  = ArrayList<SituacaoPneu>()

            val db = context.openOrCreateDatabase ("bd_dravavel",Context.MODE_PRIVATE,null )
            val tuplas =  db.rawQuery("SELECT * FROM lbr_situacao_pneu",null)

            tuplas.moveToFirst()

            val count = tuplas.getCount()

            for(i in 0 until count){


                val codigo  =  tuplas.getString(tuplas.getColumnIndex("codigo"))
                val descricao  =  tuplas.getString(tuplas.getColumnIndex("descricao"))



                lstPneu.add(SituacaoPneu(codigo,descricao))


                tuplas.moveToNext()
            }

            tuplas.close()
            db.close()




            return lstPneu

        }
    }

}
