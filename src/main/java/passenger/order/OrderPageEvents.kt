/*
 * Holds one constant event key string for the passenger order page.
 */
package passenger.order

object OrderPageEvents {
    /**
     * 乘客端订单页面进入埋点
     */
    const val ENTER_ORDER_PAGE = "ckd_service_sfc_passenger_enterOrderPage"
}
