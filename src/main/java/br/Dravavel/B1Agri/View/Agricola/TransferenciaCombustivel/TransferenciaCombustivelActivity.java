/*
 * Records one fuel transfer. onCreate loads the farm, point and fuel lists into spinners, and the
 * date and time pickers fill their text fields. confirmacao checks the form and asks for
 * confirmation, then inserirNoBanco writes one row and resets the form. The lists and views are
 * kept in fields so that validation, insert and reset all read the same selections. Each list has
 * a placeholder at index 0 that the adapter greys out and disables, and every check treats
 * position 0 as "nothing chosen".
 */
package br.Dravavel.B1Agri.View.Agricola.TransferenciaCombustivel;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.Dravavel.B1Agri.Helpers.Configuracoes.DispositivoBluetooth;
import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.Helpers.Utils.Utils;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.Apontamento;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.Model.Configuracoes.Parametrizacao.Parametros;
import br.Dravavel.B1Agri.Model.Identity.User;
import br.Dravavel.B1Agri.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Apontamento de transferencia de combustivel entre dois pontos: fazenda, data, hora, ponto de
 * origem, ponto de destino, combustivel, contadores e litros. Grava uma linha em
 * t_transferencia_combustivel (exportado 'N'), lida pela sincronizacao, pela lista e pela impressao.
 * Os spinners tem na posicao 0 o texto de escolha, entao a posicao p e o item p da lista.
 */
public class TransferenciaCombustivelActivity extends AppCompatActivity {

    /**
     * Only inserirNoBanco uses this database name and table; the spinner lists are read through
     * Conexao instead.
     */
    private static final String BD = "bd_dravavel";
    private static final String TABELA = "t_transferencia_combustivel";

    Spinner vs_fazenda, vs_ponto_origem, vs_ponto_destino, vs_combustivel;
    TextInputEditText ed_data, ed_hora, ed_contador_inicial, ed_contador_final, ed_litros;
    /**
     * Index p in each list matches spinner position p because opcoes always puts the placeholder
     * first.
     */
    ArrayList<Apontamento> lFazendas, lPontos, lCombustiveis;
    Conexao conexao = new Conexao();

    /**
     * The picker's month is zero-based, hence the +1: day 5 with month index 2 becomes "05/03/"
     * followed by the four-digit year.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = (view, year, monthOfYear, dayOfMonth) ->
            ed_data.setText(String.format("%02d/%02d/%d", dayOfMonth, monthOfYear + 1, year));

    /**
     * Hour and minute are zero-padded and the clock is 24-hour, so 9 and 7 give "09:07".
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = (view, hourOfDay, minutes) ->
            ed_hora.setText(String.format("%02d:%02d", hourOfDay, minutes));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transferencia_combustivel);
        conexao.createTransferenciaCombustivel(this);

        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from API 21, so older devices keep the default bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.parseColor("#346596"));
        }

        Button btnMenuPrincipal = findViewById(R.id.btnMenuPrincipal);
        ConstraintLayout btnBack = findViewById(R.id.constraintLayoutBack);
        // The back area and the main-menu button both just close this screen, with the same exit
        // animation as onBackPressed.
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

        ed_data = findViewById(R.id.edData);
        ed_hora = findViewById(R.id.edHora);
        ed_contador_inicial = findViewById(R.id.edContadorInicial);
        ed_contador_final = findViewById(R.id.edContadorFinal);
        ed_litros = findViewById(R.id.edLitros);
        vs_fazenda = findViewById(R.id.spFazenda);
        vs_ponto_origem = findViewById(R.id.spPontoOrigem);
        vs_ponto_destino = findViewById(R.id.spPontoDestino);
        vs_combustivel = findViewById(R.id.spCombustivel);

        lFazendas = opcoes("t_fazenda", getString(R.string.Fazenda));
        lPontos = opcoes("t_ponto", getString(R.string.TEXTO_PontoOrigem));
        // The destination spinner gets its own list only so it can show its own placeholder text.
        // It reads the same t_ponto table, so past position 0 it holds the same items as lPontos.
        ArrayList<Apontamento> lPontosDestino = opcoes("t_ponto", getString(R.string.TEXTO_PontoDestino));
        lCombustiveis = opcoes("t_combustivel", getString(R.string.Combustivel));

        vs_fazenda.setAdapter(adaptador(lFazendas));
        vs_ponto_origem.setAdapter(adaptador(lPontos));
        vs_ponto_destino.setAdapter(adaptador(lPontosDestino));
        vs_combustivel.setAdapter(adaptador(lCombustiveis));
    }

    /** Codigo (coluna 1) e descricao (coluna 2) do cadastro, com o texto de escolha na posicao 0. */
    private ArrayList<Apontamento> opcoes(String tabela, String escolha) {
        // With an empty table the list holds only the placeholder, so the spinner offers nothing
        // selectable and confirmacao keeps rejecting that field.
        ArrayList<Apontamento> lista = new ArrayList<>();
        Apontamento branco = new Apontamento();
        // The placeholder's empty id never reaches the table, because confirmacao refuses position
        // 0.
        branco.setId("");
        branco.setDescricao(escolha + " *");
        lista.add(branco);

        Cursor cursor = conexao.selectDados(tabela, this);
        // Checking the count first keeps the do-while from reading a row on an empty cursor, where
        // there is no first row to move to.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                Apontamento item = new Apontamento();
                item.setId(cursor.getString(1));
                item.setDescricao(cursor.getString(2));
                lista.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return lista;
    }

