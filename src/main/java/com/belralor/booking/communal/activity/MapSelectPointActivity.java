/*
 * Runs the address-picking screen. The jump_tag extra picks the mode: 1 chooses a start, 2 an end,
 * and 4 and 5 save the home or company address. onCreate reads the extras, then calls
 * initViewModels, initView, setListener and onPostInitView in that order. Typing feeds search
 * callbacks into pointDataProvider, and refreshSuggestion builds the result list only after both
 * of its loaded flags are set. For passengers, a tapped entry passes an AOI check before reaching
 * onPointSelected, which saves history and calls calculateRoute, ending in finishWithResult. The
 * static get and set helpers let the anonymous listeners reach the activity's fields.
 */
package com.belralor.booking.communal.activity;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.tortelix.order.service.data.api.response.carpool.item.CommonAoiConfigModel;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MyPoiChildrenInfo;
import com.tortelix.order.service.data.api.response.carpool.item.OrderCreateTrack;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.evterix.config.entity.ConfigDynamicConfig;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.routeplan.CalculatePointManager2;
import com.evterix.didamap.map.suggestion.DdSuggestionResult;
import com.evterix.didamap.map.suggestion.ISuggestionSearch;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.communal.view.SearchPointHeaderView;
import com.belralor.booking.communal.viewmodel.MapSelectPointViewModel;
import com.belralor.booking.dialog.LoadingDialog2;
import com.belralor.booking.driver.entity.DriverIndexDriverCouponData;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.HomeConfig;
import com.belralor.booking.home.viewmodel.DriverPlaceAnOrderViewModel;
import com.belralor.booking.me.widget.CleanEditText;
import com.belralor.booking.passenger.entity.ShowRecommendPoiSelectEntity;
import com.belralor.booking.taxi.adapter.TaxiSelectPointAdapter;
import com.belralor.booking.taxi.helper.TaxiSelectPointUtils;
import com.belralor.booking.util.KeyboardStatusWatcher;

import app.map.MapSearchAndPriceListener;

import io.reactivex.disposables.Disposable;
import java.util.List;

import map.selection.PoiChildAdapter;
import sheet.BottomSheetController;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import androidx.core.content.ContextCompat;
import app.ui.CmsConfigCache;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.geocoder.entity.SearchResult;
import com.evterix.didamap.map.geocoder.entity.SuggestionSearchOption;
import com.evterix.didamap.map.suggestion.DdPoiResult;
import com.evterix.didamap.map.suggestion.tx.TencentSuggestionSearch;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.map.utils.MapSearchHistoryController;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.SuggestionSearchHelper;
import app.tracking.RideTrackEvents;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import android.app.Activity;
import android.content.Intent;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import app.util2.ClickDebouncer;
import com.belralor.booking.communal.model.HomeWorkEntity;
import com.belralor.booking.entity.IsAoiEntity;
import com.belralor.booking.entity.SearchPoiEntity;
import android.content.Context;
import androidx.annotation.Nullable;
import com.evterix.didamap.map.geocoder.entity.DDGeoCoderParam;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.geocoder.entity.DDReverseGeoCodeResult;
import com.belralor.booking.communal.recommendedpoint.StationHelper;
import com.belralor.booking.map.entity.RecommendPoints;
import com.belralor.booking.util.DiDaGeoCoder;
import abtest.flags.AbTestFeatures;
import observer.BaseObserver;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.driver.activity.QuickOrderNavigator;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.widget.HomeDriverAddressItemV10;
import app.util2.ScreenUtil;
import app.ui.SpannableTextBuilder;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import com.evterix.ab.DDABTest;
import com.evterix.didamap.map.routeplan.CreateOrderLocHelper;
import com.belralor.booking.communal.recommendedpoint.PointParamUtils;
import com.belralor.booking.widget.sidesDeleteView.SidesDeleteLayout;
import app.report.AppLogger;
import android.graphics.Rect;
import android.view.MotionEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import butterknife.ButterKnife;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.entity.SelectListEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.home.widget.SpaceItemMapSelectPoint;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.util.WindowUtil;
import sheet.BottomSheetControllerImpl;
import android.os.Bundle;
import android.view.WindowManager;
import com.tortelix.order.service.data.api.response.carpool.item.DataRecommend;
import com.evterix.didamap.map.suggestion.DdPoiCitySearchOption;
import com.belralor.booking.communal.helper.MapSelectPointHelper;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.UpdatePersonalDataEvent;
import com.belralor.booking.util.DrawableUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import storage2.UserPrefs;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.suggestion.bd.BaiduSuggestionSearch;
import com.evterix.didamap.map.suggestion.tx.TencentWebServiceSuggestionSearch;
import com.evterix.didamap.nav.entity.CalculatePointEntity;
import com.evterix.didamap.nav.entity.NavigationPoints;
import common.util.TaskExecutor;
import com.belralor.booking.common.activity.WebviewActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.route4.NavSdkRoutePlanner;
import com.belralor.booking.utils.LiveDataBus;
import manager.DidaMapManager;
import androidx.annotation.NonNull;
import com.tortelix.imservice.util.ThreadManager;
import com.tortelix.order.service.data.api.response.carpool.item.UserLocationData;
import app.map3.StringDistance;

public class MapSelectPointActivity extends BaseActivity {

    /**
     * Same text as SELECT_ADDRESS_PAGE further down, which jumpToSelectAddress passes to the page
     * router; this one is static but not final.
     */
    public static String selectAddressPageUrl = "belralor://SelectAddressPage";
    public static final String EXTRA_INDEX_DRIVER_COUPON_DATA = "extra_index_driver_coupon_data";
    /**
     * Values of jumpTag. isEndPointType also counts 4 and 5 as end types, so the home and company
     * modes share the end input row and the end search paths.
     */
    public static final int TYPE_START = 1;
    public static final int END_TYPE = 2;
    /**
     * Page size that onPoiResult passes to the search adapter's setPoints; refreshSuggestion
     * passes the same 4 as a literal.
     */
    public static final int SEARCH_PAGE_SIZE = 4;
    public static final int RECOMMEND_LIMIT = 5;
    /**
     * Same value as the request code onAddressEditClick opens the address editor with.
     * onActivityResult refreshes the panel for request 6 whatever the result code.
     */
    public static final int REQUEST_CODE_END_POINT = 6;
    /**
     * Intent keys for the result. finishWithResult and the back button write "select_start",
     * "select_end", "eventParams" and "order_loc_id" as literals with the same text.
     */
    public static final String EXTRA_SELECT_START = "select_start";
    public static final String KEY_SELECT_END = "select_end";
    public static final String KEY_EVENT_PARAMS = "eventParams";
    public static final String KEY_ORDER_LOC_ID = "order_loc_id";
    /**
     * Request and business codes. businessType2 holds values such as 101 to 107 from the
     * business_type extra. In tracking, 107 becomes business 11, 101 becomes 1 and most others
     * become 2 (see mapBusinessType).
     */
    public static final int REQUEST_CODE_START = 101;
    public static final int REQUEST_CODE_END = 102;
    public static final int BUSINESS_TYPE_103 = 103;
    public static final int REQUEST_CODE_WORK = 104;
    public static final int REQUEST_SEARCH = 105;
    public static final int REQUEST_CODE_END_LIST = 106;
    public static final int BUSINESS_TYPE_107 = 107;

    public static final int MODE_HOME = 200;
    public static final int MODE_OFFICE = 201;
    public static final int MODE_COMPANY = 202;

    /**
     * Text an input can hold while the location loads. onMapRefresh and onCancel compare the
     * trimmed input with it and put the previous keyWord back instead of searching, and
     * onAdListLoaded skips ad matching for it.
     */
    public static final String LOCATING_MESSAGE = "正在获取当前位置...";
    /**
     * Same text as the fromPage value that startFromFragmentWithCouponData passes. When cityCode2
     * equals it and both points are set, finishWithResult opens the quick order flow instead of
     * returning a result.
     */
    public static final String HOME_DRIVER_KEY = "homeDriver";

