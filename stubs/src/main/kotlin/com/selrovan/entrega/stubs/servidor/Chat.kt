// Stand-in for the Frappe server the app talks to (no real server here): team chat, direct messages, groups, read receipts.
package com.selrovan.entrega.stubs.servidor

import com.google.gson.JsonParser
import java.time.LocalDateTime

/**
 * Claves de conversación como las ve quien llama: "" el chat general del equipo, "u:<usuario>" el
 * directo con esa persona, "g:<n>" un grupo. Por dentro un directo se guarda como "d:<a>|<b>".
 * `cuando` es "yyyy-MM-dd HH:mm:ss.SSSSSS", de ancho fijo y siempre creciente.
 */
object Chat {
    fun rutas(r: Enrutador) {
        r.metodo("yohana.api.chat.historia") { historia(it) }
        r.metodo("yohana.api.chat.nuevos") { p ->
            val u = p.yo
            val desde = p.param("desde")?.trim().orEmpty()
            val mios = (p.entero("incluir_mios") ?: 0) == 1
            val lista = est.mensajes.filter { puedeVer(u, it.conversacion) && it.cuando > desde && (mios || it.de != u.usuario) }
                .sortedBy { it.cuando }.take(500)
            mensaje(linkedMapOf("ahora" to ahoraChat(), "nuevos" to lista.map { fila(u, it) }))
        }
        r.metodo("yohana.api.chat.enviar") { p ->
            val u = p.yo
            val destinatario = p.param("destinatario")?.trim()?.removePrefix("u:")?.takeIf { it.isNotEmpty() }
            val grupo = p.param("grupo")?.trim()?.takeIf { it.isNotEmpty() }
            val conv = when {
                destinatario != null -> directo(u, destinatario)
                grupo != null -> grupoParaEscribir(u, grupo).clave
                else -> { if (!u.equipo) throw permiso("El chat general es del equipo"); "" }
            }
            mensaje(enviar(u, conv, p.requerido("texto"), p.param("cliente_id")?.trim()?.takeIf { it.isNotEmpty() }))
        }
        r.metodo("yohana.api.chat.marcar_leido") { p ->
            val u = p.yo
            val conv = canon(u, p.param("conversacion")?.trim().orEmpty())
            val hasta = p.param("hasta")?.trim()?.takeIf { it.isNotEmpty() }
                ?: est.mensajes.filter { it.conversacion == conv }.maxOfOrNull { it.cuando } ?: ahoraChat()
            val clave = u.usuario to conv
            val antes = est.lecturas[clave]
            if (antes == null || hasta > antes) est.lecturas[clave] = hasta
            mensaje(mapOf("ok" to true))
        }
        r.metodo("yohana.api.chat.quien_leyo") { p ->
            val u = p.yo
            val conv = canon(u, p.param("conversacion")?.trim().orEmpty())
            val ultimo = est.mensajes.filter { it.conversacion == conv && it.de == u.usuario }.maxByOrNull { it.cuando }
            val otros = participantes(conv).filter { it != u.usuario }
            val leyeron = if (ultimo == null) emptyList() else otros.filter { (est.lecturas[it to conv] ?: "") >= ultimo.cuando }
            mensaje(
                linkedMapOf(
                    "de" to otros.size,
                    "leyeron" to leyeron.map { est.nombreDe(it) },
                    "todos" to if (ultimo != null && otros.isNotEmpty() && leyeron.size == otros.size) 1 else 0,
                )
            )
        }
        r.metodo("yohana.api.chat.conversaciones") { p ->
            val u = p.yo
            mensaje(linkedMapOf("yo" to u.usuario, "mi_nombre" to u.nombre, "ahora" to ahoraChat(), "conversaciones" to conversaciones(u)))
        }
        r.metodo("yohana.api.chat.ficha_grupo") { p ->
            val g = grupoDeMiembro(p.yo, p.requerido("grupo"))
            mensaje(
                linkedMapOf(
                    "clave" to g.clave, "nombre" to g.nombre, "creado_por" to g.creadoPor,
                    "miembros" to g.miembros.map { linkedMapOf("usuario" to it, "nombre" to est.nombreDe(it), "puesto" to est.usuario(it)?.puesto) },
                )
            )
        }
        r.metodo("yohana.api.chat.crear_grupo") { p ->
            val u = p.yo
            val titulo = p.requerido("titulo")
            val miembros = (listOf(u.usuario) + leerMiembros(p.requerido("miembros"))).distinct()
            if (miembros.size < 2) throw validacion("Un grupo necesita al menos otra persona")
            val g = GrupoChat("g:" + est.siguiente("GRUPO", 4), titulo, u.usuario, miembros.toMutableList())
            est.grupos[g.clave] = g
            mensaje(linkedMapOf("ok" to true, "clave" to g.clave, "nombre" to g.nombre, "miembros" to g.miembros.toList()))
        }
        r.metodo("yohana.api.chat.editar_grupo") { p ->
            val u = p.yo
            val g = grupoParaEscribir(u, p.requerido("grupo"))
            p.param("titulo")?.trim()?.takeIf { it.isNotEmpty() }?.let { g.nombre = it }
            p.param("miembros")?.takeIf { it.isNotBlank() }?.let {
                val nuevos = (listOf(u.usuario) + leerMiembros(it)).distinct()
                g.miembros.clear()
                g.miembros.addAll(nuevos)
            }
            mensaje(linkedMapOf("ok" to true, "clave" to g.clave, "nombre" to g.nombre, "miembros" to g.miembros.toList()))
        }
        r.metodo("yohana.api.chat.archivar_grupo") { p ->
            val g = grupoDeMiembro(p.yo, p.requerido("grupo"))
            g.archivado = true
            mensaje(mapOf("ok" to true))
        }
        // Chat anterior (panel_chat_*).
        r.metodo("panel_chat_mensajes") { p ->
            val u = p.yo
            if (!u.equipo) throw permiso("El chat general es del equipo")
            val lista = est.mensajes.filter { it.conversacion == "" }.sortedBy { it.cuando }.takeLast(100)
            mensaje(linkedMapOf("yo" to u.usuario, "mi_nombre" to u.nombre, "mensajes" to lista.map { fila(u, it) }))
        }
        r.metodo("panel_chat_nuevos") { p ->
            val u = p.yo
            val desde = p.requerido("desde")
            val lista = est.mensajes.filter { puedeVer(u, it.conversacion) && it.cuando > desde && it.de != u.usuario }.sortedBy { it.cuando }
            mensaje(linkedMapOf("ahora" to ahoraChat(), "nuevos" to lista.map { fila(u, it) }))
        }
        r.metodo("panel_chat_personas") { p ->
            val u = p.yo
            mensaje(
                linkedMapOf(
                    "personas" to est.usuarios.values.filter { it.habilitado && it.usuario != u.usuario }.map {
                        linkedMapOf("usuario" to it.usuario, "nombre" to it.nombre, "puesto" to it.puesto)
                    },
                    "grupos" to est.grupos.values.filter { !it.archivado && u.usuario in it.miembros }.map { linkedMapOf("clave" to it.clave, "nombre" to it.nombre) },
                )
            )
        }
        r.metodo("panel_chat_enviar") { p ->
            val u = p.yo
            val destino = p.param("destinatario")?.trim().orEmpty()
            val conv = when {
                destino.isEmpty() -> { if (!u.equipo) throw permiso("El chat general es del equipo"); "" }
                destino.startsWith("g:") -> grupoParaEscribir(u, destino).clave
                else -> directo(u, destino.removePrefix("u:"))
            }
            mensaje(enviar(u, conv, p.requerido("texto"), null))
        }
    }

