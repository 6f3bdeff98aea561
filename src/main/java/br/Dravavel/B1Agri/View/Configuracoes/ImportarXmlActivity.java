/*
 * Screen for loading offline data into the app. inserir builds a SincronizacaoOffline with this
 * activity and the list view, then calls LerJson, so the loader receives the list it may fill. The
 * save and back controls only close the screen with the shared leave/enter animation.
 */
package br.Dravavel.B1Agri.View.Configuracoes;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import br.Dravavel.B1Agri.Controller.Configuracoes.SincronizacaoOffline;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.R;

public class ImportarXmlActivity extends Activity {

    /**
     * Bound in onCreate and passed to SincronizacaoOffline on every inserir call, so inserir
     * depends on onCreate having run.
     */
    private ListView listDadosCarregados;
    Conexao conexao = new Conexao();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_importar_dados);

        Window window = this.getWindow();
        // limpa o sinalizador TRANSLUCENT_STATUS
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // inclui o FLAG DrawSystemBarBackgrounds
        // para indicar que a janela irá atender cor da barra de status do sistema
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // muda a cor de status bar
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(Color.parseColor("#346596"));
        }
        Button btsalvar = (Button)findViewById(R.id.btallSalvar);
        ConstraintLayout imgvoltar =(ConstraintLayout) findViewById(R.id.btnazulvoltar);

        imgvoltar.setOnClickListener((View v) -> {

            finish();
            overridePendingTransition(R.anim.animation_leave,
                    R.anim.animation_enter);
        });


        // Save does nothing beyond closing the screen, the same as the back area and the hardware
        // back key.
        btsalvar.setOnClickListener((View v) -> {
            finish();
            overridePendingTransition(R.anim.animation_leave,
                    R.anim.animation_enter);
        });
        ImageView imgMenu = (ImageView) findViewById(R.id.img_agri_menu);
        imgMenu.setImageResource(R.drawable.dravavel_menu_icon);


        listDadosCarregados =   (ListView) findViewById(R.id.listDadosCarregadosJson);

    }

    public void onBackPressed() {

        finish();
        overridePendingTransition(R.anim.animation_leave,
                R.anim.animation_enter);
    }

    /**
     * Each call builds a new SincronizacaoOffline, so no loader state carries over between
     * attempts. Any exception from LerJson is printed and shown in a short toast, with its message
     * appended to the problem text.
     */
    public void inserir(View v){
        SincronizacaoOffline sincronizacaoOffline = new SincronizacaoOffline(this, listDadosCarregados);
        try {
            sincronizacaoOffline.LerJson();
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.TEXTO_MENSAGEM_TivemosUmProblema)+" "+e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }



}
