/*
 * Shows a searchable list of pending packages. Each edit of the search field goes to the view
 * model, and the observed UiState drives a progress bar, a count, an empty-state label and a newly
 * built adapter. The binding exists only between onCreateView and onDestroyView. The first search
 * uses a reference argument, when present, or else an empty query. Each row shows recipient,
 * place, weight, client, address and folio, and has a dial button only when a phone number is
 * present.
 */
package com.selrovan.entrega.equipo.pendientes

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrovan.entrega.R
import com.selrovan.entrega.core.Formatos
import com.selrovan.entrega.core.UiState
import com.selrovan.entrega.core.aplicarRebote
import com.selrovan.entrega.databinding.FragmentBuscarPaqueteBinding
import com.selrovan.entrega.databinding.ItemPaquetePendienteBinding
import com.selrovan.entrega.equipo.EquipoShellActivity
import com.selrovan.entrega.network.PaquetePendiente

/**
 * Buscador de paquetes pendientes: lanza una búsqueda cada vez que
 * cambia el texto del campo de búsqueda.
 */
class BuscarPaqueteFragment : Fragment() {

    private var _binding: FragmentBuscarPaqueteBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView. The observer is tied to
     * viewLifecycleOwner, so it only runs inside that window.
     */
    private val binding get() = _binding!!

    private val viewModel: BuscarPaqueteViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBuscarPaqueteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerPaquetes.layoutManager = LinearLayoutManager(requireContext())

        // Cada cambio de texto dispara una búsqueda.
        binding.editBuscarPaquete.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null Editable becomes an empty string, the same query the first load sends
                // when no reference is passed.
                viewModel.buscar(s?.toString().orEmpty())
            }
        })

        viewModel.resultados.observe(viewLifecycleOwner) { estado ->
            binding.progressPaquetes.visibility =
                if (estado is UiState.Loading) View.VISIBLE else View.GONE

            // Error keeps the previous list and count and only shows a toast. Loading changes
            // nothing beyond the progress bar set above.
            when (estado) {
                is UiState.Success -> {
                    val lista = estado.data
                    binding.textTotalPaquetes.text = resources.getQuantityString(
                        R.plurals.paquetes_por_entregar, lista.size, lista.size
                    )
                    // Each success builds a new adapter, so the whole list is replaced rather than
                    // updated row by row.
                    binding.recyclerPaquetes.adapter = Adaptador(lista)
                    binding.textVacioPaquetes.visibility =
                        if (lista.isEmpty()) View.VISIBLE else View.GONE
                }
                is UiState.Error -> {
                    Toast.makeText(requireContext(), estado.message, Toast.LENGTH_LONG).show()
                }
                is UiState.Loading -> Unit
            }
        }

        // Primera carga: con la referencia del aviso (ver_envio) como búsqueda, o sin texto.
        val referencia = arguments?.getString(EquipoShellActivity.ARG_REFERENCIA)
        // setText fires afterTextChanged, so the reference search goes through the watcher.
        // Calling buscar here as well would run the same search twice.
        if (referencia != null) binding.editBuscarPaquete.setText(referencia) else viewModel.buscar("")
    }

    /**
     * Abre el marcador con el número, sin pedir CALL_PHONE: pulsar
     * llamar sigue siendo decisión del usuario.
     */
    private fun llamar(telefono: String) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in. If no app handles the
            // intent, the catch shows a short toast instead of crashing.
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$telefono")))
        } catch (e: Exception) {
            Toast.makeText(requireContext(), R.string.paquetes_no_se_pudo_llamar, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view hierarchy. Any later read of binding throws.
        _binding = null
    }

    /**
     * Declared inner so rows can call the fragment's getString and llamar.
     */
    private inner class Adaptador(
        private val items: List<PaquetePendiente>
    ) : RecyclerView.Adapter<Adaptador.Fila>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Fila {
            val binding = ItemPaquetePendienteBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return Fila(binding)
        }

        override fun onBindViewHolder(holder: Fila, position: Int) {
            val p = items[position]
            holder.binding.apply {
                textDestinatarioPaquete.text = p.destinatario.orEmpty()

                // Blank province or municipality parts are dropped, and if both are gone the place
                // part is dropped. The weight part is always present, and the client part is added
                // only when not blank. Example: province "Madrid", blank municipality, no client
                // gives "Madrid · " followed by the weight text.
                textLugarPaquete.text = listOfNotNull(
                    listOfNotNull(p.provincia, p.municipio)
                        .filter { it.isNotBlank() }
                        .joinToString(" · ")
                        .ifBlank { null },
                    getString(R.string.equipo_summary_kg_unidad, Formatos.kg(p.kg)),
                    p.cliente?.takeIf { it.isNotBlank() }?.let { getString(R.string.paquetes_de_quien, it) }
                ).joinToString(" · ")

                // Both branches set visibility because holders are recycled. A row reused from one
                // with an address must hide the field again.
                p.direccion?.takeIf { it.isNotBlank() }?.let {
                    textDireccionPaquete.visibility = View.VISIBLE
                    textDireccionPaquete.text = it
                } ?: run { textDireccionPaquete.visibility = View.GONE }

                // A null or blank folio shows a dash.
                textFolioPaquete.text = p.folio?.takeIf { it.isNotBlank() } ?: "—"

                // Sin teléfono el botón no tiene sentido y se oculta.
                val telefono = p.telefonoDestinatario?.takeIf { it.isNotBlank() }
                btnLlamar.visibility = if (telefono != null) View.VISIBLE else View.GONE
                telefono?.let {
                    btnLlamar.aplicarRebote()
                    // The listener captures this row's phone and replaces any listener left from
                    // the holder's previous row.
                    btnLlamar.setOnClickListener { llamar(telefono) }
                }
            }
        }

        override fun getItemCount() = items.size

        inner class Fila(val binding: ItemPaquetePendienteBinding) :
            RecyclerView.ViewHolder(binding.root)
    }
}
