/*
 * Maps items in lbr_item. Salvar inserts code and name through the caller's handle. GetAll reads
 * them back using a Context passed on each call, so an instance from the no-arg constructor can
 * read.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class Item implements ICadastro {

    public String ItemCode;
    public String ItemName;

    @Override
    public String toString() {
        return ItemName;
    }

    /**
     * Reads columns 1 and 2 by position as code and name, matching the codigo, descricao order
     * written by Salvar. Closes both the cursor and the database before returning.
     */
    public ArrayList<Item> GetAll(Context c) {
        ArrayList<Item> itens = new ArrayList<>();
        SQLiteDatabase bd = c.openOrCreateDatabase("bd_dravavel", c.MODE_PRIVATE, null);
        Cursor cursor = bd.rawQuery("SELECT * FROM lbr_item", null);
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {

            Item item = new Item();
            item.ItemCode = cursor.getString(1);
            item.ItemName = cursor.getString(2);
            itens.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        bd.close();
        return itens;
    }

    /**
     * A null ItemCode means nothing is inserted, and a null ItemName falls back to the code.
     * Returns 0.
     */
    @Override
    public int Salvar(SQLiteDatabase bd, Context c) throws Exception {

        int cod = 0;

        if (ItemCode == null) {
            return cod;
        }

        if (ItemName == null) {
            ItemName = ItemCode;
        }

        ContentValues values = new ContentValues();
        values.put(COLUNA_CODIGO, ItemCode);
        values.put(COLUNA_DESCRICAO, ItemName);

        bd.insert(TABELA_ITEM, null, values);

        return cod;
    }

    @Override
    public String Identificador() {
        return this.ItemCode;
    }

    private static final String TABELA_ITEM = "lbr_item";
    private static final String COLUNA_CODIGO = "codigo";
    private static final String COLUNA_DESCRICAO = "descricao";
}
