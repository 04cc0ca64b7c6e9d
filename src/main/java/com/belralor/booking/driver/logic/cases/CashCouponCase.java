/*
 * Fetches a cash-coupon ad and turns the response into a model holding at most one parsed entry.
 * buildUseCaseObservable copies the param's role, ad type, position, order type, extra data and
 * ride id into a non-standard ad request and returns its response stream. toModel then wraps only
 * the first list item.
 */
package com.belralor.booking.driver.logic.cases;

import com.tortelix.order.service.logic.interactor.UserCase;
import com.belralor.booking.common.util.AdRequest;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.driver.logic.models.CashCouponAdContent;
import com.belralor.booking.driver.logic.models.CashCouponModel;
import com.belralor.booking.driver.logic.params.CashCouponParam;
import com.belralor.booking.driver.logic.responses.AdNewResp;

import io.reactivex.Observable;

public class CashCouponCase extends UserCase<CashCouponModel, AdNewResp, CashCouponParam> {

    @Override
    public Observable<AdNewResp> buildUseCaseObservable(CashCouponParam cashCouponParam) {
        return new AdRequest.AdRequestBuilder()
                .setRole(cashCouponParam.getRole())
                .setAdType(cashCouponParam.getAdType())
                .setAdPosition(cashCouponParam.getAdPosition())
                .setStandard(false)
                .setOrderType(cashCouponParam.getOrderType())
                .setTransExtra(cashCouponParam.getTransExtra())
                .setRideId(cashCouponParam.getRideId())
                .build()
                .observeAdResp();
    }

    @Override
    public CashCouponModel toModel(AdNewResp resp) {
        // An absent response or empty list still yields a model, with null content, so callers get
        // an object either way.
        if (resp == null || ListUtils.isEmpty(resp.getList())) {
            return new CashCouponModel(null);
        }
        return new CashCouponModel(new CashCouponAdContent(resp.getList().get(0)));
    }
}
