/*
 * Runs a harvest-record entry form: text fields for number, dates, times, harvested area, estimate
 * and notes, plus six spinners for farm, sector, plot, production period, variety and harvest
 * type. The equipment and collaborator lists are edited in two child activities; each receives the
 * current list as Gson JSON under LIST_EQUIPAMENTOS or LIST_COLAB, and onActivityResult swaps in
 * the returned list and updates its count label. Salvar runs ValidaCampos, then asks for
 * confirmation; on confirm InsertData builds a BoletimColheita, calls its Salvar, and resets the
 * form through LimparCampos when that returns a positive value. The spinner-backed lists are read
 * by the selected position, so each list must stay in the same order as its spinner.
 */
package br.Dravavel.B1Agri.View.Agricola.BoletimColheita

import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.CardView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.TimePicker

import br.Dravavel.B1Agri.Helpers.Utils.CompomentFill.DatePickerFill
import br.Dravavel.B1Agri.Helpers.Utils.Logger
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.BoletimColheitas.BoletimColaborador
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.BoletimColheitas.BoletimColheita
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.BoletimColheitas.BoletimEquipamento
import br.Dravavel.B1Agri.Model.Cadastros.Fazenda
import br.Dravavel.B1Agri.Model.Cadastros.PeriodoProducao
import br.Dravavel.B1Agri.Model.Cadastros.Setor
import br.Dravavel.B1Agri.Model.Cadastros.Talhao
import br.Dravavel.B1Agri.Model.Cadastros.TipoColheita
import br.Dravavel.B1Agri.Model.Cadastros.Variedade
import br.Dravavel.B1Agri.R
import br.Dravavel.B1Agri.View.Agricola.BoletimColheita.Auxiliar.ColaboradorModel
import br.Dravavel.B1Agri.View.Agricola.BoletimColheita.Auxiliar.EquipamentosModel

import cn.pedant.SweetAlert.SweetAlertDialog

import com.google.gson.Gson

import es.dmoral.toasty.Toasty

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Holds all form state in fields bound or filled in onCreate; every later method dereferences them
 * with !!, so none may run before onCreate has bound the views.
 */
class BoletimColheitaActivity : AppCompatActivity() {


    /**
     * Request codes that onActivityResult uses to tell which child activity returned.
     */
    val ACTIVITY_EQUIPAMENTO = 1
    val ACTIVITY_COLABORADORES = 2

    /**
     * View references assigned in onCreate; nullable only because they are bound after
     * construction.
     */
    var txtlNumero: TextInputLayout? = null
    var spFazenda: Spinner? = null
    var spSetor: Spinner? = null
    var spTalhao: Spinner? = null
    var spPeriodoProducao: Spinner? = null
    var spVariedade: Spinner? = null

    var txtDataInicial: TextInputLayout? = null
    var txtDataFinal: TextInputLayout? = null
    var txtHoraInicial: TextInputLayout? = null
    var txtHoraFinal: TextInputLayout? = null
    var txtlAreaColhida: TextInputLayout? = null
    var txtEstimativaUnHa: TextInputLayout? = null
    var txtCountColaboradores: TextView? = null
    var txtCountEquipamentos: TextView? = null
    var txtlObservacoes: TextInputLayout? = null
    var crdEquipamentos: CardView? = null
    var crdColaboradores: CardView? = null
    var spnTipoColheita: Spinner? = null

    var dtInicial: DatePickerFill? = null
    var dtFinal: DatePickerFill? = null

    /**
     * Read by index in ValidaCampos and InsertData using the matching spinner's
     * selectedItemPosition, while validation treats position 0 as no choice.
     */
    var mFazendas: ArrayList<Fazenda>? = null
    var mSetor: ArrayList<Setor>? = null
    var mTalhao: ArrayList<Talhao>? = null
    var mPeriodoProducao: ArrayList<PeriodoProducao>? = null

    /**
     * Sent to the child activities as JSON, replaced whole when they return, assigned to the saved
     * record, and emptied by LimparCampos.
     */
    var mColaboradores: ArrayList<BoletimColaborador> = arrayListOf()
    var mEquipamentos: ArrayList<BoletimEquipamento> = arrayListOf()

