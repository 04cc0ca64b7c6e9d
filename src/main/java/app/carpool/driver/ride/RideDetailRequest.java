package app.carpool.driver.ride;

import com.belralor.booking.entity.jsonentity.GetRideOrderDetail;

import app.util.TextHelper;
import app.net.NetClient;
import app.net.RestNetClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 司机行程详情请求封装类
 * <p>
 * 负责封装司机端请求订单详情的网络请求逻辑（接口：carpool/book/driver/ride/detail）
 * </p>
 *
 * @see NetClient.ApiCallback
 * @see GetRideOrderDetail
 */
public class RideDetailRequest {

    /**
     * This callback object is handed to the network call, and requestDetailInsert also writes this
     * request's tag into it.
     */
    public NetClient.ApiCallback<GetRideOrderDetail> callback;
    public String tag;

    /**
     * 构造函数
     * 
     * @param callback 回调函数，处理请求成功/失败
     * @param tag 请求时写入回调的标签
     */
    public RideDetailRequest(NetClient.ApiCallback<GetRideOrderDetail> callback, String tag) {
        this.tag = tag;
        this.callback = callback;
    }

    /**
     * 请求订单详情（带 insert_ride_id）
     * 
     * @param rideId 行程ID
     * @param insertRideId 插入的行程ID（可以为空）
     */
    public void requestDetail(String rideId, String insertRideId) {
        // Always sends hide_multi_ride_snap as "0".
        requestDetailInsert(rideId, insertRideId, 0);
    }

    /**
     * 请求订单详情
     * <p>
     * 调用司机端详情接口（carpool/book/driver/ride/detail）
     * </p>
     * 
     * @param rideId 行程ID
     */
    public void requestDetailByRideId(String rideId) {
        // Sends only ride_id. There is no hide_multi_ride_snap, and callback.tag is not updated.
        Map<String, String> map = new HashMap<>();
        map.put("ride_id", rideId);
        RestNetClient.getInstance().getAsync("carpool/book/driver/ride/detail", map, callback);
    }

    /**
     * Leaves tag null, which requestDetailInsert then copies into the callback.
     */
    public RideDetailRequest(NetClient.ApiCallback<GetRideOrderDetail> callback) {
        this.callback = callback;
    }

    /**
     * 请求订单详情实现方法
     * <p>
     * 构建请求参数并发起网络请求
     * 支持 insert_ride_id 和 hide_multi_ride_snap 参数
     * </p>
     * 
     * @param rideId 行程ID
     * @param insertRideId 插入的行程ID（可以为空）
     * @param hideMultiRideSnap 是否隐藏多行程快照
     */
    public void requestDetailInsert(String rideId, String insertRideId, int hideMultiRideSnap) {
        Map map = new HashMap();
        map.put("ride_id", rideId);
        if (!TextHelper.isEmpty(insertRideId)) {
            map.put("insert_ride_id", insertRideId);
        }
        
        map.put("hide_multi_ride_snap", "" + hideMultiRideSnap);
        // Overwritten on each call, so a callback shared by several requests carries the last tag
        // set.
        callback.tag = this.tag;
          RestNetClient.getInstance().getAsync("carpool/book/driver/ride/detail", map, callback);
    }

}
