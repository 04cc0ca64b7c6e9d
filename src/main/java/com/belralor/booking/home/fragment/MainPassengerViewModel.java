/*
 * Holds the passenger home screen state: ad slots, user profit and benefit data, driver station
 * data and the passenger to-do list. Each is loaded through a use case or ad request and published
 * with postValue. The to-do list drives a polling loop. loadPassengerTodoList runs on the main
 * thread with at most one request in flight. After each result, applyTodoList decides whether an
 * active ride exists, and scheduleRefresh re-posts the same load after REFRESH_DELAY_MS while the
 * page is visible, the user is logged in and the model is not cleared. City changes reload
 * city-scoped ads, and onCleared stops polling and disposes the to-do use case.
 */
package com.belralor.booking.home.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.carpool.common.GetPassengerTodoListResp;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.common.user.GetUserProfitInfoResp;
import com.tortelix.order.service.data.api.response.carpool.common.user.QueryUserBenefitEntity;
import com.tortelix.order.service.data.api.response.carpool.common.user.QueryUserBenefitResp;
import com.tortelix.order.service.data.api.response.carpool.driver.DriverStationResp;
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationOdtEntity;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.common.GetPassengerTodoListCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.GetDriverStationCase;
import com.tortelix.order.service.logic.interactor.common.user.GetUserProfitCase;
import com.tortelix.order.service.logic.interactor.common.user.QueryUserBenefitCase;
import com.tortelix.order.service.logic.modle.GetPassengerTodoListModel;
import com.tortelix.order.service.logic.modle.PsgTodoBaseItemModel;
import com.tortelix.order.service.logic.modle.PsgTodoListTrackModel;
import com.tortelix.order.service.logic.modle.PsgTodoRideItemModel;
import com.tortelix.order.service.logic.param.carpool.common.GetPassengerTodoListParam;
import com.tortelix.order.service.logic.param.carpool.common.user.GetUserProfitInfoParam;
import com.tortelix.order.service.logic.param.carpool.common.user.QueryUserBenefitParam;
import com.tortelix.order.service.logic.param.carpool.driver.DriverStationParams;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.AdRequest;
import com.belralor.booking.common.viewmodel.PassengerOrderViewModel;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import app.net.NetClient;
import com.belralor.booking.im.OrderNotificationManager;
import com.belralor.booking.im.liveWindow.LiveWindowNotificationManager;
import com.belralor.booking.me.controller.UserManager;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.AdTrackUtil;
import app.channel.ChannelTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import abtest.flags.TestKeyResolver;

import app.ui.SpannableTextBuilder;

import app.report.AppLogger;

/**
 * 乘客首页 ViewModel
 * - cleared 标记：onCleared 时设为 true，阻止待办列表回调继续执行
 * - shouldRefresh()：统一判断条件（cleared / loggedIn）
 */
public class MainPassengerViewModel extends PassengerOrderViewModel {

    /**
     * Delay between to-do polls, 10 000 ms; it is only used by scheduleRefresh, which posts only
     * when an active ride exists.
     */
    public static final long REFRESH_DELAY_MS = 10000L;

