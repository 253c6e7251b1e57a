/*
 * Describes the HTTP calls the app makes to a Frappe server, as a Retrofit interface. Most paths
 * call server methods under `api/method/...`, and a few create or list DocType records under
 * `api/resource/...`. Calls send their arguments in one of four ways: query parameters on GETs,
 * form fields on `@FormUrlEncoded` POSTs, a serialized object or map as `@Body`, or multipart
 * parts for uploads. Every call is a `suspend` function returning `Response<T>`, so a non-2xx
 * status does not throw. Callers must check `isSuccessful` and read `body()` or `errorBody()`,
 * while transport failures still throw.
 */
package com.selrovan.entrega.network

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * Retrofit generates the implementation at runtime. The paths have no leading slash, so each is
 * resolved relative to the base URL's path rather than replacing it.
 */
interface FrappeApi {
    /**
     * Takes no arguments and carries no session parameter, so the logged-in user it reports comes
     * from whatever credentials the HTTP client attaches.
     */
    @GET("api/method/frappe.auth.get_logged_user")
    suspend fun getLoggedUser(): Response<LoggedUserResponse>

    @GET("api/method/get_my_repartidor_profile")
    suspend fun getMyRepartidorProfile(): Response<RepartidorProfileResponse>

    @GET("api/method/get_latest_app_version")
    suspend fun getLatestAppVersion(): Response<AppVersionResponse>

    @GET("api/method/get_mis_avisos")
    suspend fun getMisAvisos(): Response<AvisosResponse>

    @GET("api/method/yohana.api.viaje.al_dia")
    suspend fun viajeAlDia(@Query("viaje") viaje: String? = null): Response<ViajeAlDiaResponse>

    @GET("api/method/yohana.api.combos.precios_conocidos")
    suspend fun productosConocidos(): Response<ProductosConocidosResponse>

    @GET("api/method/yohana.api.combos.plantilla")
    suspend fun comboPlantilla(@Query("combo") combo: String): Response<ComboPlantillaResponse>

    /**
     * Both fields are non-null Strings, so they are always sent. Passing an empty string still
     * produces `token=` in the body.
     */
    @FormUrlEncoded
    @POST("api/method/panel_registrar_token")
    suspend fun panelRegistrarToken(
        @Field("token") token: String,
        @Field("aparato") aparato: String
    ): Response<SimpleOkResponse>

    @GET("api/method/panel_sesion")
    suspend fun panelSesion(): Response<PanelSesionResponse>

    @GET("api/method/panel_viaje")
    suspend fun panelViaje(@Query("viaje") viaje: String? = null): Response<PanelViajeResponse>

    @GET("api/method/panel_inicio")
    suspend fun panelInicio(): Response<PanelInicioResponse>

    /**
     * Uses the same `token` field name as `panelRegistrarToken`, so a caller can pass the exact
     * value it registered.
     */
    @FormUrlEncoded
    @POST("api/method/panel_olvidar_token")
    suspend fun panelOlvidarToken(@Field("token") token: String): Response<SimpleOkResponse>

    @GET("api/method/panel_opciones")
    suspend fun panelOpciones(): Response<PanelOpcionesResponse>

    /**
     * Each currency filter is independent. Passing only `monedaCobrada` sends only
     * `moneda_cobrada`, and passing neither calls `panel_cajas` with no query string.
     */
    @GET("api/method/panel_cajas")
    suspend fun panelCajas(
        @Query("moneda_cobrada") monedaCobrada: String? = null,
        @Query("moneda_entregada") monedaEntregada: String? = null
    ): Response<PanelCajasResponse>

    @GET("api/method/panel_buscar_cliente")
    suspend fun panelBuscarCliente(@Query("q") q: String): Response<BuscarClienteResponse>

