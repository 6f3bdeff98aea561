/*
 * Lets the user choose between local and cloud synchronization with a two-position toggle, and
 * shows the matching fragment in container_fragment_sincronizadores. onCreate first checks
 * Autenticador: a client flagged by ClienteInadimplente only sees a blocking dialog that closes
 * the activity. Otherwise the fragment comes from the stored TipoSincronizacao, or is the cloud
 * one when not authenticated. Toggle changes go through MudarEsquemaSincronizacao, which asks for
 * confirmation and then calls LimparConfiguracao and swaps the fragment, or moves the toggle back
 * on cancel.
 */
package br.Dravavel.B1Agri.View.Configuracoes.Sincronizacao;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.Autenticador;
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.TipoSincronizacao;
import br.Dravavel.B1Agri.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.llollox.androidtoggleswitch.widgets.ToggleSwitch;

public class SincronizarActivity extends AppCompatActivity {

    /**
     * Obtained when the activity is constructed and reused by every transaction here; each one
     * replaces the same container, so only one sync fragment is shown at a time.
     */
    private FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Shared between onCreate and the dialog listeners, which begin, fill and commit it in that
     * order.
     */
    private FragmentTransaction ft;

    private ToggleSwitch toggleSync;

    /**
     * Kept in a field so a later toggle change can check whether the previous confirmation dialog
     * is still on screen.
     */
    private SweetAlertDialog avisoMudancaTipoSincronizacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sincronizacao_multiple);
        toggleSync = (ToggleSwitch) findViewById(R.id.toggleSync);

        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.parseColor("#346596"));
        }

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        mActionBar.setDisplayShowTitleEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(true);

        final SweetAlertDialog avisoDadosApagados = new SweetAlertDialog(SincronizarActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.SINCRONIZACAO_ISSO_APAGA_DADOS));

        // A client flagged by ClienteInadimplente never gets the toggle listener; only the else
        // branch below runs for it.
        if (!Autenticador.ClienteInadimplente(this)){
            if (!Autenticador.Autenticado(this)) {

                // Without authentication the toggle defaults to position 1, the cloud option,
                // matching the SincronizacaoNuvem fragment committed next.
                toggleSync.setCheckedPosition(1);

                ft = fragmentManager.beginTransaction();
                ft.replace(R.id.container_fragment_sincronizadores, new SincronizacaoNuvem());
                ft.commit();
            } else {
                TipoSincronizacao tipo = Autenticador.Tipo(this);
                ft = fragmentManager.beginTransaction();
                // Any type other than LOCAL, including null, falls back to the cloud fragment.
                if (tipo == TipoSincronizacao.LOCAL) {
                    ft.replace(R.id.container_fragment_sincronizadores, new SincronizacaoLocal());
                } else {
                    ft.replace(R.id.container_fragment_sincronizadores, new SincronizacaoNuvem());
                }
                ft.commit();

                // The value from getValue is used as the toggle position; in
                // MudarEsquemaSincronizacao 0 shows the local fragment and 1 the cloud one, and
                // any other value changes no fragment.
                toggleSync.setCheckedPosition(TipoSincronizacao.getValue(tipo));

                // With mudarDados false no dialog appears and nothing is cleared; the fragment for
                // the stored type is replaced once more.
                MudarEsquemaSincronizacao(this, avisoDadosApagados, TipoSincronizacao.getValue(tipo), false);
            }

            // Every change the user makes goes through the confirmation path, with mudarDados
            // true.
            toggleSync.setOnChangeListener((position) -> MudarEsquemaSincronizacao(this, avisoDadosApagados, position, true));
        } else {
            SweetAlertDialog avisoNaoPermitido = new SweetAlertDialog(SincronizarActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.MENSAGEM_ACESSO_NAO_PERMITIDO));
            avisoNaoPermitido.setContentText(getString(R.string.MENSAGEM_ENTRE_CONTATO_SETOR_COMERCIAL));
            avisoNaoPermitido.setConfirmText("Ok");

            // The dialog is not cancelable, so this confirm button is its only way out, and it
            // closes the activity.
            avisoNaoPermitido.setConfirmClickListener(sweetAlertDialog -> {
                finish();
            });
            avisoNaoPermitido.setCancelable(false);
            avisoNaoPermitido.show();
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * position is the toggle index (0 local, 1 cloud) and mudarDados chooses between a silent
     * fragment swap and the confirmation dialog. Example: the user moves the toggle from 1 to 0;
     * the dialog opens, Cancel sets the toggle back to 1, and Confirm calls LimparConfiguracao and
     * shows SincronizacaoLocal.
     */
    private void MudarEsquemaSincronizacao(Context ctx, SweetAlertDialog avisoDadosApagados, int position, boolean mudarDados) {
        if (!mudarDados) {
            switch (position) {
                case 0:
                    ft = fragmentManager.beginTransaction();
                    ft.replace(R.id.container_fragment_sincronizadores, new SincronizacaoLocal());
                    break;
                case 1:
                    ft = fragmentManager.beginTransaction();
                    ft.replace(R.id.container_fragment_sincronizadores, new SincronizacaoNuvem());
                    break;
                default:
                    break;
            }
            ft.commit();
        } else {
            // No new dialog opens while avisoMudancaTipoSincronizacao is showing.
            if (avisoMudancaTipoSincronizacao == null || !avisoMudancaTipoSincronizacao.isShowing()) {
                avisoMudancaTipoSincronizacao = new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.SINCRONIZACAO_ISSO_APAGA_DADOS))
                        .setContentText(getString(R.string.SINCRONIZACAO_DESEJA_ALTERAR_SINCRONISMO))
                        .setCancelText(getString(R.string.MENSAGE_NAO_CANCELAR))
                        .setConfirmText(getString(R.string.MENSAGEM_SIM_MUDAR))
                        .showCancelButton(true);

                // Cancelling reverts the toggle to the previous position
                avisoMudancaTipoSincronizacao.setCancelClickListener(sDialog -> {
                    // position is the newly chosen index, so the toggle moves to the other of the
                    // two positions; any unexpected value resets it to 1.
                    switch (position) {
                        case 0:
                            toggleSync.setCheckedPosition(1);
                            break;
                        case 1:
                            toggleSync.setCheckedPosition(0);
                            break;
                        default:
                            toggleSync.setCheckedPosition(1);
                            break;
                    }
                    sDialog.cancel();
                });
                avisoMudancaTipoSincronizacao.setConfirmClickListener(sDialog -> {
                    // Runs before the fragment swap, so the new fragment is created only after
                    // LimparConfiguracao has returned.
                    Autenticador.LimparConfiguracao(ctx);
                    switch (position) {
                        case 0:
                            ft = fragmentManager.beginTransaction();
                            ft.replace(R.id.container_fragment_sincronizadores, new SincronizacaoLocal());
                            this.overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
                            break;
                        case 1:
                            ft = fragmentManager.beginTransaction();
                            ft.replace(R.id.container_fragment_sincronizadores, new SincronizacaoNuvem());
                            this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            break;
                        default:
                            break;
                    }
                    ft.commit();
                    sDialog.cancel();
                });

                // Not cancelable, so the dialog closes only through its two buttons: either the
                // toggle is reverted or the new fragment is committed.
                avisoMudancaTipoSincronizacao.setCancelable(false);
                avisoMudancaTipoSincronizacao.show();
            }
        }
    }

}
