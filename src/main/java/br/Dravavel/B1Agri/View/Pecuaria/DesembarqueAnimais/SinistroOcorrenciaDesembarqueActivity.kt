/*
 * Lets the user review and add sinistro/ocorrencia entries for an animal unloading, then hands the
 * edited list back to the screen that opened it. The current list arrives in the launching intent
 * as Gson JSON and is shown in a RecyclerView. New entries are built from a spinner choice, a
 * colaborador picked or typed in an autocomplete field, and optional observation text. When the
 * screen is left, the adapter's list is returned as JSON with RESULT_OK. onCreate must run first,
 * because checkFields, _addItem, _clearScreen and onFocusChange dereference its views with !!.
 * ColaboradorSelecionado is shared state written by the item click listener and onFocusChange and
 * read by _addItem.
 */
package br.Dravavel.B1Agri.View.Pecuaria.DesembarqueAnimais

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import br.Dravavel.B1Agri.Helpers.AdapterList.Pecuaria.DesembarqueAnimais.SinistroOcorrenciaAdapter
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.DesembarqueAnimais.SinistroOcorrencia
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.DesembarqueAnimais.SinistroOcorrenciaViewModel
import br.Dravavel.B1Agri.Model.Cadastros.Colaborador
import br.Dravavel.B1Agri.Model.Cadastros.SinistroOcorrencia as SinistroOcorrenciaCadastro
import br.Dravavel.B1Agri.R

import com.google.gson.Gson

import es.dmoral.toasty.Toasty

class SinistroOcorrenciaDesembarqueActivity : AppCompatActivity(), View.OnFocusChangeListener {

    /**
     * The initial instance only supplies the class for Gson in onCreate, where this is replaced by
     * the parsed extra.
     */
    var SinistroViewModel = SinistroOcorrenciaViewModel()
    /**
     * Copy of the received entries that backs the adapter; entries added later go through the
     * adapter, and _backScreen reads them back with getItens.
     */
    var lSinistrosAdicionados = ArrayList<SinistroOcorrencia>()
    /**
     * Spinner source list; after onCreate index 0 holds the placeholder, so a spinner position is
     * also an index here.
     */
    private var lMortes = ArrayList<SinistroOcorrenciaCadastro>()
    /**
     * Loaded once in onCreate and used both as the autocomplete source and to validate typed text
     * in onFocusChange.
     */
    private var lColaboradores = ArrayList<Colaborador>()

    private var mAdapter: SinistroOcorrenciaAdapter? = null
    private var mLayoutManager: RecyclerView.LayoutManager? = null
    private var spnMortes: Spinner? = null
    private var autColaborador: AutoCompleteTextView? = null
    private var edtObservacoes: EditText? = null

