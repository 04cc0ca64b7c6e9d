/*
 * Backs the driver home screen: loads ride lists for three categories (0 inner-city, 1 inter-city,
 * 2 usual route), pages them with PAGE_SIZE and publishes each result through LiveData fields the
 * screen observes. Every list request takes a generation and revision from
 * HomeOrderFilterController and binds any callback queued by refreshHomeOrderCategory. On reply it
 * drops answers the controller no longer accepts, then merges rides, tracks seen and new ride ids,
 * and for a refreshed inner or inter first page may run a fuzzy follow-up query. One shared flag
 * blocks load-more while any list request runs, and side calls fetch notices, status, coupons,
 * pending rides, a start point and inspection data.
 */
package com.belralor.booking.newdriverhome.v2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import abtest.flags.AbTestFeatures;
import homeindex.DriverHomeIndexApi;
import io.reactivex.disposables.Disposable;
import maplocation.MapCenterHolder;
import app.report.AppLogger;
import io.reactivex.Observable;
import storage2.UserPrefs;
import app.ui.CmsConfigCache;

import com.tortelix.order.service.OrderEngine;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.AutoBidRemindPopupEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.GetPackRideListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.tortelix.order.service.data.api.response.carpool.driver.VehicleInspecResp;
import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.tortelix.order.service.data.api.response.other.CreditPointEntity;
import com.tortelix.order.service.data.repository.driver.DriverListRepository;
import com.tortelix.order.service.logic.interactor.UserCase;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.driver.DInnerNearRidesCaseV2;
import com.tortelix.order.service.logic.interactor.carpool.driver.DInnerNearRidesFuzzyCaseV2;
import com.tortelix.order.service.logic.interactor.carpool.driver.DInterNearRidesCaseV2;
import com.tortelix.order.service.logic.interactor.carpool.driver.DInterNearRidesFuzzyCaseV2;
import com.tortelix.order.service.logic.interactor.carpool.driver.GetDriverTodoRideListCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.GetRecommendRideCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.GetUsualRouteListCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.MultiOrderTaskCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.SaveVehicleInspecCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.VehicleInspecQueryCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.radar.QueryUserActiveCase;
import com.tortelix.order.service.logic.mapper.CommonDriverListMapperB;
import com.tortelix.order.service.logic.mapper.OnPreRideTimeCallBack;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModelV2;
import com.tortelix.order.service.logic.modle.DriverOrderListPackageModel;
import com.tortelix.order.service.logic.modle.EcoModelTitleModel;
import com.tortelix.order.service.logic.modle.MultiOrderTaskModel;
import com.tortelix.order.service.logic.modle.OrderListNearModelV2;
import com.tortelix.order.service.logic.param.carpool.driver.DriverNearbyInterRideParamsV2;
import com.tortelix.order.service.logic.param.carpool.driver.DriverNearbyRideParamsV2;
import com.tortelix.order.service.logic.param.carpool.driver.DriverRideToModelParamsV2;
import com.tortelix.order.service.logic.param.carpool.driver.GetDriverTodoRideListParams;
import com.tortelix.order.service.logic.param.carpool.driver.GetPackRideListParams;
import com.tortelix.order.service.logic.param.carpool.driver.GetUsualRouteListParams;
import com.tortelix.order.service.logic.param.carpool.driver.MultiOrderTaskParam;
import com.tortelix.order.service.logic.param.carpool.driver.RecommendRideParams;
import com.tortelix.order.service.logic.param.carpool.driver.VehicleInspecParam;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.geocoder.entity.DDGeoCoderParam;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.geocoder.entity.DDReverseGeoCodeResult;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.controller.GlobalProcessingRideStore;
import com.belralor.booking.driver.entity.CarpoolSorterEntity;
import com.belralor.booking.driver.entity.DriverIndexDriverCouponData;
import com.belralor.booking.driver.entity.DriverTempRouteStatisticsEntity;
import com.belralor.booking.driver.entity.DriverTempRouteStatisticsItemEntity;
import com.belralor.booking.driver.entity.SorterEntity;
import com.belralor.booking.driver.entity.TimeSorterEntity;
import com.belralor.booking.driver.logic.models.CashCouponAdContent;
import com.belralor.booking.driver.utils.CarpoolGuideState;
import com.belralor.booking.driver.viewmodel.PackageOrderCheckViewModel;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.SupposePoint;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.home.controller.HomeFixedInfoController;
import com.belralor.booking.home.entity.DriverHomeNoticeResult;
import com.belralor.booking.home.entity.DriverYellowStatusResult;
import com.belralor.booking.home.entity.NewHomeFixedResult;
import com.belralor.booking.http.HttpResponseObserver;
import app.net.NetClient;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.http.Triple2;
import com.belralor.booking.im.OrderNotificationManager;
import com.belralor.booking.map.entity.RecommendPoints;
import com.belralor.booking.map.utils.DriverOrderListUtils;
import com.belralor.booking.map.utils.MapSelectPointUtils;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.newdriverhome.v2.orderfilter.HomeOrderCategory;
import com.belralor.booking.newdriverhome.v2.orderfilter.HomeOrderFilterController;
import com.belralor.booking.passenger.entity.SortDailyInfoEntity;
import com.belralor.booking.util.CreditPointUtil;
import com.belralor.booking.util.DiDaGeoCoder;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.util.MapCoordinateUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.SingleLiveEvent;
import com.belralor.booking.util.WishStorage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 司机主页ViewModelV2
 */
public class DriverHomePageViewModelV2 extends PackageOrderCheckViewModel implements OnPreRideTimeCallBack {
    /**
     * Sentinel stored in pendingCategoryRefresh while no category refresh is waiting;
     * attachCategoryRefresh overwrites it with the category of the request that took the queued
     * callback.
     */
    public static final int TOAST_NO_REFRESH = -1;

    /**
     * Page size sent with every list query. The usual-route list also treats a full page as a sign
     * that more exist: 20 rides keep load-more on, while 19 or 0 switch it off.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Error code compared in retrieveNewHomeFixedInfo; together with hasHealthAboutPopped it lets
     * the default failure handling for this code run only once per process.
     */
    public static final int HEALTH_ABOUT = 115020;

    //当前使用的现金券的set id集合
    public String usualRideListCouponSetIds;

    /**
     * Whether the usual-route query sends coupon set ids. init() seeds this and the two flags
     * below from one per-user preference that defaults to selected, and a reply whose card process
     * result isn't 1 clears it.
     */
    public boolean usualRideListCashCouponSelected;

    /**
     * Explicit coupon set ids for the inner list; when empty, resolveNearbyCouponSetIds falls back
     * to the inner banner coupons in innerRideListCashCouponLive.
     */
    public String innerRideListCouponSetIds;

    public boolean innerRideListCashCouponSelected;

    /**
     * Explicit coupon set ids for the inter list, resolved the same way against
     * interRideListCashCouponLive.
     */
    public String interRideListCouponSetIds;

    public boolean interRideListCashCouponSelected;

    /**
     * Filled from dynamic config by initConfig while the class is being initialised, before any
     * instance exists.
     */
    public static int innerCityListEnable = 0;

    /**
     * Cap on inter-city history entries used when showInterOrderListStyle is 1; with four stored
     * cities only the first two become CityStatEntity items.
     */
    private int TEMPORARY_ROUTE_RECOMMEND_INTER_POI_SIZE = 2;
    /**
     * Same cap for inner-city history areas, applied only when showInnerOrderListStyle is 1.
     */
    private static int TEMPORARY_ROUTE_RECOMMEND_POI_SIZE = 2;

    /**
     * 是否已弹出过健康免责声明提示（错误码 115020）
     */
    private static boolean hasHealthAboutPopped = false;

    /**
     * Holds the filter condition of each category and supplies the generation and revision that
     * each list request captures before sending; every callback asks it through dropStaleList
     * whether its reply still counts.
     */
    private final HomeOrderFilterController orderFilterController = new HomeOrderFilterController();

    /**
     * list_scene sent for usual-route queries on the non-work path, which requestUsualRideList
     * picks for route type 3.
     */
    private static final int LIST_SCENE_USUAL = 2;

    /**
     * list_scene sent on the work path, used for every usual route type other than 3.
     */
    private static final int LIST_SCENE_WORK = 3;
    /**
     * Key of the request that owns pendingCategoryRefreshCallback: category here plus the
     * generation and revision below, all three of which completeCategoryRefresh must match
     * exactly.
     */
    private int pendingCategoryRefresh = TOAST_NO_REFRESH;
    private int pendingCategoryRefreshGeneration;
    private int pendingCategoryRefreshRevision;
    /**
     * Reset to false at each attach and set true once a normal inner or inter list succeeded and
     * its fuzzy follow-up is about to run.
     */
    private boolean pendingCategoryRefreshNormalSuccess;
    /**
     * Callback queued by refreshHomeOrderCategory and not yet bound to a request; the next list
     * request calling attachCategoryRefresh takes it, so a request started with nothing queued
     * leaves an earlier pending callback in place.
     */
    @Nullable
    private CategoryRefreshCallback nextCategoryRefreshCallback;
    /**
     * Callback bound to one specific request key; it is nulled before being invoked, so it fires
     * at most once.
     */
    @Nullable
    private CategoryRefreshCallback pendingCategoryRefreshCallback;
    // 内城订单数据源
    private DInnerNearRidesCaseV2 dInnerNearByRideListCase = new DInnerNearRidesCaseV2();
    /**
     * Follow-up query run after a refreshed first inner page when the reply asks for fuzzy
     * matching; its results fill innerFuzzyRideModelList.
     */
    private DInnerNearRidesFuzzyCaseV2 dInnerNearByRideListFuzzyCase = new DInnerNearRidesFuzzyCaseV2();
    // 外城订单数据源
    private DInterNearRidesCaseV2 dInterNearByRideListCase = new DInterNearRidesCaseV2();
    /**
     * Inter counterpart of the fuzzy query, filling interFuzzyRideModelList.
     */
    private DInterNearRidesFuzzyCaseV2 dInterNearByRideListFuzzyCase = new DInterNearRidesFuzzyCaseV2();
    /**
     * Shared by retrieveDriverOrderFilterConfig and retrieveDriverProcessingRide, which differ
     * only in gating and in whether GlobalProcessingRideStore is updated.
     */
    private final GetDriverTodoRideListCase getDriverTodoRideListCase = new GetDriverTodoRideListCase();
    //获取推荐车次接口数据源
    private final GetRecommendRideCase getRecommendRideCase = new GetRecommendRideCase();

    private final GetUsualRouteListCase getUsualRouteListCase = new GetUsualRouteListCase();
    private MultiOrderTaskCase mMultiOrderTaskCase = new MultiOrderTaskCase();
    private final QueryUserActiveCase queryUserActiveCase = new QueryUserActiveCase();
    private final VehicleInspecQueryCase vehicleInspecQueryCase = new VehicleInspecQueryCase();

    private final SaveVehicleInspecCase saveVehicleInspecCase = new SaveVehicleInspecCase();


    /**
     * Rx endpoints for the home index calls; each subscription is added to
     * getCompositeDisposable() so it is tied to this ViewModel's lifetime.
     */
    private final DriverHomeIndexApi homeDriverIndexService = RxNetClient.getInstance().create(DriverHomeIndexApi.class);
    private  final DriverHomeV2CompanionService companionService = RxNetClient.getInstance().create(DriverHomeV2CompanionService.class);

    public final MutableLiveData<Boolean> isSplashDismissMutableLiveData = new MutableLiveData<>();

    //用来记录当前列表缓存订单的id
    public final MutableLiveData<Set<String>> existIds = new MutableLiveData<>();

    /**
     * Shared by all three categories: each list path posts its own has-more flag here, so the
     * value reflects the list that replied last.
     */
    public final MutableLiveData<Boolean> hasLoadMore = new MutableLiveData<>();

    public final MutableLiveData<Boolean> isLoadingMore = new MutableLiveData<>();
    /**
     * Single in-flight flag for every list request; both load-more methods return early while it
     * is true, so a running inner request also holds back a usual-route load-more.
     */
    private boolean rideListRequesting;

    /**
     * Evaluates to the text {}; each remember*FilterInfo call replaces it with the JSON of the
     * parameters of the latest list request.
     */
    private String lastOrderListFilterInfo = "" + "{}";

    public final SingleLiveEvent<Triple2<Boolean, Boolean, Boolean>> refreshListEvent = new SingleLiveEvent<>();


    public final SingleLiveEvent<String> toastEvent = new SingleLiveEvent<>();

    //数据获取失败回调
    public final MutableLiveData<Boolean> requestFail = new MutableLiveData<>();

    //绑定附近车次json数据的livedata
    public final MutableLiveData<OrderListNearModelV2> dGetRideListEntity = new MutableLiveData<>();
    //最新上车内城车次的数量
    public final MutableLiveData<Integer> innerCountNewMutableLive = new MutableLiveData<>();
    //最新上车外城城车次的数量
    public final MutableLiveData<Integer> interCountNewMutableLive = new MutableLiveData<>();
    //最新上车常用路线车次的数量
    public final MutableLiveData<Integer> usualCountNewMutableLive = new MutableLiveData<>();

    /**
     * Banner coupons per list. resolveNearbyCouponSetIds reads these when no explicit ids are
     * held, and after a selection is reset the same value is re-posted so observers redraw the
     * unselected state.
     */
    public final MutableLiveData<List<CashCouponAdContent>> innerRideListCashCouponLive = new MutableLiveData<>();
    public final MutableLiveData<List<CashCouponAdContent>> interRideListCashCouponLive = new MutableLiveData<>();
    public final MutableLiveData<List<CashCouponAdContent>> usualRideListCashCouponLive = new MutableLiveData<>();

    //内城路线订单列表
    public final MutableLiveData<List<DriverOrderListNormalModelV2>> temporaryRouteInnerCityRideListNew = new MutableLiveData<>();

    //模糊地址内城订单列表
    public final MutableLiveData<List<DriverOrderListNormalModelV2>> temporaryRouteInnerCityFuzzyRideListNew = new MutableLiveData<>();

    //外城路线订单列表
    public MutableLiveData<List<DriverOrderListNormalModelV2>> temporaryRouteInterCityRideListNew = new MutableLiveData<>();

    //模糊地址外城订单列表
    public MutableLiveData<List<DriverOrderListNormalModelV2>> temporaryRouteInterCityFuzzyRideListNew = new MutableLiveData<>();

    //外城车次列表数据源
    public final MutableLiveData<OrderListNearModelV2> rideByRouteEntity = new MutableLiveData<>();
    /** 附近托底筛选变化：0=内城，1=外城，2=日常。 */
    public final MutableLiveData<Integer> orderFilterChanged = new MutableLiveData<>();

    //是否对外城搜索灰度了
    public final MutableLiveData<Boolean> isInterNearGrayscale = new MutableLiveData<>();

    //是否对内城搜索灰度了
    public final MutableLiveData<Boolean> isInnerNearGrayscale = new MutableLiveData<>();

    //外城可以选的城市
    public final MutableLiveData<ResultGatherTpl<Boolean, List<CityStatEntity>>> selectNearRouteList = new MutableLiveData<>();

    //内城可以选的商圈
    public final MutableLiveData<ResultGatherTpl<Boolean, List<BusinessStatEntity>>> selectNearInnerRouteList = new MutableLiveData<>();
    /**
     * Passed as-is into every DriverRideToModelParamsV2 built here, next to the copied exist-id
     * set.
     */
    public Set<String> readIds = new HashSet<>();//本地已经读过的车单id
    /**
     * Ids are only added, by updateNewRideState for both normal and fuzzy inner replies, so an id
     * seen once stays known for the life of this ViewModel; a copy goes to the mapper and to
     * existIds.
     */
    private final Set<String> innerExistIds = new LinkedHashSet<>();//用于记录内城车次的展示去重
    private final Set<String> interExistIds = new LinkedHashSet<>();//用于记录外城车次的展示去重
    /**
     * Rebuilt from scratch when a refreshed normal page marks new rides; the fuzzy list adds to it
     * without clearing, and unmarked pages read it to restore the new flag.
     */
    private final Set<String> innerCurrentNewIds = new HashSet<>();//用于记录内城车次的新消息
    private final Set<String> interCurrentNewIds = new HashSet<>();//用于记录外城车次的新消息
    public int showType = -1;
    /**
     * Set before the first inspection query is sent, so getVehicleInspecQueryInfo issues it at
     * most once per ViewModel, even when that query fails.
     */
    private boolean vehicleInspecRequested;
    //当前页码
    public int mInnerCurrentPage = 1;
    /**
     * Last page number reported by the previous inner reply, handed back to the mapper with the
     * next request.
     */
    private int mInnerLastPageNum;
    /**
     * Cleared on refresh and then taken from each reply; once true, setParamsData turns the
     * carpool guide off for inner mapping.
     */
    private boolean isHadShowRideSubTypeTipsInner;
    private boolean isHadShowRideSubTypeTipsInter;
    /**
     * Set optimistically on refresh, replaced by the reply's value, and read by
     * loadMoreTemporaryRouteRideList while the inner tab is selected.
     */
    private boolean innerHasLoadMore;
    //模糊
    public List<DriverOrderListNormalModelV2> innerFuzzyRideModelList = new CopyOnWriteArrayList<>();
    public List<DriverOrderListPackageModel> innerPackModels = new ArrayList<>();
    public EcoModelTitleModel innerEcoModelTitleModel = null;
    /**
     * Previous pack total, passed to the mapper as the old total on the next inner request.
     */
    public int innerPackageOrderTotalCount;
    /**
     * Both list styles are overwritten by initConfig at class initialisation; style 1 caps the
     * history lists read in the constructor.
     */
    public static int showInnerOrderListStyle = 1;
    public static int showInterOrderListStyle = 1;
    /**
     * Tracker from the previous inner reply, sent with the next page and with the fuzzy query;
     * cleared on refresh.
     */
    public String innerAiTrackInfo;
    public boolean innerAutoBiddingForbidden;
    private int innerCountNew;
    private int interCountNew;
    @Nullable
    private MapPointEntity innerNearbyStartPoint;
    /**
     * Replaced wholesale by each inner reply's normal list rather than appended to, then posted
     * once the request (and any fuzzy follow-up) ends.
     */
    public List<DriverOrderListNormalModelV2> innerRideModelList = new CopyOnWriteArrayList<>();
    private boolean interHasLoadMore;
    @Nullable
    private MapPointEntity interNearbyStartPoint;
    public List<DriverOrderListNormalModelV2> interFuzzyRideModelList = new CopyOnWriteArrayList<>();
    public List<DriverOrderListPackageModel> interPackModels = new ArrayList<>();
    public EcoModelTitleModel interEcoModelTitleModel = null;
    public int interPackageOrderTotalCount;
    public String interAiTrackInfo;
    public boolean interAutoBiddingForbidden;

