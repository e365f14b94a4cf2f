/*
 * Drives CaptureActivity through Robolectric's fake camera. setUp fires the preview surface
 * callbacks by hand and reads the activity's private camera. Each test then pushes synthetic NV21
 * frames into that camera's preview callback. A frame whose QR text begins with the configured
 * login address must start DetailWebViewActivity with that text as its URL extra and finish the
 * scanner. A blank frame starts nothing, and any other decoded text is only written into the
 * result view.
 */
package com.tortatix.dota2app.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.news.DetailWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    private CaptureActivity activity;
    private Camera camera;

    @Before
    public void setUp() {
        // LOGINURL holds two addresses joined by "###"; the login text scanned below begins with
        // the part after the separator. It is written before the activity is built, so it is
        // already there whenever the activity reads it.
        AppPrefs.getInstance().putString("LOGINURL", "http://www.portal.example/qrlogin###http://act.portal.example/login");
        activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // Robolectric's fake holder never creates a surface on its own, so surfaceCreated is
        // called on every registered callback before the camera field is read.
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) activity.findViewById(R.id.capture_preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Reads the private field named "camera" by reflection, so renaming that field breaks
        // every test here.
        camera = ReflectionHelpers.getField(activity, "camera");
    }

    @Test
    public void scannedLoginAddressOpensTheWebPage() throws Exception {
        shadowOf(camera).invokePreviewCallback(blankFrame());
        // An all-white frame holds no code, so nothing may be started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(camera).invokePreviewCallback(frame("http://act.portal.example/login?code=42"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://act.portal.example/login?code=42", next.getStringExtra("URL"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherTextIsShownAsItIs() throws Exception {
        shadowOf(camera).invokePreviewCallback(frame("队伍码 12345"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("队伍码 12345", ((TextView) activity.findViewById(R.id.capture_result)).getText().toString());
        // Text that is not the login address leaves the scanner open and is shown exactly as
        // decoded, including its non-ASCII part and the space.
        assertFalse(activity.isFinishing());
    }

    /**
     * An NV21 preview frame of the camera's size, white, with the code drawn at its middle.
     */
    private byte[] frame(String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = blankFrame();
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The UTF-8 hint keeps non-ASCII text intact, and the 240-pixel matrix includes its white
        // quiet zone.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240, hints);
        // Centres the code: with a 640x480 preview, for example, the 240-pixel code starts at x =
        // 200 and y = 120. The code must fit inside the preview, or these offsets go negative and
        // the writes below land outside the luma plane.
        int left = (size.width - code.getWidth()) / 2;
        int top = (size.height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Only the luma plane is written, at row times width plus column; dark modules
                    // become black on the white background.
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        return frame;
    }

    private byte[] blankFrame() {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An NV21 frame is width*height luma bytes followed by half as many interleaved chroma
        // bytes: 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
        // A chroma value of 128 means no colour, so the frame is plain grey-scale.
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        return frame;
    }
}
