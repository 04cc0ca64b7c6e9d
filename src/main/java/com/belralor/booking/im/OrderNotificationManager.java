/*
 * Builds ride-status notification data for the passenger and driver sides of a carpool booking app
 * and hands it to a bound NotificationService through its binder, which does the rendering.
 * Passenger models come from a ride entity or a ready-made model and go through
 * dispatchNotification, which registers one shared IM ETA listener per new order id; later ETA
 * pushes update time, distance and progress through the same binder. Driver models are built from
 * the first to-do ride inside an A/B-controlled status window, take titles from dynamic config or
 * string resources, and start a route plan to the pickup point to work out a suggested departure
 * time and late risk. The singleton holds the last model, the ride entity, the ETA baselines and
 * the binder, so callers share that state. The three notification entry points end by attempting a
 * one-shot foreground start once the splash screen is gone, and separate helpers drive a
 * live-window card for pending rides.
 */
package com.belralor.booking.im;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.tortelix.imservice.logic.business.location.ETAListener;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.logic.modle.BaseNotificationModel;
import com.tortelix.order.service.logic.modle.LiveWindowItemModel;
import com.tortelix.order.service.logic.modle.PsgNotificationModel;
import com.tortelix.order.service.logic.modle.PsgTodoRideItemModel;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.ReqWayPoint;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.routeplan.RoutePlanner2;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.imlib.entity.IMETAEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.home.fragment.SplashAdFragment;
import com.belralor.booking.im.liveWindow.LiveWindowNotificationManager;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.passenger.helper.PassengerETAOptimizeProxy;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateUtils2;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.util.NumberUtils;
import com.belralor.booking.util.ResourceUtil;

import app.map.listener.RouteResultCallback;

import imservice.EtaInfo;
import imservice.OrderCardInfo;

import im.bridge2.IMServiceUtil;

import abtest.flags.TestKeyResolver;

import eta.EtaOptimizeProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单通知栏管理器（单例）
 * 负责创建和管理所有订单相关的通知栏
 * Service 是消息管道，数据获取和业务逻辑全部由本类处理
 * 本类只与 Service 进行单向通信
 */
public class OrderNotificationManager {
    public static final String TAG = "a";
    public static OrderNotificationManager instance;
    /**
     * Binder to NotificationService, assigned only in the connection callback of
     * bindNotificationService; while it is null, pushes go through dispatchNotification's bind
     * path, and ETA updates and clearing are skipped.
     */
    public NotificationService.NotificationBinder serviceBinder;
    //ETA推测接客时间，展示时间矫正用
    public EtaOptimizeProxy etaOptimizer;
    public static int releaseYear = 2023;
    //当前展示的通知数据
    public BaseNotificationModel notificationModel;
    /**
     * Ride whose business id is matched against incoming ETA order ids; replaced only when
     * showPassengerNotification gets a non-null entity, so updatePassengerNotification leaves the
     * previous one in place.
     */
    public NewGeneralRideEntity rideEntity;
    /**
     * Last remaining-time text sent to the service; overwritten by the optimized time when the
     * optimizer shifts it.
     */
    public String retainTimeText;
    /**
     * Remaining distance in kilometres, from the ETA distance in metres divided by 1000 and
     * formatted to one decimal.
     */
    public String retainDistanceText;
    /**
     * Share of the route covered, derived from the current distance against retainBaseDistance in
     * etaListener.
     */
    public int progressPercent;
    /**
     * This list grows by one entry per distinct order id until clearNotifications or a driver dispatch.
     */
    public final List<String> shownOrderIds = new ArrayList<>();
    /**
     * One ETA holder reused for every update: its fields are overwritten in place and the same
     * object is passed to updatePassengerEtaInfo each time, including the placeholder values.
     */
    public final EtaInfo etaModel = new EtaInfo();// 新ETA信息
    /**
     * Largest positive remaining distance seen since the last reset, used as the 100% reference
     * for progressPercent; each passenger push sets it back to 0.
     */
    public int retainBaseDistance = 0;//ETA的基线剩余距离
    /**
     * Set by the first ETA callback with a positive distance after a reset, so that callback's
     * distance becomes the baseline.
     */
    public boolean isEtaStarted = false;

    /** 是否已调用过 startForeground（防止重复强化拉活链路） */
    public boolean isForegroundStarted = false;
    //常驻卡片内容更新标记，-1 表示未设置
    public int bFlag = -1;

