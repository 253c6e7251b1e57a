package com.selrovan.entrega.equipo.inicio

/**
 * Modelo de un atajo del tablero de Equipo.
 */
data class EquipoShortcut(
    val iconRes: Int,
    val label: String,
    val disponible: Boolean,
    /** Color de fondo del cuadro. null = por defecto. */
    val colorFondo: Int? = null,
    /** Color del ícono. null = por defecto. */
    val colorIcono: Int? = null,
    /** Contador de pendientes a mostrar sobre el cuadro. */
    val contador: Int? = null,
    /** Marca el atajo como pendiente. */
    val pendiente: Boolean = false,
    /** Marca el atajo como de escaneo. */
    val escaner: Boolean = false,
    val onClick: (() -> Unit)? = null
)
