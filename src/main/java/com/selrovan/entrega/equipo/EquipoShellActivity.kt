/*
 * Hosts the team area of the app. It first checks the stored session and sends the user to login
 * if none exists. Then it ties a NavHostFragment's controller to the toolbar and to a bottom bar,
 * where a destination listener keeps the "current function" item and the checked tab in step with
 * the screen being shown. Intents carrying a destination id are routed to that screen at creation
 * and when the activity is reused through onNewIntent. Startup also schedules the sync and news
 * workers, asks for notification permission and registers the push token.
 */
package com.selrovan.entrega.equipo

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.selrovan.entrega.EntregaApp
import com.selrovan.entrega.LoginActivity
import com.selrovan.entrega.LogisticaActivity
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.ProfileActivity
import com.selrovan.entrega.R
import com.selrovan.entrega.core.ActivitySegura
import com.selrovan.entrega.core.CampanaBadge
import com.selrovan.entrega.core.ConnectivityBadge
import com.selrovan.entrega.core.PermisoNotificaciones
import com.selrovan.entrega.data.ChatRepository
import com.selrovan.entrega.data.EntregaRepository
import com.selrovan.entrega.data.PendingOperationRepository
import com.selrovan.entrega.databinding.ActivityEquipoShellBinding
import com.selrovan.entrega.push.TokenPush
import com.selrovan.entrega.worker.NovedadesWorker
import com.selrovan.entrega.worker.PendingOperationSyncWorker
import com.selrovan.entrega.worker.SyncWorker
import kotlinx.coroutines.launch

/**
 * "Shell" del equipo: un menú inferior con las pestañas Inicio, Contactos y
 * Remesas, un ítem "Función actual" para las demás pantallas y un ítem "Perfil".
 *
 * Con soloDocumentos se ocultan las pestañas Contactos y Remesas.
 */
class EquipoShellActivity : ActivitySegura() {

    /**
     * Assigned at the start of onCreate; readable from outside but only set here, so it must not
     * be read before onCreate runs.
     */
    lateinit var prefs: Prefs
        private set

    private lateinit var binding: ActivityEquipoShellBinding
    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEquipoShellBinding.inflate(layoutInflater)
        setContentView(binding.root)

