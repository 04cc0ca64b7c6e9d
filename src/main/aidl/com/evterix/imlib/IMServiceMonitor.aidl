package com.evterix.imlib;

import com.evterix.imlib.AppStatus;
import com.evterix.imlib.CacheCallback;

// App state and storage the IM service works with.
interface IMServiceMonitor {
    void registerCacheCallback(CacheCallback callback);
    void updateAppStatus(in AppStatus appStatus);
}
