/*
 * Shows a bottom sheet with a trip's up-to-date status, loaded from the server for the optional
 * trip name passed to the constructor. cargar hides the content behind a progress indicator,
 * fetches the data in a coroutine tied to the view lifecycle, and hands the result to pintar,
 * which fills the summary and the three row blocks. Tapping a pending expense fetches the cash
 * panel and opens the entry dialog prefilled from that expense. Its callback runs guardar, which
 * posts the movement and, on success, calls cargar again so every block is rebuilt.
 */
package com.selrovan.entrega.equipo.viajes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.R
import com.selrovan.entrega.core.Animaciones
import com.selrovan.entrega.core.aplicarRebote
import com.selrovan.entrega.databinding.DialogViajeAlDiaBinding
import com.selrovan.entrega.databinding.ItemAlDiaBinding
import com.selrovan.entrega.databinding.ItemDatoViajeBinding
import com.selrovan.entrega.equipo.caja.AnotarMovimientoDialogFragment
import com.selrovan.entrega.network.DatoRegistrado
import com.selrovan.entrega.network.PendienteAlDia
import com.selrovan.entrega.network.RetrofitClient
import com.selrovan.entrega.network.ViajeAlDiaInfo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Bottom sheet con el estado al día de un viaje:
 *
 *  - **Barra-momento**: el viaje y su título.
 *  - **Cuántos faltan**: resumen de cuántos gastos siguen sin anotar.
 *  - **Gastos por anotar**: tocar uno abre el anotador de caja y, al guardar,
 *    la lista se recarga.
 *  - **Trabajo**: pendientes que no se anotan desde aquí.
 *  - **Lo registrado**: datos ya guardados del viaje.
 */
