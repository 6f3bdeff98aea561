/*
 * Drives a single-screen form that records a vehicle or person passing a gate, as an entrada or a
 * saída, and saves it as a ControlePortaria. onCreate loads the reference lists, puts a disabled
 * placeholder at index 0 of each spinner list, and wires the adapters and listeners. The
 * tipo-de-entrada spinner calls AlternarModos to switch between proprio mode, where motorista and
 * veículo must come from the lists, and visitor/partner mode, where they are free text.
 * onFocusChange re-checks every typed lookup field against its list whenever a registered field
 * gains focus, and SalvarDados runs ValidarTela, asks for confirmation, then lets InserirDados
 * build and save the record and reset the form.
 */
package br.Dravavel.B1Agri.View.Agricola.ControlePortaria

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.CardView
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.ControlePortaria.ControlePortaria
import br.Dravavel.B1Agri.Model.Cadastros.Colaborador
import br.Dravavel.B1Agri.Model.Cadastros.Equipamento
import br.Dravavel.B1Agri.Model.Cadastros.Fazenda
import br.Dravavel.B1Agri.Model.Cadastros.Filial
import br.Dravavel.B1Agri.Model.Cadastros.Motorista
import br.Dravavel.B1Agri.Model.Cadastros.ParceiroNegocio
import br.Dravavel.B1Agri.Model.Cadastros.Setor
import br.Dravavel.B1Agri.Model.Cadastros.TipoCaminhao
import br.Dravavel.B1Agri.R

import cn.pedant.SweetAlert.SweetAlertDialog

import es.dmoral.toasty.Toasty

import java.util.ArrayList

/**
 * Registers itself as the focus listener of the lookup fields and the plate field, so one
 * onFocusChange handles all of them.
 */
class ControlePortariaActivity : AppCompatActivity(), View.OnFocusChangeListener {

    /**
     * Position 0 is the placeholder, and positions 1, 2 and 3 set the codes "P", "V" and "R" in
     * its listener. Position 3 also drives the empresa checks in ValidarTela, InserirDados and
     * onFocusChange.
     */
    private lateinit var spnTipoEntrada: Spinner
    lateinit var spnFilial: Spinner
    lateinit var spnFazenda: Spinner
    private lateinit var spnTipoVeiculo: Spinner
    /**
     * The two boxes act as one choice: their click listeners in onCreate keep exactly one checked
     * and mirror it in entradaSaida.
     */
    private lateinit var checkBoxSaida: CheckBox
    private lateinit var checkBoxEntrada: CheckBox
    private lateinit var edtData: EditText
    private lateinit var edtHorario: EditText
    private lateinit var edtHorimetro: EditText
    private lateinit var edtDocPessoal: EditText
    /**
     * Used outside proprio mode only; onFocusChange rewrites its text into the hyphenated plate
     * form.
     */
    private lateinit var edtPlacaVeiculo: EditText
    private lateinit var edtMotivoVisita: EditText
    /**
     * Suggests from lVeiculos in proprio mode. In the other modes its adapter is the empty
     * clearAdapter and its text is saved as DescricaoVeiculo.
     */
    private lateinit var autVeiculo: AutoCompleteTextView
    private lateinit var autDestino: AutoCompleteTextView
    private lateinit var autEmpresa: AutoCompleteTextView
    private lateinit var autResponavel: AutoCompleteTextView
    private lateinit var autPorteiro: AutoCompleteTextView
    private lateinit var autMotorista: AutoCompleteTextView
    private lateinit var btnSalvar: Button
    /**
     * Shows the chosen motorista's NumeroCarteira. It is hidden by EsconderInformacoes, by
     * AlternarModos, and when onFocusChange rejects the motorista.
     */
    private lateinit var txtNumeroCarteira: TextView

    /**
     * Stays null until the tipo spinner reaches position 1, 2 or 3, which set "P", "V" or "R".
     * LimparCampos does not reset it.
     */
    private var tipoEntrada: String? = null
    /**
     * Loaded in onCreate, then given a placeholder Filial at index 0, so its indexes match
     * spnFilial positions; InserirDados reads Codigo by the selected position.
     */
    var lFiliais = java.util.ArrayList<Filial>()
    private var lMotoristas = java.util.ArrayList<Motorista>()
    private var lEmpresas = java.util.ArrayList<ParceiroNegocio>()
    /**
     * Backs spnFazenda with a placeholder at index 0 and is rebuilt by LimparCampos(true). The
     * fazenda listener reads Codigo from it by selected position.
     */
    var lFazendas = java.util.ArrayList<Fazenda>()
    var AllFazendas = java.util.ArrayList<Fazenda>()
    /**
     * All equipment loaded in onCreate; lVeiculos keeps only the entries whose DisponivelPara is
     * "X" or "A".
     */
    private var lEquipamentos = java.util.ArrayList<Equipamento>()
    private var lVeiculos = java.util.ArrayList<Equipamento>()
    /**
     * Holds the placeholder TipoCaminhao at index 0 plus the loaded types, so a size of 1 means
     * there are no real types, and ValidarTela then skips the tipo check.
     */
    private var lTiposVeiculos = java.util.ArrayList<TipoCaminhao>()
    /**
     * Shared by autPorteiro and autResponavel, which use one adapter over it, and by both of their
     * checks in onFocusChange.
     */
    private var lResponsaveis = java.util.ArrayList<Colaborador>()
    /**
     * Setores of the fazenda chosen in spnFazenda. They are reloaded on each selection and emptied
     * by LimparCampos(true).
     */
    private var lDestinos = java.util.ArrayList<Setor>()
    /**
     * Gets the three type labels in onCreate, then the placeholder label is inserted at 0, giving
     * four spinner entries.
     */
    private var lTipoEntradas = java.util.ArrayList<String>()
    /**
     * The selected objects start as fresh empty instances rather than null. Item clicks and
     * onFocusChange replace them, LimparCampos resets them, and InserirDados reads their fields.
     */
    var EmpresaSelecionada: ParceiroNegocio = ParceiroNegocio()
    var MotoristaSelecionado: Motorista = Motorista()
    /**
     * Set only by AlternarModos; true selects the proprio branch in ValidarTela, InserirDados and
     * onFocusChange. It starts false, but onCreate ends with AlternarModos(true).
     */
    private var tipoEntradaProprio = false
    var VeiculoSelecionado = Equipamento()
    /**
     * Normalized plate ("ABC-1D23" form) written by onFocusChange. Non-proprio records save the
     * text in edtPlacaVeiculo, which onFocusChange replaces with this value.
     */
    private var PlacaVeiculo: String? = null
    var PorteiroSelecionado: Colaborador = Colaborador()
    var ResponsavelSelecionado: Colaborador = Colaborador()
    var DestinoSelecionado: Setor = Setor()
    /**
     * Holds "E" or "S", kept in step with the checkboxes and copied into EntradaSaida on save.
     */
    private var entradaSaida = "E"
    /**
     * True only after a fazenda with at least one setor is selected. It makes the destino required
     * in ValidarTela and enables the destino check in onFocusChange.
     */
    private var possuiDestinos: Boolean = false
    /**
     * Nothing is added to it here, so adapters built on it show no suggestions; they are used to
     * blank autDestino, autMotorista and autVeiculo.
     */
    private var ClearList = java.util.ArrayList<String>()

