/*
 * Keeps a persistent counter in a one-line text file. Each GetConter call reads the last value,
 * adds one, overwrites the file and returns the new value. The lock is on the class object, so all
 * instances in the process share one read-increment-write sequence and two calls never get the
 * same number from it.
 */
package br.Dravavel.B1Agri.Helpers.Agricola;

import android.content.Context;

import br.Dravavel.B1Agri.Helpers.Utils.Logger;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.BufferedReader;

/**
 * Numera os comprovantes de tarefeiros impressos. O último número usado fica no arquivo
 * contador_impressao_tarefeiros da pasta de arquivos do app; GetConter devolve o próximo e o grava.
 * Devolve -1 (comprovante sem a linha do ticket) quando o arquivo não pode ser lido ou gravado.
 */
public class ContadorImpressaoTarefeiros {

    private static final String ARQUIVO = "contador_impressao_tarefeiros";
    private final File arquivo;

    public ContadorImpressaoTarefeiros(Context context) {
        // getFilesDir is the app's internal storage, so the count survives restarts and is removed
        // with the app's data.
        this.arquivo = new File(context.getFilesDir(), ARQUIVO);
    }

    public int GetConter() {
        synchronized (ContadorImpressaoTarefeiros.class) {
            try {
                // A missing or blank file starts at 0, so the first number handed out is 1.
                int ultimo = 0;
                if (arquivo.exists()) {
                    BufferedReader leitor = new BufferedReader(new FileReader(arquivo));
                    String linha = leitor.readLine();
                    leitor.close();
                    if (linha != null && !linha.trim().isEmpty()) {
                        // A non-numeric line throws NumberFormatException, which is caught below.
                        // The file is then not rewritten, so every later call also returns -1
                        // while that line stays in the file.
                        ultimo = Integer.parseInt(linha.trim());
                    }
                }
                int proximo = ultimo + 1;
                // false overwrites instead of appending, keeping the file to a single number. For
                // example, a file holding 41 returns 42 and then holds 42.
                FileWriter escritor = new FileWriter(arquivo, false);
                escritor.write(String.valueOf(proximo));
                escritor.close();
                return proximo;
            } catch (Exception e) {
                Logger.Write("ContadorImpressaoTarefeiros: " + e.getMessage());
                return -1;
            }
        }
    }
}
