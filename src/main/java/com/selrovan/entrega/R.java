package com.selrovan.entrega;

/**
 * Lista de referencias a los recursos de la app: layouts, ids, colores,
 * cadenas, dibujos e íconos. Se genera sola al compilar y nunca se
 * edita a mano.
 */
public final class R {
    private R() {}

    public static final class animator {
        private animator() {}

        public static int splash_anillo = 2130837542;

        public static int splash_barras = 2130837543;

        public static int splash_latido = 2130837544;

        public static int splash_monograma = 2130837545;
    }

    public static final class array {
        private array() {}

        public static int monedas_cobradas = 2130903045;

        public static int monedas_entregadas = 2130903046;
    }

    public static final class color {
        private color() {}

        public static int accent_amber = 2131099673;

        public static int accent_amber_bg = 2131099674;

        public static int accent_blue = 2131099675;

        public static int accent_blue_bg = 2131099676;

        public static int accent_green = 2131099677;

        public static int accent_green_bg = 2131099678;

        public static int accent_purple = 2131099681;

        public static int accent_purple_bg = 2131099682;

        public static int accent_teal = 2131099683;

        public static int accent_teal_bg = 2131099684;

        public static int bottom_nav_item = 2131099692;

        public static int brand_black = 2131099693;

        public static int brand_gold = 2131099694;

        public static int brand_gold_dark = 2131099695;

        public static int divider = 2131099763;

        public static int hero_blue = 2131099768;

        public static int hero_cyan = 2131099769;

        public static int ic_launcher_background = 2131099772;

        public static int icon_bg = 2131099773;

        public static int marca_accion = 2131100206;

        public static int marca_accion_oscuro = 2131100207;

        public static int marca_accion_suave = 2131100208;

        public static int panel_accent = 2131100430;

        public static int panel_accent_bg = 2131100431;

        public static int panel_accent_dark = 2131100432;

        public static int panel_gradient_fin = 2131100433;

        public static int panel_gradient_inicio = 2131100434;

        public static int panel_inactive = 2131100435;

        public static int panel_inactive_sobre_azul = 2131100436;

        public static int panel_primary = 2131100437;

        public static int panel_primary_dark = 2131100438;

        public static int status_error = 2131100453;

        public static int status_pending = 2131100454;

        public static int status_synced = 2131100455;

        public static int surface = 2131100456;

        public static int surface_blue = 2131100457;

        public static int surface_dark = 2131100458;

        public static int surface_mint = 2131100459;

        public static int surface_soft = 2131100460;

        public static int text_on_dark_soft = 2131100467;

        public static int text_primary = 2131100468;

        public static int text_secondary = 2131100469;

        public static int white = 2131100472;

        public static int yohana_logo = 2131100473;
    }

    public static final class drawable {
        private drawable() {}

        public static int bg_app_header = 2131230841;

        public static int bg_avatar_circle = 2131230842;

        public static int bg_badge_notification = 2131230843;

        public static int bg_badge_pending = 2131230844;

        public static int bg_barra_brillo = 2131230845;

        public static int bg_barra_entregas = 2131230846;

        public static int bg_barra_viaje = 2131230847;

        public static int bg_burbuja_chat = 2131230848;

        public static int bg_card_accent_amber = 2131230849;

        public static int bg_card_accent_blue = 2131230850;

        public static int bg_card_accent_green = 2131230851;

        public static int bg_card_accent_teal = 2131230852;

        public static int bg_card_claro = 2131230853;

        public static int bg_circle_success = 2131230854;

        public static int bg_circulo_translucido = 2131230855;

        public static int bg_connectivity_dot = 2131230856;

        public static int bg_glass_stat = 2131230857;

        public static int bg_guide_oval = 2131230858;

        public static int bg_guide_rect = 2131230859;

        public static int bg_icon_badge = 2131230860;

        public static int bg_icon_circle_green = 2131230861;

        public static int bg_linea_escaneo = 2131230862;

        public static int bg_login_page = 2131230863;

        public static int bg_logo_badge = 2131230864;

        public static int bg_marco_qr = 2131230865;

        public static int bg_panel_energy_overlay = 2131230866;

        public static int bg_panel_stat_glass = 2131230867;

        public static int bg_paso_badge = 2131230868;

        public static int bg_pill_lleno = 2131230869;

        public static int bg_pill_translucido = 2131230870;

        public static int bg_reparto_hero = 2131230871;

        public static int bg_resumen_gradiente = 2131230872;

        public static int bg_shutter_button = 2131230873;

        public static int energia_liquida_panel = 2131230906;

        public static int ic_action_add = 2131230911;

        public static int ic_action_save = 2131230912;

        public static int ic_action_share = 2131230913;

        public static int ic_actualizar_app = 2131230914;

        public static int ic_ajustes = 2131230915;

        public static int ic_arrow_forward = 2131230917;

        public static int ic_asistente = 2131230918;

        public static int ic_back = 2131230919;

        public static int ic_calendar = 2131230920;

        public static int ic_camera = 2131230927;

        public static int ic_camera_black = 2131230928;

        public static int ic_campana = 2131230929;

        public static int ic_chat_barra = 2131230930;

        public static int ic_chat_en_cola = 2131230931;

        public static int ic_chat_enviado = 2131230932;

        public static int ic_chat_leido = 2131230933;

        public static int ic_chat_saliendo = 2131230934;

        public static int ic_check_circle = 2131230935;

        public static int ic_close = 2131230938;

        public static int ic_estado_enviada = 2131230939;

        public static int ic_estado_error = 2131230940;

        public static int ic_estado_pendiente = 2131230941;

        public static int ic_estado_subiendo = 2131230942;

        public static int ic_field_cash = 2131230943;

        public static int ic_field_exchange = 2131230944;

        public static int ic_firma = 2131230945;

        public static int ic_grid_box = 2131230946;

        public static int ic_grid_cash = 2131230947;

        public static int ic_grid_gift = 2131230948;

        public static int ic_grid_inventory = 2131230949;

        public static int ic_grid_mail = 2131230950;

        public static int ic_grid_person_add = 2131230951;

        public static int ic_grid_printer = 2131230952;

        public static int ic_grid_reparto = 2131230953;

        public static int ic_grid_search = 2131230954;

        public static int ic_grid_send = 2131230955;

        public static int ic_grid_truck = 2131230956;

        public static int ic_grid_users = 2131230957;

        public static int ic_launcher_foreground = 2131230959;

        public static int ic_launcher_monochrome = 2131230960;

        public static int ic_lista_entregas = 2131230961;

        public static int ic_lock = 2131230962;

        public static int ic_menos = 2131230966;

        public static int ic_nav_home = 2131230971;

        public static int ic_notas = 2131230972;

        public static int ic_notificacion_logo = 2131230973;

        public static int ic_paquete = 2131230974;

        public static int ic_pendiente_aviso = 2131230975;

        public static int ic_person = 2131230976;

        public static int ic_profile = 2131230977;

        public static int ic_qr = 2131230978;

        public static int ic_quien_recibe = 2131230979;

        public static int ic_reporte_pdf = 2131230980;

        public static int ic_telefono = 2131230982;

        public static int ic_ubicacion = 2131230983;

        public static int ic_wifi_alta = 2131230984;

        public static int ic_wifi_baja = 2131230985;

        public static int ic_wifi_media = 2131230986;

        public static int ic_wifi_sin = 2131230987;

        public static int logo_yohana = 2131230988;

        public static int logo_yohana_animado = 2131230989;

        public static int logo_yohana_quieto = 2131230990;

        public static int logo_yohana_storage = 2131230991;
    }

    public static final class id {
        private id() {}

        public static int action_chat = 2131296314;

        public static int action_connectivity = 2131296315;

        public static int action_logout = 2131296320;

        public static int action_my_profile = 2131296326;

        public static int action_novedades = 2131296327;

        public static int action_retry_all = 2131296328;

        public static int appBar = 2131296345;

        public static int badgeCaja = 2131296353;

        public static int barraEntregas = 2131296354;

        public static int barraViaje = 2131296355;

        public static int barraViajeBrillo = 2131296356;

        public static int bloqueCarga = 2131296363;

        public static int bloqueDinero = 2131296364;

        public static int bloqueEncargo = 2131296365;

        public static int bloqueEntradas = 2131296366;

        public static int bloqueGastos = 2131296367;

        public static int bloqueLineas = 2131296368;

        public static int bloqueMedidas = 2131296369;

        public static int bloquePendientes = 2131296370;

        public static int bloqueRegistrado = 2131296371;

        public static int bloqueSaldos = 2131296372;

        public static int bloqueTasas = 2131296373;

        public static int bloqueTotales = 2131296374;

        public static int bloqueTrabajo = 2131296375;

        public static int bloqueUltimos = 2131296376;

        public static int bloqueVencimiento = 2131296377;

        public static int bottomNavEquipo = 2131296379;

        public static int btnAbrirEntrega = 2131296384;

        public static int btnAccion = 2131296385;

        public static int btnAgregarCliente = 2131296386;

        public static int btnAnadirEncargo = 2131296387;

        public static int btnAnadirLinea = 2131296388;

        public static int btnAnotar = 2131296389;

        public static int btnAprobar = 2131296390;

        public static int btnAtras = 2131296391;

        public static int btnBorrarNovedades = 2131296392;

        public static int btnCambiarMoneda = 2131296393;

        public static int btnCancelarGrupo = 2131296394;

        public static int btnCerrar = 2131296395;

        public static int btnChangePassword = 2131296396;

        public static int btnCloseCamera = 2131296397;

        public static int btnCobrarEncargo = 2131296398;

        public static int btnCobrarPendiente = 2131296399;

        public static int btnCompartir = 2131296400;

        public static int btnCompartirCredenciales = 2131296401;

        public static int btnConfirmarEntrega = 2131296402;

        public static int btnConfirmarPago = 2131296403;

        public static int btnConnect = 2131296404;

        public static int btnCrearGrupo = 2131296405;

        public static int btnDesactivar = 2131296406;

        public static int btnDesbloquear = 2131296407;

        public static int btnDesdeTelefono = 2131296408;

        public static int btnDestinatariosGuardados = 2131296409;

        public static int btnElegirDocumento = 2131296410;

        public static int btnEliminar = 2131296411;

        public static int btnEntrada = 2131296412;

        public static int btnEntregadas = 2131296413;

        public static int btnEntregar = 2131296414;

        public static int btnEnviar = 2131296415;

