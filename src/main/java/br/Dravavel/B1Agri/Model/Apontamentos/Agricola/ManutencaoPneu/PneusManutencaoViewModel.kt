/*
 * Pairs a list of PneusManutencao entries with a list of Pneu records; both start empty and stay
 * replaceable.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.ManutencaoPneu

import br.Dravavel.B1Agri.Model.Cadastros.Pneu

class PneusManutencaoViewModel {
    var lPneusManutencao : ArrayList<PneusManutencao> = arrayListOf()
    var lPneusEquipamento : ArrayList<Pneu> = arrayListOf()
}
