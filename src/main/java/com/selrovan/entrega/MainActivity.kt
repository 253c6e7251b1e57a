/*
 * Main screen for a logged-in courier. Without a session it sends the user to login. Otherwise it
 * shows packages assigned by the server and deliveries stored on the phone in one RecyclerView.
 * Creation starts a sync, schedules the news check, registers for push and loads admin notices and
 * the work panel; onResume and pull-to-refresh reload the panel. Two counters, one fed by local
 * LiveData and one by the panel response, decide together whether the empty layout shows. Logout
 * asks for confirmation first, warning about unsent deliveries.
 */
package com.selrovan.entrega

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrovan.entrega.core.ActivitySegura
import com.selrovan.entrega.core.Animaciones
import com.selrovan.entrega.core.CampanaBadge
import com.selrovan.entrega.core.ConnectivityBadge
import com.selrovan.entrega.core.PermisoNotificaciones
import com.selrovan.entrega.data.ChatRepository
import com.selrovan.entrega.data.EntregaRepository
import com.selrovan.entrega.databinding.ActivityMainBinding
import com.selrovan.entrega.equipo.chat.ChatActivity
import com.selrovan.entrega.equipo.inventario.InventarioActivity
import com.selrovan.entrega.network.AvisoRepartidor
import com.selrovan.entrega.network.PaqueteReparto
import com.selrovan.entrega.network.RetrofitClient
import com.selrovan.entrega.push.TokenPush
import com.selrovan.entrega.ui.EntregaAdapter
import com.selrovan.entrega.ui.PaqueteRepartoAdapter
import com.selrovan.entrega.worker.NovedadesWorker
import com.selrovan.entrega.worker.SyncWorker
import java.text.DecimalFormat
import kotlinx.coroutines.launch

class MainActivity : ActivitySegura() {
    private lateinit var binding: ActivityMainBinding
    private lateinit var repository: EntregaRepository
    /**
     * Assigned in onCreate before the login check; every network call builds its client from the
     * site URL and keys read here.
     */
    internal lateinit var prefs: Prefs

    /**
     * Pending package count from the last successful panel response; a failed request leaves the
     * previous value in place.
     */
    private var cantidadAsignados = 0
    private val paquetesAdapter = PaqueteRepartoAdapter { abrirPaquete(it) }

