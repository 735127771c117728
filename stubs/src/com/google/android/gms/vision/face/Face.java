// Stand-in for play-services-vision's com.google.android.gms.vision.face.Face: a face that
// FaceDetector found (the app only counts them).
package com.google.android.gms.vision.face;

public class Face {
}
