/*
 * Static entry point taking a card action listener and an expanded flag.
 */
package com.belralor.booking.newdriverhome.widget;

public final class WeekCardExpandHelper {

    /**
     * 设置卡片展开/收起状态，当前为空实现。
     */
    public static void setCardExpanded(HomeWeekCardFloatView.CardActionListener listener, boolean expanded) {
    }
}
