package com.belralor.booking.passenger.activity;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.tortelix.imservice.logic.business.location.ETAListener;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MultiRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.state.passenger.action.PEscapeAction;
import com.tortelix.order.state.passenger.state.POrderState;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.sctx.entity.USE_SDK;
import com.evterix.didamap.sctx.passenger.v1.DidaTXSyncHelper;
import com.evterix.imlib.entity.IMETAEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.GetBonusEntity;
import com.belralor.booking.passenger.delegate.EvaluateGuideDialogDelegate;
import com.belralor.booking.passenger.dialog.CarpoolBonusDialog;
import com.belralor.booking.pay.PayFragment;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import app.dialog.DialogProviders;
import com.tortelix.order.state.core.Store;
import app.order.state.StoreSubscriber;
import com.belralor.booking.me.controller.UserManager;
import app.im.message.RideNotifier;
import app.net.NetClient;
import app.net.RestNetClient;
import app.dialog.presenter.YawWarningPresenter;
import app.booking.core.ride.host.FragmentHost;
import app.order.passenger.callback.RideListView;
import app.util2.AdReporter;
import app.util2.DateUtils2;
import app.util2.NumberUtils;
import app.util2.ScreenUtils;
import app.log.core.Logger;
import app.map.sctx.route.callback.SyncStateListener;
import didi.sctx.passenger.PassengerSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Passenger order detail screen. It turns shared-ride route updates and IM ETA pushes into the
 * bottom tip, ETA reports and bubble placement.
 */
public class POrderDetailActivity extends BaseOrderDetailActivity implements RideListView, StoreSubscriber<POrderState>, FragmentHost {

    /**
     * Time in ms. It is the driver-poll gap and a reporting interval.
     */
    private static final int REFRESH_INTERVAL = 15000;

    /**
     * Reporting interval in ms, used after ten ETA reports.
     */
    private static final int REFRESH_INTERVAL_LONG = 60000;

    public Bitmap carpoolIconBitmap;

    public PayFragment payFragment;

    public Store actionDispatcher;

    public int retryInterval = 0;


    public Timer refreshTimer;
    public boolean isCancelled = false;

    // 地图view
    public DiDaMapView mapView;

    // tip
    public View bottomView;


    public GetOrderDetailResp orderDetailResp;


    public HashMap<String, MapPointEntity> mapPointCache = new HashMap<>();

    public long lastTimestamp;

    public boolean statusFlag;

    public List<IMarker> markerList = new ArrayList<>();

    public boolean markerFlag = false;

    private void sendEscapeAction() {
        // Without a loaded ride no escape action is dispatched.
        if (null == ride) {
            return;
        }
        actionDispatcher.dispatch(new PEscapeAction(chatType, UserManager.getCid()));
    }


