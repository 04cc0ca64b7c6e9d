/*
 * Publishes a driver's carpool route and reports the outcome to the UI through single-delivery
 * live events. checkPublishRoute runs a pre-publish route check. publishRoute builds the request
 * from two map points and the repeat settings, then posts the response, a failure response or null
 * to publishRouteResult. After each successful publish, a per-driver counter for that start/end
 * pair is kept in MKUtils storage. Once the counter reaches a threshold from dynamic config,
 * createUsualRoute saves the pair as a usual route on the weekday of the departure time. onCleared
 * disposes all three use cases.
 */
package com.belralor.booking.driver.viewmodel;

import android.text.TextUtils;

import com.evterix.config.DynamicConfigManager;
import app.xlog.AppLogger;
import com.belralor.booking.me.controller.UserManager;
import app.util2.DateUtils2;
import app.util2.JsonUtils;
import app.analytics.order.PublishRouteTracker;

import com.tortelix.order.service.data.api.response.carpool.driver.DUpdateUsualRouteResp;
import com.tortelix.order.service.data.api.response.carpool.driver.PublishRouteCheckResp;
import com.tortelix.order.service.data.api.response.carpool.driver.PublishRouteResp;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.carpool.driver.PublishRouteCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.PublishRouteCheckCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.UpdateUsualRouteInfoCase;
import com.tortelix.order.service.logic.param.carpool.driver.DUpdateUsualRouteInfoParams;
import com.tortelix.order.service.logic.param.carpool.driver.PublishRouteCheckParams;
import com.tortelix.order.service.logic.param.carpool.driver.PublishRouteParams;
import com.belralor.booking.common.data.DPublishRouteSourceType;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.driver.entity.DriverTempRouteStatisticsEntity;
import com.belralor.booking.driver.entity.DriverTempRouteStatisticsItemEntity;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.util.SingleLiveEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.flutter.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 司机端-发布行程ViewModel
 */
public class DriverPlaceOrderVM extends BaseViewModel {
    public final String TAG = "DriverPlaceOrderVM";
    /**
     * When a redirect is installed on this field, every PatchProxy.proxy call below can return
     * isSupported true; the method then returns the redirect's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 发单失败时忽略的错误码，不交给默认的失败处理
     */
    public static final int IGNORED_ERROR_CODE_5062 = 5062;
    public static final int IGNORED_ERROR_CODE_5058 = 5058;

    /**
     * A route-check failure with this code still reaches observers but bypasses the default
     * failure handling in CustomCallBack.
     */
    public static final int ROUTE_CHECK_SKIP_CODE = 115014;
    /**
     * Each use case is created once per view model, serves every call of its method, and is
     * disposed in onCleared.
     */
    public final PublishRouteCase publishRouteCase = new PublishRouteCase();
    public final PublishRouteCheckCase publishRouteCheckCase = new PublishRouteCheckCase();
    public final UpdateUsualRouteInfoCase updateUsualRouteInfoCase = new UpdateUsualRouteInfoCase();
    /**
     * Receives the success response, the failure response, or null when the request throws, so
     * observers must handle null.
     */
    public final SingleLiveEvent<PublishRouteResp> publishRouteResult = new SingleLiveEvent<>();

    public SingleLiveEvent<PublishRouteResp> getPublishRouteResult() {
        return publishRouteResult;
    }

    /**
     * 通过时间字符串(yyyyMMddhhmmss)返回星期几
     */
    public static String toWeekdayName(String s) {
        // Static method, so null is passed as the instance and true as the static flag.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{s}, null, changeQuickRedirect, true, 8861, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Date date2 = null;
        try {
            date2 = new SimpleDateFormat("yyyyMMddhhmmss").parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Index 0 is Sunday through index 6 Saturday, matching the order Calendar uses.
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

        Calendar cal = Calendar.getInstance();
        cal.setTime(date2);

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives an index
        // 0..6; a Wednesday gives 4, then 3, which selects the fourth name.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }

        return weekDays[w];
    }

    /**
     * 二进制字符串转为整数
     */
    public int parseBinary(String binary) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{binary}, this, changeQuickRedirect, false, 8862, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Parses the text as base 2, with leading zeros allowed, so "00000100" gives 4; characters
        // other than 0 and 1 throw NumberFormatException.
        int b = Integer.parseInt(binary, 2);
        // Converting to decimal text and back returns the same int, so the method's result is the
        // base-2 value from the previous line.
        String string = String.valueOf(b);
        return Integer.parseInt(string, 10);
    }