    /**
     * Nullable parameters are left out of the form when null, while non-null ones are always sent.
     * For example, `largo = null, ancho = 40.0` yields no `largo` field and `ancho=40.0`, since a
     * Double is written with its `toString()`. `bultos` and `facturar` are non-null Ints, so they
     * always appear. `caja_cobro` is omitted unless a value is given.
     */
    @FormUrlEncoded
    @POST("api/method/panel_crear_envio")
    suspend fun panelCrearEnvio(
        @Field("cliente") cliente: String,
        @Field("destinatario") destinatario: String,
        @Field("tel_destinatario") telDestinatario: String,
        @Field("provincia") provincia: String,
        @Field("municipio") municipio: String,
        @Field("direccion") direccion: String,
        @Field("tipo_cobro") tipoCobro: String,
        @Field("largo") largo: Double?,
        @Field("ancho") ancho: Double?,
        @Field("alto") alto: Double?,
        @Field("miscelanea") miscelanea: Double?,
        @Field("aseo") aseo: Double?,
        @Field("telefonos") telefonos: Int?,
        @Field("tablets") tablets: Int?,
        @Field("laptops") laptops: Int?,
        @Field("bultos") bultos: Int,
        @Field("folio") folio: String,
        @Field("notas") notas: String,
        @Field("facturar") facturar: Int,
        @Field("caja_cobro") cajaCobro: String? = null,
    ): Response<EnvioCreadoResponse>

    /**
     * All five fields are required. `monto` is sent as the Double's text form, such as `150.5`.
     */
    @FormUrlEncoded
    @POST("api/method/panel_registrar_movimiento")
    suspend fun panelRegistrarMovimiento(
        @Field("tipo") tipo: String,
        @Field("monto") monto: Double,
        @Field("concepto") concepto: String,
        @Field("caja") caja: String,
        @Field("categoria") categoria: String
    ): Response<MovimientoGuardadoResponse>

    @GET("api/method/panel_pendientes")
    suspend fun panelPendientes(@Query("q") q: String? = null): Response<PanelPendientesResponse>

    @GET("api/method/panel_novedades")
    suspend fun panelNovedades(): Response<NovedadesResponse>

    @GET("api/method/panel_caja")
    suspend fun panelCaja(): Response<PanelCajaResponse>

    /**
     * Fetches the data used to fill in a spending entry, which `anotarGastoViaje` then submits.
     */
    @GET("api/method/yohana.api.gastos.datos_para_anotar")
    suspend fun datosParaGasto(): Response<DatosGastoResponse>

    /**
     * `pagado` is an Int and is always sent. `caja`, `moneda`, `viaje` and `fecha` each go out
     * only when non-null, so a minimal call carries just `concepto`, `monto`, `categoria` and
     * `pagado`.
     */
    @FormUrlEncoded
    @POST("api/method/yohana.api.gastos.anotar")
    suspend fun anotarGastoViaje(
        @Field("concepto") concepto: String,
        @Field("monto") monto: Double,
        @Field("categoria") categoria: String,
        @Field("pagado") pagado: Int,
        @Field("caja") caja: String? = null,
        @Field("moneda") moneda: String? = null,
        @Field("viaje") viaje: String? = null,
        @Field("fecha") fecha: String? = null,
    ): Response<GastoAnotadoResponse>

    /**
     * Returns the same response type as `anotarGastoViaje`, so the caller can handle both results
     * with one code path.
     */
    @FormUrlEncoded
    @POST("api/method/yohana.api.gastos.marcar_pagado")
    suspend fun marcarGastoPagado(
        @Field("fila") fila: String,
        @Field("caja") caja: String
    ): Response<GastoAnotadoResponse>

    @GET("api/method/yohana.api.gastos.listar")
    suspend fun gastosDelViaje(@Query("viaje") viaje: String? = null): Response<GastosViajeResponse>

    /**
     * Moves an amount from `caja_origen` to `caja_destino`. `monto_destino` and `concepto` are
     * sent only when given, so a call with only the three required arguments leaves the
     * destination amount to the server.
     */
    @FormUrlEncoded
    @POST("api/method/panel_caja_cambiar")
    suspend fun panelCajaCambiar(
        @Field("caja_origen") cajaOrigen: String,
        @Field("monto") monto: Double,
        @Field("caja_destino") cajaDestino: String,
        @Field("monto_destino") montoDestino: Double? = null,
        @Field("concepto") concepto: String? = null,
    ): Response<CambioHechoResponse>

