/*
 * Records feeding entries for livestock. Farm, safra, ration, corral, pasture and collaborator
 * lists load on a background thread and are handed to the spinners on the UI thread. Choosing a
 * farm narrows the corral and pasture spinners to that farm. AdicionaAlimentacao checks the item
 * fields and adds each item to the RecyclerView adapter, and Salvar checks the header, asks for
 * confirmation and stores one Alimentacao holding all items. Index 0 of each spinner list is a
 * placeholder whose label ends in "*", so position 0 means nothing chosen; lists are read by
 * spinner position, so each list must stay the one its adapter wraps.
 */
package br.Dravavel.B1Agri.View.Pecuaria.Alimentacao

import android.app.DatePickerDialog
import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.TextInputLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.Toast

import br.Dravavel.B1Agri.Helpers.AdapterList.Pecuaria.Alimentacao.AlimentacaoAdapter
import br.Dravavel.B1Agri.Helpers.Utils.Utils
import br.Dravavel.B1Agri.MicroFramework.MicroContext
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.Alimentacoes.Alimentacao
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.Alimentacoes.ItemAlimentacao
import br.Dravavel.B1Agri.Model.Cadastros.Colaborador
import br.Dravavel.B1Agri.Model.Cadastros.Curral
import br.Dravavel.B1Agri.Model.Cadastros.Fazenda
import br.Dravavel.B1Agri.Model.Cadastros.Racao
import br.Dravavel.B1Agri.Model.Cadastros.Safra
import br.Dravavel.B1Agri.Model.Cadastros.Talhao
import br.Dravavel.B1Agri.R

import cn.pedant.SweetAlert.SweetAlertDialog

import es.dmoral.toasty.Toasty

import java.util.Calendar

class AlimentacaoActivity : AppCompatActivity() {
    lateinit var spnFazenda: Spinner
    lateinit var spnSafra: Spinner
    lateinit var spnRacao: Spinner
    lateinit var spnCurral: Spinner
    lateinit var spnColaborador: AutoCompleteTextView
    lateinit var edData: TextInputLayout
    private var edQuantidade: TextInputLayout? = null
    private var edTrato: TextInputLayout? = null

    private var mRecyclerView: RecyclerView? = null
    private var mLayoutManager: RecyclerView.LayoutManager? = null
    lateinit var mAdapter: AlimentacaoAdapter

    /**
     * Each list here gets a placeholder at index 0, except colaboradores, and is indexed by the
     * matching spinner's selected position, so replacing a list without replacing its adapter
     * would misalign the lookups.
     */
    var racoes = ArrayList<Racao>()
    var filtrados = ArrayList<Curral>()
    /**
     * Set only when a suggestion is picked from the collaborator dropdown; typing a name without
     * picking leaves it unchanged, and Validacao(true) clears it when the typed text no longer
     * matches the picked collaborator.
     */
    var codigoResponsavel: String? = null
    var colaboradores = ArrayList<Colaborador>()
    var fazendas = ArrayList<Fazenda>()
    var lSafras = ArrayList<Safra>()

