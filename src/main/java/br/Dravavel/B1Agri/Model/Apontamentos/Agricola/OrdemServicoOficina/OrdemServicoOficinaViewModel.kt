/*
 * Groups an optional Equipamento with its Aplicacoes and Mecanicos lists; Equipamento starts null
 * while both lists start empty and replaceable.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.OrdemServicoOficina

import br.Dravavel.B1Agri.Model.Cadastros.Equipamento

class OrdemServicoOficinaViewModel {
    var Equipamento                  : Equipamento? = null
    var Aplicacoes                   : ArrayList<Aplicacoes> = arrayListOf()
    var Mecanicos                    : ArrayList<Mecanicos> = arrayListOf()
}
