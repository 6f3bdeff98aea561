/*
 * Fills the sidebar menu list, putting each MenuSidebarItem's Texto and imagem into a row inflated
 * from sidebar_navigation_lista_menu_item. Each row handles its own clicks. The row's adapter
 * position, not the item data, picks which main activity starts, and User.Usuario is passed twice
 * under the extra "apontamento". On Lollipop and later the launch uses a shared-element transition
 * that needs the static ac activity.
 */
package br.Dravavel.B1Agri.View.MenuPrincipal;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.Dravavel.B1Agri.Model.Identity.User;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Configuracoes.PrincipalConfiguracoesActivity;

import java.util.ArrayList;

public class ItemsMenuAdapter extends RecyclerView.Adapter<ItemsMenuAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so getItemCount and onBindViewHolder read the caller's list
     * as it is at each call.
     */
    private ArrayList<MenuSidebarItem> mDataset;

    // Provide a suitable constructor (depends on the kind of dataset)
    public ItemsMenuAdapter(ArrayList<MenuSidebarItem> myDataset) {
        mDataset = myDataset;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sidebar_navigation_lista_menu_item, parent, false);

        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTextView.setText(mDataset.get(position).Texto);
        holder.mImageView.setImageDrawable(mDataset.get(position).imagem);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mTextView;
        public ImageView mImageView;
        /**
         * Static, so one activity is shared by all holders; on API 21 and later it must be set
         * before a row is clicked, because it is passed to makeSceneTransitionAnimation.
         */
        public static Activity ac;

        public ViewHolder(View v) {
            super(v);
            mTextView = (TextView) v.findViewById(R.id.navigation_item_text);
            mImageView = (ImageView) v.findViewById(R.id.navigation_item_image);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent it;

            // Positions 0 to 2 map to fixed screens whatever the dataset holds. Any other value,
            // such as -1 when the holder is no longer bound, opens PrincipalAgricolaActivity just
            // like position 0.
            switch (ViewHolder.this.getAdapterPosition()) {
                case 0:
                    it = new Intent(v.getContext(), PrincipalAgricolaActivity.class).putExtra("apontamento", new String[]{User.Usuario, User.Usuario});
                    break;
                case 1:
                    it = new Intent(v.getContext(), PrincipalPecuariaActivity.class).putExtra("apontamento", new String[]{User.Usuario, User.Usuario});
                    break;
                case 2:
                    it = new Intent(v.getContext(), PrincipalConfiguracoesActivity.class).putExtra("apontamento", new String[]{User.Usuario, User.Usuario});
                    break;
                default:
                    it = new Intent(v.getContext(), PrincipalAgricolaActivity.class).putExtra("apontamento", new String[]{User.Usuario, User.Usuario});
                    break;
            }

            // Scene transitions exist only from API 21; older devices start the activity without
            // options.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The shared element is the layout_sidebar view inside the clicked row, matched by
                // its transition name in the started activity.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(ac, v.findViewById(R.id.layout_sidebar), ViewCompat.getTransitionName(v.findViewById(R.id.layout_sidebar)));
                v.getContext().startActivity(it, options.toBundle());
            } else {
                v.getContext().startActivity(it);
            }
        }
    }
}
