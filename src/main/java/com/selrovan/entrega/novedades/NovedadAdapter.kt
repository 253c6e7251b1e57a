package com.selrovan.entrega.novedades

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.selrovan.entrega.R
import com.selrovan.entrega.core.Animaciones
import com.selrovan.entrega.core.NovedadUi
import com.selrovan.entrega.databinding.ItemNovedadBinding

/**
 * Adaptador de la lista de novedades. Cada fila muestra un icono por tipo
 * (con su color de fondo), el titulo, una linea de detalle, la fecha
 * relativa y un punto si la novedad es mas reciente que lo ultimo
 * que el operario ya vio.
 *
 * El tap delega en la pantalla que lo creo (resuelve el destino), de modo
 * que el adaptador no conoce pantallas de otros modulos: solo pinta y avisa.
 */
class NovedadAdapter(
    private val items: List<NovedadUi>,
    private val leidasHasta: Long,
    private val onAbrir: (NovedadUi) -> Unit,
) : RecyclerView.Adapter<NovedadAdapter.NovedadViewHolder>() {

    inner class NovedadViewHolder(val binding: ItemNovedadBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NovedadViewHolder {
        val binding = ItemNovedadBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NovedadViewHolder(binding)
    }

    override fun onBindViewHolder(holder: NovedadViewHolder, position: Int) = with(holder.binding) {
        val item = items[position]

        textTitulo.text = item.titulo
        textDetalle.text = item.detalle.replace("\n", " ").trim()
        textFecha.text = if (item.fechaMillis > 0) {
            DateUtils.getRelativeTimeSpanString(item.fechaMillis)
        } else ""
        dotSinLeer.visibility =
            if (item.fechaMillis > leidasHasta) View.VISIBLE else View.GONE

        // Icono + color de fondo por tipo.
        imgTipo.setImageResource(iconoDe(item.tipo))
        imgTipo.backgroundTintList = ContextCompat.getColorStateList(root.context, fondoDe(item.tipo))
        // Solo el icono de la version nueva se anima.
        if (item.tipo == "version") {
            Animaciones.caer(imgTipo)
        } else {
            Animaciones.parar(imgTipo)
        }

        root.setOnClickListener { onAbrir(item) }
    }

    /** No dejar seguir animando el icono de una fila que se recicla. */
    override fun onViewRecycled(holder: NovedadViewHolder) {
        super.onViewRecycled(holder)
        Animaciones.parar(holder.binding.imgTipo)
    }

    /** R.drawable.* del icono de cada tipo. */
    private fun iconoDe(tipo: String): Int = when (tipo) {
        "solicitud" -> R.drawable.ic_grid_person_add
        "cliente_web" -> R.drawable.ic_grid_users
        "chat" -> R.drawable.ic_asistente
        "version" -> R.drawable.ic_actualizar_app
        "pendiente" -> R.drawable.ic_pendiente_aviso
        "chat_equipo" -> R.drawable.ic_asistente
        else -> R.drawable.ic_campana
    }

    /** Color de la insignia: amber para lo pendiente, neutro para lo demas. */
    private fun fondoDe(tipo: String): Int = when (tipo) {
        "pendiente" -> R.color.accent_amber_bg
        else -> R.color.icon_bg
    }

    override fun getItemCount(): Int = items.size
}
