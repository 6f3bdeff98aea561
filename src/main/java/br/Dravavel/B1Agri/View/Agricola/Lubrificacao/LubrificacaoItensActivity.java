/*
 * Edits the list of lubrication items for a lubrication entry. It reads the current items as JSON
 * from the `ITENS` extra. The user picks a maintenance type, an item, a quantity and an optional
 * deposit. `Validacao` checks that input, and `AdicionarItemLubrificacao` puts a new item at the
 * top of the RecyclerView adapter. On back, the adapter's items are serialized again under `ITENS`
 * and returned with `RESULT_OK`. The adapter, not `itensLubrificacao`, is the list that is saved.
 */
package br.Dravavel.B1Agri.View.Agricola.Lubrificacao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import br.Dravavel.B1Agri.Helpers.AdapterList.Agricola.Lubrificacao.LubrificacaoItemAdapter;
import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Lubrificacao.LubrificacaoItens;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Lubrificacao.LubrificacaoViewModel;
import br.Dravavel.B1Agri.Model.Cadastros.Deposito;
import br.Dravavel.B1Agri.Model.Cadastros.Item;
import br.Dravavel.B1Agri.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.annimon.stream.Stream;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class LubrificacaoItensActivity extends AppCompatActivity {
    public static final String ITENS = "ITENS";
    public static final String CONTADOR = "CONT";
    public static final int NUMERO_TELA = 1;
    /**
     * Copy of the incoming items. It is handed to the adapter, which then owns the displayed list.
     */
    private ArrayList<LubrificacaoItens> itensLubrificacao = new ArrayList<>();
    private LubrificacaoViewModel mItens;
    private LubrificacaoItemAdapter mAdapter;
    private AlertDialog AlertSave;
    private Spinner spnTipoManutencao;
    private AutoCompleteTextView autCompleteItem;
    private TextInputLayout ed_quantidade;
    private Button btn_insert;
    private AutoCompleteTextView autCompleteDeposito;
    /**
     * Result of the last `Validacao` run. Each run resets it to true.
     */
    private Boolean valid = false;
    private ArrayList<Item> lItens = null;
    private Item ItemSelecionado = null;
    private Deposito DepositoSelecionado = null;
    private ArrayList<Deposito> lDepositos = null;
    /**
     * Whether the last validation found a deposit that matches the field text.
     * `AdicionarItemLubrificacao` relies on it to decide whether to set the deposit code.
     */
    private Boolean InsertDeposito = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lubrificacao_itens);

        Window window = LubrificacaoItensActivity.this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(Color.parseColor("#346596"));
        }

        // The caller must supply `ITENS` as JSON of a LubrificacaoViewModel with a non-null item
        // list, because the loop below dereferences it.
        String listaItens = getIntent().getStringExtra(LubrificacaoItensActivity.ITENS);
        mItens = new Gson().fromJson(listaItens, LubrificacaoViewModel.class);

        for (int i = 0; i<mItens.getItens().size();i++){
            LubrificacaoItens item = mItens.getItens().get(i);
            itensLubrificacao.add(item);
        }

        spnTipoManutencao = (Spinner) findViewById(R.id.spnTipoDeManutencao);
        autCompleteItem = (AutoCompleteTextView) findViewById(R.id.autCompleteItem);
        ed_quantidade = (TextInputLayout) findViewById(R.id.edTextQuantidade);
        btn_insert = (Button) findViewById(R.id.btn_inserirItemLubi);
        autCompleteDeposito = (AutoCompleteTextView) findViewById(R.id.spnDeposito);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcv_ItemsLubri);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.lubrificacao_itens_tipo_manutencao, R.layout.meu_novo_spinner);
        spnTipoManutencao.setAdapter(adapter);
        lDepositos = new Deposito(this).GetAll();
        ArrayAdapter<Deposito> arrayAdapterDepositos = new ArrayAdapter<>(this, R.layout.meu_spinner_dropdown, lDepositos);
        autCompleteDeposito.setAdapter(arrayAdapterDepositos);
        // Remembers the picked deposit. `Validacao` later checks it against the text, because
        // typing after a pick can change the field.
        autCompleteDeposito.setOnItemClickListener((adapterView, view, i, l) -> {
            DepositoSelecionado = new Deposito();
            DepositoSelecionado =  arrayAdapterDepositos.getItem(i);
        });
        lItens = new Item().GetAll(this);
        ArrayAdapter<Item> arrayAdapterItem = new ArrayAdapter<>(this,R.layout.meu_spinner_dropdown, lItens);
        // Only a pick from the dropdown sets the selected item. Typed text alone never does.
        autCompleteItem.setOnItemClickListener((adapterView, view, i, l) -> ItemSelecionado = arrayAdapterItem.getItem(i));
        autCompleteItem.setAdapter(arrayAdapterItem);
        // Suggestions appear after the first typed character.
        autCompleteItem.setThreshold(1);
        mAdapter = new LubrificacaoItemAdapter(this.itensLubrificacao,this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        btn_insert.setOnClickListener(view -> {
            if (Validacao()){
                AdicionarItemLubrificacao();
            }
        });

        }


    /**
     * Runs every check even after one fails, so all field errors show at once. The deposit is
     * optional and never affects the result. It only sets `InsertDeposito`.
     */
    public boolean Validacao(){
        valid = true;

        // Free text that matches no item name is cleared, so the required-item check below sees an
        // empty field and flags it.
        if (!(Stream.of(lItens).anyMatch(item -> item.ItemName.equals(autCompleteItem.getText().toString()))))
            autCompleteItem.setText("");

        if (!(Stream.of(lDepositos).anyMatch(d -> d.Descricao.equals(autCompleteDeposito.getText().toString()))))
            autCompleteDeposito.setText("");

        // Position 0 of the maintenance-type array counts as no choice made.
        if (spnTipoManutencao.getSelectedItemPosition() == 0){
            Toasty.warning(this, getString(R.string.AGRI_LUBRI_TIPO_DE_MANUTENCAO_MENSAGEM), Toast.LENGTH_SHORT).show();
            valid = false;
        }

        // The field text must equal the name of the picked item. Example: pick "Grease A", then
        // edit the text to "Grease": the names differ and the field is marked.
        if (ItemSelecionado == null ||
                autCompleteItem.getText().toString().equals("") ||
                !autCompleteItem.getText().toString().equals(ItemSelecionado.ItemName)) {
            autCompleteItem.setError(getString(R.string.AGRICOLA_REQUISICAO_INSIRA_ITEM_CORRETAMENTE));
            valid = false;
        }
        else
            autCompleteItem.setError(null);

        // Only checks that the quantity is not empty. The text is stored as typed.
        if (ed_quantidade.getEditText().getText().length() == 0) {
            ed_quantidade.setError(getString(R.string.AGRICOLA_REQUISICAO_ESSE_CAMPO_NAO_PODE_FICAR_VAZIO));
            valid = false;
        } else
            ed_quantidade.setError(null);

        // The deposit comes from the text in the field, keeping the last pick when it still
        // matches that text.
        String deposito = autCompleteDeposito.getText().toString();
        if (DepositoSelecionado == null || !deposito.equals(DepositoSelecionado.Descricao))
            DepositoSelecionado = Stream.of(lDepositos).filter(d -> deposito.equals(d.Descricao)).findFirst().orElse(null);
        // An empty field or no matching deposit means the item is added without a deposit.
        if (DepositoSelecionado == null || autCompleteDeposito.getText().toString().equals("")) {
            InsertDeposito = false;

        } else {
            InsertDeposito = true;

        }
        return valid;
    }

    /**
     * Resets the form after each add attempt. `DepositoSelecionado` is left as is, since
     * `Validacao` re-derives it from the field text.
     */
    public void LimparTela(){
        ItemSelecionado = null;
        ed_quantidade.getEditText().setText("");
        autCompleteItem.setText("");
        autCompleteDeposito.setText("");
        spnTipoManutencao.setSelection(0);
    }

    /**
     * Wraps the adapter's current items in a new view model and returns them as JSON under
     * `ITENS`. It then finishes with the custom transition.
     */
    public void Salvar(){
        Intent intent = new Intent();
        LubrificacaoViewModel mNovaLista = new LubrificacaoViewModel();
        mNovaLista.setItens(mAdapter.getItens());
        intent.putExtra(ITENS, new Gson().toJson(mNovaLista));
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
    }

    /**
     * Any exception while building or inserting the item clears the form and shows a warning
     * instead of adding the item.
     */
    public void AdicionarItemLubrificacao(){
        try {
            hideKeyboard(this);
            LubrificacaoItens novoItem = new LubrificacaoItens();
            String spinString = spnTipoManutencao.getSelectedItem().toString();


            // The spinner text is compared with the swap string: a match gives "T", and every
            // other type gives "R".
            if (spinString.equals(getString(R.string.TEXTO_TIPO_MANUTENCAO_TROCA))) {
                novoItem.setTipoManutencao("T");
            } else
                novoItem.setTipoManutencao("R");

            // `ItemSelecionado` is non-null here only because `Validacao` passed first.
            novoItem.setDescricaoItem(ItemSelecionado.ItemName);
            novoItem.setCode(ItemSelecionado.ItemCode);
            novoItem.setQuantidade(ed_quantidade.getEditText().getText().toString());

            if (InsertDeposito)
            {
                novoItem.setDeposito(DepositoSelecionado.Codigo);
            } else
            {
                Log.e("Depositos","Deposito não adicionado");
            }

            // New items go to position 0, so the most recent one is listed first.
            mAdapter.insert(novoItem,0);
            mAdapter.notifyDataSetChanged();

            LimparTela();
        } catch (Exception e) {
            LimparTela();
            Toasty.warning(LubrificacaoItensActivity.this, getString(R.string.TEXTO_MENSAGEM_ErroInserir), Toast.LENGTH_SHORT).show();
        }
    }


    public void VoltarTela(View view) {

        onBackPressed();

    }

    @Override
    public void onBackPressed() {
        try {
            if (this.mAdapter.getItemCount() > 0) {
                Salvar();
            } else {
                SweetAlertDialog alertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.TEXT_NECESSARIO_ITENS_PARA_ENCERRAR));
                alertDialog.setConfirmButton(getString(R.string.AGRI_FITO_CADASTRO_MENSAGEM_Sim), sweetAlertDialog -> {
                    Salvar();
                            alertDialog.dismiss();
                        }
                );
                alertDialog.setCancelButton(getString(R.string.AGRI_TRF_MENSAGEGM_Não), sweetAlertDialog -> alertDialog.dismiss());
                alertDialog.show();
            }
        } catch (Exception e) {
            Logger.Write(e.getMessage());
        }
    }

    /**
     * Hides the soft keyboard using the window token of the activity's content root. It does
     * nothing if that view is absent.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.findViewById(android.R.id.content);
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
