package com.selrovan.entrega.equipo.inicio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.selrovan.entrega.R
import com.selrovan.entrega.core.Animaciones
import com.selrovan.entrega.core.aplicarRebote
import com.selrovan.entrega.databinding.ItemEquipoShortcutBinding

/** Adaptador de las tarjetas de acceso del inicio de Equipo. */
class EquipoShortcutAdapter(
    private val items: List<EquipoShortcut>
) : RecyclerView.Adapter<EquipoShortcutAdapter.ShortcutViewHolder>() {

    inner class ShortcutViewHolder(val binding: ItemEquipoShortcutBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShortcutViewHolder {
        val binding = ItemEquipoShortcutBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ShortcutViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ShortcutViewHolder, position: Int) {
        val item = items[position]
        val b = holder.binding
        val ctx = b.root.context

        b.textLabel.text = item.label
        b.imageIcon.setImageResource(item.iconRes)

        // Las secciones aún no disponibles se marcan con un chip.
        b.textSoonBadge.visibility = if (item.disponible) View.GONE else View.VISIBLE
        // El contador de pendientes, solo en tarjetas disponibles con cuenta positiva.
        val cuenta = item.contador ?: 0
        if (item.disponible && cuenta > 0) {
            b.textContadorBadge.visibility = View.VISIBLE
            // Counts above 9 are capped to keep the badge short: 12 shows "9+", while 9 still
            // shows "9".
            b.textContadorBadge.text = if (cuenta > 9) "9+" else cuenta.toString()
        } else {
            b.textContadorBadge.visibility = View.GONE
        }
        // The dot stands in for the badge only when no count is shown, that is when the count is
        // null or zero. A negative count hides both.
        b.puntoPendiente.visibility =
            if (item.disponible && item.pendiente && cuenta == 0) View.VISIBLE else View.GONE

        // Cada tarjeta pinta su ícono con el tono de su sección; las no disponibles quedan apagadas.
        b.imageIcon.backgroundTintList = null
        // The tint is set again on every bind because a reused holder may still carry a previous
        // card's colour.
        b.imageIcon.imageTintList = when {
            !item.disponible -> ContextCompat.getColorStateList(ctx, R.color.text_secondary)
            item.colorIcono != null -> ContextCompat.getColorStateList(ctx, item.colorIcono)
            else -> ContextCompat.getColorStateList(ctx, R.color.white)
        }

        // Las tarjetas con escáner disponibles reciben un barrido continuo.
        if (item.escaner && item.disponible) {
            b.lineaEscaneoFicha.visibility = View.VISIBLE
            // The sweep distance is converted from dp to pixels: at density 2.0, 26 dp gives 52
            // px.
            val recorrido = RECORRIDO_ESCANER_DP * ctx.resources.displayMetrics.density
            Animaciones.barrer(b.lineaEscaneoFicha, recorrido)
        } else {
            b.lineaEscaneoFicha.visibility = View.GONE
            // A reused holder may still be sweeping from a scanner card, so the animation is
            // stopped explicitly.
            Animaciones.parar(b.lineaEscaneoFicha)
        }

        val colorLabel = if (item.disponible) R.color.text_primary else R.color.text_secondary
        b.textLabel.setTextColor(ContextCompat.getColor(ctx, colorLabel))
        // Las secciones no disponibles se ven atenuadas para distinguirlas de las activas.
        b.root.alpha = if (item.disponible) 1f else 0.8f

        // La tarjeta rebota al pulsarse.
        b.root.aplicarRebote()

        b.root.setOnClickListener {
            if (item.disponible) {
                item.onClick?.invoke()
            } else {
                Toast.makeText(ctx, R.string.equipo_soon_toast, Toast.LENGTH_SHORT).show()
            }
        }

        // Cada tarjeta entra deslizándose con un desfase según su posición.
        b.root.alpha = 0f
        // The entry animation overrides the alpha set above, and its target must stay equal to
        // that alpha (1 or 0.8). The delay grows with position, so position 4 starts after 140 ms.
        b.root.translationY = 16f
        b.root.animate()
            .alpha(if (item.disponible) 1f else 0.8f)
            .translationY(0f)
            .setStartDelay(position * 35L)
            .setDuration(220)
            .start()
    }

    override fun onViewRecycled(holder: ShortcutViewHolder) {
        super.onViewRecycled(holder)
        // Stops the sweep so it does not keep running on a detached view.
        holder.binding.lineaEscaneoFicha.let { Animaciones.parar(it) }
    }

    override fun getItemCount(): Int = items.size

    companion object {
        private const val RECORRIDO_ESCANER_DP = 26f
    }
}
