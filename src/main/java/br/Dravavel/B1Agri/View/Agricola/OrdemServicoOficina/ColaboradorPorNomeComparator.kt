/*
 * Casts each item to Colaborador and delegates to compareValues on Nome, so equal names compare as
 * 0 and two null names compare equal.
 */
package br.Dravavel.B1Agri.View.Agricola.OrdemServicoOficina

import br.Dravavel.B1Agri.Model.Cadastros.Colaborador

import kotlin.comparisons.compareValues

/**
 * Orders Colaborador items by Nome; any other element type throws ClassCastException, and a null
 * Nome sorts before non-null ones.
 */
class ColaboradorPorNomeComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = compareValues((o1 as Colaborador).Nome, (o2 as Colaborador).Nome)
}
