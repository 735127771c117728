/*
 * Runs a Camera2 preview on its own looper thread. The open task picks a camera by facing, works
 * out the frame rotation, and sizes an ImageReader and the SurfaceHolder. It then opens the device
 * and starts a repeating preview request that feeds both surfaces. Camera state is read and
 * written inside tasks posted to this thread, and the camera callbacks registered from those tasks
 * with a null handler run on the same looper, so public calls take effect in the order they were
 * made. Frames from the reader reach a PreviewCallback, with YUV frames converted to NV21 first.
 */
package com.tallalio.camera

import android.annotation.TargetApi
import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Rect
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Size
import android.view.SurfaceHolder
import com.tallalio.camera.base.CameraHandler
import com.tallalio.camera.base.PreviewCallback
import org.jetbrains.anko.windowManager
import java.nio.ByteBuffer
import java.util.concurrent.Semaphore
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sign

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class CameraHandlerThreadApi21 : HandlerThread("CameraHandlerThread"), CameraHandler {
	/**
	 * Lazy, so the looper is read only after init has started the thread; getLooper waits until
	 * that looper is prepared.
	 */
	private val handler: Handler by lazy { Handler(looper) }
	/**
	 * The order sets the preference: the first listed format the device can output is used.
	 */
	private val supportedFormats = listOf(ImageFormat.NV21, ImageFormat.YUV_422_888, ImageFormat.YUV_420_888, ImageFormat.RGB_565, ImageFormat.JPEG)

	private var cameraDevice: CameraDevice? = null
	private var captureSession: CameraCaptureSession? = null
	private var captureRequestBuilder: CaptureRequest.Builder? = null
	private var imageReader: ImageReader? = null
	private var cameraId: String? = null
	private var displayOrientation: Int = 0
	/**
	 * Target area for analysis frames, 480 x 640 = 307200 pixels; for example, 640x480 (difference
	 * 0) wins over 800x600 (480000 pixels).
	 */
	private val previewBounds = Rect(0, 0, 480, 640)
	/**
	 * Starts with zero permits, so acquire blocks until the main thread has resized the surface.
	 */
	private val readySemaphore = Semaphore(0)

	init {
		// Starting in init means the looper exists before any call posts to the handler.
		start()
	}

	override fun open(context: Context, surfaceHolder: SurfaceHolder, rotation: Int, facing: CameraFacing) {
		handler.post {
			val cameraManager = context.applicationContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
			val lensFacing = if (facing == CameraFacing.FRONT) {
				CameraCharacteristics.LENS_FACING_FRONT
			} else {
				CameraCharacteristics.LENS_FACING_BACK
			}
			//Choose cameraId to use
			cameraId = cameraManager.cameraIdList.firstOrNull {
				cameraManager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == lensFacing
			}
			// No camera with the requested facing leaves cameraId null, and isEmpty is true for
			// null, so the first listed camera is used.
			if (TextUtils.isEmpty(cameraId)) {
				cameraId = cameraManager.cameraIdList.first()
			}

			//Calculate orientation fix
			val cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId!!)
			val sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)!!
			// Back example: sensor 90 and rotation 1 give (90 - 90 + 360) % 360 = 0. Front
			// example: sensor 270 and rotation 0 give (360 - 270) % 360 = 90.
			displayOrientation = if (cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK) {
				(sensorOrientation - (rotation * 90) + 360) % 360
			} else {
				(360 - ((sensorOrientation + (rotation * 90)) % 360)) % 360
			}

			val streamConfigurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!

			// first() throws NoSuchElementException if the device offers none of the supported
			// formats.
			val processOutputFormat = streamConfigurationMap.outputFormats
					.filter { it in supportedFormats }
					.sortedBy { supportedFormats.indexOf(it) }
					.first()

			//Find preview size to use in current device
			val frameSize = streamConfigurationMap.getOutputSizes(processOutputFormat).minBy { abs((it.height * it.width) - (previewBounds.width() * previewBounds.height())) }!!
			// With maxImages 1, each image must be closed before the next one can be acquired.
			imageReader = ImageReader.newInstance(frameSize.width, frameSize.height, processOutputFormat, 1)

			//Find display size to use in current device
			val displayMetrics = DisplayMetrics()
			@Suppress("DEPRECATION")
			context.windowManager.defaultDisplay.getMetrics(displayMetrics)
			// Keeps sizes whose short side is at most the display's short side and whose long side
			// is strictly shorter. On a 1080x1920 display, 1920x1080 is dropped and 1280x720 can
			// win; maxBy!! throws if nothing fits.
			var supportedPreviewSize = streamConfigurationMap.getOutputSizes(processOutputFormat).filter { min(it.width, it.height) <= min(displayMetrics.widthPixels, displayMetrics.heightPixels) && max(it.width, it.height) < max(displayMetrics.widthPixels, displayMetrics.heightPixels) }.maxBy { it.width * it.height }!!
			// Swaps the size when its orientation differs from the display's, so 1280x720 becomes
			// 720x1280 on a portrait display.
			if (sign(supportedPreviewSize.height.toFloat() - supportedPreviewSize.width) != sign(displayMetrics.heightPixels.toFloat() - displayMetrics.widthPixels)) {
				supportedPreviewSize = Size(supportedPreviewSize.height, supportedPreviewSize.width)
			}

			// setFixedSize runs on the main thread while this thread waits below, so the surface
			// has its size before the session is created.
			Handler(Looper.getMainLooper()).post {
				surfaceHolder.setFixedSize(supportedPreviewSize.width, supportedPreviewSize.height)
				readySemaphore.release()
			}
			readySemaphore.acquire()

			cameraManager.openCamera(cameraId!!, object : CameraDevice.StateCallback() {
				override fun onOpened(camera: CameraDevice) {
					// release() may have run before the device opened; the device is closed again then.
					if (imageReader == null) {
						camera.close()
						return
					}
					this@CameraHandlerThreadApi21.cameraDevice = camera
					createCaptureSession(surfaceHolder)
				}

				// release only posts cleanup, which runs after this callback returns.
				override fun onDisconnected(camera: CameraDevice) {
					release()
				}

				override fun onError(camera: CameraDevice, error: Int) {
					release()
				}
			}, null)
		}
	}

	override fun release() {
		// Closes the session, then the device, then the reader.
		handler.post {
			captureSession?.close()
			captureSession = null
			cameraDevice?.close()
			cameraDevice = null
			imageReader?.close()
			imageReader = null
		}
	}

	override fun setPreviewCallback(callback: PreviewCallback) {
		handler.post {
			imageReader!!.setOnImageAvailableListener(ImageReader.OnImageAvailableListener { reader ->
				val img = reader.acquireNextImage()
				// Formats other than the two YUV ones pass their first plane's buffer as is. The
				// buffer is only valid until img.close after the callback.
				var buffer: ByteBuffer = img.planes.first().buffer
				var format = img.format

				if (img.format == ImageFormat.YUV_420_888 || img.format == ImageFormat.YUV_422_888) {
					buffer = ByteBuffer.wrap(YUVHelper.toNv21(img))
					format = ImageFormat.NV21
				}
				callback.onPreviewFrame(buffer, format, img.width, img.height, displayOrientation)
				img.close()
			}, null)
		}
	}

	override fun setRotation(rotation: Int) {
	}

	override fun setFlashEnabled(enabled: Boolean) {
		handler.post {
			if (enabled) {
				captureRequestBuilder?.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH)
			} else {
				captureRequestBuilder?.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
			}
			// Changes take effect only once onConfigured has set the builder and session; before
			// that the session is null and nothing is sent.
			captureSession?.setRepeatingRequest(captureRequestBuilder!!.build(), null, handler)
		}
	}

	fun destroy() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// quitSafely lets tasks already queued, such as a posted release, run before the
			// looper stops; quit drops them.
			quitSafely()
		} else {
			quit()
		}
	}

	private fun createCaptureSession(surfaceHolder: SurfaceHolder) {
		cameraDevice!!.createCaptureSession(listOf(surfaceHolder.surface, imageReader!!.surface), object : CameraCaptureSession.StateCallback() {

			override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
				// release may have cleared the device while the session was being configured.
				if (cameraDevice == null) {
					return
				}

				// When the session is ready, we start displaying the preview.
				captureRequestBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
				captureRequestBuilder!!.addTarget(surfaceHolder.surface)
				captureRequestBuilder!!.addTarget(imageReader!!.surface)

				captureRequestBuilder!!.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)

				cameraCaptureSession.setRepeatingRequest(captureRequestBuilder!!.build(), null, handler)
				// Stored only after the request starts, so setFlashEnabled does nothing before
				// this point.
				captureSession = cameraCaptureSession
			}

			override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
				println("Error")
			}
		}, null)

	}
}
