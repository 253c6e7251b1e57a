package com.selrovan.entrega

/**
 * Para qué se está usando la cámara: nada, tomar una foto o escanear un QR.
 */
enum class CameraMode { NONE, PHOTO, QR }
