/*
 * Full-screen lock that asks for biometrics or the device credential as soon as it opens, and
 * again on each tap of the unlock button. Success calls AppLock.desbloquear and closes the screen.
 * Cancelling leaves the screen waiting, and other errors are shown in a toast. Back and exit leave
 * the app without unlocking.
 */
package com.selrovan.entrega

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.selrovan.entrega.core.AppLock
import com.selrovan.entrega.databinding.ActivityLockBinding

class LockActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLockBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLockBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Impide capturas de pantalla y la vista previa en recientes.
        window.setFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE,
            android.view.WindowManager.LayoutParams.FLAG_SECURE)

        binding.btnDesbloquear.setOnClickListener { pedirIdentificacion() }
        // Closes this activity and the ones below it in the task.
        binding.btnSalir.setOnClickListener { finishAffinity() }

        pedirIdentificacion()
    }

    private fun pedirIdentificacion() {
        // Including DEVICE_CREDENTIAL lets a PIN, pattern or password replace biometrics. With it,
        // the prompt may not set a negative button, and none is set here.
        val autenticadores = BiometricManager.Authenticators.BIOMETRIC_WEAK or
            BiometricManager.Authenticators.DEVICE_CREDENTIAL

        // The main executor runs the callbacks on the UI thread, where Toast and finish can be
        // called.
        val prompt = BiometricPrompt(this, ContextCompat.getMainExecutor(this),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    AppLock.desbloquear()
                    finish()
                }
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    // Cancelar no es un error: deja el botón para volver a intentarlo.
                    if (errorCode == BiometricPrompt.ERROR_USER_CANCELED ||
                        errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON ||
                        errorCode == BiometricPrompt.ERROR_CANCELED) return
                    // Other errors, such as lockout or no biometrics enrolled, are shown here. The
                    // screen stays open until the button is tapped again.
                    Toast.makeText(this@LockActivity, errString, Toast.LENGTH_LONG).show()
                }
            })

        prompt.authenticate(
            BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.bloqueo_prompt_titulo))
                .setSubtitle(getString(R.string.bloqueo_prompt_subtitulo))
                .setAllowedAuthenticators(autenticadores)
                .build()
        )
    }

    // Sin botón atrás: la única salida es identificarse o sacar la app.
    @Suppress("DEPRECATION")
    override fun onBackPressed() { moveTaskToBack(true) }
}
