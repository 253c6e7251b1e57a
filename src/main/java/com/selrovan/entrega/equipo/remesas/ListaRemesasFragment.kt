/*
 * Shows the courier's list of remittances with a filter toggle, a card summing what is still
 * pending, and a card for today's price. The filter group and the first load call
 * ListaRemesasViewModel.cargar; two LiveData streams are observed: remesas (the list plus pending
 * totals) and entrega (the result of a delivery). The price card is filled by a coroutine that
 * calls the network client directly, not through the view model. Each pending row's button opens
 * EntregarRemesaDialogFragment with a callback that reloads the list. The binding exists only
 * between onCreateView and onDestroyView, so async work checks _binding before drawing.
 */
package com.selrovan.entrega.equipo.remesas

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrovan.entrega.R
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.core.Animaciones
import com.selrovan.entrega.core.Formatos
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.core.aplicarRebote
import com.selrovan.entrega.databinding.FragmentListaRemesasBinding
import com.selrovan.entrega.databinding.ItemRemesaBinding
import com.selrovan.entrega.network.RemesaResumen
import com.selrovan.entrega.network.RetrofitClient
import kotlinx.coroutines.launch

/**
 * La lista de remesas del repartidor, filtrable por pendientes, entregadas
 * o todas, con la tarjeta de lo pendiente y la del precio del día arriba.
 */
class ListaRemesasFragment : Fragment() {

    companion object {
        // Espacio para que el último renglón no quede bajo el botón de
        // "Nueva remesa", que se queda flotando sobre la lista.
        private const val ESPACIO_BOTON_DP = 88

        /**
         * Multiplies by screen density and truncates toward zero, so 88 at density 2.75 gives
         * 242.0, which is 242 pixels.
         */
        private fun Int.dp(contexto: Context): Int =
            (this * contexto.resources.displayMetrics.density).toInt()
    }

    private var _binding: FragmentListaRemesasBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView; code that can outlive the view
     * reads _binding instead.
     */
    private val binding get() = _binding!!

    private val viewModel: ListaRemesasViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentListaRemesasBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Animaciones.entrada(binding.tarjetaPendientes)

        binding.recyclerRemesas.layoutManager = LinearLayoutManager(requireContext())
        // With clipping off, rows scroll through the bottom padding, so the last row can be lifted
        // clear of the floating button.
        binding.recyclerRemesas.clipToPadding = false
        binding.recyclerRemesas.setPadding(0, 0, 0, ESPACIO_BOTON_DP.dp(requireContext()))

        binding.fabNuevaRemesa.aplicarRebote()
        binding.fabNuevaRemesa.setOnClickListener {
            findNavController().navigate(R.id.remesaFragment)
        }

        // Tocar la tarjeta abre el cuadro para poner o cambiar el precio del día.
        binding.tarjetaPrecio.setOnClickListener {
            PrecioDelDiaDialogFragment { cargarPrecioDeHoy() }
                .show(parentFragmentManager, "precio")
        }
        cargarPrecioDeHoy()

        // Checked before the listener is added, so this first check triggers no load; the explicit
        // cargar("pendientes") at the end does it.
        binding.grupoFiltro.check(R.id.btnPendientes)
        // The listener fires for the button that loses its check as well as the one that gains it,
        // so only the checked event loads. Any unknown id falls back to "pendientes".
        binding.grupoFiltro.addOnButtonCheckedListener { _, id, marcado ->
            if (marcado) viewModel.cargar(
                when (id) {
                    R.id.btnEntregadas -> "entregadas"
                    R.id.btnTodas -> "todas"
                    else -> "pendientes"
                }
            )
        }

        viewModel.remesas.observe(viewLifecycleOwner) { estado ->
            binding.progressRemesas.isVisible = estado is UiState.Loading
            if (estado is UiState.Success) {
                val panel = estado.data
                // A null count becomes 0 and is passed both as the plural quantity and as the
                // format argument.
                val sin = panel.pendientesCantidad ?: 0
                binding.textPendientesCantidad.text = resources
                    .getQuantityString(R.plurals.remesas_sin_entregar, sin, sin)
                binding.textPendientesMonto.text = getString(
                    R.string.remesas_monto_esperando,
                    Formatos.dinero(panel.pendientesMonto)
                )
                val lista = panel.remesas.orEmpty()
                // Every success installs a fresh adapter, so the whole list is rebuilt rather than
                // updated row by row.
                binding.recyclerRemesas.adapter = Adaptador(lista)
                binding.textVacio.isVisible = lista.isEmpty()
            } else if (estado is UiState.Error) {
                // On error the previous list and cards stay as they were; only the message is
                // added.
                Toast.makeText(requireContext(), estado.message, Toast.LENGTH_LONG).show()
            }
        }

        viewModel.entrega.observe(viewLifecycleOwner) { estado ->
            if (estado is UiState.Success) {
                // Both the success and the error branch call limpiarEntrega before showing their
                // message.
                viewModel.limpiarEntrega()
                val hecho = estado.data
                // yaEstaba must be exactly true for the "already delivered" text; null or false
                // shows the normal success text.
                Toast.makeText(
                    requireContext(),
                    if (hecho.yaEstaba == true) getString(R.string.remesas_ya_estaba)
                    else getString(R.string.remesas_entregada_ok),
                    Toast.LENGTH_LONG
                ).show()
            } else if (estado is UiState.Error) {
                viewModel.limpiarEntrega()
                Toast.makeText(requireContext(), estado.message, Toast.LENGTH_LONG).show()
            }
        }

