/*
 * Mutable record of one Mecanicos entry; Data, HoraInicio and HoraFim are plain Strings, so no
 * format or start-before-end order is enforced here.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.OrdemServicoOficina

class Mecanicos(
    var CodigoMecanico          :   String = "",
    var NomeMecanico            :   String = "",
    var Data                    :   String = "",
    var HoraInicio              :   String = "",
    var HoraFim                 :   String = "",
    var CodigoManutencao        :   String = "",
    var DescricaoManutencao     :   String = ""
)
