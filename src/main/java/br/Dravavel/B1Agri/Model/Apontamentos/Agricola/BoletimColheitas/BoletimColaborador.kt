/*
 * Holds one collaborator's entry in a harvest bulletin: the collaborator and equipment codes, the
 * name, and start and end times as strings. The init block copies the constructor arguments into
 * mutable properties, so each one can be changed later.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.BoletimColheitas

class BoletimColaborador(
    CodeColaborador: String,
    HoraInicial: String,
    HoraFinal: String,
    CodeEquipamento: String,
    NomeColaborador: String
) {
    var CodeColaborador: String = ""
    var HoraInicial: String = ""
    var HoraFinal: String = ""
    var CodeEquipamento: String = ""
    var NomeColaborador: String = ""

    init {
        this.CodeColaborador = CodeColaborador
        this.HoraInicial = HoraInicial
        this.HoraFinal = HoraFinal
        this.CodeEquipamento = CodeEquipamento
        this.NomeColaborador = NomeColaborador
    }
}
