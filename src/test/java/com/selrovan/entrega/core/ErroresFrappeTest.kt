package com.selrovan.entrega.core

import com.google.gson.Gson
import com.selrovan.entrega.network.ErrorFrappe
import com.selrovan.entrega.prueba.EntregaRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(EntregaRunner::class)
class ErroresFrappeTest {

    private val gson = Gson()

    /** What Frappe answers to frappe.throw: _server_messages is a JSON text of a list of JSON texts. */
    private fun deFrappe(mensaje: String) = gson.toJson(
        linkedMapOf(
            "exc_type" to "ValidationError",
            "exception" to "frappe.exceptions.ValidationError: $mensaje",
            "_server_messages" to gson.toJson(listOf(gson.toJson(mapOf("message" to mensaje, "indicator" to "red")))),
        )
    )

    /** Both parsers read every body the same way. */
    private fun leen(cuerpo: String?, esperado: String) {
        assertEquals(cuerpo, esperado, ErrorFrappe.mensaje(cuerpo, RESPALDO))
        assertEquals(cuerpo, esperado, ErroresFrappe.leer(cuerpo, RESPALDO))
    }

    @Test
    fun elMensajeSaleComoLoEscribioElServidorSinHtml() {
        leen(deFrappe("Saldo insuficiente en Banco MXN"), "Saldo insuficiente en Banco MXN")
        leen(deFrappe("El folio <b>F-1201</b> ya está\nregistrado para \"Rosa Pérez\""), "El folio F-1201 ya está registrado para \"Rosa Pérez\"")
        // _server_messages as a real list of objects, and a bare top-level message.
        leen("""{"_server_messages":[{"message":"Falta la caja"}]}""", "Falta la caja")
        leen("""{"message":"Falta el monto"}""", "Falta el monto")
        // Long messages are cut at 500 characters.
        leen(deFrappe("x".repeat(600)), "x".repeat(500))
    }

    @Test
    fun sinMensajeLegibleQuedaElRespaldo() {
        leen(null, RESPALDO)
        leen("", RESPALDO)
        leen("<html><body>502 Bad Gateway</body></html>", RESPALDO)
        leen("""{"_server_messages":"[]"}""", RESPALDO)
        leen(deFrappe("<br>  "), RESPALDO)
        // _server_messages wins over a top-level message; one without a text falls back.
        leen("""{"_server_messages":[{"indicator":"red"}],"message":"otro"}""", RESPALDO)
        leen("""{"message":{"ok":0}}""", RESPALDO)
    }

    private companion object {
        const val RESPALDO = "No se pudo (error 417)"
    }
}
