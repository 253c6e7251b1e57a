// Stand-in for the device's camera (Robolectric has none): a back and a front camera that save JPEGs
// and send analysis frames of whatever the host puts in front of them. Not CameraX: its shadows
// (Sombras.kt) hand the app's calls here.
package com.selrovan.entrega.stubs.camara

import android.net.Uri
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.UseCase
import androidx.camera.core.impl.CameraConfig
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.awt.image.BufferedImage
import java.io.File
import java.io.IOException
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import org.robolectric.shadow.api.Shadow

/**
 * La cámara del aparato. Lo que tiene enfrente es [delante], una imagen que pone el anfitrión; sin
 * nada, ve una escena lisa de un color. Los casos de uso de la app se unen a la cámara trasera o a
 * la delantera ([unir]) y se sueltan todos juntos ([soltarTodo]). Mientras un ImageAnalysis está
 * unido y su pantalla en marcha, su analizador recibe un cuadro cada 100 ms, uno a la vez: el
 * siguiente sale cuando la app cierra el anterior.
 */
object Camara {

    /** Lo que la cámara tiene delante; null si nada (ve la escena lisa). */
    @Volatile
    var delante: BufferedImage? = null

    /** El color de la escena lisa. */
    private const val LISA = 0x5A6E7F

    private val lentes = setOf(CameraSelector.LENS_FACING_BACK, CameraSelector.LENS_FACING_FRONT)

    private class Union(val duenio: LifecycleOwner, val casos: List<UseCase>)

    @Volatile
    private var uniones = emptyList<Union>()

    /** El sensor: saca los cuadros y escribe las fotos fuera del hilo principal, como el aparato. */
    private val sensor = Executors.newSingleThreadScheduledExecutor { Thread(it, "camara").apply { isDaemon = true } }
        .apply { scheduleWithFixedDelay({ enviarCuadros() }, 100, 100, TimeUnit.MILLISECONDS) }

    /** Como en un proceso nuevo: nada delante, nada unido. */
    fun reiniciar() {
        delante = null
        uniones = emptyList()
    }

    /** Une [casos] a la cámara que pide [selector]; solo hay trasera y delantera. */
    fun unir(duenio: LifecycleOwner, selector: CameraSelector, casos: List<UseCase>): Camera {
        require(selector.lensFacing in lentes) { "No available camera can be found" }
        uniones = uniones + Union(duenio, casos)
        return CamaraUnida
    }

    fun soltarTodo() {
        uniones = emptyList()
    }

    /** Escribe en [archivo] un JPEG de lo que se ve y avisa por [ejecutor], como ImageCapture. */
    fun fotografiar(captura: ImageCapture, archivo: File, ejecutor: Executor, aviso: ImageCapture.OnImageSavedCallback) {
        if (uniones.none { captura in it.casos }) {
            ejecutor.execute {
                aviso.onError(ImageCaptureException(ImageCapture.ERROR_INVALID_CAMERA, "Not bound to a valid Camera", null))
            }
            return
        }
        val foto = escena()
        sensor.execute {
            try {
                if (!ImageIO.write(foto, "jpg", archivo)) throw IOException("No JPEG writer")
                ejecutor.execute { aviso.onImageSaved(ImageCapture.OutputFileResults(Uri.fromFile(archivo))) }
            } catch (e: IOException) {
                ejecutor.execute { aviso.onError(ImageCaptureException(ImageCapture.ERROR_FILE_IO, "Failed to write ${archivo.path}", e)) }
            }
        }
    }

    /** Un cuadro para cada analizador unido cuya pantalla está en marcha y que ya cerró el anterior. */
    private fun enviarCuadros() {
        for (u in uniones) {
            if (!u.duenio.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) continue
            for (analisis in u.casos.filterIsInstance<ImageAnalysis>()) {
                val sombra = Shadow.extract<SombraAnalisis>(analisis)
                val (ejecutor, analizador) = sombra.analizador ?: continue
                if (sombra.cuadroAbierto) continue
                sombra.cuadroAbierto = true
                val cuadro = Cuadro(escena()) { sombra.cuadroAbierto = false }
                try {
                    ejecutor.execute { analizador.analyze(cuadro) }
                } catch (e: RejectedExecutionException) {
                    // The screen shut its analysis thread down.
                    sombra.cuadroAbierto = false
                }
            }
        }
    }

    /** Lo que se ve ahora, en RGB: lo que hay delante, o la escena lisa de 320 × 240. */
    private fun escena(): BufferedImage {
        val d = delante
        val foto = BufferedImage(d?.width ?: 320, d?.height ?: 240, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until foto.height) for (x in 0 until foto.width) foto.setRGB(x, y, d?.getRGB(x, y) ?: LISA)
        return foto
    }

    /** Lo que bindToLifecycle devuelve; la app no le pide nada. */
    private object CamaraUnida : Camera {
        override fun getCameraControl(): CameraControl = throw UnsupportedOperationException("not in this stand-in")
        override fun getCameraInfo(): CameraInfo = throw UnsupportedOperationException("not in this stand-in")
        override fun getExtendedConfig(): CameraConfig = throw UnsupportedOperationException("not in this stand-in")
    }
}
