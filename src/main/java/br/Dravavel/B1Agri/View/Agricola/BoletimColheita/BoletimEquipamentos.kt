/*
 * An Android screen for editing a list of BoletimEquipamento entries: the list arrives as a JSON
 * extra, is shown in a RecyclerView through BoletimEquipamentosAdapter, and goes back to the
 * caller as JSON when the screen closes. The user picks one equipment and up to three implements
 * from autocomplete fields and types start and end horimeter readings. A pick is held in a field
 * only after a dropdown click, and each field's focus listener wipes text that no longer matches
 * its pick. Adicionar runs ValidaCampos, rejects an equipment already listed, inserts the entry
 * and calls LimpaCampos. Voltar, which the back button also reaches, serializes the adapter's
 * items and finishes with RESULT_OK.
 */
package br.Dravavel.B1Agri.View.Agricola.BoletimColheita

import android.content.Context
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
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Toast

import br.Dravavel.B1Agri.Helpers.AdapterList.Agricola.BoletimColheita.BoletimEquipamentosAdapter
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.BoletimColheitas.BoletimEquipamento
import br.Dravavel.B1Agri.Model.Cadastros.Equipamento
import br.Dravavel.B1Agri.Model.Cadastros.Implemento
import br.Dravavel.B1Agri.R
import br.Dravavel.B1Agri.View.Agricola.BoletimColheita.Auxiliar.EquipamentosModel

import com.google.gson.Gson

import es.dmoral.toasty.Toasty

class BoletimEquipamentos : AppCompatActivity() {

    private var  mRecyclerView: RecyclerView? = null
    private var mAdapter: BoletimEquipamentosAdapter? = null
    private var mLayoutManager: RecyclerView.LayoutManager? = null

    var spEquipamento: AutoCompleteTextView? = null
    var spImplemento: AutoCompleteTextView? = null
    var spImplemento2: AutoCompleteTextView? = null
    var spImplemento3: AutoCompleteTextView? = null
    var txtlHorimetroInicial: TextInputLayout? = null
    var txtlHorimetroFinal: TextInputLayout? = null

