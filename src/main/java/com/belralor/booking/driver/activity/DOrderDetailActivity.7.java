package com.belralor.booking.driver.activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.common.OrderCancleBlameResp;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PointInfo;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.view.AICanNotCancleDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.entity.DBidSuccessDialogData;
import com.belralor.booking.driver.entity.DCancelGuideDialogData;
import com.belralor.booking.driver.entity.DOrderPage;
import com.belralor.booking.driver.entity.StrongPopupWindowData;
import com.belralor.booking.driver.event.CancelGuideDialogEvent;
import com.belralor.booking.driver.fragment.DMapFragment;
import com.belralor.booking.driver.fragment.DMultiMapFragment;
import com.belralor.booking.driver.fragment.DOrderBaseFragment;
import com.belralor.booking.driver.fragment.DSCTXGDMapFragment;
import com.belralor.booking.driver.fragment.RouteChangeFragment;
import com.belralor.booking.driver.viewmodel.DOrderDetailVM;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.me.activity.CallPoliceActivity;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.navix.api.navigator.NavigatorDrive;

import app.chat.model.OrderCancelEvent;
import app.chat.model.CancelResultEvent;
import app.booking.core.chat.event.ChatCloseEvent;
import app.util.NavigationHelper;
import app.util.TextHelper;
import app.util.QiyuServiceLauncher;
import app.util.TimeUtils;
import app.prefs.AppPreferences;
import app.ride.driver.DriverRideView;
import app.ride.driver.RideProvider;
import app.carpool.facecheck.NavigationManager;
import app.carpool.facecheck.RideStateCache;
import h.n.a.j.model.DoubleHolder;
import h.n.a.j.model.EmptyHelper;
import app.config.dynamic2.SpanTextBuilder;
import app.analytics.order.SkipBillTracker;
import app.config.dynamic.DynamicConfigManager;
import app.dialog.DialogProviders;
import app.order.state.Action;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 司机端订单详情Activity
 */
