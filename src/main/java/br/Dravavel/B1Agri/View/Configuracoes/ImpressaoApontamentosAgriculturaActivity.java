/*
 * Builds a seven-entry list of agricultural record types, each with a title and a description, and
 * feeds it to PrincipalItensAdapter. Tapping an entry opens the matching listing screen. The only
 * link between the list and the navigation is position: the order in which onCreate adds items
 * must equal the case order in chamaAtividades. Reordering, adding or removing an entry therefore
 * means changing both places together.
 */
package br.Dravavel.B1Agri.View.Configuracoes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.Dravavel.B1Agri.Model.Apontamentos.Utils.PrincipalItens;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.PrincipalItensAdapter;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Agricola.Abastecimento.AbastecimentoListarActivity;
import br.Dravavel.B1Agri.View.Agricola.Fitossanidade.FitossanidadeListarActivity;
import br.Dravavel.B1Agri.View.Agricola.OperacoesAgricolas.OperacoesAgricolasListarActivity;
import br.Dravavel.B1Agri.View.Agricola.RegistrosClimaticos.RegistroClimaticoListarActivity;
import br.Dravavel.B1Agri.View.Agricola.Tarefeiros.TarefeiroListarActivity;
import br.Dravavel.B1Agri.View.Agricola.TransferenciaCombustivel.TransferenciaCombustivelListarAcitivity;
import br.Dravavel.B1Agri.View.Agricola.VeiculoApoio.VeiculoApoioListarActivity;

import java.util.ArrayList;

/**
 * Classe onde é feita a tela de layout do menu agrícola e também é guiada a chamada
 * das telas relacionadas a cada item caso o usuário toque no elemento.
 */


public class ImpressaoApontamentosAgriculturaActivity extends Activity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_principal_new);
        Window window = this.getWindow();
        // limpa o sinalizador TRANSLUCENT_STATUS
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // inclui o FLAG DrawSystemBarBackgrounds
        // para indicar que a janela irá atender cor da barra de status do sistema
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // muda a cor de status bar
        if (Build.VERSION.SDK_INT >= 21) {
            // The status bar colour can only be set on API 21 and later, so older devices keep the
            // default colour.
            window.setStatusBarColor(Color.parseColor("#346596"));
        }


        //montando a lista de itens do menu
        ArrayList<PrincipalItens> listContas = new ArrayList<>();

        //Abastecimento
        PrincipalItens a = new PrincipalItens();
        // Each entry gets a menu title and a description from string resources. This one lands at
        // position 0 and opens AbastecimentoListarActivity.
        a.setMenu(getString(R.string.AGRI_CONFIG_PRINCIPALAGRICULTURA_Abastecimento));
        a.setDescricao(getString(R.string.AGRI_CONFIG_PRINCIPALDESCRICAO_Abastecimento));
          listContas.add(a);
            //Fitossanidade (Insumos)
            PrincipalItens item2 = new PrincipalItens();
            item2.setMenu(getString(R.string.AGRI_CONFIG_PRINCIPALAGRICULTURA_Fitossanidade));
            item2.setDescricao(getString(R.string.AGRI_CONFIG_PRINCIPALDESCRICAO_Fitossanidade));
            listContas.add(item2);


            //Operações Agrícolas
            PrincipalItens item3 = new PrincipalItens();
            item3.setMenu(getString(R.string.AGRI_CONFIG_PRINCIPALAGRICULTURA_OperacoesAgricolas));
            item3.setDescricao(getString(R.string.AGRI_CONFIG_PRINCIPALDESCRICAO_OperacoesAgricolas));
            listContas.add(item3);


            //Registros Climáticos (Clima)
            PrincipalItens item4 = new PrincipalItens();
            item4.setMenu(getString(R.string.AGRI_CONFIG_PRINCIPALAGRICULTURA_RegistroClimaticos));
            item4.setDescricao(getString(R.string.AGRI_CONFIG_PRINCIPALDESCRICAO_RegistroClimaticos));
            listContas.add(item4);


            //Tarefeiros
            PrincipalItens item5 = new PrincipalItens();
            item5.setMenu(getString(R.string.AGRI_CONFIG_PRINCIPALAGRICULTURA_Tarefeiros));
            item5.setDescricao(getString(R.string.AGRI_CONFIG_PRINCIPALDESCRICAO_Tarefeiros));
            listContas.add(item5);


            //Transferência de Combustível
            PrincipalItens item6 = new PrincipalItens();
            item6.setMenu(getString(R.string.AGRI_CONFIG_PRINCIPALAGRICULTURA_TransferenciaCombustivel));
            item6.setDescricao(getString(R.string.AGRI_CONFIG_PRINCIPALDESCRICAO_TransferenciaCombustivel));
           listContas.add(item6);


            //Veículo Apoio
            PrincipalItens item8 = new PrincipalItens();
            // The seventh entry, at position 6, which the click switch maps to
            // VeiculoApoioListarActivity.
            item8.setMenu(getString(R.string.AGRI_CONFIG_PRINCIPALAGRICULTURA_VeiculoApoio));
            item8.setDescricao(getString(R.string.AGRI_CONFIG_PRINCIPALDESCRICAO_VeiculoApoio));
            listContas.add(item8);





        // The header text and icon mark this instance of activity_principal_new as the
        // agricultural module.
        TextView titulo = (TextView) findViewById(R.id.txtModulo);
        titulo.setText(R.string.ModuloAgricola);

        ImageView imgMenu = (ImageView) findViewById(R.id.ImageViewMenu);
        imgMenu.setImageResource(R.drawable.img_agri_menu);

        ListView lv = (ListView) findViewById(R.id.lv);
        // The adapter receives the list built above. Tap handling comes from chamaAtividades,
        // whose positions follow this list's order.
        PrincipalItensAdapter adapter = new PrincipalItensAdapter(this,listContas);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this.chamaAtividades());
    }

    /**
     * Returns a new listener on each call. The listener maps the tapped position to a listing
     * activity and starts it with an Intent built on the base context.
     */
    public AdapterView.OnItemClickListener chamaAtividades() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                    // The position equals the index in listContas. For example, a tap on the third
                    // row gives position 2 and opens OperacoesAgricolasListarActivity.
                    switch (position) {
                        case 0://Abastecimento
                            intent = new Intent(getBaseContext(), AbastecimentoListarActivity.class);
                            startActivity(intent);
                            break;
                        case 1://Fitossanidade
                            intent = new Intent(getBaseContext(), FitossanidadeListarActivity.class);
                            startActivity(intent);
                            break;
                        case 2://Operações Agrícolas
                            intent = new Intent(getBaseContext(), OperacoesAgricolasListarActivity.class);
                            startActivity(intent);
                            break;
                        case 3://Registros Climáticos
                            intent = new Intent(getBaseContext(), RegistroClimaticoListarActivity.class);
                            startActivity(intent);
                            break;
                        case 4://Tarefeiros
                            intent = new Intent(getBaseContext(), TarefeiroListarActivity.class);
                            startActivity(intent);
                            break;
                        case 5://Transferência de combustível
                            intent = new Intent(getBaseContext(), TransferenciaCombustivelListarAcitivity.class);
                            startActivity(intent);
                            break;
                        case 6://Veículo de apoio
                            intent = new Intent(getBaseContext(), VeiculoApoioListarActivity.class);
                            startActivity(intent);
                            break;
                        // Positions past 6 cannot come from this seven-item list; they are ignored
                        // and no activity starts.
                        default:
                                break;
                    }

            }
        };
    }



}
