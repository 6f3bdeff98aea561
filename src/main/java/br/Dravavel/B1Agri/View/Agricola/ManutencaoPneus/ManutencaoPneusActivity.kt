/*
 * Records one tire maintenance entry for an agricultural equipment. The user picks the equipment,
 * the responsible mechanic, the machine operator and the maintenance reason, and fills in entry
 * and closing date and time and the hour meter. Two child screens build the tire maintenance list
 * and the mechanic list; each list goes out and comes back as Gson JSON in an intent extra under a
 * companion key, and onActivityResult replaces the local copy. Saving runs ValidarTela, asks for
 * confirmation, then SaveManutencaoPneus builds a ManutencaoPneus from the selections and the
 * fields and calls Salvar. onCreate must run before anything else, because it binds the views and
 * loads the lookup lists that every other method reads through `!!`.
 */
package br.Dravavel.B1Agri.View.Agricola.ManutencaoPneus

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.TextInputEditText
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import br.Dravavel.B1Agri.Helpers.AdapterList.Agricola.ManutencaoPneu.PneusEquipamentoAdapter
import br.Dravavel.B1Agri.Helpers.Utils.Logger
import br.Dravavel.B1Agri.Helpers.Utils.Utils
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.ManutencaoPneu.ManutencaoPneus
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.ManutencaoPneu.Mecanicos
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.ManutencaoPneu.MecanicosViewModel
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.ManutencaoPneu.PneusManutencao
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.ManutencaoPneu.PneusManutencaoViewModel
import br.Dravavel.B1Agri.Model.Cadastros.Colaborador
import br.Dravavel.B1Agri.Model.Cadastros.Equipamento
import br.Dravavel.B1Agri.Model.Cadastros.MotivoEntradaManutencao
import br.Dravavel.B1Agri.Model.Cadastros.Pneu
import br.Dravavel.B1Agri.R

import cn.pedant.SweetAlert.SweetAlertDialog

import com.google.gson.Gson

import es.dmoral.toasty.Toasty

import java.util.Calendar

/**
 * Implements OnFocusChangeListener so this one instance can be registered on all three
 * autocomplete fields in onCreate.
 */
class ManutencaoPneusActivity : AppCompatActivity(), View.OnFocusChangeListener {

    companion object {
        /**
         * Extra keys for the two child screens. The same key is used to write the outgoing JSON
         * and to read the returned JSON in onActivityResult.
         */
        val LIST_PNEUS_MANUTENCAO = "LIST_PNEUS_MANUTENCAO"
        val LIST_MECANICOS = "LIST_MECANICOS"
    }

    // variáveis do layout
    private var edtDataEntrada: TextInputEditText? = null
    /**
     * These stay null until onCreate binds them. Every method dereferences them with `!!`, so
     * calling one before onCreate throws.
     */
    private var edtHoraEntrada: TextInputEditText? = null
    private var edtDataEncerramento: TextInputEditText? = null
    private var edtHoraEncerramento: TextInputEditText? = null
    private var edtHorimetro: EditText? = null

    private var autEquipamento: AutoCompleteTextView? = null
    private var autMecanicoResponsavel: AutoCompleteTextView? = null
    private var autOperadorMaquina: AutoCompleteTextView? = null
    private var spnEntradaManutencao: Spinner? = null

    // [ objetos

    private var lEquipamentos              = arrayListOf<Equipamento>()
    private var lColaboradores             = arrayListOf<Colaborador>()
    /**
     * onCreate inserts a placeholder at index 0, so spinner positions index this list directly.
     */
    private var lMotivoEntradaManutencao   = arrayListOf<MotivoEntradaManutencao>()
    /**
     * Holds the tires of the currently selected equipment, refilled on each equipment pick. When
     * it is empty, ManutencaoScreen refuses to open and the expanded panel shows the "no tires"
     * layout instead of the list.
     */
    private var lPneus                     = arrayListOf<Pneu>()

    // ]

    // [ variáveis globais SELECIONADOS

    private var EquipamentoSelecionado              : Equipamento = Equipamento()
    private var OperadorMaquinaSelecionado          : Colaborador = Colaborador()
    private var MecanicoResponsavelSelecionado      : Colaborador = Colaborador()

    // ]

    // [ variáveis globais

    private var CardExpanded: Boolean = false


