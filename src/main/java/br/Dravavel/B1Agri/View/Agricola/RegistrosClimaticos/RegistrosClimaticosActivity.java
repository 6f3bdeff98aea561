/*
 * Records a weather measurement for a farm's meteorological station into the local SQLite table
 * t_registros_climaticos. Farm, station and element type are chosen from spinners whose index 0 is
 * a grey, disabled placeholder, so a selected position is used directly as an index into the
 * backing list. Picking a farm rebuilds the station spinner from the stations linked to that farm.
 * The form has two pages, lv1 and lv2, toggled by visibility. Saving goes confirmacao_gravacao,
 * then a confirm dialog, then gravaDados, which inserts the row and on success calls limpaCampos
 * to reset the form.
 */
package br.Dravavel.B1Agri.View.Agricola.RegistrosClimaticos;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.Dravavel.B1Agri.Helpers.Configuracoes.DispositivoBluetooth;
import br.Dravavel.B1Agri.Helpers.Utils.Utils;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.Apontamento;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.Model.Cadastros.Fazenda;
import br.Dravavel.B1Agri.Model.Cadastros.PostosMetPorTalhao;
import br.Dravavel.B1Agri.Model.Cadastros.Talhao;
import br.Dravavel.B1Agri.Model.Configuracoes.Parametrizacao.Parametros;
import br.Dravavel.B1Agri.Model.Identity.User;
import br.Dravavel.B1Agri.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Holds the form's views and the lists behind each spinner; lFazendas, lPostosFiltrados and
 * opcoes_tipo must stay in step with their adapters, because gravaDados reads them by the
 * spinner's selected position.
 */
public class RegistrosClimaticosActivity extends Activity {

    private EditText ed_medicao,ed_data;
    String[] nome_usuario;
    private Spinner spi_tipo;
    Cursor cursor_posto;
    Cursor cursor_tipo;
    /**
     * Opened on each gravaDados call rather than kept open for the activity's life.
     */
    SQLiteDatabase db = null;
    ContentValues cv;
    private Spinner spnFazenda;
    private Spinner spnPosto;
    ConstraintLayout lv1;
    ConstraintLayout lv2;
    /**
     * Farms from Fazenda.GetAll with a placeholder inserted at index 0, so the real farm at list
     * index n is spinner position n.
     */
    ArrayList<Fazenda> lFazendas = null;
    ArrayList<Talhao> lTalhoes = null;
    ArrayList<Talhao> lTalhoesFiltrados = null;
    ArrayList<PostosMetPorTalhao> lPostos = null;
    /**
     * Rebuilt on every farm selection; always holds the station placeholder at index 0, followed
     * by the chosen farm's stations when a farm is selected.
     */
    ArrayList<PostosMetPorTalhao> lPostosFiltrados = null;

