/*
 * Edits the list of purchase categories for a livestock purchase opportunity and hands the list
 * back to the calling screen. The list arrives as JSON in the launching intent and fills the
 * RecyclerView adapter. The user fills one category at a time and InsertItens adds it to the top
 * of the list. Text watchers keep the subtotal equal to quantity × negotiated value × average
 * weight, and a shared change flag stops the two linked weight fields from feeding each other.
 * Leaving the screen in any way goes through _backScreen, which returns the adapter's items as
 * JSON.
 */
package br.Dravavel.B1Agri.View.Pecuaria.OportunidadeCompra

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import br.Dravavel.B1Agri.Helpers.AdapterList.Pecuaria.OportunidadeCompra.CategoriaAnimalAdapter
import br.Dravavel.B1Agri.Helpers.Utils.Logger
import br.Dravavel.B1Agri.Helpers.Utils.Utils
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.OportunidadeCompra.Categoria
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.OportunidadeCompra.CategoriaViewModel
import br.Dravavel.B1Agri.Model.Cadastros.CategoriaAnimal
import br.Dravavel.B1Agri.Model.Cadastros.FaixaPrecoAnimal
import br.Dravavel.B1Agri.Model.Cadastros.Raca
import br.Dravavel.B1Agri.R

import com.google.gson.Gson

import es.dmoral.toasty.Toasty

/**
 * Also listens for focus changes, but only the category autocomplete registers it, so ValidaCampos
 * runs when that field gains focus.
 */
class OportunidadeCompraCategoriasActivity : AppCompatActivity(), View.OnFocusChangeListener {


    /**
     * Replaced in onCreate by the object decoded from the intent extra; its lCategorias are then
     * copied into lCategoriasAdicionadas.
     */
    var CategoriaAnimalViewModel: CategoriaViewModel = CategoriaViewModel()
    /**
     * Backing list handed to CategoriaAnimalAdapter in onCreate; it must be filled before the
     * adapter is built.
     */
    var lCategoriasAdicionadas: ArrayList<Categoria> = arrayListOf()

    //region Atributos
    private var mLayoutManager: RecyclerView.LayoutManager? = null
    private var mAdapter: CategoriaAnimalAdapter? = null
    /**
     * Last computed subtotal. InsertItens stores it only when it is above zero, and LimparCampos
     * resets it.
     */
    private var ValorSubTotal: Double = 0.0

    /**
     * Categories loaded by SetCategorias; they feed the autocomplete and are what ValidaCampos
     * matches typed text against.
     */
    private var lCategorias: ArrayList<CategoriaAnimal> = arrayListOf()
    /**
     * Index 0 holds the hint, so a spinner position indexes this list directly; the first
     * space-separated word of an entry is the code used by SetValorTabela and InsertItens.
     */
    private var lValoresCotacao: ArrayList<String> = arrayListOf()
    /**
     * Holds a placeholder race with an empty code at index 0, so spinner positions match list
     * indices.
     */
    private var lRacas: ArrayList<Raca> = arrayListOf()
    /**
     * Holds the hint at index 0; the first word of each other entry is stored as the quality code.
     */
    private var lQualidades: ArrayList<String> = arrayListOf()
    /**
     * Price band last fetched for the selected quotation table and category.
     */
    private var FaixaPreco: FaixaPrecoAnimal = FaixaPrecoAnimal()

    /**
     * While false, every text watcher skips its recalculation. The weight watchers clear it while
     * they write the linked field, and InsertItens clears it while it reads and clears the form.
     */
    private var change: Boolean = true

    private lateinit var voltarPage: View
    private lateinit var btn_voltar: Button
    private lateinit var scrollView4: ScrollView
    private lateinit var rcvCategorias: RecyclerView
    private lateinit var autCategoriaAnimal: AutoCompleteTextView
    private lateinit var spnValorCotacao: Spinner
    private lateinit var spnRaca: Spinner
    private lateinit var spnQualidade: Spinner
    private lateinit var edtQuantidade: EditText
    private lateinit var edtValorTabela: EditText
    private lateinit var edtValorNegociado: EditText
    private lateinit var edtPesoMedio: EditText
    private lateinit var edtPesoKg: EditText
    private lateinit var edtRC: EditText
    private lateinit var edtSubTotal: EditText

