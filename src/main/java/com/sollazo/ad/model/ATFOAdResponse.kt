/*
 * Models the JSON reply of an ad-serving request as Gson-mapped Kotlin data classes.
 * ATFOAdResponse holds the status and a nullable list of AdData. Each AdData bundles bidding and
 * SDK priority data, optional interaction settings (click, shake, twist, slide), the creative
 * content and display configs. Callers first check isSuccess or read firstAdData, then use the
 * AdData predicates to choose a render path and interaction. Most nested types keep every field
 * nullable and add small accessors that substitute defaults or normalize strings, so readers never
 * touch raw nulls.
 */
package com.sollazo.ad.model

import androidx.annotation.Keep
import com.sollazo.ad.ext.maskPrice
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.utils.SlideGestureHelper
import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * 广告响应数据结构
 * 对应广告服务返回的JSON数据
 */
@Keep
data class ATFOAdResponse(
    // 请求ID
    @SerializedName("request_id")
    val requestId: String,

    // 状态码
    @SerializedName("status_code")
    val statusCode: Int,

    // 处理时间
    @SerializedName("processing_time")
    val processingTime: Long,

    // 扩展数据
    @SerializedName("ext")
    val ext: String = "",

    // 广告数据列表
    @SerializedName("ads")
    val ads: List<AdData>? = emptyList()

) {
    // 便捷属性：获取第一个广告数据
    val firstAdData: AdData? get() = ads?.firstOrNull()

    // 便捷属性：是否成功
    fun isSuccess(): Boolean = statusCode == 0 && !ads.isNullOrEmpty()

    /**
     * 单个广告数据
     */
    @Keep
    data class AdData(
        // 广告ID
        @SerializedName("ad_id")
        val adId: String,

        // 广告类型
        @SerializedName("ad_type")
        val adType: Int,

        // 样式ID
        @SerializedName("style_id")
        val styleId: Int,

        // 渲染类型
        @SerializedName("render_type")
        val renderType: Int,

        // 过期时间
        @SerializedName("expiration_time")
        val expirationTime: Long,

        // 价格
        @SerializedName("price")
        val price: Int,

        // DSP ID
        @SerializedName("dsp_id")
        val dspId: String,

        // DSP标签ID
        @SerializedName("dsp_tag_id")
        val dspTagId: String,

        // SDK 优先级信息
        @SerializedName("sdk")
        val sdk: SdkInfo?,

        // 是否是点击触发
        @SerializedName("click")
        val click: ClickInfo?,

        // 扭动
        @SerializedName("twist")
        val twist: TwistInfo?,

        // 摇动
        @SerializedName("shake")
        val shake: ShakeInfo?,

        // 上滑 slide
        @SerializedName("slide")
        val slideConfig: SlideConfig?,

        // 创意相关
        @SerializedName("creative")
        val creative: CreativeInfo?,

        @SerializedName("configs")
        val configs: AdConfigs? = null

    ) {
        // 便捷属性：获取第一个优先级信息
        val firstPriorityInfo: PriorityInfo? get() = sdk?.priorities?.firstOrNull()

        // 便捷属性：获取广告类型枚举
        val adTypeEnum: AdType get() = AdType.fromValue(adType)

        // Maps the raw code to the enum: 1, 2 and 3 map directly, and any other value, such as 0
        // or 5, falls back to SELF. This differs from isNativeFeedSelfRender, which is true only
        // for exactly 1.
        val renderTypeEnum: AdRenderType
            get() = when (renderType) {
                1 -> AdRenderType.SELF
                2 -> AdRenderType.TEMPLATE
                3 -> AdRenderType.ATF_TEMPLATE
                else -> AdRenderType.SELF
            }

        // Decided by presence alone: an empty "slide" object still counts, and its missing fields
        // are filled in by the SlideConfig accessors.
        fun isSlide(): Boolean = slideConfig != null

        // True when either motion config is present, so an ad that sends only twist still counts
        // as a shake-style interaction.
        fun isShake(): Boolean = shake != null || twist != null

        // The click object carries only a label, so its presence is the whole signal.
        fun isClickIssued(): Boolean = click != null

        // Checks the raw value 2 (TEMPLATE), so ATF_TEMPLATE (3) ads are not counted as
        // third-party.
        fun isThirdParty(): Boolean = renderType == 2

        fun isTwist(): Boolean = shake == null

        // Compares against SELF.type, which is 1, so unknown codes give false here even though
        // renderTypeEnum reports them as SELF.
        fun isNativeFeedSelfRender(): Boolean = renderType == AdRenderType.SELF.type

        // Prints only a subset of fields; dspId, dspTagId, click, twist, slideConfig and configs
        // are left out.
        override fun toString(): String {
            return "AdData(adId='$adId', adType=$adType, styleId=$styleId, renderType=$renderType, expirationTime=$expirationTime, price=$price, sdk=$sdk, shake=$shake, creative=$creative)"
        }
    }

    /**
     * SDK 信息
     */
    @Keep
    data class SdkInfo(
        @SerializedName("bandw")
        val bandw: Int,
        // 广告超时时间
        @SerializedName("timeout")
        val timeout: Long,
        // 聚合信息
        @SerializedName("priorities")
        val priorities: List<PriorityInfo> = emptyList()
    )

    /**
     * 优先级信息
     */
    @Keep
    data class PriorityInfo(
        // 三方SDK名
        @SerializedName("name")
        val name: String,
        // 对应广告SDK的位置ID
        @SerializedName("pos_id")
        val posId: String,
        // 广告价格
        @SerializedName("price")
        val price: Int,
        // 底价
        @SerializedName("bid_floor")
        val bidFloor: Int? = null,
        // bid 模式
        @SerializedName("bidding_mode")
        val biddingMode: Int? = 1
    ) {

        /**
         * Recomputed from name on every read because it is a getter, and it is nullable, so
         * callers must handle a name with no matching AdSource.
         */
        val adSource: AdSource? get() = AdSource.fromString(name)

        /**
         * Passes price and bidFloor through maskPrice; a null bidFloor skips the let and prints as
         * null.
         */
        override fun toString(): String {
            return buildString {
                append("PriorityInfo{")
                append("name='$name', ")
                append("posId='$posId', ")
                append("price=${maskPrice(price)}, ")
                append("bidFloor=${bidFloor?.let { maskPrice(it) }}, ")
                append("biddingMode=$biddingMode")
                append("}")
            }
        }
    }

    /**
     * Per-axis threshold lists plus freq, threshold and count, all optional. The companion holds
     * SDK default values, but nothing in this class applies them, so consumers decide when a null
     * or 0 falls back to DEFAULT_FREQ or DEFAULT_THRESHOLD.
     */
    @Keep
    data class ShakeInfo(
        // 传感器y分量的阈值数组
        @SerializedName("y")
        val y: List<Int>? = null,

        // 传感器x分量的阈值数组
        @SerializedName("x")
        val x: List<Int>? = null,

        // 传感器z分量的阈值数组
        @SerializedName("z")
        val z: List<Int>? = null,

        @SerializedName("freq")
        val freq: Int? = 0,

        @SerializedName("threshold")
        val threshold: Float? = 0f,

        @SerializedName("count")
        val count: Int? = null
    ) {
        companion object {
            // sdk默认的摇一摇触发频率
            const val DEFAULT_FREQ = 1

            // sdk 默认的摇一摇阈值
            const val DEFAULT_THRESHOLD = 1200f
        }
    }

    /**
     * 扭一扭
     */
    data class TwistInfo(
        // 传感器y分量的阈值数组
        @SerializedName("y") val y: List<Int>? = null,
        // 传感器x分量的阈值数组
        @SerializedName("x") val x: List<Int>? = null,
        // 传感器z分量的阈值数组
        @SerializedName("z") val z: List<Int>? = null,
        @SerializedName("freq") val freq: Int? = 0,
        @SerializedName("threshold") val threshold: Float? = 0f
    )

    /**
     * The only field is the label text, declared non-null; isClickIssued relies on this object
     * being present, not on its content.
     */
    data class ClickInfo(
        @SerializedName("text")
        val text: String,
    )

    /**
     * 上划 slide 点击触发
     */
    @Keep
    data class SlideConfig(
        // 滑动的距离 单位dp (手机上)
        @SerializedName("distance") val distance: Int? = null,
        // 滑动的方向： left, right, up, down
        @SerializedName("direction") val direction: String? = null,
        // 滑动的速度下来域值 单位 dp/s
        @SerializedName("threshold") val threshold: Float? = null
    ) {
        /**
         * These are the defaults the accessors below use when the server omits a field, plus the
         * four accepted direction strings.
         */
        companion object {
            const val DEFAULT_DISTANCE_DP = 120
            const val DEFAULT_VELOCITY_THRESHOLD_DP_PER_SEC = 1200f
            const val DIRECTION_LEFT = "left"
            const val DIRECTION_RIGHT = "right"
            const val DIRECTION_UP = "up"
            const val DIRECTION_DOWN = "down"

            /**
             * Up is the default, matching the swipe-up gesture this config is named for.
             */
            const val DEFAULT_DIRECTION = DIRECTION_UP
        }

        /**
         * Passes the raw, possibly null, direction to SlideGestureHelper, which decides what null
         * or unrecognized strings become.
         */
        fun directionNormalized(): String = SlideGestureHelper.normalizeDirection(direction)

        /**
         * Only a missing distance falls back to 120 dp; an explicit 0 is kept as 0.
         */
        fun distanceDp(): Int = distance ?: DEFAULT_DISTANCE_DP

        /**
         * A missing threshold becomes 1200 dp/s; any value sent, including 0, is used as is.
         */
        fun thresholdVelocityDpPerSec(): Float = threshold ?: DEFAULT_VELOCITY_THRESHOLD_DP_PER_SEC
    }

    /**
     * Optional per-ad display settings; each part is independently nullable, and hotZone is a
     * list, so one ad can define several tappable frames.
     */
    @Keep
    data class AdConfigs(
        @SerializedName("skip")
        val skip: SkipConfig? = null,
        @SerializedName("hot_zone")
        val hotZone: List<HotZoneConfig>? = null,
        @SerializedName("custom_desc")
        val customDesc: CustomDescConfig? = null,
        @SerializedName("rwd_cfg")
        val rwdCfg: RwdConfig? = null,
        @SerializedName("alert")
        val alert: AlertConfig? = null,
        @SerializedName("notice")
        val notice: NoticeConfig? = null,
        /** Video length in seconds (reward countdown); null when not sent. */
        @SerializedName("dur")
        val dur: Int? = null,
    )

    /**
     * Wraps the frame that positions the skip control.
     */
    @Keep
    data class SkipConfig(
        @SerializedName("frame")
        val frame: FrameConfig? = null
    ) {
        /**
         * Needs both a frame and a positive size. For example, width 40 and height 0 gives false,
         * and a missing frame gives false without calling hasValidSize. The smart cast on frame
         * works because it is a val of this class.
         */
        fun isValid(): Boolean {
            return frame != null && frame.hasValidSize()
        }
    }

    /**
     * Holds no validation of its own, so callers must check frame.hasValidSize before using a
     * zone.
     */
    @Keep
    data class HotZoneConfig(
        @SerializedName("frame")
        val frame: FrameConfig? = null
    )

    @Keep
    data class CustomDescConfig(
        @SerializedName("desc")
        val desc: String? = null,
        @SerializedName("frame")
        val frame: FrameConfig? = null
    )

    /**
     * Places a box by corner anchor, margins and size; the accessors read the margins as dp and
     * replace nulls.
     */
    @Keep
    data class FrameConfig(
        @SerializedName("anchor")
        val anchor: String? = null,
        @SerializedName("margin_x")
        val marginX: Float? = null,
        @SerializedName("margin_y")
        val marginY: Float? = null,
        @SerializedName("width")
        val width: Float? = null,
        @SerializedName("height")
        val height: Float? = null
    ) {

        /**
         * Lowercases with Locale.ROOT so "TOP_LEFT" matches on any device locale. Null, unknown
         * strings and "top_right" itself all reach the else branch and give top_right.
         */
        fun anchorNormalized(): String = when (anchor?.lowercase(Locale.ROOT)) {
            ANCHOR_TOP_LEFT -> ANCHOR_TOP_LEFT
            ANCHOR_BOTTOM_RIGHT -> ANCHOR_BOTTOM_RIGHT
            ANCHOR_BOTTOM_LEFT -> ANCHOR_BOTTOM_LEFT
            else -> ANCHOR_TOP_RIGHT
        }

        /**
         * Each elvis returns false as soon as width or height is missing. Otherwise both must be
         * above zero, so width 50 with height -1 gives false.
         */
        fun hasValidSize(): Boolean {
            return (width ?: return false) > 0f && (height ?: return false) > 0f
        }

        /**
         * A missing margin means the frame sits flush against its anchor corner on that axis.
         */
        fun marginXDp(): Float = marginX ?: 0f

        fun marginYDp(): Float = marginY ?: 0f

        /**
         * Canonical lowercase anchor values returned by anchorNormalized.
         */
        companion object {
            const val ANCHOR_TOP_RIGHT = "top_right"
            const val ANCHOR_TOP_LEFT = "top_left"
            const val ANCHOR_BOTTOM_RIGHT = "bottom_right"
            const val ANCHOR_BOTTOM_LEFT = "bottom_left"
        }
    }

    /**
     * Reward-ad playback options (mute, rate), kept raw; this class gives rate no units or range.
     */
    @Keep
    data class RwdConfig(
        @SerializedName("mute")
        val mute: Boolean? = null,
        @SerializedName("rate")
        val rate: Int? = null
    )

    /**
     * Dialog texts, each optional; callers supply their own text when one is null.
     */
    @Keep
    data class AlertConfig(
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("desc")
        val desc: String? = null,
        @SerializedName("confirm_text")
        val confirmText: String? = null
    )

    /**
     * Notice timing and feedback flags, all optional with no defaults applied here.
     */
    @Keep
    data class NoticeConfig(
        @SerializedName("delay")
        val delay: Float? = null,
        @SerializedName("duration")
        val duration: Float? = null,
        @SerializedName("vibrate")
        val vibrate: Boolean? = null,
        @SerializedName("sound")
        val sound: Boolean? = null
    )

    /**
     * 创意信息
     */
    @Keep
    data class CreativeInfo(
        // 标题
        @SerializedName("title")
        val title: String? = null,

        // 描述
        @SerializedName("description")
        val description: String? = null,

        // 来源
        @SerializedName("source")
        val source: String? = null,

        // 图标
        @SerializedName("icon")
        val icon: ImageInfo? = null,

        // 图片
        @SerializedName("image")
        val image: ImageInfo? = null,

        // 视频
        @SerializedName("video")
        val video: VideoInfo? = null,

        // APP应用信息
        @SerializedName("app_info")
        val appInfo: AppInfoDetail? = null,

        // 广告落地页
        @SerializedName("landing_url")
        val landingUrl: String? = null,

        // 唤起链接
        @SerializedName("deeplink_url")
        val deeplinkUrl: String? = null,

        // 下载地址
        @SerializedName("download_url")
        val downloadUrl: String? = null,

        // 监控跟踪
        @SerializedName("tracking_list")
        val trackingList: List<TrackingInfo>? = emptyList()

    ) {
        // Valid when the image URL or the video URL is non-empty. A creative with only a title,
        // text or icon returns false, and a video URL alone is enough.
        fun isValid(): Boolean {
            return image?.url.isNullOrEmpty().not() || video?.url.isNullOrEmpty().not()
        }
    }

    /**
     * 图片信息
     */
    @Keep
    data class ImageInfo(
        // 图片URL
        @SerializedName("url")
        val url: String? = null
    )

    /**
     * 视频信息
     */
    @Keep
    data class VideoInfo(
        // 视频URL
        @SerializedName("url")
        val url: String? = null,

        // 视频大小
        @SerializedName("size")
        val size: Int,

        // 播放时长
        @SerializedName("duration")
        val duration: Long

    )

    /**
     * APP信息详情
     */
    @Keep
    data class AppInfoDetail(
        // 应用名称
        @SerializedName("name")
        val name: String? = null,

        // 包名
        @SerializedName("package")
        val packageName: String? = null,

        // 版本
        @SerializedName("version")
        val version: String? = null,

        // 开发者名字
        @SerializedName("developer_name")
        val developerName: String? = null,

        // 隐私政策链接
        @SerializedName("privacy_policy_url")
        val privacyPolicyUrl: String? = null,

        // 介绍
        @SerializedName("introduction")
        val introduction: String? = null,

        // 图标
        @SerializedName("icon")
        val icon: String? = null,

    )

    /**
     * 跟踪监控信息
     */
    @Keep
    data class TrackingInfo(
        @SerializedName("event")
        val event: Int,

        @SerializedName("urls")
        val urls: List<String> = emptyList(),

        @SerializedName("video_action")
        val videoAction: String? = null,

        @SerializedName("video_progress")
        val videoProgress: Int? = null
    ) {
        /**
         * Event codes that TrackingInfo.event is matched against. They are not contiguous (nothing
         * between 2 and 7, or between 10 and 20), so use the constants and not ranges.
         */
        companion object {
            const val EVENT_IMPRESSION = 1
            const val EVENT_CLICK = 2
            const val EVENT_PLAYING = 7
            const val EVENT_PLAY_FINISH = 8
            const val EVENT_DP_SUCCESS = 9
            const val EVENT_VIDEO = 10
            const val EVENT_BIDDING_WIN = 20
            const val EVENT_BIDDING_LOSS = 21
        }
    }

    /**
     * 广告渲染类型
     */
    enum class AdRenderType(val type: Int) {

        // 自渲染
        SELF(1),

        // 三方模板渲染
        TEMPLATE(2),

        // ATF 模板渲染
        ATF_TEMPLATE(3);

    }
}
