/*
 * Shows a bottom sheet that confirms handing over one remittance. It fills in the recipient, the
 * amount and an email notice, then loads the cash boxes for the delivered currency and fills a
 * dropdown with them. An optional receipt photo comes back from a capture activity into
 * `fotoTomada`. On confirm, the photo is uploaded first and its URL is passed to the delivery
 * call. On success it calls `onHecho` and closes; on failure it turns the button back on. `cajas`
 * must be loaded before confirming, because `cajaElegida` can only match the dropdown text against
 * that list.
 */
package com.selrovan.entrega.equipo.remesas

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.R
import com.selrovan.entrega.core.ErroresFrappe
import com.selrovan.entrega.core.Formatos
import com.selrovan.entrega.core.aplicarRebote
import com.selrovan.entrega.databinding.DialogEntregarRemesaBinding
import com.selrovan.entrega.network.CajaParaElegir
import com.selrovan.entrega.network.FrappeApi
import com.selrovan.entrega.network.RemesaResumen
import com.selrovan.entrega.network.RetrofitClient
import com.selrovan.entrega.registro.FotoCaptureActivity
import com.selrovan.entrega.registro.ModoFotoCaptura
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

class EntregarRemesaDialogFragment(
    private val remesa: RemesaResumen =
        RemesaResumen(null, null, null, null, null, null, null, null, null, null, null, null, null),
    private val onHecho: () -> Unit = {},
) : BottomSheetDialogFragment() {

    // Non-null only between `onCreateView` and `onDestroyView`; callbacks and coroutines read
    // `_binding` and stop when it is null, since `binding` would throw.
    private var _binding: DialogEntregarRemesaBinding? = null
    private val binding get() = _binding!!

    // Set only by the camera result; while null, the delivery is sent without a photo URL.
    private var fotoTomada: File? = null
    // Empty until `cargarCajas` finishes, so confirming earlier finds no box and shows the box
    // error.
    private var cajas: List<CajaParaElegir> = emptyList()

    // Registered as a property initializer because the result API requires registration before the
    // fragment is started. A cancelled capture, a missing `ruta_foto` extra or a file that does
    // not exist leaves any earlier photo in place.
    private val camara =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { resultado ->
            if (resultado.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            val ruta = resultado.data?.getStringExtra("ruta_foto") ?: return@registerForActivityResult
            val archivo = File(ruta)
            if (!archivo.exists()) return@registerForActivityResult
            // Recorded before the view check, so the photo is still sent even if the view was
            // recreated meanwhile.
            fotoTomada = archivo
            val b = _binding ?: return@registerForActivityResult
            b.imagenComprobante.setImageBitmap(BitmapFactory.decodeFile(ruta))
            b.imagenComprobante.visibility = View.VISIBLE
            b.btnFotoComprobante.setText(R.string.remesas_btn_foto_otra)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the system after a rotation or a process restore, the sheet has lost what it
        // was opened with and its callback (the defaults above stand in for them), so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = DialogEntregarRemesaBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Quién las recibe y de dónde vino.
        binding.textQuienRecibe.text = listOfNotNull(
            remesa.receptor?.takeIf { it.isNotBlank() },
            remesa.cliente?.let { getString(R.string.remesas_de_parte_de, it) },
            remesa.remesa,
        ).joinToString(" · ")

        // A null currency leaves only the formatted amount and a trailing space.
        binding.textCuantoEntrega.text = "${Formatos.dinero(remesa.montoEntregado)} ${remesa.monedaEntregada ?: ""}"

        binding.textAvisoCorreo.text = if (remesa.correo.isNullOrBlank()) {
            getString(R.string.remesas_confirmar_sin_correo)
        } else {
            getString(R.string.remesas_confirmar_con_correo, remesa.correo)
        }

        binding.btnFotoComprobante.setOnClickListener {
            camara.launch(FotoCaptureActivity.crearIntent(requireContext(), ModoFotoCaptura.COMPROBANTE))
        }
        binding.btnConfirmarEntrega.aplicarRebote()
        binding.btnConfirmarEntrega.setOnClickListener { entregar() }

        cargarCajas()
    }

    // Carga las cajas filtradas por la moneda que se entrega.
    // Si no hay ninguna de esa moneda, no se puede entregar nada.
    private fun cargarCajas() {
        // Runs in the view's lifecycle scope, so it is cancelled when the view is destroyed. Any
        // exception or a missing body yields null, which is handled the same as having no boxes.
        viewLifecycleOwner.lifecycleScope.launch {
            val prefs = Prefs(requireContext())
            val info = try {
                RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                    .panelCajas(monedaEntregada = remesa.monedaEntregada)
                    .body()?.message
            } catch (e: Exception) {
                null
            }

            // The view may be gone once the request returns.
            val b = _binding ?: return@launch
            cajas = info?.entrega.orEmpty()

            // With no box, confirming is blocked and the dropdown gets no adapter.
            if (cajas.isEmpty()) {
                b.textAvisoCaja.text =
                    getString(R.string.remesas_sin_caja_moneda, remesa.monedaEntregada ?: "")
                b.textAvisoCaja.visibility = View.VISIBLE
                b.btnConfirmarEntrega.isEnabled = false
                return@launch
            }

            b.editCajaEntrega.setAdapter(
                ArrayAdapter(
                    requireContext(),
                    android.R.layout.simple_dropdown_item_1line,
                    cajas.map(CajaParaElegir::etiqueta),
                )
            )
            b.editCajaEntrega.setOnClickListener { b.editCajaEntrega.showDropDown() }
            // A single box is preselected; passing false to `setText` keeps the dropdown from
            // filtering or opening.
            if (cajas.size == 1) {
                b.editCajaEntrega.setText(cajas.first().etiqueta(), false)
                avisarSiNoAlcanza()
            }
            b.editCajaEntrega.setOnItemClickListener { _, _, _, _ -> avisarSiNoAlcanza() }
        }
    }

    // Avisa (sin bloquear) si la caja elegida no tiene saldo suficiente para soltar el dinero.
    private fun avisarSiNoAlcanza() {
        // If the box, its balance or the amount is missing, the warning is left as it is. For
        // example, an amount of 500 against a balance of 300 shows the warning, while 300 against
        // 300 hides it. `entregar` does not check this.
        val b = _binding ?: return
        val caja = cajaElegida() ?: return
        val saldo = caja.saldo ?: return
        val salida = remesa.montoEntregado ?: return
        if (salida > saldo) {
            b.textAvisoCaja.text = getString(
                R.string.remesas_caja_no_alcanza,
                Formatos.dinero(saldo), caja.moneda ?: "",
            )
            b.textAvisoCaja.visibility = View.VISIBLE
        } else {
            b.textAvisoCaja.visibility = View.GONE
        }
    }

    // Matches the trimmed dropdown text exactly against each label and takes the first hit. Typed
    // text that is not a label gives null. Uses `binding`, so it is only valid while the view
    // exists.
    private fun cajaElegida(): CajaParaElegir? {
        val texto = binding.editCajaEntrega.text?.toString()?.trim().orEmpty()
        return cajas.firstOrNull { it.etiqueta() == texto }
    }

    private fun entregar() {
        // A remittance without a name, as with the all-null default, makes the tap do nothing.
        val nombre = remesa.remesa ?: return
        val caja = cajaElegida()?.caja
        if (caja == null) {
            Toast.makeText(requireContext(), R.string.remesas_error_caja, Toast.LENGTH_LONG).show()
            return
        }
        // The button is disabled before launching, so a second tap cannot send a second delivery
        // while one is pending.
        binding.progressEntrega.visibility = View.VISIBLE
        binding.btnConfirmarEntrega.isEnabled = false

        viewLifecycleOwner.lifecycleScope.launch {
            val prefs = Prefs(requireContext())
            val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
            try {
                // Null when no photo was taken or the upload failed; the delivery still goes
                // ahead.
                val url = fotoTomada?.let { subirFoto(api, it) }
                val respuesta = api.panelEntregarRemesa(nombre, caja, url)
                val hecho = respuesta.body()?.message
                // Both an HTTP success and `ok == true` are required. `yaEstaba` only picks the
                // message, and both cases count as done.
                if (respuesta.isSuccessful && hecho?.ok == true) {
                    Toast.makeText(
                        requireContext(),
                        if (hecho.yaEstaba == true) getString(R.string.remesas_ya_estaba)
                        else getString(R.string.remesas_entregada_ok),
                        Toast.LENGTH_LONG,
                    ).show()
                    // The caller is notified before the sheet closes.
                    onHecho()
                    dismiss()
                } else {
                    // The error body is parsed, with the HTTP code in the fallback text. For
                    // example, a 417 without a readable body shows the generic message with 417.
                    fallo(
                        ErroresFrappe.leer(
                            respuesta.errorBody()?.string(),
                            getString(R.string.remesas_error_generico, respuesta.code()),
                        )
                    )
                }
            } catch (e: CancellationException) {
                // Rethrown so that a cancellation, such as when the view is destroyed, is not
                // reported as a failed delivery.
                throw e
            } catch (e: Exception) {
                // An exception without a message is shown as a lost connection.
                fallo(e.message ?: getString(R.string.error_sin_conexion))
            }
        }
    }

    // Sube la foto del comprobante (privada). Si falla, la entrega se guarda sin foto.
    private suspend fun subirFoto(api: FrappeApi, archivo: File): String? = try {
        // Sent as the multipart field "file" under the file's own name, typed as JPEG.
        val cuerpo = MultipartBody.Part.createFormData(
            "file",
            archivo.name,
            archivo.asRequestBody("image/jpeg".toMediaTypeOrNull()),
        )
        // The is_private flag is sent as a plain text form field next to the file.
        val privado = "1".toRequestBody("text/plain".toMediaTypeOrNull())
        // A non-2xx response has no parsed body, so it also gives a null URL instead of an
        // exception.
        api.uploadFile(cuerpo, privado).body()?.message?.fileUrl
    } catch (e: Exception) {
        null
    }

    // Undoes the progress and disabled state set in `entregar`. If the view is already gone, the
    // toast is skipped as well.
    private fun fallo(mensaje: String) {
        val b = _binding ?: return
        b.progressEntrega.visibility = View.GONE
        b.btnConfirmarEntrega.isEnabled = true
        Toast.makeText(requireContext(), mensaje, Toast.LENGTH_LONG).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed views; pending callbacks see null
        // and stop.
        _binding = null
    }
}
