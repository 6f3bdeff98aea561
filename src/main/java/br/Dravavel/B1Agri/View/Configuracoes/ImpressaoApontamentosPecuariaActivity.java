/*
 * Shows the livestock module menu: onCreate builds five rows, each with a title and a description
 * taken from string resources, and binds them to the ListView through PrincipalItensAdapter. The
 * listener from chamaAtividades turns the tapped row's position into a started listing screen, so
 * row order and switch cases must stay in step. onCreate also colors the status bar and fills the
 * module header text and image. A separate confirmation dialog routes its OK button to deletarBD,
 * which only shows a toast.
 */
package br.Dravavel.B1Agri.View.Configuracoes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.Dravavel.B1Agri.Model.Apontamentos.Utils.PrincipalItens;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.PrincipalItensAdapter;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Pecuaria.CadastroPecuarista.PecuaristaListarActivity;
import br.Dravavel.B1Agri.View.Pecuaria.LeituraCocho.LeituraDeCochoListarActivity;
import br.Dravavel.B1Agri.View.Pecuaria.MapaPesagem.MapaPesagemAnimaisListarActivity;
import br.Dravavel.B1Agri.View.Pecuaria.RegistroMorte.MorteListarActivity;
import br.Dravavel.B1Agri.View.Pecuaria.RegistroNascimento.NascimentoListarActivity;

import java.util.ArrayList;

public class ImpressaoApontamentosPecuariaActivity extends Activity {
    Conexao conexao = new Conexao();

    SQLiteDatabase db = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // PrincipalConfiguracoesActivity uses the same layout with other rows, header and image,
        // so the ids lv, txtModulo and ImageViewMenu must exist in it for both screens.
        setContentView(R.layout.activity_principal_new);

        Window window = this.getWindow();

        // Dropping the translucent flag and asking the window to draw system bar backgrounds are
        // both required for setStatusBarColor below to have a visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar color.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            //select a status bar color you want
            window.setStatusBarColor(Color.parseColor("#346596"));
        }

        // The n-th item added becomes list position n-1 in chamaAtividades, so adding, removing or
        // reordering an item here needs the matching change in that switch.
        ArrayList<PrincipalItens> itens = new ArrayList<>();

        PrincipalItens principalItens1 = new PrincipalItens();
        principalItens1.setMenu(getString(R.string.PECU_MENU_PECUARISTA_CadastroPecuarista));
        principalItens1.setDescricao(getString(R.string.PECU_MENUDescricao_PECUARISTA_CadastroPecuarista));
        itens.add(principalItens1);

        PrincipalItens principalItens2 = new PrincipalItens();
        principalItens2.setMenu(getString(R.string.PECU_MENU_Pecuaria_LeituraCocho));
        principalItens2.setDescricao(getString(R.string.PECU_MENUDescricao_Pecuaria_LeituraCocho));
        itens.add(principalItens2);

        PrincipalItens principalItens3 = new PrincipalItens();
        principalItens3.setMenu(getString(R.string.PECU_MENU_Pecuaria_MapaPesagens));
        principalItens3.setDescricao(getString(R.string.PECU_MENUDescricao_Pecuaria_MapaPesagens));
        itens.add(principalItens3);

        PrincipalItens principalItens4 = new PrincipalItens();
        principalItens4.setMenu(getString(R.string.PECU_MENU_Pecuaria_RegistrodeNascimento));
        principalItens4.setDescricao(getString(R.string.PECU_MENUDescricao_Pecuaria_RegistroNascimento));
        itens.add(principalItens4);

        PrincipalItens principalItens5 = new PrincipalItens();
        principalItens5.setMenu(getString(R.string.PECU_MENU_Pecuaria_RegistroMorte));
        principalItens5.setDescricao(getString(R.string.PECU_MENUDescricao_Pecuaria_RegistroMorte));
        itens.add(principalItens5);


        ListView lv = (ListView) findViewById(R.id.lv);


        PrincipalItensAdapter util = new PrincipalItensAdapter(this, itens);

        lv.setAdapter(util);

        AdapterView.OnItemClickListener onItemClickListener = chamaAtividades();
        lv.setOnItemClickListener(onItemClickListener);

        TextView txt = (TextView) findViewById(R.id.txtModulo);

        txt.setText(R.string.ModuloPecuaria);

        ImageView img = (ImageView) findViewById(R.id.ImageViewMenu);

        img.setImageResource(R.drawable.img_boi_pecu);

    }

    /**
     * Returns a new listener on each call that maps the clicked position to a screen; positions 0
     * to 4 follow the five rows from onCreate. For example, a tap on the third row gives position
     * 2 and opens MapaPesagemAnimaisListarActivity. There is no default branch, so any other
     * position starts nothing.
     */
    public AdapterView.OnItemClickListener chamaAtividades() {

        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                switch (position) {
                    case 0:
                        Intent Pecuarista = new Intent(getBaseContext(), PecuaristaListarActivity.class);
                        startActivity(Pecuarista);
                        break;
                    case 1:
                        Intent leituraCocho = new Intent(getBaseContext(), LeituraDeCochoListarActivity.class);
                        startActivity(leituraCocho);
                        break;
                    case 2:
                        // This is the only entry that passes an extra: "opcao" set to an empty
                        // string.
                        Intent mapaPesagemAnimal = new Intent(getBaseContext(), MapaPesagemAnimaisListarActivity.class).putExtra("opcao", "");
                        startActivity(mapaPesagemAnimal);
                        break;
                    case 3:
                        Intent registroNascimento = new Intent(getBaseContext(), NascimentoListarActivity.class);
                        startActivity(registroNascimento);
                        break;
                    case 4:
                        Intent registroMorte = new Intent(getBaseContext(), MorteListarActivity.class);
                        startActivity(registroMorte);
                        break;

                }
            }
        };
    }

    /**
     * Shows a short toast with the PECU_Mensagem_Bancoadefinir text and does nothing else.
     */
    public void deletarBD() {
        Toast.makeText(this, getString(R.string.PECU_Mensagem_Bancoadefinir), Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds and shows a two-button dialog. OK runs deletarBD, and the cancel button calls this
     * activity's onStart. Dismissing it by back or an outside tap runs neither callback, because
     * no cancel listener is set.
     */
    public void confirmacao_deletar_bd(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.PECU_Config_Confirmacao));
        builder.setMessage(getString(R.string.PECU_Config_OsDadosAplicacao));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deletarBD();
            }
        });

        builder.setNegativeButton(getString(R.string.PECU_Config_Cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onStart();
            }
        });
        builder.show();
    }

}
