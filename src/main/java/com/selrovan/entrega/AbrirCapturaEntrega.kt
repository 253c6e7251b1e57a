/*
 * Opens the capture screen for the current shipment with its phone number, handing over either the
 * QR of a verified final label or a flag asking the screen to start the scanner.
 */
package com.selrovan.entrega

import android.content.Intent
import com.google.gson.JsonElement
import com.google.gson.JsonObject

class AbrirCapturaEntrega(
    private val d: JsonObject,
    private val activity: LogisticaActivity
) : () -> Unit {
    override fun invoke() {
        // QR of the last verified final label, if any
        val qrVerificado = d.getAsJsonArray("finales")
            ?.map(JsonElement::getAsJsonObject)
            ?.lastOrNull { activity.s(it, "verificado").isNotBlank() }
            ?.let { activity.s(it, "qr") }
            .orEmpty()
        activity.startActivity(
            Intent(
                activity,
                CaptureActivity::class.java
            ).putExtra("envio", activity.envio).putExtra("telefono", activity.s(d, "telefono"))
                .putExtra("abrir_escaner", qrVerificado.isBlank())
                .also { if (qrVerificado.isNotBlank()) it.putExtra("qr_verificado", qrVerificado) }
        )
    }
}
