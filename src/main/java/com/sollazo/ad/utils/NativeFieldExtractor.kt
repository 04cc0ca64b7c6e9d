/*
 * Fills native ad display data from ad objects whose shape is not known ahead, by probing each
 * candidate name as a map key, a no-argument method or a declared field. Every public lookup first
 * builds a source list: the ad object itself plus any nested data objects it exposes, one level
 * deep. The list helpers take the first source that yields a usable value, so the outer object
 * beats nested ones. withCommonFields merges these results under an existing ATFONativeFeedAdData,
 * and hasRenderableFields runs the same lookups to decide whether anything can be shown.
 */
package com.sollazo.ad.utils

import android.graphics.Bitmap
import com.sollazo.ad.model.ATFONativeAppInfo
import com.sollazo.ad.model.ATFONativeFeedAdData
import com.sollazo.ad.model.ATFONativeImage

object NativeFieldExtractor {
    fun withCommonFields(base: ATFONativeFeedAdData, sourceObject: Any?): ATFONativeFeedAdData {
        val sources = candidateSources(sourceObject)
        // A non-null value already in base always wins. Otherwise sources are tried outer loop and
        // names inner loop, so an outer object's appName beats a nested object's title.
        return base.copy(
            title = base.title ?: sources.firstString("title", "getTitle", "adTitle", "appName"),
            description = base.description ?: sources.firstString("desc", "description", "getDesc", "getDescription", "subTitle"),
            source = base.source ?: sources.firstString("source", "adSource", "brand", "getSource"),
            buttonText = base.buttonText ?: sources.firstString("buttonText", "actionText", "callToAction", "getButtonText", "getCTAText"),
            landingUrl = base.landingUrl ?: sources.firstString("landingUrl", "clickUrl", "targetUrl", "getLandingPageUrl"),
            deeplinkUrl = base.deeplinkUrl ?: sources.firstString("deeplinkUrl", "deepLink", "deepLinkUrl", "getDeepLinkUrl"),
            downloadUrl = base.downloadUrl ?: sources.firstString("downloadUrl", "apkUrl", "appDownloadUrl", "getDownloadUrl"),
            videoUrl = base.videoUrl ?: sources.firstString("videoUrl", "videoPath", "getVideoUrl"),
            videoDurationSec = base.videoDurationSec ?: sources.firstLong("videoDuration", "duration", "getVideoDuration"),
            icon = base.icon ?: sources.image(
                urlNames = arrayOf("iconUrl", "icon", "logoUrl", "getIconUrl"),
                widthNames = arrayOf("iconWidth", "width", "getIconWidth"),
                heightNames = arrayOf("iconHeight", "height", "getIconHeight")
            ),
            adLogo = base.adLogo ?: adLogoImage(sourceObject),
            // The main image is always looked up; it is only used when no image list is found.
            images = sources.image(
                urlNames = arrayOf("imageUrl", "imgUrl", "getImgUrl", "mainImage", "getImageUrl"),
                widthNames = arrayOf("imageWidth", "imgWidth", "width", "getImageWidth"),
                heightNames = arrayOf("imageHeight", "height", "getImageHeight")
            ).let { mainImage ->
                base.images.ifEmpty {
                    // With an empty base list, a list found under imgList or a similar name wins,
                    // for example two URL strings give two images. Only when no list is found does
                    // the main image become a one-element list, or an empty list if it is null
                    // too.
                    sources.imageList().ifEmpty {
                        listOfNotNull(mainImage)
                    }
                }
            },
            appInfo = base.appInfo ?: appInfo(
                sources.firstNotNull("appInfo", "appData", "getAppInfo", "appMiitInfo", "getAppMiitInfo")
            )
        )
    }

    /**
     * Looks for a public no-argument getAdLogo, matched ignoring case, on each source in order.
     * Exceptions from lookup or invocation are swallowed for that source only.
     */
    fun adLogoBitmap(sourceObject: Any?): Bitmap? {
        for (source in candidateSources(sourceObject)) {
            val bitmap = runCatching {
                source.javaClass.methods.firstOrNull {
                    it.parameterCount == 0 && it.name.equals("getAdLogo", ignoreCase = true)
                }?.invoke(source) as? Bitmap
            }.getOrNull()
            // A recycled bitmap cannot be drawn, so it is skipped and the next source is tried.
            if (bitmap?.isRecycled == false) return bitmap
        }
        return null
    }

