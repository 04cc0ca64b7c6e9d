package com.belralor.booking.communal.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.CommonAoiConfigModel;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.OrderCreateTrack;
import com.evterix.didamap.map.suggestion.DdSuggestionResult;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ClickGuard;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.communal.model.HomeWorkEntity;
import com.belralor.booking.communal.view.SearchPointHeaderView;
import com.belralor.booking.communal.viewmodel.MapSelectPointViewModel;
import com.belralor.booking.dialog.LoadingDialog2;
import com.belralor.booking.driver.entity.DriverIndexDriverCouponData;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.HomeConfig;
import com.belralor.booking.entity.IsAoiEntity;
import com.belralor.booking.entity.SearchPoiEntity;
import com.belralor.booking.taxi.adapter.TaxiSelectPointAdapter;
import com.belralor.booking.taxi.helper.TaxiSelectPointUtils;
import java.util.HashMap;
import java.util.List;

import app.map3.MapDataProvider;
import sheet.BottomSheetController;

/**
 * 地址选择页
 */
public class MapSelectPointActivity extends BaseActivity {

    public static final int TYPE_START = 1;
    public static final int END_TYPE = 2;
    public static final int SEARCH_PAGE_SIZE = 4;
    public static final int RECOMMEND_LIMIT = 5;
    public static final int REQUEST_CODE_END_POINT = 6;
    public final static String EXTRA_SELECT_START = "select_start";
    public static final String KEY_SELECT_END = "select_end";
    public static final String KEY_EVENT_PARAMS = "eventParams";
    public static final String KEY_ORDER_LOC_ID = "order_loc_id";
    /**
     * Request codes given to startActivityForResult must not be negative. When started from an
     * androidx Fragment, they must also fit in the lower 16 bits.
     */
    public static final int REQUEST_CODE_START = 101;
    public static final int REQUEST_CODE_END = 102;
    public static final int BUSINESS_TYPE_103 = 103;//出差
    public static final int REQUEST_CODE_WORK = 104;
    public static final int REQUEST_SEARCH = 105;//搜索
    public static final int REQUEST_CODE_END_LIST = 106;
    public static final int BUSINESS_TYPE_107 = 107;//顺风车

    public MapPointEntity startPoint;
    public MapPointEntity endPoint;
    public MapDataProvider mapDataProvider;
    /**
     * Written by handlePoiResult. After a successful result it is 10 or more.
     */
    public int listPosition;      //搜索列表当前页
    public boolean isAdShown;
    public List<AdEntityVO> adList;
    public AdEntityVO adEntity;
    public SearchPointHeaderView searchHeaderView;
    public LinearLayout editLayout;    //编辑常用地址弹窗
    public MapPointEntity homePoint;
    public MapPointEntity workPoint;
    public HomeConfig.SystemConfig systemConfig;
    public MapSelectPointFragment mapFragment;
    public TaxiSelectPointAdapter startAdapter;
    public MapSelectPointViewModel viewModel;
    public TaxiSelectPointUtils selectPointUtils;
    public LoadingDialog2 dialog;      //loadingDialog
    public List<MapPointEntity> aiSearchList;   //智能搜索列表
    public List<MapPointEntity> historyPoints;  //历史地址列表
    public int businessType;
    public String fromPage;
    public int jumpTag;
    public DdSuggestionResult suggestionResult;
    /**
     * Filled by ButterKnife when the activity is bound. Before that it is null, and onEditDismiss
     * would fail on it.
     */
    @BindView(com.belralor.booking.R.id.ll_map_edit)
    LinearLayout ll_map_edit;
    public int source;
    public CommonAoiConfigModel aoiConfig; //常用地址配置
    public OrderCreateTrack orderTrack;
    public BottomSheetController bottomSheetController;
    public int selectedPosition;
    public MapPointEntity currentPoint;
    public boolean hasUserChosenPoint;  //是否选择地址
    public int searchType;
    public String searchKeyword;
    public boolean isStartEditing;
    public boolean isFirstLoad;
    public boolean isMapMoved;
    public String sourcePage;
    public String errorMessage;
    /**
     * Set to true by handlePoiResult whatever the result was, including a null response.
     */
    public boolean dataLoaded;
    public int bottomSheetState;
    /**
     * Reset to 10 each time a POI result is handled.
     */
    public int requestRetry;

