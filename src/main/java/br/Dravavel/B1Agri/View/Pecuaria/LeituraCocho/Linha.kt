/*
 * Wraps one line code, and toString returns that code unchanged.
 */
package br.Dravavel.B1Agri.View.Pecuaria.LeituraCocho

class Linha(var Codigo: String){

    constructor(): this("")

    override fun toString(): String {
        return Codigo
    }

}