        viewModel.cargar("pendientes")
    }

    /** La tarjeta de arriba: el precio del día, o el aviso de que todavía no se puso. */
    private fun cargarPrecioDeHoy() {
        viewLifecycleOwner.lifecycleScope.launch {
            val prefs = Prefs(requireContext())
            // Any exception, a non-success response with a null body, or a null message all give
            // null, which is then treated like "no price today".
            val precio = try {
                RetrofitClient
                    .create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                    .precioDeHoy()
                    .body()
                    ?.message
            } catch (e: Exception) {
                null
            }

            // Si la pantalla ya se cerró mientras bajaba el precio, no hay a
            // qué pintar.
            val b = _binding ?: return@launch

            // hay null or 0 means no price; any other value counts as set, so hay = 1 takes this
            // branch.
            if (precio != null && (precio.hay ?: 0) != 0) {
                // This method runs again after the price dialog closes, so the pulse and red tint
                // from an earlier "missing" state must be removed here.
                Animaciones.parar(b.iconoPrecio)
                b.iconoPrecio.clearColorFilter()
                b.textPrecioHoy.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.text_primary)
                )
                b.textPrecioHoy.text =
                    getString(R.string.precio_hoy_es, Formatos.dinero(precio.cupPorMxn))
                val margen = getString(
                    R.string.precio_margen_corto, Formatos.kg(precio.margenPct)
                )
                // Only boletinEnviado equal to 1 counts as sent; a null cuantosCorreos is shown as
                // 0.
                val correo = if ((precio.boletinEnviado ?: 0) == 1) {
                    getString(R.string.precio_correo_salio, precio.cuantosCorreos ?: 0)
                } else {
                    getString(R.string.precio_correo_pendiente)
                }
                b.textPrecioDetalle.text = "$margen · $correo"
                b.textPrecioAccion.setText(R.string.precio_cambiar)
            } else {
                // Aún no hay precio de hoy: aviso en rojo y el icono late.
                b.textPrecioHoy.setText(R.string.precio_falta_hoy)
                b.textPrecioHoy.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.status_error)
                )
                b.textPrecioDetalle.setText(R.string.precio_falta_detalle)
                b.textPrecioAccion.setText(R.string.precio_poner)
                b.iconoPrecio.setColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.status_error)
                )
                // The icon pulse keeps running until the branch above calls Animaciones.parar.
                Animaciones.latir(b.iconoPrecio, 2200L, 0.6f)
            }
        }
    }

    private fun confirmarEntrega(remesa: RemesaResumen) {
        // cargar is called with no filter argument, unlike the filter listener, which always
        // passes one.
        val dialogo = EntregarRemesaDialogFragment(remesa) { viewModel.cargar() }
        dialogo.show(parentFragmentManager, "entregar_remesa")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the view hierarchy be freed and tells the price coroutine not
        // to draw.
        _binding = null
    }

    /**
     * An inner class, so rows can use the fragment's getString and confirmarEntrega; it holds a
     * fixed list and is replaced rather than updated.
     */
    private inner class Adaptador(
        private val items: List<RemesaResumen>
    ) : RecyclerView.Adapter<Adaptador.Fila>() {

        inner class Fila(val binding: ItemRemesaBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Fila =
            Fila(ItemRemesaBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: Fila, position: Int) {
            val remesa = items[position]
            val b = holder.binding
            val ctx = b.root.context
            // Anything other than entregado == 1, including null, counts as pending.
            val entregada = (remesa.entregado ?: 0) == 1

            b.textCliente.text = remesa.cliente.orEmpty()
            b.textMontos.text = getString(
                R.string.remesas_montos,
                Formatos.dinero(remesa.monto),
                remesa.monedaCobrada.orEmpty(),
                Formatos.dinero(remesa.montoEntregado),
                remesa.monedaEntregada.orEmpty()
            )
            // listOfNotNull drops null parts and a blank receptor becomes null, so with no
            // receptor the line has three parts joined by " · " instead of four.
            b.textDetalleRemesa.text = listOfNotNull(
                Formatos.fechaCorta(remesa.fecha),
                getString(R.string.remesas_tasa, Formatos.tasa(remesa.tasa?.toString())),
                remesa.receptor?.takeIf { it.isNotBlank() },
                remesa.remesa
            ).joinToString(" · ")

            b.chipEstadoRemesa.setText(
                if (entregada) R.string.remesas_estado_entregada
                else R.string.remesas_estado_pendiente
            )
            // Colour and text are set in both states because recycled rows keep what a previous
            // item gave them.
            b.chipEstadoRemesa.backgroundTintList = ContextCompat.getColorStateList(
                ctx, if (entregada) R.color.accent_green_bg else R.color.accent_amber_bg
            )
            b.chipEstadoRemesa.setTextColor(
                ContextCompat.getColor(
                    ctx, if (entregada) R.color.accent_green else R.color.accent_amber
                )
            )

            // A recycled row that was pending keeps its old click listener, but for a delivered
            // item the button is hidden, so it cannot be tapped.
            b.btnEntregar.isVisible = !entregada
            if (!entregada) {
                b.btnEntregar.aplicarRebote()
                b.btnEntregar.setOnClickListener { confirmarEntrega(remesa) }
            }
        }
    }
}