        public static int btnEnviarBoletin = 2131296416;

        public static int btnEnviarMensaje = 2131296417;

        public static int btnFotoComprobante = 2131296418;

        public static int btnGuardar = 2131296419;

        public static int btnGuardarCambio = 2131296420;

        public static int btnGuardarCliente = 2131296421;

        public static int btnGuardarEncargo = 2131296422;

        public static int btnGuardarEnvio = 2131296423;

        public static int btnGuardarInventario = 2131296424;

        public static int btnGuardarMovimiento = 2131296425;

        public static int btnGuardarPrecio = 2131296426;

        public static int btnImportar = 2131296427;

        public static int btnImportarElegidos = 2131296428;

        public static int btnLlamar = 2131296429;

        public static int btnMas = 2131296430;

        public static int btnMenos = 2131296431;

        public static int btnNuevaCarta = 2131296432;

        public static int btnNuevoContacto = 2131296433;

        public static int btnPagarGasto = 2131296434;

        public static int btnPendientes = 2131296435;

        public static int btnPesoReal = 2131296436;

        public static int btnPlantillaAcuse = 2131296437;

        public static int btnPonerAlDia = 2131296438;

        public static int btnProbarBoletin = 2131296439;

        public static int btnQuitarEncargo = 2131296440;

        public static int btnQuitarLinea = 2131296441;

        public static int btnRechazar = 2131296442;

        public static int btnRechazarPago = 2131296443;

        public static int btnRepetir = 2131296444;

        public static int btnReportePdf = 2131296445;

        public static int btnSalida = 2131296446;

        public static int btnSalir = 2131296447;

        public static int btnSaveDelivery = 2131296448;

        public static int btnSavePhone = 2131296449;

        public static int btnScanQr = 2131296450;

        public static int btnSeleccionarViaje = 2131296451;

        public static int btnShutter = 2131296452;

        public static int btnSiguiente = 2131296453;

        public static int btnTakePhoto = 2131296454;

        public static int btnTodas = 2131296455;

        public static int btnTodos = 2131296456;

        public static int btnTomarCarnetFrente = 2131296457;

        public static int btnTomarCarnetReverso = 2131296458;

        public static int btnTomarSelfie = 2131296459;

        public static int btnUploadDocument = 2131296460;

        public static int btnUsarFoto = 2131296461;

        public static int btnVerComprobante = 2131296462;

        public static int btnViajeroExistente = 2131296463;

        public static int btnViajeroNuevo = 2131296464;

        public static int btnVolumen = 2131296465;

        public static int btnVolverLogin = 2131296466;

        public static int burbuja = 2131296467;

        public static int buscarPaqueteFragment = 2131296468;

        public static int cajaFragment = 2131296471;

        public static int cameraPreview = 2131296473;

        public static int campoCajaCobroEnvio = 2131296474;

        public static int campoMontoEntra = 2131296475;

        public static int cardActionChat = 2131296477;

        public static int cardActionInventory = 2131296478;

        public static int cardActionScan = 2131296479;

        public static int cardCarga = 2131296480;

        public static int cardCliente = 2131296481;

        public static int cardDestino = 2131296482;

        public static int cardPapeleo = 2131296483;

        public static int cardPaso1 = 2131296484;

        public static int cardPaso2 = 2131296485;

        public static int cardPaso3 = 2131296486;

        public static int cardPaso4 = 2131296487;

        public static int cardPaso5 = 2131296488;

        public static int cardPreviewPhoto = 2131296489;

        public static int cardResumenReparto = 2131296490;

        public static int cargandoMas = 2131296491;

        public static int cartaInvitacionFragment = 2131296493;

        public static int checkCarga = 2131296502;

        public static int checkCliente = 2131296503;

        public static int checkDestino = 2131296504;

        public static int checkElegido = 2131296505;

        public static int checkMiembro = 2131296506;

        public static int checkPaso1 = 2131296507;

        public static int checkPaso2 = 2131296508;

        public static int checkPaso3 = 2131296509;

        public static int checkPaso4 = 2131296510;

        public static int checkVencimiento = 2131296511;

        public static int chipEstado = 2131296514;

        public static int chipEstadoRemesa = 2131296515;

        public static int chipEstadoViaje = 2131296516;

        public static int chipGasto = 2131296517;

        public static int circleCheck = 2131296519;

        public static int clienteSelector = 2131296522;

        public static int condicion = 2131296531;

        public static int contactosFragment = 2131296534;

        public static int contadorLaptops = 2131296535;

        public static int contadorTablets = 2131296536;

        public static int contadorTelefonos = 2131296537;

        public static int contenedorBarraViaje = 2131296539;

        public static int contenedorChat = 2131296540;

        public static int contenedorGastos = 2131296541;

        public static int contenido = 2131296542;

        public static int documentosFragment = 2131296576;

        public static int dotEstado = 2131296577;

        public static int dotSinLeer = 2131296578;

        public static int editAlto = 2131296593;

        public static int editAncho = 2131296594;

        public static int editAseo = 2131296595;

        public static int editBultos = 2131296596;

        public static int editBuscar = 2131296597;

        public static int editBuscarDocumento = 2131296598;

        public static int editBuscarPaquete = 2131296599;

        public static int editCaja = 2131296600;

        public static int editCajaCobroCombo = 2131296601;

        public static int editCajaCobroEnvio = 2131296602;

        public static int editCajaCobroRemesa = 2131296603;

        public static int editCajaDestino = 2131296604;

        public static int editCajaEncargo = 2131296605;

        public static int editCajaEntrega = 2131296606;

        public static int editCajaOrigen = 2131296607;

        public static int editCantidad = 2131296608;

        public static int editCantidadLinea = 2131296609;

        public static int editCarnet = 2131296610;

        public static int editCategoria = 2131296611;

        public static int editCliente = 2131296612;

        public static int editConcepto = 2131296613;

        public static int editConceptoCambio = 2131296614;

        public static int editCorreo = 2131296615;

        public static int editCostoUnitario = 2131296616;

        public static int editCualEncargo = 2131296617;

        public static int editCuantos = 2131296618;

        public static int editDestinatario = 2131296619;

        public static int editDireccion = 2131296620;

        public static int editFolio = 2131296621;

        public static int editLargo = 2131296622;

        public static int editLote = 2131296623;

        public static int editMarca = 2131296624;

        public static int editMensaje = 2131296625;

        public static int editMiscelanea = 2131296626;

        public static int editMonto = 2131296627;

        public static int editMontoEntra = 2131296628;

        public static int editMontoMxn = 2131296629;

        public static int editMontoSale = 2131296630;

        public static int editMotivoRechazo = 2131296631;

        public static int editMunicipio = 2131296632;

        public static int editNombre = 2131296633;

        public static int editNombreCompleto = 2131296634;

        public static int editNombreGrupo = 2131296635;

        public static int editNombreProducto = 2131296636;

        public static int editNombreReceptor = 2131296637;

        public static int editNota = 2131296638;

        public static int editNotas = 2131296639;

        public static int editNotasEncargo = 2131296640;

        public static int editNotes = 2131296641;

        public static int editPasaporte = 2131296642;

        public static int editPassword = 2131296643;

        public static int editPasswordConfirm = 2131296644;

        public static int editPasswordCurrent = 2131296645;

        public static int editPasswordNew = 2131296646;

        public static int editPesoUnitario = 2131296647;

        public static int editPhone = 2131296648;

        public static int editPrecio = 2131296649;

        public static int editPrecioLinea = 2131296650;

        public static int editPrecioUnitario = 2131296651;

        public static int editPrecioVenta = 2131296652;

        public static int editPresentacion = 2131296653;

        public static int editProducto = 2131296654;

        public static int editProvincia = 2131296655;

        public static int editQueEs = 2131296656;

        public static int editRecipientDocument = 2131296657;

        public static int editRecipientName = 2131296658;

        public static int editRecipientPhone = 2131296659;

        public static int editRelacion = 2131296660;

        public static int editShipmentId = 2131296661;

        public static int editSku = 2131296662;

        public static int editTasa = 2131296663;

        public static int editTelefono = 2131296664;

        public static int editTelefonoDestinatario = 2131296665;

        public static int editTelefonoReceptor = 2131296666;

        public static int editTotalCobrado = 2131296667;

        public static int editUnidad = 2131296668;

        public static int editUsername = 2131296669;

        public static int editVencimiento = 2131296670;

        public static int encargoFragment = 2131296675;

        public static int equipoInicioFragment = 2131296680;

        public static int fabGastoViaje = 2131296684;

        public static int fabNew = 2131296685;

        public static int fabNuevaRemesa = 2131296686;

        public static int fabNuevoGrupo = 2131296687;

        public static int filaUbicacion = 2131296689;

        public static int formulario = 2131296710;

        public static int fotoEtiqueta = 2131296711;

        public static int fotoExistencia = 2131296712;

        public static int fotoFrente = 2131296713;

        public static int groupAccion = 2131296722;

        public static int groupAprobado = 2131296723;

        public static int groupBotonesPaso = 2131296724;

        public static int groupCamaraEnVivo = 2131296725;

        public static int groupConfirmar = 2131296726;

        public static int groupContenido = 2131296727;

        public static int groupForm = 2131296728;

        public static int groupListo = 2131296729;

        public static int groupPaso1 = 2131296730;

        public static int groupPaso2 = 2131296731;

        public static int groupPaso3 = 2131296732;

        public static int groupPaso4 = 2131296733;

        public static int groupPaso5 = 2131296734;

        public static int groupPdfProgress = 2131296735;

        public static int groupReady = 2131296736;

        public static int groupReadyButtons = 2131296737;

        public static int groupViajeroNuevo = 2131296738;

        public static int grupoFiltro = 2131296742;

        public static int grupoMoneda = 2131296743;

        public static int grupoTipo = 2131296744;

        public static int grupoTipoCobro = 2131296745;

        public static int heroIcon = 2131296747;

        public static int iconoCaja = 2131296757;

        public static int iconoCarga = 2131296758;

        public static int iconoCliente = 2131296759;

        public static int iconoContador = 2131296760;

        public static int iconoDestino = 2131296761;

        public static int iconoEstado = 2131296762;

        public static int iconoMovimiento = 2131296763;

        public static int iconoPapeleo = 2131296764;

        public static int iconoPaso1 = 2131296765;

        public static int iconoPaso2 = 2131296766;

        public static int iconoPaso3 = 2131296767;

        public static int iconoPaso4 = 2131296768;

