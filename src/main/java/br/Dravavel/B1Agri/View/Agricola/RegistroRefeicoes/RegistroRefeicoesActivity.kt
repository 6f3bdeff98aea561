/*
 * Provides a screen for recording meals served at farm canteens: the user picks a farm and date,
 * then adds one or more items (canteen, meal type, quantity) to a list before saving them all
 * together. Choosing a farm in spnFazenda reloads the canteen suggestions in autRefeitorio and
 * replaces lRefeitorios, which ValidarTela and onFocusChange use to check the typed canteen.
 * InserirItem validates the item fields and pushes an item into RefeicoesAdapter. onBtnSavePess
 * checks the header fields and asks for confirmation, then SaveData builds a RegistroRefeicao from
 * the farm, the date and the adapter's items. A repeating timer keeps the list, the empty-list
 * text and the save button visibility in step with the adapter's item count.
 */
package br.Dravavel.B1Agri.View.Agricola.RegistroRefeicoes

import android.app.DatePickerDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.Drawable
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

import br.Dravavel.B1Agri.Helpers.AdapterList.Agricola.RegistroRefeicoes.RefeicoesAdapter
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.RegistroRefeicao.RegistroRefeicao
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.RegistroRefeicao.RegistrosRefeicoesItens
import br.Dravavel.B1Agri.Model.Cadastros.Fazenda
import br.Dravavel.B1Agri.Model.Cadastros.Refeitorio
import br.Dravavel.B1Agri.R

import cn.pedant.SweetAlert.SweetAlertDialog

import es.dmoral.toasty.Toasty

import java.util.Calendar

import kotlin.concurrent.timer

class RegistroRefeicoesActivity : AppCompatActivity(), View.OnFocusChangeListener {

    var spnFazenda: Spinner? = null
    var edtData: EditText? = null

    var autRefeitorio: AutoCompleteTextView? = null
    var edtQuantidade: EditText? = null

    var spnTipoRefeicao: Spinner? = null

    var lFazendas: ArrayList<Fazenda> = arrayListOf()
    var lRefeitorios: ArrayList<Refeitorio> = arrayListOf()
    var lTipoRefeicao: ArrayList<String> = arrayListOf()

    /**
     * Holds the canteen the current item will use; it is set when a suggestion is clicked or when
     * ValidarTela finds a matching canteen, and reset to an empty Refeitorio when the typed text
     * matches none.
     */
    var refeitorioSelecionado = Refeitorio()

