/*
 * Shows the contact list held by the ViewModel and lets the user search it, add a contact, or
 * import contacts from the phone's address book. The ViewModel's UiState stream drives the list,
 * the total count and the progress indicator, while user actions are sent back to the ViewModel.
 * Importing first checks the read-contacts permission, then reads the address book off the main
 * thread and keeps only the contacts the ViewModel reports as missing. It then shows a
 * multi-select dialog, imports the chosen ones and reloads the list.
 */
package com.selrovan.entrega.equipo.contactos

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrovan.entrega.R
import com.selrovan.entrega.core.ContactoTelefono
import com.selrovan.entrega.core.ContactosTelefono
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.databinding.FragmentContactosBinding
import com.selrovan.entrega.equipo.common.AgendaTelefonoDialogFragment
import com.selrovan.entrega.equipo.common.NuevoClienteDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lista de contactos con búsqueda, alta de nuevos contactos e importación
 * desde la agenda del teléfono.
 */
class ContactosFragment : Fragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView. Reading binding outside
     * that window throws, so every access must happen while the view exists.
     */
    private var _binding: FragmentContactosBinding? = null
    private val binding get() = _binding!!

    /**
     * Because the ViewModel is scoped to this fragment, its loaded and filtered state survives
     * configuration changes.
     */
    private val viewModel: ContactosViewModel by viewModels()

    /** Pide permiso para leer la agenda del teléfono; si se concede, abre la importación. */
    private val pedirPermisoContactos =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { concedido ->
            if (concedido) abrirImportacion()
            else Toast.makeText(
                requireContext(),
                R.string.contactos_permiso_denegado,
                Toast.LENGTH_LONG
            ).show()
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentContactosBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerContactos.layoutManager = LinearLayoutManager(requireContext())

        // The observer is tied to the view lifecycle, so it stops when the view is destroyed. The
        // progress bar is visible only while the state is Loading.
        viewModel.contactos.observe(viewLifecycleOwner) { state ->
            binding.progressCargando.isVisible = state is UiState.Loading

            when (state) {
                is UiState.Success -> {
                    // Each Success builds a new adapter, replacing the list wholesale. Tapping a
                    // row opens a detail dialog whose callback reloads the list.
                    binding.recyclerContactos.adapter =
                        ContactoAdapter(state.data) { contacto ->
                            ContactoDetalleDialogFragment(contacto) {
                                viewModel.cargar()
                            }.show(childFragmentManager, "detalle_contacto")
                        }
                    // The size is passed twice: once to choose the plural form and once as the
                    // format argument. A list of 1 therefore picks the singular text.
                    binding.textTotal.text = resources.getQuantityString(
                        R.plurals.contactos_cantidad,
                        state.data.size,
                        state.data.size
                    )
                    binding.textVacio.isVisible = state.data.isEmpty()
                }
                is UiState.Error ->
                    Toast.makeText(
                        requireContext(),
                        R.string.contactos_error_cargando,
                        Toast.LENGTH_SHORT
                    ).show()
                else -> Unit
            }
        }

        // Every edit, including clearing the field, re-filters the list. Null text is sent as an
        // empty string.
        binding.editBuscar.doAfterTextChanged { texto ->
            viewModel.filtrar(texto?.toString().orEmpty())
        }

        binding.btnNuevoContacto.setOnClickListener {
            // A missing phone or email is passed to crear as an empty string.
            val dialog = NuevoClienteDialogFragment { nombre, telefono, correo ->
                viewModel.crear(nombre, telefono ?: "", correo ?: "")
            }
            // Reloads after creation so the new contact appears in the list.
            dialog.onClienteCreado = {
                viewModel.cargar()
            }
            dialog.show(childFragmentManager, "nuevo_contacto")
        }

        binding.btnImportar.setOnClickListener {
            revisarPermisoEImportar()
        }

        // Runs the initial load each time the view is created.
        viewModel.cargar()
    }

    /** Pide permiso de contactos si aún no se tiene, y luego abre el importador. */
    private fun revisarPermisoEImportar() {
        // If the permission is already granted, the system prompt is skipped.
        val tiene = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED
        if (tiene) abrirImportacion()
        else pedirPermisoContactos.launch(Manifest.permission.READ_CONTACTS)
    }

    /** Lee la agenda del teléfono y abre el selector con solo los que faltan. */
    private fun abrirImportacion() {
        val contexto = requireContext().applicationContext
        // This coroutine is cancelled when the view is destroyed, so binding is touched after
        // withContext only while the view still exists.
        viewLifecycleOwner.lifecycleScope.launch {
            binding.progressCargando.isVisible = true
            // La lectura de la agenda se hace fuera del hilo principal.
            val faltantes = withContext(Dispatchers.IO) {
                // The application context is used so the background read does not hold the
                // Activity. The comparison against existing contacts also runs on the IO
                // dispatcher.
                viewModel.contactosQueFaltan(ContactosTelefono.leerTodos(contexto))
            }
            binding.progressCargando.isVisible = false
            // When nothing is new, the user sees a message and no dialog opens.
            if (faltantes.isEmpty()) {
                Toast.makeText(
                    requireContext(),
                    R.string.contactos_importar_nada_nuevo,
                    Toast.LENGTH_LONG
                ).show()
                return@launch
            }
            mostrarSeleccion(faltantes)
        }
    }

    /** Abre el selector de varios contactos e importa los elegidos. */
    private fun mostrarSeleccion(faltantes: List<ContactoTelefono>) {
        // The selector receives only the missing contacts, and confirming it passes the chosen
        // ones to importar.
        AgendaTelefonoDialogFragment(
            faltantes,
            AgendaTelefonoDialogFragment.Modo.VARIOS
        ) { elegidos ->
            importar(elegidos)
        }.show(childFragmentManager, "importar_contactos")
    }

    /** Importa los contactos elegidos, informa cuántos se crearon y recarga la lista. */
    private fun importar(elegidos: List<ContactoTelefono>) {
        viewLifecycleOwner.lifecycleScope.launch {
            binding.progressCargando.isVisible = true
            // Disabled while importing so a second import cannot start, then re-enabled once
            // viewModel.importar returns.
            binding.btnImportar.isEnabled = false
            // Suspends until the import finishes and returns the number created, which fills the
            // confirmation message.
            val creados = viewModel.importar(elegidos)
            binding.btnImportar.isEnabled = true
            Toast.makeText(
                requireContext(),
                getString(R.string.contactos_importados_confirmation, creados),
                Toast.LENGTH_LONG
            ).show()
            // Reloads so the imported contacts appear in the list.
            viewModel.cargar()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }
}
