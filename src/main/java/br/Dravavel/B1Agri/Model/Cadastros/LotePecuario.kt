/*
 * Maps LotePecuario records to and from the table lbr_lote_pecuario in the app-private SQLite
 * database bd_dravavel. Salvar turns the instance's properties into one inserted row, and the
 * companion GetAll reads every row back into instances. Both sides use the same column names, so
 * renaming a column in one means changing the other. Each Cod field sits beside its Dsc field as a
 * separate column, and QuantidadeIdeal is the only integer column.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.database.sqlite.SQLiteDatabase

import br.Dravavel.B1Agri.Helpers.Utils.Logger

import java.util.ArrayList

/**
 * Identificador exposes Codigo and toString exposes Descricao, which is all the ICadastro contract
 * and any string rendering see of a lot.
 */
class LotePecuario(var Codigo: String,
                   var Descricao: String,
                   var CodCadastro: String,
                   var QuantidadeIdeal: Int,
                   var CodRebanho: String,
                   var DscRebanho: String,
                   var CodRaca: String,
                   var DscRaca: String,
                   var CodCategoria: String,
                   var DscCategoria: String) : ICadastro
{
    // Builds an empty lot, with every text field set to the empty string and QuantidadeIdeal set
    // to 0.
    constructor() : this("", "", "", 0, "", "",
            "", "", "", "")

    override fun Salvar(db: SQLiteDatabase?, context: Context?): Int {
        try {
            val contentVals = ContentValues()

            if (Codigo == null) return 0
            if (Descricao == null) Descricao = Codigo
            if (CodCadastro == null) return 0
            if (CodRebanho == null) return 0
            if (DscRebanho == null) DscRebanho = CodRebanho
            if (CodRaca == null) return 0
            if (DscRaca == null) DscRaca = CodRaca
            if (CodCategoria == null) return 0
            if (DscCategoria == null) DscCategoria = CodCategoria


            contentVals.put("codigo", Codigo)
            contentVals.put("descricao", Descricao)
            contentVals.put("cod_cadastro", CodCadastro)
            contentVals.put("quantidade_ideal", QuantidadeIdeal)
            contentVals.put("cod_rebanho", CodRebanho)
            contentVals.put("dsc_rebanho", DscRebanho)
            contentVals.put("cod_raca", CodRaca)
            contentVals.put("dsc_raca", DscRaca)
            contentVals.put("cod_categoria", CodCategoria)
            contentVals.put("dsc_categoria", DscCategoria)

            // A null db throws NullPointerException inside the try, and that exception is only
            // logged. The row uses the same column names GetAll reads back.
            db!!.insert("lbr_lote_pecuario", null, contentVals)
        } catch (ex: Exception) {
            Logger.Write("Cadastro Erro ao inserir Lote pecuario\nErro: ${ex.message}")
        }
        return 0
    }

    override fun Identificador(): String {
        return Codigo
    }

    override fun toString(): String {
        return Descricao
    }

    companion object {
        fun GetAll(context: Context): ArrayList<LotePecuario> {
            val lista = ArrayList<LotePecuario>()
            // Each call opens its own handle on the private database and closes it before
            // returning, so no connection is kept between calls.
            val db = context.openOrCreateDatabase("bd_dravavel", MODE_PRIVATE, null)
            val cursor = db.rawQuery("SELECT * FROM lbr_lote_pecuario", null)

            // The loop is bounded by cursor.count, not by the result of moveToNext. An empty table
            // gives count 0, so the body never runs and an empty list comes back.
            cursor.moveToFirst()
            for (i in 0 until cursor.count) {
                lista.add(
                    LotePecuario(
                        cursor.getString(cursor.getColumnIndex("codigo")),
                        cursor.getString(cursor.getColumnIndex("descricao")),
                        cursor.getString(cursor.getColumnIndex("cod_cadastro")),
                        cursor.getInt(cursor.getColumnIndex("quantidade_ideal")),
                        cursor.getString(cursor.getColumnIndex("cod_rebanho")),
                        cursor.getString(cursor.getColumnIndex("dsc_rebanho")),
                        cursor.getString(cursor.getColumnIndex("cod_raca")),
                        cursor.getString(cursor.getColumnIndex("dsc_raca")),
                        cursor.getString(cursor.getColumnIndex("cod_categoria")),
                        cursor.getString(cursor.getColumnIndex("dsc_categoria"))))

                cursor.moveToNext()
            }
            cursor.close()
            db.close()
            return lista
        }
    }
}
