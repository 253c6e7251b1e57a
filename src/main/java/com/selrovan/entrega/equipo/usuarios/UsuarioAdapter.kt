package com.selrovan.entrega.equipo.usuarios

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.selrovan.entrega.R
import com.selrovan.entrega.databinding.ItemUsuarioBinding
import com.selrovan.entrega.network.RepartidorResumen

// Adapter del menú Usuarios: lista de repartidores con
// un toggle de Activo/Inactivo por cada uno + tap abre el detalle.
//
// Toggle: optimistic UI con revert on failure. Al cambiar el
// switch, pedimos el cambio y pintamos el nuevo estado. Si falla,
// el callback de revert vuelve el switch a su estado original.
class UsuarioAdapter(
    private val items: List<RepartidorResumen>,
    private val onCambiarAcceso: (usuario: RepartidorResumen, activo: Boolean, onFail: () -> Unit) -> Unit,
    private val onAbrirDetalle: (RepartidorResumen) -> Unit,
) : RecyclerView.Adapter<UsuarioAdapter.UsuarioViewHolder>() {

    inner class UsuarioViewHolder(val binding: ItemUsuarioBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UsuarioViewHolder {
        val b = ItemUsuarioBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return UsuarioViewHolder(b)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: UsuarioViewHolder, position: Int) {
        val u = items[position]
        val b = holder.binding
        val ctx = b.root.context

        // Falls back to usuario when nombre is null or blank; with both null the row shows an
        // empty name.
        val nombre = u.nombre?.takeIf { it.isNotBlank() } ?: u.usuario ?: ""
        b.textNombre.text = nombre
        // Initials from the first two words, e.g. "ana maria lopez" gives "AM". Double spaces
        // leave empty pieces, which firstOrNull drops; an empty name gives no initials.
        b.textAvatar.text = nombre.trim().split(" ")
            .mapNotNull { it.firstOrNull()?.uppercaseChar() }
            .take(2)
            .joinToString("")

        // Estado inicial.
        pintarEstado(b, u.activo == true, ctx)

        // A null count is shown as 0.
        b.textEntregados.text = (u.entregados ?: 0).toString()

        b.root.setOnClickListener { onAbrirDetalle(u) }

        // Limpiamos primero el listener para evitar triggers
        // accidentales por reuso de la vista.
        b.switchActivo.setOnCheckedChangeListener(null)
        // Set while no listener is attached, so binding a row never sends a change request.
        b.switchActivo.isChecked = u.activo == true
        // The user this row currently shows; a late revert for another user leaves the row alone.
        b.switchActivo.tag = u
        lateinit var alCambiar: CompoundButton.OnCheckedChangeListener
        alCambiar = CompoundButton.OnCheckedChangeListener { _, isChecked ->
            onCambiarAcceso(u, isChecked) {
                if (b.switchActivo.tag === u) {
                    // Fallback: revertimos el switch al estado previo.
                    b.switchActivo.setOnCheckedChangeListener(null)
                    // The listener is cleared first so the reverted state does not send a new request.
                    b.switchActivo.isChecked = !isChecked
                    pintarEstado(b, !isChecked, ctx)
                    // The same listener comes back, so a later failure on this row reverts too.
                    b.switchActivo.setOnCheckedChangeListener(alCambiar)
                }
            }
            // The row is painted with the new state right away, without waiting for the result.
            pintarEstado(b, isChecked, ctx)
        }
        b.switchActivo.setOnCheckedChangeListener(alCambiar)
    }

    private fun pintarEstado(b: ItemUsuarioBinding, activo: Boolean, ctx: Context) {
        b.textEstado.text = ctx.getString(
            if (activo) R.string.usuarios_estado_activo else R.string.usuarios_estado_inactivo
        )
        val colorRes = if (activo) R.color.status_synced else R.color.status_error
        b.dotEstado.backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(ctx, colorRes)
        )
    }
}