class ViajeAlDiaDialogFragment(private val nombreViaje: String? = null) : BottomSheetDialogFragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; code that can run after
     * the view is gone reads this field, never binding.
     */
    private var _binding: DialogViajeAlDiaBinding? = null
    /**
     * Throws if used when no view exists, so only call it while the view is alive.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The root is inflated without attaching it, because the fragment returns it and the
        // framework adds it to the sheet.
        _binding = DialogViajeAlDiaBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cargar()
    }

    private fun cargar() {
        // INVISIBLE rather than GONE keeps the content's space in the layout while the spinner
        // shows.
        binding.progressAlDia.isVisible = true
        binding.contenido.visibility = View.INVISIBLE

        // The coroutine is cancelled when the view is destroyed, so a dismissed sheet does not
        // keep waiting on the request.
        viewLifecycleOwner.lifecycleScope.launch {
            val prefs = Prefs(requireContext())
            // A network error, a missing body or a missing message all end up as null, which the
            // code below treats as a failed load.
            val info = try {
                RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                    .viajeAlDia(nombreViaje)
                    .body()
                    ?.message
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the generic catch below does not swallow it and let
                // the coroutine run on.
                throw e
            } catch (e: Exception) {
                null
            }
            // The view may have been destroyed while the request ran; in that case the result is
            // dropped.
            val b = _binding ?: return@launch
            b.progressAlDia.isVisible = false
            b.contenido.visibility = View.VISIBLE

            if (info == null) {
                Toast.makeText(requireContext(), R.string.aldia_error, Toast.LENGTH_LONG).show()
                // With no data there is nothing to show, so the sheet closes after the error
                // toast.
                dismiss()
                return@launch
            }
            pintar(info)
        }
    }

    private fun pintar(info: ViajeAlDiaInfo) {
        // Barra-momento: "viaje · título", sin partes vacías.
        binding.textMomento.text = listOfNotNull(info.viaje, info.titulo)
            .filter { it.isNotBlank() }
            .joinToString(" · ")

        // Missing lists count as empty and a missing count as zero, so a partial response still
        // renders.
        val gastos = info.gastos ?: emptyList()
        val trabajo = info.trabajo ?: emptyList()
        val faltan = info.cuantosFaltan ?: 0

        // For example, 0 or a negative count gives the nothing-missing text, 1 gives the singular
        // text and 3 fills the plural text with 3.
        binding.textResumen.text = when {
            faltan <= 0 -> getString(R.string.aldia_nada_falta)
            faltan == 1 -> getString(R.string.aldia_falta_uno)
            else -> getString(R.string.aldia_faltan_varias, faltan)
        }

        pintarRegistrado(info.registrado ?: emptyList())
        pintarGastos(gastos)
        pintarTrabajo(trabajo)

        // The all-caught-up message depends only on expenses and work; registered data does not
        // affect it.
        val vacio = gastos.isEmpty() && trabajo.isEmpty()
        binding.textTodoAlDia.isVisible = vacio
        binding.tituloGastos.isVisible = gastos.isNotEmpty()
        binding.tituloTrabajo.isVisible = trabajo.isNotEmpty()
    }

    private fun pintarRegistrado(datos: List<DatoRegistrado>) {
        // Clearing first matters because cargar runs again after each save, and rows would
        // otherwise be added twice.
        binding.bloqueRegistrado.removeAllViews()
        binding.tituloRegistrado.isVisible = datos.isNotEmpty()
        binding.bloqueRegistrado.isVisible = datos.isNotEmpty()
        datos.forEach { d ->
            val fila = ItemDatoViajeBinding.inflate(layoutInflater, binding.bloqueRegistrado, false)
            fila.textEtiqueta.text = d.que.orEmpty()
            fila.textValor.text = d.valor.orEmpty()
            binding.bloqueRegistrado.addView(fila.root)
        }
    }

    private fun pintarGastos(gastos: List<PendienteAlDia>) {
        binding.bloqueGastos.removeAllViews()
        // Se recogen las filas a medida que se crean para animar su entrada escalonada.
        val filas = mutableListOf<View>()
        gastos.forEach { g ->
            val b = ItemAlDiaBinding.inflate(layoutInflater, binding.bloqueGastos, false)
            // Only the exact value 1 counts as done; null or any other value is shown as pending
            // with an add button.
            val hecho = g.hecho == 1
            b.textQue.text = g.que.orEmpty()

            // Marca del ítem: hecho o pendiente.
            b.imgMarca.setImageResource(
                if (hecho) R.drawable.ic_check_circle else R.drawable.ic_estado_pendiente,
            )

            if (hecho) {
                // Done rows are faded and lose their reason text and button, so only pending ones
                // can be acted on.
                b.root.alpha = 0.55f
                b.textPorque.isVisible = false
                b.btnAccion.isVisible = false
            } else {
                b.textPorque.isVisible = true
                b.textPorque.text = g.porque.orEmpty()
                b.btnAccion.isVisible = true
                b.btnAccion.setText(R.string.aldia_anotar)
                b.btnAccion.aplicarRebote()
                // The listener captures this row's item, so the dialog is prefilled with that
                // expense's category and description.
                b.btnAccion.setOnClickListener { anotarGasto(g) }
            }
            binding.bloqueGastos.addView(b.root)
            filas.add(b.root)
        }
        // The animation runs once all rows have been added, in the order they were created.
        Animaciones.entradaEscalonada(filas)
    }

    private fun pintarTrabajo(trabajo: List<PendienteAlDia>) {
        binding.bloqueTrabajo.removeAllViews()
        trabajo.forEach { t ->
            val b = ItemAlDiaBinding.inflate(layoutInflater, binding.bloqueTrabajo, false)
            b.textQue.text = t.que.orEmpty()
            b.textPorque.isVisible = true
            b.textPorque.text = t.porque.orEmpty()
            // Work rows always get the warning icon and never an action button; they cannot be
            // entered from here.
            b.imgMarca.setImageResource(R.drawable.ic_pendiente_aviso)
            b.btnAccion.isVisible = false
            binding.bloqueTrabajo.addView(b.root)
        }
    }

    /** Abre el anotador ya prellenado y, al guardar, registra y recarga la lista. */
    private fun anotarGasto(g: PendienteAlDia) {
        // The cash panel is fetched first because the entry dialog needs it as input.
        viewLifecycleOwner.lifecycleScope.launch {
            val prefs = Prefs(requireContext())
            val caja = try {
                RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                    .panelCaja()
                    .body()
                    ?.message
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            // On failure the sheet stays open, so the user can tap the row again.
            if (caja == null) {
                Toast.makeText(requireContext(), R.string.aldia_error, Toast.LENGTH_SHORT).show()
                return@launch
            }
            // The callback passes through the five values chosen in the dialog, including the cash
            // box the user picked.
            AnotarMovimientoDialogFragment(
                caja,
                g.categoria,
                g.que,
                { tipo, monto, concepto, cajaElegida, categoria ->
                    guardar(tipo, monto, concepto, cajaElegida, categoria)
                },
            ).show(childFragmentManager, "anotar")
        }
    }

    private fun guardar(tipo: String, monto: Double, concepto: String, caja: String, categoria: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            val prefs = Prefs(requireContext())
            // Success here means only that the HTTP call returned a successful status; the
            // response body is not read.
            val ok = try {
                RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                    .panelRegistrarMovimiento(
                        tipo,
                        monto,
                        concepto,
                        caja,
                        categoria,
                    )
                    .isSuccessful
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                false
            }
            Toast.makeText(
                requireContext(),
                if (ok) R.string.aldia_anotado else R.string.aldia_error,
                Toast.LENGTH_SHORT,
            ).show()
            // On failure nothing reloads, and the list stays as it was.
            if (ok) cargar() // recarga la lista con el gasto ya anotado
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the views and makes the _binding checks in pending
        // coroutines stop early.
        _binding = null
    }
}
