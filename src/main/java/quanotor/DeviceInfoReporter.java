/*
 * A reporter preloaded with device fields at construction: OS, version, model, root state and
 * proxy state are always added.
 */
package quanotor;

import android.content.Context;
import android.os.Build;

import common.AppUtils;
import common.BitmapUtils;
import common.MapUtils;

public class DeviceInfoReporter extends Reporter {

    public DeviceInfoReporter(String url) {
        super(url);
        addParam("os", "Android");
        addParam("osVersion", Build.VERSION.RELEASE);
        addParam("deviceName", Build.MODEL);
        addParam("rootState", MapUtils.isRooted());
        addParam("proxyState", MapUtils.isProxied());

        Context context = BitmapUtils.getContext();
        // Without a context, the reporter keeps only the device fields and skips app name, id and
        // build.
        if (context == null) {
            return;
        }
        setAppName(AppUtils.getAppName(context));
        setAppId(AppUtils.getAppId(context));
        addParam("appBuild", AppUtils.getAppBuild(context));
    }
}
