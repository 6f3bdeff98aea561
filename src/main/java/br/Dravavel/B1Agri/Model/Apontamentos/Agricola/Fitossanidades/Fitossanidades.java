/*
 * Holds one phytosanitary item and writes records to SQLite. A caller first inserts the header
 * with InserirCabecalhoFitossanidade, which returns the new row's id, then passes that id to
 * InsereLinhas to store the items under it; ApontamentoFitossanidade reads both tables back. An
 * item's location is kept either as an android Location or as the text stored in the table, and
 * InsereLinhas chooses between them when writing.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Fitossanidades;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.widget.Toast;

import br.Dravavel.B1Agri.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class Fitossanidades {
    private String talhao;
    private String medicao;
    private String fitossanidade;
    private String descFitossanidade;
    private String fase;
    /**
     * localizacao and strLocalizacao are alternatives: InsereLinhas writes the Location when it is
     * set, otherwise the text.
     */
    private Location localizacao;
    private String strLocalizacao;
    private String entrenos;
    /**
     * selectedImageUri, set through setImagePatch, and LinkImage, set by the String-location
     * constructor, are separate fields; only LinkImage is written to link_image.
     */
    private String selectedImageUri;
    private String LinkImage;
    private String numeroPonto;
    public boolean HasLocation;

    public String getNumeroPonto() {
        return numeroPonto;
    }

    public void setNumeroPonto(String numeroPonto) {
        this.numeroPonto = numeroPonto;
    }

    public String getLinkImage() {
        return LinkImage;
    }

    public void setLinkImage(String linkImage) {
        LinkImage = linkImage;
    }

    /**
     * The image path goes to selectedImageUri, so LinkImage stays null and InsereLinhas stores
     * null in link_image.
     */
    public Fitossanidades(String talhao, String medicao, String fitossanidade, String descFitossanidade, String fase, Location localizacao, String entrenos, String ImagePatch, String numeroPonto) {
        setLocalizacao(localizacao);
        setTalhao(talhao);
        setMedicao(medicao);
        setFitossanidade(fitossanidade);
        setDescFitossanidade(descFitossanidade);
        setFase(fase);
        setEntrenos(entrenos);
        setImagePatch(ImagePatch);
        setNumeroPonto(numeroPonto);
    }

    public Fitossanidades() {

    }

    /**
     * Fits an item read back from t_apt_fitossanidade_itens: the location stays as text and the
     * image argument becomes LinkImage.
     */
    public Fitossanidades(String talhao, String medicao, String fitossanidade, String descFitossanidade, String fase, String localizacao, String entrenos, String ImagePatch, String numeroPonto) {
        setStrLocalizacao(localizacao);
        setTalhao(talhao);
        setMedicao(medicao);
        setFitossanidade(fitossanidade);
        setDescFitossanidade(descFitossanidade);
        setFase(fase);
        setEntrenos(entrenos);
        setLinkImage(ImagePatch);
        setNumeroPonto(numeroPonto);
    }

    /**
     * Leaves description, location and image fields null, so InsereLinhas would store null for
     * them.
     */
    public Fitossanidades(String talhao, String medicao, String fitossanidade, String fase, String entrenos, String numeroPonto) {
        setTalhao(talhao);
        setMedicao(medicao);
        setFitossanidade(fitossanidade);
        setFase(fase);
        setEntrenos(entrenos);
        setNumeroPonto(numeroPonto);
    }

    public String getTalhao() {
        return talhao;
    }

    public void setTalhao(String talhao) {
        this.talhao = talhao;
    }

    public String getMedicao() {
        return medicao;
    }

    public void setMedicao(String medicao) {
        this.medicao = medicao;
    }

    public String getFitossanidade() {
        return fitossanidade;
    }

    public void setFitossanidade(String fitossanidade) {
        this.fitossanidade = fitossanidade;
    }

    public String getDescFitossanidade() {
        return descFitossanidade;
    }

    public void setDescFitossanidade(String descFitossanidade) {
        this.descFitossanidade = descFitossanidade;
    }

    public String getFase() {
        return fase;
    }

    public String getImagePatch() {
        return selectedImageUri;
    }

    public void setImagePatch(String ImagePatch) {
        this.selectedImageUri = ImagePatch;
    }

    public void setFase(String fase) {
        this.fase = fase;
    }

    public Location getLocalizacao() {
        return localizacao;
    }

    public void setLocalizacao(Location localizacao) {
        this.localizacao = localizacao;
    }

    public String getEntrenos() {
        return entrenos;
    }

    public void setEntrenos(String entrenos) {
        this.entrenos = entrenos;
    }

    /**
     * Splits on a single space and reads the first token as latitude and the second as longitude;
     * "-21.5 -47.8" gives latitude -21.5 and longitude -47.8. A null argument, fewer than two
     * tokens or non-numeric text throws.
     */
    public void setLocalizacao(String coordenadas) {
        this.localizacao = new Location("gps");
        this.localizacao.setLatitude(Double.parseDouble(coordenadas.split(" ")[0]));
        this.localizacao.setLongitude(Double.parseDouble(coordenadas.split(" ")[1]));
    }

    public String getStrLocalizacao() {
        return strLocalizacao;
    }

    public void setStrLocalizacao(String strLocalizacao) {
        this.strLocalizacao = strLocalizacao;
    }

    /**
     * The exportado argument is not used: every new header is stored with exportado 'N', which
     * GetAll treats as pending. The id returned is column 0 of the row with the highest _id, read
     * after the insert; that is the new row when ids grow with each insert and no other insert
     * runs in between.
     */
    public static String InserirCabecalhoFitossanidade(SQLiteDatabase database, String data_monitoramento, String cod_fazenda, String fazenda, String cod_periodo_producao, String periodo_producao, String data_inclusao,
                                                       String data_exportacao, String exportado, String tipo_apont, String nome_usuario,
                                                       String cod_dravavel, String cod_inspetor, String nome_inspetor, String encerrar, String nome_disp,
                                                       String FitossanidadeId){
        ContentValues valores = new ContentValues();
        valores.put("data_monitoramento", data_monitoramento);
        valores.put("cod_fazenda", cod_fazenda);
        valores.put("fazenda", fazenda);
        valores.put("cod_periodo_producao", cod_periodo_producao);
        valores.put("periodo_producao", periodo_producao);
        valores.put("data_inclusao", data_inclusao);
        valores.put("data_exportacao", data_exportacao);
        valores.put("exportado", "N");
        valores.put("tipo_apont", tipo_apont);
        valores.put("nome_usuario", nome_usuario);
        valores.put("cod_dravavel", cod_dravavel);
        valores.put("cod_inspetor", cod_inspetor);
        valores.put("nome_inspetor", nome_inspetor);
        valores.put("encerrar", encerrar);
        valores.put("nome_disp", nome_disp);
        valores.put("fitossanidade_id", FitossanidadeId);

        // A failed insert throws, so no item is linked to the previous record.
        if (database.insert("t_apt_fitossanidade",null,valores) == -1)
            throw new SQLException("t_apt_fitossanidade");

        Cursor cursor = null;

        if(database != null){
            cursor = database.query("t_apt_fitossanidade",null,null,null,null,null,"_id desc");

            if(cursor != null){
                cursor.moveToFirst();
            }
        }

        // Column 0 is whichever column the table defines first, since the query selects all
        // columns.
        return cursor.getString(0);
    }

    /**
     * Inserts all items under id_apontamento. Returns true only when the last insert succeeded;
     * an empty list returns false. The database stays open: the caller owns it and its
     * transaction.
     */
    public static boolean InsereLinhas(Context context, SQLiteDatabase database, String id_apontamento, ArrayList<Fitossanidades> itens){
        boolean resultado = false;

        if(itens.size() > 0){

            long resultadoItens = -1;

            for(int i = 0; i < itens.size(); i++){

                Fitossanidades item = itens.get(i);
                ContentValues values = new ContentValues();

                // The plot value fills both cod_talhao and talhao; the description goes to
                // fitossanidade and the code to cod_fitossanidade.
                values.put("cod_talhao", item.getTalhao());
                values.put("talhao", item.getTalhao());
                values.put("medicao", item.getMedicao());
                values.put("fitossanidade",item.getDescFitossanidade());
                values.put("cod_fitossanidade",item.getFitossanidade());
                values.put("fase",item.getFase());
                // A Location is written as "longitude latitude"; an item read back from the table
                // keeps its stored text and image link.
                values.put("localizacao",item.getLocalizacao() != null ? item.getLocalizacao().getLongitude() + " " + item.getLocalizacao().getLatitude() : item.getStrLocalizacao());
                values.put("link_image", item.getLinkImage());
                values.put("entrenos_brocados", item.getEntrenos());
                values.put("numero_ponto", item.getNumeroPonto());
                values.put("cod_apt_fitossanidade", id_apontamento);

                resultadoItens = database.insert("t_apt_fitossanidade_itens",null,values);
            }

            if(resultadoItens != -1){

                // Toasty shows the toast on the given context, so this needs a thread with a
                // Looper, like Toast.
                Toasty.success(context, context.getString(R.string.AGRI_FITO_MENSAGEM_ItensFitossanidadeInseridosComSucesso),Toast.LENGTH_SHORT).show();

                return true;
            }
            else {

                Toasty.error(context, context.getString(R.string.AGRI_FITO_MENSAGEM_ErroAoInserirItensFitossanidade), Toast.LENGTH_SHORT).show();
            }
        }

        return resultado;
    }

}
