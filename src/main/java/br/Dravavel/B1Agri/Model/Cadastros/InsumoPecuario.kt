/*
 * Keeps catalogue rows of code, description and item id in lbr_insumo_pecuario. Salvar inserts one
 * row through the caller's handle and returns 0, logging and swallowing exceptions. GetAll opens
 * bd_dravavel and loads every row in the table, with no filter.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import br.Dravavel.B1Agri.Helpers.Utils.Logger

import java.util.ArrayList

class InsumoPecuario : ICadastro{
    var Codigo:String = ""
    var Descricao:String = ""
    var ItemID:String = ""

    constructor(
            Codigo:String,
            Descricao:String,
            ItemID: String){
        this.Codigo = Codigo
        this.Descricao = Descricao
        this.ItemID = ItemID
    }

    constructor(){}

    /**
     * ItemID is written as it stands, alongside code and description. The inserted row id is not
     * returned.
     */
    override fun Salvar(db:SQLiteDatabase?,context: Context?):Int {
        try
        {
            if(Codigo == null){
                return 0
            }
            if(Descricao == null)
            {
                Descricao = Codigo
            }
            val valores = ContentValues()
            valores.put("codigo", Codigo)
            valores.put("descricao", Descricao)
            valores.put("item_id", ItemID)
            db!!.insert("lbr_insumo_pecuario", null, valores)
        }
        catch (sqle: Exception)
        {
            Logger.Write("Cadastro erro ao inserir Insumo pecuario\nErro: ${sqle.message}")
        }
        finally
        {
        }
        return 0
    }

    companion object{
        /**
         * Unlike the lookups in the GTA classes, this has no try/catch, so a failed open, query or
         * column read throws to the caller instead of producing an empty list.
         */
        fun GetAll(context: Context):ArrayList<InsumoPecuario>{
            var lista =  ArrayList<InsumoPecuario>()
            val db: SQLiteDatabase = context.openOrCreateDatabase("bd_dravavel",Context.MODE_PRIVATE, null)
            var cursor:Cursor = db.rawQuery("SELECT * FROM lbr_insumo_pecuario", null)
            // Loops once per row counted; an empty table gives 0 iterations and an empty list.
            cursor.moveToFirst()
            var colunas: Int = cursor.getCount()
            for (i in 0..(colunas - 1)) {
                val codigo: String = cursor.getString(cursor.getColumnIndex("codigo"))
                val descricao: String = cursor.getString(cursor.getColumnIndex("descricao"))
                val itemId: String = cursor.getString(cursor.getColumnIndex("item_id"))
                val fazenda = InsumoPecuario(codigo,descricao,itemId)
                lista.add(fazenda)
                cursor.moveToNext()
            }
            cursor.close()
            db.close()
            return lista
        }
    }

    override fun Identificador(): String {
        return this.Codigo
    }

    /**
     * String form is the description, so displays show Descricao rather than the code.
     */
    override fun toString(): String {
        return this.Descricao
    }
}