    /**
     * Order matters here. The reference lists are loaded first, each then gets its placeholder at
     * index 0, and only then are adapters built over those same list objects. The method ends by
     * forcing proprio mode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_controle_portaria)

        // Tapping the root layout closes the screen with the same transition as the back button.
        findViewById<ConstraintLayout>(R.id.cl_main).setOnClickListener {
            finish()
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
        }

        //region [configura Header]
        val titleBar: Window = window
        // statusBarColor only takes effect when the translucent-status flag is cleared and the
        // window draws the system bar background. The property exists from API 21, hence the
        // version check.
        titleBar.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        titleBar.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        if (Build.VERSION.SDK_INT >= 21)
            titleBar.statusBarColor = Color.parseColor("#346596")
        //endregion

        spnTipoEntrada = findViewById(R.id.spnTipoEntrada)
        checkBoxEntrada = findViewById(R.id.checkBoxEntrada)
        checkBoxSaida = findViewById(R.id.checkBoxSaida)
        autEmpresa = findViewById(R.id.aut_Empresa)
        spnFilial = findViewById(R.id.spnFilial)
        spnFazenda = findViewById(R.id.spnFazendaPortaria)
        autMotorista = findViewById(R.id.aut_motorista)
        edtDocPessoal = findViewById(R.id.ed_doc_pessoal)
        autVeiculo = findViewById(R.id.aut_equipamento)
        edtPlacaVeiculo = findViewById(R.id.ed_placa)
        spnTipoVeiculo = findViewById(R.id.spnVeiculo)
        edtHorimetro = findViewById(R.id.ed_horimetro)
        autDestino = findViewById(R.id.aut_Destino)
        edtData = findViewById(R.id.ed_data)
        edtHorario = findViewById(R.id.ed_hora)
        txtNumeroCarteira = findViewById(R.id.txtNumeroCarteira)
        autResponavel = findViewById(R.id.aut_ResponsavelAutorizacao)
        autPorteiro = findViewById(R.id.aut_ResponsavelPortaria)
        edtMotivoVisita = findViewById(R.id.ed_motivo_visita)
        btnSalvar = findViewById(R.id.btn_Salvar_Dados)

        // Entrada is the default direction, matching entradaSaida's initial "E".
        this.checkBoxSaida.isChecked = false
        this.checkBoxEntrada.isChecked = true

        // Clicking a box always leaves it checked, so the pair works like radio buttons and a
        // second click on the checked box changes nothing.
        this.checkBoxEntrada.setOnClickListener {
            checkBoxSaida.isChecked = false
            checkBoxEntrada.isChecked = true
            entradaSaida = "E"
        }

        this.checkBoxSaida.setOnClickListener {
            checkBoxSaida.isChecked = true
            checkBoxEntrada.isChecked = false
            entradaSaida = "S"
        }

        // onCreate already runs on the UI thread, so runOnUiThread runs this block at once, before
        // the placeholders below are inserted into the lists it assigns.
        this.runOnUiThread {
            //region [Tipo Entradas]
            lTipoEntradas.add(getString(R.string.TEXT_PROPRIO))
            lTipoEntradas.add(getString(R.string.TEXT_VISITANTE))
            lTipoEntradas.add(getString(R.string.TEXT_PARCEIRO))
            //endregion

            //region [Fazendas]
            this.AllFazendas = Fazenda(this).GetAll()
            //endregion

            //region [Equipamentos]
            this.lEquipamentos = Equipamento(this).GetAllEquipamentos(false)
            //endregion

            //region [Filiais]
            this.lFiliais = Filial.GetFiliais(this)
            //endregion

            //region [Motoristas]
            this.lMotoristas = Motorista.GetMotoristas(this)
            //endregion

            //region [Empresas]
            this.lEmpresas = ParceiroNegocio.GetParceiros(this)
            //endregion

            //region [Responsaveis]
            this.lResponsaveis = Colaborador(this).GetAll()
            //endregion

            this.lTiposVeiculos = TipoCaminhao.GetAll(this)
        }

        //region [ INICIALIZA OS SPINNERS ]
        // Monta o spinner das fazendas
        this.lFazendas = java.util.ArrayList()
        // Each placeholder carries a label ending in " *" and sits at index 0; each spinner
        // adapter below disables that position.
        val faz = Fazenda()
        faz.Nome = getString(R.string.Fazenda) + " *"
        lFazendas.add(0, faz)

        // Monta o spinner das filiais
        val f = Filial()
        f.Descricao = getString(R.string.Filial) + " *"
        lFiliais.add(0, f)

        // Monta o spinner do veiculo
        val t = TipoCaminhao()
        t.descricao = getString(R.string.TipoCaminhao) + " *"
        lTiposVeiculos.add(0, t)

        // Monta o spinner do tipo de entradas
        lTipoEntradas.add(0, getString(R.string.TipoEntrada) + " *")
        val c = this
        // An empty adapter, reused to blank the destino, motorista and veículo suggestions.
        val clearAdapter = ArrayAdapter<String>(c, R.layout.meu_spinner_dropdown, ClearList)
        // Returning false from isEnabled for position 0 keeps the placeholder from being picked in
        // the dropdown, and getDropDownView greys it. The fazenda, filial and tipo-de-veículo
        // adapters repeat this pattern.
        val adapterTipoEntrada = object : android.widget.ArrayAdapter<String>(c, R.layout.meu_novo_spinner, lTipoEntradas) {
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }

            override fun getDropDownView(position: Int, _convertView: View?, parent: ViewGroup): View {
                // An ArrayAdapter built from a layout id alone already requires that layout's root
                // to be a TextView, so this cast holds whenever the adapter works.
                val convertView = super.getDropDownView(position, _convertView, parent) as TextView

                if (position == 0)
                    convertView.setTextColor(Color.GRAY)
                else
                    convertView.setTextColor(Color.BLACK)

                return convertView
            }
        }

        adapterTipoEntrada.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        spnTipoEntrada.adapter = adapterTipoEntrada

        // Monta o autoCompleteText das empresas
        val adapterEmpresa = ArrayAdapter(c, R.layout.meu_spinner_dropdown, lEmpresas)
        autEmpresa.setAdapter(adapterEmpresa)
        // A threshold of 1 starts suggestions after the first typed character; the other lookup
        // fields use the same.
        autEmpresa.threshold = 1
        this.autEmpresa.onFocusChangeListener = this
        // Picking a suggestion sets EmpresaSelecionada directly. Typed text that is never picked
        // is resolved by Descricao in onFocusChange.
        this.autEmpresa.setOnItemClickListener { parent, view, position, id ->
            EmpresaSelecionada = parent!!.adapter.getItem(position) as ParceiroNegocio
        }

        val adapterFazenda =
            object : android.widget.ArrayAdapter<Fazenda>(c, R.layout.meu_novo_spinner, lFazendas) {
                override fun isEnabled(position: Int): Boolean {
                    return position != 0
                }

                override fun getDropDownView(
                    position: Int,
                    _convertView: View?,
                    parent: ViewGroup
                ): View {
                    val convertView = super.getDropDownView(position, _convertView, parent) as TextView

                    if (position == 0)
                        convertView.setTextColor(Color.GRAY)
                    else
                        convertView.setTextColor(Color.BLACK)

                    return convertView
                }
            }

        adapterFazenda.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        spnFazenda.adapter = adapterFazenda

        // Monta o spinner das filiais
        val adapterFiliais =
            object : android.widget.ArrayAdapter<Filial>(c, R.layout.meu_novo_spinner, lFiliais) {
                override fun isEnabled(position: Int): Boolean {
                    return position != 0
                }

                override fun getDropDownView(
                    position: Int,
                    _convertView: View?,
                    parent: ViewGroup
                ): View {
                    val convertView = super.getDropDownView(position, _convertView, parent) as TextView

                    if (position == 0)
                        convertView.setTextColor(Color.GRAY)
                    else
                        convertView.setTextColor(Color.BLACK)

                    return convertView
                }
            }

        adapterFiliais.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        spnFilial.adapter = adapterFiliais

        // Filial selection is handled by SpinnerSelectionListener, which receives this activity.
        spnFilial.onItemSelectedListener = SpinnerSelectionListener(this)

        // Monta o autoCompleteText dos motoristas
        val adapterMotorista = ArrayAdapter(c, R.layout.meu_spinner_dropdown, lMotoristas)
        autMotorista.setAdapter(adapterMotorista)
        autMotorista.onFocusChangeListener = this
        autMotorista.threshold = 1
        // Choosing a motorista also reveals txtNumeroCarteira with its NumeroCarteira.
        autMotorista.setOnItemClickListener { parent, view, position, id ->
            MotoristaSelecionado = parent!!.adapter.getItem(position) as Motorista
            txtNumeroCarteira.visibility = View.VISIBLE
            txtNumeroCarteira.text = getString(R.string.TEXT_DOC_PESSOAL) + ": " + MotoristaSelecionado.NumeroCarteira.toString()

        }

        // Monta o autoCompleteText dos veículos
        //region [Carrega veiculos]
        try {
            // A fresh list is used so that adapterEquipamento below is built over the filtered
            // vehicles only.
            this.lVeiculos = ArrayList<Equipamento>()

            for (item in this.lEquipamentos) {
                // Only equipment whose DisponivelPara equals "X" or "A" becomes a vehicle choice.
                // An empty result only warns and leaves the field without suggestions.
                if (item.DisponivelPara.equals("X") || item.DisponivelPara.equals("A")) {
                    this.lVeiculos.add(item)
                }
            }

            if (this.lVeiculos.size == 0)
                Toasty.warning(this, "Aviso - Nenhum veículo disponível foi encontrado", Toast.LENGTH_SHORT).show()
        }
        catch (ex: Exception) {
            Toasty.warning(c, "Erro ao buscar veículos permititidos", Toast.LENGTH_SHORT).show()
        }
        //endregion

        val adapterEquipamento = ArrayAdapter(c, R.layout.meu_spinner_dropdown, lVeiculos)
        autVeiculo.setAdapter(adapterEquipamento)
        autVeiculo.onFocusChangeListener = this
        autVeiculo.threshold = 1
        // Each card line is updated only when its Placa, PlacaUF or DescricaoModelo is non-empty,
        // so an empty value leaves that line's previous text. The card is shown in every case.
        autVeiculo.setOnItemClickListener { parent, view, position, id ->
            VeiculoSelecionado = parent!!.adapter.getItem(position) as Equipamento

            if (!VeiculoSelecionado.Placa.equals(""))
                findViewById<TextView>(R.id.txtPlaca).text = getString(R.string.TEXT_PLACA) + ": " + VeiculoSelecionado.Placa

            if (!VeiculoSelecionado.PlacaUF.equals(""))
                findViewById<TextView>(R.id.txtUF).text = getString(R.string.TEXT_UF) + ": " + VeiculoSelecionado.PlacaUF

            if (!VeiculoSelecionado.DescricaoModelo.equals(""))
                findViewById<TextView>(R.id.txtModelo).text = getString(R.string.TEXT_MODELO) + ": " +VeiculoSelecionado.DescricaoModelo

            findViewById<CardView>(R.id.CardDadosVeiculo).visibility = View.VISIBLE
        }

        // Monta o spinner do tipo de veiculo
        val adapterVeiculo =
            object : android.widget.ArrayAdapter<TipoCaminhao>(c, R.layout.meu_novo_spinner, lTiposVeiculos) {
                override fun isEnabled(position: Int): Boolean {
                    return position != 0
                }

                override fun getDropDownView(
                    position: Int,
                    _convertView: View?,
                    parent: ViewGroup
                ): View {
                    val convertView = super.getDropDownView(position, _convertView, parent) as TextView

                    if (position == 0)
                        convertView.setTextColor(Color.GRAY)
                    else
                        convertView.setTextColor(Color.BLACK)

                    return convertView
                }
            }

        adapterVeiculo.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        spnTipoVeiculo.adapter = adapterVeiculo

        // Monta o autoCompleteText dos responsaveis
        val adapterResponsável = ArrayAdapter(c, R.layout.meu_spinner_dropdown, lResponsaveis)
        autPorteiro.setAdapter(adapterResponsável)
        autPorteiro.threshold = 1
        autPorteiro.onFocusChangeListener = this
        autPorteiro.setOnItemClickListener { parent, view, position, id ->
            PorteiroSelecionado = parent!!.adapter.getItem(position) as Colaborador
        }

        // Porteiro and responsável share one adapter over lResponsaveis but keep separate selected
        // objects.
        autResponavel.setAdapter(adapterResponsável)
        autResponavel.threshold = 1
        autResponavel.onFocusChangeListener = this
        autResponavel.setOnItemClickListener { parent, view, position, id ->
            ResponsavelSelecionado = parent!!.adapter.getItem(position) as Colaborador
        }

        // Monta o autoCompleteText dos Destinos
        spnFazenda.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Losing the selection drops the destinos the same way position 0 does below.
            override fun onNothingSelected(parent: AdapterView<*>?) {
                autDestino.setText("")
                autDestino.setAdapter(clearAdapter)
                possuiDestinos = false
            }

            // Each fazenda change clears the destino text and reloads the setores by the fazenda's
            // Codigo, while position 0 only clears. The result sets possuiDestinos and fills the
            // destino adapter, and any exception ends in a warning toast.
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, id: Long) {
                try {
                    autDestino.setText("")

                    if (position == 0) {
                        possuiDestinos = false
                        autDestino.setAdapter(clearAdapter)
                        return
                    }

                    lDestinos = Setor.GetByFazenda(p0?.context, lFazendas[position]?.Codigo)

                    if (lDestinos.size > 0)
                        possuiDestinos = true
                    else {
                        possuiDestinos = false
                        Toasty.warning(this@ControlePortariaActivity, "Nenhum destino(setor) foi encontrado nesta fazenda", Toast.LENGTH_SHORT).show()
                    }

                    // The adapter uses the spinner's context. With no parent view it is null, and
                    // autDestino is then left without an adapter.
                    val adapterDestino = if (p0 != null) {
                        p0.context?.let { ArrayAdapter(it, R.layout.meu_spinner_dropdown, lDestinos) }
                    } else {
                        null
                    }
                    // autDestino gets the focus listener only here, so its part of onFocusChange
                    // starts after the first real fazenda selection.
                    autDestino.onFocusChangeListener = this@ControlePortariaActivity
                    autDestino.setAdapter(adapterDestino)
                    autDestino.threshold = 1
                }
                catch (ex: Exception) {
                    Toasty.warning(p0!!.context, getString(R.string.TEXT_FALHA_DESTINO)).show()
                }
            }
        }

        // Picking a destino sets DestinoSelecionado, whose Codigo InserirDados saves.
        autDestino.setOnItemClickListener { parent, view, position, id ->
            DestinoSelecionado = parent!!.adapter.getItem(position) as Setor
        }


        spnTipoEntrada.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Position 0 does nothing, so the form keeps its current mode. Proprio restores the
            // list adapters; visitante and parceiro swap in the empty adapter so motorista and
            // veículo become free text.
            override fun onItemSelected(p0: AdapterView<*>?, v: View?, position: Int, id: Long) {

                if (position == 1) {
                    tipoEntrada = "P"
                    AlternarModos(true)
                    autMotorista.setAdapter(adapterMotorista)
                    autVeiculo.setAdapter(adapterEquipamento)
                }
                else if (position == 2) {
                    tipoEntrada = "V"
                    AlternarModos(false)
                    autMotorista.setAdapter(clearAdapter)
                    autVeiculo.setAdapter(clearAdapter)
                }
                else if (position == 3) {
                    tipoEntrada = "R"
                    AlternarModos(false)
                    autMotorista.setAdapter(clearAdapter)
                    autVeiculo.setAdapter(clearAdapter)
                    // This must follow AlternarModos(false), which hides the empresa field in both
                    // modes; only parceiro shows it.
                    findViewById<TextInputLayout>(R.id.Layout_aut_Empresa).visibility = View.VISIBLE
                }

            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }

        // Gaining focus on the plate field also triggers onFocusChange, which is where the plate
        // gets formatted.
        this.edtPlacaVeiculo.onFocusChangeListener = this

        this.btnSalvar.setOnClickListener { SalvarDados() }
        //endregion

        EsconderInformacoes()
        // Starts in proprio mode even though the tipo spinner shows its placeholder; AlternarModos
        // also clears the fields.
        AlternarModos(true)
    }

    /**
     * Shows the horímetro for internal vehicles, or the plate, driver document and visit reason
     * otherwise. The empresa layout is hidden in both cases, and the tipo listener reveals it for
     * parceiro. It then records the mode, hides the vehicle card and clears the person and vehicle
     * fields, so switching type drops anything typed there.
     */
    fun AlternarModos(veiculoInterno: Boolean) {
        if (veiculoInterno) {
            findViewById<TextInputLayout>(R.id.Layout_aut_Empresa).visibility = View.GONE
            findViewById<TextInputLayout>(R.id.Layout_ed_equip_placa).visibility = View.GONE
            findViewById<TextInputLayout>(R.id.Layout_ed_numeroCarteiraMotorista).visibility = View.GONE
            findViewById<TextInputLayout>(R.id.Layout_ed_horimetro).visibility = View.VISIBLE
            findViewById<TextInputLayout>(R.id.Layout_ed_motivo_visita).visibility = View.GONE
        }
        else {
            findViewById<TextInputLayout>(R.id.Layout_aut_Empresa).visibility = View.GONE
            findViewById<TextInputLayout>(R.id.Layout_ed_equip_placa).visibility = View.VISIBLE
            findViewById<TextInputLayout>(R.id.Layout_ed_numeroCarteiraMotorista).visibility = View.VISIBLE
            findViewById<TextInputLayout>(R.id.Layout_ed_horimetro).visibility = View.GONE
            findViewById<TextInputLayout>(R.id.Layout_ed_motivo_visita).visibility = View.VISIBLE
        }

        tipoEntradaProprio = veiculoInterno
        EsconderInformacoes()
        txtNumeroCarteira.visibility = View.GONE
        LimparCampos(false)
    }

