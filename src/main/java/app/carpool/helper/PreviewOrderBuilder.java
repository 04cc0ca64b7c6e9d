/*
 * Static helpers that fill a PassengerPreivewOrderEntity with display text taken from carpool
 * response objects. Each fill method picks its source by passengerType (1, 2 or any other value)
 * and by businessType ("ride", "route" or "usualRoute"), then turns the raw value into text. The
 * fill methods write disjoint fields of the entity: user info, distances, plan time and match
 * percent. Because of that, they can be applied in any order. The only static state is the
 * hot-patch hook field.
 */
package app.carpool.helper;

import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.CarItemEntity;
import com.tortelix.order.service.data.api.response.carpool.item.DriverInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.DriverItemEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SameWayItemEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UserStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BookingRideDetailResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.CarpoolRouteInfoResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.MatchPercentEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.PassengerPreivewOrderEntity;
import com.tortelix.order.service.util.DateUtil;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.evterix.config.DynamicConfigManager;
import app.config.dynamic2.DynamicCmsConfig;
import com.belralor.booking.me.controller.UserManager;
import app.util.TextHelper;
import app.util2.ResourceUtil;

/**
 *  预览订单构造器
 *
 */

public class PreviewOrderBuilder {
    
    /**
     * Robust hot-patch hook checked at the start of each method. When a patch handles the call,
     * its result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 构造预览订单实体
     */
    public static PassengerPreivewOrderEntity buildPreviewOrder(int passengerType,
                                                                String businessType,
                                                                SameWayItemEntity sameWayItemEntity,
                                                                CarpoolRouteInfoResp carpoolRouteInfoResp,
                                                                BookingRideDetailResp bookingRideDetailResp,
                                                                String matchPercent,
                                                                String startDistanceStr,
                                                                String endDistanceStr) {
        // When a patch handles the call, the entity it returns is used and nothing below runs.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{passengerType, businessType, sameWayItemEntity, carpoolRouteInfoResp, bookingRideDetailResp, matchPercent, startDistanceStr, endDistanceStr}, null, changeQuickRedirect, true, 27359, new Class[]{int.class, String.class, SameWayItemEntity.class, CarpoolRouteInfoResp.class, BookingRideDetailResp.class, String.class, String.class, String.class}, PassengerPreivewOrderEntity.class);
        if (proxyResult.isSupported) {
            return (PassengerPreivewOrderEntity) proxyResult.result;
        }

        PassengerPreivewOrderEntity previewOrderEntity = new PassengerPreivewOrderEntity();
        RideEntity rideEntity = null;

        // Either response may be null. The locals then stay null, and fillDistance falls back to
        // zero distances for the types that read them.
        if (bookingRideDetailResp != null) {
            rideEntity = bookingRideDetailResp.getRide();
        }

        DriverItemEntity driverItemEntity = null;
        BasicRouteEntity basicRouteEntity = null;

        // getInfo() is null-checked before route_info and driver_user_info are read from it.
        if (carpoolRouteInfoResp != null && carpoolRouteInfoResp.getInfo() != null) {
            basicRouteEntity = carpoolRouteInfoResp.getInfo().getRoute_info();
            driverItemEntity = carpoolRouteInfoResp.getInfo().getDriver_user_info();
        }

        // Of the fill methods, only fillDistance is called here, so the returned entity carries
        // just the start and end distance texts. For passengerType 2, the two distance strings are
        // parsed, so they must be numeric.
        fillDistance(
                previewOrderEntity,
                passengerType,
                businessType,
                sameWayItemEntity,
                basicRouteEntity,
                rideEntity,
                startDistanceStr,
                endDistanceStr);

        return previewOrderEntity;
    }

