package com.selrovan.entrega.equipo.common

import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.network.CajaParaElegir
import com.selrovan.entrega.network.RetrofitClient
import kotlinx.coroutines.launch

/**
 * Autocompletado REUTILIZABLE de "a qué caja va la plata":
 * campo desplegable, lista las cajas del equipo y al tocar una queda elegida.
 */
class SelectorCaja(
    private val campo: AutoCompleteTextView,
    private val owner: LifecycleOwner,
    private val moneda: String? = null,
    /**
     * Qué lado de la caja importa para esta operación:
     * - "cobro": la plata va A la caja → mostrar solo las que el sistema permite COBRAR
     * - "entrega": la plata sale DE la caja → mostrar solo las que pueden ENTREGAR
     * - null: todas las cajas, sin importar el lado
     */
    private val lado: String? = null,
    /** Se llama al cargar la lista (aunque venga vacía) para que la pantalla sepa qué hay disponible. */
    private val onCargadas: (List<CajaParaElegir>) -> Unit = {},
    /** Se llama cada vez que el usuario elige una caja de la lista. */
    private val onElegida: (CajaParaElegir) -> Unit = {}
) {
    // This stays empty until cargar finishes, so elegida is null before then.
    private var cajas: List<CajaParaElegir> = emptyList()

    /** La caja cuyo texto coincide con el del campo, o null si no se eligió ninguna. */
    val elegida: CajaParaElegir?
        get() {
            // Only an exact match of the trimmed text to a label counts, so typed text leaves
            // elegida and nombre null.
            val actual = campo.text?.toString()?.trim().orEmpty()
            return cajas.firstOrNull { it.etiqueta() == actual }
        }

    /** El nombre de caja que se manda al sistema — nunca algo escrito a mano. */
    val nombre: String? get() = elegida?.caja

    fun cargar() {
        // Abrir la lista al tocar el campo, para que se vea que ahí se eligen las cajas.
        campo.setOnClickListener { campo.showDropDown() }
        owner.lifecycleScope.launch {
            val ctx = campo.context
            val prefs = Prefs(ctx)
            val info = try {
                val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                // cobro: filtrar por las cajas donde se puede COBRAR
                // entrega: filtrar por las cajas desde donde se puede ENTREGAR
                api.panelCajas(
                    if (lado == "cobro") moneda else null,
                    if (lado == "entrega") moneda else null
                ).body()?.message
            } catch (e: Exception) {
                // Any network or parse failure ends up as an empty list, and onCargadas still
                // runs.
                null
            }
            // Las cajas del lado pedido; si hay moneda, también se filtra aquí por ella.
            val lista = when (lado) {
                "cobro" -> info?.cobro
                "entrega" -> info?.entrega
                else -> info?.todas
            } ?: emptyList()
            // With lado null the server gets no moneda, so this is the only currency filter there.
            // For cobro and entrega it narrows again what the server already filtered.
            cajas = if (moneda != null) lista.filter { it.moneda == moneda } else lista

            campo.setAdapter(
                ArrayAdapter(
                    ctx, android.R.layout.simple_dropdown_item_1line,
                    cajas.map { it.etiqueta() }
                )
            )
            // pos matches cajas because the adapter was built from cajas in the same order.
            campo.setOnItemClickListener { _, _, pos, _ ->
                cajas.getOrNull(pos)?.let { onElegida(it) }
            }
            // Si solo hay UNA caja disponible, queda elegida directamente.
            if (cajas.size == 1) {
                // filter=false keeps the dropdown from reopening on the set text. setText does not
                // fire the item click listener, so onElegida is called by hand.
                campo.setText(cajas.first().etiqueta(), false)
                onElegida(cajas.first())
            }
            onCargadas(cajas)
        }
    }
}
