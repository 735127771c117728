package com.tallalio.camera.base

import java.nio.ByteBuffer

/**
 * Used to return a preview image frame together with its size, rotation and format.
 */
interface PreviewCallback {

    /**
     * Format, width, height and rotation describe the frame held in byteBufferImage.
     */
    fun onPreviewFrame(byteBufferImage: ByteBuffer, format: Int, previewWidth: Int, previewHeight: Int, rotation: Int)
}
