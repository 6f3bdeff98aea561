/*
 * Opens and closes the QR scanner for equipment on OrdemServicoOficinaActivity, keeping all
 * scanner state on the activity: the card, surfaceView, barcodeDetector, cameraSource and the
 * ativado flag. On open it builds a detector and a camera source, then starts the camera either
 * through ScannerEquipamentoSurfaceCallback or directly. It then attaches a
 * ScannerEquipamentoProcessor, which hands each read to ScannerEquipamentoLeitura on the UI
 * thread. These helpers reach the activity through this listener's activity property.
 */
package br.Dravavel.B1Agri.View.Agricola.OrdemServicoOficina

import android.Manifest
import android.support.v4.app.ActivityCompat
import android.view.View

import br.Dravavel.B1Agri.R

import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector

import java.io.IOException

internal class ScannerEquipamentoClickListener(val activity: OrdemServicoOficinaActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // The same button toggles the scanner: GONE opens it, any other state hides it.
        if (activity.CardViewCamera!!.visibility == View.GONE) {
            activity.CardViewCamera!!.visibility = View.VISIBLE
            activity.surfaceView = activity.findViewById(R.id.cameraPreview)
            // A new detector and camera source are built on every open, limited to QR codes.
            activity.barcodeDetector = BarcodeDetector.Builder(activity).setBarcodeFormats(Barcode.QR_CODE).build()
            // The new source replaces the previous one on the activity, and surfaceDestroyed stops
            // whichever source is current.
            activity.cameraSource = CameraSource.Builder(activity, activity.barcodeDetector).setRequestedPreviewSize(640, 400).build()
            // The first open waits for the surface callback to start the camera; later opens reuse
            // the existing surface and start right away.
            if (activity.ativado == false) {
                activity.surfaceView!!.holder.addCallback(ScannerEquipamentoSurfaceCallback(activity, this))
            } else {
                ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);

                try {
                    activity.cameraSource!!.start(activity.surfaceView!!.holder)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            activity.barcodeDetector!!.setProcessor(ScannerEquipamentoProcessor(this))

        } else {
            activity.CardViewCamera!!.visibility = View.GONE
        }
    }
}
