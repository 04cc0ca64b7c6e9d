/*
 * Routes SDK log messages to two sinks. Each message is first posted as a job that passes it to
 * LBSLog with a mapped level and content type. It is then written at once to the SDKLog instance
 * with a "[tag]" prefix. initLogger stores both sinks in static fields, and until a non-null
 * SDKJobs is stored every call returns without logging. The account helpers build the tag and pick
 * an Android log level, the LogTags overloads also append the tag name and mark the content as
 * JSON, and log splits very long text into numbered chunks before printLog runs for each chunk.
 */
package com.tencent.map.lssupport.utils;

import android.util.Log;

import com.tencent.gaya.foundation.api.comps.multitask.SDKJobs;
import com.tencent.gaya.foundation.api.comps.multitask.job.JobWorker;
import com.tencent.gaya.foundation.api.comps.tools.SDKLog;
import com.tencent.gaya.foundation.api.comps.tools.logger.LogTags;
import com.tencent.lbs.lib.jce.qmaplbs.LogBizType;
import com.tencent.lbs.lib.jce.qmaplbs.LogLevel;
import com.tencent.lbs.lib.jce.qmaplbs.LogType;
import com.tencent.lbs.lib.logger.LBSLog;
import com.tencent.map.lssupport.bean.TLSAccount;

public class Logger {

    private static SDKJobs  mSdkJobs;
    private static SDKLog   mSdkLog;

    /**
     * The untagged helpers log plain text under the account's own tag; account and log must be
     * non-null, since getTag and length are called on them.
     */
    public static void devLog(TLSAccount account, String log) {
        log(account.getTag(), Log.DEBUG, log);
    }

    public static void errLog(TLSAccount account, String log) {
        log(account.getTag(), Log.ERROR, log);
    }

    /**
     * Either argument may be null: a null sdkJobs turns off all logging, and a null sdkLog turns
     * off only the synchronous write.
     */
    public static void initLogger(SDKLog sdkLog, SDKJobs sdkJobs) {
        mSdkLog = sdkLog;
        mSdkJobs = sdkJobs;
    }

    public static void log(String tag, int logLevel, String log) {
        log(tag, logLevel, log, TLSLogType.TEXT);
    }

    /**
     * Runs once per chunk. The posted job catches and drops any Throwable, so an LBSLog failure
     * never reaches the caller, while the SDKLog write below happens on the calling thread.
     */
    private static void printLog(final TLSLogType logType, final int logLevel, final String tag, final String log) {
        // With no job scheduler nothing is written, not even to mSdkLog.
        if (mSdkJobs == null) return;

        mSdkJobs.newJob(new Runnable() {
            @Override
            public void run() {
                try {
                    // Android levels other than DEBUG, ERROR and WARN, such as INFO or VERBOSE,
                    // fall back to Info.
                    LogLevel level = LogLevel.Info;
                    switch (logLevel) {
                        case Log.DEBUG:
                            level = LogLevel.Debug;
                            break;
                        case Log.ERROR:
                            level = LogLevel.Error;
                            break;
                        case Log.WARN:
                            level = LogLevel.Warning;
                            break;
                    }
                    LogType type = LogType.Json;
                    switch (logType) {
                        case TEXT:
                            type = LogType.PlainText;
                            break;
                    }
                    LBSLog.log(LogBizType.SDK_LS, type, level, tag, log);
                } catch (Throwable t) {
                }
            }
        }).postTo(JobWorker.Type.Single);

        if (mSdkLog == null) return;

        // Uses the same level mapping as the job, with unknown levels written as info; for example
        // tag "A" and log "x" at WARN becomes w("[A]x").
        switch (logLevel) {
            case Log.WARN:
                mSdkLog.w("[" + tag + "]" + log);
                break;
            case Log.DEBUG:
                mSdkLog.d("[" + tag + "]" + log);
                break;
            case Log.ERROR:
                mSdkLog.e("[" + tag + "]" + log);
                break;
            default:
                mSdkLog.i("[" + tag + "]" + log);
                break;
        }
    }

    public static void usrLog(TLSAccount account, String log) {
        log(account.getTag(), Log.INFO, log);
    }

    public static void warnLog(TLSAccount account, String log) {
        log(account.getTag(), Log.WARN, log);
    }

    /**
     * The tag becomes the account tag, a dash and the enum name, for example "T-Request" for
     * TLSLogTag.Request under account tag "T", and the content type is JSON.
     */
    public static void devLog(LogTags logTags, TLSAccount account, String log) {
        log(account.getTag() + "-" + logTags.name(), Log.DEBUG, log, TLSLogType.JSON);
    }

    public static void errLog(LogTags logTags, TLSAccount account, String log) {
        log(account.getTag() + "-" + logTags.name(), Log.ERROR, log, TLSLogType.JSON);
    }

    /**
     * Splits at 1,024,000 characters (1024 * 1000). A 2,500,000-character log gives three printLog
     * calls: the first 1,024,000 characters unprefixed, then "[1] " plus the next 1,024,000, then
     * "[2] " plus the last 452,000. A log of exactly 1,024,000 characters is printed once.
     */
    public static void log(String tag, int logLevel, String log, TLSLogType logType) {
        if (log.length() <= 1024 * 1000) {
            printLog(logType, logLevel, tag, log);
        } else {
            // Oversized content is printed in numbered chunks
            int idx = 0;
            while (log.length() > 1024 * 1000) {
                String json = log.substring(0, 1024 * 1000);
                if (idx == 0) {
                    printLog(logType, logLevel, tag, json);
                } else {
                    printLog(logType, logLevel, tag, "[" + idx + "] " + json);
                }
                log = log.substring(1024 * 1000);
                idx += 1;
            }
            printLog(logType, logLevel, tag, "[" + idx + "] " + log);
        }
    }

    public static void usrLog(LogTags logTags, TLSAccount account, String log) {
        log(account.getTag() + "-" + logTags.name(), Log.INFO, log, TLSLogType.JSON);
    }

    public static void warnLog(LogTags logTags, TLSAccount account, String log) {
        log(account.getTag() + "-" + logTags.name(), Log.WARN, log, TLSLogType.JSON);
    }

    /**
     * Chooses the LBSLog content type in printLog: TEXT maps to LogType.PlainText, and JSON keeps
     * LogType.Json.
     */
    public enum TLSLogType {
        JSON,
        TEXT
    }

    /**
     * Tag names for the LogTags overloads; their enum names are appended to the account tag.
     */
    public enum TLSLogTag implements LogTags {

        Location, Request
    }
}
