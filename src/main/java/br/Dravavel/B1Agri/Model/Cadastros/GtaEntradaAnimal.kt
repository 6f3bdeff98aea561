/*
 * Stores entry GTA records for a farm in lbr_gta_entrada_animal: male and female totals, GTA
 * number, supplier, purchase negotiation code, and the status and temporaria strings. Salvar
 * inserts one row through a handle the caller provides. GetAllByFazenda opens bd_dravavel itself,
 * selects every row for one cod_fazenda, and rebuilds each row through the nine-argument
 * constructor. Column keys on the write and read sides must stay identical. Because Status and
 * Temporaria are both String, positional calls to the constructor must keep Status before
 * Temporaria or the values swap without any error.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import br.Dravavel.B1Agri.Helpers.Utils.Logger

import java.util.ArrayList

class GtaEntradaAnimal : ICadastro {
    var Codigo:String = ""
    var CodFazenda: String = ""
    var Machos:Int = 0
    var Femeas:Int = 0
    var NumeroGTA:String = ""
    var CodFornecedor:String = ""
    var CodNegCompra:String = ""
    var Status:String = ""
    var Temporaria:String = ""

    /**
     * Parameter order puts Status before Temporaria, even though the body assigns them the other
     * way round. Only the parameter order matters to callers.
     */
    constructor(
            Codigo:String,
            CodFazenda:String,
            Machos:Int,
            Femeas:Int,
            NumeroGTA:String,
            CodFornecedor:String,
            CodNegCompra:String,
            Status:String,
            Temporaria:String){
        this.Codigo = Codigo
        this.CodFazenda = CodFazenda
        this.Machos = Machos
        this.Femeas = Femeas
        this.NumeroGTA = NumeroGTA
        this.CodFornecedor = CodFornecedor
        this.CodNegCompra = CodNegCompra
        this.Temporaria = Temporaria
        this.Status = Status
    }

    constructor(){}

    /**
     * Inserts one row built from all nine fields and returns 0 on every path, discarding the row
     * id. Exceptions, including a null db hitting the !!, are logged with the message below and
     * swallowed.
     */
    override fun Salvar(db:SQLiteDatabase?,context: Context?):Int {
        try
        {
            if(Codigo == null){
                return 0
            }
            if(NumeroGTA == null)
            {
                return 0
            }
            if(CodFazenda == null)
            {
                CodFazenda = ""
            }
            if(CodFornecedor == null)
            {
                return 0
            }
            val valores = ContentValues()
            valores.put("codigo", Codigo)
            valores.put("cod_fazenda", CodFazenda)
            valores.put("machos", Machos)
            valores.put("femeas", Femeas)
            valores.put("numero_gta", NumeroGTA)
            valores.put("cod_fornecedor", CodFornecedor)
            valores.put("cod_neg_compra", CodNegCompra)
            valores.put("temporaria", Temporaria)
            valores.put("status", Status)
            // A failed insert returns -1 here without throwing, so nothing is logged for it.
            db!!.insert("lbr_gta_entrada_animal", null, valores)
        }
        catch (sqle: Exception)
        {
            Logger.Write("Cadastro erro ao inserir GTA ENTRADA ANIMAL\nErro: ${sqle.message}")
        }
        finally
        {
        }
        return 0
    }

    companion object{
        /**
         * Opens the database by name and binds codigoFazenda as a query parameter. The cursor and
         * database are closed at the end of the try block.
         */
        fun GetAllByFazenda(context: Context, codigoFazenda:String):ArrayList<GtaEntradaAnimal>{
            var lista =  ArrayList<GtaEntradaAnimal>()
            try {
                val db:SQLiteDatabase = context.openOrCreateDatabase("bd_dravavel",Context.MODE_PRIVATE, null)
                var cursor:Cursor = db.rawQuery("SELECT * FROM lbr_gta_entrada_animal WHERE  cod_fazenda = ?", arrayOf(codigoFazenda))
                // Row count drives the loop. For 0 matching farms the range 0..-1 runs no
                // iterations and an empty list is returned.
                cursor.moveToFirst()
                var colunas: Int = cursor.getCount()
                for (i in 0..(colunas - 1)) {
                    val codigo: String = cursor.getString(cursor.getColumnIndex("codigo"))
                    val cod_fazenda: String = cursor.getString(cursor.getColumnIndex("cod_fazenda"))
                    val machos: Int = cursor.getInt(cursor.getColumnIndex("machos"))
                    val femeas: Int = cursor.getInt(cursor.getColumnIndex("femeas"))
                    val numero_gta: String = cursor.getString(cursor.getColumnIndex("numero_gta"))
                    val cod_fornecedor: String = cursor.getString(cursor.getColumnIndex("cod_fornecedor"))
                    val cod_neg_compra: String = cursor.getString(cursor.getColumnIndex("cod_neg_compra"))
                    val temporaria: String = cursor.getString(cursor.getColumnIndex("temporaria"))
                    val status: String = cursor.getString(cursor.getColumnIndex("status"))

                    // Passes status before temporaria to match the constructor's parameter order.
                    val gta = GtaEntradaAnimal(codigo,cod_fazenda,machos,femeas,numero_gta, cod_fornecedor, cod_neg_compra, status, temporaria)
                    lista.add(gta)
                    cursor.moveToNext()
                }
                cursor.close()
                db.close()
            } catch (sqle: Exception) {
                // Drops rows read before the error, so the caller gets either all rows or none.
                lista =  ArrayList<GtaEntradaAnimal>()
                Logger.Write(sqle.message)
            }finally
            {

            }
            return lista
        }
    }

    override fun Identificador(): String {
        return this.Codigo
    }

    /**
     * Unlike the category class, the string form is the code, so anything rendering this object
     * shows Codigo.
     */
    override fun toString(): String {
        return this.Codigo
    }
}
