/*
 * A click listener that always dismisses its constructor's dialog, not the one passed to onClick.
 */
package br.Dravavel.B1Agri.View.Pecuaria.DesembarqueAnimais

import cn.pedant.SweetAlert.SweetAlertDialog

internal class DismissDialogListener3(private val builder: SweetAlertDialog) :
        SweetAlertDialog.OnSweetClickListener {
    override fun onClick(sAlert: SweetAlertDialog?) {
        builder.dismiss()
    }
}
