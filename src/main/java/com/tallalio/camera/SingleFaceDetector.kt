/*
 * Adapts FaceProcessor to PreviewCallback, forwarding each preview frame and the listener, resume
 * and stop calls to it.
 */
package com.tallalio.camera

import android.content.Context
import com.tallalio.camera.base.PreviewCallback
import com.tallalio.camera.callback.FaceListener
import java.nio.ByteBuffer

class SingleFaceDetector(context: Context) : PreviewCallback {
    fun setListener(listener: FaceListener) {
        faceProcessor.setListener(listener)
    }

    fun resume() {
        faceProcessor.resumeProcessing()
    }

    fun stop() {
        faceProcessor.quit()
    }

    override fun onPreviewFrame(byteBuffer: ByteBuffer, imageFormat: Int, width: Int, height: Int, rotation: Int) {
        faceProcessor.queueFrame(byteBuffer, imageFormat, width, height, rotation)
    }

    /**
     * The processor and its thread are created on the first call of any method here, stop
     * included.
     */
    private val faceProcessor: FaceProcessor by lazy { FaceProcessor(context) }
}
