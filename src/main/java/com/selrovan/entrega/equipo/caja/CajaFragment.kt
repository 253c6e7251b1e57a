/*
 * Shows the active trip's cash panel and lets the user record a movement or change currency. Each
 * load result from the view model's caja LiveData is stored in ultimaInfo and drawn into four
 * blocks: balances, expenses, incomes and recent movements. A new movement goes to
 * viewModel.anotar from a dialog built on that stored snapshot. Its outcome comes back through
 * guardado, which shows a toast and is then cleared. The currency dialog reloads the panel through
 * cargar. All view access goes through a binding that exists only between onCreateView and
 * onDestroyView.
 */
package com.selrovan.entrega.equipo.caja

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.selrovan.entrega.R
import com.selrovan.entrega.core.Animaciones
import com.selrovan.entrega.core.Formatos
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.core.aplicarRebote
import com.selrovan.entrega.databinding.FragmentCajaBinding
import com.selrovan.entrega.databinding.ItemCajaCategoriaBinding
import com.selrovan.entrega.databinding.ItemCajaMovimientoBinding
import com.selrovan.entrega.databinding.ItemCajaSaldoBinding
import com.selrovan.entrega.network.CajaSaldo
import com.selrovan.entrega.network.MontoPorCategoria
import com.selrovan.entrega.network.MovimientoCaja
import com.selrovan.entrega.network.PanelCajaInfo

/**
 * Finanzas del viaje activo: saldo de cada subcaja, gastos y entradas por
 * categoría y los últimos movimientos.
 */
class CajaFragment : Fragment() {

    /**
     * Holds the inflated layout only while the view exists; it is null before onCreateView and
     * after onDestroyView.
     */
    private var _binding: FragmentCajaBinding? = null
    /**
     * Throws if read outside the view's lifetime, so only view callbacks and observers tied to
     * viewLifecycleOwner use it.
     */
    private val binding get() = _binding!!

    /**
     * viewModels() scopes the view model to this fragment, so its LiveData outlives view
     * recreation.
     */
    private val viewModel: CajaViewModel by viewModels()

    // Última foto recibida, para abrir el diálogo de anotar sin volver a consultar.
    private var ultimaInfo: PanelCajaInfo? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCajaBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnAnotar.aplicarRebote()
        binding.btnAnotar.setOnClickListener {
            // Solo se abre con la foto ya cargada.
            val info = ultimaInfo ?: return@setOnClickListener
            // The dialog gets the last snapshot as it was when clicked. The save result arrives
            // later through the guardado observer, not from this callback.
            AnotarMovimientoDialogFragment(info, onGuardar = { tipo, monto, concepto, caja, categoria ->
                viewModel.anotar(tipo, monto, concepto, caja, categoria)
            })
                .show(childFragmentManager, "anotar_movimiento")
        }

        // Cambio de moneda: al terminar, la pantalla recarga para reflejarlo.
        binding.btnCambiarMoneda.aplicarRebote()
        binding.btnCambiarMoneda.setOnClickListener {
            // onHecho calls cargar, and the refreshed panel flows back through the caja observer
            // below.
            CambioMonedaDialogFragment(onHecho = { viewModel.cargar() })
                .show(childFragmentManager, "cambio_moneda")
        }

        // Bound to viewLifecycleOwner so updates stop once the binding is cleared. The add button
        // is enabled only on Success, so during Loading or Error it stays disabled even though
        // ultimaInfo may still hold an older snapshot.
        viewModel.caja.observe(viewLifecycleOwner) { estado ->
            binding.progressCaja.isVisible = estado is UiState.Loading
            binding.btnAnotar.isEnabled = estado is UiState.Success
            when (estado) {
                is UiState.Success -> {
                    // Stored before painting, so the add dialog always opens with the data on
                    // screen.
                    ultimaInfo = estado.data
                    pintar(estado.data)
                }
                is UiState.Error -> Toast.makeText(requireContext(), estado.message, Toast.LENGTH_LONG).show()
                else -> Unit
            }
        }

        // Reports the result of anotar; both outcomes are consumed with limpiarResultado before
        // the toast.
        viewModel.guardado.observe(viewLifecycleOwner) { estado ->
            when (estado) {
                is UiState.Success -> {
                    // El resultado se limpia al leerlo.
                    viewModel.limpiarResultado()
                    // Null caja and moneda become empty strings in the message; the new saldo is
                    // shown with Formatos.dinero.
                    val hecho = estado.data
                    Toast.makeText(
                        requireContext(),
                        getString(
                            R.string.caja_ok_guardado,
                            hecho.caja.orEmpty(),
                            Formatos.dinero(hecho.saldo),
                            hecho.moneda.orEmpty(),
                        ),
                        Toast.LENGTH_LONG,
                    ).show()
                }
                is UiState.Error -> {
                    // Cleared on failure as well, so errors are consumed the same way as
                    // successes.
                    viewModel.limpiarResultado()
                    Toast.makeText(requireContext(), estado.message, Toast.LENGTH_LONG).show()
                }
                else -> Unit
            }
        }

