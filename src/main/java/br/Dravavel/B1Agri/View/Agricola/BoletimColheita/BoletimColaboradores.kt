/*
 * Lets the user edit the collaborator list of a harvest bulletin. It receives the current list as
 * a ColaboradorModel JSON extra, shows its rows in a RecyclerView, and returns the edited rows as
 * JSON with RESULT_OK when leaving. Two autocomplete fields hold the picked collaborator and
 * equipment in fields that only dropdown clicks set and that focus-loss checks reset. Two time
 * pickers fill the start and end times. Adicionar runs ValidaCampos, rejects a collaborator
 * already in the adapter, inserts a BoletimColaborador and then clears the form through
 * LimpaCampos.
 */
package br.Dravavel.B1Agri.View.Agricola.BoletimColheita

import android.app.Activity
import android.app.TimePickerDialog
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
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TimePicker
import android.widget.Toast

import br.Dravavel.B1Agri.Helpers.AdapterList.Agricola.BoletimColheita.BoletimColaboradorAdapter
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.BoletimColheitas.BoletimColaborador
import br.Dravavel.B1Agri.Model.Cadastros.Colaborador
import br.Dravavel.B1Agri.Model.Cadastros.Equipamento
import br.Dravavel.B1Agri.R
import br.Dravavel.B1Agri.View.Agricola.BoletimColheita.Auxiliar.ColaboradorModel

import com.google.gson.Gson

import es.dmoral.toasty.Toasty

import java.util.Calendar

class BoletimColaboradores : AppCompatActivity() {

    var spColaborador : AutoCompleteTextView? = null
    var spEquipamento : AutoCompleteTextView? = null

    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: BoletimColaboradorAdapter ? = null
    private var mLayoutManager: RecyclerView.LayoutManager? = null

    var txtHoraInicial : TextInputLayout? = null
    var txtHoraFinal : TextInputLayout? = null

    /**
     * Set only by a dropdown click, so typing a name without choosing it never counts as a
     * selection; the focus listener below clears such unmatched text.
     */
    private var colaboradorSelected: Colaborador? = null
    private var equipamentoSelected: Equipamento? = null

