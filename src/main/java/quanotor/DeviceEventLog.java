/*
 * Builds an event log pre-filled with device and app details: OS name and release, model, root and
 * proxy state, and app name, version and build when an application context is available.
 */
package quanotor;

import android.content.Context;

import core.AppInfo;
import core.ContextHolder;
import core.DeviceSecurity;

public class DeviceEventLog extends EventLog
{

    public DeviceEventLog(String s)
    {
        super(s);
        addEntry("os", "Android");
        addEntry("osVersion", android.os.Build.VERSION.RELEASE);
        addEntry("deviceName", android.os.Build.MODEL);
        addEntry("rootState", DeviceSecurity.getRootState());
        addEntry("proxyState", DeviceSecurity.getProxyState());
        Context context = ContextHolder.getContext();
        // Without a context the three app entries are skipped, so appName and appVersion stay
        // null.
        if(context != null)
        {
            addAppName(AppInfo.getAppName(context));
            addAppVersion(AppInfo.getAppVersion(context));
            addEntry("appBuild", AppInfo.getAppBuild(context));
        }
    }
}
