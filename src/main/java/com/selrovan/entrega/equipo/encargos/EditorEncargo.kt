/*
 * Keeps a mutable list of LineaEncargo and rebuilds one inflated row per line in the container on
 * every repintar. Each row's text watchers and currency spinner write straight into the line
 * object they were built for. refrescar then recomputes that line through cuenta and shows its
 * cost and profit. Setting costoPorKg, adding a line or removing one rebuilds all rows, while the
 * two exchange rates are plain fields that cuenta reads on its next call.
 */
package com.selrovan.entrega.equipo.encargos

import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged

import com.selrovan.entrega.R
import com.selrovan.entrega.core.Animaciones
import com.selrovan.entrega.core.Formatos
import com.selrovan.entrega.databinding.ItemLineaEncargoBinding

/**
 * Edita líneas de encargo dentro de un [LinearLayout] contenedor: pinta una fila
 * editable por línea (qué es, unidades, peso unitario, costo, precio de venta + moneda)
 * con la cuenta en vivo de cada una (cuesta llevarlo = peso × [costoPorKg]; ganancia
 * real) y avisa a [alCambiar] tras cada cambio.
 *
 * [anadirVacia] y el botón × repintan todas las filas.
 */
class EditorEncargo(
    private val contenedor: LinearLayout,
    private val alCambiar: () -> Unit,
) {
    /** Lo que cuesta llevarlo por kg; al cambiarlo se repintan las filas. */
    var costoPorKg = 0.0
        set(valor) {
            field = valor
            repintar()
        }
    /**
     * Setting either rate does not repaint, so rows keep their old figures until the next edit or
     * repaint.
     */
    var cupPorUsd = 0.0
    var mxnPorUsd = 0.0

    private val lineas = mutableListOf<LineaEncargo>()

    /** Las líneas con qué es y precio de venta puesto. */
    val completas: List<LineaEncargo>
        get() = lineas.filter { it.queEs.isNotBlank() && it.precioUnitarioVenta > 0.0 }

    /** La cuenta total de todas las líneas. */
    fun totales(): CuentaLinea {
        // Sums every line, including the incomplete ones that completas leaves out.
        val cuentas = lineas.map { cuenta(it) }
        return CuentaLinea(
            cuentas.sumOf { it.pesoTotal },
            cuentas.sumOf { it.costoTotal },
            cuentas.sumOf { it.ventaMxn },
            cuentas.sumOf { it.cuestaLlevarlo },
            cuentas.sumOf { it.gananciaReal },
        )
    }

    /** Una fila vacía al final. */
    fun anadirVacia() {
        lineas += LineaEncargo()
        repintar()
        // repintar adds rows in list order, so the last child is the row for the line just
        // appended.
        contenedor.getChildAt(contenedor.childCount - 1)?.let(Animaciones::entrada)
    }

    private fun cuenta(l: LineaEncargo): CuentaLinea {
        val peso = l.cuantos * l.pesoUnitarioKg
        val costo = l.cuantos * l.costoUnitarioMxn
        val precio = l.cuantos * l.precioUnitarioVenta
        // Any code other than MXN or USD is converted as CUP through USD. For example, 10 units at
        // 50 CUP with cupPorUsd 250 and mxnPorUsd 17 gives 500 / 250 × 17 = 34 MXN. The CUP case
        // yields 0 unless both rates are positive.
        val ventaMxn = when (l.monedaVenta) {
            "MXN" -> precio
            "USD" -> precio * mxnPorUsd
            else -> if (cupPorUsd > 0 && mxnPorUsd > 0) precio / cupPorUsd * mxnPorUsd else 0.0
        }
        // For example, 2 kg at costoPorKg 100 costs 200 to carry, so a 500 MXN sale with a cost of
        // 150 leaves 150 of profit.
        val llevar = peso * costoPorKg
        return CuentaLinea(peso, costo, ventaMxn, llevar, ventaMxn - costo - llevar)
    }

    private fun repintar() {
        // Dropping every view also drops the old rows' listeners, so the new rows are the only
        // ones still writing into the lines.
        contenedor.removeAllViews()
        val inflador = LayoutInflater.from(contenedor.context)
        val monedas = listOf("CUP", "USD", "MXN")
        for (linea in lineas) {
            val b = ItemLineaEncargoBinding.inflate(inflador, contenedor, false)
            // The fields are filled before their watchers are attached, so the filling does not
            // write back into the line.
            b.editQueEs.setText(linea.queEs)
            b.editCuantos.setText(if (linea.cuantos > 0) Formatos.kg(linea.cuantos) else "")
            b.editPesoUnitario.setText(if (linea.pesoUnitarioKg > 0) linea.pesoUnitarioKg.toString() else "")
            // Shown without trailing zeros, and 0 or less shows an empty field.
            b.editCostoUnitario.setText(if (linea.costoUnitarioMxn > 0) linea.costoUnitarioMxn.toBigDecimal().stripTrailingZeros().toPlainString() else "")
            b.editPrecioVenta.setText(if (linea.precioUnitarioVenta > 0) linea.precioUnitarioVenta.toBigDecimal().stripTrailingZeros().toPlainString() else "")
            b.spinnerMoneda.adapter = ArrayAdapter(
                contenedor.context, android.R.layout.simple_spinner_dropdown_item, monedas,
            )
            // A currency missing from the list gives -1, which is raised to index 0 (CUP), the
            // same case that cuenta's else branch uses.
            b.spinnerMoneda.setSelection(monedas.indexOf(linea.monedaVenta).coerceAtLeast(0))

            b.editQueEs.doAfterTextChanged { linea.queEs = it?.toString().orEmpty() }
            b.editCuantos.doAfterTextChanged {
                linea.cuantos = numero(it?.toString()); refrescar(linea, b)
            }
            b.editPesoUnitario.doAfterTextChanged {
                linea.pesoUnitarioKg = numero(it?.toString()); refrescar(linea, b)
            }
            b.editCostoUnitario.doAfterTextChanged {
                linea.costoUnitarioMxn = numero(it?.toString()); refrescar(linea, b)
            }
            b.editPrecioVenta.doAfterTextChanged {
                linea.precioUnitarioVenta = numero(it?.toString()); refrescar(linea, b)
            }
            b.spinnerMoneda.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(p: AdapterView<*>?, v: View?, pos: Int, id: Long) {
                    linea.monedaVenta = monedas[pos]; refrescar(linea, b)
                }
                override fun onNothingSelected(p: AdapterView<*>?) {}
            }
            b.btnQuitarEncargo.setOnClickListener {
                lineas.remove(linea)
                // repintar already calls alCambiar, so removing a line notifies twice.
                repintar()
                alCambiar()
            }
            // refrescar also calls alCambiar, so repainting n lines notifies n + 1 times.
            refrescar(linea, b)
            contenedor.addView(b.root)
        }
        alCambiar()
    }

    /** La cuenta viva de la línea bajo sus campos. */
    private fun refrescar(linea: LineaEncargo, b: ItemLineaEncargoBinding) {
        val c = cuenta(linea)
        val contexto = contenedor.context
        // A line with no total weight shows the missing-weight message in the pending color.
        // Otherwise the status_synced color marks a profit of zero or more and status_error marks
        // a loss.
        b.textCuentaLinea.text = if (c.pesoTotal <= 0) {
            contexto.getString(R.string.encargo_linea_falta_peso)
        } else {
            contexto.getString(
                R.string.encargo_linea_cuenta,
                Formatos.dinero(c.cuestaLlevarlo),
                Formatos.dinero(c.gananciaReal),
            )
        }
        b.textCuentaLinea.setTextColor(
            ContextCompat.getColor(
                contexto,
                when {
                    c.pesoTotal <= 0 -> R.color.status_pending
                    c.gananciaReal >= 0 -> R.color.status_synced
                    else -> R.color.status_error
                },
            ),
        )
        alCambiar()
    }

    /**
     * A comma is read as the decimal point, so "2,5" becomes 2.5. Blank or unparsable text becomes
     * 0.0, so clearing a field zeroes that value.
     */
    private fun numero(texto: String?): Double =
        texto?.replace(',', '.')?.toDoubleOrNull() ?: 0.0
}
