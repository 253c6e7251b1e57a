/*
 * Gson wrapper holding the combo template payload under the JSON key "message".
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class ComboPlantillaResponse(
    @SerializedName("message") val message: ComboPlantillaInfo?
)
