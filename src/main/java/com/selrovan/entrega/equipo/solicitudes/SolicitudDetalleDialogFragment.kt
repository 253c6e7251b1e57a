package com.selrovan.entrega.equipo.solicitudes

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import coil.ImageLoader
import coil.request.ImageRequest
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selrovan.entrega.R
import com.selrovan.entrega.core.AuthenticatedImageLoader
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.databinding.DialogSolicitudDetalleBinding
import com.selrovan.entrega.network.AprobarSolicitudMessage
import com.selrovan.entrega.network.SolicitudRepartidor

/**
 * Bottom sheet de una solicitud de repartidor: sus datos y fotos, y aprobarla o rechazarla
 * con un motivo. Al aprobar se muestran las credenciales temporales para pasárselas.
 * [onResuelto] avisa a la bandeja para que recargue.
 */
class SolicitudDetalleDialogFragment(
    private val solicitud: SolicitudRepartidor =
        SolicitudRepartidor(null, null, null, null, null, null, null, null, null, null, null),
    private val onResuelto: () -> Unit = {},
) : BottomSheetDialogFragment() {

    private val viewModel: SolicitudDetalleViewModel by viewModels()
    private var _binding: DialogSolicitudDetalleBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /** La decisión enviada ("Aprobado" o "Rechazado"), para saber qué hacer con el resultado. */
    private var decision: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the system after a rotation or a process restore, the sheet has lost what it
        // was opened with and its callback (the defaults above stand in for them), so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = DialogSolicitudDetalleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pintar()
        binding.groupAccion.isVisible = true
        binding.groupAprobado.isVisible = false

        val nombre = solicitud.nombreCompleto.orEmpty()
        binding.btnAprobar.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.solicitudes_confirmar_aprobar_titulo)
                .setMessage(getString(R.string.solicitudes_confirmar_aprobar_mensaje, nombre))
                .setPositiveButton(R.string.solicitudes_btn_aprobar) { _, _ -> resolver(APROBADO, null) }
                .setNegativeButton(R.string.btn_cancel, null)
                .show()
        }
        binding.btnRechazar.setOnClickListener {
            // Rejecting needs a reason; spaces alone do not count.
            val motivo = binding.editMotivoRechazo.text?.toString()?.trim().orEmpty()
            if (motivo.isBlank()) {
                binding.editMotivoRechazo.error = getString(R.string.solicitudes_falta_motivo)
                return@setOnClickListener
            }
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.solicitudes_confirmar_rechazar_titulo)
                .setMessage(getString(R.string.solicitudes_confirmar_rechazar_mensaje, nombre))
                .setPositiveButton(R.string.solicitudes_btn_rechazar) { _, _ -> resolver(RECHAZADO, motivo) }
                .setNegativeButton(R.string.btn_cancel, null)
                .show()
        }

        viewModel.resultado.observe(viewLifecycleOwner) { state ->
            val enCurso = state is UiState.Loading
            binding.progressAccion.isVisible = enCurso
            binding.btnAprobar.isEnabled = !enCurso
            binding.btnRechazar.isEnabled = !enCurso
            when (state) {
                is UiState.Success -> {
                    viewModel.limpiarResultado()
                    if (decision == APROBADO) {
                        mostrarCredenciales(state.data)
                        onResuelto()
                    } else {
                        Toast.makeText(requireContext(),
                            R.string.solicitudes_rechazada_confirmation, Toast.LENGTH_SHORT).show()
                        onResuelto()
                        dismiss()
                    }
                }
                is UiState.Error -> {
                    Toast.makeText(requireContext(), state.message, Toast.LENGTH_LONG).show()
                    viewModel.limpiarResultado()
                }
                else -> Unit
            }
        }
    }

    private fun resolver(decidido: String, motivo: String?) {
        // A request without an id cannot be resolved.
        val id = solicitud.solicitud ?: return
        decision = decidido
        if (motivo == null) viewModel.resolver(id, decidido) else viewModel.resolver(id, decidido, motivo)
    }

    private fun pintar() {
        binding.textNombre.text = solicitud.nombreCompleto.orEmpty()
        binding.textTelefono.text = solicitud.telefono.orEmpty()
        binding.textCarnet.text = solicitud.carnetIdentidad.orEmpty()
        binding.textCorreo.text = solicitud.correo.orEmpty()

        // Las fotos son archivos del servidor: se piden con las credenciales guardadas.
        val loader = AuthenticatedImageLoader.crear(requireContext())
        cargarFoto(loader, binding.imgSelfie, solicitud.fotoSelfie)
        cargarFoto(loader, binding.imgCarnetFrente, solicitud.fotoCarnetFrente)
        cargarFoto(loader, binding.imgCarnetReverso, solicitud.fotoCarnetReverso)
    }

    private fun cargarFoto(loader: ImageLoader, destino: ImageView, ruta: String?) {
        val ctx = requireContext()
        loader.enqueue(
            ImageRequest.Builder(ctx)
                .data(AuthenticatedImageLoader.urlCompleta(ctx, ruta))
                .target(destino)
                .crossfade(true)
                .placeholder(R.color.icon_bg)
                .fallback(R.color.icon_bg)
                .error(R.color.icon_bg)
                .build()
        )
    }

    /** Cambia los botones por las credenciales nuevas y el botón para compartirlas. */
    private fun mostrarCredenciales(aprobada: AprobarSolicitudMessage) {
        Toast.makeText(requireContext(), R.string.solicitudes_aprobado_titulo, Toast.LENGTH_SHORT).show()
        val correo = aprobada.correo ?: solicitud.correo.orEmpty()
        val clave = aprobada.passwordTemporal.orEmpty()
        binding.groupAccion.isVisible = false
        binding.groupAprobado.isVisible = true
        binding.textCredenciales.text = getString(R.string.solicitudes_credenciales_formato, correo, clave)
        binding.btnCompartirCredenciales.setOnClickListener {
            val texto = getString(
                R.string.solicitudes_mensaje_whatsapp,
                solicitud.nombreCompleto.orEmpty(), correo, clave
            )
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, texto)
            }
            startActivity(Intent.createChooser(intent, getString(R.string.solicitudes_btn_compartir_whatsapp)))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private companion object {
        const val APROBADO = "Aprobado"
        const val RECHAZADO = "Rechazado"
    }
}
