/*
 * Screen for recording tire maintenance entries for one piece of equipment. onCreate reads a
 * Gson-serialized PneusManutencaoViewModel from the intent and fills one spinner from its tire
 * list. It fills four more spinners from GetAll lookups, and each spinner list gets a placeholder
 * at index 0. The tire spinner's listener sets PneuSelecionado and CalibragemPadrao and shows that
 * tire's current data; InsertData then combines this state with the other spinners into a
 * PneusManutencao at the top of the RecyclerView adapter. Leaving through _backScreen or back
 * returns the adapter's items as JSON with RESULT_OK. onCreate must run first, because every
 * lateinit view and the adapter are assigned there.
 */
package br.Dravavel.B1Agri.View.Agricola.ManutencaoPneus

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import br.Dravavel.B1Agri.Helpers.AdapterList.Agricola.ManutencaoPneu.PneusManutencaoAdapter
import br.Dravavel.B1Agri.Helpers.Utils.Utils
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.ManutencaoPneu.PneusManutencao
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.ManutencaoPneu.PneusManutencaoViewModel
import br.Dravavel.B1Agri.Model.Cadastros.ModelosPneu
import br.Dravavel.B1Agri.Model.Cadastros.MotivoParada
import br.Dravavel.B1Agri.Model.Cadastros.MotivosEliminacaoPneus
import br.Dravavel.B1Agri.Model.Cadastros.Pneu
import br.Dravavel.B1Agri.Model.Cadastros.PosicaoPneus
import br.Dravavel.B1Agri.Model.Cadastros.SituacaoPneu
import br.Dravavel.B1Agri.R

import com.google.gson.Gson

import es.dmoral.toasty.Toasty

class PneusManutencaoActivity : AppCompatActivity() {

    // variaveis globais
    private lateinit var edt_calibragem : EditText
    /**
     * Each spinner's selected position is used directly as an index into its matching list below,
     * because each adapter wraps that same list; index 0 is always the placeholder added in
     * onCreate, so position 0 means nothing was chosen.
     */
    private lateinit var spnSituacao: Spinner
    private lateinit var spnPneu: Spinner
    private lateinit var spnPosicao : Spinner
    private lateinit var spnMotivo: Spinner
    private lateinit var spnEliminacao: Spinner
    /**
     * These three layouts show the selected tire's current situation, position and model pressure
     * as read-only helpers; they stay hidden until a tire with that data is selected.
     */
    private lateinit var layoutSituacao : TextInputLayout
    private lateinit var layoutPosicao: TextInputLayout
    private lateinit var layoutCalibragem: TextInputLayout
    /**
     * Default pressure of the selected tire's model, set only in the else branch of the tire
     * spinner listener; choosing the placeholder does not reset it, but ValidateScreen blocks
     * inserts in that case.
     */
    private var CalibragemPadrao: Double = 0.0

    // View
    private var rcv_pneus_manutencao: RecyclerView? = null
    /**
     * The adapter's items are the list sent back to the caller in _backScreen and onBackPressed,
     * so entries exist only once inserted here.
     */
    private lateinit var mAdapter: PneusManutencaoAdapter
    private lateinit var mLayoutManager: RecyclerView.LayoutManager

    /**
     * Filled from the view model's lPneusEquipamento in onCreate, then shifted by the placeholder
     * Pneu at index 0.
     */
    private var lPneus : ArrayList<Pneu> = ArrayList<Pneu>()
    private var lSituacoesPneus : ArrayList<SituacaoPneu> = ArrayList<SituacaoPneu>()
    private var lPosicaoPneus : ArrayList<PosicaoPneus> = ArrayList<PosicaoPneus>()
    private var lMotivos : ArrayList<MotivoParada> = ArrayList<MotivoParada>()
    private var lEliminacoes : ArrayList<MotivosEliminacaoPneus> = ArrayList<MotivosEliminacaoPneus>()
    /**
     * Set by the tire spinner listener (an empty Pneu() for the placeholder); InsertData reads the
     * current tire data from here rather than from spnPneu.
     */
    private var PneuSelecionado: Pneu = Pneu()
    /**
     * Replaced in onCreate by the view model deserialized from the intent; this initial instance
     * is only a non-null default.
     */
    private var ManutencaoPneusViewModel : PneusManutencaoViewModel =
        PneusManutencaoViewModel()

    /**
     * Entries that arrived with the intent; onCreate passes this list to the adapter as its
     * starting data.
     */
    private var lPneusManutencao = ArrayList<PneusManutencao>()

