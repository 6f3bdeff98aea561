/*
 * Maps animals to and from the local SQLite table lbr_animal. Salvar writes one instance as a new
 * row, first filling an empty CodigoManejo from the chip. Each of the three companion queries
 * opens the bd_dravavel database, reads the matching rows column by column into new Animal
 * objects, and closes the cursor and the database before returning the list. The fields map one to
 * one onto the column names used both for writing and for reading, so a renamed column has to
 * change in Salvar and in every query.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import br.Dravavel.B1Agri.Helpers.Utils.Logger

import java.util.ArrayList

/**
 * One animal row in which every field is a string; CodigoManejo also serves as the display text
 * through toString.
 */
class Animal
(

        var Codigo: String,
        var CodigoFazenda: String,
        var CodigoEspecie: String,
        var Chip: String,
        var SISBOV: String,
        var Sexo: String,
        var DataNascimento: String,
        var Lote: String,
        var CurralCode: String,
        var CodigoManejo: String,
        var Manejo: String

)
: ICadastro
{
    // Returns Codigo as the record's identifier for ICadastro.
    override fun Identificador(): String {
        return Codigo
    }


    // No-argument constructor that leaves every field empty, for callers that set the fields
    // afterwards.
    constructor():this(
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
    )

    // Inserts this animal as a new row in lbr_animal and returns 0 on every path, so the caller
    // cannot tell from the result whether a row was written; any exception, including the
    // NullPointerException from a null db, is only logged.
    override fun Salvar(db: SQLiteDatabase?, context: Context?): Int {
        try {
            if (Codigo == null) {
                return 0
            }

            if (CodigoFazenda == null) {
                CodigoFazenda = ""
            }

            if (CodigoManejo == null) {
                CodigoManejo = ""
            }

            if (SISBOV == null) {
                SISBOV = ""
            }

            if (Chip == null) {
                Chip = ""
            }

            if (DataNascimento == null) {
                DataNascimento = ""
            }

            if (CodigoEspecie == null) {
                CodigoEspecie = ""
            }

            if (CurralCode == null) {
                CurralCode = ""
            }

            if (Lote == null) {
                Lote = ""
            }

            // When no management code is set but a chip is, the chip becomes the management code:
            // Chip "982000" with CodigoManejo "" gives "982000 - CHIP". Because toString returns
            // CodigoManejo, this is the text shown for the animal.
            if (CodigoManejo.equals("") && !Chip.equals("")) {
                CodigoManejo = this.Chip + " - CHIP"
            }

            // The keys are the column names that the companion queries read back, so both sides
            // have to change together.
            var values = ContentValues()
            values.put("codigo", this.Codigo)
            values.put("codigo_fazenda", this.CodigoFazenda)
            values.put("codigo_especie", this.CodigoEspecie)
            values.put("chip", this.Chip)
            values.put("sisbov", this.SISBOV)
            values.put("sexo", this.Sexo)
            values.put("data_nascimento", this.DataNascimento)
            values.put("lote", this.Lote)
            values.put("curral", this.CurralCode)
            values.put("codigo_manejo", this.CodigoManejo)
            values.put("manejo", this.Manejo)

            // SQLiteDatabase.insert reports failure by returning -1 rather than throwing, and that
            // result is discarded here, so a failed insert does not reach the catch block.
            db!!.insert("lbr_animal", null, values)


            return 0
            }
            catch (e: Exception) {
                Logger.Write("Cadastro erro ao inserir Animal\nErro: ${e.message}")
            }

            return 0

        }


    // Rendering the animal as a string yields the management code, which may be the chip-derived
    // value set in Salvar.
    override fun toString(): String {
        return this.CodigoManejo
    }


    // Each query opens the database by name on every call and closes it before returning, so no
    // connection is held between calls.
    companion object {

        /**
         * Returns the animals whose codigo_fazenda equals codigoFazenda; a farm with no rows gives
         * an empty list.
         */
        fun GetAnimaisFiltrados( context: Context, codigoFazenda:String): ArrayList<Animal> {

            var l = ArrayList<Animal>()
            var db: SQLiteDatabase = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)

            // The farm code is bound as a query parameter, not joined into the SQL text.
            var cursor: Cursor = db.rawQuery("SELECT * FROM lbr_animal WHERE  codigo_fazenda = ?", arrayOf(codigoFazenda))

            // On an empty result moveToFirst finds no row and getCount is 0, so the loop below
            // never reads a column.
            cursor.moveToFirst()

            val len = cursor.getCount()

            // Each pass reads the current row by column name and then advances; the loop is
            // bounded by the row count, not by the result of moveToNext.
            for (i in 0 until len) {
                val cod = cursor.getString(cursor.getColumnIndex("codigo"))
                val fazenda = cursor.getString(cursor.getColumnIndex("codigo_fazenda"))
                val especie = cursor.getString(cursor.getColumnIndex("codigo_especie"))
                val chip = cursor.getString(cursor.getColumnIndex("chip"))
                val sisbov = cursor.getString(cursor.getColumnIndex("sisbov"))
                val animalSexo = cursor.getString(cursor.getColumnIndex("sexo"))
                val dataNascimento = cursor.getString(cursor.getColumnIndex("data_nascimento"))
                val lote = cursor.getString(cursor.getColumnIndex("lote"))
                val curral = cursor.getString(cursor.getColumnIndex("curral"))
                var codigoManejo = cursor.getString(cursor.getColumnIndex("codigo_manejo"))
                val manejo = cursor.getString(cursor.getColumnIndex("manejo"))

                l.add(Animal(cod,
                        fazenda,
                        especie,
                        chip,
                        sisbov,
                        animalSexo,
                        dataNascimento,
                        lote,
                        curral,
                        codigoManejo,
                        manejo
                        ))

                cursor.moveToNext()

            }
            // The cursor is closed before the database that produced it.
            cursor.close()
            db.close()

            return l

        }

        /**
         * Returns every animal in lbr_animal for all farms, in the order SQLite yields the rows,
         * since the query has no ORDER BY.
         */
        fun GetAll( context: Context): ArrayList<Animal> {

            var l = ArrayList<Animal>()
            var db: SQLiteDatabase = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)

            var cursor: Cursor = db.rawQuery("SELECT * FROM lbr_animal", null)

            cursor.moveToFirst()

            val len = cursor.getCount()

            for (i in 0 until len) {
                val cod = cursor.getString(cursor.getColumnIndex("codigo"))
                val fazenda = cursor.getString(cursor.getColumnIndex("codigo_fazenda"))
                val especie = cursor.getString(cursor.getColumnIndex("codigo_especie"))
                val chip = cursor.getString(cursor.getColumnIndex("chip"))
                val sisbov = cursor.getString(cursor.getColumnIndex("sisbov"))
                val animalSexo = cursor.getString(cursor.getColumnIndex("sexo"))
                val dataNascimento = cursor.getString(cursor.getColumnIndex("data_nascimento"))
                val lote = cursor.getString(cursor.getColumnIndex("lote"))
                val curral = cursor.getString(cursor.getColumnIndex("curral"))
                var codigoManejo = cursor.getString(cursor.getColumnIndex("codigo_manejo"))
                val manejo = cursor.getString(cursor.getColumnIndex("manejo"))

                l.add(Animal(cod,
                        fazenda,
                        especie,
                        chip,
                        sisbov,
                        animalSexo,
                        dataNascimento,
                        lote,
                        curral,
                        codigoManejo,
                        manejo
                ))

                cursor.moveToNext()

            }
            cursor.close()
            db.close()

            return l

        }


        /**
         * Returns only the animals whose stored sexo and codigo_fazenda both equal the given
         * values, using the same row-reading loop as the other queries.
         */
        fun GetAllBySexo( context: Context, sexo: String, codeFazenda: String): ArrayList<Animal> {

            var l = ArrayList<Animal>()
            var db: SQLiteDatabase = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)

            var cursor: Cursor = db.rawQuery("SELECT * FROM lbr_animal WHERE sexo = ? AND codigo_fazenda = ?", arrayOf(sexo, codeFazenda))

            cursor.moveToFirst()

            val len = cursor.getCount()

            for (i in 0 until len) {
                val cod = cursor.getString(cursor.getColumnIndex("codigo"))
                val fazenda = cursor.getString(cursor.getColumnIndex("codigo_fazenda"))
                val especie = cursor.getString(cursor.getColumnIndex("codigo_especie"))
                val chip = cursor.getString(cursor.getColumnIndex("chip"))
                val sisbov = cursor.getString(cursor.getColumnIndex("sisbov"))
                val animalSexo = cursor.getString(cursor.getColumnIndex("sexo"))
                val dataNascimento = cursor.getString(cursor.getColumnIndex("data_nascimento"))
                val lote = cursor.getString(cursor.getColumnIndex("lote"))
                val curral = cursor.getString(cursor.getColumnIndex("curral"))
                var codigoManejo = cursor.getString(cursor.getColumnIndex("codigo_manejo"))
                val manejo = cursor.getString(cursor.getColumnIndex("manejo"))

                l.add(Animal(cod,
                        fazenda,
                        especie,
                        chip,
                        sisbov,
                        animalSexo,
                        dataNascimento,
                        lote,
                        curral,
                        codigoManejo,
                        manejo
                ))

                cursor.moveToNext()

            }
            cursor.close()
            db.close()

            return l

        }
    }





}
