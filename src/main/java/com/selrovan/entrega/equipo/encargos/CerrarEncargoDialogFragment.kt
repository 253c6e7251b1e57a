/*
 * Loads the pending orders and cash boxes from the server, lets the user pick an order, enter the
 * final amount charged, pick a box and add notes, then closes the order through the API and
 * reports the amount charged and the profit. onViewCreated wires the button and starts cargar,
 * which fills the two lists and the dropdowns. The chosen order and box are found by matching each
 * dropdown's text against the generated labels. pintarElegido shows the price limits and prefills
 * the total, and cobrar validates the form and sends it. Because onDestroyView nulls the binding,
 * code that runs after a network call reads _binding and stops if it is gone.
 */
package com.selrovan.entrega.equipo.encargos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selrovan.entrega.R
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.core.ErroresFrappe
import com.selrovan.entrega.core.Formatos
import com.selrovan.entrega.core.aplicarRebote
import com.selrovan.entrega.databinding.DialogCerrarEncargoBinding
import com.selrovan.entrega.network.CajaParaElegir
import com.selrovan.entrega.network.EncargoPendiente
import com.selrovan.entrega.network.RetrofitClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Cerrar un encargo.
 *
 * Carga los encargos pendientes y las cajas; se elige cuál encargo, el total final cobrado
 * (pre-llenado con lo cotizado), la caja donde se cobró y notas, y se cierra el encargo.
 * Al terminar muestra lo cobrado y la ganancia.
 */