    @GET("api/method/panel_listar_remesas")
    suspend fun panelListarRemesas(@Query("estado") estado: String): Response<PanelRemesasResponse>

    /**
     * Only `remesa` is required. `foto` is a String field, not a multipart part, so it carries
     * text such as a value returned by `uploadFile`.
     */
    @FormUrlEncoded
    @POST("api/method/panel_entregar_remesa")
    suspend fun panelEntregarRemesa(
        @Field("remesa") remesa: String,
        @Field("caja_entrega") cajaEntrega: String? = null,
        @Field("foto") foto: String? = null,
    ): Response<RemesaEntregadaResponse>

    @GET("api/method/panel_encargos_pendientes")
    suspend fun panelEncargosPendientes(): Response<EncargosPendientesResponse>

    /**
     * `notas` is the only optional field. `total`, `moneda` and `caja` are always sent with the
     * encargo being closed.
     */
    @FormUrlEncoded
    @POST("api/method/panel_encargo_cerrar")
    suspend fun panelEncargoCerrar(
        @Field("encargo") encargo: String,
        @Field("total") total: Double,
        @Field("moneda") moneda: String,
        @Field("caja") caja: String,
        @Field("notas") notas: String? = null,
    ): Response<EncargoCerradoResponse>

    @GET("api/method/yohana.api.encargos.datos_para_cotizar")
    suspend fun datosParaCotizar(): Response<DatosCotizarResponse>

    @GET("api/method/yohana.api.destinatarios.buscar")
    suspend fun destinatariosBuscar(
        @Query("cliente") cliente: String,
        @Query("q") q: String,
        @Query("todos") todos: Int,
    ): Response<com.google.gson.JsonObject>

    @FormUrlEncoded
    @POST("api/method/yohana.api.tienda_operaciones.confirmar")
    suspend fun confirmarPagoTienda(@Field("pedido") pedido: String): Response<SimpleOkResponse>

    @FormUrlEncoded
    @POST("api/method/yohana.api.tienda_operaciones.rechazar")
    suspend fun rechazarPagoTienda(
        @Field("pedido") pedido: String,
        @Field("motivo") motivo: String,
    ): Response<SimpleOkResponse>

    @Streaming
    @GET("api/method/yohana.api.tienda_operaciones.comprobante")
    suspend fun comprobantePedido(@Query("pedido") pedido: String): Response<ResponseBody>

    @GET("api/method/yohana.api.tienda_operaciones.panel")
    suspend fun panelTiendaOperaciones(): Response<PanelTiendaOperacionResponse>

    @GET("api/method/panel_listar_repartidores")
    suspend fun panelListarRepartidores(): Response<ListarRepartidoresResponse>

    @GET("api/method/panel_detalle_repartidor")
    suspend fun panelDetalleRepartidor(@Query("usuario") usuario: String): Response<RepartidorDetalleResponse>

    /**
     * `activo` is a Boolean, so it is sent as `activo=true` or `activo=false`. Other flags in this
     * interface are Ints and are sent as numbers.
     */
    @FormUrlEncoded
    @POST("api/method/panel_alternar_acceso_repartidor")
    suspend fun panelAlternarAcceso(
        @Field("usuario") usuario: String,
        @Field("activo") activo: Boolean
    ): Response<AlternarAccesoResponse>

    /**
     * Shares `AlternarAccesoResponse` with the enviar-mensaje, aprobar-documento and
     * editar-cliente calls, so all four results are parsed the same way.
     */
    @FormUrlEncoded
    @POST("api/method/panel_eliminar_repartidor")
    suspend fun panelEliminarRepartidor(@Field("usuario") usuario: String): Response<AlternarAccesoResponse>

    @FormUrlEncoded
    @POST("api/method/panel_enviar_mensaje_repartidor")
    suspend fun panelEnviarMensaje(
        @Field("usuario") usuario: String,
        @Field("mensaje") mensaje: String
    ): Response<AlternarAccesoResponse>

