/*
 * Reads QR codes from camera preview frames synchronously, on the thread that delivers each frame.
 * JPEG and RGB_565 frames are decoded to a bitmap, while NV21 frames go to the detector as raw
 * image data. Once a frame yields any code, detection pauses until resume is called, and release
 * stops all further reading.
 */
package com.tallalio.camera

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.tallalio.camera.base.PreviewCallback
import com.tallalio.camera.callback.BarcodeListener
import com.tallalio.camera.io.ByteBufferInputStream
import java.nio.ByteBuffer

class QrCodeDetector(context: Context) : PreviewCallback {
    private var barcodeDetector: BarcodeDetector?

    init {
        barcodeDetector = BarcodeDetector.Builder(context.applicationContext).apply {
            // Only QR codes are searched for; other barcode formats are ignored.
            setBarcodeFormats(Barcode.QR_CODE)
        }.build()
    }

    private var paused: Boolean = false
    private var listener: BarcodeListener? = null

    fun setListener(listener: BarcodeListener) {
        this.listener = listener
    }

    fun resume() {
        paused = false
    }

    /**
     * Releases the barcode detector; this instance reads no codes afterwards.
     */
    fun release() {
        barcodeDetector?.release()
        barcodeDetector = null
    }

    override fun onPreviewFrame(byteBuffer: ByteBuffer, imageFormat: Int, width: Int, height: Int, rotation: Int) {
        if (!paused) {
            val frameBuilder = Frame.Builder()

            when (imageFormat) {
                ImageFormat.RGB_565, ImageFormat.JPEG -> {
                    val bitmap = BitmapFactory.decodeStream(ByteBufferInputStream(byteBuffer))
                    frameBuilder.setBitmap(bitmap)
                }
                ImageFormat.NV21 -> {
                    // The detector accepts NV21 bytes directly, so no decode is needed for this
                    // format.
                    frameBuilder.setImageData(byteBuffer, width, height, imageFormat)
                }
                else -> throw IllegalArgumentException("Invalid image format: $imageFormat")
            }

            // After release the detector is null, and the frame is dropped without a result.
            val barCodes = barcodeDetector?.detect(frameBuilder.build()) ?: return

            (0 until barCodes.size()).forEach {
                listener?.onBarcodeDetected(barCodes.valueAt(it))
                paused = true
            }
        }
    }
}
