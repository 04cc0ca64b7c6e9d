/*
 * Builds a driver route from the constructor's fields, posts it to carpool/support/driver/route
 * and passes the server's answer to an AddRouteCallback. Each of the three constructors fixes
 * which fields are set and the isAutoBidding flag. submitRoute then turns those fields into a
 * sorted string map through buildParams. Success goes straight to the callback; failures first
 * show a dialog for some codes, and network errors first go through the base handling. The
 * activity is used only to show those dialogs through its support fragment manager.
 */
package app.carpool.driver.ride;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.entity.AddRouteResult;
import com.belralor.booking.taxi.widget.LimitDialog;

import app.util.TextHelper;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.ResourceUtil;

import java.util.TreeMap;

@Deprecated
public class AddRouteRequest {
    /**
     * Error codes checked in submitRoute's onFail: TIME_LIMIT_CODE opens a titled alert, while
     * LIMIT_CODE_5058 and CODE_1843 open a LimitDialog.
     */
    public static final int TIME_LIMIT_CODE = 5062;
    public static final int LIMIT_CODE_5058 = 5058;
    public static final int CODE_1843 = 1843;
    public static final int CODE_115018 = 115018;
    public static final int CODE_115014 = 115014;
    public BaseActivity activity;
    public AddRouteCallback callback;
    /**
     * Chooses the parameter branch in buildParams together with isPreferenceMode. It is false only
     * through the first constructor, which sends the time-scale fields, and true through the other
     * two.
     */
    public boolean isAutoBidding;
    /**
     * When true, buildParams sends route_type 7 plus the start and end area names, and in
     * preference mode it sends distances in place of the match fields; when false it sends
     * route_type 3.
     */
    public boolean isTalreVex;
    public boolean isPreferenceMode;
    public String planEarliestTime;
    public String planLatestTime;
    public MapPointEntity startPoint;
    public MapPointEntity endPoint;
    /**
     * Read only when isAutoBidding is false: a value above 0 turns on auto bidding with the
     * time-scale fields, while 0 or less sends auto_bidding_enable 0.
     */
    public int timeScale;
    public int matchPercent;
    public int seatsCount;
    public String planStartTime;
    public int hasSameWayFriends;
    public int hasBodyDiscomfort;
    public int ridePreference;
    /**
     * Multiplied by 1000 before sending, so 3 is sent as "3000"; used only in preference mode with
     * isTalreVex.
     */
    public int startDistance;
    public int endDistance;
    public int highwayPreference;

    /**
     * One method is called for each submitRoute outcome, except when onFail gets a null entity, in
     * which case none is called.
     */
    public interface AddRouteCallback {

        void onSuccess(AddRouteResult addRouteResult);

        void onFailure(BaseEntity baseEntity);

        void onError(Exception exc);
    }

    /**
     * Sets isAutoBidding false, so buildParams takes the branch that sends has_body_discomfort and
     * decides auto bidding from timeScale.
     */
    public AddRouteRequest(BaseActivity activity, AddRouteCallback callback, MapPointEntity startPoint, MapPointEntity endPoint, int timeScale, int matchPercent, int seatsCount, String planStartTime, boolean isTalreVex, int hasSameWayFriends, int hasBodyDiscomfort) {
        this.activity = activity;
        this.callback = callback;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.timeScale = timeScale;
        this.matchPercent = matchPercent;
        this.seatsCount = seatsCount;
        this.planStartTime = planStartTime;
        this.isTalreVex = isTalreVex;
        this.isAutoBidding = false;
        this.hasSameWayFriends = hasSameWayFriends;
        this.hasBodyDiscomfort = hasBodyDiscomfort;
    }

    /**
     * Sets isAutoBidding true and leaves isPreferenceMode false, so buildParams sends only
     * seats_count, has_sameway_friends and auto_bidding_enable 0. timeScale and matchPercent stay
     * 0, and hasBodyDiscomfort is stored but not sent.
     */
    public AddRouteRequest(BaseActivity activity, AddRouteCallback callback, MapPointEntity startPoint, MapPointEntity endPoint, int seatsCount, String planStartTime, boolean isTalreVex, int hasSameWayFriends, int hasBodyDiscomfort) {
        this.activity = activity;
        this.callback = callback;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.seatsCount = seatsCount;
        this.planStartTime = planStartTime;
        this.isTalreVex = isTalreVex;
        this.isAutoBidding = true;
        this.hasSameWayFriends = hasSameWayFriends;
        this.hasBodyDiscomfort = hasBodyDiscomfort;
    }

