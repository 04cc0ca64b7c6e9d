// Stand-in for Umeng APM's com.efs.sdk.launch.LaunchManager (com.umeng.umsdk:apm, not served by
// Maven Central). The app reports page lifecycle points for launch-time tracing; nothing collects
// them here, so a report is dropped.
package com.efs.sdk.launch;

import android.content.Context;

public final class LaunchManager {

    private LaunchManager() {
    }

    public static void onTracePage(Context context, String point, boolean isStart) {
    }
}
