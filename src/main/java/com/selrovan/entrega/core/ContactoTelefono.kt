/*
 * Holds one phone contact's name, number and optional email.
 */
package com.selrovan.entrega.core

data class ContactoTelefono(val nombre: String, val telefono: String, val correo: String?)
