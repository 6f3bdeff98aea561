/*
 * ArrayAdapter that shows each Fitossanidades item as one line of text and removes the item when
 * its row button is pressed. It supports two row layouts, chosen by the layout id passed to the
 * constructor. It keeps its own reference to the same list given to the superclass, so removals
 * through itens are what the ArrayAdapter shows after notifyDataSetChanged.
 */
package br.Dravavel.B1Agri.Helpers.AdapterList.Agricola.Fitossanidade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Fitossanidades.Fitossanidades;
import br.Dravavel.B1Agri.R;

import java.util.ArrayList;

/**
 * Lista dos itens de fitossanidade de um apontamento. Cada linha mostra talhao, fitossanidade,
 * fase, medicao e ponto, e o botao da linha (btnDeletar em layout_list_novo, btnSelecionar em
 * list_row2) tira o item da lista, que e a mesma lista da tela.
 */
public class MyThumbnailAdapterFitossanidade extends ArrayAdapter<Fitossanidades> {

    private final int layout;
    private final ArrayList<Fitossanidades> itens;

    public MyThumbnailAdapterFitossanidade(Context context, int layout, ArrayList<Fitossanidades> itens) {
        super(context, layout, itens);
        this.layout = layout;
        this.itens = itens;
    }

    /**
     * Reads the size straight from the shared list.
     */
    public int GetCountItens() {
        return itens.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given. The layout field decides which ids are looked
        // up, so any layout other than layout_list_novo must contain texto1sel and btnSelecionar.
        View linha = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        boolean novo = layout == R.layout.layout_list_novo;
        TextView texto = linha.findViewById(novo ? R.id.texto1 : R.id.texto1sel);
        Button botao = linha.findViewById(novo ? R.id.btnDeletar : R.id.btnSelecionar);

        Fitossanidades item = itens.get(position);
        // Example: talhao 12, Ferrugem, fase 2, medicao 5 and ponto 3 give "12 | Ferrugem | 2 | 5
        // | 3". A null or empty ponto drops the last part.
        String descricao = item.getTalhao() + " | " + item.getDescFitossanidade()
                + " | " + item.getFase() + " | " + item.getMedicao();
        if (item.getNumeroPonto() != null && !item.getNumeroPonto().equals(""))
            descricao += " | " + item.getNumeroPonto();
        texto.setText(descricao);

        // A new listener is set on every bind, so a recycled button acts on the row it now shows.
        botao.setOnClickListener(v -> {
            itens.remove(position);
            notifyDataSetChanged();
        });
        return linha;
    }
}
