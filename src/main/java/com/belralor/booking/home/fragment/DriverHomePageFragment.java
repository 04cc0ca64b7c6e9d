/*
 * Runs the driver home page as a fragment built around one RecyclerView fed by
 * DriverHomePageAdapter, with a pull wrapper, a footer bar and a route sort view that belongs to
 * the parent fragment. onCreate creates the view models and registers the LiveData observers.
 * onCreateView then builds the views and hands the adapter the listener objects kept in final
 * fields, so the view models must exist before the view does. Data moves from
 * DriverHomePageViewModel LiveData into observers that mostly rebind the adapter, refresh holders
 * or start a reload, while @Subscribe methods and activity results push reloads and selections
 * back into the view model. A scroll listener keeps shared fields such as headerAlpha and
 * headerOffset and uses them to cross-fade the sort view, the footer and the temporary route card.
 * Most methods first offer the call to PatchProxy.proxy and return at once when it reports the
 * call as supported.
 */
package com.belralor.booking.home.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tortelix.order.service.data.api.response.carpool.common.InspecInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.DriverHomeMoreDialog;
import com.belralor.booking.driver.activity.DInnerCityOrderListActivity;
import com.belralor.booking.driver.activity.DInterCitySelectActivityPro;
import com.belralor.booking.driver.activity.InnerCitySelectActivity;
import com.belralor.booking.driver.activity.ThreshNearBusinessDistrictActivity;
import com.belralor.booking.driver.controller.NearListCountViewModel;
import com.belralor.booking.driver.utils.OrderExposeTracker;
import com.belralor.booking.driver.viewmodel.FaceCheckVM;
import com.belralor.booking.driver.viewmodel.NewOrderVM;
import com.belralor.booking.driver.viewmodel.OrderCheckVM;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.home.adapter.DriverHomePageAdapter;
import com.belralor.booking.home.helper.DriverHomePageMaskGuideHelper;
import com.belralor.booking.home.viewholder.AlphaViewHolder;
import com.belralor.booking.home.viewholder.TemporaryRouteViewHolder;
import com.belralor.booking.home.viewmodel.AutoBiddingViewModel;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.home.widget.Smooth2TopLayoutManager;
import com.belralor.booking.home.widget.TemporaryRouteSortView;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.pay.CommonPayFragment;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import app.driver.home.DriverHomeScrollCallback;
import app.util.CollectionUtils;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.analytics.order.DriverEventTracker;
import app.cydeza.CydeZaHelper;
import java.util.ArrayList;
import java.util.List;
import android.text.TextUtils;
import com.belralor.booking.communal.activity.ScrollMoreLayouts;
import com.belralor.booking.driver.activity.ThreshDInterCityOrderListActivity;
import com.belralor.booking.home.adapter.DriverInnerNewOrderListAdapter;
import com.belralor.booking.home.adapter.DriverInnerOldOrderListAdapter;
import com.belralor.booking.home.adapter.DriverInnerOldOrderListAdapterForNewBusiness;
import com.belralor.booking.home.adapter.DriverInterNewOrderListAdapter;
import com.belralor.booking.home.adapter.DriverInterOldOrderListAdapter;
import com.belralor.booking.home.adapter.DriverInterOldOrderListAdapterForNewBusiness;
import com.belralor.booking.home.viewholder.TemporaryRouteBaseItemViewHolder;
import com.belralor.booking.me.activity.PersonalHomeActivity;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModel;
import app.cache.HistoryManager;
import app.prefs.AppPreferences;
import app.util.TextHelper;
import android.annotation.SuppressLint;
import android.app.Activity;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.driver.activity.DPackageOrderListActivity;
import com.belralor.booking.driver.adapter.MultiBookingListAdapter;
import com.belralor.booking.driver.logic.models.CashCouponAdContent;
import com.belralor.booking.driver.widget.DriverCashCouponNewView;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.OrderFilterModel;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.viewholder.UsualRouteViewHolder;
import com.belralor.booking.home.widget.HomeDriverOrderFilterItem;
import com.belralor.booking.msg.activity.ThreshMessageBoxActivity;
import com.belralor.booking.passenger.entity.PayResultEntity;
import com.meituan.robust.PatchProxyResult;
import app.abtest2.ConfigGrayChecker;
import app.home.view.RouteSortHost;
import app.home.view.RouteTextView;
import app.ride.callback.QuickOrderCallback;
import app.util2.AdReporter;
import java.util.HashMap;
import java.util.Map;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;
import com.tortelix.order.service.data.api.response.carpool.driver.CheckRideStatusResp;
import com.tortelix.order.service.data.api.response.carpool.item.CheckRideStatusOtherParams;
import com.belralor.booking.entity.NearByRideCount;
import com.belralor.booking.http.ResultGatherTpl;
import app.util2.PassengerOrderNavigator;
import androidx.lifecycle.Observer;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.GetRouteBroadcastRidesResp;
import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.tortelix.order.service.data.api.response.carpool.driver.VehicleInspecResp;
import com.tortelix.order.service.data.api.response.carpool.item.AutoBiddingInfoEntity;
import com.tortelix.order.service.logic.modle.MultiOrderTaskModel;
import com.tortelix.order.service.logic.modle.OrderListNearModel;
import com.belralor.booking.driver.activity.AutoBiddingSettingActivity;
import com.belralor.booking.driver.activity.DriverPlaceAnOrderActivity;
import com.belralor.booking.driver.widget.RecommendRideDialogFragment;
import com.belralor.booking.driver.widget.RecommendRideDialogFragmentNew;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.UserHomeEntity;
import com.belralor.booking.home.entity.NewDriverHomeEntity;
import com.belralor.booking.home.entity.NewHomeFixedResult;
import com.belralor.booking.home.widget.HomeDriverAddressItem;
import app.push.BusDispatcher;
import app.base.core.bus.events.PassengerTodoCountEvent;
import app.base.core.bus.events.PlaceOrderEvent;
import app.download.AdExposureTracker;
import com.belralor.booking.me.controller.UserManager;
import app.util2.JsonUtils;
import java.util.Set;
import android.os.Handler;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import com.belralor.booking.driver.entity.TimeSorterEntity;
import app.net.ApiResultWrapper;
import app.analytics.order.DriverTrack;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.tortelix.order.service.logic.param.carpool.driver.PostAutoBiddingParams;
import com.belralor.booking.home.viewholder.DriverAddressViewHolder;
import app.home.index.HomeNavigator;
import app.home.view.RouteOptionCallback;
import android.view.LayoutInflater;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralOtherRideEntity;
import com.evterix.ab.ConfigWrapperManager;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.entity.RideHomeEntity;
import com.belralor.booking.home.viewholder.DriverInProgressRideViewHolder;
import com.belralor.booking.newpassengerhome.hepler.DriverNewHomePageConfigHelper;
import app.ad.startup.TodoListCache;
import app.cache.LocationHelper;
import app.net.RestNetClient;
import app.chat.model.EventMessage;
import app.chat.model.FinalMarkerStub;
import app.chat.model.OrderStatusEvent2;
import app.chat.model.PushIdEvent;
import app.push.model.SelectEndPointEvent;
import app.push.model.SelectRideEvent;
import app.chat.model.TemporaryRouteFilterEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.tortelix.imservice.util.UiHandler;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.belralor.booking.driver.event.NearBusinessDistrictAllEvent;
import com.belralor.booking.driver.event.NearBusinessDistrictEvent;
import com.belralor.booking.passenger.entity.CancelOrderEvent;
import com.belralor.booking.record.manager.RecordManager;
import app.core.booking.push.event.OrderChangeEvent;
import app.chat.model.CouponPaySuccessEvent;
import app.booking.core.push.model.DriverHomeRefreshEvent;
import app.booking.core.push.model.ListRefreshEvent;
import app.chat.model.LoginStateEvent;
import app.chat.model.RefreshEvent;
import app.chat.model.RideInvalidEvent;
import app.util2.StartupTimer;
import com.evterix.config.DynamicConfigManager;
import android.view.Gravity;
import com.baidu.idl.face.platform.utils.DensityUtils;
import com.tortelix.order.service.data.api.response.carpool.driver.DriverStationResp;
import com.tortelix.order.service.data.api.response.carpool.driver.HomeODTRouteResp;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.entity.CarpoolSorterEntity;
import com.belralor.booking.driver.entity.DriverIndexDriverCouponData;
import com.belralor.booking.driver.entity.SorterEntity;
import app.analytics.events.ApiConfig;
import app.im.bridge.ImServiceBridge;
import app.chat.db.InviteOrderCache;
import app.chat.db.DriverRouteCache;
import app.carpool.facecheck.NavigationManager;
import app.home.index.HomeActionHandler;




/**
 * Page state lives in public instance fields so that the anonymous listeners and the static
 * accessors further down can reach it through a fragment reference. The accessors are plain reads
 * and writes with no checks of their own. Several constants and fields share one value or role
 * under two names, such as MODE_INNER_CITY and MODE_INNERCITY, so changing one leaves the other as
 * it was.
 */
@Instrumented
public final class DriverHomePageFragment extends BaseFragment implements DriverHomeScrollCallback {
    public static final String TAG = "DriverHomePageFragment";
    public static final int INSPECTION_CAMERA_REQUEST_CODE = 0x70;

    public static final int INSPECTION_WRONG_POSITION_REQUEST_CODE = 0x71;


    /**
     * VALUE_NONE, NO_VALUE and STATUS_NONE are all -1. The three MODE_ values 1, 2 and 3 are
     * declared again further down as MODE_INNERCITY, MODE_INTERCITY and MODE_TEMPORARY.
     */
    public static final int VALUE_NONE = -1;
    public static final int MODE_INNER_CITY = 1;
    public static final int MODE_INTER_CITY = 2;
    public static final int MODE_TEMPORARY_LIST = 3;
    /**
     * These values match the literal scroll modes this class passes to
     * SwipeRefreshPlus.setScrollMode. initView and toggleRouteSort(true) pass 3 and
     * toggleRouteSort(false) passes 4, but those calls use the literals rather than these names.
     */
    public static final int SKIP_REFRESH_ON_SCROLL_STATE = 3;
    public static final int LOAD_REFRESH_ON_VIEW_ATTACHED = 4;
    /**
     * Passed to every PatchProxy.proxy call made on the outer instance. Most anonymous classes
     * declare a static field with the same name and pass their own instead, so each nested method
     * is looked up through its own field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public int scrollOffset;
    /**
     * Whether the route sort bar was last switched on. When a scroll comes to rest, the scroll
     * listener compares it with sortChanged and, if they differ, stores the new value and calls
     * toggleRouteSort with it.
     */
    public boolean routeSortExpanded;
    public boolean scrollPending;
    /**
     * While set, a scroll that comes to rest resets headerOffset to 0 and reports the list as
     * scrolled to the top. adapterDataObserver clears it once the data changes on a ready page
     * with the order list visible.
     */
    public boolean refreshPending;
    public boolean orderListVisible;
    /**
     * Cross-fade level between 0 and 1, written by the scroll listener: 0 shows the route sort bar
     * fully and 1 shows the temporary route card and the footer fully. The values 0.9999 and
     * 0.0001 are stored on purpose, so a fade that is nearly done still counts as partial when the
     * scroll stops and gets snapped.
     */
    public float headerAlpha;
    /**
     * Set once the inter-city page view has been tracked from a scroll, and innerCityRendered
     * likewise for inner-city. As a result trackLdPageView fires at most once per tab type for
     * each fragment instance.
     */
    public boolean interCityRendered;
    public boolean innerCityRendered;
    /**
     * Pixel offset used in two ways: as the resting position of the temporary route sort item when
     * a scroll is settled, and as the extra height added to card positions when the scroll
     * listener decides whether the sort bar collapses.
     */
    public int sortHeaderOffset;
    /**
     * Footer travel distance. setFooterBottom moves the footer by -cardOffset times (1 - alpha),
     * and the fade only runs while this value is at least scrollDistance.
     */
    public int cardOffset;
    /**
     * Written by setPageHidden as the opposite of its hidden argument.
     */
    public boolean pageVisible;
    public boolean innerCityTrackFlag;
    public boolean interCityTrackFlag;

    // 下拉刷新
    public RecyclerView recyclerView;
    /**
     * Pull wrapper around the list. initView sets it to scroll mode 3 and installs a pull-up
     * handler that drives paging; its pull-down handler does nothing.
     */
    public SwipeRefreshPlus swipeRefreshLayout;
    /**
     * Custom layout manager. scrollToPosition calls its setOffset right before each smooth scroll,
     * and the scans for visible view holders take their first and last positions from it.
     */
    public Smooth2TopLayoutManager layoutManager;
    /**
     * Built in initView with the view models and every listener field. refreshHomeList rebinds it
     * through refresh(), and getViewHolderByRideId looks up item types 0, 3 and 4 in it.
     */
    public DriverHomePageAdapter adapter;
    /**
     * Footer bar (clFooterView) that holds the slide-up, update and more buttons. Its bottom
     * margin and alpha follow the scroll cross-fade, and its visibility follows isTabHidden.
     */
    public ConstraintLayout bottomLayout;
    /**
     * New-order tip view (tvTipNew). Tapping it reloads the same way as the footer update button,
     * and updateTitleVisibility shows it only while the new-order count is above 0.
     */
    public TextView titleView;
    /**
     * Created in onCreateView. runWhenReady uses it without a null check, so guides can only run
     * once the view exists.
     */
    public DriverHomePageMaskGuideHelper maskGuideHelper;
    public SecureViewModel secureViewModel;
    /**
     * Replaced by a fresh CommonPayFragment on each cash coupon purchase. onActivityResult
     * forwards unhandled request codes to it while it is added.
     */
    public CommonPayFragment payFragment;
    /**
     * Kept so that the push-switch callback of the footer more dialog can dismiss the dialog.
     */
    public DriverHomeMoreDialog moreDialog;
    public RelativeLayout containerLayout;
    public boolean moreDialogShowing;
    /**
     * Main page view model. It stays null until observeViewModels runs in onCreate, which is why
     * many callbacks check it before use.
     */
    public DriverHomePageViewModel viewModel;
    /**
     * Counts new orders for the query built in submitOrderQuery. Every change of its count reloads
     * the list.
     */
    public NewOrderVM newOrderViewModel;
    public SelectRideFromListDialog selectRideDialog;
    /**
     * Checks a tapped ride before its detail page opens. The results come back through the
     * observer installed in observeOrderCheck.
     */
    public OrderCheckVM orderCheckViewModel;
    public FaceCheckVM faceCheckViewModel;
    public NearListCountViewModel nearListCountViewModel;
    public AutoBiddingViewModel autoBiddingViewModel;
    /**
     * Built in initView over the list. reportOnIdle is called on it whenever a non-null near-order
     * model arrives for either tab.
     */
    public OrderExposeTracker orderExposeTracker;
    /**
     * Set by the first selectedBusiness delivery. After that, a changed business selection
     * triggers a full refresh instead of the first-load path.
     */
    public boolean hasLoaded;
    /**
     * Sort index written by updateState and applied once to the sort view by updateRouteSortView.
     */
    public int pendingCount;
    public boolean isListLoading;
    /**
     * Local refreshing flag kept next to the view model's own refreshing LiveData. setLoadingState
     * and setRefreshingOf write it together with the spinner state, and several reload paths set
     * it to true first.
     */
    public boolean refreshing;
    public boolean hasToast = false;
    /**
     * Copied from interNearGray. When true, the inter-city tab opens the newer end point dialog.
     */
    public boolean isInitialized = false;
    /**
     * Last city list built by setCityList. Its first entry is always an all-cities entry with id
     * 0.
     */
    public List<CityStatEntity> cityStatList = new ArrayList<>();
    public boolean dialogShowing = false;
    public boolean cashCouponEnabled = false;
    /**
     * One-shot flag that updateRouteSortView reads and then clears.
     */
    public boolean hasOrderList = false;
    /**
     * Last inspection entry of type toast. Its title and content fill the inspection dialog.
     */
    public InspecInfoEntity inspecInfo = null;

    /**
     * Callback for the older end point dialog. A city choice is rebuilt as a bare CityStatEntity
     * that holds only the id and the name, and the status argument is dropped. Both kinds of
     * choice reach the view model with true as the second argument.
     */
    public final SelectEndPointDialogFragment.OnEndPointSelectedListener endPointDialogListener = new SelectEndPointDialogFragment.OnEndPointSelectedListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCityChosen(int cityId, String cityName, int status) {
            if (PatchProxy.proxy(new Object[]{new Integer(cityId), cityName, new Integer(status)
            }, this, changeQuickRedirect, false, 14701, new Class[]{int.class,
                    String.class, int.class}, Void.TYPE).isSupported) return;
            // The view model only exists after onCreate, so a callback that arrives without it is
            // dropped.
            if (getViewModel(DriverHomePageFragment.this) != null) {
                CityStatEntity cityStat = new CityStatEntity();
                cityStat.setCity_id(cityId);
                cityStat.setCity_name(cityName);
                getViewModel(DriverHomePageFragment.this).selectCity(cityStat, true);
            }
        }

