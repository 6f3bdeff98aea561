/*
 * Collects one field work record for piece workers and saves it to the local SQLite database,
 * together with one child row per worker. The selectors form a chain. The farm drives the sector.
 * The sector and the production period drive the plot. The period drives the value table. The
 * table, farm, sector and plot together drive the operations list. atualizarDependentes walks this
 * chain and reloads a list only when its cache key changes. Workers are added, checked and kept in
 * the `tarefeiros` list, whose indexes match the rows on screen. Production can come from
 * BluetoothLeService through a local broadcast receiver. Printing is done one worker at a time:
 * the first print goes through BluetoothConnectActivity, and later prints go directly to the
 * remembered printer. gravar writes the parent row and replaces all child rows in a single
 * transaction.
 */
package br.Dravavel.B1Agri.View.Agricola.Tarefeiros;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import br.Dravavel.B1Agri.Helpers.Configuracoes.DispositivoBluetooth;
import br.Dravavel.B1Agri.Helpers.Utils.BluetoothConnect;
import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.Helpers.Utils.Utils;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.ServicoTarefeiros.TarefeirosPonto;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Tarefeiros.ApontamentoTarefeiros;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Tarefeiros.TarefeiroHora;
import br.Dravavel.B1Agri.Model.Cadastros.Colaborador;
import br.Dravavel.B1Agri.Model.Cadastros.Fazenda;
import br.Dravavel.B1Agri.Model.Cadastros.PeriodoProducao;
import br.Dravavel.B1Agri.Model.Cadastros.Safra;
import br.Dravavel.B1Agri.Model.Cadastros.ServicoTarefeiros;
import br.Dravavel.B1Agri.Model.Cadastros.Setor;
import br.Dravavel.B1Agri.Model.Cadastros.Talhao;
import br.Dravavel.B1Agri.Model.Configuracoes.Parametrizacao.Parametros;
import br.Dravavel.B1Agri.Model.Identity.User;
import br.Dravavel.B1Agri.Model.Tabelas.Apontamento.Tarefeiros;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Agricola.Tarefeiros.BLE.BluetoothLeService;
import br.Dravavel.B1Agri.View.Agricola.Tarefeiros.BLE.DeviceScanActivity;
import br.Dravavel.B1Agri.View.Configuracoes.BluetoothConnectActivity;

import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

/**
 * Apontamento de tarefeiros: a fazenda, o setor, o talhão, o período de produção, a operação (da
 * tabela de valores lbr_tarefeiros) e a safra, com os tarefeiros do dia (colaborador, horas,
 * produção, falta). "Salvar" grava em t_tarefeiros com status 'EM' (em andamento, retomável pelo
 * menu com o extra "apontamentoId" = t_tarefeiros._id); "Encerrar" grava com status 'CO'
 * (concluído, o único exportado). A produção pode ser lida de um dispositivo BLE
 * (TarefeirosService). O toque num tarefeiro imprime o seu comprovante.
 */
public class TarefeirosActivity extends AppCompatActivity {

    /**
     * Used again in onActivityResult to tell the result of the device chooser apart from the
     * result of a print.
     */
    static final int REQUEST_DISPOSITIVO_BLE = 50;
    static final int REQUEST_IMPRESSAO = 51;

    /** StatusApontamento.EmAndamento e Concluido. */
    private static final String STATUS_EM_ANDAMENTO = "EM";
    private static final String STATUS_CONCLUIDO = "CO";

    /** Se a leitura do dispositivo BLE pode preencher ed_producao (desligado enquanto se escolhe o dispositivo). */
    boolean Atualizavel;
    EditText ed_producao;

    /**
     * Holds two values. Element 0 is saved as NomeUsuario, and both elements are passed to the
     * print screen. If the intent does not carry them, both default to User.Usuario.
     */
    private String[] param_login;
    /**
     * This is the _id of the parent row in t_tarefeiros. It is null for a new record until the
     * first successful insert.
     */
    private String apontamentoId;
    /**
     * Links the parent row to its child rows. It is created once, on the first save, and reused on
     * every update, so the delete and re-insert in gravar act on the same set of children.
     */
    private String tarefeirosId;
    /**
     * Stored as "dd/MM/yyyy". A new record takes today's date, and a resumed record keeps its
     * original date.
     */
    private String dataApontamento;

    private Spinner sp_fazenda, sp_periodo, sp_setor, sp_talhao, sp_tabela, sp_operacao, sp_safra, sp_colaborador;
    private EditText ed_pulseira, ed_hora_inicial, ed_hora_final;
    private CheckBox cb_faltou;
    private ListView lv_tarefeiros;

