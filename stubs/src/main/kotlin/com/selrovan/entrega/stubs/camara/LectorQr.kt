// Stand-in for ML Kit's barcode scanner (its native model does not load on the JVM): QR codes read with ZXing.
package com.selrovan.entrega.stubs.camara

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.media.Image
import com.google.android.gms.common.Feature
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.odml.image.MlImage
import com.google.mlkit.common.MlKitException
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.interfaces.Detector
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.nio.ByteBuffer

/**
 * El lector que da BarcodeScanning.getClient: lee con ZXing el plano Y (la luz) de un cuadro de
 * la cámara y responde con el QR que tiene, o con nada. Solo QR, el único formato que la app pide.
 */
internal class LectorQr : BarcodeScanner {

    override fun process(image: InputImage): Task<List<Barcode>> {
        val cuadro = image.mediaImage
            ?: return Tasks.forException(MlKitException("Only camera frames are read here", MlKitException.INVALID_ARGUMENT))
        val plano = cuadro.planes[0]
        val buffer = plano.buffer
        val bytes = ByteArray(buffer.remaining()).also { buffer.get(it) }
        val luz = PlanarYUVLuminanceSource(bytes, plano.rowStride, cuadro.height, 0, 0, cuadro.width, cuadro.height, false)
        val leidos = try {
            listOf(Barcode(Leido(QRCodeReader().decode(BinaryBitmap(HybridBinarizer(luz))))))
        } catch (e: ReaderException) {
            emptyList()
        }
        return Tasks.forResult(leidos)
    }

    override fun close() {}
    override fun getDetectorType() = Detector.TYPE_BARCODE_SCANNING
    override fun getOptionalFeatures(): Array<Feature> = emptyArray()

    // The app passes camera frames only (process(InputImage)).
    override fun process(image: MlImage): Task<List<Barcode>> = throw UnsupportedOperationException("not in this stand-in")
    override fun process(bitmap: Bitmap, rotationDegrees: Int): Task<List<Barcode>> = throw UnsupportedOperationException("not in this stand-in")
    override fun process(image: Image, rotationDegrees: Int): Task<List<Barcode>> = throw UnsupportedOperationException("not in this stand-in")
    override fun process(image: Image, rotationDegrees: Int, matrix: Matrix): Task<List<Barcode>> = throw UnsupportedOperationException("not in this stand-in")
    override fun process(byteBuffer: ByteBuffer, width: Int, height: Int, rotationDegrees: Int, format: Int): Task<List<Barcode>> =
        throw UnsupportedOperationException("not in this stand-in")

    /** Lo que ZXing leyó, como ML Kit entrega un QR de texto. */
    private class Leido(private val r: Result) : BarcodeSource {
        override fun getFormat() = Barcode.FORMAT_QR_CODE
        override fun getValueType() = Barcode.TYPE_TEXT
        override fun getRawValue(): String = r.text
        override fun getDisplayValue(): String = r.text
        override fun getRawBytes(): ByteArray? = r.rawBytes
        override fun getBoundingBox(): Rect? = null
        override fun getCornerPoints(): Array<Point>? = null
        override fun getCalendarEvent(): Barcode.CalendarEvent? = null
        override fun getContactInfo(): Barcode.ContactInfo? = null
        override fun getDriverLicense(): Barcode.DriverLicense? = null
        override fun getEmail(): Barcode.Email? = null
        override fun getGeoPoint(): Barcode.GeoPoint? = null
        override fun getPhone(): Barcode.Phone? = null
        override fun getSms(): Barcode.Sms? = null
        override fun getUrl(): Barcode.UrlBookmark? = null
        override fun getWifi(): Barcode.WiFi? = null
    }
}
