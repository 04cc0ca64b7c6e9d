/*
 * Persists one string as the file ab_store/AB_config.data under the app's files directory, using
 * okio for reads and writes. The constructor creates the directory, and writeJson, readJson and
 * clear all address the same file. Errors are printed and not rethrown. A failed read therefore
 * shows up as an empty string, and a failed write gives the caller no signal at all.
 */
package app.store

import android.content.Context
import java.io.File
import java.io.IOException
import okio.BufferedSink
import okio.BufferedSource
import okio.Sink
import okio.Source
import okio.buffer
import okio.sink
import okio.source

class ConfigFileStore(mContext: Context) {
    val fileName = "AB_config"
    var dataDir: File

    init {
        dataDir = File(mContext.filesDir.absolutePath, "ab_store")
        if (!dataDir.exists()) {
            dataDir.mkdirs()
        }
    }

    @Synchronized
    fun writeJson(jsonData: String) {
        // The old file is deleted before the new one is created, so if writing throws, the earlier
        // content is already gone.
        val data = File(this.dataDir, "$fileName.data")
        if (data.exists()) {
            data.delete()
        }
        var sink: Sink? = null
        var bufferedSink: BufferedSink? = null
        try {
            data.createNewFile()
            sink = data.sink()
            bufferedSink = sink.buffer()
            // Kotlin's toByteArray here and String(bytes) in readJson both use UTF-8, so text
            // round-trips unchanged.
            bufferedSink.write(jsonData.toByteArray())
            bufferedSink.flush()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                bufferedSink?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                sink?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    @Synchronized
    fun readJson(): String {
        val data = File(this.dataDir, "$fileName.data")
        // A missing file, an empty file and a read error all return "", so callers cannot tell
        // them apart.
        if (!data.exists()) {
            return ""
        }
        var source: Source? = null
        var bufferedSource: BufferedSource? = null
        return try {
            source = data.source()
            bufferedSource = source.buffer()
            val bytes = bufferedSource.readByteArray()
            val jsonData = String(bytes)
            if (jsonData.isEmpty()) {
                return ""
            }
            jsonData
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        } finally {
            try {
                bufferedSource?.close()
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

    fun clear() {
        val data = File(this.dataDir, "$fileName.data")
        if (data.exists()) {
            data.delete()
        }
    }
}
