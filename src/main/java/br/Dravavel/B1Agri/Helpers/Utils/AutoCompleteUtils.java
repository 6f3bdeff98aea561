/*
 * Two stateless lookups used after the user picks or types a text in an autocomplete field. One
 * queries the app's SQLite database for the code that matches a description. The other scans an
 * in-memory option list for an exact match.
 */
package br.Dravavel.B1Agri.Helpers.Utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.Dravavel.B1Agri.Model.Apontamentos.Utils.Apontamento;
import br.Dravavel.B1Agri.Model.AppContext.DbContext;

import java.util.ArrayList;

/**
 * Apoio aos campos AutoCompleteTextView das telas de apontamento: busca o codigo de um cadastro
 * pela descricao escolhida e confere se o texto digitado existe na lista de opcoes.
 */
public class AutoCompleteUtils {

    /**
     * Codigo do registro da tabela de cadastro (t_talhao, t_equipamento, ...) cuja descricao e a
     * informada (os chamadores tiram as virgulas do texto, entao a comparacao tambem as ignora); 0 quando nao existe ou o codigo nao e numerico.
     */
    public int ObtemIDPorDescricao(String descricao, String tabela, Context context) {
        int codigo = 0;
        // Opens the app database by name on every call.
        SQLiteDatabase db = context.openOrCreateDatabase(DbContext.NOME_BANCO, Context.MODE_PRIVATE, null);
        // The description is bound as a parameter and both sides are trimmed, but commas are
        // removed only from the stored value. For example, a stored "Soja, safra" matches the
        // input "Soja safra".
        Cursor cursor = db.rawQuery("SELECT codigo FROM " + tabela + " WHERE trim(replace(descricao, ',', '')) = trim(?)", new String[]{descricao});
        try {
            // Only the first matching row is used when several rows share the description.
            if (cursor.moveToFirst())
                codigo = Integer.parseInt(cursor.getString(0).trim());
        } catch (NumberFormatException e) {
            Logger.Write("AutoCompleteUtils: codigo nao numerico em " + tabela + ": " + e.getMessage());
        } finally {
            cursor.close();
        }
        return codigo;
    }

    /** Verdadeiro quando alguma opcao da lista tem exatamente a descricao informada. */
    public boolean VerificaSeExisteConteudo(ArrayList<Apontamento> lista, String conteudo) {
        for (Apontamento item : lista) {
            // Unlike the database lookup, this comparison is case-sensitive and untrimmed, so
            // "soja" does not match "Soja".
            if (item.getDescricao() != null && item.getDescricao().equals(conteudo))
                return true;
        }
        return false;
    }
}
