/*
 * Imports registrations from a local JSON file instead of the server. LerJson picks the newest
 * .json file by modification time and parses it with Gson into a single SincronizacaoCadastro.
 * Only after parsing succeeds does it pass the result to PersistirCadastros, together with the
 * list view given to the constructor. Every failure before that point is thrown to the caller, so
 * the caller is responsible for showing the error.
 */
package br.Dravavel.B1Agri.Controller.Configuracoes;

import android.content.Context;
import android.os.Environment;
import android.widget.ListView;

import br.Dravavel.B1Agri.Helpers.Configuracoes.Sincronismo.PersistirCadastros;
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ViewModel.SincronizacaoCadastro;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Loads the registrations (cadastros) from a file instead of the server: the newest .json file in
 * AgriMobile/importar on external storage, in the shape getDadosSincronizacao answers
 * (SincronizacaoCadastro). It is stored as SincronizacaoOnline.AtualizarDbLocal stores a download:
 * through PersistirCadastros, which reports each type on the list view.
 */
public class SincronizacaoOffline {

    /**
     * Appended to the external storage root, so it must keep its leading and trailing slashes to
     * form root + /AgriMobile/importar/.
     */
    public static final String PASTA_IMPORTACAO = "/AgriMobile/importar/";

    private Context context;
    private ListView listDadosCarregados;

    public SincronizacaoOffline(Context context, ListView listDadosCarregados) {
        this.context = context;
        this.listDadosCarregados = listDadosCarregados;
    }

    /**
     * Throws when there is no file, or it is empty or not valid JSON; nothing is changed then.
     */
    public void LerJson() throws Exception {
        File pasta = new File(Environment.getExternalStorageDirectory() + PASTA_IMPORTACAO);
        // The filter lower-cases the name, so DADOS.JSON matches too. listFiles returns null when
        // the folder is missing or unreadable, and the next check treats that like an empty
        // folder.
        File[] arquivos = pasta.listFiles((dir, nome) -> nome.toLowerCase().endsWith(".json"));
        if (arquivos == null || arquivos.length == 0)
            throw new FileNotFoundException(pasta.getPath());

        // Keeps the file with the greatest lastModified. The comparison is strict, so on a tie the
        // first file listed wins, and the listing order is not sorted.
        File arquivo = arquivos[0];
        for (File a : arquivos)
            if (a.lastModified() > arquivo.lastModified())
                arquivo = a;

        SincronizacaoCadastro cadastros;
        // try-with-resources closes the reader even when Gson throws on malformed JSON. The file
        // is read as UTF-8 whatever the device default is.
        try (Reader leitor = new InputStreamReader(new FileInputStream(arquivo), "UTF-8")) {
            cadastros = new Gson().fromJson(leitor, SincronizacaoCadastro.class);
        }
        // Gson returns null for an empty file, so this turns empty input into an exception before
        // anything is persisted.
        if (cadastros == null)
            throw new IOException(arquivo.getName());

        new PersistirCadastros(context).cadastros(cadastros, listDadosCarregados);
    }
}
