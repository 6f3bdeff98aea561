/*
 * Persists Refeitorio records in table lbr_refeitorio of database bd_dravavel and reads them back
 * filtered by column cod_fazenda. Salvar inserts through a handle the caller passes in.
 * GetAllByFazenda opens, queries and closes its own handle. Identificador exposes codigo as the
 * key, and toString exposes descricao for display.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import br.Dravavel.B1Agri.Helpers.Utils.Logger

import java.util.ArrayList

class Refeitorio: ICadastro {
    var codigo: String
    var descricao: String
    var codigoFazenda: String

    constructor(codigo: String, descricao: String, codigoFazenda: String){
        this.codigo = codigo
        this.descricao = descricao
        this.codigoFazenda = codigoFazenda

    }


    constructor(){
        codigo = ""
        descricao = ""
        codigoFazenda = ""
    }


    /**
     * Inserts codigo, descricao and codigoFazenda (stored as cod_fazenda) as one row, and always
     * returns 0. Exceptions, including the one db!! throws when db is null, are written to Logger.
     * A -1 result from insert, such as on a key conflict, passes silently.
     */
    override fun Salvar(db: SQLiteDatabase?, context: Context?): Int {
        try{

            if(codigo == null)
                return 0

            if(descricao == null)
                descricao = codigo

            if(codigoFazenda == null)
                return 0

            val values = ContentValues()
            values.put("codigo",codigo)
            values.put("descricao", descricao)
            values.put("cod_fazenda",codigoFazenda)


            db!!.insert("lbr_refeitorio",null,values)

        }catch (ex: Exception){

            Logger.Write("Cadastro inserir Refeitorios\nErro: ${ex.message}")


        }finally {
            try {

            }catch (ex:Exception){

            }
        }

        return 0
    }


    override fun Identificador(): String {
        return codigo
    }

    override fun toString(): String {
        return "$descricao"
    }

    companion object{
        /**
         * Returns the rows whose cod_fazenda equals the argument. The value is bound through the ?
         * placeholder, so it is passed as a parameter and not spliced into the SQL text. Unlike
         * the other loaders in this package, nothing here is caught: a failure to open, query or
         * find a column propagates to the caller.
         */
        fun GetAllByFazenda(context: Context, cod_fazenda: String): ArrayList<Refeitorio> {
            var lstRefeitorios  = ArrayList<Refeitorio>()


                val db = context.openOrCreateDatabase ("bd_dravavel",Context.MODE_PRIVATE,null )
                val tuplas =  db.rawQuery("SELECT * FROM lbr_refeitorio WHERE cod_fazenda = ?", arrayOf(cod_fazenda))

                tuplas.moveToFirst()

                val count = tuplas.getCount()

                // Reads count rows with moveToNext after each one. When nothing matches, count is
                // 0 and an empty list is returned.
                for(i in 0 until count){


                    val codigo  =  tuplas.getString(tuplas.getColumnIndex("codigo"))
                    val descricao  =  tuplas.getString(tuplas.getColumnIndex("descricao"))
                    val codigoFazenda = tuplas.getString(tuplas.getColumnIndex("cod_fazenda"))


                    lstRefeitorios.add(Refeitorio(codigo,descricao,codigoFazenda))


                    tuplas.moveToNext()
                }

                tuplas.close()
                db.close()




            return lstRefeitorios

        }
    }
}
