/*
 * Shows one stored animal weighing map, chosen by the "_id" intent extra, and sends it when asked.
 * onCreate reads the map row and its weighing rows from the local "bd_dravavel" database into the
 * labels, and keeps the image path and new image name in fields. enviarEmail runs from a view
 * click: it checks for an active network, then hands EnviarEmail the id, the XML built by
 * montarXML, the upload address and the image path. onCreate must have run first, or the image
 * fields are still empty. montarXML queries both tables again on its own and does not reuse the
 * labels.
 */
package br.Dravavel.B1Agri.View.Pecuaria.MapaPesagem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import br.Dravavel.B1Agri.Helpers.Utils.EnviarEmail;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.R;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class MapaPesagemAnimaisDetalheActivity extends Activity {

    /**
     * Labels are filled once in onCreate from the map row. Each takes its column by index from the
     * query below, not in the order the columns are listed.
     */
    TextView tv_reg_oport,tv_cpf_cnpj,tv_data_jejum,tv_data_embarque,tv_hora,tv_categoria,tv_qualidade,tv_rend_carcaca,tv_data_pesagem,
            tv_hora_final_pesagem,tv_hora_inicial_pesagem,tv_obs,tv_qtd_animais_e_peso,tv_HoraInicioEmbarque,
            tv_HoraFinalJejum,tv_HoraFinalEmbarque;

    /**
     * Map id from the "_id" extra, 0 when the extra is absent. It is used by both queries in
     * onCreate and montarXML and is the first value sent by enviarEmail.
     */
    int _id;
    Intent intent;
    /**
     * cursor_pesagem is reassigned by montarXML, so it only holds the latest weighing query.
     */
    Cursor cursor,cursor_mapa,cursor_pesagem;
    Conexao conexao = new Conexao();

    String xml = "";
    /**
     * Gets one line per weighing row in onCreate and is never reset.
     */
    String qtde_animais_e_peso = "";
    /**
     * Both are read from the map row in onCreate and stay empty if no row matches. enviarEmail
     * passes them to EnviarEmail.
     */
    String caminhoImagem = "";
    String novoNomeImagem = "";

    private static final String link_upload_arquivo = "https://app.pesagem-upload.example/upload_arquivo.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_mapa_pesagem_animais_detalhe);

        _id = getIntent().getIntExtra("_id",0);

        tv_reg_oport=(TextView) findViewById(R.id.tv_txt_reg_oportunidade);
        tv_cpf_cnpj=(TextView) findViewById(R.id.tv_txt_cpf_cnpj);
        tv_data_jejum=(TextView) findViewById(R.id.tv_txt_data_jejum);
        tv_data_embarque=(TextView) findViewById(R.id.tv_txt_data_embarque);
        tv_hora=(TextView) findViewById(R.id.tv_txt_hora);
        tv_categoria=(TextView) findViewById(R.id.tv_txt_categoria);
        tv_qualidade=(TextView) findViewById(R.id.tv_txt_qualidade);
        tv_rend_carcaca=(TextView) findViewById(R.id.tv_txt_rend_carcaca);
        tv_data_pesagem=(TextView) findViewById(R.id.tv_txt_data_pesagem);
        tv_hora_inicial_pesagem=(TextView) findViewById(R.id.tv_txt_hora_inicial_pesagem);
        tv_hora_final_pesagem=(TextView) findViewById(R.id.tv_txt_hora_final_pesagem);
        tv_obs=(TextView) findViewById(R.id.tv_txt_obs);
        tv_qtd_animais_e_peso=(TextView) findViewById(R.id.tv_txt_qtd_animais_e_peso);
        tv_HoraInicioEmbarque=(TextView) findViewById(R.id.tv_txt_HoraInicioEmbarque);
        tv_HoraFinalJejum=(TextView) findViewById(R.id.tv_txt_HoraFinalJejum);
        tv_HoraFinalEmbarque=(TextView) findViewById(R.id.tv_txt_HoraFinalEmbarque);

        // Labels use these columns out of order: for example horaFinalJejum is index 16 and
        // horaFinalEmbarque is 15, though they appear the other way round on screen.
        String sql = "SELECT m.reg_oport,m.data_jejum,m.data_embarque,m.hora_inicio,m.categoria, " +
                " m.qualidade,m.rend_carcaca,m.obs,m.cpf_cnpj,data_pesagem,m.hora_final_pesagem, " +
                " m.hora_inicial_pesagem, m.imagem, m.novo_nome_img, " +
                " m.horaInicialEmbarque , " +
                " m.horaFinalEmbarque , " +
                " m.horaFinalJejum  FROM t_mapa_pesagem_animais m " +
                " WHERE m._id = " + _id;

        // Columns come back as peso 0, qtde_animais 1 and ordem_pesagem 2, the reverse of the
        // order they are shown in.
        String sqlPesagem = "SELECT m.peso,m.qtde_animais,m.ordem_pesagem " +
                " FROM t_mapa_pesagem_animais_pesos m " +
                " WHERE m.id_mapa_pesagem = " + _id;


        cursor=conexao.ExecuteSql(this,"bd_dravavel",sql);

        cursor_pesagem=conexao.ExecuteSql(this,"bd_dravavel",sqlPesagem);

        // When no map row matches _id, the labels keep their layout text. The reads assume the
        // cursor already stands on its first row.
        if(cursor.getCount()>0) {
            tv_reg_oport.setText(cursor.getString(0));
            tv_cpf_cnpj.setText(cursor.getString(8));
            tv_data_jejum.setText(cursor.getString(1));
            tv_data_embarque.setText(cursor.getString(2));
            tv_hora.setText(cursor.getString(3));
            tv_categoria.setText(cursor.getString(4));
            tv_qualidade.setText(cursor.getString(5));
            tv_rend_carcaca.setText(cursor.getString(6));
            tv_data_pesagem.setText(cursor.getString(9));
            tv_hora_final_pesagem.setText(cursor.getString(10));
            tv_hora_inicial_pesagem.setText(cursor.getString(11));
            tv_obs.setText(cursor.getString(7));
            caminhoImagem = cursor.getString(12);
            novoNomeImagem = cursor.getString(13);
            tv_HoraInicioEmbarque.setText(cursor.getString(14));
            tv_HoraFinalJejum.setText(cursor.getString(16));
            tv_HoraFinalEmbarque.setText(cursor.getString(15));
        }

        // Closed right away because every value has already been copied into views or fields.
        cursor.close();

        if(cursor_pesagem.getCount()>0){
            // Reads the current row before advancing, so it relies on the cursor starting at its
            // first row. Two rows give two lines, such as "Ordem/Qtde/Peso = 1/10/350,5".
            for(int i=0;i<cursor_pesagem.getCount();i++) {
                qtde_animais_e_peso+="Ordem/Qtde/Peso = "+cursor_pesagem.getString(2)+"/"+cursor_pesagem.getString(1)+"/"+cursor_pesagem.getString(0)+"\n";
                cursor_pesagem.moveToNext();
            }
            tv_qtd_animais_e_peso.setText(qtde_animais_e_peso);
        }
        cursor_pesagem.close();
    }

    public void enviarEmail(View view){
        try {

            ConnectivityManager conxMgr = (ConnectivityManager) getSystemService
                    (Context.CONNECTIVITY_SERVICE);

            // No active network, or one that is not available or not connected, counts as offline:
            // only a message is shown and nothing is sent.
            if (conxMgr.getActiveNetworkInfo() == null
                    || !conxMgr.getActiveNetworkInfo().isAvailable()
                    || !conxMgr.getActiveNetworkInfo().isConnected()) {

                Toast.makeText(this, getString(R.string.PECU_MENSAGEM_MapaDePesagens_NecessarioConexao), Toast.LENGTH_LONG).show();

            }else {

                EnviarEmail enviar = new EnviarEmail(this,novoNomeImagem);
                // The array order is what EnviarEmail receives: id, XML, upload address, image
                // path. The image's new name goes to the constructor instead.
                enviar.execute(new String[]{String.valueOf(_id), montarXML(),link_upload_arquivo,caminhoImagem});
            }
        }catch (Exception ex){
            Toast.makeText(this, ex.toString(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Builds the upload XML for map _id. The root mapa_pesagem_animais holds one registro with the
     * header fields, a pesos list with one item per weighing row, and then the remaining fields.
     */
    public String montarXML() {

        // Uses the cod_categoria and cod_qualidade codes instead of the display values, and adds
        // cod_dravavel, nome_disp and cod_interno_apt. The indexes used below follow this column
        // order.
        String sql = "SELECT m.reg_oport,m.data_jejum,m.data_embarque,m.hora_inicio,m.cod_categoria, "+
                " m.cod_qualidade,m.rend_carcaca,m.obs,m.cod_dravavel,m.nome_disp, "+
                " m.cod_interno_apt,m.cpf_cnpj,m.data_pesagem,m.hora_final_pesagem, "+
                " m.hora_inicial_pesagem,  m.horaInicialEmbarque , "+
                " m.horaFinalEmbarque , "+
                " m.horaFinalJejum  FROM t_mapa_pesagem_animais m "+
                " WHERE m._id = "+_id;

        String sqlPesagem = "SELECT m.peso,m.qtde_animais, m.ordem_pesagem "+
                " FROM t_mapa_pesagem_animais_pesos m "+
                " WHERE m.id_mapa_pesagem = "+_id;


        cursor_mapa=conexao.ExecuteSql(this,"bd_dravavel",sql);

        cursor_pesagem=conexao.ExecuteSql(this,"bd_dravavel",sqlPesagem);


        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            xmlSerializer.setOutput(writer);
            // Declares ISO-8859-1 encoding with standalone set to true.
            xmlSerializer.startDocument("ISO-8859-1", true);
            xmlSerializer.startTag("", "mapa_pesagem_animais");
            xmlSerializer.startTag("", "registro");
            // Element order does not follow column order; each element picks its column by index.
            // For example, hora_inicial_jejum takes hora_inicio (3) and hora_final_jejum takes
            // horaFinalJejum (17).
            xmlSerializer.startTag("", "cod_interno_apt");xmlSerializer.text(cursor_mapa.getString(10));xmlSerializer.endTag("", "cod_interno_apt");
            xmlSerializer.startTag("", "reg_oportunidade");xmlSerializer.text(cursor_mapa.getString(0));xmlSerializer.endTag("", "reg_oportunidade");
            xmlSerializer.startTag("", "cpf_cnpj");xmlSerializer.text(cursor_mapa.getString(11));xmlSerializer.endTag("", "cpf_cnpj");
            xmlSerializer.startTag("", "data_embarque");xmlSerializer.text(cursor_mapa.getString(2));xmlSerializer.endTag("", "data_embarque");
            xmlSerializer.startTag("", "hora_inicial_embarque");xmlSerializer.text(cursor_mapa.getString(15));xmlSerializer.endTag("", "hora_inicial_embarque");
            xmlSerializer.startTag("", "hora_final_embarque");xmlSerializer.text(cursor_mapa.getString(16));xmlSerializer.endTag("", "hora_final_embarque");
            xmlSerializer.startTag("", "data_jejum");xmlSerializer.text(cursor_mapa.getString(1));xmlSerializer.endTag("", "data_jejum");
            xmlSerializer.startTag("", "hora_inicial_jejum");xmlSerializer.text(cursor_mapa.getString(3));xmlSerializer.endTag("", "hora_inicial_jejum");
            xmlSerializer.startTag("", "hora_final_jejum");xmlSerializer.text(cursor_mapa.getString(17));xmlSerializer.endTag("", "hora_final_jejum");

            xmlSerializer.startTag("", "pesos");
            // The do-while writes the current row before moveToNext, so the first item comes from
            // the row the cursor stands on after ExecuteSql. With no rows, pesos is written as an
            // empty element.
            if(cursor_pesagem.getCount()>0) {
                do {

                    xmlSerializer.startTag("", "item");
                    xmlSerializer.startTag("", "ordem_pesagem");
                    xmlSerializer.text(cursor_pesagem.getString(2));
                    xmlSerializer.endTag("", "ordem_pesagem");
                    xmlSerializer.startTag("", "qtde_animais");xmlSerializer.text(cursor_pesagem.getString(1));xmlSerializer.endTag("", "qtde_animais");
                    // Turns a decimal comma into a dot, so "350,5" is sent as "350.5".
                    xmlSerializer.startTag("", "peso");xmlSerializer.text(cursor_pesagem.getString(0).replace(",", "."));xmlSerializer.endTag("", "peso");
                    xmlSerializer.endTag("", "item");

                } while (cursor_pesagem.moveToNext());
            }
            xmlSerializer.endTag("", "pesos");

            xmlSerializer.startTag("", "categoria");xmlSerializer.text(cursor_mapa.getString(4));xmlSerializer.endTag("", "categoria");
            xmlSerializer.startTag("", "cod_qualidade");xmlSerializer.text(cursor_mapa.getString(5));xmlSerializer.endTag("", "cod_qualidade");
            xmlSerializer.startTag("", "rend_carcaca");xmlSerializer.text(cursor_mapa.getString(6));xmlSerializer.endTag("", "rend_carcaca");
            xmlSerializer.startTag("", "data_pesagem");xmlSerializer.text(cursor_mapa.getString(12));xmlSerializer.endTag("", "data_pesagem");
            xmlSerializer.startTag("", "hora_inicial_pesagem");xmlSerializer.text(cursor_mapa.getString(14));xmlSerializer.endTag("", "hora_inicial_pesagem");
            xmlSerializer.startTag("", "hora_final_pesagem");xmlSerializer.text(cursor_mapa.getString(13));xmlSerializer.endTag("", "hora_final_pesagem");
            xmlSerializer.startTag("", "obs");xmlSerializer.text(cursor_mapa.getString(7));xmlSerializer.endTag("", "obs");
            xmlSerializer.startTag("", "cod_dravavel");xmlSerializer.text(cursor_mapa.getString(8));xmlSerializer.endTag("", "cod_dravavel");
            xmlSerializer.startTag("", "nome_disp");xmlSerializer.text(cursor_mapa.getString(9));xmlSerializer.endTag("", "nome_disp");

            xmlSerializer.endTag("", "registro");
            xmlSerializer.endTag("", "mapa_pesagem_animais");
            xmlSerializer.endDocument();

            // Both cursors are closed once the document is complete, before its text is returned.
            cursor_pesagem.close();
            cursor_mapa.close();

            return writer.toString();
        } catch (Exception ex) {

            // Wrapped as unchecked so the method needs no throws clause; enviarEmail catches it
            // and shows it.
            throw new RuntimeException(ex);
        }

    }
}
