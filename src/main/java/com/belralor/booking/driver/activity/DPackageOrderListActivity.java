/*
 * Shows a driver the package orders found for one route, and provides static launchers that open
 * that list. The launchers either start this activity with intent extras or, when the dynamic
 * config value PAGE_ABLE_THRESHOLD is 1, serialize a PackageRouteEntity to JSON and hand it to
 * ThreshRouter instead. Inside the activity, initView builds the collapsing header, the sort
 * button and the pull-to-refresh list, setListener attaches the DPackageOrderListVM observers, and
 * onPostInitView copies the intent extras into fields and starts the first load. Every load goes
 * through reportPictureInPictureSupport; results come back through LiveData to showList, and a
 * tapped package is checked by the view model before onPackSelected opens it.
 */
package com.belralor.booking.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.logic.entity.RouteOrderSortType;
import com.tortelix.order.service.logic.modle.DriverOrderListPackageModel;
import com.tortelix.order.service.logic.modle.GetPackRideListModel;
import com.tortelix.order.service.logic.modle.PackageRouteEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.RouteOrderSortTypeDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.adapter.DPackageOrderListAdapter;
import com.belralor.booking.driver.adapter.MultiBookingListAdapter;
import com.belralor.booking.driver.utils.OrderExposeTracker;
import com.belralor.booking.driver.viewmodel.DPackageOrderListVM;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.analytics.order.DriverTrack;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.me.controller.UserManager;
import app.net.RestNetClient;
import app.passenger.router.ThreshRouter;
import app.refresh.PullRefreshHeader;
import app.util2.AdReporter;
import app.util2.JsonUtils;
import app.util2.PassengerOrderNavigator;
import app.util2.ScreenUtil;

import java.util.HashMap;
import java.util.List;

/**
 * The public fields hold the route parameters read from the intent in onPostInitView; every later
 * reload and tracking call reuses them.
 */
