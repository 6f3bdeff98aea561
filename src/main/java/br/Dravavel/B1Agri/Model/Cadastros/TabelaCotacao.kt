/*
 * Maps TabelaCotacao objects to table lbr_tabela_cotacao in database bd_dravavel, using columns
 * codigo and descricao. Salvar inserts one row through a handle the caller owns and passes in. The
 * companion GetAll opens its own handle, reads all rows and closes it. Identificador gives codigo
 * as the key and toString gives descricao as the display text.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.widget.Toast

import br.Dravavel.B1Agri.Helpers.Utils.Logger

import es.dmoral.toasty.Toasty

import java.util.ArrayList

class TabelaCotacao : ICadastro  {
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
     * Inserts codigo and descricao and returns 0 on every path. Exceptions, including a null db at
     * db!!, are only sent to Logger. SQLiteDatabase.insert signals a rejected row by returning -1
     * instead of throwing, and that value is discarded.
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

            db!!.insert("lbr_tabela_cotacao",null,values)

        }catch (ex: Exception){
            Logger.Write("Cadastro ao inserir tabela Cotacao\nErro: ${ex.message}")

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
         * Builds one TabelaCotacao per row in cursor order; an empty table gives an empty list.
         * Any exception, for example getString on the -1 index of a missing column, shows an error
         * toast. It also replaces the list with an empty one, dropping rows already read.
         */
        fun GetAll(context: Context): ArrayList<TabelaCotacao> {
            var lstTabelasCotacao  = ArrayList<TabelaCotacao>()
            try{
                val db = context.openOrCreateDatabase ("bd_dravavel",Context.MODE_PRIVATE,null )
                val tuplas =  db.rawQuery("SELECT * FROM lbr_tabela_cotacao",null)

                tuplas.moveToFirst()

                val count = tuplas.getCount()

                for(i in 0 until count){


                    val codigo  =  tuplas.getString(tuplas.getColumnIndex("codigo"))
                    val descricao  =  tuplas.getString(tuplas.getColumnIndex("descricao"))



                    lstTabelasCotacao.add(TabelaCotacao(codigo,descricao))


                    tuplas.moveToNext()
                }

                tuplas.close()
                db.close()

            }catch (exSqlite: Exception){
                Toasty.error(context,"Erro ao buscar as tabelas de cotação",Toast.LENGTH_SHORT).show()
                lstTabelasCotacao = ArrayList<TabelaCotacao>()
            }

            return lstTabelasCotacao

        }
    }
}
