package com.selrovan.entrega.equipo.chat

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.R
import com.selrovan.entrega.core.AvatarIniciales
import com.selrovan.entrega.core.Formatos
import com.selrovan.entrega.data.ChatRepository
import com.selrovan.entrega.data.ConversacionGuardada
import com.selrovan.entrega.databinding.FragmentConversacionesBinding
import com.selrovan.entrega.databinding.ItemConversacionBinding
import com.selrovan.entrega.network.RetrofitClient
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException

/**
 * La lista de conversaciones: el general, los grupos y las charlas entre dos.
 *
 * Se pinta primero lo guardado en el teléfono y después lo que diga el servidor. Tocar una
 * fila abre su hilo; el botón flotante arma un grupo nuevo.
 */
class ConversacionesFragment : Fragment() {

    private var _binding: FragmentConversacionesBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private val adaptador = Adaptador()

    /** Reconoce la fecha-hora cruda del servidor ("yyyy-MM-dd HH:mm:ss"). */
    private val fechaServidor = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    /** "10:23" para lo de hoy. */
    private val horaCorta = SimpleDateFormat("HH:mm", Locale("es", "MX"))
    private val diaServidor = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    private fun api() = Prefs(requireContext()).let { RetrofitClient.create(it.siteUrl, it.apiKey, it.apiSecret) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentConversacionesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerConversaciones.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerConversaciones.adapter = adaptador

        binding.refrescoConversaciones.setOnRefreshListener { refrescar() }
        binding.fabNuevoGrupo.setOnClickListener { nuevoGrupo() }

        refrescar()
    }

    /** Pinta lo guardado, pide la lista al servidor y vuelve a pintar lo guardado. */
    private fun refrescar() {
        val chat = ChatRepository(requireContext())
        viewLifecycleOwner.lifecycleScope.launch {
            pintar(chat.conversacionesGuardadas())
            binding.refrescoConversaciones.isRefreshing = true
            // Null means the server could not be reached; what is saved stays on screen.
            if (chat.refrescarConversaciones() != null) pintar(chat.conversacionesGuardadas())
            binding.refrescoConversaciones.isRefreshing = false
        }
    }

    private fun pintar(lista: List<ConversacionGuardada>) {
        adaptador.poner(lista)
        binding.textSinConversaciones.visibility = if (lista.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun abrir(clave: String) {
        (requireActivity() as ChatActivity).abrirConversacion(clave)
    }

    /** Trae la gente del equipo y abre la hoja para elegir quién entra al grupo. */
    private fun nuevoGrupo() {
        binding.fabNuevoGrupo.isEnabled = false
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val resp = api().panelChatPersonas()
                if (!resp.isSuccessful) throw IllegalStateException("error ${resp.code()}")
                val gente = resp.body()?.message?.personas.orEmpty()
                if (gente.isEmpty()) {
                    Toast.makeText(requireContext(), R.string.grupo_sin_gente, Toast.LENGTH_SHORT).show()
                } else {
                    NuevoGrupoDialogFragment.para(gente) { nombre, miembros -> crearGrupo(nombre, miembros) }
                        .show(childFragmentManager, "nuevo_grupo")
                }
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                Toast.makeText(requireContext(), R.string.grupo_error_gente, Toast.LENGTH_SHORT).show()
            } finally {
                _binding?.fabNuevoGrupo?.isEnabled = true
            }
        }
    }

    /** Crea el grupo (miembros: los usuarios separados por comas) y abre su hilo. */
    private fun crearGrupo(nombre: String, miembros: List<String>) {
        viewLifecycleOwner.lifecycleScope.launch {
            val creado = try {
                api().chatCrearGrupo(nombre, miembros.joinToString(",")).body()?.message
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                null
            }
            val clave = creado?.clave
            if (creado?.ok != true || clave.isNullOrBlank()) {
                Toast.makeText(requireContext(), R.string.grupo_error_crear, Toast.LENGTH_SHORT).show()
                return@launch
            }
            // The list reloads by itself when the thread is closed and this view is rebuilt.
            abrir(clave)
        }
    }

    /** "10:23" si es de hoy; si no, el día "dd/MM". Vacío si no hay fecha. */
    private fun cuando(valor: String): String {
        if (valor.isBlank()) return ""
        val parte = valor.takeIf { it.length >= 19 } ?: return Formatos.fechaCorta(valor)
        return try {
            val fecha = fechaServidor.parse(parte.substring(0, 19))!!
            if (diaServidor.format(fecha) == diaServidor.format(Date())) horaCorta.format(fecha)
            else Formatos.fechaCorta(valor)
        } catch (e: Exception) {
            Formatos.fechaCorta(valor)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private inner class Adaptador : RecyclerView.Adapter<Adaptador.Fila>() {

        private var items: List<ConversacionGuardada> = emptyList()

        fun poner(nuevas: List<ConversacionGuardada>) {
            items = nuevas
            notifyDataSetChanged()
        }

        inner class Fila(val binding: ItemConversacionBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Fila =
            Fila(ItemConversacionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: Fila, position: Int) {
            val c = items[position]
            val b = holder.binding

            b.textTitulo.text = c.titulo
            b.imgAvatar.setImageDrawable(BitmapDrawable(resources, AvatarIniciales.crear(c.titulo, 120)))

            // Lo último dicho, con "Tú: …" si fue mío.
            b.textUltimo.text = when {
                c.ultimo.isBlank() -> getString(R.string.chat_sin_mensajes_aun)
                c.ultimoMio -> getString(R.string.chat_tu_dijiste, c.ultimo)
                else -> c.ultimo
            }
            b.textCuando.text = cuando(c.cuando)

            b.textSinLeer.text = c.sinLeer.toString()
            b.textSinLeer.visibility = if (c.sinLeer > 0) View.VISIBLE else View.GONE

            b.root.setOnClickListener { abrir(c.clave) }
        }
    }
}
