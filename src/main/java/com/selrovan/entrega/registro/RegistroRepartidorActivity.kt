/*
 * Runs a five-step courier sign-up wizard inside one activity. irAPaso shows one step group at a
 * time, and intentarAvanzar checks the current step before moving forward. Photos come back from
 * FotoCaptureActivity as an activity result, and modoEnCurso records which slot the pending
 * capture should fill. The current step, the three photo paths and that mode are saved in the
 * instance state bundle and restored in onCreate. On the last step the fields and paths become a
 * RegistroRepartidorPayload for the view model, whose submitState drives the loading, error and
 * finished views.
 */
package com.selrovan.entrega.registro

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.selrovan.entrega.LoginActivity
import com.selrovan.entrega.R
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.databinding.ActivityRegistroRepartidorBinding

/**
 * Wizard de alta de repartidores (5 pasos).
 *
 * 1. Datos personales
 * 2. Selfie
 * 3. Carnet (frente)
 * 4. Carnet (reverso)
 * 5. Revisión + enviar
 *
 * Al terminar el envío, se muestra una pantalla de cierre.
 */
class RegistroRepartidorActivity : AppCompatActivity() {

    private lateinit var binding: ActivityRegistroRepartidorBinding
    private val viewModel: RegistroRepartidorViewModel by viewModels()

    /**
     * Counts from 1 and stays within 1..totalPasos, because irAPaso is its only writer and ignores
     * any other value.
     */
    private var pasoActual = 1
    private val totalPasos = 5

    /**
     * Each path stays null until a capture for that slot returns. The step checks, the summary and
     * the submit all read these fields.
     */
    private var rutaSelfie: String? = null
    private var rutaCarnetFrente: String? = null
    private var rutaCarnetReverso: String? = null

    /**
     * Set just before the camera is launched, so the result callback knows which slot to fill. It
     * is saved across recreation because the result can reach a new instance of the activity.
     */
    private var modoEnCurso: ModoFotoCaptura? = null

    private val capturarFoto = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { resultado ->
        val ruta = resultado.data?.getStringExtra("ruta_foto") ?: return@registerForActivityResult
        mostrarFoto(modoEnCurso, ruta)
    }

    /** Pone la foto [ruta] en el hueco de [modo]: su ruta, su vista previa y "repetir foto". */
    private fun mostrarFoto(modo: ModoFotoCaptura?, ruta: String) {
        // A null mode falls through to else and changes nothing.
        when (modo) {
            ModoFotoCaptura.SELFIE -> {
                rutaSelfie = ruta
                binding.imgSelfiePreview.setImageURI(android.net.Uri.fromFile(java.io.File(ruta)))
                binding.btnTomarSelfie.text = getString(R.string.registro_btn_repetir_foto)
            }
            ModoFotoCaptura.CARNET_FRENTE -> {
                rutaCarnetFrente = ruta
                binding.imgCarnetFrentePreview.setImageURI(android.net.Uri.fromFile(java.io.File(ruta)))
                binding.btnTomarCarnetFrente.text = getString(R.string.registro_btn_repetir_foto)
            }
            ModoFotoCaptura.CARNET_REVERSO -> {
                rutaCarnetReverso = ruta
                binding.imgCarnetReversoPreview.setImageURI(android.net.Uri.fromFile(java.io.File(ruta)))
                binding.btnTomarCarnetReverso.text = getString(R.string.registro_btn_repetir_foto)
            }
            else -> Unit
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegistroRepartidorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnCerrar.setOnClickListener { finish() }

        binding.btnAtras.setOnClickListener { irAPaso(pasoActual - 1) }
        binding.btnSiguiente.setOnClickListener { intentarAvanzar() }

        binding.btnTomarSelfie.setOnClickListener { abrirCamara(ModoFotoCaptura.SELFIE) }
        binding.btnTomarCarnetFrente.setOnClickListener { abrirCamara(ModoFotoCaptura.CARNET_FRENTE) }
        binding.btnTomarCarnetReverso.setOnClickListener { abrirCamara(ModoFotoCaptura.CARNET_REVERSO) }

        binding.btnVolverLogin.setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }

        // While the state is Loading both navigation buttons are disabled, so a second tap on send
        // cannot reach enviarSolicitud again. Success swaps the wizard for the finished screen,
        // and Error shows the message under the summary.
        viewModel.submitState.observe(this) { state ->
            binding.progressEnviando.visibility = if (state is UiState.Loading) View.VISIBLE else View.GONE
            binding.btnSiguiente.isEnabled = state !is UiState.Loading
            binding.btnAtras.isEnabled = state !is UiState.Loading
            when (state) {
                is UiState.Success -> mostrarPantallaListo()
                is UiState.Error -> {
                    binding.textErrorEnvio.text = state.message
                    binding.textErrorEnvio.visibility = View.VISIBLE
                }
                else -> Unit
            }
        }

        // Photos are restored before irAPaso runs below. If the saved step is 5, pintarResumen
        // then already finds the paths set.
        savedInstanceState?.let { estado ->
            modoEnCurso = estado.getString("modo_en_curso")?.let(ModoFotoCaptura::valueOf)
            estado.getString("ruta_selfie")?.let { mostrarFoto(ModoFotoCaptura.SELFIE, it) }
            estado.getString("ruta_carnet_frente")?.let { mostrarFoto(ModoFotoCaptura.CARNET_FRENTE, it) }
            estado.getString("ruta_carnet_reverso")?.let { mostrarFoto(ModoFotoCaptura.CARNET_REVERSO, it) }
        }

        // The first launch has a null bundle and starts at step 1. A bundle without the key also
        // falls back to 1.
        irAPaso(savedInstanceState?.getInt("paso_actual", 1) ?: 1)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read back in onCreate, or restored values come back null.
        outState.putInt("paso_actual", pasoActual)
        outState.putString("ruta_selfie", rutaSelfie)
        outState.putString("ruta_carnet_frente", rutaCarnetFrente)
        outState.putString("ruta_carnet_reverso", rutaCarnetReverso)
        outState.putString("modo_en_curso", modoEnCurso?.name)
    }

