package com.selrovan.entrega

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.provider.Settings
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.selrovan.entrega.databinding.ActivitySplashBinding
import com.selrovan.entrega.equipo.EquipoShellActivity
import com.selrovan.entrega.network.RetrofitClient
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Pantalla de arranque: logo, texto de carga y spinner.
 * Lógica: splash -> (logueado? (equipo? bandeja equipo : inicio) : login)
 */
class SplashActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySplashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        playEntranceAnimation()

        lifecycleScope.launch {
            val prefs = Prefs(this@SplashActivity)
            // The minimum delay runs alongside the refresh, so the splash lasts the longer of the
            // two. That is at least 1300 ms and, since the refresh is capped, roughly 2000 ms at
            // most.
            val minSplash = launch { delay(MIN_SPLASH_MILLIS) }

            // Con sesión guardada, refresca roles y flag equipo antes de
            // decidir a qué pantalla ir.
            if (prefs.isLoggedIn) {
                refreshEquipoRoleIfPossible(prefs)
            }

            minSplash.join()
            // This runs after the refresh, so the route uses the updated isEquipo when the refresh
            // got through in time.
            goToNextScreen(prefs)
        }
    }

    /**
     * Lee panel_sesion y actualiza roles e isEquipo.
     *
     * Best-effort con un timeout corto aparte del splash: si no hay red
     * a tiempo, seguimos con el valor guardado, la app abre igual.
     */
    private suspend fun refreshEquipoRoleIfPossible(prefs: Prefs) {
        withTimeoutOrNull(REFRESH_TIMEOUT_MILLIS) {
            try {
                val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                val response = api.panelSesion()
                if (response.isSuccessful) {
                    val info = response.body()?.message
                    // An unsuccessful response, a null body or a null message leaves the saved
                    // roles and isEquipo unchanged.
                    info?.let {
                        // Roles must be stored before the next line, because isEquipo is computed
                        // from prefs.roles.
                        prefs.roles = (it.roles ?: emptyList()).toSet()
                        prefs.isEquipo = AccesoPanel.equipo(it.permiso, prefs.roles)
                    }
                }
            } catch (_: Exception) {
                // Sin red: seguimos con el valor guardado.
            }
        }
    }

    private fun playEntranceAnimation() {
        val logo = binding.imageLogo
        // The flag lives in the companion, so recreating the activity never replays the animation.
        // Only a new process resets it.
        if (animacionesActivadas() && !yaSeAnimoEnEsteProceso) {
            // Solo la primera vez por proceso corre la animacion. Despues
            // queda el logo quieto sin re-animar.
            yaSeAnimoEnEsteProceso = true
            logo.setImageResource(R.drawable.logo_yohana_animado)
            (logo.drawable as? Animatable)?.start()
            // El texto y el spinner entran con retraso para dejar correr
            // la animacion del logo.
            mostrarTextosDeCarga(conRetraso = true)
        } else {
            // Animaciones apagadas o re-entrada: logo quieto y los textos
            // aparecen al instante.
            logo.setImageResource(R.drawable.logo_yohana_quieto)
            mostrarTextosDeCarga(conRetraso = false)
        }
    }

    // Fade-in suave del texto de carga y el spinner. Si la animación está corriendo,
    // les ponemos un delay para que entren después del logo.
    // Si está apagada, salen de una sin delay.
    private fun mostrarTextosDeCarga(conRetraso: Boolean) {
        val iniciosRetraso = if (conRetraso) TEXT_REVEAL_DELAY_MILLIS else 0L
        val textoFade = ObjectAnimator.ofFloat(binding.textConnecting, "alpha", 0f, 1f).apply {
            duration = TEXT_REVEAL_FADE_MILLIS
            startDelay = iniciosRetraso
        }
        val spinnerFade = ObjectAnimator.ofFloat(binding.progressSplash, "alpha", 0f, 1f).apply {
            duration = TEXT_REVEAL_FADE_MILLIS
            startDelay = iniciosRetraso
        }
        AnimatorSet().apply {
            playTogether(textoFade, spinnerFade)
            // Set on the AnimatorSet, this interpolator applies to both fades.
            interpolator = DecelerateInterpolator()
            start()
        }
    }

    /**
     * Devuelve false si el usuario tiene la escala de duración de animaciones
     * en 0 (por ejemplo, "Eliminar animaciones" encendido).
     */
    private fun animacionesActivadas(): Boolean {
        val escala = Settings.Global.getFloat(
            contentResolver,
            Settings.Global.ANIMATOR_DURATION_SCALE,
            1f
        )
        // If the setting is absent the default is 1f, which counts as enabled. Only a scale of
        // exactly 0 disables the animation.
        return escala > 0f
    }

    private fun goToNextScreen(prefs: Prefs) {
        val next = when {
            // This is checked first, so a stale isEquipo is ignored when there is no session.
            !prefs.isLoggedIn -> LoginActivity::class.java
            // El Equipo entra directo a su bandeja.
            prefs.isEquipo -> EquipoShellActivity::class.java
            else -> MainActivity::class.java
        }
        startActivity(Intent(this, next))
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish()
    }

    companion object {
        // El splash dura al menos esto, para que se vea, aunque el login ya
        // este guardado.
        private const val MIN_SPLASH_MILLIS = 1300L

        // Tope del refresh del flag equipo para no bloquear el splash si no
        // hay red. Si no llega a tiempo seguimos con el valor guardado.
        private const val REFRESH_TIMEOUT_MILLIS = 2000L

        // Retraso antes de mostrar el texto y el spinner cuando el logo
        // se anima; si la animación está desactivada, se aplica delay 0.
        private const val TEXT_REVEAL_DELAY_MILLIS = 600L

        // Duración del fade-in del texto y el spinner (alpha 0f -> 1f).
        private const val TEXT_REVEAL_FADE_MILLIS = 350L

        // Flag de proceso para que la animación del logo corra solo la
        // primera vez tras abrir la app.
        private var yaSeAnimoEnEsteProceso = false
    }
}
