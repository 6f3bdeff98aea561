/*
 * Reads plot rows from the t_talhao table of the local SQLite database "bd_dravavel" and inserts
 * new ones, carrying only a plot code, its sector code and its farm code. GetAll and GetBySetor go
 * through Conexao.selectDados and read columns by position (1 code, 3 sector, 4 farm), while
 * GetAllByFazenda and Get query the database file directly. GetBySetor also keeps only plots that
 * PeriodoProducao.GetAllTalhoes lists for a production period, and Salvar is the write side of the
 * ICadastro contract.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import br.Dravavel.B1Agri.Model.AppContext.Conexao;

import com.annimon.stream.Stream;

import java.util.ArrayList;

public class Talhao implements ICadastro{
    /**
     * Plot code, returned as the identifier and the display text and also stored as the
     * description.
     */
    public String Codigo;
    public String CodigoSetor;
    public String CodigoFazenda;



    public String getCodigo() {
        return Codigo;
    }

    public void setCodigo(String codigo) {
        Codigo = codigo;
    }

    /**
     * Returns null when there is no context or no production period code, and an empty list when
     * the period has no plots or the table is empty. A row is kept only if its sector equals Setor
     * and its code is among the period's plots. For example, with period plots T1 and T2 and Setor
     * S1, row (T2, S1) is kept, while (T3, S1) and (T1, S2) are dropped.
     */
    public static ArrayList<Talhao> GetBySetor(Context context, String Setor, String CodigoPeriodoProducao){
        if(context == null || TextUtils.isEmpty(CodigoPeriodoProducao)){
            return null;
        }
        ArrayList<Talhao> dados = new ArrayList<>();

        //Class de conexao
        Conexao conexao = new Conexao();
        ArrayList<PeriodoProducao.Talhao> periodoProducaos= new PeriodoProducao().GetAllTalhoes(context,CodigoPeriodoProducao);

        //Trazer todos dados
        Cursor cr = conexao.selectDados("t_talhao", context);

        //Verifica se existe dados
        if(periodoProducaos.size() > 0) {
            if (cr.getCount() > 0) {

                //Insere os dados na lista.
                for (int i = 0; i < cr.getCount(); i++) {
                    // Both branches advance the cursor once, so the loop counter stays in step
                    // with the current row; null entries in the period list never match.
                    if (Setor.equals(cr.getString(3)) && Stream.of(periodoProducaos)
                            .anyMatch(value -> value != null && value.Talhao.equals(cr.getString(1)))) {
                        Talhao talhao = new Talhao();
                        talhao.Codigo = cr.getString(1);
                        talhao.CodigoSetor = cr.getString(3);
                        talhao.CodigoFazenda = cr.getString(4);
                        dados.add(talhao);
                        cr.moveToNext();
                    } else {
                        cr.moveToNext();
                    }

                }

            }
        }

        return dados;
    }

    public static ArrayList<Talhao> GetAll(Context context){

        ArrayList<Talhao> dados = new ArrayList<>();

        //Class de conexao
        Conexao conexao = new Conexao();

        //Trazer todos dados
        Cursor cr = conexao.selectDados("t_talhao",context);

        //Verifica se existe dados
        if(cr.getCount()>0){

            //Insere os dados na lista.
            for(int i=0; i<cr.getCount();i++){

                Talhao talhao = new Talhao();
                talhao.Codigo = cr.getString(1);
                talhao.CodigoSetor = cr.getString(3);
                talhao.CodigoFazenda = cr.getString(4);
                dados.add(talhao);
                cr.moveToNext();

            }

        }

        return dados;
    }

    /**
     * Binds the farm code as a query parameter, so no matching row yields an empty list. Columns
     * are looked up by name here, and setorId holds the sector code.
     */
    public ArrayList<Talhao> GetAllByFazenda(Context context, String codigo){
        ArrayList<Talhao> dados = new ArrayList<>();

        //Class de conexao
        SQLiteDatabase sqLiteDatabase= context.openOrCreateDatabase("bd_dravavel", context.MODE_PRIVATE, null);
        String sql = "SELECT * FROM t_talhao WHERE codigo_fazenda = ?";

        //Trazer todos dados
        Cursor cursor = sqLiteDatabase.rawQuery(sql  , new String[]{String.valueOf(codigo)});
        cursor.moveToFirst();

        //Verifica se existe dados
        if(cursor.getCount()>0){

            //Insere os dados na lista.
            for(int i = 0; i<cursor.getCount();i++){

                Talhao talhao = new Talhao();
                talhao.Codigo = cursor.getString(cursor.getColumnIndex("codigo"));
                talhao.CodigoFazenda = cursor.getString(cursor.getColumnIndex("codigo_fazenda"));
                talhao.CodigoSetor = cursor.getString(cursor.getColumnIndex("setorId"));
                dados.add(talhao);
                cursor.moveToNext();

            }

        }
        cursor.close();
        return dados;
    }

    /**
     * Never returns null: when no row has this code, the returned Talhao has all three fields
     * null.
     */
    public static Talhao Get(Context context, String codigo) {

        Talhao talhao = new Talhao();

        SQLiteDatabase sqLiteDatabase = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        Cursor cursor = sqLiteDatabase.rawQuery(String.format("SELECT * FROM %s WHERE codigo = ?", "t_talhao"), new String[]{String.valueOf(codigo)});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            talhao.Codigo=cursor.getString(1);
            talhao.CodigoSetor=cursor.getString(3);
            talhao.CodigoFazenda=cursor.getString(4);
        }

        return talhao;

    }

    @Override
    public int Salvar(SQLiteDatabase sqLiteDatabase, Context context) throws Exception {
        // A plot without a code is not stored, and the method returns 0 whether or not a row was
        // inserted.
        if(Codigo == null){
            return 0;

        }
        // Missing sector and farm codes are stored as empty strings rather than NULL.
        if (CodigoSetor == null){
            CodigoSetor ="";

        }
        if(CodigoFazenda == null){
            CodigoFazenda="";

        }

        //Inserts
        ContentValues contentValues = new ContentValues();
        contentValues.put("codigo", Codigo);
        // The description column receives the code, since a plot has no separate description
        // field.
        contentValues.put("descricao", Codigo);
        contentValues.put("setorId", CodigoSetor);
        contentValues.put("codigo_fazenda", CodigoFazenda);
        sqLiteDatabase.insert("t_talhao",null,contentValues);

        return  0;
    }

    @Override
    public String Identificador() {
        return Codigo;
    }

    @Override
    public String toString(){
        return Codigo;
    }


}