    /** Cantidad de entregas guardadas en este teléfono. */
    private var cantidadLocales = 0
    /**
     * Every tap on a saved delivery opens the saved-deliveries screen, whichever item was tapped.
     */
    private val adapter = EntregaAdapter {
        startActivity(Intent(this, EntregasGuardadasActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        prefs = Prefs(this)

        // Runs before the repository and toolbar are set up; the early return keeps the rest of
        // onCreate from running once finish() is called.
        if (!prefs.isLoggedIn) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }

        repository = EntregaRepository(this)
        setSupportActionBar(binding.toolbar)

        binding.recyclerEntregas.layoutManager = LinearLayoutManager(this)
        // ConcatAdapter lists items in argument order, so server packages always appear above the
        // locally saved deliveries.
        binding.recyclerEntregas.adapter = ConcatAdapter(paquetesAdapter, adapter)
        // Each emission of the local list updates its count first, so actualizarVacio sees the new
        // size.
        repository.observeAll().observe(this) { lista ->
            cantidadLocales = lista.size
            adapter.submitList(lista)
            actualizarVacio()
        }

        binding.fabNew.setOnClickListener { startActivity(Intent(this, LogisticaActivity::class.java)) }
        binding.cardActionScan.setOnClickListener {
            Animaciones.pop(binding.cardActionScan)
            startActivity(Intent(this, LogisticaActivity::class.java))
        }
        binding.cardActionChat.setOnClickListener {
            Animaciones.pop(binding.cardActionChat)
            startActivity(Intent(this, ChatActivity::class.java))
        }
        // El acceso al inventario solo se muestra a ciertos roles.
        val puedeInventario = prefs.roles.any { it in setOf("System Manager", "Operador de Envíos", "Almacenero") }
        // Shown only if at least one of the user's roles exactly matches one of the three names;
        // an empty role list hides the card.
        binding.cardActionInventory.visibility = if (puedeInventario) View.VISIBLE else View.GONE
        binding.cardActionInventory.setOnClickListener {
            Animaciones.pop(binding.cardActionInventory)
            startActivity(Intent(this, InventarioActivity::class.java))
        }

        // Entrada escalonada del panel + flotación del icono del hero.
        binding.root.post {
            // Posted to the root view so the cards have been laid out before the staggered entry
            // runs.
            Animaciones.entradaEscalonada(listOf(
                binding.cardResumenReparto,
                binding.cardActionScan,
                binding.cardActionChat,
                binding.cardActionInventory,
            ))
            Animaciones.flotar(binding.heroIcon, 2600L)
        }

        binding.swipeRefresh.setOnRefreshListener {
            // Refreshing both uploads pending data and reloads the panel; the spinner is stopped
            // in cargarTrabajo's finally block.
            SyncWorker.triggerImmediateSync(applicationContext)
            cargarTrabajo()
        }

        // Al abrir la app: subir lo guardado, revisar novedades y mostrar avisos de la administración.
        SyncWorker.triggerImmediateSync(applicationContext)
        // These run on every creation of the screen, not only the first. Notices and the panel
        // load in separate coroutines, so neither waits for the other.
        NovedadesWorker.schedulePeriodicCheck(applicationContext)
        PermisoNotificaciones.pedirSiHaceFalta(this)
        TokenPush.registrar(applicationContext)
        revisarAvisos()
        cargarTrabajo()
    }

    /** Pide los avisos pendientes del repartidor y los muestra uno detrás del otro. */
    private fun revisarAvisos() {
        // Any failure is silently ignored; a non-successful response or missing body becomes an
        // empty list, and no dialog appears.
        lifecycleScope.launch {
            try {
                val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                val avisos = api.getMisAvisos().body()?.message.orEmpty()
                mostrarAvisosEnCadena(avisos, 0)
            } catch (e: Exception) {
            }
        }
    }

    private fun mostrarAvisosEnCadena(avisos: List<AvisoRepartidor>, indice: Int) {
        // Each dialog's button shows the next notice, so they appear one at a time. With 3
        // notices, indices 0, 1 and 2 are shown, then index 3 returns. isFinishing stops the chain
        // if the activity is closing.
        if (indice >= avisos.size || isFinishing) return
        val aviso = avisos[indice]
        AlertDialog.Builder(this)
            .setTitle("Mensaje de ${aviso.de ?: "la administración"}")
            .setMessage(aviso.mensaje)
            .setPositiveButton("Entendido") { _, _ -> mostrarAvisosEnCadena(avisos, indice + 1) }
            .setCancelable(false)
            .show()
    }

    override fun onResume() {
        super.onResume()
        (applicationContext as EntregaApp).connectivityObserver.refrescar()
        // Runs on every return to the screen, so the panel reflects changes made in other screens.
        cargarTrabajo()
    }

    /**
     * Panel operativo del repartidor: paquetes pendientes, rutas y resumen.
     * Si la conexión falla, se avisa en el texto de rutas.
     */
    private fun cargarTrabajo() {
        lifecycleScope.launch {
            try {
                val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                val response = api.panelReparto()
                // An HTTP error leaves lists and texts unchanged; only the refresh spinner is
                // stopped.
                if (response.isSuccessful) {
                    val panel = response.body()?.message
                    val pendientes = panel?.pendientes.orEmpty()
                    cantidadAsignados = pendientes.size
                    paquetesAdapter.submitList(pendientes)
                    val resumen = panel?.resumen
                    // The server summary count wins over the list size. With resumen.pendientes
                    // null and 4 items, the count is 4.
                    val cantidadPendientes = resumen?.pendientes ?: pendientes.size
                    binding.textResumenReparto.text = when (cantidadPendientes) {
                        0 -> "No tienes paquetes listos para recoger o entregar."
                        1 -> "Tienes 1 paquete listo para recoger o entregar."
                        else -> "Tienes $cantidadPendientes paquetes listos para recoger o entregar."
                    }
                    val rutas = panel?.rutas.orEmpty()
                    binding.textRutasReparto.text = when {
                        rutas.isEmpty() -> "Las rutas aparecerán cuando los paquetes estén listos en Cuba"
                        // With one route, a null stop count reads as 0, giving "<destination> · 0
                        // paradas".
                        rutas.size == 1 -> "${rutas.first().destinoFinal.orEmpty()} · ${rutas.first().paquetes ?: 0} paradas"
                        else -> "${rutas.size} rutas organizadas para el próximo reparto"
                    }

                    Animaciones.contar(binding.textStatPendientes, cantidadPendientes.toDouble()) { it.toInt().toString() }
                    Animaciones.contar(binding.textStatRutas, rutas.size.toDouble()) { it.toInt().toString() }
                    val porGanar = resumen?.porGanarUsd ?: 0.0
                    // The "0.##" pattern drops trailing zeros for every animated value: 12.5 shows
                    // "$12.5", 12.0 shows "$12".
                    Animaciones.contar(binding.textStatGanancia, porGanar) { "$" + DecimalFormat("0.##").format(it) }

                    // Abre el envío pedido en el intent si está entre los pendientes.
                    val abrirDeseado = intent.getStringExtra(EXTRA_ABRIR_ENVIO)
                    // The extra is removed only when a matching package is found. A later panel
                    // load, from onResume or refresh, will not reopen it. If the package is not
                    // pending yet, the extra stays and is checked again on the next load.
                    if (abrirDeseado != null) {
                        pendientes.firstOrNull { it.name == abrirDeseado }?.let {
                            intent.removeExtra(EXTRA_ABRIR_ENVIO)
                            abrirPaquete(it)
                        }
                    }
                    actualizarVacio()
                }
            } catch (e: Exception) {
                // Only exceptions such as network failures reach here; an unsuccessful HTTP
                // response is handled above and does not change this text.
                binding.textRutasReparto.text = "Sin conexión · desliza para actualizar cuando regrese la señal"
            } finally {
                // Runs on success, HTTP error and exception alike, so the pull-to-refresh
                // indicator never stays spinning.
                binding.swipeRefresh.isRefreshing = false
            }
        }
    }

    private fun abrirPaquete(paquete: PaqueteReparto) {
        // LogisticaActivity receives the package name under the "ENVIO" extra.
        startActivity(Intent(this, LogisticaActivity::class.java).putExtra("ENVIO", paquete.name))
    }

    private fun actualizarVacio() {
        // The empty state shows only when both the local list and the assigned list are empty.
        val todoVacio = cantidadLocales == 0 && cantidadAsignados == 0
        binding.layoutEmpty.visibility = if (todoVacio) View.VISIBLE else View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        ConnectivityBadge.attach(this, menu, R.id.action_connectivity)
        CampanaBadge.attach(this, menu, R.id.action_novedades)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_my_profile -> { startActivity(Intent(this, ProfileActivity::class.java)); true }
            R.id.action_chat -> { startActivity(Intent(this, ChatActivity::class.java)); true }
            // Queues an immediate upload only; the panel is not reloaded here.
            R.id.action_retry_all -> {
                SyncWorker.triggerImmediateSync(applicationContext); true
            }
            R.id.action_logout -> { confirmLogout(); true }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun confirmLogout() {
        lifecycleScope.launch {
            // The pending count is read before the dialog is built, so the warning text reflects
            // unsent deliveries at that moment.
            val pendientes = repository.pendingCount()
            val aviso = if (pendientes > 0)
                "Tienes $pendientes entrega(s) todavía sin subir. Si cierras sesión ahora se " +
                    "seguirán subiendo solas cuando vuelvas a entrar, siempre que haya internet."
            else "¿Cerrar la sesión de este teléfono?"
            AlertDialog.Builder(this@MainActivity)
                .setTitle(R.string.menu_logout)
                .setMessage(aviso)
                .setPositiveButton(R.string.menu_logout) { _, _ ->
                    lifecycleScope.launch {
                        // Logout order: forget the push token, wipe chat data, clear preferences,
                        // then open login and close this screen.
                        TokenPush.olvidar(applicationContext)
                        ChatRepository(applicationContext)
                            .olvidarTodo()
                        prefs.clear()
                        startActivity(Intent(this@MainActivity, LoginActivity::class.java))
                        finish()
                    }
                }
                .setNegativeButton(R.string.btn_cancel, null)
                .show()
        }
    }

    companion object {
        /**
         * Intent extra holding the package name to open automatically once it appears among the
         * pending packages.
         */
        const val EXTRA_ABRIR_ENVIO = "abrir_envio"
    }
}
