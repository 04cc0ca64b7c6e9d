/*
 * Variant of `NewPassengerSubmitInfoViewV1` that reports part order type 13 and marks every price
 * it receives as fixed before passing it on.
 */
package com.belralor.booking.passenger.widget

import android.content.Context
import android.util.AttributeSet
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp
import com.belralor.booking.entity.CouponRidePriceEntity

open class NewPassengerSubmitPart13InfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NewPassengerSubmitInfoViewV1(context, attrs, defStyleAttr) {

    override fun getPartOrderType(): Int {
        return 13
    }

    override fun setPriceInfo(
        priceRangeEntity: PriceRangeResp?,
        couponRidePriceEntity: CouponRidePriceEntity?,
        thanksFee: String?,
        isAcceptMore: Boolean,
        isInner: Boolean,
        planStartTime: String?,
        peopleNum: String?,
        isDisallowMulti: Boolean
    ) {
        // Set before forwarding, so `fixedPrice` is true throughout the parent's price handling.
        // Nothing here resets it to false.
        fixedPrice = true
        super.setPriceInfo(
            priceRangeEntity,
            couponRidePriceEntity,
            thanksFee,
            isAcceptMore,
            isInner,
            planStartTime,
            peopleNum,
            isDisallowMulti
        )
    }

}
