/*
 * Lets the user build a list of inputs that arrives as JSON from AtividadePecuariaActivity, and
 * sends the edited list back as JSON. onCreate decodes the incoming list into the RecyclerView
 * adapter and loads the full catalogue into an autocomplete field. The insert button runs
 * _ValidateFields, then _addInput, which builds an entry from InsumoSelecionado and puts it at the
 * top of the list. Both back paths go through _backScreen, which encodes the adapter's items and
 * finishes with RESULT_OK. InsumoSelecionado is shared state: a dropdown click or validation sets
 * it, and _clearScreen resets it.
 */
package br.Dravavel.B1Agri.View.Pecuaria.IndividualAtividadePecuaria

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import br.Dravavel.B1Agri.Helpers.AdapterList.Pecuaria.AtividadePecuariaIndividual.InsumoPecuarioAdapter
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.AtividadeIndividualPecuaria.InsumoPecuarioViewModel
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.AtividadeIndividualPecuaria.InsumoPecuario as InsumoPecuarioApontamento
import br.Dravavel.B1Agri.Model.Cadastros.InsumoPecuario
import br.Dravavel.B1Agri.R

import com.google.gson.Gson

import es.dmoral.toasty.Toasty

class InsumosUtilizadosActivity : AppCompatActivity(), View.OnFocusChangeListener {

