/*
 * Builds OkHttp RequestBody objects by loading MediaType and the static
 * RequestBody.create(MediaType, ByteArray) through reflection rather than direct calls. The String
 * overload encodes as UTF-8 and sends no content type. The byte overload first parses the optional
 * content type, then invokes create.
 */
package com.sollazo.ad.net

import com.sollazo.ad.utils.LogUtils
import okhttp3.RequestBody
import kotlin.text.Charsets

/**
 * OkHttp 版本探测工具：用于兼容不同 OkHttp 版本下的 API 调用差异。
 */
object OkHttpVersionDetector {

    private const val TAG = "OkHttpVersionDetector"

    /**
     * Calls the static MediaType.parse(String); any failure is logged and returns null, so the
     * body is then built with no media type instead of failing.
     */
    private fun parseMediaType(contentType: String, mediaTypeClass: Class<*>): Any? {
        return try {
            val parseMethod = mediaTypeClass.getMethod("parse", String::class.java)
            parseMethod.invoke(null, contentType)
        } catch (e: Exception) {
            LogUtils.w(TAG, "解析 MediaType 失败: $contentType")
            null
        }
    }

    fun createRequestBody(content: String): RequestBody {
        return createRequestBody(content.toByteArray(Charsets.UTF_8), null)
    }

    /**
     * JvmOverloads gives Java callers a one-argument form; a missing MediaType class or create
     * method, or a failing call, surfaces as RuntimeException wrapping the cause.
     */
    @JvmStatic
    @JvmOverloads
    fun createRequestBody(bytes: ByteArray, contentType: String? = null): RequestBody {
        // 通过反射加载 MediaType，并调用 RequestBody.create(MediaType, ByteArray)
        val mediaTypeClass: Class<*> = try {
            Class.forName("okhttp3.MediaType")
        } catch (e: ClassNotFoundException) {
            throw RuntimeException("未找到 okhttp3.MediaType 类，请确保已添加 OkHttp 依赖", e)
        }

        val mediaType = if (contentType != null) {
            parseMediaType(contentType, mediaTypeClass)
        } else {
            null
        }

        return try {
            val createMethod = RequestBody::class.java.getMethod(
                "create",
                mediaTypeClass,
                ByteArray::class.java
            )
            // The receiver is null because create is static; a null mediaType is passed straight
            // through.
            val result = createMethod.invoke(null, mediaType, bytes)
            result as RequestBody
        } catch (e: Exception) {
            throw RuntimeException("创建 RequestBody 失败，OkHttp 版本可能不兼容: ${e.message}", e)
        }
    }
}
