/*
 * Immutable event that carries one Bitmap reference, fixed at construction and returned as given.
 */
package com.milanor.launchpad.model.events;

import android.graphics.Bitmap;

public class FaceDetectedEvent {

    private final Bitmap image;

    public FaceDetectedEvent(Bitmap image) {
        this.image = image;
    }

    public Bitmap getImage() {
        return image;
    }

}