    /**
     * With false, clears only the empresa, motorista, veículo, document, plate, horímetro and
     * motivo fields and their selected objects. With true, as after a save, it also resets the
     * four spinners, date, time, destino, both responsáveis and the direction back to "E", and
     * rebuilds the fazenda adapter and destino state. It leaves tipoEntrada and tipoEntradaProprio
     * as they are.
     */
    fun LimparCampos(limparTudo: Boolean) {
        EmpresaSelecionada = ParceiroNegocio()
        MotoristaSelecionado = Motorista()
        VeiculoSelecionado = Equipamento()
        autMotorista.setText("")
        edtDocPessoal.setText("")
        autEmpresa.setText("")
        autVeiculo.setText("")
        edtPlacaVeiculo.setText("")
        edtHorimetro.setText("")
        edtMotivoVisita.setText("")
        EsconderInformacoes()

        if (limparTudo) {
            spnFazenda.setSelection(0)
            // Resetting the tipo spinner to 0 reaches the listener's position 0 branch, which
            // changes no mode.
            spnTipoEntrada.setSelection(0)
            spnFilial.setSelection(0)
            spnTipoVeiculo.setSelection(0)
            edtData.setText("")
            edtHorario.setText("")
            autDestino.setText("")
            autResponavel.setText("")
            autPorteiro.setText("")
            DestinoSelecionado = Setor()
            ResponsavelSelecionado = Colaborador()
            PorteiroSelecionado = Colaborador()
            checkBoxSaida.isChecked = false
            checkBoxEntrada.isChecked = true
            entradaSaida = "E"

            // Monta o spinner das fazendas
            this.lFazendas = java.util.ArrayList()
            this.lFazendas = java.util.ArrayList()
            val faz = Fazenda()
            faz.Nome = getString(R.string.Fazenda) + " *"
            lFazendas.add(0, faz)

            val c = this
            val adapterFazenda = object : android.widget.ArrayAdapter<Fazenda>(
                c,
                R.layout.meu_novo_spinner,
                lFazendas
            ) {
                override fun isEnabled(position: Int): Boolean {
                    return position != 0
                }

                override fun getDropDownView(
                    position: Int,
                    _convertView: View?,
                    parent: ViewGroup
                ): View {
                    val convertView = super.getDropDownView(position, _convertView, parent) as TextView

                    if (position == 0)
                        convertView.setTextColor(Color.GRAY)
                    else
                        convertView.setTextColor(Color.BLACK)

                    return convertView
                }
            }

            adapterFazenda.setDropDownViewResource(R.layout.meu_spinner_dropdown)
            spnFazenda.adapter = adapterFazenda

            // The destino state is also reset here directly, matching what the fazenda listener
            // does for position 0.
            lDestinos = java.util.ArrayList()
            autDestino.setText("")
            val clearAdapter = ArrayAdapter(c, R.layout.meu_spinner_dropdown, ClearList)
            autDestino.setAdapter(clearAdapter)
            possuiDestinos = false
        }
    }

