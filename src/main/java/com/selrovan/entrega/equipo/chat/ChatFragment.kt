package com.selrovan.entrega.equipo.chat

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrovan.entrega.R
import com.selrovan.entrega.core.aplicarRebote
import com.selrovan.entrega.databinding.FragmentChatBinding
import com.selrovan.entrega.databinding.ItemMensajeChatBinding
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Una conversación de chat (un grupo, o una charla entre dos).
 *
 * Los mensajes se muestran en un RecyclerView de burbujas (propias a la derecha,
 * ajenas a la izquierda), con la hora en cada burbuja y, en las propias, el ícono
 * de su estado (saliendo, enviado, leído, en cola). Abajo, la caja para escribir
 * con el botón de enviar.
 */
class ChatFragment : Fragment() {

    private var _binding: FragmentChatBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val b get() = _binding!!

    private val viewModel: ChatViewModel by viewModels()

    /** La conversación a abrir pasada como argumento ("" si no vino). */
    private val claveInicial: String
        get() = arguments?.getString(ARG_CONVERSACION) ?: ""

    /**
     * Created once per fragment and reattached to each new view in onViewCreated, so it outlives
     * view recreation.
     */
    private val adaptador = Adaptador()

    /** "10:23" para las horas de los mensajes. */
    private val horaCorta = SimpleDateFormat("HH:mm", Locale("es", "MX"))
    /** Reconoce la fecha-hora cruda del servidor ("yyyy-MM-dd HH:mm:ss"). */
    private val fechaServidor = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = FragmentChatBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Los mensajes arrancan de abajo (stackFromEnd) y el más viejo queda arriba.
        val gestor = LinearLayoutManager(requireContext()).apply { stackFromEnd = true }
        b.recyclerMensajes.layoutManager = gestor
        b.recyclerMensajes.adapter = adaptador

