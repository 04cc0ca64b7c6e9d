/*
 * Shows a passenger's group carpool order in a thresh page and connects that page's events to
 * native dialogs, navigation and payment handling. launch packs the ride id, user cid, WeChat push
 * flag and logo URL into the page parameters. onCreate reads the ride id and two flags, registers
 * EventBus subscriptions, the page-event callback and the DialogProvider delegates, then either
 * starts payment polling (is_pau_order true) or offers the recording reminder. isPaymentPending is
 * shared state: it is set while payment is being resolved, it suppresses the booking-success
 * dialog, and it is cleared when pay info arrives, polling fails or the weekly-card dialog is
 * dismissed. Native-side changes reach the page through sendEvent with "group_"-prefixed names.
 */
package com.belralor.booking.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tortelix.dialogprovider.DialogProvider;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.PassengerRadarCancelDialog;
import com.belralor.booking.driver.activity.ThreshPrePayActivity;
import com.belralor.booking.driver.delegate.GroupBookingSuccessDelegate;
import com.belralor.booking.driver.delegate.OpenRecordingRemindDelegate;
import com.belralor.booking.driver.delegate.WxPauOrderDelegate;
import com.belralor.booking.entity.GroupBookSuccessData;
import com.belralor.booking.entity.OpenRecordingRemindData;
import com.belralor.booking.entity.PassengerPauWeeklyCardData;
import com.belralor.booking.home.activity.RecordSettingActivity;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.DOrderUpdateEvent;
import com.belralor.booking.passenger.entity.CancelOrderEvent;
import com.belralor.booking.passenger.fragment.POrderUnpaidViewModel;
import com.belralor.booking.passenger.viewmodel.PassengerRadarViewModel;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.setting.entity.BindWebchatNotifyEvent;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.thresh.bridge.EventCallBack;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.util.StatusBarUtils;

import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType;

import java.util.HashMap;
import java.util.Map;

import com.belralor.booking.utils.LiveDataBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.report.AppLogger;

public class ThreshPassengerGroupOrderDetailActivity extends DidaThreshActivity {
    public static final String PAGE_NAME = "PGroupOrderDetailPage";

    public static final String EXTRA_IS_PAU_ORDER = "is_pau_order";
    public static final String EXTRA_RIDE_ID = "rideId";
    public static final String EXTRA_USER_CID = "userCid";
    public static final String EXTRA_WX_PUSH_ENABLE = "wxPushEnable";
    public static final String EXTRA_LOGO_URL = "logourl";
    public static final String EXTRA_IS_FROM_MAIN = "is_from_main";
    public PassengerRadarViewModel radarViewModel;
    public POrderUnpaidViewModel unpaidViewModel;
    /**
     * Starts from the launch extra but is overwritten by several page events, so later subscribers
     * and dialogs use the most recently reported ride.
     */
    public String rideId = "";
    public boolean isPauOrder = false;
    public boolean isFromMain = false;
    /**
     * True from the start of payment polling until pay info arrives, polling reports failure, or
     * the weekly-card dialog closes; while true, showGroupBookSuccess shows nothing.
     */
    public boolean isPaymentPending = false;

    private void openRecordSetting() {
        RecordSettingActivity.startWithPage(this, 1, "1", null, -1, -1, 4);
    }

    /**
     * Logged-in users are sent to follow the official account for their role and cid; others are
     * redirected to login.
     */
    public final void bindWechat() {
        if (UserManager.isLoggedIn()) {
            String cid = UserManager.getCid();
            AppLogger.INSTANCE.info("get cid for wechat:" + cid);
            RideNavigationHelper.followOfficialAccountByType(getContext(), UserManager.getUserRole(), cid);
        } else {
            ActivityJumpUtil.redirectToLoginDefault(getActivity());
        }
    }

