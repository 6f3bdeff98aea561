/*
 * Export payload pairing a list of service orders with an import version.
 */
package br.Dravavel.B1Agri.Model.ViewModels.Exportacao;

import java.util.ArrayList;

public class ViewModelExportacaoOrdemServico<T> {
    public ArrayList<T> OrdemServicos;
    public int VersaoImportacao;
}