    public MutableLiveData<AdEntityVO> taxiBannerAd = new MutableLiveData<>();
    public MutableLiveData<AdEntityVO> carpoolBannerAd = new MutableLiveData<>();
    public MutableLiveData<List<AdEntityVO>> atmosphereAdList = new MutableLiveData<>();
    public MutableLiveData<GetUserProfitInfoResp> userProfitInfo = new MutableLiveData<>();
    public MutableLiveData<QueryUserBenefitEntity> userBenefit = new MutableLiveData<>();
    public MutableLiveData<QueryUserBenefitEntity> userBenefitSecond = new MutableLiveData<>();
    private final MutableLiveData<AdEntityVO> taxiSuspensionAd = new MutableLiveData<>();
    private final MutableLiveData<AdEntityVO> carpoolSuspensionAd = new MutableLiveData<>();
    private final MutableLiveData<GetPassengerTodoListResp> todoListResp = new MutableLiveData<>();
    private final MutableLiveData<GetPassengerTodoListModel> todoListModel = new MutableLiveData<>();
    /**
     * One instance serves every to-do request and is disposed in onCleared.
     */
    private final GetPassengerTodoListCase todoListCase = new GetPassengerTodoListCase();
    /**
     * Main-thread handler for the poll runnable and for re-posting loadPassengerTodoList calls
     * made off the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single fixed Runnable so removeCallbacks cancels exactly the pending poll; a new lambda on
     * each call would not match the queued one.
     */
    private final Runnable refreshRunnable = this::loadPassengerTodoList;
    /**
     * Read by the ad requests when they are built; null until setCityId or onCityChanged stores a
     * value.
     */
    private Integer cityId;
    /**
     * Set once in onCleared; after that, to-do callbacks are discarded and no poll is scheduled.
     */
    private boolean cleared;
    private GetUserProfitCase userProfitCase = new GetUserProfitCase();
    private QueryUserBenefitCase userBenefitCase = new QueryUserBenefitCase();
    private QueryUserBenefitCase userBenefitCaseSecond = new QueryUserBenefitCase();
    private GetDriverStationCase driverStationCase = new GetDriverStationCase();
    public final MutableLiveData<DriverStationResp> driverStationLiveData = new MutableLiveData<>();
    // 站点动态信息
    public StationOdtEntity stationOdtInfo;
    // 首页广告位与广告可见状态（由首页 Fragment 写入）
    public Integer adCode;
    public boolean adVisible;
    // 通知显示状态
    boolean liveWindowShown = false;
    /**
     * Each triggerRefresh posts 1; observers react to the event, not the value.
     */
    public final MutableLiveData<Integer> refreshTrigger = new MutableLiveData<>();
    /**
     * Last value given to setShowRecommend, read synchronously by isRecommendShown; defaults to
     * true.
     */
    private boolean showRecommend = true;
    private final MutableLiveData<Boolean> recommendVisible = new MutableLiveData<>();

    /**
     * Written by setPageVisible; polling is armed only while true.
     */
    private boolean pageVisible;
    /**
     * True when the last applied to-do result held an accepted ride in the checked status range;
     * stopRefresh clears it.
     */
    private boolean hasActiveRide;
    /**
     * Guards against overlapping to-do requests; set before execute and reset first in both
     * callbacks.
     */
    private boolean todoRequesting;

    public MutableLiveData<AdEntityVO> getTaxiSuspensionAd() {
        return taxiSuspensionAd;
    }

    /**
     * Does nothing when logged out. A successful call with a non-success response posts nothing,
     * so observers keep the previous value; only failure() posts null.
     */
    public void loadUserProfitInfo() {
        if (!UserManager.isLoggedIn()) {
            return;
        }
        userProfitCase.execute(new GetUserProfitInfoParam(UserManager.getCid(), 1), new DefaultCallBack<GetUserProfitInfoResp>() {
            @Override
            public void success(GetUserProfitInfoResp response) {
                if (response != null && response.isSuccess()) {
                    userProfitInfo.postValue(response);
                }
            }

            @Override
            public void failure() {
                userProfitInfo.postValue(null);
            }
        });
    }

    public MutableLiveData<GetUserProfitInfoResp> getUserProfitInfo() {
        return userProfitInfo;
    }

