/*
 * Requests advertisement data using the fields of a CashCouponParam and turns the AdNewResp into a
 * HomeWeekCardListModel holding at most two cash coupon entries. buildUseCaseObservable builds the
 * request and toModel maps its response.
 */
package app.coupon;

import com.tortelix.order.service.logic.interactor.UserCase;
import com.belralor.booking.common.util.AdRequest;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.driver.logic.models.CashCouponAdContent;
import com.belralor.booking.driver.logic.models.HomeWeekCardListModel;
import com.belralor.booking.driver.logic.params.CashCouponParam;
import com.belralor.booking.driver.logic.responses.AdNewResp;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public final class CashCouponAdUseCase extends UserCase<HomeWeekCardListModel, AdNewResp, CashCouponParam> {


    /**
     * Two nulls count as equal; a null first argument is unequal to any non-null second.
     */
    public final boolean equalsNullSafe(String first, String second) {
        if(first == null) {
            return second == null;
        } else {
            return first.equals(second);
        }
    }

    @Override
    public HomeWeekCardListModel toModel(AdNewResp response) {
        List<CashCouponAdContent> cashCouponAdContents = new ArrayList<>();
        if (response != null && !ListUtils.isEmpty(response.getList())) {
            CashCouponAdContent cur = null;
            // Only the first two list items are looked at, so the model never holds more than two
            // entries.
            for (int i = 0; i < response.getList().size() && i < 2; i++) {
                CashCouponAdContent add = new CashCouponAdContent(response.getList().get(i), true);
                // An item is added when the list is still empty or its goods type differs from the
                // last added one; for types A then A only the first is kept, for A then B both
                // are.
                if ((cashCouponAdContents.isEmpty() || !equalsNullSafe(cur == null ? null : cur.getGoodsType(), add.getGoodsType()))) {
                    cashCouponAdContents.add(add);
                    cur = add;
                }
            }
            return new HomeWeekCardListModel(cashCouponAdContents);
        }
        // A null response or an empty list yields a model wrapping an empty list, never null.
        return new HomeWeekCardListModel(cashCouponAdContents);
    }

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
}
