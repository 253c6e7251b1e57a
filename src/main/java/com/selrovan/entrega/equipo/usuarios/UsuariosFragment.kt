/*
 * Shows the delivery riders from UsuariosViewModel in a RecyclerView, with a spinner while loading
 * and a toast on error. Each row reports switch changes and taps. Turning access off asks for
 * confirmation first, while turning it on goes straight to ejecutarCambio, which calls
 * viewModel.alternarAcceso in the view's lifecycle scope. Every path that leaves a change
 * unapplied calls the row's revertir callback, so the switch returns to its old position. A
 * successful change, or the detail dialog's callback, reloads the list through cargar.
 */
package com.selrovan.entrega.equipo.usuarios

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrovan.entrega.R
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.databinding.FragmentUsuariosBinding
import com.selrovan.entrega.equipo.EquipoShellActivity
import com.selrovan.entrega.network.RepartidorResumen
import kotlinx.coroutines.launch

class UsuariosFragment : Fragment() {

    private var _binding: FragmentUsuariosBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private val viewModel: UsuariosViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentUsuariosBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerUsuarios.layoutManager = LinearLayoutManager(requireContext())

        // Bound to viewLifecycleOwner so updates stop when the view is destroyed, before _binding
        // is cleared.
        viewModel.repartidores.observe(viewLifecycleOwner) { state ->
            binding.progressCargando.visibility =
                if (state is UiState.Loading) View.VISIBLE else View.GONE

            when (state) {
                is UiState.Success -> {
                    // A fresh adapter replaces the old one on every Success. Rows whose rider has
                    // no usuario ignore taps, because the detail dialog needs that identifier.
                    binding.recyclerUsuarios.adapter = UsuarioAdapter(
                        state.data,
                        { repartidor, nuevoValor, revertir ->
                            onCambiarAcceso(repartidor, nuevoValor, revertir)
                        },
                        { repartidor ->
                            val usuario = repartidor.usuario ?: return@UsuarioAdapter
                            RepartidorDetalleDialogFragment(usuario) {
                                viewModel.cargar()
                            }.show(childFragmentManager, "detalle_repartidor")
                        }
                    )
                    // An empty list leaves the recycler blank and shows only the empty-state text.
                    binding.textVacio.visibility =
                        if (state.data.isEmpty()) View.VISIBLE else View.GONE
                }
                is UiState.Error ->
                    Toast.makeText(requireContext(), R.string.usuarios_error_cargando, Toast.LENGTH_SHORT).show()
                else -> Unit
            }
        }

        // Runs on every view creation, so coming back to this screen reloads the list.
        viewModel.cargar()

        // Un aviso que nombra a un repartidor (EquipoShellActivity) abre su detalle; el argumento
        // se quita para no abrirlo otra vez al volver a esta pantalla.
        arguments?.getString(EquipoShellActivity.ARG_REFERENCIA)?.let { usuario ->
            arguments?.remove(EquipoShellActivity.ARG_REFERENCIA)
            RepartidorDetalleDialogFragment(usuario) {
                viewModel.cargar()
            }.show(childFragmentManager, "detalle_repartidor")
        }
    }

    // ------------------------------------------------------------------
    // Toggle de acceso
    // ------------------------------------------------------------------

    private fun onCambiarAcceso(
        repartidor: RepartidorResumen,
        nuevoValor: Boolean,
        revertir: () -> Unit
    ) {
        // A false value means the switch was turned off. The message shows nombre, falls back to
        // usuario, and then to an empty string. Cancel and dismissal both revert the switch.
        if (!nuevoValor) {
            // Desactivar: pedir confirmación
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.usuarios_confirmar_desactivar_titulo)
                .setMessage(
                    getString(
                        R.string.usuarios_confirmar_desactivar_mensaje,
                        repartidor.nombre ?: repartidor.usuario ?: ""
                    )
                )
                .setPositiveButton(R.string.usuarios_btn_desactivar) { _, _ ->
                    ejecutarCambio(repartidor, false, revertir)
                }
                .setNegativeButton(R.string.btn_cancel) { _, _ -> revertir() }
                .setOnCancelListener { revertir() }
                .show()
        } else {
            // Activar: sin confirmación
            ejecutarCambio(repartidor, true, revertir)
        }
    }

    private fun ejecutarCambio(
        repartidor: RepartidorResumen,
        activo: Boolean,
        revertir: () -> Unit
    ) {
        // Without a usuario there is nothing to send, so the switch is reverted and no request is
        // made.
        val usuario = repartidor.usuario ?: run { revertir(); return }
        // If the view is destroyed before alternarAcceso returns, this coroutine is cancelled, and
        // neither the revert nor the toast runs.
        viewLifecycleOwner.lifecycleScope.launch {
            val ok = viewModel.alternarAcceso(usuario, activo)
            if (!ok) {
                // Fallo: revertir el switch visual
                revertir()
                Toast.makeText(
                    requireContext(),
                    R.string.usuarios_error_cambiando_acceso,
                    Toast.LENGTH_LONG
                ).show()
            } else {
                // The confirmation text follows the value that was requested, because ok only says
                // whether the call succeeded.
                val stringRes = if (activo)
                    R.string.usuarios_activado_confirmation
                else
                    R.string.usuarios_desactivado_confirmation
                Toast.makeText(requireContext(), stringRes, Toast.LENGTH_SHORT).show()
                // La lista se vuelve a pedir, así una fila que se repinta ya trae el acceso nuevo.
                viewModel.cargar()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not hold destroyed views while it stays
        // on the back stack.
        _binding = null
    }
}
