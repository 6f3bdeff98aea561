/*
 * Runs the login screen against the local SQLite database "bd_dravavel": it checks the stored
 * license, lets the user register or refresh it over the network, and checks typed credentials
 * against the cached t_usuario table. At startup, checarLicenca reads t_licenca and either opens
 * the CPF/CNPJ prompt (through chamaLicenciamento and validarLicenca) or warns when expiry is
 * close or past. validarLicenca and AtualizarLicenca each build one Callback and start
 * ChecarLicenca and BuscarUsuarios with it. Its JSONObject result stores the expiry date and a
 * permitir_login flag, and its JSONArray result replaces the cached users. acessar reads
 * permitir_login and, when it is 1, fills the static User fields and opens MainActivity.
 */
package br.Dravavel.B1Agri.View.MenuPrincipal;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.Dravavel.B1Agri.Helpers.Configuracoes.BuscarUsuarios;
import br.Dravavel.B1Agri.Helpers.Configuracoes.ChecarLicenca;
import br.Dravavel.B1Agri.Helpers.Configuracoes.Inadimplencia.ClienteInadimplente;
import br.Dravavel.B1Agri.Helpers.Configuracoes.Inadimplencia.MyResponseCliente;
import br.Dravavel.B1Agri.Helpers.Interfaces.Callback;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.Model.Identity.User;
import br.Dravavel.B1Agri.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginUsuarioActivity extends AppCompatActivity {

    /**
     * Used only for selecionarTodos row counts on t_licenca and t_usuario, which choose between
     * update and insert or decide whether a delete is needed.
     */
    Conexao conexao = new Conexao();
    /**
     * Shared handle that onCreate's check, AtualizarLicenca and both callbacks reassign. Each step
     * opens it again before use because an earlier step may already have closed it.
     */
    SQLiteDatabase db = null;
    TextView txtLicenca;
    ImageView imgRefresh;
    CardView cardLicenca;
    /**
     * Starts true. The license callbacks set it to false when the returned expiry is already past
     * and to true otherwise.
     */
    Boolean licenciado = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_usuario_new);

        txtLicenca = findViewById(R.id.txtLicenca);
        cardLicenca = findViewById(R.id.card_licenca);
        // Kept hidden until checarLicenca finds an expired date.
        cardLicenca.setVisibility(View.GONE);
        imgRefresh = findViewById(R.id.imgRefresh);

        String TextoSublinhado = getString(R.string.TELA_msgLicencaNaoEncontrada);
        SpannableString spanString = new SpannableString(TextoSublinhado);
        // The underline covers the whole string, from index 0 to its length.
        spanString.setSpan(new UnderlineSpan(), 0, TextoSublinhado.length(), 0);

        txtLicenca.setText(spanString);

        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // setStatusBarColor exists only from API 21, so the call is guarded by the SDK check.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            window.setStatusBarColor(Color.parseColor("#346596"));
        }

        // Called last because it toggles txtLicenca, imgRefresh and cardLicenca, which must
        // already be bound.
        checarLicenca();
    }

    /**
     * Click handler that re-queries the server with the CPF/CNPJ already stored in t_licenca.
     * validarLicenca instead takes the number from a prompt. Offline, only a warning is shown.
     */
    public void AtualizarLicenca(View view) {

        if (!isConnected()) {

            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.DispositivoSemInternet))
                    .setTitleText(getString(R.string.DispositivoSemInternet))
                    .setConfirmText("Ok")
                    .showCancelButton(true)
                    .show();
        } else {

            Callback callback = new Callback() {

                // Set when the license reply is null, so the user-list reply on the same object
                // returns early and t_usuario is left alone. This only holds when the object
                // result is delivered before the array result.
                boolean ReturnIsNull;

                @Override
                public void result(JSONObject obj) {

                    try {

                        String Data;
                        String Erro;


                        // A null reply shows an alert and then throws, so the outer catch skips
                        // every database write below.
                        if (null == obj) {

                            showAlert(getString(R.string.AGRI_MENU_Mensagem_Opps), getString(R.string.AGRI_MENU_Mensagem_TivemosUmProblemaEntreContatoComAdministradora), 3);
                            ReturnIsNull = true;

                            throw new Exception(getString(R.string.AGRI_MENU_Mensagem_ImpossivelObterLicenca));
                        }

                        Data = obj.getString("Data");
                        Erro = obj.getString("Erro");

                        // The server signals success with Erro equal to "0". Any other value is
                        // shown to the user as the message itself.
                        if (!Erro.equals("0")) {

                            showAlert(getString(R.string.AGRI_MENU_Mensagem_Opps), Erro, 3);

                        } else {

                            // The row count is taken before writing, so an existing row is updated
                            // and a row is inserted only into an empty table.
                            Cursor cursor = conexao.selecionarTodos(LoginUsuarioActivity.this, "t_licenca");
                            db = LoginUsuarioActivity.this.openOrCreateDatabase("bd_dravavel", MODE_PRIVATE, null);
                            // The stored document number is read back so it is written again
                            // alongside the new expiry date.
                            Cursor dados = db.rawQuery("select cnpf_cpf from t_licenca ", null);
                            dados.moveToFirst();

                            ContentValues values = new ContentValues();
                            values.put("data_vencimento", Data);
                            values.put("cnpf_cpf", dados.getString(0));

                            if (cursor.getCount() > 0) {

                                db.update("t_licenca", values, "", null);

                            } else {
                                db.insert("t_licenca", null, values);
                            }

                            db.close();

                            // Data must be dd/MM/yyyy. Otherwise strToDate returns null, getTime
                            // throws, and the generic catch skips the rest, including
                            // permitir_login and the alerts.
                            Date StrData = strToDate(Data);
                            long Now = new Date().getTime();
                            long LicData = StrData.getTime();

                            MyResponseCliente myResponse = new MyResponseCliente();
                            try {

                                // get() blocks until ClienteInadimplente finishes, so myResponse
                                // is filled before permitir_login is computed from it.
                                new ClienteInadimplente().execute(dados.getString(0), myResponse).get();
                                db = LoginUsuarioActivity.this.openOrCreateDatabase("bd_dravavel", MODE_PRIVATE, null);
                                ContentValues newValues = new ContentValues();
                                // Stores 1 when the result is true and 0 otherwise. acessar allows
                                // login only when this column is 1.
                                newValues.put("permitir_login", myResponse.getResult() ? 1 : 0);
                                db.update("t_licenca", newValues, "", null);


                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            } catch (ExecutionException ex) {
                                ex.printStackTrace();
                            }

                            // The comparison is in milliseconds. An expiry string parsed to
                            // midnight of its day is already passed as soon as that day starts, so
                            // the license reads as expired on its listed day.
                            if (Now > LicData) {
                                licenciado = false;
                                showAlert(getString(R.string.AGRI_MENU_Mensagem_Atencao), getString(R.string.AGRI_MENU_LICENCA_NAOHAUMALICENCA), 3);
                            } else {
                                licenciado = true;
                                txtLicenca.setVisibility(View.GONE);
                                showAlert(getString(R.string.Config_LoginUsuario_LicencaAceita), getString(R.string.Config_LoginUsuario_LogueContinue), 2);
                                cardLicenca.setVisibility(View.GONE);
                                imgRefresh.setVisibility(View.VISIBLE);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void result(JSONArray arr) {

                    // Skips the user sync when the license reply on this same callback was null.
                    if (ReturnIsNull) {
                        return;
                    }

                    try {

                        // An empty list means no users exist for the license. An alert is shown
                        // and the existing cached users are kept.
                        if (arr.length() == 0) {

                            showAlert(getString(R.string.AGRI_MENU_Mensagem_Opps), getString(R.string.AGRI_MENU_Mensagem_NenhumUsuarioFoiEncontradoParaEssaLicenca), 3);

                        } else {

                            txtLicenca.setVisibility(View.GONE);
                            imgRefresh.setVisibility(View.VISIBLE);

                            // Existing rows are deleted only when some are present. Every returned
                            // user is then inserted, so t_usuario ends up mirroring the server
                            // list.
                            Cursor cursor = conexao.selecionarTodos(LoginUsuarioActivity.this, "t_usuario");
                            db = LoginUsuarioActivity.this.openOrCreateDatabase("bd_dravavel", MODE_PRIVATE, null);
                            if (cursor.getCount() > 0) {
                                db.delete("t_usuario", null, null);
                            }

                            for (int i = 0; i < arr.length(); i++) {

                                JSONObject item = arr.getJSONObject(i);

                                ContentValues values = new ContentValues();
                                // Each item needs all five keys. A missing key throws
                                // JSONException, which ends the loop, and rows inserted before it
                                // stay.
                                values.put("usuario", item.getString("usuario"));
                                values.put("senha", item.getString("senha"));
                                values.put("cod_dravavel", item.getString("cod_dravavel"));
                                values.put("perfil", item.getString("perfil"));
                                values.put("ativo", item.getString("ativo"));

                                db.insert("t_usuario", null, values);
                            }

                            db.close();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            };

            Cursor dados;
            // Reads the stored CPF/CNPJ. getString(0) needs t_licenca to hold at least one row.
            db = LoginUsuarioActivity.this.openOrCreateDatabase("bd_dravavel", MODE_PRIVATE, null);
            dados = db.rawQuery("select cnpf_cpf from t_licenca ", null);
            dados.moveToFirst();
            // getMacAddr's result is upper-cased and sent with the document number to both
            // requests.
            String Mac = getMacAddr();
            // Both tasks get the same callback object, so ReturnIsNull set by the license reply is
            // seen by the user-list reply.
            new ChecarLicenca(LoginUsuarioActivity.this).execute(dados.getString(0), Mac.toUpperCase(), callback);
            new BuscarUsuarios(LoginUsuarioActivity.this).execute(dados.getString(0), Mac.toUpperCase(), callback);
        }


    }

    /**
     * Checks typed credentials against local tables. When online, it first refreshes
     * permitir_login from ClienteInadimplente. Offline, the last stored value decides.
     */
    public void acessar(View v) {

        final EditText cUsuario = findViewById(R.id.ed_login_usuario);
        final EditText cSenha = findViewById(R.id.ed_senha_usuario);

        SQLiteDatabase db = this.openOrCreateDatabase("bd_dravavel", MODE_PRIVATE, null);

        MyResponseCliente myResponse = new MyResponseCliente();

        if (isConnected()) {
            Cursor dados = db.rawQuery("select cnpf_cpf from t_licenca ", null);
            dados.moveToFirst();

            try {
                // Blocks until the task ends. A null result throws before the update, so the
                // previously stored permitir_login stays in effect.
                new ClienteInadimplente().execute(dados.getString(0), myResponse).get();
                db = this.openOrCreateDatabase("bd_dravavel", MODE_PRIVATE, null);

                if (myResponse.getResult() == null)
                    throw new Exception("Não foi possivel resgatar a resposta");

                ContentValues values = new ContentValues();
                values.put("permitir_login", myResponse.getResult() ? 1 : 0);
                db.update("t_licenca", values, "", null);

            } catch (InterruptedException ex) {
                ex.printStackTrace();
            } catch (ExecutionException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            dados.close();
        }

        Cursor permissao = db.rawQuery("select permitir_login FROM t_licenca",
                null);
        permissao.moveToFirst();
        // Login goes on only when t_licenca has a row whose permitir_login is 1. Otherwise the
        // connection is closed and an access-denied warning is shown.
        if (permissao.getCount() > 0 && permissao.getInt(0) == 1) {
            // The parameterized query matches the typed user name and password exactly against the
            // cached rows.
            Cursor cursor = db.rawQuery("SELECT * FROM t_usuario WHERE usuario= ? and senha = ?",
                    new String[]{cUsuario.getText().toString(), cSenha.getText().toString()});

            if (cursor.moveToFirst()) {

                // Reads by column index: 1 is the user, 2 the password, 4 the code and 5 the
                // profile, so a change to t_usuario's column order changes what lands in User.
                User.Usuario = cursor.getString(1);
                User.Senha = cursor.getString(2);
                User.CodDravavel = cursor.getString(4);
                String Perfil = cursor.getString(5);

                // Only profile "A" maps to the administrator label. Any other value, including
                // empty, gets the normal-user label.
                if (Perfil.equals("A")) {
                    User.Perfil = getString(R.string.Sidebar_Navigation_administrador);
                } else {
                    User.Perfil = getString(R.string.TEXTO_UsuarioNormal);
                }

                // The static User fields are set before MainActivity starts, so the next screen
                // can read the logged-in user from them.
                User.Logged = true;

                Intent intent = new Intent(LoginUsuarioActivity.this, MainActivity.class);
                // The connection is closed before leaving. finish removes this screen so back
                // navigation does not return to the login.
                db.close();
                startActivity(intent);
                this.finish();
            } else {
                Toast.makeText(this, getString(R.string.Config_LoginUsuario_AcessoNegado), Toast.LENGTH_SHORT).show();
            }

            cursor.close();
        } else {
            db.close();
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.MENSAGEM_ACESSO_NAO_PERMITIDO))
                    .setContentText(getString(R.string.MENSAGEM_ENTRE_CONTATO_SETOR_COMERCIAL))
                    .setConfirmText("Ok")
                    .showCancelButton(true)
                    .show();
        }

        permissao.close();
    }

    /**
     * Parses dd/MM/yyyy in the device's default locale. Unparseable input prints the stack trace
     * and returns null, and callers call getTime on the result.
     */
    final Date strToDate(String strData) {


        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date data = null;
        try {
            data = dateFormat.parse(strData);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        return data;
    }

    /**
     * Alerta is passed straight through as the SweetAlertDialog type. The dialog shows only
     * mensagem, as its title text.
     */
    final void showAlert(String Titulo, String mensagem, int Alerta) {

        new SweetAlertDialog(this, Alerta)
                .setTitleText(mensagem)
                .setTitleText(mensagem)
                .setConfirmText("Ok")
                .showCancelButton(true)
                .show();
    }

    /**
     * Prompts for the responsible party's CPF/CNPJ in a custom EditText. On OK, it requests the
     * license and the user list for that number. Unlike AtualizarLicenca, the object callback
     * saves the typed number in t_licenca.
     */
    public void validarLicenca(View v) {

        final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.Config_LoginUsuario_InformeCpfCnpjResponsavel));

        dialog.setTitle(getString(R.string.Config_LoginUsuario_InformeCpfCnpjResponsavel));

        final EditText txt = new EditText(this);
        txt.setTextColor(Color.parseColor("#FF434343"));
        txt.setHighlightColor(Color.parseColor("#FF6E6E6E"));
        txt.setBackgroundColor(Color.parseColor("#FF6E6E6E"));
        txt.setBackgroundResource(R.drawable.linha);

        // Phone input type brings up a numeric keypad for the document number.
        txt.setInputType(InputType.TYPE_CLASS_PHONE);

        dialog.setCustomView(txt);

        dialog.setConfirmButton("OK", new SweetAlertDialog.OnSweetClickListener() {
            public void onClick(SweetAlertDialog sweetAlertDialog) {

                Log.e("T", txt.getText().toString());
                try {

                    Callback callback = new Callback() {

                        boolean ReturnIsNull;


                        @Override
                        public void result(JSONObject obj) {
                            try {

                                String Data;
                                String Erro;


                                if (null == obj) {

                                    showAlert(getString(R.string.AGRI_MENU_Mensagem_Opps), getString(R.string.AGRI_MENU_Mensagem_TivemosUmProblemaEntreContatoComAdministradora), 3);
                                    ReturnIsNull = true;

                                    throw new Exception(getString(R.string.AGRI_MENU_Mensagem_ImpossivelObterLicenca));
                                }

                                Data = obj.getString("Data");
                                Erro = obj.getString("Erro");

                                if (!Erro.equals("0")) {

                                    showAlert(getString(R.string.AGRI_MENU_Mensagem_Opps), Erro, 3);

                                } else {

                                    Cursor cursor = conexao.selecionarTodos(LoginUsuarioActivity.this, "t_licenca");
                                    db = LoginUsuarioActivity.this.openOrCreateDatabase("bd_dravavel", MODE_PRIVATE, null);

                                    ContentValues values = new ContentValues();
                                    values.put("data_vencimento", Data);
                                    // The typed number is saved with the expiry date, so later
                                    // calls such as AtualizarLicenca and acessar read it from
                                    // t_licenca.
                                    values.put("cnpf_cpf", txt.getText().toString());

                                    if (cursor.getCount() > 0) {
                                        db.update("t_licenca", values, "", null);
                                    } else {
                                        db.insert("t_licenca", null, values);
                                    }

                                    db.close();

                                    Date StrData = strToDate(Data);
                                    long Now = new Date().getTime();
                                    long LicData = StrData.getTime();

                                    MyResponseCliente myResponse = new MyResponseCliente();
                                    // the connection was closed above, so it is opened again for the query
                                    db = LoginUsuarioActivity.this.openOrCreateDatabase("bd_dravavel", MODE_PRIVATE, null);
                                    // Reads back the number just saved, so the defaulter check
                                    // uses the same value written above.
                                    Cursor dados = db.rawQuery("select cnpf_cpf from t_licenca ", null);
                                    dados.moveToFirst();
                                    try {

                                        new ClienteInadimplente().execute(dados.getString(0), myResponse).get();
                                        db = LoginUsuarioActivity.this.openOrCreateDatabase("bd_dravavel", MODE_PRIVATE, null);
                                        ContentValues newValues = new ContentValues();
                                        newValues.put("permitir_login", myResponse.getResult() ? 1 : 0);
                                        db.update("t_licenca", newValues, "", null);


                                    } catch (InterruptedException ex) {
                                        ex.printStackTrace();
                                    } catch (ExecutionException ex) {
                                        ex.printStackTrace();
                                    }

                                    // Same millisecond comparison as in AtualizarLicenca. Here
                                    // cardLicenca is not touched on success.
                                    if (Now > LicData) {
                                        licenciado = false;
                                        showAlert(getString(R.string.AGRI_MENU_Mensagem_Atencao), getString(R.string.AGRI_MENU_LICENCA_NAOHAUMALICENCA), 3);
                                    } else {
                                        licenciado = true;
                                        txtLicenca.setVisibility(View.GONE);
                                        imgRefresh.setVisibility(View.VISIBLE);
                                        showAlert(getString(R.string.Config_LoginUsuario_LicencaAceita), getString(R.string.Config_LoginUsuario_LogueContinue), 2);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void result(JSONArray arr) {

                            // Returns without touching t_usuario when the license reply on this
                            // callback was null.
                            if(ReturnIsNull){
                                return;
                            }

                            try {

                                if (arr.length() == 0) {

                                    showAlert(getString(R.string.AGRI_MENU_Mensagem_Opps), getString(R.string.AGRI_MENU_Mensagem_NenhumUsuarioFoiEncontradoParaEssaLicenca), 3);

                                } else {

                                    txtLicenca.setVisibility(View.GONE);
                                    imgRefresh.setVisibility(View.VISIBLE);

                                    // Cached users are replaced wholesale by the returned list, as
                                    // in AtualizarLicenca.
                                    Cursor cursor = conexao.selecionarTodos(LoginUsuarioActivity.this, "t_usuario");
                                    db = LoginUsuarioActivity.this.openOrCreateDatabase("bd_dravavel", MODE_PRIVATE, null);
                                    if (cursor.getCount() > 0) {
                                        db.delete("t_usuario", null, null);
                                    }

                                    for (int i = 0; i < arr.length(); i++) {

                                        JSONObject item = arr.getJSONObject(i);

                                        ContentValues values = new ContentValues();
                                        values.put("usuario", item.getString("usuario"));
                                        values.put("senha", item.getString("senha"));
                                        values.put("cod_dravavel", item.getString("cod_dravavel"));
                                        values.put("perfil", item.getString("perfil"));
                                        values.put("ativo", item.getString("ativo"));

                                        db.insert("t_usuario", null, values);
                                    }

                                    db.close();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    };

                    String Mac = getMacAddr();
                    // The prompt is dismissed before the requests start. Results arrive later
                    // through the callback.
                    dialog.dismiss();
                    new ChecarLicenca(LoginUsuarioActivity.this).execute(txt.getText().toString(), Mac.toUpperCase(), callback);
                    new BuscarUsuarios(LoginUsuarioActivity.this).execute(txt.getText().toString(), Mac.toUpperCase(), callback);
                } catch (Exception ex) {
                    // Any failure while building or starting the requests is only logged, and no
                    // request is retried.
                    Log.e("E", ex.getMessage());
                }

            }

        });
        // Cancel closes the prompt without any request, leaving t_licenca as it was.
        dialog.setCancelButton(getString(R.string.AGRI_MENU_Cancelar), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Builds the wlan0 hardware address as colon-separated two-digit uppercase hex pairs; for
     * example, bytes 0x0A and 0x1B give "0A:1B". Returns "" when wlan0 has no address, and a fixed
     * fallback string when wlan0 is absent or enumeration throws.
     */
    public static String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Every interface other than wlan0 is skipped, so the first wlan0 found decides
                // the result.
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:", b));
                }

                // Drops the trailing colon left after the last pair.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
        }
        return "02:00:00:00:00:00";
    }

    /**
     * Opens the CPF/CNPJ prompt only when a network is connected. It passes null because
     * validarLicenca does not use its View argument.
     */
    public void chamaLicenciamento() {
        if (isConnected()) {
            validarLicenca(null);
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.DispositivoSemInternet))
                    .setTitleText(getString(R.string.DispositivoSemInternet))
                    .setConfirmText("Ok")
                    .showCancelButton(true)
                    .show();
        }
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        return isConnected;
    }

    /**
     * Decides at startup whether licensing must run or the stored license is usable. It also warns
     * when the stored expiry is past or within five days.
     */
    private void checarLicenca() {
        Cursor rs;
        int total;


        rs = conexao.selecionarTodos(this, "t_licenca");
        total = rs.getCount();

        Cursor dados;
        db = LoginUsuarioActivity.this.openOrCreateDatabase("bd_dravavel", MODE_PRIVATE, null);
        dados = db.rawQuery("select cnpf_cpf from t_licenca ", null);
        dados.moveToFirst();

        // total is checked first, so getInt is never read on an empty cursor. A missing row, or a
        // stored number that reads as 0 through getInt, opens the licensing prompt.
        if (total == 0 || dados.getInt(0) == 0) {

            chamaLicenciamento();
        } else {

            txtLicenca.setVisibility(View.GONE);
            imgRefresh.setVisibility(View.VISIBLE);

            // Column 1 of the t_licenca row is parsed as the dd/MM/yyyy expiry date.
            Date dataLicenca = strToDate(rs.getString(1));

            long today = new Date().getTime();
            long dataLicencaV = dataLicenca.getTime();

            long difference = dataLicencaV - today;
            // Integer division truncates to whole days. For example, 509,760,000 ms (5.9 days)
            // gives 5, which still triggers the countdown warning.
            long difDias = difference / (24 * 60 * 60 * 1000);


            // An expired license shows the license card and hides refresh. Otherwise, a countdown
            // warning appears when 5 or fewer whole days remain. Beyond that, nothing is shown.
            if (today > dataLicencaV) {

                showAlert(getString(R.string.AGRI_MENU_Mensagem_Atencao), getString(R.string.AGRI_MENU_MENSAGEM_NãoUmaLicença), 3);
                cardLicenca.setVisibility(View.VISIBLE);
                imgRefresh.setVisibility(View.GONE);

            } else if (difDias <= 5) {
                showAlert(getString(R.string.AGRI_MENU_Aviso), getString(R.string.AGRI_MENU_Mensagem_Faltam) + " " + difDias + " " + getString(R.string.AGRI_MENU_Mensagem_DiasParaExpirar), 3);
                imgRefresh.setVisibility(View.VISIBLE);
            }

        }


    }


}
