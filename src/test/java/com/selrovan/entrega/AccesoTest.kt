package com.selrovan.entrega

import com.selrovan.entrega.prueba.Anfitrion
import com.selrovan.entrega.prueba.EntregaRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(EntregaRunner::class)
class AccesoTest {

    @Test
    fun quienEntraAlPanelDelEquipo() {
        assertTrue(AccesoPanel.equipo(1, emptyList()))
        assertTrue(AccesoPanel.equipo(null, listOf("Repartidor", "Almacenero")))
        assertTrue(AccesoPanel.equipo(0, listOf("Responsable de Pagos")))
        assertTrue(AccesoPanel.equipo(0, listOf("System Manager")))
        assertTrue(AccesoPanel.equipo(null, listOf("Operador de Envíos")))
        assertFalse(AccesoPanel.equipo(0, listOf("Repartidor")))
        assertFalse(AccesoPanel.equipo(null, emptyList()))
        // Names must match exactly, accent and case included.
        assertFalse(AccesoPanel.equipo(0, listOf("Operador de Envios")))
        assertFalse(AccesoPanel.equipo(0, listOf("system manager")))
    }

    @Test
    fun soloDocumentosEsElAlmaceneroSinOficina() {
        val prefs = Prefs(Anfitrion.app)
        fun con(vararg roles: String): Boolean {
            prefs.roles = roles.toSet()
            return prefs.soloDocumentos
        }
        assertTrue(con("Almacenero"))
        assertTrue(con("Almacenero", "Responsable de Pagos"))
        assertFalse(con("Almacenero", "System Manager"))
        assertFalse(con("Almacenero", "Operador de Envíos"))
        assertFalse(con("Operador de Envíos"))
        assertFalse(con())
    }

    @Test
    fun laDireccionDelSitioSeNormaliza() {
        val prefs = Prefs(Anfitrion.app)
        assertEquals("https://tienda.example", prefs.normalizeSiteUrl("  tienda.example/ "))
        assertEquals("https://tienda.example", prefs.normalizeSiteUrl("https://tienda.example/"))
        assertEquals("http://tienda.example:8000", prefs.normalizeSiteUrl("http://tienda.example:8000"))
        assertEquals("https://tienda.example/app", prefs.normalizeSiteUrl("tienda.example/app"))
        // Only one trailing slash goes.
        assertEquals("https://tienda.example/", prefs.normalizeSiteUrl("https://tienda.example//"))
        assertEquals("", prefs.normalizeSiteUrl("   "))
    }
}
