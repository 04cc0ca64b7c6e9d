/*
 * Backs the Android home screen: it fetches user info, sidebar state, ads, saved map points,
 * weather, promotion, login-channel and home-config data from the network or from local
 * preferences, and publishes each result through its own LiveData for the UI to observe. Several
 * requests depend on shared mutable state here. localCityId, set by updateLocalCity, is sent with
 * the sidebar-ad and weather requests. driverStatusChanged, computed by requestUserInfo, feeds the
 * passenger flag of the single sidebarState object that several methods mutate and repost. Methods
 * that call setValue must run on the main thread; those that only call postValue may run on any
 * thread.
 */
package com.belralor.booking.home.activity;

import com.belralor.booking.common.activity.SchemaActivity;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tortelix.imservice.util.ThreadManager;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.user.GetUserSwitchResp;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.common.user.GetUserSwitchCase;
import com.tortelix.order.service.logic.param.carpool.common.user.GetUserSwitchParam;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.controller.ThemeManager;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.common.util.AdRequest;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.entity.DriverPromoteInfo;
import com.belralor.booking.driver.entity.DriverWeatherInfo;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.EndShowData;
import com.belralor.booking.entity.HomeConfig;
import com.belralor.booking.entity.ProfilePoint;
import com.belralor.booking.entity.SupposePoint;
import com.belralor.booking.entity.UserFeaturesEntity;
import com.belralor.booking.home.entity.UserLoginChannelEntity;
import com.belralor.booking.http.HttpResponseObserver;
import app.net.NetClient;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.login.entity.UserInfo;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.util.SingleLiveEvent;
import app.util2.ScreenUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.validation.constraints.NotNull;

import app.booking.api.BookingApi;
import io.reactivex.functions.BiFunction;
import home.MainShareHelper;
import io.reactivex.disposables.Disposable;
import app.report.AppLogger;
import app.chat2.MessageClassUtil;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import app.rx.Schedulers;
import storage2.UserPrefs;

/**
 * Requests issued through userApi and ThemeManager are added to the inherited composite
 * disposable. Requests sent through ChannelHelper, AdRequest and the user-switch use case report
 * back through their own callbacks, which post into the LiveData fields when they fire.
 */
public class IndexViewModel extends BaseViewModel {

    public static final int DEFAULT_VALUE = 0;
    /**
     * These three are static, so every instance shares them and they can be read without one. They
     * stay null until loadHomeConfig gets a config whose icon section is non-null, and each later
     * such response overwrites them.
     */
    public static String addCommonPlaceIcon;
    public static String goCompanyIcon;
    public static String goHomeIcon;
    /**
     * Set synchronously from the cached user by onLoginStateChanged, and posted by
     * requestUserInfo: first the cached user, then the server's copy.
     */
    private final MutableLiveData<V3UserInfoEntity> userInfo = new MutableLiveData<>();
    /**
     * Receives true only when a requestUserInfo(true) call gets a user back from the server.
     */
    private final SingleLiveEvent<Boolean> refreshEvent = new SingleLiveEvent<>();
    private final MutableLiveData<Boolean> loginState = new MutableLiveData<>();
    /**
     * Every value set or posted here is the sidebarState object. An observer therefore holds an
     * instance that other methods keep mutating, including from a background thread in
     * updateSidebarState.
     */
    private final MutableLiveData<SidebarState> sidebarLiveData = new MutableLiveData<>();
    private final MutableLiveData<HomeConfig> homeConfig = new MutableLiveData<>();
    private final MutableLiveData<DriverWeatherInfo> weatherInfo = new MutableLiveData<>();
    private final MutableLiveData<DriverPromoteInfo> promoteInfo = new MutableLiveData<>();
    private final MutableLiveData<AdEntityVO> skinAdTwo = new MutableLiveData<>();
    private final MutableLiveData<AdEntityVO> skinAdOne = new MutableLiveData<>();
    private final MutableLiveData<AdEntityVO> passengerSideAd = new MutableLiveData<>();
    private final MutableLiveData<AdEntityVO> driverSideAd = new MutableLiveData<>();
    private final MutableLiveData<AdEntityVO> passengerBottomAd = new MutableLiveData<>();
    private final MutableLiveData<AdEntityVO> driverBottomAd = new MutableLiveData<>();
    /**
     * Pairs the ad type chosen in loadBootAd with the ad response, so an observer can tell which
     * boot ad arrived.
     */
    private final MutableLiveData<ResultGatherTpl<String,AdNewEntity>> bootAd = new MutableLiveData<>();
    /**
     * Stays null until updateLocalCity matches a city whose id differs from the localCityId field.
     * Because that field starts at 0, a first match with id 0 never reaches this LiveData.
     */
    private final MutableLiveData<Integer> localCityIdLiveData = new MutableLiveData<>();

    private final MutableLiveData<Integer> channelType = new MutableLiveData<>();//用户渠道类型

    // 常用地点
    private final MutableLiveData<List<MapPointEntity>> passengerMapPoints = new MutableLiveData<>();
    /**
     * Every method here posts the same value to both point lists together, so the two always hold
     * the same list or null.
     */
    private final MutableLiveData<List<MapPointEntity>> driverMapPoints = new MutableLiveData<>();

    /**
     * Starts at 0. loadSidebarAds and loadWeather send it as the city id, so calls made before
     * updateLocalCity finds a match send 0.
     */
    private int localCityId;
    private final MutableLiveData<Boolean> visibleState = new MutableLiveData<>();

    /**
     * This one instance is mutated in place and reposted. It is replaced with a fresh, all-default
     * instance only when onLoginStateChanged reports a logout.
     */
    private SidebarState sidebarState = new SidebarState();
    private BookingApi userApi;
    /**
     * Written by requestUserInfo and setDriverStatusChangedState. It is ORed with passengerStatus
     * to set the passenger sidebar flag.
     */
    private boolean driverStatusChanged = false;
    /**
     * Last isPassenger value given to updateSidebarRoles, kept so setDriverStatusChangedState can
     * recompute the passenger flag without it.
     */
    private boolean passengerStatus = false;
    /**
     * Loaded lazily on the first updateLocalCity call. If the loader returns null, the next call
     * tries again.
     */
    private List<ProvinceCityEntity> cityList;
    /**
     * Bound to the main looper. stopPolling clears everything queued on it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GetUserSwitchCase userSwitchCase;
    /**
     * Both collaborators are created once per view model and reused by every later call.
     */
    public IndexViewModel() {
        userSwitchCase = new GetUserSwitchCase();
        userApi = RxNetClient.getInstance().create(BookingApi.class);
    }

