package com.selrovan.entrega.registro

/**
 * Tipo de foto a capturar. Define qué guía visual y qué texto de ayuda mostrar en
 * pantalla, qué cámara usar y en qué carpeta se guarda el archivo.
 *
 * Registro de repartidor: SELFIE / CARNET_*.
 * Remesas: COMPROBANTE.
 * Inventario: PRODUCTO_FRENTE / PRODUCTO_ETIQUETA / PRODUCTO_EXISTENCIA.
 */
enum class ModoFotoCaptura {
    SELFIE,
    CARNET_FRENTE,
    CARNET_REVERSO,
    COMPROBANTE,
    /**
     * The PRODUCTO_ prefix selects the inventory folder, and names are lowercased into file names.
     */
    PRODUCTO_FRENTE,
    PRODUCTO_ETIQUETA,
    PRODUCTO_EXISTENCIA
}
