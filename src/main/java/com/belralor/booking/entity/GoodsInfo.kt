/*
 * Carries one goods item's display, stock and pricing fields plus nested goods and coupon lists;
 * every property is nullable and mutable, and the class is Serializable for Java serialization.
 */
package com.belralor.booking.entity

import java.io.Serializable

data class GoodsInfo(
        var buyNotice: String?,
        var goodsCode: String?,
        var goodsList: MutableList<Goods>?,
        var headImg: String?,
        var goodsName: String?,
        var goodsNameColor: String?,
        var goodsId: Int?,
        var inventoryLeft: Int?,
        var originPrice: Int?,
        var salePrice: Int?,
        var salePriceColor: String?,
        var useNotice: String?,
        var priceDesc: String?,
        var priceDescColor: String?,
        var goodsSign: String?,
        var couponSetIds: String?,
        var isNewGoods: Boolean?,
        var bgImg: String?,
        var couponInfoList: MutableList<CouponInfo>? = null
) : Serializable {
}
