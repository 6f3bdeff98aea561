/*
 * RecyclerView adapter for RequisicaoItem rows that reads the public fields Code, DescricaoItem
 * and Quantidade directly. The screen adds items with insert and empties the list with clear, and
 * each row's button removes its item. All three paths change the shared list first and then notify
 * the RecyclerView.
 */
package br.Dravavel.B1Agri.Helpers.AdapterList.Agricola.RequisicaoCompra;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.RequisicaoCompras.RequisicaoItem;
import br.Dravavel.B1Agri.R;

import java.util.ArrayList;

/**
 * Itens da requisicao de compra em montagem, um por linha, com botao para remover. A lista recebida
 * e alterada no proprio objeto, entao a tela ve as mesmas mudancas.
 */
public class RequisicaoItensAdapter extends RecyclerView.Adapter<RequisicaoItensAdapter.ViewHolder> {

    private final ArrayList<RequisicaoItem> itens;
    private final Context context;

    public RequisicaoItensAdapter(ArrayList<RequisicaoItem> itens, Context context) {
        this.itens = itens;
        this.context = context;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtItem;
        Button btnRemover;

        ViewHolder(View itemView) {
            super(itemView);
            txtItem = itemView.findViewById(R.id.txtItem);
            btnRemover = itemView.findViewById(R.id.btnRemoverItem);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rcv_requisicao_itens_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RequisicaoItem item = itens.get(position);
        // %d requires Quantidade to be an integer type, otherwise String.format throws. For
        // example, code 7 Adubo with quantity 3 shows "<Item>: 7 - Adubo" above "<quantity label>:
        // 3".
        holder.txtItem.setText(String.format("%s: %s - %s\n%s: %d",
                context.getString(R.string.Item), item.Code, item.DescricaoItem,
                context.getString(R.string.REQUISICAO_COMPRA_QUANTIDADE), item.Quantidade));
        holder.btnRemover.setOnClickListener(v -> {
            // Reads the holder's position at click time rather than the bound position, which can
            // be stale after earlier removals. NO_POSITION means the row is being removed or is
            // not laid out, and the click is ignored.
            int posicao = holder.getAdapterPosition();
            if (posicao != RecyclerView.NO_POSITION) {
                itens.remove(posicao);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return itens.size();
    }

    /**
     * notifyItemInserted redraws only the new row. posicao must be between 0 and the current size.
     */
    public void insert(RequisicaoItem item, int posicao) {
        itens.add(posicao, item);
        notifyItemInserted(posicao);
    }

    /**
     * Also empties the caller's list, since it is the same object.
     */
    public void clear() {
        itens.clear();
        notifyDataSetChanged();
    }
}
