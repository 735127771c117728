// Stand-in for play-services-vision's com.google.android.gms.vision.barcode.Barcode: a code read
// by BarcodeDetector, with the text it holds.
package com.google.android.gms.vision.barcode;

public class Barcode {

    public static final int QR_CODE = 256;

    public String displayValue;
}
