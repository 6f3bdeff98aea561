/*
 * Click listener that only dismisses the SweetAlertDialog it was clicked on.
 */
package br.Dravavel.B1Agri.View.Agricola.ControlePortaria

import cn.pedant.SweetAlert.SweetAlertDialog

internal object DismissClickListener : SweetAlertDialog.OnSweetClickListener {
    override fun onClick(sDialog: SweetAlertDialog) {
        sDialog.dismiss()
    }
}
