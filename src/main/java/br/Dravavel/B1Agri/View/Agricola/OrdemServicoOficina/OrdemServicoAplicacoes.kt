/*
 * A screen for editing the list of Aplicacoes of a workshop service order. It reads an
 * OrdemServicoOficinaViewModel as JSON from the intent extra under LISTA_DEFAULT and shows its
 * Aplicacoes in a RecyclerView through AdapterAplicacoes. Three autocomplete fields are filled
 * from OperacaoManutencao.GetAll, Item().GetAll and the equipment's GetSistemaVeicular. Inserir
 * runs ValidarCampos, which matches the typed text to the selected objects, then hands a new entry
 * to the adapter and clears the form. Leaving the screen serializes the adapter's items into a new
 * view model and returns it under the same key.
 */
package br.Dravavel.B1Agri.View.Agricola.OrdemServicoOficina

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView

import br.Dravavel.B1Agri.Helpers.AdapterList.Agricola.OrdemServicoOficina.AdapterAplicacoes
import br.Dravavel.B1Agri.Helpers.Utils.CompomentFill.DatePickerFill
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.OrdemServicoOficina.Aplicacoes
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.OrdemServicoOficina.OrdemServicoOficinaViewModel
import br.Dravavel.B1Agri.Model.Cadastros.Item
import br.Dravavel.B1Agri.Model.Cadastros.OperacaoManutencao
import br.Dravavel.B1Agri.Model.Cadastros.SistemaVeicular
import br.Dravavel.B1Agri.R

import com.google.gson.Gson

class OrdemServicoAplicacoes : AppCompatActivity(), View.OnFocusChangeListener {

    companion object {
        val CODIGO_TELA = 1
        /**
         * The same key is used to read the incoming JSON in onCreate and to write the result in
         * onBackPressed.
         */
        val LISTA_DEFAULT = "APLICACOES"
    }

    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: AdapterAplicacoes? = null
    private var mLayoutManager: RecyclerView.LayoutManager? = null

    private lateinit var txtData : TextInputLayout
    private lateinit var txtQuantidade : TextInputLayout
    private lateinit var txtObservacao : TextInputLayout

    private var txtDataFill : DatePickerFill?=null

    private lateinit var acSistemaVeicular : AutoCompleteTextView
    private lateinit var acOperacaoManutencao : AutoCompleteTextView
    private lateinit var acItem : AutoCompleteTextView

    /**
     * These lists back the dropdowns. ValidarCampos and onFocusChange match the field text against
     * them by description or name.
     */
    private var mOperacoesManutencao = ArrayList<OperacaoManutencao>()
    private var mItems = ArrayList<Item>()
    private var mSistemasVeiculares = ArrayList<SistemaVeicular>()

