// Stand-in for the device's camera: the Robolectric shadows that hand the app's CameraX and ML Kit
// calls to Camara and LectorQr. The host puts them in its Robolectric configuration.
package com.selrovan.entrega.stubs.camara

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.concurrent.futures.ResolvableFuture
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/** Las sombras que dan cámara al aparato de Robolectric. */
val sombrasDeLaCamara: Array<Class<*>> = arrayOf(
    SombraProveedorUnico::class.java, SombraProveedor::class.java, SombraCaptura::class.java,
    SombraAnalisis::class.java, SombraEscaneo::class.java,
)

/** ProcessCameraProvider.getInstance: el proveedor del proceso, listo enseguida (no hay Camera2 que abrir). */
@Implements(className = "androidx.camera.lifecycle.ProcessCameraProvider\$Companion", isInAndroidSdk = false)
class SombraProveedorUnico {
    @Implementation
    fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> {
        val proveedor = ProcessCameraProvider::class.java.getDeclaredField("sAppInstance")
            .apply { isAccessible = true }.get(null) as ProcessCameraProvider
        return ResolvableFuture.create<ProcessCameraProvider>().apply { set(proveedor) }
    }
}

@Implements(ProcessCameraProvider::class, isInAndroidSdk = false)
class SombraProveedor {
    @Implementation
    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase): Camera =
        Camara.unir(lifecycleOwner, cameraSelector, useCases.toList())

    @Implementation
    fun unbindAll() = Camara.soltarTodo()
}

@Implements(ImageCapture::class, isInAndroidSdk = false)
class SombraCaptura {
    @RealObject
    private lateinit var captura: ImageCapture

    @Implementation
    fun takePicture(outputFileOptions: ImageCapture.OutputFileOptions, executor: Executor, imageSavedCallback: ImageCapture.OnImageSavedCallback) =
        Camara.fotografiar(captura, outputFileOptions.file!!, executor, imageSavedCallback)
}

/** Guarda el analizador de la app; la cámara le manda los cuadros. */
@Implements(ImageAnalysis::class, isInAndroidSdk = false)
class SombraAnalisis {
    @Volatile
    var analizador: Pair<Executor, ImageAnalysis.Analyzer>? = null

    /** La app tiene un cuadro sin cerrar. */
    @Volatile
    var cuadroAbierto = false

    @Implementation
    fun setAnalyzer(executor: Executor, analyzer: ImageAnalysis.Analyzer) {
        analizador = executor to analyzer
    }
}

@Implements(BarcodeScanning::class, isInAndroidSdk = false)
class SombraEscaneo {
    companion object {
        @JvmStatic
        @Implementation
        fun getClient(options: BarcodeScannerOptions): BarcodeScanner = LectorQr()
    }
}