    /**
     * 司机端发单前检测路线
     */
    public void checkPublishRoute(MapPointEntity start, MapPointEntity end) {
        // With a null start or end, nothing is sent and no result is posted.
        if (PatchProxy.proxy(new Object[]{start, end}, this, changeQuickRedirect, false, 8858, new Class[]{MapPointEntity.class, MapPointEntity.class}, Void.TYPE).isSupported) {
            return;
        } else if (start != null && end != null) {
            // The check sends the user's cid, the current time as yyyyMMddHHmmss, and the
            // longitude and latitude of both points.
            PublishRouteCheckParams params = new PublishRouteCheckParams(
                    UserManager.getCid(),
                    DateUtils2.formatMillisWithPattern2(System.currentTimeMillis(),"yyyyMMddHHmmss"),
                    start.getLongitude(),
                    start.getLatitude(),
                    end.getLongitude(),
                    end.getLatitude());
            publishRouteCheckCase.execute(params, new CustomCallBack<PublishRouteCheckResp>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(PublishRouteCheckResp publishRouteCheckResp) {

                }
                @Override
                public void onFail(PublishRouteCheckResp publishRouteCheckResp) {
                    if (PatchProxy.proxy(new Object[]{publishRouteCheckResp}, this, changeQuickRedirect, false, 8866, new Class[]{PublishRouteCheckResp.class}, Void.TYPE).isSupported) {
                        return;
                    } else {
                        // Every failure is posted to observers. Only codes other than
                        // ROUTE_CHECK_SKIP_CODE also go through the default failure handling
                        // first.
                        if (publishRouteCheckResp.getCode() != ROUTE_CHECK_SKIP_CODE) {
                            super.onFail(publishRouteCheckResp);
                        }
                        getPublishRouteCheckResult().postValue(publishRouteCheckResp);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 8867, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                        return;
                    } else {
                        // Network or parsing errors get only the default handling; nothing is
                        // posted to publishRouteCheckResult.
                        super.onError(e);
                    }
                }

            });
        }
    }

    /**
     * 返回司机端发单检测的结果
     */
    public SingleLiveEvent<PublishRouteCheckResp> getPublishRouteCheckResult() {
        return publishRouteCheckResult;
    }

    /**
     * Shown by the code above, this event receives only failure responses; onSuccess leaves it
     * untouched.
     */
    public final SingleLiveEvent<PublishRouteCheckResp> publishRouteCheckResult = new SingleLiveEvent<>();

    /**
     * 司机端发单接口调用
     */
    public void publishRoute(int publishSource,
                             @DPublishRouteSourceType int sourceType,
                             boolean isIntercity,
                             String expectStart,
                             int totalSeats,
                             int showSeats,
                             MapPointEntity startPoint,
                             MapPointEntity endPoint,
                             boolean isRepeat,
                             String weeks,
                             String dates,
                             int startHour,
                             int startMin,
                             int endHour,
                             int range_km,
                             int range_m,
                             Integer waitOnMeters,
                             int startWindow,
                             int endWindow,
                             String waitOnMetersAddress) {
        // The two booleans are boxed as Byte 1 or 0 in the argument array, while the class array
        // still declares them as Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{new Integer(publishSource), new Integer(sourceType), new Byte(isIntercity ? (byte) 1 : (byte) 0), expectStart, new Integer(totalSeats), new Integer(showSeats), startPoint, endPoint, new Byte(isRepeat ? (byte) 1 : (byte) 0), weeks, dates, new Integer(startHour), new Integer(startMin), new Integer(endHour), new Integer(range_km), new Integer(range_m), waitOnMeters, new Integer(startWindow), new Integer(endWindow), waitOnMetersAddress}, this, changeQuickRedirect, false, 8857, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE, String.class, Integer.TYPE, Integer.TYPE, MapPointEntity.class, MapPointEntity.class, Boolean.TYPE, String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.class, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        } else if (startPoint != null && endPoint != null) {
            // 城际为7，其余为3
            int routeType = isIntercity ? 7 : 3;

            // Each address falls back to the short address when the long one is empty. The city id
            // is 0 without a city, and the area name is sent only for intercity routes. The repeat
            // fields are null unless isRepeat is set. The repeat type is 3 for intercity and 1
            // otherwise. endHour is sent only for non-intercity repeats, and both ranges only for
            // intercity repeats, multiplied by 1000 (5 becomes 5000).
            PublishRouteParams params = new PublishRouteParams(
                    UserManager.getCid(),
                    routeType,
                    expectStart,
                    totalSeats,
                    showSeats,
                    startPoint.getLongitude(),
                    startPoint.getLatitude(),
                    startPoint.getShort_address(),
                    !TextUtils.isEmpty(startPoint.getLong_address()) ? startPoint.getLong_address() : startPoint.getShort_address(),
                    startPoint.getCity() != null ? startPoint.getCity().getBaidu_city_id() : 0,
                    isIntercity ? (startPoint.getCity() != null ? startPoint.getCity().getArea_name() : null) : null,
                    endPoint.getLongitude(),
                    endPoint.getLatitude(),
                    endPoint.getShort_address(),
                    !TextUtils.isEmpty(endPoint.getLong_address()) ? endPoint.getLong_address() : endPoint.getShort_address(),
                    endPoint.getCity() != null ? endPoint.getCity().getBaidu_city_id() : 0,
                    isIntercity ? (endPoint.getCity() != null ? endPoint.getCity().getArea_name() : null) : null,
                    isRepeat ? 1 : 0,
                    isRepeat ? (isIntercity ? 3 : 1) : null,
                    isRepeat ? weeks : null,
                    isRepeat ? dates : null,
                    isRepeat ? startHour : null,
                    isRepeat ? startMin : null,
                    (isRepeat && !isIntercity) ? endHour : null,
                    (isRepeat && isIntercity) ? range_km * 1000 : null,
                    (isRepeat && isIntercity) ? range_m * 1000 : null,
                    waitOnMeters,
                    startWindow,
                    endWindow,
                    waitOnMetersAddress
            );
            this.publishRouteCase.execute(params, new CustomCallBack<PublishRouteResp>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(PublishRouteResp resp) {
                    if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 8863, new Class[]{PublishRouteResp.class}, Void.TYPE).isSupported) {
                        return;
                    } else {
                        // Observers get the response before the usual-route bookkeeping below
                        // runs, so a failure in that bookkeeping cannot hold back the result.
                        getPublishRouteResult().postValue(resp);
                        //限制次数
                        int driverPlaceOrderTimes = DynamicConfigManager.getInstance().getConfig().getDriverPlaceOrderTimes();
                        // The pair is keyed by the two short addresses joined with no separator.
                        // This is the same string compared against each stored route's usual-route
                        // address below.
                        String shortName = startPoint.getShort_address() + endPoint.getShort_address();
                        // The counter is per user and per start/end pair, so the same pair
                        // published by another cid counts separately.
                        String uniqueKey = "sp_temp_route_" + UserManager.getCid() + "_" + shortName;
                        // Reads the stored route statistics JSON, defaulting to an empty string.
                        // When nothing usable is stored, the entity is null and all counting is
                        // skipped.
                        DriverTempRouteStatisticsEntity driverTempRouteStatisticsEntity =
                                JsonUtils.fromJsonLogged((String) MKUtils.INSTANCE.decodeValueOrDefault("sp_usual_route_list", (Object) ""),
                                        DriverTempRouteStatisticsEntity.class);
                        if (driverTempRouteStatisticsEntity != null) {
                            // Counting happens only while the stored statistics report remaining
                            // usual-route quota above zero.
                            if (driverTempRouteStatisticsEntity.getUsual_route_remain() > 0) {
                                // Publishes already counted for this pair, 0 when no value is
                                // stored.
                                int publishTimes = (Integer) MKUtils.INSTANCE.decodeValueOrDefault(uniqueKey, Integer.valueOf(0));
                                if (driverTempRouteStatisticsEntity.getRoutes() != null && driverTempRouteStatisticsEntity.getRoutes().size() >= 0) {
                                    boolean contains = false;
                                    // Scans every stored route; an empty shortName or empty stored
                                    // address never matches. A pair that is already a usual route
                                    // is not counted again.
                                    for (int i = 0; i < driverTempRouteStatisticsEntity.getRoutes().size(); i++) {
                                        String s = ((DriverTempRouteStatisticsItemEntity) driverTempRouteStatisticsEntity.getRoutes().get(i)).getUsualRouteAddress();
                                        if (!TextUtils.isEmpty(shortName) && !TextUtils.isEmpty(s)) {
                                            if (shortName.equals(s)) {
                                                contains = true;
                                            }
                                        }
                                    }
                                    if (!contains) {

                                        // With a threshold of 3 and a stored count of 1, 1+1=2 is
                                        // below it, so 2 is stored. On the next success, 2+1=3
                                        // reaches it and createUsualRoute runs. The counter is
                                        // left at 2 in that branch.
                                        if (publishTimes + 1 >= driverPlaceOrderTimes) {

                                            //将路线创建为常用路线
                                            if (!TextUtils.isEmpty(expectStart) && expectStart.length() == 14) {
                                                // Only a 14-character yyyyMMddHHmmss value is used.
                                                // Characters 8 to 11 are the HHmm part, so 08:30
                                                // gives "0830".
                                                String startTime = expectStart.substring(8, 12);
                                                createUsualRoute(startPoint, endPoint, startTime, expectStart);
                                            }
                                        } else {
                                            MKUtils.INSTANCE.putValue(uniqueKey, Integer.valueOf(++publishTimes));
                                        }
                                    }
                                }
                            }
                        }

                        // Tracking runs after the bookkeeping with the request params, the
                        // response, and the recommend uid when the start point was recommended
                        // (empty string otherwise).
                        PublishRouteTracker.INSTANCE.reportPublishRoute(params, resp, publishSource, sourceType, startPoint.getRecommendUidList(), startPoint.isRecommend() ? startPoint.getUid() : "", 1);
                    }
                }

                @Override
                public void onFail(PublishRouteResp resp) {
                    if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 8864, new Class[]{PublishRouteResp.class}, Void.TYPE).isSupported) {
                        return;
                    } else {
                        // These four codes skip the default failure handling; every failure
                        // response is still posted below.
                        if (resp.getCode() != IGNORED_ERROR_CODE_5058 &&
                                resp.getCode() != IGNORED_ERROR_CODE_5062 &&
                                resp.getCode() != 114002 &&
                                resp.getCode() != 114006) {
                            super.onFail(resp);
                        }
                        getPublishRouteResult().postValue(resp);
                    }
                    // Failures are tracked with the same arguments as successes, after the post.
                    PublishRouteTracker.INSTANCE.reportPublishRoute(params, resp, publishSource, sourceType, startPoint.getRecommendUidList(), startPoint.isRecommend() ? startPoint.getUid() : "", 1);
                }

                @Override
                public void onError(Throwable e) {
                    if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 8865, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                        return;
                    } else {
                        super.onError(e);
                        // Null tells observers that the request threw rather than returned a
                        // response.
                        getPublishRouteResult().postValue(null);
                    }
                    // Errors are tracked with a null response.
                    PublishRouteTracker.INSTANCE.reportPublishRoute(params, null, publishSource, sourceType, startPoint.getRecommendUidList(), startPoint.isRecommend() ? startPoint.getUid() : "", 1);
                }

            });
        }
    }

    /**
     * 将高频临时路线创建为常用路线
     */
    public void createUsualRoute(MapPointEntity start, MapPointEntity end, String startTime, String expectStart) {
        // The start time must be HHmm and expectStart a full yyyyMMddHHmmss string; with a null
        // point, nothing is sent.
        if (PatchProxy.proxy(new Object[]{start, end, startTime, expectStart}, this, changeQuickRedirect, false, 8859, new Class[]{MapPointEntity.class, MapPointEntity.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        } else if (start != null && end != null) {
            String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
            // One bit per weekday, indexed like weekDays: Monday is 2 and so on up to Saturday 64,
            // with Sunday as the high bit 128.
            String[] time = {"10000000", "00000010", "00000100", "00001000", "00010000", "00100000", "01000000"};
            int Weekdays = 0;

            // Derives the weekday name from the departure string, then maps it back to an index by
            // matching against the same names.
            String power = toWeekdayName(expectStart);

            // If no name matches, Weekdays stays 0 and Sunday's mask is used.
            for (int i = 0; i < weekDays.length; i++) {
                if (power.equals(weekDays[i])) {
                    Weekdays = i;
                }
            }

            // A Tuesday departure gives index 2, mask "00000100", and outputWeek 4.
            int outputWeek = parseBinary(time[Weekdays]);
            // Unlike PublishRouteParams, these params take the long address before the short one
            // for each point, with the same fallback to the short address.
            DUpdateUsualRouteInfoParams dUpdateUsualRouteInfoParams = new DUpdateUsualRouteInfoParams(
                    UserManager.getCid(),
                    0L,
                    start.getLongitude(),
                    start.getLatitude(),
                    !TextUtils.isEmpty(start.getLong_address()) ? start.getLong_address() : start.getShort_address(),
                    start.getShort_address(),
                    end.getLongitude(),
                    end.getLatitude(),
                    !TextUtils.isEmpty(end.getLong_address()) ? end.getLong_address() : end.getShort_address(),
                    end.getShort_address(),
                    startTime,
                    "",
                    0,
                    outputWeek,
                    20
            );
            // The outcome is only logged; no live event is posted, so the UI is not told whether
            // the usual route was created.
            updateUsualRouteInfoCase.execute(dUpdateUsualRouteInfoParams, new CustomCallBack<DUpdateUsualRouteResp>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFail(DUpdateUsualRouteResp dUpdateUsualRouteResp) {
                    if (PatchProxy.proxy(new Object[]{dUpdateUsualRouteResp}, this, changeQuickRedirect, false, 8869, new Class[]{DUpdateUsualRouteResp.class}, Void.TYPE).isSupported) {
                        return;
                    } else {
                        // Default failure handling runs first, then the failed response is logged.
                        super.onFail(dUpdateUsualRouteResp);
                        Log.d("fate", "======创建路线失败：" + dUpdateUsualRouteResp);
                    }
                }
                @Override
                public void onSuccess(DUpdateUsualRouteResp dUpdateUsualRouteResp) {
                    if (PatchProxy.proxy(new Object[]{dUpdateUsualRouteResp}, this, changeQuickRedirect, false, 8868, new Class[]{DUpdateUsualRouteResp.class}, Void.TYPE).isSupported) {
                        return;
                    } else {
                        // A response counts as created only when it is non-null and isSuccess is
                        // true; anything else is logged as a null response.
                        if (dUpdateUsualRouteResp != null && dUpdateUsualRouteResp.isSuccess()) {
                            AppLogger.instance.infoTagged(DriverPlaceOrderVM.this.TAG, "高频临时路线自动创建为常用路线成功");
                            Log.d("fate", "======onSuccess创建路线成功");
                        } else {
                            Log.d("fate", "======onSuccess====dUpdateUsualRouteResp为null");
                        }
                    }
                }
                @Override
                public void onError(Throwable e) {
                    if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 8870, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                        return;
                    } else {
                        // Default error handling runs first, then the error is logged as a network
                        // problem.
                        super.onError(e);
                        Log.d("fate", "===========网络环境问题");
                    }
                }
            });
        }
    }
    @Override
    public void onCleared() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8860, new Class[0], Void.TYPE).isSupported) {
            return;
        } else {
            // Disposes all three use cases before the base cleanup.
            this.publishRouteCase.dispose();
            this.publishRouteCheckCase.dispose();
            this.updateUsualRouteInfoCase.dispose();
            super.onCleared();
        }
    }
}
