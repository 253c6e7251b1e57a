/*
 * Shows one courier's profile in a bottom sheet and runs admin actions on it. The view model's
 * detalle observer drives the screen. Loading shows the spinner, Success stores the record in
 * detalleActual and paints it, and Error shows a toast and closes the sheet. Each action runs a
 * suspend call in the view lifecycle scope, locks the buttons meanwhile, then reports the result.
 * Approving and toggling access reload this detail and call onCambio, deleting calls onCambio and
 * closes, and sending a message only clears the field.
 */
package com.selrovan.entrega.equipo.usuarios

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selrovan.entrega.R
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.databinding.DialogRepartidorDetalleBinding
import com.selrovan.entrega.network.RepartidorDetalle
import kotlinx.coroutines.launch

/**
 * Bottom sheet del repartidor: datos resumidos del perfil, gestion de
 * acceso (activar/desactivar, aprobar, eliminar) y un mensaje para el
 * repartidor.
 */
class RepartidorDetalleDialogFragment(
    private val usuario: String = "",
    private val onCambio: () -> Unit = {},
) : BottomSheetDialogFragment() {

    // viewModels() scopes the view model to this fragment, so it outlives individual view
    // instances but not the fragment.
    private val viewModel: RepartidorDetalleViewModel by viewModels()
    private var _binding: DialogRepartidorDetalleBinding? = null
    // Valid only between onCreateView and onDestroyView; reading it after _binding is cleared
    // throws.
    private val binding get() = _binding!!
    // Last successfully loaded record, null until the first Success; the click handlers use it for
    // the confirmation name and to pick activate versus deactivate.
    private var detalleActual: RepartidorDetalle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the system after a rotation or a process restore, the sheet has lost what it
        // was opened with and its callback (the defaults above stand in for them), so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = DialogRepartidorDetalleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // observer never touches a cleared binding.
        viewModel.detalle.observe(viewLifecycleOwner) { state ->
            binding.progressCargando.isVisible = state is UiState.Loading
            binding.groupContenido.isVisible = state is UiState.Success
            when (state) {
                is UiState.Success -> {
                    detalleActual = state.data
                    pintar(state.data)
                }
                is UiState.Error -> {
                    Toast.makeText(requireContext(),
                        R.string.detalle_error_cargando, Toast.LENGTH_SHORT).show()
                    dismiss()
                }
                else -> Unit
            }
        }
        // Loading starts only after the observer is registered; ejecutar calls this again after
        // each successful approve or toggle.
        viewModel.cargar(usuario)

        binding.btnAprobar.setOnClickListener {
            ejecutar(R.string.detalle_aprobado_confirmation) { viewModel.aprobar(usuario) }
        }
        // Activo: pedir confirmacion antes de desactivar. Inactivo: activar directo.
        binding.btnDesactivar.setOnClickListener {
            // A null record or null activo counts as inactive, so that case takes the activation
            // branch with no confirmation dialog.
            val desactivar = detalleActual?.activo == true
            if (desactivar) {
                // Before any detail has loaded, the raw usuario string stands in as the name in
                // the dialog.
                val nombre = detalleActual?.nombre ?: usuario
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.usuarios_confirmar_desactivar_titulo)
                    .setMessage(getString(R.string.usuarios_confirmar_desactivar_mensaje, nombre))
                    .setPositiveButton(R.string.usuarios_btn_desactivar) { _, _ ->
                        ejecutar(R.string.usuarios_desactivado_confirmation) {
                            viewModel.alternarAcceso(usuario, false)
                        }
                    }
                    .setNegativeButton(R.string.btn_cancel, null)
                    .show()
            } else {
                ejecutar(R.string.usuarios_activado_confirmation) {
                    viewModel.alternarAcceso(usuario, true)
                }
            }
        }
        binding.btnEliminar.setOnClickListener {
            val nombre = detalleActual?.nombre ?: usuario
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.detalle_confirmar_eliminar_titulo, nombre))
                .setMessage(R.string.detalle_confirmar_eliminar_mensaje)
                .setPositiveButton(R.string.detalle_btn_eliminar) { _, _ ->
                    viewLifecycleOwner.lifecycleScope.launch {
                        setAccionEnCurso(true)
                        // Deletion bypasses ejecutar because reloading a removed courier makes no
                        // sense; the list is refreshed through onCambio and the sheet closes
                        // instead.
                        val ok = viewModel.eliminar(usuario)
                        setAccionEnCurso(false)
                        if (ok) {
                            Toast.makeText(requireContext(),
                                R.string.detalle_eliminado_confirmation, Toast.LENGTH_SHORT).show()
                            onCambio()
                            dismiss()
                        } else {
                            Toast.makeText(requireContext(),
                                R.string.detalle_error_accion, Toast.LENGTH_LONG).show()
                        }
                    }
                }
                .setNegativeButton(R.string.btn_cancel, null)
                .show()
        }
        binding.btnEnviarMensaje.setOnClickListener {
            // Trimming first means whitespace-only input is rejected, and the trimmed text is what
            // gets sent.
            val texto = binding.editMensaje.text?.toString()?.trim().orEmpty()
            if (texto.isBlank()) {
                Toast.makeText(requireContext(),
                    R.string.detalle_error_mensaje_vacio, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            viewLifecycleOwner.lifecycleScope.launch {
                setAccionEnCurso(true)
                val ok = viewModel.enviarMensaje(usuario, texto)
                setAccionEnCurso(false)
                if (ok) {
                    binding.editMensaje.setText("")
                    Toast.makeText(requireContext(),
                        R.string.detalle_mensaje_enviado, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(requireContext(),
                        R.string.detalle_error_accion, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    // Shared runner for approve and the access toggle: accion returns true on success, which
    // triggers the toast, the parent refresh and a reload of this detail.
    private fun ejecutar(mensajeExito: Int, accion: suspend () -> Boolean) {
        viewLifecycleOwner.lifecycleScope.launch {
            setAccionEnCurso(true)
            val ok = accion()
            setAccionEnCurso(false)
            if (ok) {
                Toast.makeText(requireContext(), mensajeExito, Toast.LENGTH_SHORT).show()
                // Refrescar la lista de atras y este mismo detalle (el estado
                // cambia: documento aprobado, activo on/off, etc.).
                onCambio()
                viewModel.cargar(usuario)
            } else {
                Toast.makeText(requireContext(), R.string.detalle_error_accion, Toast.LENGTH_LONG).show()
            }
        }
    }

    // Disabling all four action buttons while a call runs keeps a second tap from starting a
    // parallel request.
    private fun setAccionEnCurso(enCurso: Boolean) {
        binding.progressAccion.isVisible = enCurso
        binding.btnAprobar.isEnabled = !enCurso
        binding.btnDesactivar.isEnabled = !enCurso
        binding.btnEliminar.isEnabled = !enCurso
        binding.btnEnviarMensaje.isEnabled = !enCurso
    }

    private fun pintar(detalle: RepartidorDetalle) {
        val contexto = requireContext()
        // A null or blank nombre falls back to usuario, and to an empty string if that is null
        // too.
        val nombre = detalle.nombre?.takeIf { it.isNotBlank() } ?: detalle.usuario.orEmpty()
        binding.textNombre.text = nombre
        // Initials come from the first letter of each space-separated word, e.g. "ana maria lopez"
        // gives A, M, L, cut to "AM"; empty pieces from double spaces are dropped by firstOrNull.
        binding.textAvatar.text = nombre.trim().split(" ")
            .mapNotNull { it.firstOrNull()?.uppercaseChar() }
            .take(2).joinToString("")

        // Null activo is shown as inactive, matching how the toggle handler reads it.
        val activo = detalle.activo == true
        binding.textEstadoActivo.text = getString(
            if (activo) R.string.usuarios_estado_activo else R.string.usuarios_estado_inactivo
        )
        binding.textEstadoActivo.setTextColor(
            ContextCompat.getColor(contexto, if (activo) R.color.status_synced else R.color.status_error)
        )

        binding.textTelefono.text =
            detalle.telefono?.takeIf { it.isNotBlank() } ?: getString(R.string.detalle_sin_telefono)

        // A null verification state is shown as "Pendiente"; any value other than "Aprobado" or
        // "Rechazado" gets the pending colour.
        val estadoDoc = detalle.estadoVerificacion ?: "Pendiente"
        binding.textEstadoDocumento.text = estadoDoc
        val colorDoc = when (estadoDoc) {
            "Aprobado" -> R.color.status_synced
            "Rechazado" -> R.color.status_error
            else -> R.color.status_pending
        }
        binding.textEstadoDocumento.setTextColor(ContextCompat.getColor(contexto, colorDoc))

        // Null counters are shown as 0, so the format string always receives two numbers.
        binding.textEntregasDetalle.text = getString(
            R.string.detalle_entregas_formato,
            detalle.entregados ?: 0, detalle.totalEntregas ?: 0
        )

        // Boton de aprobar: solo si el documento aun no esta aprobado.
        binding.btnAprobar.isVisible = estadoDoc != "Aprobado"
        // The label follows activo, the same flag the click handler checks to choose between
        // confirming a deactivation and activating directly.
        binding.btnDesactivar.text = getString(
            if (activo) R.string.detalle_btn_desactivar else R.string.detalle_btn_activar
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the destroyed view hierarchy; any later binding access
        // throws.
        _binding = null
    }
}
