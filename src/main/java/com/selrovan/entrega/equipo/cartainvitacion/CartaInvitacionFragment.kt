/*
 * Collects the invitation-letter data, checks it locally and hands a payload to the view model.
 * Three LiveData streams from the view model drive the screen: the traveler list, the submit
 * result and the PDF download. A successful submit stores the backend's file name in
 * remoteCartaName, replaces the form with the ready screen and starts the PDF download, whose
 * result is kept in pdfDescargado. Sharing and saving read pdfDescargado first and fall back to
 * fetching by remoteCartaName, so that name must be set before either can work. Only
 * remoteCartaName is written to the saved-state bundle; the downloaded file is fetched again after
 * recreation.
 */
package com.selrovan.entrega.equipo.cartainvitacion

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.selrovan.entrega.R
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.databinding.FragmentCartaInvitacionBinding
import com.selrovan.entrega.network.ViajeroListItem
import java.io.File
import java.io.FileInputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Captura los datos de una carta de invitación, la envía al backend y, cuando el PDF está listo,
 * permite compartirlo o guardarlo en el destino que elija el usuario.
 *
 * Después de crearla el formulario desaparece y se puede volver a la pantalla anterior.
 */
class CartaInvitacionFragment : Fragment() {

    /**
     * Scoped to this fragment, so its LiveData and downloads already in progress outlive view
     * recreation while the binding is rebuilt.
     */
    private val viewModel: CartaInvitacionViewModel by viewModels()

    private var _binding: FragmentCartaInvitacionBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Display format for the date fields; the same Calendar is later formatted with fechaServidor
     * for the payload.
     */
    private val fechaMostrar = SimpleDateFormat("dd/MM/yyyy", Locale("es", "MX"))
    /**
     * Locale.US keeps ASCII digits whatever the device locale, so month index 0 and day 7 are
     * always sent as yyyy-01-07.
     */
    private val fechaServidor = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    /**
     * Both stay null until a date is picked in elegirFecha, and intentarEnviar refuses to submit
     * while either is null.
     */
    private var fechaEntrada: Calendar? = null
    private var fechaSalida: Calendar? = null
    /**
     * Holds only travelers with a non-null name, in spinner order, so a spinner position indexes
     * straight into this list.
     */
    private var viajerosDisponibles: List<ViajeroListItem> = emptyList()

    /** Nombre de archivo devuelto por el backend tras crear la carta; habilita la descarga. */
    private var remoteCartaName: String? = null

    /** PDF ya descargado, reutilizado entre compartir y guardar. */
    private var pdfDescargado: File? = null

    // Abre el selector de archivos del sistema (SAF) para crear el PDF de destino.
    private val crearDocumentoLauncher =
        registerForActivityResult(ActivityResultContracts.CreateDocument("application/pdf")) { uri ->
            if (uri != null) escribirPdfEn(uri)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentCartaInvitacionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Checked before the listener is attached, so this initial selection does not run the
        // listener and the starting visibility comes from the layout.
        binding.toggleViajero.check(R.id.btnViajeroNuevo)

        binding.toggleViajero.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (!isChecked) return@addOnButtonCheckedListener
            val esExistente = checkedId == R.id.btnViajeroExistente
            binding.spinnerViajeros.isVisible = esExistente
            binding.groupViajeroNuevo.isVisible = !esExistente
        }

        binding.textFechaEntrada.setOnClickListener { elegirFecha(true) }
        binding.textFechaSalida.setOnClickListener { elegirFecha(false) }
        binding.btnEnviar.setOnClickListener { intentarEnviar() }
        binding.btnCompartir.setOnClickListener { compartirPdf() }
        binding.btnGuardar.setOnClickListener { guardarPdf() }
        binding.btnNuevaCarta.setOnClickListener { findNavController().popBackStack() }