    /**
     * The result is chosen by priority: a named logo URL string first, then a logo URL returned by
     * an int-argument method, and a bitmap last.
     */
    fun adLogoImage(sourceObject: Any?): ATFONativeImage? {
        val sources = candidateSources(sourceObject)
        sources.firstString("adLogoUrl", "getAdLogoUrl", "baiduLogoUrl", "getBaiduLogoUrl", "adLogoImageUrl", "getAdLogoImageUrl", "unionLogoUrl", "getUnionLogoUrl")
            ?.takeIf { it.isNotBlank() }
            ?.let { return ATFONativeImage(url = it) }
        sources.forEach { source ->
            invokeAdSourceLogoUrl(source)?.let { return ATFONativeImage(url = it) }
        }
        return adLogoBitmap(sourceObject)?.let { ATFONativeImage(bitmap = it) }
    }

    /**
     * Counts as renderable if any text or video field is present, a single image with a non-blank
     * URL exists, or a non-empty image list exists. Width or height alone are not enough.
     */
    fun hasRenderableFields(sourceObject: Any?): Boolean {
        val sources = candidateSources(sourceObject)
        return sources.firstString(
            "title",
            "getTitle",
            "adTitle",
            "appName",
            "desc",
            "description",
            "getDesc",
            "getDescription",
            "subTitle",
            "videoUrl",
            "videoPath",
            "getVideoUrl"
        ) != null ||
            sources.image(
                urlNames = arrayOf("iconUrl", "icon", "logoUrl", "getIconUrl", "imageUrl", "imgUrl", "getImgUrl", "mainImage", "getImageUrl"),
                widthNames = arrayOf("iconWidth", "imageWidth", "width", "getWidth"),
                heightNames = arrayOf("iconHeight", "imageHeight", "height", "getHeight")
            ) != null ||
            sources.imageList().isNotEmpty()
    }

    fun appInfo(target: Any?): ATFONativeAppInfo? {
        if (target == null) return null
        val appName = str(target, "appName", "name", "getAppName", "getName")
        val packageName = str(target, "packageName", "package", "pkgName", "getPackageName")
        val versionName = str(target, "version", "appVersion", "getVersion")
        val developer = str(target, "developer", "developerName", "authorName", "getDeveloper")
        val privacyUrl = str(target, "privacyPolicyUrl", "privacyUrl", "getPrivacyPolicyUrl")
        val introduction = str(target, "introduction", "desc", "description", "getDescription")
        val iconUrl = str(target, "icon", "iconUrl", "logo", "logoUrl", "getIconUrl")
        // Returns null rather than an all-null object, so callers can tell that no app details
        // were found. Non-String values are kept as their toString text.
        if (appName == null && packageName == null && versionName == null &&
            developer == null && privacyUrl == null &&
            introduction == null && iconUrl == null
        ) {
            return null
        }
        return ATFONativeAppInfo(appName, packageName, versionName, developer, privacyUrl, introduction, iconUrl)
    }

    fun image(
        target: Any?,
        urlNames: Array<String>,
        widthNames: Array<String>,
        heightNames: Array<String>
    ): ATFONativeImage? {
        val url = str(target, *urlNames)
        val width = int_(target, *widthNames)
        val height = int_(target, *heightNames)
        // Returns an image even without a URL when only a size is found. The list version filters
        // such results out.
        return if (url == null && width == null && height == null) null else ATFONativeImage(url, width, height)
    }

    /**
     * Numbers are truncated and other values are parsed from their text, so 12.7 gives 12, "120"
     * gives 120, and "12px" gives null.
     */
    fun int_(target: Any?, vararg names: String): Int? = read(target, *names)?.let { (it as? Number)?.toInt() ?: it.toString().toIntOrNull() }

    fun long_(target: Any?, vararg names: String): Long? = read(target, *names)?.let { (it as? Number)?.toLong() ?: it.toString().toLongOrNull() }

    /**
     * Unlike read, this matches the name exactly, including case, and also finds private fields
     * declared in superclasses. Map keys are compared by their toString.
     */
    fun readField(target: Any?, name: String): Any? {
        if (target == null) return null
        if (target is Map<*, *>) {
            return target.entries.firstOrNull { it.key?.toString() == name }?.value
        }
        // Walks the class hierarchy looking for a field with exactly this name.
        runCatching {
            var klass: Class<*>? = target.javaClass
            while (klass != null && klass != Any::class.java) {
                klass.declaredFields.firstOrNull { it.name == name }?.let { field ->
                    field.isAccessible = true
                    return field.get(target)
                }
                klass = klass.superclass
            }
        }
        return null
    }

    /**
     * Blank text counts as missing, so "  " gives null and the caller falls through to the next
     * name or source.
     */
    fun str(target: Any?, vararg names: String): String? = read(target, *names)?.toString()?.takeIf { it.isNotBlank() }

