package com.tallalio.camera.activity

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.SurfaceHolder
import com.tallalio.camera.Camera
import com.tallalio.camera.CameraFacing
import org.jetbrains.anko.doAsync

/**
 * Base activity which provides basic implementation for Camera usage.
 */
abstract class CameraActivity : AppCompatActivity() {

    protected var flashEnabled = false
    /**
     * Handles when the Activity comes back again to the Foreground state.
     */
    override fun onPostResume() {
        super.onPostResume()
        // The camera is started only once permission is granted; otherwise permission is
        // requested, and nothing starts on this resume.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            doAsync {
                // Runs off the main thread. Flash is applied only after start returns, because
                // both calls run in order in the same background block.
                Camera.start(applicationContext, getSurfaceHolder(), windowManager.defaultDisplay.rotation, getCameraFacing())
                onCameraCreated()
                applyFlashMode()
            }
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), getCameraPermissionRequestCode())
        }
    }

    /**
     * Handles when the Activity goes to Background state.
     */
    override fun onPause() {
        super.onPause()
        // Same check as on resume, so release is only attempted when the camera could have been
        // started.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            doAsync { Camera.release() }
    }

    /**
     * Listen for Configuration changes such as device rotation changes.
     * @param newConfig The new device configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        doAsync {
            // Keeps the preview orientation in step with the new display rotation.
            Camera.setOrientation(windowManager.defaultDisplay.rotation)
        }
    }

    /**
     * Turns on the Flash/Torch mode for the Camera if enabled.
     */
    protected open fun applyFlashMode() {
        if (flashEnabled) {
            Camera.setFlash(flashEnabled)
        }
    }

    /**
     * Called on the background thread right after the camera is started; subclasses attach their
     * detector here.
     */
    protected open fun onCameraCreated() {
    }

    /**
     * @return The Surface holder to be used for the Camera preview.
     */
    protected abstract fun getSurfaceHolder(): SurfaceHolder

    /**
     * @return The camera facing to be used by the Camera.
     */
    protected abstract fun getCameraFacing(): CameraFacing

    companion object {

        private var cameraPermissionRequestCode = 1

        /**
         * @return request code to request camera permission on runtime
         */
        @JvmStatic
        fun getCameraPermissionRequestCode() = cameraPermissionRequestCode
    }
}