        viewModel.viajeros.observe(viewLifecycleOwner) { state ->
            if (state is UiState.Success) {
                // Dropping null names first makes nombres line up index for index with
                // viajerosDisponibles; with [A, null, B] both become [A, B] and spinner position 1
                // maps to B.
                viajerosDisponibles = state.data.filter { it.name != null }
                val nombres = viajerosDisponibles.mapNotNull { it.name }
                binding.spinnerViajeros.adapter = ArrayAdapter(
                    requireContext(), android.R.layout.simple_spinner_dropdown_item, nombres,
                )
                binding.spinnerViajeros.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // Fills the email from the selected traveler only when the field is blank,
                        // so an address the user typed is never overwritten.
                        if (binding.editCorreo.text.isNullOrBlank()) {
                            viajerosDisponibles.getOrNull(position)?.correo?.let { binding.editCorreo.setText(it) }
                        }
                    }
                    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
                }
            } else if (state is UiState.Error) {
                Toast.makeText(requireContext(), R.string.carta_error_cargando_viajeros, Toast.LENGTH_SHORT).show()
            }
        }
        // The list is requested each time the view is created.
        viewModel.cargarViajeros()

        viewModel.submitState.observe(viewLifecycleOwner) { state ->
            binding.progressEnviar.isVisible = state is UiState.Loading
            // Disabling the button while loading keeps a second tap from submitting again while a
            // request is in flight.
            binding.btnEnviar.isEnabled = state !is UiState.Loading
            when (state) {
                is UiState.Success -> {
                    // Stored first so that sharing, saving and onSaveInstanceState can use it even
                    // if the PDF download later fails.
                    remoteCartaName = state.data
                    // Carta creada: se oculta el formulario y se muestra la pantalla de estado "listo".
                    binding.groupForm.isVisible = false
                    binding.groupReady.isVisible = true
                    animarPantallaListo()
                    // The download result comes back through pdfState below, which reveals the
                    // share and save buttons on success.
                    viewModel.descargarPdf(state.data)
                }
                is UiState.Error ->
                    // Se avisa y se vuelve a la pantalla anterior.
                    Toast.makeText(requireContext(), R.string.carta_saved_confirmation, Toast.LENGTH_LONG).show()
                    .also { findNavController().popBackStack() }
                else -> Unit
            }
        }

        viewModel.pdfState.observe(viewLifecycleOwner) { state ->
            binding.groupPdfProgress.isVisible = state is UiState.Loading
            when (state) {
                is UiState.Success -> {
                    // Cached so that later share and save actions reuse this file without
                    // downloading it again.
                    pdfDescargado = state.data
                    mostrarBotonesListos()
                }
                is UiState.Error ->
                    Toast.makeText(requireContext(), R.string.carta_pdf_download_error, Toast.LENGTH_SHORT).show()
                else -> Unit
            }
        }

        // Tras recrear el fragment con una carta ya creada, se vuelve a la pantalla "listo" y se descarga el PDF.
        val yaCreada = remoteCartaName
        // onCreate has already restored remoteCartaName at this point. A null pdfState means the
        // view model has not started a download, so one is requested; otherwise the pdfState
        // observer already reflects the existing download.
        if (yaCreada != null && viewModel.pdfState.value == null) {
            binding.groupForm.isVisible = false
            binding.groupReady.isVisible = true
            viewModel.descargarPdf(yaCreada)
        }
    }

    /** Entrada de la pantalla "listo": el check crece y aparece, y los textos se desvanecen. */
    private fun animarPantallaListo() {
        val check = binding.circleCheck
        val titulo = binding.textReadyTitle
        val subtitulo = binding.textReadySubtitle
        // Start values are set before the animators run so the views do not flash at full size and
        // opacity.
        check.scaleX = 0.6f; check.scaleY = 0.6f; check.alpha = 0f
        titulo.alpha = 0f
        subtitulo.alpha = 0f
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(check, "scaleX", 0.6f, 1f),
                ObjectAnimator.ofFloat(check, "scaleY", 0.6f, 1f),
                ObjectAnimator.ofFloat(check, "alpha", 0f, 1f),
            )
            duration = 320
            interpolator = DecelerateInterpolator()
        }.also { entradaCheck ->
            val texto = AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(titulo, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(subtitulo, "alpha", 0f, 1f),
                )
                duration = 280
                // The text fades start 180 ms in and last 280 ms, ending at 460 ms, while the
                // check finishes at 320 ms.
                startDelay = 180
            }
            // Wraps both sets so they start together; the text's delay alone staggers them.
            AnimatorSet().apply { playTogether(entradaCheck, texto) }.start()
        }
    }

    /** Hace visibles compartir/guardar con un fundido+deslizamiento suave. */
    private fun mostrarBotonesListos() {
        val grupo = binding.groupReadyButtons
        // Keeps the entrance from replaying when pdfState delivers another success.
        if (grupo.isVisible) return
        grupo.isVisible = true
        grupo.alpha = 0f
        // translationY is in pixels, so the group slides up 24 px into place.
        grupo.translationY = 24f
        grupo.animate().alpha(1f).translationY(0f).setDuration(260)
            .setInterpolator(DecelerateInterpolator()).start()
    }

    private fun elegirFecha(esEntrada: Boolean) {
        val hoy = Calendar.getInstance()
        DatePickerDialog(
            requireContext(),
            { _, year, month, day ->
                val elegida = Calendar.getInstance().apply { set(year, month, day) }
                // Applies the primary text color once a date has been chosen.
                val colorTexto = ContextCompat.getColor(requireContext(), R.color.text_primary)
                if (esEntrada) {
                    fechaEntrada = elegida
                    binding.textFechaEntrada.text = fechaMostrar.format(elegida.time)
                    binding.textFechaEntrada.setTextColor(colorTexto)
                } else {
                    fechaSalida = elegida
                    binding.textFechaSalida.text = fechaMostrar.format(elegida.time)
                    binding.textFechaSalida.setTextColor(colorTexto)
                }
            },
            hoy.get(Calendar.YEAR), hoy.get(Calendar.MONTH), hoy.get(Calendar.DAY_OF_MONTH),
        ).show()
    }

    private fun intentarEnviar() {
        // The checked toggle button decides which payload branch is built below.
        val esExistente = binding.toggleViajero.checkedButtonId == R.id.btnViajeroExistente
        val correo = binding.editCorreo.text?.toString()?.trim().orEmpty()
        val entrada = fechaEntrada
        val salida = fechaSalida

        // An email is required for both kinds of traveler.
        if (correo.isBlank()) {
            Toast.makeText(requireContext(), R.string.carta_error_correo_requerido, Toast.LENGTH_SHORT).show()
            return
        }
        if (entrada == null || salida == null) {
            Toast.makeText(requireContext(), R.string.carta_error_fechas_requeridas, Toast.LENGTH_SHORT).show()
            return
        }

        val payload: CartaInvitacionPayload
        if (esExistente) {
            val posicion = binding.spinnerViajeros.selectedItemPosition
            // selectedItemPosition is -1 when nothing is selected, for example with an empty
            // spinner, and getOrNull then yields null, which shows the toast.
            val nombre = viajerosDisponibles.getOrNull(posicion)?.name
            if (nombre.isNullOrBlank()) {
                Toast.makeText(requireContext(), R.string.carta_error_viajero_no_seleccionado, Toast.LENGTH_SHORT).show()
                return
            }
            // The existing-traveler payload sends only the name and the email; all new-traveler
            // fields stay null.
            payload = CartaInvitacionPayload(
                viajeroExistente = nombre,
                viajeroNuevoNombre = null, viajeroNuevoPasaporte = null, viajeroNuevoRelacion = null,
                viajeroNuevoCorreo = null, correoViajero = correo,
                fechaEntrada = fechaServidor.format(entrada.time),
                fechaSalida = fechaServidor.format(salida.time),
            )
        } else {
            val nombre = binding.editNombreCompleto.text?.toString()?.trim().orEmpty()
            val pasaporte = binding.editPasaporte.text?.toString()?.trim().orEmpty()
            val parentesco = binding.editRelacion.text?.toString()?.trim().orEmpty()
            // All three new-traveler fields must be filled after trimming.
            if (nombre.isBlank() || pasaporte.isBlank() || parentesco.isBlank()) {
                Toast.makeText(requireContext(), R.string.carta_error_viajero_nuevo_incompleto, Toast.LENGTH_SHORT).show()
                return
            }
            // The same email is sent both as viajeroNuevoCorreo and as correoViajero.
            payload = CartaInvitacionPayload(
                viajeroExistente = null,
                viajeroNuevoNombre = nombre, viajeroNuevoPasaporte = pasaporte, viajeroNuevoRelacion = parentesco,
                viajeroNuevoCorreo = correo, correoViajero = correo,
                fechaEntrada = fechaServidor.format(entrada.time),
                fechaSalida = fechaServidor.format(salida.time),
            )
        }
        viewModel.submit(payload)
    }

    private fun compartirPdf() {
        // A cached file is reused only if it still exists and is non-empty; otherwise the code
        // falls through to fetching it.
        val archivo = pdfDescargado?.takeIf { it.exists() && it.length() > 0 } ?: run {
            val nombre = remoteCartaName ?: run {
                Toast.makeText(requireContext(), R.string.carta_pdf_not_ready, Toast.LENGTH_SHORT).show()
                return
            }
            // Aun no se ha descargado: lo obtenemos en ese momento.
            viewLifecycleOwner.lifecycleScope.launch {
                // Runs in the view's lifecycle scope, so the fetch is cancelled if the view is
                // destroyed first; a null result is treated as a failed download.
                val nuevo = viewModel.obtenerPdf(nombre)
                if (nuevo == null) {
                    Toast.makeText(requireContext(), R.string.carta_pdf_download_error, Toast.LENGTH_LONG).show()
                } else {
                    pdfDescargado = nuevo
                    lanzarCompartir(nuevo)
                }
            }
            // Returns at once; sharing goes on inside the coroutine once the file is available.
            return
        }
        lanzarCompartir(archivo)
    }

    private fun lanzarCompartir(archivo: File) {
        // FileProvider maps the file to a content URI only if a provider with authority
        // packageName plus ".fileprovider" is declared and its paths cover this file's directory.
        val uri = FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.fileprovider", archivo)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "application/pdf"
            putExtra(Intent.EXTRA_STREAM, uri)
            // Lets the receiving app read the content URI without any storage permission of its
            // own.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(Intent.createChooser(intent, getString(R.string.carta_btn_compartir)))
    }

    /** Abre el selector de archivos del sistema; si ya tenemos el PDF, propone su nombre real. */
    private fun guardarPdf() {
        // Prefers the downloaded file's real name; otherwise ".pdf" is appended to the backend
        // name, so a name X becomes X.pdf. It is null only when no letter has been created.
        val sugerido = pdfDescargado?.name ?: remoteCartaName?.let { "$it.pdf" }
        if (sugerido == null) {
            Toast.makeText(requireContext(), R.string.carta_pdf_not_ready, Toast.LENGTH_SHORT).show()
            return
        }
        crearDocumentoLauncher.launch(sugerido)
    }

    /** Copia el PDF al destino elegido por el usuario en el picker de archivos (SAF). */
    private fun escribirPdfEn(destinoUri: Uri) {
        // Read before the coroutine starts, when the destination URI comes back from the picker.
        val nombre = remoteCartaName
        // applicationContext sigue siendo válido aunque la vista se destruya.
        val contexto = requireContext().applicationContext
        // Uses the fragment's scope rather than the view's, so the copy continues if the view is
        // destroyed while the fragment lives; this is why only applicationContext is used here and
        // no binding is touched.
        lifecycleScope.launch {
            // Garantizamos el PDF local; si falta, lo bajamos desde el backend.
            val origen = pdfDescargado?.takeIf { it.exists() && it.length() > 0 }
                ?: nombre?.let { viewModel.obtenerPdf(it) }
                ?: run {
                    avisar(contexto, R.string.carta_pdf_save_error)
                    return@launch
                }
            // Caches the file, which may have just been fetched, for later share or save actions.
            pdfDescargado = origen

            // copyTo returns the number of bytes copied, and a null output stream or any exception
            // becomes 0L, so a zero-byte copy is also reported as an error.
            val copiados = withContext(Dispatchers.IO) {
                try {
                    contexto.contentResolver.openOutputStream(destinoUri)?.use { salida ->
                        FileInputStream(origen).use { entrada -> entrada.copyTo(salida) }
                    } ?: 0L
                } catch (_: Exception) {
                    0L
                }
            }
            avisar(
                contexto,
                if (copiados > 0L) R.string.carta_pdf_saved_confirmation else R.string.carta_pdf_save_error,
            )
        }
    }

    /**
     * Takes the context explicitly so escribirPdfEn can pass the application context it captured
     * before the coroutine started.
     */
    private fun avisar(contexto: Context, mensaje: Int) {
        Toast.makeText(contexto, mensaje, Toast.LENGTH_LONG).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding keeps the fragment from holding the destroyed view hierarchy while
        // it sits on the back stack.
        _binding = null
    }

    companion object {
        /**
         * Bundle key under which remoteCartaName survives recreation.
         */
        private const val CLAVE_CARTA = "carta_creada"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null on first creation; onViewCreated runs after this and relies on the restored value
        // to return to the ready screen.
        remoteCartaName = savedInstanceState?.getString(CLAVE_CARTA)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written only once a letter exists; a missing key reads back as null in onCreate.
        remoteCartaName?.let { outState.putString(CLAVE_CARTA, it) }
    }
}
