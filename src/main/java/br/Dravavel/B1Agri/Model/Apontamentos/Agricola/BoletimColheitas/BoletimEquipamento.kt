/*
 * Holds one equipment row of a BoletimColheita. Its init block copies the constructor values into
 * mutable properties. BoletimColheita.Salvar writes these properties to
 * t_boletim_colheita_equipamentos, and GetAllBoletim rebuilds them from that table with NULL codes
 * turned into "".
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.BoletimColheitas

class BoletimEquipamento(codeEquipamento: String,
                         codeImplemento: String,
                         codeImplemento2: String,
                         codeImplemento3: String,
                         horimetroInicial: Double,
                         horimetroFinal: Double) {

    var CodeEquipamento = ""
    var CodeImplemento = ""
    var CodeImplemento2 = ""
    var CodeImplemento3 = ""
    var HorimetroInicial = 0.0
    var HorimetroFinal = 0.0

    init {
        this.CodeEquipamento = codeEquipamento
        this.CodeImplemento = codeImplemento
        this.CodeImplemento2 = codeImplemento2
        this.CodeImplemento3 = codeImplemento3
        this.HorimetroInicial = horimetroInicial
        this.HorimetroFinal = horimetroFinal
    }
}
