/*
 * Startup screen that requests runtime permissions, creates storage folders and records the access
 * date before opening login. onCreate calls checkPermissions, which gathers missing permissions
 * into the missingPermissions field and asks for them. When none are missing, it calls
 * onRequestPermissionsResult directly as if all were granted. That handler closes the screen on
 * any denial and otherwise opens LoginUsuarioActivity after two seconds. The rest of onCreate runs
 * as soon as the request is issued, so the folders and the t_parametros row are written without
 * waiting for the user's answer.
 */
package br.Dravavel.B1Agri.View;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.Model.AppContext.DbContext;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.MenuPrincipal.LoginUsuarioActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class Splash extends AppCompatActivity{


    Conexao conexao = new Conexao();

    /*Variável para armazenar o Banco de Dados */
    SQLiteDatabase db = null;


    /*########## Variáveis para controle de  multi-permissão do Android 6.0 ##########*/
    /**
     * code to post/handler request for permission
     */
    private final static int REQUEST_CODE_ASK_PERMISSIONS = 1;
    /**
     * permission needed to access GPS, WRITE EXTERNAL, CAMERA, CALL PHONE, NFC
     */
    private static final String[] REQUIRED_SDK_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE, Manifest.permission.NFC};

    //  Variável do tipo lista de array para armazenar as permissões faltantes
    final List<String> missingPermissions = new ArrayList<>();

    /*Método para verificar permissões */

    /*
       Check for permissions
    */
    @SuppressLint("InlinedApi")
    protected void checkPermissions() {

        //  check all required dynamic permissions
        for (final String permission : REQUIRED_SDK_PERMISSIONS) {
            final int result = ContextCompat.checkSelfPermission(this, permission);
            // Each permission not yet granted is queued, so the request below asks only for those.
            if (result != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        if (!missingPermissions.isEmpty()) {
            // request all missing permissions
            final String[] permissions = missingPermissions
                    .toArray(new String[missingPermissions.size()]);

            // The system answers later through onRequestPermissionsResult with the same request
            // code.
            ActivityCompat
                    .requestPermissions(this, permissions, REQUEST_CODE_ASK_PERMISSIONS);

        } else {
            // A synthetic all-granted result sends both paths through one handler, so the login
            // timer is started in a single place.
            final int[] grantResults = new int[REQUIRED_SDK_PERMISSIONS.length];
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
            onRequestPermissionsResult(REQUEST_CODE_ASK_PERMISSIONS, REQUIRED_SDK_PERMISSIONS,
                    grantResults);
        }
    }

    /*########## Método Responder a solicitação de permissões ##########*/
    @SuppressLint("InlinedApi")
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

        switch (requestCode) {
            //   Multi permissões  //
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Scans from the last permission down. The first denial shows a toast naming it
                // and finishes without scheduling login.
                for (int index = permissions.length - 1; index >= 0; --index) {
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "Required permission '" + permissions[index]
                                + "' not granted, exiting", Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                }
                //  all permissions were granted
                new Handler().postDelayed(() -> {
                    // abrir login
                    Intent intent = new Intent(Splash.this, LoginUsuarioActivity.class);
                    // Posted after a two-second delay so the splash layout stays visible; finish
                    // removes the splash from the back stack.
                    startActivity(intent);
                    finish();
                }, 2000);
                break;
        }
    }





    /*########## Método Criar (Criação da Activity) ##########*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Returns as soon as the request is issued, so the window, folder and database setup below
        // proceed without waiting for the user's answer.
        checkPermissions(); // Verificar permissões

        Window window_LU = this.getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window_LU.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window_LU.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        if (Build.VERSION.SDK_INT >= 21) {
            window_LU.setStatusBarColor(Color.parseColor("#346596"));
        }

        /*Instancia o banco de dados */
        db = new DbContext(this).getWritableDatabase();


        // Today's date is built as a year-month-day integer. MONTH is zero-based, hence the +1.
        Calendar c_ul_ac = Calendar.getInstance();
        String mes = "";

        // Pads a single-digit month with a leading zero, so month 3 becomes 03.
        if (String.valueOf(c_ul_ac.get(Calendar.MONTH) + 1).length() == 1) {
            mes = "0" + (c_ul_ac.get(Calendar.MONTH) + 1);
        } else {
            mes = String.valueOf(c_ul_ac.get(Calendar.MONTH) + 1);
        }

        String dia = "";
        // Pads the day the same way, so day 9 becomes 09.
        if (String.valueOf(c_ul_ac.get(Calendar.DAY_OF_MONTH)).length() == 1) {
            dia = "0" + c_ul_ac.get(Calendar.DAY_OF_MONTH);
        } else {
            dia = String.valueOf(c_ul_ac.get(Calendar.DAY_OF_MONTH));
        }

        // The year is concatenated with the padded parts, so mes 03 and dia 09 make the integer
        // end in 0309.
        int data_int_ul_ac = Integer.parseInt(c_ul_ac.get(Calendar.YEAR) + mes
                + dia);

        // Creates the apk and retorno folders under external storage when absent; mkdirs also
        // creates the AgriMobile parent, and its result is not checked.
        String path_apk = Environment.getExternalStorageDirectory()
                + "/AgriMobile/apk";
        File path_obj_apk = new File(path_apk);
        if (!path_obj_apk.exists()) {
            path_obj_apk.mkdirs();
        }

        String path_dados_retorno = (Environment.getExternalStorageDirectory()
                + "/AgriMobile/retorno");
        File path_obj_dados = new File(path_dados_retorno);
        if (!path_obj_dados.exists()) {
            path_obj_dados.mkdirs();
        }


    // The row count decides between inserting the first parameters row and updating the existing
    // ones.
    int qtd_reg = conexao.selecionarTodos(this, "t_parametros")
                .getCount();

        // Reopens the database by name, replacing the handle obtained from DbContext above.
        db = openOrCreateDatabase("bd_dravavel", MODE_PRIVATE, null);

        ContentValues parametros = new ContentValues();
        // This fixed value is written on every launch, by both the insert and the update.
        parametros.put("data_instalacao", 20150830);
        parametros.put("data_ultimo_acesso", data_int_ul_ac);

        if (qtd_reg == 0) {
            db.insert("t_parametros", null, parametros);
        } else {
            // No row filter is given, so every row of t_parametros receives these values.
            db.update("t_parametros", parametros, "", null);
        }
        // Closes only the handle opened by openOrCreateDatabase.
        db.close();

    }


}