    public MutableLiveData<V3UserInfoEntity> getUserInfo() {
        return userInfo;
    }

    public MutableLiveData<DriverPromoteInfo> getPromoteInfo() {
        return promoteInfo;
    }

    public MutableLiveData<HomeConfig> getHomeConfig() {
        return homeConfig;
    }

    public MutableLiveData<Boolean> getLoginState() {
        return loginState;
    }

    public SingleLiveEvent<Boolean> getForceRefreshEvent() {
        return refreshEvent;
    }

    public MutableLiveData<Boolean> getVisibleState() {
        return visibleState;
    }

    public MutableLiveData<AdEntityVO> getSkinAdOne() {
        return skinAdOne;
    }

    public MutableLiveData<AdEntityVO> getSkinAdTwo() {
        return skinAdTwo;
    }

    public MutableLiveData<AdEntityVO> getDriverSideAd() {
        return driverSideAd;
    }

    public MutableLiveData<AdEntityVO> getDriverBottomAd() {
        return driverBottomAd;
    }

    public MutableLiveData<AdEntityVO> getPassengerSideAd() {
        return passengerSideAd;
    }

    public MutableLiveData<AdEntityVO> getPassengerBottomAd() {
        return passengerBottomAd;
    }

    public MutableLiveData<Integer> getLocalCityIdLive() {
        return localCityIdLiveData;
    }

    /**
     * Reads the LiveData rather than the localCityId field, so it returns null until the first
     * city change has been published.
     */
    @Nullable
    public Integer getLocalCityId() {
        return localCityIdLiveData.getValue();
    }

    public MutableLiveData<SidebarState> getSidebarLive() {
        return sidebarLiveData;
    }

    public MutableLiveData<ResultGatherTpl<String,AdNewEntity>> getBootAd() {
        return bootAd;
    }

    public MutableLiveData<Integer> getChannelType() {
        return channelType;
    }

    public MutableLiveData<DriverWeatherInfo> getWeather() {
        return weatherInfo;
    }

    /**
     * postValue lets this be called from any thread; the value reaches observers later on the main
     * thread.
     */
    public void setVisible(boolean isVisible) {
        visibleState.postValue(isVisible);
    }

    /**
     * Called on the main thread, because it uses setValue. On logout the sidebar is reset right
     * away. On login the eco-mode switch is synced, unless force is true.
     */
    public void onLoginStateChanged(boolean isLogin, boolean force) {
        loginState.setValue(isLogin);
        userInfo.setValue(UserManager.getCurrentUser());
        // 侧边栏直接更新数据
        if (!isLogin) {
            sidebarState = new SidebarState();
            sidebarLiveData.setValue(sidebarState);
        } else {
            if(!force) {
                syncUserSwitch();
            }
        }
    }

    /**
     * Applies the locally cached eco-mode value at once, then asks the server and replaces it on a
     * successful reply. On failure, or on a reply that isn't a success, the local value stays.
     */
    public void syncUserSwitch(){
        if (!UserManager.isLoggedIn()) {
            return;
        }
        GetUserSwitchParam param = new GetUserSwitchParam(UserManager.getCid(),1);
        //初始从本地拿极速子模式状态
        Integer valueSpeed = (Integer) MKUtils.INSTANCE.getUserValueOrDefault("SP_DRIVER_ECO_MODE",0);
        UserManager.setDriverEcoMode(valueSpeed);
        userSwitchCase.execute(param, new DefaultCallBack<GetUserSwitchResp>() {
            @Override
            public void success(GetUserSwitchResp resp) {
                if(resp != null && resp.isSuccess()){
                    UserManager.setDriverEcoMode(resp.getSwitch_status());
                }
            }
            @Override
            public void failure() {
            }
        });
    }


    /**
     * Maps a located point to a city id from LocationManager's list. Only a changed id is
     * published and persisted under "SP_LOCAL_CITY_ID". A null point, an empty city name or a
     * missing list leaves everything unchanged.
     */
    public void updateLocalCity(MapPointEntity mapPointEntity) {
        if(mapPointEntity == null) {
            return;
        }
        // The list is fetched once and cached in the field for later calls.
        if(cityList == null) {
            this.cityList = LocationManager.getCityList();
        }

        String cityName = mapPointEntity.getCityName();
        // Falls back to the nested city entity's name when the point itself carries none.
        if(TextUtils.isEmpty(cityName) && mapPointEntity.getCity() != null) {
            cityName = mapPointEntity.getCity().getCityName();
        }

        // Each entry is tried with a prefix match first and then with isCityMatch, and the loop
        // stops at the first entry that passes either test. An earlier entry that matches only
        // loosely therefore wins over a later entry that would match by prefix.
        if(!TextUtils.isEmpty(cityName) && cityList != null) {
            for (ProvinceCityEntity cityEntity : cityList) {
                if(cityEntity == null) {
                    continue;
                }
                // 首先尝试相等匹配，即cityName.startsWith(cityEntity.getCityName())
                if(cityEntity.getCityName() != null && cityName.startsWith(cityEntity.getCityName())) {
                    int localCityId = cityEntity.getId();
                    // With the field at 0 and a match with id 5, the LiveData gets 5 and 5 is
                    // persisted. A later match with id 5 again skips both and only rewrites the
                    // field.
                    if(this.localCityId != localCityId) {
                        this.localCityIdLiveData.setValue(localCityId);
                        MKUtils.INSTANCE.putValue("SP_LOCAL_CITY_ID", localCityId);
                    }
                    this.localCityId = localCityId;
                    break;
                }
                // 如果没有完全匹配,进行市级别的匹配
                else if (cityEntity.getCityName() != null && isCityMatch(cityName, cityEntity.getCityName())) {
                    int localCityId = cityEntity.getId();
                    if(this.localCityId != localCityId) {
                        this.localCityIdLiveData.setValue(localCityId);
                        MKUtils.INSTANCE.putValue("SP_LOCAL_CITY_ID", localCityId);
                    }
                    this.localCityId = localCityId;
                    break;
                }
            }
        }
    }

