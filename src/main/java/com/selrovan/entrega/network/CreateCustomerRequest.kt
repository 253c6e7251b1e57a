/*
 * Serializes a new customer's name with optional correo and telefono, and Gson's default settings
 * leave null fields out.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class CreateCustomerRequest(
    @SerializedName("customer_name") val customerName: String,
    @SerializedName("custom_correo_del_cliente") val correo: String?,
    @SerializedName("custom_teléfono_del_cliente") val telefono: String?
)
