/*
 * Takes one photo with CameraX for the mode passed in the intent and returns the saved JPEG's path
 * to the caller. onCreate reads the mode, sets the framing guide and hint, and starts the camera
 * directly or after the permission prompt. The camera provider arrives asynchronously, and only
 * then are the preview and capture use cases bound to the lifecycle. The shutter writes the file,
 * unbinds the camera and shows the still; from there the user either retakes, which rebinds, or
 * confirms. fotoCapturada is set only after a successful save, so confirming needs a completed
 * capture.
 */
package com.selrovan.entrega.registro

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.selrovan.entrega.R
import com.selrovan.entrega.databinding.ActivityFotoCaptureBinding
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Captura fotografías usando CameraX directamente, mostrando guías de encuadre
 * según el modo (óvalo para selfie, rectángulo para carnets y productos).
 *
 * Contrato:
 *  - Input: extra EXTRA_MODO (nombre del enum ModoFotoCaptura).
 *  - Output: RESULT_OK con extra EXTRA_RUTA_FOTO (path absoluto al JPEG capturado),
 *    o RESULT_CANCELED si el usuario cierra la pantalla sin capturar.
 */
class FotoCaptureActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_MODO = "modo"
        const val EXTRA_RUTA_FOTO = "ruta_foto"

        /**
         * Stores the enum's name, which onCreate turns back into a constant with valueOf.
         */
        fun crearIntent(context: Context, modo: ModoFotoCaptura): Intent =
            Intent(context, FotoCaptureActivity::class.java).putExtra(EXTRA_MODO, modo.name)
    }

    private lateinit var binding: ActivityFotoCaptureBinding
    private lateinit var modo: ModoFotoCaptura

    /**
     * Stays null until the provider future completes; bindCameraUseCase and mostrarPreview do
     * nothing with it before then.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    private var imageCapture: ImageCapture? = null
    /**
     * Set in onImageSaved and cleared on retake; confirmarFoto returns nothing while it is null.
     */
    private var fotoCapturada: File? = null

    /**
     * Registered as a property initializer so it exists before onCreate launches it. On denial the
     * screen closes without setResult, so the caller gets the default RESULT_CANCELED.
     */
    private val requestCameraPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                iniciarCamara()
            } else {
                Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_LONG).show()
                finish()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFotoCaptureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra falls back to SELFIE; a string that names no constant makes valueOf
        // throw.
        modo = ModoFotoCaptura.valueOf(intent.getStringExtra(EXTRA_MODO) ?: "SELFIE")

        pintarModo()

        binding.btnCloseCamera.setOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }
        binding.btnShutter.setOnClickListener { tomarFoto() }
        binding.btnRepetir.setOnClickListener { volverACamara() }
        binding.btnUsarFoto.setOnClickListener { confirmarFoto() }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED
        ) {
            iniciarCamara()
        } else {
            requestCameraPermission.launch(Manifest.permission.CAMERA)
        }
    }

    private fun pintarModo() {
        // SELFIE gets the oval, COMPROBANTE gets no guide, and the other five modes get the
        // rectangle.
        binding.viewGuiaOvalo.isVisible = modo == ModoFotoCaptura.SELFIE
        // El comprobante no lleva guía de encuadre.
        binding.viewGuiaRectangulo.isVisible =
            modo != ModoFotoCaptura.SELFIE && modo != ModoFotoCaptura.COMPROBANTE
        // The when covers every constant with no else, so adding a mode will not compile until it
        // has a hint here.
        binding.textHint.text = getString(
            when (modo) {
                ModoFotoCaptura.SELFIE -> R.string.registro_hint_selfie
                ModoFotoCaptura.COMPROBANTE -> R.string.remesas_hint_comprobante
                ModoFotoCaptura.CARNET_REVERSO -> R.string.registro_hint_carnet_reverso
                ModoFotoCaptura.CARNET_FRENTE -> R.string.registro_hint_carnet_frente
                ModoFotoCaptura.PRODUCTO_FRENTE -> R.string.inventario_hint_frente
                ModoFotoCaptura.PRODUCTO_ETIQUETA -> R.string.inventario_hint_etiqueta
                ModoFotoCaptura.PRODUCTO_EXISTENCIA -> R.string.inventario_hint_existencia
            }
        )
    }

    private fun iniciarCamara() {
        val providerFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main executor, so binding can touch the preview view directly.
        providerFuture.addListener({
            cameraProvider = providerFuture.get()
            bindCameraUseCase()
        }, ContextCompat.getMainExecutor(this))
    }

    private fun bindCameraUseCase() {
        val provider = cameraProvider ?: return
        val preview = Preview.Builder().build().also {
            it.setSurfaceProvider(binding.cameraPreview.surfaceProvider)
        }
        // The three product modes are listed by name here, while tomarFoto detects them by the
        // PRODUCTO_ prefix; a new product mode has to satisfy both checks.
        val esProducto = modo == ModoFotoCaptura.PRODUCTO_FRENTE ||
            modo == ModoFotoCaptura.PRODUCTO_ETIQUETA ||
            modo == ModoFotoCaptura.PRODUCTO_EXISTENCIA
        // Las fotos de producto priorizan calidad; el resto, rapidez.
        imageCapture = ImageCapture.Builder()
            .setCaptureMode(
                if (esProducto) ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY
                else ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY
            )
            .build()

        // Only SELFIE uses the front camera.
        val lensFacing = if (modo == ModoFotoCaptura.SELFIE) {
            CameraSelector.DEFAULT_FRONT_CAMERA
        } else {
            CameraSelector.DEFAULT_BACK_CAMERA
        }

        try {
            // Clears earlier bindings first, so a rebind after a retake does not collide with the
            // use cases still bound from before.
            provider.unbindAll()
            provider.bindToLifecycle(this, lensFacing, preview, imageCapture)
        } catch (e: Exception) {
            Toast.makeText(
                this,
                "No se pudo abrir la cámara: ${e.message}",
                Toast.LENGTH_LONG
            ).show()
            finish()
        }
    }

    private fun tomarFoto() {
        val imageCapture = imageCapture ?: return
        // Seconds resolution, so CARNET_FRENTE yields a name like
        // carnet_frente_<yyyyMMdd_HHmmss>.jpg; two shots of one mode in the same second get the
        // same name.
        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
            .format(System.currentTimeMillis())
        val esProducto = modo.name.startsWith("PRODUCTO_")
        val carpetaSubdir = if (esProducto) "inventario_originales" else "registro_fotos"
        // getExternalFilesDir returns null when external storage is unavailable, and the
        // app-internal folder of the same name is used instead.
        val directorio = getExternalFilesDir(carpetaSubdir)
            ?: File(filesDir, carpetaSubdir)
        if (!directorio.exists()) directorio.mkdirs()

        val photoFile = File(directorio, "${modo.name.lowercase()}_$timestamp.jpg")
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

        // Callbacks run on the main thread, so they can update views and state without switching
        // threads.
        imageCapture.takePicture(
            outputOptions,
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    fotoCapturada = photoFile
                    mostrarPreview(photoFile)
                }

                // The camera stays bound and fotoCapturada keeps its old value, so the user can
                // simply shoot again.
                override fun onError(exception: ImageCaptureException) {
                    Toast.makeText(
                        this@FotoCaptureActivity,
                        "No se pudo guardar la foto: ${exception.message}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        )
    }

    private fun mostrarPreview(photoFile: File) {
        // Stops the preview and capture while the still is shown; volverACamara binds them again.
        cameraProvider?.unbindAll()
        binding.imgPreview.setImageURI(Uri.fromFile(photoFile))
        binding.imgPreview.isVisible = true
        binding.groupCamaraEnVivo.isVisible = false
        binding.groupConfirmar.isVisible = true
    }

    private fun volverACamara() {
        // Cleared before the live view returns, so a later confirm cannot hand back the discarded
        // photo.
        fotoCapturada = null
        binding.imgPreview.isVisible = false
        binding.groupConfirmar.isVisible = false
        binding.groupCamaraEnVivo.isVisible = true
        bindCameraUseCase()
    }

    private fun confirmarFoto() {
        // Ignores the tap when no photo has been saved yet.
        val archivo = fotoCapturada ?: return
        val resultado = Intent().putExtra(EXTRA_RUTA_FOTO, archivo.absolutePath)
        setResult(RESULT_OK, resultado)
        finish()
    }

    override fun onBackPressed() {
        // While a captured photo is being reviewed, back acts as retake instead of leaving the
        // screen.
        if (binding.groupConfirmar.isVisible) {
            volverACamara()
        } else {
            setResult(RESULT_CANCELED)
            super.onBackPressed()
        }
    }
}