        // Called after both observers are registered, so the Loading state and the first result
        // reach them.
        viewModel.cargar()
    }

    private fun pintar(info: PanelCajaInfo) {
        // A null or blank trip name picks the template without the trip; both templates show the
        // start date from fechaLarga.
        binding.textDesde.text = if (info.viaje.isNullOrBlank()) {
            getString(R.string.caja_desde_sin_viaje, Formatos.fechaLarga(info.desde))
        } else {
            getString(R.string.caja_desde, info.viaje, Formatos.fechaLarga(info.desde))
        }

        // Null lists become empty ones. With no balances the block is left empty, while the other
        // three blocks show a placeholder text.
        pintarSaldos(info.cajas.orEmpty())
        // Expense rows get a status_error dot; income rows below get status_synced.
        pintarCategorias(
            contenedor = binding.bloqueGastos,
            filas = info.gastos.orEmpty(),
            colorPunto = R.color.status_error,
            vacio = R.string.caja_sin_gastos,
        )
        pintarCategorias(
            contenedor = binding.bloqueEntradas,
            filas = info.entradas.orEmpty(),
            colorPunto = R.color.status_synced,
            vacio = R.string.caja_sin_entradas,
        )
        pintarUltimos(info.ultimos.orEmpty())
    }

    /**
     * Saldo de cada subcaja, cada uno en su propia moneda y sin convertir.
     */
    private fun pintarSaldos(cajas: List<CajaSaldo>) {
        // Cleared on each repaint so rows from a previous load do not pile up.
        binding.bloqueSaldos.removeAllViews()
        // map collects each row's root so they can be animated together once all are added.
        val vistas = cajas.map { caja ->
            val fila = ItemCajaSaldoBinding.inflate(layoutInflater, binding.bloqueSaldos, false)
            fila.textNombreCaja.text = caja.name.orEmpty()
            // Tipo y ubicación, omitiendo los que vienen vacíos.
            fila.textUbicacionCaja.text = listOfNotNull(caja.tipo, caja.ubicacion)
                .filter { it.isNotBlank() }
                .joinToString(" · ")

            // A missing balance counts as 0.0, which is not negative. For example, 0.0 shows in
            // text_primary with a teal badge, while -5.0 shows in status_error with an amber
            // badge.
            val saldo = caja.saldoActual ?: 0.0
            fila.textSaldo.text = "${Formatos.dinero(saldo)} ${caja.moneda.orEmpty()}"
            fila.textSaldo.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (saldo < 0) R.color.status_error else R.color.text_primary,
                )
            )
            // Un saldo negativo lleva la insignia en ámbar.
            fila.badgeCaja.backgroundTintList = ContextCompat.getColorStateList(
                requireContext(),
                if (saldo < 0) R.color.accent_amber_bg else R.color.accent_teal_bg,
            )
            binding.bloqueSaldos.addView(fila.root)
            fila.root
        }
        // Runs after every row has been added to the container.
        Animaciones.entradaEscalonada(vistas)
    }

    /** Totales por categoría de gastos o de entradas, cada uno en su moneda. */
    private fun pintarCategorias(
        contenedor: LinearLayout,
        filas: List<MontoPorCategoria>,
        colorPunto: Int,
        vacio: Int,
    ) {
        contenedor.removeAllViews()
        // An empty list shows only the given placeholder string.
        if (filas.isEmpty()) {
            contenedor.addView(textoVacio(vacio))
            return
        }
        filas.forEach { f ->
            val fila = ItemCajaCategoriaBinding.inflate(layoutInflater, contenedor, false)
            fila.textCategoria.text = f.categoria.orEmpty()
            // A null count becomes 0, used both to choose the plural form and as the number shown.
            fila.textVeces.text = resources.getQuantityString(R.plurals.caja_veces, f.veces ?: 0, f.veces ?: 0)
            fila.textTotalCategoria.text = "${Formatos.dinero(f.total)} ${f.moneda.orEmpty()}"
            fila.puntoCategoria.backgroundTintList =
                ContextCompat.getColorStateList(requireContext(), colorPunto)
            contenedor.addView(fila.root)
        }
    }

    private fun pintarUltimos(movimientos: List<MovimientoCaja>) {
        binding.bloqueUltimos.removeAllViews()
        if (movimientos.isEmpty()) {
            binding.bloqueUltimos.addView(textoVacio(R.string.caja_sin_movimientos))
            return
        }
        movimientos.forEach { m ->
            val fila = ItemCajaMovimientoBinding.inflate(layoutInflater, binding.bloqueUltimos, false)
            // Exact, case-sensitive match. Any other tipo, null included, is drawn as an income.
            val esSalida = m.tipo == "Salida"

            fila.textConcepto.text = m.concepto.orEmpty()
            // Joins short date, category and caja with " · ": the origin box for a salida, the
            // destination box otherwise. Blank or null parts are dropped.
            fila.textDetalleMovimiento.text = listOf(
                Formatos.fechaCorta(m.fecha),
                m.categoria?.takeIf { it.isNotBlank() },
                (if (esSalida) m.cajaOrigen else m.cajaDestino)?.takeIf { it.isNotBlank() },
            ).filterNotNull().joinToString(" · ")

            // Salida resta, entrada suma: el signo y el color cuentan la misma cosa.
            val signo = if (esSalida) "-" else "+"
            // The sign is added as text in front of the formatted amount. A salida of 12.5 prints
            // "-", then Formatos.dinero(12.5), a space and the currency.
            fila.textMontoMovimiento.text = "$signo${Formatos.dinero(m.monto)} ${m.moneda.orEmpty()}"
            fila.textMontoMovimiento.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (esSalida) R.color.status_error else R.color.status_synced,
                )
            )
            // The icon follows the same salida test as the sign and color.
            fila.iconoMovimiento.setImageResource(
                if (esSalida) R.drawable.ic_grid_cash else R.drawable.ic_field_cash
            )
            binding.bloqueUltimos.addView(fila.root)
        }
    }

    /**
     * Placeholder row for empty blocks. textSize is in sp, but setPadding takes raw pixels.
     */
    private fun textoVacio(texto: Int): View = TextView(requireContext()).apply {
        setText(texto)
        setTextColor(ContextCompat.getColor(requireContext(), R.color.text_secondary))
        textSize = 13f
        setPadding(0, 10, 0, 10)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references, since the fragment can outlive its view.
        _binding = null
    }
}
