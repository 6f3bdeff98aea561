/*
 * Edits the return interval setting. onCreate reads the stored value through IntervaloRetorno and,
 * if there is one, puts it in the text field. The save button calls Salvar, which replaces the
 * contents of t_intervalo_retorno in bd_dravavel with one row holding the parsed number. The back
 * button, a tap on the background and the system back key all close the screen with the same
 * leave/enter animation pair.
 */
package br.Dravavel.B1Agri.View.Configuracoes;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.Dravavel.B1Agri.Model.Cadastros.IntervaloRetorno;
import br.Dravavel.B1Agri.R;

public class ParametrosSistemaActivity extends AppCompatActivity {
    EditText ed_intervalo;
    Button btn_parametros;
    /**
     * Holds the last value Salvar parsed; it starts at 0, the same value an empty field saves.
     */
    Integer retorno = 0;
    IntervaloRetorno TempoRetorno;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parametros_sistema);
        ed_intervalo = (EditText)findViewById(R.id.edIntervaloRetorno);
        btn_parametros = (Button) findViewById(R.id.btn_parametros);

        // getIntervalo is an Integer, so a null leaves the field empty, and saving that empty
        // field then stores 0.
        TempoRetorno = new IntervaloRetorno(ParametrosSistemaActivity.this).GetIntervalo();
        if(TempoRetorno.getIntervalo() != null){
            ed_intervalo.setText(Integer.toString(TempoRetorno.getIntervalo()));
        }
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.parseColor("#346596"));
        }
        Button voltar = findViewById(R.id.buttonVoltar);
        ConstraintLayout layout = findViewById(R.id.layoutFundo);

        // Each closing path calls overridePendingTransition right after finish, so the custom
        // animation replaces the default one for this exit.
        layout.setOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
        });

        voltar.setOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
        });

        btn_parametros.setOnClickListener(view -> Salvar());

    }

    /**
     * Overridden only so the system back key plays the same exit animation as the on-screen back
     * button.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.animation_leave, R.anim.animation_enter);
    }
    /**
     * An empty field saves 0. Non numeric text or a value outside the int range shows the error
     * toast below.
     */
    public void Salvar(){
        try {
            if (ed_intervalo.getText().length() == 0){
                retorno = 0;
            }else{
                // Parsing happens before the database is opened, so bad input throws here and the
                // stored interval is left untouched.
                retorno = Integer.parseInt(ed_intervalo.getText().toString());
            }
            SQLiteDatabase db = openOrCreateDatabase("bd_dravavel", MODE_PRIVATE, null);
            // Clearing every row before the insert leaves t_intervalo_retorno with a single row
            // after each successful save.
            db.execSQL("DELETE FROM " + "t_intervalo_retorno");
            ContentValues cv =  new ContentValues();
            cv.put("intervalo", retorno);
            db.insert("t_intervalo_retorno",null, cv);
            Toast.makeText(ParametrosSistemaActivity.this, getString(R.string.AGRI_PARAMETRO_SISTEMA_INSERIDO) + " " + retorno , Toast.LENGTH_SHORT).show();
        } catch (Exception e){
            Toast.makeText(ParametrosSistemaActivity.this, getString(R.string.ADM_PARAMETRO_SISTEMA_ERRO_INSERIR_INTERVALO), Toast.LENGTH_SHORT).show();
            // After an error the field is emptied, so tapping save again stores 0.
            ed_intervalo.setText("");
        }
    }
}
