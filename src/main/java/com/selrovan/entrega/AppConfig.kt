package com.selrovan.entrega

/**
 * Dirección del sitio con el que trabaja la app.
 */
object AppConfig {
    /**
     * This is a compile-time constant, so changing the site needs a new build.
     */
    const val SITE_URL = "https://entregas.example"
}
