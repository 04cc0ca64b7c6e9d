package com.belralor.booking.tinker.app;

import android.app.Application;
import android.content.Context;

/**
 * Process-wide holders of the Application, set by DiDaApplicationLike when the base context is
 * attached, before any other code of the app runs.
 */
public class DiDaApplicationContext {

    /**
     * The Application itself (the manifest's TinkerApplication shell), not a wrapper of it.
     */
    public static Application application;

    /**
     * The same object as application, typed as a Context.
     */
    public static Context context;
}