    public List<DriverOrderListNormalModelV2> interRideModelList = new CopyOnWriteArrayList<>();

    public int mInterCurrentPage = 1;
    private int mInterLastPageNum = 0;
    /**
     * Number of to-do rides in the last reply; 0 when the list is empty or any step of the to-do
     * or recommend call fails.
     */
    public int newProcessRideSize = 0;
    private final V2UsualRouteRideListCase usualRouteRideListCaseV2 = new V2UsualRouteRideListCase();
    private final V2GetPackRideListCase packRideListCase = new V2GetPackRideListCase();
    private final Set<String> usualExistIds = new HashSet<>();
    private final Set<String> usualCurrentNewIds = new HashSet<>();
    /**
     * Incremented by each getUsualRoutes call; a reply carrying an older value is dropped, e.g.
     * calls 1 and 2 in flight and reply 1 arriving last changes nothing.
     */
    private int usualRouteListGeneration;
    private int mUsualLastPageNum;
    private boolean usualHasLoadMore;
    /**
     * Armed by a refresh that asks to mark new rides and disarmed by the first toast post or by a
     * failure, so at most one count is posted per refresh.
     */
    private boolean pendingUsualMarkNewRide;
    /**
     * Route of the latest usual-route request; success handlers ignore replies for any other
     * route.
     */
    private long requestingUsualRouteId;
    public String usualAiTrackInfo;
    public List<DriverOrderListNormalModelV2> usualRideModelList = new CopyOnWriteArrayList<>();
    public List<DriverOrderListPackageModel> usualPackModels = new ArrayList<>();
    public int usualPackageOrderTotalCount;
    public final MutableLiveData<List<DriverOrderListNormalModelV2>> usualRouteRideListNew = new MutableLiveData<>();
    private int mUsualCurrentPage = 1;

    public final MutableLiveData<NewHomeFixedResult> newHomeFixedResult = new MutableLiveData<>();
    //首页通知结果，更新方法: retrieveDriverHomeNotice()
    public final MutableLiveData<DriverHomeNoticeResult> driverHomeNoticeResult = new MutableLiveData<>();
    //黄条状态结果
    public final MutableLiveData<DriverYellowStatusResult> driverYellowStatusResult = new MutableLiveData<>();
    //推荐的地址结果
    public final MutableLiveData<MapPointEntity> startMapPointEntity = new MutableLiveData<>();
    public final MutableLiveData<MapPointEntity> endMapPointEntity = new MutableLiveData<>();
    //猜你要去的地址
    public final MutableLiveData<List<MapPointEntity>> guessMapPointEntity = new MutableLiveData<>();
    //多单任务接口数据源
    public final MutableLiveData<MultiOrderTaskModel> driverMultiOrderData = new MutableLiveData<>();
    public final MutableLiveData<DriverIndexDriverCouponData> driverIndexDriverCouponData = new MutableLiveData<>();
    public final MutableLiveData<GetUsualRouteListResp> usualRouteListResultMutableLiveData = new MutableLiveData<>();
    public final MutableLiveData<AutoBidRemindPopupEntity> autoBidRemindPopupMutableLiveData = new MutableLiveData<>();
    public final MutableLiveData<ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp>> driverRideTodoListMutableLiveData = new MutableLiveData<>();
    public final MutableLiveData<VehicleInspecResp> vehicleInspecRespMutableLiveData = new MutableLiveData<>();
    /**
     * Holds the selected category in t2, restored from a preference with 0 as default; t1 is false
     * whenever this class sets it.
     */
    public final MutableLiveData<ResultGatherTpl<Boolean, Integer>> temporaryRouteSelectedTabIndex = new MutableLiveData<>(
            new ResultGatherTpl<>(false, UserPrefs.getInstance().getInt("sp_driver_home_near_tab_selected", 0)));

    //内城当前选中(LiveData)的筛选排序
    public final MutableLiveData<Integer> temporaryRouteInnerCitySelectedRideListOrderType = new MutableLiveData<>();

    //内城当前选中(LiveData)的排序及日期
    public final MutableLiveData<ResultGatherTpl<Integer, SortDailyInfoEntity>> innerCitySelectedOrderTypeAndDate = new MutableLiveData<>();

    //外城当前选中(LiveData)的排序及日期
    public final MutableLiveData<ResultGatherTpl<Integer, SortDailyInfoEntity>> interCitySelectedOrderTypeAndDate = new MutableLiveData<>();

    //外城当前选中(LiveData)的筛选排序
    public final MutableLiveData<Integer> temporaryRouteInterCitySelectedRideListOrderType = new MutableLiveData<>();

    //内城当前选中的商区
    public final MutableLiveData<ResultGatherTpl<BusinessStatEntity, Boolean>> temporaryRouteSelectedInnerCityPoi;

    //外城当前选中的城市
    public final MutableLiveData<ResultGatherTpl<Boolean, CityStatEntity>> temporaryRouteSelectedInterCityPoi;

    //关闭加载弹窗
    public final MutableLiveData<Void> dismissLoadingDialogMutableLiveData = new MutableLiveData<>();

    //当前的生态单状态
    public final MutableLiveData<Integer> ecoType = new MutableLiveData<>();

    /**
     * Wires controller condition changes into orderFilterChanged, then restores the selected inner
     * area and inter city: the first history entry, else the All placeholder when the last choice
     * was all, else no value. When either category starts without a selection,
     * hasAutoSelectedHistoryPoi becomes true, which lets the first fuzzy follow-up run instead of
     * being skipped.
     */
    public DriverHomePageViewModelV2() {
        orderFilterController.setOnConditionChangedListener(new HomeOrderFilterController.OnConditionChangedListener() {
            @Override
            public void onOrderFilterConditionChanged(int category) {
                // postValue, because the controller may report changes from any thread.
                DriverHomePageViewModelV2.this.orderFilterChanged.postValue(category);
            }
        });
        // 默认选中内城历史商区的第一个，没有历史时看上次是否选的全部
        List<BusinessStatEntity> innerHistory = readTemporaryRouteInnerCityHistoryListFromSP();
        BusinessStatEntity selectedBusiness;
        if (innerHistory != null && !innerHistory.isEmpty()) {
            selectedBusiness = innerHistory.get(0);
        } else if (readLastSelectedPoiIsAll(true)) {
            selectedBusiness = ALL_BUSINESS_STATE_ENTITY;
        } else {
            selectedBusiness = null;
        }
        // Leaving the LiveData without a value means getSelectInnerNearNew and
        // retrieveTemporaryRouteRideList both treat the inner destination as unrestricted.
        if (selectedBusiness == null) {
            hasAutoSelectedHistoryPoi = true;
            temporaryRouteSelectedInnerCityPoi = new MutableLiveData<>();
        } else {
            temporaryRouteSelectedInnerCityPoi = new MutableLiveData<>(new ResultGatherTpl<>(selectedBusiness, Boolean.FALSE));
        }
        // 外城同理
        List<CityStatEntity> interHistory = readTemporaryRouteInterCityHistoryListFromSP();
        CityStatEntity selectedCity = null;
        if (interHistory != null && !interHistory.isEmpty()) {
            selectedCity = interHistory.get(0);
        } else if (readLastSelectedPoiIsAll(false)) {
            selectedCity = ALL_CITY_STAT_ENTITY;
        }
        if (selectedCity == null) {
            hasAutoSelectedHistoryPoi = true;
            temporaryRouteSelectedInterCityPoi = new MutableLiveData<>();
        } else {
            temporaryRouteSelectedInterCityPoi = new MutableLiveData<>(new ResultGatherTpl<>(Boolean.FALSE, selectedCity));
        }
    }

    /**
     * 用首页筛选条件组装内城车次请求参数，筛选条件冲突时返回 false。
     */
    private boolean applyInnerOrderFilter(@NonNull DriverNearbyRideParamsV2 params) {
        // Sort type comes from the category 0 condition, and the shared filter parameters are
        // merged onto an empty JSON object; a null merge result is how a conflicting destination
        // filter shows up, and the caller then skips the request.
        params.setSortType(orderFilterController.condition(0).getSortType());
        String commonParams = orderFilterController.mergeCommonParams("{}", 0);
        if (commonParams == null) {
            return false;
        }
        params.setCommonParams(commonParams);
        return true;
    }

    /**
     * Inter counterpart of applyInnerOrderFilter: category 1's sort goes into orderBy and the
     * merged parameters into commonParams, with null again meaning a conflict.
     */
    private boolean applyInterOrderFilter(@NonNull DriverNearbyInterRideParamsV2 params) {
        params.setOrderBy(orderFilterController.condition(1).getSortType());
        String commonParams = orderFilterController.mergeCommonParams("{}", 1);
        if (commonParams == null) {
            return false;
        }
        params.setCommonParams(commonParams);
        return true;
    }

    /**
     * A new start point invalidates any destination filter: the controller's destinations for the
     * category are cleared and the selected inter city or inner area is emptied; for category 2
     * only the controller is touched.
     */
    private void clearDestinationForNearbyStart(int category) {
        orderFilterController.clearDestinations(category);
        if (category == 1 && temporaryRouteSelectedInterCityPoi != null) {
            temporaryRouteSelectedInterCityPoi.setValue(null);
        } else if (category == 0 && temporaryRouteSelectedInnerCityPoi != null) {
            temporaryRouteSelectedInnerCityPoi.setValue(null);
        }
    }

    /**
     * Binds the queued callback to this request's key and resets the normal-success flag. With
     * nothing queued it returns at once and leaves an earlier pending callback untouched, so that
     * callback still waits for its own request.
     */
    private void attachCategoryRefresh(int category, int generation, int revision) {
        if (nextCategoryRefreshCallback == null) {
            return;
        }
        pendingCategoryRefreshCallback = nextCategoryRefreshCallback;
        nextCategoryRefreshCallback = null;
        pendingCategoryRefresh = category;
        pendingCategoryRefreshGeneration = generation;
        pendingCategoryRefreshRevision = revision;
        pendingCategoryRefreshNormalSuccess = false;
    }

    /**
     * True when the controller rejects the generation and revision captured when the request was
     * sent; every list callback checks this first and returns without touching lists, flags or
     * callbacks.
     */
    private boolean dropStaleList(int category, int generation, int revision) {
        if (orderFilterController.isListResultValid(category, generation, revision)) {
            return false;
        }
        return true;
    }

    /**
     * Category 1 clears the inter lists, 2 the usual lists and any other value, 0 included, the
     * inner lists; the emptied lists are posted so the screen redraws at once, while the inner and
     * inter pack totals keep their values.
     */
    public void clearCategoryOrders(int category) {
        if (category == 1) {
            interRideModelList.clear();
            interFuzzyRideModelList.clear();
            interPackModels.clear();
            temporaryRouteInterCityRideListNew.postValue(interRideModelList);
            temporaryRouteInterCityFuzzyRideListNew.postValue(interFuzzyRideModelList);
        } else if (category == 2) {
            clearUsualRideLists();
            notifyUsualRideListChanged();
        } else {
            innerRideModelList.clear();
            innerFuzzyRideModelList.clear();
            innerPackModels.clear();
            temporaryRouteInnerCityRideListNew.postValue(innerRideModelList);
            temporaryRouteInnerCityFuzzyRideListNew.postValue(innerFuzzyRideModelList);
        }
    }

    /**
     * Clears without posting; callers post through notifyUsualRideListChanged when the screen must
     * redraw.
     */
    private void clearUsualRideLists() {
        usualRideModelList.clear();
        usualPackModels.clear();
        usualPackageOrderTotalCount = 0;
    }

    /**
     * Invokes the pending callback only when category, generation and revision all equal the
     * attached request's key, so replies carrying any other key pass silently. The field is nulled
     * before the call, so a callback that queues and attaches a fresh refresh from inside
     * onFinished keeps its new pending callback.
     */
    private void completeCategoryRefresh(int category, int generation, int revision, boolean success, @Nullable String message) {
        CategoryRefreshCallback callback = pendingCategoryRefreshCallback;
        if (callback == null || pendingCategoryRefresh != category
                || pendingCategoryRefreshGeneration != generation
                || pendingCategoryRefreshRevision != revision) {
            return;
        }
        pendingCategoryRefreshCallback = null;
        callback.onFinished(success, message);
    }

    @NonNull
    public String getLastOrderListFilterInfo() {
        // Callers always get valid JSON text; an empty value falls back to {}.
        return TextUtils.isEmpty(lastOrderListFilterInfo) ? "{}" : lastOrderListFilterInfo;
    }

    public HomeOrderFilterController getOrderFilterController() {
        return orderFilterController;
    }

    @Nullable
    public static String firstRouteId(@Nullable AutoBidRemindPopupEntity entity) {
        if (entity == null || ListUtils.isEmpty(entity.getRouteIds())) {
            return null;
        }
        for (String routeId : entity.getRouteIds()) {
            if (!TextUtils.isEmpty(routeId)) {
                return routeId;
            }
        }
        return null;
    }

    /**
     * Null-tolerant read used by the pack success path; a null reply counts as eco type 0.
     */
    private static int ecoRouteTypeOf(@Nullable GetPackRideListResp resp) {
        return resp == null ? 0 : resp.getEco_route_type();
    }

    /**
     * Undoes the page bump of a failed load-more, so page 3 failing puts the counter back to 2 and
     * the next attempt asks for page 3 again. It also disarms the pending new-ride count and
     * re-posts the unchanged list so the loading state ends on screen.
     */
    private void onUsualRideListFail() {
        pendingUsualMarkNewRide = false;
        if (mUsualCurrentPage > 1) {
            mUsualCurrentPage--;
        }
        onRideListRequestEnd();
        notifyUsualRideListChanged();
    }

    private void onUsualRideListSuccess(@Nullable GetUsualRouteRideListRespV2 usualResponse,
                                        long routeId, boolean markNewRide) {
        // Replies for a route other than the latest requested one are ignored here, on top of the
        // generation check the caller already made.
        if (routeId != requestingUsualRouteId) return;
        if (usualResponse == null) {
            onUsualRideListFail();
            return;
        }
        // A card process result other than 1 means the coupon wasn't applied; the flag is dropped
        // and the same banner list re-posted so observers redraw.
        int processCouponCard = usualResponse.getUse_card_process_result();
        if (processCouponCard != 1) {
            usualRideListCashCouponSelected = false;
            usualRideListCashCouponLive.postValue(usualRideListCashCouponLive.getValue());
        }
        // New rides are marked only on the first page of a refresh that asked for it.
        boolean isMarkNewRide = markNewRide && mUsualCurrentPage == 1;
        // Built before the page-1 clear below, so the copied exist ids and the last page number
        // describe the list as it was before this reply.
        DriverRideToModelParamsV2 toModelParamsV2 = buildRideToModelParams(
                usualExistIds, mUsualLastPageNum, usualRideModelList, usualPackModels, isMarkNewRide);
        if (mUsualCurrentPage == 1) {
            usualRideModelList.clear();
            usualPackModels.clear();
        }
        // mapUsualRideModels returns a fresh list: on page 1 only this page's rides, on later
        // pages the previous rides followed by this page's.
        usualRideModelList = mapUsualRideModels(usualResponse, toModelParamsV2);
        // replaceCurrentNew is true, so a marking refresh rebuilds the usual new-id set from this
        // page alone.
        updateNewRideState(usualRideModelList, usualExistIds, usualCurrentNewIds, isMarkNewRide, true);
        if (isMarkNewRide) {
            postUsualRefreshToast(usualCurrentNewIds.size());
        }
        // Only the first page carries a pack block: just the first pack is mapped into one package
        // model whose packNum is the server's pack ride count.
        if (mUsualCurrentPage == 1) {
            usualPackModels.clear();
            List<PackEntity> packModels = usualResponse.getPacks();
            if (!ListUtils.isEmpty(packModels) && packModels.get(0) != null) {
                PackEntity pack = packModels.get(0);
                pack.setEcoType(usualResponse.getEco_route_type());
                DriverOrderListPackageModel packModel = CommonDriverListMapperB.getOrderPackageModelB(pack, toModelParamsV2);
                packModel.setEcoType(usualResponse.getEco_route_type());
                packModel.setPackNum(usualResponse.getPack_ride_count());
                usualPackModels.add(packModel);
            }
        }
        // Overwritten on every page, including pages without a pack block.
        usualPackageOrderTotalCount = usualResponse.getPack_ride_count();
        List<RideItemInfoEntity> entities = usualResponse.collectRideEntities();
        if (!ListUtils.isEmpty(entities) && entities.get(0) != null) {
            usualAiTrackInfo = entities.get(0).getAi_tracker();
        }
        // Example: page 2 returning 20 rides keeps load-more on and records 2 as the last page; 12
        // rides end paging.
        mUsualLastPageNum = mUsualCurrentPage;
        usualHasLoadMore = !ListUtils.isEmpty(entities) && entities.size() >= PAGE_SIZE;
        hasLoadMore.postValue(usualHasLoadMore);
        onRideListRequestEnd();
        notifyUsualRideListChanged();
    }