    /**
     * Every optional section of the dialog is hidden, and only the cancel callback acts: it
     * forwards "group_cancelButtonDidClick" to the page with no payload. The other callbacks are
     * left empty on purpose.
     */
    public final void showCancelDialog() {
        PassengerRadarCancelDialog cancelDialog = PassengerRadarCancelDialog.newInstance();
        cancelDialog.setThanksFeeVisible(View.GONE);
        cancelDialog.setMsgLayoutVisible(View.GONE);
        cancelDialog.setAlterOrderVisible(View.GONE);
        cancelDialog.setRemarkVisible(View.GONE);
        cancelDialog.setShareVisible(View.GONE);
        cancelDialog.setFeedBackVisible(View.GONE);
        cancelDialog.setGoPayVisible(View.GONE);
        cancelDialog.setListener(new PassengerRadarCancelDialog.RadarCancelListener() {
            @Override
            public void onAddThanksFee() {

            }


            @Override
            public void onCancelOrder() {
                ThreshPassengerGroupOrderDetailActivity.this.sendEvent("group_cancelButtonDidClick", null);
            }

            @Override
            public void onGoPay() {

            }

            @Override
            public void onRemark() {

            }

            @Override
            public void onFeedBack() {

            }

            @Override
            public void onTravelSecurity() {

            }

            @Override
            public void onShare() {

            }

            @Override
            public void onAlterOrder() {

            }

            @Override
            public void onMessageClick() {

            }
        });
        cancelDialog.show(getSupportFragmentManager(), PassengerRadarCancelDialog.class.getName());
    }

    public final void showRecordingRemind() {
        boolean isAllRecordingGranted = RecordManager.getInstance().isAllGranted(this);
        // The reminder is shown only when some recording permission is missing and the screen was
        // opened from the main entry.
        if (!isAllRecordingGranted && isFromMain) {
            OpenRecordingRemindData remindData = new OpenRecordingRemindData(1, rideId);
            showDialog(remindData);
        }
    }

    /**
     * The ride id goes both as a plain extra, read in onCreate, and inside the "parameter" map for
     * the page. With no current user the push flag is 0 and the logo URL is "".
     */
    public static void launch(Context context, String rideId, boolean isPauOrder, boolean isFromMain) {
        Intent intent = new Intent(context, ThreshPassengerGroupOrderDetailActivity.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put(EXTRA_RIDE_ID, rideId);
        params.put(EXTRA_USER_CID, UserManager.getCid());
        V3UserInfoEntity entity = UserManager.getCurrentUser();
        int wxPushEnable = entity == null ? 0 : entity.getWx_push_enable();
        String logoUrl = entity == null ? "" : entity.getLogoUrl();
        params.put(EXTRA_WX_PUSH_ENABLE, wxPushEnable);
        params.put(EXTRA_LOGO_URL, logoUrl);
        intent.putExtra("load_mode", BundleType.ASSETS_FILE.getType())
                .putExtra("debug_local_ip", "10.10.40.150")
                .putExtra("debug_local_port", "12345")
                .putExtra(EXTRA_IS_PAU_ORDER, isPauOrder)
                .putExtra(EXTRA_RIDE_ID, rideId)
                .putExtra(EXTRA_IS_FROM_MAIN, isFromMain)
                .putExtra("parameter", params)
                .putExtra("page", PAGE_NAME)
                .putExtra("destroy_engine_with_activity", true);
        context.startActivity(intent);
    }

    /**
     * Any exception from DialogProvider is printed and swallowed, so a failed dialog never crashes
     * the screen.
     */
    public final void showDialog(Object dialogData) {
        try {
            DialogProvider.forActivity(this).show(dialogData);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requires radarViewModel, which onCreate creates first. The observer runs on each emitted
     * state: true fetches the order detail, starts pay-info handling and posts true on the
     * "group_order_finish" bus. false clears the pending flag, shows a failure toast, fetches the
     * detail, closes this screen and opens ThreshPrePayActivity for the ride.
     */
    public final void observePaymentStatus() {
        isPaymentPending = true;
        radarViewModel.startZhiMaLoop("");
        radarViewModel.getZhiMaState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isPass) {
                if (isPass) {
                    new OrderDetailCase().execute(new OrderDetailParam(UserManager.getCid(), rideId),
                            new CustomCallBack<GetOrderDetailResp>() {
                                @Override
                                public void onSuccess(GetOrderDetailResp getOrderDetailResp) {
                                    super.onSuccess(getOrderDetailResp);
                                    observeOrderDetail(getOrderDetailResp);
                                    LiveDataBus.get().with("group_order_finish").postValue(true);

                                }
                            });
                } else {
                    isPaymentPending = false;
                    ToastUtil.showToastText("先享后付支付失败");
                    new OrderDetailCase().execute(new OrderDetailParam(UserManager.getCid(), rideId),
                           new CustomCallBack<GetOrderDetailResp>() {

                               @Override
                               public void onSuccess(GetOrderDetailResp getOrderDetailResp) {
                                   super.onSuccess(getOrderDetailResp);
                                   // finish() only schedules destruction, so the activity
                                   // reference is still usable as the launch context on the next
                                   // line.
                                   ThreshPassengerGroupOrderDetailActivity.this.finish();
                                   ThreshPrePayActivity.launch(ThreshPassengerGroupOrderDetailActivity.this.getActivity(),
                                           getOrderDetailResp.getRide(), rideId, 0);

                               }
                           });

                }

            }
        });
    }

