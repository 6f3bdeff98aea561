/*
 * Lets the user enter a service address, authenticate by scanning a QR code with the camera, and
 * then upload data or refresh the local database through a SincronizacaoOnline controller created
 * in onCreate. onCreateView fills the address field from Autenticador and shows the sync panel
 * only if an authentication already exists. An authenticate tap marks the connection card yellow
 * and builds a QR-only detector and camera source. The preview starts once the SurfaceView's
 * surface exists, and the first detection stops the camera and passes the scanned fields to the
 * controller, turning the card green on success or red on failure. The cameraSource field is
 * shared across taps and released in onDestroy.
 */
package br.Dravavel.B1Agri.View.Configuracoes.Sincronizacao

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ListView
import android.widget.TextView

import br.Dravavel.B1Agri.Controller.Configuracoes.SincronizacaoOnline
import br.Dravavel.B1Agri.Helpers.Utils.Logger
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.Autenticador
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.TipoSincronizacao
import br.Dravavel.B1Agri.R

import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector

class SincronizacaoLocal : Fragment() {

    /**
     * Stays null until the first authenticate tap assigns it from the layout; the surface
     * callbacks and the detection runnable read it through safe calls.
     */
    private var cameraView: SurfaceView? = null
    /**
     * Null until onCreate runs, which is why every handler reaches it with a safe call, except the
     * detection runnable, which uses !!.
     */
    var controller: SincronizacaoOnline? = null
    /**
     * Replaced on each authenticate tap, and the previous source is released first. It is released
     * and cleared again in onDestroy, so later safe calls on it do nothing.
     */
    private var cameraSource: CameraSource? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built from the fragment's context. The click handlers set up in onCreateView depend on
        // this having run first.
        controller = SincronizacaoOnline(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        var view = inflater.inflate(R.layout.fragment_sincronizacao_local, container, false)

        // The address typed here must be non-empty before scanning starts, and its text is also
        // passed as the last argument of Autentificar.
        val edtEE = view.findViewById<TextInputLayout>(R.id.textInputLayout9)
        val btnAutentificar = view.findViewById<CardView>(R.id.btnAutentificar)
        val btnUploadData = view.findViewById<Button>(R.id.button6)
        val btnAtualizarDbLocal = view.findViewById<Button>(R.id.button5)
        val sinalizadorConnect = view.findViewById<CardView>(R.id.conection)

        // Prefills the address with what Autenticador.Url returns for this context.
        edtEE?.editText?.setText(Autenticador.Url(context))

        // When no authentication exists, the sync panel keeps the visibility the layout gives it,
        // and it is revealed later only by a successful scan.
        if (Autenticador.Autenticado(context))
            view.findViewById<View>(R.id.layout_sincronizar).visibility = View.VISIBLE

        val listDadosCarregados = view.findViewById<ListView>(R.id.listDadosCarregados)

        // Configura o botão de upload
        btnUploadData.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Disabled before the call, so a second tap cannot start another upload from this
                // button; nothing in this fragment enables it again.
                btnUploadData.isEnabled = false
                controller?.AtualizarServer(listDadosCarregados)
            }
        })

        // Configura o botão de atualização do DB
        btnAtualizarDbLocal.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Asks for confirmation first. Only the positive button calls AtualizarDbLocal
                // with the list, and the negative one just cancels the dialog.
                val builder = AlertDialog.Builder(view.context)
                builder.setTitle(view.context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_AtualizacaoBancoDados))
                builder.setMessage(view.context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_Desejafazerisso))
                builder.setPositiveButton(
                    view.context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_SimContinuar),
                    DialogInterface.OnClickListener { dialog, id ->
                        controller?.AtualizarDbLocal(listDadosCarregados)
                    }).setNegativeButton(
                        view.context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_Cancelar),
                        DialogInterface.OnClickListener { dialog, id -> dialog.cancel() })
                builder.show()
            }
        })

        // Configura o botão de autenticação
        btnAutentificar.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                // Only an exactly empty string is rejected, so an address made only of spaces
                // passes. An empty one sets the error text in the else branch instead.
                if (edtEE?.editText!!.text.toString() != "") {

                    // The !! on activity and getView() throws if the fragment is detached when the
                    // tap arrives.
                    val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(getView()!!.windowToken,0)

                    // Yellow marks a scan in progress, green a success and red any failure further
                    // down.
                    sinalizadorConnect.setCardBackgroundColor(resources.getColor(R.color.amarelo_connect))
                    sinalizadorConnect.visibility = View.VISIBLE
                    // Hides the sync panel while re-authenticating, so only a new successful scan
                    // shows it again.
                    view.findViewById<View>(R.id.layout_sincronizar).visibility = View.GONE

                    edtEE?.error = null

                    view.findViewById<View>(R.id.layoutQrCode).visibility = View.VISIBLE
                    // Status text target, written by the failure paths below and handed to
                    // Autentificar as well.
                    var message = view.findViewById<TextView>(R.id.textView1633)
                    cameraView = view.findViewById<SurfaceView>(R.id.cameraView22)
                    // Restricted to QR_CODE, so other barcode formats produce no detections.
                    val detector = BarcodeDetector.Builder(context)
                        .setBarcodeFormats(Barcode.QR_CODE)
                        .build()
                    // A new detector and camera source are built on every tap; the previous
                    // cameraSource, with its detector, is released first.
                    cameraSource?.release()
                    // Requests a 640x480 preview, and the detector built just above is wired into
                    // this source.
                    cameraSource = CameraSource.Builder(context, detector)
                        .setRequestedPreviewSize(640, 480)
                        .build()

                    try {

                        if (view.findViewById<View>(R.id.layoutQrCode).visibility == View.GONE)
                            view.findViewById<View>(R.id.layoutQrCode).visibility = View.VISIBLE
                        if (cameraView != null && cameraView!!.visibility == View.GONE)
                            cameraView?.visibility = View.VISIBLE
                        val callback = object : SurfaceHolder.Callback {
                            override fun surfaceCreated(holder: SurfaceHolder) {
                                try {
                                    // Start the preview only once the surface exists; a start
                                    // failure is logged and shown to the user.
                                    cameraSource?.start(cameraView?.holder)
                                } catch (ex: Exception) {
                                    Logger.Write("CameraSource start\n" + ex.message)
                                    sinalizadorConnect.setCardBackgroundColor(resources.getColor(R.color.vermelho_connect))
                                    message.text = context?.getString(R.string.AGRI_CONFIG_SINCRONIZAR_TenteOutraVez)
                                }
                            }

                            // Size or format changes need no handling, because the camera source
                            // keeps running on the same holder.
                            override fun surfaceChanged(
                                holder: SurfaceHolder,
                                format: Int,
                                width: Int,
                                height: Int
                            ) {    }

                            // Stops the camera when the surface goes away, and any error from
                            // stopping is ignored.
                            override fun surfaceDestroyed(holder: SurfaceHolder) {
                                try {
                                    cameraSource?.stop()
                                } catch (ex:Exception)
                                {

                                }
                            }
                        }
                        // From here the preview starts only through surfaceCreated, either from
                        // the holder or by the direct call below.
                        cameraView?.holder?.addCallback(callback)
                        // A tap while the preview is live finds the surface already created, so
                        // surfaceCreated does not run again and is called here.
                        if (cameraView?.holder?.surface?.isValid == true)
                            callback.surfaceCreated(cameraView!!.holder)

                        // The processor receives detections off the main thread, so all view work
                        // is posted to cameraView.
                        detector.setProcessor(object : Detector.Processor<Barcode> {

                            override fun release() {}

                            override fun receiveDetections(detections: Detector.Detections<Barcode>) {
                                val barcodes = detections!!.detectedItems
                                // Acts on any non-empty batch, and only the first detected item's
                                // value is read.
                                if (barcodes.size() != 0) {
                                    cameraView?.post(object: Runnable  {

                                        override fun run() {
                                            try {

                                                cameraSource?.stop()
                                                cameraView?.visibility = View.GONE

                                                // Campos do QR code separados por '|': o primeiro é a URL e o terceiro, se houver, a chave
                                                var qrcodeContent = barcodes!!.valueAt(0).displayValue
                                                // Splits on a literal pipe and drops trailing empty
                                                // fields. "u|x|k" gives three fields and chave "k",
                                                // while "u|x|" gives two fields and an empty chave.
                                                // An empty scan gives no fields, so valores[0]
                                                // throws and the catch below shows the invalid-QR
                                                // dialog.
                                                val valores = qrcodeContent.split("[|]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                                                var chave: String  = ""
                                                val url: String = valores[0]
                                                // The key is taken only when exactly three fields
                                                // remain; two fields, or four or more, leave
                                                // chave empty and only the URL is used.
                                                if (valores.size == 3)
                                                    chave = valores[2]

                                                // Autentificar returns whether it succeeded; it
                                                // receives the URL, the key (empty unless three
                                                // fields), the status view, TipoSincronizacao.LOCAL
                                                // and the typed address. On false, the status text
                                                // reports a communication problem.
                                                if (controller!!.Autentificar(
                                                        url, chave, message,
                                                        TipoSincronizacao.LOCAL, edtEE?.editText?.text.toString())
                                                ) {
                                                    // On success the scanner area is hidden and the sync
                                                    // panel is shown, so the upload and refresh buttons
                                                    // become reachable.
                                                    sinalizadorConnect.setCardBackgroundColor(resources.getColor(R.color.verde_connect))
                                                    view.findViewById<View>(R.id.layoutQrCode).visibility = View.GONE
                                                    view.findViewById<View>(R.id.layout_sincronizar).visibility =
                                                        View.VISIBLE
                                                    message.text = getString(R.string.AGRI_CONFIG_SINCRONIZAR_Salvando)

                                                } else
                                                    message.text = context?.getString(R.string.HELPERS_CONFIG_SINCUPTASK_ProblemaComunicacao)
                                            }
                                            catch (ex : Exception) {
                                                // Catches parse failures and anything Autentificar
                                                // throws. The camera was already stopped and hidden,
                                                // so the user must tap authenticate again to rescan.
                                                Logger.Write("Tentativa de pegar valores do Qrcode\n" + ex.message)
                                                val builder = AlertDialog.Builder(context)
                                                builder.setTitle(getString(R.string.AGRI_CONFIG_SINCRONIZAR_QrcodeInvalido))
                                                builder.setMessage(getString(R.string.AGRI_CONFIG_SINCRONIZAR_TenteOutraVez))
                                                    .setCancelable(true).create().show()
                                                sinalizadorConnect.setCardBackgroundColor(resources.getColor(R.color.vermelho_connect))
                                            }
                                        }
                                    })
                                }
                            }
                        })
                    }
                    catch (ex:Exception)
                    {
                        // Covers only errors raised while setting up the preview and processor
                        // during this tap; failures inside the callbacks are handled by their own
                        // catches when they run.
                        Logger.Write("CameraView initialize\n" + ex.message)
                        sinalizadorConnect.setCardBackgroundColor(resources.getColor(R.color.vermelho_connect))
                        val builder = AlertDialog.Builder(context)
                        builder.setTitle(getString(R.string.HELPERS_CONFIG_SINCUPTASK_ProblemaComunicacao))
                        builder.setMessage(getString(R.string.AGRI_CONFIG_SINCRONIZAR_TenteOutraVez))
                            .setCancelable(true).create().show()
                    }
                }
                else
                    edtEE?.error = getString(R.string.SINCRONIZACAO_LOCAL_INFORME_ENDERECO_SERVICO)
            }
        })

        return view
    }

    /**
     * Releases the shared camera source before the fragment goes away.
     */
    override fun onDestroy() {
        cameraSource?.release()
        cameraSource = null
        super.onDestroy()
    }
}
