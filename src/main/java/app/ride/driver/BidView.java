/*
 * Callbacks for a bid view: deciding whether a bid may proceed, handling completion or
 * cancellation, refreshing, and showing success.
 */
package app.ride.driver;

import com.belralor.booking.driver.entity.BidSuccessInfo;

public interface BidView {

    boolean canBid(String data, BidSuccessInfo bidSuccessInfo);

    void onBidDone(String data, BidSuccessInfo bidSuccessInfo);

    void cancelBid(String data);

    void refreshBidView();

    void showBidSuccess(boolean working, BidSuccessInfo info);
}