    //endregion

    //region INICIAR ACTIVITY
    private var CategoriaSelecionada: CategoriaAnimal = CategoriaAnimal()

    /**
     * Views are bound first, because the list setup methods and listeners below use them; the
     * adapter is built last so it sees the decoded list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_oportunidade_compra_categorias)
        voltarPage = findViewById(R.id.voltarPage)
        btn_voltar = findViewById(R.id.btn_voltar)
        scrollView4 = findViewById(R.id.scrollView4)
        rcvCategorias = findViewById(R.id.rcvCategorias)
        autCategoriaAnimal = findViewById(R.id.autCategoriaAnimal)
        spnValorCotacao = findViewById(R.id.spnValorCotacao)
        spnRaca = findViewById(R.id.spnRaca)
        spnQualidade = findViewById(R.id.spnQualidade)
        edtQuantidade = findViewById(R.id.edtQuantidade)
        edtValorTabela = findViewById(R.id.edtValorTabela)
        edtValorNegociado = findViewById(R.id.edtValorNegociado)
        edtPesoMedio = findViewById(R.id.edtPesoMedio)
        edtPesoKg = findViewById(R.id.edtPesoKg)
        edtRC = findViewById(R.id.edtRC)
        edtSubTotal = findViewById(R.id.edtSubTotal)

        //Evento de click da seta, header do layout
        voltarPage.setOnClickListener {
            _backScreen()
        }

        //Evento de click do botão de voltar, footer do layout
        btn_voltar.setOnClickListener {
            _backScreen()
        }

        //Regiao de alteracao do header de notificação do android
        val window = this@OportunidadeCompraCategoriasActivity.window
        // Lets the window paint the status bar background itself, which the colour set below
        // needs.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // statusBarColor exists only from Lollipop on, so older devices keep the default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.parseColor("#346596")
        }

        // onCreate already runs on the UI thread, so this block runs at once and the list is
        // filled before the adapter is created. The extra must be present, because a null cannot
        // go into the non-null String.
        runOnUiThread {
            val mensagem: String = intent.getStringExtra(OportunidadeCompraActivity.LIST_CATEGORIAS)
            // Decodes into the class of the current default instance, replacing it with the
            // caller's data.
            CategoriaAnimalViewModel = Gson().fromJson(mensagem, CategoriaAnimalViewModel.javaClass)
            for (categoria in CategoriaAnimalViewModel.lCategorias)
                lCategoriasAdicionadas.add(categoria)
        }

        // The spinners are filled before their listener is attached; a selection event for the
        // hint row at position 0 is ignored by the guard below.
        SetValorCotacao()
        SetCategorias()
        SetRacas()
        SetQualidadeBoi()

        spnValorCotacao.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The table value needs both a real quotation row and a chosen category, whose
                // Codigo is empty until one is picked; the autocomplete click handler covers the
                // case where the category is chosen second.
                if (position != 0 && !CategoriaSelecionada.Codigo.equals(""))
                    SetValorTabela(position, parent!!.context)
            }
        }

        edtQuantidade.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(input: CharSequence, start: Int, before: Int, count: Int) {
                // An empty field counts as 0; the same empty→0 rule applies to the other two
                // factors.
                val Quantidade = if (!input.toString().equals("")) input.toString().toInt() else 0
                val ValorNegociado =
                    if (!edtValorNegociado.text.toString()
                            .equals("")
                    ) (edtValorNegociado.text.toString().toDoubleOrNull() ?: 0.0) else 0.0
                val PesoMedioCarcassa =
                    if (!edtPesoMedio.text.toString()
                            .equals("")
                    ) (edtPesoMedio.text.toString().toDoubleOrNull() ?: 0.0) else 0.0

                // Example: quantity 10, negotiated 300 and average weight 18 give 54000.00.
                if (change) {
                    ValorSubTotal =
                        Quantidade.toDouble() * ValorNegociado * PesoMedioCarcassa
                    // String.format uses the default locale, so the decimal separator may be a
                    // comma.
                    edtSubTotal.setText(String.format("%.2f", ValorSubTotal))
                }
            }
        })

        edtPesoMedio.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(input: CharSequence, start: Int, before: Int, count: Int) {
                // Average weight is treated as the base unit; the kilogram field is kept at 15
                // times it.
                var PesoMedioCarcassa =
                    if (!input.toString()
                            .equals("")
                    ) (input.toString().toDoubleOrNull() ?: 0.0) else 0.0
                val ValorNegociado =
                    if (!edtValorNegociado.text.toString()
                            .equals("")
                    ) (edtValorNegociado.text.toString().toDoubleOrNull() ?: 0.0) else 0.0
                val Quantidade =
                    if (!edtQuantidade.text.toString().equals("")) edtQuantidade.text.toString()
                        .toInt() else 0

                if (change) {
                    // The flag is cleared before writing edtPesoKg so that field's watcher, fired
                    // by setText, does not write back here.
                    change = false
                    // Example: an average weight of 18 writes 270.0 into the kilogram field.
                    edtPesoKg.setText((15 * PesoMedioCarcassa).toString())
                    ValorSubTotal = Quantidade.toDouble() * ValorNegociado * PesoMedioCarcassa
                    edtSubTotal.setText(String.format("%.2f", ValorSubTotal))
                    Thread.sleep(10)
                    change = true
                }
            }
        })

        edtPesoKg.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(input: CharSequence, start: Int, before: Int, count: Int) {
                // The inverse of the average weight watcher: 270 kg becomes 18.0 average weight.
                var PesoMedioCarcassa =
                    if (!input.toString()
                            .equals("")
                    ) (input.toString().toDoubleOrNull() ?: 0.0) / 15 else 0.0
                val ValorNegociado =
                    if (!edtValorNegociado.text.toString()
                            .equals("")
                    ) (edtValorNegociado.text.toString().toDoubleOrNull() ?: 0.0) else 0.0
                val Quantidade =
                    if (!edtQuantidade.text.toString().equals("")) edtQuantidade.text.toString()
                        .toInt() else 0

                if (change) {
                    change = false
                    // Writing this field fires its own watcher, which returns early because change
                    // is false.
                    edtPesoMedio.setText(PesoMedioCarcassa.toString())
                    ValorSubTotal = Quantidade.toDouble() * ValorNegociado * PesoMedioCarcassa
                    edtSubTotal.setText(String.format("%.2f", ValorSubTotal))
                    Thread.sleep(10)
                    change = true
                }
            }
        })

        edtValorNegociado.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(input: CharSequence, start: Int, before: Int, count: Int) {
                // Same subtotal rule, with the negotiated value taken from the field being edited.
                var ValorNegociado =
                    if (!input.toString()
                            .equals("")
                    ) (input.toString().toDoubleOrNull() ?: 0.0) else 0.0
                val PesoMedioCarcassa =
                    if (!edtPesoMedio.text.toString()
                            .equals("")
                    ) (edtPesoMedio.text.toString().toDoubleOrNull() ?: 0.0) else 0.0
                val Quantidade =
                    if (!edtQuantidade.text.toString().equals("")) edtQuantidade.text.toString()
                        .toInt() else 0

                if (change) {
                    ValorSubTotal = Quantidade.toDouble() * ValorNegociado * PesoMedioCarcassa
                    edtSubTotal.setText(String.format("%.2f", ValorSubTotal))
                }
            }
        })

        mLayoutManager = LinearLayoutManager(this)
        rcvCategorias?.layoutManager = mLayoutManager

        // The adapter starts with the categories received from the caller.
        mAdapter = CategoriaAnimalAdapter(lCategoriasAdicionadas)
        rcvCategorias?.adapter = mAdapter

    }

    //endregion

    fun SetCategorias() {
        // Loads every stored category; if none exist the user is warned but the autocomplete is
        // still set up with an empty list.
        lCategorias = CategoriaAnimal.GetAll(this)

        if (lCategorias.size == 0)
            Toasty.warning(this, "Nenhuma categoria foi encontrada", Toast.LENGTH_SHORT).show()

        val arrayAdapterAutoCompleteTextView: ArrayAdapter<CategoriaAnimal> =
            ArrayAdapter<CategoriaAnimal>(
                this,
                R.layout.meu_spinner_dropdown,
                lCategorias
            )
        autCategoriaAnimal!!.setAdapter(arrayAdapterAutoCompleteTextView)
        // Suggestions appear after the first typed character.
        autCategoriaAnimal?.threshold = 1
        autCategoriaAnimal.onFocusChangeListener = this
        autCategoriaAnimal.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                CategoriaSelecionada = parent?.adapter?.getItem(position) as CategoriaAnimal
                if (spnValorCotacao.selectedItemPosition != 0)
                    SetValorTabela(spnValorCotacao?.selectedItemPosition!!, parent!!.context)
            }
    }

    /**
     * Takes the first word of the chosen quotation entry as its code and fetches the price band
     * for the current quotation table and category. Code C shows Comercial, P shows Padrao, and
     * any other code shows Ruim.
     */
    fun SetValorTabela(position: Int, context: Context) {
        var Valor: String = lValoresCotacao[position].split(' ').get(0)
        Valor = Valor.trim()
        FaixaPreco =
            FaixaPrecoAnimal.GetPreco(
                context,
                OportunidadeCompraActivity.TabelaCotacaoSelecionada.codigo,
                CategoriaSelecionada.Codigo
            )
        when {
            Valor.equals("C") -> {
                edtValorTabela.setText(FaixaPreco.Comercial.toString())
            }
            Valor.equals("P") -> edtValorTabela.setText(FaixaPreco.Padrao.toString())
            else -> edtValorTabela.setText(FaixaPreco.Ruim.toString())
        }
    }

