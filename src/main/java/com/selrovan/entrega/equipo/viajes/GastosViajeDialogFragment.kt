/*
 * A bottom sheet that loads the cash boxes, expense categories and current trip from the server,
 * then shows that trip's expenses with their MXN total and the amount still owed. The user can
 * record a new expense or mark an owed one as paid. The flow is: onViewCreated wires the buttons
 * and calls cargar, which fills cajas, categorias and viajeActual; refrescarLista then fetches the
 * list and pintar builds one row per expense through pintarFila. The chosen box and category are
 * kept in fields between the picker dialogs and anotar. anotar and pagarDeuda post to the server
 * and, on success, refresh the list and call alCerrar. ocupado shows the spinner during requests,
 * and _binding becomes null after onDestroyView, so the drawing helpers check it before touching
 * views.
 */
package com.selrovan.entrega.equipo.viajes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selrovan.entrega.R
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.core.Animaciones
import com.selrovan.entrega.core.Formatos
import com.selrovan.entrega.core.aplicarRebote
import com.selrovan.entrega.databinding.DialogGastosViajeBinding
import com.selrovan.entrega.databinding.ItemGastoViajeBinding
import com.selrovan.entrega.network.CajaParaGasto
import com.selrovan.entrega.network.FrappeApi
import com.selrovan.entrega.network.GastoDeViaje
import com.selrovan.entrega.network.GastosViajeInfo
import com.selrovan.entrega.network.RetrofitClient

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Hoja de GASTOS DEL VIAJE.
 *
 * Ahí el vendedor:
 *  - Anota el gasto (concepto, monto, categoría): si ya salió de una
 *    caja, se elige la caja; si no ha salido de ninguna, queda como
 *    gasto por pagar y se indica la moneda en que se le debe.
 *  - Ve sus gastos del viaje y el total en MXN.
 *  - Marca como pagado un gasto por pagar, eligiendo la caja de donde
 *    salió.
 */
