/*
 * Builds the team home screen: four three-column shortcut grids and a summary card with the
 * month's totals, exchange rates and the current trip. Data comes from the view model's summary,
 * its pending-request count and its set of pending destinations, plus a local delivery repository.
 * Each source writes a field on the fragment and then rebuilds all four grids, because shortcuts
 * read those fields only when their lists are built. The summary is reloaded on start, on resume,
 * when confirmed deliveries increase, and when connectivity returns after a drop. When
 * Prefs.soloDocumentos is set, most sections are hidden and none of these observers are
 * registered.
 */
package com.selrovan.entrega.equipo.inicio

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrovan.entrega.CaptureActivity
import com.selrovan.entrega.EntregaApp
import com.selrovan.entrega.EntregasGuardadasActivity
import com.selrovan.entrega.LogisticaActivity
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.R
import com.selrovan.entrega.core.Animaciones
import com.selrovan.entrega.core.ConnectivityState
import com.selrovan.entrega.core.Formatos
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.data.EntregaRepository
import com.selrovan.entrega.data.SyncStatus
import com.selrovan.entrega.databinding.FragmentEquipoInicioBinding
import com.selrovan.entrega.equipo.chat.ChatActivity
import com.selrovan.entrega.equipo.viajes.ViajeAlDiaDialogFragment
import com.selrovan.entrega.network.PanelInicioInfo
import com.selrovan.entrega.network.TasasElToque
import kotlinx.coroutines.launch

class EquipoInicioFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window, so code that may run late reads _binding directly.
     */
    private var _binding: FragmentEquipoInicioBinding? = null
    private val binding get() = _binding!!

    private val viewModel: EquipoInicioViewModel by viewModels()

    /**
     * Navigation destination ids that have pending work; read through tienePendiente only when a
     * shortcut list is built, so a change shows up only after repintarCuadros runs.
     */
    private var conPendiente: Set<Int> = emptySet()
    private var solicitudes = 0
    private var entregasPendientes = 0
    /**
     * -1 means the repository has not emitted yet, so its first emission only records the count
     * and does not trigger an extra reload.
     */
    private var entregasConfirmadas: Int = -1

    private fun tienePendiente(destino: Int) = conPendiente.contains(destino)

    /**
     * Rebuilds adapters instead of updating items, because each EquipoShortcut takes its pendiente
     * and contador values when it is constructed. It returns silently if the view has already been
     * destroyed.
     */
    private fun repintarCuadros() {
        val b = _binding ?: return
        configurarGrid(b.recyclerEnvios, listaEnvios())
        configurarGrid(b.recyclerRemesasCombos, listaRemesasCombos())
        configurarGrid(b.recyclerViajesDocs, listaViajesDocs())
        configurarGrid(b.recyclerAdministracion, listaAdministracion(solicitudes))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentEquipoInicioBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val prefs = Prefs(requireContext())
        // Documents-only mode keeps only the trips/documents grid, which gets just two shortcuts,
        // and returns before any observer or load is set up, so the summary card is never filled
        // in this mode.
        if (prefs.soloDocumentos) {
            binding.tarjetaResumen.visibility = View.GONE
            binding.tituloCategoriaEnvios.visibility = View.GONE
            binding.recyclerEnvios.visibility = View.GONE
            binding.tituloCategoriaRemesas.visibility = View.GONE
            binding.recyclerRemesasCombos.visibility = View.GONE
            binding.tituloCategoriaAdministracion.visibility = View.GONE
            binding.recyclerAdministracion.visibility = View.GONE
            configurarGrid(
                binding.recyclerViajesDocs,
                listOf(accesoDocumentos(), accesoLogistica()),
            )
            return
        }

        configurarGrid(binding.recyclerEnvios, listaEnvios())
        configurarGrid(binding.recyclerRemesasCombos, listaRemesasCombos())
        configurarGrid(binding.recyclerViajesDocs, listaViajesDocs())
        // Starts with 0 requests until solicitudesPendientes emits and repintarCuadros rebuilds
        // the grid with the real count.
        configurarGrid(binding.recyclerAdministracion, listaAdministracion(solicitudesPendientes = 0))

        viewModel.resumen.observe(viewLifecycleOwner) { state ->
            if (state is UiState.Success) pintarResumen(state.data)
        }

        viewModel.solicitudesPendientes.observe(viewLifecycleOwner) { total ->
            solicitudes = total
            repintarCuadros()
        }

        viewModel.destinosPendientes.observe(viewLifecycleOwner) { destinos ->
            conPendiente = destinos
            repintarCuadros()
        }

        // Every delivery whose status is not ENVIADA counts as pending. For example, 10 stored
        // deliveries with 7 ENVIADA give 3 pending, and the grids are rebuilt only when that
        // number differs from the previous one.
        EntregaRepository(requireContext()).observeAll().observe(viewLifecycleOwner) { lista ->
            val enviadas = lista.count { it.status == SyncStatus.ENVIADA }
            val nuevasPendientes = lista.size - enviadas
            if (nuevasPendientes != entregasPendientes) {
                entregasPendientes = nuevasPendientes
                repintarCuadros()
            }
            // Si aumentaron las entregas confirmadas, el panel se vuelve a cargar.
            if (entregasConfirmadas >= 0 && enviadas > entregasConfirmadas) {
                viewModel.cargar()
            }
            // Trace: the first emission has 7 sent, so the count goes from -1 to 7 with no reload;
            // a later emission with 8 sent is greater than 7 and calls cargar.
            entregasConfirmadas = enviadas
        }

        // Initial load for the normal mode; onResume runs after this and calls cargar again.
        viewModel.cargar()

        // Recuperación de cobertura: si estaba sin red y ahora vuelve a estar en línea,
        // refresca el panel. Conectado y estable no repite nada.
        var estabaCaida = false
        val appInicio = requireContext().applicationContext as EntregaApp
        // The collection runs in the view lifecycle scope, so it stops with the view, and
        // estabaCaida lives only as long as this collection.
        viewLifecycleOwner.lifecycleScope.launch {
            appInicio.connectivityObserver.state.collect { estado ->
                if (estado == ConnectivityState.ONLINE && estabaCaida) {
                    viewModel.cargar()
                }
                // Any state other than ONLINE counts as a drop. A first emission of ONLINE finds
                // estabaCaida false and does nothing, since the initial load has already been
                // requested.
                estabaCaida = estado != ConnectivityState.ONLINE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the summary each time the screen comes back to the foreground, except in
        // documents-only mode, where the summary is not shown.
        if (!Prefs(requireContext()).soloDocumentos) viewModel.cargar()
    }

    /**
     * Called only for UiState.Success; loading and error states leave whatever the card last
     * showed.
     */
    private fun pintarResumen(info: PanelInicioInfo) {
        // Entrada del panel: la tarjeta aparece animada.
        Animaciones.entrada(binding.tarjetaResumen)
        pintarMes(info)
        pintarTasas(info.tasas)

        val viaje = info.viajeActual
        // Every trip field is reset, because the card may still be showing a previous trip from an
        // earlier successful load.
        if (viaje == null) {
            // No hay viaje actual.
            binding.chipEstadoViaje.visibility = View.GONE
            binding.textViajeKg.text = getString(R.string.equipo_summary_kg_unidad, Formatos.kg(0.0))
            binding.textViajeEnvios.text = "0"
            binding.textViajeNombre.text = getString(R.string.equipo_summary_sin_viajes)
            binding.barraViaje.progress = 0
            Animaciones.parar(binding.barraViajeBrillo)
            binding.barraViajeBrillo.alpha = 0f
            binding.textViajePie.text = ""
            return
        }

        // A missing estado is derived from abierto: true gives recogiendo, while false or null
        // gives cerrado.
        val estado = viaje.estado ?: if (viaje.abierto == true) ESTADO_RECOGIENDO else ESTADO_CERRADO
        // Any state other than recogiendo counts as departed, including en_cuba, cerrado and any
        // unrecognised string.
        val yaViajo = estado != ESTADO_RECOGIENDO   // salió: pasa a panel de ENTREGAS
        val cargaFisica = viaje.cargaFisica
        val envios = viaje.envios ?: 0
        val entregados = viaje.entregados ?: 0

        binding.chipEstadoViaje.visibility = View.VISIBLE
        binding.chipEstadoViaje.text = textoDelChip(estado, viaje.diasSalida)

        // El número de envíos entra contando desde cero.
        binding.textViajeKg.text = viaje.kg?.let {
            getString(R.string.equipo_summary_kg_unidad, Formatos.kg(it))
        } ?: getString(R.string.valor_pendiente)
        Animaciones.contar(binding.textViajeEnvios, envios.toDouble()) { it.toInt().toString() }

        binding.textViajeKgEtiqueta.setText(R.string.equipo_summary_kg_registrados)
        // A departed trip shows its departure date and an open trip shows its opening date; a
        // missing name becomes an empty string.
        binding.textViajeNombre.text = if (yaViajo) {
            getString(
                R.string.equipo_summary_viaje_salio,
                viaje.nombre ?: "",
                Formatos.fechaCorta(viaje.fechaSalida),
            )
        } else {
            getString(
                R.string.equipo_summary_viaje_abierto,
                viaje.nombre ?: "",
                Formatos.fechaCorta(viaje.fechaApertura),
            )
        }

        if (yaViajo) {
            // El viaje ya salió: la barra pasa a medir las ENTREGAS del reparto.
            pintarReparto(envios, entregados)
        } else {
            // Viaje abierto: la barra mide la ocupación de la carga física.
            val pct = cargaFisica?.ocupacionPct?.toInt() ?: 0
            // ocupacionPct is truncated by toInt, so 87.9 becomes 87, and it is clamped to 0..100
            // for the bar only; animarProgreso receives the unclamped value and only checks
            // whether it is above zero.
            Animaciones.barra(binding.barraViaje, pct.coerceIn(0, 100))
            animarProgreso(pct)
            binding.textViajePie.text = cargaFisica?.texto ?: getString(R.string.carga_sin_pesaje)
        }
    }

    /**
     * Barra de un viaje que ya salió: mide las entregas del reparto en CANTIDAD
     * (entregados/envíos), no en kilos.
     */
    private fun pintarReparto(envios: Int, entregados: Int) {
        // Floored at zero, so extra deliveries beyond the number of shipments never show a
        // negative remainder.
        val porEntregar = (envios - entregados).coerceAtLeast(0)
        // Integer truncation: 3 delivered out of 8 gives 37.5, which shows as 37. With zero
        // shipments the percentage is 0, which avoids dividing by zero.
        val pct = if (envios > 0) (entregados.toDouble() / envios * 100).toInt() else 0
        Animaciones.barra(binding.barraViaje, pct)
        animarProgreso(pct)
        // The "all delivered" text needs at least one shipment; a trip with 0 shipments falls
        // through to the regular text with zeros.
        binding.textViajePie.text = if (porEntregar == 0 && envios > 0) {
            getString(R.string.equipo_summary_pie_todo_entregado, entregados, envios)
        } else {
            getString(R.string.equipo_summary_pie_entregas, entregados, envios, porEntregar)
        }
    }

    /** Enciende u apaga el brillo vivo según haya progreso que mostrar. */
    private fun animarProgreso(pct: Int) {
        // At zero or below, the glow animation is stopped and the overlay is hidden, so an empty
        // bar shows no moving light.
        if (pct <= 0) {
            Animaciones.parar(binding.barraViajeBrillo)
            binding.barraViajeBrillo.alpha = 0f
        } else {
            Animaciones.flujoLuminoso(binding.barraViajeBrillo, binding.contenedorBarraViaje)
        }
    }

    /** Texto del chip según el estado del viaje y los días que faltan para la salida. */
    private fun textoDelChip(estado: String, diasSalida: Int?): String = when (estado) {
        // en_cuba and cerrado ignore diasSalida; every other state, including unknown ones, uses
        // the day count.
        ESTADO_EN_CUBA -> getString(R.string.equipo_summary_chip_en_cuba)
        ESTADO_CERRADO -> getString(R.string.equipo_summary_chip_cerrado)
        else -> when {
            // Days count as negative before departure: 0 is today, -1 is tomorrow, and -3 passes 3
            // to the "leaves in" text. Positive values and null both show the collecting text.
            diasSalida == null -> getString(R.string.equipo_summary_chip_recogiendo)
            diasSalida == 0 -> getString(R.string.equipo_summary_chip_sale_hoy)
            diasSalida == -1 -> getString(R.string.equipo_summary_chip_sale_manana)
            diasSalida < 0 -> getString(R.string.equipo_summary_chip_sale_en, -diasSalida)
            else -> getString(R.string.equipo_summary_chip_recogiendo)
        }
    }

    private fun pintarMes(info: PanelInicioInfo) {
        // Missing monthly and daily counts show as 0; kgMes is passed to Formatos.kg unchanged.
        binding.textResumenMes.text = getString(
            R.string.equipo_summary_mes,
            info.enviosMes ?: 0,
            Formatos.kg(info.kgMes),
            info.enviosHoy ?: 0,
        )

        val total = info.sinEntregar ?: 0
        // The total of undelivered items is hidden when sinEntregar is null or 0, and its text is
        // set only when it is shown.
        binding.textPorEntregarTotal.visibility = if (total > 0) View.VISIBLE else View.GONE
        if (total > 0) {
            binding.textPorEntregarTotal.text =
                getString(R.string.equipo_summary_por_entregar_total, total)
        }
    }

    /** Bloque de tasas de El Toque; se oculta si no hay ninguna tasa. */
    private fun pintarTasas(tasas: TasasElToque?) {
        // The block is shown if at least one of usd, eur and mlc is non-blank. The null check on
        // the next line is still needed so the compiler can treat tasas as non-null.
        val hayAlguna = tasas != null && listOf(tasas.usd, tasas.eur, tasas.mlc).any { !it.isNullOrBlank() }
        binding.bloqueTasas.visibility = if (hayAlguna) View.VISIBLE else View.GONE
        if (!hayAlguna || tasas == null) return

        binding.textTasaUsd.text = Formatos.tasa(tasas.usd)
        binding.textTasaEur.text = Formatos.tasa(tasas.eur)
        binding.textTasaMlc.text = Formatos.tasa(tasas.mlc)

        // "Actualizado hoy/ayer/hace N días" con la fecha exacta como respaldo.
        val dias = Formatos.diasDesde(tasas.actualizado)
        // A missing day count falls back to the exact short date. Zero or negative days, meaning
        // today or a future timestamp, show "today"; 1 shows "yesterday"; 2 or more show the
        // number of days.
        val cuando = when {
            dias == null -> Formatos.fechaCorta(tasas.actualizado)
            dias <= 0 -> getString(R.string.equipo_summary_tasas_hoy)
            dias == 1 -> getString(R.string.equipo_summary_tasas_ayer)
            else -> getString(R.string.equipo_summary_tasas_hace_dias, dias)
        }
        binding.textTasasActualizado.text = getString(R.string.equipo_summary_tasas_actualizado, cuando)
    }

    private fun configurarGrid(recycler: RecyclerView, items: List<EquipoShortcut>) {
        // A new layout manager and adapter are created on each call, which is what lets
        // repintarCuadros refresh the pending flags.
        recycler.layoutManager = GridLayoutManager(requireContext(), 3)
        recycler.adapter = EquipoShortcutAdapter(items)
    }

    /**
     * Pending flags come from conPendiente, keyed by the same destination id the shortcut
     * navigates to. The saved-deliveries shortcut instead takes its counter and flag from
     * entregasPendientes.
     */
    private fun listaEnvios(): List<EquipoShortcut> = listOf(
        EquipoShortcut(
            R.drawable.ic_paquete,
            getString(R.string.equipo_shortcut_registrar_envio),
            true,
            R.color.accent_amber_bg,
            pendiente = tienePendiente(R.id.nuevoEnvioFragment),
        ) {
            findNavController().navigate(R.id.nuevoEnvioFragment)
        },
        EquipoShortcut(
            R.drawable.ic_grid_box,
            getString(R.string.equipo_shortcut_entregar_paquete),
            true,
            R.color.accent_teal_bg,
        ) { startActivity(Intent(requireContext(), CaptureActivity::class.java)) },
        EquipoShortcut(
            R.drawable.ic_grid_users,
            getString(R.string.equipo_shortcut_contactos),
            true,
            R.color.accent_blue_bg,
            pendiente = tienePendiente(R.id.contactosFragment),
        ) { findNavController().navigate(R.id.contactosFragment) },
        EquipoShortcut(
            R.drawable.ic_grid_cash,
            getString(R.string.equipo_shortcut_caja),
            true,
            R.color.accent_green_bg,
            pendiente = tienePendiente(R.id.cajaFragment),
        ) { findNavController().navigate(R.id.cajaFragment) },
        EquipoShortcut(
            R.drawable.ic_lista_entregas,
            getString(R.string.equipo_shortcut_buscar_paquete),
            true,
            R.color.accent_blue_bg,
            pendiente = tienePendiente(R.id.buscarPaqueteFragment),
        ) { findNavController().navigate(R.id.buscarPaqueteFragment) },
        EquipoShortcut(
            R.drawable.ic_qr,
            getString(R.string.equipo_shortcut_escanear),
            true,
            R.color.accent_blue_bg,
            escaner = true,
        ) {
            // Opens the same CaptureActivity as the delivery shortcut, but with the abrir_escaner
            // extra set to true.
            startActivity(
                Intent(requireContext(), CaptureActivity::class.java)
                    .putExtra("abrir_escaner", true),
            )
        },
        EquipoShortcut(
            R.drawable.ic_lista_entregas,
            "Entregas guardadas",
            true,
            R.color.accent_teal_bg,
            contador = entregasPendientes,
            pendiente = entregasPendientes > 0,
        ) { startActivity(Intent(requireContext(), EntregasGuardadasActivity::class.java)) },
        accesoDocumentos(),
        accesoLogistica(),
    )

    /** Acceso a la logística de paquetes: abre LogisticaActivity. */
    private fun accesoLogistica() = EquipoShortcut(
        R.drawable.ic_grid_truck,
        "Logística de paquetes",
        true,
        R.color.accent_blue_bg,
    ) {
        startActivity(Intent(requireContext(), LogisticaActivity::class.java))
    }

    /**
     * Only the remittances shortcut shows a pending flag; combos and errands never do.
     */
    private fun listaRemesasCombos(): List<EquipoShortcut> = listOf(
        EquipoShortcut(
            R.drawable.ic_grid_send,
            getString(R.string.equipo_shortcut_remesas),
            true,
            R.color.accent_amber_bg,
            pendiente = tienePendiente(R.id.listaRemesasFragment),
        ) { findNavController().navigate(R.id.listaRemesasFragment) },
        EquipoShortcut(
            R.drawable.ic_grid_gift,
            getString(R.string.equipo_shortcut_combos),
            true,
            R.color.accent_amber_bg,
        ) { findNavController().navigate(R.id.registroComboFragment) },
        EquipoShortcut(
            R.drawable.ic_grid_box,
            getString(R.string.equipo_shortcut_encargos),
            true,
            R.color.accent_purple_bg,
        ) { findNavController().navigate(R.id.encargoFragment) },
    )

    /**
     * Shared by the normal shipments grid and the documents-only grid; each call builds a new
     * shortcut.
     */
    private fun accesoDocumentos() = EquipoShortcut(
        R.drawable.ic_grid_printer,
        getString(R.string.equipo_shortcut_imprimir),
        true,
        R.color.accent_purple_bg,
    ) { findNavController().navigate(R.id.documentosFragment) }

    /**
     * The trip-status shortcut opens ViajeAlDiaDialogFragment on parentFragmentManager under the
     * tag al_dia instead of navigating.
     */
    private fun listaViajesDocs(): List<EquipoShortcut> = listOf(
        EquipoShortcut(
            R.drawable.ic_grid_mail,
            getString(R.string.equipo_shortcut_carta_invitacion),
            true,
            R.color.accent_blue_bg,
        ) { findNavController().navigate(R.id.cartaInvitacionFragment) },
        EquipoShortcut(
            R.drawable.ic_grid_truck,
            getString(R.string.equipo_shortcut_viajes),
            true,
            R.color.accent_teal_bg,
            pendiente = tienePendiente(R.id.viajesFragment),
        ) { findNavController().navigate(R.id.viajesFragment) },
        // Estado del viaje al día, en un diálogo.
        EquipoShortcut(
            R.drawable.ic_pendiente_aviso,
            getString(R.string.equipo_shortcut_estado_viaje),
            true,
            R.color.accent_amber_bg,
        ) { ViajeAlDiaDialogFragment().show(parentFragmentManager, "al_dia") },
    )

    /**
     * Pending requests appear as the counter on the requests shortcut only; no shortcut in this
     * group sets a pending flag.
     */
    private fun listaAdministracion(solicitudesPendientes: Int): List<EquipoShortcut> = listOf(
        EquipoShortcut(
            R.drawable.ic_grid_inventory,
            getString(R.string.equipo_shortcut_inventario),
            true,
            R.color.accent_blue_bg,
        ) { findNavController().navigate(R.id.inventarioFragment) },
        EquipoShortcut(
            R.drawable.ic_grid_cash,
            getString(R.string.equipo_shortcut_pedidos_tienda),
            true,
            R.color.accent_green_bg,
        ) { findNavController().navigate(R.id.pedidosTiendaFragment) },
        EquipoShortcut(
            R.drawable.ic_grid_reparto,
            getString(R.string.equipo_shortcut_usuarios),
            true,
            R.color.accent_teal_bg,
        ) { findNavController().navigate(R.id.usuariosFragment) },
        // Chat interno del equipo.
        EquipoShortcut(
            R.drawable.ic_asistente,
            getString(R.string.equipo_shortcut_chat),
            true,
            R.color.accent_blue_bg,
        ) { startActivity(Intent(requireContext(), ChatActivity::class.java)) },
        EquipoShortcut(
            R.drawable.ic_grid_person_add,
            getString(R.string.equipo_shortcut_solicitudes),
            true,
            R.color.accent_green_bg,
            contador = solicitudesPendientes,
        ) { findNavController().navigate(R.id.solicitudesFragment) },
    )

    override fun onDestroyView() {
        // El brillo se para junto con la vista que lo contiene.
        Animaciones.parar(binding.barraViajeBrillo)
        // The glow must be stopped before this call while binding is still valid; once _binding is
        // cleared, later repintarCuadros calls return early.
        super.onDestroyView()
        _binding = null
    }

    /**
     * These strings are compared directly against viaje.estado, so a value that matches none of
     * them is treated as a departed trip that is still counting days.
     */
    companion object {
        private const val ESTADO_RECOGIENDO = "recogiendo"
        private const val ESTADO_CERRADO = "cerrado"
        private const val ESTADO_EN_CUBA = "en_cuba"
    }
}
