/*
 * Stores and reads per-category animal counts (males, females and an age range) tied to an entry
 * GTA code, in the SQLite table lbr_gta_entrada_categoria_animais. Salvar writes one row through a
 * database handle the caller supplies. The companion GetByGTACompra opens the app's bd_dravavel
 * database itself, selects the rows whose codigo_gta_entrada matches, and rebuilds objects through
 * the seven-argument constructor. The keys Salvar writes and the column names GetByGTACompra reads
 * are the same strings, so renaming one side means changing the other.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import br.Dravavel.B1Agri.Helpers.Utils.Logger

import java.util.ArrayList

class GTAEntradaAnimaisCategoria : ICadastro {
    /**
     * Parent GTA code, stored as codigo_gta_entrada and used by GetByGTACompra as its only filter.
     */
    var CodigoGTA:String = ""
    var Codigo:String = ""
    var CodCategoria:String = ""
    var DscCategoria:String = ""
    var FaixaIdade:String = ""
    var Machos:Int = 0
    var Femeas:Int = 0

    constructor(
            CodigoGTA:String,
            Codigo:String,
            CodCategoria: String,
            DscCategoria: String,
            FaixaIdade: String,
            Machos:Int,
            Femeas:Int){
        this.CodigoGTA = CodigoGTA
        this.Codigo = Codigo
        this.CodCategoria = CodCategoria
        this.DscCategoria = DscCategoria
        this.FaixaIdade = FaixaIdade
        this.Machos = Machos
        this.Femeas = Femeas
    }

    constructor(){}

    /**
     * Puts one ContentValues key per field and inserts it. The row id from insert is discarded,
     * and every path returns 0, so the result never signals success or failure. A null db makes
     * the !! throw inside the try, so it is logged rather than propagated.
     */
    override fun Salvar(db:SQLiteDatabase?,context: Context?):Int {
        try
        {
            if(Codigo == null){
                return 0
            }
            if(CodigoGTA == null)
            {
                return 0
            }
            if(CodCategoria == null)
            {
                return 0
            }
            if(FaixaIdade == null)
            {
                return 0
            }
            val valores = ContentValues()
            valores.put("codigo_gta_entrada", CodigoGTA)
            valores.put("codigo", Codigo)
            valores.put("cod_categoria", CodCategoria)
            valores.put("dsc_categoria", DscCategoria)
            valores.put("faixa_idade", FaixaIdade)
            valores.put("machos", Machos)
            valores.put("femeas", Femeas)
            // SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing,
            // so such failures reach neither the catch block nor the caller.
            db!!.insert("lbr_gta_entrada_categoria_animais", null, valores)
        }
        catch (sqle: Exception)
        {
            Logger.Write("Cadastro erro ao inserir GTA ENTRADA ANIMAIS CATEGORIA\nErro: ${sqle.message}")
        }
        finally
        {
        }
        return 0
    }

    companion object{
        /**
         * Returns a new list on each call; the query binds codGtaCompra as a parameter instead of
         * building it into the SQL text.
         */
        fun GetByGTACompra(context:Context, codGtaCompra:String):ArrayList<GTAEntradaAnimaisCategoria>{
            var lista =  ArrayList<GTAEntradaAnimaisCategoria>()
            try {
                val db:SQLiteDatabase = context.openOrCreateDatabase("bd_dravavel",Context.MODE_PRIVATE, null)
                    var cursor:Cursor = db.rawQuery("SELECT * FROM lbr_gta_entrada_categoria_animais WHERE  codigo_gta_entrada = ?", arrayOf(codGtaCompra))
                    // Walks the rows by count rather than by the moveToNext result. With 0 rows
                    // the range 0..-1 is empty and the list stays empty; with 3 rows, i runs 0, 1,
                    // 2, reading a row and advancing after each.
                    cursor.moveToFirst()
                    var colunas: Int = cursor.getCount()
                    for (i in 0..(colunas - 1)) {
                        val codigo_gta_entrada: String = cursor.getString(cursor.getColumnIndex("codigo_gta_entrada"))
                        val codigo: String = cursor.getString(cursor.getColumnIndex("codigo"))
                        val cod_categoria: String = cursor.getString(cursor.getColumnIndex("cod_categoria"))
                        val dsc_categoria: String = cursor.getString(cursor.getColumnIndex("dsc_categoria"))
                        val faixa_idade: String = cursor.getString(cursor.getColumnIndex("faixa_idade"))
                        val machos:Int = cursor.getInt(cursor.getColumnIndex("machos"))
                        val femeas:Int = cursor.getInt(cursor.getColumnIndex("femeas"))
                        val gta = GTAEntradaAnimaisCategoria(codigo_gta_entrada,codigo,cod_categoria,dsc_categoria,faixa_idade, machos, femeas)
                        lista.add(gta)
                        cursor.moveToNext()
                    }
                    cursor.close()
                    db.close()
            } catch (sqle: Exception) {
                // Replaces any rows already added, so a failure part way through yields an empty
                // list, not a partial one.
                lista =  ArrayList<GTAEntradaAnimaisCategoria>()
                Logger.Write(sqle.message)
            }finally
            {

            }
            return lista
        }
    }

    /**
     * Identifies the object by its own Codigo, not by the parent CodigoGTA.
     */
    override fun Identificador(): String {
        return this.Codigo
    }

    /**
     * The description is the text shown wherever the object is turned into a string.
     */
    override fun toString(): String {
        return this.DscCategoria
    }
}
