package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.ManutencaoPneu

/**
 * Holds the mechanic entries being edited. The list starts empty.
 */
class MecanicosViewModel {
    var lMecanicos = java.util.ArrayList<Mecanicos>()
}
