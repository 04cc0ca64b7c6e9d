/*
 * Parses a CMS config JSON into two in-memory maps, one per category, and stores each entry as its
 * item object's raw JSON text. load must run first; the lookups then reparse the stored text and
 * pull out a single field. They return an empty string when the key is missing or the text fails
 * to parse. getConfigImage and getConfigText skip the maps and delegate to CmsConfigManager, and
 * every method that calls PatchProxy first lets an installed Robust patch answer instead.
 */
package app.config.dynamic2

import com.evterix.config.entity.ConfigDynamicCMSImage
import com.evterix.config.entity.ConfigDynamicCMSText
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import app.config.dynamic.CmsConfigManager
import org.json.JSONObject

/**
 * Caches the dynamic CMS image and text entries, keyed by name, as raw JSON strings.
 */
object DynamicCmsConfig {
    /**
     * Null unless Robust installs a patch; while null, every PatchProxy check here falls through
     * to the method's own body.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Both maps are filled only by parseCategory and never cleared, so a second load adds or
     * overwrites keys but keeps the ones it lacks.
     */
    private var imageMap: HashMap<String, String> = HashMap()
    private var textMap: HashMap<String, String> = HashMap()
    fun load(src: String) {
        if (PatchProxy.proxy(
                arrayOf<Any>(src),
                this,
                changeQuickRedirect,
                false,
                21509,
                arrayOf<Class<*>>(String::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Malformed src throws from the JSONObject constructor and is swallowed, leaving both maps
        // as they were; a missing category yields null, which parseCategory ignores.
        try {
            val json = JSONObject(src)
            val imgObj = json.optJSONObject("imgType")
            parseCategory(imgObj, "imgType")
            val textObj = json.optJSONObject("textType")
            parseCategory(textObj, "textType")
        } catch (e: Exception) {
        }
    }

    private fun parseCategory(categoryObj: JSONObject?, categoryKey: String) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(categoryObj, categoryKey),
                this,
                changeQuickRedirect,
                false,
                21510,
                arrayOf<Class<*>>(JSONObject::class.java, String::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        if (categoryObj != null) {
            val keys = categoryObj.keys()
            while (keys.hasNext()) {
                val key: String = keys.next()
                // Entries whose value is not an object are skipped; for example
                // {"banner":{"url":"u"}} under imgType stores imageMap["banner"] = {"url":"u"}.
                val itemObj = categoryObj.optJSONObject(key)
                if (itemObj != null) {
                    val value = itemObj.toString()
                    // A categoryKey other than these two stores nothing.
                    when (categoryKey) {
                        "imgType" -> imageMap[key] = value
                        "textType" -> textMap[key] = value
                    }
                }
            }
        }
    }

    fun getImageUrl(mKey: String?): String? {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(mKey),
            this,
            changeQuickRedirect,
            false,
            21512,
            arrayOf<Class<*>>(String::class.java),
            String::class.java
        )
        if (result.isSupported) {
            return result.result as String?
        }
        // A null key finds nothing, so the result is the empty string; with the example entry
        // above, getImageUrl("banner") returns u, and an item without a url field also gives an
        // empty string through optString.
        val valueObject = imageMap[mKey]
        if (!valueObject.isNullOrEmpty()) {
            try {
                val itemObj = JSONObject(valueObject)
                return itemObj.optString("url")
            } catch (e: Exception) {
            }
        }
        return ""
    }

    @Deprecated("use getConfigImage()")
    fun getImage2(mKey: String): String {
        // Same lookup as getImageUrl but reads the imageUrl field, with the same empty-string
        // fallbacks.
        val valueObject = imageMap[mKey]
        if (!valueObject.isNullOrEmpty()) {
            try {
                val itemObj = JSONObject(valueObject)
                return itemObj.optString("imageUrl")
            } catch (e: Exception) {
            }
        }
        return ""
    }

    /**
     * Ignores the cached maps and returns the image config held by CmsConfigManager.
     */
    @JvmStatic
    fun getConfigImage(): ConfigDynamicCMSImage {
        val result = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            21511,
            arrayOf<Class<*>>(),
            ConfigDynamicCMSImage::class.java
        )
        if (result.isSupported) {
            return result.result as ConfigDynamicCMSImage
        }
        return CmsConfigManager.getInstance().getImageConfig()
    }

    @Deprecated("use getConfigText()")
    fun getText2(mKey: String): String {
        // Reads the text field of a textMap entry; a missing key, a missing field or an unparsable
        // entry all give an empty string.
        val valueObject = textMap[mKey]
        if (!valueObject.isNullOrEmpty()) {
            try {
                val itemObj = JSONObject(valueObject)
                return itemObj.optString("text")
            } catch (e: Exception) {
            }
        }
        return ""
    }

    @JvmStatic
    fun getConfigText(): ConfigDynamicCMSText {
        val result = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            21513,
            arrayOf<Class<*>>(),
            ConfigDynamicCMSText::class.java
        )
        if (result.isSupported) {
            return result.result as ConfigDynamicCMSText
        }
        return CmsConfigManager.getInstance().getTextConfig()
    }
}
