// Stand-in for the device's camera: one analysis frame (YUV_420_888), as CameraX hands it to an analyzer.
package com.selrovan.entrega.stubs.camara

import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import java.awt.image.BufferedImage
import java.nio.ByteBuffer

/**
 * Un cuadro de [foto] en YUV 4:2:0 (Y a resolución completa, U y V a la mitad), con su
 * android.media.Image. [alCerrar] avisa a la cámara, una sola vez, de que la app lo cerró.
 */
internal class Cuadro(foto: BufferedImage, private val alCerrar: () -> Unit) : ImageProxy, ImageInfo {
    private val ancho = foto.width
    private val alto = foto.height
    private val instante = System.nanoTime()
    private var recorte = Rect(0, 0, ancho, alto)
    private var cerrado = false
    private val planos: Array<Plano>
    private val imagen = Imagen()

    init {
        val medio = (ancho + 1) / 2
        val y = ByteArray(ancho * alto)
        val u = ByteArray(medio * ((alto + 1) / 2))
        val v = ByteArray(u.size)
        for (f in 0 until alto) for (c in 0 until ancho) {
            val rgb = foto.getRGB(c, f)
            val r = rgb shr 16 and 0xFF
            val g = rgb shr 8 and 0xFF
            val b = rgb and 0xFF
            y[f * ancho + c] = ((77 * r + 150 * g + 29 * b) shr 8).toByte()
            if (f % 2 == 0 && c % 2 == 0) {
                u[f / 2 * medio + c / 2] = (((-43 * r - 85 * g + 128 * b) shr 8) + 128).toByte()
                v[f / 2 * medio + c / 2] = (((128 * r - 107 * g - 21 * b) shr 8) + 128).toByte()
            }
        }
        planos = arrayOf(Plano(y, ancho), Plano(u, medio), Plano(v, medio))
    }

    override fun close() {
        if (cerrado) return
        cerrado = true
        alCerrar()
    }

    override fun getCropRect() = recorte
    override fun setCropRect(rect: Rect?) {
        recorte = rect ?: Rect(0, 0, ancho, alto)
    }
    override fun getFormat() = ImageFormat.YUV_420_888
    override fun getHeight() = alto
    override fun getWidth() = ancho
    override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf(*planos)
    override fun getImageInfo(): ImageInfo = this
    override fun getImage(): Image = imagen

    override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
    override fun getTimestamp() = instante
    override fun getRotationDegrees() = 0
    override fun populateExifData(exifBuilder: ExifData.Builder) {}

    /** El mismo cuadro como android.media.Image (lo que ImageProxy.getImage da al lector). */
    private inner class Imagen : Image() {
        init {
            mIsImageValid = true
        }

        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getWidth() = ancho
        override fun getHeight() = alto
        override fun getTimestamp() = instante
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes(): Array<Image.Plane> = arrayOf(*planos)
        override fun close() = this@Cuadro.close()
    }

    /** Un plano: sirve a la Image y al ImageProxy. */
    private class Plano(private val bytes: ByteArray, private val fila: Int) : Image.Plane(), ImageProxy.PlaneProxy {
        override fun getRowStride() = fila
        override fun getPixelStride() = 1
        override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(bytes)
    }
}
