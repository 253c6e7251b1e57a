package com.selrovan.entrega.equipo.viajes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.selrovan.entrega.R
import com.selrovan.entrega.core.Formatos
import com.selrovan.entrega.databinding.ItemViajeBinding
import com.selrovan.entrega.network.ViajeResumen

/**
 * ViajeAdapter — fila de un viaje. Muestra el chip de estado
 * (recogiendo / en Cuba / cerrado), la carga física, y —
 * sólo si hubo envíos— el avance entregados⇄por entregar. La pluralización y
 * el color del chip se resuelven aquí.
 */
class ViajeAdapter(
    private val items: List<ViajeResumen>,
    private val onAbrir: (ViajeResumen) -> Unit,
) : RecyclerView.Adapter<ViajeAdapter.ViajeViewHolder>() {

    inner class ViajeViewHolder(val binding: ItemViajeBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViajeViewHolder {
        val binding = ItemViajeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViajeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViajeViewHolder, position: Int) {
        val viaje = items[position]
        val b = holder.binding
        val ctx = b.root.context

        val envios    = viaje.envios ?: 0
        val entregados = viaje.entregados ?: 0
        // The server's porEntregar wins. Otherwise it is derived, e.g. 10 envios and 4 entregados
        // give 6, and never goes below 0 if entregados exceeds envios.
        val porEntregar = viaje.porEntregar ?: (envios - entregados).coerceAtLeast(0)

        b.textNombre.text = viaje.nombre.orEmpty()

        // Carga física + pesaje + contador de paquetes (con plural).
        val sufijoCarga = viaje.cargaFisica?.texto ?: ctx.getString(R.string.carga_sin_pesaje)
        b.textKg.text = "$sufijoCarga · " +
            ctx.resources.getQuantityString(R.plurals.documentos_paquetes, envios, envios)

        // Fechas: si aún no salió (abierto) sólo se muestra la apertura.
        val apertura = Formatos.fechaLarga(viaje.fechaApertura)
        // A null or blank fechaSalida counts as not yet departed.
        b.textFechas.text = if (viaje.fechaSalida.isNullOrBlank()) {
            ctx.getString(R.string.viajes_fila_fechas_abierto, apertura)
        } else {
            ctx.getString(
                R.string.viajes_fila_fechas,
                apertura,
                Formatos.fechaLarga(viaje.fechaSalida)
            )
        }

        // Chip de estado + su color (fondo tintado + tinta del mismo acento semántico).
        val estado = viaje.estado.orEmpty()
        b.chipEstado.text = ctx.getString(
            when (estado) {
                ESTADO_RECOGIENDO -> R.string.viajes_estado_recogiendo
                ESTADO_EN_CUBA    -> R.string.viajes_estado_en_cuba
                else              -> R.string.viajes_estado_cerrado
            }
        )
        // Any unknown or empty estado gets the closed colours, matching the closed label chosen
        // above.
        val (bg, fg) = when (estado) {
            ESTADO_RECOGIENDO -> R.color.accent_amber_bg to R.color.accent_amber
            ESTADO_EN_CUBA    -> R.color.accent_teal_bg to R.color.panel_accent_dark
            else              -> R.color.divider to R.color.text_secondary
        }
        b.chipEstado.backgroundTintList = ContextCompat.getColorStateList(ctx, bg)
        b.chipEstado.setTextColor(ContextCompat.getColor(ctx, fg))

        // Avance de entregas: la barra y su texto sólo se muestran si hay envíos.
        val hayReparto = envios > 0
        // Visibility is set in both branches because rows are recycled, and a stale VISIBLE or
        // GONE would otherwise carry over.
        b.barraEntregas.visibility = if (hayReparto) View.VISIBLE else View.GONE
        b.textEntregas.visibility  = if (hayReparto) View.VISIBLE else View.GONE
        if (hayReparto) {
            // The division is only reached when envios > 0. For example, 3 of 8 gives 37 because
            // of truncation. The clamp caps the bar at 100 when entregados exceeds envios.
            b.barraEntregas.progress = ((entregados.toDouble() / envios) * 100).toInt().coerceIn(0, 100)
            b.textEntregas.text = ctx.getString(R.string.viajes_fila_entregas, entregados, porEntregar)
        }

        // The listener is set again on every bind so a recycled row opens its current trip.
        b.root.setOnClickListener { onAbrir(viaje) }
    }

    override fun getItemCount(): Int = items.size

    companion object {
        // Valores de `estado` que llegan del backend.
        private const val ESTADO_RECOGIENDO = "recogiendo"
        private const val ESTADO_EN_CUBA    = "en_cuba"
    }
}
