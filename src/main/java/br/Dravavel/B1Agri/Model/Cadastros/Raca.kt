/*
 * Maps Raca objects to rows of table lbr_raca in the app-private SQLite database bd_dravavel.
 * Salvar writes one object through a database handle the caller supplies. The companion GetAll
 * opens its own handle, reads every row back and then closes it. Both paths use the column names
 * codigo and descricao, which must match the table's schema.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.widget.Toast

import br.Dravavel.B1Agri.Helpers.Utils.Logger

import es.dmoral.toasty.Toasty

import java.util.ArrayList

/**
 * Catalog entry for a breed row in table lbr_raca of database bd_dravavel; codigo is the key
 * returned by Identificador.
 */
class Raca: ICadastro  {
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
     * Puts codigo and descricao into ContentValues and inserts one row. Every path returns 0, so
     * the result never shows whether the row was stored. A null db throws at db!! and is only
     * logged. SQLiteDatabase.insert reports a failed insert, such as a duplicate key, by returning
     * -1 instead of throwing, so that case is neither logged nor reported.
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

            db!!.insert("lbr_raca",null,values)

        }catch (ex: Exception){
            Logger.Write("Cadastro erro ao inserir Raca\nErro: ${ex.message}")

        }finally {
            try {

            }catch (ex:Exception){

            }
        }

        return 0
    }

       companion object{
        /**
         * Builds one Raca per row, in cursor order; an empty table gives an empty list. If any
         * step throws, for example getString on the -1 that getColumnIndex returns for a missing
         * column, an error toast is shown. The rows already read are then replaced by an empty
         * list.
         */
        fun GetAll(context: Context): ArrayList<Raca> {
            var lstRacas  = ArrayList<Raca>()
            try{
                val db = context.openOrCreateDatabase ("bd_dravavel",Context.MODE_PRIVATE,null )
                val tuplas =  db.rawQuery("SELECT * FROM lbr_raca",null)

                tuplas.moveToFirst()

                val count = tuplas.getCount()

                // The loop runs getCount times and advances with moveToNext, so each pass reads
                // exactly one row; with 3 rows it reads positions 0, 1 and 2.
                for(i in 0 until count){


                    val codigo  =  tuplas.getString(tuplas.getColumnIndex("codigo"))
                    val descricao  =  tuplas.getString(tuplas.getColumnIndex("descricao"))



                    lstRacas.add(Raca(codigo,descricao))


                    tuplas.moveToNext()
                }

                tuplas.close()
                db.close()

            }catch (exSqlite: Exception){
                Toasty.error(context,"Erro ao buscar as raças",Toast.LENGTH_SHORT).show()
                lstRacas = ArrayList<Raca>()
            }



            return lstRacas

        }
    }

    override fun toString(): String {
        return "$descricao"
    }

    override fun Identificador(): String {
        return "$codigo"
    }


}
