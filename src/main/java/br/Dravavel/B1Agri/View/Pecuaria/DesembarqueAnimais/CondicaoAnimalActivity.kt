/*
 * Lets the user build the list of animal conditions for one GTA during unloading. The current list
 * arrives as JSON in the launching intent and the edited list goes back as JSON through setResult.
 * onCreate decodes the incoming entries into lCondicoesAdicionadas, binds them to the RecyclerView
 * adapter, and fills two spinners whose position 0 is a disabled placeholder. _addItem validates
 * with checkFields, builds a CondicaoAnimal from the selected spinner positions and puts it at the
 * top of the adapter. _backScreen runs on back press and from both back controls, serializes the
 * adapter's items and finishes.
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
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import br.Dravavel.B1Agri.Helpers.AdapterList.Pecuaria.DesembarqueAnimais.CondicaoAnimalAdapter
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.DesembarqueAnimais.CondicaoAnimal
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.DesembarqueAnimais.CondicaoAnimalViewModel
import br.Dravavel.B1Agri.Model.Cadastros.GTAEntradaAnimaisCategoria
import br.Dravavel.B1Agri.Model.Cadastros.GtaEntradaAnimal
import br.Dravavel.B1Agri.R

import com.google.gson.Gson

import es.dmoral.toasty.Toasty

class CondicaoAnimalActivity : AppCompatActivity() {
    /**
     * Replaced in onCreate by the model decoded from the intent extra; only its lCondicaoAnimais
     * is read, to seed lCondicoesAdicionadas.
     */
    var CondicaoViewModel: CondicaoAnimalViewModel = CondicaoAnimalViewModel()

    //  Declaração do RecyclerView --/
    private var mAdapter: CondicaoAnimalAdapter? = null

    private var mLayoutManager: RecyclerView.LayoutManager? = null
    /**
     * The list object given to CondicaoAnimalAdapter, seeded with the entries received from the
     * calling screen.
     */
    var lCondicoesAdicionadas: ArrayList<CondicaoAnimal> = ArrayList()
    private var spnCategorias: Spinner? = null
    private var spnCondicao: Spinner? = null
    private var edtQuantidade: EditText? = null
    private var edtFaixaIdade: EditText? = null

    /**
     * Index 0 holds the placeholder category, so spinner positions index this list directly in
     * _addItem.
     */
    private var lCategorias: ArrayList<GTAEntradaAnimaisCategoria> = ArrayList()
    /**
     * Same layout as lCategorias: placeholder at 0, the five grades at 1 to 5.
     */
    private var lCondicoes: ArrayList<String> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_condicao_animal)
        // Read from a static field of DesembarqueAnimaisActivity, so that field must be set before
        // this screen opens, or GTA.Codigo below fails.
        val GTA:GtaEntradaAnimal=DesembarqueAnimaisActivity.GTASelecionada

        val window = this.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.parseColor("#346596")
        }
        findViewById<ConstraintLayout>(R.id.voltarPage).setOnClickListener { _backScreen() }
        findViewById<Button>(R.id.btn_voltar).setOnClickListener { _backScreen() }
        // The same key carries the edited list back in _backScreen, so both screens must agree on
        // it.
        var str = intent.getStringExtra(DesembarqueAnimaisActivity.LIST_CONDICOES_ANIMAL)

        CondicaoViewModel = Gson().fromJson(str, CondicaoAnimalViewModel::class.java)
        // Entries are copied one by one into lCondicoesAdicionadas, and the adapter works on that
        // list rather than on the decoded model's list.
        for (item in CondicaoViewModel.lCondicaoAnimais)
            lCondicoesAdicionadas.add(item)

        //  Criação do Layout Manager --/
        mLayoutManager = LinearLayoutManager(this)
        //  Define o layout manager ao recyclerView --/
        findViewById<RecyclerView>(R.id.rcvCondicaoAnimal)?.layoutManager = mLayoutManager

        // Adapter com as condições já adicionadas
        mAdapter = CondicaoAnimalAdapter(lCondicoesAdicionadas)

        // define o adaptador ao recyclerView --/
        findViewById<RecyclerView>(R.id.rcvCondicaoAnimal)?.adapter = mAdapter

        //  Declaração dos fields --/
        edtQuantidade = findViewById<EditText?>(R.id.ed_quantidade)
        spnCategorias = findViewById<Spinner>(R.id.spnCategoria)
        spnCondicao = findViewById<Spinner>(R.id.spnCondicoes)
        edtFaixaIdade = findViewById<EditText?>(R.id.ed_faixaIdade)

        //  ******************************************************************
        //  Preenche as condições...
        //  ******************************************************************
        lCondicoes.add("1 - " + getString(R.string.AGRI_QUALIDADE_LAVOURA_AVALIACAO_RUIM))
        lCondicoes.add("2 - " + getString(R.string.AGRI_QUALIDADE_LAVOURA_AVALIACAO_RUIM) + "/" + getString(R.string.GRI_QUALIDADE_LAVOURA_AVALIACAO_REGULAR))
        lCondicoes.add("3 - " + getString(R.string.GRI_QUALIDADE_LAVOURA_AVALIACAO_REGULAR))
        lCondicoes.add("4 - " + getString(R.string.TEXT_BOA))
        lCondicoes.add("5 - " + getString(R.string.TEXT_EXCELENTE))
        // The label is inserted at index 0 after the five grades, so "1 - …" moves to position 1
        // and the label becomes the placeholder that checkFields rejects.
        lCondicoes.add(0, getString(R.string.TEXT_CONDICAO_DO_ANIMAL) + " *")
        var adapter = object : ArrayAdapter<String>(this, R.layout.meu_novo_spinner, lCondicoes) {
            override fun isEnabled(position: Int): Boolean {
                // Position 0 is disabled in the dropdown, so the placeholder can be the starting
                // selection but cannot be chosen again.
                return DisableFristItem(position)
            }

            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View? {
                val view = super.getDropDownView(position, convertView, parent)
                val tv: TextView = view as TextView
                // Greys the placeholder row and draws every real option in black.
                if (position == 0) {
                    tv.setTextColor(Color.GRAY)
                } else {
                    tv.setTextColor(Color.BLACK)
                }
                return view
            }
        }
        adapter.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        spnCondicao!!.adapter = adapter

        //  ******************************************************************
        //  Preenche as categorias...
        //  ******************************************************************
        val CategoriaSelecione:GTAEntradaAnimaisCategoria= GTAEntradaAnimaisCategoria()
        // Loads only the categories tied to this GTA's code. If none come back, the spinner holds
        // just the placeholder and checkFields can never pass.
        lCategorias=GTAEntradaAnimaisCategoria.GetByGTACompra(this,GTA.Codigo)

       // Only the description is set, and the placeholder's CodCategoria is never read because
       // position 0 fails validation.
       CategoriaSelecione.DscCategoria = getString(R.string.Categoria) + " *"
        lCategorias.add(0, CategoriaSelecione)
        val adapter2 = object : ArrayAdapter<GTAEntradaAnimaisCategoria>(this, R.layout.meu_novo_spinner, lCategorias) {
            override fun isEnabled(position: Int): Boolean {
                return DisableFristItem(position)
            }

            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View? {
                val view = super.getDropDownView(position, convertView, parent)
                val tv: TextView = view as TextView
                if (position == 0) {
                    tv.setTextColor(Color.GRAY)
                } else {
                    tv.setTextColor(Color.BLACK)
                }
                return view
            }
        }

        adapter2.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        // Apply the adapter to the spinner
        spnCategorias!!.adapter = adapter2
    }

    /**
     * All four checks run without returning early, so each missing field shows its own warning,
     * and the result is false if any of them fails.
     */
    fun checkFields(): Boolean {
        var result: Boolean = true

        // Position 0 on either spinner means the placeholder is still selected.
        if (spnCategorias!!.selectedItemPosition == 0) {
            Toasty.warning(this, getString(R.string.ERRO_CATEGORIA), Toast.LENGTH_SHORT).show()
            result = false
        }
        if (spnCondicao!!.selectedItemPosition == 0) {
            Toasty.warning(this, getString(R.string.ERRO_CONDICAO), Toast.LENGTH_SHORT).show()
            result = false
        }
        // Only a completely empty field is rejected here.
        if (edtQuantidade!!.text.toString() == "") {
            Toasty.warning(this, getString(R.string.ERRO_QUANTIDADE), Toast.LENGTH_SHORT).show()
            result = false

        }
        if (edtFaixaIdade!!.text.toString() == "") {
            Toasty.warning(this, getString(R.string.ERRO_FAIXAIDADE), Toast.LENGTH_SHORT).show()

            result = false

        }
        return result
    }

    fun _addItem(view: View) {

        if (!checkFields())
            return

        var quantidade=edtQuantidade?.text.toString().toInt()
        var condicaoAnimal: CondicaoAnimal = CondicaoAnimal()
        condicaoAnimal.FaixaIdade=edtFaixaIdade?.text.toString()
        condicaoAnimal.Quantidade=quantidade
        // Stores the whole display label, for example "3 - " followed by the regular text, not
        // just the number.
        condicaoAnimal.CondicaoAnimal=lCondicoes[spnCondicao!!.selectedItemPosition]
        condicaoAnimal.DescricaoCategoria=lCategorias[spnCategorias!!.selectedItemPosition].DscCategoria
        // Description and code come from the same selected category, so they always match.
        condicaoAnimal.CodigoCategoria=lCategorias[spnCategorias!!.selectedItemPosition].CodCategoria

        // Inserting at index 0 shows the newest entry first.
        mAdapter!!.insert(condicaoAnimal,0)
        // Resets both spinners to their placeholders, so the next add needs fresh selections.
        _clearScreen()
    }

    fun _clearScreen() {
        edtQuantidade!!.setText("")
        edtFaixaIdade!!.setText("")
        spnCondicao!!.setSelection(0)
        spnCategorias!!.setSelection(0)
    }
    fun _backScreen() {
        var condicaoAnimalViewModel: CondicaoAnimalViewModel = CondicaoAnimalViewModel()
        // The list is read back from the adapter, so it includes entries inserted during this
        // visit.
        condicaoAnimalViewModel.lCondicaoAnimais=mAdapter!!.getItens()

        val intent = Intent()
        intent.putExtra(DesembarqueAnimaisActivity.LIST_CONDICOES_ANIMAL, Gson().toJson(condicaoAnimalViewModel))
        // Returns RESULT_OK every time, even when nothing was added.
        setResult(Activity.RESULT_OK, intent)
        finish()
        // Runs right after finish to swap in the screen's own exit animation.
        this@CondicaoAnimalActivity.overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
    }

    /**
     * Back press returns the edited list instead of cancelling.
     */
    override fun onBackPressed() {
        _backScreen()
    }

    /**
     * Shared by both spinner adapters to lock their placeholder row.
     */
    fun DisableFristItem(position: Int): Boolean {
        return position != 0
    }
}