    private ArrayList<Fazenda> lFazendas = new ArrayList<>();
    private ArrayList<PeriodoProducao> lPeriodos = new ArrayList<>();
    private ArrayList<Setor> lSetores = new ArrayList<>();
    private ArrayList<Talhao> lTalhoes = new ArrayList<>();
    private ArrayList<ServicoTarefeiros> lTabelas = new ArrayList<>();
    private ArrayList<ItemOperacao> lOperacoes = new ArrayList<>();
    private ArrayList<Safra> lSafras = new ArrayList<>();
    private ArrayList<Colaborador> lColaboradores = new ArrayList<>();
    /**
     * One entry per worker. The same index is used for list rows, removal, printing and the print
     * result's "position".
     */
    private final ArrayList<TarefeiroHora> tarefeiros = new ArrayList<>();
    private ArrayAdapter<String> adapterTarefeiros;

    /** Para que lista dependente foi carregada cada uma (evita recarregar e perder a escolha). */
    private String chaveSetores, chaveTalhoes, chaveTabelas, chaveOperacoes;
    /** Códigos a escolher ao retomar um apontamento. */
    private String retomarSetor, retomarTalhao, retomarTabela, retomarOperacao;

    /** Impressora escolhida no primeiro comprovante; os seguintes vão direto a ela. */
    private String enderecoImpressora;
    /** A conexão dos comprovantes diretos, desligada antes do seguinte e ao fechar a tela. */
    private BluetoothConnect impressao;

