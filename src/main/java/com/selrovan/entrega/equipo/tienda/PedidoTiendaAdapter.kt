/*
 * Shows store orders in a RecyclerView, one row per order with a title, a total in Mexican-peso
 * currency format and a detail line. The row's view-receipt, confirm and reject buttons call back
 * into the three functions passed to the constructor, handing over that row's order. ListAdapter
 * diffs each submitted list with DIFF, matching rows by pedido so that changed orders are rebound
 * in place.
 */
package com.selrovan.entrega.equipo.tienda

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.selrovan.entrega.databinding.ItemPedidoTiendaBinding
import com.selrovan.entrega.network.PedidoTiendaOperacion
import java.text.NumberFormat
import java.util.Locale

class PedidoTiendaAdapter(
    private val ver: (PedidoTiendaOperacion) -> Unit,
    private val confirmar: (PedidoTiendaOperacion) -> Unit,
    private val rechazar: (PedidoTiendaOperacion) -> Unit
) : ListAdapter<PedidoTiendaOperacion, PedidoTiendaAdapter.Holder>(DIFF) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding = ItemPedidoTiendaBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(getItem(position))

    inner class Holder(private val binding: ItemPedidoTiendaBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: PedidoTiendaOperacion) {
            // Null order or client values render as empty text, so a missing pedido with cliente
            // "Ana" shows " · Ana".
            binding.textPedido.text = "${item.pedido.orEmpty()} · ${item.cliente.orEmpty()}"
            // A null total is shown as zero; 1234.5 formats as "$1,234.50".
            binding.textTotal.text = NumberFormat.getCurrencyInstance(Locale("es", "MX")).format(item.total ?: 0.0)
            // Null or blank parts are dropped before joining, so separators appear only between
            // present values; estado "Pagado" alone shows just "Pagado".
            binding.textDetallePedido.text = listOfNotNull(
                item.estado?.takeIf { it.isNotBlank() },
                item.comprobanteEstado?.takeIf { it.isNotBlank() },
                item.poblado?.takeIf { it.isNotBlank() }
            ).joinToString(" · ")

            // Payment can only be confirmed or rejected while waiting for it and a receipt is attached
            val revisable = item.estado == "Esperando pago"
            // The receipt button is shown only when comprobante is exactly 1; null or any other
            // value hides it.
            binding.btnVerComprobante.visibility = if (item.comprobante == 1) View.VISIBLE else View.GONE
            // Confirm and reject use the same condition, so they always appear or disappear
            // together.
            binding.btnConfirmarPago.visibility = if (revisable && item.comprobante == 1) View.VISIBLE else View.GONE
            binding.btnRechazarPago.visibility = if (revisable && item.comprobante == 1) View.VISIBLE else View.GONE

            // Listeners are reassigned on every bind, so a recycled holder reports the item it
            // currently shows.
            binding.btnVerComprobante.setOnClickListener { ver(item) }
            binding.btnConfirmarPago.setOnClickListener { confirmar(item) }
            binding.btnRechazarPago.setOnClickListener { rechazar(item) }
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<PedidoTiendaOperacion>() {
            // Rows with equal pedido, including two null values, are treated as the same row.
            override fun areItemsTheSame(a: PedidoTiendaOperacion, b: PedidoTiendaOperacion) = a.pedido == b.pedido
            // Any difference under the class's equals triggers a rebind of that row.
            override fun areContentsTheSame(a: PedidoTiendaOperacion, b: PedidoTiendaOperacion) = a == b
        }
    }
}
