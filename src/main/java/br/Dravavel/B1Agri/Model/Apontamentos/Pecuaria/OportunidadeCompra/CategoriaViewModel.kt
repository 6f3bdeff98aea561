/*
 * Wraps a mutable list of Categoria entries that starts empty.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.OportunidadeCompra

import java.util.ArrayList

class CategoriaViewModel
{
    var lCategorias: ArrayList<Categoria> = arrayListOf<Categoria>()
}
