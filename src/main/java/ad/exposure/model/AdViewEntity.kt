package ad.exposure.model

import android.view.View
import java.lang.ref.WeakReference

/**
 * item 广告条目
 * @param page 所在页面，用于分组缓存
 * @param represent 曝光数量
 * @param targetView 被跟踪的广告 View
 * @param isExposed 上次检测时是否可见
 * @param exposeStatusChanged 本次检测时可见性是否发生变化
 */
data class AdViewEntity(
    val row_num: Int,
    val is_ad_position: Int,
    val ad_id: Int,
    val ad_type: String,
    val ad_position: String,
    val ad_title: String,
    val page: String,

    var represent: Int = 0,
    var valid_represent: Int = 0,
    var screen_height: Int = 0,
    var view_height: Float = 0f,
    var view_y: Float = 0f,

    var targetView: WeakReference<View>,

    var isExposed: Boolean = false,
    var exposeStatusChanged: Boolean = false,
)
