package com.belralor.booking.util;

import com.belralor.booking.common.activity.WebviewActivity;

/**
 * Reloads the page a web screen shows, as its "refresh" menu entry does (the page asks for it through
 * the commonNotificationCallBack bridge call, type 3).
 */
public class PageRefreshUtils {

    public static void refresh(WebviewActivity activity) {
        if (activity != null && activity.webView != null) {
            activity.webView.reload();
        }
    }
}
