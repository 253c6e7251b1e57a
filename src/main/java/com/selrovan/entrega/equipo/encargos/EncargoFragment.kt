/*
 * Captures an order of requested products in which each line carries its own sale currency, and
 * submits it through EncargoViewModel. ClienteBuscador stores the chosen client, and EditorEncargo
 * edits the lines on the shared layout block. Each editor change calls refrescarTotales, which
 * redraws the weight, purchase, carrying-cost and profit totals. Reference rates from
 * viewModel.datos are pushed into the editor, so the editor must exist before that observer fires.
 * On save, the client and the complete lines are checked, and the screen closes on both success
 * and error.
 */
package com.selrovan.entrega.equipo.encargos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.selrovan.entrega.R
import com.selrovan.entrega.core.Formatos
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.core.aplicarRebote
import com.selrovan.entrega.databinding.FragmentEncargoBinding
import com.selrovan.entrega.equipo.common.ClienteBuscador
import com.selrovan.entrega.network.ClienteEncontrado
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Captura un encargo de producto pedido, con moneda por línea. */
class EncargoFragment : Fragment() {

    /**
     * Holds the binding only between onCreateView and onDestroyView; outside that window,
     * `binding` throws because of the `!!`.
     */
    private var _binding: FragmentEncargoBinding? = null
    private val binding get() = _binding!!

    private val viewModel: EncargoViewModel by viewModels()

    /** Editor de líneas; nace al enlazar la vista. */
    private lateinit var editor: EditorEncargo

    /**
     * Assigned only in ClienteBuscador's onSeleccionado callback; intentarGuardar reads its name,
     * not the field text.
     */
    private var clienteSeleccionado: ClienteEncontrado? = null

    /** Fecha de entrega en el formato del servidor. */
    private val fechaServidor = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentEncargoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Cobrar un encargo pendiente
        binding.btnCobrarPendiente.aplicarRebote()
        binding.btnCobrarPendiente.setOnClickListener {
            CerrarEncargoDialogFragment().show(childFragmentManager, "cobrar_encargo")
        }

        // Cliente, con crear al vuelo si no existe
        ClienteBuscador(
            campo = binding.clienteSelector.editCliente,
            botonAgregar = binding.clienteSelector.btnAgregarCliente,
            owner = viewLifecycleOwner,
            fragmentManager = childFragmentManager,
            buscar = { q -> viewModel.buscarClientes(q) },
            crear = { nombre, tel, correo -> viewModel.crearCliente(nombre, tel, correo) },
            onSeleccionado = { c ->
                clienteSeleccionado = c
                binding.clienteSelector.editCliente.setText(c.name)
            },
        ).iniciar()

        // Editor de líneas, sobre el bloque que traza esta pantalla
        editor = EditorEncargo(binding.bloqueEncargo) { refrescarTotales() }

        // Datos de referencia: costo por kilo y tasas
        viewModel.datos.observe(viewLifecycleOwner) { d ->
            if (d == null) return@observe
            // A missing rate or cost reaches the editor as 0.0, so its totals are computed with
            // zero for that value.
            editor.cupPorUsd = d.cupPorUsd ?: 0.0
            editor.mxnPorUsd = d.mxnPorUsd ?: 0.0
            editor.costoPorKg = d.costoPorKgMxn ?: 0.0
            // A null or zero cost per kilo shows the "no cost" text; for example, 0.0 fails the >
            // 0.0 test and falls to encargo_sin_costo_kg.
            binding.textCostoKg.text = if ((d.costoPorKgMxn ?: 0.0) > 0.0) {
                getString(
                    R.string.encargo_costo_kg,
                    Formatos.dinero(d.costoPorKgMxn),
                    d.viajeDeReferencia.orEmpty(),
                )
            } else {
                getString(R.string.encargo_sin_costo_kg)
            }
        }
        // Loading starts after the observer is registered, so the result updates the editor and
        // the cost label through the observer.
        viewModel.cargarDatos()

        binding.btnAnadirEncargo.aplicarRebote()
        binding.btnAnadirEncargo.setOnClickListener { editor.anadirVacia() }
        // The editor is assigned a few lines above, so this call is safe and the screen opens with
        // one blank line.
        editor.anadirVacia()   // empieza con una línea, no con una mesa vacía

        // Registrar el encargo
        binding.btnGuardarEncargo.aplicarRebote()
        binding.btnGuardarEncargo.setOnClickListener { intentarGuardar() }