    /**
     * Hides the vehicle card and the driver document line; it is called on each mode switch and on
     * each clear.
     */
    fun EsconderInformacoes() {
        // Esconde menu informações do veículo
        findViewById<CardView>(R.id.CardDadosVeiculo).visibility = View.GONE
        txtNumeroCarteira.visibility = View.GONE
    }

    /**
     * Leaves with the same transition as tapping the root layout.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
    }

    /**
     * Nothing is written until ValidarTela passes and the user confirms. The confirm button runs
     * InserirDados and then dismisses, while cancel only closes the dialog.
     */
    fun SalvarDados() {
        val context = this

        if (ValidarTela(context)) {
            val sweetAlertDialog = SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(getString(R.string.AGRI_REGISTRO_GUARDAR))

            sweetAlertDialog.setConfirmButton(
                getString(R.string.AGRI_ABAS_CADASTRO_gravar),
                SweetAlertDialog.OnSweetClickListener {
                    // Insere os dados
                    InserirDados(context)
                    it.dismiss()
                })

            sweetAlertDialog.setCancelButton(
                getString(R.string.PECU_CADASTRO_RegistroDeMorte_Cancelar),
                DismissClickListener
            )
            sweetAlertDialog.show()
        }
    }

    /**
     * Builds the record from the spinners' selected positions and from either the selected objects
     * or the typed text, depending on tipoEntradaProprio. Spinner positions index the same lists
     * the adapters show, so position 0 would read a placeholder; ValidarTela blocks that for
     * filial and fazenda.
     */
    fun InserirDados(context: Context) {
        try {

            val c = ControlePortaria()

            c.TipoEntrada = tipoEntrada
            c.EntradaSaida = entradaSaida
            c.CodigoFilial = lFiliais[spnFilial.selectedItemPosition].Codigo
            c.CodigoFazenda = lFazendas[spnFazenda.selectedItemPosition]!!.Codigo
            c.Data = edtData.text.toString()
            c.Hora = edtHorario.text.toString()

            if (lTiposVeiculos.size > 0)
                // When lTiposVeiculos holds only the placeholder, ValidarTela allows position 0,
                // and the placeholder's codigo is saved.
                c.TipoVeiculo = lTiposVeiculos[spnTipoVeiculo.selectedItemPosition].codigo
            else
                c.TipoVeiculo = ""

            c.CodigoDestino = DestinoSelecionado.Codigo
            c.CodResponsavelAutorizacao = ResponsavelSelecionado.Codigo
            c.CodResponsavelPortaria = PorteiroSelecionado.Codigo

            if (tipoEntradaProprio) {
                c.CodigoEmpresa = ""
                c.DescricaoEmpresa = ""
                c.CodigoMotorista = MotoristaSelecionado.Codigo
                c.DescricaoMotorista = MotoristaSelecionado.Nome
                c.DocPessoalMotorista = MotoristaSelecionado.NumeroCarteira
                c.CodigoVeiculo = VeiculoSelecionado.Codigo
                c.DescricaoVeiculo = VeiculoSelecionado.DescricaoModelo
                c.PlacaVeiculo = VeiculoSelecionado.Placa
                c.Horimetro = edtHorimetro.text.toString().toDouble()
                c.MotivoVisita = ""
            }
            else {
                c.CodigoEmpresa = ""
                c.DescricaoEmpresa = ""
                // Other modes save no motorista or veículo code, only the typed names, document,
                // plate and motivo, with a horímetro of 0.0.
                c.CodigoMotorista = ""
                c.DescricaoMotorista = autMotorista.text.toString()
                c.DocPessoalMotorista = edtDocPessoal.text.toString()
                c.MotivoVisita = edtMotivoVisita.text.toString()
                c.CodigoVeiculo = ""
                c.DescricaoVeiculo = autVeiculo.text.toString()
                c.PlacaVeiculo = edtPlacaVeiculo.text.toString()

                c.Horimetro = 0.0
            }

            // Parceiro (position 3) overwrites the blank empresa fields set above with
            // EmpresaSelecionada.
            if (spnTipoEntrada.selectedItemPosition == 3) {
                c.CodigoEmpresa = EmpresaSelecionada.Codigo
                c.DescricaoEmpresa = EmpresaSelecionada.Descricao
            }

            // Fields are reset only after Salvar returns. An exception from it or from any step
            // above skips the reset and shows the error toast.
            c.Salvar(context)
            Toasty.success(this, getString(R.string.MENSAGEM_APONTAMENTO_REALIZADO_SUCESSO)).show()
            LimparCampos(true)
        }
        catch (ex: Exception) {
            Toasty.error(this, getString(R.string.AGRI_TRF_MENSAGEM_ErroAoInserirDados)).show()
        }
    }

