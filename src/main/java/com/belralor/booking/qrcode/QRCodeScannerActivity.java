/*
 * Camera screen that scans one QR code and returns the text to its caller. onCreate requests
 * camera permission, builds the CaptureHelper and wires the torch, manual-entry and back buttons.
 * The CaptureHelper then follows the activity's onResume, onPause and onDestroy. A result arrives
 * either from a scan through onResultCallback or as a TextHolder event from
 * EleChargeInputActivity. Both paths store it in scanResult and call finish, which puts scanResult
 * under QR_RESULT with result code 10001.
 */
package com.belralor.booking.qrcode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.data.TextHolder;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.notification.EventBusHelper;
import app.util2.ScreenUtil;
import com.king.zxing.CaptureHelper;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.OnCaptureCallback;
import com.king.zxing.ViewfinderView;
import com.king.zxing.camera.CameraManager;
import com.king.zxing.camera.FrontLightMode;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;

import storage2.UserPrefs;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QRCodeScannerActivity extends BaseActivity implements OnCaptureCallback {

    /**
     * onRequestPermissionsResult handles only this request code; results with any other code go to
     * the base class.
     */
    public static final int PERMISSION_REQUEST_CODE = 0x7E9;

    public static final String RESULT_EXTRA_KEY = "QR_RESULT";

    public SurfaceView previewSurface;
    public ViewfinderView viewfinder;
    public TextView torchLabel;
    public ImageView torchIcon;
    public ImageView inputDeviceIcon;
    public ImageView backIcon;

    public CaptureHelper cameraManager;
    public CameraManager flashlightController;

    /**
     * Starts empty, so closing without a scan still returns an empty string rather than null;
     * volatile makes a write visible across threads.
     */
    public volatile String scanResult = "";
    public boolean scanFinished = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q_r_code_scanner);
        viewfinder = findViewById(R.id.vfv);
        previewSurface = findViewById(R.id.sv_preview);
        torchLabel = findViewById(R.id.tv_torch);
        torchIcon = findViewById(R.id.img_zxl_torch);
        inputDeviceIcon = findViewById(R.id.img_input_device_num);
        backIcon = findViewById(R.id.img_back_qr_code);

        EventBusHelper.register(this);

        // onInterrupted stores true under sp_camera_permission and a grant stores false; a plain
        // denial leaves the stored value unchanged.
        baseNewPermissions(new String[]{Manifest.permission.CAMERA}, getResources().getString(R.string.permission_description_camera_refuse),
            getResources().getString(R.string.permission_description_camera_sub), new SimplePermissionCallback() {
                @Override
                public void onInterrupted() {
                    UserPrefs.getInstance().cacheBoolean("sp_camera_permission", true);
                }

                @Override
                public void onPermissionDenied(String[] permission, boolean alwaysDeny) {
                    super.onPermissionDenied(permission, alwaysDeny);
                }

                @Override
                public void onPermissionGranted(String[] permission) {
                    super.onPermissionGranted(permission);
                    UserPrefs.getInstance().cacheBoolean("sp_camera_permission", false);
                }

            });

        // The camera is set up right after the permission request is made, without waiting for its
        // outcome.
        startCamera();
        torchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.a(view);
                CameraManager controller = QRCodeScannerActivity.this.flashlightController;
                // The new torch state is the opposite of torchLabel's selected state.
                // updateTorchState keeps that state in step with the torch listener, so each tap
                // flips the current state.
                controller.setTorch(!torchLabel.isSelected());
            }
        });
        inputDeviceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                Intent intent = new Intent();
                intent.setClass(topActivity, EleChargeInputActivity.class);
                startActivity(intent);

            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                topActivity.finish();
            }
        });
    }

    /**
     * Called from the torch listener set in startCamera. The label text and both views therefore
     * follow what the camera reports, not the tap itself.
     */
    private void updateTorchState(boolean isOn) {
        torchLabel.setSelected(isOn);
        torchLabel.setText(isOn ? "轻触关闭照明" : "轻触开启照明");
        torchIcon.setSelected(isOn);
    }

    @Override
    public boolean onResultCallback(String result) {
        // A null or empty scan keeps the earlier scanResult, yet the screen still closes.
        if (!TextUtils.isEmpty(result)) {
            scanResult = result;
        }
        finish();
        return false;
    }

    public final void startCamera() {
        // Uses the preview surface and viewfinder found in onCreate, so it must run after those
        // lookups; the fourth argument is null.
        cameraManager = new CaptureHelper(this, previewSurface, viewfinder, null);
        cameraManager.setOnCaptureCallback(this);//设置识别回调

        // Sets QR-only decoding with beep, vibration, vertical codes, full-screen scanning, auto
        // zoom and luminance inversion. continuousScan false means a single scan, and the front
        // light starts off. onCreate at the end starts it, and the capture callback is set a
        // second time in the chain.
        cameraManager.decodeFormats(DecodeFormatManager.QR_CODE_FORMATS).playBeep(true).vibrate(true).supportVerticalCode(true).fullScreenScan(true).continuousScan(false).supportAutoZoom(true).supportLuminanceInvert(true).frontLightMode(FrontLightMode.OFF).setOnCaptureCallback(this).onCreate();
        this.flashlightController = cameraManager.getCameraManager();
        flashlightController.setOnTorchListener(isOn -> updateTorchState(isOn));
        // Posting to torchLabel runs the padding change on the UI thread after onCreate has
        // returned.
        torchLabel.post(new Runnable() {
            @Override
            public void run() {
                adjustViewfinderPadding();
            }
        });
    }

    public final void adjustViewfinderPadding() {
        // 71 dp becomes pixels for the screen density, e.g. 213 px at density 3.
        int bottomPadding = ScreenUtil.dpToPxInt(this, 71);
        viewfinder.setPadding(0, 0, 0, bottomPadding);
        //reset it
        viewfinder.scannerStart = 0;
    }

    @Override
    public void finish() {
        // Any call to finish sets this result, so the caller gets QR_RESULT with result code 10001
        // rather than RESULT_OK; the value is empty when nothing was scanned or entered.
        Intent intent = new Intent();
        intent.putExtra(RESULT_EXTRA_KEY, scanResult);
        setResult(10001, intent);
        super.finish();
    }

    /**
     * Runs on the main thread, so it can finish the activity directly when EleChargeInputActivity
     * posts its TextHolder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseQRCodeScanner(TextHolder textHolder) {
        String text = textHolder.text;
        // A null text keeps the earlier result but still closes the screen. An empty text replaces
        // the result, unlike in onResultCallback.
        if (text != null) {
            this.scanResult = text;
            String log = "当前输入结果：" + textHolder.text;
        }
        finish();
    }

    @Override
    public void onDestroy() {
        // Releases the CaptureHelper, then drops the event bus registration made in onCreate.
        cameraManager.onDestroy();
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        cameraManager.onPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull @NonNull String[] permissions, @NotNull @NonNull int[] grantResults) {
        // Success needs at least one permission granted and none refused. An empty result array,
        // which Android delivers when the request is interrupted, is reported as denied with an
        // empty list and alwaysDeny false.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                boolean grant = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                if (grant) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                }
            }

            if (granted.size() != 0 && denied.size() == 0) {
                if (mPermissionCallback != null) {
                    mPermissionCallback.onPermissionGranted(granted.toArray(new String[granted.size()]));
                }
            } else {
                if (mPermissionCallback != null) {
                    mPermissionCallback.onPermissionDenied(denied.toArray(new String[denied.size()]), false);
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        // The CaptureHelper resumes before super.onResume, just as onPause pauses it before
        // super.onPause.
        cameraManager.onResume();
        super.onResume();
    }

}
