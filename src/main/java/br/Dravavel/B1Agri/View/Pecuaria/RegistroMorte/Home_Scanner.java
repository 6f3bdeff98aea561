/*
 * Scans barcodes of any format from the camera preview and returns the first value read as a
 * RESULT_OK intent with the extra "Contents", then finishes. The camera is started by the surface
 * callback, or by the permission result when the camera permission had to be asked for first. It
 * is stopped when the surface is destroyed and released in onDestroy. Detections arrive off the
 * main thread and are posted to the surface view, so devolverCodigo always runs on the UI thread.
 */
package br.Dravavel.B1Agri.View.Pecuaria.RegistroMorte;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import br.Dravavel.B1Agri.R;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

/**
 * Leitor de código de barras (SISBOV) aberto por Morte, Nascimento e Atividade Individual com
 * startActivityForResult: devolve o código lido no extra "Contents".
 */
public class Home_Scanner extends AppCompatActivity {

    SurfaceView surfaceView;
    BarcodeDetector barcodeDetector;
    CameraSource cameraSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_scanner);

        surfaceView = findViewById(R.id.cameraPreview);

        barcodeDetector = new BarcodeDetector.Builder(this)
                .setBarcodeFormats(Barcode.ALL_FORMATS)
                .build();
        // The camera source feeds its frames straight to barcodeDetector, so starting it also
        // starts detection.
        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setRequestedPreviewSize(640, 400)
                .setAutoFocusEnabled(true)
                .build();

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Without the permission the callback only asks for it and returns.
                // onRequestPermissionsResult then starts the camera on the same holder, matching
                // request code 1.
                if (ActivityCompat.checkSelfPermission(Home_Scanner.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Home_Scanner.this, new String[]{Manifest.permission.CAMERA}, 1);
                    return;
                }
                try {
                    cameraSource.start(holder);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stopping here pairs with the start in surfaceCreated, so a recreated surface
                // starts the preview again.
                cameraSource.stop();
            }
        });

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                // As detecções chegam na thread do detector: o resultado é devolvido na thread da tela.
                final SparseArray<Barcode> codigos = detections.getDetectedItems().clone();
                // The processor is called for every processed frame, including frames with nothing
                // found, so empty results are skipped. With several codes in view, only the one at
                // index 0 is returned.
                if (codigos.size() != 0) {
                    surfaceView.post(() -> devolverCodigo(codigos.valueAt(0).displayValue));
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera starts only for request code 1 and a granted first result. A denial leaves
        // the preview without a camera.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                cameraSource.start(surfaceView.getHolder());
            } catch (IOException | SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    void devolverCodigo(String codigo) {
        // Frames keep being detected while a posted call waits, so several calls can queue. After
        // the first finish(), isFinishing() is true and the later calls return early, which keeps
        // a single result.
        if (isFinishing()) return;
        cameraSource.stop();
        setResult(RESULT_OK, new Intent().putExtra("Contents", codigo));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraSource.release();
    }
}