    /**
     * The hint is inserted at 0 after the three options, so positions 1 to 3 keep the order C, P,
     * R.
     */
    fun SetValorCotacao() {
        lValoresCotacao.add(getString(R.string.C_COMPRA))
        lValoresCotacao.add(getString(R.string.P_PADRAO))
        lValoresCotacao.add(getString(R.string.R_RUIM))
        lValoresCotacao.add(0, getString(R.string.VALOR_COTACAO))

        val arrayAdapterSpinner: ArrayAdapter<String> = object : ArrayAdapter<String>(
            this,
            R.layout.meu_novo_spinner,
            lValoresCotacao
        ) {
            // The hint row cannot be chosen from the dropdown.
            override fun isEnabled(position: Int): Boolean {
                return DisableFristItem(position)
            }

            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                // The hint row is drawn gray and real options black.
                val view: TextView = super.getDropDownView(position, convertView, parent) as TextView
                if (position == 0)
                    view.setTextColor(Color.GRAY)
                else
                    view.setTextColor(Color.BLACK)
                return view
            }
        }

        arrayAdapterSpinner.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        spnValorCotacao.adapter = arrayAdapterSpinner
    }

    /**
     * Prepends a placeholder race with an empty code so position 0 acts as the hint.
     */
    fun SetRacas() {
        lRacas = Raca.GetAll(this)
        lRacas.add(0, Raca("", getString(R.string.Raca)))

        val arrayAdapterSpinner: ArrayAdapter<Raca> = object : ArrayAdapter<Raca>(
            this,
            R.layout.meu_novo_spinner,
            lRacas
        ) {
            override fun isEnabled(position: Int): Boolean {
                return DisableFristItem(position)
            }

            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                val view: TextView = super.getDropDownView(position, convertView, parent) as TextView
                if (position == 0)
                    view.setTextColor(Color.GRAY)
                else
                    view.setTextColor(Color.BLACK)
                return view
            }
        }

        arrayAdapterSpinner.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        spnRaca.adapter = arrayAdapterSpinner
    }

    /**
     * Builds a new view model from the adapter's current items and always returns RESULT_OK, even
     * when nothing changed. The keyboard is hidden before the screen finishes.
     */
    fun _backScreen() {
        val categoriaviewmodel: CategoriaViewModel = CategoriaViewModel()
        Utils.hideKeyboard(this@OportunidadeCompraCategoriasActivity)
        categoriaviewmodel.lCategorias = mAdapter!!.getItens()
        val mensagem: String = Gson().toJson(categoriaviewmodel)

        val returnIntent = Intent()
        returnIntent.putExtra(OportunidadeCompraActivity.LIST_CATEGORIAS, mensagem)
        setResult(Activity.RESULT_OK, returnIntent)

        this@OportunidadeCompraCategoriasActivity.finish()
        // Applies the leave and enter animations for the closing transition.
        this@OportunidadeCompraCategoriasActivity.overridePendingTransition(
            R.anim.animation_leave,
            R.anim.animation_enter
        )
    }

    /**
     * Fills the quality spinner; InsertItens stores only the first word of the chosen entry.
     */
    fun SetQualidadeBoi() {
        lQualidades.add(getString(R.string.P_BOI_PADRAO))
        lQualidades.add(getString(R.string.C_BOI_COMUM))
        lQualidades.add(getString(R.string.R_BOI_RUIM))

        lQualidades.add(getString(R.string.BO_BEZERRO))

        lQualidades.add(getString(R.string.BA_BEZERRA))

        lQualidades.add(getString(R.string.G_GARROTE))

        lQualidades.add(getString(R.string.CI_CRUZAMENTO_INDUSTRIAL))

        lQualidades.add(getString(R.string.NN_NOVILHA_NELORE))

        lQualidades.add(getString(R.string.NC_NOVILHA_CRUZADA))

        lQualidades.add(getString(R.string.NB_NOVILHA_BOITEL))

        lQualidades.add(getString(R.string.V_VACA))

        lQualidades.add(getString(R.string.VG_VACA_GORDA))

        // The hint goes in last at index 0, so the real options start at position 1.
        lQualidades.add(0, getString(R.string.PECU_CADASTRO_MapaDePesagens_Qualidade))

        val arrayAdapterSpinner: ArrayAdapter<String> = object : ArrayAdapter<String>(
            this,
            R.layout.meu_novo_spinner,
            lQualidades
        ) {
            override fun isEnabled(position: Int): Boolean {
                return DisableFristItem(position)
            }

            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                val view: TextView = super.getDropDownView(position, convertView, parent) as TextView
                if (position == 0)
                    view.setTextColor(Color.GRAY)
                else
                    view.setTextColor(Color.BLACK)
                return view
            }
        }

        arrayAdapterSpinner.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        spnQualidade.adapter = arrayAdapterSpinner
    }

    /**
     * Routes the system back press through _backScreen so the result is always set; super is not
     * called.
     */
    override fun onBackPressed() {
        _backScreen()
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Validation runs only when the field gains focus, not when it loses it.
        if (!hasFocus) return
        ValidaCampos()
    }

    /**
     * Text that matches no category's toString is cleared, the selection is reset and an error is
     * shown. Otherwise the category whose Descricao equals the text becomes the selection. Empty
     * text skips the error branch.
     */
    fun ValidaCampos() {
        val icone: Drawable = resources.getDrawable(R.drawable.icon_erro)
        val largura: Int = icone.intrinsicWidth
        val altura: Int = icone.intrinsicHeight
        // setError with a drawable needs bounds on that drawable before it can draw the icon.
        icone.setBounds(0, 0, largura, altura)

        //Detectando a Categoria
        if (autCategoriaAnimal.text.toString() != "" &&
            !lCategorias.any { it.toString() == autCategoriaAnimal?.text!!.toString() }
        ) {
            autCategoriaAnimal.setText("")
            CategoriaSelecionada = CategoriaAnimal()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                autCategoriaAnimal.setError(getString(R.string.CATEGORIA_NAO_ENCONTRADA), icone)
            else
                autCategoriaAnimal.error = getString(R.string.CATEGORIA_NAO_ENCONTRADA)
            return
        }

        for (item in lCategorias) {
            if (item.Descricao.equals(autCategoriaAnimal?.text.toString())) {
                CategoriaSelecionada = item
                // Refreshes the table value for the newly matched category when a quotation row is
                // chosen.
                if (spnValorCotacao?.selectedItemPosition != 0) {
                    SetValorTabela(spnValorCotacao?.selectedItemPosition!!, this@OportunidadeCompraCategoriasActivity)
                }
                break
            }
        }
    }

    /**
     * Takes a View so it can serve as a click handler. It builds one Categoria from whichever
     * fields are filled, and any single filled field is enough for the item to be inserted.
     */
    fun InsertItens(view: View) {
        try {
            Utils.hideKeyboard(this@OportunidadeCompraCategoriasActivity)
            // Validation runs first, so typed category text that matches nothing is cleared and
            // not stored.
            ValidaCampos()
            var Encontrou: Boolean = false
            // Keeps the watchers from recalculating while the fields are read and then emptied by
            // LimparCampos; finally turns the flag back on.
            change = false
            val categoria: Categoria = Categoria()

            if (!CategoriaSelecionada.Codigo.equals("")) {
                categoria.Categoria = CategoriaSelecionada
                Encontrou = true
            }

            if (spnRaca.selectedItemPosition != 0) {
                categoria.CodigoRaca =
                    lRacas[spnRaca.selectedItemPosition].codigo
                Encontrou = true
            }

            if (spnValorCotacao.selectedItemPosition != 0) {
                var Valor: String =
                    lValoresCotacao[spnValorCotacao.selectedItemPosition].split(' ').get(0)
                categoria.ValorCotacao = Valor.trim()
                Encontrou = true
            }

            if (!edtValorTabela.text.toString().equals("")) {
                // A value that fails to parse throws, and the catch below shows an error toast and
                // logs the message.
                categoria.ValorArrobaTabela = edtValorTabela.text.toString().toDouble()
                Encontrou = true
            }

            if (spnQualidade.selectedItemPosition != 0) {
                var Qualidade: String =
                    lQualidades[spnQualidade.selectedItemPosition].split(' ').get(0)
                categoria.Qualidade = Qualidade.trim()
                Encontrou = true
            }

            if (!edtQuantidade.text.toString().equals("")) {
                categoria.Quantidade = edtQuantidade.text.toString().toInt()
                Encontrou = true
            }

            if (!edtPesoMedio.text.toString().equals("")) {
                categoria.PesoMedioArroba = edtPesoMedio.text.toString().toDouble()
                Encontrou = true
            }

            if (!edtPesoKg.text.toString().equals("")) {
                categoria.PesoKg = edtPesoKg.text.toString().toDouble()
                Encontrou = true
            }

            if (!edtRC.text.toString().equals("")) {
                categoria.RendimentoCarcaca = edtRC.text.toString().toDouble()
                Encontrou = true
            }

            if (!edtValorNegociado.text.toString().equals("")) {
                categoria.ValorNegociado = edtValorNegociado.text.toString().toDouble()
                Encontrou = true
            }

            // A zero subtotal is skipped, so it never counts as a filled field by itself.
            if (ValorSubTotal > 0.0) {
                categoria.SubTotal = ValorSubTotal
                Encontrou = true
            }

            if (Encontrou) {
                // The new item goes to position 0, so the newest category shows at the top; the
                // form is cleared only after a successful insert.
                mAdapter!!.insert(categoria, 0)
                LimparCampos()
            } else
                Toasty.warning(
                    this@OportunidadeCompraCategoriasActivity,
                    getString(R.string.INSIRA_AO_MENOS_UM_ITEM),
                    Toast.LENGTH_SHORT
                ).show()
        } catch (Erro: Exception) {
            Toasty.error(
                this@OportunidadeCompraCategoriasActivity,
                getString(R.string.ERRO_AO_INSERIR_CATEGORIA),
                Toast.LENGTH_SHORT
            ).show()
            Logger.Write(Erro.message)
        } finally {
            // Runs on success and failure alike: it scrolls back to the top and turns the watchers
            // on again.
            scrollView4.fullScroll(ScrollView.FOCUS_UP)
            change = true
        }
    }

    /**
     * Resets the selection, the subtotal, each text field and each spinner (spinners back to the
     * hint at position 0) for the next entry.
     */
    fun LimparCampos() {
        CategoriaSelecionada = CategoriaAnimal()
        ValorSubTotal = 0.0
        autCategoriaAnimal.setText("")
        spnValorCotacao?.setSelection(0)
        edtQuantidade.setText("")
        spnRaca.setSelection(0)
        spnQualidade.setSelection(0)
        edtRC.setText("")
        edtValorTabela.setText("")
        edtValorNegociado.setText("")
        edtPesoMedio.setText("")
        edtPesoKg.setText("")
        edtSubTotal.setText("")
    }

    /**
     * Returns false only for position 0, the hint row added by each spinner setup method.
     */
    fun DisableFristItem(position: Int): Boolean {
        return when (position) {
            0 -> false
            else -> true
        }
    }
}
