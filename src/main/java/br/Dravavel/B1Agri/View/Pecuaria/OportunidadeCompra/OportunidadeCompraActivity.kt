/*
 * Runs a form screen that records a livestock purchase opportunity. On creation it fills each
 * spinner from a lookup list with a hint row at index 0, and each autocomplete from a list without
 * a hint. User picks are kept in "Selecionado" fields, and spinner positions index straight into
 * the matching lists. A separate categories screen is opened with the current categories as JSON,
 * and its reply sets the category count and the purchase total. Saving first runs ValidaCampos,
 * then copies every filled field into an OportunidadeCompra, asks for confirmation, saves it and
 * clears the screen. The shared quotation table selection lives in the companion object and is
 * reset whenever the screen is left.
 */
package br.Dravavel.B1Agri.View.Pecuaria.OportunidadeCompra

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.TextInputEditText
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import br.Dravavel.B1Agri.Helpers.Utils.Logger
import br.Dravavel.B1Agri.Helpers.Utils.Utils
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.OportunidadeCompra.Categoria
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.OportunidadeCompra.CategoriaViewModel
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.OportunidadeCompra.OportunidadeCompra
import br.Dravavel.B1Agri.Model.Cadastros.CondicaoPagamento
import br.Dravavel.B1Agri.Model.Cadastros.Endereco
import br.Dravavel.B1Agri.Model.Cadastros.Filial
import br.Dravavel.B1Agri.Model.Cadastros.FormaPagamento
import br.Dravavel.B1Agri.Model.Cadastros.ParceiroNegocio
import br.Dravavel.B1Agri.Model.Cadastros.Rotas
import br.Dravavel.B1Agri.Model.Cadastros.TabelaCotacao
import br.Dravavel.B1Agri.Model.Cadastros.VendedoresCompradores
import br.Dravavel.B1Agri.R

import cn.pedant.SweetAlert.SweetAlertDialog

import com.google.gson.Gson

import es.dmoral.toasty.Toasty

import java.util.ArrayList
import java.util.Calendar

/**
 * The activity is its own focus listener for the five autocomplete fields, so onFocusChange can
 * check typed text against the loaded lists.
 */
class OportunidadeCompraActivity : AppCompatActivity(), View.OnFocusChangeListener {

    /**
     * Loaded once in onCreate and shown by one adapter shared by three fields: partner, buyer
     * company and broker. ValidaCampos accepts typed text in any of them only if it equals the
     * toString of an entry here.
     */
    private var lParceiros : ArrayList<ParceiroNegocio> = ArrayList()
    /**
     * Replaced every time a partner is picked in GetAddressPN, with a hint row added at index 0,
     * so spnFazendaEndereco's selected position is a direct index into this list.
     */
    private var lEnderecoParceiro : java.util.ArrayList<Endereco> = ArrayList()
    /**
     * Same scheme as lEnderecoParceiro, but for the buyer company and spnEnderecoDestino.
     */
    private var lEnderecoDestino : ArrayList<Endereco> = ArrayList()
    /**
     * Feeds the route autocomplete and has no hint row, because an autocomplete filters by text
     * rather than by position.
     */
    private var lRotas : ArrayList<Rotas> = ArrayList()
    /**
     * Holds the branches with a hint row at index 0, so position n of spnOpFilial reads
     * lFiliais[n] in ValidarTela.
     */
    private var lFiliais : ArrayList<Filial> = ArrayList()
    /**
     * Holds the quotation tables with a hint row at index 0. The item listener in onCreate and
     * ValidarTela both index it by spinner position.
     */
    private var lTabelaCotacao : ArrayList<TabelaCotacao> = ArrayList()
    /**
     * Holds the payment forms with a hint row at index 0, indexed by the position of
     * spnFormaPagamento.
     */
    private var lFormasPagamento : ArrayList<FormaPagamento> = ArrayList()
    /**
     * Holds the payment conditions with a hint row at index 0, indexed by the position of
     * spnCondicaoPagamento.
     */
    private var lCondicoesPagamento : ArrayList<CondicaoPagamento> = ArrayList()
    /**
     * Source for the buyer/seller autocomplete. ValidaCampos also checks typed text against the
     * toString of these entries.
     */
    private var lNegociantes : ArrayList<VendedoresCompradores> = ArrayList()

    /**
     * Sent to the categories screen and replaced by the list that comes back. The SubTotal values
     * of its items are summed into ValorTotal.
     */
    private var mCategorias : ArrayList<Categoria> = ArrayList()

    /**
     * Set when an item is clicked in its autocomplete, or by ValidaCampos when the typed text
     * matches an entry. It is reset to a blank instance when the text matches nothing and in
     * LimparTela. ValidarTela reads it only when the field's text is non-empty.
     */
    private var ParceiroSelecionado : ParceiroNegocio = ParceiroNegocio()
    /**
     * Same pattern as ParceiroSelecionado, fed by autEmpresaCompradora. Picking an item here also
     * reloads the destination addresses.
     */
    private var EmpresaCompradoraSelecionada : ParceiroNegocio = ParceiroNegocio()
    /**
     * Route chosen in autRota. Picking one also writes its total distance into edtDistancia.
     */
    private var RotaSelecionada : Rotas = Rotas()
    /**
     * Broker chosen in autCorretor. It shares lParceiros and its adapter with the partner and
     * buyer fields.
     */
    private var CorretorSelecionado : ParceiroNegocio = ParceiroNegocio()
    /**
     * Buyer/seller chosen in autCompradorVendedor and validated against lNegociantes.
     */
    private var NegocianteSelecionado : VendedoresCompradores = VendedoresCompradores()

    /**
     * Each of these string lists is filled once by its Get method: fixed entries are appended,
     * then the hint is inserted at index 0. ValidarTela saves only the text before the first space
     * of the chosen entry.
     */
    private var lTalaoNota : ArrayList<String> = ArrayList()
    private var lTipoOportunidade : ArrayList<String> = ArrayList()
    private var lFormasContrato : ArrayList<String> = ArrayList()
    private var lCondicao : ArrayList<String> = ArrayList()
    private var lPagadorFrete : ArrayList<String> = ArrayList()
    private var lPesagemReferencia : ArrayList<String> = ArrayList()
    private var lNegociacaoFrete : ArrayList<String> = ArrayList()

    /**
     * Sum of SubTotal over mCategorias. It is reset to 0 before each recount and in LimparTela,
     * and it is saved as the purchase total rather than the text shown in edtValorTotalCompra.
     */
    private var ValorTotal : Double = 0.0

    /**
     * Request code passed to startActivityForResult in CategoriaScreen. onActivityResult only
     * handles replies with this code.
     */
    val ACTIVITY_CATEGORIAS = 1

    /**
     * Writes the picked time as HH:mm into edHoraPesagem. hourOfDay is 0–23 even though the dialog
     * shows a 12-hour clock, so hour 9 and minute 5 give "09:05", and hour 14 and minute 30 give
     * "14:30".
     */
    private val mTimeSetListener :
            TimePickerDialog.OnTimeSetListener =
            object : TimePickerDialog.OnTimeSetListener {
                override fun onTimeSet(view : TimePicker?, hourOfDay : Int, minute : Int) {
                    // Numbers below 10 have one digit, so a leading zero is added to give a fixed
                    // two-digit width.
                    var txtHoraDouble : String = hourOfDay.toString()
                    var txtMinutoDouble : String = minute.toString()
                    if(txtHoraDouble.length == 1)
                    {
                        txtHoraDouble = "0$txtHoraDouble"
                    }
                    if(txtMinutoDouble.length == 1)
                    {
                        txtMinutoDouble = "0$txtMinutoDouble"
                    }
                    findViewById<TextInputEditText>(R.id.edHoraPesagem)?.setText(String.format("%s:%s", txtHoraDouble, txtMinutoDouble))
                }
            }