        public static int iconoPaso5 = 2131296769;

        public static int iconoPrecio = 2131296770;

        public static int iconoTotal = 2131296771;

        public static int iconoUbicacion = 2131296772;

        public static int imageIcon = 2131296777;

        public static int imageLogo = 2131296778;

        public static int imagenComprobante = 2131296779;

        public static int imgAvatar = 2131296780;

        public static int imgAvatarMiembro = 2131296781;

        public static int imgCampana = 2131296782;

        public static int imgCarnetFrente = 2131296783;

        public static int imgCarnetFrentePreview = 2131296784;

        public static int imgCarnetReverso = 2131296785;

        public static int imgCarnetReversoPreview = 2131296786;

        public static int imgConexion = 2131296787;

        public static int imgEstado = 2131296788;

        public static int imgFoto = 2131296789;

        public static int imgMarca = 2131296790;

        public static int imgPreview = 2131296791;

        public static int imgPreviewPhoto = 2131296792;

        public static int imgResumenCarnetFrente = 2131296793;

        public static int imgResumenCarnetReverso = 2131296794;

        public static int imgResumenSelfie = 2131296795;

        public static int imgSelfie = 2131296796;

        public static int imgSelfiePreview = 2131296797;

        public static int imgThumb = 2131296798;

        public static int imgTipo = 2131296799;

        public static int imgVacio = 2131296800;

        public static int inventarioFragment = 2131296805;

        public static int layoutCamera = 2131296815;

        public static int layoutContent = 2131296816;

        public static int layoutEmpty = 2131296817;

        public static int lineaEscaneo = 2131296824;

        public static int lineaEscaneoFicha = 2131296825;

        public static int listaRemesasFragment = 2131296829;

        public static int loginCard = 2131296831;

        public static int loginHero = 2131296832;

        public static int marcoQr = 2131296835;

        public static int navHostEquipo = 2131296895;

        public static int nav_equipo = 2131296897;

        public static int nav_funcion_actual = 2131296898;

        public static int nav_perfil = 2131296900;

        public static int nuevoEnvioFragment = 2131296919;

        public static int pedidosTiendaFragment = 2131296949;

        public static int progresoGuardar = 2131296958;

        public static int progressAccion = 2131296959;

        public static int progressAlDia = 2131296960;

        public static int progressCaja = 2131296961;

        public static int progressCambio = 2131296962;

        public static int progressCargando = 2131296963;

        public static int progressDocument = 2131296964;

        public static int progressDocumentos = 2131296965;

        public static int progressEncargo = 2131296966;

        public static int progressEntrega = 2131296967;

        public static int progressEnviando = 2131296968;

        public static int progressEnviar = 2131296969;

        public static int progressGastos = 2131296970;

        public static int progressGuardando = 2131296971;

        public static int progressGuardar = 2131296972;

        public static int progressGuardarCliente = 2131296973;

        public static int progressLogin = 2131296974;

        public static int progressMovimiento = 2131296975;

        public static int progressNovedades = 2131296976;

        public static int progressPaquetes = 2131296977;

        public static int progressPasos = 2131296978;

        public static int progressPdf = 2131296979;

        public static int progressPrecio = 2131296980;

        public static int progressProfile = 2131296981;

        public static int progressRemesas = 2131296982;

        public static int progressSplash = 2131296983;

        public static int puntoCategoria = 2131296986;

        public static int puntoPendiente = 2131296987;

        public static int radioCup = 2131296989;

        public static int radioDelivered = 2131296990;

        public static int radioGroupStatus = 2131296991;

        public static int radioMxn = 2131296992;

        public static int radioNotDelivered = 2131296993;

        public static int radioUsd = 2131296994;

        public static int recyclerAdministracion = 2131296997;

        public static int recyclerAgenda = 2131296998;

        public static int recyclerContactos = 2131296999;

        public static int recyclerConversaciones = 2131297000;

        public static int recyclerDocumentos = 2131297001;

        public static int recyclerEntregas = 2131297002;

        public static int recyclerEnvios = 2131297003;

        public static int recyclerMensajes = 2131297004;

        public static int recyclerMiembros = 2131297005;

        public static int recyclerNovedades = 2131297006;

        public static int recyclerPaquetes = 2131297007;

        public static int recyclerPedidos = 2131297008;

        public static int recyclerRemesas = 2131297009;

        public static int recyclerRemesasCombos = 2131297010;

        public static int recyclerSolicitudes = 2131297011;

        public static int recyclerUsuarios = 2131297012;

        public static int recyclerViajes = 2131297013;

        public static int recyclerViajesDocs = 2131297014;

        public static int refrescoConversaciones = 2131297015;

        public static int registroComboFragment = 2131297016;

        public static int remesaFragment = 2131297017;

        public static int scrollContenido = 2131297033;

        public static int scrollForm = 2131297034;

        public static int selectorCaja = 2131297052;

        public static int selectorCategoria = 2131297053;

        public static int solicitudesFragment = 2131297070;

        public static int spinnerCombo = 2131297074;

        public static int spinnerMoneda = 2131297075;

        public static int spinnerMonedaCobrada = 2131297076;

        public static int spinnerMonedaEntregada = 2131297077;

        public static int spinnerViajeros = 2131297078;

        public static int swipePedidos = 2131297100;

        public static int swipeRefresh = 2131297101;

        public static int switchActivo = 2131297102;

        public static int switchFacturar = 2131297103;

        public static int tag_animador_numero = 2131297109;

        public static int tag_animador_vista = 2131297110;

        public static int tarjetaPendientes = 2131297120;

        public static int tarjetaPrecio = 2131297121;

        public static int tarjetaResumen = 2131297122;

        public static int tarjetaTotal = 2131297123;

        public static int textAppName = 2131297126;

        public static int textAvatar = 2131297127;

        public static int textAviso = 2131297128;

        public static int textAvisoCaja = 2131297129;

        public static int textAvisoCorreo = 2131297130;

        public static int textAvisoFuente = 2131297131;

        public static int textBadgeNovedades = 2131297132;

        public static int textCantidad = 2131297133;

        public static int textCarnet = 2131297134;

        public static int textCategoria = 2131297135;

        public static int textChatVacio = 2131297136;

        public static int textCliente = 2131297137;

        public static int textConcepto = 2131297138;

        public static int textConnecting = 2131297139;

        public static int textContadorBadge = 2131297140;

        public static int textConteoDocumentos = 2131297141;

        public static int textCorreo = 2131297142;

        public static int textCostoKg = 2131297143;

        public static int textCotizado = 2131297144;

        public static int textCredenciales = 2131297145;

        public static int textCuando = 2131297146;

        public static int textCuantoEntrega = 2131297147;

        public static int textCuentaLinea = 2131297148;

        public static int textDate = 2131297149;

        public static int textDesde = 2131297150;

        public static int textDesgloseTotal = 2131297151;

        public static int textDestinatario = 2131297152;

        public static int textDestinatarioPaquete = 2131297153;

        public static int textDestino = 2131297154;

        public static int textDetalle = 2131297155;

        public static int textDetalleGasto = 2131297156;

        public static int textDetalleMovimiento = 2131297157;

        public static int textDetallePedido = 2131297158;

        public static int textDetalleRemesa = 2131297159;

        public static int textDireccionPaquete = 2131297160;

        public static int textDocumentStatus = 2131297161;

        public static int textDocumentoDestinatario = 2131297162;

        public static int textDocumentoDetalle = 2131297163;

        public static int textDocumentoFolio = 2131297164;

        public static int textEntregados = 2131297166;

        public static int textEntregas = 2131297167;

        public static int textEntregasDetalle = 2131297168;

        public static int textEnvios = 2131297169;

        public static int textEnviosDetalle = 2131297170;

        public static int textError = 2131297171;

        public static int textErrorEnvio = 2131297172;

        public static int textEstado = 2131297173;

        public static int textEstadoActivo = 2131297174;

        public static int textEstadoBoletin = 2131297175;

        public static int textEstadoDocumento = 2131297176;

        public static int textEtiqueta = 2131297177;

        public static int textEtiquetaContador = 2131297178;

        public static int textFecha = 2131297179;

        public static int textFechaEntrada = 2131297180;

        public static int textFechaSalida = 2131297181;

        public static int textFechas = 2131297182;

        public static int textFolio = 2131297183;

        public static int textFolioPaquete = 2131297184;

        public static int textGanancia = 2131297185;

        public static int textGananciaEstimada = 2131297186;

        public static int textGananciaReal = 2131297187;

        public static int textHint = 2131297188;

        public static int textImporte = 2131297189;

        public static int textInicial = 2131297190;

        public static int textKg = 2131297191;

        public static int textKgTotal = 2131297192;

        public static int textLabel = 2131297193;

        public static int textLoadError = 2131297194;

        public static int textLoginTitle = 2131297195;

        public static int textLugar = 2131297196;

        public static int textLugarPaquete = 2131297197;

        public static int textMargen = 2131297198;

        public static int textMensaje = 2131297199;

        public static int textMercado = 2131297200;

        public static int textMomento = 2131297201;

        public static int textMontoMovimiento = 2131297202;

        public static int textMontos = 2131297203;

        public static int textNoBajarDe = 2131297204;

        public static int textNombre = 2131297205;

        public static int textNombreCaja = 2131297206;

        public static int textNombreMiembro = 2131297207;

        public static int textPaqueteEstado = 2131297208;

        public static int textPaso = 2131297209;

        public static int textPasswordError = 2131297210;

        public static int textPayEstimate = 2131297211;

        public static int textPedido = 2131297212;

        public static int textPedidosVacio = 2131297213;

        public static int textPendiente = 2131297214;

        public static int textPendientes = 2131297215;

        public static int textPendientesCantidad = 2131297216;

        public static int textPendientesMonto = 2131297217;

        public static int textPorEntregarTotal = 2131297218;

        public static int textPorque = 2131297219;

        public static int textPrecioAccion = 2131297220;

        public static int textPrecioContador = 2131297221;

        public static int textPrecioDetalle = 2131297222;

        public static int textPrecioHoy = 2131297223;

        public static int textProgresoFotos = 2131297224;

        public static int textPuestoMiembro = 2131297225;

        public static int textQue = 2131297226;

        public static int textQuien = 2131297227;

        public static int textQuienRecibe = 2131297228;

        public static int textRate = 2131297229;

        public static int textReadySubtitle = 2131297230;

        public static int textReadyTitle = 2131297231;

        public static int textRecipient = 2131297232;