    private fun ahoraChat(): String = LocalDateTime.now().format(CUANDO)

    private fun directo(u: Usuario, otro: String): String {
        val o = est.usuario(otro) ?: throw validacion("No existe el usuario $otro")
        if (o.usuario == u.usuario) throw validacion("No puedes escribirte a ti mismo")
        val (a, b) = listOf(u.usuario, o.usuario).sorted()
        return "d:$a|$b"
    }

    private fun grupoDeMiembro(u: Usuario, clave: String): GrupoChat {
        val g = est.grupos[clave] ?: throw noEncontrado("No existe el grupo $clave")
        if (u.usuario !in g.miembros) throw permiso("No eres miembro del grupo ${g.nombre}")
        return g
    }

    private fun grupoParaEscribir(u: Usuario, clave: String): GrupoChat {
        val g = grupoDeMiembro(u, clave)
        if (g.archivado) throw validacion("El grupo ${g.nombre} está archivado")
        return g
    }

    /** De la clave de quien llama a la interna. */
    private fun canon(u: Usuario, clave: String): String = when {
        clave.isEmpty() -> { if (!u.equipo) throw permiso("El chat general es del equipo"); "" }
        clave.startsWith("u:") -> directo(u, clave.removePrefix("u:"))
        clave.startsWith("g:") -> grupoDeMiembro(u, clave).clave
        else -> throw validacion("Conversación desconocida: $clave")
    }

    private fun relativa(u: Usuario, conv: String): String =
        if (conv.startsWith("d:")) "u:" + conv.removePrefix("d:").split('|').first { it != u.usuario } else conv

    private fun puedeVer(u: Usuario, conv: String): Boolean = when {
        conv.isEmpty() -> u.equipo
        conv.startsWith("g:") -> est.grupos[conv]?.miembros?.contains(u.usuario) == true
        else -> u.usuario in conv.removePrefix("d:").split('|')
    }

    fun participantes(conv: String): List<String> = when {
        conv.isEmpty() -> est.usuarios.values.filter { it.habilitado && it.equipo }.map { it.usuario }
        conv.startsWith("g:") -> est.grupos[conv]?.miembros?.toList() ?: emptyList()
        else -> conv.removePrefix("d:").split('|')
    }

