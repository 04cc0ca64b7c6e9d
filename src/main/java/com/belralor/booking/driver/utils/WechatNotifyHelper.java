/*
 * Limits how often a WeChat notification prompt is shown by storing the next allowed time in user
 * preferences.
 */
package com.belralor.booking.driver.utils;

import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.me.controller.UserManager;
import storage2.UserPrefs;

/**
 * 微信通知提醒辅助类
 */
public class WechatNotifyHelper {

    /**
     * 满足开关条件且已到下次提醒时间时返回 true，并按配置的天数间隔记录下次提醒时间。
     */
    public static boolean shouldNotifyAllRoute() {
        boolean isGetPushEnable = DynamicConfigManager.getInstance().getConfig().getOpenWechatNotification() == 1;
        // Needs a current user whose driver WeChat push flag is not 1. If there is no current
        // user, no prompt is shown.
        boolean isNoPushEnable = isGetPushEnable && UserManager.getCurrentUser() != null && UserManager.getCurrentUser().getWx_push_driver_enable() != 1;
        boolean isShow = isGetPushEnable && isNoPushEnable;
        if (isShow) {
            long lastDay = UserPrefs.getInstance().getLong2("sp_open_wechat_notification_all_route_time", 0L);
            long current = System.currentTimeMillis();
            // When the stored value is 0, current is compared with itself, so the first call
            // always passes. Example: a 3-day interval stores current plus 259,200,000 ms.
            if (current >= (lastDay > 0 ? lastDay : current)) {
                UserPrefs.getInstance().cacheLong("sp_open_wechat_notification_all_route_time", current + 1000L * 60 * 60 * 24 * getNotifyIntervalDays());
                return true;
            }
        }
        return false;
    }

    public static long getNotifyIntervalDays() {
        return DynamicConfigManager.getInstance().getConfig().getDriverOpenWechatNotificationInterval();
    }
}
