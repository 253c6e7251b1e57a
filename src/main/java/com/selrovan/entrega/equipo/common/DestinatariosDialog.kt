/*
 * Shows a dialog for picking a saved recipient, meaning a name and a phone number, from a remote
 * address book. The search covers either one client or, when the checkbox is ticked, all clients.
 * Each text edit or checkbox toggle reruns cargar, which cancels the previous search, checks the
 * input, waits briefly, queries the API and rebuilds the list with one button per result. Tapping
 * a result passes its name and phone to the callback and closes the dialog. The dialog also closes
 * when the fragment's view is destroyed, and any dismissal cancels the pending search and detaches
 * the lifecycle observer.
 */
package com.selrovan.entrega.equipo.common

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.google.android.material.button.MaterialButton
import com.google.gson.JsonObject
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.network.FrappeApi
import com.selrovan.entrega.network.RetrofitClient

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object DestinatariosDialog {
    /**
     * Must be called while the fragment is attached and has a view, because both requireContext
     * and viewLifecycleOwner throw otherwise.
     */
    fun abrir(
        fragment: Fragment,
        cliente: String?,
        elegir: (nombre: String, telefono: String) -> Unit,
    ) {
        val context = fragment.requireContext()
        val prefs = Prefs(context)
        val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
        // Converts 16 dp to pixels, so a density of 2.0 gives 32 px of padding on every side.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val contenido = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        val buscar = EditText(context).apply {
            hint = "Nombre o teléfono"
            maxLines = 1
        }
        val global = CheckBox(context).apply { text = "Buscar entre todos los clientes" }
        val lista = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        contenido.addView(TextView(context).apply {
            text = "Elige un destinatario y revisa su teléfono. Puedes cerrar esta libreta y escribir otra persona."
        })
        contenido.addView(buscar)
        contenido.addView(global)
        contenido.addView(lista)
        val dialog = AlertDialog.Builder(context)
            .setTitle("Destinatarios guardados")
            .setView(ScrollView(context).apply { addView(contenido) })
            .setNegativeButton("Escribir manualmente", null)
            .create()
        // Holds only the latest search job, so each new call to cargar and each dismissal can
        // cancel the search still in flight.
        var busquedaActiva: Job? = null

        fun cargar() {
            busquedaActiva?.cancel()
            val filtro = buscar.text.toString().trim()
            val buscarGlobal = global.isChecked
            lista.removeAllViews()
            // A global search needs at least 2 characters after trimming, so " a " shows the
            // prompt. A client search needs only a client, and an empty filter then lists all of
            // that client's recipients.
            if ((buscarGlobal && filtro.length < 2) || (!buscarGlobal && cliente.isNullOrBlank())) {
                lista.addView(TextView(context).apply {
                    text = if (buscarGlobal) "Escribe al menos 2 caracteres."
                    else "Selecciona primero al cliente o busca entre todos."
                })
                return
            }
            // Running in the view lifecycle scope ties the search to the fragment's view, so
            // destroying the view also cancels it.
            busquedaActiva = fragment.viewLifecycleOwner.lifecycleScope.launch {
                try {
                    // Short pause; a newer keystroke cancels this job before the request is sent
                    delay(300)
                    // The empty client string can only be sent in global mode, because the guard
                    // above returns earlier when a client search has no client.
                    val response = api.destinatariosBuscar(
                        cliente ?: "",
                        filtro,
                        if (buscarGlobal) 1 else 0,
                    )
                    // error throws an ordinary exception, which the generic catch below turns into
                    // the fallback message.
                    if (!response.isSuccessful) error("No se pudo cargar la libreta")
                    val rows = response.body()?.getAsJsonArray("message")
                    // If the dialog was dismissed while the request was running, the results are
                    // dropped and the views are left untouched.
                    if (!dialog.isShowing) return@launch
                    lista.removeAllViews()
                    if (rows == null || rows.size() == 0) {
                        lista.addView(TextView(context).apply {
                            text = "Sin coincidencias. Puedes escribir una persona nueva."
                        })
                    }
                    rows?.forEach { value ->
                        val row = value.asJsonObject
                        val nombre = row.valor("nombre")
                        val telefono = row.valor("telefono")
                        // A missing or JSON-null habitual field counts as false, so the row shows
                        // the sender instead.
                        val habitual = row.get("habitual")?.takeIf { !it.isJsonNull }?.asBoolean == true
                        val origen = if (habitual) "Ya recibió de este cliente"
                        else "Envió: ${row.valor("remitente")}"
                        lista.addView(MaterialButton(
                            context,
                            null,
                            com.google.android.material.R.attr.materialButtonOutlinedStyle,
                        ).apply {
                            // For example, a row with name Ana, a blank phone and habitual true
                            // renders as "Ana", then a new line, then "Sin teléfono registrado ·
                            // Ya recibió de este cliente".
                            text = "$nombre\n${telefono.ifBlank { "Sin teléfono registrado" }} · $origen"
                            isAllCaps = false
                            layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                            )
                            setOnClickListener {
                                elegir(nombre, telefono)
                                dialog.dismiss()
                            }
                        })
                    }
                } catch (cancelled: CancellationException) {
                    // Cancellation is rethrown before the generic catch can see it, so a
                    // superseded search never replaces the list with the error message.
                    throw cancelled
                } catch (_: Exception) {
                    if (dialog.isShowing) {
                        lista.removeAllViews()
                        lista.addView(TextView(context).apply {
                            text = "No se pudo consultar. Puedes escribir los datos manualmente."
                        })
                    }
                }
            }
        }

        buscar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Every keystroke calls cargar, and together with the 300 ms delay this works as a
            // debounce: only a pause in typing lets a request go out.
            override fun afterTextChanged(s: Editable?) = cargar()
        })
        global.setOnCheckedChangeListener { _, _ -> cargar() }
        val lifecycle = fragment.viewLifecycleOwner.lifecycle
        // Dismisses the dialog when the view is destroyed, so the dialog does not outlive the
        // fragment view it draws into.
        val closeWithFragment = object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                dialog.dismiss()
            }
        }
        lifecycle.addObserver(closeWithFragment)
        // Runs on every kind of dismissal, whether from the negative button, a row tap or the
        // lifecycle observer, and cleans up the search and the observer.
        dialog.setOnDismissListener {
            busquedaActiva?.cancel()
            lifecycle.removeObserver(closeWithFragment)
        }
        dialog.show()
        // Loads the first results immediately after the dialog is shown, without waiting for the
        // user to type.
        cargar()
    }

    /**
     * Returns an empty string when the field is absent or JSON null, so callers can use ifBlank
     * instead of checking for null.
     */
    private fun JsonObject.valor(nombre: String): String {
        val value = get(nombre)
        return if (value == null || value.isJsonNull) "" else value.asString
    }
}
