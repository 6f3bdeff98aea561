/*
 * Records one livestock activity for a single animal. The screen collects a farm, an animal (typed
 * by its management code or found by scanning its SISBOV), an employee, a date, a disease, an
 * optional sanitary protocol and a list of inputs, then saves them as an
 * AtividadeIndividualPecuaria. onCreate loads the lookup lists and wires the spinners and
 * autocompletes, and choosing a farm reloads the animals the management-code field suggests from.
 * The scanner and the inputs screen are started for a result, and their replies come back through
 * onActivityResult. _SaveData validates, asks for confirmation, builds the record and then resets
 * the form with LimparTela.
 */
package br.Dravavel.B1Agri.View.Pecuaria.IndividualAtividadePecuaria

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import android.app.Dialog

import br.Dravavel.B1Agri.Helpers.Utils.Logger
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.AtividadeIndividualPecuaria.AtividadeIndividualPecuaria
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.AtividadeIndividualPecuaria.InsumoPecuario
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.AtividadeIndividualPecuaria.InsumoPecuarioViewModel
import br.Dravavel.B1Agri.Model.Cadastros.Animal
import br.Dravavel.B1Agri.Model.Cadastros.Colaborador
import br.Dravavel.B1Agri.Model.Cadastros.Enfermidade
import br.Dravavel.B1Agri.Model.Cadastros.Especie
import br.Dravavel.B1Agri.Model.Cadastros.Fazenda
import br.Dravavel.B1Agri.Model.Cadastros.ProtocoloSanitario
import br.Dravavel.B1Agri.R
import br.Dravavel.B1Agri.View.Pecuaria.RegistroMorte.Home_Scanner

import cn.pedant.SweetAlert.SweetAlertDialog

import com.google.gson.Gson

import es.dmoral.toasty.Toasty

import java.util.Calendar

/**
 * The activity is also the focus listener that onCreate attaches to the management-code field each
 * time a farm's animals are loaded.
 */
class AtividadePecuariaActivity : Activity(), View.OnFocusChangeListener {
    /**
     * Request code for the inputs screen. The scanner uses the literal 1, and onActivityResult
     * tells the two replies apart by these values.
     */
    val ACTIVITY_INSUMOS = 2

    private var rcvInsumos: RecyclerView? = null
    private var spnFazenda: Spinner? = null
    private var edData: EditText? = null

    private var autFuncionario: AutoCompleteTextView? = null
    private var autManejo: AutoCompleteTextView? = null
    /**
     * SetDataBySISBOV sets this just before it changes the farm spinner. The next onItemSelected
     * call then knows the farm change came from a scan and keeps the scanned animal instead of
     * clearing it, and that call resets the flag to false.
     */
    private var leituraSisbov = false

    private var lFazendas = ArrayList<Fazenda>()
    /**
     * Animals of the currently selected farm. This list backs the management-code suggestions, and
     * _ValidateScreen and onFocusChange check typed codes against it.
     */
    private var lAnimais = ArrayList<Animal>()
    /**
     * Every animal regardless of farm. A scan searches this list, so a scanned animal can be found
     * before its farm is selected.
     */
    private var AllAnimais = ArrayList<Animal>()
    private var lFuncionarios = ArrayList<Colaborador>()
    private var lEnfermidades = ArrayList<Enfermidade>()
    private var lEspecies = ArrayList<Especie>()
    private var lProtocolosSanitarios = ArrayList<ProtocoloSanitario>()
    /**
     * Empty objects stand for "nothing chosen". LimparTela restores them, and so does any typed
     * value that fails to match.
     */
    private var AnimalSelecionado = Animal()
    private var FuncionarioSelecionado = Colaborador()


    /**
     * Inputs chosen on the inputs screen. onActivityResult replaces the whole list, InsumosScreen
     * sends it back out, and _ValidateScreen refuses to save while it is empty.
     */
    var mInsumoPecuario = ArrayList<InsumoPecuario>()

