/*
 * SweetAlert click handler that closes the dialog given to its constructor, not the dialog passed
 * to onClick.
 */
package br.Dravavel.B1Agri.View.Pecuaria.OportunidadeCompra

import cn.pedant.SweetAlert.SweetAlertDialog

/**
 * Dismiss alert in SweetAlert
 */
internal class ValidarTelaDismissListener(private val builder: SweetAlertDialog) : SweetAlertDialog.OnSweetClickListener  {
    override fun onClick(sweetAlertDialog: SweetAlertDialog) {
        builder.dismiss()
    }
}
