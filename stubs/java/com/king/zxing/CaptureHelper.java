// Stand-in for ZXingLite 1.x's CaptureHelper (com.king.zxing, not served by Maven Central): drives the
// camera preview and decoding for a scan screen, set up with chained options and the screen's
// lifecycle calls. Without the library nothing is decoded, so the callback is never called.
package com.king.zxing;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.View;

import com.king.zxing.camera.CameraManager;
import com.king.zxing.camera.FrontLightMode;

import java.util.Collection;

public class CaptureHelper {

    private final Activity activity;
    private final CameraManager cameraManager = new CameraManager();
    private OnCaptureCallback onCaptureCallback;
    private Collection<String> decodeFormats;
    private boolean playBeep;
    private boolean vibrate;
    private boolean supportVerticalCode;
    private boolean fullScreenScan;
    private boolean continuousScan;
    private boolean supportAutoZoom;
    private boolean supportLuminanceInvert;
    private FrontLightMode frontLightMode = FrontLightMode.AUTO;

    public CaptureHelper(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView, View ivTorch) {
        this.activity = activity;
    }

    public CaptureHelper setOnCaptureCallback(OnCaptureCallback callback) {
        this.onCaptureCallback = callback;
        return this;
    }

    public CaptureHelper decodeFormats(Collection<String> decodeFormats) {
        this.decodeFormats = decodeFormats;
        return this;
    }

    public CaptureHelper playBeep(boolean playBeep) {
        this.playBeep = playBeep;
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public CaptureHelper supportVerticalCode(boolean supportVerticalCode) {
        this.supportVerticalCode = supportVerticalCode;
        return this;
    }

    public CaptureHelper fullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
        return this;
    }

    public CaptureHelper continuousScan(boolean continuousScan) {
        this.continuousScan = continuousScan;
        return this;
    }

    public CaptureHelper supportAutoZoom(boolean supportAutoZoom) {
        this.supportAutoZoom = supportAutoZoom;
        return this;
    }

    public CaptureHelper supportLuminanceInvert(boolean supportLuminanceInvert) {
        this.supportLuminanceInvert = supportLuminanceInvert;
        return this;
    }

    public CaptureHelper frontLightMode(FrontLightMode mode) {
        this.frontLightMode = mode;
        return this;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        cameraManager.setTorch(false);
    }
}
