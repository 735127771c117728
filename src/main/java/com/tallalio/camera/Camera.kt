/*
 * Keeps one process-wide CameraHandler and forwards each public call to it, choosing the
 * implementation once in init. init must run before start, release, setDetector, setOrientation or
 * setFlash, because each of them dereferences handler with !! and throws while it is null.
 */
package com.tallalio.camera

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build
import android.view.SurfaceHolder
import com.tallalio.camera.base.CameraHandler
import com.tallalio.camera.base.PreviewCallback

object Camera {
	private var handler: CameraHandler? = null

	@JvmStatic
	fun start(context: Context, surfaceHolder: SurfaceHolder, rotation: Int, facing: CameraFacing) {
		handler!!.open(context, surfaceHolder, rotation, facing)
	}

	@JvmStatic
	fun release() {
		handler!!.release()
	}

	@JvmStatic
	fun setDetector(callback: PreviewCallback) {
		handler!!.setPreviewCallback(callback)
	}

	@JvmStatic
	fun setOrientation(rotation: Int) {
		handler!!.setRotation(rotation)
	}

	@JvmStatic
	fun setFlash(enabled: Boolean) {
		handler!!.setFlashEnabled(enabled)
	}

	@JvmStatic
	fun init(context: Context) {
		// Later calls keep the first handler, so the choice is made only once per process.
		if (handler != null) {
			return
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			val cameraManager = context.applicationContext!!.getSystemService(Context.CAMERA_SERVICE) as CameraManager
			// The camera2 handler is used only when no camera reports a LEGACY or LIMITED hardware level
			val useCamera2 = cameraManager.cameraIdList.fold(true, { acc: Boolean, cameraId: String ->
				val level = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)
				acc && (level == null || level != CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) && (level == null || level != CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
			})
			// With no camera ids the fold keeps its initial true, so CameraHandlerThreadApi21 is
			// chosen; below API 21, CameraHandlerThread is always used.
			if (useCamera2) {
				handler = CameraHandlerThreadApi21()
				return
			}
		}
		handler = CameraHandlerThread()
	}
}
