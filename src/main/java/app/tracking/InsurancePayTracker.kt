/*
 * Reports the show and click of insurance payment buttons on the driver order detail page. Both
 * methods derive the same page_type from the order status and cancel role. They then send the
 * goods type, the cross-city flag, page_type and a numeric content code. The click passes its
 * button type straight through as content, while the show maps a Chinese label to a code.
 */
package app.tracking

import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.util.AdTrackUtil

/**
 * 保险支付相关的埋点工具单例
 */
object InsurancePayTracker {

    /**
     * 保险支付点击埋点
     * @param goodsCode_type 商品类型
     * @param is_intercity_ride 是否跨城
     * @param status 订单状态
     * @param cancelRole 取消角色
     * @param buttonType 按钮类型
     */
    fun trackPayClick(goodsCode_type: Int, is_intercity_ride: Int, status: Int, cancelRole: Int, buttonType: Int) {
        val context = DiDaApplicationLike.context
        
        // 根据order status + cancel_role来判断，埋点时的page_type是取的哪个值
        val pageType = when (status) {
            // Example: status 90 with cancelRole 1 gives 3, and status 90 with any other role
            // gives 2. Status 70 or 80 gives 4, and an unlisted status such as 0 falls to 1.
            70, 80 -> 4
            90 -> {
                if (cancelRole == 1) 3
                else 2
            }
            40 -> 5
            50 -> 6
            60 -> 7
            else -> 1
        }
        
        val pairs = hashMapOf<String, Any>(
            "goodsCode_type" to goodsCode_type,
            "is_intercity_ride" to is_intercity_ride,
            "page_type" to pageType,
            "content" to buttonType
        )
        
        AdTrackUtil.onEvent(context, "ddcx_sfc_driver_order_detail_page_insurance_goods_pay_ck", pairs)
    }

    /**
     * 保险支付展示埋点
     * @param goodsCode_type 商品类型
     * @param is_intercity_ride 是否跨城
     * @param status 订单状态
     * @param cancelRole 取消角色
     * @param content 内容（查看详情/去领取/去支付）
     */
    fun trackPayShow(goodsCode_type: Int, is_intercity_ride: Int, status: Int, cancelRole: Int, content: String) {
        val context = DiDaApplicationLike.context
        
        // content 映射：1-查看详情，2-去领取，3-去支付
        val contentType = when (content) {
            "查看详情" -> 1
            "去领取" -> 2
            "去支付" -> 3
            else -> 0  // 无
        }
        
        // 根据order status + cancel_role来判断，埋点时的page_type是取的哪个值
        val pageType = when (status) {
            // This is the same status mapping as in trackPayClick, so both must change together
            // when a status is added or moved.
            70, 80 -> 4
            90 -> {
                if (cancelRole == 1) 3
                else 2
            }
            40 -> 5
            50 -> 6
            60 -> 7
            else -> 1
        }
        
        // "content" gets the mapped code, so any label other than the three listed is reported as
        // 0.
        val pairs = hashMapOf<String, Any>(
            "goodsCode_type" to goodsCode_type,
            "is_intercity_ride" to is_intercity_ride,
            "page_type" to pageType,
            "content" to contentType
        )
        
        AdTrackUtil.onEvent(context, "ddcx_sfc_driver_order_detail_page_insurance_goods_pay_sw", pairs)
    }
}