    @FormUrlEncoded
    @POST("api/method/panel_aprobar_documento_repartidor")
    suspend fun panelAprobarDocumento(
        @Field("usuario") usuario: String,
        @Field("decision") decision: String
    ): Response<AlternarAccesoResponse>

    @GET("api/method/panel_listar_clientes")
    suspend fun panelListarClientes(): Response<ListarClientesResponse>

    @GET("api/method/panel_listar_solicitudes_repartidor")
    suspend fun panelListarSolicitudesRepartidor(@Query("estado") estado: String): Response<SolicitudesRepartidorResponse>

    /**
     * `motivo_rechazo` is non-null, so it is sent even when the decision does not call for a
     * reason. Callers must pass at least an empty string.
     */
    @FormUrlEncoded
    @POST("api/method/panel_aprobar_solicitud_repartidor")
    suspend fun panelAprobarSolicitudRepartidor(
        @Field("solicitud") solicitud: String,
        @Field("decision") decision: String,
        @Field("motivo_rechazo") motivoRechazo: String
    ): Response<AprobarSolicitudResponse>

    @FormUrlEncoded
    @POST("api/method/panel_editar_cliente")
    suspend fun panelEditarCliente(
        @Field("cliente") cliente: String,
        @Field("nombre") nombre: String,
        @Field("telefono") telefono: String,
        @Field("correo") correo: String
    ): Response<AlternarAccesoResponse>

    @FormUrlEncoded
    @POST("api/method/panel_eliminar_cliente")
    suspend fun panelEliminarCliente(@Field("cliente") cliente: String): Response<EliminarClienteResponse>

    @GET("api/method/panel_chat_mensajes")
    suspend fun panelChatMensajes(): Response<ChatMensajesResponse>

    /**
     * `desde` is required. Its value is the point from which newer messages are requested, as a
     * string the server understands.
     */
    @GET("api/method/panel_chat_nuevos")
    suspend fun panelChatNuevos(@Query("desde") desde: String): Response<ChatNuevosResponse>

    @GET("api/method/panel_chat_personas")
    suspend fun panelChatPersonas(): Response<ChatPersonasResponse>

    @FormUrlEncoded
    @POST("api/method/panel_chat_enviar")
    suspend fun panelChatEnviar(
        @Field("texto") texto: String,
        @Field("destinatario") destinatario: String,
    ): Response<ChatEnviadoResponse>

    @GET("api/method/yohana.boletin.precio_de_hoy")
    suspend fun precioDeHoy(): Response<PrecioDelDiaResponse>

    /**
     * `cupPorMxn` is sent as the Double's text form. The result type matches `precioDeHoy`, so the
     * caller can show the stored price straight from this reply.
     */
    @FormUrlEncoded
    @POST("api/method/yohana.boletin.poner_precio")
    suspend fun ponerPrecio(
        @Field("cup_por_mxn") cupPorMxn: Double,
        @Field("nota") nota: String,
    ): Response<PrecioDelDiaResponse>

    /**
     * `solo_prueba` is an Int, so the caller chooses a test send or a full send by the number it
     * passes.
     */
    @FormUrlEncoded
    @POST("api/method/yohana.boletin.enviar")
    suspend fun enviarBoletin(@Field("solo_prueba") soloPrueba: Int): Response<BoletinEnviadoResponse>

    /**
     * `historial` defaults to 0 and, being a non-null Int, is always in the query. `viaje` and
     * `buscar` appear only when given.
     */
    @GET("api/method/yohana.api.documentos.paquetes")
    suspend fun documentosPaquetes(
        @Query("viaje") viaje: String? = null,
        @Query("buscar") buscar: String? = null,
        @Query("historial") historial: Int = 0,
    ): Response<CentroDocumentalResponse>

    /**
     * `cantidad` is appended only when non-null. `envio` and `tipo` are always sent.
     */
    @GET("api/method/yohana.api.documentos.pdf")
    suspend fun documentoPaquete(
        @Query("envio") envio: String,
        @Query("tipo") tipo: String,
        @Query("cantidad") cantidad: Int? = null,
    ): Response<PaquetePdfResponse>

