/*
 * Holds an image URL and its number, with an empty-string no-argument constructor.
 */
package br.Dravavel.B1Agri.Helpers.AdapterList.Pecuaria.RegistroMorte

class RegistroMortesImagens (
        var Url_imagem : String,
        var Numero : String
){
        constructor(): this("","")

}
