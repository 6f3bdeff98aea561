/*
 * Collects one fuel-supply (abastecimento) record on an Android form and saves it as a
 * ContentValues row through the controller's model. onCreate wires cascading lists: período de
 * produção or fazenda narrows setores, setor narrows talhões, and operação may narrow
 * equipamentos. The chosen equipamento, whether picked, typed or read from a QR code by the
 * camera, loads its combustíveis. Most lists get a placeholder at index 0 from brancoSpinner, so a
 * spinner position p maps to index p − 1 in a freshly fetched controller list but to p in lists
 * kept with their placeholder (lPeriodos, lTalhoes). confirmacao checks the fields in a fixed
 * order and, once the user confirms in a dialog, calls inserirNoBanco, which builds the row and
 * clears the form when the save succeeds.
 */
package br.Dravavel.B1Agri.View.Agricola.Abastecimento;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import br.Dravavel.B1Agri.Controller.Agricola.AbastecimentoController.AbastecimentoController;
import br.Dravavel.B1Agri.Helpers.Configuracoes.DispositivoBluetooth;
import br.Dravavel.B1Agri.Helpers.Utils.AutoCompleteUtils;
import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.Helpers.Utils.Utils;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.Apontamento;
import br.Dravavel.B1Agri.Model.Cadastros.ParametroSistema;
import br.Dravavel.B1Agri.Model.Cadastros.PeriodoProducao;
import br.Dravavel.B1Agri.Model.Cadastros.Setor;
import br.Dravavel.B1Agri.Model.Cadastros.Talhao;
import br.Dravavel.B1Agri.Model.Configuracoes.Parametrizacao.Parametros;
import br.Dravavel.B1Agri.Model.Identity.User;
import br.Dravavel.B1Agri.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.annimon.stream.Stream;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

/**
 * Implements View.OnFocusChangeListener so one onFocusChange can validate autocomplete fields when
 * they lose focus; onCreate registers it on vs_operador and spResponsavel.
 */
public class AbastecimentoActivity extends AppCompatActivity implements View.OnFocusChangeListener {

    /**
     * The equipamento the record is for. It is set by an item click, by leaving vs_equipamento
     * with a matching id, or by a QR scan, and read by confirmacao and inserirNoBanco. Clearing
     * the form leaves it as it was.
     */
    Apontamento lEquipamentoSelecionado;
    /**
     * Loaded once in onCreate and may be null; every read checks for null first.
     * PermitirPeriodoProducao switches the setor and talhão flow, and OperacaoObrigatoria switches
     * the operação and equipamento flow.
     */
    ParametroSistema lParametroSistema;

    /**
     * Becomes true the first time the camera starts from the surface callback. After that the
     * scanner button starts each newly built camera source on the existing surface directly and
     * does not register another callback.
     */
    Boolean ativado = false;

    boolean checkFrist = true;
    /**
     * Read only by onFocusChange's spEquipamento case, where true means losing focus drops the
     * combustível adapter. Each successful combustível load sets it false, so the next loss keeps
     * the list, and onFocusChange then sets it back to true.
     */
    boolean aLimpaCombustivel = true;
    EditText ed_horimetro;
    TextInputEditText ed_data;
    TextInputEditText ed_hora;
    TextInputEditText ed_contador_inicial;
    TextInputEditText ed_contador_final;
    TextInputEditText ed_litros;
    Spinner         vs_setor;
    Spinner                    vs_ponto;
    Spinner                    vs_talhao;
    Spinner                    vs_fazenda;
    Spinner                    vs_combustivel;
    /**
     * Typed fields with suggestion lists. Their text, not a selected position, is what confirmacao
     * and inserirNoBanco read.
     */
    AutoCompleteTextView                 vs_operador;
    AutoCompleteTextView                 vs_operacao;
    AutoCompleteTextView                 vs_equipamento;
    /**
     * In período mode this holds a placeholder at index 0, so vs_periodo_prod's position indexes
     * it directly, with no − 1, in both listeners and in inserirNoBanco.
     */
    ArrayList<PeriodoProducao> lPeriodos;
    Spinner vs_periodo_prod;
    Button btnScanner;
    SurfaceView surfaceView;
    TextView textCamera;
    BarcodeDetector barcodeDetector;
    CameraSource cameraSource;
    CardView CardViewCamera;
    AutoCompleteTextView spResponsavel;

    AbastecimentoController controller = null;
    /**
     * Talhões behind vs_talhao, kept with their placeholder at index 0, so inserirNoBanco indexes
     * it by the talhão spinner position directly. The setor listener either refills this list in
     * place or replaces it.
     */
    ArrayList<Apontamento> lTalhoes = new ArrayList<>();
    /**
     * The operação chosen from the suggestions or matched on focus loss. inserirNoBanco resolves
     * it again when the typed text no longer equals its descrição.
     */
    Apontamento lOperacaoSelecionada = null;
    /**
     * Equipamentos offered by vs_equipamento, or null until loaded. They are loaded all at once in
     * onCreate, or per operação when an operação is mandatory. Typed and scanned equipamento ids
     * are validated against this list.
     */
    ArrayList<Apontamento> lEquipamentos = null;

    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                // Writes the date as dd/MM/yyyy. DatePicker months start at 0, hence the + 1:
                // dayOfMonth 5 and monthOfYear 2 give "05" and "03".
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    String dia;
                    String dia1 = String.valueOf(dayOfMonth);
                    if (dia1.length() == 1) {
                        dia = "0" + dia1;
                    } else {
                        dia = dia1;
                    }

