package com.milanor.launchpad.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.AppTestBase;
import com.milanor.launchpad.activity.MainMenuActivity;
import com.milanor.launchpad.activity.login.FaceLoginActivity;
import com.milanor.launchpad.activity.login.QrLoginActivity;
import com.tallalio.camera.CameraFacing;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs J7/J8 of JOBS-A (J23/J24 of JOBS-C): log in with a quick card's QR code and with a face. The
 * device has a back and a front camera of LEGACY level, so the app drives them with the camera1
 * API; the test hands the preview callback frames (NV21, or JPEG where the camera offers only that)
 * of pictures it draws. The camera2 cases give the device one camera of FULL level instead.
 */
@Config(shadows = {QrAndFaceLoginTest.DeviceCamera.class, QrAndFaceLoginTest.DeviceCamera2.class})
public class QrAndFaceLoginTest extends AppTestBase {

    private static final int BACK = 0;
    private static final int FRONT = 1;

    @Before
    public void aDeviceWithTwoCameras() throws Exception {
        DeviceCamera.previewFormats = "yuv420sp,jpeg";
        DeviceCamera2.closings = 0;
        // the app's Camera keeps the handler of the first screen for the process: each test is a new one
        Field handler = com.tallalio.camera.Camera.class.getDeclaredField("handler");
        handler.setAccessible(true);
        handler.set(null, null);
        CameraManager manager = (CameraManager) app().getSystemService(Context.CAMERA_SERVICE);
        for (int id : new int[] {BACK, FRONT}) {
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(characteristics).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
                    CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY);
            shadowOf(manager).addCamera(String.valueOf(id), characteristics);
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == BACK ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            info.orientation = id == BACK ? 90 : 0;
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    @Test
    public void aQuickCardsQrCodeOnTheBackCameraLogsIn() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        clickIcon(loginScreen(), R.drawable.ic_qr_code);
        ActivityController<?> qr = nextController();
        assertEquals(QrLoginActivity.class, qr.get().getClass());
        previewingCamera(BACK);

        // the torch the user switched on is on again when the user comes back to the screen
        qr.get().findViewById(R.id.flash_on).performClick();
        waitUntil("the torch is on", () -> Camera.Parameters.FLASH_MODE_TORCH.equals(camera().getParameters().getFlashMode()));
        Camera first = camera();
        qr.pause().resume();
        waitUntil("the camera opens again, its torch on", () -> camera() != first && camera() != null
                && Camera.Parameters.FLASH_MODE_TORCH.equals(camera().getParameters().getFlashMode()));
        Camera camera = camera();
        qr.get().findViewById(R.id.flash_off).performClick();
        waitUntil("the torch is off", () -> Camera.Parameters.FLASH_MODE_OFF.equals(camera.getParameters().getFlashMode()));

        byte[] card = nv21(picture(camera, "QR-1002-3310", false));
        waitUntil("the QR screen closes", () -> {
            shadowOf(camera).invokePreviewCallback(card);
            return qr.get().isFinishing();
        });
        MainMenuActivity menu = (MainMenuActivity) nextActivity();
        view(menu, "Dictionary");
        assertEquals("Ben Ortiz", storedUser("user_display_name"));
    }