        // While Loading, the progress bar shows and the save button is disabled, so repeated taps
        // cannot submit again until a result arrives.
        viewModel.submitState.observe(viewLifecycleOwner) { state ->
            binding.progressEncargo.isVisible = state is UiState.Loading
            binding.btnGuardarEncargo.isEnabled = state !is UiState.Loading

            // Both Success and Error close the screen; Error reports the order as saved offline
            // rather than as failed.
            when (state) {
                is UiState.Success -> {
                    Toast.makeText(requireContext(), R.string.encargo_guardado, Toast.LENGTH_SHORT).show()
                    findNavController().popBackStack()
                }
                is UiState.Error -> {
                    // Un error se avisa como guardado sin conexión
                    Toast.makeText(requireContext(), R.string.encargo_guardado_offline, Toast.LENGTH_LONG).show()
                    findNavController().popBackStack()
                }
                else -> Unit
            }
        }
    }

    /** Refresca los totales de peso, compra, traslado y ganancia. */
    private fun refrescarTotales() {
        // Returns early when the view is gone, since `binding` would throw after onDestroyView.
        val b = _binding ?: return
        val t = editor.totales()

        b.textTotalPeso.text = getString(R.string.encargo_total_peso, Formatos.kg(t.pesoTotal))
        b.textTotalCompra.text = getString(R.string.encargo_total_compra, Formatos.dinero(t.costoTotal))
        b.textTotalLlevar.text = getString(R.string.encargo_total_llevar, Formatos.dinero(t.cuestaLlevarlo))

        // Ganancia real, en color de error si es negativa.
        b.textGananciaReal.text = getString(R.string.encargo_ganancia_real, Formatos.dinero(t.gananciaReal))
        // Zero profit counts as non-negative and uses the synced colour; only values below zero
        // turn red.
        b.textGananciaReal.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (t.gananciaReal >= 0) R.color.status_synced else R.color.status_error
            )
        )

        // Aviso cuando lo que cuesta llevarlo deja la ganancia real por debajo de venta menos compra.
        val ingenua = t.ventaMxn - t.costoTotal
        // Example: sale 1000, purchase 600, carrying cost 150 and real profit 250 give a naive
        // profit of 400, which is above 250, so the warning shows 400.
        val hayDiferencia = t.cuestaLlevarlo > 0.0 && ingenua > t.gananciaReal
        b.textAviso.isVisible = hayDiferencia
        if (hayDiferencia) {
            b.textAviso.text = getString(R.string.encargo_aviso_peso, Formatos.dinero(ingenua))
        }
    }

    private fun intentarGuardar() {
        val cliente = clienteSeleccionado?.name
        // A null or blank client name stops the save with a toast.
        if (cliente.isNullOrBlank()) {
            Toast.makeText(requireContext(), R.string.error_cliente_no_seleccionado, Toast.LENGTH_SHORT).show()
            return
        }
        // Only the lines the editor reports as complete are sent, and an empty result stops the
        // save.
        val lineas = editor.completas
        if (lineas.isEmpty()) {
            Toast.makeText(requireContext(), R.string.encargo_error_sin_lineas, Toast.LENGTH_SHORT).show()
            return
        }
        // Se avisa, sin bloquear, si alguna línea no tiene peso.
        if (lineas.any { it.pesoUnitarioKg <= 0 }) {
            Toast.makeText(requireContext(), R.string.encargo_aviso_sin_peso, Toast.LENGTH_LONG).show()
        }

        // The date is today's date in server format, and the description comes from resumen using
        // the same trimmed names as the lines.
        viewModel.submit(
            EncargoPayload(
                cliente = cliente,
                correoCliente = clienteSeleccionado?.correo,
                descripcion = resumen(lineas),
                fecha = fechaServidor.format(Date()),
                // Moneda del encargo: la de la primera línea.
                monedaVenta = lineas.first().monedaVenta,
                lineas = lineas.map {
                    LineaEncargoPayload(
                        descripcion = it.queEs.trim(),
                        cantidad = it.cuantos,
                        pesoUnitarioKg = it.pesoUnitarioKg,
                        costoUnitarioMxn = it.costoUnitarioMxn,
                        monedaVenta = it.monedaVenta,
                        precioUnitarioVenta = it.precioUnitarioVenta,
                    )
                },
            )
        )
    }

    /**
     * Blank names are dropped; for example, four names such as Rice, Oil, Salt and Coffee give
     * "Rice, Oil" followed by encargo_y_mas with 2.
     */
    private fun resumen(lineas: List<LineaEncargo>): String {
        val nombres = lineas.map { it.queEs.trim() }.filter { it.isNotBlank() }
        return when {
            nombres.isEmpty() -> getString(R.string.encargo_titulo)
            nombres.size <= 2 -> nombres.joinToString(", ")
            else -> "${nombres.take(2).joinToString(", ")}" +
                getString(R.string.encargo_y_mas, nombres.size - 2)
        }
    }

    /**
     * Clearing the binding here makes refrescarTotales skip its work if it is called after the
     * view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
