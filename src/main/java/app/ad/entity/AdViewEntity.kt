/*
 * Records one ad slot's identity fields along with the measurements and exposure flags tracked for
 * it, holding its view weakly so the record does not keep the view alive.
 */
package app.ad.entity

import android.view.View
import java.lang.ref.WeakReference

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
    var isExposed: Boolean=false,
    var exposeStatusChanged: Boolean = false
)