    /**
     * Receives route sync callbacks. It builds the tip text, throttles ETA reports, refreshes the
     * sync helper and forwards ETA to IM.
     */
    public SyncStateListener routeCallback = new SyncStateListener() {
        @Override
        public void onRoadInfoUpdated(USE_SDK use_sdk, float distance, long time, boolean isChangedRoute, String janusServiceId, long sctxTime) {
            String info = "";

            Logger.tag("顺风车司乘同显").i("RouteCallback - updateRoadInfo(): meters = "
                    + distance + ", duration = " + time);

            // The driver has arrived but auto refresh is off, so the fixed waiting text is shown.
            if (POrderDetailActivity.isDriverArrived(POrderDetailActivity.this)
                    && !POrderDetailActivity.isAutoRefreshEnabled(POrderDetailActivity.this)) {
                info = "等待其他乘客上车";
            } else if (!POrderDetailActivity.isTrackingEnabled(POrderDetailActivity.this)
                    && !POrderDetailActivity.isRideWaiting(POrderDetailActivity.this)) {
                // Only a driver status of exactly 50 combined with a passenger status below 60
                // shows the arrival text.
                if (ride != null && ride.getDriver_status() == 50
                        && ride.getPassenger_status() < 60) {
                    POrderDetailActivity.setAdExposed(POrderDetailActivity.this, true);
                    info = "已到达起点";
                } else {
                    if (ride != null && ride.getDriver_status() == 50) {
                        POrderDetailActivity.setAdExposed(POrderDetailActivity.this, true);
                        // 过滤距离或时间为0的数据
                        if (distance == 0 || time == 0) {
                            Logger.tag("顺风车司乘同显").i("updateRoadInfo() --- 过滤0值错误数据 - 111");
                            return;
                        }

                        if (POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this) instanceof DidaTXSyncHelper) {
                            // The distance arrives in meters and is divided by 1000 for
                            // kilometers, so 2350 becomes 2.35 before one-decimal formatting.
                            info = "<font color=\"#DF9900\">"
                                    + NumberUtils.formatFloatOneDecimal(distance / 1000) + "</font>公里 "
                                    + "<font color=\"#DF9900\">"
                                    + DateUtils2.formatMinutesLabel(time) + "</font>分钟";
                        } else {
                            info = "距目的地<font color=\"#DF9900\">"
                                    + NumberUtils.formatFloatOneDecimal(distance / 1000) + "</font>公里 "
                                    + "<font color=\"#DF9900\">"
                                    + DateUtils2.formatMinutesLabel(time) + "</font>分钟";
                        }

                        // 距上次上报超过上报间隔才再次上报
                        if ((System.currentTimeMillis() - POrderDetailActivity.getLastUpdateTime(POrderDetailActivity.this))
                                > POrderDetailActivity.getRefreshInterval(POrderDetailActivity.this)) {
                            // Report type 2 is used in this branch and type 1 in the pickup
                            // branch. The float distance is truncated to whole meters.
                            reportSctxEta(use_sdk, time, (int) distance, 2, isChangedRoute, janusServiceId, sctxTime);
                            POrderDetailActivity.setLastUpdateTime(POrderDetailActivity.this, System.currentTimeMillis());
                            POrderDetailActivity.nextTrackIndex(POrderDetailActivity.this);
                            int index = POrderDetailActivity.getTrackIndex(POrderDetailActivity.this);
                            if (index >= 10) {
                                // 上报10次之后，上报间隔改为1分钟
                                POrderDetailActivity.setRefreshInterval(POrderDetailActivity.this, REFRESH_INTERVAL_LONG);
                            }
                        }

                    } else {
                        if (ride != null) {
                            ride.getDriver_status();
                        }
                    }
                }
            } else {
                // 过滤距离或时间为0的数据
                if (distance == 0 || time == 0) {
                    Logger.tag("顺风车司乘同显").log((Object) "updateRoadInfo() --- 过滤0值错误数据 - 000");
                    return;
                }

                if (POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this) instanceof DidaTXSyncHelper) {
                    info = "<font color=\"#ff7700\">"
                            + NumberUtils.formatFloatOneDecimal(distance / 1000) + "</font>公里 "
                            + "<font color=\"#ff7700\">"
                            + DateUtils2.formatMinutesLabel(time) + "</font>分钟";
                    // The ride is reloaded at most once per 15000 ms since the last driver poll,
                    // and only for the DidaTXSyncHelper path.
                    if (System.currentTimeMillis() - POrderDetailActivity.getLastDriverPollTime(POrderDetailActivity.this) > REFRESH_INTERVAL) {
                        onRideLoaded();
                    }
                } else {
                    info = "距起点<font color=\"#ff7700\">"
                            + NumberUtils.formatFloatOneDecimal(distance / 1000) + "</font>公里 "
                            + "<font color=\"#ff7700\">"
                            + DateUtils2.formatMinutesLabel(time) + "</font>分钟";
                }

                if ((System.currentTimeMillis() - POrderDetailActivity.getLastUpdateTime(POrderDetailActivity.this))
                        > POrderDetailActivity.getRefreshInterval(POrderDetailActivity.this)) {
                    reportSctxEta(use_sdk, time, (int) distance, 1, isChangedRoute, janusServiceId, sctxTime);
                    POrderDetailActivity.setLastUpdateTime(POrderDetailActivity.this, System.currentTimeMillis());
                    POrderDetailActivity.nextTrackIndex(POrderDetailActivity.this);
                    int index = POrderDetailActivity.getTrackIndex(POrderDetailActivity.this);
                    if (index >= 10) {
                        // 上报10次之后，上报间隔改为1分钟
                        POrderDetailActivity.setRefreshInterval(POrderDetailActivity.this, REFRESH_INTERVAL_LONG);
                    }
                }

                // Ad exposure is cleared on every update of this branch. It is set again only when
                // the driver status is at least 50 and the passenger status at least 60.
                POrderDetailActivity.setAdExposed(POrderDetailActivity.this, false);
                if (ride != null) {
                    if (ride.getDriver_status() >= 50 && ride.getPassenger_status() >= 60) {
                        POrderDetailActivity.setAdExposed(POrderDetailActivity.this, true);
                    }
                }
            }

