/*
 * Holds the download address and file name of the app package, the version-check address, and a
 * static DownloadAppActivity reference that every instance shares.
 */
package br.Dravavel.B1Agri.Model.Configuracoes.Parametrizacao;

import br.Dravavel.B1Agri.View.Configuracoes.DownloadAppActivity;

public class AtualizacaoAPK {

    public final String LINK = "http://app.vendor.example/apk/AgriMobile.apk";
    public final String nomeArquivo = "AgriMobile.apk";
    public final String linkVersoes = "http://app.vendor.example/versao_app.php";

    public static DownloadAppActivity downloadAppActivity;


}