    /**
     * Recomputes the passenger flag from the new value and the last passenger status. postValue
     * lets this run off the main thread.
     */
    public void setDriverStatusChangedState(boolean driverStatusChanged) {
        this.driverStatusChanged = driverStatusChanged;
        sidebarState.passengerSidebar = driverStatusChanged||passengerStatus;
        sidebarLiveData.postValue(sidebarState);
    }

    /**
     * Called on the main thread, because it uses setValue. The passenger flag stays true while
     * driverStatusChanged is true, even when isPassenger is false.
     */
    public void updateSidebarRoles(boolean isPassenger, boolean isDriver, boolean isUnverified) {
        passengerStatus = isPassenger;
        sidebarState.passengerSidebar = isPassenger || driverStatusChanged;
        sidebarState.driverSidebar = isDriver;
        sidebarState.unverifiedSidebar = isUnverified;
        sidebarLiveData.setValue(sidebarState);
    }

    /**
     * Mutates the shared state without publishing it. The counts reach observers with the next
     * post, as onRoleChanged does by calling refreshSidebarAsync right after.
     */
    public void updateTodoCounts() {
        // Reads the count stored under the driver key into driverTodoCount and the passenger key
        // into passengerTodoCount, as the keys are written here.
        int driverCount = UserPrefs.getInstance().getIntForUser("sp_psg_home_driver_todo_ride_count", 0);
        int passengerCount = UserPrefs.getInstance().getIntForUser("sp_dvr_home_passenger_todo_ride_count", 0);
        sidebarState.passengerTodoCount = passengerCount;
        sidebarState.driverTodoCount = driverCount;
    }

    /**
     * Moves the message-count queries off the calling thread. The result reaches observers through
     * postValue.
     */
    public void refreshSidebarAsync() {
        ThreadManager.execute(() -> updateSidebarState());
    }

    private void updateSidebarState() {
        int unReadCount = MessageClassUtil.getUnreadCount(UserManager.getCid());
        // The red point shows only when there are no unread messages but the red-point count is
        // positive. For example, unread 0 and red points 2 give true, while unread 3 gives false
        // whatever the red-point count is.
        boolean redPoint = unReadCount <=0 && MessageClassUtil.getRedPointCount(UserManager.getCid())>0;
        sidebarState.rightRedPoint = redPoint;
        sidebarState.unreadCount = unReadCount;
        sidebarLiveData.postValue(sidebarState);
    }

