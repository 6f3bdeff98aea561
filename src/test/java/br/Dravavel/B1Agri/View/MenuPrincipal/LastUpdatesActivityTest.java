/*
 * Robolectric test of LastUpdatesActivity. It measures and lays out rcvUpdates by hand so the list
 * creates child views. It then checks the adapter's item count and the title and description bound
 * into the first visible row.
 */
package br.Dravavel.B1Agri.View.MenuPrincipal;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.MenuPrincipal.LastUpdates.LastUpdatesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The release notes list every version, the newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LastUpdatesActivityTest {

    @Test
    public void listaAsVersoesDaMaisNovaParaAMaisAntiga() {
        LastUpdatesActivity activity = Robolectric.buildActivity(LastUpdatesActivity.class).setup().get();
        RecyclerView lista = activity.findViewById(R.id.rcvUpdates);
        // A RecyclerView creates no children until it is measured and laid out. Without this step,
        // getChildAt(0) below would return null. 1080x1920 is simply a screen big enough to hold
        // the first row.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 1920);

        // The count is fixed at 17, so every new version entry must update this number.
        assertEquals(17, lista.getAdapter().getItemCount());
        View primeira = lista.getChildAt(0);
        // The title is the TEXT_ATUALIZACAO string, then ": ", then the version written as
        // "0002.0226". The matching description is UPDATE_226, which shows version 226 is expected
        // first.
        assertEquals(activity.getString(R.string.TEXT_ATUALIZACAO) + ": 0002.0226", ((TextView) primeira.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(activity.getString(R.string.UPDATE_226), ((TextView) primeira.findViewById(R.id.txtDescription)).getText().toString());
    }
}
