package com.selrovan.entrega.equipo.common

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selrovan.entrega.R
import com.selrovan.entrega.core.Animaciones
import com.selrovan.entrega.core.ContactoTelefono
import com.selrovan.entrega.databinding.DialogImportarContactosBinding
import com.selrovan.entrega.databinding.ItemContactoAgendaBinding
import java.text.Normalizer

/** Selector de contactos del teléfono (buscador y "Todos"). de UNA persona o de VARIAS. */
class AgendaTelefonoDialogFragment(
    private val agenda: List<ContactoTelefono> = emptyList(),
    private val modo: Modo = Modo.UNO,
    private val onElegidos: (List<ContactoTelefono>) -> Unit = {}
) : BottomSheetDialogFragment() {

    enum class Modo { UNO, VARIOS }

    private var _binding: DialogImportarContactosBinding? = null
    // Valid only between onCreateView and onDestroyView; reading it outside that window throws a
    // NullPointerException.
    private val binding get() = _binding!!

    // Starts as the whole agenda and is replaced on each search edit; the adapter's positions and
    // count always refer to this list.
    private var visibles: List<ContactoTelefono> = agenda
    // Selection is keyed by number, not by contact, so contacts sharing a number are marked
    // together. Chosen numbers stay chosen while a filter hides their rows.
    private val elegidos = LinkedHashSet<String>()   // números elegidos (modo VARIOS)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the system after a rotation or a process restore, the sheet has lost what it
        // was opened with and its callback (the defaults above stand in for them), so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogImportarContactosBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        // Opens the sheet fully expanded instead of at its peek height, so the search box and list
        // are shown at once.
        super.onStart()
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val varios = modo == Modo.VARIOS
        binding.textTitulo.setText(if (varios) R.string.contactos_importar_titulo_corto else R.string.agenda_elegir_titulo)
        // The count passed here is the full agenda size, whatever the current filter.
        binding.textSubtitulo.text = getString(
            if (varios) R.string.contactos_importar_subtitulo else R.string.agenda_elegir_subtitulo, agenda.size
        )
        binding.btnTodos.visibility = if (varios) View.VISIBLE else View.GONE
        binding.btnImportarElegidos.visibility = if (varios) View.VISIBLE else View.GONE

        val adaptador = Adaptador(varios)
        binding.recyclerAgenda.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerAgenda.adapter = adaptador

        binding.editBuscar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every edit refilters from the full agenda, not from the previous result. The
                // whole list is then rebound and the footer counts are redrawn.
                visibles = filtrar(s?.toString().orEmpty())
                adaptador.notifyDataSetChanged()
                refrescarPie()
            }
        })

        binding.btnTodos.setOnClickListener {
            val todosMarcados = visibles.isNotEmpty() && visibles.all { it.telefono in elegidos }
            if (todosMarcados) visibles.forEach { elegidos.remove(it.telefono) }
            else visibles.forEach { elegidos.add(it.telefono) }
            adaptador.notifyDataSetChanged()
            refrescarPie()
        }

        binding.btnImportarElegidos.setOnClickListener {
            // Returns contacts in agenda order, including chosen ones hidden by the current
            // filter. With nothing chosen the press is ignored and the sheet stays open.
            val sel = agenda.filter { it.telefono in elegidos }
            if (sel.isNotEmpty()) { onElegidos(sel); dismiss() }
        }

        // Sets the footer before any typing, using the unfiltered list.
        refrescarPie()
    }

    /** Filtra por nombre (sin tildes/mayúsculas) y por número de teléfono. */
    private fun filtrar(consulta: String): List<ContactoTelefono> {
        val q = consulta.trim()
        // A blank or whitespace-only query shows the whole agenda.
        if (q.isBlank()) return agenda
        val nq = sinTildes(q)
        // For "José 55", nq is "jose 55" and must appear whole in a name, or dq "55" must appear
        // among a number's digits. A query without digits matches by name only.
        val dq = q.filter { it.isDigit() }
        return agenda.filter { c ->
            sinTildes(c.nombre).contains(nq) ||
                (dq.isNotEmpty() && c.telefono.filter { it.isDigit() }.contains(dq))
        }
    }

    // NFD splits accented letters into a base letter plus combining marks (\p{Mn}), which the
    // regex strips, so "Ñúñez" becomes "nunez".
    private fun sinTildes(s: String) = Normalizer.normalize(s.lowercase(), Normalizer.Form.NFD)
        .replace("\\p{Mn}+".toRegex(), "")

    private fun refrescarPie() {
        binding.textResultados.text = if (modo == Modo.VARIOS)
            getString(R.string.contactos_importar_resultados, visibles.size, elegidos.size)
        else
            getString(R.string.agenda_elegir_resultados, visibles.size)
        // Swaps the list for the empty-state text when the filter matches nothing.
        binding.textVacio.visibility = if (visibles.isEmpty()) View.VISIBLE else View.GONE
        binding.recyclerAgenda.visibility = if (visibles.isEmpty()) View.GONE else View.VISIBLE
        if (modo == Modo.VARIOS) {
            val todosMarcados = visibles.isNotEmpty() && visibles.all { it.telefono in elegidos }
            binding.btnTodos.setText(if (todosMarcados) R.string.contactos_importar_desmarcar_todos else R.string.contactos_importar_marcar_todos)
            binding.btnImportarElegidos.isEnabled = elegidos.isNotEmpty()
            binding.btnImportarElegidos.text = if (elegidos.isEmpty())
                getString(R.string.contactos_btn_importar_seleccionados)
            else
                getString(R.string.contactos_importar_boton_con_cuenta, elegidos.size)
        }
    }

    private inner class Adaptador(private val varios: Boolean) :
        RecyclerView.Adapter<Adaptador.Fila>() {

        inner class Fila(val binding: ItemContactoAgendaBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Fila =
            Fila(ItemContactoAgendaBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Fila, position: Int) {
            val contacto = visibles[position]
            holder.binding.textNombre.text = contacto.nombre
            holder.binding.textTelefono.text = contacto.telefono

            holder.binding.checkElegido.visibility = if (varios) View.VISIBLE else View.GONE
            /**
             * The tick is read from elegidos on each bind because row holders are reused while
             * scrolling.
             */
            holder.binding.checkElegido.isChecked = contacto.telefono in elegidos

            holder.binding.root.setOnClickListener {
                if (!varios) {
                    // UNO mode returns a one-element list and closes at once.
                    onElegidos(listOf(contacto)); dismiss()
                } else {
                    val ahoraMarcado = contacto.telefono !in elegidos
                    if (ahoraMarcado) { elegidos.add(contacto.telefono); Animaciones.pop(holder.binding.checkElegido) }
                    else elegidos.remove(contacto.telefono)
                    holder.binding.checkElegido.isChecked = ahoraMarcado
                    refrescarPie()
                }
            }
        }

        override fun getItemCount(): Int = visibles.size
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the fragment does not hold its views after they are destroyed.
        _binding = null
    }
}
