package com.belralor.booking.notification.event;

import com.belralor.booking.tab.model.TabNameEnum;

/**
 * Asks the tab home screen to switch to a tab.
 */
public class ChangeHomeTabEvent {

    public TabNameEnum tabNameEnum;

    public ChangeHomeTabEvent(TabNameEnum tabNameEnum) {
        this.tabNameEnum = tabNameEnum;
    }
}
