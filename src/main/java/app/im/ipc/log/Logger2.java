package app.im.ipc.log;

import android.content.ContentValues;

import app.chat.ImLogger;

import java.util.Map;

/**
 * The IM process's logger: each call goes to ImLogger, which stores it through the app's
 * ContentProvider.
 */
public class Logger2 {

    private static final Logger2 INSTANCE = new Logger2();

    public static Logger2 getInstance() {
        return INSTANCE;
    }

    public static int getAppType() {
        return ImLogger.getAppType();
    }

    public void debug(String tag, String msg) {
        ImLogger.getInstance().logDebug(tag, msg);
    }

    public void logObject(String tag, Object obj) {
        ImLogger.getInstance().logDebug(tag, obj);
    }

    public void info(String tag, String msg) {
        ImLogger.getInstance().logTagged(tag, msg);
    }

    public void error(String tag, String msg) {
        ImLogger.getInstance().logException(tag, msg);
    }

    public void trackEvent(String eventId, Map<String, String> params) {
        ImLogger.getInstance().trackEvent(eventId, params);
    }

    public void trackValues(ContentValues values) {
        ImLogger.getInstance().logTrack(values);
    }
}