    /**
     * The static helpers below let other classes read or write this activity's fields and call its
     * members. The setter-style helpers return the value they stored, so they can be used inside
     * an expression.
     */
    public static boolean accessIsEndPointSourceMatched(MapSelectPointActivity activity) {
        return activity.isEndPointSourceMatched();
    }

    /**
     * This helper and the ones for host, current, owner and context activity all return the same
     * appCompatActivity field.
     */
    public static AppCompatActivity accessActivity(MapSelectPointActivity activity) {
        return activity.appCompatActivity;
    }

    public static MapSelectPointViewModel accessViewModel(MapSelectPointActivity activity) {
        return activity.viewModel;
    }

    public static AppCompatActivity accessHostActivity(MapSelectPointActivity activity) {
        return activity.appCompatActivity;
    }

    public static String accessSourcePage(MapSelectPointActivity activity) {
        return activity.sourcePage;
    }

    public static void accessTrackBottomSheetState(MapSelectPointActivity activity, int newState) {
        activity.trackBottomSheetState(newState);
    }

    public static int accessSource(MapSelectPointActivity activity) {
        return activity.source;
    }

    public static void accessOnBottomSheetStateChanged(MapSelectPointActivity activity, int newState) {
        activity.onBottomSheetStateChanged(newState);
    }

    public static void accessTrackEndMapShow(MapSelectPointActivity activity, int isVisible) {
        activity.trackEndMapShow(isVisible);
    }

    public static void accessSetHeaderMargins(MapSelectPointActivity activity, int topMargin, int leftMargin,
            int rightMargin, int leftPadding, int rightPadding) {
        activity.setHeaderMargins(topMargin, leftMargin, rightMargin, leftPadding, rightPadding);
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
        activity.showPointList(entity, list);
    }

    public static void accessRefreshHeaderView(MapSelectPointActivity activity) {
        activity.refreshHeaderView();
    }

    public static void accessSetMapVisible(MapSelectPointActivity activity, boolean isVisible) {
        activity.setMapVisible(isVisible);
    }

    public static boolean accessIsAdShown(MapSelectPointActivity activity) {
        return activity.isAdShown;
    }

    public static boolean accessIsFirstLoad(MapSelectPointActivity activity) {
        return activity.isFirstLoad;
    }

    /**
     * Overwrites the flag and returns the same value that was passed in.
     */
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
     * Puts the page source under "page_source" and sets no enter/exit animation, so the default
     * transition is used.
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
     * Delegates with the driver test set to false. Like startWithDriverTest, it sets no custom
     * transition.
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
     * Carries coupon data but neither "is_open_driver_test" nor "fromPage", so the receiver falls
     * back to its defaults for those.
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

    /**
     * Replaces the end point by reference. Any later change to the entity shows through this
     * field.
     */
    public static MapPointEntity accessSetEndPoint(MapSelectPointActivity activity, MapPointEntity entity) {
        activity.endPoint = entity;
        return entity;
    }

    /**
     * The only Activity-based launcher that passes both fromPage and the driver-test flag. It uses
     * the same animation pair as the fragment launchers.
     */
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
     * Passes false and an empty fromPage. The receiver finds a "fromPage" extra holding "" rather
     * than no extra at all.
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
     * Fixes fromPage to "homeDriver" and the driver test to false. Callers cannot choose either
     * value here.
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

