// Stand-in for Tencent Mars xlog's com.tencent.mars.xlog.Xlog (mars-xlog, not on Maven Central):
// the appender. Instead of the native mmap/file appender it writes each line to the console
// (android.util.Log) when the console log is open, at or above the level given to appenderOpen.
package com.tencent.mars.xlog;

public class Xlog implements Log.LogImp {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;
    public static final int LEVEL_NONE = 6;

    private static volatile boolean consoleLogOpen = true;
    private static volatile int level = LEVEL_VERBOSE;
    private static volatile boolean open;
    private static volatile long maxFileSize;
    private static volatile long maxAliveTime;

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix,
                                    int cacheDays, String pubKey) {
        Xlog.level = level;
        open = true;
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleLogOpen = isOpen;
    }

    public static void setMaxFileSize(long size) {
        maxFileSize = size;
    }

    public static void setMaxAliveTime(int aliveSeconds) {
        maxAliveTime = aliveSeconds;
    }

    private static boolean accepts(int lineLevel) {
        return open && consoleLogOpen && lineLevel >= level;
    }

    @Override
    public void logV(String tag, String msg) {
        if (accepts(LEVEL_VERBOSE)) android.util.Log.v(tag, msg);
    }

    @Override
    public void logD(String tag, String msg) {
        if (accepts(LEVEL_DEBUG)) android.util.Log.d(tag, msg);
    }

    @Override
    public void logI(String tag, String msg) {
        if (accepts(LEVEL_INFO)) android.util.Log.i(tag, msg);
    }

    @Override
    public void logW(String tag, String msg) {
        if (accepts(LEVEL_WARNING)) android.util.Log.w(tag, msg);
    }

    @Override
    public void logE(String tag, String msg) {
        if (accepts(LEVEL_ERROR)) android.util.Log.e(tag, msg);
    }

    @Override
    public void logF(String tag, String msg) {
        if (accepts(LEVEL_FATAL)) android.util.Log.wtf(tag, msg);
    }

    @Override
    public void appenderFlush(boolean isSync) {
    }

    @Override
    public void appenderClose() {
        open = false;
    }
}
