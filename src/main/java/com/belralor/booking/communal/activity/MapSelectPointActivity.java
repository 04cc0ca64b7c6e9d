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

import app.map3.MapDataProvider;
import map.selection.PoiChildAdapter;
import sheet.BottomSheetController;

/**
 * Screen for choosing a start and an end point, either on the map or by keyword search. The class
 * holds only constants and view, map and request state shared across the activity.
 */
public class MapSelectPointActivity extends BaseActivity {

    /**
     * This field is not final, so code can reassign it at runtime and readers get whatever value
     * it holds at that moment.
     */
    public static String selectAddressPageUrl = "belralor://SelectAddressPage";
    public static final String EXTRA_INDEX_DRIVER_COUPON_DATA = "extra_index_driver_coupon_data";
    /**
     * The point-type values (1, 2), the 1xx request and business codes and the 2xx modes are
     * separate ranges. A new value should stay unique within the range it is compared against, or
     * result handling cannot tell two cases apart.
     */
    public static final int TYPE_START = 1;
    public static final int END_TYPE = 2;
    public static final int SEARCH_PAGE_SIZE = 4;
    public static final int RECOMMEND_LIMIT = 5;
    public static final int REQUEST_CODE_END_POINT = 6;
    public static final String EXTRA_SELECT_START = "select_start";
    public static final String KEY_SELECT_END = "select_end";
    public static final String KEY_EVENT_PARAMS = "eventParams";
    public static final String KEY_ORDER_LOC_ID = "order_loc_id";
    /**
     * The 10x request codes run in one sequence with the two business-type values filling 103 and
     * 107. Reusing a number here would make two result sources look the same.
     */
    public static final int REQUEST_CODE_START = 101;
    public static final int REQUEST_CODE_END = 102;
    public static final int BUSINESS_TYPE_103 = 103;
    public static final int REQUEST_CODE_WORK = 104;
    public static final int REQUEST_SEARCH = 105;
    public static final int REQUEST_CODE_END_LIST = 106;
    public static final int BUSINESS_TYPE_107 = 107;

    /**
     * The three modes take 200, 201 and 202, which sets them apart from the 1xx codes.
     */
    public static final int MODE_HOME = 200;
    public static final int MODE_OFFICE = 201;
    public static final int MODE_COMPANY = 202;

    /**
     * This is user-facing text shown while the current location is being fetched.
     */
    public static final String LOCATING_MESSAGE = "正在获取当前位置...";
    public static final String HOME_DRIVER_KEY = "homeDriver";

    /**
     * ButterKnife sets these fields only when binding runs, so they are null before that point.
     * They must stay non-private and non-static for the generated binder to assign them.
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
    @BindView(R.id.ll_map_edit)
    LinearLayout ll_map_edit;
    @BindView(R.id.tvCouponReward)
    TextView tvCouponReward;

    public MyPoiChildrenInfo myPoiChildrenInfo;
    public MapPointEntity startPoint;
    public MapPointEntity endPoint;
    public BottomSheetController bottomSheetController;
    public MapPointEntity commonPoint;
    public boolean hasUserChosenPoint;
    public ProvinceCityEntity provinceCity;
    public int pageSource;
    public boolean isAdShown;
    public boolean isAdLoaded;
    public boolean isAdsorbed;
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
     * Runnables posted to these handlers keep this activity reachable until they run or are
     * removed.
     */
    public Handler handler;
    public MapPointEntity lastStartPoint;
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
    public TaxiSelectPointAdapter startAdapter;
    public TaxiSelectPointAdapter endAdapter;
    public MapSelectPointViewModel viewModel;
    public TaxiSelectPointUtils selectPointUtils;
    public DriverPlaceAnOrderViewModel placeOrderViewModel;
    public LoadingDialog2 dialog;
    public List<MapPointEntity> historyList;
    public String keyword;
    public List<MapPointEntity> aoiSearchList;
    public int businessType;
    public int editingState;
    public String cityName;
    public int sourceType;
    public DdSuggestionResult suggestionResult;
    public int source;
    public int cityId;
    /**
     * Keeping this subscription allows it to be disposed. A stream that is still running keeps its
     * callbacks, and through them this activity, alive.
     */
    public Disposable disposable;
    public int topMargin;
    public int listPosition;
    public int bottomMargin;
    public MapPointEntity selectedPoint;
    public CommonAoiConfigModel aoiConfig;
    public OrderCreateTrack orderCreateTrack;
    public ISuggestionSearch suggestionSearch;
    public PoiChildAdapter poiChildAdapter;
    public RecyclerView.LayoutManager endLayoutManager;
    public int jumpTag;
    public RecyclerView.LayoutManager historyLayoutManager;
    public int containerHeight;
    public CoordinatorLayout.LayoutParams historyLayoutParams;
    public String addressKeyword;
    public KeyboardStatusWatcher keyboardWatcher;
    public ShowRecommendPoiSelectEntity pendingRecommendEntity;
    public MapPointEntity lastStartPoint3;
    public boolean isHistoryShown;
    public MapPointEntity lastEndPoint3;
    public boolean isPointConfirmed;
    public MapPointEntity endPoint2;
    /**
     * These blank finals must each be assigned exactly once in every constructor path, or the
     * class does not compile. After construction they cannot change.
     */
    public final int animDuration;
    public final int debounceDelayMs;
    public final int maxItemsPerPage;
    public String cityCode;
    public int businessType3;
    public String orderLocId;
    public boolean isStartSelected;
    public boolean isEndReady;
    public boolean isCityChanged;
    public boolean aoiLoaded;
    public boolean dataLoaded;
    public boolean fromCache;
    public boolean talreVex;
    public boolean isEndFromMap;
    public List<EditText> editTexts;
    public String startCityName;
    public String endCityName;
    public String cityCode2;
    public String eventParams;
    public int requestRetry;
    public int alternatePointType;
    public String searchKeyword;
    public boolean hasUserSelectedPoint;
    public boolean viewCreated;
    public int currentEditField;
    public int initialJumpTag;
    /**
     * As a final field, this holds the same Runnable for the activity's whole life, so the same
     * instance can be both posted and removed.
     */
    public final Runnable delayedRefreshTask;
    public final int maxConcurrentRequests;
    public int retryCount;
    public Handler mainHandler;
    public int clickedPosition;
    public int itemPosition;
    /**
     * Being final fixes the reference, but the config object it points to can still change.
     */
    public final ConfigDynamicConfig.Passenger_PlaceOrder_Point_OptimizeEntity optimizeConfig;
    public MapSearchAndPriceListener searchListener;
    public MapDataProvider.Listener mapDataListener;
}
