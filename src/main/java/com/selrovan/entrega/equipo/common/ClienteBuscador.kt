/*
 * Connects an autocomplete field to a suspending client search and to an add-client dialog. Each
 * text change cancels the pending search and, from two characters on, starts a new one after 350
 * ms. Results and their labels are replaced together, and a dropdown click maps the chosen label
 * back to its client. iniciar must run before any of this happens.
 */
package com.selrovan.entrega.equipo.common

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.selrovan.entrega.core.aplicarRebote
import com.selrovan.entrega.network.ClienteEncontrado
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ClienteBuscador(
    private val campo: AutoCompleteTextView,
    private val botonAgregar: View,
    private val owner: LifecycleOwner,
    private val fragmentManager: FragmentManager,
    private val buscar: suspend (String) -> List<ClienteEncontrado>,
    private val crear: suspend (nombre: String, telefono: String?, correo: String?) -> ClienteEncontrado?,
    private val onSeleccionado: (ClienteEncontrado) -> Unit,
) {

    /**
     * Only the latest search job is kept, so typing quickly cancels earlier delays and only the
     * last text gets searched.
     */
    private var trabajoBusqueda: Job? = null
    private var resultados: List<ClienteEncontrado> = emptyList()
    private var etiquetas: List<String> = emptyList()

    fun iniciar() {
        campo.threshold = 2

        campo.setOnItemClickListener { _, _, idx, _ ->
            val pos = etiquetas.indexOf(campo.adapter.getItem(idx))
            resultados.getOrNull(pos)?.let(onSeleccionado)
        }

        campo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val texto = s?.toString() ?: ""
                trabajoBusqueda?.cancel()
                // The cancel runs before this check, so cutting the text below two characters also
                // stops a pending search.
                if (texto.length < 2) return
                trabajoBusqueda = owner.lifecycleScope.launch {
                    delay(350)
                    ejecutarBusqueda(texto)
                }
            }
        })

        botonAgregar.aplicarRebote()
        botonAgregar.setOnClickListener {
            val dialog = NuevoClienteDialogFragment(crear).apply {
                // Calling setText on the field also fires afterTextChanged, which starts a new
                // search for the created client's name.
                onClienteCreado = { cliente ->
                    onSeleccionado(cliente)
                    campo.setText(cliente.name)
                }
            }
            dialog.show(fragmentManager, "nuevo_cliente")
        }
    }

    private suspend fun ejecutarBusqueda(texto: String) {
        val encontrados = try {
            buscar(texto)
        } catch (e: Exception) {
            // If the search fails, the previous results, labels and dropdown stay as they were.
            return
        }

        try {
            // The labels are built from this same list in the same order, so a label's position
            // maps back to a client.
            resultados = encontrados
            etiquetas = resultados.map { c ->
                val extra = c.telefono?.takeIf { it.isNotBlank() } ?: c.correo ?: ""
                if (extra.isNotBlank()) "${c.name} · $extra" else (c.name ?: "")
            }
            campo.setAdapter(
                ArrayAdapter(campo.context, android.R.layout.simple_dropdown_item_1line, etiquetas)
            )
            if (etiquetas.isNotEmpty()) campo.showDropDown()
        } catch (e: Exception) {
            // Los errores al mostrar las sugerencias se ignoran
        }
    }
}
