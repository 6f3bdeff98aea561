/*
 * Feeds a list of PrincipalItens to an Android list view. Each row shows the item's menu text, its
 * description and an image resource in the activity_principal_itens_new layout.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.Dravavel.B1Agri.R;

import java.util.ArrayList;

public class PrincipalItensAdapter extends BaseAdapter{
    private ArrayList<PrincipalItens> lista;
    private Context context;

    public PrincipalItensAdapter(Context context, ArrayList<PrincipalItens> lista) {
        this.context = context;
        this.lista = lista;
    }

    @Override
    public int getCount() {
        return lista.size();
    }

    @Override
    public Object getItem(int position) {
        return lista.get(position);
    }

    /**
     * Uses the position as the id, so an item's id changes when the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a new row view on every call and ignores any recycled convertView, then fills t1,
     * t2 and iv. The item supplies the image id from its own position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrincipalItens item = lista.get(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.activity_principal_itens_new, null);
        TextView t1 = (TextView) convertView.findViewById(R.id.t1);
        t1.setText(item.getMenu());
        TextView t2 = (TextView) convertView.findViewById(R.id.t2);
        t2.setText(item.getDescricao());
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
        iv.setImageResource(item.getItemImagem(position));

        return convertView;
    }
}
