/*
 * Holds a codigo and descricao pair in memory only, with no database code, and toString returns
 * descricao for display.
 */
package br.Dravavel.B1Agri.Model.Cadastros

class SistemaVeicular  {
    var codigo: String
    var descricao: String

    constructor()
    {
        this.codigo = ""
        this.descricao = ""
    }

    constructor (codigo: String, descricao: String)
    {
        this.codigo = codigo
        this.descricao = descricao
    }

    override fun toString(): String {
        return "$descricao"
    }
}
