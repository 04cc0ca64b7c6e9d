package app.config;

import com.tortelix.order.service.config.IOrderLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.xlog.AppLogger;

/**
 * Writes order-service logs under the "OrderService" tag.
 */
public class OrderLogWriter implements IOrderLog {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void writeLog(String str) {
        if (!PatchProxy.proxy(new Object[]{str}, (Object) this, changeQuickRedirect, false, 550, new Class[]{String.class}, Void.TYPE).isSupported) {
            // A string of at most 4000 characters is logged whole, with no prefix. A null string
            // throws.
            if (str.length() <= 4000) {
                AppLogger.infoTagged("OrderService", str);
                return;
            }
            int i = 1;
            // Longer strings are split into 4000-character chunks prefixed "splitLog(n):", with n
            // starting at 1. For example, 9000 characters give chunks of 4000, 4000 and 1000.
            for (int i2 = 0; i2 < str.length(); i2 += 4000) {
                String format = String.format("splitLog(%s):", new Object[]{Integer.valueOf(i)});
                int i3 = i2 + 4000;
                if (i3 < str.length()) {
                    format = format + str.substring(i2, i3);
                } else {
                    format = format + str.substring(i2);
                }
                AppLogger.infoTagged("OrderService", format);
                i++;
            }
        }
    }
}
