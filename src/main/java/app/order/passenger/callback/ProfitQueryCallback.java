/*
 * Receives a profit query's outcome: the success entity, a failure entity that may be null, or a
 * network error.
 */
package app.order.passenger.callback;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.CouponRidePriceEntity;

public interface ProfitQueryCallback {
    void onSuccess(CouponRidePriceEntity entity);

    void onFail(BaseEntity entity);

    void onNetError();
}