    /**
     * Wraps the adapter's items in a new view model whose only assigned field is lPneusManutencao.
     * It serializes that model with Gson under the same key the input was read from and finishes
     * with RESULT_OK, so the caller gets a result even when nothing was added.
     */
    fun _backScreen() {

        Utils.hideKeyboard(this)
        val ListaRetorno = PneusManutencaoViewModel()
        ListaRetorno.lPneusManutencao = mAdapter.getItens()

        val intent = Intent()
        intent.putExtra(ManutencaoPneusActivity.LIST_PNEUS_MANUTENCAO, Gson().toJson(ListaRetorno))
        setResult(android.app.Activity.RESULT_OK ,intent)
        finish()
        // Called after finish() so the custom animations replace the default closing transition.
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
    }

    /**
     * Does the same as _backScreen without hiding the keyboard; super.onBackPressed() is not
     * called, and finish() here ends the activity after the result is set.
     */
    override fun onBackPressed() {
        val ListaRetorno = PneusManutencaoViewModel()
        ListaRetorno.lPneusManutencao = mAdapter.getItens()

        val intent = Intent()
        intent.putExtra(ManutencaoPneusActivity.LIST_PNEUS_MANUTENCAO, Gson().toJson(ListaRetorno))
        setResult(android.app.Activity.RESULT_OK ,intent)
        finish()
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
    }

    /**
     * Runs both checks without stopping at the first failure, so two warnings can show at once;
     * the result is false if either the tire or the situation spinner is still on its placeholder.
     */
    fun ValidateScreen() : Boolean {
        var Result: Boolean = true

        if(spnPneu.selectedItemPosition == 0) {
            Result = false
            Toasty.warning(this, getString(R.string.PNEU_DEVE_SER_ADICIONADO), Toast.LENGTH_SHORT).show()
        }

        if(spnSituacao.selectedItemPosition == 0) {
            Result = false
            Toasty.warning(this, getString(R.string.INFORME_SITUACAO_PNEU), Toast.LENGTH_SHORT).show()
        }

        return Result
    }

    /**
     * The View parameter is not read. A new entry is added only after ValidateScreen passes, so
     * spnSituacao's position is at least 1 when it indexes lSituacoesPneus.
     */
    fun InsertData(v: View) {
        try {
            if (ValidateScreen()) {
                var Manutencao: PneusManutencao = PneusManutencao()

                //Informações atuais do Pneu
                Manutencao.Pneu = PneuSelecionado.Codigo
                // Current values come from PneuSelecionado and CalibragemPadrao, which the tire
                // spinner listener set when the tire was picked.
                Manutencao.PosicaoAtual = PneuSelecionado.Posicao
                Manutencao.CalibragemPadrao = CalibragemPadrao
                Manutencao.CodSituacaoAtual = PneuSelecionado.CodSituacaoPneu

                //Informações da Nova Manutenção
                Manutencao.NovaSituacao = lSituacoesPneus[spnSituacao.selectedItemPosition].codigo
                Manutencao.DscSituacao =
                    lSituacoesPneus[spnSituacao.selectedItemPosition].descricao

                // Motive, elimination and new position are optional: on the placeholder the fields
                // keep PneusManutencao's defaults.
                if (spnMotivo.selectedItemPosition > 0) Manutencao.Motivo =
                    lMotivos[spnMotivo.selectedItemPosition].Codigo

                if (spnEliminacao.selectedItemPosition > 0) Manutencao.Eliminacao =
                    lEliminacoes[spnEliminacao.selectedItemPosition].Codigo

                if (spnPosicao.selectedItemPosition > 0) Manutencao.NovaPosicao =
                    lPosicaoPneus[spnPosicao.selectedItemPosition].Codigo

                if (edt_calibragem.text.toString() != "") Manutencao.NovaCalibragem =
                    edt_calibragem.text.toString().toDouble()
                // Index 0 puts the newest entry at the top of the list.
                mAdapter.insert(Manutencao, 0)
                // Reset happens only after a successful insert, so a failed validation keeps the
                // user's selections.
                clearScreen()
                Utils.hideKeyboard(this)
            }
        } catch (ex: Exception){
            // Any exception is reported with a generic warning; if it is thrown before
            // mAdapter.insert, no entry is added.
            Toasty.warning(this, "Erro ao adicionar manutenção", Toast.LENGTH_SHORT).show()
            Utils.hideKeyboard(this)
        }
    }

    /**
     * Puts every spinner back on its placeholder and hides the helpers directly rather than
     * waiting for spnPneu's listener, which also hides them and resets PneuSelecionado when
     * position 0 is selected.
     */
    fun clearScreen() {
        spnPneu.setSelection(0)
        spnSituacao.setSelection(0)
        spnPosicao.setSelection(0)
        edt_calibragem.setText("")
        spnMotivo.setSelection(0)
        spnEliminacao.setSelection(0)
        layoutSituacao.visibility = View.GONE
        layoutPosicao.visibility = View.GONE
        layoutCalibragem.visibility= View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pneus_manutencao)

