/*
 * Records the unloading of animals against a GTA. The farm spinner drives the GTA and destination
 * lists, and choosing a GTA loads its categories and resets the conditions. Two child screens edit
 * the conditions and incidents, which travel as Gson JSON in both directions. Salvar validates,
 * asks for confirmation and then Gravar builds a DesembarqueAnimais from the selections and
 * computed totals. lFazendas, lGTAs, lDestinos and lModalidades contain the position-0 placeholder
 * and index directly, while lLotes does not and is read at position minus one.
 */
package br.Dravavel.B1Agri.View.Pecuaria.DesembarqueAnimais

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import br.Dravavel.B1Agri.Helpers.Utils.Logger
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.DesembarqueAnimais.CondicaoAnimal
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.DesembarqueAnimais.CondicaoAnimalViewModel
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.DesembarqueAnimais.DadosGTA
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.DesembarqueAnimais.DesembarqueAnimais
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.DesembarqueAnimais.SinistroOcorrencia
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.DesembarqueAnimais.SinistroOcorrenciaViewModel
import br.Dravavel.B1Agri.Model.Cadastros.Curral
import br.Dravavel.B1Agri.Model.Cadastros.Fazenda
import br.Dravavel.B1Agri.Model.Cadastros.GTAEntradaAnimaisCategoria
import br.Dravavel.B1Agri.Model.Cadastros.GtaEntradaAnimal
import br.Dravavel.B1Agri.Model.Cadastros.LotePecuario
import br.Dravavel.B1Agri.Model.Cadastros.ParceiroNegocio
import br.Dravavel.B1Agri.Model.Cadastros.Talhao
import br.Dravavel.B1Agri.R

import cn.pedant.SweetAlert.SweetAlertDialog

import com.google.gson.Gson

import es.dmoral.toasty.Toasty

import java.util.Calendar

/**
 * Apontamento de desembarque de animais: escolhe a fazenda e a GTA de entrada, mostra as
 * categorias da GTA, recebe as condições dos animais (CondicaoAnimalActivity) e os sinistros/
 * ocorrências (SinistroOcorrenciaDesembarqueActivity) e grava tudo por DesembarqueAnimais.Salvar.
 */
class DesembarqueAnimaisActivity : AppCompatActivity() {

    companion object {
        /**
         * Extra keys for the JSON lists sent to and returned by the child screens; the same key is
         * used in both directions.
         */
        const val LIST_CONDICOES_ANIMAL = "LIST_CONDICOES_ANIMAL"
        const val LIST_SINISTRO_OCORRENCIA = "LIST_SINISTRO_OCORRENCIA"
        /**
         * Request codes that onActivityResult uses to tell which list came back.
         */
        const val ACTIVITY_CONDICOES = 1
        const val ACTIVITY_SINISTROS = 2

        // Lida por CondicaoAnimalActivity para listar as categorias da GTA escolhida.
        var GTASelecionada: GtaEntradaAnimal = GtaEntradaAnimal()
    }

    private lateinit var spnFazenda: Spinner
    private lateinit var spnGTA: Spinner
    private lateinit var spnTipoDestino: Spinner
    private lateinit var spnDestino: Spinner
    private lateinit var spnLote: Spinner
    private lateinit var spnModalidade: Spinner
    private lateinit var edDataChegada: EditText
    private lateinit var edHoraDesembarque: EditText
    private lateinit var edQuantidadeVivos: EditText
    private lateinit var edQuantidadeMortes: EditText
    private lateinit var chkRegistrarAnimaisTemp: CheckBox
    private lateinit var txtCategoriasGTA: TextView
    private lateinit var txtContadorCondicoes: TextView
    private lateinit var txtContadorSinistros: TextView

