/*
 * Generic export payload: an import version paired with a list of items.
 */
package br.Dravavel.B1Agri.Model.ViewModels.Exportacao;

import java.util.ArrayList;

public class ViewModelExportacao<T> {
    public int VersaoImportacao;
    public ArrayList<T> iList;
}
