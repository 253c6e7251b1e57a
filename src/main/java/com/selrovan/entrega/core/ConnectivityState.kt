package com.selrovan.entrega.core

/**
 * Estado de la red del teléfono:
 *  - OFFLINE: no hay ninguna red.
 *  - LIMITADA: hay red, pero Android no confirmó que llegue a internet (portal cautivo, datos sin saldo…).
 *  - ONLINE: red con internet confirmado.
 */
enum class ConnectivityState { OFFLINE, LIMITADA, ONLINE }
