package com.belralor.booking.driver.activity;
import android.annotation.SuppressLint;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.ab.ConfigWrapperManager;
import com.belralor.booking.common.fragment.BaseMapFragment;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.entity.BidSuccessInfo;
import com.belralor.booking.driver.entity.DBidSuccessDialogData;
import com.belralor.booking.driver.entity.DOrderPage;
import com.belralor.booking.driver.entity.DRecordGuardDialogData;
import com.belralor.booking.driver.entity.InternshipTipsDialogData;
import com.belralor.booking.driver.fragment.DMapFragment;
import com.belralor.booking.driver.fragment.DMultiMapFragment;
import com.belralor.booking.driver.fragment.DNaviProFragment;
import com.belralor.booking.driver.fragment.DOrderBaseFragment;
import com.belralor.booking.driver.fragment.DSCTXGDMapFragment;
import com.belralor.booking.driver.fragment.DSCTXInnerNaviFragment;
import com.belralor.booking.driver.fragment.DSCTXMapFragment;
import com.belralor.booking.driver.fragment.RouteChangeFragment;
import com.belralor.booking.driver.viewmodel.AutoBiddingCancelViewModel;
import com.belralor.booking.driver.viewmodel.DOrderDetailVM;
import com.belralor.booking.entity.GDCustomSettingBean;
import com.belralor.booking.entity.RecordLocationAbnormalData;
import com.belralor.booking.map.gdmap.GDMapSettingFragment;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.me.widget.MonitorMeasureFrameLayout;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.passenger.fragment.BaseOrderDetailFragment;
import com.belralor.booking.widget.CommonTriangleBubbleView;
import com.belralor.booking.widget.CustomCropImageView;
import com.tencent.navix.api.layer.NavigatorLayerRootDrive;
import com.tencent.navix.api.model.NavDriveDataInfo;
import com.tencent.navix.api.navigator.NavigatorDrive;
import com.tencent.navix.api.observer.SimpleNavigatorDriveObserver;
import com.tencent.navix.ui.NavigatorLayerViewDrive;

