/*
 * Shows one trip in a bottom sheet, driven by the viajes state of a fragment-scoped
 * ViajesViewModel that onViewCreated loads with nombreViaje. Loading shows the spinner, Success
 * shows the content and renders the detail through pintar, and Error shows a toast and closes the
 * sheet. The report button downloads a base64 PDF in the view's lifecycle scope and hands it to
 * GuardarPdf. Views are reached through a binding that exists only between onCreateView and
 * onDestroyView.
 */
package com.selrovan.entrega.equipo.viajes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.R
import com.selrovan.entrega.core.Formatos
import com.selrovan.entrega.core.GuardarPdf
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.core.aplicarRebote
import com.selrovan.entrega.databinding.DialogViajeDetalleBinding
import com.selrovan.entrega.databinding.ItemDatoViajeBinding
import com.selrovan.entrega.databinding.ItemPendienteViajeBinding
import com.selrovan.entrega.network.EnvioPendiente
import com.selrovan.entrega.network.RetrofitClient
import com.selrovan.entrega.network.ViajeDetalle
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import android.widget.LinearLayout

/**
 * Detalle de UN viaje: carga física (con el aviso de fuente del pesaje),
 * contabilidad y envíos pendientes.
 *
 * De aquí sale el reporte PDF: se descarga en base64 y [GuardarPdf]
 * lo guarda y lo abre en el móvil.
 */
