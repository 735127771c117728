// Stand-in for play-services-vision's com.google.android.gms.vision.Detector: what the barcode and
// face detector stand-ins have in common, finding items of type T in a Frame.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {

    /** The items found in the frame, keyed by their index. */
    public abstract SparseArray<T> detect(Frame frame);

    /** Frees what the detector holds; the stand-ins hold nothing. */
    public void release() {
    }
}
