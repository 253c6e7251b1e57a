/*
 * Signs a delivery user in with a username and password, then turns that login into a stored API
 * key, secret and access mode. onCreate skips the form when Prefs already holds a session.
 * Otherwise the connect button runs attemptConnect in lifecycleScope, which does a password login,
 * fetches the API credentials, tests them, and then resolves team access. Every failing step
 * clears the loading state, shows an error and stops. goToMain chooses the next screen from
 * prefs.isEquipo, so that flag must be saved before goToMain is called.
 */
package com.selrovan.entrega

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.selrovan.entrega.core.Animaciones
import com.selrovan.entrega.core.SesionExpirada
import com.selrovan.entrega.data.ConnectionCheckResult
import com.selrovan.entrega.data.EntregaRepository
import com.selrovan.entrega.databinding.ActivityLoginBinding
import com.selrovan.entrega.equipo.EquipoShellActivity
import com.selrovan.entrega.network.AuthRetrofitClient
import com.selrovan.entrega.network.RetrofitClient
import com.selrovan.entrega.push.TokenPush
import com.selrovan.entrega.registro.RegistroRepartidorActivity
import com.selrovan.entrega.worker.SyncWorker
import kotlinx.coroutines.launch

/**
 * Inicio de sesión con usuario y contraseña del repartidor.
 *
 * Descarga automática: api_key, api_secret y roles del perfil.
 */
class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding
    private lateinit var prefs: Prefs
    private lateinit var repository: EntregaRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        prefs = Prefs(this)
        repository = EntregaRepository(this)

        // Returning early means an existing session never wires the listeners or runs the entrance
        // animation.
        if (prefs.isLoggedIn) {
            goToMain()
            return
        }

        if (intent.getBooleanExtra(EXTRA_SESION_EXPIRADA, false)) {
            showError(getString(R.string.login_sesion_expirada))
        }

        binding.btnConnect.setOnClickListener { attemptConnect() }
        binding.textRegistrarse.setOnClickListener {
            startActivity(Intent(this, RegistroRepartidorActivity::class.java))
        }

        // post runs the animation on a later turn of the main thread, after the views are
        // attached.
        binding.root.post {
            Animaciones.entradaEscalonada(
                listOf(binding.loginHero, binding.loginCard),
            )
        }
    }

    private fun attemptConnect() {
        // Only the username is trimmed, so spaces at either end of the password are kept.
        val username = binding.editUsername.text?.toString().orEmpty().trim()
        val password = binding.editPassword.text?.toString().orEmpty()

        if (username.isBlank() || password.isBlank()) {
            showError(getString(R.string.error_fields_required))
            return
        }

        val siteUrl = prefs.normalizeSiteUrl("https://tienda.example")

        // Disabling the button here keeps a second tap from starting a parallel login while this
        // one runs.
        setLoading(true)
        lifecycleScope.launch {
            try {
                val authApi = AuthRetrofitClient.create(siteUrl)
                val login = authApi.login(username, password)
                // A 401 is reported as bad credentials; any other code is appended to the generic
                // message, for example a 500 shows "(500)".
                if (!login.isSuccessful) {
                    setLoading(false)
                    showError(
                        if (login.code() == 401) getString(R.string.error_bad_credentials)
                        else getString(R.string.error_connection_failed) + " (${login.code()})",
                    )
                    return@launch
                }
                val credsResp = authApi.getMyApiCredentials()
                if (!credsResp.isSuccessful) {
                    setLoading(false)
                    // A 404 on the credentials call is treated as a backend without that endpoint.
                    showError(
                        if (credsResp.code() == 404) getString(R.string.error_backend_not_updated)
                        else getString(R.string.error_connection_failed) + " (${credsResp.code()})",
                    )
                    return@launch
                }
                val creds = credsResp.body()?.message
                val apiKey = creds?.apiKey
                val apiSecret = creds?.apiSecret
                // A missing body and blank values lead to the same outdated-backend error.
                if (apiKey.isNullOrBlank() || apiSecret.isNullOrBlank()) {
                    setLoading(false)
                    showError(getString(R.string.error_backend_not_updated))
                    return@launch
                }

                when (val result = repository.testConnection(siteUrl, apiKey, apiSecret)) {
                    is ConnectionCheckResult.Success -> {
                        // Prefs are written only on Success, so a failed test leaves any stored
                        // session values unchanged.
                        prefs.siteUrl = siteUrl
                        prefs.apiKey = apiKey
                        prefs.apiSecret = apiSecret
                        // El acceso determina la experiencia (repartidor / equipo).
                        val equipo = resolveAcceso(siteUrl, apiKey, apiSecret)
                        // Saved before goToMain because goToMain reads this flag to pick the
                        // destination.
                        prefs.isEquipo = equipo
                        SesionExpirada.limpiar()
                        // Push registration and periodic sync are started only after the new
                        // credentials are stored.
                        TokenPush.registrar(applicationContext)
                        SyncWorker.schedulePeriodicSync(applicationContext)
                        setLoading(false)
                        goToMain()
                    }
                    is ConnectionCheckResult.Failure -> {
                        setLoading(false)
                        showError(
                            getString(R.string.error_connection_failed) +
                                "\n(${result.message})",
                        )
                    }
                }
            } catch (e: Exception) {
                // Covers exceptions from any call in the block; a null exception message shows
                // empty parentheses.
                setLoading(false)
                showError(
                    getString(R.string.error_connection_failed) +
                        "\n(${e.message.orEmpty()})",
                )
            }
        }
    }

    /**
     * Resuelve si la cuenta es de equipo a partir del permiso y los roles de la sesión.
     * Tolerante a fallos: ante cualquier error devuelve `false` y deja entrar al repartidor.
     */
    private suspend fun resolveAcceso(siteUrl: String, apiKey: String, apiSecret: String): Boolean =
        try {
            // Builds a client from the newly fetched key and secret rather than reusing the login
            // client.
            val api = RetrofitClient.create(siteUrl, apiKey, apiSecret)
            val sesion = api.panelSesion()
                .takeIf { it.isSuccessful }?.body()?.message
            // A failed or empty session response stores an empty role set, and AccesoPanel then
            // receives that stored set.
            prefs.roles = sesion?.roles.orEmpty().toSet()
            AccesoPanel.equipo(sesion?.permiso, prefs.roles)
        } catch (e: Exception) {
            // An exception thrown before roles are stored leaves the earlier prefs.roles in place.
            false
        }

    /**
     * Disables the button while loading and swaps its label between checking and connect.
     */
    private fun setLoading(loading: Boolean) {
        binding.progressLogin.visibility = if (loading) View.VISIBLE else View.GONE
        binding.btnConnect.isEnabled = !loading
        binding.btnConnect.text = getString(
            if (loading) R.string.checking_connection else R.string.btn_connect,
        )
    }

    private fun showError(message: String) {
        binding.textError.text = message
        binding.textError.visibility = View.VISIBLE
    }

    /**
     * finish removes the login screen, so Back does not return to it.
     */
    private fun goToMain() {
        // Equipo → pantalla de equipo, resto → repartidor.
        val destino = if (prefs.isEquipo) EquipoShellActivity::class.java else MainActivity::class.java
        startActivity(Intent(this, destino))
        finish()
    }

    /**
     * onCreate reads this extra and, when it is true, shows the expired-session message above the
     * form.
     */
    companion object {
        /** Indica que se vuelve al inicio de sesión porque la sesión expiró. */
        const val EXTRA_SESION_EXPIRADA = "sesion_expirada"
    }
}
