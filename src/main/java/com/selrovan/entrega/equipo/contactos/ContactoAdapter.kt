/*
 * Shows the team's contacts in a RecyclerView, one inflated row per fixed list item, and hands the
 * tapped contact to onAbrir.
 */
package com.selrovan.entrega.equipo.contactos

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selrovan.entrega.databinding.ItemContactoBinding
import com.selrovan.entrega.network.ClienteEncontrado

/** Lista de contactos del equipo. */
class ContactoAdapter(
    private val items: List<ClienteEncontrado>,
    private val onAbrir: (ClienteEncontrado) -> Unit
) : RecyclerView.Adapter<ContactoAdapter.ContactoViewHolder>() {

    inner class ContactoViewHolder(val binding: ItemContactoBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactoViewHolder {
        val binding = ItemContactoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ContactoViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ContactoViewHolder, position: Int) {
        val c = items[position]
        val b = holder.binding
        val nombre = c.name ?: ""
        b.textNombre.text = nombre
        // A blank or missing phone falls back to the email; with neither, the line stays empty.
        b.textTelefono.text = c.telefono?.takeIf { it.isNotBlank() } ?: c.correo ?: ""
        b.textEnvios.text = (c.envios ?: 0).toString()
        // Builds initials from the first letter of up to two words, uppercased, so "ana maría
        // lópez" gives "AM"; empty pieces from double spaces are dropped.
        b.textInicial.text = nombre.trim().split(" ")
            .mapNotNull { it.firstOrNull()?.uppercaseChar() }.take(2).joinToString("")
        // The click listener is reset on every bind, so a reused row reports its current contact.
        b.root.setOnClickListener { onAbrir(c) }
    }

    override fun getItemCount(): Int = items.size
}