    /**
     * Runs every check without stopping at the first failure, so each missing item gets its own
     * toast, and returns false if any check failed. Hora and horímetro are required only in
     * proprio mode, while document, plate and motivo are required only outside it. Empresa is
     * required only for parceiro.
     */
    fun ValidarTela(context: Context): Boolean {
        var retorno = true

        if (this.spnTipoEntrada.selectedItemPosition == 0) {
            Toasty.warning(context, getString(R.string.TEXT_TIPO_ENTRADA_ERRO), Toast.LENGTH_SHORT).show()
            retorno = false
        }

        if (this.spnTipoEntrada.selectedItemPosition == 3) {
            if (this.autEmpresa.text.toString().equals("")){
                Toasty.warning(context, getString(R.string.TIPO_EMPRESA_ERRO), Toast.LENGTH_SHORT).show()
                retorno = false
            }
        }

        if (this.spnFilial.selectedItemPosition == 0) {
            Toasty.warning(context, getString(R.string.FILIAL_ERRO), Toast.LENGTH_SHORT).show()
            retorno = false
        }
        if (this.spnFazenda.selectedItemPosition == 0) {
            Toasty.warning(context, getString(R.string.AGRI_FITO_CADASTRO_Fazenda), Toast.LENGTH_SHORT).show()
            retorno = false
        }
        if (this.edtData.text.toString().equals("")) {
            Toasty.warning(context, getString(R.string.AGRI_ABAS_CADASTRO_MENSAGEM_Data), Toast.LENGTH_SHORT).show()
            retorno = false
        }
        if (tipoEntradaProprio) {
            if (this.edtHorario.text.toString().equals("")) {
                Toasty.warning(context, getString(R.string.AGRI_REC_MENSAGEM_Hora), Toast.LENGTH_SHORT).show()
                retorno = false
            }
        }
        if (this.autMotorista.text.toString().equals("")) {
            Toasty.warning(context, getString(R.string.NOME_MOTORISTA_ERRO), Toast.LENGTH_SHORT).show()
            retorno = false
        }
        if (this.edtDocPessoal.text.toString().equals("") && !tipoEntradaProprio) {
            Toasty.warning(context, getString(R.string.DOC_PESSOAL_ERRO), Toast.LENGTH_SHORT).show()
            retorno = false
        }
        if (this.autVeiculo.text.toString().equals("")) {
            Toasty.warning(context, getString(R.string.VEICULO_ERRO), Toast.LENGTH_SHORT).show()
            retorno = false
        }
        if (tipoEntradaProprio) {
            if (this.edtHorimetro.text.toString().equals("")) {
                Toasty.warning(context, getString(R.string.HORIMETRO_ERRO), Toast.LENGTH_SHORT).show()
                retorno = false
            }
        }
        if (this.edtPlacaVeiculo.text.toString().equals("") && !tipoEntradaProprio) {
            Toasty.warning(context, getString(R.string.PLACA_ERRO), Toast.LENGTH_SHORT).show()
            retorno = false
        }
        // A size above 1 means at least one real type besides the placeholder; with none, an
        // unselected tipo is allowed.
        if (this.spnTipoVeiculo.selectedItemPosition == 0 && lTiposVeiculos.size > 1) {
            Toasty.warning(context, getString(R.string.TIPO_VEICULO_ERRO), Toast.LENGTH_SHORT).show()
            retorno = false
        }
        // The destino is required only while the selected fazenda has setores.
        if (possuiDestinos && autDestino.text.toString().equals("")) {
            Toasty.warning(context, getString(R.string.DESTINO_ERRO), Toast.LENGTH_SHORT).show()
            retorno = false
        }
        if (autResponavel.text.toString().equals("")) {
            Toasty.warning(context, getString(R.string.RESPO_AUTORIZACAO_ERRO), Toast.LENGTH_SHORT).show()
            retorno = false
        }
        if (autPorteiro.text.toString().equals("")) {
            Toasty.warning(context, getString(R.string.RESPO_PORTARIA_FILIAL_ERRO), Toast.LENGTH_SHORT).show()
            retorno = false
        }
        if (edtMotivoVisita.text.toString().equals("") && !tipoEntradaProprio) {
            Toasty.warning(context, getString(R.string.MOTIVO_VISITA_ERRO), Toast.LENGTH_SHORT).show()
            retorno = false
        }

        return retorno
    }