    /**
     * Lazily creates the shared instance; the second null check inside the lock stops two threads
     * that both saw null from each creating an object.
     */
    public static OrderNotificationManager getInstance() {
        if (instance == null) {
            synchronized (OrderNotificationManager.class) {
                if (instance == null) {
                    instance = new OrderNotificationManager();
                }
            }
        }
        return instance;
    }
    /**
     * Maps a passenger ride to a model keyed on the higher of passenger and driver status and
     * dispatches it only when the passenger experiment is on. A null ride still produces and
     * dispatches a model with status -1.
     */
    public void showPassengerNotification(NewGeneralRideEntity rideEntity) {
        if (isPassengerNotificationEnabled()) {
            int status;
            PsgNotificationModel notificationModel= new PsgNotificationModel();
            if (rideEntity != null) {
                this.rideEntity=rideEntity;
                // Example: passenger_status 30 with driver_status 40 gives 40, so the more
                // advanced side decides which card is shown.
                status = Math.max(rideEntity.getPassenger_status(), rideEntity.getDriver_status());
                String smartTime = DateUtils2.formatSmartDateTime(rideEntity.getPlan_start_time());
                // Concatenation turns the id into text so it can key shownOrderIds in
                // dispatchNotification.
                notificationModel.setOrderId(rideEntity.getBusiness_id() + "");
                if(rideEntity.getCar_info()!=null) {
                    notificationModel.setCarNumber(rideEntity.getCar_info().getCarplate());
                    notificationModel.setNewEnergy(rideEntity.getCar_info().getNew_energy());
                }
                if(rideEntity.getStart_point()!=null) {
                    notificationModel.setStartAddress(rideEntity.getStart_point().getShort_address());
                }
                if(rideEntity.getEnd_point()!=null) {

                    notificationModel.setEndAddress(rideEntity.getEnd_point().getShort_address());
                }

                // Statuses 20, 30 and 40 also carry the formatted plan start time; 50 and 60 set
                // only titles; 70, 90 and unknown values stop ETA updates by removing the shared
                // listener, and 90 also switches the live window to its cancelled state. Unknown
                // values are stored as -1.
                switch (status) {
                    case 20:
                        notificationModel.setOrderStatus(20);
                        notificationModel.setStartTime(smartTime);
                        notificationModel.setTitle("已有车主接单");
                        notificationModel.setSubTitle("请尽快预付车费，预付车费后车主才会来接你");
                        break;
                    case 30:
                        notificationModel.setOrderStatus(30);
                        notificationModel.setTitle("等待车主出发");
                        notificationModel.setStartTime(smartTime);
                        // At status 30 the driver has not set off, so placeholder time and
                        // distance are pushed into the shared ETA model at once, replacing figures
                        // left from an earlier order; skipped if the service is not yet bound.
                        if(serviceBinder!=null) {
                            etaModel.setRetainTime("-");
                            etaModel.setRetainDistance("-.-");
                            serviceBinder.updatePassengerEtaInfo(this.etaModel);
                        }
                        break;
                    case 40:
                        notificationModel.setOrderStatus(40);
                        notificationModel.setTitle("车主正在接你");
                        notificationModel.setSubTitle("");
                        notificationModel.setStartTime(smartTime);
                        break;
                    case 50:
                        notificationModel.setOrderStatus(50);
                        notificationModel.setTitle("车主已在起点等候");
                        notificationModel.setSubTitle("车主正在等你上车，请尽快达到起点");
                        break;
                    case 60:
                        notificationModel.setOrderStatus(60);
                        notificationModel.setTitle("车主正在送你");
                        notificationModel.setSubTitle("驾驶过程中，请系好安全带");
                        break;
                    case 70:
                        notificationModel.setOrderStatus(70);
                        notificationModel.setTitle("目的地已到达");
                        notificationModel.setSubTitle("感谢你的每一次低碳出行");
                        IMServiceUtil.INSTANCE.removeEtaListener(etaListener);
                        break;
                    case 90:
                        notificationModel.setOrderStatus(90);
                        notificationModel.setTitle("行程已被车主取消");
                        notificationModel.setSubTitle("本次取消是车主的责任，已扣减信用分作为处罚");
                        IMServiceUtil.INSTANCE.removeEtaListener(etaListener);
                        LiveWindowNotificationManager.getInstance().showTripCancelled();
                        break;
                    default:
                        notificationModel.setOrderStatus(-1);
                        IMServiceUtil.INSTANCE.removeEtaListener(etaListener);
                        break;
                }
                // Every push restarts the baseline, so the next positive distance seen by
                // etaListener becomes the new 0% point of the progress bar.
                this.isEtaStarted = false;
                this.retainBaseDistance = 0;

                //埋点
                Map<String, Object> props = new HashMap<>();
                props.put("status", status);
                props.put("ride_id", rideEntity.getBusiness_id());
                AdTrackUtil.onEvent(DiDaApplicationContext.context,
                        "T_qckd_passenger_sfc_resident_notification_column_liveactivity_status_show", props);
            }else {
                notificationModel.setOrderStatus(-1);
            }
            // Stored before dispatch so etaListener, which checks this field's type, already sees
            // a passenger model when callbacks start.
            this.notificationModel=notificationModel;
            dispatchNotification(DiDaApplicationLike.context, notificationModel);
        }
        // Runs even when the passenger experiment is off.
        startForegroundWhenSplashDone();
    }
    /**
     * Takes a ready-made model and is gated by the notification switch in dynamic config rather
     * than the passenger experiment. Only statuses 30, 70 and 90 keep their value; every other
     * status, including 20, 40, 50 and 60, is rewritten to -1 and the ETA listener is removed. The
     * ride entity used for ETA matching is not changed here.
     */
    public void updatePassengerNotification(PsgNotificationModel notificationModel) {
        if(DynamicConfigManager.getInstance().getConfig().getNotificationSwitch()==1) {
            if (notificationModel != null) {
                switch (notificationModel.getOrderStatus()) {
                    case 70://目的地到达
                        IMServiceUtil.INSTANCE.removeEtaListener(etaListener);
                        break;
                    case 90://订单被取消
                        IMServiceUtil.INSTANCE.removeEtaListener(etaListener);
                        break;
                    case 30://等车主接单出发
                        if(serviceBinder!=null) {
                            etaModel.setRetainTime("-");
                            etaModel.setRetainDistance("-.-");
                            serviceBinder.updatePassengerEtaInfo(this.etaModel);
                        }
                        break;
                    default:
                        //什么活动都不用显示
                        notificationModel.setOrderStatus(-1);
                        IMServiceUtil.INSTANCE.removeEtaListener(etaListener);
                        break;
                }
                this.isEtaStarted = false;
                this.retainBaseDistance = 0;

                Map<String, Object> props = new HashMap<>();
                // Logged after the switch, so a rewritten status is tracked as -1.
                props.put("status", notificationModel.getOrderStatus());
                props.put("ride_id", notificationModel.getOrderId());
                AdTrackUtil.onEvent(DiDaApplicationContext.context,
                        "T_qckd_passenger_sfc_resident_notification_column_liveactivity_status_show", props);
            } else {
                //什么活动都不用显示
                notificationModel = new PsgNotificationModel();
                notificationModel.setOrderStatus(-1);
            }
            this.notificationModel=notificationModel;
            dispatchNotification(DiDaApplicationLike.context, notificationModel);
        }
        startForegroundWhenSplashDone();
    }

