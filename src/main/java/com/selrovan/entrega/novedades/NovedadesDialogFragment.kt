package com.selrovan.entrega.novedades

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.R
import com.selrovan.entrega.core.DestinoNovedad
import com.selrovan.entrega.core.NovedadUi
import com.selrovan.entrega.core.Novedades
import com.selrovan.entrega.databinding.DialogNovedadesBinding
import com.selrovan.entrega.network.RetrofitClient
import com.selrovan.entrega.update.UpdateManager
import kotlinx.coroutines.launch

class NovedadesDialogFragment(private val onCerrar: () -> Unit = {}) : BottomSheetDialogFragment() {

    private var _binding: DialogNovedadesBinding? = null
    private val binding get() = _binding!!

    private var leidasHasta = 0L

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = DialogNovedadesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // La marca de leida se consulta ANTES de tocarla, para saber que estaba
        // nuevo HASTA ahora y pintar el punto de sin leer en el adaptador.
        val prefs = Prefs(requireContext())
        leidasHasta = prefs.ultimaRevisionNovedades

        binding.recyclerNovedades.layoutManager = LinearLayoutManager(requireContext())

        // Si la carga falla, la hoja muestra la lista vacia.
        viewLifecycleOwner.lifecycleScope.launch {
            val lista = try {
                Novedades.cargar(requireContext())
            } catch (e: Exception) {
                emptyList()
            }

            // La carga termino: quitar el progreso y dar por leidas solo las
            // novedades que se cargaron. Con la lista vacia la marca no cambia.
            binding.progressNovedades.visibility = View.GONE
            pintar(lista)

            val maxFecha = lista.maxOfOrNull { it.fechaMillis } ?: 0L
            if (maxFecha > prefs.ultimaRevisionNovedades) {
                prefs.ultimaRevisionNovedades = maxFecha
            }

            binding.btnBorrarNovedades.setOnClickListener { confirmarBorrado(lista) }
        }
    }

    /**
     * Pinta la lista actual, o el aviso de que no hay novedades. Pura pantalla: no toca red.
     */
    private fun pintar(lista: List<NovedadUi>) {
        val vacio = lista.isEmpty()
        binding.textSinNovedades.visibility = if (vacio) View.VISIBLE else View.GONE
        binding.btnBorrarNovedades.visibility = if (vacio) View.GONE else View.VISIBLE

        binding.recyclerNovedades.adapter = NovedadAdapter(lista, leidasHasta) { abrir(it) }
    }

    /**
     * Pide confirmacion antes de descartar todas las novedades mostradas.
     */
    private fun confirmarBorrado(lista: List<NovedadUi>) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.novedades_borrar_titulo)
            .setMessage(R.string.novedades_borrar_mensaje)
            .setPositiveButton(R.string.novedades_borrar_si) { _, _ ->
                // Se descartan solo las novedades que se mostraron.
                Novedades.descartarTodo(requireContext(), lista)
                pintar(emptyList())
                Toast.makeText(requireContext(), R.string.novedades_borradas, Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * La novedad de version no navega a ninguna pantalla: al tocarla se
     * confirma y se baja la instalacion nueva. Las demas abren el destino
     * que resuelve DestinoNovedad y cierran la hoja.
     */
    private fun abrir(novedad: NovedadUi) {
        if (novedad.tipo == "version") {
            confirmarActualizacion(novedad)
            return
        }

        val ctx = requireContext()
        val destino = DestinoNovedad.intent(
            ctx,
            novedad.tipo,
            novedad.referencia,
            novedad.accion,
            novedad.referencia,
            novedad.url,
        )
        destino?.let { startActivity(it) }
        dismiss()
    }

    /** Que version hay y un boton para actualizar. */
    private fun confirmarActualizacion(novedad: NovedadUi) {
        AlertDialog.Builder(requireContext())
            .setTitle(novedad.titulo)
            .setMessage(novedad.detalle)
            .setPositiveButton(R.string.update_btn_actualizar) { _, _ -> descargarActualizacion() }
            .setNegativeButton(R.string.update_btn_despues, null)
            .show()
    }

    /**
     * Consulta la version publicada y la baja con UpdateManager, usando el
     * contexto de la aplicacion para no retener la pantalla.
     */
    private fun descargarActualizacion() {
        val app = requireContext().applicationContext
        val prefs = Prefs(app)
        viewLifecycleOwner.lifecycleScope.launch {
            val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
            val info = UpdateManager.checkForUpdate(api)
            val apkUrl = info?.apkUrl
            if (info == null || apkUrl.isNullOrBlank()) {
                Toast.makeText(app, R.string.update_error_sin_direccion, Toast.LENGTH_LONG).show()
                return@launch
            }
            val aviso = when (val r = UpdateManager.descargar(app, apkUrl, info.versionName)) {
                is UpdateManager.Resultado.Encolada -> app.getString(R.string.update_descargando)
                is UpdateManager.Resultado.FaltaPermiso -> app.getString(R.string.update_falta_permiso)
                is UpdateManager.Resultado.Error -> {
                    // Si la descarga falla, se abre la direccion en el
                    // navegador para no dejar al operario sin salida.
                    abrirEnNavegador(app, apkUrl)
                    app.getString(R.string.update_error_descarga, r.mensaje)
                }
            }
            Toast.makeText(app, aviso, Toast.LENGTH_LONG).show()
            dismiss()
        }
    }

    /** Ultimo recurso si la descarga no arranca: el navegador baja el enlace. */
    private fun abrirEnNavegador(app: Context, urlApk: String) {
        try {
            app.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(urlApk))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: Exception) {
            // Sin navegador disponible no hay nada mas que hacer.
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Avisa a quien abrio la hoja que se cerro.
        onCerrar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
