package carpool.listener;

import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;

/**
 * Result of a carpool price request (CarpoolPricePresenter): the price range, a failure answer
 * (still a PriceRangeResp, as some failure codes carry a price), or onError on a network error.
 */
public interface PriceCallback {

    void onSuccess(PriceRangeResp entity);

    void onFail(PriceRangeResp entity);

    void onError();
}