    private fun leerMiembros(texto: String): List<String> {
        val crudos = if (texto.trim().startsWith("[")) {
            try { JsonParser.parseString(texto).asJsonArray.map { it.asString } } catch (e: Exception) { throw validacion("miembros no es una lista JSON") }
        } else texto.split(',')
        return crudos.map { it.trim().removePrefix("u:") }.filter { it.isNotEmpty() }.map { m ->
            (est.usuario(m) ?: throw validacion("No existe el usuario $m")).usuario
        }
    }

    private fun fila(u: Usuario, m: MensajeChat): Map<String, Any?> {
        val de = est.usuario(m.de)
        return linkedMapOf(
            "id" to m.id, "clave" to relativa(u, m.conversacion), "de" to m.de, "de_nombre" to (de?.nombre ?: m.de),
            "de_puesto" to de?.puesto, "para" to m.para, "grupo" to m.grupo, "texto" to m.texto, "cuando" to m.cuando,
            "mio" to if (m.de == u.usuario) 1 else 0, "cliente_id" to m.clienteId,
        )
    }

    private fun enviar(u: Usuario, conv: String, texto: String, clienteId: String?): Map<String, Any?> {
        val e = est
        clienteId?.let { id ->
            e.mensajes.firstOrNull { it.de == u.usuario && it.clienteId == id }?.let { ya ->
                return linkedMapOf("ok" to true, "id" to ya.id, "cuando" to ya.cuando, "clave" to relativa(u, ya.conversacion), "repetido" to true)
            }
        }
        val para = if (conv.startsWith("d:")) conv.removePrefix("d:").split('|').first { it != u.usuario } else null
        val m = MensajeChat(e.siguiente("CHAT", 6), conv, u.usuario, para, conv.takeIf { it.startsWith("g:") }, texto, e.cuandoChat(), clienteId)
        e.mensajes.add(m)
        // Lo que uno escribe, lo tiene leído.
        e.lecturas[u.usuario to conv] = m.cuando
        return linkedMapOf("ok" to true, "id" to m.id, "cuando" to m.cuando, "clave" to relativa(u, conv), "repetido" to false)
    }

    private fun historia(p: Peticion): Respuesta {
        val u = p.yo
        val clave = p.param("conversacion")?.trim().orEmpty()
        val conv = canon(u, clave)
        val antes = p.param("antes")?.trim()?.takeIf { it.isNotEmpty() }
        val limite = (p.entero("limite") ?: 40).coerceIn(1, 200)
        val previos = est.mensajes.filter { it.conversacion == conv && (antes == null || it.cuando < antes) }.sortedBy { it.cuando }
        val pagina = previos.takeLast(limite)
        return mensaje(
            linkedMapOf(
                "yo" to u.usuario, "clave" to relativa(u, conv), "ahora" to ahoraChat(),
                "hay_mas" to if (previos.size > pagina.size) 1 else 0, "mensajes" to pagina.map { fila(u, it) },
            )
        )
    }

    /** Conversaciones de quien llama, con lo último y lo que no ha leído. */
    fun conversaciones(u: Usuario): List<Map<String, Any?>> {
        val e = est
        val convs = mutableListOf<String>()
        if (u.equipo) convs.add("")
        convs.addAll(e.grupos.values.filter { !it.archivado && u.usuario in it.miembros }.map { it.clave })
        convs.addAll(e.mensajes.map { it.conversacion }.filter { it.startsWith("d:") && u.usuario in it.removePrefix("d:").split('|') }.distinct())
        return convs.map { conv ->
            val suyos = e.mensajes.filter { it.conversacion == conv }.sortedBy { it.cuando }
            val ultimo = suyos.lastOrNull()
            val leido = e.lecturas[u.usuario to conv] ?: ""
            val (tipo, titulo, subtitulo) = when {
                conv.isEmpty() -> Triple("general", "Equipo", "${participantes(conv).size} personas")
                conv.startsWith("g:") -> e.grupos.getValue(conv).let { Triple("grupo", it.nombre, "${it.miembros.size} miembros") }
                else -> relativa(u, conv).removePrefix("u:").let { Triple("directo", e.nombreDe(it), e.usuario(it)?.puesto ?: "") }
            }
            linkedMapOf(
                "clave" to relativa(u, conv), "tipo" to tipo, "titulo" to titulo, "subtitulo" to subtitulo,
                "ultimo" to ultimo?.texto, "ultimo_de" to ultimo?.let { e.nombreDe(it.de) },
                "ultimo_mio" to if (ultimo?.de == u.usuario) 1 else 0, "cuando" to ultimo?.cuando,
                "sin_leer" to suyos.count { it.de != u.usuario && it.cuando > leido }, "total" to suyos.size,
            )
        }.sortedByDescending { (it["cuando"] as String?) ?: "" }
    }
}
