/*
 * Records an internal currency exchange between two cash boxes in a bottom sheet. When the view is
 * created it fetches the box list from the panel API and fills both dropdowns with the box labels.
 * It recomputes the destination-amount field and the implied rate whenever a box is picked or an
 * amount is typed. Saving checks the selection and amounts locally, then posts the exchange;
 * success shows the amounts moved plus any warning, calls the callback and closes, while failure
 * re-enables the button. State shared across methods is the nullable binding and the loaded box
 * list, which maps typed labels back to boxes.
 */
package com.selrovan.entrega.equipo.caja

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.R
import com.selrovan.entrega.core.ErroresFrappe
import com.selrovan.entrega.core.Formatos
import com.selrovan.entrega.core.aplicarRebote
import com.selrovan.entrega.databinding.DialogCambioMonedaBinding
import com.selrovan.entrega.network.CajaParaElegir
import com.selrovan.entrega.network.RetrofitClient
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Hoja para un cambio interno de moneda entre dos cajas.
 *
 * Completa [binding.textTasaResultante] con la tasa que vas pensando (entra/sale).
 * Al guardar invoca [onHecho] y se cierra.
 */
class CambioMonedaDialogFragment(
    private val onHecho: () -> Unit = {},
) : BottomSheetDialogFragment() {

    // Null outside the view's lifetime. Asynchronous results read this field and stop when it is
    // null, because the non-null accessor below throws once the view is destroyed.
    private var _binding: DialogCambioMonedaBinding? = null
    private val binding get() = _binding!!

    // Filled only by a successful load. Until then caja() resolves nothing, so repintar keeps the
    // amount field and rate hidden.
    private var cajas: List<CajaParaElegir> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the system after a rotation or a process restore, the sheet has lost what it
        // was opened with and its callback (the defaults above stand in for them), so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = DialogCambioMonedaBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnGuardarCambio.aplicarRebote()
        binding.btnGuardarCambio.setOnClickListener { guardar() }

        // One watcher serves both amount fields, and only afterTextChanged does anything, so every
        // edit recomputes the rate.
        val alCambiar = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = repintar()
        }
        binding.editMontoSale.addTextChangedListener(alCambiar)
        binding.editMontoEntra.addTextChangedListener(alCambiar)

        cargarCajas()
    }

    private fun cargarCajas() {
        // Runs in the view lifecycle scope, so the request is cancelled with the view.
        // Cancellation is rethrown; any other exception becomes null and ends in the empty-list
        // branch.
        viewLifecycleOwner.lifecycleScope.launch {
            val prefs = Prefs(requireContext())
            val panel = try {
                val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                api.panelCajas().body()?.message
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) { null }
            // The view may have been destroyed while the request was in flight, in which case
            // nothing is touched.
            val b = _binding ?: return@launch

            cajas = panel?.todas.orEmpty()
            // A failed request, a missing body and an empty list all end the same way, because
            // there would be nothing to choose from.
            if (cajas.isEmpty()) {
                Toast.makeText(requireContext(), R.string.caja_error_caja, Toast.LENGTH_LONG).show()
                dismiss()
                return@launch
            }

            val etiquetas = cajas.map { it.etiqueta() }
            b.editCajaOrigen.desplegable(etiquetas)
            b.editCajaDestino.desplegable(etiquetas)
            // The text watcher covers only the amount fields, so picking a box has to trigger the
            // repaint here.
            b.editCajaOrigen.setOnItemClickListener { _, _, _, _ -> repintar() }
            b.editCajaDestino.setOnItemClickListener { _, _, _, _ -> repintar() }
        }
    }

    // The tap listener opens the whole list at once instead of waiting for typed text to filter
    // it.
    private fun AutoCompleteTextView.desplegable(valores: List<String>) {
        setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, valores))
        setOnClickListener { showDropDown() }
    }

    // Matches on the exact trimmed label. Text that matches no label gives null, and if two boxes
    // share a label the first one in the list wins.
    private fun caja(t: AutoCompleteTextView): CajaParaElegir? {
        val texto = t.text?.toString()?.trim().orEmpty()
        return cajas.firstOrNull { it.etiqueta() == texto }
    }

    /** Muestra/oculta "monto que entra" y la tasa resultante según monedas y montos. */
    private fun repintar() {
        val b = _binding ?: return
        val origen = caja(b.editCajaOrigen)
        val destino = caja(b.editCajaDestino)
        if (origen == null || destino == null) {
            b.campoMontoEntra.visibility = View.GONE
            b.textTasaResultante.visibility = View.GONE
            return
        }

        // Two boxes with null currency also count as the same currency.
        val mismaMoneda = origen.moneda == destino.moneda
        b.campoMontoEntra.visibility = if (mismaMoneda) View.GONE else View.VISIBLE
        b.campoMontoEntra.hint = getString(R.string.cambio_hint_monto_destino, destino.moneda ?: "")

        if (mismaMoneda) {
            b.textTasaResultante.text = getString(R.string.cambio_misma_moneda, origen.moneda ?: "")
            b.textTasaResultante.visibility = View.VISIBLE
            return
        }

        val sale = b.editMontoSale.text?.toString()?.trim()?.toDoubleOrNull()
        val entra = b.editMontoEntra.text?.toString()?.trim()?.toDoubleOrNull()
        // Both amounts must parse as positive numbers, which also keeps the division below from
        // using zero.
        if (sale != null && sale > 0 && entra != null && entra > 0) {
            // Locale.US keeps the output the same on every device. For example, 1 out and 1234.567
            // in gives the rate "1,234.57".
            val tasa = String.format(Locale.US, "%,.2f", entra / sale)
            b.textTasaResultante.text = getString(
                R.string.cambio_tasa,
                "$tasa ${destino.moneda ?: ""}",
                origen.moneda ?: "",
            )
            b.textTasaResultante.visibility = View.VISIBLE
        } else {
            b.textTasaResultante.visibility = View.GONE
        }
    }

    private fun guardar() {
        val origen = caja(binding.editCajaOrigen)
        val destino = caja(binding.editCajaDestino)
        // Rejects unresolved boxes, boxes without an identifier, and the same box picked as both
        // origin and destination.
        if (origen == null || destino == null || origen.caja == null || destino.caja == null ||
            origen.caja == destino.caja
        ) {
            Toast.makeText(requireContext(), R.string.cambio_error_cajas, Toast.LENGTH_LONG).show()
            return
        }
        val sale = binding.editMontoSale.text?.toString()?.trim()?.toDoubleOrNull()
        if (sale == null || sale <= 0) {
            Toast.makeText(requireContext(), R.string.cambio_error_monto, Toast.LENGTH_SHORT).show()
            return
        }
        val mismaMoneda = origen.moneda == destino.moneda
        // With the same currency the destination amount is sent as null, even if the hidden field
        // still holds text from an earlier pair of boxes.
        val entra = if (mismaMoneda) null
                    else binding.editMontoEntra.text?.toString()?.trim()?.toDoubleOrNull()
        if (!mismaMoneda && (entra == null || entra <= 0)) {
            Toast.makeText(requireContext(), R.string.cambio_error_monto_destino, Toast.LENGTH_SHORT).show()
            return
        }

        // The button stays disabled until fallo re-enables it or the sheet closes, so a second
        // submission cannot start meanwhile.
        binding.progressCambio.visibility = View.VISIBLE
        binding.btnGuardarCambio.isEnabled = false

        viewLifecycleOwner.lifecycleScope.launch {
            val prefs = Prefs(requireContext())
            try {
                val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                val concepto = binding.editConceptoCambio.text?.toString()?.trim()

                val resp = api.panelCajaCambiar(
                    origen.caja,
                    sale,
                    destino.caja,
                    entra,
                    concepto,
                )
                val msg = resp.body()?.message
                // Success needs an HTTP success, a parsed message and ok equal to 1. A 2xx answer
                // with any other ok value goes to the else branch, where errorBody is null and the
                // default text carrying the status code is offered.
                if (resp.isSuccessful && msg != null && msg.ok == 1) {
                    Toast.makeText(
                        requireContext(),
                        getString(
                            R.string.cambio_ok,
                            "${Formatos.dinero(msg.salio?.monto)} ${msg.salio?.moneda.orEmpty()}",
                            "${Formatos.dinero(msg.entro?.monto)} ${msg.entro?.moneda.orEmpty()}",
                        ),
                        Toast.LENGTH_LONG,
                    ).show()
                    msg.aviso?.takeIf { it.isNotBlank() }?.let {
                        Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
                    }
                    // The callback runs only on this success path, never after a failure.
                    onHecho()
                    dismiss()
                } else {
                    val raw = resp.errorBody()?.string()
                    val default = getString(R.string.remesas_error_generico, resp.code())
                    fallo(ErroresFrappe.leer(raw, default))
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A network or parsing exception's own message is shown as is; only an exception
                // without a message gets the no-connection text.
                fallo(e.message ?: getString(R.string.error_sin_conexion))
            }
        }
    }

    // Does nothing, not even the toast, when the view is already gone.
    private fun fallo(mensaje: String) {
        val b = _binding ?: return
        b.progressCambio.visibility = View.GONE
        b.btnGuardarCambio.isEnabled = true
        Toast.makeText(requireContext(), mensaje, Toast.LENGTH_LONG).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, pending coroutines see null through _binding and skip their UI work.
        _binding = null
    }
}
