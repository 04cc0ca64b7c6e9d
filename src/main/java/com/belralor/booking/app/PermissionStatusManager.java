/*
 * Detects changes to the location and microphone permissions between a saved snapshot and the
 * current grant state. savePermissionStatus stores each permission's checkSelfPermission result as
 * a JSON object keyed by permission name in UserPrefs under PERMISSION_STATUS_KEY.
 * checkPermissionChanges reads that snapshot, compares each value with the live result, and for
 * each mismatch posts a PermissionChangeEvent and sends a tracking event. Until
 * savePermissionStatus has run once, checkPermissionChanges returns early on the empty stored
 * string, and since it never rewrites the snapshot, the same change is reported again on each call
 * until the next save.
 */
package com.belralor.booking.app;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.PermissionChangeEvent;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import storage2.UserPrefs;

public class PermissionStatusManager {

    /**
     * Snapshots saved before a permission is added here lack its key, so getInt throws, the catch
     * ends the loop and the remaining permissions are not checked.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO};

    public static final String PERMISSION_STATUS_KEY = "sp_key_permissions_status";

    public static void checkPermissionChanges(Activity activity) {
        if (activity == null) return;
        String permissionStatus = UserPrefs.getInstance().getString2(PERMISSION_STATUS_KEY, "");

        if (TextUtils.isEmpty(permissionStatus)) return;

        try {
            JSONObject jsonObject = new JSONObject(permissionStatus);
            for (String permission : PERMISSIONS) {
                // Throws JSONException when the key is absent, which ends the loop for the
                // remaining permissions.
                int oldPermissionStatus = jsonObject.getInt(permission);
                // Returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), the same values
                // savePermissionStatus stored.
                int newPermissionStatus = ContextCompat.checkSelfPermission(activity, permission);
                if (oldPermissionStatus != newPermissionStatus) {
                    EventBusHelper.post(new PermissionChangeEvent(permission, oldPermissionStatus, newPermissionStatus));
                    Map<String, Object> params = new HashMap<>();
                    if (StringUtils.equalsText(permission, Manifest.permission.RECORD_AUDIO)) {
                        // AdTrackUtil encoding: type 0 is audio and 1 is location. Status 0 means
                        // now granted, 1 means not granted.
                        params.put("type", 0);
                    } else if (StringUtils.equalsText(permission, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        params.put("type", 1);
                    }
                    // Example: location moving from denied to granted gives old -1, new 0, so type
                    // 1 and status 0 are sent.
                    if (newPermissionStatus == PackageManager.PERMISSION_GRANTED) {
                        params.put("status", 0);
                    } else {
                        params.put("status", 1);
                    }

                    AdTrackUtil.onEvent(activity, "ckd_change_permission_inroute", params);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void savePermissionStatus(Activity activity) {
        if (activity == null) return;

        JSONObject jsonObject = new JSONObject();
        try {
            for (String permission : PERMISSIONS) {
                // The raw checkSelfPermission int is stored, so checkPermissionChanges can compare
                // it directly with a fresh check.
                jsonObject.put(permission, ContextCompat.checkSelfPermission(activity, permission));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even if a put failed, in which case only the permissions written before the failure
        // are saved.
        UserPrefs.getInstance().cacheString(PERMISSION_STATUS_KEY, jsonObject.toString());
    }
}