class GastosViajeDialogFragment(
    /** Id del viaje. Si viene null se usa el que devuelve el servidor. */
    private val viaje: String? = null,
    private val alCerrar: () -> Unit = {}
) : BottomSheetDialogFragment() {

    // Set in onCreateView and cleared in onDestroyView. The binding getter throws once the view is
    // gone, so pintar, ocupado and the selector helpers read _binding and return early on null.
    private var _binding: DialogGastosViajeBinding? = null
    private val binding get() = _binding!!

    // Loaded once in cargar. elegirCaja maps dialog positions onto this list with an offset of
    // one, and pagarDeuda filters it by currency.
    private var cajas: List<CajaParaGasto> = emptyList()
    private var categorias: List<String> = emptyList()
    // The trip in use is the constructor's viaje when given, otherwise the server's. If it is null
    // or blank, cargar stops before any list request.
    private var viajeActual: String? = null
    private var monedaDeuda: String = "MXN"

    /** Caja de donde salió el gasto; null = aún no pagado. */
    private var cajaElegida: CajaParaGasto? = null
    // Set in elegirCategoria. anotar refuses to send while it is null or blank, and it stays set
    // after a successful save.
    private var categoriaElegida: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogGastosViajeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnAnotar.aplicarRebote()
        binding.btnAnotar.setOnClickListener { anotar() }
        binding.selectorCaja.setOnClickListener { elegirCaja() }
        binding.selectorCategoria.setOnClickListener { elegirCategoria() }
        // First load; the form can be filled in meanwhile, but btnAnotar stays disabled while
        // ocupado is on.
        cargar()
    }

    // Reads the site URL and key pair from Prefs on every call and passes them to
    // RetrofitClient.create.
    private fun api(): FrappeApi {
        val prefs = Prefs(requireContext())
        return RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
    }

    /** Datos de arranque: cajas, categorías, viaje vigente y su lista. */
    private fun cargar() {
        ocupado(true)
        viewLifecycleOwner.lifecycleScope.launch {
            val datos = try {
                api().datosParaGasto().body()?.message
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) { null }

            // A missing body, an HTTP error without a parsed message, or a thrown exception all
            // end up here.
            if (datos == null) {
                ocupado(false)
                Toast.makeText(requireContext(), R.string.gastos_error, Toast.LENGTH_LONG).show()
                return@launch
            }
            cajas = datos.cajas ?: emptyList()
            categorias = datos.categorias ?: emptyList()
            // The constructor argument takes priority over the trip returned by the server.
            viajeActual = viaje ?: datos.viaje

            // With no trip, the form is hidden and an explanatory empty message is shown; no list
            // request is made.
            if (viajeActual.isNullOrBlank()) {
                ocupado(false)
                binding.formulario.visibility = View.GONE
                binding.textVacio.setText(R.string.gastos_sin_viaje)
                binding.textVacio.visibility = View.VISIBLE
                return@launch
            }
            binding.textTituloGastos.text = getString(R.string.gastos_titulo, viajeActual)
            // cargar leaves ocupado on; refrescarLista turns it off when its own request ends.
            refrescarLista()
        }
    }

    /** Recarga los gastos del viaje: total, pendientes y la lista. */
    private fun refrescarLista() {
        ocupado(true)
        viewLifecycleOwner.lifecycleScope.launch {
            val info = try {
                // Called only after cargar has set viajeActual, and again after each successful
                // save or payment.
                api().gastosDelViaje(viajeActual).body()?.message
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) { null }
            ocupado(false)
            if (info == null) {
                Toast.makeText(requireContext(), R.string.gastos_error, Toast.LENGTH_LONG).show()
                return@launch
            }
            pintar(info)
        }
    }

    private fun pintar(info: GastosViajeInfo) {
        val b = _binding ?: return
        b.textTotalGastos.text = getString(
            R.string.gastos_total, Formatos.dinero(info.totalGastosMxn)
        )
        // A missing pending total counts as zero, which hides the "owed" line.
        val pendientes = info.pendientesMxn ?: 0.0
        if (pendientes > 0.0) {
            b.textPendientes.visibility = View.VISIBLE
            b.textPendientes.text = getString(
                R.string.gastos_se_debe, Formatos.dinero(pendientes)
            )
        } else {
            b.textPendientes.visibility = View.GONE
        }

        // Rows are rebuilt from scratch on each refresh, so repeated refreshes never stack
        // duplicate rows.
        b.contenedorGastos.removeAllViews()
        val gastos = info.gastos ?: emptyList()
        // The same textVacio view is reused for the "no expenses" message when the list is empty.
        b.textVacio.visibility = if (gastos.isEmpty()) View.VISIBLE else View.GONE
        if (gastos.isEmpty()) b.textVacio.setText(R.string.gastos_vacio)
        for (g in gastos) {
            val fila = ItemGastoViajeBinding.inflate(layoutInflater, b.contenedorGastos, false)
            pintarFila(fila, g)
            b.contenedorGastos.addView(fila.root)
        }
    }

    private fun pintarFila(fila: ItemGastoViajeBinding, g: GastoDeViaje) {
        val ctx = requireContext()
        fila.textConcepto.text = g.concepto ?: ""

        val importe = "${Formatos.dinero(g.monto)} ${g.moneda ?: ""}"
        // Only "MXN" is shown plainly. Any other currency, including null, uses the converted
        // template with enMxn. For example, monto 20 with moneda "USD" shows the dinero(20) USD
        // text followed by the dinero(enMxn) equivalent.
        fila.textImporte.text = if (g.moneda == "MXN") importe
        else getString(
            R.string.gastos_importe_convertido, importe, Formatos.dinero(g.enMxn)
        )

        // Null or blank parts are dropped before joining, so no separator is left dangling. A row
        // with categoria "Comida", no caja and a fecha reads "Comida · " followed by the short
        // date.
        fila.textDetalleGasto.text = listOfNotNull(
            g.categoria?.takeIf { it.isNotBlank() },
            g.caja?.takeIf { it.isNotBlank() },
            g.fecha?.takeIf { it.isNotBlank() }?.let { Formatos.fechaCorta(it) }
        ).joinToString(" · ")

        // Chip según el estado: en caja, pagado fuera o se debe.
        val enCaja = (g.enCaja ?: 0) == 1
        // Null flags count as 0. enCaja is checked first, so a row with both flags at 1 gets the
        // in-box chip.
        val pagado = (g.pagado ?: 0) == 1
        when {
            enCaja -> {
                fila.chipGasto.setText(R.string.gastos_chip_en_caja)
                fila.chipGasto.backgroundTintList = ContextCompat.getColorStateList(ctx, R.color.accent_green_bg)
                fila.chipGasto.setTextColor(ContextCompat.getColor(ctx, R.color.accent_green))
            }
            pagado -> {
                fila.chipGasto.setText(R.string.gastos_chip_pagado_fuera)
                fila.chipGasto.backgroundTintList = ContextCompat.getColorStateList(ctx, R.color.accent_amber_bg)
                fila.chipGasto.setTextColor(ContextCompat.getColor(ctx, R.color.accent_amber))
            }
            else -> {
                fila.chipGasto.setText(R.string.gastos_chip_se_debe)
                fila.chipGasto.backgroundTintList = ContextCompat.getColorStateList(ctx, R.color.accent_amber_bg)
                fila.chipGasto.setTextColor(ContextCompat.getColor(ctx, R.color.accent_amber))
            }
        }

        // Solo una deuda sin pagar y no automática se puede pagar a mano.
        val automatico = g.automatico ?: 0
        // Only rows that are neither in a box, nor paid, nor automatic get the button. For
        // example, enCaja 0, pagado 0 and automatico 1 keeps it hidden.
        val sePuedePagar = !enCaja && !pagado && automatico == 0
        fila.btnPagarGasto.visibility = if (sePuedePagar) View.VISIBLE else View.GONE
        if (sePuedePagar) {
            fila.btnPagarGasto.aplicarRebote()
            fila.btnPagarGasto.setOnClickListener { pagarDeuda(g) }
        }
    }

    private fun elegirCaja() {
        // Position 0 is "not paid yet", so dialog position i corresponds to cajas[i - 1].
        val nombres = mutableListOf(getString(R.string.gastos_aun_no_pagado))
        nombres.addAll(cajas.map {
            getString(R.string.gastos_caja_con_saldo,
                it.name ?: "", it.moneda ?: "", Formatos.dinero(it.saldoActual))
        })
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.gastos_de_donde_salio)
            .setItems(nombres.toTypedArray()) { _, which ->
                cajaElegida = if (which == 0) null else cajas[which - 1]
                refrescarSelectorCaja()
            }
            .show()
    }

    // The currency radio group is shown only when no box is chosen, because a box already fixes
    // the currency.
    private fun refrescarSelectorCaja() {
        val b = _binding ?: return
        val caja = cajaElegida
        if (caja == null) {
            b.selectorCaja.text = getString(R.string.gastos_aun_no_pagado)
            b.grupoMoneda.visibility = View.VISIBLE   // queda por pagar: se dice la moneda
        } else {
            b.selectorCaja.text = getString(
                R.string.gastos_caja_elegida, caja.name ?: "", caja.moneda ?: ""
            )
            b.grupoMoneda.visibility = View.GONE      // sale de la caja: ESA es la moneda
        }
    }

    private fun elegirCategoria() {
        // With no categories loaded the picker does nothing, and anotar can then never pass its
        // category check.
        if (categorias.isEmpty()) return
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.gastos_que_tipo)
            .setItems(categorias.toTypedArray()) { _, which ->
                categoriaElegida = categorias[which]
                _binding?.selectorCategoria?.text = categorias[which]
            }
            .show()
    }

    private fun anotar() {
        val b = _binding ?: return
        // Fields are checked in order: concept, amount, category. The first one that fails is
        // shaken and anotar stops there.
        val concepto = b.editConcepto.text?.toString()?.trim().orEmpty()
        if (concepto.isEmpty()) {
            Toast.makeText(requireContext(), R.string.gastos_falta_concepto, Toast.LENGTH_SHORT).show()
            Animaciones.sacudir(b.editConcepto); return
        }
        // A comma is accepted as the decimal mark, so "12,5" becomes 12.5. Empty or unparsable
        // text becomes 0.0 and fails the positive-amount check.
        val monto = b.editMonto.text?.toString()?.replace(',', '.')?.toDoubleOrNull() ?: 0.0
        if (monto <= 0) {
            Toast.makeText(requireContext(), R.string.gastos_falta_monto, Toast.LENGTH_SHORT).show()
            Animaciones.sacudir(b.editMonto); return
        }
        val categoria = categoriaElegida
        if (categoria.isNullOrBlank()) {
            Toast.makeText(requireContext(), R.string.gastos_falta_tipo, Toast.LENGTH_SHORT).show()
            Animaciones.sacudir(b.selectorCategoria); return
        }
        val caja = cajaElegida
        // With a box, the server gets pagado 1, the box name and a null currency. Without one, it
        // gets pagado 0, no box, and the currency from the radio group.
        val pagado = if (caja != null) 1 else 0
        val moneda = if (caja != null) null else monedaElegida()

        ocupado(true)
        viewLifecycleOwner.lifecycleScope.launch {
            val r = try {
                api().anotarGastoViaje(
                    concepto, monto, categoria, pagado, caja?.name, moneda, viajeActual
                ).body()?.message
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) { null }
            ocupado(false)

            // Success requires ok == 1. The server's mensaje is preferred over the local text.
            if (r != null && r.ok == 1) {
                Toast.makeText(requireContext(), r.mensaje ?: getString(R.string.gastos_anotado),
                    Toast.LENGTH_LONG).show()
                // Se deja el formulario limpio y la lista al día; la caja
                // y la categoría se quedan.
                b.editConcepto.setText("")
                b.editMonto.setText("")
                refrescarLista()
                // The sheet is not dismissed here; alCerrar is only invoked so the host can react
                // to the new expense.
                alCerrar()
            } else {
                Toast.makeText(requireContext(), R.string.gastos_error_anotar, Toast.LENGTH_LONG).show()
            }
        }
    }

    // With no radio button checked, or any other id, the currency falls back to "MXN".
    private fun monedaElegida(): String = when (binding.grupoMoneda.checkedRadioButtonId) {
        R.id.radioUsd -> "USD"
        R.id.radioCup -> "CUP"
        else -> "MXN"
    }

    /** Marca la deuda como pagada desde una caja de su misma moneda. */
    private fun pagarDeuda(g: GastoDeViaje) {
        // An expense without an id cannot be paid, so tapping its button does nothing.
        val fila = g.id ?: return
        // Exact string match on currency: a debt in "USD" can only be paid from boxes whose moneda
        // is "USD".
        val posibles = cajas.filter { it.moneda == g.moneda }
        if (posibles.isEmpty()) {
            Toast.makeText(requireContext(),
                getString(R.string.gastos_sin_caja_moneda, g.moneda ?: ""),
                Toast.LENGTH_LONG).show()
            return
        }
        val nombres = posibles.map {
            getString(R.string.gastos_caja_con_saldo,
                it.name ?: "", it.moneda ?: "", Formatos.dinero(it.saldoActual))
        }.toTypedArray()
        // Dialog positions map directly onto posibles. A box with a null name is ignored when
        // picked, and no request is sent.
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.gastos_pagar_titulo, g.concepto ?: ""))
            .setItems(nombres) { _, which ->
                val caja = posibles[which].name ?: return@setItems
                ocupado(true)
                viewLifecycleOwner.lifecycleScope.launch {
                    val r = try {
                        api().marcarGastoPagado(fila, caja).body()?.message
                    } catch (e: CancellationException) {
                        throw e
                    } catch (_: Exception) { null }
                    ocupado(false)
                    if (r != null && r.ok == 1) {
                        Toast.makeText(requireContext(),
                            r.mensaje ?: getString(R.string.gastos_anotado),
                            Toast.LENGTH_LONG).show()
                        refrescarLista()
                        alCerrar()
                    } else {
                        Toast.makeText(requireContext(), R.string.gastos_error_anotar,
                            Toast.LENGTH_LONG).show()
                    }
                }
            }
            .show()
    }

    private fun ocupado(si: Boolean) {
        val b = _binding ?: return
        b.progressGastos.visibility = if (si) View.VISIBLE else View.GONE
        // Only btnAnotar is disabled while busy; the per-row pay buttons stay clickable.
        b.btnAnotar.isEnabled = !si
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference makes later coroutine callbacks that check _binding skip their
        // view updates.
        _binding = null
    }
}
