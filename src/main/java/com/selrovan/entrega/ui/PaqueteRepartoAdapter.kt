/*
 * Shows each delivery package as a list card with its recipient, location, status and route,
 * earnings, and an action button whose label follows the package's state key. Tapping either the
 * button or the card passes that package to the `abrir` callback. DiffUtil matches rows by `name`
 * and rebinds a row only when the data changes.
 */
package com.selrovan.entrega.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.selrovan.entrega.databinding.ItemPaqueteRepartoBinding
import com.selrovan.entrega.network.PaqueteReparto
import java.text.DecimalFormat

class PaqueteRepartoAdapter(
    private val abrir: (PaqueteReparto) -> Unit
) : ListAdapter<PaqueteReparto, PaqueteRepartoAdapter.Holder>(DIFF) {

    inner class Holder(
        private val binding: ItemPaqueteRepartoBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: PaqueteReparto) {
            // If the recipient is null or blank, the folio is shown; if the folio is also null,
            // the name is shown.
            binding.textDestino.text = item.destinatario.orEmpty().ifBlank {
                item.folio ?: item.name
            }
            // Nulls and blanks are dropped and repeats removed, so "Centro", "Centro", "Norte"
            // shows as "Centro · Norte"; if nothing remains, the address is shown.
            val ubicacion = listOf(item.poblado, item.municipio, item.provincia)
                .filterNot { it.isNullOrBlank() }
                .distinct()
                .joinToString(" · ")
            binding.textUbicacion.text = ubicacion.ifBlank { item.direccion.orEmpty() }
            // Shows an empty line when both status and route are missing or blank.
            binding.textPaqueteEstado.text = listOfNotNull(
                item.estado?.takeIf { it.isNotBlank() },
                item.ruta?.takeIf { it.isNotBlank() }?.let { "Ruta $it" }
            ).joinToString(" · ")
            // With "0.##", 12.50 shows as "12.5", 3.456 as "3.46", and a null amount as "0".
            binding.textGanancia.text = "Ganas USD ${DecimalFormat("0.##").format(item.ganasUsd ?: 0.0)}"

            binding.btnAbrirEntrega.isEnabled = true
            // A null or unlisted key falls through to "Ver paquete".
            binding.btnAbrirEntrega.text = when (item.estadoClave) {
                "listo" -> "Recibir paquete · escanear QR"
                "reparto" -> "Continuar entrega"
                "legacy_entrega" -> "Registrar entrega"
                else -> "Ver paquete"
            }
            binding.btnAbrirEntrega.setOnClickListener { abrir(item) }
            binding.root.setOnClickListener { abrir(item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding = ItemPaqueteRepartoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(getItem(position))

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<PaqueteReparto>() {
            override fun areItemsTheSame(oldItem: PaqueteReparto, newItem: PaqueteReparto) = oldItem.name == newItem.name
            override fun areContentsTheSame(oldItem: PaqueteReparto, newItem: PaqueteReparto) = oldItem == newItem
        }
    }
}