    // On a 480x800 screen the face preview is 480x640, which the app neither scales nor (front camera
    // at 0 degrees) turns: the host's bitmaps lose their pixels when scaled or turned.
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void aFaceOnTheFrontCameraLogsIn() throws Exception {
        DeviceCamera.previewFormats = "jpeg";
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        Activity login = loginScreen();
        clickIcon(login, R.drawable.ic_face);
        Activity face = nextActivity();
        assertEquals(FaceLoginActivity.class, face.getClass());
        Camera camera = previewingCamera(FRONT);

        byte[] picture = jpeg(picture(camera, null, true));
        waitUntil("the face screen closes", () -> {
            shadowOf(camera).invokePreviewCallback(picture);
            return face.isFinishing();
        });
        MainMenuActivity menu = (MainMenuActivity) nextActivity();
        view(menu, "Dictionary");
        assertEquals("Ann Lee", storedUser("user_display_name"));
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void framesWithoutAFaceOrACodeKeepTheScreensScanningAndAnUnknownCardIsRefused() throws Exception {
        DeviceCamera.previewFormats = "jpeg";
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        Activity login = loginScreen();
        clickIcon(login, R.drawable.ic_face);
        ActivityController<?> face = nextController();
        Camera front = previewingCamera(FRONT);
        byte[] blank = jpeg(picture(front, null, false));
        for (int i = 0; i < 5; i++) {
            shadowOf(front).invokePreviewCallback(blank);
            idle();
        }
        assertFalse(face.get().isFinishing());

        // the user goes back and opens the QR screen
        face.pause().stop().destroy();
        clickIcon(login, R.drawable.ic_qr_code);
        Activity qr = nextActivity();
        Camera back = previewingCamera(BACK);
        shadowOf(back).invokePreviewCallback(jpeg(picture(back, null, true)));
        idle();
        assertFalse(qr.isFinishing());

        byte[] unknown = jpeg(picture(back, "QR-9999-0000", false));
        waitUntil("the QR screen closes", () -> {
            shadowOf(back).invokePreviewCallback(unknown);
            return qr.isFinishing();
        });
        waitUntil("the refusal shows", () -> "Unknown quick card".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(storedUser("id"));
    }

    @Test
    public void withoutTheCameraPermissionTheQrScreenAsksForItAndOpensTheCameraOnceGiven() {
        clickIcon(loginScreen(), R.drawable.ic_qr_code);
        ActivityController<?> qr = nextController();
        assertEquals(Manifest.permission.CAMERA, shadowOf(qr.get()).getLastRequestedPermission().requestedPermissions[0]);
        idle();
        assertNull(camera());

        // the permission dialog covers the screen, the user grants it and comes back
        qr.pause();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        qr.resume();
        previewingCamera(BACK);
    }

    // ---- a device whose only camera is of FULL level, which the app drives with the camera2 API

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void withoutAFrontCameraTheFaceScreenPreviewsFromTheBackOne() {
        onlyCamera2(CameraCharacteristics.LENS_FACING_BACK, 90);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        clickIcon(loginScreen(), R.drawable.ic_face);
        nextActivity();
        waitUntil("the back camera previews", () -> cameraThread("captureSession") != null);
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void aCameraReleasedRightAfterItsStartOpensAgainUpright() {
        onlyCamera2(CameraCharacteristics.LENS_FACING_FRONT, 0);
        SurfaceHolder holder = new SurfaceView(app()).getHolder();
        com.tallalio.camera.Camera.init(app());
        com.tallalio.camera.Camera.start(app(), holder, Surface.ROTATION_0, CameraFacing.FRONT);
        com.tallalio.camera.Camera.release(); // before the device has opened
        waitUntil("the device opened after the release is closed", () -> DeviceCamera2.closings == 1);
        com.tallalio.camera.Camera.start(app(), holder, Surface.ROTATION_0, CameraFacing.FRONT);
        waitUntil("the front camera previews", () -> cameraThread("captureSession") != null);
        assertEquals(0, cameraThread("displayOrientation"));
    }

    /** Replaces the device's cameras with one camera of FULL level, facing this way, its sensor turned so. */
    private static void onlyCamera2(int facing, int sensorOrientation) {
        CameraManager manager = (CameraManager) app().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).removeCamera(String.valueOf(BACK));
        shadowOf(manager).removeCamera(String.valueOf(FRONT));
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, sensorOrientation);
        shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(ImageFormat.YUV_420_888, new Size(480, 640)).build());
        shadowOf(manager).addCamera("0", characteristics);
    }

