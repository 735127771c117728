// Stand-in for play-services-vision's com.google.android.gms.vision.barcode.BarcodeDetector (its
// detection runs in Google Play services, which the host lacks): QR codes are decoded by ZXing
// core, from the frame's bitmap or from the luminance (Y) plane of its NV21 image data.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.nio.ByteBuffer;

public class BarcodeDetector extends Detector<Barcode> {

    private final int formats;

    private BarcodeDetector(int formats) {
        this.formats = formats;
    }

    /** Finds the QR code of the frame, when QR_CODE is among the formats asked for. */
    @Override
    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> found = new SparseArray<>();
        if ((formats & Barcode.QR_CODE) == 0) {
            return found;
        }
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(luminance(frame))));
            Barcode barcode = new Barcode();
            barcode.displayValue = result.getText();
            found.append(0, barcode);
        } catch (ReaderException e) {
            // no QR code in this frame
        }
        return found;
    }

    private static LuminanceSource luminance(Frame frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        Bitmap bitmap = frame.getBitmap();
        if (bitmap != null) {
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            return new RGBLuminanceSource(width, height, pixels);
        }
        // NV21: the first width x height bytes are the luminance plane
        ByteBuffer data = frame.getImageData().duplicate();
        byte[] yuv = new byte[data.remaining()];
        data.get(yuv);
        return new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
    }

    public static class Builder {

        private int formats;

        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            this.formats = formats;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(formats);
        }
    }
}