    /**
     * These views are bound by ButterKnife.bind(this) in onCreate, right after setContentView.
     * initView binds again, which assigns the same views a second time.
     */
    @BindView(R.id.root)
    CoordinatorLayout root;
    @BindView(R.id.et_select_start_address)
    CleanEditText editTextStart;
    @BindView(R.id.et_select_end_address)
    CleanEditText editTextEnd;
    @BindView(R.id.fl_map_container)
    FrameLayout flMapContainer;
    @BindView(R.id.tv_select_start_address)
    TextView tv_select_start_address;
    @BindView(R.id.tv_select_end_address)
    TextView tv_select_end_address;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.search_content_recyclerview)
    RecyclerView searchRecyclerView;
    @BindView(R.id.bottom_sheet_recyclerview)
    RecyclerView historyRecycle;
    @BindView(R.id.rl_no_address_or_net)
    RelativeLayout rlNoAddressOrNet;
    @BindView(R.id.history_margin)
    View history_margin;
    @BindView(R.id.iv_null_img)
    ImageView ivNullImg;
    @BindView(R.id.tv_null_text)
    TextView tvNullText;
    @BindView(R.id.et_select_start_address_map)
    CleanEditText et_select_start_address_map;
    @BindView(R.id.iv_back_map)
    ImageView iv_back_map;
    @BindView(R.id.iv_map_start_point)
    ImageView iv_map_start_point;
    @BindView(R.id.iv_end_point)
    ImageView iv_end_point;
    @BindView(R.id.rl_end_edit_address)
    RelativeLayout rl_end_edit_address;
    @BindView(R.id.rl_start_edit_address)
    RelativeLayout rl_start_edit_address;
    @BindView(R.id.iv_start_point)
    ImageView iv_start_point;
    @BindView(R.id.ll_select_point_info)
    LinearLayout llSelectPointInfo;
    @BindView(R.id.rl_select_point_on_map)
    LinearLayout rl_select_point_on_map;
    @BindView(R.id.history_ll)
    LinearLayout history_ll;
    @BindView(com.belralor.booking.R.id.ll_map_edit)
    LinearLayout ll_map_edit;
    @BindView(R.id.tvCouponReward)
    TextView tvCouponReward;

    public MyPoiChildrenInfo myPoiChildrenInfo;
    public String stationName;
    /**
     * The chosen start. onCreate reads it from the start_address extra, and onPointSelected
     * replaces it in start mode. getOriginPoint hands it to the route calculation.
     */
    public MapPointEntity startPoint;
    /**
     * Written only through accessSetEndPoint, because the destination chosen on this page is kept
     * in endPoint2. checkPlaceOrderOptimize, isEndPointSourceMatched and isStartEndSame read this
     * field.
     */
    public MapPointEntity endPoint;
    /**
     * After initView this refers to the same controller as bottomSheetBehavior. getRouteHelper
     * returns this field and getSheetBehavior returns the other one.
     */
    public BottomSheetController bottomSheetController;
    public MapPointEntity commonPoint;
    public boolean hasUserChosenPoint = true;
    public ProvinceCityEntity provinceCity;
    public int pageSource;
    public boolean isAdShown = false;
    public boolean isAdLoaded;
    /**
     * confirmMapSelection sets this from the map fragment's applyLocSourceType when a start is
     * confirmed on the map. onPointSelected records location source 4 only while it is false.
     */
    public boolean isAdsorbed;
    /**
     * Used only by the background calculation in calculateRoute, through getPointCalculator and
     * setPointCalculator. The foreground optimisation path uses routePlanManager instead.
     */
    public CalculatePointManager2 calculatePointManager;
    public List<AdEntityVO> adList;
    public View mapCenterPoint;
    public boolean carPool;
    public AdEntityVO adEntity;
    public SearchPointHeaderView searchHeaderView;
    public TextView homeAddressView;
    public List<String> historyKeywords;
    public TextView companyAddressView;
    public LinearLayout homeLayout;
    public LinearLayout companyLayout;
    public LatLng currentLatLng;
    public LinearLayout llMapContainer;
    public LinearLayout addressLayout;
    public LinearLayout llSearchContainer;
    /**
     * Created in onPostInitView. fetchNearbyPoints posts the delayed loading-dialog runnable on
     * it, and onDestroy removes that runnable.
     */
    public Handler handler;
    public MapPointEntity lastStartPoint;
    /**
     * The show-dialog task from the latest fetchNearbyPoints call. Each new call overwrites it, so
     * only the newest task can be cancelled through this field.
     */
    public Runnable delayedDialogRunnable;
    public MapPointEntity lastEndPoint;
    public Handler delayHandler;
    public TextView confirmView;
    public HomeConfig.SystemConfig systemConfig;
    public MapSelectPointFragment mapSelectPointFragment;
    public HomeConfig.SystemConfig backupSystemConfig;
    public View emptyView;
    public DriverIndexDriverCouponData couponData;
    public ImageView clearImage;
    /**
     * startAdapter fills historyRecycle with fill type 1 (recent and nearby points), and
     * endAdapter fills searchRecyclerView with fill type 2 (search results). In every mode,
     * getHistoryAdapter returns startAdapter and getSearchAdapter returns endAdapter.
     */
    public TaxiSelectPointAdapter startAdapter;
    public TaxiSelectPointAdapter endAdapter;
    /**
     * Created in initViewModels and returned by getPresenter. Its LiveData observers route replies
     * into onAdListLoaded, onAddressListLoaded, handlePoiResult, handleAoiResult, onHomeWorkLoaded
     * and onAddressSaved.
     */
    public MapSelectPointViewModel viewModel;
    public TaxiSelectPointUtils selectPointUtils;
    public DriverPlaceAnOrderViewModel placeOrderViewModel;
    public LoadingDialog2 dialog;
    /**
     * The last non-empty point list from the view model, kept by updateAddressList.
     */
    public List<MapPointEntity> historyList;
    public String keyword;
    public List<MapPointEntity> aoiSearchList;
    public int businessType;
    /**
     * Starts as the source extra (default 3) in onCreate and becomes 4 in switchToEndInput. The
     * list-show trackers report 1 as source 2, 2 as 3 and 4 as 1. updateFragmentState suppresses
     * stations once for 1, 2 or 3.
     */
    public int editingState;
    /**
     * City for the suggestion searches. onPostInitView sets it from provinceCity, or from the
     * current location's city when provinceCity is absent.
     */
    public String cityName = "";
    /**
     * Records how the point was reached, for the map trackers: 2 after the map button, 3 after a
     * search-list pick, 4 after a history pick. The confirm trackers report 4 as 3. The keyboard
     * listener in onCreate also tests this value.
     */
    public int sourceType = 1;
    /**
     * The latest suggestion result. setSuggestionResult, setSuggestionCache and getPoiChildTracker
     * all read or write this one field. onMapRefresh and onCancel clear it before starting a new
     * search.
     */
    public DdSuggestionResult suggestionResult;
    public int source;
    public int cityId;
    /**
     * The running address search from the view model. onMapRefresh and onCancel dispose a live one
     * before starting the next, so the older RxJava stream stops delivering.
     */
    public Disposable disposable;
    public int topMargin;
    /**
     * Length cap for the merged search list. handlePoiResult sets it to at least 10, and
     * refreshSuggestion applies it only when both the list and the cap are 10 or more.
     */
    public int listPosition;
    public int bottomMargin;
    /**
     * The candidate point waiting for the AOI check. The static applyPendingPoint and
     * setSelectedPoint set it; the instance applyPendingPoint selects it once and then clears it.
     */
    public MapPointEntity selectedPoint;
    /**
     * Click context for the map request. The child-click listener builds a fresh one holding the
     * chosen names, a search-item click marks it as a parent pick, and onPointSelected copies
     * fromSearch into it.
     */
    public CommonAoiConfigModel aoiConfig;
    public OrderCreateTrack orderCreateTrack;
    /**
     * Chosen in setListener from the map type and an AB flag. The more-results click runs
     * searchInCity on it, and onPoiDetailResult checks whether it is a TencentSuggestionSearch.
     */
    public ISuggestionSearch suggestionSearch;
    public PoiChildAdapter poiChildAdapter;
    public RecyclerView.LayoutManager endLayoutManager;
    /**
     * Page mode from the jump_tag extra, default 0: 1 picks the start, 2 the end, 4 the home
     * address and 5 the company address. Most branches in this class test it, and switchSelectType
     * can change it later.
     */
    public int jumpTag;
    public RecyclerView.LayoutManager historyLayoutManager;
    public int containerHeight;
    public CoordinatorLayout.LayoutParams historyLayoutParams;
    public String addressKeyword;
    public KeyboardStatusWatcher keyboardWatcher;
    /**
     * A recommendation that handleRecommendPoi held back while isStartSelected was true.
     * onSheetSlide replays it when the sheet slides to offset 0.01 or below, and
     * handleRecommendPoi2 clears it.
     */
    public ShowRecommendPoiSelectEntity pendingRecommendEntity = null;
    public MapPointEntity lastStartPoint3;
    /**
     * updateAddressDisplay reads this to pick which one-shot station flag to set on the map.
     * enterMapEditMode clears it.
     */
    public boolean isHistoryShown;
    public MapPointEntity lastEndPoint3;
    /**
     * Together with isEndReady, this gates reportEndPoiPageView. requestRefreshOnce sets it on the
     * first onResume and requestDataRefresh sets isEndReady; whichever comes second sends the
     * page-view event.
     */
    public boolean isPointConfirmed = false;
    /**
     * The chosen end. onCreate reads it from end_address, and onPointSelected replaces it in end
     * mode only when a start exists. getDestinationPoint and getEndPoint both return it.
     */
    public MapPointEntity endPoint2;
    /**
     * These start at 0. animDuration is reassigned at runtime (setAnimDuration and the search
     * report).
     */
    public int animDuration;
    public int debounceDelayMs;
    public int maxItemsPerPage;
    public String cityCode;
    public int businessType3;
    /**
     * Created in onCreate from the user cid. It is passed to every map point request and returned
     * as order_loc_id.
     */
    public String orderLocId;
    /**
     * True for one second after initViewModels calls scheduleDelayedRefresh. While it is set,
     * handleRecommendPoi parks non-immediate recommendations instead of handling them.
     */
    public boolean isStartSelected;
    public boolean isEndReady = false;
    /**
     * Set in onRestart. The next onResume keeps the keyboard hidden and clears the flag; otherwise
     * onResume requests the keyboard visible.
     */
    public boolean isCityChanged = false;
    /**
     * aoiLoaded and dataLoaded are the two halves of the refreshSuggestion gate: setSuggestionDone
     * writes aoiLoaded and setPoiSearchDone writes dataLoaded. refreshSuggestion does nothing
     * until both are true and then clears both, so each round needs two fresh reports.
     */
    public boolean aoiLoaded = false;
    public boolean dataLoaded = false;
    /**
     * Passed to mapFragment.requestPoint; initViewModels sets it to false.
     */
    public boolean fromCache;
    /**
     * When true, addresses shown in the inputs carry a city-name prefix joined by " · ". For
     * example, city C and address A show as "C · A".
     */
    public boolean talreVex;
    public boolean isEndFromMap = false;
    /**
     * Holds the end input then the start input, added in initView. dispatchTouchEvent keeps the
     * keyboard open only for touches inside one of these or on the back button.
     */
    public List<EditText> editTexts = new ArrayList<>();
    public String startCityName = "";
    public String endCityName;
    /**
     * Holds the fromPage extra. finishWithResult compares it with "homeDriver", and
     * requestSelectPoints sends it as the city code, or "100" when it is empty.
     */
    public String cityCode2;
    public String eventParams;
    public int requestRetry;
    /**
     * The confirm trackers report this as is_moved and set it back to 2 right after each report.
     */
    public int alternatePointType = 2;
    public String searchKeyword;
    /**
     * onPointSelected(IsAoiEntity) sets it to true. onPointSelected(MapPointEntity) reads it to
     * decide the map action and the location source for a start.
     */
    public boolean hasUserSelectedPoint;
    public boolean viewCreated;
    public int currentEditField;
    /**
     * A copy of jumpTag taken in onCreate. trackMapEndClick uses it, so a later switchSelectType
     * does not change that event.
     */
    public int initialJumpTag;
    /**
     * Runs clearMapMoved to end the isStartSelected window. scheduleDelayedRefresh removes it from
     * mainHandler3 and posts it again.
     */
    public final Runnable delayedRefreshTask = () -> clearMapMoved();
    public int maxConcurrentRequests;
    public int retryCount = 0;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public int clickedPosition;
    public int itemPosition;
    /**
     * Read from the dynamic config when the activity object is built. When it is null,
     * checkPlaceOrderOptimize and both source-match checks return false.
     */
    public final ConfigDynamicConfig.Passenger_PlaceOrder_Point_OptimizeEntity optimizeConfig = DynamicConfigManager.getInstance().getConfig().getPassenger_PlaceOrder_Point_Optimize();
    public MapSearchAndPriceListener searchListener;

    public LinearLayout editLayout;
    public List<String> recommendKeywordList;
    /**
     * Codes for showNullState: 1001 shows a more-results link, 1002 a network error and 1003 an
     * empty result.
     */
    public final int ERROR_CODE_GENERAL = 1001;
    public final int ERROR_CODE_NO_NETWORK = 1002;
    public final int ERROR_CODE_EMPTY_RESULT = 1003;
    public int maxHistory = 200;
    public boolean isStartReady = false;
    public boolean isSearchPending = false;
    /**
     * The trimmed text of the focused input; getInputText and setInputText read and write it. The
     * retry click and the trackers use it, while refreshSuggestion takes the separate keyword
     * field from the raw input.
     */
    public String keyWord = "";
    public String startAddress = "";
    public String endAddress = "";
    public String currentCity = "";
    /**
     * The keyword of the latest end-input suggestion search. refreshSuggestion passes it to
     * convertSuggestionResults and reports it as uniqueCode.
     */
    public String lastKeyword = "";
    public int endSearchIndex = 0;
    public final int DEBOUNCE_DELAY_MS = 1000;
    public int maxRetryCount = 5;
    public int startSearchCount = 0;
    public int endSearchCount = 0;

    /**
     * Callback set handed to TaxiSelectPointUtils in initView; the suggestion searches started
     * here also call it back. Its methods run the search, focus, sheet and map-update flows, and
     * reach the activity's state through the static helpers further down.
     */
    public MapSearchAndPriceListener pointDataProvider = new MapSearchAndPriceListener() {

        // Stores the result and marks both the suggestion search and the POI search as done before
        // merging. refreshSuggestion therefore always passes its loaded gate from this callback,
        // even when the view-model search has not answered.
        @Override
        public void onSuggestionResult(DdSuggestionResult suggestionResult, String uniqueCode) {
            setSuggestionResult(MapSelectPointActivity.this, suggestionResult);
            setSuggestionStatus(MapSelectPointActivity.this, 100);
            setSuggestionUniqueCode(MapSelectPointActivity.this, uniqueCode);
            setSuggestionDone(MapSelectPointActivity.this, true);
            setPoiSearchDone(MapSelectPointActivity.this, true);
            mergeSearchResults(MapSelectPointActivity.this);
        }

        // Despite the callback name, this goes through showPoiList to removeHistoryItem. The entry
        // at position is removed from poiInfoList and also deleted from stored history.
        @Override
        public void onPoiListLoaded(final int position, final List<MapPointEntity> poiInfoList) {
            showPoiList(MapSelectPointActivity.this, position, poiInfoList);
        }

        // Switches to the on-map editing bar. The info panel and the list hide, enterMapEditMode
        // clears the history-shown flag, and the start input (jump tag 1) or the end input (any
        // other tag) is copied into the map bar's field.
        @Override
        public void onSearchCleared() {
            ll_map_edit.setVisibility(View.VISIBLE);
            llSelectPointInfo.setVisibility(View.GONE);
            history_ll.setVisibility(View.GONE);
            enterMapEditMode(MapSelectPointActivity.this);
            rl_select_point_on_map.setVisibility(View.GONE);
            if (getSelectType(MapSelectPointActivity.this) == 1) {
                et_select_start_address_map.setText(editTextStart.getEditableText());
            } else {
                et_select_start_address_map.setText(editTextEnd.getEditableText());
            }
        }

        // With a POI list, the search list is replaced by it in list mode 201, with
        // SEARCH_PAGE_SIZE per page, and the shown list is reported. With no result or no list,
        // the info panel comes back and an error shows: no-network when offline, or empty-result
        // when online and no ad matched the keyword.
        @Override
        public void onPoiResult(DdPoiResult poiResult, String uniqueCode) {
            if (poiResult != null && poiResult.getAllPoi() != null) {
                rlNoAddressOrNet.setVisibility(View.GONE);
                setInfoLayoutHeight(true);
                getPoiSearchHelper(MapSelectPointActivity.this);
                List<MapPointEntity> list = TaxiSelectPointUtils.convertPoiResult(poiResult, uniqueCode);
                history_ll.setVisibility(View.GONE);
                searchRecyclerView.setVisibility(View.VISIBLE);
                getEmptyView(MapSelectPointActivity.this).setVisibility(View.GONE);
                // 8 and 0 here are View.GONE and View.VISIBLE. The value reaches
                // setSelectPointVisibility, which applies it to the search boxes, or to the on-map
                // button in the home and company modes.
                setBottomBarVisibility(MapSelectPointActivity.this, 8);
                if (getSelectType(MapSelectPointActivity.this) == 1) {
                    setSearchKeyword(MapSelectPointActivity.this, editTextStart.getText().toString());
                } else {
                    // In end-type modes the keyword comes from the end input. A jump tag of 0
                    // leaves the previous searchKeyword in place.
                    if (isEndSelectable(MapSelectPointActivity.this, getSelectType(MapSelectPointActivity.this))) {
                        setSearchKeyword(MapSelectPointActivity.this, editTextEnd.getText().toString());
                    }
                }
                if (getSearchAdapter(MapSelectPointActivity.this) != null) {
                    // 201 marks the list as search results; onSearchItemClick sends its list-click
                    // event only in this mode.
                    setListMode(MapSelectPointActivity.this, 201);
                    getSearchAdapter(MapSelectPointActivity.this).setHighlightItem(null);
                    getSearchAdapter(MapSelectPointActivity.this).setCity(getCityName(MapSelectPointActivity.this));
                    getSearchAdapter(MapSelectPointActivity.this).setPoints(list, SEARCH_PAGE_SIZE, getSearchKeyword(MapSelectPointActivity.this));
                    searchRecyclerView.scrollToPosition(0);
                    Map<String, Object> map = new HashMap<>();
                    map.put("searchlist", GsonUtil.toJson(list));
                    AdTrackUtil.onEvent(getSearchListContext(MapSelectPointActivity.this), "ckd_searchlist_view", map);
                }
            } else {
                setInfoLayoutHeight(true);
                searchRecyclerView.setVisibility(View.GONE);
                llSelectPointInfo.setVisibility(View.VISIBLE);
                setBottomBarVisibility(MapSelectPointActivity.this, 0);
                if (NetUtil.isNetworkConnected(MapSelectPointActivity.this)) {
                    if (getMatchedAd(MapSelectPointActivity.this) == null) {
                        showErrorView(MapSelectPointActivity.this, ERROR_CODE_EMPTY_RESULT);
                    }
                } else {
                    showErrorView(MapSelectPointActivity.this, ERROR_CODE_NO_NETWORK);
                }
            }
        }

        @Override
        public void onRecommendPoi(ShowRecommendPoiSelectEntity showRecommendPoiSelectEntity) {
            handleRecommendPoi(showRecommendPoiSelectEntity);
        }

        // Runs when the map reports the point under the picker. Incoming track fields overwrite
        // the page's track only when positive, so 0 means not set. Three checks run in order and
        // the first hit returns: start search off in start mode, end search off in an end mode,
        // then a locked point. Only when none applies is the input filled and the sheet hidden.
        @Override
        public void onPointUpdated(MapPointEntity mapPoint) {
            if (getSelectType(MapSelectPointActivity.this) == 1 && mapPoint != null && mapPoint.getOrderCreateTrack() != null && getOrderCreateTrack(MapSelectPointActivity.this) != null) {
                if (mapPoint.getOrderCreateTrack().getStart_page_source() > 0) {
                    getOrderCreateTrack(MapSelectPointActivity.this).setStart_page_source(mapPoint.getOrderCreateTrack().getStart_page_source());
                }
                if (mapPoint.getOrderCreateTrack().getStart_selection_point_type() > 0) {
                    getOrderCreateTrack(MapSelectPointActivity.this).setStart_selection_point_type(mapPoint.getOrderCreateTrack().getStart_selection_point_type());
                }
                if (mapPoint.getOrderCreateTrack().getStart_point_map_action() > 0) {
                    getOrderCreateTrack(MapSelectPointActivity.this).setStart_point_map_action(mapPoint.getOrderCreateTrack().getStart_point_map_action());
                }
                if (mapPoint.getOrderCreateTrack().getStart_source_point_type() > 0) {
                    getOrderCreateTrack(MapSelectPointActivity.this).setStart_source_point_type(mapPoint.getOrderCreateTrack().getStart_source_point_type());
                }
            }
            // While start search is off in start mode, this update only turns both searches back
            // on, so the next update is handled normally.
            if (!isStartSearchEnabled(MapSelectPointActivity.this) && getSelectType(MapSelectPointActivity.this) == 1) {
                if (null != mapPoint) {
                    RideTrackEvents.trackRecommendSearch("updateFinish回调111：" + mapPoint);
                } else {
                    RideTrackEvents.trackRecommendSearch("updateFinish回调222：");
                }
                setStartSearchEnabled(MapSelectPointActivity.this, true);
                setEndSearchEnabled(MapSelectPointActivity.this, true);
                return;
            }
            // In an end mode, this update re-enables searching, unlocks the point and puts its
            // address on the map label, but does not write it into the input.
            if (!isEndSearchEnabled(MapSelectPointActivity.this) && isEndSelectable(MapSelectPointActivity.this, getSelectType(MapSelectPointActivity.this))) {
                setEndSearchEnabled(MapSelectPointActivity.this, true);
                setStartSearchEnabled(MapSelectPointActivity.this, true);
                setPointLocked(MapSelectPointActivity.this, false);
                showPointAddress(MapSelectPointActivity.this, mapPoint);
                if (null != mapPoint) {
                    RideTrackEvents.trackRecommendSearch("updateFinish回调333：" + mapPoint);
                } else {
                    RideTrackEvents.trackRecommendSearch("updateFinish回调444：");
                }

                return;
            }
            // A locked point is shown and saved as lastStartPoint, the point confirmMapSelection
            // uses, then unlocked; the input text stays as it was.
            if (isPointLocked(MapSelectPointActivity.this)) {
                showPointAddress(MapSelectPointActivity.this, mapPoint);
                savePoint(MapSelectPointActivity.this, mapPoint);
                if (null != mapPoint) {
                    RideTrackEvents.trackRecommendSearch("updateFinish回调555：" + mapPoint);
                } else {
                    RideTrackEvents.trackRecommendSearch("updateFinish回调666：");
                }
                setPointLocked(MapSelectPointActivity.this, false);
                return;
            }
            // Reached only with both searches enabled and no lock. A point with a short address
            // fills the focused input and its city name and is saved for confirmMapSelection. The
            // sheet is then hidden, unless skipNextCard asks to keep it once.
            setUpdateCount(MapSelectPointActivity.this, 1);
            if (null != mapPoint && mapPoint.getShort_address() != null) {
                fillInputText(MapSelectPointActivity.this, getFocusedInput(MapSelectPointActivity.this), mapPoint);
                fillInputCity(MapSelectPointActivity.this, getFocusedInput(MapSelectPointActivity.this), mapPoint);
                showPointAddress(MapSelectPointActivity.this, mapPoint);
                savePoint(MapSelectPointActivity.this, mapPoint);
                if (getSelectType(MapSelectPointActivity.this) == 1) {
                    if (!isSkipNextCard(MapSelectPointActivity.this)) {
                        hideBottomSheet(true);
                    } else {
                        setSkipNextCard(MapSelectPointActivity.this, false);
                    }
                } else if (isEndSelectable(MapSelectPointActivity.this, getSelectType(MapSelectPointActivity.this))) {
                    if (!isSkipNextCard(MapSelectPointActivity.this)) {
                        hideBottomSheet(true);
                    } else {
                        setSkipNextCard(MapSelectPointActivity.this, false);
                    }
                }
            } else {
                if (null != mapPoint) {
                    RideTrackEvents.trackRecommendSearch("updateFinish回调777：" + mapPoint);
                } else {
                    RideTrackEvents.trackRecommendSearch("updateFinish回调888：");
                }
            }


        }

        // Handles the detail of a tapped suggestion or child. With TencentSuggestionSearch, the
        // child name gets the parent's short address and a hyphen in front, unless point_type is 1
        // or the name already contains it. A null result toasts and stops, status 2 with not-found
        // toasts and reports the child uid, other errors toast, and success fills selectedPoint.
        @Override
        public void onPoiDetailResult(DdSuggestionResult poiDetailResult) {
            if (getSuggestionSearch(MapSelectPointActivity.this) != null && getSuggestionSearch(MapSelectPointActivity.this) instanceof TencentSuggestionSearch) {
                if (getSelectedPoint(MapSelectPointActivity.this) != null && !TextUtils.isEmpty(getSelectedPoint(MapSelectPointActivity.this).getShort_address()) && getSelectedChild(MapSelectPointActivity.this) != null && poiDetailResult != null && !TextUtils.isEmpty(getSelectedChild(MapSelectPointActivity.this).getName())) {
                    if (poiDetailResult.point_type != 1 && !getSelectedChild(MapSelectPointActivity.this).getName().contains(getSelectedPoint(MapSelectPointActivity.this).getShort_address())) {
                        //把地址拼接在名字前面
                        getSelectedChild(MapSelectPointActivity.this).setName(getSelectedPoint(MapSelectPointActivity.this).getShort_address() + "-" + getSelectedChild(MapSelectPointActivity.this).getName());
                    }
                }
            }
            if (poiDetailResult == null) {
                ToastUtil.showToastText("地点获取失败，请重试");
                return;
            } else if (2 == poiDetailResult.status && SearchResult.ERRORNO.RESULT_NOT_FOUND == poiDetailResult.error) {
                if (getSelectedChild(MapSelectPointActivity.this) != null && !TextUtils.isEmpty(getSelectedChild(MapSelectPointActivity.this).getUid())) {
                    ToastUtil.showToastText("地点获取失败，请重试");
                    reportInvalidPoi(getSelectedChild(MapSelectPointActivity.this).getUid());
                }
                return;
            } else if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtil.showToastText("定位失败，请重试");
            } else {
                LatLng latLng = null;
                // Without pt, selectedPoint keeps its uid, fromType and coordinates.
                // buildSuggestionResult clears pt for station children, so a station keeps its
                // parent's position.
                DDLocation pt = poiDetailResult.pt;
                if (pt != null) {
                    latLng = pt.getLatLng().getBDLatLng().getBD();
                    getSelectedPoint(MapSelectPointActivity.this).setUid(poiDetailResult.uid);
                    getSelectedPoint(MapSelectPointActivity.this).setFromType(1);
                }

                if (latLng != null) {
                    getSelectedPoint(MapSelectPointActivity.this).setLatitude(latLng.lat + "");
                    getSelectedPoint(MapSelectPointActivity.this).setLongitude(latLng.lng + "");
                }
                // Guide coordinates are copied only when both are positive, so a 0 from the detail
                // keeps any earlier guide point.
                if (poiDetailResult.getGuide_lat() > 0 && poiDetailResult.getGuide_lng() > 0) {
                    getSelectedPoint(MapSelectPointActivity.this).setGuide_lat(poiDetailResult.getGuide_lat());
                    getSelectedPoint(MapSelectPointActivity.this).setGuide_lng(poiDetailResult.getGuide_lng());
                }
                if (getSelectedPoint(MapSelectPointActivity.this) != null) {
                    // The scene type follows the detail's point_type: 1 gives 6 and 2 gives 10. A
                    // first child flagged as AI overrides this with 6.
                    switch (poiDetailResult.point_type) {
                        case 1:
                            getSelectedPoint(MapSelectPointActivity.this).setPointSceneType(6);
                            break;
                        case 2:
                            getSelectedPoint(MapSelectPointActivity.this).setPointSceneType(10);
                            break;
                    }

                    if (ListUtils.sizeOrZero(getSelectedPoint(MapSelectPointActivity.this).getPoiChildrenInfos()) > 0 && getSelectedPoint(MapSelectPointActivity.this).getPoiChildrenInfos().get(0) != null && ((MyPoiChildrenInfo) getSelectedPoint(MapSelectPointActivity.this).getPoiChildrenInfos().get(0)).isAiChildren()) {
                        getSelectedPoint(MapSelectPointActivity.this).setPointSceneType(6);
                    }
                }
                // The short address becomes the child's name up to its first space, so "North Gate
                // B1" gives "North". A name without spaces is used whole.
                if (getSelectedChild(MapSelectPointActivity.this) != null && getSelectedChild(MapSelectPointActivity.this).getName() != null) {
                    String name = getSelectedChild(MapSelectPointActivity.this).getName();
                    if (!StringUtils.isEmpty(name) && name.contains(" ")) {
                        String shortName = name.substring(0, name.indexOf(" "));
                        getSelectedPoint(MapSelectPointActivity.this).setShort_address(shortName);
                    } else {
                        getSelectedPoint(MapSelectPointActivity.this).setShort_address(getSelectedChild(MapSelectPointActivity.this).getName());
                    }
                }
                // Passengers check the point for an AOI first. The call passes 1 for a start and 0
                // otherwise, 1 for carpool and 2 otherwise, and select type 1; handleAoiResult
                // observes the view model's AOI LiveData. Other roles select the point at once.
                if (UserManager.getUserRole() == 1) {
                    if (getSelectedPoint(MapSelectPointActivity.this) != null) {
                        setPendingPoint(MapSelectPointActivity.this, getSelectedPoint(MapSelectPointActivity.this));
                        applyPendingPoint(MapSelectPointActivity.this, getPendingPoint(MapSelectPointActivity.this));
                        getPresenter(MapSelectPointActivity.this).queryIsAoi(
                                getSelectedPoint(MapSelectPointActivity.this).getLongitude(),
                                getSelectedPoint(MapSelectPointActivity.this).getLatitude(),
                                (getSelectType(MapSelectPointActivity.this) == 1) ? 1 : 0,
                                isCarpoolMode() ? 1 : 2,
                                1);
                    }
                } else {
                    finishWithPoint(MapSelectPointActivity.this, getSelectedPoint(MapSelectPointActivity.this));
                }
            }
        }

        // Handles a tap in either list. A pick from the visible history panel is marked as
        // history, with select types 0 and 7 and AOI select type 3. A search-result pick sends a
        // keyword-choice event with the whole result context and uses select type 1. The scene
        // type is derived next, and the point goes to the AOI check for passengers or straight to
        // onPointSelected for other roles.
        @Override
        public void onSearchItemClick(MapPointEntity mapPointEntity, int position, List<MapPointEntity> mapPointEntities) {
            setSelectedPosition(MapSelectPointActivity.this, position);
            int select_type;
            if (history_ll.getVisibility() == View.VISIBLE) {
                //选中点继续到地图选点
                selectHistoryPoint(MapSelectPointActivity.this, mapPointEntity, position);
                trackHistoryClick(MapSelectPointActivity.this, 0, mapPointEntity, position);
                if (mapPointEntity != null) {
                    mapPointEntity.setSelect_type(0);
                    mapPointEntity.setSelect_end_type(7);
                    mapPointEntity.setSelectSearchPosition(position);
                }
                setFromHistory(MapSelectPointActivity.this, true);
                select_type = 3;
            } else {
                //关键字搜索点给服务器统计
                Map<String, Object> map = new HashMap<>();

                int bussiness = 0;
                // Business code: passengers map 107 to 11, 101 to 1 and the rest to 2; every other
                // role reports 3.
                if (1 == UserManager.getUserRole()) {//代表乘客
                    bussiness = getBusinessType(MapSelectPointActivity.this) == BUSINESS_TYPE_107 ? 11 : (getBusinessType(MapSelectPointActivity.this) == 101 ? 1 : 2);
                } else {
                    bussiness = 3;
                }
                map.put("business", bussiness);
                map.put("keyword", getSearchKeyword(MapSelectPointActivity.this));
                map.put("order", position);
                int point_type = mapPointEntity.getPoint_type();

                map.put("point_type", point_type);
                map.put("uniqueCode", mapPointEntity.getUniqueCode());
                map.put("address", mapPointEntity.getShort_address());
                if (point_type == 2) {
                    map.put("tx_uid", mapPointEntity.getTxUid());
                } else {
                    map.put("uid", mapPointEntity.getUid());
                }
                map.put("select_lat", mapPointEntity.getLatitude());
                map.put("select_lng", mapPointEntity.getLongitude());
                if (!TextUtils.isEmpty(mapPointEntity.getUid())) {
                    map.put("select_uid", mapPointEntity.getUid());
                }
                map.put("s_address", mapPointEntity.getLong_address());
                if (mapPointEntity.getCity() != null) {
                    map.put("city_id", mapPointEntity.getCity().getBaidu_city_id());
                    map.put("city", mapPointEntity.getCity().getCity_name());
                    map.put("district", mapPointEntity.getCity().getArea_name());
                }
                map.put("type", 1);
                map.put("code", -1);
                map.put("msg", "");
                if (mapPointEntities != null && mapPointEntities.size() > 0) {
                    map.put("search_list", mapPointEntities);
                }
                map.put("factor", getSelectType(MapSelectPointActivity.this));
                map.put("role", UserManager.getUserRole());
                map.put("parentname", mapPointEntity.getShort_address());
                map.put("childname", "");
                // didanub counts the AI list entries merged into the results, or 0 when there is
                // none.
                if (getDidaPointList(MapSelectPointActivity.this) != null) {
                    map.put("didanub", getDidaPointList(MapSelectPointActivity.this).size());
                } else {
                    map.put("didanub", 0);
                }
                map.put("parent_uid", mapPointEntity.getRealUid());
                map.put("child_uid", null);
                //当关键字搜索点未输入子点时，如果子点为0，则仍为0，如果不为0，则为子点的长度。
                map.put("childnum", ListUtils.sizeOrZero(mapPointEntity.getPoiChildrenInfos()) > 0 ? mapPointEntity.getPoiChildrenInfos().size() : 0);
                String eventName = "";

                if (LocationManager.getInstance().getCurrentLocation() != null) {
                    if (!TextUtils.isEmpty(LocationManager.getInstance().getCurrentLocation().cityName)) {
                        map.put("search_city", LocationManager.getInstance().getCurrentLocation().cityName);
                    }
                    if (!TextUtils.isEmpty(LocationManager.getInstance().getCurrentLocation().address)) {
                        map.put("search_area", LocationManager.getInstance().getCurrentLocation().address);
                    }

                }

                if (getSelectType(MapSelectPointActivity.this) == 1) {
                    //上车点
                    mapPointEntity.setSelect_type(3);
                    eventName = "ckd_base_keyword_choice_start";
                } else {
                    //下车点
                    mapPointEntity.setSelect_type(3);
                    mapPointEntity.setSelect_end_type(5);
                    mapPointEntity.setSearchContent(getSearchKeyword(MapSelectPointActivity.this));
                    mapPointEntity.setSelectSearchPosition(position);
                    eventName = "ckd_keyword_choice_end";
                }

                if (getPoiChildTracker(MapSelectPointActivity.this) != null && getPoiChildTracker(MapSelectPointActivity.this).getTrackerPoiChildList() != null) {
                    if (point_type == 2) {
                        map.put("tencent_list", getPoiChildTracker(MapSelectPointActivity.this).getTrackerPoiChildList());
                    } else {
                        map.put("baidu_list", getPoiChildTracker(MapSelectPointActivity.this).getTrackerPoiChildList());
                    }
                }
                AdTrackUtil.onEvent(getKeywordChoiceContext(MapSelectPointActivity.this), eventName, map);

                if (getListMode(MapSelectPointActivity.this) == 201) {
                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("location", position);
                    AdTrackUtil.onEvent(getListClickContext(MapSelectPointActivity.this), "ckd_searchlist_click", map1);
                }
                select_type = 1;
            }

            // Scene type rules, in order: a history point gets 12 and a HOTADDRESS tag gets 11. An
            // existing 5 is kept. Otherwise point_type 1 gives 11, point_type 2 gives 9, and any
            // other value keeps its scene type. For example, an untagged point_type 2 result
            // becomes 9.
            int role = UserManager.getUserRole();
            if (null != mapPointEntity) {
                if (1 == mapPointEntity.getIs_history()) {
                    mapPointEntity.setPointSceneType(12);
                } else {
                    if (!TextUtils.isEmpty(mapPointEntity.getTag())) {
                        if ("HOTADDRESS".equals(mapPointEntity.getTag())) {
                            mapPointEntity.setPointSceneType(11);
                        } else {
                            if (5 == mapPointEntity.getPointSceneType()) {
                            } else {
                                if (1 == mapPointEntity.getPoint_type()) {
                                    mapPointEntity.setPointSceneType(11);
                                } else {
                                    if (2 == mapPointEntity.getPoint_type()) {
                                        mapPointEntity.setPointSceneType(9);
                                    }
                                }
                            }
                        }
                    } else {
                        if (5 == mapPointEntity.getPointSceneType()) {
                        } else {
                            if (1 == mapPointEntity.getPoint_type()) {
                                mapPointEntity.setPointSceneType(11);
                            } else {
                                if (2 == mapPointEntity.getPoint_type()) {
                                    mapPointEntity.setPointSceneType(9);
                                }
                            }
                        }
                    }
                }
            }


            // Passengers store the point as pending and selected, mark aoiConfig as a parent pick
            // and request the AOI check. The lat and lng read here come from the pending point
            // before that call.
            if (role == 1) {//代表乘客
                setPendingPoint(MapSelectPointActivity.this, mapPointEntity);
                if (getPendingPoint(MapSelectPointActivity.this) != null) {
                    String lat = getPendingPoint(MapSelectPointActivity.this).getLatitude();
                    String lgn = getPendingPoint(MapSelectPointActivity.this).getLongitude();
                    if (getAoiConfig(MapSelectPointActivity.this) == null) {
                        setAoiConfig(MapSelectPointActivity.this, new CommonAoiConfigModel());
                    }
                    if (getAoiConfig(MapSelectPointActivity.this) != null) {
                        getAoiConfig(MapSelectPointActivity.this).setClickChildSearch(false);//搜索项触发点
                        getAoiConfig(MapSelectPointActivity.this).setClickParentSearch(true);
                    }
                    applyPendingPoint(MapSelectPointActivity.this, getPendingPoint(MapSelectPointActivity.this));
                    getPresenter(MapSelectPointActivity.this).queryIsAoi(lgn, lat, (getSelectType(MapSelectPointActivity.this) == 1) ? 1 : 0, isCarpoolMode() ? 1 : 2, select_type);
                }
            } else {
                if (null != mapPointEntity) {
                    finishWithPoint(MapSelectPointActivity.this, mapPointEntity);
                }

            }
        }


        // keepSheetOnce spares one collapse. Otherwise the sheet is made hideable and moved to the
        // hidden state 5, so a collapse ends hidden.
        @Override
        public void onSheetCollapsed() {
            if (isKeepSheetOnce(MapSelectPointActivity.this)) {
                setKeepSheetOnce(MapSelectPointActivity.this, false);
                return;
            }
            if (getSheetBehavior(MapSelectPointActivity.this).getState() != 5) {
                getSheetBehavior(MapSelectPointActivity.this).setHideable(true);
                getSheetBehavior(MapSelectPointActivity.this).setState(5);
            }
        }

        // Maps the drag offset to the layout. Above 0.99 the search boxes show and the panel gets
        // top margin 12. Between 0.01 and 0.99 the boxes hide and the drag hint shows below 0.2.
        // At 0.01 or less a parked recommendation is replayed. For example, 0.15 hides the boxes
        // and shows the hint.
        @Override
        public void onSheetSlide(View bottomSheet, float slideOffset) {
            double value = (double) slideOffset;
            if (value > 0.99) {
                setBottomBarVisibility(MapSelectPointActivity.this, 0);
                // setSheetPadding forwards to layoutHistoryPanel, where the 12 only toggles the
                // spacer view in the home and company modes.
                setSheetPadding(MapSelectPointActivity.this, 12, 0, 0, 0, 0);
                getDragHintView(MapSelectPointActivity.this).setVisibility(View.GONE);
            } else if (value > 0.01) {
                setBottomBarVisibility(MapSelectPointActivity.this, 8);
                setSheetPadding(MapSelectPointActivity.this, 0, 0, 0, 0, 0);
                if (value < 0.2) {
                    getDragHintView(MapSelectPointActivity.this).setVisibility(View.VISIBLE);
                }
            } else {
                setSheetPadding(MapSelectPointActivity.this, 0, 0, 0, 0, 0);
                setBottomBarVisibility(MapSelectPointActivity.this, 8);
                if (getRecommendPoiEntity(MapSelectPointActivity.this) != null) {
                    handleRecommendPoi(getRecommendPoiEntity(MapSelectPointActivity.this));
                }
            }
            updateHistoryBackground(slideOffset);
        }

        // In start mode only, fills the history list with the nearby points; both recommendList
        // cases set the same points with fill type 2. The empty-state header is removed, the
        // recommended keywords are kept and reported, and the list is refreshed and scrolled to
        // the top.
        @Override
        public void onRouteResult(List<MapPointEntity> list, List<String> recommendList, List<Integer> businessSourceList) {
            if (getHistoryAdapter(MapSelectPointActivity.this) != null) {
                if (getSelectType(MapSelectPointActivity.this) == 1) {
                    setRecommendVisibility(MapSelectPointActivity.this, 8);
                    if (recommendList != null) {
                        getHistoryAdapter(MapSelectPointActivity.this).setDefaultPoints(list, 2, "", true);
                    } else {
                        getHistoryAdapter(MapSelectPointActivity.this).setDefaultPoints(list, 2, "", true);
                    }
                    recommendKeywordList = recommendList;
                    showRecommendKeywords(MapSelectPointActivity.this, getStartPoint(MapSelectPointActivity.this), recommendList, businessSourceList);
                    refreshHistoryList(MapSelectPointActivity.this);
                }
            }

        }

        // When the end input gains focus, the start input becomes a text label and the end input
        // becomes editable. The sheet is forced to state 3 and made non-hideable, and dragging is
        // locked only when the end-point-use-map config is 1. The history panel shows, the end
        // input becomes the focused input, the end picker and grey wave are set, and child points
        // are cleared. waitingEndFocus is cleared whether focus was gained or lost.
        @Override
        public void onEndFocusChange(boolean hasFocus) {
            if (hasFocus) {
                //切入下车点编辑状态，上车点切换为文本
                editTextStart.setVisibility(View.INVISIBLE);
                tv_select_start_address.setVisibility(View.VISIBLE);
                editTextEnd.setVisibility(View.VISIBLE);
                tv_select_end_address.setVisibility(View.INVISIBLE);

                setInfoLayoutHeight(false);
                int useMap = DynamicConfigManager.getInstance().getConfig().getLocationChoose_EndPointUseMap() != 1 ? 0 : 1;
                if (getSheetBehavior(MapSelectPointActivity.this) != null && useMap != 0) {
                    getSheetBehavior(MapSelectPointActivity.this).setDraggable(false);
                }
                hideMapHint(MapSelectPointActivity.this);
                showHistoryHeader(MapSelectPointActivity.this);
                if (getSheetBehavior(MapSelectPointActivity.this).getState() != 3 && hasFocus) {
                    getSheetBehavior(MapSelectPointActivity.this).setHideable(false);
                    getSheetBehavior(MapSelectPointActivity.this).setState(3);
                    hideBottomSheet(false);
                }
                if (history_ll.getVisibility() == View.GONE) {
                    history_ll.setVisibility(View.VISIBLE);
                    if (getMapFragment(MapSelectPointActivity.this) != null) {
                        getMapFragment(MapSelectPointActivity.this).setSearchState(false);
                    }
                }
                searchRecyclerView.setVisibility(View.GONE);
                llSelectPointInfo.setVisibility(View.VISIBLE);
                setBottomBarVisibility(MapSelectPointActivity.this, 0);

                setSearching(MapSelectPointActivity.this, false);
                bindEndInput(MapSelectPointActivity.this, editTextEnd);
                //更换终点图标显示
                getMapFragment(MapSelectPointActivity.this).setPickerImage(R.drawable.end_point_upper_passenger);
                getMapFragment(MapSelectPointActivity.this).setWaveColor("#8D99A5");

                hideChildPoints(MapSelectPointActivity.this);
                resetChildPoints(MapSelectPointActivity.this);
                if (null != getMapFragment(MapSelectPointActivity.this)) {
                    getMapFragment(MapSelectPointActivity.this).setPageType(3);
                }
            }
            setWaitingEndFocus(MapSelectPointActivity.this, false);
        }

        // Mirrors onEndFocusChange for the start input, but always locks dragging and loads nearby
        // points around startPoint; stored history only decides whether the empty header is
        // removed first. The picker image depends on role: drivers get the CMS image or the driver
        // default, and passengers get the configured home image or the default with an orange
        // wave.
        @Override
        public void onStartFocusChange(boolean hasFocus) {
            if (hasFocus) {
                //上车点获得焦点
                editTextStart.setVisibility(View.VISIBLE);
                tv_select_start_address.setVisibility(View.INVISIBLE);
                editTextEnd.setVisibility(View.INVISIBLE);
                tv_select_end_address.setVisibility(View.VISIBLE);

                setInfoLayoutHeight(false);
                //取消点地图选点的功能
                if (getSheetBehavior(MapSelectPointActivity.this) != null) {
                    getSheetBehavior(MapSelectPointActivity.this).setDraggable(false);
                }
                hideMapHint(MapSelectPointActivity.this);
                List<MapPointEntity> historyData = MapSearchHistoryController.getInstance().setBusinessType(getSelectType(MapSelectPointActivity.this)).loadRecentHistory();
                if (historyData != null && historyData.size() > 0) {
                    setRecommendVisibility(MapSelectPointActivity.this, 8);
                    if (getStartPoint(MapSelectPointActivity.this) != null) {
                        loadHistory(MapSelectPointActivity.this, getStartPoint(MapSelectPointActivity.this), null);
                    }
                } else {
                    if (getStartPoint(MapSelectPointActivity.this) != null) {
                        loadHistory(MapSelectPointActivity.this, getStartPoint(MapSelectPointActivity.this), null);
                    }
                }
                if (getSheetBehavior(MapSelectPointActivity.this).getState() != 3 && hasFocus) {
                    getSheetBehavior(MapSelectPointActivity.this).setHideable(false);
                    getSheetBehavior(MapSelectPointActivity.this).setState(3);
                    hideBottomSheet(false);
                }
                if (history_ll.getVisibility() == View.GONE) {
                    history_ll.setVisibility(View.VISIBLE);
                    if (getMapFragment(MapSelectPointActivity.this) != null) {
                        getMapFragment(MapSelectPointActivity.this).setSearchState(false);
                    }
                }
                searchRecyclerView.setVisibility(View.GONE);
                llSelectPointInfo.setVisibility(View.VISIBLE);
                setBottomBarVisibility(MapSelectPointActivity.this, 0);

                setSearching(MapSelectPointActivity.this, false);
                bindStartInput(MapSelectPointActivity.this, editTextStart);

                if (UserManager.getUserRole() == 2) {//司机选择上车点
                    String driverSelectPoint_PotintUrl = CmsConfigCache.INSTANCE.getConfigImage().getDriverSelectPoint_PotintUrl().getimageUrl();
                    if (!TextUtils.isEmpty(driverSelectPoint_PotintUrl)) {
                        getMapFragment(MapSelectPointActivity.this).setMapPickViewIcon(driverSelectPoint_PotintUrl, R.drawable.starting_point_upper_driver);
                    } else {
                        getMapFragment(MapSelectPointActivity.this).setPickerImage(R.drawable.starting_point_upper_driver);
                    }
                    String driverSelectPoint_PositionCircleColor = DynamicConfigManager.getInstance().getTextConfig().getDriverSelectPoint_PositionCircleColor();
                    if (!TextUtils.isEmpty(driverSelectPoint_PositionCircleColor)) {
                        getMapFragment(MapSelectPointActivity.this).setWaveColor(driverSelectPoint_PositionCircleColor);
                    } else {
                        getMapFragment(MapSelectPointActivity.this).setWaveColor("#78A4B5");
                    }
                } else if (getHomeDriverTabInfo(MapSelectPointActivity.this) != null && !StringUtils.isEmpty(getHomeDriverTabInfo(MapSelectPointActivity.this).getHome_location_img())) {
                    getMapFragment(MapSelectPointActivity.this).setMapPickViewImg(getHomeDriverTabInfo(MapSelectPointActivity.this).getHome_location_img());
                    getMapFragment(MapSelectPointActivity.this).setWaveColor(getHomeDriverTabInfo(MapSelectPointActivity.this).getStart_position_circle_color());
                } else {
                    getMapFragment(MapSelectPointActivity.this).setPickerImage(R.drawable.starting_point_upper_passenger);
                    getMapFragment(MapSelectPointActivity.this).setWaveColor("#FFA400");
                }
                if (null != getMapFragment(MapSelectPointActivity.this)) {
                    getMapFragment(MapSelectPointActivity.this).setPageType(2);
                }

            }
        }

        // Runs one end-input search round. Loading marks and cached results are cleared and a
        // running search is disposed first. If end search is off while an end point exists, the
        // round only re-enables searching. Otherwise, while the end input has focus, a non-empty
        // keyword starts both searches and an empty one brings back the history panel.
        @Override
        public void onMapRefresh() {
            if (getMapFragment(MapSelectPointActivity.this) != null) {
                getMapFragment(MapSelectPointActivity.this).showStartLoading(false);
                getMapFragment(MapSelectPointActivity.this).showEndLoading(false);
            }
            setPoiResult(MapSelectPointActivity.this, null);
            setSuggestionCache(MapSelectPointActivity.this, null);
            setPoiSearchDone(MapSelectPointActivity.this, false);
            setSuggestionDone(MapSelectPointActivity.this, false);
            if (getSearchDisposable(MapSelectPointActivity.this) != null && !getSearchDisposable(MapSelectPointActivity.this).isDisposed()) {
                getSearchDisposable(MapSelectPointActivity.this).dispose();
            }

            if (!isEndSearchEnabled(MapSelectPointActivity.this) && getEndPoint(MapSelectPointActivity.this) != null) {
                setStartSearchEnabled(MapSelectPointActivity.this, true);
                setEndSearchEnabled(MapSelectPointActivity.this, true);
            } else {

                if (editTextEnd.hasFocus()) {
                    String preKeyword = getInputText(MapSelectPointActivity.this);
                    setInputText(MapSelectPointActivity.this, editTextEnd.getText().toString().trim());
                    // The locating text is not searched, and keyWord goes back to the previous
                    // text.
                    if (LOCATING_MESSAGE.equals(getInputText(MapSelectPointActivity.this))) {
                        setInputText(MapSelectPointActivity.this, preKeyword);
                        return;
                    }


                    if (!TextUtils.isEmpty(getInputText(MapSelectPointActivity.this))) {
                        // An ad whose content equals the keyword is set on the adapter and on the
                        // header above the results.
                        setMatchedAd(MapSelectPointActivity.this, findAdByKeyword(getInputText(MapSelectPointActivity.this)));
                        if (getAdView(MapSelectPointActivity.this) != null && getMatchedAd(MapSelectPointActivity.this) != null) {
                            getSearchAdapter(MapSelectPointActivity.this).setAd(getMatchedAd(MapSelectPointActivity.this));
                            getAdView(MapSelectPointActivity.this).setAdData(getMatchedAd(MapSelectPointActivity.this));
                        }
                        DDLocation ddLocation = LocationManager.getInstance().getLocation();
                        if (null != ddLocation) {
                            setSearchLocation(MapSelectPointActivity.this, ddLocation.getBDLatLng());
                        }

                        // Only passengers run the view-model address search, with type 2 for the
                        // end. For other roles the POI half of the gate is marked done at once, so
                        // refreshSuggestion waits only for suggestions.
                        if (isPoiSearchEnabled(MapSelectPointActivity.this)) {
                            setSearchDisposable(MapSelectPointActivity.this, getPresenter(MapSelectPointActivity.this).searchAddress(getSearchLocation(MapSelectPointActivity.this) != null ? (getSearchLocation(MapSelectPointActivity.this).lng + "") : "0", getSearchLocation(MapSelectPointActivity.this) != null ? (getSearchLocation(MapSelectPointActivity.this).lat + "") : "0", getInputText(MapSelectPointActivity.this), 2));
                        } else {
                            setPoiSearchDone(MapSelectPointActivity.this, true);
                        }
                        String defaultCityName = getCityName(MapSelectPointActivity.this);
                        // Suggestions are scoped to the start point's city when it has a name, and
                        // to cityName otherwise.
                        String searchCity = (getStartPoint(MapSelectPointActivity.this) != null && getStartPoint(MapSelectPointActivity.this).getCity() != null && !TextUtils.isEmpty(getStartPoint(MapSelectPointActivity.this).getCity().getCityName())) ? getStartPoint(MapSelectPointActivity.this).getCity().getCityName() : defaultCityName;
                        SuggestionSearchOption suggestionSearchOption = new SuggestionSearchOption()
                                .keyword(getInputText(MapSelectPointActivity.this))
                                .city(searchCity)
                                .location(getSearchLocation(MapSelectPointActivity.this));
                        SuggestionSearchHelper.searchSuggestionWithLocator(suggestionSearchOption, new SuggestionSearchHelper.SuggestionCallback() {
                            @Override
                            public void onResult(DdSuggestionResult suggestionResult, String uniqueCode) {
                                pointDataProvider.onSuggestionResult(suggestionResult, uniqueCode);
                            }
                        }, getInputText(MapSelectPointActivity.this), searchCity, getBusinessType(MapSelectPointActivity.this), getSelectType(MapSelectPointActivity.this), true, getMapFragment(MapSelectPointActivity.this) != null ? getMapFragment(MapSelectPointActivity.this).getDDMap() : null);
                        // Kept for refreshSuggestion, which converts the suggestions with it and
                        // reports it.
                        setLastKeyword(MapSelectPointActivity.this, getInputText(MapSelectPointActivity.this));
                    } else {
                        setInfoLayoutHeight(false);
                        searchRecyclerView.setVisibility(View.GONE);
                        history_ll.setVisibility(View.VISIBLE);
                        if (getMapFragment(MapSelectPointActivity.this) != null) {
                            getMapFragment(MapSelectPointActivity.this).setSearchState(false);
                        }
                        setBottomBarVisibility(MapSelectPointActivity.this, 0);
                        llSelectPointInfo.setVisibility(View.VISIBLE);
                        showHistoryHeader(MapSelectPointActivity.this);
                        setSearching(MapSelectPointActivity.this, false);
                    }
                }
            }

        }

        // Sheet state changes feed the map-show trackers and ask the map fragment to update its
        // padding.
        @Override
        public void onMapViewChanged(View bottomSheet, int newState) {
            onSheetStateChanged(MapSelectPointActivity.this, newState);
            updateMapPadding(MapSelectPointActivity.this, newState);
        }

        // Runs one start-input search round, like onMapRefresh but for the start input. Any
        // matched ad is dropped, the input is tracked, the address search uses type 1 and the
        // suggestions are scoped to cityName. While start search is off, the round only re-enables
        // both searches.
        @Override
        public void onCancel() {
            if (getMapFragment(MapSelectPointActivity.this) != null) {
                getMapFragment(MapSelectPointActivity.this).showStartLoading(false);
                getMapFragment(MapSelectPointActivity.this).showEndLoading(false);
            }
            setPoiResult(MapSelectPointActivity.this, null);
            setSuggestionCache(MapSelectPointActivity.this, null);
            setPoiSearchDone(MapSelectPointActivity.this, false);
            setSuggestionDone(MapSelectPointActivity.this, false);
            if (getSearchDisposable(MapSelectPointActivity.this) != null && !getSearchDisposable(MapSelectPointActivity.this).isDisposed()) {
                getSearchDisposable(MapSelectPointActivity.this).dispose();
            }
            //只有切到上车点时，才允许正常搜关键字
            if (isStartSearchEnabled(MapSelectPointActivity.this)) {
                //如果上车点处于编辑状态
                if (editTextStart.hasFocus()) {
                    setMatchedAd(MapSelectPointActivity.this, null);
                    getSearchAdapter(MapSelectPointActivity.this).setAd(getMatchedAd(MapSelectPointActivity.this));
                    String preKeyword = getInputText(MapSelectPointActivity.this);
                    setInputText(MapSelectPointActivity.this, editTextStart.getText().toString().trim());

                    onStartInputChanged(MapSelectPointActivity.this);

                    if (TextUtils.equals(LOCATING_MESSAGE, getInputText(MapSelectPointActivity.this))) {
                        setInputText(MapSelectPointActivity.this, preKeyword);
                        return;
                    }
                    if (!TextUtils.isEmpty(getInputText(MapSelectPointActivity.this))) {
                        DDLocation ddLocation = LocationManager.getInstance().getLocation();
                        if (null != ddLocation) {
                            setSearchLocation(MapSelectPointActivity.this, ddLocation.getBDLatLng());
                        }

                        if (isPoiSearchEnabled(MapSelectPointActivity.this)) {
                            setSearchDisposable(MapSelectPointActivity.this, getPresenter(MapSelectPointActivity.this).searchAddress(getSearchLocation(MapSelectPointActivity.this) != null ? (getSearchLocation(MapSelectPointActivity.this).lng + "") : "0", getSearchLocation(MapSelectPointActivity.this) != null ? (getSearchLocation(MapSelectPointActivity.this).lat + "") : "0", getInputText(MapSelectPointActivity.this), 1));
                        } else {
                            setPoiSearchDone(MapSelectPointActivity.this, true);
                        }

                        SuggestionSearchOption suggestionSearchOption = new SuggestionSearchOption()
                                .keyword(getInputText(MapSelectPointActivity.this))
                                .city(getCityName(MapSelectPointActivity.this))
                                .location(getSearchLocation(MapSelectPointActivity.this));
                        SuggestionSearchHelper.searchSuggestionWithLocator(suggestionSearchOption, new SuggestionSearchHelper.SuggestionCallback() {
                            @Override
                            public void onResult(DdSuggestionResult suggestionResult, String uniqueCode) {
                                pointDataProvider.onSuggestionResult(suggestionResult, uniqueCode);
                            }
                        }, getInputText(MapSelectPointActivity.this), getCityName(MapSelectPointActivity.this), getBusinessType(MapSelectPointActivity.this), getSelectType(MapSelectPointActivity.this), false, getMapFragment(MapSelectPointActivity.this) != null ? getMapFragment(MapSelectPointActivity.this).getDDMap() : null);
                    } else {
                        setInfoLayoutHeight(false);
                        searchRecyclerView.setVisibility(View.GONE);
                        llSelectPointInfo.setVisibility(View.VISIBLE);
                        setBottomBarVisibility(MapSelectPointActivity.this, 0);
                        // An empty start keyword brings back the nearby points around startPoint;
                        // with stored history, the empty-state header is removed first.
                        List<MapPointEntity> historyData = MapSearchHistoryController.getInstance().setBusinessType(getSelectType(MapSelectPointActivity.this)).loadRecentHistory();
                        if (historyData != null && historyData.size() > 0) {
                            setRecommendVisibility(MapSelectPointActivity.this, 8);
                            if (getStartPoint(MapSelectPointActivity.this) != null) {
                                loadHistory(MapSelectPointActivity.this, getStartPoint(MapSelectPointActivity.this), null);
                            }
                        } else {
                            if (getStartPoint(MapSelectPointActivity.this) != null) {
                                loadHistory(MapSelectPointActivity.this, getStartPoint(MapSelectPointActivity.this), null);
                            }
                        }
                        history_ll.setVisibility(View.VISIBLE);
                        if (getMapFragment(MapSelectPointActivity.this) != null) {
                            getMapFragment(MapSelectPointActivity.this).setSearchState(false);
                        }
                        setSearching(MapSelectPointActivity.this, false);
                    }
                }
            } else {
                setStartSearchEnabled(MapSelectPointActivity.this, true);
                setEndSearchEnabled(MapSelectPointActivity.this, true);
            }

        }

        // A click on a panel that is not in state 3 expands it to 3, makes it non-hideable, shows
        // the history panel and tells the map it is not searching.
        @Override
        public void onViewClicked(View v) {
            if (getSheetBehavior(MapSelectPointActivity.this).getState() != 3) {
                getSheetBehavior(MapSelectPointActivity.this).setHideable(false);
                getSheetBehavior(MapSelectPointActivity.this).setState(3);
                if (history_ll.getVisibility() == View.GONE) {
                    history_ll.setVisibility(View.VISIBLE);
                    if (getMapFragment(MapSelectPointActivity.this) != null) {
                        getMapFragment(MapSelectPointActivity.this).setSearchState(false);
                    }
                }
                hideBottomSheet(false);
            }
        }


        // Only in state 2, the collapse to state 4 is queued as an idle handler, so it runs once
        // the main queue has no pending messages.
        @Override
        public void onReset() {
            if (getSheetBehavior(MapSelectPointActivity.this) != null && 2 == getSheetBehavior(MapSelectPointActivity.this).getState()) {
                Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        collapseSheet(MapSelectPointActivity.this);
                        return false;// FALSE代表执行一次就删除了，true表示后续还会在执行
                    }
                });
            }
        }

        // From offset 0.9 up the panel gets a solid background, from 0.1 up to 0.9 it turns
        // transparent, and below 0.1 it keeps its last background. At 0.5 the transparent drawable
        // is set. Any exception here is swallowed.
        public final void updateHistoryBackground(float slideOffset) {
            try {
                if (getActivityHolder(MapSelectPointActivity.this) != null && !getHostActivity(MapSelectPointActivity.this).isDestroyed() && history_ll != null) {
                    if (0.9f <= slideOffset) {
                        history_ll.setBackground(ContextCompat.getDrawable(getExpandedContext(MapSelectPointActivity.this), R.color.color_F4F4F8));
                    } else if (0.1f <= slideOffset) {
                        history_ll.setBackground(ContextCompat.getDrawable(getCollapsedContext(MapSelectPointActivity.this), R.drawable.transparent));
                    }
                }
            } catch (Exception e) {
            }
        }

        // Returns the first ad whose information content equals the keyword exactly, or null when
        // no ads are loaded or none match. keyword must not be null; the caller checks that it is
        // not empty first.
        public final AdEntityVO findAdByKeyword(String keyword) {
            if (getKeywordAds(MapSelectPointActivity.this) == null || getKeywordAds(MapSelectPointActivity.this).isEmpty()) {
                return null;
            }
            for (AdEntityVO ad : (List<AdEntityVO>) getKeywordAds(MapSelectPointActivity.this)) {
                if (ad.getInformation() != null &&
                        keyword.equals(ad.getInformation().getContent())) {
                    return ad;
                }
            }
            return null;
        }

        // Reports a child uid whose detail was not found; an empty uid is ignored.
        public void reportInvalidPoi(String uid) {
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("uid", uid);
            AdTrackUtil.onEvent(DiDaApplicationContext.context, "qckd_invalid_baidu_poi", map);
        }
    };

    /**
     * Handles a tap on a child entry under a search result. The parent becomes selectedPoint with
     * search position 1 and the child becomes the selected child. A suggestion result built from
     * the child is passed to the suggestion listener as a uid result. A keyword-choice event like
     * the one in onSearchItemClick follows.
     */
    public PoiChildAdapter.OnChildClickListener childClickListener = new PoiChildAdapter.OnChildClickListener() {
        @Override
        public void onChildClick(MyPoiChildrenInfo childInfo, MapPointEntity parentInfo, int parentPosition) {
            setSelectedChild(MapSelectPointActivity.this, childInfo);
            if (getSelectedChild(MapSelectPointActivity.this) != null && getSelectedChild(MapSelectPointActivity.this).isStationPoi()) {
                setStationName(MapSelectPointActivity.this, getSelectedChild(MapSelectPointActivity.this).getShowName());
            }
            // A new aoiConfig replaces any earlier one, so flags from a previous pick do not carry
            // over. It records the chosen child and parent names and marks a child pick.
            setAoiConfig(MapSelectPointActivity.this, null);
            setAoiConfig(MapSelectPointActivity.this, new CommonAoiConfigModel());
            if (!TextUtils.isEmpty(getSelectedChild(MapSelectPointActivity.this).getShowName())) {
                getAoiConfig(MapSelectPointActivity.this).setUserChoseChildName(getSelectedChild(MapSelectPointActivity.this).getShowName());
            }
            if (!TextUtils.isEmpty(parentInfo.getShort_address())) {
                getAoiConfig(MapSelectPointActivity.this).setUserChoseParentName(parentInfo.getShort_address());
            }
            if (getAoiConfig(MapSelectPointActivity.this) != null) {
                getAoiConfig(MapSelectPointActivity.this).setClickChildSearch(true);//搜索项触发点
                getAoiConfig(MapSelectPointActivity.this).setClickParentSearch(false);
            }
            setSelectedPoint(MapSelectPointActivity.this, parentInfo);
            String parentUid = parentInfo.getRealUid();
            getSelectedPoint(MapSelectPointActivity.this).setSelectSearchPosition(1);
            // The uid result is built and delivered for a station child, or whenever the helper
            // offers a suggestion listener.
            if ((childInfo != null && childInfo.isStationPoi()) || getPoiSearchHelper(MapSelectPointActivity.this) != null && getPoiSearchHelper(MapSelectPointActivity.this).createSuggestionListener() != null) {
                DdSuggestionResult suggestionResult = buildSuggestionResult(childInfo);
                getPoiSearchHelper(MapSelectPointActivity.this).createSuggestionListener().onGetUIdResult(suggestionResult);
            }
            if (isEndSelectable(MapSelectPointActivity.this, getSelectType(MapSelectPointActivity.this)) || getSelectType(MapSelectPointActivity.this) == 1) {
                Map<String, Object> map = new HashMap<>();
                int bussiness = 0;
                if (UserManager.getUserRole() == 1) {//代表乘客
                    bussiness = getBusinessType(MapSelectPointActivity.this) == BUSINESS_TYPE_107 ? 11 : (getBusinessType(MapSelectPointActivity.this) == 101 ? 1 : 2);
                } else {
                    bussiness = 3;
                }
                map.put("business", bussiness);
                map.put("keyword", getSearchKeyword(MapSelectPointActivity.this));
                // Order is parentPosition + 1, so the first result is reported as 1.
                map.put("order", parentPosition + 1);
                //点击的点类型 1：百度 2：腾讯
                int point_type = parentInfo.getPoint_type();
                map.put("uniqueCode", parentInfo.getUniqueCode());
                map.put("address", parentInfo.getShort_address());
                map.put("point_type", point_type);
                if (point_type == 2) {
                    map.put("tx_uid", parentInfo.getTxUid());
                } else {
                    map.put("uid", parentInfo.getUid());
                }
                map.put("select_lat", parentInfo.getLatitude());
                map.put("select_lng", parentInfo.getLongitude());
                if (!TextUtils.isEmpty(parentInfo.getUid())) {
                    map.put("select_uid", parentInfo.getUid());
                }

                map.put("s_address", parentInfo.getLong_address());
                if (parentInfo.getCity() != null) {
                    map.put("city_id", parentInfo.getCity().getBaidu_city_id());
                    map.put("city", parentInfo.getCity().getCity_name());
                    map.put("district", parentInfo.getCity().getArea_name());
                }

                map.put("type", 1);
                map.put("code", -1);
                map.put("msg", "");
                if (getSearchAdapter(MapSelectPointActivity.this).getPoints() != null && getSearchAdapter(MapSelectPointActivity.this).getPoints().size() > 0) {
                    map.put("search_list", getSearchAdapter(MapSelectPointActivity.this).getPoints());
                }

                map.put("factor", getSelectType(MapSelectPointActivity.this));
                map.put("role", UserManager.getUserRole());
                map.put("parent_uid", parentUid);
                if (null != childInfo){
                    map.put("child_uid", childInfo.getUid());
                }
                map.put("parentname", parentInfo.getShort_address());
                if (null != childInfo){
                    map.put("childname", childInfo.getShowName());
                }
                if (getDidaPointList(MapSelectPointActivity.this) != null) {
                    map.put("didanub", getDidaPointList(MapSelectPointActivity.this).size());
                } else {
                    map.put("didanub", 0);
                }
                if (getPoiChildTracker(MapSelectPointActivity.this) != null && getPoiChildTracker(MapSelectPointActivity.this).getTrackerPoiChildList() != null) {
                    if (point_type == 2) {
                        map.put("tencent_list", getPoiChildTracker(MapSelectPointActivity.this).getTrackerPoiChildList());
                    } else {
                        map.put("baidu_list", getPoiChildTracker(MapSelectPointActivity.this).getTrackerPoiChildList());
                    }
                }
                //当关键字搜索点未输入子点时，如果子点为0，则仍为0，如果不为0，则为子点的长度。
                map.put("childnum", ListUtils.sizeOrZero(parentInfo.getPoiChildrenInfos()) > 0 ? parentInfo.getPoiChildrenInfos().size() : 0);
                String eventName = "";

                if (LocationManager.getInstance().getCurrentLocation() != null) {
                    if (!TextUtils.isEmpty(LocationManager.getInstance().getCurrentLocation().cityName)) {
                        map.put("search_city", LocationManager.getInstance().getCurrentLocation().cityName);
                    }
                    if (!TextUtils.isEmpty(LocationManager.getInstance().getCurrentLocation().address)) {
                        map.put("search_area", LocationManager.getInstance().getCurrentLocation().address);
                    }
                }


                if (getSelectType(MapSelectPointActivity.this) == 2) {//下车点
                    eventName = "ckd_keyword_choice_end";
                } else {//上车点
                    eventName = "ckd_base_keyword_choice_start";
                }
                AdTrackUtil.onEvent(getChildClickContext(MapSelectPointActivity.this), eventName, map);
            }


        }

        // Builds a successful detail result from a child entry. Guide coordinates are set only
        // when both parse as positive. pt is built with type 2 when fromType is 2 and type 1
        // otherwise, then cleared for a station child. A parse error leaves a partly filled result
        // with no error set, and a null child gives an empty result.
        public final DdSuggestionResult buildSuggestionResult(MyPoiChildrenInfo info) {
            DdSuggestionResult result = new DdSuggestionResult();
            if (info == null) {
                return result;
            }
            try {
                if (hasGuidePoint(MapSelectPointActivity.this, info)) {
                    result.setGuide_lng(Double.parseDouble(info.getGuide_lon()));
                    result.setGuide_lat(Double.parseDouble(info.getGuide_lat()));
                }
                if (!TextUtils.isEmpty(info.getLatitude()) && !TextUtils.isEmpty(info.getLongitude())) {
                    DDLocation ll = new DDLocation(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude()), info.getFromType() != 2 ? 1 : 2);
                    result.setPt(ll);
                }
                if (info.isStationPoi()) {
                    result.setPt(null);
                }
                result.setUid(info.getUid());
                result.setError(SearchResult.ERRORNO.NO_ERROR);
                result.setPoint_type(info.getFromType());
            } catch (Exception e) {
            }
            return result;
        }
    };
    //编辑常用地址弹窗
    public MapPointEntity homePoint;
    /**
     * homePoint and workPoint hold the saved addresses only when they have a POI name.
     * showLivingPoint and updateWorkPoint set them, and the home and company clicks select them
     * directly.
     */
    public MapPointEntity workPoint;
    /**
     * Created in onPostInitView and put into fl_map_container; most later map calls expect it to
     * be set.
     */
    public MapSelectPointFragment mapFragment;
      //loadingDialog
    public List<MapPointEntity> aiSearchList;
   //智能搜索列表
    public List<MapPointEntity> historyPoints;
    public String fromPage;
 //常用地址配置
    public OrderCreateTrack orderTrack;
    public int selectedPosition;
    public MapPointEntity currentPoint;
  //是否选择地址
    public int searchType;
    public boolean isStartEditing;
    public boolean isFirstLoad;
    public boolean isMapMoved;
    public String sourcePage;
    public String errorMessage;
    public int bottomSheetState;

    /**
     * The access* statics from here on only forward to one field or method of the given activity,
     * for use by the listener classes.
     */
    public static boolean accessIsEndPointSourceMatched(MapSelectPointActivity activity) {
        return activity.isEndPointSourceMatched();
    }

    public static AppCompatActivity accessActivity(MapSelectPointActivity activity) {
        // Several accessors below return topActivity, inherited from BaseActivity, under different
        // names.
        return activity.topActivity;
    }

    public static MapSelectPointViewModel accessViewModel(MapSelectPointActivity activity) {
        return activity.viewModel;
    }

    public static AppCompatActivity accessHostActivity(MapSelectPointActivity activity) {
        return activity.topActivity;
    }

    public static String accessSourcePage(MapSelectPointActivity activity) {
        return activity.sourcePage;
    }

    /**
     * accessTrackBottomSheetState and accessOnBottomSheetStateChanged both run
     * trackBottomSheetState.
     */
    public static void accessTrackBottomSheetState(MapSelectPointActivity activity, int newState) {
        activity.trackBottomSheetState(newState);
    }

    public static int accessSource(MapSelectPointActivity activity) {
        return activity.source;
    }

    public static void accessOnBottomSheetStateChanged(MapSelectPointActivity activity, int newState) {
        activity.trackBottomSheetState(newState);
    }

    public static void accessTrackEndMapShow(MapSelectPointActivity activity, int isVisible) {
        activity.trackEndMapShow(isVisible);
    }

    /**
     * layoutHistoryPanel is also reached through applyMargins and setSheetPadding.
     */
    public static void accessSetHeaderMargins(MapSelectPointActivity activity, int topMargin, int leftMargin,
            int rightMargin, int leftPadding, int rightPadding) {
        activity.layoutHistoryPanel(topMargin, leftMargin, rightMargin, leftPadding, rightPadding);
    }

    public static void accessShowHistoryPanel(MapSelectPointActivity activity) {
        activity.showHistoryPanel();
    }

    public static TaxiSelectPointAdapter accessStartAdapter(MapSelectPointActivity activity) {
        return activity.startAdapter;
    }

    public static void accessTrackStartMapShow(MapSelectPointActivity activity, int isVisible) {
        activity.trackStartMapShow(isVisible);
    }

    public static void accessReportShowListStart(MapSelectPointActivity activity, MapPointEntity entity, List list,
            List list1) {
        activity.reportShowListStart(entity, list, list1);
    }

    public static void accessShowPointList(MapSelectPointActivity activity, MapPointEntity entity, List list) {
        activity.fetchNearbyPoints(entity, list);
    }

    /**
     * accessRefreshHeaderView runs updateAddressDisplay.
     */
    public static void accessRefreshHeaderView(MapSelectPointActivity activity) {
        activity.updateAddressDisplay();
    }

    public static void accessSetMapVisible(MapSelectPointActivity activity, boolean isVisible) {
        activity.hideBottomSheet(isVisible);
    }

    public static boolean accessIsAdShown(MapSelectPointActivity activity) {
        return activity.isAdShown;
    }

    public static boolean accessIsFirstLoad(MapSelectPointActivity activity) {
        return activity.isFirstLoad;
    }

    public static boolean accessSetAdShown(MapSelectPointActivity activity, boolean isAdShown) {
        activity.isAdShown = isAdShown;
        return isAdShown;
    }

    public static boolean accessSetFirstLoad(MapSelectPointActivity activity, boolean isFirstLoad) {
        activity.isFirstLoad = isFirstLoad;
        return isFirstLoad;
    }

    public static OrderCreateTrack accessOrderTrack(MapSelectPointActivity activity) {
        return activity.orderTrack;
    }

    /**
     * Starts the picker for a result. onCreate reads page_source back (default 5), and
     * trackEndListShow reports it. jumpToSelectAddress uses this with a request code equal to the
     * jump tag.
     */
    public static void startWithPageSource(Activity activity, MapPointEntity startEntity, MapPointEntity endEntity,
            int jumpTag, int requestCode, int businessType, int source, int pageSource) {
        Intent intent = new Intent(activity, MapSelectPointActivity.class);
        intent.putExtra("start_address", startEntity);
        intent.putExtra("end_address", endEntity);
        intent.putExtra("jump_tag", jumpTag);
        intent.putExtra("business_type", businessType);
        intent.putExtra("source", source);
        intent.putExtra("page_source", pageSource);
        activity.startActivityForResult(intent, requestCode);
    }

    public static MapPointEntity accessCurrentPoint(MapSelectPointActivity activity) {
        return activity.currentPoint;
    }

    public static boolean accessIsStartEditing(MapSelectPointActivity activity) {
        return activity.isStartEditing;
    }

    /**
     * Same extras as startWithDriverTest, with the driver test off.
     */
    public static void start(Activity activity, MapPointEntity startEntity, MapPointEntity endEntity, int jumpTag,
            int requestCode, int businessType, int source) {
        startWithDriverTest(activity, startEntity, endEntity, jumpTag, requestCode, businessType, source, false);
    }

    public static SearchPointHeaderView accessSearchHeaderView(MapSelectPointActivity activity) {
        return activity.searchHeaderView;
    }

    public static boolean accessSetStartEditing(MapSelectPointActivity activity, boolean isStartEditing) {
        activity.isStartEditing = isStartEditing;
        return isStartEditing;
    }

    /**
     * Adds the coupon data that onPostInitView passes to showCouponReward, and slides the page in
     * from the bottom.
     */
    public static void startWithCouponData(Activity activity, MapPointEntity startEntity, MapPointEntity endEntity,
            int jumpTag, int requestCode, int businessType, int source,
            DriverIndexDriverCouponData indexDriverCouponData) {
        Intent intent = new Intent(activity, MapSelectPointActivity.class);
        intent.putExtra("start_address", startEntity);
        intent.putExtra("end_address", endEntity);
        intent.putExtra("jump_tag", jumpTag);
        intent.putExtra("business_type", businessType);
        intent.putExtra("source", source);
        intent.putExtra("extra_index_driver_coupon_data", indexDriverCouponData);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(com.belralor.booking.R.anim.push_bottom_in,
                com.belralor.booking.R.anim.fade_out_promptly);
    }

    public static void accessTrackEndKeywordInput(MapSelectPointActivity activity, String keyWord) {
        activity.trackEndKeywordInput(keyWord);
    }

    public static MapPointEntity accessEndPoint(MapSelectPointActivity activity) {
        return activity.endPoint;
    }

    public static void startWithDriverTest(Activity activity, MapPointEntity startEntity, MapPointEntity endEntity,
            int jumpTag, int requestCode, int businessType, int source, boolean isOpenDriverTest) {
        Intent intent = new Intent(activity, MapSelectPointActivity.class);
        intent.putExtra("start_address", startEntity);
        intent.putExtra("end_address", endEntity);
        intent.putExtra("jump_tag", jumpTag);
        intent.putExtra("business_type", businessType);
        intent.putExtra("source", source);
        intent.putExtra("is_open_driver_test", isOpenDriverTest);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void accessTrackStartListShow(MapSelectPointActivity activity) {
        activity.trackStartListShow();
    }

    public static MapPointEntity accessSetEndPoint(MapSelectPointActivity activity, MapPointEntity entity) {
        activity.endPoint = entity;
        return entity;
    }

    public static void startWithFromPage(Activity activity, MapPointEntity startEntity, MapPointEntity endEntity,
            int jumpTag, int requestCode, int businessType, int source, boolean isOpenDriverTest, String fromPage) {
        Intent intent = new Intent(activity, MapSelectPointActivity.class);
        intent.putExtra("start_address", startEntity);
        intent.putExtra("end_address", endEntity);
        intent.putExtra("jump_tag", jumpTag);
        intent.putExtra("business_type", businessType);
        intent.putExtra("source", source);
        intent.putExtra("is_open_driver_test", isOpenDriverTest);
        intent.putExtra("fromPage", fromPage);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(com.belralor.booking.R.anim.push_bottom_in,
                com.belralor.booking.R.anim.fade_out_promptly);
    }

    public static List accessAdList(MapSelectPointActivity activity) {
        return activity.adList;
    }

    public static MapPointEntity accessSetStartPoint(MapSelectPointActivity activity, MapPointEntity entity) {
        activity.startPoint = entity;
        return entity;
    }

    /**
     * Passes an empty fromPage, so finishWithResult returns a result instead of opening the quick
     * order flow.
     */
    public static void startFromFragment(Fragment fragment, MapPointEntity startEntity, MapPointEntity endEntity,
            int jumpTag, int requestCode, int businessType, int source) {
        startFromFragmentWithFromPage(fragment, startEntity, endEntity, jumpTag, requestCode, businessType, source,
                false, "");
    }

    public static void accessTrackMapEndClick(MapSelectPointActivity activity) {
        activity.trackMapEndClick();
    }

    public static int accessSetBottomSheetState(MapSelectPointActivity activity, int bottomSheetState) {
        activity.bottomSheetState = bottomSheetState;
        return bottomSheetState;
    }

    /**
     * Passes "homeDriver" as fromPage, so finishWithResult opens the quick order flow when both
     * points are set.
     */
    public static void startFromFragmentWithCouponData(Fragment fragment, MapPointEntity startEntity,
            MapPointEntity endEntity, int jumpTag, int requestCode, int businessType, int source,
            DriverIndexDriverCouponData indexDriverCouponData) {
        startFromFragmentWithCouponAndFromPage(fragment, startEntity, endEntity, jumpTag, requestCode, businessType,
                source, indexDriverCouponData, false, "homeDriver");
    }

    public static MapSelectPointFragment accessMapFragment(MapSelectPointActivity activity) {
        return activity.mapFragment;
    }

    public static void accessTrackEndMapMove(MapSelectPointActivity activity, MapPointEntity beforeAddress,
            MapPointEntity afterAddress) {
        activity.trackEndMapMove(beforeAddress, afterAddress);
    }

    /**
     * Does nothing when the fragment or its activity is missing. Starting through the fragment
     * delivers the result to the fragment's onActivityResult.
     */
    public static void startFromFragmentWithCouponAndFromPage(Fragment fragment, MapPointEntity startEntity,
            MapPointEntity endEntity, int jumpTag, int requestCode, int businessType, int source,
            DriverIndexDriverCouponData indexDriverCouponData, boolean isOpenDriverTest, String fromPage) {
        if (fragment != null && fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), MapSelectPointActivity.class);
            intent.putExtra("start_address", startEntity);
            intent.putExtra("end_address", endEntity);
            intent.putExtra("jump_tag", jumpTag);
            intent.putExtra("business_type", businessType);
            intent.putExtra("source", source);
            intent.putExtra("is_open_driver_test", isOpenDriverTest);
            intent.putExtra("fromPage", fromPage);
            intent.putExtra("extra_index_driver_coupon_data", indexDriverCouponData);
            fragment.startActivityForResult(intent, requestCode);
            fragment.getActivity()
                    .overridePendingTransition(com.belralor.booking.R.anim.push_bottom_in,
                    com.belralor.booking.R.anim.fade_out_promptly);
        }
    }

    public static void accessHideSoftInputFrom(MapSelectPointActivity activity, View view) {
        activity.hideSoftInputFrom(view);
    }

    public static BottomSheetController accessBottomSheetController(MapSelectPointActivity activity) {
        return activity.bottomSheetController;
    }

    public static void startFromFragmentWithFromPage(Fragment fragment, MapPointEntity startEntity,
            MapPointEntity endEntity, int jumpTag, int requestCode, int businessType, int source,
            boolean isOpenDriverTest, String fromPage) {
        Intent intent = new Intent(fragment.getActivity(), MapSelectPointActivity.class);
        intent.putExtra("start_address", startEntity);
        intent.putExtra("end_address", endEntity);
        intent.putExtra("jump_tag", jumpTag);
        intent.putExtra("business_type", businessType);
        intent.putExtra("source", source);
        intent.putExtra("is_open_driver_test", isOpenDriverTest);
        intent.putExtra("fromPage", fromPage);
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity()
                .overridePendingTransition(com.belralor.booking.R.anim.push_bottom_in,
                com.belralor.booking.R.anim.fade_out_promptly);
    }

    public static HomeConfig.SystemConfig accessSystemConfig(MapSelectPointActivity activity) {
        return activity.systemConfig;
    }

    public static void accessTrackStartMapMove(MapSelectPointActivity activity, MapPointEntity beforeAddress,
            MapPointEntity afterAddress) {
        activity.trackStartMapMove(beforeAddress, afterAddress);
    }

    /**
     * Sets is_car_pool, which onCreate stores in carPool. handleAoiResult then always asks for
     * start-type stations, and queryIsAoi is sent 1.
     */
    public static void startFromFragmentWithCarPool(Fragment fragment, MapPointEntity startEntity,
            MapPointEntity endEntity, int jumpTag, int requestCode, int businessType, int source, boolean isCarPool,
            boolean isOpenDriverTest) {
        Intent intent = new Intent(fragment.getActivity(), MapSelectPointActivity.class);
        intent.putExtra("start_address", startEntity);
        intent.putExtra("end_address", endEntity);
        intent.putExtra("jump_tag", jumpTag);
        intent.putExtra("business_type", businessType);
        intent.putExtra("source", source);
        intent.putExtra("is_car_pool", isCarPool);
        intent.putExtra("is_open_driver_test", isOpenDriverTest);
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity()
                .overridePendingTransition(com.belralor.booking.R.anim.push_bottom_in,
                com.belralor.booking.R.anim.fade_out_promptly);
    }

    public static int accessJumpTag(MapSelectPointActivity activity) {
        return activity.jumpTag;
    }

    public static void accessHideSoftInputFromView(MapSelectPointActivity activity, View view) {
        activity.hideSoftInputFrom(view);
    }

    public static boolean accessIsMapMoved(MapSelectPointActivity activity) {
        return activity.isMapMoved;
    }

    public static void startFromFragmentWithPageSource(Fragment fragment, MapPointEntity startEntity,
            MapPointEntity endEntity, int jumpTag, int requestCode, int businessType, int source, int pageSource) {
        Intent intent = new Intent(fragment.getActivity(), MapSelectPointActivity.class);
        intent.putExtra("start_address", startEntity);
        intent.putExtra("end_address", endEntity);
        intent.putExtra("jump_tag", jumpTag);
        intent.putExtra("business_type", businessType);
        intent.putExtra("source", source);
        intent.putExtra("pageSource", pageSource);
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity()
                .overridePendingTransition(com.belralor.booking.R.anim.push_bottom_in,
                com.belralor.booking.R.anim.fade_out_promptly);
    }

    public static boolean accessIsEndPointType(MapSelectPointActivity activity, int jumpTag) {
        return activity.isEndPointType(jumpTag);
    }

    /**
     * accessUpdateSearchList and accessOnSearchFinished both run refreshSuggestion.
     */
    public static void accessUpdateSearchList(MapSelectPointActivity activity) {
        activity.refreshSuggestion();
    }

    public static boolean accessSetMapMoved(MapSelectPointActivity activity, boolean isMapMoved) {
        activity.isMapMoved = isMapMoved;
        return isMapMoved;
    }

    /**
     * Passes only the points, the jump tag and the business type; onCreate falls back to source 3
     * and page_source 5.
     */
    public static void startWithBusinessType(Activity activity, MapPointEntity startEntity, MapPointEntity endEntity,
            int jumpTag, int requestCode, int businessType) {
        Intent intent = new Intent(activity, MapSelectPointActivity.class);
        intent.putExtra("start_address", startEntity);
        intent.putExtra("end_address", endEntity);
        intent.putExtra("jump_tag", jumpTag);
        intent.putExtra("business_type", businessType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The place-order point optimisation switch of the passenger home (config value 1). Drivers'
     * quick orders then go through this page first, with the driver test on.
     */
    public static boolean isPassengerOptimizeOn() {
        return 1 == DynamicConfigManager.getInstance().getConfig().getPassengerHome_use_place_order_point();
    }

    public static AdEntityVO accessAdEntity(MapSelectPointActivity activity) {
        return activity.adEntity;
    }

    public static void accessOnSearchFinished(MapSelectPointActivity activity) {
        activity.refreshSuggestion();
    }

    public static int accessSetSelectedPosition(MapSelectPointActivity activity, int selectedPosition) {
        activity.selectedPosition = selectedPosition;
        return selectedPosition;
    }

    public static boolean accessIsStartPointSourceMatched(MapSelectPointActivity activity) {
        return activity.isStartPointSourceMatched();
    }

    public static void accessUpdateStartButtonStyle(MapSelectPointActivity activity, boolean isClickStartBtn) {
        activity.updateStartButtonStyle(isClickStartBtn);
    }

    public static void accessReportBottomTjdEnd(MapSelectPointActivity activity, MapPointEntity entity,
            int position) {
        activity.reportBottomTjdEnd(entity, position);
    }

    public static AdEntityVO accessSetAdEntity(MapSelectPointActivity activity, AdEntityVO vo) {
        activity.adEntity = vo;
        return vo;
    }

    public static TaxiSelectPointUtils accessSelectPointUtils(MapSelectPointActivity activity) {
        return activity.selectPointUtils;
    }

    public static void accessReportPointSelect(MapSelectPointActivity activity, int type, MapPointEntity entity,
            int selectPosition) {
        activity.reportPointSelect(type, entity, selectPosition);
    }

    public static boolean accessIsStartEndSame(MapSelectPointActivity activity) {
        return activity.isStartEndSame();
    }

    public static LinearLayout accessEditLayout(MapSelectPointActivity activity) {
        return activity.editLayout;
    }

    public static boolean accessSetUserChosenPoint(MapSelectPointActivity activity, boolean hasUserChosenPoint) {
        activity.hasUserChosenPoint = hasUserChosenPoint;
        return hasUserChosenPoint;
    }

    public static void accessHideKeyboardFrom(MapSelectPointActivity activity, View view) {
        activity.hideSoftInputFrom(view);
    }

    public static String accessSearchKeyword(MapSelectPointActivity activity) {
        return activity.searchKeyword;
    }

    public static AppCompatActivity accessCurrentActivity(MapSelectPointActivity activity) {
        return activity.topActivity;
    }

    /**
     * 公司地址点击
     */
    private void onWorkAddressClick(View view) {
        // The body runs only when ClickDebouncer.isFastClick returns false. A click it flags is
        // dropped with no feedback.
        if (!ClickDebouncer.isFastClick(context)) {
            // A saved company address is selected directly with select types 4 and 3 and reported
            // as type 1, order 0; onPointSelected then acts on the current jump tag. With none
            // saved, the picker opens in company mode, jump tag 5.
            MapPointEntity entity = workPoint;
            if (entity != null && entity.getPoiInfo() != null && !TextUtils.isEmpty(workPoint.getPoiInfo().name)) {
                workPoint.setSelect_type(4);
                workPoint.setSelect_end_type(3);
                reportPointSelect(1, workPoint, 0);
                onPointSelected(workPoint);
            } else {
                jumpToSelectAddress(5);
            }
        }
    }

    public static void accessHideKeyboardFromView(MapSelectPointActivity activity, View view) {
        activity.hideSoftInputFrom(view);
    }

    public static String accessSetSearchKeyword(MapSelectPointActivity activity, String searchKeyword) {
        activity.searchKeyword = searchKeyword;
        return searchKeyword;
    }

    public static AppCompatActivity accessOwnerActivity(MapSelectPointActivity activity) {
        return activity.topActivity;
    }

    /**
     * 家地址点击
     */
    private void onHomeAddressClick(View view) {
        if (!ClickDebouncer.isFastClick(context)) {
            // Works like the company click with the home point, and opens the picker with jump tag
            // 4 when no home is saved.
            MapPointEntity entity = homePoint;
            if (entity != null && entity.getPoiInfo() != null && !TextUtils.isEmpty(homePoint.getPoiInfo().name)) {
                homePoint.setSelect_type(4);
                homePoint.setSelect_end_type(3);
                reportPointSelect(1, homePoint, 0);
                onPointSelected(homePoint);
            } else {
                jumpToSelectAddress(4);
            }
        }
    }

    public static void accessUpdateBottomSheet(MapSelectPointActivity activity) {
        activity.resetBottomSheet();
    }

    public static int accessSearchType(MapSelectPointActivity activity) {
        return activity.searchType;
    }

    public static CommonAoiConfigModel accessAoiConfig(MapSelectPointActivity activity) {
        return activity.aoiConfig;
    }

    /**
     * The drag strip brings back the history panel: showHistoryPanel collapses the sheet and
     * tracks the map button.
     */
    private void onRefreshClick(View v) {
        showHistoryPanel();
    }

    public static boolean accessIsStationEnabled(MapSelectPointActivity activity, boolean isCarPool) {
        return activity.isStationEnabled(isCarPool);
    }

    public static int accessSetSearchType(MapSelectPointActivity activity, int searchType) {
        activity.searchType = searchType;
        return searchType;
    }

    public static CommonAoiConfigModel accessSetAoiConfig(MapSelectPointActivity activity,
            CommonAoiConfigModel aoiConfig) {
        activity.aoiConfig = aoiConfig;
        return aoiConfig;
    }

    /**
     * 常用地址编辑
     */
    private void onAddressEditClick(View v) {
        // Opens the saved-address editor with 6, the request code onActivityResult refreshes the
        // panel for.
        ThreshPageRouter.INSTANCE.openPage(context, "belralor://DCommonAddressesEditPage", 6, new HashMap<>(), 1);
    }

    public static void accessResetSearchHeader(MapSelectPointActivity activity) {
        activity.resetSearchHeader();
    }

    public static AppCompatActivity accessActivityContext(MapSelectPointActivity activity) {
        return activity.topActivity;
    }

    public static void accessRemoveHistoryItem(MapSelectPointActivity activity, int position, List list) {
        activity.removeHistoryItem(position, list);
    }

    /**
     * 关闭编辑提示并刷新地图页
     */
    private void onEditDismiss(View v) {
        // Hides the on-map editing bar and asks the map to refresh. dismissEditPanel and
        // accessHideEditLayout call this with a null view.
        ll_map_edit.setVisibility(View.GONE);
        if (mapFragment != null) {
            mapFragment.refreshAll();
        }
    }

    public static void accessHandleAoiResult(MapSelectPointActivity activity, IsAoiEntity entity) {
        activity.handleAoiResult(entity);
    }

    public static int accessSetBusinessType(MapSelectPointActivity activity, int businessType) {
        activity.businessType = businessType;
        return businessType;
    }

    public static void accessHideEditLayout(MapSelectPointActivity activity) {
        activity.onEditDismiss(null);
    }

    /**
     * Result of saving a home or company address: the page returns RESULT_OK with no data and
     * closes.
     */
    private void onAddressSaved(BaseEntity entity) {
        setResult(RESULT_OK);
        finish();
    }

    public static void accessHandleViewEvent(MapSelectPointActivity activity, View view) {
        activity.onClick(view);
    }

    public static void accessSwitchSelectType(MapSelectPointActivity activity, int type) {
        activity.switchSelectType(type);
    }

    public static LoadingDialog2 accessDialog(MapSelectPointActivity activity) {
        return activity.dialog;
    }

    /**
     * Shows both saved addresses; each label falls back to the set-up prompt when its point has no
     * POI name.
     */
    private void onHomeWorkLoaded(HomeWorkEntity entity) {
        updateWorkPoint(entity.getWorking_point());
        showLivingPoint(entity.getLiving_point());
    }

    /**
     * Both this helper and accessDispatchPageEvent call requestDataRefresh, so they behave
     * identically.
     */
    public static void accessHandlePageEvent(MapSelectPointActivity activity) {
        activity.requestDataRefresh();
    }

    public static DdSuggestionResult accessSuggestionResult(MapSelectPointActivity activity) {
        return activity.suggestionResult;
    }

    public static LoadingDialog2 accessSetDialog(MapSelectPointActivity activity, LoadingDialog2 dialog) {
        activity.dialog = dialog;
        return dialog;
    }

    /**
     * Takes the view model's address search reply. requestRetry becomes 10, and refreshSuggestion
     * reports it in search_source with animDuration before resetting both. On success the AI list
     * is stored and the cap becomes at least 10, so position 6 gives 10 and 15 gives 15. A failure
     * stores the message and clears both lists, as does a missing reply. The POI half of the gate
     * is marked loaded afterwards.
     */
    private void handlePoiResult(SearchPoiEntity poi) {
        requestRetry = 10;
        if (poi != null) {
            if (poi.isSuccess()) {
                this.aiSearchList = poi.getMap_point_list();
                this.listPosition = Math.max(poi.getPosition(), 10);
                historyPoints = poi.getMap_point_list();
            } else {
                this.errorMessage = poi.getMessage();
                this.aiSearchList = null;
                this.historyPoints = null;
            }
        } else {
            this.aiSearchList = null;
            this.historyPoints = null;
            this.errorMessage = "\u7f51\u7edc\u5f02\u5e38";
        }
        dataLoaded = true;
        refreshSuggestion();
    }

    public static void accessDispatchPageEvent(MapSelectPointActivity activity) {
        activity.requestDataRefresh();
    }
    public BottomSheetController bottomSheetBehavior;

    public int businessType2;
    public boolean adShowBlocked;
    public CalculatePointManager2 routePlanManager;
    public int focusedField;

    public static DdSuggestionResult setSuggestionResult(MapSelectPointActivity activity, DdSuggestionResult result) {
        activity.suggestionResult = result;
        return result;
    }

    public static Context getContextOf(MapSelectPointActivity activity) {
        return activity.context;
    }

    /**
     * Decides what a tapped point becomes after the AOI check. A failed or missing reply, or a
     * point without a city name, goes to applyGuidePoint. A reply with is_aoi other than 0 goes
     * straight to onPointSelected. With is_aoi 0 and a city, stations are requested; if station
     * search is on for that kind, the reply is set to is_aoi 1 and fed back into this method, and
     * the second pass selects the point.
     */
    private void handleAoiResult(IsAoiEntity data) {
        if (data != null) {
            if (data.isSuccess()) {
                if (data.getIs_aoi() == 0) {
                    addressKeyword = "";
                    if (history_ll.getVisibility() == View.VISIBLE) {
                        trackStartListClick(2);
                        // The extra end-list click events go only to passengers in jump tag 2 for
                        // businesses 102 to 104.
                        if(UserManager.getUserRole() == 1 && jumpTag == 2 &&  (businessType2 == 102 || businessType2 == BUSINESS_TYPE_103 || businessType2 == 104)){
                            trackAddressClick("T_qckd_passenger_sfc_end_list_click", selectedPoint, this.focusedField, 2, null);
                        }
                    } else if (searchRecyclerView.getVisibility() == View.VISIBLE) {
                        trackStartKeywordListClick(2);
                        if(UserManager.getUserRole() == 1 && jumpTag == 2 &&  (businessType2 == 102 || businessType2 == BUSINESS_TYPE_103 || businessType2 == 104)){
                            HashMap<String, Object> map = new HashMap();
                            map.put("key_word", keyWord);
                            trackAddressClick("T_qckd_passenger_sfc_end_list_input_keyword_list_click", selectedPoint, this.focusedField, 2, map);
                        }
                    }
                    String cityName = "";
                    if (selectedPoint != null && !TextUtils.isEmpty(selectedPoint.getCityName())) {
                        cityName = selectedPoint.getCityName();
                    } else if (selectedPoint != null && selectedPoint.getCity() != null
                            && !TextUtils.isEmpty(selectedPoint.getCity().getCity_name())) {
                        cityName = selectedPoint.getCity().getCity_name();
                    }
                    if (!TextUtils.isEmpty(cityName)) {
                        // Station kind: end by default. For passengers, the map fragment's start
                        // flag picks start; carpool always picks start.
                        int stationPointType = StationHelper.endType;
                        if (UserManager.getUserRole() == 1) {
                            if (mapFragment != null && mapFragment.isStartPoint()) {
                                stationPointType = StationHelper.startType;
                            } else {
                                stationPointType = StationHelper.endType;
                            }
                        }
                        if (carPool) {
                            stationPointType = StationHelper.startType;
                        }
                        boolean isStartPoint = isStartSelecting();
                        int finalStationPointType = stationPointType;
                        String finalCityName = cityName;
                        StationHelper.getInstance().requestRecommendPoints(isStartPoint, cityName, selectedPoint.getLatLng(), stationPointType).subscribe(new BaseObserver<Object>() {
                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                MapSelectPointActivity.dismissEditPanel(MapSelectPointActivity.this);
                            }

                            @Override
                            public void onNext(Object data1) {
                                // Only a RecommendPoints reply can turn stations on. Any other
                                // value, or an error, closes the editing bar through
                                // dismissEditPanel.
                                if (data1 instanceof RecommendPoints) {
                                    boolean isOn = false;
                                    if (finalStationPointType == StationHelper.startType) {
                                        // For start-type stations the AB flag decides. When it is
                                        // on, station type 1 is set, the map may show stations
                                        // again, and isOn becomes true, so isCarPoolMode checks
                                        // the carpool station switches for the point's scene type.
                                        // The city is filled in, or its id refreshed, and the
                                        // reply is fed back as an AOI hit.
                                        if (AbTestFeatures.INSTANCE.isPassengerHomeCarpoolStation()) {
                                            selectedPoint.setStationStartType(1);
                                            MapSelectPointActivity.onMapReady(MapSelectPointActivity.this);
                                            if (StationHelper.startType == finalStationPointType) {
                                                isOn = true;
                                            }
                                            if (!MapSelectPointActivity.isCarPoolMode(MapSelectPointActivity.this, isOn)) {
                                                MapSelectPointActivity.dismissEditPanel(MapSelectPointActivity.this);
                                                return;
                                            }
                                            if (selectedPoint.getCity() == null) {
                                                selectedPoint.setCity(StationHelper.getInstance().toProvinceCityEntity(finalCityName));
                                            } else {
                                                selectedPoint.getCity().setBaidu_city_id(LocationManager.getBaiduCityIdByName(StationHelper.getInstance().normalizeCityName(finalCityName)));
                                            }
                                            data.setIs_aoi(1);
                                            data.setFromSearch(true);
                                            MapSelectPointActivity.applyAoi(MapSelectPointActivity.this, data);
                                        } else {
                                            selectedPoint.setStationStartType(2);
                                            MapSelectPointActivity.dismissEditPanel(MapSelectPointActivity.this);
                                        }
                                    } else if (finalStationPointType == StationHelper.endType) {
                                        // End-type stations need both the AB flag and the taxi
                                        // station search config. isOn stays false here unless the
                                        // two station kinds are equal, so the taxi station
                                        // switches are checked.
                                        if (AbTestFeatures.INSTANCE.isTaxiDetailCarpoolStation() && DynamicConfigManager.getInstance().getConfig().getTaxi_station_search_enable()) {
                                            selectedPoint.setStationStartType(1);
                                            MapSelectPointActivity.onMapReady(MapSelectPointActivity.this);
                                            if (StationHelper.startType == finalStationPointType) {
                                                isOn = true;
                                            }
                                            if (!MapSelectPointActivity.isCarPoolMode(MapSelectPointActivity.this, isOn)) {
                                                MapSelectPointActivity.dismissEditPanel(MapSelectPointActivity.this);
                                                return;
                                            }
                                            data.setIs_aoi(1);
                                            data.setFromSearch(true);
                                            MapSelectPointActivity.applyAoi(MapSelectPointActivity.this, data);
                                        } else {
                                            selectedPoint.setStationStartType(2);
                                            MapSelectPointActivity.dismissEditPanel(MapSelectPointActivity.this);
                                        }
                                    }

                                } else {
                                    MapSelectPointActivity.dismissEditPanel(MapSelectPointActivity.this);
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable d) {

                            }
                        });
                    } else {
                        applyGuidePoint();
                    }

                } else {
                    onPointSelected(data);
                }
            } else {
                if (history_ll.getVisibility() == View.VISIBLE) {
                    trackStartListClick(2);
                    if(UserManager.getUserRole() == 1 && jumpTag == 2 && (businessType2 == 102
                            || businessType2 == BUSINESS_TYPE_103
                            || businessType2 == 104)){
                        trackAddressClick("T_qckd_passenger_sfc_end_list_click",
                                selectedPoint,
                                this.focusedField, 2, null);
                    }
                } else if (searchRecyclerView.getVisibility() == View.VISIBLE) {
                    trackStartKeywordListClick(2);
                    if(UserManager.getUserRole() == 1 && jumpTag == 2 && (businessType2 == 102
                            || businessType2 == BUSINESS_TYPE_103
                            || businessType2 == 104)){
                        HashMap<String,Object> map = new HashMap();
                        map.put("key_word",keyWord);
                        trackAddressClick("T_qckd_passenger_sfc_end_list_input_keyword_list_click",
                                selectedPoint,
                                this.focusedField, 2, map);
                    }
                }
                applyGuidePoint();
            }
        } else {
            if (history_ll.getVisibility() == View.VISIBLE) {
                trackStartListClick(2);
                if(UserManager.getUserRole() == 1 && jumpTag == 2 && (businessType2 == 102
                        || businessType2 == BUSINESS_TYPE_103
                        || businessType2 == 104)){
                    trackAddressClick("T_qckd_passenger_sfc_end_list_click",
                            selectedPoint,
                            this.focusedField, 2, null);
                }
            } else if (searchRecyclerView.getVisibility() == View.VISIBLE) {
                trackStartKeywordListClick(2);
                if(UserManager.getUserRole() == 1 && jumpTag == 2 && (businessType2 == 102
                        || businessType2 == BUSINESS_TYPE_103
                        || businessType2 == 104)){
                    HashMap<String,Object> map = new HashMap();
                    map.put("key_word",keyWord);
                    trackAddressClick("T_qckd_passenger_sfc_end_list_input_keyword_list_click",
                            selectedPoint,
                            this.focusedField, 2, map);
                }
            }
            applyGuidePoint();
        }
        // addressKeyword is cleared after every path. onPointSelected(IsAoiEntity) reads it when
        // building the map request.
        addressKeyword = "";
    }

    public static void callHideSoftInput(MapSelectPointActivity activity) {
        activity.hideSoftInput();
    }

    public static int setAnimDuration(MapSelectPointActivity activity, int value) {
        activity.animDuration = value;
        return value;
    }

    public static Runnable getDelayedDialogRunnable(MapSelectPointActivity activity) {
        return activity.delayedDialogRunnable;
    }

    /**
     * Keeps the ad list and shows the ad whose content matches the end address input.
     */
    private void onAdListLoaded(List list) {
        if (list != null && !list.isEmpty()) {
            adList = list;
            if (editTextEnd != null && editTextEnd.hasFocus() && searchHeaderView != null && endAdapter != null) {
                String input = editTextEnd.getText().toString().trim();
                if (!TextUtils.isEmpty(input) && !LOCATING_MESSAGE.equals(input)) {
                    // adEntity is reset before the scan, so it ends null when no content equals
                    // the input. The header is made visible only while search results are on
                    // screen.
                    adEntity = null;
                    for (AdEntityVO vo : adList) {
                        if (vo.getInformation() != null && input.equals(vo.getInformation().getContent())) {
                            adEntity = vo;
                            break;
                        }
                    }
                    if (adEntity != null) {
                        endAdapter.setAd(adEntity);
                        searchHeaderView.setAdData(adEntity);
                        if (searchRecyclerView != null && searchRecyclerView.getVisibility() == View.VISIBLE) {
                            searchHeaderView.setAdShowOrGone(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    public static List setHistoryPoints(MapSelectPointActivity activity, List points) {
        activity.historyPoints = points;
        return points;
    }

    public static String setLastKeyword(MapSelectPointActivity activity, String keyword) {
        activity.lastKeyword = keyword;
        return keyword;
    }

    public static Handler getHandler(MapSelectPointActivity activity) {
        return activity.handler;
    }

    /**
     * A non-empty list removes the empty-state header, fills the history list with fill type 2 and
     * keeps a copy. An empty or null list adds the empty-state header.
     */
    private void onAddressListLoaded(List list) {
        if (!ListUtils.isEmpty(list) && !list.isEmpty()) {
            updateEmptyView(View.GONE);
            startAdapter.setDefaultPoints(list, 2, "", true);
            updateAddressList(list);
        } else {
            updateEmptyView(View.VISIBLE);
        }
    }

    public static List getAiSearchList(MapSelectPointActivity activity) {
        return activity.aiSearchList;
    }

    public static void callRefreshContent(MapSelectPointActivity activity) {
        activity.refreshPointPanel();
    }

    public static String setAddressKeyword(MapSelectPointActivity activity, String keyword) {
        activity.addressKeyword = keyword;
        return keyword;
    }

    /**
     * Observer that drops the view model's base responses.
     */
    public static void ignoreResponse(BaseEntity entity) {}

    public static List setAiSearchList(MapSelectPointActivity activity, List list) {
        activity.aiSearchList = list;
        return list;
    }

    public static ISuggestionSearch getSuggestionSearch(MapSelectPointActivity activity) {
        return activity.suggestionSearch;
    }

    public static AppCompatActivity getTopActivity(MapSelectPointActivity activity) {
        return activity.topActivity;
    }

    /**
     * Ends the one-second window that scheduleDelayedRefresh opens.
     */
    private void clearMapMoved() {
        isStartSelected = false;

    }

    public static boolean setAoiLoaded(MapSelectPointActivity activity, boolean loaded) {
        activity.aoiLoaded = loaded;
        return loaded;
    }

    public static MapPointEntity getCommonPoint(MapSelectPointActivity activity) {
        return activity.commonPoint;
    }

    public static boolean checkGuideLocation(MapSelectPointActivity activity, MyPoiChildrenInfo info) {
        return activity.hasGuideLocation(info);
    }

    /**
     * Shows the end input in place of its label, focuses it and sets editingState to 4, which the
     * list trackers report as source 1.
     */
    private void switchToEndInput(View v) {
        editTextStart.setVisibility(View.INVISIBLE);
        tv_select_start_address.setVisibility(View.VISIBLE);
        editTextEnd.setVisibility(View.VISIBLE);
        tv_select_end_address.setVisibility(View.INVISIBLE);
        editTextEnd.requestFocus();
        editingState = 4;
    }

    public static boolean setAdShowBlocked(MapSelectPointActivity activity, boolean blocked) {
        activity.adShowBlocked = blocked;
        return blocked;
    }

    public static MapPointEntity setCommonPoint(MapSelectPointActivity activity, MapPointEntity point) {
        activity.commonPoint = point;
        return point;
    }

    public static void callInitContent(MapSelectPointActivity activity) {
        activity.refreshPointPanel();
    }

    /**
     * Builds the search result list once both halves of a search round have reported. Both flags
     * are cleared at once, so a repeat call does nothing until both report again. It then stops
     * unless the sheet is in state 3, the mode is start or an end type, and, in end modes, the end
     * input is non-empty.
     */
    public final void refreshSuggestion() {
        try {
            if (!dataLoaded || !aoiLoaded) {
                return;
            }
            dataLoaded = false;
            aoiLoaded = false;
            if (bottomSheetBehavior.getState() != 3) {
                return;
            }
            if (jumpTag != TYPE_START && !isEndPointType(jumpTag)) {
                return;
            }
            if (StringUtils.isEmpty(editTextEnd.getText().toString()) && isEndPointType(jumpTag)) {
                return;
            }
            // With no suggestion children and no AI list, a matched ad gives an empty list without
            // the footer. Otherwise the error view appears, 1003 online and 1002 offline, and the
            // error's ordinal is kept in cityCode for the empty-list report.
            if (suggestionResult == null || suggestionResult.getPoiChildrenInfoList() == null) {
                if (ListUtils.sizeOrZero(aiSearchList) <= 0) {
                    if (adEntity != null) {
                        rlNoAddressOrNet.setVisibility(View.GONE);
                        setInfoLayoutHeight(true);
                        List<MapPointEntity> list = new ArrayList<>();
                        history_ll.setVisibility(View.GONE);
                        searchRecyclerView.setVisibility(View.VISIBLE);
                        setSelectPointVisibility(View.GONE);
                        llSelectPointInfo.setVisibility(View.VISIBLE);
                        if (jumpTag == TYPE_START) {
                            keyword = editTextStart.getText().toString();
                        } else if (isEndPointType(jumpTag)) {
                            keyword = editTextEnd.getText().toString();
                        }
                        maxHistory = 200;
                        endAdapter.setFooterView(null);
                        endAdapter.setCity(cityName);
                        endAdapter.setPoints(list, 4, keyword);
                    } else {
                        setInfoLayoutHeight(true);
                        searchRecyclerView.setVisibility(View.GONE);
                        setSelectPointVisibility(View.GONE);
                        llSelectPointInfo.setVisibility(View.VISIBLE);
                        if (NetUtil.isNetworkAvailable(this)) {
                            showNullState(1003);
                        } else {
                            showNullState(1002);
                        }
                        if (aiSearchList != null) {
                            aiSearchList = null;
                        }
                        if (suggestionResult != null && suggestionResult.error != null) {
                            cityCode = suggestionResult.error.ordinal() + "";
                        }
                        trackEndKeywordListShow(null);
                    }
                    return;
                }
            }
            rlNoAddressOrNet.setVisibility(View.GONE);
            setInfoLayoutHeight(true);
            //搜索结果,显示联想词
            List<MapPointEntity> adHistoryList = null;
            if (suggestionResult != null) {
                if (suggestionResult.getPoiChildrenInfoList() != null) {
                    // Suggestion children become map points using lastKeyword. Without children
                    // the list stays null, and only the AI list can fill it below.
                    adHistoryList = selectPointUtils.convertSuggestionResults(suggestionResult, lastKeyword);
                }
            }
            history_ll.setVisibility(View.GONE);
            searchRecyclerView.setVisibility(View.VISIBLE);
            setSelectPointVisibility(View.GONE);
            llSelectPointInfo.setVisibility(View.VISIBLE);
            if (jumpTag == TYPE_START) {
                keyword = editTextStart.getText().toString();
            } else if (isEndPointType(jumpTag)) {
                keyword = editTextEnd.getText().toString();
            }
            maxHistory = 200;
            endAdapter.setFooterView(emptyView);
            endAdapter.setCity(cityName);
            // Passengers, and drivers with the AOI search AB flag, get the AI list in front, with
            // entries whose uid the AI list already holds removed.
            adHistoryList = filterPointsForDisplay(adHistoryList, 300);
            // The list is cut to listPosition only when the list and the cap are both 10 or more
            // and the list is long enough. For example, 25 items with cap 12 keep 12, and an
            // 8-item list stays whole.
            if (ListUtils.sizeOrZero(adHistoryList) > 0 && adHistoryList.size() >= 10 && listPosition >= 10 && adHistoryList.size() >= listPosition) {
                try {
                    adHistoryList = adHistoryList.subList(0, listPosition);
                } catch (Exception ignored) {

                }
            }
            // Marks near-duplicate names among the first entries; when the adapter then reports
            // any marked, the similar-address event is sent.
            markSimilarAddresses(adHistoryList);
            if (adHistoryList != null) {
                endAdapter.setPoints(adHistoryList, 4, keyword);
                if (endAdapter.hasSimilarAddress()) {
                    reportSimilarRemindView();
                }
            }
            trackEndKeywordListShow(adHistoryList);
            trackKeywordListShow(adHistoryList);
            /* 增加搜索埋点 */
            Map<String, Object> map = new HashMap<>();
            map.put("keyword", keyword);
            map.put("uniqueCode", lastKeyword);
            // The report uses the start point's city name when set, and cityName otherwise.
            String cityName;
            if (startPoint != null && startPoint.getCity() != null && startPoint.getCity().getCityName() != null) {
                cityName = startPoint.getCity().getCityName();
            } else {
                cityName = MapSelectPointActivity.this.cityName;
            }
            map.put("city", cityName);
            map.put("type", 1);
            int errCode = -1;
            if (suggestionResult != null) {
                if (null != suggestionResult.error) {
                    errCode = suggestionResult.error.ordinal();
                }
            }
            map.put("code", errCode);
            Object errMsg = "";
            if (suggestionResult != null) {
                errMsg = suggestionResult.error;
            }
            map.put("msg", errMsg);
            if (suggestionResult == null || (suggestionResult.getTrackerPoiChildList() == null)) {
                //nothing
            } else {
                map.put("search_list", suggestionResult.getTrackerPoiChildList());
                int point_ype = suggestionResult.point_type;
                map.put("point_type", point_ype);
                if (point_ype == 2) {
                    map.put("tx_uid", startPoint.getTxUid());
                } else {
                    map.put("uid", startPoint.getUid());
                }
            }
            int business = 0;
            // Business code for this report: 101 gives 1, 102 to 106 give 2, 107 gives 11, and any
            // other value gives 0.
            switch (businessType2) {
                case 101:
                    business = 1;
                    break;
                case 102:
                case BUSINESS_TYPE_103:
                case 104:
                case 105:
                case 106:
                    business = 2;
                    break;
                case BUSINESS_TYPE_107:
                    business = 11;
                    break;
            }
            map.put("business", business);
            map.put("factor", jumpTag);
            map.put("role", UserManager.getUserRole());
            if (aiSearchList != null) {
                map.put("didanub", aiSearchList.size());
            } else {
                map.put("didanub", 0);
            }
            try {
                if (ListUtils.sizeOrZero(aiSearchList) > 0) {
                    map.put("ai_search_list", aiSearchList);
                } else {
                    map.put("ai_search_list", "");
                }
            } catch (Exception e) {
                // no print
            }
            try {
                // search_source adds requestRetry (10 after a view-model reply) and animDuration.
                // Both go back to 0 and the AI list is dropped after sending, so each round
                // reports its own values.
                map.put("search_source", (requestRetry + animDuration));
                AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_suggestion_search", map);
                requestRetry = 0;
                animDuration = 0;
                if (aiSearchList != null) {
                    aiSearchList = null;
                }
            } catch (Exception e) {
                AppLogger.instance.logMap(e.getMessage());
            }
        } catch (Exception e) {
            AppLogger.instance.logMap(e.getMessage());
        }
    }

    public static Disposable getDisposable(MapSelectPointActivity activity) {
        return activity.disposable;
    }

    public static MyPoiChildrenInfo getMyPoiChildrenInfo(MapSelectPointActivity activity) {
        return activity.myPoiChildrenInfo;
    }

    public static CalculatePointManager2 getRoutePlanManager(MapSelectPointActivity activity) {
        return activity.routePlanManager;
    }

    public static Disposable setDisposable(MapSelectPointActivity activity, Disposable disposable) {
        activity.disposable = disposable;
        return disposable;
    }

    public static MyPoiChildrenInfo setMyPoiChildrenInfo(MapSelectPointActivity activity, MyPoiChildrenInfo info) {
        activity.myPoiChildrenInfo = info;
        return info;
    }

    public static CalculatePointManager2 setRoutePlanManager(MapSelectPointActivity activity, CalculatePointManager2 manager) {
        activity.routePlanManager = manager;
        return manager;
    }

    public static MapPointEntity getStartPoint(MapSelectPointActivity activity) {
        return activity.startPoint;
    }

    public static MapPointEntity getSelectedPoint(MapSelectPointActivity activity) {
        return activity.selectedPoint;
    }

    public static ConfigDynamicConfig.Passenger_PlaceOrder_Point_OptimizeEntity getOptimizeConfig(MapSelectPointActivity activity) {
        return activity.optimizeConfig;
    }

    public static boolean isDataLoaded(MapSelectPointActivity activity) {
        return activity.dataLoaded;
    }

    public static MapPointEntity setSelectedPoint(MapSelectPointActivity activity, MapPointEntity point) {
        activity.selectedPoint = point;
        return point;
    }

    public static boolean setDataLoaded(MapSelectPointActivity activity, boolean loaded) {
        activity.dataLoaded = loaded;
        return loaded;
    }

    public static void callSelectEndPoint(MapSelectPointActivity activity, MapPointEntity entity) {
        activity.onPointSelected(entity);
    }

    public static TaxiSelectPointAdapter getEndAdapter(MapSelectPointActivity activity) {
        return activity.endAdapter;
    }

    public static boolean setEndFromMap(MapSelectPointActivity activity, boolean fromMap) {
        activity.isEndFromMap = fromMap;
        return fromMap;
    }

    public static String getKeyWord(MapSelectPointActivity activity) {
        return activity.keyWord;
    }

    public static void callOnPointSelected(MapSelectPointActivity activity, MapPointEntity entity) {
        activity.onPointSelected(entity);
    }

    public static String setKeyWord(MapSelectPointActivity activity, String keyWord) {
        activity.keyWord = keyWord;
        return keyWord;
    }

    public static ImageView getClearImage(MapSelectPointActivity activity) {
        return activity.clearImage;
    }

    public static void callRefreshSearchView(MapSelectPointActivity activity) {
        activity.refreshSuggestion();
    }

    public static ShowRecommendPoiSelectEntity getPendingRecommendEntity(MapSelectPointActivity activity) {
        return activity.pendingRecommendEntity;
    }

    public static LatLng getCurrentLatLng(MapSelectPointActivity activity) {
        return activity.currentLatLng;
    }

    public static AppCompatActivity getHostActivity(MapSelectPointActivity activity) {
        return activity.topActivity;
    }

    /**
     * Tracking code for a business type: 107 gives 11, 101 gives 1, and every other value, 0
     * included, gives 2.
     */
    public static int mapBusinessType(int businessType) {
        return businessType == BUSINESS_TYPE_107 ? 11 : businessType == 101 ? 1 : 2;
    }

    public static LatLng setCurrentLatLng(MapSelectPointActivity activity, LatLng latLng) {
        activity.currentLatLng = latLng;
        return latLng;
    }

    public static AppCompatActivity getOwnerActivity(MapSelectPointActivity activity) {
        return activity.topActivity;
    }

    /**
     * Reverse-geocodes the center point and shows its nearby points; a loading dialog appears if it takes over a second.
     */
    public final void fetchNearbyPoints(MapPointEntity center, List<MapPointEntity> recentPoints) {
        if (center == null) return;
        // The loading dialog shows only if no geocoder answer arrives within 1000 ms. Both
        // callbacks remove the runnable first, so a quick answer shows no dialog.
        delayedDialogRunnable = new Runnable() {
            @Override
            public void run() {
                setLoadingDialog(MapSelectPointActivity.this, new LoadingDialog2(getContextOf(MapSelectPointActivity.this)));
                getLoadingDialog(MapSelectPointActivity.this).show();
            }
        };
        handler.postDelayed(delayedDialogRunnable, 1000L);
        DiDaGeoCoder.requestReverseLocation(new DDGeoCoderParam(center.getLatLng()), new DiDaGeoCoder.ReverseCallback() {
            @Override
            public void onGetReverseGeoCodeResult(@Nullable DDPoiInfo poiInfo, DDReverseGeoCodeResult result) {
                handler.removeCallbacks(delayedDialogRunnable);
                if (getLoadingDialog(MapSelectPointActivity.this) != null && !isDestroyed()) {
                    getLoadingDialog(MapSelectPointActivity.this).dismiss();
                }
                if (result != null && result.getPoiList() != null) {
                    List<DDPoiInfo> resultPoints = result.getPoiList();
                    List<MapPointEntity> rawPoints = new ArrayList<>();
                    // Every nearby POI becomes a point tagged HOTADDRESS with the result's city
                    // code, and onSearchItemClick later gives such points scene type 11. A result
                    // without a POI list passes nothing on.
                    for (DDPoiInfo point : resultPoints) {
                        MapPointEntity mapPointEntity = new MapPointEntity(point, result.getCityCode());
                        mapPointEntity.setTag("HOTADDRESS");
                        rawPoints.add(mapPointEntity);
                    }
                    getSelectPointUtils(MapSelectPointActivity.this).requestRecommendPoints(center, rawPoints, recentPoints, isRecommendPointEnabled(), isStartSelecting());
                }
            }

            @Override
            public void onFail() {
                // The failure path closes the loading dialog field and also calls
                // dismissProgressDialog.
                handler.removeCallbacks(delayedDialogRunnable);
                if (getLoadingDialog(MapSelectPointActivity.this) != null && !isDestroyed()) {
                    getLoadingDialog(MapSelectPointActivity.this).dismiss();
                }
                dismissProgressDialog();
            }
        });
    }

    /**
     * true moves the sheet to the hidden state 5, making it hideable first. false, or a sheet
     * already hidden, leaves it unchanged.
     */
    public void hideBottomSheet(boolean isVisible) {
        // 5: hidden state
        if (isVisible && bottomSheetBehavior.getState() != 5) {
            bottomSheetBehavior.setHideable(true);
            bottomSheetBehavior.setState(5);
        }
    }

    /**
     * A work point counts as set only with a non-empty POI name, and only that path fires the
     * tracking. Anything else clears workPoint and shows the set-up prompt.
     */
    public final void updateWorkPoint(MapPointEntity workPoint) {
        if (workPoint != null && workPoint.getPoiInfo() != null && !TextUtils.isEmpty(workPoint.getPoiInfo().name)) {
            companyAddressView.setText(workPoint.getPoiInfo().name);
            this.workPoint = workPoint;
            trackCompanySetClick(this);
        } else {
            this.workPoint = null;
            companyAddressView.setText("去设置");
        }
    }

    /**
     * orderLocId as text; String.valueOf gives "null" when the id is unset.
     */
    public String getAddressText() {
        return String.valueOf(orderLocId);
    }
    public static String SELECT_ADDRESS_PAGE = "belralor://SelectAddressPage";
    // 搜索框
    public LinearLayout searchBoxLayout;
    public boolean endPointEditing;

    /**
     * Writes the incoming points into the inputs and the map. In start mode, the end label is a
     * go-to phrase around the end address, the start input gets the plain address, and the map
     * selects the start and uses its city. In end modes, the start label is a depart-from phrase
     * and the end input gets the bold address. The map selects the end, or the current location,
     * and takes the city from the end, a business-104 province city, or the start.
     */
    public final void updateAddressDisplay() {
        if (1 == jumpTag) {
            if (endPoint2 != null) {
                SpannableTextBuilder spannableBuilder = new SpannableTextBuilder(getSafeContext());
                spannableBuilder.clear();
                // With talreVex, end city C and address A make the bold part "C · A"; without an
                // end city, only A is bold.
                if (talreVex) {
                    spannableBuilder.appendText("前往「");
                    if (!TextUtils.isEmpty(endCityName)) {
                        spannableBuilder.appendBold(endCityName + " · " + endPoint2.getShort_address());
                    } else {
                        spannableBuilder.appendBold(endPoint2.getShort_address());
                    }
                    spannableBuilder.appendText("」");
                } else {
                    spannableBuilder.appendText("前往「");
                    spannableBuilder.appendBold(endPoint2.getShort_address());
                    spannableBuilder.appendText("」");
                }
                editTextEnd.setText(spannableBuilder.getText());
                tv_select_end_address.setTextColor(ContextCompat.getColor( this, R.color.color_1C1F21));
                tv_select_end_address.setText(spannableBuilder.getText());
            } else {
                editTextEnd.setText("");
                tv_select_end_address.setTextColor(Color.parseColor("#8D99A5"));
                if (businessType2 == 101 || businessType2 == BUSINESS_TYPE_107) {
                    tv_select_end_address.setText(getHintText());
                } else {
                    tv_select_end_address.setText(getHintText());
                }
            }
            if (startPoint != null){
                isEndFromMap = false;
                if (talreVex) {
                    editTextStart.setText(startCityName + " · " + startPoint.getShort_address());
                    tv_select_start_address.setText(startCityName + " · " + startPoint.getShort_address());
                } else {
                    editTextStart.setText(startPoint.getShort_address());
                    tv_select_start_address.setText(startPoint.getShort_address());
                }
                editTextStart.setSelection(editTextStart.getText().length());
                if (mapFragment != null && startPoint != null && startPoint.getLatLng() != null)
                    mapFragment.requestPoiSelect(false,startPoint.getLatLng(), startPoint.getRealUid(), orderLocId, false, true, false);
            }
            if (startPoint != null && startPoint.getCity() != null) {
                mapFragment.showMapLocation(startPoint,"从这里出发");
                mapFragment.setShowRecommend(true);
                cityId = startPoint.getCity().getBaidu_city_id();
                // A city id of 0 is filled from the start city's name.
                loadCityId();
            }
        } else {
            //设置输入框地址
            if (startPoint != null) {
                tv_select_start_address.setTextColor(ContextCompat.getColor( this, R.color.color_1C1F21));
                SpannableTextBuilder spannableBuilder = new SpannableTextBuilder(getSafeContext());
                spannableBuilder.clear();
                if (talreVex) {
                    spannableBuilder.appendText("从「");
                    spannableBuilder.appendBold(startCityName + " · " + startPoint.getShort_address());
                    spannableBuilder.appendText("」出发");
                } else {
                    spannableBuilder.appendText("从「");
                    spannableBuilder.appendBold(startPoint.getShort_address());
                    spannableBuilder.appendText("」出发");
                }
                editTextStart.setText(spannableBuilder.getText());
                tv_select_start_address.setText(spannableBuilder.getText());
            } else {
                editTextStart.setText("");
                tv_select_start_address.setTextColor(Color.parseColor("#8D99A5"));
                tv_select_start_address.setText(getHintText());
            }

            if (endPoint2 != null) {
                SpannableTextBuilder spannableBuilder = new SpannableTextBuilder(getSafeContext());
                endPointEditing = false;
                spannableBuilder.clear();
                if (talreVex) {
                    spannableBuilder.appendBold(endCityName + " · " + endPoint2.getShort_address());
                    editTextEnd.setText(spannableBuilder.getText());
                    tv_select_end_address.setText(spannableBuilder.getText());
                } else {
                    spannableBuilder.appendBold(endPoint2.getShort_address());
                    editTextEnd.setText(spannableBuilder.getText());
                    tv_select_end_address.setText(spannableBuilder.getText());
                }

                if (editTextEnd.getText() != null) {
                    editTextEnd.setSelection(editTextEnd.getText().length());
                    if (mapFragment != null && endPoint2 != null && endPoint2.getLatLng() != null)
                        mapFragment.requestPoiSelect(false,endPoint2.getLatLng(), endPoint2.getRealUid(), orderLocId, false, false, false);
                }
            } else {
                if (mapFragment != null && LocationManager.getInstance().toMapPointEntity() != null)
                    mapFragment.requestPoiSelect(false,LocationManager.getInstance().toMapPointEntity().getLatLng(), "", orderLocId,  false, false, false);
            }
            mapFragment.setShowRecommend(true);
            if (endPoint2 != null && endPoint2.getCity() != null){
                    mapFragment.showMapLocation(endPoint2,"前往这里");
                    cityId = endPoint2.getCity().getBaidu_city_id();
                    loadCityId();
            } else if (businessType2 == 104 && provinceCity != null) {
                mapFragment.showMapLocation(null,"前往这里");
                cityId = provinceCity.getBaidu_city_id();
                loadCityId();
            } else if (startPoint != null && startPoint.getCity() != null) {
                // With an empty end input, the map skips station display once: through the station
                // flag while the history panel is shown, otherwise through setNeedOnceNoShow.
                if (editTextEnd!=null && editTextEnd.getText()!=null&&
                        TextUtils.isEmpty(editTextEnd.getText().toString())){
                    if (mapFragment!=null) {
                        if (isHistoryShown) {
                            mapFragment.setNeedOnceNoShowStation(true);
                        } else {
                            mapFragment.setNeedOnceNoShow(true, false);
                        }
                    }
                }
                mapFragment.showMapLocation(null, "前往这里");
                cityId = startPoint.getCity().getBaidu_city_id();
                loadCityId();
            }
        }
    }

    /**
     * Confirm text per jump tag 1, 2, 4 and 5, with a generic confirm text for any other tag.
     */
    public String getConfirmText() {
        String answer = "确认";
        if (jumpTag == 1) {
            return "确认从这里出发";
        } else if (jumpTag == 2) {
            return "确认目的地";
        } else if (jumpTag == 4) {
            return "设置家的地址";
        } else if (jumpTag == 5) {
            return "设置公司地址";
        }
        return answer;
    }

    /**
     * 隐藏和显示搜索框
     */
    public final void setSelectPointVisibility(int isVislble) {
        if (jumpTag == 4 || jumpTag == 5) {
            //编辑家、公司地址时隐藏搜索框
            searchBoxLayout.setVisibility(View.GONE);
            rl_select_point_on_map.setVisibility(isVislble);

        } else {
            searchBoxLayout.setVisibility(isVislble);
            rl_select_point_on_map.setVisibility(View.GONE);
        }
    }

    /**
     * Hint per jump tag; 0 and unknown tags get the same hint as end mode.
     */
    public final String getHintText() {
        if (jumpTag == 1) {
            return "从哪儿出发？";
        } else if (jumpTag == 2) {
            return "想要去哪儿？";
        } else if (jumpTag == 4) {
            return "设置家的地址";
        } else if (jumpTag == 5) {
            return "设置公司地址";
        }
        return "想要去哪儿？";
    }

    /**
     * Editing states 1, 2 and 3 make the map skip station display once.
     */
    public final void updateFragmentState() {
        if (mapFragment != null) {
            if (editingState == 3 || editingState == 2 || editingState == 1) {
                mapFragment.setNeedOnceNoShowStation(true);
            }
        }
        if (mapFragment != null && editingState == 3 &&
                UserManager.getUserRole() == 2){
            mapFragment.setNeedOnceNoShowStation(true);
        }
    }

    /**
     * The first matching flag wins, so a point that is both guessed and history gives 1; a point
     * with no flag gives 0. buildTrackJson reports the value as startType and endType.
     */
    public final int getPointType(MapPointEntity point) {
        if (point == null) return 0;
        
        // 1: 猜你要去 2: 历史搜索 3: 热门地点 4: 推荐
        if (point.getIs_guess() == 1) {
            return 1;
        }
        if (point.getIs_history() == 1) {
            return 2;
        }
        if (point.isHotPoi()) {
            return 3;
        }
        if (point.isRecommend()) {
            return 4;
        }
        
        return 0;
    }

    /**
     * Colours the span from the first to the last digit of the coupon text yellow, at 15sp and
     * bold. In "Save 12.5 now" the digits run from index 5 to 8, so the span covers "12.5". Text
     * without digits is set plainly and the view keeps its visibility. Missing coupon text, or any
     * error, hides the view.
     */
    public final void showCouponReward(DriverIndexDriverCouponData data){
        if (data!=null && data.getCoupon_info()!=null && !StringUtils.isEmpty(data.getCoupon_info().getWhole_toast())) {
            String wholeToast = data.getCoupon_info().getWhole_toast();
            try {
                int start = -1;
                int end = -1;
                for (int i = 0; i < wholeToast.length(); i++) {
                    char start_test = wholeToast.charAt(i);
                    if (start_test >= '0' && start_test <= '9') {
                        start = i;
                        break;
                    }
                }
                for (int i = wholeToast.length() - 1; i >= Math.max(start, 0); i--) {
                    char end_test = wholeToast.charAt(i);
                    if (end_test >= '0' && end_test <= '9') {
                        end = i;
                        break;
                    }
                }
                if (start != -1 && end != -1) {
                    SpannableString spannableString = new SpannableString(wholeToast);
                    ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#FFFFDD02"));
                    spannableString.setSpan(span2, start, end + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    int textSizePx = ScreenUtil.spToPx(context,15);
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSizePx);
                    spannableString.setSpan(sizeSpan, start, end + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
                    spannableString.setSpan(boldSpan, start, end + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvCouponReward.setText(spannableString);
                    tvCouponReward.setVisibility(View.VISIBLE);
                } else {
                    tvCouponReward.setText(wholeToast);
                }
            } catch (Exception e) {
                tvCouponReward.setVisibility(View.GONE);
            }
        } else {
            tvCouponReward.setVisibility(View.GONE);
        }
    }

    /**
     * Falls back to the application context while the base context is not set.
     */
    public final Context getSafeContext() {
        Context safeContext = context;
        if (safeContext == null) {
            safeContext = DiDaApplicationLike.context;
        }
        return safeContext;
    }

    /**
     * true stretches the info panel to the parent's height and false wraps its content; the search
     * paths pass true when results show.
     */
    public void setInfoLayoutHeight(boolean isShowKeyboard) {
        int height = isShowKeyboard ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewGroup.LayoutParams layoutParams = llSelectPointInfo.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = height;
            llSelectPointInfo.setLayoutParams(layoutParams);
        }
    }

    /**
     * Select type from the view model, or 0 before the view model exists.
     */
    public int getViewModelMode() {
        int searchMode = 0;
        if (viewModel != null) {
            searchMode = viewModel.getSelectType();
        }
        return searchMode;
    }

    /**
     * A finish flag closes the page. An immediate entry, or any entry after the one-second start
     * window, is handled now. An entry that arrives inside the window waits in
     * pendingRecommendEntity, and a newer one replaces it.
     */
    public void handleRecommendPoi(ShowRecommendPoiSelectEntity entity) {
        if (entity == null)
            return;
        if (entity.isFinish) {
            finish();
            return;
        }
        if (entity.isImmediately || !isStartSelected) {
            handleRecommendPoi2(entity);
        } else {
            pendingRecommendEntity = entity;
        }
    }

    public MapPointEntity getStartPoint() {
        return startPoint;
    }

    /**
     * 0 (View.VISIBLE) inflates a new empty-state header and sets it as the start adapter's second
     * header; any other value removes that header.
     */
    public final void updateEmptyView(int visibility) {
        if (visibility == 0) {
            if (startAdapter != null) {
                View headerView = LayoutInflater.from(this).inflate(R.layout.head_search_empty, root, false);
                startAdapter.setSecondHeaderView(headerView);
            }
        } else {
            startAdapter.removeSecondHeaderView();
        }
    }

    /**
     * Closes the page with the chosen points. Each point runs setRealKindType, setPointSceneType
     * and setRealIsFromAI, and gets a fixed current-location label when its short address is
     * empty. eventParams is added only when both points exist. When fromPage was "homeDriver" and
     * both points exist, the quick order page opens and this page stays; otherwise RESULT_OK is
     * set and the page finishes.
     */
    public final void finishWithResult() {
        Intent data = new Intent();
        if (startPoint != null) {
            startPoint.setRealKindType();
            startPoint.setPointSceneType();
            startPoint.setRealIsFromAI();
            if (TextUtils.isEmpty(startPoint.getShort_address()))
                startPoint.setShort_address("当前位置");
        }
        if (endPoint2 != null) {
            endPoint2.setRealKindType();
            endPoint2.setPointSceneType();
            endPoint2.setRealIsFromAI();
            if (TextUtils.isEmpty(endPoint2.getShort_address()))
                endPoint2.setShort_address("当前位置");
        }
        data.putExtra("select_start", startPoint);
        data.putExtra("select_end", endPoint2);
        if (startPoint != null && endPoint2 != null) {
            data.putExtra("eventParams", buildTrackJson(startPoint,endPoint2));
        }
        data.putExtra("order_loc_id", orderLocId);
        if (startPoint != null) {
            RideTrackEvents.trackPoiQuestionSearchWithAddress(this,startPoint.getShort_address(), startPoint.getLongitude(),
                    startPoint.getLatitude(), startPoint.getPoint_type(),
                    startPoint.getRealUid(), "selectAddressFinished->" + "jumpTag == EDIT_TEXT_START->" + "起点");
        }
        if (endPoint2 != null) {

            RideTrackEvents.trackPoiQuestionSearchWithAddress(this,endPoint2.getShort_address(), endPoint2.getLongitude(),
                    endPoint2.getLatitude(), endPoint2.getPoint_type(),
                    endPoint2.getRealUid(), "selectAddressFinished->" + "jumpTag == EDIT_TEXT_START->" + "终点");
        }
        if (cityCode2 != null && cityCode2.equals("homeDriver")) {
            QuickOrderInfo quickOrderInfo = new QuickOrderInfo();
            quickOrderInfo.setStartAddress(startPoint);
            quickOrderInfo.setEndAddress(endPoint2);
            if (quickOrderInfo.getStartAddress() != null && quickOrderInfo.getEndAddress() != null) {
                QuickOrderNavigator.startQuickOrderWithoutCity(this, quickOrderInfo,
                        HomeDriverAddressItemV10.isDifferentCity(startPoint, endPoint2),
                        1,
                        1);
            } else {
                setResult( RESULT_OK, data);
                finish();
            }
        } else {
            setResult( RESULT_OK, data);
            finish();
        }
    }

    /**
     * In end-type modes jumpTag is not 1, so the hot-POI load gets the end point and its uid, with
     * cityId and the fromPage code or "100".
     */
    public final void requestSelectPoints() {
        boolean isEndType = isEndPointType(jumpTag);
        if (isEndType) {
            boolean isStart = jumpTag == 1;
            MapPointEntity point = isStart ? startPoint : endPoint2;
            String originalPoiUid = point != null ? point.getRealUid() : null;
            String cityCode = TextUtils.isEmpty(cityCode2) ? "100" : cityCode2;
            viewModel.loadHotPoi(cityId + "", isStart,
                    businessType2, cityCode, point, originalPoiUid);
        }
    }

    /**
     * Opens the picker for a saved address. With the static-address AB flag on it goes through the
     * router page; otherwise it starts this activity with request code equal to the jump tag,
     * business 105, source 3 and page source 5. onActivityResult refreshes the panel on RESULT_OK
     * for requests 4 and 5.
     */
    public final void jumpToSelectAddress(int jumpTag) {
        if (AbTestFeatures.INSTANCE.isAddressSelectStatic()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("startLocation", "");
            params.put("endLocation", "");
            params.put("jump_tag", jumpTag);
            params.put("business_type", 105);
            params.put("source", 3);
            params.put("pageSource", 5);
            ThreshPageRouter.INSTANCE.openPage(this, SELECT_ADDRESS_PAGE, jumpTag, params, 0);
        } else {
            startWithPageSource(this, null, null, jumpTag, jumpTag, 105, 3, 5);
        }
    }

    /**
     * Hides the address list and shows the empty or error view. Only 1001 makes the text
     * clickable, and onClick runs the more-results search for that click.
     */
    public final void showNullState(int type){
        historyRecycle.setVisibility(View.GONE); // 隐藏地址
        if (type == 1001) {
            ivNullImg.setImageResource(R.drawable.img_empty_choose_address);
            tvNullText.setText("查看更多搜索结果");
            tvNullText.setOnClickListener(this);
            tvNullText.setCompoundDrawablesWithIntrinsicBounds(
                    0,0,R.drawable.public_arrow_right_gray1_10,0
            );
            tvNullText.setCompoundDrawablePadding(4);

        }
        //搜索时不存在该地址
        else if (type == 1003) {
            ivNullImg.setImageResource(R.drawable.img_empty_choose_address);
            tvNullText.setText(R.string.no_address);

        }
        //网络问题
        else if (type == 1002) {
            ivNullImg.setImageResource(R.drawable.img_place_the_orde_retry);
            tvNullText.setText(R.string.net_unavailable);
        }
        rlNoAddressOrNet.setVisibility(View.VISIBLE);
    }

    /**
     * After an AOI hit, writes the selected point into the matching input and asks the map to show
     * it. A history-panel pick collapses the sheet to state 4 with source 4. A search-result pick
     * closes the list, shows the search boxes, hides the sheet and sets source 3. The map request
     * carries the AOI-kind-0 flag, addressKeyword, fromCache, aoiConfig and the order location id.
     */
    public final void onPointSelected(IsAoiEntity isAoiEntity) {
        hasUserSelectedPoint = true;
        if (history_ll.getVisibility() == View.VISIBLE) {
            sourceType = 4;
            bottomSheetBehavior.setState(4);
            trackStartListClick(1);
            if (UserManager.getUserRole() == 1 && jumpTag == 2 && (businessType2 == 102 ||
                    businessType2 == BUSINESS_TYPE_103
                                || businessType2 == 104)) {
                trackAddressClick("T_qckd_passenger_sfc_end_list_click",selectedPoint , focusedField, 1, null);
            }
        } else if (searchRecyclerView.getVisibility() == View.VISIBLE) {
            sourceType = 3;
            searchRecyclerView.setVisibility(View.GONE);
            setSelectPointVisibility(View.VISIBLE);
            llSelectPointInfo.setVisibility(View.GONE);
            hideBottomSheet(true);
            trackStartKeywordListClick(1);
            if (UserManager.getUserRole() == 1 && jumpTag == 2 && (businessType2 == 102
                || businessType2 == BUSINESS_TYPE_103
                || businessType2 == 104)) {
                HashMap<String, Object> eventParams = new HashMap<>();
                eventParams.put("key_word", keyWord);
                trackAddressClick("T_qckd_passenger_sfc_end_list_input_keyword_list_click"
                        ,selectedPoint , focusedField, 1, eventParams);
            }
        }
        if (selectedPoint != null) {
            if (jumpTag == TYPE_START) {
                // In start mode the point becomes startPoint right away; in end modes endPoint2 is
                // left for onPointSelected(MapPointEntity).
                if (talreVex) {
                    String city = selectedPoint.getCityName();
                    if (!TextUtils.isEmpty(city)) {
                        editTextStart.setText(city + " · " + selectedPoint.getShort_address());
                        tv_select_start_address.setText(city + " · " + selectedPoint.getShort_address());
                    } else {
                        editTextStart.setText(selectedPoint.getShort_address());
                        tv_select_start_address.setText(selectedPoint.getShort_address());
                    }
                } else {
                    editTextStart.setText(selectedPoint.getShort_address());
                    tv_select_start_address.setText(selectedPoint.getShort_address());
                }
                startPoint = selectedPoint;
                editTextStart.setSelection(editTextStart.getText().length());

            } else {
                if (talreVex) {
                    String city = selectedPoint.getCityName();
                    if (!TextUtils.isEmpty(city)) {
                        editTextEnd.setText(city + " · " + selectedPoint.getShort_address());
                        tv_select_end_address.setText(city + " · " + selectedPoint.getShort_address());
                    } else {
                        editTextEnd.setText(selectedPoint.getShort_address());
                        tv_select_end_address.setText(selectedPoint.getShort_address());
                    }
                } else {
                    editTextEnd.setText(selectedPoint.getShort_address());
                    tv_select_end_address.setText(selectedPoint.getShort_address());
                }
                editTextEnd.setSelection(editTextEnd.getText().length());
            }
            mapFragment.setTimeText("", 14);
            mapFragment.setNeedOnceNoShowStation(false);
            if (isAoiEntity != null) {
                if (aoiConfig != null) {
                    aoiConfig.setFromSearch(isAoiEntity.isFromSearch());
                }
            }
            if (selectedPoint != null && orderTrack != null) {
                orderTrack.setPointUid(selectedPoint.getRealUid());
                if (!hasUserSelectedPoint) {
                    orderTrack.setStart_point_map_action(0);
                }
                selectedPoint.setOrderCreateTrack(orderTrack);
            }
            mapFragment.requestPoint(selectedPoint != null ? selectedPoint.newGetDDLatLng() : null, true, isAoiEntity != null && isAoiEntity.getAoiKind() == 0, selectedPoint, addressKeyword, "3", fromCache, mapFragment.getDDMap(), aoiConfig, selectedPoint != null ? selectedPoint.getRealUid() : "", orderLocId);
        }
    }

    /**
     * When the recommendation is not shown, the list and info panel appear. If the entity asks for
     * the select list, the sheet expands and after 200 ms the mode's input takes focus with the
     * keyboard. When the recommendation is shown, the keyboard closes. The parked entity is
     * cleared either way unless an exception stops the method first.
     */
    public final void handleRecommendPoi2(ShowRecommendPoiSelectEntity entity) {
        if (entity == null) {
            return;
        }
        try {
            if (!entity.isRecommendShow) {
                historyRecycle.setVisibility(View.VISIBLE);
                llSelectPointInfo.setVisibility(View.VISIBLE);
                if (entity.isShowSelectList) {
                    if (bottomSheetBehavior != null) {
                        bottomSheetBehavior.setState(3);
                        if (isStartSelecting()) {
                            if (editTextStart != null) {
                                editTextStart.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        editTextStart.requestFocus();
                                        onNextClick(MapSelectPointActivity.this, editTextStart);
                                    }
                                }, 200);
                            }
                        } else {
                            if (editTextEnd != null) {
                                editTextEnd.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        editTextEnd.requestFocus();
                                        onDoneClick(MapSelectPointActivity.this, editTextEnd);
                                    }
                                }, 200);
                            }
                        }
                    }
                }
            } else {
                if (editTextStart != null && jumpTag == TYPE_START) {
                    hideSoftInputFrom(editTextStart);
                }
                if (editTextEnd != null && isEndPointType(jumpTag)) {
                    hideSoftInputFrom(editTextEnd);
                }
            }
            pendingRecommendEntity = null;
        } catch (Exception e) {
            // no print
        }
    }

    /**
     * Creates the track when missing and marks its start page source as 2. onCreate calls this
     * only when startPoint exists but has no track.
     */
    public final void initOrderTrack() {
        if (orderTrack == null) {
            orderTrack = new OrderCreateTrack();
        }
        int requestType = 2;
        orderTrack.setStart_page_source(requestType);
    }

    /**
     * Gets both view models, requests the home and work addresses, and wires each LiveData to its
     * handler. Any value on the nav-finished LiveData, false included, selects the pending point.
     * The one-second start window opens here.
     */
    public final void initViewModels() {
        placeOrderViewModel = new ViewModelProvider(MapSelectPointActivity.this).get(DriverPlaceAnOrderViewModel.class);
        viewModel = new ViewModelProvider(MapSelectPointActivity.this).get(MapSelectPointViewModel.class);
        viewModel.loadHomeWork();
        viewModel.getAdListLiveData().observe(MapSelectPointActivity.this, MapSelectPointActivity.this::onAdListLoaded);
        viewModel.getPointListLiveData().observe(MapSelectPointActivity.this, MapSelectPointActivity.this::onAddressListLoaded);
        viewModel.getBaseEntityLiveData().observe(MapSelectPointActivity.this, MapSelectPointActivity::ignoreResponse);
        viewModel.getAddressSaveLiveData().observe(MapSelectPointActivity.this, MapSelectPointActivity.this::onAddressSaved);
        viewModel.getHomeWorkLiveData().observe(MapSelectPointActivity.this, MapSelectPointActivity.this::onHomeWorkLoaded);
        viewModel.getSearchPoiLiveData().observe(MapSelectPointActivity.this, MapSelectPointActivity.this::handlePoiResult);
        viewModel.getIsAoiLiveData().observe(MapSelectPointActivity.this, MapSelectPointActivity.this::handleAoiResult);
        viewModel.getNavFinishedLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean showNoData) {
                applyPendingPoint();
            }
        });
        scheduleDelayedRefresh();
        fromCache = false;
    }

    public boolean isRecommendPointEnabled() {
        return PointParamUtils.isCarpoolBusiness(businessType2);
    }

    public boolean isStartSelecting() {
        return jumpTag == TYPE_START;
    }

    /**
     * 2, 4 and 5 count as end types; 1 and the default 0 do not.
     */
    public final boolean isEndPointType(int jumpTag) {
        return jumpTag == 2 || jumpTag == 5 || jumpTag == 4;
    }

    /**
     * True only when both guide strings parse to positive numbers; "0" or "abc" gives false.
     */
    public final boolean hasGuideLocation(MyPoiChildrenInfo item) {
        if (item == null) {
            return false;
        }
        try {
            return !TextUtils.isEmpty(item.getGuide_lat()) && !TextUtils.isEmpty(item.getGuide_lon())
                    && Double.parseDouble(item.getGuide_lat()) > 0 && Double.parseDouble(item.getGuide_lon()) > 0;
        } catch (Exception ignored) {

        }
        return false;
    }

    public final boolean isPassengerRole() {
        return 1 == UserManager.getUserRole();
    }

    /**
     * Deletes one history entry from the history store for this jump tag, from the list, and
     * through the view model, with 1 for an end list and 0 for a start list. An open swipe row is
     * closed first, and an emptied list gets the empty-state header. A position past the end, an
     * empty list or a missing adapter does nothing.
     */
    public final void removeHistoryItem(int position, List<MapPointEntity> list) {
        if (list == null || list.size() <= 0 || position >= list.size() || startAdapter == null) {
            return;
        }

        MapPointEntity item = list.get(position);
        MapSearchHistoryController.getInstance()
                .setBusinessType(jumpTag)
                .removeHistory(item);
        list.remove(position);
        SidesDeleteLayout cache = SidesDeleteLayout.getViewCache();
        if (null != cache) {
            cache.close();
        }
        startAdapter.notifyItemRemoved(position);
        startAdapter.setDefaultPoints(list, 2, "", true);
        if (list.size() == 0) {
            updateEmptyView(View.VISIBLE);
        }
        if (viewModel != null) {
            viewModel.deleteHistory(1, jumpTag != TYPE_START ? 1 : 0, item);
        }
    }


    /**
     * Passengers always get the AI list merged in; drivers get it only with the AOI search AB
     * flag.
     */
    public final boolean isOptimizeEnabled() {
        return (UserManager.getUserRole() == 1) ||
                (UserManager.getUserRole() == 2 && AbTestFeatures.INSTANCE
                        .isShareCarDriverAoiSearchEnabled());
    }

    /**
     * Returns true only for passengers, and only when both points' scene types appear in the
     * config lists. If the place-order-point switch is not 1, it returns true at once. Otherwise
     * the test1 experiment gives true and the control group, or neither, gives false; the result
     * is tracked with the order key when both points have short addresses.
     */
    public boolean checkPlaceOrderOptimize() {
        if (optimizeConfig == null) {
            return false;
        }
        if (1 != UserManager.getUserRole()) return false;
        boolean testFlag = false;

        //判断地址来源类型
        if (isStartPointSourceMatched() && isEndPointSourceMatched()) {
            if (1 != DynamicConfigManager.getInstance().getConfig().getPassengerHome_use_place_order_point()) {
                return true;
            }
            //命中实验，并且上传ab埋点
            if (ListUtils.sizeOrZero(optimizeConfig.getstartPointSourceType()) > 0 || ListUtils.sizeOrZero(optimizeConfig.getendPointSourceType()) > 0) {
                if (DDABTest.Companion.getInstance().isExperimentActive("Passenger_Place_Order_Point_Optimize:_test1")) {
                    testFlag = true;
                } else if (DDABTest.Companion.getInstance().isExperimentActive("Passenger_Place_Order_Point_Optimize:_control")) {
                    testFlag = false;
                }
            }
            if (startPoint == null || endPoint == null) {
                return testFlag;
            }
            if (TextUtils.isEmpty(startPoint.getShort_address()) || TextUtils.isEmpty(endPoint.getShort_address())) {
                return testFlag;
            }
            String serviceLocId = CreateOrderLocHelper.INSTANCE.getKey(startPoint.getShort_address(), endPoint.getShort_address());

            RideTrackEvents.trackServicePointAbTestInfo(this, serviceLocId, testFlag, "" + startPoint.getRealPointSceneType(), "" + endPoint.getRealPointSceneType());
        }
        return testFlag;
    }


    /**
     * 判断终点列表中是否含有【地址】操作中地址类型
     */
    public final boolean isEndPointSourceMatched() {
        if (optimizeConfig == null || ListUtils.sizeOrZero(optimizeConfig.getendPointSourceType()) <= 0 || endPoint == null) {
            return false;
        }

        // Entries that are empty or not all digits are skipped, so ["5", "x", "12"] matches a
        // point whose real scene type is 12.
        for (String s : optimizeConfig.getendPointSourceType()) {
            if (TextUtils.isEmpty(s) || !TextUtils.isDigitsOnly(s)) {
                continue;
            }
            int sceneId = Integer.valueOf(s);
            if (sceneId == endPoint.getRealPointSceneType()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断起点列表中是否含有【地址】操作中地址类型
     */
    public final boolean isStartPointSourceMatched() {
        if (optimizeConfig == null || ListUtils.sizeOrZero(optimizeConfig.getstartPointSourceType()) <= 0 || startPoint == null) {
            return false;
        }

        for (String s : optimizeConfig.getstartPointSourceType()) {
            if (TextUtils.isEmpty(s) || !TextUtils.isDigitsOnly(s)) {
                continue;
            }
            int sceneId = Integer.valueOf(s);
            if (sceneId == startPoint.getRealPointSceneType()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sent for passengers in start mode for businesses 102 to 104, with the current keyWord.
     */
    public final void trackStartListInput() {
        if (UserManager.getUserRole() == 1 && jumpTag == TYPE_START &&
                (businessType2 == 102
                        || businessType2 == BUSINESS_TYPE_103
                                || businessType2 == 104)) {
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put("key_word", keyWord);
            AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_start_list_end_frame_input", eventParams);
        }
    }
    public View emptyView2;
    public LinearLayout llHomeAndCompany;

    /**
     * Binds the views and builds the lists, adapters and bottom sheet. The sheet is attached to
     * history_ll, expanded to state 3 and made non-hideable. After 20 ms, once the info panel is
     * laid out, its height and the navigation bar are recorded, the panel margins are applied and
     * the peek height becomes 110dp. The hints and the visible edit row follow jumpTag.
     */
    @Override
    public void initView() {

        ButterKnife.bind(this);

        homeAddressView = findViewById(R.id.tv_home_address);
        companyAddressView = findViewById(R.id.tv_company_address);
        companyLayout = findViewById(R.id.rl_company);
        homeLayout = findViewById(R.id.rl_home);

        llSearchContainer = findViewById(R.id.rl_map_drag);
        llMapContainer = findViewById(R.id.ll_more);
        llHomeAndCompany = findViewById(R.id.ll_home_and_company);

        companyLayout.setOnClickListener(this::onWorkAddressClick);
        homeLayout.setOnClickListener(this::onHomeAddressClick);

        rl_select_point_on_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);
                MapSelectPointActivity.refreshLayout(MapSelectPointActivity.this);
            }
        });

        llSearchContainer.setOnClickListener(this::onRefreshClick);
        llMapContainer.setOnClickListener(this::onAddressEditClick);

        iv_back_map.setOnClickListener(this::onEditDismiss);

        et_select_start_address_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);
                ll_map_edit.setVisibility(View.GONE);
                if (MapSelectPointActivity.getMapFragment(MapSelectPointActivity.this) != null) {
                    MapSelectPointActivity.getMapFragment(MapSelectPointActivity.this).refreshWithType();
                }
            }
        });

        emptyView = LayoutInflater.from(this).inflate(R.layout.foot_search_address, root, false);
        confirmView = (TextView) emptyView.findViewById(R.id.tv_search_more);
        // Needs businessType2, so onCreate parses the extras before initView runs;
        // pointDataProvider is handed to the helper here.
        selectPointUtils = new TaxiSelectPointUtils(pointDataProvider, businessType2);

        containerHeight = WindowUtil.getScreenHeight(this);

        bottomSheetBehavior = new BottomSheetControllerImpl();
        bottomSheetBehavior.attach(history_ll);
        bottomSheetController = bottomSheetBehavior; // the page's one sheet, which getRouteHelper hands out
        bottomSheetBehavior.setState(3);
        bottomSheetBehavior.setHideable(false);
        historyLayoutParams = (CoordinatorLayout.LayoutParams) history_ll.getLayoutParams();
        llSelectPointInfo.postDelayed(new Runnable() {
            @Override
            public void run() {
                MapSelectPointActivity.setPointInfoHeight(MapSelectPointActivity.this, llSelectPointInfo.getHeight());
                MapSelectPointActivity.setNavigationBarShown(MapSelectPointActivity.this,
                        WindowUtil.hasNavigationBar(MapSelectPointActivity.this, getWindow()));
                MapSelectPointActivity.applyMargins(MapSelectPointActivity.this, 12, 0, 0, 0, 0);
                MapSelectPointActivity.getRouteHelper(MapSelectPointActivity.this).setPeekHeight((int) ScreenUtil.dpToPxDefault(110.0F));
            }
        }, 20);

        historyLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        historyRecycle.setLayoutManager(historyLayoutManager);
        historyRecycle.addItemDecoration(new SpaceItemMapSelectPoint(RecyclerView.VERTICAL, ScreenUtil.dpToPxDefault(126.0F)));

        startAdapter = new TaxiSelectPointAdapter(this);
        startAdapter.setFillType(1);
        emptyView2 = LayoutInflater.from(this).inflate(R.layout.head_search_top, root, false);
        clearImage = (ImageView) emptyView2.findViewById(R.id.iv_history_view);
        startAdapter.setHeaderView(emptyView2);
        historyRecycle.setAdapter(startAdapter);
        endLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        searchRecyclerView.setLayoutManager(endLayoutManager);
        searchRecyclerView.addItemDecoration(new SpaceItemMapSelectPoint(RecyclerView.VERTICAL, ScreenUtil.dpToPxDefault(126.0F)));

        endAdapter = new TaxiSelectPointAdapter(this);
        endAdapter.setFillType(2);

        searchHeaderView = new SearchPointHeaderView(getSafeContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        searchHeaderView.setLayoutParams(layoutParams);
        endAdapter.setSearchHeaderView(searchHeaderView);
        // The footer holds the more-results link that onClick handles as tv_search_more.
        endAdapter.setFooterView(emptyView);
        endAdapter.setChildClickListener(childClickListener);
        searchRecyclerView.setAdapter(endAdapter);


        // dispatchTouchEvent checks the inputs in this order.
        editTexts.add(editTextEnd);
        editTexts.add(editTextStart);

        editTextStart.setHint(getHintText());
        editTextEnd.setHint(getHintText());
        et_select_start_address_map.setHint(getHintText());
        if (jumpTag == 1) {
            // 显示地址编辑起点，输入起点
            rl_start_edit_address.setVisibility(View.VISIBLE);
            rl_end_edit_address.setVisibility(View.GONE);
        }
        if (isEndPointType(jumpTag)) {
            // 显示地址编辑终点，输入终点
            rl_start_edit_address.setVisibility(View.GONE);
            rl_end_edit_address.setVisibility(View.VISIBLE);

        }
        if (jumpTag == 4 || jumpTag == 5) {
            iv_end_point.setBackgroundResource(R.drawable.home_orange_color_dot);
            iv_map_start_point.setBackgroundResource(R.drawable.home_orange_color_dot);
        }

    }

    /**
     * 判断车站是否可以被选择
     */
    public final boolean isStationEnabled(boolean isCarPool) {
        // Picks the station switch by the selected point's scene type. 12 (history) uses the
        // history switch, 11 (recommended) the recommend or order-detail switch, and anything else
        // the search switch, each in a carpool and a taxi form. No selected point gives false.
        if (selectedPoint != null) {
            if (12 == selectedPoint.getPointSceneType()) {
                return isCarPool ? ConfigDynamic.getInstance().getConfigm().getCarpool_station_history_enable() : ConfigDynamic.getInstance().getConfigm().getTaxi_station_history_enable();
            } else if (11 == selectedPoint.getPointSceneType()) {
                return isCarPool ? ConfigDynamic.getInstance().getConfigm().getCarpool_station_recommend_enable() : ConfigDynamic.getInstance().getConfigm().getTaxiOrderDetail_taxi_station_enable();
            } else {
                return isCarPool ? ConfigDynamic.getInstance().getConfigm().getCarpool_station_search_enable() : ConfigDynamic.getInstance().getConfigm().getTaxi_station_search_enable();
            }
        }
        return false;
    }

    /**
     * 判断颜色是否有效的
     */
    public final boolean isValidColor(String colors) {
        // Accepts seven-character strings containing '#', such as "#FF7700"; "#FFFF7700" or
        // "FF7700" is rejected.
        return !TextUtils.isEmpty(colors) && colors.length() == 7 && colors.contains("#");
    }

    /**
     * After normal dispatch, a finger-down while a view has focus closes the keyboard, unless it
     * lands inside one of the inputs or the back button. The event coordinates are compared with
     * global visible rectangles.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isHandler = super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            boolean isInEdittext = false;
            Rect mTouchFrame = new Rect();
            for (EditText editText : editTexts) {
                editText.getGlobalVisibleRect(mTouchFrame);
                isInEdittext = mTouchFrame.contains(x, y);
                if (isInEdittext) {
                    break;
                }
            }

            Rect rect = new Rect();
            Rect inputMethodRect = new Rect();
            ivBack.getGlobalVisibleRect(inputMethodRect);
            if (!isInEdittext && !rect.contains(x, y) && !inputMethodRect.contains(x, y)) {
                hideSoftInput();
            }
        }
        return isHandler;
    }

    /**
     * Sent when a company address is shown; a null context sends nothing.
     */
    public void trackCompanySetClick(Activity context) {
        if (context == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("business", mapBusinessType(businessType2));
        AdTrackUtil.onEvent(context, "ddcx_sfc_set_address_page_company_sw", params);
    }

    public void trackHomeSetClick(Activity context) {
        if (context == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("business", mapBusinessType(businessType2));
        AdTrackUtil.onEvent(context, "ddcx_sfc_set_address_page_home_sw", params);
    }

    /**
     * The route manager is released after the base finish, on every path that calls finish.
     */
    @Override
    public void finish() {
        super.finish();
        if(routePlanManager != null){
            routePlanManager.release();
        }
    }

    /**
     * Sent for passengers in start mode for businesses 102 to 104. is_list_null is 1 for no list
     * and 2 otherwise, plus the error ordinal when the result carried one.
     */
    public final void trackKeywordListShow(List<MapPointEntity> entityList) {
        // 起点关键字联想列表展示打点
        if (UserManager.getUserRole() != 1) {
            return;
        }
        if (jumpTag == 1 && (businessType2 == 102 || businessType2 == BUSINESS_TYPE_103 || businessType2 == 104)) {
            Map<String, Object> params = new HashMap<>();
            params.put("key_word", keyWord);
            if (entityList == null) {
                params.put("is_list_null", 1);
                if (suggestionResult != null && suggestionResult.error != null) {
                    params.put("msg", suggestionResult.error.ordinal() + "");
                }
            } else {
                params.put("is_list_null", 2);
            }
            AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_start_list_input_keyword_list_show", params);
        }
    }

    /**
     * End-list show event for passengers in businesses 102 to 104. source follows editingState (1
     * gives 2, 2 gives 3, 4 gives 1, anything else none). The list is sent as JSON with each
     * entry's index, both to ChannelHelper and to AdTrackUtil.
     */
    public final void trackEndListShow(List<MapPointEntity> entityList) {
        // 终点列表展示打点
        if (jumpTag == 2 && UserManager.getUserRole() == 1 && (businessType2 == 102 || businessType2 == BUSINESS_TYPE_103 || businessType2 == 104)) {
            Map<String, Object> params = new HashMap<>();
            if (startPoint != null) {
                params.put("default_start_address", startPoint.getShort_address());
            }
            if (editingState == 1) {
                params.put("source", 2);
            }
            if (editingState == 2) {
                params.put("source", 3);
            }
            if (editingState == 4) {
                params.put("source", 1);
            }
            params.put("page_source", pageSource);
            List<SelectListEntity> addressList = new ArrayList<>();
            if (!ListUtils.isEmpty(entityList)) {
                for (int i = 0; i < entityList.size(); i++) {
                    addressList.add(new SelectListEntity(entityList.get(i), i));
                }
                params.put("address_list", GsonUtil.toJson(addressList));
            }
            ChannelHelper.getInstance().track("T_qckd_passenger_sfc_end_list_show", params);
            AdTrackUtil.onEvent(MapSelectPointActivity.this, "T_qckd_passenger_sfc_end_list_show", params);
        }
    }

    public final void trackStartKeywordListClick(int is_ai_map) {
        // 打点I乘客-地图选址页-起点地址联想词(+位置词)-点击
        if (UserManager.getUserRole() != 1) {
            return;
        }
        if (jumpTag == 1 && (businessType2 == 102 || businessType2 == BUSINESS_TYPE_103 || businessType2 == 104)) {
            Map<String, Object> params = new HashMap<>();
            if (selectedPoint != null) {
                params.put("click_address", selectedPoint.getShort_address());
            }
            params.put("key_word", keyWord);
            params.put("is_ai_map", is_ai_map);
            AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_start_list_input_keyword_list_click", params);
        }

    }

    /**
     * Sent when the sheet reaches state 4 or 5 in start mode, with sourceType as the source.
     */
    public final void trackStartMapShow(int state) {
        // 起点地图展示打点
        if (jumpTag == 1 && UserManager.getUserRole() == 1) {
            if (state == 4 || state == 5) {
                if (businessType2 == 102 || businessType2 == BUSINESS_TYPE_103 || businessType2 == 104) {
                    Map<String, Object> params = new HashMap<>();
                    if (startPoint != null) {
                        params.put("default_start_address", startPoint.getShort_address());
                    }
                    params.put("source", sourceType);
                    AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_start_map_show", params);
                }
            }
        }
    }

    public final void trackEndKeywordInput(String key_word) {
        // 终点输入框输入打点
        if (UserManager.getUserRole() != 1) {
            return;
        }
        if (jumpTag == 2 && (businessType2 == 102 || businessType2 == BUSINESS_TYPE_103 || businessType2 == 104)) {
            Map<String, Object> params = new HashMap<>();
            params.put("key_word", key_word);
            AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_end_list_end_frame_input", params);
        }
    }

    // 地图按钮点击，起点和终点页面都需要打点
    public final void trackMapButtonClick() {
        if (jumpTag == 2 && UserManager.getUserRole() == 1) {
            if (businessType2 == 102 || businessType2 == BUSINESS_TYPE_103 || businessType2 == 104) {
                AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_end_list_map_button_click");
            }
        }
        if (jumpTag == 1 && UserManager.getUserRole() == 1) {
            if (businessType2 == 102 || businessType2 == BUSINESS_TYPE_103 || businessType2 == 104) {
                AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_start_list_map_button_click");
            }
        }
    }

    // 地图打点上报
    public final void trackAddressClick(String eventName, MapPointEntity entity, int index, int isAiMap, HashMap<String, Object> params) {
        // The caller's params map is filled in place, or a new map is made for null. click_address
        // is a JSON object with the point's search content, index and addresses; start coordinates
        // are added when a start exists.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("is_ai_map", isAiMap);
        if (entity != null) {
            params.put("end_longitude", entity.getLongitude());
            params.put("end_latitude", entity.getLatitude());
            HashMap<String, Object> clickMaps = new HashMap<>();
            clickMaps.put("type", entity.getSearchContent());
            clickMaps.put("number", index);
            clickMaps.put("address", entity.getShort_address());
            clickMaps.put("address_detail", entity.getLong_address());
            params.put("click_address", GsonUtil.toJson(clickMaps));
        }

        if (startPoint != null) {
            params.put("start_longitude", startPoint.getLongitude());
            params.put("start_latitude", startPoint.getLatitude());
        }
        AdTrackUtil.onEvent(this, eventName, params);
    }


    // 地图滑动交互时
    public final void trackMapEndClick() {
        // Uses initialJumpTag and sends only while the sheet is in state 4 or 5.
        if (initialJumpTag == 1 && UserManager.getUserRole() == 1) {
            if ((businessType2 == 102 || businessType2 == BUSINESS_TYPE_103 || businessType2 == 104) &&
                    (bottomSheetBehavior.getState() == 4 || bottomSheetBehavior.getState() == 5)) {
                AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_start_map_end_click");
            }
        }
    }

    // 终点地图上确认位置时打点
    public final void trackEndMapConfirm(MapPointEntity entity) {
        // Needs both the confirmed point and a start. A history source 4 is reported as 3, the
        // last map point's uid is added when it was a recommendation, and is_moved goes back to 2
        // after sending.
        if (jumpTag == 2 && UserManager.getUserRole() == 1) {
            if (businessType2 == 102 || businessType2 == BUSINESS_TYPE_103 || businessType2 == 104) {
                Map<String, Object> params = new HashMap<>();
                if (entity != null && startPoint != null) {
                    params.put("start_longitude", startPoint.getLongitude());
                    params.put("start_latitude", startPoint.getLatitude());
                    params.put("end_longitude", entity.getLongitude());
                    params.put("end_latitude", entity.getLatitude());
                    params.put("start_addr", editTextStart.getText());
                    params.put("end_addr", editTextEnd.getText());
                    if (sourceType == 4) {
                        sourceType = 3;
                    }
                    params.put("source_type", sourceType);
                    if (lastStartPoint != null && lastStartPoint.isRecommend()) {
                        params.put("selected_uid", lastStartPoint.getUid());
                    }
                    params.put("is_moved", alternatePointType);
                    alternatePointType = 2;
                    AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_end_map_confirm_location_click", params);
                }
            }
        }
    }

    // 起点选中时 打点
    public final void trackStartListClick(int isAiMap) {
        if (jumpTag == 1 && UserManager.getUserRole() == 1) {
            if (businessType2 == 102 || businessType2 == BUSINESS_TYPE_103 || businessType2 == 104) {
                HashMap<String, Object> params = new HashMap<>();
                if (selectedPoint != null) {
                    params.put("click_address", selectedPoint.getShort_address());
                }
                params.put("is_ai_map", isAiMap);
                AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_start_list_click", params);
            }
        }
    }

    // 终点-关键字列表展示
    public final void trackEndKeywordListShow(List<MapPointEntity> entityList) {
        // An empty or null list reports is_list_null 1 with cityCode, the error ordinal stored by
        // refreshSuggestion. A list reports 2 and its entries with index, tag and addresses.
        if (UserManager.getUserRole() != 1) {
            return;
        }
        if (jumpTag == 2 && (businessType2 == 102 || businessType2 == BUSINESS_TYPE_103 || businessType2 == 104)) {
            //打点J-乘客-地图选址页-手动搜索终点列表展示
            HashMap<String, Object> params = new HashMap<>();
            if (!TextUtils.isEmpty(keyWord)) {
                params.put("key_word", keyWord);
            }
            if (entityList != null && entityList.size() > 0) {
                params.put("is_list_null", 2);
                List<HashMap<String, Object>> showList = new ArrayList<>();
                for (int i = 0; i < entityList.size(); i++) {
                    MapPointEntity pointEntity = entityList.get(i);
                    if (pointEntity != null) {
                        HashMap<String, Object> clickMaps = new HashMap<>();
                        clickMaps.put("type", pointEntity.getTag());
                        clickMaps.put("number", i + "");
                        clickMaps.put("address", pointEntity.getShort_address());
                        clickMaps.put("address_detail", pointEntity.getLong_address());
                        showList.add(clickMaps);
                    }
                }
                if (showList.size() > 0) {
                    params.put("address_list", GsonUtil.toJson(showList));
                }
            } else {
                params.put("is_list_null", 1);
                params.put("msg", cityCode);
            }
            AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_end_list_input_keyword_list_show", params);
        }
    }

    public int adIndex;
    public int selectedIndex;

    /**
     * 是否已搜索到结果
     */
    public boolean hasSearchResult;
    public LinearLayout containerLayout;

    /**
     * Finishes setup once views and listeners exist. It refreshes the panel, creates the handlers,
     * picks the search city and sets talreVex from the two city names. It then creates the map
     * fragment for the mode (page type 2 with startPoint, 3 with endPoint2) and focuses that
     * input. Businesses 105 and 106 take colours from the stored driver config and others from the
     * passenger config; the coupon banner comes last.
     */
    @Override
    public void onPostInitView() {
        refreshPointPanel();
        handler = new Handler();
        delayHandler = new Handler();
        if (provinceCity != null) {
            cityName = provinceCity.getCityName();
        } else {
            cityName = LocationManager.getInstance().getCityName();
        }
        if (startPoint != null && endPoint2 != null) {
            if (startPoint.getCity() != null) {
                startCityName = startPoint.getCity().getCityName();
            }
            if (endPoint2.getCity() != null) {
                endCityName = endPoint2.getCity().getCityName();
            }
            // talreVex is set only when both points exist and the start city name is known and
            // differs from the end's. A missing end city with a known start city also counts as
            // cross-city. The flag is never cleared here.
            if (!TextUtils.isEmpty(startCityName) && !startCityName.equals(endCityName)) {
                talreVex = true;
            }
        }

        if (jumpTag == 1) {
            mapFragment = MapSelectPointFragment.newInstance(2, true,
                    true, 18f, startPoint, false);
            editTextStart.requestFocus();
        } else {
            mapFragment = MapSelectPointFragment.newInstance(3, true,
                    true, 18f, endPoint2, false);
            editTextEnd.requestFocus();
        }
        mapFragment.setCallback(selectPointUtils.createPoiFragmentListener());
        mapFragment.setFirstIntoSelectPoint(true);

        replaceFragment(R.id.fl_map_container, mapFragment);
        // Driver businesses 105 and 106 read sp_driver_index_config; a missing or empty colour
        // falls back to the primary dot drawable.
        if (businessType2 == 105 ||
                businessType2 == 106) {
            String driverConfig = UserPrefs.getInstance().getString2("sp_driver_index_config", "");
            //司机端基础配置
            if (!StringUtils.isEmpty(driverConfig)) {
                backupSystemConfig = GsonUtil.fromJson(driverConfig, HomeConfig.SystemConfig.class);
            }
            if (backupSystemConfig != null && !StringUtils.isEmpty(backupSystemConfig.getCircle_point_color())) {
                iv_start_point.setImageDrawable(DrawableUtils.sizedDrawable(Color.parseColor(backupSystemConfig.getCircle_point_color()), 0,
                        0, (int) ScreenUtil.dpToPxDefault(6), (int) ScreenUtil.dpToPxDefault(6)));
                if (jumpTag == 1) {
                    iv_map_start_point.setImageDrawable(DrawableUtils.sizedDrawable(Color.parseColor(backupSystemConfig.getCircle_point_color()), 0,
                            0, (int) ScreenUtil.dpToPxDefault(6), (int) ScreenUtil.dpToPxDefault(6)));
                }
            } else {
                iv_start_point.setBackgroundResource(R.drawable.home_primary_color_dot);
                if (jumpTag == 1) {
                    iv_map_start_point.setBackgroundResource(R.drawable.home_primary_color_dot);
                }
            }
            if (jumpTag == 1) {
                String imgUrl = CmsConfigCache.INSTANCE.getConfigImage().getDriverSelectPoint_PotintUrl().getimageUrl();
                if (!TextUtils.isEmpty(imgUrl)) {
                    mapFragment.setMapPickViewIcon(imgUrl, R.drawable.starting_point_upper_driver);
                } else {
                    mapFragment.setPickerImage(R.drawable.starting_point_upper_driver);
                }

                String circleColor = DynamicConfigManager.getInstance().getTextConfig().getDriverSelectPoint_PositionCircleColor();
                if (!TextUtils.isEmpty(circleColor)) {
                    mapFragment.setWaveColor(circleColor);
                } else {
                    mapFragment.setWaveColor("#78A4B5");
                }
            } else {
                mapFragment.setPickerImage(R.drawable.end_point_upper_passenger);
                mapFragment.setWaveColor("#8D99A5");
            }
            mapFragment.setBusinessType(3);
        } else {
            String config = UserPrefs.getInstance().getString2("sp_passenger_index_config", "");
            //乘客端基础配置
            if (!StringUtils.isEmpty(config)) {
                systemConfig = GsonUtil.fromJson(config, HomeConfig.SystemConfig.class);
            }

            if (systemConfig != null && !StringUtils.isEmpty(systemConfig.getStart_position_circle_color())) {
                iv_start_point.setImageDrawable(DrawableUtils.sizedDrawable(Color.parseColor(systemConfig.getStart_position_circle_color()), 0,
                        0, (int) ScreenUtil.dpToPxDefault(6), (int) ScreenUtil.dpToPxDefault(6)));
                if (jumpTag == 1) {
                    iv_map_start_point.setImageDrawable(DrawableUtils.sizedDrawable(Color.parseColor(systemConfig.getStart_position_circle_color()), 0,
                            0, (int) ScreenUtil.dpToPxDefault(6), (int) ScreenUtil.dpToPxDefault(6)));
                }
            } else {
                iv_start_point.setBackgroundResource(R.drawable.taxi_circle_yellow);
                if (jumpTag == 1) {
                    iv_map_start_point.setBackgroundResource(R.drawable.taxi_circle_yellow);
                }
            }

            if (jumpTag == 1) {
                if (systemConfig != null && !StringUtils.isEmpty(systemConfig.getHome_location_img())) {
                    mapFragment.setMapPickIconUrl(systemConfig.getHome_location_img());
                    mapFragment.setWaveColor(systemConfig.getStart_position_circle_color());
                }
            }
        }

        showCouponReward(couponData);
    }

    /**
     * Back closes with RESULT_CANCELED and the start point, after the return events. The empty or
     * error view retries the suggestion search with keyWord at the current location, and does
     * nothing without a location. The more-results link runs a city search for keyword on page 0,
     * with 20 entries and no city limit.
     */
    @Override
    public void onClick(View v) {
        CydeZaHelp.trackClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                // 返回
                hideSoftInput();
                Intent intent = new Intent();
                intent.putExtra("select_start", startPoint);
                setResult(RESULT_CANCELED, intent);
                if (UserManager.getUserRole() == 1 && jumpTag == 2) {
                    if (businessType2 == 102 ||
                            businessType2 == BUSINESS_TYPE_103 ||
                            businessType2 == 104) {
                        if (v.getId() == R.id.iv_back) {
                            AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_end_list_return_click");
                        }
                    }
                }
                if (UserManager.getUserRole() == 1 && jumpTag == 1) {
                    if (businessType2 == 102 ||
                            businessType2 == BUSINESS_TYPE_103 ||
                            businessType2 == 104) {
                        if (v.getId() == R.id.iv_back) {
                            AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_start_list_return_click");
                        }
                    }
                }
                reportListReturnClick();
                finish();
                break;

            case R.id.rl_no_address_or_net:
                if (!TextUtils.isEmpty(keyWord)) {
                    DDLocation location = LocationManager.getInstance().getLocation();
                    if (location == null) {
                        return;
                    }
                    currentLatLng = location.getBDLatLng();
                    SuggestionSearchOption option = new SuggestionSearchOption()
                            .keyword(keyWord)
                            .city(cityName)
                            .location(currentLatLng);
                    SuggestionSearchHelper.SuggestionCallback callback = new SuggestionSearchHelper.SuggestionCallback() {
                        @Override
                        public void onResult(DdSuggestionResult suggestionResult, String callbackKeyword) {
                            MapSelectPointActivity.setHasSearchResult(MapSelectPointActivity.this, true);
                            pointDataProvider.onSuggestionResult(suggestionResult, callbackKeyword);
                        }
                    };

                    SuggestionSearchHelper.searchSuggestionWithLocator(
                            option,
                            callback,
                            keyWord,
                            cityName,
                            businessType2,
                            jumpTag,
                            false,
                            mapFragment != null ? mapFragment.getDDMap() : null
                    );
                }
                break;


            case R.id.tv_null_text:
            case R.id.tv_search_more: {
                if (!TextUtils.isEmpty(keyword) && suggestionSearch != null) {
                    DdPoiCitySearchOption option = new DdPoiCitySearchOption();
                    option.city(cityName).
                            keyword(keyword).
                            pageNum(0).
                            pageCapacity(20).
                            cityLimit(false).scope(2);
                    suggestionSearch.searchInCity(option);
                    AdTrackUtil.onEvent(topActivity, "ckd_suglist_click");
                }

            }
            break;
            default:
                break;
        }
    }

    /**
     * Reads the extras with defaults: jump tag 0, page source 5, business 0, source 3. It seeds
     * lastStartPoint with the current mode's point, then runs initViewModels, initView,
     * setListener and onPostInitView in that order. restoreSheetState runs last, after the map
     * fragment exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_select_point);
        ButterKnife.bind(this);
        listLayout = history_ll; // the point list that refreshPointPanel shows for start/end selection
        searchBoxLayout = llSelectPointInfo; // the start/end search boxes that setSelectPointVisibility hides for home/company
        EventBusHelper.register(this);
        // 生成下单定位ID
        orderLocId = CreateOrderLocHelper.INSTANCE.createOrderLocId(UserManager.getCid());
        startPoint = (MapPointEntity) getIntent().getSerializableExtra("start_address");
        endPoint2 = (MapPointEntity) getIntent().getSerializableExtra("end_address");
        jumpTag = getIntent().getIntExtra("jump_tag", 0);
        cityCode2 = getIntent().getStringExtra("fromPage");
        pageSource = getIntent().getIntExtra("page_source", 5);
        initialJumpTag = jumpTag;
        businessType2 = getIntent().getIntExtra("business_type", 0);
        carPool = getIntent().getBooleanExtra("is_car_pool", false);
        provinceCity = (ProvinceCityEntity) getIntent().getSerializableExtra("provinceCityEntity");
        source = getIntent().getIntExtra("source", 3);
        couponData = (DriverIndexDriverCouponData) getIntent().getSerializableExtra(
                "extra_index_driver_coupon_data");
        // editingState starts as source, and restoreSheetState also tests source for 2.
        editingState = source;
        // confirmMapSelection uses these seeded points when the map has not reported one yet.
        if (END_TYPE == jumpTag) {
            lastStartPoint = lastEndPoint = endPoint2;
        }
        if (1 == jumpTag) {
            lastStartPoint = lastEndPoint = startPoint;
        }
        initViewModels();
        initView();
        setListener();
        onPostInitView();
        updateFragmentState();
        DataRecommend.INSTANCE.setData(999);
        // The order track is taken from the incoming start point, or made new. Without a start
        // point it stays null.
        if (startPoint != null) {
            orderTrack = startPoint.getOrderCreateTrack();
            if (orderTrack == null) {
                initOrderTrack();
            }
        }

        keyboardWatcher = new KeyboardStatusWatcher(topActivity, root);
        keyboardWatcher.setStatusListener(new KeyboardStatusWatcher.KeyboardStatusListener() {
            @Override
            public void onKeyboardChanged(boolean visible, int height) {
                // While the keyboard shows, the root is padded by its height; when it hides, the
                // padding goes back to 0. These checks use sourceType, not jumpTag: 1 adjusts the
                // start input, and 2, 4 or 5 the end input.
                if (visible) {
                    // 键盘弹出
                    root.setPadding(root.getPaddingLeft(),
                            root.getPaddingTop(),
                            root.getPaddingRight(),
                            height
                    );

                    if (MapSelectPointActivity.getSourceType(MapSelectPointActivity.this) == 1) {
                        editTextStart.setCursorVisible(true);
                        if (!TextUtils.isEmpty(editTextStart.getText())) {
                            editTextStart.setClearIconVisible(true);
                        }
                    }

                    if (MapSelectPointActivity.accessIsEndPointType(MapSelectPointActivity.this,
                            MapSelectPointActivity.getSourceType(MapSelectPointActivity.this))) {
                        if (MapSelectPointActivity.getOriginPoint(MapSelectPointActivity.this) != null) {
                            MapSelectPointHelper.INSTANCE.setFirstUpdateLocation(true);
                        }
                        editTextEnd.setCursorVisible(true);
                        if (!TextUtils.isEmpty(editTextEnd.getText())) {
                            editTextEnd.setClearIconVisible(true);
                        }
                    }
                } else {
                    // 键盘隐藏
                    root.setPadding(root.getPaddingLeft(),
                            root.getPaddingTop(),
                            root.getPaddingRight(),
                            0);
                    if (MapSelectPointActivity.getSourceType(MapSelectPointActivity.this) == 1) {
                        editTextStart.setCursorVisible(false);
                        editTextStart.setClearIconVisible(false);
                    }

                    if (MapSelectPointActivity.accessIsEndPointType(MapSelectPointActivity.this,
                            MapSelectPointActivity.getSourceType(MapSelectPointActivity.this))) {
                        editTextEnd.setCursorVisible(false);
                        editTextEnd.setClearIconVisible(false);
                    }
                }
            }
        });
        keyboardWatcher.addLayoutListener();
        restoreSheetState();
    }


    /**
     * Unregisters from the event bus, cancels a pending loading dialog and removes the keyboard
     * layout listener before the base teardown.
     */
    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        handler.removeCallbacks(delayedDialogRunnable);
        if (keyboardWatcher != null) {
            keyboardWatcher.removeLayoutListener();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdatePersonalDataEvent event) {
        isPassengerRole();
    }


    /**
     * Returning from another page makes the next onResume keep the keyboard hidden.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        isCityChanged = true;
    }

    /**
     * Sends the page view once, sets the keyboard mode and refreshes the picker. Start mode shows
     * the depart label with the driver or passenger icon; end modes show the go-to label and a
     * grey wave.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestRefreshOnce();
        if (isCityChanged) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            isCityChanged = false;
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        int userRole = UserManager.getUserRole();
        if (jumpTag == 1) {
            mapFragment.setTimeText("从这里出发", 13);
            if(userRole == 2){
                String imgUrl = CmsConfigCache.INSTANCE.getConfigImage().getDriverSelectPoint_PotintUrl().getimageUrl();
                if (!TextUtils.isEmpty(imgUrl)) {
                    mapFragment.setMapPickViewIcon(imgUrl, R.drawable.starting_point_upper_driver);
                } else {
                    mapFragment.setPickerImage(R.drawable.starting_point_upper_driver);
                }
                String circleColor = DynamicConfigManager.getInstance().getTextConfig().getDriverSelectPoint_PositionCircleColor();
                if (!TextUtils.isEmpty(circleColor)) {
                    mapFragment.setWaveColor(circleColor);
                } else {
                    mapFragment.setWaveColor("#78A4B5");
                }
            }else{
                if (systemConfig != null && !StringUtils.isEmpty(systemConfig.getHome_location_img())) {
                    mapFragment.setMapPickViewImg(systemConfig.getHome_location_img());
                    mapFragment.setWaveColor(systemConfig.getStart_position_circle_color());
                } else {
                    mapFragment.setPickerImage(R.drawable.starting_point_upper_passenger);
                    mapFragment.setWaveColor("#FFA400");
                }
            }

        } else {
            mapFragment.setTimeText("前往这里", 13);
            mapFragment.setWaveColor("#8D99A5");

        }
    }

    /**
     * Applies the status bar style directly and returns false.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.applyStatusBarStyle(this, root, true);
        return false;
    }

    /**
     * is_poi is 1 for a recommended point and 2 otherwise.
     */
    public final void trackStartMapMove(MapPointEntity preMapMoveEntity, MapPointEntity address) {
        if (jumpTag == 1 && UserManager.getUserRole() == 1) {
            if (businessType2 == 102 ||
                    businessType2 == BUSINESS_TYPE_103 ||
                    businessType2 == 104) {
                Map<String, Object> map = new HashMap<>();
                if (preMapMoveEntity != null) {
                    map.put("before_move_address", preMapMoveEntity.getShort_address());
                }
                if (address != null) {
                    map.put("after_move_address", address.getShort_address());
                    map.put("is_poi", !address.isRecommend() ? 2 : 1);
                }
                AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_start_map_move", map);
            }
        }
    }

    /**
     * Needs both the given address and selectedPoint, and reports selectedPoint's short address.
     */
    public final void trackStartMapConfirm(MapPointEntity address) {
        if (jumpTag == 1 && UserManager.getUserRole() == 1) {
            if (businessType2 == 102 ||
                    businessType2 == BUSINESS_TYPE_103 ||
                    businessType2 == 104) {
                Map<String, Object> map = new HashMap<>();
                if (address != null && selectedPoint != null) {
                    map.put("start_addr", selectedPoint.getShort_address());
                    if (sourceType == 4) {
                        sourceType = 3;
                    }
                    map.put("source_type", sourceType);
                    if (lastStartPoint != null && lastStartPoint.isRecommend()) {
                        map.put("selected_uid", lastStartPoint.getUid());
                    }
                    map.put("is_moved", alternatePointType);
                    alternatePointType = 2;
                    AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_start_map_confirm_location_click", map);
                }
            }
        }
    }

    public final void trackStartListShow() {
        if (jumpTag == 1 && UserManager.getUserRole() == 1) {
            if (businessType2 == 102 ||
                    businessType2 == BUSINESS_TYPE_103 ||
                    businessType2 == 104) {
                Map<String, Object> map = new HashMap<>();
                if (startPoint != null) {
                    map.put("default_start_address", startPoint.getShort_address());
                }
                if (editingState == 1) {
                    map.put("source", 2);
                }
                if (editingState == 2) {
                    map.put("source", 3);
                }
                if (editingState == 4) {
                    map.put("source", 1);
                }
                AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_start_list_show", map);
            }
        }
    }

    /**
     * Only state 4 reports. source is 2 when the map button set adIndex to 2, and 1 otherwise;
     * adIndex is reset after sending.
     */
    public final void trackEndMapShow(int currentState) {
        if (jumpTag == 2 && UserManager.getUserRole() == 1) {
            if (businessType2 == 102 ||
                    businessType2 == BUSINESS_TYPE_103 ||
                    businessType2 == 104) {
                if (currentState == 4) {
                    Map<String, Object> map = new HashMap<>();
                    if (startPoint != null) {
                        map.put("default_start_address", startPoint.getShort_address());
                    }
                    map.put("source", adIndex != 2 ? 1 : 2);
                    adIndex = 0;
                    AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_end_map_show", map);
                }
            }
        }
    }

    public final void trackEndMapMove(MapPointEntity preMapMoveEntity, MapPointEntity address) {
        if (jumpTag == 2 && UserManager.getUserRole() == 1) {
            if (businessType2 == 102 ||
                    businessType2 == BUSINESS_TYPE_103 ||
                    businessType2 == 104) {
                Map<String, Object> map = new HashMap<>();
                if (preMapMoveEntity != null) {
                    map.put("before_move_address", preMapMoveEntity.getShort_address());
                }
                if (address != null) {
                    map.put("after_move_address", address.getShort_address());
                    map.put("is_poi", address.isRecommend() ? 1 : 2);
                }
                AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_end_map_move", map);
            }
        }
    }

    /**
     * RESULT_OK for request 4, 5 or 6 refreshes the panel. For any other result code, request 6
     * still refreshes, and result code 101 in an end mode reloads the hot points.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 4:
                    case 5:
                    case 6:
                        refreshPointPanel();
                        break;
                }
                break;

            default:
                if (requestCode == 6) {
                    refreshPointPanel();
                } else if (resultCode == 101) {
                    if (isEndPointType(jumpTag)) {
                        requestSelectPoints();
                    }

                }
                break;
        }
    }

    /**
     * The back key follows the back button's click path, so it sets the same result and sends the
     * same events.
     */
    @Override
    public void onBackPressed() {
        if (ivBack != null) {
            ivBack.performClick();
        }
    }
    public LinearLayout listLayout;

    /**
     * For business 202, when the task's top activity is neither this page nor a WebviewActivity,
     * finish_web_view is posted on the LiveData bus.
     */
    @Override
    public void onStop() {
        super.onStop();
        final Activity taskTopActivity = DiDaApplicationLike.getCurrentActivity();
        if (businessType2 == 202
                && !(taskTopActivity instanceof MapSelectPointActivity) && !(taskTopActivity instanceof WebviewActivity)) {
            LiveDataBus.get().with("finish_web_view").postValue(true);
        }
    }

    /**
     * 补全地址
     * 使用浅拷贝
     */
    public final List<MapPointEntity> mergeWithHistoryPoints(List<MapPointEntity> mapPointEntityList) {
        // AI entries come first, in their order. A suggestion is dropped when its real uid equals
        // any AI entry's uid or child uid: AI [A with child c1] and suggestions [X with uid c1, Y]
        // give [A, Y]. Null suggestions are skipped, and with no AI list the input comes back as
        // it is.
        if (aiSearchList == null || aiSearchList.size() <= 0) {
            return mapPointEntityList;
        }
        List<String> uidList = new ArrayList<>();
        List<MapPointEntity> result = new ArrayList<>();
        for (MapPointEntity mapPointEntity : aiSearchList) {
            result.add(mapPointEntity);
            uidList.add(mapPointEntity.getUid());
            List<MyPoiChildrenInfo> poiChildrenInfos = mapPointEntity.getPoiChildrenInfos();
            if (poiChildrenInfos != null && poiChildrenInfos.size() > 0) {
                for (int i = 0; i < poiChildrenInfos.size(); i++) {
                    uidList.add(poiChildrenInfos.get(i).getUid());
                }
            }
        }
        if (mapPointEntityList != null) {
            for (MapPointEntity mapPointEntity : mapPointEntityList) {
                if (mapPointEntity == null) {
                    continue;
                }
                if (uidList.contains(mapPointEntity.getRealUid())) {
                    continue;
                }
                result.add(mapPointEntity);
            }
        }
        return result;
    }

    /**
     * scene_type is 1 in start mode and 2 in every other mode.
     */
    public final void reportSimilarRemindView() {
        Map<String, Object> params = new HashMap<>();
        params.put("scene_type", jumpTag == 1 ? "1" : "2");
        AdTrackUtil.onEvent(this, "qckd_search_result_similar_remind_view", params);
    }

    /**
     * 展示搜索列表过滤结果
     */
    public final List<MapPointEntity> filterPointsForDisplay(List<MapPointEntity> mapPointEntityList, int place) {
        //没有命中优化
        if (!isOptimizeEnabled()) {
            return mapPointEntityList;
        }
        //向列表前面补全地址
        return mergeWithHistoryPoints(mapPointEntityList);
    }

    /**
     * 列表顶部返回按钮点击事件
     */
    public final void reportListReturnClick() {
        // Role code: 101 gives 2, 105 gives 0, 107 gives 11, anything else 1. The event name
        // depends on the end-type check.
        Map<String, Object> params = new HashMap<>();
        String key = isEndPointType(jumpTag) ? "ckd_end_list_click_return" : "ckd_start_list_click_return";
        int role = businessType2 == 101 ? 2
                : businessType2 == 105 ? 0
                : businessType2 == BUSINESS_TYPE_107 ? 11 : 1;
        params.put("role", role);
        AdTrackUtil.onEvent(DiDaApplicationContext.context, key, params);
    }

    /**
     * Sent only after both isPointConfirmed and isEndReady are set. Business 101 gives 1, 102 and
     * 103 give 2, 105 gives 3, and others give 0.
     */
    public final void reportEndPoiPageView() {
        if (!isPointConfirmed || !isEndReady) return;

        Map<String, Object> params = new HashMap<>();
        int business = businessType2 == 101 ? 1
                : (businessType2 == 102
                || businessType2 == BUSINESS_TYPE_103) ? 2
                : businessType2 == 105 ? 3 : 0;
        params.put("business", business + "");
        params.put("business_line", mapBusinessType(businessType2));
        params.put("source ", source);
        AdTrackUtil.onEvent(this, "ckd_mainPage_endPoi_page_view", params);
    }

    /**
     * Only a point with predicable 1 at order 1 is reported.
     */
    public final void reportBottomTjdEnd(MapPointEntity mapPointEntity, int order) {
        if (mapPointEntity == null || mapPointEntity.getPredicable() == null) {
            return;
        }

        // 检查推荐性和顺序条件
        if (mapPointEntity.getPredicable() != 1 || order != 1) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("from", 1);

        int type;
        if (mapPointEntity.getPredicable() == 1
                && order == 0) {
            type = 3;
        } else {
            type = 4;
        }
        params.put("type", type);
        params.put("business", 3);
        params.put("is_guess", mapPointEntity.getIs_guess());

        AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_bottom_tjd_end", params);
    }

    /**
     * Registers the order location when both points have short addresses. Then it either optimises
     * the points and finishes when that completes, or finishes at once. An exception on either
     * path still finishes with the current points.
     */
    public final void calculateRoute() {
        try {
            if (startPoint != null && !TextUtils.isEmpty(startPoint.getShort_address()) &&
                    endPoint2 != null && !TextUtils.isEmpty(endPoint2.getShort_address())
            ) {
                CreateOrderLocHelper.INSTANCE.createOrderLoc(startPoint.getShort_address(), endPoint2.getShort_address(), getAddressText());
            }

            // On the optimised path, a wait dialog shows while the route planner adjusts both
            // points. A missing answer finishes with the points unchanged. Otherwise a point whose
            // answer came from TYPE.TENCENT gets the new coordinates and fromType 2, and both
            // points get the optimisation key before finishing.
            if (checkPlaceOrderOptimize()) {
                if (startPoint != null && startPoint.getLatLng() != null
                        && endPoint2 != null && endPoint2.getLatLng() != null && optimizeConfig != null) {
                    showWaitDialog("");
                    CalculatePointEntity pointEntity = new CalculatePointEntity(this,
                            startPoint.getLatLng(),
                            endPoint2.getLatLng(),
                            new NavSdkRoutePlanner(),
                            optimizeConfig.getwalkMetersDistance(), optimizeConfig.getlimitDistance(),
                            !TextUtils.isEmpty(startPoint.getShort_address()) ? startPoint.getShort_address() : "",
                            !TextUtils.isEmpty(endPoint2.getShort_address()) ? endPoint2.getShort_address() : "",
                            isStartPointSourceMatched(), isEndPointSourceMatched(), true);

                    if (routePlanManager == null) {
                        routePlanManager = new CalculatePointManager2();
                    }
                    routePlanManager.startCalculate(this, pointEntity, new Function1<NavigationPoints, Unit>() {
                        @Override
                        public Unit invoke(NavigationPoints navigationPoints) {
                            if (navigationPoints == null || navigationPoints.getStartPoint() == null || navigationPoints.getEndPoint() == null) {
                                refreshAoiState(MapSelectPointActivity.this);
                            } else {
                                if (TYPE.TENCENT == navigationPoints.getStartPoint().origin) {
                                    getOriginPoint(MapSelectPointActivity.this).setLatitude(String.valueOf(navigationPoints.getStartPoint().lat));
                                    getOriginPoint(MapSelectPointActivity.this).setLongitude(String.valueOf(navigationPoints.getStartPoint().lng));
                                    getOriginPoint(MapSelectPointActivity.this).setFromType(2);
                                }
                                getOriginPoint(MapSelectPointActivity.this).setPointOptimizeKey(navigationPoints.getKey());
                                if (TYPE.TENCENT == navigationPoints.getEndPoint().origin) {
                                    getDestinationPoint(MapSelectPointActivity.this).setLatitude(String.valueOf(navigationPoints.getEndPoint().lat));
                                    getDestinationPoint(MapSelectPointActivity.this).setLongitude(String.valueOf(navigationPoints.getEndPoint().lng));
                                    getDestinationPoint(MapSelectPointActivity.this).setFromType(2);
                                }
                                getDestinationPoint(MapSelectPointActivity.this).setPointOptimizeKey(navigationPoints.getKey());
                                refreshAoiState(MapSelectPointActivity.this);
                            }
                            dismissWaitDialog();
                            return null;
                        }

                    });
                }
            } else {
                // Only for user role 1 the calculation is handed to TaskExecutor.execute. Its
                // callback discards the result, and finishWithResult runs without waiting for it.
                if (1 == UserManager.getUserRole()) {
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (getPointCalculator(MapSelectPointActivity.this) == null) {
                                setPointCalculator(MapSelectPointActivity.this, new CalculatePointManager2());
                            }
                            if (getOriginPoint(MapSelectPointActivity.this) == null || getOriginPoint(MapSelectPointActivity.this).getLatLng() == null ||
                                    getDestinationPoint(MapSelectPointActivity.this) == null || getDestinationPoint(MapSelectPointActivity.this).getLatLng() == null)
                                return;
                            if (getOptimizeConfig(MapSelectPointActivity.this) == null) return;

                            getPointCalculator(MapSelectPointActivity.this).startCalculate(MapSelectPointActivity.this,
                                    new CalculatePointEntity(MapSelectPointActivity.this, getOriginPoint(MapSelectPointActivity.this).getLatLng(),
                                            getDestinationPoint(MapSelectPointActivity.this).getLatLng(),
                                            new NavSdkRoutePlanner(),
                                            getOptimizeConfig(MapSelectPointActivity.this).getwalkMetersDistance(), getOptimizeConfig(MapSelectPointActivity.this).getlimitDistance(),
                                            !TextUtils.isEmpty(getOriginPoint(MapSelectPointActivity.this).getShort_address()) ? getOriginPoint(MapSelectPointActivity.this).getShort_address() : "",
                                            !TextUtils.isEmpty(getDestinationPoint(MapSelectPointActivity.this).getShort_address()) ? getDestinationPoint(MapSelectPointActivity.this).getShort_address() : "",
                                            accessIsStartPointSourceMatched(MapSelectPointActivity.this), accessIsEndPointSourceMatched(MapSelectPointActivity.this), false),
                                    new Function1<NavigationPoints, Unit>() {
                                        @Override
                                        public Unit invoke(NavigationPoints navigationPoints) {
                                            return null;
                                        }
                                    });
                        }
                    });
                }
                finishWithResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishWithResult();
        }

    }

    public Handler mainHandler3 = new Handler(Looper.getMainLooper());

    /**
     * Each call restarts the one-second window, so calls at 0 ms and 600 ms end it at 1600 ms.
     */
    public final void scheduleDelayedRefresh() {
        isStartSelected = true;
        // 移除之前的延迟任务
        mainHandler3.removeCallbacks(delayedRefreshTask);
        // 发表新的延迟任务，1000ms后执行
        mainHandler3.postDelayed(delayedRefreshTask, 1000L);
    }


    /**
     * Business 101 gives 1, 105 gives 3, 107 gives 11, and others give 2. The uid order is 1 for a
     * recommended point, 2 for history, and 0 otherwise. Start mode sends the start-list keywords;
     * other modes send the start adapter's points, is_history and, for drivers, page_type 2.
     */
    public final void reportPointSelect(int itemType, MapPointEntity mapPointEntity, int order) {
        Map<String, Object> params = new HashMap<>();
        int uid_type_order = 0;
        int business = (businessType2 == 101) ? 1
                : (businessType2 == 105) ? 3
                : (businessType2 == BUSINESS_TYPE_107) ? 11 : 2;
        params.put("business", business);
        params.put("type", itemType);
        params.put("order", order);

        if (mapPointEntity != null) {
            params.put("select_uid", mapPointEntity.getUid());
            params.put("select_lat", mapPointEntity.getLatitude());
            params.put("select_lng", mapPointEntity.getLongitude());
            params.put("select_addr", mapPointEntity.getShort_address());
            params.put("uid_type", mapPointEntity.getShow_list_type());
            if (mapPointEntity.isRecommend()) {
                uid_type_order = 1;
            } else if (mapPointEntity.getIs_history() == 1) {
                uid_type_order = 2;
            }
        }
        String key;
        if (jumpTag == 1) {
            params.put("is_recommend", uid_type_order);
            params.put("list", GsonUtil.toJson(historyKeywords));
            key = "ckd_base_list_tjd_start";
        } else {
            key = "ckd_list_tjd_end";
            if (startAdapter != null) {
                params.put("tjd_list", GsonUtil.toJson(startAdapter.getPoints()));
            }
            params.put("is_history", mapPointEntity != null && mapPointEntity.getIs_history() == 1 ? 1 : 0);
            if (2 == UserManager.getUserRole()) {
                params.put("page_type", 2);
            }
        }
        AdTrackUtil.onEvent(DiDaApplicationContext.context, key, params);
    }

    /**
     * Hooks the inputs, the sheet and the adapters to the TaxiSelectPointUtils listeners and picks
     * the suggestion search class. TYPE.TENCENT maps use the web-service or SDK class per AB flag;
     * other maps use BaiduSuggestionSearch. The keyboard search key closes the keyboard and then
     * opens the matched ad, or only closes it.
     */
    @Override
    public void setListener() {
        editTextStart.setOnClickListener(selectPointUtils.createClickListener());
        editTextStart.addTextChangedListener(selectPointUtils.createInputTextWatcher());
        editTextEnd.addTextChangedListener(selectPointUtils.createSearchTextWatcher());
        editTextEnd.setOnClickListener(selectPointUtils.createClickListener());
        suggestionSearch = TYPE.TENCENT == DidaMapManager.getInstance().getMapType()
                ? (AbTestFeatures.INSTANCE.isPassengerHomeTxWebServiceEnabled()
                ? new TencentWebServiceSuggestionSearch()
                : new TencentSuggestionSearch())
                : new BaiduSuggestionSearch();
        suggestionSearch.setOnGetSuggestionResultListener(selectPointUtils.createSuggestionListener());
        bottomSheetBehavior.addCallback(selectPointUtils.createBottomSheetCallback());
        editTextStart.setOnFocusChangeListener(selectPointUtils.createInputFocusListener());
        editTextEnd.setOnFocusChangeListener(selectPointUtils.createFocusListener());
        startAdapter.setMapPointListener(selectPointUtils.createPoiListener());
        endAdapter.setMapPointListener(selectPointUtils.createPoiListener());
        ivBack.setOnClickListener(this);
        root.setOnClickListener(this);
        rlNoAddressOrNet.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        tv_select_start_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                editTextStart.setVisibility(View.VISIBLE);
                tv_select_start_address.setVisibility(View.INVISIBLE);
                editTextEnd.setVisibility(View.INVISIBLE);
                tv_select_end_address.setVisibility(View.VISIBLE);
                editTextStart.requestFocus();
            }
        });
        tv_select_end_address.setOnClickListener(v -> switchToEndInput(v));
        editTextEnd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (getSelectedAd(MapSelectPointActivity.this) != null) {
                        onRoutePlanClick(MapSelectPointActivity.this, editTextEnd);
                        AdTrackUtil.openAd(MapSelectPointActivity.this, getSelectedAd(MapSelectPointActivity.this));
                    } else {
                        onLoadFinished(MapSelectPointActivity.this);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * A config value such as "#111111_#222222" splits into start #111111 and end #222222, and the
     * gradient gets them as end then start. Fewer than two parts keep the role defaults, and an
     * invalid colour returns without touching the drawable.
     */
    public final void updateStartButtonStyle(boolean isClickStartBtn) {
        if (isClickStartBtn) {
            UserManager.getUserRole();
            GradientDrawable drawable = (GradientDrawable) topActivity.getDrawable(R.drawable.bg_fffe8b00_ff7700_r30);
            String buttonColor;
            if (1 == UserManager.getUserRole()) {
                buttonColor = CmsConfigCache.INSTANCE.getConfigText().getPassengerSelectStartPointConfirmButtonColors();
            } else {
                buttonColor = CmsConfigCache.INSTANCE.getConfigText().getPassengerSelectStartPointConfirmButtonColors();
            }
            // 默认颜色值
            String defaultStartColor = 1 == UserManager.getUserRole() ? "#fe5101" : "#026A94";
            String defaultEndColor = 1 == UserManager.getUserRole() ? "#fe8b00" : "#549EBC";
            String startColor = defaultStartColor;
            String endColor = defaultEndColor;
            if (!TextUtils.isEmpty(buttonColor) && buttonColor.contains("_")) {
                String[] arr = buttonColor.split("_");
                if (arr.length > 1) {
                    startColor = arr[0];
                    endColor = arr[1];
                }
            }
            if (!isValidColor(startColor) || !isValidColor(endColor)) {
                return;
            }

            int sColor = Color.parseColor(endColor);
            int eColor = Color.parseColor(startColor);
            drawable.setColors(new int[]{sColor, eColor});
            drawable.setCornerRadius(ScreenUtil.dpToPxInt(topActivity, 30));

        }
    }

    /**
     * Start and end modes show the list and reload its data. Home and company modes hide the list
     * and show the on-map button; without an end point, the city id comes from the current
     * location's city.
     */
    public final void refreshPointPanel() {
        if (jumpTag == 1 || jumpTag == 2) {
            listLayout.setVisibility(View.VISIBLE);
            viewModel.refreshData();
            rl_select_point_on_map.setVisibility(View.GONE);
            return;
        }
        if (endPoint2 == null) {
            MapPointEntity pointEntity = LocationManager.getInstance().buildMapPointEntity();
            if (pointEntity != null) {
                cityId = LocationManager.getBaiduCityIdByName(pointEntity.getCityName());
            }
        }
        listLayout.setVisibility(View.GONE);
        rl_select_point_on_map.setVisibility(View.VISIBLE);
    }

    /**
     * Business 101 gives 1, 102 to 104 give 2, 105 gives 3, 107 gives 11, and other types send no
     * business. Errors are swallowed.
     */
    public final void reportShowListStart(MapPointEntity startIntEntity, List<String> typeList, List<Integer> sourceList) {
        try {
            Map<String, Object> params = new HashMap<>();
            if (startIntEntity != null) {
                params.put("start_uid", startIntEntity.getUid());
                params.put("start_lat", startIntEntity.getLatitude());
                params.put("start_lng", startIntEntity.getLongitude());
            }
            if (businessType2 == 101) {
                params.put("business", 1);
            } else if (businessType2 == 102
                    || businessType2 == BUSINESS_TYPE_103
                    || businessType2 == 104) {
                params.put("business", 2);
            } else if (businessType2 == 105) {
                params.put("business", 3);
            } else if (businessType2 == BUSINESS_TYPE_107) {
                params.put("business", 11);
            }
            params.put("list", typeList);
            params.put("list_type", sourceList);
            params.put("source", source);
            AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_base_showList_tjd_start", params);
        } catch (Exception ignored) {
        }
    }

    public MapPointEntity lastStartPoint2;
    public MapPointEntity livingPoint;


    /**
     * 标记搜索建议单链中的相似点
     */
    public final void markSimilarAddresses(List<MapPointEntity> mergeEntity) {
        // Compares pairs among the first five entries with StringDistance.similarity and marks
        // both entries when the score reaches the configured threshold. For three entries the
        // pairs are 0-1, 0-2 and 1-2; a sixth entry is never compared. It stops early when a left
        // entry has no short address, and an entry without one is skipped. A threshold that fails
        // to parse, or any other error, stops the marking.
        try {
            // 确保列表不为空
            if (ListUtils.sizeOrZero(mergeEntity) <= 0) return;

            // 确定滑动窗口的边界
            int leftIndex = 0;
            int rightIndex = 0;
            float similarity = Float.parseFloat(ConfigDynamic.getInstance().getConfigm().getPassengerHome_query_similarity());
            MapPointEntity leftPoint = null;
            int maxRightIndex = Math.min(mergeEntity.size(), 4);
            int maxLeftIndex = Math.min(mergeEntity.size() - 1, 4);
            for (int i = 0; i <= mergeEntity.size() - 1; i++) {
                rightIndex++;
                // 如果左边界超出范围，停止处理
                if (leftIndex >= maxRightIndex) {
                    return;
                }
                // 获取当前左边界的点，左边界和右边界相等时不做比较
                if (i == leftIndex) {
                    leftPoint = mergeEntity.get(leftIndex);
                } else {
                    if (leftPoint == null || TextUtils.isEmpty(leftPoint.getShort_address())) {
                        return;
                    }
                    if (mergeEntity.get(i) != null && !TextUtils.isEmpty(mergeEntity.get(i).getShort_address())) {
                        // 计算左边界和右边界的相似度
                        double similarityValue = StringDistance.similarity(leftPoint.getShort_address(), mergeEntity.get(i).getShort_address());
                        if (similarityValue >= similarity) {
                            // 标记左边界和右边界为相似地址
                            leftPoint.setSimilarAddress(true);
                            mergeEntity.get(i).setSimilarAddress(true);

                        }
                        // 滑动窗口
                        if (rightIndex > maxLeftIndex) {
                            // Once rightIndex passes maxLeftIndex, the window moves on. The next
                            // entry becomes the left one, i restarts there, and the reach shrinks
                            // by one; this happens only after a valid entry was compared.
                            maxLeftIndex--;
                            leftIndex++;
                            i = leftIndex - 1;
                            rightIndex = 0;
                        }
                    }
                }

            }
        } catch (Exception exception) {
            // 捕获并忽略异常，避免应用崩溃

        }
    }


    /**
     * Selects the waiting point once and clears it, so a second call does nothing. The static
     * applyPendingPoint(activity, point) only sets it.
     */
    public final void applyPendingPoint() {
        if (selectedPoint != null) {
            onPointSelected(selectedPoint);
            selectedPoint = null;
        }
    }

    /**
     * Only a city id of 0 is filled, from the start city's name.
     */
    public final void loadCityId() {
        if (cityId == 0 && startPoint != null && startPoint.getCity() != null
                && !TextUtils.isEmpty(startPoint.getCity().getCity_name())) {
            cityId = LocationManager.getBaiduCityIdByName(startPoint.getCity().getCityName());
        }
    }

    /**
     * Start mode only. Scenes 5 and 9 give selection 5, 6 and 10 give 6, 11 gives 4, 12 gives 7,
     * 16 gives 2 and 17 gives 3. The source point type is 1 for 5, 6 and 11, and 2 for 9 and 10.
     * The page source becomes 2.
     */
    public final void setStartSelectionType(MapPointEntity point) {
        if (point != null && orderTrack != null && jumpTag == 1) {
            if (5 == point.getPointSceneType()) {
                orderTrack.setStart_selection_type(5);
                orderTrack.setStart_source_point_type(1);
            } else if (6 == point.getPointSceneType()) {
                orderTrack.setStart_selection_type(6);
                orderTrack.setStart_source_point_type(1);
            } else if (9 == point.getPointSceneType()) {
                orderTrack.setStart_selection_type(5);
                orderTrack.setStart_source_point_type(2);
            } else if (10 == point.getPointSceneType()) {
                orderTrack.setStart_selection_type(6);
                orderTrack.setStart_source_point_type(2);
            } else if (11 == point.getPointSceneType()) {
                orderTrack.setStart_selection_type(4);
                orderTrack.setStart_source_point_type(1);
            } else if (12 == point.getPointSceneType()) {
                orderTrack.setStart_selection_type(7);
            } else if (16 == point.getPointSceneType()) {
                orderTrack.setStart_selection_type(2);
            } else if (17 == point.getPointSceneType()) {
                orderTrack.setStart_selection_type(3);
            }
            orderTrack.setStart_page_source(2);
        }
    }

    /**
     * 选点完成后的状态数据处理
     */
    public final void onPointSelected(@NonNull MapPointEntity mapPointEntity) {
        // Commits the chosen point for the current mode. Start mode saves it to history at once,
        // makes it startPoint, stores it through the view model and calculates the route. End mode
        // needs a start and saves history on a worker thread; it then copies the map's move and
        // adsorption counts into startPoint and either starts the quick order for business 202 or
        // calculates the route. Home and company modes save the address through the view model.
        if (mapPointEntity != null && jumpTag == 1) {
            if (orderTrack != null) {
                // 记录地址uid
                orderTrack.setPointUid(mapPointEntity.getRealUid());
                if (!hasUserSelectedPoint) {
                    orderTrack.setStart_point_map_action(0);
                }
            }
        }
        // For a start the user did not pick, a scene type of 5 or more with a real scene type of
        // 10 or less records location source 3 with a chosen child and 2 without. Otherwise a
        // point that is not adsorbed records 4.
        if (!hasUserSelectedPoint && jumpTag == 1) {
            int locSourceType;
            if (mapPointEntity.getPointSceneType() >= 5 && mapPointEntity.getRealPointSceneType() <= 10) {
                locSourceType = myPoiChildrenInfo != null ? 3 : 2;
                UserLocationData.INSTANCE.setLocSourceType(locSourceType);
            } else if (!isAdsorbed) {
                locSourceType = 4;
                UserLocationData.INSTANCE.setLocSourceType(locSourceType);
            }
        }
        if (jumpTag == 1) {
            // 始发
            lastStartPoint2 = mapPointEntity;
            mapPointEntity.setSystemTime(System.currentTimeMillis());
            mapPointEntity.setTag("");
            MapSearchHistoryController.getInstance().setBusinessType(jumpTag).saveHistory(mapPointEntity);
            startPoint = lastStartPoint2;
            viewModel.savePoint(0, 0, mapPointEntity);
            calculateRoute();

        } else if (jumpTag == END_TYPE) {
            // 终点
            if (startPoint != null) {
                endPoint2 = mapPointEntity;
                // The entity is stamped here; the history save then runs on a worker thread with
                // the same entity that endPoint2 and savePoint have just received.
                mapPointEntity.setSystemTime(System.currentTimeMillis());
                mapPointEntity.setTag("");
                ThreadManager.execute(new Runnable() {
                    @Override
                    public void run() {
                        MapSearchHistoryController.getInstance().setBusinessType(END_TYPE).saveHistory(mapPointEntity);
                    }
                });
                viewModel.savePoint(0, 1, mapPointEntity);
                if (mapFragment != null) {
                    // These counts feed chooseNub in buildTrackJson.
                    startPoint.setMoveCount(mapFragment.getMapMode());
                    startPoint.setAdsorptionCount(mapFragment.getPointType());
                }
                if (businessType2 == 202) {
                    //快速下单逻辑
                    QuickOrderInfo quickOrderInfo = new QuickOrderInfo();
                    quickOrderInfo.setStartAddress(startPoint);
                    quickOrderInfo.setEndAddress(endPoint2);
                    if (quickOrderInfo.getStartAddress() != null && quickOrderInfo.getEndAddress() != null) {
                        boolean isDifferent = HomeDriverAddressItemV10.isDifferentCity(quickOrderInfo.getStartAddress(), quickOrderInfo.getEndAddress());
                        QuickOrderNavigator.startQuickOrderWithoutCity(this, quickOrderInfo, isDifferent, 1, 1);

                        //统计
                        if (startPoint != null)
                            RideTrackEvents.trackPoiQuestionSearchWithAddress(this, startPoint.getShort_address(),
                                    startPoint.getLongitude(), startPoint.getLatitude(), startPoint.getPoint_type(),
                                    startPoint.getRealUid(), "selectAddressFinished->jumpTag == EDIT_TEXT_END->跳转到发布行程页->起点");
                        if (endPoint2 != null)
                            RideTrackEvents.trackPoiQuestionSearchWithAddress(this, endPoint2.getShort_address(),
                                    endPoint2.getLongitude(), endPoint2.getLatitude(), endPoint2.getPoint_type(),
                                    endPoint2.getRealUid(), "selectAddressFinished->jumpTag == EDIT_TEXT_END->跳转到发布行程页->终点");
                    }
                } else {
                    calculateRoute();
                }
            } else {
                // Without a start point the end is not accepted, and a toast asks for location
                // permission.
                ToastUtil.showToastText("请先打开定位权限");
            }
        } else if (jumpTag == 4 || jumpTag == 5) {
            viewModel.saveHomeWorkAddress(jumpTag, mapPointEntity);
        }

    }


    /**
     * In start mode, scene 5 or 9 maps to 105, 6 or 10 to 106, 12 to 107 and 11 to 108. onCreate
     * starts the value at 999.
     */
    public final void reportRecommendScene() {
        if (selectedPoint != null && isStartSelecting()) {
            if (5 == selectedPoint.getPointSceneType()
                    || 9 == selectedPoint.getPointSceneType()) {
                DataRecommend.INSTANCE.setData(105);
            } else if (6 == selectedPoint.getPointSceneType()
                    || 10 == selectedPoint.getPointSceneType()) {
                DataRecommend.INSTANCE.setData(106);
            } else if (12 == selectedPoint.getPointSceneType()) {
                DataRecommend.INSTANCE.setData(BUSINESS_TYPE_107);
            } else if (11 == selectedPoint.getPointSceneType()) {
                DataRecommend.INSTANCE.setData(108);
            }
        }
    }

    /**
     * Collapses the sheet to state 4, scrolls the history list to the top, closes the keyboard for
     * the current input and shows the search boxes.
     */
    public final void resetBottomSheet() {
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(4);
            if (history_ll != null) {
                historyRecycle.scrollToPosition(0);
            }
            if (editTextStart != null && jumpTag == 1) {
                hideSoftInputFrom(editTextStart);
            }
            if (llSelectPointInfo != null) {
                llSelectPointInfo.setVisibility(View.VISIBLE);
                setSelectPointVisibility(View.VISIBLE);
            }
            if (editTextEnd != null && isEndPointType(jumpTag)) {
                hideSoftInputFrom(editTextEnd);
            }
        }
    }

    /**
     * End modes replace the coordinates with a positive guide point and select at once, or ask the
     * view model for a navigation point. Start mode selects at once. Nothing happens without a
     * selected point.
     */
    public final void applyGuidePoint() {
        if (selectedPoint != null) {
            if (isEndPointType(jumpTag)) {
                if (selectedPoint.getGuide_lng() > 0 && selectedPoint.getGuide_lat() > 0) {
                    selectedPoint.setLatitude(String.valueOf(selectedPoint.getGuide_lat()));
                    selectedPoint.setLongitude(String.valueOf(selectedPoint.getGuide_lng()));
                    selectedPoint.setIsUseNavPoint(1);
                    RideTrackEvents.trackPoiQuestionSearch(this, selectedPoint.getLongitude(), selectedPoint.getLatitude(),
                            selectedPoint.getPoint_type(), selectedPoint.getRealUid(), "这里终点的自研数据替换了引导点");
                    applyPendingPoint();
                } else {
                    viewModel.fetchNaviPoint(selectedPoint.getRealUid(), selectedPoint, true,this);
                }
            } else {
                applyPendingPoint();
            }

        }


    }

    /**
     * Marks the end page ready; the page view is sent if onResume has already confirmed the page.
     */
    public final void requestDataRefresh() {
        isEndReady = true;
        reportEndPoiPageView();
    }

    /**
     * 确认地图选点
     */

    public void confirmMapSelection() {
        // Confirms the point last reported under the map picker, kept in lastStartPoint. Business
        // 105 with no reported point selects startPoint instead. The input shows the address; an
        // end address over 13 characters shows its first 13 and three dots. The point is marked as
        // a map move (select types 6 and 1) and selected. With no point, a failure toast shows.
        if (businessType2 == 105 && lastStartPoint == null) {
            onPointSelected(startPoint);
            return;
        }

        if (lastStartPoint != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("business", businessType2 == 101 ? 1 :
                    businessType2 == 105 ? 3 : businessType2 == BUSINESS_TYPE_107 ? 11 : 2);
            if (lastStartPoint != null) {
                params.put("select_uid", lastStartPoint.getUid());
                params.put("select_lat", lastStartPoint.getLatitude());
                params.put("select_lng", lastStartPoint.getLongitude());
                params.put("select_addr", lastStartPoint.getShort_address());
            }
            String eventName;
            if (jumpTag == 1) {
                editTextStart.setText(lastStartPoint.getShort_address());
                editTextStart.setSelection(lastStartPoint.getShort_address().length());
                tv_select_start_address.setText(lastStartPoint.getShort_address());
                params.put("list", lastStartPoint.getRecommendUidList());
                // 1 是推荐点 0 不是推荐点
                params.put("is_recommend", lastStartPoint.isRecommend() ? 1 : 0);
                trackStartMapConfirm(lastStartPoint);
                eventName = "ckd_base_map_move_start";
            } else {
                String endPoiAddress = lastStartPoint.getShort_address();
                if (!StringUtils.isEmpty(endPoiAddress) && endPoiAddress.length() > 13) {
                    endPoiAddress = endPoiAddress.substring(0, 13) + "...";
                }
                editTextEnd.setText(endPoiAddress);
                editTextEnd.setSelection(endPoiAddress.length());
                tv_select_end_address.setText(endPoiAddress);
                trackEndMapConfirm(lastStartPoint);
                eventName = "ckd_map_move_end";
            }

            lastStartPoint.setSelect_type(6);
            lastStartPoint.setSelect_end_type(1);
            AdTrackUtil.onEvent(DiDaApplicationContext.context, eventName, params);
            // In start mode the fragment's applyLocSourceType result is kept in isAdsorbed, which
            // decides location source 4 in onPointSelected.
            if (isStartSelecting()) {
                if (mapFragment != null && mapFragment.isAdded()) {
                    isAdsorbed = mapFragment.applyLocSourceType();
                }
            }
            onPointSelected(lastStartPoint);
        } else {
            ToastUtil.showToastText("地图上选点失败，请重新选址");
        }
    }

    // 显示历史记录
    public final void showHistoryPanel() {
        // Collapses the sheet, and a visible error view is hidden together with the sheet.
        // sourceType 2 and adIndex 2 mark the map button for the map-show trackers.
        resetBottomSheet();
        if (rlNoAddressOrNet != null && rlNoAddressOrNet.getVisibility() == View.VISIBLE) {
            rlNoAddressOrNet.setVisibility(View.GONE);
            hideBottomSheet(true);
        }
        if (bottomSheetBehavior != null) {
            sourceType = 2;
            adIndex = 2;
            trackMapButtonClick();
        }
    }


    /**
     * Sends the page view on the first call only.
     */
    public final void requestRefreshOnce() {
        if (!isPointConfirmed) {
            isPointConfirmed = true;
            reportEndPoiPageView();
        }
    }

    /**
     * true hides the history list and false shows it; the error view is hidden either way.
     */
    public final void toggleHistoryVisibility(boolean show) {
        historyRecycle.setVisibility(show ? View.GONE : View.VISIBLE);
        rlNoAddressOrNet.setVisibility(View.GONE);
    }


    /**
     * Keeps the home point only when it has a POI name, showing the name and tracking it.
     * Otherwise both fields are cleared and the set-up prompt shows.
     */
    public final void showLivingPoint(MapPointEntity guideUidResult) {
        if (guideUidResult != null) {
            if (guideUidResult.getPoiInfo() != null && !TextUtils.isEmpty(guideUidResult.getPoiInfo().name)) {
                homeAddressView.setText(guideUidResult.getPoiInfo().name);
                livingPoint = guideUidResult;
                homePoint = guideUidResult;
                trackHomeSetClick(this);
                return;
            }
        }
        livingPoint = null;
        homePoint = null;
        homeAddressView.setText("去设置");
    }

    /**
     * Builds the eventParams JSON from both points; both must be non-null, which finishWithResult
     * checks. isUsed is 1 when the start uid equals the stored first-location uid. For end select
     * types 5, 6 and 7, selectEndType carries the quoted search content and list position: type 5,
     * content mall and position 2 give {"type":5,"content":"mall","choose_nub":2}. Other types
     * carry only the type.
     */
    public String buildTrackJson(MapPointEntity startDataEntity, MapPointEntity endDataEntity) {
        Map<String, Object> trackMap = new HashMap<>();
        trackMap.put("startPloutLongitude", startDataEntity.getLongitude());
        trackMap.put("startPloutLatitude", startDataEntity.getLatitude());
        trackMap.put("endPloutLongitude", endDataEntity.getLongitude());
        trackMap.put("endPloutLatitude", endDataEntity.getLatitude());
        trackMap.put("startOrder", startDataEntity.getSelectSearchPosition());
        trackMap.put("endOrder", endDataEntity.getSelectSearchPosition());
        trackMap.put("startBaiduCityId", startDataEntity.getCity() != null ? startDataEntity.getCity().getBaidu_city_id() : null);
        trackMap.put("endBaiduCityId", endDataEntity.getCity() != null ? endDataEntity.getCity().getBaidu_city_id() : null);
        trackMap.put("startCityId", startDataEntity.getCity() != null ? startDataEntity.getCity().getId() : null);
        trackMap.put("endCityId", endDataEntity.getCity() != null ? endDataEntity.getCity().getId() : null);
        trackMap.put("startCityName", startDataEntity.getCity() != null ? startDataEntity.getCity().getCityName() : null);
        trackMap.put("endCityName", endDataEntity.getCity() != null ? endDataEntity.getCity().getCityName() : null);
        String zUid = UserPrefs.getInstance().getString("sp_first_location", "");
        trackMap.put("zUid", zUid);
        trackMap.put("rUid", startDataEntity.getRealUid());
        trackMap.put("moveStart", 0);
        trackMap.put("list", startDataEntity.getRecommendUidList());
        trackMap.put("selectUis", startDataEntity.isRecommend() ? startDataEntity.getUid() : "");
        trackMap.put("selectType", startDataEntity.getSelect_type());
        trackMap.put("isUsed", zUid.equals(startDataEntity.getUid()) ? 1 : 0);
        //插入结束的点位数据
        String endPointType;
        if (endDataEntity.getSelect_end_type() == 5 || endDataEntity.getSelect_end_type() == 6 || endDataEntity.getSelect_end_type() == 7) {
            endPointType = "{\"type\":" + endDataEntity.getSelect_end_type()
                    + ",\"content\":" + org.json.JSONObject.quote(endDataEntity.getSearchContent())
                    + ",\"choose_nub\":" + endDataEntity.getSelectSearchPosition() + "}";
        } else {
            endPointType = "{\"type\":" + endDataEntity.getSelect_end_type() + "}";
        }
        trackMap.put("selectEndType", endPointType);
        String homeNub = "{\"move_nub\":0"
                + ",\"is_right\":0}";
        trackMap.put("homeNub", homeNub);
        trackMap.put("isRight", 0);
        // The move and adsorption counts come from onPointSelected in end mode; homeNub is fixed
        // at zeros.
        String chooseNub = "{\"move_nub\":" + startDataEntity.getMoveCount()
                + ",\"is_right\":" + startDataEntity.getAdsorptionCount() + "}";
        trackMap.put("chooseNub", chooseNub);

        trackMap.put("endUid", endDataEntity.getUid());
        int startPointType = getPointType(startDataEntity);
        int endPointType2 = getPointType(endDataEntity);
        trackMap.put("startType", startPointType);
        trackMap.put("endType", endPointType2);
        int startLongitudeType = startDataEntity.getPoint_type();
        trackMap.put("start_point_type", startLongitudeType);
        int endLongitudeType = endDataEntity.getPoint_type();
        trackMap.put("end_point_type", endLongitudeType);

        //存储起点的poiUid
        if (startLongitudeType == 2) {
            trackMap.put("start_tx_uid", startDataEntity.getTxUid());
        }
        //存储终点的poiUid
        if (endLongitudeType == 2) {
            trackMap.put("end_tx_uid", endDataEntity.getTxUid());
        }

        //存在推荐点理由的时候
        String recommendReason = startDataEntity.getRecommend_reason();
        if (!TextUtils.isEmpty(recommendReason)) {
            Map<String, Object> startPointRecommendInfo = new HashMap<>();
            startPointRecommendInfo.put("recommend_reason", startDataEntity.getRecommend_reason());
            startPointRecommendInfo.put("recommend_tag", startDataEntity.getRecommend_tag());
            trackMap.put("start_point_recommend_info", startPointRecommendInfo);
        }
        //存在推荐点理由的时候
        String recommendReason1 = endDataEntity.getRecommend_reason();
        if (!TextUtils.isEmpty(recommendReason1)) {
            Map<String, Object> endPointRecommendInfo = new HashMap<>();
            endPointRecommendInfo.put("recommend_reason", endDataEntity.getRecommend_reason());
            endPointRecommendInfo.put("recommend_tag", endDataEntity.getRecommend_tag());
            trackMap.put("end_point_recommend_info", endPointRecommendInfo);
        }

        OrderCreateTrack orderCreateTrack = startDataEntity.getOrderCreateTrack();
        if (orderCreateTrack != null) {
            Map<String, Object> startPointOrderCreateTrackInfo = new HashMap<>();
            //起点选址页面来源
            startPointOrderCreateTrackInfo.put("start_page_source", orderCreateTrack.getStart_page_source());
            //起点点位场景
            startPointOrderCreateTrackInfo.put("start_selection_type", orderCreateTrack.getStart_selection_type());
            //起点点位类型
            startPointOrderCreateTrackInfo.put("start_selection_point_type", orderCreateTrack.getStart_selection_point_type());
            //地图移动行为
            startPointOrderCreateTrackInfo.put("start_point_map_action", orderCreateTrack.getStart_point_map_action());
            //引导点原始场景
            startPointOrderCreateTrackInfo.put("start_source_point_type", orderCreateTrack.getStart_source_point_type());
            trackMap.put("start_selection_type_info", startPointOrderCreateTrackInfo);
        }
        return GsonUtil.toJson(trackMap);
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }


    // 定义布局参数
    public final void layoutHistoryPanel(int topMargin, int leftMargin, int rightMargin, int leftPadding, int rightPadding) {
        // Applies side margins and padding, and sets the height to the screen height minus
        // businessType plus the bar heights. topMargin only shows the spacer view in the home and
        // company modes. For a 2000 px screen, businessType 0, status bar 60 and nav bar 100, the
        // height is 2160, or 2100 with a nav bar and adShowBlocked set.
        if (historyLayoutParams != null && history_ll != null) {
            this.historyLayoutParams.leftMargin = leftMargin;
            this.historyLayoutParams.rightMargin = rightMargin;
            if (jumpTag == 4 || jumpTag == 5) {

                if (topMargin > 0) {
                    history_margin.setVisibility(View.VISIBLE);
                } else {
                    history_margin.setVisibility(View.GONE);
                }
            } else {
                history_margin.setVisibility(View.GONE);
            }
            if (WindowUtil.hasNavigationBar(this)) {
                if (adShowBlocked) {
                    this.historyLayoutParams.height = containerHeight - businessType + WindowUtil.getNavigationBarHeight(this);
                } else {
                    this.historyLayoutParams.height = containerHeight - businessType + WindowUtil.getStatusBarHeight(this) + WindowUtil.getNavigationBarHeight(this);

                }

            } else {
                this.historyLayoutParams.height = containerHeight - businessType + WindowUtil.getStatusBarHeight(this) + WindowUtil.getNavigationBarHeight(this);
            }
            history_ll.setPadding(leftPadding, 0, rightPadding, 0);
            history_ll.setLayoutParams(this.historyLayoutParams);

        }
    }

    // 恢复之前的状态
    public final void restoreSheetState() {

        // Source 2 only. Stations may show again, start mode creates the fragment's order track,
        // the sheet collapses, hot points load after 100 ms and the sheet is hidden.
        if (source == 2) {
            if (mapFragment != null) {
                mapFragment.setNeedOnceNoShowStation(false);
                if (jumpTag == 1) {
                    mapFragment.createOrderTrack();
                }
            }
            resetBottomSheet();
            if (llSelectPointInfo != null) {
                llSelectPointInfo.postDelayed(this::requestSelectPoints, 100);
            }
            hideBottomSheet(true);
        }
    }

    /*
     * State and static accessors that the listener classes above reach through
     * MapSelectPointActivity.xxx(MapSelectPointActivity.this, ...).
     */
    public MapPointEntity pendingPoint;
    public int suggestionStatus;
    public String suggestionUniqueCode;
    public boolean startSearchEnabled;
    public boolean endSearchEnabled;
    public boolean pointLocked;
    public boolean skipNextCard;
    public boolean keepSheetOnce;
    public boolean searching;
    public boolean fromHistory;
    public boolean waitingEndFocus;
    public int updateCount;
    public int pointInfoHeight;
    public boolean navigationBarShown;
    public CleanEditText focusedInput;

    /**
     * The helpers below map listener-facing names onto the activity's fields, often under
     * different names.
     */
    public static MapSelectPointFragment getMapFragment(MapSelectPointActivity activity) {
        return activity.mapFragment;
    }

    /**
     * The select type is jumpTag itself.
     */
    public static int getSelectType(MapSelectPointActivity activity) {
        return activity.jumpTag;
    }

    /**
     * getSheetBehavior and getRouteHelper return the same controller once initView has run.
     */
    public static BottomSheetController getSheetBehavior(MapSelectPointActivity activity) {
        return activity.bottomSheetBehavior;
    }

    public static BottomSheetController getRouteHelper(MapSelectPointActivity activity) {
        return activity.bottomSheetController;
    }

    public static MyPoiChildrenInfo getSelectedChild(MapSelectPointActivity activity) {
        return activity.myPoiChildrenInfo;
    }

    public static MyPoiChildrenInfo setSelectedChild(MapSelectPointActivity activity, MyPoiChildrenInfo info) {
        activity.myPoiChildrenInfo = info;
        return info;
    }

    /**
     * The input-text helpers read and write keyWord.
     */
    public static String getInputText(MapSelectPointActivity activity) {
        return activity.keyWord;
    }

    public static String setInputText(MapSelectPointActivity activity, String text) {
        activity.keyWord = text;
        return text;
    }

    /**
     * The search location shares currentLatLng with the retry click.
     */
    public static LatLng getSearchLocation(MapSelectPointActivity activity) {
        return activity.currentLatLng;
    }

    public static LatLng setSearchLocation(MapSelectPointActivity activity, LatLng latLng) {
        activity.currentLatLng = latLng;
        return latLng;
    }

    /**
     * getOriginPoint returns startPoint; getDestinationPoint and getEndPoint both return
     * endPoint2.
     */
    public static MapPointEntity getOriginPoint(MapSelectPointActivity activity) {
        return activity.startPoint;
    }

    public static MapPointEntity getDestinationPoint(MapSelectPointActivity activity) {
        return activity.endPoint2;
    }

    public static MapPointEntity getEndPoint(MapSelectPointActivity activity) {
        return activity.endPoint2;
    }

    public static MapPointEntity getPendingPoint(MapSelectPointActivity activity) {
        return activity.pendingPoint;
    }

    public static MapPointEntity setPendingPoint(MapSelectPointActivity activity, MapPointEntity point) {
        activity.pendingPoint = point;
        return point;
    }

    /**
     * The search adapter is always endAdapter and the history adapter always startAdapter.
     */
    public static TaxiSelectPointAdapter getSearchAdapter(MapSelectPointActivity activity) {
        return activity.endAdapter;
    }

    public static TaxiSelectPointAdapter getHistoryAdapter(MapSelectPointActivity activity) {
        return activity.startAdapter;
    }

    public static TaxiSelectPointUtils getSelectPointUtils(MapSelectPointActivity activity) {
        return activity.selectPointUtils;
    }

    public static CommonAoiConfigModel getAoiConfig(MapSelectPointActivity activity) {
        return activity.aoiConfig;
    }

    public static CommonAoiConfigModel setAoiConfig(MapSelectPointActivity activity, CommonAoiConfigModel aoiConfig) {
        activity.aoiConfig = aoiConfig;
        return aoiConfig;
    }

    /**
     * getPoiChildTracker and setSuggestionCache also use suggestionResult.
     */
    public static DdSuggestionResult getPoiChildTracker(MapSelectPointActivity activity) {
        return activity.suggestionResult;
    }

    public static DdSuggestionResult setSuggestionCache(MapSelectPointActivity activity, DdSuggestionResult result) {
        activity.suggestionResult = result;
        return result;
    }

    /**
     * setPoiResult writes historyPoints.
     */
    public static List setPoiResult(MapSelectPointActivity activity, List points) {
        activity.historyPoints = points;
        return points;
    }

    public static int setSuggestionStatus(MapSelectPointActivity activity, int status) {
        activity.suggestionStatus = status;
        return status;
    }

    public static String setSuggestionUniqueCode(MapSelectPointActivity activity, String uniqueCode) {
        activity.suggestionUniqueCode = uniqueCode;
        return uniqueCode;
    }

    /**
     * setSuggestionDone sets aoiLoaded and setPoiSearchDone sets dataLoaded, the two halves of the
     * refreshSuggestion gate.
     */
    public static boolean setSuggestionDone(MapSelectPointActivity activity, boolean done) {
        activity.aoiLoaded = done;
        return done;
    }

    public static boolean setPoiSearchDone(MapSelectPointActivity activity, boolean done) {
        activity.dataLoaded = done;
        return done;
    }

    public static Disposable getSearchDisposable(MapSelectPointActivity activity) {
        return activity.disposable;
    }

    public static Disposable setSearchDisposable(MapSelectPointActivity activity, Disposable disposable) {
        activity.disposable = disposable;
        return disposable;
    }

    public static int getBusinessType(MapSelectPointActivity activity) {
        return activity.businessType2;
    }

    public static int getSourceType(MapSelectPointActivity activity) {
        return activity.sourceType;
    }

    public static OrderCreateTrack getOrderCreateTrack(MapSelectPointActivity activity) {
        return activity.orderCreateTrack;
    }

    /**
     * getMatchedAd and getSelectedAd both read adEntity.
     */
    public static AdEntityVO getMatchedAd(MapSelectPointActivity activity) {
        return activity.adEntity;
    }

    public static AdEntityVO getSelectedAd(MapSelectPointActivity activity) {
        return activity.adEntity;
    }

    public static AdEntityVO setMatchedAd(MapSelectPointActivity activity, AdEntityVO ad) {
        activity.adEntity = ad;
        return ad;
    }

    public static List getKeywordAds(MapSelectPointActivity activity) {
        return activity.adList;
    }

    public static SearchPointHeaderView getAdView(MapSelectPointActivity activity) {
        return activity.searchHeaderView;
    }

    public static String getSearchKeyword(MapSelectPointActivity activity) {
        return activity.searchKeyword;
    }

    public static String setSearchKeyword(MapSelectPointActivity activity, String keyword) {
        activity.searchKeyword = keyword;
        return keyword;
    }

    public static MapSelectPointViewModel getPresenter(MapSelectPointActivity activity) {
        return activity.viewModel;
    }

    public static HomeConfig.SystemConfig getHomeDriverTabInfo(MapSelectPointActivity activity) {
        return activity.systemConfig;
    }

    /**
     * getDidaPointList returns the AI list.
     */
    public static List getDidaPointList(MapSelectPointActivity activity) {
        return activity.aiSearchList;
    }

    public static String getCityName(MapSelectPointActivity activity) {
        return activity.cityName;
    }

    public static LoadingDialog2 getLoadingDialog(MapSelectPointActivity activity) {
        return activity.dialog;
    }

    public static LoadingDialog2 setLoadingDialog(MapSelectPointActivity activity, LoadingDialog2 dialog) {
        activity.dialog = dialog;
        return dialog;
    }

    public static CalculatePointManager2 getPointCalculator(MapSelectPointActivity activity) {
        return activity.calculatePointManager;
    }

    public static CalculatePointManager2 setPointCalculator(MapSelectPointActivity activity, CalculatePointManager2 manager) {
        activity.calculatePointManager = manager;
        return manager;
    }

    public static AppCompatActivity getActivityHolder(MapSelectPointActivity activity) {
        return activity.topActivity;
    }

    public static ShowRecommendPoiSelectEntity getRecommendPoiEntity(MapSelectPointActivity activity) {
        return activity.pendingRecommendEntity;
    }

    /**
     * The list mode is searchType.
     */
    public static int getListMode(MapSelectPointActivity activity) {
        return activity.searchType;
    }

    public static int setListMode(MapSelectPointActivity activity, int mode) {
        activity.searchType = mode;
        return mode;
    }

    public static View getEmptyView(MapSelectPointActivity activity) {
        return activity.emptyView;
    }

    /**
     * The drag hint view is clearImage from the history header.
     */
    public static View getDragHintView(MapSelectPointActivity activity) {
        return activity.clearImage;
    }

    /**
     * Returns the last input bound by a focus handler. When none was bound, it returns the mode's
     * input: the start for jump tag 1 and the end otherwise.
     */
    public static CleanEditText getFocusedInput(MapSelectPointActivity activity) {
        if (activity.focusedInput != null) {
            return activity.focusedInput;
        }
        return activity.jumpTag == TYPE_START ? activity.editTextStart : activity.editTextEnd;
    }

    public static void bindStartInput(MapSelectPointActivity activity, CleanEditText editText) {
        activity.focusedInput = editText;
    }

    public static void bindEndInput(MapSelectPointActivity activity, CleanEditText editText) {
        activity.focusedInput = editText;
    }

    public static void fillInputText(MapSelectPointActivity activity, CleanEditText editText, MapPointEntity point) {
        editText.setText(point.getShort_address());
    }

    /**
     * Stores the point's city as the start or end city name, depending on which input was filled.
     */
    public static void fillInputCity(MapSelectPointActivity activity, CleanEditText editText, MapPointEntity point) {
        if (editText == activity.editTextStart) {
            activity.startCityName = point.getCityName();
        } else {
            activity.endCityName = point.getCityName();
        }
    }

    public static Context getSearchListContext(MapSelectPointActivity activity) {
        return activity;
    }

    public static Context getListClickContext(MapSelectPointActivity activity) {
        return activity;
    }

    public static Context getKeywordChoiceContext(MapSelectPointActivity activity) {
        return activity;
    }

    public static Context getChildClickContext(MapSelectPointActivity activity) {
        return activity;
    }

    public static Context getExpandedContext(MapSelectPointActivity activity) {
        return activity;
    }

    public static Context getCollapsedContext(MapSelectPointActivity activity) {
        return activity;
    }

    public static boolean isStartSearchEnabled(MapSelectPointActivity activity) {
        return activity.startSearchEnabled;
    }

    public static boolean setStartSearchEnabled(MapSelectPointActivity activity, boolean enabled) {
        activity.startSearchEnabled = enabled;
        return enabled;
    }

    public static boolean isEndSearchEnabled(MapSelectPointActivity activity) {
        return activity.endSearchEnabled;
    }

    public static boolean setEndSearchEnabled(MapSelectPointActivity activity, boolean enabled) {
        activity.endSearchEnabled = enabled;
        return enabled;
    }

    public static boolean isEndSelectable(MapSelectPointActivity activity, int selectType) {
        return activity.isEndPointType(selectType);
    }

    /**
     * The view-model address search runs only for passengers.
     */
    public static boolean isPoiSearchEnabled(MapSelectPointActivity activity) {
        return activity.isPassengerRole();
    }

    public static boolean isPointLocked(MapSelectPointActivity activity) {
        return activity.pointLocked;
    }

    public static boolean setPointLocked(MapSelectPointActivity activity, boolean locked) {
        activity.pointLocked = locked;
        return locked;
    }

    public static boolean isSkipNextCard(MapSelectPointActivity activity) {
        return activity.skipNextCard;
    }

    public static boolean setSkipNextCard(MapSelectPointActivity activity, boolean skip) {
        activity.skipNextCard = skip;
        return skip;
    }

    public static boolean isKeepSheetOnce(MapSelectPointActivity activity) {
        return activity.keepSheetOnce;
    }

    public static boolean setKeepSheetOnce(MapSelectPointActivity activity, boolean keep) {
        activity.keepSheetOnce = keep;
        return keep;
    }

    public static boolean setSearching(MapSelectPointActivity activity, boolean searching) {
        activity.searching = searching;
        return searching;
    }

    public static boolean setFromHistory(MapSelectPointActivity activity, boolean fromHistory) {
        activity.fromHistory = fromHistory;
        return fromHistory;
    }

    public static boolean setWaitingEndFocus(MapSelectPointActivity activity, boolean waiting) {
        activity.waitingEndFocus = waiting;
        return waiting;
    }

    public static int setUpdateCount(MapSelectPointActivity activity, int count) {
        activity.updateCount = count;
        return count;
    }

    public static boolean setHasSearchResult(MapSelectPointActivity activity, boolean hasResult) {
        activity.hasSearchResult = hasResult;
        return hasResult;
    }

    public static int setSelectedPosition(MapSelectPointActivity activity, int position) {
        activity.selectedPosition = position;
        return position;
    }

    public static int setPointInfoHeight(MapSelectPointActivity activity, int height) {
        activity.pointInfoHeight = height;
        return height;
    }

    public static boolean setNavigationBarShown(MapSelectPointActivity activity, boolean shown) {
        activity.navigationBarShown = shown;
        return shown;
    }

    public static boolean hasGuidePoint(MapSelectPointActivity activity, MyPoiChildrenInfo info) {
        return activity.hasGuideLocation(info);
    }

    public static void applyAoi(MapSelectPointActivity activity, IsAoiEntity entity) {
        activity.handleAoiResult(entity);
    }

    public static void applyMargins(MapSelectPointActivity activity, int topMargin, int leftMargin, int rightMargin,
            int leftPadding, int rightPadding) {
        activity.layoutHistoryPanel(topMargin, leftMargin, rightMargin, leftPadding, rightPadding);
    }

    public static void setSheetPadding(MapSelectPointActivity activity, int topMargin, int leftMargin, int rightMargin,
            int leftPadding, int rightPadding) {
        activity.layoutHistoryPanel(topMargin, leftMargin, rightMargin, leftPadding, rightPadding);
    }

    public static void dismissEditPanel(MapSelectPointActivity activity) {
        activity.onEditDismiss(null);
    }

    public static void setBottomBarVisibility(MapSelectPointActivity activity, int visibility) {
        activity.setSelectPointVisibility(visibility);
    }

    public static void showErrorView(MapSelectPointActivity activity, int type) {
        activity.showNullState(type);
    }

    /**
     * Sets selectedPoint without selecting it; the instance applyPendingPoint does the selecting.
     */
    public static void applyPendingPoint(MapSelectPointActivity activity, MapPointEntity point) {
        activity.selectedPoint = point;
    }

    public static void finishWithPoint(MapSelectPointActivity activity, MapPointEntity point) {
        activity.onPointSelected(point);
    }

    /**
     * Saves into lastStartPoint, the point confirmMapSelection confirms.
     */
    public static void savePoint(MapSelectPointActivity activity, MapPointEntity point) {
        activity.lastStartPoint = point;
    }

    /**
     * isCarPoolMode(activity, flag) checks the station switches, while the instance isCarpoolMode
     * returns the carPool extra.
     */
    public static boolean isCarPoolMode(MapSelectPointActivity activity, boolean isCarPool) {
        return activity.isStationEnabled(isCarPool);
    }

    public boolean isCarpoolMode() {
        return carPool;
    }

    public static void hideMapHint(MapSelectPointActivity activity) {
        activity.ll_map_edit.setVisibility(View.GONE);
    }

    public static void loadHistory(MapSelectPointActivity activity, MapPointEntity center, List<MapPointEntity> recentPoints) {
        activity.fetchNearbyPoints(center, recentPoints);
    }

    public static void trackHistoryClick(MapSelectPointActivity activity, int itemType, MapPointEntity entity, int position) {
        activity.reportPointSelect(itemType, entity, position);
    }

    public static void showRecommendKeywords(MapSelectPointActivity activity, MapPointEntity startPoint, List<String> typeList,
            List<Integer> sourceList) {
        activity.reportShowListStart(startPoint, typeList, sourceList);
    }

    /**
     * onNextClick and onDoneClick both show the keyboard for the given input.
     */
    public static void onNextClick(MapSelectPointActivity activity, CleanEditText editText) {
        activity.showKeyboardWhenFocused(editText);
    }

    public static void onDoneClick(MapSelectPointActivity activity, CleanEditText editText) {
        activity.showKeyboardWhenFocused(editText);
    }

    public static void onRoutePlanClick(MapSelectPointActivity activity, CleanEditText editText) {
        activity.hideSoftInputFrom(editText);
    }

    public static void onLoadFinished(MapSelectPointActivity activity) {
        activity.hideSoftInput();
    }

    /**
     * Finishes the page with the current points.
     */
    public static void refreshAoiState(MapSelectPointActivity activity) {
        activity.finishWithResult();
    }

    public static void collapseSheet(MapSelectPointActivity activity) {
        activity.bottomSheetBehavior.setState(4);
    }

    /**
     * Runs refreshSuggestion, which still waits for both loaded flags.
     */
    public static void mergeSearchResults(MapSelectPointActivity activity) {
        activity.refreshSuggestion();
    }

    /**
     * Removes the entry at position from the list and from stored history.
     */
    public static void showPoiList(MapSelectPointActivity activity, int position, List<MapPointEntity> list) {
        activity.removeHistoryItem(position, list);
    }

    public static void onStartInputChanged(MapSelectPointActivity activity) {
        activity.trackStartListInput();
    }

    public MapPointEntity getEndPoint() {
        return endPoint2;
    }

    public String getOrderLocId() {
        return orderLocId;
    }

    /**
     * Puts the point's short address on the map label at size 13.
     */
    public static void showPointAddress(MapSelectPointActivity activity, MapPointEntity point) {
        if (activity.mapFragment != null && point != null) {
            activity.mapFragment.setTimeText(point.getShort_address(), 13);
        }
    }

    public static TaxiSelectPointUtils getPoiSearchHelper(MapSelectPointActivity activity) {
        return activity.selectPointUtils;
    }

    /**
     * Passes false, which shows the history list.
     */
    public static void showHistoryHeader(MapSelectPointActivity activity) {
        activity.toggleHistoryVisibility(false);
    }

    public static void refreshLayout(MapSelectPointActivity activity) {
        activity.showHistoryPanel();
    }

    /**
     * 8 removes the empty-state header and 0 adds one.
     */
    public static void setRecommendVisibility(MapSelectPointActivity activity, int visibility) {
        activity.updateEmptyView(visibility);
    }

    /**
     * Reports the map-shown events for the new sheet state; each report checks its own jump tag.
     */
    public void trackBottomSheetState(int state) {
        trackStartMapShow(state);
        trackEndMapShow(state);
    }

    public static void onSheetStateChanged(MapSelectPointActivity activity, int state) {
        activity.trackBottomSheetState(state);
    }

    /**
     * The fragment updates its padding whatever the new state is.
     */
    public static void updateMapPadding(MapSelectPointActivity activity, int state) {
        if (activity.mapFragment != null) {
            activity.mapFragment.updateMapPadding();
        }
    }

    public final void updateAddressList(List<MapPointEntity> list) {
        historyList = list;
    }

    /**
     * The cleared search leaves the list for the map: the history panel no longer counts as shown
     * and the map fragment gets the editing-state station flag.
     */
    public static void enterMapEditMode(MapSelectPointActivity activity) {
        activity.isHistoryShown = false;
        activity.updateFragmentState();
    }

    /**
     * A point tapped in the history list is marked as a history entry (scene type 12 below) and
     * its position is kept.
     */
    public static void selectHistoryPoint(MapSelectPointActivity activity, MapPointEntity point, int position) {
        activity.clickedPosition = position;
        if (point != null) {
            point.setIs_history(1);
        }
    }

    /**
     * Redraws the history list and scrolls it to the top.
     */
    public static void refreshHistoryList(MapSelectPointActivity activity) {
        if (activity.startAdapter != null) {
            activity.startAdapter.notifyDataSetChanged();
        }
        if (activity.historyRecycle != null) {
            activity.historyRecycle.scrollToPosition(0);
        }
    }

    /**
     * Empties the shown child list. resetChildPoints also drops the chosen child and sets the
     * adapter's selection to -1.
     */
    public static void hideChildPoints(MapSelectPointActivity activity) {
        if (activity.poiChildAdapter != null) {
            activity.poiChildAdapter.items.clear();
            activity.poiChildAdapter.notifyDataSetChanged();
        }
    }

    public static void resetChildPoints(MapSelectPointActivity activity) {
        activity.myPoiChildrenInfo = null;
        if (activity.poiChildAdapter != null) {
            activity.poiChildAdapter.selectedIndex = -1;
        }
    }

    public static void setStationName(MapSelectPointActivity activity, String name) {
        activity.stationName = name;
    }

    /**
     * Station search is on for the chosen point, so the map may show its stations again.
     */
    public static void onMapReady(MapSelectPointActivity activity) {
        if (activity.mapFragment != null) {
            activity.mapFragment.setNeedOnceNoShowStation(false);
        }
    }

    /**
     * Compares coordinates as strings, so "30.1" and "30.10" count as different.
     */
    public boolean isStartEndSame() {
        return startPoint != null && endPoint != null
                && TextUtils.equals(startPoint.getLatitude(), endPoint.getLatitude())
                && TextUtils.equals(startPoint.getLongitude(), endPoint.getLongitude());
    }

    public void resetSearchHeader() {
        if (searchHeaderView != null) {
            searchHeaderView.setShowSameAddressTips(View.GONE);
        }
    }

    /**
     * The map fragment reset its page; the sheet and panels go back to their start state.
     */
    public void onMapPageReset() {
        resetBottomSheet();
    }

    /**
     * Selecting on the map: the point info panel is shown.
     */
    public boolean isInSelectState() {
        return llSelectPointInfo != null && llSelectPointInfo.getVisibility() == View.VISIBLE;
    }

    /**
     * Changes the mode and redraws the panel; initialJumpTag keeps the first mode.
     */
    public void switchSelectType(int type) {
        jumpTag = type;
        refreshPointPanel();
    }
}
