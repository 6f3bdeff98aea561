/*
 * Wraps a mutable list of SinistroOcorrencia entries that starts empty.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.DesembarqueAnimais

import java.util.ArrayList

class SinistroOcorrenciaViewModel
{
    var lSinistros: ArrayList<SinistroOcorrencia> = arrayListOf<SinistroOcorrencia>()
}