    /**
     * A fresh, empty InsumoPecuario here means no catalogue entry is selected.
     */
    private var InsumoSelecionado = InsumoPecuario()
    private var autInsumoPecuario: AutoCompleteTextView? = null
    private var ed_Quantidade: EditText? = null
    /**
     * The full catalogue, used both for the dropdown and to match descriptions typed by hand.
     */
    private var lInsumosPecuarios = ArrayList<InsumoPecuario>()
    private var mAdapter: InsumoPecuarioAdapter? = null
    private var mLayoutManager: RecyclerView.LayoutManager? = null
    /**
     * Backing list handed to the adapter, so it starts with the entries received from the caller.
     */
    private var lInsumosPecuariosAdicionados = ArrayList<InsumoPecuarioApontamento>()
    var InsumoViewModel = InsumoPecuarioViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_insumos_utilizados)

        var dados = intent.getStringExtra(AtividadePecuariaActivity.LIST_INSUMOS)
        InsumoViewModel = Gson().fromJson<InsumoPecuarioViewModel>(dados, InsumoPecuarioViewModel::class.java)
        InsumoViewModel.lInsumos.forEach { insumo ->
            lInsumosPecuariosAdicionados.add(insumo)
        }

        findViewById<ConstraintLayout>(R.id.voltarPage).setOnClickListener { _backScreen() }
        findViewById<Button>(R.id.btn_voltar).setOnClickListener { _backScreen() }
        autInsumoPecuario = findViewById(R.id.aut_insumoPecuario)
        ed_Quantidade = findViewById(R.id.ed_quantidadeInsumo)

        val window = this.getWindow()
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (Build.VERSION.SDK_INT >= 21)
            // setStatusBarColor exists only from API 21, hence the version check.
            window.setStatusBarColor(Color.parseColor("#346596"))

        lInsumosPecuarios = InsumoPecuario.GetAll(this)
        val adapter = ArrayAdapter<InsumoPecuario>(this, R.layout.meu_spinner_dropdown, lInsumosPecuarios)
        autInsumoPecuario!!.setAdapter<ArrayAdapter<InsumoPecuario>>(adapter)
        // Suggestions start showing after the first character typed.
        autInsumoPecuario!!.threshold = 1
        autInsumoPecuario!!.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
            val item = parent?.adapter?.getItem(position)
            // The adapter only holds InsumoPecuario items, so this cast matches what the dropdown
            // shows.
            InsumoSelecionado = item as InsumoPecuario
        }


        mLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcvInsumosPecuarios)?.setLayoutManager(mLayoutManager)
        mAdapter = InsumoPecuarioAdapter(lInsumosPecuariosAdicionados)
        findViewById<RecyclerView>(R.id.rcvInsumosPecuarios)?.setAdapter(mAdapter)

        findViewById<Button>(R.id.btn_inserirInsumo).setOnClickListener {
            if (_ValidateFields()) _addInput()
        }

    }

    fun _addInput() {
        // Relies on _ValidateFields having already rejected an empty or non-positive quantity.
        var mQuantidade = ed_Quantidade?.text.toString().toInt()

        val mInsumo = InsumoPecuarioApontamento()
        // Copies from InsumoSelecionado, which is set by the dropdown click or, for a description
        // typed by hand that matches the list, by _ValidateFields.
        mInsumo.Codigo = InsumoSelecionado.Codigo
        mInsumo.Quantidade = mQuantidade
        mInsumo.ItemID = InsumoSelecionado.ItemID
        mInsumo.Descricao = InsumoSelecionado.Descricao

        // Inserting at position 0 keeps the newest entry at the top of the list.
        mAdapter!!.insert(mInsumo, 0)

        // Resetting the selection means the next addition needs a new choice.
        _clearScreen()
    }

    fun _clearScreen(){
        InsumoSelecionado = InsumoPecuario()
        autInsumoPecuario!!.setText("")
        ed_Quantidade!!.setText("")
    }

    fun _backScreen() {
        var dados = InsumoPecuarioViewModel()
        // Takes the adapter's current items, so entries inserted on this screen are included.
        dados.lInsumos = mAdapter!!.getItens()
        val returnIntent = Intent()
        // Uses the same key as the incoming extra, so the caller can read the list back the same
        // way.
        returnIntent.putExtra(AtividadePecuariaActivity.LIST_INSUMOS, Gson().toJson(dados))
        setResult(RESULT_OK, returnIntent)
        finish()
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
    }

    override fun onBackPressed() {
        // Routing back presses here also returns the result, so edits are kept.
        _backScreen()
    }

    fun _ValidateFields() : Boolean{

        var isValid = true
        // Exact match only: typed "Sal" matches an entry whose Descricao is "Sal", not one named
        // "Sal mineral".
        var cod_cliente = lInsumosPecuarios.filter { l -> l.Descricao == autInsumoPecuario?.text.toString() }
        // With no match, the field and selection are cleared, so the empty-text check below also
        // shows its warning.
        if(cod_cliente.count() == 0){
            autInsumoPecuario?.setText("")
            InsumoSelecionado = InsumoPecuario()
            isValid = false
        }
        else if(InsumoSelecionado.Descricao != autInsumoPecuario?.text.toString()){
            // Text typed by hand that matches the catalogue replaces a stale or empty selection
            // with the first match.
            InsumoSelecionado = cod_cliente.first()
        }
        if(autInsumoPecuario?.text.toString() == ""){
            Toasty.warning(this, getString(R.string.INSUMOS_ESTA_VAZIO), Toast.LENGTH_SHORT).show()
            isValid = false
        }
        // The quantity checks are separate from the input checks, so every failing field shows its
        // own warning in one pass.
        if(ed_Quantidade?.text.toString() == ""){
            Toasty.warning(this, getString(R.string.AGRI_ABAS_CADASTRO_MENSAGEM_Litros), Toast.LENGTH_SHORT).show()
            isValid = false
        }
        else if(ed_Quantidade?.text.toString().toInt() <= 0){
            // Reached for zero or negative values; the field is cleared so the user must type the
            // amount again.
            Toasty.warning(this, getString(R.string.AGRI_ABAS_CADASTRO_MENSAGEM_LitrosZero), Toast.LENGTH_SHORT).show()
            isValid = false
            ed_Quantidade!!.setText("")
        }

        return isValid
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // Whichever view gained focus, this checks the text of the autocomplete field against the
        // catalogue.
        if(hasFocus){
            var temCodigo = false
            var img_erro = resources.getDrawable(R.drawable.icon_erro)
            val w = img_erro.intrinsicWidth
            val h = img_erro.intrinsicHeight
            // The icon gets bounds from its own size so that setError can draw it.
            img_erro.setBounds(0, 0, w, h)

            if(autInsumoPecuario!!.text.toString() != ""){
                lInsumosPecuarios.forEach { insumo ->
                    if(insumo.Descricao == autInsumoPecuario!!.text.toString()){
                        temCodigo = true
                        // This only ends the current iteration; later entries are still compared,
                        // which cannot change temCodigo back to false.
                        return@forEach
                    }
                }

                if(!temCodigo)
                {
                    autInsumoPecuario!!.setText("")
                    autInsumoPecuario!!.setText("")

                    // The error call that takes an icon is used from Lollipop on; older versions
                    // get the text-only error.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        autInsumoPecuario!!.setError(getString(R.string.MSG_INSUMO_PECUARIO_INVALIDO_OU_EM_BRANCO), img_erro)
                    } else {
                        autInsumoPecuario!!.error = getString(R.string.MSG_INSUMO_PECUARIO_INVALIDO_OU_EM_BRANCO)
                    }

                    // Clears the selection as well, so invalid text can't leave an old choice
                    // behind.
                    InsumoSelecionado = InsumoPecuario()
                }
            }
        }
    }

}
