/*
 * Builds the home screen. onCreate fills the user label and the module sidebar once. onResume
 * reloads the recent-records list every time the screen comes back to the front. The two public
 * methods open the release notes and app download screens when called from layout click handlers.
 */
package br.Dravavel.B1Agri.View.MenuPrincipal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.Dravavel.B1Agri.Model.AppContext.DbContext;
import br.Dravavel.B1Agri.Model.Identity.User;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Configuracoes.DownloadAppActivity;
import br.Dravavel.B1Agri.View.MenuPrincipal.LastUpdates.LastUpdatesActivity;

import java.util.ArrayList;

/**
 * Home screen after login: the sidebar with the three modules (ItemsMenuAdapter opens them by
 * position: Agrícola, Pecuária, Administrativo), the user's recent records, and the release notes
 * and app update screens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The static field on ItemsMenuAdapter.ViewHolder is set to this activity before the
        // adapter is created, so it always refers to the most recently created home screen.
        ItemsMenuAdapter.ViewHolder.ac = this;

        ((TextView) findViewById(R.id.txtUsuarioLogado)).setText(User.Usuario + " - " + User.Perfil);

        // The order of these adds fixes each module's position in the sidebar, and that position
        // is what ItemsMenuAdapter uses to pick the screen.
        ArrayList<MenuSidebarItem> itens = new ArrayList<>();
        itens.add(new MenuSidebarItem(getString(R.string.AGRI_CONFIG_PRINCIPAL_AGRICULTURA), ContextCompat.getDrawable(this, R.drawable.img_agri_menu)));
        itens.add(new MenuSidebarItem(getString(R.string.AGRI_CONFIG_PRINCIPAL_Pecuária), ContextCompat.getDrawable(this, R.drawable.img_boi_pecu)));
        itens.add(new MenuSidebarItem(getString(R.string.Config_NavigationDrawerFragment_Administrativo), ContextCompat.getDrawable(this, R.drawable.dravavel_menu_icon)));

        RecyclerView rcvMenu = findViewById(R.id.rcvMenuSidebar);
        rcvMenu.setLayoutManager(new LinearLayoutManager(this));
        rcvMenu.setAdapter(new ItemsMenuAdapter(itens));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt in onResume rather than onCreate, so a record saved in another screen appears
        // when the user comes back. Each entry is shown by its toString.
        ListView lvRecentes = findViewById(R.id.lvApontamentosRecentes);
        lvRecentes.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                DbContext.Apontamentos.ApontamentosRecentes(this)));
    }

    public void abrirUltimasAtualizacoes(View v) {
        startActivity(new Intent(this, LastUpdatesActivity.class));
    }

    public void abrirDownloadApp(View v) {
        startActivity(new Intent(this, DownloadAppActivity.class));
    }
}