    /**
     * Must run before any showDialog call; onCreate registers the delegates before starting
     * polling or the reminder, so every data type passed to showDialog has a delegate.
     */
    public final void registerDialogProviders() {
        DialogProvider.forActivity(this)
                .register(PassengerPauWeeklyCardData.class, new WxPauOrderDelegate(new BaseDialogFragment.DismissListener() {
                    @Override
                    public void onDismissed() {
                        // Dismissing the weekly-card dialog clears the pending flag and then
                        // offers the recording reminder, so for these orders the reminder follows
                        // payment.
                        isPaymentPending = false;
                        showRecordingRemind();

                    }
                }))
                .register(OpenRecordingRemindData.class, new OpenRecordingRemindDelegate(() -> {
                    openRecordSetting();
                }))
                .register(GroupBookSuccessData.class, new GroupBookingSuccessDelegate());

    }


    /**
     * ViewModelProvider returns the activity-scoped instance. When pay info arrives, the page is
     * told to refresh the ride by its id and the weekly-card dialog is shown with the pay info,
     * ride id and ride.
     */
    public final void observeOrderDetail(GetOrderDetailResp getOrderDetailResp) {
        unpaidViewModel = new ViewModelProvider(this).get(POrderUnpaidViewModel.class);
        unpaidViewModel.setRide(getOrderDetailResp.getRide());
        unpaidViewModel.fetchPayInfo(true, 20, this);
        unpaidViewModel.payInfoEvent.observe(this, payInfo -> {
            isPaymentPending = false;
            HashMap<String,String> params = new HashMap<>();
            params.put("rideId",getOrderDetailResp.getRide().getId());
            ThreshPassengerGroupOrderDetailActivity.this.sendEvent("group_refreshRide",params);
            showDialog(new PassengerPauWeeklyCardData(payInfo, rideId, getOrderDetailResp.getRide()));
        });
    }