    ArrayList<Apontamento> opcoes_posto;
    /**
     * Element types read from lbr_elemento_climatico; index 0 is the placeholder from
     * brancoSpinner when the table has rows.
     */
    ArrayList<Apontamento> opcoes_tipo;
    Conexao conexao = new Conexao();




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registros_climaticos);

        // The placeholder gets an empty Codigo and a label ending in " *", and is put first so
        // that position 0 always means nothing chosen.
        lFazendas = new Fazenda(this).GetAll();
        Fazenda fazenda = new Fazenda();
        fazenda.setCodigo("");
        fazenda.setNome(getString(R.string.Fazenda)+" "+"*");
        lFazendas.add(0,fazenda);
        spnFazenda = (Spinner) findViewById(R.id.sp_registro_climatico_fazenda);
        // The same adapter pattern is used for all three spinners: position 0 cannot be picked
        // from the dropdown and is drawn grey, the other rows black.
        ArrayAdapter<Fazenda> adapter = new ArrayAdapter<Fazenda>(this, R.layout.meu_novo_spinner, lFazendas) {

            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                if (position == 0) {
                    // Set the hint text color gray
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }
        };

        adapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        spnFazenda.setAdapter(adapter);
        spnFazenda.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so only a real farm loads stations; otherwise the
                // station list falls back to the placeholder alone.
                if(position != 0){
                    lPostosFiltrados = new ArrayList<>();
                    // Stations are looked up by the selected farm's Codigo; the result replaces
                    // the previous farm's list entirely.
                    lPostosFiltrados = PostosMetPorTalhao.Companion.GetPostosPorFazenda(RegistrosClimaticosActivity.this,lFazendas.get(position).Codigo);
                    // A farm with no linked stations still gets the placeholder-only spinner
                    // below, so the user sees the warning and cannot pick a station.
                    if(lPostosFiltrados.size() == 0)
                        Toasty.warning(RegistrosClimaticosActivity.this, "Não existe postos meteorológicos não vinculados a fazenda",1).show();
                    PostosMetPorTalhao posto = new PostosMetPorTalhao();
                    posto.setDescricao(getString(R.string.PostoMeteorologico)+" "+"*");
                    // Inserted after the query, so the station from the query at index i ends up
                    // at spinner position i+1.
                    lPostosFiltrados.add(0,posto);

                    ArrayAdapter<PostosMetPorTalhao> adapterPosto = new ArrayAdapter<PostosMetPorTalhao>(RegistrosClimaticosActivity.this, R.layout.meu_novo_spinner, lPostosFiltrados) {
                        @Override
                        public boolean isEnabled(int position) {
                            return position != 0;
                        }

                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            View mView = super.getDropDownView(position, convertView, parent);
                            TextView mTextView = (TextView) mView;
                            if (position == 0) {
                                // Set the hint text color gray
                                mTextView.setTextColor(Color.GRAY);
                            } else {
                                mTextView.setTextColor(Color.BLACK);
                            }
                            return mView;
                        }
                    };

                    adapterPosto.setDropDownViewResource(R.layout.meu_spinner_dropdown);
                    // Setting a new adapter resets the station selection, so a station from a
                    // previously chosen farm cannot stay selected.
                    spnPosto.setAdapter(adapterPosto);
                }else{
                    // With the placeholder farm selected, the station spinner is reduced to its
                    // placeholder, so confirmacao_gravacao will stop at the station check.
                    lPostosFiltrados = new ArrayList<>();
                    PostosMetPorTalhao posto = new PostosMetPorTalhao();
                    posto.setDescricao(getString(R.string.PostoMeteorologico) + " "+"*");
                    lPostosFiltrados.add(0,posto);

                    ArrayAdapter<PostosMetPorTalhao> adapterPosto = new ArrayAdapter<PostosMetPorTalhao>(RegistrosClimaticosActivity.this, R.layout.meu_novo_spinner, lPostosFiltrados) {
                        @Override
                        public boolean isEnabled(int position) {
                            return position != 0;
                        }

                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            View mView = super.getDropDownView(position, convertView, parent);
                            TextView mTextView = (TextView) mView;
                            if (position == 0) {
                                // Set the hint text color gray
                                mTextView.setTextColor(Color.GRAY);
                            } else {
                                mTextView.setTextColor(Color.BLACK);
                            }
                            return mView;
                        }
                    };

                    adapterPosto.setDropDownViewResource(R.layout.meu_spinner_dropdown);
                    spnPosto.setAdapter(adapterPosto);
                }




            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Same fallback as choosing the placeholder farm: only the station placeholder
                // remains.
                lPostosFiltrados = new ArrayList<>();
                PostosMetPorTalhao posto = new PostosMetPorTalhao();
                posto.setDescricao(getString(R.string.PostoMeteorologico)+" "+"*");
                lPostosFiltrados.add(0,posto);

                ArrayAdapter<PostosMetPorTalhao> adapterPosto = new ArrayAdapter<PostosMetPorTalhao>(RegistrosClimaticosActivity.this, R.layout.meu_novo_spinner, lPostosFiltrados) {
                    @Override
                    public boolean isEnabled(int position) {
                        return position != 0;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getDropDownView(position, convertView, parent);
                        TextView mTextView = (TextView) mView;
                        if (position == 0) {
                            // Set the hint text color gray
                            mTextView.setTextColor(Color.GRAY);
                        } else {
                            mTextView.setTextColor(Color.BLACK);
                        }
                        return mView;
                    }
                };

                adapterPosto.setDropDownViewResource(R.layout.meu_spinner_dropdown);
                spnPosto.setAdapter(adapterPosto);
            }
        });

        Window window = getWindow();
        // Clearing translucency and enabling system bar backgrounds is needed for
        // setStatusBarColor to take effect; that call exists only from API 21, hence the version
        // check.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(Color.parseColor("#346596"));
        }


        Button voltar = (Button) findViewById(R.id.voltar_menu);
        ConstraintLayout l1  = (ConstraintLayout) findViewById(R.id.l1);
        // The l1 layout and the back button both close the screen with the same transition
        // animation as onBackPressed on the first page.
        l1.setOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
        });
        voltar.setOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
        });
        ImageView iv = (ImageView)findViewById(R.id.img_agri_menu);
        iv.setImageResource(R.drawable.img_agri_menu);

        // The tables are created before any query, so selectDados below and the insert in
        // gravaDados find their tables on a fresh database.
        conexao.CreateRegistrosClimaticos(this);
        conexao.createTableFazenda(this);
        conexao.createTablePosto(this);
        conexao.createTableTipo(this);
        nome_usuario = this.getIntent().getStringArrayExtra("apontamento");

        // Each row's column 1 is taken as the type id and column 2 as its description in the loop
        // below.
        cursor_tipo = conexao.selectDados("lbr_elemento_climatico",this);

        ed_data  = (EditText) findViewById(R.id.ed_data);
        // Disabled so the date can be set only through the date picker, which writes it as
        // dd/MM/yyyy.
        ed_data.setEnabled(false);
        ed_data.setText("");
        ed_medicao = (EditText) findViewById(R.id.ed_medicao);
        ed_medicao.setText("");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        spnPosto = (Spinner) findViewById(R.id.sp_registro_climatico_posto);
        spi_tipo = (Spinner) findViewById(R.id.sp_registro_climatico_tipo);
        opcoes_tipo = new ArrayList<>();
        // The placeholder is added only when the table has rows, so with an empty table the type
        // spinner has no entries at all.
        if (cursor_tipo.getCount() > 0) {
            cursor_tipo.moveToFirst();
            Apontamento apontamento = new Apontamento();
            // The placeholder goes in before the rows, so the cursor row read at loop step i lands
            // at index i+1.
            this.brancoSpinner(opcoes_tipo, apontamento, getString(R.string.TEXTO_Tipo));
            // The loop relies on getCount for its bound and on moveToNext after each row; with 3
            // rows it reads rows 0, 1 and 2 and the list ends with 4 entries.
            for (int i = 0; i < cursor_tipo.getCount(); i++) {
                Apontamento apontamento2 = new Apontamento();
                apontamento2.setId(cursor_tipo.getString(1).toString());
                apontamento2.setDescricao(cursor_tipo.getString(2).toString());
                opcoes_tipo.add(apontamento2);
                cursor_tipo.moveToNext();
            }
        }
        ArrayAdapter<Apontamento> adapterMovimentos = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner,opcoes_tipo) {

            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                if (position == 0) {
                    // Set the hint text color gray
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }
        };

        adapterMovimentos.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        spi_tipo.setAdapter(adapterMovimentos);

        // lv1 is the first page and lv2 the second; onBackPressed uses lv1's visibility to decide
        // whether to close or go back a page.
        lv1 = (ConstraintLayout) findViewById(R.id.lv_rc_1);
        lv2 = (ConstraintLayout) findViewById(R.id.lv_rc_2);
        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);

    }

    /**
     * Appends a placeholder with empty id and the given text plus " *"; it adds at the end of the
     * list, so it must be called on an empty list for the placeholder to sit at index 0.
     */
    public void brancoSpinner(final ArrayList<Apontamento> api,Apontamento apont,String texto){
        apont = new Apontamento();
        apont.setId("");
        apont.setDescricao(texto+" "+"*");
        api.add(apont);
    }

    /**
     * Dialog id 0 is the date picker built in onCreateDialog.
     */
    public void chamaCalendario(View v){
        showDialog(0);
        showDialog(0);
    }

    public void chamaRelogio(View v){
        showDialog(1);
        showDialog(1);
    }

    /**
     * Resets every spinner to its placeholder and clears both fields, so confirmacao_gravacao will
     * reject a second save until the form is filled again; then returns to the first page.
     */
    public void limpaCampos(View v){
        spnFazenda.setSelection(0);
        spnPosto.setSelection(0);
        spi_tipo.setSelection(0);
        ed_medicao.setText("");
        ed_data.setText("");
        chamaPrimeiraPagina(v);
    }

    /**
     * Reached only from the confirm dialog, after confirmacao_gravacao has checked that farm,
     * station and type are not placeholders and that measurement and date are not empty.
     */
    public void gravaDados(View v){
        db = openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        // Text that is not a number is refused with a warning before the insert;
        // confirmacao_gravacao only rejects an empty field, so this parse is the first numeric
        // check. The limit is inclusive: 500 is accepted, 500.1 is refused.
        float campo_numerico_medicao;
        try {
            campo_numerico_medicao = Float.parseFloat( String.valueOf((ed_medicao.getText()).toString()) );
        } catch (NumberFormatException e) {
            db.close();
            Toasty.warning(this, getString(R.string.AGRI_REC_MENSAGEM_Medicao), Toast.LENGTH_SHORT).show();
            return;
        }
        if(campo_numerico_medicao > 500){
            Toasty.warning(this, getString(R.string.AGRI_REC_MENSAGEM_CampoMedicaoDeveTerOValorMenorQue500), Toast.LENGTH_SHORT).show();
        } else {
            try {
                //Insere dados no bd
                cv = new ContentValues();
                // The spinner positions index the lists directly; this holds because each adapter
                // was built on the same list, with the placeholder at 0.
                cv.put("cod_fazenda", String.valueOf(lFazendas.get(spnFazenda.getSelectedItemPosition()).Codigo));
                cv.put("fazenda", String.valueOf(lFazendas.get(spnFazenda.getSelectedItemPosition()).Nome));
                cv.put("cod_posto", lPostosFiltrados.get(spnPosto.getSelectedItemPosition()).getCodigo());
                cv.put("posto", lPostosFiltrados.get(spnPosto.getSelectedItemPosition()).getDescricao());
                cv.put("cod_tipo", String.valueOf(opcoes_tipo.get(spi_tipo.getSelectedItemPosition()).getId()));
                cv.put("tipo", String.valueOf(opcoes_tipo.get(spi_tipo.getSelectedItemPosition()).getDescricao()));
                // The raw text is stored, not the parsed float: an entry of 12.50 is saved as
                // "12.50", not as 12.5.
                cv.put("medicao", (ed_medicao.getText()).toString());
                // Holds the dd/MM/yyyy text written by mDateSetListener.
                cv.put("data", (ed_data.getText()).toString());
                cv.put("data_inclusao", Utils.DataInclusao());
                cv.put("data_exportacao", 0000000);
                // New rows start as not exported.
                cv.put("exportado", "N");
                cv.put("tipo_apont", Parametros.getRegistros_climaticos());
                cv.put("nome_usuario", User.Usuario);
                cv.put("cod_dravavel", User.CodDravavel);
                cv.put("nome_disp", DispositivoBluetooth.GetName(v.getContext()));
                // Utils.DateTimeNow supplies the record id, taken from the current time.
                cv.put("registro_climatico_id", Utils.DateTimeNow());
                // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails
                // without throwing.
                long resultado = db.insert("t_registros_climaticos", null, cv);
                db.close();
                //Valida se a inserção funcinou
                if (resultado != -1) {
                    // The form is cleared only on success; on failure the user's entries stay for
                    // a retry.
                    limpaCampos(v);
                    Toasty.success(this, getString(R.string.AGRI_REC_MENSAGEM_DadosRegistroClimaticosInseridosComSucesso), Toast.LENGTH_SHORT).show();
                } else {
                    Toasty.warning(this, getString(R.string.AGRI_REC_MENSAGEM_NãoFoiPossivelInserirApontamento), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                db.close();
                Toasty.error(this, getString(R.string.AGRI_REC_MENSAGEM_ErroAoInserirDadosRegistroClimaticos), Toast.LENGTH_SHORT).show();
                Log.e("Exception", "\n\n\n");
                Log.e("AAAAAHHHHHHHHHHHHHHHHHH", e.getMessage());
            }
        }
    }



    /**
     * Called through showDialog; id 0 returns a date picker preset to today's year, month and day
     * from Calendar, and any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        if(id==0){
            return new DatePickerDialog(this, R.style.TimePickerTheme,mDateSetListener,year,month,day);
        }
        return null;
    }

    /**
     * Pads day and month to two digits and turns the 0-based month into a calendar month:
     * dayOfMonth 5 with month 2 becomes "05/03/" followed by the year as given.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = (view, year, month, dayOfMonth) -> {
        //Handle date here
        String dia = String.valueOf(dayOfMonth);
        if(dia.length()==1){
            dia = "0"+dia;
        }
        String mes = String.valueOf(month+1);
        if(mes.length()==1){
            mes = "0"+mes;
        }
        String ano = String.valueOf(year);
        ((EditText) findViewById(R.id.ed_data)).setText(dia+"/"+mes+"/"+ano);
    };

    /**
     * Only the home item finishes the activity; every item is reported as handled by returning
     * true.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Shows the second page by hiding lv1; onBackPressed will then return here to lv1 rather than
     * close.
     */
    public void chamaSegundaPagina(View v){
        lv1.setVisibility(View.GONE);
        lv2.setVisibility(View.VISIBLE);
    }

    /**
     * Same as chamaPrimeiraPagina but without a View parameter, so onBackPressed can call it
     * directly.
     */
    public void chamaPrimeiraPagina2(){
        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);
    }

    /**
     * On the first page, back closes the screen with the same animation as the back button; on the
     * second page it only returns to the first.
     */
    public void onBackPressed(){
        if(lv1.getVisibility() == View.VISIBLE){
            finish();
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
        }else{
            chamaPrimeiraPagina2();
        }

    }

    /**
     * Takes a View so it can be used as a click handler; limpaCampos also calls it after a
     * successful save.
     */
    public void chamaPrimeiraPagina(View v){
        lv1.setVisibility(View.VISIBLE);
        lv2.setVisibility(View.GONE);
    }


    /**
     * Checks fields in order farm, station, type, measurement, date; the first failure shows its
     * warning and nothing is saved. A spinner at position 0 counts as not chosen. The numeric
     * range of the measurement is checked later, in gravaDados.
     */
    public void confirmacao_gravacao(View v){
        if(spnFazenda.getSelectedItemPosition() == 0){
            Toasty.warning(RegistrosClimaticosActivity.this, getString(R.string.AGRI_REC_MENSAGEM_Fazenda), Toast.LENGTH_SHORT).show();
        }else if(spnPosto.getSelectedItemPosition() == 0){
            Toasty.warning(RegistrosClimaticosActivity.this, getString(R.string.AGRI_REC_MENSAGEM_Posto), Toast.LENGTH_SHORT).show();
        }else if(spi_tipo.getSelectedItemPosition() == 0){
            Toasty.warning(RegistrosClimaticosActivity.this, getString(R.string.AGRI_REC_MENSAGEM_Tipo), Toast.LENGTH_SHORT).show();
        }else if(String.valueOf((ed_medicao.getText()).toString()).equals("")){
            Toasty.warning(RegistrosClimaticosActivity.this, getString(R.string.AGRI_REC_MENSAGEM_Medicao), Toast.LENGTH_SHORT).show();
        }else if(String.valueOf((ed_data.getText()).toString()).equals("")){
            Toasty.warning(RegistrosClimaticosActivity.this, getString(R.string.AGRI_REC_MENSAGEM_Data), Toast.LENGTH_SHORT).show();
        }else{

            // The save runs only when the user presses the confirm button; cancel just closes the
            // dialog with the form unchanged.
            SweetAlertDialog pDialog = new SweetAlertDialog(RegistrosClimaticosActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(getString(R.string.PECU_CADASTRO_RegistroDeMorte_DesejaGravarRegistro));
            SweetAlertDialog finalDialog = pDialog;
            // gravaDados runs first, then the keyboard is hidden and the dialog dismissed, whether
            // the insert worked or not.
            pDialog.setConfirmButton(getString(R.string.AGRI_ABAS_CADASTRO_gravar), sweetAlertDialog -> {
                gravaDados(v);
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                // hideSoftInputFromWindow needs a window token, taken here from the measurement
                // field, which is the field that opens the keyboard.
                inputManager.hideSoftInputFromWindow(ed_medicao.getWindowToken(), 0);
                finalDialog.dismiss();
            });
            pDialog.setCancelButton(getString(R.string.PECU_CADASTRO_RegistroDeMorte_Cancelar),sweetAlertDialog ->{
                finalDialog.dismiss();
            }
            );
            pDialog.show();
        }
    }


}
