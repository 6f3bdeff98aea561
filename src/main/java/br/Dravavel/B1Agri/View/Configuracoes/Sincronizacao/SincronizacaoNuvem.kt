/*
 * Fragment screen for connecting to cloud sync. The user signs in either by scanning a QR code
 * with the camera or by typing a client identifier, and once signed in can push data up or refresh
 * the local database through the SincronizacaoOnline controller. Every flow works by toggling the
 * visibility of four areas: the QR area, the sync area, the manual form and the underlined manual
 * link. A status card turns amber, green or red as the flow moves on. Camera objects from the
 * latest scan session are kept in fields so that liberarCamera can undo them on a new scan or when
 * the view is destroyed.
 */
package br.Dravavel.B1Agri.View.Configuracoes.Sincronizacao

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import br.Dravavel.B1Agri.Controller.Configuracoes.SincronizacaoOnline
import br.Dravavel.B1Agri.Helpers.Utils.Logger
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.Autenticador
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.TipoSincronizacao
import br.Dravavel.B1Agri.R

import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector

import es.dmoral.toasty.Toasty

/**
 * A simple [Fragment] subclass.
 */
class SincronizacaoNuvem : Fragment() {

    /**
     * Created in onCreate, so it is set before any listener from onCreateView can run. The upload
     * and refresh handlers call it with ?. but the authentication paths use !!.
     */
    var controller: SincronizacaoOnline? = null

    /**
     * These four fields hold the pieces of the current scan session. Only the authenticate card
     * handler sets them, and only liberarCamera clears them.
     */
    private var qrDetector: BarcodeDetector? = null
    private var qrCameraSource: CameraSource? = null
    private var qrCallback: SurfaceHolder.Callback? = null
    private var qrHolder: SurfaceHolder? = null

    /**
     * The callback is removed first so the old holder no longer calls start or stop on a source
     * that is about to be released. Nulling the fields afterwards makes a second call do nothing.
     */
    private fun liberarCamera() {
        qrCallback?.let { qrHolder?.removeCallback(it) }
        qrCameraSource?.release()
        qrDetector?.release()
        qrCallback = null
        qrHolder = null
        qrCameraSource = null
        qrDetector = null
    }

    /**
     * The camera is freed together with the view, while the controller created in onCreate is kept
     * for the next view.
     */
    override fun onDestroyView() {
        liberarCamera()
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment instance, so it outlives view recreation.
        controller = SincronizacaoOnline(context)
    }