    @GET("api/method/yohana.api.documentos.plantilla_acuse")
    suspend fun plantillaAcuse(): Response<PaquetePdfResponse>

    @GET("api/method/yohana.api.reparto.panel")
    suspend fun panelReparto(@Query("viaje") viaje: String? = null): Response<PanelRepartoResponse>

    /**
     * The String fields are non-null and always sent, even when empty. `latitud`, `longitud` and
     * `precision` are dropped from the form when null, so a call without a location sends only the
     * text fields.
     */
    @FormUrlEncoded
    @POST("api/method/yohana.api.reparto.registrar_entrega")
    suspend fun registrarEntrega(
        @Field("envio") envio: String,
        @Field("receptor") receptor: String,
        @Field("foto") foto: String,
        @Field("notas") notas: String,
        @Field("codigo_qr") codigoQr: String,
        @Field("telefono") telefono: String,
        @Field("documento") documento: String,
        @Field("latitud") latitud: Double?,
        @Field("longitud") longitud: Double?,
        @Field("precision") precision: Float?,
        @Field("estado") estado: String,
    ): Response<EntregaRegistradaResponse>

    @GET("api/method/yohana.api.mapa.recorrido_asignado")
    suspend fun mapaRecorrido(@Query("envio") envio: String): Response<com.google.gson.JsonObject>

    /**
     * With both dates null the request goes out with no query string. Each bound is added on its
     * own when given.
     */
    @GET("api/method/get_my_delivery_progress")
    suspend fun getMyDeliveryProgress(
        @Query("desde") desde: String? = null,
        @Query("hasta") hasta: String? = null,
    ): Response<DeliveryProgressResponse>

    /**
     * `antes` and `limite` are optional paging controls. A call with only `conversacion` leaves
     * both out and lets the server pick the page.
     */
    @GET("api/method/yohana.api.chat.historia")
    suspend fun chatHistoria(
        @Query("conversacion") conversacion: String,
        @Query("antes") antes: String? = null,
        @Query("limite") limite: Int? = null,
    ): Response<ChatHistoriaResponse>

    /**
     * `incluir_mios` defaults to 0 and is always sent. Uses a different server method from
     * `panelChatNuevos`, yet both return the same response type.
     */
    @GET("api/method/yohana.api.chat.nuevos")
    suspend fun chatNuevos(
        @Query("desde") desde: String,
        @Query("incluir_mios") incluirMios: Int = 0,
    ): Response<ChatNuevosResponse>

    /**
     * `destinatario`, `grupo` and `cliente_id` are each optional and sent only when non-null. The
     * caller picks the target by which of them it fills.
     */
    @FormUrlEncoded
    @POST("api/method/yohana.api.chat.enviar")
    suspend fun chatEnviar(
        @Field("texto") texto: String,
        @Field("destinatario") destinatario: String? = null,
        @Field("grupo") grupo: String? = null,
        @Field("cliente_id") clienteId: String? = null,
    ): Response<ChatEnviadoResponse>

    @GET("api/method/yohana.api.chat.quien_leyo")
    suspend fun chatQuienLeyo(@Query("conversacion") conversacion: String): Response<QuienLeyoResponse>

    /**
     * Without `hasta`, only `conversacion` is sent.
     */
    @FormUrlEncoded
    @POST("api/method/yohana.api.chat.marcar_leido")
    suspend fun chatMarcarLeido(
        @Field("conversacion") conversacion: String,
        @Field("hasta") hasta: String? = null,
    ): Response<OkSimpleResponse>

    @GET("api/method/yohana.api.chat.ficha_grupo")
    suspend fun chatFichaGrupo(@Query("grupo") grupo: String): Response<GrupoChatResponse>

    @FormUrlEncoded
    @POST("api/method/yohana.api.chat.crear_grupo")
    suspend fun chatCrearGrupo(
        @Field("titulo") titulo: String,
        @Field("miembros") miembros: String,
    ): Response<GrupoCreadoResponse>

