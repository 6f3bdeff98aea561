/*
 * Lists strings as rows with a delete button: each row is inflated from layout_list_novo and shows
 * the entry at its position, and its button removes that entry from the shared list and redraws.
 */
package br.Dravavel.B1Agri.View.Agricola.OperacoesAgricolas.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Agricola.OperacoesAgricolas.OperacoesAgricolasActivity;

import java.util.ArrayList;

public class AdapterColaborador extends ArrayAdapter<String> {
    private final OperacoesAgricolasActivity operacoesAgricolasActivity;
    /**
     * Same list given to the superclass, so removals here shrink the count the adapter reports.
     */
    private final ArrayList<String> arr;

    public AdapterColaborador (OperacoesAgricolasActivity operacoesAgricolasActivity, Context context, int resource, ArrayList<String> arr) {
        super(context, resource, arr);
        this.operacoesAgricolasActivity = operacoesAgricolasActivity;
        this.arr = arr;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = operacoesAgricolasActivity.getLayoutInflater().inflate(R.layout.layout_list_novo, parent, false);

        TextView text1 = rowView.findViewById(R.id.texto1);

        Button button = rowView.findViewById(R.id.btnDeletar);
        button.setOnClickListener(v -> {

            // Uses the position the row was drawn at; with [a, b, c], pressing row 1 drops b and
            // the redraw shows [a, c].
            arr.remove(position);
            notifyDataSetChanged();

        });

        text1.setText(arr.get(position));



        return rowView;
    }
}
