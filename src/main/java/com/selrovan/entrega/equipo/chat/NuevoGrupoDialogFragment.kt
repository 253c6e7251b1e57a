/*
 * Bottom sheet that lets the user tick people from a given list, type a group name, and hand both
 * to a callback. The list and the callback come in through para before the sheet is shown. The
 * inner adapter draws one row per person and toggles usernames in a shared set, which crear reads
 * when the create button is tapped. A group is created only with a non-blank name and at least one
 * ticked member, and then the sheet closes.
 */
package com.selrovan.entrega.equipo.chat

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selrovan.entrega.R
import com.selrovan.entrega.core.AvatarIniciales
import com.selrovan.entrega.databinding.DialogNuevoGrupoBinding
import com.selrovan.entrega.databinding.ItemMiembroGrupoBinding
import com.selrovan.entrega.network.PersonaChat

/**
 * Elegir quién entra a un grupo nuevo y nombrarlo.
 *
 * Se marcan los que entran, se pone el nombre y a crear.
 */
class NuevoGrupoDialogFragment : BottomSheetDialogFragment() {

    private var _binding: DialogNuevoGrupoBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding get() = _binding!!

    private var gente: List<PersonaChat> = emptyList()
    /**
     * Usernames of ticked people; because it is a set, tapping the same row again removes the name
     * instead of adding a duplicate.
     */
    private val marcados = mutableSetOf<String>()
    var alCrear: ((String, List<String>) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = DialogNuevoGrupoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerMiembros.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerMiembros.adapter = Adaptador()

        binding.btnCancelarGrupo.setOnClickListener { dismiss() }
        binding.btnCrearGrupo.setOnClickListener { crear() }
    }

    private fun crear() {
        // The name is trimmed, so a name made only of spaces counts as blank and shows the field
        // error instead of creating the group.
        val nombre = binding.editNombreGrupo.text?.toString()?.trim().orEmpty()
        if (nombre.isBlank()) {
            binding.editNombreGrupo.error = getString(R.string.grupo_falta_nombre)
            return
        }
        if (marcados.isEmpty()) {
            Toast.makeText(requireContext(), getString(R.string.grupo_falta_gente),
                Toast.LENGTH_SHORT).show()
            return
        }
        // Passes a copy of the ticked usernames, in the order they were last ticked.
        alCrear?.invoke(nombre, marcados.toList())
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private inner class Adaptador :
        RecyclerView.Adapter<Adaptador.Fila>() {

        inner class Fila(val binding: ItemMiembroGrupoBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): Fila {
            val inflater = LayoutInflater.from(parent.context)
            return Fila(
                ItemMiembroGrupoBinding.inflate(inflater, parent, false)
            )
        }

        override fun getItemCount() = gente.size

        override fun onBindViewHolder(holder: Fila, position: Int) {
            val p = gente[position]
            val b = holder.binding
            // A null username becomes an empty string, which is the key stored in marcados; the
            // shown name falls back to the username when there is no name.
            val usuario = p.usuario.orEmpty()
            val nombre = p.nombre ?: usuario

            b.textNombreMiembro.text = nombre
            b.textPuestoMiembro.text = p.puesto.orEmpty()
            b.textPuestoMiembro.visibility =
                if (p.puesto.isNullOrBlank()) View.GONE else View.VISIBLE
            b.imgAvatarMiembro.setImageDrawable(
                BitmapDrawable(resources, AvatarIniciales.crear(nombre, 120))
            )
            // Rows are recycled, so the tick is set again from the set on every bind instead of
            // being kept in the view.
            b.checkMiembro.isChecked = marcados.contains(usuario)

            // Tocar la fila marca o desmarca
            b.root.setOnClickListener {
                if (usuario in marcados) marcados.remove(usuario)
                else marcados.add(usuario)
                b.checkMiembro.isChecked = usuario in marcados
            }
        }
    }

    companion object {
        fun para(
            gente: List<PersonaChat>,
            alCrear: (nombre: String, miembros: List<String>) -> Unit
        ) = NuevoGrupoDialogFragment().apply {
            // The list and the callback are set straight on the new instance rather than through
            // fragment arguments.
            this.gente = gente
            this.alCrear = alCrear
        }
    }
}