        // Al subir cerca del principio se piden los mensajes anteriores (paginación).
        b.recyclerMensajes.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                // dy < 0 means scrolling up. This fires on every scroll event while one of the
                // first three rows is visible, so cargarMasAntiguos can be called many times in a
                // single gesture.
                if (dy < 0 && gestor.findFirstVisibleItemPosition() <= 2) {
                    viewModel.cargarMasAntiguos()
                }
            }
        })

        b.btnEnviarMensaje.aplicarRebote()
        b.btnEnviarMensaje.setOnClickListener { enviar() }

        viewModel.abrir(claveInicial)

        viewModel.mensajes.observe(viewLifecycleOwner) { lista ->
            adaptador.poner(lista)
            b.textChatVacio.visibility = if (lista.isEmpty()) View.VISIBLE else View.GONE
        }
        viewModel.llego.observe(viewLifecycleOwner) {
            // An empty list gives -1, so there is nothing to scroll to.
            val ultimo = adaptador.itemCount - 1
            if (ultimo >= 0) b.recyclerMensajes.scrollToPosition(ultimo)
        }
        viewModel.cargando.observe(viewLifecycleOwner) { b.cargandoMas.visibility = if (it) View.VISIBLE else View.GONE }
        // Resultado del empujón manual a los de "en cola": un aviso breve.
        viewModel.empujon.observe(viewLifecycleOwner) { resultado ->
            if (resultado != null) {
                val msg = when (resultado) {
                    ChatViewModel.ResultadoEmpujon.ENVIADO ->
                        R.string.chat_atascado_enviado
                    ChatViewModel.ResultadoEmpujon.SIGUE_ESPERANDO ->
                        R.string.chat_atascado_sin_senal
                    ChatViewModel.ResultadoEmpujon.YA_NO_ESTABA ->
                        R.string.chat_atascado_enviado
                }
                Toast.makeText(requireContext(), getString(msg), Toast.LENGTH_SHORT).show()
                // Cleared after showing so the same result is not shown again when the observer
                // re-attaches.
                viewModel.limpiarEmpujon()
            }
        }
        viewModel.error.observe(viewLifecycleOwner) {
            // Same as above: clearing keeps the error from reappearing after the view is
            // recreated.
            if (it != null) { Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show(); viewModel.limpiarError() }
        }
    }

    // El ViewModel empieza cuando la pantalla está a la vista y para al dejarla.
    override fun onResume() { super.onResume(); viewModel.empezar() }
    /**
     * Pairs with empezar in onResume, so the ViewModel only runs while the screen is in the
     * foreground.
     */
    override fun onPause() { super.onPause(); viewModel.parar() }

    private fun enviar() {
        val texto = b.editMensaje.text?.toString().orEmpty()
        // Blank text is never sent. Non-blank text goes out exactly as typed, untrimmed, and the
        // box is emptied first.
        if (texto.isBlank()) return
        b.editMensaje.setText("")
        viewModel.enviar(texto)
    }

    /** "Nombre · Puesto" — el nombre más su puesto (el puesto puede venir vacío). */
    private fun conPuesto(nombre: String, puesto: String?): String =
        if (puesto.isNullOrBlank()) nombre else "$nombre · $puesto"

    /** Formatea la fecha-hora del servidor a "HH:mm". Vacío si no reconoce. */
    private fun hora(cuando: String?): String {
        // Needs at least 19 characters and parses only the first 19, so any trailing fraction or
        // zone after the seconds is ignored. Null, shorter text or a failed parse all give "".
        // Both formatters are shared instances, so this should only be called from the main
        // thread, as onBindViewHolder does.
        val parte = cuando?.takeIf { it.length >= 19 } ?: return ""
        return try { horaCorta.format(fechaServidor.parse(parte.substring(0, 19))!!) } catch (e: Exception) { "" }
    }

    // =====================================================================
    // Adaptador de las burbujas
    // =====================================================================

    private inner class Adaptador : RecyclerView.Adapter<Adaptador.Fila>() {

        private var items: List<MensajeEnPantalla> = emptyList()

        fun poner(nuevos: List<MensajeEnPantalla>) {
            items = nuevos
            // Rebinds every row, which also refreshes status icons and click actions of messages
            // already on screen.
            notifyDataSetChanged()
        }

        inner class Fila(val binding: ItemMensajeChatBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Fila =
            Fila(ItemMensajeChatBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: Fila, position: Int) {
            val m = items[position]
            val c = holder.binding
            val ctx = c.root.context

            c.textMensaje.text = m.texto
            c.textCuando.text = hora(m.cuando)

            // En un grupo, el nombre del autor arriba (con su puesto); en 1-a-1 sobra.
            val esGrupo = !viewModel.clave.startsWith("u:")
            c.textQuien.visibility = if (!m.mio && esGrupo) View.VISIBLE else View.GONE
            c.textQuien.text = conPuesto(m.deNombre, m.dePuesto)

            // Burbuja a la derecha (mía) o a la izquierda (ajena), y su color.
            val lp = c.burbuja.layoutParams as FrameLayout.LayoutParams
            lp.gravity = if (m.mio) Gravity.END else Gravity.START
            c.burbuja.layoutParams = lp
            c.burbuja.backgroundTintList = ContextCompat.getColorStateList(
                ctx, if (m.mio) R.color.accent_teal_bg else R.color.icon_bg
            )

            // Colores de los textos.
            val colorTexto = ContextCompat.getColor(ctx, R.color.text_primary)
            val colorSuave = ContextCompat.getColor(ctx, R.color.text_secondary)
            c.textMensaje.setTextColor(colorTexto)
            c.textQuien.setTextColor(ContextCompat.getColor(ctx, R.color.panel_accent_dark))
            c.textCuando.setTextColor(colorSuave)

            // La palomita de estado solo en los propios.
            if (m.mio) {
                c.imgEstado.visibility = View.VISIBLE
                val (icono, etiqueta) = when (m.estado) {
                    EstadoMensaje.SALIENDO -> R.drawable.ic_chat_saliendo to R.string.chat_estado_saliendo
                    EstadoMensaje.ENVIADO -> R.drawable.ic_chat_enviado to R.string.chat_estado_enviado
                    EstadoMensaje.LEIDO -> R.drawable.ic_chat_leido to R.string.chat_estado_leido
                    EstadoMensaje.EN_COLA -> R.drawable.ic_chat_en_cola to R.string.chat_estado_en_cola
                }
                c.imgEstado.setImageResource(icono)
                c.imgEstado.contentDescription = getString(etiqueta)
            } else c.imgEstado.visibility = View.GONE

            // Tocar un mensaje que se quedó "en cola" (atascado) abre las opciones para
            // reintentarlo o eliminarlo. Solo los propios en cola tienen esa acción.
            if (m.mio && m.estado == EstadoMensaje.EN_COLA) {
                // Rows are recycled, so both branches always set the listener and clickability.
                // Otherwise a reused row would keep the stuck-message action of an earlier
                // message.
                c.root.isClickable = true
                c.root.setOnClickListener { menuMensajeAtascado(m) }
            } else {
                c.root.setOnClickListener(null)
                c.root.isClickable = false
            }
        }
    }

    /**
     * Menú de un mensaje que se quedó en "en cola": reintentarlo o eliminarlo.
     * Necesita de su `clienteId`, así que solo actúa si lo tiene.
     */
    private fun menuMensajeAtascado(m: MensajeEnPantalla) {
        // A message without clienteId cannot be retried or deleted, so the tap does nothing.
        val clienteId = m.clienteId ?: return
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.chat_atascado_titulo)
            .setMessage(R.string.chat_atascado_cuerpo)
            .setPositiveButton(R.string.chat_atascado_reintentar) { _, _ ->
                Toast.makeText(requireContext(),
                    getString(R.string.chat_atascado_reintentando), Toast.LENGTH_SHORT).show()
                viewModel.reintentar(clienteId)
            }
            .setNegativeButton(R.string.chat_atascado_eliminar) { _, _ -> confirmarEliminar(clienteId) }
            .setNeutralButton(R.string.chat_atascado_cancelar, null)
            .show()
    }

    /** Confirmación antes de borrar de verdad. */
    private fun confirmarEliminar(clienteId: String) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.chat_atascado_confirmar_titulo)
            .setMessage(R.string.chat_atascado_confirmar_cuerpo)
            .setPositiveButton(R.string.chat_atascado_eliminar) { _, _ ->
                viewModel.eliminar(clienteId)
                Toast.makeText(requireContext(),
                    getString(R.string.chat_atascado_eliminado), Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, while the fragment itself may live on.
        _binding = null
    }

    companion object {
        private const val ARG_CONVERSACION = "conversacion"

        /** Crea el fragmento para la conversación dada (null se guarda como ""). */
        fun para(conversacion: String?): ChatFragment = ChatFragment().apply {
            // Null is stored as "", so claveInicial is never null.
            arguments = Bundle().apply { putString(ARG_CONVERSACION, conversacion ?: "") }
        }
    }
}
