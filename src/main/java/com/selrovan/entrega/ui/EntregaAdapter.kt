package com.selrovan.entrega.ui

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.selrovan.entrega.R
import com.selrovan.entrega.core.Animaciones
import com.selrovan.entrega.data.Entrega
import com.selrovan.entrega.data.SyncStatus
import com.selrovan.entrega.databinding.ItemEntregaBinding
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class EntregaAdapter(
    private val revisar: ((Entrega) -> Unit)? = null
) : ListAdapter<Entrega, EntregaAdapter.ViewHolder>(DIFF) {

    /** Último slot animado por el entrance para no repetirlo al reciclar. */
    private var ultimaAnimada = -1

    /** Último estado conocido por entrega, para detectar CAMBIOS de estado y
     *  disparar la animación única (pop o sacudida) solo ante un cambio. */
    private val estadoVisto = LinkedHashMap<Long, SyncStatus>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemEntregaBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // ¿Cambió el estado de la entrega respecto al último visto? (cambio
        // observado, no carga inicial) → dispara la animación única.
        val estadoPrevio = estadoVisto[item.id]
        // Overwritten on every bind, so the one-shot animation fires on the first bind after a
        // change and later rebinds of the same status stay still.
        estadoVisto[item.id] = item.status
        // A missing previous status means the first bind of this id, so the initial load never
        // animates; only a status that differs from the last bind does.
        val cambioDeEstado = estadoPrevio != null && estadoPrevio != item.status
        holder.bind(item, esCambioDeEstado = cambioDeEstado)

        // Tocar una tarjeta no enviada reabre su revisión; se habilita también
        // cuando ya hubo un reintento (subiendo) o falló (error).
        holder.itemView.setOnClickListener {
            // Reads the item captured at bind time; sent cards ignore taps, and with no revisar
            // callback nothing happens.
            if (item.status != SyncStatus.ENVIADA) revisar?.invoke(item)
        }

        // Animación de entrada la primera vez que aparece el slot.
        if (position > ultimaAnimada) {
            // ultimaAnimada only grows, so scrolling back to lower positions never replays the
            // entrance.
            Animaciones.entrada(holder.itemView)
            ultimaAnimada = position
        }
    }

    // Al reciclarse, suelta la animación permanente del ícono (latido/flotado).
    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        // Stops the looping icon animation so it doesn't carry over to the next item bound to this
        // holder.
        holder.soltar()
    }

    class ViewHolder(
        private val binding: ItemEntregaBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * SimpleDateFormat is not thread-safe; each holder keeps its own and uses it only from
         * bind.
         */
        private val dateFormat = SimpleDateFormat("d MMM yyyy, h:mm a", Locale("es", "MX"))

        /**
         * Pinta el ítem y aplica la animación SEGÚN EL ESTADO:
         *  - PENDIENTE → latido suave del ícono (aún por enviar)
         *  - SUBIENDO  → flotado
         *  - ENVIADA   → si es un cambio observado, ráfaga (pop); de ahí quieto
         *  - ERROR     → si es un cambio observado, sacudida única; queda quieto
         *
         * @param esCambioDeEstado true solo cuando el estado de la entrega cambió
         *   respecto al último visto en esta sesión; dispara la animación única.
         */
        fun bind(item: Entrega, esCambioDeEstado: Boolean) {
            binding.textShipmentId.text = item.shipmentId
            binding.textRecipient.text = "Recibió: ${item.recipientName}"
            binding.textDate.text = dateFormat.format(Date(item.createdAtMillis))

            // Miniatura de la foto.
            val thumb = binding.imgThumb
            val loader = Coil.imageLoader(thumb.context)
            val req = ImageRequest.Builder(thumb.context)
                .data(File(item.photoPath))
                .target(thumb)
                .crossfade(true)
                .placeholder(R.color.icon_bg)
                .build()
            loader.enqueue(req)

            // Ícono, color y texto según estado.
            val ctx = binding.root.context
            // Exhaustive over SyncStatus, so a new status fails to compile here until it is
            // mapped.
            val (iconRes, colorRes, textRes) = when (item.status) {
                SyncStatus.PENDIENTE -> Triple(R.drawable.ic_estado_pendiente, R.color.status_pending, R.string.estado_corto_pendiente)
                SyncStatus.SUBIENDO  -> Triple(R.drawable.ic_estado_subiendo,  R.color.panel_primary,  R.string.estado_corto_subiendo)
                SyncStatus.ENVIADA   -> Triple(R.drawable.ic_estado_enviada,   R.color.status_synced,   R.string.estado_corto_enviada)
                SyncStatus.ERROR     -> Triple(R.drawable.ic_estado_error,     R.color.status_error,    R.string.estado_corto_error)
            }
            binding.iconoEstado.setImageResource(iconRes)
            // Sent entries show a fixed label instead of their textRes string.
            binding.textStatus.text = if (item.status == SyncStatus.ENVIADA) {
                "Confirmada en Frappe"
            } else {
                ctx.getString(textRes)
            }
            // Set to empty on null so a reused holder doesn't keep a previous error; the view is
            // hidden when the error is null or blank.
            binding.textError.text = item.lastError.orEmpty()
            binding.textError.visibility =
                if (item.lastError.isNullOrBlank()) View.GONE else View.VISIBLE
            binding.textStatus.setTextColor(ContextCompat.getColor(ctx, colorRes))

            // Animación "viva" según el estado de ESTA entrega.
            animarEstado(item.status, esCambioDeEstado)
        }

        private fun animarEstado(status: SyncStatus, esCambioDeEstado: Boolean) {
            val icono = binding.iconoEstado
            when (status) {
                SyncStatus.PENDIENTE -> Animaciones.latir(icono, LATIDO_PENDIENTE, 0.75f)
                SyncStatus.SUBIENDO -> Animaciones.flotar(icono)
                SyncStatus.ENVIADA -> {
                    // Stops any pulse or float left on a reused icon before the one-shot pop,
                    // leaving it still afterwards.
                    Animaciones.parar(icono)
                    if (esCambioDeEstado) Animaciones.pop(icono)
                }
                SyncStatus.ERROR -> {
                    Animaciones.parar(icono)
                    if (esCambioDeEstado) Animaciones.sacudir(icono)
                }
            }
        }

        /** Suelta la animación permanente del ícono de estado (al reciclarse). */
        fun soltar() {
            Animaciones.parar(binding.iconoEstado)
        }
    }

    companion object {
        /** Periodo del latido pendiente. */
        private const val LATIDO_PENDIENTE = 2600L

        private val DIFF = object : DiffUtil.ItemCallback<Entrega>() {
            override fun areItemsTheSame(oldItem: Entrega, newItem: Entrega): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Entrega, newItem: Entrega): Boolean {
                // Relies on Entrega's equals, so a status change must count as changed content for
                // the row to rebind and animate.
                return oldItem == newItem
            }
        }
    }
}