    var lPasto = ArrayList<Talhao>()
    /**
     * Rebuilt on every farm selection with a placeholder at index 0; AdicionaAlimentacao reads
     * pasture codes from it by spnPasto position.
     */
    var lPastoFiltrado = ArrayList<Talhao>()
    lateinit var spnPasto: Spinner

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alimentacao)

        val window = window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.parseColor("#346596")
        }

        val btnSalvar: Button = findViewById(R.id.btnSalvar)
        val clAlimentacao: ConstraintLayout = findViewById(R.id.cl_cria_alimentacao)

        // Tapping the outer layout leaves the screen with the same transition pair as btnSalvar
        // and the back key.
        clAlimentacao.setOnClickListener {
            finish()
            this.overridePendingTransition(
                R.anim.animation_leave,
                R.anim.animation_enter
            )
        }

        btnSalvar.setOnClickListener {
            finish()
            this.overridePendingTransition(
                R.anim.animation_leave,
                R.anim.animation_enter
            )
        }

        spnFazenda = findViewById(R.id.spnFazenda)
        spnSafra = findViewById(R.id.spnSafra)
        spnRacao = findViewById(R.id.spnRacao)

        spnCurral = findViewById(R.id.spnCurral)
        spnPasto = findViewById(R.id.spnPasto)

        edData = findViewById(R.id.textInputLayout11)
        edQuantidade = findViewById(R.id.edQuantidade)
        edQuantidade = findViewById(R.id.txtLayoutQuantidade)
        edTrato = findViewById(R.id.txtLayoutTrato)

        spnColaborador = findViewById(R.id.spnColaborador)

        // The data layer is read off the main thread; every widget change is posted back with
        // runOnUiThread, and only adapter construction happens here.
        Thread {
            val currais = Curral(this).GetAll(this)

            fazendas = Fazenda(this).GetAll()
            val fazenda = Fazenda()
            // A blank Fazenda with a "*" label becomes item 0, so position 0 means no farm chosen;
            // Validacao(true) rejects it.
            fazenda.Nome = "${this.getString(R.string.Fazenda)} *"
            fazendas.add(0, fazenda)
            var fazAdapter = ArrayAdapter<Fazenda>(
                this,
                R.layout.meu_novo_spinner,
                fazendas
            )
            fazAdapter.setDropDownViewResource(R.layout.meu_spinner_dropdown)

            lPasto = Talhao.GetAll(this)
            val pastoAdapter = ArrayAdapter<Talhao>(
                this,
                R.layout.meu_novo_spinner,
                lPasto
            )
            pastoAdapter.setDropDownViewResource(R.layout.meu_spinner_dropdown)

            lSafras = Safra(this).GetAll()
            val safra = Safra()
            safra.Descricao = "${this.getString(R.string.Safra)} *"
            lSafras.add(0, safra)
            val sadapter = ArrayAdapter<Safra>(
                this,
                R.layout.meu_novo_spinner,
                lSafras
            )
            sadapter.setDropDownViewResource(R.layout.meu_spinner_dropdown)

            runOnUiThread {
                spnSafra.adapter = sadapter
                spnSafra.setSelection(0)
            }

            // An empty adapter gives spnCurral something to show until a farm is chosen and the
            // listener replaces it.
            var curralAdap = ArrayAdapter<Curral>(
                this,
                R.layout.meu_novo_spinner,
                ArrayList()
            )
            curralAdap.setDropDownViewResource(R.layout.meu_spinner_dropdown)

            runOnUiThread {
                spnCurral.adapter = curralAdap
                spnCurral.setSelection(0)
            }

            runOnUiThread {
                spnFazenda.adapter = fazAdapter
                // The farm listener rebuilds both the pasture and corral spinners, so their
                // contents always belong to the farm at position p2.
                spnFazenda.onItemSelectedListener =
                    object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            p0: AdapterView<*>?,
                            p1: View?,
                            p2: Int,
                            p3: Long
                        ) {
                            lPastoFiltrado.clear()
                            // fazendas[p2] is the chosen farm because fazAdapter wraps this same
                            // list; pastures whose CodigoFazenda matches it are kept, then a
                            // placeholder carrying the "*" label in Codigo is put at index 0.
                            lPastoFiltrado = lPasto.filter { i -> i.CodigoFazenda == fazendas[p2].Codigo }.toMutableList() as ArrayList<Talhao>
                            val talhao = Talhao()
                            talhao.Codigo =
                                "${getString(R.string.PECU_CADASTRO_PECUARISTA_Pasto)} *"
                            lPastoFiltrado.add(0, talhao)
                            val pastoAdapterFiltro = ArrayAdapter<Talhao>(
                                this@AlimentacaoActivity,
                                R.layout.meu_novo_spinner,
                                lPastoFiltrado
                            )
                            pastoAdapterFiltro.setDropDownViewResource(R.layout.meu_spinner_dropdown)
                            spnPasto.adapter = pastoAdapterFiltro

                            // Items already added refer to the previous farm's corrals or
                            // pastures, so the pending item list is emptied when the farm changes.
                            if (mAdapter != null) mAdapter.clear()
                            // filtrados is replaced, not refilled, and a new adapter is built
                            // around it so spnCurral positions index the new list.
                            filtrados =
                                currais.filter { f -> f.CodFazenda == fazendas[p2].Codigo } as ArrayList<Curral>
                            val curral = Curral()
                            curral.Nome = "${getString(R.string.Curral)} *"
                            filtrados.add(0, curral)
                            curralAdap = ArrayAdapter(
                                this@AlimentacaoActivity,
                                R.layout.meu_novo_spinner,
                                filtrados
                            )
                            curralAdap.setDropDownViewResource(R.layout.meu_spinner_dropdown)
                            spnCurral.adapter = curralAdap
                            // With a real farm, the first real corral is preselected when one
                            // exists: if the farm has two corrals, filtrados has size 3 and
                            // selection goes to 1; with none, size is 1 and the placeholder stays.
                            // On the farm placeholder the selection is left as set.
                            if (p2 != 0) {
                                if (filtrados.size > 1) {
                                    spnCurral.setSelection(1)
                                } else if (filtrados.size > 0) {
                                    spnCurral.setSelection(0)
                                }
                            }
                        }

                        override fun onNothingSelected(p0: AdapterView<*>?) {
                        }
                    }
            }

            racoes = Racao(this).GetAll()
            val racao = Racao()
            racao.Descricao = "${this.getString(R.string.Racao)} *"
            racoes.add(0, racao)

            var adapterRacao = ArrayAdapter<Racao>(
                this,
                R.layout.meu_novo_spinner,
                racoes
            )
            adapterRacao.setDropDownViewResource(R.layout.meu_spinner_dropdown)

            runOnUiThread {
                spnRacao.adapter = adapterRacao
            }

            colaboradores = Colaborador(this).GetAll()
            val acAdapter: ArrayAdapter<Colaborador> =
                ArrayAdapter(this, R.layout.meu_spinner_dropdown, colaboradores)
            runOnUiThread {
                spnColaborador.setAdapter(acAdapter)
                // A threshold of 1 shows suggestions after the first typed character.
                spnColaborador.setThreshold(1)
                spnColaborador.onItemClickListener =
                    AdapterView.OnItemClickListener { parent, arg1, pos, id ->
                        val colab = parent.getItemAtPosition(pos) as Colaborador
                        codigoResponsavel = colab.Codigo
                    }
            }
        }.start()

        mRecyclerView = findViewById(R.id.rcv_alimentacoes)

        mLayoutManager = LinearLayoutManager(this)
        mRecyclerView?.setLayoutManager(mLayoutManager)

        // onCreate runs on the main thread, so blocks posted by the loader cannot run before it
        // returns; mAdapter is therefore assigned before the farm listener can touch it.
        mAdapter = AlimentacaoAdapter(ArrayList())
        mRecyclerView?.setAdapter(mAdapter)
    }

    /**
     * Back closes the screen with the same custom transition as the two click handlers.
     */
    override fun onBackPressed() {
        finish()
        this.overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
    }

    fun AdicionaAlimentacao(view: View) {
        if (Validacao(false)) {
            // Validacao(false) has already rejected an empty quantity; text that is not a
            // number is flagged on the field and the item is not added.
            val quantidade = edQuantidade?.editText?.text.toString().toDoubleOrNull()
            if (quantidade == null) {
                edQuantidade?.error = getString(R.string.MENSAGEM_QUANTIDADE_OBRIGATORIO)
                return
            }
            val trato = edTrato?.editText?.text.toString()
            val item = ItemAlimentacao()
            // Validacao(false) has ensured exactly one of curral and pasto is chosen, so one code
            // is real and the other is empty; e.g. corral at position 2 and pasture at 0 give
            // CodeCurral = filtrados[2].Codigo and CodePasto = "".
            if (spnCurral.selectedItemPosition != 0) {
                item.CodeCurral = filtrados[spnCurral.selectedItemPosition].Codigo
            } else {
                item.CodeCurral = ""
            }
            if (spnPasto.selectedItemPosition != 0) {
                item.CodePasto = lPastoFiltrado[spnPasto.selectedItemPosition].Codigo
            } else {
                item.CodePasto = ""
            }
            item.Quantidade = quantidade
            item.Trato = trato

            // New items go to the top of the list; LimparTela(false) then clears only the item
            // fields, keeping farm, safra, ration and date for the next item.
            mAdapter.insert(item, 0)
            LimparTela(false)
        }
    }

    /**
     * tudo = true resets the header fields and drops all pending items after a save; false clears
     * only the item inputs and resets corral and pasture to their placeholders.
     */
    fun LimparTela(tudo: Boolean) {
        if (tudo) {
            spnFazenda.setSelection(0)
            spnSafra.setSelection(0)
            spnRacao.setSelection(0)
            edData.editText?.setText("")
            mAdapter.clear()
        } else {
            edQuantidade?.editText?.setText("")
            edTrato?.editText?.setText("")
            spnCurral.setSelection(0)
            spnPasto.setSelection(0)
        }

    }

    /**
     * tudo = true checks the header before saving and shows a toast for each problem; false checks
     * the item fields, marking text fields with errors. Every check runs, so all missing fields
     * are reported together rather than stopping at the first.
     */
    fun Validacao(tudo: Boolean): Boolean {
        var isValid = true
        if (tudo) {
            // The typed text is compared with every collaborator name; if none matches, the field
            // is cleared.
            val colaboradoresMatch = ArrayList<Colaborador>()
            for (colab in colaboradores) {
                if (colab.Nome.equals(spnColaborador.text.toString())) colaboradoresMatch.add(colab)
            }

            if (colaboradoresMatch.size == 0) spnColaborador.setText("")
            // If the picked code is not among the collaborators whose name equals the text, e.g. a
            // suggestion was picked and then the text edited, the code is dropped and the
            // responsible-person warning follows.
            if (colaboradoresMatch.none { it.Codigo == codigoResponsavel }) codigoResponsavel = null

            if (spnFazenda.selectedItemPosition == 0) {
                Toasty.warning(
                    this,
                    getString(R.string.AGRI_TAREFEIROS_FAZENDA_OBRGIATORIO),
                    Toast.LENGTH_SHORT, true
                ).show()
                isValid = false
            }
            if (spnSafra.selectedItemPosition == 0) {
                Toasty.warning(
                    this,
                    getString(R.string.MENSAGEM_SAFRA_OBRIGATORIO),
                    Toast.LENGTH_SHORT, true
                ).show()
                isValid = false
            }
            if (spnRacao.selectedItemPosition == 0) {
                Toasty.warning(
                    this,
                    getString(R.string.MENSAGEM_RACAO_OBRIGATORIO),
                    Toast.LENGTH_SHORT, true
                ).show()
                isValid = false
            }
            if (edData.editText?.text.toString() == "") {
                Toasty.warning(
                    this,
                    getString(R.string.AGRI_ABAS_CADASTRO_MENSAGEM_Data),
                    Toast.LENGTH_SHORT, true
                ).show()
                isValid = false
            }

            if (codigoResponsavel == null) {
                Toasty.warning(
                    this,
                    this.getString(R.string.MENSAGEM_RESPONSAVEL_OBRIGATORIO),
                    Toast.LENGTH_SHORT, true
                ).show()
                isValid = false
            } else {
                if (spnColaborador.text.toString() == "") {
                    Toasty.warning(
                        this,
                        this.getString(R.string.MENSAGEM_RESPONSAVEL_OBRIGATORIO),
                        Toast.LENGTH_SHORT, true
                    ).show()
                    isValid = false
                }
            }

            // A save needs at least one item added through AdicionaAlimentacao.
            if (mAdapter.itemCount == 0) {
                Toasty.warning(
                    this,
                    this.getString(R.string.MENSAGEM_ALIMENTACAO_OBRIGATORIO),
                    Toast.LENGTH_SHORT, true
                ).show()
                isValid = false
            }
        } else {
            // Only emptiness is checked here; AdicionaAlimentacao separately rejects text that is
            // not a number.
            if (edQuantidade?.editText?.text.toString() == "") {
                edQuantidade?.error = getString(R.string.MENSAGEM_QUANTIDADE_OBRIGATORIO)
                isValid = false
            } else {
                edQuantidade?.error = null
            }

            // Neither corral nor pasture chosen is rejected.
            if (spnCurral.selectedItemPosition == 0){
                if (spnPasto.selectedItemPosition == 0) {
                    Toasty.warning(
                        this,
                        this.getString(R.string.TEXTO_FALTA_CURRAL_OU_PASTO),
                        Toast.LENGTH_SHORT, true
                    ).show()
                    isValid = false
                }
            }

            // Both chosen is rejected too, so an item always names exactly one location.
            if (spnCurral.selectedItemPosition != 0){
                if (spnPasto.selectedItemPosition != 0) {
                    Toasty.warning(
                        this,
                        this.getString(R.string.TEXTO_APENAS_UM_CURRAL_OU_PASTO),
                        Toast.LENGTH_SHORT, true
                    ).show()
                    isValid = false
                }
            }

            // An empty trato text is rejected; the error is removed once it is filled.
            if (edTrato?.editText?.text.toString() == "") {
                edTrato?.error = getString(R.string.APT_ALIMENTACAO_TRATO_OBRIGATORIO)
                isValid = false
            } else {
                edTrato?.error = null
            }
        }
        return isValid
    }

    /**
     * Nothing is stored until the confirm button of the dialog is pressed; cancel only dismisses
     * it and keeps the form as it is.
     */
    fun Salvar(view: View) {
        if (Validacao(true)) {
            val alertDialog = SweetAlertDialog(
                this,
                SweetAlertDialog.SUCCESS_TYPE
            )
                .setTitleText(this.getString(R.string.AGRI_REGISTRO_GUARDAR))
            alertDialog.setConfirmButton(
                this.getString(R.string.AGRI_ABAS_CADASTRO_gravar)
            ) f@{
                // The date text comes from mDateSetListener as dd/MM/yyyy; splitting on "/" and
                // joining year, month, day gives a yyyyMMdd number, e.g. day 05, month 03 and year
                // Y give Y0305.
                val date = edData.editText?.text.toString().split("/")
                val dtString = date[2] + date[1] + date[0]

                val parent = Alimentacao()
                // Validacao(true) has already rejected position 0 for ration, safra and farm, so
                // these lookups reach real entries.
                parent.CodeRacao = racoes[spnRacao.selectedItemPosition].Codigo
                parent.CodeSafra = lSafras[spnSafra.selectedItemPosition].Codigo
                parent.CodeResponsavel = codigoResponsavel
                parent.Data = dtString.toInt()
                // The adapter's own item list becomes the record's items.
                parent.Itens = mAdapter.itens
                parent.CodeFazenda = fazendas[spnFazenda.selectedItemPosition].Codigo
                parent.ApontamentoId = Utils.DateTimeNow()
                parent.Exportado = "N"

                // The record is written through MicroContext under the "bd_dravavel" database
                // name.
                MicroContext<Alimentacao>(view.context, "bd_dravavel").Add(parent)

                Toasty.success(
                    this,
                    getString(R.string.MENSAGEM_APONTAMENTO_REALIZADO_SUCESSO),
                    Toast.LENGTH_SHORT, true
                ).show()
                // After the save the form scrolls to the top and is fully reset, including the
                // item list, before the dialog closes.
                val scrollView = findViewById<ScrollView>(R.id.scrollView4)
                scrollView.smoothScrollTo(0, 0)
                LimparTela(true)
                alertDialog.dismiss()
            }
            alertDialog.setCancelButton(
                getString(R.string.PECU_CADASTRO_RegistroDeMorte_Cancelar)
            ) {
                alertDialog.dismiss()
            }
            alertDialog.show()
        }

    }

    /**
     * Dialog id 0 is shown through the Activity's managed dialogs, which build it in
     * onCreateDialog.
     */
    fun chamaCalendario(view: View) {
        showDialog(0)
        showDialog(0)
    }

    /**
     * The id is not checked; every request builds the same date picker. Managed dialogs are cached
     * per id, so its initial date is the current date from when it was first built.
     */
    override fun onCreateDialog(id: Int): Dialog {
        val calendario = Calendar.getInstance()
        val ano = calendario.get(Calendar.YEAR)
        val mes = calendario.get(Calendar.MONTH)
        val dia = calendario.get(Calendar.DAY_OF_MONTH)

        return DatePickerDialog(
            this,
            R.style.TimePickerTheme,
            mDateSetListener,
            ano,
            mes,
            dia
        )
    }

    /**
     * Day and month are padded to two digits, and the picker's month is 0-based, hence the + 1;
     * day 5 with month index 2 gives "05/03/" followed by the year, the form Salvar splits.
     */
    private val mDateSetListener = DatePickerDialog.OnDateSetListener { datePicker, ano, mes, dia ->
        var dia = dia.toString()
        if (dia.count() == 1) {
            dia = "0" + dia
        }
        var mes = (mes + 1).toString()
        if (mes.count() == 1) {
            mes = "0" + mes
        }
        edData?.editText?.setText(dia + "/" + mes + "/" + ano.toString())
    }
}
