/*
 * Records one package delivery. The driver scans the package's QR code, photographs the package
 * with the GPS fix taken at that moment, fills in the recipient and saves the record to
 * EntregaRepository, which then triggers an immediate sync. Both camera flows use the same
 * overlay: CameraX binds a preview plus either an image capture or a QR analyzer, and cameraMode
 * decides whether late scan results still count. Intent extras can pre-fill fields, mark the QR as
 * already verified, open the scanner at once, or switch to a scan-only mode that returns the raw
 * code as the result and closes. Each change to the QR, the photo or the recipient re-runs
 * revisarPasos, which redraws the step cards.
 */
package com.selrovan.entrega

import android.Manifest
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.selrovan.entrega.core.ActivitySegura
import com.selrovan.entrega.core.Animaciones
import com.selrovan.entrega.core.Ubicacion
import com.selrovan.entrega.core.aplicarRebote
import com.selrovan.entrega.data.EntregaRepository
import com.selrovan.entrega.data.ResultadoEntrega
import com.selrovan.entrega.databinding.ActivityCaptureBinding
import com.selrovan.entrega.worker.SyncWorker
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.launch

class CaptureActivity : ActivitySegura() {

    private lateinit var binding: ActivityCaptureBinding
    private lateinit var repository: EntregaRepository

    /**
     * Stays null until the first provider future resolves; closeCamera uses a safe call, so
     * closing before the camera ever opened unbinds nothing.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Set only by bindPhotoUseCase, so takePhoto silently does nothing until a photo session has
     * been bound at least once.
     */
    private var imageCapture: ImageCapture? = null
    /**
     * Single worker thread for the QR analyzer, so frames are decoded off the main thread and one
     * at a time; it is shut down in onDestroy.
     */
    private lateinit var cameraExecutor: ExecutorService
    /**
     * Created the first time the QR use case is bound and reused by every later scan session until
     * onDestroy closes it.
     */
    private var qrScanner: BarcodeScanner? = null
    /**
     * closeCamera resets this to NONE, and the scan success listener checks for QR, so a decode
     * that finishes after the camera was closed is dropped.
     */
    private var cameraMode: CameraMode = CameraMode.NONE

    /**
     * Filled either by a live scan or by EXTRA_QR_VERIFICADO; both step 1 and saveDelivery require
     * it to be non-blank.
     */
    private var scannedQr: String? = null
    /**
     * Set only after the JPEG is written to disk, so a failed capture leaves the previous photo,
     * if any, in place.
     */
    private var capturedPhotoPath: String? = null

    /** La línea que recorre el marco del escáner. */
    private var lineaEscaneo: ValueAnimator? = null

    /** Lectura de GPS en vivo. */
    private lateinit var ubicacion: Ubicacion

    /** GPS tomado en el instante de la foto: es el que se guarda con la entrega. */
    private var puntoDeLaFoto: Location? = null

