/*
 * Holds the camera from onResume to onPause and decodes with one-shot preview callbacks. Each
 * frame goes to onPreviewFrame, which reads its luminance with ZXing's QRCodeReader and asks for
 * exactly one more frame when no code is found. hasSurface and the SurfaceView callback decide
 * when the camera can start, because the preview needs a surface. Once a code is found no further
 * frame is requested, so scanning stops until the camera is opened again.
 */
package com.tortatix.dota2app.barcode;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseActivity;
import com.tortatix.dota2app.news.DetailWebViewActivity;
import com.tortatix.dota2app.news.LoginUrlChecker;

/**
 * Scans a QR code with the camera. Preview frames are decoded one at a time until one holds a
 * code: a login page (see LoginUrlChecker) opens in the web detail page, any other text is shown
 * as it is.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceView previewView;
    private TextView resultText;
    private Camera camera;
    /**
     * True between surfaceCreated and surfaceDestroyed, which lets onResume start the camera at
     * once when the surface survived a pause.
     */
    private boolean hasSurface;
    /**
     * One reader serves every frame; decode resets it after each try.
     */
    private final QRCodeReader reader = new QRCodeReader();

    public static Intent getStartIntent(Context context) {
        return new Intent(context, CaptureActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        previewView = (SurfaceView) findViewById(R.id.capture_preview);
        resultText = (TextView) findViewById(R.id.capture_result);
        findViewById(R.id.capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasSurface) {
            startCamera(previewView.getHolder());
        } else {
            // With no surface yet, the start waits for surfaceCreated.
            previewView.getHolder().addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The frame callback is cleared before stopping and releasing, so no frame is
            // delivered for a released camera.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Nulling marks the camera as closed, so a pause with no open camera does nothing.
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag stops a repeated surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            startCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void startCamera(SurfaceHolder holder) {
        try {
            // With no argument, open() takes the first back-facing camera. A device without one,
            // or a camera already in use, ends in the catch and the no-camera message.
            camera = Camera.open();
            // Only the on-screen preview turns 90 degrees; the frame bytes given to onPreviewFrame
            // keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Asks for the next frame only; onPreviewFrame re-arms this while no code is found.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
            resultText.setText(R.string.capture_no_camera);
        }
    }

    /**
     * One preview frame (NV21: its first width * height bytes are the luminance). Without a code
     * in it, the next frame is asked for.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read from the camera parameters on each frame.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text == null) {
            camera.setOneShotPreviewCallback(this);
        } else {
            handleResult(text);
        }
    }

    private String decode(byte[] data, int width, int height) {
        // The crop covers the whole frame from (0,0). For a 640x480 preview, all 307200 luminance
        // bytes are read and the chroma bytes after them are ignored. The final false means no
        // horizontal flip.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            // ReaderException covers both a frame with no code and a code that failed to decode;
            // either way the next frame is tried.
            return null;
        } finally {
            // The reset runs whatever the outcome, so nothing from one frame carries into the
            // next.
            reader.reset();
        }
    }

    private void handleResult(String text) {
        // A login URL opens the web detail page and closes the scanner.
        if (LoginUrlChecker.isLoginUrl(text)) {
            startActivity(DetailWebViewActivity.createIntent(this, text, ""));
            finish();
        } else {
            // Other text is shown and no new frame is requested, so scanning stays stopped until
            // the next resume restarts the camera.
            resultText.setText(text);
        }
    }
}
