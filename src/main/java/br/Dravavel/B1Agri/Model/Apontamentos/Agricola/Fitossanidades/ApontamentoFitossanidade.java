/*
 * Reads one phytosanitary record and its items from the bd_dravavel database through Conexao and
 * turns them into XML, a form post sent through EmailSender, or JSON for synchronization.
 * montarXML builds the XML from a header query and an items query. FinalizaApontamentoEnviaEmail
 * queries the same two tables again, embeds montarXML's output as its xml parameter and starts the
 * send in the background. GetAll, the IApontamento method, loads every record not marked exportado
 * = 'S', attaches its rows as Fitossanidades objects and serializes each filled instance with
 * Gson.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Fitossanidades;

import android.content.Context;
import android.database.Cursor;
import android.util.Xml;
import android.widget.Toast;

import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.IApontamento;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ApontamentoJson;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.Services.Email.EmailSender;
import br.Dravavel.B1Agri.Services.Email.IEmailResult;

import com.google.gson.Gson;

import java.io.StringWriter;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlSerializer;

/**
 * Holds one record's header columns plus its item list; Gson serializes these fields by their
 * names, so renaming a field changes the JSON keys.
 */
public class ApontamentoFitossanidade

implements IApontamento
{

    private String codigoApontamento;
    private String codigo_fitosanidade;
    /**
     * Filled from fitossanidade_id in GetAll, which also uses that column as the key of the
     * ApontamentoJson entry.
     */
    private String fitossanidadeId;
    private String cod_inspetor;
    private String nome_inspetor;
    private String data_monitoramento;
    private String nome_usuario;
    private String nome_disp;
    private String cod_dravavel;
    private String fazenda;
    private String periodo_producao;

    /**
     * Stays null for a record with no item rows, because GetAll calls setItens only in the
     * non-empty branch; Gson then leaves the key out of the JSON.
     */
    private ArrayList<Fitossanidades> itens;

    public ArrayList<Fitossanidades> getItens() {
        return itens;
    }

    public void setItens(ArrayList<Fitossanidades> itens) {
        this.itens = itens;
    }

    public String getFazenda() {
        return fazenda;
    }

    public void setFazenda(String fazenda) {
        this.fazenda = fazenda;
    }

    public String getPeriodo_producao() {
        return periodo_producao;
    }

    public void setPeriodo_producao(String periodo_producao) {
        this.periodo_producao = periodo_producao;
    }

    public String getNome_usuario() {
        return nome_usuario;
    }
    public void setNome_usuario(String nome_usuario) {
        this.nome_usuario = nome_usuario;
    }

    public String getNome_disp() {
        return nome_disp;
    }

    public void setNome_disp(String nome_disp) {
        this.nome_disp = nome_disp;
    }

    public String getCod_dravavel() {
        return cod_dravavel;
    }

    public void setCod_dravavel(String cod_dravavel) {
        this.cod_dravavel = cod_dravavel;
    }

    public String getData_monitoramento() {
        return data_monitoramento;
    }

    public void setData_monitoramento(String data_monitoramento) {
        this.data_monitoramento = data_monitoramento;
    }

    public String getCodigoApontamento() {
        return codigoApontamento;
    }

    public void setCodigoApontamento(String codigoApontamento) {
        this.codigoApontamento = codigoApontamento;
    }

    public String getCodigo_fitosanidade() {
        return codigo_fitosanidade;
    }

    public void setCodigo_fitosanidade(String codigo_Fitosanidade) {
        this.codigo_fitosanidade = codigo_Fitosanidade;
    }

    public String getFitossanidadeId() {
        return fitossanidadeId;
    }

    public void setFitossanidadeId(String fitossanidadeId) {
        this.fitossanidadeId = fitossanidadeId;
    }

    public String getCod_inspetor() {
        return cod_inspetor;
    }

    public void setCod_inspetor(String cod_inspetor) {
        this.cod_inspetor = cod_inspetor;
    }

    public String getNome_inspetor() {
        return nome_inspetor;
    }

    public void setNome_inspetor(String nome_inspetor) {
        this.nome_inspetor = nome_inspetor;
    }

    /** A null column is written as an empty string, which the XML serializer accepts. */
    public static String textoOuVazio(String valor) {
        return valor == null ? "" : valor;
    }

    /**
     * Builds the XML for record idApontamento: a fitossanidade root holding one registro with the
     * header fields, a fitossanidades list with one item per item row, then the user and device
     * fields. idApontamento is placed directly into both WHERE clauses, so it must be a numeric
     * _id string.
     */
    public static String montarXML(String idApontamento, Conexao conexao, Context context, String nomeInspetor) {

        // Header columns by index: 0 _id, 1 data_monitoramento, 2 cod_fazenda, 3
        // cod_periodo_producao, 4 nome_usuario, 5 nome_disp, 6 cod_dravavel, 7 cod_interno_apt, 8
        // cod_inspetor; reordering the SELECT shifts every getString below.
        String sqlApontamento = "SELECT l._id," +
                "l.data_monitoramento,l.cod_fazenda,l.cod_periodo_producao," +
                "  l.nome_usuario,l.nome_disp,l.cod_dravavel,l.cod_interno_apt," +
                " l.cod_inspetor " +
                " FROM t_apt_fitossanidade l " +
                " WHERE l._id = " + idApontamento;

        // Item columns by index: 0 cod_fitossanidade, 1 fase, 2 cod_talhao, 3 medicao, 4
        // entrenos_brocados, 5 localizacao, 6 numero_ponto.
        String sqlItens = "SELECT af.cod_fitossanidade,af.fase,af.cod_talhao,af.medicao," +
                " af.entrenos_brocados ,af.localizacao, af.numero_ponto " +
                " FROM t_apt_fitossanidade_itens af " +
                " WHERE af.cod_apt_fitossanidade = " + idApontamento;

        Cursor cursorApontamento = conexao.ExecuteSql(context, "bd_dravavel", sqlApontamento);
        Cursor cursorItens = conexao.ExecuteSql(context, "bd_dravavel", sqlItens);


        //Montagem do XML
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);
            // Declares ISO-8859-1 and standalone in the prolog; the StringWriter holds characters,
            // so the declared encoding matters only to whoever later turns the string into bytes.
            serializer.startDocument("ISO-8859-1", true);
            serializer.startTag("", "fitossanidade");

            serializer.startTag("", "registro");


            serializer.startTag("", "cod_interno_apt");
            // A null column is written as an empty string, in this field and in every other one.
            serializer.text(cursorApontamento.getString(7) == null ? ""
                    : cursorApontamento.getString(7));
            serializer.endTag("", "cod_interno_apt");

            serializer.startTag("", "data_monitoramento");
            serializer.text(textoOuVazio(cursorApontamento.getString(1)));
            serializer.endTag("", "data_monitoramento");

            serializer.startTag("", "fazenda");
            serializer.text(textoOuVazio(cursorApontamento.getString(2)));
            serializer.endTag("", "fazenda");

            serializer.startTag("", "periodo_producao");
            serializer.text(textoOuVazio(cursorApontamento.getString(3)));
            serializer.endTag("", "periodo_producao");

            serializer.startTag("", "cod_inspetor");
            serializer.text(textoOuVazio(cursorApontamento.getString(8)));
            serializer.endTag("", "cod_inspetor");

            serializer.startTag("", "nome_inspetor");
            // The inspector name comes from the argument, not the database, and is passed without
            // textoOuVazio.
            serializer.text(nomeInspetor);
            serializer.endTag("", "nome_inspetor");

            serializer.startTag("", "fitossanidades");

            // The loop reads the cursor's current row before its first moveToNext and stops when
            // moveToNext returns false, so N rows give N items; with zero rows the fitossanidades
            // element is written empty.
            if (cursorItens.getCount() > 0) {

                do {
                    serializer.startTag("", "item");

                    // Children of item are written in the order talhao, medicao, fitossanidade,
                    // fase, localizacao, entrenos_brocados, numero_ponto, which is not the SELECT
                    // order, hence the scattered indexes.
                    serializer.startTag("", "talhao");
                    serializer.text(textoOuVazio(cursorItens.getString(2)));
                    serializer.endTag("", "talhao");

                    serializer.startTag("", "medicao");
                    serializer.text(textoOuVazio(cursorItens.getString(3)));
                    serializer.endTag("", "medicao");

                    serializer.startTag("", "fitossanidade");
                    serializer.text(textoOuVazio(cursorItens.getString(0)));
                    serializer.endTag("", "fitossanidade");

                    serializer.startTag("", "fase");
                    serializer.text(textoOuVazio(cursorItens.getString(1)));
                    serializer.endTag("", "fase");

                    serializer.startTag("", "localizacao");
                    serializer.text(textoOuVazio(cursorItens.getString(5)));
                    serializer.endTag("", "localizacao");

                    serializer.startTag("", "entrenos_brocados");
                    serializer.text(textoOuVazio(cursorItens.getString(4)));
                    serializer.endTag("", "entrenos_brocados");

                    serializer.startTag("", "numero_ponto");
                    serializer.text(textoOuVazio(cursorItens.getString(6)));
                    serializer.endTag("", "numero_ponto");

                    serializer.endTag("", "item");

                } while (cursorItens.moveToNext());
            }

            serializer.endTag("", "fitossanidades");

            // nome_usuario, nome_disp and cod_dravavel are written after the item list, so they
            // follow <fitossanidades> inside <registro>.
            serializer.startTag("", "nome_usuario");
            serializer.text(textoOuVazio(cursorApontamento.getString(4)));
            serializer.endTag("", "nome_usuario");

            serializer.startTag("", "nome_disp");
            serializer.text(textoOuVazio(cursorApontamento.getString(5)));
            serializer.endTag("", "nome_disp");

            serializer.startTag("", "cod_dravavel");
            serializer.text(textoOuVazio(cursorApontamento.getString(6)));
            serializer.endTag("", "cod_dravavel");

            serializer.endTag("", "registro");
            serializer.endTag("", "fitossanidade");
            // endDocument closes any open tags and flushes the serializer, so writer holds the
            // complete text only after this call.
            serializer.endDocument();

            cursorApontamento.close();
            cursorItens.close();

            return writer.toString();
        } catch (Exception e) {
            // Serializer IOExceptions and cursor errors alike become unchecked;
            // FinalizaApontamentoEnviaEmail catches them in its outer handler.
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the post parameters for record idApontamento and starts an EmailSender task that
     * posts them. A failure before the send, including one thrown by montarXML, shows the error
     * toast and is logged; a failure while creating or starting the send is only logged.
     */
    public static void FinalizaApontamentoEnviaEmail(Context context, String nomeInspetor, Conexao conexao, String idApontamento) {

        // Opens or creates bd_dravavel before the queries run. The returned handle is not kept.
        context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);

        try {
            // Reads the fazenda and periodo_producao columns, while montarXML reads cod_fazenda
            // and cod_periodo_producao; the first pair goes into the parameters and the second
            // into the xml parameter.
            String sqlApontamento = "SELECT l._id," +
                    "l.data_monitoramento,l.fazenda,l.periodo_producao," +
                    "  l.nome_usuario,l.nome_disp,l.cod_dravavel,l.cod_interno_apt," +
                    " l.cod_inspetor " +
                    "FROM t_apt_fitossanidade l " +
                    " WHERE l._id = " + idApontamento;

            // Reads fitossanidade and talhao, where montarXML reads cod_fitossanidade and
            // cod_talhao.
            String sqlItens = "SELECT af.fitossanidade,af.fase,af.talhao,af.medicao," +
                    "af.entrenos_brocados,af.localizacao, af.numero_ponto " +
                    " FROM t_apt_fitossanidade_itens af " +
                    " WHERE af.cod_apt_fitossanidade = " + idApontamento;

            Cursor cursorApontamento = conexao.ExecuteSql(context, "bd_dravavel", sqlApontamento);
            Cursor cursorItens = conexao.ExecuteSql(context, "bd_dravavel", sqlItens);


            // Each item appends the label and then
            // talhao/medicao/fitossanidade/fase/entrenos_brocados/localizacao/numero_ponto, with
            // nothing between items; two items give label+"T1/2/X/F/3/L/1"+label+"T2/...". A null
            // column appears as the text "null".
            String itens_fitossanidade = "";
            if (cursorItens.getCount() > 0) {
                // Runs getCount passes, each reading the current row and then advancing once.
                for (int i = 0; i < cursorItens.getCount(); i++) {
                    itens_fitossanidade += "Talhão/Medição/ApontamentoFitossanidade/Fase/EntrenosBrocados/Localização/NumeroPonto = "
                            + cursorItens.getString(2) + "/" + cursorItens.getString(3) + "/" +
                            cursorItens.getString(0) + "/" + cursorItens.getString(1) + "/" +
                            cursorItens.getString(4) + "/" + cursorItens.getString(5) + "/" +
                            cursorItens.getString(6);

                    cursorItens.moveToNext();
                }
                cursorItens.close();
            }

            // The method pair selects the server action; the other pairs mirror the header row,
            // plus the inspector name passed in, the item summary and the XML.
            ArrayList<NameValuePair> params = new ArrayList();

            params.add(new BasicNameValuePair("method", "save-form-dados"));
            params.add(new BasicNameValuePair("_id", idApontamento));
            params.add(new BasicNameValuePair("data_monitoramento", cursorApontamento.getString(1)));
            params.add(new BasicNameValuePair("fazenda", cursorApontamento.getString(2)));
            params.add(new BasicNameValuePair("periodo_producao", cursorApontamento.getString(3)));
            params.add(new BasicNameValuePair("nome_usuario", cursorApontamento.getString(4)));
            params.add(new BasicNameValuePair("nome_disp", cursorApontamento.getString(5)));
            params.add(new BasicNameValuePair("cod_dravavel", cursorApontamento.getString(6)));
            params.add(new BasicNameValuePair("cod_interno_apt", cursorApontamento.getString(7)));
            params.add(new BasicNameValuePair("cod_inspetor", cursorApontamento.getString(8)));
            params.add(new BasicNameValuePair("nome_inspetor", nomeInspetor));
            params.add(new BasicNameValuePair("itens_fitossanidade", itens_fitossanidade));

            // montarXML opens its own two cursors for the same id, so the record is read a second
            // time.
            String xml = montarXML(String.valueOf(idApontamento), conexao, context, nomeInspetor);

            params.add(new BasicNameValuePair("xml", xml));

            //Envia o email
            try {

                IEmailResult listner = new IEmailResult() {
                    @Override
                    public void result(boolean response) {


                    }
                };

                EmailSender bgTask = new EmailSender(context);
                // execute starts the background task and this method returns without waiting; the
                // outcome goes only to the listener.
                bgTask.Enviar("http://app.agrisync.example/enviar_dados_fitosssanidade.php", params, listner).execute(new ArrayList[0]);

            } catch (Exception e) {

                Logger.Write(e.getMessage());
            }

        } catch (Exception ex) {
            // Toast.makeText needs a thread with a Looper, such as the main thread, for this error
            // path to show its message.
            Toast.makeText(context, context.getString(
                    R.string.AGRI_FITO_MENSAGEM_ErroAoAtualizarApontamento), Toast.LENGTH_SHORT).show();

            Logger.Write(ex.getMessage());

        }
    }


    /**
     * Returns one ApontamentoJson per record whose exportado is not 'S', pairing fitossanidade_id
     * with the record serialized by Gson. An exception anywhere replaces the list with an empty
     * one, so callers get all pending records or none.
     */
    @Override
    public ArrayList<ApontamentoJson> GetAll(Context context) {
        ArrayList<ApontamentoJson> retorno = new ArrayList();

        try {
            Conexao conexao = new Conexao();
            // Header columns: 0 _id, 1 data_monitoramento, 2 cod_fazenda, 3 cod_periodo_producao,
            // 4 nome_usuario, 5 nome_disp, 6 cod_dravavel, 7 cod_inspetor, 8 fitossanidade_id, 9
            // nome_inspetor. In SQL, exportado <> 'S' is not true for a NULL exportado, so such
            // rows are skipped.
            Cursor cursorApontamento = conexao.ExecuteSql(context, "bd_dravavel",
                    " SELECT a._id," +
                            " a.data_monitoramento," +
                            "a.cod_fazenda," +
                            "a.cod_periodo_producao," +
                            " a.nome_usuario," +
                            " a.nome_disp," +
                            " a.cod_dravavel," +
                            " a.cod_inspetor," +
                            " a.fitossanidade_id " +
                            ", a.nome_inspetor " +
                            "FROM t_apt_fitossanidade a " +
                            "WHERE a.exportado <> 'S' ");
            if (cursorApontamento.getCount() > 0) {

                cursorApontamento.moveToFirst();

                for (int index = 0; index < cursorApontamento.getCount(); index++) {

                    ApontamentoFitossanidade apontamento = new ApontamentoFitossanidade();
                    // _id fills both codigo_fitosanidade and codigoApontamento, so both JSON keys
                    // carry the same local id.
                    apontamento.setCodigo_fitosanidade(cursorApontamento.getString(0));
                    apontamento.setCodigoApontamento(cursorApontamento.getString(0));
                    apontamento.setData_monitoramento(cursorApontamento.getString(1));
                    apontamento.setFazenda(cursorApontamento.getString(2));
                    apontamento.setPeriodo_producao(cursorApontamento.getString(3));
                    apontamento.setNome_usuario(cursorApontamento.getString(4));
                    apontamento.setNome_disp(cursorApontamento.getString(5));
                    apontamento.setCod_dravavel(cursorApontamento.getString(6));
                    apontamento.setCod_inspetor(cursorApontamento.getString(7));
                    apontamento.setFitossanidadeId(cursorApontamento.getString(8));
                    apontamento.setNome_inspetor(cursorApontamento.getString(9));


                    ArrayList<Fitossanidades> itens_fito_sss = new ArrayList<Fitossanidades>();

                    // One item query runs for each header row, keyed by that row's _id.
                    Cursor cursorItens = conexao.ExecuteSql(context, "bd_dravavel", " SELECT a.cod_talhao, a.medicao," +
                            " a.cod_fitossanidade, a.fase, a.localizacao, a.entrenos_brocados," +
                            " a.link_image, a.numero_ponto" +
                            " FROM t_apt_fitossanidade_itens a " +
                            " WHERE a.cod_apt_fitossanidade = " + cursorApontamento.getString(0));

                    if (cursorItens.getCount() > 0) {

                        cursorItens.moveToFirst();

                        for (int index2 = 0; index2 < cursorItens.getCount(); index2++) {
                            // The String-location constructor keeps localizacao as stored text and
                            // parses no Location; column 2, cod_fitossanidade, fills both the code
                            // and the description.
                            Fitossanidades fItem = new Fitossanidades(cursorItens.getString(0),//talhao
                                    cursorItens.getString(1),//medicao
                                    cursorItens.getString(2),//cod_fitossanidade
                                    cursorItens.getString(2),//desc_fitossanidade
                                    cursorItens.getString(3),//fase
                                    cursorItens.getString(4),//localizacao
                                    cursorItens.getString(5),//entrenos_brocados
                                    cursorItens.getString(6),//link image
                                    cursorItens.getString(7)//numero ponto
                            );

                            itens_fito_sss.add(fItem);


                            cursorItens.moveToNext();
                        }

                        //anexa todos os itens

                        apontamento.setItens(itens_fito_sss);

                    }

                    Gson gson = new Gson();

                    // The entry is keyed by fitossanidade_id, column 8, not by the local _id.
                    retorno.add(new ApontamentoJson(cursorApontamento.getString(8), gson.toJson(apontamento)));

                    cursorApontamento.moveToNext();
                }

            }

        } catch (Exception e) {

            // Dropping what was already built means a failure in any one record leaves nothing to
            // export.
            retorno = new ArrayList<>();
            Logger.Write("Erro no apt. Fitossanidade");
        }

        return retorno;
    }

}
