/*
 * Holds one meal item of a registration: canteen code and description, meal type and quantity. The
 * no-argument constructor gives empty strings and zero.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.RegistroRefeicao

class RegistrosRefeicoesItens(CodigoRefeitorio:String, DescricaoRefeitorio: String, TipoRefeicao : String,  Quantidade: Double){

    var CodigoRefeitorio:String = CodigoRefeitorio
    var DescricaoRefeitorio:String = DescricaoRefeitorio
    var TipoRefeicao : String = TipoRefeicao
    var Quantidade: Double = Quantidade

    constructor() : this("", "", "", 0.0)
}