    var mVariedade: ArrayList<Variedade>? = arrayListOf()

    /**
     * After onCreate, index 0 is a placeholder with only Descricao set, so real harvest types
     * start at index 1; the selected entry's Tipo drives the equipment rule and is saved as
     * CodeTipoColheita.
     */
    var lTipoColheita: ArrayList<TipoColheita> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_boletim_colheita)

        // Keeps the soft keyboard hidden when the form opens, even though a text field may take
        // focus first.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)


        txtlNumero = findViewById(R.id.txtlNumero)
        spFazenda = findViewById(R.id.spFazenda2)
        // Some layout ids differ from the field names (spSetor reads spOperacao2, spVariedade
        // reads spSetor2); the field, not the id, decides which list a spinner is checked and
        // saved against.
        spSetor = findViewById(R.id.spOperacao2)
        spTalhao = findViewById(R.id.spTalhao2)
        spPeriodoProducao = findViewById(R.id.spPeriodoProducao2)
        spVariedade = findViewById(R.id.spSetor2)

        txtDataInicial = findViewById(R.id.txtDataSaida)
        txtDataFinal = findViewById(R.id.txtDataSaida2)
        txtHoraInicial = findViewById(R.id.txtHoraInicial)
        txtHoraFinal = findViewById(R.id.txtHoraFinal)
        txtlAreaColhida = findViewById(R.id.txtlAreaColhida)
        txtEstimativaUnHa = findViewById(R.id.txtEstimativaUnHa)
        txtCountColaboradores = findViewById(R.id.txtCountColaboradores)
        txtCountEquipamentos = findViewById(R.id.txtCountEquipamentos)
        txtlObservacoes = findViewById(R.id.txtlObservacoes)

        crdEquipamentos = findViewById(R.id.crdAplicações)
        crdColaboradores = findViewById(R.id.crdColaboradores)
        spnTipoColheita = findViewById(R.id.spnTipoColheita)


        val window = this.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // statusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            window.statusBarColor = Color.parseColor("#346596")

        val tContext = this

        lTipoColheita = TipoColheita.GetAll(tContext)

        // Inserted at position 0 so the spinner opens on a prompt; the " *" suffix marks the
        // choice as required.
        lTipoColheita.add(0, TipoColheita().apply {
            Descricao = getString(R.string.TEXT_TIPO_COLHEITA) + " *"
        })

        var adapter = object :ArrayAdapter<TipoColheita> (
                tContext,
                R.layout.meu_novo_spinner,
                lTipoColheita){

            // Position 0 stays the initial selection but cannot be picked again from the dropdown,
            // so ValidaCampos rejects position 0 as not chosen.
            override fun isEnabled(position: Int): Boolean {
                return position != 0 // Prevents the first item from being selected.
            }

            // Shows the placeholder in gray and real entries in black so the prompt reads as a
            // hint in the open list.
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getDropDownView(position, convertView, parent)
                val tv = view as TextView
                if (position == 0) {
                    tv.setTextColor(Color.GRAY)
                } else {
                    tv.setTextColor(Color.BLACK)
                }
                return view
            }
        }
        adapter.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        spnTipoColheita!!.adapter = adapter




        val ConstraintLoyout_back: ConstraintLayout = findViewById(R.id.constraintLayout)
        val image: Button = findViewById(R.id.btn_agri_backMenu)

        // Both the header area and the back button close the screen with the same transition as
        // onBackPressed.
        ConstraintLoyout_back.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
        }

        image.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
        }

        val imageView: ImageView = findViewById(R.id.img_agri_menu)
        imageView.setImageResource(R.drawable.img_agri_menu)

        // Wraps the current equipment list in an EquipamentosModel and opens the equipment screen
        // for a result under ACTIVITY_EQUIPAMENTO.
        crdEquipamentos!!.setOnClickListener {
            val intent = Intent(this, BoletimEquipamentos::class.java)
            val model = EquipamentosModel()
            model.Equipamentos = mEquipamentos
            intent.putExtra(LIST_EQUIPAMENTOS, Gson().toJson(model))
            startActivityForResult(intent, ACTIVITY_EQUIPAMENTO)
        }

        // The collaborator screen gets both its own list and the current equipment list as
        // EquipamentosPermitidos; ValidaCampos later checks again that every collaborator's
        // equipment is still in mEquipamentos, since the equipment list can change after
        // collaborators are set.
        crdColaboradores!!.setOnClickListener {
            val intent = Intent(this, BoletimColaboradores::class.java)
            val model = ColaboradorModel()
            model.Colaboradores = mColaboradores
            model.EquipamentosPermitidos = mEquipamentos

            intent.putExtra(LIST_COLAB, Gson().toJson(model))
            startActivityForResult(intent, ACTIVITY_COLABORADORES)
        }

        // Each DatePickerFill is tied to one date field; chamaCalendarioInicial and
        // chamaCalendarioFinal show them.
        dtInicial = DatePickerFill(this, txtDataInicial)
        dtFinal = DatePickerFill(this, txtDataFinal)

        // Started last, after the views and the harvest-type list are set up, and runs off the UI
        // thread.
        Thread(CarregaDadosRunnable(this)).start()
    }


    /**
     * resultCode is not checked; the result is read whenever data carries the key. If data is null
     * or the JSON cannot be read, the exception is logged and the list keeps its previous
     * contents.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if(requestCode == ACTIVITY_EQUIPAMENTO) {
            try {
                val listObject = Gson().fromJson(data!!.getStringExtra(LIST_EQUIPAMENTOS), EquipamentosModel::class.java)
                // The returned list replaces the old one rather than being merged, so items
                // removed in the child screen are gone here too.
                this.mEquipamentos = listObject.Equipamentos as ArrayList<BoletimEquipamento>

                this.txtCountEquipamentos!!.text = this.mEquipamentos.size.toString()
            }
            catch (ex: java.lang.Exception){
                Logger.Write(ex.message)
            }
        }
        else if(requestCode == ACTIVITY_COLABORADORES){
            try {
                val listObject = Gson().fromJson(data!!.getStringExtra(LIST_COLAB), ColaboradorModel::class.java)
                this.mColaboradores = listObject.Colaboradores as ArrayList<BoletimColaborador>

                this.txtCountColaboradores!!.text = this.mColaboradores.size.toString()
            }
            catch (ex: java.lang.Exception){
                Logger.Write(ex.message)
            }
        }
        // Focus is cleared on all text fields after any return, so no field holds focus when the
        // form is shown again.
        this.txtlNumero!!.clearFocus()
        this.txtlAreaColhida!!.clearFocus()
        this.txtEstimativaUnHa!!.clearFocus()
        this.txtDataInicial!!.clearFocus()
        this.txtDataFinal!!.clearFocus()
        this.txtHoraInicial!!.clearFocus()
        this.txtHoraFinal!!.clearFocus()
    }

    /**
     * Runs every check without stopping at the first failure, so all inline errors and toasts show
     * at once; returns true only when no check set isValid to false. Text fields get an inline
     * error, and spinners and lists get a toast.
     */
    fun ValidaCampos(): Boolean{
        var isValid  = true

        // A field counts as filled when its text is non-empty; whitespace alone passes this check.
        if (this.txtlNumero!!.editText!!.text.toString() == "") {
            this.txtlNumero!!.error = getString(R.string.PECU_SIMUCOMPVEND_SIMFRESULTADO_CampoNecessario)
            isValid = false;
        } else
            this.txtlNumero!!.error = null;

        if(this.txtDataInicial!!.editText!!.text.toString() == "") {
            this.txtDataInicial!!.error = getString(R.string.PECU_SIMUCOMPVEND_SIMFRESULTADO_CampoNecessario)
            isValid = false;
        }else{
            this.txtDataInicial!!.error = null
        }

        if(this.txtDataFinal!!.editText!!.text.toString() == "") {
            this.txtDataFinal!!.error = getString(R.string.PECU_SIMUCOMPVEND_SIMFRESULTADO_CampoNecessario)
            isValid = false;
        }
        else
            this.txtDataFinal!!.error = null

        if(this.txtHoraInicial!!.editText!!.text.toString() == "") {
            this.txtHoraInicial!!.error = getString(R.string.PECU_SIMUCOMPVEND_SIMFRESULTADO_CampoNecessario)
            isValid = false;
        }
        else
            this.txtHoraInicial!!.error = null

        if(this.txtHoraFinal!!.editText!!.text.toString() == "") {
            this.txtHoraFinal!!.error = getString(R.string.PECU_SIMUCOMPVEND_SIMFRESULTADO_CampoNecessario)
            isValid = false;
        }
        else
            this.txtHoraFinal!!.error = null

        if (this.txtlAreaColhida!!.editText!!.text.toString() == "") {
            this.txtlAreaColhida!!.error = getString(R.string.PECU_SIMUCOMPVEND_SIMFRESULTADO_CampoNecessario)
            isValid = false;
        }
        else
            this.txtlAreaColhida!!.error = null

        if (this.txtEstimativaUnHa!!.editText!!.text.toString() == "") {
            this.txtEstimativaUnHa!!.error = getString(R.string.PECU_SIMUCOMPVEND_SIMFRESULTADO_CampoNecessario)
            isValid = false;
        }
        else
            this.txtEstimativaUnHa!!.error = null

        // Position 0 of each spinner is treated as nothing chosen.
        if(spFazenda!!.selectedItemPosition == 0){
            Toasty.warning(this, getString(R.string.AGRI_TAREFEIROS_FAZENDA_OBRGIATORIO), Toasty.LENGTH_LONG).show()
            isValid = false
        }

        if(spSetor!!.selectedItemPosition == 0){
            Toasty.warning(this, getString(R.string.AGRI_TAREFEIROS_SETOR_oBRIGATORIO), Toasty.LENGTH_LONG).show()
            isValid = false
        }

        if(spTalhao!!.selectedItemPosition == 0){
            Toasty.warning(this, getString(R.string.AGRI_TAREFEIROS_TALHAO_OBRIGATORIO), Toasty.LENGTH_LONG).show()
            isValid = false
        }

        if(spPeriodoProducao!!.selectedItemPosition == 0){
            Toasty.warning(this, getString(R.string.AGRI_TAREFEIROS_PERIODO_PRODUCAO_NECESSARIO), Toasty.LENGTH_LONG).show()
            isValid = false
        }

        if(spVariedade!!.selectedItemPosition == 0){
            Toasty.warning(this, getString(R.string.VARIEDADE_E_OBRIGATORIO), Toasty.LENGTH_LONG).show()
            isValid = false
        }


        if(spnTipoColheita!!.selectedItemPosition == 0){
            Toasty.warning(this, getString(R.string.TIPO_COLHEITA_NAO_SELECIONADA), Toasty.LENGTH_SHORT).show()
            isValid = false
        }

        // Equipment is required only when the selected harvest type's Tipo is "A"; any other Tipo
        // with no equipment passes this check.
        if(mEquipamentos.size == 0){
            if (lTipoColheita[this.spnTipoColheita!!.selectedItemPosition].Tipo == "A") {
                Toasty.warning(this, getString(R.string.INSIRA_AO_MENOS_UM_EQUIPAMENTO), Toasty.LENGTH_LONG).show()
                isValid = false
            }
        }
        if(this.mColaboradores.size == 0){
            Toasty.warning(this, getString(R.string.TEXT_INSIRA_AO_MENOS_UM_COLABORADOR), Toasty.LENGTH_LONG).show()
            isValid = false
        }
        // Date, time and area checks run only when everything above passed, because they parse the
        // fields and index the lists by spinner positions that the earlier checks guaranteed are
        // non-empty and non-zero. Dates are split as day/month/year on "/" and times as
        // hour:minute on ":".
        if(isValid){
            val dtIni = this.txtDataInicial!!.editText!!.text.toString().split("/")
            val dtFim = this.txtDataFinal!!.editText!!.text.toString().split("/")
            val HoraIni = this.txtHoraInicial!!.editText!!.text.toString().split(":")
            val HoraFim = this.txtHoraFinal!!.editText!!.text.toString().split(":")
            // The deprecated Date(year, month, day, hour, minute) constructor adds 1900 to the
            // year, the same for start and end, and counts months from 0, hence the month minus one.
            val dateIni  = Date(dtIni[2].toInt(), dtIni[1].toInt() - 1, dtIni[0].toInt(), HoraIni[0].toInt(), HoraIni[1].toInt())
            val dateFim  = Date(dtFim[2].toInt(), dtFim[1].toInt() - 1, dtFim[0].toInt(), HoraFim[0].toInt(), HoraFim[1].toInt())

            // The start must be strictly earlier than the end; an equal start and end is rejected
            // too.
            if(dateIni.compareTo(dateFim) >= 0){
                Toasty.warning(this, getString(R.string.DATA_INICIAL_NAO_PODE_SER_IGUAL_OU_MAIOR_QUE_DATA_FINAL), Toasty.LENGTH_LONG).show()
                isValid = false
            }

            val codPeriodo = this.mPeriodoProducao!![this.spPeriodoProducao!!.selectedItemPosition].Codigo
            val codVariedade = this.mVariedade!![this.spVariedade!!.selectedItemPosition].Codigo
            // The area limit applies only when the selected variety's culture is not perennial.
            // The limit is the sum of AreaPlanta over the period's plots with the selected
            // variety; for example, plots of 10.0 and 5.5 give 15.5, so 16 is rejected and 15.5 is
            // accepted.
            if (!Variedade.GetCultura(this, this.mVariedade!![this.spVariedade!!.selectedItemPosition].Codigo).CulturaPerene) {


                val tContext = this
                val mTalhoesPeriodo = PeriodoProducao().GetAllTalhoes(tContext, codPeriodo)
                var areaTalhoesPeriodo = 0.0

                for(item in mTalhoesPeriodo.filter { it.CodVariedade ==  codVariedade}) {
                    areaTalhoesPeriodo += item.AreaPlanta
                }
                if(!this.txtlAreaColhida!!.editText!!.text.toString().isNullOrEmpty()){
                    if(this.txtlAreaColhida!!.editText!!.text.toString().toDouble() > areaTalhoesPeriodo ){
                        Toasty.warning(tContext, getString(R.string.AREA_COLHIDA_NAO_PODE_SER_MAIOR_AREA_PLANTADA), Toasty.LENGTH_LONG).show()
                        isValid = false
                    }
                }

            }
        }

        // Runs whether or not the earlier checks passed. Each collaborator with a non-empty
        // CodeEquipamento must match some entry in mEquipamentos, and each collaborator that does
        // not gets its own toast with their name.
        for(item in this.mColaboradores){
            if(!item.CodeEquipamento.isNullOrEmpty()){
                if(!this.mEquipamentos.any { e -> e.CodeEquipamento == item.CodeEquipamento}){
                    Toasty.warning(this, String.format(getString(R.string.COLABORADOR_SEM_EQUIPAMENTO_BOLETIM_COLHEITA), item.NomeColaborador), Toasty.LENGTH_LONG).show()
                    isValid = false
                }
            }
        }

        return isValid
    }

    /**
     * Resets only the text fields and the two count labels; the lists and spinner selections keep
     * their values.
     */
    fun Clear(){
        this.txtlNumero!!.editText!!.setText("")
        this.txtDataInicial!!.editText!!.setText("")
        this.txtDataFinal!!.editText!!.setText("")
        this.txtHoraInicial!!.editText!!.setText("")
        this.txtHoraFinal!!.editText!!.setText("")
        this.txtlAreaColhida!!.editText!!.setText("")
        this.txtEstimativaUnHa!!.editText!!.setText("")
        this.txtlObservacoes!!.editText!!.setText("")
        this.txtCountColaboradores!!.setText("0")
        this.txtCountEquipamentos!!.setText("0")
    }

    /**
     * Full reset after a successful save: the two lists are emptied in place, and the farm,
     * sector, plot, period and variety spinners go back to position 0, while the harvest-type
     * spinner keeps its choice.
     */
    fun LimparCampos(){
        this.txtlNumero!!.editText!!.setText("")
        this.txtDataInicial!!.editText!!.setText("")
        this.txtDataFinal!!.editText!!.setText("")
        this.txtHoraInicial!!.editText!!.setText("")
        this.txtHoraFinal!!.editText!!.setText("")
        this.txtlAreaColhida!!.editText!!.setText("")
        this.txtEstimativaUnHa!!.editText!!.setText("")
        this.txtlObservacoes!!.editText!!.setText("")
        this.txtCountColaboradores!!.setText("0")
        this.txtCountEquipamentos!!.setText("0")
        this.mEquipamentos.clear()
        this.mColaboradores.clear()
        this.spFazenda!!.setSelection(0)
        this.spSetor!!.setSelection(0)
        this.spTalhao!!.setSelection(0)
        this.spPeriodoProducao!!.setSelection(0)
        this.spVariedade!!.setSelection(0)

        this.txtlNumero!!.clearFocus()
        this.txtlAreaColhida!!.clearFocus()
        this.txtEstimativaUnHa!!.clearFocus()
        this.txtDataInicial!!.clearFocus()
        this.txtDataFinal!!.clearFocus()
        this.txtHoraInicial!!.clearFocus()
        this.txtHoraFinal!!.clearFocus()

    }

    /**
     * Expects ValidaCampos to have passed, since it indexes every list by spinner position and
     * parses the dates and numbers without checks of its own.
     */
    fun InsertData(){
        try {
            val boletim = BoletimColheita().apply {
                Numero = txtlNumero!!.editText!!.text.toString()
                CodeFazenda = mFazendas!![spFazenda!!.selectedItemPosition].Codigo
                CodeSetor = mSetor!![spSetor!!.selectedItemPosition].Codigo
                CodeTalhao = mTalhao!![spTalhao!!.selectedItemPosition].Codigo
                CodePeriodoProducao = mPeriodoProducao!![spPeriodoProducao!!.selectedItemPosition].Codigo
                CodeVariedade = mVariedade!![spVariedade!!.selectedItemPosition].Codigo
                // The harvest type is saved as the selected entry's Tipo code, not its
                // description.
                CodeTipoColheita = lTipoColheita[this@BoletimColheitaActivity.spnTipoColheita!!.selectedItemPosition].Tipo
                val dtIni = txtDataInicial!!.editText!!.text.toString().split("/")
                val dtFim = txtDataFinal!!.editText!!.text.toString().split("/")
                // Reverses the day/month/year parts and joins them, so dd/mm/yyyy becomes the
                // integer yyyymmdd; two-digit day and month parts keep the value sortable.
                DataInicio = (dtIni[2] + dtIni[1] + dtIni[0]).toInt()
                DataFim = (dtFim[2] + dtFim[1] + dtFim[0]).toInt()
                // Times are saved as the HH:mm text the pickers wrote.
                HoraInicio = txtHoraInicial!!.editText!!.text.toString()
                HoraFim = txtHoraFinal!!.editText!!.text.toString()
                AreaColhida = txtlAreaColhida!!.editText!!.text.toString().toDouble()
                EstimativaUnHa = txtEstimativaUnHa!!.editText!!.text.toString().toDouble()
                Equipamentos = mEquipamentos
                Colaboradores = mColaboradores
                Observacoes = txtlObservacoes!!.editText!!.text.toString()
            }

            // The form is cleared only when Salvar confirms the save; otherwise it stays for
            // another try.
            if(boletim.Salvar(this) > 0){
                Toasty.success(this, getString(R.string.PECU_CADASTRO_RegistroDeMorte_DadosInseridos), Toasty.LENGTH_SHORT).show()
                LimparCampos()
            } else {
                Toasty.error(this, getString(R.string.TEXTO_MENSAGEM_ErroInserir), Toasty.LENGTH_SHORT).show()
            }
        }
        catch (e : java.lang.Exception){
        }
    }

    /**
     * Takes a View so it can act as a click handler; the view is not used. Nothing is saved if
     * validation fails.
     */
    fun Salvar(view: View){
        if(!ValidaCampos()){
            return
        }
        val tContext = this
        val dialog = SweetAlertDialog(tContext, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(getString(R.string.AGRI_REGISTRO_GUARDAR))
        // The confirm button runs InsertData and then dismisses the dialog; the cancel button only
        // dismisses it, leaving the form as it was.
        dialog.setConfirmButton(getString(R.string.AGRI_ABAS_CADASTRO_gravar)) {
            InsertData()
            it.dismiss()
        }
        dialog.setCancelButton(getString(R.string.PECU_CADASTRO_RegistroDeMorte_Cancelar)) { obj: SweetAlertDialog -> obj.dismiss() }
        dialog.show()
    }

    /**
     * The safe call makes this do nothing if the picker has not been created yet.
     */
    fun chamaCalendarioInicial(view: View){
        this.dtInicial?.show()
    }

    fun chamaCalendarioFinal(view: View){
        this.dtFinal?.show()
    }

    /**
     * Closes the screen with the same reverse transition as the header and back button.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
    }

    /**
     * The picker opens at the current hour and minute in 24-hour mode. Values under 10 get a
     * leading zero, so hour 7 and minute 5 become "07:05", the form that ValidaCampos splits on
     * ":".
     */
    fun HoraInicial(view: View){
        val mcurrentTime = Calendar.getInstance()
        val minute = mcurrentTime.get(Calendar.MINUTE)
        val mTimePicker: TimePickerDialog
        mTimePicker = TimePickerDialog(this, R.style.TimePickerTheme, TimePickerDialog.OnTimeSetListener { timePicker: TimePicker?, selectedHour: Int, selectedMinute: Int ->

            val horaIni = if (selectedHour < 10) {
                "0" + selectedHour.toString()
            }
            else{
                selectedHour.toString()
            }
            val minutoIni = if(selectedMinute < 10){
                "0" + selectedMinute.toString()
            }
            else{
                selectedMinute.toString()
            }

            this.txtHoraInicial!!.editText!!.setText(horaIni + ":" + minutoIni)

        },  mcurrentTime.get(Calendar.HOUR_OF_DAY), minute, true) //Yes 24 hour time
        mTimePicker.setTitle("Selecione a hora")
        mTimePicker.show()
    }

    /**
     * Same as HoraInicial but writes to the end-time field; ValidaCampos compares this time with
     * the start time.
     */
    fun HoraFinal(view: View){
        val mcurrentTime = Calendar.getInstance()
        val minute = mcurrentTime.get(Calendar.MINUTE)
        val mTimePicker: TimePickerDialog
        mTimePicker = TimePickerDialog(this, R.style.TimePickerTheme, TimePickerDialog.OnTimeSetListener { _: TimePicker?, selectedHour: Int, selectedMinute: Int ->

            val horaFim = if (selectedHour < 10) {
                "0" + selectedHour.toString()
            }
            else{
                selectedHour.toString()
            }
            val minutoFim = if(selectedMinute < 10){
                "0" + selectedMinute.toString()
            }
            else{
                selectedMinute.toString()
            }
            txtHoraFinal!!.editText!!.setText(horaFim + ":" + minutoFim)

        },  mcurrentTime.get(Calendar.HOUR_OF_DAY), minute, true) //Yes 24 hour time
        mTimePicker.setTitle("Selecione a hora")
        mTimePicker.show()
    }

    /**
     * Extra keys shared with the child activities, which must return their JSON under the same key
     * for onActivityResult to read it.
     */
    companion object {
        val LIST_COLAB = "LIST_COLAB"
        val LIST_EQUIPAMENTOS = "LIST_EQUIPAMENTOS"
    }
}
