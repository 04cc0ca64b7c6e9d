package com.belralor.booking.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Views of the passenger home inflated ahead of the page, kept by layout id until the page has
 * been laid out: clear drops the views, release marks the preloading as over for this process.
 */
public final class HomePreloader {

    private static final SparseArray<View> preloaded = new SparseArray<>();
    private static volatile boolean released;

    private HomePreloader() {
    }

    public static synchronized void clear() {
        preloaded.clear();
    }

    public static synchronized void release() {
        preloaded.clear();
        released = true;
    }
}
