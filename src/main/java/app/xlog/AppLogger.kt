/*
 * Provides a static-style front end to the xlog Log class. Each public method checks the shared
 * XlogConfig.enabled switch and forwards to one of six private helpers, one per level. Every
 * helper writes under XlogConfig.logTag and formats the call's tag and message as "%s %s", so the
 * tag becomes a prefix inside the message. Methods that take no tag pass either logTag or an empty
 * string. XlogConfig.open installs the Xlog implementation that these calls write through.
 */
package app.xlog

import android.content.Context
import com.tencent.mars.xlog.Log

object AppLogger {

    /** Java callers reach the logger as AppLogger.instance too; it is this same object. */
    @JvmField
    val instance: AppLogger = this

    /** Java callers that write AppLogger.Companion.infoTagged(...) / verbose / d / error. */
    object Companion {
        @JvmStatic
        fun infoTagged(tag: String, msg: String) = AppLogger.infoTagged(tag, msg)

        @JvmStatic
        fun verbose(msg: String) = AppLogger.verbose(msg)

        @JvmStatic
        fun d(tag: String, msg: String) = AppLogger.debug(tag, msg)

        @JvmStatic
        fun error(tag: String, msg: String) = AppLogger.error(tag, msg)
    }

    /** Short forms: d = debug(tag, msg), i = infoTagged(tag, msg), logTagged = infoTagged. */
    @JvmStatic
    fun d(tag: String, msg: String) = debug(tag, msg)

    @JvmStatic
    fun i(tag: String, msg: String) = infoTagged(tag, msg)

    fun logTagged(tag: String, msg: String) = infoTagged(tag, msg)

    /**
     * 初始化配置参数
     */
    fun createConfig( context: Context ):XlogConfig {
       // Only builds the configuration. Its settings reach xlog when open() is called on it.
       return XlogConfig( context )
    }
    /**
     * Runs the first time AppLogger is accessed and loads the shared C++ runtime before marsxlog.
     * If either library is missing, UnsatisfiedLinkError stops the object from initialising.
     */
    init {
        //c++配置
        System.loadLibrary("c++_shared")
        System.loadLibrary("marsxlog")
    }

    fun verbose(msg: String) {
        if (XlogConfig.enabled)
            logVerbose(XlogConfig.logTag, msg)
    }

    fun warn(tag: String, msg: String) {
        if (XlogConfig.enabled)
            logWarn(tag, msg)
    }

    /**
     * Also checks enabled, so with logging switched off the appender is not closed.
     */
    fun close() {
        if (XlogConfig.enabled)
            Log.appenderClose()
    }

    @JvmStatic
    fun debug(tag: String, msg: String) {
        if (XlogConfig.enabled)
            logDebug(tag, msg)
    }

    fun fatal(tag: String, msg: String) {
        if (XlogConfig.enabled)
            logFatal(tag, msg)
    }

    fun fatal(msg: String) {
        if (XlogConfig.enabled) {
            logFatal(XlogConfig.logTag, msg)
        }
    }

    /**
     * info, infoMsg, infoText, infoRaw, infoPlain and infoBlank all log at info level with an
     * empty tag. The written text is therefore a leading space followed by the message.
     */
    @JvmStatic
    fun info(msg: String) {
        if (XlogConfig.enabled) {
            logInfo("", msg)
        }
    }

    fun infoMsg(msg: String) {
        if (XlogConfig.enabled) {
            logInfo("", msg)
        }
    }

    fun infoText(msg: String) {
        if (XlogConfig.enabled)
            logInfo("", msg)
    }

    fun infoRaw(msg: String) {
        if (XlogConfig.enabled)
            logInfo("", msg)
    }

    /**
     * The fixed tag becomes the prefix, so "start" is written as "AppTracker start".
     */
    fun trackerInfo(msg: String) {
        if (XlogConfig.enabled)
           logInfo("AppTracker", msg)
    }

    fun infoPlain(msg: String) {
        if (XlogConfig.enabled)
            logInfo("", msg)
    }

    fun verbose(tag: String, msg: String) {
        if (XlogConfig.enabled)
            logVerbose(tag, msg)
    }

    fun warn(msg: String) {
        if (XlogConfig.enabled)
            logWarn(XlogConfig.logTag, msg)
    }

    @JvmStatic
    fun debug(msg: String) {
        if (XlogConfig.enabled)
            logDebug(XlogConfig.logTag, msg)
    }

    fun error(tag: String, msg: String) {
        if (XlogConfig.enabled)
            logError(tag, msg)
    }

    fun error(msg: String) {
        if (XlogConfig.enabled)
            logError(XlogConfig.logTag, msg)
    }

    @JvmStatic
    fun infoTagged(tag: String, msg: String) {
        if (XlogConfig.enabled)
            logInfo(tag, msg)
    }


    @JvmStatic
    fun infoLogTag(msg: String) {
        if (XlogConfig.enabled)
            logInfo(XlogConfig.logTag, msg)
    }

    @JvmStatic
    fun infoBlank(msg: String) {
        if (XlogConfig.enabled)
            logInfo("", msg)
    }


    fun errorBlank(msg: String) {
        if (XlogConfig.enabled)
            logError("", msg)
    }

    /**
     * sync is passed straight to appenderFlush, under the same enabled check as close.
     */
    fun flush(sync: Boolean) {
        if (XlogConfig.enabled)
            Log.appenderFlush(sync)
    }


    /**
     * Checks enabled again after the public wrapper has done so. The tag fills the first %s and
     * msg is spread into the second: tag "Pay" with msg "ok" gives "Pay ok" under logTag.
     */
    private fun logError(tag: String, vararg msg: Any?) {
        if (XlogConfig.enabled)
            Log.e(XlogConfig.logTag, "%s %s", tag, *msg)
    }

    private fun logDebug(tag: String, vararg msg: Any?) {
        if (XlogConfig.enabled)
            Log.d(XlogConfig.logTag, "%s %s", tag, *msg)
    }

    private fun logInfo(tag: String, vararg msg: Any?) {
        if (XlogConfig.enabled)
            Log.i(XlogConfig.logTag, "%s %s", tag, *msg)
    }

    private fun logFatal(tag: String, vararg msg: Any?) {
        if (XlogConfig.enabled)
            Log.f(XlogConfig.logTag, "%s %s", tag, *msg)
    }

    private fun logWarn(tag: String, vararg msg: Any?) {
        if (XlogConfig.enabled)
            Log.w(XlogConfig.logTag, "%s %s", tag, *msg)
    }

    private fun logVerbose(tag: String, vararg msg: Any?) {
        if (XlogConfig.enabled)
            Log.v(XlogConfig.logTag, "%s %s", tag, *msg)
    }
}