        public static int textRegistrarse = 2131297233;

        public static int textResultados = 2131297234;

        public static int textResumen = 2131297235;

        public static int textResumenDatos = 2131297236;

        public static int textResumenMes = 2131297237;

        public static int textResumenReparto = 2131297238;

        public static int textRutasReparto = 2131297239;

        public static int textSaldo = 2131297240;

        public static int textScanHint = 2131297241;

        public static int textShipmentId = 2131297242;

        public static int textSinConversaciones = 2131297243;

        public static int textSinLeer = 2131297244;

        public static int textSinNovedades = 2131297245;

        public static int textSoonBadge = 2131297246;

        public static int textStatGanancia = 2131297250;

        public static int textStatPendientes = 2131297251;

        public static int textStatRutas = 2131297252;

        public static int textStatus = 2131297253;

        public static int textSubtitle = 2131297254;

        public static int textSubtitulo = 2131297255;

        public static int textSubtotalLinea = 2131297256;

        public static int textTasaEur = 2131297257;

        public static int textTasaMlc = 2131297258;

        public static int textTasaResultante = 2131297259;

        public static int textTasaUsd = 2131297260;

        public static int textTasasActualizado = 2131297261;

        public static int textTelefono = 2131297262;

        public static int textTitulo = 2131297263;

        public static int textTituloGastos = 2131297264;

        public static int textTituloPendientes = 2131297265;

        public static int textTodoAlDia = 2131297266;

        public static int textTotal = 2131297268;

        public static int textTotalCategoria = 2131297269;

        public static int textTotalCompra = 2131297270;

        public static int textTotalCosto = 2131297271;

        public static int textTotalEstimado = 2131297272;

        public static int textTotalGastos = 2131297273;

        public static int textTotalLlevar = 2131297274;

        public static int textTotalPaquetes = 2131297275;

        public static int textTotalPeso = 2131297276;

        public static int textUbicacion = 2131297277;

        public static int textUbicacionCaja = 2131297278;

        public static int textUltimo = 2131297279;

        public static int textUltimoPrecio = 2131297280;

        public static int textUserName = 2131297281;

        public static int textVacio = 2131297282;

        public static int textVacioDocumentos = 2131297283;

        public static int textVacioEncargos = 2131297284;

        public static int textVacioPaquetes = 2131297285;

        public static int textValor = 2131297286;

        public static int textVeces = 2131297287;

        public static int textViajeEnvios = 2131297288;

        public static int textViajeKg = 2131297289;

        public static int textViajeKgEtiqueta = 2131297290;

        public static int textViajeNombre = 2131297291;

        public static int textViajePie = 2131297292;

        public static int textoUbicacion = 2131297302;

        public static int tipoProducto = 2131297304;

        public static int tituloCategoriaAdministracion = 2131297308;

        public static int tituloCategoriaEnvios = 2131297309;

        public static int tituloCategoriaRemesas = 2131297310;

        public static int tituloCategoriaViajes = 2131297311;

        public static int tituloGastos = 2131297312;

        public static int tituloRegistrado = 2131297313;

        public static int tituloTrabajo = 2131297314;

        public static int toggleViajero = 2131297316;

        public static int toolbar = 2131297317;

        public static int toolbarCapture = 2131297318;

        public static int toolbarChat = 2131297319;

        public static int toolbarProfile = 2131297320;

        public static int usuariosFragment = 2131297337;

        public static int viajesFragment = 2131297339;

        public static int viewGuiaOvalo = 2131297340;

        public static int viewGuiaRectangulo = 2131297341;
    }

    public static final class layout {
        private layout() {}

        public static int activity_capture = 2131492892;

        public static int activity_chat = 2131492893;

        public static int activity_equipo_shell = 2131492894;

        public static int activity_foto_capture = 2131492895;

        public static int activity_lock = 2131492896;

        public static int activity_login = 2131492897;

        public static int activity_main = 2131492898;

        public static int activity_profile = 2131492899;

        public static int activity_registro_repartidor = 2131492900;

        public static int activity_splash = 2131492901;

        public static int dialog_anotar_movimiento = 2131492918;

        public static int dialog_cambio_moneda = 2131492919;

        public static int dialog_cerrar_encargo = 2131492920;

        public static int dialog_contacto_detalle = 2131492921;

        public static int dialog_entregar_remesa = 2131492922;

        public static int dialog_gastos_viaje = 2131492923;

        public static int dialog_importar_contactos = 2131492924;

        public static int dialog_novedades = 2131492925;

        public static int dialog_nuevo_cliente = 2131492926;

        public static int dialog_nuevo_grupo = 2131492927;

        public static int dialog_precio_dia = 2131492928;

        public static int dialog_repartidor_detalle = 2131492929;

        public static int dialog_solicitud_detalle = 2131492930;

        public static int dialog_viaje_al_dia = 2131492931;

        public static int dialog_viaje_detalle = 2131492932;

        public static int fragment_buscar_paquete = 2131492934;

        public static int fragment_caja = 2131492935;

        public static int fragment_carta_invitacion = 2131492936;

        public static int fragment_chat = 2131492937;

        public static int fragment_contactos = 2131492938;

        public static int fragment_conversaciones = 2131492939;

        public static int fragment_documentos = 2131492940;

        public static int fragment_encargo = 2131492941;

        public static int fragment_equipo_inicio = 2131492942;

        public static int fragment_inventario = 2131492943;

        public static int fragment_lista_remesas = 2131492944;

        public static int fragment_nuevo_envio = 2131492945;

        public static int fragment_pedidos_tienda = 2131492946;

        public static int fragment_registro_combo = 2131492947;

        public static int fragment_remesa = 2131492948;

        public static int fragment_solicitudes = 2131492949;

        public static int fragment_usuarios = 2131492950;

        public static int fragment_viajes = 2131492951;

        public static int item_al_dia = 2131492954;

        public static int item_caja_categoria = 2131492955;

        public static int item_caja_movimiento = 2131492956;

        public static int item_caja_saldo = 2131492957;

        public static int item_contacto = 2131492958;

        public static int item_contacto_agenda = 2131492959;

        public static int item_conversacion = 2131492960;

        public static int item_dato_viaje = 2131492961;

        public static int item_documento_paquete = 2131492962;

        public static int item_entrega = 2131492963;

        public static int item_equipo_shortcut = 2131492964;

        public static int item_gasto_viaje = 2131492965;

        public static int item_linea_combo = 2131492966;

        public static int item_linea_encargo = 2131492967;

        public static int item_mensaje_chat = 2131492968;

        public static int item_miembro_grupo = 2131492969;

        public static int item_novedad = 2131492970;

        public static int item_paquete_pendiente = 2131492971;

        public static int item_paquete_reparto = 2131492972;

        public static int item_pedido_tienda = 2131492973;

        public static int item_pendiente_viaje = 2131492974;

        public static int item_remesa = 2131492975;

        public static int item_solicitud_repartidor = 2131492976;

        public static int item_usuario = 2131492977;

        public static int item_viaje = 2131492978;

        public static int view_campana = 2131493040;

        public static int view_cliente_selector = 2131493041;

        public static int view_connectivity_indicator = 2131493042;

        public static int view_contador = 2131493043;
    }

    public static final class menu {
        private menu() {}

        public static int bottom_nav_equipo = 2131623936;

        public static int menu_equipo_shell = 2131623937;

        public static int menu_main = 2131623938;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131689472;

        public static int ic_launcher_round = 2131689473;
    }

    public static final class navigation {
        private navigation() {}

        public static int nav_equipo = 2131755008;
    }

    public static final class plurals {
        private plurals() {}

        public static int caja_veces = 2131820544;

        public static int contactos_cantidad = 2131820545;

        public static int contactos_envios_cantidad = 2131820546;

        public static int documentos_paquetes = 2131820547;

        public static int envio_btn_folios = 2131820548;

        public static int envio_ok_bultos = 2131820549;

        public static int paquetes_por_entregar = 2131820551;

        public static int remesas_sin_entregar = 2131820552;
    }

    public static final class string {
        private string() {}

        public static int agenda_elegir_resultados = 2131951643;

        public static int agenda_elegir_subtitulo = 2131951644;

        public static int agenda_elegir_titulo = 2131951645;

        public static int agenda_vacia = 2131951646;

        public static int aldia_anotado = 2131951647;

        public static int aldia_anotar = 2131951648;

        public static int aldia_boton = 2131951649;

        public static int aldia_error = 2131951650;

        public static int aldia_falta_uno = 2131951651;

        public static int aldia_faltan_varias = 2131951652;

        public static int aldia_nada_falta = 2131951653;

        public static int aldia_titulo = 2131951654;

        public static int aldia_titulo_gastos = 2131951655;

        public static int aldia_titulo_registrado = 2131951656;

        public static int aldia_titulo_trabajo = 2131951657;

        public static int aldia_todo_bien = 2131951658;

        public static int app_name = 2131951660;

        public static int bloqueo_aviso_mensaje = 2131951662;

        public static int bloqueo_aviso_titulo = 2131951663;

        public static int bloqueo_btn_desbloquear = 2131951664;

        public static int bloqueo_btn_salir = 2131951665;

        public static int bloqueo_btn_seguir = 2131951666;

        public static int bloqueo_prompt_subtitulo = 2131951667;

        public static int bloqueo_prompt_titulo = 2131951668;

        public static int bloqueo_subtitulo = 2131951669;

        public static int bloqueo_titulo = 2131951670;

        public static int btn_cancel = 2131951677;

        public static int btn_change_password = 2131951678;

        public static int btn_connect = 2131951679;

        public static int btn_delete = 2131951680;

        public static int btn_new_delivery = 2131951681;

        public static int btn_ok = 2131951682;

        public static int btn_replace_document = 2131951683;

        public static int btn_retake_photo = 2131951684;

        public static int btn_retry = 2131951685;

        public static int btn_save_delivery = 2131951686;

        public static int btn_save_phone = 2131951687;

        public static int btn_scan_qr = 2131951688;

        public static int btn_take_photo = 2131951689;

        public static int btn_upload_document = 2131951690;

        public static int caja_anotar_titulo = 2131951691;

        public static int caja_aviso_negativo = 2131951692;

        public static int caja_btn_anotar = 2131951693;

        public static int caja_btn_guardar = 2131951694;

        public static int caja_cobro_error = 2131951695;

        public static int caja_cobro_hint = 2131951696;

        public static int caja_cobro_hint_opcional = 2131951697;

