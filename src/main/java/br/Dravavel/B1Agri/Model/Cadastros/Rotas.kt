/*
 * Maps Rotas objects, each a code, a description and a total distance, to table lbr_rotas in
 * database bd_dravavel. Salvar inserts through a caller-owned handle. The companion GetAll opens
 * its own handle, reads every row and closes it. Identificador supplies codigo as the key and
 * toString supplies descricao as the display text.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.widget.Toast

import br.Dravavel.B1Agri.Helpers.Utils.Logger

import es.dmoral.toasty.Toasty

import java.util.ArrayList

class Rotas : ICadastro  {
    var codigo: String
    var descricao: String
    /**
     * Total distance held as a Double and written to column distancia_total; the no-arg
     * constructor sets it to 0.0.
     */
    var distanciaTotal: Double




    constructor(codigo: String, descricao: String, distanciaTotal: Double){
        this.codigo = codigo
        this.descricao = descricao
        this.distanciaTotal = distanciaTotal


    }


    constructor(){
        codigo  = ""
        descricao = ""
        distanciaTotal = 0.0
    }


    /**
     * Inserts codigo, descricao and distancia_total as one row and returns 0 on every path. Thrown
     * exceptions, including a null db hitting db!!, are only logged. A -1 result from insert is
     * not checked, so a rejected row goes unnoticed.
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
            values.put("distancia_total", distanciaTotal)


            db!!.insert("lbr_rotas",null,values)

        }catch (ex: Exception){
            Logger.Write("Cadastro erro ao inserir rota\nErro: ${ex.message}")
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
         * Loads every lbr_rotas row into a Rotas, reading distancia_total with getDouble. An empty
         * table yields an empty list. On any exception, an error toast is shown and an empty list
         * is returned, even if some rows were read before the failure.
         */
        fun GetAll(context: Context): ArrayList<Rotas> {
            var lstRotas  = ArrayList<Rotas>()
            try{
                val db = context.openOrCreateDatabase ("bd_dravavel",Context.MODE_PRIVATE,null )
                val tuplas =  db.rawQuery("SELECT * FROM lbr_rotas",null)

                tuplas.moveToFirst()

                val count = tuplas.getCount()

                for(i in 0 until count){

                    val codigo  =  tuplas.getString(tuplas.getColumnIndex("codigo"))
                    val descricao  =  tuplas.getString(tuplas.getColumnIndex("descricao"))
                    val distancia = tuplas.getDouble(tuplas.getColumnIndex("distancia_total"))

                    lstRotas.add(Rotas(codigo,descricao, distancia))
                    tuplas.moveToNext()

                }

                tuplas.close()
                db.close()

            }catch (exSqlite: Exception){
                Toasty.error(context,"Erro ao buscar os Endereços",Toast.LENGTH_SHORT).show()
                lstRotas = ArrayList<Rotas>()
            }
            return lstRotas

        }
    }
}
