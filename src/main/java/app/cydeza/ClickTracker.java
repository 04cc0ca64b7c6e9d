package app.cydeza;

import android.view.View;

/**
 * Click tracking entry the click listeners call; each name reports the clicked view through
 * CydeZaHelper.trackClick.
 */
public class ClickTracker {

    public static void trackClick(View view) {
        CydeZaHelper.trackClick(view);
    }

    public static void trackViewClick(View view) {
        CydeZaHelper.trackClick(view);
    }

    public static void track(View view) {
        CydeZaHelper.trackClick(view);
    }

    public static void instrument(View view) {
        CydeZaHelper.trackClick(view);
    }
}