    private var mLayoutManager: RecyclerView.LayoutManager? = null
    /**
     * Created only when the chosen equipment has tires. ManutencaoScreen reads its items as the
     * equipment's tire list.
     */
    private var mAdapterPneusEquipamento: PneusEquipamentoAdapter? = null

    // ]




    private var mPneusManutencao = arrayListOf<PneusManutencao>()
    private var mMecanicos  = arrayListOf<Mecanicos>()

    /**
     * Request codes that tell the two child results apart in onActivityResult.
     */
    val ACTIVITY_MANUTENCAO = 2;
    val ACTIVITY_MECANICOS = 3;




    // Validar EditTexts Auto Complete
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Gaining focus in any of the three autocompletes re-validates all three. Moving into
        // another field therefore clears text left in a previous field that matches no list item.
        if (hasFocus) {
            ValidarAutoComplete()
        }
    }

    fun ValidarAutoComplete(): Boolean {
        // setError with an icon needs the drawable's bounds set first, so they are sized to the
        // icon's intrinsic dimensions.
        val img = resources.getDrawable(R.drawable.ic_error_outline_black_35dp)
        val w = img.intrinsicWidth
        val h = img.intrinsicHeight
        img.setBounds(0, 0, w, h)

        var valid = true

        // Validação do Equipamento
        if (autEquipamento!!.text.toString() != "") {
            val ExisteEqpm = lEquipamentos.any { it.toString() == autEquipamento?.text!!.toString() }
            if (!ExisteEqpm) {
                // Clearing the equipment also hides the card, the tire list and the "no tires"
                // layout, and resets the arrow and CardExpanded, so no panel from the rejected
                // equipment stays open.
                autEquipamento!!.setText("")
                findViewById<CardView>(R.id.cardViewEqpmData).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.layoutSemPneus).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rcvPneusEqpm).visibility = View.GONE
                findViewById<ImageButton>(R.id.btn_image_arrow_down).setBackgroundResource(R.drawable.ic_arrow_down_35dp)
                CardExpanded = false

                EquipamentoSelecionado = Equipamento()
                if (Build.VERSION.SDK_INT >= 21)
                    autEquipamento!!.setError(getString(R.string.MSG_EQUIPAMENTO_INVALIDO_OU_EM_BRANCO), img)
                else
                    autEquipamento!!.setError(getString(R.string.MSG_EQUIPAMENTO_INVALIDO_OU_EM_BRANCO))
                valid = false
            }
        }

        // Validação do Mecânico Responsável
        if (autMecanicoResponsavel!!.text.toString() != "") {
            // Mechanic and operator are both checked against the same collaborator list.
            val ExisteMecan = lColaboradores.any { it.toString() == autMecanicoResponsavel?.text!!.toString() }
            if (!ExisteMecan) {
                autMecanicoResponsavel!!.setText("")
                MecanicoResponsavelSelecionado = Colaborador()
                if (Build.VERSION.SDK_INT >= 21)
                    autMecanicoResponsavel!!.setError(getString(R.string.MSG_COLABORADOR_EM_BRANCO_OU_INVALIDO), img)
                else
                    autMecanicoResponsavel!!.setError(getString(R.string.MSG_COLABORADOR_EM_BRANCO_OU_INVALIDO))
            }
        }

        // Validação do Operador da Máquina
        if (autOperadorMaquina!!.text.toString() != "") {
            val ExisteOp = lColaboradores.any { it.toString() == autOperadorMaquina?.text!!.toString() }
            if (!ExisteOp) {
                autOperadorMaquina!!.setText("")
                OperadorMaquinaSelecionado = Colaborador()
                if (Build.VERSION.SDK_INT >= 21)
                    autOperadorMaquina!!.setError(getString(R.string.MSG_COLABORADOR_EM_BRANCO_OU_INVALIDO), img)
                else
                    autOperadorMaquina!!.setError(getString(R.string.MSG_COLABORADOR_EM_BRANCO_OU_INVALIDO))
            }
        }


        return valid
    }

    /**
     * All four fields are checked even after one fails, so every empty field gets its error mark
     * at once. A filled field has its error cleared, which removes marks left by an earlier
     * attempt.
     */
    fun ValidarDatasHorarios(): Boolean {
        var valid = true

        if (edtDataEntrada!!.text.toString().equals("")) {
            edtDataEntrada!!.error = getString(R.string.PECU_SIMUCOMPVEND_SIMFRESULTADO_CampoNecessario)
            valid = false
        } else
            edtDataEntrada!!.error = null

        if (edtHoraEntrada!!.text.toString().equals("")) {
            edtHoraEntrada!!.error = getString(R.string.PECU_SIMUCOMPVEND_SIMFRESULTADO_CampoNecessario)
            valid = false
        } else
            edtHoraEntrada!!.error = null

        if (edtDataEncerramento!!.text.toString().equals("")) {
            edtDataEncerramento!!.error = getString(R.string.PECU_SIMUCOMPVEND_SIMFRESULTADO_CampoNecessario)
            valid = false
        } else
            edtDataEncerramento!!.error = null

        if (edtHoraEncerramento!!.text.toString().equals("")) {
            edtHoraEncerramento!!.error = getString(R.string.PECU_SIMUCOMPVEND_SIMFRESULTADO_CampoNecessario)
            valid = false
        } else
            edtHoraEncerramento!!.error = null
        return valid
    }

    /**
     * Each check runs without short-circuiting, so every warning and error mark appears in one
     * pass. valid can only move from true to false.
     */
    fun ValidarTela(): Boolean {
        var valid = true

        valid = if (!ValidarAutoComplete()) false else valid

        valid = if (!ValidarDatasHorarios()) false else valid

        // Position 0 is the placeholder inserted in onCreate, so it means no reason was chosen.
        if (spnEntradaManutencao!!.selectedItemPosition == 0) {
            Toasty.warning(this, getString(R.string.MSG_MOTIVO_NECESSARIO), Toast.LENGTH_SHORT).show()
            valid = false
        }

        // ValidarAutoComplete has already blanked unmatched equipment text, so this also catches a
        // typed name that matched no equipment.
        if (autEquipamento!!.text.toString().equals("")) {
            Toasty.warning(this, getString(R.string.MSG_EQUIPAMENTO_INVALIDO_OU_EM_BRANCO), Toast.LENGTH_SHORT).show()
            valid = false
        }

        if(edtHorimetro!!.text.toString().equals("")){
            Toasty.warning(this, getString(R.string.AGRI_ABAS_CADASTRO_MENSAGEM_Horimetro), Toast.LENGTH_SHORT).show()
            valid = false
        }

        // These lists are filled only from the child screens' results, so each screen must have
        // been visited and returned data.
        if(mPneusManutencao.size == 0){
            Toasty.warning(this, getString(R.string.PNEUS_MANUTENCAO_FALTA), Toast.LENGTH_SHORT).show()
            valid = false
        }

        if(mMecanicos.size == 0){
            Toasty.warning(this, getString(R.string.MECANICOS_MANUTENCAO_FALTA), Toast.LENGTH_SHORT).show()
            valid = false
        }



        return valid
    }

    /**
     * Saves only after every check passes and the user confirms. Cancel just closes the dialog and
     * keeps the form as it is.
     */
    fun onBtnSavePress(view: View) {
        if (ValidarTela()) {
            SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.MENSAGEM_FINALIZACAO_APONTAMENTO))
                    .setConfirmButton(getString(R.string.AGRI_ABAS_CADASTRO_gravar), object : SweetAlertDialog.OnSweetClickListener {
                        override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                            SaveManutencaoPneus()
                            sweetAlertDialog.dismiss()
                        }
                    })
                    .setCancelButton(getString(R.string.PECU_CADASTRO_RegistroDeMorte_Cancelar), object : SweetAlertDialog.OnSweetClickListener {
                        override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                            sweetAlertDialog.dismiss()
                        }
                    })
                    .show()
        }
    }

    fun SaveManutencaoPneus() {
        // One message is shared by two paths: a Salvar result of 0 or less, and the exception
        // path, which appends the exception text to it.
        var auxMsgError = getString(R.string.AGRI_FITO_MENSAGEM_ErroaoInserirDadosdoApontamento)
        try {
            var aux = ManutencaoPneus()

            // dados do header
            aux.CodEquipamento = EquipamentoSelecionado.Codigo
            // The description is the equipment's toString, the same text the autocomplete shows.
            aux.DscEquipamento = EquipamentoSelecionado.toString()

            aux.CodMecanico = MecanicoResponsavelSelecionado.Codigo
            aux.DscMecanico = MecanicoResponsavelSelecionado.Nome

            aux.CodOperador = OperadorMaquinaSelecionado.Codigo
            aux.DscOperador = OperadorMaquinaSelecionado.Nome

            // The spinner position indexes the list directly because the placeholder sits at index
            // 0 in both. ValidarTela has already ensured the position is above 0.
            aux.CodMotivoManutencao = lMotivoEntradaManutencao[spnEntradaManutencao!!.selectedItemPosition].Codigo
            aux.DscMotivoManutencao = lMotivoEntradaManutencao[spnEntradaManutencao!!.selectedItemPosition].Descricao

            // datas
            aux.DataEntrada = edtDataEntrada!!.text.toString()
            aux.DataEncerramento = edtDataEncerramento!!.text.toString()

            // horas
            aux.HoraEntrada = edtHoraEntrada!!.text.toString()
            aux.HoraEncerramento = edtHoraEncerramento!!.text.toString()

            // Horimetro
            aux.HorimetroOdonmetro = edtHorimetro!!.text.toString().toDouble()

            // The object gets the current list references. clearScreen later assigns new empty
            // lists instead of emptying these, so the lists handed to aux keep their contents.
            aux.lMecanicos = mMecanicos

            aux.lManutencoes = mPneusManutencao

            // A result above 0 counts as success. The form is cleared before the success dialog so
            // it is ready for the next entry.
            if (aux.Salvar(this) > 0) {
                clearScreen()
                SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.AGRI_TRF_MENSAGEM_SalvoSucesso))
                        .setConfirmButton("OK", object : SweetAlertDialog.OnSweetClickListener {
                            override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                                sweetAlertDialog.dismiss()
                            }
                        })
                        .show()
            } else {
                SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(auxMsgError)
                        .setConfirmButton("OK", object : SweetAlertDialog.OnSweetClickListener {
                            override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                                sweetAlertDialog.dismiss()
                            }
                        })
                        .show()
            }
        } catch (e: Exception) {
            // Any exception while building or saving ends here: an error dialog with the exception
            // message, plus a log entry.
            SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(auxMsgError + " \nError: " + e.message)
                    .setConfirmButton("OK", object : SweetAlertDialog.OnSweetClickListener {
                        override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                            sweetAlertDialog.dismiss()
                        }
                    })
                    .show()
            Logger.Write("Manutenção Pneus Salvar Activity: " + e.message)
        }
    }

    /**
     * Blanks the text fields, hides the equipment card and its panels, selects the placeholder
     * reason, drops the collaborator selections, replaces both lists with new empty ones and
     * resets both counters to "0".
     */
    fun clearScreen() {
        autEquipamento!!.setText("")

        findViewById<CardView>(R.id.cardViewEqpmData).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.layoutSemPneus).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rcvPneusEqpm).visibility = View.GONE

        // Setting position 0 works even though isEnabled is false for it; that flag only blocks
        // picking it from the dropdown.
        spnEntradaManutencao!!.setSelection(0)
        autMecanicoResponsavel!!.setText("")
        autOperadorMaquina!!.setText("")
        MecanicoResponsavelSelecionado = Colaborador()
        OperadorMaquinaSelecionado = Colaborador()

        edtDataEntrada!!.setText("")
        edtDataEncerramento!!.setText("")
        edtHoraEntrada!!.setText("")
        edtHoraEncerramento!!.setText("")

        mPneusManutencao = arrayListOf<PneusManutencao>()
        mMecanicos  = arrayListOf<Mecanicos>()

        findViewById<TextView>(R.id.txtCounterMecanicos).setText("0")
        findViewById<TextView>(R.id.textCountManutencao).setText("0")



    }

    /**
     * Closes with the same reverse transition that the back layout uses in onCreate.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
    }

    // [ eventos onCreate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById below. The card and panels start hidden
        // until an equipment is picked.
        setContentView(R.layout.activity_manutencao_pneus)

        findViewById<CardView>(R.id.cardViewEqpmData).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.layoutSemPneus).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rcvPneusEqpm).visibility = View.GONE

        val layoutBack = findViewById<ConstraintLayout>(R.id.layoutBack)
        layoutBack.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
        }

        val window = getWindow()
        // The translucent flag is cleared and system bar drawing enabled, which lets the status
        // bar take the color set on API 21 and up, where statusBarColor exists.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor = Color.parseColor("#346596")
        }


        edtDataEntrada = findViewById(R.id.ed_data)
        edtDataEncerramento = findViewById(R.id.ed_data_enc)
        edtHoraEntrada = findViewById(R.id.ed_hora)
        edtHoraEncerramento = findViewById(R.id.ed_hora_enc)
        edtHorimetro = findViewById(R.id.edt_horimetro)

        autEquipamento = findViewById(R.id.aut_eqpm)
        autMecanicoResponsavel = findViewById(R.id.aut_mecan_resp)
        autOperadorMaquina = findViewById(R.id.aut_op_maquina)
        spnEntradaManutencao = findViewById(R.id.spnMotivoManutencao)

        // aqui obtemos todos os dados que vamos usar
        //Equipamentos
        lEquipamentos = Equipamento(this).GetAllEquipamentosAgricola(true)
        //Colaboradores
        lColaboradores = Colaborador(this).GetAll()
        //Motivos de entrada
        lMotivoEntradaManutencao = MotivoEntradaManutencao.GetAll(this)


        //Equipamentos
        val adapterEquip = ArrayAdapter(this, R.layout.meu_spinner_dropdown, lEquipamentos)
        autEquipamento!!.setAdapter(adapterEquip)
        // A threshold of 1 shows suggestions from the first typed character.
        autEquipamento?.setThreshold(1)
        autEquipamento!!.onFocusChangeListener = this
        // On a pick, the previous code is kept for comparison. The tire maintenance list is
        // discarded only when the code changes, because that list belongs to the old equipment's
        // tires. For example, picking code 10 again keeps the list, while going from 10 to 12
        // empties it and resets the counter to "0".
        autEquipamento!!.setOnItemClickListener { parent, view, position, id ->
            Utils.hideKeyboard(this)
            val codAnterior = EquipamentoSelecionado.Codigo
            // getItem returns the Equipamento instance held by the adapter, so the selection is
            // the list object itself.
            EquipamentoSelecionado = parent?.adapter?.getItem(position) as Equipamento
            if (codAnterior != EquipamentoSelecionado.Codigo) {
                mPneusManutencao = arrayListOf<PneusManutencao>()
                findViewById<TextView>(R.id.textCountManutencao).setText("0")
            }

            findViewById<ImageButton>(R.id.btn_image_arrow_down).setBackgroundResource(R.drawable.ic_arrow_down_35dp)

            // The card becomes visible but its tire list stays collapsed until the user presses
            // the arrow.
            findViewById<CardView>(R.id.cardViewEqpmData).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rcvPneusEqpm).visibility = View.GONE
            findViewById<ImageButton>(R.id.btn_image_arrow_down).setBackgroundResource(R.drawable.ic_arrow_down_35dp)

            //Incializa a recycler view
            lPneus = Pneu.GetPneusByEqpm(view!!.context, EquipamentoSelecionado.Codigo)
            if (lPneus.size > 0) {
                mLayoutManager = LinearLayoutManager(view.context)
                findViewById<RecyclerView>(R.id.rcvPneusEqpm)?.setLayoutManager(mLayoutManager)
                mAdapterPneusEquipamento = PneusEquipamentoAdapter(view.context, lPneus)
                findViewById<RecyclerView>(R.id.rcvPneusEqpm)?.setAdapter(mAdapterPneusEquipamento)

                findViewById<RecyclerView>(R.id.rcvPneusEqpm).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.layoutSemPneus).visibility = View.GONE

                CardExpanded = false
            }

        }

        // A single adapter backs both collaborator fields, so both suggest from, and are validated
        // against, lColaboradores.
        val adapterCol = ArrayAdapter(this, R.layout.meu_spinner_dropdown, lColaboradores)

        autOperadorMaquina!!.setAdapter(adapterCol)
        autOperadorMaquina?.setThreshold(1)
        autOperadorMaquina!!.onFocusChangeListener = this
        autOperadorMaquina!!.setOnItemClickListener { parent, view, position, id ->
            OperadorMaquinaSelecionado = parent?.adapter?.getItem(position) as Colaborador
        }

        autMecanicoResponsavel!!.setAdapter(adapterCol)
        autMecanicoResponsavel?.setThreshold(1)
        autMecanicoResponsavel!!.onFocusChangeListener = this
        autMecanicoResponsavel!!.setOnItemClickListener { parent, view, position, id ->
            MecanicoResponsavelSelecionado = parent?.adapter?.getItem(position) as Colaborador
        }

        // The placeholder has an empty code and the reason label with " *". It is inserted after
        // loading, so list indices match spinner positions.
        lMotivoEntradaManutencao.add(0, MotivoEntradaManutencao("", getString(R.string.MOTIVO_MANUTENCAO_TEXT) + " *"))

        val dataAdapter = object : ArrayAdapter<MotivoEntradaManutencao>(this, R.layout.meu_novo_spinner, lMotivoEntradaManutencao) {
            // The placeholder row is drawn grey and the real reasons black.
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

            // Returning false for position 0 makes the placeholder unselectable in the dropdown.
            // It can show only as the initial or reset value.
            override fun isEnabled(position: Int): Boolean {
                return if (position == 0) {
                    false
                } else {
                    true
                }
            }
        }
        dataAdapter.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        spnEntradaManutencao!!.setAdapter(dataAdapter)

        val RelativeArrowDown = findViewById<ImageButton>(R.id.btn_image_arrow_down)

        // Toggles the tire panel. Collapsing hides both the list and the "no tires" layout.
        // Expanding shows the list when the equipment has tires and the "no tires" layout
        // otherwise. The arrow icon follows the state.
        RelativeArrowDown.setOnClickListener {
            if (CardExpanded) {
                if (lPneus.size == 0){
                    findViewById<RecyclerView>(R.id.rcvPneusEqpm).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.layoutSemPneus).visibility = View.GONE
                }
                else{
                    findViewById<RecyclerView>(R.id.rcvPneusEqpm).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.layoutSemPneus).visibility = View.GONE
                }
                findViewById<ImageButton>(R.id.btn_image_arrow_down).setBackgroundResource(R.drawable.ic_arrow_down_35dp)
                CardExpanded = false
            } else {
                if (lPneus.size > 0) {
                    findViewById<RecyclerView>(R.id.rcvPneusEqpm).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.layoutSemPneus).visibility = View.GONE
                }
                else {
                    findViewById<RecyclerView>(R.id.rcvPneusEqpm).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.layoutSemPneus).visibility = View.VISIBLE
                }
                findViewById<ImageButton>(R.id.btn_image_arrow_down).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_35dp)
                CardExpanded = true
            }


        }
    }

    /**
     * Requires the selected equipment to have tires. It sends both the equipment's tires, taken
     * from the adapter, and the maintenances recorded so far, so the child screen can continue
     * editing them.
     */
    fun ManutencaoScreen(view: View){
        Utils.hideKeyboard(this)

        if(lPneus.size == 0) {
            Toasty.warning(view.context, "Este equipamento não possui pneus para realizar a manutenção", Toast.LENGTH_SHORT).show()
            return
        }

        var intent = Intent(view.context, PneusManutencaoActivity::class.java)

        var aux = PneusManutencaoViewModel()
        aux.lPneusEquipamento = mAdapterPneusEquipamento!!.getItens()
        aux.lPneusManutencao = mPneusManutencao

        // The view model goes out as Gson JSON under LIST_PNEUS_MANUTENCAO, and onActivityResult
        // reads the result back under the same key.
        intent.putExtra(LIST_PNEUS_MANUTENCAO, Gson().toJson(aux))
        startActivityForResult(intent, ACTIVITY_MANUTENCAO)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    /**
     * Sends the current mechanic list as JSON under LIST_MECANICOS, so the child screen starts
     * from what was already added.
     */
    fun MecanicosScreen(view: View){
        var intent = Intent(view.context, MecanicosActivity::class.java)

        var aux = MecanicosViewModel()
        aux.lMecanicos = mMecanicos

        intent.putExtra(LIST_MECANICOS, Gson().toJson(aux))
        startActivityForResult(intent, ACTIVITY_MECANICOS)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }


    // ]


    // evento para calendario e relogio

    override fun onCreateDialog(id: Int): Dialog {
        // use the current date as the default date in the date picker
        val c = Calendar.getInstance()
        // Pickers open on the current date and time. Activity.showDialog caches each dialog by id,
        // so this runs only on the first opening of each id, and later openings reuse that dialog.
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)
        val hh = c.get(Calendar.HOUR_OF_DAY)
        val mm = c.get(Calendar.MINUTE)

        // Id convention: 0 is the entry date, 1 the closing date, 2 the entry time, and any other
        // id the closing time. The false flag gives a 12-hour picker, but the listener still
        // receives hourOfDay from 0 to 23.
        if (id == 0) {
            return DatePickerDialog(this, R.style.TimePickerTheme, mDateSetListenerEntrada, year, month, day)
        } else if (id == 1) {
            return DatePickerDialog(this, R.style.TimePickerTheme, mDateSetListenerEncerramento, year, month, day)
        } else if (id == 2) {
            return TimePickerDialog(this, R.style.TimePickerTheme, mTimeSetListenerEntrada, hh, mm, false)
        } else {
            return TimePickerDialog(this, R.style.TimePickerTheme, mTimeSetListenerEncerramento, hh, mm, false)
        }
    }

    // the callback received when the user "sets" the date in the dialog
    private val mDateSetListenerEntrada = DatePickerDialog.OnDateSetListener { view, year, month, day ->
        var dia = day.toString()
        if (dia.length == 1)
            dia = "0" + dia
        var mes = (month + 1).toString()
        if (mes.length == 1)
            mes = "0" + mes
        edtDataEntrada!!.setText(dia + "/" + mes + "/" + year)
    }
    /**
     * Same formatting as the entry date, written to the closing date field.
     */
    private val mDateSetListenerEncerramento = DatePickerDialog.OnDateSetListener { view, year, month, day ->
        var dia = day.toString()
        if (dia.length == 1)
            dia = "0" + dia
        var mes = (month + 1).toString()
        if (mes.length == 1)
            mes = "0" + mes

        edtDataEncerramento!!.setText(dia + "/" + mes + "/" + year)
    }

    /**
     * Hour and minute are padded to two digits. For example, hour 9 and minute 5 give "09:05", and
     * hour 21 gives "21:05".
     */
    private val mTimeSetListenerEntrada = TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
        var h = hourOfDay.toString()
        if (h.length == 1)
            h = "0" + h
        var m = minute.toString()
        if (m.length == 1)
            m = "0" + m
        edtHoraEntrada!!.setText(String.format("%s:%s", h, m))
    }

    /**
     * Same formatting as the entry time, written to the closing time field.
     */
    private val mTimeSetListenerEncerramento = TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
        var h = hourOfDay.toString()
        if (h.length == 1)
            h = "0" + h
        var m = minute.toString()
        if (m.length == 1)
            m = "0" + m

        edtHoraEncerramento!!.setText(String.format("%s:%s", h, m))
    }

    /**
     * Uses id 0, which onCreateDialog maps to the entry date picker.
     */
    fun chamaCalendarioEntrada(view: View) {
        showDialog(0)
        showDialog(0)
    }

    /**
     * Uses id 1, the closing date picker.
     */
    fun chamaCalendarioEncerramento(view: View) {
        showDialog(1)
        showDialog(1)
    }

    /**
     * Uses id 2, the entry time picker.
     */
    fun chamaRelogioEntrada(view: View) {
        showDialog(2)
        showDialog(2)
    }

    /**
     * Uses id 3, which falls into onCreateDialog's final branch, the closing time picker.
     */
    fun chamaRelogioEncerramento(view: View) {
        showDialog(3)
        showDialog(3)
    }


    /**
     * resultCode is not checked; only the request code picks the branch. When data is null,
     * `data!!` throws, the catch logs it, and the previous list and counter stay unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == ACTIVITY_MANUTENCAO) {
            try {
                var aux = Gson().fromJson(data!!.getStringExtra(LIST_PNEUS_MANUTENCAO), PneusManutencaoViewModel::class.java)
                // The returned list replaces the local one whole, and its size becomes the visible
                // counter.
                mPneusManutencao = aux.lPneusManutencao
                findViewById<TextView>(R.id.textCountManutencao).text = mPneusManutencao.size.toString()
            }
            catch(e : Exception){
                Logger.Write(e.message)
            }
        }

        if (requestCode == ACTIVITY_MECANICOS) {
            try {
                var aux = Gson().fromJson(data!!.getStringExtra(LIST_MECANICOS), MecanicosViewModel::class.java)
                // Same replacement for the mechanic list. ValidarTela needs it to be non-empty
                // before saving.
                mMecanicos = aux.lMecanicos
                findViewById<TextView>(R.id.txtCounterMecanicos).text = mMecanicos.size.toString()
            }catch(e: Exception){
                Logger.Write(e.message)
            }
        }
    }


}
