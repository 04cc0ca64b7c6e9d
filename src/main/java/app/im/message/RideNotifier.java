/*
 * Keeps one shared ride notification and live-activity window up to date for both the passenger
 * and the driver, and keeps the IM socket service in the foreground. Passenger rides and driver
 * to-do lists are turned into notification models, stored in notificationModel and passed through
 * showNotification to the bound NotificationService. For passenger models the ETA listener is
 * registered once per order id. Each ETA callback updates the shared liveTextState and, depending
 * on etaTarget, the live-window tip. For driver models the listener is removed, and a driving
 * route to the pickup point yields a departure hint. Every model waits for bindNotificationService
 * to connect the service binder before it is delivered.
 */
package app.im.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tortelix.imservice.logic.business.location.ETAListener;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.logic.modle.BaseNotificationModel;
import com.tortelix.order.service.logic.modle.LiveWindowItemModel;
import com.tortelix.order.service.logic.modle.PsgNotificationModel;
import com.tortelix.order.service.logic.modle.PsgTodoRideItemModel;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.PlanEnum;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.imlib.entity.IMETAEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.home.fragment.SplashAdFragment;
import com.belralor.booking.im.DvrNotificationData;
import com.belralor.booking.im.NotificationService;
import com.belralor.booking.im.liveWindow.LiveWindowNotificationManager;
import com.belralor.booking.passenger.helper.PassengerETAOptimizeProxy;
import com.belralor.booking.util.MKUtils;

import app.abtest2.TestKeyResolver;
import app.cache.LocationHelper;
import com.evterix.config.DynamicConfigManager;
import app.im.bridge.ImServiceBridge;
import app.net.RestNetClient;
import app.order.passenger.callback.RideProgressCallback;
import app.util.CollectionUtils;
import app.util.TextHelper;
import app.util.TimeFormatUtils;
import app.util2.DateUtils2;
import app.util2.NumberUtils;
import app.util2.ResourceUtil;
import map.callback.RouteCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息持有类
 */
public class RideNotifier {

    private static final String TAG = "d";

    public static int sVersion = 2023;

    /**
     * Lazily created by getInstance and then returned on every later call.
     */
    private static RideNotifier instance;

    /**
     * Only the driver branch of showNotification and release() clear this list, so a passenger
     * order id registers the listener at most once until then.
     */
    private final List<String> shownOrderIds = new ArrayList<>(); // 避免重复添加ETA监听

    /**
     * Last model handed to showNotification. The ETA listener checks its type, and
     * getPassengerModel and getDriverModel read it back.
     */
    private BaseNotificationModel notificationModel;

    /**
     * Null until the first bindNotificationService connection arrives. While it is null, ETA and
     * depart updates are dropped and showNotification binds again.
     */
    private NotificationService.LocalBinder serviceBinder;

    /**
     * 最近一次用于显示的行程对象（NewGeneralRideEntity）。
     * <p>
     * 在构建乘客侧 PsgNotificationModel 时，会基于 ride 的状态（passenger_status / driver_status）
     * 和计划出行时间 plan_start_time 来生成通知文案。
     */
    private NewGeneralRideEntity ride;

    /**
     * Last ETA label, distance-in-km text and progress percent computed by the ETA listener,
     * reused when building the live-window tip.
     */
    private String etaText;
    private String distanceText;
    private int progressPercent;

    /**
     * One mutable state object reused for every updateEta call: token carries the ETA label, cid
     * the distance text, type the progress percent, and enabled/tag the optimizer hint. The "-"
     * and "-.-" values are the placeholders written when no ETA applies.
     */
    private final ImUserInfo liveTextState=new ImUserInfo();

    /**
     * maxDistance is the progress baseline and etaOptimized marks that it has been captured. Both
     * are reset whenever a passenger status is shown, so progress restarts from the next ETA.
     */
    private int maxDistance = 0;
    private boolean etaOptimized = false;

    /**
     * Set only after the socket really started foreground, so startSocketForeground retries until
     * the socket exists.
     */
    private boolean startedForeground = false;

    /**
     * 0：距目的地、1：距乘客起点、2：距同行乘客
     * 控制实况窗内容
     */
    private int etaTarget = -1;

    /**
     * Created on first use inside the ETA listener and then kept for later callbacks.
     */
    private RideProgressCallback etaOptimizer;

