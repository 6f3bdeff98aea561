/*
 * Screen for recording a lubrication entry for a farm machine. The user picks a farm, equipment,
 * vehicle system, maintenance operation, operator and responsible person, and fills in hour meter,
 * date, time and check boxes. The equipment can also come from a QR code read by the camera. The
 * lubricated items are edited on LubrificacaoItensActivity, which receives and returns them as
 * JSON. Save runs ValidaCampos, asks for confirmation, then builds a Lubrificacao from the fields
 * and selections, stores it and clears the form.
 */
package br.Dravavel.B1Agri.View.Agricola.Lubrificacao;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.Helpers.Utils.Utils;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Lubrificacao.Lubrificacao;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Lubrificacao.LubrificacaoItens;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Lubrificacao.LubrificacaoViewModel;
import br.Dravavel.B1Agri.Model.Cadastros.Colaborador;
import br.Dravavel.B1Agri.Model.Cadastros.Equipamento;
import br.Dravavel.B1Agri.Model.Cadastros.Fazenda;
import br.Dravavel.B1Agri.Model.Cadastros.OperacaoManutencao;
import br.Dravavel.B1Agri.Model.Cadastros.SistemaVeicular;
import br.Dravavel.B1Agri.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.annimon.stream.Stream;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LubrificacaoActivity extends AppCompatActivity {

    TextInputEditText ed_data,ed_horario;

    TextInputLayout ed_horimetro,ed_osInterna;
    Button btnScanner,btnSalvar;
    TextView textCamera,contadorItem;
    CardView CardViewCamera,cardItem;

    BarcodeDetector barcodeDetector;
    CameraSource cameraSource;
    SurfaceView surfaceView;
    /**
     * ativado becomes true once the surface callback has started the camera; after that a new scan
     * starts the camera directly on the existing holder. Valida collects the result of each check
     * in ValidaCampos.
     */
    Boolean ativado = false, Valida=false;

    Spinner spnFazenda;
    AutoCompleteTextView autEquipamento;
    Spinner spnSistemaVeicular;
    Spinner spnOperacaoManutencao;
    AutoCompleteTextView autResponsavel,autOperador;

    /**
     * Each spinner list holds a placeholder at index 0, so spinner positions index straight into
     * these lists when saving. lStVeicular is rebuilt whenever an equipment is picked.
     */
    List<Fazenda> lFazendas = null;
    List<Colaborador> lOperadores = null;
    List<Colaborador> lResponsaveis = null;
    List<Equipamento> lEquipamentos = null;
    ArrayList<SistemaVeicular> lStVeicular = null;
    List<OperacaoManutencao> lOperacaoManutencao = null;
    ArrayList<LubrificacaoItens> lLubriItens = null;


    /**
     * Last dropdown pick (or scan) for each field; insert compares them with the field text before
     * using them.
     */
    Equipamento EquipamentoSelecionado = null;
    Colaborador ResponsavelSelecionado = null;
    Colaborador OperadorSelecionado = null;


    /**
     * Holds the lubricated items. It is sent to and replaced by the item screen, and its size
     * drives the counter and the empty-items check.
     */
    LubrificacaoViewModel mItensResult = null;

    CheckBox checkNivelAgua,checkNivelOleo,checkAlertEquipe,checkVazamentos,checkRuidos;


    /**
     * Wires every view and listener, then fills the farm and operation spinners and the three
     * autocomplete fields from stored records; the vehicle system spinner stays empty until an
     * equipment is chosen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lubrificacao);

        //poe a cor no topo - barra
        Window window = this.getWindow();
        // Turns off the translucent status bar and lets the window draw its background, so the
        // colour set below shows on Lollipop and later.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            window.setStatusBarColor(Color.parseColor("#346596"));
        }

        Button btnVoltar = findViewById(R.id.btnVoltar_ABASCADASTROS);

        // Both the header area and the back button close the screen with the same exit animation
        // as the hardware back key.
        ConstraintLayout L = findViewById(R.id.btnAba);
        L.setOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.animation_leave,R.anim.animation_enter);
        });
        btnVoltar.setOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.animation_leave,R.anim.animation_enter);
        });


        ImageView imgMenu = findViewById(R.id.img_agri_menu);
        imgMenu.setImageResource(R.drawable.img_agri_menu);
        cardItem = findViewById(R.id.crdAplicacoes);

        ed_data = findViewById(R.id.ed_data);
        ed_horario = findViewById(R.id.ed_horario);
        spnFazenda = findViewById(R.id.spnFazenda);
        autEquipamento = findViewById(R.id.autEquipamento);
        spnSistemaVeicular = findViewById(R.id.spnSistemaVeicular);
        spnOperacaoManutencao = findViewById(R.id.spnOperacaoManutencaoLubri);
        autResponsavel = findViewById(R.id.spnResponsavelLubri);
        autOperador = findViewById(R.id.spnOperadorLubri);
        ed_horimetro = findViewById(R.id.edTextHorimetro);
        ed_osInterna = findViewById(R.id.edTextOsInterna);
        btnSalvar = findViewById(R.id.btn_salvar_Lubri);
        contadorItem = findViewById(R.id.txtCountIemsLubri);
        checkNivelAgua = findViewById(R.id.CheckNivelAguaLubri);
        checkNivelOleo = findViewById(R.id.CheckNivelOleoLubri);
        checkRuidos = findViewById(R.id.CheckRuidosLubri);
        checkVazamentos = findViewById(R.id.checkVazamentosLubri);
        checkAlertEquipe = findViewById(R.id.checkAlertaEquipManutencaoLubri);

        // All five check boxes start unchecked; Limpar resets them the same way after a save.
        checkNivelAgua.setChecked(false);
        checkNivelOleo.setChecked(false);
        checkRuidos.setChecked(false);
        checkVazamentos.setChecked(false);
        checkAlertEquipe.setChecked(false);

        CardViewCamera = findViewById(R.id.cardViewCamera);
        btnScanner = findViewById(R.id.btnScanner);
        textCamera = findViewById(R.id.txtResultadoScanner);


        // Toggles the camera card: a first tap shows it and starts scanning, a tap while it is
        // visible hides it and stops the camera.
        btnScanner.setOnClickListener(view -> {

            hideKeyboard(this);

            if (CardViewCamera.getVisibility() == View.GONE) {
                CardViewCamera.setVisibility(View.VISIBLE);

                surfaceView = findViewById(R.id.cameraPreview);
                // Each opening builds a new detector and camera source limited to QR codes; the
                // listeners read the cameraSource field, so they always act on the latest one.
                barcodeDetector = new BarcodeDetector.Builder(LubrificacaoActivity.this)
                        .setBarcodeFormats(Barcode.QR_CODE)
                        .build();
                cameraSource = new CameraSource.Builder(LubrificacaoActivity.this, barcodeDetector)
                        .setRequestedPreviewSize(640, 400)
                        .build();

                // The surface callback is registered only once. Before it has run, the camera
                // starts when the surface is created; later openings start it right away on the
                // surface that already exists.
                if (!ativado) {
                    surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

                        @Override
                        public void surfaceCreated(SurfaceHolder holder) {
                            // Without camera permission nothing is started and the card stays open
                            // with an empty preview; no permission request is made here.
                            if (ActivityCompat.checkSelfPermission(LubrificacaoActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                                return;
                            try {
                                ativado = true;
                                cameraSource.start(holder);
                            } catch (IOException e) {
                                e.printStackTrace();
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
                    if (ActivityCompat.checkSelfPermission(LubrificacaoActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    try {
                        cameraSource.start(surfaceView.getHolder());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

                // Detections arrive off the UI thread, so the results are cloned and the view
                // changes are posted to textCamera's thread.
                barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
                    @Override
                    public void release() {

                    }

                    @Override
                    public void receiveDetections(Detector.Detections<Barcode> detections) {

                        final SparseArray<Barcode> qrCodes = detections.getDetectedItems().clone();

                        // Only a frame with at least one code is acted on, and only its first code
                        // is used.
                        if (qrCodes.size() != 0) {

                            textCamera.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Stopping the camera at once means the first read code closes
                                    // the scanner, followed by a 600 ms vibration.
                                    cameraSource.stop();
                                    CardViewCamera.setVisibility(View.GONE);

                                    Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                    vibrator.vibrate(600);

                                    textCamera.setText(qrCodes.valueAt(0).displayValue);
                                    autEquipamento.setText(textCamera.getText());

                                    // The scanned text is accepted only if it equals the Codigo of
                                    // a known equipment; otherwise the field is cleared and a
                                    // warning shown.
                                    if (Stream.of(lEquipamentos).anyMatch(t -> t.Codigo.equals(autEquipamento.getText().toString()))) {
                                        autEquipamento.clearFocus();

                                        Toasty.info(LubrificacaoActivity.this,getString(R.string.Texto_CODIGO)
                                                +" "+textCamera.getText(),0).show();

                                        // Looks for the equipment whose Codigo matches the scanned
                                        // text and, on a match, loads its vehicle systems, the
                                        // same way a dropdown pick does.
                                        for (int i=0; i<lEquipamentos.size(); i++){
                                            if(lEquipamentos.get(i).Codigo.equals(textCamera.getText())) {
                                                EquipamentoSelecionado = lEquipamentos.get(i);

                                                lStVeicular = new ArrayList<>();

                                                lStVeicular = EquipamentoSelecionado.GetSistemaVeicular(LubrificacaoActivity.this);

                                                SistemaVeicular stvFirst = new SistemaVeicular();
                                                stvFirst.setCodigo("");
                                                stvFirst.setDescricao(getString(R.string.SistemaVeicular) + " *");

                                                // Placeholder at index 0, with an empty code and a
                                                // label ending in " *", marks a required choice that
                                                // ValidaCampos rejects while it is still selected.
                                                lStVeicular.add(0,stvFirst);

                                                // Adapter shows the placeholder in grey and disables
                                                // it, so it cannot be picked from the drop-down list
                                                // again.
                                                ArrayAdapter adapter1 = new ArrayAdapter<SistemaVeicular>(LubrificacaoActivity.this, R.layout.meu_novo_spinner, lStVeicular) {
                                                    @Override

                                                    public View getDropDownView(int position, View convertView, ViewGroup parent) {

                                                        View view = super.getDropDownView(position, convertView, parent);

                                                        TextView tv = (TextView) view;

                                                        if (position == 0) {
                                                            tv.setTextColor(Color.GRAY);
                                                        } else {
                                                            tv.setTextColor(Color.BLACK);
                                                        }
                                                        return view;
                                                    }

                                                    @Override
                                                    public boolean isEnabled(int position) {
                                                        return position != 0;
                                                    }
                                                };

                                                adapter1.setDropDownViewResource(R.layout.meu_spinner_dropdown);
                                                spnSistemaVeicular.setAdapter(adapter1);

                                                break;
                                            }
                                        }

                                    } else {
                                        // An unknown code leaves lStVeicular empty but does not
                                        // replace the vehicle system spinner's adapter.
                                        lStVeicular = new ArrayList<>();

                                        autEquipamento.setText("");

                                        Toasty.warning(LubrificacaoActivity.this, getString(R.string.TEXT_EQUIP_INVALIDO), Toast.LENGTH_SHORT).show();

                                        lStVeicular.clear();

                                        autEquipamento.clearFocus();
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                // Hiding the card stops the camera built on the last opening.
                CardViewCamera.setVisibility(View.GONE);
                cameraSource.stop();
            }
        });


        // Loads all farms and puts the placeholder first, so spinner position 0 means no farm
        // chosen.
        Fazenda f = new Fazenda(this);

        lFazendas = f.GetAll();

        Fazenda fFirst = new Fazenda();
        fFirst.setCodigo("");
        fFirst.setNome(getString(R.string.Fazenda) + " *");
        lFazendas.add(0, fFirst);

        ArrayAdapter adapter = new ArrayAdapter<Fazenda>(this, R.layout.meu_novo_spinner, lFazendas) {
            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);

                TextView tv = (TextView) view;

                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };

        adapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        spnFazenda.setAdapter(adapter);


        // Maintenance operations follow the same placeholder pattern as the farm spinner.
        lOperacaoManutencao = OperacaoManutencao.Companion.GetAll(this);
        OperacaoManutencao operMFirst = new OperacaoManutencao();
        operMFirst.setCodigo("");
        operMFirst.setDescricao(getString(R.string.OperacaoManutencao) + " *");
        lOperacaoManutencao.add(0, operMFirst);

        ArrayAdapter adapter2 = new ArrayAdapter<OperacaoManutencao>(this, R.layout.meu_novo_spinner, lOperacaoManutencao) {
            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);

                TextView tv = (TextView) view;

                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };

        adapter2.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        spnOperacaoManutencao.setAdapter(adapter2);


        // Operators and responsibles are loaded as two separate lists from the same source, each
        // used only by its own field.
        lOperadores = new Colaborador(this).GetAll();
        ArrayAdapter adapterOperador = new ArrayAdapter<Colaborador>(this, R.layout.meu_spinner_dropdown, lOperadores);

        autOperador.setAdapter(adapterOperador);

        // On leaving the field, free text that is not exactly a known Nome is erased, so only
        // names from the list can stay.
        autOperador.setOnFocusChangeListener((v, hasfocus) -> {
            if (!hasfocus) {
                if (!Stream.of(lOperadores).anyMatch(t -> t.Nome.equals(autOperador.getText().toString()))) {
                    autOperador.setText("");
                }
            }
        });

        // Remembers the picked collaborator; insert still checks it against the text in the field.
        autOperador.setOnItemClickListener((parent, view, position, id) -> {
            OperadorSelecionado = new Colaborador();
            OperadorSelecionado = (Colaborador) adapterOperador.getItem(position);
        });


        // Same load, filter and pick handling as the operator field, applied to the responsible
        // person.
        lResponsaveis = new Colaborador(this).GetAll();
        ArrayAdapter adapterResponsavel = new ArrayAdapter<Colaborador>(this, R.layout.meu_spinner_dropdown, lResponsaveis);

        autResponsavel.setAdapter(adapterResponsavel);

        autResponsavel.setOnFocusChangeListener((v, hasfocus) -> {
            if (!hasfocus) {
                if (!Stream.of(lResponsaveis).anyMatch(t -> t.Nome.equals(autResponsavel.getText().toString()))) {
                    autResponsavel.setText("");
                }
            }
        });

        autResponsavel.setOnItemClickListener((parent, view, position, id) -> {
            ResponsavelSelecionado = new Colaborador();
            ResponsavelSelecionado = (Colaborador) adapterResponsavel.getItem(position);
        });


        // Equipment is matched by Codigo, while collaborators are matched by Nome.
        lEquipamentos = new Equipamento(this).GetAllEquipamentos(true);
        ArrayAdapter adapterEquipamento = new ArrayAdapter<Equipamento>(this, R.layout.meu_spinner_dropdown, lEquipamentos);

        autEquipamento.setAdapter(adapterEquipamento);

        autEquipamento.setOnFocusChangeListener((v, hasfocus) -> {
            if (!hasfocus) {
                if (!Stream.of(lEquipamentos).anyMatch(t -> t.Codigo.equals(autEquipamento.getText().toString()))) {
                    autEquipamento.setText("");
                }
            }
        });

        // Picking an equipment rebuilds the vehicle system list from that equipment and sets a new
        // adapter, so the spinner returns to the placeholder.
        autEquipamento.setOnItemClickListener((parent, view, position, id) -> {
            EquipamentoSelecionado = new Equipamento();
            EquipamentoSelecionado = (Equipamento) adapterEquipamento.getItem(position);

            lStVeicular = new ArrayList<>();

            lStVeicular = EquipamentoSelecionado.GetSistemaVeicular(this);

            SistemaVeicular stvFirst = new SistemaVeicular();
            stvFirst.setCodigo("");
            stvFirst.setDescricao(getString(R.string.SistemaVeicular) + " *");
            lStVeicular.add(0, stvFirst);

            ArrayAdapter adapter1 = new ArrayAdapter<SistemaVeicular>(this, R.layout.meu_novo_spinner, lStVeicular) {
                @Override
                public boolean isEnabled(int position) {
                    return position != 0;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);

                    TextView tv = (TextView) view;

                    if (position == 0) {
                        tv.setTextColor(Color.GRAY);
                    } else {
                        tv.setTextColor(Color.BLACK);
                    }
                    return view;
                }
            };

            adapter1.setDropDownViewResource(R.layout.meu_spinner_dropdown);
            spnSistemaVeicular.setAdapter(adapter1);
        });


        // Starts with an empty item container; the card sends its current state as JSON under
        // "ITENS" and request code 1, which onActivityResult reads back.
        mItensResult = new LubrificacaoViewModel();
        cardItem.setOnClickListener(view -> {
            Intent lubiri = new Intent(this, LubrificacaoItensActivity.class);
            lubiri.putExtra("ITENS",new Gson().toJson(mItensResult));
            startActivityForResult(lubiri,1);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        });

        // Saving goes through validation first; the confirmation dialog opens only when every
        // check passes.
        btnSalvar.setOnClickListener(view -> {
            if (ValidaCampos()) {
                Save();
            }
        });
    }

    /**
     * Back key closes the screen with the same animation as the header buttons.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
    }

    /**
     * Runs every check without stopping at the first failure, so each missing field gets its own
     * warning, and returns true only if all passed.
     */
    public Boolean ValidaCampos() {

        // Text that does not match a known operator or responsible is erased first, so the
        // empty-text checks below also catch typed names that are not on the list.
        if (!Stream.of(lOperadores).anyMatch(t -> t.Nome.equals(autOperador.getText().toString()))) {
            autOperador.setText("");
        }
        if (!Stream.of(lResponsaveis).anyMatch(t -> t.Nome.equals(autResponsavel.getText().toString()))) {
            autResponsavel.setText("");
        }
        // The equipment must be the one picked or scanned, since the Sistema Veicular options
        // were loaded for it.
        if (EquipamentoSelecionado == null || !EquipamentoSelecionado.Codigo.equals(autEquipamento.getText().toString())) {
            autEquipamento.setText("");
        }

        // Valida starts true and any failing check turns it false; it is never set back to true
        // within one run.
        Valida= true;

        // Position 0 is the placeholder in each spinner, so it counts as not chosen.
        if(spnFazenda.getSelectedItemPosition() == 0) {
            Toasty.warning(LubrificacaoActivity.this,
                    getString(R.string.AGRI_ABAS_CADASTRO_MENSAGEM_Fazenda),Toast.LENGTH_SHORT).show();
            Valida= false;
        }

        if(autEquipamento.getText().length() == 0) {
            Toasty.warning(LubrificacaoActivity.this,
                    getString(R.string.AGRI_ABAS_CADASTRO_MENSAGEM_Equipamento),Toast.LENGTH_SHORT).show();
            Valida= false;
        }

        if(spnSistemaVeicular.getSelectedItemPosition() == 0) {
            Toasty.warning(LubrificacaoActivity.this,
                    getString(R.string.SISTEMA_VEICULAR_EM_BRANCO_OU_INVALIDO),Toast.LENGTH_SHORT).show();
            Valida= false;
        }

        if(spnOperacaoManutencao.getSelectedItemPosition() == 0) {
            Toasty.warning(LubrificacaoActivity.this,
                    getString(R.string.AGRI_AOPA_MENSAGEM_Operacao),Toast.LENGTH_SHORT).show();
            Valida= false;
        }

        if(autOperador.getText().length() == 0) {
            Toasty.warning(LubrificacaoActivity.this,
                    getString(R.string.TEXTO_FALTA_OPERADOR),Toast.LENGTH_SHORT).show();
            Valida= false;
        }

        if(autResponsavel.getText().length() == 0) {
            Toasty.warning(LubrificacaoActivity.this,
                    getString(R.string.MENSAGEM_RESPONSAVEL_OBRIGATORIO),Toast.LENGTH_SHORT).show();
            Valida= false;
        }

        // The hour meter is only checked for being empty here; a non-numeric value fails later in
        // insert and shows the insert error message.
        if(ed_horimetro.getEditText().getText().length() == 0) {
            Toasty.warning(LubrificacaoActivity.this,
                    getString(R.string.AGRI_ABAS_CADASTRO_MENSAGEM_Horimetro),Toast.LENGTH_SHORT).show();
            Valida= false;

            ed_horimetro.setError(getString(R.string.PECU_SIMUCOMPVEND_SIMFRESULTADO_CampoNecessario));
        }else{
            ed_horimetro.setError(null);
        }

        if(ed_osInterna.getEditText().getText().length() == 0) {
            ed_osInterna.getEditText().setText("");
        }

        // Date and time are filled only through the picker dialogs, so an empty field means the
        // dialog was never confirmed.
        if(ed_data.getText().length() == 0) {
            Toasty.warning(LubrificacaoActivity.this,
                    getString(R.string.AGRI_ABAS_CADASTRO_MENSAGEM_Data),Toast.LENGTH_SHORT).show();

            Valida= false;

            ed_data.setError(getString(R.string.PECU_SIMUCOMPVEND_SIMFRESULTADO_CampoNecessario));
        }else{
            ed_data.setError(null);
        }

        if(ed_horario.getText().length() == 0) {
            Toasty.warning(LubrificacaoActivity.this,
                    getString(R.string.AGRI_REC_MENSAGEM_Hora),Toast.LENGTH_SHORT).show();

            Valida= false;

            ed_horario.setError(getString(R.string.PECU_SIMUCOMPVEND_SIMFRESULTADO_CampoNecessario));
        }else{
            ed_horario.setError(null);
        }

        // At least one lubricated item must have come back from the item screen.
        if(mItensResult.getItens().size() == 0) {
            Toasty.warning(LubrificacaoActivity.this,
                    getString(R.string.AGRI_FALTAM_ITENS),Toast.LENGTH_SHORT).show();
            Valida= false;
        }

        return Valida;
    }

    // Método para abrir calendário
    public void chamaCalendario(View v) {
        showDialog(DATE_DIALOG_ID);
        showDialog(DATE_DIALOG_ID);
    }

    // Método para abrir o relógio
    public void chamaRelogio(View v) {
        showDialog(TIME_DIALOG_ID);
        showDialog(TIME_DIALOG_ID);
    }

    // Variáveis estáticas usadas para indicar se é para abrir um calendário ou relógio
    private static final int DATE_DIALOG_ID = 0;
    /**
     * Ids passed to showDialog; onCreateDialog returns the time picker for any id other than
     * DATE_DIALOG_ID.
     */
    private static final int TIME_DIALOG_ID = 1;

    // Cria o OnDateSetListener para o alerta de calendário
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int ano, int mes, int dia) {
          //recebe dia e mes por posição 0 a 11, portanto é necessário sempre adicionar
          // mais 1 ao mês para que o mesmo siga a sequencia esperada
           String Dia  = String.valueOf(dia).length()==1?"0"+dia:String.valueOf(dia);
           // Pads day and month to two digits. For example, day 5 with month index 2 gives "05/03"
           // followed by the year as given.
           String Mes = String.valueOf(mes+1).length() ==1? "0"+(mes+1):String.valueOf(mes+1);

            // Date is written as dd/MM/yyyy, the text that insert later passes to
            // Utils.DataStringToCalendar.
            ed_data.setText(String.format("%s/%s/%s",Dia,Mes, String.valueOf(ano)));
        }
    };

    // Cria o OnTimeSetListener para o alerta de relógio
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        // hora is the hour of the day from 0 to 23 even though the dialog shows a 12-hour clock.
        public void onTimeSet(TimePicker view, int hora, int minuto) {

            // Pads both parts. For example, hora 9 and minuto 7 give "09:07", the text
            // HoraStringToCalendar receives in insert.
            String Hr = String.valueOf(hora).length()==1?"0"+hora:String.valueOf(hora);
            String Min = String.valueOf(minuto).length()==1?"0"+minuto:String.valueOf(minuto);

            ed_horario.setText(String.format("%s:%s",Hr,Min));
        }
    };

    // Cria os alertas de acordo com o valor das variáveis (DATE_DIALOG_ID e TIME_DIALOG_ID)
    protected Dialog onCreateDialog(int id) {
        // Both pickers open on the current date and time from the device calendar.
        final Calendar c = Calendar.getInstance();
        int ano = c.get(Calendar.YEAR);
        int mes = c.get(Calendar.MONTH);
        int dia = c.get(Calendar.DAY_OF_MONTH);
        int hora = c.get(Calendar.HOUR_OF_DAY);
        int minuto = c.get(Calendar.MINUTE);

        if (id == DATE_DIALOG_ID)
            return new DatePickerDialog(this,R.style.TimePickerTheme, mDateSetListener, ano, mes, dia);
        else
            return new TimePickerDialog(this,R.style.TimePickerTheme, mTimeSetListener, hora, minuto, false);
    }

    /**
     * Resets the form after a successful save. The equipment list and the chosen equipment object
     * stay as they were, so the next save needs the equipment picked again before ValidaCampos
     * accepts it.
     */
    public void Limpar(){
        spnFazenda.setSelection(0);
        spnOperacaoManutencao.setSelection(0);
        spnSistemaVeicular.setSelection(0);

        ed_horario.setText("");
        ed_data.setText("");
        ed_horimetro.getEditText().setText("");
        ed_osInterna.getEditText().setText("");

        autResponsavel.setText("");
        autEquipamento.setText("");
        autOperador.setText("");

        // Clears the shared item container in place, so the next trip to the item screen starts
        // empty.
        mItensResult.getItens().clear();
        contadorItem.setText("0");

        checkNivelAgua.setChecked(false);
        checkNivelOleo.setChecked(false);
        checkRuidos.setChecked(false);
        checkVazamentos.setChecked(false);
        checkAlertEquipe.setChecked(false);
    }

    /**
     * Reads back the item list edited on LubrificacaoItensActivity and refreshes the item counter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Matches the request code used when the item card opens the item screen.
            if (requestCode == 1) {

                // The returned JSON replaces the whole container rather than merging with the old
                // one.
                mItensResult = new Gson().fromJson(data.getStringExtra("ITENS"), LubrificacaoViewModel.class);

                contadorItem.setText(String.valueOf(mItensResult.getItens().size()));
            }
        } catch (Exception exception){
            Logger.Write(exception.getMessage());
        }
    }

    /**
     * Shows a confirm or cancel dialog; only the confirm button calls insert, and both buttons
     * close the dialog.
     */
    public void Save(){

        final SweetAlertDialog S = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(getString(R.string.PECU_CADASTRO_RegistroDeMorte_DesejaGravarRegistro));

        S.setConfirmButton(getString(R.string.AGRI_ABAS_CADASTRO_gravar), v -> {
            insert();
            S.dismiss();
        });

        S.setCancelButton(getString(R.string.PECU_CADASTRO_RegistroDeMorte_Cancelar), v -> {
            S.dismiss();
        });
        S.show();
    }


    /**
     * Builds and stores the entry, then clears the form and shows a success toast; any exception
     * along the way is caught and shows an error toast instead, leaving the form as it was.
     */
    public void insert() {


        try
        {
            // Copies the items into a new list, so the entry does not keep the container that
            // Limpar clears.
            lLubriItens = new ArrayList<>();

            for (int i = 0; i < mItensResult.getItens().size(); i++) {
                lLubriItens.add(mItensResult.getItens().get(i));
            }

            String _data =ed_data.getText().toString();
            String _horario = ed_horario.getText().toString() ;

            Lubrificacao lm = new Lubrificacao();

            lm.setOsInterna(String.valueOf(ed_osInterna.getEditText().getText()));

            // Spinner position indexes the same list the adapter was built on, placeholder
            // included; validation has ruled out position 0.
            lm.setFazenda(lFazendas.get(spnFazenda.getSelectedItemPosition()));

            // Equipment comes from the last dropdown pick or scan, which ValidaCampos checked
            // against the field. Operator and responsible come from the text currently in the
            // fields, keeping the last dropdown pick or scan when it still matches that text.
            String _oper = autOperador.getText().toString();
            String _resp = autResponsavel.getText().toString();
            if (OperadorSelecionado == null || !OperadorSelecionado.Nome.equals(_oper))
                OperadorSelecionado = Stream.of(lOperadores).filter(t -> t.Nome.equals(_oper)).findFirst().get();
            if (ResponsavelSelecionado == null || !ResponsavelSelecionado.Nome.equals(_resp))
                ResponsavelSelecionado = Stream.of(lResponsaveis).filter(t -> t.Nome.equals(_resp)).findFirst().get();

            lm.setEquipamento(EquipamentoSelecionado);

            lm.setOperador(OperadorSelecionado.Codigo);

            // Only the codes of the vehicle system and the operation are stored, not the objects,
            // unlike farm and equipment.
            lm.setSistemaVeicular(lStVeicular.get(spnSistemaVeicular.getSelectedItemPosition()).getCodigo());

            lm.setOperacaoManutencao(lOperacaoManutencao.get(spnOperacaoManutencao.getSelectedItemPosition()).getCodigo());

            // Double.valueOf throws on text that is not a number, which ends in the catch block
            // below with nothing saved.
            lm.setHorimetro(Double.valueOf(ed_horimetro.getEditText().getText().toString()));

            lm.setResponsavel(ResponsavelSelecionado.Codigo);

            lm.setData(Utils.DataStringToCalendar(_data));

            lm.setHora(Utils.HoraStringToCalendar(_horario));

            lm.setLubrificacaoItens(lLubriItens);

            // Each check box is stored as 1 when checked and 0 when not.
            lm.setVerifNivelAgua(checkNivelAgua.isChecked()?1:0);

            lm.setVerifNivelOleo(checkNivelOleo.isChecked()?1:0);

            lm.setVazamentos(checkVazamentos.isChecked()?1:0);

            lm.setRuidos(checkRuidos.isChecked()?1:0);

            lm.setGerarAlertaEquipManutencao(checkAlertEquipe.isChecked()?1:0);

            lm.setLubrificacaoId(Utils.DateTimeNow());

            // The form is cleared only after Salvar returns without an exception.
            lm.Salvar(this);

            Limpar();

            lLubriItens = new ArrayList<>();

            Toasty.success(this,getString(R.string.MENSAGEM_APONTAMENTO_REALIZADO_SUCESSO)).show();
        }catch (Exception ex){
            ex.printStackTrace();
            Toasty.error(this,getString(R.string.AGRI_TRF_MENSAGEM_ErroAoInserirDados)).show();
        }
    }


    /**
     * Hides the soft keyboard using the window token of the activity's content view, so the camera
     * preview is not covered when scanning starts.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.findViewById(android.R.id.content);
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
