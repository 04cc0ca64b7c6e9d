/*
 * Decides whether a WeChat notification push is due, allowing at most one per configured number of
 * days, and records the next allowed time in AppPreferences each time it answers true.
 */
package app.carpool.facecheck;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.me.controller.UserManager;
import app.prefs.AppPreferences;

public class WechatNotifyRoute {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A true result also books the next window before returning, so a call that returns true
     * consumes the interval even if no push follows.
     */
    public static boolean shouldPushWechatNotify() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8623, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Proceeds only when the remote switch is 1 and the logged-in user's wx_push_driver_enable
        // is not 1; a missing user gives false.
        boolean isOpenWechatNotification = DynamicConfigManager.getInstance().getConfig().getOpenWechatNotification() == 1
                && UserManager.getUserInfo() != null
                && UserManager.getUserInfo().getWx_push_driver_enable() != 1;
        if (isOpenWechatNotification) {
            AppPreferences prefs = AppPreferences.getInstance();
            // Next allowed push time; a stored value of 0 or less means "allowed now"
            long nextTime = prefs.readCachedLong("sp_open_wechat_notification_all_route_time", 0L);
            long currentTime = System.currentTimeMillis();
            if (nextTime <= 0) {
                nextTime = currentTime;
            }
            if (currentTime < nextTime) {
                return false;
            }
            // Schedule the next allowed push after the configured number of days
            prefs.cacheLong("sp_open_wechat_notification_all_route_time", currentTime + (getNotifyIntervalDays() * 24L * 60L * 60L * 1000L));
            return true;
        }
        return false;
    }

    public static long getNotifyIntervalDays() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8622, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        return DynamicConfigManager.getInstance().getConfig().getDriverOpenWechatNotificationInterval();
    }
}
