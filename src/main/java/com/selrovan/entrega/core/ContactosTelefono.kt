/*
 * Reads contacts from the Android contacts provider. It builds the phone picker intent and turns
 * the picked phone row into a ContactoTelefono with the contact's first email. It also lists every
 * phone row, deduplicated by digits, and gives a last-eight-digit key for matching numbers.
 * Cursors are read by column index, so each projection's order must match the getString indexes.
 */
package com.selrovan.entrega.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract

object ContactosTelefono {

    fun intentSeleccionar(): Intent =
        Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)

    fun leerContactoElegido(context: Context, uri: Uri): ContactoTelefono? {
        val proyeccion = arrayOf(
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
        )
        // Returns null when the query gives no cursor or the cursor is empty, and use closes the
        // cursor on every return path.
        context.contentResolver.query(uri, proyeccion, null, null, null)?.use { c ->
            if (!c.moveToFirst()) return null
            // Indexes 0 to 2 follow the projection order. A null name or number becomes an empty
            // string, while the contact id stays nullable for correoDe.
            val nombre = c.getString(0).orEmpty()
            val telefono = c.getString(1).orEmpty()
            val contactId = c.getString(2)
            return ContactoTelefono(nombre, telefono, correoDe(context, contactId))
        }
        return null
    }

    /** Todos los contactos con telefono, sin correo; se deduplica por telefono. */
    fun leerTodos(context: Context): List<ContactoTelefono> {
        val proyeccion = arrayOf(
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
        )
        // Keyed by the digits-only number, so for each number the first row in name order wins,
        // and the linked map keeps that order in the result. The whole digit string is compared,
        // so one number stored with and without a country prefix gives two entries.
        val vistos = linkedMapOf<String, ContactoTelefono>()
        context.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            proyeccion, null, null, "${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME} ASC"
        )?.use { c ->
            while (c.moveToNext()) {
                val nombre = c.getString(0)?.trim().orEmpty()
                val telefono = c.getString(1)?.trim().orEmpty()
                if (nombre.isBlank() || telefono.isBlank()) continue
                val clave = soloDigitos(telefono)
                if (clave.isBlank() || vistos.containsKey(clave)) continue
                vistos[clave] = ContactoTelefono(nombre, telefono, null)
            }
        }
        return vistos.values.toList()
    }

    /** Compara números aunque vengan con o sin prefijo de país (últimos 8 dígitos). */
    fun claveComparacion(telefono: String?): String {
        val d = soloDigitos(telefono.orEmpty())
        // Example: "+34 612 345 678" gives digits 34612345678, whose last eight are 12345678.
        // Eight digits or fewer are returned whole, and null gives an empty string.
        return if (d.length > 8) d.takeLast(8) else d
    }

    private fun soloDigitos(texto: String): String = texto.filter { it.isDigit() }

    private fun correoDe(context: Context, contactId: String?): String? {
        if (contactId.isNullOrBlank()) return null
        val sel = ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?"
        // Only the first email row is returned, and no sort order is requested.
        context.contentResolver.query(
            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Email.ADDRESS),
            sel, arrayOf(contactId), null
        )?.use { c -> return if (c.moveToFirst()) c.getString(0) else null }
        return null
    }
}
