/*
 * Callback interface through which a detected barcode is handed to its receiver.
 */
package com.tallalio.camera.callback

import com.google.android.gms.vision.barcode.Barcode

interface BarcodeListener {
    fun onBarcodeDetected(barcode: Barcode)
}
