/*
 * Holds a mutable list of lubrication items that starts empty.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Lubrificacao

class LubrificacaoViewModel() {
    var Itens: java.util.ArrayList<LubrificacaoItens> = java.util.ArrayList<LubrificacaoItens>()
}
