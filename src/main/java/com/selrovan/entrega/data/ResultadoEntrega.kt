package com.selrovan.entrega.data

/**
 * The two outcomes that can be recorded for a delivery.
 */
enum class ResultadoEntrega {
    ENTREGADO,
    NO_ENTREGADO
}