        public static int caja_cobro_sin_moneda = 2131951698;

        public static int caja_concepto_ayuda = 2131951699;

        public static int caja_desde = 2131951700;

        public static int caja_desde_sin_viaje = 2131951701;

        public static int caja_entradas = 2131951702;

        public static int caja_error_caja = 2131951703;

        public static int caja_error_categoria = 2131951704;

        public static int caja_error_concepto = 2131951705;

        public static int caja_error_monto = 2131951706;

        public static int caja_gastos = 2131951707;

        public static int caja_hint_caja = 2131951708;

        public static int caja_hint_categoria = 2131951709;

        public static int caja_hint_concepto = 2131951710;

        public static int caja_hint_monto = 2131951711;

        public static int caja_ok_guardado = 2131951712;

        public static int caja_sin_entradas = 2131951713;

        public static int caja_sin_gastos = 2131951714;

        public static int caja_sin_movimientos = 2131951715;

        public static int caja_tipo_entrada = 2131951716;

        public static int caja_tipo_salida = 2131951717;

        public static int caja_title = 2131951718;

        public static int caja_ultimos = 2131951719;

        public static int cambio_btn_guardar = 2131951727;

        public static int cambio_error_cajas = 2131951728;

        public static int cambio_error_monto = 2131951729;

        public static int cambio_error_monto_destino = 2131951730;

        public static int cambio_explicacion = 2131951731;

        public static int cambio_hint_caja_destino = 2131951732;

        public static int cambio_hint_caja_origen = 2131951733;

        public static int cambio_hint_concepto = 2131951734;

        public static int cambio_hint_monto = 2131951735;

        public static int cambio_hint_monto_destino = 2131951736;

        public static int cambio_misma_moneda = 2131951737;

        public static int cambio_ok = 2131951738;

        public static int cambio_tasa = 2131951739;

        public static int cambio_titulo = 2131951740;

        public static int capture_title = 2131951741;

        public static int carga_base_cobro = 2131951742;

        public static int carga_pendiente = 2131951743;

        public static int carga_peso_real = 2131951744;

        public static int carga_sin_pesaje = 2131951745;

        public static int carta_btn_compartir = 2131951746;

        public static int carta_btn_enviar = 2131951747;

        public static int carta_btn_guardar = 2131951748;

        public static int carta_btn_nueva = 2131951749;

        public static int carta_error_cargando_viajeros = 2131951750;

        public static int carta_error_correo_requerido = 2131951751;

        public static int carta_error_fechas_requeridas = 2131951752;

        public static int carta_error_viajero_no_seleccionado = 2131951753;

        public static int carta_error_viajero_nuevo_incompleto = 2131951754;

        public static int carta_helper_text = 2131951755;

        public static int carta_hint_correo = 2131951756;

        public static int carta_hint_fecha_entrada = 2131951757;

        public static int carta_hint_fecha_salida = 2131951758;

        public static int carta_hint_nombre_completo = 2131951759;

        public static int carta_hint_pasaporte = 2131951760;

        public static int carta_hint_relacion = 2131951761;

        public static int carta_hint_seleccionar_viajero = 2131951762;

        public static int carta_pdf_download_error = 2131951763;

        public static int carta_pdf_not_ready = 2131951764;

        public static int carta_pdf_preparando = 2131951765;

        public static int carta_pdf_save_error = 2131951766;

        public static int carta_pdf_saved_confirmation = 2131951767;

        public static int carta_ready_subtitle = 2131951768;

        public static int carta_ready_title = 2131951769;

        public static int carta_saved_confirmation = 2131951770;

        public static int carta_section_correo = 2131951771;

        public static int carta_section_fechas = 2131951772;

        public static int carta_section_viajero = 2131951773;

        public static int carta_title = 2131951774;

        public static int carta_toggle_existente = 2131951775;

        public static int carta_toggle_nuevo = 2131951776;

        public static int chat_atascado_cancelar = 2131951780;

        public static int chat_atascado_confirmar_cuerpo = 2131951781;

        public static int chat_atascado_confirmar_titulo = 2131951782;

        public static int chat_atascado_cuerpo = 2131951783;

        public static int chat_atascado_eliminado = 2131951784;

        public static int chat_atascado_eliminar = 2131951785;

        public static int chat_atascado_enviado = 2131951786;

        public static int chat_atascado_reintentando = 2131951787;

        public static int chat_atascado_reintentar = 2131951788;

        public static int chat_atascado_sin_senal = 2131951789;

        public static int chat_atascado_titulo = 2131951790;

        public static int chat_enviar = 2131951791;

        public static int chat_estado_en_cola = 2131951792;

        public static int chat_estado_enviado = 2131951793;

        public static int chat_estado_leido = 2131951794;

        public static int chat_estado_saliendo = 2131951795;

        public static int chat_grupo = 2131951796;

        public static int chat_hint_escribir = 2131951797;

        public static int chat_nuevo_grupo = 2131951798;

        public static int chat_sin_conversaciones = 2131951799;

        public static int chat_sin_mensajes_aun = 2131951800;

        public static int chat_title = 2131951801;

        public static int chat_tu_dijiste = 2131951802;

        public static int chat_vacio = 2131951803;

        public static int chat_yo = 2131951804;

        public static int checking_connection = 2131951805;

        public static int cliente_agregado_confirmation = 2131951807;

        public static int cliente_agregado_sin_correo = 2131951808;

        public static int cliente_error_creando = 2131951809;

        public static int combo_anadir_linea = 2131951810;

        public static int combo_ayuda_compras = 2131951811;

        public static int combo_btn_guardar = 2131951812;

        public static int combo_error_cantidad = 2131951813;

        public static int combo_error_cargando = 2131951814;

        public static int combo_error_combo = 2131951815;

        public static int combo_ganancia_aprox = 2131951816;

        public static int combo_helper_text = 2131951817;

        public static int combo_hint_seleccionar = 2131951818;

        public static int combo_label_cantidad = 2131951819;

        public static int combo_label_precio_unitario = 2131951820;

        public static int combo_linea_cantidad = 2131951821;

        public static int combo_linea_nunca = 2131951822;

        public static int combo_linea_por = 2131951823;

        public static int combo_linea_precio = 2131951824;

        public static int combo_linea_producto = 2131951825;

        public static int combo_linea_quitar = 2131951826;

        public static int combo_linea_ultima_vez = 2131951827;

        public static int combo_ok_confirmation = 2131951828;

        public static int combo_ok_sin_correo = 2131951829;

        public static int combo_saved_confirmation = 2131951830;

        public static int combo_section_cliente = 2131951831;

        public static int combo_section_combo = 2131951832;

        public static int combo_title = 2131951833;

        public static int combo_titulo_compras = 2131951834;

        public static int combo_total_costo = 2131951835;

        public static int combo_total_cup = 2131951836;

        public static int connectivity_calidad_mala = 2131951856;

        public static int connectivity_calidad_regular = 2131951857;

        public static int connectivity_limitada = 2131951858;

        public static int connectivity_limitada_with_pending = 2131951859;

        public static int connectivity_offline_no_pending = 2131951860;

        public static int connectivity_offline_with_pending = 2131951861;

        public static int connectivity_online_no_pending = 2131951862;

        public static int connectivity_online_pendientes_corto = 2131951863;

        public static int connectivity_online_with_pending = 2131951864;

        public static int connectivity_velocidad_detalle = 2131951865;

        public static int connectivity_velocidad_sin_dato = 2131951866;

        public static int contactos_btn_eliminar = 2131951867;

        public static int contactos_btn_guardar = 2131951868;

        public static int contactos_btn_importar = 2131951869;

        public static int contactos_btn_importar_seleccionados = 2131951870;

        public static int contactos_btn_nuevo = 2131951871;

        public static int contactos_confirmar_eliminar_mensaje = 2131951872;

        public static int contactos_confirmar_eliminar_titulo = 2131951873;

        public static int contactos_eliminado_confirmation = 2131951874;

        public static int contactos_envios_label = 2131951875;

        public static int contactos_error_cargando = 2131951876;

        public static int contactos_error_guardando = 2131951877;

        public static int contactos_error_nombre_requerido = 2131951878;

        public static int contactos_guardado_confirmation = 2131951879;

        public static int contactos_hint_buscar = 2131951880;

        public static int contactos_hint_correo = 2131951881;

        public static int contactos_hint_nombre = 2131951882;

        public static int contactos_hint_telefono = 2131951883;

        public static int contactos_importados_confirmation = 2131951884;

        public static int contactos_importar_boton_con_cuenta = 2131951885;

        public static int contactos_importar_desmarcar_todos = 2131951886;

        public static int contactos_importar_hint_buscar = 2131951887;

        public static int contactos_importar_marcar_todos = 2131951888;

        public static int contactos_importar_nada_nuevo = 2131951889;

        public static int contactos_importar_ninguno_elegido = 2131951890;

        public static int contactos_importar_resultados = 2131951891;

        public static int contactos_importar_sin_resultados = 2131951892;

        public static int contactos_importar_subtitulo = 2131951893;

        public static int contactos_importar_titulo = 2131951894;

        public static int contactos_importar_titulo_corto = 2131951895;

        public static int contactos_no_se_pudo_eliminar = 2131951896;

        public static int contactos_permiso_denegado = 2131951897;

        public static int contactos_title = 2131951898;

        public static int contactos_vacio = 2131951899;

        public static int contador_poner = 2131951900;

        public static int contador_quitar = 2131951901;

        public static int detalle_aprobado_confirmation = 2131951904;

        public static int detalle_btn_activar = 2131951905;

        public static int detalle_btn_aprobar = 2131951906;

        public static int detalle_btn_desactivar = 2131951907;

        public static int detalle_btn_eliminar = 2131951908;

        public static int detalle_btn_enviar_mensaje = 2131951909;

        public static int detalle_confirmar_eliminar_mensaje = 2131951910;

        public static int detalle_confirmar_eliminar_titulo = 2131951911;

        public static int detalle_eliminado_confirmation = 2131951912;

        public static int detalle_entregas_formato = 2131951913;

        public static int detalle_error_accion = 2131951914;

        public static int detalle_error_cargando = 2131951915;

        public static int detalle_error_mensaje_vacio = 2131951916;

        public static int detalle_hint_mensaje = 2131951917;

        public static int detalle_label_documento = 2131951918;

        public static int detalle_label_entregas = 2131951919;

        public static int detalle_label_telefono = 2131951920;

        public static int detalle_mensaje_enviado = 2131951921;

