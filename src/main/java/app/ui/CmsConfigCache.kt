/*
 * Keeps CMS image and text entries in two in-memory maps. Each map is keyed by entry key and holds
 * that entry's JSON object as a string. parseConfig fills the maps from a document with "imgType"
 * and "textType" sections. The getters re-parse one stored string and pull a single field,
 * returning an empty string when the key is absent or the JSON is invalid. getConfigImage and
 * getConfigText bypass the maps and delegate to CmsConfigManager.
 */
package app.ui

import com.evterix.config.CmsConfigManager
import com.evterix.config.entity.ConfigDynamicCMSImage
import com.evterix.config.entity.ConfigDynamicCMSText
import org.json.JSONObject

/**
 * CMS配置本地缓存
 *
 */
object CmsConfigCache {

    @JvmField
    var imageCache : HashMap<String, String> = HashMap()
    @JvmField
    var textCache : HashMap<String, String> = HashMap()

    fun getConfigImage(): ConfigDynamicCMSImage {
        return CmsConfigManager.getInstance().getCmsImageConfig()
    }

    /**
     * 从本地缓存获取图片地址
     */
    @Deprecated("use getImage()")
    fun getImageUrl(mKey: String): String {
        var result = ""
        val jsonString = imageCache[mKey]
        // A missing or empty entry returns ""; optString also yields "" when the field is absent.
        if (jsonString != null && jsonString.isNotEmpty()) {
            // Parse errors are swallowed, leaving the result empty.
            try {
                val jsonObject = JSONObject(jsonString)
                result = jsonObject.optString("imageUrl")
            } catch (ex: Exception) {
            }

        }
        return result
    }

    /**
     * 从本地缓存获取跳转链接
     */
    fun getImageLink(mKey: String?): String? {
        // Although declared nullable, this always returns a non-null string. A null key finds no
        // entry.
        var result = ""
        val jsonString = imageCache[mKey]
        if (jsonString != null && jsonString.isNotEmpty()) {
            try {
                val jsonObject = JSONObject(jsonString)
                result = jsonObject.optString("url")
            } catch (ex: Exception) {
            }

        }
        return result
    }

    fun getConfigText(): ConfigDynamicCMSText {
        return CmsConfigManager.getInstance().getCmsTextConfig()
    }

    /**
     * 从本地缓存获取文本内容
     */
    @Deprecated("use getText()")
    fun getText2(mKey: String): String {
        var result = ""
        val jsonString = textCache[mKey]
        if (jsonString != null && jsonString.isNotEmpty()) {
            try {
                val jsonObject = JSONObject(jsonString)
                result = jsonObject.optString("text")
            } catch (ex: Exception) {
            }

        }
        return result
    }


    /**
     * 解析配置项
     */
    fun parseConfig(src: String) {
        // Maps are never cleared. Repeated calls overwrite matching keys, and keys seen earlier
        // stay. Malformed src leaves both maps unchanged.
        try {
            val jsonObject = JSONObject(src)
            cacheEntries(jsonObject.optJSONObject("imgType"), "imgType")
            cacheEntries(jsonObject.optJSONObject("textType"), "textType")
        } catch (ex: Exception) {
        }

    }

    /**
     * 将配置项缓存到本地
     */
    fun cacheEntries(dataObj: JSONObject?, keyType: String) {
        // A missing section arrives as null and is ignored.
        dataObj?.let {
            val keys = dataObj.keys()
            while (keys.hasNext()) {
                val primKey = keys.next()
                // Only object values are cached; string or number values are skipped. For example,
                // {"banner":{"text":"hi"}} stores "{\"text\":\"hi\"}" under banner.
                val secondObj = dataObj.optJSONObject(primKey)
                if (secondObj != null) {
                    val jsonString = secondObj.toString()
                    // Any keyType other than these two literals stores nothing.
                    when {
                        keyType == "imgType" -> imageCache[primKey] = jsonString
                        keyType == "textType" -> textCache[primKey] = jsonString
                        else -> {
                        }
                    }
                }
            }
        }
    }
}
