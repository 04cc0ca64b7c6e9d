/*
 * Turns a Base64-encoded JSON string into a LeakFlags value. The text is decoded as UTF-8 and
 * parsed, and the boolean fields "as" and "bs" become skipExposure and skipClick. Null or empty
 * input, bad Base64, an empty decode, non-object JSON and parse errors all return LeakFlags() with
 * both flags false.
 */
package leak.flags

import android.util.Base64
import com.sollazo.ad.utils.LogUtils
import com.google.gson.JsonParser

object LeakFlagParser {
    private const val TAG = "ATFOLeakPointManager"

    fun parseFlags(responseExt: String?): LeakFlags {
        if (responseExt.isNullOrEmpty()) return LeakFlags()
        val decoded = try {
            String(Base64.decode(responseExt, Base64.DEFAULT), Charsets.UTF_8)
        } catch (e: Exception) {
            LogUtils.e(TAG, "parseFromResponseExt decode failed: ${e.message}")
            return LeakFlags()
        }
        if (decoded.isEmpty()) return LeakFlags()
        val flags = try {
            val json = JsonParser.parseString(decoded)
            val obj = if (json.isJsonObject) json.asJsonObject else null ?: return LeakFlags()
            // A key that is missing, JSON null or not a boolean counts as false, so {"as":"true"}
            // gives skipExposure=false.
            val skipExposure = obj.get("as")?.let { j ->
                if (j.isJsonPrimitive && j.asJsonPrimitive.isBoolean) j.asBoolean else false
            } ?: false
            val skipClick = obj.get("bs")?.let { j ->
                if (j.isJsonPrimitive && j.asJsonPrimitive.isBoolean) j.asBoolean else false
            } ?: false
            LeakFlags(skipExposure, skipClick)
        } catch (e: Exception) {
            LeakFlags()
        }
        // Logs only in debug mode, and only when a flag is set.
        if (LogUtils.isDebug && (flags.skipExposure || flags.skipClick)) {
            LogUtils.d(TAG, "leak flags: skipExposure=${flags.skipExposure}, skipClick=${flags.skipClick}")
        }
        return flags
    }
}
