/*
 * Copies the three planes of a YUV Image into a single byte array in NV21 order.
 */
package com.tallalio.camera

import android.annotation.TargetApi
import android.media.Image
import android.os.Build

object YUVHelper {
    /**
     * U and V are swapped
     *
     * @param image Image Object
     * @return byte array
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun toNv21(image: Image): ByteArray {
        val yBuffer = image.planes[0].buffer
        val uBuffer = image.planes[1].buffer
        val vBuffer = image.planes[2].buffer

        val ySize = yBuffer.remaining()
        val uSize = uBuffer.remaining()
        val vSize = vBuffer.remaining()

        // The output length is the sum of the bytes left in each plane. The Y plane comes first,
        // then all of V, then all of U.
        val nv21 = ByteArray(ySize + uSize + vSize)
        // Each get advances that plane buffer's position to its limit.
        yBuffer.get(nv21, 0, ySize)
        vBuffer.get(nv21, ySize, vSize)
        uBuffer.get(nv21, ySize + vSize, uSize)

        return nv21
    }
}
