package com.belralor.booking.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.item.DriverMapClickEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.logic.param.carpool.common.OrderCancleBlameParam;
import com.tortelix.order.state.driver.action.DCancelBlameAction;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.controller.OnRideVoiceReminder;
import com.belralor.booking.driver.entity.BidSuccessInfo;
import com.belralor.booking.driver.entity.DOrderPage;
import com.belralor.booking.driver.fragment.DMapFragment;
import com.belralor.booking.driver.fragment.DNaviProFragment;
import com.belralor.booking.driver.fragment.DOrderBaseFragment;
import com.belralor.booking.driver.fragment.DOrderOnRideFragment;
import com.belralor.booking.driver.fragment.DSCTXGDMapFragment;
import com.belralor.booking.driver.fragment.DSCTXMapFragment;
import com.belralor.booking.driver.utils.DCouponSelectCacheUtil;
import com.belralor.booking.driver.viewmodel.DOrderDetailVM;
import com.belralor.booking.map.gdmap.GDMapSettingFragment;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.passenger.entity.CancelOrderEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.navix.api.model.NavDriveDataInfo;

import shared.map.state.order.MapStateManager;
import app.ride.order.SctxManager;
import didi.sctx.passenger.PassengerSession;
import app.chat.model.PushIdEvent;
import app.util.TextHelper;
import app.util.ScreenUtil;
import app.ride.driver.DriverRideView;
import shared.booking.app.driver.contract.MapCallback;
import app.ride.driver.RideProvider;
import app.carpool.facecheck.RideStateCache;
import shared.booking.app.tools.TimeFormatUtil;
import app.util2.NumberUtils;
import app.util2.AdReporter;
import com.belralor.booking.me.controller.UserManager;
import app.config.dynamic2.SpanTextBuilder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Driver order-detail screen. Every non-trivial method first asks PatchProxy, and when it reports
 * the call as supported, the patched result replaces the rest of the body, including the value
 * returned.
 */
