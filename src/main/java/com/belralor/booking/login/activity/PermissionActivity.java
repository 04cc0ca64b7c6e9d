/*
 * A one-pixel activity whose only job is to run a permission request with a description dialog and
 * pass the outcome to a static listener. launch starts it with the permissions and description as
 * intent extras. onCreate reads them and calls requestPermissionsWithDialog, and each outcome is
 * forwarded to the listener before the activity finishes. The listener is static and shared by
 * every instance, so it should be set through setResultCallback before launch; it stays set
 * afterwards.
 */
package com.belralor.booking.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.belralor.booking.common.activity.BaseActivity;

import app.sms.verify.VerifyResultListener;

@Deprecated
public class PermissionActivity extends BaseActivity {

    /**
     * Static, so it outlives each activity instance and is overwritten by every setResultCallback
     * call.
     */
    public static VerifyResultListener permissionCallback2;
    public String[] permissions;
    public String description;

    public static void launch(Context context, String[] permission, String des) {
        new PermissionActivity();
        Intent intent = new Intent(context,PermissionActivity.class);
        intent.putExtra("permission",permission);
        intent.putExtra("des",des);
        // The next line casts context to Activity, so passing any other Context throws
        // ClassCastException after the start.
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(0,0);
    }


    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so that the close also runs with no animation.
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // A 1x1 window at the top-left corner keeps the activity all but invisible while the
        // dialog shows.
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        // Without the extras, permissions and description stay null and are passed on as null.
        if (getIntent() != null) {
            this.permissions = getIntent().getStringArrayExtra("permission");
            this.description = getIntent().getStringExtra("des");

        }
        requestPermissionsWithDialog(this.permissions, this.description, new SimplePermissionCallback() {
            @Override
            public void onPermissionGranted(String[] permissions) {
                // With no listener set, the result is dropped, but the activity still finishes.
                if (PermissionActivity.reportPictureInPictureSupport() != null) {
                    PermissionActivity.reportPictureInPictureSupport().onResult(permissions);
                }

                finish();

            }

            @Override
            public void onPermissionDenied(String[] permissions, boolean doNotAskAgain) {
                if (PermissionActivity.reportPictureInPictureSupport() != null) {
                    PermissionActivity.reportPictureInPictureSupport().onResultWithFlag(permissions, doNotAskAgain);
                }

                finish();

            }

        }, false);
    }

    public static VerifyResultListener reportPictureInPictureSupport() {
        return permissionCallback2;
    }

    public static void setResultCallback(VerifyResultListener permissionCallback2) {
        PermissionActivity.permissionCallback2 = permissionCallback2;
    }

    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }
}
