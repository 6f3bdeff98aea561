/*
 * Edits the list of mechanic work records attached to a tire maintenance entry. The list arrives
 * as JSON in the launching Intent and is shown through MecanicosAdapter. The user fills a date,
 * start and end times, a mechanic, an optional operation and notes; each record that passes
 * ValidarTela is inserted at the top of the adapter. MecanicoSelecionado is shared state: the
 * dropdown click sets it, ValidarAutoComplete re-derives it from the typed text, InserirMecanico
 * reads it and clearScreen resets it. On back, the adapter's items go back to the caller as JSON
 * with RESULT_OK.
 */
package br.Dravavel.B1Agri.View.Agricola.ManutencaoPneus

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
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
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import br.Dravavel.B1Agri.Helpers.AdapterList.Agricola.ManutencaoPneu.MecanicosAdapter
import br.Dravavel.B1Agri.Helpers.Utils.Utils
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.ManutencaoPneu.Mecanicos
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.ManutencaoPneu.MecanicosViewModel
import br.Dravavel.B1Agri.Model.Cadastros.Colaborador
import br.Dravavel.B1Agri.Model.Cadastros.OperacaoManutencao
import br.Dravavel.B1Agri.R

import com.google.gson.Gson

import es.dmoral.toasty.Toasty

import java.util.Calendar

/**
 * Implements OnFocusChangeListener only for aut_mecanico, which is registered against this
 * activity in onCreate.
 */
class MecanicosActivity : AppCompatActivity(), View.OnFocusChangeListener {

    private lateinit var mAdapter: MecanicosAdapter
    private lateinit var edt_data: EditText
    private lateinit var edt_hora_inicial: EditText
    private lateinit var edt_horario_final: EditText
    private lateinit var aut_mecanico: AutoCompleteTextView
    private lateinit var mLayoutManager: RecyclerView.LayoutManager
    private lateinit var spOpercaoManutencao: Spinner

    private var calendarioAberto = false
    /**
     * Full collaborator list, used both as the dropdown source and as the reference set that
     * ValidarAutoComplete matches typed text against via toString.
     */
    private var lMecanicos = ArrayList<Colaborador>()
    /**
     * A blank Colaborador() means no mechanic is chosen; InserirMecanico copies Codigo and Nome
     * from whatever is held here.
     */
    private var MecanicoSelecionado = Colaborador()
    /**
     * Index 0 is the placeholder inserted in onCreate, so spinner positions map directly onto
     * indices of this list.
     */
    private var lOperacaoManutencao = ArrayList<OperacaoManutencao>()
    private var ManutencaoMecanicosViewModel = MecanicosViewModel()
    /**
     * Backing list handed to MecanicosAdapter; later inserts go through the adapter, and
     * onBackPressed reads back mAdapter.getItens().
     */
    private var lMecanicosAdicionados = ArrayList<Mecanicos>()

    /**
     * DatePicker months are zero-based, hence the +1; day 5 with month 2 becomes "05/03/" followed
     * by the year.
     */
    private val mDateSetListener = object : DatePickerDialog.OnDateSetListener {
        override fun onDateSet(picker: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
            val auxDia = dayOfMonth.toString()
            val dia = if (auxDia.length == 1) ("0" + auxDia) else auxDia
            val auxMes = (month + 1).toString()
            val mes = if (auxMes.length == 1) ("0" + auxMes) else auxMes
            edt_data.setText(dia + "/" + mes + "/" + year.toString())
        }
    }

    /**
     * hourOfDay is 0–23 even though the dialog is built in 12-hour mode, so 2:07 PM is written as
     * "14:07".
     */
    private val mTimeSetListenerEntrada = object :TimePickerDialog.OnTimeSetListener{
        override fun onTimeSet(picker: TimePicker?, hourOfDay: Int, minute: Int) {
            val auxHora = hourOfDay.toString()
            val hora = if(auxHora.length == 1) ("0" + auxHora) else auxHora
            val auxMinuto = minute.toString()
            val minuto = if(auxMinuto.length == 1) ("0" + auxMinuto) else auxMinuto

            edt_hora_inicial.setText(String.format("%s:%s",hora,minuto))
        }
    }

    /**
     * Same padding as the start-time listener, but it writes into the end-time field.
     */
    private val mTimeSetListenerEncerramento = object :TimePickerDialog.OnTimeSetListener{
        override fun onTimeSet(picker: TimePicker?, hourOfDay: Int, minute: Int) {
            val auxHora = hourOfDay.toString()
            val hora = if(auxHora.length == 1) ("0" + auxHora) else auxHora
            val auxMinuto = minute.toString()
            val minuto = if(auxMinuto.length == 1) ("0" + auxMinuto) else auxMinuto

            edt_horario_final.setText(String.format("%s:%s",hora,minuto))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mecanicos)

        var jsonMecanicos = this.intent.getStringExtra(ManutencaoPneusActivity.LIST_MECANICOS)
        // jsonMecanicos must hold JSON of a MecanicosViewModel under LIST_MECANICOS; entries are copied
        // into lMecanicosAdicionados so the list handed to the adapter is owned by this screen.
        ManutencaoMecanicosViewModel = Gson().fromJson(jsonMecanicos, MecanicosViewModel::class.java)
        for (item in ManutencaoMecanicosViewModel.lMecanicos) {
            lMecanicosAdicionados.add(item)
        }

        edt_data = findViewById(R.id.ed_data)
        edt_hora_inicial = findViewById(R.id.ed_hora_inicial)
        edt_horario_final = findViewById(R.id.ed_horario_final)
        aut_mecanico = findViewById(R.id.aut_mecanico_mp)
        spOpercaoManutencao = findViewById(R.id.spnOpercaoManutencao)

        // Both back controls go through onBackPressed so leaving by either one also returns the
        // edited list.
        findViewById<ConstraintLayout>(R.id.voltarPage).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        findViewById<Button>(R.id.btn_voltar).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        var window : Window = this.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // setStatusBarColor exists only from Lollipop, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.parseColor("#346596"));
        }

