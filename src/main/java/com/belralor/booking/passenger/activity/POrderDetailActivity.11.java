package com.belralor.booking.passenger.activity;
import android.view.View;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tortelix.order.state.passenger.state.POrderState;
import com.evterix.didamap.sctx.entity.USE_SDK;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.SafeSwitchEntity;
import com.belralor.booking.passenger.dialog.WeeklyCardDialog;
import com.belralor.booking.passenger.entity.WeeklyCardEntity;
import com.belralor.booking.pay.PayFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.belralor.booking.app.AppForegroundMonitor;
import app.net.NetClient;
import app.net.RestNetClient;
import app.booking.core.ride.host.FragmentHost;
import app.order.passenger.callback.RideListView;
import app.util2.AdReporter;
import com.belralor.booking.me.controller.UserManager;
import app.util.CollectionUtils;
import app.dialog.DialogProviders;
import app.order.state.StoreSubscriber;
import didi.sctx.passenger.PassengerSession;
import app.cydeza.ClickTracker;
import java.util.HashMap;
import java.util.Map;

@Instrumented
public class POrderDetailActivity extends BaseOrderDetailActivity implements RideListView, StoreSubscriber<POrderState> , FragmentHost {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int currentStage;
    @BindView(R.id.view_head_background)
    public View headBackground;
    public View loadingView;
    public PayFragment payFragment;
    public String pickupHint = "\u6b63\u5728\u63a5\u4f60";

    // ETA相关字段
    public int etaSeconds = 0;
    public String lastMapKey = "";
    public String currentRideId = "";
    public boolean etaTitleShown = false; // 标记是否已显示过ETA标题

    @Override
    public int getLayoutId2() {
        return R.layout.activity_passenger_order_detail;
    }

    @Override
    public boolean isFeeEditable() {
        return false;
    }

    @Override
    public int initMapModule() {
        return 1;
    }

    @Override
    public void startActivityAnimation() {
    }

    @Override
    public void showAdDialog(AdEntityVO adEntity) {
        // When a patch for this method is active, the proxy runs it and the original body is
        // skipped. The same check heads the other methods.
        if (PatchProxy.proxy(new Object[]{adEntity}, this, changeQuickRedirect, false, 24857,
                new Class[]{AdEntityVO.class}, void.class).isSupported) {
            return;
        }
        if (adEntity == null) {
            return;
        }
        // The ad is prepared before it is queued. A null ad is ignored.
        DialogProviders.activityProvider(this).prepareAdDialog(adEntity);
        DialogProviders.activityProvider(this).enqueueAdDialog(adEntity);
    }

    @Override
    public void requestPermissions(String[] permissions, String requestPermissionTip, BaseActivity.PermissionCallback callback) {
        if (PatchProxy.proxy(new Object[]{permissions, requestPermissionTip, callback}, this, changeQuickRedirect, false, 24862,
                new Class[]{String[].class, String.class, BaseActivity.PermissionCallback.class}, void.class).isSupported) {
            return;
        }
        super.requestPermissions(permissions, requestPermissionTip, callback);
    }

    /**
     * 上报SCTX ETA数据
     */
    public void reportSctxEta(USE_SDK useSdk, long etaSeconds, int distanceMeters, int currentStage, boolean isMock, String routeId, long locTime) {
        // Reports one ETA sample. Any exception is swallowed, so reporting never breaks the
        // caller. "type" comes from the map SDK: TX becomes 4, GD becomes 2, and any other value,
        // including null, becomes 0.
        if (PatchProxy.proxy(new Object[]{useSdk, new Long(etaSeconds), new Integer(distanceMeters), new Integer(currentStage),
                        new Byte(isMock ? (byte) 1 : (byte) 0), routeId, new Long(locTime)}, this, changeQuickRedirect, false, 24875,
                new Class[]{USE_SDK.class, long.class, int.class, int.class, boolean.class, String.class, long.class},
                void.class).isSupported) {
            return;
        }
        try {
            Map<String, Object> params = new HashMap<>();
            int type = 0;
            if (useSdk == USE_SDK.TX) {
                type = 4;
            } else if (useSdk == USE_SDK.GD) {
                type = 2;
            }
            params.put("type", String.valueOf(type));
            params.put("eta", String.valueOf(etaSeconds));
            params.put("distance", String.valueOf(distanceMeters));
            params.put("stage", currentStage);
            // "ride_id" carries lastMapKey, while both "ride_only" and "rideId" carry
            // currentRideId. Stage and locTime go in as numbers, not strings.
            params.put("ride_id", lastMapKey);
            params.put("ride_only", currentRideId); // 添加ride_only参数
            params.put("rideId", currentRideId);
            // The mock flag is encoded as "1" for true and "2" for false, not "0".
            params.put("isMock", isMock ? "1" : "2");
            params.put("routeId", routeId);
            params.put("locTime", locTime);
            params.put("sctxid", PassengerSession.getInstance().getSctxId());

            //添加是否在前台
            params.put("etaIsForeground", !AppForegroundMonitor.getInstance().isForeground() ? "0" : "1");
            AdReporter.onEvent(getApplication(), "ckd_service_sfc_passenger_sctx_calETA", params);
        } catch (Exception e) {
            // 上报异常，静默处理
        }
    }

