/*
 * Handles one successful scan on the UI thread: it closes the scanner, signals the user and turns
 * the code into an equipment selection. It writes the code into textCamera and acEquipamento and
 * checks it against mEquipamentos with ScannerEquipamentoPredicate. On a match it stores the
 * equipment in both EquipamentoSelecionado and model.Equipamento.
 */
package br.Dravavel.B1Agri.View.Agricola.OrdemServicoOficina

import android.content.Context
import android.os.Vibrator
import android.util.SparseArray
import android.view.View
import android.widget.Toast

import br.Dravavel.B1Agri.R

import com.annimon.stream.Stream
import com.google.android.gms.vision.barcode.Barcode

internal class ScannerEquipamentoLeitura(val owner: ScannerEquipamentoProcessor, private val qrCodes: SparseArray<Barcode>) : Runnable {
    /**
     * Runs on the UI thread; only the first detected code (index 0) is used, and the camera is
     * stopped so it is read once.
     */
    override fun run() {
        // Stopping the camera ends detection, so no new frames arrive after this point.
        owner.owner.activity.cameraSource!!.stop()
        owner.owner.activity.CardViewCamera!!.visibility = View.GONE
        val v = owner.owner.activity.applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Vibrates for 600 milliseconds as feedback for the read.
        v.vibrate(600)
        // valueAt(0) is always present, because the processor posts only non-empty arrays.
        owner.owner.activity.textCamera!!.text = qrCodes.valueAt(0).displayValue
        // Must come before the check below, since the predicate compares against acEquipamento's
        // text rather than the scanned value.
        owner.owner.activity.acEquipamento!!.setText(owner.owner.activity.textCamera!!.text)

        // A scanned code not in mEquipamentos clears the field and shows an invalid-equipment
        // message.
        if (!Stream.of(owner.owner.activity.mEquipamentos).anyMatch(ScannerEquipamentoPredicate(this))) {
            owner.owner.activity.acEquipamento!!.setText("")
            Toast.makeText(owner.owner.activity, owner.owner.activity.getString(R.string.TEXT_EQUIP_INVALIDO), Toast.LENGTH_SHORT).show()
            owner.owner.activity.acEquipamento!!.clearFocus()
            if (owner.owner.activity.EquipamentoSelecionado!!.Codigo == "") {}
        } else {
           // If several items share the same Codigo, the last match is the one left selected.
           for((i,value) in owner.owner.activity.mEquipamentos!!.withIndex()){
             println("the element at $i is $value")
             if(owner.owner.activity.mEquipamentos!![i].Codigo == owner.owner.activity.textCamera!!.text){
                 owner.owner.activity.EquipamentoSelecionado = owner.owner.activity.mEquipamentos!![i]
                 owner.owner.activity.model.Equipamento = owner.owner.activity.EquipamentoSelecionado
                 owner.owner.activity.acEquipamento!!.clearFocus()

             }
           }

        }
    }
}
