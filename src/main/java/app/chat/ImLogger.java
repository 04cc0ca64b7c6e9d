/*
 * Sends IM log lines, exception reports and tracking values to a ContentProvider, and can also
 * append log lines to a local file through LocalFileWriter. Static init must run first, because
 * until context is set every write method returns at once. appType chooses between two provider
 * authorities for the LOG, EXCEPTION and TRACK paths. File output needs both initFileLogger and
 * enableFileLogging, in either order. Provider insert failures are caught and dropped, so callers
 * never see them.
 */
package app.chat;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import app.util2.ThrowableUtil;

import java.util.Map;

/**
 * IM 日志，通过 ContentProvider 写入，并可写入本地文件。
 */

public class ImLogger {

    public static boolean debugEnabled; // Just for debugging, don't save log.
    public static Context context;
    /**
     * getInstance creates this lazily, and INSTANCE below reads it during class initialization.
     * Both therefore refer to the same object unless this public field is reassigned.
     */
    public static volatile ImLogger instance;
    public static Uri logUri;
    public static int appType;
    public final String tag = "Logger";
    public LocalFileWriter fileLogger = null;//本地log
    public boolean fileLogEnabled = false;//标记 本地log  开关

    public ImLogger() {

    }

    public static synchronized ImLogger getInstance() {
        if (null == instance) {
            instance = new ImLogger();
        }
        return instance;
    }

    /**
     * Some callers reach the shared instance as INSTANCE and log IM lines through the static
     * logIm and debug.
     */
    public static final ImLogger INSTANCE = getInstance();

    public static void logIm(String msg) {
        getInstance().logMessage("[IM]", msg);
    }

    public static void debug(String msg) {
        getInstance().logDebug("IM", msg);
    }

    public static int getAppType() {
        return appType;
    }

    /**
     * Writes shared static state only, so calling it again replaces the context and app type for
     * every later call. A type of 1 selects one LOG authority, and any other value selects the
     * other.
     */
    public static void init(Context base, int type, boolean isDebug) {
        context = base;
        appType = type;
        debugEnabled = isDebug;

        if (type == 1) {
            logUri = Uri.parse("content://com.evterix.carpool.provider/LOG");
        } else {
            logUri = Uri.parse("content://com.evterix.taxi.provider/LOG");
        }
    }

    /**
     * 关闭本地log记录功能
     */
    public void disableFileLogging() {
        fileLogEnabled = false;
    }

    /**
     * 通用的调试日志
     */
    public void logDebug(String tag, Object info) {
        if (debugEnabled) {// Just for debugging, don't save log.
            new StringBuilder().append(tag).append(" = ").append(info);
        }
    }

    public void logInfo(Object info) {
        if (debugEnabled) {// Just for debugging, don't save log.
            info.toString();
        }
        if (context == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // info must be non-null once context is set, because toString is called on it here and
        // again for the file line.
        values.put("info", info.toString());
        try {
            context.getContentResolver().insert(logUri, values);
        } catch (Exception e) {
        }
        if (fileLogEnabled && fileLogger != null) {
            fileLogger.writeLine(info.toString());
        }
    }



    /**
     * 保存日志，prefix 与 info 拼接后写入
     *
     * @param prefix 前缀
     * @param info   内容
     */
    public void logMessage(String prefix, final Object info) {
        if (context == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // The provider row joins prefix and info with no separator, while the file line below puts
        // " : " between them. For example, logIm("hi") stores "[IM]hi" but writes "[IM] : hi"
        // after the timestamp.
        values.put("info", prefix + info.toString());
        try {
            context.getContentResolver().insert(logUri, values);
        } catch (Exception e) {
        }
        if (fileLogEnabled && fileLogger != null) {
            fileLogger.writeLine(prefix + " : " + info.toString());
        }
    }

    /**
     * 以 "[tag]" 为前缀记录日志，并附加 ThrowableUtil 提供的信息
     *
     * @param tag  tag
     * @param info info
     */
    public void logTagged(String tag, Object info) {
        // The brackets are split across both arguments, so the provider row reads "[tag]info"
        // followed by the stack info. Tag "Net" and info "x" give "[Net]x..." there, while the
        // file line reads "[Net : ]x...".
        logMessage("[" + tag, "]" + info + ThrowableUtil.getStackInfo());
    }

    /**
     * 开启本地记录IM日志
     */
    public void enableFileLogging() {
        fileLogEnabled = true;
    }

    public void logException(String tag, String message) {
        if (context == null) {
            return;
        }
        Uri uri;
        ContentValues values = new ContentValues();
        values.put("message", message);
        values.put("tag", tag);
        try {
            // EXCEPTION rows use their own path and do not depend on logUri, only on context and
            // appType.
            uri = (appType == 1) ? Uri.parse("content://com.evterix.carpool.provider/EXCEPTION")
                    : Uri.parse("content://com.evterix.taxi.provider/EXCEPTION");
            context.getContentResolver().insert(uri, values);
        } catch (Exception e) {
        }
    }

    /**
     * 指定本地log目录.
     *
     * @param path 目录
     */
    public void initFileLogger(String path) {

        // Nothing reaches the file until enableFileLogging has also set fileLogEnabled.
        fileLogger = new LocalFileWriter(path);
    }


    public void logTrack(ContentValues values) {
        if (context == null) {
            return;
        }

        try {
            Uri uri = (appType == 1) ? Uri.parse("content://com.evterix.carpool.provider/TRACK")
                    : Uri.parse("content://com.evterix.taxi.provider/TRACK");
            context.getContentResolver().insert(uri, values);
        } catch (Exception e) {
        }
    }


    public void trackEvent(String eventId, Map<String, String> attribute) {


        if (context == null) {
            return;
        }
        Uri uri;
        // This writes into the caller's map and overwrites any existing EVENT entry. The map must
        // be non-null and modifiable, because this put is outside the try and its exceptions reach
        // the caller.
        attribute.put("EVENT", eventId);

        ContentValues values = new ContentValues();
        for (Map.Entry<String, String> entry : attribute.entrySet()) {
            values.put(entry.getKey(), entry.getValue());
        }

        try {
            uri = (appType == 1) ? Uri.parse("content://com.evterix.carpool.provider/TRACK")
                    : Uri.parse("content://com.evterix.taxi.provider/TRACK");
            context.getContentResolver().insert(uri, values);
        } catch (Exception e) {
        }
    }


}
