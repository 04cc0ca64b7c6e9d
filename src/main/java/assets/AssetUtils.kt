package assets

import android.content.Context
import java.io.IOException

/**
 * Reads files packed in the app's assets.
 */
object AssetUtils {

    /**
     * The whole asset at path as bytes, or null when it is missing or cannot be read.
     */
    fun readAssetBytes(context: Context, path: String): ByteArray? {
        return try {
            context.assets.open(path).use { it.readBytes() }
        } catch (e: IOException) {
            null
        }
    }
}
