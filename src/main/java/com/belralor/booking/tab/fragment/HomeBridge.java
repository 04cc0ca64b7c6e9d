package com.belralor.booking.tab.fragment;

import android.content.Context;

/**
 * State the passenger home page shares with the rest of the home screen: how the map is offset
 * for the top status view (0 none, 1 small banner, 2 large banner) and which business tab last
 * showed a top ad (-1 for none).
 */
public final class HomeBridge {

    public static int mapOffsetType = 0;
    public static int topAdShownTab = -1;

    private HomeBridge() {
    }

    public static void setTopAdShown(Context context, int tab) {
        topAdShownTab = tab;
    }
}