        public static int detalle_section_mensaje = 2131951922;

        public static int detalle_sin_telefono = 2131951923;

        public static int document_status_aprobado = 2131951924;

        public static int document_status_none = 2131951925;

        public static int document_status_pendiente = 2131951926;

        public static int document_status_rechazado = 2131951927;

        public static int document_uploaded_confirmation = 2131951928;

        public static int documentos_acuse_entrega = 2131951929;

        public static int documentos_acuse_recibo = 2131951930;

        public static int documentos_buscar = 2131951931;

        public static int documentos_cantidad_folios_hint = 2131951932;

        public static int documentos_cantidad_folios_mensaje = 2131951933;

        public static int documentos_cantidad_folios_titulo = 2131951934;

        public static int documentos_elegir = 2131951935;

        public static int documentos_elegir_viaje = 2131951936;

        public static int documentos_error = 2131951937;

        public static int documentos_etiqueta = 2131951938;

        public static int documentos_factura = 2131951939;

        public static int documentos_folio = 2131951940;

        public static int documentos_folio_viaje = 2131951941;

        public static int documentos_historial_completo = 2131951942;

        public static int documentos_imprimir = 2131951943;

        public static int documentos_intro = 2131951944;

        public static int documentos_kg_cobro = 2131951945;

        public static int documentos_plantilla_blanco = 2131951946;

        public static int documentos_preparando = 2131951947;

        public static int documentos_sin_opciones = 2131951948;

        public static int documentos_title = 2131951949;

        public static int documentos_todos_viajes = 2131951950;

        public static int documentos_vacio = 2131951951;

        public static int documentos_viaje_actual = 2131951952;

        public static int documentos_viaje_cerrado = 2131951953;

        public static int empty_list_subtitle = 2131951954;

        public static int empty_list_title = 2131951955;

        public static int encargo_anadir = 2131951956;

        public static int encargo_aviso_peso = 2131951957;

        public static int encargo_aviso_sin_peso = 2131951958;

        public static int encargo_ayuda = 2131951959;

        public static int encargo_btn_cobrar = 2131951960;

        public static int encargo_cerrar_explicacion = 2131951961;

        public static int encargo_cerrar_titulo = 2131951962;

        public static int encargo_cobrado_ok = 2131951963;

        public static int encargo_costo_kg = 2131951964;

        public static int encargo_cotizado = 2131951965;

        public static int encargo_error_caja = 2131951966;

        public static int encargo_error_cual = 2131951967;

        public static int encargo_error_sin_lineas = 2131951968;

        public static int encargo_error_total = 2131951969;

        public static int encargo_ganancia_negativa = 2131951970;

        public static int encargo_ganancia_real = 2131951971;

        public static int encargo_guardado = 2131951972;

        public static int encargo_guardado_offline = 2131951973;

        public static int encargo_guardar = 2131951974;

        public static int encargo_hint_caja = 2131951975;

        public static int encargo_hint_cual = 2131951976;

        public static int encargo_hint_moneda = 2131951977;

        public static int encargo_hint_notas = 2131951978;

        public static int encargo_hint_total = 2131951979;

        public static int encargo_linea_costo = 2131951980;

        public static int encargo_linea_cuantos = 2131951981;

        public static int encargo_linea_cuenta = 2131951982;

        public static int encargo_linea_falta_peso = 2131951983;

        public static int encargo_linea_peso = 2131951984;

        public static int encargo_linea_precio = 2131951985;

        public static int encargo_linea_que = 2131951986;

        public static int encargo_linea_quitar = 2131951987;

        public static int encargo_linea_se_vende = 2131951988;

        public static int encargo_no_bajar = 2131951989;

        public static int encargo_sin_costo_kg = 2131951990;

        public static int encargo_sin_pendientes = 2131951991;

        public static int encargo_titulo = 2131951992;

        public static int encargo_titulo_lineas = 2131951993;

        public static int encargo_total_compra = 2131951994;

        public static int encargo_total_llevar = 2131951995;

        public static int encargo_total_peso = 2131951996;

        public static int encargo_y_mas = 2131951997;

        public static int envio_btn_folio = 2131951998;

        public static int envio_btn_guardar = 2131951999;

        public static int envio_btn_listo = 2131952000;

        public static int envio_btn_otro = 2131952001;

        public static int envio_cobro_peso = 2131952002;

        public static int envio_cobro_volumen = 2131952003;

        public static int envio_desglose_vacio = 2131952004;

        public static int envio_equipo_laptops = 2131952005;

        public static int envio_equipo_precio = 2131952006;

        public static int envio_equipo_tablets = 2131952007;

        public static int envio_equipo_telefonos = 2131952008;

        public static int envio_equipos = 2131952009;

        public static int envio_error_bultos = 2131952010;

        public static int envio_error_cliente = 2131952011;

        public static int envio_error_destinatario = 2131952012;

        public static int envio_error_folio = 2131952013;

        public static int envio_error_sin_carga = 2131952014;

        public static int envio_facturar = 2131952015;

        public static int envio_facturar_detalle = 2131952016;

        public static int envio_hint_alto = 2131952017;

        public static int envio_hint_ancho = 2131952018;

        public static int envio_hint_aseo = 2131952019;

        public static int envio_hint_bultos = 2131952020;

        public static int envio_hint_destinatario = 2131952021;

        public static int envio_hint_direccion = 2131952022;

        public static int envio_hint_folio = 2131952023;

        public static int envio_hint_largo = 2131952024;

        public static int envio_hint_miscelanea = 2131952025;

        public static int envio_hint_municipio = 2131952026;

        public static int envio_hint_notas = 2131952027;

        public static int envio_hint_provincia = 2131952028;

        public static int envio_hint_telefono_destinatario = 2131952029;

        public static int envio_ok_detalle = 2131952030;

        public static int envio_ok_factura = 2131952031;

        public static int envio_ok_sin_correo = 2131952032;

        public static int envio_ok_titulo = 2131952033;

        public static int envio_paso_carga = 2131952034;

        public static int envio_paso_cliente = 2131952035;

        public static int envio_paso_destino = 2131952036;

        public static int envio_paso_papeleo = 2131952037;

        public static int envio_title = 2131952038;

        public static int envio_total_estimado = 2131952039;

        public static int envio_volumen_calculado = 2131952040;

        public static int equipo_categoria_administracion = 2131952041;

        public static int equipo_categoria_envios = 2131952042;

        public static int equipo_categoria_remesas_combos = 2131952043;

        public static int equipo_categoria_viajes_docs = 2131952044;

        public static int equipo_shell_title = 2131952045;

        public static int equipo_shortcut_buscar_cliente = 2131952046;

        public static int equipo_shortcut_buscar_paquete = 2131952047;

        public static int equipo_shortcut_caja = 2131952048;

        public static int equipo_shortcut_carta_invitacion = 2131952049;

        public static int equipo_shortcut_chat = 2131952050;

        public static int equipo_shortcut_combos = 2131952051;

        public static int equipo_shortcut_contactos = 2131952052;

        public static int equipo_shortcut_crear_envio = 2131952053;

        public static int equipo_shortcut_encargos = 2131952054;

        public static int equipo_shortcut_entregar_paquete = 2131952055;

        public static int equipo_shortcut_escanear = 2131952056;

        public static int equipo_shortcut_estado_viaje = 2131952057;

        public static int equipo_shortcut_imprimir = 2131952058;

        public static int equipo_shortcut_inventario = 2131952059;

        public static int equipo_shortcut_nuevo_cliente = 2131952060;

        public static int equipo_shortcut_pedidos_tienda = 2131952061;

        public static int equipo_shortcut_registrar_cobro = 2131952062;

        public static int equipo_shortcut_registrar_envio = 2131952063;

        public static int equipo_shortcut_remesas = 2131952064;

        public static int equipo_shortcut_solicitudes = 2131952065;

        public static int equipo_shortcut_usuarios = 2131952066;

        public static int equipo_shortcut_viajes = 2131952067;

        public static int equipo_soon_badge = 2131952068;

        public static int equipo_soon_toast = 2131952069;

        public static int equipo_summary_chip_cerrado = 2131952070;

        public static int equipo_summary_chip_en_cuba = 2131952071;

        public static int equipo_summary_chip_recogiendo = 2131952072;

        public static int equipo_summary_chip_sale_en = 2131952073;

        public static int equipo_summary_chip_sale_hoy = 2131952074;

        public static int equipo_summary_chip_sale_manana = 2131952075;

        public static int equipo_summary_estado_viaje = 2131952076;

        public static int equipo_summary_kg_aclaracion = 2131952077;

        public static int equipo_summary_kg_recogidos = 2131952078;

        public static int equipo_summary_kg_registrados = 2131952079;

        public static int equipo_summary_kg_unidad = 2131952080;

        public static int equipo_summary_kg_viajaron = 2131952081;

        public static int equipo_summary_mes = 2131952082;

        public static int equipo_summary_paquetes = 2131952083;

        public static int equipo_summary_pie_comparacion = 2131952084;

        public static int equipo_summary_pie_entregas = 2131952085;

        public static int equipo_summary_pie_todo_entregado = 2131952086;

        public static int equipo_summary_por_entregar_total = 2131952087;

        public static int equipo_summary_sin_viaje_anterior = 2131952088;

        public static int equipo_summary_sin_viajes = 2131952089;

        public static int equipo_summary_tasa_eur = 2131952090;

        public static int equipo_summary_tasa_mlc = 2131952091;

        public static int equipo_summary_tasa_usd = 2131952092;

        public static int equipo_summary_tasas_actualizado = 2131952093;

        public static int equipo_summary_tasas_ayer = 2131952094;

        public static int equipo_summary_tasas_hace_dias = 2131952095;

        public static int equipo_summary_tasas_hoy = 2131952096;

        public static int equipo_summary_title = 2131952097;

        public static int equipo_summary_viaje_abierto = 2131952098;

        public static int equipo_summary_viaje_salio = 2131952099;

        public static int error_backend_not_updated = 2131952101;

        public static int error_bad_credentials = 2131952102;

        public static int error_cliente_no_seleccionado = 2131952103;

        public static int error_connection_failed = 2131952104;

        public static int error_fields_required = 2131952105;

        public static int error_loading_profile = 2131952107;

        public static int error_password_fields_required = 2131952108;

        public static int error_password_mismatch = 2131952109;

        public static int error_password_wrong_current = 2131952110;

        public static int error_photo_required = 2131952111;