    /**
     * 展示常驻订单任务Main卡片（乘客侧）
     */
    public void showLiveWindowForTodoRide(PsgTodoRideItemModel rideItemModel){
        // A null ride model returns before the live window or bFlag is touched.
        if(rideItemModel==null) return;
        LiveWindowItemModel adapterModel = rideItemModel.getLiveWindowItemModel();
        // Kept in the field so etaListener can switch on it during later ETA callbacks.
        bFlag=adapterModel.getIsNeedUpdateContent();

        Intent targetIntent = new Intent();
        targetIntent.putExtra("fromChannel", "1");
        // ToPage is 0 for rides still waiting for pre-payment and 1 otherwise.
        targetIntent.putExtra("ToPage", adapterModel.isPrePayStatus() ? 0 : 1);
        Bundle mBundle = new Bundle();
        // Only the id is filled in, so the tap intent carries a RideEntity holding just the
        // business id inside the bundle.
        RideEntity rideEntity = new RideEntity();
        rideEntity.setId(rideItemModel.getBusinessId() + "");
        mBundle.putSerializable("rideEntity", rideEntity);
        targetIntent.putExtra("bundle", mBundle);
        // The feature image is forced to one drawable whatever the adapter model held.
        adapterModel.setFeatureDescPic(R.drawable.img_harmony_car);
        LiveWindowNotificationManager manager=LiveWindowNotificationManager.getInstance().initForRide(targetIntent, rideItemModel.getBusinessId() + "",false);
        // A null manager from initForRide means the card is not updated.
        if(manager!=null) {
            manager.updateLiveNotification(
                    adapterModel.isShowFeature(),
                    adapterModel.getContentTitle(),
                    adapterModel.getContextText(),
                    adapterModel.getCapsuleTitle(),
                    adapterModel.getCapsuleIcon(),
                    adapterModel.getCapsuleBgColor(),
                    adapterModel.getFeatureTitleText(),
                    adapterModel.getFeatureContentText(),
                    adapterModel.getFeatureDescPic(),
                    adapterModel.getFeatureUnderlineColor()
            );
        }
    }
    /**
     * Shows a fixed card for a ride still waiting for a driver: same intent shape as the to-do
     * card but always page 1, no feature section, and fixed title, capsule text and colour, with
     * only contentText supplied by the caller.
     */
    public void showFindingDriverWindow(String bussinessId,String contentText){
        Intent targetIntent = new Intent();
        targetIntent.putExtra("fromChannel", "1");
        targetIntent.putExtra("ToPage",  1);
        Bundle mBundle = new Bundle();
        RideEntity rideEntity = new RideEntity();
        rideEntity.setId(bussinessId);
        mBundle.putSerializable("rideEntity", rideEntity);
        targetIntent.putExtra("bundle", mBundle);
        LiveWindowNotificationManager manager=LiveWindowNotificationManager.getInstance().initForRide(targetIntent, bussinessId + "",false);
        if(manager!=null) {
            manager.updateLiveNotification(
                    false,
                    "正在寻找顺路车主",
                    contentText,
                    "待接单",
                    R.drawable.capsule_icon,
                    Color.parseColor("#FF7700"),
                    "",
                    "",
                    R.drawable.img_harmony_car,
                    0
            );
        }
    }
    /**
     * 车主通知：打包数据发给 Service 处理
     */
    public void showDriverTodoNotification(GetDriverTodoRideListResp resp) {
        // getOntimeStatusCode returns -1 when no experiment arm matches, so driver models are
        // built and sent only for the 20 and 40 arms; the foreground start is attempted either
        // way.
        if(getOntimeStatusCode() > 0){
            // The built model replaces notificationModel, so getPassengerNotification returns null
            // afterwards and etaListener takes its placeholder branch.
            notificationModel = buildDriverNotification(resp);
            dispatchNotification(DiDaApplicationLike.context, (DvrNotificationData) notificationModel);
        }
        startForegroundWhenSplashDone();
    }

