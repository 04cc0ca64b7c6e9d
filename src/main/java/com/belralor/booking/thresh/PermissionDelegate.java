/*
 * Runs Android runtime permission requests for one activity and turns the system's per-permission
 * results into a single callback. A caller requests with REQ_CODE_PERMISSION and forwards the
 * activity's onRequestPermissionsResult here. A full grant goes to onPermissionGranted; a denial
 * either shows a rationale dialog that can ask again or reports onPermissionDenied. The dialogs
 * share the activity, callback, rationale text and title set in the constructor, and retries reuse
 * the same request code, so their results return through the same path.
 */
package com.belralor.booking.thresh;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class PermissionDelegate {

    /**
     * Only results with this code are handled by onRequestPermissionsResult; each dialog's retry
     * button also requests with it.
     */
    public static final int REQ_CODE_PERMISSION = 0x0083;


    /**
     * Returns true only if every listed permission is already granted; an empty array returns
     * true.
     */
    public boolean checkPermissions(String[] perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private AppCompatActivity activity;

    private PermissionCallback permissionCallback;
    private String rationaleString;
    /**
     * Empty by default, which makes each dialog fall back to its generic title.
     */
    private String permissionTitle = "";

    /**
     * When true, the rationale dialog is skipped after a denial.
     */
    private boolean isSpecialOperation = false;

    /**
     * Leaves the title empty and isSpecialOperation false.
     */
    public PermissionDelegate(AppCompatActivity activity, String rationaleString, PermissionCallback permissionCallback) {
        this.activity = activity;
        this.rationaleString = rationaleString;
        this.permissionCallback = permissionCallback;
    }

    public PermissionDelegate(AppCompatActivity activity, String rationaleString,String title, boolean isSpecialOperation, PermissionCallback permissionCallback) {
        this.activity = activity;
        this.rationaleString = rationaleString;
        this.permissionTitle = title;
        this.isSpecialOperation = isSpecialOperation;
        this.permissionCallback = permissionCallback;
    }


    /**
     * Splits results into granted and denied lists by index, so permissions and grantResults must
     * be the same length. Example: CAMERA granted with STORAGE denied counts as a denial, because
     * the denied list is non-empty.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode != REQ_CODE_PERMISSION) {
            return;
        }


        if (requestCode == REQ_CODE_PERMISSION) {
            List<String> granteds = new ArrayList<String>();
            List<String> denieds = new ArrayList<String>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granteds.add(permissions[i]);
                } else {
                    denieds.add(permissions[i]);
                }
            }

            // Success needs at least one grant and no denial. An empty result array, as Android
            // delivers when the request is interrupted, falls into the denied branch with an empty
            // list.
            if (granteds.size() != 0 && denieds.size() == 0) {
                if (permissionCallback != null) {
                    permissionCallback.onPermissionGranted(granteds.toArray(new String[granteds.size()]));
                }
            } else {
                // The rationale dialog path is taken only when the system says a rationale applies
                // to at least one denied permission and the callback does not intercept it.
                // Otherwise, as after a "don't ask again" denial, onPermissionDenied is called
                // with isClickCancel false.
                if (shouldShowRationaleDialog(denieds.toArray(new String[denieds.size()]))) {
                    if (permissionCallback != null && !permissionCallback.interceptDeniedCusDialog()) {
                        if(!isSpecialOperation){
                            showRationaleDialog(denieds.toArray(new String[denieds.size()]), rationaleString, permissionTitle);
                        }
                        return;
                    }
                }
                if (permissionCallback != null) {
                    permissionCallback.onPermissionDenied(denieds.toArray(new String[denieds.size()]), false);
                }
            }
        }
    }


    /**
     * True as soon as any one permission should get a rationale according to ActivityCompat; an
     * empty array gives false.
     */
    public boolean shouldShowRationaleDialog(String[] permission) {
        for (String perm : permission) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The result arrives through the activity's onRequestPermissionsResult, which must forward to
     * this class for the callback to fire.
     */
    public void requestPermissions(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }


    /**
     * Opens the system app-details screen for this package, where the user can grant permissions
     * by hand; the new-task flag starts it as its own task.
     */
    public void gotoSettings() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }


    /**
     * Cancel reports onPermissionDenied with isClickCancel true. Confirm asks again for the same
     * denied permissions, and that result comes back through onRequestPermissionsResult, where it
     * can show this dialog again.
     */
    public void showRationaleDialog(final String[] permission, String tips, String title) {
        new AlertDialog.Builder()
                .setTitle(!TextUtils.isEmpty(title) ? title : "权限申请")
                .setContent(tips)
                .setNegativeClickListener(v -> {
                    CydeZaHelp.trackClick(v);
                    if (permissionCallback != null) {
                        permissionCallback.onPermissionDenied(permission, true);
                    }
                })
                .setPositiveClickListener(v -> {
                    CydeZaHelp.trackClick(v);
                    requestPermissions(permission, REQ_CODE_PERMISSION);
                })
                .build()
                .show(activity.getSupportFragmentManager(), AlertDialog.class.getName());

    }

    /**
     * Only the positive button has a listener, and it opens system settings instead of asking
     * again; no callback is told the outcome.
     */
    public void showCameraDefineRationaleDialog(final String[] permission, String tips, String title) {
        new AlertDialog.Builder()
                .setNegativeText("稍后再说")
                .setPositiveText("去开启")
                .setTitle(!TextUtils.isEmpty(title) ? title : "权限申请")
                .setContent(tips)
                .setPositiveClickListener(v -> gotoSettings())
                .build()
                .show(activity.getSupportFragmentManager(), AlertDialog.class.getName());
        
    }

    /**
     * 第一次进入弹窗点击拒绝的回调
     * */
    public void firstRationaleDialogCancelOperate(){

    }

    /**
     * 第一次申请权限前的弹窗
     */
    public void showFirstRationaleDialog(final String[] permission, String tips, String title) {
        // Cancel calls firstRationaleDialogCancelOperate, which does nothing in this class;
        // confirm makes the first request with REQ_CODE_PERMISSION.
        new AlertDialog.Builder()
                .setTitle(!TextUtils.isEmpty(title) ? title : "权限申请")
                .setContent(tips)
                .setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackClick(v);
                        firstRationaleDialogCancelOperate();
                    }
                })
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackClick(v);
                        requestPermissions(permission, REQ_CODE_PERMISSION);
                    }
                })
                .build()
                .show(activity.getSupportFragmentManager(), AlertDialog.class.getName());

    }
        

    /**
     * Receives the merged outcome. onPermissionGranted fires only when all were granted;
     * onPermissionDenied gets the denied ones and whether the user pressed cancel in the rationale
     * dialog.
     */
    public abstract static class PermissionCallback {

        public abstract void onPermissionGranted(String[] permission);

        public abstract void onPermissionDenied(String[] permission, boolean isClickCancel);

        /**
         * 默认是false 如果不需要弹框 返回true
         */
        public boolean interceptDeniedCusDialog() {
            return false;
        }

    }

}
