/*
 * Pulls image, video and page strings out of nested ad objects by reading named fields through
 * NativeFieldExtractor.readField, unwrapping Supplier holders after each read. collectNativeUrls
 * and collectFeedUrls each start from a top-level ad and follow a fixed field path. collectUrls
 * starts one level lower, from a list entry. Results are appended to lists the caller owns, and
 * only non-blank String values are kept.
 */
package com.sollazo.ad.adapt.gromore

import com.sollazo.ad.utils.NativeFieldExtractor

object GromoreAssetReader {
    // Follows up to four nested java.util.function.Supplier wrappers via their get() method
    fun Any?.unwrapSupplier(): Any? {
        var current = this
        repeat(4) {
            // Only interfaces declared directly on the class or one of its superclasses are
            // checked, so a Supplier reached only through a sub-interface is treated as a plain
            // value. For null the class list is empty, and null is returned.
            val classes = generateSequence(current?.javaClass) { it.superclass }.toList()
            val isSupplier = classes.any { clazz ->
                clazz.interfaces.any { it.name == "java.util.function.Supplier" }
            }
            if (!isSupplier) return current
            // If there is no public zero-argument get, or get returns null, the value from before
            // this step is returned. A Supplier that yields null therefore comes back as the
            // Supplier itself.
            current = current?.javaClass?.methods
                ?.firstOrNull { it.name == "get" && it.parameterCount == 0 }
                ?.invoke(current)
                ?: return current
        }
        // This line is reached after four unwraps. For A→B→C→D→E it returns E, even if E is itself
        // a Supplier.
        return current
    }

    /**
     * Lists pass through unchanged and arrays are copied into a list. Anything else, including
     * null, gives an empty list, so callers can iterate without type checks.
     */
    fun Any?.toObjectList(): List<Any?> = when (this) {
        is List<*> -> this
        is Array<*> -> this.toList()
        else -> emptyList()
    }

    fun MutableList<String>.addNonBlankString(value: Any?) {
        val text = value as? String
        // Non-String values, null, and empty or whitespace-only strings are dropped.
        if (!text.isNullOrBlank()) add(text)
    }

    /** Call forms with the value as an argument, for callers outside this object. */
    @JvmName("unwrapSupplierOf")
    fun unwrapSupplier(value: Any?): Any? = value.unwrapSupplier()

    /**
     * The JvmName keeps this function from clashing on the JVM with the toObjectList extension,
     * which compiles to the same parameter list.
     */
    @JvmName("toObjectListOf")
    fun toObjectList(value: Any?): List<Any?> = value.toObjectList()

    /**
     * The parameters come in the opposite order to the extension's (list, value), so no JvmName is
     * needed.
     */
    fun addNonBlankString(value: Any?, out: MutableList<String>) = out.addNonBlankString(value)

    fun collectNativeUrls(
        ad: Any?,
        images: MutableList<String>,
        videos: MutableList<String>,
        htmls: MutableList<String>
    ) {
        // The main path is ad.qv.zj.pf[0].gz.
        val gromoreAd = NativeFieldExtractor.readField(ad, "qv").unwrapSupplier()
        val soleData = NativeFieldExtractor.readField(gromoreAd, "zj").unwrapSupplier()
        val bTo = NativeFieldExtractor.readField(soleData, "pf").unwrapSupplier()
        // Only the first entry is used. An empty list or array, or any other type, gives null.
        val bToFirst = when (bTo) {
            is List<*> -> bTo.getOrNull(0)
            is Array<*> -> bTo.getOrNull(0)
            else -> null
        }
        val bToDetail = NativeFieldExtractor.readField(bToFirst, "gz").unwrapSupplier()
        // The fallback tries soleData.zj[0].gz when the pf route yields null.
        val detail = bToDetail ?: run {
            val detailFallback = NativeFieldExtractor.readField(soleData, "zj").unwrapSupplier()
            val fallbackFirst = when (detailFallback) {
                is List<*> -> detailFallback.getOrNull(0)
                is Array<*> -> detailFallback.getOrNull(0)
                else -> null
            }
            NativeFieldExtractor.readField(fallbackFirst, "gz").unwrapSupplier()
        }
        // From here the walk matches collectUrls field for field.
        val data = NativeFieldExtractor.readField(detail, "l").unwrapSupplier()
        val appInfo = NativeFieldExtractor.readField(data, "a").unwrapSupplier()

        htmls.addNonBlankString(NativeFieldExtractor.readField(appInfo, "l").unwrapSupplier())
        htmls.addNonBlankString(NativeFieldExtractor.readField(appInfo, "zj").unwrapSupplier())
        htmls.addNonBlankString(NativeFieldExtractor.readField(data, "n").unwrapSupplier())
        htmls.addNonBlankString(
            NativeFieldExtractor.readField(
                NativeFieldExtractor.readField(data, "h").unwrapSupplier(),
                "qv"
            ).unwrapSupplier()
        )

        // The cover image goes to images, while video_url and zj.audioUrl both go to videos.
        val video = NativeFieldExtractor.readField(data, "dj").unwrapSupplier()
        val videoData = NativeFieldExtractor.readField(video, "qv").unwrapSupplier()
        images.addNonBlankString(NativeFieldExtractor.readField(videoData, "cover_url").unwrapSupplier())
        videos.addNonBlankString(NativeFieldExtractor.readField(videoData, "video_url").unwrapSupplier())
        videos.addNonBlankString(
            NativeFieldExtractor.readField(
                NativeFieldExtractor.readField(video, "zj").unwrapSupplier(),
                "audioUrl"
            ).unwrapSupplier()
        )
    }