    /**
     * The null check is repeated inside the lock so two threads arriving together create only one
     * instance.
     */
    public static RideNotifier getInstance() {
        if (instance == null) {
            synchronized (RideNotifier.class) {
                if (instance == null) {
                    instance = new RideNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * 是否 开启 ontime
     */
    private boolean isOntimeTestEnabled() {
        // True only when the stored driver_ontime_rate flag is false and the resolved ontime
        // experiment key is test_1 or test_3.
        boolean by = (boolean) MKUtils.INSTANCE.decodeValueOrDefault("driver_ontime_rate", false);
        String ontimeTest = DynamicConfigManager.getInstance().getConfig().getOntimeTest();
        String key = TestKeyResolver.INSTANCE.resolveTestKey(ontimeTest);
        return !by && (TextHelper.isEqual(key,"test_1") || TextHelper.isEqual(key,"test_3"));
    }

    /**
     * 乘客侧：接单、等车主、车主已到达等状态通知，包含 pre_bid 状态
     */
    public void showPassengerRide(NewGeneralRideEntity ride) {
        // When the passenger experiment is off, nothing is built or shown, but ensureForeground
        // below still runs.
        if(isPassengerNotificationEnabled()){
            //这里开始针对不同状态的订单进行拆单
            PsgNotificationModel model = new PsgNotificationModel();
            // A null ride yields an empty model with status -1, and the field ride keeps its
            // previous value.
            if (ride != null) {
                this.ride=ride;
                // Status is the larger of the two sides, e.g. passenger 30 and driver 40 gives 40,
                // "driver is picking you up".
                int orderStatus = Math.max(ride.getPassenger_status(), ride.getDriver_status());
                String timeStr = DateUtils2.formatDayRelativeTime(ride.getPlan_start_time());
                model.setOrderId(ride.getBusiness_id() + "");
                if (ride.getCar_info() != null) {
                    model.setCarNumber(ride.getCar_info().getCarplate());
                    model.setNewEnergy(ride.getCar_info().getNew_energy());
                }
                if (ride.getStart_point() != null) {
                    model.setStartAddress(ride.getStart_point().getShort_address());
                }
                if (ride.getEnd_point() != null) {
                    model.setEndAddress(ride.getEnd_point().getShort_address());
                }
                // 订单状态：20 已有车主接单，30 等待车主出发，40 车主正在接你，50 车主已在起点，
                // 60 车主正在送你，70 目的地已到达，90 行程已被车主取消
                switch (orderStatus) {
                    case 20:
                        model.setOrderStatus(20);
                        model.setStartTime(timeStr);
                        model.setTitle("已有车主接单" );
                        model.setSubTitle("请尽快预付车费，预付车费后车主才会来接你");
                        break;
                    case 30:
                        model.setOrderStatus(30);
                        model.setTitle("等待车主出发");
                        model.setStartTime(timeStr);
                        //更新liveTextState
                        if (serviceBinder != null) {
                            // Waiting for departure has no live ETA, so the placeholders clear any
                            // stale ETA from an earlier state.
                            liveTextState.setToken("-");
                            liveTextState.setCid("-.-");
                            serviceBinder.updateEta(liveTextState);

                        }
                        break;
                    case 40:
                        model.setOrderStatus(40);
                        model.setTitle("车主正在接你");
                        model.setSubTitle("");
                        model.setStartTime(timeStr);
                        break;
                    case 50:
                        model.setOrderStatus(50);
                        model.setTitle("车主已在起点等候");
                        model.setSubTitle("车主正在等你上车，请尽快达到起点");
                        break;
                    case 60:
                        model.setOrderStatus(60);
                        model.setTitle("车主正在送你");
                        model.setSubTitle("驾驶过程中，请系好安全带");
                        break;
                    case 70:
                        model.setOrderStatus(70);
                        model.setTitle("目的地已到达");
                        model.setSubTitle("感谢你的每一次低碳出行");
                            //释放监听
                            ImServiceBridge.INSTANCE.removeEtaListener(etaListener);
                        break;
                    case 90:
                        model.setOrderStatus(90);
                        model.setTitle("行程已被车主取消");
                        model.setSubTitle("本次取消是车主的责任，已扣减信用分作为处罚");
                            //释放监听
                            ImServiceBridge.INSTANCE.removeEtaListener(etaListener);
                            // Cancellation also closes the live-activity window, which status 70
                            // leaves open.
                            LiveWindowNotificationManager.getInstance().dismiss();

                        break;
                    default:
                        model.setOrderStatus(-1);
                            //释放监听
                            ImServiceBridge.INSTANCE.removeEtaListener(etaListener);
                        break;
                }

                // Resetting here makes the next ETA callback take a fresh distance baseline for
                // the progress bar.
                etaOptimized = false;
                maxDistance = 0;
                // Reports the shown status and ride id as a tracking event, once per call with a
                // non-null ride.
                HashMap<String, Object> params = new HashMap<>();
                params.put("status", orderStatus);
                params.put("ride_id", ride.getBusiness_id());
                RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_resident_notification_column_liveactivity_status_show", params);

            } else {
                // Status -1 still goes through showNotification, so the service receives an empty
                // model.
                model.setOrderStatus(-1);
            }
            this.notificationModel=model;

            // Runs even for a null ride, replacing whatever model was stored before.
            showNotification(DiDaApplicationLike.context, model);
        }
        // Called whether or not the notification was shown, so the socket foreground start is
        // attempted on every call.
        ensureForeground();
    }

    /**
     * 乘客侧：更新通知，仅保留待上车、到达目的地、已取消状态，其余状态清空。
     */
    public void updatePassengerNotification(PsgNotificationModel model){
        // Gated by the notification switch config equal to 1, not by the passenger experiment used
        // in showPassengerRide.
        if(DynamicConfigManager.getInstance().getConfig().getNotificationSwitch() == 1){
            if(model!=null){
                // Only 30, 70 and 90 keep their status. Anything else is rewritten to -1 on the
                // caller's model object itself.
                switch (model.getOrderStatus()) {
                    case 30:{
                        //更新liveTextState
                        if (serviceBinder != null) {
                            liveTextState.setToken("-");
                            liveTextState.setCid("-.-");
                            serviceBinder.updateEta(liveTextState);

                        }
                    }
                        break;
                    case 70:{
                        ImServiceBridge.INSTANCE.removeEtaListener(etaListener);
                    }
                        break;
                    case 90: {
                         ImServiceBridge.INSTANCE.removeEtaListener(etaListener);
                    }
                        break;
                    default:{
                        // The -1 written here is what gets tracked and shown below.
                        model.setOrderStatus(-1);
                            ImServiceBridge.INSTANCE.removeEtaListener(etaListener);
                    }
                        break;
                }
                // Same baseline reset as in showPassengerRide, so progress restarts with the next
                // ETA.
                etaOptimized = false;
                maxDistance = 0;
                HashMap<String, Object> params = new HashMap<>();
                params.put("status", model.getOrderStatus());
                params.put("ride_id", model.getOrderId());
                RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_resident_notification_column_liveactivity_status_show", params);

            }else {
                // A null argument is replaced by an empty -1 model so the service still gets a
                // model to render.
                model = new PsgNotificationModel();
                model.setOrderStatus(-1);
            }
            this.notificationModel=model;

            showNotification(DiDaApplicationLike.context, model);
        }
        // Runs even when the switch is off, as in showPassengerRide.
        ensureForeground();
    }

    /**
     * 乘客侧：etaListener 【乘客】
     */
    private ETAListener etaListener = new ETAListener() {

        // Route refreshes are ignored; only ETA arrivals change the display.
        @Override
        public void FreshRoute(String token, int type) {
        }

        // Applies an ETA only when the current model is a passenger model, a ride is known, and
        // baseUrl contains the ride's business id as text. Any other ETA, when a binder exists,
        // resets the display to placeholders.
        @Override
        public void ETAArrived(String baseUrl, IMETAEntity entity) {
            // This branch does nothing while serviceBinder is null, so early ETAs are dropped
            // rather than queued.
            if (notificationModel instanceof PsgNotificationModel && ride != null && entity != null
                    && !TextHelper.isEmpty(baseUrl) && baseUrl.contains(String.valueOf(ride.getBusiness_id()))) {
                        if (serviceBinder != null) {
                            etaText=DateUtils2.formatMinutesLabel(entity.retainTime);
                            liveTextState.setToken(etaText);
                            // 剩余距离换算为公里
                            distanceText = NumberUtils.formatFloatOneDecimal(entity.retainDistance * 1.0f / 1000);
                            liveTextState.setCid(distanceText);
                            liveTextState.setBaseUrl(baseUrl);

                            // The first positive distance becomes the baseline. A later larger
                            // distance, such as a detour, raises it so progress never goes below
                            // zero.
                            if(entity.retainDistance>0&&!etaOptimized) {
                                etaOptimized = true;
                                maxDistance = entity.retainDistance;
                            }
                            if (entity.retainDistance > maxDistance) {
                                maxDistance= entity.retainDistance;
                            }
                            // E.g. baseline 10000 m and 2500 m left gives 100 - 25 = 75. With both
                            // at 0 the float division is NaN, which casts to 0, giving 100.
                            progressPercent = 100 - (int) (entity.retainDistance * 1.0f / maxDistance * 100);
                            liveTextState.setType(progressPercent);
                            liveTextState.setEnabled(false);
                            // The optimizer is consulted only while the driver status is 40 and
                            // the passenger is not yet at status 60.
                            if (ride != null && ride.getPassenger_status() < 60 &&
                                    ride.getDriver_status() == 40) {

                                if(etaOptimizer==null){
                                    etaOptimizer=new PassengerETAOptimizeProxy();
                                }

                                // A met threshold turns on the hint and its tag. Otherwise, once
                                // the optimizer is ready, the displayed ETA is replaced by its
                                // adjusted time while distance stays as reported.
                                if(etaOptimizer.checkThreshold(entity.retainTime)){
                                    liveTextState.setEnabled(true);
                                    liveTextState.setTag(etaOptimizer.formatDistance(entity.retainTime));
                                }else if(etaOptimizer.isReady()){
                                    // The adjusted value also feeds etaText, so the live-window
                                    // tip below shows it too.
                                    long retainTime = etaOptimizer.computeOffset(entity.retainTime);
                                    etaText=DateUtils2.formatMinutesLabel(retainTime);
                                    liveTextState.setToken(etaText);
                                }




                            }



                            // Pushed once per matching callback after all fields above are set.
                            serviceBinder.updateEta(liveTextState);


                            // etaTarget comes from showLiveWindow. While it is -1 (never shown) no
                            // tip is updated. Target 0 updates the destination tip, and targets 1
                            // and 2 both update the pickup tip with different wording.
                            if(etaTarget==0){
                                String carTip = "距目的地" + distanceText + "公里 ｜ " + etaText + "分钟";
                                LiveWindowNotificationManager.getInstance().updateDestinationTip(carTip);
                            }else if(etaTarget==1){
                                String carTip = "距你起点" + distanceText + "公里 ｜ " + etaText + "分钟";
                                LiveWindowNotificationManager.getInstance().updatePickupTip(carTip);
                            } else if(etaTarget==2){
                                String carTip = "距同行乘客" + distanceText + "公里 ｜ " + etaText + "分钟";
                                LiveWindowNotificationManager.getInstance().updatePickupTip(carTip);
                            }

                        }
            } else if (serviceBinder != null) {
                // 非当前乘客行程的 ETA，清空显示
                liveTextState.setToken("-");
                liveTextState.setCid("-.-");
                serviceBinder.updateEta(liveTextState);
            }
        }
    };


    /**
     * 展示通知；乘客侧增加ETA变化监听，车主侧移除监听
     */
    public void showNotification(Context context, BaseNotificationModel model) {
        // Registration is keyed by order id, so repeated shows of the same order don't add the
        // listener twice. An empty order id never registers it.
        if (model instanceof PsgNotificationModel) {
            PsgNotificationModel psgNotificationModel = (PsgNotificationModel) model;
            if (!TextUtils.isEmpty(psgNotificationModel.getOrderId()) &&
                    !shownOrderIds.contains(psgNotificationModel.getOrderId())) {
                shownOrderIds.add(psgNotificationModel.getOrderId());
                ImServiceBridge.INSTANCE.addEtaListener(etaListener);
            }
        }else if(model instanceof DvrNotificationData){
            // A driver model starts the route lookup, drops passenger ETA updates and forgets
            // shown ids, so a later passenger order registers again.
            showDriverRoute((DvrNotificationData) model);
            ImServiceBridge.INSTANCE.removeEtaListener(etaListener);
            shownOrderIds.clear();
        }
        // Without a binder the model is delivered later by the bind callback instead.
        if(serviceBinder!=null){
            serviceBinder.updateNotification(model);
        }else {
            bindNotificationService(context,model);
        }
    }

    /**
     * Proceeds only when the driver threshold is 20 or 40. A threshold of -1 leaves the previous
     * model and notification untouched.
     */
    public void updateDriverTodoRides(GetDriverTodoRideListResp rsp) {
        if (getDriverNotificationStatus() > 0) {
            notificationModel = buildDriverNotification(rsp);
            showNotification(DiDaApplicationLike.context, (DvrNotificationData) notificationModel);
        }
        ensureForeground();
    }

    public boolean isPassengerNotificationEnabled() {
        // True when the resolved passenger experiment key is test_1 or test_2.
        String androidNotificationPassenger = DynamicConfigManager.getInstance().getConfig().getAndroidNotificationPassenger();
        String key = TestKeyResolver.INSTANCE.resolveTestKey(androidNotificationPassenger);
        return "test_1".equals(key) || "test_2".equals(key);
    }

    /**
     *
     * @param rsp 可能为空
     */
    private DvrNotificationData buildDriverNotification(GetDriverTodoRideListResp rsp) {
        // Defaults to status -1, which is what callers get when rsp is null,
        // CollectionUtils.GET_NETWORK_STATUS returns true for its list, or no ride matches.
        DvrNotificationData model = new DvrNotificationData();
        model.setOrderStatus(-1);
        model.setDriverOnTimeRate((boolean) MKUtils.INSTANCE.decodeValueOrDefault("driver_ontime_rate", false));
        if (rsp == null || CollectionUtils.GET_NETWORK_STATUS(rsp.getList())) {
            return model;
        }
        NewGeneralRideEntity selectedOrder = null;
        // Takes the first ride in list order whose combined status lies between the threshold and
        // 50. E.g. with threshold 40 and statuses 30 then 50, the second ride is chosen.
        int rideStatus = getDriverNotificationStatus();
        for (int i = 0; i < rsp.getList().size(); i++) {
            NewGeneralRideEntity ride = rsp.getList().get(i);
            if (isStatusInRange(ride, rideStatus)) {
                selectedOrder = ride;
                break;
            }
        }
        if (selectedOrder == null) {
            return model;
        }
        model.setRideId(selectedOrder.getBusiness_id() == null ? null : selectedOrder.getBusiness_id().toString());
        model.setPassengerStatus(selectedOrder.getPassenger_status());
        model.setDriverStatus(selectedOrder.getDriver_status());
        // Same max rule as the passenger side. Lateness is checked against the plan time at build
        // time.
        model.setOrderStatus(Math.max(selectedOrder.getPassenger_status(), selectedOrder.getDriver_status()));
        model.setPassengerLate(isLate(1, selectedOrder));
        model.setDriverLate(isLate(2, selectedOrder));
        model.setPlanStartTime(selectedOrder.getPlan_start_time());
        model.setStartPoint(selectedOrder.getStart_point());
        model.setEndPoint(selectedOrder.getEnd_point());
        String timeStr = DateUtils2.formatDayRelativeTime(selectedOrder.getPlan_start_time());
        String title = "";
        String subTitle = "";
        int orderStatus = model.getOrderStatus();
        // A status in range but not listed here leaves title and subtitle empty.
        switch (orderStatus) {
            case 20:
                title = ResourceUtil.getInstance().getFormattedString(R.string.driver_notification_title_pre_bid,selectedOrder.getPassenger_name());
                break;
            case 30:
                // Late driver: with the ontime experiment on, config texts are used when
                // non-empty, else the on-time-rate resources. Otherwise the plain late resources
                // are used.
                if (model.getDriverLate()) {
                    boolean b = isOntimeTestEnabled();
                    if(b){
                        title= TextUtils.isEmpty(DynamicConfigManager.getInstance().getConfig().getInfoPre_Driver_Info().getstatus_30_mainTitle_late())?ResourceUtil.getInstance().getString(R.string.driver_notification_title_driver_late_on_time_rate) : DynamicConfigManager.getInstance().getConfig().getInfoPre_Driver_Info().getstatus_30_mainTitle_late();
                        subTitle = TextUtils.isEmpty(DynamicConfigManager.getInstance().getConfig().getInfoPre_Driver_Info().getstatus_30_subTitle_late())?ResourceUtil.getInstance().getString(R.string.driver_notification_subtitle_driver_late_on_time_rate) : DynamicConfigManager.getInstance().getConfig().getInfoPre_Driver_Info().getstatus_30_subTitle_late();
                    }else {
                        title = ResourceUtil.getInstance().getString(R.string.driver_notification_title_driver_late);
                        subTitle = ResourceUtil.getInstance().getString(R.string.driver_notification_subtitle_driver_late);
                    }
                } else {
                    // On time: the title carries the relative plan time, e.g. the formatted day
                    // and time of plan_start_time.
                    title = ResourceUtil.getInstance().getFormattedString(R.string.driver_notification_title_paid,timeStr);
                    subTitle = ResourceUtil.getInstance().getString(R.string.driver_notification_subtitle_paid_default);
                }
                break;
            case 40:
                if (model.getDriverLate()) {
                    boolean b = isOntimeTestEnabled();
                    if(b){
                        title = TextUtils.isEmpty(DynamicConfigManager.getInstance().getConfig().getInfoPre_Driver_Info().getstatus_40_mainTitle_late())?ResourceUtil.getInstance().getString(R.string.driver_notification_title_driver_late_on_time_rate) : DynamicConfigManager.getInstance().getConfig().getInfoPre_Driver_Info().getstatus_40_mainTitle_late();
                        subTitle = TextUtils.isEmpty(DynamicConfigManager.getInstance().getConfig().getInfoPre_Driver_Info().getstatus_40_subTitle_late())?ResourceUtil.getInstance().getString(R.string.driver_notification_subtitle_driver_late_on_time_rate) : DynamicConfigManager.getInstance().getConfig().getInfoPre_Driver_Info().getstatus_40_subTitle_late();
                    }else {
                        title = ResourceUtil.getInstance().getString(R.string.driver_notification_title_driver_late);
                        subTitle =ResourceUtil.getInstance().getString(R.string.driver_notification_subtitle_driver_late) ;
                    }
                } else {
                    title = ResourceUtil.getInstance().getString(R.string.driver_notification_title_driving);
                }
                break;
            case 50:
                // The subtitle switches to the late text only when the passenger is late, i.e.
                // status 50 past the plan time.
                title = ResourceUtil.getInstance().getFormattedString(R.string.driver_notification_title_arrived_start,selectedOrder.getPassenger_name());
                subTitle = ResourceUtil.getInstance().getString(model.getPassengerLate() ? R.string.driver_notification_subtitle_arrived_start_late : R.string.driver_notification_subtitle_arrived_start);
                break;

        }
        // Tracking runs for every selected ride, including those whose title stayed empty.
        model.setTitle(title);
        model.setSubTitle(subTitle);
        trackDriverStatus(model);
        return model;
    }

    /**
     * Reports driver status and ride id as a tracking event; ride id may be null when the ride has
     * no business id.
     */
    private  void trackDriverStatus(DvrNotificationData model) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", model.getOrderStatus());
        params.put("ride_id", model.getRideId());
        RestNetClient.getInstance().reportTrack("T_qckd_driver_sfc_resident_notification_column_liveactivity_status_show", params);
    }

    /**
     * 车主侧展示通知的最低订单状态，-1 表示不展示
     */
    private int getDriverNotificationStatus() {
        // With the stored on-time flag set, the status-control experiment decides: test_1 gives 20
        // and test_2 gives 40.
        if((boolean)MKUtils.INSTANCE.decodeValueOrDefault("driver_ontime_rate",false)){
            String ontimeTest = DynamicConfigManager.getInstance().getConfig().getNotificationDriverStatusControl();
            String key = TestKeyResolver.INSTANCE.resolveTestKey(ontimeTest);
            if (TextHelper.isEqual(key,"test_1")) {
                return 20;
            } else if (TextHelper.isEqual(key,"test_2")) {
                return 40;
            } else {
                return -1;
            }
        }else {
            // Otherwise the ontime experiment decides: test_1 or test_2 gives 20, test_3 or test_4
            // gives 40, anything else gives -1.
            String ontimeTest = DynamicConfigManager.getInstance().getConfig().getOntimeTest();
            String key = TestKeyResolver.INSTANCE.resolveTestKey(ontimeTest);
            if (TextHelper.isEqual(key,"test_1")||TextHelper.isEqual(key,"test_2")) {
                return 20;

            } else if (TextHelper.isEqual(key, "test_3") || TextHelper.isEqual(key,"test_4")) {
                return 40;

            }else {
                return -1;
            }
        }
    }

    private boolean isStatusInRange(NewGeneralRideEntity ride, int rideStatus) {
        // A negative threshold means driver notifications are off, so no ride ever matches; 50 is
        // the fixed upper bound.
        if (ride == null || rideStatus < 0) return false;
        int orderStatus = Math.max(ride.getPassenger_status(), ride.getDriver_status());
        return orderStatus >= rideStatus && orderStatus <= 50;
    }

    /**
     * Role 1 is the passenger, late only at status 50 after the plan time. Role 2 is the driver,
     * late at status 30 or 40 after it. Other roles or a null ride give false.
     */
    private boolean isLate(int role, NewGeneralRideEntity ride) {
        if (ride != null) {
            int orderStatus = Math.max(ride.getPassenger_status(),ride.getDriver_status());
            long planStartTime = DateUtils2.parseCompactDateTimeMillis(ride.getPlan_start_time());
            long now = System.currentTimeMillis();
            if (role == 1) {
                if (orderStatus == 50 && now > planStartTime)
                    return true;
            }
            if (role == 2) {
                if ((orderStatus == 40 || orderStatus == 30) && now > planStartTime)
                    return true;
            }
        }
        return false;
    }

    /**
     * 车主侧：待上车且未迟到时，规划到起点的驾车路线，计算最晚出发时间
     */
    private void showDriverRoute(DvrNotificationData data) {
        // Runs only for status 30 with the driver not late, a known location, a start point with
        // coordinates, and a current activity to host the map view.
        DDLocation location = LocationHelper.getInstance().getLocation();
        if (location != null && location.getBDLatLng() != null && data != null && data.getStartPoint() != null
                && data.getStartPoint().getDDLatLng() != null && data.getStartPoint().getDDLatLng().getBD() != null
                && data.getOrderStatus() == 30 && !data.getDriverLate() && DiDaApplicationLike.context != null
                && DiDaApplicationLike.getCurrentActivity() != null) {
            // A new map view is built on the current activity just to run one driving-route search
            // from the current location to the ride's start point.
            new DiDaMapView(DiDaApplicationLike.getCurrentActivity(), null).getDdMap()
                    .searchRoute(PlanEnum.DRIVINGROUTE, false, location.getLatLng(), data.getStartPoint().getDDLatLng(),
                    new RouteCallback() {
                @Override
                public void success(ArrayList<RouteEntity> list) {
                    if (list != null && !list.isEmpty()) {
                        // Only the first route is used; its duration is in seconds, as the
                        // conversion to milliseconds below shows.
                        int duration = (int) list.get(0).getDuration();
                        long planStartTime = DateUtils2.parseCompactDateTimeMillis(data.getPlanStartTime());
                        long now = System.currentTimeMillis();
                        long durationMillis = duration * 1000L;
                        String durationText = TimeFormatUtils.formatDuration(duration);
                        // A plan time that parses to 0 or less skips the update entirely.
                        if (planStartTime > 0L) {
                            DriverDepartInfo departInfo = new DriverDepartInfo();
                            departInfo.setRideId(data.getRideId());
                            departInfo.setOrderStatus(data.getOrderStatus());
                            departInfo.setTitle(ResourceUtil.getInstance().getFormattedString(R.string.driver_notification_title_paid, DateUtils2.formatDayRelativeTime(data.getPlanStartTime())));
                            departInfo.setDurationText(durationText);
                            departInfo.setDuration(duration);
                            // 最晚出发时间 = 计划出发时间 - 路上耗时
                            long latestDepartTime = planStartTime - durationMillis;
                            if (now < latestDepartTime) {
                                departInfo.setDepartTime(DateUtils2.formatClockTime(latestDepartTime));
                                departInfo.setShouldDepart(false);
                            } else if (now > latestDepartTime && now < planStartTime) {
                                // Once now is past the plan time neither field is set, so
                                // departInfo keeps its defaults.
                                departInfo.setShouldDepart(true);
                            }
                            // The result is dropped if the binder has not connected yet.
                            if (serviceBinder != null) {
                                serviceBinder.updateDriverDepart(departInfo);
                            }
                        }
                    }
                }

                // Route failures are ignored and no depart info is sent.
                @Override
                public void failed(int code, String msg) {
                }
            });
        }
    }

    public void startSocketForeground() {
        // Both the IM service manager and its socket must exist. Otherwise the flag stays false
        // and a later call tries again.
        if (!startedForeground && DiDaApplicationLike.application.getIMServiceManager() != null && DiDaApplicationLike.application.getIMServiceManager().getSocket() != null) {
            startedForeground = true;
            DiDaApplicationLike.application.getIMServiceManager().getSocket().startForeground();
        }
    }

    private void ensureForeground() {
        // Skipped while the splash screen shows, so the foreground start waits for a later
        // notification update.
        if(!SplashAdFragment.isSplashShowing){
            startSocketForeground();
        }
    }

    public PsgNotificationModel getPassengerModel() {
        // Returns null when the last model was a driver model or nothing was shown yet.
        if(notificationModel instanceof PsgNotificationModel){
            return (PsgNotificationModel) notificationModel;
        }
        return null;
    }

    public DvrNotificationData getDriverModel() {
        // Returns null when the last model was a passenger model or nothing was shown yet.
        if (notificationModel instanceof DvrNotificationData) {
            return (DvrNotificationData) notificationModel;
        }
        return null;
    }

    public void showLiveWindow(PsgTodoRideItemModel item) {
        // Only a null item is rejected; the item's live-window model is used without a check.
        if (item == null) {
            return;
        }
        LiveWindowItemModel model = item.getLiveWindowItemModel();
        // Stored for the ETA listener, which picks the tip wording from it on each callback.
        etaTarget = model.getIsNeedUpdateContent();
            Intent intent = new Intent();
            intent.putExtra("fromChannel", "1");
            // ToPage is 0 for the prepay state and 1 otherwise.
            intent.putExtra("ToPage", model.isPrePayStatus() ? 0:1);
            // Both branches put the same ride id bundle and picture; only ToPage differs.
            if (model.isPrePayStatus()) {
                Bundle bundle = new Bundle();
                RideEntity rideEntity = new RideEntity();
                rideEntity.setId(String.valueOf(item.getBusinessId()));
                bundle.putSerializable("rideEntity", rideEntity);
                intent.putExtra("bundle", bundle);
                model.setFeatureDescPic(R.drawable.img_harmony_car);
            } else {
                Bundle bundle = new Bundle();
                RideEntity rideEntity = new RideEntity();
                rideEntity.setId(String.valueOf(item.getBusinessId()));
                bundle.putSerializable("rideEntity", rideEntity);
                intent.putExtra("bundle", bundle);
                model.setFeatureDescPic(R.drawable.img_harmony_car);
            }
            // prepare may return null, in which case the window is not shown.
            LiveWindowNotificationManager manager=LiveWindowNotificationManager.getInstance().prepare(intent,String.valueOf(item.getBusinessId()));
            if(manager!=null){
                manager.show(
                        model.isShowFeature(),
                        model.getContentTitle(),
                        model.getContextText(),
                        model.getCapsuleTitle(),
                        model.getCapsuleIcon(),
                        model.getCapsuleBgColor(),
                        model.getFeatureTitleText(),
                        model.getFeatureContentText(),
                         model.getFeatureDescPic(),
                        model.getFeatureUnderlineColor()
                );

            }

    }



    public void bindNotificationService(Context context,BaseNotificationModel model){
        // Each call made before a binder exists opens a new connection, so several can be in
        // flight at once.
        Intent deleteIntent = new Intent(context, NotificationService.class);
        // BIND_AUTO_CREATE starts the service if it is not running, so the model is delivered once
        // it connects.
        context.bindService(deleteIntent, new android.content.ServiceConnection() {
            @Override
            public void onServiceConnected(android.content.ComponentName name, android.os.IBinder service) {
                if (service instanceof NotificationService.LocalBinder) {
                    // Each connection stores its binder and delivers its own model. A connection
                    // that finds a binder already set unbinds itself, so the first one stays
                    // bound.
                    boolean alreadyBound = serviceBinder != null;
                    serviceBinder = (NotificationService.LocalBinder) service;
                    serviceBinder.updateNotification(model);
                    if (alreadyBound) {
                        context.unbindService(this);
                    }
                }
            }
            @Override
            public void onServiceDisconnected(android.content.ComponentName name) {
                // 无需处理
            }
        }, Context.BIND_AUTO_CREATE);
    }

    public void release() {
        // The listener is removed and ids cleared so the next passenger show registers again.
        ImServiceBridge.INSTANCE.removeEtaListener(etaListener);
        if(shownOrderIds !=null){
            shownOrderIds.clear();
        }
        // Only asks the service to release its notification manager. serviceBinder,
        // notificationModel and the foreground flag keep their values.
        if(serviceBinder!=null){
            serviceBinder.releaseNotificationManager();
        }
    }


}