    /**
     * 上报ETA标题显示事件
     */
    public void reportEtaTitleShown(long etaSeconds, int distanceMeters) {
        if (PatchProxy.proxy(new Object[]{new Long(etaSeconds), new Integer(distanceMeters)}, this, changeQuickRedirect, false, 24876,
                new Class[]{long.class, int.class}, void.class).isSupported) {
            return;
        }
        try {
            // The title event is sent at most once while etaTitleShown stays true. The flag is set
            // only after onEvent returns, so a throwing report leaves it false and the next call
            // tries again.
            if (etaTitleShown) {
                return; // 如果已经显示过ETA标题，则不再上报
            }

            Map<String, Object> params = new HashMap<>();
            params.put("time", String.valueOf(etaSeconds));
            params.put("distance", String.valueOf(distanceMeters));
            params.put("ride_id", lastMapKey);
            params.put("ride_only", currentRideId); // 添加ride_only参数
            AdReporter.onEvent(getApplication(), "cdk_passenger_sctx_show_eta_title", params);
            etaTitleShown = true; // 标记已显示过ETA标题
        } catch (Exception e) {
            // 上报异常，静默处理
        }
    }

    @Override
    public void finish() {
        // The activity finishes first, then its finish is recorded for tracing.
        super.finish();
        ActivityInfo.finishActivity(POrderDetailActivity.class.getName());
    }

