package com.selrovan.entrega.core

import com.selrovan.entrega.network.ErrorFrappe

/**
 * Saca el mensaje de una respuesta de error de Frappe.
 *
 * La lectura la hace [ErrorFrappe]: el mensaje tal como lo escribió el servidor, sin HTML.
 */
object ErroresFrappe {

    /**
     * @param cuerpo cuerpo crudo de la respuesta de error (puede ser null).
     * @param respaldo texto generico si no se logra extraer nada util.
     */
    fun leer(cuerpo: String?, respaldo: String): String = ErrorFrappe.mensaje(cuerpo, respaldo)
}
