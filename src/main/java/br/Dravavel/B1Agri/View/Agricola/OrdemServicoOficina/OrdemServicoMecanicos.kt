/*
 * Collects mechanic work entries for a workshop service order. The current list arrives as JSON
 * under LISTA_DEFAULT and is shown through AdapterMecanicos in a RecyclerView. The user picks a
 * mechanic from an autocomplete, an operation from a spinner whose index 0 is a placeholder, and a
 * date with entry and exit times. Inserir runs ValidarCampos, appends a Mecanicos item to the
 * adapter and clears the form. onBackPressed serializes the adapter's items back under the same
 * key as the result. ColaboradorSelecionado is shared state written by the dropdown click,
 * ValidarCampos and onFocusChange.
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
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import br.Dravavel.B1Agri.Helpers.AdapterList.Agricola.OrdemServicoOficina.AdapterMecanicos
import br.Dravavel.B1Agri.Helpers.Utils.CompomentFill.DatePickerFill
import br.Dravavel.B1Agri.Helpers.Utils.CompomentFill.TimePickerFill
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.OrdemServicoOficina.Mecanicos
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.OrdemServicoOficina.OrdemServicoOficinaViewModel
import br.Dravavel.B1Agri.Model.Cadastros.Colaborador
import br.Dravavel.B1Agri.Model.Cadastros.OperacaoManutencao
import br.Dravavel.B1Agri.R

import com.google.gson.Gson

import java.util.Calendar

class OrdemServicoMecanicos : AppCompatActivity(), View.OnFocusChangeListener {

    companion object {
        val CODIGO_TELA = 0
        /**
         * The same key is read in onCreate for the incoming JSON and written in onBackPressed for
         * the returned JSON.
         */
        val LISTA_DEFAULT = "MECANICOS"
    }

    /**
     * Set by a dropdown click, or by ValidarCampos when the typed text matches a name; it is reset
     * to an empty Colaborador when the text matches none.
     */
    private var ColaboradorSelecionado  : Colaborador? = null

    /**
     * Backs both the autocomplete suggestions and the name-matching loops, so both see the same
     * list.
     */
    private var mMecanicos              : ArrayList<Colaborador>        = ArrayList()
    /**
     * After onCreate, index 0 holds the placeholder entry rather than a real operation.
     */
    private var mOperacoesManutencao    : ArrayList<OperacaoManutencao> = ArrayList()

    private lateinit var spOperacaoManutencao   : Spinner
    private lateinit var txtData                : TextInputLayout
    private lateinit var txtHoraSaida           : TextInputLayout
    private lateinit var txtHoraEntrada         : TextInputLayout

    private lateinit var acMecanico    : AutoCompleteTextView

    private lateinit var dtData                 : DatePickerFill
    private lateinit var hrEntrada              : TimePickerFill
    private lateinit var hrSaida                : TimePickerFill

    private var mRecyclerView       : RecyclerView?                 = null
    private var mAdapter            : AdapterMecanicos?             = null
    private var mLayoutManager      : RecyclerView.LayoutManager?   = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ordem_servico_mecanicos)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)

        // This is null when the extra is absent, which is then handled by the try block below.
        val LISTA = intent.getStringExtra(LISTA_DEFAULT)

        val window = this.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // statusBarColor only exists from Lollipop onward, so older devices keep the default
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.parseColor("#346596")
        }

        acMecanico    	    		= findViewById(R.id.acMecanico)
        spOperacaoManutencao  		= findViewById(R.id.spOperacaoManutencao)
        txtData                		= findViewById(R.id.txtData)
        txtHoraEntrada         	    = findViewById(R.id.txtHoraEntrada)
        txtHoraSaida           	    = findViewById(R.id.txtHoraSaida)

        // Only acMecanico is registered, so onFocusChange below only ever runs for this field.
        acMecanico.onFocusChangeListener = this

        dtData      = DatePickerFill(this, txtData)
        hrEntrada   = TimePickerFill(this, txtHoraEntrada)
        hrSaida     = TimePickerFill(this, txtHoraSaida)

        // Each icon opens the picker that was built on the matching TextInputLayout.
        findViewById<ImageView>(R.id.imageView26).setOnClickListener { dtData.show() }
        findViewById<ImageView>(R.id.imgHora9).setOnClickListener { hrEntrada.Show() }
        findViewById<ImageView>(R.id.imgHora8).setOnClickListener { hrSaida.Show() }

        mMecanicos  = Colaborador(this).GetAll()

        val adapterMecanico = ArrayAdapter(this, R.layout.meu_spinner_dropdown, mMecanicos)
        acMecanico.setAdapter(adapterMecanico)
        // Suggestions appear after a single typed character.
        acMecanico.threshold = 1
        // Only a dropdown click sets the selection here; text typed without choosing a suggestion
        // is resolved later in ValidarCampos.
        acMecanico.setOnItemClickListener { adapterView, view, i, l ->
            ColaboradorSelecionado  = adapterView.adapter.getItem(i) as Colaborador
        }

    //------------------------------------------------------------------------------------------
    // Operação Manutenção
    //------------------------------------------------------------------------------------------
        mOperacoesManutencao    = OperacaoManutencao.GetAll(this)
        // The placeholder shows the operation label with an asterisk, and is inserted at index 0
        // so the spinner starts on it.
        val VazioNovoObjeto     = OperacaoManutencao()
            VazioNovoObjeto.Descricao = getString(R.string.OperacaoManutencao) + " *"

        mOperacoesManutencao.add(0, VazioNovoObjeto)

        val spnOperacoes    = object : ArrayAdapter<OperacaoManutencao>(this, R.layout.meu_novo_spinner,
            mOperacoesManutencao) {
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getDropDownView(position, convertView, parent)
                view as TextView
                // Position 0 is greyed to read as a hint rather than a choice.
                if (position == 0) {
                    view.setTextColor(Color.GRAY)
                }
                else {
                    view.setTextColor(Color.BLACK)
                }
                return view
            }
            // Disabling position 0 stops the user from re-picking the placeholder from the
            // dropdown, though it stays selected initially and after LimparCampos.
            override fun isEnabled(position: Int): Boolean { return position != 0 }
        }
        spnOperacoes.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        spOperacaoManutencao.adapter   = spnOperacoes

        mRecyclerView =findViewById(R.id.Mecanicos_recycler_view)
        mLayoutManager = LinearLayoutManager(this)
        mRecyclerView!!.layoutManager = mLayoutManager

        // Gson returns null for a null string, so a missing extra makes the .Mecanicos access
        // throw, as does malformed JSON; both fall back to an empty list so the screen still
        // opens.
        try{
            mAdapter                = AdapterMecanicos(this, Gson().fromJson(LISTA, OrdemServicoOficinaViewModel::class.java).Mecanicos)
        }
        catch (ex: Exception){
            mAdapter = AdapterMecanicos(this, ArrayList())
            Log.e("",ex.message)
        }

        mRecyclerView!!.adapter = mAdapter

    }

    fun LimparCampos(){
        acMecanico.setText("")
        txtData.editText!!.setText("")
        // Returning to position 0 puts the placeholder back, which ValidarCampos rejects.
        spOperacaoManutencao.setSelection(0)
        txtHoraEntrada.editText!!.setText("")
        txtHoraSaida.editText!!.setText("")
    }

    /**
     * Every check runs even after one fails, so all field errors show at once; returns true only
     * if all pass. As a side effect, it binds ColaboradorSelecionado to the matching mechanic.
     */
    fun ValidarCampos(): Boolean{
        var valido : Boolean    = true

        val erro = resources.getDrawable(R.drawable.icon_erro)
        val h = erro.intrinsicHeight
        val w = erro.intrinsicWidth
        // setError with a drawable needs explicit bounds, or the icon will not be drawn.
        erro.setBounds(0, 0, w, h)

        // The match is an exact, case-sensitive name comparison; with duplicate names the first
        // entry in mMecanicos wins.
        if(acMecanico.text.toString() != ""){
            var existe : Boolean    = false
            for(i in 0 until mMecanicos.count())
            {
                if (mMecanicos[i].Nome == acMecanico.text.toString())
                {
                    existe = true
                    if (ColaboradorSelecionado?.Nome != mMecanicos[i].Nome)
                        ColaboradorSelecionado = mMecanicos[i]
                    break
                }
            }
            if (!existe){
                // Clearing unknown text makes the empty-mechanic check below fail too, so an
                // invalid name always yields false.
                acMecanico.setText("")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    acMecanico.setError(getString(R.string.MSG_MECANICO_INVALIDO_OU_BRANCO), erro)
                else
                    acMecanico.setError(getString(R.string.MSG_MECANICO_INVALIDO_OU_BRANCO))
                ColaboradorSelecionado  = Colaborador()
            }

        }

        // Mecanico
        if (acMecanico.text.toString() == ""){
            valido = false
            Toast.makeText(this, getString(R.string.MSG_MECANICO_DEVE_SER_SELECIONADO), Toast.LENGTH_SHORT).show()
        }

        // Operação Manutenção
        if (spOperacaoManutencao.selectedItem != null)
        {
            if(spOperacaoManutencao.selectedItemPosition ==  0){
                valido = false
                Toast.makeText(this, getString(R.string.MSG_OPERACAO_DEVE_SER_SELECIONADA), Toast.LENGTH_SHORT).show()
            }
        }
        else{
            valido = false
            Toast.makeText(this, getString(R.string.MSG_OPERACAO_DEVE_SER_SELECIONADA), Toast.LENGTH_SHORT).show()
        }

        // DATA
        if (txtData.editText!!.text.toString() == "")
        {
            valido = false
            txtData.setError(getString(R.string.AGRICOLA_REQUISICAO_ESSE_CAMPO_NAO_PODE_FICAR_VAZIO))
        }
        else
            txtData.setError(null)

        // HORA ENTRADA
        if (txtHoraEntrada.editText!!.text.toString() == "")
        {
            valido = false
            txtHoraEntrada.setError(getString(R.string.AGRICOLA_REQUISICAO_ESSE_CAMPO_NAO_PODE_FICAR_VAZIO))
        }
        else
            txtHoraEntrada.setError(null)

        // HORA SAIDA
        if (txtHoraSaida.editText!!.text.toString() == "")
        {
            valido = false
            txtHoraSaida.setError(getString(R.string.AGRICOLA_REQUISICAO_ESSE_CAMPO_NAO_PODE_FICAR_VAZIO))
        }
        else
            txtHoraSaida.setError(null)

        // Times are only compared when all fields are filled. The split expects "HH:mm"; any other
        // text makes toInt or the index access throw.
        if (valido){
            val inicio  = txtHoraEntrada.editText!!.text.toString().split(":")
            val fim     = txtHoraSaida.editText!!.text.toString().split(":")
            val dates   = Calendar.getInstance()
            val datef   = Calendar.getInstance()
            // Both calendars get the same fixed year, month and day, so only hour and minute
            // differ. For example, entry 08:30 and exit 07:45 puts dates after datef, and a span
            // crossing midnight such as 22:00 to 02:00 is rejected the same way.
            dates.set(0,0,0,inicio[0].toInt(), inicio[1].toInt())
            datef.set(0,0,0,fim[0].toInt(), fim[1].toInt())
            // Only hour and minute are compared; clear the current seconds and milliseconds
            dates.set(Calendar.SECOND, 0)
            dates.set(Calendar.MILLISECOND, 0)
            datef.set(Calendar.SECOND, 0)
            datef.set(Calendar.MILLISECOND, 0)
            // compareTo orders by time in milliseconds, so a positive result means the entry time
            // is after the exit time.
            if(dates.compareTo(datef) > 0){
                Toast.makeText(this,
                        getString(R.string.AGRI_AOPA_MENSAGEM_HoraFinalDeveSerMaiorQueHoraInicial),
                        Toast.LENGTH_SHORT).show()
                valido  =false
            }
            // Identical times, e.g. 08:30 and 08:30, give the separate "must not be equal" message
            // instead.
            if (dates.equals(datef)) {
                Toast.makeText(this,
                        getString(R.string.AGRI_AOPA_MENSAGEM_HoraFinalNaoDeveSerIgualHoraInicial),
                        Toast.LENGTH_SHORT).show()
                valido = false
            }
        }


        return valido
    }

    fun Inserir(view: View){

        // Nothing is added unless every field passes, and the form keeps its values so the user
        // can correct them.
        if(ValidarCampos()){
            val mecanicos : Mecanicos = Mecanicos()
                // Validation guarantees a non-placeholder position here, so the cast yields a real
                // operation.
                mecanicos.CodigoManutencao  = (spOperacaoManutencao.selectedItem as OperacaoManutencao).Codigo.toString()
                mecanicos.DescricaoManutencao  = (spOperacaoManutencao.selectedItem as OperacaoManutencao).Descricao.toString()
                // The double-bang relies on ValidarCampos, which sets ColaboradorSelecionado from
                // the matching name when no item click already picked that mechanic.
                mecanicos.CodigoMecanico    = ColaboradorSelecionado!!.Codigo
                mecanicos.NomeMecanico      = ColaboradorSelecionado!!.Nome
                mecanicos.Data              = txtData.editText!!.text.toString()
                mecanicos.HoraInicio        = txtHoraEntrada.editText!!.text.toString()
                mecanicos.HoraFim           = txtHoraSaida.editText!!.text.toString()
            // The item is appended to the adapter, which is the only store of entries and is what
            // onBackPressed returns.
            mAdapter!!.insert(mecanicos)

            // Clearing after each insert lets the next entry start from a blank form and the
            // placeholder operation.
            LimparCampos()
        }

    }

    /**
     * Routes through onBackPressed, so leaving by this button also returns the list.
     */
    fun Voltar(view: View){ onBackPressed() }

    /**
     * Returns RESULT_OK with the full adapter list on every exit, even when nothing was added.
     * Only the Mecanicos field of the new view model is filled.
     */
    override fun onBackPressed() {
        val OrdemServ                   : OrdemServicoOficinaViewModel    = OrdemServicoOficinaViewModel()
            OrdemServ.Mecanicos  = mAdapter!!.getItens()
        val intent = Intent()
        intent.putExtra(LISTA_DEFAULT, Gson().toJson(OrdemServ))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Acts only when the field gains focus (p1 true). Unknown text is cleared and flagged, but
     * unlike ValidarCampos a match does not update ColaboradorSelecionado.
     */
    override fun onFocusChange(p0: View?, p1: Boolean) {
        if (!p1) return
        val erro = resources.getDrawable(R.drawable.icon_erro)
        val h = erro.intrinsicHeight
        val w = erro.intrinsicWidth
        erro.setBounds(0, 0, w, h)

        if(acMecanico.text.toString() != ""){
            var existe : Boolean    = false
            for(i in 0 until mMecanicos.count())
            {
                if (mMecanicos[i].Nome == acMecanico.text.toString())
                {
                    existe = true
                    break
                }
            }
            if (!existe){
                acMecanico.setText("")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    acMecanico.setError(getString(R.string.MSG_MECANICO_INVALIDO_OU_BRANCO), erro)
                else
                    acMecanico.setError(getString(R.string.MSG_MECANICO_INVALIDO_OU_BRANCO))
                ColaboradorSelecionado  = Colaborador()
            }

        }
    }
}
