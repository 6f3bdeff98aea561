/*
 * Mutable holder for one tire maintenance entry, with current and new values side by side; every
 * parameter has a default, so PneusManutencao() builds an instance whose fields are set later, and
 * only CalibragemPadrao and NovaCalibragem are numeric Doubles.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.ManutencaoPneu

class PneusManutencao (
    var Pneu               : String = "",
    var PosicaoAtual       : String = "",
    var CalibragemPadrao   : Double = 0.0,
    var Motivo             : String = "",
    var NovaPosicao        : String = "",
    var NovaSituacao       : String = "",
    var NovaCalibragem     : Double = 0.0,
    var Eliminacao         : String = "",
    var CodSituacaoAtual   : String = "",
    var DscSituacao        : String = ""
)