    public final void showGroupBookSuccess(String subTitle) {
        // The popup shows once per ride: the key for ride "R1" is
        // "group_booking_success_dialogR1", defaults to true and is stored false after showing.
        // While payment is pending the key is left untouched, so a later call can still show it.
        if (MKUtils.INSTANCE.getBoolean("group_booking_success_dialog" + rideId, true) && !isPaymentPending) {
            showDialog(new GroupBookSuccessData(subTitle));
            MKUtils.INSTANCE.putValue("group_booking_success_dialog" + rideId, Boolean.FALSE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor2(this, R.color.transparent);
        EventBusHelper.register(this);
        if (getIntent() != null) {
            isPauOrder = getIntent().getBooleanExtra(EXTRA_IS_PAU_ORDER, false);
            // rideId becomes null if the extra is missing, since getStringExtra has no default
            // here.
            rideId = getIntent().getStringExtra(EXTRA_RIDE_ID);
            isFromMain = getIntent().getBooleanExtra(EXTRA_IS_FROM_MAIN, false);
        }
        radarViewModel = new ViewModelProvider(this).get(PassengerRadarViewModel.class);
        // The view model receives the ride id before observePaymentStatus starts polling.
        radarViewModel.setRideId(rideId);
        registerEvent(new EventCallBack() {
            @Nullable
            @Override
            public String callback(@NonNull String s, @Nullable Map<String, Object> map) {
                    // The cases that read from map cast its values directly, so the page must send
                    // a payload for them.
                    switch (s) {
                        case "cancelOrder":
                            finish();
                            break;

                        case "changeOrderStatus":
                            rideId = (String) map.get("rideId");
                            // The new ride id from the page replaces the field before navigation,
                            // so later events and dialogs use it.
                            RideNavigationHelper.openPassengerOrderWithOptions(ThreshPassengerGroupOrderDetailActivity.this, rideId, true, null, null, true, null, false);
                            break;

                        case "jumpToPriceDetail":
                            rideId = (String) map.get("rideId");
                            String stopCarpool = (String) map.get("stopCarpool");
                            // The query is built by string concatenation, so a missing stopCarpool
                            // value is appended as the text "null".
                            String webPageUrl = AppConfig.getH5Url("web-public-carpoolprice/?")
                                    + "isdriver=false&cid=" + UserManager.getCid() + "&ride_id=" + rideId + "&entry_type=4" + "&stop_carpool="
                                    + stopCarpool;
                            WebviewActivity.openWebview(ThreshPassengerGroupOrderDetailActivity.this, webPageUrl, "",
                                    false, false, false);
                            break;

                        case "showOrderSuccessPopup":
                            String subTitle = (String) map.get("subTitle");
                            showGroupBookSuccess(subTitle);
                            break;
                        case "bindWechat":
                            bindWechat();
                            break;
                        case "moreButtonDidClick":
                            showCancelDialog();
                            break;
                        // Only records the ride id; no navigation happens here.
                        case "jumpToPayPage":
                            rideId = (String) map.get("rideId");
                            break;
                        default:
                            break;
                    }

                return null;
            }
        });

        registerDialogProviders();

        // Pay-later orders defer the recording reminder until the weekly-card dialog is dismissed;
        // other orders show it right away.
        if (isPauOrder) {
            observePaymentStatus();
        } else {
            showRecordingRemind();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the destroyed activity stops receiving
        // events.
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBindWx(BindWebchatNotifyEvent event) {
        // The page is told only about an enabled state; when the push flag is anything other than
        // 1, no event is sent.
        if (event == null) {
            return;
        }
        //如果已开通乘客微信推送功能
        if (UserManager.getCurrentUser() != null && UserManager.getCurrentUser().getWx_push_passenger_enable() == 1) {
            HashMap<String,String> parmas = new HashMap<>();
            parmas.put("wxPushEnable","1");
            sendEvent("group_wechatStateChanged",parmas);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DOrderUpdateEvent event) {
        // Events for other rides are ignored; a match asks the page to reload this ride.
        if (!TextUtils.isEmpty(event.getRideId()) && event.getRideId().equals(rideId)) {
            Map<String, String> params = new HashMap<>();
            params.put(EXTRA_RIDE_ID, event.getRideId());
            sendEvent("group_refreshRide", params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 取消订单监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelOrderEvent cancelOrderEvent) {
        // Only type 101 for the ride shown here closes this screen and reopens the order through
        // the navigation helper.
        if (cancelOrderEvent.getType() == 101 && cancelOrderEvent.getRideId().equals(rideId)) {
            finish();
            RideNavigationHelper.openPassengerOrderWithOptions(this, rideId, true, null, null, true, null, false);
        }
    }


}