class ViajeDetalleDialogFragment(
    private val nombreViaje: String = "",
) : BottomSheetDialogFragment() {

    private var _binding: DialogViajeDetalleBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView; code that may run after a
     * suspension uses _binding with safe calls instead.
     */
    private val binding get() = _binding!!
    private val viewModel: ViajesViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the system after a rotation or a process restore, the sheet has lost what it
        // was opened with and its callback (the defaults above stand in for them), so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        _binding = DialogViajeDetalleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.viajes.observe(viewLifecycleOwner) { state ->
            binding.progressCargando.visibility = if (state is UiState.Loading) View.VISIBLE else View.GONE
            // INVISIBLE rather than GONE, so the content keeps its place in the layout while
            // loading or on error. A Success whose detalle is null shows the content without
            // repainting it.
            binding.contenido.visibility = if (state is UiState.Success) View.VISIBLE else View.INVISIBLE
            when (state) {
                is UiState.Success -> state.data.detalle?.let { pintar(it) }
                is UiState.Error -> {
                    Toast.makeText(requireContext(), R.string.viajes_error_cargando, Toast.LENGTH_SHORT).show()
                    dismiss()
                }
                else -> {}
            }
        }

        binding.btnPonerAlDia.aplicarRebote()
        // The new sheet goes on parentFragmentManager under the tag "al_dia" and gets the same
        // trip name.
        binding.btnPonerAlDia.setOnClickListener {
            ViajeAlDiaDialogFragment(nombreViaje)
                .show(parentFragmentManager, "al_dia")
        }

        binding.btnReportePdf.aplicarRebote()
        binding.btnReportePdf.setOnClickListener { traerReporte() }

        // Each new view triggers a fresh load, and the observer above receives the resulting
        // states.
        viewModel.cargar(nombreViaje)
    }

    /**
     * Reporte PDF del viaje: el servidor lo entrega en base64 y se guarda
     * y abre en el móvil; si no hay lector, se ofrece compartirlo.
     *
     * Usa applicationContext para los avisos y el lector, y el scope de
     * viewLifecycleOwner para la descarga.
     */
    private fun traerReporte() {
        // Taken before the coroutine starts, so the toasts and GuardarPdf never need
        // requireContext after the suspension.
        val app = requireContext().applicationContext
        binding.progressPdf.visibility = View.VISIBLE
        // Disabling the button blocks a second download while one is running. Every path that is
        // not cancelled re-enables it below.
        binding.btnReportePdf.isEnabled = false
        Toast.makeText(app, R.string.viajes_pdf_preparando, Toast.LENGTH_SHORT).show()

        viewLifecycleOwner.lifecycleScope.launch {
            // Cancellation is rethrown so that destroying the view ends the coroutine quietly. Any
            // other failure becomes null and ends in the same error toast as an empty body.
            val info = try {
                val prefs = Prefs(app)
                val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                api.viajePdf(nombreViaje).body()?.message
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            // Safe calls leave these lines doing nothing if the binding has already been cleared.
            _binding?.progressPdf?.visibility = View.GONE
            _binding?.btnReportePdf?.isEnabled = true

            val base64 = info?.pdfBase64
            if (base64.isNullOrBlank()) {
                Toast.makeText(app, R.string.viajes_pdf_error, Toast.LENGTH_LONG).show()
                return@launch
            }
            // info cannot be null here, because a non-blank base64 came from it. With nombreViaje
            // "X", a missing archivo yields "Resumen_X.pdf".
            val nombre = info!!.archivo ?: "Resumen_$nombreViaje.pdf"
            when (val resultado = GuardarPdf.guardarYAbrir(app, nombre, base64)) {
                is GuardarPdf.Resultado.Abierto ->
                    Toast.makeText(app, R.string.viajes_pdf_guardado, Toast.LENGTH_LONG).show()
                is GuardarPdf.Resultado.SinLector -> {
                    // SinLector carries the file that was saved, and it is passed on for sharing.
                    Toast.makeText(app, R.string.viajes_pdf_sin_lector, Toast.LENGTH_LONG).show()
                    GuardarPdf.compartir(app, resultado.archivo)
                }
                is GuardarPdf.Resultado.Error ->
                    Toast.makeText(app, R.string.viajes_pdf_error, Toast.LENGTH_LONG).show()
            }
        }
    }

    /** Pinta el detalle. Las etiquetas VISIBLES las pone el móvil (idioma local). */
    private fun pintar(d: ViajeDetalle) {
        binding.textNombre.text = d.nombre.orEmpty()
        // Only "recogiendo" and "en_cuba" get their own label. Any other value, null included,
        // shows the closed label.
        val estado = getString(
            when (d.estado) {
                "recogiendo" -> R.string.viajes_estado_recogiendo
                "en_cuba" -> R.string.viajes_estado_en_cuba
                else -> R.string.viajes_estado_cerrado
            },
        )
        // With no departure date, only the opening date is shown, in the open-trip wording.
        val fechas = if (d.fechaSalida.isNullOrBlank()) {
            getString(R.string.viajes_fila_fechas_abierto, Formatos.fechaLarga(d.fechaApertura))
        } else {
            getString(
                R.string.viajes_fila_fechas,
                Formatos.fechaLarga(d.fechaApertura),
                Formatos.fechaLarga(d.fechaSalida),
            )
        }
        binding.textFechas.text = "$fechas · $estado"

        // The second line, the charging base, is always added; the first falls back to a
        // no-weighing text when cargaFisica or its texto is null.
        binding.textAvisoFuente.visibility = View.VISIBLE
        binding.textAvisoFuente.text =
            (d.cargaFisica?.texto ?: getString(R.string.carga_sin_pesaje)) +
                "\n" + getString(R.string.carga_base_cobro)

        // pintar runs on every Success, so each block is cleared first; otherwise the rows would
        // pile up on repeated loads.
        binding.bloqueCarga.removeAllViews()
        // A null bultos shows "0".
        dato(binding.bloqueCarga, R.string.viajes_detalle_bultos, (d.bultos ?: 0).toString())
        dato(
            binding.bloqueCarga, R.string.viajes_detalle_miscelanea,
            getString(R.string.equipo_summary_kg_unidad, Formatos.kg(d.kgMiscelanea)),
        )
        dato(
            binding.bloqueCarga, R.string.viajes_detalle_aseo,
            getString(R.string.equipo_summary_kg_unidad, Formatos.kg(d.kgAseo)),
        )
        // Device rows appear only for counts above zero, with null counted as zero. Inside the
        // branch the count is known to be non-null.
        if ((d.telefonos ?: 0) > 0) {
            dato(binding.bloqueCarga, R.string.viajes_detalle_telefonos, d.telefonos.toString())
        }
        if ((d.tablets ?: 0) > 0) {
            dato(binding.bloqueCarga, R.string.viajes_detalle_tablets, d.tablets.toString())
        }
        if ((d.laptops ?: 0) > 0) {
            dato(binding.bloqueCarga, R.string.viajes_detalle_laptops, d.laptops.toString())
        }

        binding.bloqueDinero.removeAllViews()
        dato(
            binding.bloqueDinero, R.string.viajes_detalle_cobrado,
            getString(R.string.viajes_mxn, Formatos.dinero(d.cobradoMxn)),
        )
        dato(
            binding.bloqueDinero, R.string.viajes_detalle_ingresos,
            getString(R.string.viajes_mxn, Formatos.dinero(d.ingresosMxn)),
        )
        dato(
            binding.bloqueDinero, R.string.viajes_detalle_ganancia,
            getString(R.string.viajes_mxn, Formatos.dinero(d.gananciaMxn)),
        )
        // The remesas row appears only when the count is positive; its value combines the count,
        // the total in MXN and the number paid.
        if ((d.remesasCantidad ?: 0) > 0) {
            dato(
                binding.bloqueDinero, R.string.viajes_detalle_remesas,
                getString(
                    R.string.viajes_detalle_remesas_valor,
                    d.remesasCantidad ?: 0, Formatos.dinero(d.remesasTotalMxn), d.remesasPagadas ?: 0,
                ),
            )
        }
        if ((d.combosCantidad ?: 0) > 0) {
            dato(
                binding.bloqueDinero, R.string.viajes_detalle_combos,
                getString(R.string.viajes_detalle_combos_valor,
                    d.combosCantidad ?: 0, Formatos.dinero(d.combosTotalMxn)),
            )
        }

        // A null list is treated as empty. The title always shows the count, for example 0 or 3.
        val pendientes = d.pendientes ?: emptyList<EnvioPendiente>()
        binding.bloquePendientes.removeAllViews()
        binding.textTituloPendientes.text =
            getString(R.string.viajes_detalle_pendientes, pendientes.size)
        if (pendientes.isEmpty()) {
            // With nothing pending, a single row shows the no-pending label with an empty value.
            dato(binding.bloquePendientes, R.string.viajes_detalle_sin_pendientes, "")
        } else {
            for (p in pendientes) {
                val fila = ItemPendienteViajeBinding.inflate(
                    layoutInflater, binding.bloquePendientes, false,
                )
                fila.textDestinatario.text = p.destinatario.orEmpty()
                // The place joins the non-null, non-blank values of provincia and municipio with "
                // · ". For example, provincia "P" with a blank municipio gives just "P".
                fila.textLugar.text = getString(
                    R.string.viajes_pendiente_fila,
                    listOfNotNull(p.provincia, p.municipio).filter { it.isNotBlank() }.joinToString(" · "),
                    Formatos.kg(p.kg),
                )
                fila.textFolio.text = p.folio.orEmpty()
                binding.bloquePendientes.addView(fila.root)
            }
        }
    }

    /**
     * Each row is inflated without attaching, so addView places it exactly once, at the end of the
     * given container.
     */
    private fun dato(contenedor: LinearLayout, etiqueta: Int, valor: String) {
        val fila = ItemDatoViajeBinding.inflate(layoutInflater, contenedor, false)
        fila.textEtiqueta.setText(etiqueta)
        fila.textValor.text = valor
        contenedor.addView(fila.root)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference stops the fragment from holding the destroyed views, and it makes
        // the binding getter fail if used afterwards.
        _binding = null
    }
}