        rcv_pneus_manutencao = findViewById(R.id.rcv_pneus_manutencao)
        spnMotivo = findViewById(R.id.spnMotivo)
        spnSituacao = findViewById(R.id.spnSituacao)
        spnEliminacao = findViewById(R.id.spnEliminacao)
        spnPosicao = findViewById(R.id.spnPosicao)
        spnPneu = findViewById(R.id.spnPneu)
        edt_calibragem = findViewById(R.id.edt_calibragem)
        layoutCalibragem = findViewById(R.id.layoutCalibragem)
        layoutPosicao = findViewById(R.id.layoutPosicao)
        layoutSituacao = findViewById(R.id.layoutSituacao)

        // Helpers start hidden; the tire spinner listener decides when to show each one.
        layoutSituacao.visibility = View.GONE
        layoutPosicao.visibility = View.GONE
        layoutCalibragem.visibility= View.GONE


        // Both the back area and the cancel button go through _backScreen, so cancelling still
        // returns every entry in the adapter, including new ones.
        val constraintBack = findViewById<ConstraintLayout>(R.id.voltarPage)
        constraintBack.setOnClickListener { _backScreen() }

        val btnCancelar = findViewById<Button>(R.id.btn_voltar)
        btnCancelar.setOnClickListener { _backScreen() }