        public static int error_qr_required = 2131952112;

        public static int error_recipient_required = 2131952113;

        public static int error_shipment_required = 2131952114;

        public static int error_sin_conexion = 2131952115;

        public static int estado_corto_enviada = 2131952116;

        public static int estado_corto_error = 2131952117;

        public static int estado_corto_pendiente = 2131952118;

        public static int estado_corto_subiendo = 2131952119;

        public static int gastos_abrir = 2131952131;

        public static int gastos_anotado = 2131952132;

        public static int gastos_aun_no_pagado = 2131952133;

        public static int gastos_btn_anotar = 2131952134;

        public static int gastos_btn_pagar = 2131952135;

        public static int gastos_caja_con_saldo = 2131952136;

        public static int gastos_caja_elegida = 2131952137;

        public static int gastos_chip_en_caja = 2131952138;

        public static int gastos_chip_pagado_fuera = 2131952139;

        public static int gastos_chip_se_debe = 2131952140;

        public static int gastos_de_donde_salio = 2131952141;

        public static int gastos_elegir_tipo = 2131952142;

        public static int gastos_error = 2131952143;

        public static int gastos_error_anotar = 2131952144;

        public static int gastos_falta_concepto = 2131952145;

        public static int gastos_falta_monto = 2131952146;

        public static int gastos_falta_tipo = 2131952147;

        public static int gastos_hint_concepto = 2131952148;

        public static int gastos_hint_monto = 2131952149;

        public static int gastos_importe_convertido = 2131952150;

        public static int gastos_lo_anotado = 2131952151;

        public static int gastos_pagar_titulo = 2131952152;

        public static int gastos_que_tipo = 2131952153;

        public static int gastos_se_debe = 2131952154;

        public static int gastos_sin_caja_moneda = 2131952155;

        public static int gastos_sin_viaje = 2131952156;

        public static int gastos_titulo = 2131952157;

        public static int gastos_titulo_corto = 2131952158;

        public static int gastos_total = 2131952159;

        public static int gastos_vacio = 2131952160;

        public static int gcm_defaultSenderId = 2131952161;

        public static int google_api_key = 2131952165;

        public static int google_app_id = 2131952166;

        public static int google_crash_reporting_api_key = 2131952167;

        public static int google_storage_bucket = 2131952168;

        public static int grupo_crear = 2131952169;

        public static int grupo_falta_gente = 2131952170;

        public static int grupo_falta_nombre = 2131952171;

        public static int grupo_nombre_hint = 2131952172;

        public static int grupo_nuevo_explicacion = 2131952173;

        public static int grupo_nuevo_titulo = 2131952174;

        public static int grupo_quien_entra = 2131952175;

        public static int grupo_sin_gente = 2131952176;

        public static int hint_buscar_cliente = 2131952178;

        public static int hint_notes = 2131952179;

        public static int hint_password = 2131952180;

        public static int hint_password_confirm = 2131952181;

        public static int hint_password_current = 2131952182;

        public static int hint_password_new = 2131952183;

        public static int hint_phone = 2131952184;

        public static int hint_recipient_document = 2131952185;

        public static int hint_recipient_name = 2131952186;

        public static int hint_recipient_phone = 2131952187;

        public static int hint_shipment_id = 2131952188;

        public static int hint_username = 2131952189;

        public static int inventario_cantidad = 2131952191;

        public static int inventario_ceja = 2131952192;

        public static int inventario_condicion_ayuda = 2131952193;

        public static int inventario_condicion_titulo = 2131952194;

        public static int inventario_error_datos = 2131952195;

        public static int inventario_error_fotos = 2131952196;

        public static int inventario_explicacion = 2131952197;

        public static int inventario_foto_etiqueta = 2131952198;

        public static int inventario_foto_existencia = 2131952199;

        public static int inventario_foto_frente = 2131952200;

        public static int inventario_fotos_ayuda = 2131952201;

        public static int inventario_fotos_progreso = 2131952202;

        public static int inventario_guardado = 2131952203;

        public static int inventario_guardado_offline = 2131952204;

        public static int inventario_guardar = 2131952205;

        public static int inventario_hint_etiqueta = 2131952206;

        public static int inventario_hint_existencia = 2131952207;

        public static int inventario_hint_frente = 2131952208;

        public static int inventario_lote = 2131952209;

        public static int inventario_lote_ayuda = 2131952210;

        public static int inventario_marca = 2131952211;

        public static int inventario_marca_presentacion_ayuda = 2131952212;

        public static int inventario_nombre = 2131952213;

        public static int inventario_notas = 2131952214;

        public static int inventario_presentacion = 2131952215;

        public static int inventario_sku = 2131952216;

        public static int inventario_tiene_vencimiento = 2131952217;

        public static int inventario_tipo_ayuda = 2131952218;

        public static int inventario_tipo_titulo = 2131952219;

        public static int inventario_titulo = 2131952220;

        public static int inventario_unidad = 2131952221;

        public static int inventario_vencimiento = 2131952222;

        public static int inventario_vencimiento_ayuda = 2131952223;

        public static int login_registrarse = 2131952225;

        public static int login_sesion_expirada = 2131952226;

        public static int login_subtitle = 2131952227;

        public static int login_title = 2131952228;

        public static int main_title = 2131952245;

        public static int menu_logout = 2131952268;

        public static int menu_my_profile = 2131952269;

        public static int menu_retry_all = 2131952270;

        public static int moneda_cup = 2131952271;

        public static int moneda_mxn = 2131952272;

        public static int moneda_usd = 2131952273;

        public static int mxn_formato = 2131952336;

        public static int nav_contactos = 2131952339;

        public static int nav_inicio = 2131952340;

        public static int nav_perfil = 2131952341;

        public static int nav_remesas = 2131952342;

        public static int novedades_borradas = 2131952343;

        public static int novedades_borrar = 2131952344;

        public static int novedades_borrar_mensaje = 2131952345;

        public static int novedades_borrar_si = 2131952346;

        public static int novedades_borrar_titulo = 2131952347;

        public static int novedades_notificacion_varias = 2131952348;

        public static int novedades_title = 2131952349;

        public static int novedades_vacio = 2131952350;

        public static int nuevo_cliente_btn_desde_telefono = 2131952351;

        public static int nuevo_cliente_btn_guardar = 2131952352;

        public static int nuevo_cliente_error_contacto = 2131952353;

        public static int nuevo_cliente_error_nombre = 2131952354;

        public static int nuevo_cliente_hint_correo = 2131952355;

        public static int nuevo_cliente_hint_nombre = 2131952356;

        public static int nuevo_cliente_hint_telefono = 2131952357;

        public static int nuevo_cliente_titulo = 2131952358;

        public static int panel_punto_pendiente = 2131952359;

        public static int paquetes_de_quien = 2131952360;

        public static int paquetes_hint_buscar = 2131952361;

        public static int paquetes_llamar = 2131952362;

        public static int paquetes_no_se_pudo_llamar = 2131952363;

        public static int paquetes_title = 2131952364;

        public static int paquetes_vacio = 2131952365;

        public static int paso_opcional = 2131952366;

        public static int password_changed_confirmation = 2131952367;

        public static int permission_camera_rationale = 2131952373;

        public static int permission_denied = 2131952374;

        public static int phone_saved_confirmation = 2131952375;

        public static int precio_cambiar = 2131952376;

        public static int precio_confirmar_mensaje = 2131952377;

        public static int precio_confirmar_si = 2131952378;

        public static int precio_confirmar_titulo = 2131952379;

        public static int precio_correo_pendiente = 2131952380;

        public static int precio_correo_salio = 2131952381;

        public static int precio_enviado_ok = 2131952382;

        public static int precio_enviar = 2131952383;

        public static int precio_error = 2131952384;

        public static int precio_error_envio = 2131952385;

        public static int precio_error_vacio = 2131952386;

        public static int precio_falta_detalle = 2131952387;

        public static int precio_falta_hoy = 2131952388;

        public static int precio_guardado = 2131952389;

        public static int precio_guardar = 2131952390;

        public static int precio_hint = 2131952391;

        public static int precio_hoy_es = 2131952392;

        public static int precio_margen = 2131952393;

        public static int precio_margen_corto = 2131952394;

        public static int precio_margen_negativo = 2131952395;

        public static int precio_mercado = 2131952396;

        public static int precio_no_ha_salido = 2131952397;

        public static int precio_nota_hint = 2131952398;

        public static int precio_poner = 2131952399;

        public static int precio_probar = 2131952400;

        public static int precio_prueba_ok = 2131952401;

        public static int precio_sin_mercado = 2131952402;

        public static int precio_sufijo = 2131952403;

        public static int precio_titulo = 2131952404;

        public static int precio_ya_salio = 2131952405;

        public static int profile_section_document = 2131952406;

        public static int profile_section_password = 2131952407;

        public static int profile_section_phone = 2131952408;

        public static int profile_section_progress = 2131952409;

        public static int profile_title = 2131952410;

        public static int progress_informative_note = 2131952411;

        public static int progress_kg_label = 2131952412;

        public static int progress_pay_label = 2131952413;

        public static int progress_rate_label = 2131952414;

        public static int progress_rate_not_set = 2131952415;

        public static int project_id = 2131952416;

        public static int registro_btn_atras = 2131952417;

        public static int registro_btn_enviar = 2131952418;

        public static int registro_btn_repetir = 2131952419;

        public static int registro_btn_repetir_foto = 2131952420;

        public static int registro_btn_siguiente = 2131952421;

        public static int registro_btn_tomar_foto = 2131952422;

        public static int registro_btn_tomar_selfie = 2131952423;

        public static int registro_btn_usar_foto = 2131952424;

        public static int registro_btn_volver_login = 2131952425;

        public static int registro_error_carnet_invalido = 2131952426;

        public static int registro_error_correo_invalido = 2131952427;

        public static int registro_error_falta_carnet_frente = 2131952428;

        public static int registro_error_falta_carnet_reverso = 2131952429;

        public static int registro_error_falta_selfie = 2131952430;

        public static int registro_foto_capturada = 2131952431;

        public static int registro_hint_carnet = 2131952432;

        public static int registro_hint_carnet_frente = 2131952433;

        public static int registro_hint_carnet_reverso = 2131952434;

        public static int registro_hint_correo = 2131952435;

        public static int registro_hint_nombre = 2131952436;

        public static int registro_hint_selfie = 2131952437;

        public static int registro_hint_telefono = 2131952438;

        public static int registro_listo_subtitulo = 2131952439;

