/*
 * Resets the saved route preferences, kept as JSON under "sp_custom_gd_setting", unless the saved
 * settings ask to be remembered: it reads and parses the cached string, and when the remember flag
 * is off it clears the four avoid and highway flags, turns the recommend flag on, and writes the
 * JSON back.
 */
package app.util2;

import android.text.TextUtils;

import com.belralor.booking.entity.GDCustomSettingBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.prefs.AppPreferences;

public class GdRouteSettings {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void resetGdRouteSettings() {
        // When changeQuickRedirect has a replacement for this method, PatchProxy runs it and the
        // reset below is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 33968, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 33968, new Class[0], Void.TYPE);
            return;
        }
        GDCustomSettingBean gdCustomSettingBean = null;
        String jsonData = AppPreferences.getInstance().readCachedString("sp_custom_gd_setting", "");
        if (!TextUtils.isEmpty(jsonData)) {
            gdCustomSettingBean = JsonUtils.fromJsonLogged(jsonData, GDCustomSettingBean.class);
        }
        // Nothing is written when the key is empty, when no bean comes back from parsing, or when
        // the remember flag is set.
        if (gdCustomSettingBean != null && !gdCustomSettingBean.isaBooleanRouteRemember()) {
            gdCustomSettingBean.setaBooleanAvoidCong(false);
            gdCustomSettingBean.setaBooleanAvoidFees(false);
            gdCustomSettingBean.setaBooleanAvoidHighWay(false);
            gdCustomSettingBean.setaBooleanHighway(false);
            gdCustomSettingBean.setaBooleanDiDaRecommend(true);
            AppPreferences.getInstance().cacheStringPlain("sp_custom_gd_setting", JsonUtils.toJson(gdCustomSettingBean));
        }
    }
}