    //region Calendario/DataPickerDialog
    fun chamaCalendario(view: View) {
        // Id 0 opens the date picker in onCreateDialog and id 1 the time picker; the view argument
        // is not read.
        showDialog(0)
    }

    fun chamaRelogio(view: View) {
        showDialog(1)
    }

    /**
     * The managed-dialog API calls this once per id and reuses the dialog, so the pickers start at
     * the moment of the first call. The time picker uses 12-hour display, but its listener still
     * receives an hour from 0 to 23.
     */
    override fun onCreateDialog(id: Int): Dialog {
        val mDate = java.util.Calendar.getInstance()
        val ano = mDate[java.util.Calendar.YEAR]
        val mes = mDate[java.util.Calendar.MONTH]
        val dia = mDate[java.util.Calendar.DAY_OF_MONTH]
        val hora = mDate[java.util.Calendar.HOUR_OF_DAY]
        val minutos = mDate[java.util.Calendar.MINUTE]

        return if (id == 0) {
            DatePickerDialog(this, R.style.TimePickerTheme, mDateSetListener, ano, mes, dia)
        } else
            TimePickerDialog(this, R.style.TimePickerTheme, mTimeSetListener, hora, minutos, false)
    }

    private val mDateSetListener: DatePickerDialog.OnDateSetListener = object : DatePickerDialog.OnDateSetListener {
        override fun onDateSet(
            view: DatePicker,
            year: Int,
            monthOfYear: Int,
            dayOfMonth: Int
        ) {
            // The picker's month is zero-based, hence the +1. Day and month are zero-padded, so
            // day 5 gives "05" and month index 2 gives "03".
            var dia = dayOfMonth.toString()
            var mes: String = (monthOfYear + 1).toString()

            if (dia.length == 1)
                dia = "0$dia"

            if (mes.length == 1)
                mes = "0$mes"

            // Stored as day/month/year text; ValidarTela only checks that it is non-empty.
            edtData?.setText(StringBuilder().append(dia).append("/").append(mes).append("/")
                .append(year))
        }
    }