    @Override
    public void onRestart() {
        // The restart trace wraps super.onRestart, so the recorded span covers it.
        ActivityInfo.onReStartTrace(POrderDetailActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(POrderDetailActivity.class.getName());
    }

    private void postSafeSwitch(SafeSwitchEntity safeSwitchEntity) {
        if (PatchProxy.proxy(new Object[]{safeSwitchEntity}, this, changeQuickRedirect, false, 24878,
                new Class[]{SafeSwitchEntity.class}, void.class).isSupported) {
            return;
        }
        // Nothing is shown without a current ride. A null entity is replaced by an empty one, so
        // the dialog is still queued with the ride attached.
        if (null == ride) {
            return;
        }
        if (safeSwitchEntity == null) {
            safeSwitchEntity = new SafeSwitchEntity();
        }
        safeSwitchEntity.setRideEntity(ride);
        DialogProviders.activityProvider(this).enqueueSafeSwitchDialog(safeSwitchEntity);
    }

    @Override
    public void updateRating(int ratingCallInfo, float height) {
        if (PatchProxy.proxy(new Object[]{new Integer(ratingCallInfo), new Float(height)}, this, changeQuickRedirect, false, 24884,
                new Class[]{int.class, float.class}, void.class).isSupported) {
            return;
        }
        // The activity may already be finishing or destroyed when this arrives, so the header view
        // is left alone.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // height is applied as alpha, so it is expected in the 0 to 1 range. ratingCallInfo must
        // be a View visibility constant.
        headBackground.setAlpha(height);
        headBackground.setVisibility(ratingCallInfo);
    }

    /**
     * Maps order status to a type. 30 or 40 gives 1, 50 gives 3, 70 or 90 gives 4, and every other
     * status gives 0.
     */
    private int getStatusType(int status, int paymentStatus) {
        int type = 0;
        switch (status) {
            case 30:
            case 40:
                type = 1;
                break;
            case 50:
                type = 3;
                break;
            case 70:
            case 90:
                type = 4;
                break;
        }
        return type;
    }

    /**
     * 获取起点的Icon
     *
     * @param status
     * @return
     */
    private int getStartPointIcon2(int status) {
        // Status 1 uses start icon 2 and status 2 uses icon 3. Any other status keeps icon 1.
        int resId = R.drawable.icon_map_start_point_1;
        switch (status) {
            case 1:
                resId = R.drawable.icon_map_start_point_2;
                break;
            case 2:
                resId = R.drawable.icon_map_start_point_3;
                break;
        }
        return resId;
    }

    /**
     * 显示包周月卡弹窗
     *
     * @param showScene
     * @param interCity
     */
    public void showWeeklyCardDialog(final String showScene, String businessType, final String rideId, boolean interCity) {
        if (PatchProxy.proxy(new Object[]{showScene, businessType, rideId, new Byte(interCity ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 24890,
                new Class[]{String.class, String.class, String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("ride_id", rideId);
        params.put("show_scene", showScene);
        params.put("business_type", businessType);
        // Sent as the string "true" or "false".
        params.put("is_inter_city", interCity + "");

        RestNetClient.getInstance().getAsync("active/coupon/prepayment", params, new NetClient.ApiCallback<WeeklyCardEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(WeeklyCardEntity weeklyCardEntity) {
                if (PatchProxy.proxy(new Object[]{weeklyCardEntity}, this, changeQuickRedirect, false, 24940,
                        new Class[]{WeeklyCardEntity.class}, void.class).isSupported) {
                    return;
                }
                // No dialog and no view event when the response is null or its card list is empty.
                if (weeklyCardEntity == null || CollectionUtils.isEmpty(weeklyCardEntity.getList())) {
                    return;
                }
                WeeklyCardDialog weeklyCardDialog = WeeklyCardDialog.newInstance(weeklyCardEntity, rideId, showScene);
                weeklyCardDialog.show(getSupportFragmentManager(), WeeklyCardDialog.class.getName());
                Map<String, Object> params = new HashMap<>();
                params.put("order_id", rideId);
                // showScene must not be null here. "prepayment" reports type 1 and every other
                // scene reports 2.
                params.put("type", showScene.equals("prepayment") ? 1 : 2);
                // The view event is sent only after the dialog has been shown.
                AdReporter.onEvent(POrderDetailActivity.getHostActivity(POrderDetailActivity.this),
                        "ckd_service_sfc_passenger_weekly_monthly_card_view", params);
            }
        });
    }

    public void showCancelDialog(String title, String message, String leftText, String rightText) {
        if (PatchProxy.proxy(new Object[]{title, message, leftText, rightText}, this, changeQuickRedirect, false, 24893,
                new Class[]{String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // Both buttons close the order page. Confirm sets refreshing first, then finishes.
        AlertDialog alertDialog = new AlertDialog.Builder().setTitle(title)
                .setMessage(message)
                .setCancelText(leftText)
                .setConfirmText(rightText)
                .setCancelClickListener(view -> {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24899,
                            new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }
                    finish();
                })
                .setConfirmClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        // Every exit path pairs this with onClickEventEnd, including the early
                        // return below.
                        MethodInfo.onClickEventEnter(view, POrderDetailActivity.class);
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24943,
                                new Class[]{View.class}, void.class).isSupported) {
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        ClickTracker.trackClick(view);
                        POrderDetailActivity.this.setRefreshing(true);
                        POrderDetailActivity.this.finish();
                        MethodInfo.onClickEventEnd();
                    }
                })
                .build();
        // Back and outside taps cannot dismiss the dialog, so the user must choose one of the two
        // buttons.
        alertDialog.setCancelable(false);
        alertDialog.show(getSupportFragmentManager(), "showCancelDialog");
    }

    @Nullable
    public com.evterix.didamap.entity.LatLng getTargetLatLng() {
        // Always null, so this page supplies no target point.
        return null;
    }

    @Override
    public void onMapRenderFinished() {

    }

    @Override
    public void onOverlayClick(String markerId, com.evterix.didamap.entity.LatLng latLng) {

    }

    @Override
    public void onInfoWindowClickLocation(int startEnd, int viewId, int poiDataId, int poiPosition) {

    }
}
