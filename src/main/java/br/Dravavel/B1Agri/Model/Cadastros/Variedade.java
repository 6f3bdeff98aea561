/*
 * Represents a crop variety stored in lbr_variedade, whose crop goes into lbr_cultura and whose
 * growth stages go into lbr_variedade_estadio, both linked by the variety code. GetAll loads only
 * the variety columns, while GetVariedade also fills Cultura through GetCultura and fills Estadios
 * from the stage table. Salvar writes the variety first, then its crop and its stages, and returns
 * the _id it reads back for the variety.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.Dravavel.B1Agri.R;

import java.util.ArrayList;

public class Variedade implements ICadastro{
    public String Codigo;
    public String Descricao;
    private Context context;
    public Double PesoGrao;
    public ArrayList<Estadio> Estadios;
    public Cultura Cultura;

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String descricao) {
        Descricao = descricao;
    }


    public Variedade(String codigo, String descicao, Double pesoGrao) {
        Codigo = codigo;
        Descricao = descicao;
        PesoGrao = pesoGrao;
    }

    public Variedade() {
    }

    public Variedade(Context context) {
        this.context = context;
    }
    /**
     * Columns 1 to 3 are read as code, description and grain weight, and Cultura and Estadios stay
     * null in the results. An empty table gives an empty list.
     */
    public static ArrayList<Variedade> GetAll(Context context) {

        ArrayList<Variedade> variedades = new ArrayList<>();
        Cursor cr;
        SQLiteDatabase sqLiteDatabase = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        cr = sqLiteDatabase.rawQuery(String.format("SELECT * FROM %s ", "lbr_variedade"), null);
        if(cr != null){
            if(cr.getCount()>0)
            {   cr.moveToFirst();

                for(int x = 0; x < cr.getCount() ; x++ )
                {
                    variedades.add(new Variedade(cr.getString(1), cr.getString(2), cr.getDouble(3)));
                    cr.moveToNext();
                }
                cr.close();
            }


        }

        return variedades;
    }

    /**
     * Returns null when no variety has this code. GetCultura opens its own database handle, and
     * Estadios stays null when the variety has no stage rows; otherwise it lists the stages in
     * cursor order.
     */
    public static Variedade GetVariedade(Context context, String codigo){
        Variedade variedade = null;
        Cursor cr1 = null;
        Cursor cr2 = null;
        SQLiteDatabase sqLiteDatabase = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        String sql = String.format("SELECT * FROM %s WHERE codigo = ?", "lbr_variedade");
        cr1 = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(codigo)});
        if(cr1 != null){
            if(cr1.getCount() > 0){
                cr1.moveToFirst();
                variedade = new Variedade(cr1.getString(1), cr1.getString(2), cr1.getDouble(3));
                // The crop is looked up by the variety code, which matches the code_variedade_id
                // value that Salvar writes.
                variedade.Cultura = GetCultura(context, codigo);
                cr1.close();
                sql = String.format("SELECT * FROM %s WHERE cod_variedade = ?", "lbr_variedade_estadio");
                cr2 = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(codigo)});
                cr2.moveToFirst();
                if(variedade.Estadios == null && cr2.getCount() > 0){
                    variedade.Estadios = new ArrayList<>();
                }

                for(int x = 0; x<cr2.getCount(); x++){
                    Estadio estadio = new Estadio();
                    estadio.Estadio = cr2.getString(1);
                    estadio.Descricao = cr2.getString(2);
                    variedade.Estadios.add(estadio);
                    cr2.moveToNext();
                }
                cr2.close();
            }

        }
        sqLiteDatabase.close();
        return variedade;
    }

    /**
     * Never returns null: with no matching row, the Cultura keeps its default field values.
     * CulturaPerene is true only when column 4 holds 1, so a stored 0 or 2 both read as false.
     */
    public static Cultura GetCultura(Context context, String cod_variedade_id){
        Cultura cultura = new Cultura();
        Cursor cr = null;
        SQLiteDatabase sqLiteDatabase = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        String sql = String.format("SELECT * FROM %s WHERE code_variedade_id = ?", "lbr_cultura");
        cr = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(cod_variedade_id)});
        if(cr != null){
            if(cr.getCount() > 0){
                cr.moveToFirst();
                cultura.Codigo = cr.getString(1);
                cultura.CulturaPerene = cr.getInt(4)==1;
                cultura.Descricao = cr.getString(2);
                cultura.Equivalencia = cr.getDouble(5);
                cr.close();
            }
        }
        return cultura;
    }
    /**
     * Before the insert, a missing description falls back to the code and a missing grain weight
     * to 0. If the variety insert fails (it returns -1), the method throws with a localized
     * message and writes nothing else.
     */
    @Override
    public int Salvar(SQLiteDatabase sqLiteDatabase, Context context) throws Exception {

        if(Codigo == null){
            return 0;

        }

        if(Descricao == null){
            Descricao = Codigo;

        }

        if(PesoGrao == null){
            PesoGrao = 0D;

        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("codigo", Codigo);
        contentValues.put("descricao", Descricao);
        contentValues.put("pesograo", PesoGrao);
        if(sqLiteDatabase.insert("lbr_variedade",null,contentValues) == -1){
            throw new Exception(context.getString(R.string.TEXTO_MENSAGEM_ErroInserir));
        }

        // The inserted row's id is taken as the _id of the last row read from the whole table, and
        // this is the value Salvar returns.
        Cursor cr = sqLiteDatabase.rawQuery(String.format("Select _id from %s", "lbr_variedade"), null);
        if(cr == null){
            throw new Exception(context.getString(R.string.TEXTO_MENSAGEM_ErroCapturarObjetoInserido));
        }
        cr.moveToLast();
        int idInserido = cr.getInt(0);
        // The crop row is optional and is keyed by the variety code, not by the new _id.
        if(Cultura != null){
            contentValues = new ContentValues();
            contentValues.put("codigo", Cultura.Codigo);
            contentValues.put("descricao", Cultura.Descricao);
            contentValues.put("cultura_perene", Cultura.CulturaPerene?1:0);
            contentValues.put("equivalencia", Cultura.Equivalencia);
            contentValues.put("code_variedade_id", Codigo);

            sqLiteDatabase.insert("lbr_cultura", null, contentValues);

        }

        sqLiteDatabase.rawQuery(String.format("Select _id from %s", "lbr_variedade"), null).moveToLast();

        if(Estadios != null){
            //Insere os estadios da variedade.
            for(int i =0; i< Estadios.size(); i++){

                contentValues = new ContentValues();

                contentValues.put("estadio", Estadios.get(i).Estadio);
                contentValues.put("descricao", Estadios.get(i).Descricao);
                // Each stage row is tied to the variety through its code, which is the key
                // GetVariedade uses to read the stages back.
                contentValues.put("cod_variedade", Codigo);
                sqLiteDatabase.insert("lbr_variedade_estadio",null,contentValues);

            }

        }
        cr.close();
        return  idInserido;

    }

    @Override
    public String Identificador() { return Codigo; }

    @Override
    public String toString(){
        return Descricao;
    }
}
