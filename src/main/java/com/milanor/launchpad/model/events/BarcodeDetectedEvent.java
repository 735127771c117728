package com.milanor.launchpad.model.events;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * Carries the barcode read by the QR code detector.
 */
public class BarcodeDetectedEvent {

    private final Barcode barcode;

    public BarcodeDetectedEvent(Barcode barcode) {
        this.barcode = barcode;
    }

    public Barcode getBarcode() {
        return barcode;
    }

}
