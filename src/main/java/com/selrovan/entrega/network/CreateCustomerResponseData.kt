/*
 * Reads the created customer back using the same JSON keys as CreateCustomerRequest, and every
 * field may be null.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class CreateCustomerResponseData(
    @SerializedName("name") val name: String?,
    @SerializedName("custom_correo_del_cliente") val correo: String?,
    @SerializedName("custom_teléfono_del_cliente") val telefono: String?
)