    /**
     * Registered for the whole life of the activity. A reading only replaces the production field
     * while Atualizavel is true.
     */
    private final BroadcastReceiver leituraBle = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Atualizavel) {
                ed_producao.setText(intent.getStringExtra(BluetoothLeService.EXTRA_LEITURA));
            }
        }
    };

    /**
     * Gives the code to compare for each list type, so that indice and preencher can find an item
     * by its code in any list.
     */
    private interface Codigo<T> {
        String de(T item);
    }

    /** Uma operação da tabela de valores, mostrada com a sua descrição e o valor unitário. */
    private static class ItemOperacao {
        final ServicoTarefeiros.Operacao operacao;
        final String descricao;
        String dscUnidadeMedida;

        ItemOperacao(ServicoTarefeiros.Operacao operacao, String descricao) {
            this.operacao = operacao;
            this.descricao = descricao;
        }

        @Override
        public String toString() {
            // For example, an item described as "Colheita" with unit value 2.5 and unit
            // description "Caixa" shows as "Colheita - 2.5/Caixa". Without a unit, it shows as
            // "Colheita - 2.5".
            return descricao + " - " + operacao.ValorUnitario
                    + (TextUtils.isEmpty(dscUnidadeMedida) ? "" : "/" + dscUnidadeMedida);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarefeiros);

        param_login = getIntent().getStringArrayExtra("apontamento");
        if (param_login == null) {
            param_login = new String[]{User.Usuario, User.Usuario};
        }
        apontamentoId = getIntent().getStringExtra("apontamentoId");

        sp_fazenda = (Spinner) findViewById(R.id.sp_tar_fazenda);
        sp_periodo = (Spinner) findViewById(R.id.sp_tar_periodo);
        sp_setor = (Spinner) findViewById(R.id.sp_tar_setor);
        sp_talhao = (Spinner) findViewById(R.id.sp_tar_talhao);
        sp_tabela = (Spinner) findViewById(R.id.sp_tar_tabela_valores);
        sp_operacao = (Spinner) findViewById(R.id.sp_tar_operacao);
        sp_safra = (Spinner) findViewById(R.id.sp_tar_safra);
        sp_colaborador = (Spinner) findViewById(R.id.sp_tar_colaborador);
        ed_pulseira = (EditText) findViewById(R.id.ed_tar_pulseira);
        ed_hora_inicial = (EditText) findViewById(R.id.ed_tar_hora_inicial);
        ed_hora_final = (EditText) findViewById(R.id.ed_tar_hora_final);
        ed_producao = (EditText) findViewById(R.id.ed_tar_producao);
        cb_faltou = (CheckBox) findViewById(R.id.cb_tar_faltou);
        lv_tarefeiros = (ListView) findViewById(R.id.lv_tar_tarefeiros);

        // Farms, periods, harvests and workers are loaded once and never depend on other
        // selections. Only the lists built in atualizarDependentes change.
        lFazendas = new Fazenda(this).GetAll();
        lPeriodos = PeriodoProducao.GetAll(this);
        lSafras = new Safra(this).GetAll();
        lColaboradores = new Colaborador(this).GetAll();
        preencher(sp_fazenda, lFazendas);
        preencher(sp_periodo, lPeriodos);
        preencher(sp_safra, lSafras);
        preencher(sp_colaborador, lColaboradores);

        adapterTarefeiros = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lv_tarefeiros.setAdapter(adapterTarefeiros);
        lv_tarefeiros.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap prints that worker's slip. The row index is the index in `tarefeiros`.
                imprimir(position);
            }
        });
        lv_tarefeiros.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(TarefeirosActivity.this)
                        .setMessage(getString(R.string.TAREFEIROS_REMOVER, tarefeiros.get(position).getNome()))
                        .setPositiveButton(R.string.TEXTO_Sim, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removal only changes the list in memory. The database changes
                                // only on the next save, when gravar replaces the child rows.
                                tarefeiros.remove(position);
                                atualizarLista();
                            }
                        })
                        .setNegativeButton(R.string.TEXTO_Nao, null)
                        .show();
                return true;
            }
        });

        // retomar runs before the first atualizarDependentes, so its saved sector, plot, table and
        // operation codes are picked when those lists first load.
        if (apontamentoId != null) {
            retomar();
        } else {
            dataApontamento = Utils.DateTimeNow("dd/MM/yyyy");
        }
        // Fills the dependent spinners once before any listener exists. Because initial
        // chaveSetores and the other keys are null, every list loads on this first call.
        atualizarDependentes();

        // One listener serves all five parent spinners. Calls that do not change a key do nothing,
        // so the selection events a spinner fires when it is filled are harmless.
        AdapterView.OnItemSelectedListener mudanca = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                atualizarDependentes();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        sp_fazenda.setOnItemSelectedListener(mudanca);
        sp_periodo.setOnItemSelectedListener(mudanca);
        sp_setor.setOnItemSelectedListener(mudanca);
        sp_talhao.setOnItemSelectedListener(mudanca);
        sp_tabela.setOnItemSelectedListener(mudanca);

        LocalBroadcastManager.getInstance(this).registerReceiver(leituraBle, new IntentFilter(BluetoothLeService.ACTION_LEITURA));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(leituraBle);
        // Stops the BLE service, which closes its GATT connection in onDestroy, so no reading
        // continues after the screen is gone.
        stopService(new Intent(this, BluetoothLeService.class));
        try {
            if (impressao != null) impressao.btDisconn();
        } catch (Exception e) {
            Logger.Write("TarefeirosActivity: erro ao desconectar a impressora: " + e.getMessage());
        }
        super.onDestroy();
    }

    //region Listas

    private <T> void preencher(Spinner spinner, List<T> itens) {
        // Each item's toString is what the spinner shows.
        ArrayAdapter<T> adapter = new ArrayAdapter<>(this, R.layout.meu_novo_spinner, itens);
        adapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        spinner.setAdapter(adapter);
    }

    private static <T> int indice(List<T> itens, String codigo, Codigo<T> campo) {
        // A null code never matches, which makes `codigo != null ? codigo : anterior` fall through
        // cleanly when there is nothing to pick.
        if (codigo == null) {
            return -1;
        }
        for (int i = 0; i < itens.size(); i++) {
            if (codigo.equals(campo.de(itens.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** Preenche o spinner e escolhe o código pedido, ou o que estava escolhido, se ainda estiver na lista. */
    @SuppressWarnings("unchecked")
    private <T> void preencher(Spinner spinner, List<T> itens, String codigo, Codigo<T> campo) {
        // Cada spinner só recebe listas do mesmo tipo, então o item escolhido é um T.
        Object atual = spinner.getSelectedItem();
        // The old selection has to be read before setAdapter replaces the adapter.
        String anterior = atual == null ? null : campo.de((T) atual);
        preencher(spinner, itens);
        // A code to resume takes priority. If there is none, the previous pick is kept when its
        // code is still in the new list. For example, changing the period keeps sector "S1"
        // selected if the reloaded list still contains "S1". Otherwise the spinner stays on
        // whatever the new adapter selects by default.
        int i = indice(itens, codigo != null ? codigo : anterior, campo);
        if (i >= 0) {
            spinner.setSelection(i);
        }
    }

    private static <T> T escolhido(Spinner spinner, List<T> itens) {
        int i = spinner.getSelectedItemPosition();
        // Returns null for an empty list, where the position is invalid, and for any position
        // outside the list.
        return i >= 0 && i < itens.size() ? itens.get(i) : null;
    }

    private String codFazenda() {
        Fazenda f = escolhido(sp_fazenda, lFazendas);
        return f == null ? null : f.Codigo;
    }

    private String codPeriodo() {
        PeriodoProducao p = escolhido(sp_periodo, lPeriodos);
        return p == null ? null : p.Codigo;
    }

    private String codSetor() {
        Setor s = escolhido(sp_setor, lSetores);
        return s == null ? null : s.Codigo;
    }

    private String codTalhao() {
        Talhao t = escolhido(sp_talhao, lTalhoes);
        return t == null ? null : t.Codigo;
    }

    private ServicoTarefeiros tabela() {
        return escolhido(sp_tabela, lTabelas);
    }

    private ItemOperacao operacao() {
        return escolhido(sp_operacao, lOperacoes);
    }

    /**
     * Setores da fazenda, talhões do setor no período, tabelas de valores do período e as operações
     * da tabela que valem para a fazenda, o setor e o talhão: recarrega só as que mudaram.
     */
    private void atualizarDependentes() {
        // String.valueOf turns a null code into "null". This makes "no farm" a real key that can
        // be compared, and it differs from the initial null cache value.
        String chave = String.valueOf(codFazenda());
        if (!chave.equals(chaveSetores)) {
            chaveSetores = chave;
            // With no farm selected, the sector list is emptied, and the empty list then clears
            // every level below it.
            lSetores = codFazenda() == null ? new ArrayList<Setor>() : Setor.GetByFazenda(this, codFazenda());
            preencher(sp_setor, lSetores, retomarSetor, new Codigo<Setor>() {
                public String de(Setor s) { return s.Codigo; }
            });
            // A resume code is used only once. After that, user changes follow the rule of keeping
            // the previous selection.
            retomarSetor = null;
        }

        // Must run after the sector reload above, because codSetor reads the newly filled spinner.
        // The same order applies to each step below.
        chave = codSetor() + "|" + codPeriodo();
        if (!chave.equals(chaveTalhoes)) {
            chaveTalhoes = chave;
            ArrayList<Talhao> talhoes = codSetor() == null ? null : Talhao.GetBySetor(this, codSetor(), codPeriodo());
            // Covers both the case with no sector and a lookup that returns null, so lTalhoes is
            // never null.
            lTalhoes = talhoes == null ? new ArrayList<Talhao>() : talhoes;
            preencher(sp_talhao, lTalhoes, retomarTalhao, new Codigo<Talhao>() {
                public String de(Talhao t) { return t.Codigo; }
            });
            retomarTalhao = null;
        }

        chave = String.valueOf(codPeriodo());
        if (!chave.equals(chaveTabelas)) {
            chaveTabelas = chave;
            lTabelas = new ArrayList<>();
            for (ServicoTarefeiros s : new ServicoTarefeiros().GetAll(this)) {
                // A table with no period code applies to every period. A table with a period code
                // is listed only for that period.
                if (TextUtils.isEmpty(s.getCodigoPeriodoProducao()) || s.getCodigoPeriodoProducao().equals(codPeriodo())) {
                    lTabelas.add(s);
                }
            }
            preencher(sp_tabela, lTabelas, retomarTabela, new Codigo<ServicoTarefeiros>() {
                public String de(ServicoTarefeiros s) { return s.getCodigo(); }
            });
            retomarTabela = null;
        }

        ServicoTarefeiros tabela = tabela();
        // The table code, farm, sector and plot all go into the key, since all four filter the
        // operations. For example, "T1|F1|S1|null" becomes "T1|F1|S1|P3" once a plot is picked.
        chave = (tabela == null ? null : tabela.getCodigo()) + "|" + codFazenda() + "|" + codSetor() + "|" + codTalhao();
        if (!chave.equals(chaveOperacoes)) {
            chaveOperacoes = chave;
            lOperacoes = new ArrayList<>();
            if (tabela != null && tabela.getOperacoes() != null) {
                for (ServicoTarefeiros.Operacao o : tabela.getOperacoes()) {
                    // An empty code on an operation matches anything. An operation with
                    // CodigoFazenda "F1" and no sector or plot is listed for every sector and plot
                    // of farm F1.
                    if ((TextUtils.isEmpty(o.CodigoFazenda) || o.CodigoFazenda.equals(codFazenda()))
                            && (TextUtils.isEmpty(o.CodigoSetor) || o.CodigoSetor.equals(codSetor()))
                            && (TextUtils.isEmpty(o.CodigoTalhao) || o.CodigoTalhao.equals(codTalhao()))) {
                        ItemOperacao item = new ItemOperacao(o, descricaoCadastro("t_operacao", o.CodigoOperacao));
                        // The unit description is looked up only when the operation has a unit.
                        // Otherwise it stays null, and toString leaves out the "/unit" part.
                        item.dscUnidadeMedida = TextUtils.isEmpty(o.UnidadeMedida) ? null : descricaoCadastro("lbr_unidade_medida", o.UnidadeMedida);
                        lOperacoes.add(item);
                    }
                }
            }
            preencher(sp_operacao, lOperacoes, retomarOperacao, new Codigo<ItemOperacao>() {
                public String de(ItemOperacao o) { return o.operacao.CodigoOperacao; }
            });
            retomarOperacao = null;
        }
    }

    /** A descrição de um cadastro (codigo, descricao) pelo código; o próprio código quando não há. */
    private String descricaoCadastro(String tabela, String codigo) {
        SQLiteDatabase db = openOrCreateDatabase("bd_dravavel", MODE_PRIVATE, null);
        // Only the fixed table names used in this class are joined into the SQL. The code is
        // passed as a bound argument, and a null code becomes the text "null".
        Cursor c = db.rawQuery("SELECT descricao FROM " + tabela + " WHERE codigo = ?", new String[]{String.valueOf(codigo)});
        // Falls back to the code itself when there is no row or the description is empty. In that
        // case the spinner shows the raw code.
        String descricao = c.moveToFirst() && !TextUtils.isEmpty(c.getString(0)) ? c.getString(0) : codigo;
        c.close();
        return descricao;
    }

    //endregion

    //region Retomar

    /** Carrega o apontamento em andamento (t_tarefeiros._id = apontamentoId) com os seus tarefeiros. */
    private void retomar() {
        // A non-numeric apontamentoId throws NumberFormatException here. An id that is not found
        // falls back to starting a new record.
        ApontamentoTarefeiros apt = ApontamentoTarefeiros.GetById(this, Integer.parseInt(apontamentoId));
        if (apt == null) {
            apontamentoId = null;
            dataApontamento = Utils.DateTimeNow("dd/MM/yyyy");
            return;
        }
        tarefeirosId = apt.getTarefeirosId();
        dataApontamento = apt.getData();
        // Farm, period and harvest are selected at once because their lists are already full.
        // Sector, plot, table and operation are only stored, and atualizarDependentes applies them
        // when each dependent list loads.
        int i = indice(lFazendas, apt.getFazenda(), new Codigo<Fazenda>() {
            public String de(Fazenda f) { return f.Codigo; }
        });
        if (i >= 0) sp_fazenda.setSelection(i);
        i = indice(lPeriodos, apt.getPeriodo_producao(), new Codigo<PeriodoProducao>() {
            public String de(PeriodoProducao p) { return p.Codigo; }
        });
        if (i >= 0) sp_periodo.setSelection(i);
        i = indice(lSafras, apt.getCodSafra(), new Codigo<Safra>() {
            public String de(Safra s) { return s.Codigo; }
        });
        if (i >= 0) sp_safra.setSelection(i);
        retomarSetor = apt.getSetor();
        retomarTalhao = apt.getTalhao();
        retomarTabela = apt.getTabelaValores();
        retomarOperacao = apt.getOperacao();

        // Each saved child row becomes a TarefeiroHora again. The CPF comes from the current
        // worker list and is null if that worker is no longer in it.
        for (TarefeirosPonto p : apt.getPontos()) {
            tarefeiros.add(new TarefeiroHora(p.getCod_Pessoa(), p.getNome(), p.getHrInicial(), p.getHrFinal(), p.getProducao(),
                    dataApontamento, p.getFaltou(), p.getValorOperacao(), cpf(p.getCod_Pessoa()),
                    p.getCodUnidadeMedida(), p.getDscUnidadeMedida()));
        }
        atualizarLista();
    }

    private String cpf(String codColaborador) {
        for (Colaborador c : lColaboradores) {
            if (c.Codigo.equals(codColaborador)) {
                return c.CPF;
            }
        }
        return null;
    }

    //endregion

    //region Tarefeiros

    /** Botão da pulseira: escolhe o colaborador pelo número da pulseira NFC (ou pelo código). */
    public void buscarPulseira(View view) {
        String numero = ed_pulseira.getText().toString().trim();
        for (int i = 0; i < lColaboradores.size(); i++) {
            Colaborador c = lColaboradores.get(i);
            // Matches either the NFC band number or the worker code. An empty entry never matches,
            // so it always ends in the not-found warning.
            if (!numero.isEmpty() && (numero.equals(c.NmrPulseiraNFC) || numero.equals(c.Codigo))) {
                sp_colaborador.setSelection(i);
                // The field is cleared only when a match is found, so a failed entry stays visible
                // to be corrected.
                ed_pulseira.setText("");
                return;
            }
        }
        Toasty.warning(this, getString(R.string.TAREFEIROS_PULSEIRA_NAO_ENCONTRADA), Toast.LENGTH_SHORT, true).show();
    }

    /** Botão de leitura: escolhe o dispositivo BLE, que passa a preencher a produção. */
    public void lerProducao(View view) {
        new TarefeirosService(this).Iniciar();
    }

    private static boolean horaValida(String hora) {
        // Accepts only 24-hour "HH:MM" with two-digit hours. "07:30" and "23:59" pass, while
        // "7:30" and "24:00" fail.
        return hora.matches("([01]\\d|2[0-3]):[0-5]\\d");
    }

    /** Inclui o colaborador escolhido, com as horas e a produção (ou a falta), na lista. */
    public void adicionarTarefeiro(View view) {
        Colaborador colaborador = escolhido(sp_colaborador, lColaboradores);
        String hrInicial = ed_hora_inicial.getText().toString().trim();
        String hrFinal = ed_hora_final.getText().toString().trim();
        String producao = ed_producao.getText().toString().trim().replace(',', '.');
        boolean faltou = cb_faltou.isChecked();

        // The checks run in order, and only the first failing one is reported. A worker marked
        // absent skips the hour and production checks, but any hour typed in must still be valid.
        String aviso = null;
        if (colaborador == null) {
            aviso = getString(R.string.TAREFEIROS_COLABORADOR_OBRIGATORIO);
        } else if (indiceTarefeiro(colaborador.Codigo) >= 0) {
            aviso = getString(R.string.TAREFEIROS_JA_ADICIONADO);
        } else if (!faltou && hrInicial.isEmpty()) {
            aviso = getString(R.string.AGRI_VAP_MENSAGEM_HoraInicialFicouFaltando);
        } else if (!faltou && hrFinal.isEmpty()) {
            aviso = getString(R.string.AGRI_VAP_MENSAGEM_HoraFinalFicouFaltando);
        } else if ((!hrInicial.isEmpty() && !horaValida(hrInicial)) || (!hrFinal.isEmpty() && !horaValida(hrFinal))) {
            aviso = getString(R.string.TAREFEIROS_HORA_INVALIDA);
        } else if (!faltou && hrFinal.compareTo(hrInicial) <= 0) {
            aviso = getString(R.string.AGRI_VAP_MENSAGEM_HoraFinalDeveSerMaiorQueHoraInicial);
        } else if (!faltou && !producao.matches("\\d+(\\.\\d+)?")) {
            aviso = getString(R.string.TAREFEIROS_PRODUCAO_OBRIGATORIA);
        }
        if (aviso != null) {
            Toasty.warning(this, aviso, Toast.LENGTH_SHORT, true).show();
            return;
        }

        ItemOperacao op = operacao();
        // An absent worker is saved with production 0. With no operation selected, the unit value
        // is 0 and the unit fields are null.
        tarefeiros.add(new TarefeiroHora(colaborador.Codigo, colaborador.Nome, hrInicial, hrFinal,
                faltou ? 0 : Double.parseDouble(producao), dataApontamento, faltou,
                op == null ? 0 : op.operacao.ValorUnitario, colaborador.CPF,
                op == null ? null : op.operacao.UnidadeMedida, op == null ? null : op.dscUnidadeMedida));
        atualizarLista();

        // The worker selection is kept and only the per-entry fields are cleared, ready for the
        // next entry.
        ed_hora_inicial.setText("");
        ed_hora_final.setText("");
        ed_producao.setText("");
        cb_faltou.setChecked(false);
    }

    /**
     * Used to allow only one row per worker code.
     */
    private int indiceTarefeiro(String codColaborador) {
        for (int i = 0; i < tarefeiros.size(); i++) {
            if (tarefeiros.get(i).getCod_Pessoa().equals(codColaborador)) {
                return i;
            }
        }
        return -1;
    }

    private void atualizarLista() {
        // Rebuilds every row from `tarefeiros`, so the screen order always matches the list order.
        // An example row is "Ana  07:00 - 16:00  Produção: 12.5  (impresso)".
        adapterTarefeiros.clear();
        for (TarefeiroHora t : tarefeiros) {
            adapterTarefeiros.add(t.getNome() + "  "
                    + (t.getFaltou() ? getString(R.string.TEXTO_Faltou) : t.getHrInicial() + " - " + t.getHrFinal()
                    + "  " + getString(R.string.TEXTO_Producao) + ": " + t.getProducao())
                    + (t.Imprimido ? "  (" + getString(R.string.TAREFEIROS_IMPRESSO) + ")" : ""));
        }
    }

    //endregion

    //region Impressão

    /**
     * Imprime o comprovante do tarefeiro: o primeiro pela tela da impressora (BluetoothConnectActivity,
     * tipo AT2), que devolve a impressora escolhida; os seguintes direto nela (BluetoothConnect).
     */
    void imprimir(int position) {
        TarefeiroHora tarefeiro = tarefeiros.get(position);
        ItemOperacao op = operacao();
        if (op != null) {
            // The slip uses the unit value of the operation selected now, even if it differs from
            // the value stored when the worker was added.
            tarefeiro.setValorUnidade(op.operacao.ValorUnitario);
        }
        Fazenda fazenda = escolhido(sp_fazenda, lFazendas);
        Setor setor = escolhido(sp_setor, lSetores);
        PeriodoProducao periodo = escolhido(sp_periodo, lPeriodos);
        String nomeFazenda = fazenda == null ? "" : fazenda.Nome;
        String talhao = codTalhao() == null ? "" : codTalhao();
        String nomeSetor = setor == null ? "" : setor.Nome;
        String nomePeriodo = periodo == null ? "" : periodo.toString();
        // O CEI da fazenda não é guardado no aparelho: o comprovante sai com "não cadastrado".
        String cei = "";

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The direct path is used only after a printer was chosen through the print screen and
        // Bluetooth is on. Otherwise the slip goes through BluetoothConnectActivity again.
        if (enderecoImpressora != null && adapter != null && adapter.isEnabled()) {
            if (impressao == null) impressao = new BluetoothConnect();
            impressao.context = this;
            impressao.obj = tarefeiro;
            impressao.fazenda = nomeFazenda;
            impressao.talhao = talhao;
            impressao.setor = nomeSetor;
            impressao.CEI = cei;
            impressao.periodo = nomePeriodo;
            try {
                impressao.bluetoothSetup();
                // Closes the earlier connection before opening a new one to the same printer, so
                // each slip gets a fresh link.
                impressao.btDisconn();
                impressao.btConn(adapter.getRemoteDevice(enderecoImpressora));
                // The row is marked as printed only when the connection call returns without an
                // exception.
                tarefeiro.Imprimido = true;
                atualizarLista();
            } catch (Exception e) {
                Logger.Write("TarefeirosActivity: erro ao imprimir: " + e.getMessage());
            }
            return;
        }

        // The print screen reads these by position, starting with the record id and the "AT2"
        // type. Before the first save, tarefeirosId is null and is sent as "null".
        String[] parametros = new String[]{String.valueOf(tarefeirosId), "AT2", param_login[0], param_login[1],
                nomeFazenda, talhao, nomeSetor, cei, nomePeriodo};
        Intent intent = new Intent(this, BluetoothConnectActivity.class);
        intent.putExtra("parametros", parametros);
        intent.putExtra("tarefeiro", new Gson().toJson(tarefeiro));
        // The position comes back in the result, so onActivityResult can mark the correct row as
        // printed.
        intent.putExtra("position", position);
        startActivityForResult(intent, REQUEST_IMPRESSAO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DISPOSITIVO_BLE) {
            if (resultCode == RESULT_OK && data != null) {
                // Lets incoming readings fill the production field, then connects the service to
                // the chosen address.
                Atualizavel = true;
                startService(new Intent(this, BluetoothLeService.class)
                        .putExtra(BluetoothLeService.EXTRA_ENDERECO, data.getStringExtra(DeviceScanActivity.EXTRAS_DEVICE_ADDRESS)));
            } else {
                // A cancelled choice also stops any earlier BLE connection.
                stopService(new Intent(this, BluetoothLeService.class));
            }
        } else if (requestCode == REQUEST_IMPRESSAO && resultCode == RESULT_OK && data != null) {
            int position = data.getIntExtra("position", -1);
            // A position outside the list, such as the -1 default, is ignored.
            if (position >= 0 && position < tarefeiros.size()) {
                tarefeiros.get(position).Imprimido = true;
            }
            if (data.getStringExtra("selecionado") != null) {
                // Remembering the printer switches later prints in imprimir to the direct path.
                enderecoImpressora = data.getStringExtra("selecionado");
            }
            atualizarLista();
        }
    }

    //endregion

    //region Gravar

    /** Grava o apontamento em andamento (status 'EM'); pode ser retomado pelo menu. */
    public void salvar(View view) {
        gravar(STATUS_EM_ANDAMENTO);
    }

    /** Grava o apontamento concluído (status 'CO'), pronto para exportar. */
    public void encerrar(View view) {
        gravar(STATUS_CONCLUIDO);
    }

    private void gravar(String status) {
        Fazenda fazenda = escolhido(sp_fazenda, lFazendas);
        Setor setor = escolhido(sp_setor, lSetores);
        PeriodoProducao periodo = escolhido(sp_periodo, lPeriodos);
        String talhao = codTalhao();
        ServicoTarefeiros tabela = tabela();
        ItemOperacao op = operacao();
        Safra safra = escolhido(sp_safra, lSafras);

        String aviso = null;
        // Same first-failure order as in adicionarTarefeiro. The harvest is optional and is saved
        // as null when none is selected.
        if (fazenda == null) {
            aviso = getString(R.string.AGRI_TAREFEIROS_FAZENDA_OBRGIATORIO);
        } else if (periodo == null) {
            aviso = getString(R.string.AGRI_TAREFEIROS_PERIODO_PRODUCAO_NECESSARIO);
        } else if (setor == null) {
            aviso = getString(R.string.AGRI_TAREFEIROS_SETOR_oBRIGATORIO);
        } else if (talhao == null) {
            aviso = getString(R.string.AGRI_TAREFEIROS_TALHAO_OBRIGATORIO);
        } else if (tabela == null || op == null) {
            aviso = getString(R.string.TAREFEIROS_OPERACAO_OBRIGATORIA);
        } else if (tarefeiros.isEmpty()) {
            aviso = getString(R.string.TAREFEIROS_SEM_TAREFEIROS);
        }
        if (aviso != null) {
            Toasty.warning(this, aviso, Toast.LENGTH_SHORT, true).show();
            return;
        }

        if (tarefeirosId == null) {
            // Created once and kept for the life of the screen, so later saves update the same set
            // of child rows.
            tarefeirosId = Utils.DateTimeNow();
        }
        ContentValues cv = new ContentValues();
        cv.put(Tarefeiros.Campos.CodFazenda, fazenda.Codigo);
        cv.put(Tarefeiros.Campos.Fazenda, fazenda.Nome);
        cv.put(Tarefeiros.Campos.CodSetor, setor.Codigo);
        cv.put(Tarefeiros.Campos.Setor, setor.Nome == null ? setor.Codigo : setor.Nome);
        cv.put(Tarefeiros.Campos.CodTalhao, talhao);
        cv.put(Tarefeiros.Campos.Talhao, talhao);
        cv.put(Tarefeiros.Campos.CodPeriodoProducao, periodo.Codigo);
        cv.put(Tarefeiros.Campos.PeriodoProducao, periodo.toString());
        cv.put(Tarefeiros.Campos.CodOperacao, op.operacao.CodigoOperacao);
        cv.put(Tarefeiros.Campos.Operacao, op.descricao);
        cv.put(Tarefeiros.Campos.CodTabelaValores, tabela.getCodigo());
        cv.put(Tarefeiros.Campos.CodigoSafra, safra == null ? null : safra.Codigo);
        cv.put(Tarefeiros.Campos.DescricaoSafra, safra == null ? null : safra.Descricao);
        cv.put(Tarefeiros.Campos.Data, dataApontamento);
        cv.put(Tarefeiros.Campos.Status, status);
        cv.put(Tarefeiros.Campos.NomeUsuario, param_login[0]);
        cv.put(Tarefeiros.Campos.NomeDispositivo, DispositivoBluetooth.GetName(this));
        cv.put(Tarefeiros.Campos.CodDravavel, User.CodDravavel);

        String novoId = null;
        SQLiteDatabase db = openOrCreateDatabase("bd_dravavel", MODE_PRIVATE, null);
        db.beginTransaction();
        try {
            // Only a new record sets the inclusion date, the "N" export flag and the record type.
            // An update changes the header fields and leaves those columns as they were.
            if (apontamentoId == null) {
                cv.put(Tarefeiros.Campos.TarefeirosId, tarefeirosId);
                cv.put(Tarefeiros.Campos.DataInclusao, Utils.DataInclusao());
                cv.put(Tarefeiros.Campos.Exportado, "N");
                cv.put(Tarefeiros.Campos.TipoApontamento, Parametros.getTarefeiros());
                novoId = String.valueOf(db.insertOrThrow(Tarefeiros.TABELA, null, cv));
            } else {
                db.update(Tarefeiros.TABELA, cv, "_id = ?", new String[]{apontamentoId});
                // All child rows for this record are deleted, and the loop below writes the
                // current list again. This is how removals and edits reach the database.
                db.delete(Tarefeiros.TarefeirosColaboracao.TABELA, Tarefeiros.TarefeirosColaboracao.Campos.TarefeirosId + " = ?", new String[]{tarefeirosId});
            }
            for (TarefeiroHora t : tarefeiros) {
                ContentValues p = new ContentValues();
                p.put(Tarefeiros.TarefeirosColaboracao.Campos.TarefeirosId, tarefeirosId);
                p.put(Tarefeiros.TarefeirosColaboracao.Campos.CodColaborador, t.getCod_Pessoa());
                p.put(Tarefeiros.TarefeirosColaboracao.Campos.NomeColaborador, t.getNome());
                p.put(Tarefeiros.TarefeirosColaboracao.Campos.HrInicial, t.getHrInicial());
                p.put(Tarefeiros.TarefeirosColaboracao.Campos.HrFinal, t.getHrFinal());
                p.put(Tarefeiros.TarefeirosColaboracao.Campos.Producao, t.getProducao());
                p.put(Tarefeiros.TarefeirosColaboracao.Campos.Faltou, t.getFaltou() ? 1 : 0);
                // Every child row gets the unit value and unit of the operation selected now, not
                // values stored on each worker.
                p.put(Tarefeiros.TarefeirosColaboracao.Campos.ValorOperacao, op.operacao.ValorUnitario);
                p.put(Tarefeiros.TarefeirosColaboracao.Campos.CodUnidadeMedida, op.operacao.UnidadeMedida);
                p.put(Tarefeiros.TarefeirosColaboracao.Campos.DescricaoUnidadeMedida, op.dscUnidadeMedida);
                db.insertOrThrow(Tarefeiros.TarefeirosColaboracao.TABELA, null, p);
            }
            // Any exception skips this line, so endTransaction rolls back the parent and the
            // children together. The return in the catch block still runs the finally block.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.Write("TarefeirosActivity: erro ao gravar: " + e.getMessage());
            Toasty.error(this, getString(R.string.AGRI_TRF_MENSAGEM_ErroAoInserirDados), Toast.LENGTH_LONG, true).show();
            return;
        } finally {
            db.endTransaction();
        }
        if (novoId != null) {
            // The new row id is stored so that the 'CO' print intent below carries the id of the
            // record just inserted.
            apontamentoId = novoId;
        }
        Toasty.success(this, getString(R.string.AGRI_TRF_MENSAGEM_SalvoSucesso), Toast.LENGTH_SHORT, true).show();
        if (STATUS_CONCLUIDO.equals(status)) {
            // O comprovante do apontamento inteiro (todos os tarefeiros), de volta ao menu Agrícola.
            Intent intent = new Intent(this, BluetoothConnectActivity.class);
            intent.putExtra("parametros", new String[]{apontamentoId, "AT", param_login[0], param_login[1]});
            startActivity(intent);
        }
        // The screen closes after every successful save, whether 'EM' or 'CO'. A failed save keeps
        // the screen open with the data as entered.
        finish();
    }

    //endregion
}
