package com.tallalio.camera.base

import java.nio.ByteBuffer

/**
 * Used to return a preview image frame together with its size, rotation and format.
 */
interface PreviewCallback {

    /**
     * Width, height, rotation and format describe the frame held in byteBufferImage.
     */
    fun onPreviewFrame(byteBufferImage: ByteBuffer, previewWidth: Int, previewHeight: Int, rotation: Int, format: Int)
}
