/*
 * Mutable record of one Aplicacoes entry; dates and Quantidade are kept as Strings, so nothing
 * here checks them, and OperacaoManutencao starts null, so callers must check it before use.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.OrdemServicoOficina

import br.Dravavel.B1Agri.Model.Cadastros.OperacaoManutencao

class Aplicacoes(
    var CodeSistemaVeicular : String = "",
    var DescricaoSistemaVeicular : String = "",
    var DataAplicacao : String = "",
    var CodeItem : String = "",
    var DescricaoItem : String = "",
    var Quantidade : String = "",
    var Observacao : String = "",
    var OperacaoManutencao: OperacaoManutencao? = null
)
