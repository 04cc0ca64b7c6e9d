package com.belralor.booking.driver.controller;

import app.numfmt.LocationConverter;

import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.jsonentity.GetRideOrderDetail;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求订单详情的接口
 * @ClassName RideDetailRequest
 */
public class RideDetailRequest {
    /**
     * Copied onto the callback when the request starts, so it must be set before calling a request
     * method.
     */
    public String tag;
    public NetClient.ResultCallback<GetRideOrderDetail> callback;

    public RideDetailRequest(NetClient.ResultCallback<GetRideOrderDetail> callback){
        this.callback = callback;
    }

    public void requestRideDetail(String ride_id, String insert_ride_id){
        // Uses 0 for hide_multi_ride_snap.
        requestRideDetailWithHide(ride_id, insert_ride_id, 0);
    }

    /**
     * 请求订单详情
     *
     * @param ride_id          订单id
     * @param insert_ride_id   子单id，为空时不传
     * @param hide_multi_ride_snap 是否隐藏拼车快照
     */
    public void requestRideDetailWithHide(String ride_id, String insert_ride_id, int hide_multi_ride_snap){
        String center_longitude = "";
        String center_latitude = "";

        // Without a converted location the center coordinates are sent as empty strings, not left
        // out.
        if (LocationConverter.convertToBdLocation() != null) {
            center_longitude = String.valueOf(LocationConverter.convertToBdLocation().lng);
            center_latitude = String.valueOf(LocationConverter.convertToBdLocation().lat);
        }
        Map<String, String> params = new HashMap<>();
        params.put("ride_id", ride_id);
        // insert_ride_id is omitted entirely when empty, while hide_multi_ride_snap is always sent
        // as a decimal string such as "0".
        if(!StringUtils.isEmpty(insert_ride_id)){
            params.put("insert_ride_id", insert_ride_id);
        }
        params.put("hide_multi_ride_snap", hide_multi_ride_snap + "");
        params.put("center_longitude", center_longitude);
        params.put("center_latitude", center_latitude);
        callback.tag = tag;
        ChannelHelper.getInstance().getAsync("carpool/book/driver/ride/detail", params, callback);
    }
}
