/*
 * Saves a purchase requisition and its items into two tables of the bd_dravavel SQLite database,
 * reads them back, and flags exported headers. Salvar inserts the header with exportado 'N', takes
 * the id of the last header row, and inserts each RequisicaoItem under that id. GetAll rebuilds
 * the headers with their items, either all of them or only those not flagged 'S'. MarcarExportado
 * sets that flag by RequisicaoCompraId. GetAll and Salvar use the Context given to the
 * constructor, while MarcarExportado takes its own.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.RequisicaoCompras;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.Dravavel.B1Agri.Helpers.Utils.Utils;

import java.util.ArrayList;

public class RequisicaoCompra {

    public int RequisicaoCompraId;
    public String Prioridade;
    public String Data;
    public String Fazenda;
    public String Usuario;
    public ArrayList<RequisicaoItem> requisicaoItems;
    /**
     * This is set only by the one-argument constructor. Instances from the no-argument
     * constructor, such as those GetAll builds, have no context, so calling GetAll or Salvar on
     * them fails.
     */
    private Context context;

    public RequisicaoCompra(Context context) {
        this.context = context;
    }
    public RequisicaoCompra() {
    }

    /**
     * Also stamps data_exportacao with Utils.DateNowInteger(). The update matches this instance's
     * RequisicaoCompraId, so an object whose id was never loaded (0) changes a row only if one has
     * id 0.
     */
    public void MarcarExportado(Context context){
        SQLiteDatabase db = context.openOrCreateDatabase("bd_dravavel", context.MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();
        cv.put("exportado", "S");
        cv.put("data_exportacao", Utils.DateNowInteger());

        db.update("apt_requisicao_compra", cv, "requisicao_compra_id=? ", new String[]{String.valueOf(this.RequisicaoCompraId)});
    }

    public ArrayList<RequisicaoCompra> GetAll(boolean todos) {
        ArrayList<RequisicaoCompra> compras = new ArrayList<>();

        SQLiteDatabase db = context.openOrCreateDatabase("bd_dravavel", context.MODE_PRIVATE, null);
        Cursor crsCompras;

        // true returns every header. false keeps rows whose exportado is not 'S', so rows saved as
        // 'N' by Salvar appear until MarcarExportado runs. A NULL exportado fails the != test in
        // SQL and is left out.
        if(todos)
            crsCompras = db.rawQuery("SELECT * FROM apt_requisicao_compra", null);
        else
            crsCompras = db.rawQuery("SELECT * FROM apt_requisicao_compra WHERE exportado != 'S'", null);
        crsCompras.moveToFirst();

        for(int i = 0; i < crsCompras.getCount(); i++){
            RequisicaoCompra compra = new RequisicaoCompra();
            compra.RequisicaoCompraId = crsCompras.getInt(crsCompras.getColumnIndex("requisicao_compra_id"));
            compra.Prioridade = crsCompras.getString(crsCompras.getColumnIndex("prioridade"));
            compra.Data = crsCompras.getString(crsCompras.getColumnIndex("data"));
            compra.Fazenda = crsCompras.getString(crsCompras.getColumnIndex("fazenda"));
            compra.Usuario = crsCompras.getString(crsCompras.getColumnIndex("usuario"));

            // Items are fetched with one query per header, matched on requisicao_compra_id. A
            // header with no items gets an empty list, not null.
            Cursor crsComprasItens = db.rawQuery("SELECT * FROM apt_requisicao_compra_itens WHERE requisicao_compra_id = " + String.valueOf(compra.RequisicaoCompraId), null);
            crsComprasItens.moveToFirst();

            compra.requisicaoItems = new ArrayList<>();

            for(int a = 0; a < crsComprasItens.getCount(); a++){
                RequisicaoItem requisicaoItem = new RequisicaoItem();
                requisicaoItem.Code = crsComprasItens.getString(crsComprasItens.getColumnIndex("codigo"));
                requisicaoItem.DescricaoItem = crsComprasItens.getString(crsComprasItens.getColumnIndex("descricao"));
                requisicaoItem.Quantidade = crsComprasItens.getInt(crsComprasItens.getColumnIndex("quantidade"));
                crsComprasItens.moveToNext();

                compra.requisicaoItems.add(requisicaoItem);
            }

            crsComprasItens.close();

            compras.add(compra);
            crsCompras.moveToNext();
        }

        return compras;
    }

    public boolean Salvar(){
        SQLiteDatabase db = context.openOrCreateDatabase("bd_dravavel", context.MODE_PRIVATE, null);

        ContentValues cv = new ContentValues();
        cv.put("prioridade", this.Prioridade);
        cv.put("data", this.Data);
        cv.put("fazenda", this.Fazenda);
        cv.put("usuario", this.Usuario);
        cv.put("exportado", "N");

        long id_ret = db.insert("apt_requisicao_compra", null, cv);
        if (id_ret == -1) {
            return false;
        } else {
            // The new header's id is read from the last row of a select of all ids, without ORDER
            // BY, rather than from id_ret. The items below are attached to that id.
            String sql = String.format("Select %s from %s",
                    "requisicao_compra_id",
                    "apt_requisicao_compra");

            Cursor c = db.rawQuery(sql, null);
            if (c == null) {
                return false;
            } else {
                c.moveToLast();
            }

            // requisicaoItems must be set before calling, because a null list throws here. No
            // transaction wraps the inserts, so when an item insert fails, false is returned while
            // the header and any earlier items stay written.
            for(RequisicaoItem i : this.requisicaoItems){
                ContentValues cvItem = new ContentValues();
                cvItem.put("requisicao_compra_id", c.getInt(0));
                cvItem.put("codigo", i.Code);
                cvItem.put("descricao", i.DescricaoItem);
                cvItem.put("quantidade", i.Quantidade);

                long iret = db.insert("apt_requisicao_compra_itens", null, cvItem);
                if (iret == -1) {
                    return false;
                }
            }
        }

        return true;
    }
}
