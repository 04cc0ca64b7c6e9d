/*
 * Routes app log calls to the Mars xlog Log class and drops every call while XlogConfig.enabled is
 * false. Plain, tagged and fixed-category calls such as logIm or logNet all funnel into the
 * *Formatted methods. There the tag becomes a prefix of the message, while the Log tag itself
 * stays XlogConfig.logTag. The native libraries load when the object is first touched, so they are
 * in place before any method reaches Log, and output goes wherever XlogConfig.open points Log.
 */
package app.report

import android.content.Context
import com.tencent.mars.xlog.Log
import java.util.IllegalFormatException

object AppLogger {

	/**
	 * Runs once, on first use of the object, so c++_shared and then marsxlog are loaded before any
	 * method below calls into Log.
	 */
	init {
		System.loadLibrary("c++_shared")
		System.loadLibrary("marsxlog")
	}

	/** Callers reach the logger as AppLogger.instance too; it is this same object. */
	@JvmField
	val instance: AppLogger = this

	/** Java callers that write AppLogger.Companion.info(...) / logIm(...). */
	object Companion {
		@JvmStatic
		fun info(tag: String, msg: String) = AppLogger.info(tag, msg)

		@JvmStatic
		fun logIm(msg: String) = AppLogger.logIm(msg)
	}

	fun log(msg: String) = info(msg)

	fun log(tag: String, msg: String) = info(tag, msg)

	fun logTagged(tag: String, msg: String) = info(tag, msg)

	/**
	 * Adds a %s slot for the trailing argument only if the widened format still formats with the
	 * given args; the trial String.format result is discarded. For example, tag "AcmeIM" with one
	 * msg gives "AcmeIM %s". A tag that already holds %s, or one with %d given a string, throws
	 * IllegalFormatException and is returned unchanged.
	 */
	private fun tailed(format: String, args: Array<out Any?>): String = try {
		String.format("$format %s", *args)
		"$format %s"
	} catch (e: IllegalFormatException) {
		format
	}


	fun verboseFormatted(format: String, vararg args: Any?) {
		if (XlogConfig.enabled) {
			// A %s is appended when an argument is left to fill it; the Log tag is always the shared
			// logTag.
			Log.v(XlogConfig.logTag, tailed(format, args), *args)
		}
	}


	fun debugFormatted(format: String, vararg args: Any?) {
		if (XlogConfig.enabled) {
			Log.d(XlogConfig.logTag, tailed(format, args), *args)
		}
	}

	fun infoFormatted(format: String, vararg args: Any?) {
		if (XlogConfig.enabled) {
			Log.i(XlogConfig.logTag, tailed(format, args), *args)
		}
	}

	fun warnFormatted(format: String, vararg args: Any?) {
		if (XlogConfig.enabled) {
			Log.w(XlogConfig.logTag, tailed(format, args), *args)
		}
	}

	fun errorFormatted(format: String, vararg args: Any?) {
		if (XlogConfig.enabled) {
			Log.e(XlogConfig.logTag, tailed(format, args), *args)
		}
	}

	fun fatalFormatted(format: String, vararg args: Any?) {
		if (XlogConfig.enabled) {
			Log.f(XlogConfig.logTag, tailed(format, args), *args)
		}
	}

	/**
	 * The shared logTag serves as the message prefix here, so the prefix and the Log tag are the
	 * same string.
	 */
	fun verbose(msg: String) {
		if (XlogConfig.enabled) {
			verboseFormatted(XlogConfig.logTag, msg)
		}
	}

	fun verbose(tag: String, msg: String) {
		if (XlogConfig.enabled) {
			verboseFormatted(tag, msg)
		}
	}

	fun debug(msg: String) {
		if (XlogConfig.enabled) {
			debugFormatted(XlogConfig.logTag, msg)
		}
	}

	fun debug(tag: String, msg: String) {
		if (XlogConfig.enabled) {
			debugFormatted(tag, msg)
		}
	}

	fun info(msg: String) {
		if (XlogConfig.enabled) {
			infoFormatted(XlogConfig.logTag, msg)
		}
	}

	fun info(tag: String, msg: String) {
		if (XlogConfig.enabled) {
			infoFormatted(tag, msg)
		}
	}

	fun warn(msg: String) {
		if (XlogConfig.enabled) {
			warnFormatted(XlogConfig.logTag, msg)
		}
	}

	fun warn(tag: String, msg: String) {
		if (XlogConfig.enabled) {
			warnFormatted(tag, msg)
		}
	}

	fun error(msg: String) {
		if (XlogConfig.enabled) {
			errorFormatted(XlogConfig.logTag, msg)
		}
	}

	fun error(tag: String, msg: String) {
		if (XlogConfig.enabled) {
			errorFormatted(tag, msg)
		}
	}

	fun fatal(msg: String) {
		if (XlogConfig.enabled) {
			fatalFormatted(XlogConfig.logTag, msg)
		}
	}

	fun fatal(tag: String, msg: String) {
		if (XlogConfig.enabled) {
			fatalFormatted(tag, msg)
		}
	}

	/**
	 * Passes isSync straight to Log.appenderFlush, and does nothing while logging is disabled.
	 */
	fun flush(isSync: Boolean) {
		if (XlogConfig.enabled) {
			Log.appenderFlush(isSync)
		}
	}

	fun closeAppender() {
		if (XlogConfig.enabled) {
			Log.appenderClose()
		}
	}

	/**
	 * Returns a fresh config whose settings apply only when its open() runs. The exceptions are
	 * withEnabled and withLogTag, which change shared state at once.
	 */
	fun createBuilder(context: Context) = XlogConfig(context)

	/**
	 * Only crash entries go out at error level; the category helpers below log at info, each with
	 * its fixed category as the message prefix.
	 */
	fun logCrash(msg: String) {
		if (XlogConfig.enabled) {
			errorFormatted("AcmeCrash", msg)
		}
	}

	fun logIm(msg: String) {

		if (XlogConfig.enabled) {
			infoFormatted("AcmeIM", msg)
		}
	}

	fun logPosition(msg: String) {
		if (XlogConfig.enabled) {
			infoFormatted("AcmePos", msg)
		}
	}

	fun logTracker(msg: String) {
		if (XlogConfig.enabled) {
			infoFormatted("AcmeTracker", msg)
		}
	}

	fun logMap(msg: String) {
		if (XlogConfig.enabled) {
			infoFormatted("AcmeMap", msg)
		}
	}

	fun logTts(msg: String) {
		if (XlogConfig.enabled) {
			infoFormatted("AcmeTTS", msg)
		}
	}

	fun logStart(msg: String) {
		if (XlogConfig.enabled) {
			infoFormatted("AcmeStart", msg)
		}
	}

	/** 打印网络相关日志  */
	fun logNet(msg: String) {
		if (XlogConfig.enabled) {
			infoFormatted("AcmeNet", msg)
		}
	}
}