        public static int registro_listo_titulo = 2131952440;

        public static int registro_paso1_subtitulo = 2131952441;

        public static int registro_paso1_titulo = 2131952442;

        public static int registro_paso2_subtitulo = 2131952443;

        public static int registro_paso2_titulo = 2131952444;

        public static int registro_paso3_subtitulo = 2131952445;

        public static int registro_paso3_titulo = 2131952446;

        public static int registro_paso4_subtitulo = 2131952447;

        public static int registro_paso4_titulo = 2131952448;

        public static int registro_paso5_subtitulo = 2131952449;

        public static int registro_paso5_titulo = 2131952450;

        public static int registro_paso_formato = 2131952451;

        public static int registro_resumen_formato = 2131952452;

        public static int registro_titulo = 2131952453;

        public static int remesa_btn_guardar = 2131952454;

        public static int remesa_error_monto = 2131952455;

        public static int remesa_error_receptor = 2131952456;

        public static int remesa_error_tasa = 2131952457;

        public static int remesa_helper_text = 2131952458;

        public static int remesa_hint_monto = 2131952459;

        public static int remesa_hint_nombre_receptor = 2131952460;

        public static int remesa_hint_tasa = 2131952461;

        public static int remesa_hint_telefono_receptor = 2131952462;

        public static int remesa_label_moneda_cobrada = 2131952463;

        public static int remesa_label_moneda_entregada = 2131952464;

        public static int remesa_ok_confirmation = 2131952465;

        public static int remesa_ok_sin_correo = 2131952466;

        public static int remesa_saved_confirmation = 2131952467;

        public static int remesa_section_cliente = 2131952468;

        public static int remesa_section_monto = 2131952469;

        public static int remesa_section_receptor = 2131952470;

        public static int remesa_title = 2131952471;

        public static int remesas_btn_entregar = 2131952472;

        public static int remesas_btn_foto = 2131952473;

        public static int remesas_btn_foto_otra = 2131952474;

        public static int remesas_caja_no_alcanza = 2131952475;

        public static int remesas_confirmar_con_correo = 2131952476;

        public static int remesas_confirmar_mensaje = 2131952477;

        public static int remesas_confirmar_sin_correo = 2131952478;

        public static int remesas_confirmar_titulo = 2131952479;

        public static int remesas_de_parte_de = 2131952480;

        public static int remesas_entregada_ok = 2131952481;

        public static int remesas_entregar_titulo = 2131952482;

        public static int remesas_error_caja = 2131952483;

        public static int remesas_error_generico = 2131952484;

        public static int remesas_estado_entregada = 2131952485;

        public static int remesas_estado_pendiente = 2131952486;

        public static int remesas_filtro_entregadas = 2131952487;

        public static int remesas_filtro_pendientes = 2131952488;

        public static int remesas_filtro_todas = 2131952489;

        public static int remesas_foto_ayuda = 2131952490;

        public static int remesas_foto_descripcion = 2131952491;

        public static int remesas_hint_caja_entrega = 2131952492;

        public static int remesas_hint_comprobante = 2131952493;

        public static int remesas_lista_title = 2131952494;

        public static int remesas_monto_esperando = 2131952495;

        public static int remesas_montos = 2131952496;

        public static int remesas_nueva = 2131952497;

        public static int remesas_sin_caja_moneda = 2131952498;

        public static int remesas_tasa = 2131952499;

        public static int remesas_vacio = 2131952500;

        public static int remesas_ya_estaba = 2131952501;

        public static int reparto_abrir_paquete = 2131952502;

        public static int reparto_trabajo_asignado = 2131952503;

        public static int saved_confirmation = 2131952504;

        public static int scan_hint = 2131952505;

        public static int solicitudes_aprobado_titulo = 2131952512;

        public static int solicitudes_btn_aprobar = 2131952513;

        public static int solicitudes_btn_compartir_whatsapp = 2131952514;

        public static int solicitudes_btn_rechazar = 2131952515;

        public static int solicitudes_confirmar_aprobar_mensaje = 2131952516;

        public static int solicitudes_confirmar_aprobar_titulo = 2131952517;

        public static int solicitudes_confirmar_rechazar_mensaje = 2131952518;

        public static int solicitudes_confirmar_rechazar_titulo = 2131952519;

        public static int solicitudes_credenciales_formato = 2131952520;

        public static int solicitudes_error_cargando = 2131952521;

        public static int solicitudes_estado_pendiente = 2131952522;

        public static int solicitudes_hint_motivo_rechazo = 2131952523;

        public static int solicitudes_label_carnet = 2131952524;

        public static int solicitudes_label_correo = 2131952525;

        public static int solicitudes_label_telefono = 2131952526;

        public static int solicitudes_mensaje_whatsapp = 2131952527;

        public static int solicitudes_rechazada_confirmation = 2131952528;

        public static int solicitudes_subtitle = 2131952529;

        public static int solicitudes_title = 2131952530;

        public static int solicitudes_vacio = 2131952531;

        public static int splash_connecting = 2131952532;

        public static int status_error = 2131952534;

        public static int status_option_delivered = 2131952535;

        public static int status_option_not_delivered = 2131952536;

        public static int status_pending = 2131952537;

        public static int status_synced = 2131952538;

        public static int status_uploading = 2131952539;

        public static int step_notes = 2131952540;

        public static int step_photo = 2131952541;

        public static int step_recipient = 2131952542;

        public static int step_shipment = 2131952543;

        public static int step_status = 2131952544;

        public static int tienda_confirmar_pago = 2131952545;

        public static int tienda_operaciones_empty = 2131952546;

        public static int tienda_operaciones_title = 2131952547;

        public static int tienda_rechazar_pago = 2131952548;

        public static int tienda_ver_comprobante = 2131952549;

        public static int ubicacion_buscando = 2131952550;

        public static int ubicacion_floja = 2131952551;

        public static int ubicacion_lista = 2131952552;

        public static int ubicacion_permiso_motivo = 2131952553;

        public static int ubicacion_sin_gps = 2131952554;

        public static int ubicacion_sin_permiso = 2131952555;

        public static int ubicacion_titulo = 2131952556;

        public static int update_btn_actualizar = 2131952557;

        public static int update_btn_despues = 2131952558;

        public static int update_descargando = 2131952559;

        public static int update_error_descarga = 2131952560;

        public static int update_error_descarga_fallo = 2131952561;

        public static int update_error_sin_direccion = 2131952562;

        public static int update_falta_permiso = 2131952563;

        public static int update_notificacion_titulo = 2131952564;

        public static int usuarios_activado_confirmation = 2131952565;

        public static int usuarios_btn_desactivar = 2131952566;

        public static int usuarios_confirmar_desactivar_mensaje = 2131952567;

        public static int usuarios_confirmar_desactivar_titulo = 2131952568;

        public static int usuarios_desactivado_confirmation = 2131952569;

        public static int usuarios_entregados_label = 2131952570;

        public static int usuarios_error_cambiando_acceso = 2131952571;

        public static int usuarios_error_cargando = 2131952572;

        public static int usuarios_estado_activo = 2131952573;

        public static int usuarios_estado_inactivo = 2131952574;

        public static int usuarios_subtitle = 2131952575;

        public static int usuarios_title = 2131952576;

        public static int usuarios_vacio = 2131952577;

        public static int valor_pendiente = 2131952578;

        public static int viajes_detalle_aseo = 2131952579;

        public static int viajes_detalle_bultos = 2131952580;

        public static int viajes_detalle_carga = 2131952581;

        public static int viajes_detalle_cobrado = 2131952582;

        public static int viajes_detalle_combos = 2131952583;

        public static int viajes_detalle_combos_valor = 2131952584;

        public static int viajes_detalle_dinero = 2131952585;

        public static int viajes_detalle_ganancia = 2131952586;

        public static int viajes_detalle_ingresos = 2131952587;

        public static int viajes_detalle_kg_de_facturas = 2131952588;

        public static int viajes_detalle_laptops = 2131952589;

        public static int viajes_detalle_miscelanea = 2131952590;

        public static int viajes_detalle_pendientes = 2131952591;

        public static int viajes_detalle_remesas = 2131952592;

        public static int viajes_detalle_remesas_valor = 2131952593;

        public static int viajes_detalle_sin_pendientes = 2131952594;

        public static int viajes_detalle_tablets = 2131952595;

        public static int viajes_detalle_telefonos = 2131952596;

        public static int viajes_detalle_titulo = 2131952597;

        public static int viajes_error_cargando = 2131952598;

        public static int viajes_estado_cerrado = 2131952599;

        public static int viajes_estado_en_cuba = 2131952600;

        public static int viajes_estado_recogiendo = 2131952601;

        public static int viajes_fila_entregas = 2131952602;

        public static int viajes_fila_fechas = 2131952603;

        public static int viajes_fila_fechas_abierto = 2131952604;

        public static int viajes_fila_kg = 2131952605;

        public static int viajes_mxn = 2131952606;

        public static int viajes_pdf_boton = 2131952607;

        public static int viajes_pdf_compartir = 2131952608;

        public static int viajes_pdf_error = 2131952609;

        public static int viajes_pdf_guardado = 2131952610;

        public static int viajes_pdf_preparando = 2131952611;

        public static int viajes_pdf_sin_lector = 2131952612;

        public static int viajes_pendiente_fila = 2131952613;

        public static int viajes_subtitle = 2131952614;

        public static int viajes_title = 2131952615;

        public static int viajes_vacio = 2131952616;
    }

    public static final class style {
        private style() {}

        public static int CampoEnvio = 2132017439;

        public static int CampoEnvioLista = 2132017440;

        public static int FotoEntregaRedondeada = 2132017444;

        public static int PasoBadge = 2132017465;

        public static int PasoCabecera = 2132017466;

        public static int PasoCard = 2132017467;

        public static int PasoCardContenido = 2132017468;

        public static int PasoCheck = 2132017469;

        public static int PasoIcono = 2132017470;

        public static int PasoTitulo = 2132017471;

        public static int StepLabel = 2132017565;

        public static int Theme_YohanaEntrega = 2132017788;

        public static int Theme_YohanaEntrega_Button = 2132017789;

        public static int Theme_YohanaEntrega_Button_Outlined = 2132017790;

        public static int Theme_YohanaEntrega_Panel = 2132017791;

        public static int TituloSeccionCaja = 2132017906;
    }

    public static final class xml {
        private xml() {}

        public static int file_paths = 2132148224;
    }
}