    companion object{
        // Intent extra key used both to send the inputs list to InsumosUtilizadosActivity and to
        // read it back from the result.
        val LIST_INSUMOS = "LIST_INSUMOS"
    }
    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_individual_atividade_pecuaria)

        // Tapping the outer layout closes the screen with the same transition as the back button.
        findViewById<ConstraintLayout>(R.id.layoutParent).setOnClickListener() {
            finish()
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
        }

        val window = this@AtividadePecuariaActivity.getWindow()
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // statusBarColor exists only from Lollipop on, so older devices keep their default bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.parseColor("#346596")
        }

        // The animal card starts hidden, and only SetAnimalData shows it once an animal is chosen.
        HideAnimalData()
        findViewById<ImageView>(R.id.imgBarCode).setOnClickListener() {
            val intent = Intent(this@AtividadePecuariaActivity, Home_Scanner::class.java)
            // Request code 1 sends the scanner's reply to the SISBOV branch of onActivityResult.
            startActivityForResult(intent, 1)
        }

        autFuncionario = findViewById(R.id.autFuncionario)

        spnFazenda = findViewById(R.id.spnFazenda)
        autManejo = findViewById(R.id.ed_sisbov)
        edData = findViewById(R.id.ed_data)

        lFazendas = Fazenda(this).GetAll()
        AllAnimais = Animal.GetAll(this)

        // A blank Fazenda with the label as its name goes in at index 0 as a prompt, so spinner
        // position n maps straight to lFazendas[n]. With three stored farms the list holds four
        // entries, and position 2 is the second farm.
        val semFazenda = Fazenda()
        semFazenda.Nome = "${this.getString(R.string.Fazenda)} *"
        lFazendas.add(0, semFazenda)

        val adapter = object : ArrayAdapter<Fazenda>(this, R.layout.meu_novo_spinner, lFazendas) {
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

            // The prompt row cannot be picked from the dropdown, so position 0 only appears when
            // nothing was chosen. _ValidateScreen and LimparTela rely on that.
            override fun isEnabled(position: Int): Boolean {
                return if (position == 0) {
                    false
                } else {
                    true
                }
            }
        }
        adapter.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        spnFazenda!!.adapter = adapter

        lEspecies = Especie.GetAll(this)
        // Starts empty, because the listener below builds the real adapter for each farm.
        var adpAnimais = ArrayAdapter<Animal>(this, R.layout.meu_novo_spinner, lAnimais)
        adpAnimais.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        spnFazenda!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(arg0: AdapterView<*>, arg1: View?, position: Int, arg3: Long) {

                // Scan path: SetDataBySISBOV already set the farm, so only the animal list is
                // reloaded for it. The field text and AnimalSelecionado filled in by the scan are
                // left alone.
                if(leituraSisbov){
                    leituraSisbov = false
                    autManejo?.threshold = 1
                    // lFazendas[position] matches the row the spinner shows, because the prompt
                    // row is part of lFazendas.
                    lAnimais = Animal.GetAnimaisFiltrados(this@AtividadePecuariaActivity, lFazendas[position].Codigo!!)
                    adpAnimais = ArrayAdapter<Animal>(this@AtividadePecuariaActivity, R.layout.meu_spinner_dropdown, lAnimais)
                    autManejo!!.setAdapter(adpAnimais)
                    autManejo!!.onFocusChangeListener = this@AtividadePecuariaActivity
                } else {
                    // Manual farm change: any animal chosen for the previous farm is cleared
                    // before the new farm's animals are loaded. Position 0 is the prompt and
                    // changes nothing here.
                    if (position != 0) {
                        lAnimais = ArrayList<Animal>()
                        HideAnimalData()
                        autManejo!!.setText("")
                        autManejo?.threshold = 1
                        AnimalSelecionado = Animal()
                        lAnimais=  Animal.GetAnimaisFiltrados(this@AtividadePecuariaActivity, lFazendas[position].Codigo!!)
                        adpAnimais = ArrayAdapter<Animal>(this@AtividadePecuariaActivity, R.layout.meu_spinner_dropdown, lAnimais)
                        autManejo!!.setAdapter(adpAnimais)
                        autManejo!!.onFocusChangeListener = this@AtividadePecuariaActivity

                    }
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {
                lAnimais = ArrayList<Animal>()
                leituraSisbov = false
                HideAnimalData()
                autManejo!!.setText("")
                AnimalSelecionado = Animal()
                adpAnimais = ArrayAdapter<Animal>(this@AtividadePecuariaActivity, R.layout.meu_spinner_dropdown, lAnimais)
                autManejo!!.setAdapter(adpAnimais)
            }
        }

        // The item comes from the adapter rather than from lAnimais, because the position refers
        // to the filtered suggestions in the dropdown. For example, typing a code that leaves one
        // match gives that animal position 0, whatever its index in lAnimais.
        autManejo!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            AnimalSelecionado = (parent.adapter.getItem(position) as Animal)
            SetAnimalData(AnimalSelecionado)
        }

        lFuncionarios = Colaborador(this).GetAll()
        var adapterFuncionario = ArrayAdapter<Colaborador>(this, R.layout.meu_spinner_dropdown, lFuncionarios)
        autFuncionario!!.setAdapter(adapterFuncionario)
        autFuncionario?.threshold = 1

        // Only a dropdown click sets FuncionarioSelecionado here. Typed names are matched later in
        // _ValidateScreen.
        autFuncionario!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            FuncionarioSelecionado = (parent.adapter.getItem(position) as Colaborador)
        }

        // Same prompt-at-index-0 scheme as the farm spinner: a position here indexes lEnfermidades
        // directly, and position 0 means no disease was chosen.
        lEnfermidades = Enfermidade.GetAll(this)
        val selecioneenfermidade = Enfermidade()
        selecioneenfermidade.Descricao = "${getString(R.string.Enfermidade)} *"
        lEnfermidades.add(0, selecioneenfermidade)
        val adapterEnfermidades = object : ArrayAdapter<Enfermidade>(this, R.layout.meu_novo_spinner, lEnfermidades) {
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
            override fun isEnabled(position: Int): Boolean {
                return if (position == 0) {
                    false
                } else {
                    true
                }
            }
        }
        adapterEnfermidades.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        findViewById<Spinner>(R.id.spnEnfermidade).setAdapter(adapterEnfermidades)

        // The protocol list also has the prompt row, but _SaveData accepts position 0 as "no
        // protocol" and saves an empty code and description.
        lProtocolosSanitarios = ProtocoloSanitario.GetAll(this)
        val selecioneprotocolo = ProtocoloSanitario()
        selecioneprotocolo.Descricao = "${getString(R.string.ProtocoloSanitario)} *"
        lProtocolosSanitarios.add(0, selecioneprotocolo)
        val adapterProtocolos= object : ArrayAdapter<ProtocoloSanitario>(this, R.layout.meu_novo_spinner, lProtocolosSanitarios) {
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
            override fun isEnabled(position: Int): Boolean {
                return if (position == 0) {
                    false
                } else {
                    true
                }
            }
        }
        adapterProtocolos.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        findViewById<Spinner>(R.id.spnProtocoloSanidade).adapter = adapterProtocolos
    }

    /**
     * Fills the animal card. Each detail line is shown only when its field is not empty and hidden
     * otherwise, so values from an animal shown earlier never stay visible.
     */
    fun SetAnimalData(aAnimal: Animal){
        findViewById<CardView>(R.id.cardViewAnimal).visibility = View.VISIBLE

        // Writing the management code back into the field keeps the field in step with the card
        // when the animal came from a scan.
        autManejo!!.setText(aAnimal.CodigoManejo)

        if(aAnimal.Chip != "") {
            findViewById<TextView>(R.id.txtChip).text =
                "${getString(R.string.PECU_CADASTRO_RegistroDeMorte_Chip)}: ${aAnimal.Chip}"
            findViewById<TextView>(R.id.txtChip).visibility = View.VISIBLE
        }
        else
            findViewById<TextView>(R.id.txtChip).visibility = View.GONE

        // Looks up the species description by code in lEspecies and shows the first match.
        if(aAnimal.CodigoEspecie != "") {
            val temp = ArrayList<Especie>()

            for(m in lEspecies){
                if(m.Codigo == aAnimal.CodigoEspecie){
                    temp.add(m)
                }
            }
            findViewById<TextView>(R.id.txtEspecie).text =
                "${getString(R.string.PECU_TEXT_ESPECIE)}: ${temp[0].Descricao}"
            findViewById<TextView>(R.id.txtEspecie).visibility = View.VISIBLE
        }
        else
            findViewById<TextView>(R.id.txtEspecie).visibility = View.GONE

        if(aAnimal.Sexo != "") {
            var sexo = ""

            // Any non-empty value other than "M" is shown with the female label.
            if(aAnimal.Sexo == "M")
                sexo = getString(R.string.PECU_MENSAGEM_RegistroNascimento_Macho)
            else
                sexo = getString(R.string.PECU_MENSAGEM_RegistroNascimento_Femea)

            findViewById<TextView>(R.id.txtSexo).text = "${getString(R.string.PECU_TEXT_SEXO)}: $sexo"
            findViewById<TextView>(R.id.txtSexo).visibility = View.VISIBLE
        }
        else
            findViewById<TextView>(R.id.txtSexo).visibility = View.GONE

        if(aAnimal.DataNascimento != "") {
            findViewById<TextView>(R.id.txtDataNascimento).text =
                "${getString(R.string.PECU_CADASTRO_RegistroNascimento_DatadoNascimento)}: ${aAnimal.DataNascimento.take(10)}"
            findViewById<TextView>(R.id.txtDataNascimento).visibility = View.VISIBLE
        }
        else
            findViewById<TextView>(R.id.txtDataNascimento).visibility = View.GONE

        // The same CurralCode is labelled as a corral when Manejo is "C" and as a pasture in every
        // other case.
        if(aAnimal.Manejo == "C") {
            if(aAnimal.CurralCode != "") {
                findViewById<TextView>(R.id.txtCurral).text =
                    "${getString(R.string.Curral)}: ${aAnimal.CurralCode}"
                findViewById<TextView>(R.id.txtCurral).visibility = View.VISIBLE
            }
            else
                findViewById<TextView>(R.id.txtCurral).visibility = View.GONE
        }
        else{
            if(aAnimal.CurralCode != "") {
                findViewById<TextView>(R.id.txtCurral).text =
                    "${getString(R.string.PECU_CADASTRO_PECUARISTA_Pasto)}: ${aAnimal.CurralCode}"
                findViewById<TextView>(R.id.txtCurral).visibility = View.VISIBLE
            }
            else
                findViewById<TextView>(R.id.txtCurral).visibility = View.GONE
        }

        if(aAnimal.Lote != "") {
            findViewById<TextView>(R.id.txtLote).text =
                "${getString(R.string.TEXT_LOTE)}: ${aAnimal.Lote}"
            findViewById<TextView>(R.id.txtLote).visibility = View.VISIBLE
        }
        else
            findViewById<TextView>(R.id.txtLote).visibility = View.GONE

        if(aAnimal.SISBOV != "") {
            findViewById<TextView>(R.id.txtSISBOV).text =
                "${getString(R.string.PECU_CADASTRO_RegistroDeMorte_Sisbov)}: ${aAnimal.SISBOV}"
            findViewById<TextView>(R.id.txtSISBOV).visibility = View.VISIBLE
        }
        else
            findViewById<TextView>(R.id.txtSISBOV).visibility = View.GONE
    }

    /**
     * Hides the card and its detail lines without touching the field text or the selected animal;
     * callers clear those themselves.
     */
    fun HideAnimalData(){
        findViewById<TextView>(R.id.txtDataNascimento).visibility = View.GONE
        findViewById<CardView>(R.id.cardViewAnimal).visibility = View.GONE
        findViewById<TextView>(R.id.txtEspecie).visibility = View.GONE
        findViewById<TextView>(R.id.txtCurral).visibility = View.GONE
        findViewById<TextView>(R.id.txtSexo).visibility = View.GONE
        findViewById<TextView>(R.id.txtChip).visibility = View.GONE
        findViewById<TextView>(R.id.txtLote).visibility = View.GONE
    }

    /**
     * Checks every rule and shows one warning per failed rule instead of stopping at the first; it
     * returns true only when all pass. It also repairs the selections: a typed employee name or
     * management code that matches no entry is cleared, and a selection that disagrees with the
     * typed text is replaced by the first match.
     */
    fun _ValidateScreen() : Boolean {
        var result = true

        val temp = ArrayList<Colaborador>()
        for(m in lFuncionarios){
            if(m.Nome == autFuncionario?.text.toString()){
                temp.add(m)
            }
        }
        // If no employee has exactly this name, the field is cleared, and the empty-field check
        // below then warns too. If the name matches but the selected Codigo is not among the
        // matches, as when the name was typed rather than picked, the first match becomes
        // FuncionarioSelecionado. With two employees of the same name and neither selected, the
        // first in lFuncionarios wins.
        if (temp.size == 0) {
            autFuncionario?.setText("")
            result = false
        } else if (temp.none { it.Codigo == FuncionarioSelecionado.Codigo }) {
            FuncionarioSelecionado = temp[0]
        }

        // Same repair for the animal, matching the typed text against CodigoManejo among the
        // current farm's animals only.
        val tempAnimal = ArrayList<Animal>()
        for(m in lAnimais){
            if(m.CodigoManejo == autManejo?.text.toString()){
                tempAnimal.add(m)
            }
        }
        if (tempAnimal.size == 0) {
            autManejo!!.setText("")
            result = false
        } else if (tempAnimal.none { it.Codigo == AnimalSelecionado.Codigo }) {
            AnimalSelecionado = tempAnimal[0]
        }

        // Position 0 is the prompt row, so it means no farm was chosen.
        if (spnFazenda!!.selectedItemPosition.toInt() == 0) {
            Toasty.warning(
                this,
                this.getString(R.string.AGRI_TAREFEIROS_FAZENDA_OBRGIATORIO)
            ).show()
            result = false
        }

        if (autFuncionario?.text.toString() == "") {
            Toasty.warning(
                this,
                getString(R.string.FUNCIONARIO_OBRIGATORIO)
            ).show()
            result = false
        }

        if (edData?.text.toString() == "") {
            Toasty.warning(
                this,
                this.getString(R.string.AGRI_EXPORTAR_MENSAGEM_InformarData)
            ).show()
            result = false
        }

        // The disease is required; the sanitary protocol spinner is not checked.
        if(findViewById<Spinner>(R.id.spnEnfermidade)!!.selectedItemPosition.toInt() == 0 ){
            Toasty.warning(
                this,
                this.getString(R.string.ENFERMIADE_OBRIGATORIO)
            ).show()
            result = false
        }

        if(autManejo?.text.toString() == "") {
            Toasty.warning(
                this,
                this.getString(R.string.APT_INDIVIDUAL_PECU_MANEJO_INVALIDO)
            ).show()
            result = false
        }

        // The inputs screen must have returned at least one input.
        if(mInsumoPecuario.size == 0) {
            Toasty.warning(
                    this,
                    this.getString(R.string.INSUMOS_ESTA_VAZIO)
            ).show()
            result = false
        }

        return result
    }

    /**
     * The confirmation dialog appears only after validation passes. The record is built and saved
     * inside the confirm handler, so cancelling leaves the form as it was.
     */
    fun _SaveData(view: View) {
        if (_ValidateScreen()) {
            val alerta = SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(getString(R.string.AGRI_REGISTRO_GUARDAR))
            alerta.setConfirmButton(getString(R.string.AGRI_ABAS_CADASTRO_gravar)
            ) { sweetAlertDialog ->
                val save = AtividadeIndividualPecuaria()
                // Validation guarantees a position above 0 here, so this is a real farm from
                // lFazendas.
                save.CodeFazenda = lFazendas[spnFazenda!!.selectedItemPosition].Codigo.toString()
                // This uses FuncionarioSelecionado, which is set by a dropdown click or by
                // validation when the typed text matches a known name.
                save.CodeFuncionario = FuncionarioSelecionado.Codigo

                // Indexes lEnfermidades by spinner position, relying on the prompt row to keep the
                // two aligned.
                save.CodeEnfermidade = lEnfermidades[findViewById<Spinner>(R.id.spnEnfermidade).selectedItemPosition].Codigo
                save.DescEnfermidade = lEnfermidades[findViewById<Spinner>(R.id.spnEnfermidade).selectedItemPosition].Descricao

                if(findViewById<Spinner>(R.id.spnProtocoloSanidade).selectedItemPosition == 0)
                {
                    save.CodeProtocoloSanitario = ""
                    save.DescProtocoloSanitario = ""
                }
                else{
                    save.CodeProtocoloSanitario = lProtocolosSanitarios[findViewById<Spinner>(R.id.spnProtocoloSanidade).selectedItemPosition].Codigo
                    save.DescProtocoloSanitario = lProtocolosSanitarios[findViewById<Spinner>(R.id.spnProtocoloSanidade).selectedItemPosition].Descricao
                }

                save.DataApontamento = edData?.text.toString()
                // The management code and SISBOV are copied only when the animal has a SISBOV.
                // Otherwise both are saved empty, while the animal code, chip and sex are still
                // kept.
                if(AnimalSelecionado.SISBOV != "") {
                    save.CodeAnimal = AnimalSelecionado.Codigo
                    save.CodigoManejo = AnimalSelecionado.CodigoManejo
                    save.SISBOV = AnimalSelecionado.SISBOV
                    save.Chip = AnimalSelecionado.Chip
                    save.Sexo = AnimalSelecionado.Sexo
                }
                else{
                    save.CodeAnimal = AnimalSelecionado.Codigo
                    save.CodigoManejo = ""
                    save.SISBOV = ""
                    save.Chip = AnimalSelecionado.Chip
                    save.Sexo = AnimalSelecionado.Sexo
                }

                val temp = ArrayList<Especie>()

                for(m in lEspecies){
                    if(m.Codigo == AnimalSelecionado.CodigoEspecie){
                        temp.add(m)
                    }
                }

                save.CodigoEspecie = AnimalSelecionado.CodigoEspecie
                // If no Especie matches the animal's species code, the description is saved as
                // empty. SetAnimalData does the same lookup only when that code is not empty.
                save.DescEspecie = temp.firstOrNull()?.Descricao ?: ""

                save.DataNascimento = AnimalSelecionado.DataNascimento
                save.CurralCode = AnimalSelecionado.CurralCode
                save.Lote = AnimalSelecionado.Lote

                // Sends the current inputs list with the record.
                save.lInsumosUtilizados = mInsumoPecuario

                try {
                    // A Salvar result above zero counts as success. Zero or less, or an exception,
                    // shows the same error message.
                    if (save.Salvar(this@AtividadePecuariaActivity) > 0){
                        Toasty.success(
                            this,
                            getString(R.string.PECU_CADASTRO_RegistroDeMorte_DadosInseridos),
                            Toast.LENGTH_LONG
                        ).show()

                    } else {
                        Toasty.error(this, getString(R.string.texto_MENSAGEM_TivemosProblemaInsercaoDadosNenhumSalvo), Toast.LENGTH_LONG).show()
                    }
                } catch (ex: Exception) {
                    Toasty.error(this@AtividadePecuariaActivity,getString(R.string.texto_MENSAGEM_TivemosProblemaInsercaoDadosNenhumSalvo), Toast.LENGTH_LONG).show()
                } finally {
                    // Runs in finally, so the form is reset after success, failure or exception
                    // alike.
                    LimparTela()
                }
                alerta.dismiss()
            }
            alerta.setCancelButton(getString(R.string.PECU_CADASTRO_RegistroDeMorte_Cancelar))
            { sweetAlertDialog -> alerta.dismiss() }
            alerta.show()
        }
    }

    /**
     * Returns the form to its starting state. Setting the farm spinner to 0 lands in neither
     * branch of its listener, so the animal, employee and inputs state is cleared here directly.
     */
    fun LimparTela(){
        HideAnimalData()
        spnFazenda!!.setSelection(0)
        autManejo!!.setText("")
        edData!!.setText("")
        autFuncionario!!.setText("")
        findViewById<Spinner>(R.id.spnEnfermidade).setSelection(0)
        findViewById<Spinner>(R.id.spnProtocoloSanidade).setSelection(0)
        FuncionarioSelecionado = Colaborador()
        AnimalSelecionado = Animal()

        // A new list is assigned and the counter emptied, so the next record starts with no
        // inputs.
        mInsumoPecuario = ArrayList<InsumoPecuario>()
        findViewById<TextView>(R.id.txtContadorInsumos)!!.text = ""
    }

    /**
     * Runs when the management-code field gains focus; onCreate attaches this listener to no other
     * view. It checks both the management code and the employee name typed so far. A value that
     * matches no entry exactly is cleared, gets an error marker and drops the selection it
     * belonged to.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            val icon = resources.getDrawable(R.drawable.icon_erro)
            val w = icon.intrinsicWidth
            val h = icon.intrinsicHeight
            // The drawable needs bounds before setError can draw it, so they are set to its own
            // size.
            icon.setBounds(0, 0, w, h)

            if(autManejo!!.text!!.toString() != ""){
                var encontrou = false
                for(a in lAnimais){
                    // Only the selected farm's animals are searched, so a code that exists on
                    // another farm is rejected too.
                    if(a.CodigoManejo == autManejo?.text!!.toString()){
                        encontrou = true
                        break
                    }
                }
                if(!encontrou){
                    autManejo!!.setText("")

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        autManejo!!.setError(getString(R.string.APT_INDIVIDUAL_PECU_MANEJO_INVALIDO), icon)
                    } else {
                        autManejo!!.error =getString(R.string.APT_INDIVIDUAL_PECU_MANEJO_INVALIDO)
                    }

                    HideAnimalData()
                    AnimalSelecionado = Animal()
                }
            }

            if(autFuncionario!!.text!!.toString() != ""){
                var encontrou = false
                for(a in lFuncionarios){
                    if(a.Nome == autFuncionario?.text!!.toString()){
                        encontrou = true
                        break
                    }
                }
                if(!encontrou){
                    autFuncionario!!.setText("")
                    autFuncionario!!.setText("")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        autFuncionario!!.setError(getString(R.string.MSG_COLABORADOR_EM_BRANCO_OU_INVALIDO), icon)
                    } else {
                        autFuncionario!!.error = getString(R.string.MSG_COLABORADOR_EM_BRANCO_OU_INVALIDO)
                    }
                    FuncionarioSelecionado = Colaborador()
                }
            }
        }
    }

    /**
     * Opens the managed date dialog, which onCreateDialog builds.
     */
    fun chamaCalendario(view: View) {
        showDialog(0)
        showDialog(0)
    }

    /**
     * Passes the current inputs as JSON inside an InsumoPecuarioViewModel, so the inputs screen
     * starts from what was already chosen. The edited list comes back under the same key with
     * request code ACTIVITY_INSUMOS.
     */
    fun InsumosScreen(view: View){
        val it = Intent(this, InsumosUtilizadosActivity::class.java)
        var aInsumoPecuarioViewModel = InsumoPecuarioViewModel()
        aInsumoPecuarioViewModel.lInsumos = mInsumoPecuario
        it.putExtra(LIST_INSUMOS, Gson().toJson(aInsumoPecuarioViewModel))
        startActivityForResult(it, ACTIVITY_INSUMOS)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    /**
     * Whatever the id, builds a date picker opened on today's date that writes into edData through
     * mDateSetListener.
     */
    override fun onCreateDialog(id: Int): Dialog? {
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        return DatePickerDialog(this, R.style.TimePickerTheme, mDateSetListener, year, month, day)
    }

    /**
     * Writes the picked date as day/month/year, with day and month padded to two digits. For
     * example, day 5 with month index 2 gives "05/03".
     */
    private val mDateSetListener: DatePickerDialog.OnDateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth -> // pega a data selecionada
        // variação para ficar no padrão (de 0 a 11), sendo janeiro 0 e dezembro 11
        val dia = if (dayOfMonth.toString().length == 1) "0$dayOfMonth" else dayOfMonth.toString()
        val mes = if ((monthOfYear + 1).toString().length == 1) "0" + (monthOfYear + 1) else (monthOfYear + 1).toString()
        // mostra a data do DatePicker na interface
        edData?.setText("$dia/$mes/$year")
    }

    /**
     * Request code 1 is the scanner reply, read from the "Contents" extra; ACTIVITY_INSUMOS is the
     * inputs screen. resultCode is not checked, and an exception in either branch is only logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1) {
            try {
                if (data!!.getStringExtra("Contents").length > 0) {
                    var possuiAnimal = false

                    // onActivityResult runs on the UI thread, so runOnUiThread executes this block
                    // at once, and possuiAnimal is already set when it is tested below.
                    runOnUiThread(Runnable {
                        for(a in AllAnimais){
                            // The scanned text is compared with the stored SISBOV prefixed by "0".
                            // For example, an animal with SISBOV "123" matches scanned content
                            // "0123".
                            if(("0"+a.SISBOV) == data.getStringExtra("Contents")){
                                AnimalSelecionado = a
                                possuiAnimal = true
                                break
                            }
                        }
                    })

                    if(possuiAnimal) {
                        runOnUiThread(Runnable {
                            // The farm is selected before the card is filled. SetDataBySISBOV
                            // raises leituraSisbov, so the spinner callback that follows keeps
                            // this animal.
                            SetDataBySISBOV(lFazendas, AnimalSelecionado.CodigoFazenda)
                            SetAnimalData(AnimalSelecionado)
                            Toasty.info(this@AtividadePecuariaActivity, "${getString(R.string.PECU_CADASTRO_RegistroDeMorte_Sisbov)}: ${data.getStringExtra("Contents")}", Toast.LENGTH_LONG, true).show()
                        })
                    }
                    else{
                        // No animal matches the scan, so this warns and clears the animal display
                        // and field.
                        Toasty.warning(this, getString(R.string.MSG_SISBOV_INVALIDO_OU_EM_BRANCO)).show()
                        HideAnimalData()
                        autManejo!!.setText("")
                    }
                }
            } catch (ie: Exception) {
                Logger.Write(ie.message)
            }
        }
        else if (requestCode == ACTIVITY_INSUMOS) {
            try {
                // Replaces the whole inputs list with the returned one and shows its count. If
                // data is null, the !! throws and the catch only logs it, so the list stays as it
                // was.
                var InsumoViewModel = Gson().fromJson<InsumoPecuarioViewModel>(data!!.getStringExtra(LIST_INSUMOS),
                        InsumoPecuarioViewModel::class.java)
                mInsumoPecuario = InsumoViewModel.lInsumos
                findViewById<TextView>(R.id.txtContadorInsumos)!!.text = mInsumoPecuario.size.toString() //Seta contador
            } catch (ex: java.lang.Exception) {
                Logger.Write(ex.message)
            }
        }
    }

    /**
     * Finds the index of the farm whose Codigo equals the animal's farm code and selects it in the
     * spinner. cont counts every entry, including any whose Codigo is null, so it stays equal to
     * the spinner position. With the prompt at 0 and farms A and B after it, B's code selects
     * position 2. If no farm matches, nothing is selected and leituraSisbov is unchanged.
     */
    fun SetDataBySISBOV(lFazendas: ArrayList<Fazenda>, codigoFazenda: String){
        var cont = 0

        for(m in lFazendas){
            if(m.Codigo != null) {
                if (m.Codigo.equals(codigoFazenda)){
                    spnFazenda!!.setSelection(cont)
                    leituraSisbov = true
                    break
                }
            }
            cont++
        }
    }

    /**
     * Leaves with the same transition as tapping the outer layout.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
    }
}
