/*
 * Runs the driver home page: one RecyclerView of cards built by DriverHomePageNewAdapter from the
 * state of several view models. The fragment creates those view models in onCreate and observes
 * their LiveData with its own lifecycle. It also listens for EventBus events from onCreate until
 * onDestroy. Most observers do a little bookkeeping and then call scheduleRefresh, which merges
 * bursts of changes into one adapter refresh 100 ms later. Some observers only rebind the holder
 * on screen. Visibility changes and many events call refreshHomeData, which starts the view
 * model's loads. Results come back through the observers, which also open order detail, the
 * near-order list and the recommend-ride dialog.
 */
package com.belralor.booking.newdriverhome.fragment;

import sctx.SctxManager;
import sctx.SctxStore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.tortelix.imservice.util.UiHandler;
import com.tortelix.order.service.data.api.response.carpool.common.InspecInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralOtherRideEntity;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.CheckRideStatusResp;
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.GetRouteBroadcastRidesResp;
import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteListResp;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.tortelix.order.service.data.api.response.carpool.driver.VehicleInspecResp;
import com.tortelix.order.service.data.api.response.carpool.item.AutoBiddingInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.CheckRideStatusOtherParams;
import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.IPoiEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModel;
import com.tortelix.order.service.logic.modle.MultiOrderTaskModel;
import com.tortelix.order.service.logic.modle.OrderListNearModel;
import com.tortelix.order.service.logic.param.carpool.driver.PostAutoBiddingParams;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.R;
import com.belralor.booking.app.AppUrlHelper;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.thresh.DidaRouter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import app.util.CollectionUtils;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.communal.activity.ScrollMoreLayouts;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.activity.DInnerCityOrderListActivity;
import com.belralor.booking.driver.activity.DInterCitySelectActivityPro;
import com.belralor.booking.driver.activity.InnerCitySelectActivity;
import com.belralor.booking.driver.activity.QuickOrderLauncher;
import com.belralor.booking.driver.activity.ThreshDNearListActivity;
import com.belralor.booking.driver.controller.NearListCountViewModel;
import com.belralor.booking.driver.entity.CarpoolSorterEntity;
import com.belralor.booking.driver.entity.DriverEleChargeStationListEntity;
import com.belralor.booking.driver.entity.DriverIndexDriverCouponData;
import com.belralor.booking.driver.entity.SorterEntity;
import com.belralor.booking.driver.event.UpdateNearTabSelectedEvent;
import com.belralor.booking.driver.logic.models.CashCouponAdContent;
import com.belralor.booking.driver.utils.ListExposureHelper;
import com.belralor.booking.driver.utils.SctxHelper;
import com.belralor.booking.driver.viewmodel.FaceCheckVM;
import com.belralor.booking.driver.viewmodel.OrderCheckVM;
import com.belralor.booking.driver.widget.RecommendRideDialogFragment;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.NearByRideCount;
import com.belralor.booking.entity.OrderFilterModel;
import com.belralor.booking.entity.RideHomeEntity;
import com.belralor.booking.entity.UserHomeEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.home.adapter.DriverHomePageNewAdapter;
import com.belralor.booking.home.controller.FloatingCardController;
import com.belralor.booking.home.entity.NewDriverHomeEntity;
import com.belralor.booking.home.entity.NewHomeFixedResult;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.fragment.SplashAdFragment;
import com.belralor.booking.home.helper.DriverHomePageMaskGuideHelper;
import com.belralor.booking.home.viewholder.DriverAddressViewHolderV10;
import com.belralor.booking.home.viewholder.DriverServiceViewHolder;
import com.belralor.booking.home.viewholder.TemporaryRouteBaseItemViewHolder;
import com.belralor.booking.home.viewmodel.AutoBiddingViewModel;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.home.widget.HomeDriverAddressItemV10;
import com.belralor.booking.home.widget.HomeDriverOrderFilterItem;
import com.belralor.booking.home.widget.Smooth2TopLayoutManager;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.HttpResult;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.activity.PersonalHomeActivity;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.newdriverhome.NearOrderListTempModel;
import com.belralor.booking.newdriverhome.NearOrderListTempTagModel;
import com.belralor.booking.newdriverhome.viewholder.TemporaryRouteViewHolderNewV10;
import com.belralor.booking.newhome.passenger.viewmodel.MainShareMapViewModel;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.UserAddressModifyEventForDOrderList;
import com.belralor.booking.notification.event.CashCouponPaySuccessEvent;
import com.belralor.booking.notification.event.ConnectionChangeEvent;
import com.belralor.booking.notification.event.DRouteListChangeEvent;
import com.belralor.booking.notification.event.DriverHomePageOrderFilterEvent;
import com.belralor.booking.notification.event.DriverHomePagePublishRideEvent;
import com.belralor.booking.notification.event.DriverHomePageTemporaryRouteHistoryCityListBeClearedEvent;
import com.belralor.booking.notification.event.DriverResetAddressEvent;
import com.belralor.booking.notification.event.DriverVerifyStateChangeEvent;
import com.belralor.booking.notification.event.DvrHomeNumDotEvent;
import com.belralor.booking.notification.event.EmptyEvent;
import com.belralor.booking.notification.event.PushEvent;
import com.belralor.booking.notification.event.PushNearRideEvent;
import com.belralor.booking.notification.event.RefreshHomeUsusalRouteEvent;
import com.belralor.booking.notification.event.SwitchToFullPageStateEvent;
import com.belralor.booking.passenger.entity.CancelOrderEvent;
import com.belralor.booking.pay.CommonPayFragment;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.tab.model.TabNameEnum;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.LaunchTracer;
import com.belralor.booking.util.VerifyUtil;
import com.belralor.booking.util.JumpUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ToastHelper;
import com.belralor.booking.util.OrderFilterHelper;

import homepage.IDriverHomePage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import mainpage.HomeDataCache;
import mainpage.MainTabHost;

import ongoing.OngoingRideStore;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import storage2.UserPrefs;

import switches.FeatureSwitch;

import tracker.BookingTracker;
import tracker.DriverHomeTracker;

import trip.TripStatusSyncer;

import callback.RefreshCallback;

/**
 * Besides the list, the fragment keeps copies of the near-list data (stats and orders) that
 * openNearListPage passes on. It also keeps flags that control when tracking, recording and
 * dialogs fire.
 */
public final class DriverHomePageNewFragment extends BaseFragment implements IDriverHomePage {
    /**
     * Debounce window of scheduleRefresh. Every call made within this time of the last one pushes
     * the single pending refresh back.
     */
    public static final long REFRESH_DELAY_MS = 100L;
    /**
     * Shortest gap in elapsed-realtime milliseconds between two refreshHomeData calls from
     * onResume or setUserVisibleHint.
     */
    public static final long MIN_RESUME_INTERVAL_MS = 300L;
    /**
     * Cap on the entries returned by buildNearBusinessList, counting the leading "all" entry.
     */
    public static final int MAX_BUSINESS_ITEMS = 9;
    /**
     * Request code handed to JumpUtil.openOrderDetail. onActivityResult has no branch of its own
     * for it, so a RESULT_OK or 1024 result with this code goes to commonPayFragment.
     */
    public static final int REQUEST_ORDER_DETAIL = 112;
    /**
     * Request code whose result carries the auto-bidding settings as JSON. onActivityResult posts
     * or cancels the bidding from that result.
     */
    public static final int REQUEST_AUTO_BIDDING = 113;
    public RefreshCallback refreshCallback;
    public FloatingCardController floatingCardHelper;
    public DriverHomePageViewModel viewModel;
    public AutoBiddingViewModel autoBiddingViewModel;
    public NearListCountViewModel nearListCountViewModel;
    public OrderCheckVM orderCheckViewModel;
    public SecureViewModel secureViewModel;
    public ListExposureHelper listExposureHelper;
    /**
     * Set in onCreate and cleared by updateProcessingRideModule after the first non-empty
     * processing-ride list. Because of this, startRecordIfSwitchOpen runs once per fragment
     * creation. onDestroy resets the flag.
     */
    public boolean firstLoad = false;
    /**
     * Set by onVehicleInspectionLoaded when an entry of type "toast" arrives. The dialog itself is
     * shown only when inspecDialogLive fires and onInspectionToastChanged checks this flag.
     */
    public boolean hasInspectionToast = false;
    public InspecInfoEntity inspectionToastEntity = null;

    /**
     * Per-tab guard for the near-list entry tracking in scrollListener. A flag is set after that
     * tab has been tracked once, and refreshHomeData clears both flags, so tracking happens at
     * most once per tab per refresh.
     */
    public boolean innerCityLoading = false;
    public boolean interCityLoading = false;
    /**
     * Business-area stats as last delivered by businessStatListLive. This is the list reference
     * from the observer, not a copy.
     */
    public List<BusinessStatEntity> businessStats = new ArrayList<>();
    /**
     * City stats from cityStatListLive, converted to BusinessStatEntity so that
     * buildNearBusinessList can treat both tabs alike.
     */
    public List<BusinessStatEntity> cityStats = new ArrayList<>();
    /**
     * Order models last seen on innerCityOrderListLive and interCityOrderListLive.
     * openNearListPage stamps their from-type before passing them on.
     */
    public List<DriverOrderListNormalModel> innerCityOrders = new ArrayList<>();
    public List<DriverOrderListNormalModel> interCityOrders = new ArrayList<>();
    /**
     * Ride built from the first processing ride by onProcessingRideLoaded. showRecommendRideDialog
     * uses it later when the dialog was not shown then.
     */
    public RideEntity recommendRide;
    public CommonPayFragment commonPayFragment;
    /**
     * True once the driver picked a start point on the map. updateStartPoint then ignores
     * location-based start points, and refreshHomeData passes the flag to retrieveHomeData.
     */
    public boolean startPointPicked;
    /**
     * Tracks whether onStartPoiPsgUpdated last received a passenger start point. It is ORed with
     * startPointPicked for retrieveHomeData.
     */
    public boolean passengerStartPointPicked;
    public boolean innerCityAutoBidForbidden;
    public boolean interCityAutoBidForbidden;
    /**
     * Set whenever onProcessingRideLoaded hands the dialog to RecommendRideDialogFragment, so that
     * showRecommendRideDialog does not show it a second time.
     */
    public boolean recommendDialogShown = false;
    /**
     * SystemClock.elapsedRealtime value of the last refresh that onResume or setUserVisibleHint
     * actually performed. It starts at 0, so the first check always passes.
     */
    public long lastResumeTime = 0L;
    /**
     * Mirrors the visibility hint. isFragmentValid needs it to be true, so a hidden fragment skips
     * refreshHomeData and the push-driven reloads.
     */
    public boolean userVisible;

    public int tabIndex;


    public DriverHomePageNewAdapter adapter;
    public Smooth2TopLayoutManager layoutManager;

    public RecyclerView recyclerView;


    /**
     * Posted by scheduleRefresh. Because the same instance is removed before each new post, at
     * most one refresh is pending at any time.
     */
    public final Runnable refreshRunnable = () -> {
        refreshList();
    };

    /**
     * Gate for network reloads. The fragment must be attached to an activity and visible to the
     * user. It does not check that the view exists.
     */
    public boolean isFragmentValid() {
        return isAdded() && userVisible;
    }

    /**
     * Rebuilds the whole list through adapter.refresh. It is normally called only through
     * refreshRunnable, so that bursts of LiveData changes cost one refresh.
     */
    public final void refreshList() {
        // While the view model asks to keep the scroll position, the refresh does not jump to the
        // top. Otherwise every refresh scrolls to the first card.
        boolean autoBiddingListActivity = viewModel != null && viewModel.keepScrollPosition;
        boolean shouldScrollToTop = !autoBiddingListActivity;
        if (recyclerView != null && adapter != null) {
            // With fixed size set, change notifications raised by adapter.refresh do not make the
            // RecyclerView request a layout of itself. The flag is turned back off right after, so
            // later changes in content can resize it again.
            recyclerView.setHasFixedSize(true);
            adapter.refresh(shouldScrollToTop);
            recyclerView.setHasFixedSize(false);
        }
    }

    /**
     * Debounces refreshes. For example, calls at 0 ms, 40 ms and 90 ms cause a single refreshList
     * at about 190 ms, because each call removes the pending runnable and posts it again.
     */
    public final void scheduleRefresh() {
        UiHandler.removeCallbacks(refreshRunnable);
        UiHandler.postDelay(refreshRunnable, REFRESH_DELAY_MS);
    }

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        // On every vertical move, first runs the optional coupon and scroll hooks. It then shows
        // or hides the floating address bar. Finally, at most once per refresh for the selected
        // tab, it tracks that the temporary-route card is on screen.
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A horizontal-only scroll (dy == 0) leaves both hooks untouched.
            if (dy != 0 && homeWeekCouponScrollListener != null) {
                homeWeekCouponScrollListener.run();
            }

            if (dy != 0 && onScrollRunnable != null) {
                onScrollRunnable.run();
            }