    /**
     * Only "carpool" and "taxi" lead to a request. Any other type returns without touching bootAd.
     */
    public void loadBootAd(Activity activity, String type) {
        String adType = null;
        // type must not be null, because a switch on a null String throws NullPointerException.
        switch (type) {
            case "carpool":
                adType = "ride_cancel";
                break;
            case "taxi":
                adType = "taxi_cancel";
                break;
            default:
                break;
        }
        if(TextUtils.isEmpty(adType)) {
            return;
        }
        // Copied into a final local so the anonymous callback can capture it, since adType is
        // reassigned above.
        String finalAdType = adType;
        new AdRequest.AdRequestBuilder().setRole(1)
                .setAdType(adType)
                .setAdPosition("boot")
                .build().send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity adNewEntity) {
                        bootAd.postValue(new ResultGatherTpl<>(finalAdType,adNewEntity));
                    }
                });
    }

    /**
     * With refreshFlag false, the cached user is posted first and the server reply also updates
     * the driver-status bookkeeping. With refreshFlag true, only the reply is saved and posted,
     * and refreshEvent fires. Nothing is requested when no user is cached, and errors are only
     * logged.
     */
    public void requestUserInfo(boolean refreshFlag) {
        if (!refreshFlag) {
            userInfo.postValue(UserManager.getCurrentUser());
        }
        // The request is keyed by UserManager.getCid() at the time of the call.
        if (UserManager.getCurrentUser() != null) {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("usercid", UserManager.getCid());
            ChannelHelper.getInstance().getAsync("user/base/info/base",
                    paramsMap,
                    new NetClient.ResultCallback<UserInfo>() {
                        @Override
                        public void onResponse(UserInfo resp) {
                            if (resp != null && resp.getUserinfo() != null) {
                                // The new speed-up flag is copied onto the cached user object
                                // before saveUserInfo replaces the saved user with the reply.
                                if (!refreshFlag) {
                                    V3UserInfoEntity oldUserInfo = UserManager.getCurrentUser();
                                    if(oldUserInfo!=null && oldUserInfo.getDriverInfo()!=null && resp.getUserinfo().getDriverInfo()!=null){
                                        oldUserInfo.getDriverInfo().setSpeed_up_button_enable(resp.getUserinfo().getDriverInfo().getSpeed_up_button_enable());
                                    }
                                    int oldDriverStatus = UserPrefs.getInstance().getIntForUser("SP_DRIVER_STATUS", -1);
                                    if(resp.getUserinfo().getDriverInfo()!=null){
                                        int newDriverStatus = resp.getUserinfo().getDriverInfo().getAllVerified();
                                        // -1 means no status was cached. For example, old 1 and
                                        // new 2 give true; old -1 and new 3 give false; old 2 and
                                        // new 1 give false, since the new status must exceed 1.
                                        // The field is not pushed to sidebarState here.
                                        driverStatusChanged = newDriverStatus != oldDriverStatus && oldDriverStatus != -1 && newDriverStatus > 1;
                                        UserPrefs.getInstance().cacheIntForUser("SP_DRIVER_STATUS", resp.getUserinfo().getDriverInfo().getAllVerified());
                                    }
                                    AppLogger.INSTANCE.info("indexViewModel: requestUserInfo onResponse: forceUserInfo = " + GsonUtil.toJson(resp.getUserinfo()));
                                    UserManager.saveUserInfo(resp.getUserinfo());
                                    userInfo.postValue(resp.getUserinfo());
                                } else {
                                    AppLogger.INSTANCE.info("indexViewModel: requestUserInfo fromLeftDrawer onResponse: forceUserInfo = " + GsonUtil.toJson(resp.getUserinfo()));
                                    UserManager.saveUserInfo(resp.getUserinfo());
                                    userInfo.postValue(resp.getUserinfo());
                                    // Fires after the new user info is posted, so an observer of
                                    // this event can read the refreshed userInfo.
                                    refreshEvent.postValue(true);
                                }
                            }
                        }

                        @Override
                        public void onNetError(Exception e) {
                            // Network errors leave userInfo holding whatever was posted before the
                            // request.
                            AppLogger.INSTANCE.info("indexViewModel: requestUserInfo onNetError: error msg = " + e.getMessage());
                        }

                        @Override
                        public void onFail(BaseEntity baseEntity) {
                            super.onFail(baseEntity);
                            AppLogger.INSTANCE.info("indexViewModel: requestUserInfo onFail: error msg = " + GsonUtil.toJson(baseEntity));
                        }
                    });
        }
    }

    /**
     * 加载常用地点
     */
    public void refreshPassengerPoints() {
        // A logged-out user gets null in both lists. A logged-in user either takes the
        // local-history path, when MainShareHelper is enabled, or gets the server's suppose points
        // alone.
        if (!UserManager.isLoggedIn()) {
            if (passengerMapPoints != null) {
                passengerMapPoints.postValue(null);
            }
            if (driverMapPoints != null) {
                driverMapPoints.postValue(null);
            }
        } else {
            // The local-history path makes the same server request but falls back to the stored
            // search point instead of null.
            if (MainShareHelper.isEnabled()) {
                loadLocalHistoryPoints();
            } else {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("user_cid", UserManager.getCid());
                paramsMap.put("role", "1");
                ChannelHelper.getInstance().getAsync("carpool/sustain/passenger/data/supposePoint", paramsMap,
                        new NetClient.ResultCallback<SupposePoint>() {
                            @Override
                            public void onResponse(SupposePoint response) {

                                // A missing response, an empty payload, or an empty result from
                                // StringUtils.decryptValue all clear both lists.
                                if (response==null || StringUtils.isEmpty(response.getEncrypt_suppose_points())) {
                                    passengerMapPoints.postValue(null);
                                    driverMapPoints.postValue(null);
                                }else{
                                    String supposePoint=StringUtils.decryptValue(response.getEncrypt_suppose_points());
                                    if(StringUtils.isEmpty(supposePoint)){
                                        passengerMapPoints.postValue(null);
                                        driverMapPoints.postValue(null);
                                    }else{
                                        // If Gson throws, results keeps this empty list, so
                                        // observers receive an empty list rather than null.
                                        List<MapPointEntity> results = new ArrayList<>();
                                        try {
                                            Type listType = new TypeToken<List<MapPointEntity>>() {}.getType();
                                            Gson gson = new Gson();
                                            results = gson.fromJson(supposePoint, listType);
                                        } catch (Exception e) {
                                        }
                                        passengerMapPoints.postValue(results);
                                        driverMapPoints.postValue(results);
                                    }

                                }
                            }

                            @Override
                            public void onFail(BaseEntity baseEntity) {
                                super.onFail(baseEntity);
                                passengerMapPoints.postValue(null);
                                driverMapPoints.postValue(null);
                            }
                        });
            }
        }
    }

    /**
     * Builds a fallback list holding at most one locally stored search point, then requests the
     * server's suppose points. A non-empty server list wins; every empty or failed outcome posts
     * the fallback list instead.
     */
    public final void loadLocalHistoryPoints() {
        final List<MapPointEntity> historyPoints = new ArrayList<>();
        // The preference key joins the user cid, a fixed infix and the current user role, so each
        // user and role keep a separate stored point. An empty stored string is parsed by
        // GsonUtil.fromJson.
        MapPointEntity localHistoryPoint = GsonUtil.fromJson(
                UserPrefs.getInstance().getString2(UserManager.getCid() + "newly_map_search_history_mappoint" + UserManager.getUserRole(), ""),
                MapPointEntity.class);
        if (localHistoryPoint != null) {
            // The stored point is flagged as local history so the UI can tell it from server
            // points.
            localHistoryPoint.setIs_local_history(1);
            historyPoints.clear();
            historyPoints.add(localHistoryPoint);
        }

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_cid", UserManager.getCid());
        paramsMap.put("role", "1");
        ChannelHelper.getInstance().getAsync("carpool/sustain/passenger/data/supposePoint", paramsMap,
                new NetClient.ResultCallback<SupposePoint>() {
                    @Override
                    public void onResponse(SupposePoint response) {

                        if (response==null || StringUtils.isEmpty(response.getEncrypt_suppose_points())) {
                            passengerMapPoints.postValue(historyPoints);
                            driverMapPoints.postValue(historyPoints);
                        }else{
                            String supposePoint=StringUtils.decryptValue(response.getEncrypt_suppose_points());
                            if(StringUtils.isEmpty(supposePoint)){
                                passengerMapPoints.postValue(historyPoints);
                                driverMapPoints.postValue(historyPoints);
                            }else{
                                List<MapPointEntity> results = new ArrayList<>();
                                try {
                                    Type listType = new TypeToken<List<MapPointEntity>>() {}.getType();
                                    Gson gson = new Gson();
                                    results = gson.fromJson(supposePoint, listType);
                                } catch (Exception e) {
                                }
                                // An empty or failed parse falls back to the stored point rather
                                // than posting an empty list.
                                if (!ListUtils.isEmpty(results)){
                                    passengerMapPoints.postValue(results);
                                    driverMapPoints.postValue(results);
                                }else{
                                    passengerMapPoints.postValue(historyPoints);
                                    driverMapPoints.postValue(historyPoints);
                                }
                            }
                        }
                    }

                    // onDefaultFail, onNetError and onFail all post the fallback, so the lists are
                    // set on every path through the callback.
                    @Override
                    public void onDefaultFail() {
                        super.onDefaultFail();
                        passengerMapPoints.postValue(historyPoints);
                        driverMapPoints.postValue(historyPoints);
                    }

                    @Override
                    public void onNetError(Exception e) {
                        super.onNetError(e);
                        passengerMapPoints.postValue(historyPoints);
                        driverMapPoints.postValue(historyPoints);
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        super.onFail(baseEntity);
                        passengerMapPoints.postValue(historyPoints);
                        driverMapPoints.postValue(historyPoints);

                    }
                });
    }

    /**
     * Loads profile points and suppose points in parallel and publishes them as one list, profile
     * points first. Errors are swallowed, both inside the stream and from subscription.
     */
    public final void mergeMapPoints(){
        try {
            // zip waits for one item from each source. Both sources emit exactly one list and
            // complete on every callback path, so the combiner runs once per call.
            Observable.zip(loadProfilePoints(), loadSupposePoints(),
                            new BiFunction<List<MapPointEntity>, List<MapPointEntity>, List<MapPointEntity>>() {
                                @Override
                                public List<MapPointEntity> apply(List<MapPointEntity> items1, List<MapPointEntity> items2) throws Exception {
                                    // Clears both lists before the merged list is posted. If
                                    // several posts land before the main thread runs, LiveData
                                    // delivers only the latest value.
                                    passengerMapPoints.postValue(null);
                                    driverMapPoints.postValue(null);
                                    ArrayList<MapPointEntity> finalItem = new ArrayList<>();
                                    finalItem.addAll(items1);
                                    finalItem.addAll(items2);
                                    return finalItem;
                                }
                            }).subscribeWith(new Observer<List<MapPointEntity>>() {

                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(List<MapPointEntity> mapPointEntities) {
                                    // An empty merged list is not posted, so after an empty result
                                    // the lists stay at the null posted in the combiner.
                                    if (ListUtils.sizeOrZero(mapPointEntities) > 0) {
                                        passengerMapPoints.postValue(mapPointEntities);
                                        driverMapPoints.postValue(mapPointEntities);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {
                                }
                            })
            ;
        }catch (Exception e){
        }
    }


    /**
     * Fetches the user's profile points and emits them, or an empty list on a null response or any
     * failure. Non-empty results are also reported through reportEndShowPoints.
     */
    public final Observable<List<MapPointEntity>> loadProfilePoints(){
        // Observable.create is cold, so each subscription sends a new request. observeOn moves the
        // downstream work to the computation scheduler.
        return Observable
                .create(new ObservableOnSubscribe<List<MapPointEntity>>() {
                    @Override
                    public void subscribe(@NotNull ObservableEmitter<List<MapPointEntity>> emitter) throws Exception {
                        Map<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("user_cid", UserManager.getCid());
                        ChannelHelper.getInstance().getAsync("carpool/poi/passenger/user/profilePoint", paramsMap,
                                new NetClient.ResultCallback<ProfilePoint>() {

                                    @Override
                                    public void onResponse(ProfilePoint response) {
                                        // Emitting an empty list rather than an error keeps zip in
                                        // mergeMapPoints from failing when this source has
                                        // nothing.
                                        if (response == null) {
                                            emitter.onNext(new ArrayList<MapPointEntity>());
                                            emitter.onComplete();
                                            return;
                                        }
                                        List<MapPointEntity> results = response.getMapPointEntityList();
                                        if (ListUtils.sizeOrZero(results) > 0) {
                                            emitter.onNext(results);
                                            // Reported only when the list is non-empty; the emit
                                            // happens first.
                                            IndexViewModel.reportEndShowPoints(results);
                                        }else{
                                            emitter.onNext(new ArrayList<MapPointEntity>());
                                        }
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onDefaultFail() {
                                        super.onDefaultFail();
                                        emitter.onNext(new ArrayList<MapPointEntity>());
                                        emitter.onComplete();

                                    }

                                    @Override
                                    public void onNetError(Exception e) {
                                        super.onNetError(e);
                                        emitter.onNext(new ArrayList<MapPointEntity>());
                                        emitter.onComplete();

                                    }

                                    @Override
                                    public void onFail(BaseEntity baseEntity) {
                                        super.onFail(baseEntity);
                                        emitter.onNext(new ArrayList<MapPointEntity>());
                                        emitter.onComplete();

                                    }
                                });
                    }
                })
                .observeOn(Schedulers.computation());
    }

    /**
     * Same request and decoding as refreshPassengerPoints, wrapped as a single-item Observable.
     * Empty payloads and every failure callback emit an empty list and complete.
     */
    public final Observable<List<MapPointEntity>> loadSupposePoints(){
        return Observable
                .create(new ObservableOnSubscribe<List<MapPointEntity>>() {
                    @Override
                    public void subscribe(@NotNull ObservableEmitter<List<MapPointEntity>> emitter) throws Exception {
                        Map<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("user_cid", UserManager.getCid());
                        paramsMap.put("role", "1");
                        ChannelHelper.getInstance().getAsync("carpool/sustain/passenger/data/supposePoint", paramsMap,
                                new NetClient.ResultCallback<SupposePoint>() {

                                    @Override
                                    public void onResponse(SupposePoint response) {

                                        if (response==null || StringUtils.isEmpty(response.getEncrypt_suppose_points())) {
                                            emitter.onNext(new ArrayList<MapPointEntity>());
                                            emitter.onComplete();
                                        }else{
                                            String supposePoint=StringUtils.decryptValue(response.getEncrypt_suppose_points());
                                            if(StringUtils.isEmpty(supposePoint)){
                                                emitter.onNext(new ArrayList<MapPointEntity>());
                                                emitter.onComplete();
                                            }else{
                                                List<MapPointEntity> results = new ArrayList<>();
                                                try {
                                                    Type listType = new TypeToken<List<MapPointEntity>>() {}.getType();
                                                    Gson gson = new Gson();
                                                    results = gson.fromJson(supposePoint, listType);
                                                } catch (Exception e) {
                                                }
                                                // On a Gson exception, results is still the empty
                                                // list created above, so an empty list is emitted.
                                                emitter.onNext(results);
                                                emitter.onComplete();
                                            }

                                        }
                                    }

                                    @Override
                                    public void onFail(BaseEntity baseEntity) {
                                        super.onFail(baseEntity);
                                        emitter.onNext(new ArrayList<MapPointEntity>());
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onNetError(Exception e) {
                                        super.onNetError(e);
                                        emitter.onNext(new ArrayList<MapPointEntity>());
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onDefaultFail() {
                                        super.onDefaultFail();
                                        emitter.onNext(new ArrayList<MapPointEntity>());
                                        emitter.onComplete();
                                    }
                                });
                    }
                })
                .observeOn(Schedulers.computation());
    }

    public MutableLiveData<List<MapPointEntity>> getPassengerMapPoints() {
        return passengerMapPoints;
    }

    public MutableLiveData<List<MapPointEntity>> getDriverMapPoints() {
        return driverMapPoints;
    }

    /**
     * Requests the first skin ad with role 1 and posts the first entry of the response, or null
     * when the list is empty. For a logged-out user, null is posted first and the request still
     * goes out.
     */
    public void loadSkinAdOne() {
        if (!UserManager.isLoggedIn()) {
            skinAdOne.postValue(null);
        }

        // The ad type and position are the same as loadSkinAdTwo; only the role differs.
        new AdRequest.AdRequestBuilder().setUserCid(UserManager.getCid()).setRole(1)
                .setAdType("cx_sidebar").setAdPosition("skin").build()
                .send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity adNewEntity) {
                        if (adNewEntity != null && !ListUtils.isEmpty( adNewEntity.getList())) {
                            skinAdOne.postValue(adNewEntity.getList().get(0));
                        }else{
                            skinAdOne.postValue(null);
                        }
                    }
                });
    }

    /**
     * Same as loadSkinAdOne but with role 2, and the result goes to skinAdTwo.
     */
    public void loadSkinAdTwo() {
        if (!UserManager.isLoggedIn()) {
            skinAdTwo.postValue(null);
        }
        new AdRequest.AdRequestBuilder().setUserCid(UserManager.getCid()).setRole(2)
                .setAdType("cx_sidebar").setAdPosition("skin").build()
                .send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity adNewEntity) {
                        if (adNewEntity != null && !ListUtils.isEmpty( adNewEntity.getList())) {
                            skinAdTwo.postValue(adNewEntity.getList().get(0));
                        }else{
                            skinAdTwo.postValue(null);
                        }
                    }
                });
    }

    /**
     * role 2 fills the passenger LiveData and any other role the driver LiveData. A side ad is
     * always requested, and a bottom ad only on screens taller than 16:9. Both requests carry the
     * localCityId current at call time.
     */
    public void loadSidebarAds(int role, boolean isPrematchDriver) {
        if (!UserManager.isLoggedIn()) {
            // A logged-out user gets both ads of the role cleared, and no request is sent.
            if (role == 2) {
                passengerSideAd.postValue(null);
                passengerBottomAd.postValue(null);
            } else {
                driverSideAd.postValue(null);
                driverBottomAd.postValue(null);
            }
            return;
        }
        String adType;
        String adPosition;
        // The pre-match driver variant changes only the side ad's type and position; the bottom ad
        // request below is the same either way.
        if (isPrematchDriver) {
            adType = "side_ad";
            adPosition = "driver_welcome";
        } else {
            adType = "cx_sidebar";
            adPosition = "ad";
        }
        new AdRequest.AdRequestBuilder().setRole(role)
                .setAdType(adType)
                .setAdPosition(adPosition)
                .setCityId(localCityId)
                .build().send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity adNewEntity) {
                        if (role == 2) {
                            if (adNewEntity != null && !ListUtils.isEmpty( adNewEntity.getList())) {
                                passengerSideAd.postValue(adNewEntity.getList().get(0));
                            } else {
                                passengerSideAd.postValue(null);
                            }
                        } else {
                            if (adNewEntity != null && !ListUtils.isEmpty( adNewEntity.getList())) {
                                driverSideAd.postValue(adNewEntity.getList().get(0));
                            } else {
                                driverSideAd.postValue(null);
                            }
                        }
                    }
                });
        // The ratio is height over width.
        double screenRate = ScreenUtil.getScreenHeight() * 1.0 / ScreenUtil.getScreenWidth();
        // For example, 2340x1080 gives about 2.17 and goes on to request the bottom ad. 1920x1080
        // gives about 1.778, which is not above the float value of 16/9, so it returns.
        if (screenRate <= 16.0f / 9) {
            return;
        }
        // The role is captured by both callbacks, so the side and bottom responses are routed by
        // the same role test.
        new AdRequest.AdRequestBuilder().setRole(role)
                .setAdType("cx_sidebar")
                .setAdPosition("bottom")
                .setCityId(localCityId)
                .build().send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity adNewEntity) {
                        if (role == 2) {
                            if (adNewEntity != null && !ListUtils.isEmpty( adNewEntity.getList())) {
                                passengerBottomAd.postValue(adNewEntity.getList().get(0));
                            } else {
                                passengerBottomAd.postValue(null);
                            }
                        } else {
                            if (adNewEntity != null && !ListUtils.isEmpty( adNewEntity.getList())) {
                                driverBottomAd.postValue(adNewEntity.getList().get(0));
                            } else {
                                driverBottomAd.postValue(null);
                            }
                        }
                    }
                });
    }

    /**
     * Publishes 1 when the server reports the channel as enabled, and 2 for anything else,
     * including null fields, failures and network errors.
     */
    public void loadLoginChannel() {
        Disposable disposable = userApi.getLoginChannel(2)
                .subscribeOn(Schedulers.computation())
                .subscribeWith(new HttpResponseObserver<UserLoginChannelEntity>() {
                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        channelType.postValue(2);
                    }

                    @Override
                    public void onFail(UserLoginChannelEntity baseEntity) {
                        super.onFail(baseEntity);
                        channelType.postValue(2);

                    }

                    @Override
                    public void onSuccess(UserLoginChannelEntity response) {
                        // channelEnable is boxed, so the null check must come before intValue().
                        if(response!=null && response.getChannelEnable()!=null
                                &&response.getChannelEnable().intValue() == 1){
                            channelType.postValue(1);
                        }else {
                            channelType.postValue(2);
                        }
                    }
                });
        // Tracked in the inherited composite disposable so it can be disposed along with the view
        // model.
        getCompositeDisposable().add(disposable);
    }

    /**
     * A logged-out user gets null without a request. Otherwise the response, or null on
     * onFailIgnoreCase, is posted.
     */
    public void loadDriverPromote() {
        if (!UserManager.isLoggedIn()) {
            promoteInfo.postValue(null);
            return;
        }

        Disposable disposable = userApi.getDriverPromoteInfo(UserManager.getCid(), 1, 1)
                .subscribeOn(Schedulers.computation())
                .subscribeWith(new HttpResponseObserver<DriverPromoteInfo>() {
                    // The failure path clears the value, so a stale promotion doesn't stay on
                    // screen.
                    @Override
                    public void onFailIgnoreCase() {
                        promoteInfo.postValue(null);
                    }

                    @Override
                    public void onSuccess(DriverPromoteInfo response) {
                        promoteInfo.postValue(response);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * Posts the config, then stores its icon settings in the static icon fields and caches its
     * theme section as JSON. A null theme section clears the cached entry.
     */
    public void loadHomeConfig() {
        Disposable disposable = ThemeManager.getInstance()
                .requestHomeConfig(false)
                .subscribeWith(new HttpResponseObserver<HomeConfig>() {
                    @Override
                    public void onSuccess(HomeConfig response) {
                        // Posted before the null check, so observers can receive null.
                        homeConfig.postValue(response);
                        if (response != null) {
                            // 首页map上的一些icon配置管理
                            HomeConfig.SystemConfig iconConfig = response.getIconConfig();
                            if (iconConfig != null) {
                                goHomeIcon = iconConfig.getGo_home_icon();
                                goCompanyIcon = iconConfig.getGo_company_icon();
                                addCommonPlaceIcon = iconConfig.getAdd_common_place_icon();
                            }
                            // 换肤配置
                            HomeConfig.SystemConfig theme = response.getAtmosphereColorConfig();
                            if (theme != null) {
                                // A later read of this key gets the theme as JSON, or null after a
                                // config without one.
                                UserPrefs.getInstance().cacheString("sp_passenger_index_config", GsonUtil.toJson(theme));
                            } else {
                                UserPrefs.getInstance().cacheString("sp_passenger_index_config", null);
                            }
                        }
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * A logged-out user gets null without a request. Failures are left to the base observer, so
     * weatherInfo keeps its earlier value.
     */
    public void loadWeather() {
        if (!UserManager.isLoggedIn()) {
            weatherInfo.postValue(null);
            return;
        }

        // Uses localCityId as it is at call time, which is 0 until updateLocalCity has matched a
        // city.
        Disposable disposable = userApi.getDriverWeatherInfo(UserManager.getCid(), localCityId)
                .subscribeOn(Schedulers.computation())
                .subscribeWith(new HttpResponseObserver<DriverWeatherInfo>() {
                    @Override
                    public void onSuccess(DriverWeatherInfo response) {
                        weatherInfo.postValue(response);
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * Stores the result under "driver_ontime_rate" instead of publishing it: the server's value on
     * a successful reply, otherwise Boolean.FALSE. Only onNetError is overridden among the failure
     * callbacks.
     */
    public void loadDriverOnTimeRate() {
        if (!UserManager.isLoggedIn()) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_cid", UserManager.getCid());
        paramsMap.put("feature_name", "driver_ontime_rate");
        ChannelHelper.getInstance().getAsync("user/base/bd/features", paramsMap,
                new NetClient.ResultCallback<UserFeaturesEntity>() {
                    @Override
                    public void onResponse(UserFeaturesEntity response) {
                        if (response != null && response.isSuccess()) {
                            // A successful reply stores getDriverOnTimeRate(); the two failure
                            // paths store Boolean.FALSE under the same key.
                            MKUtils.INSTANCE.putValue("driver_ontime_rate", response.getDriverOnTimeRate());
                        } else {
                            MKUtils.INSTANCE.putValue("driver_ontime_rate", Boolean.FALSE);
                        }
                    }

                    @Override
                    public void onNetError(Exception e) {
                        MKUtils.INSTANCE.putValue("driver_ontime_rate", Boolean.FALSE);
                    }
                });
    }

    /**
     * Builds one tracking entry per non-null point with its coordinates and a type code, then
     * sends all of them in a single event. A null or empty list sends nothing.
     */
    public static void reportEndShowPoints(List<MapPointEntity> results) {
        if (ListUtils.sizeOrZero(results) <= 0)
            return;

        List<EndShowData> endResult = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
            // Null entries are skipped, but i still counts positions in the original list, so the
            // index checks below refer to those positions.
            if (results.get(i) == null)
                continue;

            EndShowData data = new EndShowData();
            data.latitude = results.get(i).getLatitude();
            data.longitude = results.get(i).getLongitude();

            // Code "3" is given only to predictable points at index 0 or 2, and "4" to all others.
            // For example, predictable values [1, 1, null] give "3", "4", "4".
            if (results.get(i).getPredicable() != null &&
                    results.get(i).getPredicable() == 1 && (i == 0 || i == 2))
                data.type = "3";
            else
                data.type = "4";

            // The home and work flags override the code in that order, so a point flagged both
            // ends up as "2".
            if (results.get(i).isHome)
                data.type = "1";
            if (results.get(i).isWork)
                data.type = "2";
            endResult.add(data);
        }
        Map<String, Object> argus = new HashMap<>();
        argus.put("tjd_show_list", endResult);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "qckd_bottom_tjd_end_show", argus);
    }


    /**
     * Returns null on any parse exception, so callers must check for null.
     */
    public static <T> T parseJson(String json, Class<T> cls) {
        Gson gson = new Gson();
        T t = null;
        try {
            t = gson.fromJson(json, cls);
        } catch (Exception e) {
            t = null;
        }
        return t;
    }

    /**
     * Returns false when the short name has no recognised suffix. Otherwise it checks whether the
     * stripped name appears anywhere in fullCityName.
     */
    public boolean isCityMatch(String fullCityName, String shortCityName) {
        String extractedCity = extractCityName(shortCityName);
        if (extractedCity != null) {
            return fullCityName.contains(extractedCity);
        }
        return false;
    }

    /**
     * Returns the CJK characters before a trailing prefecture or region suffix, or null when the
     * input is empty or doesn't fit that shape.
     */
    public String extractCityName(String input) {
        if (StringUtils.isEmpty(input)) {
            return null; // 如果输入为空，直接返回null
        }

        // 正则表达式，匹配任何"自治州", "州" 或 "地区" 前的文字部分
        Pattern pattern = Pattern.compile("^([\\u4e00-\\u9fa5]+?)(?:自治州|州|地区)$");
        // The lazy group plus the $ anchor take the shortest leading run that leaves exactly one
        // of the suffixes at the end. An input with any non-CJK character never matches.
        Matcher matcher = pattern.matcher(input);

        // 如果匹配成功，返回第一个捕获组内容
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    /**
     * Mutable sidebar snapshot that the view model fills field by field and posts as one object.
     * Being an inner class, each instance is tied to the view model that created it.
     */
    public class SidebarState {
        private int unreadCount;
        private int passengerTodoCount;
        private int driverTodoCount;
        private boolean rightRedPoint;
        private boolean passengerSidebar;
        private boolean driverSidebar;
        private boolean unverifiedSidebar;

        public int getDriverTodoCount() {
            return driverTodoCount;
        }

        public int getPassengerTodoCount() {
            return passengerTodoCount;
        }

        public int getUnreadCount() {
            return unreadCount;
        }

        public boolean isDriverSidebar() {
            return driverSidebar;
        }

        public boolean isPassengerSidebar() {
            return passengerSidebar;
        }

        public boolean isRightRedPoint() {
            return rightRedPoint;
        }
        public boolean isUnverifiedSidebar() {
            return unverifiedSidebar;
        }

        public void setDriverSidebar(boolean driverSidebar) {
            this.driverSidebar = driverSidebar;
        }

        public void setDriverTodoCount(int driverTodoCount) {
            this.driverTodoCount = driverTodoCount;
        }

        public void setPassengerSidebar(boolean passengerSidebar) {
            this.passengerSidebar = passengerSidebar;
        }

        public void setPassengerTodoCount(int passengerTodoCount) {
            this.passengerTodoCount = passengerTodoCount;
        }

        public void setRightRedPoint(boolean rightRedPoint) {
            this.rightRedPoint = rightRedPoint;
        }

        public void setUnreadCount(int unreadCount) {
            this.unreadCount = unreadCount;
        }

        public void setUnverifiedSidebar(boolean unverifiedSidebar) {
            this.unverifiedSidebar = unverifiedSidebar;
        }
    }

    /**
     * Receives true from refreshIndex; nothing here ever posts false.
     */
    private final MutableLiveData<Boolean> menuRefresh = new MutableLiveData<>();
    /**
     * Set through setNeedRefresh and used and reset by refresh; adChanged makes refresh reload all
     * ads.
     */
    private boolean needRefresh;
    private boolean adChanged;

    public MutableLiveData<DriverWeatherInfo> getWeatherInfo() {
        return getWeather();
    }

    public MutableLiveData<AdEntityVO> getDriverSidebarAd() {
        return driverSideAd;
    }

    public MutableLiveData<AdEntityVO> getPassengerSidebarAd() {
        return passengerSideAd;
    }

    /** The passenger sidebar's bottom ad. */
    public MutableLiveData<AdEntityVO> getActivityAd() {
        return passengerBottomAd;
    }

    /** The driver sidebar's bottom ad. */
    public MutableLiveData<AdEntityVO> getBannerAd() {
        return driverBottomAd;
    }

    /** The passenger sidebar skin ad (role 1). */
    public MutableLiveData<AdEntityVO> getReferAd() {
        return skinAdOne;
    }

    /** The driver sidebar skin ad (role 2). */
    public MutableLiveData<AdEntityVO> getTaxiAd() {
        return skinAdTwo;
    }

    /** The page's pop-up ad: t1 the page name, t2 the ads (filled by loadBootAd). */
    public MutableLiveData<ResultGatherTpl<String, AdNewEntity>> getPopupAd() {
        return bootAd;
    }

    /** 1 when one-tap login is enabled for the user's channel, else 2. */
    public MutableLiveData<Integer> getOneLoginEnable() {
        return channelType;
    }

    /**
     * Delegates to loadLoginChannel; the result reaches getOneLoginEnable.
     */
    public void loadOneLoginConfig() {
        loadLoginChannel();
    }

    public MutableLiveData<Boolean> getMenuRefresh() {
        return menuRefresh;
    }

    /**
     * Skin ads load only when includeSkin is true. Both sidebar roles load in the non-pre-match
     * variant, and adChanged is cleared once the requests are sent.
     */
    public void loadAds(boolean isLogin, boolean includeSkin) {
        if (includeSkin) {
            loadSkinAdOne();
            loadSkinAdTwo();
        }
        loadSidebarAds(2, false);
        loadSidebarAds(1, false);
        // Cleared once the requests are sent, not when they return.
        adChanged = false;
    }

    /**
     * Role 1 routes results to the driver ad LiveData in loadSidebarAds.
     */
    public void loadDriverSidebar() {
        loadSidebarAds(1, false);
    }

    /**
     * Role 2 routes results to the passenger ad LiveData in loadSidebarAds.
     */
    public void loadPassengerSidebar() {
        loadSidebarAds(2, false);
    }

    /**
     * Clears both roles' side and bottom ads without sending a request; postValue allows any
     * thread.
     */
    public void clearSidebar() {
        passengerSideAd.postValue(null);
        passengerBottomAd.postValue(null);
        driverSideAd.postValue(null);
        driverBottomAd.postValue(null);
    }

    /**
     * A null token removes every pending callback and message on the main-looper handler.
     */
    public void stopPolling() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void setAdChanged(boolean adChanged) {
        this.adChanged = adChanged;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /** Reloads the user info and the sidebar; the ads too when they changed meanwhile. */
    public void refresh() {
        // needRefresh is read here before the reset below, so one refresh call uses the flag once.
        requestUserInfo(needRefresh);
        refreshSidebarAsync();
        if (adChanged) {
            loadAds(UserManager.isLoggedIn(), true);
        }
        // Reset on every call, so a later refresh posts the cached user again unless the flag is
        // set anew.
        needRefresh = false;
    }

    /**
     * Forwards to updateLocalCity, so the city id used by later ad and weather requests follows
     * this point.
     */
    public void setLocation(MapPointEntity mapPointEntity) {
        updateLocalCity(mapPointEntity);
    }

    public void onRoleChanged() {
        updateTodoCounts();
        refreshSidebarAsync();
    }

    /**
     * Recounts unread messages and the red point in the background and reposts the sidebar state.
     */
    public void refreshUnread() {
        refreshSidebarAsync();
    }

    /** An index action carries a schema URL to open. */
    public void handleAction(Activity activity, String data) {
        // A null activity or empty data is ignored.
        if (activity != null && !TextUtils.isEmpty(data)) {
            SchemaActivity.launchFromUrl(activity, data);
        }
    }

    /** An index refresh event redraws the sidebar menu. */
    public void refreshIndex(int type, String key, String value) {
        // Posts true so observers redraw the sidebar menu.
        menuRefresh.postValue(true);
    }

    /**
     * Set by updateUsualRouteState.
     */
    private final MutableLiveData<Boolean> usualRouteState = new MutableLiveData<>();

    /** Carpool home: true while the usual-route strip and the history row are both shown. */
    public void updateUsualRouteState(boolean shown) {
        // Called on the main thread, because it uses setValue.
        usualRouteState.setValue(shown);
    }
}