    /** Same walk as collectNativeUrls, from one entry of the material's "pf"/"zj" list. */
    fun collectUrls(
        item: Any?,
        images: MutableList<String>,
        videos: MutableList<String>,
        htmls: MutableList<String>
    ) {
        // There is no fallback here, so a null gz leaves every later read working on null.
        val detail = NativeFieldExtractor.readField(item, "gz").unwrapSupplier()
        val data = NativeFieldExtractor.readField(detail, "l").unwrapSupplier()
        val appInfo = NativeFieldExtractor.readField(data, "a").unwrapSupplier()

        htmls.addNonBlankString(NativeFieldExtractor.readField(appInfo, "l").unwrapSupplier())
        htmls.addNonBlankString(NativeFieldExtractor.readField(appInfo, "zj").unwrapSupplier())
        htmls.addNonBlankString(NativeFieldExtractor.readField(data, "n").unwrapSupplier())
        htmls.addNonBlankString(
            NativeFieldExtractor.readField(
                NativeFieldExtractor.readField(data, "h").unwrapSupplier(),
                "qv"
            ).unwrapSupplier()
        )

        val video = NativeFieldExtractor.readField(data, "dj").unwrapSupplier()
        val videoData = NativeFieldExtractor.readField(video, "qv").unwrapSupplier()
        images.addNonBlankString(NativeFieldExtractor.readField(videoData, "cover_url").unwrapSupplier())
        videos.addNonBlankString(NativeFieldExtractor.readField(videoData, "video_url").unwrapSupplier())
        videos.addNonBlankString(
            NativeFieldExtractor.readField(
                NativeFieldExtractor.readField(video, "zj").unwrapSupplier(),
                "audioUrl"
            ).unwrapSupplier()
        )
    }

    fun collectFeedUrls(
        ad: Any?,
        images: MutableList<String>,
        videos: MutableList<String>,
        htmls: MutableList<String>
    ) {
        // The feed path is ad.c.uk.l.qv.
        val b1 = NativeFieldExtractor.readField(ad, "c").unwrapSupplier()
        val originAd = NativeFieldExtractor.readField(b1, "uk").unwrapSupplier()
        val firstSolo = NativeFieldExtractor.readField(originAd, "l").unwrapSupplier()
        // If the path yields null, the method returns before appending anything.
        val gromoreAd = NativeFieldExtractor.readField(firstSolo, "qv").unwrapSupplier() ?: return

        // Each entry of bd adds its qv string to images. A bd value that is neither a List nor an
        // Array adds nothing.
        NativeFieldExtractor.readField(gromoreAd, "bd")
            .toObjectList()
            .forEach { gromoreImage ->
                images.addNonBlankString(
                    NativeFieldExtractor.readField(gromoreImage, "qv")
                        .unwrapSupplier()
                )
            }

        val video =
            NativeFieldExtractor.readField(gromoreAd, "dj").unwrapSupplier()
        val videoData =
            NativeFieldExtractor.readField(video, "qv").unwrapSupplier()
        images.addNonBlankString(
            NativeFieldExtractor.readField(
                videoData,
                "cover_url"
            ).unwrapSupplier()
        )
        // The video URL is read from dj.l, while the cover above comes from dj.qv.
        videos.addNonBlankString(
            NativeFieldExtractor.readField(
                NativeFieldExtractor.readField(video, "l").unwrapSupplier(),
                "video_url"
            ).unwrapSupplier()
        )

        htmls.addNonBlankString(
            NativeFieldExtractor.readField(gromoreAd, "n").unwrapSupplier()
        )
        val data =
            NativeFieldExtractor.readField(gromoreAd, "a").unwrapSupplier()
        // This is the same filter as addNonBlankString, written inline.
        NativeFieldExtractor.readField(data, "l").unwrapSupplier().let { value ->
            if (value is String && value.isNotBlank()) htmls.add(value)
        }
        NativeFieldExtractor.readField(data, "zj").unwrapSupplier().let { value ->
            if (value is String && value.isNotBlank()) htmls.add(value)
        }
        htmls.addNonBlankString(
            NativeFieldExtractor.readField(
                NativeFieldExtractor.readField(gromoreAd, "h").unwrapSupplier(),
                "qv"
            ).unwrapSupplier()
        )
    }
}
