/*
 * Starts the camera once the preview surface exists and stops it when the surface goes away.
 * ScannerEquipamentoClickListener registers it only on the first open; setting ativado switches
 * later opens to a direct start.
 */
package br.Dravavel.B1Agri.View.Agricola.OrdemServicoOficina

import android.Manifest
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.view.SurfaceHolder

import java.io.IOException

/**
 * activity and owner.activity are the same object, since the click listener creates this callback
 * with its own activity.
 */
internal class ScannerEquipamentoSurfaceCallback(private val activity: OrdemServicoOficinaActivity, private val owner: ScannerEquipamentoClickListener) : SurfaceHolder.Callback {


    override fun surfaceCreated(holder: SurfaceHolder) {


        // Without CAMERA permission the preview is never started, so the card stays visible and
        // empty.
        if (ActivityCompat.checkSelfPermission(owner.activity!!, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {

            return
        }
        try {
            // Set before start so a later click starts the camera directly instead of adding
            // another surface callback.
            activity.ativado = true
            // Starting here rather than in the click handler guarantees that the holder's surface
            // exists.
            activity.cameraSource!!.start(holder)
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Stops the camera whenever the preview surface goes away, e.g. when the card is hidden or
        // the activity leaves the screen.
        activity.cameraSource!!.stop()
    }

    /**
     * Size and format changes need no action; the preview keeps running.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
}
