/*
 * Derives display text, flags and amounts from a RideItemInfoEntity: POI labels, passenger
 * summaries and tags, prices, subsidy amounts by type code, and status checks. Every method is
 * static and, except nullToEmpty, first offers the call to PatchProxy and returns its result when
 * supported. Only computeOrderType writes to the entity, storing the computed order type back into
 * it. Some checks also read app-wide configuration through DynamicCmsConfig and UserManager, so
 * their results can change between calls without the entity changing.
 */
package app.carpool.facecheck;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SubsidyInfo;
import com.tortelix.order.service.data.api.response.carpool.item.UserItemInfoEntity;
import com.tortelix.order.service.data.api.response.other.CreditPointEntity;
import com.belralor.booking.R;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.config.dynamic2.DynamicCmsConfig;
import com.belralor.booking.me.controller.UserManager;
import app.util.TextHelper;
import app.util.CollectionUtils;
import app.util2.CreditPointManager;
import app.util2.NumberFormatUtil;
import app.util2.ResourceUtil;

import java.util.List;
import java.util.Locale;

public class RideItemHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Picks the origin POI when from is true and the destination otherwise, and returns its
     * business text, or an empty string when the POI or its business is null.
     */
    @NonNull
    public static String getPoiBusinessName(@NonNull RideItemInfoEntity rideInfo, boolean from) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rideInfo, new Byte(from ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 8662, new Class[]{RideItemInfoEntity.class, Boolean.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        MapPointEntity poi = from ? rideInfo.getFrom_poi() : rideInfo.getTo_poi();
        return nullToEmpty(poi != null ? poi.getBusiness() : null);
    }

    /**
     * Stores the computed type on rideInfo as a side effect and returns it by reading it back
     * through getOrderType. Sub-type rides are always 1. Example: a type-7 ride with single_ride 1
     * gives 3, and a type-3 ride with price info gives 2.
     */
    public static int computeOrderType(@NonNull RideItemInfoEntity rideInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rideInfo}, null, changeQuickRedirect, true, 8660, new Class[]{RideItemInfoEntity.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (rideInfo.isRideSubType()) {
            rideInfo.setOrderType(1);
            return rideInfo.getOrderType();
        }
        // Type 7 is decided by the single-ride flag, other types by the presence of price info
        rideInfo.setOrderType((rideInfo.getType() == 7 ? rideInfo.getSingle_ride() == 0 : rideInfo.getMride_price_info() != null) ? 2 : 3);
        return rideInfo.getOrderType();
    }

    /**
     * Example: a name that truncation leaves unchanged plus person_num 2 gives the name, then " |
     * ", then "2人乘车". The separator is added only when both parts exist, and the count is
     * formatted with the default locale. With person_num 0 or less, only the truncated name is
     * returned.
     */
    @NonNull
    public static String getPassengerSummary(@NonNull RideItemInfoEntity rideInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rideInfo}, null, changeQuickRedirect, true, 8672, new Class[]{RideItemInfoEntity.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String name = TextHelper.truncateWithEllipsis(rideInfo.getPassengerName(), 6);
        if (!TextUtils.isEmpty(name) && rideInfo.getPerson_num() > 0) {
            name = name + " | ";
        }
        if (rideInfo.getPerson_num() > 0) {
            name = name + String.format(Locale.getDefault(), "%d人乘车", Integer.valueOf(rideInfo.getPerson_num()));
        }
        return nullToEmpty(name);
    }

    /**
     * Same rules as getPassengerSummary, but the count suffix is "%d人".
     */
    @NonNull
    public static String getPassengerSummaryShort(@NonNull RideItemInfoEntity rideInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rideInfo}, null, changeQuickRedirect, true, 8673, new Class[]{RideItemInfoEntity.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String name = TextHelper.truncateWithEllipsis(rideInfo.getPassengerName(), 6);
        if (!TextUtils.isEmpty(name) && rideInfo.getPerson_num() > 0) {
            name = name + " | ";
        }
        if (rideInfo.getPerson_num() > 0) {
            name = name + String.format(Locale.getDefault(), "%d人", Integer.valueOf(rideInfo.getPerson_num()));
        }
        return nullToEmpty(name);
    }

    /**
     * Joins up to two tags with " | ": a friend tag when friend_state is 1, then either a credit
     * tag or the favorable rate. The else-if hangs on the whole credit condition, so when that
     * condition holds the rate is never shown, even if no highlighted credit range is found.
     * Example: a friend with rate "98" and credit detail hidden gives "好友 | " plus the rate label
     * plus "98%". A null passenger gives "".
     */
    @NonNull
    public static String getPassengerTags(@NonNull RideItemInfoEntity rideInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rideInfo}, null, changeQuickRedirect, true, 8664, new Class[]{RideItemInfoEntity.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder builder = new StringBuilder();
        UserItemInfoEntity passengerInfo = rideInfo.getPassenger_user_info();
        if (passengerInfo != null) {
            if (passengerInfo.getFriend_state() == 1) {
                if (builder.length() > 0) {
                    builder.append(" | ");
                }
                builder.append("好友");
            }
            if (isCreditPointDetailShown() && passengerInfo.getCredit_points() != null && passengerInfo.getIs_evaluation_time_pass() == 1) {
                // The points are unboxed here, so the null check before it must run first; the
                // range lookup may return null, and then no credit tag is added.
                CreditPointEntity creditPointEntity = CreditPointManager.findCreditPointRange(passengerInfo.getCredit_points().intValue());
                if (creditPointEntity != null && creditPointEntity.getHighlight() == 1) {
                    if (builder.length() > 0) {
                        builder.append(" | ");
                    }
                    builder.append("信用").append(creditPointEntity.getTitle());
                }
            } else if (!TextUtils.isEmpty(passengerInfo.getFavorable_rate())) {
                if (builder.length() > 0) {
                    builder.append(" | ");
                }
                builder.append(ResourceUtil.getInstance().getString(R.string.carpool_comment_favorable_rate)).append(passengerInfo.getFavorable_rate()).append("%");
            }
        }
        return builder.toString();
    }

    /**
     * Formats the Mride price, or 0.0f when price info is absent; the output format is decided by
     * NumberFormatUtil.
     */
    @NonNull
    public static String getDriverPriceText(@NonNull RideItemInfoEntity rideInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rideInfo}, null, changeQuickRedirect, true, 8663, new Class[]{RideItemInfoEntity.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder builder = new StringBuilder();
        float driverPrice = rideInfo.getMride_price_info() != null ? rideInfo.getMride_price_info().getMride_price() : 0.0f;
        if (builder.length() == 0) {
            builder.append(NumberFormatUtil.formatFloat(driverPrice));
        }
        return builder.toString();
    }

    /**
     * Returns the price of the first non-null subsidy whose type equals "REGULAR" and whose price
     * is positive, or 0 when the list is null, empty or has no match. TextUtils.equals is an exact
     * match, so "REGULAR_COUPON" and "ECO_REGULAR" entries are not counted here.
     */
    public static int getRegularSubsidyPrice(@NonNull RideItemInfoEntity entity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, null, changeQuickRedirect, true, 8669, new Class[]{RideItemInfoEntity.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        List<SubsidyInfo> subsidyInfoList = entity.getSubsidies();
        if (!CollectionUtils.isEmpty(subsidyInfoList)) {
            for (SubsidyInfo subsidyInfo : subsidyInfoList) {
                if (subsidyInfo != null && TextUtils.equals(subsidyInfo.getSubsidyType(), "REGULAR") && subsidyInfo.getSubsidyPrice() > 0) {
                    return subsidyInfo.getSubsidyPrice();
                }
            }
        }
        return 0;
    }

    /**
     * Same first-match rule for type "CAREFREE"; entries with zero or negative price are skipped,
     * so a later positive one can still be returned.
     */
    public static int getCarefreeSubsidyPrice(@NonNull RideItemInfoEntity entity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, null, changeQuickRedirect, true, 8667, new Class[]{RideItemInfoEntity.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        List<SubsidyInfo> subsidyInfoList = entity.getSubsidies();
        if (!CollectionUtils.isEmpty(subsidyInfoList)) {
            for (SubsidyInfo subsidyInfo : subsidyInfoList) {
                if (subsidyInfo != null && TextUtils.equals(subsidyInfo.getSubsidyType(), "CAREFREE") && subsidyInfo.getSubsidyPrice() > 0) {
                    return subsidyInfo.getSubsidyPrice();
                }
            }
        }
        return 0;
    }

    /**
     * Compares case-insensitively, so "NEW" counts as new; a null status is not equal to "new" and
     * therefore yields true.
     */
    public static boolean isNotNewStatus(@NonNull RideItemInfoEntity rideInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rideInfo}, null, changeQuickRedirect, true, 8674, new Class[]{RideItemInfoEntity.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return !"new".equalsIgnoreCase(rideInfo.getStatus());
    }

    /**
     * Type 11 and type 7 both select the city-prefixed format in getPoiDisplayText.
     */
    public static boolean isTypeEleven(@NonNull RideItemInfoEntity entity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, null, changeQuickRedirect, true, 8671, new Class[]{RideItemInfoEntity.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return entity.getType() == 11;
    }

    public static boolean isTypeSeven(@NonNull RideItemInfoEntity entity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, null, changeQuickRedirect, true, 8670, new Class[]{RideItemInfoEntity.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return entity.getType() == 7;
    }

    /**
     * Waiting means passenger_status matches 13 while the status is "new" and 30 otherwise, or
     * quick_pass is 1 regardless of status. Example: a non-new status with passenger_status 13 and
     * quick_pass 0 gives false.
     */
    public static boolean isPassengerWaiting(@NonNull RideItemInfoEntity rideInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rideInfo}, null, changeQuickRedirect, true, 8659, new Class[]{RideItemInfoEntity.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        int waitingResId = 13;
        if (isNotNewStatus(rideInfo)) {
            waitingResId = 30;
        }
        return rideInfo.getPassenger_status() == waitingResId || rideInfo.getQuick_pass() == 1;
    }

    /**
     * The CMS text wins whenever it is non-empty; otherwise the built-in "顺路" label is returned.
     */
    @NonNull
    public static String getMatchPercentTextOrDefault() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8666, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String dynamicText = DynamicCmsConfig.getConfigText().getmatch_percent_text();
        if (!dynamicText.isEmpty()) {
            return dynamicText;
        }
        return "顺路";
    }

    /**
     * Same first-match rule as the other subsidy getters, for type "ECO_REGULAR".
     */
    public static int getEcoRegularSubsidyPrice(@NonNull RideItemInfoEntity entity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, null, changeQuickRedirect, true, 8668, new Class[]{RideItemInfoEntity.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        List<SubsidyInfo> subsidyInfoList = entity.getSubsidies();
        if (!CollectionUtils.isEmpty(subsidyInfoList)) {
            for (SubsidyInfo subsidyInfo : subsidyInfoList) {
                if (subsidyInfo != null && TextUtils.equals(subsidyInfo.getSubsidyType(), "ECO_REGULAR") && subsidyInfo.getSubsidyPrice() > 0) {
                    return subsidyInfo.getSubsidyPrice();
                }
            }
        }
        return 0;
    }

    /**
     * For types 7 and 11 the text is the city name and " · ", then the area unless the short
     * address already contains it, then the short address. A null city gives "" for these types
     * even when a short address exists. Example: city A, area B and short address "C Road" give "A
     * · BC Road", with no separator between area and address.
     */
    @NonNull
    public static String getPoiDisplayText(@NonNull RideItemInfoEntity rideInfo, boolean from) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rideInfo, new Byte(from ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 8661, new Class[]{RideItemInfoEntity.class, Boolean.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder poiInfo = new StringBuilder();
        MapPointEntity poi = from ? rideInfo.getFrom_poi() : rideInfo.getTo_poi();
        if (poi != null) {
            if (isTypeSeven(rideInfo) || isTypeEleven(rideInfo)) {
                if (poi.getCity() != null) {
                    String cityName = poi.getCity().getCity_name();
                    if (!TextUtils.isEmpty(cityName)) {
                        poiInfo.append(cityName).append(" · ");
                    }
                    String shortAddress = poi.getShort_address();
                    String areaName = poi.getCity().getArea_name();
                    // Prefix the area only when the short address does not already contain it
                    boolean isAreaValid = (TextUtils.isEmpty(shortAddress) || TextUtils.isEmpty(areaName) || shortAddress.contains(areaName)) ? false : true;
                    if (isAreaValid) {
                        poiInfo.append(nullToEmpty(areaName));
                    }
                    poiInfo.append(nullToEmpty(shortAddress));
                }
            } else {
                poiInfo.append(nullToEmpty(poi.getShort_address()));
            }
        }
        return poiInfo.toString();
    }

    /**
     * True only when common configs are loaded, credit_point_status is 2 and
     * is_credit_point_list_detail_show is 1; getPassengerTags uses it to choose credit over
     * favorable rate.
     */
    public static boolean isCreditPointDetailShown() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8665, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        CommonConfigsEntity configs = UserManager.getCommonConfigs();
        return (configs == null || configs.getCredit_point_status() != 2 || configs.getIs_credit_point_list_detail_show() != 1) ? false : true;
    }

    @NonNull
    public static String nullToEmpty(@Nullable String str) {
        return str == null ? "" : str;
    }
}
