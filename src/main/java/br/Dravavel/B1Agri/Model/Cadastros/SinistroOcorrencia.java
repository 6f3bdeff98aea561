/*
 * Holds an occurrence code and description. Salvar inserts them into t_ocorrencia, and GetAll, on
 * an instance that has a context, reads every t_ocorrencia row back. The context comes from
 * SinistroOcorrencia(Context) or setContext. The code-and-description constructor and the
 * no-argument one leave it null.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class SinistroOcorrencia implements ICadastro {

    public String Codigo;
    public String Descricao;

    public String getCodigo() {
        return Codigo;
    }

    public void setCodigo(String codigo) {
        Codigo = codigo;
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String descricao) {
        Descricao = descricao;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context context;

    public SinistroOcorrencia(String codigo, String descricao){
        this.setCodigo(codigo);
        this.setDescricao(descricao);
    }

    @Override
    public int Salvar(SQLiteDatabase pdb, Context context) throws Exception {
        if(Codigo == null)return 0;
        // If the description is null, the code is stored in its place.
        if(Descricao == null) Descricao = Codigo;

        ContentValues cv = new ContentValues();
        cv.put("codigo", Codigo);
        cv.put("descricao", Descricao);
        pdb.insert("t_ocorrencia", null, cv);

        return 0;
    }

    public SinistroOcorrencia(Context context){
        this.context = context;
    }
    public SinistroOcorrencia(){

    }

    @Override
    public String toString() {
        return getDescricao();
    }

    @Override
    public String Identificador() {
        return Codigo;
    }

    /**
     * The context must be set first. Each row becomes a new instance created with the no-argument
     * constructor, so its context is null.
     */
    public ArrayList<SinistroOcorrencia> GetAll() {
        ArrayList<SinistroOcorrencia> Ocorrencias = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        Cursor cursor = sqLiteDatabase.rawQuery(String.format("SELECT * FROM %s", "t_ocorrencia"), null);
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            SinistroOcorrencia sinistroOcorrencia = new SinistroOcorrencia();
            // Column 1 is taken as the code and column 2 as the description, the same positions
            // Safra reads from t_safra.
            sinistroOcorrencia.Codigo = cursor.getString(1);
            sinistroOcorrencia.Descricao = cursor.getString(2);
            Ocorrencias.add(sinistroOcorrencia);
            cursor.moveToNext();
        }
        return Ocorrencias;
    }
}
