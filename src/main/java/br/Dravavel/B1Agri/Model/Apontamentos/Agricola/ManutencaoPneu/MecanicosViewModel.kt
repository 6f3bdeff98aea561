package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.ManutencaoPneu

/**
 * Holds the mechanic entries being edited. The list starts empty and can hold null entries.
 */
class MecanicosViewModel {
    var lMecanicos = java.util.ArrayList<Mecanicos?>()
}
