/*
 * Keeps an editable list of combo lines and rebuilds every row view from it whenever lines are
 * loaded, added, removed or the product catalog changes. Each row's text watchers write edits
 * straight back into its LineaCombo and update only that row's subtotal. Both rebuilds and edits
 * call alCambiar, so the owner can read total or completas() again.
 */
package com.selrovan.entrega.equipo.combos

import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.view.LayoutInflater
import androidx.core.widget.doAfterTextChanged
import com.selrovan.entrega.R
import com.selrovan.entrega.core.Animaciones
import com.selrovan.entrega.core.Formatos
import com.selrovan.entrega.databinding.ItemLineaComboBinding
import com.selrovan.entrega.network.ProductoConocido

/**
 * Pinta y recoge las líneas de un combo (producto + cantidad + precio CUP),
 * con sugerencia de «último precio» de cada producto y totales en vivo.
 */
class EditorLineas(
    private val contenedor: LinearLayout,
    private val alCambiar: () -> Unit
) {

    /**
     * Order matches the child views of contenedor, so the last line is always the last child,
     * which anadirVacia relies on.
     */
    private val lineas = mutableListOf<LineaCombo>()
    private var conocidos: List<ProductoConocido> = emptyList()

    /** Catálogo para autocompletar el producto. */
    fun ponerSugerencias(productos: List<ProductoConocido>) {
        conocidos = productos
        repintar()
    }

    /** Carga líneas iniciales (p. ej. las de un combo existente). */
    fun poner(nuevas: List<LineaCombo>) {
        lineas.clear()
        lineas.addAll(nuevas)
        repintar()
    }

    fun anadirVacia() {
        lineas.add(LineaCombo())
        repintar()
        // Entrada suave de la línea recién creada.
        contenedor.getChildAt(contenedor.childCount - 1)?.let { Animaciones.entrada(it) }
    }

    /** Suma de todas las líneas. */
    val total: Double get() = lineas.sumOf { it.subtotal }

    /** Líneas listas: producto y precio informados. */
    fun completas(): List<LineaCombo> = lineas.filter { it.producto.isNotBlank() && it.precioCup > 0 }

    private fun repintar() {
        // Rows are rebuilt from scratch, so no old watcher remains tied to a removed line.
        contenedor.removeAllViews()
        val inflador = LayoutInflater.from(contenedor.context)
        for (linea in lineas) {
            val b = ItemLineaComboBinding.inflate(inflador, contenedor, false)

            // Values are set before the watchers are attached below, so filling the fields does
            // not write back or trigger alCambiar.
            b.editProducto.setText(linea.producto)
            if (conocidos.isNotEmpty()) {
                b.editProducto.setAdapter(
                    ArrayAdapter(
                        contenedor.context,
                        android.R.layout.simple_dropdown_item_1line,
                        conocidos.mapNotNull { it.producto }
                    )
                )
            }

            b.editCantidadLinea.setText(if (linea.cantidad > 0) Formatos.kg(linea.cantidad) else "")
            // stripTrailingZeros shows 150.0 as "150", and toPlainString avoids exponent output
            // such as "1.5E+2".
            b.editPrecioLinea.setText(if (linea.precioCup > 0) linea.precioCup.toBigDecimal().stripTrailingZeros().toPlainString() else "")

            b.textUltimoPrecio.text = linea.ultimoPrecio?.let {
                contenedor.context.getString(
                    R.string.combo_linea_ultima_vez,
                    Formatos.dinero(it),
                    Formatos.fechaCorta(linea.ultimaFecha)
                )
            } ?: contenedor.context.getString(R.string.combo_linea_nunca)

            b.editProducto.doAfterTextChanged { linea.producto = it?.toString().orEmpty() }
            b.editCantidadLinea.doAfterTextChanged {
                // A comma is accepted as a decimal separator, so "2,5" becomes 2.5. Empty or
                // unparseable text becomes 0.0, which makes the subtotal 0.
                linea.cantidad = it.toString().replace(',', '.').toDoubleOrNull() ?: 0.0
                refrescar(b, linea)
            }
            b.editPrecioLinea.doAfterTextChanged {
                linea.precioCup = it.toString().replace(',', '.').toDoubleOrNull() ?: 0.0
                refrescar(b, linea)
            }
            // Removal changes positions, so the whole list is repainted rather than only this row
            // being dropped.
            b.btnQuitarLinea.setOnClickListener {
                lineas.remove(linea)
                repintar()
                alCambiar()
            }
            b.textSubtotalLinea.text = Formatos.dinero(linea.subtotal)
            contenedor.addView(b.root)
        }
        alCambiar()
    }

    /**
     * Only the subtotal text is touched, because calling repintar here would destroy the field
     * being typed in.
     */
    private fun refrescar(b: ItemLineaComboBinding, linea: LineaCombo) {
        b.textSubtotalLinea.text = Formatos.dinero(linea.subtotal)
        alCambiar()
    }
}