    /**
     * 分发通知数据到 Service
     */
    public  void dispatchNotification(Context context, BaseNotificationModel notificationData) {
        // Side effects depend on the model type: passenger models may register the ETA listener,
        // while driver models start a route request, unregister the listener and forget every
        // passenger order id, so switching to the driver role stops passenger ETA pushes. Both
        // kinds are then sent directly or through a fresh bind.
        if (notificationData instanceof PsgNotificationModel) {
            PsgNotificationModel data = (PsgNotificationModel) notificationData;
            // The ETA listener is added only the first time an order id is dispatched.
            // shownOrderIds is emptied by clearNotifications or a driver dispatch, so repeated pushes for the same
            // order do not add it again. An empty id never adds it.
            if (!TextUtils.isEmpty(data.getOrderId()) && !shownOrderIds.contains(data.getOrderId())) {
                shownOrderIds.add(data.getOrderId());
                IMServiceUtil.INSTANCE.addEtaListener(etaListener);
            }
        }else if(notificationData instanceof DvrNotificationData){
            // The route request is asynchronous; its result reaches the service later through
            // updateDriverEtaInfo, after this driver model has been sent.
            requestRouteDuration((DvrNotificationData) notificationData);
            IMServiceUtil.INSTANCE.removeEtaListener(etaListener);
            shownOrderIds.clear();
        }
        if (serviceBinder != null) {
            // Service 已绑定，直接发数据
            serviceBinder.handleNotificationData(notificationData);
        } else {
            // Service 未绑定，先绑定再发
            bindNotificationService(context, notificationData);
        }
    }