@Instrumented
public final class DPackageOrderListActivity extends BaseActivity {
    /**
     * Extra keys shared by launchRoute, openFromIntent and onPostInitView; some call sites use
     * literal strings with the same text, such as "ai_tracker" and "business", instead of these
     * constants.
     */
    public static final String AI_TRACKER_KEY = "ai_tracker";
    public static final String BUSINESS_KEY = "business";
    public static final String CALL_PAGE_SOURCE_KEY = "call_page_source";
    public static final String DAY_FILTER_KEY = "dayFilter";
    public static final String DEST_CITY_KEY = "dest_city";
    public static final String ECO_ROUTE_TYPE_KEY = "ecoRouteType";
    public static final String IS_FROM_PACKAGE_ORDER_DETAIL_PAGE_KEY = "is_from_package_order_detail_page";
    /**
     * Read once from DynamicConfigManager when the class is initialized. A value of 1 sends every
     * launcher through ThreshRouter; any other value starts this activity directly.
     */
    public static final int PAGE_ABLE_THRESHOLD = DynamicConfigManager.getInstance().getConfig().getDPackageRideList_ThreshPageAble();
    public static final String ROUTE_TYPE_KEY = "route_type";
    public static final String SOURCE_CID_KEY = "source_cid";
    public String aiTracker;
    public String business;
    public String callPageSource;
    public int destCity;
    public int ecoRouteType;
    public boolean fromPackageOrderDetailPage;
    public View ivBg;
    public DPackageOrderListAdapter listAdapter;
    public OrderExposeTracker orderExposeTracker;
    public RecyclerView recyclerView;
    public int routeType;
    public String sourceCid;
    public SwipeRefreshPlus swipeRefreshPlus;
    public TextView tvFilter;
    public static ChangeQuickRedirect changeQuickRedirect;
    public DPackageOrderListVM viewModel;
    /**
     * Both ids stay 0 when the matching extra is missing or not numeric, because onPostInitView
     * ignores the parse failure.
     */
    public long temporaryRouteId = 0;
    public long usualRouteId = 0;
    /**
     * The default sort; sortTypeToCode maps it to code 0, and initView shows its name on the
     * filter label.
     */
    public RouteOrderSortType sortType = RouteOrderSortType.DISTANCE_DESC;
    /**
     * Tapping a package does not open it directly: checkPackageValid asks the view model, whose
     * checked-pack LiveData later reaches onPackSelected.
     */
    public final MultiBookingListAdapter.ItemClickListener bookingItemListener = new MultiBookingListAdapter.PromptHelper() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPackageClick(PackEntity packEntity) {
            // Each guarded method first asks the Robust PatchProxy whether a patch handles the
            // call; when isSupported is true the original body is skipped.
            if (PatchProxy.proxy(new Object[]{packEntity}, this, changeQuickRedirect, false, 5203, new Class[]{PackEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            DPackageOrderListActivity.this.viewModel.checkPackageValid(packEntity);
        }
    };
    /**
     * One listener serves both the back icon and the filter label and tells them apart by view id.
     */
    public final View.OnClickListener filterClickListener = view -> {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5199, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (view.getId() == R.id.ivBack) {
            finish();
        } else if (view.getId() == R.id.tvFilter) {
            initInputMethodManager();
        }
    };

    /**
     * Despite its name, this method tracks the click and opens the sort dialog, preselecting the
     * current sortType.
     */
    private void initInputMethodManager() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5196, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A routeType of 3 is reported as 2, any other routeType as 1.
        DriverTrack.trackRouteDateClick(this, 9, this.routeType != 3 ? 1 : 2, 1);
        RouteOrderSortTypeDialog.newInstance(this.sortType, 2).setSortTypeListener(routeOrderSortType -> {
            if (PatchProxy.proxy(new Object[]{routeOrderSortType}, this, changeQuickRedirect, false, 5198, new Class[]{RouteOrderSortType.class}, Void.TYPE).isSupported) {
                return;
            }
            // sortType is stored before the reload so sortTypeToCode sends the new order, and the
            // list scrolls to the top so the refreshed results start from their first row.
            this.sortType = routeOrderSortType;
            trackSortFilter(routeOrderSortType);
            this.tvFilter.setText(routeOrderSortType.getName());
            this.recyclerView.scrollToPosition(0);
            reportPictureInPictureSupport();
            DriverTrack.trackRouteSortingClick(this, routeOrderSortType, this.routeType != 3 ? 1 : 2, 9);
        }).show(getSupportFragmentManager(), RouteOrderSortTypeDialog.class.getName());
    }

    /**
     * Reports two page-view events when the activity is created. The source is 2 when
     * fromPackageOrderDetailPage is set, as openFromIntent does when it redirects here, and 1
     * otherwise.
     */
    private void initMapModule() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5189, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("source", Integer.valueOf(this.fromPackageOrderDetailPage ? 2 : 1));
        AdReporter.onEvent(this, "ckd_double_order_list_view", hashMap);
        HashMap hashMap2 = new HashMap();
        hashMap2.put("page", 9);
        // Same routeType mapping as the sort tracking: 3 becomes 2, anything else 1.
        hashMap2.put("type", Integer.valueOf(this.routeType == 3 ? 2 : 1));
        AdReporter.onEvent(this, "ckd_driver_ldpage_view", hashMap2);
        // The same parameter map goes to both AdReporter and the RestNetClient track report, under
        // a name with a "T_" prefix.
        RestNetClient.getInstance().reportTrack("T_ckd_driver_ldpage_view", hashMap2);
    }

