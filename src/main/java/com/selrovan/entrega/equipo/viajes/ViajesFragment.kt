/*
 * Shows the trip panel as a list with a button for trip expenses. onViewCreated sets up the list
 * and the button, observes the view model's state, starts a load, and may open a trip dialog
 * requested by the fragment arguments. Each Success builds a new adapter. The expenses dialog
 * reloads the panel through a callback. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.selrovan.entrega.equipo.viajes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrovan.entrega.R
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.core.aplicarRebote
import com.selrovan.entrega.databinding.FragmentViajesBinding
import com.selrovan.entrega.equipo.EquipoShellActivity

class ViajesFragment : Fragment() {

    private var _binding: FragmentViajesBinding? = null
    /**
     * This accessor throws if used before onCreateView or after onDestroyView, so use it only
     * while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * The view model is scoped to this fragment, so its state survives view recreation and
     * configuration changes.
     */
    private val viewModel: ViajesViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentViajesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerViajes.layoutManager = LinearLayoutManager(requireContext())

        binding.fabGastoViaje.aplicarRebote()
        binding.fabGastoViaje.setOnClickListener {
            // El callback del diálogo recarga el panel.
            GastosViajeDialogFragment {
                // This reloads with no trip id, so the panel returns to its general view even when
                // the dialog was opened for one trip.
                viewModel.cargar()
            }.show(childFragmentManager, "gastos_viaje")
        }

        // The observer uses viewLifecycleOwner, so updates stop before onDestroyView clears the
        // binding.
        viewModel.viajes.observe(viewLifecycleOwner) { state ->
            binding.progressCargando.visibility = if (state is UiState.Loading) View.VISIBLE else View.GONE

            when (state) {
                is UiState.Success -> {
                    // A null list is treated as empty, which shows the empty-state text.
                    val lista = state.data.lista ?: emptyList()
                    // Each Success replaces the adapter. Tapping a trip whose name is null or
                    // blank does nothing.
                    binding.recyclerViajes.adapter = ViajeAdapter(lista) { viaje ->
                        // Toca un viaje con nombre para ver su detalle
                        viaje.nombre?.takeIf { it.isNotBlank() }?.let { nombre ->
                            ViajeDetalleDialogFragment(nombre)
                                .show(childFragmentManager, "detalle_viaje")
                        }
                    }
                    binding.textVacio.visibility = if (lista.isEmpty()) View.VISIBLE else View.GONE
                }
                is UiState.Error -> {
                    // On an error the previous list stays on screen, and only the spinner is
                    // hidden.
                    Toast.makeText(requireContext(), R.string.viajes_error_cargando, Toast.LENGTH_SHORT).show()
                }
                is UiState.Loading -> { /* spinner ya visible */ }
            }
        }

        // Carga inicial sin un viaje concreto.
        viewModel.cargar()

        // Un aviso que nombra un viaje (EquipoShellActivity) abre su detalle, o sus gastos si lo
        // pide; los argumentos se quitan para no abrirlos otra vez al volver a esta pantalla.
        val referencia = arguments?.getString(EquipoShellActivity.ARG_REFERENCIA)
        // The expenses flag takes priority over the reference. The reference may still be null,
        // and the expenses dialog then receives null.
        if (arguments?.getBoolean(EquipoShellActivity.ARG_ABRIR_GASTOS) == true) {
            GastosViajeDialogFragment(referencia) {
                viewModel.cargar()
            }.show(childFragmentManager, "gastos_viaje")
        } else if (referencia != null) {
            ViajeDetalleDialogFragment(referencia).show(childFragmentManager, "detalle_viaje")
        }
        arguments?.remove(EquipoShellActivity.ARG_REFERENCIA)
        arguments?.remove(EquipoShellActivity.ARG_ABRIR_GASTOS)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding keeps the fragment from holding a destroyed view, for example
        // while it sits on the back stack.
        _binding = null
    }
}
