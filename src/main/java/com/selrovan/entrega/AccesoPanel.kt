package com.selrovan.entrega

/**
 * Quién entra a la pestaña Equipo del panel: quien tiene permiso 1, o quien tiene
 * alguno de estos roles.
 */
object AccesoPanel {
    private val rolesDeEquipo = setOf(
        "System Manager",
        "Operador de Envíos",
        "Almacenero",
        "Responsable de Pagos",
    )

    /**
     * Role names must match exactly, including case and accents. A null permiso falls back to
     * roles alone.
     */
    fun equipo(permiso: Int?, roles: Collection<String>): Boolean =
        permiso == 1 || roles.any { it in rolesDeEquipo }
}
