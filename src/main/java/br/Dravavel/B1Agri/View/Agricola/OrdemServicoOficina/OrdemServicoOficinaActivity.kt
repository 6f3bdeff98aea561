/*
 * Form that captures one OrdemServicoOficina record. The user picks equipment, farm, reason,
 * maintenance class, box, responsible and operator, enters entry and exit date, time and hour
 * meter, and attaches applications and mechanics that are edited on two child screens. onCreate
 * fills every catalogue adapter, giving each spinner a grey, unselectable prompt at index 0. When
 * the intent carries an apontamentoId, onCreate also loads that record through
 * PreencherApontamento and locks its entry fields. The two lists travel to the child screens and
 * back as JSON of OrdemServicoOficinaViewModel through startActivityForResult and
 * onActivityResult. Salvar and Gravar run ValidarCampos before InserirServicoOficina, which either
 * updates the loaded record or inserts a new one, and then LimparCampos returns the form to
 * new-entry mode.
 */
package br.Dravavel.B1Agri.View.Agricola.OrdemServicoOficina

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.view.SurfaceView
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

import br.Dravavel.B1Agri.Helpers.Utils.CompomentFill.DatePickerFill
import br.Dravavel.B1Agri.Helpers.Utils.CompomentFill.TimePickerFill
import br.Dravavel.B1Agri.Helpers.Utils.Logger
import br.Dravavel.B1Agri.Helpers.Utils.Utils
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.OrdemServicoOficina.Aplicacoes
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.OrdemServicoOficina.Mecanicos
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.OrdemServicoOficina.OrdemServicoOficina
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.OrdemServicoOficina.OrdemServicoOficinaViewModel
import br.Dravavel.B1Agri.Model.Cadastros.BoxOficina
import br.Dravavel.B1Agri.Model.Cadastros.ClasseManutencao
import br.Dravavel.B1Agri.Model.Cadastros.Colaborador
import br.Dravavel.B1Agri.Model.Cadastros.Equipamento
import br.Dravavel.B1Agri.Model.Cadastros.Fazenda
import br.Dravavel.B1Agri.Model.Cadastros.MotivoEntradaManutencao
import br.Dravavel.B1Agri.R

import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.google.gson.Gson

import es.dmoral.toasty.Toasty

/**
 * The activity is also the focus listener for the three autocomplete fields, so onFocusChange
 * re-checks their text whenever any of them gains focus.
 */
class OrdemServicoOficinaActivity : AppCompatActivity(), View.OnFocusChangeListener {

    var spFazenda: Spinner? = null
    var spMotivo: Spinner? = null
    var spBoxOficina: Spinner? = null
    var spClasseManutencao: Spinner? = null

    var acEquipamento: AutoCompleteTextView? = null
    var acResponsavel: AutoCompleteTextView? = null
    var acOperadorMaquina: AutoCompleteTextView? = null

    var crdMecanicos: CardView? = null
    var crdAplicacoes: CardView? = null

    var dtEntrada: DatePickerFill? = null
    var dtSaida: DatePickerFill? = null
    var hrEntrada: TimePickerFill? = null
    var hrSaida: TimePickerFill? = null

    var txtInDataEntrada: TextInputLayout? = null
    var txtInDataSaida: TextInputLayout? = null
    var txtInHoraEntrada: TextInputLayout? = null
    var txtInHoraSaida: TextInputLayout? = null
    var txtInHorimetroEntrada: TextInputLayout? = null
    var txtInHorimetroSaida: TextInputLayout? = null
    var txtCountAplicacoes: TextView? = null
    var txtCountMecanicos: TextView? = null
    var edServicosExecutar: EditText? = null

    var mEquipamentos = ArrayList<Equipamento>()
    var mFazendas = ArrayList<Fazenda>()
    var mColaboradores = ArrayList<Colaborador>()
    var mMotivos = ArrayList<MotivoEntradaManutencao>()
    var mClasseManutencoes = ArrayList<ClasseManutencao>()
    var mBoxOficinas = ArrayList<BoxOficina>()
    /**
     * These selections are set only by an autocomplete item click or by PreencherApontamento.
     * Typing matching text without picking from the list leaves them unchanged, and onFocusChange
     * resets them when the text matches nothing.
     */
    var EquipamentoSelecionado = Equipamento()
    var ResponsavelSelecionado = Colaborador()
    var OperadorSelecionado = Colaborador()