        // Alterar Statusbar
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Clearing translucency and enabling system bar backgrounds lets statusBarColor take
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Window.statusBarColor is only available from API 21 (Lollipop).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.parseColor("#346596")
        }

        // The caller must supply this extra: fromJson on a null string yields null, which cannot
        // be assigned to the non-null field.
        val values = intent.getStringExtra(ManutencaoPneusActivity.LIST_PNEUS_MANUTENCAO)
        ManutencaoPneusViewModel = Gson().fromJson(values, PneusManutencaoViewModel::class.java)

        for (Manutencao in ManutencaoPneusViewModel.lPneusManutencao){
            lPneusManutencao.add(Manutencao)
        }

        for (Pneu in ManutencaoPneusViewModel.lPneusEquipamento) lPneus.add(Pneu)
        // Placeholder Pneu shown at index 0; the " *" suffix marks the tire as required, matching
        // ValidateScreen.
        var PneuPadrao = Pneu()
        PneuPadrao.Descricao = getString(R.string.Pneu) + " *"

        lPneus.add(0,PneuPadrao)

        // Anonymous subclass shared by all five spinners. isEnabled(0) returning false makes the
        // placeholder unselectable in the dropdown, though setSelection(0) can still select it in
        // code. getDropDownView greys the placeholder and draws the other rows in black.
        val adapterPneu: ArrayAdapter<Pneu> = object : ArrayAdapter<Pneu>(
            this, R.layout.meu_novo_spinner, lPneus
        ){
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }

            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                // The cast assumes the dropdown row layout's root view is a TextView.
                val view: TextView = super.getDropDownView(position, convertView, parent) as TextView
                if (position == 0) {
                    view.setTextColor(Color.GRAY)
                } else {
                    view.setTextColor(Color.BLACK)
                }
                return view
            }
        }
        adapterPneu.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        spnPneu.adapter = adapterPneu

        //default data
        lSituacoesPneus = SituacaoPneu.GetAll(this)
        // Placeholder with an empty code and a " *" suffix, since situation is required by
        // ValidateScreen.
        val situacaoPneu: SituacaoPneu = SituacaoPneu("", getString(R.string.SITUACAO_TEXT) + " *")
        lSituacoesPneus.add(0,situacaoPneu)

        val adapterSituacao: ArrayAdapter<SituacaoPneu> = object : ArrayAdapter<SituacaoPneu>(
            this, R.layout.meu_novo_spinner, lSituacoesPneus
        ){
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }

            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                val view: TextView = super.getDropDownView(position, convertView, parent) as TextView
                if (position == 0) {
                    view.setTextColor(Color.GRAY)
                } else {
                    view.setTextColor(Color.BLACK)
                }
                return view
            }
        }
        adapterSituacao.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        spnSituacao.adapter = adapterSituacao
        // fim default data

        lPosicaoPneus = PosicaoPneus.GetAll(this)
        // Position placeholder has code "0" and no asterisk, since a new position is optional in
        // InsertData.
        lPosicaoPneus.add(0,PosicaoPneus("0","" +this.getString(R.string.NOVA_POSICAO)))

        val adapterPosicao: ArrayAdapter<PosicaoPneus> = object : ArrayAdapter<PosicaoPneus>(
            this, R.layout.meu_novo_spinner, lPosicaoPneus
        ){
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }

            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                val view: TextView = super.getDropDownView(position, convertView, parent) as TextView
                if (position == 0) {
                    view.setTextColor(Color.GRAY)
                } else {
                    view.setTextColor(Color.BLACK)
                }
                return view
            }
        }
        adapterPosicao.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        spnPosicao.adapter = adapterPosicao

        lMotivos = MotivoParada.GetAll(this)
        // Motive placeholder without an asterisk, since the motive is optional.
        lMotivos.add(0,MotivoParada("","" +this.getString(R.string.MOTIVO_TEXT)))

        val adapterMotivo: ArrayAdapter<MotivoParada> = object : ArrayAdapter<MotivoParada>(
            this, R.layout.meu_novo_spinner, lMotivos
        ){
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }

            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                val view: TextView = super.getDropDownView(position, convertView, parent) as TextView
                if (position == 0) {
                    view.setTextColor(Color.GRAY)
                } else {
                    view.setTextColor(Color.BLACK)
                }
                return view
            }
        }
        adapterMotivo.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        spnMotivo.adapter = adapterMotivo

        lEliminacoes = MotivosEliminacaoPneus.GetAll(this)
        // Elimination placeholder without an asterisk, since the elimination is optional.
        lEliminacoes.add(0,MotivosEliminacaoPneus("","" +this.getString(R.string.ELIMINACAO_TEXT)))

        val adapterEliminacao: ArrayAdapter<MotivosEliminacaoPneus> = object : ArrayAdapter<MotivosEliminacaoPneus>(
            this, R.layout.meu_novo_spinner, lEliminacoes
        ){
            override fun isEnabled(position: Int): Boolean {
                return position != 0
            }

            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                val view: TextView = super.getDropDownView(position, convertView, parent) as TextView
                if (position == 0) {
                    view.setTextColor(Color.GRAY)
                } else {
                    view.setTextColor(Color.BLACK)
                }
                return view
            }
        }
        adapterEliminacao.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        spnEliminacao.adapter = adapterEliminacao


        mLayoutManager = LinearLayoutManager(this)
        rcv_pneus_manutencao?.layoutManager = mLayoutManager

        // The adapter starts from the entries received in the intent; InsertData adds to it
        // through mAdapter.insert.
        mAdapter = PneusManutencaoAdapter(lPneusManutencao, this)
        rcv_pneus_manutencao?.adapter = mAdapter

        // This listener is the only place that sets PneuSelecionado and CalibragemPadrao, and it
        // decides which helper layouts are visible.
        spnPneu.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                layoutSituacao.visibility = View.GONE
                layoutPosicao.visibility = View.GONE
                layoutCalibragem.visibility= View.GONE
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The placeholder branch hides every helper and clears the selected tire, which
                // also covers clearScreen's reset to position 0.
                if (position == 0){
                    layoutSituacao.visibility = View.GONE
                    layoutPosicao.visibility = View.GONE
                    layoutCalibragem.visibility= View.GONE
                    PneuSelecionado = Pneu()
                }
                else{
                    PneuSelecionado = lPneus[position]
                    // The tire's model supplies the default pressure; parent is the spinner
                    // itself, so it is not null here.
                    val ModeloPneus: ModelosPneu = ModelosPneu.GetModeloPneu(parent!!.context, PneuSelecionado.CodModelo)
                    CalibragemPadrao = ModeloPneus.CalibragemPadrao
                    // Each helper is shown only when the tire has a value for it; for example, an
                    // empty DscSituacaoPneu keeps the situation layout hidden.
                    if (!PneuSelecionado.DscSituacaoPneu.equals("")) {
                        findViewById<TextInputEditText>(R.id.helper_situacao).setText(PneuSelecionado.DscSituacaoPneu)
                        layoutSituacao.visibility = View.VISIBLE
                    }
                    else{
                        layoutSituacao.visibility = View.GONE
                    }

                    if (!PneuSelecionado.Posicao.equals("")){
                        findViewById<TextInputEditText>(R.id.helper_posicao).setText(PneuSelecionado.Posicao)
                        layoutPosicao.visibility = View.VISIBLE
                    }
                    else{
                        layoutPosicao.visibility = View.GONE
                    }

                    // A default pressure of 0.0 counts as none and hides the field; a model with
                    // 32.0 shows "32.0" in the helper.
                    if (ModeloPneus.CalibragemPadrao != 0.0){
                        findViewById<TextInputEditText>(R.id.helper_calibragem).setText(ModeloPneus.CalibragemPadrao.toString())
                        layoutCalibragem.visibility= View.VISIBLE
                    }
                    else{
                        layoutCalibragem.visibility= View.GONE
                    }
                }
            }
        }
    }
}
