// Stand-in for the Noah (UC Huichuan) ad SDK entry point NoahSdk (not on Maven Central); init does nothing.
package com.elravo.api;

import android.app.Application;

public class NoahSdk {
    public static void init(Application application, NoahSdkConfig config, GlobalConfig globalConfig) {
    }
}
