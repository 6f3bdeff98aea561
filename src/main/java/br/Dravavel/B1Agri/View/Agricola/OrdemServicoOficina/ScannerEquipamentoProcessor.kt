/*
 * Bridges the detector to the UI: for every frame the camera source processes, receiveDetections
 * copies the results and posts a ScannerEquipamentoLeitura to textCamera, which runs it on the UI
 * thread.
 */
package br.Dravavel.B1Agri.View.Agricola.OrdemServicoOficina

import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode

internal class ScannerEquipamentoProcessor(val owner: ScannerEquipamentoClickListener) : Detector.Processor<Barcode> {


    /**
     * Nothing is held here, so release has nothing to free.
     */
    override fun release() {

    }

    override fun receiveDetections(detections: Detector.Detections<Barcode>) {
        val qrCodes = detections.detectedItems
        // Cloned before posting because the detector may reuse its array once this callback
        // returns.
        val cloned = qrCodes.clone()
        // Frames with no code are ignored, so scanning continues until something is read.
        if (cloned.size() != 0) {
            owner.activity.textCamera!!.post(ScannerEquipamentoLeitura(this, cloned))
        }
    }
}