    /**
     * These hold the current picks, and a freshly constructed object stands for no pick. They are
     * set by the dropdown click listeners, reconciled with the text in ValidarCampos, and reset
     * after an insert or when the text is refused.
     */
    private var OperacaoSelecionada = OperacaoManutencao()
    private var SistemaVeciularSelecionado =SistemaVeicular()
    private var ItemSelecionado = Item()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ordem_servico_aplicacoes)

        //Animação
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)

        // This is the JSON of the incoming view model, parsed further down inside the try block.
        val text = intent.getStringExtra(LISTA_DEFAULT)

        acSistemaVeicular = findViewById(R.id.acSistemaVeicular)
        acOperacaoManutencao = findViewById(R.id.acOperacaoManutencao)
        txtData = findViewById(R.id.txtData)
        txtQuantidade = findViewById(R.id.txtQuantidade)
        acItem = findViewById(R.id.acItem)
        txtObservacao = findViewById(R.id.txtObservacao)

        // It must be created before the image click listener below, which dereferences it with !!.
        txtDataFill = DatePickerFill(this,txtData)

        // Android only applies statusBarColor when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and
        // the translucent status flag is off. That is why both flags are adjusted before the color
        // is set.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            this.getWindow().statusBarColor = Color.parseColor("#346596")
        }

        // Valida os campos de busca ao trocar o foco
        acSistemaVeicular.onFocusChangeListener = this

        acItem.onFocusChangeListener = this

        acOperacaoManutencao.onFocusChangeListener = this

        // Tapping this image opens the date picker that fills txtData.
        findViewById<ImageView>(R.id.imageView27).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                txtDataFill!!.show()

            }

        })

        mOperacoesManutencao = OperacaoManutencao.GetAll(this)
        // A default-constructed entry is placed first, so it appears at the top of the dropdown
        // and also takes part in the text matching in ValidarCampos.
        mOperacoesManutencao.add(0, OperacaoManutencao())

        val adapter: ArrayAdapter<OperacaoManutencao> = ArrayAdapter(this, R.layout.meu_spinner_dropdown, mOperacoesManutencao)

        acOperacaoManutencao.setAdapter(adapter)

        //Define o limite mínimo para que se inicie a busca, neste caso 1 caractere
        acOperacaoManutencao.threshold = 1

        acOperacaoManutencao.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The item is read from the parent's adapter because position refers to the
                // filtered dropdown results. Indexing mOperacoesManutencao directly would pick the
                // wrong entry once the user has typed a filter.
                OperacaoSelecionada = parent?.adapter?.getItem(position) as OperacaoManutencao
            }
        }

        mItems = Item().GetAll(this)

        val adapterOperacaoProducao: ArrayAdapter<Item> = ArrayAdapter(this, R.layout.meu_spinner_dropdown, mItems)

        acItem.setAdapter(adapterOperacaoProducao)

        //Define o limite mínimo para que se inicie a busca, neste caso 1 caractere
        acItem.threshold = 1

        acItem.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                ItemSelecionado = parent?.adapter?.getItem(position) as Item
            }
        }

        mRecyclerView = findViewById(R.id.rcvAplicacoes) as RecyclerView
        // use a linear layout manager
        mLayoutManager = LinearLayoutManager(this)
        mRecyclerView?.setLayoutManager(mLayoutManager)

        var viewModel = OrdemServicoOficinaViewModel()

        // If parsing throws, the list starts empty, the error is logged, and viewModel keeps the
        // default instance created just above.
        try {

            viewModel = Gson().fromJson(text, OrdemServicoOficinaViewModel::class.java)
            // specify an adapter
            mAdapter = AdapterAplicacoes(this, viewModel.Aplicacoes)
        }catch (ex: Exception){
            mAdapter = AdapterAplicacoes(this, ArrayList<Aplicacoes>())
            Log.e("",ex.message)
        }

        // This requires the incoming model to carry Equipamento. The !! throws a
        // NullPointerException otherwise, and this line sits outside the try block.
        mSistemasVeiculares = viewModel.Equipamento!!.GetSistemaVeicular(this)

        // GetSistemaVeicular is called a second time here, so the dropdown shows one result while
        // the text matching uses the list stored in mSistemasVeiculares.
        val adapterSistemaVeicular: ArrayAdapter<SistemaVeicular> = ArrayAdapter(this, R.layout.meu_spinner_dropdown, viewModel.Equipamento!!.GetSistemaVeicular(this))

        acSistemaVeicular.setAdapter(adapterSistemaVeicular)

        //Define o limite mínimo para que se inicie a busca, neste caso 1 caractere
        acSistemaVeicular.threshold = 1

        acSistemaVeicular.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                SistemaVeciularSelecionado = parent?.adapter?.getItem(position) as SistemaVeicular
            }
        }

        // The adapter is attached only after the try/catch, so it is whichever adapter that block
        // created.
        mRecyclerView?.setAdapter(mAdapter)

    }

    /**
     * Only the field text is cleared here. The selected objects and any error icons stay as they
     * are, which is why Inserir resets the selections itself.
     */
    fun LimparCampos(){

        acSistemaVeicular.setText("")
        txtData.editText!!.setText("")
        txtQuantidade.editText!!.setText("")
        acItem.setText("")
        txtObservacao.editText!!.setText("")
        acOperacaoManutencao.setText("")

    }

    /**
     * Returns false if any required field is empty or if any autocomplete text fails to match a
     * list entry. Errors are shown on each failing field rather than stopping at the first.
     */
    fun ValidarCampos() : Boolean{

        var valido = true

        // TextView.setError with a Drawable expects the icon's bounds to be set already. That is
        // why the intrinsic size is applied before it is used.
        var icon_erro = resources.getDrawable(R.drawable.icon_erro)

        val w = icon_erro.intrinsicWidth
        val h = icon_erro.intrinsicHeight

        icon_erro.setBounds(0, 0, w, h)

        if (acSistemaVeicular.text.toString() == ""){

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                acSistemaVeicular.setError(getString(R.string.SISTEMA_VEICULAR_EM_BRANCO_OU_INVALIDO),icon_erro)
            }else{
                acSistemaVeicular.setError(getString(R.string.SISTEMA_VEICULAR_EM_BRANCO_OU_INVALIDO))
            }

            // Empty system text also drops any earlier pick, so a stale selection cannot pass the
            // matching below.
            SistemaVeciularSelecionado =SistemaVeicular()

            valido = false
        }

        // Date and quantity clear their error when filled. Only emptiness is checked here, not the
        // format.
        if (txtData.editText!!.text.toString() == "") {
            txtData.error = getString(R.string.AGRICOLA_REQUISICAO_ESSE_CAMPO_NAO_PODE_FICAR_VAZIO)
            valido = false
        }else{
            txtData.error = null
        }

        if (txtQuantidade.editText!!.text.toString() == "") {
            txtQuantidade.error = getString(R.string.AGRICOLA_REQUISICAO_ESSE_CAMPO_NAO_PODE_FICAR_VAZIO)
            valido= false
        }else{
            txtQuantidade.error = null
        }

        if (acItem.text.toString() == ""){

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                acItem.setError(getString(R.string.MSG_ITEM_INVALIDO_OU_EM_BRANCO),icon_erro)
            }else{
                acItem.setError(getString(R.string.MSG_ITEM_INVALIDO_OU_EM_BRANCO))
            }

            valido = false
        }

        if (acOperacaoManutencao.text.toString() == ""){

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                acOperacaoManutencao.setError(getString(R.string.SISTEMA_VEICULAR_EM_BRANCO_OU_INVALIDO),icon_erro)
            }else{
                acOperacaoManutencao.setError(getString(R.string.SISTEMA_VEICULAR_EM_BRANCO_OU_INVALIDO))
            }

            valido = false
        }

        // Text typed without picking from a list takes the matching entry, unless the last pick
        // already matches it; text that matches no entry is refused.
        if (SistemaVeciularSelecionado.descricao != acSistemaVeicular.text.toString())
            SistemaVeciularSelecionado = mSistemasVeiculares.firstOrNull { it.descricao == acSistemaVeicular.text.toString() } ?: SistemaVeicular()
        if (ItemSelecionado.ItemName != acItem.text.toString())
            ItemSelecionado = mItems.firstOrNull { it.ItemName == acItem.text.toString() } ?: Item()
        if (OperacaoSelecionada.Descricao != acOperacaoManutencao.text.toString())
            OperacaoSelecionada = mOperacoesManutencao.firstOrNull { it.Descricao == acOperacaoManutencao.text.toString() } ?: OperacaoManutencao()
        // This check fails whenever a field's text still differs from its chosen object's text
        // after the matching above. Text that matches no entry therefore makes the form invalid
        // even if that field has no error shown.
        if (SistemaVeciularSelecionado.descricao != acSistemaVeicular.text.toString() || ItemSelecionado.ItemName != acItem.text.toString()
                || OperacaoSelecionada.Descricao != acOperacaoManutencao.text.toString())
            valido = false

        return valido

    }

    /**
     * Values come from the dropdown selections, which ValidarCampos matches to the field text. Quantidade and data
     * are stored as the raw text typed.
     */
    fun Inserir(view : View){
        // When validation fails nothing is inserted, and the error messages set by ValidarCampos
        // stay visible.
        if (ValidarCampos()) {
            val aplicacoes = Aplicacoes()

            aplicacoes.CodeItem = ItemSelecionado.ItemCode
            aplicacoes.DescricaoItem = ItemSelecionado.ItemName
            aplicacoes.CodeSistemaVeicular = SistemaVeciularSelecionado.codigo
            aplicacoes.DescricaoSistemaVeicular = SistemaVeciularSelecionado.descricao
            aplicacoes.DataAplicacao = txtData.editText!!.text.toString()
            aplicacoes.Observacao = txtObservacao.editText!!.text.toString()
            aplicacoes.Quantidade = txtQuantidade.editText!!.text.toString()
            // The whole OperacaoManutencao object is stored, while item and vehicle system are
            // copied field by field into codes and descriptions.
            aplicacoes.OperacaoManutencao = OperacaoSelecionada

            mAdapter!!.insert(aplicacoes)

            // Fields and selections are cleared after each insert so the next entry starts empty.
            LimparCampos()
            ItemSelecionado = Item()
            SistemaVeciularSelecionado = SistemaVeicular()
            OperacaoSelecionada = OperacaoManutencao()
        }
    }

    /**
     * Leaving the screen always returns RESULT_OK, and finish() closes the screen without calling
     * super.onBackPressed. Only Aplicacoes is filled in the returned model; every other field
     * keeps the value a new OrdemServicoOficinaViewModel() gives it.
     */
    override fun onBackPressed() {

        val viewModel = OrdemServicoOficinaViewModel()

        viewModel.Aplicacoes = mAdapter!!.getItens()

        val resultIntent = Intent()

        resultIntent.putExtra(LISTA_DEFAULT,Gson().toJson(viewModel))

        setResult(Activity.RESULT_OK, resultIntent)

        finish()

    }

    /**
     * Takes a View to match the click-handler signature and simply delegates to onBackPressed, so
     * it produces the same result.
     */
    fun Voltar(view: View) {
        onBackPressed()
    }

    /**
     * Runs only when one of the three fields gains focus, and then checks all three, not just v.
     * For example, typing "abc" into acItem where no item has that name and then tapping
     * acSistemaVeicular clears acItem, shows its error and resets ItemSelecionado. Losing focus
     * triggers no check.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {

        var icon_erro = resources.getDrawable(R.drawable.icon_erro)

        val w = icon_erro.intrinsicWidth
        val h = icon_erro.intrinsicHeight

        icon_erro.setBounds(0, 0, w, h)

        if (hasFocus) {

            // Empty text is skipped here and left to ValidarCampos to report, so only non-empty
            // text with no matching entry is cleared.
            if (acSistemaVeicular.text.toString() != ""){
                if (mSistemasVeiculares.firstOrNull{ it.descricao ==  acSistemaVeicular.text.toString()} == null) {
                    acSistemaVeicular.setText("")

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        acSistemaVeicular.setError(getString(R.string.SISTEMA_VEICULAR_EM_BRANCO_OU_INVALIDO),icon_erro)
                    }else{
                        acSistemaVeicular.setError(getString(R.string.SISTEMA_VEICULAR_EM_BRANCO_OU_INVALIDO))
                    }

                    SistemaVeciularSelecionado =SistemaVeicular()
                }
            }

            if (acItem.text.toString() != ""){
                if (mItems.firstOrNull{ it.ItemName ==  acItem.text.toString()} == null) {
                    acItem.setText("")

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        acItem.setError(getString(R.string.MSG_ITEM_INVALIDO_OU_EM_BRANCO),icon_erro)
                    }else{
                        acItem.setError(getString(R.string.MSG_ITEM_INVALIDO_OU_EM_BRANCO))
                    }

                    ItemSelecionado = Item()
                }
            }

            if (acOperacaoManutencao.text.toString() != ""){
                // Operations are matched by Descricao, the same property ValidarCampos compares
                // when it reconciles OperacaoSelecionada.
                if (mOperacoesManutencao.firstOrNull{ it.Descricao ==  acOperacaoManutencao.text.toString()} == null) {
                    acOperacaoManutencao.setText("")

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        acOperacaoManutencao.setError(getString(R.string.SISTEMA_VEICULAR_EM_BRANCO_OU_INVALIDO),icon_erro)
                    }else{
                        acOperacaoManutencao.setError(getString(R.string.SISTEMA_VEICULAR_EM_BRANCO_OU_INVALIDO))
                    }

                    OperacaoSelecionada = OperacaoManutencao()
                }
            }

        }
    }
}
