/*
 * Runs the front camera and closes once a face is found. The detector's callback posts a
 * FaceDetectedEvent on the default EventBus, and this activity, subscribed only while resumed,
 * finishes on the main thread when the event arrives. The detector is built in onCreate, attached
 * to the camera in onCameraCreated, resumed in onResume and stopped in onDestroy.
 */
package com.milanor.launchpad.activity.login;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.model.events.FaceDetectedEvent;
import com.tallalio.camera.Camera;
import com.tallalio.camera.CameraFacing;
import com.tallalio.camera.SingleFaceDetector;
import com.tallalio.camera.activity.CameraActivity;
import com.tallalio.camera.callback.FaceListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaceLoginActivity extends CameraActivity {

    /**
     * Static, so it keeps no reference to the activity, and it only forwards the face bitmap as an
     * event.
     */
    private static class LoginFaceListener implements FaceListener {

        @Override
        public void onFaceDetected(Bitmap faceImage) {
            EventBus.getDefault().post(new FaceDetectedEvent(faceImage));
        }

    }



    private SingleFaceDetector faceDetector;

    private SurfaceView surfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_face);
        Camera.init(this);
        faceDetector = new SingleFaceDetector(getApplicationContext());
        faceDetector.setListener(new LoginFaceListener());
        surfaceView = findViewById(R.id.surface_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause, so events posted while the
        // activity is paused are not delivered to it.
        EventBus.getDefault().register(this);
        faceDetector.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        faceDetector.stop();
    }

    // Hands the camera frames to the face detector once the camera is set up.
    @Override
    protected void onCameraCreated() {
        super.onCameraCreated();
        Camera.setDetector(faceDetector);
    }

    @Override
    protected SurfaceHolder getSurfaceHolder() {
        return surfaceView.getHolder();
    }

    @Override
    protected CameraFacing getCameraFacing() {
        return CameraFacing.FRONT;
    }

    /**
     * MAIN mode moves delivery to the main thread whatever thread the detector posted from, and
     * the face image in the event is not read here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FaceDetectedEvent event) {
        finish();
    }

}
