/*
 * Backs the driver home screen. It keeps the state of two ride tabs: in-city (tab 0, keyed by
 * business areas) and intercity (keyed by destination cities). It issues the network requests
 * behind them and publishes each result through LiveData fields the screen observes. A ride list
 * load runs loadTemporaryRouteRideList → loadInnerRideList or loadInterRideList → an optional
 * cash-coupon fetch → getInnerRideList or getInterRideList → onInnerRideListLoaded or
 * onInterRideListLoaded, which may chain a fuzzy-list request; page numbers, tracking info, seen
 * ids and filter strings stay in fields between these calls. The chip rows above the lists come
 * from getTemporaryRouteStyle, getInnerCityHotList and getInterCityList, which merge saved
 * selection history with server hot lists, while refreshHome starts the other home requests in one
 * pass.
 */
package com.belralor.booking.home.viewmodel;

import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.DriverStationResp;
import com.tortelix.order.service.logic.param.carpool.driver.DriverStationParams;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.InspecInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.common.user.IMUserStateResp;
import com.tortelix.order.service.data.api.response.carpool.driver.ChangeNearRouteResp;
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverNaviFirstGoListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.GetRouteBroadcastRidesResp;
import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteRideListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.HomeODTRouteResp;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.tortelix.order.service.data.api.response.carpool.driver.SceneNightResp;
import com.tortelix.order.service.data.api.response.carpool.driver.VehicleInspecResp;
import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.IPoiEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteSearchRoutesParams;
import com.tortelix.order.service.data.api.response.other.CreditPointEntity;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.driver.ChangeNearRouteCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.DInnerNearRidesCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.DInnerNearRidesFuzzyCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.DInterNearRidesCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.DInterNearRidesFuzzyCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.GetDriverNaviFirstGoListCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.GetDriverStationCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.GetDriverTodoRideListCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.GetHomeODTRouteCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.GetRecommendRideCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.GetSceneNightCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.GetUsualRouteBroadcastRidesCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.GetUsualRouteListCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.MultiOrderTaskCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.SaveVehicleInspecCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.VehicleInspecQueryCase;
import com.tortelix.order.service.logic.interactor.common.user.GetImUserStateCase;
import com.tortelix.order.service.logic.interactor.common.user.PostUserSwitchCase;
import com.tortelix.order.service.logic.mapper.OnPreRideTimeCallBack;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModel;
import com.tortelix.order.service.logic.modle.DriverOrderListPackageModel;
import com.tortelix.order.service.logic.modle.EcoModelTitleModel;
import com.tortelix.order.service.logic.modle.MultiOrderTaskModel;
import com.tortelix.order.service.logic.modle.OrderListNearModel;
import com.tortelix.order.service.logic.param.carpool.common.user.GetImUserStateParam;
import com.tortelix.order.service.logic.param.carpool.common.user.PostUserSwitchParam;
import com.tortelix.order.service.logic.param.carpool.driver.ChangeNearRouteParams;
import com.tortelix.order.service.logic.param.carpool.driver.DriverNearbyInterRideParams;
import com.tortelix.order.service.logic.param.carpool.driver.DriverNearbyRideParams;
import com.tortelix.order.service.logic.param.carpool.driver.DriverRideToModelParams;
import com.tortelix.order.service.logic.param.carpool.driver.GetDriverNaviFirstGoListParams;
import com.tortelix.order.service.logic.param.carpool.driver.GetDriverTodoRideListParams;
import com.tortelix.order.service.logic.param.carpool.driver.GetUsualRouteListParams;
import com.tortelix.order.service.logic.param.carpool.driver.MultiOrderTaskParam;
import com.tortelix.order.service.logic.param.carpool.driver.ODTRouteParams;
import com.tortelix.order.service.logic.param.carpool.driver.RecommendRideParams;
import com.tortelix.order.service.logic.param.carpool.driver.VehicleInspecParam;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.geocoder.entity.DDGeoCoderParam;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.geocoder.entity.DDReverseGeoCodeResult;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.AdRequest;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.controller.GlobalProcessingRideStore;
import com.belralor.booking.driver.entity.CarpoolSorterEntity;
import com.belralor.booking.driver.entity.DriverEleChargeStationListEntity;
import com.belralor.booking.driver.entity.DriverIndexDriverCouponData;
import com.belralor.booking.driver.entity.DriverTempRouteStatisticsEntity;
import com.belralor.booking.driver.entity.DriverTempRouteStatisticsItemEntity;
import com.belralor.booking.driver.entity.InnerCityHotListResultEntity;
import com.belralor.booking.driver.entity.ProvinceCityListResultEntity;
import com.belralor.booking.driver.entity.SorterEntity;
import com.belralor.booking.driver.entity.TimeSorterEntity;
import com.belralor.booking.driver.logic.models.CashCouponAdContent;
import com.belralor.booking.driver.logic.models.HomeWeekCardListModel;
import com.belralor.booking.driver.logic.params.CashCouponParam;
import com.belralor.booking.driver.utils.CarpoolGuideState;
import com.belralor.booking.driver.viewmodel.PackageOrderCheckViewModel;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.CityChooseEntity;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.DidaShareCarDriverFilterItemType;
import com.belralor.booking.entity.DriverHomeTemporaryRouteStyleEntity;
import com.belralor.booking.entity.NearbyPushResult;
import com.belralor.booking.entity.OrderFilterModel;
import com.belralor.booking.entity.ProfilePoint;
import com.belralor.booking.entity.SupposePoint;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.home.controller.HomeFixedInfoController;
import com.belralor.booking.home.entity.EarnCouponEntity;
import com.belralor.booking.home.entity.NewDriverHomeEntity;
import com.belralor.booking.home.entity.NewHomeFixedResult;
import com.belralor.booking.http.HttpResponseObserver;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.http.Triple2;
import com.belralor.booking.http.netservice.CarpoolNetService;
import com.belralor.booking.im.OrderNotificationManager;
import com.belralor.booking.map.entity.RecommendPoints;
import com.belralor.booking.map.utils.DriverOrderListUtils;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.map.utils.MapSelectPointUtils;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.TemporaryRouteCityClickEvent;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.entity.SortDailyInfoEntity;
import com.belralor.booking.passenger.entity.TeachingVideoEntity;
import com.belralor.booking.util.CreditPointUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.DiDaGeoCoder;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.util.MapCoordinateUtil;
import app.util2.ResourceUtil;
import com.belralor.booking.util.SingleLiveEvent;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.WishStorage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import abtest.flags.AbTestFeatures;

import app.taxi.CityListLoader;

import app.ui.CmsConfigCache;

import app.coupon.CashCouponAdUseCase;

import homenet.HomeNetService;

import io.reactivex.disposables.Disposable;

import app.report.AppLogger;

import storage2.UserPrefs;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

