/*
 * Shows the signed-in delivery person's own profile and lets them save a phone number, change
 * their password and upload an identity image. onCreate stops early unless Prefs reports a login.
 * Otherwise it builds the FrappeApi from the stored site URL and keys, wires the buttons and
 * starts loadProfile and loadProgress as two independent coroutines in lifecycleScope. Each user
 * action disables its button while its request runs and re-enables it on any response or
 * exception. The document upload copies the picked Uri to a cache file, uploads it as a private
 * file, attaches the returned file URL and then reloads the profile. currentTarifaPorKg is the
 * only state shared between the profile and progress loads.
 */
package com.selrovan.entrega

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.selrovan.entrega.core.ActivitySegura
import com.selrovan.entrega.databinding.ActivityProfileBinding
import com.selrovan.entrega.network.FrappeApi
import com.selrovan.entrega.network.RetrofitClient
import java.io.File
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class ProfileActivity : ActivitySegura() {

    private lateinit var binding: ActivityProfileBinding
    private lateinit var prefs: Prefs
    private lateinit var api: FrappeApi
    /**
     * Rate from the last successful profile load, or null until one succeeds. loadProgress uses it
     * as a fallback when the progress response has no rate.
     */
    private var currentTarifaPorKg: Double? = null

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the activity reaches STARTED. A cancelled pick delivers a null Uri, and then nothing
     * happens.
     */
    private val pickDocument = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        if (uri != null) uploadDocument(uri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        prefs = Prefs(this)

        // Returning here leaves the lateinit api unassigned, so no listener or load that touches
        // it is ever set up.
        if (!prefs.isLoggedIn) {
            finish()
            return
        }

        api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)

        binding.toolbarProfile.setNavigationOnClickListener { finish() }
        binding.btnSavePhone.setOnClickListener { savePhone() }
        binding.btnChangePassword.setOnClickListener { changePassword() }
        binding.btnUploadDocument.setOnClickListener { pickDocument.launch("image/*") }

        // The two loads run concurrently, so either one may finish first and be the last to write
        // textRate.
        loadProfile()
        loadProgress()
    }

    private fun loadProfile() {
        setLoading(true)
        lifecycleScope.launch {
            try {
                val resp = api.getMyRepartidorProfile()
                if (!resp.isSuccessful) {
                    showLoadError()
                    return@launch
                }
                // A 2xx response whose body or message is null is treated the same as an HTTP
                // failure.
                val info = resp.body()?.message ?: run {
                    showLoadError()
                    return@launch
                }

                binding.textUserName.text = info.nombre?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.app_name)
                // Skipping this while the field has focus keeps a reload, such as the one after a
                // document upload, from overwriting a number being typed.
                if (!binding.editPhone.isFocused) {
                    binding.editPhone.setText(info.telefono ?: "")
                }

                // Stored before the rate text is drawn so that loadProgress can fall back on it.
                currentTarifaPorKg = info.tarifaPorKg
                updateDocumentStatus(info.estadoVerificacion, info.documentoSubido == true)
                updateRateText(info.tarifaPorKg)

                setLoading(false)
                binding.layoutContent.visibility = View.VISIBLE
                binding.textLoadError.visibility = View.GONE
            } catch (e: Exception) {
                showLoadError()
            }
        }
    }

    /**
     * layoutContent is not hidden here, so after a failed reload any previously loaded content
     * stays visible beside the error text.
     */
    private fun showLoadError() {
        setLoading(false)
        binding.textLoadError.visibility = View.VISIBLE
        binding.textLoadError.text = getString(R.string.error_loading_profile)
    }

    private fun setLoading(loading: Boolean) {
        binding.progressProfile.visibility = if (loading) View.VISIBLE else View.GONE
    }

    private fun updateDocumentStatus(estado: String?, documentoSubido: Boolean) {
        // Branch order matters. The neutral state applies only when no document is uploaded and
        // the state is empty. Otherwise matching is case-insensitive, so "aprobado" counts as
        // approved. An uploaded document with a null state, or any unrecognised state, falls
        // through to pending.
        val (labelRes, colorRes) = when {
            !documentoSubido && estado.isNullOrBlank() ->
                R.string.document_status_none to R.color.text_secondary
            estado.equals("Aprobado", ignoreCase = true) ->
                R.string.document_status_aprobado to R.color.status_synced
            estado.equals("Rechazado", ignoreCase = true) ->
                R.string.document_status_rechazado to R.color.status_error
            else ->
                R.string.document_status_pendiente to R.color.status_pending
        }
        binding.textDocumentStatus.text = getString(labelRes)
        binding.textDocumentStatus.setBackgroundColor(getColorCompat(colorRes))
        // The button label depends only on documentoSubido, not on the verification state.
        binding.btnUploadDocument.text = if (documentoSubido) {
            getString(R.string.btn_replace_document)
        } else {
            getString(R.string.btn_upload_document)
        }
    }

    private fun getColorCompat(res: Int): Int {
        return ContextCompat.getColor(this, res)
    }

    // ── Telefono ────────────────────────────────────────
    private fun savePhone() {
        // Blank input is not rejected, so clearing the field sends an empty string.
        val phone = binding.editPhone.text?.toString()?.trim().orEmpty()
        binding.btnSavePhone.isEnabled = false

        lifecycleScope.launch {
            try {
                val resp = api.updateMyPhone(phone)
                // The button is re-enabled before the result is checked, so any HTTP response
                // makes it usable again.
                binding.btnSavePhone.isEnabled = true
                if (resp.isSuccessful) {
                    Toast.makeText(
                        this@ProfileActivity,
                        R.string.phone_saved_confirmation,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // A non-2xx reply shows the generic message with its status code, for example
                    // "... (500)".
                    Toast.makeText(
                        this@ProfileActivity,
                        getString(R.string.error_connection_failed) + " (" + resp.code() + ")",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } catch (e: Exception) {
                binding.btnSavePhone.isEnabled = true
                Toast.makeText(
                    this@ProfileActivity,
                    e.message ?: getString(R.string.error_connection_failed),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    // ── Cambio de contrasena ────────────────────────────
    private fun changePassword() {
        binding.textPasswordError.visibility = View.GONE

        val current = binding.editPasswordCurrent.text?.toString().orEmpty()
        val newPass = binding.editPasswordNew.text?.toString().orEmpty()
        val confirm = binding.editPasswordConfirm.text?.toString().orEmpty()

        // Both checks run locally before any network call, so an invalid form never reaches the
        // server.
        if (current.isBlank() || newPass.isBlank() || confirm.isBlank()) {
            showPasswordError(getString(R.string.error_password_fields_required))
            return
        }
        // The comparison is exact and untrimmed, so "abc" and "abc " count as a mismatch.
        if (newPass != confirm) {
            showPasswordError(getString(R.string.error_password_mismatch))
            return
        }

        binding.btnChangePassword.isEnabled = false
        lifecycleScope.launch {
            try {
                val resp = api.changeMyPassword(current, newPass)
                binding.btnChangePassword.isEnabled = true
                when {
                    resp.isSuccessful -> {
                        // The fields are cleared only on success, so after an error they keep
                        // their text for a retry.
                        binding.editPasswordCurrent.setText(null)
                        binding.editPasswordNew.setText(null)
                        binding.editPasswordConfirm.setText(null)
                        Toast.makeText(
                            this@ProfileActivity,
                            R.string.password_changed_confirmation,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    // A 401 is read as a rejected current password rather than as a connection
                    // problem.
                    resp.code() == 401 -> {
                        showPasswordError(getString(R.string.error_password_wrong_current))
                    }
                    else -> {
                        showPasswordError(
                            getString(R.string.error_connection_failed) + " (" + resp.code() + ")"
                        )
                    }
                }
            } catch (e: Exception) {
                binding.btnChangePassword.isEnabled = true
                showPasswordError(e.message ?: getString(R.string.error_connection_failed))
            }
        }
    }

    private fun showPasswordError(message: String) {
        binding.textPasswordError.text = message
        binding.textPasswordError.visibility = View.VISIBLE
    }

    // ── Documento de identidad ──────────────────────────
    // Paso A: el archivo se sube como PRIVADO a Frappe.
    // Paso B: la URL del archivo resultante se adjunta al Repartidor.
    private fun uploadDocument(uri: Uri) {
        binding.btnUploadDocument.isEnabled = false
        binding.progressDocument.visibility = View.VISIBLE

        lifecycleScope.launch {
            try {
                // The fallback MIME type also decides the cache file's extension and the part's
                // media type.
                val mimeType = contentResolver.getType(uri) ?: "image/jpeg"

                // 1) Copiar el Uri a un archivo temporal en cache.
                val tempFile = copyUriToCache(uri, mimeType)
                if (tempFile == null) {
                    onDocumentUploadFailed(getString(R.string.error_connection_failed))
                    return@launch
                }

                // 2) Subir como PRIVADO a Frappe.
                val rbFile = tempFile.asRequestBody(mimeType.toMediaTypeOrNull())
                val part = MultipartBody.Part.createFormData("file", tempFile.name, rbFile)
                // The private flag travels as its own plain-text form part with value "1".
                val isPrivate = "1".toRequestBody("text/plain".toMediaTypeOrNull())

                // This try/finally is an expression whose value is the upload response. An
                // exception still propagates to the outer catch after the finally block runs.
                val uploadResp = try {
                    api.uploadFile(part, isPrivate)
                } finally {
                    // The request body reads from the file while the call runs, so the file is
                    // deleted only after uploadFile returns or throws.
                    tempFile.delete()
                }

                if (!uploadResp.isSuccessful) {
                    onDocumentUploadFailed(
                        getString(R.string.error_connection_failed) + " (" + uploadResp.code() + ")"
                    )
                    return@launch
                }
                // A 2xx upload without a file URL counts as a failure, and attachMyIdDocument is
                // not called.
                val fileUrl = uploadResp.body()?.message?.fileUrl
                if (fileUrl.isNullOrBlank()) {
                    onDocumentUploadFailed(getString(R.string.error_connection_failed))
                    return@launch
                }

                // 3) Adjuntar el archivo al Repartidor.
                val attachResp = api.attachMyIdDocument(fileUrl)

                // The progress bar and button are restored here directly for both attach outcomes,
                // so a failed attach does not go through onDocumentUploadFailed.
                binding.progressDocument.visibility = View.GONE
                binding.btnUploadDocument.isEnabled = true
                when {
                    attachResp.isSuccessful -> {
                        Toast.makeText(
                            this@ProfileActivity,
                            R.string.document_uploaded_confirmation,
                            Toast.LENGTH_LONG
                        ).show()
                        // The reload refreshes the status label and button text from what the
                        // server now reports.
                        loadProfile()
                    }
                    else -> Toast.makeText(
                        this@ProfileActivity,
                        getString(R.string.error_connection_failed) + " (" + attachResp.code() + ")",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } catch (e: Exception) {
                onDocumentUploadFailed(e.message ?: getString(R.string.error_connection_failed))
            }
        }
    }

    /**
     * Shared exit for every failure before the attach step and for any exception, so the progress
     * bar never stays visible.
     */
    private fun onDocumentUploadFailed(message: String) {
        binding.progressDocument.visibility = View.GONE
        binding.btnUploadDocument.isEnabled = true
        Toast.makeText(this@ProfileActivity, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Runs on Dispatchers.IO so the stream copy stays off the main thread. It returns null when
     * the resolver gives no stream or any step throws.
     */
    private suspend fun copyUriToCache(uri: Uri, mimeType: String): File? =
        withContext(Dispatchers.IO) {
            try {
                val input = contentResolver.openInputStream(uri) ?: return@withContext null
                // The result of mkdirs is not checked; if the directory is missing, the write
                // below throws and the function returns null.
                val dir = File(cacheDir, "documentos_id").apply { if (!exists()) mkdirs() }
                // For example, "image/png" maps to "png", giving a name like id_<millis>.png, and
                // an unknown type falls back to "jpg".
                val ext = MimeTypeMap.getSingleton()
                    .getExtensionFromMimeType(mimeType) ?: "jpg"
                val out = File(dir, "id_" + System.currentTimeMillis() + "." + ext)
                // The nested use calls close both streams even when the copy throws.
                input.use { ins -> out.outputStream().use { outs -> ins.copyTo(outs) } }
                out
            } catch (e: Exception) {
                null
            }
        }

    // ── Progreso de la jornada ──────────────────────────
    private fun loadProgress() {
        lifecycleScope.launch {
            try {
                val resp = api.getMyDeliveryProgress()
                // A failed or empty response leaves whatever progress texts are already shown.
                if (!resp.isSuccessful) return@launch
                val info = resp.body()?.message ?: return@launch

                val kg = info.kgTotal ?: 0.0
                // Locale.US fixes the decimal point regardless of device locale, so 3.5 shows as
                // "3.50 kg" and a missing value as "0.00 kg".
                binding.textKgTotal.text = String.format(Locale.US, "%.2f kg", kg)

                // A rate in the progress response wins; otherwise the rate from the profile load
                // is used if one has been stored.
                val tarifa = info.tarifaPorKg ?: currentTarifaPorKg
                updateRateText(tarifa)

                // A missing estimate is shown as "$0.00" rather than being hidden.
                val pago = info.pagoEstimado ?: 0.0
                binding.textPayEstimate.text = formatCurrency(pago)
            } catch (_: Exception) {
                // Fallo silencioso: el progreso no muestra errores.
            }
        }
    }

    private fun updateRateText(tarifa: Double?) {
        // A zero or negative rate counts as not set, and 1.5 is rendered as "$1.50 / kg".
        binding.textRate.text = if (tarifa != null && tarifa > 0.0) {
            formatCurrency(tarifa) + " / kg"
        } else {
            getString(R.string.progress_rate_not_set)
        }
    }

    private fun formatCurrency(amount: Double): String {
        // The US currency format gives a dollar sign, thousands separators and two decimals, so
        // 1234.5 becomes "$1,234.50".
        return NumberFormat.getCurrencyInstance(Locale.US).format(amount)
    }
}