    /**
     * Fills ed_data_agendamento as dd/MM/yyyy. monthOfYear is zero-based, so day 3 with
     * monthOfYear 1 becomes "03/02/" followed by the year.
     */
    private val mDateSetListenerAgendamento =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                var DiaDigitado : String = dayOfMonth.toString()
                if(DiaDigitado.length == 1)
                {
                    DiaDigitado = "0$DiaDigitado"
                }
                // The +1 turns the picker's zero-based month into a calendar month before padding,
                // so monthOfYear 0 gives "01" and monthOfYear 11 gives "12".
                var mesDigitado : String = (monthOfYear + 1).toString()
                if(mesDigitado.length == 1)
                {
                    mesDigitado = "0$mesDigitado"
                }

                findViewById<TextInputEditText>(R.id.ed_data_agendamento)?.setText("$DiaDigitado/$mesDigitado/$year")
            }

    /**
     * Same dd/MM/yyyy building as the scheduling listener, written into edtDataValidade. It is
     * used by dialog id 1.
     */
    private val mDateSetListenerValidade =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                var DiaDigitado : String = dayOfMonth.toString()
                if(DiaDigitado.length == 1)
                {
                    DiaDigitado = "0$DiaDigitado"
                }
                var mesDigitado : String = (monthOfYear + 1).toString()
                if(mesDigitado.length == 1)
                {
                    mesDigitado = "0$mesDigitado"
                }

                findViewById<TextInputEditText>(R.id.edtDataValidade)?.setText("$DiaDigitado/$mesDigitado/$year")
            }

    /**
     * Same dd/MM/yyyy building, written into edtDataNegociacao. It is used by dialog id 0.
     */
    private val mDateSetListenerNegociacao =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                var DiaDigitado : String = dayOfMonth.toString()
                if(DiaDigitado.length == 1)
                {
                    DiaDigitado = "0$DiaDigitado"
                }
                var mesDigitado : String = (monthOfYear + 1).toString()
                if(mesDigitado.length == 1)
                {
                    mesDigitado = "0$mesDigitado"
                }

                findViewById<TextInputEditText>(R.id.edtDataNegociacao)?.setText("$DiaDigitado/$mesDigitado/$year")
            }

    /**
     * LIST_CATEGORIAS is the extra key for the categories JSON in both directions.
     * TabelaCotacaoSelecionada lives in the companion, so it outlives this activity instance; that
     * is why both exit paths reset it to a blank table.
     */
    companion object {
        val LIST_CATEGORIAS = "LIST_CATEGORIAS"
        var TabelaCotacaoSelecionada : TabelaCotacao = TabelaCotacao()
    }

    /**
     * Does not call super. It finishes directly, clears the shared quotation table and plays the
     * custom leave animation.
     */
    override fun onBackPressed() {
        finish()
        TabelaCotacaoSelecionada = TabelaCotacao()
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
    }

    /**
     * Public with a View parameter so the layout can bind it as an onClick handler. Id 0 maps to
     * the negotiation date picker in onCreateDialog.
     */
    fun chamaCalendarioNegociacao(view: View) {
        showDialog(0)
    }

    /**
     * Click handler that opens dialog id 1, the validity date picker.
     */
    fun chamaCalendarioValidade(view: View) {
        showDialog(1)
    }

    /**
     * Click handler that opens dialog id 2, the scheduling date picker.
     */
    fun chamaCalendarioAgendamento(view: View) {
        showDialog(2)
    }

    /**
     * Click handler that opens dialog id 3. onCreateDialog's else branch turns it into the time
     * picker.
     */
    fun chamaRelogioPesagem(view: View) {
        showDialog(3)
    }


    /**
     * Managed dialogs are built through showDialog, and the activity reuses the built dialog for
     * later calls with the same id. So the current date and time read here are the defaults only
     * for the first opening of each picker.
     */
    override fun onCreateDialog(id: Int): Dialog? {
        // Use the current date as the default date in the picker
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DATE)
        val hour = c.get(Calendar.HOUR_OF_DAY)
        val minute = c.get(Calendar.MINUTE)

        // Ids 0, 1 and 2 give date pickers, each with its own listener. Any other id, including 3,
        // falls to the time picker, with false meaning a 12-hour display.
        when(id) {
            0 -> return DatePickerDialog(this, R.style.TimePickerTheme, mDateSetListenerNegociacao, year, month, day)
            1 -> return DatePickerDialog(this, R.style.TimePickerTheme, mDateSetListenerValidade, year, month, day)
            2 -> return DatePickerDialog(this, R.style.TimePickerTheme, mDateSetListenerAgendamento, year, month, day)
            else -> return TimePickerDialog(this, R.style.TimePickerTheme, mTimeSetListener, hour, minute, false)
        }
    }

    /**
     * setContentView must run before any findViewById. The Get calls fill the lists that
     * ValidarTela later indexes by spinner position, so they must run before any save.
     */
    override fun onCreate( savedInstanceState: Bundle? ) {
        super.onCreate( savedInstanceState )
        setContentView(R.layout.activity_oportunidade_compra)

        // The two address spinners start with only a hint row until a partner or buyer company is
        // picked. At that point GetAddressPN or GetAddressDestino replaces their adapters.
        var hint = getString(R.string.FAZENDA_ORIGEM)
        SetHintSpinner(hint, findViewById<Spinner>(R.id.spnFazendaEndereco))

        hint = getString(R.string.ENDERECO_DESTINO)
        SetHintSpinner(hint, findViewById<Spinner>(R.id.spnEnderecoDestino))

        GetFiliais()
        GetRotas()
        GetCondicaoPagamento()
        GetFormaPagamento()
        GetCompradorVendedor()
        GetOportunidades()
        GetTalaoNota()
        GetFormaContrato()
        GetTabelaCotacoes()
        GetCondicaoPesagem()
        GetPesagemReferencia()
        GetFretePagador()
        GetNegociacaoFrete()

        // Tapping the title bar does the same as back: finish, clear the shared quotation table,
        // then play the leave animation.
        findViewById<ConstraintLayout>(R.id.sLabel_titleBar_OportunidadeCompra).setOnClickListener(
                object : View.OnClickListener{
                    override fun onClick(v : View?) {
                        finish()
                        TabelaCotacaoSelecionada = TabelaCotacao()
                        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter)
                    }
                }
        )

        //region[Espaço para a Status Bar]
        val window = this.window
        // Clearing the translucent flag and asking to draw system bar backgrounds is what lets
        // statusBarColor take effect. That property only exists from Lollipop on, hence the
        // version check.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.parseColor("#346596")
        }
        //endregion

        var ctx = this@OportunidadeCompraActivity
        // One list backs all three partner-type fields, so the same lookup is not run three times.
        lParceiros = ParceiroNegocio.GetParceiros( ctx )
        // Adapta lista para usar array
        val mAdapter = ArrayAdapter( ctx, R.layout.meu_spinner_dropdown, lParceiros )

        findViewById<AutoCompleteTextView>(R.id.aut_ParceiroNegocio).setAdapter( mAdapter )
        findViewById<AutoCompleteTextView>(R.id.aut_ParceiroNegocio).onFocusChangeListener = this
        // Suggestions start after the first typed character.
        findViewById<AutoCompleteTextView>(R.id.aut_ParceiroNegocio)?.threshold = 1
        findViewById<AutoCompleteTextView>(R.id.aut_ParceiroNegocio)
                .setOnItemClickListener(object : AdapterView.OnItemClickListener {
                    override fun onItemClick(parent : AdapterView<*>?, view : View?, position : Int, id : Long) {
                        // getItem goes through the filtered adapter, so the position matches the
                        // suggestion the user tapped, not the same index in lParceiros.
                        ParceiroSelecionado = (parent!!.adapter.getItem(position) as ParceiroNegocio)
                        // Each pick reloads the origin address spinner for that partner's code,
                        // which resets its selection to the hint row.
                        GetAddressPN(ParceiroSelecionado.Codigo,findViewById<Spinner>(R.id.spnFazendaEndereco))
                    }
                })

        // ParceiroNegocioDestino
        findViewById<AutoCompleteTextView>(R.id.autEmpresaCompradora).setAdapter( mAdapter )
        findViewById<AutoCompleteTextView>(R.id.autEmpresaCompradora)?.threshold = 1
        findViewById<AutoCompleteTextView>(R.id.autEmpresaCompradora).onFocusChangeListener = this
        findViewById<AutoCompleteTextView>(R.id.autEmpresaCompradora)
                .setOnItemClickListener(object : AdapterView.OnItemClickListener {
                    override fun onItemClick(parent : AdapterView<*>?, view : View?, position : Int, id : Long) {
                        EmpresaCompradoraSelecionada = (parent!!.adapter.getItem(position) as ParceiroNegocio)
                        // Each pick of a buyer company reloads the destination address spinner for
                        // its code.
                        GetAddressDestino(EmpresaCompradoraSelecionada.Codigo,findViewById<Spinner>(R.id.spnEnderecoDestino))
                    }
                })

        // Corretor
        findViewById<AutoCompleteTextView>(R.id.autCorretor).setAdapter( mAdapter )
        findViewById<AutoCompleteTextView>(R.id.autCorretor)?.threshold = 1
        findViewById<AutoCompleteTextView>(R.id.autCorretor).onFocusChangeListener = this
        findViewById<AutoCompleteTextView>(R.id.autCorretor)
                .setOnItemClickListener(object : AdapterView.OnItemClickListener {
                    override fun onItemClick(parent : AdapterView<*>?, view : View?, position : Int, id : Long) {
                        // The broker only needs its code and name at save time, so no other field
                        // depends on this pick.
                        CorretorSelecionado = (parent!!.adapter.getItem(position) as ParceiroNegocio)
                    }
                })

        // Keeps the shared TabelaCotacaoSelecionada in step with the spinner. The spinner also
        // reports position 0 when its adapter is first set, and that is ignored here.
        findViewById<Spinner>(R.id.spnTabelaCotacao)
                .setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                        // A posição 0 é o item de dica
                        if( position == 0 ) {
                            return
                        }
                        // Because of the hint row, spinner position n is lTabelaCotacao[n].
                        // Picking the hint later does not clear an earlier selection.
                        TabelaCotacaoSelecionada = lTabelaCotacao.get(position)
                    }

                    override fun onNothingSelected(parentView: AdapterView<*>?) { }
                })
    }

    // Select de Endereço do parceiro de negócios
    fun GetAddressDestino(codParceiro : String, spinner: Spinner) {
        var ctx = this@OportunidadeCompraActivity
        lEnderecoDestino = Endereco.GetAll(ctx, codParceiro)

        if(lEnderecoDestino.size == 0){
            Toasty.warning(ctx, getString(R.string.NENHUM_ENDERECO_ENCONTRADO), Toast.LENGTH_SHORT).show()
        }

        val placeholder: Endereco = Endereco()
        placeholder.Endereco = getString(R.string.FAZENDA_ORIGEM)
        lEnderecoDestino.add(0,placeholder)

        // isEnabled blocks the hint row from being picked in the dropdown, and getDropDownView
        // grays it out while real rows stay black. The same adapter shape is repeated for every
        // spinner on this screen.
        val mAdapter = object : ArrayAdapter<Endereco>(ctx, R.layout.meu_novo_spinner, lEnderecoDestino){
            override fun isEnabled(position : Int) : Boolean {
                return DisableFristItem(position)
            }
            override fun getDropDownView(position : Int, convertView : View?, parent : ViewGroup) : View {
                val view : View = super.getDropDownView( position, convertView, parent )
                val tv : TextView = view as TextView
                if ( position == 0 ) {
                    tv.setTextColor( Color.GRAY )
                } else {
                    tv.setTextColor( Color.BLACK )
                }
                return view
            }
        }

        mAdapter?.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        // Setting a new adapter drops any earlier selection, so a previous destination address
        // cannot stay selected after the buyer company changes.
        spinner?.adapter = mAdapter
    }

    /**
     * Same flow as GetAddressDestino, but it fills lEnderecoParceiro and the origin spinner.
     * ValidarTela later reads the Endereco text of the selected row as CodigoFazenda.
     */
    fun GetAddressPN(codParceiro : String, spinner: Spinner) {
        var ctx = this@OportunidadeCompraActivity
        lEnderecoParceiro = Endereco.GetAll(ctx, codParceiro)

        if(lEnderecoParceiro.size == 0){
            Toasty.warning(ctx, getString(R.string.NENHUM_ENDERECO_ENCONTRADO), Toast.LENGTH_SHORT).show()
        }

        val placeholder: Endereco = Endereco()
        placeholder.Endereco = getString(R.string.FAZENDA_ORIGEM)
        lEnderecoParceiro.add(0,placeholder)

        val mAdapter = object : ArrayAdapter<Endereco>(ctx, R.layout.meu_novo_spinner, lEnderecoParceiro){
            override fun isEnabled(position : Int) : Boolean {
                return DisableFristItem(position)
            }
            override fun getDropDownView(position : Int, convertView : View?, parent : ViewGroup) : View {
                val view : View = super.getDropDownView( position, convertView, parent )
                val tv : TextView = view as TextView
                if ( position == 0 ) {
                    tv.setTextColor( Color.GRAY )
                } else {
                    tv.setTextColor( Color.BLACK )
                }
                return view
            }
        }

        mAdapter?.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        spinner?.adapter = mAdapter
    }

    // Seta um ITEM PLACEHOLDER ao spinner
    fun SetHintSpinner( placeholder : String, spinner: Spinner) {
        val placeholders: ArrayList<String> = ArrayList<String>()

        placeholders.add(0, placeholder)

        val mAdapter = object : ArrayAdapter<String>(this, R.layout.meu_novo_spinner, placeholders){
            override fun isEnabled(position : Int) : Boolean {
                return DisableFristItem(position)
            }
            override fun getDropDownView(position : Int, convertView : View?, parent : ViewGroup) : View {
                val view : View = super.getDropDownView( position, convertView, parent )
                val tv : TextView = view as TextView
                if ( position == 0 ) {
                    tv.setTextColor( Color.GRAY )
                } else {
                    tv.setTextColor( Color.BLACK )
                }
                return view
            }
        }
        mAdapter?.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        spinner?.adapter = mAdapter
    }

    /**
     * Loads the branches, puts the hint at index 0 and binds spnOpFilial. ValidarTela reads the
     * Codigo at the selected position.
     */
    fun GetFiliais(){
        var ctx = this@OportunidadeCompraActivity
        lFiliais = Filial.GetFiliais(ctx)

        val placeholder: Filial = Filial()
        placeholder.Descricao = getString(R.string.Filial)
        lFiliais.add(0,placeholder)

        val mAdapter = object : ArrayAdapter<Filial>(ctx, R.layout.meu_novo_spinner, lFiliais){
            override fun isEnabled(position : Int) : Boolean {
                return DisableFristItem(position)
            }
            override fun getDropDownView(position : Int, convertView : View?, parent : ViewGroup) : View {
                val view : View = super.getDropDownView( position, convertView, parent )
                val tv : TextView = view as TextView
                if ( position == 0 ) {
                    tv.setTextColor( Color.GRAY )
                } else {
                    tv.setTextColor( Color.BLACK )
                }
                return view
            }
        }

        mAdapter?.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        findViewById<Spinner>(R.id.spnOpFilial).adapter = mAdapter
    }

    /**
     * Binds the route autocomplete without a hint row. Picking an item stores the route and copies
     * its total distance into the editable distance field.
     */
    fun GetRotas(){
        var ctx = this@OportunidadeCompraActivity
        lRotas = Rotas.GetAll(ctx)

        val mAdapter = ArrayAdapter(ctx, R.layout.meu_spinner_dropdown, lRotas)

        findViewById<AutoCompleteTextView>(R.id.autRota).setAdapter(mAdapter)
        findViewById<AutoCompleteTextView>(R.id.autRota).onFocusChangeListener = this
        findViewById<AutoCompleteTextView>(R.id.autRota)?.threshold = 1
        findViewById<AutoCompleteTextView>(R.id.autRota)
                .setOnItemClickListener(object : AdapterView.OnItemClickListener {
                    override fun onItemClick(parent : AdapterView<*>?, view : View?, position : Int, id : Long) {
                        RotaSelecionada = (parent!!.adapter.getItem(position) as Rotas)

                        // This overwrites any distance typed earlier. The field stays editable,
                        // and ValidarTela parses whatever text it holds at save time.
                        findViewById<EditText>(R.id.edtDistancia).setText(RotaSelecionada.distanciaTotal.toString())
                    }
                })
    }

    /**
     * Binds the buyer/seller autocomplete. The item is taken from the filtered adapter, and its
     * Codigo is later saved as CodigoComprador.
     */
    fun GetCompradorVendedor(){
        var ctx = this@OportunidadeCompraActivity
        lNegociantes = VendedoresCompradores.GetAll(ctx)
        val mAdapter = ArrayAdapter(ctx, R.layout.meu_spinner_dropdown, lNegociantes)
        findViewById<AutoCompleteTextView>(R.id.autCompradorVendedor).setAdapter(mAdapter)
        findViewById<AutoCompleteTextView>(R.id.autCompradorVendedor).onFocusChangeListener = this
        findViewById<AutoCompleteTextView>(R.id.autCompradorVendedor)?.threshold = 1
        findViewById<AutoCompleteTextView>(R.id.autCompradorVendedor)
                .setOnItemClickListener(object : AdapterView.OnItemClickListener {
                    override fun onItemClick(parent : AdapterView<*>?, view : View?, position : Int, id : Long) {
                        NegocianteSelecionado = (parent!!.adapter.getItem(position) as VendedoresCompradores)
                    }
                })
    }

    /**
     * Loads payment conditions, adds the hint row at index 0 and binds spnCondicaoPagamento.
     */
    fun GetCondicaoPagamento() {
        var ctx = this@OportunidadeCompraActivity
        lCondicoesPagamento = CondicaoPagamento.GetAll(ctx)

        val placeholder : CondicaoPagamento = CondicaoPagamento()
        placeholder.Descricao = getString(R.string.CondicaoPagamento)
        lCondicoesPagamento.add(0,placeholder)

        val mAdapter = object : ArrayAdapter<CondicaoPagamento>(ctx, R.layout.meu_novo_spinner, lCondicoesPagamento){
            override fun isEnabled(position : Int) : Boolean {
                return DisableFristItem(position)
            }
            override fun getDropDownView(position : Int, convertView : View?, parent : ViewGroup) : View {
                val view : View = super.getDropDownView( position, convertView, parent )
                val tv : TextView = view as TextView
                if ( position == 0 ) {
                    tv.setTextColor( Color.GRAY )
                } else {
                    tv.setTextColor( Color.BLACK )
                }
                return view
            }
        }

        mAdapter?.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        findViewById<Spinner>(R.id.spnCondicaoPagamento).adapter = mAdapter
    }

    /**
     * Loads payment forms, adds the hint row at index 0 and binds spnFormaPagamento.
     */
    fun GetFormaPagamento(){
        var ctx = this@OportunidadeCompraActivity
        lFormasPagamento = FormaPagamento.GetAll(ctx)

        val placeholder: FormaPagamento = FormaPagamento()
        placeholder.Descricao = getString(R.string.FormaPagamento)
        lFormasPagamento.add(0,placeholder)

        val mAdapter = object : ArrayAdapter<FormaPagamento>(ctx, R.layout.meu_novo_spinner, lFormasPagamento){
            override fun isEnabled(position : Int) : Boolean {
                return DisableFristItem(position)
            }
            override fun getDropDownView(position : Int, convertView : View?, parent : ViewGroup) : View {
                val view : View = super.getDropDownView( position, convertView, parent )
                val tv : TextView = view as TextView
                if ( position == 0 ) {
                    tv.setTextColor( Color.GRAY )
                } else {
                    tv.setTextColor( Color.BLACK )
                }
                return view
            }
        }

        mAdapter?.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        findViewById<Spinner>(R.id.spnFormaPagamento).adapter = mAdapter
    }

    /**
     * Appends the fixed opportunity types, then inserts the hint at index 0, shifting them to
     * positions 1–7. ValidarTela keeps only the first space-separated token, so an entry "AB Cd"
     * saves "AB".
     */
    fun GetOportunidades(){
        lTipoOportunidade.add(getString(R.string.C_COMPRA))
        lTipoOportunidade.add(getString(R.string.P_PARCERIA))
        lTipoOportunidade.add(getString(R.string.B_BOITEL))
        lTipoOportunidade.add(getString(R.string.A_FIXA))
        lTipoOportunidade.add(getString(R.string.E_PERMUTA))
        lTipoOportunidade.add(getString(R.string.T_TRANSFERENCIA))
        lTipoOportunidade.add(getString(R.string.D_DIARIA))

        lTipoOportunidade.add(0,getString(R.string.TIPO_OPORTUNIDADE))
        val mAdapter = object : ArrayAdapter<String>(this@OportunidadeCompraActivity, R.layout.meu_novo_spinner, lTipoOportunidade){
            override fun isEnabled(position : Int) : Boolean {
                return DisableFristItem(position)
            }
            override fun getDropDownView(position : Int, convertView : View?, parent : ViewGroup) : View {
                val view : View = super.getDropDownView( position, convertView, parent )
                val tv : TextView = view as TextView
                if ( position == 0 ) {
                    tv.setTextColor( Color.GRAY )
                } else {
                    tv.setTextColor( Color.BLACK )
                }
                return view
            }
        }

        mAdapter?.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        findViewById<Spinner>(R.id.spnTipoOportunidade).adapter = mAdapter
    }

    /**
     * Two fixed entries plus a hint at index 0. The empty-string prefix does not change the
     * resource text.
     */
    fun GetTalaoNota()
    {
        lTalaoNota.add(""+getString(R.string.AGRI_FITO_CADASTRO_MENSAGEM_Sim))
        lTalaoNota.add(""+getString(R.string.AGRI_TRF_MENSAGEGM_Não))

        lTalaoNota.add(0, getString(R.string.TALAO_NOTA))
        val mAdapter = object : ArrayAdapter<String>(this@OportunidadeCompraActivity, R.layout.meu_novo_spinner, lTalaoNota){
            override fun isEnabled(position : Int) : Boolean {
                return DisableFristItem(position)
            }
            override fun getDropDownView(position : Int, convertView : View?, parent : ViewGroup) : View {
                val view : View = super.getDropDownView( position, convertView, parent )
                val tv : TextView = view as TextView
                if ( position == 0 ) {
                    tv.setTextColor( Color.GRAY )
                } else {
                    tv.setTextColor( Color.BLACK )
                }
                return view
            }
        }

        mAdapter?.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        findViewById<Spinner>(R.id.spnTalaoNota).adapter = mAdapter
    }

    /**
     * Fills the options for spnFormaContato. The first token of the chosen entry is saved as
     * FormaContato.
     */
    fun GetFormaContrato(){
        lFormasContrato.add(""+getString(R.string.TEXT_VISTA))
        lFormasContrato.add(""+getString(R.string.PECU_CADASTRO_PECUARISTA_Telefone))

        lFormasContrato.add(0, getString(R.string.TIPO_CONTRATO))
        val mAdapter = object : ArrayAdapter<String>(this@OportunidadeCompraActivity, R.layout.meu_novo_spinner, lFormasContrato){
            override fun isEnabled(position : Int) : Boolean {
                return DisableFristItem(position)
            }

            override fun getDropDownView(position : Int, convertView : View?, parent : ViewGroup) : View {
                val view : View = super.getDropDownView( position, convertView, parent )
                val tv : TextView = view as TextView
                if ( position == 0 ) {
                    tv.setTextColor( Color.GRAY )
                } else {
                    tv.setTextColor( Color.BLACK )
                }
                return view
            }
        }

        mAdapter?.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        findViewById<Spinner>(R.id.spnFormaContato).adapter = mAdapter
    }

    /**
     * Hides the keyboard, wraps the current categories in a CategoriaViewModel and sends it as
     * Gson JSON under LIST_CATEGORIAS. The reply is handled in onActivityResult, matched by
     * ACTIVITY_CATEGORIAS.
     */
    fun CategoriaScreen(view : View) {
        Utils.hideKeyboard( this )

        val intent = Intent( this, OportunidadeCompraCategoriasActivity::class.java )
        var vm = CategoriaViewModel()
        vm.lCategorias = mCategorias
        intent.putExtra(LIST_CATEGORIAS, Gson().toJson( vm ) )
        startActivityForResult( intent, ACTIVITY_CATEGORIAS )
        overridePendingTransition( R.anim.slide_in, R.anim.slide_out )
    }

    /**
     * Loads the quotation tables with a hint row. The spinner's item listener set in onCreate
     * mirrors the choice into the companion field.
     */
    fun GetTabelaCotacoes() {
        var ctx = this@OportunidadeCompraActivity
        lTabelaCotacao = TabelaCotacao.GetAll(ctx)

        val placeholder : TabelaCotacao = TabelaCotacao()
        placeholder.descricao = getString(R.string.TabelaCotacao)
        lTabelaCotacao.add(0,placeholder)

        val mAdapter = object : ArrayAdapter<TabelaCotacao>(ctx, R.layout.meu_novo_spinner, lTabelaCotacao){
            override fun isEnabled(position : Int) : Boolean {
                return DisableFristItem(position)
            }
            override fun getDropDownView(position : Int, convertView : View?, parent : ViewGroup) : View {
                val view : View = super.getDropDownView( position, convertView, parent )
                val tv : TextView = view as TextView
                if ( position == 0 ) {
                    tv.setTextColor( Color.GRAY )
                } else {
                    tv.setTextColor( Color.BLACK )
                }
                return view
            }
        }

        mAdapter?.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        findViewById<Spinner>(R.id.spnTabelaCotacao).adapter = mAdapter
    }

    /**
     * Three weighing conditions after the hint row. The first token of the chosen entry is saved
     * as CondicaoPesagem.
     */
    fun GetCondicaoPesagem()
    {
        lCondicao.add(""+getString(R.string.CONDICAO_PESAGEM_JEJUM_SEM))
        lCondicao.add(""+getString(R.string.CONDICAO_PESAGEM_JEJUM_COM))
        lCondicao.add(""+getString(R.string.CONDICAO_PESAGEM_JEJUM_COM_AGUA))

        lCondicao.add(0, getString(R.string.CONDICAO_PESAGEM_TITULO))
        val mAdapter = object : ArrayAdapter<String>(this@OportunidadeCompraActivity, R.layout.meu_novo_spinner, lCondicao){
            override fun isEnabled(position : Int) : Boolean {
                return DisableFristItem(position)
            }
            override fun getDropDownView(position : Int, convertView : View?, parent : ViewGroup) : View {
                val view : View = super.getDropDownView( position, convertView, parent )
                val tv : TextView = view as TextView
                if ( position == 0 ) {
                    tv.setTextColor( Color.GRAY )
                } else {
                    tv.setTextColor( Color.BLACK )
                }
                return view
            }
        }

        mAdapter?.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        findViewById<Spinner>(R.id.spnCondicaoPesagem).adapter = mAdapter
    }

    /**
     * Three weighing reference options after the hint row. The first token of the chosen entry is
     * saved as PesagemReferencia.
     */
    fun GetPesagemReferencia()
    {
        lPesagemReferencia.add(""+getString(R.string.FAZENDA_ORIGEM))
        lPesagemReferencia.add(""+getString(R.string.FAZENDA_DESTINO))
        lPesagemReferencia.add(""+getString(R.string.PESO_MEDIO))

        lPesagemReferencia.add(0, getString(R.string.PESAGEM_REFERENCIA))
        val mAdapter = object : ArrayAdapter<String>(this@OportunidadeCompraActivity, R.layout.meu_novo_spinner, lPesagemReferencia){
            override fun isEnabled(position : Int) : Boolean {
                return DisableFristItem(position)
            }
            override fun getDropDownView(position : Int, convertView : View?, parent : ViewGroup) : View {
                val view : View = super.getDropDownView( position, convertView, parent )
                val tv : TextView = view as TextView
                if ( position == 0 ) {
                    tv.setTextColor( Color.GRAY )
                } else {
                    tv.setTextColor( Color.BLACK )
                }
                return view
            }
        }

        mAdapter?.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        findViewById<Spinner>(R.id.spnPesagemReferencia).adapter = mAdapter
    }

    /**
     * Two freight payer options after the hint row. The first token of the chosen entry is saved
     * as FretePorConta.
     */
    fun GetFretePagador()
    {

        lPagadorFrete.add(""+getString(R.string.COMPRADOR))
        lPagadorFrete.add(""+getString(R.string.VENDEDOR))

        lPagadorFrete.add(0, getString(R.string.FRETE_POR_CONTA))
        val mAdapter = object : ArrayAdapter<String>(this@OportunidadeCompraActivity, R.layout.meu_novo_spinner, lPagadorFrete){
            override fun isEnabled(position : Int) : Boolean {
                return DisableFristItem(position)
            }
            override fun getDropDownView(position : Int, convertView : View?, parent : ViewGroup) : View {
                val view : View = super.getDropDownView( position, convertView, parent )
                val tv : TextView = view as TextView
                if ( position == 0 ) {
                    tv.setTextColor( Color.GRAY )
                } else {
                    tv.setTextColor( Color.BLACK )
                }
                return view
            }
        }

        mAdapter?.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        findViewById<Spinner>(R.id.spnPagadorFrete).adapter = mAdapter
    }

    /**
     * Three freight negotiation options after the hint row, bound to spnNegCompra. The first token
     * is saved as NegociacaoFrete.
     */
    fun GetNegociacaoFrete(){
        lNegociacaoFrete.add(""+getString(R.string.ARROBA))
        lNegociacaoFrete.add(""+getString(R.string.DINHEIRO))
        lNegociacaoFrete.add(""+getString(R.string.CONTRATANTE))

        lNegociacaoFrete.add(0,getString(R.string.NEG_FRETE))
        val mAdapter = object : ArrayAdapter<String>(this@OportunidadeCompraActivity, R.layout.meu_novo_spinner, lNegociacaoFrete){
            override fun isEnabled(position : Int) : Boolean {
                return DisableFristItem(position)
            }
            override fun getDropDownView(position : Int, convertView : View?, parent : ViewGroup) : View {
                val view : View = super.getDropDownView( position, convertView, parent )
                val tv : TextView = view as TextView
                if ( position == 0 ) {
                    tv.setTextColor( Color.GRAY )
                } else {
                    tv.setTextColor( Color.BLACK )
                }
                return view
            }
        }

        mAdapter?.setDropDownViewResource(R.layout.meu_spinner_dropdown)
        findViewById<Spinner>(R.id.spnNegCompra).adapter = mAdapter
    }

    /**
     * resultCode is not checked. If the reply carries no data, the !! throws, the catch only logs,
     * and mCategorias, the counter and the total keep their old values.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if ( requestCode == ACTIVITY_CATEGORIAS ) {
            try {
                var gson = Gson()
                // Replaces the whole category list with the one sent back, so removals made on the
                // other screen take effect here.
                mCategorias = gson.fromJson(data!!.getStringExtra(LIST_CATEGORIAS), CategoriaViewModel::class.java).lCategorias
                findViewById<TextView>(R.id.txtContadorCategoria).text = mCategorias.size.toString()

                // Reset before summing so a second return does not add onto the old total.
                // SubTotals 10.5 and 20.25 give 30.75.
                ValorTotal = 0.0
                for(nota in mCategorias){
                    ValorTotal += nota.SubTotal
                }

                // Formatted with two decimals using the default locale, so the decimal separator
                // may be a comma. The saved value comes from ValorTotal, not from this text.
                findViewById<EditText>(R.id.edtValorTotalCompra).setText(""+String.format("%.2f", ValorTotal))
            } catch (ex: Exception) {
                Logger.Write(ex.message)
            }
        }
    }

    /**
     * Save button handler bound from the layout. All the work happens in ValidarTela.
     */
    fun onBtnSavePress( view : View ) {
        ValidarTela()
    }

    /**
     * Builds an OportunidadeCompra from every filled field and asks for confirmation before
     * saving. Any exception, such as a number field that does not parse, is only logged and no
     * dialog appears.
     */
    fun  ValidarTela(){
        try
        {
            Utils.hideKeyboard(this)

            var oportunidade = OportunidadeCompra()
            var isFull : Boolean = false

            // Runs first so unmatched autocomplete text is cleared and the selected objects match
            // the visible text before the checks below read them.
            ValidaCampos()

            // isFull becomes true as soon as any of the tracked fields is filled. Contact, value
            // per km, the dates, the total and the weighing time do not set it, so a form with
            // only those shows the empty-fields warning.
            if((findViewById<AutoCompleteTextView>(R.id.aut_ParceiroNegocio)).text.toString() != "") {
                oportunidade.CodigoParceiroNegocio = ParceiroSelecionado.Codigo
                oportunidade.NomeParceiroNegocio = ParceiroSelecionado.Descricao
                isFull = true
            }

            // Position 0 is the hint row. Any other position indexes lEnderecoParceiro, which has
            // its own hint row at index 0.
            if((findViewById<Spinner>(R.id.spnFazendaEndereco) as Spinner).selectedItemPosition != 0) {
                oportunidade.CodigoFazenda = lEnderecoParceiro.get((findViewById<Spinner>(R.id.spnFazendaEndereco) as Spinner).selectedItemPosition).Endereco
                isFull = true
            }

            if((findViewById<EditText>(R.id.edtContato)).text.toString() != "") {
                oportunidade.Contato = ((findViewById<EditText>(R.id.edtContato)).text.toString())
            }

            if((findViewById<AutoCompleteTextView>(R.id.autEmpresaCompradora)).text.toString() != "") {
                oportunidade.CodigoEmpresaCompradora = EmpresaCompradoraSelecionada.Codigo
                isFull = true
            }

            if((findViewById<Spinner>(R.id.spnEnderecoDestino) as Spinner).selectedItemPosition != 0) {
                oportunidade.EnderecoDestino = lEnderecoDestino.get((findViewById<Spinner>(R.id.spnEnderecoDestino) as Spinner).selectedItemPosition).Endereco
                isFull = true
            }

            if((findViewById<AutoCompleteTextView>(R.id.autRota)).text.toString() != "") {
                oportunidade.CodigoRota = RotaSelecionada.codigo
                oportunidade.DescricaoRota = RotaSelecionada.descricao
                isFull = true
            }

            if((findViewById<EditText>(R.id.edtValorKM)).text.toString() != "") {
                oportunidade.ValorKM = ((findViewById<EditText>(R.id.edtValorKM)).text.toString()).toDouble()
            }

            if((findViewById<Spinner>(R.id.spnOpFilial) as Spinner).selectedItemPosition != 0) {
                oportunidade.CodigoFilialDestino = lFiliais.get((findViewById<Spinner>(R.id.spnOpFilial) as Spinner).selectedItemPosition).Codigo
                isFull = true
            }

            if((findViewById<EditText>(R.id.edtDistancia)).text.toString() != "") {
                oportunidade.DistanciaKm = ((findViewById<EditText>(R.id.edtDistancia)).text.toString()).toDouble()
                isFull = true
            }

            if((findViewById<Spinner>(R.id.spnTabelaCotacao) as Spinner).selectedItemPosition != 0) {
                // Code and description come from the spinner's current row here, not from the
                // companion TabelaCotacaoSelecionada.
                oportunidade.CodigoTabelaCotacoes = lTabelaCotacao.get((findViewById<Spinner>(R.id.spnTabelaCotacao) as Spinner).selectedItemPosition).codigo
                oportunidade.DescricaoTabelaCotacoes = lTabelaCotacao.get((findViewById<Spinner>(R.id.spnTabelaCotacao) as Spinner).selectedItemPosition).descricao
                isFull = true
            }

            if((findViewById<Spinner>(R.id.spnCondicaoPagamento) as Spinner).selectedItemPosition != 0) {
                oportunidade.CodigoCondicaoPagamento = lCondicoesPagamento.get((findViewById<Spinner>(R.id.spnCondicaoPagamento) as Spinner).selectedItemPosition).Codigo
                isFull = true
            }

            if((findViewById<Spinner>(R.id.spnFormaPagamento) as Spinner).selectedItemPosition != 0) {
                oportunidade.CodigoFormaPagamento = lFormasPagamento.get((findViewById<Spinner>(R.id.spnFormaPagamento) as Spinner).selectedItemPosition).Codigo
                isFull = true
            }

            if((findViewById<AutoCompleteTextView>(R.id.autCompradorVendedor)).text.toString() != "") {
                oportunidade.CodigoComprador = NegocianteSelecionado.Codigo
                isFull = true
            }

            if((findViewById<Spinner>(R.id.spnTipoOportunidade) as Spinner).selectedItemPosition != 0) {
                // Only the text before the first space is saved. An entry with no space is saved
                // whole.
                val split = (lTipoOportunidade.get((findViewById<Spinner>(R.id.spnTipoOportunidade) as Spinner).selectedItemPosition)).split(' ')
                oportunidade.TipoOportunidade = split.get(0).trim()
                isFull = true
            }

            if((findViewById<Spinner>(R.id.spnTalaoNota) as Spinner).selectedItemPosition != 0) {
                val split = (lTalaoNota.get((findViewById<Spinner>(R.id.spnTalaoNota) as Spinner).selectedItemPosition)).split(' ')
                oportunidade.TalaoNota = split.get(0).trim()
                isFull = true
            }

            if((findViewById<Spinner>(R.id.spnFormaContato) as Spinner).selectedItemPosition != 0) {
                val split = (lFormasContrato.get((findViewById<Spinner>(R.id.spnFormaContato) as Spinner).selectedItemPosition)).split(' ')
                oportunidade.FormaContato = split.get(0).trim()
                isFull = true
            }

            if((findViewById<TextInputEditText>(R.id.edtDataNegociacao)).text.toString() != "") {
                oportunidade.DataNegociacao = ((findViewById<TextInputEditText>(R.id.edtDataNegociacao)).text.toString())
            }

            if((findViewById<TextInputEditText>(R.id.edtDataValidade)).text.toString() != "") {
                oportunidade.ValidadeOportunidade = ((findViewById<TextInputEditText>(R.id.edtDataValidade)).text.toString())
            }

            if((findViewById<EditText>(R.id.edtValorTotalCompra)).text.toString() != "") {
                // Only checks that the total field is non-empty, then saves the numeric ValorTotal
                // from the last category return.
                oportunidade.ValorTotalCompra = ValorTotal
            }

            if((findViewById<Spinner>(R.id.spnCondicaoPesagem) as Spinner).selectedItemPosition != 0) {
                val split = (lCondicao.get((findViewById<Spinner>(R.id.spnCondicaoPesagem) as Spinner).selectedItemPosition)).split(' ')
                oportunidade.CondicaoPesagem = split.get(0).trim()
                isFull = true
            }

            if((findViewById<Spinner>(R.id.spnPesagemReferencia) as Spinner).selectedItemPosition != 0) {
                val split = (lPesagemReferencia.get((findViewById<Spinner>(R.id.spnPesagemReferencia) as Spinner).selectedItemPosition)).split(' ')
                oportunidade.PesagemReferencia = split.get(0).trim()
                isFull = true
            }

            if((findViewById<Spinner>(R.id.spnPagadorFrete) as Spinner).selectedItemPosition != 0) {
                val split = (lPagadorFrete.get((findViewById<Spinner>(R.id.spnPagadorFrete) as Spinner).selectedItemPosition)).split(' ')
                oportunidade.FretePorConta = split.get(0).trim()
                isFull = true
            }

            if((findViewById<Spinner>(R.id.spnNegCompra) as Spinner).selectedItemPosition != 0) {
                val split = (lNegociacaoFrete.get((findViewById<Spinner>(R.id.spnNegCompra) as Spinner).selectedItemPosition)).split(' ')
                oportunidade.NegociacaoFrete = split.get(0).trim()
                isFull = true
            }

            if((findViewById<AutoCompleteTextView>(R.id.autCorretor)).text.toString() != "") {
                oportunidade.CodigoCorretor = CorretorSelecionado.Codigo
                oportunidade.NomeCorretor = CorretorSelecionado.Descricao
                isFull = true
            }

            if((findViewById<EditText>(R.id.edtValorComissao)).text.toString() != "") {
                oportunidade.CustoComissao = ((findViewById<EditText>(R.id.edtValorComissao)).text.toString()).toDouble()
                isFull = true
            }

            if((findViewById<EditText>(R.id.edtValorICMS_COMPRA)).text.toString() != "") {
                oportunidade.ICMSCompra = ((findViewById<EditText>(R.id.edtValorICMS_COMPRA)).text.toString()).toDouble()
                isFull = true
            }

            if((findViewById<EditText>(R.id.edtValorICMS_FRETE)).text.toString() != "") {
                oportunidade.ICMSFrete = ((findViewById<EditText>(R.id.edtValorICMS_FRETE)).text.toString()).toDouble()
                isFull = true
            }

            if((findViewById<TextInputEditText>(R.id.ed_data_agendamento)).text.toString() != "") {
                oportunidade.AgendamentoPesagem = ((findViewById<TextInputEditText>(R.id.ed_data_agendamento)).text.toString())
            }

            if((findViewById<TextInputEditText>(R.id.edHoraPesagem)).text.toString() != "") {
                oportunidade.HoraPesagem = ((findViewById<TextInputEditText>(R.id.edHoraPesagem)).text.toString())
            }


            // Categories are attached only when at least one exists, so with none the opportunity
            // keeps its own default list.
            if(mCategorias.size > 0){
                oportunidade.lCategorias = mCategorias
            }

            // InsertData runs only when the user confirms. The oportunidade built above is
            // captured by the click listener, so edits made while the dialog is open are not
            // included.
            if(isFull)
            {
                val pDialog = SweetAlertDialog( this, SweetAlertDialog.WARNING_TYPE )
                        .setTitleText(getString(R.string.MENSAGEM_DO_SISTEMA) +"\n \n" +
                                getString(R.string.DESEJA_SALVAR_PERGUNTA_OP_COMPRA))

                pDialog.setConfirmButton(getString(R.string.AGRI_FITO_CADASTRO_MENSAGEM_Sim), object : SweetAlertDialog.OnSweetClickListener {
                    override fun onClick(sweetAlertDialog : SweetAlertDialog?) {
                        //Save
                        InsertData(oportunidade)
                        pDialog.dismiss()
                    }
                })

                pDialog.setCancelButton(getString(R.string.AGRI_TRF_MENSAGEGM_Não), object : SweetAlertDialog.OnSweetClickListener {
                    override fun onClick(sweetAlertDialog : SweetAlertDialog?) {
                        pDialog.dismiss()
                    }
                })
                pDialog.show()
            }
            else{
                Toasty.warning(this, getString(R.string.CAMPOS_VAZIOS),Toast.LENGTH_LONG).show()
            }
        }
        catch (ex : Exception){
            Logger.Write(ex.message)    }
    }

    /**
     * Treats a positive value from Salvar as the new record's id and success; zero or negative
     * shows a warning dialog. Any exception shows an error toast and dialog and writes a log line.
     */
    fun InsertData( oportunidade : OportunidadeCompra ) {
        try {
            val idInserted : Long = oportunidade.Salvar(this@OportunidadeCompraActivity).toLong()
            if( idInserted > 0 ) {

                Toasty.success(this@OportunidadeCompraActivity, getString(R.string.MENSAGEM_APONTAMENTO_REALIZADO_SUCESSO), Toast.LENGTH_SHORT).show()

                val pDialogSuccess  = SweetAlertDialog( this@OportunidadeCompraActivity, SweetAlertDialog.SUCCESS_TYPE )
                        .setTitleText(getString(R.string.MensagemSistema) +"\n\n" +
                                getString(R.string.AGRI_TRF_MENSAGEM_SalvoSucesso))

                pDialogSuccess.setConfirmButton("OK", object : SweetAlertDialog.OnSweetClickListener {
                    override fun onClick(sweetAlertDialog : SweetAlertDialog?) {
                        pDialogSuccess.dismiss()
                    }
                })

                pDialogSuccess.show()

                // Clearing runs right after the success dialog is shown, so the form resets behind
                // it.
                LimparTela()
            } else {
                val pDialogSuccess = SweetAlertDialog(this@OportunidadeCompraActivity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.MensagemSistema) + "\n\n" +
                                getString(R.string.ERRO_APONTAMENTO))

                pDialogSuccess.setNeutralButton("OK", object : SweetAlertDialog.OnSweetClickListener {
                    override fun onClick(sweetAlertDialog : SweetAlertDialog?) {
                        pDialogSuccess.dismiss()
                    }
                })

                pDialogSuccess.show()
            }

        } catch ( e : Exception ) {
            Toasty.error( this@OportunidadeCompraActivity, getString(R.string.ERRO_APONTAMENTO), Toast.LENGTH_SHORT).show()

            val pDialogError = SweetAlertDialog( this@OportunidadeCompraActivity, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.MensagemSistema) +"\n\n" + getString(R.string.ERRO_APONTAMENTO))

            pDialogError.setCancelButton("OK", object : SweetAlertDialog.OnSweetClickListener {
                override fun onClick(sweetAlertDialog : SweetAlertDialog?) {
                    pDialogError.dismiss()
                }
            })

            pDialogError.show()
            Logger.Write("###(PECU) Apt. Oportunidade Compra (Erro ao Inserir): ${e.message} ###")
        }
    }

    /**
     * Only fires for the five autocompletes registered in onCreate. Validation runs when one of
     * them gains focus, not when it loses it, which checks the field just left if the next focus
     * lands on another of the five.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if(!hasFocus)
            return
        ValidaCampos()
    }

    /**
     * For each of the five autocompletes: if the text is non-empty and equals no entry's toString,
     * the text is cleared, the selection is reset and an error is shown. Otherwise the first entry
     * whose toString equals the text becomes the selection; with empty text usually nothing
     * matches, so the earlier selection stays.
     */
    fun ValidaCampos(){
        val dICon : Drawable = resources.getDrawable(R.drawable.icon_erro)
        val IconW = dICon.intrinsicWidth
        val IconH = dICon.intrinsicHeight
        // setError with a drawable uses the drawable's bounds, so they are set to its natural size
        // first.
        dICon.setBounds(0, 0, IconW, IconH)

        if(findViewById<AutoCompleteTextView>(R.id.aut_ParceiroNegocio).text.toString() != "" &&
                lParceiros.any { it.toString() == (findViewById<AutoCompleteTextView>(R.id.aut_ParceiroNegocio)).text.toString() } == false){
            (findViewById<AutoCompleteTextView>(R.id.aut_ParceiroNegocio)).setText("")
            ParceiroSelecionado = ParceiroNegocio()
            // The version check decides whether the custom error icon is passed. Older versions
            // get setError with only the message.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                (findViewById<AutoCompleteTextView>(R.id.aut_ParceiroNegocio)).setError(getString(R.string.CAMPO_INVALIDO), dICon)
            }else{
                (findViewById<AutoCompleteTextView>(R.id.aut_ParceiroNegocio)).setError(getString(R.string.CAMPO_INVALIDO))
            }
        }else{
            // Re-selects by text, so typing an exact match without tapping a suggestion still sets
            // ParceiroSelecionado. Duplicate display names resolve to the first one in the list.
            for(parceiro in lParceiros){
                if(parceiro.toString() == (findViewById<AutoCompleteTextView>(R.id.aut_ParceiroNegocio)).text.toString()){
                    ParceiroSelecionado = parceiro
                    break
                }
            }
        }
        // Same check as for the partner, against the same lParceiros list, for the buyer company
        // field.
        if(findViewById<AutoCompleteTextView>(R.id.autEmpresaCompradora).text.toString() != "" &&
                lParceiros.any { it.toString() == (findViewById<AutoCompleteTextView>(R.id.autEmpresaCompradora)).text.toString() } == false){
            (findViewById<AutoCompleteTextView>(R.id.autEmpresaCompradora)).setText("")
            EmpresaCompradoraSelecionada = ParceiroNegocio()
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                (findViewById<AutoCompleteTextView>(R.id.autEmpresaCompradora)).setError(getString(R.string.CAMPO_INVALIDO), dICon)
            }else{
                (findViewById<AutoCompleteTextView>(R.id.autEmpresaCompradora)).setError(getString(R.string.CAMPO_INVALIDO))
            }
        }else{
            for(parceiro in lParceiros){
                if(parceiro.toString() == (findViewById<AutoCompleteTextView>(R.id.autEmpresaCompradora)).text.toString()){
                    EmpresaCompradoraSelecionada = parceiro
                    break
                }
            }
        }

        // Same check against lParceiros for the broker field.
        if(findViewById<AutoCompleteTextView>(R.id.autCorretor).text.toString() != "" &&
                lParceiros.any { it.toString() == (findViewById<AutoCompleteTextView>(R.id.autCorretor)).text.toString() } == false){
            (findViewById<AutoCompleteTextView>(R.id.autCorretor)).setText("")
            CorretorSelecionado = ParceiroNegocio()
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                (findViewById<AutoCompleteTextView>(R.id.autCorretor)).setError(getString(R.string.CAMPO_INVALIDO), dICon)
            }else{
                (findViewById<AutoCompleteTextView>(R.id.autCorretor)).setError(getString(R.string.CAMPO_INVALIDO))
            }
        }else{
            for(parceiro in lParceiros){
                if(parceiro.toString() == (findViewById<AutoCompleteTextView>(R.id.autCorretor)).text.toString()){
                    CorretorSelecionado = parceiro
                    break
                }
            }
        }

        // Same check against lRotas. Clearing an unmatched route does not clear edtDistancia.
        if(findViewById<AutoCompleteTextView>(R.id.autRota).text.toString() != "" &&
                lRotas.any { it.toString() == (findViewById<AutoCompleteTextView>(R.id.autRota)).text.toString() } == false){
            (findViewById<AutoCompleteTextView>(R.id.autRota)).setText("")
            RotaSelecionada = Rotas()
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                (findViewById<AutoCompleteTextView>(R.id.autRota)).setError(getString(R.string.CAMPO_INVALIDO), dICon)
            }else{
                (findViewById<AutoCompleteTextView>(R.id.autRota)).setError(getString(R.string.CAMPO_INVALIDO))
            }
        }else{
            for(rota in lRotas){
                if(rota.toString() == (findViewById<AutoCompleteTextView>(R.id.autRota)).text.toString()){
                    RotaSelecionada = rota
                    break
                }
            }
        }

        // Same check against lNegociantes for the buyer/seller field.
        if(findViewById<AutoCompleteTextView>(R.id.autCompradorVendedor).text.toString() != "" &&
                lNegociantes.any { it.toString() == (findViewById<AutoCompleteTextView>(R.id.autCompradorVendedor)).text.toString() } == false){
            (findViewById<AutoCompleteTextView>(R.id.autCompradorVendedor)).setText("")
            NegocianteSelecionado = VendedoresCompradores()
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                (findViewById<AutoCompleteTextView>(R.id.autCompradorVendedor)).setError(getString(R.string.CAMPO_INVALIDO), dICon)
            }else{
                (findViewById<AutoCompleteTextView>(R.id.autCompradorVendedor)).setError(getString(R.string.CAMPO_INVALIDO))
            }
        }else{
            for(comapradorVendedor in lNegociantes){
                if(comapradorVendedor.toString() == (findViewById<AutoCompleteTextView>(R.id.autCompradorVendedor)).text.toString()){
                    NegocianteSelecionado = comapradorVendedor
                    break
                }
            }
        }
    }

    /**
     * Resets the selected objects, every text field and every spinner back to its hint row, then
     * clears the categories and the total and scrolls to the top. The address spinners keep their
     * last loaded adapters, with the hint row selected.
     */
    fun LimparTela(){
        ParceiroSelecionado = ParceiroNegocio()
        EmpresaCompradoraSelecionada = ParceiroNegocio()
        RotaSelecionada = Rotas()
        NegocianteSelecionado = VendedoresCompradores()
        CorretorSelecionado = ParceiroNegocio()

        (findViewById<AutoCompleteTextView>(R.id.aut_ParceiroNegocio)).setText("")
        (findViewById<EditText>(R.id.edtContato)).setText("")
        (findViewById<Spinner>(R.id.spnFazendaEndereco)).setSelection(0)
        (findViewById<AutoCompleteTextView>(R.id.autEmpresaCompradora)).setText("")
        (findViewById<Spinner>(R.id.spnEnderecoDestino)).setSelection(0)
        (findViewById<Spinner>(R.id.spnOpFilial)).setSelection(0)
        (findViewById<AutoCompleteTextView>(R.id.autRota)).setText("")
        (findViewById<EditText>(R.id.edtDistancia)).setText("")
        (findViewById<EditText>(R.id.edtValorKM)).setText("")
        (findViewById<Spinner>(R.id.spnTabelaCotacao)).setSelection(0)
        (findViewById<Spinner>(R.id.spnCondicaoPagamento)).setSelection(0)
        (findViewById<Spinner>(R.id.spnFormaPagamento)).setSelection(0)
        (findViewById<AutoCompleteTextView>(R.id.autCompradorVendedor)).setText("")
        (findViewById<Spinner>(R.id.spnTipoOportunidade)).setSelection(0)
        (findViewById<Spinner>(R.id.spnTalaoNota)).setSelection(0)
        (findViewById<Spinner>(R.id.spnFormaContato)).setSelection(0)
        (findViewById<TextInputEditText>(R.id.edtDataNegociacao)).setText("")
        (findViewById<TextInputEditText>(R.id.edtDataValidade)).setText("")
        (findViewById<EditText>(R.id.edtValorTotalCompra)).setText("")
        (findViewById<Spinner>(R.id.spnCondicaoPesagem)).setSelection(0)
        (findViewById<Spinner>(R.id.spnPesagemReferencia)).setSelection(0)
        (findViewById<Spinner>(R.id.spnPagadorFrete)).setSelection(0)
        (findViewById<Spinner>(R.id.spnNegCompra)).setSelection(0)
        (findViewById<AutoCompleteTextView>(R.id.autCorretor)).setText("")
        (findViewById<EditText>(R.id.edtValorComissao)).setText("")
        (findViewById<EditText>(R.id.edtValorICMS_COMPRA)).setText("")
        (findViewById<EditText>(R.id.edtValorICMS_FRETE)).setText("")
        (findViewById<TextInputEditText>(R.id.ed_data_agendamento)).setText("")
        (findViewById<TextInputEditText>(R.id.edHoraPesagem)).setText("")
        (findViewById<TextView>(R.id.txtContadorCategoria)).setText("")

        // A fresh list, so the next trip to the categories screen starts empty.
        mCategorias = ArrayList()

        val scroll = findViewById<View>(R.id.scrollView4) as ScrollView
        // Brings the user back to the first field after a save.
        scroll.fullScroll(ScrollView.FOCUS_UP)

        ValorTotal = 0.0
    }

    /**
     * Used by every spinner adapter's isEnabled. It returns false only for position 0, so the hint
     * row can never be chosen from a dropdown.
     */
    fun DisableFristItem(position : Int) : Boolean {
        // Disable the first item from Spinner
        // First item will be use for hint

        return position != 0
    }
}