    private fun abrirCamara(modo: ModoFotoCaptura) {
        modoEnCurso = modo
        // The mode is stored before launch because the result callback receives only the path, not
        // the slot it belongs to.
        capturarFoto.launch(FotoCaptureActivity.crearIntent(this, modo))
    }

    private fun irAPaso(paso: Int) {
        // Steps outside the range are ignored. For example, Back on step 1 asks for step 0 and
        // nothing happens.
        if (paso !in 1..totalPasos) return
        pasoActual = paso

        binding.groupPaso1.visibility = if (paso == 1) View.VISIBLE else View.GONE
        binding.groupPaso2.visibility = if (paso == 2) View.VISIBLE else View.GONE
        binding.groupPaso3.visibility = if (paso == 3) View.VISIBLE else View.GONE
        binding.groupPaso4.visibility = if (paso == 4) View.VISIBLE else View.GONE
        binding.groupPaso5.visibility = if (paso == 5) View.VISIBLE else View.GONE

        // On step 3 the label is formatted with 3 and 5, and the progress bar is set to the raw
        // step number, 3.
        binding.textPaso.text = getString(R.string.registro_paso_formato, paso, totalPasos)
        binding.progressPasos.progress = paso

        // INVISIBLE hides the Back button but keeps its space, so the Next button does not move on
        // step 1.
        binding.btnAtras.visibility = if (paso == 1) View.INVISIBLE else View.VISIBLE
        binding.btnSiguiente.text = getString(
            if (paso == totalPasos) R.string.registro_btn_enviar else R.string.registro_btn_siguiente
        )

        // The summary is rebuilt every time step 5 is entered, so edits made after going back are
        // shown.
        if (paso == 5) pintarResumen()

        // Every step shares one scroll container, so each step starts scrolled to the top.
        binding.scrollContenido.scrollTo(0, 0)
    }

    /**
     * Only forward moves are checked here; Back calls irAPaso directly. Steps 2 to 4 each show a
     * toast and stay put until their photo path is non-blank, and step 5 submits.
     */
    private fun intentarAvanzar() {
        when (pasoActual) {
            1 -> {
                if (!validarPaso1()) return
                irAPaso(2)
            }
            2 -> {
                if (rutaSelfie.isNullOrBlank()) {
                    Toast.makeText(this, R.string.registro_error_falta_selfie, Toast.LENGTH_SHORT).show()
                    return
                }
                irAPaso(3)
            }
            3 -> {
                if (rutaCarnetFrente.isNullOrBlank()) {
                    Toast.makeText(this, R.string.registro_error_falta_carnet_frente, Toast.LENGTH_SHORT).show()
                    return
                }
                irAPaso(4)
            }
            4 -> {
                if (rutaCarnetReverso.isNullOrBlank()) {
                    Toast.makeText(this, R.string.registro_error_falta_carnet_reverso, Toast.LENGTH_SHORT).show()
                    return
                }
                irAPaso(5)
            }
            5 -> enviarSolicitud()
        }
    }

