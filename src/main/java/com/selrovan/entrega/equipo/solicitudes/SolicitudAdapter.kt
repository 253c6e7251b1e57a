package com.selrovan.entrega.equipo.solicitudes

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.ImageRequest
import com.selrovan.entrega.R
import com.selrovan.entrega.core.AuthenticatedImageLoader
import com.selrovan.entrega.core.Formatos
import com.selrovan.entrega.databinding.ItemSolicitudRepartidorBinding
import com.selrovan.entrega.network.SolicitudRepartidor

/**
 * Filas de la bandeja de solicitudes: selfie, nombre, teléfono y desde cuándo espera.
 * Tocar una fila la entrega a [onClick].
 */
class SolicitudAdapter(
    private val items: List<SolicitudRepartidor>,
    private val onClick: (SolicitudRepartidor) -> Unit,
) : RecyclerView.Adapter<SolicitudAdapter.SolicitudViewHolder>() {

    inner class SolicitudViewHolder(val binding: ItemSolicitudRepartidorBinding) :
        RecyclerView.ViewHolder(binding.root)

    /** Las fotos son archivos del servidor: se piden con las credenciales guardadas. */
    private var cargador: ImageLoader? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SolicitudViewHolder {
        val b = ItemSolicitudRepartidorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SolicitudViewHolder(b)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: SolicitudViewHolder, position: Int) {
        val s = items[position]
        val b = holder.binding
        val ctx = b.root.context

        b.textNombre.text = s.nombreCompleto.orEmpty()
        b.textTelefono.text = s.telefono.orEmpty()
        b.textPendiente.text = ctx.getString(R.string.solicitudes_estado_pendiente, Formatos.fechaCorta(s.creation))

        // Without a selfie the request has no data, and the placeholder colour stays.
        val loader = cargador ?: AuthenticatedImageLoader.crear(ctx).also { cargador = it }
        loader.enqueue(
            ImageRequest.Builder(ctx)
                .data(AuthenticatedImageLoader.urlCompleta(ctx, s.fotoSelfie))
                .target(b.imgFoto)
                .crossfade(true)
                .placeholder(R.color.icon_bg)
                .fallback(R.color.icon_bg)
                .error(R.color.icon_bg)
                .build()
        )

        b.root.setOnClickListener { onClick(s) }
    }
}
