/*
 * Appends log lines to one file per day in an app-specific directory and deletes day files older
 * than a two-day cutoff. init resolves and creates the directory, resets the current-day state and
 * queues a prune. append does nothing until init has set a directory; after that it hands each
 * write to a single daemon thread, so lines are written in call order off the caller's thread. The
 * directory, current day and current file are read and changed under lock, and dayFormat is only
 * used inside it. I/O failures are silently ignored.
 */
package com.sollazo.ad.utils

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.regex.Pattern

internal object LogFileWriter {

    private const val LOG_SUBDIR = "atfo_logs"
    private const val FILE_PREFIX = "atfo_"
    private const val FILE_SUFFIX = ".log"

    private val lock = Any()

    private val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val lineTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    private val logFileNamePattern = Pattern.compile("^atfo_(\\d{4}-\\d{2}-\\d{2})\\.log$")

    private var logDir: File? = null
    private var currentDay: String? = null
    private var currentFile: File? = null

    private val executor: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "atfo-log-file").apply { isDaemon = true }
    }

    fun init(context: Context) {
        try {
            val dir = resolveLogDir(context)
            dir.mkdirs()
            synchronized(lock) {
                logDir = dir
                currentDay = null
                currentFile = null
            }
            executor.execute {
                try {
                    synchronized(lock) { pruneOldLogsLocked(dir) }
                } catch (_: Exception) {
                }
            }
        } catch (_: Exception) {
            // Clearing logDir when resolving the directory throws makes every later append return
            // early, so messages are dropped instead of written.
            synchronized(lock) { logDir = null }
        }
    }

    fun append(level: Char, tag: String, msg: String) {
        val dir = logDir ?: return
        executor.execute {
            try {
                appendSync(level, tag, msg, dir)
            } catch (_: Exception) {
            }
        }
    }

    private fun appendSync(level: Char, tag: String, msg: String, dir: File) {
        val now = System.currentTimeMillis()
        val target = synchronized(lock) {
            val day = dayFormat.format(Date(now))
            // currentDay is null after init, so the first write picks a file; after midnight the
            // day string changes and writes move to a new atfo_<day>.log, with a prune at each
            // switch.
            if (day != currentDay) {
                currentDay = day
                currentFile = File(dir, "$FILE_PREFIX$day$FILE_SUFFIX")
                pruneOldLogsLocked(dir)
            }
            currentFile!!
        }
        val line = "${lineTimeFormat.format(Date(now))} $level/$tag $msg\n"
        // The file is opened in append mode for each line and closed right away, so no handle
        // stays open between writes and each line reaches the file before the next task runs.
        FileOutputStream(target, true).use { fos ->
            OutputStreamWriter(fos, Charsets.UTF_8).use { writer ->
                writer.write(line)
            }
        }
    }

    private fun pruneOldLogsLocked(dir: File) {
        val files = dir.listFiles() ?: return
        val cutoffStart = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            // The cutoff is midnight two days before today. With today as day D, files for D, D-1
            // and D-2 are not before the cutoff and are kept. D-3 is earlier, so it is deleted.
            add(Calendar.DAY_OF_YEAR, -2)
        }
        for (f in files) {
            val name = f.name
            val m = logFileNamePattern.matcher(name)
            // Only names of the form atfo_yyyy-MM-dd.log are examined; any other file in the
            // directory is left alone.
            if (!m.matches()) continue
            val datePart = m.group(1) ?: continue
            try {
                val fileCal = Calendar.getInstance().apply {
                    // A date that fails to parse throws, and the catch below skips that file
                    // instead of deleting it.
                    time = dayFormat.parse(datePart)!!
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }
                if (fileCal.before(cutoffStart)) {
                    f.delete()
                }
            } catch (_: Exception) {
            }
        }
    }

    private fun resolveLogDir(context: Context): File {
        // Uses the external app files directory and falls back to internal storage when
        // getExternalFilesDir returns null.
        val ext = context.getExternalFilesDir(null)
        return if (ext != null) {
            File(ext, LOG_SUBDIR)
        } else {
            File(context.filesDir, LOG_SUBDIR)
        }
    }
}
