package com.evterix.cydeza;

import android.view.View;

import app.cydeza.CydeZaHelper;

/**
 * Click tracking called first in click handlers. Every entry records the click through
 * CydeZaHelper, which sends the event configured for the view. Tracking never stops the click: a
 * failure inside it is dropped.
 */
public class CydeZaHelp {

    public static void a(View view) {
        track(view);
    }

    public static void trackClick(View view) {
        track(view);
    }

    public static void trackViewClick(View view) {
        track(view);
    }

    public static void trackViewOnClick(View view) {
        track(view);
    }

    public static void onViewClick(View view) {
        track(view);
    }

    public static void onClick(View view) {
        track(view);
    }

    public static void cydeZa(View view) {
        track(view);
    }

    private static void track(View view) {
        try {
            CydeZaHelper.trackClick(view);
        } catch (Throwable ignored) {
        }
    }
}
