package com.selrovan.entrega

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrovan.entrega.core.ActivitySegura
import com.selrovan.entrega.data.Entrega
import com.selrovan.entrega.data.EntregaRepository
import com.selrovan.entrega.data.SyncStatus
import com.selrovan.entrega.ui.EntregaAdapter
import com.selrovan.entrega.worker.SyncWorker
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Las entregas guardadas en este teléfono: se puede corregir quién recibió,
 * descartar una prueba que falló y nunca se subió, y pedir que se reintente ya.
 */
class EntregasGuardadasActivity : ActivitySegura() {

    private lateinit var repository: EntregaRepository
    private val adapter = EntregaAdapter { revisar(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        repository = EntregaRepository(this)

        // Sin layout propio: la pantalla se arma aquí (barra, lista, aviso de vacío y botón).
        val toolbar = Toolbar(this).apply {
            setBackgroundColor(ContextCompat.getColor(this@EntregasGuardadasActivity, R.color.panel_primary))
            setTitleTextColor(ContextCompat.getColor(this@EntregasGuardadasActivity, R.color.white))
        }
        val lista = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@EntregasGuardadasActivity)
            adapter = this@EntregasGuardadasActivity.adapter
        }
        val vacio = TextView(this).apply {
            text = getString(R.string.empty_list_title) + "\n" + getString(R.string.empty_list_subtitle)
            setPadding(48, 48, 48, 48)
            visibility = View.GONE
        }
        val reintentar = Button(this).apply {
            setText(R.string.btn_retry)
            setOnClickListener {
                SyncWorker.retryNow(applicationContext)
                Toast.makeText(this@EntregasGuardadasActivity, R.string.entregas_guardadas_reintentando, Toast.LENGTH_SHORT).show()
            }
        }
        val raiz = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(vacio, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(lista, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(reintentar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        setContentView(raiz)

        setSupportActionBar(toolbar)
        supportActionBar?.setTitle(R.string.entregas_guardadas_titulo)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.navigationIcon?.setTint(ContextCompat.getColor(this, R.color.white))

        repository.observeAll().observe(this) { entregas ->
            adapter.submitList(entregas)
            vacio.visibility = if (entregas.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /**
     * Revisión de una entrega que aún no se confirmó: corregir el nombre de quien
     * recibió o, si falló y nunca llegó a subirse, descartarla.
     */
    private fun revisar(entrega: Entrega) {
        val estado = when (entrega.status) {
            SyncStatus.PENDIENTE -> R.string.estado_corto_pendiente
            SyncStatus.SUBIENDO -> R.string.estado_corto_subiendo
            SyncStatus.ENVIADA -> R.string.estado_corto_enviada
            SyncStatus.ERROR -> R.string.estado_corto_error
        }
        val nombre = EditText(this).apply {
            hint = getString(R.string.entregas_guardadas_quien_recibio)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
            setText(entrega.recipientName)
        }
        val builder = AlertDialog.Builder(this)
            .setTitle(entrega.shipmentId)
            .setMessage(listOfNotNull(getString(estado), entrega.lastError?.takeIf { it.isNotBlank() }).joinToString("\n"))
            .setView(nombre)
            .setNegativeButton(R.string.btn_cancel, null)
            .setPositiveButton(R.string.entregas_guardadas_guardar_nombre, null)
        // Only a failed proof that never reached the server can be discarded (PruebasLocales).
        if (entrega.status == SyncStatus.ERROR && entrega.remoteName.isNullOrEmpty()) {
            builder.setNeutralButton(R.string.entregas_guardadas_descartar) { _, _ -> confirmarDescarte(entrega) }
        }
        val dialog = builder.create()
        // The click handler is replaced after show so a name that is too short keeps the dialog open.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val texto = nombre.text?.toString()?.trim().orEmpty()
                // Same rule as when the delivery was captured: at least two words.
                if (texto.split(Regex("\\s+")).count { it.isNotBlank() } < 2) {
                    nombre.error = getString(R.string.error_recipient_required)
                    return@setOnClickListener
                }
                dialog.dismiss()
                lifecycleScope.launch {
                    // Back to PENDIENTE, so it goes up again with the corrected name.
                    repository.updateRecipient(entrega.id, texto)
                    SyncWorker.triggerImmediateSync(applicationContext)
                    Toast.makeText(this@EntregasGuardadasActivity, R.string.entregas_guardadas_nombre_guardado, Toast.LENGTH_SHORT).show()
                }
            }
        }
        dialog.show()
    }

    private fun confirmarDescarte(entrega: Entrega) {
        AlertDialog.Builder(this)
            .setTitle(R.string.entregas_guardadas_descartar_titulo)
            .setMessage(R.string.entregas_guardadas_descartar_mensaje)
            .setNegativeButton(R.string.btn_cancel, null)
            .setPositiveButton(R.string.entregas_guardadas_descartar) { _, _ ->
                lifecycleScope.launch {
                    // A copy is written to entregas_descartadas/ before the row goes; if that copy
                    // fails, nothing is deleted and the message says why.
                    val mensaje = try {
                        if (repository.eliminarPruebaLocal(entrega.id)) getString(R.string.entregas_guardadas_descartada)
                        else getString(R.string.entregas_guardadas_no_descartada)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        e.message ?: getString(R.string.entregas_guardadas_no_descartada)
                    }
                    Toast.makeText(this@EntregasGuardadasActivity, mensaje, Toast.LENGTH_LONG).show()
                }
            }
            .show()
    }
}