    /**
     * Passed to RefeicoesAdapter in onCreate; saving reads the items back through mAdapter.itens,
     * not through this field.
     */
    var lRefiecoes: ArrayList<RegistrosRefeicoesItens> = ArrayList()
    private var mAdapter: RefeicoesAdapter? = null
    private var mLayoutManager: RecyclerView.LayoutManager? = null
    /**
     * Created in onCreate and cancelled in onDestroy, so that its task stops touching views once
     * the activity is gone.
     */
    private var timerTela: java.util.Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registro_refeicoes)

        // Tapping the top bar closes the screen with a custom exit animation.
        findViewById<ConstraintLayout>(R.id.constraintLayoutTop).setOnClickListener {
            finish()
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
        }

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor = Color.parseColor("#346596")
        }

        spnFazenda = findViewById(R.id.spnFazenda)
        edtData = findViewById(R.id.ed_data)

        edtQuantidade = findViewById(R.id.edt_quantidade)
        autRefeitorio = findViewById(R.id.aut_refeitorio)

        spnTipoRefeicao = findViewById(R.id.spnTipoRefeicao)

        // Starts in the empty-list state: hint text visible and save button hidden until an item
        // exists.
        findViewById<TextView>(R.id.textViewListItens)?.visibility = View.VISIBLE
        findViewById<Button>(R.id.btn_SaveData)?.visibility = View.GONE

        // onCreate runs on the UI thread, so this block runs at once rather than being queued, and
        // lFazendas is loaded before the placeholder is added below.
        runOnUiThread {
            lFazendas = Fazenda(this).GetAll()

            // Each add goes in at index 0, pushing earlier entries down, so the final order is
            // hint, C, A, J; index 0 must stay the hint because isEnabled and ValidarTela treat
            // position 0 as "nothing chosen".
            lTipoRefeicao.add(0, "J - " + getString(R.string.TEXT_JANTAR))
            lTipoRefeicao.add(0, "A - " + getString(R.string.TEXT_ALMOCO))
            lTipoRefeicao.add(0, "C - " + getString(R.string.TEXT_CAFE_MANHA))
            lTipoRefeicao.add(0, getString(R.string.TEXT_TIPO_REFEICAO) + " *")
        }

        // The placeholder farm sits at index 0 so that spinner positions match lFazendas indexes;
        // onItemSelected and SaveData both read lFazendas[position].
        val semFazenda = Fazenda()
        semFazenda.Nome = getString(R.string.Fazenda) + " *"
        lFazendas.add(0, semFazenda)

        val adapter = object :
            ArrayAdapter<Fazenda>(this, R.layout.meu_novo_spinner, lFazendas) {
            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                val view = super.getDropDownView(position, convertView, parent)
                val tv: TextView = view as TextView
                if (position == 0) {
                    tv.setTextColor(Color.GRAY)
                } else {
                    tv.setTextColor(Color.BLACK)
                }
                return view
            }

            // Disables the placeholder row in the dropdown so the user cannot pick it back once a
            // real farm is chosen.
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }

        adapter.setDropDownViewResource(R.layout.meu_spinner_dropdown)

        // attaching data adapter to spinner
        spnFazenda!!.adapter = adapter

        // Spinner click listener
        spnFazenda!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Empties the canteen list and suggestions so no canteen from a previous farm can
                // pass validation.
                lRefeitorios = arrayListOf()
                val adapter = ArrayAdapter(parent!!.context, R.layout.meu_spinner_dropdown, lRefeitorios)
                autRefeitorio!!.setAdapter(adapter)
                autRefeitorio!!.setText("")
                autRefeitorio?.setThreshold(1)
                // The activity itself acts as focus listener, re-checking the typed canteen
                // against lRefeitorios when the field gains focus.
                autRefeitorio!!.onFocusChangeListener = this@RegistroRefeicoesActivity

                autRefeitorio!!.setOnItemClickListener { parent, _, position, _ ->
                    refeitorioSelecionado = parent?.adapter?.getItem(position) as Refeitorio
                }
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // position 0 is the hint item
                if (position == 0) {
                    return
                }

                // lRefeitorios is replaced, not cleared, so the adapter built below and the
                // validation checks both see the new farm's canteens.
                lRefeitorios = Refeitorio.GetAllByFazenda(parent!!.context,
                    lFazendas[position].Codigo
                )

                val adapter = ArrayAdapter(parent.context, R.layout.meu_spinner_dropdown, lRefeitorios)

                // Clears any canteen typed for the previous farm before the new suggestions are
                // attached.
                autRefeitorio!!.setText("")
                autRefeitorio!!.setAdapter(adapter)
                autRefeitorio?.setThreshold(1)
                autRefeitorio!!.onFocusChangeListener = this@RegistroRefeicoesActivity

                // Clicking a suggestion takes the Refeitorio object straight from the adapter, so
                // refeitorioSelecionado carries its codigo and descricao.
                autRefeitorio!!.setOnItemClickListener { parent, _, position, _ ->
                    refeitorioSelecionado = parent?.adapter?.getItem(position) as Refeitorio
                }
            }
        }

        val adapterTipoRefeicao = object :
            ArrayAdapter<String>(this, R.layout.meu_novo_spinner, lTipoRefeicao) {
            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                val view = super.getDropDownView(position, convertView, parent)
                val tv: TextView = view as TextView
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY)
                } else {
                    tv.setTextColor(Color.BLACK)
                }
                return view
            }

            // Same placeholder rule as the farm spinner: the hint row cannot be picked from the
            // dropdown.
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }
        }

        adapterTipoRefeicao.setDropDownViewResource(R.layout.meu_spinner_dropdown)

        // attaching data adapter to spinner
        spnTipoRefeicao!!.adapter = adapterTipoRefeicao

        mLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcvReficoes)?.layoutManager = mLayoutManager

        // inserindo adapter
        mAdapter = RefeicoesAdapter(this, lRefiecoes)

        findViewById<RecyclerView>(R.id.rcvReficoes)?.adapter = mAdapter

        // Polls the adapter every 250 ms and shows the list and save button only when it has
        // items. It covers changes that don't go through InserirItem or LimparCampos, such as
        // removals inside the adapter. The timer is cancelled in onDestroy.
        timerTela = timer("timer", false, 0, 250) {
            runOnUiThread {
                if (mAdapter!!.itemCount > 0) {
                    findViewById<TextView>(R.id.textViewListItens)?.visibility = View.GONE
                    findViewById<Button>(R.id.btn_SaveData)?.visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rcvReficoes)?.visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.textViewListItens)?.visibility = View.VISIBLE
                    findViewById<Button>(R.id.btn_SaveData)?.visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rcvReficoes)?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Cancels the polling timer before the activity is destroyed, so its runOnUiThread task stops
     * updating views.
     */
    override fun onDestroy() {
        timerTela?.cancel()
        timerTela = null
        super.onDestroy()
    }

    fun InserirItem(view: View){
        try {
            if (ValidarTela()) {
                var itens = RegistrosRefeicoesItens()

                // The meal code is the text before the first '-': "A - " plus the lunch label
                // gives "A " and, after trim, "A".
                val tipo = lTipoRefeicao[spnTipoRefeicao!!.selectedItemPosition].split('-')[0]
                itens.TipoRefeicao = tipo.trim()
                // refeitorioSelecionado has just been refreshed by ValidarTela, so it matches the
                // text in autRefeitorio.
                itens.CodigoRefeitorio = refeitorioSelecionado.codigo
                itens.DescricaoRefeitorio = refeitorioSelecionado.descricao
                itens.Quantidade = edtQuantidade!!.text.toString().toDouble()

                // Inserting at position 0 puts the newest item at the top of the list.
                mAdapter!!.insert(itens, 0)

                // Passing false clears only the item fields, keeping the farm, the date and the
                // items already added.
                LimparCampos(false)

                findViewById<TextView>(R.id.textViewListItens)?.visibility = View.GONE
                findViewById<Button>(R.id.btn_SaveData)?.visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rcvReficoes)?.visibility = View.VISIBLE

            }
        } catch (e: Exception){
            Toasty.error(this, "Verifique os valores nos campos e tente novamente").show()
        }
    }

    /**
     * With cleanAll false, only the item fields are reset; with true, the farm, the date, the item
     * list and the canteen suggestions are reset as well, as after a save.
     */
    fun LimparCampos(cleanAll: Boolean){
        edtQuantidade!!.setText("")

        spnTipoRefeicao!!.setSelection(0)
        autRefeitorio!!.setText("")

        if (! cleanAll) {
            return
        }

        spnFazenda!!.setSelection(0)

        edtData!!.setText("")

        findViewById<TextView>(R.id.textViewListItens)?.visibility = View.VISIBLE
        findViewById<Button>(R.id.btn_SaveData)?.visibility = View.GONE
        findViewById<RecyclerView>(R.id.rcvReficoes)?.visibility = View.GONE

        // Empties the adapter's items so the timer will keep the list hidden and the save button
        // gone.
        mAdapter!!.deleteRefeicoes()

        lRefeitorios = arrayListOf()
        val adapter = ArrayAdapter(this, R.layout.meu_spinner_dropdown, lRefeitorios)
        autRefeitorio!!.setAdapter(adapter)
        autRefeitorio!!.setText("")
        autRefeitorio?.setThreshold(1)
        autRefeitorio!!.onFocusChangeListener = this@RegistroRefeicoesActivity

        autRefeitorio!!.setOnItemClickListener { parent, _, position, _ ->
            refeitorioSelecionado = parent?.adapter?.getItem(position) as Refeitorio
        }
    }

    /**
     * Runs all three checks even after one fails, so every missing field shows its own warning;
     * returns true only when none failed.
     */
    fun ValidarTela(): Boolean {
        var validado = true

        // setError with a Drawable needs the icon's bounds set, which is why they are set to its
        // intrinsic size here.
        val icon = resources.getDrawable(R.drawable.icon_erro) as Drawable
        icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)

        // Text that matches no canteen of the current farm by toString is erased, so the
        // empty-field check below also fails and a warning shows.
        if (autRefeitorio!!.getText().toString() != "")
            if (!(lRefeitorios.any { it -> it.toString() == autRefeitorio!!.getText().toString() })) {
                autRefeitorio!!.setText("")
                refeitorioSelecionado = Refeitorio()
                if (Build.VERSION.SDK_INT >= 21) {
                    autRefeitorio!!.setError(getString(R.string.CAMPO_INVALIDO),icon)
                }
                else {
                    autRefeitorio!!.setError(getString(R.string.CAMPO_INVALIDO))
                }
            } else {
                // Picks the canteen whose toString equals the typed text, so an item is valid even
                // if the user typed the name instead of clicking a suggestion.
                refeitorioSelecionado = lRefeitorios.first { it -> it.toString() == autRefeitorio!!.getText().toString() }
            }

        if (autRefeitorio!!.text.toString() == "") {
            Toasty.warning(this, "Necessário informar um refeitório").show()
            validado = false
        }

        if (spnTipoRefeicao!!.selectedItemPosition == 0) {
            Toasty.warning(this, "Selecione um tipo de refieção").show()
            validado = false
        }

        if (edtQuantidade!!.text.toString() == "") {
            Toasty.warning(this, getString(R.string.AGRI_ABAS_CADASTRO_MENSAGEM_Litros)).show()
            validado = false
        }

        return validado
    }

    /**
     * erros starts true and stays true only when farm, date and at least one item are present;
     * only then is the confirmation dialog shown.
     */
    fun onBtnSavePess(view: View) {
        var erros = true

        if (spnFazenda!!.selectedItemPosition == 0) {
            Toasty.warning(this, getString(R.string.AGRI_FITO_CADASTRO_Fazenda)).show()
            erros = false
        }

        if (edtData!!.text.toString() == "") {
            Toasty.warning(this, getString(R.string.AGRI_ABAS_CADASTRO_MENSAGEM_Data)).show()
            erros = false
        }

        if (mAdapter!!.itemCount == 0){
            Toasty.warning(this, getString(R.string.AO_MENOS_UM_ITEM)).show()
            erros = false
        }

        if (erros) {
            SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.MENSAGEM_FINALIZACAO_APONTAMENTO))
                .setConfirmButton(
                    getString(R.string.AGRI_ABAS_CADASTRO_gravar),
                    SweetAlertDialog.OnSweetClickListener { sDialog ->
                        SaveData()
                        // SaveData runs first and shows its own result dialog; this one is then
                        // dismissed.
                        sDialog.dismiss()
                    })
                .setCancelButton(
                    getString(R.string.PECU_CADASTRO_RegistroDeMorte_Cancelar),
                    SweetAlertDialog.OnSweetClickListener { sDialog ->
                        sDialog.dismiss()
                    }).show()
        }
    }

    /**
     * Builds one RegistroRefeicao holding the farm code, date string and every item in the
     * adapter; Salvar returning more than zero counts as success, and anything else shows a
     * warning.
     */
    fun SaveData() {
        try {

            val apontamento = RegistroRefeicao()
            // Position 0 is rejected by onBtnSavePess, so this always reads a real farm from
            // lFazendas.
            apontamento.CodeFazenda = lFazendas[spnFazenda!!.selectedItemPosition].Codigo
            apontamento.Data = edtData!!.text.toString()
            apontamento.lRefeicoes = mAdapter!!.itens

            if (apontamento.Salvar(this) > 0) {
                // Clears the whole screen only after a successful save, so a failed save keeps the
                // user's entries for another try.
                LimparCampos(true)

                SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(getString(R.string.AGRI_TRF_MENSAGEM_SalvoSucesso))
                    .setConfirmButton("OK",
                        SweetAlertDialog.OnSweetClickListener { sDialog ->
                            sDialog.dismiss()
                        }).show()

            } else {
                SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.AGRI_FITO_MENSAGEM_ErroaoInserirDadosdoApontamento))
                    .setConfirmButton("OK",
                        SweetAlertDialog.OnSweetClickListener { sDialog ->
                            sDialog.dismiss()
                        }).show()
            }
        } catch (e: Exception) {
            // Any exception during save is shown with its message appended to the error title.
            SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(getString(R.string.AGRI_FITO_MENSAGEM_ErroaoInserirDadosdoApontamento) + " \nError: " + e.message)
                .setConfirmButton("OK",
                    SweetAlertDialog.OnSweetClickListener { sDialog ->
                        sDialog.dismiss()
                    }).show()
        }
    }

    // obter data do calendário
    private val mDateSetListener =
        DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            var dayOfMonthValue = dayOfMonth.toString()
            // Pads to two digits: day 5 becomes "05", and month index 2 becomes "3" after adding
            // 1, then "03", so the text follows the dd/MM/yyyy pattern.
            if (dayOfMonthValue.length == 1)
                dayOfMonthValue = "0$dayOfMonthValue"
            var monthOfYearValue = (monthOfYear + 1).toString()
            if (monthOfYearValue.length == 1)
                monthOfYearValue = "0$monthOfYearValue"

            edtData?.setText(
                java.lang.StringBuilder()
                    // Month is 0 based, add 1
                    .append(dayOfMonthValue).append("/").append(monthOfYearValue).append("/")
                    .append(year)
            )
        }

    /**
     * Called through the activity's managed dialog API from chamaCalendario; the id is not
     * checked, so every request gets the same date picker, opened on the current date.
     */
    override fun onCreateDialog(id: Int): Dialog {
        // código para inserir um calendário na view
        val cal = Calendar.getInstance()
        val thisYear = cal.get(Calendar.YEAR)
        val thisMonth = cal.get(Calendar.MONTH)
        val today = cal.get(Calendar.DAY_OF_MONTH)

        val hora = cal.get(Calendar.HOUR_OF_DAY)
        val minuto = cal.get(Calendar.MINUTE)

        return DatePickerDialog(
            this, R.style.TimePickerTheme, mDateSetListener, thisYear, thisMonth, today
        )
    }

    /**
     * Bound to the date field or button in the layout; showDialog caches the dialog per id, so
     * onCreateDialog builds it only the first time.
     */
    fun chamaCalendario(view: View) {
        showDialog(0)
    }

    /**
     * Only acts when the canteen field gains focus: text that matches no canteen of the current
     * farm is erased, the selection is reset and an error icon is shown.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus == true) {
            val icon = resources.getDrawable(R.drawable.icon_erro) as Drawable
            icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)

            if (autRefeitorio!!.getText().toString() != "")
                if (!(lRefeitorios.any { it -> it.toString() == autRefeitorio!!.getText().toString() })) {
                    autRefeitorio!!.setText("")
                    refeitorioSelecionado = Refeitorio()
                    if (Build.VERSION.SDK_INT >= 21) {
                        autRefeitorio!!.setError(getString(R.string.CAMPO_INVALIDO),icon)
                    }
                    else {
                        autRefeitorio!!.setError(getString(R.string.CAMPO_INVALIDO))
                    }
                }
        }

    }

}