import tracking.DriverListTracker;
import app.analytics.order.DriverTrack;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DriverHomePageViewModel extends PackageOrderCheckViewModel implements OnPreRideTimeCallBack {
    /**
     * Marker value -1 for "nothing chosen"; selectionSource starts at and is reset to this same
     * literal, and setting it to 2 records a manual choice.
     */
    public static final int NO_SELECTION = -1;
    public static final int CARPOOL_TAB_TYPE = 2;
    /**
     * Static, so shared by every instance. The constructor sets it true when a tab has no history
     * selection to restore. While it is false, both save-selection methods do nothing, and the
     * first fuzzy list request only flips it to true and republishes the normal list.
     */
    public static boolean historyReady;
    /**
     * Static cap on how many saved business areas readTemporaryRouteInnerCityHistoryListFromSP
     * keeps in style 1; getTemporaryRouteStyle sets it to 5 when in-city near-gray is on and to 2
     * otherwise.
     */
    public static int innerHistoryLimit = 2;
    /**
     * Server error code that retrieveNewHomeFixedInfo passes to the default failure handling only
     * the first time it is seen.
     */
    public static final int CODE_FIXED_INFO_BLOCKED = 115020;
    /**
     * Static latch for that error code; nothing in this class resets it, so once set it holds for
     * the life of the process.
     */
    public static boolean fixedInfoBlocked;
    /**
     * Chip-row settings that initConfig copies at class load from dynamic config and CMS text; a
     * positive enable flag also sends that tab's view tracking event there.
     */
    public static int innerCityListEnable;
    public static String innerCityListTitle;
    public static String innerCityListMoreText;
    /**
     * The default 1 is overwritten by initConfig, which the static block runs after these
     * initializers. Style 1 caps the saved history and merges it with the server's hot areas.
     * Style 2 sends the saved history as a request key, skips the request when none is stored, and
     * lists the hot areas behind the "all" entry.
     */
    public static int innerCityListStyle = 1;
    public static String innerCityListEmptyText;
    public static int interCityListEnable;
    public static String interCityListTitle;
    public static String interCityListMoreText;
    /**
     * Style 1 merges the capped history with hot cities. Style 2 shows the history list itself
     * behind the "all" entry, refreshes its ride counts from hot cities, and skips the request
     * when no city history is stored.
     */
    public static int interCityListStyle = 1;
    public static String interCityListEmptyText;
    /**
     * Page size sent with every ride list request; getPageCount returns it.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Shared sentinel chips built once at class load. Selection code compares incoming entries
     * with them through equals to tell the "add" and "all" chips apart from real areas and cities.
     * The add chips take their label from CMS text, or a built-in label when that text is empty.
     */
    public static final CityStatEntity ADD_CITY_STAT = newAddInstance();
    public static final CityStatEntity ALL_CITY_STAT = newAllInstance();
    public static final BusinessStatEntity ALL_BUSINESS_STAT = newAllBusinessInstance();
    public static final BusinessStatEntity ADD_BUSINESS_STAT = newAddBusinessInstance();
    /**
     * Set by selectBusiness on a manual pick; nothing in this class clears it.
     */
    public boolean innerBusinessManuallySelected;
    public List<ProvinceCityEntity> provinceCities;
    /**
     * Per-tab paging and response state (inter* for intercity, inner* for in-city). The load
     * handlers write it, and the next request on that tab reads it back.
     */
    public int interCountNew;
    /**
     * Tracking value returned with each page and sent with the next page request; a refresh resets
     * it to null.
     */
    public String interAiTrackInfo;
    public int interPackRideCount;
    public int currentCityId;
    /**
     * Coupon set ids chosen by getCashCoupons; a ride request sends them only while that tab's
     * cash-coupon switch is selected.
     */
    public String interCouponSetIds;
    public int innerCountNew;
    /**
     * Turned off by the load handlers when the server reports a use-card result other than 1; init
     * sets both tabs from preferences, default true.
     */
    public boolean interCashCouponSelected;
    public String innerAiTrackInfo;
    public int innerPackRideCount;
    /**
     * True once a ride page has been applied; a refresh sets it false before sending the request.
     */
    public boolean rideListLoaded;
    public boolean isRefreshing;
    public String innerCouponSetIds;
    public boolean innerCashCouponSelected;
    /**
     * Instance-level cap for intercity history entries in style 1, unlike the static in-city cap;
     * 5 with intercity near-gray on, 2 otherwise.
     */
    public int interHistoryLimit = 2;
    /**
     * Use cases run through execute(params, callback). Every one of them is disposed in onCleared,
     * so a new case added here needs a dispose call there too.
     */
    public DInnerNearRidesCase innerNearRidesCase = new DInnerNearRidesCase();
    public DInnerNearRidesFuzzyCase innerNearRidesFuzzyCase = new DInnerNearRidesFuzzyCase();
    public DInterNearRidesCase interNearRidesCase = new DInterNearRidesCase();
    public DInterNearRidesFuzzyCase interNearRidesFuzzyCase = new DInterNearRidesFuzzyCase();
    public final GetDriverTodoRideListCase todoRideListCase = new GetDriverTodoRideListCase();
    public final GetDriverNaviFirstGoListCase naviFirstGoListCase = new GetDriverNaviFirstGoListCase();
    public final GetRecommendRideCase recommendRideCase = new GetRecommendRideCase();
    public final GetUsualRouteListCase usualRouteListCase = new GetUsualRouteListCase();
    public final GetUsualRouteBroadcastRidesCase usualRouteBroadcastRidesCase = new GetUsualRouteBroadcastRidesCase();
    public final CashCouponAdUseCase cashCouponCase = new CashCouponAdUseCase();
    public final PostUserSwitchCase userSwitchCase = new PostUserSwitchCase();
    public GetImUserStateCase imUserStateCase = new GetImUserStateCase();
    public GetImUserStateCase secondImUserStateCase = new GetImUserStateCase();
    public GetHomeODTRouteCase homeODTRouteCase = new GetHomeODTRouteCase();
    public GetDriverStationCase driverStationCase = new GetDriverStationCase();
    public GetSceneNightCase sceneNightCase = new GetSceneNightCase();
    /**
     * City id resolved from the start point by updateLocalCity; it is set only when the id
     * changes.
     */
    public final MutableLiveData<Integer> localCityId = new MutableLiveData<>();
    /**
     * Rx network services; requests made through them subscribe on the io scheduler, and their
     * disposables are added to getCompositeDisposable().
     */
    public final HomeNetService homeNetService = RxNetClient.getInstance().create(HomeNetService.class);
    public final CarpoolNetService carpoolNetService = RxNetClient.getInstance().create(CarpoolNetService.class);
    public boolean loadingMore = false;
    public final MutableLiveData<GetUsualRouteRideListResp> usualRouteRideList = new MutableLiveData<>();
    public final MutableLiveData<GetUsualRouteRideListResp> usualRouteRideListMore = new MutableLiveData<>();
    public final MutableLiveData<IMUserStateResp> imUserState = new MutableLiveData<>();
    /**
     * Ids of rides already returned, republished from each applied page.
     */
    public final MutableLiveData<Set<String>> existIds = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadMoreEnabled = new MutableLiveData<>();
    public final MutableLiveData<Boolean> refreshing = new MutableLiveData<>();
    /**
     * One-shot event posted after a successful eco-mode switch; this class only posts (TRUE,
     * FALSE, FALSE).
     */
    public final SingleLiveEvent<Triple2<Boolean, Boolean, Boolean>> ecoModeSwitched = new SingleLiveEvent<>();
    public final SingleLiveEvent<String> toastMessage = new SingleLiveEvent<>();
    public int pendingRideCount = 0;
    /**
     * Size of the to-do list last handled by getRecommendRide; set to 0 after a failed to-do or
     * recommendation request.
     */
    public int todoRideCount = 0;
    /**
     * -1 means no recorded source. selectBusiness and selectCity set 2 for a manual pick. init and
     * a successful eco switch reset it to -1.
     */
    public int selectionSource = -1;
    /**
     * Replaced by each applied page's exist ids and passed, with exposedIds, to buildToModelParams
     * for the next request; cleared on an eco switch and on a login change.
     */
    public Set<String> existIdSet = new HashSet<>();
    public Set<String> exposedIds = new HashSet<>();
    public final MutableLiveData<Boolean> loadFailed = new MutableLiveData<>();
    /**
     * Next in-city page to request: 1 on refresh, +1 for each load-more, and decremented again
     * when a load-more fails. innerLastPageNum holds the server's last-page value from the latest
     * response.
     */
    public int innerPageNum = 1;
    public int innerLastPageNum = 0;
    public final MutableLiveData<OrderListNearModel> innerNearModel = new MutableLiveData<>();
    /**
     * New-ride count, posted for page 1 when the caller asks for the toast.
     */
    public final MutableLiveData<Integer> innerNewRideCount = new MutableLiveData<>();
    /**
     * Whether the server says the ride subtype tips were already shown; it turns off the guide
     * flag in buildToModelParams.
     */
    public boolean innerHadShowSubTypeTips = false;
    public boolean interHadShowSubTypeTips = false;
    public final MutableLiveData<List<CashCouponAdContent>> innerCashCoupons = new MutableLiveData<>();
    /**
     * reloadInterCitiesIfReady refetches the intercity list only when both flags are true.
     * routeStyleLoaded is also the answer of isPageReady.
     */
    public boolean routeStyleLoaded = false;
    public boolean interCityListLoaded = false;
    /**
     * Filter request fields rebuilt by onFilterClick. rideType is the single selected ride type or
     * 0; itemIds and startDates are comma-joined selections without a trailing comma.
     */
    public int innerFilterRideType = 0;
    public String innerFilterItemIds = "";
    public String innerFilterStartDates = "";
    public int interFilterRideType = 0;
    public String interFilterItemIds = "";
    public String interFilterStartDates = "";
    public List<OrderFilterModel> showSelectedFilters = new ArrayList<>();
    /**
     * Destination label; it keeps a built-in default until setEndAddress changes it.
     */
    public String endAddress = "\u672a\u77e5\u76ee\u7684\u5730";
    /**
     * Duplicate-request guard, one set per list (normal or fuzzy, in-city or intercity). Each set
     * holds the elapsed time and parameter string of the last request sent, plus a one-entry map
     * from that time to its response.
     */
    public long innerRequestTime = 0L;
    public String innerRequestParams = "";
    public Map<Long, OrderListNearModel> innerResponseCache = new ConcurrentHashMap<>();
    public long interRequestTime = 0L;
    public String interRequestParams = "";
    public Map<Long, OrderListNearModel> interResponseCache = new ConcurrentHashMap<>();
    public long innerFuzzyRequestTime = 0L;
    public String innerFuzzyRequestParams = "";
    public Map<Long, OrderListNearModel> innerFuzzyResponseCache = new ConcurrentHashMap<>();
    public long interFuzzyRequestTime = 0L;
    public String interFuzzyRequestParams = "";
    public Map<Long, OrderListNearModel> interFuzzyResponseCache = new ConcurrentHashMap<>();
    /**
     * Rides shown in each tab. The load handlers clear these lists on refresh and then point the
     * fields at the lists from the response.
     */
    public List<DriverOrderListNormalModel> innerFuzzyRides = new CopyOnWriteArrayList<>();
    public List<DriverOrderListPackageModel> innerPackageModels = new ArrayList<>();
    public EcoModelTitleModel innerEcoTitle;
    public List<DriverOrderListNormalModel> innerNormalRides;
    public final MutableLiveData<List<DriverOrderListNormalModel>> innerNormalRidesLiveData;
    public final MutableLiveData<List<DriverOrderListNormalModel>> innerFuzzyRidesLiveData;
    public List<DriverOrderListNormalModel> interFuzzyRides;
    public List<DriverOrderListPackageModel> interPackageModels;
    public EcoModelTitleModel interEcoTitle;
    public List<DriverOrderListNormalModel> interNormalRides;
    public MutableLiveData<List<DriverOrderListNormalModel>> interNormalRidesLiveData;
    public MutableLiveData<List<DriverOrderListNormalModel>> interFuzzyRidesLiveData;
    public final MutableLiveData<OrderListNearModel> interNearModel;
    public int interPageNum;
    public int interLastPageNum;
    public final MutableLiveData<Integer> interNewRideCount;
    public final List<RideItemInfoEntity> recommendRideItems;
    public final MutableLiveData<List<CashCouponAdContent>> interCashCoupons;
    /**
     * Top-text ad paired with a teaching video. t1 is the ad, and t2 is filled only when the ad
     * list is empty.
     */
    public final MutableLiveData<ResultGatherTpl<AdNewEntity, TeachingVideoEntity>> assembledAdAboveTab;
    /**
     * Ads split by onGetAllAdResponse on a rich-content flag; commonAds publishes both lists, and
     * getTopAdList and getAdList return them.
     */
    public final List<AdEntityVO> appearPositionAds;
    public final List<AdEntityVO> defaultPositionAds;
    /**
     * Nearby push switch result for route type 1 (in-city) and 2 (intercity); null when the
     * request fails.
     */
    public final MutableLiveData<NearbyPushResult> innerNearbyPush;
    public final MutableLiveData<NearbyPushResult> interNearbyPush;
    public SingleLiveEvent<List<ResultGatherTpl<String, List<AdEntityVO>>>> moduleAds;
    public SingleLiveEvent<DriverEleChargeStationListEntity> chargeStations;
    public SingleLiveEvent<List<AdEntityVO>> bottomAds;
    public ChangeNearRouteCase changeNearRouteCase;
    public VehicleInspecQueryCase vehicleInspecQueryCase;
    public SaveVehicleInspecCase saveVehicleInspecCase;
    public final MutableLiveData<Boolean> vehicleInspecSaved;
    public final MutableLiveData<List<AdEntityVO>> driverCouponAds;
    public boolean vehicleInspecQuerying;
    public MultiOrderTaskCase multiOrderTaskCase;
    public List<UsualRouteSearchRoutesParams.SearchRoutes> searchRoutes;
    public final MutableLiveData<NewHomeFixedResult> newHomeFixedResult;
    public final MutableLiveData<MapPointEntity> startPoint;
    public final MutableLiveData<MapPointEntity> endPoint;
    public final MutableLiveData<MapPointEntity> guessWhereGo;
    public final MutableLiveData<List<MapPointEntity>> profilePoints;
    public final MutableLiveData<MultiOrderTaskModel> multiOrderTask;
    public final MutableLiveData<DriverIndexDriverCouponData> driverCoupon;
    public final MutableLiveData<AdNewEntity> kingKongAd;
    public final MutableLiveData<List<EarnCouponEntity>> earnCoupons;
    public final MutableLiveData<Boolean> temporaryRouteStyleLoaded;
    public final MutableLiveData<GetUsualRouteListResp> usualRoutes;
    public final MutableLiveData<GetRouteBroadcastRidesResp> routeBroadcastRides;
    /**
     * Pair of to-do list and recommendation result. t2 is an empty response when no ride qualifies
     * for recommendation, and null when the recommendation request fails.
     */
    public final MutableLiveData<ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp>> todoAndRecommendRides;
    public final MutableLiveData<GetDriverNaviFirstGoListResp> naviFirstGoList;
    public final MutableLiveData<NewDriverHomeEntity> newDriverHome;
    public final MutableLiveData<HomeODTRouteResp> homeODTRoute;
    public final MutableLiveData<InspecInfoEntity> inspecInfo;
    public final MutableLiveData<List<BusinessStatEntity>> innerBusinessList;
    public final MutableLiveData<List<CityStatEntity>> interCityList;
    /**
     * t1 is a flag and t2 the tab index (0 in-city, anything else intercity); it starts from the
     * tab index saved in preferences.
     */
    public final MutableLiveData<ResultGatherTpl<Boolean, Integer>> tabSelection;
    public final MutableLiveData<Integer> pagerPosition;
    public final MutableLiveData<Integer> innerOrderType;
    /**
     * Per-tab carpool order: t1 is the sort flag and t2 the chosen day, read by the
     * plan-start-date and carpool-order getters.
     */
    public final MutableLiveData<ResultGatherTpl<Integer, SortDailyInfoEntity>> innerCarpoolOrder;
    public final MutableLiveData<ResultGatherTpl<Integer, SortDailyInfoEntity>> interCarpoolOrder;
    public final MutableLiveData<Integer> interOrderType;
    /**
     * Selected area as (entity, chosen manually); selectedCity below keeps the reverse order,
     * (chosen manually, entity).
     */
    public final MutableLiveData<ResultGatherTpl<BusinessStatEntity, Boolean>> selectedBusiness;
    public final MutableLiveData<ResultGatherTpl<Boolean, CityStatEntity>> selectedCity;
    public final MutableLiveData<List<CityChooseEntity>> cityChooseList;
    public final MutableLiveData<Void> loadFinished;
    public final MutableLiveData<AdNewEntity> carouselAd;
    public final MutableLiveData<ResultGatherTpl<List<AdEntityVO>, List<AdEntityVO>>> commonAds;
    /**
     * Eco mode value; 0 makes switchEcoMode a no-op, and a switch toggles between 1 and 2. Ride
     * requests call getValue().intValue(), so it must hold a value before any list load.
     */
    public final MutableLiveData<Integer> ecoMode;
    /**
     * Near-gray switch per tab from getTemporaryRouteStyle, true when the grayscale value is 1 or
     * 3; a failed style request posts false.
     */
    public final MutableLiveData<Boolean> interNearGray;
    public final MutableLiveData<Boolean> innerNearGray;
    /**
     * Destination cities and areas selected on the server, paired with whether the load came from
     * a user click.
     */
    public final MutableLiveData<ResultGatherTpl<Boolean, List<CityStatEntity>>> selectedEndCities;
    public final MutableLiveData<ResultGatherTpl<Boolean, List<BusinessStatEntity>>> selectedEndAreas;
    /**
     * Filter chips per tab, paired with whether the list should be refreshed.
     */
    public final MutableLiveData<ResultGatherTpl<List<OrderFilterModel>, Boolean>> innerFilters;
    public final MutableLiveData<ResultGatherTpl<List<OrderFilterModel>, Boolean>> interFilters;
    public final MutableLiveData<SceneNightResp> sceneNight;
    public final MutableLiveData<VehicleInspecResp> vehicleInspec;

    static {
        // Runs after the static field initializers above it, so the sentinel chips already exist
        // when initConfig overwrites the style defaults of 1.
        initConfig();
    }

    /**
     * Field initializers, including those declared further down the class, run before this body.
     * The body restores each tab's selection: the first saved history entry, else the "all"
     * sentinel when "all" was the last choice, else nothing. When nothing is restored,
     * historyReady is set true. Example: no in-city history and the all-flag false leave
     * selectedBusiness empty and set historyReady.
     */
    public DriverHomePageViewModel() {
        CityStatEntity cityEntity = null;
        this.innerEcoTitle = null;
        innerNormalRides = new CopyOnWriteArrayList<>();
        innerNormalRidesLiveData = new MutableLiveData<>();
        this.innerFuzzyRidesLiveData = new MutableLiveData<>();
        interFuzzyRides = new CopyOnWriteArrayList<>();
        interPackageModels = new ArrayList<>();
        interEcoTitle = null;
        interNormalRides = new CopyOnWriteArrayList<>();
        interNormalRidesLiveData = new MutableLiveData<>();
        interFuzzyRidesLiveData = new MutableLiveData<>();
        interNearModel = new MutableLiveData<>();
        interPageNum = 1;
        interLastPageNum = 0;
        interNewRideCount = new MutableLiveData<>();
        recommendRideItems = new CopyOnWriteArrayList<>();
        interCashCoupons = new MutableLiveData<>();
        assembledAdAboveTab = new MutableLiveData<>();
        appearPositionAds = new ArrayList<>();
        defaultPositionAds = new ArrayList<>();
        innerNearbyPush = new MutableLiveData<>();
        interNearbyPush = new MutableLiveData<>();
        moduleAds = new SingleLiveEvent<>();
        chargeStations = new SingleLiveEvent<>();
        bottomAds = new SingleLiveEvent<>();
        changeNearRouteCase = new ChangeNearRouteCase();
        vehicleInspecQueryCase = new VehicleInspecQueryCase();
        saveVehicleInspecCase = new SaveVehicleInspecCase();
        vehicleInspecSaved = new MutableLiveData<>();
        driverCouponAds = new MutableLiveData<>();
        vehicleInspecQuerying = false;
        multiOrderTaskCase = new MultiOrderTaskCase();
        searchRoutes = new ArrayList<>();
        newHomeFixedResult = new MutableLiveData<>();
        startPoint = new MutableLiveData<>();
        endPoint = new MutableLiveData<>();
        guessWhereGo = new MutableLiveData<>();
        profilePoints = new MutableLiveData<>();
        multiOrderTask = new MutableLiveData<>();
        driverCoupon = new MutableLiveData<>();
        kingKongAd = new MutableLiveData<>();
        earnCoupons = new MutableLiveData<>();
        temporaryRouteStyleLoaded = new MutableLiveData<>();
        usualRoutes = new MutableLiveData<>();
        routeBroadcastRides = new MutableLiveData<>();
        todoAndRecommendRides = new MutableLiveData<>();
        naviFirstGoList = new MutableLiveData<>();
        newDriverHome = new MutableLiveData<>();
        homeODTRoute = new MutableLiveData<>();
        inspecInfo = new MutableLiveData<>();
        innerBusinessList = new MutableLiveData<>();
        interCityList = new MutableLiveData<>();
        // Restores the last selected tab index, 0 (in-city) when none is stored; t1 starts FALSE.
        int selectedTab = UserPrefs.getInstance().getInt("sp_driver_home_near_tab_selected", 0);
        tabSelection = new MutableLiveData<>(new ResultGatherTpl<>(Boolean.FALSE, selectedTab));
        pagerPosition = new MutableLiveData<>(0);
        innerOrderType = new MutableLiveData<>();
        innerCarpoolOrder = new MutableLiveData<>();
        interCarpoolOrder = new MutableLiveData<>();
        interOrderType = new MutableLiveData<>();
        // This read depends on innerCityListStyle and innerHistoryLimit, both already set at class
        // load.
        List<BusinessStatEntity> innerHistory = readTemporaryRouteInnerCityHistoryListFromSP();
        BusinessStatEntity businessEntity;
        if (innerHistory != null && !innerHistory.isEmpty()) {
            businessEntity = innerHistory.get(0);
        } else if (readLastSelectedPoiIsAll(true)) {
            businessEntity = ALL_BUSINESS_STAT;
        } else {
            businessEntity = null;
        }
        // historyReady is static, so one instance with nothing to restore sets it for every
        // instance.
        if (businessEntity == null) {
            historyReady = true;
            selectedBusiness = new MutableLiveData<>();
        } else {
            selectedBusiness = new MutableLiveData<>(new ResultGatherTpl<>(businessEntity, Boolean.FALSE));
        }
        // Same restore for intercity; cityEntity stays null when neither history nor the all-flag
        // applies.
        List<CityStatEntity> interHistory = readTemporaryRouteInterCityHistoryListFromSP();
        if (interHistory != null && !interHistory.isEmpty()) {
            cityEntity = interHistory.get(0);
        } else if (readLastSelectedPoiIsAll(false)) {
            cityEntity = ALL_CITY_STAT;
        }
        if (cityEntity == null) {
            historyReady = true;
            selectedCity = new MutableLiveData<>();
        } else {
            selectedCity = new MutableLiveData<>(new ResultGatherTpl<>(Boolean.FALSE, cityEntity));
        }
        cityChooseList = new MutableLiveData<>();
        loadFinished = new MutableLiveData<>();
        carouselAd = new MutableLiveData<>();
        commonAds = new MutableLiveData<>();
        ecoMode = new MutableLiveData<>();
        interNearGray = new MutableLiveData<>();
        innerNearGray = new MutableLiveData<>();
        selectedEndCities = new MutableLiveData<>();
        selectedEndAreas = new MutableLiveData<>();
        innerFilters = new MutableLiveData<>();
        interFilters = new MutableLiveData<>();
        sceneNight = new MutableLiveData<>();
        vehicleInspec = new MutableLiveData<>();
    }

    /**
     * Returns the first non-null entry of the configured credit-point ranges; null when the
     * configs are absent or hold no non-null entry.
     */
    public static CreditPointEntity getCreditPointInfo() {
        CommonConfigsEntity entity = UserManager.getCommonConfigs();
        if (entity != null && entity.getCredit_point_range() != null && entity.getCredit_point_range().size() > 0) {
            for (int i = 0; i < entity.getCredit_point_range().size(); i++) {
                CreditPointEntity creditPoint = entity.getCredit_point_range().get(i);
                if (creditPoint != null) {
                    return creditPoint;
                }
            }
        }
        return null;
    }

    /**
     * Joins the real ride ids of non-null models, each followed by a comma. For example, ids 11
     * and 12 give "11,12,", and an empty or null list gives "". Used in debug logging.
     */
    public static String getListRideIdStr(List<DriverOrderListNormalModel> list) {
        StringBuilder builder = new StringBuilder();
        if (!ListUtils.isEmpty(list)) {
            for (DriverOrderListNormalModel model : list) {
                if (model != null && model.getRide() != null) {
                    builder.append(model.getRide().getRealId());
                    builder.append(",");
                }
            }
        }
        return builder.toString();
    }

    /**
     * Copies chip-row settings from dynamic config and CMS text into the static fields and sends
     * one view event per enabled tab. The static block calls it, so config is read once at class
     * load.
     */
    public static void initConfig() {
        innerCityListEnable = ConfigDynamic.getInstance().getConfigm().getDriverHome_InnerCityListEnable();
        CmsConfigCache texts = CmsConfigCache.INSTANCE;
        innerCityListTitle = texts.getConfigText().getDriverHome_InnerCityListTitle();
        innerCityListMoreText = texts.getConfigText().getDriverHome_InnerCityListMoreText();
        innerCityListStyle = ConfigDynamic.getInstance().getConfigm().getDriverHome_InnerCityListStyle();
        innerCityListEmptyText = texts.getConfigText().getDriverHome_InnerCityListEmptyText();
        if (innerCityListEnable > 0) {
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_service_sfc_driver_temporaryPoi_view");
        }
        interCityListEnable = ConfigDynamic.getInstance().getConfigm().getDriverHome_InterCityListEnable();
        interCityListTitle = texts.getConfigText().getDriverHome_InterCityListTitle();
        interCityListMoreText = texts.getConfigText().getDriverHome_InterCityListMoreText();
        interCityListStyle = ConfigDynamic.getInstance().getConfigm().getDriverHome_InterCityListStyle();
        interCityListEmptyText = texts.getConfigText().getDriverHome_InterCityListEmptyText();
        if (interCityListEnable > 0) {
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_service_sfc_driver_cityPoi_view");
        }
    }

    /**
     * Creates the in-city "add" chip, labelled from CMS text or a built-in fallback when that text
     * is empty.
     */
    public static BusinessStatEntity newAddBusinessInstance() {
        BusinessStatEntity entity = new BusinessStatEntity();
        String driverHome_InnerCityListAddText = CmsConfigCache.INSTANCE.getConfigText().getDriverHome_InnerCityListAddText();
        entity.setAreaName(TextUtils.isEmpty(driverHome_InnerCityListAddText) ? "\u6dfb\u52a0"
                : driverHome_InnerCityListAddText);
        return entity;
    }

    public static CityStatEntity newAddInstance() {
        CityStatEntity entity = new CityStatEntity();
        String driverHome_InterCityListAddText = CmsConfigCache.INSTANCE.getConfigText()
                .getDriverHome_InterCityListAddText();
        entity.setCity_name(TextUtils.isEmpty(driverHome_InterCityListAddText) ? "\u6dfb\u52a0"
                : driverHome_InterCityListAddText);
        return entity;
    }

    /**
     * Creates the "all" chip: a fixed label with item type 1. onProvinceCityListLoaded builds a
     * chip of the same shape inline.
     */
    public static BusinessStatEntity newAllBusinessInstance() {
        BusinessStatEntity entity = new BusinessStatEntity();
        entity.setAreaName("\u5168\u90e8");
        entity.setItemType(1);
        return entity;
    }

    public static CityStatEntity newAllInstance() {
        CityStatEntity entity = new CityStatEntity();
        entity.setCity_name("\u5168\u90e8");
        entity.setItemType(1);
        return entity;
    }

    /**
     * Builds the empty-list hint for the in-city or intercity tab: a first line in grey at 12 dp,
     * then three 14 dp segments coloured dark, accent and dark. Each span runs from the length
     * before an append to the length after it; flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    public static SpannableStringBuilder getEmptyRideListHint(Resources resources, boolean isInnerCity) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (isInnerCity) {
            builder.append("\u4f60\u641c\u7d22\u7684\u5546\u5708\u6682\u65f6\u6ca1\u6709\u8ba2\u5355\n");
        } else {
            builder.append("\u4f60\u641c\u7d22\u7684\u57ce\u5e02\u6682\u65f6\u6ca1\u6709\u8ba2\u5355\n");
        }
        // End of the first segment, which gets the grey 12 dp styling.
        int length = builder.length();
        builder.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(resources,
                com.belralor.booking.R.color.color_6C757E, null)), 0, length, 33);
        // With dip set to true, AbsoluteSizeSpan reads 12 as density-independent pixels.
        builder.setSpan(new AbsoluteSizeSpan(12, true), 0, length, 33);
        builder.append("\u8bd5\u8bd5");
        int length1 = builder.length();
        builder.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(resources,
                com.belralor.booking.R.color.color_1C1F21, null)), length, length1, 33);
        builder.setSpan(new AbsoluteSizeSpan(14, true), length, length1, 33);
        builder.append("\u53d1\u5e03\u884c\u7a0b");
        int length2 = builder.length();
        builder.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(resources,
                com.belralor.booking.R.color.color_DF9900, null)), length1, length2, 33);
        builder.setSpan(new AbsoluteSizeSpan(14, true), length1, length2, 33);
        builder.append("\uff0c\u987a\u8def\u8ba2\u5355\u968f\u65f6\u63d0\u9192");
        int length3 = builder.length();
        builder.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(resources,
                com.belralor.booking.R.color.color_1C1F21, null)), length2, length3, 33);
        builder.setSpan(new AbsoluteSizeSpan(14, true), length2, length3, 33);
        return builder;
    }

    /**
     * Whether "all" was the last chip chosen on the tab; each tab has its own key, default false.
     */
    public static boolean readLastSelectedPoiIsAll(boolean isInner) {
        String key = isInner ? "is_selected_all_poi_last_time" : "is_selected_all_poi_last_time_for_inter";
        return UserPrefs.getInstance().getBoolean(key, false);
    }

    public static void writeLastSelectedPoiIsAll(boolean isInner, boolean value) {
        String key = isInner ? "is_selected_all_poi_last_time" : "is_selected_all_poi_last_time_for_inter";
        UserPrefs.getInstance().putBoolean(key, value);
    }

    /**
     * Requests IM state for every passenger in the list. The cids are joined with trailing commas,
     * for example "a,b,". An empty list builds "" and sends nothing. Every item and its passenger
     * info must be non-null.
     */
    public final void queryPassengerImStates(List<RideItemInfoEntity> list) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i).getPassenger_user_info().getCid());
            builder.append(",");
        }
        if (!TextUtils.isEmpty(builder.toString())) {
            queryImUserState(builder.toString());
        }
    }

    /**
     * Toggles eco mode between 1 and 2 on the server; does nothing while the mode is unknown or 0.
     * The tracked value (2 when current is 1, else 1) equals the target. Example: mode 2 → target
     * 1 → the switch-on toast.
     */
    public void switchEcoMode() {
        if (ecoMode.getValue() != null && ecoMode.getValue().intValue() != 0) {
            Context context = DiDaApplicationLike.context;
            int current = ecoMode.getValue().intValue();
            int target = 2;
            DriverListTracker.trackEcoModeSwitch(context, current == 1 ? 2 : 1, isInnerCityTabSelected() ? 5 : 6);
            if (ecoMode.getValue().intValue() == 2) {
                target = 1;
            }
            PostUserSwitchParam param = new PostUserSwitchParam(UserManager.getUserCid(), 1, target);
            int newMode = target;
            // The local mode changes only on success; a failed request leaves ecoMode as it was.
            userSwitchCase.execute(param, new DefaultCallBack<BaseEntity>() {
                @Override
                public void failure() {}

                @Override
                public void success(BaseEntity baseEntity) {
                    DriverHomePageViewModel.this.ecoMode.postValue(newMode);
                    UserManager.setEcoMode(newMode);
                    // After a mode switch the seen ids, exposed ids, last-page numbers and
                    // selection source all start over.
                    DriverHomePageViewModel.this.existIdSet.clear();
                    DriverHomePageViewModel.this.exposedIds.clear();
                    DriverHomePageViewModel.this.innerLastPageNum = 0;
                    DriverHomePageViewModel.this.interLastPageNum = 0;
                    DriverHomePageViewModel.this.selectionSource = -1;
                    DriverHomePageViewModel.this.toastMessage.postValue(ResourceUtil.getInstance()
                            .getString(newMode == 1 ? com.belralor.booking.R.string.driver_list_eco_mode_switch_on_toast
                            : com.belralor.booking.R.string.driver_list_eco_mode_switch_off_toast));
                    DriverHomePageViewModel.this.ecoModeSwitched
                            .postValue(new Triple2<>(Boolean.TRUE, Boolean.FALSE, Boolean.FALSE));
                }
            });
        }
    }

    /**
     * Queries IM state for comma-joined cids with fixed params 1 and 4. imUserState receives the
     * response on success or failure, and null on error.
     */
    public void queryImUserState(String cids) {
        GetImUserStateParam param = new GetImUserStateParam(cids, 1, 4);
        imUserStateCase.execute(param, new CustomCallBack<IMUserStateResp>() {
            @Override
            public void onFail(IMUserStateResp imUserStateResp) {
                super.onFail(imUserStateResp);
                DriverHomePageViewModel.this.imUserState.postValue(imUserStateResp);
            }

            @Override
            public void onSuccess(IMUserStateResp imUserStateResp) {
                super.onSuccess(imUserStateResp);
                DriverHomePageViewModel.this.imUserState.postValue(imUserStateResp);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                DriverHomePageViewModel.this.imUserState.postValue(null);
            }
        });
    }

    /**
     * Replaces the in-city fuzzy rides with the response's list and records whether subtype tips
     * were shown. It then republishes both the fuzzy and normal lists and signals loadFinished.
     */
    public final void onInnerFuzzyRideListLoaded(OrderListNearModel model, String nomalCids) {
        refreshing.postValue(Boolean.FALSE);
        innerFuzzyRides.clear();
        innerFuzzyRides = model.getFuzzyRideList();
        innerHadShowSubTypeTips = model.isHadShowRideSubTypeTips();
        innerFuzzyRidesLiveData.postValue(innerFuzzyRides);
        innerNormalRidesLiveData.postValue(innerNormalRides);
        loadFinished.postValue(null);
    }

    public final void onInterFuzzyRideListLoaded(OrderListNearModel model, String nomalCids) {
        interFuzzyRides.clear();
        refreshing.postValue(Boolean.FALSE);
        interHadShowSubTypeTips = model.isHadShowRideSubTypeTips();
        List<DriverOrderListNormalModel> fuzzyRides = interFuzzyRides = model.getFuzzyRideList();
        interFuzzyRidesLiveData.postValue(fuzzyRides);
        interNormalRidesLiveData.postValue(interNormalRides);
        loadFinished.postValue(null);
    }

    /**
     * Reloads the inter-city list once both the route style and the city list have arrived.
     */
    public final void reloadInterCitiesIfReady() {
        // Both flags are reset before the refetch, so the refetch's own result cannot trigger
        // another reload; a new round needs the style and the city list to arrive again.
        if (routeStyleLoaded && interCityListLoaded) {
            routeStyleLoaded = false;
            interCityListLoaded = false;
            getInterCityList(false);
        }
    }

    /**
     * Joins the server-selected destination city names with commas, for example "A,B"; falls back
     * to a built-in label when none are selected.
     */
    public final String getSelectedInterCityNames() {
        if (selectedEndCities.getValue() != null && selectedEndCities.getValue().t2 != null
                && selectedEndCities.getValue().t2.size() != 0) {
            List<String> names = new ArrayList<>();
            List<CityStatEntity> cities = selectedEndCities.getValue().t2;
            for (int i = 0; i < cities.size(); i++) {
                names.add(cities.get(i).getCity_name());
            }
            return String.join(",", names);
        }
        return "\u5168\u90e8\u76ee\u7684\u5730";
    }

    public List<OrderFilterModel> getShowSelectedFilters() {
        return showSelectedFilters;
    }

    /**
     * Label of the current tab's destination. With near-gray on it is the server-selected set
     * (in-city through getSelectInnerNear); otherwise it is the selected chip's name, unless that
     * chip is the "all" sentinel. Any missing selection or blank name keeps the built-in default.
     */
    public String getSelectedDestinationName() {
        boolean innerCityTabSelected = isInnerCityTabSelected();
        String name = "\u5168\u90e8\u76ee\u7684\u5730";
        if (innerCityTabSelected) {
            if (selectedBusiness.getValue() != null && selectedBusiness.getValue().t1 != null
                    && !TextUtils.isEmpty(selectedBusiness.getValue().t1.getAreaName())) {
                if (innerNearGray.getValue() != null && innerNearGray.getValue().booleanValue()) {
                    if (selectedEndAreas.getValue() != null) {
                        name = getSelectInnerNear();
                    }
                } else if (!ALL_BUSINESS_STAT.equals(selectedBusiness.getValue().t1)) {
                    name = selectedBusiness.getValue().t1.getAreaName();
                }
            }
        } else if (!isInnerCityTabSelected()) {
            if (selectedCity.getValue() != null && selectedCity.getValue().t2 != null
                    && !TextUtils.isEmpty(selectedCity.getValue().t2.getCity_name())) {
                if (interNearGray.getValue() != null && interNearGray.getValue().booleanValue()) {
                    if (selectedEndCities.getValue() != null) {
                        name = getSelectedInterCityNames();
                    }
                } else if (!ALL_CITY_STAT.equals(selectedCity.getValue().t2)) {
                    name = selectedCity.getValue().t2.getCity_name();
                }
            }
        } else {
            name = "\u672a\u77e5\u76ee\u7684\u5730";
        }
        return name;
    }

    /**
     * Short address of the start point, or a built-in placeholder when there is none.
     */
    public String getStartShortAddress() {
        if (startPoint.getValue() != null && !TextUtils.isEmpty(startPoint.getValue().getShort_address())) {
            return startPoint.getValue().getShort_address();
        }
        return "\u672a\u77e5";
    }

    /**
     * Ad request for role 2 with the given city, position and type.
     */
    public final Observable<AdNewEntity> getAdObservable(Integer cityId, String adPosition, String adType) {
        return new AdRequest.AdRequestBuilder().setRole(2).setCityId(cityId).setAdType(adType).setAdPosition(adPosition)
                .build().observeAdEntity();
    }

    /**
     * Fetches three ad positions in parallel and zips them into one list in position order. Each
     * slot emits (position, ads) on success and (position, empty list) on net error or failure, so
     * zip still gets one item per slot; only a success completes its slot. Subscribes on io and
     * delivers on the main thread.
     */
    public Observable<List<ResultGatherTpl<String, List<AdEntityVO>>>> getModuleAdsObservable(Integer cityId,
            String position1, String position2, String position3) {
        return Observable.zip(
                Observable.create((ObservableEmitter<ResultGatherTpl<String, List<AdEntityVO>>> emitter) -> {
                    getAdObservable(cityId, position1, "home_page_activity")
                            .subscribeWith(new HttpResponseObserver<AdNewEntity>() {
                        @Override
                        public void onNetError(Throwable throwable) {
                            emitter.onNext(new ResultGatherTpl<>(position1, new ArrayList<>()));
                        }

                        @Override
                        public void onFail(AdNewEntity response) {
                            emitter.onNext(new ResultGatherTpl<>(position1, new ArrayList<>()));
                        }

                        @Override
                        public void onSuccess(AdNewEntity response) {
                            emitter.onNext(new ResultGatherTpl<>(position1, response.getList()));
                            emitter.onComplete();
                        }
                    });
                }),
                Observable.create((ObservableEmitter<ResultGatherTpl<String, List<AdEntityVO>>> emitter) -> {
                    getAdObservable(cityId, position2, "home_page_activity")
                            .subscribeWith(new HttpResponseObserver<AdNewEntity>() {
                        @Override
                        public void onNetError(Throwable throwable) {
                            emitter.onNext(new ResultGatherTpl<>(position2, new ArrayList<>()));
                        }

                        @Override
                        public void onFail(AdNewEntity response) {
                            emitter.onNext(new ResultGatherTpl<>(position2, new ArrayList<>()));
                        }

                        @Override
                        public void onSuccess(AdNewEntity response) {
                            emitter.onNext(new ResultGatherTpl<>(position2, response.getList()));
                            emitter.onComplete();
                        }
                    });
                }),
                Observable.create((ObservableEmitter<ResultGatherTpl<String, List<AdEntityVO>>> emitter) -> {
                    getAdObservable(cityId, position3, "home_page_activity")
                            .subscribeWith(new HttpResponseObserver<AdNewEntity>() {
                        @Override
                        public void onNetError(Throwable throwable) {
                            emitter.onNext(new ResultGatherTpl<>(position3, new ArrayList<>()));
                        }

                        @Override
                        public void onFail(AdNewEntity response) {
                            emitter.onNext(new ResultGatherTpl<>(position3, new ArrayList<>()));
                        }

                        @Override
                        public void onSuccess(AdNewEntity response) {
                            emitter.onNext(new ResultGatherTpl<>(position3, response.getList()));
                            emitter.onComplete();
                        }
                    });
                }),
                (ResultGatherTpl<String, List<AdEntityVO>> first, ResultGatherTpl<String, List<AdEntityVO>> second,
                        ResultGatherTpl<String, List<AdEntityVO>> third) -> Arrays.asList(first, second, third))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Turns each usual route into a search entry: id, type, start time, and coordinates and city
     * ids where present. It serialises the entries to JSON and asks for matching broadcast rides.
     * Skipped when logged out or without routes; otherwise posts the response, or null on failure
     * or error.
     */
    public final void getUsualRouteBroadcastRides(GetUsualRouteListResp response) {
        if (UserManager.isLogin() && response != null && response.getRoutes() != null
                && response.getRoutes().size() != 0) {
            // searchRoutes is a shared field, so it is emptied before each rebuild.
            searchRoutes.clear();
            for (UsualRouteEntity entity : response.getRoutes()) {
                UsualRouteSearchRoutesParams.SearchRoutes routes = new UsualRouteSearchRoutesParams.SearchRoutes();
                routes.setRoute_id(entity.getUsual_route_id());
                routes.setType(entity.getUsual_route_type());
                routes.setPlan_start_time(entity.getPlan_start_time());
                if (entity.getEnd_poi() != null) {
                    routes.setEnd_lat(entity.getEnd_poi().getLatitude());
                    routes.setEnd_lon(entity.getEnd_poi().getLongitude());
                    if (entity.getEnd_poi().getCity() != null) {
                        routes.setEnd_city_id(entity.getEnd_poi().getCity().getId());
                    }
                }
                if (entity.getStart_poi() != null) {
                    routes.setStart_lat(entity.getStart_poi().getLatitude());
                    routes.setStart_lon(entity.getStart_poi().getLongitude());
                    if (entity.getStart_poi().getCity() != null) {
                        routes.setStart_city_id(entity.getStart_poi().getCity().getId());
                    }
                }
                searchRoutes.add(routes);
            }
            UsualRouteSearchRoutesParams params = new UsualRouteSearchRoutesParams(UserManager.getUserCid(),
                    JSON.toJSONString(searchRoutes));
            usualRouteBroadcastRidesCase.execute(params, new CustomCallBack<GetRouteBroadcastRidesResp>() {
                @Override
                public void onFail(GetRouteBroadcastRidesResp getRouteBroadcastRidesResp) {
                    DriverHomePageViewModel.this.routeBroadcastRides.postValue(null);
                }

                @Override
                public void onSuccess(GetRouteBroadcastRidesResp getRouteBroadcastRidesResp) {
                    DriverHomePageViewModel.this.routeBroadcastRides.postValue(getRouteBroadcastRidesResp);
                }

                @Override
                public void onError(Throwable throwable) {
                    DriverHomePageViewModel.this.routeBroadcastRides.postValue(null);
                }
            });
        }
    }

    /**
     * Loads the three module ad positions and posts the list, or null on error; the subscription
     * is tied to the composite disposable.
     */
    public void loadModuleAds(Integer cityId) {
        Observable<List<ResultGatherTpl<String, List<AdEntityVO>>>> observable = getModuleAdsObservable(cityId, "module1",
                "module2", "module3");
        getCompositeDisposable().add(observable.subscribe(new Consumer<List<ResultGatherTpl<String, List<AdEntityVO>>>>() {
            @Override
            public void accept(List<ResultGatherTpl<String, List<AdEntityVO>>> resultGatherTpls) throws Exception {
                DriverHomePageViewModel.this.moduleAds.postValue(resultGatherTpls);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                DriverHomePageViewModel.this.moduleAds.postValue(null);
            }
        }));
    }

    /**
     * Builds the in-city chip list. With saved history, hot areas and style 1, the list is the
     * history (marked selected, counts zeroed), then "all", then hot areas merged by name, capped
     * at 10. Otherwise, when there are hot areas, it is "all" followed by up to 10 hot areas.
     * Without hot areas it posts null. A user click always posts the click event with true.
     */
    public final void onInnerCityHotListLoaded(InnerCityHotListResultEntity resultEntity,
            List<BusinessStatEntity> innerHistoryList, boolean isUserClick) {
        boolean historyEmpty = ListUtils.isEmpty(innerHistoryList);
        int index = 0;
        if (!historyEmpty && !ListUtils.isEmpty(resultEntity.getHot_business()) && innerCityListStyle == 1) {
            List<BusinessStatEntity> list = new ArrayList<>();
            List<BusinessStatEntity> merged = new ArrayList<>(
                    innerHistoryList.size() + resultEntity.getHot_business().size());
            for (BusinessStatEntity entity : innerHistoryList) {
                entity.setSelected(true);
                entity.setAreaRideCount(0);
                merged.add(entity);
            }
            merged.add(ALL_BUSINESS_STAT);
            int city_id = resultEntity.getCity_id();
            // Merge hot areas into the history, updating counts of areas already present
            for (int i = 0; i < resultEntity.getHot_business().size(); i++) {
                BusinessStatEntity hot = resultEntity.getHot_business().get(i);
                int matchIndex = -1;
                boolean found = false;
                // Scans for an entry with the same area name; matchIndex counts only when found.
                // Example: merged [A(0), B(0), all] with hot [B(5), C(3)] becomes [A(0), B(5),
                // all, C(3)].
                for (int j = 0; j < merged.size(); j++) {
                    if (merged.get(j) != null && merged.get(j).getAreaName() != null) {
                        if (merged.get(j).getAreaName().equals(hot.getAreaName())) {
                            matchIndex = j;
                            found = true;
                            break;
                        }
                        matchIndex = j;
                    }
                }
                if (found) {
                    merged.get(matchIndex).setAreaRideCount(hot.getAreaRideCount());
                    merged.get(matchIndex).setMaxPriceFen(hot.getMaxPriceFen());
                } else {
                    merged.add(hot);
                }
            }
            if (!ListUtils.isEmpty(merged)) {
                // Keeps the first 10 entries; history and "all" come first, so any cut falls on
                // hot areas.
                if (merged.size() > 10) {
                    list.addAll(merged.subList(0, 10));
                } else {
                    list.addAll(merged);
                }
                for (; index < list.size(); index++) {
                    BusinessStatEntity entity = list.get(index);
                    if (entity != null) {
                        // Tags each kept entry with the response's city id.
                        entity.setCityId(city_id);
                    }
                }
                selectedEndAreas.postValue(new ResultGatherTpl<>(isUserClick, resultEntity.getEnd_point_list()));
                innerBusinessList.postValue(list);
            }
        } else if (resultEntity != null && !ListUtils.isEmpty(resultEntity.getHot_business())) {
            List<BusinessStatEntity> list = new ArrayList<>();
            int city_id = resultEntity.getCity_id();
            if (resultEntity.getHot_business().size() > 10) {
                list.addAll(resultEntity.getHot_business().subList(0, 10));
            } else {
                list.addAll(resultEntity.getHot_business());
            }
            for (int i = 0; i < list.size(); i++) {
                BusinessStatEntity entity = list.get(i);
                if (entity != null) {
                    entity.setCityId(city_id);
                }
            }
            // "all" is added after the cap, so this list can hold 11 entries.
            list.add(0, ALL_BUSINESS_STAT);
            innerBusinessList.postValue(list);
            selectedEndAreas.postValue(new ResultGatherTpl<>(isUserClick, resultEntity.getEnd_point_list()));
        } else {
            innerBusinessList.postValue(null);
        }
        if (isUserClick) {
            EventBusHelper.post(new TemporaryRouteCityClickEvent(true));
        }
    }

    /**
     * Builds the intercity chip list. It first marks the city list as loaded, which refetches when
     * the route style has also arrived, and posts the server's selected end cities. A user click
     * always posts the click event with false.
     */
    public final void onProvinceCityListLoaded(ProvinceCityListResultEntity provinceCityListResultEntity,
            List<CityStatEntity> interCityHistoryList, boolean isUserClick) {
        interCityListLoaded = true;
        reloadInterCitiesIfReady();
        List<CityStatEntity> list = new ArrayList<>();
        selectedEndCities.postValue(new ResultGatherTpl<>(isUserClick, provinceCityListResultEntity.getEnd_city_list()));
        // History and hot cities are both present. Style 2 copies each hot city's ride count onto
        // the history city with the same name and shows the history behind "all". Other styles
        // merge as the in-city list does, also copying max price and max coupon, and cap the
        // result at 10. Example: history [X(2)], hot [X(7), Y(4)] → [X(7), all, Y(4)].
        if (!ListUtils.isEmpty(interCityHistoryList) && !ListUtils.isEmpty(provinceCityListResultEntity.hot_city)) {
            if (interCityListStyle == 2) {
                for (int i = 0; i < provinceCityListResultEntity.hot_city.size(); i++) {
                    for (int j = 0; j < interCityHistoryList.size(); j++) {
                        if (interCityHistoryList.get(j).getCity_name()
                                .equals(provinceCityListResultEntity.hot_city.get(i).getCity_name())) {
                            interCityHistoryList.get(j)
                                    .setRide_count(provinceCityListResultEntity.hot_city.get(i).getRide_count());
                        }
                    }
                }
                CityStatEntity allCity = ALL_CITY_STAT;
                list.add(allCity);
                // The shared sentinel is inserted into the history list itself, which is the list
                // that gets posted.
                interCityHistoryList.add(0, allCity);
                interCityList.postValue(interCityHistoryList);
            } else {
                List<CityStatEntity> merged = new ArrayList<>(
                        interCityHistoryList.size() + provinceCityListResultEntity.hot_city.size());
                merged.addAll(interCityHistoryList);
                merged.add(ALL_CITY_STAT);
                // Merge hot cities into the history, updating counts of cities already present
                for (int i = 0; i < provinceCityListResultEntity.hot_city.size(); i++) {
                    CityStatEntity hot = provinceCityListResultEntity.hot_city.get(i);
                    int matchIndex = -1;
                    boolean found = false;
                    for (int j = 0; j < merged.size(); j++) {
                        if (merged.get(j) != null && merged.get(j).getCity_name() != null) {
                            if (merged.get(j).getCity_name().equals(hot.getCity_name())) {
                                matchIndex = j;
                                found = true;
                                break;
                            }
                            matchIndex = j;
                        }
                    }
                    if (found) {
                        merged.get(matchIndex).setRide_count(hot.getRide_count());
                        merged.get(matchIndex).setMaxPriceFen(hot.getMaxPriceFen());
                        merged.get(matchIndex).setMaxCoupon(hot.getMaxCoupon());
                    } else {
                        merged.add(hot);
                    }
                }
                if (!ListUtils.isEmpty(merged)) {
                    if (merged.size() > 10) {
                        list.addAll(merged.subList(0, 10));
                    } else {
                        list.addAll(merged);
                    }
                    interCityList.postValue(list);
                } else {
                    interCityList.postValue(null);
                }
            }
        } else if (interCityListStyle == 2) {
            // Style 2 without both lists: a new "all" entry, shaped like the sentinel, is put in
            // front of the history list.
            CityStatEntity entity = new CityStatEntity();
            entity.setCity_name("\u5168\u90e8");
            entity.setItemType(1);
            list.add(entity);
            interCityHistoryList.add(0, entity);
            interCityList.postValue(interCityHistoryList);
        } else {
            // Other styles without both lists: "all" followed by every hot city with no cap, or
            // null when there are no hot cities.
            CityStatEntity entity = new CityStatEntity();
            entity.setCity_name("\u5168\u90e8");
            entity.setItemType(1);
            list.add(entity);
            if (!ListUtils.isEmpty(provinceCityListResultEntity.hot_city)) {
                list.addAll(provinceCityListResultEntity.hot_city);
                interCityList.postValue(list);
            } else {
                interCityList.postValue(null);
            }
        }
        if (isUserClick) {
            EventBusHelper.post(new TemporaryRouteCityClickEvent(false));
        }
    }

    /**
     * Whether the current tab's last applied response asks for the columba UI; true until a
     * response exists.
     */
    public boolean isShowColumbaUi() {
        if (isInnerCityTabSelected()) {
            if (innerNearModel.getValue() != null) {
                return innerNearModel.getValue().isShow_columba_ui();
            }
        } else if (interNearModel.getValue() != null) {
            return interNearModel.getValue().isShow_columba_ui();
        }
        return true;
    }

    /**
     * With totalRide the fuzzy rides count too. For example, 0 normal and 3 fuzzy rides count as
     * empty only when totalRide is false.
     */
    public boolean isRideListEmpty(boolean totalRide) {
        if (isInnerCityTabSelected()) {
            return (totalRide ? innerNormalRides.size() + innerFuzzyRides.size() : innerNormalRides.size()) == 0;
        }
        return (totalRide ? interNormalRides.size() + interFuzzyRides.size() : interNormalRides.size()) == 0;
    }

    /**
     * Saves a chosen in-city chip. It returns true only when historyReady is false, in which case
     * nothing is saved; otherwise it returns false. The all-flag is written for any non-null
     * entry. A real area is marked as recently used, moved to the front of the list and added to
     * the stored history.
     */
    public boolean saveInnerBusinessSelection(@Nullable BusinessStatEntity businessStatEntity) {
        if (!historyReady) {
            return true;
        }
        if (businessStatEntity == null) {
            return false;
        }
        writeLastSelectedPoiIsAll(true, ALL_BUSINESS_STAT.equals(businessStatEntity));
        if (!ALL_BUSINESS_STAT.equals(businessStatEntity) && !ADD_BUSINESS_STAT.equals(businessStatEntity)) {
            List<BusinessStatEntity> value = innerBusinessList.getValue();
            if (!ListUtils.isEmpty(value)) {
                // Counts the leading selected history entries, skipping nulls and stopping at the
                // first unselected one; with more than one, the second entry loses its
                // recently-used mark. Example: [A selected, B selected, all, C] counts 2, so B is
                // unmarked.
                int selectedCount = 0;
                for (BusinessStatEntity entity : value) {
                    if (entity == null) {
                        continue;
                    }
                    if (!entity.isSelected()) {
                        break;
                    }
                    selectedCount++;
                }
                if (selectedCount > 1 && value.get(1) != null) {
                    value.get(1).setUsedRecently(false);
                }
            }
            businessStatEntity.setUsedRecently(true);
            ListUtils.moveItem(value, businessStatEntity, 0);
            DriverOrderListUtils.getInstance().saveBusinessHistory(businessStatEntity);
        }
        return false;
    }

    public final void markRecommend(List<RideItemInfoEntity> list) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            RideItemInfoEntity entity = list.get(i);
            if (entity != null) {
                entity.setRecommend(true);
            }
        }
    }

    /**
     * Intercity version of saveInnerBusinessSelection, with no return value. It also stores a
     * province-city history entry holding the mapped city id looked up in cityChooseList (0 when
     * unknown).
     */
    public void saveInterCitySelection(@Nullable CityStatEntity cityStatEntity) {
        if (!historyReady) {
            return;
        }
        if (cityStatEntity == null) {
            return;
        }
        writeLastSelectedPoiIsAll(false, ALL_CITY_STAT.equals(cityStatEntity));
        if (!ALL_CITY_STAT.equals(cityStatEntity) && !ADD_CITY_STAT.equals(cityStatEntity)) {
            List<CityStatEntity> value = interCityList.getValue();
            if (!ListUtils.isEmpty(value)) {
                int selectedCount = 0;
                for (CityStatEntity entity : value) {
                    if (entity == null) {
                        continue;
                    }
                    if (!entity.isSelected()) {
                        break;
                    }
                    selectedCount++;
                }
                if (selectedCount > 1 && value.get(1) != null) {
                    value.get(1).setUsedRecently(false);
                }
            }
            cityStatEntity.setUsedRecently(true);
            ListUtils.moveItem(value, cityStatEntity, 0);
            int baiduCityId = getBaiduCityId(cityStatEntity.getCity_id());
            ProvinceCityEntity entity = new ProvinceCityEntity();
            entity.setCityName(cityStatEntity.getCity_name());
            entity.setId(cityStatEntity.getCity_id());
            entity.setBaidu_city_id(baiduCityId);
            entity.setChecked(true);
            DriverOrderListUtils.getInstance().saveCityHistory(entity);
        }
    }

    /**
     * String.join needs API 26. Saves each chosen chip to history and sends the names, plus city
     * ids for intercity, as the tab's near route: route_type 0 for in-city, 1 for intercity. On
     * success it reloads that tab's chip list as a user click. In-city entries must be
     * BusinessStatEntity; intercity entries of other types are skipped.
     */
    @RequiresApi(api = 26)
    public void changeNearRoutes(List<IPoiEntity> list, boolean isInner) {
        List<String> names = new ArrayList<>();
        List<String> cityIds = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            IPoiEntity entity = list.get(i);
            if (isInner) {
                names.add(entity.getTitle());
                DriverOrderListUtils.getInstance().saveBusinessHistory((BusinessStatEntity) entity);
            } else if (entity instanceof CityStatEntity) {
                CityStatEntity city = (CityStatEntity) entity;
                names.add(city.getCity_name());
                cityIds.add(String.valueOf(city.getCity_id()));
                ProvinceCityEntity provinceCity = new ProvinceCityEntity();
                provinceCity.setId(city.getCity_id());
                provinceCity.setCityName(city.getCity_name());
                DriverOrderListUtils.getInstance().saveCityHistory(provinceCity);
            }
        }
        String cityNames = String.join(",", names);
        String cityIdStr = String.join(",", cityIds);
        ChangeNearRouteParams params = new ChangeNearRouteParams();
        params.setUser_cid(UserManager.getUserCid());
        params.setRoute_type(!isInner ? 1 : 0);
        params.setEnd_city_ids(cityIdStr);
        params.setEnd_city_names(cityNames);
        changeNearRouteCase.execute(params, new DefaultCallBack<ChangeNearRouteResp>() {
            @Override
            public void success(ChangeNearRouteResp changeNearRouteResp) {
                if (isInner) {
                    DriverHomePageViewModel.this.getInnerCityHotList(true);
                } else {
                    DriverHomePageViewModel.this.getInterCityList(true);
                }
            }

            @Override
            public void failure() {}
        });
    }

    /**
     * Clears the recently-used mark on every non-null chip of the current tab.
     */
    public void clearUsedRecently() {
        List<? extends IPoiEntity> value;
        if (isInnerCityTabSelected()) {
            value = innerBusinessList.getValue();
        } else {
            value = interCityList.getValue();
        }
        if (!ListUtils.isEmpty(value)) {
            for (IPoiEntity entity : value) {
                if (entity != null) {
                    entity.setUsedRecently(false);
                }
            }
        }
    }

    /**
     * Applies a filter chip click to the current tab and rebuilds its request filter fields.
     * Entries with the clicked content and item type take its selected state. Then selected type 1
     * entries give ride types, type 2 give formatted dates and type 4 give item ids. Throws when
     * the tab has no filter list yet.
     */
    public void onFilterClick(OrderFilterModel clickModel) {
        ResultGatherTpl<List<OrderFilterModel>, Boolean> value = (isInnerCityTabSelected() ? innerFilters
                : interFilters).getValue();
        Objects.requireNonNull(value);
        List<OrderFilterModel> filters = value.t1;
        StringBuilder itemIds = new StringBuilder();
        StringBuilder startDates = new StringBuilder();
        List<Integer> rideTypes = new ArrayList<>();
        for (int i = 0; i < filters.size(); i++) {
            OrderFilterModel model = filters.get(i);
            if (model.getContent().equals(clickModel.getContent()) && model.getItemType() == clickModel.getItemType()) {
                model.setSelected(clickModel.isSelected());
            }
            int itemType = model.getItemType();
            if (itemType != 1) {
                if (itemType != 2) {
                    if (itemType == 4 && model.isSelected()) {
                        itemIds.append(model.getItemId());
                        itemIds.append(",");
                    }
                } else if (model.isSelected()) {
                    startDates.append(model.getFormatDataString());
                    startDates.append(",");
                }
            } else if (model.isSelected()) {
                rideTypes.add(Integer.valueOf(model.getItemId()));
            }
        }
        if (isInnerCityTabSelected()) {
            // A ride type is sent only when exactly one is selected; none or several send 0.
            if (rideTypes.size() == 1) {
                innerFilterRideType = rideTypes.get(0);
            } else {
                innerFilterRideType = 0;
            }
            // Drops the trailing comma, so items 3 and 7 give "3,7"; no selection leaves "".
            if ((innerFilterItemIds = itemIds.toString()).length() > 0) {
                String ids = innerFilterItemIds;
                innerFilterItemIds = ids.substring(0, ids.length() - 1);
            }
            if ((innerFilterStartDates = startDates.toString()).length() > 0) {
                String dates = innerFilterStartDates;
                innerFilterStartDates = dates.substring(0, dates.length() - 1);
            }
            innerFilters.postValue(new ResultGatherTpl<>(filters, Boolean.TRUE));
        } else {
            if (rideTypes.size() == 1) {
                interFilterRideType = rideTypes.get(0);
            } else {
                interFilterRideType = 0;
            }
            if ((interFilterItemIds = itemIds.toString()).length() > 0) {
                String ids = interFilterItemIds;
                interFilterItemIds = ids.substring(0, ids.length() - 1);
            }
            if ((interFilterStartDates = startDates.toString()).length() > 0) {
                String dates = interFilterStartDates;
                interFilterStartDates = dates.substring(0, dates.length() - 1);
            }
            interFilters.postValue(new ResultGatherTpl<>(filters, Boolean.TRUE));
        }
        boolean innerTab = isInnerCityTabSelected();
        int rideType = innerTab ? innerFilterRideType : interFilterRideType;
        // Tracking code 9 for ride type 1, 10 for ride type 2 and 8 otherwise; source 5 for
        // in-city, 6 for intercity.
        DriverTrack.trackTollFeeSorting(rideType == 1 ? 9 : rideType == 2 ? 10 : 8,
                innerTab ? innerFilterStartDates : interFilterStartDates, 2, 0,
                innerTab ? innerFilterItemIds : interFilterItemIds, innerTab ? 5 : 6, innerTab ? 2 : 1);
    }

    /**
     * Publishes the area choice as (entity, manual); a manual choice also sets the manual flag and
     * selectionSource 2.
     */
    public void selectBusiness(BusinessStatEntity businessStatEntity, boolean isManually) {
        if (isManually) {
            innerBusinessManuallySelected = true;
            selectionSource = 2;
        }
        selectedBusiness.postValue(new ResultGatherTpl<>(businessStatEntity, isManually));
    }

    /**
     * True when name1 contains locationName with its region suffix removed; false when no suffix
     * is recognised. updateLocalCity uses it as its second matching rule.
     */
    public boolean matchesRegion(String name1, String locationName) {
        String regionName = stripRegionSuffix(locationName);
        if (regionName != null) {
            return name1.contains(regionName);
        }
        return false;
    }

    /**
     * Publishes the city choice as (manual, entity), the reverse pair order of selectBusiness.
     */
    public void selectCity(CityStatEntity cityStatEntity, boolean isManually) {
        if (isManually) {
            selectionSource = 2;
        }
        selectedCity.postValue(new ResultGatherTpl<>(isManually, cityStatEntity));
    }

    /** Over-scroll style of the temporary-route chips per tab; 1 = on. */
    public static int innerCityOverScrollStyle;
    public static int interCityOverScrollStyle;
    public boolean temporaryRouteShown;
    /** Multi-select mode of the temporary-route chips per tab, and the chips chosen in it (t1 = manual). */
    public final MutableLiveData<Boolean> innerCityMultiSelect = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> interCityMultiSelect = new MutableLiveData<>(false);
    public final MutableLiveData<ResultGatherTpl<Boolean, List<IPoiEntity>>> innerCityMultiSelectResult = new MutableLiveData<>();
    public final MutableLiveData<ResultGatherTpl<Boolean, List<IPoiEntity>>> interCityMultiSelectResult = new MutableLiveData<>();

    public void setTemporaryRouteShown(boolean shown) {
        temporaryRouteShown = shown;
    }

    /**
     * Chips picked by the user: kept as the multi-select result in multi-select mode, otherwise the
     * first one becomes the business (in-city) or city (intercity) selection.
     */
    public void selectPoiList(List<IPoiEntity> poiList, boolean isInner) {
        MutableLiveData<Boolean> multiSelect = isInner ? innerCityMultiSelect : interCityMultiSelect;
        if (Boolean.TRUE.equals(multiSelect.getValue())) {
            (isInner ? innerCityMultiSelectResult : interCityMultiSelectResult).postValue(new ResultGatherTpl<>(true, poiList));
            return;
        }
        // An empty or null list selects nothing, and a first entry of the wrong type for the tab
        // is ignored.
        IPoiEntity poi = poiList == null || poiList.isEmpty() ? null : poiList.get(0);
        if (isInner && poi instanceof BusinessStatEntity) {
            selectBusiness((BusinessStatEntity) poi, true);
        } else if (!isInner && poi instanceof CityStatEntity) {
            selectCity((CityStatEntity) poi, true);
        }
    }

    /**
     * Returns the leading run of CJK ideographs (U+4E00–U+9FA5) when the whole name is that run
     * plus one of three fixed suffixes; otherwise null. The root is lazy and the three-character
     * suffix is tried first. That suffix ends with the single-character one, so it is removed
     * whole whenever it fits.
     */
    public String stripRegionSuffix(String regionName) {
        if (StringUtils.isEmpty(regionName)) {
            return null;
        }
        Matcher matcher = Pattern.compile("^([\\u4e00-\\u9fa5]+?)(?:\u81ea\u6cbb\u5dde|\u5dde|\u5730\u533a)$")
                .matcher(regionName);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    /**
     * Posts the profile map points, or null on net error, failure or a null body.
     */
    public final void loadProfilePoints() {
        Disposable disposable = homeNetService.getProfilePoints(UserManager.getUserCid()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<ProfilePoint>() {
            @Override
            public void onNetError(Throwable throwable) {
                super.onNetError(throwable);
                DriverHomePageViewModel.this.profilePoints.postValue(null);
            }

            @Override
            public void onFail(ProfilePoint response) {
                super.onFail(response);
                DriverHomePageViewModel.this.profilePoints.postValue(null);
            }

            @Override
            public void onSuccess(ProfilePoint profilePoint) {
                if (profilePoint == null) {
                    DriverHomePageViewModel.this.profilePoints.postValue(null);
                    return;
                }
                List<MapPointEntity> mapPointEntityList = profilePoint.getMapPointEntityList();
                DriverHomePageViewModel.this.profilePoints.postValue(mapPointEntityList);
            }
        });
        getCompositeDisposable().add(disposable);
    }

    /**
     * Valid only with non-empty latitude and longitude strings, non-zero numeric coordinates and a
     * short address; a point at exactly 0 latitude or longitude counts as invalid.
     */
    public final boolean checkLocationValid(DDLocation bdLocation) {
        return bdLocation != null && !TextUtils.isEmpty(bdLocation.getLatitude())
                && !TextUtils.isEmpty(bdLocation.getLongitude()) && bdLocation.getLat() != 0.0
                && bdLocation.getLng() != 0.0 && !TextUtils.isEmpty(bdLocation.getShortAddress());
    }

    /**
     * The duplicate-request guard is on only when dynamic config reports 1.
     */
    public final boolean isFilterSameRequest() {
        return DynamicConfigManager.getInstance().getConfig().getfilter_same_nearby_request() == 1;
    }

    /**
     * Starts the home requests in one pass; their results arrive independently on the LiveData
     * fields. The recommended start point is skipped when the user picked one by hand, and the
     * vehicle inspection query is skipped while one is still running. cityId is used for the
     * kingKong ad.
     */
    public void refreshHome(Integer cityId, String pageName, boolean isSelectStartPointManually) {
        if (!isSelectStartPointManually) {
            retrieveRecommendStartPointIfNeeded();
        }
        loadCityList();
        retrieveNewHomeFixedInfo();
        getUsualRoutes();
        getNaviFirstGoList();
        retrieveDriverProcessingRide();
        getTemporaryRouteStyle();
        getInnerCityHotList(false);
        getInterCityList(false);
        getGuessWhereGo();
        loadProfilePoints();
        getMultiOrderTaskCase();
        getIndexDriverCouponInfo();
        getKingKongAd(cityId);
        getNearbyPushSwitch(1);
        getNearbyPushSwitch(2);
        if (!vehicleInspecQuerying) {
            getVehicleInspecQueryInfo();
        }
    }

    /**
     * Requests the top-text ad first. An empty ad list falls back to the teaching video tips, and
     * both results are posted as one pair. Errors of the ad and video requests are already turned
     * into empty entities upstream.
     */
    @SuppressLint("CheckResult")
    public void getAdAboveTab(Integer cityId) {
        getCompositeDisposable()
                .add(getAdAboveTabObservable(cityId).flatMap(entity -> {
                    // Without top text ads, fall back to the driver guide video tips
                    if (ListUtils.isEmpty(entity.getList())) {
                        return getDriverGuideVideoTipsObservable()
                                .map(video -> new ResultGatherTpl<AdNewEntity, TeachingVideoEntity>(entity, video));
                    }
                    return Observable.just(new ResultGatherTpl<AdNewEntity, TeachingVideoEntity>(entity, null));
                }).subscribe(assembledAdAboveTab::postValue, throwable -> assembledAdAboveTab.postValue(null)));
    }

    /**
     * Starts a city list load when LocationManager has no cities, then publishes the sorted
     * city-choose list cached in a file. setValue requires the main thread.
     */
    public final void loadCityList() {
        List<ProvinceCityEntity> cities = LocationManager.getCityList();
        if (cities == null || cities.isEmpty()) {
            new CityListLoader().loadCities();
        }
        String json = UserPrefs.getInstance().getStringFromFile("dida_city", "city_list_data", "");
        if (!StringUtils.isEmpty(json)) {
            List<CityChooseEntity> list = new Gson().fromJson(json, new TypeToken<List<CityChooseEntity>>() {}.getType());
            if (!ListUtils.isEmpty(list)) {
                Collections.sort(list);
                cityChooseList.setValue(list);
            }
        }
    }

    /**
     * kingKong ad for the city; posts the response, or null on failure.
     */
    public void getKingKongAd(Integer cityId) {
        new AdRequest.AdRequestBuilder().setRole(2).setAdType("driver_home").setAdPosition("kingKong").setCityId(cityId)
                .build().send(new NetClient.ResponseCallback<AdNewEntity>() {
            @Override
            public void onFail(BaseEntity baseEntity) {
                DriverHomePageViewModel.this.kingKongAd.postValue(null);
            }

            @Override
            public void onResponse(AdNewEntity response) {
                DriverHomePageViewModel.this.kingKongAd.postValue(response);
            }
        });
    }

    /**
     * Reloads the kingKong and carousel ads for the city.
     */
    public void refreshAds(Integer cityId, String pageName) {
        getKingKongAd(cityId);
        getCarouselAd(cityId);
    }

    public void getCarouselAd(Integer cityId) {
        getCompositeDisposable()
                .add(new AdRequest.AdRequestBuilder().setRole(2).setAdType("carousel_sd").setAdPosition("carpool")
                .setCityId(cityId).build().observeAdEntity()
                .subscribeWith(new HttpResponseObserver<AdNewEntity>() {
            @Override
            public void onNetError(Throwable throwable) {
                DriverHomePageViewModel.this.carouselAd.postValue(null);
            }

            @Override
            public void onFail(AdNewEntity response) {
                DriverHomePageViewModel.this.carouselAd.postValue(null);
            }

            @Override
            public void onSuccess(AdNewEntity response) {
                DriverHomePageViewModel.this.carouselAd.postValue(response);
            }
        }));
    }

    /**
     * Runs only for logged-in users in A/B style 2; otherwise naviFirstGoList keeps its value.
     */
    public void getNaviFirstGoList() {
        if (UserManager.isLogin() && AbTestFeatures.INSTANCE.getFirstGoListStyle() == 2) {
            GetDriverNaviFirstGoListParams params = new GetDriverNaviFirstGoListParams(UserManager.getUserCid());
            naviFirstGoListCase.execute(params, new DefaultCallBack<GetDriverNaviFirstGoListResp>() {
                @Override
                public void success(GetDriverNaviFirstGoListResp response) {
                    DriverHomePageViewModel.this.naviFirstGoList.postValue(response);
                }

                @Override
                public void failure() {
                    DriverHomePageViewModel.this.naviFirstGoList.postValue(null);
                }
            });
        }
    }

    /**
     * Errors become an empty AdNewEntity, so getAdAboveTab still gets an item to pair.
     */
    public final Observable<AdNewEntity> getAdAboveTabObservable(Integer cityId) {
        return new AdRequest.AdRequestBuilder().setRole(2).setAdType("driver_home").setAdPosition("top_text")
                .setCityId(cityId).build().observeAdEntity()
                .onErrorReturn(throwable -> new AdNewEntity());
    }

    @Nullable
    public AdNewEntity getAdEntityAboveTab() {
        return assembledAdAboveTab.getValue() != null ? assembledAdAboveTab.getValue().t1 : null;
    }

    @NonNull
    public MutableLiveData<ResultGatherTpl<AdNewEntity, TeachingVideoEntity>> getAssembledAdAboveTab() {
        return assembledAdAboveTab;
    }

    /**
     * Fetches the teaching video with param 1; errors become an empty entity.
     */
    public final Observable<TeachingVideoEntity> getDriverGuideVideoTipsObservable() {
        return homeNetService.getTalreVexType(UserManager.getUserCid(), 1).map(TalreVexTypeEntity::getTeaching_video)
                .onErrorReturn(throwable -> new TeachingVideoEntity()).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Posts the first decrypted guess point. A failure, an empty or undecryptable payload,
     * unparsable JSON or an empty list falls back to the last searched point, which may be null.
     */
    public final void getGuessWhereGo() {
        Disposable disposable = homeNetService.getSupposePoints(UserManager.getUserCid(), "2").subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<SupposePoint>() {
            @Override
            public void onFail(SupposePoint response) {
                super.onFail(response);
                DriverHomePageViewModel.this.guessWhereGo.postValue(readLastSearchMapPoint());
            }

            @Override
            public void onSuccess(SupposePoint supposePoint) {
                if (supposePoint != null && !StringUtils.isEmpty(supposePoint.getEncrypt_suppose_points())) {
                    String decrypted = StringUtils.decryptValue(supposePoint.getEncrypt_suppose_points());
                    if (StringUtils.isEmpty(decrypted)) {
                        DriverHomePageViewModel.this.guessWhereGo.postValue(readLastSearchMapPoint());
                        return;
                    }
                    List<MapPointEntity> list = new ArrayList<>();
                    try {
                        list = new Gson().fromJson(decrypted, new TypeToken<List<MapPointEntity>>() {}.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!ListUtils.isEmpty(list) && list.get(0) != null) {
                        DriverHomePageViewModel.this.guessWhereGo.postValue(list.get(0));
                    } else {
                        DriverHomePageViewModel.this.guessWhereGo.postValue(readLastSearchMapPoint());
                    }
                    return;
                }
                DriverHomePageViewModel.this.guessWhereGo.postValue(readLastSearchMapPoint());
            }
        });
        getCompositeDisposable().add(disposable);
    }

    /**
     * Coupon set ids of the first non-null entry whose goods type is not "3"; null for an empty
     * list or when no entry qualifies.
     */
    public final String getHomeWeekCardCouponSetIds(List<CashCouponAdContent> cashCouponList) {
        if (ListUtils.isEmpty(cashCouponList)) {
            return null;
        }
        for (CashCouponAdContent content : cashCouponList) {
            if (content != null && !"3".equals(content.getGoodsType())) {
                return content.getCouponSetIds();
            }
        }
        return null;
    }

    /**
     * Collects the business ids of rides with a positive business id, driver status 20, multi-ride
     * status 1 or 2 and at least one empty seat, each followed by a separator. Returns null for a
     * missing or empty list, and "" when no ride qualifies.
     */
    @Nullable
    public final String getInProgressRideIds(@Nullable GetDriverTodoRideListResp driverRideTodoList) {
        if (driverRideTodoList != null && !ListUtils.isEmpty(driverRideTodoList.getList())) {
            StringBuilder builder = new StringBuilder();
            for (NewGeneralRideEntity entity : driverRideTodoList.getList()) {
                if (entity != null && entity.getBusiness_id() != null && entity.getBusiness_id() > 0L
                        && entity.getDriver_status() == 20
                        && (entity.getMulti_ride_status() == 1 || entity.getMulti_ride_status() == 2)
                        && entity.getEmpty_seat_num() > 0) {
                    builder.append(entity.getBusiness_id());
                    builder.append("\uff0c");
                }
            }
            return builder.toString();
        }
        return null;
    }

    /**
     * Posts the driver coupon data, or null on net error or failure.
     */
    public final void getIndexDriverCouponInfo() {
        Disposable disposable = homeNetService.getDriverCouponInfo(UserManager.getUserCid()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<DriverIndexDriverCouponData>() {
            @Override
            public void onNetError(Throwable e) {
                super.onNetError(e);
                DriverHomePageViewModel.this.driverCoupon.postValue(null);
            }

            @Override
            public void onFail(DriverIndexDriverCouponData response) {
                super.onFail(response);
                DriverHomePageViewModel.this.driverCoupon.postValue(null);
            }

            @Override
            public void onSuccess(DriverIndexDriverCouponData response) {
                DriverHomePageViewModel.this.driverCoupon.postValue(response);
            }
        });
        getCompositeDisposable().add(disposable);
    }

    /**
     * Selected day of the in-city carpool order, formatted or raw; "" when none is chosen.
     */
    public String getInnerCitySelectedPlanStartDate(boolean formated) {
        ResultGatherTpl<Integer, SortDailyInfoEntity> value = innerCarpoolOrder.getValue();
        if (value != null) {
            SortDailyInfoEntity dailyInfo = value.t2;
            if (dailyInfo != null) {
                return formated ? dailyInfo.getFormated_date() : dailyInfo.getDate();
            }
        }
        return "";
    }

    /**
     * Requests one in-city ride page. The area name is sent only for a non-blank entry whose type
     * is not 1. The params carry the page number, tracking info, coupon ids, eco mode, filters and
     * the rides already shown. The duplicate guard may replay a cached response instead of
     * sending. ecoMode must hold a value.
     */
    public final void getInnerRideList(boolean isRefresh, BusinessStatEntity business, MapPointEntity mapPoint,
            String orderBy, int timeOrderBy, int carpoolOrderBy, String planStartDate, boolean isShowNewRideToast) {
        String areaName;
        if (business != null && !TextUtils.isEmpty(business.getAreaName()) && business.getType() != 1) {
            areaName = business.getAreaName();
        } else {
            areaName = null;
        }
        String selectInnerNear = getSelectInnerNear();
        AbTestFeatures features = AbTestFeatures.INSTANCE;
        int newListStyle = features.isNewListStyle() ? 1 : 0;
        DriverNearbyRideParams params;
        // A ride-group gray preference of 1 sends 3, anything else sends 0.
        params = new DriverNearbyRideParams(newListStyle, UserManager.getUserCid(), orderBy, timeOrderBy,
                mapPoint != null ? mapPoint.getLongitude() : "", mapPoint != null ? mapPoint.getLatitude() : "",
                carpoolOrderBy, planStartDate, areaName, innerPageNum, PAGE_SIZE, innerAiTrackInfo, "", null,
                innerCashCouponSelected ? innerCouponSetIds : null, ecoMode.getValue().intValue(), selectInnerNear,
                UserPrefs.getInstance().readInt("sp_carpool_ride_group_gray", 0) == 1 ? 3 : 0, innerFilterRideType,
                innerFilterItemIds, innerFilterStartDates, -1, "0");
        params.setDriverOrderFilter(AbTestFeatures.INSTANCE.isRheaDriverOrderFilterEnabled());
        // Passes the current rides, package models, last page number and seen ids into the
        // response mapping.
        params.setToModelParams(buildToModelParams(innerHadShowSubTypeTips, innerLastPageNum, this.innerNormalRides,
                this.innerPackageModels));
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Reuse the cached response when the same request repeats within a second
        if (isFilterSameRequest()) {
            try {
                String paramsStr = params.getParamsStr();
                if (!TextUtils.isEmpty(paramsStr)) {
                    // Example: params P are sent at 5000 ms. The same P at 5600 ms replays the
                    // model cached under 5000 and returns. At 6200 ms the request is sent and 6200
                    // is recorded. If the first request has not answered yet, the repeat returns
                    // with no result at all.
                    if (elapsedRealtime - innerRequestTime < 1000L && !TextUtils.isEmpty(innerRequestParams)
                            && innerRequestParams.equals(paramsStr)) {
                        OrderListNearModel model = innerResponseCache.get(innerRequestTime);
                        if (model != null) {
                            onInnerRideListLoaded(model, isRefresh, isShowNewRideToast, areaName, mapPoint, orderBy,
                                    timeOrderBy, carpoolOrderBy, planStartDate, business);
                        }
                        return;
                    }
                    innerRequestTime = elapsedRealtime;
                    innerRequestParams = paramsStr;
                }
            } catch (Throwable e) {
                // A failure to build the param string only skips the guard; the request is still
                // sent.
                e.printStackTrace();
            }
        }
        innerNearRidesCase.execute(params, new CustomCallBack<OrderListNearModel>() {
            @Override
            public void onFail(OrderListNearModel innerNearByRideListResp) {
                super.onFail(innerNearByRideListResp);
                // Forgetting the last request lets an identical retry go out at once.
                DriverHomePageViewModel.this.innerResponseCache.clear();
                DriverHomePageViewModel.this.innerRequestTime = 0L;
                DriverHomePageViewModel.this.innerRequestParams = "";
                DriverHomePageViewModel.this.refreshing.postValue(Boolean.FALSE);
                DriverHomePageViewModel.this.innerNearModel.postValue(null);
                DriverHomePageViewModel model = DriverHomePageViewModel.this;
                int pageNum = model.innerPageNum;
                // A failed first page posts loadFailed. A failed later page undoes the increment,
                // for example page 3 back to 2, so the next load-more asks for the same page
                // again.
                if (pageNum == 1) {
                    model.loadFailed.postValue(Boolean.TRUE);
                } else {
                    model.innerPageNum = pageNum - 1;
                }
                DriverHomePageViewModel.this.loadFinished.postValue(null);
            }

            @Override
            public void onSuccess(OrderListNearModel model) {
                // One-entry cache keyed by this request's send time, the same time the guard
                // recorded.
                DriverHomePageViewModel.this.innerResponseCache.clear();
                DriverHomePageViewModel.this.innerResponseCache.put(elapsedRealtime, model);
                DriverHomePageViewModel.this.onInnerRideListLoaded(model, isRefresh, isShowNewRideToast, areaName,
                        mapPoint, orderBy, timeOrderBy, carpoolOrderBy, planStartDate, business);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                DriverHomePageViewModel.this.innerResponseCache.clear();
                DriverHomePageViewModel.this.innerRequestTime = 0L;
                DriverHomePageViewModel.this.innerRequestParams = "";
                DriverHomePageViewModel.this.refreshing.postValue(Boolean.FALSE);
                DriverHomePageViewModel.this.innerNearModel.postValue(null);
                DriverHomePageViewModel model = DriverHomePageViewModel.this;
                int pageNum = model.innerPageNum;
                if (pageNum == 1) {
                    model.loadFailed.postValue(Boolean.TRUE);
                } else {
                    model.innerPageNum = pageNum - 1;
                }
                DriverHomePageViewModel.this.loadFinished.postValue(null);
            }
        });
    }

    public String getInterCitySelectedPlanStartDate(boolean formated) {
        ResultGatherTpl<Integer, SortDailyInfoEntity> value = interCarpoolOrder.getValue();
        if (value != null) {
            SortDailyInfoEntity dailyInfo = value.t2;
            if (dailyInfo != null) {
                return formated ? dailyInfo.getFormated_date() : dailyInfo.getDate();
            }
        }
        return "";
    }

    /**
     * Requests the multi-order task with fixed params. Success tags the model with its view
     * position and posts it; failure and error post null.
     */
    public void getMultiOrderTaskCase() {
        MultiOrderTaskParam param = new MultiOrderTaskParam(UserManager.getUserCid(), 2, 1,
                "multi_order_driver", "app_index_address");
        multiOrderTaskCase.execute(param, new DefaultCallBack<MultiOrderTaskModel>() {
            @Override
            public void failure() {
                DriverHomePageViewModel.this.multiOrderTask.postValue(null);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                DriverHomePageViewModel.this.multiOrderTask.postValue(null);
            }

            @Override
            public void success(MultiOrderTaskModel model) {
                if (model != null) {
                    model.setViewPosition("app_index_address");
                }
                DriverHomePageViewModel.this.multiOrderTask.postValue(model);
            }
        });
    }

    public final void getRecommendRide(final GetDriverTodoRideListResp todoList) {
        String inProgressRideIds = getInProgressRideIds(todoList);
        if (TextUtils.isEmpty(inProgressRideIds)) {
            todoRideCount = todoList != null && !ListUtils.isEmpty(todoList.getList()) ? todoList.getList().size() : 0;
            todoAndRecommendRides.postValue(new ResultGatherTpl<>(todoList, new RecommendRideResp()));
            return;
        }
        RecommendRideParams params = new RecommendRideParams(UserManager.getUserCid(), inProgressRideIds, 0);
        recommendRideCase.execute(params, new DefaultCallBack<RecommendRideResp>() {
            @Override
            public void failure() {
                DriverHomePageViewModel model = DriverHomePageViewModel.this;
                model.todoRideCount = 0;
                model.todoAndRecommendRides.postValue(new ResultGatherTpl<>(todoList, null));
            }

            @Override
            public void success(RecommendRideResp recommendRideResp) {
                DriverHomePageViewModel model = DriverHomePageViewModel.this;
                model.todoRideCount = todoList != null && !ListUtils.isEmpty(todoList.getList())
                        ? todoList.getList().size() : 0;
                DriverHomePageViewModel.this.todoAndRecommendRides
                        .postValue(new ResultGatherTpl<>(todoList, recommendRideResp));
            }
        });
    }

    /**
     * End areas selected on the server, joined with commas, while in-city near-gray is on or
     * unknown. Returns null when near-gray is off and the built-in label when none are selected.
     */
    public String getSelectInnerNear() {
        if (innerNearGray.getValue() != null && !innerNearGray.getValue().booleanValue()) {
            return null;
        }
        if (selectedEndAreas.getValue() != null && selectedEndAreas.getValue().t2 != null
                && selectedEndAreas.getValue().t2.size() != 0) {
            List<String> names = new ArrayList<>();
            List<BusinessStatEntity> areas = selectedEndAreas.getValue().t2;
            for (int i = 0; i < areas.size(); i++) {
                names.add(areas.get(i).getAreaName());
            }
            return String.join(",", names);
        }
        return "\u5168\u90e8\u76ee\u7684\u5730";
    }

    /**
     * Name of the selected area from either name field, else the built-in label.
     */
    public String getSelectInnerNearNew() {
        if (selectedBusiness.getValue() != null && selectedBusiness.getValue().t1 != null) {
            if (!StringUtils.isEmpty(selectedBusiness.getValue().t1.getAreaName())) {
                return selectedBusiness.getValue().t1.getAreaName();
            }
            if (!StringUtils.isEmpty(selectedBusiness.getValue().t1.getArea_name())) {
                return selectedBusiness.getValue().t1.getArea_name();
            }
        }
        return "\u5168\u90e8\u76ee\u7684\u5730";
    }

    /**
     * Intercity version with city ids: "" when near-gray is off, joined ids such as "10,20", or
     * "0" when none are selected.
     */
    public String getSelectNearCityId() {
        if (interNearGray.getValue() != null && !interNearGray.getValue().booleanValue()) {
            return "";
        }
        if (selectedEndCities.getValue() != null && selectedEndCities.getValue().t2 != null
                && selectedEndCities.getValue().t2.size() != 0) {
            List<String> ids = new ArrayList<>();
            List<CityStatEntity> cities = selectedEndCities.getValue().t2;
            for (int i = 0; i < cities.size(); i++) {
                ids.add(String.valueOf(cities.get(i).getCity_id()));
            }
            return String.join(",", ids);
        }
        return "0";
    }

    @Nullable
    public TeachingVideoEntity getTeachingVideoEntityAboveTab() {
        return assembledAdAboveTab.getValue() != null ? assembledAdAboveTab.getValue().t2 : null;
    }

    /**
     * Start point for ride lists: a fresh point from the current location when it is valid, else
     * the chosen start point's value.
     */
    @NonNull
    public MapPointEntity getTemporaryActualStartPoint() {
        MapPointEntity entity = new MapPointEntity();
        DDLocation location = LocationManager.getInstance().getLocation();
        if (checkLocationValid(location)) {
            entity.setLatitude(location.getLatitude());
            entity.setLongitude(location.getLongitude());
            entity.setShort_address(location.getShortAddress());
            entity.setCityName(location.cityName);
        } else if (startPoint != null) {
            entity = startPoint.getValue();
        }
        return entity;
    }

    /**
     * Sort flag of the in-city carpool order, or the default sorter's flag when none is set.
     */
    public int getTemporaryRouteInnerCitySelectedRideListCarpoolOrderType() {
        CarpoolSorterEntity entity = CarpoolSorterEntity.DEFAULT;
        Integer flag = entity.getFlag();
        ResultGatherTpl<Integer, SortDailyInfoEntity> value = innerCarpoolOrder.getValue();
        if (value != null) {
            flag = value.t1;
        }
        return flag == null ? entity.getFlag() : flag.intValue();
    }

    /**
     * In-city sort flag, or the SorterEntity default when unset.
     */
    public int getTemporaryRouteInnerCitySelectedRideListOrderType() {
        Integer value = innerOrderType.getValue();
        return value == null ? SorterEntity.DEFAULT.getFlag() : value.intValue();
    }

    public int getTemporaryRouteInterCitySelectedRideListCarpoolOrderType() {
        CarpoolSorterEntity entity = CarpoolSorterEntity.DEFAULT;
        Integer flag = entity.getFlag();
        ResultGatherTpl<Integer, SortDailyInfoEntity> value = interCarpoolOrder.getValue();
        if (value != null) {
            flag = value.t1;
        }
        return flag == null ? entity.getFlag() : flag.intValue();
    }

    public int getTemporaryRouteInterCitySelectedRideListOrderType() {
        Integer value = interOrderType.getValue();
        return value == null ? SorterEntity.DEFAULT.getFlag() : value.intValue();
    }

    /**
     * Logged-in users only. Success posts the usual routes, stores them through
     * saveUsualRoutesToMMKV and then requests broadcast rides for them; failure posts null.
     */
    public final void getUsualRoutes() {
        if (UserManager.isLogin()) {
            GetUsualRouteListParams params = new GetUsualRouteListParams(UserManager.getUserCid());
            usualRouteListCase.execute(params, new DefaultCallBack<GetUsualRouteListResp>() {
                @Override
                public void failure() {
                    DriverHomePageViewModel.this.usualRoutes.postValue(null);
                }

                @Override
                public void success(GetUsualRouteListResp response) {
                    DriverHomePageViewModel.this.usualRoutes.postValue(response);
                    DriverHomePageViewModel.this.saveUsualRoutesToMMKV(response);
                    DriverHomePageViewModel.this.getUsualRouteBroadcastRides(response);
                }
            });
        }
    }

    /**
     * The flag stays true until a callback runs, which lets refreshHome skip overlapping queries.
     * The response is posted only when it reports success.
     */
    public void getVehicleInspecQueryInfo() {
        vehicleInspecQuerying = true;
        VehicleInspecParam param = new VehicleInspecParam(UserManager.getUserCid());
        vehicleInspecQueryCase.execute(param, new DefaultCallBack<VehicleInspecResp>() {
            @Override
            public void failure() {
                DriverHomePageViewModel.this.vehicleInspecQuerying = false;
                DriverHomePageViewModel.this.vehicleInspec.postValue(null);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                DriverHomePageViewModel.this.vehicleInspecQuerying = false;
                DriverHomePageViewModel.this.vehicleInspec.postValue(null);
            }

            @Override
            public void success(VehicleInspecResp resp) {
                DriverHomePageViewModel.this.vehicleInspecQuerying = false;
                if (resp != null && resp.isSuccess()) {
                    DriverHomePageViewModel.this.vehicleInspec.postValue(resp);
                } else {
                    DriverHomePageViewModel.this.vehicleInspec.postValue(null);
                }
            }
        });
    }

    /**
     * Part of OnPreRideTimeCallBack. buildToModelParams passes this view model along, so mapped
     * rides read the wish time stored under "<cid>_<rideId>".
     */
    @Override
    public String getWishTime(long rideItemId) {
        return WishStorage.getWish(UserManager.getUserCid() + "_" + rideItemId);
    }

    /**
     * Loads the bottom multi-style ads. Every response first goes through onGetAllAdResponse; then
     * ads of style 17 or 18 are kept for bottomAds, and all ads are skipped when login is required
     * and the user is logged out. Unless keepStations is set, the charge station data is cleared
     * in place. An empty response posts nothing.
     */
    public void getBottomAds(Integer cityId, boolean keepStations) {
        new AdRequest.AdRequestBuilder().setUserCid(UserManager.getUserCid()).setRole(2).setAdType("multi_style_bottom")
                .setAdPosition("carpool").setCityId(cityId).build().send(new NetClient.ResponseCallback<AdNewEntity>() {
            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }

            @Override
            public void onResponse(AdNewEntity response) {
                DriverHomePageViewModel.this.onGetAllAdResponse(response);
                if (response != null && !ListUtils.isEmpty(response.getList())) {
                    List<AdEntityVO> list = new ArrayList<>();
                    for (int i = 0; i < response.getList().size(); i++) {
                        AdEntityVO vo = response.getList().get(i);
                        if (vo != null && (!DriverHomePageViewModel.this.needLogin || UserManager.isLogin())) {
                            if (vo.getMultiStyleType() == 17) {
                                list.add(vo);
                            } else if (vo.getMultiStyleType() == 18) {
                                list.add(vo);
                            }
                        }
                    }
                    if (!keepStations && DriverHomePageViewModel.this.chargeStations.getValue() != null) {
                        DriverEleChargeStationListEntity value = DriverHomePageViewModel.this.chargeStations.getValue();
                        if (value != null && !ListUtils.isEmpty(value.getData())) {
                            value.getData().clear();
                        }
                    }
                    DriverHomePageViewModel.this.bottomAds.postValue(list);
                }
            }
        });
    }

    /**
     * Requests the in-city fuzzy list: always page 1, type "all", no tracking info. While
     * historyReady is false the call only sets it, republishes the normal rides and finishes.
     * Failures also republish the normal rides, so that list still shows.
     */
    public final void getInnerFuzzyRideList(String businessName, @Nullable MapPointEntity mapPoint, String orderBy,
            int timeOrderBy, int carpoolOrderBy, String planStartDate, String cids, int type) {
        // The first call after a restored selection ends here; later calls send the request.
        if (!historyReady) {
            historyReady = true;
            innerNormalRidesLiveData.postValue(this.innerNormalRides);
            loadFinished.postValue(null);
            return;
        }
        String selectInnerNear = getSelectInnerNear();
        AbTestFeatures features = AbTestFeatures.INSTANCE;
        int newListStyle = features.isNewListStyle() ? 1 : 0;
        DriverNearbyRideParams params = new DriverNearbyRideParams(newListStyle, UserManager.getUserCid(),
                orderBy, timeOrderBy, mapPoint != null ? mapPoint.getLongitude() : "",
                mapPoint != null ? mapPoint.getLatitude() : "", carpoolOrderBy, planStartDate, businessName, 1, PAGE_SIZE,
                null, "all", null, innerCashCouponSelected ? innerCouponSetIds : null, ecoMode.getValue().intValue(),
                selectInnerNear, UserPrefs.getInstance().readInt("sp_carpool_ride_group_gray", 0) == 1 ? 3 : 0,
                innerFilterRideType, innerFilterItemIds, innerFilterStartDates, -1, "0");
        params.setDriverOrderFilter(AbTestFeatures.INSTANCE.isRheaDriverOrderFilterEnabled());
        params.setToModelParams(buildToModelParams(innerHadShowSubTypeTips, innerLastPageNum, this.innerNormalRides,
                this.innerPackageModels));
        // Same one-second duplicate guard as getInnerRideList, keyed on the fuzzy param string.
        long requestTime = SystemClock.elapsedRealtime();
        // Reuse the cached response when the same request repeats within a second
        if (isFilterSameRequest()) {
            try {
                String fuzzyParamsStr = params.getFuzzyParamsStr();
                if (!TextUtils.isEmpty(fuzzyParamsStr)) {
                    if (requestTime - innerFuzzyRequestTime < 1000L && !TextUtils.isEmpty(innerFuzzyRequestParams)
                            && innerFuzzyRequestParams.equals(fuzzyParamsStr)) {
                        OrderListNearModel model = innerFuzzyResponseCache.get(innerFuzzyRequestTime);
                        if (model != null) {
                            onInnerFuzzyRideListLoaded(model, cids);
                        }
                        return;
                    }
                    innerFuzzyRequestTime = requestTime;
                    innerFuzzyRequestParams = fuzzyParamsStr;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        innerNearRidesFuzzyCase.execute(params, new CustomCallBack<OrderListNearModel>() {
            @Override
            public void onFail(OrderListNearModel innerNearByRideListResp) {
                super.onFail(innerNearByRideListResp);
                DriverHomePageViewModel.this.innerFuzzyResponseCache.clear();
                DriverHomePageViewModel.this.innerFuzzyRequestTime = 0L;
                DriverHomePageViewModel.this.innerFuzzyRequestParams = "";
                DriverHomePageViewModel.this.refreshing.postValue(Boolean.FALSE);
                DriverHomePageViewModel.this.innerNearModel.postValue(null);
                DriverHomePageViewModel model = DriverHomePageViewModel.this;
                model.innerNormalRidesLiveData.postValue(model.innerNormalRides);
                DriverHomePageViewModel.this.loadFinished.postValue(null);
            }

            @Override
            public void onSuccess(OrderListNearModel model) {
                super.onSuccess(model);
                DriverHomePageViewModel.this.innerFuzzyResponseCache.clear();
                DriverHomePageViewModel.this.innerFuzzyResponseCache.put(requestTime, model);
                DriverHomePageViewModel.this.onInnerFuzzyRideListLoaded(model, cids);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                DriverHomePageViewModel.this.innerFuzzyResponseCache.clear();
                DriverHomePageViewModel.this.innerFuzzyRequestTime = 0L;
                DriverHomePageViewModel.this.innerFuzzyRequestParams = "";
                DriverHomePageViewModel.this.refreshing.postValue(Boolean.FALSE);
                DriverHomePageViewModel.this.innerNearModel.postValue(null);
                DriverHomePageViewModel model = DriverHomePageViewModel.this;
                model.innerNormalRidesLiveData.postValue(model.innerNormalRides);
                DriverHomePageViewModel.this.loadFinished.postValue(null);
            }
        });
    }

    /**
     * Loads cash coupons for the tab's ad position and stores the coupon set ids that ride
     * requests send later. When notifyFinish is set, both success and failure call the listener,
     * so a ride load waiting on coupons still runs. Failure clears the ids and posts null.
     */
    public void getCashCoupons(boolean isInner, boolean notifyFinish, OnFinishListener listener, String transExtra) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ad_position", isInner ? "inner_city_order" : "inter_city_order");
        map.put("orderType", isInner ? "1" : "2");
        CashCouponParam param;
        param = new CashCouponParam("cx_benefits", isInner ? "inner_city_order" : "inter_city_order", 2,
                isInner ? 1 : 2, GsonUtil.toJson(map));
        cashCouponCase.execute(param, new DefaultCallBack<HomeWeekCardListModel>() {
            @Override
            public void success(HomeWeekCardListModel cashCouponModel) {
                List<CashCouponAdContent> couponList = cashCouponModel.getCouponList();
                String couponSetIds = DriverHomePageViewModel.this.getHomeWeekCardCouponSetIds(couponList);
                if (isInner) {
                    DriverHomePageViewModel model = DriverHomePageViewModel.this;
                    model.innerCouponSetIds = couponSetIds;
                    model.innerCashCoupons.postValue(couponList);
                } else {
                    DriverHomePageViewModel model = DriverHomePageViewModel.this;
                    model.interCouponSetIds = couponSetIds;
                    model.interCashCoupons.postValue(couponList);
                }
                if (notifyFinish) {
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            }

            @Override
            public void failure() {
                if (isInner) {
                    DriverHomePageViewModel model = DriverHomePageViewModel.this;
                    model.innerCouponSetIds = null;
                    model.innerCashCoupons.postValue(null);
                } else {
                    DriverHomePageViewModel model = DriverHomePageViewModel.this;
                    model.interCouponSetIds = null;
                    model.interCashCoupons.postValue(null);
                }
                if (notifyFinish) {
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            }
        });
    }

    /**
     * Entry for an in-city page load. A refresh resets the page to 1 along with counters, tracking
     * and tips, posts load-more enabled and refreshing, and loads coupons first when isResetCard
     * is set. A load-more increments the page, and a failure undoes the increment.
     */
    public void loadInnerRideList(BusinessStatEntity business, MapPointEntity mapPoint, String orderBy,
            int timeOrderBy, int carpoolOrderby, String planStartDate, boolean isRefresh, boolean isResetCard,
            boolean isShowNewRideToast, String transExtra) {
        if (isRefresh) {
            innerPageNum = 1;
            innerCountNew = 0;
            MutableLiveData<Boolean> loadMore = this.loadMoreEnabled;
            Boolean enabled = Boolean.TRUE;
            loadMore.postValue(enabled);
            refreshing.postValue(enabled);
            innerAiTrackInfo = null;
            this.innerEcoTitle = null;
            innerHadShowSubTypeTips = false;
            rideListLoaded = false;
            if (isResetCard) {
                loadInnerRideListWithCoupon(business, mapPoint, orderBy, timeOrderBy, carpoolOrderby, planStartDate,
                        isShowNewRideToast, transExtra);
            } else {
                getInnerRideList(true, business, mapPoint, orderBy, timeOrderBy, carpoolOrderby, planStartDate,
                        isShowNewRideToast);
            }
        } else {
            innerPageNum++;
            getInnerRideList(false, business, mapPoint, orderBy, timeOrderBy, carpoolOrderby, planStartDate,
                    isShowNewRideToast);
        }
    }

    /**
     * Reads the cash-coupon switch for both tabs (default true), posts the stored eco mode and
     * clears the selection source. postValue delivers ecoMode later on the main thread.
     */
    public void init() {
        interCashCouponSelected = innerCashCouponSelected = UserPrefs.getInstance()
                .getBoolean("sp_driver_cash_coupon_selected", true);
        ecoMode.postValue(UserManager.getEcoMode());
        selectionSource = -1;
    }

    /**
     * Tab index 0 is in-city, and a missing tab pair also counts as in-city.
     */
    public boolean isInnerCityTabSelected() {
        Object value = tabSelection.getValue();
        Integer tab = value != null ? tabSelection.getValue().t2.intValue() : 0;
        if (tab == null) {
            return true;
        }
        return tab.intValue() == 0;
    }

    /**
     * The start point uses reverse geocoding only when the config switch is 1.
     */
    public final boolean isUseReverseGeoCode() {
        if (DynamicConfigManager.getInstance().getConfig() != null) {
            int driver_Home_Location_Switch = DynamicConfigManager.getInstance().getConfig()
                    .getDriver_Home_Location_Switch();
            if (1 == driver_Home_Location_Switch) {
                return true;
            }
        }
        return false;
    }

    public MutableLiveData<Integer> getLocalCityId() {
        return localCityId;
    }

    /**
     * Intercity fuzzy request: page 1, the destination city id as given and a fixed 7L parameter.
     * It has the same historyReady gate and duplicate guard as the in-city version, and on net
     * error it also shows the network error toast.
     */
    public final void getInterFuzzyRideList(MapPointEntity mapPoint, int destinationCityId, int sortType,
            int timeOrderBy, int carpoolOrderBy, String planStartDate, final String cids, int type, String area,
            String dest) {
        if (!historyReady) {
            historyReady = true;
            interNormalRidesLiveData.postValue(interNormalRides);
            loadFinished.postValue(null);
            return;
        }
        AbTestFeatures features = AbTestFeatures.INSTANCE;
        int newListStyle = features.isNewListStyle() ? 1 : 0;
        DriverNearbyInterRideParams params = new DriverNearbyInterRideParams(newListStyle,
                mapPoint != null ? mapPoint.getLongitude() : "", mapPoint != null ? mapPoint.getLatitude() : "",
                sortType, timeOrderBy, carpoolOrderBy, UserManager.getUserCid(), null, 7L,
                destinationCityId, null, null, 1, PAGE_SIZE, null, interCashCouponSelected ? interCouponSetIds : null,
                planStartDate, ecoMode.getValue().intValue(), getSelectNearCityId(),
                UserPrefs.getInstance().readInt("sp_carpool_ride_group_gray", 0) == 1 ? 3 : 0, interFilterRideType,
                interFilterItemIds, interFilterStartDates, -1, area, dest, "0");
        params.setDriverOrderFilter(AbTestFeatures.INSTANCE.isRheaDriverOrderFilterEnabled());
        params.setToModelParams(buildToModelParams(interHadShowSubTypeTips, interLastPageNum, interNormalRides,
                interPackageModels));
        long requestTime = SystemClock.elapsedRealtime();
        // Reuse the cached response when the same request repeats within a second
        if (isFilterSameRequest()) {
            try {
                String fuzzyParamsStr = params.getFuzzyParamsStr();
                if (!TextUtils.isEmpty(fuzzyParamsStr)) {
                    if (requestTime - interFuzzyRequestTime < 1000L && !TextUtils.isEmpty(interFuzzyRequestParams)
                            && interFuzzyRequestParams.equals(fuzzyParamsStr)) {
                        OrderListNearModel model = interFuzzyResponseCache.get(interFuzzyRequestTime);
                        if (model != null) {
                            onInterFuzzyRideListLoaded(model, cids);
                        }
                        return;
                    }
                    interFuzzyRequestTime = requestTime;
                    interFuzzyRequestParams = fuzzyParamsStr;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        interNearRidesFuzzyCase.execute(params, new CustomCallBack<OrderListNearModel>() {
            @Override
            public void onFail(OrderListNearModel response) {
                super.onFail(response);
                DriverHomePageViewModel.this.interFuzzyResponseCache.clear();
                DriverHomePageViewModel.this.interFuzzyRequestTime = 0L;
                DriverHomePageViewModel.this.interFuzzyRequestParams = "";
                DriverHomePageViewModel.this.refreshing.postValue(Boolean.FALSE);
                DriverHomePageViewModel.this.interNearModel.postValue(null);
                DriverHomePageViewModel model = DriverHomePageViewModel.this;
                model.interNormalRidesLiveData.postValue(model.interNormalRides);
                DriverHomePageViewModel.this.loadFinished.postValue(null);
            }

            @Override
            public void onSuccess(OrderListNearModel model) {
                super.onSuccess(model);
                DriverHomePageViewModel.this.interFuzzyResponseCache.clear();
                DriverHomePageViewModel.this.interFuzzyResponseCache.put(requestTime, model);
                DriverHomePageViewModel.this.onInterFuzzyRideListLoaded(model, cids);
            }

            @Override
            public void onError(Throwable throwable) {
                DriverHomePageViewModel.this.interFuzzyResponseCache.clear();
                DriverHomePageViewModel.this.interFuzzyRequestTime = 0L;
                DriverHomePageViewModel.this.interFuzzyRequestParams = "";
                ToastUtil.show(com.belralor.booking.R.string.net_error_message);
                DriverHomePageViewModel.this.refreshing.postValue(Boolean.FALSE);
                DriverHomePageViewModel.this.interNearModel.postValue(null);
                DriverHomePageViewModel model = DriverHomePageViewModel.this;
                model.interNormalRidesLiveData.postValue(model.interNormalRides);
                DriverHomePageViewModel.this.loadFinished.postValue(null);
            }
        });
    }

    /**
     * Builds the in-city filter chips from config when the order-filter feature is on. A
     * start-date item expands into dated chips from DateTimeUtils; other items are kept as given.
     * A null config leaves the filters unchanged.
     */
    public void loadInnerFilterConfig(boolean needRefresh) {
        if (AbTestFeatures.INSTANCE.isRheaDriverOrderFilterEnabled()) {
            String driverHomeNearOrderFilterConfig = DynamicConfigManager.getInstance().getConfig()
                    .getDriverHomeNearOrderFilterConfig();
            if (driverHomeNearOrderFilterConfig == null) {
                return;
            }
            List<OrderFilterModel> list = GsonUtil.fromJsonType(driverHomeNearOrderFilterConfig,
                    new TypeToken<List<OrderFilterModel>>() {}.getType());
            List<OrderFilterModel> filters = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getItemType() == DidaShareCarDriverFilterItemType.StartDate.getValue()) {
                    List<OrderFilterModel> dateFilters = DateTimeUtils.buildStartDateFilters(list.get(i).getItemId(),
                            null, null);
                    if (dateFilters != null && dateFilters.size() > 0) {
                        filters.addAll(dateFilters);
                    }
                } else {
                    filters.add(list.get(i));
                }
            }
            innerFilters.postValue(new ResultGatherTpl<>(filters, needRefresh));
        }
    }

    /**
     * Intercity version of loadInnerRideList; here a refresh does not post refreshing.
     */
    public void loadInterRideList(MapPointEntity startPoint, Integer destinationCityId, Integer sortType,
            int timeOrderBy, int carpoolOrderBy, boolean isRefresh, boolean isResetCard, boolean isShowNewRideToast,
            String planStartDate, String transExtra, int type, String area, String dest) {
        if (isRefresh) {
            interPageNum = 1;
            interCountNew = 0;
            loadMoreEnabled.postValue(Boolean.TRUE);
            interAiTrackInfo = null;
            interEcoTitle = null;
            interHadShowSubTypeTips = false;
            rideListLoaded = false;
            if (isResetCard) {
                loadInterRideListWithCoupon(startPoint, destinationCityId, sortType, timeOrderBy, carpoolOrderBy,
                        planStartDate, isShowNewRideToast, transExtra, type, area, dest);
            } else {
                getInterRideList(true, startPoint, destinationCityId, sortType, timeOrderBy, carpoolOrderBy,
                        planStartDate, isShowNewRideToast, type, area, dest);
            }
        } else {
            interPageNum++;
            getInterRideList(false, startPoint, destinationCityId, sortType, timeOrderBy, carpoolOrderBy,
                    planStartDate, isShowNewRideToast, type, area, dest);
        }
    }

    public void loadInterFilterConfig(boolean needRefresh) {
        if (AbTestFeatures.INSTANCE.isRheaDriverOrderFilterEnabled()) {
            String driverHomeNearOrderFilterInterConfig = DynamicConfigManager.getInstance().getConfig()
                    .getDriverHomeNearOrderFilterInterConfig();
            if (driverHomeNearOrderFilterInterConfig == null) {
                return;
            }
            List<OrderFilterModel> list = GsonUtil.fromJsonType(driverHomeNearOrderFilterInterConfig,
                    new TypeToken<List<OrderFilterModel>>() {}.getType());
            List<OrderFilterModel> filters = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getItemType() == DidaShareCarDriverFilterItemType.StartDate.getValue()) {
                    List<OrderFilterModel> dateFilters = DateTimeUtils.buildStartDateFilters(list.get(i).getItemId(),
                            null, null);
                    if (dateFilters != null && dateFilters.size() > 0) {
                        filters.addAll(dateFilters);
                    }
                } else {
                    filters.add(list.get(i));
                }
            }
            interFilters.postValue(new ResultGatherTpl<>(filters, needRefresh));
        }
    }

    /**
     * Reads the nearby push switch for route type 1 (in-city) or 2 (intercity) and posts it, or
     * null on failure; other route types post nothing.
     */
    public final void getNearbyPushSwitch(int routeType) {
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getUserCid());
        map.put("route_type", String.valueOf(routeType));
        ChannelHelper.getInstance()
                .post("carpool/sustain/driver/push/switch", map, new NetClient.ResponseCallback<NearbyPushResult>() {
            @Override
            public void onResponse(NearbyPushResult response) {
                if (routeType == 1) {
                    DriverHomePageViewModel.this.innerNearbyPush.postValue(response);
                } else if (routeType == 2) {
                    DriverHomePageViewModel.this.interNearbyPush.postValue(response);
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                if (routeType == 1) {
                    DriverHomePageViewModel.this.innerNearbyPush.postValue(null);
                } else if (routeType == 2) {
                    DriverHomePageViewModel.this.interNearbyPush.postValue(null);
                }
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                if (routeType == 1) {
                    DriverHomePageViewModel.this.innerNearbyPush.postValue(null);
                } else if (routeType == 2) {
                    DriverHomePageViewModel.this.interNearbyPush.postValue(null);
                }
            }
        });
    }

    /**
     * Returns when there is no location; otherwise requests nearby charge stations at the current
     * coordinates and posts the result only when it reports success.
     */
    public void getNearbyChargeStations() {
        if (LocationManager.getInstance().getLocation() == null) {
            return;
        }
        LatLng latLng = LocationManager.getInstance().getLocation().getLatLng();
        Disposable disposable = mCommonNetService.getChargeStationList(3, 0, 0, 1, String.valueOf(latLng.lat),
                String.valueOf(latLng.lng), UserManager.getUserCid(), 1, 3, false).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<DriverEleChargeStationListEntity>() {
            @Override
            public void onNetError(Throwable throwable) {
                DriverHomePageViewModel.this.chargeStations.postValue(null);
            }

            @Override
            public void onFail(DriverEleChargeStationListEntity response) {
                DriverHomePageViewModel.this.chargeStations.postValue(null);
            }

            @Override
            public void onSuccess(DriverEleChargeStationListEntity entity) {
                if (entity != null && entity.isSuccess()) {
                    DriverHomePageViewModel.this.chargeStations.postValue(entity);
                } else {
                    DriverHomePageViewModel.this.chargeStations.postValue(null);
                }
            }
        });
        getCompositeDisposable().add(disposable);
    }

    /**
     * Requests in-city hot areas at the current location. Without a location, or in style 2
     * without stored history, it posts null at once. Style 2 sends the stored history JSON and
     * style 1 an empty string. Every null result also posts the click event when isUserClick is
     * set.
     */
    public final void getInnerCityHotList(boolean isUserClick) {
        DDLocation location = LocationManager.getInstance().getLocation();
        if (location == null) {
            innerBusinessList.postValue(null);
            if (isUserClick) {
                EventBusHelper.post(new TemporaryRouteCityClickEvent(true));
            }
            return;
        }
        // Read before the request, so the merge uses the history as it was at call time.
        List<BusinessStatEntity> innerHistoryList = readTemporaryRouteInnerCityHistoryListFromSP();
        String historyKeys;
        if (innerCityListStyle == 2) {
            historyKeys = DriverOrderListUtils.getInstance().getBusinessHistoryJson();
            if (StringUtils.isEmpty(historyKeys)) {
                innerBusinessList.postValue(null);
                if (isUserClick) {
                    EventBusHelper.post(new TemporaryRouteCityClickEvent(true));
                }
                return;
            }
        } else {
            historyKeys = "";
        }
        getCompositeDisposable()
                .add(homeNetService.getInnerCityHotList(UserManager.getUserCid(), location.getLongitude(),
                location.getLatitude(), historyKeys, "0").subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<InnerCityHotListResultEntity>() {
            @Override
            public void onSuccess(InnerCityHotListResultEntity resultEntity) {
                DriverHomePageViewModel.this.onInnerCityHotListLoaded(resultEntity, innerHistoryList, isUserClick);
            }

            @Override
            public void onNetError(Throwable e) {
                super.onNetError(e);
                DriverHomePageViewModel.this.innerBusinessList.postValue(null);
                if (isUserClick) {
                    EventBusHelper.post(new TemporaryRouteCityClickEvent(true));
                }
            }

            @Override
            public void onFail(InnerCityHotListResultEntity response) {
                super.onFail(response);
                DriverHomePageViewModel.this.innerBusinessList.postValue(null);
                if (isUserClick) {
                    EventBusHelper.post(new TemporaryRouteCityClickEvent(true));
                }
            }
        }));
    }

    /**
     * Requests the station list with fixed params and posts it only on success.
     */
    public void getChargeStations() {
        Disposable disposable = mCommonNetService.getOilStationList(UserManager.getUserCid(),
                UserManager.getUserCid(), 92, "distance", 1, 3, "20", true, false).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<DriverEleChargeStationListEntity>() {
            @Override
            public void onNetError(Throwable throwable) {
                DriverHomePageViewModel.this.chargeStations.postValue(null);
            }

            @Override
            public void onFail(DriverEleChargeStationListEntity response) {
                DriverHomePageViewModel.this.chargeStations.postValue(null);
            }

            @Override
            public void onSuccess(DriverEleChargeStationListEntity entity) {
                if (entity != null && entity.isSuccess()) {
                    DriverHomePageViewModel.this.chargeStations.postValue(entity);
                } else {
                    DriverHomePageViewModel.this.chargeStations.postValue(null);
                }
            }
        });
        getCompositeDisposable().add(disposable);
    }

    /**
     * Requests province cities at the current location. It posts null when there is no location
     * or, in style 2, no stored city history. Failures post null, plus the click event when
     * isUserClick is set.
     */
    public final void getInterCityList(boolean isUserClick) {
        DDLocation location = LocationManager.getInstance().getLocation();
        if (location == null) {
            interCityList.postValue(null);
            if (isUserClick) {
                EventBusHelper.post(new TemporaryRouteCityClickEvent(false));
            }
            return;
        }
        if (interCityListStyle == 2 && StringUtils.isEmpty(DriverOrderListUtils.getInstance().getCityHistoryJson())) {
            interCityList.postValue(null);
            if (isUserClick) {
                EventBusHelper.post(new TemporaryRouteCityClickEvent(false));
            }
            return;
        }
        List<CityStatEntity> interCityHistoryList = readTemporaryRouteInterCityHistoryListFromSP();
        getCompositeDisposable()
                .add(homeNetService.getProvinceCityList(UserManager.getUserCid(), location.getLongitude(),
                location.getLatitude()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeWith(new HttpResponseObserver<ProvinceCityListResultEntity>() {
            @Override
            public void onSuccess(ProvinceCityListResultEntity provinceCityListResultEntity) {
                DriverHomePageViewModel.this.onProvinceCityListLoaded(provinceCityListResultEntity,
                        interCityHistoryList, isUserClick);
            }

            @Override
            public void onNetError(Throwable e) {
                super.onNetError(e);
                DriverHomePageViewModel.this.interCityList.postValue(null);
                if (isUserClick) {
                    EventBusHelper.post(new TemporaryRouteCityClickEvent(false));
                }
            }

            @Override
            public void onFail(ProvinceCityListResultEntity response) {
                super.onFail(response);
                DriverHomePageViewModel.this.interCityList.postValue(null);
                if (isUserClick) {
                    EventBusHelper.post(new TemporaryRouteCityClickEvent(false));
                }
            }
        }));
    }

    /**
     * Main ride list entry. It gathers the current tab's start point, sort flag, carpool order and
     * day, then calls loadInnerRideList or loadInterRideList. The time order always uses the
     * default time sorter. Intercity sends city id 0 and blank area fields when no city is
     * selected.
     */
    public void loadTemporaryRouteRideList(boolean isRefresh, boolean isResetCard, boolean isShowNewRideToast) {
        MapPointEntity temporaryActualStartPoint = getTemporaryActualStartPoint();
        boolean innerCityTabSelected = isInnerCityTabSelected();
        BusinessStatEntity business = null;
        CityStatEntity city = null;
        if (innerCityTabSelected) {
            int temporaryRouteInnerCitySelectedRideListOrderType = getTemporaryRouteInnerCitySelectedRideListOrderType();
            int temporaryRouteInnerCitySelectedRideListCarpoolOrderType = getTemporaryRouteInnerCitySelectedRideListCarpoolOrderType();
            String innerCitySelectedPlanStartDate = getInnerCitySelectedPlanStartDate(false);
            HashMap<String, String> map = new HashMap<>();
            map.put("ad_position", "inner_city_order");
            map.put("orderType", "1");
            loadInnerRideList(selectedBusiness.getValue() != null ? selectedBusiness.getValue().t1 : business,
                    temporaryActualStartPoint, orderByIntToString(temporaryRouteInnerCitySelectedRideListOrderType),
                    TimeSorterEntity.DEFAULT.getFlag(), temporaryRouteInnerCitySelectedRideListCarpoolOrderType,
                    innerCitySelectedPlanStartDate, isRefresh, isResetCard, isShowNewRideToast, GsonUtil.toJson(map));
        } else {
            int temporaryRouteInterCitySelectedRideListOrderType = getTemporaryRouteInterCitySelectedRideListOrderType();
            int temporaryRouteInterCitySelectedRideListCarpoolOrderType = getTemporaryRouteInterCitySelectedRideListCarpoolOrderType();
            String interCitySelectedPlanStartDate = getInterCitySelectedPlanStartDate(false);
            if (selectedCity.getValue() != null) {
                city = selectedCity.getValue().t2;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("ad_position", "inter_city_order");
            map.put("orderType", "2");
            loadInterRideList(temporaryActualStartPoint, city != null ? city.getCity_id() : 0,
                    temporaryRouteInterCitySelectedRideListOrderType, TimeSorterEntity.DEFAULT.getFlag(),
                    temporaryRouteInterCitySelectedRideListCarpoolOrderType, isRefresh, isResetCard, isShowNewRideToast,
                    interCitySelectedPlanStartDate, GsonUtil.toJson(map), city != null ? city.getArea_type() : 0,
                    city != null ? city.getArea_name() : "", city != null ? city.getBusiness() : "");
        }
    }

    /**
     * Publishes the two ad lists split by onGetAllAdResponse; the same list objects are posted
     * each time.
     */
    @Override
    public void onAdCommonResponse() {
        commonAds.postValue(new ResultGatherTpl<>(appearPositionAds, defaultPositionAds));
    }

    /**
     * Disposes every use case before the base class cleanup.
     */
    @Override
    public void onCleared() {
        innerNearRidesCase.dispose();
        innerNearRidesFuzzyCase.dispose();
        interNearRidesFuzzyCase.dispose();
        interNearRidesCase.dispose();
        todoRideListCase.dispose();
        recommendRideCase.dispose();
        usualRouteListCase.dispose();
        usualRouteBroadcastRidesCase.dispose();
        changeNearRouteCase.dispose();
        multiOrderTaskCase.dispose();
        imUserStateCase.dispose();
        homeODTRouteCase.dispose();
        driverStationCase.dispose();
        secondImUserStateCase.dispose();
        vehicleInspecQueryCase.dispose();
        saveVehicleInspecCase.dispose();
        naviFirstGoListCase.dispose();
        cashCouponCase.dispose();
        userSwitchCase.dispose();
        sceneNightCase.dispose();
        super.onCleared();
    }

    /**
     * Sorts each ad by the appear_position2 field of its rich-content JSON: "1" goes to
     * appearPositionAds, anything else to defaultPositionAds. Ads without rich content are left
     * out, and an ad whose content fails to parse is skipped.
     */
    @Override
    public void onGetAllAdResponse(AdNewEntity response) {
        appearPositionAds.clear();
        defaultPositionAds.clear();
        if (response != null && !ListUtils.isEmpty(response.getList())) {
            for (int i = 0; i < response.getList().size(); i++) {
                AdEntityVO vo = response.getList().get(i);
                if (vo != null && !TextUtils.isEmpty(vo.getRichContent())) {
                    try {
                        JsonObject object = new Gson().fromJson(vo.getRichContent(), JsonObject.class);
                        if (object.get("appear_position2") != null
                                && object.get("appear_position2").getAsString().equals("1")) {
                            appearPositionAds.add(vo);
                        } else {
                            defaultPositionAds.add(vo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Maps a sort flag to its code for time, distance or price descending; any other flag gives
     * the default code.
     */
    public String orderByIntToString(int orderByInt) {
        SorterEntity timeDesc = SorterEntity.TIME_DESC;
        if (timeDesc.getFlag() == orderByInt) {
            return timeDesc.getCode();
        }
        SorterEntity distanceDesc = SorterEntity.DISTANCE_DESC;
        if (distanceDesc.getFlag() == orderByInt) {
            return distanceDesc.getCode();
        }
        SorterEntity priceDesc = SorterEntity.PRICE_DESC;
        if (priceDesc.getFlag() == orderByInt) {
            return priceDesc.getCode();
        }
        return SorterEntity.DEFAULT.getCode();
    }

    public String getEndAddress() {
        return endAddress;
    }

    /**
     * Loads the chip-row style. Success marks routeStyleLoaded, which may trigger the intercity
     * refetch, and sets near-gray per tab from grayscale 1 or 3. It also sets the history limits
     * to 5 with gray on (2 otherwise) and stores three gray flags in preferences. Failure posts
     * false for loaded and for both gray switches.
     */
    public final void getTemporaryRouteStyle() {
        getCompositeDisposable()
                .add(homeNetService.getTemporaryRouteStyle(UserManager.getUserCid()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<DriverHomeTemporaryRouteStyleEntity>() {
            @Override
            public void onNetError(Throwable throwable) {
                super.onNetError(throwable);
                MutableLiveData<Boolean> data = DriverHomePageViewModel.this.temporaryRouteStyleLoaded;
                Boolean loaded = Boolean.FALSE;
                data.postValue(loaded);
                DriverHomePageViewModel.this.interNearGray.postValue(loaded);
                DriverHomePageViewModel.this.innerNearGray.postValue(loaded);
            }

            @Override
            public void onFail(DriverHomeTemporaryRouteStyleEntity response) {
                super.onFail(response);
                MutableLiveData<Boolean> data = DriverHomePageViewModel.this.temporaryRouteStyleLoaded;
                Boolean loaded = Boolean.FALSE;
                data.postValue(loaded);
                DriverHomePageViewModel.this.interNearGray.postValue(loaded);
                DriverHomePageViewModel.this.innerNearGray.postValue(loaded);
            }

            @Override
            public void onSuccess(DriverHomeTemporaryRouteStyleEntity response) {
                DriverHomePageViewModel.this.routeStyleLoaded = true;
                DriverHomePageViewModel.this.reloadInterCitiesIfReady();
                int defaultLimit = 2;
                if (response != null && response.getInner_near_grayscale() != 2) {
                    response.getInner_near_grayscale();
                }
                if (response != null && response.getInter_near_grayscale() != 2) {
                    response.getInter_near_grayscale();
                }
                int defaultGray = 0;
                boolean innerGray;
                if (response != null
                        && (response.getInner_near_grayscale() == 1 || response.getInner_near_grayscale() == 3)) {
                    innerGray = true;
                } else {
                    innerGray = false;
                }
                boolean interGray = true;
                if (response == null
                        || response.getInter_near_grayscale() != 1 && response.getInter_near_grayscale() != 3) {
                    interGray = false;
                }
                // innerHistoryLimit is static, so this affects the next history read of every
                // instance.
                innerHistoryLimit = innerGray ? 5 : 2;
                DriverHomePageViewModel.this.interHistoryLimit = interGray ? 5 : defaultLimit;
                DriverHomePageViewModel.this.temporaryRouteStyleLoaded.postValue(Boolean.TRUE);
                DriverHomePageViewModel.this.innerNearGray.postValue(innerGray);
                DriverHomePageViewModel.this.interNearGray.postValue(interGray);
                UserPrefs.getInstance().putInt("sp_carpool_cash_coupon_auto_bidding_gray",
                        response == null ? 0 : response.getDriver_coupon_gray());
                // Ride list requests read this flag: a value of 1 sends ride group 3.
                UserPrefs.getInstance().putInt("sp_carpool_ride_group_gray",
                        response == null ? 0 : response.getRide_group_gray());
                UserPrefs.getInstance().putInt("sp_carpool_autobid_recognition_gray",
                        response != null ? response.getPublish_autobid_recognition_gray() : defaultGray);
            }
        }));
    }

    /**
     * Posts the coupon ad list, or null when it is empty.
     */
    public void getDriverCouponsAd(Integer cityId) {
        new AdRequest.AdRequestBuilder().setUserCid(UserManager.getUserCid()).setCityId(cityId).setRole(2)
                .setAdType("cx_benefits").setAdPosition("cx_driver_home_coupons").build()
                .send(new NetClient.ResponseCallback<AdNewEntity>() {
            @Override
            public void onResponse(AdNewEntity adNewEntity) {
                if (adNewEntity != null && !ListUtils.isEmpty(adNewEntity.getList())) {
                    DriverHomePageViewModel.this.driverCouponAds.postValue(adNewEntity.getList());
                } else {
                    DriverHomePageViewModel.this.driverCouponAds.postValue(null);
                }
            }
        });
    }

    /**
     * Resolves the start point's city to a city id. The name comes from the point, else from its
     * city entity. Cities are checked in list order, first by name prefix and then by
     * matchesRegion, and the first hit wins. The id is published and stored only when it differs
     * from currentCityId, and setValue needs the main thread.
     */
    public void updateLocalCity(MapPointEntity entity) {
        if (entity == null) {
            return;
        }
        if (this.provinceCities == null) {
            this.provinceCities = LocationManager.getCityList();
        }
        String cityName = entity.getCityName();
        if (TextUtils.isEmpty(cityName) && entity.getCity() != null) {
            cityName = entity.getCity().getCityName();
        }
        if (!TextUtils.isEmpty(cityName)) {
            List<ProvinceCityEntity> cities = this.provinceCities;
            if (cities != null) {
                for (ProvinceCityEntity city : cities) {
                    if (city != null) {
                        if (city.getCityName() != null && cityName.startsWith(city.getCityName())) {
                            int id = city.getId();
                            // Example: with currentCityId 0, a match with id 131 sets and stores
                            // 131; a later match with 131 changes nothing.
                            if (currentCityId != id) {
                                localCityId.setValue(id);
                                MKUtils.INSTANCE.putValue("SP_LOCAL_CITY_ID", id);
                            }
                            currentCityId = id;
                            return;
                        }
                        if (city.getCityName() != null && matchesRegion(cityName, city.getCityName())) {
                            int id = city.getId();
                            if (currentCityId != id) {
                                localCityId.setValue(id);
                                MKUtils.INSTANCE.putValue("SP_LOCAL_CITY_ID", id);
                            }
                            currentCityId = id;
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads coupons first; the listener then loads the refreshed in-city page.
     */
    public final void loadInnerRideListWithCoupon(BusinessStatEntity business, MapPointEntity mapPoint,
            String orderBy, int timeOrderBy, int carpoolOrderby, String planStartDate, boolean isShowNewRideToast,
            String transExtra) {
        getCashCoupons(true, true,
                () -> getInnerRideList(true, business, mapPoint, orderBy, timeOrderBy, carpoolOrderby, planStartDate,
                isShowNewRideToast), transExtra);
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    /**
     * Reads the saved areas. Style 1 keeps the first innerHistoryLimit entries, for example 4
     * saved with limit 2 → the first 2, as a subList view. Each entry is marked selected, so the
     * merge and the selection counting treat it as history.
     */
    @Nullable
    public List<BusinessStatEntity> readTemporaryRouteInnerCityHistoryListFromSP() {
        List<BusinessStatEntity> list = DriverOrderListUtils.getInstance().getBusinessHistory();
        if (innerCityListStyle == 1 && list != null) {
            int size = list.size();
            int limit = innerHistoryLimit;
            if (size > limit) {
                list = list.subList(0, limit);
            }
        }
        if (list != null) {
            for (BusinessStatEntity entity : list) {
                entity.setSelected(true);
            }
        }
        return list;
    }

    /**
     * Converts saved cities into chip entries (ride count, checked, name, id, max coupon); style 1
     * keeps the first interHistoryLimit. Returns null when nothing is saved. The copy leaves the
     * stored list's order alone, but its entries are still marked checked.
     */
    @Nullable
    public List<CityStatEntity> readTemporaryRouteInterCityHistoryListFromSP() {
        List<ProvinceCityEntity> saved = DriverOrderListUtils.getInstance().getCityHistory();
        List<ProvinceCityEntity> cities = new ArrayList<>();
        if (saved != null) {
            cities.addAll(saved);
        }
        if (interCityListStyle == 1) {
            int size = cities.size();
            int limit = interHistoryLimit;
            if (size > limit) {
                cities = cities.subList(0, limit);
            }
        }
        List<CityStatEntity> result;
        if (!ListUtils.isEmpty(cities)) {
            result = new ArrayList<>();
            for (ProvinceCityEntity entity : cities) {
                entity.setChecked(true);
                CityStatEntity city = new CityStatEntity();
                city.setRide_count(entity.getRide_count());
                city.setChecked(true);
                city.setCity_name(entity.getCity_name());
                city.setCity_id(entity.getId());
                city.setMaxCoupon(entity.getMaxCoupon());
                result.add(city);
            }
        } else {
            result = null;
        }
        return result;
    }

    public void refreshUsualRoutes() {
        getUsualRoutes();
    }

    /**
     * When the order-filter feature is on and the user is logged in, fetches the to-do rides,
     * updates the to-do notification and chains getRecommendRide. Failure posts null and clears
     * the notification.
     */
    public void retrieveDriverOrderFilterConfig() {
        if (!AbTestFeatures.INSTANCE.isRheaDriverOrderFilterEnabled()) {
            return;
        }
        if (!UserManager.isLogin()) {
            return;
        }
        GetDriverTodoRideListParams params = new GetDriverTodoRideListParams(UserManager.getUserCid());
        todoRideListCase.execute(params, new DefaultCallBack<GetDriverTodoRideListResp>() {
            @Override
            public void failure() {
                DriverHomePageViewModel model = DriverHomePageViewModel.this;
                model.todoRideCount = 0;
                model.todoAndRecommendRides.postValue(null);
                OrderNotificationManager.getInstance().showDriverTodoNotification(null);
            }

            @Override
            public void success(GetDriverTodoRideListResp response) {
                DriverHomePageViewModel.this.getRecommendRide(response);
                OrderNotificationManager.getInstance().showDriverTodoNotification(response);
            }
        });
    }

    /**
     * Same fetch without the feature check; it also updates the global processing-ride store, with
     * null on failure.
     */
    public void retrieveDriverProcessingRide() {
        if (!UserManager.isLogin()) {
            return;
        }
        GetDriverTodoRideListParams params = new GetDriverTodoRideListParams(UserManager.getUserCid());
        todoRideListCase.execute(params, new DefaultCallBack<GetDriverTodoRideListResp>() {
            @Override
            public void failure() {
                DriverHomePageViewModel model = DriverHomePageViewModel.this;
                model.todoRideCount = 0;
                model.todoAndRecommendRides.postValue(null);
                OrderNotificationManager.getInstance().showDriverTodoNotification(null);
                GlobalProcessingRideStore.getInstance().updateProcessingRide(null);
            }

            @Override
            public void success(GetDriverTodoRideListResp response) {
                DriverHomePageViewModel.this.getRecommendRide(response);
                OrderNotificationManager.getInstance().showDriverTodoNotification(response);
                GlobalProcessingRideStore.getInstance().updateProcessingRide(response);
            }
        });
    }

    /**
     * Posts the fixed home info, or null on any failure.
     */
    public void retrieveNewHomeFixedInfo() {
        HomeFixedInfoController.fetchHomeFixedInfo(new NetClient.ResponseCallback<NewHomeFixedResult>(this) {
            @Override
            public void onFail(BaseEntity baseEntity) {
                // This error code is passed on to the default handling only once
                if (baseEntity.getCode() == CODE_FIXED_INFO_BLOCKED) {
                    if (!fixedInfoBlocked) {
                        fixedInfoBlocked = true;
                        super.onFail(baseEntity);
                    }
                } else {
                    super.onFail(baseEntity);
                }
                DriverHomePageViewModel.this.newHomeFixedResult.postValue(null);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                DriverHomePageViewModel.this.newHomeFixedResult.postValue(null);
            }

            @Override
            public void onResponse(NewHomeFixedResult response) {
                DriverHomePageViewModel.this.newHomeFixedResult.postValue(response);
            }
        });
    }

    /**
     * Picks a start point. With reverse geocoding switched on it geocodes the location directly.
     * Otherwise it asks for recommended points and keeps those within 300 m. It prefers one that
     * is also in the map history, else the first nearby one, and marks the choice as recommended.
     * Each empty, failed or undecryptable path falls back to reverseGeoCode.
     */
    public void retrieveRecommendStartPointIfNeeded() {
        DDLocation ddLocation = LocationManager.getInstance().getLocation();
        if (ddLocation == null) {
            AppLogger.INSTANCE.info("PsgHomePoint", "VM.retrieveRecommend.enter | ddLocation=null \u2192 return");
            return;
        }
        AppLogger.INSTANCE.info("PsgHomePoint",
                "VM.retrieveRecommend.enter | lat=" + ddLocation.lat + ", lng=" + ddLocation.lng + ", useReverseGeo="
                + isUseReverseGeoCode());
        if (isUseReverseGeoCode()) {
            reverseGeoCode(ddLocation);
            return;
        }
        getCompositeDisposable()
                .add(homeNetService.getRecommendPoints(ddLocation.getLongitude(), ddLocation.getLatitude(),
                ddLocation.street, "100").subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<RecommendPoints>() {
            @Override
            public void onNetError(Throwable e) {
                super.onNetError(e);
                AppLogger.INSTANCE.info("PsgHomePoint", "VM.retrieveRecommend.onNetError \u2192 reverseGeoCode");
                DriverHomePageViewModel.this.reverseGeoCode(ddLocation);
            }

            @Override
            public void onFail(RecommendPoints response) {
                super.onFail(response);
                AppLogger.INSTANCE.info("PsgHomePoint", "VM.retrieveRecommend.onFail \u2192 reverseGeoCode");
                DriverHomePageViewModel.this.reverseGeoCode(ddLocation);
            }

            @Override
            public void onSuccess(RecommendPoints response) {
                if (response != null && !StringUtils.isEmpty(response.getEncrypt_list())) {
                    String decrypted = StringUtils.decryptValue(response.getEncrypt_list());
                    if (StringUtils.isEmpty(decrypted)) {
                        AppLogger.INSTANCE.info("PsgHomePoint",
                                "VM.retrieveRecommend.decryptEmpty \u2192 reverseGeoCode");
                        DriverHomePageViewModel.this.reverseGeoCode(ddLocation);
                        return;
                    }
                    List<MapPointEntity> list = new Gson().fromJson(decrypted,
                            new TypeToken<List<MapPointEntity>>() {}.getType());
                    if (list != null && !list.isEmpty()) {
                        // Keep only points within 300 m of the current location
                        ArrayList<MapPointEntity> nearby = new ArrayList<>();
                        for (MapPointEntity entity : list) {
                            if (entity != null && entity.getLatLng() != null && MapCoordinateUtil.distanceMeters(
                                    entity.getLatLng().lng, ddLocation.lng, entity.getLatLng().lat,
                                    ddLocation.lat) <= 300.0F) {
                                nearby.add(entity);
                            }
                        }
                        if (!nearby.isEmpty()) {
                            List<MapPointEntity> history = MapSelectPointUtils.loadHistory();
                            boolean useFirstNearby = true;
                            if (history != null && !history.isEmpty()) {
                                for (MapPointEntity entity : nearby) {
                                    // contains relies on MapPointEntity's equals to match a
                                    // history point.
                                    if (history.contains(entity)) {
                                        entity.setRecommend(true);
                                        AppLogger.INSTANCE.info("PsgHomePoint",
                                                "VM.retrieveRecommend.postHistoryNear | short="
                                                + entity.getShort_address());
                                        DriverHomePageViewModel.this.startPoint.postValue(entity);
                                        useFirstNearby = false;
                                        break;
                                    }
                                }
                            }
                            if (useFirstNearby) {
                                MapPointEntity entity = nearby.get(0);
                                entity.setRecommend(true);
                                AppLogger.INSTANCE.info("PsgHomePoint",
                                        "VM.retrieveRecommend.postFirstNear | short=" + entity.getShort_address()
                                        + ", nearSize=" + nearby.size());
                                DriverHomePageViewModel.this.startPoint.postValue(entity);
                            }
                        } else {
                            AppLogger.INSTANCE.info("PsgHomePoint",
                                    "VM.retrieveRecommend.noNear \u2192 reverseGeoCode");
                            DriverHomePageViewModel.this.reverseGeoCode(ddLocation);
                        }
                    } else {
                        AppLogger.INSTANCE.info("PsgHomePoint", "VM.retrieveRecommend.listEmpty \u2192 reverseGeoCode");
                        DriverHomePageViewModel.this.reverseGeoCode(ddLocation);
                    }
                    return;
                }
                AppLogger.INSTANCE.info("PsgHomePoint", "VM.retrieveRecommend.emptyEncrypt \u2192 reverseGeoCode");
                DriverHomePageViewModel.this.reverseGeoCode(ddLocation);
            }
        }));
    }

    /**
     * Reverse-geocodes the location and posts the recommended POI as the start point. The point
     * gets the result's city code and the city name with one fixed trailing character removed. A
     * failure or a missing POI posts nothing.
     */
    public final void reverseGeoCode(final DDLocation ddLocation) {
        if (ddLocation == null) {
            AppLogger.INSTANCE.info("PsgHomePoint", "VM.reverseGeoCode | ddLocation=null");
            return;
        }
        AppLogger.INSTANCE.info("PsgHomePoint",
                "VM.reverseGeoCode.start | lat=" + ddLocation.lat + ", lng=" + ddLocation.lng);
        DiDaGeoCoder.ReverseCallback listener = new DiDaGeoCoder.ReverseCallback() {
            @Override
            public void onFail() {
                AppLogger.INSTANCE.info("PsgHomePoint", "VM.reverseGeoCode.onFail \u2192 no postValue");
            }

            @Override
            public void onGetReverseGeoCodeResult(@Nullable DDPoiInfo recommendedPoi, DDReverseGeoCodeResult result) {
                if (recommendedPoi != null) {
                    MapPointEntity entity = new MapPointEntity();
                    entity.setPoiInfo(recommendedPoi);
                    ProvinceCityEntity cityEntity = new ProvinceCityEntity();
                    String city = recommendedPoi.city;
                    cityEntity.setBaidu_city_id(result.getCityCode());
                    if (!StringUtils.isEmpty(city) && city.endsWith("\u5e02")) {
                        city = city.substring(0, city.length() - 1);
                    }
                    cityEntity.setCityName(city);
                    entity.setCity(cityEntity);
                    AppLogger.INSTANCE.info("PsgHomePoint",
                            "VM.reverseGeoCode.success \u2192 postValue | name=" + recommendedPoi.name + ", city="
                            + city);
                    DriverHomePageViewModel.this.startPoint.postValue(entity);
                } else {
                    AppLogger.INSTANCE.info("PsgHomePoint", "VM.reverseGeoCode.successButPoiNull \u2192 no postValue");
                }
            }
        };
        DiDaGeoCoder.requestReverseLocation(new DDGeoCoderParam(ddLocation.getLatLng()), listener);
    }

    /**
     * Applies an in-city page. A refresh clears all three lists first, and a null model only stops
     * refreshing. Otherwise it stores tracking, paging, exist ids and models, syncs eco mode from
     * page 1 and posts the new-ride count when asked. Finally it either chains the fuzzy request
     * or signals loadFinished.
     */
    public final void onInnerRideListLoaded(OrderListNearModel model, boolean isRefresh, boolean isShowNewRideToast,
            String finalBusinessName, MapPointEntity mapPoint, String orderBy, int timeOrderBy, int carpoolOrderby,
            String planStartDate, BusinessStatEntity business) {
        refreshing.postValue(Boolean.FALSE);
        if (isRefresh) {
            innerFuzzyRides.clear();
            innerNormalRides.clear();
            innerPackageModels.clear();
        }
        if (model == null) {
            return;
        }
        AppLogger.INSTANCE.debug("NearList ",
                "DriverHomePageViewModel: getInnerRideList onSuccess: modelList = "
                + getListRideIdStr(model.getNormalModelList()));
        // A use-card result other than 1 turns the coupon switch off for later requests.
        if (model.getUseCardProcessResult() != 1) {
            innerCashCouponSelected = false;
        }
        innerAiTrackInfo = model.getAiTrackInfo();
        innerNearModel.postValue(model);
        columbaUiLiveData.postValue(model.isShow_columba_ui());
        // Non-null only when the loaded page has no normal rides, so the empty card can be shown.
        innerEmptyRideLiveData.postValue(model.getNormalModelList() == null || model.getNormalModelList().isEmpty() ? Boolean.TRUE : null);
        boolean hasLoadMore = model.isHasLoadMore();
        innerPackRideCount = model.getPackRideCount();
        innerPackageModels = model.getPackageModelList();
        innerEcoTitle = model.getEcoModelTitleModel();
        innerLastPageNum = model.getmLastPageNum();
        innerCountNew = model.getCountNew();
        existIdSet = model.getExistIds();
        existIds.postValue(model.getExistIds());
        innerNormalRides = model.getNormalModelList();
        rideListLoaded = true;
        innerHadShowSubTypeTips = model.isHadShowRideSubTypeTips();
        // Only the first page may replace the local eco mode with the server's.
        if (innerPageNum == 1 && model.getEcoType() != ecoMode.getValue().intValue()) {
            ecoMode.postValue(model.getEcoType());
            UserManager.setEcoMode(model.getEcoType());
        }
        if (innerPageNum == 1 && isShowNewRideToast) {
            innerNewRideCount.postValue(innerCountNew);
        }
        loadMoreEnabled.postValue(hasLoadMore);
        // The fuzzy request's handlers republish the normal list; without that request, this
        // method posts the normal list only when more pages remain.
        if (model.isNeedFuzzyQueryRide()) {
            getInnerFuzzyRideList(finalBusinessName, mapPoint, orderBy, timeOrderBy, carpoolOrderby, planStartDate,
                    model.getCids(), business != null ? business.getType() : 0);
        } else {
            loadFinished.postValue(null);
            if (model.isHasLoadMore()) {
                innerNormalRidesLiveData.postValue(innerNormalRides);
            }
        }
    }

    /**
     * When a result is cached for the route type, its switch is updated in place, so getPushStatus
     * returns the new status without a reload.
     */
    public void updateNearbyPushSwitch(int pushStatus, int route_type) {
        NearbyPushResult value;
        if (route_type == 1) {
            value = innerNearbyPush.getValue();
        } else if (route_type == 2) {
            value = interNearbyPush.getValue();
        } else {
            value = null;
        }
        (value == null ? new NearbyPushResult() : value).setNearby_push_switch(pushStatus);
    }

    /**
     * Stores the start and end points of the usual routes plus the remaining count as JSON. An
     * unsuccessful or empty response stores an entity with an empty route list.
     */
    public final void saveUsualRoutesToMMKV(GetUsualRouteListResp response) {
        DriverTempRouteStatisticsEntity entity = new DriverTempRouteStatisticsEntity();
        List<DriverTempRouteStatisticsItemEntity> list = new ArrayList<>();
        if (response != null && response.isSuccess() && !ListUtils.isEmpty(response.getRoutes())) {
            for (int i = 0; i < response.getRoutes().size(); i++) {
                UsualRouteEntity route = response.getRoutes().get(i);
                list.add(new DriverTempRouteStatisticsItemEntity(route.getStart_poi(), route.getEnd_poi()));
            }
            entity.setUsual_route_remain(response.getUsual_route_remain());
        }
        entity.setRoutes(list);
        String json = GsonUtil.toJson(entity);
        MKUtils.INSTANCE.putValue("sp_usual_route_list", json);
    }

    /**
     * Sends the inspection save; the outcome is not acted on.
     */
    public void saveVehicleInspecQueryInfo() {
        saveVehicleInspecCase.execute(UserManager.getUserCid(), new DefaultCallBack<BaseEntity>() {
            @Override
            public void failure() {}

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

            @Override
            public void success(BaseEntity resp) {}
        });
    }

    /**
     * Loads coupons first; the listener then loads the refreshed intercity page.
     */
    public final void loadInterRideListWithCoupon(MapPointEntity startPoint, Integer destinationCityId,
            Integer sortType, int timeOrderBy, int carpoolOrderBy, String planStartDate, boolean isShowNewRideToast,
            String transExtra, int type, String area, String dest) {
        getCashCoupons(false, true,
                () -> getInterRideList(true, startPoint, destinationCityId, sortType, timeOrderBy, carpoolOrderBy,
                planStartDate, isShowNewRideToast, type, area, dest), transExtra);
    }

    /**
     * Builds the mapping settings for a ride page. Credit points show when the status is 2 and the
     * detail flag is 1. The match label comes from CMS or resources, the minimum match percent
     * from configs (50 when not positive) and the middle percent from dynamic config (0 when
     * negative). The guide shows only before subtype tips, and this view model is the wish-time
     * callback.
     */
    public final DriverRideToModelParams buildToModelParams(boolean isHadShowRideSubTypeTips, int mLastPageNum,
            List<DriverOrderListNormalModel> rideModelList, List<DriverOrderListPackageModel> packModels) {
        DriverRideToModelParams params = new DriverRideToModelParams();
        List<CreditPointEntity> creditPoints = CreditPointUtil.getCreditPointRange();
        CommonConfigsEntity configs = UserManager.getCommonConfigs();
        boolean showCreditPoint = configs != null && configs.getCredit_point_status() == 2
                && configs.getIs_credit_point_list_detail_show() == 1;
        CmsConfigCache texts = CmsConfigCache.INSTANCE;
        params.setCurPageData(showCreditPoint,
                !StringUtils.isEmpty(texts.getConfigText().getmatch_percent_text()) ? texts.getConfigText().getmatch_percent_text()
                : ResourceUtil.getInstance().getString(com.belralor.booking.R.string.match_degree),
                UserManager.getCommonConfigs() != null
                && UserManager.getCommonConfigs().getMatch_percent_min() > 0
                ? UserManager.getCommonConfigs().getMatch_percent_min() : 50,
                DynamicConfigManager.getInstance().getConfig().getDriverMultiList_MatchPercentMiddle() >= 0
                ? DynamicConfigManager.getInstance().getConfig().getDriverMultiList_MatchPercentMiddle() : 0,
                new CarpoolGuideState().getShouldShowGuide() && !isHadShowRideSubTypeTips,
                creditPoints, this, false, existIdSet, exposedIds, mLastPageNum, rideModelList, packModels);
        return params;
    }

    /**
     * Requests one intercity page. A destination of 0 is sent as null, with type "near" and the
     * stored tracking info. The guard, caching and failure rollback work as in getInnerRideList.
     */
    public final void getInterRideList(boolean isRefresh, MapPointEntity mapPoint, Integer destinationCityId,
            Integer sortType, int timeOrderBy, int carpoolOrderBy, String planStartDate, boolean isShowNewRideToast,
            int type, String area, String dest) {
        AbTestFeatures features;
        DriverNearbyInterRideParams params;
        params = new DriverNearbyInterRideParams((features = AbTestFeatures.INSTANCE).isNewListStyle() ? 1 : 0,
                mapPoint != null ? mapPoint.getLongitude() : "", mapPoint != null ? mapPoint.getLatitude() : "",
                sortType, timeOrderBy, carpoolOrderBy, UserManager.getUserCid(), null, 7L,
                destinationCityId.intValue() != 0 ? destinationCityId : null, "near", interAiTrackInfo, interPageNum,
                PAGE_SIZE, null, interCashCouponSelected ? interCouponSetIds : null, planStartDate,
                ecoMode.getValue().intValue(), getSelectNearCityId(),
                UserPrefs.getInstance().readInt("sp_carpool_ride_group_gray", 0) == 1 ? 3 : 0, interFilterRideType,
                interFilterItemIds, interFilterStartDates, -1, area, dest, "0");
        params.setDriverOrderFilter(AbTestFeatures.INSTANCE.isRheaDriverOrderFilterEnabled());
        params.setToModelParams(buildToModelParams(interHadShowSubTypeTips, interLastPageNum, interNormalRides,
                interPackageModels));
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Reuse the cached response when the same request repeats within a second
        if (isFilterSameRequest()) {
            try {
                String paramsStr = params.getParamsStr();
                if (!TextUtils.isEmpty(paramsStr)) {
                    if (elapsedRealtime - interRequestTime < 1000L && !TextUtils.isEmpty(interRequestParams)
                            && interRequestParams.equals(paramsStr)) {
                        OrderListNearModel model = interResponseCache.get(interRequestTime);
                        if (model != null) {
                            onInterRideListLoaded(model, isRefresh, isShowNewRideToast, mapPoint, destinationCityId,
                                    sortType, timeOrderBy, carpoolOrderBy, planStartDate, type, area, dest);
                        }
                        return;
                    }
                    interRequestTime = elapsedRealtime;
                    interRequestParams = paramsStr;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        interNearRidesCase.execute(params, new CustomCallBack<OrderListNearModel>() {
            @Override
            public void onFail(OrderListNearModel interNearByRideListResp) {
                super.onFail(interNearByRideListResp);
                DriverHomePageViewModel.this.interResponseCache.clear();
                DriverHomePageViewModel.this.interRequestTime = 0L;
                DriverHomePageViewModel.this.interRequestParams = "";
                DriverHomePageViewModel.this.interNearModel.postValue(null);
                DriverHomePageViewModel.this.refreshing.postValue(Boolean.FALSE);
                DriverHomePageViewModel model = DriverHomePageViewModel.this;
                int pageNum = model.interPageNum;
                if (pageNum == 1) {
                    model.loadFailed.postValue(Boolean.TRUE);
                } else {
                    model.interPageNum = pageNum - 1;
                }
                DriverHomePageViewModel.this.loadFinished.postValue(null);
            }

            @Override
            public void onSuccess(OrderListNearModel model) {
                super.onSuccess(model);
                DriverHomePageViewModel.this.interResponseCache.clear();
                DriverHomePageViewModel.this.interResponseCache.put(elapsedRealtime, model);
                DriverHomePageViewModel.this.onInterRideListLoaded(model, isRefresh, isShowNewRideToast, mapPoint,
                        destinationCityId, sortType, timeOrderBy, carpoolOrderBy, planStartDate, type, area, dest);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                DriverHomePageViewModel.this.interResponseCache.clear();
                DriverHomePageViewModel.this.interRequestTime = 0L;
                DriverHomePageViewModel.this.interRequestParams = "";
                DriverHomePageViewModel.this.interNearModel.postValue(null);
                DriverHomePageViewModel.this.refreshing.postValue(Boolean.FALSE);
                DriverHomePageViewModel model = DriverHomePageViewModel.this;
                int pageNum = model.interPageNum;
                if (pageNum == 1) {
                    model.loadFailed.postValue(Boolean.TRUE);
                } else {
                    model.interPageNum = pageNum - 1;
                }
                DriverHomePageViewModel.this.loadFinished.postValue(null);
            }
        });
    }

    public void setShowSelectedFilters(List<OrderFilterModel> showSelectedList) {
        showSelectedFilters = showSelectedList;
    }

    /**
     * Intercity version of onInnerRideListLoaded, with the same order of updates.
     */
    public final void onInterRideListLoaded(OrderListNearModel model, boolean isRefresh, boolean isShowNewRideToast,
            MapPointEntity mapPoint, Integer destinationCityId, Integer sortType, int timeOrderBy, int carpoolOrderBy,
            String planStartDate, int type, String area, String dest) {
        refreshing.postValue(Boolean.FALSE);
        if (isRefresh) {
            interNormalRides.clear();
            interFuzzyRides.clear();
            interPackageModels.clear();
        }
        if (model == null) {
            return;
        }
        if (model.getUseCardProcessResult() != 1) {
            interCashCouponSelected = false;
        }
        interAiTrackInfo = model.getAiTrackInfo();
        interNearModel.postValue(model);
        columbaUiLiveData.postValue(model.isShow_columba_ui());
        // Non-null only when the loaded page has no normal rides, so the empty card can be shown.
        interEmptyRideLiveData.postValue(model.getNormalModelList() == null || model.getNormalModelList().isEmpty() ? Boolean.TRUE : null);
        boolean hasLoadMore = model.isHasLoadMore();
        interPackRideCount = model.getPackRideCount();
        interPackageModels = model.getPackageModelList();
        interEcoTitle = model.getEcoModelTitleModel();
        interLastPageNum = model.getmLastPageNum();
        interCountNew = model.getCountNew();
        existIdSet = model.getExistIds();
        existIds.postValue(model.getExistIds());
        interNormalRides = model.getNormalModelList();
        rideListLoaded = true;
        interHadShowSubTypeTips = model.isHadShowRideSubTypeTips();
        if (interPageNum == 1 && model.getEcoType() != ecoMode.getValue().intValue()) {
            ecoMode.postValue(model.getEcoType());
            UserManager.setEcoMode(model.getEcoType());
        }
        if (interPageNum == 1 && isShowNewRideToast) {
            interNewRideCount.postValue(interCountNew);
        }
        loadMoreEnabled.postValue(hasLoadMore);
        if (model.isNeedFuzzyQueryRide()) {
            getInterFuzzyRideList(mapPoint, destinationCityId, sortType, timeOrderBy, carpoolOrderBy, planStartDate,
                    model.getCids(), type, area, dest);
        } else {
            loadFinished.postValue(null);
            if (hasLoadMore) {
                interNormalRidesLiveData.postValue(interNormalRides);
            }
        }
    }

    /**
     * Shows the new-driver home and clears the ODT route.
     */
    public final void showNewDriverHome(NewDriverHomeEntity newDriverHomeEntity) {
        postNewDriverHome(newDriverHomeEntity);
        postHomeODTRoute(null);
    }

    /**
     * Last searched point, stored per user and role. The result may be null; a non-null point is
     * marked as local history.
     */
    public final MapPointEntity readLastSearchMapPoint() {
        MapPointEntity entity = GsonUtil.fromJson(UserPrefs.getInstance()
                .getString(UserManager.getUserCid() + "newly_map_search_history_mappoint"
                + UserManager.getUserRole(), ""), MapPointEntity.class);
        if (entity != null) {
            entity.setIs_local_history(1);
        }
        return entity;
    }

    public void postNewDriverHome(NewDriverHomeEntity newDriverHomeEntity) {
        newDriverHome.postValue(newDriverHomeEntity);
    }

    /**
     * Requests ODT routes at the start point. A non-empty list posts the route and clears the
     * new-driver home. An empty list, a failure or an error shows the new-driver home instead. A
     * null start point sends nothing.
     */
    public void getHomeODTRoute(String userCid, MapPointEntity startPoint, NewDriverHomeEntity driverHomeEntity) {
        if (startPoint == null) {
            return;
        }
        ODTRouteParams params = new ODTRouteParams(userCid, startPoint.getLongitude(), startPoint.getLatitude());
        homeODTRouteCase.execute(params, new CustomCallBack<HomeODTRouteResp>() {
            @Override
            public void onFail(HomeODTRouteResp homeODTRouteResp) {
                DriverHomePageViewModel.this.showNewDriverHome(driverHomeEntity);
            }

            @Override
            public void onSuccess(HomeODTRouteResp homeODTRouteResp) {
                super.onSuccess(homeODTRouteResp);
                if (homeODTRouteResp != null && homeODTRouteResp.getList() != null
                        && homeODTRouteResp.getList().size() > 0) {
                    DriverHomePageViewModel.this.postHomeODTRoute(homeODTRouteResp);
                    DriverHomePageViewModel.this.postNewDriverHome(null);
                } else {
                    DriverHomePageViewModel.this.showNewDriverHome(driverHomeEntity);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                DriverHomePageViewModel.this.showNewDriverHome(driverHomeEntity);
            }
        });
    }

    public void postHomeODTRoute(HomeODTRouteResp homeODTRouteResp) {
        homeODTRoute.postValue(homeODTRouteResp);
    }

    public MutableLiveData<ResultGatherTpl<List<OrderFilterModel>, Boolean>> getInnerFilterModels() {
        return innerFilters;
    }

    public void postInspecInfo(InspecInfoEntity inspecInfoEntity) {
        inspecInfo.postValue(inspecInfoEntity);
    }

    public MutableLiveData<ResultGatherTpl<List<OrderFilterModel>, Boolean>> getInterFilterModels() {
        return interFilters;
    }

    /**
     * Looks up the mapped city id for a city id in cityChooseList; 0 when the list is empty or no
     * entry matches.
     */
    public int getBaiduCityId(int didaCityId) {
        List<CityChooseEntity> value = cityChooseList.getValue();
        if (!ListUtils.isEmpty(value)) {
            for (CityChooseEntity entity : value) {
                if (entity != null && entity.getId() == didaCityId) {
                    return entity.getBaidu_city_id();
                }
            }
            return 0;
        }
        return 0;
    }

    /**
     * Called when the coupon fetch ends, whether it succeeded or failed.
     */
    public interface OnFinishListener {
        void onFinish();
    }

    // State and LiveData read by DriverHomePageFragment.
    public static BusinessStatEntity defaultBusinessStat = newAllBusinessInstance();
    /** Set once the first fuzzy (normal model) list has been shown; shared by every home page. */
    public static boolean fuzzyListRequested;
    public int areaCode;
    public int cityCode;
    public int lastStatus;
    public boolean businessChangedByUser;
    public String cityTitle;
    public String areaNameFilter;
    public String startCityName;
    public int currentPageIndex = 1;
    public int page = 1;
    public int driverStatus;
    public boolean allowRefresh = true;
    public boolean pendingReload;
    public boolean packRequesting;
    public final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> columbaUiLiveData = new MutableLiveData<>();
    public final MutableLiveData<ResultGatherTpl<Boolean, Boolean>> orderFilterLiveData = new MutableLiveData<>();
    public final MutableLiveData<ResultGatherTpl<Boolean, Boolean>> filteredOrderLiveData = new MutableLiveData<>();
    public final MutableLiveData<ResultGatherTpl<Boolean, Boolean>> flagResultLiveData = new MutableLiveData<>();
    public final MutableLiveData<PackEntity> packLiveData = new MutableLiveData<>();
    public final MutableLiveData<DriverStationResp> driverStationLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> innerEmptyRideLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> interEmptyRideLiveData = new MutableLiveData<>();
    public boolean innerCashCouponFirst;
    public boolean interCashCouponFirst;

    /**
     * True after a successful route style load, until reloadInterCitiesIfReady resets it.
     */
    public boolean isPageReady() {
        return routeStyleLoaded;
    }

    public boolean isListLoaded() {
        return rideListLoaded;
    }

    public boolean isInterCityMode() {
        return !isInnerCityTabSelected();
    }

    public boolean isBusinessTab() {
        return isInnerCityTabSelected();
    }

    /**
     * Same result as isInterCityMode.
     */
    public boolean isReturnTrip() {
        return !isInnerCityTabSelected();
    }

    /**
     * True only after a successful style load; false before any load and after a failure.
     */
    public boolean isTemporaryRouteMode() {
        Boolean loaded = temporaryRouteStyleLoaded.getValue();
        return loaded != null && loaded;
    }

    public boolean isNormalRoute() {
        return !isTemporaryRouteMode();
    }

    public boolean isRouteOrderMode() {
        return isTemporaryRouteMode();
    }

    /** Destination named in the divider above the fuzzy (nearby) orders. */
    public String getFuzzyDividerText() {
        return getSelectedDestinationName();
    }

    /** Ads of the appear position, shown above the carousel. */
    public List<AdEntityVO> getTopAdList() {
        return appearPositionAds;
    }

    /** Ads of the default position, shown below the carousel. */
    public List<AdEntityVO> getAdList() {
        return defaultPositionAds;
    }

    /** The nearby list is shown inline when the current tab's near-gray switch is on. */
    public boolean isNearbyListInline() {
        Boolean gray = (isInnerCityTabSelected() ? innerNearGray : interNearGray).getValue();
        return gray != null && gray;
    }

    /** Auto bidding is offered on the current tab when its flag (t1 inner-city, t2 inter-city) is set. */
    public boolean isFlagSelected() {
        ResultGatherTpl<Boolean, Boolean> flags = flagResultLiveData.getValue();
        Boolean flag = flags == null ? null : (isInnerCityTabSelected() ? flags.t1 : flags.t2);
        return flag != null && flag;
    }

    public boolean isAutoBiddingAvailable() {
        return isFlagSelected();
    }

    public String getStartCity() {
        return TextUtils.isEmpty(startCityName) ? getStartShortAddress() : startCityName;
    }

    public void setStartCity(String startCity) {
        startCityName = startCity;
    }

    /**
     * Start city (or short address) and the destination label joined with "-".
     */
    public String getRouteName() {
        return getStartCity() + "-" + getSelectedDestinationName();
    }

    public int getRouteTab() {
        return isInnerCityTabSelected() ? 0 : 1;
    }

    public String getKeyword() {
        return getSelectedDestinationName();
    }

    public int getPageCount() {
        return PAGE_SIZE;
    }

    /** Push switch of the given route type (1 inner-city, 2 inter-city); 2 until it is loaded. */
    public int getPushStatus(int routeType) {
        NearbyPushResult result = routeType == 1 ? innerNearbyPush.getValue() : interNearbyPush.getValue();
        return result == null ? 2 : result.getNearby_push_switch();
    }

    public List<BusinessStatEntity> getBusinessStats() {
        return innerBusinessList.getValue();
    }

    /** Selects the first business (or the "all" entry) when none is selected yet. */
    public void selectDefaultBusiness(List<BusinessStatEntity> businessStats) {
        if (selectedBusiness.getValue() != null) {
            return;
        }
        selectBusiness(businessStats != null && !businessStats.isEmpty() ? businessStats.get(0) : defaultBusinessStat, false);
    }

    public void setAllowRefresh(boolean allowRefresh) {
        this.allowRefresh = allowRefresh;
    }

    public void setPendingReload(boolean pendingReload) {
        this.pendingReload = pendingReload;
    }

    public void resetPendingState() {
        pendingReload = false;
        isRefreshing = false;
    }

    public MutableLiveData<PackEntity> getPackLiveData() {
        return packLiveData;
    }

    public void setPackRequesting(boolean packRequesting) {
        this.packRequesting = packRequesting;
    }

    /**
     * Marks a pack check as in flight and publishes the entity.
     */
    public void checkPack(PackEntity entity) {
        packRequesting = true;
        packLiveData.postValue(entity);
    }

    public void postStation(DriverStationResp station) {
        driverStationLiveData.postValue(station);
    }

    /**
     * Requests the stations near the start point (role 1) and posts them; errors post null. The ODT
     * route or the new-driver home is then resolved as in getHomeODTRoute.
     */
    public void loadDriverStation(String userCid, MapPointEntity startPoint, NewDriverHomeEntity driverHomeEntity) {
        if (startPoint != null) {
            DriverStationParams params = new DriverStationParams(userCid, startPoint.getLongitude(),
                    startPoint.getLatitude(), 1);
            driverStationCase.execute(params, new CustomCallBack<DriverStationResp>() {
                @Override
                public void onSuccess(DriverStationResp driverStationResp) {
                    super.onSuccess(driverStationResp);
                    postStation(driverStationResp);
                }

                @Override
                public void onFail(DriverStationResp driverStationResp) {
                    postStation(null);
                }

                @Override
                public void onError(Throwable throwable) {
                    postStation(null);
                }
            });
        }
        // Runs even without a start point; getHomeODTRoute then returns without a request.
        getHomeODTRoute(userCid, startPoint, driverHomeEntity);
    }

    /**
     * Refreshes the processing ride and the ads for currentCityId.
     */
    public void loadHomeRides(Integer tabIndex, String pageName) {
        retrieveDriverProcessingRide();
        refreshAds(currentCityId, pageName);
    }

    /**
     * Full home refresh for currentCityId, including the recommended start point.
     */
    public void reloadHomeRides(Integer tabIndex, String pageName) {
        refreshHome(currentCityId, pageName, false);
    }

    public void reloadAds() {
        refreshAds(currentCityId, null);
    }

    /**
     * Resets the page index and reloads the current tab, loading coupons first and with no
     * new-ride toast.
     */
    public void reloadPage() {
        currentPageIndex = 1;
        loadTemporaryRouteRideList(true, true, false);
    }

    public void refreshOrderState() {
        retrieveDriverProcessingRide();
    }

    /**
     * After a login change, re-reads the coupon switch and eco mode and forgets the seen ids.
     */
    public void onLoginStateChanged() {
        init();
        existIdSet.clear();
    }
}
