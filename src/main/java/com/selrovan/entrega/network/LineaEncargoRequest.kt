/*
 * Gson writes each field under its snake_case key. All six are non-null, so every key is sent, and
 * Double values serialize as JSON numbers, so a cantidad of 2 goes out as 2.0.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class LineaEncargoRequest(
    @SerializedName("descripcion") val descripcion: String,
    @SerializedName("cantidad") val cantidad: Double,
    @SerializedName("peso_unitario_kg") val pesoUnitarioKg: Double,
    @SerializedName("costo_unitario_mxn") val costoUnitarioMxn: Double,
    @SerializedName("moneda_venta") val monedaVenta: String,
    @SerializedName("precio_unitario_venta") val precioUnitarioVenta: Double,
)