    /** A field of the thread that drives the app's camera. */
    private static Object cameraThread(String field) {
        try {
            Field handlerField = com.tallalio.camera.Camera.class.getDeclaredField("handler");
            handlerField.setAccessible(true);
            Object handler = handlerField.get(null);
            Field found = handler.getClass().getDeclaredField(field);
            found.setAccessible(true);
            return found.get(handler);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The camera the app opened, once it shows its preview and hands its frames on. */
    private static Camera previewingCamera(int id) {
        waitUntil("camera " + id + " previews", () -> camera() != null && ShadowCamera.getLastOpenedCameraId() == id
                && shadowOf(camera()).isPreviewing());
        idle();
        return camera();
    }

    private static Camera camera() {
        try {
            Field handlerField = com.tallalio.camera.Camera.class.getDeclaredField("handler");
            handlerField.setAccessible(true);
            Object handler = handlerField.get(null);
            if (handler == null) {
                return null;
            }
            Field cameraField = handler.getClass().getDeclaredField("camera");
            cameraField.setAccessible(true);
            return (Camera) cameraField.get(handler);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A picture of the preview's size: white, with this QR code (or none) and a face (or none) on it. */
    private static BufferedImage picture(Camera camera, String qrCode, boolean face) throws WriterException {
        Camera.Size size = camera.getParameters().getPreviewSize();
        BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, size.width, size.height);
        if (qrCode != null) {
            int side = Math.min(size.width, size.height);
            BitMatrix code = new QRCodeWriter().encode(qrCode, BarcodeFormat.QR_CODE, side, side);
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    image.setRGB(x, y, code.get(x, y) ? 0 : 0xffffff);
                }
            }
        }
        if (face) {
            graphics.setColor(new Color(224, 172, 140));
            graphics.fillOval(size.width / 6, size.height / 6, size.width * 2 / 3, size.height * 2 / 3);
            graphics.setColor(Color.DARK_GRAY);
            graphics.fillOval(size.width / 3, size.height * 2 / 5, size.width / 10, size.width / 10);
            graphics.fillOval(size.width * 3 / 5, size.height * 2 / 5, size.width / 10, size.width / 10);
            graphics.fillRect(size.width * 2 / 5, size.height * 3 / 5, size.width / 5, 4);
        }
        graphics.dispose();
        return image;
    }

    /** The picture as an NV21 preview frame: its grey levels, and no colour. */
    private static byte[] nv21(BufferedImage image) {
        int pixels = image.getWidth() * image.getHeight();
        byte[] frame = new byte[pixels * 3 / 2];
        Arrays.fill(frame, pixels, frame.length, (byte) 128);
        for (int i = 0; i < pixels; i++) {
            int rgb = image.getRGB(i % image.getWidth(), i / image.getWidth());
            frame[i] = (byte) (((rgb >> 16 & 0xff) + (rgb >> 8 & 0xff) + (rgb & 0xff)) / 3);
        }
        return frame;
    }

    /** The picture as a JPEG preview frame. */
    private static byte[] jpeg(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /**
     * The device's cameras: they offer a torch, and their preview in these formats; as on a device,
     * their parameters are handed out as copies, which count once set with setParameters.
     */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {

        static String previewFormats;

        @RealObject
        private Camera camera;

        @Implementation
        @Override
        protected synchronized Camera.Parameters getParameters() {
            Camera.Parameters parameters = super.getParameters();
            parameters.set("preview-format-values", previewFormats);
            parameters.set("flash-mode-values", Camera.Parameters.FLASH_MODE_TORCH + "," + Camera.Parameters.FLASH_MODE_OFF);
            Camera.Parameters copy = ReflectionHelpers.callConstructor(Camera.Parameters.class,
                    ReflectionHelpers.ClassParameter.from(Camera.class, camera));
            copy.unflatten(parameters.flatten());
            return copy;
        }
    }

    /**
     * A camera2 device: as on a device, a session made without a handler reports on the calling thread;
     * it counts the times a device is closed.
     */
    @Implements(className = "android.hardware.camera2.impl.CameraDeviceImpl", isInAndroidSdk = false)
    public static class DeviceCamera2 extends ShadowCameraDeviceImpl {

        static int closings;

        @Implementation
        @Override
        protected void close() {
            super.close();
            closings++;
        }

        @Implementation
        @Override
        protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback,
                Handler handler) throws CameraAccessException {
            super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
        }
    }
}
