package com.belralor.booking.newpassengerhome.hepler;

import android.content.Context;
import android.text.TextUtils;

import com.tortelix.order.service.logic.modle.PsgTodoRideItemModel;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.passenger.activity.ThreshPassengerRadarActivity;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.util.TaxiOrderLauncher;

import java.util.HashMap;

/**
 * 待办模块卡片点击路由
 */
public class RideItemNavigator {

    /**
     * 只有 uniride 产品、未映射过的卡片走 uniride 分支。
     * 优先级低于其他特殊跳转条件判断
     */
    public static boolean isUnirideOnlyUnmapped(PsgTodoRideItemModel data) {
        return !data.hasMappingId() && data.isUnirideOnly();
    }

    public static void navigate(Context context, PsgTodoRideItemModel data){
        // A null context or item does nothing.
        if(context == null || data == null){
            return;
        }
        String acceptedType = data.getAcceptedType();
        // CARPOOL/TAXI 即使映射也必须优先按业务接单类型跳转，不能进入 ThreshPAssengerRadar
        if (TextUtils.isEmpty(acceptedType)) {
            // With no accepted type, an unmapped uniride-only item takes the uniride branch, and
            // every other item opens the radar activity with its business id and mapping id.
            if(isUnirideOnlyUnmapped(data)){
                navigateUniride(context,data);
            }else{
                ThreshPassengerRadarActivity.startWithMapping(context,String.valueOf(data.getBusinessId()),data.getMappingId());
            }
            return;
        }
        // Only UNIRIDE is handled separately; CARPOOL and any other value open the passenger order
        // by business id.
        switch (acceptedType){
            case "UNIRIDE" -> navigateUniride(context,data);
            case "CARPOOL" -> RideNavigationHelper.openPassengerOrder(context,String.valueOf(data.getBusinessId()),false);
            default -> RideNavigationHelper.openPassengerOrder(context,String.valueOf(data.getBusinessId()),false);
        }
    }

    public static void navigateUniride(Context context, PsgTodoRideItemModel data){
        String rideType = data.getRideType();
        // An empty ride type falls back to the uniride type, so either field can drive the choice
        // below.
        if(TextUtils.isEmpty(rideType)){
            rideType = data.getUnirideType();
        }
        int  status  = data.getUnirideStatus();

        if("taxi".equals(rideType)){
             TaxiOrderLauncher.openTaxiOrder(context,data.getBusinessId());
        }else{
           HashMap<String,Object> map = new HashMap<>();
           map.put("rideId",data.getBusinessId());
           // Status 100 picks a page by ride type: airportline with 100 opens the airport confirm
           // page, and a type not matched here with 100 opens the aggregation radar. Every other
           // status opens the order detail page, always with rideId set.
           if("carshare".equals(rideType) && status == 100){
                ThreshPageRouter.INSTANCE.openPage(context, "uni://JuheIntercityRadarPage", 0, map, 0);
           }else if("airportline".equals(rideType) && status == 100){
                ThreshPageRouter.INSTANCE.openPage(context, "uni://AirportPassengerConfirmTripPage", 0, map, 0);
           }else if(status == 100){
                ThreshPageRouter.INSTANCE.openPage(context, "uni://DDAggregationRadarPage", 0, map, 0);
           }else{
                 ThreshPageRouter.INSTANCE.openPage(context, "uni://JuhePassengerOrderDetailPage", 0, map, 0);
           }
        }
    }

}
