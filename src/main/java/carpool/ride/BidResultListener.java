/*
 * Callbacks for the outcome of a bid on a ride: success with its info, cancellation, an error
 * message, a final finished signal, and a query asking whether bidding on a ride is allowed.
 */
package carpool.ride;

import com.belralor.booking.driver.entity.BidSuccessInfo;

/**
 * 抢单结果监听接口
 */
public interface BidResultListener {
    /**
     * 可以抢单
     */
    void onBidSuccess(String rideId, final BidSuccessInfo bidValueEnt);

    void onBidCancel();

    /**
     * 抢单失败
     */
    void onBidError(String errorMsg);

    boolean isBidAllowed(String rideId, final BidSuccessInfo bidValueEnt);

    /**
     * 竞单完成，或者否决，或者失败
     */
    void onBidFinished(boolean isSuccess, BidSuccessInfo bidInfo);
}
