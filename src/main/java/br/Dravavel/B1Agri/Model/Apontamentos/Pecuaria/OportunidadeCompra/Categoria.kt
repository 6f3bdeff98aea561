/*
 * Plain data holder for one category line: a CategoriaAnimal, an Int count, text fields and Double
 * values such as PesoKg and SubTotal. Nothing here derives SubTotal from the other fields, so
 * whoever fills them keeps them consistent. The no-argument constructor starts with a new
 * CategoriaAnimal, zeros and empty strings.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.OportunidadeCompra

import br.Dravavel.B1Agri.Model.Cadastros.CategoriaAnimal

class Categoria
(
        var Codigo: String,
        var Categoria: CategoriaAnimal,

        var Quantidade: Int,
        var CodigoRaca: String,
        var Qualidade: String,

        var RendimentoCarcaca: Double,
        var ValorCotacao: String,
        var ValorArrobaTabela: Double,
        var ValorNegociado: Double,

        var PesoMedioArroba: Double,
        var PesoKg: Double,
        var SubTotal: Double


)
{
    constructor():this("",
            CategoriaAnimal(),

            0,
            "",
            "",
    0.0,
            "",
            0.0,
            0.0,
            0.0,
            0.0,
            0.0
            )
}
