/*
 * Gson model for app version details: a numeric code, a display name, changelog text and an APK
 * download URL, each nullable.
 */
package com.selrovan.entrega.network

import com.google.gson.annotations.SerializedName

data class AppVersionInfo(
    @SerializedName("version_code") val versionCode: Int?,
    @SerializedName("version_name") val versionName: String?,
    @SerializedName("changelog") val changelog: String?,
    @SerializedName("apk_url") val apkUrl: String?
)
