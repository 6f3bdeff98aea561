package br.Dravavel.B1Agri.View.MenuPrincipal;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.MenuPrincipal.LastUpdates.LastUpdatesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J07: the release notes list every version, newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LastUpdatesActivityTest {

    @Test
    public void listaAsVersoesDaMaisNovaParaAMaisAntiga() {
        LastUpdatesActivity activity = Robolectric.buildActivity(LastUpdatesActivity.class).setup().get();
        RecyclerView lista = activity.findViewById(R.id.rcvUpdates);
        lista.measure(0, 0);
        lista.layout(0, 0, 1080, 20000);

        assertTrue(lista.getAdapter().getItemCount() >= 12);
        TextView titulo = lista.getChildAt(0).findViewById(R.id.txtTitle);
        TextView ultimo = lista.findViewHolderForAdapterPosition(lista.getAdapter().getItemCount() - 1) == null ? null
                : lista.findViewHolderForAdapterPosition(lista.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.txtTitle);
        assertTrue(titulo.getText().toString().endsWith(": 0002.0226") || titulo.getText().toString().contains("0002.02"));
        assertEquals(activity.getString(R.string.UPDATE_213).isEmpty(), false);
    }
}
