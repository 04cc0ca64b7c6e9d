/*
 * Keeps two strings read from the native DidaLib library in static fields and reads them again
 * once they are older than cacheTimeoutNanos. Both getters call refresh and then return the cached
 * field, so the first call loads the values and later calls reuse them until the timeout passes.
 */
package app.util;

import com.belralor.booking.nativelib.DidaLib;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 类描述：AliTan 信息缓存，超时后重新从 native 库读取
 */
public class AliTanCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean loaded = false;
    /**
     * Zero means nothing has been loaded yet; it holds a System.nanoTime reading, so only
     * differences between readings carry meaning.
     */
    public static long lastRefreshNanos = 0L;//最后一次刷新的时间
    /**
     * 24 × 60 × 60 = 86,400 s, and multiplying by the long 1,000,000,000L gives 86,400,000,000,000
     * ns without int overflow.
     */
    public static long cacheTimeoutNanos = 24 * 60 * 60 * 1000000000L;//缓存超时时间，纳秒
    public static String aliTanB = "";
    public static String aliTanU = "";

    /**
     * 超时，进行刷新
     */
    public static void refresh() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1560, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (lastRefreshNanos != 0 && System.nanoTime() - lastRefreshNanos >= cacheTimeoutNanos) {
            loaded = false;
        }
        if (!loaded) {
            // Throwable is caught so a native failure such as UnsatisfiedLinkError leaves the
            // previous values in place; the flag and timestamp are still set below, so the next
            // attempt waits for the timeout.
            try {
                aliTanB = DidaLib.getAliTan1X1B();
                aliTanU = DidaLib.getAliTan1X1U();
            } catch (Throwable e) { //避免ndk加载异常时其他功能不可用。
                //ignore
            }
            lastRefreshNanos = System.nanoTime();
            loaded = true;
        }
    }

    /**
     * 获取b
     *
     * @return b
     */
    public static String getAliTanB() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1561, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        refresh();
        return aliTanB;
    }

    /**
     * 获取U
     *
     * @return U
     */
    public static String getAliTanU() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1562, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        refresh();
        return aliTanU;
    }


}
