package carpool.listener;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.CouponRidePriceEntity;

/**
 * Result of the coupon-adjusted price query (PriceQuery): the priced result, a failure answer,
 * or onCancel when no coupon price could be had (network error).
 */
public interface CouponPriceListener {

    void onSuccess(CouponRidePriceEntity priceInfo);

    void onCancel();

    void onFail(BaseEntity error);
}
