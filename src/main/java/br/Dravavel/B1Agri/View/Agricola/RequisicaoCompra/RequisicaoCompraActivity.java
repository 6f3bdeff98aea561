/*
 * Screen for building a purchase requisition. The user picks a farm, a priority and a date, then
 * adds items one at a time, each chosen from the registered items with a quantity, into a list
 * shown in a RecyclerView. AdicionarItemRequisicao and onSaveClick both run Validacao first, which
 * returns true when something is wrong, and each stops on true. onSaveClick copies the date, farm,
 * priority, item list and current user onto the shared RequisicaoCompra and calls Salvar.
 * LimparTela resets either the item fields after an add or the header fields after a save.
 */
package br.Dravavel.B1Agri.View.Agricola.RequisicaoCompra;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.Dravavel.B1Agri.Helpers.AdapterList.Agricola.RequisicaoCompra.RequisicaoItensAdapter;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.RequisicaoCompras.RequisicaoCompra;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.RequisicaoCompras.RequisicaoItem;
import br.Dravavel.B1Agri.Model.Cadastros.Fazenda;
import br.Dravavel.B1Agri.Model.Cadastros.Item;
import br.Dravavel.B1Agri.Model.Identity.User;
import br.Dravavel.B1Agri.R;

import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RequisicaoCompraActivity extends AppCompatActivity {

    private TextInputEditText inputData,edtQuantidade;
    private Spinner spnFazenda,spnItemPrioridade;
    private AutoCompleteTextView atcItensSap;
    private RequisicaoItensAdapter mAdapter;
    /**
     * Built once in onCreate, then filled and saved by onSaveClick; the same object is reused for
     * later saves on this screen.
     */
    private RequisicaoCompra requisicao;

    /**
     * This list is handed to RequisicaoItensAdapter, and onSaveClick assigns the same list to the
     * requisition's items.
     */
    ArrayList<RequisicaoItem> itensParaRequisicao = new ArrayList<>();
    /**
     * Loaded once in onCreate; it serves as the autocomplete suggestions and lets Validacao
     * recognise typed text as a registered ItemName.
     */
    ArrayList<Item> itens = null;
    /**
     * Set only by picking a suggestion and reset by LimparTela(false); AdicionarItemRequisicao
     * relies on it being non-null once Validacao(false) passes.
     */
    private Item ItemSelecionado = null;
    /**
     * Index 0 holds a placeholder entry, so real farms start at position 1.
     */
    List<Fazenda> fazendas = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requisicao_compra);

        // Makes the status bar opaque and coloured; setStatusBarColor exists only from Lollipop
        // on, hence the version check.
        Window window = RequisicaoCompraActivity.this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.parseColor("#346596"));
        }

        Button button = (Button) findViewById(R.id.BTGoBack);
        ConstraintLayout actionBar = (ConstraintLayout) findViewById(R.id.cl_actionBar);

        // The action bar area and the back button both close the screen with the same animation
        // pair as onBackPressed.
        actionBar.setOnClickListener((View.OnClickListener) v -> {
            finish();
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
        });

        button.setOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
        });

        ImageView Icon = (ImageView) findViewById(R.id.img_agri_menu);
        Icon.setImageResource(R.drawable.img_agri_menu);

        //Cria a instancia da requisicao
        requisicao = new RequisicaoCompra(RequisicaoCompraActivity.this);

        // Se alguma view tiver o foco, esconde o teclado
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        inputData = findViewById(R.id.edData);
        edtQuantidade = findViewById(R.id.edQuantidade);
        spnItemPrioridade = findViewById(R.id.spnItemPrioridade);
        atcItensSap = findViewById(R.id.atcItensSap);
        spnFazenda = findViewById(R.id.spnFazenda);

        //Adiciona o valor dentro do Spnner
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.requisicao_compra_prioridade, R.layout.meu_novo_spinner);
        adapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        spnItemPrioridade.setAdapter(adapter);

        //Procura todos os itens cadastrados
        itens = (new Item()).GetAll(RequisicaoCompraActivity.this);

        //Adiciona os itens no atocomplite
        ArrayAdapter<Item> adapterItens = new ArrayAdapter<Item>(this, R.layout.meu_spinner_dropdown, itens);
        atcItensSap.setAdapter(adapterItens);
        // A threshold of 1 shows suggestions from the first typed character.
        atcItensSap.setThreshold(1);

        fazendas = (new Fazenda(RequisicaoCompraActivity.this)).GetAll();

        // The placeholder shows the farm label with an asterisk as a prompt; the spinner starts on
        // position 0, which Validacao treats as no farm chosen.
        Fazenda blank = new Fazenda();
        blank.setNome(getString(R.string.Fazenda) + "*");
        fazendas.add(0, blank);

        ArrayAdapter<Fazenda> adapter2  = new ArrayAdapter<Fazenda>(RequisicaoCompraActivity.this, R.layout.meu_novo_spinner, fazendas){
            @Override
            public boolean isEnabled(int position){
                // Position 0 is the placeholder, so it cannot be picked from the dropdown.
                if(position == 0)
                {
                    return false;
                }
                else
                {
                    //Retorna true para os outros itens
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View aux = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) aux;
                // Dropdown rows can be recycled, so every non-placeholder row is set back to
                // black; otherwise a reused grey row would keep its colour.
                if(position == 0){
                    // Item desabilitado com texto cinza
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return aux;
            }
        };

        adapter2.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        spnFazenda.setAdapter(adapter2);

        //Pega o item selecionado.
        atcItensSap.setOnItemClickListener((parent, view1, position, id) -> ItemSelecionado = (Item) adapterItens.getItem(position));

        RecyclerView recyclerView = findViewById(R.id.rcv_Items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RequisicaoItensAdapter(itensParaRequisicao, this);
        recyclerView.setAdapter(mAdapter);

        atcItensSap.requestFocus();
    }

    /**
     * Returns true when at least one check fails, not when the input is valid. Every check still
     * runs, so all errors show at once. With SalvarRequisicao false (adding an item), the item and
     * quantity are checked. With true (saving), the item list must be non-empty instead. Priority,
     * farm and date are checked in both modes, so the header must be filled before the first item
     * can be added.
     */
    public boolean Validacao(boolean SalvarRequisicao) {
        boolean Valido = false;

        //Apagar o qualquer item digitado na mão
        if (!Stream.of(itens).anyMatch(i -> i.ItemName.equals(atcItensSap.getText().toString()))){
            atcItensSap.setText("");
        }

        // All checks are needed: a picked item may have been edited away or to another item's name,
        // leaving ItemSelecionado set while the text is empty or names another item.
        if ((ItemSelecionado == null || atcItensSap.getText().toString().equals("")
                || !atcItensSap.getText().toString().equals(ItemSelecionado.ItemName)) && !SalvarRequisicao) {
            atcItensSap.setError(getString(R.string.AGRICOLA_REQUISICAO_INSIRA_ITEM_CORRETAMENTE));
            Valido = true;
        }

        if (edtQuantidade.getText().toString().equals("") && !SalvarRequisicao) {
            edtQuantidade.setError(getString(R.string.AGRICOLA_REQUISICAO_ESSE_CAMPO_NAO_PODE_FICAR_VAZIO));
            Valido = true;
        }

        // Position 0 of the priority array is treated as no priority chosen.
        if (spnItemPrioridade.getSelectedItemPosition() == 0 ) {
            Toast.makeText(this, getString(R.string.AGRICOLA_REQUISICAO_ESCOLHA_UMA_PRIORIDADE),Toast.LENGTH_SHORT).show();
            Valido = true;
        }

        if (spnFazenda.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getString(R.string.AGRI_FITO_CADASTRO_Fazenda),Toast.LENGTH_SHORT).show();
            Valido = true;
        }

        // Checked only when saving; adding an item does not need an existing list.
        if (SalvarRequisicao && mAdapter.getItemCount() == 0) {
            Toast.makeText(this, getString(R.string.AGRICOLA_REQUISICAO_NECESSARIO_ITEM_PARA_REQUISICAO),Toast.LENGTH_SHORT).show();
            Valido = true;
        }

        // This error is cleared by the date listener when a date is picked, and again after a
        // successful save.
        if (inputData.getText().toString().equals("")){
            inputData.setError(getString(R.string.AGRI_ABAS_CADASTRO_MENSAGEM_Data));
            Valido = true;
        }

        return Valido;
    }

    /**
     * Adds one item after Validacao(false) passes. It inserts the item at the top of the list and
     * clears only the item fields, so farm, priority and date stay for the next item.
     */
    public void AdicionarItemRequisicao(View view) {
        //Valida os dados
        boolean valido = Validacao(false);

        if (valido)
            return;

        //Se passou, cria um item da requisicao ao lança-lo ele não tem Prioridades ou Fazendas isso será transferidos posteriormente
        //Ao objeto principal o qual contem esses dados no Spinner fora da area de itens
        RequisicaoItem item = new RequisicaoItem();
        // ItemSelecionado is non-null here because Validacao(false) fails whenever it is null.
        item.DescricaoItem = ItemSelecionado.ItemName;
        item.Code = ItemSelecionado.ItemCode;
        // Only emptiness is checked before this parse, so non-numeric or too large text is
        // rejected here.
        try {
            item.Quantidade = Integer.parseInt(edtQuantidade.getText().toString());
        } catch (NumberFormatException e) {
            // The empty-field message is reused for unparsable text such as "1.5", and the item is
            // not added.
            edtQuantidade.setError(getString(R.string.AGRICOLA_REQUISICAO_ESSE_CAMPO_NAO_PODE_FICAR_VAZIO));
            return;
        }
        //Adiciona o item no adapter para conseguir exibir ou excluir
        mAdapter.insert(item, 0);
        // The new item sits at index 0, so the newest item appears first in the list.
        mAdapter.notifyDataSetChanged();

        // false clears the item text, quantity and ItemSelecionado, keeping the header fields.
        LimparTela(false);
    }

    /**
     * true clears the date and priority but leaves the farm spinner and the item fields untouched.
     * false clears only the item text, quantity and ItemSelecionado. In both cases focus returns
     * to the item field.
     */
    public void LimparTela(boolean limparPrioridadeFazenda) {
        //Limpa os campos para ser digitado outro valor
        if (limparPrioridadeFazenda){
            inputData.setText("");
            spnItemPrioridade.setSelection(0);
        } else{
            ItemSelecionado = null;
            edtQuantidade.setText("");
            atcItensSap.setText("");
        }

        atcItensSap.requestFocus();
    }

    /**
     * Saves only when Validacao(true) returns false. On success the item list is emptied and field
     * errors, date and priority are cleared. On failure it returns early, so everything entered
     * stays for another attempt.
     */
    public void onSaveClick(View view) {
        boolean val = Validacao(true);

        if (val)
            return;

        //Adiciona os valores da prioridade,fazenda e a lista de itens no objeto principal
        requisicao.Data = inputData.getText().toString();
        // Farm and priority are stored as the text of the selected entries, taken from their
        // toString.
        requisicao.Fazenda = spnFazenda.getSelectedItem().toString();
        requisicao.Prioridade = spnItemPrioridade.getSelectedItem().toString();
        requisicao.requisicaoItems = itensParaRequisicao;
        requisicao.Usuario = User.Usuario;

        if (requisicao.Salvar()){
            // Emptying the adapter only after Salvar returns true keeps the items visible when
            // saving fails.
            mAdapter.clear();
            Toast.makeText(this, getString(R.string.AGRICOLA_REQUISICAO_SALVA_COM_SUCESSO), Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(this, getString(R.string.PERSISTIR_CADASTROS_TIVEMOS_PROBLEMAS_AO_SALVAR), Toast.LENGTH_SHORT).show();
            return;
        }

        atcItensSap.setError(null);
        edtQuantidade.setError(null);
        inputData.setError(null);

        LimparTela(true);
    }

    // INICIO DO TRECHO QUE TRATA O CALENDARIO

    public void chamaCalendario(View view){
        showDialog(0);
        showDialog(0);
    }

    //Cria o dialogo para escolher a data
    @Override
    protected Dialog onCreateDialog(int id){
        // The id is ignored, so any dialog request opens a date picker set to today's date at the
        // time the dialog is first created. The chosen date goes to mDateSetListener.
        final Calendar c = Calendar.getInstance();
        int ano = c.get(c.YEAR);
        int mes = c.get(c.MONTH);
        int dia = c.get(c.DAY_OF_MONTH);
        int hora = c.get(Calendar.HOUR_OF_DAY);
        int minuto = c.get(Calendar.MINUTE);

        return new DatePickerDialog(this, R.style.TimePickerTheme, mDateSetListener, ano, mes, dia);
    }

    //Mascara que traz a data no formato desejado
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // Day and month are zero-padded to two digits and joined as day/month/year.
            // monthOfYear is zero-based, so dayOfMonth 5 with monthOfYear 2 gives "05/03/"
            // followed by the year.
            String curDay = String.valueOf(dayOfMonth);
            if(curDay.length() == 1){
                curDay = "0" + curDay;
            }

            String curMonth = String.valueOf(monthOfYear + 1);

            if(curMonth.length() == 1){
                curMonth = "0" + curMonth;
            }

            String curYear = String.valueOf(year);
            inputData.setText(curDay + "/" + curMonth + "/" + curYear);
            // Picking a date clears any error Validacao put on the field.
            inputData.setError(null);
        }
    };


    //FIM DO TRECHO QUE TRATA O CALENDARIO
    @Override
    public void onBackPressed() {
        // The same close-and-animate step as the two back controls set up in onCreate.
        finish();
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
    }
}
