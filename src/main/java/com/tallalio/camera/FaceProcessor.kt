/*
 * Runs face detection on its own background thread: queueFrame posts a camera frame to a handler
 * on that thread, and handleMessage decodes it to a bitmap, scales it to fit 480 by 640, turns it
 * upright and asks a face detector for faces. When exactly one face is found, processing pauses
 * and the listener gets the bitmap. No further frame is looked at until resumeProcessing is
 * called. Each new frame drops the one still waiting, so only the newest frame is ever pending.
 */
package com.tallalio.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.util.SparseArray
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.face.Face
import com.google.android.gms.vision.face.FaceDetector
import com.tallalio.camera.callback.FaceListener
import com.tallalio.camera.io.ByteBufferInputStream
import org.jetbrains.anko.bundleOf
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.nio.ByteBuffer
import kotlin.math.max
import kotlin.math.min

class FaceProcessor(context: Context) : HandlerThread("FaceProcessor"), Handler.Callback {
    companion object {
        /**
         * A frame is reported only when the detector returns exactly this many faces, so frames
         * with zero or two faces are ignored.
         */
        private val requiredFaceCount = 1
        private val messageWhat = 1
        private val widthKey = "width"
        private val heightKey = "height"
        private val rotationKey = "rotation"
        /**
         * The scaled bitmap's shorter side fits in targetShortSide and its longer side fits in
         * targetLongSide, using whichever gives the smaller scale.
         */
        private val targetShortSide = 480
        private val targetLongSide = 640
    }

    init {
        // The thread is started at construction so that the looper the handler needs exists;
        // getting the looper waits until the thread has prepared it.
        start()
    }

    private var listener: FaceListener? = null
    private var paused: Boolean = false
    /**
     * Built on first use with this thread's looper, so every message and posted block runs on the
     * processor thread, one at a time.
     */
    private val handlerLazy = lazy { Handler(looper, this) }
    /**
     * Tracking and landmarks are off, so each frame is judged on its own with no landmark search.
     * The detector is built on the first detect, on the processor thread.
     */
    private val faceDetectorLazy = lazy {
        FaceDetector.Builder(context.applicationContext).apply {
            setTrackingEnabled(false)
            setLandmarkType(FaceDetector.NO_LANDMARKS)
        }.build()
    }
    private var quitting: Boolean = false

    fun resumeProcessing() {
        paused = false
    }

    fun setListener(listener: FaceListener) {
        this.listener = listener
    }

    fun queueFrame(byteBuffer: ByteBuffer, imageFormat: Int, width: Int, height: Int, rotation: Int) {
        // This drops a frame still waiting in the queue, so at most one frame is pending and a
        // slow detector never builds a backlog. A frame already being processed is not affected.
        handler.removeMessages(messageWhat)

        if (!paused) {
            handler.obtainMessage(messageWhat).apply {
                // The buffer is read later on the processor thread, so its contents at that time
                // are what gets decoded.
                obj = byteBuffer
                arg1 = imageFormat
                data = bundleOf(
                        widthKey to width,
                        heightKey to height,
                        rotationKey to rotation)
                sendToTarget()
            }
        }
    }

    override fun handleMessage(message: Message): Boolean {
        // Frames queued before the pause took effect are skipped here. Returning false leaves the
        // message to the handler's default handling.
        if (!paused) {
            val byteBuffer = message.obj as ByteBuffer
            val imageFormat = message.arg1
            val height = message.data.getInt(heightKey)
            val width = message.data.getInt(widthKey)
            val rotation = message.data.getInt(rotationKey)

            val bmOptions = BitmapFactory.Options().apply {
                inPreferredConfig = Bitmap.Config.RGB_565
            }

            var bitmap: Bitmap
            val frameBuilder = Frame.Builder()

            when (imageFormat) {
                ImageFormat.RGB_565, ImageFormat.JPEG -> {
                    bitmap = BitmapFactory.decodeStream(ByteBufferInputStream(byteBuffer), null, bmOptions)!!
                }
                // BitmapFactory cannot decode NV21, so the whole buffer is copied out, compressed
                // to a JPEG of the full frame at quality 100, and that JPEG is decoded.
                ImageFormat.NV21 -> {
                    val byteArray = ByteArray(byteBuffer.remaining())
                    val out = ByteArrayOutputStream()
                    DataInputStream(ByteBufferInputStream(byteBuffer)).readFully(byteArray)
                    YuvImage(byteArray, imageFormat, width, height, null)
                            .compressToJpeg(Rect(0, 0, width, height), 100, out)
                    bitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size(), bmOptions)
                }
                else -> throw IllegalArgumentException("Invalid image format: $imageFormat")
            }

            // For a 1920 by 1080 frame, 480/1080 is about 0.44 and 640/1920 is about 0.33, so the
            // scale is 0.33 and the result is 640 by 360. A 320 by 240 frame gives 2.0 and is
            // enlarged.
            val scale = min(
                    targetShortSide.toFloat() / min(width, height),
                    targetLongSide.toFloat() / max(width, height))

            val matrix = Matrix().apply {
                setScale(scale, scale)

                if (rotation != 0) {
                    // Rotating by minus the reported rotation turns the frame back by that many
                    // degrees. The new bitmap takes the size of the rotated, scaled bounds.
                    postRotate(-rotation.toFloat())
                }
            }

            // This uses the width and height from the message, not from the decoded bitmap, so the
            // decoded image must be at least that large or createBitmap throws. Filtering smooths
            // the rescale.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)

            frameBuilder.setBitmap(bitmap)

            // After quit's block has run, the detector may be released, so detection is skipped
            // and the frame counts as having no faces.
            val faces: SparseArray<Face>? = if (quitting) {
                null
            } else {
                faceDetector.detect(frameBuilder.build())
            }

            // A null result counts as zero faces. Pausing stops both queueFrame and handleMessage
            // until resumeProcessing, so the listener gets one bitmap per resume, on the processor
            // thread.
            if ((faces?.size() ?: 0) == requiredFaceCount) {
                paused = true
                listener?.onFaceDetected(bitmap)
            }

            return true
        }

        return false
    }

    /**
     * Quitting is posted to the handler so it runs after the frame being processed, and the flag
     * is set on the same thread that reads it; a face detector that was built is released then.
     */
    override fun quit(): Boolean {
        handler.post {
            quitting = true
            if (faceDetectorLazy.isInitialized()) {
                faceDetector.release()
            }
            super.quit()
        }

        return true
    }

    private val handler: Handler by handlerLazy
    private val faceDetector: FaceDetector by faceDetectorLazy
}