    private val mTimeSetListener: TimePickerDialog.OnTimeSetListener = object : TimePickerDialog.OnTimeSetListener {
        override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
            // Pads both parts to two digits: hour 9 and minute 5 become "09:05", and hour 14 and
            // minute 30 become "14:30".
            var hora = hourOfDay.toString()
            var minuto = minute.toString()

            if (hora.length == 1)
                hora = "0$hora"

            if (minuto.length == 1)
                minuto = "0$minuto"

            edtHorario?.setText(java.lang.String.format("%s:%s", hora, minuto))
        }
    }
    //endregion

    override fun onFocusChange(v: View?, p1: Boolean) {
        // Acts only when a registered field gains focus, and then checks every lookup field, not
        // just v. Text that exactly matches an item's Descricao, Nome or Codigo selects that item;
        // unmatched text is cleared, its selection reset and an error shown. A field typed and
        // then left is therefore checked when the next registered field gains focus.
        if (p1) {
            var draw = resources.getDrawable(R.drawable.icon_erro)

            // setError with a Drawable needs the icon's bounds already set, so they are set to its
            // intrinsic size.
            draw.setBounds(0, 0, draw.intrinsicWidth, draw.intrinsicHeight)

            // The empresa is checked only in parceiro mode and matched by Descricao; a difference
            // in letter case counts as no match.
            if (spnTipoEntrada.selectedItemPosition == 3) {
                if (autEmpresa.text.toString() != "") {
                    var encontrado = false
                    for (empresa in this.lEmpresas) {
                        if (empresa.Descricao == autEmpresa.text.toString()) {
                            encontrado = true
                            if (EmpresaSelecionada.Descricao != empresa.Descricao) EmpresaSelecionada = empresa
                            break
                        }
                    }
                    if (!encontrado) {
                        autEmpresa.setText("")
                        EmpresaSelecionada = ParceiroNegocio()
                        if (Build.VERSION.SDK_INT >= 21)
                            autEmpresa.setError(getString(R.string.EMPRE_NAO_ENCONTRADA), draw)
                        else
                            autEmpresa.error = getString(R.string.EMPRE_NAO_ENCONTRADA)
                    }
                }
            }

            // The motorista and veículo lists apply only in proprio mode, since in the other modes
            // those fields are free text. The motorista is matched on Nome.
            if (tipoEntradaProprio) {
                if (autMotorista.text.toString() != "") {
                    var encontrado = false
                    for (motorista in this.lMotoristas) {
                        if (motorista.Nome == autMotorista.text.toString()) {
                            encontrado = true
                            if (MotoristaSelecionado.Nome != motorista.Nome) MotoristaSelecionado = motorista
                            break
                        }
                    }
                    if (!encontrado) {
                        autMotorista.setText("")
                        MotoristaSelecionado = Motorista()
                        txtNumeroCarteira.visibility = View.GONE
                        if (Build.VERSION.SDK_INT >= 21)
                            autMotorista.setError(getString(R.string.MOTORISTA_NAO_ENCONTRADO), draw)
                        else
                            autMotorista.error = getString(R.string.MOTORISTA_NAO_ENCONTRADO)
                    }
                }
            }

            if (tipoEntradaProprio) {

                if (autVeiculo.text.toString() != "") {
                    var encontrado = false
                    for (veiculo in this.lVeiculos) {
                        // Vehicles match the typed text against Codigo rather than a name; a
                        // failed match also hides the vehicle card.
                        if (veiculo.Codigo == autVeiculo.text.toString()) {
                            encontrado = true
                            if (VeiculoSelecionado.Codigo != veiculo.Codigo) VeiculoSelecionado = veiculo
                            break
                        }
                    }
                    if (!encontrado) {
                        autVeiculo.setText("")
                        VeiculoSelecionado = Equipamento()
                        findViewById<CardView>(R.id.CardDadosVeiculo).visibility = View.GONE
                        if (Build.VERSION.SDK_INT >= 21)
                            autVeiculo.setError(getString(R.string.VEICULO_NAO_ENCONTRADO), draw)
                        else
                            autVeiculo.error = getString(R.string.VEICULO_NAO_ENCONTRADO)
                    }
                }
            }

            // The destino is checked, by Nome, only when a real fazenda with setores is selected.
            if (spnFazenda.selectedItemPosition != 0 && possuiDestinos) {
                if (autDestino.text.toString() != "") {
                    var encontrado = false
                    for (setor in this.lDestinos) {
                        if (setor.Nome == autDestino.text.toString()) {
                            encontrado = true
                            if (DestinoSelecionado.Nome != setor.Nome) DestinoSelecionado = setor
                            break
                        }
                    }
                    if (!encontrado) {
                        autDestino.setText("")
                        DestinoSelecionado = Setor()
                        if (Build.VERSION.SDK_INT >= 21)
                            autDestino.setError(getString(R.string.DESTINO_NAO_ENCONTRADO), draw)
                        else
                            autDestino.error = getString(R.string.DESTINO_NAO_ENCONTRADO)
                    }
                }
            }

            // Both responsáveis are checked in every mode against the same lResponsaveis, by Nome.
            if (autResponavel.text.toString() != "") {
                var encontrado = false
                for (colaborador in this.lResponsaveis) {
                    if (colaborador.Nome == autResponavel.text.toString()) {
                        encontrado = true
                        if (ResponsavelSelecionado.Nome != colaborador.Nome) ResponsavelSelecionado = colaborador
                        break
                    }
                }
                if (!encontrado) {
                    autResponavel.setText("")
                    ResponsavelSelecionado = Colaborador()
                    if (Build.VERSION.SDK_INT >= 21)
                        autResponavel.setError(getString(R.string.RESPONSAVEL_AUTORIZACAO_NAO_ENCONTRADO), draw)
                    else
                        autResponavel.error = getString(R.string.RESPONSAVEL_AUTORIZACAO_NAO_ENCONTRADO)
                }
            }

            if (autPorteiro.text.toString() != "") {
                var encontrado = false
                for (colaborador in this.lResponsaveis) {
                    if (colaborador.Nome == autPorteiro.text.toString()) {
                        encontrado = true
                        if (PorteiroSelecionado.Nome != colaborador.Nome) PorteiroSelecionado = colaborador
                        break
                    }
                }
                if (!encontrado) {
                    autPorteiro.setText("")
                    PorteiroSelecionado = Colaborador()
                    if (Build.VERSION.SDK_INT >= 21)
                        autPorteiro.setError(getString(R.string.RESPONSAVEL_PORTARIA_VEICULO_NAO_ENCONTRADO), draw)
                    else
                        autPorteiro.error = getString(R.string.RESPONSAVEL_PORTARIA_VEICULO_NAO_ENCONTRADO)
                }
            }

            // The plate is normalised only outside proprio mode. It is upper-cased, and when it
            // equals the last normalised value in PlacaVeiculo the method returns, so already
            // formatted text is not processed again.
            if (edtPlacaVeiculo.text.toString() != "" && !tipoEntradaProprio) {
                var placa = edtPlacaVeiculo.text.toString().toUpperCase()
                if (PlacaVeiculo.equals(placa))
                    return

                // Hyphens are removed, so a typed "ABC-1D23" and "abc1d23" both reduce to the
                // seven characters "ABC1D23".
                if (Regex("[|-]").containsMatchIn(placa))
                    placa = placa.replace("-", "")

                // With exactly seven characters, a hyphen is inserted after the third, so
                // "ABC1D23" becomes "ABC-1D23", which is stored in PlacaVeiculo. The pattern,
                // three letters then four letters or digits, is tested on the unhyphenated text; a
                // failing plate such as "AB12345" is still formatted but gets an error.
                if (placa.length >= 7 && placa.length <= 7) {
                    val formatoPlaca = Regex("^[A-Z]{3}[A-ZA-Z0-9]{4}\$").containsMatchIn(placa)
                    val placaSemTraco = placa.substring(0, 3) + "-" + placa.substring(3)
                    edtPlacaVeiculo.setText(placaSemTraco)
                    PlacaVeiculo = placaSemTraco
                    if (!formatoPlaca)
                        if (Build.VERSION.SDK_INT >= 21)
                            edtPlacaVeiculo.setError(getString(R.string.FORMATO_PLACA_INCORRETO), draw)
                        else
                            edtPlacaVeiculo.error = getString(R.string.FORMATO_PLACA_INCORRETO)
                }
                else {
                    // Any other length, e.g. "ABC123", gets the format error and the field is
                    // cleared.
                    if (Build.VERSION.SDK_INT >= 21)
                        edtPlacaVeiculo.setError(getString(R.string.FORMATO_PLACA), draw)
                    else
                        edtPlacaVeiculo.error = getString(R.string.FORMATO_PLACA)

                    edtPlacaVeiculo.setText("")
                }
            }
        }
    }
}
