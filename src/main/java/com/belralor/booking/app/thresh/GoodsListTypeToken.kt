package com.belralor.booking.app.thresh

import com.belralor.booking.entity.jsonentity.PaymentGoodsInfoEntity
import com.google.gson.reflect.TypeToken

/**
 * 辅助类：商品列表类型
 */
class GoodsListTypeToken : TypeToken<List<PaymentGoodsInfoEntity>>()
