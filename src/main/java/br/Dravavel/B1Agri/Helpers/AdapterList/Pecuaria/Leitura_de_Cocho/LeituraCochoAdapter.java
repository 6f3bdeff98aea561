/*
 * RecyclerView adapter over ClasseAuxiliadoraCurral readings. It builds a one-line summary per
 * curral and removes a reading through its row button, showing a toast. The screen owns the list:
 * it adds with insert, empties it with clear and reads it back with getItens. Each of these, and
 * every removal, ends with notifyDataSetChanged.
 */
package br.Dravavel.B1Agri.Helpers.AdapterList.Pecuaria.Leitura_de_Cocho;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Pecuaria.LeituraCocho.ClasseAuxiliadoraCurral;

import java.util.ArrayList;

/**
 * Lista as leituras de cocho já aplicadas (curral, nota ou leitura, quantidade, observações); o
 * botão da linha remove a leitura.
 */
public class LeituraCochoAdapter extends RecyclerView.Adapter<LeituraCochoAdapter.ViewHolder> {

    private ArrayList<ClasseAuxiliadoraCurral> itens;
    private Context context;

    public LeituraCochoAdapter(ArrayList<ClasseAuxiliadoraCurral> itens, Context context) {
        this.itens = itens;
        this.context = context;
    }

    public ArrayList<ClasseAuxiliadoraCurral> getItens() {
        return itens;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;
        Button btnRemover;

        ViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.txtItem);
            btnRemover = itemView.findViewById(R.id.btnRemoverItem);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rcv_requisicao_itens_adapter, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is used only to fetch the item here; the click handler below looks up its
        // own position.
        ClasseAuxiliadoraCurral item = itens.get(position);
        // Leitura "S" é nota; as outras (U, E, O) são leituras do cocho limpo.
        String texto = context.getString(R.string.Curral) + ": " + item.getDescricaoCurral()
                + (item.getLeitura().equals("S") ? " | " + context.getString(R.string.PECU_LEITURA_COCHO_NOTA) + ": " + item.getNotaCurral()
                : " | " + item.getLeitura() + (item.getQuantidade() != 0 ? " | " + context.getString(R.string.REQUISICAO_COMPRA_QUANTIDADE) + ": " + item.getQuantidade() : ""))
                + (item.getObservacoes().equals("") ? "" : " | " + item.getObservacoes());
        // getLeitura and getObservacoes must not be null, since equals is called on them. For
        // example, reading S with nota 3 gives "<Curral>: C1 | <Nota>: 3", while U with quantity 0
        // and no observations gives just "<Curral>: C1 | U".
        holder.mTextView.setText(texto);

        holder.btnRemover.setOnClickListener(view -> {
            // Takes the live position at click time, so after earlier removals the button still
            // removes the row it sits on. A row that is already being removed reports NO_POSITION
            // and nothing happens.
            int posicao = holder.getAdapterPosition();
            if (posicao == RecyclerView.NO_POSITION) return;
            // The description is read before the removal, because afterwards that index holds the
            // next reading or is out of range.
            Toast.makeText(context, context.getString(R.string.ITEM) + " " + itens.get(posicao).getDescricaoCurral() + " " + context.getString(R.string.TEXT_REMOVIDO), Toast.LENGTH_SHORT).show();
            itens.remove(posicao);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return itens.size();
    }

    public void clear() {
        itens.clear();
        notifyDataSetChanged();
    }

    /**
     * index must be between 0 and the current size; insert(obj, 0) puts the new reading at the
     * top.
     */
    public void insert(ClasseAuxiliadoraCurral obj, int index) {
        itens.add(index, obj);
        notifyDataSetChanged();
    }
}
