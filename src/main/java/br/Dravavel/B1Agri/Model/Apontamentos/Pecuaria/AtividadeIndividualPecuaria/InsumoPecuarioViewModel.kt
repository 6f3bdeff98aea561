/*
 * Holds an editable list of inputs, starting out empty.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.AtividadeIndividualPecuaria

class InsumoPecuarioViewModel {
    var lInsumos =  ArrayList<InsumoPecuario>()
}
