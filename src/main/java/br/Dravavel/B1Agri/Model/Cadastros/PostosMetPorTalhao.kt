/*
 * Links weather posts to plots in the lbr_posto_met_por_talhao table of bd_dravavel. Salvar
 * inserts one post/plot pair through the caller's handle, skips rows without a plot or post code,
 * and logs failures. GetPostosPorFazenda opens its own connection and returns the posts whose plot
 * belongs to the given farm.
 */
package br.Dravavel.B1Agri.Model.Cadastros

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import br.Dravavel.B1Agri.Helpers.Utils.Logger

public class PostosMetPorTalhao(
        var Codigo: String,
        var Descricao: String,
        var CodeTalhao: String) : ICadastro {

    /**
     * Returns 0 whether it inserted, skipped or failed. A null db throws at the !! below, and that
     * exception is logged.
     */
    override fun Salvar(db: SQLiteDatabase?, context: Context?): Int {
        try {
            try {

                // An empty plot code or post code skips the insert entirely. An empty description
                // is replaced by the code, so code "P1" with description "" is stored with
                // description "P1".
                if (CodeTalhao == "") {
                    return 0
                }

                if (Codigo == "") {
                    return 0
                }

                if (Descricao == "") {
                    Descricao = Codigo
                }

                val values = ContentValues()
                values.put("codigo", Codigo)
                values.put("descricao", Descricao)
                values.put("code_talhao", CodeTalhao)
                db!!.insert("lbr_posto_met_por_talhao", null, values)
            } catch (ex: Exception) {
                Logger.Write("Cadastro Erro ao inserir Post Met por talhao\nErro: ${ex.message}")
            }
        } finally {
        }
        return 0
    }

    override fun Identificador(): String? {
        return Codigo
    }

    /**
     * The text form is the description alone.
     */
    override fun toString(): String {
        return Descricao
    }


    companion object {


        fun GetPostosPorFazenda(context: Context, codigoFazenda: String): ArrayList<PostosMetPorTalhao> {
            val retorno = ArrayList<PostosMetPorTalhao>()
            val db = context.openOrCreateDatabase("bd_dravavel", SQLiteDatabase.OPEN_READWRITE, null)

            // Joins the farm given by the parameter to its plots in t_talhao and keeps posts whose
            // code_talhao is one of those plots. DISTINCT keeps a post linked to several plots of
            // the same farm from appearing more than once with identical columns, and rows with a
            // null code are left out.
            val cursor = db.rawQuery(
                    "SELECT DISTINCT lbr_posto_met_por_talhao.codigo as codigo, " +
                            "lbr_posto_met_por_talhao.descricao as descricao , " +
                            "lbr_posto_met_por_talhao.descricao as code_talhao " +
                            "FROM lbr_posto_met_por_talhao " +
                            "INNER JOIN t_fazenda ON t_fazenda.codigo = ? " +
                            "INNER JOIN t_talhao ON t_talhao.codigo_fazenda = t_fazenda.codigo " +
                            "WHERE lbr_posto_met_por_talhao.code_talhao = t_talhao.codigo " +
                            "AND lbr_posto_met_por_talhao.codigo IS NOT NULL", arrayOf(codigoFazenda))


            cursor.moveToFirst()

            val count = cursor.count

            (0 until count).forEach {
                val codigo = cursor.getString(cursor.getColumnIndex("codigo"))
                val descricao = cursor.getString(cursor.getColumnIndex("descricao"))
                val codigo_talhao = cursor.getString(cursor.getColumnIndex("code_talhao"))
                val posicaoMet = PostosMetPorTalhao(codigo, descricao, codigo_talhao)
                retorno.add(posicaoMet)

                cursor.moveToNext()
            }
            cursor.close()
            db.close()
            return retorno
        }

    }

    constructor() : this("", "", "") {

    }
}
