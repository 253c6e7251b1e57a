package com.selrovan.entrega

import com.selrovan.entrega.prueba.Anfitrion
import com.selrovan.entrega.prueba.EntregaRunner
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(EntregaRunner::class)
class ArranqueTest {

    @Test
    fun sinSesionElLanzadorLlevaAlInicioDeSesion() {
        val splash = Anfitrion.abrirApp().get()
        val siguiente = Anfitrion.siguiente(splash).get()
        assertTrue(siguiente is LoginActivity)
    }
}