    @NonNull
    private List<DriverOrderListNormalModelV2> mapUsualRideModels(
            @NonNull GetUsualRouteRideListRespV2 usualResponse, @NonNull DriverRideToModelParamsV2 toModelParamsV2) {
        List<DriverOrderListNormalModelV2> models = new ArrayList<>();
        // Later pages start from a copy of the current list, so the list already posted isn't
        // modified in place.
        if (mUsualCurrentPage > 1) models.addAll(usualRideModelList);
        List<RideItemInfoEntity> entities = usualResponse.collectRideEntities();
        // Null entities are skipped below; each ride first gets the reply's eco route type, and
        // the mapper also receives the current page and the reply's subsidy type.
        if (ListUtils.isEmpty(entities)) return models;
        for (int i = 0; i < entities.size(); i++) {
            RideItemInfoEntity entity = entities.get(i);
            if (entity == null) continue;
            entity.setEcoType(usualResponse.getEco_route_type());
            models.add(CommonDriverListMapperB.getOrderNormalModel(entity, toModelParamsV2, mUsualCurrentPage,
                    usualResponse.getPlatform_subsidy_type()));
        }
        return models;
    }

    /**
     * Posts the count only while a marked refresh is pending and disarms it in every case; a
     * negative count disarms without posting.
     */
    private void postUsualRefreshToast(int newCount) {
        if (!pendingUsualMarkNewRide) return;
        pendingUsualMarkNewRide = false;
        if (newCount < 0) return;
        usualCountNewMutableLive.postValue(newCount);
    }

    private void notifyUsualRideListChanged() {
        usualRouteRideListNew.postValue(usualRideModelList);
    }

    /**
     * Pack listing for a usual route when usualOrderKind is 1. The eco type defaults to 0 while
     * ecoType holds no value, the remembered filter info is built from these params, and the
     * request is keyed as category 2 just like the normal usual list.
     */
    private void retrieveUsualPackRideList(@NonNull UsualRouteEntity entity) {
        int ecoType = this.ecoType.getValue() == null ? 0 : this.ecoType.getValue();
        GetPackRideListParams params = new GetPackRideListParams(
                UserManager.getCid(), 0L, entity.getUsual_route_id(),
                0, 1, PAGE_SIZE, 0, "", 0, 1,
                null, usualAiTrackInfo, "temp", ecoType);
        rememberPackListFilterInfo(params);
        long routeId = entity.getUsual_route_id();
        int generation = orderFilterController.nextGeneration(2);
        int revision = orderFilterController.condition(2).getRevision();
        attachCategoryRefresh(2, generation, revision);
        packRideListCase.execute(params, new CustomCallBack<GetPackRideListResp>() {
            @Override public void onError(Throwable e) {
                super.onError(e);
                if (dropStaleList(2, generation, revision)) return;
                onUsualRideListFail();
                completeCategoryRefresh(2, generation, revision, false, null);
            }
            @Override public void onFail(GetPackRideListResp o) {
                super.onFail(o);
                if (dropStaleList(2, generation, revision)) return;
                onUsualRideListFail();
                completeCategoryRefresh(2, generation, revision, false, null);
            }
            @Override public void onSuccess(GetPackRideListResp resp) {
                // Besides the stale check, a reply for a route other than the latest requested one
                // is ignored.
                if (dropStaleList(2, generation, revision)
                        || routeId != requestingUsualRouteId) return;
                // Success replaces both usual lists, leaving packs only and no normal rides.
                usualRideModelList.clear();
                usualPackModels.clear();
                List<PackEntity> packs = resp == null ? null : resp.getPacks();
                DriverRideToModelParamsV2 toModelParamsV2 = buildRideToModelParams(
                        usualExistIds, mUsualLastPageNum, usualRideModelList, usualPackModels, false);
                if (!ListUtils.isEmpty(packs)) {
                    // The total is the count of returned packs, nulls included: three packs with
                    // one null give total 3 but two models, each model carrying 3 as packNum.
                    usualPackageOrderTotalCount = packs.size();
                    for (int i = 0; i < packs.size(); i++) {
                        PackEntity pack = packs.get(i);
                        if (pack == null) continue;
                        pack.setEcoType(ecoRouteTypeOf(resp));
                        DriverOrderListPackageModel model = CommonDriverListMapperB.getOrderPackageModelB(pack, toModelParamsV2);
                        model.setEcoType(ecoRouteTypeOf(resp));
                        model.setPackNum(usualPackageOrderTotalCount);
                        usualPackModels.add(model);
                    }
                } else usualPackageOrderTotalCount = 0;
                // Pack lists are never paged, so has-more is forced off.
                usualHasLoadMore = false;
                hasLoadMore.postValue(false);
                onRideListRequestEnd();
                notifyUsualRideListChanged();
                // Posts 0 as the new-ride count if a marked refresh was waiting.
                postUsualRefreshToast(0);
                completeCategoryRefresh(2, generation, revision, true, null);
            }
        });
    }

