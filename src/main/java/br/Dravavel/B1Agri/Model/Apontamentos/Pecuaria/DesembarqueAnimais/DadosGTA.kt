/*
 * Mutable record of a category code, age band and animal count.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.DesembarqueAnimais

class DadosGTA(
    var CodigoCategoria : String,
    var FaixaIdade : String,
    var Quantidade : Int
) {
    constructor(): this("" , "",0)

}
