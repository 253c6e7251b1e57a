package com.selrovan.entrega

import android.Manifest
import android.content.DialogInterface
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.selrovan.entrega.core.AppLock
import com.selrovan.entrega.prueba.Anfitrion
import com.selrovan.entrega.prueba.EntregaRunner
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog

// AppLock reads the clock with System.currentTimeMillis(); instrumenting its package puts that
// call on the looper's clock, as the device's clock.
@Config(instrumentedPackages = ["com.selrovan.entrega.core"])
@RunWith(EntregaRunner::class)
class BloqueoTest {

    @After
    fun dejarLaAppAbierta() {
        // AppLock lives for the whole process, which here outlasts the test.
        AppLock.desbloquear()
    }

    @Test
    fun conSesionLaAppArrancaTrancadaSeAbreConLaHuellaYSeTrancaTrasCincoMinutosFuera() {
        huella(true)
        // Notifications already allowed: the homes ask the device for nothing.
        shadowOf(Anfitrion.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Anfitrion.sesionDe("repartidor@yohana.example")
        // The process starts with a saved session.
        Anfitrion.app.onCreate()

        val main = Anfitrion.siguiente(Anfitrion.abrirApp().get())
        val candado = Anfitrion.siguiente(main.get()).get()
        assertTrue(candado is LockActivity)
        assertTrue(candado.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)

        Anfitrion.esperarQue { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        Anfitrion.esperarQue { candado.isFinishing }
        assertFalse(AppLock.bloqueada)

        // The user leaves the app for five minutes and comes back.
        main.pause().stop()
        proceso(Lifecycle.Event.ON_STOP)
        pasar(Duration.ofMinutes(5))
        proceso(Lifecycle.Event.ON_START)
        main.start().resume()
        assertTrue(AppLock.bloqueada)
        assertEquals(LockActivity::class.java.name, shadowOf(main.get()).nextStartedActivity.component!!.className)
        proceso(Lifecycle.Event.ON_RESUME)
    }

    @Test
    fun reglasDelPlazo() {
        huella(true)
        assertTrue(AppLock.sePuedeDesbloquear(Anfitrion.app))
        AppLock.registrarActividad()
        pasar(Duration.ofMinutes(5).minusMillis(1))
        AppLock.revisarAlVolver()
        assertFalse(AppLock.bloqueada)
        pasar(Duration.ofMillis(1))
        AppLock.revisarAlVolver()
        assertTrue(AppLock.bloqueada)
        // Unlocking counts as activity, so coming back right away does not lock again.
        AppLock.desbloquear()
        AppLock.revisarAlVolver()
        assertFalse(AppLock.bloqueada)

        // A phone with nothing to unlock with never shows the lock.
        huella(false)
        assertFalse(AppLock.sePuedeDesbloquear(Anfitrion.app))
        Anfitrion.sesionDe("repartidor@yohana.example")
        AppLock.bloquear()
        val perfil = Robolectric.buildActivity(ProfileActivity::class.java).setup()
        assertNull(shadowOf(perfil.get()).nextStartedActivity)
        // Closed before the test ends, so the screen's calls still in flight land in no later test.
        perfil.pause().stop().destroy()
    }

    @Test
    fun aLosCuatroYMedioAvisaCuentaTreintaSegundosYTranca() {
        huella(true)
        Anfitrion.sesionDe("repartidor@yohana.example")
        val perfil = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()

        // A touch restarts the count.
        pasar(Duration.ofMinutes(4))
        perfil.onUserInteraction()
        pasar(Duration.ofSeconds(269))
        assertNull(aviso())
        pasar(Duration.ofSeconds(1))
        assertEquals(perfil.getString(R.string.bloqueo_aviso_mensaje, 29), mensaje(aviso()!!))

        // "Seguir" closes the warning and counts 4:30 again from zero.
        aviso()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(aviso())
        pasar(Duration.ofSeconds(269))
        assertNull(aviso())
        pasar(Duration.ofSeconds(1))
        val dialogo = aviso()!!
        // While the warning is up, touches do not stop the countdown.
        perfil.onUserInteraction()
        pasar(Duration.ofSeconds(28))
        assertEquals(perfil.getString(R.string.bloqueo_aviso_mensaje, 1), mensaje(dialogo))
        assertFalse(AppLock.bloqueada)
        pasar(Duration.ofSeconds(1))

        assertTrue(AppLock.bloqueada)
        assertFalse(dialogo.isShowing)
        assertEquals(LockActivity::class.java.name, shadowOf(perfil).nextStartedActivity.component!!.className)
    }

    /** Whether the phone has a fingerprint, face or screen lock set up (the device's part). */
    private fun huella(hay: Boolean) {
        val bm = Anfitrion.app.getSystemService(BiometricManager::class.java)
        Shadow.extract<ShadowBiometricManager>(bm).setCanAuthenticate(hay)
    }

    /** What the device reports about the whole app going to the background or coming back. */
    private fun proceso(evento: Lifecycle.Event) {
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).handleLifecycleEvent(evento)
    }

    private fun pasar(tiempo: Duration) = shadowOf(Looper.getMainLooper()).idleFor(tiempo)

    private fun aviso(): AlertDialog? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

    private fun mensaje(dialogo: AlertDialog) = dialogo.findViewById<TextView>(android.R.id.message)!!.text.toString()
}