    /**
     * 填充用户信息
     */
    public static void fillUserInfo(PassengerPreivewOrderEntity previewOrderEntity,
                                    int passengerType,
                                    @SameWayItemEntity.BusinessType String businessType,
                                    DriverItemEntity sameWayItemEntity,
                                    DriverItemEntity driverItemEntity,
                                    V3UserSimpleInfoEntity v3DriverUserInfoEntity) {
        if (PatchProxy.proxy(new Object[]{previewOrderEntity, passengerType, businessType, sameWayItemEntity, driverItemEntity, v3DriverUserInfoEntity}, null, changeQuickRedirect, true, 27360, new Class[]{PassengerPreivewOrderEntity.class, int.class, String.class, DriverItemEntity.class, DriverItemEntity.class, V3UserSimpleInfoEntity.class}, Void.TYPE).isSupported) {
            return;
        }

        // Avatar and car name are always written at the end, even as "", so an unmatched type or a
        // null source clears them. Name and ride count are written only when a value was found.
        String avatarUrl = "";
        String name = "";
        String carName = "";
        String gudeRate = "";
        int rideNum = 0;

        // A switch on a String throws on null, so businessType must be non-null. Any value other
        // than the three cases leaves every default unchanged.
        switch (businessType) {
            case "ride":
                if (v3DriverUserInfoEntity == null) {
                    break;
                }
                avatarUrl = v3DriverUserInfoEntity.getLogourl();
                v3DriverUserInfoEntity.getGender();
                name = v3DriverUserInfoEntity.getName();

                DriverInfoEntity cartypename = v3DriverUserInfoEntity.getDriverinfo();

                if (cartypename != null && !TextHelper.isEmpty(cartypename.getCartypename())) {
                    // Every "-" is removed from the car type name; for example, "A-B-C" becomes
                    // "ABC".
                    carName = cartypename.getCartypename().replace("-","");
                }

                UserStatEntity v3UserStatEntity = v3DriverUserInfoEntity.getStat_info();

                /*
                *出行次数
                 */
                if (v3UserStatEntity != null) {
                    // The ride count is the serve count plus the pay count. For example, 3 + 2
                    // gives 5, which becomes "出行5次" below.
                    rideNum = v3UserStatEntity.getBooking_serve_num() + v3UserStatEntity.getBooking_pay_num();
                }

                // For passengerType 1 or 2 the rating comes from the driver record itself.
                // Otherwise it comes from the sameWayItemEntity argument and stays "" when that
                // argument is null.
                if (passengerType == 1
                        || passengerType == 2) {
                    gudeRate = v3DriverUserInfoEntity.getFavorableRate();
                } else {
                    if (sameWayItemEntity != null) {
                        gudeRate = sameWayItemEntity.getFavorableRate();
                    }
                }
                break;
            // The route types read the same facts from driverItemEntity, using its own accessors
            // (img_url, car_info).
            case "route":
            case "usualRoute":

                if (driverItemEntity == null) {
                    break;
                }
                avatarUrl = driverItemEntity.getImg_url();
                driverItemEntity.getGender();
                name = driverItemEntity.getName();

                CarItemEntity car_info = driverItemEntity.getCar_info();
                if (car_info != null && !TextHelper.isEmpty(car_info.getCartypename())) {
                    carName = car_info.getCartypename().replace("-", "");
                }

                UserStatEntity stat_info = driverItemEntity.getStat_info();

                /*
                出行次数
                 */
                if (stat_info != null) {
                    rideNum = stat_info.getBooking_serve_num() + stat_info.getBooking_pay_num();
                }

                if (passengerType == 1
                        || passengerType == 2) {
                    gudeRate = driverItemEntity.getFavorableRate();
                } else {
                    if (sameWayItemEntity != null) {
                        gudeRate = sameWayItemEntity.getFavorableRate();
                    }
                }
                break;
        }
        previewOrderEntity.setAvatarUrl(avatarUrl);
        // An empty name is not written, so a name already on the entity is kept.
        if (!TextHelper.isEmpty(name)) {
            previewOrderEntity.setName(name);
        }
        previewOrderEntity.setCarName(carName);
        // A count of zero leaves rideCount as it was.
        if (rideNum > 0) {
            previewOrderEntity.setRideCount("出行" + rideNum + "次");
        }
        // goodRate and age are set to fixed texts, whatever the inputs are.
        previewOrderEntity.setGoodRate("怎么算信用");
        previewOrderEntity.setAge("怎么算年龄");
    }