    /**
     * Always goes through ThreshRouter, whatever PAGE_ABLE_THRESHOLD holds. Both route ids are
     * empty strings, the business string fills both business and business name, and callPageSource
     * is fixed to "near" with pack source type 4 and jump type 14.
     */
    public static void launchFromPoint(@NonNull FragmentActivity fragmentActivity, int destCityId, String business, MapPointEntity mapPointEntity) {
        if (PatchProxy.proxy(new Object[]{fragmentActivity, new Integer(destCityId), business, mapPointEntity}, null, changeQuickRedirect, true, 5186, new Class[]{FragmentActivity.class, Integer.TYPE, String.class, MapPointEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        PackageRouteEntity packageRouteEntity = new PackageRouteEntity();
        packageRouteEntity.setDestCity(destCityId);
        packageRouteEntity.setBusiness(business);
        packageRouteEntity.setBusinessName(business);
        packageRouteEntity.setUserCid(UserManager.getCid());
        packageRouteEntity.setPackSourceType(4);
        packageRouteEntity.setCallPageSource("near");
        packageRouteEntity.setUsualRouteId("");
        packageRouteEntity.setTemporaryRouteId("");
        packageRouteEntity.setStartPoint(mapPointEntity);
        packageRouteEntity.setJumpType(14);
        // If serialization yields null or an empty string, nothing is opened and no error is
        // reported.
        String json = JsonUtils.toJson(packageRouteEntity);
        if (json == null || json.length() <= 0) {
            return;
        }
        ThreshRouter.INSTANCE.openPackageOrderList(fragmentActivity, json);
    }

    /**
     * Wrapper for a usual route: the temporary id is 0, destCity is 0, business is null and
     * callPageSource is "temp". The caller's dayFilter is passed through.
     */
    public static void launchUsual(@NonNull FragmentActivity fragmentActivity, long usualRouteId, int routeType, String sourceCid, String aiTracker, String fromType, MapPointEntity startPoint, MapPointEntity endPoint, int packageOrderCount, int ecoRouteType, int jumpType, int dayFilter, int packSourceType) {
        if (PatchProxy.proxy(new Object[]{fragmentActivity, new Long(usualRouteId), new Integer(routeType), sourceCid, aiTracker, fromType, startPoint, endPoint, new Integer(packageOrderCount), new Integer(ecoRouteType), new Integer(jumpType), new Integer(dayFilter), new Integer(packSourceType)}, null, changeQuickRedirect, true, 5185, new Class[]{FragmentActivity.class, Long.TYPE, Integer.TYPE, String.class, String.class, String.class, MapPointEntity.class, MapPointEntity.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        launchRoute(fragmentActivity, 0L, usualRouteId, routeType, 0, null, sourceCid, aiTracker, "temp", fromType, startPoint, endPoint, packageOrderCount, ecoRouteType, jumpType, dayFilter, packSourceType);
    }

    /**
     * Wrapper for a temporary route: the usual id is 0 and dayFilter is -1, so the router path
     * leaves the day filter unset.
     */
    public static void launchTemporary(@NonNull FragmentActivity fragmentActivity, long temporaryRouteId, int routeType, int destCity, String business, String sourceCid, String aiTracker, String fromType, MapPointEntity startPoint, MapPointEntity endPoint, int packageOrderCount, int ecoRouteType, int jumpType, int packSourceType) {
        if (PatchProxy.proxy(new Object[]{fragmentActivity, new Long(temporaryRouteId), new Integer(routeType), new Integer(destCity), business, sourceCid, aiTracker, fromType, startPoint, endPoint, new Integer(packageOrderCount), new Integer(ecoRouteType), new Integer(jumpType), new Integer(packSourceType)}, null, changeQuickRedirect, true, 5184, new Class[]{FragmentActivity.class, Long.TYPE, Integer.TYPE, Integer.TYPE, String.class, String.class, String.class, String.class, MapPointEntity.class, MapPointEntity.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        launchRoute(fragmentActivity, temporaryRouteId, 0L, routeType, destCity, business, sourceCid, aiTracker, "temp", fromType, startPoint, endPoint, packageOrderCount, ecoRouteType, jumpType, -1, packSourceType);
    }

    /**
     * Wrapper for the nearby list: both route ids are 0, no start or end point is given,
     * callPageSource is "near" and dayFilter is -1.
     */
    public static void launchNear(@NonNull FragmentActivity fragmentActivity, int routeType, int destCity, String business, String sourceCid, String aiTracker, String fromType, int packageOrderCount, int ecoRouteType, int jumpType, int packSourceType) {
        if (PatchProxy.proxy(new Object[]{fragmentActivity, new Integer(routeType), new Integer(destCity), business, sourceCid, aiTracker, fromType, new Integer(packageOrderCount), new Integer(ecoRouteType), new Integer(jumpType), new Integer(packSourceType)}, null, changeQuickRedirect, true, 5183, new Class[]{FragmentActivity.class, Integer.TYPE, Integer.TYPE, String.class, String.class, String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        launchRoute(fragmentActivity, 0L, 0L, routeType, destCity, business, sourceCid, aiTracker, "near", fromType, null, null, packageOrderCount, ecoRouteType, jumpType, -1, packSourceType);
    }

    /**
     * Common launcher behind the three wrappers. Depending on PAGE_ABLE_THRESHOLD it either builds
     * a PackageRouteEntity for ThreshRouter or starts this activity with extras.
     */
    public static void launchRoute(@NonNull FragmentActivity fragmentActivity, long temporaryRouteId, long usualRouteId, int routeType, int destCityId, String business, String sourceCid, String aiTracker, String callPageSource, String fromType, MapPointEntity startPoint, MapPointEntity endPoint, int packageOrderCount, int ecoRouteType, int jumpType, int dayFilter, int packSourceType) {
        long j = temporaryRouteId;
        if (PatchProxy.proxy(new Object[]{fragmentActivity, new Long(j), new Long(usualRouteId), new Integer(routeType), new Integer(destCityId), business, sourceCid, aiTracker, callPageSource, fromType, startPoint, endPoint, new Integer(packageOrderCount), new Integer(ecoRouteType), new Integer(jumpType), new Integer(dayFilter), new Integer(packSourceType)}, null, changeQuickRedirect, true, 5187, new Class[]{FragmentActivity.class, Long.TYPE, Long.TYPE, Integer.TYPE, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, MapPointEntity.class, MapPointEntity.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Paged list enabled: open the list through the router instead of this activity
        if (PAGE_ABLE_THRESHOLD == 1) {
            PackageRouteEntity packageRouteEntity = new PackageRouteEntity();
            // Route ids are sent as strings, so an unused id of 0 becomes "0" rather than an empty
            // string.
            packageRouteEntity.setTemporaryRouteId(String.valueOf(j));
            packageRouteEntity.setUsualRouteId(String.valueOf(usualRouteId));
            packageRouteEntity.setRouteType(routeType);
            packageRouteEntity.setDestCity(destCityId);
            packageRouteEntity.setBusiness(business);
            packageRouteEntity.setSourceCid(sourceCid);
            packageRouteEntity.setAiTracker(aiTracker);
            packageRouteEntity.setCallPageSource(callPageSource);
            // false here, whereas openFromIntent sets true.
            packageRouteEntity.setFromPackageOrderListPage(false);
            packageRouteEntity.setEcoRouteType(ecoRouteType);
            packageRouteEntity.setTotalPackageOrderCount(packageOrderCount);
            packageRouteEntity.setStartPoint(startPoint);
            packageRouteEntity.setEndPoint(endPoint);
            // fromType must hold a decimal integer string on this path, because Integer.parseInt
            // throws NumberFormatException for anything else, including null.
            packageRouteEntity.setFromType(Integer.parseInt(fromType));
            packageRouteEntity.setUserCid(UserManager.getCid());
            packageRouteEntity.setJumpType(jumpType);
            packageRouteEntity.setPackSourceType(packSourceType);
            // -1 means no day filter; any other value, including 0, is stored.
            if (dayFilter != -1) {
                packageRouteEntity.setDayFilter(dayFilter);
            }
            String json = JsonUtils.toJson(packageRouteEntity);
            if (json == null || json.length() <= 0) {
                return;
            }
            ThreshRouter.INSTANCE.openPackageOrderList(fragmentActivity, json);
            return;
        }
        // The direct path puts route ids as strings, which onPostInitView parses back to long.
        // jumpType, dayFilter and packSourceType are not added to the intent on this path.
        Intent intent = new Intent(fragmentActivity, DPackageOrderListActivity.class);
        intent.putExtra("temporary_route_id", String.valueOf(j));
        intent.putExtra("usual_route_id", String.valueOf(usualRouteId));
        intent.putExtra(ROUTE_TYPE_KEY, routeType);
        intent.putExtra(DEST_CITY_KEY, destCityId);
        intent.putExtra("business", business);
        intent.putExtra(SOURCE_CID_KEY, sourceCid);
        intent.putExtra("ai_tracker", aiTracker);
        intent.putExtra(CALL_PAGE_SOURCE_KEY, callPageSource);
        intent.putExtra("fromType", fromType);
        intent.putExtra("startPoint", startPoint);
        intent.putExtra("endPoint", endPoint);
        intent.putExtra("total_package_order_count", packageOrderCount);
        intent.putExtra("ecoRouteType", ecoRouteType);
        fragmentActivity.startActivity(intent);
    }

    /**
     * Reopens the list from another screen using that screen's own intent extras, which must
     * follow the key names launchRoute writes.
     */
    public static void openFromIntent(@NonNull BaseActivity baseActivity) {
        String temporaryRouteId;
        String usualRouteId;
        if (PatchProxy.proxy(new Object[]{baseActivity}, null, changeQuickRedirect, true, 5182, new Class[]{BaseActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = baseActivity.getIntent();
        if (PAGE_ABLE_THRESHOLD != 1) {
            // The caller's intent is retargeted to this activity, so every extra it carries goes
            // along, plus the flag that makes initMapModule report source 2.
            intent.setClass(baseActivity, DPackageOrderListActivity.class);
            intent.putExtra(IS_FROM_PACKAGE_ORDER_DETAIL_PAGE_KEY, true);
            baseActivity.startActivity(intent);
        } else if (intent != null) {
            try {
                temporaryRouteId = intent.getStringExtra("temporary_route_id");
            } catch (NumberFormatException e) {
                e.printStackTrace();
                temporaryRouteId = "";
            }
            try {
                usualRouteId = intent.getStringExtra("usual_route_id");
            } catch (NumberFormatException e2) {
                e2.printStackTrace();
                usualRouteId = "";
            }
            int routeType = intent.getIntExtra(ROUTE_TYPE_KEY, 0);
            int destCity = intent.getIntExtra(DEST_CITY_KEY, 0);
            String business = intent.getStringExtra("business");
            String sourceCid = intent.getStringExtra(SOURCE_CID_KEY);
            String aiTracker = intent.getStringExtra("ai_tracker");
            String callPageSource = intent.getStringExtra(CALL_PAGE_SOURCE_KEY);
            int ecoRouteType = intent.getIntExtra("ecoRouteType", 0);
            PackageRouteEntity packageRouteEntity = new PackageRouteEntity();
            packageRouteEntity.setTemporaryRouteId(temporaryRouteId);
            packageRouteEntity.setUsualRouteId(usualRouteId);
            packageRouteEntity.setRouteType(routeType);
            packageRouteEntity.setDestCity(destCity);
            packageRouteEntity.setBusiness(business);
            packageRouteEntity.setSourceCid(sourceCid);
            packageRouteEntity.setAiTracker(aiTracker);
            packageRouteEntity.setCallPageSource(callPageSource);
            // Unlike launchRoute, this path marks the entity as coming from the package order list
            // page. Start and end points are copied only when the extras are present.
            packageRouteEntity.setFromPackageOrderListPage(true);
            packageRouteEntity.setEcoRouteType(ecoRouteType);
            MapPointEntity startPoint = (MapPointEntity) intent.getSerializableExtra("startPoint");
            if (startPoint != null) {
                packageRouteEntity.setStartPoint(startPoint);
            }
            MapPointEntity endPoint = (MapPointEntity) intent.getSerializableExtra("endPoint");
            if (endPoint != null) {
                packageRouteEntity.setEndPoint(endPoint);
            }
            // As in launchRoute, the "fromType" extra must be a numeric string or Integer.parseInt
            // throws.
            packageRouteEntity.setFromType(Integer.parseInt(intent.getStringExtra("fromType")));
            packageRouteEntity.setUserCid(UserManager.getCid());
            String json = JsonUtils.toJson(packageRouteEntity);
            if (json == null || json.length() <= 0) {
                return;
            }
            ThreshRouter.INSTANCE.openPackageOrderList(baseActivity, json);
        }
    }

    /**
     * Despite its name, this method shows the refresh spinner and asks the view model to reload
     * the ride list. It passes the route fields read in onPostInitView and the code of the current
     * sort order.
     */
    private void reportPictureInPictureSupport() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5191, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SwipeRefreshPlus swipeRefreshPlus = this.swipeRefreshPlus;
        // The null checks let this run before initView or setListener have set these fields;
        // without a view model, only the spinner is shown.
        if (swipeRefreshPlus != null) {
            swipeRefreshPlus.setRefresh(true);
        }
        DPackageOrderListVM dPackageOrderListVM = this.viewModel;
        if (dPackageOrderListVM != null) {
            dPackageOrderListVM.loadPackRideList(this.temporaryRouteId, this.usualRouteId, this.routeType, this.destCity, this.business, sortTypeToCode(this.sortType), 1, this.sourceCid, this.aiTracker, this.callPageSource, this.ecoRouteType);
        }
    }

    /**
     * The layout inflated for this screen.
     */
    @Override
    public int getLayoutId() {
        return R.layout.bk;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5194, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.initView();
        // The window is drawn translucent under the status bar, so the coordinator layout gets a
        // top margin equal to the status bar height to keep the content below it.
        // shouldApplyStatusBar returns false for the same layout.
        ScreenUtil.setFullScreenTranslucent(this);
        this.ivBg = findViewById(R.id.ivBg);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) coordinatorLayout.getLayoutParams();
        marginLayoutParams.setMargins(0, ScreenUtil.getStatusBarHeight((Context) this), 0, 0);
        coordinatorLayout.setLayoutParams(marginLayoutParams);
        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        final TextView textView = (TextView) findViewById(R.id.tvSubTitle);
        final View topLine = findViewById(R.id.topLine);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout2, i) -> {
            if (PatchProxy.proxy(new Object[]{appBarLayout, textView, topLine, appBarLayout2, new Integer(i)}, null, changeQuickRedirect, true, 5200, new Class[]{AppBarLayout.class, TextView.class, View.class, AppBarLayout.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // abs is how far the app bar has collapsed, from 0 to 1. The subtitle fades twice as
            // fast: abs 0 gives alpha 1, abs 0.25 gives 0.5, and from abs 0.5 onward it stays at
            // 0.
            float abs = (Math.abs(i) * 1.0f) / appBarLayout.getTotalScrollRange();
            textView.setAlpha(Math.max((1.0f - abs) * 2.0f - 1.0f, 0.0f));
            // The divider under the toolbar appears only once the bar is fully collapsed.
            if (abs >= 1.0f) {
                topLine.setAlpha(1.0f);
            } else {
                topLine.setAlpha(0.0f);
            }
        });
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        // The title uses the same color and bold face whether the bar is expanded or collapsed, so
        // only its size and position change.
        collapsingToolbarLayout.setExpandedTitleColor(ResourcesCompat.getColor(getResources(), R.color.cv, null));
        collapsingToolbarLayout.setCollapsedTitleTextColor(ResourcesCompat.getColor(getResources(), R.color.cv, null));
        collapsingToolbarLayout.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);
        collapsingToolbarLayout.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);
        this.tvFilter = (TextView) findViewById(R.id.tvFilter);
        // Shows the default sort name before the user picks one.
        this.tvFilter.setText(this.sortType.getName());
        this.tvFilter.setOnClickListener(this.filterClickListener);
        findViewById(R.id.ivBack).setOnClickListener(this.filterClickListener);
        this.swipeRefreshPlus = (SwipeRefreshPlus) findViewById(R.id.swipeRefreshPlus);
        this.swipeRefreshPlus.setScrollMode(2);
        this.swipeRefreshPlus.setRefreshViewController(new PullRefreshHeader(this, this.swipeRefreshPlus));
        // Only pull-down reloads the list; pull-up does nothing.
        this.swipeRefreshPlus.setOnRefreshListener(new SwipeRefreshPlus.OnRefreshListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPullUpToRefresh() {
            }

            @Override
            public void onPullDownToRefresh() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5202, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                DPackageOrderListActivity.this.reportPictureInPictureSupport();
            }
        });
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The adapter receives bookingItemListener, so package taps reach the view model's
        // validity check.
        this.listAdapter = new DPackageOrderListAdapter(this.bookingItemListener);
        this.recyclerView.setAdapter(this.listAdapter);
    }

    @Override
    public void setListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5190, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.setListener();
        // The view model comes from ViewModelProvider scoped to this activity, so its LiveData
        // observers are tied to this activity's lifecycle.
        this.viewModel = new ViewModelProvider(this).get(DPackageOrderListVM.class);
        this.viewModel.getRideListLiveData().observe(this, getPackRideListModel -> {
            if (PatchProxy.proxy(new Object[]{getPackRideListModel}, this, changeQuickRedirect, false, 5201, new Class[]{GetPackRideListModel.class}, Void.TYPE).isSupported) {
                return;
            }
            // The spinner is stopped for every result, even a null one, so a failed load does not
            // leave it spinning.
            this.swipeRefreshPlus.stopRefresh();
            if (getPackRideListModel != null && getPackRideListModel.getList() != null) {
                showList(getPackRideListModel.getList());
                // Only the first item decides the background: an eco type of 1 switches it, and
                // nothing here switches it back.
                if (getPackRideListModel.getList().size() > 0) {
                    DriverOrderListPackageModel driverOrderListPackageModel = getPackRideListModel.getList().get(0);
                    if (driverOrderListPackageModel != null && driverOrderListPackageModel.getEcoType() == 1) {
                        this.ivBg.setBackground(ContextCompat.getDrawable(this, R.drawable.azg));
                    }
                }
            }
        });
        // Delivers the outcome of checkPackageValid; a null pack means the check did not produce a
        // usable package.
        this.viewModel.getCheckedPackEntityMutableLiveData().observe(this, packEntity -> onPackSelected(packEntity));
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The activity trace is closed on both exits from onCreate, including the early return
        // taken when a patch handles the call.
        ActivityInfo.startTraceActivity(DPackageOrderListActivity.class.getName());
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 5188, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            ActivityInfo.endTraceActivity(DPackageOrderListActivity.class.getName());
            return;
        }
        super.onCreate(bundle);
        // Page-view events are reported once per creation, after the base class has set up the
        // screen.
        initMapModule();
        ActivityInfo.endTraceActivity(DPackageOrderListActivity.class.getName());
    }

    @Override
    public void onPostInitView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5195, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPostInitView();
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // Long.parseLong throws NumberFormatException for a null or non-numeric extra; the
                // catch leaves the field at its previous value, 0 for a new activity.
                this.temporaryRouteId = Long.parseLong(intent.getStringExtra("temporary_route_id"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                this.usualRouteId = Long.parseLong(intent.getStringExtra("usual_route_id"));
            } catch (NumberFormatException e2) {
                e2.printStackTrace();
            }
            this.routeType = intent.getIntExtra(ROUTE_TYPE_KEY, 0);
            this.destCity = intent.getIntExtra(DEST_CITY_KEY, 0);
            this.business = intent.getStringExtra("business");
            this.sourceCid = intent.getStringExtra(SOURCE_CID_KEY);
            this.aiTracker = intent.getStringExtra("ai_tracker");
            this.callPageSource = intent.getStringExtra(CALL_PAGE_SOURCE_KEY);
            this.fromPackageOrderDetailPage = intent.getBooleanExtra(IS_FROM_PACKAGE_ORDER_DETAIL_PAGE_KEY, false);
            this.ecoRouteType = intent.getIntExtra("ecoRouteType", 0);
            // An ecoRouteType of 1 switches the background at once, before any list data arrives.
            if (this.ecoRouteType == 1) {
                this.ivBg.setBackground(ContextCompat.getDrawable(this, R.drawable.azg));
            }
        }
        // The expose tracker gets a fixed value of 11 and both route ids. A routeType of 3 is
        // passed as 1 and any other routeType as 2, the reverse of the mapping used in the
        // analytics events.
        this.orderExposeTracker = new OrderExposeTracker(this, this.recyclerView, 11, this.usualRouteId, this.temporaryRouteId, this.routeType != 3 ? 2 : 1, "", "");
        this.orderExposeTracker.attachScrollListener();
        // First load of the list, made after the route fields above have been filled.
        reportPictureInPictureSupport();
    }

    private void showList(@Nullable List<DriverOrderListPackageModel> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 5192, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Results that arrive before initView has created the list are dropped.
        if (this.recyclerView == null || this.listAdapter == null) {
            return;
        }
        this.listAdapter.setModels(list);
    }

    private void onPackSelected(@Nullable PackEntity packEntity) {
        if (PatchProxy.proxy(new Object[]{packEntity}, this, changeQuickRedirect, false, 5193, new Class[]{PackEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The checking flag is cleared first, whatever the outcome, so a later tap can start a new
        // check.
        this.viewModel.setCheckingPackStatus(false);
        if (packEntity != null) {
            // The pack and the eco type are put on this activity's own intent before
            // PassengerOrderNavigator.startDriverPack is called with the activity.
            getIntent().putExtra("pack_entity", packEntity);
            getIntent().putExtra("ecoType", this.ecoRouteType);
            PassengerOrderNavigator.startDriverPack(this);
            return;
        }
        // When the check returns no pack, the list is reloaded so the driver sees current
        // packages.
        reportPictureInPictureSupport();
    }

    /**
     * The status bar is handled in initView by making the window translucent and adding a top
     * margin instead.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    /**
     * Reports the chosen sort through the application context, using the same numeric code that is
     * sent with the list request.
     */
    private void trackSortFilter(RouteOrderSortType sortType) {
        if (PatchProxy.proxy(new Object[]{sortType}, this, changeQuickRedirect, false, 5197, new Class[]{RouteOrderSortType.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("type", Integer.valueOf(sortTypeToCode(sortType)));
        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_double_order_filtrate_click", hashMap);
    }

    /**
     * Maps the sort to the code sent to the server and to analytics: TIME_DESC gives 1, PRICE_DESC
     * gives 2, and any other value, such as the default DISTANCE_DESC, gives 0.
     */
    private int sortTypeToCode(RouteOrderSortType routeOrderSortType) {
        if (routeOrderSortType == RouteOrderSortType.TIME_DESC) {
            return 1;
        }
        return routeOrderSortType == RouteOrderSortType.PRICE_DESC ? 2 : 0;
    }

    /**
     * The finish trace is reported after the base class has finished the activity.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(DPackageOrderListActivity.class.getName());
    }

    /**
     * Each lifecycle override reports a start event to ActivityInfo before calling the base method
     * and an end event after it returns.
     */
    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(DPackageOrderListActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(DPackageOrderListActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(DPackageOrderListActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(DPackageOrderListActivity.class.getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(DPackageOrderListActivity.class.getName());
        super.onResume();
        ActivityInfo.endResumeTrace(DPackageOrderListActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(DPackageOrderListActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(DPackageOrderListActivity.class.getName());
    }

    /**
     * Unlike the other lifecycle overrides, onStop reports only once, after the base method, and
     * passes no activity name.
     */
    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