    /**
     * Both lists are replaced whole by onActivityResult with what the child screens return, and
     * their sizes are shown in txtCountMecanicos and txtCountAplicacoes.
     */
    var mMecanicos = ArrayList<Mecanicos>()
    var mAplicacoes = ArrayList<Aplicacoes>()
    var ativado: Boolean? = false
    /**
     * True while editing a record loaded by PreencherApontamento, which makes
     * InserirServicoOficina update apontamentoModel instead of inserting; LimparCampos sets it
     * back to false.
     */
    var Continuacao: Boolean? = false;
    /**
     * Starts empty so that onCreate reads it from the intent extra.
     */
    var apontamentoId: String? = ""
    var apontamentoModel: OrdemServicoOficina? = null
    /**
     * Carrier sent as JSON to the child screens. Equipamento is set when an equipment is picked,
     * and Aplicacoes or Mecanicos is copied in just before the matching child screen opens.
     */
    val model = OrdemServicoOficinaViewModel()

    var CardViewCamera: CardView? = null;
    var surfaceView: SurfaceView? = null;
    var textCamera: TextView? = null;
    var cameraSource: CameraSource? = null;
    var btnScanner: Button? = null;
    var barcodeDetector: BarcodeDetector? = null;

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ordem_servico_oficina)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        val window = window

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // statusBarColor exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.parseColor("#346596")
        }

        // An apontamentoId extra switches the screen to edit mode and relabels the save button
        // with the update text; without it the form starts as a new entry.
        if (TextUtils.isEmpty(apontamentoId)) {
            apontamentoId = intent.getStringExtra("apontamentoId")
            if (!TextUtils.isEmpty(apontamentoId)) {
                Continuacao = true
                findViewById<Button>(R.id.btnGravar).setText(getString(R.string.AGRI_AOPA_BTN_Atualizar))
            }
        } else
            Continuacao = false

        val btnExit = findViewById<Button>(R.id.img_voltar)

        // Both back controls and onBackPressed finish with the same leave and enter animation
        // pair.
        findViewById<ConstraintLayout>(R.id.btnVoltarOrdemServico).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
                overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
            }
        })

        btnExit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
                overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
            }
        })

        crdAplicacoes = findViewById<CardView>(R.id.crdAplicações)
        crdAplicacoes!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The applications screen opens only once an equipment with a non-empty Codigo is
                // chosen, so the serialized model carries its Equipamento; otherwise a toast asks
                // for an equipment.
                if (EquipamentoSelecionado.Codigo != "" && EquipamentoSelecionado.Codigo != null) {
                    val intent = Intent(this@OrdemServicoOficinaActivity, OrdemServicoAplicacoes::class.java)
                    model.Aplicacoes = mAplicacoes
                    // The whole view model goes out as JSON under LISTA_DEFAULT, and the edited
                    // lists come back the same way in onActivityResult, told apart by CODIGO_TELA.
                    intent.putExtra(OrdemServicoAplicacoes.LISTA_DEFAULT, Gson().toJson(model))
                    this@OrdemServicoOficinaActivity.startActivityForResult(intent, OrdemServicoAplicacoes.CODIGO_TELA)
                } else {
                    Toast.makeText(this@OrdemServicoOficinaActivity, getString(R.string.MSG_UM_EQUIPAMENTO_DEVE_SER_SELECIONADO), Toast.LENGTH_SHORT).show()
                }
            }
        })

        crdMecanicos = findViewById<CardView>(R.id.crdMecanicos)
        crdMecanicos!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Unlike applications, the mechanics screen opens with no equipment check.
                val intent = Intent(this@OrdemServicoOficinaActivity, OrdemServicoMecanicos::class.java)
                model.Mecanicos = mMecanicos
                intent.putExtra(OrdemServicoMecanicos.LISTA_DEFAULT, Gson().toJson(model))
                this@OrdemServicoOficinaActivity.startActivityForResult(intent, OrdemServicoMecanicos.CODIGO_TELA)
            }
        })

        acEquipamento = findViewById<AutoCompleteTextView>(R.id.acEquipamento)
        spMotivo = findViewById<Spinner>(R.id.acMotivo)
        acResponsavel = findViewById<AutoCompleteTextView>(R.id.acResponsavel)
        acOperadorMaquina = findViewById<AutoCompleteTextView>(R.id.acOperadorMaquina)
        spFazenda = findViewById<Spinner>(R.id.spFazenda)
        spClasseManutencao = findViewById<Spinner>(R.id.spClasseManutencao)
        spBoxOficina = findViewById<Spinner>(R.id.spBoxOficina)
        txtInDataEntrada = findViewById<TextInputLayout>(R.id.txtDataEntrada)
        txtInDataSaida = findViewById<TextInputLayout>(R.id.txtDataSaida)
        txtInHoraEntrada = findViewById<TextInputLayout>(R.id.txtHoraEntrada)
        txtInHoraSaida = findViewById<TextInputLayout>(R.id.txtHoraSaida)
        txtInHorimetroEntrada = findViewById<TextInputLayout>(R.id.txtHorimetroEntrada)
        txtInHorimetroSaida = findViewById<TextInputLayout>(R.id.txtHorimetroSaida)
        txtCountAplicacoes = findViewById<TextView>(R.id.txtCountAplicacoes)
        txtCountMecanicos = findViewById<TextView>(R.id.txtCountMecanicos)
        edServicosExecutar = findViewById<EditText>(R.id.edServicosExecutar)

        mEquipamentos = Equipamento(this).GetAllEquipamentos(true);

        val adapterE = ArrayAdapter(this, R.layout.meu_spinner_dropdown, mEquipamentos)
        acEquipamento!!.setAdapter(adapterE)
        // A threshold of 1 offers suggestions from the first typed character.
        acEquipamento!!.setThreshold(1)
        acEquipamento!!.requestFocus()
        acEquipamento!!.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The item is read from the adapter, which holds the filtered suggestions, so the
                // position does not index mEquipamentos directly.
                EquipamentoSelecionado = parent?.adapter?.getItem(position) as Equipamento;
                model.Equipamento = EquipamentoSelecionado;
            }
        })

        mFazendas = Fazenda(this).GetAll();
        // A prompt item with a blank Codigo goes in at index 0, which shifts every real farm's
        // index by one. ValidarCampos rejects a blank Codigo, so leaving the prompt selected
        // counts as missing.
        val vazioF = Fazenda()
        vazioF.Nome = this.getString(R.string.Fazenda) + " *"
        vazioF.Codigo = ""

        mFazendas.add(0, vazioF)

        val adapterF = object : ArrayAdapter<Fazenda>(this, R.layout.meu_novo_spinner, mFazendas) {
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                var mView = super.getDropDownView(position, convertView, parent)
                val mTextView = mView as TextView
                // Index 0 is drawn grey and isEnabled returns false for it, so the prompt shows in
                // the list but cannot be picked again.
                if (position == 0) {
                    mTextView.setTextColor(Color.GRAY)
                } else {
                    mTextView.setTextColor(Color.BLACK)
                }
                return mView
            }

            override fun isEnabled(position: Int): Boolean {
                return if (position == 0) {
                    false
                } else {
                    true
                }
            }
        }

        adapterF.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        spFazenda!!.setAdapter(adapterF)

        // Same prompt-at-index-0 pattern as the farm spinner.
        mMotivos = MotivoEntradaManutencao.GetAll(this);
        val vazioM = MotivoEntradaManutencao()
        vazioM.Descricao = this.getString(R.string.MotivoEntradaManutencao) + " *"
        vazioM.Codigo = ""

        mMotivos.add(0, vazioM)

        val adapterM = object : ArrayAdapter<MotivoEntradaManutencao>(this, R.layout.meu_novo_spinner, mMotivos) {
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                var mView = super.getDropDownView(position, convertView, parent)
                val mTextView = mView as TextView
                if (position == 0) {
                    mTextView.setTextColor(Color.GRAY)
                } else {
                    mTextView.setTextColor(Color.BLACK)
                }
                return mView
            }

            override fun isEnabled(position: Int): Boolean {
                return if (position == 0) {
                    false
                } else {
                    true
                }
            }
        }

        adapterM.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        spMotivo!!.setAdapter(adapterM)

        // Same prompt-at-index-0 pattern as the farm spinner.
        mClasseManutencoes = ClasseManutencao.GetAll(this);
        val vazioC = ClasseManutencao()
        vazioC.Codigo = ""
        vazioC.Descricao = this.getString(R.string.ClasseManutencao) + " *"

        mClasseManutencoes.add(0, vazioC)

        val adapterC = object : ArrayAdapter<ClasseManutencao>(this, R.layout.meu_novo_spinner, mClasseManutencoes) {
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                var mView = super.getDropDownView(position, convertView, parent)
                val mTextView = mView as TextView
                if (position == 0) {
                    mTextView.setTextColor(Color.GRAY)
                } else {
                    mTextView.setTextColor(Color.BLACK)
                }
                return mView
            }

            override fun isEnabled(position: Int): Boolean {
                return if (position == 0) {
                    false
                } else {
                    true
                }
            }
        }

        adapterC.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        spClasseManutencao!!.setAdapter(adapterC)

        val colab = Colaborador(this).GetAll()
        // Colaboradores are sorted by Nome, and one list backs both the responsible and the
        // operator fields; onFocusChange matches their text against Nome.
        mColaboradores = ArrayList(colab.sortedBy { it.Nome }.filterNotNull())

        val adapterR = ArrayAdapter(this, R.layout.meu_spinner_dropdown, mColaboradores)
        acResponsavel!!.setAdapter(adapterR)
        acResponsavel!!.setThreshold(1)
        acResponsavel!!.requestFocus()
        acResponsavel!!.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                ResponsavelSelecionado = parent?.adapter?.getItem(position) as Colaborador;
            }
        })

        val adapterO = ArrayAdapter(this, R.layout.meu_spinner_dropdown, mColaboradores)
        acOperadorMaquina!!.setAdapter(adapterO)
        acOperadorMaquina!!.setThreshold(1)
        acOperadorMaquina!!.requestFocus()
        acOperadorMaquina!!.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                OperadorSelecionado = parent?.adapter?.getItem(position) as Colaborador;
            }
        })

        // All three autocomplete fields share this activity as their focus listener.
        acOperadorMaquina!!.onFocusChangeListener = this
        acResponsavel!!.onFocusChangeListener = this
        acEquipamento!!.onFocusChangeListener = this

        // Same prompt-at-index-0 pattern as the farm spinner.
        mBoxOficinas = BoxOficina.GetAll(this);
        val vazioB = BoxOficina()
        vazioB.Codigo = ""
        vazioB.Descricao = this.getString(R.string.BoxOficina) + " *"

        mBoxOficinas.add(0, vazioB)

        val adapterB = object : ArrayAdapter<BoxOficina>(this, R.layout.meu_novo_spinner, mBoxOficinas) {
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                var mView = super.getDropDownView(position, convertView, parent)
                val mTextView = mView as TextView
                if (position == 0) {
                    mTextView.setTextColor(Color.GRAY)
                } else {
                    mTextView.setTextColor(Color.BLACK)
                }
                return mView
            }

            override fun isEnabled(position: Int): Boolean {
                return if (position == 0) {
                    false
                } else {
                    true
                }
            }
        }

        adapterB.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        spBoxOficina!!.setAdapter(adapterB)

        // Picker helpers bound to the four input layouts; chamaCalendarioInicial,
        // chamaCalendarioFinal, HoraEntrada and HoraSaida open them.
        dtEntrada = DatePickerFill(this, txtInDataEntrada)
        dtSaida = DatePickerFill(this, txtInDataSaida)
        hrEntrada = TimePickerFill(this, txtInHoraEntrada!!)
        hrSaida = TimePickerFill(this, txtInHoraSaida!!)

        CardViewCamera = findViewById(R.id.cardViewCamera)
        btnScanner = findViewById<Button>(R.id.btnScanner)
        textCamera = findViewById<TextView>(R.id.txtResultadoScanner)

        btnScanner!!.setOnClickListener(ScannerEquipamentoClickListener(this))

        // The record is loaded last, after every adapter is filled, because PreencherApontamento
        // looks up spinner positions in the catalogue lists.
        if (!apontamentoId.equals("")) {
            if (apontamentoId != null) {
                PreencherApontamento(apontamentoId.toString())
            }
        }
    }

    /**
     * Checks every required value and keeps going after a failure, so each missing item gets its
     * toast or inline error in a single pass; it returns true only when nothing failed.
     */
    fun ValidarCampos(): Boolean {
        var validado = true;

        if (EquipamentoSelecionado.Codigo == "") {
            Toast.makeText(this, this.getString(R.string.MSG_UM_EQUIPAMENTO_DEVE_SER_SELECIONADO), Toast.LENGTH_SHORT).show()
            validado = false;
        }
        // The farm check also treats a null Codigo as missing; the other spinners test only for a
        // blank Codigo.
        if ((spFazenda!!.selectedItem as Fazenda).Codigo == "" || (spFazenda!!.selectedItem as Fazenda).Codigo == null) {
            Toast.makeText(this, this.getString(R.string.AGRI_TAREFEIROS_FAZENDA_OBRGIATORIO), Toast.LENGTH_SHORT).show()
            validado = false
        }
        if ((spMotivo!!.selectedItem as MotivoEntradaManutencao).Codigo == "") {
            Toast.makeText(this, this.getString(R.string.MSG_MOTIVO_NECESSARIO), Toast.LENGTH_SHORT).show()
            validado = false;
        }
        if ((spClasseManutencao!!.selectedItem as ClasseManutencao).Codigo == "") {
            Toast.makeText(this, this.getString(R.string.MSG_CLASE_MANUTENCAO_NECESSARIO), Toast.LENGTH_SHORT).show()
            validado = false;
        }
        if ((spBoxOficina!!.selectedItem as BoxOficina).Codigo == "") {
            Toast.makeText(this, this.getString(R.string.MSG_BOX_NECESSARIO), Toast.LENGTH_SHORT).show()
            validado = false;
        }
        if (ResponsavelSelecionado.Codigo == "") {
            Toast.makeText(this, this.getString(R.string.MSG_MECANICO_RESPONSAVEL_NECESSARIO), Toast.LENGTH_SHORT).show()
            validado = false;
        }
        if (OperadorSelecionado.Codigo == "") {
            Toast.makeText(this, this.getString(R.string.MSG_OPERADOR_MAQUINA_NECESSARIO), Toast.LENGTH_SHORT).show()
            validado = false;
        }
        // Text fields get an inline error instead of a toast, and the error is cleared once the
        // field is filled.
        if (txtInDataEntrada!!.editText!!.text.toString() == "") {
            txtInDataEntrada!!.error = this.getString(R.string.AGRICOLA_REQUISICAO_ESSE_CAMPO_NAO_PODE_FICAR_VAZIO)
            validado = false;
        } else {
            txtInDataEntrada!!.error = null
        }
        if (txtInDataSaida!!.editText!!.text.toString() == "") {
            txtInDataSaida!!.error = this.getString(R.string.AGRICOLA_REQUISICAO_ESSE_CAMPO_NAO_PODE_FICAR_VAZIO)
            validado = false;
        } else {
            txtInDataSaida!!.error = null
        }
        if (txtInHoraEntrada!!.editText!!.text.toString() == "") {
            txtInHoraEntrada!!.error = this.getString(R.string.AGRICOLA_REQUISICAO_ESSE_CAMPO_NAO_PODE_FICAR_VAZIO)
            validado = false;
        } else {
            txtInHoraEntrada!!.error = null
        }
        if (txtInHoraSaida!!.editText!!.text.toString() == "") {
            txtInHoraSaida!!.error = this.getString(R.string.AGRICOLA_REQUISICAO_ESSE_CAMPO_NAO_PODE_FICAR_VAZIO)
            validado = false;
        } else {
            txtInHoraSaida!!.error = null
        }
        if (txtInHorimetroEntrada!!.editText!!.text.toString() == "") {
            txtInHorimetroEntrada!!.error = this.getString(R.string.AGRICOLA_REQUISICAO_ESSE_CAMPO_NAO_PODE_FICAR_VAZIO)
            validado = false;
        } else {
            txtInHorimetroEntrada!!.error = null
        }
        if (txtInHorimetroSaida!!.editText!!.text.toString() == "") {
            txtInHorimetroSaida!!.error = this.getString(R.string.AGRICOLA_REQUISICAO_ESSE_CAMPO_NAO_PODE_FICAR_VAZIO)
            validado = false;
        } else {
            txtInHorimetroSaida!!.error = null
        }
        // The cross-field checks run only when nothing has failed so far, so the parsing below
        // never sees empty date, time or hour-meter text.
        if (validado) {
            // Entry and exit are compared as combined date and time, so 31/10 23:00 to 01/11 01:00
            // passes even though the hour and the day drop.
            val inicial = Utils.DateTime(txtInDataEntrada!!.editText!!.text.toString(), txtInHoraEntrada!!.editText!!.text.toString())
            val final = Utils.DateTime(txtInDataSaida!!.editText!!.text.toString(), txtInHoraSaida!!.editText!!.text.toString())
            if(inicial > final) {
                Toast.makeText(this, this.getString(R.string.MSG_DATAENTRADA_MAIOR_DATASAIDA), Toast.LENGTH_SHORT).show();
                validado = false
            }

            val hEntrada = txtInHorimetroEntrada!!.editText!!.text.toString().toDouble()
            val hSaida = txtInHorimetroSaida!!.editText!!.text.toString().toDouble()
            if (hEntrada > hSaida) {
                Toast.makeText(this, this.getString(R.string.TEXT_HORI_NAO_PODE_MENOR), Toast.LENGTH_SHORT).show()
                validado = false;
            }
        }
        // The two list checks run even when earlier checks failed.
        if (mAplicacoes.size == 0) {
            Toast.makeText(this, this.getString(R.string.UMA_APLIACACAO_DEVE_SER_ADICIONAR), Toast.LENGTH_SHORT).show()
            validado = false;
        }

        if (mMecanicos.size == 0) {
            Toast.makeText(this, this.getString(R.string.UM_MECANICO_DEVE_SER_ADICIONADO), Toast.LENGTH_SHORT).show()
            validado = false;
        }

        return validado;
    }

    /**
     * Returns the form to new-entry mode. It empties the text, moves spinners to their prompt,
     * drops the lists and selections, clears inline errors, re-enables the fields
     * PreencherApontamento locks, sets Continuacao to false and restores the save button label.
     */
    fun LimparCampos() {
        acEquipamento!!.setText("")
        acResponsavel!!.setText("")
        acOperadorMaquina!!.setText("")

        spMotivo!!.setSelection(0)
        spFazenda!!.setSelection(0)
        spClasseManutencao!!.setSelection(0)
        spBoxOficina!!.setSelection(0)

        txtInDataEntrada!!.editText!!.setText("")
        txtInDataSaida!!.editText!!.setText("")
        txtInHoraEntrada!!.editText!!.setText("")
        txtInHoraSaida!!.editText!!.setText("")
        txtInHorimetroEntrada!!.editText!!.setText("")
        txtInHorimetroSaida!!.editText!!.setText("")
        txtCountAplicacoes!!.text = "0"
        txtCountMecanicos!!.text = "0"
        edServicosExecutar!!.setText("")

        mMecanicos = ArrayList<Mecanicos>()
        mAplicacoes = ArrayList<Aplicacoes>()
        EquipamentoSelecionado = Equipamento()
        ResponsavelSelecionado = Colaborador()
        OperadorSelecionado = Colaborador()

        txtInHorimetroEntrada!!.error = null
        txtInHorimetroSaida!!.error = null
        txtInHoraEntrada!!.error = null
        txtInHoraSaida!!.error = null
        txtInDataEntrada!!.error = null
        txtInDataSaida!!.error = null
        Continuacao = false
        acEquipamento!!.setEnabled(true)
        spMotivo!!.setEnabled(true)
        spFazenda!!.setEnabled(true)
        spClasseManutencao!!.setEnabled(true)
        acResponsavel!!.setEnabled(true)
        acOperadorMaquina!!.setEnabled(true)
        spBoxOficina!!.setEnabled(true)
        txtInHoraEntrada!!.setEnabled(true)
        txtInDataEntrada!!.setEnabled(true)
        txtInHorimetroEntrada!!.setEnabled(true)
        edServicosExecutar!!.setEnabled(true)

        findViewById<Button>(R.id.btnGravar).setText(this.getString(R.string.AGRI_AOPA_CADASTRO_Gravar))
    }

    /**
     * Salvar and Gravar differ only in the encerrar flag, "S" or "N", which InserirServicoOficina
     * passes on to the model's save or update call.
     */
    fun Salvar(view: View) {
        if (ValidarCampos()) {
            InserirServicoOficina("S");
        }
    }

    fun Gravar(view: View) {
        if (ValidarCampos()) {
            InserirServicoOficina("N");
        }
    }

    /**
     * Loads the record by id and copies it into the form. Entry data, equipment, reason, farm,
     * class, box, responsible, operator and services are locked, while exit date, time and hour
     * meter stay editable, matching what AtualizarBanco writes back.
     */
    fun PreencherApontamento(id: String) {
        Continuacao = true
        apontamentoModel = OrdemServicoOficina().GetById(this, id)

        // Equipment text is set to its Codigo, the value onFocusChange compares against.
        acEquipamento!!.setText(apontamentoModel!!.Equipamento?.Codigo)
        acEquipamento!!.setEnabled(false)
        // Spinners are positioned by matching Codigo in the catalogue lists, and the found index
        // already counts the prompt at 0. If nothing matches, the spinner keeps its current
        // selection and stays enabled.
        for (m in mMotivos) {
            if (m.Codigo.equals(apontamentoModel!!.Motivo!!.Codigo)) {
                spMotivo!!.setSelection(mMotivos.indexOf(m))
                spMotivo!!.setEnabled(false)
                break;
            }
        }

        for (f in mFazendas) {
            if (f.Codigo.equals(apontamentoModel!!.Fazenda!!.Codigo)) {
                spFazenda!!.setSelection(mFazendas.indexOf(f))
                spFazenda!!.setEnabled(false);
                break;
            }
        }

        for (c in mClasseManutencoes) {
            if (c.Codigo.equals(apontamentoModel!!.ClasseManutencao!!.Codigo)) {
                spClasseManutencao!!.setSelection(mClasseManutencoes.indexOf(c))
                spClasseManutencao!!.setEnabled(false)
                break;
            }
        }

        // Responsible and operator are shown by Nome, as onFocusChange checks them; the selection
        // objects are not assigned here.
        acResponsavel!!.setText(apontamentoModel!!.MecanicoResponsavel!!.Nome)
        acResponsavel!!.setEnabled(false)

        acOperadorMaquina!!.setText(apontamentoModel!!.OperadorMaquina!!.Nome)
        acOperadorMaquina!!.setEnabled(false)

        for (b in mBoxOficinas) {
            if (b.Codigo.equals(apontamentoModel!!.BoxOficina!!.Codigo)) {
                spBoxOficina!!.setSelection(mBoxOficinas.indexOf(b))
                spBoxOficina!!.setEnabled(false)
                break;
            }
        }

        txtInHoraEntrada!!.editText!!.setText(Utils.HoraToString(apontamentoModel!!.HoraEntrada))
        txtInHoraEntrada!!.setEnabled(false)
        txtInHoraSaida!!.editText!!.setText(Utils.HoraToString(apontamentoModel!!.HoraSaida))
        txtInDataEntrada!!.editText!!.setText(Utils.DataToString(apontamentoModel!!.DataEntrada))
        txtInDataEntrada!!.setEnabled(false)
        txtInDataSaida!!.editText!!.setText(Utils.DataToString(apontamentoModel!!.DataSaida))
        txtInHorimetroEntrada!!.editText!!.setText(apontamentoModel!!.HorimetroEntrada.toString())
        txtInHorimetroEntrada!!.setEnabled(false)
        txtInHorimetroSaida!!.editText!!.setText(apontamentoModel!!.HorimetroSaida.toString())
        edServicosExecutar!!.setText(apontamentoModel!!.SevicosExecutar)
        edServicosExecutar!!.setEnabled(false)
        // Stored lists replace the working lists only when present; a null list leaves the current
        // one and its count untouched.
        var aplicacoesL = apontamentoModel!!.Aplicacoes
        if (aplicacoesL != null) {
            mAplicacoes = aplicacoesL
            txtCountAplicacoes!!.text = aplicacoesL.size.toString()
        }

        var mecanicosL = apontamentoModel!!.Mecanicos
        if (mecanicosL != null) {
            mMecanicos = mecanicosL
            txtCountMecanicos!!.text = mecanicosL.size.toString()
        }

        // Mechanic names are filled in by matching each mechanic's CodigoMecanico to a
        // colaborador's Codigo.
        for (colaborador in mColaboradores) {
            for (mecanico in mMecanicos) {
                if (mecanico.CodigoMecanico.equals(colaborador.Codigo)) {
                    mecanico.NomeMecanico = colaborador.Nome
                }
            }
        }

        EquipamentoSelecionado = Equipamento()
        // The stored equipment becomes the selection, so ValidarCampos and the applications screen
        // see it.
        EquipamentoSelecionado = apontamentoModel!!.Equipamento!!
        model.Equipamento = EquipamentoSelecionado

        // Applications get DescricaoSistemaVeicular by matching CodeSistemaVeicular against the
        // equipment's vehicle systems, which needs model.Equipamento set just above.
        val sistemaVeicular = model.Equipamento!!.GetSistemaVeicular(this)
        for (sistema in sistemaVeicular) {
            for (a in mAplicacoes) {
                if (a.CodeSistemaVeicular.equals(sistema.codigo)) {
                    a.DescricaoSistemaVeicular = sistema.descricao
                }
            }
        }

    }

    /**
     * Edit-mode save copies only the two lists and the exit date, time and hour meter onto
     * apontamentoModel before AtualizarApontamento; every other field keeps its loaded value.
     */
    fun AtualizarBanco(encerrar: String) {
        apontamentoModel!!.Mecanicos = mMecanicos
        apontamentoModel!!.Aplicacoes = mAplicacoes
        apontamentoModel!!.DataSaida = Utils.DataStringToCalendar(txtInDataSaida!!.editText!!.text.toString())
        apontamentoModel!!.HoraSaida = Utils.HoraStringToCalendar(txtInHoraSaida!!.editText!!.text.toString())
        apontamentoModel!!.HorimetroSaida = txtInHorimetroSaida!!.editText!!.text.toString().toDouble()

        apontamentoModel!!.AtualizarApontamento(this, encerrar)

        LimparCampos()
    }


    /**
     * Dispatches on Continuacao. In edit mode it goes to AtualizarBanco. Otherwise it builds a new
     * record from the form, saves it with the encerrar flag, clears the form and shows a success
     * toast.
     */
    fun InserirServicoOficina(encerrar: String) {

        if (Continuacao!!) {
            AtualizarBanco(encerrar)
            LimparCampos()
            return
        }

        // This local model shadows the view-model field of the same name and is a separate object.
        val model = OrdemServicoOficina()
        model.Mecanicos = mMecanicos
        model.Aplicacoes = mAplicacoes


        // Spinner items are cast straight to their catalogue type, since ValidarCampos has already
        // rejected the prompts.
        model.BoxOficina = spBoxOficina!!.selectedItem as BoxOficina
        model.ClasseManutencao = spClasseManutencao!!.selectedItem as ClasseManutencao
        model.Fazenda = spFazenda!!.selectedItem as Fazenda
        model.Equipamento = EquipamentoSelecionado
        model.Motivo = spMotivo!!.selectedItem as MotivoEntradaManutencao
        model.ClasseManutencao = spClasseManutencao!!.selectedItem as ClasseManutencao
        model.MecanicoResponsavel = ResponsavelSelecionado
        model.OperadorMaquina = OperadorSelecionado

        model.DataEntrada = Utils.DataStringToCalendar(txtInDataEntrada!!.editText!!.text.toString())
        model.HoraEntrada = Utils.HoraStringToCalendar(txtInHoraEntrada!!.editText!!.text.toString())

        model.DataSaida = Utils.DataStringToCalendar(txtInDataSaida!!.editText!!.text.toString())
        model.HoraSaida = Utils.HoraStringToCalendar(txtInHoraSaida!!.editText!!.text.toString())

        model.HorimetroEntrada = txtInHorimetroEntrada!!.editText!!.text.toString().toDouble()
        model.HorimetroSaida = txtInHorimetroSaida!!.editText!!.text.toString().toDouble()

        model.SevicosExecutar = edServicosExecutar!!.text.toString()

        model.Salvar(this, encerrar)

        LimparCampos()

        Toasty.success(this, this.getString(R.string.AGRI_TRF_MENSAGEM_SalvoSucesso), Toast.LENGTH_SHORT).show();
    }

    /**
     * Each branch replaces its whole list with the one in the returned JSON, and any resultCode is
     * accepted. If data or its extra is missing, the exception is logged and the list and count
     * stay as they were.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == OrdemServicoAplicacoes.CODIGO_TELA) {
            try {
                val gson = Gson()
                mAplicacoes = gson.fromJson(data!!.getStringExtra(OrdemServicoAplicacoes.LISTA_DEFAULT), OrdemServicoOficinaViewModel::class.java).Aplicacoes
                txtCountAplicacoes!!.text = mAplicacoes.size.toString();
            } catch (e: Exception) {
                Logger.Write(e.message)
            }
        } else if (requestCode == OrdemServicoMecanicos.CODIGO_TELA) {
            try {
                val gson = Gson()
                mMecanicos = gson.fromJson(data!!.getStringExtra(OrdemServicoMecanicos.LISTA_DEFAULT), OrdemServicoOficinaViewModel::class.java).Mecanicos
                txtCountMecanicos!!.text = mMecanicos.size.toString();
            } catch (e: Exception) {
                Logger.Write(e.message)
            }
        }
    }

    fun chamaCalendarioInicial(v: View) {
        dtEntrada?.show();
    }

    fun chamaCalendarioFinal(v: View) {
        dtSaida?.show();
    }

    fun HoraEntrada(v: View) {
        hrEntrada?.Show()
    }

    fun HoraSaida(v: View) {
        hrSaida?.Show()
    }

    /**
     * Runs when any of the three autocomplete fields gains focus and re-checks all three, not only
     * v. Non-empty text with no match is cleared, an error is set and the matching selection is
     * reset. For example, typing XYZ into equipment and then tapping the responsible field clears
     * the equipment field and resets EquipamentoSelecionado.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            return
        }

        // setError with an icon needs the drawable's bounds set, so they are taken from its
        // intrinsic size.
        val drawable = getResources().getDrawable(R.drawable.icon_erro);
        val height = drawable.getIntrinsicHeight();
        val width = drawable.getIntrinsicWidth();
        drawable.setBounds(0, 0, width, height);

        if (acEquipamento!!.text.toString() != "") {
            // Equipment is matched by Codigo, while the two colaborador fields below are matched
            // by Nome.
            val equipamentoExiste = mEquipamentos.find { e -> e.Codigo == acEquipamento!!.text.toString() } != null
            if (!equipamentoExiste) {
                acEquipamento!!.setText("")
                // Below API 21 the error is set without the custom icon.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    acEquipamento!!.setError(this.getString(R.string.MSG_EQUIPAMENTO_INVALIDO_OU_EM_BRANCO), drawable)
                } else {
                    acEquipamento!!.setError(this.getString(R.string.MSG_EQUIPAMENTO_INVALIDO_OU_EM_BRANCO))
                }
                EquipamentoSelecionado = Equipamento();
            }
        }

        if (acResponsavel!!.text.toString() != "") {
            val mecanicoExiste = mColaboradores.find { m -> m.Nome == acResponsavel!!.text.toString() } != null
            if (!mecanicoExiste) {
                acResponsavel!!.setText("")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    acResponsavel!!.setError(this.getString(R.string.MSG_COLABORADOR_EM_BRANCO_OU_INVALIDO), drawable)
                } else {
                    acResponsavel!!.setError(this.getString(R.string.MSG_COLABORADOR_EM_BRANCO_OU_INVALIDO))
                }
                ResponsavelSelecionado = Colaborador();
            }
        }

        if (acOperadorMaquina!!.text.toString() != "") {
            val operadorExiste = mColaboradores.find { m -> m.Nome == acOperadorMaquina!!.text.toString() } != null
            if (!operadorExiste) {
                acOperadorMaquina!!.setText("")
                acResponsavel!!.setText("")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    acOperadorMaquina!!.setError(this.getString(R.string.MSG_COLABORADOR_EM_BRANCO_OU_INVALIDO), drawable)
                } else {
                    acOperadorMaquina!!.setError(this.getString(R.string.MSG_COLABORADOR_EM_BRANCO_OU_INVALIDO))
                }
                OperadorSelecionado = Colaborador();
            }
        }
    }

    /**
     * Back finishes with the same animation pair as the on-screen back controls.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
    }

}