@Instrumented
public class DOrderDetailActivity extends BaseOrderDetailActivity implements RideProvider, DriverRideView, DSCTXGDMapFragment.NavDataListener, RideStateCache.RefreshListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SctxManager sctxManager;
    public MapCallback currentMapCallback;
    public DNaviProFragment naviProFragment;
    /**
     * Set by resetRide when the navigation fragment is shown. Once it is true, resetRide skips the
     * first branch and tries the sctxGdMapFragment path instead.
     */
    public boolean naviStarted;
    public int orderListPosition;
    public RideEntity pendingRide;
    public RideEntity secondRide;
    public RideEntity thirdRide;
    public int guideStep;
    @BindView(com.belralor.booking.driver.R.id.clTopAll)
    public ViewGroup clTopAll;
    public MapPointEntity[] mapPoints;
    @BindView(com.belralor.booking.driver.R.id.flGuide)
    public ViewGroup flGuide;
    @BindView(com.belralor.booking.driver.R.id.flMap)
    public FrameLayout flMap;
    @BindView(com.belralor.booking.driver.R.id.flOrder)
    public FrameLayout flOrder;
    @BindView(com.belralor.booking.driver.R.id.flRoute)
    public FrameLayout flRoute;
    public int couponCacheKey;
    @BindView(com.belralor.booking.driver.R.id.ivReport)
    public ImageView ivReport;
    @DOrderPage
    public int pageState;
    public DSCTXMapFragment sctxMapFragment;
    @BindView(com.belralor.booking.driver.R.id.ll_empty)
    public LinearLayout ll_empty;
    public DSCTXGDMapFragment sctxGdMapFragment;
    public int displayState;
    public DMapFragment mapFragment;
    @BindView(com.belralor.booking.driver.R.id.tvEtaDistance)
    public TextView tvEtaDistance;
    @BindView(com.belralor.booking.driver.R.id.tvEtaMinus)
    public TextView tvEtaMinus;
    public DOrderDetailVM viewModel;
    public int bottomOffset = 0;
    public float mapZoomLevel = 0.0F;
    public int counter = 0;
    /**
     * Makes onRefresh2 act only once until it is cleared through setRouteShown.
     */
    public boolean routeShown = false;
    /**
     * Holds the visibilities that setViewsVisible(true) restores. flGuide, clTopAll, ivReport,
     * ll_empty, flRoute and flMap must each have an entry first. If one is missing, get returns
     * null, intValue throws, and the catch stops the restore at that view.
     */
    public HashMap<View, Integer> savedVisibilities = new HashMap<>();
    public GDMapSettingFragment mapSettingFragment = null;

    // Restores the saved visibilities, or leaves only the guide container visible.
    private void setViewsVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5087, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (visible) {
                this.flGuide.setVisibility(this.savedVisibilities.get(this.flGuide).intValue());
                this.clTopAll.setVisibility(this.savedVisibilities.get(this.clTopAll).intValue());
                // flOrder is not read from the saved map; a restore always makes it VISIBLE.
                this.flOrder.setVisibility(0);
                this.ivReport.setVisibility(this.savedVisibilities.get(this.ivReport).intValue());
                this.ll_empty.setVisibility(this.savedVisibilities.get(this.ll_empty).intValue());
                this.flRoute.setVisibility(this.savedVisibilities.get(this.flRoute).intValue());
                this.flMap.setVisibility(this.savedVisibilities.get(this.flMap).intValue());
            } else {
                this.flGuide.setVisibility(0);
                // 4 is INVISIBLE, so the hidden views keep their layout space while only flGuide
                // shows.
                this.clTopAll.setVisibility(4);
                this.flOrder.setVisibility(4);
                this.ivReport.setVisibility(4);
                this.ll_empty.setVisibility(4);
                this.flRoute.setVisibility(4);
                this.flMap.setVisibility(4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    public Fragment getCurrentFragment() {
        return this.fragment;
    }

    @Override
    public void refreshRideStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5067, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.fragment != null && this.fragment.isAdded() && (this.fragment instanceof DOrderBaseFragment)) {
            ((DOrderBaseFragment) this.fragment).refresh(true, true);
        }
    }

    @Override
    public void resetRide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4978, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        long startTime = System.currentTimeMillis();
        if (this.sctxMapFragment != null && !this.naviStarted) {
            // A new DNaviProFragment is assigned on every call through this branch, even when the
            // route is not hidden and nothing is committed.
            this.naviProFragment = new DNaviProFragment();
            if (this.sctxMapFragment.isRouteHidden()) {
                this.naviStarted = true;
                this.flOrder.setVisibility(8);
                hideRouteGuidance();
                // commitAllowingStateLoss lets the replace run after state has been saved, but the
                // transaction can be lost if the activity is recreated.
                getSupportFragmentManager().beginTransaction().replace(com.belralor.booking.driver.R.id.flGuide, this.naviProFragment).commitAllowingStateLoss();
                // Elapsed time is milliseconds from method entry to the commit. Type 1 marks this
                // path and type 2 marks the sctxGdMapFragment path.
                trackBuiltinNavigation(1, System.currentTimeMillis() - startTime);
            } else if (this.ride.getDriver_status() == 50 && this.ride.getPassenger_status() < 60) {
                ToastUtil.showToast("\u5df2\u5230\u8fbe\u8d77\u70b9\u9644\u8fd1");
            }
        } else if (this.sctxGdMapFragment != null) {
            this.sctxGdMapFragment.openNavigation();
            trackBuiltinNavigation(2, System.currentTimeMillis() - startTime);
        }
    }

    @Override
    public void refreshBidView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5036, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("result_position_order_list", this.orderListPosition);
        Bundle bundle = new Bundle();
        bundle.putInt("result_position_order_list", this.orderListPosition);
        intent.putExtras(bundle);
        // -1 is RESULT_OK. The list position is put both as an extra and through a bundle under
        // the same key, so the caller reads the same value either way. The result is delivered
        // only when the screen finishes.
        this.mActivity.setResult(-1, intent);
    }

    @Override
    public int getBidCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5074, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Returns -1 while no fragment is visible, otherwise the current pageState.
        if (this.fragment == null || !this.fragment.isVisible()) {
            return -1;
        }
        return this.pageState;
    }

    @Override
    public void cancelBid(String id) {
        if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 4951, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The ride id is taken from chatType only when it is non-empty; otherwise the previous
        // ride id stays.
        if (!TextHelper.isEmpty(this.chatType)) {
            this.viewModel.setRideId(this.chatType);
        }
        // The cached coupon is dropped and extra info is reset to "0" before reload, so the reload
        // sees neither.
        DCouponSelectCacheUtil.Companion.getCouponCachePool().removeCouponId(this.couponCacheKey);
        this.viewModel.setExtraInfo("0");
        this.viewModel.reload();
    }

    @Override
    public int getStatus() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5072, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Returns 0 when the attached fragment is missing or is not a DOrderBaseFragment.
        if (this.fragment != null && this.fragment.isAdded() && (this.fragment instanceof DOrderBaseFragment)) {
            return ((DOrderBaseFragment) this.fragment).getOrderStatus();
        }
        return 0;
    }

    @Override
    public RideEntity getCurrentRide() {
        return this.ride;
    }

    public void setMapLayerVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5030, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only the first map present is touched, checked in the order sctx, sctxGd, then
        // mapFragment. toggleLayer flips the state, so it is called only when the state differs.
        // With no map, nothing happens.
        if (this.sctxMapFragment != null) {
            if (this.sctxMapFragment.isLayerShown() != visible) {
                this.sctxMapFragment.toggleLayer();
            }
        } else if (this.sctxGdMapFragment != null) {
            if (this.sctxGdMapFragment.isLayerShown() != visible) {
                this.sctxGdMapFragment.toggleLayer();
            }
        } else if (this.mapFragment != null && this.mapFragment.mapView != null) {
            this.mapFragment.mapView.getDdMap().setLayerShown(visible);
        }
    }

    @Override
    public void onRefresh2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5048, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs once per routeShown flag. It sets the title and posts message 944 after 1000 ms.
        if (this.pendingRide != null && this.pendingRide.getTitle() != null && !TextUtils.isEmpty(this.pendingRide.getTitle()) && !this.routeShown) {
            this.routeShown = true;
            updateTitle(this.pendingRide.getTitle());
            this.mainHandler.sendEmptyMessageDelayed(944, 1000);
        }
    }

    public void resetOnRideMapClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5082, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.fragment != null && (this.fragment instanceof DOrderOnRideFragment)) {
            ((DOrderOnRideFragment) this.fragment).dispatchMapClick((DriverMapClickEntity) null);
        }
    }

    /**
     * Returns the assigned value so the call can be used inside an expression. The same applies to
     * setMapZoomLevel and setRouteShown.
     */
    public static int setBottomOffset(DOrderDetailActivity activity, int offset) {
        activity.bottomOffset = offset;
        return offset;
    }

    @Override
    public void setRideId(String id) {
        if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 4947, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.viewModel.setRideId(id);
        this.viewModel.setNote("");
        this.viewModel.reload();
    }

    @Override
    public void saveRide(RideEntity ride) {
        if (PatchProxy.proxy(new Object[]{ride}, this, changeQuickRedirect, false, 4946, new Class[]{RideEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null ride is ignored and nothing is reloaded.
        if (ride == null) {
            return;
        }
        this.viewModel.setRideId(ride.getId());
        // Below big status 20, the candidate ride line id is sent as the note. From 20 upward, the
        // note is cleared.
        if (ride.getBigStatus() < 20) {
            this.viewModel.setNote(ride.getCandidate_ride_line_id());
        } else {
            this.viewModel.setNote("");
        }
        this.viewModel.reload();
    }

    @Override
    public void hideBidPanel() {
        int remeaDistance;
        int remeaTime;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4966, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Distance and time are both 0 when no sctx map fragment exists.
        if (this.sctxMapFragment != null) {
            remeaDistance = this.sctxMapFragment.getRemainDistance();
            remeaTime = this.sctxMapFragment.getRemainMinutes();
        } else if (this.sctxGdMapFragment != null) {
            remeaDistance = this.sctxGdMapFragment.getRemainingDistance();
            remeaTime = this.sctxGdMapFragment.getRemainingMinutes();
        } else {
            remeaDistance = 0;
            remeaTime = 0;
        }
        SpanTextBuilder textBuilder = new SpanTextBuilder(this);
        textBuilder.appendSizedText("\u5269\u4f59  ", 14);
        // Metres to kilometres. For example, 12345 becomes 12.345 before formatting to one
        // decimal.
        textBuilder.appendFontSizedText(NumberUtils.formatFloatOneDecimal((remeaDistance * 1.0f) / 1000.0f), 16);
        textBuilder.appendSizedText("\u516c\u91cc", 14);
        this.tvEtaDistance.setText(textBuilder.getText());
        // The distance text is handed to its view before the builder is cleared and reused for the
        // time.
        textBuilder.clear();
        int hours = remeaTime / 60;
        // 135 minutes shows hours 2 and minutes "15". %02d pads single-digit minutes, so 125 shows
        // "05".
        if (hours > 0) {
            textBuilder.appendFontSizedText(String.valueOf(hours), 16);
            textBuilder.appendSizedText("\u5c0f\u65f6", 14);
            textBuilder.appendFontSizedText(String.format("%02d", Integer.valueOf(remeaTime % 60)), 16);
            textBuilder.appendSizedText("\u5206\u949f", 14);
        } else {
            int mins = remeaTime % 60;
            // Under an hour, minutes are multiplied by 60 before formatting. For example, 45 is
            // passed as 2700.
            textBuilder.appendFontSizedText(TimeFormatUtil.formatMinutesLabel(mins * 60L), 16);
            textBuilder.appendSizedText("\u5206\u949f", 14);
        }
        this.tvEtaMinus.setText(textBuilder.getText());
    }

    @Override
    public void onRoleChanged(int offset) {
        if (PatchProxy.proxy(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 4956, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int chagnedBottomOffset = 0;
        // Only acts once the route is loaded. The bottom offset is bottomOffset plus guideStep.
        // For DSCTXMapFragment, 28dp is subtracted; at density 3 that is 84 px, so 600 + 100
        // becomes 616. For DSCTXGDMapFragment, 23dp is added to the horizontal offset instead.
        // onPayResult uses the same rules, so keep the two methods in step.
        if (this.currentMapCallback != null && this.currentMapCallback.isRouteLoaded()) {
            if (this.currentMapCallback instanceof DSCTXMapFragment) {
                chagnedBottomOffset = (this.bottomOffset + this.guideStep) - ScreenUtil.dpToPx(28.0F);
            } else if (this.currentMapCallback instanceof DSCTXGDMapFragment) {
                chagnedBottomOffset = this.bottomOffset + this.guideStep;
                offset += ScreenUtil.dpToPx(23.0F);
            } else {
                chagnedBottomOffset = this.bottomOffset + this.guideStep;
            }
            this.currentMapCallback.setMarkerType(chagnedBottomOffset);
            this.currentMapCallback.setZoomLevel(computeSafeOffset(offset, chagnedBottomOffset));
        }
    }

    public static void callUpdateTitle(DOrderDetailActivity activity, String title) {
        activity.updateTitle(title);
    }

    public void showMapSettings(RideEntity ride) {
        if (PatchProxy.proxy(new Object[]{ride}, this, changeQuickRedirect, false, 5080, new Class[]{RideEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mapSettingFragment = GDMapSettingFragment.newInstance(ride, this.mapZoomLevel, this.counter);
        this.mapSettingFragment.show(getSupportFragmentManager(), DOrderDetailActivity.class.getSimpleName());
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5064, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.fragment != null && this.fragment.isAdded() && (this.fragment instanceof DOrderBaseFragment)) {
            ((DOrderBaseFragment) this.fragment).refreshContent();
            ((DOrderBaseFragment) this.fragment).refreshLayout();
        }
        refreshMapFragment(this.guideStep, this.pendingRide, this.secondRide, this.thirdRide);
        updateTopVisibility();
        // The page-view event is sent only when RideStateCache reports fully active and a ride is
        // loaded.
        if (RideStateCache.isFullyActive(this) && this.ride != null) {
            Map<String, Object> builder = new HashMap<>();
            builder.put("order_id", this.ride.getId());
            builder.put("status", Integer.valueOf(this.ride.getBigStatus()));
            AdReporter.onEvent(this, "qckd_onride_function_builtin_navigation_page_view", builder);
        }
    }

    public static float setMapZoomLevel(DOrderDetailActivity activity, float zoomLevel) {
        activity.mapZoomLevel = zoomLevel;
        return zoomLevel;
    }

    private void trackNavMoreAction(int actionType) {
        // No event is sent without a ride.
        if (PatchProxy.proxy(new Object[]{new Integer(actionType)}, this, changeQuickRedirect, false, 5076, new Class[]{Integer.TYPE}, Void.TYPE).isSupported || this.ride == null) {
            return;
        }
        Map<String, Object> builder = new HashMap<>();
        builder.put("order_id", this.ride.getId());
        builder.put("status", Integer.valueOf(this.ride.getBigStatus()));
        builder.put("order_num", Integer.valueOf(getCurrentTrackIndex()));
        builder.put("button_type", Integer.valueOf(actionType));
        AdReporter.onEvent(this, "qckd_navigation_page_more_action_pop_click", builder);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@NonNull PushIdEvent pushIdEvent) {
        // Ignored once the screen is finishing or destroyed. Only a push for the shown ride
        // reloads it, through saveRide with the current ride.
        if (PatchProxy.proxy(new Object[]{pushIdEvent}, this, changeQuickRedirect, false, 5009, new Class[]{PushIdEvent.class}, Void.TYPE).isSupported || isFinishing() || isDestroyed() || !TextUtils.equals(pushIdEvent.getRideId(), this.ride.getId())) {
            return;
        }
        saveRide(this.ride);
    }

    public static boolean setRouteShown(DOrderDetailActivity activity, boolean shown) {
        activity.routeShown = shown;
        return shown;
    }

    private void trackPipView(boolean isEnter) {
        if (PatchProxy.proxy(new Object[]{new Byte(isEnter ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5095, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> builder = new HashMap<>();
        // The event is sent only when a ride is loaded. is_enter is 1 on entering and 0 on
        // leaving.
        if (this.ride != null) {
            builder.put("status", Integer.valueOf(this.ride.getBigStatus()));
            builder.put("ride_only", this.ride.getId());
            builder.put("sctx_id", PassengerSession.getInstance().getSctxId());
            builder.put("is_enter", Integer.valueOf(isEnter ? 1 : 0));
            AdReporter.onEvent(this, "ckd_driver_nav_pip_view", builder);
        }
    }

    @Override
    public void onBidDone(String id, BidSuccessInfo bidSuccessInfo) {
        if (PatchProxy.proxy(new Object[]{id, bidSuccessInfo}, this, changeQuickRedirect, false, 4950, new Class[]{String.class, BidSuccessInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty id keeps the previous ride id. The note, the coupon cache and the extra info
        // are reset before the bid reload.
        if (!TextHelper.isEmpty(id)) {
            this.viewModel.setRideId(id);
        }
        this.viewModel.setNote("");
        DCouponSelectCacheUtil.Companion.getCouponCachePool().removeCouponId(this.couponCacheKey);
        this.viewModel.setExtraInfo("0");
        this.viewModel.reloadWithBid(false, bidSuccessInfo);
    }

    public static void callUpdateNavTurnInfo(DOrderDetailActivity activity, NavDriveDataInfo dataInfo) {
        activity.updateNavTurnInfo(dataInfo);
    }

    public void submitCancelBlame(RideEntity ride) {
        // A null ride is ignored and nothing is dispatched.
        if (PatchProxy.proxy(new Object[]{ride}, this, changeQuickRedirect, false, 4964, new Class[]{RideEntity.class}, Void.TYPE).isSupported || ride == null) {
            return;
        }
        this.viewModel.dispatch(new DCancelBlameAction(0, new OrderCancleBlameParam(UserManager.getCid(), ride.getId(), 2)));
    }

    private void onRideStatusChanged(int oldStatus, int newStatus) {
        if (PatchProxy.proxy(new Object[]{new Integer(oldStatus), new Integer(newStatus)}, this, changeQuickRedirect, false, 5023, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The voice reminder is registered only on the move from status 30 to 40. Every other
        // transition does nothing.
        if (oldStatus == 30 && newStatus == 40) {
            OnRideVoiceReminder.getInstance().register();
        }
    }

    @Override
    public void showBidSuccessDialog(String id, String title, BidSuccessInfo bidSuccessInfo) {
        if (PatchProxy.proxy(new Object[]{id, title, bidSuccessInfo}, this, changeQuickRedirect, false, 4948, new Class[]{String.class, String.class, BidSuccessInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        this.viewModel.setRideId(id);
        // A title of "0" is treated as no note.
        if ("0".equals(title)) {
            title = "";
        }
        this.viewModel.setNote(title);
        this.viewModel.reloadWithBid(false, bidSuccessInfo);
    }

    @Override
    public void onPayResult(int paddingHorizontal, int paddingVertical) {
        int chagnedBottomOffset = 0;
        // Same offset rules as onRoleChanged, with paddingVertical added to the bottom offset. The
        // result goes to setExtendedPadding rather than setZoomLevel.
        if (!PatchProxy.proxy(new Object[]{new Integer(paddingHorizontal), new Integer(paddingVertical)}, this, changeQuickRedirect, false, 4953, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported && this.currentMapCallback != null && this.currentMapCallback.isRouteLoaded()) {
            if (this.currentMapCallback instanceof DSCTXMapFragment) {
                chagnedBottomOffset = ((this.bottomOffset + this.guideStep) - ScreenUtil.dpToPx(28.0F)) + paddingVertical;
            } else if (this.currentMapCallback instanceof DSCTXGDMapFragment) {
                chagnedBottomOffset = this.bottomOffset + this.guideStep + paddingVertical;
                paddingHorizontal += ScreenUtil.dpToPx(23.0F);
            } else {
                chagnedBottomOffset = this.bottomOffset + this.guideStep + paddingVertical;
            }
            this.currentMapCallback.setMarkerType(chagnedBottomOffset);
            this.currentMapCallback.setExtendedPadding(computeSafeOffset(paddingHorizontal, chagnedBottomOffset));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelOrderEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 5010, new Class[]{CancelOrderEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Acts only when the event names the current ride and a ride is loaded. The order is
        // cleared only when the controller and its route exist, keyed by the ride's SCTX id.
        if (this.viewModel.isCurrentRide(event.getRideId(), false) && this.ride != null) {
            MapStateManager.getInstance().setState(false, 1);
            if (this.sctxManager != null && this.sctxManager.getController() != null && this.sctxManager.getController().getRoute() != null) {
                this.sctxManager.getController().clearOrder(this.ride.getSCTXID());
            }
        }
    }
}
