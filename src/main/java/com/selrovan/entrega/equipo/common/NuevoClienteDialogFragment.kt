package com.selrovan.entrega.equipo.common

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selrovan.entrega.R
import com.selrovan.entrega.core.Animaciones
import com.selrovan.entrega.core.ContactoTelefono
import com.selrovan.entrega.core.ContactosTelefono
import com.selrovan.entrega.databinding.DialogNuevoClienteBinding
import com.selrovan.entrega.network.ClienteEncontrado
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Diálogo para dar de alta un cliente. Al guardar crea el cliente vía [crear] y lo entrega a
 * la pantalla que lo pidió mediante [onClienteCreado].
 *
 * **Autorrelleno desde el teléfono:** el botón «Desde mi celular» abre la agenda propia del
 * celular en un diálogo de la app (ver [AgendaTelefonoDialogFragment]). Al elegir una persona
 * se rellenan nombre, teléfono y, si lo trae, el correo; los campos siguen siendo editables.
 *
 * **Sin permiso de contactos** se abre el selector de contactos estándar del sistema.
 */
class NuevoClienteDialogFragment(
    private val crear: suspend (nombre: String, telefono: String?, correo: String?) -> ClienteEncontrado? =
        { _, _, _ -> null }
) : BottomSheetDialogFragment() {

    private var _binding: DialogNuevoClienteBinding? = null
    /**
     * This is valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * El selector del sistema solo se usa si la agenda propia del teléfono no está disponible
     * (permiso de contactos negado). Con permiso concedido se usa el diálogo propio.
     */
    private val elegirConSelectorDelSistema =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { resultado ->
            val uriDelContacto = resultado.data?.data ?: return@registerForActivityResult
            // Null means the chosen contact could not be read.
            val contacto = ContactosTelefono.leerContactoElegido(requireContext(), uriDelContacto)
            if (contacto == null) {
                Toast.makeText(requireContext(), R.string.nuevo_cliente_error_contacto, Toast.LENGTH_SHORT).show()
                return@registerForActivityResult
            }
            rellenarCon(contacto)
        }

    /** Pide el permiso de contactos; según responda abre la agenda propia o el selector del sistema. */
    private val pedirPermisoAgenda =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { concedido ->
            if (concedido) abrirAgendaPropia() else abrirSelectorDelSistema()
        }

    /** Recibe el cliente recién creado; lo asigna la pantalla que abre el diálogo. */
    var onClienteCreado: ((ClienteEncontrado) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the system after a rotation or a process restore, the sheet has lost what it
        // was opened with and its callback (the defaults above stand in for them), so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = DialogNuevoClienteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnGuardarCliente.setOnClickListener { intentarGuardar() }
        binding.btnDesdeTelefono.setOnClickListener {
            // Al tocarlo el botón «salta», para que se note que se oprimió. Primero la animación,
            // después la lógica.
            if (binding.btnDesdeTelefono.icon != null) Animaciones.pop(binding.btnDesdeTelefono)
            revisarPermisoYAbrirAgenda()
        }
    }

    /** Si ya dio el permiso de contactos abre la agenda propia; si no, lo pide primero. */
    private fun revisarPermisoYAbrirAgenda() {
        val yaTiene = ContextCompat.checkSelfPermission(
            requireContext(), Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED
        if (yaTiene) abrirAgendaPropia() else pedirPermisoAgenda.launch(Manifest.permission.READ_CONTACTS)
    }

    /**
     * Lee la agenda del celular fuera del hilo principal y abre el selector propio con los
     * contactos leídos; si no hay ninguno, lo avisa.
     */
    private fun abrirAgendaPropia() {
        // The application context is captured before the IO read so that the background work does
        // not hold a reference to the fragment.
        val contexto = requireContext().applicationContext
        // This coroutine is tied to the view lifecycle and is cancelled at onDestroyView, so the
        // code after the read does not run once the view is gone.
        viewLifecycleOwner.lifecycleScope.launch {
            val agenda = withContext(Dispatchers.IO) { ContactosTelefono.leerTodos(contexto) }
            if (agenda.isEmpty()) {
                Toast.makeText(requireContext(), R.string.agenda_vacia, Toast.LENGTH_LONG).show()
                return@launch
            }
            val selector = AgendaTelefonoDialogFragment(
                agenda,
                AgendaTelefonoDialogFragment.Modo.UNO,
                { elegidos: List<ContactoTelefono> -> elegidos.firstOrNull()?.let { rellenarCon(it) } }
            )
            selector.show(childFragmentManager, "agenda_telefono")
        }
    }

    private fun abrirSelectorDelSistema() {
        try {
            // launch can throw when no app can handle the intent.
            elegirConSelectorDelSistema.launch(ContactosTelefono.intentSeleccionar())
        } catch (e: Exception) {
            // Sin ninguna agenda disponible no queda más que teclear a mano.
            Toast.makeText(requireContext(), R.string.nuevo_cliente_error_contacto, Toast.LENGTH_LONG).show()
        }
    }

    /** Rellena los campos con el contacto elegido y los deja editables. */
    internal fun rellenarCon(contacto: ContactoTelefono) {
        binding.editNombre.setText(contacto.nombre)
        binding.editTelefono.setText(contacto.telefono)
        // El correo solo se rellena si lo trajo la agenda.
        contacto.correo?.let { binding.editCorreo.setText(it) }
        Animaciones.pop(binding.editNombre)
    }

    private fun intentarGuardar() {
        // The name is trimmed before the check, so whitespace alone is rejected.
        val nombre = binding.editNombre.text?.toString()?.trim().orEmpty()
        if (nombre.isBlank()) {
            Toast.makeText(requireContext(), R.string.nuevo_cliente_error_nombre, Toast.LENGTH_SHORT).show()
            return
        }
        // Blank values are sent as null: "  " becomes null, while " 555 " becomes "555".
        val telefono = binding.editTelefono.text?.toString()?.trim().orEmpty().ifBlank { null }
        val correo = binding.editCorreo.text?.toString()?.trim().orEmpty().ifBlank { null }
        // The button stays disabled while the request runs, so repeated taps cannot create the
        // same client twice.
        binding.progressGuardarCliente.visibility = View.VISIBLE
        binding.btnGuardarCliente.isEnabled = false
        viewLifecycleOwner.lifecycleScope.launch {
            // Any exception from crear other than cancellation is treated like a null result. In
            // both cases the form stays open for another try.
            val creado = try {
                crear(nombre, telefono, correo)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            if (creado != null) {
                // The callback runs before dismiss. If no screen assigned it, the client is still
                // created but nobody receives it.
                onClienteCreado?.invoke(creado)
                Toast.makeText(
                    requireContext(),
                    if (creado.correo.isNullOrBlank()) R.string.cliente_agregado_sin_correo
                    else R.string.cliente_agregado_confirmation,
                    Toast.LENGTH_LONG
                ).show()
                dismiss()
            } else {
                // The controls are restored only on failure. On success the dialog closes instead.
                binding.progressGuardarCliente.visibility = View.GONE
                binding.btnGuardarCliente.isEnabled = true
                Toast.makeText(requireContext(), R.string.cliente_error_creando, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy.
        _binding = null
    }
}
