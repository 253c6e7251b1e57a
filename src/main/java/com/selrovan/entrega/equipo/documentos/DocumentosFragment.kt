/*
 * Lists shipment packages from a document-center response and lets the user pick a trip or the
 * full history, filter by search text and print a PDF for each package. The view model holds the
 * chosen trip, the history flag and the search text. Its state observer rebuilds the trip picker,
 * the package count, the list and the visibility of the blank-receipt button. Each successful load
 * also refreshes tiposPermitidos, which decides the document actions offered per row. Every
 * download builds an API client from saved preferences, decodes the base64 PDF and hands it to
 * ImpresorPdf, showing a toast on failure.
 */
package com.selrovan.entrega.equipo.documentos

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.R
import com.selrovan.entrega.core.Formatos
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.databinding.FragmentDocumentosBinding
import com.selrovan.entrega.databinding.ItemDocumentoPaqueteBinding
import com.selrovan.entrega.network.CentroDocumental
import com.selrovan.entrega.network.PaqueteDocumento
import com.selrovan.entrega.network.RetrofitClient
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class DocumentosFragment : Fragment() {

    private var _binding: FragmentDocumentosBinding? = null
    /**
     * Throws once onDestroyView has cleared _binding, so code that can run after the view is gone
     * reads _binding instead.
     */
    private val binding get() = _binding!!
    private val viewModel: DocumentosViewModel by viewModels()
    /**
     * Rebuilt on every successful state, and its positions match the labels shown in the trip
     * dialog, so a chosen index maps straight back to an option.
     */
    private var opcionesViaje: List<OpcionViaje> = emptyList()
    /**
     * Empty until the first successful load, so before then the per-row dialog offers no actions
     * and the template button stays hidden.
     */
    private var tiposPermitidos: Set<String> = emptySet()

    /**
     * One trip-picker entry, where viaje is null only for the full-history entry, which has
     * historial set to true.
     */
    private data class OpcionViaje(
        val etiqueta: String,
        val viaje: String?,
        val historial: Boolean,
    )

    private data class AccionDocumento(
        val tipo: String,
        val etiqueta: String,
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDocumentosBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerDocumentos.layoutManager = LinearLayoutManager(requireContext())
        // The saved search text is restored before the watcher is attached, so this setText does
        // not fire a reload.
        binding.editBuscarDocumento.setText(viewModel.buscar.orEmpty())

        binding.editBuscarDocumento.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Every edit reloads with the typing flag set, keeping the current trip and history
            // selection.
            override fun afterTextChanged(s: Editable?) = recargar(esperarEscritura = true)
        })

        binding.btnSeleccionarViaje.setOnClickListener {
            // Stays -1 when no option matches the view model's selection, and setSingleChoiceItems
            // then shows nothing checked.
            val actual = opcionesViaje.indexOfFirst { opcion ->
                opcion.historial == viewModel.historial && opcion.viaje == viewModel.viaje
            }
            val etiquetas = opcionesViaje.map { it.etiqueta }.toTypedArray()
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.documentos_elegir_viaje)
                .setSingleChoiceItems(etiquetas, actual) { dialog, index ->
                    val opcion = opcionesViaje[index]
                    // A trip choice reloads at once with the current search text and without the
                    // typing flag.
                    viewModel.cargar(opcion.viaje, binding.editBuscarDocumento.text?.toString(), opcion.historial)
                    dialog.dismiss()
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }

        binding.btnPlantillaAcuse.setOnClickListener {
            imprimirPlantilla()
        }

        // The progress bar follows Loading only. An Error just shows a toast and leaves the
        // previous list and picker in place.
        viewModel.estado.observe(viewLifecycleOwner) { estado ->
            binding.progressDocumentos.visibility =
                if (estado is UiState.Loading) View.VISIBLE else View.GONE
            when (estado) {
                is UiState.Success -> {
                    // Refreshed before the template button's visibility is computed from it just
                    // below.
                    tiposPermitidos = estado.data.tiposPermitidos.orEmpty().toSet()
                    configurarViajes(estado.data)
                    binding.btnPlantillaAcuse.visibility =
                        if ("acuse_recibo" in tiposPermitidos) View.VISIBLE else View.GONE

                    val paquetes = estado.data.paquetes.orEmpty()
                    binding.textConteoDocumentos.text = resources.getQuantityString(
                        R.plurals.documentos_paquetes,
                        paquetes.size,
                        paquetes.size
                    )
                    // A new adapter is built on every success, so the rows always reflect the
                    // latest package list.
                    binding.recyclerDocumentos.adapter = Adaptador(paquetes)

                    binding.textVacioDocumentos.visibility =
                        if (paquetes.isEmpty()) View.VISIBLE else View.GONE
                }
                is UiState.Error -> {
                    Toast.makeText(requireContext(), estado.message, Toast.LENGTH_LONG).show()
                }
                else -> Unit
            }
        }

        viewModel.iniciar()
    }

    private fun configurarViajes(datos: CentroDocumental) {
        // Trips without a name are dropped. For example, name "V-12" with cerrado 1 becomes the
        // closed-trip label "V-12 · <closed text>" with historial false.
        val opciones = datos.viajes.orEmpty().mapNotNull { viaje ->
            val nombre = viaje.name ?: return@mapNotNull null
            val estado = if (viaje.cerrado == 1) {
                getString(R.string.documentos_viaje_cerrado)
            } else {
                getString(R.string.documentos_viaje_actual)
            }
            OpcionViaje("$nombre · $estado", nombre, false)
        }.toMutableList()

        // The full-history entry is appended last, and only when the server reports
        // puedeVerHistorial as 1.
        if (datos.puedeVerHistorial == 1) {
            opciones.add(
                OpcionViaje(
                    getString(R.string.documentos_historial_completo),
                    null,
                    true
                )
            )
        }

        opcionesViaje = opciones
        // If historial is 1 but no history entry exists, or the selected trip is not in the list,
        // seleccion is -1 and getOrNull falls back to the prompt text.
        val seleccion = if (datos.historial == 1) {
            opciones.indexOfFirst { it.historial }
        } else {
            opciones.indexOfFirst { it.viaje == datos.viajeSeleccionado }
        }
        binding.btnSeleccionarViaje.text = opciones.getOrNull(seleccion)?.etiqueta
            ?: getString(R.string.documentos_elegir_viaje)
        binding.btnSeleccionarViaje.isEnabled = opciones.isNotEmpty()
    }

    /**
     * Only the search text is read from the screen, while trip and history come from the view
     * model's current selection.
     */
    private fun recargar(esperarEscritura: Boolean = false) {
        viewModel.cargar(
            viaje = viewModel.viaje,
            buscar = binding.editBuscarDocumento.text?.toString(),
            historial = viewModel.historial,
            espera = esperarEscritura
        )
    }

    private fun imprimirPlantilla() {
        // Disabled while the request runs so it can't be started twice, and re-enabled in finally
        // through _binding, which is skipped if the view is already destroyed.
        binding.btnPlantillaAcuse.isEnabled = false
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val ctx = requireContext()
                val prefs = Prefs(ctx)
                // A fresh client is built per request from the stored site URL and credentials.
                val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                val resp = api.plantillaAcuse()
                val archivo = resp.body()?.message
                // An HTTP failure and a successful reply without PDF data both become one
                // exception carrying the status code. For example, a 200 with a blank pdfBase64
                // reports "error 200".
                if (!resp.isSuccessful || archivo?.pdfBase64.isNullOrBlank()) {
                    throw IllegalStateException("error ${resp.code()}")
                }
                ImpresorPdf.imprimir(
                    ctx,
                    archivo?.archivo ?: "Acuse_en_blanco.pdf",
                    Base64.decode(archivo?.pdfBase64, Base64.DEFAULT),
                    "acuse_recibo"
                )
            } catch (ce: CancellationException) {
                // Cancellation, such as when the view's lifecycle ends, is rethrown so it isn't
                // shown to the user as an error.
                throw ce
            } catch (e: Exception) {
                // Any other failure, including network and base64 decoding errors, ends up in this
                // toast with its message.
                Toast.makeText(
                    requireContext(),
                    getString(R.string.documentos_error, e.message ?: ""),
                    Toast.LENGTH_LONG
                ).show()
            } finally {
                _binding?.btnPlantillaAcuse?.isEnabled = true
            }
        }
    }

    private fun descargar(
        p: PaqueteDocumento,
        tipo: String,
        copias: Int? = null
    ) {
        // A package without a name can't be requested, so the tap is silently ignored.
        val packinglist = p.name ?: return
        Toast.makeText(requireContext(), R.string.documentos_preparando, Toast.LENGTH_SHORT).show()

        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val ctx = requireContext()
                val prefs = Prefs(ctx)
                val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                // copias is null for every type except folio_inicial, whose count comes from
                // elegirCantidadFolios.
                val resp = api.documentoPaquete(packinglist, tipo, copias)
                val archivo = resp.body()?.message
                if (!resp.isSuccessful || archivo?.pdfBase64.isNullOrBlank()) {
                    throw IllegalStateException("error ${resp.code()}")
                }
                val bytes = Base64.decode(archivo?.pdfBase64, Base64.DEFAULT)
                // When the server gives no file name, the type key is used, for example
                // "etiqueta.pdf".
                ImpresorPdf.imprimir(ctx, archivo?.archivo ?: "$tipo.pdf", bytes, tipo)
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.documentos_error, e.message ?: ""),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /** Pide cuántos folios se imprimen del paquete. */
    private fun elegirCantidadFolios(p: PaqueteDocumento) {
        // Prefills with the package count kept within 1..100: null gives 1, 0 gives 1 and 250
        // gives 100.
        val inicial = (p.cantidadBultos ?: 1).coerceIn(1, 100)
        val campo = EditText(requireContext()).apply {
            hint = getString(R.string.documentos_cantidad_folios_hint)
            inputType = InputType.TYPE_CLASS_NUMBER
            setText(inicial.toString())
            selectAll()
        }
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.documentos_cantidad_folios_titulo)
            .setMessage(R.string.documentos_cantidad_folios_mensaje)
            .setView(campo)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.documentos_imprimir, null)
            .create()
        // The positive button's listener is replaced once the dialog is shown, because getButton
        // is only available after show. Not dismissing on invalid input keeps the dialog open.
        dialog.setOnShowListener {
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                val valor = campo.text?.toString()?.trim()?.toIntOrNull()
                // Empty text, "0" or "101" all show the field error and leave the dialog open.
                if (valor == null || valor !in 1..100) {
                    campo.error = getString(R.string.envio_error_bultos)
                    return@setOnClickListener
                }
                dialog.dismiss()
                // The validated number is sent as the copies count.
                descargar(p, "folio_inicial", valor)
            }
        }
        dialog.show()
    }

    private fun elegirDocumento(p: PaqueteDocumento) {
        val acciones = mutableListOf<AccionDocumento>()
        // Actions keep this fixed order. Invoice and delivery receipt also need the package's own
        // flag to equal 1.
        if ("folio_inicial" in tiposPermitidos) {
            acciones.add(AccionDocumento("folio_inicial", getString(R.string.documentos_folio)))
        }
        if ("etiqueta" in tiposPermitidos) {
            acciones.add(AccionDocumento("etiqueta", getString(R.string.documentos_etiqueta)))
        }
        if ("acuse_recibo" in tiposPermitidos) {
            acciones.add(AccionDocumento("acuse_recibo", getString(R.string.documentos_acuse_recibo)))
        }
        if ("factura" in tiposPermitidos && p.tieneFactura == 1) {
            acciones.add(AccionDocumento("factura", getString(R.string.documentos_factura)))
        }
        if ("acuse_entrega" in tiposPermitidos && p.tieneAcuseEntrega == 1) {
            acciones.add(
                AccionDocumento(
                    "acuse_entrega",
                    getString(R.string.documentos_acuse_entrega)
                )
            )
        }
        // With no allowed action a toast replaces the dialog, which would otherwise have no items.
        if (acciones.isEmpty()) {
            Toast.makeText(requireContext(), R.string.documentos_sin_opciones, Toast.LENGTH_SHORT).show()
            return
        }
        AlertDialog.Builder(requireContext())
            .setTitle(p.destinatario ?: p.folio ?: getString(R.string.documentos_title))
            .setItems(acciones.map { it.etiqueta }.toTypedArray()) { _, which ->
                acciones[which].let { accion ->
                    if (accion.tipo == "folio_inicial") {
                        elegirCantidadFolios(p)
                    } else {
                        descargar(p, accion.tipo)
                    }
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Inner so that rows can call the fragment's elegirDocumento and resources directly.
     */
    private inner class Adaptador(
        private val items: List<PaqueteDocumento>,
    ) : RecyclerView.Adapter<Adaptador.Fila>() {

        inner class Fila(val b: ItemDocumentoPaqueteBinding) : RecyclerView.ViewHolder(b.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Fila =
            Fila(
                ItemDocumentoPaqueteBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(h: Fila, position: Int) {
            val p = items[position]
            h.b.textDocumentoDestinatario.text = p.destinatario.orEmpty()
            h.b.textDocumentoFolio.text =
                getString(R.string.documentos_folio_viaje, p.folio ?: "—", p.viaje ?: "—")
            // Kept at least 1 so the plural shows a count even when the package has none recorded.
            val bultos = (p.cantidadBultos ?: 1).coerceAtLeast(1)
            // Null parts are left out of the joined line. When poblado is null, municipio takes
            // its place.
            h.b.textDocumentoDetalle.text = listOfNotNull(
                p.poblado ?: p.municipio,
                p.provincia,
                getString(R.string.documentos_kg_cobro, Formatos.kg(p.kg)),
                resources.getQuantityString(R.plurals.envio_ok_bultos, bultos, bultos)
            ).joinToString(" · ")
            // The button and the whole row open the same document chooser.
            h.b.btnElegirDocumento.setOnClickListener { elegirDocumento(p) }
            h.b.root.setOnClickListener { elegirDocumento(p) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so that later access through binding fails fast instead of holding
        // the destroyed view.
        _binding = null
    }
}
