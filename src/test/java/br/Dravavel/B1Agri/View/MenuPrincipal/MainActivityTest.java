/*
 * Robolectric tests of MainActivity. One test clicks each row of the rcvMenuSidebar list, checks
 * the started activity and its "apontamento" extra, then opens the PrincipalAgricolaActivity menu
 * with that extra and picks the fuel entry by its label. The other test inserts records dated
 * today and ten days ago, then checks which ones the lvApontamentosRecentes list shows. The
 * sidebar helper has to lay the list out before its rows can be clicked.
 */
package br.Dravavel.B1Agri.View.MenuPrincipal;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import br.Dravavel.B1Agri.Apoio;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Agricola.Abastecimento.AbastecimentoActivity;
import br.Dravavel.B1Agri.View.Configuracoes.PrincipalConfiguracoesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choose a module from the home screen's sidebar; the user's recent records. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Apoio.logado();
        // The default locale is set before any activity is built. The recent-records test compares
        // with literal Portuguese labels.
        Locale.setDefault(new Locale("pt", "BR"));
    }

    /**
     * The helper measures and lays out the list at a fixed 1080x1920 so its rows exist as child
     * views. Without this, getChildAt would return null.
     */
    private static RecyclerView sidebar(MainActivity main) {
        RecyclerView rcv = main.findViewById(R.id.rcvMenuSidebar);
        rcv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rcv.layout(0, 0, 1080, 1920);
        return rcv;
    }

    @Test
    public void cadaLinhaDaBarraAbreSeuModulo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rcv = sidebar(main);
        // The array order is the row order: row 0 must open PrincipalAgricolaActivity, row 1
        // PrincipalPecuariaActivity and row 2 PrincipalConfiguracoesActivity.
        Class<?>[] esperadas = {PrincipalAgricolaActivity.class, PrincipalPecuariaActivity.class, PrincipalConfiguracoesActivity.class};
        for (int i = 0; i < esperadas.length; i++) {
            rcv.getChildAt(i).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop reads
            // the intent of its own click.
            Intent it = shadowOf(main).getNextStartedActivity();
            assertEquals(esperadas[i].getName(), it.getComponent().getClassName());
            // Every row passes the same extra: a two-element array holding Apoio.USUARIO twice.
            assertArrayEquals(new String[]{Apoio.USUARIO, Apoio.USUARIO}, it.getStringArrayExtra("apontamento"));
        }

        // a module menu lists its items and opens the chosen screen
        Intent agricola = new Intent(main, PrincipalAgricolaActivity.class).putExtra("apontamento", new String[]{Apoio.USUARIO, Apoio.USUARIO});
        // The module menu is built straight from an intent carrying the same extra the sidebar
        // sends, without going through MainActivity.
        PrincipalAgricolaActivity menu = Robolectric.buildActivity(PrincipalAgricolaActivity.class, agricola).setup().get();
        ListView lv = menu.findViewById(R.id.lv);
        // The entry is found by its label rather than a fixed index, so reordering the menu does
        // not break the test. -1 remains when no item matches, and the assertion below then fails.
        int posicao = -1;
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (menu.getString(R.string.AGRI_MENU_PRINCIPAL_Abastecimentos).equals(((br.Dravavel.B1Agri.Model.Apontamentos.Utils.PrincipalItens) lv.getAdapter().getItem(i)).getMenu()))
                posicao = i;
        assertTrue(posicao >= 0);
        shadowOf(lv).performItemClick(posicao);
        assertEquals(AbastecimentoActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mostraSoOsApontamentosDosUltimosSeteDias() {
        // The dates use yyyyMMdd, the same form as the data_inclusao values the screen filters on.
        String hoje = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // 10L * 24 * 3600 * 1000 is 864,000,000 ms, ten days ago. That is outside the seven-day
        // window, so the t_morte record must be left out.
        String antigo = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 10L * 24 * 3600 * 1000));
        Apoio.exec("INSERT INTO t_registros_climaticos (nome_usuario, data_inclusao) VALUES (?, ?)", Apoio.USUARIO, hoje);
        Apoio.exec("INSERT INTO t_morte (nome_usuario, data_inclusao) VALUES (?, ?)", Apoio.USUARIO, antigo);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView recentes = main.findViewById(R.id.lvApontamentosRecentes);
        List<Object> itens = new ArrayList<>();
        for (int i = 0; i < recentes.getAdapter().getCount(); i++)
            itens.add(recentes.getAdapter().getItem(i));
        // The collected list is the failure message, so a failing run shows what the screen
        // actually listed.
        assertTrue(itens.toString(), itens.contains("Registros Climáticos"));
        assertTrue(itens.toString(), !itens.contains("Morte"));
    }
}
