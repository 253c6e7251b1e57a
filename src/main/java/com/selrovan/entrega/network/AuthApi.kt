/*
 * Retrofit interface with three calls: a form-encoded login, a multipart registration that sends
 * four text parts and three image parts, and a GET for the current user's API credentials. Each
 * call is a suspend function that returns the raw Response, so callers check the HTTP status
 * before reading the body. The credentials GET carries no auth parameters, so it depends on the
 * session cookie that login leaves in the client.
 */
package com.selrovan.entrega.network

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface AuthApi {

    /**
     * Credentials go in the form body under the keys usr and pwd, not as JSON.
     */
    @FormUrlEncoded
    @POST("api/method/login")
    suspend fun login(
        @Field("usr") usr: String,
        @Field("pwd") pwd: String
    ): Response<LoginResponse>

    /** Registra una solicitud de repartidor con documentos. */
    @Multipart
    @POST("api/method/registrar_solicitud_repartidor")
    suspend fun registrarSolicitudRepartidor(
        @Part("nombre_completo") nombreCompleto: RequestBody,
        @Part("telefono") telefono: RequestBody,
        @Part("carnet_identidad") carnetIdentidad: RequestBody,
        @Part("correo") correo: RequestBody,
        @Part fotoSelfie: MultipartBody.Part,
        @Part fotoCarnetFrente: MultipartBody.Part,
        @Part fotoCarnetReverso: MultipartBody.Part
    ): Response<SimpleOkResponse>

    /** Pide al backend las credenciales API del usuario logueado. */
    @GET("api/method/get_my_api_credentials")
    suspend fun getMyApiCredentials(): Response<MyCredentialsResponse>
}
