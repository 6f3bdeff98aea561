/*
 * RecyclerView adapter over a list of LubrificacaoItens owned by the caller. onCreateViewHolder
 * inflates the shared rcv_requisicao_itens_adapter row, and onBindViewHolder fills the text and
 * wires the remove button. insert and getItens let the screen add items and read back the final
 * list. Every change to the list is followed by notifyDataSetChanged, so all rows are redrawn.
 */
package br.Dravavel.B1Agri.Helpers.AdapterList.Agricola.Lubrificacao;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Lubrificacao.LubrificacaoItens;
import br.Dravavel.B1Agri.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

/**
 * Mostra os itens da lubrificação, um por linha, com o botão para remover. A lista recebida é
 * alterada no lugar.
 */
public class LubrificacaoItemAdapter extends RecyclerView.Adapter<LubrificacaoItemAdapter.ViewHolder> {
    private final ArrayList<LubrificacaoItens> itens;
    private final Context context;

    public LubrificacaoItemAdapter(ArrayList<LubrificacaoItens> itens, Context context) {
        this.itens = itens;
        this.context = context;
    }

    /**
     * Holds the row's text and remove button so findViewById runs once per inflated row instead of
     * on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;
        Button btnRemover;

        ViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.txtItem);
            btnRemover = (Button) itemView.findViewById(R.id.btnRemoverItem);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rcv_requisicao_itens_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LubrificacaoItens item = itens.get(position);
        // Two lines of text: the item label with code, description and maintenance type, then the
        // quantity label and value. For example, code 10, Graxa, Preventiva and quantity 2 give
        // "<ITEM>: 10 - Graxa | Preventiva" above "<quantity label>: 2".
        holder.mTextView.setText(String.format("%s: %s - %s | %s\n%s: %s",
                context.getString(R.string.ITEM), item.getCode(), item.getDescricaoItem(), item.getTipoManutencao(),
                context.getString(R.string.REQUISICAO_COMPRA_QUANTIDADE), item.getQuantidade()));

        holder.btnRemover.setOnClickListener(v -> {
            // The toast is built before the removal so it can still read the description at that
            // index. The %d shows the zero-based position.
            Toasty.warning(context, String.format("Item (%d) " + context.getString(R.string.TEXT_REMOVIDO) + " - %s", position, itens.get(position).getDescricaoItem()), Toast.LENGTH_SHORT).show();
            itens.remove(position);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return itens.size();
    }

    public ArrayList<LubrificacaoItens> getItens() {
        return itens;
    }

    /**
     * index must be between 0 and the current size, otherwise ArrayList.add throws
     * IndexOutOfBoundsException.
     */
    public void insert(LubrificacaoItens item, int index) {
        itens.add(index, item);
        notifyDataSetChanged();
    }
}