    /**
     * Null until onCreate loads it; LimpaCampos and the equipment focus check dereference it, so
     * they rely on onCreate having run first.
     */
    var mEquipamentos: ArrayList<Equipamento>? = null
    var mImplementos = ArrayList<Implemento>()
    /**
     * Implements come from the database as Equipamento rows; onCreate copies only their codes into
     * mImplementos, which backs all three implement fields.
     */
    var lImplementos = ArrayList<Equipamento>()
    /**
     * Set only by a dropdown click, never by typing; ValidaCampos and Adicionar compare its Codigo
     * with the field text.
     */
    var EquipamentoSelecionado: Equipamento? = null
    var ImplementoSelecionado: Implemento? = null
    var ImplementoSelecionado2: Implemento? = null
    var ImplementoSelecionado3: Implemento? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.boletim_equipamentos)
        overridePendingTransition(R.anim.slide_in,R.anim.slide_out)

        val window = this.window

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.parseColor("#346596")
        }

        spEquipamento = findViewById(R.id.spEquipamento)
        spImplemento = findViewById(R.id.spImplemento)
        spImplemento2 = findViewById(R.id.spImplemento2)
        spImplemento3 = findViewById(R.id.spImplemento3)
        txtlHorimetroInicial = findViewById(R.id.txtlHorimetroInicial)
        txtlHorimetroFinal = findViewById(R.id.txtlHorimetroFinal)

        mEquipamentos = Equipamento(this).GetAllColheita()
        // ArrayAdapter shows each item's toString() in the dropdown and filters on that text as
        // the user types.
        var mAdp = ArrayAdapter(this, R.layout.meu_spinner_dropdown
            , mEquipamentos!!)
        spEquipamento!!.setAdapter(mAdp)
        spEquipamento!!.threshold = 1 //will start working from first character
        spEquipamento!!.requestFocus()
        spEquipamento!!.setOnItemClickListener { parent, view, position, id ->
            EquipamentoSelecionado = parent?.adapter?.getItem(position) as Equipamento
        }
        // On leaving the field, text without a dropdown pick is wiped, so typing alone never
        // counts as a selection.
        spEquipamento!!.setOnFocusChangeListener { v, hasFocus ->
            if(!hasFocus){
                if(EquipamentoSelecionado == null){
                    spEquipamento!!.setText("")
                }else{
                    // The text must match a known code and the code of the selected item.
                    // Editing the text to another code clears it.
                    var Confirma =  mEquipamentos!!.asSequence().any { e->
                        e.Codigo == spEquipamento!!.text.toString() && e.Codigo == EquipamentoSelecionado!!.Codigo
                    }
                    if(!Confirma){
                        spEquipamento!!.setText("")
                    }
                }
            }
        }

        lImplementos = Equipamento(this).GetAllImplementos()
        // Only the code is copied into each Implemento, so the implement fields show and match
        // codes alone.
        for (implemento in lImplementos) {
            var i = Implemento()
            i.setCodigo(implemento.Codigo)
            mImplementos.add(i)
        }
        var mAdpI =  ArrayAdapter(this, R.layout.meu_spinner_dropdown
            , mImplementos)
        // One adapter instance backs all three implement fields, so each offers the same full
        // list.
        spImplemento!!.setAdapter(mAdpI)
        spImplemento2!!.setAdapter(mAdpI)
        spImplemento3!!.setAdapter(mAdpI)
        spImplemento!!.threshold = 1 //will start working from first character
        spImplemento!!.requestFocus()
        spImplemento!!.setOnItemClickListener { parent, view, position, id ->
            ImplementoSelecionado = parent?.adapter?.getItem(position) as Implemento
        }
        // Unlike the equipment field, a failed check here also nulls the selection, so Adicionar
        // then stores an empty code for this slot.
        spImplemento!!.setOnFocusChangeListener { v, hasFocus ->
            if(!hasFocus){
                if(ImplementoSelecionado == null){
                    spImplemento!!.setText("")
                }else{

                    var Confirma =  mImplementos!!.asSequence().any { e->
                        e.Codigo == spImplemento!!.text.toString() && e.Codigo == ImplementoSelecionado!!.Codigo
                    }
                    if(!Confirma){
                        spImplemento!!.setText("")
                        ImplementoSelecionado = null
                    }
                }
            }
        }
        spImplemento2!!.threshold = 1 //will start working from first character
        spImplemento2!!.requestFocus()
        spImplemento2!!.setOnItemClickListener { parent, view, position, id ->
            ImplementoSelecionado2 = parent?.adapter?.getItem(position) as Implemento
        }
        // Same rule as the first implement field, applied to the second slot.
        spImplemento2!!.setOnFocusChangeListener { v, hasFocus ->
            if(!hasFocus){
                if(ImplementoSelecionado2 == null){
                    spImplemento2!!.setText("")
                }else{

                    var Confirma =  mImplementos!!.asSequence().any { e->
                        e.Codigo == spImplemento2!!.text.toString() && e.Codigo == ImplementoSelecionado2!!.Codigo
                    }
                    if(!Confirma){
                        spImplemento2!!.setText("")
                        ImplementoSelecionado2 = null
                    }
                }
            }
        }
        spImplemento3!!.threshold = 1 //will start working from first character
        spImplemento3!!.requestFocus()
        spImplemento3!!.setOnItemClickListener { parent, view, position, id ->
            ImplementoSelecionado3 = parent?.adapter?.getItem(position) as Implemento
        }
        // Same rule again for the third slot.
        spImplemento3!!.setOnFocusChangeListener { v, hasFocus ->
            if(!hasFocus){
                if(ImplementoSelecionado3 == null){
                    spImplemento3!!.setText("")
                }else{

                    var Confirma =  mImplementos!!.asSequence().any { e->
                        e.Codigo == spImplemento3!!.text.toString() && e.Codigo == ImplementoSelecionado3!!.Codigo
                    }
                    if(!Confirma){
                        spImplemento3!!.setText("")
                        ImplementoSelecionado3 = null
                    }
                }
            }
        }

        mRecyclerView = findViewById<View>(R.id.rcv_equipamentos) as RecyclerView
        mLayoutManager = LinearLayoutManager(this)
        mRecyclerView?.layoutManager = mLayoutManager

        // The caller passes the current entries as an EquipamentosModel in JSON; a missing extra
        // makes Gson return null, which fails on json.Equipamentos, and like any parse error it
        // falls to the catch, so the screen opens with an empty list.
        var listEquip = intent.getStringExtra(BoletimColheitaActivity.LIST_EQUIPAMENTOS)
        var lEquipamentos: ArrayList<BoletimEquipamento>
        try {
            var json = Gson().fromJson<EquipamentosModel>(listEquip, EquipamentosModel::class.java)
            lEquipamentos = json.Equipamentos
            mAdapter = BoletimEquipamentosAdapter(this, lEquipamentos)
        } catch (e: Exception) {
            lEquipamentos = ArrayList<BoletimEquipamento>()
            mAdapter = BoletimEquipamentosAdapter(this, lEquipamentos)
            Log.e("",e.message)
        }

        mRecyclerView?.adapter = mAdapter
    }

    /**
     * Clears the field text and the implement selections, so the next machine starts with none.
     */
    fun LimpaCampos(){
        // Only text is reset for the equipment; EquipamentoSelecionado keeps the last pick, but
        // ValidaCampos rejects it while the field text is empty.
        spEquipamento!!.setText("")
        txtlHorimetroInicial!!.editText!!.setText("")
        txtlHorimetroFinal!!.editText!!.setText("")
        if(mEquipamentos!!.count() > 0){
            // On an EditText this places the cursor at the start of the now-empty text.
            spEquipamento!!.setSelection(0)
        }
        if(mImplementos!!.count() > 0){
            spImplemento!!.setText("")
            spImplemento2!!.setText("")
            spImplemento3!!.setText("")
        }
        ImplementoSelecionado = null
        ImplementoSelecionado2 = null
        ImplementoSelecionado3 = null
        txtlHorimetroInicial!!.clearFocus()
        txtlHorimetroFinal!!.clearFocus()
        // The keyboard is hidden through whichever view holds focus after the clears, since
        // hideSoftInputFromWindow needs a window token.
        val view = this.currentFocus
        if (view != null) {
            val imm =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun ValidaCampos():Boolean{
        var Validacao = true
        // The text must be non-empty and equal to the picked code; for example, pick TR01 and then
        // type TR02, and the warning appears.
        if(spEquipamento!!.text.toString() == "" || EquipamentoSelecionado?.Codigo != spEquipamento!!.text.toString()){
            Toasty.warning(this,getString(R.string.TEXT_EQUIPAMENTO_DEVE_SER_SELECIONADO),Toast.LENGTH_SHORT).show()
            Validacao = false
        }else Validacao = true

        // From here on only a failure changes Validacao, so the result is true just when every
        // check passes.
        if(txtlHorimetroInicial!!.editText!!.text.toString() == ""){
            txtlHorimetroInicial!!.setError(getString(R.string.AGRICOLA_REQUISICAO_ESSE_CAMPO_NAO_PODE_FICAR_VAZIO))
            Validacao = false
        }else{
            txtlHorimetroInicial!!.setError(null)
        }
        // The end reading is compared only when the earlier checks passed and it is not empty; for
        // example, start 120.5 with end 118.0 fails, while an empty end is allowed and later
        // stored as 0.0.
        if(Validacao){
            if(txtlHorimetroFinal!!.editText!!.text.toString() != ""){
                if(
                    txtlHorimetroInicial!!.editText!!.text.toString().toDouble()>
                    txtlHorimetroFinal!!.editText!!.text.toString().toDouble()
                ){
                    txtlHorimetroFinal!!.setError(getString(R.string.TEXT_HORI_NAO_PODE_MENOR))
                    Validacao = false
                }else{
                    txtlHorimetroFinal!!.setError(null)
                }
            }
        }

        return Validacao
    }

    fun Adicionar(view: View) {
        if(!ValidaCampos()) return
        // Each equipment code may appear once; the count runs over the items already held by the
        // adapter.
        var q = mAdapter!!.getItens().asSequence().filter { e->
            e.CodeEquipamento == EquipamentoSelecionado?.Codigo
        }.count()
        if(q > 0){
            Toasty.warning(this,getString(R.string.TEXT_ESSE_EQUIPAMENTO_JA_FOI_ADICIONADO),Toast.LENGTH_SHORT).show()
            return
        }

        var id = EquipamentoSelecionado!!.Codigo
        // Empty implement slots are stored as empty strings rather than null.
        var id1 = if(ImplementoSelecionado != null) ImplementoSelecionado!!.Codigo else ""
        var id2 = if(ImplementoSelecionado2 != null) ImplementoSelecionado2!!.Codigo else ""
        var id3 = if(ImplementoSelecionado3 != null) ImplementoSelecionado3!!.Codigo else ""
        var HoraFinal =
            if(txtlHorimetroFinal!!.editText!!.text.toString() != "")txtlHorimetroFinal!!.editText!!.text.toString().toDouble()
            else 0.0

        var mItem = BoletimEquipamento(
            id,
            id1,
            id2,
            id3,
            txtlHorimetroInicial!!.editText!!.text.toString().toDouble(),
            HoraFinal
        )

        mAdapter!!.insert(mItem)

        // Clearing after the insert readies the form for the next machine while the list keeps the
        // new row.
        LimpaCampos()
    }

    fun Voltar(view: View) {

        // The adapter's items are wrapped and sent back under the same extra key the screen read
        // them from, so the caller receives every addition made here.
        var lItens = EquipamentosModel()
        lItens.Equipamentos = mAdapter!!.getItens()

        val intent = Intent()
        intent.putExtra(BoletimColheitaActivity.LIST_EQUIPAMENTOS,Gson().toJson(lItens))
        setResult(RESULT_OK,intent)
        finish()

    }

    override fun onBackPressed() {
         // Back always goes through Voltar, so leaving this way also returns RESULT_OK with the
         // list; the new View only fills the parameter, which Voltar does not read.
         Voltar(View(this))
    }
}