                    String mes;
                    String mes2 = String.valueOf(monthOfYear + 1);
                    if (mes2.length() == 1) {
                        mes = "0" + mes2;
                    } else {
                        mes = mes2;
                    }
                    ed_data.setText(String.format("%s/%s/%s", dia, mes, String.valueOf(year)));
                }
            };

    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

        // Pads both parts to two digits. It keeps the 24-hour value even though onCreateDialog
        // builds the picker in 12-hour mode: hour 21 and minute 5 give "21:05".
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
            String hora;
            String hora2 = String.valueOf(hourOfDay);
            if (hora2.length() == 1) {
                hora = "0" + hora2;
            } else {
                hora = hora2;
            }

            String minuto;
            String minuto2 = String.valueOf(minutes);
            if (minuto2.length() == 1) {
                minuto = "0" + minuto2;
            } else {
                minuto = minuto2;
            }
            ed_hora.setText(String.format("%s:%s", hora, minuto));
        }
    };

    /**
     * Builds every list and listener in one pass. The order matters because listeners registered
     * here read fields assigned earlier in this method (controller, lParametroSistema, lPeriodos).
     * Nothing is restored from savedInstanceState; every list is reloaded through the controller
     * or the model classes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abastecimento_new);

        // A one-element array so the anonymous listeners can change it. The período listener sets
        // it true for any real period, and the setor listener reads it to decide whether to filter
        // talhões by period.
        final boolean[] TemPeriodoProducao = {false};

        Window window = this.getWindow();
        // Lets the window draw its own status bar background. The colour itself can only be set on
        // API 21 and later, so older devices keep the theme colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.parseColor("#346596"));
        }
        Button btnMenuPrincipal = findViewById(R.id.btnMenuPrincipal);
        final ConstraintLayout btnBack = findViewById(R.id.constraintLayoutBack);

        // Both the back area and the menu button close the screen with the same exit animation as
        // onBackPressed.
        btnBack.setOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
        });
        btnMenuPrincipal.setOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
        });

        ImageView img = findViewById(R.id.img_agri_menu);
        img.setImageResource(R.drawable.img_agri_menu);
        // Hides the keyboard only if some view already has focus at this point; without one there
        // is no window token to pass.
        View currentFocus = this.getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }

        // Periods are read before the parameters are known, although only período mode uses them.
        lPeriodos = PeriodoProducao.GetAll(AbastecimentoActivity.this);
        ed_data = findViewById(R.id.edData);
        ed_hora = findViewById(R.id.edHora);
        ed_horimetro = findViewById(R.id.edHorimetro);
        ed_contador_inicial = findViewById(R.id.edContadorInicial);
        ed_contador_final = findViewById(R.id.edContadorFinal);
        ed_litros = findViewById(R.id.edLitros);
        vs_fazenda = findViewById(R.id.spFazenda);
        vs_periodo_prod = findViewById(R.id.spPeriodoProducao);
        vs_equipamento = findViewById(R.id.spEquipamento);
        vs_operacao = findViewById(R.id.spOperacao);
        vs_setor = findViewById(R.id.spSetor);
        vs_talhao = findViewById(R.id.spTalhao);
        vs_operador = findViewById(R.id.spOperador);
        vs_combustivel = findViewById(R.id.spCombustivel);
        vs_ponto = findViewById(R.id.spPosto);

        spResponsavel = findViewById(R.id.spResponsavel_Registro);


        // The controller must exist before the list setup below, since nearly every list comes
        // from it.
        controller = new AbastecimentoController(this);

        this.lParametroSistema = ParametroSistema.GetParametrosSistema(this);

        // In período mode, vs_setor is filled from the selected period with Setor objects.
        // Otherwise it is filled once from controller.Setores() with Apontamento objects. The
        // setor listener and inserirNoBanco handle both item types.
        if (lParametroSistema != null && lParametroSistema.PermitirPeriodoProducao) {

            PeriodoProducao periodoProducao = new PeriodoProducao();
            periodoProducao.setCodigo("");
            periodoProducao.setDescricao(getString(R.string.PeriodoProducao) + " *");
            lPeriodos.add(0, periodoProducao);
            // The placeholder-row pattern used throughout. Position 0 is drawn grey and
            // isEnabled(0) is false, so the placeholder shows as a prompt but cannot be picked
            // again from the dropdown.
            ArrayAdapter<PeriodoProducao> adapterPeriodoProducao = new ArrayAdapter<PeriodoProducao>(this,
                    R.layout.meu_novo_spinner, lPeriodos) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView = super.getDropDownView(position, convertView, parent);
                    TextView mTextView = (TextView) mView;
                    if (position == 0) {
                        mTextView.setTextColor(Color.GRAY);
                    } else {
                        mTextView.setTextColor(Color.BLACK);
                    }
                    return mView;
                }
                @Override
                public boolean isEnabled(int position) {
                    if (position == 0) {
                        return false;
                    }
                    return true;
                }
            };

            adapterPeriodoProducao.setDropDownViewResource(R.layout.meu_spinner_dropdown);
            vs_periodo_prod.setAdapter(adapterPeriodoProducao);
            vs_periodo_prod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                    // Any real period (position 1 or more) turns on period filtering of talhões,
                    // and the placeholder turns it off.
                    if (position != 0) {
                        TemPeriodoProducao[0] = true;
                    } else {
                        TemPeriodoProducao[0] = false;
                    }

                    PeriodoProducao periodoProducao1 = new PeriodoProducao();
                    // Builds the period's setores. For each talhão of the period it finds the
                    // Talhao with the same Codigo, then the one Setor whose Codigo equals that
                    // talhão's CodigoSetor.
                    ArrayList<PeriodoProducao.Talhao> periodoTalhoes = periodoProducao1.GetAllTalhoes(AbastecimentoActivity.this, lPeriodos.get(vs_periodo_prod.getSelectedItemPosition()).Codigo);
                    Setor setor;
                    ArrayList<Setor> setores = Setor.GetAll(AbastecimentoActivity.this);
                    ArrayList<Setor> setoresPeriodo = new ArrayList<>();
                    ArrayList<Talhao> talhoes = Talhao.GetAll(AbastecimentoActivity.this);

                    for (int i = 0; i < periodoTalhoes.size(); i++) {
                        for (Talhao talhao : talhoes) {
                            if (talhao.Codigo.equals(periodoTalhoes.get(i).Talhao)) {

                                setor = new Setor();
                                try {
                                    // single() throws when no setor matches or more than one does.
                                    // The catch logs it, and that talhão then adds no setor
                                    // instead of aborting the whole list.
                                    setor = Stream.of(setores).filter(setor1 -> setor1.Codigo.equals(talhao.CodigoSetor)).single();
                                } catch (Exception ex) {
                                    Logger.Write("Erro: " + ex);
                                    setor = null;
                                }
                                if (setor != null) {
                                    // A setor reached through several talhões is listed once, as
                                    // far as contains recognises it as the same.
                                    if (!setoresPeriodo.contains(setor)) {
                                        setoresPeriodo.add(setor);
                                    }
                                }
                            }
                        }
                    }

                    // The new list gets its own placeholder at index 0, and a new adapter replaces
                    // the old one, so changing the period resets the setor choice. Example: a
                    // period whose three talhões lie in two setores yields a three-row spinner.
                    Setor setor1 = new Setor();
                    setor1.setNome(getString(R.string.Setor) + " *");
                    setor1.setCodigo("");
                    setoresPeriodo.add(0, setor1);
                    ArrayAdapter<Setor> adapter2 = new ArrayAdapter<Setor>(AbastecimentoActivity.this, R.layout.meu_novo_spinner, setoresPeriodo
                    ) {
                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            View mView = super.getDropDownView(position, convertView, parent);
                            TextView mTextView = (TextView) mView;
                            if (position == 0) {
                                mTextView.setTextColor(Color.GRAY);
                            } else {
                                mTextView.setTextColor(Color.BLACK);
                            }
                            return mView;
                        }

                        @Override
                        public boolean isEnabled(int position) {
                            if (position == 0) {
                                return false;
                            }
                            return true;
                        }
                    };


                    adapter2.setDropDownViewResource(R.layout.meu_spinner_dropdown);
                    vs_setor.setAdapter(adapter2);
                }


                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    TemPeriodoProducao[0] = false;
                }
            });

        } else {
            // vs_setor
            ArrayList<Apontamento> lSetores = controller.Setores();
            // Without period filtering, setores come once from the controller with a placeholder
            // added. If the controller returns null, vs_setor is left without an adapter.
            if (lSetores != null) {
                brancoSpinner(lSetores, getString(R.string.Setor));
                ArrayAdapter<Apontamento> adapter2 = new ArrayAdapter<Apontamento>(AbastecimentoActivity.this, R.layout.meu_novo_spinner, lSetores
                ) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getDropDownView(position, convertView, parent);
                        TextView mTextView = (TextView) mView;
                        if (position == 0) {
                            mTextView.setTextColor(Color.GRAY);
                        } else {
                            mTextView.setTextColor(Color.BLACK);
                        }
                        return mView;
                    }

                    @Override
                    public boolean isEnabled(int position) {
                        if (position == 0) {
                            return false;
                        }
                        return true;
                    }
                };

                adapter2.setDropDownViewResource(R.layout.meu_spinner_dropdown);
                vs_setor.setAdapter(adapter2);
            }
        }


        // vs_equipamento
        final int posicaoEquipamento[] = {-10};

        vs_equipamento.setOnFocusChangeListener(this);

        // On focus gain it shows a hint toast. On focus loss the typed text must equal some
        // equipamento's getId() exactly; otherwise the text and the combustível list are cleared.
        // Nothing happens while lEquipamentos is null, that is, before equipamentos are loaded.
        vs_equipamento.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (lEquipamentos == null) {

                } else {
                    if (b) {
                        Toasty.info(AbastecimentoActivity.this, getString(R.string.APT_ABASTECIMENTO_SELECIONAR_EQUIPAMENTO), Toast.LENGTH_SHORT, true).show();

                    } else {
                        if (!(Stream.of(lEquipamentos).anyMatch(equipamento -> equipamento.getId().equals(vs_equipamento.getText().toString())))) {
                            vs_equipamento.setText("");

                            Toasty.warning(AbastecimentoActivity.this, getString(R.string.TEXT_EQUIP_INVALIDO), Toast.LENGTH_SHORT, true).show();
                            vs_combustivel.setAdapter(null);


                        } else {

                            if (vs_equipamento.getText().toString().length() > 0) {
                                for (int i = 0; i < lEquipamentos.size(); i++) {

                                    // The first exact id match becomes lEquipamentoSelecionado and
                                    // its combustíveis are loaded, the same steps an item click
                                    // takes.
                                    if (lEquipamentos.get(i).getId().equals(vs_equipamento.getText().toString())) {
                                        lEquipamentoSelecionado = lEquipamentos.get(i);
                                        ArrayList<Apontamento> lCombustiveis = controller.Combustiveis(lEquipamentoSelecionado);
                                        if (lCombustiveis != null) {
                                            brancoSpinner(lCombustiveis, getString(R.string.Combustivel));
                                            ArrayAdapter<Apontamento> adapter = new ArrayAdapter<Apontamento>(AbastecimentoActivity.this, R.layout.meu_spinner_dropdown, lCombustiveis) {
                                                @Override
                                                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                                    View mView = super.getDropDownView(position, convertView, parent);
                                                    TextView mTextView = (TextView) mView;
                                                    if (position == 0) {
                                                        mTextView.setTextColor(Color.GRAY);
                                                    } else {
                                                        mTextView.setTextColor(Color.BLACK);
                                                    }
                                                    return mView;
                                                }

                                                @Override
                                                public boolean isEnabled(int position) {
                                                    return !(position == 0);
                                                }
                                            };
                                            vs_combustivel.setAdapter(adapter);
                                            // Preselects the first real combustível. Example: one
                                            // fuel gives [placeholder, fuel] with count 2, so
                                            // position 1 is selected. With no fuels only the
                                            // placeholder remains, and it stays selected.
                                            if (adapter.getCount() > 1) {
                                                vs_combustivel.setSelection(1);
                                            }
                                            aLimpaCombustivel = false;
                                        }
                                        break;
                                    }
                                }
                            }

                        }
                    }

                }
            }

        });

        // Choosing an equipamento from the suggestions starts a fresh entry. Every field tied to
        // the previous equipamento is reset, then the new equipamento's combustíveis are loaded.
        vs_equipamento.setOnItemClickListener((adapterView, view1, i, l) -> {
            if (posicaoEquipamento[0] == -10) {
                posicaoEquipamento[0] = i;
            }

            ed_horimetro.setText("");
            vs_setor.setSelection(0);
            vs_talhao.setSelection(0);
            vs_operador.setText("");
            spResponsavel.setText("");
            vs_combustivel.setSelection(0);
            vs_ponto.setSelection(0);
            ed_contador_inicial.setText("");
            ed_contador_final.setText("");
            ed_litros.setText("");


            ((CheckBox) findViewById(R.id.checkCalibragemPneu)).setChecked(false);
            ((CheckBox) findViewById(R.id.checkReapertoRodas)).setChecked(false);
            ((CheckBox) findViewById(R.id.checkVerificacaoAgua)).setChecked(false);
            ((CheckBox) findViewById(R.id.checkVerificacaoOleo)).setChecked(false);
            ((CheckBox) findViewById(R.id.checkVazamentos)).setChecked(false);
            ((CheckBox) findViewById(R.id.checkRuidos)).setChecked(false);
            ((CheckBox) findViewById(R.id.checkAlertaEquipManutencao)).setChecked(false);

            // i indexes the adapter's current items, which may be the filtered suggestions, so the
            // equipamento is read from the adapter rather than from lEquipamentos.
            lEquipamentoSelecionado = ((Apontamento) vs_equipamento.getAdapter().getItem(i));
            ArrayList<Apontamento> lCombustiveis = controller.Combustiveis(lEquipamentoSelecionado);
            if (lCombustiveis != null) {
                brancoSpinner(lCombustiveis, getString(R.string.Combustivel));
                ArrayAdapter<Apontamento> adapter = new ArrayAdapter<Apontamento>(AbastecimentoActivity.this, R.layout.meu_novo_spinner, lCombustiveis
                ) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getDropDownView(position, convertView, parent);
                        TextView mTextView = (TextView) mView;
                        if (position == 0) {
                            mTextView.setTextColor(Color.GRAY);
                        } else {
                            mTextView.setTextColor(Color.BLACK);
                        }
                        return mView;
                    }

                    @Override
                    public boolean isEnabled(int position) {
                        if (position == 0) {
                            return false;
                        }
                        return true;
                    }
                };

                vs_combustivel.setAdapter(adapter);
                if (adapter.getCount() > 1) {
                    vs_combustivel.setSelection(1);
                }
                aLimpaCombustivel = false;
            }

            // If vs_equipamento held focus, moving focus to horímetro also takes it away, which
            // runs vs_equipamento's focus-loss check on the chosen text.
            ed_horimetro.requestFocus();
        });

        // vs_operacao
        ArrayList<Apontamento> lOperacoes = controller.Operacoes();

        vs_operacao.setOnFocusChangeListener((view12, b) -> {
            // Only focus loss with a mandatory operação is checked. In other modes the text stays
            // as typed, and confirmacao validates it later.
            if (b || lParametroSistema == null || !lParametroSistema.OperacaoObrigatoria) {

            } else {

                // An exact descrição match selects that operação and loads its equipamentos into
                // lEquipamentos; the equipamento adapter itself is replaced only on an item click.
                // Text that matches nothing is cleared.
                if (Stream.of(lOperacoes).anyMatch(operacao -> operacao.getDescricao().equals(vs_operacao.getText().toString()))) {

                    for (int i = 0; i < lOperacoes.size(); i++) {
                        if (lOperacoes.get(i).getDescricao().equals(vs_operacao.getText().toString())) {
                            lOperacaoSelecionada = lOperacoes.get(i);
                            lEquipamentos = controller.Equipamentos(lOperacaoSelecionada);
                            break;
                        }
                    }
                } else {

                    vs_operacao.setText("");
                }
            }

        });

        // When the operação is mandatory, equipamentos belong to the chosen operação. Each pick
        // rebuilds the equipamento suggestions and clears the equipamento and combustível already
        // chosen.
        if (lParametroSistema != null && lParametroSistema.OperacaoObrigatoria) {
            vs_operacao.setOnItemClickListener((adapterView, view, i, l) -> {

                lOperacaoSelecionada = ((Apontamento) vs_operacao.getAdapter().getItem(i));
                lEquipamentos = controller.Equipamentos(lOperacaoSelecionada);

                // The warning branch is reached only when the controller returns null. A non-null
                // empty list takes this first branch and leaves an empty dropdown.
                if (lEquipamentos != null) {

                    ArrayAdapter<Apontamento> adapter = new ArrayAdapter<>(AbastecimentoActivity.this, R.layout.meu_spinner_dropdown, lEquipamentos);
                    vs_equipamento.setAdapter(adapter);
                    vs_equipamento.setText("");
                    vs_combustivel.setAdapter(null);
                } else if (lEquipamentos == null || lEquipamentos.size() == 0) {
                    Toasty.warning(AbastecimentoActivity.this, getString(R.string.APT_ABASTECIMENTO_SEM_EQUIPO), Toast.LENGTH_SHORT, true).show();
                }


            });
        } else {
            // When the operação is optional, picking one only records it, and all equipamentos are
            // loaded once regardless of it.
            vs_operacao.setOnItemClickListener((adapterView, view, i, l) -> lOperacaoSelecionada = ((Apontamento) vs_operacao.getAdapter().getItem(i)));

            lEquipamentos = controller.Equipamentos();

            if (lEquipamentos != null) {

                ArrayAdapter<Apontamento> adapter = new ArrayAdapter<Apontamento>(AbastecimentoActivity.this, R.layout.meu_spinner_dropdown, lEquipamentos);
                vs_equipamento.setAdapter(adapter);

                // The equipamento text is cleared only when the adapter holds more than one
                // equipamento.
                if (vs_equipamento.getAdapter().getCount() > 1) {
                    vs_equipamento.setText("");

                }

                vs_combustivel.setAdapter(null);
            }
        }


        // Rebuilds talhões for the chosen setor in one of three ways. Without período mode, or
        // when the setor has no talhões, it takes all of them. In período mode with a period
        // chosen, it keeps only those also listed for the period. In período mode with no period
        // chosen, it uses the controller's list itself.
        vs_setor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ArrayList<Apontamento> lTalhoes;
                int cont;
                // Items are Apontamento when vs_setor was filled from controller.Setores(), and
                // Setor when it was filled from a period or a fazenda, so the matching Talhoes
                // overload is called.
                if (vs_setor.getSelectedItem() instanceof Apontamento) {
                    lTalhoes = controller.Talhoes((Apontamento) vs_setor.getSelectedItem());
                } else {
                    lTalhoes = controller.Talhoes((Setor) vs_setor.getSelectedItem());
                }

                if (lParametroSistema == null || !lParametroSistema.PermitirPeriodoProducao || lTalhoes.size() <= 0) {

                    // Copies into the existing field list instead of reassigning it; the adapter
                    // built below wraps that same list.
                    AbastecimentoActivity.this.lTalhoes.clear();

                    for (cont = 0; cont < lTalhoes.size(); cont++) {
                        try {
                            AbastecimentoActivity.this.lTalhoes.add(lTalhoes.get(cont));
                        } catch (Exception ex) {
                            Log.e("LISTA_TALHAO", ex.getMessage());
                        }
                    }

                    brancoSpinner(AbastecimentoActivity.this.lTalhoes, getString(R.string.Talhao));
                    ArrayAdapter<Apontamento> adapter2 = new ArrayAdapter<Apontamento>(AbastecimentoActivity.this, R.layout.meu_novo_spinner, AbastecimentoActivity.this.lTalhoes
                    ) {
                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            View mView = super.getDropDownView(position, convertView, parent);
                            TextView mTextView = (TextView) mView;
                            if (position == 0) {
                                mTextView.setTextColor(Color.GRAY);
                            } else {
                                mTextView.setTextColor(Color.BLACK);
                            }
                            return mView;
                        }

                        @Override
                        public boolean isEnabled(int position) {
                            if (position == 0) {
                                return false;
                            }
                            return true;
                        }
                    };

                    adapter2.setDropDownViewResource(R.layout.meu_spinner_dropdown);
                    vs_talhao.setAdapter(adapter2);
                } else {
                    if (TemPeriodoProducao[0]) {
                        AbastecimentoActivity.this.lTalhoes.clear();
                        PeriodoProducao periodoProducao = new PeriodoProducao();
                        ArrayList<PeriodoProducao.Talhao> periodoTalhoes = periodoProducao.GetAllTalhoes(AbastecimentoActivity.this, lPeriodos.get(vs_periodo_prod.getSelectedItemPosition()).Codigo);
                        // Keeps a talhão when its getId() equals a period talhão's Talhao code.
                        // Example: setor talhões A, B and C against period talhões B, C and D
                        // leave B and C, and the placeholder is then added in front.
                        for (cont = 0; cont < lTalhoes.size(); cont++) {
                            for (int y = 0; y < periodoTalhoes.size(); y++) {
                                try {
                                    if (lTalhoes.get(cont).getId().equals(periodoTalhoes.get(y).Talhao)) {
                                        AbastecimentoActivity.this.lTalhoes.add(lTalhoes.get(cont));
                                    }

                                } catch (Exception ex) {
                                    Log.e("LISTA_TALHAO", ex.getMessage());
                                }
                            }
                        }
                        AbastecimentoActivity.this.brancoSpinner(AbastecimentoActivity.this.lTalhoes, getString(R.string.Talhao));
                        ArrayAdapter<Apontamento> adapter2 = new ArrayAdapter<Apontamento>(AbastecimentoActivity.this, R.layout.meu_novo_spinner, AbastecimentoActivity.this.lTalhoes
                        ) {
                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View mView = super.getDropDownView(position, convertView, parent);
                                TextView mTextView = (TextView) mView;
                                if (position == 0) {
                                    mTextView.setTextColor(Color.GRAY);
                                } else {
                                    mTextView.setTextColor(Color.BLACK);
                                }
                                return mView;
                            }

                            @Override
                            public boolean isEnabled(int position) {
                                if (position == 0) {
                                    return false;
                                }
                                return true;
                            }
                        };

                        adapter2.setDropDownViewResource(R.layout.meu_spinner_dropdown);
                        vs_talhao.setAdapter(adapter2);
                    } else {

                        // Here the field takes the controller's list itself, and brancoSpinner
                        // adds the placeholder to that list.
                        AbastecimentoActivity.this.lTalhoes = lTalhoes;
                        AbastecimentoActivity.this.brancoSpinner(AbastecimentoActivity.this.lTalhoes, getString(R.string.Talhao));
                        ArrayAdapter<Apontamento> adapter2 = new ArrayAdapter<Apontamento>(AbastecimentoActivity.this, R.layout.meu_novo_spinner, AbastecimentoActivity.this.lTalhoes
                        ) {
                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View mView = super.getDropDownView(position, convertView, parent);
                                TextView mTextView = (TextView) mView;
                                if (position == 0) {
                                    mTextView.setTextColor(Color.GRAY);
                                } else {
                                    mTextView.setTextColor(Color.BLACK);
                                }
                                return mView;
                            }

                            @Override
                            public boolean isEnabled(int position) {
                                if (position == 0) {
                                    return false;
                                }
                                return true;
                            }
                        };

                        adapter2.setDropDownViewResource(R.layout.meu_spinner_dropdown);
                        vs_talhao.setAdapter(adapter2);
                    }

                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // A two-element array so the watcher can store the parsed values: index 0 is contador
        // inicial and index 1 is contador final.
        final double[] contadores = {0.0, 0.0};
        TextWatcher listenerEdt = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Both counter fields feed this one watcher, so changing either one recomputes
                // litros. Text that is not yet a number, such as a lone ".", leaves litros as it is.
                String contadorInicial = Objects.requireNonNull(ed_contador_inicial.getText()).toString();
                String contadorFinal = Objects.requireNonNull(ed_contador_final.getText()).toString();

                contadorInicial = contadorInicial.equals("") ? "0" : contadorInicial;
                contadorFinal = contadorFinal.equals("") ? "0" : contadorFinal;

                try {
                    // parseDouble accepts only a dot as decimal separator, so text such as "12,5"
                    // throws here and leaves litros unchanged.
                    contadores[0] = Double.parseDouble(contadorInicial);
                    contadores[1] = Double.parseDouble(contadorFinal);
                } catch (NumberFormatException e) {
                    return;
                }

                // Example: inicial 1200.5 and final 1250 give "49.5". Final 1200 with inicial 1250
                // gives "-50.0", which confirmacao later refuses as below 1.
                ed_litros.setText(String.valueOf(contadores[1] - contadores[0]));

            }
        };

        //Spinner vs_fazenda
        vs_fazenda.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // A fresh list with its placeholder at index 0, so the spinner position indexes it
                // directly here.
                ArrayList<Apontamento> lFazendas = controller.Fazendas();
                brancoSpinner(lFazendas, getString(R.string.Fazenda));

                // Setores are rebuilt from the selected fazenda in two cases: a real fazenda is
                // chosen and no parameters exist, or parameters exist without período mode, even
                // when the placeholder is selected. In período mode, vs_setor stays driven by the
                // period.
                if ((!(((Apontamento) vs_fazenda.getSelectedItem()).getId().equals("")) && (lParametroSistema == null)) || (lParametroSistema != null && !lParametroSistema.PermitirPeriodoProducao)) {
                    ArrayList<Setor> lSetores = Setor.GetAll(AbastecimentoActivity.this, lFazendas.get(vs_fazenda.getSelectedItemPosition()).getId());

                    if (lSetores != null) {
                        Setor setor = new Setor();
                        setor.setCodigo("");
                        setor.setNome(getString(R.string.Setor) + " *");

                        lSetores.add(0, setor);
                        ArrayAdapter<Setor> adapter2 = new ArrayAdapter<Setor>(AbastecimentoActivity.this, R.layout.meu_novo_spinner, lSetores
                        ) {
                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View mView = super.getDropDownView(position, convertView, parent);
                                TextView mTextView = (TextView) mView;
                                if (position == 0) {
                                    mTextView.setTextColor(Color.GRAY);
                                } else {
                                    mTextView.setTextColor(Color.BLACK);
                                }
                                return mView;
                            }

                            @Override
                            public boolean isEnabled(int position) {
                                if (position == 0) {
                                    return false;
                                }
                                return true;
                            }
                        };

                        adapter2.setDropDownViewResource(R.layout.meu_spinner_dropdown);
                        vs_setor.setAdapter(adapter2);
                    }
                }
                // Every fazenda selection clears the rest of the form, including operação,
                // equipamento and period, but not the fazenda itself.
                limparCamposFazenda();

            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        ed_contador_inicial.addTextChangedListener(listenerEdt);
        ed_contador_final.addTextChangedListener(listenerEdt);


            // The fazenda spinner keeps its placeholder at position 0. confirmacao and
            // inserirNoBanco map position p to index p − 1 of a new controller.Fazendas() call,
            // which requires the controller to return the same order every time. Example: position
            // 2 reads index 1.
            ArrayList<Apontamento> lFazenda = controller.Fazendas();
        if(lFazenda != null) {
                brancoSpinner(lFazenda, getString(R.string.Fazenda));
                ArrayAdapter<Apontamento> adapter2 = new ArrayAdapter<Apontamento>(AbastecimentoActivity.this, R.layout.meu_novo_spinner, lFazenda
                ) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getDropDownView(position, convertView, parent);
                        TextView mTextView = (TextView) mView;
                        if (position == 0) {
                            mTextView.setTextColor(Color.GRAY);
                        } else {
                            mTextView.setTextColor(Color.BLACK);
                        }
                        return mView;
                    }

                    @Override
                    public boolean isEnabled(int position) {
                        return !(position == 0);
                    }
                };

                adapter2.setDropDownViewResource(R.layout.meu_spinner_dropdown);
                vs_fazenda.setAdapter(adapter2);
            }

         ArrayList<Apontamento> lOperacao = controller.Operacoes();
        // No placeholder is added here, so the suggestions contain only real operações.
        if(lOperacao != null) {
            ArrayAdapter<Apontamento> adapter2 = new ArrayAdapter<Apontamento>(AbastecimentoActivity.this, R.layout.meu_spinner_dropdown, lOperacao
            ) {
            };
                vs_operacao.setAdapter(adapter2);
            }

        //Spinner vs_operador
        ArrayList<Apontamento> lOperadores = controller.Operadores();
        // Operador suggestions appear after one typed character (threshold 1), and the list
        // includes the placeholder row added by brancoSpinner.
        if(lOperadores != null) {
            brancoSpinner(lOperadores, getString(R.string.TEXTO_Operador));

                ArrayAdapter<Apontamento> adapter2 = new ArrayAdapter<Apontamento>(AbastecimentoActivity.this, R.layout.meu_spinner_dropdown, lOperadores) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getDropDownView(position, convertView, parent);
                        TextView mTextView = (TextView) mView;
                        if (position == 0) {
                            mTextView.setTextColor(Color.BLACK);
                        } else {
                            mTextView.setTextColor(Color.BLACK);
                        }
                        return mView;
                    }
                };

                vs_operador.setAdapter(adapter2);
                vs_operador.setThreshold(1);
                // onFocusChange has no case for the operador field, so leaving it keeps whatever
                // was typed. inserirNoBanco later looks the name up by descrição.
                vs_operador.setOnFocusChangeListener(this);
            }


        //spinner vs_ponto
        final ArrayList<Apontamento> lPontos = controller.Pontos();
        // Ponto is optional: inserirNoBanco saves position 0 as an empty codigo and descrição.
        if(lPontos != null) {
            brancoSpinner(lPontos, getString(R.string.TEXTO_Posto));
            ArrayAdapter<Apontamento> adapter2 = new ArrayAdapter<Apontamento>(AbastecimentoActivity.this, R.layout.meu_novo_spinner, lPontos
            ) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView = super.getDropDownView(position, convertView, parent);
                    TextView mTextView = (TextView) mView;
                    if (position == 0) {
                        mTextView.setTextColor(Color.GRAY);
                    } else {
                        mTextView.setTextColor(Color.BLACK);
                    }
                    return mView;
                }

                @Override
                public boolean isEnabled(int position) {
                    return !(position == 0);
                }
            };

            adapter2.setDropDownViewResource(R.layout.meu_spinner_dropdown);
            vs_ponto.setAdapter(adapter2);
        }

        // Responsáveis come from the same controller.Operadores() source through a separate call,
        // so this field gets its own list and placeholder. On focus loss, onFocusChange checks the
        // text against yet another fresh call.
        ArrayList<Apontamento> lResponsaveis = controller.Operadores();
        if(lResponsaveis != null) {
            brancoSpinner(lResponsaveis, getString(R.string.AGRI_ABAS_CADASTRO_Responsavel));

            ArrayAdapter<Apontamento> adapter2 = new ArrayAdapter<Apontamento>(AbastecimentoActivity.this, R.layout.meu_spinner_dropdown, lResponsaveis) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView = super.getDropDownView(position, convertView, parent);
                    TextView mTextView = (TextView) mView;
                    if (position == 0) {
                        mTextView.setTextColor(Color.BLACK);
                    } else {
                        mTextView.setTextColor(Color.BLACK);
                    }
                    return mView;
                }
            };

            spResponsavel.setAdapter(adapter2);
            spResponsavel.setOnFocusChangeListener(this);
        }


        CardViewCamera = findViewById(R.id.cardViewCamera);
        btnScanner = findViewById(R.id.btnScanner);
        textCamera = findViewById(R.id.txtResultadoScanner);

        // Toggles the camera card. Each opening builds a new QR-only detector and camera source,
        // and closing hides the card and stops the current source.
        btnScanner.setOnClickListener(view13 -> {
            hideKeyboard(AbastecimentoActivity.this);
            if (CardViewCamera.getVisibility() == View.GONE) {
                CardViewCamera.setVisibility(View.VISIBLE);
                surfaceView = findViewById(R.id.cameraPreview);
                barcodeDetector = new BarcodeDetector.Builder(AbastecimentoActivity.this)
                        .setBarcodeFormats(Barcode.QR_CODE)
                        .build();
                // The 640x400 preview size is only requested; CameraSource may choose the nearest
                // size the camera supports.
                cameraSource = new CameraSource.Builder(this, barcodeDetector)
                        .setRequestedPreviewSize(640, 400)
                        .build();
                if (!ativado) {
                    // On the first opening the camera can start only once the surface exists, so
                    // it is started from surfaceCreated. The callback reads the cameraSource
                    // field, so later surface events act on whichever source was built last.
                    surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                        @Override
                        public void surfaceCreated(SurfaceHolder holder) {
                            AbastecimentoActivity activity = AbastecimentoActivity.this;
                            // The camera permission is only checked here, never requested; without
                            // it the camera is not started.
                            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                try {
                                    ativado = true;
                                    cameraSource.start(holder);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                        }

                        @Override
                        public void surfaceDestroyed(SurfaceHolder holder) {

                            cameraSource.stop();
                        }
                    });
                } else {

                    // On later openings the surface callback is already registered, so the new
                    // source is started on the existing holder. Without camera permission the
                    // handler returns before any detection processor is set.
                    AbastecimentoActivity activity = AbastecimentoActivity.this;
                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    try {
                        cameraSource.start(surfaceView.getHolder());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // The processor is set on the new detector, and only results that contain at least
                // one code lead to any action.
                barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
                    @Override
                    public void release() {
                    }

                    @Override
                    public void receiveDetections(Detector.Detections<Barcode> detections) {
                        // clone gives the posted Runnable its own copy of the detected items. post
                        // runs the handling on the UI thread, where views may be changed.
                        final SparseArray<Barcode> array = detections.getDetectedItems().clone();
                        if (array.size() != 0) {
                            textCamera.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Stops scanning and hides the card first, then vibrates for
                                    // 600 ms and uses the first code in the result (valueAt(0)).
                                    cameraSource.stop();

                                    CardViewCamera.setVisibility(View.GONE);

                                    Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE);

                                    vibrator.vibrate(600);

                                    textCamera.setText(array.valueAt(0).displayValue);

                                    // The decoded text goes into textCamera and into
                                    // vs_equipamento, just as if it had been typed.
                                    vs_equipamento.setText(textCamera.getText());

                                    // The scanned text must exactly match an equipamento id. It
                                    // then goes through the same combustível loading as a manual
                                    // pick. Before an operação is chosen there is no list to match.
                                    if (lEquipamentos == null || !(Stream.of(lEquipamentos).anyMatch(equipamento -> equipamento.getId().equals(vs_equipamento.getText().toString())))) {
                                        vs_equipamento.setText("");
                                        Toasty.warning(AbastecimentoActivity.this, getString(R.string.TEXT_EQUIP_INVALIDO), Toast.LENGTH_SHORT, true).show();
                                        vs_combustivel.setAdapter(null);

                                        vs_equipamento.clearFocus();

                                    } else {

                                        vs_equipamento.clearFocus();
                                        Toasty.info(AbastecimentoActivity.this, getString(R.string.Texto_CODIGO) + " " + textCamera.getText(), Toast.LENGTH_SHORT, true).show();

                                        // The same selection and combustível load as a manual
                                        // pick, keyed by the scanned text.
                                        for (int i = 0; i < lEquipamentos.size(); i++) {

                                            if (lEquipamentos.get(i).getId().equals(textCamera.getText())) {
                                                lEquipamentoSelecionado = lEquipamentos.get(i);
                                                ArrayList<Apontamento> lCombustiveis = controller.Combustiveis(lEquipamentoSelecionado);
                                                if (lCombustiveis != null) {
                                                    brancoSpinner(lCombustiveis, getString(R.string.Combustivel));
                                                    ArrayAdapter<Apontamento> adapter = new ArrayAdapter<Apontamento>(AbastecimentoActivity.this, R.layout.meu_novo_spinner, lCombustiveis
                                                    ) {
                                                        @Override
                                                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                                            View mView = super.getDropDownView(position, convertView, parent);
                                                            TextView mTextView = (TextView) mView;
                                                            if (position == 0) {
                                                                mTextView.setTextColor(Color.GRAY);
                                                            } else {
                                                                mTextView.setTextColor(Color.BLACK);
                                                            }
                                                            return mView;
                                                        }

                                                        @Override
                                                        public boolean isEnabled(int position) {
                                                            return !(position == 0);
                                                        }
                                                    };


                                                    vs_combustivel.setAdapter(adapter);
                                                    if (adapter.getCount() > 1) {
                                                        vs_combustivel.setSelection(1);
                                                    }
                                                    aLimpaCombustivel = false;
                                                }

                                                break;
                                            }
                                        }

                                    }
                                }
                            });

                        }
                    }
                });
            } else {

                // Closing while the card is shown stops the source built at the most recent
                // opening.
                CardViewCamera.setVisibility(View.GONE);
                cameraSource.stop();
            }
        });
    }

    /**
     * Opens the date picker through managed dialog id 0, which onCreateDialog builds. The Activity
     * keeps one managed dialog per id, so the picker is created on the first call and reused on
     * later ones.
     */
    public void chamaCalendario(View view) {

        showDialog(0);
        showDialog(0);

    }

    /**
     * Opens the time picker the same way, through managed dialog id 1.
     */
    public void chamaRelogio(View view) {

        showDialog(1);
        showDialog(1);
    }

    /**
     * Resets every field after a successful save, fazenda included. Only widgets are reset;
     * lEquipamentoSelecionado and lOperacaoSelecionada keep their values. confirmacao also
     * requires equipamento text, so a cleared equipamento field is still refused.
     */
    public void limpaCampos() {

        vs_fazenda.setSelection(0);
        ed_data.setText("");
        ed_hora.setText("");
        vs_equipamento.setText("");
        vs_periodo_prod.setSelection(0);
        ed_horimetro.setText("");
        vs_operacao.setText("");
        vs_setor.setSelection(0);
        vs_talhao.setSelection(0);
        vs_operador.setText("");
        spResponsavel.setText("");
        vs_combustivel.setSelection(0);
        vs_ponto.setSelection(0);
        ed_contador_inicial.setText("");
        ed_contador_final.setText("");
        ed_litros.setText("");

        ((CheckBox) findViewById(R.id.checkCalibragemPneu)).setChecked(false);
        ((CheckBox) findViewById(R.id.checkReapertoRodas)).setChecked(false);
        ((CheckBox) findViewById(R.id.checkVerificacaoAgua)).setChecked(false);
        ((CheckBox) findViewById(R.id.checkVerificacaoOleo)).setChecked(false);
        ((CheckBox) findViewById(R.id.checkVazamentos)).setChecked(false);
        ((CheckBox) findViewById(R.id.checkRuidos)).setChecked(false);
        ((CheckBox) findViewById(R.id.checkAlertaEquipManutencao)).setChecked(false);
    }


    /**
     * Performs the same reset as limpaCampos but leaves vs_fazenda as chosen; the fazenda listener
     * calls it on every fazenda selection.
     */
    public void limparCamposFazenda() {

        ed_data.setText("");
        ed_hora.setText("");
        vs_equipamento.setText("");
        vs_periodo_prod.setSelection(0);
        ed_horimetro.setText("");
        vs_operacao.setText("");
        vs_setor.setSelection(0);
        vs_talhao.setSelection(0);
        vs_operador.setText("");
        spResponsavel.setText("");
        vs_combustivel.setSelection(0);
        vs_ponto.setSelection(0);
        ed_contador_inicial.setText("");
        ed_contador_final.setText("");
        ed_litros.setText("");

        ((CheckBox) findViewById(R.id.checkCalibragemPneu)).setChecked(false);
        ((CheckBox) findViewById(R.id.checkReapertoRodas)).setChecked(false);
        ((CheckBox) findViewById(R.id.checkVerificacaoAgua)).setChecked(false);
        ((CheckBox) findViewById(R.id.checkVerificacaoOleo)).setChecked(false);
        ((CheckBox) findViewById(R.id.checkVazamentos)).setChecked(false);
        ((CheckBox) findViewById(R.id.checkRuidos)).setChecked(false);
        ((CheckBox) findViewById(R.id.checkAlertaEquipManutencao)).setChecked(false);
    }

    /**
     * Builds and saves the row. confirmacao calls it from its confirm button only after every
     * check passes, and the lookups below rely on that: a fazenda or combustível at position 0
     * would give index − 1.
     */
    public void inserirNoBanco(View view) {
        String contadorInicial = Objects.requireNonNull(ed_contador_inicial.getText()).toString();
        String contadorFinal = Objects.requireNonNull(ed_contador_final.getText()).toString();
        String litros = Objects.requireNonNull(ed_litros.getText()).toString();
        String horimetro = Objects.requireNonNull(ed_horimetro.getText()).toString();

        // Blank numeric fields are stored as the text "0".
        contadorInicial = contadorInicial.equals("") ? "0" : contadorInicial;
        contadorFinal = contadorFinal.equals("") ? "0" : contadorFinal;
        litros = litros.equals("") ? "0" : litros;
        horimetro = horimetro.equals("") ? "0" : horimetro;

        //Date
        Calendar cdata = Calendar.getInstance();
        // data_inclusao is today's date as a yyyyMMdd integer. Month index 2 and day 7 become "03"
        // and "07"; these are appended to the year, and the result is parsed as one number.
        String mes = String.format("%02d", cdata.get(Calendar.MONTH) + 1);
        String dia = String.format("%02d", cdata.get(Calendar.DAY_OF_MONTH));
        int dataInclusao = Integer.parseInt(cdata.get(Calendar.YEAR) + mes + dia);
        ContentValues valores = new ContentValues();
        // data and hora are stored as text from the pickers, in dd/MM/yyyy and HH:mm form. Each
        // record starts as not exported ("N"), with data_exportacao 0.
        valores.put("data", Objects.requireNonNull(ed_data.getText()).toString());
        valores.put("hora", Objects.requireNonNull(ed_hora.getText()).toString());
        valores.put("horimetro", horimetro);
        valores.put("contador_inicial", contadorInicial);
        valores.put("contador_final", contadorFinal);
        valores.put("litros", litros);
        valores.put("data_inclusao", dataInclusao);
        valores.put("data_exportacao", 0);
        valores.put("exportado", "N");
        valores.put("tipo_apont", Parametros.getAbastecimento());
        valores.put("nome_disp", DispositivoBluetooth.GetName(view.getContext()));
        // Uses position − 1 because the spinner's list has a placeholder that the fresh controller
        // list lacks.
        valores.put("cod_fazenda", String.valueOf((controller.Fazendas().get(vs_fazenda.getSelectedItemPosition() - 1).getId())));
        valores.put("fazenda", String.valueOf((controller.Fazendas().get(vs_fazenda.getSelectedItemPosition() - 1).getDescricao())));
        // Setor is optional here: nothing is stored for position 0.
        if (vs_setor.getSelectedItemPosition() > 0) {
            if (vs_setor.getSelectedItem() instanceof Setor) {
                if (!(((Setor) vs_setor.getSelectedItem()).Codigo.equals(""))) {
                    // In this branch the setor spinner is backed by Setor objects: codigo and setor
                    // come from the selected Setor.
                    valores.put("cod_setor", String.valueOf((((Setor) vs_setor.getSelectedItem()).Codigo)));
                    valores.put("setor", String.valueOf((((Setor) vs_setor.getSelectedItem()).Nome)));
                }
            } else {
                if (!(((Apontamento) vs_setor.getSelectedItem()).getDescricao().equals(""))) {
                    // Apontamento items index a fresh controller.Setores() with the same − 1
                    // offset as fazenda.
                    valores.put("cod_setor", String.valueOf((controller.Setores().get(vs_setor.getSelectedItemPosition() - 1).getId())));
                    valores.put("setor", String.valueOf((controller.Setores().get(vs_setor.getSelectedItemPosition() - 1).getDescricao())));
                }
            }

        }
        // The combustivel list is fetched again for lEquipamentoSelecionado and offset by one for
        // the placeholder.
        valores.put("cod_combustivel", String.valueOf((controller.Combustiveis(lEquipamentoSelecionado).get(vs_combustivel.getSelectedItemPosition() - 1).getId())));
        valores.put("combustivel", String.valueOf((controller.Combustiveis(lEquipamentoSelecionado).get(vs_combustivel.getSelectedItemPosition() - 1).getDescricao())));
        // Ponto is optional: position 0 stores an empty codigo and descrição.
        if (vs_ponto.getSelectedItemPosition() == 0) {
            valores.put("cod_ponto", "");
            valores.put("ponto", "");
        } else {
            valores.put("cod_ponto", String.valueOf((controller.Pontos().get(vs_ponto.getSelectedItemPosition() - 1).getId())));
            valores.put("ponto", String.valueOf((controller.Pontos().get(vs_ponto.getSelectedItemPosition() - 1).getDescricao())));
        }
        // The equipamento comes from the selected object, not the field text; confirmacao has
        // checked that both are present.
        valores.put("cod_equipamento", String.valueOf(lEquipamentoSelecionado.getId()));
        valores.put("equipamento", String.valueOf(lEquipamentoSelecionado.getDescricao()));
        valores.put("calibragem_pneu", ((CheckBox) findViewById(R.id.checkCalibragemPneu)).isChecked() ? 1 : 0);
        valores.put("reaperto_rodas", ((CheckBox) findViewById(R.id.checkReapertoRodas)).isChecked() ? 1 : 0);
        valores.put("verificacao_agua", ((CheckBox) findViewById(R.id.checkVerificacaoAgua)).isChecked() ? 1 : 0);
        valores.put("verificacao_oleo", ((CheckBox) findViewById(R.id.checkVerificacaoOleo)).isChecked() ? 1 : 0);
        valores.put("vazamentos", ((CheckBox) findViewById(R.id.checkVazamentos)).isChecked() ? 1 : 0);
        valores.put("ruidos", ((CheckBox) findViewById(R.id.checkRuidos)).isChecked() ? 1 : 0);
        valores.put("alerta_equipe_manutencao", ((CheckBox) findViewById(R.id.checkAlertaEquipManutencao)).isChecked() ? 1 : 0);
        // Responsável is always stored. Its text, with commas removed, is looked up by descrição
        // in t_colaborador, even when the text is empty.
        valores.put("responsavel", String.valueOf(new AutoCompleteUtils().ObtemIDPorDescricao(spResponsavel.getText().toString().replace(",",""),"t_colaborador",view.getContext())));

        // os_interna joins the device name, the user name and the yyyyMMdd day into one string.
        valores.put("os_interna", DispositivoBluetooth.GetName(view.getContext()) + User.Usuario + dataInclusao);
        // The period is read from lPeriodos by spinner position directly, because its placeholder
        // occupies index 0.
        if (lParametroSistema != null && lParametroSistema.PermitirPeriodoProducao) {
            if (vs_periodo_prod.getSelectedItem() != null) {
                valores.put("periodo_producao", lPeriodos.get(vs_periodo_prod.getSelectedItemPosition()).Codigo);
            }
        }
        // Operador is optional and stored only when typed: the id comes from a lookup by
        // descrição, and the name is stored with commas removed.
        if (!(vs_operador.getText().toString().equals(""))) {
            valores.put("cod_operador", String.valueOf(new AutoCompleteUtils().ObtemIDPorDescricao(vs_operador.getText().toString().replace(",",""),"t_colaborador",view.getContext())));
            valores.put("operador", String.valueOf(vs_operador.getText().toString().replace(",","")));
        }
        if (!(vs_operacao.getText().toString().equals(""))) {
            // lOperacaoSelecionada is set by the item-click or focus-loss handlers; an operação
            // typed without picking a suggestion is resolved here (confirmacao refused text that
            // matches none).
            if (lOperacaoSelecionada == null || !lOperacaoSelecionada.getDescricao().equals(vs_operacao.getText().toString()))
                lOperacaoSelecionada = Stream.of(controller.Operacoes()).filter(operacao -> operacao.getDescricao().equals(vs_operacao.getText().toString())).findFirst().get();
            valores.put("cod_operacao", String.valueOf(lOperacaoSelecionada.getId()));
            valores.put("operacao", String.valueOf(lOperacaoSelecionada.getDescricao()));
        }


        // Talhão is optional. lTalhoes holds the placeholder, so the spinner position is used
        // without − 1.
        if (vs_talhao.getSelectedItemPosition() > 0) {
            valores.put("cod_talhao", lTalhoes.get(vs_talhao.getSelectedItemPosition()).getId());
            valores.put("talhao", lTalhoes.get(vs_talhao.getSelectedItemPosition()).getDescricao());
        }

        // The user fields come from the static User state; abastecimento_id comes from
        // Utils.DateTimeNow().
        valores.put("nome_usuario", User.Usuario);
        valores.put("cod_dravavel", User.CodDravavel);
        valores.put("abastecimento_id", Utils.DateTimeNow());

        // The form is cleared and scrolled to the top only when Salvar reports success; otherwise
        // all input stays for another attempt.
        if (controller.model.Salvar(valores)) {
            limpaCampos();
            ScrollView scrollView = findViewById(R.id.scrollView);
            scrollView.smoothScrollTo(0, 0);
        }

    }

    /**
     * Inserts, in place, a placeholder with id "" and descrição label + " *" at index 0 of the
     * given list, which shifts the real items to 1..n. The list must accept add, and calling this
     * twice on one list adds two placeholders. Despite the parameter name, it works on any
     * Apontamento list.
     */
    public void brancoSpinner(ArrayList<Apontamento> lTalhoes, String spinner) {
        Apontamento apontamento = new Apontamento();
        apontamento.setId("");
        apontamento.setDescricao(spinner + " *");
        lTalhoes.add(0, apontamento);
    }

    /**
     * Validates in a fixed order and stops at the first failure with one warning toast. Only when
     * every check passes does it ask for confirmation, and the confirm button saves.
     */
    @SuppressLint("ResourceType")
    public void confirmacao(final View view) {

        // Fazenda is required: position 0 or a blank descrição is refused.
        if ((vs_fazenda.getSelectedItemPosition() == 0) || (String.valueOf((controller.Fazendas().get(vs_fazenda.getSelectedItemPosition() - 1).getDescricao())).equals(""))) {
            Toasty.warning(AbastecimentoActivity.this, getString(R.string.AGRI_ABAS_CADASTRO_MENSAGEM_Fazenda), Toast.LENGTH_SHORT, true).show();

        } else if (lParametroSistema != null && lParametroSistema.OperacaoObrigatoria && vs_operacao.getText().toString().equals("")) {
                // Operação must be typed when the parameters make it mandatory.
                Toasty.warning(AbastecimentoActivity.this, getString(R.string.AGRI_AOPA_MENSAGEM_Operacao), Toast.LENGTH_SHORT, true).show();
        } else if (!vs_operacao.getText().toString().equals("") && Stream.of(controller.Operacoes()).noneMatch(operacao -> operacao.getDescricao().equals(vs_operacao.getText().toString()))) {
                // Any typed operação must equal a descrição in a fresh controller.Operacoes(),
                // mandatory or not. inserirNoBanco's findFirst depends on this check.
                Toasty.warning(AbastecimentoActivity.this, getString(R.string.AGRI_AOPA_MENSAGEM_Operacao), Toast.LENGTH_SHORT, true).show();
        } else if (lEquipamentoSelecionado == null || (vs_equipamento.getText().toString().equals("")) ) {

            // Equipamento needs both a selected object and non-empty text.
            Toasty.warning(AbastecimentoActivity.this, getString(R.string.AGRI_ABAS_CADASTRO_MENSAGEM_Equipamento), Toast.LENGTH_SHORT, true).show();

        } else if ((vs_combustivel.getSelectedItemPosition() == 0) || (String.valueOf((controller.Combustiveis(lEquipamentoSelecionado).get(vs_combustivel.getSelectedItemPosition() - 1).getDescricao())).equals(""))) {
            // Combustível at position 0 or with a blank descrição is refused; inserirNoBanco reads
            // the same item.
            Toasty.warning(AbastecimentoActivity.this, getString(R.string.AGRI_ABAS_CADASTRO_MENSAGEM_Combustivel), Toast.LENGTH_SHORT, true).show();
        } else if (String.valueOf(Objects.requireNonNull(ed_data.getText()).toString()).equals("")) {
            Toasty.warning(AbastecimentoActivity.this, getString(R.string.AGRI_ABAS_CADASTRO_MENSAGEM_Data), Toast.LENGTH_SHORT, true).show();
        } else if (String.valueOf(Objects.requireNonNull(ed_hora.getText()).toString()).equals("")) {
            Toasty.warning(AbastecimentoActivity.this, getString(R.string.AGRI_ABAS_CADASTRO_MENSAGEM_Hora), Toast.LENGTH_SHORT, true).show();
        } else if (String.valueOf(Objects.requireNonNull(ed_horimetro.getText()).toString()).equals("")) {
            Toasty.warning(AbastecimentoActivity.this, getString(R.string.AGRI_ABAS_CADASTRO_MENSAGEM_Horimetro), Toast.LENGTH_SHORT, true).show();

        } else if (String.valueOf(Objects.requireNonNull(ed_litros.getText()).toString()).equals("")) {
            Toasty.warning(AbastecimentoActivity.this, getString(R.string.AGRI_ABAS_CADASTRO_MENSAGEM_Litros), Toast.LENGTH_SHORT, true).show();

        } else if (Double.parseDouble(ed_litros.getText().toString().replace(",", ".")) < (1)) {
            // Litros below 1 is refused after a comma is turned into a dot. "0,5" parses as 0.5
            // and is refused, as is a negative result from the counter watcher.
            Toasty.warning(AbastecimentoActivity.this, getString(R.string.AGRI_ABAS_CADASTRO_MENSAGEM_LitrosZero), Toast.LENGTH_SHORT, true).show();

        } else {
            // The save happens only from this dialog; cancelling just closes it and keeps the
            // form.
            final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(getString(R.string.PECU_CADASTRO_RegistroDeMorte_DesejaGravarRegistro));
            pDialog.setConfirmButton(getString(R.string.AGRI_ABAS_CADASTRO_gravar), sweetAlertDialog -> {
                // Saves first, then hides the keyboard and dismisses the dialog.
                inserirNoBanco(view);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ed_litros.getWindowToken(), 0);

                pDialog.dismiss();

            });

            pDialog.setCancelButton(getString(R.string.PECU_CADASTRO_RegistroDeMorte_Cancelar), sweetAlertDialog -> pDialog.dismiss());
            pDialog.show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The Up button returns to the parent activity declared for this one, whereas the back
            // controls just finish.
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Focus-loss validation for the equipamento and responsável fields; gaining focus does
     * nothing.
     */
    @Override
    public void onFocusChange(View view, boolean b) {

        if (!b) {
            switch (view.getId()) {
                case R.id.spEquipamento:
                    // Drops the combustível list unless a load has happened since the last loss.
                    // Resetting the flag to true means the next loss drops it again unless another
                    // load comes first.
                    controller.LoseFocusEdt(lEquipamentos, vs_equipamento);

                    if (aLimpaCombustivel) {
                        vs_combustivel.setAdapter(null);
                    }

                    aLimpaCombustivel = true;
                    break;
                case R.id.spResponsavel_Registro:
                    // Checks the text against a fresh Operadores list, which lacks the placeholder
                    // the field's adapter holds.
                    ArrayList<Apontamento> lResponsaveis = controller.Operadores();
                    controller.LoseFocusEdt(lResponsaveis, spResponsavel);
                    break;

            }
        }
    }

    /**
     * Dialog id 0 gives the date picker, and any other id gives the time picker; both start at the
     * current date or time.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Calendar calendar = Calendar.getInstance();
        int ano = calendar.get(Calendar.YEAR);
        int mes = calendar.get(Calendar.MONTH);
        int dia = calendar.get(Calendar.DAY_OF_MONTH);
        int hora = calendar.get(Calendar.HOUR_OF_DAY);
        int minuto = calendar.get(Calendar.MINUTE);

        switch (id) {
            case 0:
                // return a new instance of DatePickerDialog
                return new DatePickerDialog(this, R.style.TimePickerTheme, mDateSetListener, ano, mes, dia);

            default:
                // false makes the picker show 12-hour time, but mTimeSetListener still receives
                // hourOfDay from 0 to 23.
                return new TimePickerDialog(this, R.style.TimePickerTheme, mTimeSetListener, hora, minuto, false);
        }
    }

    /**
     * Closes with the same exit animation as the back controls.
     */
    @Override
    public void onBackPressed() {
        this.finish();
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
    }

    /**
     * Static so it can close the keyboard for any Activity. The content view's window token
     * belongs to the whole window, so this works whichever field opened the keyboard.
     */
    public static void hideKeyboard(Activity activity) {
        // Usa a view raiz do conteúdo para fechar o teclado
        View view = activity.findViewById(android.R.id.content);
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


}