    /**
     * Only the signed-in case changes the starting state here. Otherwise the visibilities defined
     * in the layout apply.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_sincronizacao_nuvem, container, false)
        val cardAutenticar = rootView.findViewById<CardView>(R.id.btnAutentificar)
        val btnUploadData = rootView.findViewById<Button>(R.id.button6)
        val btnDadosCarregados = rootView.findViewById<Button>(R.id.button5)// botão para atualizar o banco de dados local
        val sinalizadorConnect = rootView.findViewById<CardView>(R.id.conection)
        val txtManual = rootView.findViewById<TextView>(R.id.txtManual)
        val btnSalvarManual = rootView.findViewById<Button>(R.id.btn_sincronizar)
        val btnCancelManual = rootView.findViewById<Button>(R.id.btn_cancelar)
        val inputClienteID = rootView.findViewById<EditText>(R.id.input_cliente_id)
        val viewManual = rootView.findViewById<ConstraintLayout>(R.id.Layout_Manual)
        val closeCameraIMG = rootView.findViewById<ImageView>(R.id.closeCameraIMG)

        // Leaves the scan screen. If signed in, it returns to the sync area with a green
        // indicator. If not, it returns to the manual link. It hides its own icon in both cases.
        closeCameraIMG.setOnClickListener {
            if(Autenticador.Autenticado(context)){
                rootView.findViewById<View>(R.id.layout_sincronizar).visibility = View.VISIBLE
                sinalizadorConnect.setCardBackgroundColor(resources.getColor(R.color.verde_connect))
                rootView.findViewById<View>(R.id.layoutQrCode).visibility = View.GONE
                txtManual.visibility = View.GONE
            }else{
                txtManual.visibility = View.VISIBLE
                rootView.findViewById<View>(R.id.layoutQrCode).visibility = View.GONE
                rootView.findViewById<View>(R.id.layout_sincronizar).visibility = View.GONE
            }
            closeCameraIMG.visibility = View.GONE
            // If the manual form is open, the link stays hidden even when the branch above showed
            // it.
            if(viewManual.visibility == View.VISIBLE) txtManual.visibility = View.GONE
        }

        if(Autenticador.Autenticado(context)) {
            sinalizadorConnect.visibility = View.VISIBLE
            sinalizadorConnect.setCardBackgroundColor(resources.getColor(R.color.verde_connect))
            rootView.findViewById<View>(R.id.layout_sincronizar).visibility = View.VISIBLE
            txtManual.visibility = View.GONE
        }

        val listDadosCarregados= rootView.findViewById<ListView>(R.id.listDadosCarregados)

        // The button is turned off before the call, and this fragment never turns it back on.
        btnUploadData.setOnClickListener {
            btnUploadData.isEnabled = false
            controller?.AtualizarServer(listDadosCarregados)
        }

        // Asks for confirmation first. Only the positive button calls AtualizarDbLocal, and the
        // negative button just dismisses the dialog.
        btnDadosCarregados.setOnClickListener {
            val dialogBuilder = AlertDialog.Builder(rootView.context)

            dialogBuilder.setTitle(rootView.context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_AtualizacaoBancoDados))
            dialogBuilder.setMessage(rootView.context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_Desejafazerisso))

            dialogBuilder.setPositiveButton(rootView.context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_SimContinuar)) { _, _ ->
                controller?.AtualizarDbLocal(listDadosCarregados)
            }

            dialogBuilder.setNegativeButton(rootView.context.getString(R.string.CONTROLLER_CONFIG_SINCRONIZAR_Cancelar)) { dialog, _ ->
                dialog.cancel()
            }
            dialogBuilder.show()
        }

        cardAutenticar.setOnClickListener {

            // view!! relies on the click arriving while the fragment's view is attached.
            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view!!.windowToken, 0)

            // Switches to scan mode: the indicator goes amber, the QR area and close icon show,
            // and the manual form, link and sync area are hidden.
            rootView.findViewById<View>(R.id.Layout_Manual).visibility = View.GONE
            txtManual.visibility = View.GONE
            closeCameraIMG.visibility = View.VISIBLE
            sinalizadorConnect.setCardBackgroundColor(resources.getColor(R.color.amarelo_connect))
            sinalizadorConnect.visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.layout_sincronizar).visibility = View.GONE
            rootView.findViewById<View>(R.id.layoutQrCode).visibility = View.VISIBLE
            val message = rootView.findViewById<TextView>(R.id.textView1633)
            val cameraView = rootView.findViewById<SurfaceView>(R.id.cameraView22)

            // Every tap on the authenticate card builds a new detector and camera source and adds
            // a surface callback to the holder. Earlier instances are released first.
            liberarCamera()
            // The detector only looks for QR codes, and the camera requests a 640x480 preview.
            val detector = BarcodeDetector.Builder(context)
                    .setBarcodeFormats(Barcode.QR_CODE)
                    .build()

            // Kept as a local var so the surface callback and the detection processor both capture
            // this session's source.
            var cameraSource: CameraSource? = null
            cameraSource = CameraSource.Builder(context, detector)
                    .setRequestedPreviewSize(640, 480).build()
            qrDetector = detector
            qrCameraSource = cameraSource

            // An inoperative detector is only logged, and setup continues either way.
            if (!detector.isOperational) Logger.Write("QRCODE: Detector inoperante")
            else Logger.Write("QRCODE: Detector operante")



            //Abre a camera com o surfaceview
            if (cameraView?.visibility == View.GONE)
                cameraView.setVisibility(View.VISIBLE)
            //inicia com a camera aberta
            try {
                // Ties the camera to the surface's life: it starts when the surface is created and
                // stops when the surface is destroyed.
                val callback = object : SurfaceHolder.Callback {
                    override fun surfaceCreated(holder: SurfaceHolder) {
                        // The camera starts only when the surface exists. A start failure,
                        // including a missing camera permission, is logged and turns the
                        // indicator red.
                        try {
                            cameraSource?.start(cameraView.holder)
                        } catch (e: Exception) {
                            Logger.Write("CameraSource start\n" + e.message)
                            sinalizadorConnect.setCardBackgroundColor(resources.getColor(R.color.vermelho_connect))
                        }

                    }

                    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

                    }

                    // Errors from stop are ignored.
                    override fun surfaceDestroyed(holder: SurfaceHolder) {
                        try {
                            cameraSource?.stop()
                        } catch (e: Exception) {
                        }

                    }
                }
                // Stored so that liberarCamera can remove it from this holder later.
                qrCallback = callback
                qrHolder = cameraView?.holder
                cameraView?.holder?.addCallback(callback)
                // A surface that already exists gets no surfaceCreated, so the camera starts here.
                if (cameraView?.holder?.surface?.isValid == true)
                    callback.surfaceCreated(cameraView.holder)

                // Detections are handled by posting to cameraView, so the view changes and the
                // controller call run on the UI thread.
                detector.setProcessor(object : Detector.Processor<Barcode> {
                    override fun release() {}
                    override fun receiveDetections(detections: Detector.Detections<Barcode>) {
                        val barcodes = detections.detectedItems
                        if (barcodes.size() != 0) {
                            //processa o QRcode lido
                            cameraView?.post {
                                cameraSource?.stop()
                                if (cameraView != null) cameraView.visibility = View.GONE
                                message.text = getString(R.string.AGRI_CONFIG_SINCRONIZAR_Salvando)
                                closeCameraIMG.visibility = View.GONE

                                try {
                                    // The value is split on a literal pipe, and trailing empty
                                    // pieces are dropped. For example, "abc|x|g1" gives cliente
                                    // "abc" and grupo "g1", while "abc|x" or "abc" gives grupo "".
                                    // The second piece is never read.
                                    val qrcode = barcodes.valueAt(0).displayValue
                                    val valores = qrcode.split("[|]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                    val cliente = valores[0]
                                    val grupo = if(valores.size == 3) valores[2] else ""
                                    // Autentificar returns whether sign-in worked and receives the
                                    // message view to write into.
                                    var status = controller!!.Autentificar(cliente,grupo, message,TipoSincronizacao.NUVEM,"")
                                    if(status){
                                        sinalizadorConnect.setCardBackgroundColor(resources.getColor(R.color.verde_connect))
                                        rootView.findViewById<View>(R.id.layoutQrCode).visibility = View.GONE
                                        rootView.findViewById<View>(R.id.layout_sincronizar).visibility = View.VISIBLE
                                        message.text = getString(R.string.AGRI_CONFIG_SINCRONIZAR_Salvando)
                                    }else{
                                        // On failure only the text changes. The indicator stays as
                                        // it was and the QR area remains visible.
                                        message.text = context?.let { it.getString(R.string.HELPERS_CONFIG_SINCUPTASK_ProblemaComunicacao) }
                                    }
                                } catch (e: Exception) {
                                    // Any exception here, such as a value with no pieces, lands in
                                    // this catch. It shows an invalid-QR dialog and turns the
                                    // indicator red.
                                    Logger.Write("Tentativa de pegar valroes do Qrcode\n"+e.message)
                                    val dialogBuilder = AlertDialog.Builder(context)

                                    dialogBuilder.setTitle(getString(R.string.AGRI_CONFIG_SINCRONIZAR_QrcodeInvalido))
                                    dialogBuilder.setMessage(getString(R.string.AGRI_CONFIG_SINCRONIZAR_TenteOutraVez)).setCancelable(true)
                                            .create().show()
                                    sinalizadorConnect.setCardBackgroundColor(resources.getColor(R.color.vermelho_connect))
                                }
                            }
                        }
                    }
                })
            } catch (e1: Exception) {
                // This catch only covers errors raised while setting up the callback and
                // processor. Errors thrown later inside those callbacks are handled by their own
                // try blocks.
                Logger.Write("CameraView initialize\n"+e1.message)
                sinalizadorConnect.setCardBackgroundColor(resources.getColor(R.color.vermelho_connect))
                val dialogBuilder = AlertDialog.Builder(context)

                dialogBuilder.setTitle(getString(R.string.HELPERS_CONFIG_SINCUPTASK_ProblemaComunicacao))
                dialogBuilder.setMessage(getString(R.string.AGRI_CONFIG_SINCRONIZAR_TenteOutraVez)).setCancelable(true)
                        .create().show()
            }

        }

        // Manual sign-in. An empty field only shows a warning toast. Otherwise the same controller
        // call is made with an empty grupo.
        btnSalvarManual.setOnClickListener {
            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view!!.windowToken, 0)

            if(inputClienteID.text.toString() == "")
                Toasty.warning(it.context, getString(R.string.ERRO_IDENTIFICADOR), Toast.LENGTH_SHORT).show()
            else{
                val message = rootView.findViewById<TextView>(R.id.textView1633)
                message.text = getString(R.string.AGRI_CONFIG_SINCRONIZAR_Salvando)
                viewManual.visibility = View.GONE
                txtManual.visibility = View.GONE
                // On failure the form and link stay hidden, and only the message view shows the
                // result.
                if (controller!!.Autentificar(inputClienteID.text.toString(),"", message,TipoSincronizacao.NUVEM,"")){
                    rootView.findViewById<View>(R.id.layout_sincronizar).visibility = View.VISIBLE
                    txtManual.visibility = View.GONE
                    sinalizadorConnect.setCardBackgroundColor(resources.getColor(R.color.verde_connect))
                    sinalizadorConnect.visibility = View.VISIBLE
                }
            }
        }

        // Returns to the manual link. The sync area is shown again only if already signed in.
        btnCancelManual.setOnClickListener {
            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view!!.windowToken, 0)
            txtManual.visibility = View.VISIBLE
            viewManual.visibility = View.GONE
            if(Autenticador.Autenticado(context)){
                rootView.findViewById<View>(R.id.layout_sincronizar).visibility = View.VISIBLE
            }
        }

        val text = getString(R.string.TEXT_MANUAL_OPCIONAL)
        val content = SpannableString(text)
        // The underline spans the whole string, and no span flags are set.
        content.setSpan(UnderlineSpan(), 0, text.length, 0)
        txtManual.text = content
        // Opens the manual form and hides the link and the sync area while it is open.
        txtManual.setOnClickListener {
            viewManual.visibility = View.VISIBLE
            txtManual.visibility = View.GONE
            rootView.findViewById<View>(R.id.layout_sincronizar).visibility = View.GONE
        }

        return rootView
    }


}
