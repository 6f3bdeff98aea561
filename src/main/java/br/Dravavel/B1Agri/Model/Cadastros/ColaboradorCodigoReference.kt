/*
 * Reads every row of t_colaborador from the private bd_dravavel database into objects holding
 * Codigo, Nome, CPF and NmrPulseiraNFC. It only reads; nothing here writes rows back.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.Context

import java.util.ArrayList

class ColaboradorCodigoReference {
    var Codigo: String
    var Nome: String
    var CPF: String
    var NmrPulseiraNFC: String

    constructor() {
        Codigo = ""
        Nome = ""
        CPF = ""
        NmrPulseiraNFC = ""
    }

    constructor(Codigo: String, Nome: String, CPF: String, NmrPulseiraNFC: String) {
        this.Codigo = Codigo
        this.Nome = Nome
        this.CPF = CPF
        this.NmrPulseiraNFC = NmrPulseiraNFC
    }

    override fun toString(): String {
        // Returns the code, not the name, so displaying the object shows Codigo.
        return Codigo
    }

    companion object {
        fun GetAll(context: Context): ArrayList<ColaboradorCodigoReference> {
            val colaboradores: ArrayList<ColaboradorCodigoReference> = ArrayList()
            val db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)
            val dbT = db.rawQuery("SELECT * FROM t_colaborador", null)
            dbT.moveToFirst()
            val rows = dbT.count
            for (i in 0 until rows) {
                val colaborador = ColaboradorCodigoReference()
                colaborador.Codigo = VerificaNulo(dbT.getString(dbT.getColumnIndex("codigo")))
                // Nome is filled from the descricao column.
                colaborador.Nome = VerificaNulo(dbT.getString(dbT.getColumnIndex("descricao")))
                // A missing cpf or nmr_pulseira_nfc column makes getString throw, and a NULL value
                // fails VerificaNulo's non-null parameter. Either way the field becomes "". codigo
                // and descricao have no such fallback.
                try {
                    colaborador.CPF = VerificaNulo(dbT.getString(dbT.getColumnIndex("cpf")))
                } catch (e: Exception) {
                    colaborador.CPF = ""
                }
                try {
                    colaborador.NmrPulseiraNFC = VerificaNulo(dbT.getString(dbT.getColumnIndex("nmr_pulseira_nfc")))
                } catch (e: Exception) {
                    colaborador.NmrPulseiraNFC = ""
                }
                colaboradores.add(colaborador)
                dbT.moveToNext()
            }
            dbT.close()
            db.close()
            return colaboradores
        }

        /**
         * Returns its argument unchanged; only Kotlin's non-null parameter check rejects a null.
         */
        fun VerificaNulo(value: String): String {
            return value
        }
    }
}
