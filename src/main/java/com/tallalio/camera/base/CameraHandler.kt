package com.tallalio.camera.base

import android.content.Context
import android.view.SurfaceHolder
import com.tallalio.camera.CameraFacing

/**
 * Common interface for the camera implementations.
 */
interface CameraHandler {

    /**
     * Starts the Camera services and runs the preview with the provided [SurfaceHolder].
     */
    fun open(applicationContext: Context, surfaceHolder: SurfaceHolder, displayRotation: Int, cameraFacing: CameraFacing)

    /**
     * Sets the rotation to display the preview properly.
     */
    fun setRotation(rotation: Int)

    /**
     * Sets the [PreviewCallback] used to feedback the preview image frame.
     */
    fun setPreviewCallback(previewCallback: PreviewCallback)

    /**
     * Enables/Disables the Flash light.
     */
    fun setFlashEnabled(flashEnabled: Boolean)

    /**
     * Stops and releases camera services.
     */
    fun release()
}
