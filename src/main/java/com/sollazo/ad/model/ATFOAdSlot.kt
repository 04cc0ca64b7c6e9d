/*
 * Describes one ad slot request as an immutable value, built directly or through the Builder,
 * which collects fields and copies its extras into a read-only map at build time. The resolver
 * methods choose the final slot ID and timeout: a caller-set slot ID wins over the server's, and a
 * positive server timeout wins over the 5000 ms default. The render-mode checks read an Int stored
 * under the render-type extra key and compare it with ATFOAdResponse.AdRenderType codes.
 */
package com.sollazo.ad.model

import androidx.annotation.Keep

/** 通用倉位配置類。 */
@Keep
data class ATFOAdSlot(
    val slotId: String,
    val adType: AdType,
    val width: Int = 0,
    val height: Int = 0,
    val timeout: Long? = null,
    val extras: Map<String, Any> = emptyMap(),
) {
    companion object {
        // 擴展字段鍵
        const val EXTRA_SERVER_RENDER_TYPE = "atfo_server_render_type"
        const val EXTRA_USER_ID = "userId"
        const val EXTRA_GRM_WATERFALL = "atfo_grm_waterfall"
        // 默認超時時間 (毫秒)
        const val DEFAULT_TIMEOUT = 5000L
    }

    /**
     * 獲取最終使用的 slotId。
     * 優先級：外部傳入的 slotId > 後端響應的 slotId > 默認值
     */
    fun getFinalSlotId(serverSlotId: String? = null): String =
        when {
            // An empty slotId falls through: with slotId "" and a server ID of "abc" the result is
            // "abc", and if both are empty or null it is "default_slot".
            slotId.isNotEmpty() -> slotId
            !serverSlotId.isNullOrEmpty() -> serverSlotId
            else -> "default_slot"
        }

    /**
     * 獲取最終使用的超時時間。
     * 優先級：服務器響應的超時 > 默認值
     */
    fun getFinalTimeout(serverTimeout: Long?): Long = if (serverTimeout != null && serverTimeout > 0) serverTimeout else DEFAULT_TIMEOUT

    /** 是否使用 ATF 模板渲染模式。 */
    fun isAtfTemplateRender(): Boolean = extras[EXTRA_SERVER_RENDER_TYPE] as? Int == ATFOAdResponse.AdRenderType.ATF_TEMPLATE.type

    /** 是否使用原生 Feed 自渲染模式。 */
    fun isNativeFeedSelfRender(): Boolean {
        // A value that is not an Int, such as the String "1", casts to null, so every render-mode
        // check returns false.
        val renderType = extras[EXTRA_SERVER_RENDER_TYPE] as? Int
        // An ATF_TEMPLATE value also counts as self-render, so for that value both this check and
        // isAtfTemplateRender return true.
        return renderType == ATFOAdResponse.AdRenderType.SELF.type || renderType == ATFOAdResponse.AdRenderType.ATF_TEMPLATE.type
    }

    /** 是否使用模板渲染模式。 */
    fun isTemplateRender(): Boolean = extras[EXTRA_SERVER_RENDER_TYPE] as? Int == ATFOAdResponse.AdRenderType.TEMPLATE.type

    /** 是否使用外部 slotId。 */
    fun isUsingExternalSlotId(): Boolean = slotId.isNotEmpty()

    /** 構建器，用於靈活創建 AdSlot 實例。 */
    class Builder {
        private var slotId: String = ""
        private var adType: AdType = AdType.FEED
        private var width: Int = 0
        private var height: Int = 0
        private var timeout: Long? = null
        private val extras = mutableMapOf<String, Any>()

        fun slotId(slotId: String) = apply { this.slotId = slotId }

        fun adType(adType: AdType) = apply { this.adType = adType }

        fun size(width: Int, height: Int) = apply {
            this.width = width
            this.height = height
        }

        fun timeout(timeout: Long) = apply { this.timeout = timeout }

        fun extra(key: String, value: Any) = apply { extras[key] = value }

        // Merges into the entries already set: keys that match are overwritten and the others are
        // kept.
        fun extras(extras: Map<String, Any>) = apply { this.extras.putAll(extras) }

        // toMap copies the extras, so changes made to the builder afterwards do not reach slots
        // that were already built.
        fun build(): ATFOAdSlot = ATFOAdSlot(
            slotId = slotId,
            adType = adType,
            width = width,
            height = height,
            timeout = timeout,
            extras = extras.toMap(),
        )
    }
}