    /**
     * Only non-null fields are sent. Passing just `grupo` and `titulo` sends no `miembros` field
     * at all.
     */
    @FormUrlEncoded
    @POST("api/method/yohana.api.chat.editar_grupo")
    suspend fun chatEditarGrupo(
        @Field("grupo") grupo: String,
        @Field("titulo") titulo: String? = null,
        @Field("miembros") miembros: String? = null,
    ): Response<GrupoCreadoResponse>

    @FormUrlEncoded
    @POST("api/method/yohana.api.chat.archivar_grupo")
    suspend fun chatArchivarGrupo(@Field("grupo") grupo: String): Response<OkSimpleResponse>

    @GET("api/method/yohana.api.chat.conversaciones")
    suspend fun chatConversaciones(): Response<ChatConversacionesResponse>

    /**
     * The `%20` stands for a space in the DocType name and is kept as written in the path. The
     * body object is serialized by the Retrofit converter, not form-encoded.
     */
    @POST("api/resource/Carta%20Invitacion")
    suspend fun createCartaInvitacion(@Body body: CreateCartaInvitacionRequest): Response<CreateCartaInvitacionResponse>

    /**
     * Streams the PDF bytes unbuffered, like `comprobantePedido`. The caller owns the body and
     * must close it.
     */
    @Streaming
    @GET("api/method/get_carta_invitacion_pdf")
    suspend fun getCartaInvitacionPdf(@Query("carta") carta: String): Response<ResponseBody>

    /**
     * The file part is unnamed here because a `MultipartBody.Part` carries its own form name and
     * filename. `is_private` is named by the annotation and sent as a plain text part.
     */
    @Multipart
    @POST("api/method/upload_file")
    suspend fun uploadFile(
        @Part file: MultipartBody.Part,
        @Part("is_private") isPrivate: RequestBody
    ): Response<UploadFileResponse>

    /**
     * Sends the new phone number as a form field and returns only a success acknowledgement.
     */
    @FormUrlEncoded
    @POST("api/method/update_my_phone")
    suspend fun updateMyPhone(@Field("telefono") telefono: String): Response<SimpleOkResponse>

    /**
     * Takes the `file_url` of an already uploaded file, so `uploadFile` must succeed first and its
     * URL be passed here.
     */
    @FormUrlEncoded
    @POST("api/method/attach_my_id_document")
    suspend fun attachMyIdDocument(@Field("file_url") fileUrl: String): Response<SimpleOkResponse>

    /**
     * Sends twelve named text parts and three photo parts in one multipart request. None of the
     * parameters is nullable, so every part is always present, and text values must be wrapped as
     * `RequestBody` by the caller.
     */
    @Multipart
    @POST("api/method/yohana.api.inventario_cuba.guardar")
    suspend fun guardarInventario(
        @Part("client_id") clientId: RequestBody,
        @Part("nombre_producto") nombreProducto: RequestBody,
        @Part("cantidad") cantidad: RequestBody,
        @Part("unidad") unidad: RequestBody,
        @Part("item_code") itemCode: RequestBody,
        @Part("tipo_producto") tipoProducto: RequestBody,
        @Part("marca") marca: RequestBody,
        @Part("presentacion") presentacion: RequestBody,
        @Part("lote") lote: RequestBody,
        @Part("fecha_vencimiento") fechaVencimiento: RequestBody,
        @Part("condicion") condicion: RequestBody,
        @Part("notas") notas: RequestBody,
        @Part fotoFrente: MultipartBody.Part,
        @Part fotoEtiqueta: MultipartBody.Part,
        @Part fotoExistencia: MultipartBody.Part
    ): Response<InventarioGuardadoResponse>

    /**
     * Both passwords travel as form fields in the POST body, not in the URL.
     */
    @FormUrlEncoded
    @POST("api/method/change_my_password")
    suspend fun changeMyPassword(
        @Field("password_actual") passwordActual: String,
        @Field("password_nueva") passwordNueva: String
    ): Response<SimpleOkResponse>