    /**
     * 检查指定 id 的本应用通知是否正在显示。
     */
    public boolean isNotificationShowing(Context context, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Any exception while reading active notifications is printed and reported as not showing.
        try {
            //通知的状态列表
            StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
            for (StatusBarNotification notification : notifications) {
                // Requires both the id and this app's package, so another app's notification with
                // the same id does not count.
                if (notification.getId() == notificationId && notification.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isRecommendShown() {
        return showRecommend;
    }

    /**
     * 触发首页界面数据刷新
     */
    public void triggerRefresh() {
        // Posting 1 again still notifies active observers, so each call produces a refresh event.
        refreshTrigger.postValue(1);
    }


    /**
     * Same as loadUserBenefit except for the last parameter (4 instead of 1) and the LiveData it
     * fills.
     */
    public void loadUserBenefitSecond() {
        if (!UserManager.isLoggedIn()) {
            return;
        }

        userBenefitCaseSecond.execute(new QueryUserBenefitParam(UserManager.getCid(),1, true, 1, 4), new DefaultCallBack<QueryUserBenefitResp>() {
            @Override
            public void success(QueryUserBenefitResp response) {
                if (response != null && response.getData() != null) {
                    userBenefitSecond.postValue(response.getData());
                } else {
                    userBenefitSecond.postValue(null);
                }
            }

            @Override
            public void failure() {
                userBenefitSecond.postValue(null);
            }
        });
    }

    /**
     * Logged-out users get no request; a response without data and a failed call both post null,
     * so a stale benefit is cleared.
     */
    public void loadUserBenefit() {
        if (!UserManager.isLoggedIn()) {
            return;
        }

        userBenefitCase.execute(new QueryUserBenefitParam(UserManager.getCid(), 1, true, 1, 1), new DefaultCallBack<QueryUserBenefitResp>() {
            @Override
            public void success(QueryUserBenefitResp response) {
                if (response != null && response.getData() != null) {
                    userBenefit.postValue(response.getData());
                } else {
                    userBenefit.postValue(null);
                }
            }

            @Override
            public void failure() {
                userBenefit.postValue(null);
            }
        });
    }

    /**
     * Always cancels the pending poll first, so at most one is queued. It re-arms only when all
     * five hold: not cleared, page visible, active ride, no request in flight, logged in. Example:
     * setPageVisible(false) removes the poll and posts none; setPageVisible(true) re-arms only if
     * the last result set hasActiveRide.
     */
    private void scheduleRefresh() {
        mainHandler.removeCallbacks(refreshRunnable);
        if (!cleared && pageVisible && hasActiveRide && !todoRequesting && UserManager.isLoggedIn()) {
            mainHandler.postDelayed(refreshRunnable, REFRESH_DELAY_MS);
        }
    }

    /**
     * Used by both to-do callbacks; when cleared or logged out it also stops polling through
     * stopRefresh, and the result is then discarded.
     */
    private boolean shouldRefresh() {
        if (cleared || !UserManager.isLoggedIn()) {
            stopRefresh();
            return false;
        }
        return true;
    }

    /**
     * 城市切换时调用，刷新地理位置相关广告
     */
    public void onCityChanged(Integer newCityId) {
        // Stored before the loads so each request carries the new city.
        this.cityId = newCityId;

        // 重新加载地理位置相关广告
        loadTaxiBanner();
        loadCarpoolBanner();
        loadTaxiSuspensionAd();
        loadCarpoolSuspensionAd();
    }

    /**
     * Only stores the id; unlike onCityChanged it reloads nothing.
     */
    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public void setShowRecommend(boolean showRecommend) {
        this.showRecommend = showRecommend;
        // The field updates at once for isRecommendShown, while postValue reaches observers
        // asynchronously.
        recommendVisible.postValue(showRecommend);
    }

    public void setPageVisible(boolean pageVisible) {
        this.pageVisible = pageVisible;
        // Re-evaluates polling with the new visibility.
        scheduleRefresh();
    }

    /**
     * 停止定时刷新。
     */
    public void stopRefresh() {
        // Clearing hasActiveRide means a later setPageVisible(true) cannot restart polling until a
        // new to-do result finds an active ride.
        hasActiveRide = false;
        mainHandler.removeCallbacks(refreshRunnable);
    }

    private void trackRideList(GetPassengerTodoListModel model) {
        // Sends nothing for a null model or an empty list.
        if (model == null || ListUtils.isEmpty(model.getList())) return;
        List<PsgTodoBaseItemModel> list = model.getList();
        List<PsgTodoListTrackModel> todoList = new ArrayList<>();
        Map<String, Object> param = new HashMap<>();
        // The position is the index in the full list, so null items are skipped but still counted:
        // items [A, null, B] report positions "0" and "2".
        for (int i = 0; i < list.size(); i++) {
            PsgTodoBaseItemModel item = list.get(i);
            if (item != null) {
                todoList.add(new PsgTodoListTrackModel(String.valueOf(item.getBusinessType()), String.valueOf(i), String.valueOf(item.getBusinessId()), String.valueOf(item.getState()), String.valueOf(item.getItemType()), String.valueOf(item.getHighwayPrice())));
            }
        }
        // The whole list goes as one JSON string under ride_list.
        param.put("ride_list", GsonUtil.toJson(todoList));
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "qckd_passenger_onride_list", param);
    }

    public MutableLiveData<Boolean> getRecommendVisible() {
        return recommendVisible;
    }

    public MutableLiveData<GetPassengerTodoListResp> getTodoListResp() {
        return todoListResp;
    }

    public MutableLiveData<GetPassengerTodoListModel> getTodoListModel() {
        return todoListModel;
    }

    public void loadDriverStation(String cid, double lng, double lat) {
        // Coordinates are sent as strings built with String.valueOf.
        DriverStationParams params = new DriverStationParams(cid, String.valueOf(lng), String.valueOf(lat), 0);
        driverStationCase.execute(params, new CustomCallBack<DriverStationResp>() {
            @Override
            public void onFail(DriverStationResp response) {
                // stationOdtInfo is reset to null on every outcome except a successful response
                // with a station entity. onFail posts the failed response itself, while onError
                // and an empty success post null, so observers must handle both.
                stationOdtInfo = null;
                driverStationLiveData.postValue(response);
            }

            @Override
            public void onSuccess(DriverStationResp response) {
                super.onSuccess(response);
                if (response != null && response.getStationDriverHomeEntity() != null) {
                    stationOdtInfo = response.getStationDriverHomeEntity().getOdt_info();
                    driverStationLiveData.postValue(response);
                } else {
                    stationOdtInfo = null;
                    driverStationLiveData.postValue(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                stationOdtInfo = null;
                driverStationLiveData.postValue(null);
            }
        });
    }

    /**
     * 请求乘客待办订单数据，处理顺风车/快车通知逻辑。
     */
    public void loadPassengerTodoList() {
        // Calls from other threads are re-posted to the main looper, so the guards below and the
        // scheduling run there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::loadPassengerTodoList);
            return;
        }
        // A cleared model ignores the call.
        if (cleared) return;
        if (!UserManager.isLoggedIn()) {
            stopRefresh();
            return;
        }
        // A call while a request is in flight is dropped, not queued; the in-flight result
        // reschedules polling.
        if (todoRequesting) {
            return;
        }
        todoRequesting = true;
        // 取消排队中的延时任务，由本次请求完成后 applyTodoList 重新调度
        mainHandler.removeCallbacks(refreshRunnable);
        todoListCase.execute(new GetPassengerTodoListParam(UserManager.getCid()), new DefaultCallBack<GetPassengerTodoListModel>() {
            @Override
            public void success(GetPassengerTodoListModel model) {
                // Reset before shouldRefresh and applyTodoList because scheduleRefresh refuses to
                // post while a request is marked in flight; if reset later, no poll would be
                // re-armed.
                todoRequesting = false;
                if (!shouldRefresh()) return;
                // Sets hasActiveRide from this result and re-arms or cancels polling before
                // anything is published.
                applyTodoList(model);
                GetPassengerTodoListResp item = model != null ? model.getResponse() : null;
                todoListResp.postValue(item);
                todoListModel.postValue(model);
                trackRideList(model);

                // The config is read on every successful result, so the threshold follows the
                // config current at that poll.
                String androidNotificationPassenger = DynamicConfigManager.getInstance().getConfig().getAndroidNotificationPassenger();

                String test_key = TestKeyResolver.INSTANCE.resolveTestKey(androidNotificationPassenger);
                // The resolved test key sets the minimum status for the carpool notification:
                // test_1 gives 20, test_2 gives 40, and any other key leaves -1, which admits
                // every status below 80.
                int pickupNotificationStatus = -1;
                if ("test_1".equals(test_key)) {
                    pickupNotificationStatus = 20;
                }
                if ("test_2".equals(test_key)) {
                    pickupNotificationStatus = 40;
                }
                // Stays true unless a qualifying carpool entry is found; if still true at the end,
                // showPassengerNotification(null) is called.
                boolean needShowPassengerStatusNotification = true;
                // 显示顺风车的通知
                if (item != null && !ListUtils.isEmpty(item.getList())) {
                    // When the ChannelTracker check is true this whole scan is skipped, so the
                    // flag stays true.
                    if (!ChannelTracker.isHuawei()) {
                        for (int i = 0; i < item.getList().size(); i++) {
                            NewGeneralRideEntity detailItem = item.getList().get(i);
                            if (detailItem != null && detailItem.getType() == 1) {
                                // The larger of passenger and driver status decides. Example with
                                // test_2 (threshold 40): passenger 30 and driver 50 give 50, which
                                // is within 40 to 79, so the entry is used; 30 and 20 give 30,
                                // which is skipped.
                                int statuis = Math.max(detailItem.getPassenger_status(), detailItem.getDriver_status());
                                if (statuis >= pickupNotificationStatus && statuis < 80) {
                                    needShowPassengerStatusNotification = false;
                                    // liveWindowShown chooses between loading order detail and
                                    // showing the status notification; the break means only the
                                    // first qualifying entry is handled.
                                    if (liveWindowShown) {
                                        loadOrderDetail(detailItem.getBusiness_id() + "", "");
                                    } else {
                                        OrderNotificationManager.getInstance().showPassengerNotification(detailItem);
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    // The capsule scan walks model.getList(), not the response list. It is only
                    // reached when the response list is non-empty, which also means model is
                    // non-null.
                    if (LiveWindowNotificationManager.getInstance().isLiveWindowEnabled()) {
                        // 显示胶囊弹窗
                        boolean cuirrentRide = false;
                        for (int i = 0; i < model.getList().size(); i++) {
                            PsgTodoBaseItemModel todoItem = model.getList().get(i);
                            // Items with itemType 2 are cast to PsgTodoRideItemModel, so that type
                            // must back every itemType 2 item or the cast throws.
                            if (todoItem != null && todoItem.getItemType() == 2) {
                                PsgTodoRideItemModel rideItem = (PsgTodoRideItemModel) todoItem;
                                if (String.valueOf(rideItem.getBusinessId()).equals(LiveWindowNotificationManager.getRideId())) {
                                    cuirrentRide = true;
                                }
                                // An item qualifies when its business id matches the ride id
                                // stored by LiveWindowNotificationManager, or when none is stored;
                                // once a match is found, the flag stays true for later items too.
                                if (cuirrentRide || TextUtils.isEmpty(LiveWindowNotificationManager.getRideId())) {
                                    int statuis = Math.max(rideItem.getPassenger_status(), rideItem.getDriver_status());
                                    // Business type 1 with a status strictly between 20 and 70, so
                                    // 21 to 69 qualify. The loop breaks whether or not a
                                    // notification was shown, so an already-showing notification
                                    // ends the scan.
                                    if (todoItem.getBusinessType() == 1 && statuis > 20 && statuis < 70) {
                                        if (!isNotificationShowing(DiDaApplicationLike.context, LiveWindowNotificationManager.notificationId)) {
                                            // 通知未显示时，显示胶囊弹窗
                                            String waitTime = rideItem.getTimeFirstLine() + rideItem.getTimeSecondLine();
                                            notifyPickupRide(rideItem.getBusinessId(), waitTime, rideItem.getStartAddress());
                                            OrderNotificationManager.getInstance().showLiveWindowForTodoRide(rideItem);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached when no carpool entry qualified, when the list was empty, or when the
                // scan was skipped.
                if (needShowPassengerStatusNotification) {
                    OrderNotificationManager.getInstance().showPassengerNotification(null);
                }
            }

            @Override
            public void failure() {
                // Reset before scheduleRefresh for the same reason as in success. hasActiveRide
                // keeps its value from the last successful result, so an active ride keeps polling
                // after a failed request.
                todoRequesting = false;
                if (!shouldRefresh()) return;
                scheduleRefresh();
                AppLogger.instance.info("LiveNotificationVM : getPassengerTodoList() 失败");
                // Observers receive null for both the response and the model.
                todoListResp.postValue(null);
                todoListModel.postValue(null);
                OrderNotificationManager.getInstance().showPassengerNotification(null);
            }
        });
    }

    private void applyTodoList(GetPassengerTodoListModel model) {
        // Reset first so a result without an active ride stops polling; scheduleRefresh runs on
        // every path, including a null model or list.
        hasActiveRide = false;
        if (model == null || model.getList() == null) {
            scheduleRefresh();
            return;
        }
        for (PsgTodoBaseItemModel item : model.getList()) {
            if (item instanceof PsgTodoRideItemModel) {
                PsgTodoRideItemModel rideItem = (PsgTodoRideItemModel) item;
                // Only an accepted ride with status 100 to 500 inclusive counts: 500 keeps
                // polling, 501 does not. The first match ends the scan.
                if (rideItem.isUnirideAccepted() && rideItem.getUnirideStatus() >= 100 && rideItem.getUnirideStatus() <= 500) {
                    hasActiveRide = true;
                    break;
                }
            }
        }
        scheduleRefresh();
    }

    /**
     * 显示待接单的胶囊通知
     */
    private void notifyPickupRide(Long rideId, String time, String address) {
        // The body text is the wait time followed by the address wrapped in corner brackets.
        SpannableTextBuilder builder = new SpannableTextBuilder(DiDaApplicationLike.context);
        builder.appendText(time);
        builder.appendText(" 前往「");
        builder.appendText(address + "」");
        // These extras travel with the intent passed to initForRide along with the ride id as a
        // string.
        Intent intent = new Intent();
        intent.putExtra("fromChannel", "1");
        intent.putExtra("rideId", rideId);
        intent.putExtra("ToPage", 1);
        LiveWindowNotificationManager.getInstance().initForRide(intent, "" + rideId, true)
                .showLiveNotification("正在寻找顺路车主…", builder.getText().toString(), "待接单",
                        R.drawable.capsule_icon, 0);
    }

    public void loadTaxiBanner() {
        // Takes only the first ad in the list; a null or empty list posts null, which clears the
        // slot.
        new AdRequest.AdRequestBuilder()
                .setRole(1)
                .setAdType("passenger_taxi")
                .setAdPosition("banner")
                .setCityId(cityId)
                .build().send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity result) {
                        if (result != null && !ListUtils.isEmpty(result.getList())) {
                            taxiBannerAd.postValue(result.getList().get(0));
                        } else {
                            taxiBannerAd.postValue(null);
                        }
                    }
                });
    }

    public void loadTaxiSuspensionAd() {
        // Same first-item rule as the banner, for the taxi home page suspension slot.
        new AdRequest.AdRequestBuilder()
                .setRole(1)
                .setAdType("suspension_ad")
                .setAdPosition("cx_passenger_taxi_home_page")
                .setCityId(cityId)
                .build().send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity result) {
                        if (result != null && result.getList() != null && result.getList().size() > 0) {
                            taxiSuspensionAd.postValue(result.getList().get(0));
                        } else {
                            taxiSuspensionAd.postValue(null);
                        }
                    }
                });
    }

    public MutableLiveData<AdEntityVO> getCarpoolSuspensionAd() {
        return carpoolSuspensionAd;
    }

    public void loadCarpoolSuspensionAd() {
        new AdRequest.AdRequestBuilder()
                .setRole(1)
                .setAdType("suspension_ad")
                .setAdPosition("cx_passenger_carpool_home_page")
                .setCityId(cityId)
                .build().send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity result) {
                        // The event is sent before the list check. Example: a null result gives
                        // code -1 and listIsNotNull 1; a result with an empty list gives
                        // listIsNotNull 2 even though null is then posted.
                        Map<String, Object> adDetail = new HashMap<>();
                        adDetail.put("code", result == null ? -1 : result.getCode());
                        adDetail.put("adType", "suspension_ad");
                        adDetail.put("adPosition", "cx_passenger_carpool_home_page");
                        adDetail.put("listIsNotNull", (result != null && result.getList() != null) ? 2 : 1);
                        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ResponseForAd", adDetail);

                        if (result != null && result.getList() != null && result.getList().size() > 0) {
                            carpoolSuspensionAd.postValue(result.getList().get(0));
                        } else {
                            carpoolSuspensionAd.postValue(null);
                        }
                    }
                });
    }

    public void loadCarpoolBanner() {
        // Unlike the taxi banner, this request also carries the user cid.
        new AdRequest.AdRequestBuilder()
                .setUserCid(UserManager.getCid())
                .setRole(1)
                .setAdType("passenger_carpool")
                .setAdPosition("banner")
                .setCityId(cityId)
                .build().send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity result) {
                        if (result != null && result.getList() != null && result.getList().size() > 0) {
                            carpoolBannerAd.postValue(result.getList().get(0));
                        } else {
                            carpoolBannerAd.postValue(null);
                        }
                    }
                });
    }

    public void loadAtmosphereAds() {
        // No city id is set on this request.
        new AdRequest.AdRequestBuilder()
                .setAdType("top_atmosphere")
                .setAdPosition("passenger")
                .setRole(1)
                .setUserCid(UserManager.getCid())
                .build().send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity result) {
                        // Posts the list as received, so it may be null or empty; observers must
                        // handle both.
                        atmosphereAdList.postValue(result != null ? result.getList() : null);
                    }
                });
    }

    public void refreshAll() {
        // Reloads the taxi banner, atmosphere ads and both suspension ads; the carpool banner is
        // loaded by loadCarpoolBanner or onCityChanged.
        loadTaxiBanner();
        loadAtmosphereAds();
        loadTaxiSuspensionAd();
        loadCarpoolSuspensionAd();
    }

    @Override
    public void onCleared() {
        // Set first, so any to-do callback that arrives later is discarded in shouldRefresh.
        cleared = true;
        stopRefresh();
        // Also drops loadPassengerTodoList calls re-posted from other threads, not only the poll
        // runnable.
        mainHandler.removeCallbacksAndMessages(null);
        todoListCase.dispose();
        super.onCleared();
    }
}
