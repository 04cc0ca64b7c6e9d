// Stand-in for Tencent Mars xlog's com.tencent.mars.xlog.Log (mars-xlog, not on Maven Central):
// the static log front that hands each line to the installed LogImp (Xlog); before one is
// installed lines go to android.util.Log.
package com.tencent.mars.xlog;

public class Log {

    public interface LogImp {
        void logV(String tag, String msg);

        void logD(String tag, String msg);

        void logI(String tag, String msg);

        void logW(String tag, String msg);

        void logE(String tag, String msg);

        void logF(String tag, String msg);

        void appenderFlush(boolean isSync);

        void appenderClose();
    }

    private static LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static LogImp getImpl() {
        return logImp;
    }

    public static void appenderFlush(boolean isSync) {
        if (logImp != null) {
            logImp.appenderFlush(isSync);
        }
    }

    public static void appenderClose() {
        if (logImp != null) {
            logImp.appenderClose();
        }
    }

    public static void v(String tag, String format, Object... obj) {
        String msg = format(format, obj);
        if (logImp != null) logImp.logV(tag, msg); else android.util.Log.v(tag, msg);
    }

    public static void d(String tag, String format, Object... obj) {
        String msg = format(format, obj);
        if (logImp != null) logImp.logD(tag, msg); else android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String format, Object... obj) {
        String msg = format(format, obj);
        if (logImp != null) logImp.logI(tag, msg); else android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String format, Object... obj) {
        String msg = format(format, obj);
        if (logImp != null) logImp.logW(tag, msg); else android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String format, Object... obj) {
        String msg = format(format, obj);
        if (logImp != null) logImp.logE(tag, msg); else android.util.Log.e(tag, msg);
    }

    public static void f(String tag, String format, Object... obj) {
        String msg = format(format, obj);
        if (logImp != null) logImp.logF(tag, msg); else android.util.Log.wtf(tag, msg);
    }

    /** As xlog: the format is applied only when arguments are given; a bad format logs as is. */
    private static String format(String format, Object... obj) {
        if (format == null) {
            return "";
        }
        if (obj == null || obj.length == 0) {
            return format;
        }
        try {
            return String.format(format, obj);
        } catch (RuntimeException e) {
            return format;
        }
    }
}
