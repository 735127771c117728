/*
 * Drives the legacy android.hardware.Camera API from its own looper thread, which the constructor
 * starts. Every public call posts a block to that thread. Open, release, callback, rotation and
 * flash changes therefore run one at a time in call order, and they share camera, cameraId and
 * displayOrientation without locks. open must run before release, setPreviewCallback or
 * setFlashEnabled, which dereference camera with !!. After the preview starts, autofocus keeps
 * rescheduling itself on the same thread.
 */
package com.tallalio.camera

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.Camera
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.DisplayMetrics
import android.view.SurfaceHolder
import com.tallalio.camera.base.CameraHandler
import com.tallalio.camera.base.PreviewCallback
import java.nio.ByteBuffer
import java.util.concurrent.Semaphore
import org.jetbrains.anko.windowManager

internal class CameraHandlerThread : HandlerThread("CameraHandlerThread"), Camera.AutoFocusCallback, CameraHandler {
	private val handler = lazy { Handler(this.looper) }
	private var camera: Camera? = null
	private val previewFormats = listOf(ImageFormat.NV21, ImageFormat.RGB_565, ImageFormat.JPEG)
	private val autoFocusDelay = 3000L
	private val retryDelay = 1000L
	private var displayOrientation: Int = 0
	private var cameraId: Int = -1
	/**
	 * Starts with no permits, so open blocks on acquire until the main-thread post has applied the
	 * surface size.
	 */
	private val surfaceReady: Semaphore = Semaphore(0)

	init {
		start()
	}

	override fun open(context: Context, surfaceHolder: SurfaceHolder, rotation: Int, facing: CameraFacing) {
		handler.value.post {
			cameraId = findCameraId(if (facing == CameraFacing.BACK) {
				Camera.CameraInfo.CAMERA_FACING_BACK
			}
			else {
				Camera.CameraInfo.CAMERA_FACING_FRONT
			})
			// A missing front camera falls back to the first back camera.
			if (cameraId == -1 && facing == CameraFacing.FRONT) {
				cameraId = findCameraId(Camera.CameraInfo.CAMERA_FACING_BACK)
			}

			val dm = DisplayMetrics()
			context.windowManager.defaultDisplay.getMetrics(dm)

			camera = Camera.open(cameraId)
			displayOrientation = calculateDisplayOrientation(cameraId, rotation)
			val supportedPreviewFormats = camera!!.parameters.supportedPreviewFormats
			// Prefers NV21, then RGB_565, then JPEG, following the order of previewFormats;
			// first() throws if none of them is supported.
			val previewOutputFormat = supportedPreviewFormats.filter { previewFormats.contains(it) }.sortedBy { previewFormats.indexOf(it) }.first()
			// Keeps sizes whose short side fits within the display's short side and whose long
			// side is strictly shorter than the display's, then takes the largest area. On a
			// 1080x1920 display, 1920x1080 is dropped and 1280x720 can win.
			val size = camera!!.parameters.supportedPreviewSizes.filter { Math.min(it.width, it.height) <= Math.min(dm.widthPixels, dm.heightPixels) && Math.max(it.width, it.height) < Math.max(dm.widthPixels, dm.heightPixels) }.maxBy { it.width * it.height }!!
			// Aligns the size with the display's orientation: 1280x720 becomes 720x1280 on a
			// portrait 1080x1920 display.
			if (Math.signum((size.height - size.width).toFloat()) != Math.signum((dm.heightPixels - dm.widthPixels).toFloat())) {
				val temp = size.height
				size.height = size.width
				size.width = temp
			}
			// Wait until the surface size has been set on the main thread
			Handler(Looper.getMainLooper())
					.post {
						surfaceHolder.setFixedSize(size.width, size.height)
						surfaceReady.release()
					}
			surfaceReady.acquire()
			val parameters = camera!!.parameters
			parameters.previewFormat = previewOutputFormat
			parameters.setPreviewSize(size.width, size.height)
			parameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
			camera!!.parameters = parameters
			camera!!.setDisplayOrientation(displayOrientation)
			camera!!.setPreviewDisplay(surfaceHolder)
			camera!!.startPreview()
			tryAutoFocus()
		}
	}

	override fun release() {
		handler.value.post {
			camera!!.cancelAutoFocus()
			camera!!.stopPreview()
			camera!!.setPreviewCallback(null)
			camera!!.release()
			camera = null
		}
	}

	override fun setPreviewCallback(callback: PreviewCallback) {
		handler.value.post {
			camera!!.setPreviewCallback(object : Camera.PreviewCallback {
				override fun onPreviewFrame(bytes: ByteArray, camera: Camera) {
					val frame = ByteBuffer.wrap(bytes)
					// The byte array is wrapped, not copied, and displayOrientation is the value
					// computed in open.
					callback.onPreviewFrame(frame, camera.parameters.previewFormat, camera.parameters.previewSize.width, camera.parameters.previewSize.height, displayOrientation)
				}
			})
		}
	}

	override fun setRotation(rotation: Int) {
		handler.value.post {
			if (camera != null) {
				camera!!.setDisplayOrientation(calculateDisplayOrientation(cameraId, rotation))
			}
		}
	}

	override fun setFlashEnabled(enabled: Boolean) {
		handler.value.post {
			val parameters = camera!!.parameters
			val modes = parameters.supportedFlashModes
			// Flash changes only when both torch and off modes are offered; otherwise the call
			// does nothing.
			if (modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH) && modes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
				parameters.flashMode = if (enabled) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
				camera!!.parameters = parameters
			}
		}
	}

	override fun onAutoFocus(success: Boolean, camera: Camera?) {
		// The success flag is ignored; focus is requested again after autoFocusDelay, a loop that
		// ends once camera is null.
		handler.value.postDelayed({ tryAutoFocus() }, autoFocusDelay)
	}

	fun destroy() {
		// quitSafely, available from API 18, still runs messages that are already due; plain quit
		// drops them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			quitSafely()
		}
		else {
			quit()
		}
	}

	private fun calculateDisplayOrientation(cameraId: Int, rotation: Int): Int {
		val deg = rotation * 90

		val info = Camera.CameraInfo()
		Camera.getCameraInfo(cameraId, info)
		val displayOrientation: Int
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
			// For example, sensor 90 and rotation 1 give (90 - 90 + 360) % 360 = 0.
			displayOrientation = (info.orientation - deg + 360) % 360
		}
		else {
			// Front cameras mirror the result: sensor 270 and rotation 0 give (360 - 270) % 360 =
			// 90.
			displayOrientation = (360 - (deg + info.orientation) % 360) % 360
		}
		return displayOrientation
	}

	private fun findCameraId(facing: Int): Int {
		val cameraInfo = Camera.CameraInfo()
		val cameraCount = Camera.getNumberOfCameras()
		for (camIdx in 0 until cameraCount) {
			Camera.getCameraInfo(camIdx, cameraInfo)
			if (cameraInfo.facing == facing) {
				return camIdx
			}
		}
		return -1
	}

	/**
	 * A null camera silently ends the focus loop, while a RuntimeException from autoFocus retries
	 * after retryDelay.
	 */
	private fun tryAutoFocus() {
		try {
			if (camera != null) {
				camera!!.autoFocus(this)
			}
		}
		catch (e: RuntimeException) {
			scheduleRetry()
		}

	}

	private fun scheduleRetry() {
		handler.value.postDelayed({ tryAutoFocus() }, retryDelay)
	}
}
