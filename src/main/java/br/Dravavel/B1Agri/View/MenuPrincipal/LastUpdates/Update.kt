/*
 * Mutable holder for one release-note entry shown in the list.
 */
package br.Dravavel.B1Agri.View.MenuPrincipal.LastUpdates

class Update(var title: String, var date: String, var description: String) {
    constructor() : this("", "", "")
}
