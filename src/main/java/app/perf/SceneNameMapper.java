/*
 * Maps an Activity class name to a scene label. Six known activities get fixed labels by
 * simple-name suffix, and any other name falls back to its simple name in snake case. appendState
 * joins a label and a state with an underscore.
 */
package app.perf;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belralor.booking.driver.activity.ThreshDOrderDetailActivity;
import com.belralor.booking.home.activity.RecordSettingActivity;
import com.belralor.booking.me.activity.SecurityCenterActivity;
import com.belralor.booking.me.activity.SecurityCenterCheckActivity;
import com.belralor.booking.passenger.activity.PassengerOnRideActivity;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;

public final class SceneNameMapper {

    @NonNull
    public static String resolveScene(@Nullable String activityClassName) {
        if (TextUtils.isEmpty(activityClassName)) {
            return "unknown";
        }
        // The match is on the suffix of the full name, and the first hit wins, so a class in any
        // package ending with the same simple name gets this label too.
        if (activityClassName.endsWith(DiDaTabMainActivity.class.getSimpleName())) {
            return "app_tab_main";
        }
        if (activityClassName.endsWith(PassengerOnRideActivity.class.getSimpleName())) {
            return "passenger_onride";
        }
        if (activityClassName.endsWith(ThreshDOrderDetailActivity.class.getSimpleName())) {
            return "driver_order_detail";
        }
        if (activityClassName.endsWith(SecurityCenterActivity.class.getSimpleName())) {
            return "security_center";
        }
        if (activityClassName.endsWith(SecurityCenterCheckActivity.class.getSimpleName())) {
            return "security_center_check";
        }
        if (activityClassName.endsWith(RecordSettingActivity.class.getSimpleName())) {
            return "record_setting";
        }
        // Example: "a.b.OrderListActivity" becomes "OrderListActivity" and then
        // "order_list_activity".
        int idx = activityClassName.lastIndexOf('.');
        String simple = idx >= 0 ? activityClassName.substring(idx + 1) : activityClassName;
        return toSnakeCase(simple);
    }

    @NonNull
    public static String toSnakeCase(@NonNull String simpleName) {
        if (TextUtils.isEmpty(simpleName)) {
            return "unknown";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < simpleName.length(); i++) {
            char c = simpleName.charAt(i);
            // Every capital after the first character gets an underscore before it, so a run of
            // capitals splits letter by letter: "URLView" becomes "u_r_l_view".
            if (Character.isUpperCase(c) && i > 0) {
                sb.append('_');
            }
            sb.append(Character.toLowerCase(c));
        }
        return sb.toString();
    }

    @NonNull
    public static String appendState(@NonNull String baseScene, @Nullable String state) {
        // Example: ("home", "loading") gives "home_loading"; a null or empty state returns
        // baseScene unchanged.
        if (TextUtils.isEmpty(state)) {
            return baseScene;
        }
        return baseScene + "_" + state;
    }
}