    /**
     * On a grant it opens whichever mode openCamera stored in pendingModeAfterPermission just
     * before launching the request.
     */
    private val requestCameraPermission = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            startCameraFor(pendingModeAfterPermission)
        } else {
            Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Stays PHOTO unless openCamera overwrites it, which it does before every permission request.
     */
    private var pendingModeAfterPermission: CameraMode = CameraMode.PHOTO

    /**
     * The location box is redrawn whether or not permission was granted, so a denial shows the
     * no-permission text.
     */
    private val requestLocationPermission = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) ubicacion.empezar()
        pintarUbicacion()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCaptureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        repository = EntregaRepository(this)
        cameraExecutor = Executors.newSingleThreadExecutor()

        binding.toolbarCapture.setNavigationOnClickListener { finish() }
        binding.btnScanQr.setOnClickListener { openCamera(CameraMode.QR) }
        binding.btnTakePhoto.setOnClickListener { openCamera(CameraMode.PHOTO) }
        binding.btnCloseCamera.setOnClickListener { closeCamera() }
        binding.btnShutter.setOnClickListener { takePhoto() }
        binding.btnSaveDelivery.setOnClickListener { saveDelivery() }

        // Modo "solo escanear": lee el QR del bulto sin entrar al flujo
        // de entrega, devuelve el texto crudo al que abrió la pantalla
        // y se cierra.
        if (intent.getBooleanExtra(EXTRA_SOLO_QR, false)) {
            // Scan-only mode hides steps 2 to 5 and the save button, and the close button finishes
            // the screen instead of just hiding the camera.
            binding.btnSaveDelivery.visibility = View.GONE
            listOf(binding.cardPaso2, binding.cardPaso3, binding.cardPaso4, binding.cardPaso5)
                .forEach { it.visibility = View.GONE }
            binding.toolbarCapture.title = "Escanear bulto · no registra entrega"
            binding.btnCloseCamera.setOnClickListener { finish() }
        }

        // Si llega un envío ya identificado, se pre-llena y se bloquea
        // el campo de guía.
        intent.getStringExtra(EXTRA_ENVIO)?.takeIf { it.isNotBlank() }?.let {
            // With the shipment ID pre-filled, a later scan no longer overwrites it, because
            // processQrFrame writes the field only when it is blank.
            binding.editShipmentId.setText(it)
            binding.editShipmentId.isEnabled = false
        }

        // Datos del destinatario recibidos: se pre-llenan.
        intent.getStringExtra(EXTRA_DESTINATARIO)?.takeIf { it.isNotBlank() }?.let {
            binding.editRecipientName.setText(it)
        }
        intent.getStringExtra(EXTRA_TELEFONO)?.takeIf { it.isNotBlank() }?.let {
            binding.editRecipientPhone.setText(it)
        }
        // El código ya fue escaneado y verificado: se conserva para el
        // registro y no se pide de nuevo.
        intent.getStringExtra(EXTRA_QR_VERIFICADO)?.takeIf { it.isNotBlank() }?.let {
            // This is set before prepararPasos runs, so the first revisarPasos pass already shows
            // step 1 as done.
            scannedQr = it
            binding.btnScanQr.text = "Etiqueta QR verificada en el destino"
            binding.btnScanQr.isEnabled = false
            binding.toolbarCapture.title = "Confirmar entrega"
        }

        prepararPasos()

        // La ubicación solo hace falta cuando se registra una entrega.
        if (!intent.getBooleanExtra(EXTRA_SOLO_QR, false)) {
            // In scan-only mode ubicacion stays uninitialized; onDestroy checks isInitialized
            // before stopping it.
            prepararUbicacion()
        }

        // The savedInstanceState check keeps a recreated screen from reopening the scanner. post
        // delays openCamera until the current layout pass has run.
        if (savedInstanceState == null && intent.getBooleanExtra(EXTRA_ABRIR_ESCANER, false))
            {
                val yaVerificado = intent.getStringExtra(EXTRA_QR_VERIFICADO)
                if (yaVerificado.isNullOrBlank()) {
                    binding.root.post { openCamera(CameraMode.QR) }
                }

            }

    }

    /** Arranca el GPS y conecta el texto del recuadro de ubicación. */
    private fun prepararUbicacion() {
        ubicacion = Ubicacion(this)
        // Every location update redraws the location box through this callback.
        ubicacion.alCambiar = { pintarUbicacion() }
        // Without permission, GPS starts from the permission callback only if the user grants it.
        if (ubicacion.hayPermiso) ubicacion.empezar()
        else requestLocationPermission.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        pintarUbicacion()
    }

    /** Pinta el recuadro de ubicación según permiso, GPS y precisión. */
    private fun pintarUbicacion() {
        // Once a photo is taken, the box shows the fix stored with it instead of the live reading.
        val loc = puntoDeLaFoto ?: ubicacion.actual()
        // Accuracy in meters, truncated: 12.7 becomes 12. It is null when the fix has no accuracy.
        val exactitud = loc?.takeIf { it.hasAccuracy() }?.accuracy?.toInt()

        // The checks run in order: permission, then GPS off with no fix, then still searching,
        // then quality. For example, 12 m shows "ready" in the synced color, 35 m shows "weak",
        // and a fix with no accuracy also falls to "weak" and shows 0.
        val (texto, color) = when {
            !ubicacion.hayPermiso ->
                getString(R.string.ubicacion_sin_permiso) to R.color.text_secondary
            !ubicacion.gpsEncendido && loc == null ->
                getString(R.string.ubicacion_sin_gps) to R.color.status_pending
            loc == null ->
                getString(R.string.ubicacion_buscando) to R.color.text_secondary
            exactitud != null && exactitud <= 20 ->
                getString(R.string.ubicacion_lista, exactitud) to R.color.status_synced
            else ->
                getString(R.string.ubicacion_floja, exactitud ?: 0) to R.color.status_pending
        }
        binding.textoUbicacion.text = texto
        val tonalidad = ContextCompat.getColor(this, color)
        binding.textoUbicacion.setTextColor(tonalidad)
        binding.iconoUbicacion.setColorFilter(tonalidad)
    }

    /**
     * Configura las tarjetas de pasos al entrar: la entrada escalonada,
     * el rebote en los botones principales y la escucha que va pintando
     * el progreso mientras el chofer avanza.
     */
    private fun prepararPasos() {

        Animaciones.entradaEscalonada(
            listOf(
                binding.cardPaso1, binding.cardPaso2,
                binding.cardPaso3, binding.cardPaso4,
                binding.cardPaso5, binding.btnSaveDelivery
            )
        )

        // El paso 4 se muestra marcado desde el inicio.
        binding.checkPaso4.visibility = View.VISIBLE

        // Rebote en los botones principales.
        binding.btnScanQr.aplicarRebote()
        binding.btnTakePhoto.aplicarRebote()
        binding.btnSaveDelivery.aplicarRebote()
        binding.btnShutter.aplicarRebote()
        binding.btnCloseCamera.aplicarRebote()

        // Cada cambio en los campos vuelve a revisar los pasos.
        binding.editShipmentId.doAfterTextChanged { revisarPasos() }
        binding.editRecipientName.doAfterTextChanged { revisarPasos() }

        // The first pass, so values pre-filled from the intent show their checks immediately.
        revisarPasos()
    }

    /** Encadena los pasos: marca lo listo, invita a lo que sigue. */
    private fun revisarPasos() {
        val qrListo = !scannedQr.isNullOrBlank()
        // Steps 1 and 2 pass estaAbierto = true, so they blink until they are done.
        marcarPaso(qrListo, binding.iconoPaso1, binding.checkPaso1, estaAbierto = true)

        // El QR abre el siguiente paso: la foto del paquete.
        val fotoLista = !capturedPhotoPath.isNullOrBlank()
        marcarPaso(fotoLista, binding.iconoPaso2, binding.checkPaso2, estaAbierto = true)

        // El destinatario no parpadea: solo se marca cuando está escrito.
        val destinatarioListo = !binding.editRecipientName.text.isNullOrBlank()
        // Step 3 never blinks; it only gains or loses its check as the name is typed.
        marcarPaso(destinatarioListo, binding.iconoPaso3, binding.checkPaso3, estaAbierto = false)
    }

    /**
     * Pinta un paso: con check + pop si ya se hizo, o parpadeando como
     * "tu turno" si está abierto.
     */
    private fun marcarPaso(
        hecho: Boolean,
        icono: android.widget.ImageView,
        check: android.view.View,
        estaAbierto: Boolean
    ) {
        // The pop animation plays only when the check goes from hidden to shown, not on every
        // keystroke while the step stays done.
        val yaEstaba = check.visibility == android.view.View.VISIBLE
        if (hecho) {
            Animaciones.parar(icono)
            check.visibility = android.view.View.VISIBLE
            if (!yaEstaba) Animaciones.pop(check)
        } else {
            // INVISIBLE rather than GONE keeps the check's space, so the card does not shift when
            // it toggles.
            check.visibility = android.view.View.INVISIBLE
            if (estaAbierto) Animaciones.invitar(icono) else Animaciones.parar(icono)
        }
    }

    private fun openCamera(mode: CameraMode) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED
        ) {
            startCameraFor(mode)
        } else {
            // The mode is remembered so the permission callback can open the same camera the user
            // asked for.
            pendingModeAfterPermission = mode
            requestCameraPermission.launch(Manifest.permission.CAMERA)
        }
    }

    private fun startCameraFor(mode: CameraMode) {
        // The overlay is updated at once; the camera itself binds later, in the provider listener
        // on the main thread.
        cameraMode = mode
        binding.layoutCamera.visibility = View.VISIBLE
        binding.textScanHint.visibility =
            if (mode == CameraMode.QR) View.VISIBLE else View.GONE
        binding.btnShutter.visibility =
            if (mode == CameraMode.PHOTO) View.VISIBLE else View.GONE

        // Estilo escáner: marco con esquinas y la línea que lo recorre
        // solo mientras se está leyendo el código.
        binding.marcoQr.visibility =
            if (mode == CameraMode.QR) View.VISIBLE else View.GONE
        if (mode == CameraMode.QR) iniciarLineaDeEscaneo() else pararLineaDeEscaneo()

        val providerFuture = ProcessCameraProvider.getInstance(this)
        providerFuture.addListener({
            cameraProvider = providerFuture.get()
            // The mode was captured when this call was made, so the use case bound always matches
            // the request that started it.
            when (mode) {
                CameraMode.PHOTO -> bindPhotoUseCase()
                CameraMode.QR -> bindQrUseCase()
                else -> Unit
            }
        }, ContextCompat.getMainExecutor(this))
    }

    private fun bindPhotoUseCase() {
        val provider = cameraProvider ?: return
        val preview = Preview.Builder().build().also {
            it.setSurfaceProvider(binding.cameraPreview.surfaceProvider)
        }
        // A new ImageCapture is built for each photo session and replaces the previous one.
        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .build()

        try {
            // unbindAll first, so switching between QR and photo leaves only one set of use cases
            // bound to this lifecycle.
            provider.unbindAll()
            provider.bindToLifecycle(
                this,
                CameraSelector.DEFAULT_BACK_CAMERA,
                preview,
                imageCapture
            )
        } catch (e: Exception) {
            Toast.makeText(this, "No se pudo abrir la cámara: ${e.message}", Toast.LENGTH_LONG).show()
            // A bind failure also hides the overlay and resets the mode.
            closeCamera()
        }
    }

    private fun bindQrUseCase() {
        val provider = cameraProvider ?: return
        val preview = Preview.Builder().build().also {
            it.setSurfaceProvider(binding.cameraPreview.surfaceProvider)
        }

        val options = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
            .build()
        val scanner = qrScanner ?: BarcodeScanning.getClient(options).also { qrScanner = it }

        // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is still busy with the
        // previous one.
        val imageAnalysis = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()

        imageAnalysis.setAnalyzer(cameraExecutor) { imageProxy ->
            processQrFrame(imageProxy, scanner)
        }

        try {
            provider.unbindAll()
            provider.bindToLifecycle(
                this,
                CameraSelector.DEFAULT_BACK_CAMERA,
                preview,
                imageAnalysis
            )
        } catch (e: Exception) {
            Toast.makeText(this, "No se pudo abrir la cámara: ${e.message}", Toast.LENGTH_LONG).show()
            closeCamera()
        }
    }

    private fun processQrFrame(imageProxy: ImageProxy, scanner: BarcodeScanner) {
        // Every path must close the ImageProxy; CameraX delivers no next frame to the analyzer
        // until the current one is closed.
        val mediaImage = imageProxy.image ?: run {
            imageProxy.close()
            return
        }
        val inputImage = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
        scanner.process(inputImage)
            .addOnSuccessListener { barcodes ->
                val value = barcodes.firstOrNull()?.rawValue
                if (!value.isNullOrBlank() && cameraMode == CameraMode.QR) {
                    runOnUiThread {
                        // Scan-only mode returns the raw value under the key "QR" and finishes
                        // without touching the form.
                        if (intent.getBooleanExtra(EXTRA_SOLO_QR, false)) {
                            // El código se devuelve por resultado a quien
                            // abrió la pantalla.
                            closeCamera()
                            setResult(RESULT_OK, Intent().putExtra("QR", value))
                            finish()
                            return@runOnUiThread
                        }
                        scannedQr = value
                        // A scan fills the shipment ID only when that field is empty.
                        if (binding.editShipmentId.text.isNullOrBlank()) {
                            binding.editShipmentId.setText(value)
                        }
                        closeCamera()
                        revisarPasos()
                    }
                }
            }
            .addOnCompleteListener { imageProxy.close() }
    }

    private fun takePhoto() {
        val capture = imageCapture ?: return
        // The name has one-second resolution, taken from the current time in the yyyyMMdd_HHmmss
        // pattern.
        val fileName = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(System.currentTimeMillis())

        // Uses the app-specific external directory and falls back to internal storage when
        // external storage is unavailable and returns null.
        val photosDir = getExternalFilesDir("entregas_fotos") ?: File(filesDir, "entregas_fotos")
        if (!photosDir.exists()) photosDir.mkdirs()

        val photoFile = File(photosDir, "entrega_$fileName.jpg")
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

        // Callbacks run on the main executor, so they can touch views directly.
        capture.takePicture(
            outputOptions,
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    capturedPhotoPath = photoFile.absolutePath
                    // The GPS fix is read when the file is saved, and this is the point that
                    // saveDelivery stores.
                    puntoDeLaFoto = ubicacion.actual()
                    pintarUbicacion()
                    binding.cardPreviewPhoto.visibility = View.VISIBLE
                    binding.imgPreviewPhoto.setImageURI(Uri.fromFile(photoFile))
                    binding.btnTakePhoto.text = getString(R.string.btn_retake_photo)
                    Animaciones.entrada(binding.cardPreviewPhoto)
                    closeCamera()
                    revisarPasos()
                }

                override fun onError(exception: ImageCaptureException) {
                    Toast.makeText(
                        this@CaptureActivity,
                        "No se pudo guardar la foto: ${exception.message}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        )
    }

    /**
     * Una línea que baja y sube por dentro del marco mientras la cámara
     * busca el código.
     */
    private fun iniciarLineaDeEscaneo() {
        // Any previous animator is cancelled first, so opening the QR camera repeatedly does not
        // stack animations.
        pararLineaDeEscaneo()
        binding.marcoQr.post {
            // The travel is the frame height minus the line height: a 600 px frame with a 4 px
            // line gives 596 px. Zero or less, as before layout, skips the animation.
            val recorrido = (binding.marcoQr.height - binding.lineaEscaneo.height).toFloat()
            if (recorrido <= 0f) return@post
            lineaEscaneo = ValueAnimator.ofFloat(0f, recorrido).apply {
                duration = 1800L
                repeatCount = ValueAnimator.INFINITE
                // INFINITE with REVERSE runs down and back up, 1800 ms each way, until cancelled.
                repeatMode = ValueAnimator.REVERSE
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener {
                    binding.lineaEscaneo.translationY = it.animatedValue as Float
                }
                start()
            }
        }
    }

    private fun pararLineaDeEscaneo() {
        lineaEscaneo?.cancel()
        lineaEscaneo = null
        // The line is reset to the top so the next scan starts from the frame's edge.
        binding.lineaEscaneo.translationY = 0f
    }

    private fun closeCamera() {
        // Unbinding stops both the preview and the analyzer, and so the frames too.
        cameraProvider?.unbindAll()
        pararLineaDeEscaneo()
        binding.layoutCamera.visibility = View.GONE
        cameraMode = CameraMode.NONE
    }

    private fun saveDelivery() {
        // Each field is trimmed, and a null text becomes an empty string.
        val shipmentId = binding.editShipmentId.text?.toString()?.trim().orEmpty()
        val recipientName = binding.editRecipientName.text?.toString()?.trim().orEmpty()
        val recipientPhone = binding.editRecipientPhone.text?.toString()?.trim().orEmpty()
        val recipientDocument = binding.editRecipientDocument.text?.toString()?.trim().orEmpty()
        val notes = binding.editNotes.text?.toString()?.trim().orEmpty()
        val photoPath = capturedPhotoPath

        // Checks run in order, and the first one that fails shows its message and stops the save.
        if (shipmentId.isBlank()) {
            Toast.makeText(this, R.string.error_shipment_required, Toast.LENGTH_SHORT).show()
            return
        }
        if (scannedQr.isNullOrBlank()) {
            Toast.makeText(this, R.string.error_qr_required, Toast.LENGTH_SHORT).show()
            return
        }
        if (photoPath.isNullOrBlank()) {
            Toast.makeText(this, R.string.error_photo_required, Toast.LENGTH_SHORT).show()
            return
        }
        // Counts non-blank whitespace-separated words: "Ana" gives 1 and is rejected, "Ana Ruiz"
        // gives 2 and passes. The empty token from a leading space is not counted.
        val palabrasDestinatario = recipientName.split(Regex("\\s+")).count { it.isNotBlank() }
        if (palabrasDestinatario < 2) {
            Toast.makeText(this, R.string.error_recipient_required, Toast.LENGTH_SHORT).show()
            return
        }

        // Any other selection, or none at all, is saved as NO_ENTREGADO.
        val result = if (binding.radioGroupStatus.checkedRadioButtonId == R.id.radioDelivered) {
            ResultadoEntrega.ENTREGADO
        } else {
            ResultadoEntrega.NO_ENTREGADO
        }

        // The photo's fix wins; otherwise the live reading is used, and when both are null the
        // coordinates and accuracy are saved as null.
        val ubicacionFoto = puntoDeLaFoto ?: ubicacion.actual()

        // Disabled before the coroutine starts, so a second tap cannot queue another save.
        binding.btnSaveDelivery.isEnabled = false

        // lifecycleScope cancels this work if the activity is destroyed before the save completes.
        lifecycleScope.launch {
            repository.saveNew(
                shipmentId = shipmentId,
                photoPath = photoPath,
                recipientName = recipientName,
                recipientPhone = recipientPhone,
                recipientDocument = recipientDocument,
                scannedQr = scannedQr.orEmpty(),
                resultado = result,
                notas = notes,

                latitud = ubicacionFoto?.latitude,
                longitud = ubicacionFoto?.longitude,
                precisionMetros = ubicacionFoto?.takeIf { it.hasAccuracy() }?.accuracy
            )
            // The sync is requested only after saveNew returns, so the new record already exists.
            SyncWorker.triggerImmediateSync(applicationContext)
            Toast.makeText(this@CaptureActivity, R.string.saved_confirmation, Toast.LENGTH_LONG).show()
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        pararLineaDeEscaneo()
        // Only icons 1 and 2 are ever set blinking by marcarPaso, so these are the only ones
        // stopped.
        Animaciones.parar(binding.iconoPaso1)
        Animaciones.parar(binding.iconoPaso2)
        // The analyzer thread is stopped here, after the camera no longer delivers frames to it.
        cameraExecutor.shutdown()
        qrScanner?.close()
        qrScanner = null
        // En modo solo-escanear la ubicación nunca se prepara.
        if (::ubicacion.isInitialized) ubicacion.parar()

    }

    /**
     * In scan-only mode back finishes without setting a result, so the caller gets
     * RESULT_CANCELED.
     */
    override fun onBackPressed() {
        // En modo solo-escanear se sale de una: no hay cámara que
        // cerrar antes. Devuelve RESULT_CANCELED al que abrió.
        if (intent.getBooleanExtra(EXTRA_SOLO_QR, false)) {
            finish()
            return
        }
        // Otherwise back first hides an open camera and leaves the screen only on a second press.
        if (binding.layoutCamera.visibility == View.VISIBLE) {
            closeCamera()
        } else {
            super.onBackPressed()
        }
    }


    companion object {

        /**
         * Intent extra keys read in onCreate to pre-fill the form or mark the QR as already
         * verified.
         */
        const val EXTRA_QR_VERIFICADO = "qr_verificado"
        const val EXTRA_ENVIO = "envio"
        const val EXTRA_DESTINATARIO = "destinatario"
        const val EXTRA_TELEFONO = "telefono"

        /** Abrir el escáner al entrar, sin un toque más. */
        const val EXTRA_ABRIR_ESCANER = "abrir_escaner"

        /**
         * Read in onCreate, processQrFrame and onBackPressed to switch on scan-only behavior.
         */
        private const val EXTRA_SOLO_QR = "SOLO_QR"
    }
}
