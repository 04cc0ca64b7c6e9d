package com.tortelix.order.service.logic.param.carpool.common.user

class GetUserProfitInfoParam(
    var user_cid: String, // 用户CID
    var query_source: Int, // 来源 1.乘客 2.车主 4.货主 5.货运 6.车主优订
) {
    var third_price: String = "" // 基准价格，单位元，如9.99，三方调用时需要传

    /**
     * Runs the primary constructor first, then overwrites the empty third_price default.
     */
    constructor(user_cid: String, query_source: Int, third_price: String) : this(user_cid, query_source) {
        this.third_price = third_price
    }
}
