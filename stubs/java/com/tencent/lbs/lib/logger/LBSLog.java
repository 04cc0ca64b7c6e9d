package com.tencent.lbs.lib.logger;

import android.util.Log;

import com.tencent.lbs.lib.jce.qmaplbs.LogBizType;
import com.tencent.lbs.lib.jce.qmaplbs.LogLevel;
import com.tencent.lbs.lib.jce.qmaplbs.LogType;

/**
 * Stand-in for the Tencent LBS log library (native, not served by Maven Central): writes to the
 * Android log instead of the library's log files.
 */
public class LBSLog {

    public static void log(LogBizType bizType, LogType type, LogLevel level, String tag, String msg) {
        switch (level) {
            case Debug:
                Log.d(tag, msg);
                break;
            case Warning:
                Log.w(tag, msg);
                break;
            case Error:
                Log.e(tag, msg);
                break;
            default:
                Log.i(tag, msg);
                break;
        }
    }
}