    private fun validarPaso1(): Boolean {
        val nombre = binding.editNombreCompleto.text?.toString()?.trim().orEmpty()
        val telefono = binding.editTelefono.text?.toString()?.trim().orEmpty()
        val carnet = binding.editCarnet.text?.toString()?.trim().orEmpty()
        val correo = binding.editCorreo.text?.toString()?.trim().orEmpty()

        if (nombre.isBlank() || telefono.isBlank() || carnet.isBlank() || correo.isBlank()) {
            Toast.makeText(this, R.string.error_fields_required, Toast.LENGTH_SHORT).show()
            return false
        }
        // "1234567890A" has 11 characters but contains a letter, so it is rejected, and so is any
        // 10-digit value.
        if (!carnet.all { it.isDigit() } || carnet.length != 11) {
            Toast.makeText(this, R.string.registro_error_carnet_invalido, Toast.LENGTH_SHORT).show()
            return false
        }
        if (!correo.contains("@") || !correo.substringAfterLast("@").contains(".")) {
            Toast.makeText(this, R.string.registro_error_correo_invalido, Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    /**
     * Reads the fields straight from the inputs instead of caching them from step 1. A null photo
     * path leaves that preview as it was.
     */
    private fun pintarResumen() {
        val nombre = binding.editNombreCompleto.text?.toString()?.trim().orEmpty()
        val telefono = binding.editTelefono.text?.toString()?.trim().orEmpty()
        val carnet = binding.editCarnet.text?.toString()?.trim().orEmpty()
        val correo = binding.editCorreo.text?.toString()?.trim().orEmpty()
        binding.textResumenDatos.text = getString(R.string.registro_resumen_formato, nombre, telefono, carnet, correo)

        rutaSelfie?.let { binding.imgResumenSelfie.setImageURI(android.net.Uri.fromFile(java.io.File(it))) }
        rutaCarnetFrente?.let { binding.imgResumenCarnetFrente.setImageURI(android.net.Uri.fromFile(java.io.File(it))) }
        rutaCarnetReverso?.let { binding.imgResumenCarnetReverso.setImageURI(android.net.Uri.fromFile(java.io.File(it))) }
    }

    private fun enviarSolicitud() {
        val selfie = rutaSelfie
        val frente = rutaCarnetFrente
        val reverso = rutaCarnetReverso
        // Repeats the photo checks so a payload is never built with a missing path. In that case
        // it returns without any message.
        if (selfie.isNullOrBlank() || frente.isNullOrBlank() || reverso.isNullOrBlank()) return

        // Clears the error from an earlier failed attempt before the new one starts.
        binding.textErrorEnvio.visibility = View.GONE

        val payload = RegistroRepartidorPayload(
            nombreCompleto = binding.editNombreCompleto.text?.toString()?.trim().orEmpty(),
            telefono = binding.editTelefono.text?.toString()?.trim().orEmpty(),
            carnetIdentidad = binding.editCarnet.text?.toString()?.trim().orEmpty(),
            correo = binding.editCorreo.text?.toString()?.trim().orEmpty(),
            fotoSelfiePath = selfie,
            fotoCarnetFrentePath = frente,
            fotoCarnetReversoPath = reverso
        )
        // The outcome arrives later through the submitState observer set up in onCreate.
        viewModel.enviar(payload)
    }

    /**
     * Hides step 5, the navigation buttons and the step bar. After this the only exits are
     * btnVolverLogin, btnCerrar or Back, and Back also goes to login.
     */
    private fun mostrarPantallaListo() {
        binding.groupPaso5.visibility = View.GONE
        binding.groupBotonesPaso.visibility = View.GONE
        binding.progressPasos.visibility = View.GONE
        binding.groupListo.visibility = View.VISIBLE
    }

    /**
     * The finished screen takes precedence and leads to login. Otherwise Back moves one step back,
     * and only on step 1 does the default behaviour run.
     */
    override fun onBackPressed() {
        if (binding.groupListo.visibility == View.VISIBLE) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }
        if (pasoActual > 1) {
            irAPaso(pasoActual - 1)
        } else {
            super.onBackPressed()
        }
    }
}
