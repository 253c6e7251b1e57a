/*
 * As a () -> Unit, it can be passed where a plain action is expected. invoke shows a checklist of
 * the group, keeps the ticks in a BooleanArray that runs parallel to grupo, and on Confirmar sends
 * the ticked envíos in one logisticaLote call with the given accion. It then reloads and repaints
 * the list. The activity's busy flag covers the whole request.
 */
package com.selrovan.entrega

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.launch

/** Pide a Logística marcar cuáles envíos del grupo viajaron físicamente y aplica la acción en lote
 *  solo a los marcados. Si no se marca ninguno, no se hace nada. */
internal class SeleccionEnvios(
    private val grupo: List<JsonObject>,
    private val activity: LogisticaActivity,
    private val accion: String
) : () -> Unit {

    override fun invoke() {
        // Index i matches grupo[i] and destinos[i]; all entries start unticked, and the dialog
        // listener updates them in place.
        val elegidos = BooleanArray(grupo.size)
        val destinos = grupo.map { activity.s(it, "folio") + " · " + activity.s(it, "destinatario") }
        AlertDialog.Builder(activity)
            .setTitle("Selecciona los envíos que viajaron físicamente")
            .setMultiChoiceItems(destinos.toTypedArray(), elegidos) { _, i, v -> elegidos[i] = v }
            .setPositiveButton("Confirmar") { _, _ ->
                val seleccion = grupo.filterIndexed { i, _ -> elegidos[i] }
                    .map { mapOf("envio" to activity.s(it, "name"),
                                 "revision" to activity.s(it, "revision")) }
                // Exits only the lambda: the dialog closes, no request is sent and busy is never
                // set.
                if (seleccion.isEmpty()) return@setPositiveButton
                activity.busy = true
                activity.lifecycleScope.launch {
                    try {
                        // With two of three envíos ticked, envios_json is a JSON array of two
                        // objects, each holding envio and revision.
                        val respuesta = activity.api.logisticaLote(mapOf(
                            "accion" to accion,
                            "envios_json" to Gson().toJson(seleccion)
                        ))
                        activity.respuesta(respuesta)
                        // The list is fetched only after the batch call returns, so the repaint
                        // reflects the batch.
                        activity.pintarLista(activity.respuesta(activity.api.logisticaLista()))
                    } catch (e: Exception) {
                        // A failure in either call lands here, and the list is not repainted.
                        activity.error(e)
                    } finally {
                        // Runs after success or failure, so busy never stays true.
                        activity.busy = false
                    }
                }
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }
}