import app.map.state.MapStateManager;
import app.ride.driver.DriverRideView;
import app.ride.driver.MapRideView;
import app.ride.driver.RideProvider;
import app.ride.navi.NaviController;
import app.ride.navi.NaviPresenter;
import app.util.NavigationHelper;
import app.util.prefs.PreferenceStore;
import app.util2.AdReporter;
import app.util2.JsonUtils;
import app.view.helper.ActivityViewHelper;
import app.config.dynamic.DynamicConfigManager;
import common.dialog.ActivityDialogProvider;
import lib.dialog.DialogStateStore;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@Instrumented
public class DOrderDetailActivity extends BaseOrderDetailActivity implements RideProvider, DriverRideView,
        DSCTXGDMapFragment.MapListener, NaviController.Callback {
    public static final String HIDE_MULTI_RIDE_SNAP_KEY = "hide_multi_ride_snap";
    public static final int MSG_SCROLL_TITLE = 944;
    public static final int DEFAULT_INT_VALUE = 0;
    public static final int DEFAULT_MODE = 1;
    public static final String EXTRA_PUSH_TYPE = "PUSH_TYPE";
    public static final String EXTRA_LIST_SORT_ORDER = "LIST_SORT_ORDER";
    public static final String EXTRA_POSITION_ORDER_LIST = "position_order_list";
    public static final String EXTRA_RESULT_POSITION_ORDER_LIST = "result_position_order_list";
    public static final String LAST_POINTS_KEY = "LAST_POINTS";
    public static final String EXTRA_MULTI_BID_CLOSE_THIS = "_is_multi_bid_close_this";
    public static final String EXTRA_PICK_INDEX = "PICK_INDEX";
    public static final String EXTRA_CANDIDATE_LINE_ID = "CANDIDATE_LINE_ID";
    public static final String EXTRA_BID_SUCCESS_INFO = "BID_SUCCESS_INFO";
    public static final String EXTRA_DRIVER_PLAN_START_TIME = "DRIVER_PLAN_START_TIME";
    public static final String EXTRA_BID_TYPE = "BID_TYPE";
    public static final String EXTRA_DRIVER_INVITE_FROM_TYPE = "DRIVER_INVITE_FROM_TYPE";
    public static final int REQUEST_CODE_2123 = 2123;
    public static final int REQUEST_CODE_4512 = 4512;
    /**
     * Two minutes expressed in seconds, 2 * 60 = 120, not milliseconds.
     */
    public static final int REFRESH_INTERVAL_SECONDS = 2 * 60;

    /**
     * These static fields are shared by every instance of this activity and stay set after it is
     * destroyed.
     */
    public static MapPointEntity fromPoint;
    public static MapPointEntity destPoint;
    public static boolean wasInPictureInPicture;

    public NavigatorLayerViewDrive navigatorLayerView;
    public ActivityDialogProvider dialogPresenter;
    public MapRideView currentMapCallback;
    public DNaviProFragment naviProFragment;
    public boolean naviStarted;
    public NaviPresenter naviPresenter;
    public int bidType;
    public String candidateLineId;
    public String listSortOrder;
    public long mainTimeMs;
    public long backupTimeMs;
    public BasicRouteEntity basicRoute;
    public RideEntity pendingRide;
    public RideEntity secondRide;
    public RideEntity thirdRide;
    public SecureViewModel secureViewModel;
    public AutoBiddingCancelViewModel autoBiddingCancelViewModel;
    public int pickIndex;
    public int pushType;
    public Drawable guideDrawable;
    public String rideEntityId;
    public Drawable navigationIcon;
    public BidSuccessInfo bidSuccessInfo;
    public boolean backToHome;
    @BindView(R.id.bg_map_loading)
    public ImageView bgMapLoading;
    @BindView(R.id.bubbleGuideNavigation)
    public CommonTriangleBubbleView bubbleGuideNavigation;
    @BindView(R.id.bubbleGuideSequence)
    public CommonTriangleBubbleView bubbleGuideSequence;
    public int orderListPosition;
    @BindView(R.id.clRoot)
    public ConstraintLayout clRoot;
    @BindView(R.id.clTopAll)
    public ViewGroup clTopAll;
    public RideEntity[] lastRideEntities;
    public boolean isMultiBidCloseThis;
    public MapPointEntity[] mapPoints;
    public String fromCityCode;
    @BindView(R.id.flGuide)
    public ViewGroup flGuide;
    @BindView(R.id.flMap)
    public FrameLayout flMap;
    @BindView(R.id.flOrder)
    public FrameLayout flOrder;
    @BindView(R.id.flRoute)
    public FrameLayout flRoute;
    @BindView(R.id.flTop)
    public MonitorMeasureFrameLayout flTop;
    public int hasSameWayFriends;
    public String driverId;
    @BindView(R.id.ivEmptyBack)
    public ImageView ivEmptyBack;
    @BindView(R.id.ivNaviNext)
    public ImageView ivNavi;
    @BindView(R.id.ivReport)
    public ImageView ivReport;
    @BindView(R.id.ivTitleEtaBigBackground)
    public CustomCropImageView ivTitleEtaBigBackground;
    @BindView(R.id.ivTitleEtaSmallBackground)
    public CustomCropImageView ivTitleEtaSmallBackground;
    @DOrderPage
    public int pageState;
    public DSCTXMapFragment sctxMapFragment;
    @BindView(R.id.llTitleWithEta)
    public ViewGroup llTitleWithEta;
    @BindView(R.id.llTitleWithoutEta)
    public ViewGroup llTitleWithoutEta;
    @BindView(R.id.ll_empty)
    public LinearLayout ll_empty;
    public DSCTXGDMapFragment sctxGdMapFragment;
    public int currentRideStatus;
    public DSCTXInnerNaviFragment innerNaviFragment;
    @BindView(R.id.naviInfo)
    public ViewGroup naviInfoGroup;
    public DMapFragment mapFragment;
    // 画中画属性
    public PictureInPictureParams.Builder pipParamsBuilder;
    public DMultiMapFragment multiMapFragment;
    public RouteChangeFragment routeChangeFragment;
    public View guideView;
    public boolean routeShown;
    public String lastRideId;
    @BindView(R.id.subTitleWithEta)
    public TextView subTitleWithEta;
    public String aiTrackInfo;
    @BindView(R.id.tv_empty_retry)
    public TextView tvEmptyRetry;
    @BindView(R.id.tvEtaDistance)
    public TextView tvEtaDistance;
    @BindView(R.id.tvEtaMinus)
    public TextView tvEtaMinus;
    @BindView(R.id.tvGoGuide)
    public ImageView tvGoGuide;
    @BindView(R.id.tvNestDes)
    public TextView tvNestDes;
    @BindView(R.id.tvNextDis)
    public TextView tvNextDis;
    @BindView(R.id.tvRouteLine)
    public TextView tvRouteLine;
    @BindView(R.id.tvSubTitle)
    public TextView tvSubTitle;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvTitleWithEta)
    public TextView tvTitleWithEta;
    @BindView(R.id.tv_wait_time)
    public TextView tvWaitTime;
    public int driverInviteFromType;
    public DOrderDetailVM viewModel;
    public String driverName;
    public NavigationHelper navigationHelper;
    public AlertDialog confirmDialog;
    public NavigatorDrive navigatorDrive;
    public NavigatorLayerRootDrive navigatorLayer;
    public boolean firstLoad = true;
    public boolean packPersonNumOverSeatRemind = false;
    public String fromType = "0";
    /**
     * Starts out holding nothing and does not keep the referenced fragment alive, so get() can
     * return null.
     */
    public WeakReference<BaseOrderDetailFragment> currentFragmentRef = new WeakReference<>(null);
    public int activeCount = 0;
    public int ecoRouteType = 0;
    public int bidStatus = -1;
    public int autoBiddingType = -1;
    public boolean bidSucceeded = false;
    public int retryCount = 0;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public ActivityViewHelper viewHelper = new ActivityViewHelper(this);
    public int selectedIndex = -1;
    public int index = 0;
    public float mapZoomLevel = 0.0F;
    public int counter = 0;
    public boolean titleShown = false;
    public String extraInfo = "";
    public int guideStep = 0;
    public HashMap<View, Integer> savedVisibilities = new HashMap<>();
    public double distanceKm = 0.0;
    // 自定义地图
    public GDMapSettingFragment mapSettingFragment = null;
    /**
     * The no-argument Handler takes the looper of the thread that builds this activity. The inner
     * class refers to the activity, so queued messages keep it reachable until they are delivered.
     */
    @SuppressLint("HandlerLeak")
    public Handler titleScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Runs the periodic refresh and queues itself again 30000 ms later. Once
                // isPeriodicRefreshActive returns false, nothing is re-queued and the cycle stops
                // until another message 2 is sent.
                case 2:
                    if (isPeriodicRefreshActive(DOrderDetailActivity.this)) {
                        runPeriodicRefresh(DOrderDetailActivity.this);
                        sendEmptyMessageDelayed(2, 30000);
                    }
                    break;
                case MSG_SCROLL_TITLE:
                    // Shows the pending ride's title again every second while it has one
                    if (getPendingRide(DOrderDetailActivity.this) != null && getPendingRide(DOrderDetailActivity.this).getTitle() != null && !TextUtils.isEmpty(getPendingRide(DOrderDetailActivity.this).getTitle())) {
                        DOrderDetailActivity.setRideTitle(DOrderDetailActivity.this, getPendingRide(DOrderDetailActivity.this).getTitle());
                        DOrderDetailActivity.setTitleShown(DOrderDetailActivity.this, true);
                        getTitleScrollHandler(DOrderDetailActivity.this).sendEmptyMessageDelayed(MSG_SCROLL_TITLE, 1000);
                    }
                // MSG_SCROLL_TITLE has no break and falls through to here, which only breaks.
                default:
                    break;
            }
        }
    };
    /**
     * Skips the call when the fragment is null or not added, since a posted run can arrive after
     * the fragment has been detached.
     */
    public Runnable fragmentRefreshTask = () -> {
        if (fragment != null && fragment.isAdded()) {
            fragment.onDetailHidden();
        }
    };
    /**
     * Acts only while the current detail fragment is a DOrderBaseFragment. Other detail fragments
     * never see zoom changes, and the stored zoom and level stay at their last values.
     */
    public BaseMapFragment.MapZoomListener mapZoomListener = new BaseMapFragment.MapZoomListener() {
        @Override
        public void onZoomChanged(float zoom, int level) {
            if (getCurrentDetailFragment(DOrderDetailActivity.this) instanceof DOrderBaseFragment) {
                // Stores zoom and level before forwarding them, so the activity holds the latest
                // values when the fragment reacts.
                setMapZoom(DOrderDetailActivity.this, zoom);
                setCounter(DOrderDetailActivity.this, level);
                ((DOrderBaseFragment) getDetailFragment(DOrderDetailActivity.this)).onMapZoomChanged(zoom, level);
            }
        }

        @Override
        public void onZoomFinished() {}
    };
    public ActivityViewHelper pendingViewHelper = null;
    public final SimpleNavigatorDriveObserver navDriveObserver = new SimpleNavigatorDriveObserver() {
        @Override
        public void onNavDataInfoUpdate(NavDriveDataInfo info) {
            // The base observer handling runs before the activity sees the update.
            super.onNavDataInfoUpdate(info);
            handleNavInfo(DOrderDetailActivity.this, info);
        }
    };

    public static AppCompatActivity hostActivityOf(DOrderDetailActivity activity) {
        return activity.hostActivity;
    }

    /**
     * True only when the ride's big status is exactly 30, the dynamic config switch equals 1, and
     * the screen is not in SCTX mode. A null ride gives false.
     */
    private boolean isPredictionTimeEnabled() {
        if (ride != null && ride.getBigStatus() == 30
                && DynamicConfigManager.getInstance().getDynamicConfig().getDriverCarpoolDetail_PredictionTimeEnable() == 1 &&
                !isSctxMode()) {
            return true;
        }
        return false;
    }

    public static AppCompatActivity compatActivityOf(DOrderDetailActivity activity) {
        return activity.hostActivity;
    }

    /**
     * Parsed as (ride set and getSctx_sdk() != 0) OR the map callback is a DSCTXGDMapFragment.
     * With a DSCTXGDMapFragment callback this is true even when ride is null.
     */
    private boolean isSctxMode() {
        return ride != null && ride.getSctx_sdk() != 0 || currentMapCallback instanceof DSCTXGDMapFragment;
    }

    public static Context contextOf(DOrderDetailActivity activity) {
        return activity.context;
    }

    /**
     * Reads the driver status and id from ride without a null check, so ride must be set before
     * this is called.
     */
    private void reportNavigationClick() {
        int type = DEFAULT_INT_VALUE;
        int navType = NavigationHelper.loadNavigationType();

        // Maps the stored navigation type to the reported type: 1 gives 2, 2 gives 3, 4 gives 1.
        // Any other value, such as 3, is reported as 0.
        switch (navType) {
            case 1:
                type = 2;
                break;
            case 2:
                type = 3;
                break;
            case 4:
                type = 1;
                break;
            default:
                break;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("status", ride.getDriver_status());
        map.put("type", type);
        map.put("order_id", ride.getId());
        AdReporter.onEvent(this, "ckd_service_sfc_driver_click_navigation", map);

    }

    /**
     * Several static accessors here return the same ride field and differ only in name.
     */
    public static RideEntity rideOf(DOrderDetailActivity activity) {
        return activity.ride;
    }

    /**
     * Ends SCTX navigation and resets the map state before dropping the fragment reference.
     * Clearing the field first would skip finishNavi and leave the map state untouched.
     */
    private void removeMapFragment() {
        if (sctxMapFragment != null) {
            sctxMapFragment.finishNavi();
            MapStateManager.getInstance().updateState(false, 0);
        }
        // The pro navigator is stopped only if navigation was started, even when its fragment
        // exists.
        if (naviStarted && naviProFragment != null) {
            naviProFragment.stopNavi();
        }
        sctxMapFragment = null;
        setMapVisible(false);
        titleScrollHandler.sendEmptyMessageDelayed(1, 1000);
    }

    public static NavigationHelper navigationHelperOf(DOrderDetailActivity activity) {
        return activity.navigationHelper;
    }

    private void updateFromPoi() {
        if (ride != null && currentMapCallback != null)
            currentMapCallback.showPoint(ride.getFrom_poi());
    }

    public static RideEntity currentRideOf(DOrderDetailActivity activity) {
        return activity.ride;
    }

    /**
     * Does nothing once the activity is destroyed or when there is no map callback. The callback
     * must be a Fragment, because the cast below is unchecked.
     */
    private void removeDriverFragmentDelayed() {
        if (currentMapCallback != null && !isDestroyed()) {
            // Captured in a final local, so the delayed removal targets this fragment even if
            // currentMapCallback changes within the next second.
            final Fragment fragment = (Fragment) currentMapCallback;

            // Hides the guide child only when exactly one is present. With zero or several
            // children, none are touched.
            if (flGuide != null && flGuide.getChildCount() == 1) {
                View fl = flGuide.getChildAt(0);
                fl.setVisibility(View.GONE);
            }

            // Releases the map view right away, while the fragment removal itself waits one
            // second.
            if (fragment != null && fragment instanceof DSCTXGDMapFragment)
                ((DSCTXGDMapFragment) fragment).releaseMapView();

            // Removal runs 1000 ms later and checks isDestroyed again, because the activity can be
            // destroyed during the delay. Any exception is printed and swallowed.
            titleScrollHandler.postDelayed(() -> {
                try {
                    if (!isDestroyed() && fragment != null) {
                        // commitAllowingStateLoss lets the removal go through even if the activity
                        // state has already been saved by the time the delay ends.
                        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 1000);
        }
    }

    public static RideEntity detailRideOf(DOrderDetailActivity activity) {
        return activity.ride;
    }

    // Replaces the stored dialog data with empty entries
    private void resetDialogData() {
        DialogStateStore.with(this).update(new DBidSuccessDialogData(0, null, "", false));
        DialogStateStore.with(this).update(new DRecordGuardDialogData("", 0, false));
        DialogStateStore.with(this).update(new InternshipTipsDialogData(""));
        DialogStateStore.with(this).update(new RecordLocationAbnormalData("", "", -1, ""));
    }

    public static RideEntity orderRideOf(DOrderDetailActivity activity) {
        return activity.ride;
    }

    /**
     * Picture-in-picture is offered only when the ride's big status is in the range [40, 70), for
     * example 40 to 69, and the user setting allows it.
     */
    private boolean isPipModeAvailable() {
        boolean pipEnabled;
        if (ride != null && ride.getBigStatus() >= 40 && ride.getBigStatus() < 70) {
            pipEnabled = ConfigWrapperManager.Companion.getInstance().isPipModeEnabled();
            // For a help ride with its own switch enabled, the general PiP switch is overridden to
            // true even when it is off.
            if (ride.getHelpRide() == 1 && ConfigWrapperManager.Companion.getInstance().isHelpRidePipModeEnabled()) {
                pipEnabled = true;
            }
        } else {
            pipEnabled = false;
        }
        // Defaults to open: a missing or unparsable setting, which leaves bean null, keeps PiP
        // allowed. Only a stored value other than 1 turns it off.
        boolean settingOpen = true;
        try {
            GDCustomSettingBean bean = JsonUtils.fromJson(PreferenceStore.getInstance().getString("sp_custom_gd_setting", ""), GDCustomSettingBean.class);
            if (bean != null && bean.getPipModeOpen() != 1) {
                settingOpen = false;
            } else {
                settingOpen = true;
            }
            // If reading the setting throws, updatePipState is skipped and the result still uses
            // settingOpen = true.
            updatePipState(pipEnabled, settingOpen);
        } catch (Exception e) {}
        return pipEnabled && settingOpen;
    }

    public static RideEntity activeRideOf(DOrderDetailActivity activity) {
        return activity.ride;
    }
}