            // When the list cannot scroll up any further, it is at the top, where the address card
            // itself is visible, so the floating copy is hidden. Once the list has scrolled away
            // from the top, the floating copy is shown. This needs setAddressFloatLayout to have
            // been called before the first scroll.
            boolean canScrollUp = recyclerView.canScrollVertically(-1);
            if (!canScrollUp) {
                if (addressFloatLayout.getVisibility() == View.VISIBLE) {
                    addressFloatLayout.setVisibility(View.GONE);
                    addressFloatView.setVisibility(View.GONE);
                }
            } else {
                if (addressFloatLayout.getVisibility() == View.GONE) {
                    addressFloatLayout.setVisibility(View.VISIBLE);
                    addressFloatView.setVisibility(View.VISIBLE);
                }
            }
            TemporaryRouteViewHolderNewV10 routeHolder = findVisibleRouteHolder();
            // The loading flag checked here belongs to the selected tab. With the inner-city tab
            // selected, only innerCityLoading matters. If viewModel is null, the interCityLoading
            // branch is the one tested.
            if (routeHolder != null && (viewModel != null && viewModel.isInnerCityTabSelected() ? !innerCityLoading : !interCityLoading)) {
                boolean isInner = viewModel.isInnerCityTabSelected();
                // Ride count of the selected tab, 0 when its list is empty or null. It is sent
                // with the tracking event, and the tab's flag is set so that later scrolls do not
                // track again.
                int itemCount = 0;
                if (isInner) {
                    if (!CollectionUtils.isEmpty(viewModel.innerCityRideList)) {
                        itemCount = viewModel.innerCityRideList.size();
                    }
                    innerCityLoading = true;
                } else {
                    if (!CollectionUtils.isEmpty(viewModel.interCityRideList)) {
                        itemCount = viewModel.interCityRideList.size();
                    }
                    interCityLoading = true;
                }
                // The numbers used are 2 and 5 for the inner-city tab and 1 and 6 for the
                // inter-city tab, together with that tab's auto-bid ban flag.
                DriverHomeTracker.trackNearListEntry(mActivity,
                    viewModel.isInnerCityTabSelected() ? 2 : 1,
                    viewModel.isInnerCityTabSelected() ? 5 : 6,
                    viewModel.isInnerCityTabSelected() ? innerCityAutoBidForbidden : interCityAutoBidForbidden,
                    itemCount);
            }
        }
    };


    public RelativeLayout driverHomeLayout;

    public ConstraintLayout addressFloatLayout;
    public HomeDriverAddressItemV10 addressFloatView;

    public DriverHomePageMaskGuideHelper maskGuideHelper;
    @Nullable
    public Runnable onScrollRunnable;
    public HomeWeekCouponListener couponListener;
    public Runnable homeWeekCouponScrollListener;
    public FaceCheckVM faceCheckViewModel;
    public MainShareMapViewModel mainShareMapViewModel;

    /**
     * Click handlers passed to the adapter for the rows of the temporary-route card.
     */
    public final TemporaryRouteBaseItemViewHolder.OrderItemClickListener routeItemListener = new TemporaryRouteBaseItemViewHolder.OrderItemClickListener() {

        @Override
        public void onAvatarClick(RideItemInfoEntity ride) {
            String passengerUserCid = ride.getPassengerUserCid();
            if (!TextUtils.isEmpty(passengerUserCid)) {
                int sourceType;
                if (viewModel != null && !viewModel.isInnerCityTabSelected()) {
                    sourceType = 3;
                } else {
                    sourceType = 2;
                }
                PersonalHomeActivity.start(getActivity(), passengerUserCid, false, 2, sourceType, ride.getId());
            }
        }


        @Override
        public void onOrderClick(@NonNull DriverOrderListNormalModel entity, int position) {
            orderCheckViewModel.checkRideStatus(entity, position, null, null);
        }
    };
    /**
     * A filter click flips the model's selected state before passing the model to the view model.
     */
    public final HomeDriverOrderFilterItem.OrderFilterClickListener filterItemListener = model -> toggleOrderFilter(model);


    /**
     * tpl.t2 is read as a Boolean flag. When it is true, the temporary-route rides are reloaded
     * with both the reset and the toast options. A null tpl is ignored, while a null t2 would fail
     * when unboxed.
     */
    private void onRouteRefreshFlag(ResultGatherTpl tpl) {
        if (tpl == null) {
            return;
        }
        if ((Boolean) tpl.t2) {
            viewModel.retrieveTemporaryRouteRideList(true, true, true);
        }
    }

    private void onRouteReloadFlag(ResultGatherTpl tpl) {
        if (tpl == null) {
            return;
        }
        if ((Boolean) tpl.t2) {
            viewModel.retrieveTemporaryRouteRideList(true, true, true);
        }
    }

    /**
     * Sorts the inspection entries by type. The last entry of type "toast" is kept for the dialog,
     * and the last entry of type "display" becomes the card shown in the list. A failed response
     * leaves everything unchanged and skips the refresh. An empty list, or one without a "display"
     * entry, clears the card.
     */
    private void onVehicleInspectionLoaded(VehicleInspecResp vehicleInspecResp) {
        if (vehicleInspecResp == null || !vehicleInspecResp.isSuccess()) {
            return;
        }
        if (vehicleInspecResp.getData() != null && vehicleInspecResp.getData().size() > 0) {
            List<InspecInfoEntity> inspecInfoEntityList = vehicleInspecResp.getData();
            boolean hasDisplayInspec = false;
            InspecInfoEntity displayInspecEntity = null;
            for (int i = 0; i < inspecInfoEntityList.size(); i++) {
                InspecInfoEntity inspecInfoEntity = inspecInfoEntityList.get(i);
                if (inspecInfoEntity != null && !TextUtils.isEmpty(inspecInfoEntity.getType()) && inspecInfoEntity.getType().equals("toast")) {
                    hasInspectionToast = true;
                    inspectionToastEntity = inspecInfoEntity;
                }
                if (inspecInfoEntity != null && !TextUtils.isEmpty(inspecInfoEntity.getType()) && inspecInfoEntity.getType().equals("display")) {
                    hasDisplayInspec = true;
                    displayInspecEntity = inspecInfoEntity;
                }
            }
            if (hasDisplayInspec) {
                viewModel.setDisplayInspec(displayInspecEntity);
            } else {
                viewModel.setDisplayInspec(null);
            }
        } else {
            viewModel.setDisplayInspec(null);
        }

        scheduleRefresh();
    }

    /**
     * Fired by inspecDialogLive, for example from updateVehicleInspectionAfterSplashDismiss. The
     * value itself is not read. When a toast entry was seen, the dialog is shown, with empty title
     * and content if the entry is missing.
     */
    private void onInspectionToastChanged(Boolean re) {
        if (hasInspectionToast) {
            String title = "";
            String content = "";
            if (inspectionToastEntity != null) {
                title = inspectionToastEntity.getTitle();
                content = inspectionToastEntity.getContent();
            }
            showVehicleAnnualInspectionDialog(title, content);
        }
    }

    /**
     * Unpacks the fixed home info. Auto-bidding is banned for a tab when the user's credit score
     * is below that tab's threshold. For example, a score of 80 with an inner threshold of 90 and
     * an inter threshold of 70 bans only inner-city auto-bidding. The bans, the subtitle texts and
     * the counts are saved to preferences and pushed to AutoBiddingViewModel. The terminal step
     * then always runs, even for null input.
     */
    private void onHomeFixedInfoLoaded(NewHomeFixedResult homeFixedResult) {
        NewDriverHomeEntity newDriverHomeEntity = null;
        if (homeFixedResult != null) {
            newDriverHomeEntity = homeFixedResult.getInfo();
            if (newDriverHomeEntity != null) {
                interCityAutoBidForbidden = newDriverHomeEntity.getUser_credit_score() < newDriverHomeEntity.getAutobid_inter_score();
                innerCityAutoBidForbidden = newDriverHomeEntity.getUser_credit_score() < newDriverHomeEntity.getAutobid_inner_score();
                UserPrefs.getInstance().putInt("sp_dvr_autobid_bid_multi_ride_inter", newDriverHomeEntity.getAuto_bid_multi_ride_gray());
                UserPrefs.getInstance().putInt("sp_dvr_home_passenger_todo_ride_count", newDriverHomeEntity.getPassenger_todo_count());

                UserPrefs.getInstance().putBoolean("sp_dvr_autobid_forbid_inner", innerCityAutoBidForbidden);
                UserPrefs.getInstance().putBoolean("sp_dvr_autobid_forbid_inter", interCityAutoBidForbidden);
                if (autoBiddingViewModel != null) {
                    // postValue is used, so AutoBiddingViewModel's observers see the new ban state
                    // on a later main-thread pass, not synchronously here.
                    autoBiddingViewModel.getInnerForbiddenLive().postValue(newDriverHomeEntity.getUser_credit_score() < newDriverHomeEntity.getAutobid_inner_score());
                    autoBiddingViewModel.getInterForbiddenLive().postValue(newDriverHomeEntity.getUser_credit_score() < newDriverHomeEntity.getAutobid_inter_score());
                }
                StringBuilder builderInnerCity = new StringBuilder();
                StringBuilder builderInterCity = new StringBuilder();

                if (newDriverHomeEntity.getDriver_info() != null) {
                    // Subtitle text shown when auto-bidding is banned. It puts the driver's
                    // current credit points next to the score needed for the tab, and is saved
                    // only when driver info is present.
                    builderInnerCity.append("你的信用分仅为")
                            .append(newDriverHomeEntity.getDriver_info().getCredit_points())
                            .append("分，达到")
                            .append(newDriverHomeEntity.getAutobid_inner_score())
                            .append("分以上才能使用");
                    UserPrefs.getInstance().putString("sp_dvr_autobid_forbid_subtitle_inner", builderInnerCity.toString());
                    builderInterCity.append("你的信用分仅为")
                            .append(newDriverHomeEntity.getDriver_info().getCredit_points())
                            .append("分，达到")
                            .append(newDriverHomeEntity.getAutobid_inter_score())
                            .append("分以上才能使用");
                    UserPrefs.getInstance().putString("sp_dvr_autobid_forbid_subtitle_inter", builderInterCity.toString());
                }
                // Sends the passenger to-do count to other screens as a dot count.
                EventBusHelper.post(new DvrHomeNumDotEvent(newDriverHomeEntity.getPassenger_todo_count()));
                UserHomeEntity userHomeEntity = UserManager.getUserHome();
                if (userHomeEntity == null) {
                    userHomeEntity = new UserHomeEntity();
                }
                // Applies the verified state to the cached UserHomeEntity. When none is cached, a
                // fresh entity receives the value instead.
                userHomeEntity.setDriver_allVerified(newDriverHomeEntity.getDriver_allVerified());
            }
        }

        scheduleRefresh();
        onRetrieveNewHomeFixedInfoTerminal(newDriverHomeEntity);
    }

    /**
     * Both near-order observers do the same thing: on a non-null model they ask the exposure
     * helper to recheck which rows are on screen.
     */
    private void onNearOrderChanged(OrderListNearModel nearModel) {
        if (nearModel == null) {
            return;
        }

        if (listExposureHelper != null) {
            listExposureHelper.checkExposure();
        }
    }

    private void onNearOrderLoaded(OrderListNearModel nearModel) {
        if (nearModel == null) {
            return;
        }

        if (listExposureHelper != null) {
            listExposureHelper.checkExposure();
        }
    }

    /**
     * Mutates the clicked model in place before the view model reacts to it, so the view model
     * receives the already toggled state.
     */
    private void toggleOrderFilter(OrderFilterModel model) {
        model.setSelected(!model.isSelected());
        viewModel.onOrderFilterClicked(model);
    }

    private void onAdChanged(AdNewEntity adNewEntity) {
        if (floatingCardHelper != null) {
            floatingCardHelper.refresh();
        }
        scheduleRefresh();
    }

    /**
     * Cheap path when the service card is on screen: it is rebound in place. When the card is off
     * screen, a full debounced refresh is scheduled instead.
     */
    private void onUsualRoutesChanged(List routeEntities) {
        DriverServiceViewHolder serviceHolder = findServiceHolder();
        if (serviceHolder != null) {
            serviceHolder.bind(viewModel);
        } else {
            scheduleRefresh();
        }
    }

    /**
     * tpl.t1 is the inner-city flag and tpl.t2 the checked tab, where 0 is the inner-city tab. The
     * choice is saved, and that tab's coupon selection is reset from the saved coupon preference,
     * which defaults to true. The exposure parameters are updated and the route for the tab is
     * selected.
     */
    private void onNearTabSelected(ResultGatherTpl tpl) {
        boolean isInnerCity = (Boolean) tpl.t1;
        int checkedNum = (Integer) tpl.t2;
        UserPrefs.getInstance().putInt("sp_driver_home_near_tab_selected", checkedNum);
        if (viewModel != null) {
            boolean isCheckCashCoupon = UserPrefs.getInstance().getBoolean("sp_driver_cash_coupon_selected", true);
            if (checkedNum == 0) {
                viewModel.innerCityCouponSelected = isCheckCashCoupon;
            } else {
                viewModel.interCityCouponSelected = isCheckCashCoupon;
            }
        }

        onNearTabSwitched();
        selectTemporaryRoute(isInnerCity);
    }

    /**
     * Refresh is scheduled before the field is replaced. The replacement is synchronous, so the
     * pending refresh still runs after the new list is stored.
     */
    private void onBusinessStatsChanged(List stats) {
        scheduleRefresh();
        this.businessStats = stats;
    }


    /**
     * tpl.t1 is the chosen area and tpl.t2 tells whether a click caused the choice. A click also
     * opens the full near-order list after the rides reload.
     */
    private void onBusinessStatSelected(ResultGatherTpl tpl) {
        if (tpl == null) {
            return;
        }
        BusinessStatEntity entity = (BusinessStatEntity) tpl.t1;
        boolean triggerByClick = (Boolean) tpl.t2;
        if (viewModel != null) {
            viewModel.selectBusinessStat(entity);
        }
        refreshRouteHolder();
        retrieveRideList(true, true);
        if (triggerByClick) {
            openNearListPage();
        }
    }

    /**
     * Converts city stats into BusinessStatEntity rows for the inter-city near list. The refresh
     * callback is queued as a one-shot idle handler, because returning false removes it after one
     * run. It therefore fires once the main queue has nothing else to do. A null or empty input
     * still clears the stored rows.
     */
    private void onCityStatsChanged(List cityStats) {
        Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (refreshCallback != null) {
                    refreshCallback.onRefresh(1, null, null);
                }
                return false;
            }
        });
        scheduleRefresh();
        this.cityStats.clear();
        if (cityStats == null || cityStats.size() == 0) {
            return;
        }
        for (int i = 0; i < cityStats.size(); i++) {
            BusinessStatEntity businessStatEntity = new BusinessStatEntity();
            CityStatEntity cityStat = (CityStatEntity) cityStats.get(i);
            businessStatEntity.setCityId(cityStat.getCity_id());
            businessStatEntity.setAreaName(cityStat.getCity_name());
            businessStatEntity.setAreaRideCount(cityStat.getRide_count());
            businessStatEntity.setItemType(cityStat.getItemType());
            businessStatEntity.setSelected(cityStat.checked);
            businessStatEntity.setMaxCoupon(cityStat.getMaxCoupon());
            this.cityStats.add(businessStatEntity);
        }
    }

    /**
     * Here tpl.t2 is the chosen city and tpl.t1 is a Boolean. That Boolean sets the toast option
     * of the reload and also decides whether the near-order list opens.
     */
    private void onCityStatSelected(ResultGatherTpl tpl) {
        if (tpl == null) {
            return;
        }
        CityStatEntity entity = (CityStatEntity) tpl.t2;
        if (viewModel != null) {
            viewModel.selectCityStat(entity);
        }
        refreshRouteHolder();
        retrieveRideList(true, (Boolean) tpl.t1);
        if ((Boolean) tpl.t1) {
            openNearListPage();
        }
    }

    /**
     * Each sort or plan change tracks the new sort and reselects the current route. The sort kind
     * is 1 for ride-list orders and 2 for carpool plan orders, and only plan changes send a start
     * date.
     */
    private void onInnerCitySortChanged(Integer integer) {
        trackSortChanged(1, viewModel.getTemporaryRouteInnerCitySelectedRideListOrderType(), "");
        selectTemporaryRoute(true);
    }

    private void onInterCitySortChanged(Integer integer) {
        trackSortChanged(1, viewModel.getTemporaryRouteInterCitySelectedRideListOrderType(), "");
        selectTemporaryRoute(true);
    }

    private void onInnerCityPlanChanged(ResultGatherTpl tpl) {
        String startDate = viewModel.getInnerCitySelectedPlanStartDate(false);
        trackSortChanged(2, viewModel.getTemporaryRouteInnerCitySelectedRideListCarpoolOrderType(), startDate);
        selectTemporaryRoute(true);
    }

    private void onInterCityPlanChanged(ResultGatherTpl tpl) {
        String startDate = viewModel.getInterCitySelectedPlanStartDate(false);
        trackSortChanged(2, viewModel.getTemporaryRouteInterCitySelectedRideListCarpoolOrderType(), startDate);
        selectTemporaryRoute(true);
    }


    /**
     * Marks the shared static flag that ride lists have arrived, schedules a refresh and keeps the
     * inner-city order models for openNearListPage.
     */
    private void onTodoRidesChanged(List orders) {
        if (!DriverHomePageViewModel.rideListLoaded) {
            DriverHomePageViewModel.rideListLoaded = true;
        }
        scheduleRefresh();
        this.innerCityOrders = orders;
    }

    /**
     * Same as onTodoRidesChanged, but for inter-city order models.
     */
    private void onCarpoolRidesChanged(List orders) {
        if (!DriverHomePageViewModel.rideListLoaded) {
            DriverHomePageViewModel.rideListLoaded = true;
        }
        scheduleRefresh();
        this.interCityOrders = orders;
    }

    /**
     * Runs when the view model has finished checking a pack. The checking flag is always cleared.
     * A null pack stops there; otherwise the pack detail page opens for the selected tab and the
     * view is tracked.
     */
    private void onPackChecked(PackEntity packEntity) {
        viewModel.setCheckingPackStatus(false);
        if (packEntity != null) {
            // Product type "3" is used on the inner-city tab and "24" on the inter-city tab. The
            // city id is sent only for inter-city and the area name only for inner-city. The other
            // one is 0 or null.
            String productType = viewModel.isInnerCityTabSelected() ? "3" : "24";
            int cityId = viewModel.isInnerCityTabSelected() || viewModel.selectedCityStatLive.getValue() == null ? 0 : viewModel.selectedCityStatLive.getValue().t2.getCity_id();
            String areaName = viewModel.isInnerCityTabSelected() && viewModel.selectedBusinessStatLive.getValue() != null && viewModel.selectedBusinessStatLive.getValue().t1 != null ? viewModel.selectedBusinessStatLive.getValue().t1.getAreaName() : null;
            int packSelected = viewModel.isInnerCityTabSelected() ? viewModel.innerCityPackNum : viewModel.interCityPackNum;
            String couponSetIds = viewModel.isInnerCityTabSelected() ? viewModel.innerCityPackCouponIds : viewModel.interCityPackCouponIds;

            JumpUtil.openPackDetail((BaseActivity) requireActivity(), productType, packEntity, packSelected, 0, cityId, areaName, null, couponSetIds, packEntity.getEcoType(), false);
            Map<String, Object> params = new HashMap<>();
            boolean hasValidRides = false;
            // With at least two rides, the first two ids go into a small JSON string. For example,
            // ids 11 and 12 give {"ride1":11,"ride2":12}, and status is "0". A pack with fewer
            // than two rides tracks status "1" and no order list.
            if (!CollectionUtils.isEmpty(packEntity.getRides()) && packEntity.getRides().size() >= 2) {
                RideItemInfoEntity ride1 = (RideItemInfoEntity) packEntity.getRides().get(0);
                RideItemInfoEntity ride2 = (RideItemInfoEntity) packEntity.getRides().get(1);
                if (ride1 != null && ride2 != null) {
                    params.put("order_list", "{\"ride1\":" + ride1.getId() + ",\"ride2\":" + ride2.getId() + "}");
                }
                hasValidRides = true;
            }
            params.put("status", hasValidRides ? "0" : "1");
            params.put("pack_id", packEntity.getPack_id());
            params.put("source_type", "" + (viewModel.isInnerCityTabSelected() ? 5 : 6));
            params.put("pack_num", viewModel.isInnerCityTabSelected() ? viewModel.innerCityPackNum : viewModel.interCityPackNum);

            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_doubleorder_details_view", params);
        }
    }


    /**
     * Static so that it can serve as the toastLive observer. A null or empty message shows
     * nothing.
     */
    public static void showToastIfNotEmpty(String toast) {
        if (!StringUtils.isEmpty(toast)) {
            ToastUtil.show(toast);
        }
    }

    /**
     * Handles the status check started by onOrderClick. t1 is the response and t2 carries the
     * clicked model and its position. A null response, or a valid_status of 0, removes the row,
     * and the latter also shows the server's message or a default one. A valid ride is marked as
     * clicked, tracked and opened in order detail.
     */
    private void onCheckRideState(ResultGatherTpl responseResultGatherTpl) {
        CheckRideStatusResp checkRideStatusResp = (CheckRideStatusResp) responseResultGatherTpl.t1;
        CheckRideStatusOtherParams checkRideStatusOtherParams = (CheckRideStatusOtherParams) responseResultGatherTpl.t2;
        if (checkRideStatusOtherParams == null || checkRideStatusOtherParams.getDriverOrderListNormalModel() == null) {
            return;
        }
        DriverOrderListNormalModel driverOrderListNormalModel = checkRideStatusOtherParams.getDriverOrderListNormalModel();
        RideItemInfoEntity ride = driverOrderListNormalModel.getRide();
        int position = checkRideStatusOtherParams.getPosition();
        if (checkRideStatusResp != null) {
            if (checkRideStatusResp.getValid_status() == 0) {
                ToastUtil.show(StringUtils.isEmpty(checkRideStatusResp.getBid_forbidden_message()) ? "订单已失效" : checkRideStatusResp.getBid_forbidden_message());
                removeItem(position);
                return;
            }
            // Flag type 2 and the clickedRideIds entry mark the ride as already viewed when the
            // list is redrawn.
            driverOrderListNormalModel.setFlagType(2);
            if (viewModel != null && viewModel.clickedRideIds != null) {
                viewModel.clickedRideIds.add(ride.getRealId());
            }
            DriverHomeTracker.trackOrderDetailClick(
                    getContext(),
                    ride,
                    position,
                    (viewModel == null || viewModel.isInnerCityTabSelected()),
                    viewModel != null ? viewModel.getTrackTabName() : "",
                    viewModel != null ? viewModel.getTrackFilterName() : "", driverOrderListNormalModel.getTagArr());
            DriverHomeTracker.trackRideClick(
                   ride, (viewModel == null || viewModel.isInnerCityTabSelected()),
                   viewModel != null ? viewModel.getTrackFilterName() : ""
            );
            // When viewModel is null, the inner-city case is assumed. The from-type is "3" for
            // inner-city and "24" for inter-city, or "32" and "33" when the row is a recommended
            // ride. The route id is the tab's selected order type as text.
            boolean isInner = viewModel == null || viewModel.isInnerCityTabSelected();
            String fromType = null;
            String routeId = null;
            if (!isInner) {
                fromType = driverOrderListNormalModel.isRecommend() ? "33" : "24";
                routeId = viewModel != null ? viewModel.getTemporaryRouteInterCitySelectedRideListOrderType() + "" : null;
            } else {
                fromType = driverOrderListNormalModel.isRecommend() ? "32" : "3";
                routeId = viewModel != null ? viewModel.getTemporaryRouteInnerCitySelectedRideListOrderType() + "" : null;
            }

            // The ride's bid type is forwarded only for mixed orders (mix_order == 1). Every other
            // ride sends 0.
            int bidType = (ride != null && ride.getMix_order() == 1) ? ride.getBid_type() : 0;
            JumpUtil.openOrderDetail(
                    getActivity(),
                    String.valueOf(ride.getId()),
                    true,
                    fromType,
                    position,
                    REQUEST_ORDER_DETAIL,
                    routeId,
                    ride.getFrom_poi() != null ? ride.getFrom_poi().getBusiness() : "",
                    ride.getTo_poi() != null ? ride.getTo_poi().getBusiness() : "",
                    ride.getMatch_percent(),
                    ride.getAi_tracker(),
                    ride.getCandidate_ride_line_id(),
                    driverOrderListNormalModel.getEcoType(),
                    bidType,
                    isInner ? 5 : 6,
                    driverOrderListNormalModel);
            // The ride's new badge is cleared locally and only that row is redrawn, which avoids a
            // full refresh.
            if (adapter != null) {
                ride.setNew(false);
                adapter.notifyItemUpdated(position);
            }
        } else {
            removeItem(position);
        }
    }

    /**
     * Handles the driver's processing rides. t1 holds the to-do list and t2 the recommend
     * response. From the first ride a RideEntity is built for the recommend dialog, and the global
     * flag for whether the driver has an order is set. The module update and exposure tracking run
     * after that, even when the host is not a BaseActivity.
     */
    private void onProcessingRideLoaded(ResultGatherTpl responseResultGatherTpl) {
        if (getActivity() instanceof BaseActivity) {
            // The dialog may appear only while the host activity is in the foreground and this
            // fragment is visible. showIfNeeded receives this as its first argument.
            boolean available = false;
            if (((BaseActivity) getActivity()).isForeground) {
                if (userVisible) {
                    available = true;
                }
            }
            RideEntity recommendModel = new RideEntity();
            if (responseResultGatherTpl != null && responseResultGatherTpl.t1 != null && !CollectionUtils.isEmpty(((GetDriverTodoRideListResp) responseResultGatherTpl.t1).getList())) {
                NewGeneralRideEntity generalRide = ((GetDriverTodoRideListResp) responseResultGatherTpl.t1).getList().get(0);
                if (generalRide != null) {
                    recommendModel.setId(generalRide.getBusiness_id() + "");
                    // Subtype 2 maps to ride type 7, and every other subtype maps to 0.
                    int type = generalRide.getSubtype() == 2 ? 7 : 0;
                    recommendModel.setType(type);
                    recommendModel.setFrom_poi(generalRide.getStart_point());
                    recommendModel.setTo_poi(generalRide.getEnd_point());
                    recommendModel.setPassenger_user_info(generalRide.getPassenger_user_info());
                    recommendModel.setDriver_status(generalRide.getDriver_status());
                    recommendModel.setPassenger_status(generalRide.getPassenger_status());

                    try {
                        // The price is read as whole cents and converted to yuan. For example,
                        // 2550 becomes 25.5. Any exception here, such as a null price, falls back
                        // to 0.
                        BigDecimal price = new BigDecimal(generalRide.getRide_price().intValue());
                        BigDecimal totalPrice = price.divide(new BigDecimal(100));
                        recommendModel.setDriver_received_price(totalPrice.floatValue());
                    } catch (Exception e) {
                        recommendModel.setDriver_received_price(0.0F);
                    }

                    recommendModel.setTime_type(generalRide.getTime_type());
                    recommendModel.setPlan_start_time(generalRide.getPlan_start_time());

                    recommendModel.setTime_scale_mins(generalRide.getTime_scale_mins());
                    recommendModel.setAvailable_start_time_from(generalRide.getPlan_start_time_from());
                    recommendModel.setAvailable_start_time_to(generalRide.getPlan_start_time_to());
                    V3UserSimpleInfoEntity userSimpleInfoEntity = new V3UserSimpleInfoEntity();
                    userSimpleInfoEntity.setCid(UserManager.getCid());
                    recommendModel.setDriver_user_info(userSimpleInfoEntity);

                    recommendModel.setEmpty_seat_num(generalRide.getEmpty_seat_num());
                }
            }
            recommendRide = recommendModel;
            // While the splash ad is showing, the dialog is not attempted and recommendDialogShown
            // stays false. showRecommendRideDialog can then try later with the stored ride.
            if (!SplashAdFragment.isShowing) {
                recommendDialogShown = true;
                RecommendRideDialogFragment.showIfNeeded(available, getChildFragmentManager(), responseResultGatherTpl != null ? (RecommendRideResp) responseResultGatherTpl.t2 : null, recommendModel);
            }
            // The global order flag is true only when the dialog is allowed and the first to-do
            // ride has a state above 0. In every other case it is reset to false.
            if (available && responseResultGatherTpl != null && responseResultGatherTpl.t1 != null && ((GetDriverTodoRideListResp) responseResultGatherTpl.t1).getList() != null && !((GetDriverTodoRideListResp) responseResultGatherTpl.t1).getList().isEmpty() && ((GetDriverTodoRideListResp) responseResultGatherTpl.t1).getList().get(0).getState() > 0) {
                DiDaApplicationLike.driverHasOrder = true;
            } else {
                DiDaApplicationLike.driverHasOrder = false;
            }
        }
        updateProcessingRideModule(responseResultGatherTpl);
        trackRecommendRideExpose();
    }

    /**
     * A start point that carries a city updates the view model's city id, so later loads use that
     * city.
     */
    private void onStartPointChanged(MapPointEntity startPoint) {
        if (floatingCardHelper != null) {
            floatingCardHelper.refresh();
        }
        if (startPoint != null && startPoint.getCity() != null) {
            viewModel.updateCityId(startPoint.getCity().getId());
        }
        scheduleRefresh();
    }

    /**
     * Selecting an end point starts a quick order right away when a start point also exists. The
     * end point is then cleared with setValue(null), which runs this observer again. On that run
     * the end address is null, so only the refresh happens.
     */
    private void onEndPointChanged(MapPointEntity end1) {
        if (floatingCardHelper != null) {
            floatingCardHelper.refresh();
        }
        QuickOrderInfo orderInfo = new QuickOrderInfo();
        orderInfo.setStartAddress(viewModel.startPointLive.getValue());
        orderInfo.setEndAddress(end1);
        if (orderInfo.getStartAddress() != null && orderInfo.getEndAddress() != null) {
            // Passes whether the two points are exchanged in the address item.
            boolean isExchange = HomeDriverAddressItemV10.isExchanged(viewModel.startPointLive.getValue(), viewModel.endPointLive.getValue());
            QuickOrderLauncher.start(getContext(), orderInfo, isExchange, 1, 1);

            EventBusHelper.post(new DriverResetAddressEvent());
            viewModel.endPointLive.setValue(null);
        }
        scheduleRefresh();
    }

    private void onMultiOrderTaskChanged(MultiOrderTaskModel orderTaskModel) {
        if (floatingCardHelper != null) {
            floatingCardHelper.refresh();
        }
        scheduleRefresh();
    }

    /**
     * Passes the city id from the view model's own city id LiveData back into updateCityId.
     */
    private void onCityIdChanged(Integer cityId) {
        viewModel.updateCityId(cityId);
    }

    /**
     * Coupon list changes are forwarded to the optional week-coupon listener together with that
     * tab's current selection.
     */
    private void onInnerCityCouponsChanged(List cashList) {
        notifyHomeWeekCoupon(cashList, true);
    }

    private void onInterCityCouponsChanged(List cashList) {
        notifyHomeWeekCoupon(cashList, false);
    }

    private void onUsualRouteListLoaded(GetUsualRouteListResp resp) {
        scheduleRefresh();
    }

    private void onBroadcastRidesLoaded(GetRouteBroadcastRidesResp routeBroadcastRidesResp) {
        scheduleRefresh();
    }

    private void onHomeEntityChanged(NewDriverHomeEntity homeFixedEntity) {
        scheduleRefresh();
    }

    private void onOrderFiltersChanged(List orderFilterEntities) {
        scheduleRefresh();
    }

    /**
     * Only the service card shows charge stations, so only that holder is refreshed, and only when
     * it is on screen.
     */
    private void onChargeStationsLoaded(DriverEleChargeStationListEntity entity) {
        refreshServiceHolder();
    }

    private void onPackCheckingChanged(Boolean aBoolean) {
        scheduleRefresh();
    }

    private void onProgressDismissRequested(Void unused) {
        dismissProgressDialog();
    }

    /**
     * The result's data is unboxed as the resetSpinner argument. A null data value would fail
     * while unboxing.
     */
    private void onRideListReload(HttpResult commonResult) {
        if (commonResult != null) {
            retrieveRideList((Boolean) commonResult.data, true);
        }
    }

    private void onNearCountChanged(NearByRideCount rideCount) {
        refreshRouteHolder();
    }

    public static DriverHomePageNewFragment newInstance() {
        return new DriverHomePageNewFragment();
    }

    /**
     * Order matters here. The view models created in these init calls are used by onCreateView,
     * through initContentViews and the adapter. EventBus registration here pairs with the
     * unregister in onDestroy, so events keep arriving while the view is destroyed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        initOrderCheckViewModels();
        initSecureViewModel();
        initHomeViewModels();
        initNearListCountViewModel();
        if (firstLoad == false) {
            firstLoad = true;
        }
    }


    /**
     * Starts location updates and builds the list before userVisible is read from the visibility
     * hint. The floating card controller and the mask guide are bound to this view.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LocationManager.getInstance().startLocation();
        View rootView = inflater.inflate(R.layout.fragment_driver_home_new_page, container, false);
        initContentViews(rootView);
        // Takes the current hint, because setUserVisibleHint may have run before the view existed.
        userVisible = getUserVisibleHint();
        floatingCardHelper = new FloatingCardController(getContext(), (ViewGroup) rootView, "2");
        maskGuideHelper = new DriverHomePageMaskGuideHelper(requireActivity());
        AdTrackUtil.onEvent(getContext(), "T_ckd_app_launch_driver", null);
        // Writes 1 to the inner-city multi-ride preference each time the view is created. The
        // inter-city value comes from the home info instead.
        UserPrefs.getInstance().putInt("sp_dvr_autobid_bid_multi_ride_inner", 1);
        return rootView;
    }

    /**
     * Pairs with the register in onCreate. firstLoad is cleared so that a new instance starts
     * fresh.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        firstLoad = false;
    }

    @Override
    public void onDestroyView() {
        // Pairs with addOnScrollListener in initContentViews. The listener is a final field, so
        // without this removal a recreated view would share it with the old RecyclerView.
        super.onDestroyView();
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (floatingCardHelper != null) {
            floatingCardHelper.pause();
        }
    }

    /**
     * Reloads on resume only when the last refresh is more than 300 ms old, the user is logged in,
     * the driver tab is showing and no verification is in progress. lastResumeTime is updated only
     * when a refresh actually ran.
     */
    @Override
    public void onResume() {
        super.onResume();
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - lastResumeTime > MIN_RESUME_INTERVAL_MS) {
            if (UserManager.isLoggedIn() && isDriverTabSelected() && isNotVerifying()) {
                refreshHomeData(true);
                lastResumeTime = currentTime;
            }
        }
    }

    /**
     * When the fragment becomes hidden, any guide overlay is dismissed. When it becomes visible,
     * it reloads under the same 300 ms throttle as onResume, but without the login and tab checks.
     * For example, a resume at 10,000 ms followed by a visible hint at 10,200 ms gives only the
     * first refresh.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (!isVisibleToUser) {
            hideGuide();
        }
        long currentTime = SystemClock.elapsedRealtime();
        if (userVisible && currentTime - lastResumeTime > MIN_RESUME_INTERVAL_MS && isNotVerifying()) {
            refreshHomeData(true);
            lastResumeTime = currentTime;
        }
    }


    /**
     * Binds the list. The adapter and ListExposureHelper receive the view models as they exist
     * now, so onCreate must already have run. The exposure helper starts with 6 and 1 for the
     * inner-city tab, or 7 and 2 for the inter-city tab, and onNearTabSwitched updates it later.
     */
    public final void initContentViews(View rootView) {
        if (!isAdded() || mActivity == null) {
            return;
        }
        driverHomeLayout = (RelativeLayout) rootView.findViewById(R.id.driver_home_page);
        if (driverHomeLayout != null) {
            // LaunchTracer ends in a posted runnable. That runnable runs only after the current
            // UI-thread work, such as the first layout pass, has finished.
            driverHomeLayout.post(new Runnable() {
                @Override
                public void run() {
                    LaunchTracer.end();
                    LaunchTracer.report();
                }
            });
        }
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvContent);
        layoutManager = new Smooth2TopLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DriverHomePageNewAdapter(viewModel, nearListCountViewModel, autoBiddingViewModel, this, moreLayoutsListener, routeItemListener, filterItemListener);

        // The adapter gets the floating address view held right now, which is set by
        // setAddressFloatLayout.
        adapter.setAddressFloatView(addressFloatView);
        adapter.setActivity(getActivity());

        listExposureHelper = new ListExposureHelper(
                getContext(),
                recyclerView,
                viewModel != null && viewModel.isInnerCityTabSelected() ? 6 : 7,
                0L,
                0L,
                viewModel != null && !viewModel.isInnerCityTabSelected() ? 2 : 1,
                viewModel != null ? viewModel.getTrackTabName() : "",
                viewModel != null ? viewModel.getTrackFilterName() : "");
        listExposureHelper.attach();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Handles the "more" entry of the route cards. The view's tags tell which card was tapped.
     */
    public final ScrollMoreLayouts.OnStartActivityListener moreLayoutsListener = new ScrollMoreLayouts.OnStartActivityListener() {
        @Override
        public void onStartActivity(View v) {
            // The inner-city tag is unboxed directly and must be set on every view that triggers
            // this. The header tag is optional, and a missing or non-Boolean header tag counts as
            // not a header.
            boolean isInnerCity = (Boolean) v.getTag(R.id.tag_is_inner_city);
            Object isHeader = v.getTag(R.id.tag_is_header);
            boolean headCard = isHeader instanceof Boolean && (Boolean) isHeader;
            if (headCard) {
                selectTemporaryRoute(true);
                return;
            }
            // getStartPoint can return null only when the location is invalid and the view model
            // holds no start point. Only the inner-city path checks for that and shows a toast.
            MapPointEntity end2 = getStartPoint();
            if (isInnerCity) {
                if (end2 == null) {
                    ToastUtil.show(ToastHelper.getInstance().getString(R.string.carpool_driver_home_order_list_location_error_toast));
                    return;
                }
                // A remote config value of 1 makes the driver pick a destination first. Any other
                // value opens the inner-city order list directly.
                if (ConfigDynamic.getInstance().getConfigm().getDriverNearbySearch_ForcedDestinationSelectEnable() == 1) {
                    InnerCitySelectActivity.start(mActivity, end2);
                } else {
                    DInnerCityOrderListActivity.start(mActivity, end2);
                }
                trackInnerCityOrderClick(2, 0);
            } else {
                DInterCitySelectActivityPro.start(mActivity, end2);
                trackInterCityOrderClick(2, 0);
            }
        }
    };

    /**
     * Sends each result by request code. Codes 1 and 2 carry a Serializable start point and 1022
     * carries a JSON one; both mark the start point as picked, cache it and post it.
     * REQUEST_AUTO_BIDDING posts or cancels auto-bidding. Any other code is passed to the pay
     * fragment when the result is RESULT_OK or 1024.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 || requestCode == 2) {
            if (data == null) {
                return;
            }
            MapPointEntity end = (MapPointEntity) data.getSerializableExtra("select_start");

            if (end == null) {
                return;
            }

            startPointPicked = true;
            HomeDataCache.saveStartPoint(mActivity, end);
            viewModel.startPointLive.postValue(end);
        } else if (requestCode == REQUEST_AUTO_BIDDING) {
            if (data == null || data.getExtras() == null) {
                return;
            }

            Bundle bundle = data.getExtras();
            // Results without the threshAuto flag are ignored, whatever the result code.
            boolean thresAuto = bundle.getBoolean("threshAuto", false);
            boolean isInterCity = bundle.getBoolean("result_is_inter_city", false);
            if (!thresAuto) {
                return;
            }

            if (resultCode == Activity.RESULT_OK) {
                String postAuto = bundle.getString("PostAutoBiddingParams");
                if (TextUtils.isEmpty(postAuto)) {
                    return;
                }
                PostAutoBiddingParams postAutoBiddingParams = GsonUtil.parseJson(postAuto, PostAutoBiddingParams.class);

                if (postAutoBiddingParams == null) {
                    return;
                }
                String publishDate = postAutoBiddingParams.getPublishDate();
                int seatCount = postAutoBiddingParams.getSeatsCount();
                int isTogether = postAutoBiddingParams.getHasSamewayFriends();
                int noticePickup = postAutoBiddingParams.getHasBodyDiscomfort();
                Integer threeOneFilter = postAutoBiddingParams.getRidePreference();
                String timeFrom = postAutoBiddingParams.getPlanEarliestTime();
                String timeTo = postAutoBiddingParams.getPlanLatestTime();
                Integer routeType = postAutoBiddingParams.getHighwayPreference();
                // Null distance fields, a null bidding id and a null comment default to 0 or an
                // empty string before posting. The other nullable values are passed on unchanged.
                Integer fromSurroundNum = postAutoBiddingParams.getStartDistance() == null ? 0 : postAutoBiddingParams.getStartDistance();
                Integer endSurroundNum = postAutoBiddingParams.getMinDistance() == null ? 0 : postAutoBiddingParams.getMinDistance();
                Integer travelTime = postAutoBiddingParams.getMaxDistance() == null ? 0 : postAutoBiddingParams.getMaxDistance();
                Integer driver_coupon_setting = postAutoBiddingParams.getDriver_coupon_setting();
                long biddingId = postAutoBiddingParams.getAutoBiddingId() == null ? 0 : postAutoBiddingParams.getAutoBiddingId();
                String highwayRemark = postAutoBiddingParams.getCommentPreference() == null ? "" : postAutoBiddingParams.getCommentPreference();
                autoBiddingViewModel.postAutoBidding(biddingId, postAutoBiddingParams.getRouteCategory(), publishDate, seatCount, isTogether, noticePickup, threeOneFilter, timeFrom, timeTo, routeType, fromSurroundNum, endSurroundNum, travelTime, driver_coupon_setting, highwayRemark);
                // After posting, a face check is started with 1 for inter-city and 0 for
                // inner-city.
                if (faceCheckViewModel != null) {
                    faceCheckViewModel.checkFace(getActivity(), isInterCity ? 1 : 0);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancel result carries the bidding id to cancel, with 0 when it is missing. The
                // source is 5 when the result flags inter-city and 6 otherwise.
                long biddingId = bundle.getLong("result_auto_bidding_id", 0);
                int source = isInterCity ? 5 : 6;
                if (isInterCity) {
                    autoBiddingViewModel.cancelAutoBidding(biddingId, (AutoBiddingInfoEntity) autoBiddingViewModel.getAutoBiddingInfoLive().getValue(), source);
                } else {
                    autoBiddingViewModel.cancelAutoBidding(biddingId, (AutoBiddingInfoEntity) autoBiddingViewModel.getAutoBiddingInfoLive().getValue(), source);
                }
            }
        } else if (requestCode == 1022) {
            if (data == null) {
                return;
            }

            Bundle bundle = data.getExtras();
            // Unlike codes 1 and 2, this result carries the point as a JSON string under the same
            // key.
            String startAddrStr = bundle.getString("select_start");
            MapPointEntity end = GsonUtil.fromJson(startAddrStr, MapPointEntity.class);

            if (end == null) {
                return;
            }

            startPointPicked = true;
            HomeDataCache.saveStartPoint(mActivity, end);
            viewModel.startPointLive.postValue(end);
        } else if (resultCode == Activity.RESULT_OK || resultCode == 1024) {
            // Forwards only when the pay fragment is still attached, so results arriving after it
            // was removed are dropped.
            if (commonPayFragment != null && commonPayFragment.isAdded()) {
                commonPayFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DriverHomePagePublishRideEvent event) {
        openSelectStartPoint(false);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DriverHomePageOrderFilterEvent event) {
        OrderFilterHelper.onFilterChanged();
    }

    /**
     * Push types 105, 116, 161, 175 and 326 reload the to-do count and the processing ride, but
     * only while the fragment is attached and visible and the driver page is showing in the tab
     * activity. All other push types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@NonNull PushEvent pushEvent) {
        int type = pushEvent.getPushType();
        switch (type) {
            case 105:
            case 116:
            case 161:
            case 175:
            case 326:
                if (viewModel != null && isFragmentValid() && getActivity() instanceof DiDaTabMainActivity) {
                    if (((DiDaTabMainActivity) getActivity()).isDriverPageShowing()) {
                        viewModel.retrieveTodoCount();
                        viewModel.retrieveDriverProcessingRide();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshHomeUsusalRouteEvent event) {
        refreshUsualRoutes();
    }


    /**
     * This view model is scoped to this fragment, and its observer rebinds only the route card
     * when the nearby ride count changes.
     */
    public final void initNearListCountViewModel() {
        nearListCountViewModel = new ViewModelProvider(this).get(NearListCountViewModel.class);
        nearListCountViewModel.getNearByRideCount().observe(this, re -> {onNearCountChanged(re);});
    }

    /**
     * The face check and the order status check are scoped to this fragment. The status result is
     * handled by onCheckRideState.
     */
    public final void initOrderCheckViewModels() {
        faceCheckViewModel = new ViewModelProvider(this).get(FaceCheckVM.class);
        orderCheckViewModel = new ViewModelProvider(this).get(OrderCheckVM.class);
        orderCheckViewModel.getCheckRideStateLive().observe(this, re -> {onCheckRideState(re);});
    }

    public final void initSecureViewModel() {
        secureViewModel = new ViewModelProvider(this).get(SecureViewModel.class);
    }

    /**
     * Immediately sends the current tab's coupon list and selection to a new listener, so it does
     * not have to wait for the next LiveData change. Passing null only clears the listener.
     */
    public void setHomeWeekCouponListener(HomeWeekCouponListener listener) {
        couponListener = listener;
        if (listener != null && viewModel != null) {
            boolean isInner = viewModel.isInnerCityTabSelected();
            List<CashCouponAdContent> rides = isInner ? viewModel.innerCityCouponLive.getValue() : viewModel.interCityCouponLive.getValue();
            boolean isExchange = isInner ? viewModel.innerCityCouponSelected : viewModel.interCityCouponSelected;
            listener.onCouponsChanged(rides, isInner, isExchange);
        }
    }

    /**
     * Stores the coupon choice for the selected tab and reloads its rides without resetting the
     * spinner or showing a toast. The coupon set ids are replaced only when coupons are selected
     * and the ids are not empty. Deselecting keeps the previous ids.
     */
    public void applyHomeWeekCouponSelection(boolean selected, @Nullable String couponSetIds) {
        if (viewModel == null) {
            return;
        }
        if (viewModel.isInnerCityTabSelected()) {
            viewModel.innerCityCouponSelected = selected;
            if (selected && !TextUtils.isEmpty(couponSetIds)) {
                viewModel.innerCityCouponSetIds = couponSetIds;
            }
        } else {
            viewModel.interCityCouponSelected = selected;
            if (selected && !TextUtils.isEmpty(couponSetIds)) {
                viewModel.interCityCouponSetIds = couponSetIds;
            }
        }
        viewModel.retrieveTemporaryRouteRideList(true, false, false);
    }

    /**
     * Sends the coupons together with the stored selection of the tab named by innerCity, which
     * need not be the selected tab. It reads viewModel without a null check, so this must not run
     * before initHomeViewModels.
     */
    public final void notifyHomeWeekCoupon(List<CashCouponAdContent> couponList, boolean innerCity) {
        if (couponListener != null) {
            couponListener.onCouponsChanged(couponList, innerCity, innerCity ? viewModel.innerCityCouponSelected : viewModel.interCityCouponSelected);
        }
    }

    /**
     * All three view models belong to this fragment. init() runs before any observer is attached.
     * Every observer uses the fragment as lifecycle owner, so it stays registered across view
     * recreation and is removed only when the fragment is destroyed.
     */
    public final void initHomeViewModels() {
        viewModel = new ViewModelProvider(this).get(DriverHomePageViewModel.class);
        autoBiddingViewModel = new ViewModelProvider(this).get(AutoBiddingViewModel.class);
        mainShareMapViewModel = new ViewModelProvider(this).get(MainShareMapViewModel.class);
        viewModel.init();
        viewModel.innerCityCouponLive.observe(this, re -> {onInnerCityCouponsChanged(re);});

        viewModel.interCityCouponLive.observe(this, re -> {onInterCityCouponsChanged(re);});
        viewModel.homeFixedResultLive.observe(this, re -> {onHomeFixedInfoLoaded(re);});
        viewModel.usualRouteListLive.observe(this, re -> {onUsualRouteListLoaded(re);});
        viewModel.routeBroadcastLive.observe(this, re -> {onBroadcastRidesLoaded(re);});
        viewModel.driverHomeEntityLive.observe(this, re -> {onHomeEntityChanged(re);});
        viewModel.interCityNearOrderLive.observe(this, re -> {onNearOrderChanged(re);});
        viewModel.innerCityNearOrderLive.observe(this, re -> {onNearOrderLoaded(re);});

        viewModel.processingRideLive.observe(this, re -> {onProcessingRideLoaded(re);});

        viewModel.startPointLive.observe(this, re -> {onStartPointChanged(re);});
        viewModel.endPointLive.observe(this, re -> {onEndPointChanged(re);});

        viewModel.multiOrderTaskLive.observe(this, re -> {onMultiOrderTaskChanged(re);});
        viewModel.routeRefreshLive.observe(this, re -> {onRouteRefreshFlag(re);});
        viewModel.routeReloadLive.observe(this, re -> {onRouteReloadFlag(re);});
        viewModel.vehicleInspecLive.observe(this, re -> {onVehicleInspectionLoaded(re);});
        viewModel.inspecDialogLive.observe(this, re -> {onInspectionToastChanged(re);});

        observeCardData();
        observeTemporaryRouteData();
        if (mainShareMapViewModel != null) {
            // The passenger start point is copied once at creation. Later changes on the shared
            // map view model are not observed here.
            viewModel.setPassengerStartPoint((MapPointEntity) mainShareMapViewModel.getStartPointLive().getValue());
        }
        viewModel.getCityIdLive().observe(this, re -> {onCityIdChanged(re);});
    }

    public final void observeCardData() {
        viewModel.adLive.observe(this, re -> {onAdChanged(re);});
        viewModel.orderFilterListLive.observe(this, re -> {onOrderFiltersChanged(re);});
        viewModel.chargeStationLive.observe(this, re -> {onChargeStationsLoaded(re);});
        viewModel.serviceListLive.observe(this, re -> {onUsualRoutesChanged(re);});
    }

    public final void observeTemporaryRouteData() {
        viewModel.packCheckingLive.observe(this, re -> {onPackCheckingChanged(re);});
        viewModel.nearTabSelectedLive.observe(this, re -> {onNearTabSelected(re);});
        viewModel.businessStatListLive.observe(this, re -> {onBusinessStatsChanged(re);});
        viewModel.selectedBusinessStatLive.observe(this, re -> {onBusinessStatSelected(re);});
        viewModel.cityStatListLive.observe(this, re -> {onCityStatsChanged(re);});
        viewModel.selectedCityStatLive.observe(this, re -> {onCityStatSelected(re);});
        viewModel.innerCitySortLive.observe(this, re -> {onInnerCitySortChanged(re);});
        viewModel.interCitySortLive.observe(this, re -> {onInterCitySortChanged(re);});
        viewModel.innerCityCarpoolSortLive.observe(this, re -> {onInnerCityPlanChanged(re);});
        viewModel.interCityCarpoolSortLive.observe(this, re -> {onInterCityPlanChanged(re);});
        viewModel.innerCityOrderListLive.observe(this, re -> {onTodoRidesChanged(re);});
        viewModel.interCityOrderListLive.observe(this, re -> {onCarpoolRidesChanged(re);});
        viewModel.dismissProgressLive.observe(this, re -> {onProgressDismissRequested(re);});
        viewModel.getCheckedPackEntityMutableLiveData().observe(this, re -> {onPackChecked(re);});
        viewModel.rideListReloadLive.observe(this, re -> {onRideListReload(re);});
        viewModel.toastLive.observe(this, re -> {showToastIfNotEmpty(re);});
        // Multi-selection of cities. t1 chooses whether the reload shows a toast. The reload
        // starts 500 ms after the change, and every change posts its own delayed reload, so quick
        // changes are not merged.
        viewModel.selectedCitiesLive.observe(this, new Observer<ResultGatherTpl<Boolean, List<CityStatEntity>>>() {
            @Override
            public void onChanged(ResultGatherTpl<Boolean, List<CityStatEntity>> booleanListResultGatherTpl) {
                if (booleanListResultGatherTpl == null) {
                    return;
                }
                if (booleanListResultGatherTpl.t1) {
                    new Handler().postDelayed(() -> {
                        refreshCityWithLoading();
                    }, 500);
                } else {
                    new Handler().postDelayed(() -> {
                        refreshCityWithoutLoading();
                    }, 500);
                }
            }

            private void refreshCityWithLoading() {
                retrieveRideList(true, true);
            }


            private void refreshCityWithoutLoading() {
                retrieveRideList(true, false);
            }
        });
        // Same delayed reload as the city selection, applied to the multi-selection of business
        // areas.
        viewModel.selectedBusinessesLive.observe(this, new Observer<ResultGatherTpl<Boolean, List<BusinessStatEntity>>>() {
            @Override
            public void onChanged(ResultGatherTpl<Boolean, List<BusinessStatEntity>> booleanListResultGatherTpl) {
                if (booleanListResultGatherTpl == null) {
                    return;
                }
                if (booleanListResultGatherTpl.t1) {
                    new Handler().postDelayed(() -> {
                        refreshCityWithLoading();
                    }, 500);
                } else {
                    new Handler().postDelayed(() -> {
                        refreshCityWithoutLoading();
                    }, 500);
                }
            }

            private void refreshCityWithLoading() {
                retrieveRideList(true, true);
            }

            private void refreshCityWithoutLoading() {
                retrieveRideList(true, false);
            }
        });
    }


    /**
     * Always reloads the temporary-route rides with the first option set. resetSpinner and
     * showToast are passed through.
     */
    public final void retrieveRideList(boolean resetSpinner, boolean showToast) {
        if (viewModel != null) {
            viewModel.retrieveTemporaryRouteRideList(true, resetSpinner, showToast);
        }
    }


    /**
     * Resets both near-list pages to 1 before reloading. The ride count near the user needs a
     * current location, and without one that count is not loaded.
     */
    public void refreshHomeData(boolean triggerLocationRefresh) {
        // Only a visible and attached fragment with a view model loads. It starts the city
        // activities, home data, service list, charge stations and temporary routes for the city
        // chosen in the parent fragment, which may be null.
        if (viewModel != null && isFragmentValid()) {
            viewModel.innerCityPage = 1;
            viewModel.interCityPage = 1;
            Integer selectCityId = getSelectedCityId();
            viewModel.retrieveCityActivities(selectCityId);
            viewModel.retrieveHomeData(selectCityId, getPageName(), startPointPicked || passengerStartPointPicked);
            viewModel.retrieveServiceList(selectCityId);
            viewModel.retrieveChargeStations(selectCityId);
            viewModel.retrieveTemporaryRoutes(selectCityId, triggerLocationRefresh);
        }

        if (nearListCountViewModel != null && isFragmentValid()) {
            DDLocation currentLocation = LocationManager.getInstance().getLocation();
            if (currentLocation != null) {
                nearListCountViewModel.loadNearCount(currentLocation.getLongitude(), currentLocation.getLatitude(), NearListCountViewModel.ROUTE_TYPE_3);
            }
        }
        // Cleared even when nothing was loaded, so the next scroll tracks the near-list entry
        // again.
        innerCityLoading = false;
        interCityLoading = false;
    }

    public void refreshUsualRoutes() {
        if (viewModel != null) {
            viewModel.refreshUsualRoutes();
        }
    }


    /**
     * Maps a sort flag to a tracking value. Kind 1 covers list sorts: default is 1, time is 2,
     * distance is 3 and price is 4. Kind 2 covers carpool plan sorts: default is 8, time is 9 and
     * distance is 10. Any flag without a match tracks 0. For example, kind 2 with the carpool time
     * flag tracks 9, together with 5 and 2 for the inner-city tab or 6 and 1 for the inter-city
     * tab.
     */
    public final void trackSortChanged(int sortType, int sort, String time) {
        if (viewModel != null) {
            int carpoolSortValue = 0;
            if (sortType == 1) {
                if (sort == SorterEntity.DEFAULT.getFlag()) {
                    carpoolSortValue = 1;
                } else if (sort == SorterEntity.DISTANCE_DESC.getFlag()) {
                    carpoolSortValue = 3;
                } else if (sort == SorterEntity.PRICE_DESC.getFlag()) {
                    carpoolSortValue = 4;
                } else if (sort == SorterEntity.TIME_DESC.getFlag()) {
                    carpoolSortValue = 2;
                }
            } else if (sortType == 2) {
                if (sort == CarpoolSorterEntity.DEFAULT.getFlag()) {
                    carpoolSortValue = 8;
                } else if (sort == CarpoolSorterEntity.TIME_DESC.getFlag()) {
                    carpoolSortValue = 9;
                } else if (sort == CarpoolSorterEntity.DISTANCE_DESC.getFlag()) {
                    carpoolSortValue = 10;
                }
            }
            boolean isInner = viewModel.isInnerCityTabSelected();
            BookingTracker.trackSort(carpoolSortValue, time, isInner ? 5 : 6, !isInner ? 1 : 2);
        }
    }

    /**
     * Needs listExposureHelper, so it must not run before initContentViews. The values are 7 and 2
     * for the inter-city tab and 6 and 1 otherwise, matching the values used in initContentViews.
     */
    public final void onNearTabSwitched() {
        DriverHomeTracker.trackNearTabSwitch(viewModel == null || viewModel.isInnerCityTabSelected());

        listExposureHelper.updateParams(viewModel != null && !viewModel.isInnerCityTabSelected() ? 7 : 6,
                viewModel != null && !viewModel.isInnerCityTabSelected() ? 2 : 1,
                viewModel != null ? viewModel.getTrackTabName() : "",
                viewModel != null ? viewModel.getTrackFilterName() : "");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SwitchToFullPageStateEvent event) {
        selectTemporaryRoute(true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelOrderEvent event) {
        refreshHomeData(true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DriverVerifyStateChangeEvent event) {
        if (viewModel != null) {
            viewModel.retrieveNewHomeFixedInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyEvent event) {
        if (viewModel != null) {
            viewModel.retrieveTemporaryRouteRideList(true, false, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DRouteListChangeEvent event) {
        refreshHomeData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserAddressModifyEventForDOrderList event) {
        refreshHomeData(true);
    }


    /**
     * init() runs for every change of connection, but only code 1 starts a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConnectionChangeEvent event) {
        if (viewModel != null) {
            viewModel.init();
        }
        if (event.code == 1) {
            refreshHomeData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CashCouponPaySuccessEvent event) {
        if (viewModel != null) {
            viewModel.retrieveTemporaryRouteRideList(true, true, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DriverHomePageTemporaryRouteHistoryCityListBeClearedEvent event) {
        if (viewModel != null) {
            viewModel.clearHistoryCities();
        }
        scheduleRefresh();
    }



    /**
     * Switches to the tab the event names. Route type 3 selects tab 0 (inner-city) and any other
     * type selects tab 1. The setValue call delivers to onNearTabSelected synchronously before the
     * route card is rebound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateNearTabSelectedEvent event) {
        if (event == null) {
            return;
        }
        new StringBuilder().append("=======DriverHomePageFragment=event 不为空 ：")
                .append(GsonUtil.toJson(event));

        if (viewModel != null) {
            viewModel.nearTabSelectedLive.setValue(new ResultGatherTpl<>(Boolean.FALSE, event.getRouteType() == 3 ? 0 : 1));
            refreshRouteHolder();
        }
    }

    /**
     * Sticky, so a push posted before this fragment registered is still delivered on registration.
     * The list opens 500 ms later and is skipped if the fragment has lost its activity by then.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushNearRideEvent event) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null) {
                    return;
                }
                DInnerCityOrderListActivity.startFromPush(mActivity, getStartPoint());
            }
        }, 500);
    }


    /**
     * A passenger start point always replaces the start point and is remembered. A null one clears
     * that memory and asks the view model for a recommended start point.
     */
    public void onStartPoiPsgUpdated(MapPointEntity destEntity) {
        if (viewModel != null) {
            if (destEntity != null) {
                passengerStartPointPicked = true;
                viewModel.startPointLive.postValue(destEntity);
            } else {
                passengerStartPointPicked = false;
                viewModel.retrieveRecommendStartPointIfNeeded();
            }
        }
    }

    /**
     * Start points from outside are ignored once the driver picked one on the map. A null point
     * asks the view model for a recommended one.
     */
    public void updateStartPoint(MapPointEntity destEntity) {
        if (startPointPicked) {
            return;
        }
        if (viewModel != null) {
            if (destEntity != null) {
                viewModel.startPointLive.postValue(destEntity);
            } else {
                viewModel.retrieveRecommendStartPointIfNeeded();
            }
        }
    }


    /**
     * A second chance for the recommend dialog when onProcessingRideLoaded skipped it, for example
     * during the splash ad. It does nothing if the dialog was already handed off or no ride was
     * built.
     */
    public void showRecommendRideDialog() {
        if (recommendDialogShown || recommendRide == null) {
            return;
        }
        ResultGatherTpl re = viewModel.processingRideLive.getValue();
        RecommendRideDialogFragment.showIfNeeded(userVisible, getChildFragmentManager(), re != null ? (RecommendRideResp) re.t2 : null, recommendRide);
    }

    /**
     * Shows the end-address guide over the address card. Without a context, onFinish runs right
     * away so the caller is never left waiting. The guide step is added only when the address card
     * is on screen, but show is called in both cases and receives onFinish.
     */
    @Override
    public void showGuideView(@NonNull Runnable onFinish) {
        Context context = getContext();
        if (context == null) {
            onFinish.run();
            return;
        }
        maskGuideHelper.dismiss();
        DriverAddressViewHolderV10 addressViewHolderV7 = findAddressHolder();
        if (addressViewHolderV7 != null) {
            View endAddressView = addressViewHolderV7.getEndAddressView();
            // Inset of the highlight around the end-address view, converted from dp to px. Two
            // sides are -6 dp and two sides are 12 dp.
            int[] padding = new int[]{
                    DensityUtils.dip2px(context, -6),
                    DensityUtils.dip2px(context, -6),
                    DensityUtils.dip2px(context, 12),
                    DensityUtils.dip2px(context, 12),
            };
            maskGuideHelper.addGuide(1, endAddressView, padding, R.drawable.icon_guide_view_select_end_address, 80, 4);
        }
        maskGuideHelper.show(onFinish);
    }

    /**
     * Which branch runs depends on the view model's selected tab, not on the argument. The
     * argument is only passed on. A missing area or city falls back to the view model's shared
     * ALL_BUSINESS or ALL_CITY entry.
     */
    public final void selectTemporaryRoute(boolean isInnerCityTab) {
        if (viewModel == null) {
            return;
        }
        if (viewModel.isInnerCityTabSelected()) {
            BusinessStatEntity businessStat = viewModel.selectedBusinessStatLive.getValue() != null ? viewModel.selectedBusinessStatLive.getValue().t1 : null;
            if (businessStat == null) {
                businessStat = DriverHomePageViewModel.ALL_BUSINESS;
            }
            viewModel.selectInnerCityRoute(businessStat, isInnerCityTab);
        } else {
            CityStatEntity cityStat = viewModel.selectedCityStatLive.getValue() != null ? viewModel.selectedCityStatLive.getValue().t2 : null;
            if (cityStat == null) {
                cityStat = DriverHomePageViewModel.ALL_CITY;
            }
            viewModel.selectInterCityRoute(cityStat, isInnerCityTab);
        }
    }

    /**
     * Tracks a tap on an inter-city or inner-city order entry. is_new is 1 only when the matching
     * static list style is 2.
     */
    public final void trackInterCityOrderClick(int fromType, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", fromType);
        params.put("order", type);
        params.put("is_new", DriverHomePageViewModel.interCityListStyle == 2 ? 1 : 0);
        AdTrackUtil.onEvent(getContext(), "ckd_service_sfc_driver_click_interCityOrder", params);
    }

    public final void trackInnerCityOrderClick(int fromType, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", fromType);
        params.put("order", type);

        params.put("is_new", DriverHomePageViewModel.innerCityListStyle == 2 ? 1 : 0);
        AdTrackUtil.onEvent(getContext(), "ckd_service_sfc_driver_click_urbanOrder", params);
    }

    public void trackUsualRouteLandingView(UsualRouteEntity usualRouteEntity) {
        if (usualRouteEntity == null) {
            return;
        }
        int usualRouteType = usualRouteEntity.getUsual_route_type();
        // Maps the usual route type to a page code: 1 gives 15, 2 gives 16, 3 gives 17 and
        // anything else gives 0. The type is 1 for route type 7 and 2 otherwise.
        int page = usualRouteType != 1 ? usualRouteType != 2 ? usualRouteType != 3 ? 0 : 17 : 16 : 15;
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("type", usualRouteEntity.getType() == 7 ? 1 : 2);
        params.put("bit_status", usualRouteEntity.getAuto_bidding_state());
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_driver_ldpage_view", params);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_ckd_driver_ldpage_view", params);
        ChannelHelper.getInstance().reportEvent("T_ckd_driver_ldpage_view", params);
    }

    public void trackUsualRouteLandingSuccess(UsualRouteEntity usualRouteEntity) {
        // Only routes with a passenger count are tracked, and the count is sent as num.
        if (usualRouteEntity != null && usualRouteEntity.getPassenger_num() != null) {
            int usualRouteType = usualRouteEntity.getUsual_route_type();
            int page = usualRouteType != 1 ? usualRouteType != 2 ? usualRouteType != 3 ? 0 : 17 : 16 : 15;
            HashMap<String, Object> params = new HashMap<>();
            params.put("page", page);
            params.put("type", usualRouteEntity.getType() == 7 ? 1 : 2);
            params.put("num", usualRouteEntity.getPassenger_num());
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_driver_ldpage_view_success", params);
        }
    }


    /**
     * A ride counts as voice-open only when its voice state is 1 and RecordManager has no
     * recording for its business id yet. For example, state 1 with an existing recording gives
     * false.
     */
    public final boolean isVoiceOpen(Long businessId, int voiceState) {
        if (voiceState == 1) {
            boolean recorded = RecordManager.getInstance().isRecord(2, "1", String.valueOf(businessId));
            return !recorded;
        }
        return false;
    }


    /**
     * Looks only at holders currently laid out between the first and last visible positions, and
     * returns the first of the wanted type. It returns null when that card is off screen or the
     * layout manager is not set.
     */
    public final DriverServiceViewHolder findServiceHolder() {
        if (layoutManager != null) {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof DriverServiceViewHolder) {
                    return (DriverServiceViewHolder) viewHolder;
                }
            }
        }
        return null;
    }

    @Nullable
    public final DriverAddressViewHolderV10 findAddressHolder() {
        if (layoutManager != null) {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof DriverAddressViewHolderV10) {
                    return (DriverAddressViewHolderV10) viewHolder;
                }
            }
        }
        return null;
    }

    public final TemporaryRouteViewHolderNewV10 findRouteHolder() {
        if (layoutManager != null) {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof TemporaryRouteViewHolderNewV10) {
                    return (TemporaryRouteViewHolderNewV10) viewHolder;
                }
            }
        }
        return null;
    }

    public final TemporaryRouteViewHolderNewV10 findVisibleRouteHolder() {
        if (layoutManager != null) {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof TemporaryRouteViewHolderNewV10) {
                    return (TemporaryRouteViewHolderNewV10) viewHolder;
                }
            }
        }
        return null;
    }

    /**
     * Refreshes only an on-screen service card. When the card is not visible, the change shows on
     * its next bind.
     */
    public final void refreshServiceHolder() {
        DriverServiceViewHolder serviceHolder = findServiceHolder();
        if (serviceHolder != null) {
            serviceHolder.refresh();
        }
    }


    /**
     * Rebinds the on-screen route card with the current view models. Nothing happens when the card
     * is off screen.
     */
    public final void refreshRouteHolder() {
        TemporaryRouteViewHolderNewV10 routeHolder = findRouteHolder();
        if (routeHolder != null) {
            routeHolder.bind(viewModel, nearListCountViewModel);
        }
    }

    @Override
    public boolean isNowAdded() {
        return isAdded();
    }


    public int getTabIndex() {
        return tabIndex;
    }


    /**
     * landPage "nearByIntercityLine" targets the inter-city tab, and every other value targets the
     * inner-city tab. When the target tab is not selected, the tab LiveData is set to 1 or 0, and
     * its observer then selects the route. When the target is already selected, the route is
     * selected directly.
     */
    public void showNearOrderListPage(String landPage) {
        if (viewModel == null) {
            return;
        }
        if (!StringUtils.isEqual(landPage, "nearByIntercityLine")) {
            if (!viewModel.isInnerCityTabSelected()) {
                viewModel.nearTabSelectedLive.setValue(new ResultGatherTpl<>(Boolean.FALSE, 0));
            } else {
                selectTemporaryRoute(false);
            }
        } else {
            if (viewModel.isInnerCityTabSelected()) {
                viewModel.nearTabSelectedLive.setValue(new ResultGatherTpl<>(Boolean.FALSE, 1));
            } else {
                selectTemporaryRoute(false);
            }
        }
    }

    /**
     * Reloads everything that depends on the city, except the temporary routes and the nearby
     * count. It loads the home config instead of the full home data, and only when the fragment is
     * attached and visible.
     */
    public void notifyCityIdChanged() {
        if (!isFragmentValid()) {
            return;
        }
        if (viewModel == null) {
            return;
        }
        Integer selectCityId = getSelectedCityId();
        viewModel.retrieveHomeConfig(selectCityId, getPageName());
        viewModel.retrieveCityActivities(selectCityId);
        viewModel.retrieveServiceList(selectCityId);
        viewModel.retrieveChargeStations(selectCityId);
    }



    /**
     * Collects the business ids of the processing rides and their nested other rides that still
     * need a voice recording. Each id is tracked as a permission check. With all permissions
     * granted and a BaseActivity host, one recording starts for all ids; otherwise permission is
     * requested once per id. A null or empty list, or a detached fragment, does nothing.
     */
    public void startRecordIfSwitchOpen(List<NewGeneralRideEntity> orderTaskModelList) {
        if (!isAdded() || CollectionUtils.isEmpty(orderTaskModelList)) {
            return;
        }
        List<String> businessIdList = new ArrayList<>();
        for (NewGeneralRideEntity orderTaskModel : orderTaskModelList) {
            if (orderTaskModel == null) {
                continue;
            }
            if (isVoiceOpen(orderTaskModel.getBusiness_id(), orderTaskModel.getVoice_state())) {
                businessIdList.add(String.valueOf(orderTaskModel.getBusiness_id()));
            }
            if (CollectionUtils.isEmpty(orderTaskModel.getOther_ride())) {
                continue;
            }
            for (NewGeneralOtherRideEntity rideEntity : orderTaskModel.getOther_ride()) {
                if (rideEntity == null) {
                    continue;
                }
                if (isVoiceOpen(rideEntity.getBusiness_id(), rideEntity.getVoice_state())) {
                    businessIdList.add(String.valueOf(rideEntity.getBusiness_id()));
                }
            }
        }
        if (businessIdList.size() > 0) {
            for (String businessId : businessIdList) {
                RecordManager.getInstance().trackRecordCheckPermission(getContext(), String.valueOf(businessId), 1);
            }
            boolean hasAllPermission = RecordManager.getInstance().isAllGranted(getContext());

            if (hasAllPermission && mActivity instanceof BaseActivity) {
                RecordManager.getInstance().startRecord((BaseActivity) mActivity, false, true, 2, "3", -1, businessIdList);
            } else if (secureViewModel != null) {
                for (String businessId : businessIdList) {
                    secureViewModel.requestRecordPermission(2, businessId, "3", 2);
                }
            }
        }
    }

    /**
     * Picks the ride to cache as the processing ride, skipping rides of type 3. It defaults to the
     * first other ride, then prefers the ride with the latest recording time. Rides with voice
     * state 1 are compared first; when there are none, all rides and their nested rides are
     * compared. A ride wins only when its time is strictly greater, so for ties and all-zero times
     * the earlier choice stays.
     */
    public final void rideChange(List<NewGeneralRideEntity> processingRides) {
        if (CollectionUtils.isEmpty(processingRides)) {
            return;
        }
        List<NewGeneralOtherRideEntity> rideEntities = new ArrayList<>();
        NewGeneralOtherRideEntity voiceOnRideEntity = null;
        for (NewGeneralRideEntity rideEntity : processingRides) {
            if (rideEntity == null) {
                continue;
            }
            if (rideEntity.getType() == 3) {
                continue;
            }
            if (voiceOnRideEntity == null) {
                voiceOnRideEntity = rideEntity;
            }
            if (rideEntity.getVoice_state() == 1) {
                rideEntities.add(rideEntity);
            }
            if (CollectionUtils.isEmpty(rideEntity.getOther_ride())) {
                continue;
            }
            for (NewGeneralOtherRideEntity individualRideEntity : rideEntity.getOther_ride()) {
                if (individualRideEntity != null) {
                    if (individualRideEntity.getVoice_state() == 1) {
                        rideEntities.add(individualRideEntity);
                    }
                }
            }
        }
        // Worked example: voice-on rides A with time 500 and B with time 900. A gives max(500, 0)
        // = 500 and becomes the choice, then B gives 900 and replaces it.
        long maxTime = 0;

        if (rideEntities.size() > 0) {
            for (NewGeneralOtherRideEntity rideEntity : rideEntities) {
                long finalTime = getMaxTime(rideEntity, maxTime);
                if (finalTime != maxTime) {
                    voiceOnRideEntity = rideEntity;
                }
                maxTime = finalTime;
            }
        } else {
            for (NewGeneralRideEntity rideEntity : processingRides) {
                if (rideEntity == null) {
                    continue;
                }
                if (rideEntity.getType() == 3) {
                    continue;
                }
                long finalTime = getMaxTime(rideEntity, maxTime);
                if (finalTime != maxTime) {
                    voiceOnRideEntity = rideEntity;
                }
                maxTime = finalTime;

                if (CollectionUtils.isEmpty(rideEntity.getOther_ride())) {
                    continue;
                }
                for (NewGeneralOtherRideEntity individualRideEntity : rideEntity.getOther_ride()) {
                    if (individualRideEntity == null) {
                        continue;
                    }
                    finalTime = getMaxTime(individualRideEntity, maxTime);
                    if (finalTime != maxTime) {
                        voiceOnRideEntity = individualRideEntity;
                    }
                    maxTime = finalTime;
                }
            }
        }

        // The cached entry holds business type "3", the chosen ride's big status and its business
        // id. Nothing is cached when every ride was null or of type 3.
        if (voiceOnRideEntity != null) {
            RideHomeEntity rideHomeEntity = new RideHomeEntity();
            rideHomeEntity.setBusinessType("3");
            rideHomeEntity.setBusinessStatus(voiceOnRideEntity.getBigStatus());
            rideHomeEntity.setBusinessId(String.valueOf(voiceOnRideEntity.getBusiness_id()));
            HomeDataCache.setProcessingRide(rideHomeEntity);
        }
    }

    /**
     * Returns the ride's last recording time from RecordManager, or the running maximum if that is
     * larger.
     */
    public final long getMaxTime(NewGeneralOtherRideEntity individualRideEntity, Long maxTime) {
        long lastRecordTime = RecordManager.getInstance().getRecordTime(2, "3", String.valueOf(individualRideEntity.getBusiness_id()));
        return Math.max(lastRecordTime, maxTime.longValue());
    }

    /**
     * The host activity's class name, or a fixed class name when detached. It is sent with the
     * home data and home config loads.
     */
    public final String getPageName() {
        String name;
        if (getActivity() != null) {
            name = getActivity().getClass().getName();
        } else {
            name = "com.belralor.booking.home.fragment.HomeDriverNewFragment";
        }
        return name;
    }

    /**
     * Opens the map point picker for the start point with request code 2, either through the
     * router or directly, and onActivityResult handles the result in its code 1/2 branch. The
     * coupon data is sent only when showCoupon is true. On the router path it is sent as JSON,
     * with an empty string when it is not sent.
     */
    public void openSelectStartPoint(boolean showCoupon) {
        if (viewModel != null) {
            MapPointEntity startPoint = viewModel.startPointLive.getValue();
            DriverIndexDriverCouponData driverIndexDriverCouponData = viewModel.driverCouponDataLive.getValue();
            if (FeatureSwitch.INSTANCE.isRouterEnabled()) {
                HashMap<String, Object> extras = new HashMap<>();
                extras.put("startLocation", startPoint != null ? GsonUtil.toJson(startPoint) : "");
                extras.put("endLocation", "");
                extras.put("jump_tag", 2);
                extras.put("business_type", 105);
                extras.put("source", 1);
                extras.put("extra_index_driver_coupon_data", showCoupon ? GsonUtil.toJson(driverIndexDriverCouponData) : "");
                DidaRouter.INSTANCE.open(getContext(), MapSelectPointActivity.ROUTE_PATH, 2, extras, 0);
            } else {
                MapSelectPointActivity.startForResult(this, startPoint, null, 2, 2, 105, 1, showCoupon ? driverIndexDriverCouponData : null);
            }
        }
    }


    /**
     * The float layout must contain a HomeDriverAddressItemV10 with id addressFloatView.
     * scrollListener toggles both views.
     */
    public void setAddressFloatLayout(ConstraintLayout layout) {
        this.addressFloatLayout = layout;
        addressFloatView = (HomeDriverAddressItemV10) layout.findViewById(R.id.addressFloatView);
    }



    public final void hideGuide() {
        if (maskGuideHelper != null) {
            maskGuideHelper.dismiss();
        }
    }

    /**
     * True only when the host is the tab activity and its current tab is the driver tab.
     */
    public final boolean isDriverTabSelected() {
        return getActivity() instanceof DiDaTabMainActivity && TabNameEnum.DRIVER.getValue().equals(((DiDaTabMainActivity) getActivity()).getCurrentTabName());
    }

    public final boolean isNotVerifying() {
        return !VerifyUtil.isVerifying();
    }

    /**
     * Posting TRUE runs onInspectionToastChanged, which shows the inspection dialog if a toast
     * entry was loaded. postValue delivers it on a later main-thread pass.
     */
    public void updateVehicleInspectionAfterSplashDismiss() {
        if (viewModel == null || !isFragmentValid()) {
            return;
        }
        viewModel.inspecDialogLive.postValue(Boolean.TRUE);
    }

    /**
     * Sends one view event for each processing ride that the recommend response has an entry for.
     * It needs both parts of the processing-ride result.
     */
    public final void trackRecommendRideExpose() {
        if (viewModel == null) {
            return;
        }
        if (viewModel.processingRideLive.getValue() == null || viewModel.processingRideLive.getValue().t1 == null || viewModel.processingRideLive.getValue().t2 == null) {
            return;
        }
        List<NewGeneralRideEntity> list = viewModel.processingRideLive.getValue().t1.getList();
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        Iterator<NewGeneralRideEntity> iterator = list.iterator();
        while (iterator.hasNext()) {
            NewGeneralRideEntity ride = iterator.next();
            if (ride == null) {
                continue;
            }
            if (viewModel.processingRideLive.getValue().t2.getRecommendRideEntity(ride.getBusiness_id()) != null) {
                AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_home_optimal_order_view");
            }
        }
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    /**
     * Follow-up to loading the fixed home info, done only while attached. With to-do rides, trip
     * status is synced. With none, the shared-ride tracking is stopped and cleared before syncing,
     * and the last tracking session is destroyed and forgotten. The verified home data is loaded
     * only for fully verified drivers (state 3) who need no VIN. Finally the tab bar's red points
     * are updated.
     */
    public final void onRetrieveNewHomeFixedInfoTerminal(@Nullable final NewDriverHomeEntity homeFixedEntity) {
        if (homeFixedEntity == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        UserPrefs.getInstance().putInt("SP_AVAILABLE_SCTX_SDK", homeFixedEntity.getAvailable_sctx_sdk());
        if (homeFixedEntity.getTodo_count() > 0) {
            TripStatusSyncer.INSTANCE.sync();
        } else {
            SctxManager.stop();
            SctxStore.clear();
            TripStatusSyncer.INSTANCE.sync();
            String lastSctxId = UserPrefs.getInstance().getString("SP_LAST_SCTX_ID", "");
            if (!TextUtils.isEmpty(lastSctxId)) {
                SctxHelper.getInstance().destroy(lastSctxId);
                UserPrefs.getInstance().putString("SP_LAST_SCTX_ID", "");
            }
        }
        if (homeFixedEntity.getDriver_allVerified() == 3 && !homeFixedEntity.isNeed_vin()) {
            viewModel.retrieveVerifiedHomeData(UserManager.getCid(), getStartPoint(), homeFixedEntity);
            viewModel.setUnverifiedHomeEntity(null);
        } else {
            viewModel.setUnverifiedHomeEntity(homeFixedEntity);
            viewModel.setVerifiedHomeEntity(null);
        }

        // The host activity must implement MainTabHost, because the cast is not checked.
        if (getActivity() != null) {
            if (((MainTabHost) getActivity()).getTabBar() != null) {
                ((MainTabHost) getActivity()).getTabBar().setRedPoint(homeFixedEntity);
            }
        }
    }

    /**
     * Clears the cached processing ride first, so that an empty list leaves the cache empty. A
     * non-empty list updates the ongoing-ride store and starts recording on the first load only.
     * rideChange then caches the new processing ride, and a refresh is scheduled in both cases.
     */
    public final void updateProcessingRideModule(@Nullable ResultGatherTpl<GetDriverTodoRideListResp, RecommendRideResp> responseResultGatherTpl) {
        GetDriverTodoRideListResp getDriverTodoRideListResp = null;
        if (responseResultGatherTpl != null) {
            getDriverTodoRideListResp = responseResultGatherTpl.t1;
        }
        HomeDataCache.setProcessingRide(null);
        if (getDriverTodoRideListResp == null || CollectionUtils.isEmpty(getDriverTodoRideListResp.getList())) {
            scheduleRefresh();
            return;
        }
        OngoingRideStore.getInstance().update(getDriverTodoRideListResp.getList());

        if (firstLoad) {
            startRecordIfSwitchOpen(getDriverTodoRideListResp.getList());
            firstLoad = false;
        }
        rideChange(getDriverTodoRideListResp.getList());
        scheduleRefresh();
    }

    /**
     * Opens the full near-order list. It first tracks the entry, then marks the recently used
     * areas and cities as history and stamps each order with its from-type. Both tabs' data are
     * sent, with tab type 3 for inner-city and 7 for inter-city, together with the start point,
     * using empty strings when there is none.
     */
    public final void openNearListPage() {
        if (viewModel != null) {
            int size = 0;
            if (viewModel.isInnerCityTabSelected()) {
                size = CollectionUtils.isEmpty(viewModel.innerCityRideList) ? 0 : viewModel.innerCityRideList.size();
            } else {
                size = CollectionUtils.isEmpty(viewModel.interCityRideList) ? 0 : viewModel.interCityRideList.size();
            }
            DriverHomeTracker.trackNearListEntry(mActivity,
                viewModel.isInnerCityTabSelected() ? 2 : 1,
                viewModel.isInnerCityTabSelected() ? 5 : 6,
                viewModel.isInnerCityTabSelected() ? innerCityAutoBidForbidden : interCityAutoBidForbidden,
                size);
            MapPointEntity startPoint = getStartPoint();
            if (!CollectionUtils.isEmpty(businessStats)) {
                for (int j = 0; j < businessStats.size(); j++) {
                    BusinessStatEntity statEntity = businessStats.get(j);
                    // A stat counts as history (1) only when its num is above 0 and it was used
                    // recently. For example, num 3 and recently used gives 1, while num 0 gives 0.
                    int isHis = statEntity.getNum() > 0 ? statEntity.isUsedRecently() ? 1 : 0 : 0;
                    statEntity.setIsHistory(isHis);
                }
            }
            if (!CollectionUtils.isEmpty(cityStats)) {
                for (int j = 0; j < cityStats.size(); j++) {
                    BusinessStatEntity statEntity = cityStats.get(j);
                    int isHis1 = statEntity.getNum() > 0 ? statEntity.isUsedRecently() ? 1 : 0 : 0;
                    statEntity.setIsHistory(isHis1);
                }
            }
            if (viewModel.isInnerCityTabSelected()) {
                if (!CollectionUtils.isEmpty(innerCityOrders)) {
                    for (DriverOrderListNormalModel normalEntity : innerCityOrders) {
                        if (normalEntity == null) {
                            continue;
                        }
                        if (normalEntity.isRecommend) {
                            // Same from-type codes as order detail: "32" or "3" for inner-city and
                            // "33" or "24" for inter-city, where the first code of each pair is
                            // for recommended rides.
                            normalEntity.setOrderFromType(Integer.parseInt("32"));
                        } else {
                            normalEntity.setOrderFromType(Integer.parseInt("3"));
                        }
                    }
                }
            } else {
                if (!CollectionUtils.isEmpty(interCityOrders)) {
                    for (DriverOrderListNormalModel normalEntity : interCityOrders) {
                        if (normalEntity == null) {
                            continue;
                        }
                        if (normalEntity.isRecommend) {
                            normalEntity.setOrderFromType(Integer.parseInt("33"));
                        } else {
                            normalEntity.setOrderFromType(Integer.parseInt("24"));
                        }
                    }
                }
            }
            NearOrderListTempTagModel tabTagList1 = new NearOrderListTempTagModel(buildNearBusinessList(businessStats, false), innerCityOrders, viewModel.innerCityTags, 3);
            NearOrderListTempTagModel tabTagList7 = new NearOrderListTempTagModel(buildNearBusinessList(cityStats, true), interCityOrders, viewModel.interCityTags, 7);
            NearOrderListTempModel temporaryRouteRides = new NearOrderListTempModel(tabTagList1, tabTagList7);
            long tabType7 = viewModel.isInnerCityTabSelected() ? 3L : 7L;
            String longitude5 = startPoint != null ? startPoint.getLongitude() : "";
            String latitude5 = startPoint != null ? startPoint.getLatitude() : "";
            String address4 = startPoint != null ? startPoint.getShort_address() : "";
            ThreshDNearListActivity.Companion.start(mActivity, tabType7, temporaryRouteRides, viewModel.orderFilterLive.getValue(), longitude5, latitude5, address4, viewModel);
        }
    }

    /**
     * Builds the area or city list for the near-order page. It always starts with the "all" entry:
     * for inter-city a converted copy of ALL_CITY, for inner-city the shared ALL_BUSINESS instance
     * itself. The remaining entries are marked selected by comparing their titles with the current
     * selection, which is the multi-selection when that mode is on and the single selection
     * otherwise.
     */
    public final List<BusinessStatEntity> buildNearBusinessList(List<BusinessStatEntity> businessStatEntityList, boolean isInterCity) {
        List<BusinessStatEntity> list = new ArrayList<>();
        if (isInterCity) {
            CityStatEntity cityStatEntity = DriverHomePageViewModel.ALL_CITY;
            BusinessStatEntity entity = new BusinessStatEntity();
            entity.setCityId(cityStatEntity.getCity_id());
            entity.setAreaName(cityStatEntity.getCity_name());
            entity.setAreaRideCount(cityStatEntity.getRide_count());
            entity.setItemType(cityStatEntity.getItemType());
            entity.setSelected(cityStatEntity.checked);
            entity.setMaxCoupon(cityStatEntity.getMaxCoupon());
            list.add(entity);
        } else {
            list.add(DriverHomePageViewModel.ALL_BUSINESS);
        }

        if (!CollectionUtils.isEmpty(businessStatEntityList)) {
            List checkEntityList;
            // The selection read here follows the view model's selected tab, not isInterCity, for
            // both lists.
            if (viewModel.isInnerCityTabSelected()) {
                if (viewModel.innerCityMultiSelectLive.getValue() != null && viewModel.innerCityMultiSelectLive.getValue() && viewModel.selectedBusinessesLive != null && viewModel.selectedBusinessesLive.getValue() != null) {
                    checkEntityList = (List) viewModel.selectedBusinessesLive.getValue().t2;
                } else {
                    checkEntityList = new ArrayList<>();
                    if (viewModel.selectedBusinessStatLive.getValue() != null) {
                        checkEntityList.add(viewModel.selectedBusinessStatLive.getValue().t1);
                    }
                }
            } else {
                if (viewModel.interCityMultiSelectLive.getValue() != null && viewModel.interCityMultiSelectLive.getValue() && viewModel.selectedCitiesLive.getValue() != null) {
                    checkEntityList = (List) viewModel.selectedCitiesLive.getValue().t2;
                } else {
                    checkEntityList = new ArrayList<>();
                    if (viewModel.selectedCityStatLive.getValue() != null) {
                        checkEntityList.add(viewModel.selectedCityStatLive.getValue().t2);
                    }
                }
            }

            for (BusinessStatEntity entry : businessStatEntityList) {
                // Null entries and the shared "all" entries are skipped, so the leading entry
                // appears only once.
                if (entry == null || DriverHomePageViewModel.ALL_BUSINESS.equals(entry) || DriverHomePageViewModel.ALL_CITY.equals(entry)) {
                    continue;
                }
                boolean match = false;
                if (checkEntityList != null) {
                    for (int index = 0; index < checkEntityList.size(); index++) {
                        IPoiEntity poiEntity = (IPoiEntity) checkEntityList.get(index);
                        if (poiEntity == null) {
                            continue;
                        }
                        if (Objects.equals(poiEntity.getTitle(), entry.getTitle())) {
                            match = true;
                            break;
                        }
                    }
                }
                // Each entry's selected flag is overwritten in place, so the caller's list shows
                // the same marks.
                entry.setSelected(match);
                list.add(entry);
            }
            // subList returns a view of the first nine entries. For example, the "all" entry plus
            // 12 stats gives the "all" entry plus the first 8 stats. The cap is applied only when
            // the input list is not empty.
            if (list.size() > MAX_BUSINESS_ITEMS) {
                list = list.subList(0, MAX_BUSINESS_ITEMS);
            }
        }

        return list;
    }

    /**
     * The confirm button opens the vehicle inspection web page and tracks the tap. Any dismissal,
     * including a tap outside, tells the view model to save the inspection query info.
     */
    public final void showVehicleAnnualInspectionDialog(String title, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle(title).setMessage(content).setPositiveText("确认信息").setCancelableOutside(true).setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.trackViewOnClick(view);
                WebviewActivity.start(getActivity(), AppUrlHelper.getWebUrl("web-vehicle-inspection/"), "", false, false, false);
                AdTrackUtil.onEvent(getActivity(), "qckd_sfc_driver_car_annual_inspect_info_confirm_popup_click", null);
            }
        }).setOnDismissListener(new AlertDialog.OnDismissListener() {
            @Override
            public void onDismiss(AlertDialog dialog) {
                viewModel.saveVehicleInspecQueryInfo();
            }
        });
        AlertDialog dialog = builder.build();
        dialog.setCancelable(true);
        dialog.show(getChildFragmentManager(), AlertDialog.class.getName());
    }

    public void setOnScrollRunnable(@Nullable Runnable onScrollRunnable) {
        this.onScrollRunnable = onScrollRunnable;
    }

    public void setHomeWeekCouponScrollListener(Runnable homeWeekCouponScrollListener) {
        this.homeWeekCouponScrollListener = homeWeekCouponScrollListener;
    }

    /**
     * Receiver of the week-coupon list for the selected tab. It gets the coupons, whether they
     * belong to the inner-city tab, and whether the coupon option is checked.
     */
    public interface HomeWeekCouponListener {
        void onCouponsChanged(List<CashCouponAdContent> coupons, boolean isInnerCityTab, boolean isExchangeChecked);
    }

    /**
     * Start point: the current location if it is valid, otherwise the start point held by the view model.
     * 获取当前指定地址的优先级 当前定位>用户选址
     */
    public MapPointEntity getStartPoint() {
        // When the location is valid, a new point is built from it. Otherwise the view model's
        // start point is returned as is, which may be null.
        MapPointEntity startPointEntity = new MapPointEntity();
        DDLocation ddLocation = LocationManager.getInstance().getLocation();
        if (isLocationValid(ddLocation)) {
            startPointEntity.setLatitude(ddLocation.getLatitude());
            startPointEntity.setLongitude(ddLocation.getLongitude());
            startPointEntity.setShort_address(ddLocation.getShortAddress());
            startPointEntity.setCityName(ddLocation.cityName);
        } else {
            if (viewModel != null && viewModel.startPointLive != null) {
                startPointEntity = (MapPointEntity) viewModel.startPointLive.getValue();
            }
        }
        return startPointEntity;
    }

    /**
     * A location counts as valid only when it exists, both coordinate strings are non-empty,
     * neither numeric coordinate is exactly 0 and it has a short address.
     */
    public final boolean isLocationValid(DDLocation ddLocation) {
        if (ddLocation == null) {
            return false;
        }

        if (TextUtils.isEmpty(ddLocation.getLatitude())) {
            return false;
        }

        if (TextUtils.isEmpty(ddLocation.getLongitude())) {
            return false;
        }

        if (ddLocation.getLat() == 0) {
            return false;
        }

        if (ddLocation.getLng() == 0) {
            return false;
        }

        if (TextUtils.isEmpty(ddLocation.getShortAddress())) {
            return false;
        }
        return true;
    }

    @Nullable
    public final Integer getSelectedCityId() {
        // The selected city belongs to the parent MainDriverNewFragment. It is null when this
        // fragment has another parent or none.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof MainDriverNewFragment) {
            MainDriverNewFragment mainDriverNewFragment = (MainDriverNewFragment) parentFragment;
            return mainDriverNewFragment.selectedCityId;
        }
        return null;
    }


    @Nullable
    public final RecyclerView.ViewHolder findViewHolderByType(int viewTypePlaceHolder) {
        if (recyclerView == null || adapter == null) {
            return null;
        }
        int index = adapter.findPosition(viewTypePlaceHolder);
        if (index < 0) {
            return null;
        }
        return recyclerView.findViewHolderForAdapterPosition(index);
    }

    /**
     * Removes the row at the given adapter position, as done for rides that turned out to be
     * invalid.
     */
    public final void removeItem(int position) {
        if (adapter != null) {
            adapter.removeItem(position);
        }
    }

}