            // An empty info string replaces the tip with an empty Space, which hides any text left
            // from an earlier update.
            if (!TextUtils.isEmpty(info)) {
                // The BD SDK path inflates a new tip layout on every callback and writes the HTML
                // into its tv_content. Other SDKs hand the text and raw values to showRouteInfo.
                if (use_sdk == USE_SDK.BD) {
                    POrderDetailActivity.setBottomView(POrderDetailActivity.this,
                            LayoutInflater.from(POrderDetailActivity.this).inflate(R.layout.map_local_info_tip, null));
                    TextView tvInfo;
                    tvInfo = POrderDetailActivity.getTipView(POrderDetailActivity.this).findViewById(R.id.tv_content);
                    if (tvInfo != null) {
                        tvInfo.setText(Html.fromHtml(info));
                    }
                } else {
                    POrderDetailActivity.showRouteInfo(POrderDetailActivity.this, info, distance, time, isChangedRoute);
                }
            } else {
                POrderDetailActivity.setBottomView(POrderDetailActivity.this, new Space(POrderDetailActivity.this));
            }

            // Exceptions from the refresh or the IM notification are caught here so that the
            // lite-entered flag below is still reset.
            try {
                if (POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this) != null) {
                    POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this).refresh();
                }

                // The IM side receives the remaining distance and time, both truncated to int,
                // unless the late flag is set.
                if (!POrderDetailActivity.isLateFlag(POrderDetailActivity.this)) {
                    // 将剩余距离和时间通知给IM
                    IMETAEntity imObj = new IMETAEntity();
                    imObj.retainDistance = (int) distance;
                    imObj.retainTime = (int) time;
                    RideNotifier.getInstance().etaListener.ETAArrived(chatType, imObj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            POrderDetailActivity.setSctxLiteEntered(POrderDetailActivity.this, false);
        }

        @Override
        public void onSyncStarted() {
            // Marks lite sync as entered. Each road-info update that passes the zero filter clears
            // it again.
            POrderDetailActivity.setSctxLiteEntered(POrderDetailActivity.this, true);
        }

        @Override
        public void onError(USE_SDK sdk, int code, String msg) {
            Logger.tag("顺风车司乘同显").i("RouteCallback - onError(): code = "
                    + code + ", msg = " + msg);

            // Only GD errors with code 0 show the waiting bubble and refresh the sync helper.
            if (sdk == USE_SDK.GD && code == 0) {
                if (POrderDetailActivity.isDriverArrived(POrderDetailActivity.this)) {
                    POrderDetailActivity activity = POrderDetailActivity.this;
                    POrderDetailActivity.setBottomView(activity, POrderDetailActivity.createBubbleView(activity));
                    TextView tvInfo = (TextView) POrderDetailActivity.getTipView(POrderDetailActivity.this);
                    tvInfo.setText(Html.fromHtml("等待其他乘客上车"));
                }

                if (POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this) != null) {
                    POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this).refresh();
                }
            }

            // Code 4000 sends a route-finish event. The event is skipped when there is no ride, no
            // order id or no application. The status is 2 when the driver status is above 40,
            // otherwise 1.
            if (code == 4000) {
                // 上报路线结束事件
                if (ride == null || TextUtils.isEmpty(POrderDetailActivity.getOrderId(POrderDetailActivity.this))
                        || getApplication() == null) {
                    return;
                }
                Map m1 = new HashMap();
                m1.put("type", "1");
                m1.put("order_id", POrderDetailActivity.getOrderId(POrderDetailActivity.this));
                m1.put("code", "4000");
                m1.put("status", ride.getDriver_status() > 40 ? 2 : 1);
                m1.put("ride_only", PassengerSession.getInstance().getRideId());
                m1.put("sctxid", PassengerSession.getInstance().getSctxId());
                AdReporter.onEvent(getApplication(), "ckd_service_sfc_sctx_routeFinish", m1);
            }
        }
    };

    /**
     * Handles IM ETA pushes and route refresh requests for the current ride.
     */
    public ETAListener etaListener = new ETAListener() {
        @Override
        public void ETAArrived(String id, IMETAEntity entity) {
            if (ride != null && !TextUtils.isEmpty(ride.getId())
                    && POrderDetailActivity.getRouteCallback(POrderDetailActivity.this) != null) {
                // The ETA-received flag is set before the id check, so an ETA for another ride id
                // also sets it.
                POrderDetailActivity.setEtaReceived(POrderDetailActivity.this, true);
                // The match is a substring test, so any id that contains the ride id is accepted.
                if (id.contains(ride.getId())
                        && POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this) != null
                        && POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this) instanceof DidaTXSyncHelper) {
                    POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this).updateEta(entity);
                    POrderDetailActivity.toMapType(POrderDetailActivity.this, ride.getSctx_sdk());
                    TYPE type = TYPE.TENCENT;
                }
                try {
                    // Bubble side comes from the car's screen x against half the screen width. On
                    // a 1080-wide screen, x = 500 puts the bubble on the left. A null point puts
                    // it on the right.
                    if (POrderDetailActivity.toMapType(POrderDetailActivity.this, ride.getSctx_sdk()) == TYPE.TENCENT) {
                        // 根据车辆在屏幕上的位置决定气泡朝向
                        Point point = ((MapView) POrderDetailActivity.getMapView(POrderDetailActivity.this).getRealMapView())
                                .getMap().getProjection().toScreenLocation(new LatLng(entity.lat, entity.lng));
                        if (point != null
                                && point.x < ScreenUtils.getScreenWidth(POrderDetailActivity.this.getBaseContext()) / 2) {
                            POrderDetailActivity.setBubbleOnRight(POrderDetailActivity.this, false);
                        } else {
                            POrderDetailActivity.setBubbleOnRight(POrderDetailActivity.this, true);
                        }
                    }
                } catch (Exception e) {
                    // 坐标转换失败时忽略
                }
            }
        }

        @Override
        public void FreshRoute(String id, int code) {
            // The route is cleared and then reloaded, only for a matching id and a
            // DidaTXSyncHelper.
            if (ride != null && !TextUtils.isEmpty(ride.getId()) && id.contains(ride.getId())
                    && POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this) != null
                    && POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this) instanceof DidaTXSyncHelper) {
                POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this).clearRoute();
                POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this).loadRoute();
            }
        }
    };


    /**
     * 根据多段行程的状态获取当前分段的地图点
     */
    private MapPointEntity computeNearestTrackPoint() {
        MapPointEntity point = null;
        if (null == ride) {
            return null;
        }
        // The order id starts as the ride id. Each track entry with status 4 or 10 then overwrites
        // it, so the last such entry wins.
        PassengerSession.getInstance().setOrderId(ride.getId());
        MultiRideEntity multiRideEntity = ride.getMulti_ride();
        List<RideTrackInfoEntity> trackInfoEntityList = ride.getMulti_track_info();
        if (null == trackInfoEntityList
                || multiRideEntity == null) {
            return null;
        }

        // Removing from this new list leaves the ride's own track list unchanged.
        List<RideTrackInfoEntity> sortedTrackInfoList = new ArrayList<>();
        for (RideTrackInfoEntity entity : trackInfoEntityList) {
            sortedTrackInfoList.add(entity);
            if (entity.getStatus() == 4 || entity.getStatus() == 10) {
                PassengerSession.getInstance().setOrderId(entity.getRide_id() + "");
            }
        }

        // Trip lists of 5 or 7 entries lose their first entry so that only 4 or 6 segments remain.
        // Any other size returns null. The order id loop above has already run over the dropped
        // entry, so that entry can still set the session order id.
        if (sortedTrackInfoList.size() == 5 || sortedTrackInfoList.size() == 7) {
            sortedTrackInfoList.remove(0);
        }

        if (sortedTrackInfoList.size() != 4 && sortedTrackInfoList.size() != 6) {
            return null;
        }

        // Distance is reset to 0 first. It stays 0 when no segment matches or when a status read
        // throws. Otherwise it counts the segments still left, from the chosen one to the end. In
        // a 4-segment trip, stopping at the third segment sets 2.
        PassengerSession.getInstance().setDistance(0);
        try {
            if (sortedTrackInfoList.size() == 4) {
                int rideT1BigStatus = getMultiRideBigStatus(0);
                int rideT2BigStatus = getMultiRideBigStatus(1);
                int rideT3BigStatus = getMultiRideBigStatus(2);
                int rideT4BigStatus = getMultiRideBigStatus(3);
                applyTrackInfo(sortedTrackInfoList);
                // The first two segments are open while their status is below 60, and the last two
                // while it is below 70. The 6-segment branch uses 60 for the first three and 70
                // for the last three.
                if (rideT1BigStatus < 60) {
                    point = getSegmentPoint(0);
                    PassengerSession.getInstance().setDistance(4);
                } else if (rideT2BigStatus < 60) {
                    point = getSegmentPoint(1);
                    PassengerSession.getInstance().setDistance(3);
                } else if (rideT3BigStatus < 70) {
                    point = getSegmentPoint(2);
                    PassengerSession.getInstance().setDistance(2);
                } else if (rideT4BigStatus < 70) {
                    point = getSegmentPoint(3);
                    PassengerSession.getInstance().setDistance(1);
                }
            } else {
                int rideT1BigStatus = getMultiRideBigStatus(0);
                int rideT2BigStatus = getMultiRideBigStatus(1);
                int rideT3BigStatus = getMultiRideBigStatus(2);
                int rideT4BigStatus = getMultiRideBigStatus(3);
                int rideT5BigStatus = getMultiRideBigStatus(4);
                int rideT6BigStatus = getMultiRideBigStatus(5);
                applyTrackInfo(sortedTrackInfoList);
                if (rideT1BigStatus < 60) {
                    PassengerSession.getInstance().setDistance(6);
                    point = getSegmentPoint(0);
                } else if (rideT2BigStatus < 60) {
                    PassengerSession.getInstance().setDistance(5);
                    point = getSegmentPoint(1);
                } else if (rideT3BigStatus < 60) {
                    PassengerSession.getInstance().setDistance(4);
                    point = getSegmentPoint(2);
                } else if (rideT4BigStatus < 70) {
                    point = getSegmentPoint(3);
                    PassengerSession.getInstance().setDistance(3);
                } else if (rideT5BigStatus < 70) {
                    point = getSegmentPoint(4);
                    PassengerSession.getInstance().setDistance(2);
                } else if (rideT6BigStatus < 70) {
                    point = getSegmentPoint(5);
                    PassengerSession.getInstance().setDistance(1);
                } else {
                    point = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }


    /**
     * Static accessors that give the nested listeners and outside helpers access to activity
     * fields.
     */
    public static View getTipView(POrderDetailActivity activity) {
        return activity.bottomView;
    }


    public static Bitmap getOverlayBitmap(POrderDetailActivity activity) {
        return activity.carpoolIconBitmap;
    }

    public static AppCompatActivity getHostActivity(POrderDetailActivity activity) {
        return activity.hostActivity;
    }

    public static SyncStateListener getRouteCallback(POrderDetailActivity activity) {
        return activity.routeCallback;
    }

    public static boolean canShowTip(POrderDetailActivity activity) {
        return activity.isNewBaseOrderShowing();
    }

    private void reportProtectAbnormal() {
        //保护状态异常上报
        isCancelled = false;
        final YawWarningPresenter.YawWarningParams yawWarningParams = new YawWarningPresenter.YawWarningParams();
        DialogProviders.activityProvider(this).show(yawWarningParams);
        final Map m1 = new HashMap();
        m1.put("type", 3);
        // This also expects a loaded ride, since its id is read directly.
        m1.put("order_id", ride.getId());
        m1.put("userType", 3); // 3：乘客端
        AdReporter.onEvent(DiDaApplicationLike.getCurrentActivity(), "ckd_service_protectAbnormal", m1);
    }

    private void showEvaluateGuide() {
        if (ride == null || ride.getDriver_user_info() == null) {
            return;
        }
        V3UserSimpleInfoEntity userInfoEntity = ride.getDriver_user_info();
        final EvaluateGuideDialogDelegate.EvaluateGuide evaluateGuide =
                new EvaluateGuideDialogDelegate.EvaluateGuide(userInfoEntity.getLogourl(), userInfoEntity.getGender(), chatType);
        DialogProviders.activityProvider(this).show(evaluateGuide);
    }

    /**
     * 获取行程奖励金额
     */
    private void fetchBonus() {
        if (UserManager.getCommonConfigs() != null
                && UserManager.getCommonConfigs().getIs_bonus_open_payment() == 1) {
            HashMap<String, String> params = new HashMap<>(2);
            params.put("user_cid", UserManager.getCid());
            // A loaded ride is required here, because its id is read without a null check.
            params.put("ride_id", ride.getId());
            RestNetClient.getInstance().getAsync("carpool/support/passenger/bonus/ride", params, new NetClient.ApiCallback<GetBonusEntity>() {
                @Override
                public void onResponse(GetBonusEntity getBonusEntity) {
                    // A reply that arrives after the activity is destroyed is dropped, so no
                    // dialog is shown on a dead fragment manager.
                    if (isDestroyed()) {
                        return;
                    }
                    // The bonus dialog appears only for a positive bonus. Otherwise, as when bonus
                    // payment is off, auto-scroll is turned off and ride-done ads are requested.
                    // Failures and network errors do neither.
                    if (getBonusEntity != null && getBonusEntity.isSuccess() && getBonusEntity.getBonus_cent() > 0) {
                        CarpoolBonusDialog dlg = CarpoolBonusDialog.newInstance(getBonusEntity.getBonus_cent(), getBonusEntity.getUseable_bonus_cent(), getBonusEntity.getThreshold_bonus_cent());
                        dlg.show(getSupportFragmentManager(), CarpoolBonusDialog.class.getName());
                    } else {
                        autoScroll = false;
                        requestRideDoneAds();
                    }
                }

                @Override
                public void onFail(BaseEntity errorResp) {
                    super.onFail(errorResp);
                }

                @Override
                public void onNetError(Exception e) {
                    super.onNetError(e);
                }
            });
        } else {
            autoScroll = false;
            requestRideDoneAds();
        }
    }

}
