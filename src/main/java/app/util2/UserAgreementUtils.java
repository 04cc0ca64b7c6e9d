/*
 * Tracks whether the user must see a new user agreement and whether consent was given. It does
 * this by comparing dynamic config values with a stored update date. That date is kept in two
 * stores, the cross-process store and AppPreferences, and the consent flag lives only in
 * AppPreferences. clearUserAgreement empties all three values, so afterwards the status checks
 * treat the user as not having agreed.
 */
package app.util2;

import android.text.TextUtils;

import com.evterix.config.entity.ConfigDynamicConfig;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.prefs.AppPreferences;
import app.util.TextHelper;

public class UserAgreementUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean needUserAgreementUpdate() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34131, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Without a loaded dynamic config, no update is ever required.
        ConfigDynamicConfig configm = ConfigDynamic.getInstance().getConfigm();
        if (configm != null) {
            String userAgreeVersion = configm.getUserAgreeVersion();
            String userAgreeUpdateDate = configm.getUserAgreeUpdateDate();
            String value = CrossProcessSpManager.getInstance().getString("sp_user_agree_update_date", "");
            String userAgreeHtml = configm.getUserAgreeHtml();
            // Returns true only when version, update date and agreement HTML are all non-empty.
            // The version must also give a positive compareVersion result or equal the literal
            // "9.61.0". Finally, either no date is stored yet or the stored date compares below
            // the config date under the yyyyMMddHHmmss pattern. For example, a stored date equal
            // to the config date yields a compare result of 0 and so returns false.
            return (TextHelper.isEmpty(userAgreeVersion) || TextHelper.isEmpty(userAgreeUpdateDate) || TextHelper.isEmpty(userAgreeHtml) || (ScreenUtil.compareVersion(userAgreeVersion) <= 0 && !TextHelper.isEqual(userAgreeVersion, "9.61.0")) || (!TextHelper.isEmpty(value) && DateUtils2.compareWithPattern(value, userAgreeUpdateDate, "yyyyMMddHHmmss") >= 0)) ? false : true;
        }
        return false;
    }

    public static boolean isAgreementUnsigned() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34132, new Class[0], Boolean.TYPE);
        boolean unsigned = true;
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            // A non-empty date in AppPreferences counts as signed when that store is enabled, and
            // it takes priority over the cross-process value.
            if (AppPreferences.getInstance().isEnabled() && !TextUtils.isEmpty(AppPreferences.getInstance().readRawString("sp_user_agree_update_date", ""))) {
                return false;
            }
            // When that check does not settle it, the cross-process store decides: empty means
            // unsigned, non-empty means signed.
            String value = CrossProcessSpManager.getInstance().getString("sp_user_agree_update_date", "");
            if (TextUtils.isEmpty(value)) {
                return unsigned;
            }
            unsigned = false;
            return unsigned;
        } catch (Exception unused) {
            // Any exception while reading the stores is treated as signed.
            return false;
        }
    }

    public static void clearUserAgreement() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34133, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Empties both copies of the update date and the consent flag, so needUserAgreementUpdate
        // no longer finds a stored date to compare.
        CrossProcessSpManager.getInstance().putString2("sp_user_agree_update_date", "");
        AppPreferences.getInstance().commitString("sp_user_agree_update_date", "");
        AppPreferences.getInstance().commitString("sp_user_agree_consented", "");
    }

    public static boolean hasConsentedAgreement() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34134, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Only the presence of a value counts, and saveAgreementConsent writes "1".
        return !TextUtils.isEmpty(AppPreferences.getInstance().readRawString("sp_user_agree_consented", ""));
    }

    public static void saveAgreementConsent() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34135, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppPreferences.getInstance().commitString("sp_user_agree_consented", "1");
    }
}
