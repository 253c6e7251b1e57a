/*
 * Shows the requests loaded by SolicitudesViewModel in a list, with a spinner while they load, an
 * empty-list text, and a toast on error. onViewCreated sets up the list, observes the state and
 * then starts the first load. Tapping a row opens the detail dialog, and the dialog's callback
 * calls cargar again to refresh the list. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.selrovan.entrega.equipo.solicitudes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrovan.entrega.R
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.databinding.FragmentSolicitudesBinding

/**
 * Bandeja de solicitudes de repartidor. Al tocar una fila se abre el diálogo de detalle,
 * con un callback que recarga la lista.
 */
class SolicitudesFragment : Fragment() {

    private var _binding: FragmentSolicitudesBinding? = null
    /**
     * Throws if it is read outside the view lifecycle.
     */
    private val binding get() = _binding!!

    private val viewModel: SolicitudesViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSolicitudesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerSolicitudes.layoutManager = LinearLayoutManager(requireContext())

        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed and
        // never touches a null binding.
        viewModel.solicitudes.observe(viewLifecycleOwner) { state ->
            binding.progressCargando.isVisible = state is UiState.Loading
            when (state) {
                is UiState.Success -> {
                    // A new adapter is built for every Success, replacing the whole list.
                    binding.recyclerSolicitudes.adapter = SolicitudAdapter(state.data) { solicitud ->
                        SolicitudDetalleDialogFragment(solicitud) { viewModel.cargar() }
                            .show(childFragmentManager, "detalle_solicitud")
                    }
                    // This is updated only on Success. After an Error, the previous list and the
                    // empty text stay as they were.
                    binding.textVacio.isVisible = state.data.isEmpty()
                }
                is UiState.Error ->
                    Toast.makeText(requireContext(), R.string.solicitudes_error_cargando, Toast.LENGTH_SHORT).show()
                else -> Unit
            }
        }

        // The load runs every time the view is created, including when the view is recreated after
        // returning from the back stack.
        viewModel.cargar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view be released while the fragment itself lives
        // on.
        _binding = null
    }
}
