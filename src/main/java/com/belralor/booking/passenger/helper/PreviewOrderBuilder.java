/*
 * Builds a passenger preview order and fills in the pickup and drop-off distance texts.
 * buildPreviewOrder takes the ride and route out of the driver responses, allowing null responses,
 * and hands them to fillDistances. fillDistances picks the distance source by request type,
 * converts meters to kilometres where needed and formats the result. Only the two distance fields
 * of the new entity are set here.
 */
package com.belralor.booking.passenger.helper;

import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SameWayItemEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BookingRideDetailResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.CarpoolRouteInfoResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.PassengerPreivewOrderEntity;
import com.belralor.booking.R;
import com.belralor.booking.util.ResourceUtil;

public class PreviewOrderBuilder {


    public static PassengerPreivewOrderEntity buildPreviewOrder(
            int requestType
            , String mBusinessType
            , SameWayItemEntity mSameWayItemInfo
            , CarpoolRouteInfoResp mDriverRouteInfoResp, BookingRideDetailResp mDriverRideDetailResp
            , String mFromPushMatchPercent, String mFromPushStartDistance, String mFromPushEndDistance) {


        PassengerPreivewOrderEntity mPreivewOrderEntity = new PassengerPreivewOrderEntity();
        // Both extracted parts stay null when their response or its info is missing; fillDistances
        // deals with nulls separately for each request type.
        RideEntity retRide = null;
        if (mDriverRideDetailResp != null) {
            retRide = mDriverRideDetailResp.getRide();
        }
        BasicRouteEntity retRoute = null;
        if (mDriverRouteInfoResp != null && mDriverRouteInfoResp.getInfo() != null) {
            retRoute = mDriverRouteInfoResp.getInfo().getRoute_info();
            mDriverRouteInfoResp.getInfo().getDriver_user_info();
        }
        fillDistances(mPreivewOrderEntity, requestType
                , mBusinessType
                , mSameWayItemInfo
                , retRoute
                , retRide
                , mFromPushStartDistance
                , mFromPushEndDistance);
        return mPreivewOrderEntity;
    }

    public static void fillDistances(PassengerPreivewOrderEntity passengerPreivewOrderEntity
            , int requestType, @SameWayItemEntity.BusinessType String mBusinessType
            , SameWayItemEntity mSameWayItemInfo
            , BasicRouteEntity retRoute
            , RideEntity pushPostRideEntity
            , String mFromPushStartDistance
            , String mFromPushEndDistance) {
        float startDistance = 0.0f;
        float endDistance = 0.0f;
        //  乘客起点距离、乘客终点距离
        if (requestType == 1) {
            // 路线、常用线路
            switch (mBusinessType) {
                case "route":
                case "usualRoute":
                    if (retRoute != null) {
                        startDistance = retRoute.getFromDistance();
                        endDistance = retRoute.getToDistance();
                    }
                    break;
            }

        } else if (requestType == 2) {
            // 推送的距离单位为米，换算成公里
            startDistance = Float.parseFloat(mFromPushStartDistance) / 1000f;
            endDistance = Float.parseFloat(mFromPushEndDistance) / 1000f;
        } else {
            // 使用顺路项自带的距离
            if (mSameWayItemInfo != null) {
                startDistance = mSameWayItemInfo.getFrom_distance();
                endDistance = mSameWayItemInfo.getTo_distance();
            }
        }
        String mPassengerStartDistance = "";
        // Values above 0.1 use the km string resource. Values from 0 to 0.1 inclusive show
        // "0.1km", including the 0 left when no source supplied a distance; 0.05 also gives
        // "0.1km". Only a negative value leaves the text empty.
        if (startDistance > 0.1f) {
            mPassengerStartDistance = String.format(ResourceUtil.getInstance().getStringById(R.string.common_km), startDistance);
        } else if (startDistance >= 0f) {
            mPassengerStartDistance = "0.1km";
        }
        String mPassengerEndDistance = "";
        if (endDistance > 0.1f) {
            mPassengerEndDistance = String.format(ResourceUtil.getInstance().getStringById(R.string.common_km), endDistance);
        } else if (endDistance >= 0f) {
            mPassengerEndDistance = "0.1km";
        }
        passengerPreivewOrderEntity.setStartDistance(mPassengerStartDistance);
        passengerPreivewOrderEntity.setEndDistance(mPassengerEndDistance);
    }

}
