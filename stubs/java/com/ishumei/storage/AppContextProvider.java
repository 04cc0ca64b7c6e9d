// Stand-in for the Shumei SDK's application-context holder (SDK not served by Maven Central): the SDK never
// initialises here, so the context stays null until something sets it.
package com.ishumei.storage;

import android.content.Context;

public final class AppContextProvider {
    public static Context context;

    private AppContextProvider() {
    }

    public static Context getContext() {
        return context;
    }
}