        prefs = Prefs(this)
        // The check runs after setContentView, and the early return skips all navigation wiring,
        // so navController stays uninitialized in this finishing instance.
        if (!prefs.isLoggedIn) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }

        setSupportActionBar(binding.toolbar)

        val navHost = supportFragmentManager.findFragmentById(R.id.navHostEquipo) as NavHostFragment
        navController = navHost.navController

        // These three destinations are top level, so the toolbar shows no Up arrow on them; any
        // other destination gets one, handled by onSupportNavigateUp.
        val appBarConfig = AppBarConfiguration(
            setOf(
                R.id.equipoInicioFragment,
                R.id.contactosFragment,
                R.id.listaRemesasFragment
            )
        )
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfig)

        /** El ítem "Función actual" solo se muestra en las pantallas que no son
         * Inicio/Contactos/Remesas ni sus hijas; se actualizan su icono, su título y
         * su visibilidad, y se marca la pestaña que corresponde al destino. */
        navController.addOnDestinationChangedListener { _, destino, _ ->
            val hijasDeInicio = destino.id == R.id.equipoInicioFragment
            // A child screen checks its parent tab, e.g. cartaInvitacionFragment leaves Contactos
            // checked.
            val hijasDeContactos = destino.id == R.id.contactosFragment || destino.id == R.id.cartaInvitacionFragment
            val hijasDeRemesas = destino.id == R.id.listaRemesasFragment || destino.id == R.id.remesaFragment
            // Example: on viajesFragment no group matches, so the result is nav_funcion_actual;
            // that item becomes visible, takes the truck icon and the screen's label, and is the
            // one checked.
            val destinoPermitido = when {
                hijasDeInicio -> R.id.equipoInicioFragment
                hijasDeContactos -> R.id.contactosFragment
                hijasDeRemesas -> R.id.listaRemesasFragment
                else -> R.id.nav_funcion_actual
            }

            val funcionActual = binding.bottomNavEquipo.menu.findItem(R.id.nav_funcion_actual)
            funcionActual.isVisible = destinoPermitido == R.id.nav_funcion_actual
            // The label comes from the navigation graph and may be null.
            funcionActual.title = destino.label

            funcionActual.setIcon(
                when (destino.id) {
                    R.id.documentosFragment -> R.drawable.ic_grid_printer
                    R.id.viajesFragment -> R.drawable.ic_grid_truck
                    R.id.nuevoEnvioFragment, R.id.buscarPaqueteFragment -> R.drawable.ic_grid_box
                    R.id.cajaFragment -> R.drawable.ic_grid_cash
                    R.id.usuariosFragment, R.id.solicitudesFragment -> R.drawable.ic_grid_users
                    else -> R.drawable.ic_grid_inventory
                }
            )
            // Checking here also keeps the bar right when navigation did not start from the bar,
            // such as a notification intent or a back press.
            binding.bottomNavEquipo.menu.findItem(destinoPermitido).isChecked = true
        }

        /** Con soloDocumentos se ocultan las pestañas Contactos y Remesas. */
        if (prefs.soloDocumentos) {
            // Only the tabs are hidden; their destinations stay in the graph and can still be
            // reached by other navigation.
            binding.bottomNavEquipo.menu.findItem(R.id.contactosFragment).isVisible = false
            binding.bottomNavEquipo.menu.findItem(R.id.listaRemesasFragment).isVisible = false
        }

        // Returning true marks the item as selected. Perfil returns false, so the bar keeps its
        // current tab while ProfileActivity opens on top. Function actual returns true without
        // navigating.
        binding.bottomNavEquipo.setOnItemSelectedListener { item ->
            when {
                /** Ítem fijo "Función actual": nunca navega por su cuenta. */
                item.itemId == R.id.nav_funcion_actual -> true
                item.itemId == R.id.nav_perfil -> {
                    startActivity(Intent(this, ProfileActivity::class.java))
                    false
                }
                else -> NavigationUI.onNavDestinationSelected(item, navController)
            }
        }

        binding.bottomNavEquipo.setOnItemReselectedListener { item ->
            if (item.itemId != R.id.nav_perfil && item.itemId != R.id.nav_funcion_actual) {
                // Menu item ids equal destination ids, so reselecting a tab pops back to its root
                // and keeps it, e.g. tapping Remesas on remesaFragment returns to
                // listaRemesasFragment.
                navController.popBackStack(item.itemId, false)
            }
        }

        // Runs after the listeners are set, so the bar follows a navigation triggered by the
        // launching intent.
        irADondeDiceElAviso(intent)

        // Scheduling runs on every onCreate, including recreations of this activity.
        PendingOperationSyncWorker.triggerImmediateSync(applicationContext)
        PendingOperationSyncWorker.schedulePeriodicSync(applicationContext)
        SyncWorker.retryNow(applicationContext)
        SyncWorker.schedulePeriodicSync(applicationContext)

        NovedadesWorker.schedulePeriodicCheck(applicationContext)
        PermisoNotificaciones.pedirSiHaceFalta(this)
        TokenPush.registrar(applicationContext)
    }

    override fun onResume() {
        // Refreshes the app-wide connectivity observer on every return to the foreground; the cast
        // requires the Application to be EntregaApp.
        super.onResume()
        (applicationContext as EntregaApp).connectivityObserver.refrescar()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_equipo_shell, menu)

        // The extra item is added in code with no id and is handled by its own click listener, not
        // by onOptionsItemSelected.
        if (prefs.roles.any { it in setOf("System Manager", "Operador de Envíos", "Almacenero") }) {
            menu.add("Logística de paquetes").setOnMenuItemClickListener {
                startActivity(Intent(this, LogisticaActivity::class.java))
                true
            }
        }

        // Attached after inflating, since both badges are given item ids that must already exist
        // in the menu.
        ConnectivityBadge.attach(this, menu, R.id.action_connectivity)
        CampanaBadge.attach(this, menu, R.id.action_novedades)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Logout is consumed here; every other item, including Home, goes to the superclass.
        return if (item.itemId == R.id.action_logout) { confirmLogout(); true }
        else super.onOptionsItemSelected(item)
    }

    /**
     * The controller's Up is tried first; the superclass is used only when it cannot go up.
     */
    override fun onSupportNavigateUp(): Boolean = navController.navigateUp() || super.onSupportNavigateUp()

    private fun confirmLogout() {
        lifecycleScope.launch {
            // Counted when the dialog is requested, e.g. 2 pending deliveries plus 1 pending
            // operation gives 3 and shows the warning text instead of the plain question.
            val pendientes = EntregaRepository(this@EquipoShellActivity).pendingCount() +
                PendingOperationRepository(this@EquipoShellActivity).pendingCount()
            val mensaje = if (pendientes > 0)
                "Tienes $pendientes acción(es) todavía sin subir. Si cierras sesión ahora se seguirán subiendo solas cuando vuelvas a entrar, siempre que haya internet."
            else "¿Cerrar la sesión de este teléfono?"
            AlertDialog.Builder(this@EquipoShellActivity)
                .setTitle(R.string.menu_logout)
                .setMessage(mensaje)
                .setPositiveButton(R.string.menu_logout) { _, _ ->
                    lifecycleScope.launch {
                        // These run before prefs.clear(), while the session data is still stored;
                        // the login screen starts afterwards and finish removes this shell.
                        TokenPush.olvidar(applicationContext)
                        ChatRepository(applicationContext).olvidarTodo()
                        prefs.clear()
                        startActivity(Intent(this@EquipoShellActivity, LoginActivity::class.java))
                        finish()
                    }
                }
                .setNegativeButton(R.string.btn_cancel, null)
                .show()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later reads of the activity's intent see this one.
        setIntent(intent)
        irADondeDiceElAviso(intent)
    }

    /** Si el intent trae un destino en [EXTRA_IR_A], navega directamente a esa
     * pantalla pasándole la referencia y la marca de abrir gastos, si vienen. */
    private fun irADondeDiceElAviso(aviso: Intent?) {
        aviso ?: return
        // 0 is the default returned when the extra is absent, so it means "no destination".
        val destino = aviso.getIntExtra(EXTRA_IR_A, 0)
        if (destino == 0) return
        val referencia = aviso.getStringExtra(EXTRA_REFERENCIA)
        val abrirGastos = aviso.getBooleanExtra(EXTRA_ABRIR_GASTOS, false)
        aviso.removeExtra(EXTRA_IR_A) // para no repetir la navegación con el mismo intent
        val args = Bundle().apply {
            // A blank reference is not passed, so the target screen sees the argument as missing.
            if (!referencia.isNullOrBlank()) putString(ARG_REFERENCIA, referencia)
            if (abrirGastos) putBoolean(ARG_ABRIR_GASTOS, true)
        }
        // navigate throws when the id cannot be reached from the current graph position; the
        // exception is swallowed.
        try {
            navController.navigate(destino, args)
        } catch (e: Exception) {
            /** Si no se puede navegar al destino, se queda donde está. */
        }
    }

    companion object {
        /** Extras del intent que indican a qué pantalla ir. */
        const val EXTRA_IR_A = "ir_a"
        /**
         * These are read from incoming intents, while the ARG keys below name the values placed in
         * the navigation Bundle, even though the strings match.
         */
        const val EXTRA_REFERENCIA = "referencia"
        const val EXTRA_ABRIR_GASTOS = "abrir_gastos"

        /** Nombres de los argumentos con que se navega a las pantallas hijas. */
        const val ARG_REFERENCIA = "referencia"
        const val ARG_ABRIR_GASTOS = "abrir_gastos"
    }
}