    private var lFazendas = ArrayList<Fazenda>()
    private var lGTAs = ArrayList<GtaEntradaAnimal>()
    private var lCategoriasGTA = ArrayList<GTAEntradaAnimaisCategoria>()
    /**
     * Parallel lists: lDestinos holds the shown text and lCodigosDestino holds the code at the
     * same index, with an empty code for the placeholder.
     */
    private var lDestinos = ArrayList<String>()
    private var lCodigosDestino = ArrayList<String>()
    private var lLotes = ArrayList<LotePecuario>()
    private val lModalidades = ArrayList<String>()

    /**
     * These lists are filled only from the child screens' results and cleared when the GTA
     * changes. Gravar sends them only when they are non-empty.
     */
    private var lCondicoes = ArrayList<CondicaoAnimal>()
    private var lSinistros = ArrayList<SinistroOcorrencia>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_desembarque_animais)

        val window = this.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.parseColor("#346596")
        }

        findViewById<View>(R.id.voltarPage).setOnClickListener { onBackPressed() }

        spnFazenda = findViewById(R.id.spnFazenda)
        spnGTA = findViewById(R.id.spnGTA)
        spnTipoDestino = findViewById(R.id.spnTipoDestino)
        spnDestino = findViewById(R.id.spnDestino)
        spnLote = findViewById(R.id.spnLote)
        spnModalidade = findViewById(R.id.spnModalidade)
        edDataChegada = findViewById(R.id.edDataChegada)
        edHoraDesembarque = findViewById(R.id.edHoraDesembarque)
        edQuantidadeVivos = findViewById(R.id.edQuantidadeVivos)
        edQuantidadeMortes = findViewById(R.id.edQuantidadeMortes)
        chkRegistrarAnimaisTemp = findViewById(R.id.chkRegistrarAnimaisTemp)
        txtCategoriasGTA = findViewById(R.id.txtCategoriasGTA)
        txtContadorCondicoes = findViewById(R.id.txtContadorCondicoes)
        txtContadorSinistros = findViewById(R.id.txtContadorSinistros)

        // The companion value outlives this activity, so it is reset here to keep a new screen
        // from starting with an earlier screen's GTA.
        GTASelecionada = GtaEntradaAnimal()

        // Posição 0 de cada lista é o item "Selecione"; a validação trata 0 como vazio.
        lFazendas = Fazenda(this).GetAll()
        // The placeholder goes into lFazendas itself, so lFazendas[p] is the farm at spinner
        // position p.
        val semFazenda = Fazenda()
        semFazenda.Nome = "${getString(R.string.Fazenda)} *"
        lFazendas.add(0, semFazenda)
        spnFazenda.adapter = adaptador(lFazendas)
        // Changing the farm reloads the GTAs and, through CarregarGTAs, the destinations.
        spnFazenda.onItemSelectedListener = selecao { position -> CarregarGTAs(position) }

        // Until a farm is chosen, the GTA spinner shows only its placeholder.
        CarregarGTAs(0)
        spnGTA.onItemSelectedListener = selecao { position -> SelecionarGTA(position) }

        val tipos = arrayListOf(
            "${getString(R.string.TEXT_TIPO_DESTINO)} *",
            getString(R.string.Curral),
            getString(R.string.PECU_CADASTRO_PECUARISTA_Pasto)
        )
        spnTipoDestino.adapter = adaptador(tipos)
        // Destinations depend on both farm and type, so a type change rebuilds them for the
        // current farm.
        spnTipoDestino.onItemSelectedListener = selecao { CarregarDestinos() }

        lLotes = LotePecuario.GetAll(this)
        val nomesLotes = ArrayList<String>()
        // The placeholder goes into nomesLotes only, not lLotes, so spinner position p maps to
        // lLotes[p - 1] in Gravar.
        nomesLotes.add(getString(R.string.TEXT_LOTE))
        lLotes.forEach { nomesLotes.add(it.Descricao) }
        spnLote.adapter = adaptador(nomesLotes)

        // Guarda-se a primeira palavra (C, T, P...), como na oportunidade de compra.
        lModalidades.add(getString(R.string.TEXT_MODALIDADE))
        lModalidades.add(getString(R.string.C_COMPRA))
        lModalidades.add(getString(R.string.T_TRANSFERENCIA))
        lModalidades.add(getString(R.string.P_PARCERIA))
        lModalidades.add(getString(R.string.B_BOITEL))
        // Each entry keeps its full text here; Gravar stores only the part before the first space.
        spnModalidade.adapter = adaptador(lModalidades)
    }

    /**
     * Generic, so the same spinner layouts serve model lists and plain strings; each row shows its
     * item's toString.
     */
    private fun <T> adaptador(itens: List<T>): ArrayAdapter<T> {
        val adapter = ArrayAdapter<T>(this, R.layout.meu_novo_spinner, itens)
        adapter.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        return adapter
    }

    /**
     * Wraps a position callback as a spinner listener; no-selection events are ignored.
     */
    private fun selecao(acao: (Int) -> Unit) = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = acao(position)
        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * Lista as GTAs da fazenda escolhida. Trocar a fazenda descarta a GTA, as condições e os
     * sinistros já informados, pois pertencem à GTA anterior.
     */
    fun CarregarGTAs(posicaoFazenda: Int) {
        // With no farm chosen, only the placeholder is listed; otherwise the GTAs come from the
        // farm's code.
        lGTAs = if (posicaoFazenda == 0) ArrayList()
                else GtaEntradaAnimal.GetAllByFazenda(this, lFazendas[posicaoFazenda].Codigo)
        val semGTA = GtaEntradaAnimal()
        semGTA.Codigo = "${getString(R.string.TEXT_GTA)} *"
        lGTAs.add(0, semGTA)
        spnGTA.adapter = adaptador(lGTAs)
        // Resetting to position 0 clears the selected GTA and its conditions, and also the
        // incidents if a GTA had been active.
        SelecionarGTA(0)
        CarregarDestinos()
    }

    fun SelecionarGTA(posicao: Int) {
        // Sinistros do not depend on the GTA, so those recorded before any GTA was chosen stay.
        val tinhaGTA = GTASelecionada.Codigo != ""
        if (posicao == 0) {
            GTASelecionada = GtaEntradaAnimal()
            lCategoriasGTA = ArrayList()
        } else if (GTASelecionada.Codigo != lGTAs[posicao].Codigo) {
            GTASelecionada = lGTAs[posicao]
            lCategoriasGTA = GTAEntradaAnimaisCategoria.GetByGTACompra(this, GTASelecionada.Codigo)
        } else {
            return
        }
        // Conditions belong to the GTA's categories, so any change of GTA discards them and blanks
        // their counter.
        lCondicoes = ArrayList()
        txtContadorCondicoes.text = ""
        if (tinhaGTA) {
            lSinistros = ArrayList()
            txtContadorSinistros.text = ""
        }

        val texto = StringBuilder()
        for (categoria in lCategoriasGTA) {
            // One line per category, with quantity as males plus females; for example, 10 males
            // and 5 females give 15.
            texto.append(String.format("%s: %s | %s: %s | %s: %d\n",
                getString(R.string.Categoria), categoria.DscCategoria,
                getString(R.string.TEXT_FAIXA_IDADE), categoria.FaixaIdade,
                getString(R.string.REQUISICAO_COMPRA_QUANTIDADE), categoria.Machos + categoria.Femeas))
        }
        // The total line is added only for a real GTA. trim drops the trailing newline, and with
        // no GTA the text ends up empty.
        if (posicao != 0) {
            texto.append(String.format("%s: %d", getString(R.string.TEXT_TOTAL_GTA), GTASelecionada.Machos + GTASelecionada.Femeas))
        }
        txtCategoriasGTA.text = texto.toString().trim()
    }

    /**
     * Destino: currais da fazenda (tipo "C") ou pastos da fazenda (tipo "P").
     */
    fun CarregarDestinos() {
        // Both lists are rebuilt from scratch each time, so codes always line up with the shown
        // names.
        lDestinos = ArrayList()
        lCodigosDestino = ArrayList()
        lDestinos.add("${getString(R.string.TEXT_DESTINO)} *")
        lCodigosDestino.add("")
        val posFazenda = spnFazenda.selectedItemPosition
        if (posFazenda > 0) {
            val codFazenda = lFazendas[posFazenda].Codigo
            // Type position 1 loads the farm's pens; position 2 loads every Talhao and keeps those
            // of this farm; position 0 leaves only the placeholder.
            when (spnTipoDestino.selectedItemPosition) {
                1 -> Curral(this).GetAllByFazenda(this, codFazenda).forEach {
                    lDestinos.add(it.toString()); lCodigosDestino.add(it.Codigo)
                }
                2 -> Talhao.GetAll(this).filter { it.CodigoFazenda == codFazenda }.forEach {
                    lDestinos.add(it.toString()); lCodigosDestino.add(it.Codigo)
                }
            }
        }
        spnDestino.adapter = adaptador(lDestinos)
    }

    fun CondicoesScreen(view: View) {
        // The conditions screen works from GTASelecionada's categories, so it is not opened
        // without a GTA.
        if (spnGTA.selectedItemPosition == 0) {
            Toasty.warning(this, getString(R.string.MSG_GTA_OBRIGATORIA), Toast.LENGTH_SHORT).show()
            return
        }
        val vm = CondicaoAnimalViewModel()
        // The current list is sent so the child screen starts from what was already entered; its
        // result replaces this list in onActivityResult.
        vm.lCondicaoAnimais = lCondicoes
        val it = Intent(this, CondicaoAnimalActivity::class.java)
        it.putExtra(LIST_CONDICOES_ANIMAL, Gson().toJson(vm))
        startActivityForResult(it, ACTIVITY_CONDICOES)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    /**
     * Unlike conditions, incidents can be entered before any GTA is chosen.
     */
    fun SinistrosScreen(view: View) {
        val vm = SinistroOcorrenciaViewModel()
        vm.lSinistros = lSinistros
        val it = Intent(this, SinistroOcorrenciaDesembarqueActivity::class.java)
        it.putExtra(LIST_SINISTRO_OCORRENCIA, Gson().toJson(vm))
        startActivityForResult(it, ACTIVITY_SINISTROS)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled child screen or missing data leaves both lists as they were.
        if (resultCode != Activity.RESULT_OK || data == null) return
        try {
            if (requestCode == ACTIVITY_CONDICOES) {
                // The list is replaced only after parsing succeeds; on failure the error is logged
                // and the previous list and counter stay.
                lCondicoes = Gson().fromJson(data.getStringExtra(LIST_CONDICOES_ANIMAL),
                    CondicaoAnimalViewModel::class.java).lCondicaoAnimais
                txtContadorCondicoes.text = lCondicoes.size.toString()
            } else if (requestCode == ACTIVITY_SINISTROS) {
                lSinistros = Gson().fromJson(data.getStringExtra(LIST_SINISTRO_OCORRENCIA),
                    SinistroOcorrenciaViewModel::class.java).lSinistros
                txtContadorSinistros.text = lSinistros.size.toString()
            }
        } catch (ex: Exception) {
            Logger.Write(ex.message)
        }
    }

    /**
     * Mostra um aviso para cada campo obrigatório vazio.
     */
    fun ValidarTela(): Boolean {
        var valido = true
        // Every check runs, so several warnings can show at once. The deaths field is not checked
        // because Gravar reads an empty one as 0.
        if (spnFazenda.selectedItemPosition == 0) {
            Toasty.warning(this, getString(R.string.AGRI_TAREFEIROS_FAZENDA_OBRGIATORIO), Toast.LENGTH_SHORT).show()
            valido = false
        }
        if (spnGTA.selectedItemPosition == 0) {
            Toasty.warning(this, getString(R.string.MSG_GTA_OBRIGATORIA), Toast.LENGTH_SHORT).show()
            valido = false
        }
        if (edDataChegada.text.toString() == "") {
            Toasty.warning(this, getString(R.string.AGRI_EXPORTAR_MENSAGEM_InformarData), Toast.LENGTH_SHORT).show()
            valido = false
        }
        if (edHoraDesembarque.text.toString() == "") {
            Toasty.warning(this, getString(R.string.PECU_Mensagem_LeituraCocho_HoraObrigatorio), Toast.LENGTH_SHORT).show()
            valido = false
        }
        // One message covers both the destination type and the destination itself.
        if (spnTipoDestino.selectedItemPosition == 0 || spnDestino.selectedItemPosition == 0) {
            Toasty.warning(this, getString(R.string.MSG_DESTINO_OBRIGATORIO), Toast.LENGTH_SHORT).show()
            valido = false
        }
        if (edQuantidadeVivos.text.toString() == "") {
            Toasty.warning(this, getString(R.string.MSG_QUANTIDADE_VIVOS_OBRIGATORIA), Toast.LENGTH_SHORT).show()
            valido = false
        }
        return valido
    }

    fun Salvar(view: View) {
        if (!ValidarTela()) return

        val alerta = SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
            .setTitleText(getString(R.string.AGRI_REGISTRO_GUARDAR))
        // The dialog is dismissed before Gravar runs, so its success or error dialog appears on
        // its own.
        alerta.setConfirmButton(getString(R.string.AGRI_ABAS_CADASTRO_gravar)) {
            alerta.dismiss()
            Gravar()
        }
        alerta.setCancelButton(getString(R.string.PECU_CADASTRO_RegistroDeMorte_Cancelar), DismissDialogListener1(alerta))
        alerta.show()
    }

    private fun Gravar() {
        // ValidarTela has ensured the live count is not empty; a blank deaths field counts as 0.
        val vivos = edQuantidadeVivos.text.toString().toInt()
        val mortes = if (edQuantidadeMortes.text.toString() == "") 0 else edQuantidadeMortes.text.toString().toInt()
        // The expected total is the GTA's males plus females.
        val total = GTASelecionada.Machos + GTASelecionada.Femeas
        val desembarcados = vivos + mortes

        val desembarque = DesembarqueAnimais()
        desembarque.CodigoFazenda = lFazendas[spnFazenda.selectedItemPosition].Codigo
        desembarque.CodigoGTA = GTASelecionada.Codigo
        desembarque.NumeroGTA = GTASelecionada.NumeroGTA
        // The supplier name comes from the matching business partner; if none matches, the
        // supplier code itself is stored.
        desembarque.NomeFornecedor = ParceiroNegocio.GetParceiros(this)
            .firstOrNull { it.Codigo == GTASelecionada.CodFornecedor }?.Descricao ?: GTASelecionada.CodFornecedor
        // The GTA's "S" flag is saved as 1 and any other value as 0.
        desembarque.GTATEMP = if (GTASelecionada.Temporaria == "S") 1 else 0
        // ValidarTela rules out position 0, so anything other than 1 (pen) is position 2 and saved
        // as "P".
        desembarque.TipoDestino = if (spnTipoDestino.selectedItemPosition == 1) "C" else "P"
        desembarque.CodigoDestino = lCodigosDestino[spnDestino.selectedItemPosition]
        // Minus one because the lote placeholder is not in lLotes; for example, position 3 reads
        // lLotes[2].
        desembarque.CodigoLote = if (spnLote.selectedItemPosition == 0) "" else lLotes[spnLote.selectedItemPosition - 1].Codigo
        // Keeps the text before the first space of the chosen entry; position 0 saves an empty
        // string.
        desembarque.Modalidade = if (spnModalidade.selectedItemPosition == 0) ""
            else lModalidades[spnModalidade.selectedItemPosition].split(" ")[0].trim()
        desembarque.DataChegada = edDataChegada.text.toString()
        desembarque.HoraDesembarque = edHoraDesembarque.text.toString()
        desembarque.QuantidadeTotal = total
        desembarque.QuantidadeVivos = vivos
        desembarque.QuantidadeMortes = mortes
        // At most one of missing and excess is non-zero. A total of 50 with 45 alive and 2 dead
        // gives 3 missing and 0 excess; 48 alive and 4 dead gives 0 missing and 2 excess.
        desembarque.QuantidadeFaltando = if (total > desembarcados) total - desembarcados else 0
        desembarque.QuantidadeExcedente = if (desembarcados > total) desembarcados - total else 0
        desembarque.RegistrarAnimaisTemp = if (chkRegistrarAnimaisTemp.isChecked) 1 else 0
        // Each GTA category is sent with its code, its age range and its males plus females.
        desembarque.lConsultaGTA = lCategoriasGTA.map { DadosGTA(it.CodCategoria, it.FaixaIdade, it.Machos + it.Femeas) }
        // Empty lists are not assigned, so those fields stay as DesembarqueAnimais sets them.
        if (lCondicoes.size > 0) desembarque.lCondicaoAnimais = lCondicoes
        if (lSinistros.size > 0) desembarque.lSinistroOcorrencias = lSinistros

        try {
            // Success needs a positive result from Salvar; zero or below, or any exception, shows
            // the same error dialog.
            if (desembarque.Salvar(this) > 0) {
                Toasty.success(this, getString(R.string.MENSAGEM_APONTAMENTO_REALIZADO_SUCESSO), Toast.LENGTH_SHORT).show()
                val sucesso = SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(getString(R.string.AGRI_TRF_MENSAGEM_SalvoSucesso))
                sucesso.setConfirmButton("OK", DismissDialogListener2(sucesso))
                sucesso.show()
                // The form is cleared only on success, so after a failure it keeps its values for
                // another try.
                LimparTela()
            } else {
                MostrarErro()
            }
        } catch (ex: Exception) {
            Logger.Write("###(PECU) Apt. Desembarque de Animais (Erro ao Inserir): ${ex.message} ###")
            MostrarErro()
        }
    }

    private fun MostrarErro() {
        val erro = SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
            .setTitleText(getString(R.string.texto_MENSAGEM_TivemosProblemaInsercaoDadosNenhumSalvo))
        erro.setConfirmButton("OK", DismissDialogListener3(erro))
        erro.show()
    }

    fun LimparTela() {
        spnFazenda.setSelection(0)
        // Called directly to clear the GTA, conditions, destinations and, since a GTA was chosen
        // before any save, the incidents as well.
        CarregarGTAs(0)
        spnTipoDestino.setSelection(0)
        spnLote.setSelection(0)
        spnModalidade.setSelection(0)
        edDataChegada.setText("")
        edHoraDesembarque.setText("")
        edQuantidadeVivos.setText("")
        edQuantidadeMortes.setText("")
        chkRegistrarAnimaisTemp.isChecked = false
    }

    /**
     * Dialog id 0 is the date picker; onCreateDialog returns the time picker for any other id.
     */
    fun chamaCalendario(view: View) {
        showDialog(0)
    }

    fun chamaRelogio(view: View) {
        showDialog(1)
    }

    /**
     * The date callback adds 1 to the zero-based month. Hour and minute are zero-padded on a
     * 24-hour clock, so 9 and 7 give "09:07".
     */
    override fun onCreateDialog(id: Int): Dialog {
        val c = Calendar.getInstance()
        return if (id == 0) {
            DatePickerDialog(this, R.style.TimePickerTheme, { _, ano, mes, dia ->
                edDataChegada.setText(String.format("%02d/%02d/%d", dia, mes + 1, ano))
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
        } else {
            TimePickerDialog(this, R.style.TimePickerTheme, { _, hora, minuto ->
                edHoraDesembarque.setText(String.format("%02d:%02d", hora, minuto))
            }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true)
        }
    }

    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
    }
}