    // The source object itself followed by any nested ad data objects it exposes.
    private fun candidateSources(sourceObject: Any?): List<Any> {
        if (sourceObject == null) return emptyList()
        // Each name is read only on the original object, never on a nested result, so the nesting
        // is one level deep. Any non-null value is added, even a String or number.
        val nested = listOf("adData", "getAdData", "boundData", "getBoundData", "adAssets", "getAdAssets", "nativeAssets", "getNativeAssets", "data", "getData", "extraInfo", "getExtraInfo")
            .mapNotNull { name -> read(sourceObject, name) }
        // Placing the original object first gives its values priority in every first-match helper.
        return listOf(sourceObject) + nested
    }

    private fun List<Any>.firstString(vararg names: String): String? = firstNotNullOfOrNull { source -> str(source, *names)?.takeIf { it.isNotBlank() } }

    private fun List<Any>.firstLong(vararg names: String): Long? = firstNotNullOfOrNull { source -> long_(source, *names) }

    private fun List<Any>.firstNotNull(vararg names: String): Any? = firstNotNullOfOrNull { source -> read(source, *names) }

    /**
     * Only images with a non-blank URL count here, so a size found on an earlier source cannot
     * block a URL found on a later one.
     */
    private fun List<Any>.image(
        urlNames: Array<String>,
        widthNames: Array<String>,
        heightNames: Array<String>
    ): ATFONativeImage? = firstNotNullOfOrNull { target ->
        image(target, urlNames, widthNames, heightNames).takeIf { it?.url?.isNotBlank() == true }
    }

    private fun List<Any>.imageList(): List<ATFONativeImage> {
        val names = arrayOf(
            "imgList",
            "imageList",
            "imageUrls",
            "multiPicUrls",
            "getImgList",
            "getImageList",
            "getImageUrls",
            "getMultiPicUrls"
        )
        // The first source whose list yields at least one image wins. Values that are neither an
        // Array nor an Iterable, for example a single String, are ignored.
        return firstNotNullOfOrNull { source ->
            when (val value = read(source, *names)) {
                is Array<*> -> value.mapNotNull { it.imageFromAny() }.takeIf { it.isNotEmpty() }
                is Iterable<*> -> value.mapNotNull { it.imageFromAny() }.takeIf { it.isNotEmpty() }
                else -> null
            }
        } ?: emptyList()
    }

    /**
     * A String element is taken as a bare URL. Any other element is probed for url and size names,
     * and a null element yields null.
     */
    private fun Any?.imageFromAny(): ATFONativeImage? =
        when (this) {
            is String -> this.takeIf { it.isNotBlank() }?.let { ATFONativeImage(url = it) }
            else -> image(
                target = this,
                urlNames = arrayOf("imageUrl", "imgUrl", "url", "getImageUrl", "getUrl"),
                widthNames = arrayOf("width", "imageWidth", "getWidth"),
                heightNames = arrayOf("height", "imageHeight", "getHeight")
            )
        }

    // Tries each name as a map key, a no-arg method (optionally with a "get" prefix) or a declared field.
    private fun read(target: Any?, vararg names: String): Any? {
        if (target == null) return null
        for (name in names) {
            if (target is Map<*, *>) {
                // A key whose value is null does not end the search. It falls through to the
                // method and field lookup on the map object itself.
                target.entries.firstOrNull { (it.key?.toString()).equals(name, ignoreCase = true) }?.value?.let { return it }
            }
            // Any exception while probing or invoking skips the rest of this name and moves on to
            // the next name.
            runCatching {
                // javaClass.methods lists public methods, inherited ones included. So the name
                // "data" matches data(), getData() or GETDATA(), and whichever of these is listed
                // first is used.
                target.javaClass.methods.firstOrNull {
                    it.parameterCount == 0 &&
                        (it.name.equals(name, ignoreCase = true) || it.name.equals("get$name", ignoreCase = true))
                }?.let { return it.invoke(target) }
                // declaredFields covers only the runtime class, not its superclasses, so a private
                // field inherited from a parent is found only by readField.
                target.javaClass.declaredFields.firstOrNull { it.name.equals(name, ignoreCase = true) }?.let {
                    it.isAccessible = true
                    return it.get(target)
                }
            }
        }
        return null
    }

    private fun invokeAdSourceLogoUrl(source: Any?): String? {
        if (source == null) return null
        return runCatching {
            source.javaClass.methods.firstOrNull {
                it.parameterCount == 1 &&
                    (
                        it.name.equals("getAdSourceLogoUrl", ignoreCase = true) ||
                            it.name.equals("getSourceLogoUrl", ignoreCase = true)
                        )
            }?.takeIf { it.parameterTypes[0] == Int::class.javaPrimitiveType }?.let { method ->
                (0..2).firstNotNullOfOrNull { logoType ->
                    (method.invoke(source, logoType) as? String)
                        ?.takeIf { it.isNotBlank() }
                }
            }
        }.getOrNull()
    }
}
