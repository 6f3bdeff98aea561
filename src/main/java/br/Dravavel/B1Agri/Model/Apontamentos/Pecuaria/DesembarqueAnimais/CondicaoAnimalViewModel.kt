/*
 * Holds a mutable, initially empty list of CondicaoAnimal entries for callers to fill.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.DesembarqueAnimais

import java.util.ArrayList

class CondicaoAnimalViewModel {

    var lCondicaoAnimais : ArrayList<CondicaoAnimal> = ArrayList()

}
