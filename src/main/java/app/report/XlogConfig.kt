/*
 * Collects settings for the Mars xlog appender through chainable with* setters and applies them in
 * open(). Most fields belong to the instance and matter only once open() runs. enabled and logTag,
 * however, live in the companion, are read by AppLogger, and change the moment withEnabled or
 * withLogTag is called. open() sets console output, the file size limit and the alive time before
 * opening the appender, then installs an Xlog instance as the implementation behind Log.
 */
package app.report

import android.content.Context
import com.evterix.xlog.LogLevel
import com.evterix.xlog.LogModel
import com.tencent.mars.xlog.Log
import com.tencent.mars.xlog.Xlog

class XlogConfig(context: Context) {

	companion object {
		/**
		 * Checked by every AppLogger method and by open(); setting it to false silences both.
		 */
		var enabled = true
		var logTag = "log_tag"
	}

	var unlimitedFileSize: Boolean = false
	var maxFileSize: Long = 0
	var keepDays: Int = 0
	var debug: Boolean = true
	var consoleLogOpen: Boolean = true
	val defaultCachePath = context.applicationContext.cacheDir?.path + "/acmemmap"
	var cachePath: String = defaultCachePath
	var logPath: String = context.applicationContext.cacheDir?.path + "/acmelog"
	var namePrefix: String = "log"
	var logModel: LogModel = LogModel.Async
	var logLevel: LogLevel = LogLevel.LEVEL_INFO
	var cryptKey: String = ""
	var maxAliveDays: Int = 10

	fun open() {
		if (!enabled) return
		// Outside debug mode the level is reset to LEVEL_INFO, overriding any level set through
		// withLogLevel.
		if (!debug) {
			logLevel = LogLevel.LEVEL_INFO
		}

		// An empty path, for example from withCachePath(""), falls back to the cache-dir default.
		if (cachePath.isEmpty()) {
			cachePath = defaultCachePath
		}

		Xlog.setConsoleLogOpen(consoleLogOpen)
		// Unlimited size is passed to Xlog as 0, and maxFileSize is ignored in that case.
		if (unlimitedFileSize) {
			Xlog.setMaxFileSize(0)
		} else {
			Xlog.setMaxFileSize(maxFileSize)
		}
		// Converts days to seconds, so the default of 10 days gives 864000.
		Xlog.setMaxAliveTime(maxAliveDays * 24 * 60 * 60)
		Xlog.appenderOpen(
			logLevel.level,
			logModel.model,
			cachePath,
			logPath,
			namePrefix,
			keepDays,
			cryptKey
		)
		// Installed after appenderOpen, so Log switches to Xlog only once the appender is open.
		Log.setLogImp(Xlog())
	}

	fun withKeepDays(days: Int): XlogConfig {
		keepDays = if (days < 0) {
			0
		} else {
			days
		}
		return this
	}

	fun withCachePath(cachePath: String): XlogConfig {
		this.cachePath = cachePath
		return this
	}

	fun withConsoleLog(consoleLogOpen: Boolean): XlogConfig {
		this.consoleLogOpen = consoleLogOpen
		return this
	}

	fun withDebug(debug: Boolean): XlogConfig {
		this.debug = debug
		return this
	}

	fun withEnabled(enable: Boolean): XlogConfig {
		enabled = enable
		return this
	}

	fun withLogLevel(level: LogLevel): XlogConfig {
		logLevel = level
		return this
	}

	fun withLogPath(logPath: String): XlogConfig {
		this.logPath = logPath
		return this
	}

	fun withMaxAliveDays(day: Int): XlogConfig {
		// Clamped to the range 0 to 10 days, so a request for 30 days is stored as 10.
		maxAliveDays = when {
			day < 0 -> {
				0
			}

			day > 10 -> {
				10
			}

			else -> {
				day
			}
		}
		return this
	}

	/**
	 * Takes megabytes and stores bytes, clamped to 0 to 10 MB: 2.5 becomes 2621440 and 12 becomes
	 * 10485760.
	 */
	fun withMaxFileSize(maxFileSize: Float): XlogConfig {
		this.maxFileSize = when {
			maxFileSize < 0 -> {
				0
			}

			maxFileSize > 10 -> {
				10 * 1024 * 1024
			}
			else -> {
				(maxFileSize * 1024 * 1024).toLong()
			}
		}
		return this
	}

	fun withLogModel(model: LogModel): XlogConfig {
		logModel = model
		return this
	}

	fun withNamePrefix(namePreFix: String): XlogConfig {
		this.namePrefix = namePreFix
		return this
	}

	fun withUnlimitedFileSize(isOpen: Boolean): XlogConfig {
		unlimitedFileSize = isOpen
		return this
	}

	fun withCryptKey(key: String): XlogConfig {
		cryptKey = key
		return this
	}

	fun withLogTag(logTag: String): XlogConfig {
		Companion.logTag = logTag
		return this
	}
}