    /**
     * 填充距离
     */
    public static void fillDistance(PassengerPreivewOrderEntity previewOrderEntity,
                                    int passengerType,
                                    @SameWayItemEntity.BusinessType String businessType,
                                    SameWayItemEntity sameWayItemEntity,
                                    BasicRouteEntity basicRouteEntity,
                                    RideEntity rideEntity,
                                    String startDistanceStr,
                                    String endDistanceStr
    ) {
        if (PatchProxy.proxy(new Object[]{previewOrderEntity, passengerType, businessType, sameWayItemEntity, basicRouteEntity, rideEntity, startDistanceStr, endDistanceStr}, null, changeQuickRedirect, true, 27361, new Class[]{PassengerPreivewOrderEntity.class, int.class, String.class, SameWayItemEntity.class, BasicRouteEntity.class, RideEntity.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // With no matching source, both distances stay 0 and are later shown as "0.1km".
        float startDistance = 0;
        float endDistance = 0;

        // For passengerType 1, only the route types have a distance source. "ride" keeps 0.
        if (passengerType == 1) {
            switch (businessType) {
                case "route":
                case "usualRoute":
                    if (basicRouteEntity != null) {
                        startDistance = basicRouteEntity.getFromDistance();
                        endDistance = basicRouteEntity.getToDistance();
                    }
                    break;
            }
        } else if (passengerType == 2) {
            // Both strings are divided by 1000; for example, "2500" becomes 2.5. A null or
            // non-numeric string makes Float.parseFloat throw.
            startDistance = Float.parseFloat(startDistanceStr) / 1000;
            endDistance = Float.parseFloat(endDistanceStr) / 1000;
        } else {
            // Any other passengerType takes the same-way item's distances as they are, without
            // dividing.
            if (sameWayItemEntity != null ) {
                startDistance = sameWayItemEntity.getFrom_distance();
                endDistance = sameWayItemEntity.getTo_distance();
            }
        }

        String startDistanceIntro = "";
        String endDistanceIntro = "";

        // Values above 0.1 are formatted with the common_km resource. Values from 0 to 0.1
        // inclusive become the fixed "0.1km", and negative values leave "". For example, 0.05
        // becomes "0.1km".
        if (startDistance > 0.1f) {
            startDistanceIntro = String.format(ResourceUtil.getInstance().getString(R.string.common_km), startDistance);
        } else if (startDistance >= 0) {
            startDistanceIntro = "0.1km";
        }

        if (endDistance > 0.1f) {
            endDistanceIntro = String.format(ResourceUtil.getInstance().getString(R.string.common_km), endDistance);
        } else if (endDistance >= 0) {
            endDistanceIntro = "0.1km";
        }

        // Both fields are always overwritten, even with "".
        previewOrderEntity.setStartDistance(startDistanceIntro);
        previewOrderEntity.setEndDistance(endDistanceIntro);
    }

    /**
     * 填充计划出行时间
     */
    public static void fillPlanTime(PassengerPreivewOrderEntity previewOrderEntity,
                                    int passengerType,
                                    @SameWayItemEntity.BusinessType String businessType,
                                    SameWayItemEntity sameWayItemEntity,
                                    BasicRouteEntity basicRouteEntity,
                                    RideEntity rideEntity
    ) {
        if (PatchProxy.proxy(new Object[]{previewOrderEntity, passengerType, businessType, sameWayItemEntity, basicRouteEntity, rideEntity}, null, changeQuickRedirect, true, 27362, new Class[]{PassengerPreivewOrderEntity.class, int.class, String.class, SameWayItemEntity.class, BasicRouteEntity.class, RideEntity.class}, Void.TYPE).isSupported) {
            return;
        }

        // If no source matches, this stays empty and the entity's time fields are not touched.
        String planStartTime = "";

        // For "ride", type 1 reads the ride's plan_start_time. Every other type, including 2,
        // reads the same-way item's general_start_time. The route types read the route's
        // plan_start_time either way.
        if (passengerType == 1) {

            switch (businessType) {
                case "ride":
                    if (rideEntity != null) {
                        planStartTime = rideEntity.getPlan_start_time();
                    }
                    break;
                case "route":
                case "usualRoute":
                    if (basicRouteEntity != null) {
                        planStartTime = basicRouteEntity.getPlan_start_time();
                    }
                    break;
            }
        } else {
            switch (businessType) {
                case "ride":
                    if (sameWayItemEntity != null) {
                        planStartTime = sameWayItemEntity.getGeneral_start_time();
                    }
                    break;
                case "route":
                case "usualRoute":
                    if (basicRouteEntity != null) {
                        planStartTime = basicRouteEntity.getPlan_start_time();
                    }
                    break;
            }
        }

        // The same raw string goes to both DateUtil calls. The day part is stored as planTimePre
        // and the time part as planShowTime.
        if (!TextHelper.isEmpty(planStartTime)) {
            String preStr = DateUtil.getPsgTodoDate(planStartTime);
            String timeStr = DateUtil.getPsgTodoTime(planStartTime);

            previewOrderEntity.setPlanShowTime(timeStr);
            previewOrderEntity.setPlanTimePre(preStr);
        }

    }

    /**
     * 填充匹配度
     */
    public static void fillMatchPercent(PassengerPreivewOrderEntity previewOrderEntity,
                                        int passengerType,
                                        @SameWayItemEntity.BusinessType String businessType,
                                        SameWayItemEntity sameWayItemEntity,
                                        BasicRouteEntity basicRouteEntity,
                                        String matchPercent) {
        if (PatchProxy.proxy(new Object[]{previewOrderEntity, passengerType, businessType, sameWayItemEntity, basicRouteEntity, matchPercent}, null, changeQuickRedirect, true, 27363, new Class[]{PassengerPreivewOrderEntity.class, int.class, String.class, SameWayItemEntity.class, BasicRouteEntity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // The lower threshold defaults to 50 and is replaced only by a positive value from the
        // common configs.
        int matchPercentMin = 50;

        if (UserManager.getCommonConfigs() != null && UserManager.getCommonConfigs().getMatch_percent_min() > 0) {
            matchPercentMin = UserManager.getCommonConfigs().getMatch_percent_min();
        }

        // A middle threshold of 0 turns off the three-tier mode below.
        int matchPercentMiddle = 0;

        if (DynamicConfigManager.getInstance().getConfig().getDriverMultiList_MatchPercentMiddle() > 0) {
            matchPercentMiddle = DynamicConfigManager.getInstance().getConfig().getDriverMultiList_MatchPercentMiddle();
        }

        /**
         * 匹配度后缀
         */
        String matchPercentSuffix = TextHelper.isEmpty(DynamicCmsConfig.INSTANCE.getConfigText().getmatch_percent_text()) ? ResourceUtil.getInstance().getString(R.string.match_degree) : DynamicCmsConfig.INSTANCE.getConfigText().getmatch_percent_text();

        // -1 marks that no percent was found. It ends up in the empty-text branch.
        int matchPercentInt = -1;

        // For type 1, only the route types have a value. The Integer is unboxed only after the
        // null check, and "ride" keeps -1.
        if (passengerType == 1) {

            switch (businessType) {
                case "route":
                case "usualRoute":
                    if (basicRouteEntity != null && basicRouteEntity.getMatchPercent() != null) {
                        matchPercentInt = basicRouteEntity.getMatchPercent();
                    }
                    break;
            }
        } else if (passengerType == 2) {
            // Integer.parseInt throws when matchPercent is null or not an integer.
            matchPercentInt = Integer.parseInt(matchPercent);
        } else {
            if (sameWayItemEntity != null) {
                // The same-way item's percent string must also parse as an integer when the item
                // is present.
                matchPercentInt = Integer.parseInt(sameWayItemEntity.getMatch_percent());
            }
        }

        MatchPercentEntity percent = new MatchPercentEntity();

        // The three-tier mode applies only when middle is above min. Example with min 50 and
        // middle 80: 85 shows "85" with color 1; 40 shows "低于" with 50 and color 2; 60 shows "60"
        // with color 3; -1 shows empty texts with color 3.
        if (matchPercentMiddle > 0 && matchPercentMiddle > matchPercentMin) {
            if (matchPercentInt >= matchPercentMiddle) {
                percent.setMatchPercentPre("");
                percent.setMatchPercent(ResourceUtil.getInstance().getFormattedString(R.string.percent_number, matchPercentInt));
                percent.setMatchPercentSuf(matchPercentSuffix);
                percent.setMatchPercentColor(1);
            } else if (matchPercentInt < matchPercentMin && matchPercentMin > 0 && matchPercentInt >= 0) {
                percent.setMatchPercentPre("低于");
                percent.setMatchPercent(ResourceUtil.getInstance().getFormattedString(R.string.percent_number, matchPercentMin));
                percent.setMatchPercentSuf(matchPercentSuffix);
                percent.setMatchPercentColor(2);
            } else if (matchPercentInt < matchPercentMiddle && matchPercentInt >= matchPercentMin && matchPercentMin > 0 && matchPercentInt > 0) {
                percent.setMatchPercentPre("");
                percent.setMatchPercent(ResourceUtil.getInstance().getFormattedString(R.string.percent_number, matchPercentInt));
                percent.setMatchPercentSuf(matchPercentSuffix);
                percent.setMatchPercentColor(3);
            } else {
                percent.setMatchPercentPre("");
                percent.setMatchPercent("");
                percent.setMatchPercentSuf("");
                percent.setMatchPercentColor(3);
            }
        } else {
            // In the two-tier mode with min 50: 70 shows "70" with color 1, 0 to 49 show "低于" with
            // 50 and color 2, and negative values blank all texts.
            if (matchPercentInt >= matchPercentMin && matchPercentMin > 0) {
                percent.setMatchPercentPre("");
                percent.setMatchPercent(ResourceUtil.getInstance().getFormattedString(R.string.percent_number, matchPercentInt));
                percent.setMatchPercentSuf(matchPercentSuffix);
                percent.setMatchPercentColor(1);
            } else if (matchPercentInt < matchPercentMin && matchPercentMin > 0 && matchPercentInt >= 0) {
                percent.setMatchPercentPre("低于");
                percent.setMatchPercent(ResourceUtil.getInstance().getFormattedString(R.string.percent_number, matchPercentMin));
                percent.setMatchPercentSuf(matchPercentSuffix);
                percent.setMatchPercentColor(2);
            } else {
                percent.setMatchPercentPre("");
                percent.setMatchPercent("");
                percent.setMatchPercentSuf("");
                percent.setMatchPercentColor(3);
            }
        }

        // A new MatchPercentEntity always replaces the previous one.
        previewOrderEntity.setPercent(percent);
    }
}
