/*
 * Holds one input used by an activity: code, description, item and quantity.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.AtividadeIndividualPecuaria

class InsumoPecuario(var Codigo: String, var Descricao: String, var ItemID: String, var Quantidade: Int) {

    public constructor(): this("", "",  "", 0) {

    }
}
