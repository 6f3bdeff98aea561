/*
 * Mutable record pairing an animal category code and description with its age band, condition and
 * head count.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.DesembarqueAnimais

class CondicaoAnimal(
    var CodigoCategoria: String ,
    var DescricaoCategoria: String,
    var FaixaIdade: String ,
    var CondicaoAnimal: String ,
    var Quantidade : Int
) {
    constructor( ):this("","","","",0)
}