    var mColaboradores : ArrayList<Colaborador> = ArrayList()
    var mEquipamentos : ArrayList<Equipamento> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.boletim_colaboradores)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)

        // JSON of a ColaboradorModel. If the extra is missing, Gson returns null, and the property
        // access below throws into the catch blocks, which fall back to empty lists.
        val list: String? = intent.getStringExtra(BoletimColheitaActivity.LIST_COLAB)

        spColaborador = findViewById(R.id.spColaborador)
        spEquipamento = findViewById(R.id.spEquipamento)
        txtHoraInicial = findViewById(R.id.txtHoraInicial)
        txtHoraFinal = findViewById(R.id.txtHoraFinal)


        val window = window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // statusBarColor exists only from API 21, so older devices keep the default bar colour.
        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor = Color.parseColor("#346596")
        }

        // Sorted by Nome so the dropdown suggestions appear in alphabetical order.
        mColaboradores = ArrayList(Colaborador(this).GetAll().sortedBy { it.Nome }.filterNotNull())

        //Seta no edittext Colaborador
        val adapter = ArrayAdapter(this, R.layout.meu_spinner_dropdown, mColaboradores)
        spColaborador!!.setAdapter(adapter)
        // A threshold of 1 starts showing suggestions after the first typed character.
        spColaborador!!.threshold = 1


        spColaborador!!.requestFocus()

        spColaborador!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // getItem returns the item at the clicked position of the filtered list, so this
                // is the chosen Colaborador itself and not an index into mColaboradores.
                colaboradorSelected = parent?.adapter?.getItem(position) as Colaborador
            }
        }

        spColaborador!!.onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // When the field loses focus, text is kept only if it still matches the selected
                // collaborator's name and code. For example, picking "Ana" and then editing the
                // text to "Anna" clears both the text and the selection.
                if (!hasFocus) {
                    if (colaboradorSelected == null) {
                        spColaborador!!.setText("")
                    } else if(!mColaboradores.any { it.Nome == spColaborador!!.text.toString() && it.Codigo == colaboradorSelected!!.Codigo }) {
                        spColaborador!!.setText("")
                        colaboradorSelected = null
                    }
                }
            }
        }

        // Carrega lista de equipamentos
        try {
            // Parses the same extra as the list of equipment this bulletin permits, identified by
            // CodeEquipamento.
            val equipamentosPerColaborador = Gson().fromJson(list,ColaboradorModel::class.java).EquipamentosPermitidos


            // Keeps only harvest equipment whose Codigo appears in the permitted list. A code
            // listed twice in the permitted list adds that equipment twice.
            for (equipPerm in Equipamento(this).GetAllColheita()){
                for (equipH in equipamentosPerColaborador){
                        if (equipH.CodeEquipamento == equipPerm.Codigo){
                            mEquipamentos.add(equipPerm)
                        }
                }
            }

        }catch (e:Exception){
            // After a failure, mEquipamentos holds only what was added before the exception, often
            // nothing, so the equipment dropdown may offer no suggestions.
            Log.e("", e.message)
        }

        //Seta no edittext Equipamento
        val adapterEquip = ArrayAdapter(this, R.layout.meu_spinner_dropdown, mEquipamentos)
        spEquipamento!!.setAdapter(adapterEquip)
        spEquipamento!!.threshold = 1

        spEquipamento!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                equipamentoSelected = parent?.adapter?.getItem(position) as Equipamento
            }
        }

        spEquipamento!!.onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus) {
                    // Follows the same rule as the collaborator field: text that was typed but
                    // never picked from the dropdown is cleared on focus loss.
                    if (equipamentoSelected == null) {
                        spEquipamento!!.setText("")
                    } else if(!mEquipamentos.any { it.Codigo == spEquipamento!!.text.toString() && it.Codigo == equipamentoSelected!!.Codigo }) {
                        spEquipamento!!.setText("")
                        equipamentoSelected = null
                    }
                }
            }
        }

        //Seta RecycleView
        mRecyclerView = findViewById<View>(R.id.rcv_colaboradores) as RecyclerView
        mLayoutManager = LinearLayoutManager(this)
        mRecyclerView?.layoutManager = mLayoutManager

        try {
            // Parses the extra a second time, here for the rows already in the bulletin, which
            // become the adapter's starting items.
            val colaboradores = Gson().fromJson<ColaboradorModel>(list,ColaboradorModel::class.java).Colaboradores
            mAdapter = BoletimColaboradorAdapter(this, colaboradores)
        }
        catch (e:Exception){
            // On a parsing failure the list starts empty, so the screen still works and Voltar
            // returns an empty list.
            val colaboradores = ArrayList<BoletimColaborador>()
            mAdapter = BoletimColaboradorAdapter(this, colaboradores)
            Log.e("", e.message)
        }

        mRecyclerView?.adapter = mAdapter
    }

    /**
     * Clears the inputs, the equipment selection and hides the keyboard but leaves
     * colaboradorSelected set, so a following Adicionar can reuse the previous pick.
     */
    fun LimpaCampos(){
        spColaborador!!.setText("")
        spEquipamento!!.setText("")
        equipamentoSelected = null
        txtHoraFinal!!.editText!!.setText("")
        txtHoraInicial!!.editText!!.setText("")
        txtHoraFinal!!.clearFocus()
        txtHoraInicial!!.clearFocus()

        val view1 = this.currentFocus
        if (view1 != null) {
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(view1.windowToken, 0)
        }
    }

    /**
     * Runs every check before returning, so both time fields show their errors at once. An empty
     * field sets an error and a filled one clears a previous error. The start and end times are
     * not compared with each other.
     */
    fun ValidaCampos() : Boolean {
        //Valida Hora inicial
        var isValid = true
        if (txtHoraInicial!!.editText!!.text.toString() == "") {
            txtHoraInicial!!.error = getString(R.string.AGRICOLA_REQUISICAO_ESSE_CAMPO_NAO_PODE_FICAR_VAZIO)
            isValid = false
        } else txtHoraInicial!!.error = null

        //Valida Hora final
        if (txtHoraFinal!!.editText!!.text.toString() == "") {
            txtHoraFinal!!.error = getString(R.string.AGRICOLA_REQUISICAO_ESSE_CAMPO_NAO_PODE_FICAR_VAZIO)
            isValid = false
        } else txtHoraFinal!!.error = null

        if (colaboradorSelected == null){
            Toasty.warning(this, getString(R.string.UM_COLABORADOR_DEVE_SER_SELECIONADO), Toast.LENGTH_SHORT).show()
            isValid = false
        }

        return isValid
    }

    fun Adicionar(view: View){
        if (!ValidaCampos()) return

        // Duplicates are matched by collaborator code against the adapter's current rows, so each
        // collaborator can be added only once.
        val colabExist = mAdapter!!.getItens().filter { it.CodeColaborador == colaboradorSelected?.Codigo }

        if (colabExist.isNotEmpty()) {
            Toasty.warning(this, getString(R.string.TEXT_ESSE_COLABORADOR_JA_FOI_ADD),Toast.LENGTH_SHORT).show()
        }else{
            // Equipment is optional, and without a pick the row stores an empty equipment code.
            val equip = if (equipamentoSelected != null) equipamentoSelected?.Codigo else ""
            val itemColab = BoletimColaborador(colaboradorSelected!!.Codigo, txtHoraInicial!!.editText!!.text.toString(), txtHoraFinal!!.editText!!.text.toString(), equip!!, colaboradorSelected!!.Nome)

            // The form is cleared only after a successful insert. A rejected duplicate keeps the
            // fields filled so the user can correct them.
            mAdapter!!.insert(itemColab)

            LimpaCampos()
        }
    }

    fun Voltar(view: View){
        val colab = ColaboradorModel()
        // Returns whatever rows the adapter holds now, including rows passed in and rows added on
        // this screen.
        colab.Colaboradores = mAdapter!!.getItens()

        val returnIntent = Intent()
        returnIntent.putExtra(BoletimColheitaActivity.LIST_COLAB, Gson().toJson(colab))
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    override fun onBackPressed() {

        // Back goes through Voltar with a throwaway View, so pressing back also saves and returns
        // RESULT_OK instead of discarding the edits.
        Voltar(View(this))
    }

    fun HoraInicial(view: View){

        // The picker opens at the current time in 24-hour mode, because the last constructor
        // argument is true.
        val calendar : Calendar = Calendar.getInstance()
        val hora : Int = calendar.get(Calendar.HOUR_OF_DAY)
        val minuto : Int = calendar.get(Calendar.MINUTE)

        // Zero-pads both parts to two digits; for example, hour 7 and minute 5 become "07:05", the
        // text that ValidaCampos later checks for emptiness.
        val timePicker = TimePickerDialog(this, R.style.TimePickerTheme , TimePickerDialog.OnTimeSetListener(function = {
                view: TimePicker?, hourOfDay: Int, minute: Int ->
            var horaAtual = when(hourOfDay < 10){
                true -> "0$hourOfDay"
                else -> "$hourOfDay"
            }

            var minutoAtual = when(minute < 10){
                true -> "0$minute"
                else -> "$minute"
            }

            this?.txtHoraInicial!!.editText!!.setText("${horaAtual}:${minutoAtual}")
        }), hora, minuto, true)

        timePicker.setTitle(this.getString(R.string.AGRI_AOPA_CADASTRO_HoraInicial))
        timePicker.show()
    }

    /**
     * Works the same way as HoraInicial but writes the chosen time into txtHoraFinal and uses the
     * end-time title.
     */
    fun HoraFinal(view: View){

        val calendar : Calendar = Calendar.getInstance()
        val hora : Int = calendar.get(Calendar.HOUR_OF_DAY)
        val minuto : Int = calendar.get(Calendar.MINUTE)

        val timePicker = TimePickerDialog(this, R.style.TimePickerTheme , TimePickerDialog.OnTimeSetListener(function = {
                view: TimePicker?, hourOfDay: Int, minute: Int ->
            var horaAtual = when(hourOfDay < 10){
                true -> "0$hourOfDay"
                else -> "$hourOfDay"
            }

            var minutoAtual = when(minute < 10){
                true -> "0$minute"
                else -> "$minute"
            }

            this?.txtHoraFinal!!.editText!!.setText("${horaAtual}:${minutoAtual}")
        }), hora, minuto, true)

        timePicker.setTitle(this.getString(R.string.AGRI_AOPA_CADASTRO_HoraFinal))
        timePicker.show()
    }
}
