/*
 * Routes every way of opening the driver's inner-city order list through startWithOptions, which
 * fills in defaults and forwards to ThreshDInnerCityOrderListActivity.start. The start point comes
 * from the caller or, failing that, from the last known location. The destination area name and
 * type come from an optional BusinessStatEntity. Two static mode flags are set by the
 * all-destinations starters and are forwarded on every start.
 */
package com.belralor.booking.driver.activity;

import android.content.Context;

import androidx.annotation.IntDef;

import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.map.utils.LocationManager;

public class DInnerCityOrderListActivity {


    public static final String DES_ZONE_KEY = "des_zone";
    public static final String DES_BUSINESS_KEY = "des_business";

    /**
     * 全部目的地接单标识
     * true: 全部目的地接单
     */
    public static boolean allDestinationsMode = false;

    /**
     * Set by startAllDestinationsFromPoint. Because it is static, the value is forwarded by every
     * later startWithOptions call in the same process.
     */
    public static boolean allDestinationsFromPointMode = false;

    public static void start(Context context) {
        startWithOptions(context, 0, null, "", null, false);
    }

    public static void startWithSourceAndPoint(Context context, @EndListSourceType int endPointListSourceType, MapPointEntity mapPointEntity) {
        startWithOptions(context, endPointListSourceType, mapPointEntity, "", null, false);
    }

    public static void startWithOptions(Context context, @EndListSourceType int endPointListSourceType, MapPointEntity mapPointEntity, String desZone, BusinessStatEntity desBusinessStat, boolean allDestFlag) {
        // Without a business stat, the area type defaults to 1 and the area name to an empty
        // string.
        int areaType = desBusinessStat != null ? desBusinessStat.getAreaType() : 1;
        String desBusinessName = desBusinessStat == null ? "" : desBusinessStat.getAreaName();

        // An empty point is the fallback. If there is neither a caller point nor a known location,
        // it is forwarded with no coordinates or address set.
        MapPointEntity point=new MapPointEntity();
        if(mapPointEntity!=null){
            point=mapPointEntity;
        }else {
            DDLocation ddLocation = LocationManager.getInstance().getLocation();
            if (ddLocation != null) {
                point.setLatitude(ddLocation.getLatitude());
                point.setLongitude(ddLocation.getLongitude());
                point.setShort_address(ddLocation.getShortAddress());
            }
        }

        // Both static flags are read at call time, so a flag set by an earlier all-destinations
        // start also travels with this one.
        ThreshDInnerCityOrderListActivity.start(context, endPointListSourceType, point, desZone, areaType, desBusinessName, allDestFlag, allDestinationsFromPointMode, allDestinationsMode, desBusinessStat);
    }

    public static void startFromPoint(Context context,MapPointEntity mapPointEntity){
        startWithOptions(context,0,mapPointEntity,"",null,false);
    }

    public static void startWithBusiness(Context context,MapPointEntity startEntity,BusinessStatEntity businessStatEntity){
        startWithOptions(context,0,startEntity,"",businessStatEntity,false);
    }

    // businessName 参数未被使用
    @Deprecated
    public static void startWithBusinessName(Context context,MapPointEntity startEntity,String businessName){
        startWithOptions(context,0,startEntity,"",null,false);
    }

    public static void startWithEndSource(Context context,MapPointEntity startEntity,@EndListSourceType int type){
        startWithOptions(context,type,startEntity,"",null,false);
    }

    public static void startWithAllDestFlag(Context context, MapPointEntity startPoint, boolean allDestFlag, @EndListSourceType int type) {
        startWithOptions(context, type, startPoint, "", null, allDestFlag);
    }


    public static void startAllDestinations(Context context) {
        // Must be set before startWithOptions, which reads the static flag when forwarding.
        allDestinationsMode = true; // 设置全部目的地接单模式
        // No start point is given, so the current location is used. A fixed zone text and
        // allDestFlag true are passed.
        startWithOptions(context, 0, null, "全部目的地", null, true);
    }

    public static void startAllDestinationsFromPoint(Context context, MapPointEntity mapPointEntity){
        allDestinationsFromPointMode = true;
        startWithOptions(context,0,mapPointEntity,"",null,true);
    }


    /**
     * Allowed end-list source values are 0 for the default and 80 to 83. They reach
     * startWithOptions as endPointListSourceType.
     */
    @IntDef({EndListSourceType.END_LIST_SOURCE_DEFAULT, EndListSourceType.END_LIST_SOURCE_80, EndListSourceType.END_LIST_SOURCE_81, EndListSourceType.END_LIST_SOURCE_82, EndListSourceType.END_LIST_SOURCE_83})
    public @interface EndListSourceType {
        // 默认值
        int END_LIST_SOURCE_DEFAULT = 0;
        int END_LIST_SOURCE_80 = 80;
        int END_LIST_SOURCE_81 = 81;
        int END_LIST_SOURCE_82 = 82;
        int END_LIST_SOURCE_83 = 83;
    }
}