    /**
     * Sets isAutoBidding true. With isPreferenceMode true, buildParams sends the time window and
     * ride preference; with false it falls to the plain branch and these fields are not sent.
     * hasBodyDiscomfort stays 0.
     */
    public AddRouteRequest(BaseActivity activity, AddRouteCallback callback, boolean isPreferenceMode, MapPointEntity startPoint, MapPointEntity endPoint, int matchPercent, int seatsCount, String planStartTime, int ridePreference, int startDistance, int endDistance, String earliestTime, String latestTime, boolean isTalreVex, int highwayPreference, int hasSameWayFriends) {
        this.activity = activity;
        this.callback = callback;
        this.isPreferenceMode = isPreferenceMode;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.seatsCount = seatsCount;
        this.planStartTime = planStartTime;
        this.isTalreVex = isTalreVex;
        this.ridePreference = ridePreference;
        this.startDistance = startDistance;
        this.endDistance = endDistance;
        this.planEarliestTime = earliestTime;
        this.planLatestTime = latestTime;
        this.matchPercent = matchPercent;
        this.isAutoBidding = true;
        this.highwayPreference = highwayPreference;
        this.hasSameWayFriends = hasSameWayFriends;
    }

    public void submitRoute() {
        // Parameters are built at call time, so any public field changed after construction but
        // before this call is sent with its new value.
        TreeMap<String, String> map = buildParams();
        RestNetClient.getInstance().postRequest("carpool/support/driver/route", map, new NetClient.ApiCallback<AddRouteResult>() {
            @Override
            public void onResponse(AddRouteResult addRouteResult) {
                callback.onSuccess(addRouteResult);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                // A null entity skips both the dialogs and callback.onFailure, so the caller gets
                // no callback at all.
                if (baseEntity != null) {
                    switch (baseEntity.getCode()) {

                        case CODE_1843:
                        case LIMIT_CODE_5058:
                            // 标签取本回调类的简单类名
                            LimitDialog.newInstance(baseEntity.getMessage(), null, true).show(activity.getSupportFragmentManager(), getClass().getSimpleName());
                                break;
                        // These two codes show nothing here but still reach callback.onFailure
                        // below.
                        case 114002:
                        case 114006:
                            break;
                        case TIME_LIMIT_CODE:
                            new AlertDialog.Builder()
                                    .setTitle(ResourceUtil.getInstance().getString(R.string.title_time_limit_dialog))
                                    .setMessage(baseEntity.getMessage())
                                    .setStyle(1)
                                    .setHideCancel(true)
                                    .setConfirmText("我知道了")
                                    .build()
                                    .show(activity.getSupportFragmentManager(), AlertDialog.class.getSimpleName());
                            break;
                        // Any other code is passed to the base ApiCallback handling before the
                        // caller's onFailure.
                        default:
                            super.onFail(baseEntity);
                                break;
                    }
                    // Runs after the switch for each non-null entity, so the caller hears of the
                    // failure even when a dialog was already shown.
                    callback.onFailure(baseEntity);
                }
            }

            @Override
            public void onNetError(Exception exc) {
                // The base handling runs first, then the caller's onError.
                super.onNetError(exc);
                callback.onError(exc);
            }
        });
    }