class CerrarEncargoDialogFragment(
    private val onHecho: () -> Unit = {},
) : BottomSheetDialogFragment() {

    // Set only between onCreateView and onDestroyView; the binding getter throws outside that
    // window, so asynchronous code checks this field instead.
    private var _binding: DialogCerrarEncargoBinding? = null
    private val binding get() = _binding!!

    // Filled by cargar; elegido and cajaElegida search these lists by label, so the dropdowns must
    // be built from them in the same order.
    private var encargos: List<EncargoPendiente> = emptyList()
    private var cajas: List<CajaParaElegir> = emptyList()
    // Exact text this dialog wrote into the total field, so pintarElegido can tell its own prefill
    // from a value the user typed; null when nothing was prefilled.
    private var totalPrellenado: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        _binding = DialogCerrarEncargoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnCobrarEncargo.aplicarRebote()
        binding.btnCobrarEncargo.setOnClickListener { cobrar() }
        cargar()
    }

    private fun cargar() {
        binding.progressEncargo.isVisible = true
        // Runs on the view lifecycle, so it is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val prefs = Prefs(requireContext())
            // A network or server failure is reported and the dialog closes, so it can be opened
            // again.
            var errorCarga: Int? = null
            val msg = try {
                val resp = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                    .panelEncargosPendientes()
                // A failed HTTP status keeps its code; code 0 is reserved for a thrown exception,
                // which shows the no-connection message instead of the generic one with the code,
                // for example 500.
                if (!resp.isSuccessful) errorCarga = resp.code()
                resp.body()?.message
            } catch (e: CancellationException) {
                // Rethrown so cancellation ends the coroutine instead of being shown as a
                // connection error.
                throw e
            } catch (_: Exception) { errorCarga = 0; null }
            // The view may have been destroyed while the request was running.
            val b = _binding ?: return@launch
            b.progressEncargo.isVisible = false
            errorCarga?.let { code ->
                Toast.makeText(requireContext(),
                    if (code == 0) getString(R.string.error_sin_conexion)
                    else getString(R.string.remesas_error_generico, code),
                    Toast.LENGTH_LONG).show()
                dismiss(); return@launch
            }
            // A successful response with no body counts as no orders and shows the empty text.
            encargos = msg?.encargos ?: emptyList()
            cajas = msg?.cajas ?: emptyList()

            if (encargos.isEmpty()) {
                b.textVacioEncargos.isVisible = true
                b.btnCobrarEncargo.isEnabled = false
                return@launch
            }
            desplegable(b.editCualEncargo, encargos.map { etiqueta(it) })
            desplegable(b.editCajaEncargo, cajas.map { it.etiqueta() })
            // Only a click on an item repaints; typed text is still resolved by elegido when
            // charging.
            b.editCualEncargo.setOnItemClickListener { _, _, _, _ -> pintarElegido() }
            // A single order is selected automatically; passing false to setText keeps the
            // dropdown from opening filtered.
            if (encargos.size == 1) {
                b.editCualEncargo.setText(etiqueta(encargos.first()), false)
                pintarElegido()
            }
        }
    }

    /** “cliente · qué · peso kg”; si no hay nada de eso, el nombre del encargo. */
    private fun etiqueta(e: EncargoPendiente): String = listOfNotNull(
        e.cliente?.takeIf { it.isNotBlank() },
        e.que?.takeIf { it.isNotBlank() },
        e.pesoKg?.takeIf { it > 0.0 }?.let { "${Formatos.kg(it)} kg" },
    ).joinToString(" · ").ifBlank { e.encargo ?: "" }

    private fun elegido(): EncargoPendiente? {
        val t = binding.editCualEncargo.text?.toString().orEmpty().trim()
        // Compares the trimmed text with each label; if two orders share a label the first wins,
        // and no match gives null. Blank or zero parts are dropped from labels, so an order with
        // only a description of "boxes" and weight 0 is labelled "boxes".
        return encargos.firstOrNull { etiqueta(it) == t }
    }

    private fun cajaElegida(): CajaParaElegir? {
        val t = binding.editCajaEncargo.text?.toString().orEmpty().trim()
        // Same matching as elegido, using the boxes' own labels.
        return cajas.firstOrNull { it.etiqueta() == t }
    }

    /** Al elegir un encargo: muestra el “no bajar de”, lo cotizado y pre-llena el total con lo cotizado. */
    private fun pintarElegido() {
        val b = _binding ?: return
        val e = elegido() ?: return

        b.textNoBajarDe.text = getString(
            R.string.encargo_no_bajar,
            Formatos.dinero(e.noBajarDeMxn),   // nunca bajar de acá
            Formatos.dinero(e.costoMxn),       // nos cuesta
            Formatos.dinero(e.llevarloMxn),    // para llevarlo
        )
        b.textNoBajarDe.isVisible = true
        // If the field still holds the prefill from the previously chosen order, it is cleared so
        // the new order's quote replaces it. For example, "1500" from order A disappears when
        // order B has no quote, while a total the user typed stays.
        if (totalPrellenado != null && b.editTotalCobrado.text?.toString() == totalPrellenado) {
            b.editTotalCobrado.setText(""); totalPrellenado = null
        }

        // A null or zero quote hides the quoted line and prefills nothing.
        if ((e.cotizado ?: 0.0) > 0) {
            b.textCotizado.text = getString(
                R.string.encargo_cotizado, Formatos.dinero(e.cotizado), e.monedaCotizada.orEmpty())
            b.textCotizado.isVisible = true
            // Pre-llena el total final con lo cotizado (si no escribió ya uno).
            if (b.editTotalCobrado.text.isNullOrBlank()) {
                val v = e.cotizado ?: 0.0
                totalPrellenado = if (v % 1.0 == 0.0) v.toLong().toString()
                else String.format(Locale.US, "%.2f", v)
                b.editTotalCobrado.setText(totalPrellenado)
            }
        } else {
            b.textCotizado.isVisible = false
        }
    }

    private fun desplegable(campo: AutoCompleteTextView, valores: List<String>) {
        campo.setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, valores))
        // Clicking opens the full list even before anything is typed.
        campo.setOnClickListener { campo.showDropDown() }
    }

    private fun cobrar() {
        // The checks run in order (order, total, box); the first one that fails shows a toast and
        // returns before any network call.
        val e = elegido()
        if (e?.encargo == null) {
            Toast.makeText(requireContext(), R.string.encargo_error_cual, Toast.LENGTH_SHORT).show(); return
        }
        // Text such as "1,500" does not parse and is rejected, as are zero and negative totals.
        val total = binding.editTotalCobrado.text?.toString()?.trim()?.toDoubleOrNull()
        if (total == null || total <= 0) {
            Toast.makeText(requireContext(), R.string.encargo_error_total, Toast.LENGTH_SHORT).show(); return
        }
        val caja = cajaElegida()
        // Both the box id and its currency are sent, so both must be present.
        if (caja?.caja == null || caja.moneda == null) {
            Toast.makeText(requireContext(), R.string.encargo_error_caja, Toast.LENGTH_SHORT).show(); return
        }

        binding.progressEncargo.isVisible = true
        // The button stays disabled to prevent a second submission; only fallo enables it again,
        // since success dismisses the dialog.
        binding.btnCobrarEncargo.isEnabled = false

        viewLifecycleOwner.lifecycleScope.launch {
            val prefs = Prefs(requireContext())
            try {
                val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                val resp = api.panelEncargoCerrar(
                    e.encargo,
                    total,
                    caja.moneda,
                    caja.caja,
                    binding.editNotasEncargo.text?.toString()?.trim(),
                )
                val r = resp.body()?.message
                // Success needs both an HTTP success and ok equal to 1. Any other result goes to
                // ErroresFrappe.leer, with a generic message holding the HTTP code as the
                // fallback.
                if (resp.isSuccessful && r?.ok == 1) {
                    // A missing profit counts as 0. A negative profit gets a second toast with the
                    // amount made positive, so -120 shows 120.
                    val g = r.gananciaMxn ?: 0.0
                    val mon = r.moneda.orEmpty()
                    Toast.makeText(requireContext(),
                        getString(R.string.encargo_cobrado_ok, "${Formatos.dinero(r.cobrado)} $mon", Formatos.dinero(g)),
                        Toast.LENGTH_LONG).show()
                    if (g < 0) {
                        Toast.makeText(requireContext(),
                            getString(R.string.encargo_ganancia_negativa, Formatos.dinero(-g)),
                            Toast.LENGTH_LONG).show()
                    }
                    // The callback runs before the dialog closes.
                    onHecho(); dismiss()
                } else {
                    fallo(ErroresFrappe.leer(resp.errorBody()?.string(),
                        getString(R.string.remesas_error_generico, resp.code())))
                }
            } catch (e: CancellationException) {
                throw e
            } catch (ex: Exception) {
                // Falls back to the no-connection message when the exception has no message.
                fallo(ex.message ?: getString(R.string.error_sin_conexion))
            }
        }
    }

    private fun fallo(mensaje: String) {
        // If the view is already gone, nothing is restored or shown.
        val b = _binding ?: return
        b.progressEncargo.isVisible = false
        b.btnCobrarEncargo.isEnabled = true
        Toast.makeText(requireContext(), mensaje, Toast.LENGTH_LONG).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view references; pending coroutines see null and stop.
        _binding = null
    }
}