    /**
     * Starts as an empty Colaborador and is replaced when an item is picked from the
     * autocomplete list or when typed text matching a Colaborador is validated in onFocusChange.
     */
    private var ColaboradorSelecionado: Colaborador = Colaborador()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sinistro_ocorrencia_desembarque)

        val window = window

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // finally change the color
            window.statusBarColor = Color.parseColor("#346596")
        }

        findViewById<ConstraintLayout>(R.id.voltarPage).setOnClickListener { _backScreen() }
        findViewById<Button>(R.id.btn_voltar).setOnClickListener { _backScreen() }

        SinistroViewModel = Gson().fromJson(
            intent.getStringExtra(DesembarqueAnimaisActivity.LIST_SINISTRO_OCORRENCIA),
            SinistroViewModel::class.java
        )

        // Copied item by item so the adapter works on this activity's own list rather than the
        // view model's.
        for (item in SinistroViewModel.lSinistros) {
            this.lSinistrosAdicionados.add(item)
        }

        //configurar reciclear view
        mLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcvSinistroAnimal)?.layoutManager = mLayoutManager

        mAdapter =
            SinistroOcorrenciaAdapter(
                lSinistrosAdicionados
            )
        findViewById<RecyclerView>(R.id.rcvSinistroAnimal)?.adapter = mAdapter

        this.spnMortes = (findViewById(R.id.spnSinistro) as Spinner?)
        this.autColaborador = (findViewById(R.id.colaborador) as AutoCompleteTextView?)
        this.edtObservacoes = (findViewById(R.id.ed_quantidade) as EditText?)

        this.lColaboradores = br.Dravavel.B1Agri.Model.Cadastros.Colaborador(this).GetAll()
        //Preenche o AutoComplete de Colaboradores
        val spdColaboradores: ArrayAdapter<Colaborador> =
            ArrayAdapter(this, R.layout.meu_spinner_dropdown, this.lColaboradores)
        // With threshold 1, suggestions appear after the first typed character.
        autColaborador!!.setAdapter(spdColaboradores)
        autColaborador?.threshold = 1
        autColaborador!!.onFocusChangeListener = this
        autColaborador!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The cast holds because the adapter was built from lColaboradores.
                ColaboradorSelecionado =
                    parent?.adapter?.getItem(position) as Colaborador
            }

        }

        //Preenche o Spinner de Sinistro/Ocorrencia
        lMortes = SinistroOcorrenciaCadastro(this).GetAll()

        //Seta a posição zero com uma descrição padrão para indicar "Selecione"
        val mtsCFOPPadrao = SinistroOcorrenciaCadastro()
        // Only the description is set; the " *" suffix marks the field as required.
        mtsCFOPPadrao.descricao = getString(R.string.SinistroOcorrencia) + " *"
        // Inserting at 0 shifts every loaded entry by one, so spinner position 3 reads lMortes[3],
        // which is the third loaded entry; checkFields rejects position 0.
        lMortes.add(0, mtsCFOPPadrao)

        val spdSinistroOcorrencia = object : ArrayAdapter<SinistroOcorrenciaCadastro>(
            this,
            R.layout.meu_novo_spinner, lMortes
        ) {
            // Position 0 cannot be picked from the dropdown, but _clearScreen can still select it
            // in code so the hint shows again.
            override fun isEnabled(position: Int): Boolean {
                return DisableFristItem(position)
            }

            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {//Trata a cor do primeiro item (Selecione...) para trabalhar como "hint"
                val view = super.getDropDownView(position, convertView, parent)
                val tv: TextView = view as TextView
                // Grey makes the placeholder look like a hint; every other row is drawn black.
                if (position == 0) {
                    tv.setTextColor(Color.GRAY)
                } else {
                    tv.setTextColor(Color.BLACK)
                }
                return view
            }
        }
        spdSinistroOcorrencia.setDropDownViewResource(R.layout.meu_spinner_dropdown)

        spnMortes!!.adapter = spdSinistroOcorrencia
    }

    /**
     * Wraps the adapter's current items in a new view model and returns them under the same extra
     * key they arrived with. Both back controls and onBackPressed lead here, so every exit reports
     * RESULT_OK.
     */
    fun _backScreen() {
        val intent = Intent()
        val lSinistros = SinistroOcorrenciaViewModel()
        lSinistros.lSinistros = this.mAdapter!!.getItens()

        intent.putExtra(DesembarqueAnimaisActivity.LIST_SINISTRO_OCORRENCIA, Gson().toJson(lSinistros))
        setResult(Activity.RESULT_OK, intent)
        finish()
        // Applied right after finish so this close uses the custom animation pair.
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
    }

    override fun onBackPressed() {
        _backScreen()
    }

    /**
     * Each check shows its own warning, so an unselected spinner plus an empty colaborador gives
     * two toasts and false. Only emptiness is tested here; matching against lColaboradores happens
     * in onFocusChange, which clears unmatched text.
     */
    fun checkFields(): Boolean {
        var DadosValidados = true

        if (spnMortes!!.selectedItemPosition == 0) {
            Toasty.warning(
                this,
                getString(R.string.SINISTRO_NAO_SELECIONADO),
                Toast.LENGTH_SHORT
            ).show()
            DadosValidados = false
        }

        if (autColaborador!!.text.toString() == "") {
            DadosValidados = false
            Toasty.warning(
                this,
                getString(R.string.MSG_COLABORADOR_EM_BRANCO_OU_INVALIDO),
                Toast.LENGTH_SHORT
            ).show()
            return DadosValidados
        }

        return DadosValidados
    }

    fun _addItem(view: View) {
        if (!checkFields())
            return

        val itemAdicionado = SinistroOcorrencia()
        // When the field is empty, Observacoes keeps whatever default SinistroOcorrencia gives it.
        if (this.edtObservacoes?.text.toString() != "") {
            itemAdicionado.Observacoes = this.edtObservacoes?.text.toString()
        }

        // Takes the colaborador from the last list pick or focus validation, not from the field's
        // current text.
        itemAdicionado.DscColaborador = ColaboradorSelecionado.Nome
        itemAdicionado.CodColaborador = ColaboradorSelecionado.Codigo

        // The spinner position is used directly as the index, which is valid because of the
        // placeholder at index 0.
        itemAdicionado.DscSinistroOcorrencia =
            this.lMortes[this.spnMortes?.selectedItemPosition!!].Descricao
        itemAdicionado.CodSinistroOcorrencia =
            this.lMortes[this.spnMortes?.selectedItemPosition!!].Codigo

        // Inserting at 0 puts the newest entry at the top of the list and of what _backScreen
        // returns.
        this.mAdapter!!.insert(itemAdicionado, 0)

        // Resets the inputs and the spinner hint so the next entry starts empty.
        _clearScreen()
    }

    fun _clearScreen() {
        this.edtObservacoes!!.setText("")
        this.autColaborador!!.setText("")
        this.spnMortes!!.setSelection(0)
    }

    /**
     * Returns false only for position 0, the placeholder.
     */
    fun DisableFristItem(position: Int): Boolean {
        return position != 0
    }

    /**
     * Runs on losing focus, so typed text is validated when the user leaves the field; gaining
     * focus does nothing.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            return
        }
        //Coloca o simbologo de Erro para apresentar caso nao encontre o Colaborador digitado na base
        val erroNotFound = resources.getDrawable(R.drawable.icon_erro)
        val w = erroNotFound.intrinsicWidth
        val h = erroNotFound.intrinsicHeight
        erroNotFound.setBounds(0, 0, w, h)

        if (this.autColaborador!!.text.toString() != "") {
            var erro = true
            for (colaborador in lColaboradores) {
                // Compares with toString, the text ArrayAdapter shows in the suggestions, so only
                // an exact, case-sensitive match counts.
                if (colaborador.toString() == this.autColaborador!!.text.toString()) {
                    erro = false
                    ColaboradorSelecionado = colaborador
                    break
                }
            }

            // On no match the text is cleared and the selection is reset to an empty Colaborador,
            // so an earlier pick is not kept.
            if (erro) {
                this.autColaborador!!.setText("")
                ColaboradorSelecionado = Colaborador()
                // From Lollipop on, the custom icon is shown; older versions get the default error
                // icon.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    this.autColaborador!!.setError(
                        getString(R.string.COLABORADOR_NAO_ENCONTRADO), erroNotFound
                    )
                } else this.autColaborador!!.error =
                    getString(R.string.COLABORADOR_NAO_ENCONTRADO)
            }
        }
    }
}
