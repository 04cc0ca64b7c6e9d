/*
 * Contract for the screen that shows a driver's ride: loading and showing details, bidding,
 * tracking int status codes and bid counts, and finding, saving or clearing a ride. Through
 * BidView, implementations must also supply the bid callbacks.
 */
package app.ride.driver;

import com.tortelix.order.service.data.api.response.carpool.item.DriverBidOtherParams;
import com.tortelix.order.service.data.api.response.carpool.item.PointInfo;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams;
import com.belralor.booking.driver.entity.BidSuccessInfo;
import com.belralor.booking.entity.PreBidActionParams;

import com.tortelix.order.state.core.Action;

public interface DriverRideView extends BidView {

    void refreshRideStatus();

    /**
     * 需要重置数据
     */
    void resetRide();

    int getBidCount();
    void onRideClosed();
    /**
     * setRideStatus and getStatus work with the same int status codes that updateBidCount takes
     * with an order number.
     */
    void setRideStatus(int rideStatus);

    void setBidEnabled(boolean bidEnabled);
    /**
     * Takes an order number and phone, the same pair showPickupPoint receives after its point and
     * ride.
     */
    void getRideDetail(String orderNo, String phone);

    void showRide(RideEntity rideEntity);

    void onRefresh2();

    void showMap(Action action);

    RideEntity getCurrentRide();

    void submitBid(DriverBidOtherParams registerOtherParams, DriverBidParams driverBidParams);
    void hideBidPanel();
    void setRideId(String orderNo);

    void showBidSuccessDialog(String msg, String orderNo, BidSuccessInfo bidSuccessInfo);

    void updateBidCount(String orderNo, int rideStatus);

    void doPreBid(PreBidActionParams action);

    int getStatus();

    void showPickupPoint(PointInfo rideStateInfo, RideEntity rideEntity, String orderNo, String phone);

    RideEntity findRide(String rideId);

    void saveRide(RideEntity rideEntity);

    void clearRide();
}