    private void executeUsualRideList(@NonNull UsualRouteEntity usualRoute, boolean work, boolean markNewRide) {
        String commonParams = orderFilterController.mergeCommonParams("{}", 2);
        // The key is captured and any queued callback bound before the conflict check, so a
        // conflicting destination filter still reaches the callback, with the conflict message and
        // after the usual lists are cleared.
        final int generation = orderFilterController.nextGeneration(2);
        final int revision = orderFilterController.condition(2).getRevision();
        attachCategoryRefresh(2, generation, revision);
        if (commonParams == null) {
            clearCategoryOrders(2);
            onRideListRequestEnd();
            completeCategoryRefresh(2, generation, revision, false, "destination_filter_contract_conflict");
            return;
        }
        // The remembered filter info is built from the exact map that is sent.
        Map<String, String> query = buildUsualRideQuery(usualRoute, work, commonParams);
        rememberUsualListFilterInfo(query);
        // work selects the work endpoint in V2UsualRouteRideListCase; the same flag chose the
        // parameter set in buildUsualRideQuery.
        V2UsualRouteRideListParams params = new V2UsualRouteRideListParams(work, query);
        final long routeId = usualRoute.getUsual_route_id();
        usualRouteRideListCaseV2.execute(params, new CustomCallBack<GetUsualRouteRideListRespV2>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (dropStaleList(2, generation, revision)) return;
                onUsualRideListFail();
                completeCategoryRefresh(2, generation, revision, false, null);
            }

            @Override
            public void onFail(GetUsualRouteRideListRespV2 response) {
                super.onFail(response);
                if (dropStaleList(2, generation, revision)) return;
                onUsualRideListFail();
                completeCategoryRefresh(2, generation, revision, false, null);
            }

            @Override
            public void onSuccess(GetUsualRouteRideListRespV2 response) {
                if (dropStaleList(2, generation, revision)) return;
                onUsualRideListSuccess(response, routeId, markNewRide);
                completeCategoryRefresh(2, generation, revision, true, null);
            }
        });
    }

    /**
     * 组装常用路线车次列表的请求参数
     */
    @NonNull
    private Map<String, String> buildUsualRideQuery(@NonNull UsualRouteEntity usualRoute, boolean work,
                                                    @NonNull String commonParams) {
        // Insertion order of the LinkedHashMap is the order the parameters are sent and
        // remembered. A missing start or end point gives empty coordinates, which putQuery then
        // leaves out.
        Map<String, String> query = new LinkedHashMap<>();
        MapPointEntity startPoi = usualRoute.getStart_poi();
        MapPointEntity endPoi = usualRoute.getEnd_poi();
        String startLat = startPoi != null ? startPoi.getLatitude() : "";
        String startLon = startPoi != null ? startPoi.getLongitude() : "";
        String endLat = endPoi != null ? endPoi.getLatitude() : "";
        String endLon = endPoi != null ? endPoi.getLongitude() : "";
        putQuery(query, "user_cid", UserManager.getCid());
        putQuery(query, "page", String.valueOf(mUsualCurrentPage));
        putQuery(query, "page_size", String.valueOf(PAGE_SIZE));
        putQuery(query, "sort_type", String.valueOf(orderFilterController.condition(2).getSortType()));
        // Put directly rather than through putQuery, so it is sent even when the merge produced
        // only {}.
        query.put("commonParams", commonParams);
        putQuery(query, "ai_tracker", usualAiTrackInfo);
        // Coupon ids are sent only while the usual coupon is selected, using explicit ids first
        // and banner coupons otherwise.
        if (usualRideListCashCouponSelected) {
            putQuery(query, "coupon_set_ids",
                    resolveNearbyCouponSetIds(usualRideListCouponSetIds, usualRideListCashCouponLive.getValue()));
        }
        // 3 when the per-user carpool group preference is 1, else 0, matching the inner and inter
        // queries.
        putQuery(query, "search_type",
                String.valueOf(UserPrefs.getInstance().getIntForUser("sp_carpool_ride_group_gray", 0) == 1 ? 3 : 0));
        putQuery(query, "non_standard_item_counts", "0");
        // The map centre is optional; without one neither centre coordinate is sent.
        if (MapCenterHolder.getCenter() != null) {
            putQuery(query, "center_latitude", String.valueOf(MapCenterHolder.getCenter().lat));
            putQuery(query, "center_longitude", String.valueOf(MapCenterHolder.getCenter().lng));
        }
        putQuery(query, "way_point", usualRoute.getWay_point());
        putQuery(query, "route_key_plus", usualRoute.getRoute_key());
        putQuery(query, "plan_end_time", usualRoute.getPlan_end_time());
        putQuery(query, "route_plus", String.valueOf(usualRoute.getRoute_plus()));
        putQuery(query, "gray_type", AbTestFeatures.INSTANCE.isZhdhbTestEnabled() ? "1" : "0");
        putQuery(query, "start_lat", startLat);
        putQuery(query, "start_lon", startLon);
        putQuery(query, "end_lat", endLat);
        putQuery(query, "end_lon", endLon);
        // Work routes send ride_type and the work list scene, while the non-work path sends the
        // eco route type and the usual list scene.
        if (work) {
            putQuery(query, "ride_type", String.valueOf(usualRoute.getUsual_route_type()));
            putQuery(query, "list_scene", String.valueOf(LIST_SCENE_WORK));
            // On the work path the route id is sent only when non-zero; the non-work path always
            // sends it.
            if (usualRoute.getUsual_route_id() != 0L) {
                putQuery(query, "usual_route_id", String.valueOf(usualRoute.getUsual_route_id()));
            }
            putQuery(query, "plan_start_time", usualRoute.getPlan_start_time());
        } else {
            putQuery(query, "usual_route_id", String.valueOf(usualRoute.getUsual_route_id()));
            putQuery(query, "plan_start_time", usualRoute.getPlan_start_time());
            putQuery(query, "eco_route_type",
                    String.valueOf(ecoType.getValue() != null ? ecoType.getValue().intValue() : 0));
            putQuery(query, "list_scene", String.valueOf(LIST_SCENE_USUAL));
        }
        return query;
    }

    // 空值不放入请求参数
    private static void putQuery(@NonNull Map<String, String> query, @NonNull String key, @Nullable String value) {
        // Retrofit rejects null values in a @QueryMap, so dropping empty values here also keeps
        // nulls out of every usual-route query.
        if (StringUtils.isEmpty(value)) {
            return;
        }
        query.put(key, value);
    }

    /**
     * Mapping settings for usual-route replies: credit point entry shown only for credit status 2
     * with detail flag 1, match label from CMS text or the string resource, minimum match percent
     * from common configs when above 0 else 50, middle threshold from dynamic config when not
     * negative else 0. The exist-id set is copied, so later additions to the live set don't reach
     * the mapper.
     */
    private DriverRideToModelParamsV2 buildRideToModelParams(@NonNull Set<String> existIdSet, int lastPageNum,
                                                             List<DriverOrderListNormalModelV2> rideModels,
                                                             List<DriverOrderListPackageModel> packModels,
                                                             boolean markNewRide) {
        DriverRideToModelParamsV2 toModelParamsV2 = new DriverRideToModelParamsV2();
        List<CreditPointEntity> creditPointList = CreditPointUtil.getCreditPointRange();
        CommonConfigsEntity commonConfigsEntity = UserManager.getCommonConfigs();
        boolean isShowCreditPointEntrance = commonConfigsEntity != null
                && commonConfigsEntity.getCredit_point_status() == 2
                && commonConfigsEntity.getIs_credit_point_list_detail_show() == 1;
        CmsConfigCache cache = CmsConfigCache.INSTANCE;
        // Unlike setParamsData, the guide flag isn't combined with a sub-type tips flag here.
        toModelParamsV2.setCurPageDataV2(isShowCreditPointEntrance,
                (!StringUtils.isEmpty(cache.getConfigText().getmatch_percent_text()))
                        ? cache.getConfigText().getmatch_percent_text() : ResourceUtil.getInstance().getStringById(R.string.match_degree),
                UserManager.getCommonConfigs() != null && UserManager.getCommonConfigs().getMatch_percent_min() > 0
                        ? UserManager.getCommonConfigs().getMatch_percent_min() : 50,
                DynamicConfigManager.getInstance().getConfig().getDriverMultiList_MatchPercentMiddle() >= 0
                        ? DynamicConfigManager.getInstance().getConfig().getDriverMultiList_MatchPercentMiddle() : 0,
                new CarpoolGuideState().getShouldShowGuide(), creditPointList, this, false,
                new LinkedHashSet<>(existIdSet), readIds, lastPageNum, rideModels, packModels);
        toModelParamsV2.setMarkNewRide(markNewRide);
        return toModelParamsV2;
    }

    /**
     * Entry for a refresh of one category. The callback is queued first so the request started
     * below binds it. For 0 and 1 the tab index is set synchronously with setValue, which LiveData
     * allows only on the main thread, because retrieveTemporaryRouteRideList picks the category
     * from that value right afterwards. Category 2 refreshes the usual route without new-ride
     * marking.
     */
    public void refreshHomeOrderCategory(int category, @Nullable UsualRouteEntity usualRoute, int usualOrderKind,
                                         boolean clearOrders, @Nullable CategoryRefreshCallback callback) {
        nextCategoryRefreshCallback = callback;
        if (clearOrders) {
            clearCategoryOrders(category);
            orderFilterChanged.postValue(category);
        }
        if (category == 2) {
            retrieveUsualRouteRideList(usualRoute, usualOrderKind, true);
        } else {
            if (temporaryRouteSelectedTabIndex != null) {
                temporaryRouteSelectedTabIndex.setValue(new ResultGatherTpl<>(false, category));
            }
            retrieveTemporaryRouteRideList(true, false);
        }
    }

    /**
     * Category stored in t2 of the tab index; 0 when the LiveData holds no value.
     */
    private int currentHomeOrderCategory() {
        Integer category = temporaryRouteSelectedTabIndex != null
                && temporaryRouteSelectedTabIndex.getValue() != null
                ? temporaryRouteSelectedTabIndex.getValue().t2
                : 0;
        return category == null ? 0 : category;
    }

    public void applyNearbyStart(@Nullable MapPointEntity point) {
        applyNearbyStart(currentHomeOrderCategory(), point);
    }

    /**
     * Stores the start for inner or inter only; category 2 is ignored. Passing null clears the
     * explicit start so the device location is used again. Only a change is posted; no request is
     * sent here.
     */
    public void applyNearbyStart(int category, @Nullable MapPointEntity point) {
        if (category == 1) {
            interNearbyStartPoint = point;
            clearDestinationForNearbyStart(1);
            orderFilterChanged.postValue(1);
            return;
        }
        if (category == 0) {
            innerNearbyStartPoint = point;
            clearDestinationForNearbyStart(0);
            orderFilterChanged.postValue(0);
        }
    }

    @Nullable
    private MapPointEntity nearbyStartOf(int category) {
        if (category == 1) {
            return interNearbyStartPoint;
        }
        if (category == 0) {
            return innerNearbyStartPoint;
        }
        return null;
    }

    /**
     * Checks that both coordinate strings are non-empty; the numbers themselves aren't checked, so
     * "0" passes.
     */
    private static boolean hasValidLonLat(@Nullable MapPointEntity point) {
        return point != null && !TextUtils.isEmpty(point.getLongitude()) && !TextUtils.isEmpty(point.getLatitude());
    }

    @Nullable
    public MapPointEntity getNearbyStartPoint() {
        return getNearbyStartPoint(currentHomeOrderCategory());
    }

    @Nullable
    public MapPointEntity getNearbyStartPoint(int category) {
        return nearbyStartOf(category);
    }

    @NonNull
    public String getNearbyStartTitle() {
        return getNearbyStartTitle(currentHomeOrderCategory());
    }

    /**
     * Without valid coordinates the nearby-start default text is shown; otherwise short address,
     * then long address, then the UI address, shortened by HomeOrderCategory.ellipsizeNearbyTitle.
     */
    @NonNull
    public String getNearbyStartTitle(int category) {
        MapPointEntity point = nearbyStartOf(category);
        if (!hasValidLonLat(point)) {
            return "附近出发";
        }
        String title = point.getShort_address();
        if (TextUtils.isEmpty(title)) {
            title = point.getLong_address();
        }
        return HomeOrderCategory.ellipsizeNearbyTitle(TextUtils.isEmpty(title) ? point.getUIAddress() : title);
    }

    /**
     * An empty tracker and the literal text null are both left out; coupon ids are included only
     * when asked, which the fuzzy path turns off.
     */
    private void rememberInnerListFilterInfo(@NonNull DriverNearbyRideParamsV2 params, int listScene,
                                             boolean includeCouponId) {
        Map<String, Object> filter = new LinkedHashMap<>();
        filter.put("user_cid", params.getUserCid());
        filter.put("center_longitude", params.getLongitude());
        filter.put("center_latitude", params.getLatitude());
        filter.put("page", params.getPage());
        filter.put("page_size", params.getPageSize());
        filter.put("sort_type", params.getSortType());
        putCommonParamsJson(filter, params.getCommonParams());
        if (!TextUtils.isEmpty(params.getAi_tracker()) && !"null".equals(params.getAi_tracker())) {
            filter.put("ai_tracker", params.getAi_tracker());
        }
        if (includeCouponId && !TextUtils.isEmpty(params.getCouponSetIds())) {
            filter.put("coupon_set_ids", params.getCouponSetIds());
        }
        filter.put("search_type", params.getSearch_type());
        filter.put("list_scene", listScene);
        filter.put("gray_type", params.getGray_type());
        rememberOrderListFilterInfo(filter);
    }

    /**
     * Stores commonParams as a parsed JsonObject so the final JSON nests it as an object instead
     * of an escaped string; unparsable text is kept as the raw string, and empty input becomes an
     * empty object.
     */
    private static void putCommonParamsJson(@NonNull Map<String, Object> target, @Nullable String commonParams) {
        if (TextUtils.isEmpty(commonParams)) {
            target.put("commonParams", new JsonObject());
            return;
        }
        try {
            target.put("commonParams", GsonUtil.gson.fromJson(commonParams, JsonObject.class));
        } catch (Exception ignored) {
            target.put("commonParams", commonParams);
        }
    }

    /**
     * Route id and destination city list are added only when non-empty; everything else is
     * recorded as sent.
     */
    private void rememberInterListFilterInfo(@NonNull DriverNearbyInterRideParamsV2 params, int listScene) {
        Map<String, Object> filter = new LinkedHashMap<>();
        filter.put("center_longitude", params.getCenterLongitude());
        filter.put("center_latitude", params.getCenterLatitude());
        filter.put("sort_type", params.getOrderBy());
        filter.put("user_cid", params.getUserCid());
        if (!TextUtils.isEmpty(params.getRouteId())) {
            filter.put("route_id", params.getRouteId());
        }
        filter.put("route_type", params.getRouteType());
        filter.put("call_page_source", params.getPageSource());
        if (!TextUtils.isEmpty(params.getAiTrackInfo()) && !"null".equals(params.getAiTrackInfo())) {
            filter.put("ai_tracker", params.getAiTrackInfo());
        }
        filter.put("page", params.getPage());
        if (!TextUtils.isEmpty(params.getCouponSetIds())) {
            filter.put("coupon_set_ids", params.getCouponSetIds());
        }
        if (!TextUtils.isEmpty(params.getDestEndCityList())) {
            filter.put("dest_end_city_list", params.getDestEndCityList());
        }
        filter.put("page_size", params.getPageSize());
        filter.put("search_type", params.getSearch_type());
        putCommonParamsJson(filter, params.getCommonParams());
        filter.put("list_scene", listScene);
        filter.put("gray_type", params.getGray_type());
        rememberOrderListFilterInfo(filter);
    }

    /**
     * Every pack parameter is recorded as is, null values included.
     */
    private void rememberPackListFilterInfo(@NonNull GetPackRideListParams params) {
        Map<String, Object> filter = new LinkedHashMap<>();
        filter.put("user_cid", params.getUserCid());
        filter.put("temporary_route_id", params.getTemporaryRouteId());
        filter.put("usual_route_id", params.getUsualRouteId());
        filter.put("route_type", params.getRouteType());
        filter.put("page", params.getPage());
        filter.put("page_size", params.getPageSize());
        filter.put("dest_city", params.getDestCity());
        filter.put("business", params.getBusiness());
        filter.put("order_by", params.getOrderBy());
        filter.put("visible_range", params.getVisibleRange());
        filter.put("ai_tracker", params.getAiTracker());
        filter.put("call_page_source", params.getCallPageSource());
        filter.put("eco_route_type", params.getEcoRouteType());
        rememberOrderListFilterInfo(filter);
    }

    /**
     * Copies the sent query in its own order, turning commonParams back into a nested object.
     */
    private void rememberUsualListFilterInfo(@NonNull Map<String, String> params) {
        Map<String, Object> filter = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if ("commonParams".equals(entry.getKey())) {
                putCommonParamsJson(filter, entry.getValue());
            } else {
                filter.put(entry.getKey(), entry.getValue());
            }
        }
        rememberOrderListFilterInfo(filter);
    }

    /**
     * An empty JSON result falls back to {} so getLastOrderListFilterInfo always has valid text.
     */
    private void rememberOrderListFilterInfo(@NonNull Map<String, Object> filter) {
        String filterInfo = GsonUtil.toJson(filter);
        lastOrderListFilterInfo = TextUtils.isEmpty(filterInfo) ? "{}" : filterInfo;
    }


    /**
     * Any category other than 0, including 2, counts as not inner, so the two-argument
     * retrieveTemporaryRouteRideList sends it down the inter path.
     */
    public boolean isInnerCityTabSelected() {
        int category = temporaryRouteSelectedTabIndex == null || temporaryRouteSelectedTabIndex.getValue() == null
                ? 0
                : temporaryRouteSelectedTabIndex.getValue().t2;
        return category == 0;
    }

    /**
     * Prefers getAreaName and then getArea_name; with no selection or no name it returns the
     * all-destinations text.
     */
    public String getSelectInnerNearNew() {
        if (temporaryRouteSelectedInnerCityPoi.getValue() == null || temporaryRouteSelectedInnerCityPoi.getValue().t1 == null) {
            return "全部目的地";

        } else {
            if (!com.belralor.booking.common.util.StringUtils.isEmpty(temporaryRouteSelectedInnerCityPoi.getValue().t1.getAreaName())) {
                return temporaryRouteSelectedInnerCityPoi.getValue().t1.getAreaName();
            } else if (!com.belralor.booking.common.util.StringUtils.isEmpty(temporaryRouteSelectedInnerCityPoi.getValue().t1.getArea_name())) {
                return temporaryRouteSelectedInnerCityPoi.getValue().t1.getArea_name();
            }
            return "全部目的地";
        }
    }

    public String getSelectInnerNear() {
        // Returns null only when inner grayscale is explicitly false; an unknown value counts as
        // on.
        if (isInnerNearGrayscale.getValue() != null && !isInnerNearGrayscale.getValue()) {
            return null;
        }
        // Without selected areas it returns the all-destinations text; otherwise area names are
        // joined with commas.
        if (selectNearInnerRouteList.getValue() == null || selectNearInnerRouteList.getValue().t2 == null || selectNearInnerRouteList.getValue().t2.size() == 0) {
            return "全部目的地";

        } else {
            List<String> cityNames = new ArrayList<>();
            List<BusinessStatEntity> routes = selectNearInnerRouteList.getValue().t2;
            for (int i = 0; i < routes.size(); i++) {
                cityNames.add(routes.get(i).getAreaName());
            }
            return String.join(",", cityNames);
        }
    }

    public String getSelectNearCityId() {
        // Returns "" when inter grayscale is explicitly false, "0" when no city is selected, and
        // otherwise joined city ids, e.g. ids 110 and 120 give "110,120"; the result is sent as
        // the inter destination city list.
        if (isInterNearGrayscale.getValue() != null && !isInterNearGrayscale.getValue()) {
            return "";
        }
        if (selectNearRouteList.getValue() == null || selectNearRouteList.getValue().t2 == null || selectNearRouteList.getValue().t2.size() == 0) {
            return "0";
        } else {
            List<String> cityIds = new ArrayList<>();
            List<CityStatEntity> routes = selectNearRouteList.getValue().t2;
            for (int i = 0; i < routes.size(); i++) {
                cityIds.add(String.valueOf(routes.get(i).getCity_id()));
            }
            return String.join(",", cityIds);
        }
    }

    /**
     * 热门地址接口请求
     */
    public void getGuessWhereGo() {
        // Subscribes on the IO scheduler and only posts results. The point list is decrypted and
        // parsed; a parse error leaves the list empty, so a failure, an empty decrypt and an empty
        // list all post null.
        Disposable disposable = homeDriverIndexService.getSupposePoints(
                UserManager.getCid(), "2").subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<SupposePoint>() {

                    @Override
                    public void onFail(SupposePoint response) {
                        super.onFail(response);
                        guessMapPointEntity.postValue(null);

                    }

                    @Override
                    public void onSuccess(SupposePoint supposePoint) {
                        SupposePoint suppose = supposePoint;
                        if (suppose != null && !StringUtils.isEmpty(suppose.getEncrypt_suppose_points())) {
                            String suppose_points = StringUtils.decryptValue(suppose.getEncrypt_suppose_points());
                            if (StringUtils.isEmpty(suppose_points)) {
                                guessMapPointEntity.postValue(null);
                            } else {
                                List<MapPointEntity> supposePoints = new ArrayList<>();
                                try {
                                    supposePoints = new Gson().fromJson(suppose_points, new TypeToken<List<MapPointEntity>>() {
                                    }.getType());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (!ListUtils.isEmpty(supposePoints)) {
                                    guessMapPointEntity.postValue(supposePoints);
                                } else {
                                    guessMapPointEntity.postValue(null);
                                }

                            }
                        } else {
                            guessMapPointEntity.postValue(null);
                        }
                    }

                });

        getCompositeDisposable().add(disposable);


    }


    /**
     * Without a location nothing happens. With the config switch on it reverse-geocodes directly;
     * otherwise it asks the server for recommended points and reverse-geocodes when the request
     * errors or fails, the decrypted text or list is empty, or no point lies within 300 m.
     */
    public void retrieveRecommendStartPointIfNeeded() {
        final DDLocation ddLocation = com.belralor.booking.map.utils.LocationManager.getInstance().getLocation();
        if (ddLocation == null) {
            AppLogger.instance.info("PsgHomePoint", "VM.retrieveRecommend.enter | ddLocation=null → return");
            return;
        }
        AppLogger.instance.info("PsgHomePoint",
                "VM.retrieveRecommend.enter | lat=" + ddLocation.lat
                        + ", lng=" + ddLocation.lng
                        + ", useReverseGeo=" + isUseReverseGeoCode());
        if (isUseReverseGeoCode()) {
            reverseGeoCode(ddLocation);

        } else {
            Disposable disposable = homeDriverIndexService.getRecommendPoints(ddLocation.getLongitude(), ddLocation.getLatitude(), ddLocation.street, "100")
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeWith(new HttpResponseObserver<RecommendPoints>() {

                        @Override
                        public void onNetError(Throwable throwable) {
                            super.onNetError(throwable);
                            AppLogger.instance.info("PsgHomePoint", "VM.retrieveRecommend.onNetError → reverseGeoCode");
                            reverseGeoCode(ddLocation);

                        }

                        @Override
                        public void onFail(RecommendPoints recommendPoints) {
                            super.onFail(recommendPoints);
                            AppLogger.instance.info("PsgHomePoint", "VM.retrieveRecommend.onFail → reverseGeoCode");
                            reverseGeoCode(ddLocation);
                        }

                        @Override
                        public void onSuccess(RecommendPoints recommendPoints) {
                            if (recommendPoints != null && !StringUtils.isEmpty(recommendPoints.getEncrypt_list())) {
                                String recommendLists = StringUtils.decryptValue(recommendPoints.getEncrypt_list());
                                if (StringUtils.isEmpty(recommendLists)) {
                                    AppLogger.instance.info("PsgHomePoint", "VM.retrieveRecommend.decryptEmpty → reverseGeoCode");
                                    reverseGeoCode(ddLocation);
                                    return;
                                }
                                List<MapPointEntity> recommendPlaceList = new Gson().fromJson(recommendLists, new TypeToken<List<MapPointEntity>>() {
                                }.getType());
                                if (recommendPlaceList == null || recommendPlaceList.isEmpty()) {
                                    AppLogger.instance.info("PsgHomePoint", "VM.retrieveRecommend.listEmpty → reverseGeoCode");
                                    reverseGeoCode(ddLocation);
                                } else {
                                    List<MapPointEntity> nearList = new ArrayList<>();
                                    for (MapPointEntity entity : recommendPlaceList) {
                                        if (entity == null || entity.getLatLng() == null) {
                                            continue;
                                        }
                                        // Distance in metres between each candidate and the
                                        // current fix; candidates without coordinates were skipped
                                        // just above.
                                        float distance = MapCoordinateUtil.distanceMeters(entity.getLatLng().lng,
                                                ddLocation.lng, entity.getLatLng().lat, ddLocation.lat);
                                        if (distance <= 300) {
                                            nearList.add(entity);
                                        }

                                    }
                                    // 在300米内的地址中找选过的历史地址，有则取第一个匹配的，否则取第一个
                                    if (!nearList.isEmpty()) {
                                        // Falls back to the first near point unless a near point
                                        // also appears in history.
                                        boolean useFirst = true;
                                        List<MapPointEntity> history = MapSelectPointUtils.loadHistory();
                                        if (history != null && !history.isEmpty()) {
                                            for (MapPointEntity entity : nearList) {
                                                // contains relies on MapPointEntity equality; the
                                                // first near point that matches history is posted
                                                // and the loop stops.
                                                if (history.contains(entity)) {
                                                    entity.setRecommend(true);
                                                    useFirst = false;
                                                    AppLogger.instance.info("PsgHomePoint",
                                                            "VM.retrieveRecommend.postHistoryNear | short="
                                                                    + entity.getShort_address());
                                                    startMapPointEntity.postValue(entity);
                                                    break;
                                                }
                                            }
                                        }
                                        if (useFirst) {
                                            MapPointEntity entity = nearList.get(0);
                                            entity.setRecommend(true);
                                            AppLogger.instance.info("PsgHomePoint",
                                                    "VM.retrieveRecommend.postFirstNear | short=" + entity.getShort_address()
                                                            + ", nearSize=" + nearList.size());
                                            startMapPointEntity.postValue(entity);
                                        }
                                    } else {
                                        AppLogger.instance.info("PsgHomePoint", "VM.retrieveRecommend.noNear → reverseGeoCode");
                                        reverseGeoCode(ddLocation);
                                    }
                                }
                            } else {
                                AppLogger.instance.info("PsgHomePoint", "VM.retrieveRecommend.emptyEncrypt → reverseGeoCode");
                                reverseGeoCode(ddLocation);
                            }
                        }
                    });
            getCompositeDisposable().add(disposable);

        }
    }

    /**
     * True only for config value 1; a missing config means the server recommendation is tried
     * first.
     */
    private boolean isUseReverseGeoCode() {
        if (DynamicConfigManager.getInstance().getConfig() != null
                && 1 == DynamicConfigManager.getInstance().getConfig().getDriver_Home_Location_Switch()) {
            return true;
        }
        return false;
    }

    /**
     * Posts a start point built from the POI and the result's city code. A null POI or a failure
     * posts nothing, so startMapPointEntity keeps whatever value it had.
     */
    private void reverseGeoCode(final DDLocation ddLocation) {
        if (ddLocation == null) {
            AppLogger.instance.info("PsgHomePoint", "VM.reverseGeoCode | ddLocation=null");
            return;
        }
        AppLogger.instance.info("PsgHomePoint",
                "VM.reverseGeoCode.start | lat=" + ddLocation.lat + ", lng=" + ddLocation.lng);
        DiDaGeoCoder.ReverseCallback reverseGeoCodeCallback = new DiDaGeoCoder.ReverseCallback() {
            @Override
            public void onGetReverseGeoCodeResult(@Nullable DDPoiInfo poiInfo, DDReverseGeoCodeResult result) {
                if (poiInfo != null) {
                    MapPointEntity entity = new MapPointEntity();
                    entity.setPoiInfo(poiInfo);
                    ProvinceCityEntity city = new ProvinceCityEntity();
                    String name = poiInfo.city;
                    city.setBaidu_city_id(result.getCityCode());
                    // A city name ending in the character 市 loses that last character, e.g. X市
                    // becomes X; other names stay as they are.
                    if (!StringUtils.isEmpty(name) && name.endsWith("市")) {
                        name = name.substring(0, name.length() - 1);
                    }
                    city.setCityName(name);
                    entity.setCity(city);
                    AppLogger.instance.info("PsgHomePoint",
                            "VM.reverseGeoCode.success → postValue | name=" + poiInfo.name
                                    + ", city=" + name);
                    startMapPointEntity.postValue(entity);
                } else {
                    AppLogger.instance.info("PsgHomePoint", "VM.reverseGeoCode.successButPoiNull → no postValue");
                }
            }

            @Override
            public void onFail() {
                AppLogger.instance.info("PsgHomePoint", "VM.reverseGeoCode.onFail → no postValue");
            }
        };
        DDGeoCoderParam geoCoderParam = new DDGeoCoderParam(ddLocation.getLatLng());
        DiDaGeoCoder.requestReverseLocation(geoCoderParam, reverseGeoCodeCallback);
    }

    /**
     * 获取多单任务case
     */
    public void getMultiOrderTaskCase() {

        // Parameters are fixed apart from the user id; the position string app_index_address is
        // also written back onto the returned model. Failure and error both post null.
        MultiOrderTaskParam param = new MultiOrderTaskParam(
                UserManager.getCid(),
                2,
                1,
                "multi_order_driver",
                "app_index_address");
        mMultiOrderTaskCase.execute(param, new DefaultCallBack<MultiOrderTaskModel>() {
            @Override
            public void failure() {
                driverMultiOrderData.postValue(null);
            }

            @Override
            public void success(MultiOrderTaskModel multiOrderTaskModel) {
                if (multiOrderTaskModel != null) {
                    multiOrderTaskModel.setViewPosition("app_index_address");
                }
                driverMultiOrderData.postValue(multiOrderTaskModel);

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                driverMultiOrderData.postValue(null);
            }
        });
    }

    /**
     * 获取首页司机优惠券信息
     */
    public void getIndexDriverCouponInfo() {
        // Any network error or failure posts null, so observers can tell no coupon data from stale
        // data.
        Disposable disposable = homeDriverIndexService.getDriverCouponInfo(
                UserManager.getCid())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<DriverIndexDriverCouponData>() {

                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        driverIndexDriverCouponData.postValue(null);
                    }

                    @Override
                    public void onFail(DriverIndexDriverCouponData driverIndexDriverCouponData) {
                        super.onFail(driverIndexDriverCouponData);
                        DriverHomePageViewModelV2.this.driverIndexDriverCouponData.postValue(null);
                    }

                    @Override
                    public void onSuccess(DriverIndexDriverCouponData indexDriverCouponData) {
                        driverIndexDriverCouponData.postValue(indexDriverCouponData);
                    }

                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * Only for a logged-in user and only once per ViewModel; a reply that isn't isSuccess is
     * posted as null, like a failure.
     */
    public void getVehicleInspecQueryInfo() {
        if (!UserManager.isLoggedIn() || vehicleInspecRequested) {
            return;
        }
        vehicleInspecRequested = true;

        VehicleInspecParam param = new VehicleInspecParam(UserManager.getCid());
        vehicleInspecQueryCase.execute(param, new DefaultCallBack<VehicleInspecResp>() {
            @Override
            public void failure() {
                vehicleInspecRespMutableLiveData.postValue(null);
            }

            @Override
            public void success(VehicleInspecResp resp) {
                if (resp != null && resp.isSuccess()) {
                    vehicleInspecRespMutableLiveData.postValue(resp);
                } else {
                    vehicleInspecRespMutableLiveData.postValue(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                vehicleInspecRespMutableLiveData.postValue(null);
            }
        });
    }

    public void saveVehicleInspecQueryInfo() {
        // Result is ignored on both success and failure.
        saveVehicleInspecCase.execute(UserManager.getCid(), new DefaultCallBack<BaseEntity>() {
            @Override
            public void failure() {
            }

            @Override
            public void success(BaseEntity resp) {
            }
        });
    }

    /**
     * 获取首页通知
     */
    public void retrieveDriverHomeNotice() {
        // Passes whether location is usable, as computed by hasLocation, alongside the user id.
        Disposable disposable = homeDriverIndexService.getDriverHomeNotice(
                UserManager.getCid(), hasLocation())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<DriverHomeNoticeResult>() {

                    @Override
                    public void onNetError(Throwable throwable) {
                        super.onNetError(throwable);
                        driverHomeNoticeResult.postValue(null);
                    }

                    @Override
                    public void onFail(DriverHomeNoticeResult driverHomeNoticeResult) {
                        super.onFail(driverHomeNoticeResult);
                        DriverHomePageViewModelV2.this.driverHomeNoticeResult.postValue(null);
                    }

                    @Override
                    public void onSuccess(DriverHomeNoticeResult noticeResult) {
                        driverHomeNoticeResult.postValue(noticeResult);
                    }
                });
        getCompositeDisposable().add(disposable);

    }

    /**
     * True only when the GPS provider is enabled and fine-location permission is granted; network
     * location alone gives false.
     */
    private boolean hasLocation() {
        LocationManager manager = (LocationManager) DiDaApplicationLike.context.getSystemService(Context.LOCATION_SERVICE);
        // GPS 是否开启
        boolean isGpsProEnable = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 检查权限
        int permission = ContextCompat.checkSelfPermission(DiDaApplicationLike.context,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        boolean isGrantedPermission = permission == PackageManager.PERMISSION_GRANTED;
        if (!isGpsProEnable || !isGrantedPermission)
            return false;
        return true;
    }

    /**
     * 获取首页固定信息数据
     */
    public void retrieveNewHomeFixedInfo() {
        // The callback is constructed with this ViewModel; the result, or null on any failure, is
        // posted to newHomeFixedResult.
        HomeFixedInfoController.fetchHomeFixedInfo(new NetClient.ResultCallback<NewHomeFixedResult>(this) {
            @Override
            public void onResponse(NewHomeFixedResult newHomeFixedResult) {
                DriverHomePageViewModelV2.this.newHomeFixedResult.postValue(newHomeFixedResult);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                // For HEALTH_ABOUT the superclass failure handling runs only the first time in the
                // process, since the static flag is never reset in this class; other codes always
                // get it.
                if (baseEntity.getCode() == HEALTH_ABOUT) {// 健康免责声明只提示一次
                    if (!hasHealthAboutPopped) {
                        hasHealthAboutPopped = true;
                        super.onFail(baseEntity);
                    }
                } else {
                    super.onFail(baseEntity);
                }
                // Posted on every failure path, whether or not the superclass handling ran.
                newHomeFixedResult.postValue(null);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                newHomeFixedResult.postValue(null);
            }
        });
    }

    /**
     * Network error and failure both post null.
     */
    public void retrieveDriverYellowStatus() {
        Disposable disposable = homeDriverIndexService.getDriverYellowStatus(
                UserManager.getCid())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new HttpResponseObserver<DriverYellowStatusResult>() {

                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        driverYellowStatusResult.postValue(null);
                    }

                    @Override
                    public void onFail(DriverYellowStatusResult driverYellowStatusResult) {
                        super.onFail(driverYellowStatusResult);
                        DriverHomePageViewModelV2.this.driverYellowStatusResult.postValue(null);
                    }

                    @Override
                    public void onSuccess(DriverYellowStatusResult driverYellowStatusResult) {
                        DriverHomePageViewModelV2.this.driverYellowStatusResult.postValue(driverYellowStatusResult);
                    }
                });
        getCompositeDisposable().add(disposable);

    }

    /**
     * 获取司机待办行程（受实验开关控制）
     */
    public void retrieveDriverOrderFilterConfig() {

        // Gated by the AB flag and login; unlike retrieveDriverProcessingRide it doesn't update
        // GlobalProcessingRideStore.
        if (!AbTestFeatures.INSTANCE.isRheaDriverOrderFilterEnabled()) {
            return;
        }
        if (!UserManager.isLoggedIn()) {
            return;
        }
        GetDriverTodoRideListParams params = new GetDriverTodoRideListParams(UserManager.getCid());
        getDriverTodoRideListCase.execute(params, new DefaultCallBack<GetDriverTodoRideListResp>() {
            @Override
            public void failure() {
                newProcessRideSize = 0;
                driverRideTodoListMutableLiveData.postValue(null);
                OrderNotificationManager.getInstance().showDriverTodoNotification(null);
            }


            @Override
            public void success(GetDriverTodoRideListResp driverTodoRideListResp) {
                getRecommendRide(driverTodoRideListResp);
                OrderNotificationManager.getInstance().showDriverTodoNotification(driverTodoRideListResp);
            }
        });
    }

    /**
     * Only login-gated; both outcomes also update GlobalProcessingRideStore, with null on failure.
     */
    public void retrieveDriverProcessingRide() {
        if (!UserManager.isLoggedIn()) {
            return;
        }
        GetDriverTodoRideListParams params = new GetDriverTodoRideListParams(UserManager.getCid());
        getDriverTodoRideListCase.execute(params, new DefaultCallBack<GetDriverTodoRideListResp>() {
            @Override
            public void failure() {
                newProcessRideSize = 0;
                driverRideTodoListMutableLiveData.postValue(null);
                OrderNotificationManager.getInstance().showDriverTodoNotification(null);
                GlobalProcessingRideStore.getInstance().updateProcessingRide(null);
            }

            @Override
            public void success(GetDriverTodoRideListResp driverTodoRideListResp) {
                getRecommendRide(driverTodoRideListResp);
                OrderNotificationManager.getInstance().showDriverTodoNotification(driverTodoRideListResp);
                GlobalProcessingRideStore.getInstance().updateProcessingRide(driverTodoRideListResp);
            }
        });
    }

    /**
     * Combines the to-do list with ride recommendations. Without in-progress ids it posts the list
     * with an empty RecommendRideResp and makes no call; otherwise it queries recommendations for
     * those ids, and a failure posts the list with null and zeroes newProcessRideSize.
     */
    private void getRecommendRide(final GetDriverTodoRideListResp driverTodoRideListResp) {
        String inProgressRideIds = getInProgressRideIds(driverTodoRideListResp);
        if (TextUtils.isEmpty(inProgressRideIds)) {
            newProcessRideSize = driverTodoRideListResp == null || ListUtils.isEmpty(driverTodoRideListResp.getList()) ? 0 : driverTodoRideListResp.getList().size();
            driverRideTodoListMutableLiveData.postValue(new ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp>(driverTodoRideListResp, new RecommendRideResp()));
        } else {
            RecommendRideParams recommendRideParams = new RecommendRideParams(UserManager.getCid(), inProgressRideIds, 0);
            getRecommendRideCase.execute(recommendRideParams, new DefaultCallBack<RecommendRideResp>() {
                @Override
                public void failure() {
                    newProcessRideSize = 0;
                    driverRideTodoListMutableLiveData.postValue(new ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp>(driverTodoRideListResp, null));
                }

                @Override
                public void success(RecommendRideResp recommendRideResp) {
                    newProcessRideSize = driverTodoRideListResp == null || ListUtils.isEmpty(driverTodoRideListResp.getList()) ? 0 : driverTodoRideListResp.getList().size();
                    driverRideTodoListMutableLiveData.postValue(new ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp>(driverTodoRideListResp, recommendRideResp));
                }
            });
        }
    }

    /**
     * Selects rides with a positive business id, driver status 20, multi-ride status 1 or 2 and at
     * least one empty seat, appending each id followed by a full-width comma, e.g. ids 11 and 12
     * give "11，12，". With no match it returns an empty string, which getRecommendRide treats like
     * null.
     */
    @Nullable
    private String getInProgressRideIds(@Nullable GetDriverTodoRideListResp driverTodoRideListResp) {
        if (driverTodoRideListResp == null || ListUtils.isEmpty(driverTodoRideListResp.getList())) {
            return null;
        }
        StringBuilder inProgressRideIds = new StringBuilder();
        for (NewGeneralRideEntity newGeneralRideEntity : driverTodoRideListResp.getList()) {
            if (newGeneralRideEntity != null) {
                boolean isInProgress = newGeneralRideEntity.getBusiness_id() != null && newGeneralRideEntity.getBusiness_id() > 0 && newGeneralRideEntity.getDriver_status() == 20;
                if (isInProgress && newGeneralRideEntity != null &&
                        (newGeneralRideEntity.getMulti_ride_status() == 1 ||
                                newGeneralRideEntity.getMulti_ride_status() == 2)
                        && newGeneralRideEntity.getEmpty_seat_num() > 0) {
                    inProgressRideIds.append(newGeneralRideEntity.getBusiness_id()).append("，");
                }
            }
        }
        return inProgressRideIds.toString();
    }
    //***************************司机主页车次列表功能请求接口******************************

    public String getInnerCitySelectedPlanStartDate(boolean formated) {
        // Reads the date held in t2 of the inner sort-and-date pair, formatted or raw; "" when
        // nothing is selected.
        String result = "";
        ResultGatherTpl<Integer, SortDailyInfoEntity> resultGatherTpl = innerCitySelectedOrderTypeAndDate.getValue();
        if (resultGatherTpl != null) {
            SortDailyInfoEntity sortDailyInfo = resultGatherTpl.t2;
            if (sortDailyInfo != null) {
                result = formated ? sortDailyInfo.getFormated_date() : sortDailyInfo.getDate();
            }
        }
        return result;
    }

    public String getInterCitySelectedPlanStartDate(boolean formated) {
        String result = "";
        ResultGatherTpl<Integer, SortDailyInfoEntity> resultGatherTpl = interCitySelectedOrderTypeAndDate.getValue();
        if (resultGatherTpl != null) {
            SortDailyInfoEntity sortDailyInfo = resultGatherTpl.t2;
            if (sortDailyInfo != null) {
                result = formated ? sortDailyInfo.getFormated_date() : sortDailyInfo.getDate();
            }
        }
        return result;
    }


    /**
     * 刷新常用路线
     */
    public void refreshUsualRoutes() {
        // Only a logged-in user triggers the request.
        getUsualRoutes();
    }

    private void getUsualRoutes() {
        if (UserManager.isLoggedIn()) {
            // Captured per call so only the most recent call's reply is posted.
            final int generation = ++usualRouteListGeneration;
            GetUsualRouteListParams params = new GetUsualRouteListParams(UserManager.getCid());
            getUsualRouteListCase.execute(params, new DefaultCallBack<GetUsualRouteListResp>() {
                @Override
                public void failure() {
                    if (generation != usualRouteListGeneration) {
                        return;
                    }
                    usualRouteListResultMutableLiveData.postValue(null);

                }

                @Override
                public void success(GetUsualRouteListResp getUsualRouteListResp) {
                    if (generation != usualRouteListGeneration) {
                        return;
                    }
                    usualRouteListResultMutableLiveData.postValue(getUsualRouteListResp);
                    // Caches the route endpoints before the auto-bid popup is considered.
                    saveUsualRoutesToMMKV(getUsualRouteListResp);
                    publishAutoBidRemindPopup(getUsualRouteListResp);
                }
            });
        }
    }

    /**
     * Posts only when the popup has at least one non-empty route id.
     */
    private void publishAutoBidRemindPopup(@Nullable GetUsualRouteListResp getUsualRouteListResp) {
        AutoBidRemindPopupEntity entity = getUsualRouteListResp == null ? null : getUsualRouteListResp.getAuto_bid_remind_popup();
        if (entity == null || ListUtils.isEmpty(entity.getRouteIds()) || TextUtils.isEmpty(firstRouteId(entity))) {
            return;
        }
        autoBidRemindPopupMutableLiveData.postValue(entity);
    }

    /**
     * 保存常用路线的起终点
     *
     * @param getUsualRouteListResp
     */
    private void saveUsualRoutesToMMKV(GetUsualRouteListResp getUsualRouteListResp) {
        // 保存常用路线的起点和终点
        DriverTempRouteStatisticsEntity driverTempRouteStatisticsEntity = new DriverTempRouteStatisticsEntity();
        // Written even when the reply failed or holds no routes: an empty route list then replaces
        // the stored one and the remaining count isn't set.
        List<DriverTempRouteStatisticsItemEntity> list = new ArrayList<>();
        if (getUsualRouteListResp != null && getUsualRouteListResp.isSuccess()
                && !ListUtils.isEmpty(getUsualRouteListResp.getRoutes())) {
            for (int i = 0; i < getUsualRouteListResp.getRoutes().size(); i++) {
                UsualRouteEntity usualRouteEntity = getUsualRouteListResp.getRoutes().get(i);
                DriverTempRouteStatisticsItemEntity item = new DriverTempRouteStatisticsItemEntity(usualRouteEntity.getStart_poi(), usualRouteEntity.getEnd_poi());
                list.add(item);
            }
            driverTempRouteStatisticsEntity.setUsual_route_remain(getUsualRouteListResp.getUsual_route_remain());
        }
        driverTempRouteStatisticsEntity.setRoutes(list);
        String json = GsonUtil.toJson(driverTempRouteStatisticsEntity);
        MKUtils.INSTANCE.putValue("sp_usual_route_list", json);
    }

    /**
     * 开始加载列表时调用
     */
    private void onRideListRequestStart() {
        // Start and end also post the loading state for the UI; rideListRequesting is what the
        // load-more methods check.
        rideListRequesting = true;
        isLoadingMore.postValue(true);
    }

    private void onRideListRequestEnd() {
        rideListRequesting = false;
        isLoadingMore.postValue(false);
    }

    /**
     * 刷新常用路线车次列表
     */
    public void retrieveUsualRouteRideList(@Nullable UsualRouteEntity usualRouteEntity,
                                           int usualOrderKind, boolean refresh) {
        retrieveUsualRouteRideList(usualRouteEntity, usualOrderKind, refresh, false);
    }

    /**
     * 刷新常用路线车次列表
     */
    public void retrieveUsualRouteRideList(@Nullable UsualRouteEntity usualRouteEntity,
                                           int usualOrderKind, boolean refresh, boolean markNewRide) {
        // 1. 用户未登录
        if (!UserManager.isLoggedIn()) {
            return;
        }
        // Marking is armed only for refreshes. When the controller reports a changed route, old
        // rides are cleared and a category 2 filter change is posted before any request.
        pendingUsualMarkNewRide = refresh && markNewRide;
        if (orderFilterController.synchronizeUsualRoute(usualRouteEntity)) {
            clearUsualRideLists();
            orderFilterChanged.postValue(2);
        }
        // 2. 没有常用路线
        if (usualRouteEntity == null || usualRouteEntity.getUsual_route_id() <= 0) {
            // Without a usable route the lists, explicit coupon ids and banner coupons are cleared
            // and a pending callback is told missing_usual_route, matched against the controller's
            // current generation and revision rather than a new one.
            clearUsualRideLists();
            usualRideListCouponSetIds = null;
            usualRideListCashCouponLive.postValue(null);
            notifyUsualRideListChanged();
            completeCategoryRefresh(2,
                    orderFilterController.generation(2),
                    orderFilterController.condition(2).getRevision(),
                    false, "missing_usual_route");
            return;
        }
        // Compared before the id is overwritten, so banner coupons are reset only when a refresh
        // switches routes.
        boolean sameRouteRequest = requestingUsualRouteId == usualRouteEntity.getUsual_route_id();
        requestingUsualRouteId = usualRouteEntity.getUsual_route_id();
        onRideListRequestStart();
        if (refresh) {
            mUsualCurrentPage = 1;
            // Pack lists (kind 1) have no further pages, so has-more starts off for them.
            usualHasLoadMore = usualOrderKind != 1;
            hasLoadMore.postValue(usualHasLoadMore);
            usualAiTrackInfo = null;
            if (!sameRouteRequest) {
                usualRideListCashCouponLive.postValue(null);
            }
            requestUsualListByKind(usualRouteEntity, usualOrderKind, pendingUsualMarkNewRide);
        } else {
            // Pack lists stay on page 1 during load-more.
            if (usualOrderKind != 1) mUsualCurrentPage++;
            requestUsualListByKind(usualRouteEntity, usualOrderKind, pendingUsualMarkNewRide);
        }
    }

    private void requestUsualListByKind(@NonNull UsualRouteEntity entity,
                                        int usualOrderKind, boolean markNewRide) {
        // Kind 1 loads packs; every other kind loads the normal usual-route list.
        if (usualOrderKind == 1) {
            retrieveUsualPackRideList(entity);
        } else {
            requestUsualRideList(entity, markNewRide);
        }
    }

    private void requestUsualRideList(@NonNull UsualRouteEntity entity, boolean markNewRide) {
        // Route type 3 goes to the usual-route endpoint, every other type to the work endpoint.
        if (entity.getUsual_route_type() == 3) {
            executeUsualRideList(entity, false, markNewRide);
        } else {
            executeUsualRideList(entity, true, markNewRide);
        }
    }

    public boolean isNearbyStartHighlighted() {
        return isNearbyStartHighlighted(currentHomeOrderCategory());
    }

    /**
     * Highlighted only when the category has an explicit start with both coordinates.
     */
    public boolean isNearbyStartHighlighted(int category) {
        return hasValidLonLat(nearbyStartOf(category));
    }

    @NonNull
    public MapPointEntity getTemporaryActualStartPoint() {
        return getTemporaryActualStartPoint(currentHomeOrderCategory());
    }

    /**
     * An explicit start with coordinates wins; otherwise the device location when
     * checkLocationValid accepts it, and failing that the recommended start from
     * startMapPointEntity.
     */
    @NonNull
    public MapPointEntity getTemporaryActualStartPoint(int category) {
        MapPointEntity explicit = nearbyStartOf(category);
        if (hasValidLonLat(explicit)) {
            return explicit;
        }
        final MapPointEntity startPointEntity = new MapPointEntity();
        final DDLocation location = com.belralor.booking.map.utils.LocationManager.getInstance().getLocation();
        if (checkLocationValid(location)) {
            startPointEntity.setLatitude(location.getLatitude());
            startPointEntity.setLongitude(location.getLongitude());
            startPointEntity.setShort_address(location.getShortAddress());
            startPointEntity.setCityName(location.cityName);
        } else {
            if (startMapPointEntity != null) {
                return startMapPointEntity.getValue();
            }
        }
        return startPointEntity;
    }

    /**
     * A zero latitude or longitude, empty coordinate strings or a missing short address all reject
     * the fix.
     */
    private boolean checkLocationValid(DDLocation ddLocation) {
        return ddLocation != null
                && !TextUtils.isEmpty(ddLocation.getLatitude())
                && !TextUtils.isEmpty(ddLocation.getLongitude())
                && ddLocation.getLat() != 0
                && ddLocation.getLng() != 0
                && !TextUtils.isEmpty(ddLocation.getShortAddress());
    }

    /**
     * Falls back to SorterEntity.DEFAULT's flag while no order type is selected.
     */
    public int getTemporaryRouteInnerCitySelectedRideListOrderType() {
        Integer orderType = temporaryRouteInnerCitySelectedRideListOrderType.getValue();
        return orderType == null ? SorterEntity.DEFAULT.getFlag() : orderType;
    }

    //获取外城车次排序类型
    public int getTemporaryRouteInterCitySelectedRideListOrderType() {
        Integer orderType = temporaryRouteInterCitySelectedRideListOrderType.getValue();
        return orderType == null ? SorterEntity.DEFAULT.getFlag() : orderType;
    }

    /**
     * 获取内城当前选中的车次（用于列表数据源）排序方式
     *
     * @return
     */
    public int getTemporaryRouteInnerCitySelectedRideListCarpoolOrderType() {
        // Reads t1 of the inner sort-and-date pair; a missing pair or value gives
        // CarpoolSorterEntity.DEFAULT's flag.
        Integer integer = CarpoolSorterEntity.DEFAULT.getFlag();
        ResultGatherTpl<Integer, SortDailyInfoEntity> resultGatherTpl = innerCitySelectedOrderTypeAndDate.getValue();
        if (resultGatherTpl != null) {
            integer = resultGatherTpl.t1;
        }
        return integer == null ? CarpoolSorterEntity.DEFAULT.getFlag() : integer;
    }

    /**
     * 获取外城城当前选中的车次排序方式
     *
     * @return
     */
    public int getTemporaryRouteInterCitySelectedRideListCarpoolOrderType() {
        Integer integer = CarpoolSorterEntity.DEFAULT.getFlag();
        ResultGatherTpl<Integer, SortDailyInfoEntity> resultGatherTpl = interCitySelectedOrderTypeAndDate.getValue();
        if (resultGatherTpl != null) {
            integer = resultGatherTpl.t1;
        }
        return integer == null ? CarpoolSorterEntity.DEFAULT.getFlag() : integer;
    }

    /**
     * 刷新临时路线车次列表
     */
    public void retrieveTemporaryRouteRideList(boolean refresh, boolean isShowNewRideToast) {
        // Category comes from the tab index, so category 2 falls through to the inter path.
        int category = isInnerCityTabSelected() ? 0 : 1;
        retrieveTemporaryRouteRideList(category, refresh, isShowNewRideToast);
    }

    public void retrieveTemporaryRouteRideList(int category, boolean refresh, boolean isShowNewRideToast) {
        // Inner sends its sort as a string code from orderByIntToString; inter below passes the
        // int unchanged.
        if (category == 0) {
            MapPointEntity mapPointEntity = getTemporaryActualStartPoint(0);
            int orderType = getTemporaryRouteInnerCitySelectedRideListOrderType();
            int carpoolOrderBy = getTemporaryRouteInnerCitySelectedRideListCarpoolOrderType();
            String planStartDate = getInnerCitySelectedPlanStartDate(false);
            retrieveInnerRideList(temporaryRouteSelectedInnerCityPoi.getValue() == null ? null : temporaryRouteSelectedInnerCityPoi.getValue().t1,
                    mapPointEntity, orderByIntToString(orderType), TimeSorterEntity.DEFAULT.getFlag(),
                    carpoolOrderBy, planStartDate, refresh, isShowNewRideToast);
        } else {
            // The destination comes from the selected city: area type, area name and business, or
            // 0 and empty strings when none is selected.
            MapPointEntity mapPointEntity = getTemporaryActualStartPoint(1);
            int orderType = getTemporaryRouteInterCitySelectedRideListOrderType();
            int carpoolOrderBy = getTemporaryRouteInterCitySelectedRideListCarpoolOrderType();
            String planStartDate = getInterCitySelectedPlanStartDate(false);
            CityStatEntity cityStatEntity = temporaryRouteSelectedInterCityPoi.getValue() == null ? null : temporaryRouteSelectedInterCityPoi.getValue().t2;
            retrieveInterRideList(mapPointEntity, orderType, TimeSorterEntity.DEFAULT.getFlag(), carpoolOrderBy,
                    refresh, isShowNewRideToast, planStartDate, cityStatEntity == null ? 0 : cityStatEntity.getArea_type(),
                    cityStatEntity == null ? "" : cityStatEntity.getArea_name(), cityStatEntity == null ? "" : cityStatEntity.getBusiness());
        }
    }

    /**
     * 排序类型转成接口使用的排序编码
     */
    public String orderByIntToString(int orderBy) {
        // Maps the three known sorter flags to their codes; any other flag, including DEFAULT's,
        // gives DEFAULT's code.
        if (SorterEntity.TIME_DESC.getFlag() == orderBy) {
            return SorterEntity.TIME_DESC.getCode();
        } else if (SorterEntity.DISTANCE_DESC.getFlag() == orderBy) {
            return SorterEntity.DISTANCE_DESC.getCode();
        } else if (SorterEntity.PRICE_DESC.getFlag() == orderBy) {
            return SorterEntity.PRICE_DESC.getCode();
        } else {
            return SorterEntity.DEFAULT.getCode();
        }
    }

    /**
     * 加载更多常用路线车次列表
     */
    public void loadMoreUsualRouteRideList(@Nullable UsualRouteEntity usualRouteEntity, int usualOrderKind) {
        // Skipped while any list request runs, for pack lists and when the last page wasn't full.
        if (rideListRequesting) return;
        if (usualOrderKind == 1) return;
        if (!usualHasLoadMore) return;
        retrieveUsualRouteRideList(usualRouteEntity, usualOrderKind, false);
    }

    /**
     * 加载更多当前 tab 的临时路线车次
     */
    public void loadMoreTemporaryRouteRideList() {
        // Uses the has-more flag of whichever of inner or inter the tab shows.
        if (rideListRequesting) {
            return;
        }
        if (isInnerCityTabSelected() ? !innerHasLoadMore : !interHasLoadMore) {
            return;
        }
        retrieveTemporaryRouteRideList(false, false);
    }

    /**
     * 刷新或加载更多内城车次
     */
    public void retrieveInnerRideList(BusinessStatEntity businessStatEntity, MapPointEntity mapPointEntity,
                                      String orderBy, int timeOrderBy, int carpoolOrderby, String planStartDate,
                                      boolean refresh, boolean isShowNewRideToast) {
        // A refresh resets paging, new-ride count, tracker and tips; a load-more bumps the page
        // before sending, and the failure callbacks roll it back.
        if (refresh) {
            mInnerCurrentPage = 1;
            innerCountNew = 0;
            innerHasLoadMore = true;
            hasLoadMore.postValue(true);
            onRideListRequestStart();
            innerAiTrackInfo = null;
            innerEcoModelTitleModel = null;
            isHadShowRideSubTypeTipsInner = false;
            getInnerRideList(true, businessStatEntity, mapPointEntity, orderBy, timeOrderBy, carpoolOrderby, planStartDate, isShowNewRideToast);
        } else {
            onRideListRequestStart();
            mInnerCurrentPage++;
            getInnerRideList(false, businessStatEntity, mapPointEntity, orderBy, timeOrderBy, carpoolOrderby, planStartDate, isShowNewRideToast);
        }
    }

    private void getInnerRideList(boolean refresh, BusinessStatEntity businessStatEntity, MapPointEntity mapPointEntity,
                                  String orderBy, int timeOrderBy, int carpoolOrderby, String planStartDate, boolean isShowNewRideToast) {
        // 1 when the AB feature is enabled, else 0; sent as gray_type.
        int gray_type = AbTestFeatures.INSTANCE.isZhdhbTestEnabled() ? 1 : 0;
        String userCid = UserManager.getCid();
        String longitude = mapPointEntity != null ? mapPointEntity.getLongitude() : "";
        String latitude = mapPointEntity != null ? mapPointEntity.getLatitude() : "";
        DriverNearbyRideParamsV2 params = new DriverNearbyRideParamsV2(gray_type, userCid, longitude, latitude,
                mInnerCurrentPage, PAGE_SIZE, innerAiTrackInfo,
                innerRideListCashCouponSelected ? resolveNearbyCouponSetIds(innerRideListCouponSetIds, innerRideListCashCouponLive.getValue()) : null,
                //判断用户是否在拼单分组灰度中
                UserPrefs.getInstance().getIntForUser("sp_carpool_ride_group_gray", 0) == 1 ? 3 : 0);
        // New rides are marked only on a refresh that also shows the toast.
        DriverRideToModelParamsV2 toModelParamsV2 = setParamsData(isHadShowRideSubTypeTipsInner, mInnerLastPageNum,
                innerRideModelList, innerPackModels,
                innerExistIds, isShowNewRideToast && refresh);
        // The previous pack total goes to the mapper with this request.
        toModelParamsV2.setOldTotalPackageOrderCount(innerPackageOrderTotalCount);
        params.setToModelParams(toModelParamsV2);
        // Key captured and any queued callback bound before the filter check, so a conflict still
        // reaches the callback with the conflict message after the inner lists are cleared.
        final int generation = orderFilterController.nextGeneration(0);
        final int revision = orderFilterController.condition(0).getRevision();
        attachCategoryRefresh(0, generation, revision);
        if (!applyInnerOrderFilter(params)) {
            clearCategoryOrders(0);
            onRideListRequestEnd();
            completeCategoryRefresh(0, generation, revision,
                    false, "destination_filter_contract_conflict");
            return;
        }
        // list_scene 6 with coupon ids; the fuzzy query records 7 without them.
        rememberInnerListFilterInfo(params, 6, true);

        dInnerNearByRideListCase.execute(params, new CustomCallBack<OrderListNearModelV2>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (dropStaleList(0, generation, revision)) return;
                onRideListRequestEnd();
                dGetRideListEntity.postValue(null);
                // A failed first page raises requestFail, while a failed later page only rolls the
                // counter back so the same page is asked again.
                if (mInnerCurrentPage == 1) {
                    requestFail.postValue(true);
                } else {
                    mInnerCurrentPage--;
                }
                dismissLoadingDialogMutableLiveData.postValue(null);
                completeCategoryRefresh(0, generation, revision, false, null);
            }

            @Override
            public void onFail(OrderListNearModelV2 innerNearByRideListResp) {
                super.onFail(innerNearByRideListResp);
                if (dropStaleList(0, generation, revision)) return;
                onRideListRequestEnd();
                dGetRideListEntity.postValue(null);
                if (mInnerCurrentPage == 1) {
                    requestFail.postValue(true);
                } else {
                    mInnerCurrentPage--;
                }
                dismissLoadingDialogMutableLiveData.postValue(null);
                completeCategoryRefresh(0, generation, revision, false, null);
            }

            @Override
            public void onSuccess(OrderListNearModelV2 model) {
                if (dropStaleList(0, generation, revision)) return;
                getInnerRideListSuccess(model, refresh, isShowNewRideToast, mapPointEntity,
                        orderBy, timeOrderBy, carpoolOrderby, planStartDate, businessStatEntity,
                        generation, revision);
            }
        });
    }

    /**
     * 获取内城车次列表成功回调
     */
    private void getInnerRideListSuccess(OrderListNearModelV2 orderListModel, boolean refresh,
                                         boolean isShowNewRideToast, MapPointEntity mapPointEntity, String orderBy,
                                         int timeOrderBy, int carpoolOrderby, String planStartDate,
                                         BusinessStatEntity businessStatEntity, int generation, int revision) {

        // A refresh clears the lists before the null check, so a null reply leaves them empty and
        // completes the refresh as failed without posting them.
        if (refresh) {
            innerFuzzyRideModelList.clear();
            innerRideModelList.clear();
            innerPackModels.clear();
        }
        if (orderListModel == null) {
            innerHasLoadMore = false;
            hasLoadMore.postValue(false);
            onRideListRequestEnd();
            completeCategoryRefresh(0, generation, revision, false, null);
            return;
        }
        AppLogger.instance.error("NearList ", "DriverHomePageViewModel: getInnerRideList onSuccess: modelList = " + getListRideIdStr(orderListModel.getNormalModelListV2()));
        // Clears the inner coupon selection when the reply reports the card wasn't applied.
        resetInnerCashCouponSelectionIfNeeded(orderListModel);
        innerAiTrackInfo = orderListModel.getAiTrackInfo();
        dGetRideListEntity.postValue(orderListModel);
        innerHasLoadMore = orderListModel.isHasLoadMore();
        innerPackageOrderTotalCount = orderListModel.getPackRideCount();
        innerPackModels = orderListModel.getPackageModelList();
        innerEcoModelTitleModel = orderListModel.getEcoModelTitleModel();
        mInnerLastPageNum = orderListModel.getmLastPageNum();
        innerCountNew = orderListModel.getCountNew();
        // 更新车次信息
        updateNewRideState(orderListModel.getNormalModelListV2(),
                innerExistIds, innerCurrentNewIds, refresh && isShowNewRideToast,
                true);
        existIds.postValue(new LinkedHashSet<>(innerExistIds));
        innerRideModelList = orderListModel.getNormalModelListV2();
        isHadShowRideSubTypeTipsInner = orderListModel.isHadShowRideSubTypeTips();
        // On the first page a changed eco type is posted and saved through
        // UserManager.setDriverEcoMode.
        if (mInnerCurrentPage == 1 && orderListModel.getEcoType() != ecoType.getValue()) {
            ecoType.postValue(orderListModel.getEcoType());
            UserManager.setDriverEcoMode(orderListModel.getEcoType());
        }
        if (mInnerCurrentPage == 1 && isShowNewRideToast) {
            innerCountNewMutableLive.postValue(innerCountNew);
        }
        hasLoadMore.postValue(innerHasLoadMore);
        // Without a fuzzy follow-up the normal list is published and the refresh completes here;
        // with one, publishing waits for the fuzzy reply so both lists arrive together.
        if (!refresh || !shouldRequestFuzzy(orderListModel)) {
            onRideListRequestEnd();
            dismissLoadingDialogMutableLiveData.postValue(null);
            temporaryRouteInnerCityRideListNew.postValue(innerRideModelList);
            completeCategoryRefresh(0, generation, revision, true, null);
            return;
        }
        pendingCategoryRefreshNormalSuccess = true;
        int businessType = businessStatEntity != null ? businessStatEntity.getType() : -1;
        String cids = orderListModel.getCids();
        retrieveInnerRideFuzzyList(mapPointEntity, orderBy, timeOrderBy, carpoolOrderby, planStartDate,
                cids, businessType, generation, revision, isShowNewRideToast);
    }

    private void resetInnerCashCouponSelectionIfNeeded(@NonNull OrderListNearModelV2 orderListNearModel) {
        if (innerRideListCashCouponSelected && orderListNearModel.getUseCardProcessResult() != 1) {
            innerRideListCashCouponSelected = false;
            innerRideListCashCouponLive.postValue(innerRideListCashCouponLive.getValue());
        }
    }

    /**
     * Needs the reply's fuzzy flag and a message other than hiddenToast.
     */
    private boolean shouldRequestFuzzy(@Nullable OrderListNearModelV2 model) {
        return model != null && model.isNeedFuzzyQueryRide()
                && !"hiddenToast".equals(model.getMessage());
    }

    /**
     * Ids end with a trailing comma, e.g. rides a and b give "a,b,"; used for logging.
     */
    public static String getListRideIdStr(List<DriverOrderListNormalModelV2> orderNormalModels) {
        StringBuilder rideIds = new StringBuilder();
        if (!ListUtils.isEmpty(orderNormalModels)) {
            for (DriverOrderListNormalModelV2 orderNormalModel : orderNormalModels) {
                if (orderNormalModel != null && orderNormalModel.getRide() != null) {
                    rideIds.append(orderNormalModel.getRide().getRealId()).append(",");
                }
            }
        }
        return rideIds.toString();
    }

    /**
     * Looks up the stored wish under the user id, an underscore and the ride id; this ViewModel is
     * passed as the callback in the mapping parameters.
     */
    @Override
    public String getWishTime(long rideId) {
        return WishStorage.getWish(UserManager.getCid() + "_" + rideId);
    }

    /**
     * 模糊内城车次
     */
    private void retrieveInnerRideFuzzyList(@Nullable MapPointEntity mapPointEntity, String orderBy,
                                            int timeOrderBy, int carpoolOrderby, String planStartDate,
                                            String nomalCids, int type, int generation, int revision,
                                            boolean isShowNewRideToast) {
        // In this class hasAutoSelectedHistoryPoi is only ever set to true, so when both
        // categories restored a selection at construction the first fuzzy follow-up of either
        // category is skipped once, and the normal list is published as the final result.
        if (!hasAutoSelectedHistoryPoi) {
            hasAutoSelectedHistoryPoi = true;
            onRideListRequestEnd();
            temporaryRouteInnerCityRideListNew.postValue(innerRideModelList);
            dismissLoadingDialogMutableLiveData.postValue(null);
            completeCategoryRefresh(0, generation, revision, true, null);
            return;
        }
        int gray_type = AbTestFeatures.INSTANCE.isZhdhbTestEnabled() ? 1 : 0;
        String userCid = UserManager.getCid();
        String longitude = mapPointEntity != null ? mapPointEntity.getLongitude() : "";
        String latitude = mapPointEntity != null ? mapPointEntity.getLatitude() : "";

        // Always page 1, since the fuzzy query runs only after a refreshed first page.
        DriverNearbyRideParamsV2 params = new DriverNearbyRideParamsV2(gray_type, userCid, longitude, latitude,
                1, PAGE_SIZE, innerAiTrackInfo,
                innerRideListCashCouponSelected ? resolveNearbyCouponSetIds(innerRideListCouponSetIds, innerRideListCashCouponLive.getValue()) : null,
                UserPrefs.getInstance().getIntForUser("sp_carpool_ride_group_gray", 0) == 1 ? 3 : 0);
        params.setToModelParams(setParamsData(isHadShowRideSubTypeTipsInner, mInnerLastPageNum, innerRideModelList, innerPackModels,
                innerExistIds, isShowNewRideToast));
        // A conflict here still completes the refresh as a success, because the normal list
        // already succeeded and is published unchanged.
        if (!applyInnerOrderFilter(params)) {
            onRideListRequestEnd();
            dGetRideListEntity.postValue(null);
            temporaryRouteInnerCityRideListNew.postValue(innerRideModelList);
            dismissLoadingDialogMutableLiveData.postValue(null);
            completeCategoryRefresh(0, generation, revision, true, null);
            return;
        }
        // list_scene 7, coupon ids left out of the remembered filter info.
        rememberInnerListFilterInfo(params, 7, false);
        dInnerNearByRideListFuzzyCase.execute(params, new CustomCallBack<OrderListNearModelV2>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (dropStaleList(0, generation, revision)) return;
                onRideListRequestEnd();
                dGetRideListEntity.postValue(null);
                temporaryRouteInnerCityRideListNew.postValue(innerRideModelList);
                dismissLoadingDialogMutableLiveData.postValue(null);
                // Fuzzy errors also complete with success true, for the same reason.
                completeCategoryRefresh(0, generation, revision, true, null);
            }

            @Override
            public void onFail(OrderListNearModelV2 innerNearByRideListResp) {
                super.onFail(innerNearByRideListResp);
                if (dropStaleList(0, generation, revision)) return;
                onRideListRequestEnd();
                dGetRideListEntity.postValue(null);
                temporaryRouteInnerCityRideListNew.postValue(innerRideModelList);
                dismissLoadingDialogMutableLiveData.postValue(null);
                completeCategoryRefresh(0, generation, revision, true, null);
            }

            @Override
            public void onSuccess(OrderListNearModelV2 model) {
                super.onSuccess(model);
                if (dropStaleList(0, generation, revision)) return;
                getRetrieveInnerRideFuzzyListSuccess(model, nomalCids, generation, revision,
                        isShowNewRideToast);
            }
        });
    }

    /**
     * 模糊内城车次列表获取成功回调
     */
    private void getRetrieveInnerRideFuzzyListSuccess(OrderListNearModelV2 orderListModel, String nomalCids,
                                                      int generation, int revision,
                                                      boolean isShowNewRideToast) {
        if (dropStaleList(0, generation, revision)) return;
        onRideListRequestEnd();
        innerFuzzyRideModelList.clear();
        innerFuzzyRideModelList = orderListModel.getFuzzyRideListV2();
        // Marks with the toast flag but without clearing, so fuzzy new ids join those found on the
        // normal page.
        updateNewRideState(innerFuzzyRideModelList, innerExistIds, innerCurrentNewIds, isShowNewRideToast, false);
        existIds.postValue(new LinkedHashSet<>(innerExistIds));
        isHadShowRideSubTypeTipsInner = orderListModel.isHadShowRideSubTypeTips();
        temporaryRouteInnerCityFuzzyRideListNew.postValue(innerFuzzyRideModelList);
        temporaryRouteInnerCityRideListNew.postValue(innerRideModelList);
        dismissLoadingDialogMutableLiveData.postValue(null);
        completeCategoryRefresh(0, generation, revision, true, null);
    }


    /**
     * 刷新或加载更多外城车次
     */
    public void retrieveInterRideList(MapPointEntity startPoint, Integer sortType, int timeOrderBy,
                                      int carpoolOrderBy, boolean refresh, boolean isShowNewRideToast, String planStartDate, int type,
                                      String area, String dest) {
        // Same reset and paging rules as retrieveInnerRideList, applied to the inter state.
        if (refresh) {
            mInterCurrentPage = 1;
            interCountNew = 0;
            interHasLoadMore = true;
            hasLoadMore.postValue(true);
            onRideListRequestStart();
            interAiTrackInfo = null;
            interEcoModelTitleModel = null;
            isHadShowRideSubTypeTipsInter = false;
            getInterRideList(true, startPoint, sortType, timeOrderBy, carpoolOrderBy, planStartDate, isShowNewRideToast, type, area, dest);
        } else {
            onRideListRequestStart();
            mInterCurrentPage++;
            getInterRideList(false, startPoint, sortType, timeOrderBy, carpoolOrderBy, planStartDate, isShowNewRideToast, type, area, dest);
        }
    }

    private void getInterRideList(boolean isRefresh, MapPointEntity startPoint, Integer sortType, int timeOrderBy,
                                  int carpoolOrderBy, String planStartDate, boolean isShowNewRideToast, int type,
                                  String area, String dest) {
        int gray_type = AbTestFeatures.INSTANCE.isZhdhbTestEnabled() ? 1 : 0;
        String userCid = UserManager.getCid();
        String longitude = startPoint != null ? startPoint.getLongitude() : "";
        String latitude = startPoint != null ? startPoint.getLatitude() : "";
        // The destination city list comes from getSelectNearCityId, and the source value near is
        // sent only here, not in the fuzzy query.
        DriverNearbyInterRideParamsV2 params = new DriverNearbyInterRideParamsV2(gray_type, longitude, latitude,
                userCid, null,
                7L, "near", interAiTrackInfo, mInterCurrentPage, PAGE_SIZE,
                interRideListCashCouponSelected ? resolveNearbyCouponSetIds(interRideListCouponSetIds, interRideListCashCouponLive.getValue()) : null,
                getSelectNearCityId(),
                UserPrefs.getInstance().getIntForUser("sp_carpool_ride_group_gray", 0) == 1 ? 3 : 0);
        DriverRideToModelParamsV2 toModelParamsV2 = setParamsData(isHadShowRideSubTypeTipsInter, mInterLastPageNum, interRideModelList,
                interPackModels, interExistIds, isRefresh && isShowNewRideToast);
        toModelParamsV2.setOldTotalPackageOrderCount(interPackageOrderTotalCount);
        params.setToModelParams(toModelParamsV2);
        final int generation = orderFilterController.nextGeneration(1);
        final int revision = orderFilterController.condition(1).getRevision();
        attachCategoryRefresh(1, generation, revision);
        if (!applyInterOrderFilter(params)) {
            clearCategoryOrders(1);
            onRideListRequestEnd();
            completeCategoryRefresh(1, generation, revision,
                    false, "destination_filter_contract_conflict");
            return;
        }
        // list_scene 4; the inter fuzzy query records 5.
        rememberInterListFilterInfo(params, 4);
        dInterNearByRideListCase.execute(params, new CustomCallBack<OrderListNearModelV2>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (dropStaleList(1, generation, revision)) return;
                rideByRouteEntity.postValue(null);
                onRideListRequestEnd();
                if (mInterCurrentPage == 1) {
                    requestFail.postValue(true);
                } else {
                    mInterCurrentPage--;
                }
                dismissLoadingDialogMutableLiveData.postValue(null);
                completeCategoryRefresh(1, generation, revision, false, null);
            }

            @Override
            public void onFail(OrderListNearModelV2 interNearByRideListResp) {
                super.onFail(interNearByRideListResp);
                if (dropStaleList(1, generation, revision)) return;
                rideByRouteEntity.postValue(null);
                onRideListRequestEnd();
                if (mInterCurrentPage == 1) {
                    requestFail.postValue(true);
                } else {
                    mInterCurrentPage--;
                }
                dismissLoadingDialogMutableLiveData.postValue(null);
                completeCategoryRefresh(1, generation, revision, false, null);
            }

            @Override
            public void onSuccess(OrderListNearModelV2 model) {
                super.onSuccess(model);
                if (dropStaleList(1, generation, revision)) return;
                getInterRideListSuccess(model, isRefresh, isShowNewRideToast, startPoint, sortType, timeOrderBy, carpoolOrderBy,
                        planStartDate, type, area, dest, generation, revision);
            }
        });
    }

    /**
     * 获取外城车次列表成功回调
     */
    private void getInterRideListSuccess(OrderListNearModelV2 orderListModel, boolean isRefresh,
                                         boolean isShowNewRideToast, MapPointEntity startPoint, Integer sortType,
                                         int timeOrderBy, int carpoolOrderBy, String planStartDate, int type, String area,
                                         String dest, int generation, int revision) {
        if (isRefresh) {
            interRideModelList.clear();
            interFuzzyRideModelList.clear();
            interPackModels.clear();
        }
        if (orderListModel == null) {
            interHasLoadMore = false;
            hasLoadMore.postValue(false);
            onRideListRequestEnd();
            completeCategoryRefresh(1, generation, revision, false, null);
            return;
        }
        resetInterCashCouponSelectionIfNeeded(orderListModel);
        interAiTrackInfo = orderListModel.getAiTrackInfo();

        rideByRouteEntity.postValue(orderListModel);

        interHasLoadMore = orderListModel.isHasLoadMore();
        interPackageOrderTotalCount = orderListModel.getPackRideCount();
        interPackModels = orderListModel.getPackageModelList();

        interEcoModelTitleModel = orderListModel.getEcoModelTitleModel();

        mInterLastPageNum = orderListModel.getmLastPageNum();
        interCountNew = orderListModel.getCountNew();

        // 更新车次信息
        updateNewRideState(orderListModel.getNormalModelListV2(), interExistIds, interCurrentNewIds, isRefresh && isShowNewRideToast, true);
        existIds.postValue(new LinkedHashSet<>(interExistIds));
        interRideModelList = orderListModel.getNormalModelListV2();

        isHadShowRideSubTypeTipsInter = orderListModel.isHadShowRideSubTypeTips();

        if (mInterCurrentPage == 1 && orderListModel.getEcoType() != ecoType.getValue()) {
            ecoType.postValue(orderListModel.getEcoType());
            UserManager.setDriverEcoMode(orderListModel.getEcoType());
        }
        if (mInterCurrentPage == 1) {
            if (isShowNewRideToast) {
                interCountNewMutableLive.postValue(interCountNew);
            }
        }
        hasLoadMore.postValue(interHasLoadMore);
        // Same choice as the inner path: publish now, or wait for the fuzzy reply.
        if (!isRefresh || !shouldRequestFuzzy(orderListModel)) {
            onRideListRequestEnd();
            dismissLoadingDialogMutableLiveData.postValue(null);
            temporaryRouteInterCityRideListNew.postValue(interRideModelList);
            completeCategoryRefresh(1, generation, revision, true, null);
            return;
        }
        pendingCategoryRefreshNormalSuccess = true;
        retrieveInterRideFuzzyList(startPoint, sortType, timeOrderBy, carpoolOrderBy, planStartDate, orderListModel.getCids(),
                type, area, dest, generation, revision, isShowNewRideToast);
    }

    private void resetInterCashCouponSelectionIfNeeded(@NonNull OrderListNearModelV2 orderListModel) {
        if (interRideListCashCouponSelected && orderListModel.getUseCardProcessResult() != 1) {
            interRideListCashCouponSelected = false;
            interRideListCashCouponLive.postValue(interRideListCashCouponLive.getValue());
        }
    }

    /**
     * Explicit ids win; otherwise the first banner coupon with a goods type other than "3" and
     * non-empty ids, e.g. [type "3" ids "A", type "1" ids "B"] gives "B". Both empty gives null.
     */
    @Nullable
    private String resolveNearbyCouponSetIds(@Nullable String couponSetIds,
                                             @Nullable List<CashCouponAdContent> nearbyBannerCashCoupons) {
        if (!TextUtils.isEmpty(couponSetIds)) {
            return couponSetIds;
        }
        return getHomeWeekCardCouponSetIds(nearbyBannerCashCoupons);
    }

    private String getHomeWeekCardCouponSetIds(List<CashCouponAdContent> cashCouponAdContentList) {
        if (ListUtils.isEmpty(cashCouponAdContentList)) {
            return null;
        }
        for (CashCouponAdContent content : cashCouponAdContentList) {
            if (content == null || Objects.equals("3", content.getGoodsType())) {
                continue;
            }
            String couponSetIds = content.getCouponSetIds();
            if (!TextUtils.isEmpty(couponSetIds)) {
                return couponSetIds;
            }
        }
        return null;
    }

    /**
     * 模糊外城车次列表
     */
    private void retrieveInterRideFuzzyList(MapPointEntity startPoint, int sortType, int timeOrderBy, int carpoolOrderBy,
                                            String planStartDate, final String nomalCids, int type, String area,
                                            String dest, int generation, int revision,
                                            boolean isShowNewRideToast) {
        // Shares the one-time skip with the inner path through the same static flag.
        if (!hasAutoSelectedHistoryPoi) {
            hasAutoSelectedHistoryPoi = true;
            onRideListRequestEnd();
            temporaryRouteInterCityRideListNew.postValue(interRideModelList);
            dismissLoadingDialogMutableLiveData.postValue(null);
            completeCategoryRefresh(1, generation, revision, true, null);
            return;
        }
        int gray_type = AbTestFeatures.INSTANCE.isZhdhbTestEnabled() ? 1 : 0;
        String userCid = UserManager.getCid();
        String longitude = startPoint != null ? startPoint.getLongitude() : "";
        String latitude = startPoint != null ? startPoint.getLatitude() : "";

        DriverNearbyInterRideParamsV2 params = new DriverNearbyInterRideParamsV2(gray_type, longitude, latitude,
                userCid, null, 7L, null,
                interAiTrackInfo, 1, PAGE_SIZE,
                interRideListCashCouponSelected ? resolveNearbyCouponSetIds(interRideListCouponSetIds, interRideListCashCouponLive.getValue()) : null,
                getSelectNearCityId(),
                UserPrefs.getInstance().getIntForUser("sp_carpool_ride_group_gray", 0) == 1 ? 3 : 0);
        params.setToModelParams(setParamsData(isHadShowRideSubTypeTipsInter, mInterLastPageNum, interRideModelList, interPackModels,
                interExistIds, isShowNewRideToast));
        if (!applyInterOrderFilter(params)) {
            onRideListRequestEnd();
            rideByRouteEntity.postValue(null);
            temporaryRouteInterCityRideListNew.postValue(interRideModelList);
            dismissLoadingDialogMutableLiveData.postValue(null);
            completeCategoryRefresh(1, generation, revision, true, null);
            return;
        }
        rememberInterListFilterInfo(params, 5);
        dInterNearByRideListFuzzyCase.execute(params, new CustomCallBack<OrderListNearModelV2>() {
            @Override
            public void onSuccess(OrderListNearModelV2 model) {
                super.onSuccess(model);
                // The stale check for this success runs first inside
                // getRetrieveInterRideFuzzyListSuccess.
                getRetrieveInterRideFuzzyListSuccess(model, nomalCids, generation, revision,
                        isShowNewRideToast);
            }

            // A network error shows the network error toast and still completes the refresh as a
            // success, since the normal list did succeed.
            @Override
            public void onError(Throwable e) {
                if (dropStaleList(1, generation, revision)) return;
                ToastUtil.show(R.string.net_error_message);
                onRideListRequestEnd();
                rideByRouteEntity.postValue(null);
                temporaryRouteInterCityRideListNew.postValue(interRideModelList);
                dismissLoadingDialogMutableLiveData.postValue(null);
                completeCategoryRefresh(1, generation, revision, true, null);
            }

            @Override
            public void onFail(OrderListNearModelV2 response) {
                super.onFail(response);
                if (dropStaleList(1, generation, revision)) return;
                onRideListRequestEnd();
                rideByRouteEntity.postValue(null);
                temporaryRouteInterCityRideListNew.postValue(interRideModelList);
                dismissLoadingDialogMutableLiveData.postValue(null);
                completeCategoryRefresh(1, generation, revision, true, null);
            }
        });
    }

    /**
     * 模糊出城车次列表获取成功回调
     */
    private void getRetrieveInterRideFuzzyListSuccess(OrderListNearModelV2 orderListModel,
                                                      String normalCids, int generation, int revision,
                                                      boolean isShowNewRideToast) {
        // Replaces the inter fuzzy list, adds its new ids without clearing, then posts fuzzy and
        // normal lists together.
        if (dropStaleList(1, generation, revision)) return;
        interFuzzyRideModelList.clear();
        onRideListRequestEnd();
        isHadShowRideSubTypeTipsInter = orderListModel.isHadShowRideSubTypeTips();
        interFuzzyRideModelList = orderListModel.getFuzzyRideListV2();
        updateNewRideState(interFuzzyRideModelList, interExistIds, interCurrentNewIds, isShowNewRideToast, false);
        existIds.postValue(new LinkedHashSet<>(interExistIds));
        temporaryRouteInterCityFuzzyRideListNew.postValue(interFuzzyRideModelList);
        temporaryRouteInterCityRideListNew.postValue(interRideModelList);
        dismissLoadingDialogMutableLiveData.postValue(null);
        completeCategoryRefresh(1, generation, revision, true, null);
    }

    /**
     * 组装车次数据转换为列表模型所需的参数
     */
    private DriverRideToModelParamsV2 setParamsData(boolean isHadShowRideSubTypeTips, int mLastPageNum,
                                                    List<DriverOrderListNormalModelV2> rideModelList,
                                                    List<DriverOrderListPackageModel> packModels,
                                                    Set<String> mExistIds, boolean isClearPreShowCardTracking) {
        // Mapping settings for inner and inter replies, using the same defaults as
        // buildRideToModelParams (minimum match 50, middle 0), but the guide is shown only while
        // sub-type tips haven't been shown and a null exist-id set becomes an empty copy.
        DriverRideToModelParamsV2 toModelParamsV2 = new DriverRideToModelParamsV2();
        List<CreditPointEntity> creditPointList = CreditPointUtil.getCreditPointRange();
        boolean isShowCreditPointEntrance = false;
        CommonConfigsEntity commonConfigsEntity = UserManager.getCommonConfigs();
        if (commonConfigsEntity != null) {
            if (commonConfigsEntity.getCredit_point_status() == 2) {
                int is_credit_point_list_detail_show = commonConfigsEntity.getIs_credit_point_list_detail_show();
                isShowCreditPointEntrance = is_credit_point_list_detail_show == 1;
            }
        }
        CmsConfigCache cache = CmsConfigCache.INSTANCE;
        toModelParamsV2.setCurPageDataV2(isShowCreditPointEntrance,
                (!StringUtils.isEmpty(cache.getConfigText().getmatch_percent_text()))
                        ? cache.getConfigText().getmatch_percent_text() : ResourceUtil.getInstance().getStringById(R.string.match_degree),
                UserManager.getCommonConfigs() != null && UserManager.getCommonConfigs().getMatch_percent_min() > 0 ? UserManager.getCommonConfigs().getMatch_percent_min()
                        : 50,
                DynamicConfigManager.getInstance().getConfig().getDriverMultiList_MatchPercentMiddle() >= 0 ? DynamicConfigManager.getInstance().getConfig().getDriverMultiList_MatchPercentMiddle() : 0,
                new CarpoolGuideState().getShouldShowGuide()
                        && !isHadShowRideSubTypeTips,
                creditPointList, this,false, mExistIds == null ? new LinkedHashSet<>() : new LinkedHashSet<>(mExistIds),
                readIds, mLastPageNum, rideModelList, packModels);
        // Despite its name, the last argument is what the mapper receives as the mark-new-ride
        // flag.
        toModelParamsV2.setMarkNewRide(isClearPreShowCardTracking);
        return toModelParamsV2;
    }

    /**
     * First non-null entry of the configured credit point range, or null when the range is missing
     * or holds only nulls.
     */
    public static CreditPointEntity getCreditPointInfo() {
        CommonConfigsEntity commonConfigsEntity = UserManager.getCommonConfigs();
        if (commonConfigsEntity != null
                && commonConfigsEntity.getCredit_point_range() != null
                && commonConfigsEntity.getCredit_point_range().size() > 0) {
            for (int i = 0; i < commonConfigsEntity.getCredit_point_range().size(); i++) {
                CreditPointEntity creditPointEntity = commonConfigsEntity.getCredit_point_range().get(i);
                if (creditPointEntity != null) {
                    return creditPointEntity;
                }
            }
        }
        return null;
    }

    /**
     * With markNewRide, ids of rides flagged new with flag type 1 are collected, after clearing
     * when replaceCurrentNew is set. Without it, rides whose flag type isn't 2 or 3 take their new
     * state from currentNewIds: with {a}, ride a gets flag 1 and ride c flag 0. Every ride with an
     * id, marked or not, is added to existIds.
     */
    private void updateNewRideState(@Nullable List<DriverOrderListNormalModelV2> rides,
                                    @NonNull Set<String> existIds,
                                    @NonNull Set<String> currentNewIds,
                                    boolean markNewRide,
                                    boolean replaceCurrentNew) {
        if (rides == null) return;
        if (markNewRide && replaceCurrentNew) currentNewIds.clear();
        for (DriverOrderListNormalModelV2 model : rides) {
            if (model == null || model.getRide() == null) continue;
            String rideId = model.getRide().getRealId();
            if (TextUtils.isEmpty(rideId)) continue;
            if (markNewRide) {
                if (model.isNewRide() && model.getFlagType() == 1) currentNewIds.add(rideId);
            } else if (model.getFlagType() != 2 && model.getFlagType() != 3) {
                boolean newRide = currentNewIds.contains(rideId);
                model.setNewRide(newRide);
                model.setFlagType(newRide ? 1 : 0);
            }
            existIds.add(rideId);
        }
    }

    /**
     * Private constructor, so only this class creates it; it delegates the pack query to
     * DriverListRepository.
     */
    public static final class V2GetPackRideListCase
            extends UserCase<GetPackRideListResp, GetPackRideListResp, GetPackRideListParams> {
        private final DriverListRepository repository = new DriverListRepository();

        private V2GetPackRideListCase() {
        }

        @Override
        public Observable<GetPackRideListResp> buildUseCaseObservable(
                GetPackRideListParams params) {
            return repository.getPackRideList(params);
        }
    }

    /**
     * Called at most once per attached refresh; message is null on normal outcomes and otherwise
     * destination_filter_contract_conflict or missing_usual_route.
     */
    public interface CategoryRefreshCallback {
        void onFinished(boolean success, @Nullable String message);
    }

    /**
     * Copies the inner-list switch and both list styles from dynamic config.
     */
    private static void initConfig() {
        innerCityListEnable = ConfigDynamic.getInstance().getConfigm().getDriverHome_InnerCityListEnable();
        showInnerOrderListStyle = ConfigDynamic.getInstance().getConfigm().getDriverHome_InnerCityListStyle();
        showInterOrderListStyle = ConfigDynamic.getInstance().getConfigm().getDriverHome_InterCityListStyle();
    }

    /**
     * Placeholder city items; ADD takes its label from CMS text with a fixed fallback, ALL is
     * marked with item type 1 and is the item the constructor restores when the last inter choice
     * was all.
     */
    public static final CityStatEntity ADD_CITY_STAT_ENTITY = newAddInstance();
    public static final CityStatEntity ALL_CITY_STAT_ENTITY = newAllInstance();

    private static CityStatEntity newAddInstance() {
        CityStatEntity stat = new CityStatEntity();
        String addText = CmsConfigCache.INSTANCE.getConfigText().getDriverHome_InterCityListAddText();
        stat.setCity_name(TextUtils.isEmpty(addText) ? "添加" : addText);
        return stat;
    }

    private static CityStatEntity newAllInstance() {
        CityStatEntity stat = new CityStatEntity();
        stat.setCity_name("全部");
        stat.setItemType(1);
        return stat;
    }

    /**
     * Inner-area counterparts of the city placeholders, built the same way.
     */
    public static final BusinessStatEntity ALL_BUSINESS_STATE_ENTITY = newAllBusinessInstance();

    public static final BusinessStatEntity ADD_BUSINESS_STATE_ENTITY = newAddBusinessInstance();

    static {
        // Runs during class initialisation after the placeholders above, so list styles are loaded
        // before any constructor reads history.
        initConfig();
    }

    private static BusinessStatEntity newAddBusinessInstance() {
        BusinessStatEntity stat = new BusinessStatEntity();
        String addText = CmsConfigCache.INSTANCE.getConfigText().getDriverHome_InnerCityListAddText();
        stat.setAreaName(TextUtils.isEmpty(addText) ? "添加" : addText);
        return stat;
    }

    private static BusinessStatEntity newAllBusinessInstance() {
        BusinessStatEntity stat = new BusinessStatEntity();
        stat.setAreaName("全部");
        stat.setItemType(1);
        return stat;
    }

    private static final String IS_SELECTED_ALL_POI_LAST_TIME = "is_selected_all_poi_last_time";

    private static final String IS_SELECTED_ALL_POI_LAST_TIME_FOR_INTER = "is_selected_all_poi_last_time_for_inter";

    /**
     * Static, so its value is shared by every instance of this ViewModel in the process.
     */
    public static boolean hasAutoSelectedHistoryPoi = false;

    /**
     * Per-user flag, separate for inner and inter, saying whether the last selection was all;
     * false when never stored.
     */
    private static boolean readLastSelectedPoiIsAll(boolean isInnerName) {
        String key = isInnerName ? IS_SELECTED_ALL_POI_LAST_TIME : IS_SELECTED_ALL_POI_LAST_TIME_FOR_INTER;
        return UserPrefs.getInstance().getBooleanForUser(key, false);
    }

    private static void writeLastSelectedPoiIsAll(boolean isInnerName, boolean value) {
        String key = isInnerName ? IS_SELECTED_ALL_POI_LAST_TIME : IS_SELECTED_ALL_POI_LAST_TIME_FOR_INTER;
        UserPrefs.getInstance().putBooleanForUser(key, value);
    }

    /**
     * Returned entities are marked selected in place; style 1 keeps only the first entries, a view
     * over the stored list. Returns null when nothing is stored.
     */
    @Nullable
    public List<BusinessStatEntity> readTemporaryRouteInnerCityHistoryListFromSP() {

        //获取内城商区存储
        List<BusinessStatEntity> businessStatList = DriverOrderListUtils.getInstance().getBusinessHistory();
        if (showInnerOrderListStyle == 1 && businessStatList != null && businessStatList.size() > TEMPORARY_ROUTE_RECOMMEND_POI_SIZE) {
            businessStatList = businessStatList.subList(0, TEMPORARY_ROUTE_RECOMMEND_POI_SIZE);
        }
        if (businessStatList != null && !businessStatList.isEmpty()) {
            for (BusinessStatEntity entity : businessStatList) {
                entity.setSelected(true);
            }
        }
        return businessStatList;
    }

    /**
     * The stored list is copied before truncating, so style 1 trimming doesn't touch it; each kept
     * city is marked checked and rebuilt as a CityStatEntity with count, name, id and max coupon.
     * Returns null rather than an empty list when nothing remains.
     */
    public List<CityStatEntity> readTemporaryRouteInterCityHistoryListFromSP() {

        //获取外城城市存储
        List<ProvinceCityEntity> provinceCityEntityList = DriverOrderListUtils.getInstance().getCityHistory();
        List<ProvinceCityEntity> provinceCityList = new ArrayList<>();
        if (provinceCityEntityList != null) {
            provinceCityList.addAll(provinceCityEntityList);
        }
        if (showInterOrderListStyle == 1 && provinceCityList.size() > TEMPORARY_ROUTE_RECOMMEND_INTER_POI_SIZE) {
            provinceCityList = provinceCityList.subList(0, TEMPORARY_ROUTE_RECOMMEND_INTER_POI_SIZE);
        }
        List<CityStatEntity> cityEntityList = null;
        if (!ListUtils.isEmpty(provinceCityList)) {
            cityEntityList = new ArrayList<>();
            for (ProvinceCityEntity provinceCityEntity : provinceCityList) {
                provinceCityEntity.setChecked(true);
                CityStatEntity cityStatEntity = new CityStatEntity();
                cityStatEntity.setRide_count(provinceCityEntity.getRide_count());
                cityStatEntity.setChecked(true);
                cityStatEntity.setCity_name(provinceCityEntity.getCity_name());
                cityStatEntity.setCity_id(provinceCityEntity.getId());
                cityStatEntity.setMaxCoupon(provinceCityEntity.getMaxCoupon());
                cityEntityList.add(cityStatEntity);
            }
        }
        return cityEntityList;
    }

    // 初始化现金券选中状态和生态单类型
    public void init() {
        // 当前优惠卷是否是选中状态，进来设置默认值为选中
        boolean isSelected = UserPrefs.getInstance().getBooleanForUser("sp_driver_cash_coupon_selected", true);
        // All three lists share the one stored coupon selection; the saved eco mode is posted and
        // showType reset to -1.
        innerRideListCashCouponSelected = isSelected;
        interRideListCashCouponSelected = isSelected;
        usualRideListCashCouponSelected = isSelected;
        ecoType.postValue(UserManager.getDriverEcoMode());
        showType = -1;
    }

    @Override
    public void onCleared() {
        usualRouteRideListCaseV2.dispose();
        packRideListCase.dispose();
        dInnerNearByRideListCase.dispose();
        dInnerNearByRideListFuzzyCase.dispose();
        dInterNearByRideListFuzzyCase.dispose();
        dInterNearByRideListCase.dispose();
        getDriverTodoRideListCase.dispose();
        getRecommendRideCase.dispose();
        vehicleInspecQueryCase.dispose();
        saveVehicleInspecCase.dispose();
        getUsualRouteListCase.dispose();
        mMultiOrderTaskCase.dispose();
        queryUserActiveCase.dispose();
        orderFilterController.abortPending();
        pendingCategoryRefreshCallback = null;
        nextCategoryRefreshCallback = null;
        super.onCleared();
    }

    // 有出发时刻时拼成当天的 yyyyMMdd + 时刻 + "00"，否则取当前时间
    @NonNull
    private static String buildRecommendPlanStartTime(@Nullable String planStartTime) {
        // Example: a plan start of "0830" gives today's yyyyMMdd followed by "083000", the same
        // length as the current-time fallback in yyyyMMddHHmmss.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        if (!TextUtils.isEmpty(planStartTime)) {
            return today + planStartTime + "00";
        }
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    @NonNull
    private static String nullToEmpty(@Nullable String value) {
        // Null and empty both become "".
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * work selects the work endpoint; query is sent unchanged as the request's query string.
     */
    public static final class V2UsualRouteRideListParams {
        final boolean work;
        final Map<String, String> query;

        public V2UsualRouteRideListParams(boolean work, Map<String, String> query) {
            this.work = work;
            this.query = query;
        }
    }

    /**
     * Private constructor, so only this class creates it; the API is created once per instance.
     */
    public static final class V2UsualRouteRideListCase
            extends UserCase<GetUsualRouteRideListRespV2,
            GetUsualRouteRideListRespV2, V2UsualRouteRideListParams> {
        private final V2UsualRouteRideListApi api = OrderEngine.getInstance()
                .createApi(V2UsualRouteRideListApi.class);

        private V2UsualRouteRideListCase() {
        }

        @Override
        public Observable<GetUsualRouteRideListRespV2> buildUseCaseObservable(
                V2UsualRouteRideListParams params) {
            // Missing API, params or query turn into an Observable error, so the caller's onError
            // path runs instead of a crash.
            if (api == null || params == null || params.query == null) {
                return Observable.error(new IllegalStateException("v2 usual ride list api unavailable"));
            }
            return params.work
                    ? api.getWorkRouteRideList(params.query)
                    : api.getUsualRouteRideList(params.query);
        }
    }

    public interface V2UsualRouteRideListApi {
        /**
         * Each map entry becomes one query parameter of a GET on this path relative to the
         * client's base URL.
         */
        @GET("carpool/list/v2/driver/route")
        Observable<GetUsualRouteRideListRespV2> getUsualRouteRideList(
                @QueryMap Map<String, String> params);

        /**
         * Same parameters against the work endpoint, chosen when work is true.
         */
        @GET("carpool/list/v2/driver/work")
        Observable<GetUsualRouteRideListRespV2> getWorkRouteRideList(
                @QueryMap Map<String, String> params);
    }
}
