/*
 * Shared SweetAlert click handler that only dismisses the dialog it is attached to.
 */
package br.Dravavel.B1Agri.View.Agricola.BoletimColheita

import cn.pedant.SweetAlert.SweetAlertDialog

object BoletimColheitaActivitySalvarClick : SweetAlertDialog.OnSweetClickListener {
    override fun onClick(dialog: SweetAlertDialog?) {
        dialog!!.dismiss()
    }
}