    public static void startFromFragmentWithCouponAndFromPage(Fragment fragment, MapPointEntity startEntity,
            MapPointEntity endEntity, int jumpTag, int requestCode, int businessType, int source,
            DriverIndexDriverCouponData indexDriverCouponData, boolean isOpenDriverTest, String fromPage) {
        // Only this fragment launcher checks the fragment and its activity. If either is null,
        // nothing is started and nothing is reported.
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
            // Started through the fragment, so the result is delivered to that fragment's
            // onActivityResult rather than only to the host activity.
            fragment.startActivityForResult(intent, requestCode);
            // Called right after the start so that the slide-in from the bottom and the prompt
            // fade-out apply to this launch.
            fragment.getActivity()
                    .overridePendingTransition(com.belralor.booking.R.anim.push_bottom_in,
                    com.belralor.booking.R.anim.fade_out_promptly);
        }
    }

    /**
     * Four helpers route to hideSoftInputFrom with the given view. Changing that method changes
     * all of them.
     */
    public static void accessHideSoftInputFrom(MapSelectPointActivity activity, View view) {
        activity.hideSoftInputFrom(view);
    }

    public static BottomSheetController accessBottomSheetController(MapSelectPointActivity activity) {
        return activity.bottomSheetController;
    }

    public static void startFromFragmentWithFromPage(Fragment fragment, MapPointEntity startEntity,
            MapPointEntity endEntity, int jumpTag, int requestCode, int businessType, int source,
            boolean isOpenDriverTest, String fromPage) {
        // Unlike the coupon launcher, this path uses fragment.getActivity() without a check, so
        // the fragment must be attached when it is called.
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
     * The only launcher that sets "is_car_pool". Every other entry point leaves that extra absent.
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

    /**
     * Writes the page source under "pageSource", while startWithPageSource uses "page_source". A
     * reader of one key does not see the other.
     */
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

    public static void accessUpdateSearchList(MapSelectPointActivity activity) {
        activity.updateSearchList();
    }

    public static boolean accessSetMapMoved(MapSelectPointActivity activity, boolean isMapMoved) {
        activity.isMapMoved = isMapMoved;
        return isMapMoved;
    }

    /**
     * Sends start, end, jump tag and business type only. With no "source" extra, the receiver gets
     * its default for source.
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

    public static AdEntityVO accessAdEntity(MapSelectPointActivity activity) {
        return activity.adEntity;
    }

    public static void accessOnSearchFinished(MapSelectPointActivity activity) {
        activity.onSearchFinished();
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
        return activity.appCompatActivity;
    }

    /**
     * 公司地址点击
     */
    private void onWorkAddressClick(View view) {
        // The body runs only when ClickGuard.isFastClick returns false. A click it flags is
        // dropped with no feedback.
        if (!ClickGuard.isFastClick(context)) {
            MapPointEntity entity = workPoint;
            // A saved work address counts only if it has a POI with a non-empty name. Otherwise
            // the user is sent to the common-address page with 5; the home handler uses 4.
            if (entity != null && entity.getPoiInfo() != null && !TextUtils.isEmpty(workPoint.getPoiInfo().name)) {
                // The select types are written into the stored workPoint object itself, so they
                // stay on it after the point is reported and returned.
                workPoint.setSelect_type(4);
                workPoint.setSelect_end_type(3);
                reportPointSelect(1, workPoint, 0);
                returnSelectedPoint(workPoint);
            } else {
                jumpToCommonAddress(5);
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
        return activity.appCompatActivity;
    }

    /**
     * 家地址点击
     */
    private void onHomeAddressClick(View view) {
        if (!ClickGuard.isFastClick(context)) {
            MapPointEntity entity = homePoint;
            // Same rule as the work address: a home point without a POI name opens the
            // common-address page instead of being returned.
            if (entity != null && entity.getPoiInfo() != null && !TextUtils.isEmpty(homePoint.getPoiInfo().name)) {
                // Marks the shared homePoint object in place before reporting it and returning it.
                homePoint.setSelect_type(4);
                homePoint.setSelect_end_type(3);
                reportPointSelect(1, homePoint, 0);
                returnSelectedPoint(homePoint);
            } else {
                jumpToCommonAddress(4);
            }
        }
    }

    public static void accessUpdateBottomSheet(MapSelectPointActivity activity) {
        activity.updateBottomSheet();
    }

    public static int accessSearchType(MapSelectPointActivity activity) {
        return activity.searchType;
    }

    public static CommonAoiConfigModel accessAoiConfig(MapSelectPointActivity activity) {
        return activity.aoiConfig;
    }

    /**
     * Ignores the clicked view and just shows the history panel again.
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
        // Opens the common-address edit page through the router with an empty parameter map. The
        // numeric arguments are passed through unchanged.
        ThreshPageRouter.instance.openPage(context, "belralor://DCommonAddressesEditPage", 6, new HashMap<>(), 1);
    }

    public static void accessResetSearchHeader(MapSelectPointActivity activity) {
        activity.resetSearchHeader();
    }

    public static AppCompatActivity accessActivityContext(MapSelectPointActivity activity) {
        return activity.appCompatActivity;
    }

    public static void accessRemoveHistoryItem(MapSelectPointActivity activity, int position, List list) {
        activity.removeHistoryItem(position, list);
    }

    /**
     * 关闭编辑提示并刷新地图页
     */
    private void onEditDismiss(View v) {
        // The edit prompt is hidden even when there is no map fragment. refreshAll is skipped
        // while mapFragment is null.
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
        activity.hideEditLayout();
    }

    /**
     * -1 equals Activity.RESULT_OK. The saved entity is not put into the result, so the caller
     * gets only the result code, with no data.
     */
    private void onAddressSaved(BaseEntity entity) {
        setResult(-1);
        finish();
    }

    public static void accessHandleViewEvent(MapSelectPointActivity activity, View view) {
        activity.handleViewEvent(view);
    }

    public static void accessSwitchSelectType(MapSelectPointActivity activity, int type) {
        activity.switchSelectType(type);
    }

    public static LoadingDialog2 accessDialog(MapSelectPointActivity activity) {
        return activity.dialog;
    }

    /**
     * Expects a non-null entity. The work point is set before the living point.
     */
    private void onHomeWorkLoaded(HomeWorkEntity entity) {
        setWorkPoint(entity.getWorking_point());
        setLivingPoint(entity.getLiving_point());
    }

    /**
     * Both this helper and accessDispatchPageEvent call handlePageEvent, so they behave
     * identically.
     */
    public static void accessHandlePageEvent(MapSelectPointActivity activity) {
        activity.handlePageEvent();
    }

    public static DdSuggestionResult accessSuggestionResult(MapSelectPointActivity activity) {
        return activity.suggestionResult;
    }

    public static LoadingDialog2 accessSetDialog(MapSelectPointActivity activity, LoadingDialog2 dialog) {
        activity.dialog = dialog;
        return dialog;
    }

    /**
     * Every POI result resets requestRetry to 10 first, whether it succeeded, failed or was null.
     * On success, errorMessage is left as it was, so it can still hold the text of an earlier
     * failure.
     */
    private void handlePoiResult(SearchPoiEntity poi) {
        requestRetry = 10;
        if (poi != null) {
            if (poi.isSuccess()) {
                this.aiSearchList = poi.getMap_point_list();
                // listPosition never drops below 10. A position of 3 gives 10, and a position of
                // 25 stays 25.
                this.listPosition = Math.max(poi.getPosition(), 10);
                // On success, both the smart-search list and the history list are filled from the
                // same getMap_point_list() result.
                historyPoints = poi.getMap_point_list();
            } else {
                // On a failed response, the server message is kept and both lists are cleared.
                // Later readers must treat null lists as "no data".
                this.errorMessage = poi.getMessage();
                this.aiSearchList = null;
                this.historyPoints = null;
            }
        } else {
            // A null response is handled like a failure, but with a fixed message in place of a
            // server one.
            this.aiSearchList = null;
            this.historyPoints = null;
            this.errorMessage = "\u7f51\u7edc\u5f02\u5e38";
        }
        // dataLoaded is set and refreshSuggestion runs on all three paths. The refresh must
        // therefore cope with null lists and an error message.
        dataLoaded = true;
        refreshSuggestion();
    }

    public static void accessDispatchPageEvent(MapSelectPointActivity activity) {
        activity.handlePageEvent();
    }
}
