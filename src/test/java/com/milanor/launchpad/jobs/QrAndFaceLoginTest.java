package com.milanor.launchpad.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.milanor.ausd.android.R;
import com.milanor.launchpad.AppTestBase;
import com.milanor.launchpad.activity.MainMenuActivity;
import com.milanor.launchpad.activity.login.FaceLoginActivity;
import com.milanor.launchpad.activity.login.QrLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs J7/J8 of JOBS-A (J23/J24 of JOBS-C): log in with a quick card's QR code and with a face. The
 * device has a back and a front camera of LEGACY level, so the app drives them with the camera1
 * API; the test hands the preview callback NV21 frames of pictures it draws.
 */
public class QrAndFaceLoginTest extends AppTestBase {

    private static final int BACK = 0;
    private static final int FRONT = 1;

    @Before
    public void aDeviceWithTwoCameras() throws Exception {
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
        Activity login = loginScreen();
        clickIcon(login, R.drawable.ic_qr_code);
        Activity qr = nextActivity();
        assertEquals(QrLoginActivity.class, qr.getClass());
        Camera camera = previewingCamera();
        assertEquals(BACK, ShadowCamera.getLastOpenedCameraId());

        shadowOf(camera.getParameters()).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_OFF);
        qr.findViewById(R.id.flash_on).performClick();
        waitUntil("the torch is on", () -> Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode()));
        qr.findViewById(R.id.flash_off).performClick();
        waitUntil("the torch is off", () -> Camera.Parameters.FLASH_MODE_OFF.equals(camera.getParameters().getFlashMode()));

        byte[] card = nv21(picture(camera, "QR-1002-3310", false));
        waitUntil("the QR screen closes", () -> {
            shadowOf(camera).invokePreviewCallback(card);
            return qr.isFinishing();
        });
        MainMenuActivity menu = (MainMenuActivity) nextActivity();
        view(menu, "Dictionary");
        assertEquals("Ben Ortiz", storedUser("user_display_name"));
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp", shadows = JpegPreviewCamera.class)
    public void aFaceOnTheFrontCameraLogsIn() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        Activity login = loginScreen();
        clickIcon(login, R.drawable.ic_face);
        Activity face = nextActivity();
        assertEquals(FaceLoginActivity.class, face.getClass());
        Camera camera = previewingCamera();
        assertEquals(FRONT, ShadowCamera.getLastOpenedCameraId());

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
    @Config(qualifiers = "w480dp-h800dp", shadows = JpegPreviewCamera.class)
    public void framesWithoutAFaceOrACodeKeepTheScreensScanningAndAnUnknownCardIsRefused() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        Activity login = loginScreen();
        clickIcon(login, R.drawable.ic_face);
        Activity face = nextActivity();
        Camera front = previewingCamera();
        byte[] blank = jpeg(picture(front, null, false));
        for (int i = 0; i < 5; i++) {
            shadowOf(front).invokePreviewCallback(blank);
            idle();
        }
        assertFalse(face.isFinishing());

        face.finish();
        clickIcon(login, R.drawable.ic_qr_code);
        Activity qr = nextActivity();
        Camera back = previewingCamera();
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
    public void withoutTheCameraPermissionTheQrScreenAsksForIt() {
        Activity login = loginScreen();
        clickIcon(login, R.drawable.ic_qr_code);
        Activity qr = nextActivity();
        assertEquals(Manifest.permission.CAMERA, shadowOf(qr).getLastRequestedPermission().requestedPermissions[0]);
        idle();
        assertNull(camera());
    }

    /** The camera the app opened, once it shows its preview and hands its frames on. */
    private static Camera previewingCamera() {
        waitUntil("the camera previews", () -> camera() != null && shadowOf(camera()).isPreviewing());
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

    /** A camera that offers its preview only as JPEG pictures. */
    @Implements(Camera.class)
    public static class JpegPreviewCamera extends ShadowCamera {

        @Implementation
        @Override
        protected Camera.Parameters getParameters() {
            Camera.Parameters parameters = super.getParameters();
            parameters.set("preview-format-values", "jpeg");
            return parameters;
        }
    }
}