       val cContext = this

        //Lista de Mecânicos
        lMecanicos = Colaborador(this).GetAll()
        // ArrayAdapter shows each Colaborador by its toString, which is the same text
        // ValidarAutoComplete compares against.
        val adapter = ArrayAdapter(cContext, R.layout.meu_spinner_dropdown, lMecanicos)
        aut_mecanico.setAdapter(adapter)
        // Suggestions appear after the first typed character.
        aut_mecanico.threshold = 1
        aut_mecanico.onFocusChangeListener = this
        // Picking from the dropdown stores the object directly, so two collaborators with the same
        // display text are told apart here but not by typed-text matching.
        aut_mecanico.onItemClickListener = object: AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    MecanicoSelecionado = parent!!.adapter.getItem(position) as Colaborador
            }
        }

        //Lista de Operação
        lOperacaoManutencao = OperacaoManutencao.GetAll(this)
        // The placeholder carries only a description; it is the initial selection and acts as the
        // spinner's hint.
        var operacao : OperacaoManutencao = OperacaoManutencao()
        operacao.Descricao = getString(R.string.OPERACAO_MANUTENCAO)
        lOperacaoManutencao.add(0 , operacao)
        val adp = object : ArrayAdapter<OperacaoManutencao>(this,R.layout.meu_novo_spinner,lOperacaoManutencao){
            // Disabling position 0 keeps the placeholder from being picked from the dropdown once
            // another item is chosen.
            override fun isEnabled(position: Int): Boolean {
                return if(position == 0){
                    false
                }else {
                    true
                }
            }
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View{
                val view: View = super.getDropDownView(position, convertView, parent)
                val tv = view as TextView
                if(position == 0){
                    tv.setTextColor(Color.GRAY)
                }else{
                    tv.setTextColor(Color.BLACK)
                }
                return view
            }
        }
        adp.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        spOpercaoManutencao.adapter = adp

        mLayoutManager = LinearLayoutManager(cContext)
        findViewById<RecyclerView>(R.id.rcvMecanicos)?.setLayoutManager(mLayoutManager)


        mAdapter = MecanicosAdapter(lMecanicosAdicionados, cContext)
        findViewById<RecyclerView>(R.id.rcvMecanicos)?.setAdapter(mAdapter)

    }

    /**
     * Validation runs when the mechanic field gains focus; losing focus does nothing here.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            return
        }

        ValidarAutoComplete()
    }

    /**
     * Empty text passes, because ValidarTela reports an empty mechanic separately. Non-empty text
     * must equal a collaborator's toString. On a match the selection is re-pointed at that
     * collaborator if it differs; otherwise the field and selection are cleared and an error is
     * shown.
     */
    fun ValidarAutoComplete(): Boolean {
        val img = resources.getDrawable(R.drawable.ic_error_outline_black_35dp)
        val w = img.intrinsicWidth
        val h = img.intrinsicHeight
        // setError with a drawable needs explicit bounds, or the icon is not drawn.
        img.setBounds(0, 0, w, h)

        var auxRetorno = true

        if (aut_mecanico.text.toString() != "") {
            var res: Boolean = false
            lMecanicos.forEach {
                if (it.toString() == aut_mecanico.text.toString()) {
                    if (MecanicoSelecionado.toString() != aut_mecanico.text.toString()) {
                        MecanicoSelecionado = it
                    }
                    res = true
                    // This ends only the current lambda call and the loop goes on, but a later
                    // entry with the same text leaves the selection unchanged because it already
                    // matches.
                    return@forEach
                }
            }
            if (res == false) {
                aut_mecanico.setText("")
                MecanicoSelecionado = Colaborador()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    aut_mecanico.setError(getString(R.string.MSG_COLABORADOR_EM_BRANCO_OU_INVALIDO), img)
                } else {
                    aut_mecanico.setError(getString(R.string.MSG_COLABORADOR_EM_BRANCO_OU_INVALIDO))
                }
                auxRetorno = false
            }
        }

        return auxRetorno
    }

    /**
     * No early return, so each empty field raises its own warning in one pass; an empty mechanic
     * gets one toast here, and ValidarAutoComplete adds nothing for it.
     */
    fun ValidarTela(): Boolean {
        var auxRetorno: Boolean = true

        if(edt_data.text.toString().equals("")) {
            Toasty.warning(this, getString(R.string.AGRI_TRF_MENSAGEGM_Data), Toast.LENGTH_SHORT).show()
                  auxRetorno = false
        }

        if(edt_hora_inicial.text.toString().equals("")){
            Toasty.warning(this, getString(R.string.AGRI_AOPA_MENSAGEM_HoraInicial), Toast.LENGTH_SHORT).show()
            auxRetorno = false
        }

        if(edt_horario_final.text.toString().equals("")){
            Toasty.warning(this, getString(R.string.AGRI_TRF_MENSAGEGM_HoraFinal), Toast.LENGTH_SHORT).show()

            auxRetorno = false
        }

        if(aut_mecanico.text.toString().equals("")){
            Toasty.warning(this, getString(R.string.MSG_COLABORADOR_EM_BRANCO_OU_INVALIDO), Toast.LENGTH_SHORT).show()
            auxRetorno = false
        }

        if(!ValidarAutoComplete()){
            auxRetorno = false
        }

        return auxRetorno
    }


    /**
     * Builds the record from the validated fields and the current selection, inserts it at
     * position 0 so the newest is on top, then clears the form for the next entry.
     */
    fun InserirMecanico(view: View){
        if (ValidarTela()){
            val mecanicos : Mecanicos = Mecanicos()
            mecanicos.CodMecanico = MecanicoSelecionado.Codigo
            mecanicos.DscMecanico = MecanicoSelecionado.Nome
            mecanicos.Data = edt_data.text.toString()
            mecanicos.HoraInicio = edt_hora_inicial.text.toString()
            mecanicos.HoraFim = edt_horario_final.text.toString()

            // Observations are left unset rather than set to an empty string when the notes field
            // is blank.
            if (findViewById<AutoCompleteTextView>(R.id.ed_obs).text.toString() != ""){
                mecanicos.Observacoes = findViewById<AutoCompleteTextView>(R.id.ed_obs).text.toString()
            }

            // Position 0 is the placeholder, so no operation is stored; position 2, for example,
            // is the second item from GetAll because the placeholder shifted the list by one.
            if (spOpercaoManutencao.selectedItemPosition != 0) {
                mecanicos.OperacaoManutencao = lOperacaoManutencao[spOpercaoManutencao.selectedItemPosition].Codigo.toString()
            }

            mAdapter.insert(mecanicos,0)

            clearScreen()

            Utils.hideKeyboard(this)
        }
    }

    /**
     * Resetting MecanicoSelecionado keeps a later insert from reusing the previous mechanic; the
     * spinner returns to the placeholder.
     */
    fun clearScreen(){
        calendarioAberto = false
        edt_data.setText("")
        edt_hora_inicial.setText("")
        edt_horario_final.setText("")
        aut_mecanico.setText("")
        MecanicoSelecionado = Colaborador()
        spOpercaoManutencao.setSelection(0)
        findViewById<AutoCompleteTextView>(R.id.ed_obs).setText("")
    }

    /**
     * Super is not called; the result is built first and then the activity is finished directly.
     * The result is RESULT_OK even when nothing was added, and the caller gets the adapter's
     * current items under the same key and shape it sent.
     */
    override fun onBackPressed() {
        Utils.hideKeyboard(this)

        var viewModel = MecanicosViewModel()

        viewModel.lMecanicos = mAdapter.getItens()

        val it = Intent()
        it.putExtra(ManutencaoPneusActivity.LIST_MECANICOS, Gson().toJson(viewModel))
        setResult(Activity.RESULT_OK, it)
        finish()
        // Called after finish so the exit uses the custom animations.
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
    }

    /**
     * Managed dialogs are created once per id and reused, so each picker starts at the date or
     * time when it was first opened.
     */
    override fun onCreateDialog(id: Int): Dialog {
        calendarioAberto = true
        val c: Calendar = Calendar.getInstance()
        val ano = c.get(Calendar.YEAR)
        val mes = c.get(Calendar.MONTH)
        val dia = c.get(Calendar.DAY_OF_MONTH)
        val hora = c.get(Calendar.HOUR_OF_DAY)
        val minuto = c.get(Calendar.MINUTE)


        // Id 0 is the date picker and 1 the start time; any other id gives the end-time picker.
        return when (id) {
            0 -> DatePickerDialog(this, R.style.TimePickerTheme, mDateSetListener, ano, mes, dia)
            1 -> TimePickerDialog(this, R.style.TimePickerTheme, mTimeSetListenerEntrada, hora, minuto, false)
            else -> {
                return TimePickerDialog(this, R.style.TimePickerTheme, mTimeSetListenerEncerramento, hora, minuto, false)
            }
        }
    }

    /**
     * Click handler that opens the date picker (id 0).
     */
    fun chamaCalendario(view: View) {
        showDialog(0)
    }

    /**
     * Opens the start-time picker (id 1).
     */
    fun chamaRelogio1(view: View){
        showDialog(1)
    }

    /**
     * Opens the end-time picker (id 2).
     */
    fun chamaRelogio2(view: View){
        showDialog(2)
    }

}
