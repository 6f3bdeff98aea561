/*
 * Holds one consumed item of a lubrication record as five text fields; the no-argument form sets
 * each to an empty string.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Lubrificacao

class LubrificacaoItens (var Code: String,
                               var DescricaoItem: String,
                               var TipoManutencao: String,
                               var Quantidade: String,
                               var Deposito: String)
{
    constructor() : this("","","","","") {

    }

}
