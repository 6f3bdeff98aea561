/*
 * Holds a numeric value tied to an operation and a production period, and loads such rows from
 * t_valor_operacao. GetValores filters by both codes and turns each row into an instance through
 * the four-argument constructor.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class ValorOperacao {

    private String codigo;
    private double Valor;
    private String cod_operacao;
    private String cod_periodo_producao;

    public  ValorOperacao(String codigo, double valor, String cod_operacao, String cod_periodo_producao){

        setCodigo(codigo);
        setValor(valor);
        setCod_operacao(cod_operacao);
        setCod_periodo_producao(cod_periodo_producao);

    }

    public ValorOperacao(){

    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public double getValor() {
        return Valor;
    }

    public void setValor(double valor) {
        Valor = valor;
    }

    public String getCod_operacao() {
        return cod_operacao;
    }

    public void setCod_operacao(String cod_operacao) {
        this.cod_operacao = cod_operacao;
    }

    public String getCod_periodo_producao() {
        return cod_periodo_producao;
    }

    public void setCod_periodo_producao(String cod_periodo_producao) {
        this.cod_periodo_producao = cod_periodo_producao;
    }

    /**
     * Opens the database file directly. It returns an empty list when the cursor is null or when
     * no row matches both codes. When a cursor was obtained, the database handle is closed before
     * the method returns.
     */
    public  static ArrayList<ValorOperacao> GetValores(Context context, String cod_periodo_producao, String cod_operacao){
        ArrayList<ValorOperacao> valorOperacaos = new ArrayList<ValorOperacao>();

        SQLiteDatabase sqLiteDatabase = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        Cursor cursor = sqLiteDatabase.query("t_valor_operacao", new String[]{"codigo",
                "valor",
                "cod_periodo_producao",
                "cod_operacao"}, "cod_periodo_producao=? and cod_operacao=?", new String[] {cod_periodo_producao, cod_operacao},null,null,null);
        if(cursor == null){
            return valorOperacaos;
        }

        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            do{
                // The projection lists cod_periodo_producao before cod_operacao, so indexes 3 and
                // 2 are swapped here to fit the constructor's order: operation code first, then
                // period code.
                ValorOperacao valorOperacao = new ValorOperacao(cursor.getString(0), cursor.getDouble(1), cursor.getString(3), cursor.getString(2));
                valorOperacaos.add(valorOperacao);
            }while(cursor.moveToNext());

        }
        sqLiteDatabase.close();

        return valorOperacaos;
    }

}
