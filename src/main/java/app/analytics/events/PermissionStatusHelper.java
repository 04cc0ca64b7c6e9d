/*
 * Records the grant state of the fine-location and record-audio permissions and later reports any
 * that changed. savePermissionStatus stores a JSON snapshot under STATUS_KEY.
 * checkPermissionChanges compares that snapshot with the current state, posting a
 * PermissionChangedEvent and an analytics event for each change. The check does not update the
 * snapshot, so a change is reported again on each check until save runs.
 */
package app.analytics.events;

import android.app.Activity;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.push.BusDispatcher;
import app.chat.model.PermissionChangedEvent;
import app.prefs.AppPreferences;
import app.util.TextHelper;
import app.util2.AdReporter;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class PermissionStatusHelper {
    /**
     * These strings are the JSON keys, so renaming one makes getInt fail on snapshots saved
     * earlier.
     */
    public static final String[] PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.RECORD_AUDIO"};
    public static final String STATUS_KEY = "sp_key_permissions_status";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void savePermissionStatus(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 187, new Class[]{Activity.class}, Void.TYPE).isSupported && activity != null) {
            JSONObject json = new JSONObject();
            try {
                for (String permission : PERMISSIONS) {
                    // Stores checkSelfPermission's result: 0 for granted and -1 for denied.
                    json.put(permission, ContextCompat.checkSelfPermission(activity, permission));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppPreferences.getInstance().cacheStringPlain(STATUS_KEY, JSONObjectInstrumentation.toString(json));
        }
    }

    public static void checkPermissionChanges(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 188, new Class[]{Activity.class}, Void.TYPE).isSupported && activity != null) {
            String readCachedString = AppPreferences.getInstance().readCachedString(STATUS_KEY, "");
            // Without a saved snapshot nothing is reported.
            if (!TextUtils.isEmpty(readCachedString)) {
                try {
                    JSONObject json = new JSONObject(readCachedString);
                    for (String permission : PERMISSIONS) {
                        // A missing key throws, and the catch below then ends the loop for all
                        // remaining permissions.
                        int savedStatus = json.getInt(permission);
                        int checkSelfPermission = ContextCompat.checkSelfPermission(activity, permission);
                        if (savedStatus != checkSelfPermission) {
                            BusDispatcher.postToBus(new PermissionChangedEvent(permission, savedStatus, checkSelfPermission));
                            HashMap hashMap = new HashMap();
                            // The analytics type is 0 for record-audio and 1 for fine location.
                            if (TextHelper.isEqual(permission, "android.permission.RECORD_AUDIO")) {
                                hashMap.put("type", 0);
                            } else if (TextHelper.isEqual(permission, "android.permission.ACCESS_FINE_LOCATION")) {
                                hashMap.put("type", 1);
                            }
                            // Status is 0 when the permission is now granted and 1 otherwise; for
                            // example, saved -1 and now 0 sends status 0.
                            if (checkSelfPermission == 0) {
                                hashMap.put("status", 0);
                            } else {
                                hashMap.put("status", 1);
                            }
                            AdReporter.onEvent(activity, "ckd_change_permission_inroute", hashMap);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
