/*
 * Scans QR codes with the back camera and closes on the first detection. The detector's listener
 * posts a BarcodeDetectedEvent on the default EventBus, and the activity, subscribed only while
 * resumed, finishes on the main thread. The detector is attached to the camera in onCameraCreated
 * and released in onDestroy. Two image buttons toggle the flash by swapping visibility, so the
 * other button takes the place of the one pressed.
 */
package com.milanor.launchpad.activity.login;

import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;

import com.milanor.ausd.android.R;
import com.milanor.launchpad.model.events.BarcodeDetectedEvent;
import com.google.android.gms.vision.barcode.Barcode;
import com.tallalio.camera.Camera;
import com.tallalio.camera.CameraFacing;
import com.tallalio.camera.QrCodeDetector;
import com.tallalio.camera.activity.CameraActivity;
import com.tallalio.camera.callback.BarcodeListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QrLoginActivity extends CameraActivity implements View.OnClickListener {

    /**
     * Static, so it holds no activity reference, and each detected barcode becomes one event.
     */
    private static class QrCodeListener implements BarcodeListener {

        @Override
        public void onBarcodeDetected(Barcode barcode) {
            EventBus.getDefault().post(new BarcodeDetectedEvent(barcode));
        }

    }


    private QrCodeDetector qrDetector;

    private SurfaceView surfaceView;

    private ImageButton flashOnButton;

    private ImageButton flashOffButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_qr);
        Camera.init(getApplicationContext());
        qrDetector = new QrCodeDetector(getApplicationContext());
        qrDetector.setListener(new QrCodeListener());
        surfaceView = findViewById(R.id.surface_view);
        flashOnButton = findViewById(R.id.flash_on);
        flashOnButton.setOnClickListener(this);
        flashOffButton = findViewById(R.id.flash_off);
        flashOffButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so a barcode found while paused reaches no
        // subscriber in this activity.
        EventBus.getDefault().register(this);
        qrDetector.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        qrDetector.release();
    }

    // Hands the camera frames to the QR code detector once the camera is set up.
    @Override
    protected void onCameraCreated() {
        super.onCameraCreated();
        Camera.setDetector(qrDetector);
    }

    @Override
    protected SurfaceHolder getSurfaceHolder() {
        return surfaceView.getHolder();
    }

    @Override
    protected CameraFacing getCameraFacing() {
        return CameraFacing.BACK;
    }

    /**
     * Pressing on hides that button, shows the off button, and records and applies the flash state
     * through both the base activity and the camera. Pressing off does the reverse, and clicks
     * from any other view id have no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flash_on:
                v.setVisibility(View.GONE);
                flashOffButton.setVisibility(View.VISIBLE);
                setFlashEnabled(true);
                Camera.setFlash(true);
                break;
            case R.id.flash_off:
                v.setVisibility(View.GONE);
                flashOnButton.setVisibility(View.VISIBLE);
                setFlashEnabled(false);
                Camera.setFlash(false);
                break;
        }
    }

    /**
     * Runs on the main thread regardless of the detector's thread, and the barcode in the event is
     * not used here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BarcodeDetectedEvent event) {
        finish();
    }

}
