/*
 * Callback interface through which a detected face is delivered as a bitmap.
 */
package com.tallalio.camera.callback

import android.graphics.Bitmap

interface FaceListener {
    fun onFaceDetected(faceBitmap: Bitmap)
}
