/*
 * Trip expense summary parsed by Gson: MXN totals plus the gastos array, whose elements become
 * GastoDeViaje; pendientesMxn reads gastos_pendientes_pago_mxn, not its own name.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class GastosViajeInfo(
    @SerializedName("viaje")                    val viaje: String?,
    @SerializedName("total_gastos_mxn")         val totalGastosMxn: Double?,
    @SerializedName("gastos_pendientes_pago_mxn") val pendientesMxn: Double?,
    @SerializedName("costo_remesas_mxn")        val costoRemesasMxn: Double?,
    @SerializedName("gastos")                   val gastos: List<GastoDeViaje>?
)