    /**
     * 绑定通知栏 Service
     */
    public void bindNotificationService(Context context, BaseNotificationModel notificationData) {
        // Each call creates its own connection with BIND_AUTO_CREATE, so several dispatches before
        // the first connect produce several binds, each delivering its own model when it connects.
        Intent intent = new Intent(context, NotificationService.class);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service instanceof NotificationService.NotificationBinder) {
                    // The first connection to arrive keeps its bind; a later one still delivers
                    // its data and stores the binder it received, then unbinds itself so only one
                    // binding stays open.
                    boolean alreadyBound = serviceBinder != null;
                    serviceBinder = (NotificationService.NotificationBinder) service;
                    serviceBinder.handleNotificationData(notificationData);
                    if (alreadyBound) {
                        context.unbindService(this);
                    }
                }
            }
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        context.bindService(intent,  connection, Context.BIND_AUTO_CREATE);
    }


    /**
     * 订单状态是否在 minStatus ~ 50 之间
     */
    public final boolean isInStatusRange(NewGeneralRideEntity item, int minStatus) {
        // A negative minStatus, including the -1 off code, rejects every ride. Example: minStatus
        // 40 accepts combined status 40 or 50 and rejects 30 and 60.
        if (item == null || minStatus < 0) return false;
        int play = Math.max(item.getPassenger_status(), item.getDriver_status());
        return play >= minStatus && play <= 50;

    }
    /**
     * 规划当前位置到起点的路线，按路程耗时计算建议出发时间及迟到风险
     */
    public final void requestRouteDuration(DvrNotificationData data) {
        // Returns early without a current location, without start-point coordinates, unless the
        // order is at status 30 with the driver not yet late, or without a current activity.
        DDLocation lc = LocationManager.getInstance().getLocation();
        if (lc ==null || lc.getBDLatLng() ==null) return;
        if(data ==null || data.getStartPoint()==null || data.getStartPoint().getDDLatLng() ==null || data.getStartPoint().getDDLatLng().getBD() ==null) return;
        if(!(data.getOrderStatus() == 30 && !data.getDriverLate()))return;
        if(DiDaApplicationLike.context ==null || DiDaApplicationLike.getCurrentActivity()==null) return;
        //路由规划
        DiDaMapView exampleRouteMapView = RoutePlanner2.getInstance().getMapView();
        // The current position is the origin and the ride's start point the destination.
        ReqWayPoint startPoint = new ReqWayPoint(lc.getBDLatLng().lat, lc.getBDLatLng().lng, 0, 1);
        ReqWayPoint endPoint = new ReqWayPoint(data.getStartPoint().getDDLatLng().getBD().lat, data.getStartPoint().getDDLatLng().getBD().lng, 0, 2);

        // Current Unix time in seconds is sent as the request id along with the driverNotice tag.
        Long business_id_long = System.currentTimeMillis() / 1000;
        exampleRouteMapView.getDdMap()
                .requestRouteBetween(false, startPoint, endPoint, "driverNotice", business_id_long,
                new RouteResultCallback() {
                    @Override
                    public void success(ArrayList<RouteEntity> arrayList) {
                        if(arrayList ==null || arrayList.isEmpty())return;
                        // Only the first route is used; e.g. 1500 s becomes 1,500,000 ms for the
                        // comparison below, and etaText comes from formatMinutesCeil.
                        int durationSec = (int) arrayList.get(0).getDuration();// duration 秒
                        //发车时间
                        long planStartMs = DateUtils2.parseTimestampMillis(data.getPlanStartTime());
                        long nowMs = System.currentTimeMillis();
                        long routDration=durationSec * 1000L;
                        String etaText = TimeFormatUtils.formatMinutesCeil(durationSec);
                        // A plan time that parses to zero or less drops the result without
                        // updating the service.
                        if (planStartMs <= 0) return;
                        OrderCardInfo orderCardInfoEntity = new OrderCardInfo();
                        orderCardInfoEntity.setRideId(data.getRideId());
                        orderCardInfoEntity.setOrderStatus( data.getOrderStatus());
                        orderCardInfoEntity.setTitle(ResourceUtil.getInstance().getFormattedString(R.string.driver_notification_title_paid,  DateUtils2.formatSmartDateTime(data.getPlanStartTime())));
                        orderCardInfoEntity.setDurationStr(etaText);
                        orderCardInfoEntity.setDurationSecond(durationSec);
                        //与建议出发时间对比
                        if(nowMs < planStartMs-routDration){
                            long startTime = planStartMs - routDration;
                            orderCardInfoEntity.setSuggestStartTime(DateUtils2.formatMillisDayLabel(startTime));
                            orderCardInfoEntity.setLateRisk(false);
                        }else if(nowMs >planStartMs-routDration && nowMs <planStartMs){
                            orderCardInfoEntity.setLateRisk(true);
                        }
                        // Delivered only if the service is bound; planner failures change nothing.
                        if (serviceBinder != null) {
                            serviceBinder.updateDriverEtaInfo(orderCardInfoEntity);
                        }
                    }
                    @Override
                    public void failed(int i, String s) {

                    }
                });
    }

    /**
     * 启动Service前台强化，强化保活指定进程（仅调用一次）
     */
    public void startForegroundService() {
        // The flag is set only after the IM manager and its socket exist, so a call made before
        // the socket is ready leaves it clear and a later call can still start the foreground.
        if (isForegroundStarted) return;
        if (DiDaApplicationLike.application.getIMServiceManager() == null) return;
        if (DiDaApplicationLike.application.getIMServiceManager().getSocket() == null) return;
        isForegroundStarted = true;
        DiDaApplicationLike.application.getIMServiceManager().getSocket().startForeground();

    }

    /**
     * SplashAdFragment.splashVisible 为 false 时才调用 startForegroundService()
     */
    public final void startForegroundWhenSplashDone() {
        // While the splash ad is visible nothing happens; the next notification push after it
        // closes performs the start.
        if (!SplashAdFragment.splashVisible) {
            startForegroundService();
        }
    }
    /**
     * Passenger notifications are on only when the config key, after TestKeyResolver, is test_1 or
     * test_2; any other resolved value turns them off.
     */
    public boolean isPassengerNotificationEnabled() {
        String keyName = DynamicConfigManager.getInstance().getConfig().getAndroidNotificationPassenger();
        keyName  = TestKeyResolver.INSTANCE.resolveTestKey(keyName);
        boolean isTest_1 = "test_1".equals(keyName);
        boolean isTest_2 = "test_2".equals(keyName);
        return isTest_1   || isTest_2;
    }


    /**
     * Role 1 is the passenger: late when the combined status is 50 and the plan start time has
     * passed. Role 2 is the driver: late when the status is 30 or 40 and the plan start has
     * passed. Any other role returns false.
     */
    public final boolean isLateForRole(int role, NewGeneralRideEntity item) {
        if (item == null) return false;
        int playStatus = Math.max(item.getPassenger_status(), item.getDriver_status());
        long planStartMs =DateUtils2.parseTimestampMillis(item.getPlan_start_time());
        long nowMs = System.currentTimeMillis();
        if (role == 1) return playStatus == 50 && nowMs > planStartMs;
        if (role == 2) return (playStatus == 30 || playStatus == 40) && nowMs > planStartMs;
        return false;
    }

    /**
     * 从 resp 中取第一条状态在 minStatus ~ 50 之间的订单，生成车主通知数据
     */
    public final DvrNotificationData buildDriverNotification( GetDriverTodoRideListResp resp) {
        // Starts from a model with status -1 and the driver_ontime_rate user flag; callers get
        // this unchanged for a null or empty list or when no ride is in range.
        DvrNotificationData DvrNotificationModel = new DvrNotificationData();
        DvrNotificationModel.setOrderStatus(-1);
        DvrNotificationModel.setDriverOnTimeRate((Boolean) MKUtils.INSTANCE.getUserValueOrDefault("driver_ontime_rate", Boolean.FALSE));

        if ( (resp == null || ListUtils.isEmpty(resp.getList()))) {
            return DvrNotificationModel;
        }

        int minStatus = getOntimeStatusCode();
        for (int i = 0; i < resp.getList().size(); i++) {
            NewGeneralRideEntity item = (NewGeneralRideEntity) resp.getList().get(i);
            // Only the first ride whose combined status lies between minStatus and 50 is used; the
            // break at the end stops the loop after it.
            if (!isInStatusRange(item, minStatus)) continue;

            DvrNotificationModel.setRideId(item.getBusiness_id() == null ? null : item.getBusiness_id().toString());
            DvrNotificationModel.setPassengerStatus(item.getPassenger_status());
            DvrNotificationModel.setDriverStatus(item.getDriver_status());
            DvrNotificationModel.setOrderStatus(Math.max(item.getPassenger_status(), item.getDriver_status()));
            // Late flags are set before the titles because statuses 30, 40 and 50 pick their text
            // by them, and requestRouteDuration skips the route plan when the driver is late.
            DvrNotificationModel.setPassengerLate(isLateForRole(1, item));
            DvrNotificationModel.setDriverLate(isLateForRole(2, item));
            DvrNotificationModel.setPlanStartTime(item.getPlan_start_time());
            DvrNotificationModel.setStartPoint(item.getStart_point());
            DvrNotificationModel.setEndPoint(item.getEnd_point());

            String smartEt = DateUtils2.formatSmartDateTime(item.getPlan_start_time());
            String title = "";
            String subTitle = "";

            // Combined statuses between the cases, such as 25 or 45, leave title and subtitle
            // empty.
            switch (DvrNotificationModel.getOrderStatus()) {
                case 20:
                    title = ResourceUtil.getInstance().getFormattedString(R.string.driver_notification_title_pre_bid, item.getPassenger_name());
                    break;

                case 30: {
                    if (DvrNotificationModel.getDriverLate()) {
                        // The on-time-rate arm prefers config text for a late driver and falls
                        // back to resource strings when that text is empty; other arms always use
                        // the plain late-driver resources.
                        if(isOntimeRateTest()){
                            title = TextUtils.isEmpty(DynamicConfigManager.getInstance().getConfig().getInfoPre_Driver_Info().getstatus_30_mainTitle_late()) ?
                                    ResourceUtil.getInstance().getStringById(R.string.driver_notification_title_driver_late_on_time_rate):
                                    DynamicConfigManager.getInstance().getConfig().getInfoPre_Driver_Info().getstatus_30_mainTitle_late();
                            subTitle = TextUtils.isEmpty(DynamicConfigManager.getInstance().getConfig().getInfoPre_Driver_Info().getstatus_30_subTitle_late()) ?
                                    ResourceUtil.getInstance().getStringById(R.string.driver_notification_subtitle_driver_late_on_time_rate):
                                    DynamicConfigManager.getInstance().getConfig().getInfoPre_Driver_Info().getstatus_30_subTitle_late();
                        }else {
                            title = ResourceUtil.getInstance().getStringById(R.string.driver_notification_title_driver_late);
                            subTitle = ResourceUtil.getInstance().getStringById(R.string.driver_notification_subtitle_driver_late);
                        }
                    } else {
                        // When the driver is on time at status 30, the title embeds the formatted
                        // plan start time.
                        title = ResourceUtil.getInstance().getFormattedString(R.string.driver_notification_title_paid, smartEt);
                        subTitle = ResourceUtil.getInstance().getStringById(R.string.driver_notification_subtitle_paid_default);
                    }
                    break;
                }
                case 40:
                    if(DvrNotificationModel.getDriverLate())
                    {
                        if(isOntimeRateTest()){
                            title = TextUtils.isEmpty(DynamicConfigManager.getInstance().getConfig().getInfoPre_Driver_Info().getstatus_40_mainTitle_late()) ?
                                    ResourceUtil.getInstance().getStringById(R.string.driver_notification_title_driver_late_on_time_rate):
                                    DynamicConfigManager.getInstance().getConfig().getInfoPre_Driver_Info().getstatus_40_mainTitle_late();
                            subTitle =TextUtils.isEmpty(DynamicConfigManager.getInstance().getConfig().getInfoPre_Driver_Info().getstatus_40_subTitle_late()) ?
                                    ResourceUtil.getInstance().getStringById(R.string.driver_notification_subtitle_driver_late_on_time_rate):
                                    DynamicConfigManager.getInstance().getConfig().getInfoPre_Driver_Info().getstatus_40_subTitle_late();
                        }else {
                            title=ResourceUtil.getInstance().getStringById(R.string.driver_notification_title_driver_late);
                            subTitle=ResourceUtil.getInstance().getStringById(R.string.driver_notification_subtitle_driver_late);
                        }
                    }else {
                        // On time at status 40 only a title is set; the subtitle stays empty.
                        title=ResourceUtil.getInstance().getStringById(R.string.driver_notification_title_driving);
                    }
                    break;

                case 50:
                    // The title names the passenger, and the subtitle changes when the passenger
                    // is late.
                    title = ResourceUtil.getInstance().getFormattedString(R.string.driver_notification_title_arrived_start, item.getPassenger_name());
                    subTitle = ResourceUtil.getInstance().getStringById(DvrNotificationModel.getPassengerLate()
                            ? R.string.driver_notification_subtitle_arrived_start_late : R.string.driver_notification_subtitle_arrived_start);
                    break;
            }

            DvrNotificationModel.setTitle(title);
            DvrNotificationModel.setSubTitle(subTitle);
            // 埋点
            trackDriverNotificationShow(DvrNotificationModel);
            break;
        }
        return DvrNotificationModel;
    }
    /**
     * 车主侧准点率 AB 实验：返回展示通知的最低订单状态，-1 表示不展示
     */
    public final int getOntimeStatusCode(){

        // The driver_ontime_rate user flag picks one of two experiment tables: when it is set,
        // test_1 gives 20 and test_2 gives 40; otherwise test_1 or test_2 gives 20 and test_3 or
        // test_4 gives 40. Unmatched keys give -1, which makes showDriverTodoNotification skip.
        boolean isOpenRate= (boolean) MKUtils.INSTANCE.getUserValueOrDefault("driver_ontime_rate", Boolean.FALSE);
        if(isOpenRate){
            String ontimeStatusCode= DynamicConfigManager.getInstance().getConfig().getNotificationDriverStatusControl();
            ontimeStatusCode=TestKeyResolver.INSTANCE.resolveTestKey(ontimeStatusCode);
            if(StringUtils.equalsText(ontimeStatusCode,"test_1")){
                return  20;
            }else if(StringUtils.equalsText(ontimeStatusCode,"test_2")){
                return  40;
            }else {
                return -1;
            }
        }else {
             String ontimeStatusCode= DynamicConfigManager.getInstance().getConfig().getOntimeTest();
            ontimeStatusCode=TestKeyResolver.INSTANCE.resolveTestKey(ontimeStatusCode);
            if(StringUtils.equalsText(ontimeStatusCode,"test_1") || StringUtils.equalsText(ontimeStatusCode,"test_2")){
                return  20;
            }else if(StringUtils.equalsText(ontimeStatusCode,"test_3") || StringUtils.equalsText(ontimeStatusCode,"test_4")){
                return  40;
            }else {
                return -1;
            }
        }

    }

    /**
     * Null when the last model belongs to the passenger side or nothing has been built yet.
     */
    public DvrNotificationData getDriverNotification() {
        return notificationModel instanceof DvrNotificationData ? (DvrNotificationData) notificationModel : null;
    }

    /**
     * Null when the last model belongs to the driver side or nothing has been built yet.
     */
    public PsgNotificationModel getPassengerNotification() {
        return notificationModel instanceof PsgNotificationModel ? (PsgNotificationModel) notificationModel : null;
    }

    /**
     * True only when driver_ontime_rate is false and the on-time key resolves to test_1 or test_3,
     * one arm from each status group of getOntimeStatusCode.
     */
    public final boolean isOntimeRateTest() {
        boolean isOpenRate = (boolean) MKUtils.INSTANCE.getUserValueOrDefault("driver_ontime_rate", Boolean.FALSE);
        String test = DynamicConfigManager.getInstance().getConfig().getOntimeTest();
        test = TestKeyResolver.INSTANCE.resolveTestKey(test);
        return !isOpenRate && (StringUtils.equalsText(test, "test_1") || StringUtils.equalsText(test, "test_3"));
    }

    /**
     * Called once for each driver model that found a ride in range.
     */
    public final void trackDriverNotificationShow(DvrNotificationData model) {
        Map<String, Object> props = new HashMap<>();
        props.put("status", model.getOrderStatus());
        props.put("ride_id", model.getRideId());
        AdTrackUtil.onEvent(DiDaApplicationLike.context,
                "T_qckd_driver_sfc_resident_notification_column_liveactivity_status_show", props);
    }

    /**
     * IM 统一 ETA 监听器
     */
    public ETAListener etaListener = new ETAListener() {
        @Override
        public void ETAArrived(String etaOrderId, IMETAEntity etaEntity) {
            // Real ETA values are applied only when the current model is a passenger one, a ride
            // entity is known, and the pushed order id contains the ride's business id as text;
            // any other push resets the shared ETA to placeholders.
            if(notificationModel instanceof PsgNotificationModel && rideEntity!=null && etaEntity!=null
                    && !StringUtils.isEmpty(etaOrderId) && etaOrderId.contains(rideEntity.getBusiness_id()+"")) {
                if (serviceBinder != null) {
                    retainTimeText = DateUtils2.formatSecondsMinutes(etaEntity.retainTime);
                    etaModel.setRetainTime(retainTimeText);
                    // Distance arrives in metres; e.g. 2350 becomes 2.35 before one-decimal
                    // formatting.
                    retainDistanceText = NumberUtils.formatOneDecimal( etaEntity.retainDistance * 1f / 1000);
                    etaModel.setRetainDistance(retainDistanceText);
                    etaModel.setEtaOrderId(etaOrderId);
                    if (etaEntity.retainDistance > 0 && !isEtaStarted) {
                        isEtaStarted = true;
                        retainBaseDistance = etaEntity.retainDistance;
                    }
                    if (etaEntity.retainDistance > retainBaseDistance) {
                        retainBaseDistance = etaEntity.retainDistance;
                    }
                    // Example: baseline 8000 m and now 2000 m gives 100 − 25 = 75. A distance
                    // above the baseline raises the baseline first, so it gives 0 rather than a
                    // negative value; with distance 0 and no baseline yet, 0f/0 is NaN, which
                    // casts to 0 and gives 100.
                    progressPercent = 100 - (int) (((etaEntity.retainDistance*1f) / retainBaseDistance) * 100);
                    etaModel.setEtaProgress(progressPercent);
                    etaModel.setOptTitle(false);
                    //优化ETA显示
                    if (rideEntity != null && rideEntity.getPassenger_status() < 60 && rideEntity.getDriver_status() == 40) {
                        if (etaOptimizer == null) {
                            etaOptimizer = new PassengerETAOptimizeProxy();
                        }
                        if (etaOptimizer.canOptimize(etaEntity.retainTime)) {
                            etaModel.setOptTitle(true);//是否是优化的标题
                            etaModel.setOptTile(etaOptimizer.formatEta(etaEntity.retainTime));
                        } else if (etaOptimizer.isEnabled()) {
                            long optTime = etaOptimizer.optimize(etaEntity.retainTime);
                            retainTimeText = DateUtils2.formatSecondsMinutes(optTime);
                            etaModel.setRetainTime(retainTimeText);
                        }
                    }
                    // Sent once per callback, after any optimization has been applied.
                    serviceBinder.updatePassengerEtaInfo(etaModel);
                    switch (bFlag) {
                        case 0:
                            break;
                        case 1:
                            break;
                        case 2:
                            break;
                    }
                }
            }else {
                if(serviceBinder!=null) {
                    etaModel.setRetainTime("-");
                    etaModel.setRetainDistance("-.-");
                    serviceBinder.updatePassengerEtaInfo(etaModel);
                }
            }
        }

        @Override
        public void FreshRoute(String etaOrderId,int passengerStatus) {
        }
    };
    /**
     * 清除所有通知栏
     */
    public void clearNotifications() {
        // Unregisters the ETA listener and forgets every order id, so the next passenger dispatch
        // registers it again; the service is told to release only if it is bound.
        IMServiceUtil.INSTANCE.removeEtaListener(etaListener);
        shownOrderIds.clear();
        if (serviceBinder != null) {
            // Service 已绑定 发送给Service执行清理操作，单向通信
            serviceBinder.releaseNotificationManager();
        }
    }
}
