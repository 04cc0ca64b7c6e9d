/*
 * Persists one JSON string in the file AB_config.data under the app cache directory's ab_store
 * folder, which is created when the store is constructed. write replaces the whole file and read
 * returns its full contents. Both are synchronized on the instance, so a read never overlaps a
 * write through the same store. Errors are only printed, never thrown, so callers cannot tell a
 * failed write from a successful one.
 */
package app.abtest.store

import android.content.Context
import okio.BufferedSink
import okio.BufferedSource
import okio.Sink
import okio.Source
import okio.buffer
import okio.sink
import okio.source
import java.io.File
import java.io.IOException

/**
 * 获取存放路径以及读取文件
 * 注意读写都放在io线程中
 */
class ABConfigStore(mContext: Context) {
    private val fileName = "AB_config"
    private var directory: File

    init {
        directory = File(mContext.cacheDir, "ab_store")
        if (!directory.exists()) {
            directory.mkdirs()
        }
    }

    @Synchronized
    fun write(jsonData: String) {

        val file = File(directory, "$fileName.data")

        // The old file is removed first, so each write fully replaces earlier content and never
        // appends to it.
        if (file.exists()) {
            file.delete()
        }

        var sink: BufferedSink? = null
        var source: Sink? = null
        try {
            file.createNewFile()
            source = file.sink()
            sink = source.buffer()
            // toByteArray and the String constructor in read both use the platform default
            // charset, so a write followed by a read round-trips the same text.
            sink.write(jsonData.toByteArray())
            sink.flush()

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                sink?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                source?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

    }

    @Synchronized
    fun read(): String {
        val file = File(directory, "$fileName.data")
        if (!file.exists()) {
            // A missing file and a failed read both yield an empty string, so callers cannot tell
            // them apart.
            return ""
        }
        var result = ""
        var source: BufferedSource? = null
        var sink: Source? = null
        try {
            sink = file.source()
            source = sink.buffer()
            val jsonData: ByteArray = source.readByteArray()
            result = String(jsonData)
            if (result.isEmpty()) {
                result = ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                source?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                sink?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * Removes the same file that write and read use, and a later read then returns an empty
     * string.
     */
    fun delete() {
        val file = File(directory, "$fileName.data")
        if (file.exists()) {
            file.delete()
        }
    }

}
