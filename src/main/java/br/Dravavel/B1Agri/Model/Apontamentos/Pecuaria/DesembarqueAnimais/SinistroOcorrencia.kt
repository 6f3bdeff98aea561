/*
 * Plain data holder of five mutable strings; the no-argument constructor sets all five to empty
 * strings.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.DesembarqueAnimais

class SinistroOcorrencia (

    var CodSinistroOcorrencia: String,
    var DscSinistroOcorrencia: String,
    var CodColaborador: String,
    var DscColaborador: String,
    var Observacoes: String

)
{
    constructor():this("","","","","")
}
