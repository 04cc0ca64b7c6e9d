/*
 * Writes order engine log text to the app logger under the OrderService tag, splitting anything
 * longer than 4000 characters into numbered pieces.
 */
package app.config;

import com.tortelix.order.service.config.IOrderLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.xlog.AppLogger;

public class OrderLogWriter implements IOrderLog {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void writeLog(String log) {
        if (!PatchProxy.proxy(new Object[]{log}, (Object) this, changeQuickRedirect, false, 550, new Class[]{String.class}, Void.TYPE).isSupported) {
            // Text of 4000 characters or fewer goes out as one entry without a prefix.
            if (log.length() <= 4000) {
                AppLogger.infoTagged("OrderService", log);
                return;
            }
            int chunkNumber = 1;
            // Each chunk covers [start, start+4000). For example, a 9000-character log yields
            // splitLog(1) with 0–3999, splitLog(2) with 4000–7999, and splitLog(3) with the last
            // 1000 characters.
            for (int start = 0; start < log.length(); start += 4000) {
                String format = String.format("splitLog(%s):", new Object[]{Integer.valueOf(chunkNumber)});
                int end = start + 4000;
                // The last chunk uses substring(start), because start+4000 may pass the end of the
                // text.
                if (end < log.length()) {
                    format = format + log.substring(start, end);
                } else {
                    format = format + log.substring(start);
                }
                AppLogger.infoTagged("OrderService", format);
                chunkNumber++;
            }
        }
    }
}
