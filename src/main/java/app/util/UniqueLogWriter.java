/*
 * Implements PromptHelper by sending each content string to AppLogger as an info entry tagged
 * "UniqueLogUtil". When changeQuickRedirect accepts the call, PatchProxy's dispatch runs instead
 * and nothing is logged here.
 */
package app.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.uniqueid.PromptHelper;
import app.xlog.AppLogger;

public class UniqueLogWriter  implements PromptHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void writeLog(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 1603, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 1603, new Class[]{String.class}, Void.TYPE);
        } else {
            AppLogger.INSTANCE.infoTagged("UniqueLogUtil",content);
        }
    }
}