@Instrumented
public class DOrderDetailActivity extends BaseOrderDetailActivity implements RideProvider, DriverRideView, DSCTXGDMapFragment.NavDataListener, RideStateCache.RefreshListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    @DOrderPage
    public int pageState;
    public DOrderDetailVM viewModel;
    public DMapFragment mapFragment;
    public DSCTXGDMapFragment sctxGdMapFragment;
    public DMultiMapFragment multiMapFragment;
    public RouteChangeFragment routeChangeFragment;
    @BindView(R.id.flGuide)
    public ViewGroup flGuide;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tv_wait_time)

    public TextView tvWaitTime;
    public SpanTextBuilder mapPresenter = null;
    public boolean isMultiBidCloseThis;
    public boolean backToHome;
    public Drawable guideDrawable;
    public NavigatorDrive navigatorDrive;


    public RideEntity pendingRide;
    /**
     * 当前第二单
     */
    public RideEntity secondRide;
    /**
     * 当前第三单
     */
    public RideEntity thirdRide;
    public MapPointEntity[] mapPoints;
    public NavigationHelper bidPresenter;
    public boolean bidFlag;

    /**
     * Builds the title and, when the ETA is shown for a pending ride with big status 50, a live
     * wait-time line. Any exception is only printed, so the views may be left partly updated.
     */
    private void updateTitle(String str) {
        // When PatchProxy reports the call as supported, its result replaces this body. Every
        // method here begins with the same guard.
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 5047, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (null != sctxGdMapFragment && sctxGdMapFragment.isEtaShown()
                    && pendingRide != null && pendingRide.getBigStatus() == 50
                    && getBaseContext() != null) {
                tvTitle.setText(Html.fromHtml(str));
                tvWaitTime.setVisibility(View.VISIBLE);
                if(mapPresenter==null){
                    mapPresenter = new SpanTextBuilder(getBaseContext());
                }
                // The builder is reused, so it must be cleared first or each call would append
                // onto the previous text.
                mapPresenter.clear();
                mapPresenter.appendSizedColoredText("，", 18, getResources().getColor(R.color.a_z,null));

                long arrivalTime = TimeUtils.parseMillisEnUs(pendingRide.getDriver_arrival_startpoi_time(), "yyyyMMddHHmmss");
                // Elapsed wait since arrival at the start point. For example, arrival at 12:00:00
                // and now 12:03:30 gives 210000 ms, shown as 210 seconds.
                long calculateTime = System.currentTimeMillis() - arrivalTime;

                // A zero arrival time or a negative elapsed time hides the line and drops pending
                // 944 messages instead of showing a wrong duration.
                if (calculateTime>=0 && arrivalTime!=0) {
                    mapPresenter.appendSizedBoldColoredText(TimeUtils.formatSecondsChinese((int) (calculateTime / 1000)), 18, getResources().getColor(R.color.oj,null));
                    tvWaitTime.setText(mapPresenter.getText());
                }else {
                    tvWaitTime.setVisibility(View.GONE);
                    mainHandler.removeMessages(944);
                }
            }else {
                // Outside the wait state, pending 944 messages are removed so the wait line is not
                // brought back.
                mainHandler.removeMessages(944);
                tvWaitTime.setVisibility(View.GONE);

                tvTitle.setText(Html.fromHtml(str));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    @Override
    public void showMap(Action action) {
        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 4952, new Class[]{Action.class}, Void.TYPE).isSupported) {
            return;
        }
        viewModel.dispatch(action);
    }


    @Override
    public void onStatusUpdate(int top, int scrolledDistance) {
        if (PatchProxy.proxy(new Object[]{new Integer(top), new Integer(scrolledDistance)}, this, changeQuickRedirect, false, 4993, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Guide scaling and shifting run only above API level 23.
        if (Build.VERSION.SDK_INT <= 23) {
            return;
        }
        // Scale or shift the guide container along with the panel offset
        if (mapFragment == null || !mapFragment.isAdded()) {
            return;
        }
        // A negative top gives a scale above 1. For example, height 400 and top -40 give 1.1. Only
        // top == 0 resets both scale and translation; the other branches change just one of them.
        if (top < 0) {
            float scale = 1.0f - (float) top / (float) flGuide.getHeight();
            float pivotY = (float) mapFragment.getTopOffset() / (float) flGuide.getHeight();

            flGuide.setPivotY(pivotY);
            flGuide.setScaleX(scale);
            flGuide.setScaleY(scale);
        } else if (top > 0) {
            flGuide.setTranslationY(top);
        } else {
            flGuide.setTranslationY(0);
            flGuide.setScaleY(1);
            flGuide.setScaleX(1);
        }
    }

    @Override
    public void onTouchDown(MotionEvent ev) {
        if (PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 4961, new Class[]{MotionEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Guide bubbles are hidden on every touch-down. The keyboard is hidden only for touches
        // outside the focused view.
        hideGuideBubbles();
        /*
         * 点击屏幕收起键盘
         */
        if (isTouchOutside(getCurrentFocus(), ev)) {
            hideKeyboard();
        }
    }

    @Override
    public void clearRide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5066, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Refreshes only when the current fragment is attached and is a DOrderBaseFragment;
        // otherwise nothing happens.
        if (fragment != null && fragment.isAdded() && fragment instanceof DOrderBaseFragment) {
            ((DOrderBaseFragment) fragment).refresh(true, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatCloseEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 5011, new Class[]{ChatCloseEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderCancelEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 5012, new Class[]{OrderCancelEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (event == null) {
            return;
        }
        // Reloads only when the cancelled ride id belongs to this page.
        viewModel.reloadIfRideContained(event.getRideId(), false);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyHelper emptyHelper) {
        if (PatchProxy.proxy(new Object[]{emptyHelper}, this, changeQuickRedirect, false, 5014, new Class[]{EmptyHelper.class}, Void.TYPE).isSupported) {
            return;
        }
        // Skips saving once the activity is finishing or destroyed.
        if (!isFinishing() && !isDestroyed()) {
            saveRide(ride);
        }
    }




    /**
     * 底部活动弹窗
     */
    @Override
    public void showAdDialog(AdEntityVO adEntityVO) {
        if (PatchProxy.proxy(new Object[]{adEntityVO}, this, changeQuickRedirect, false, 4962, new Class[]{AdEntityVO.class}, Void.TYPE).isSupported) {
            return;
        }
        // No ad popup without both an ad and a ride, or while in picture-in-picture mode.
        if (adEntityVO != null && ride != null && !isInPipMode()) {
            // A new StrongPopupWindowData is created for the build call and another for the show
            // call.
            DialogProviders.activityProvider(this).buildDialog(new StrongPopupWindowData(adEntityVO, ride, 2));
            DialogProviders.activityProvider(this).showDialog(new StrongPopupWindowData(adEntityVO, ride, 2));
        }
    }

    @Override
    public RideEntity findRide(String rideId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rideId}, this, changeQuickRedirect, false, 4968, new Class[]{String.class}, RideEntity.class);
        if (proxy.isSupported) {
            return (RideEntity) proxy.result;
        }
        // Checked in a fixed order: pending, then second, then third; the first id match wins. No
        // match returns null.
        if (pendingRide != null && TextUtils.equals(rideId, pendingRide.getId())) {
            return pendingRide;
        } else if (secondRide != null && TextUtils.equals(rideId, secondRide.getId())) {
            return secondRide;
        } else if (thirdRide != null && TextUtils.equals(rideId, thirdRide.getId())) {
            return thirdRide;
        } else {
            return null;
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelGuideDialogEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 5015, new Class[]{CancelGuideDialogEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // No cancel guide is shown while in picture-in-picture mode.
        if (event == null || isInPipMode()) {
            return;
        }
        // The cancel flavour, type 5, applies only when the pending ride is the only ride and its
        // id matches the event; all other cases use type 0.
        boolean isCancel = pendingRide != null && secondRide == null && thirdRide == null && TextHelper.isEqual(pendingRide.getId(), event.getRideId());
        DialogProviders.activityProvider(this).showDialog(
                new DCancelGuideDialogData(isCancel ? 5 : 0, event, isCancel)
        );
    }

    private void showCancelBlameDialog(OrderCancleBlameResp.RideEscape escape) {
        if (PatchProxy.proxy(new Object[]{escape}, this, changeQuickRedirect, false, 4965, new Class[]{OrderCancleBlameResp.RideEscape.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty id is tracked when there is no current ride.
        SkipBillTracker.INSTANCE.skipBillPopView(null == ride ? "" : ride.getId(), 2);
        AICanNotCancleDialog dialog = AICanNotCancleDialog.newInstance();
        dialog.setRideEscape(escape);
        dialog.setListener(new AICanNotCancleDialog.ActionListener() {
            @Override
            public void onKefuClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5126, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                new QiyuServiceLauncher(getContextForService(DOrderDetailActivity.this)).openChat(2, 4491111L, "");
                SkipBillTracker.INSTANCE.skipBillPopClick(getRideForTrackCheck(DOrderDetailActivity.this) != null ? getRideForTrack(DOrderDetailActivity.this).getId() : "", 2);
            }

            @Override
            public void onPoliceClick() {
                // Without a ride for the police action, the click does nothing.
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5125, new Class[0], Void.TYPE).isSupported || getRideForPoliceCheck(DOrderDetailActivity.this) == null) {
                    return;
                }
                CallPoliceActivity.startRideActivity(getContextForPolice(DOrderDetailActivity.this), getRideForPolice(DOrderDetailActivity.this), true);
            }
        });
        dialog.show(getSupportFragmentManager(), autoBidForbidInner);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelResultEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 5063, new Class[]{CancelResultEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // A successful or null result shows nothing.
        if (event != null && !event.isSuccess()) {
            // Show the toast once the main queue is idle
            Looper.myQueue().addIdleHandler(() -> {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5098, new Class[0], Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                ToastUtil.showToast(getString(R.string.g1));
                return false;
            });
        }
    }


    /**
     * 显示抢单成功提示框
     */
    private void showBidSuccessDialog(String chatText, String tupuUrl) {
        if (PatchProxy.proxy(new Object[]{chatText, tupuUrl}, this, changeQuickRedirect, false, 5002, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // chatText is looked up as a ride id; if it is empty or matches no current ride, no dialog
        // appears.
        if (TextHelper.isEmpty(chatText)) {
            return;
        }
        RideEntity show = findRide(chatText);
        if (show == null) {
            return;
        }
        DialogProviders.activityProvider(this).showDialog(
                new DBidSuccessDialogData(pageState, show, tupuUrl, allPassengersOnBoard())
        );
    }


    /**
     * 刷新最新里程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DoubleHolder rideMultiTrackInfo) {
        if (PatchProxy.proxy(new Object[]{rideMultiTrackInfo}, this, changeQuickRedirect, false, 5092, new Class[]{DoubleHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        if (rideMultiTrackInfo == null) {
            return;
        }
        // The distance is stored even when the route fragment is not updated.
        distanceKm = rideMultiTrackInfo.getDistance();
        // The route fragment is refreshed only for a single-ride order whose multi-track list is
        // not empty.
        if (routeChangeFragment != null && routeChangeFragment.isAdded() && secondRide == null && thirdRide == null) {
            if (ride.getMulti_track_info() != null && ride.getMulti_track_info().size() > 0) {
                routeChangeFragment.updateRide(ride, true, rideMultiTrackInfo.getDistance().doubleValue());
            }
        }
    }


    public int autoBiddingType = -1;
    public String extraInfo = "";
    public double distanceKm = 0.0;
    /**
     * 执行导航
     *
     * @param targetPoint 导航目的地信息
     */
    @Override
    public void showPickupPoint(PointInfo targetPoint, RideEntity ride, String endPointType, String dialogExtra) {
        if (PatchProxy.proxy(new Object[]{targetPoint, ride, endPointType, dialogExtra}, this, changeQuickRedirect, false, 4967, new Class[]{PointInfo.class, RideEntity.class, String.class, String.class}, Void.TYPE).isSupported || bidPresenter == null) {
            return;
        }
        // A config value of 0 opens the route-choice dialog; any other value starts ride
        // navigation directly.
        if (DynamicConfigManager.getInstance().getDynamicConfig().getDriverNavigation_DidaMapNavSelectMethod() == 0) {
            bidPresenter.showRouteNavigationDialog(targetPoint, ride, endPointType, fromPoint);
        } else {
            bidPresenter.showRideNavigation(targetPoint, dialogExtra, ride, fromPoint);
        }
    }

    public String aiTrackInfo;

    /**
     * Static, so one value is shared by all instances of this activity and outlives any one of
     * them.
     */
    public static MapPointEntity fromPoint;
    /**
     * True only when at least one given ride has sctx_sdk 2, 3 or 4 and, among the rides counted,
     * at least one has big status below 70. A null ride1 always gives false, and so does ride2
     * without ride1.
     */
    private boolean checkSctxState(RideEntity ride1, RideEntity ride2, RideEntity ride3) {
        PatchProxyResult proxy =
                PatchProxy.proxy(new Object[]{ride1, ride2, ride3}, this, changeQuickRedirect, false,
                        5024, new Class[]{RideEntity.class, RideEntity.class, RideEntity.class},
                        Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        boolean aBoolean = (ride1 != null) && (ride1.getSctx_sdk() == 2 || ride1.getSctx_sdk() == 3 || ride1.getSctx_sdk() == 4);
        if (!aBoolean && ride2 != null) {
            aBoolean = (ride2.getSctx_sdk() == 2 || ride2.getSctx_sdk() == 3 || ride2.getSctx_sdk() == 4);
        }
        if (!aBoolean && ride3 != null) {
            aBoolean = (ride3.getSctx_sdk() == 2 || ride3.getSctx_sdk() == 3 || ride3.getSctx_sdk() ==
                    4);
        }
        if (aBoolean) {
            // Which rides count depends on which are present: with ride2 null, only ride1 is
            // checked, even if ride3 is set.
            if (ride2 == null && ride1 != null) {
                aBoolean = ride1.getBigStatus() < 70;
            } else if (ride3 == null && ride1 != null && ride2 != null) {
                aBoolean = ride1.getBigStatus() < 70 || ride2.getBigStatus() < 70;
            } else if (ride1 != null && ride2 != null && ride3 != null) {
                aBoolean =
                        ride1.getBigStatus() < 70 || ride2.getBigStatus() < 70 || ride3.getBigStatus
                                () < 70;
            } else {
                aBoolean = false;
            }
        }
        // On false, the stored SP_LAST_SCTX_ID is spoken once when it equals the key built from
        // the three ids (empty string for a null ride). It is then cleared, so repeated false
        // results do not speak it again.
        if (!aBoolean) {
            String lastSctxId =
                    AppPreferences.getInstance().readCachedString("SP_LAST_SCTX_ID", "");
            if (TextUtils.equals(lastSctxId, NavigationManager.buildCarpoolKey(ride1 != null ?
                    ride1.getId() : "", ride2 != null ? ride2.getId() : "", ride3 != null ? ride3.getId() : "")) ) {
                NavigationManager.getInstance().speakText(lastSctxId);
                AppPreferences.getInstance().cacheStringPlain("SP_LAST_SCTX_ID", "");
            }
        }
        return aBoolean;
    }

}
