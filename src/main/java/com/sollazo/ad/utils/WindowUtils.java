package com.sollazo.ad.utils;

import android.os.Build;
import android.view.WindowManager;

/**
 * Window helpers for full-screen ad pages.
 */
public class WindowUtils {

    /**
     * Sets how the window lays out around a display cutout (API 28+); ignored on older systems.
     */
    public static void setCutoutMode(WindowManager.LayoutParams lp, int mode) {
        if (lp != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = mode;
        }
    }
}
