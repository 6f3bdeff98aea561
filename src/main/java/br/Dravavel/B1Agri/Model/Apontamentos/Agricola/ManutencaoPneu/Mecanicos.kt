/*
 * Carries one mechanic's work entry on a tyre maintenance; the no-argument constructor sets every
 * field to an empty string.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.ManutencaoPneu

class Mecanicos(
    var CodMecanico: String,var DscMecanico: String, var Data: String, var HoraInicio: String,
    var HoraFim: String, var Observacoes: String, var OperacaoManutencao: String
) {

    constructor() : this("","", "", "", "",
        "","")
}
