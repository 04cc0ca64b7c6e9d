/*
 * Extends BidResultListener with the hooks one bid screen needs. These cover starting, submitting
 * and refreshing bids, showing the success price and dismissing dialogs, listing rides and their
 * details, updating departure points and map bubbles, tracking cancellations, and reporting state
 * and status changes. Several members are getter/setter pairs, such as the bid count and the
 * enabled flag, along with getters for the current ride and a ride by id. Implementations
 * therefore keep this state themselves rather than receiving it with each call.
 */
package carpool.ride;

import com.tortelix.order.service.data.api.response.carpool.item.DriverBidOtherParams;
import com.tortelix.order.service.data.api.response.carpool.item.PointInfo;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams;
import com.tortelix.order.state.core.Action;
import com.belralor.booking.driver.entity.BidSuccessInfo;
import com.belralor.booking.entity.PreBidActionParams;

/**
 * 抢单回调接口
 */
public interface DriverBidCallback extends BidResultListener {

    void onRefresh();

    /**
     * 开始竞单
     */
    void onBidStart();

    RideEntity getCurrentRide();

    /**
     * 抢单操作
     *
     * @param params      抢单参数
     */
    void submitBid(DriverBidOtherParams params, DriverBidParams driverParam);

    void onBidSuccessShown(String dialogPrice, String bidId, BidSuccessInfo bidInfoEnt);

    void hideLoading();

    /**
     * 更新出发点数据
     *
     * @param pointId    操作的出发点id
     * @param drawRideId 操作的出发点对应的rideId
     */
    void onRideStatusUpdate(String pointId, String drawRideId, boolean allContent);

    void onPreBidAction(PreBidActionParams params);

    void setBidCount(int count);

    /**
     * 竞单状态切换
     */
    void onStateChanged(Action action);

    void setBidEnabled(boolean enabled);

    int getBidCount();

    RideEntity getRideById(String rideId);

    /**
     * 展示rideList数据
     */
    void showRide(RideEntity rideArray);

    /**
     * 展示rideList详情
     */
    void showRideDetail(RideEntity select);

    void dismissBidDialog();

    void onRideCancelled(final String rid);

    void clearBids();

    /**
     * The status is a plain int. Its values are not defined in this interface.
     */
    void onBidStatusChanged(String bid, int status);

    void refreshBidList();

    void onBackPressed();

    //展示气泡
    void onPointSelected(PointInfo select, RideEntity ride, String getrId, String id);

    int getStatus();
}
