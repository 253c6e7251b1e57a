package com.selrovan.entrega.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Una entrega registrada por el entregador. Se guarda en local (Room)
 * con status PENDIENTE por defecto.
 */
@Entity(tableName = "entregas")
data class Entrega(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,

    /** Numero de envio. */
    val shipmentId: String,

    /** Ruta local de la foto del paquete. */
    val photoPath: String,

    /** Nombre de quien recibe el paquete. */
    val recipientName: String,

    val recipientPhone: String = "",
    val recipientDocument: String = "",

    /** Contenido crudo del QR leido (trazabilidad). */
    val scannedQr: String = "",

    val resultado: ResultadoEntrega,
    val notas: String,

    /** Momento de la entrega (epoch millis). */
    val createdAtMillis: Long,

    val latitud: Double? = null,
    val longitud: Double? = null,
    val precisionMetros: Float? = null,

    val status: SyncStatus = SyncStatus.PENDIENTE,
    val lastError: String? = null,

    val remoteName: String? = null,

    /** URL remota de la foto una vez subida. */
    val remotePhotoUrl: String? = null
)