    /**
     * Uses the same resource endpoint pattern as the other `api/resource` POSTs, with the request
     * object as a serialized body.
     */
    @POST("api/resource/Customer")
    suspend fun createCustomer(@Body body: CreateCustomerRequest): Response<CreateCustomerResponse>

    /**
     * The `fields` default is a JSON array string that limits the returned columns to `name` and
     * `correo`. `limit_page_length` caps the list at 100 rows by default, so more records need a
     * larger limit.
     */
    @GET("api/resource/Viajero")
    suspend fun listViajeros(
        @Query("fields") fields: String = "[\"name\",\"correo\"]",
        @Query("limit_page_length") limit: Int = 100
    ): Response<ViajeroListResponse>

    /**
     * Same scheme as `listViajeros`, asking only for `name` and `precio_mxn`, at most 100 rows by
     * default.
     */
    @GET("api/resource/Combo")
    suspend fun listCombos(
        @Query("fields") fields: String = "[\"name\",\"precio_mxn\"]",
        @Query("limit_page_length") limit: Int = 100
    ): Response<ComboListResponse>

    @POST("api/resource/Registro%20Combo")
    suspend fun createRegistroCombo(@Body body: CreateRegistroComboRequest): Response<CreateRegistroComboResponse>

    @POST("api/resource/Viajero")
    suspend fun createViajero(@Body body: CreateViajeroRequest): Response<CreateViajeroResponse>

    /**
     * The encoded spaces in `Encargo%20de%20Mercancia` form the DocType name in the path.
     */
    @POST("api/resource/Encargo%20de%20Mercancia")
    suspend fun createEncargo(@Body body: CreateEncargoRequest): Response<CreateEncargoResponse>

    @POST("api/resource/Remesa")
    suspend fun createRemesa(@Body body: CreateRemesaRequest): Response<CreateRemesaResponse>

    @GET("api/method/yohana.api.viaje.pdf")
    suspend fun viajePdf(@Query("viaje") viaje: String): Response<ViajePdfResponse>

    // ── Logística: endpoints `yohana.api.logistica.*`.
    @GET("api/method/yohana.api.logistica.lista")
    suspend fun logisticaLista(@Query("q") q: String? = null): Response<com.google.gson.JsonObject>

    /**
     * Returns a raw `JsonObject` like the rest of the logistics calls, so the caller reads each
     * field by key.
     */
    @GET("api/method/yohana.api.logistica.detalle")
    suspend fun logisticaDetalle(@Query("envio") envio: String): Response<com.google.gson.JsonObject>

    @POST("api/method/yohana.api.logistica.asignar")
    suspend fun logisticaAsignar(@Body datos: Map<String, String>): Response<com.google.gson.JsonObject>

    @POST("api/method/yohana.api.logistica.actuar")
    suspend fun logisticaAccion(@Body datos: Map<String, String>): Response<com.google.gson.JsonObject>

    @POST("api/method/yohana.api.logistica.lote")
    suspend fun logisticaLote(@Body datos: Map<String, String>): Response<com.google.gson.JsonObject>

    /**
     * Both query parameters are required for every label request.
     */
    @GET("api/method/yohana.api.logistica.etiquetas")
    suspend fun logisticaEtiquetas(
        @Query("envio") envio: String,
        @Query("tipo") tipo: String,
    ): Response<com.google.gson.JsonObject>

    /**
     * Uses the same `Map<String, String>` body scheme as `logisticaAsignar`, `logisticaAccion` and
     * `logisticaLote`.
     */
    @POST("api/method/yohana.api.logistica.vuelo")
    suspend fun logisticaVuelo(@Body datos: Map<String, String>): Response<com.google.gson.JsonObject>

    /**
     * The map body is serialized by the converter in the same way as the other logistics POSTs.
     */
    @POST("api/method/yohana.api.logistica.vincular_destino")
    suspend fun logisticaDestino(@Body datos: Map<String, String>): Response<com.google.gson.JsonObject>
}