        @Override
        public void onBusinessChosen(BusinessStatEntity businessStat) {
            if (PatchProxy.proxy(new Object[]{businessStat
            }, this, changeQuickRedirect, false, 14700, new Class[]{BusinessStatEntity.class}, Void.TYPE).isSupported) return;
            // A null business is ignored, so the view model never receives an empty selection.
            if (getViewModel(DriverHomePageFragment.this) != null && businessStat != null) {
                getViewModel(DriverHomePageFragment.this).selectBusiness(businessStat, true);
            }
        }
    };

    /**
     * Handles the newer dialog the same way endPointDialogListener handles the older one.
     * showSelectEndPointDialog decides which dialog opens, and so which of the two listeners is
     * used.
     */
    public final SelectEndPointNewDialogFragment.OnEndPointSelectedListener endPointNewDialogListener = new SelectEndPointNewDialogFragment.OnEndPointSelectedListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCitySelected(int cityId, String cityName, int status) {
            if (PatchProxy.proxy(new Object[]{new Integer(cityId), cityName, new Integer(status)
            }, this, changeQuickRedirect, false, 14655, new Class[]{int.class,
                    String.class, int.class}, Void.TYPE).isSupported) return;
            if (getViewModel(DriverHomePageFragment.this) != null) {
                CityStatEntity cityStat = new CityStatEntity();
                cityStat.setCity_id(cityId);
                cityStat.setCity_name(cityName);
                getViewModel(DriverHomePageFragment.this).selectCity(cityStat, true);
            }
        }

        @Override
        public void onBusinessSelected(BusinessStatEntity businessStat) {
            if (PatchProxy.proxy(new Object[]{businessStat
            }, this, changeQuickRedirect, false, 14654, new Class[]{BusinessStatEntity.class}, Void.TYPE).isSupported) return;
            if (getViewModel(DriverHomePageFragment.this) != null && businessStat != null) {
                getViewModel(DriverHomePageFragment.this).selectBusiness(businessStat, true);
            }
        }
    };

    /**
     * Watches the adapter for data changes. Once the view model reports the page ready and the
     * order list is visible, a data change clears refreshPending and scrolls the temporary route
     * sort item back to sortHeaderOffset, so fresh data starts with the header at rest.
     */
    public final RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14656, new Class[0], Void.TYPE).isSupported)
                return;
            super.onChanged();
            // All three conditions must hold. Before the page is ready, data changes leave the
            // scroll position alone.
            if (getViewModel(DriverHomePageFragment.this) != null
                    && getViewModel(DriverHomePageFragment.this).isPageReady()
                    && isOrderListVisible(DriverHomePageFragment.this)) {
                setRefreshPending(DriverHomePageFragment.this, false);
                settleHeaderOffset(DriverHomePageFragment.this);
            }
        }
    };

    // Cross-fades the route sort bar and the temporary route card while the list scrolls.
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        // Sum of dy since the last rest. It is reset to 0 every time the list comes to rest.
        private int accumulatedDy;
        // Whether the route sort was expanded at the last rest. A settled rest that finds the sort
        // collapsed later repeats the usual route tracking.
        private boolean wasSettled;
        // Raised when this listener starts a settle scroll itself, so that the rest following that
        // scroll records wasSettled as false.
        private boolean pendingDelay;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)
            }, this, changeQuickRedirect, false, 14657, new Class[]{RecyclerView.class, int.class}, Void.TYPE).isSupported)
                return;
            super.onScrollStateChanged(recyclerView, newState);
            // Nothing below runs until the view model reports the page ready. Scroll states that
            // arrive earlier change no flags.
            if (getViewModel(DriverHomePageFragment.this) == null
                    || !getViewModel(DriverHomePageFragment.this).isPageReady()) return;
            // On rest, wasSettled is recorded first and then any pending sort change is adopted.
            // Example: applySorter has set sortChanged to true while routeSortExpanded is false,
            // so routeSortExpanded becomes true and toggleRouteSort(true) runs.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (pendingDelay) {
                    wasSettled = false;
                } else {
                    wasSettled = isRouteSortExpanded(DriverHomePageFragment.this);
                }
                pendingDelay = false;
                boolean pendingState = isRouteSortPending(DriverHomePageFragment.this);
                if (pendingState != isRouteSortExpanded(DriverHomePageFragment.this)) {
                    setRouteSortExpanded(DriverHomePageFragment.this, pendingState);
                    onRouteSortToggled(DriverHomePageFragment.this);
                }
            }

            // A fade stopped half way is snapped. When alpha is strictly between 0 and 1 at rest
            // or while settling, a value below 0.5 scrolls the sort item to fadeTop and a value of
            // 0.5 or more settles it at sortHeaderOffset. Example: alpha 0.3 snaps to fadeTop;
            // alpha 0.7 settles, and pendingDelay is raised first unless the last rest was already
            // settled.
            if ((newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING)
                    && getHeaderAlpha(DriverHomePageFragment.this) > 0
                    && getHeaderAlpha(DriverHomePageFragment.this) < 1) {
                if (getHeaderAlpha(DriverHomePageFragment.this) < 0.5f) {
                    updateRouteSortPosition(fadeTop);
                } else {
                    if (!wasSettled) {
                        pendingDelay = true;
                    }
                    settleHeaderOffset(DriverHomePageFragment.this);
                }
            }

            // After a refresh, the header offset is rebuilt from 0. The scroll callback, which is
            // this fragment, is told the list is at the top, and that clears scrollToTopPending.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isRefreshPending(DriverHomePageFragment.this)) {
                setScrollPending(DriverHomePageFragment.this, false);
                setHeaderOffset(DriverHomePageFragment.this, 0);
                updateHeaderLayout(DriverHomePageFragment.this);
                if (getScrollCallback(DriverHomePageFragment.this) != null) {
                    getScrollCallback(DriverHomePageFragment.this).setScrolledToTop(true);
                }
            }

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Usual route view tracking is repeated through syncUsualRoutes only when this
                // rest found the sort expanded, the sort is now collapsed, and broadcast rides are
                // already cached.
                if (wasSettled && !isRouteSortExpanded(DriverHomePageFragment.this)
                        && getViewModel(DriverHomePageFragment.this) != null
                        && getViewModel(DriverHomePageFragment.this).routeBroadcastRides != null
                        && getViewModel(DriverHomePageFragment.this).routeBroadcastRides.getValue() != null) {
                    applyRouteBroadcast(DriverHomePageFragment.this,
                            getViewModel(DriverHomePageFragment.this).routeBroadcastRides.getValue());
                }
                accumulatedDy = 0;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)
            }, this, changeQuickRedirect, false, 14659, new Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE).isSupported)
                return;
            super.onScrolled(recyclerView, dx, dy);
            // canScrollVertically(-1) is false only at the very top, so there the offset is pinned
            // to 0 instead of summed. Elsewhere each dy is added, and dy is positive when the
            // content moves up. Example: an offset of 120 followed by dy -40 gives 80, but at the
            // top the offset is 0 whatever dy was.
            if (!recyclerView.canScrollVertically(-1)) {
                setHeaderOffset(DriverHomePageFragment.this, 0);
            } else {
                setHeaderOffset(DriverHomePageFragment.this, getHeaderOffset(DriverHomePageFragment.this) + dy);
            }
            // Runs for every scroll event, even before the page is ready, so the visibility of the
            // sort anchor stays current.
            updateHeaderLayout(DriverHomePageFragment.this);
            if (getViewModel(DriverHomePageFragment.this) == null
                    || !getViewModel(DriverHomePageFragment.this).isPageReady()) return;
            // RecyclerView reports dy 0 after layout passes. Nothing moved, so no fade or tracking
            // work is done.
            if (dy == 0) return;
            accumulatedDy += dy;
            TemporaryRouteSortView sortView = getTemporaryRouteSortView(DriverHomePageFragment.this);
            if (sortView == null) return;
            // Collapse test: the sort bar collapses once the first card's top plus
            // sortHeaderOffset falls below the bar's height. Example: a 120 px bar, an offset of
            // 20 and a card top of 90 give 110 < 120, so the bar collapses; a card top of 110
            // gives 130, so it stays expanded.
            int sortHeight = sortView.getHeight();
            int configHeight = getSortHeaderOffset(DriverHomePageFragment.this);
            if (getAdapter(DriverHomePageFragment.this) != null) {
                int typeIdx = getAdapter(DriverHomePageFragment.this).getDefaultFirstTypeIndex();
                RecyclerView.ViewHolder firstCardHolder = recyclerView
                        .findViewHolderForAdapterPosition(typeIdx);
                // Only a laid-out first card can be measured. While that card is off screen, the
                // collapsed state keeps its last value.
                if (firstCardHolder != null) {
                    sortView.setCollapsed(firstCardHolder.itemView.getTop()
                            + configHeight < sortHeight);
                }
            }
            // findTemporaryRouteViewHolder only scans visible positions, so once the card leaves
            // the screen the fade stops at its last alpha.
            TemporaryRouteViewHolder holder = getTemporaryRouteHolder(DriverHomePageFragment.this);
            if (holder == null) return;
            // Page-view tracking happens once per tab type. The flag that decides whether to track
            // follows isInterCityMode, while the ride count and the flag set below follow
            // isInnerCityTabSelected.
            boolean needExposure;
            if (getViewModel(DriverHomePageFragment.this) != null
                    && getViewModel(DriverHomePageFragment.this).isInterCityMode()) {
                needExposure = !isInterCityRendered(DriverHomePageFragment.this);
            } else {
                needExposure = !isInnerCityRendered(DriverHomePageFragment.this);
            }
            if (needExposure) {
                DriverHomePageViewModel model = getViewModel(DriverHomePageFragment.this);
                int itemCount;
                // The size counts as 0 for a null or empty list. The matching rendered flag is set
                // right away, so the next scroll does not report again.
                if (!model.isInnerCityTabSelected()) {
                    itemCount = CollectionUtils.isEmpty(model.interNormalRides) ? 0 : model.interNormalRides.size();
                    setPackTabSelected(DriverHomePageFragment.this, true);
                } else {
                    itemCount = CollectionUtils.isEmpty(model.innerNormalRides) ? 0 : model.innerNormalRides.size();
                    setRouteTabSelected(DriverHomePageFragment.this, true);
                }
                // On the inter-city tab the arguments are 2 and 5 with the inter-city track flag;
                // otherwise they are 1 and 6 with the inner-city flag. The ride count counted
                // above goes last.
                DriverEventTracker.trackLdPageView(getHostContext(DriverHomePageFragment.this),
                        !model.isInnerCityTabSelected() ? 2 : 1,
                        !model.isInnerCityTabSelected() ? 5 : 6,
                        !model.isInnerCityTabSelected() ? DriverHomePageFragment.this.interCityTrackFlag
                                : DriverHomePageFragment.this.innerCityTrackFlag,
                        itemCount);
            }
            // The fade only runs when the sort bar is taller than headerMinHeight and cardOffset
            // reaches scrollDistance. headerMinHeight is the dimension plus 1, so with a 100 px
            // dimension the bar must be at least 102 px tall.
            int headerVal = getCardOffset(DriverHomePageFragment.this);
            if (sortHeight <= getMinRouteHeight(DriverHomePageFragment.this)
                    || headerVal < getMinScrollDistance(DriverHomePageFragment.this)) return;
            float holderTop = holder.itemView.getTop();
            float holderBottom = holder.itemView.getBottom();
            // Scrolling up: alpha grows from 0 to 1 as the card top passes fadeTop and then moves
            // fadeStep further. Example: with fadeTop 720 and fadeStep 150, a card top of 645
            // gives (720 - 645) / 150 = 0.5, and a card top of 800 gives 0.
            if (dy >= 0) {
                if (holderTop >= fadeTop) {
                    setHeaderAlpha(DriverHomePageFragment.this, 0);
                } else if (holderTop >= fadeTop - fadeStep) {
                    setHeaderAlpha(DriverHomePageFragment.this, (fadeTop - holderTop) / (float) fadeStep);
                } else if (holderBottom + configHeight > sortHeight) {
                    // The card is past the fade band, but its bottom plus sortHeaderOffset is
                    // still below the bar's lower edge. Storing 0.9999 instead of 1 keeps the
                    // state partial, so the snap in onScrollStateChanged still runs when the
                    // scroll stops.
                    setHeaderAlpha(DriverHomePageFragment.this, 0.9999f);
                } else {
                    // Alpha reaches exactly 1 only once the card bottom has passed the bar.
                    setHeaderAlpha(DriverHomePageFragment.this, 1);
                }
            } else {
                // Scrolling down mirrors the upward case, measured against the card bottom.
                // visibleOffset is the bar height minus sortHeaderOffset. Example: a 120 px bar
                // with offset 20 gives 100; a card bottom of 175 with fadeStep 150 gives 1 - 75 /
                // 150 = 0.5, and a card bottom of 90 gives 1.
                int visibleOffset = sortHeight - configHeight;
                if (holderBottom <= visibleOffset) {
                    setHeaderAlpha(DriverHomePageFragment.this, 1);
                } else if (holderBottom <= visibleOffset + fadeStep) {
                    setHeaderAlpha(DriverHomePageFragment.this, 1f - (holderBottom - visibleOffset) / fadeStep);
                } else if (holderTop < fadeTop) {
                    // Storing 0.0001 keeps a card whose top is still above fadeTop in the partial
                    // range, so it is snapped when the scroll stops instead of being treated as
                    // fully hidden.
                    setHeaderAlpha(DriverHomePageFragment.this, 0.0001f);
                } else {
                    setHeaderAlpha(DriverHomePageFragment.this, 0);
                }
            }
            // Both margins follow alpha. setFooterTop moves the temporary route sort view by
            // -barHeight times (1 - alpha), and setFooterBottom moves the footer by -cardOffset
            // times (1 - alpha). Example: a 120 px bar at alpha 0.25 gets a top margin of -90; at
            // alpha 1 both margins are 0.
            setFooterTop(DriverHomePageFragment.this, -sortHeight * (1f - getHeaderAlpha(DriverHomePageFragment.this)));
            setFooterBottom(DriverHomePageFragment.this, -headerVal * (1f - getHeaderAlpha(DriverHomePageFragment.this)));
            // Alpha is read back from the field, so the sort bar, the footer, the card and the
            // items above the card all use the same stored value.
            applyRouteFade(sortView, holder, getHeaderAlpha(DriverHomePageFragment.this));
        }

        // Snaps the temporary route sort item to offset pixels from the top by way of
        // scrollToPosition. It needs both the list and the adapter.
        private void updateRouteSortPosition(int offset) {
            if (PatchProxy.proxy(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 14658, new Class[]{int.class}, Void.TYPE).isSupported)
                return;
            if (getRecyclerView(DriverHomePageFragment.this) == null || getAdapter(DriverHomePageFragment.this) == null) return;
            int routeIdx = getAdapter(DriverHomePageFragment.this).getTemporaryRouteSortIndex();
            refreshRouteSortBadge(DriverHomePageFragment.this, offset, routeIdx);
        }

        private final float fadeRange = ScreenUtil.dpToPx(100

        );
        // Line where the fade starts, at 30 percent of the screen height in pixels; a 2400 px
        // screen gives 720.
        private final int fadeTop = (int)(ScreenUtil.getScreenHeight() * 0.3f);
        // Length of the fade band: 50 dp converted to pixels and truncated, which is 150 at
        // density 3.
        private final int fadeStep = (int) ScreenUtil.dpToPx(50

        );

        // Cross-fades in opposite directions. The sort bar gets 1 - alpha, while the footer, the
        // card and the items above the card get alpha. Example: at alpha 0.25 the bar is left at
        // 0.75.
        private void applyRouteFade(@NonNull TemporaryRouteSortView sortView,
                                    @NonNull TemporaryRouteViewHolder holder, float alphaVal) {
            if (PatchProxy.proxy(new Object[]{sortView, holder, new Float(alphaVal)
            }, this, changeQuickRedirect, false, 14660, new Class[]{TemporaryRouteSortView.class, TemporaryRouteViewHolder.class, float.class}, Void.TYPE).isSupported)
                return;
            sortView.setAlpha(1f - alphaVal);
            if (getFooterView(DriverHomePageFragment.this) != null) {
                getFooterView(DriverHomePageFragment.this).setAlpha(alphaVal);
            }
            if (holder != null) {
                holder.setAlpha(alphaVal);
            }
            fadeAlphaViewHolders(alphaVal);
        }

        // Walks the visible positions from first to last and fades each AlphaViewHolder, stopping
        // when it reaches the temporary route card, so only items above the card fade. With
        // nothing laid out, both positions are -1, no holder is found and nothing changes.
        private void fadeAlphaViewHolders(float alphaVal) {
            if (PatchProxy.proxy(new Object[]{new Float(alphaVal)}, this, changeQuickRedirect, false, 14661, new Class[]{float.class}, Void.TYPE).isSupported)
                return;
            if (getLayoutManager(DriverHomePageFragment.this) == null) return;
            int start = getLayoutManager(DriverHomePageFragment.this).findFirstVisibleItemPosition();
            int end = getLayoutManager(DriverHomePageFragment.this).findLastVisibleItemPosition();
            for (int i = start; i <= end; i++) {
                RecyclerView.ViewHolder holder = getRecyclerView(DriverHomePageFragment.this).findViewHolderForAdapterPosition(i);
                if (holder instanceof TemporaryRouteViewHolder) {
                    return;
                }
                if (holder instanceof AlphaViewHolder) {
                    ((AlphaViewHolder) holder).setAlpha(alphaVal);
                }
            }
        }
    };

    /**
     * Entry into the nearby inner-city orders. A missing start point shows the location error
     * toast and opens nothing. Otherwise business mode opens the district picker with 3; outside
     * business mode, a config value of 1 opens InnerCitySelectActivity and any other value opens
     * DInnerCityOrderListActivity.
     */
    public final View.OnClickListener orderListClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, DriverHomePageFragment.class);
            // Every exit path calls onClickEventEnd, including the patched early return, so it
            // always pairs with the onClickEventEnter above.
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14662, new Class[]{View.class}, Void.TYPE).isSupported) {
                MethodInfo.onClickEventEnd();
                return;
            }
            CydeZaHelper.trackClick(v);
            // The view model is read without a null check, so this listener relies on onCreate
            // having created it.
            MapPointEntity mapPoint = getViewModel(DriverHomePageFragment.this).startPoint.getValue();
            if (mapPoint == null) {
                ToastUtil.showToast(ResourceUtil.getInstance().getString(R.string.carpool_driver_home_order_list_location_error_toast));
                MethodInfo.onClickEventEnd();
                return;
            }

            if (!isBusinessMode()) {
                if (ConfigDynamic.getInstance().getConfigm().getDriverNearbySearch_ForcedDestinationSelectEnable() == 1) {
                    InnerCitySelectActivity.startFromPoint(getLaunchContext(DriverHomePageFragment.this), mapPoint);
                } else {
                    DInnerCityOrderListActivity.startFromPoint(getAttachedActivity(DriverHomePageFragment.this), mapPoint);
                }
            } else {
                ThreshNearBusinessDistrictActivity.startNearBusinessDistrict(getHostActivity(DriverHomePageFragment.this), 3, 1, null, 1, 0);
            }
            // Tracking runs after navigation with type 2 and order 0. The early return for a
            // missing location skips it.
            trackInnerOrderClick(DriverHomePageFragment.this, 2, 0);
            MethodInfo.onClickEventEnd();
        }
    };

    /**
     * Entry into inter-city orders. Unlike the inner-city entry, it passes the start point along
     * as it is, null included, and it always tracks type 2 with order 0.
     */
    public final View.OnClickListener interCityClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, DriverHomePageFragment.class);
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14663, new Class[]{View.class}, Void.TYPE).isSupported) {
                MethodInfo.onClickEventEnd();
                return;
            }
            CydeZaHelper.trackClick(v);

            if (!isBusinessMode()) {
                DInterCitySelectActivityPro.launch(getContextActivity(DriverHomePageFragment.this),
                        getViewModel(DriverHomePageFragment.this).startPoint.getValue());
            } else {
                ThreshNearBusinessDistrictActivity.startNearBusinessDistrict(getFragmentActivity(DriverHomePageFragment.this), 7, 1, null, 1, 0);
            }
            trackInterCityOrderClick(DriverHomePageFragment.this, 2, 0);
            MethodInfo.onClickEventEnd();
        }
    };
    public boolean isDataLoaded;
    public boolean isPageVisible;
    public int scrollState;
    public int firstVisiblePosition;
    public boolean isRefreshing;
    public boolean isFirstResume;
    public boolean isGuideShown;
    public RelativeLayout topLayout;
    public boolean needRefresh;
    public OrderCheckVM orderCheckVM;
    public boolean hasShownTopCard = false;

    /**
     * Routes the more button of a scroll-more row using tags on the clicked view.
     * tag_is_inner_city is unboxed directly, so every view passed here must carry it.
     * tag_is_header is optional, and only Boolean.TRUE counts as a header.
     */
    public final ScrollMoreLayouts.OnStartActivityListener scrollMoreListener = new ScrollMoreLayouts.OnStartActivityListener() {
        @Override
        public void onStart(View view) {
            boolean isInnerCity = (boolean) view.getTag(R.id.tag_is_inner_city);
            Object headerTag = view.getTag(R.id.tag_is_header);
            boolean isHeader = (headerTag instanceof Boolean && ((Boolean) headerTag));
            // A header row scrolls the list smoothly to the top and skips tracking. Inner-city
            // rows follow the same three-way choice as orderListClickListener. Any other row
            // follows interCityClickListener and tracks through trackInterOrderClick.
            if (isHeader) {
                scrollToTop(DriverHomePageFragment.this, true);
            } else if (isInnerCity) {
                    MapPointEntity point = getViewModel(DriverHomePageFragment.this).startPoint.getValue();
                    if (point == null) {
                        ToastUtil.showToast(ResourceUtil.getInstance().getString(R.string.carpool_driver_home_order_list_location_error_toast));
                        return;
                    }
                    if (!isBusinessMode()) {
                        if (ConfigDynamic.getInstance().getConfigm().getDriverNearbySearch_ForcedDestinationSelectEnable() == 1) {
                            InnerCitySelectActivity.startFromPoint(getHostActivity(DriverHomePageFragment.this), point);
                        } else {
                            DInnerCityOrderListActivity.startFromPoint(getHostActivity(DriverHomePageFragment.this), point);
                        }
                    } else {
                        ThreshNearBusinessDistrictActivity.startNearBusinessDistrict(getHostActivity(DriverHomePageFragment.this), 3, 1,
                                null, 1, 0);
                    }
                    trackInnerOrderClick(DriverHomePageFragment.this, 2, 0);
            } else {
                if (!isBusinessMode()) {
                    DInterCitySelectActivityPro.launch(getHostActivity(DriverHomePageFragment.this), getViewModel(DriverHomePageFragment.this).startPoint.getValue());
                } else {
                    ThreshNearBusinessDistrictActivity.startNearBusinessDistrict(getHostActivity(DriverHomePageFragment.this), 7, 1,
                            null, 1, 0);
                }
                trackInterOrderClick(DriverHomePageFragment.this, 2, 0);
            }
        }
    };

    /**
     * Click handler for rows in the older inner-city list. Tracking runs first with a 1-based
     * position, so index 0 is sent as 1. A row whose item type is not 1 is added to business
     * history and opens the order list for that business, without the location check. A type 1 row
     * follows the generic inner-city entry, and in business mode it first caches
     * inner_temp_business_all as true.
     */
    public final DriverInnerOldOrderListAdapter.OnBusinessItemClickListener innerOldOrderListener =
            new DriverInnerOldOrderListAdapter.OnBusinessItemClickListener() {
                @Override
                public void onItemClick(int index, BusinessStatEntity item) {
                    trackInnerOrderClick(DriverHomePageFragment.this, 1, index + 1);
                    if (item != null) {
                        MapPointEntity point = getViewModel(DriverHomePageFragment.this).startPoint.getValue();
                        if (item.getItemType() != 1) {
                            HistoryManager.getInstance().addBusinessHistory(item);
                            DInnerCityOrderListActivity.startWithBusiness(getHostActivity(DriverHomePageFragment.this), point, item);
                        } else {
                            if (point == null) {
                                ToastUtil.showToast(ResourceUtil.getInstance().getString(R.string.carpool_driver_home_order_list_location_error_toast));
                                return;
                            }
                            if (!isBusinessMode()) {
                                if (ConfigDynamic.getInstance().getConfigm().getDriverNearbySearch_ForcedDestinationSelectEnable() == 1) {
                                    InnerCitySelectActivity.startFromPoint(getHostActivity(DriverHomePageFragment.this), point);
                                } else {
                                    DInnerCityOrderListActivity.startFromPoint(getHostActivity(DriverHomePageFragment.this), point);
                                }
                            } else {
                                AppPreferences.getInstance().cacheUserBoolean("inner_temp_business_all", true);
                                ThreshNearBusinessDistrictActivity.startNearBusinessDistrict(getHostActivity(DriverHomePageFragment.this), 3, 1,
                                        null, 1, 0);
                            }
                        }
                    }
                }
            };

    /**
     * Same behaviour as innerOldOrderListener, for the new-business adapter. The activity
     * accessors differ here, but they all return the same mActivity field.
     */
    public final DriverInnerOldOrderListAdapterForNewBusiness.OnNewBusinessItemClickListener innerOldBusinessListener =
            new DriverInnerOldOrderListAdapterForNewBusiness.OnNewBusinessItemClickListener() {
                @Override
                public void onItemClick(int index, BusinessStatEntity item) {
                    // 埋点
                    trackInnerOrderClick(DriverHomePageFragment.this, 1, index + 1);
                    if (item != null) {
                        MapPointEntity point = getViewModel(DriverHomePageFragment.this).startPoint.getValue();
                        if (item.getItemType() != 1) {
                            HistoryManager.getInstance().addBusinessHistory(item);
                            DInnerCityOrderListActivity.startWithBusiness(getFragmentActivity2(DriverHomePageFragment.this), point, item);
                        } else {
                            if (point == null) {
                                ToastUtil.showToast(ResourceUtil.getInstance().getString(R.string.carpool_driver_home_order_list_location_error_toast));
                                return;
                            }
                            if (!isBusinessMode()) {
                                if (ConfigDynamic.getInstance().getConfigm().getDriverNearbySearch_ForcedDestinationSelectEnable() == 1) {
                                    InnerCitySelectActivity.startFromPoint(getOwnerActivity(DriverHomePageFragment.this), point);
                                } else {
                                    DInnerCityOrderListActivity.startFromPoint(getHostActivity(DriverHomePageFragment.this), point);
                                }
                            } else {
                                AppPreferences.getInstance().cacheUserBoolean("inner_temp_business_all", true);
                                ThreshNearBusinessDistrictActivity.startNearBusinessDistrict(getHostActivity(DriverHomePageFragment.this), 3, 1,
                                        null, 1, 0);
                            }
                        }
                    }
                }
            };

    /**
     * Click handler for rows in the older inter-city list. The tracking type is 3 for a checked
     * item and 1 for an unchecked or null one, sent with a 1-based position. Rows without a city
     * name open nothing.
     */
    public final DriverInterOldOrderListAdapter.OnOldCityItemClickListener interOldOrderListener =
            new DriverInterOldOrderListAdapter.OnOldCityItemClickListener() {
                @Override
                public void onCityClick(int index, CityStatEntity item) {
                    if(item != null){
                        if (item.isChecked()){
                            trackInterOrderClick(DriverHomePageFragment.this, 3, index + 1);
                        } else {
                            trackInterOrderClick(DriverHomePageFragment.this, 1, index + 1);
                        }
                    } else {
                        trackInterOrderClick(DriverHomePageFragment.this, 1, index + 1);
                    }

                    if (item != null && !TextHelper.isEmpty(item.getCity_name())) {
                        MapPointEntity point = getViewModel(DriverHomePageFragment.this).startPoint.getValue();
                        // A type 1 row opens the city picker; in business mode it instead caches
                        // inter_temp_city_all and opens the district picker with 7. Any other row
                        // opens that city's order list.
                        if (item.getItemType() == 1) {
                            if (!isBusinessMode()) {
                                DInterCitySelectActivityPro.launch(getHostActivity(DriverHomePageFragment.this), point);
                            } else {
                                AppPreferences.getInstance().cacheUserBoolean("inter_temp_city_all", true);
                                ThreshNearBusinessDistrictActivity.startNearBusinessDistrict(getHostActivity(DriverHomePageFragment.this), 7, 1,
                                        null, 1, 0);
                            }
                        } else {
                            // The id returned by getBaiduCityId is stored with the history entry.
                            // The area and business fields are copied only in business mode.
                            int baiduCityId = getViewModel(DriverHomePageFragment.this).getBaiduCityId(item.getCity_id());
                            ProvinceCityEntity cityEntity = new ProvinceCityEntity();
                            cityEntity.setCityName(item.getCity_name());
                            cityEntity.setId(item.getCity_id());
                            cityEntity.setBaidu_city_id(baiduCityId);
                            cityEntity.setChecked(true);

                            if (isBusinessMode()){
                                cityEntity.setArea_type(item.getArea_type());
                                cityEntity.setArea_name(item.getArea_name());
                                cityEntity.setBusiness(item.getBusiness());
                                cityEntity.setInTemporaryRouteSortView(item.isInTemporaryRouteSortView);
                            }
                            // The city is written to history before its order list opens with the
                            // start point, both ids, the name and the row item.
                            HistoryManager.getInstance().addCityHistory(cityEntity);
                            ThreshDInterCityOrderListActivity.launchPageWithLocation(getHostActivity(DriverHomePageFragment.this), point,
                                    item.getCity_id(), cityEntity.getBaidu_city_id(), item.getCity_name(), item);
                        }
                    }
                }
            };

    /**
     * Identical to interOldOrderListener, for the new-business adapter.
     */
    public final DriverInterOldOrderListAdapterForNewBusiness.OnCityClickListener interOldBusinessListener =
            new DriverInterOldOrderListAdapterForNewBusiness.OnCityClickListener() {
                @Override
                public void onCityClick(int index, CityStatEntity item) {
                    // 根据不同item状态，进行埋点
                    if(item != null){
                        if (item.isChecked()){
                            trackInterOrderClick(DriverHomePageFragment.this, 3, index + 1);
                        } else {
                            trackInterOrderClick(DriverHomePageFragment.this, 1, index + 1);
                        }
                    } else {
                        trackInterOrderClick(DriverHomePageFragment.this, 1, index + 1);
                    }

                    if (item != null && !TextHelper.isEmpty(item.getCity_name())) {
                        MapPointEntity point = getViewModel(DriverHomePageFragment.this).startPoint.getValue();
                        if (item.getItemType() == 1) {
                            if (!isBusinessMode()) {
                                DInterCitySelectActivityPro.launch(getHostActivity(DriverHomePageFragment.this), point);
                            } else {
                                AppPreferences.getInstance().cacheUserBoolean("inter_temp_city_all", true);
                                ThreshNearBusinessDistrictActivity.startNearBusinessDistrict(getHostActivity(DriverHomePageFragment.this), 7, 1,
                                        null, 1, 0);
                            }
                        } else {
                            int baiduCityId = getViewModel(DriverHomePageFragment.this).getBaiduCityId(item.getCity_id());
                            ProvinceCityEntity cityEntity = new ProvinceCityEntity();
                            cityEntity.setCityName(item.getCity_name());
                            cityEntity.setId(item.getCity_id());
                            cityEntity.setBaidu_city_id(baiduCityId);
                            cityEntity.setChecked(true);

                            if (isBusinessMode()){
                                cityEntity.setArea_type(item.getArea_type());
                                cityEntity.setArea_name(item.getArea_name());
                                cityEntity.setBusiness(item.getBusiness());
                                cityEntity.setInTemporaryRouteSortView(item.isInTemporaryRouteSortView);
                            }
                            HistoryManager.getInstance().addCityHistory(cityEntity);
                            ThreshDInterCityOrderListActivity.launchPageWithLocation(getHostActivity(DriverHomePageFragment.this), point,
                                    item.getCity_id(), cityEntity.getBaidu_city_id(), item.getCity_name(), item);
                        }
                    }
                }
            };

    /**
     * Handlers for the newer inner-city list. The type test here is == 1 rather than != 1, which
     * gives the same split as the older list, but a business row opens its order list without
     * being added to history.
     */
    public final DriverInnerNewOrderListAdapter.OnCityActionListener innerNewOrderListener =
            new DriverInnerNewOrderListAdapter.OnCityActionListener() {
                @Override
                public void onCityClick(BusinessStatEntity item, int index) {
                    trackInnerOrderClick(DriverHomePageFragment.this, 1, index + 1);
                    if (item != null) {
                        MapPointEntity point = getViewModel(DriverHomePageFragment.this).startPoint.getValue();
                        if (item.getItemType() == 1) {
                            if (point == null) {
                                ToastUtil.showToast(ResourceUtil.getInstance().getString(R.string.carpool_driver_home_order_list_location_error_toast));
                                return;
                            }
                            if (!isBusinessMode()) {
                                if (ConfigDynamic.getInstance().getConfigm().getDriverNearbySearch_ForcedDestinationSelectEnable() == 1) {
                                    InnerCitySelectActivity.startFromPoint(getHostActivity(DriverHomePageFragment.this), point);
                                } else {
                                    DInnerCityOrderListActivity.startFromPoint(getHostActivity(DriverHomePageFragment.this), point);
                                }
                            } else {
                                ThreshNearBusinessDistrictActivity.startNearBusinessDistrict(getHostActivity(DriverHomePageFragment.this), 3, 1,
                                        null, 1, 0);
                            }
                        } else {
                            DInnerCityOrderListActivity.startWithBusiness(getHostActivity(DriverHomePageFragment.this), point, item);
                        }
                    }
                }

                // The add button tracks type 3 when index > 0 and type 4 at index 0. It then
                // requires a start point and follows the generic inner-city entry.
                @Override
                public void onAddClick(int index) {
                    trackInnerOrderClick(DriverHomePageFragment.this, index > 0 ? 3 : 4, index + 1);
                        MapPointEntity point = getViewModel(DriverHomePageFragment.this).startPoint.getValue();
                        if (point == null) {
                            ToastUtil.showToast(ResourceUtil.getInstance().getString(R.string.carpool_driver_home_order_list_location_error_toast));
                            return;
                        }
                    if (!isBusinessMode()) {
                            if (ConfigDynamic.getInstance().getConfigm().getDriverNearbySearch_ForcedDestinationSelectEnable() == 1) {
                                InnerCitySelectActivity.startFromPoint(getHostActivity(DriverHomePageFragment.this), point);
                            } else {
                                DInnerCityOrderListActivity.startFromPoint(getHostActivity(DriverHomePageFragment.this), point);
                            }
                        } else {
                            ThreshNearBusinessDistrictActivity.startNearBusinessDistrict(getHostActivity(DriverHomePageFragment.this), 3, 1,
                                    null, 1, 0);
                        }
                }
            };

    /**
     * Handlers for the newer inter-city list. Row clicks always track type 3 and open the city
     * list through launchPage rather than launchPageWithLocation.
     */
    public final DriverInterNewOrderListAdapter.OnCityItemClickListener interNewOrderListener =
            new DriverInterNewOrderListAdapter.OnCityItemClickListener() {
                @Override
                public void onCityClick(CityStatEntity item, int index) {
                    trackInterOrderClick(DriverHomePageFragment.this, 3, index + 1);
                    if (item != null && !TextHelper.isEmpty(item.getCity_name())) {
                        MapPointEntity point = getViewModel(DriverHomePageFragment.this).startPoint.getValue();
                        if (item.getItemType() == 1) {
                            if (!isBusinessMode()) {
                                DInterCitySelectActivityPro.launch(getHostActivity(DriverHomePageFragment.this), point);
                            } else {
                                AppPreferences.getInstance().cacheUserBoolean("inter_temp_city_all", true);
                                ThreshNearBusinessDistrictActivity.startNearBusinessDistrict(getInterSelectHostActivity2(DriverHomePageFragment.this), 7, 1,
                                        null, 1, 0);
                            }
                        } else {
                            int baiduCityId = getViewModel(DriverHomePageFragment.this).getBaiduCityId(item.getCity_id());
                            ProvinceCityEntity cityEntity = new ProvinceCityEntity();
                            cityEntity.setCityName(item.getCity_name());
                            cityEntity.setId(item.getCity_id());
                            cityEntity.setBaidu_city_id(baiduCityId);
                            cityEntity.setChecked(true);

                            if (isBusinessMode()){
                                cityEntity.setArea_type(item.getArea_type());
                                cityEntity.setArea_name(item.getArea_name());
                                cityEntity.setBusiness(item.getBusiness());
                                cityEntity.setInTemporaryRouteSortView(item.isInTemporaryRouteSortView);
                            }

                            HistoryManager.getInstance().addCityHistory(cityEntity);
                            ThreshDInterCityOrderListActivity.launchPage(getHostActivity(DriverHomePageFragment.this), point,
                                    item.getCity_id(), cityEntity.getBaidu_city_id(), item.getCity_name(), item);
                        }
                    }
                }

                // The add button tracks type 4 when index > 0 and type 5 at index 0, then opens
                // the city or district picker with the start point as it is.
                @Override
                public void onAddClick(int index) {
                    trackInterOrderClick(DriverHomePageFragment.this, index > 0 ? 4 : 5, index + 1);
                    if (!isBusinessMode()) {
                        DInterCitySelectActivityPro.launch(getHostActivity(DriverHomePageFragment.this), getViewModel(DriverHomePageFragment.this).startPoint.getValue());
                    } else {
                        ThreshNearBusinessDistrictActivity.startNearBusinessDistrict(getHostActivity(DriverHomePageFragment.this), 7, 1,
                                null, 1, 0);
                    }
                }
            };

    /**
     * Temporary route item actions. Tapping an order starts a status check whose result reaches
     * the observer in observeOrderCheck, which either opens the detail page or removes the row;
     * nothing opens directly here.
     */
    public final TemporaryRouteBaseItemViewHolder.ItemActionListener temporaryRouteListener =
            new TemporaryRouteBaseItemViewHolder.ItemActionListener() {
                @Override
                public void onOrderClick(@NonNull DriverOrderListNormalModel routeItem, int position) {
                    orderCheckViewModel.requestRideStatusFromModel(routeItem, position, null, null);
                }

                @Override
                public void onRideItemInfoAction(RideItemInfoEntity action) {
                    // A passenger profile opens only for a non-empty passenger cid. The from value
                    // is 3 outside temporary route mode, and 2 inside it or when there is no view
                    // model.
                    String passengerUserCid = action.getPassengerUserCid();
                    if (!TextUtils.isEmpty(passengerUserCid)) {
                        int from = getViewModel(DriverHomePageFragment.this) != null
                                && !getViewModel(DriverHomePageFragment.this).isTemporaryRouteMode() ? 3 : 2;
                        PersonalHomeActivity.startFromOrder(getActivity(), passengerUserCid, false, 2, from, action.getId());
                    }
                }
            };
    /**
     * Same value as REQUEST_CODE_SECONDARY and as the literal 113 used to open the auto bidding
     * settings. onActivityResult handles 113 as an auto bidding result.
     */
    public static final int REQUEST_CODE_CASH_COUPON_PAY = 113;

    public RecyclerView rvRouteList;
    public ConstraintLayout bottomContainer;
    public Smooth2TopLayoutManager rvRouteListLayoutManager;
    /**
     * Parent fragment, kept when it implements RouteSortHost. The temporary route sort view and
     * its anchor belong to the parent and are reached only through this field.
     */
    public RouteSortHost cityStatModel;
    /**
     * Footer hidden state, written by setBottomHidden and applied by updateFooterState.
     */
    public boolean isTabHidden;
    public float scrollDistance;
    /**
     * Read through isBottomSlideHidden. The slide-up button acts only while this is true.
     */
    public boolean disappearByScroll;
    /**
     * True while a scroll to the top is still owed. setScrolledToTop clears it.
     */
    public boolean scrollToTopPending;
    public static final int MODE_INNERCITY = 1;
    /**
     * Pack click from the home adapter. With the new pack list gray flag on, it opens the nearby
     * pack list directly. Otherwise it asks the view model to check the pack, and the
     * getPackLiveData observer opens the pack once the check answers.
     */
    public final MultiBookingListAdapter.PromptHelper packItemListenerHomeAdapter = new MultiBookingListAdapter.PromptHelper() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPackageClick(PackEntity entity) {
            if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 14677, new Class[]{PackEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            if (viewModel == null) {
                return;
            }
            if (ConfigGrayChecker.INSTANCE.isDDNewPackListEnabled()) {
                // The inter-city tab uses source "3" and the inner-city tab "24". A city id is
                // only sent for the inner-city tab with a selected city; otherwise it is 0.
                String sourceType = !viewModel.isInnerCityTabSelected() ? "3" : "24";
                int cityId = viewModel.isInnerCityTabSelected() && viewModel.selectedCity.getValue() != null
                        ? viewModel.selectedCity.getValue().t2.getCity_id() : 0;
                boolean areaNameFiltered = DriverHomePageFragment.this.isAreaNameFiltered();
                String areaName = null;
                // An area name is only sent on the inter-city tab. Without the cash coupon filter
                // it is the plain area name, which may be null.
                if (!areaNameFiltered) {
                    if (!viewModel.isInnerCityTabSelected()
                            && viewModel.selectedBusiness.getValue() != null
                            && viewModel.selectedBusiness.getValue().t1 != null) {
                        areaName = viewModel.selectedBusiness.getValue().t1.getAreaName();
                    }
                } else if (!viewModel.isInnerCityTabSelected()
                        && viewModel.selectedBusiness.getValue() != null
                        && viewModel.selectedBusiness.getValue().t1 != null) {
                    // Falls back to the other area name field when the first one is empty
                    areaName = TextHelper.isEmpty(viewModel.selectedBusiness.getValue().t1.getAreaName())
                            ? viewModel.selectedBusiness.getValue().t1.getArea_name()
                            : viewModel.selectedBusiness.getValue().t1.getAreaName();
                }
                // Status is lastStatus on the inter-city tab and cityCode on the inner-city tab,
                // and the track info follows the same tab. Example: the inner-city tab with city
                // 10 selected sends city 10, no area name, source "24" and final arguments 6 and
                // 0.
                int status = !viewModel.isInnerCityTabSelected() ? viewModel.lastStatus : viewModel.cityCode;
                String trackInfo = !viewModel.isInnerCityTabSelected() ? viewModel.interAiTrackInfo : viewModel.innerAiTrackInfo;
                DPackageOrderListActivity.launchNear((BaseActivity) requireActivity(), 0, cityId, areaName,
                        null, trackInfo, sourceType, status, entity.getEcoType(),
                        !viewModel.isInnerCityTabSelected() ? 5 : 6, 0);
            } else {
                viewModel.checkPack(entity);
            }
        }
    };

    /**
     * Group tab click. It builds the same arguments as the pack click but always opens the nearby
     * pack list, passes 3 as the last argument, and reports a click event whose source is 6 on the
     * inner-city tab and 5 otherwise.
     */
    public final MultiBookingListAdapter.PromptHelper groupTabClickListener = new MultiBookingListAdapter.PromptHelper() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPackageClick(PackEntity entity) {
            if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 14678, new Class[]{PackEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            if (viewModel == null) {
                return;
            }
            String sourceType = !viewModel.isInnerCityTabSelected() ? "3" : "24";
            int cityId = viewModel.isInnerCityTabSelected() && viewModel.selectedCity.getValue() != null
                    ? viewModel.selectedCity.getValue().t2.getCity_id() : 0;
            boolean areaNameFiltered = DriverHomePageFragment.this.isAreaNameFiltered();
            String areaName = null;
            if (!areaNameFiltered) {
                if (!viewModel.isInnerCityTabSelected()
                        && viewModel.selectedBusiness.getValue() != null
                        && viewModel.selectedBusiness.getValue().t1 != null) {
                    areaName = viewModel.selectedBusiness.getValue().t1.getAreaName();
                }
            } else if (!viewModel.isInnerCityTabSelected()
                    && viewModel.selectedBusiness.getValue() != null
                    && viewModel.selectedBusiness.getValue().t1 != null) {
                // Falls back to the other area name field when the first one is empty
                areaName = TextHelper.isEmpty(viewModel.selectedBusiness.getValue().t1.getAreaName())
                        ? viewModel.selectedBusiness.getValue().t1.getArea_name()
                        : viewModel.selectedBusiness.getValue().t1.getAreaName();
            }
            int status = !viewModel.isInnerCityTabSelected() ? viewModel.lastStatus : viewModel.cityCode;
            String trackInfo = !viewModel.isInnerCityTabSelected() ? viewModel.interAiTrackInfo : viewModel.innerAiTrackInfo;
            DPackageOrderListActivity.launchNear((BaseActivity) requireActivity(), 0, cityId, areaName,
                    null, trackInfo, sourceType, status, entity.getEcoType(),
                    !viewModel.isInnerCityTabSelected() ? 5 : 6, 3);
            Map<String, Object> map = new HashMap<>();
            map.put("source", viewModel.isInnerCityTabSelected() ? 6 : 5);
            AdReporter.onEvent(DiDaApplicationLike.context, "ckd_sfc_driver_radarPage_group_tab_click", map);
        }
    };

    /**
     * Only the start side is used: a new start text becomes the view model's start city, and end
     * text is ignored.
     */
    public final RouteTextView urgentRouteSwapListener = new RouteTextView() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void setStartText(String startText) {
            if (PatchProxy.proxy(new Object[]{startText}, this, changeQuickRedirect, false, 14679, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }

            viewModel.setStartCity(startText);
        }

        @Override
        public void setEndText(String endText) {
        }
    };

    /**
     * Flips the filter before handing it over, so the view model receives the new state. The same
     * body appears in orderFilterListener, which is the one passed to the adapter, and in
     * filterItemClickListener.
     */
    public final HomeDriverOrderFilterItem.OrderFilterClickListener filterClickListener = (data) -> {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 14600, new Class[]{OrderFilterModel.class}, Void.TYPE).isSupported) {
            return;
        }
        data.setSelected(!data.isSelected());
        this.viewModel.onFilterClick(data);
    };
    public static final int MODE_INTERCITY = 2;
    public static final int MODE_TEMPORARY = 3;
    /**
     * Empty callback, so quick order selections are ignored.
     */
    public final QuickOrderCallback quickOrderCallback = new QuickOrderCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onQuickOrderSelected(QuickOrderInfo info, boolean checked, int position, int total) {
        }
    };
    /**
     * Cash coupon card actions: ad taps go to AdReporter, purchases open a pay flow, and coupon
     * toggles reload the list.
     */
    public final DriverCashCouponNewView.OnCashCouponActionListener cashCouponActionListener = new DriverCashCouponNewView.OnCashCouponActionListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAdClicked(@Nullable AdEntityVO ad) {
            if (PatchProxy.proxy(new Object[]{ad}, this, changeQuickRedirect, false, 14680, new Class[]{AdEntityVO.class}, Void.TYPE).isSupported) {
                return;
            }
            AdReporter.handleAdVoAction(getActivity(), ad);
        }

        @Override
        public void onPurchaseClicked(@Nullable AdEntityVO ad, CashCouponAdContent entity) {
            if (PatchProxy.proxy(new Object[]{ad, entity}, this, changeQuickRedirect, false, 14682, new Class[]{AdEntityVO.class, CashCouponAdContent.class}, Void.TYPE).isSupported) {
                return;
            }
            // A new pay fragment is created for each purchase. commitNowAllowingStateLoss adds it
            // synchronously, so showNewGoodsPay below runs on an attached fragment, and the add
            // still goes through if the page is saving its state.
            DriverHomePageFragment.setPayFragment(DriverHomePageFragment.this, CommonPayFragment.newInstance(1));
            getParentFragmentManager().beginTransaction()
                    .add(DriverHomePageFragment.getPayFragment(DriverHomePageFragment.this),
                            CommonPayFragment.class.getSimpleName())
                    .commitNowAllowingStateLoss();
            // The scene name follows the tab: intercity_temporary_route unless the inner-city tab
            // is selected, and also when there is no view model. The description is the goods text
            // for new goods and the weekly card text otherwise.
            DriverHomePageFragment.getPayFragment(DriverHomePageFragment.this).showNewGoodsPay(new CommonPayFragment.PayCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void showLoading(String info) {
                    if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 14684, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    // An empty message is passed, so onPayStatusChanged shows no toast.
                    DriverHomePageFragment.onPayStatusChanged(DriverHomePageFragment.this, "");
                }

                @Override
                public void onPayFinish(int resultCode, PayResultEntity entityPay) {
                    if (PatchProxy.proxy(new Object[]{resultCode, entityPay}, this, changeQuickRedirect, false, 14683, new Class[]{Integer.TYPE, PayResultEntity.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Results that arrive after the fragment has left its activity are dropped.
                    if (!isAdded()) return;

                    // RESULT_OK (-1) leads to one of two toasts: status 40 or 50 gives the refund
                    // message, and any other status or a null result gives the failure message.
                    // Result code 1 gives the success message. Any other code shows nothing.
                    if (resultCode == Activity.RESULT_OK) {
                        if (entityPay != null && (entityPay.payStatus == 40 || entityPay.payStatus == 50)) {
                            ToastUtil.showToast("商品订单异常，已为您自动退款");
                        } else {
                            ToastUtil.showToast("支付失败");
                        }
                    } else if (resultCode == 1) {
                        ToastUtil.showToast("购买成功，补贴金额已加上");
                    }
                }

                @Override
                public void requestVerifyCode() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14685, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    // Reloads the list through refreshData(false), with no spinner, no location
                    // report and no delay.
                    DriverHomePageFragment.refreshAfterPay(DriverHomePageFragment.this);
                }

                @Override
                public void hideLoading() {

                }
            }, entity.getSellPrice(), entity.getCardId(), entity.getCouponSetIds(),
                    entity.getGoodsCode(), entity.getGoodsSign(), entity.getNewGoods(),
                    entity.getSign(), viewModel != null && !viewModel.isInnerCityTabSelected() ? "intercity_temporary_route" : "innercity_temporary_route",
                    entity.getNewGoods() ? entity.getGoodsDesc() : entity.getWeeklyCardDescription(), ad,
                    entity.isPayLaterOpenFlag(), entity.isPayLaterShowFlag(), entity.getGoodsList());
        }

        // Stores the choice under sp_driver_cash_coupon_selected, which the tabSelection observer
        // reads back on each tab switch. The description is kept per tab: in areaNameFilter on the
        // inter-city tab, which isAreaNameFiltered tests, and in cityTitle on the inner-city tab.
        // The list is then reloaded.
        @Override
        public void onCouponSelectChanged(boolean checked, @Nullable String cardId, @Nullable String cardDesc) {
            if (PatchProxy.proxy(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0), cardId, cardDesc}, this, changeQuickRedirect, false, 14681, new Class[]{boolean.class, String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }

            if (viewModel == null) {
                return;
            }
            AppPreferences.getInstance().cacheUserBoolean("sp_driver_cash_coupon_selected", checked);
            if (!viewModel.isInnerCityTabSelected()) {
                viewModel.areaNameFilter = cardDesc;
                viewModel.interCashCouponSelected = checked;
            } else {
                viewModel.cityTitle = cardDesc;
                viewModel.innerCashCouponSelected = checked;
            }
            viewModel.loadTemporaryRouteRideList(true, false, false);
        }
    };

    /**
     * Shared handler for the tip view and the three footer buttons, chosen by view id.
     */
    public final View.OnClickListener bottomClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        @SuppressLint({"NonConstantResourceId"})
        public void onClick(View view) {
            MethodInfo.onClickEventEnter(view, DriverHomePageFragment.class);
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 14686, new Class[]{View.class}, Void.TYPE).isSupported) {
                MethodInfo.onClickEventEnd();
                return;
            }

            CydeZaHelper.trackClick(view);
            switch (view.getId()) {
                case com.belralor.booking.R.id.tvTipNew:
                case com.belralor.booking.R.id.iv_bottom_update:
                    // Page index 1 makes showRefreshToast report the new-order count after the
                    // reload, capped at 20.
                    viewModel.currentPageIndex = 1;
                    refreshHomePage(DriverHomePageFragment.this);
                    break;
                case com.belralor.booking.R.id.iv_bottom_slide_up:
                    // Acts only while disappearByScroll is set: it hides the footer and scrolls to
                    // position 0 with offset 0.
                    if (isBottomSlideHidden(DriverHomePageFragment.this)) {
                        setBottomHidden(DriverHomePageFragment.this, true);
                        scrollToOffset(DriverHomePageFragment.this, 0, 0);
                    }
                    break;
                case com.belralor.booking.R.id.iv_bottom_more:
                    // inOrInter is 1 for the inter-city tab or a null view model, and 2 for the
                    // inner-city tab. The push status falls back to 2 when there is no view model.
                    int inOrInter = 1;
                    if (viewModel != null) {
                        inOrInter = !viewModel.isInnerCityTabSelected() ? 1 : 2;
                    }
                    int pushStatus;
                    if (viewModel != null) {
                        pushStatus = viewModel.getPushStatus(inOrInter);
                    } else {
                        pushStatus = 2;
                    }
                    String moreTag = DriverHomeMoreDialog.class.getSimpleName();
                    // A dialog already added under the same tag is dismissed first, so repeated
                    // taps never stack two more dialogs.
                    Fragment existing = getChildFragmentManager().findFragmentByTag(moreTag);
                    if (existing instanceof DriverHomeMoreDialog) {
                        ((DriverHomeMoreDialog) existing).dismissAllowingStateLoss();
                    }
                    moreDialog = DriverHomeMoreDialog.newInstance(pushStatus, inOrInter, DriverHomeMoreDialog.FROM_SOURCE_DRIVER_HOME)
                            .setCallback(new DriverHomeMoreDialog.Callback2() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onPushStatusChanged(int pushStatus, int cityEntityType) {
                                    if (PatchProxy.proxy(new Object[]{pushStatus, cityEntityType}, this, changeQuickRedirect, false, 14688, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // moreDialog is assigned below before the dialog is added, so
                                    // it is set by the time this callback can run.
                                    viewModel.updateNearbyPushSwitch(pushStatus, cityEntityType);
                                    moreDialog.dismiss();
                                }

                                @Override
                                public void onMessageBoxClick() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14687, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    ThreshMessageBoxActivity.start(getOwnerActivity(DriverHomePageFragment.this), 1);
                                }

                                @Override
                                public void onRoutePublish() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14689, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // Publishing a route opens the map point picker for the end
                                    // point, the same as a FinalMarkerStub event does.
                                    openMapSelectPoint(false);
                                }
                            });
                    getChildFragmentManager().beginTransaction()
                            .add(moreDialog, moreTag)
                            .commitAllowingStateLoss();
                    break;
                default:
                    break;
            }
            MethodInfo.onClickEventEnd();
        }
    };

    /**
     * One of many static accessors that all return the inherited mActivity field. The nested
     * listeners call different ones but all get the same activity.
     */
    public static Activity getAttachedActivity(DriverHomePageFragment fragment) {
        return fragment.mActivity;
    }

    /**
     * Scans the visible positions of rvRouteList, not the main list, and returns the first usual
     * route holder. Returns null when that layout manager is unset or no such holder is on screen.
     */
    @Nullable
    private UsualRouteViewHolder findUsualRouteViewHolder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14567, new Class[0], UsualRouteViewHolder.class);
        if (result.isSupported) {
            return (UsualRouteViewHolder) result.result;
        }
        if (rvRouteListLayoutManager != null) {
            int first = rvRouteListLayoutManager.findFirstVisibleItemPosition();
            int last = rvRouteListLayoutManager.findLastVisibleItemPosition();

            for (int index = first; index <= last; index++) {
                RecyclerView.ViewHolder holder = rvRouteList.findViewHolderForAdapterPosition(index);
                if (holder instanceof UsualRouteViewHolder) {
                    return (UsualRouteViewHolder) holder;
                }
            }
        }
        return null;
    }

    public static Activity getHostActivity(DriverHomePageFragment fragment) {
        return fragment.mActivity;
    }

    /**
     * Returns 0 when the parent is a MainDriverFragment on its driver home tab, 1 when it is on
     * the other tab, and null for any other parent. getSelectedTabIndex turns null into 0.
     */
    @Nullable
    private Integer getParentTabIndex() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14579, new Class[0], Integer.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        Fragment parent = getParentFragment();
        return parent instanceof MainDriverFragment ?
                (((MainDriverFragment) parent).isDriverHomeTab ? 0 : 1) : null;
    }

    public static Activity getContextActivity(DriverHomePageFragment fragment) {
        return fragment.mActivity;
    }

    /**
     * Returns 0 when there is no bottom container.
     */
    private int getContainerHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14564, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return bottomContainer != null ? bottomContainer.getHeight() : 0;
    }

    public static void refreshHomePage(DriverHomePageFragment fragment) {
        fragment.startFullRefresh();
    }

    /**
     * The sort view belongs to the parent host, so this returns null until onAttach has found a
     * RouteSortHost parent.
     */
    @Nullable
    private TemporaryRouteSortView findTemporaryRouteSortView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14574, new Class[0], TemporaryRouteSortView.class);
        if (result.isSupported) {
            return (TemporaryRouteSortView) result.result;
        }
        return cityStatModel != null ? cityStatModel.getRouteSortView() : null;
    }

    public static Activity getFragmentActivity(DriverHomePageFragment fragment) {
        return fragment.mActivity;
    }

    /**
     * Request code used when the driver order detail page is opened from observeOrderCheck.
     */
    public static final int REQUEST_CODE_INSPECT = 112;
    public static final int REQUEST_CODE_SECONDARY = 113;
    public static final int STATUS_NONE = -1;
    public static final int STATUS_FIRST = 1;
    public static final int STATUS_SECOND = 2;
    public static final int STATUS_THIRD = 3;
    public static final int STEP_THIRD = 3;
    public static final int STEP_FOURTH = 4;
    /**
     * Header scroll offset. It is stored as a float, but setHeaderOffset and getHeaderOffset write
     * and read it as an int.
     */
    public float headerOffset;
    public boolean dataLoaded;
    public boolean loadingMore;
    public boolean guideShowing;
    /**
     * Read only by getRouteSortHostHeight. onAttach fills cityStatModel, not this field.
     */
    public RouteSortHost routeSortHost;
    public boolean initialized;

    /**
     * Near-count view model scoped to this fragment. Each count updates the near count text on the
     * sort view and then the anchor visibility.
     */
    private void observeNearListCount() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14495, new Class[0], Void.TYPE).isSupported) return;
        nearListCountViewModel = new ViewModelProvider(this).get(NearListCountViewModel.class);
        nearListCountViewModel.getNearByRideCount().observe(this, nearByRideCount -> {
            if (PatchProxy.proxy(new Object[]{nearByRideCount}, this, changeQuickRedirect, false, 14652, new Class[]{NearByRideCount.class}, Void.TYPE).isSupported) return;
            TemporaryRouteSortView temporaryRouteSortView = findTemporaryRouteSortView();
            if (temporaryRouteSortView != null) {
                temporaryRouteSortView.updateNearCountText(nearByRideCount);
            }
            updateHeaderVisibility();
        });
    }

    /**
     * The new-order view model starts inactive. Every change of its count reloads the list with
     * loadOrderList(false).
     */
    private void observeNewOrderCount() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14496, new Class[0], Void.TYPE).isSupported) return;
        newOrderViewModel = new ViewModelProvider(this).get(NewOrderVM.class);
        newOrderViewModel.setActive(false);
        newOrderViewModel.getNewOrderCount().observe(this, newOrderCount -> {
            if (PatchProxy.proxy(new Object[]{newOrderCount}, this, changeQuickRedirect, false, 14651, new Class[]{Integer.class}, Void.TYPE).isSupported) return;
            loadOrderList(false);
        });
    }

    /**
     * Creates the face check and ride check view models, then handles ride check results for
     * tapped items.
     */
    private void observeOrderCheck() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14497, new Class[0], Void.TYPE).isSupported) return;
        faceCheckViewModel = new ViewModelProvider(this).get(FaceCheckVM.class);
        orderCheckViewModel = new ViewModelProvider(this).get(OrderCheckVM.class);
        orderCheckViewModel.getRideStatusLiveData().observe(this, tpl -> {
            if (PatchProxy.proxy(new Object[]{tpl}, this, changeQuickRedirect, false, 14650, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) return;
            // The response and the extra parameters arrive together. Without the extra parameters
            // or their list model nothing happens, because the row position is unknown.
            CheckRideStatusResp checkRideStatusResp = (CheckRideStatusResp) tpl.t1;
            CheckRideStatusOtherParams otherParams = (CheckRideStatusOtherParams) tpl.t2;
            if (otherParams != null && otherParams.getDriverOrderListNormalModel() != null) {
                DriverOrderListNormalModel driverOrderListNormalModel = otherParams.getDriverOrderListNormalModel();
                RideItemInfoEntity info = driverOrderListNormalModel.getRide();
                int position = otherParams.getPosition();
                if (checkRideStatusResp != null) {// 拿到校验结果 判断是否可进入详情页
                    if (checkRideStatusResp.getValid_status() == 0) { // 订单失效 移除该条
                        ToastUtil.show(TextHelper.isEmpty(checkRideStatusResp.getBid_forbidden_message()) ? "订单已失效" : checkRideStatusResp.getBid_forbidden_message());
                        removeAdapterItem(position);
                    } else {
                        // Before the detail page opens, the model gets flag type 2 and its real id
                        // is added to existIdSet.
                        driverOrderListNormalModel.setFlagType(2);
                        // 检验通过 进入订单详情界面
                        if (viewModel != null && viewModel.existIdSet != null) {
                            viewModel.existIdSet.add(info.getRealId());
                        }
                        // 进入详情页前进行埋点
                        DriverEventTracker.trackRideItemAction(getContext(), info, position, viewModel == null || viewModel.isNormalRoute(), viewModel != null ? viewModel.getStartShortAddress() : "", viewModel != null ? viewModel.getSelectedDestinationName() : "");
                        DriverEventTracker.trackTemporaryRouteClick(info, viewModel == null || viewModel.isNormalRoute(), viewModel != null ? viewModel.getSelectedDestinationName() : "");
                        // A return trip here means the view model reports a route that is not
                        // normal.
                        boolean isReturn = viewModel != null && !viewModel.isNormalRoute();

                        // 初始化 fromWhich
                        String fromWhich = null;
                        // 计算 orderSource
                        String orderSource = isReturn ? (driverOrderListNormalModel.isRecommend() ? "33" : "24") : (driverOrderListNormalModel.isRecommend() ? "32" : "3");
                        // orderSource above is "33" or "24" for a return trip and "32" or "3"
                        // otherwise, taking the first of each pair for a recommended ride.
                        // fromWhich is the order type of the inter-city list for a return trip and
                        // of the inner-city list otherwise, as text, and stays null without a view
                        // model. Example: a normal route with a recommended ride gives "32".
                        if (isReturn && viewModel != null) {
                            fromWhich = "" + viewModel.getTemporaryRouteInterCitySelectedRideListOrderType();
                        }else if (!isReturn && viewModel != null) {
                            fromWhich = "" + viewModel.getTemporaryRouteInnerCitySelectedRideListOrderType();
                        }

                        // Opened for a result with REQUEST_CODE_INSPECT. The POI business names
                        // fall back to empty strings when a POI is missing.
                        PassengerOrderNavigator.startDriverOrderDetailForResult(
                                getActivity(),
                                String.valueOf(info.getId()),
                                true,
                                orderSource,
                                position,
                                REQUEST_CODE_INSPECT,
                                fromWhich,
                                info.getFrom_poi() != null ? info.getFrom_poi().getBusiness() : "",
                                info.getTo_poi() != null ? info.getTo_poi().getBusiness() : "",
                                info.getMatch_percent(),
                                info.getAi_tracker(),
                                info.getCandidate_ride_line_id(),
                                driverOrderListNormalModel.getEcoType()
                        );
                        // The row is rebound so that the cleared new flag shows at once.
                        if (adapter != null) {
                            info.setNew(false); // 查看详情后去除 new 标签
                            adapter.refreshItemAt(position);
                        }
                    }
                } else {
                    // A missing check response removes the row, the same as an invalid order.
                    removeAdapterItem(position);
                }
            }
        });
    }

    private void initSecureViewModel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14500, new Class[0], Void.TYPE).isSupported) return;
        secureViewModel = new ViewModelProvider(this).get(SecureViewModel.class);
    }

    /**
     * Falls back to a fixed class name string when the fragment has no activity. The name is
     * passed to the view model's home ride and ad loads.
     */
    private String getActivityClassName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14580, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return (getActivity() == null || getActivity().getClass() == null) ? "com.belralor.booking.home.fragment.HomeDriverNewFragment" : getActivity().getClass().getName();
    }

    private int getTemporaryRouteSortViewHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14563, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        FrameLayout temporaryRouteSortView = findTemporaryRouteSortView();
        return temporaryRouteSortView != null ? temporaryRouteSortView.getHeight() : 0;
    }

    /**
     * Only CoordinatorLayout params carry the margin read here; any other params give 0.
     */
    private int getTemporaryRouteSortViewTopMargin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14573, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int topMargin = 0;
        FrameLayout temporaryRouteSortView = findTemporaryRouteSortView();
        if (temporaryRouteSortView != null) {
            ViewGroup.LayoutParams layoutParams = temporaryRouteSortView.getLayoutParams();
            if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
                topMargin = ((CoordinatorLayout.LayoutParams) layoutParams).topMargin;
            }
        }
        return topMargin;
    }

    private int getRouteSortHostHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14565, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        RouteSortHost host = routeSortHost;
        return host != null ? host.getSortHeight() : 0;
    }

    /**
     * Clears queued and shown guides. It is called when the page becomes hidden.
     */
    private void hideMaskGuide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14530, new Class[0], Void.TYPE).isSupported) return;
        DriverHomePageMaskGuideHelper helper = maskGuideHelper;
        if (helper != null) {
            helper.clearGuides();
        }
    }
    public boolean hasLoaded2;
    /**
     * Mirrors the user visible hint and is set in onCreateView and setUserVisibleHint.
     * isPageVisibleAndAdded and the recommend dialog both depend on it.
     */
    public boolean hasPendingRefresh;
    /**
     * When set, a start point change still refreshes view holders but skips the list rebind.
     */
    public boolean ignoreLocationChange;
    /**
     * Auto bidding bans, recomputed from the credit score on each home result.
     */
    public boolean interForbidden;
    public boolean innerForbidden;
    public AdExposureTracker adExposureTracker;


    /**
     * Creates the fragment with no arguments bundle. All state comes from view models and
     * preferences.
     */
    public static DriverHomePageFragment newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14492, new Class[0], DriverHomePageFragment.class);
        if (result.isSupported) {
            return (DriverHomePageFragment) result.result;
        }
        return new DriverHomePageFragment();
    }

    /**
     * Creates the main and auto bidding view models and registers the data observers. The order
     * matters: init runs before the saved tab is set, and the tabSelection observer is only added
     * later in observeViewModel, so that observer first receives the saved value when the fragment
     * starts.
     */
    private void observeViewModels() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14501, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        viewModel = new ViewModelProvider(this).get(DriverHomePageViewModel.class);
        autoBiddingViewModel = new ViewModelProvider(this).get(AutoBiddingViewModel.class);
        viewModel.init();
        // The saved tab defaults to 0. The reload flag is false, so restoring the tab leaves the
        // spinner off.
        viewModel.tabSelection.setValue(new ResultGatherTpl(false,
                AppPreferences.getInstance().readInt("sp_driver_home_near_tab_selected", 0)));
        viewModel.newHomeFixedResult.observe(this, new Observer<NewHomeFixedResult>() {

            @Override
            public void onChanged(NewHomeFixedResult newHomeFixedResult) {
                if (PatchProxy.proxy(new Object[]{newHomeFixedResult}, DriverHomePageFragment.this, changeQuickRedirect, false, 14649, new Class[]{NewHomeFixedResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                NewDriverHomeEntity v = null;
                if (newHomeFixedResult != null) {
                    v = newHomeFixedResult.getInfo();
                    if (v != null) {
                        // Each ban applies when the credit score is below the matching threshold.
                        // Example: a score of 80 with thresholds of 90 for inter-city and 70 for
                        // inner-city bans only inter-city.
                        interForbidden = v.getUser_credit_score() < v.getAutobid_inter_score();
                        innerForbidden = v.getUser_credit_score() < v.getAutobid_inner_score();
                        AppPreferences.getInstance().cacheIntPlain("sp_dvr_autobid_bid_multi_ride_inter", v.getAuto_bid_multi_ride_gray());
                        AppPreferences.getInstance().cacheUserInt("sp_dvr_home_passenger_todo_ride_count", v.getPassenger_todo_count());
                        AppPreferences.getInstance().cacheUserBoolean("sp_dvr_autobid_forbid_inner", innerForbidden);
                        AppPreferences.getInstance().cacheUserBoolean("sp_dvr_autobid_forbid_inter", interForbidden);
                        // postValue is used, so the ban observers run later on the main thread and
                        // then refresh holders and content.
                        if (autoBiddingViewModel != null) {
                            autoBiddingViewModel.getForbidInnerLiveData().postValue(v.getUser_credit_score() < v.getAutobid_inner_score());
                            autoBiddingViewModel.getForbidInterLiveData().postValue(v.getUser_credit_score() < v.getAutobid_inter_score());
                        }
                        StringBuilder innerStringBuilder = new StringBuilder();
                        StringBuilder interStringBuilder = new StringBuilder();
                        // The ban subtitles embed the driver's credit points and each threshold,
                        // and are cached per user for later display.
                        if (v.getDriver_info() != null) {
                            innerStringBuilder.append("你的信用分仅为").append(v.getDriver_info().getCredit_points()).append("分，达到").append(v.getAutobid_inner_score()).append("分以上才能使用");
                            AppPreferences.getInstance().cacheUserString("sp_dvr_autobid_forbid_subtitle_inner", innerStringBuilder.toString());
                            interStringBuilder.append("你的信用分仅为").append(v.getDriver_info().getCredit_points()).append("分，达到").append(v.getAutobid_inter_score()).append("分以上才能使用");
                            AppPreferences.getInstance().cacheUserString("sp_dvr_autobid_forbid_subtitle_inter", interStringBuilder.toString());
                        }
                        BusDispatcher.postToBus(new PassengerTodoCountEvent(v.getPassenger_todo_count()));
                        UserHomeEntity localUserHomeEntity = UserManager.getUserHomeInfo();
                        if (localUserHomeEntity == null) {
                            localUserHomeEntity = new UserHomeEntity();
                        }
                        localUserHomeEntity.setDriver_allVerified(v.getDriver_allVerified());
                    }
                }
                // The rebind and render run even for a null result. renderHomeEntity still
                // notifies bizHelper before it returns.
                refreshHomeList();
                renderHomeEntity(v);
            }
        });
        viewModel.usualRoutes.observe(this, new Observer<GetUsualRouteListResp>() {
            @Override
            public void onChanged(GetUsualRouteListResp getUsualRouteListResp) {
                if (PatchProxy.proxy(new Object[]{getUsualRouteListResp}, DriverHomePageFragment.this, changeQuickRedirect, false, 14648, new Class[]{GetUsualRouteListResp.class}, Void.TYPE).isSupported) {
                    return;
                }
                refreshHomeList();
            }
        });
        viewModel.routeBroadcastRides.observe(this, new Observer<GetRouteBroadcastRidesResp>() {
            @Override
            public void onChanged(GetRouteBroadcastRidesResp getRouteBroadcastRidesResp) {
                if (PatchProxy.proxy(new Object[]{getRouteBroadcastRidesResp}, DriverHomePageFragment.this, changeQuickRedirect, false, 14647, new Class[]{GetRouteBroadcastRidesResp.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The usual route card stops dimming once broadcast rides arrive, and then usual
                // route views are tracked.
                showRouteLoading(false);
                syncUsualRoutes(getRouteBroadcastRidesResp);
            }
        });
        viewModel.newDriverHome.observe(this, new Observer<NewDriverHomeEntity>() {
            @Override
            public void onChanged(NewDriverHomeEntity newDriverHomeEntity) {
                if (PatchProxy.proxy(new Object[]{newDriverHomeEntity}, DriverHomePageFragment.this, changeQuickRedirect, false, 14646, new Class[]{NewDriverHomeEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                refreshHomeList();
            }
        });
        viewModel.existIds.observe(this, new Observer<Set<String>>() {
            @Override
            public void onChanged(Set<String> strings) {
                if (PatchProxy.proxy(new Object[]{strings}, DriverHomePageFragment.this, changeQuickRedirect, false, 14645, new Class[]{Set.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Known ride ids are passed on to the new-order view model.
                newOrderViewModel.updateExistIds(strings);
            }
        });
        viewModel.innerNewRideCount.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (PatchProxy.proxy(new Object[]{integer}, DriverHomePageFragment.this, changeQuickRedirect, false, 14644, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                // New ride counts for either tab only produce a toast, whose text depends on
                // currentPageIndex.
                showRefreshToast(integer, false);
            }
        });
        viewModel.interNewRideCount.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (PatchProxy.proxy(new Object[]{integer}, DriverHomePageFragment.this, changeQuickRedirect, false, 14643, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                showRefreshToast(integer, false);
            }
        });
        viewModel.loadFailed.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (PatchProxy.proxy(new Object[]{aBoolean}, DriverHomePageFragment.this, changeQuickRedirect, false, 14642, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A failed load shows the error toast when the page index is 1, the plain refresh
                // toast for index 2 or 3, and nothing for other indexes.
                showRefreshToast(-1, true);
            }
        });
        viewModel.interNearModel.observe(this, new Observer<OrderListNearModel>() {
            @Override public void onChanged(OrderListNearModel orderListNearModel) {
                if (PatchProxy.proxy(new Object[]{orderListNearModel}, DriverHomePageFragment.this, changeQuickRedirect, false, 14641, new Class[]{OrderListNearModel.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Exposure reporting waits for the list to be idle. Null models are ignored.
                if (null == orderListNearModel) return;
                if (null != orderExposeTracker) orderExposeTracker.reportOnIdle();
            }
        });
        viewModel.refreshing.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (PatchProxy.proxy(new Object[]{aBoolean}, DriverHomePageFragment.this, changeQuickRedirect, false, 14640, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Any value ends both the pull refresh and the load-more state.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.setLoadMore(false);
                }
            }
        });
        viewModel.innerNearModel.observe(this, new Observer<OrderListNearModel>() {
            @Override public void onChanged(OrderListNearModel orderListNearModel) {
                if (PatchProxy.proxy(new Object[]{orderListNearModel}, DriverHomePageFragment.this, changeQuickRedirect, false, 14639, new Class[]{OrderListNearModel.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (null == orderListNearModel) return;
                if (null != orderExposeTracker) orderExposeTracker.reportOnIdle();
            }
        });
        viewModel.todoAndRecommendRides.observe(this, new Observer<ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp>>() {
            @Override
            public void onChanged(ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> getDriverTodoRideListRespRecommendRideRespResultGatherTpl) {
                if (PatchProxy.proxy(new Object[]{getDriverTodoRideListRespRecommendRideRespResultGatherTpl}, DriverHomePageFragment.this, changeQuickRedirect, false, 14638, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (getActivity() instanceof BaseActivity) {
                    // The recommend dialog may only show while the host activity is resumed and
                    // the page is visible. The gray flag selects the newer dialog class.
                    boolean showDialog = ((BaseActivity) getActivity()).resumed && hasPendingRefresh;
                    if (ConfigGrayChecker.INSTANCE.isNewDriverHomePageEnabled()) {
                        RecommendRideDialogFragmentNew.showIfNeeded(showDialog,
                                getChildFragmentManager(),
                                getDriverTodoRideListRespRecommendRideRespResultGatherTpl != null ? getDriverTodoRideListRespRecommendRideRespResultGatherTpl.t2 : null);
                    } else {
                        RecommendRideDialogFragment.showIfNeeded(showDialog,
                                getChildFragmentManager(),
                                getDriverTodoRideListRespRecommendRideRespResultGatherTpl != null ? getDriverTodoRideListRespRecommendRideRespResultGatherTpl.t2 : null);
                    }
                    if (showDialog && (getDriverTodoRideListRespRecommendRideRespResultGatherTpl != null &&
                            getDriverTodoRideListRespRecommendRideRespResultGatherTpl.t1 != null &&
                            getDriverTodoRideListRespRecommendRideRespResultGatherTpl.t1.getList() != null &&
                            !getDriverTodoRideListRespRecommendRideRespResultGatherTpl.t1.getList().isEmpty() &&
                            ((NewGeneralRideEntity) getDriverTodoRideListRespRecommendRideRespResultGatherTpl.t1.getList().get(0)).getState() > 0)) {
                        DiDaApplicationLike.driverHasOrder = true;
                    } else
                        DiDaApplicationLike.driverHasOrder = false;
                }
                // Both calls run for every result, whatever the type of the host activity.
                onTodoRideListLoaded(getDriverTodoRideListRespRecommendRideRespResultGatherTpl);
                onTodoRidesUpdated();
            }
        });

        viewModel.startPoint.observe(this, new Observer<MapPointEntity>() {
            @Override
            public void onChanged(MapPointEntity mapPointEntity) {
                if (PatchProxy.proxy(new Object[]{mapPointEntity}, DriverHomePageFragment.this, changeQuickRedirect, false, 14637, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The first of two start point observers. Both run on each change, in the order
                // they were registered.
                if (null != adExposureTracker) adExposureTracker.scheduleCheck();

                refreshViewHolders();

                // Unless location changes are being ignored, the local refreshing flag is cleared
                // and the list is rebound.
                if (!ignoreLocationChange) {
                    refreshing = false;
                    refreshHomeList();
                    ignoreLocationChange = false;
                }

            }
        });
        viewModel.endPoint.observe(this, new Observer<MapPointEntity>() {
            @Override
            public void onChanged(@Nullable MapPointEntity mapPointEntity) {
                if (PatchProxy.proxy(new Object[]{mapPointEntity}, DriverHomePageFragment.this, changeQuickRedirect, false, 14636, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (null != adExposureTracker) adExposureTracker.scheduleCheck();

                // A place-order page opens only when both ends are known. Clearing endPoint with
                // setValue calls this observer again with null, which skips the launch, so each
                // chosen end opens the page once.
                QuickOrderInfo quickOrderInfo = new QuickOrderInfo();
                quickOrderInfo.setStartAddress(viewModel.startPoint.getValue());
                quickOrderInfo.setEndAddress(mapPointEntity);
                if (quickOrderInfo.getStartAddress() != null && quickOrderInfo.getEndAddress() != null) {
                    // The different-city flag is computed from the two points and passed to the
                    // place-order page.
                    boolean b = HomeDriverAddressItem.isDifferentCity(viewModel.startPoint.getValue(), viewModel.endPoint.getValue());
                    DriverPlaceAnOrderActivity.launch(getContext(), quickOrderInfo, b, 1, 1);
                    BusDispatcher.postToBus(new PlaceOrderEvent());
                    viewModel.endPoint.setValue(null);
                }
                refreshHomeList();
            }
        });
        viewModel.startPoint.observe(this, new Observer<MapPointEntity>() {
            @Override
            public void onChanged(@Nullable MapPointEntity mapPointEntity) {
                if (PatchProxy.proxy(new Object[]{mapPointEntity}, DriverHomePageFragment.this, changeQuickRedirect, false, 14635, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (null != adExposureTracker) adExposureTracker.scheduleCheck();

                // Only a real point with an attached activity triggers the rebind and the bottom
                // points view report, which carries the point as JSON and from 0.
                if (mapPointEntity != null && mActivity != null) {
                    refreshHomeList();
                    Map<String, Object> params = new HashMap<>();
                    params.put("poi_list", JsonUtils.toJson(mapPointEntity));
                    params.put("from", 0);
                    AdReporter.onEvent(mActivity, "ckd_d_bottom_want_points_view", params);
                }
            }
        });
        viewModel.multiOrderTask.observe(this, new Observer<MultiOrderTaskModel>() {
            @Override public void onChanged(MultiOrderTaskModel taskEntity) {
                if (PatchProxy.proxy(new Object[]{taskEntity}, DriverHomePageFragment.this, changeQuickRedirect, false, 14634, new Class[]{MultiOrderTaskModel.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (null != adExposureTracker) adExposureTracker.scheduleCheck();
                refreshHomeList();
            }
        });

        viewModel.flagResultLiveData.observe(this, new Observer<ResultGatherTpl<Boolean, Boolean>>() {
            @Override public void onChanged(ResultGatherTpl<Boolean, Boolean> booleanBooleanResultGatherTpl) {
                if (PatchProxy.proxy(new Object[]{booleanBooleanResultGatherTpl}, DriverHomePageFragment.this, changeQuickRedirect, false, 14633, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                    return;
                }
                refreshViewHolders();
                refreshPageContent();
                // Auto bidding info is fetched with 3 on the inner-city tab and 7 otherwise, and
                // only when the view model says auto bidding is available.
                if (autoBiddingViewModel != null && viewModel != null && viewModel.isAutoBiddingAvailable()) {
                    autoBiddingViewModel.fetchAutoBiddingInfo(0L, (viewModel.isInnerCityTabSelected()) ? 3 : 7, 1, false);
                }
            }
        });

        viewModel.orderFilterLiveData.observe(this, new Observer<ResultGatherTpl<Boolean, Boolean>>() {
            @Override
            public void onChanged(ResultGatherTpl<Boolean, Boolean> aBoolean) {
                if (PatchProxy.proxy(new Object[]{aBoolean}, DriverHomePageFragment.this, changeQuickRedirect, false, 14632, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A true flag in t2 reloads with all three flags true, and page index 3 selects
                // the near toast in showRefreshToast. filteredOrderLiveData below does the same.
                if (aBoolean != null) {
                    if (aBoolean.t2) {
                        viewModel.currentPageIndex = 3;
                        refreshing = true;
                        viewModel.loadTemporaryRouteRideList(true, true, true);
                    }
                }
            }
        });

        viewModel.filteredOrderLiveData.observe(this, new Observer<ResultGatherTpl<Boolean, Boolean>>() {
            @Override
            public void onChanged(ResultGatherTpl<Boolean, Boolean> aBoolean) {
                if (PatchProxy.proxy(new Object[]{aBoolean}, DriverHomePageFragment.this, changeQuickRedirect, false, 14631, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (aBoolean != null) {
                    if (aBoolean.t2) {
                        viewModel.currentPageIndex = 3;
                        refreshing = true;
                        viewModel.loadTemporaryRouteRideList(true, true, true);
                    }
                }
            }
        });

        viewModel.vehicleInspec.observe(this, new Observer<VehicleInspecResp>() {
            @Override
            public void onChanged(VehicleInspecResp vehicleInspecResp) {
                if (PatchProxy.proxy(new Object[]{vehicleInspecResp}, DriverHomePageFragment.this, changeQuickRedirect, false, 14630, new Class[]{VehicleInspecResp.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only successful responses are handled. The last entry of type toast becomes
                // inspecInfo. The last entry of type display is posted to the view model; null is
                // posted when there is none or when the list is empty.
                if (vehicleInspecResp != null && vehicleInspecResp.isSuccess()) {
                    if (vehicleInspecResp.getData() != null && vehicleInspecResp.getData().size() > 0) {
                        List<InspecInfoEntity> inspecInfoEntityList = vehicleInspecResp.getData();
                        InspecInfoEntity inspecInfoEntity2 = null;
                        boolean isDisplay = false;
                        for (int i = 0; i < inspecInfoEntityList.size(); i++) {
                            InspecInfoEntity entity = inspecInfoEntityList.get(i);
                            if (entity != null && !TextUtils.isEmpty(entity.getType())) {
                                if (entity.getType().equals("toast")) {
                                    // Once a response contains a toast entry, the next loading
                                    // change shows the inspection dialog and clears hasToast.
                                    hasToast = true;
                                    inspecInfo = entity;
                                }
                            }
                            if (entity != null && !TextUtils.isEmpty(entity.getType())) {
                                if (entity.getType().equals("display")) {
                                    isDisplay = true;
                                    inspecInfoEntity2 = entity;
                                }
                            }
                        }
                        if (isDisplay) {
                            viewModel.postInspecInfo(inspecInfoEntity2);
                        } else {
                            viewModel.postInspecInfo((InspecInfoEntity) null);
                        }

                    } else {
                        viewModel.postInspecInfo((InspecInfoEntity) null);
                    }

                    // The list is rebound after any successful response.
                    refreshHomeList();
                }

            }
        });

        viewModel.loadingLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (PatchProxy.proxy(new Object[]{aBoolean}, DriverHomePageFragment.this, changeQuickRedirect, false, 14629, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Title and content default to empty strings when no toast entry was kept.
                if (hasToast) {
                    String title = "";
                    String desc = "";
                    if (inspecInfo != null) {
                        title = inspecInfo.getTitle();
                        desc = inspecInfo.getContent();
                    }

                    hasToast = false;
                    showAnnualInspectDialog(title, desc);
                }
            }
        });

        // Changes to either ban, to the normal info or to the type 7 info all refresh holders and
        // content.
        autoBiddingViewModel.getForbidInnerLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (PatchProxy.proxy(new Object[]{aBoolean}, DriverHomePageFragment.this, changeQuickRedirect, false, 14628, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                refreshViewHolders();
                refreshPageContent();
            }
        });
        autoBiddingViewModel.getForbidInterLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (PatchProxy.proxy(new Object[]{aBoolean}, DriverHomePageFragment.this, changeQuickRedirect, false, 14627, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                refreshViewHolders();
                refreshPageContent();
            }
        });
        autoBiddingViewModel.getResultLiveData().observe(this, new Observer<ResultGatherTpl<Integer, AutoBiddingInfoEntity>>() {
            @Override
            public void onChanged(ResultGatherTpl<Integer, AutoBiddingInfoEntity> integerAutoBiddingInfoEntityResultGatherTpl) {
                if (PatchProxy.proxy(new Object[]{integerAutoBiddingInfoEntityResultGatherTpl}, DriverHomePageFragment.this, changeQuickRedirect, false, 14626, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A result opens the auto bidding settings with request code 113, but only when t2
                // is non-null and the fragment has an activity. onActivityResult reads what comes
                // back.
                if (integerAutoBiddingInfoEntityResultGatherTpl != null && integerAutoBiddingInfoEntityResultGatherTpl.t2 != null && getActivity() != null) {
                    AutoBiddingSettingActivity.startFromFragment(DriverHomePageFragment.this, 113, 2, integerAutoBiddingInfoEntityResultGatherTpl.t1, integerAutoBiddingInfoEntityResultGatherTpl.t2);
                }
            }
        });
        autoBiddingViewModel.getNormalInfoLiveData().observe(this, new Observer<AutoBiddingInfoEntity>() {
            @Override
            public void onChanged(AutoBiddingInfoEntity autoBiddingInfoEntity) {
                if (PatchProxy.proxy(new Object[]{autoBiddingInfoEntity}, DriverHomePageFragment.this, changeQuickRedirect, false, 14625, new Class[]{AutoBiddingInfoEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                refreshViewHolders();
                refreshPageContent();
            }
        });
        autoBiddingViewModel.getType7InfoLiveData().observe(this, new Observer<AutoBiddingInfoEntity>() {
            @Override
            public void onChanged(AutoBiddingInfoEntity autoBiddingInfoEntity) {
                if (PatchProxy.proxy(new Object[]{autoBiddingInfoEntity}, DriverHomePageFragment.this, changeQuickRedirect, false, 14624, new Class[]{AutoBiddingInfoEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                refreshViewHolders();
                refreshPageContent();
            }
        });
        // The ad observers and the remaining observers are registered last, after every observer
        // above.
        observeAdData();
        observeViewModel();
    }

    /**
     * True when the parent is on its driver home tab or is not a MainDriverFragment.
     */
    private boolean isFirstTabSelected() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14572, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return getSelectedTabIndex() == 0;
    }

    /**
     * Reloads with the loading dialog and the location start but without the spinner.
     */
    private void reloadData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14519, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loadData(false, true, false, true);
    }

    private void observeAdData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14505, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each ad source schedules an exposure check and rebinds the list; all four observers here
        // follow this pattern.
        viewModel.kingKongAd.observe(this, new Observer<AdNewEntity>() {
            @Override
            public void onChanged(AdNewEntity adNewEntity) {
                if (PatchProxy.proxy(new Object[]{adNewEntity}, DriverHomePageFragment.this, changeQuickRedirect, false, 14623, new Class[]{AdNewEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (null != adExposureTracker) adExposureTracker.scheduleCheck();
                refreshHomeList();
            }
        });

        viewModel.earnCoupons.observe(this, list -> {
            if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14622, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            if (null != adExposureTracker) adExposureTracker.scheduleCheck();
            refreshHomeList();
        });

        viewModel.carouselAd.observe(this, new Observer<AdNewEntity>() {
            @Override
            public void onChanged(AdNewEntity adNewEntity) {
                if (PatchProxy.proxy(new Object[]{adNewEntity}, DriverHomePageFragment.this, changeQuickRedirect, false, 14621, new Class[]{AdNewEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (null != adExposureTracker) adExposureTracker.scheduleCheck();
                refreshHomeList();
            }
        });

        viewModel.commonAds.observe(this, tpl -> {
            if (PatchProxy.proxy(new Object[]{tpl}, this, changeQuickRedirect, false, 14620, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                return;
            }
            if (null != adExposureTracker) adExposureTracker.scheduleCheck();
            refreshHomeList();
        });
    }

    // Accessors for the activity this fragment is attached to.
    public static Activity hostActivityOf(DriverHomePageFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity ownerActivityOf(DriverHomePageFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity attachedActivityOf(DriverHomePageFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity parentActivityOf(DriverHomePageFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity contextActivityOf(DriverHomePageFragment fragment) {
        return fragment.mActivity;
    }
    /**
     * The page's own visibility flag, separate from the user visible hint. It gates the title
     * badge, the dialogs, the mask guide and the anchor, and toggleRouteSort(false) clears it.
     */
    public boolean isVisibleToUser;
    /**
     * Limits the mask guide to one showing per fragment instance.
     */
    public boolean maskGuideShown = false;

    /**
     * 观察 ViewModel 的 LiveData 变化，更新 UI。
     */
    private void observeViewModel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14506, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        viewModel.columbaUiLiveData.observe(this, isColumba -> {
            if (PatchProxy.proxy(new Object[]{isColumba}, this, changeQuickRedirect, false, 14619, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            // The route sort bar follows the columba flag, and then holders and route views
            // refresh.
            toggleRouteSort(isColumba.booleanValue());
            refreshPageContent();
        });

        viewModel.interNearGray.observe(this, isCityFilter -> {
            if (PatchProxy.proxy(new Object[]{isCityFilter}, this, changeQuickRedirect, false, 14618, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            this.isInitialized = isCityFilter;
        });

        viewModel.tabSelection.observe(this, (tpl) -> {
            if (PatchProxy.proxy(new Object[]{tpl}, this, changeQuickRedirect, false, 14617, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                return;
            }
            // The pair carries a reload flag and the tab type. The tab is saved at once so the
            // next launch restores it.
            boolean reload = (Boolean) tpl.t1;
            int tabType = (Integer) tpl.t2;
            AppPreferences.getInstance().cacheIntPlain("sp_driver_home_near_tab_selected", tabType);
            DriverHomePageViewModel vm = viewModel;
            if (vm != null) {
                vm.isRefreshing = true;
                // The cash coupon selection, true by default, is copied into the flag of the new
                // tab. Tab type 0 sets the inter-city flag and any other type sets the inner-city
                // flag.
                boolean selected = AppPreferences.getInstance().readCachedBoolean("sp_driver_cash_coupon_selected", true);
                if (tabType == 0) {
                    viewModel.interCashCouponSelected = selected;
                } else {
                    viewModel.innerCashCouponSelected = selected;
                }
            }
            // Route views refresh, and refreshData(false) reloads and sets refreshing to true.
            // updateState then sets refreshing and the spinner to the reload flag, so the order of
            // these calls decides the final spinner state.
            refreshCounts();
            refreshRideLists();
            updateState(false, 0, false, false, reload);
        });

        viewModel.innerBusinessList.observe(this, (bizList) -> {
            if (PatchProxy.proxy(new Object[]{bizList}, this, changeQuickRedirect, false, 14616, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            refreshPageContent();
        });

        viewModel.selectedBusiness.observe(this, (pair) -> {
            if (PatchProxy.proxy(new Object[]{pair}, this, changeQuickRedirect, false, 14615, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                return;
            }
            if (pair == null) return;

            BusinessStatEntity businessStat = (BusinessStatEntity) pair.t1;
            refreshCounts();
            DriverHomePageViewModel vm = viewModel;
            // updated is true only when saveInnerBusinessSelection returns false.
            boolean updated = vm != null && !vm.saveInnerBusinessSelection(businessStat);

            refreshRideState();

            // A pending urgent-order flag from updateState is consumed here instead of reloading.
            if (hasUrgentOrders) {
                hasUrgentOrders = false;
                DriverHomePageViewModel current = viewModel;
                if (current != null) {
                    current.resetPendingState();
                }
            } else {
                // After the first delivery, a changed selection does a full refresh. The first
                // delivery instead sets hasLoaded and loads through setRefreshEnabled(true), which
                // shows the spinner and uses the delay but shows no loading dialog. Example: the
                // first value after creation always takes the second branch.
                if (updated && hasLoaded) {
                    startFullRefresh();
                } else {
                    hasLoaded = true;
                    setRefreshEnabled(true);
                }
                updateRefreshState();
            }
        });
        // The first of two selectedCity observers; it only refreshes holders and route views.
        viewModel.selectedCity.observe(this, (cityStats) -> {
            if (PatchProxy.proxy(new Object[]{cityStats}, this, changeQuickRedirect, false, 14614, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            refreshPageContent();
        });

        viewModel.selectedCity.observe(this, new Observer<ResultGatherTpl<Boolean, CityStatEntity>>() {

            @Override
            public void onChanged(ResultGatherTpl<Boolean, CityStatEntity> result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 14690, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (result == null) return;

                finishLoading(DriverHomePageFragment.this);
                if (getViewModel(DriverHomePageFragment.this) != null) {
                    getViewModel(DriverHomePageFragment.this).saveInterCitySelection(result.t2);
                }
                resetLoadState(DriverHomePageFragment.this);

                // While the page is visible, the spinner is stopped and the pending state is
                // reset. Otherwise the flag in t1 chooses a full refresh when true and a plain
                // rebind when false.
                if (isPendingRefresh(DriverHomePageFragment.this)) {
                    setRefreshingOf(DriverHomePageFragment.this, false);
                    if (getViewModel(DriverHomePageFragment.this) != null) {
                        getViewModel(DriverHomePageFragment.this).resetPendingState();
                    }
                } else {
                    if (result.t1.booleanValue()) {
                        refreshHomePage(DriverHomePageFragment.this);
                    } else {
                        reloadHomeOf(DriverHomePageFragment.this, false);
                    }
                    DriverHomePageFragment.this.updateRefreshState();
                }
            }
        });

        viewModel.innerOrderType.observe(this, (status) -> {
            if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 14613, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                return;
            }
            // An order type change marks the sort as changed, selects the type on the sort view,
            // and reloads through updateOrderList(true).
            applySorter(1, viewModel.getTemporaryRouteInnerCitySelectedRideListOrderType(), "");
            updateOrderList(true);
        });
        viewModel.interOrderType.observe(this, (style) -> {
            if (PatchProxy.proxy(new Object[]{style}, this, changeQuickRedirect, false, 14612, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                return;
            }
            applySorter(1, viewModel.getTemporaryRouteInterCitySelectedRideListOrderType(), "");
            updateOrderList(true);
        });
        viewModel.innerCarpoolOrder.observe(this, (day) -> {
            if (PatchProxy.proxy(new Object[]{day}, this, changeQuickRedirect, false, 14611, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                return;
            }
            // Carpool sort changes also pass the plan start date of the tab.
            String date = viewModel.getInnerCitySelectedPlanStartDate(false);
            applySorter(2, viewModel.getTemporaryRouteInnerCitySelectedRideListCarpoolOrderType(), date);
            updateOrderList(true);
        });

        viewModel.interCarpoolOrder.observe(this, (sort) -> {
            if (PatchProxy.proxy(new Object[]{sort}, this, changeQuickRedirect, false, 14610, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                return;
            }
            String date = viewModel.getInterCitySelectedPlanStartDate(false);
            applySorter(2, viewModel.getTemporaryRouteInterCitySelectedRideListCarpoolOrderType(), date);
            updateOrderList(true);
        });

        viewModel.ecoMode.observe(this, (mode) -> {
            if (PatchProxy.proxy(new Object[]{mode}, this, changeQuickRedirect, false, 14609, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                return;
            }
            refreshCounts();
        });

        viewModel.innerNormalRidesLiveData.observe(this, (list) -> {
            if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14608, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            // fuzzyListRequested is static on DriverHomePageViewModel, so every instance in the
            // process shares it. Only the first inner-city list delivery refreshes content; later
            // ones rebind the list.
            if (!DriverHomePageViewModel.fuzzyListRequested) {
                DriverHomePageViewModel.fuzzyListRequested = true;
                refreshPageContent();
            } else {
                reloadHome(false);
            }
        });

        viewModel.interNormalRidesLiveData.observe(this, (list) -> {
            if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14607, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            reloadHome(false);
        });

        // A second routeBroadcastRides observer. It runs after the one registered in
        // observeViewModels and rebinds the list.
        viewModel.routeBroadcastRides.observe(this, (list) -> {
            if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14606, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            reloadHome(false);
        });

        viewModel.innerFuzzyRidesLiveData.observe(this, (list) -> {
            if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14605, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            reloadHome(false);
        });

        viewModel.loadFinished.observe(this, (data) -> {
            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 14604, new Class[]{Void.class}, Void.TYPE).isSupported) {
                return;
            }
            // showMaskGuide limits the guide to a single showing while the page is visible.
            showMaskGuide();
        });

        viewModel.getPackLiveData().observe(this, (data) -> {
            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 14603, new Class[]{PackEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            // The requesting flag is cleared before the null check, so a failed check also lets
            // the next pack click through.
            viewModel.setPackRequesting(false);
            if (data != null) {
                // Here ride type "3" goes with the inner-city tab and "24" with the inter-city
                // tab. A city id is only sent for the inter-city tab and a territory only for the
                // inner-city tab.
                String rideType = viewModel.isInnerCityTabSelected() ? "3" : "24";
                String territory = null;
                int cityId = 0;
                if (!viewModel.isInnerCityTabSelected() && viewModel.selectedCity.getValue() != null) {
                    cityId = viewModel.selectedCity.getValue().t2.getCity_id();
                }
                if (viewModel.isInnerCityTabSelected() && viewModel.selectedBusiness.getValue() != null && viewModel.selectedBusiness.getValue().t1 != null) {
                    BusinessStatEntity entity = viewModel.selectedBusiness.getValue().t1;
                    territory = entity.getAreaName();
                }
                // The current city id is areaCode on the inner-city tab and cityCode otherwise,
                // and the name argument takes interAiTrackInfo on the inner-city tab.
                int currentCityId = viewModel.isInnerCityTabSelected() ? viewModel.areaCode : viewModel.cityCode;
                String cityName = viewModel.isInnerCityTabSelected() ? viewModel.interAiTrackInfo : viewModel.innerAiTrackInfo;

                PassengerOrderNavigator.startDriverPack(
                        (BaseActivity) requireActivity(),
                        rideType,
                        data,
                        currentCityId,
                        0,
                        cityId,
                        territory,
                        null,
                        cityName,
                        data.getEcoType()
                );

                Map params = new HashMap<>();
                boolean isOrder = false;
                // Status "0" marks a pack with at least two rides, whose first two ids are sent as
                // JSON; ids 11 and 12 give {"ride1":11,"ride2":12}. With fewer rides the status is
                // "1" and no order list is sent.
                if (!CollectionUtils.isEmpty(data.getRides()) && data.getRides().size() >= 2) {
                    RideItemInfoEntity firstEntity = (RideItemInfoEntity) data.getRides().get(0);
                    RideItemInfoEntity secondEntity = (RideItemInfoEntity) data.getRides().get(1);
                    if (firstEntity != null && secondEntity != null) {
                        String rideIds = "{\"ride1\":" + firstEntity.getId() + ",\"ride2\":" + secondEntity.getId() + "}";
                        params.put("order_list", rideIds);
                    }

                    isOrder = true;
                }

                params.put("status", isOrder ? "0" : "1");
                params.put("pack_id", data.getPack_id());
                // Source type is "5" on the inner-city tab and "6" otherwise, and pack_num repeats
                // the areaCode or cityCode chosen above.
                params.put("source_type", "" + (viewModel.isInnerCityTabSelected() ? 5 : 6));
                params.put("pack_num", viewModel.isInnerCityTabSelected() ? viewModel.areaCode : viewModel.cityCode);
                AdReporter.onEvent(DiDaApplicationLike.context, "ckd_doubleorder_details_view", params);
            }
        });

        viewModel.ecoModeSwitched.observe(this, (it) -> {
            if (PatchProxy.proxy(new Object[]{it}, this, changeQuickRedirect, false, 14602, new Class[]{ApiResultWrapper.class}, Void.TYPE).isSupported) {
                return;
            }
            if (it != null) {
                // The three Booleans are unpacked in order as showLoading, needReportLatLng and
                // needDelay.
                refreshData(
                        ((Boolean) it.first).booleanValue(),
                        ((Boolean) it.second).booleanValue(),
                        ((Boolean) it.third).booleanValue()
                );
            }
        });

        viewModel.toastMessage.observe(this, (text) -> {
            if (PatchProxy.proxy(new Object[]{text}, (Object) null, changeQuickRedirect, true, 14601, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            if (!TextHelper.isEmpty((CharSequence) text)) {
                ToastUtil.showToast(text);
            }
        });

        viewModel.selectedEndCities.observe(this, new Observer<ResultGatherTpl<Boolean, List<CityStatEntity>>>() {

            @Override
            public void onChanged(ResultGatherTpl<Boolean, List<CityStatEntity>> tpl) {
                if (PatchProxy.proxy(new Object[]{tpl}, this, changeQuickRedirect, false, 14691, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (tpl == null) return;

                finishLoading(DriverHomePageFragment.this);

                // Reloads wait 500 ms on a Handler bound to the main thread's looper. True chooses
                // a full refresh and false a plain rebind. selectedEndAreas below does the same.
                if (tpl.t1.booleanValue()) {
                    (new Handler()).postDelayed(() -> {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14693, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        refreshHomePage(DriverHomePageFragment.this);
                    }, 500L);
                } else {
                    (new Handler()).postDelayed(() -> {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14692, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        reloadHomeOf(DriverHomePageFragment.this, false);
                    }, 500L);
                }
            }
        });
        viewModel.selectedEndAreas.observe(this, new Observer<ResultGatherTpl<Boolean, List<BusinessStatEntity>>>() {

            @Override
            public void onChanged(ResultGatherTpl<Boolean, List<BusinessStatEntity>> tpl) {
                if (PatchProxy.proxy(new Object[]{tpl}, this, changeQuickRedirect, false, 14694, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (tpl == null) return;

                finishLoading(DriverHomePageFragment.this);

                if (tpl.t1.booleanValue()) {
                    (new Handler()).postDelayed(() -> {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14696, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        refreshHomePage(DriverHomePageFragment.this);
                    }, 500L);
                } else {
                    (new Handler()).postDelayed(() -> {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14695, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        reloadHomeOf(DriverHomePageFragment.this, false);
                    }, 500L);
                }
            }
        });
    }

    public int routePendingCount;


    /**
     * Applies the state gathered by updateState: title, footer, sort selection, a pending end
     * point dialog and whether refresh is enabled. The route view is tracked only while visible,
     * and sortChanged is cleared afterwards, so the next report sends 0 unless the sort changes
     * again.
     */
    private void applyPendingUpdates() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14555, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        updateTitleState();
        updateFooterState();
        updateRouteSortView();
        checkPendingEndPointDialog();
        updateRefreshState();
        if (isVisibleToUser) {
            DriverEventTracker.trackTemporaryRouteView(sortChanged ? 1 : 0, viewModel == null || viewModel.isInnerCityTabSelected());
            sortChanged = false;
        }
    }

    /**
     * Asks a MainDriverFragment parent to refresh its home page; any other parent is left alone.
     */
    private void notifyParentFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14592, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof MainDriverFragment) {
            ((MainDriverFragment) parentFragment).refreshHomePage();
        }
    }


    /**
     * Set by applySorter, and read by the scroll listener as the pending sort state.
     */
    public boolean sortChanged;

    /**
     * Set by updateState and consumed by the next selectedBusiness delivery.
     */
    public boolean hasUrgentOrders;

    /**
     * 全量刷新：标记刷新中，停止下拉刷新后重新加载数据。
     */
    private void startFullRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14517, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The spinner is switched off first and then turned on again by loadData, because
        // showLoading is true. The loading dialog is shown as well.
        refreshing = true;
        SwipeRefreshPlus refreshView = swipeRefreshLayout;
        if (refreshView != null) {
            refreshView.setRefreshing(false);
        }
        loadData(true, true, true, true);
    }

    private void updateRouteSortView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14558, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Applies pendingCount to the sort view once, and only while the page is visible.
        if (isVisibleToUser && hasOrderList) {
            hasOrderList = false;
            TemporaryRouteSortView sortView = findTemporaryRouteSortView();
            if (sortView != null) {
                sortView.setSelectedSort(pendingCount);
            }
        }
    }

    private void showSelectRideDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14561, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shown only while the page is visible. The dialog shares this fragment's view model.
        if (isVisibleToUser && viewModel != null) {
            selectRideDialog = SelectRideFromListDialog.newInstance(viewModel.isInnerCityTabSelected(), 1);
            selectRideDialog.setViewModel(viewModel);
            selectRideDialog.show(getChildFragmentManager(), SelectRideFromListDialog.class.getName());
        }
    }

    /**
     * 关闭已显示的终点选择弹窗，再按当前模式弹出对应的终点选择弹窗。
     */
    private void showSelectEndPointDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14560, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isVisibleToUser) {
            String tag = SelectEndPointDialogFragment.class.getSimpleName();
            FragmentManager fragmentManager = getChildFragmentManager();
            Fragment existing = fragmentManager.findFragmentByTag(tag);

            // Both dialog types use the same tag, so whichever one is already shown is found and
            // dismissed before a new one is added.
            if ((existing instanceof SelectEndPointDialogFragment) || (existing instanceof SelectEndPointNewDialogFragment)) {
                ((DialogFragment) existing).dismissAllowingStateLoss();
            }

            // A null view model counts as the inner-city tab with no location.
            boolean isInner = viewModel == null || viewModel.isInnerCityTabSelected();
            MapPointEntity location = viewModel != null ? (MapPointEntity) viewModel.startPoint.getValue() : null;

            // The newer dialog opens on the inter-city tab when isInitialized is set, or on the
            // inner-city tab when innerNearGray is true. Every other case opens the older dialog.
            if (isInitialized && !isInner) {
                SelectEndPointNewDialogFragment newDialog = SelectEndPointNewDialogFragment.newInstance(isInner, location).setCallback(endPointNewDialogListener);
                newDialog.setHomePageViewModel(this.viewModel);
                fragmentManager.beginTransaction().add(newDialog, tag).commitAllowingStateLoss();
            } else {
                if (viewModel != null && viewModel.innerNearGray.getValue() != null && viewModel.innerNearGray.getValue().booleanValue() && isInner) {
                    SelectEndPointNewDialogFragment newDialog = SelectEndPointNewDialogFragment.newInstance(isInner, location).setCallback(endPointNewDialogListener);
                    newDialog.setHomePageViewModel(this.viewModel);
                    fragmentManager.beginTransaction().add(newDialog, tag).commitAllowingStateLoss();
                } else {
                    SelectEndPointDialogFragment dialog = SelectEndPointDialogFragment.newInstance(isInner, location).setSelectionListener(endPointDialogListener);
                    dialog.setDriverViewModel(viewModel);
                    fragmentManager.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
                }
            }
            // Tracked with 5 for the inner-city tab and 6 for the inter-city tab.
            DriverTrack.trackRadarModifyRideClick(this.mActivity, isInner ? 5 : 6);
        }
    }

    private void checkPendingEndPointDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14559, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // firstScrollDone, set by updateState, is consumed once here. It opens the end point
        // dialog only on the inter-city tab.
        if (firstScrollDone) {
            firstScrollDone = false;
            if (viewModel != null && !viewModel.isInnerCityTabSelected()) {
                showSelectEndPointDialog();
            }
        }
    }

    /**
     * 按市内/城际模式提交新单查询。
     */
    private void submitOrderQuery() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14521, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (viewModel != null && newOrderViewModel != null) {
            if (viewModel.isInnerCityTabSelected()) {
                // Inner-city query. The business area is sent only when the selected business has
                // an area name and an area type other than 1. Area mode sends the business type
                // instead, and isAreaMode has already checked that the selection is non-null. Eco
                // mode falls back to 0.
                MapPointEntity currentPoint = viewModel.getTemporaryActualStartPoint();
                String dailyDate = viewModel.orderByIntToString(viewModel.getTemporaryRouteInnerCitySelectedRideListOrderType());
                String retDate = viewModel.getInnerCitySelectedPlanStartDate(false);
                int rideType = viewModel.getTemporaryRouteInnerCitySelectedRideListCarpoolOrderType();
                String businessArea = "";
                if (viewModel.selectedBusiness.getValue() != null && viewModel.selectedBusiness.getValue().t1 != null && !TextUtils.isEmpty(viewModel.selectedBusiness.getValue().t1.getAreaName())) {
                    BusinessStatEntity entity = viewModel.selectedBusiness.getValue().t1;
                    if (entity.getAreaType() != 1) {
                        businessArea = viewModel.selectedBusiness.getValue().t1.getAreaName();
                    }
                }
                newOrderViewModel.queryInnerCityOrders(
                        currentPoint,
                        dailyDate,
                        TimeSorterEntity.DEFAULT.getFlag(),
                        rideType,
                        retDate,
                        businessArea,
                        viewModel.ecoMode.getValue() == null ? 0 : viewModel.ecoMode.getValue().intValue(),
                        isAreaMode() ? viewModel.getSelectInnerNearNew() : viewModel.getSelectInnerNear(),
                        viewModel.getRouteTab(),
                        viewModel.getStartCity(),
                        viewModel.getRouteName(),
                        isAreaMode() ? viewModel.selectedBusiness.getValue().t1.getType() : -1
                );
            } else {
                // The inter-city query uses city id 0 when no city is selected.
                int cityId = 0;
                if (viewModel.selectedCity.getValue() != null) {
                    cityId = viewModel.selectedCity.getValue().t2.getCity_id();
                }

                int sort = viewModel.getTemporaryRouteInterCitySelectedRideListOrderType();
                int rideType = viewModel.getTemporaryRouteInterCitySelectedRideListCarpoolOrderType();
                String retDate = viewModel.getInterCitySelectedPlanStartDate(false);
                newOrderViewModel.queryInterCityOrders(cityId,
                        sort,
                        TimeSorterEntity.DEFAULT.getFlag(),
                        rideType,
                        retDate,
                        0,
                        viewModel.getSelectNearCityId(),
                        viewModel.getPageCount(),
                        viewModel.getSelectedInterCityNames(),
                        viewModel.getKeyword()
                );
            }

            // Both branches end in this one request, which is made only when both view models
            // exist.
            newOrderViewModel.requestOrders(false);
        }
    }

    /**
     * Set by updateState and consumed by checkPendingEndPointDialog.
     */
    public boolean firstScrollDone;

    public static Activity requireHostActivity(DriverHomePageFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity fetchHostActivity(DriverHomePageFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity resolveHostActivity(DriverHomePageFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity obtainHostActivity(DriverHomePageFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getHostActivityRef(DriverHomePageFragment fragment) {
        return fragment.mActivity;
    }

    /**
     * Returns null until onCreate has run observeViewModels.
     */
    public static DriverHomePageViewModel getViewModel(DriverHomePageFragment fragment) {
        return fragment.viewModel;
    }

    public static Activity getOwnerActivity(DriverHomePageFragment fragment) {
        return fragment.mActivity;
    }

    public static SwipeRefreshPlus getSwipeRefreshLayout(DriverHomePageFragment fragment) {
        return fragment.swipeRefreshLayout;
    }
    public static final int NO_VALUE = -1;
    public static final int STATE_THREE_ALT = 3;
    public static final int STATE_FOUR = 4;
    public boolean headerFolded;
    public boolean listScrolling;
    /**
     * 位置发生了改变
     */
    public boolean locationChanged;
    /**
     * The dimension plus 1 px, set in onCreate. The scroll fade needs the sort bar to be taller
     * than this.
     */
    public int headerMinHeight;
    public int footerHeight;
    public boolean cityTrackFlag;
    public RouteOptionCallback bubbleHelper;
    public AdExposureTracker exposeTracker;
    public boolean firstLoad;
    public boolean autoBiddingChecked;

    // 刷新一次新订单规划
    private void refreshNewOrder() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14522, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing until onCreate has created the new-order view model.
        if (newOrderViewModel != null) {
            newOrderViewModel.refresh();
        }
    }

    /**
     * Scrolls to the first item of the current tab's type. The offset is the sort bar height minus
     * pendingCount2 minus 1 dp; a 120 px bar, pendingCount2 of 0 and density 3 give 117. A
     * negative position scrolls nothing and skips tracking.
     */
    private void scrollToEndOfList() {
        int cityCnt = 0;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14553, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (recyclerView == null || adapter == null) return;
        boolean isListEmpty;
        if (viewModel != null) {
            if (!viewModel.isInnerCityTabSelected()) {
                isListEmpty = CollectionUtils.isEmpty(viewModel.interNormalRides);
                cityCnt = isListEmpty ? 0 : viewModel.interNormalRides.size();
            } else {
                isListEmpty = CollectionUtils.isEmpty(viewModel.innerNormalRides);
                cityCnt = isListEmpty ? 0 : viewModel.innerNormalRides.size();
            }
        } else {
            isListEmpty = true;
        }
        int pos = adapter.getFirstTypeIndex(isListEmpty);
        if (pos >= 0) {
            int offset = getTemporaryRouteSortViewHeight() - getPendingCount() - (int) ScreenUtil.dpToPx(1F);
            scrollToPosition(offset, pos);
            if (viewModel != null) {
                // Tracks the page view with the tab's ride count. The inner-city tab uses
                // cityTrackFlag here.
                DriverEventTracker.trackLdPageView(mActivity,
                        !viewModel.isInnerCityTabSelected() ? 2 : 1, !viewModel.isInnerCityTabSelected() ? 5 : 6, !viewModel.isInnerCityTabSelected() ? interCityTrackFlag : cityTrackFlag, cityCnt);
            }
        }
    }

    private void maybeReportOptimalOrderView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14593, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DriverHomePageViewModel model = viewModel;
        if (model == null) return;

        // 没有乘客意向单，则 return
        if (model.todoAndRecommendRides.getValue() == null
                || model.todoAndRecommendRides.getValue().t1 == null
                || model.todoAndRecommendRides.getValue().t2 == null) {
            return;
        }

        List<NewGeneralRideEntity> allList = ((GetDriverTodoRideListResp) model.todoAndRecommendRides.getValue().t1).getList();
        if (CollectionUtils.isEmpty(allList)) {
            return;
        }

        for (NewGeneralRideEntity ride:allList) {
            if (ride == null) {
                continue;
            }
            if (model.todoAndRecommendRides.getValue().t2.getRecommendRideEntity(ride.getBusiness_id()) != null) {
                AdReporter.onEvent(DiDaApplicationLike.context, "ckd_home_optimal_order_view");
            }
        }
    }

    /**
     * 注册 观察者
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14494, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Paired with BusDispatcher.postSubscribed(this) in onDestroy.
        BusDispatcher.postLocal(this);
        // 有新订单
        observeNewOrderCount();
        // 安全服务
        observeOrderCheck();
        // The order is: new-order and ride check view models, then the secure view model, the main
        // observers and the near count. All of them exist before onCreateView builds the adapter
        // with them.
        initSecureViewModel();
        //数据请求返回观察者
        observeViewModels();
        // 附近订单人数
        observeNearListCount();

        // Because of the +1, the fade check in onScrolled needs a bar at least two pixels taller
        // than the dimension.
        headerMinHeight = getResources().getDimensionPixelSize(com.belralor.booking.R.dimen.driver_home_page_header_view_min_height) + 1;
        footerHeight = getResources().getDimensionPixelSize(com.belralor.booking.R.dimen.driver_home_page_footer_view_height);
        if (!cashCouponEnabled) {
            cashCouponEnabled = true;
        }
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 14493, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAttach(context);
        //获取 父fragment
        Fragment parent = getParentFragment();
        // Only a RouteSortHost parent is kept. Otherwise cityStatModel stays null and every sort
        // view lookup returns null.
        if (parent instanceof RouteSortHost) {
            cityStatModel = (RouteSortHost) parent;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 14585, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 2 are map point results and 113 is auto bidding. Any other code goes
        // to the pay fragment when the result is RESULT_OK or 1024 and that fragment is added.
        if (requestCode != 1 && requestCode != 2) {
            if (requestCode != 113) {
                if ((resultCode == Activity.RESULT_OK || resultCode == 1024) &&
                        payFragment != null && payFragment.isAdded()) {
                    payFragment.onActivityResult(requestCode, resultCode, data);
                }
            } else if (data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                // threshAuto results carry a PostAutoBiddingParams object; other results carry
                // flat extras.
                boolean isThreshAuto = bundle.getBoolean("threshAuto", false);
                boolean isInterCity = bundle.getBoolean("result_is_inter_city", false);
                if (isThreshAuto) {
                    if (resultCode == Activity.RESULT_OK) {
                        PostAutoBiddingParams param = (PostAutoBiddingParams) bundle.getSerializable("PostAutoBiddingParams");
                        if (param == null) {
                            return;
                        }
                        String planStartTimeStr = param.getPublishDate();
                        int seatCount = param.getSeatsCount();
                        int hasSamewayFriends = param.getHasSamewayFriends();
                        int hasBodyDiscomfort = param.getHasBodyDiscomfort();
                        int needCall = param.getRidePreference();
                        String chosenPlanTime = param.getPlanEarliestTime();
                        String chosenPlanDate = param.getPlanLatestTime();
                        int routeTag = param.getHighwayPreference();
                        // Null distances and ids become 0, and a null comment preference becomes
                        // an empty string.
                        int distanceStart = param.getStartDistance()==null?0:param.getStartDistance();
                        int minDistance = param.getMinDistance()==null?0:param.getMinDistance();
                        int maxDistance = param.getMaxDistance()==null?0:param.getMaxDistance();
                        int driverCouponSetting = param.getDriver_coupon_setting();
                        long autoBidId = param.getAutoBiddingId() != null ? param.getAutoBiddingId() : 0L;
                        String commentPreference = param.getCommentPreference() == null ? "" : param.getCommentPreference();
                        autoBiddingViewModel.postAutoBidding(autoBidId, param.getRouteCategory(), planStartTimeStr, seatCount, hasSamewayFriends, hasBodyDiscomfort, needCall, chosenPlanTime, chosenPlanDate, routeTag, distanceStart, minDistance,
                                maxDistance, driverCouponSetting,commentPreference);

                        // Each saved auto bidding is followed by a face check, with 1 for
                        // inter-city and 0 for inner-city.
                        if (faceCheckViewModel != null) {
                            faceCheckViewModel.checkFace(getActivity(), isInterCity ? 1 : 0);
                        }

                    } else if (resultCode == 0) {
                        // Result code 0 (RESULT_CANCELED) cancels the bidding with the type 7
                        // info, passing 5 for inter-city and 6 for inner-city.
                        long selectId = bundle.getLong("result_auto_bidding_id", 0L);
                        if (isInterCity) {
                            autoBiddingViewModel.cancelAutoBidding(selectId, autoBiddingViewModel.getType7InfoLiveData().getValue(), 5);
                        } else {
                            autoBiddingViewModel.cancelAutoBidding(selectId, autoBiddingViewModel.getType7InfoLiveData().getValue(), 6);
                        }
                    }
                } else {
                    long autoBiddingId = bundle.getLong("result_auto_bidding_id", 0L);
                    if (resultCode == Activity.RESULT_OK) {
                        String validateTripStartTime = data.getStringExtra("result_validate_trip_start_time");
                        int seatCount = data.getIntExtra("result_seat_count", 0);
                        int hasSameWayFriends = data.getIntExtra("result_has_same_way_friends", 0);
                        int hasBodyDiscomfort = data.getIntExtra("result_has_body_discomfort", 0);
                        int orderPreference = data.getIntExtra("result_order_preference", 0);
                        String planStartTime = data.getStringExtra("result_plan_start_time");
                        String planEndTime = data.getStringExtra("result_plan_end_time");
                        int highWayFeePreference = data.getIntExtra("result_high_way_fee_preference", 0);
                        int startDistance = data.getIntExtra("result_start_distance", 0);
                        int orderDistanceMin = data.getIntExtra("result_order_distance_min", 0);
                        int orderDistanceMax = data.getIntExtra("result_order_distance_max", 0);
                        int cashCoupon = data.getIntExtra("result_cash_coupon", 1);
                        // The three distances are multiplied by 1000 before posting, so 3 becomes
                        // 3000. The cash coupon defaults to 1, and the route category is 5 for
                        // inter-city and 6 otherwise.
                        autoBiddingViewModel.postAutoBidding(autoBiddingId, isInterCity ? 5 : 6, validateTripStartTime, seatCount, hasSameWayFriends, hasBodyDiscomfort, orderPreference, planStartTime, planEndTime, highWayFeePreference, startDistance * 1000, orderDistanceMin * 1000, orderDistanceMax * 1000, cashCoupon, "");
                    } else if (resultCode == 0) {
                        if (isInterCity) {
                            autoBiddingViewModel.cancelAutoBidding(autoBiddingId, autoBiddingViewModel.getType7InfoLiveData().getValue(), 5);
                        } else {
                            autoBiddingViewModel.cancelAutoBidding(autoBiddingId, autoBiddingViewModel.getType7InfoLiveData().getValue(), 6);
                        }
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            MapPointEntity start = (MapPointEntity) data.getSerializableExtra("select_start");
            MapPointEntity end = (MapPointEntity) data.getSerializableExtra("select_end");
            // A chosen start updates the home navigator, sets locationChanged and posts the point.
            // A chosen end is posted too, which opens the place-order page once both ends are
            // known.
            if (start != null) {
                HomeNavigator.updateMapPoint(mActivity, start);
                locationChanged = true;
                viewModel.startPoint.postValue(start);
            }
            if (end != null) {
                viewModel.endPoint.postValue(end);
            }
        }
    }

    private void refreshPageState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14527, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Loading is shown unless the business was changed by the user while the page is visible.
        // Example: a user change on the visible page posts false.
        boolean flag = viewModel != null && viewModel.businessChangedByUser;
        setPageLoading(!flag || !isVisibleToUser);
    }

    /**
     * 更新 头部锚点的显示
     **/
    private void updateHeaderVisibility() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14556, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (cityStatModel != null) {
            View view = cityStatModel.getSortAnchorView();
            if (view != null) {
                // The anchor is hidden while the page is visible and shown while it is hidden.
                view.setVisibility(isVisibleToUser ? View.GONE : View.VISIBLE);
            }
        }
    }

    private void refreshTemporaryRouteHolder() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14526, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Rebinds the card only when it is laid out.
        TemporaryRouteViewHolder holder = findTemporaryRouteViewHolder();
        if (holder != null) {
            holder.bind(viewModel, nearListCountViewModel, autoBiddingViewModel);
        }
    }

    @Nullable
    private DriverAddressViewHolder findDriverAddressViewHolder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14566, new Class[0], DriverAddressViewHolder.class);
        if (result.isSupported) {
            return (DriverAddressViewHolder) result.result;
        }
        LinearLayoutManager manager = layoutManager;
        if (manager == null) {
            return null;
        }
        int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // Only visible positions are scanned, so holders off screen are not found.
        for (int position = firstVisibleItemPosition; position <= lastVisibleItemPosition; position++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder instanceof DriverAddressViewHolder) {
                return (DriverAddressViewHolder) holder;
            }
        }
        return null;
    }

    private TemporaryRouteViewHolder findTemporaryRouteViewHolder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14568, new Class[0], TemporaryRouteViewHolder.class);
        if (result.isSupported) {
            return (TemporaryRouteViewHolder) result.result;
        }
        LinearLayoutManager manager = layoutManager;
        if (manager == null) {
            return null;
        }
        int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        for (int position = firstVisibleItemPosition; position <= lastVisibleItemPosition; position++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder instanceof TemporaryRouteViewHolder) {
                return (TemporaryRouteViewHolder) holder;
            }
        }
        return null;
    }

    /**
     * 刷新 头部路由与曝光参数
     */
    private void refreshRouteViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14569, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TemporaryRouteSortView holder = findTemporaryRouteSortView();
        if (holder != null) {
            holder.bind(viewModel, nearListCountViewModel, autoBiddingViewModel, true);
        }
        if (orderExposeTracker != null) {
            // Route type is 2 on the inner-city tab and 1 otherwise, and both ids are sent as 0.
            int routeType = viewModel != null && viewModel.isInnerCityTabSelected() ? 2 : 1;
            String startPoi = viewModel != null ? viewModel.getStartShortAddress() : "";
            String endPoi = viewModel != null ? viewModel.getSelectedDestinationName() : "";
            orderExposeTracker.updateRouteParams(0L, 0L, routeType, startPoi, endPoi);
        }
    }

    private void refreshIfNeeded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14557, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Applies only to an empty list while the page is hidden.
        if (viewModel != null && viewModel.isRideListEmpty(false) && !isVisibleToUser) {
            refreshPageState();
        }
    }

    private void refreshTrackParams() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14586, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Uses orderExposeTracker without a null check, so initView must have run. Business type
        // is 7 for the inner-city tab and 6 otherwise, and info type is 2 and 1 respectively.
        DriverEventTracker.trackTemporaryRouteTabClick(viewModel == null || !viewModel.isInnerCityTabSelected());
        int businessType = viewModel != null && viewModel.isInnerCityTabSelected() ? 7 : 6;
        int infoType = viewModel != null && viewModel.isInnerCityTabSelected() ? 2 : 1;
        String startPoi = viewModel != null ? viewModel.getStartShortAddress() : "";
        String endPoi = viewModel != null ? viewModel.getSelectedDestinationName() : "";
        orderExposeTracker.updateTrackParams(businessType, infoType, startPoi, endPoi);
    }
    public RouteOptionCallback bizHelper;
    public AdExposureTracker progressDialog2;
    public int pendingCount2;
    public final QuickOrderCallback quickOrderListener = new QuickOrderCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onQuickOrderSelected(QuickOrderInfo quickOrder, boolean manualAutoBid, int autoBidTimeoutSeconds, int packCount) {
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14507, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Location updates start before the view is built.
        LocationHelper.getInstance().startLocation();
        View view;
        // A non-null inflater is always a LayoutInflater, so the instrumented inflate branch is
        // the one taken.
        if (!(inflater instanceof LayoutInflater)) {
            view = inflater.inflate(com.belralor.booking.R.layout.fragment_driver_home_page, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, com.belralor.booking.R.layout.fragment_driver_home_page, container, false);
        }

        initView(view);
        // The visible hint is read now so that isPageVisibleAndAdded works for the first loads.
        this.hasPendingRefresh = this.getUserVisibleHint();
        this.progressDialog2 = new AdExposureTracker(this.getContext(), (ViewGroup) view, "2");
        this.maskGuideHelper = new DriverHomePageMaskGuideHelper(this.requireActivity());
        RestNetClient.getInstance().reportTrack("T_ckd_app_launch_driver", (Map) null);
        // The default business selection and the reload flags are set only when the page is
        // visible and added.
        if (this.viewModel != null && this.isPageVisibleAndAdded()) {
            List<BusinessStatEntity> businessStats = this.viewModel.getBusinessStats();
            this.viewModel.selectDefaultBusiness(businessStats);
            this.viewModel.setAllowRefresh(true);
            this.viewModel.setPendingReload(true);
        }

        // The inner multi-ride gray state is cached as 1 or 0 each time the view is created.
        AppPreferences.getInstance().cacheIntPlain("sp_dvr_autobid_bid_multi_ride_inner", ConfigGrayChecker.INSTANCE.isInnerAutoBidMultiRideGray() ? 1 : 0);

        return view;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14533, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Pairs with postLocal in onCreate, and disarms the one-time recording check.
        BusDispatcher.postSubscribed(this);
        cashCouponEnabled = false;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14532, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();

        // The listener fields outlive the view, so they are detached here. initView attaches them
        // to the new list and adapter.
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }

        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(FinalMarkerStub event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14534, new Class[]{FinalMarkerStub.class}, Void.TYPE).isSupported) {
            return;
        }
        openMapSelectPoint(false);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14524, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // Exposure tracking stops and the pending new-order query is dropped while the page is
        // paused.
        if (this.progressDialog2 != null) {
            this.progressDialog2.stopTracking();
        }

        this.cancelOrderQuery();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14511, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        refreshOnResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14510, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is kept in hasPendingRefresh. Hiding the page clears guides, and
        // refreshOnResume then loads only if the page is visible and added.
        this.hasPendingRefresh = isVisibleToUser;
        if (!isVisibleToUser) {
            this.hideMaskGuide();
        }

        refreshOnResume();
    }

    public void refreshRideListIfNeeded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14514, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs only after the view model reports the list loaded: it sets page index 3 and reloads
        // with all three flags true.
        if (viewModel != null && isPageVisibleAndAdded() && viewModel.isListLoaded()) {
            viewModel.currentPageIndex = 3;
            viewModel.loadTemporaryRouteRideList(true, true, true);
        }
    }

    public void onVisibilityChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14562, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A visible page submits the new-order query; a hidden one drops it.
        if (isVisibleToUser) {
            submitOrderQuery();
        } else {
            cancelOrderQuery();
        }
    }

    public void showLoadingState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14513, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (viewModel != null && isPageVisibleAndAdded()) {
            // Posting true lets the loadingLiveData observer show a pending inspection dialog.
            viewModel.loadingLiveData.postValue(true);
        }
    }

    private void onTodoRideListLoaded(@Nullable ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> gather) {
        if (PatchProxy.proxy(new Object[]{gather}, this, changeQuickRedirect, false, 14549, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
            return;
        }
        GetDriverTodoRideListResp t1 = gather != null ? gather.t1 : null;
        // The current ride is cleared first, so an empty or null list leaves no ride set.
        HomeNavigator.setCurrentRideHome((RideHomeEntity) null);
        if (t1 != null && !CollectionUtils.isEmpty(t1.getList())) {
            TodoListCache.getInstance().setRideTodos(t1.getList());

            // Runs once per creation; see cashCouponEnabled.
            if (cashCouponEnabled) {
                checkRecordPermission(t1.getList());
                cashCouponEnabled = false;
            }

            updateCurrentRideHome(t1.getList());
            // The holder for item type 3 is bound when it is a DriverInProgressRideViewHolder.
            // Otherwise the empty state is refreshed instead.
            RecyclerView.ViewHolder viewHolder = getViewHolderByRideId(3);

            if (viewHolder instanceof DriverInProgressRideViewHolder) {
                ((DriverInProgressRideViewHolder) viewHolder).bindData(gather);
            } else {
                refreshEmptyState();
            }
        } else {
            refreshEmptyState();
        }
    }

    private void removeAdapterItem(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14499, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (adapter != null) {
            adapter.removeItem(position);
        }
    }

    /**
     * Returns pendingCount2, not the pendingCount that updateState writes.
     */
    public int getPendingCount() {
        return pendingCount2;
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(SelectEndPointEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14535, new Class[]{SelectEndPointEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        showSelectEndPointDialog();
    }

    public boolean isPageVisibleAndAdded() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14515, new Class[0], Boolean.TYPE);
        // True only when the fragment is added and the visible hint mirror is set.
        return result.isSupported ? (Boolean) result.result : this.isAdded() && this.hasPendingRefresh;
    }

    public boolean isShownToUser() {
        return isVisibleToUser;
    }

    public boolean shouldShowTempRouteLine() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14599, new Class[0], Boolean.TYPE);
        // Same rule as isBusinessMode.
        return result.isSupported
                ? (Boolean) result.result
                : ConfigWrapperManager.Companion.getInstance().isDDTempRouteHotLineD()
                        && !DriverNewHomePageConfigHelper.Companion.getInstance().isNewHomePageEnabled();
    }

    public void reloadHomeRides() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14523, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Loads only for a visible page with a view model, passing the parent tab index (possibly
        // null) and the activity class name.
        if (isPageVisibleAndAdded()) {
            if (viewModel != null) {
                viewModel.reloadHomeRides(getParentTabIndex(), getActivityClassName());
            }
        }
    }

    /**
     * Reloads the page's own ads (king-kong and carousel) for the parent's current tab city.
     */
    public void reloadPageAds() {
        if (viewModel != null && isPageVisibleAndAdded()) {
            viewModel.refreshAds(getParentTabIndex(), getActivityClassName());
        }
    }

    /**
     * The parent's index tab (city) changed: reloads the rides and the ads of the new tab.
     */
    public void onIndexTabChanged() {
        reloadHomeRides();
        reloadPageAds();
    }

    /**
     * refreshPage, refreshExtras, onCityChanged and reloadTasks are thin aliases for the ride
     * reload, the ad reload, both reloads, and refreshOnResume.
     */
    public void refreshPage() {
        reloadHomeRides();
    }

    public void refreshExtras() {
        reloadPageAds();
    }

    public void onCityChanged() {
        onIndexTabChanged();
    }

    public void reloadTasks() {
        refreshOnResume();
    }

    /**
     * Shows a tip text from the home page in the tip view; its visibility stays with
     * updateTitleVisibility.
     */
    public void notifyHomePageMessage(String message) {
        if (titleView != null && !TextUtils.isEmpty(message)) {
            titleView.setText(message);
        }
    }

    public void refreshViewHolders() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14575, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The holder for type 0 is refreshed when it is a DriverAddressViewHolder, and the one for
        // type 4 when it is a UsualRouteViewHolder; each only when laid out.
        RecyclerView.ViewHolder vh = getViewHolderByRideId(0);
        if (vh instanceof DriverAddressViewHolder) {
            ((DriverAddressViewHolder) vh).refresh();
        }

        vh = getViewHolderByRideId(4);
        if (vh instanceof UsualRouteViewHolder) {
            ((UsualRouteViewHolder) vh).refresh();
        }
    }

    public void refreshOnResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14512, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Resets paging to page 1 and the driver status to 1 before loading home rides.
        if (viewModel != null && isPageVisibleAndAdded()) {
            viewModel.page = 1;
            viewModel.driverStatus = 1;
            viewModel.loadHomeRides(getParentTabIndex(), getActivityClassName());
        }

        if (nearListCountViewModel != null && isPageVisibleAndAdded()) {
            DDLocation location = LocationHelper.getInstance().getLocation();
            // The near count needs a location fix. Without one it is skipped, but the ride load
            // above has already run.
            if (location == null) {
                return;
            }
            nearListCountViewModel.loadNearCount(location.getLongitude(), location.getLatitude(), NearListCountViewModel.ROUTE_TYPE_3);
        }
    }

    // The badge only shows while not forced hidden, the query is active and there are new orders.
    private void updateTitleVisibility(boolean forceHide) {
        if (PatchProxy.proxy(new Object[]{new Byte(forceHide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14503, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Alpha is reset to 1 on every call. Example: a count of 0 or null hides the view, while a
        // count of 2 shows it when not forced hidden and the page is visible.
        if (this.titleView != null) {
            boolean showTitle = false;
            if (!forceHide && this.isVisibleToUser && this.newOrderViewModel != null) {
                boolean hasNewOrders = showTitle;
                if (this.newOrderViewModel.getNewOrderCount().getValue() != null) {
                    hasNewOrders = showTitle;
                    if ((Integer) this.newOrderViewModel.getNewOrderCount().getValue() > 0) {
                        hasNewOrders = true;
                    }
                }

                showTitle = hasNewOrders;
            }

            this.titleView.setAlpha(1.0F);
            this.titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(SelectRideEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14536, new Class[]{SelectRideEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Events that arrive in quick succession are dropped by the fast-click guard.
        if (!ScreenUtil.isFastClick()) {
            showSelectRideDialog();
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(@NonNull OrderStatusEvent2 event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14537, new Class[]{OrderStatusEvent2.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only these status codes require the order state to be reloaded.
        int type = event.getCode();
        switch (type) {
            case 105:
            case 116:
            case 161:
            case 175:
            case 326:
            case 3003:
            case 4003:
            case 4004:
            case 4005:
            case 4006:
                break;
            default:
                return;
        }

        // The listed codes refresh the order state, but only for a visible page.
        if (viewModel != null && isPageVisibleAndAdded()) {
            viewModel.refreshOrderState();
        }
    }

    private boolean isSameCityList(List<CityStatEntity> list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14582, new Class[]{List.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (list.size() != this.cityStatList.size()) {
            return false;
        } else {
            for (int index = 0; index < this.cityStatList.size(); ++index) {
                if (!this.cityStatList.get(index).equals(list.get(index))) {
                    return false;
                }
            }

            return true;
        }
    }

    // Picks the ride with the latest voice recording, looking first at rides that have one.
    private void updateCurrentRideHome(List<NewGeneralRideEntity> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 14589, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!CollectionUtils.isEmpty(list)) {
            List<NewGeneralOtherRideEntity> voiceOtherRides = new ArrayList<>();
            long maxRecordTime = 0L;
            NewGeneralOtherRideEntity currentRideEntity = null;

            // Rides of type 3 are skipped. The first other ride becomes the fallback, and rides or
            // linked rides with voice state 1 are collected.
            for (NewGeneralRideEntity currentRide : list) {
                if (currentRide != null && currentRide.getType() != 3) {
                    if (currentRideEntity == null) {
                        currentRideEntity = currentRide;
                    }

                    if (currentRide.getVoice_state() == 1) {
                        voiceOtherRides.add(currentRide);
                    }

                    if (!CollectionUtils.isEmpty(currentRide.getOther_ride())) {
                        for (NewGeneralOtherRideEntity otherRide : currentRide.getOther_ride()) {
                            if (otherRide != null && otherRide.getVoice_state() == 1) {
                                voiceOtherRides.add(otherRide);
                            }
                        }
                    }
                }
            }

            // getLastRecordTime returns the larger of a ride's record time and the running
            // maximum, so a changed value means a later recording. Example: record times 0, 500
            // and 300 keep the fallback for the first ride, pick the second at 500, and keep it
            // for the third.
            if (voiceOtherRides.size() > 0) {
                for (NewGeneralOtherRideEntity voiceOtherRide : voiceOtherRides) {
                    long lastRecordTime = getLastRecordTime(voiceOtherRide, Long.valueOf(maxRecordTime));
                    if (lastRecordTime != maxRecordTime) {
                        currentRideEntity = voiceOtherRide;
                    }
                    maxRecordTime = lastRecordTime;
                }
            } else {
                // Without voice rides, every ride not of type 3 and its linked rides compete the
                // same way.
                for (NewGeneralRideEntity currentRide : list) {
                    if (currentRide != null && currentRide.getType() != 3) {
                        long lastRecordTimeForRide = getLastRecordTime(currentRide, Long.valueOf(maxRecordTime));
                        if (lastRecordTimeForRide != maxRecordTime) {
                            currentRideEntity = currentRide;
                        }

                        maxRecordTime = lastRecordTimeForRide;
                        if (!CollectionUtils.isEmpty(currentRide.getOther_ride())) {
                            for (NewGeneralOtherRideEntity otherRide : currentRide.getOther_ride()) {
                                if (otherRide != null) {
                                    long otherRecordTime = getLastRecordTime(otherRide, Long.valueOf(maxRecordTime));
                                    if (otherRecordTime != maxRecordTime) {
                                        currentRideEntity = otherRide;
                                    }
                                    maxRecordTime = otherRecordTime;
                                }
                            }
                        }
                    }
                }
            }

            // The chosen ride becomes the current ride home, with business type "3".
            if (currentRideEntity != null) {
                RideHomeEntity rideHomeEntity = new RideHomeEntity();
                rideHomeEntity.setBusinessType("3");
                rideHomeEntity.setBusinessStatus(currentRideEntity.getBigStatus());
                rideHomeEntity.setBusinessId(String.valueOf(currentRideEntity.getBusiness_id()));
                HomeNavigator.setCurrentRideHome(rideHomeEntity);
            }
        }
    }

    private void updateEmptyRideShown(boolean isEmpty) {
        if (PatchProxy.proxy(new Object[]{new Byte(isEmpty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14528, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Needs both the list and the adapter.
        if (recyclerView == null || adapter == null) {
            return;
        }
        adapter.setEmptyRideShown(isEmpty);
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(@NonNull PushIdEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14538, new Class[]{PushIdEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (viewModel != null && isPageVisibleAndAdded()) {
            viewModel.refreshOrderState();
        }
    }

    public void setBizHelper(RouteOptionCallback bizHelper) {
        this.bizHelper = bizHelper;
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(EventMessage event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14539, new Class[]{EventMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // Ads reload, refreshing is set and the empty state updates; the list itself is not
        // reloaded here.
        if (viewModel != null) {
            viewModel.reloadAds();
        }

        refreshing = true;
        refreshEmptyState();
    }

    private void refreshStatEntity(boolean alpha) {
        if (PatchProxy.proxy(new Object[]{new Byte(alpha ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14552, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (viewModel == null) {
            return;
        }

        // Re-selects the current business or city, or the view model's default when there is none,
        // passing alpha as the second argument.
        if (viewModel.isBusinessTab()) {
            BusinessStatEntity businessStat = null;
            if (viewModel.selectedBusiness.getValue() != null) {
                businessStat = viewModel.selectedBusiness.getValue().t1;
            }

            if (businessStat == null) {
                businessStat = DriverHomePageViewModel.defaultBusinessStat;
            }

            viewModel.selectBusiness(businessStat, alpha);
        } else {
            CityStatEntity cityStat = null;
            if (viewModel.selectedCity.getValue() != null) {
                cityStat = viewModel.selectedCity.getValue().t2;
            }

            if (cityStat == null) {
                cityStat = DriverHomePageViewModel.ALL_CITY_STAT;
            }

            viewModel.selectCity(cityStat, alpha);
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(TemporaryRouteFilterEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14540, new Class[]{TemporaryRouteFilterEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Event fields map onto updateState as follows: sort to hasLoaded2, tab to pendingCount,
        // more to firstScrollDone and refresh to hasUrgentOrders. The last argument, true, turns
        // the spinner on.
        updateState(event.isSort(), event.getTab(), event.isMore(), event.isRefresh(), true);
    }
    public float slideOffset;
    public int currentPage;
    public int itemOffset;
    public boolean firstLoaded = false;
    /**
     * This is the filter listener actually handed to the adapter.
     */
    public final HomeDriverOrderFilterItem.OrderFilterClickListener orderFilterListener = model -> {
        if (PatchProxy.proxy(new Object[]{model}, this, DriverHomePageFragment.changeQuickRedirect, false, 14600, new Class[]{OrderFilterModel.class}, Void.TYPE).isSupported) {
            return;
        }
        model.setSelected(!model.isSelected());
        viewModel.onFilterClick(model);
    };

    @Nullable
    private RecyclerView.ViewHolder getViewHolderByRideId(int rideNo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(rideNo)}, this, changeQuickRedirect, false, 14550, new Class[]{Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        if (recyclerView != null && adapter != null) {
            // The argument is an item type. The first adapter position of that type is found, and
            // its holder is returned when laid out; otherwise the result is null.
            int position = adapter.indexOfItemType(new Integer[]{Integer.valueOf(rideNo)});
            if (position >= 0) {
                return recyclerView.findViewHolderForAdapterPosition(position);
            }
        }
        return null;
    }

    public void checkRecordPermission(List<NewGeneralRideEntity> rideEntities) {
        if (PatchProxy.proxy(new Object[]{rideEntities}, this, changeQuickRedirect, false, 14588, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isAdded() && !CollectionUtils.isEmpty(rideEntities)) {
            List<String> showList = new ArrayList();
            for (NewGeneralRideEntity entity : rideEntities) {
                if (entity != null) {
                    // Collects the business ids of rides and linked rides for which
                    // shouldShowGuide returns true: voice state 1 and no recording yet.
                    if (shouldShowGuide(entity.getBusiness_id(), entity.getVoice_state())) {
                        showList.add(entity.getBusiness_id() + "");
                    }
                    if (!CollectionUtils.isEmpty(entity.getOther_ride())) {
                        for (NewGeneralOtherRideEntity otherRideEntity : entity.getOther_ride()) {
                            if (otherRideEntity != null) {
                                if (shouldShowGuide(otherRideEntity.getBusiness_id(), otherRideEntity.getVoice_state())) {
                                    showList.add(otherRideEntity.getBusiness_id() + "");
                                }
                            }
                        }
                    }
                }
            }
            if (showList.size() > 0) {
                for (String temp : showList) {
                    RecordManager.getInstance().trackRecordCheckPermission(getContext(), temp + "", 1);
                }
                // With all permissions granted and a BaseActivity host, recording starts for every
                // id at once. Otherwise permission is requested separately for each id.
                if (RecordManager.getInstance().isAllGranted(getContext()) && (mActivity instanceof BaseActivity)) {
                    RecordManager.getInstance().startRecord((BaseActivity) mActivity, false, true, 2, "3", -1, showList);
                } else if (secureViewModel != null) {
                    for (String temp : showList) {
                        secureViewModel.requestRecordPermission(2, temp, "3", 2);
                    }
                }
            }
        }
    }

    public void handleNearbyLineClick(String type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 14584, new Class[]{String.class}, Void.TYPE).isSupported || viewModel == null) {
            return;
        }
        // Inline nearby lists switch tab or reload in place. The inter-city line on the inner-city
        // tab selects tab 1, other lines on the inter-city tab select tab 0, and a line for the
        // current tab reloads with page index 0.
        if (viewModel.isNearbyListInline()) {
            if (TextHelper.isEqual(type, "nearByIntercityLine")) {
                if (viewModel.isInnerCityTabSelected()) {
                    viewModel.tabSelection.setValue(new ResultGatherTpl(false, 1));
                } else {
                    reloadOrderList(false, 0, false, false, false);
                }
            } else if (!viewModel.isInnerCityTabSelected()) {
                viewModel.tabSelection.setValue(new ResultGatherTpl(false, 0));
            } else {
                reloadOrderList(false, 0, false, false, false);
                return;
            }
            return;
        }
        // Otherwise a start point is required, and the line opens its page with the same choices
        // as the click listeners. This path reads the forced-destination flag from
        // DynamicConfigManager.
        MapPointEntity mapPointEntity = viewModel.startPoint.getValue();
        if (mapPointEntity == null) {
            ToastUtil.showToast(ResourceUtil.getInstance().getString(R.string.carpool_driver_home_order_list_location_error_toast));
            return;
        }
        if (TextHelper.isEqual(type, "nearByIntercityLine")) {
            if (!isBusinessMode()) {
                DInterCitySelectActivityPro.launch(mActivity, mapPointEntity);
            } else {
                ThreshNearBusinessDistrictActivity.startNearBusinessDistrict(mActivity, 7, 1, null, 1, 0);
            }
        } else if (!isBusinessMode()) {
            if (DynamicConfigManager.getInstance().getConfig().getDriverNearbySearch_ForcedDestinationSelectEnable() == 1) {
                InnerCitySelectActivity.startFromPoint(mActivity, mapPointEntity);
            } else {
                DInnerCityOrderListActivity.startFromPoint(mActivity, mapPointEntity);
            }
        } else {
            ThreshNearBusinessDistrictActivity.startNearBusinessDistrict(mActivity, 3, 1, null, 1, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelOrderEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14541, new Class[]{CancelOrderEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        refreshOrders();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14542, new Class[]{RefreshEvent.class}, Void.TYPE).isSupported && viewModel != null) {
            viewModel.reloadPage();
        }
    }

    public void setNearbyLocation(MapPointEntity mapPoint) {
        if (PatchProxy.proxy(new Object[]{mapPoint}, this, changeQuickRedirect, false, 14583, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported || viewModel == null) {
            return;
        }
        // A null point asks the view model for a recommended start point instead of clearing the
        // current one.
        if (mapPoint != null) {
            viewModel.startPoint.postValue(mapPoint);
        } else {
            viewModel.retrieveRecommendStartPointIfNeeded();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ListRefreshEvent event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14543, new Class[]{ListRefreshEvent.class}, Void.TYPE).isSupported && viewModel != null) {
            viewModel.loadTemporaryRouteRideList(true, false, false);
        }
    }

    private void initView(View view) {
        // Builds views only when the fragment is added and has an activity. Otherwise every view
        // field stays null and later null checks skip their work.
        if ((!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 14508, new Class[]{View.class}, Void.TYPE).isSupported && isAdded()) && mActivity != null) {
            this.containerLayout = (RelativeLayout) view.findViewById(R.id.driver_home_page);
            if (this.containerLayout != null) {
                // Posted so it runs after the first layout pass; it marks the home page built and
                // reports startup times.
                this.containerLayout.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14697, new Class[0], Void.TYPE).isSupported) {
                            StartupTimer.markHomePageBuilt();
                            StartupTimer.reportStartupTimes();
                        }
                    }
                });
            }
            this.recyclerView = (RecyclerView) view.findViewById(R.id.rvContent);
            this.titleView = (TextView) view.findViewById(R.id.tvTipNew);
            initFooterViews(view);
            this.swipeRefreshLayout = (SwipeRefreshPlus) view.findViewById(R.id.homePageRefresh);
            this.swipeRefreshLayout.setScrollMode(3);
            View noMoreView = new View(getContext());
            // An empty view stands in as the no-more footer, at full width and wrap-content height
            // (-1, -2).
            this.swipeRefreshLayout.setNoMoreView(noMoreView, new LinearLayout.LayoutParams(-1, -2));
            this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshPlus.OnRefreshListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPullUpToRefresh() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14698, new Class[0], Void.TYPE).isSupported) {
                        if (DriverHomePageFragment.getSwipeRefreshLayout(DriverHomePageFragment.this) == null || DriverHomePageFragment.getViewModel(DriverHomePageFragment.this) == null) {
                            return;
                        }
                        // Pull-up shows no-more and stops loading when loadMoreEnabled is null or
                        // false. Otherwise it loads the next page only when refreshing holds
                        // false, so paging never overlaps a refresh.
                        if (DriverHomePageFragment.getViewModel(DriverHomePageFragment.this).loadMoreEnabled.getValue() == null || !DriverHomePageFragment.getViewModel(DriverHomePageFragment.this).loadMoreEnabled.getValue().booleanValue()) {
                            DriverHomePageFragment.getSwipeRefreshLayout(DriverHomePageFragment.this).showNoMore(true);
                            DriverHomePageFragment.getSwipeRefreshLayout(DriverHomePageFragment.this).finishLoading();
                        } else if (DriverHomePageFragment.getViewModel(DriverHomePageFragment.this).refreshing.getValue() != null && !DriverHomePageFragment.getViewModel(DriverHomePageFragment.this).refreshing.getValue().booleanValue()) {
                            DriverHomePageFragment.loadMoreOrders(DriverHomePageFragment.this);
                        }
                    }
                }

                @Override
                public void onPullDownToRefresh() {
                }
            });
            this.layoutManager = new Smooth2TopLayoutManager(getContext());
            this.recyclerView.setLayoutManager(this.layoutManager);
            // The adapter is built with the view models created in onCreate and every listener
            // field.
            this.adapter = new DriverHomePageAdapter(this.viewModel, this.nearListCountViewModel, this.autoBiddingViewModel, this, this.orderListClickListener, this.interCityClickListener, this.scrollMoreListener, this.innerOldOrderListener, this.innerOldBusinessListener, this.interOldOrderListener, this.interOldBusinessListener, this.innerNewOrderListener, this.interNewOrderListener, this.temporaryRouteListener, this.packItemListenerHomeAdapter, this.groupTabClickListener, this.cashCouponActionListener, this.urgentRouteSwapListener, this.orderFilterListener);
            this.adapter.registerAdapterDataObserver(this.adapterDataObserver);
            // Business type is 7 for the inter-city tab or no view model and 6 for the inner-city
            // tab. Route type is 1 for the inner-city tab or no view model and 2 otherwise.
            this.orderExposeTracker = new OrderExposeTracker(getContext(), this.recyclerView, (this.viewModel == null || !this.viewModel.isInnerCityTabSelected()) ? 7 : 6, 0, 0, (this.viewModel == null || this.viewModel.isInnerCityTabSelected()) ? 1 : 2, this.viewModel != null ? this.viewModel.getStartShortAddress() : "", this.viewModel != null ? this.viewModel.getSelectedDestinationName() : "");
            this.orderExposeTracker.attachScrollListener();
            this.recyclerView.setAdapter(this.adapter);
            this.recyclerView.addOnScrollListener(this.scrollListener);
            this.titleView.setOnClickListener(this.bottomClickListener);
            // Binds the whole list again 500 ms later, but only if the fragment is still added.
            UiHandler.postDelay(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14699, new Class[0], Void.TYPE).isSupported) {
                        if (DriverHomePageFragment.getAdapter(DriverHomePageFragment.this) != null && DriverHomePageFragment.this.isAdded()) {
                            DriverHomePageFragment.getAdapter(DriverHomePageFragment.this).notifyDataSetChanged();
                        }
                    }
                }
            }, 500);
        }
    }

    private void syncUsualRoutes(GetRouteBroadcastRidesResp resp) {
        if (!PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 14502, new Class[]{GetRouteBroadcastRidesResp.class}, Void.TYPE).isSupported) {
            GetUsualRouteListResp getUsualRouteListResp = viewModel.usualRoutes.getValue();
            // Usual route views are tracked only when usual routes exist. With no broadcast rides,
            // each non-null route is tracked with false; otherwise every route is tracked with
            // true.
            if (getUsualRouteListResp != null && getUsualRouteListResp.getRoutes() != null && getUsualRouteListResp.getRoutes().size() > 0) {
                int routeIndex;
                if (resp == null || resp.getRoutes() == null || resp.getRoutes().size() <= 0) {
                    for (routeIndex = 0; routeIndex < getUsualRouteListResp.getRoutes().size(); routeIndex++) {
                        if (getUsualRouteListResp.getRoutes().get(routeIndex) != null) {
                            DriverTrack.trackUsuRouteView(getContext(), false, ((UsualRouteEntity) getUsualRouteListResp.getRoutes().get(routeIndex)).getUsual_route_type(), ((UsualRouteEntity) getUsualRouteListResp.getRoutes().get(routeIndex)).getFrom_type());
                        }
                    }
                    return;
                }
                for (routeIndex = 0; routeIndex < getUsualRouteListResp.getRoutes().size(); routeIndex++) {
                    DriverTrack.trackUsuRouteView(getContext(), true, ((UsualRouteEntity) getUsualRouteListResp.getRoutes().get(routeIndex)).getUsual_route_type(), ((UsualRouteEntity) getUsualRouteListResp.getRoutes().get(routeIndex)).getFrom_type());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DriverHomeRefreshEvent event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14544, new Class[]{DriverHomeRefreshEvent.class}, Void.TYPE).isSupported) {
            refreshOrders();
        }
    }

    private void setRefreshEnabled(boolean enableRefresh) {
        // Clears refreshing and the no-more footer, then loads with the spinner and the delay but
        // without the loading dialog. The argument becomes needStartLocation.
        if (!PatchProxy.proxy(new Object[]{new Byte(enableRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14516, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            this.refreshing = false;
            SwipeRefreshPlus swipeRefreshPlus = this.swipeRefreshLayout;
            if (swipeRefreshPlus != null) {
                swipeRefreshPlus.showNoMore(false);
            }
            loadData(true, false, true, enableRefresh);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderChangeEvent event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14545, new Class[]{OrderChangeEvent.class}, Void.TYPE).isSupported) {
            refreshOrders();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14546, new Class[]{LoginStateEvent.class}, Void.TYPE).isSupported) {
            if (viewModel != null) {
                viewModel.onLoginStateChanged();
            }
            refreshOrders();
        }
    }

    private void toggleRouteSort(boolean enable) {
        int i = 0;
        if (!PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14525, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            // Offset that moves the temporary route sort view out of sight
            int temporaryRouteSortViewHeight = (int) ScreenUtil.dpToPx(-500.0f);
            // When enabled, the offset is 0 while the page is visible and -500 dp while hidden.
            // When disabled, the visible flag is cleared, the sort view reset and the page hidden,
            // and the offset stays -500 dp. Example: at density 3 the hidden offset is -1500 px.
            if (enable) {
                if (!this.isVisibleToUser) {
                    i = temporaryRouteSortViewHeight;
                }
                temporaryRouteSortViewHeight = i;
            } else {
                this.isVisibleToUser = false;
                TemporaryRouteSortView temporaryRouteSortView = findTemporaryRouteSortView();
                if (temporaryRouteSortView != null) {
                    temporaryRouteSortView.reset();
                }
                setPageHidden(true);
            }
            if (this.swipeRefreshLayout != null) {
                // Scroll mode 3 with the sort enabled, 4 without.
                this.swipeRefreshLayout.setScrollMode(enable ? 3 : 4);
            }
            // The new-order query is resubmitted, and then both the top margin of the sort view
            // and the bottom margin of the footer take the offset.
            submitOrderQuery();
            setFooterTopMargin((float) temporaryRouteSortViewHeight);
            setBottomMargin((float) temporaryRouteSortViewHeight);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CouponPaySuccessEvent event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14547, new Class[]{CouponPaySuccessEvent.class}, Void.TYPE).isSupported && viewModel != null) {
            // After a coupon purchase the list reloads with true, true and false, the same
            // arguments as updateOrderList(true).
            viewModel.loadTemporaryRouteRideList(true, true, false);
        }
    }

    /**
     * Sticky, so an event posted before registration is still delivered. 500 ms later it opens the
     * inner-city order list at the start point, if there is one.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RideInvalidEvent event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14576, new Class[]{RideInvalidEvent.class}, Void.TYPE).isSupported) {
            new Handler().postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14667, new Class[0], Void.TYPE).isSupported) {
                        if (DriverHomePageFragment.getViewModel(DriverHomePageFragment.this) != null && DriverHomePageFragment.getHostActivity(DriverHomePageFragment.this) != null) {
                            MapPointEntity mapPointEntity = DriverHomePageFragment.getViewModel(DriverHomePageFragment.this).startPoint.getValue();
                            if (mapPointEntity != null) {
                                DInnerCityOrderListActivity.startFromPoint(DriverHomePageFragment.getHostActivity(DriverHomePageFragment.this), mapPointEntity);
                            }
                        }
                    }
                }
            }, 500);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NearBusinessDistrictEvent event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14594, new Class[]{NearBusinessDistrictEvent.class}, Void.TYPE).isSupported && event != null) {
            onNearBusinessDistrict(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NearBusinessDistrictAllEvent event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14595, new Class[]{NearBusinessDistrictAllEvent.class}, Void.TYPE).isSupported && event != null) {
            onNearBusinessDistrictAll(event);
        }
    }

    @Override
    public boolean canRefresh() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14598, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Pull refresh stays enabled while the fragment is added.
        return isAdded();
    }

    private void initFooterViews(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 14509, new Class[]{View.class}, Void.TYPE).isSupported) {
            this.bottomLayout = (ConstraintLayout) view.findViewById(R.id.clFooterView);
            ImageView slideUpView = (ImageView) view.findViewById(R.id.iv_bottom_slide_up);
            ImageView updateView = (ImageView) view.findViewById(R.id.iv_bottom_update);
            ImageView moreView = (ImageView) view.findViewById(R.id.iv_bottom_more);
            // All three buttons share bottomClickListener, which tells them apart by id.
            slideUpView.setOnClickListener(this.bottomClickListener);
            updateView.setOnClickListener(this.bottomClickListener);
            moreView.setOnClickListener(this.bottomClickListener);
        }
    }

    private void setFooterTopMargin(float distance) {
        if (!PatchProxy.proxy(new Object[]{Float.valueOf(distance)}, this, changeQuickRedirect, false, 14570, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            // Despite the name, this moves the temporary route sort view. Only CoordinatorLayout
            // params get the margin, but setLayoutParams always runs to request a new layout.
            FrameLayout target = findTemporaryRouteSortView();
            if (target != null) {
                ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
                    ((CoordinatorLayout.LayoutParams) layoutParams).topMargin = (int) distance;
                }
                target.setLayoutParams(layoutParams);
            }
        }
    }
    public boolean stateUpdated;
    // Toggles the clicked filter and hands it to the view model
    public final HomeDriverOrderFilterItem.OrderFilterClickListener filterItemClickListener = model -> {
        if (PatchProxy.proxy(new Object[]{model}, this, DriverHomePageFragment.changeQuickRedirect, false, 14600,
                new Class[]{OrderFilterModel.class}, Void.TYPE).isSupported) {
            return;
        }
        model.setSelected(!model.isSelected());
        viewModel.onFilterClick(model);
    };

    private void renderHomeEntity(@Nullable NewDriverHomeEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 14531, new Class[]{NewDriverHomeEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // bizHelper is notified of every result, even a null one, before the null and attachment
        // check.
        if (bizHelper != null) {
            bizHelper.onOptionDetail(1, null, null);
        }
        if (entity == null || !isAdded()) {
            return;
        }
        AppPreferences.getInstance().cacheUserInt("SP_AVAILABLE_SCTX_SDK", entity.getAvailable_sctx_sdk());
        if (entity.getTodo_count() > 0) {
            ImServiceBridge.INSTANCE.startLocation();
        } else {
            InviteOrderCache.removeCurrentUser();
            DriverRouteCache.trimToLimit();
            ImServiceBridge.INSTANCE.startLocation();
            String lastSctxId = AppPreferences.getInstance().readCachedString("SP_LAST_SCTX_ID", "");
            if (!TextUtils.isEmpty(lastSctxId)) {
                NavigationManager.getInstance().speakText(lastSctxId);
                AppPreferences.getInstance().cacheStringPlain("SP_LAST_SCTX_ID", "");
            }
        }
        // A verification value other than 3, or a VIN need, posts the entity with no station and
        // no route. Value 3 without a VIN need loads the station instead.
        if (entity.getDriver_allVerified() != 3 || entity.isNeed_vin()) {
            viewModel.postNewDriverHome(entity);
            viewModel.postStation((DriverStationResp) null);
            viewModel.postHomeODTRoute((HomeODTRouteResp) null);
        } else {
            viewModel.loadDriverStation(UserManager.getCid(), viewModel.startPoint.getValue(), entity);
        }
        // The host activity must implement HomeActionHandler. Its map controller, when present,
        // binds the entity.
        if (getActivity() != null && ((HomeActionHandler) getActivity()).getMapController() != null) {
            ((HomeActionHandler) getActivity()).getMapController().bindEntity(entity);
        }
    }

    private void trackInterCityOrderClick(int type, int order) {
        if (PatchProxy.proxy(new Object[]{type, order}, this, changeQuickRedirect, false, 14578, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("type", type);
        data.put("order", order);
        // is_new is 1 when the inter-city list style is 2, otherwise 0.
        data.put("is_new", DriverHomePageViewModel.interCityListStyle == 2?1:0);
        AdReporter.onEvent(getContext(), "ckd_service_sfc_driver_click_interCityOrder", data);
    }

    private void showAnnualInspectDialog(String content, String leftText) {
        if (PatchProxy.proxy(new Object[]{content, leftText}, this, changeQuickRedirect, false, 14498, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog has a single confirm button and is cancelable. Confirm opens the inspection
        // web page and reports the click, and every dismissal saves the inspection query info.
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle(content)
        .setMessage(leftText)
        .setConfirmText("确认信息")
        .setHideCancel(true)
        .setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DriverHomePageFragment.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14669, new Class[]{View.class}, Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(v);
                WebviewActivity.openWebview((Context) getActivity(), ApiConfig.getWebUrl("web-vehicle-inspection/"), "", false, false, false);
                AdReporter.onEvent(getActivity(), "qckd_sfc_driver_car_annual_inspect_info_confirm_popup_click", null);
                MethodInfo.onClickEventEnd();
            }
        }).setDismissListener(new AlertDialog.DismissListener() {
            @Override
            public void onDismiss(AlertDialog dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 14653, new Class[]{AlertDialog.class}, Void.TYPE).isSupported) {
                    return;
                }
                getViewModel(DriverHomePageFragment.this).saveVehicleInspecQueryInfo();
            }
        });
        AlertDialog dialog = builder.build();
        dialog.setCancelable(true);
        dialog.show(getChildFragmentManager(), AlertDialog.class.getName());
    }

    public void openMapSelectPoint(boolean isStartPoint) {
        if (PatchProxy.proxy(new Object[]{new Byte(isStartPoint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14548, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if(viewModel != null){
            MapPointEntity oldPoint = viewModel.startPoint.getValue();
            DriverIndexDriverCouponData couponData = viewModel.driverCoupon.getValue();
            // Coupon data is passed only for a start-point selection. The current start point is
            // passed as the previous point.
            MapSelectPointActivity.startFromFragmentWithCouponData(this, oldPoint,  null, 2, 2, 105, 1, isStartPoint? couponData : null);
        }
    }

    private void trackOrderClick(int type, int order) {
        if (PatchProxy.proxy(new Object[]{type, order}, this, changeQuickRedirect, false, 14577, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("type", type);
        data.put("order", order);
        // is_new is 1 when the inner-city list style is 2, otherwise 0.
        data.put("is_new", DriverHomePageViewModel.innerCityListStyle == 2?1:0);
        AdReporter.onEvent(getContext(), "ckd_service_sfc_driver_click_urbanOrder", data);
    }

    private void trackSorterClick(int sorterType, int sorterPos, String sorterName) {
        if (PatchProxy.proxy(new Object[]{sorterType, sorterPos, sorterName}, this, changeQuickRedirect, false, 14587, new Class[]{int.class, int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (viewModel != null) {
            int col = 0;
            // Type 1 maps default to 1, time to 2, distance to 3 and price to 4. Type 2 maps
            // default to 8, time to 9 and distance to 10. Anything else reports 0. Return trips
            // report 5 and 2, others 6 and 1.
            if (sorterType == 1) {
                if (sorterPos == SorterEntity.DEFAULT.getFlag()) {
                    col = 1;
                } else if (sorterPos == SorterEntity.DISTANCE_DESC.getFlag()) {
                    col = 3;
                } else if (sorterPos == SorterEntity.PRICE_DESC.getFlag()) {
                    col = 4;
                } else if (sorterPos == SorterEntity.TIME_DESC.getFlag()) {
                    col = 2;
                }
            } else if (sorterType == 2) {
                if (sorterPos == CarpoolSorterEntity.DEFAULT.getFlag()) {
                    col = 8;
                } else if (sorterPos == CarpoolSorterEntity.TIME_DESC.getFlag()) {
                    col = 9;
                } else if (sorterPos == CarpoolSorterEntity.DISTANCE_DESC.getFlag()) {
                    col = 10;
                }
            }
            boolean isReturn = viewModel.isReturnTrip();
            DriverTrack.trackSortingDate(col, sorterName, isReturn ? 5 : 6, isReturn ? 2 : 1);
        }
    }

    private void showRefreshToast(int serverHasCount, boolean isException) {
        if (PatchProxy.proxy(new Object[]{serverHasCount, new Byte(isException ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14504, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The toast follows the page index of the last action. Index 1 gives the error, count or
        // none toast, with counts capped at 20 so 35 shows 20. Indexes 2 and 3 give fixed refresh
        // messages, and other indexes show nothing.
        int fragPortalId = viewModel.currentPageIndex;
        if (fragPortalId == 1) {
            if (isException) {
                ToastUtil.showToast(ResourceUtil.getInstance().getString(R.string.carpool_driver_refresh_new_order_error));
            } else if (serverHasCount > 0) {
                ToastUtil.showToast(ResourceUtil.getInstance().getFormattedString(R.string.carpool_driver_refresh_new_order_num, Math.min(serverHasCount, 20)));
            } else {
                ToastUtil.showToast(ResourceUtil.getInstance().getString(R.string.carpool_driver_refresh_none_order_toast));
            }
        } else if (fragPortalId == 2) {
             ToastUtil.showToast(ResourceUtil.getInstance().getString(R.string.carpool_driver_refresh_new_order_refresh));
        }  else if (fragPortalId == 3) {
             ToastUtil.showToast(ResourceUtil.getInstance().getString(R.string.carpool_driver_refresh_new_order_refresh_near));
        }  else if (fragPortalId == 3) {
            ToastUtil.showToast(ResourceUtil.getInstance().getString(R.string.carpool_driver_refresh_new_order_refresh_near));
        }
    }

    /**
     * Refresh asked for by the hosting page: no location report and no delay.
     */
    public void refreshData(boolean showLoading) {
        refreshData(showLoading, false, false);
    }

    private void refreshData(boolean showLoading, boolean needReportLatLng, boolean needDelay) {
        if (PatchProxy.proxy(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0), new Byte(needReportLatLng ? (byte) 1 : (byte) 0), new Byte(needDelay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14518, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Marks refreshing and stops the pull spinner before loadData, which may turn it on again.
        refreshing = true;
        if (swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setRefreshing(false);
        }
        loadData(showLoading, needReportLatLng, needDelay, true);
    }

    private void loadData(boolean showLoading, boolean needReportLatLng, boolean needDelay, boolean needStartLocation) {
        if (PatchProxy.proxy(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0), new Byte(needReportLatLng ? (byte) 1 : (byte) 0), new Byte(needDelay ? (byte) 1 : (byte) 0), new Byte(needStartLocation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14520, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // showLoading drives the spinner and needReportLatLng only the loading dialog. The view
        // model receives showLoading, needDelay and needStartLocation.
        if (showLoading) {
            setRefreshing(true);
        }

        if (viewModel != null) {
            if(needReportLatLng) {
                showLoadingDialog((String) null);
            }
            viewModel.loadTemporaryRouteRideList(showLoading, needDelay, needStartLocation);
        }

    }

    @Override
    public void runWhenReady(@NonNull Runnable whenReady) {
        if (PatchProxy.proxy(new Object[]{whenReady}, this, changeQuickRedirect, false, 14529, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without a context the callback runs at once and no guides are shown.
        final Context context = getContext();
        if (context == null) {
            whenReady.run();
            return;
        }
        // Guides are rebuilt each time: the usual route card as guide 0 and the end address as
        // guide 1, each only when laid out, with dp offsets converted to pixels.
        maskGuideHelper.clearGuides();
        final RecyclerView.ViewHolder ohTextView = findUsualRouteViewHolder();
        if (ohTextView != null) {
            final int[] offset = new int[]{
                    DensityUtils.dip2px(context, 14f),
                    DensityUtils.dip2px(context, -16f),
                    DensityUtils.dip2px(context, -28f),
                    DensityUtils.dip2px(context, 4f)
            };
            maskGuideHelper.enqueueGuide(0, ohTextView.itemView, offset,
                    R.drawable.icon_guide_view_usual_route,
                    Gravity.TOP, 4);
        }
        DriverAddressViewHolder addressViewHolder = findDriverAddressViewHolder();
        if (addressViewHolder != null) {
            final View endMarkView = addressViewHolder.getEndAddressView();
            final int[] offset = new int[]{
                    DensityUtils.dip2px(context, -6f),
                    DensityUtils.dip2px(context, -6f),
                    DensityUtils.dip2px(context, 12f),
                    DensityUtils.dip2px(context, 12f)
            };
            maskGuideHelper.enqueueGuide(1, endMarkView, offset,
                    R.drawable.icon_guide_view_select_end_address,
                    Gravity.BOTTOM, 4);
        }
        // The helper shows the queued guides and is handed whenReady to run after them.
        maskGuideHelper.showNextGuide(whenReady);
    }

    private void updateState(boolean hasLoaded2, int pendingCount, boolean firstScrollDone, boolean hasUrgentOrders, boolean refreshing) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasLoaded2 ? (byte) 1 : (byte) 0), new Integer(pendingCount), new Byte(firstScrollDone ? (byte) 1 : (byte) 0), new Byte(hasUrgentOrders ? (byte) 1 : (byte) 0), new Byte(refreshing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14551, new Class[]{Boolean.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The parameters shadow the fields of the same names and are copied into them. The last
        // one drives refreshing and the spinner.
        stateUpdated = true;
        this.hasLoaded2 = hasLoaded2;
        this.pendingCount = pendingCount;
        this.firstScrollDone = firstScrollDone;
        this.hasUrgentOrders = hasUrgentOrders;
        setLoadingState(refreshing);
    }

    private void scrollToPosition(int offset, int position) {
        if (PatchProxy.proxy(new Object[]{offset, position}, this, changeQuickRedirect, false, 14554, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (recyclerView == null || adapter == null || layoutManager == null) {
            return;
        }

        // The offset is set before the smooth scroll starts. Without the list, the adapter or the
        // layout manager nothing scrolls.
        layoutManager.setOffset(offset);
        recyclerView.smoothScrollToPosition(position);
    }

    private void setBottomMargin(float dp) {
        if (PatchProxy.proxy(new Object[]{new Float(dp)}, this, changeQuickRedirect, false, 14571, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The value is used as pixels, cast to int. Only RelativeLayout params receive it, though
        // setLayoutParams always runs.
        if (bottomLayout != null) {
            ViewGroup.LayoutParams params = bottomLayout.getLayoutParams();
            if (params instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) params;
                relativeLayoutParams.bottomMargin = (int) dp;
            }
            bottomLayout.setLayoutParams(params);
        }
    }

    private void setCityList(List<CityStatEntity> cityList, int orderCount) {
        if (PatchProxy.proxy(new Object[]{cityList, new Integer(orderCount)}, this, changeQuickRedirect, false, 14581, new Class[]{List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (cityList == null) {
            return;
        }
        // Prepends an all-cities entry with id 0 and the given count to the caller's list.
        // Example: [A, B] with count 12 becomes [all (12), A, B].
        CityStatEntity all = new CityStatEntity();
        all.setCity_id(0);
        all.setCity_name("全部城市");
        all.setRide_count(orderCount);
        cityList.add(0, all);

        // The stored list is replaced only when it differs, and then only the id 0 entry is marked
        // checked.
        if (!isSameCityList(cityList)) {
            cityStatList = cityList;
        }
        for (CityStatEntity city : cityStatList) {
            city.checked = city.getCity_id() == 0;
        }
    }

    private boolean shouldShowGuide(Long overEndTime, int businessTypeId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{overEndTime, new Integer(businessTypeId)}, this, changeQuickRedirect, false, 14590, new Class[]{Long.class, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // True when the second argument is 1 and no recording exists under type 2, "1" and the id.
        return businessTypeId == 1
                && !RecordManager.getInstance().isRecord(2, "1", String.valueOf(overEndTime));
    }

    private long getLastRecordTime(NewGeneralOtherRideEntity otherRideEntity, Long overEndTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{otherRideEntity, overEndTime}, this, changeQuickRedirect, false, 14591, new Class[]{NewGeneralOtherRideEntity.class, Long.class}, Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }

        // Returns the larger of the given maximum and the ride's record time stored under type 2,
        // "3" and its business id.
        long recordStartTime = RecordManager.getInstance().getRecordTime(2, "3", String.valueOf(otherRideEntity.getBusiness_id()));
        return Math.max(recordStartTime, overEndTime.longValue());
    }

    public void onNearBusinessDistrict(NearBusinessDistrictEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14596, new Class[]{NearBusinessDistrictEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (findTemporaryRouteSortView() != null) {
            findTemporaryRouteSortView().onNearBusinessDistrictEvent(event);
        }
    }

    public void onNearBusinessDistrictAll(NearBusinessDistrictAllEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14597, new Class[]{NearBusinessDistrictAllEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (findTemporaryRouteSortView() != null) {
            findTemporaryRouteSortView().onNearBusinessDistrictAllEvent(event);
        }
    }

    // Static accessors used by the nested listeners and observers above.
    public static boolean isOrderListVisible(DriverHomePageFragment fragment) {
        return fragment.orderListVisible;
    }

    public static boolean isRefreshPending(DriverHomePageFragment fragment) {
        return fragment.refreshPending;
    }

    public static void setRefreshPending(DriverHomePageFragment fragment, boolean pending) {
        fragment.refreshPending = pending;
    }

    public static void setScrollPending(DriverHomePageFragment fragment, boolean pending) {
        fragment.scrollPending = pending;
    }

    public static boolean isRouteSortExpanded(DriverHomePageFragment fragment) {
        return fragment.routeSortExpanded;
    }

    public static void setRouteSortExpanded(DriverHomePageFragment fragment, boolean expanded) {
        fragment.routeSortExpanded = expanded;
    }

    /**
     * The pending sort state is the sortChanged field.
     */
    public static boolean isRouteSortPending(DriverHomePageFragment fragment) {
        return fragment.sortChanged;
    }

    /**
     * Switches the sort bar to the stored expanded value.
     */
    public static void onRouteSortToggled(DriverHomePageFragment fragment) {
        fragment.toggleRouteSort(fragment.routeSortExpanded);
    }

    // Scrolls the temporary route card to the sort header offset, so the header rests fully shown.
    public static void settleHeaderOffset(DriverHomePageFragment fragment) {
        if (fragment.adapter != null) {
            fragment.scrollToPosition(fragment.sortHeaderOffset, fragment.adapter.getTemporaryRouteSortIndex());
        }
    }

    /**
     * Only scrolls the position to the offset.
     */
    public static void refreshRouteSortBadge(DriverHomePageFragment fragment, int offset, int position) {
        fragment.scrollToPosition(offset, position);
    }

    public static void scrollToOffset(DriverHomePageFragment fragment, int offset, int position) {
        fragment.scrollToPosition(offset, position);
    }

    public static void scrollToTop(DriverHomePageFragment fragment, boolean smooth) {
        if (fragment.recyclerView == null) return;
        if (smooth) {
            fragment.recyclerView.smoothScrollToPosition(0);
        } else {
            fragment.recyclerView.scrollToPosition(0);
        }
    }

    public static float getHeaderAlpha(DriverHomePageFragment fragment) {
        return fragment.headerAlpha;
    }

    public static void setHeaderAlpha(DriverHomePageFragment fragment, float alpha) {
        fragment.headerAlpha = alpha;
    }

    public static int getHeaderOffset(DriverHomePageFragment fragment) {
        return (int) fragment.headerOffset;
    }

    public static void setHeaderOffset(DriverHomePageFragment fragment, int offset) {
        fragment.headerOffset = offset;
    }

    public static void updateHeaderLayout(DriverHomePageFragment fragment) {
        fragment.updateHeaderVisibility();
    }

    public static int getCardOffset(DriverHomePageFragment fragment) {
        return fragment.cardOffset;
    }

    public static int getSortHeaderOffset(DriverHomePageFragment fragment) {
        return fragment.sortHeaderOffset;
    }

    public static int getMinRouteHeight(DriverHomePageFragment fragment) {
        return fragment.headerMinHeight;
    }

    public static int getMinScrollDistance(DriverHomePageFragment fragment) {
        return (int) fragment.scrollDistance;
    }

    public static void setFooterTop(DriverHomePageFragment fragment, float distance) {
        fragment.setFooterTopMargin(distance);
    }

    public static void setFooterBottom(DriverHomePageFragment fragment, float distance) {
        fragment.setBottomMargin(distance);
    }

    public static View getFooterView(DriverHomePageFragment fragment) {
        return fragment.bottomLayout;
    }

    public static DriverHomePageAdapter getAdapter(DriverHomePageFragment fragment) {
        return fragment.adapter;
    }

    public static RecyclerView getRecyclerView(DriverHomePageFragment fragment) {
        return fragment.recyclerView;
    }

    public static Smooth2TopLayoutManager getLayoutManager(DriverHomePageFragment fragment) {
        return fragment.layoutManager;
    }

    public static TemporaryRouteSortView getTemporaryRouteSortView(DriverHomePageFragment fragment) {
        return fragment.findTemporaryRouteSortView();
    }

    public static TemporaryRouteViewHolder getTemporaryRouteHolder(DriverHomePageFragment fragment) {
        return fragment.findTemporaryRouteViewHolder();
    }

    public static boolean isInterCityRendered(DriverHomePageFragment fragment) {
        return fragment.interCityRendered;
    }

    public static boolean isInnerCityRendered(DriverHomePageFragment fragment) {
        return fragment.innerCityRendered;
    }

    /**
     * Marks the inter-city page view as tracked; setRouteTabSelected does the same for inner-city.
     */
    public static void setPackTabSelected(DriverHomePageFragment fragment, boolean selected) {
        fragment.interCityRendered = selected;
    }

    public static void setRouteTabSelected(DriverHomePageFragment fragment, boolean selected) {
        fragment.innerCityRendered = selected;
    }

    public static Context getHostContext(DriverHomePageFragment fragment) {
        return fragment.getContext();
    }

    public static Activity getLaunchContext(DriverHomePageFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getFragmentActivity2(DriverHomePageFragment fragment) {
        return fragment.mActivity;
    }

    public static Activity getInterSelectHostActivity2(DriverHomePageFragment fragment) {
        return fragment.mActivity;
    }

    public static CommonPayFragment getPayFragment(DriverHomePageFragment fragment) {
        return fragment.payFragment;
    }

    public static void setPayFragment(DriverHomePageFragment fragment, CommonPayFragment payFragment) {
        fragment.payFragment = payFragment;
    }

    /**
     * Shows a toast only for non-empty text.
     */
    public static void onPayStatusChanged(DriverHomePageFragment fragment, String info) {
        if (!TextUtils.isEmpty(info)) {
            ToastUtil.showToast(info);
        }
    }

    public static void refreshAfterPay(DriverHomePageFragment fragment) {
        fragment.refreshData(false);
    }

    /**
     * Reads disappearByScroll.
     */
    public static boolean isBottomSlideHidden(DriverHomePageFragment fragment) {
        return fragment.disappearByScroll;
    }

    /**
     * Also writes isTabHidden, which updateFooterState applies later.
     */
    public static void setBottomHidden(DriverHomePageFragment fragment, boolean hidden) {
        fragment.isTabHidden = hidden;
        if (fragment.bottomLayout != null) {
            fragment.bottomLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Ends both the local loading flag and the loading state of the wrapper.
     */
    public static void finishLoading(DriverHomePageFragment fragment) {
        fragment.isListLoading = false;
        if (fragment.swipeRefreshLayout != null) {
            fragment.swipeRefreshLayout.finishLoading();
        }
    }

    public static void resetLoadState(DriverHomePageFragment fragment) {
        fragment.loadingMore = false;
        fragment.isListLoading = false;
    }

    /**
     * Returns the mirror of the visible hint.
     */
    public static boolean isPendingRefresh(DriverHomePageFragment fragment) {
        return fragment.hasPendingRefresh;
    }

    /**
     * Sets the flag and the spinner together.
     */
    public static void setRefreshingOf(DriverHomePageFragment fragment, boolean refreshing) {
        fragment.refreshing = refreshing;
        if (fragment.swipeRefreshLayout != null) {
            fragment.swipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    public static void reloadHomeOf(DriverHomePageFragment fragment, boolean showLoading) {
        fragment.reloadHome(showLoading);
    }

    // Loads the next page: no refresh, no card reset, no new-ride toast.
    public static void loadMoreOrders(DriverHomePageFragment fragment) {
        fragment.loadingMore = true;
        if (fragment.viewModel != null) {
            fragment.viewModel.loadTemporaryRouteRideList(false, false, false);
        }
    }

    public static void applyRouteBroadcast(DriverHomePageFragment fragment, GetRouteBroadcastRidesResp resp) {
        fragment.syncUsualRoutes(resp);
    }

    public static void trackInnerOrderClick(DriverHomePageFragment fragment, int type, int order) {
        fragment.trackOrderClick(type, order);
    }

    /**
     * Same as trackInnerOrderClick.
     */
    public static void trackOrderClick(DriverHomePageFragment fragment, int type, int order) {
        fragment.trackOrderClick(type, order);
    }

    public static void trackInterOrderClick(DriverHomePageFragment fragment, int type, int order) {
        fragment.trackInterCityOrderClick(type, order);
    }

    public static void trackInterCityOrderClick(DriverHomePageFragment fragment, int type, int order) {
        fragment.trackInterCityOrderClick(type, order);
    }

    private void cancelOrderQuery() {
        // Drops the pending query, so a later refresh of the new-order view model does not run it.
        if (newOrderViewModel != null) {
            newOrderViewModel.innerParams = null;
            newOrderViewModel.interParams = null;
        }
    }

    private int getSelectedTabIndex() {
        Integer index = getParentTabIndex();
        return index == null ? 0 : index;
    }

    // Area mode: the selected business is an area (type 1), whose name is sent as the business name.
    private boolean isAreaMode() {
        return viewModel != null && viewModel.selectedBusiness.getValue() != null
                && viewModel.selectedBusiness.getValue().t1 != null
                && viewModel.selectedBusiness.getValue().t1.getAreaType() == 1;
    }

    // Business-district mode: the hot-line config is on and the new home page is off, as in
    // TemporaryRouteMoreViewHolder; the district picker then opens instead of the city one.
    private boolean isBusinessMode() {
        return ConfigWrapperManager.Companion.getInstance().isDDTempRouteHotLineD()
                && !DriverNewHomePageConfigHelper.Companion.getInstance().isNewHomePageEnabled();
    }

    // Reloads the list from the first page; showToast asks for the new-ride toast.
    private void loadOrderList(boolean showToast) {
        if (viewModel != null) {
            viewModel.loadTemporaryRouteRideList(true, false, showToast);
        }
    }

    /**
     * Refreshes route views only.
     */
    private void refreshCounts() {
        refreshRouteViews();
    }

    /**
     * The empty state shows only when a view model exists and reports an empty list.
     */
    private void refreshEmptyState() {
        updateEmptyRideShown(viewModel != null && viewModel.isRideListEmpty(false));
    }

    /**
     * Rebinds the adapter without any network load.
     */
    private void refreshHomeList() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    /**
     * refreshOrders and refreshRideLists both run refreshData(false).
     */
    private void refreshOrders() {
        refreshData(false);
    }

    private void refreshPageContent() {
        refreshTemporaryRouteHolder();
        refreshRouteViews();
    }

    private void refreshRideLists() {
        refreshData(false);
    }

    private void refreshRideState() {
        refreshTemporaryRouteHolder();
    }

    /**
     * showLoading only posts the loading state; the list is rebound either way.
     */
    private void reloadHome(boolean showLoading) {
        if (showLoading) {
            showLoadingState();
        }
        refreshHomeList();
    }

    /**
     * Sets the page index that showRefreshToast reads, then loads.
     */
    private void reloadOrderList(boolean showLoading, int page, boolean needReportLatLng, boolean needDelay,
                                 boolean needStartLocation) {
        if (viewModel != null) {
            viewModel.currentPageIndex = page;
        }
        loadData(showLoading, needReportLatLng, needDelay, needStartLocation);
    }

    private void setLoadingState(boolean refreshing) {
        this.refreshing = refreshing;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    /**
     * Hiding the page also forces the title badge off.
     */
    private void setPageHidden(boolean hidden) {
        pageVisible = !hidden;
        updateTitleVisibility(hidden);
    }

    /**
     * True shows loading only for a visible, added page. False posts false when a view model
     * exists.
     */
    private void setPageLoading(boolean loading) {
        if (loading) {
            showLoadingState();
        } else if (viewModel != null) {
            viewModel.loadingLiveData.postValue(false);
        }
    }

    private void setRefreshing(boolean refreshing) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    // Shows the usual-route and end-address guides once, while the page is shown.
    private void showMaskGuide() {
        if (maskGuideShown || !isVisibleToUser || maskGuideHelper == null) {
            return;
        }
        maskGuideShown = true;
        runWhenReady(() -> { });
    }

    /**
     * Marks the sort as changed for the scroll listener and the next route view report, and
     * selects orderType on the sort view.
     */
    private void applySorter(int sorterType, int orderType, String date) {
        sortChanged = true;
        TemporaryRouteSortView sortView = findTemporaryRouteSortView();
        if (sortView != null) {
            sortView.setSelectedSort(orderType);
        }
    }

    /**
     * Both showLoading and the delay follow isRefresh, and the third argument is false.
     */
    private void updateOrderList(boolean isRefresh) {
        if (viewModel != null) {
            viewModel.loadTemporaryRouteRideList(isRefresh, isRefresh, false);
        }
    }

    private void updateFooterState() {
        if (bottomLayout != null) {
            bottomLayout.setVisibility(isTabHidden ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Refresh is enabled while the fragment is added.
     */
    private void updateRefreshState() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(canRefresh());
        }
    }

    /**
     * The badge is forced off whenever the page is not visible.
     */
    private void updateTitleState() {
        updateTitleVisibility(!isVisibleToUser);
    }

    // True when an area name filter was set from the cash-coupon card.
    private boolean isAreaNameFiltered() {
        return viewModel != null && !TextUtils.isEmpty(viewModel.areaNameFilter);
    }

    // The usual-route card is dimmed while the broadcast rides load.
    private void showRouteLoading(boolean show) {
        UsualRouteViewHolder holder = findUsualRouteViewHolder();
        if (holder != null) {
            holder.setAlpha(show ? 0.5f : 1f);
        }
    }

    // The todo rides changed, so the list is bound again.
    private void onTodoRidesUpdated() {
        refreshHomeList();
    }

    // The parent's DriverHomeView hands out this fragment as its scroll callback.
    public static DriverHomePageFragment getScrollCallback(DriverHomePageFragment fragment) {
        return fragment;
    }

    // Once the list rests at the top, no scroll to top is pending.
    public void setScrolledToTop(boolean scrolledToTop) {
        scrollToTopPending = !scrolledToTop;
    }
}
