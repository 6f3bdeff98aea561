/*
 * Holds a price band for an animal category: a table code, a category code and description, and
 * three prices named padrao, comercial and ruim, kept in lbr_faixa_preco_animal in bd_dravavel.
 * Salvar inserts one band through a handle the caller supplies. The companion GetPreco builds a
 * query with optional filters, opens the database and returns the first matching band. When
 * nothing matches or the lookup fails, it returns a default instance with empty strings and zero
 * prices. toString shows the category description and Identificador the table code.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import br.Dravavel.B1Agri.Helpers.Utils.Logger

import es.dmoral.toasty.Toasty

class FaixaPrecoAnimal(var Codigo: String, var CodCategoria: String, var DscCategoria: String, var Padrao: Double, var Comercial: Double, var Ruim: Double): ICadastro {

    constructor() : this(
            "",
            "",
            "",
            0.0,
            0.0,
            0.0
    )


    /**
     * Writes all six fields as one row. It returns 0 on every path, and exceptions are only
     * logged.
     */
    override fun Salvar(db: SQLiteDatabase?, context: Context?): Int {

        try {
            if (this.Codigo == null)
                return 0

            if (this.CodCategoria == null)
                return 0

            if (this.DscCategoria == null)
                this.DscCategoria = this.CodCategoria

            val ContentValues = ContentValues()

            ContentValues.put("codigo",this.Codigo)
            ContentValues.put("cod_categoria",this.CodCategoria)
            ContentValues.put("dsc_categoria",this.DscCategoria)
            ContentValues.put("padrao",this.Padrao)
            ContentValues.put("comercial",this.Comercial)
            ContentValues.put("ruim",this.Ruim)


            db!!.insert("lbr_faixa_preco_animal",null, ContentValues)
        } catch (E: Exception) {
            Logger.Write("Cadastro erro ao inserir Faixa Preco Animal\nErro: " + E.message)
        } finally {

        }

        return 0
    }

    override fun toString() : String {
        return this.DscCategoria
    }

    override fun Identificador() : String {
        return this.Codigo
    }

    companion object {

        fun GetPreco(Activity: Context, codTabela: String, codCategoria: String): FaixaPrecoAnimal {


            try {
                // Each non-empty argument adds one filter and one bound parameter in the same
                // order, so placeholders and values line up. For example, codTabela "T1" and
                // codCategoria "" give "WHERE 1=1 AND codigo = ? LIMIT 1" with parameters ["T1"].
                // When both are empty only 1=1 remains, so the first row of the table is returned.
                var Filtro = ""
                val Parametros = ArrayList<String>()

                if (!codTabela.equals("")) {
                    Filtro += "AND codigo = ?"
                    Parametros.add(codTabela)
                }

                if (!codCategoria.equals("")) {
                    Filtro += " AND cod_categoria = ?"
                    Parametros.add(codCategoria)
                }


                // The condition 1=1 lets every filter begin with AND. The second %s is always
                // filled with an empty string.
                val SQL = String.format("SELECT " +
                        "        _id," +
                        "        codigo," +
                        "        cod_categoria," +
                        "        dsc_categoria," +
                        "        padrao," +
                        "        comercial," +
                        "        ruim" +
                        " FROM" +
                        "        lbr_faixa_preco_animal" +
                        " WHERE" +
                        "        1=1" +
                        "        %s" +
                        "        %s LIMIT 1",Filtro,"")


                val database = Activity.openOrCreateDatabase(
                        "bd_dravavel",
                        Context.MODE_PRIVATE,
                        null)

                val Cursor = database.rawQuery(SQL, Parametros.toTypedArray())


                Cursor.moveToFirst()

                // A count of 0 means no row matched, so a default instance is returned instead of
                // reading columns.
                if (Cursor.count > 0){

                    val codigo = Cursor.getString(Cursor.getColumnIndex("codigo"))
                    val codCat = Cursor.getString(Cursor.getColumnIndex("cod_categoria"))
                    val dscCat = Cursor.getString(Cursor.getColumnIndex("dsc_categoria"))
                    val padrao = Cursor.getDouble(Cursor.getColumnIndex("padrao"))
                    val comercial = Cursor.getDouble(Cursor.getColumnIndex("comercial"))
                    val ruim = Cursor.getDouble(Cursor.getColumnIndex("ruim"))

                    return FaixaPrecoAnimal(codigo, codCat, dscCat, padrao, comercial, ruim)
                }else{

                   return FaixaPrecoAnimal()
                }

            }catch (e: java.lang.Exception){

                // After a failure a warning toast is shown and execution falls through to the
                // default instance below.
                Toasty.warning(Activity,"Erro ao buscar a faixa de preço", Toasty.LENGTH_SHORT).show()
            }


            return  FaixaPrecoAnimal()
        }

    }
}
