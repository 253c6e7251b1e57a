/*
 * Shows today's price against the market rate, saves a new price with a note, and sends the
 * bulletin email as a test or to everyone. Each network action calls ocupado(true), runs in the
 * view's lifecycle scope, turns any failure other than cancellation into null plus a toast, then
 * calls ocupado(false). pintar fills tasaMercado and yaEnviado from the last successful load, and
 * refrescarMargen and ocupado read them. A successful save or real send calls cargar again so the
 * sent state and the send button stay current.
 */
package com.selrovan.entrega.equipo.remesas

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.R
import com.selrovan.entrega.core.Formatos
import com.selrovan.entrega.core.aplicarRebote
import com.selrovan.entrega.databinding.DialogPrecioDiaBinding
import com.selrovan.entrega.network.FrappeApi
import com.selrovan.entrega.network.PrecioDelDiaInfo
import com.selrovan.entrega.network.RetrofitClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Hoja "Precio del día": guarda el precio de hoy y manda el boletín por
 * correo, de prueba o a todos.
 */
class PrecioDelDiaDialogFragment(
    private val alCerrar: () -> Unit = {},
) : BottomSheetDialogFragment() {

    // Set in onCreateView and cleared in onDestroyView; code that can run after the view is gone
    // reads _binding and returns on null instead of using binding.
    private var _binding: DialogPrecioDiaBinding? = null
    private val binding get() = _binding!!

    // Zero means no market rate is known, which keeps the margin line hidden.
    private var tasaMercado: Double = 0.0
    // While true, the real-send button stays disabled, both here in pintar and after every ocupado
    // call.
    private var yaEnviado: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = DialogPrecioDiaBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Recomputes the margin on every edit, including the setText done by pintar.
        binding.editPrecio.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) { refrescarMargen() }
        })

        binding.btnGuardarPrecio.aplicarRebote()
        binding.btnGuardarPrecio.setOnClickListener { guardar() }
        binding.btnProbarBoletin.aplicarRebote()
        binding.btnProbarBoletin.setOnClickListener { mandar(soloPrueba = true) }
        binding.btnEnviarBoletin.aplicarRebote()
        binding.btnEnviarBoletin.setOnClickListener { confirmarEnvioReal() }

        cargar()
    }

    // Builds a client from the stored settings on each call, so changed settings apply to the next
    // request.
    private fun api(): FrappeApi {
        val prefs = Prefs(requireContext())
        return RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
    }

    private fun cargar() {
        ocupado(true)
        viewLifecycleOwner.lifecycleScope.launch {
            val info = try {
                api().precioDeHoy().body()?.message
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            ocupado(false)
            if (info == null) {
                Toast.makeText(requireContext(), R.string.precio_error, Toast.LENGTH_LONG).show()
                return@launch
            }
            pintar(info)
        }
    }

    private fun pintar(info: PrecioDelDiaInfo) {
        val b = _binding ?: return
        // A missing market rate becomes 0.0, which refrescarMargen treats as none.
        tasaMercado = info.tasaMercado ?: 0.0
        // Only the value 1 counts as sent; null or any other number means not sent.
        yaEnviado = (info.boletinEnviado ?: 0) == 1

        b.textMercado.text = if (tasaMercado > 0.0) {
            getString(R.string.precio_mercado, Formatos.tasa(tasaMercado.toString()))
        } else {
            getString(R.string.precio_sin_mercado)
        }

        if ((info.hay ?: 0) == 1) {
            // Ya hay precio de hoy: se muestra en los campos.
            info.cupPorMxn?.let { b.editPrecio.setText(it.toBigDecimal().stripTrailingZeros().toPlainString()) }
            b.editNota.setText(info.nota.orEmpty())
        }

        b.textEstadoBoletin.text = if (yaEnviado) {
            getString(R.string.precio_ya_salio, info.cuantosCorreos ?: 0)
        } else {
            getString(R.string.precio_no_ha_salido)
        }
        b.btnEnviarBoletin.isEnabled = !yaEnviado
        // Needed when no price is filled in but the market rate changed, because then no text edit
        // fires the watcher.
        refrescarMargen()
    }

    /** Muestra a qué % está el precio escrito del de Mercado. */
    private fun refrescarMargen() {
        val b = _binding ?: return
        // Accepts a comma as the decimal mark; blank or unparsable text becomes 0.0 and hides the
        // margin.
        val precio = b.editPrecio.text?.toString()
            ?.replace(',', '.')?.toDoubleOrNull() ?: 0.0
        if (precio <= 0.0 || tasaMercado <= 0.0) {
            b.textMargen.visibility = View.GONE
            return
        }
        b.textMargen.visibility = View.VISIBLE
        // > 0 = "estoy por debajo de la calle". < 0 = "estoy por encima".
        val margen = (1 - precio / tasaMercado) * 100
        b.textMargen.text = if (margen >= 0) {
            getString(R.string.precio_margen, Formatos.kg(margen))
        } else {
            getString(R.string.precio_margen_negativo, Formatos.kg(-margen))
        }
        val colorRes = if (margen >= 0) R.color.status_synced else R.color.status_error
        b.textMargen.setTextColor(ContextCompat.getColor(requireContext(), colorRes))
    }

    private fun guardar() {
        // Parsed the same way as in refrescarMargen, so zero, negative, blank or unparsable input
        // is rejected before any request.
        val precio = binding.editPrecio.text?.toString()?.replace(',', '.')?.toDoubleOrNull() ?: 0.0
        if (precio <= 0) {
            Toast.makeText(requireContext(), R.string.precio_error_vacio, Toast.LENGTH_SHORT).show()
            return
        }
        val nota = binding.editNota.text?.toString()?.trim()

        ocupado(true)
        viewLifecycleOwner.lifecycleScope.launch {
            val r = try {
                // The note is trimmed, and a missing note is sent as an empty string.
                api().ponerPrecio(precio, nota ?: "").body()?.message
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            ocupado(false)
            if (r == null) {
                Toast.makeText(requireContext(), R.string.precio_error, Toast.LENGTH_LONG).show()
                return@launch
            }
            Toast.makeText(requireContext(), R.string.precio_guardado, Toast.LENGTH_SHORT).show()
            // Reloads the sheet, then notifies the owner through alCerrar without dismissing.
            cargar()
            alCerrar()
        }
    }

    private fun confirmarEnvioReal() {
        // El envío real pide confirmación; el de prueba no.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.precio_confirmar_titulo)
            .setMessage(R.string.precio_confirmar_mensaje)
            .setPositiveButton(R.string.precio_confirmar_si) { _, _ -> mandar(soloPrueba = false) }
            .setNegativeButton(R.string.btn_cancel, null)
            .show()
    }

    private fun mandar(soloPrueba: Boolean) {
        ocupado(true)
        viewLifecycleOwner.lifecycleScope.launch {
            val r = try {
                // The API takes the flag as an integer: 1 for the test send, 0 for the real send.
                api().enviarBoletin(if (soloPrueba) 1 else 0).body()?.message
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            ocupado(false)
            if (r == null) {
                Toast.makeText(requireContext(), R.string.precio_error_envio, Toast.LENGTH_LONG).show()
                return@launch
            }
            // A missing count is shown as 0.
            val cuantos = r.enviados ?: 0
            Toast.makeText(
                requireContext(),
                if (soloPrueba) getString(R.string.precio_prueba_ok, cuantos)
                else getString(R.string.precio_enviado_ok, cuantos),
                Toast.LENGTH_LONG
            ).show()
            // Only the real send reloads, which picks up the sent flag and disables the send
            // button.
            if (!soloPrueba) cargar()
        }
    }

    // Blocks all three buttons during a request; afterwards the send button is re-enabled only if
    // the bulletin has not gone out.
    private fun ocupado(si: Boolean) {
        val b = _binding ?: return
        b.progressPrecio.visibility = if (si) View.VISIBLE else View.GONE
        b.btnGuardarPrecio.isEnabled = !si
        b.btnProbarBoletin.isEnabled = !si
        b.btnEnviarBoletin.isEnabled = !si && !yaEnviado
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped after the view is destroyed so later callbacks see null instead of a stale view.
        _binding = null
    }
}