    /**
     * Fills a TreeMap, so keys are kept in sorted order. Start and end fields are added only for
     * non-null points, and the mode-specific fields come from one of three branches.
     */
    private TreeMap<String, String> buildParams() {
        TreeMap<String, String> treeMap = new TreeMap<>();
        if (isTalreVex) {
            treeMap.put("route_type", "7");
            // An area name is added only when the city exists and its name is not empty; otherwise
            // the key is simply left out.
            if (startPoint != null && startPoint.getCity() != null && !TextHelper.isEmpty(startPoint.getCity().getArea_name())) {
                treeMap.put("start_baidu_area_name", startPoint.getCity().getArea_name());
            }
            if (endPoint != null && endPoint.getCity() != null && !TextHelper.isEmpty(endPoint.getCity().getArea_name())) {
                treeMap.put("end_baidu_area_name", endPoint.getCity().getArea_name());
            }
        } else {
            treeMap.put("route_type", "3");
        }
        treeMap.put("plan_start_time", planStartTime);
        if (startPoint != null) {
            treeMap.put("start_longitude", startPoint.getLongitude());
            treeMap.put("start_latitude", startPoint.getLatitude());
            treeMap.put("start_address", startPoint.getShort_address());
            // When TextHelper.isEmpty reports the long address empty, the short address is sent in
            // its place, so start_long_address is present whenever startPoint is non-null.
            if (TextHelper.isEmpty(startPoint.getLong_address())) {
                treeMap.put("start_long_address", startPoint.getShort_address());
            } else {
                treeMap.put("start_long_address", startPoint.getLong_address());
            }
            if (startPoint.getCity() != null) {
                treeMap.put("start_baidu_city_id", "" + startPoint.getCity().getBaidu_city_id());
            }
        }
        if (endPoint != null) {
            treeMap.put("end_longitude", endPoint.getLongitude());
            treeMap.put("end_latitude", endPoint.getLatitude());
            treeMap.put("end_address", endPoint.getShort_address());
            // Same fallback as for the start point: an empty long address is replaced by the short
            // one.
            if (TextHelper.isEmpty(endPoint.getLong_address())) {
                treeMap.put("end_long_address", endPoint.getShort_address());
            } else {
                treeMap.put("end_long_address", endPoint.getLong_address());
            }
            if (endPoint.getCity() != null) {
                treeMap.put("end_baidu_city_id", "" + endPoint.getCity().getBaidu_city_id());
            }
        }
        // Example: timeScale 30 gives auto_bidding_enable "1", time_scale "30" and
        // auto_bidding_time equal to plan_start_time. timeScale 0 sends auto_bidding_enable "0",
        // and beyond the two flags above no seats or match fields.
        if (!isAutoBidding) {
            treeMap.put("has_sameway_friends", "" + hasSameWayFriends);
            treeMap.put("has_body_discomfort", "" + hasBodyDiscomfort);
            if (timeScale > 0) {
                treeMap.put("auto_bidding_enable", "1");
                treeMap.put("auto_bidding_time", planStartTime);
                treeMap.put("time_scale", "" + timeScale);
                treeMap.put("seats_count", "" + seatsCount);
                treeMap.put("match_percent", "" + matchPercent);
                treeMap.put("match_radius", "" + matchPercent);
                treeMap.put("autobidding_type", "1");
            } else {
                treeMap.put("auto_bidding_enable", "0");
            }
        } else if (isPreferenceMode) {
            treeMap.put("auto_bidding_enable", "1");
            treeMap.put("seats_count", "" + seatsCount);
            treeMap.put("has_sameway_friends", "" + hasSameWayFriends);
            treeMap.put("plan_earliest_time", planEarliestTime);
            treeMap.put("plan_latest_time", planLatestTime);
            treeMap.put("ride_preference", "" + ridePreference);
            if (isTalreVex) {
                treeMap.put("autobidding_type", "3");
                treeMap.put("start_distance", "" + startDistance * 1000);
                treeMap.put("end_distance", "" + endDistance * 1000);
            } else {
                treeMap.put("autobidding_type", "1");
                treeMap.put("match_percent", "" + matchPercent);
                treeMap.put("match_radius", "" + matchPercent);
                treeMap.put("highway_preference", "" + highwayPreference);
            }
        } else {
            treeMap.put("seats_count", "" + seatsCount);
            treeMap.put("has_sameway_friends", "" + hasSameWayFriends);
            treeMap.put("auto_bidding_enable", "0");
        }
        return treeMap;
    }

    public static AddRouteCallback getCallback(AddRouteRequest request) {
        return request.callback;
    }

    public static BaseActivity getActivity(AddRouteRequest request) {
        return request.activity;
    }

}
