/*
 * Maps a notice's tipo, referencia, accion, documento and url to the screen or Intent that should
 * open it. de is the shared table from tipo and referencia to a navigation id, which
 * destinosPendientes also uses to mark screens with pending items. intent checks its cases in a
 * fixed order, so an earlier match hides the later ones: chat types first, then ver_envio outside
 * the team, then the action table, then a url, and de last. Most results open EquipoShellActivity
 * with the target id in EXTRA_IR_A.
 */
package com.selrovan.entrega.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.selrovan.entrega.AppConfig
import com.selrovan.entrega.MainActivity
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.R
import com.selrovan.entrega.equipo.EquipoShellActivity
import com.selrovan.entrega.equipo.chat.ChatActivity

object DestinoNovedad {

    /**
     * destino is a navigation id, sent as EXTRA_IR_A. referencia and abrirGastos go along as
     * extras.
     */
    data class Destino(val destino: Int, val referencia: String? = null, val abrirGastos: Boolean = false)

    fun de(tipo: String?, referencia: String?): Destino? {
        /**
         * referencia is split at its first colon. For example, "caja:42" gives clave "caja" and
         * dato "42", so the result is Destino(cajaFragment, "42"). Without a colon the whole text
         * is the clave and dato is empty, so the result carries a null referencia.
         */
        val clave = (referencia ?: "").substringBefore(':')
        val dato = (referencia ?: "").substringAfter(':', "")
        val datoOrNull = dato.ifBlank { null }
        /**
         * Only "pendiente" looks at the clave. "solicitud" and "cliente_web" ignore referencia,
         * and any other tipo, or an unknown clave, gives null.
         */
        return when (tipo) {
            "pendiente" -> when (clave) {
                "precio", "boletin" -> Destino(R.id.remesaFragment)
                "remesas" -> Destino(R.id.listaRemesasFragment)
                "caja" -> Destino(R.id.cajaFragment, referencia = datoOrNull)
                "silencio", "ocupacion" -> Destino(R.id.nuevoEnvioFragment)
                "gastos" -> Destino(R.id.viajesFragment, referencia = datoOrNull, abrirGastos = true)
                "envios" -> Destino(R.id.buscarPaqueteFragment)
                else -> null
            }
            "solicitud" -> Destino(R.id.solicitudesFragment)
            "cliente_web" -> Destino(R.id.contactosFragment)
            else -> null
        }
    }

    /** Destinos que tienen al menos una novedad pendiente. */
    fun destinosPendientes(novedades: List<NovedadUi>): Set<Int> =
        novedades.filter { it.tipo == "pendiente" }
            .mapNotNull { de(it.tipo, it.referencia)?.destino }
            .toSet()

    /** Intent que abre el destino de una novedad. */
    fun intent(
        context: Context,
        tipo: String?,
        referencia: String?,
        accion: String? = null,
        documento: String? = null,
        url: String? = null
    ): Intent? {
        // Chat interno: "chat_equipo" y "chat" abren el chat.
        if (tipo == "chat_equipo" || tipo == "chat") {
            // Checked first, so any accion, documento or url sent with a chat type is ignored.
            return Intent(context, ChatActivity::class.java)
        }

        // Fuera del equipo, "ver_envio" abre el envio en MainActivity.
        if (accion == "ver_envio" && !Prefs(context).isEquipo) {
            // Only users outside the team go to MainActivity. Team users fall through to the
            // action table, where the same ver_envio opens buscarPaqueteFragment.
            return Intent(context, MainActivity::class.java).apply {
                putExtra("abrir_envio", documento ?: referencia)
            }
        }
        // Accion que pide abrir una pantalla puntual. Gana sobre el tipo cuando viene.
        val destinoAccion = when (accion) {
            "planificar_ruta" -> Destino(R.id.viajesFragment, referencia = documento ?: referencia)
            "revisar_pago", "preparar_pedido", "entregar_pedido", "ver_tienda" ->
                Destino(R.id.pedidosTiendaFragment, referencia = documento ?: referencia)
            "ver_envio" -> Destino(R.id.buscarPaqueteFragment, referencia = documento ?: referencia)
            "ver_rutas", "ver_viaje" -> Destino(R.id.viajesFragment, referencia = documento ?: referencia)
            "ver_caja" -> Destino(R.id.cajaFragment, referencia = documento ?: referencia)
            "ver_repartidores" -> Destino(R.id.usuariosFragment, referencia = documento ?: referencia)
            "ver_clientes" -> Destino(R.id.contactosFragment, referencia = documento ?: referencia)
            else -> null
        }
        // A matched action wins over url and tipo. This path never sets the abrir_gastos extra.
        if (destinoAccion != null) {
            return Intent(context, EquipoShellActivity::class.java).apply {
                putExtra(EquipoShellActivity.EXTRA_IR_A, destinoAccion.destino)
                putExtra("referencia", destinoAccion.referencia)
            }
        }
        // Si el aviso trae una url, se abre en el navegador; las relativas cuelgan del sitio.
        if (!url.isNullOrBlank()) {
            // Anything starting with http, https included, is opened as given. A relative value
            // such as "pedido/7" becomes SITE_URL + "/pedido/7".
            val destino = if (url.startsWith("http")) url
            else AppConfig.SITE_URL + "/" + url
            return Intent(Intent.ACTION_VIEW, Uri.parse(destino))
        }
        // Last fallback uses the tipo and referencia table. A null here means the notice has
        // nothing to open.
        val d = de(tipo, referencia) ?: return null
        return Intent(context, EquipoShellActivity::class.java).apply {
            putExtra(EquipoShellActivity.EXTRA_IR_A, d.destino)
            // This is the only path that passes abrirGastos. It is true only for the "gastos"
            // clave.
            putExtra("referencia", d.referencia)
            putExtra("abrir_gastos", d.abrirGastos)
        }
    }
}
