/*
 * Requests a home tab switch by posting a ChangeHomeTabEvent on the event bus; handleHomeTab has
 * an empty body.
 */
package com.belralor.booking.common.util;

import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.ChangeHomeTabEvent;
import com.belralor.booking.tab.model.TabNameEnum;

public class HomeTabUtil {

    public static void handleHomeTab(TabNameEnum selectedTabEnum) {
        // 无操作
    }

    public static void postTabChangeEvent(TabNameEnum tabEnum) {
        EventBusHelper.post(new ChangeHomeTabEvent(tabEnum));
    }
}
