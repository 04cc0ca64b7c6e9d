/*
 * Reports whether the feature is on: it returns true unless PatchProxy reports the call handled
 * through changeQuickRedirect, in which case the proxy's result is returned.
 */
package app.util2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 特性支持开关
 */

public class FeatureSupport {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isSupported() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33865, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return true;
    }

}