    private ArrayAdapter<Apontamento> adaptador(ArrayList<Apontamento> lista) {
        // The anonymous subclass shows the placeholder at position 0 in grey and makes it
        // unpickable in the dropdown; every other row is black and enabled.
        ArrayAdapter<Apontamento> adapter = new ArrayAdapter<Apontamento>(this, R.layout.meu_novo_spinner, lista) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView mTextView = (TextView) super.getDropDownView(position, convertView, parent);
                mTextView.setTextColor(position == 0 ? Color.GRAY : Color.BLACK);
                return mTextView;
            }

            @Override
            public boolean isEnabled(int position) {
                // A disabled row can still be the current selection, as it is at start and after
                // limpaCampos, which is why confirmacao tests the position and not just the
                // adapter.
                return position != 0;
            }
        };
        adapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        return adapter;
    }

    /**
     * Dialog id 0 is the date picker; onCreateDialog returns the time picker for any other id.
     */
    public void chamaCalendario(View view) {
        showDialog(0);
    }

    public void chamaRelogio(View view) {
        showDialog(1);
    }

    /**
     * showDialog keeps the dialog created for each id and reuses it, so the picker's starting date
     * or time is taken the first time it is opened on this screen.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Calendar calendar = Calendar.getInstance();
        if (id == 0)
            return new DatePickerDialog(this, R.style.TimePickerTheme, mDateSetListener,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return new TimePickerDialog(this, R.style.TimePickerTheme, mTimeSetListener,
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
    }

    /** Confere os campos obrigatorios na ordem da tela; o primeiro que faltar gera o aviso. */
    public void confirmacao(final View view) {
        // The liters text is read and trimmed once, and that same value feeds both the empty check
        // and the numeric check.
        String litros = texto(ed_litros);
        // Checks stop at the first failure, so one warning shows per tap. For example, with
        // neither farm nor date filled in, only the farm message appears.
        if (vs_fazenda.getSelectedItemPosition() <= 0) {
            aviso(R.string.AGRI_ABAS_CADASTRO_MENSAGEM_Fazenda);
        } else if (texto(ed_data).equals("")) {
            aviso(R.string.AGRI_ABAS_CADASTRO_MENSAGEM_Data);
        } else if (texto(ed_hora).equals("")) {
            aviso(R.string.AGRI_ABAS_CADASTRO_MENSAGEM_Hora);
        } else if (vs_ponto_origem.getSelectedItemPosition() <= 0) {
            aviso(R.string.AGRI_TRC_CADASTRO_MENSAGEM_PontoOrigem);
        } else if (vs_ponto_destino.getSelectedItemPosition() <= 0) {
            aviso(R.string.AGRI_TRC_CADASTRO_MENSAGEM_PontoDestino);
        } else if (vs_combustivel.getSelectedItemPosition() <= 0) {
            aviso(R.string.AGRI_ABAS_CADASTRO_MENSAGEM_Combustivel);
        } else if (litros.equals("")) {
            aviso(R.string.AGRI_ABAS_CADASTRO_MENSAGEM_Litros);
        } else if (valorLitros(litros) < 1) {
            aviso(R.string.AGRI_ABAS_CADASTRO_MENSAGEM_LitrosZero);
        } else {
            final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(getString(R.string.PECU_CADASTRO_RegistroDeMorte_DesejaGravarRegistro));
            // The row is written only when the user confirms; cancel just closes the dialog and
            // leaves the form as it is.
            pDialog.setConfirmButton(getString(R.string.AGRI_ABAS_CADASTRO_gravar), sweetAlertDialog -> {
                inserirNoBanco(view);
                pDialog.dismiss();
            });
            pDialog.setCancelButton(getString(R.string.PECU_CADASTRO_RegistroDeMorte_Cancelar), sweetAlertDialog -> pDialog.dismiss());
            pDialog.show();
        }
    }

    private void aviso(int mensagem) {
        Toasty.warning(this, getString(mensagem), Toast.LENGTH_SHORT, true).show();
    }

    private static String texto(TextInputEditText campo) {
        // getText may return null on an EditText, so null becomes the empty string before
        // trimming.
        return campo.getText() == null ? "" : campo.getText().toString().trim();
    }

    /** Litros aceitando virgula decimal; texto invalido vale -1. */
    private static double valorLitros(String litros) {
        try {
            // The comma becomes a dot, so "12,5" parses as 12.5.
            return Double.parseDouble(litros.replace(',', '.'));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void inserirNoBanco(View view) {
        // confirmacao has already checked that every position is above 0, so these lookups return
        // real items, not placeholders.
        Apontamento fazenda = lFazendas.get(vs_fazenda.getSelectedItemPosition());
        Apontamento origem = lPontos.get(vs_ponto_origem.getSelectedItemPosition());
        // lPontos also serves the destination because the two point lists differ only at position
        // 0, which is excluded here.
        Apontamento destino = lPontos.get(vs_ponto_destino.getSelectedItemPosition());
        Apontamento combustivel = lCombustiveis.get(vs_combustivel.getSelectedItemPosition());

        ContentValues valores = new ContentValues();
        valores.put("cod_fazenda", fazenda.getId());
        valores.put("fazenda", fazenda.getDescricao());
        valores.put("data", texto(ed_data));
        valores.put("hora", texto(ed_hora));
        valores.put("cod_ponto_origem", origem.getId());
        valores.put("ponto_origem", origem.getDescricao());
        valores.put("cod_ponto_destino", destino.getId());
        valores.put("ponto_destino", destino.getDescricao());
        valores.put("cod_combustivel", combustivel.getId());
        valores.put("combustivel", combustivel.getDescricao());
        // Contadores vazios vao como 0, como no abastecimento.
        valores.put("contador_inicial", texto(ed_contador_inicial).equals("") ? "0" : texto(ed_contador_inicial));
        valores.put("contador_final", texto(ed_contador_final).equals("") ? "0" : texto(ed_contador_final));
        // Stored with a dot decimal, the same conversion valorLitros applied during validation, so
        // "12,5" is saved as "12.5".
        valores.put("litros", texto(ed_litros).replace(',', '.'));
        // "N" and an export date of 0 mark the new row as not yet exported.
        valores.put("exportado", "N");
        valores.put("data_exportacao", 0);
        valores.put("data_inclusao", Utils.DataInclusao());
        valores.put("tipo_apont", Parametros.getTransf_combustivel());
        valores.put("nome_usuario", User.Usuario);
        valores.put("nome_disp", DispositivoBluetooth.GetName(view.getContext()));
        valores.put("cod_dravavel", User.CodDravavel);
        valores.put("transferencia_combustivel_id", Utils.DateTimeNow());

        // The database is opened for each insert and closed in finally, so an exception from
        // insert still releases it.
        SQLiteDatabase db = openOrCreateDatabase(BD, MODE_PRIVATE, null);
        try {
            // insert returns -1 on failure instead of throwing, so that result and an exception
            // lead to the same error toast. Only success clears the form.
            if (db.insert(TABELA, null, valores) != -1) {
                Toasty.success(this, getString(R.string.AGRI_TRC_MENSAGEM_DadosInseridosComSucesso), Toast.LENGTH_SHORT, true).show();
                limpaCampos();
            } else {
                Toasty.error(this, getString(R.string.AGRI_TRC_MENSAGEM_NãoFoiPossivelInserirApontamento), Toast.LENGTH_LONG, true).show();
            }
        } catch (Exception e) {
            Logger.Write("TransferenciaCombustivel: " + e.getMessage());
            Toasty.error(this, getString(R.string.AGRI_TRC_MENSAGEM_NãoFoiPossivelInserirApontamento), Toast.LENGTH_LONG, true).show();
        } finally {
            db.close();
        }
    }

    public void limpaCampos() {
        // Spinners go back to their placeholders, so tapping save again at once fails validation
        // instead of writing a second identical row.
        vs_fazenda.setSelection(0);
        vs_ponto_origem.setSelection(0);
        vs_ponto_destino.setSelection(0);
        vs_combustivel.setSelection(0);
        ed_data.setText("");
        ed_hora.setText("");
        ed_contador_inicial.setText("");
        ed_contador_final.setText("");
        ed_litros.setText("");
        ScrollView scrollView = findViewById(R.id.scrollView);
        // Scrolls back to the first field after a successful save.
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Uses the same exit animation as the on-screen back controls.
        finish();
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
    }
}
