/*
 * Shows the cancel-trip confirmation screen for either the passenger (userType 1) or the driver,
 * built from the blame response passed in the launch intent, and sends the cancel request through
 * CancelOrderViewModel. setListener creates the view model and its observers, initView binds views
 * and the list adapter, and onPostInitView reads the extras and fills the screen through
 * refreshCancelState. Cancel results come back as order states; some failure codes trigger a new
 * blame or escape request whose response replaces blameResp and redraws the screen. Contact
 * buttons open chat, a phone-number lookup or a voice call, and lifecycle overrides wrap each step
 * in ActivityInfo trace calls.
 */
package com.belralor.booking.passenger.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.CancelBlameConditionVO;
import com.tortelix.order.service.data.api.response.carpool.common.CancelBlameItemVO;
import com.tortelix.order.service.data.api.response.carpool.common.HighLightWord;
import com.tortelix.order.service.data.api.response.carpool.common.OrderCancleBlameResp;
import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideFinishRateInfo;
import com.tortelix.order.service.logic.param.carpool.common.OrderCancleBlameParam;
import com.tortelix.order.state.driver.action.DCancelBlameAction;
import com.tortelix.order.state.driver.state.DCancelBlameState;
import com.tortelix.order.state.driver.state.DCancelOrderState;
import com.tortelix.order.state.passenger.action.PEscapeAction;
import com.tortelix.order.state.passenger.state.PCancelState;
import com.tortelix.order.state.passenger.state.PEscapeState;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import permission.util.PermissionHelper;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.view.VirtualNoDialog;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.ThankFeeRetentionDialog;
import com.belralor.booking.driver.widget.DriverUsualRouteGuideDialog;
import com.belralor.booking.entity.GetPhoneNum;
import com.belralor.booking.friend.CallChoseDialog;
import com.belralor.booking.friend.activity.CallPhoneActivity;
import com.belralor.booking.friend.entity.CallParamEntity;
import com.belralor.booking.passenger.adapter.CancleTripContentAdapter;
import com.belralor.booking.passenger.viewmodel.CancelOrderViewModel;
import com.belralor.booking.taxi.activity.OrderAlterPhoneActivity;
import com.belralor.booking.taxi.activity.RideCancelReasonActivity;

import app.cydeza.CydeZaHelper;
import com.evterix.config.DynamicConfigManager;
import app.push.BusDispatcher;
import app.chat.model.CancelNoticeEvent;
import app.analytics.events.ApiConfig;
import app.im.bridge.ImServiceBridge;
import app.util.TextHelper;
import app.util.CollectionUtils;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.util2.AdReporter;
import app.analytics.order.SkipBillTracker;
import app.abtest2.ConfigGrayChecker;
import app.call.signal.P2PChatManager;
import app.call.signal.VoiceCallRequests;
import app.call.audio.RoomParams;
import com.belralor.booking.me.controller.UserManager;
import app.net.NetClient;
import app.net.RestNetClient;
import h.n.a.j.model.RouteRecord;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class CancelTripActivity extends BaseActivity {

    /**
     * Intent key for the serializable RideEntity; onPostInitView reads it back with
     * getSerializableExtra.
     */
    public static final String EXTRA_RIDE_ENTITY = "extra_cancel_trip_ride_entity";

    /**
     * Intent key for the OrderCancleBlameResp that decides the blame texts, the thank-fee and
     * finish-rate popups and the skip-bill layout.
     */
    public static final String EXTRA_BLAME_ENTITY = "extra_cancel_trip_blame_entity";

    /**
     * Intent key for the driver's route; it is set only by startWithRoute, and with plain start
     * route stays null, so the usual-route guide after a driver cancel is skipped.
     */
    public static final String EXTRA_ROUTE_ENTITY = "extra_cancel_trip_route_entity";

    /**
     * Intent key for the user type; 1 means passenger and any other value, including the default
     * 0, takes the driver layout.
     */
    public static final String EXTRA_USER_TYPE = "extra_cancel_trip_user_type";

    @BindView(R.id.iv_top_bg)
    public ImageView mIvTopBg;

    @BindView(R.id.iv_top_icon)
    public ImageView mIvTopIcon;

    @BindView(R.id.iv_bottom_bg)
    public ImageView mIvBottomBg;

    @BindView(R.id.iv_bottom_tips)
    public ImageView mIvBottomTips;

    @BindView(R.id.tv_cancel_title)
    public TextView tv_cancel_title;

    @BindView(R.id.tv_sub_title_one)
    public TextView mTvSubTitleOne;

    @BindView(R.id.tv_sub_title_two)
    public TextView mTvSubTitleTwo;

    @BindView(R.id.rv_cancel_content)
    public RecyclerView rv_cancel_content;

    @BindView(R.id.btn_cancel_confirm)
    public TextView btn_cancel_confirm;

    @BindView(R.id.btn_cancel_wait)
    public TextView btn_cancel_wait;

    @BindView(R.id.iv_contact_passenger)
    public ImageView mIvContactPassenger;

    @BindView(R.id.iv_contact_driver)
    public ImageView iv_contact_driver;

    @BindView(R.id.groupContact)
    public Group groupContact;

    @BindView(R.id.ivContactDriverNoSkip)
    public ImageView ivContactDriverNoSkip;

    @BindView(R.id.tvContactDesc)
    public TextView tvContactDesc;

    /**
     * Created in initView; its click callback opens chat with the other party of the ride.
     */
    public CancleTripContentAdapter contentAdapter;

    @BindView(R.id.ll_skip_bill)
    public LinearLayout ll_skip_bill;

    @BindView(R.id.ll_no_blame)
    public ConstraintLayout ll_no_blame;

    @BindView(R.id.ll_no_skip_bill)
    public LinearLayout ll_no_skip_bill;

    @BindView(R.id.ll_skip_bill_content)
    public LinearLayout mLLSkipBillContent;

    /**
     * Ride being cancelled, read from the intent in onPostInitView; most click handlers and result
     * handlers read its id.
     */
    public RideEntity ride;

    public BasicRouteEntity route;

    /**
     * Current blame response; first taken from the intent, then replaced when a fresh escape or
     * blame response succeeds, after which refreshCancelState(true) redraws from it.
     */
    public OrderCancleBlameResp blameResp;

    /**
     * 0 for the normal layout, otherwise the escape pattern from blameResp; it is sent with the
     * cancel request, and a value of 1 also triggers the skip-bill click tracking.
     */
    public int escapePattern;

    public CancelOrderViewModel viewModel;

    /**
     * Blame condition taken from blameResp in refreshCancelState; its cancel_blame value is sent
     * as a string with the cancel request, or "" when absent.
     */
    public CancelBlameConditionVO cancelBlameCondition;

    public int userType;

    //行程id
    public String rideId;

    //司机cid
    public String driverCid;

    /**
     * Launches the screen without a route, so the driver usual-route guide cannot show after a
     * successful cancel.
     */
    public static void start(Context context, RideEntity ride, OrderCancleBlameResp blameResp, int userType) {
        Intent intent = new Intent(context, CancelTripActivity.class);
        intent.putExtra(EXTRA_RIDE_ENTITY, ride);
        intent.putExtra(EXTRA_USER_TYPE, userType);
        intent.putExtra(EXTRA_BLAME_ENTITY, blameResp);
        context.startActivity(intent);
    }

    /**
     * Same as start but also passes the route, which the driver success path needs for the
     * usual-route guide.
     */
    public static void startWithRoute(Context context, RideEntity ride, OrderCancleBlameResp blameResp, int userType, BasicRouteEntity route) {
        Intent intent = new Intent(context, CancelTripActivity.class);
        intent.putExtra(EXTRA_RIDE_ENTITY, ride);
        intent.putExtra(EXTRA_USER_TYPE, userType);
        intent.putExtra(EXTRA_BLAME_ENTITY, blameResp);
        intent.putExtra(EXTRA_ROUTE_ENTITY, route);
        context.startActivity(intent);
    }

    /**
     * Must run before onPostInitView, which uses viewModel to start observing the order.
     */
    @Override
    public void setListener() {
        viewModel = new ViewModelProvider(this).get(CancelOrderViewModel.class);

        // Driver-side states: cancel results go to onDriverCancelOrderState, and blame results
        // only when their source type is 1, the value the driver 1607 path dispatches with.
        viewModel.getOrderStateLiveData().observe(this, state -> {
            if (state instanceof DCancelOrderState) {
                onDriverCancelOrderState((DCancelOrderState) state);
            } else if (state instanceof DCancelBlameState) {
                DCancelBlameState aState = (DCancelBlameState) state;
                if (aState.getSourceType() == 1) {
                    onDriverCancelBlameState(aState);
                }
            }
        });

        // Passenger-side states: cancel results and escape (re-fetched blame) results each go to
        // their own handler.
        viewModel.getPassengerOrderStateLiveData().observe(this, s -> {
            if (s instanceof PCancelState) {
                onPassengerCancelState((PCancelState) s);
            } else if (s instanceof PEscapeState) {
                onPassengerEscapeState((PEscapeState) s);
            }
        });
    }

    @Override
    public void onPostInitView() {
        ride = (RideEntity) getIntent().getSerializableExtra(EXTRA_RIDE_ENTITY);
        userType = getIntent().getIntExtra(EXTRA_USER_TYPE, 0);
        blameResp = (OrderCancleBlameResp) getIntent().getSerializableExtra(EXTRA_BLAME_ENTITY);
        route = (BasicRouteEntity) getIntent().getSerializableExtra(EXTRA_ROUTE_ENTITY);
        // Starts observing the order for this ride and user type, so results of later viewModel
        // calls reach the observers set in setListener.
        viewModel.observeOrder(ride.getId(), userType);

        // rideId and driverCid fall back to "" when values are missing, so analytics params and
        // call setup always get a string.
        if (ride != null) {
            rideId = ride.getId();
            driverCid = ride.getDriver_user_info() == null ? "" : ride.getDriver_user_info().getCid();
        } else {
            rideId = "";
            driverCid = "";
        }
        //userType 1代表乘客
        if (userType == 1) {
            // Passenger layout: the contact group with its driver button shows only when the gray
            // switch is on and the ride has no multi_ride; otherwise the plain contact-driver icon
            // is used and the bottom padding grows from 8 dp to 30 dp.
            mIvBottomTips.setVisibility(View.VISIBLE);
            mIvBottomBg.setBackground(getDrawable(R.drawable.llustration_cancel_main_p));
            if (ConfigGrayChecker.INSTANCE.isPassengerChangeStartTime()) {
                if (ride.getMulti_ride() != null) {
                    groupContact.setVisibility(View.GONE);
                } else {
                    groupContact.setVisibility(View.VISIBLE);
                    tvContactDesc.setText(getString(R.string.cancel_trip_contacts_desc_passenger));
                    iv_contact_driver.setVisibility(View.GONE);
                    ivContactDriverNoSkip.setVisibility(View.VISIBLE);
                    ll_no_skip_bill.setPadding(0, 0, 0, (int) ScreenUtil.dpToPx(8));
                    Map<String, Object> params = new HashMap<>();
                    params.put("ride_id", rideId);
                    // Reports that the change-departure-time contact entry was shown, keyed by
                    // ride id.
                    AdReporter.onEvent(this, "qckd_sfc_passenger_replied_before_set_out_cancel_talk_modify_departure_time_show", params);
                }
            } else {
                groupContact.setVisibility(View.GONE);
                ll_no_skip_bill.setPadding(0, 0, 0, (int) ScreenUtil.dpToPx(30));
                iv_contact_driver.setVisibility(View.VISIBLE);
                ivContactDriverNoSkip.setVisibility(View.GONE);
            }

        } else {
            // Driver layout: both passenger-side driver contact icons are hidden, and the contact
            // group shows only for rides without multi_ride.
            if (ride.getMulti_ride() != null) {
                groupContact.setVisibility(View.GONE);
            } else {
                groupContact.setVisibility(View.VISIBLE);
            }
            iv_contact_driver.setVisibility(View.GONE);
            ivContactDriverNoSkip.setVisibility(View.GONE);
            mIvBottomBg.setBackground(getDrawable(R.drawable.llustration_cancel_main_d));
            mIvBottomTips.setVisibility(View.GONE);
            tvContactDesc.setText(getString(R.string.cancel_trip_contacts_desc_driver));
            ll_no_skip_bill.setPadding(0, 0, 0, (int) ScreenUtil.dpToPx(30));
        }

        // false means first display, so a low finish-rate popup may be queued instead of the
        // thank-fee dialog.
        refreshCancelState(false);
    }


    @Override
    public void initView() {
        // Binds the @BindView fields; every view access below depends on this running first.
        ButterKnife.bind(this);
        initInputMethodManager();
        // Called with this activity when the screen is set up; onDestroy makes the matching
        // postSubscribed call, and onEventMainThread receives CancelNoticeEvent.
        BusDispatcher.postLocal(this);
        contentAdapter = new CancleTripContentAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rv_cancel_content.setLayoutManager(manager);
        rv_cancel_content.setAdapter(contentAdapter);
        // The adapter callback reads userType and ride, which are only set in onPostInitView, so
        // it is meant to fire after the screen is filled; passengers chat with the driver's cid
        // and drivers with the passenger's.
        contentAdapter.setListener((ctn) -> {
            if (userType == 1) {
                ImServiceBridge.INSTANCE.openFriendChatWithRide(CancelTripActivity.this, driverCid, ride.getNameForDriver(), ride, "",
                        "",
                        "");
            } else {
                String passengerCid = ride.getPassenger_user_info() == null ? "" : ride.getPassenger_user_info().getCid();
                ImServiceBridge.INSTANCE.openFriendChatWithRide(CancelTripActivity.this, passengerCid, ride.getNameForPassenger(),
                        ride, "",
                        "", "");
            }
        });
    }

    /**
     * Sets up a full-screen window under the status bar: translucent status on API 19–20,
     * transparent bar with layout behind it from 21, and from 23 the visibility is replaced with
     * light-status-bar plus fullscreen layout, so dark icons stay readable on the light top image.
     */
    private void initInputMethodManager() {
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags;
            getWindow().setAttributes(localLayoutParams);
        }
        if (Build.VERSION.SDK_INT >= 21) { // 5.0
            Window window = getWindow();
            View decorView = window.getDecorView();
            //两个 flag 要结合使用，表示让应用主题内容占用系统状态栏的空间
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= 23) { // 6.0
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Returns false for this screen, which sets its own status bar flags in
     * initInputMethodManager.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    /**
     * Closes with the same slide animation as the wait button.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_cancel_trip_new;
    }

    /**
     * postSubscribed is made before super.onDestroy, mirroring the postLocal call in initView.
     */
    @Override
    public void onDestroy() {
        BusDispatcher.postSubscribed(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread; shows the driver-cancelled dialog only when the event's ride
     * id matches this screen's ride, and ignores events without a ride id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelNoticeEvent event) {
        if (TextUtils.isEmpty(event.getRideId())) {
            return;
        }
        if (event.getRideId().equals(ride.getId())) {
            showDriverCancelledDialog(event.getContent());
        }
    }

    @OnClick({R.id.btn_cancel_confirm, R.id.btn_cancel_wait, R.id.iv_contact_passenger, R.id.iv_contact_driver, R.id.tv_cancel_rule,
            R.id.ivContactDriverNoSkip})
    public void onclick(View v) {
        // Runs first for every bound click before the view-specific branch.
        ScreenUtil.setClickableDelayed(v);
        switch (v.getId()) {
            case R.id.btn_cancel_confirm:
                if (ride == null) {
                    return;
                }
                // escapePattern 1 means the skip-bill layout is shown, so the confirm tap is
                // tracked as a skip-bill click first.
                if (escapePattern ==1) {
                    SkipBillTracker.INSTANCE.skipBillClick(ride.getId(),userType);
                }
                // The progress dialog is dismissed by whichever state handler receives the cancel
                // result.
                showProgressDialog(null);
                // Example: a condition with cancel_blame 1 sends "1"; without a condition "" is
                // sent, together with the ride type, user type and current escapePattern.
                viewModel.cancelOrder(ride.getId(), ride.getType(), cancelBlameCondition == null ? "" :
                        String.valueOf(cancelBlameCondition.getCancel_blame()), userType, escapePattern);
                break;
            case R.id.btn_cancel_wait:
                // Leaves without cancelling; the transition is set before finish here, while
                // onBackPressed sets it after.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                finish();
                break;
            case R.id.iv_contact_driver:
            // Both driver contact icons open the same call-choice dialog.
            case R.id.ivContactDriverNoSkip:
                //联系车主
            {
                reportPendingPermissionGrants();
            }
            break;

            case R.id.iv_contact_passenger:
                //联系乘客
                if (ride == null) {
                    return;
                }
                // Defaults target the passenger for a driver user; a passenger user switches to
                // the driver's cid and name, a different event id and chat action "2" instead of
                // "1".
                String otherCid = ride.getPassenger_user_info() == null ? "" : ride.getPassenger_user_info().getCid();
                String passengerName = ride.getNameForPassenger();
                String openFriendChatEventId = "ckd_sfc_driver_cancelpage_changetime_click";
                String openFriendChatAction = "1";
                if (userType == 1) {
                    //userType 1代表乘客
                    otherCid = ride.getDriver_user_info() == null ? "" : ride.getDriver_user_info().getCid();
                    passengerName = ride.getNameForDriver();
                    openFriendChatEventId = "qckd_sfc_passenger_replied_before_set_out_cancel_talk_modify_departure_time_click";
                    openFriendChatAction = "2";
                }
                ImServiceBridge.INSTANCE.openFriendChatWithRide(this, otherCid, passengerName, ride, "", "", "", openFriendChatAction);
                Map<String, Object> params = new HashMap<>();
                params.put("ride_id", rideId);
                AdReporter.onEvent(context, openFriendChatEventId, params);
                break;

            case R.id.tv_cancel_rule:
                // Opens the carpool cancel rules page built by ApiConfig.buildUrl.
                WebviewActivity.openWebviewWithAnimation(this, ApiConfig.buildUrl("web-cancelrulecarpool/"), "", false, false, false, true);
                break;
        }

    }

    /**
     * Shows the call-choice dialog for driverCid; the phone option fetches a number through
     * reportPictureInPictureSupport and the voice option starts an in-app voice call.
     */
    private void reportPendingPermissionGrants() {
        CallChoseDialog callChoseDialog = CallChoseDialog.newInstance(driverCid);
        callChoseDialog.show(getSupportFragmentManager(), "CallChoseDialog");
        callChoseDialog.setTelephoneListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelper.trackViewClick(v);
                reportPictureInPictureSupport();
            }
        });
        callChoseDialog.setVoiceListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelper.trackViewClick(v);
                startVoiceCall(callChoseDialog, rideId, 0);
            }
        });
    }

    /**
     * Asks for microphone access with an explanation text; on grant the voice call is retried
     * without a dialog to close, and on denial the user is sent to the settings screen.
     */
    private void requestRecordAudioPermission(String[] perms) {
        requestPermissionsWithTitle(perms,
                getResources().getString(R.string.record_audio_permission_content),
                getResources().getString(R.string.record_audio_permission_title), new PermissionCallback() {
                    @Override
                    public void onPermissionGranted(String[] perms) {
                        startVoiceCall(null, rideId, 0);
                    }

                    @Override
                    public void onPermissionDenied(String[] perms, boolean neverAskAgain) {
                        gotoSettings();
                    }
                });
    }

    /**
     * Guards against a second call while one is active, then makes sure RECORD_AUDIO is granted;
     * if not, the choice dialog is closed so the permission prompt is not hidden and the call
     * resumes from the permission callback.
     */
    private void startVoiceCall(CallChoseDialog callChoseDialog, String otherCid, int callType) {
        if (P2PChatManager.getInstance().isInCall()) {
            ToastUtil.showToast("正在语音通话，请稍后再试");
            return;
        } else {
            String[] perms = {Manifest.permission.RECORD_AUDIO};

            if (!PermissionHelper.hasPermissions(perms, this)) {
                if (callChoseDialog != null) {
                    callChoseDialog.dismiss();
                }
                requestRecordAudioPermission(perms);
                return;
            }
        }

        // The call type string is "2" for a nonzero callType and "1" for 0; both callers pass 0,
        // so requests here use "1".
        VoiceCallRequests.getUserSig(driverCid, otherCid, "", "",
                String.valueOf(callType != 0 ? 2 : 1), new VoiceCallRequests.CallParamCallback() {

                    @Override
                    public void onResult(CallParamEntity entity) {
                        // The in-call state is checked again because the request is asynchronous
                        // and a call may have started meanwhile.
                        if (entity != null && !P2PChatManager.getInstance().isInCall()) {


                            RoomParams roomParams = RoomParams.fromCallParam(entity);

                            // Starts the call with the current time as its start stamp, then opens
                            // the in-call screen.
                            P2PChatManager.getInstance().call(driverCid, otherCid, callType, System.currentTimeMillis(), roomParams);

                            CallPhoneActivity.startCallPhone();
                        } else if (P2PChatManager.getInstance().isInCall() && P2PChatManager.getInstance().isInCall()) {
                            ToastUtil.showToast("正在语音通话，请稍后再试");
                        }
                    }
                });
    }

    /**
     * Fetches the number to dial for this ride; phone_type "1" is added only for help rides
     * (getHelpRide() == 1), and a null response is dropped while network errors and failures go to
     * the base callback.
     */
    private void reportPictureInPictureSupport() {
        if (ride == null) {
            return;
        }
        HashMap<String, String> param = new HashMap<>(1);
        param.put("ride_id", String.valueOf(ride.getId()));
        if (ride.getHelpRide() == 1) {
            param.put("phone_type", "1");
        }
        RestNetClient.getInstance().getAsync("carpool/base/system/phonenum", param, new NetClient.RequestCallback2<GetPhoneNum>() {
            @Override
            public void onResponse(GetPhoneNum entity) {
                if (entity == null) {
                    return;
                }

                handlePhoneNum(entity);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
            }
        });
    }

    /**
     * Uses the virtual-number dialog only when use_virtual_phone is 1 and a current phone is
     * present; otherwise phone_num is dialled straight away.
     */
    private void handlePhoneNum(GetPhoneNum entity) {
        String virtualPhone = "";
        if (entity.getUse_virtual_phone() == 1) {
            virtualPhone = entity.getUser_curr_phone();
        }
        if (TextUtils.isEmpty(virtualPhone)) {
            dialPhone(entity.getPhone_num());
        } else {
            final VirtualNoDialog dialog = VirtualNoDialog.newInstance();
            dialog.setPhoneNumber(virtualPhone);
            final String currentPhone = virtualPhone;
            dialog.setCallback(new VirtualNoDialog.OnVirtualNoActionListener() {
                @Override
                public void onModify() {
                    // Opens the phone change screen for this ride with the number currently shown
                    // in the dialog.
                    OrderAlterPhoneActivity.launchWithRideIds(topActivity, 1, ride.getId(), "", currentPhone);
                }

                @Override
                public void onCallOut() {
                    dialPhone(entity.getPhone_num());
                }
            });
            dialog.show(getSupportFragmentManager(), logTag);
        }
    }

    /**
     * Does nothing for an empty number; otherwise starts an ACTION_VIEW intent for it.
     */
    private void dialPhone(String phone) {
        if (!TextHelper.isEmpty(phone)) {
            Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + phone));
            startActivity(mIntent);
        }
    }

    /**
     * Redraws the screen from blameResp and does nothing when it is null; systemTiggled is true
     * when the response came from a re-fetch after a failed cancel, which suppresses the
     * finish-rate popup.
     */
    private void refreshCancelState(boolean systemTiggled) {
        if (blameResp == null) {
            return;
        }
        RideFinishRateInfo info = blameResp.getRide_finish_rate_info();
        // Either the thank-fee dialog or the finish-rate popup is shown, never both: first display
        // with is_popup 1 queues the finish-rate popup, otherwise the thank-fee dialog shows when
        // its info is present.
        if (systemTiggled || info == null || info.is_popup() != 1) {
            if (blameResp.getThank_fee_info() != null) {
                showThankFeeDialog(blameResp.getThank_fee_info());
            }
        } else {
            //低完单率弹框
            Looper.myQueue().addIdleHandler(() -> {
                showFinishRateDialog(info);
                return false;
            });
        }
        // The normal layout shows when there is no escape info, no pattern, or pattern 0; any
        // other pattern, e.g. 1, switches to the skip-bill layout.
        boolean showSkipBillView = true;
        if (blameResp.getRideEscape() != null) {
            if (blameResp.getRideEscape().getEscapePattern() != null) {
                if (blameResp.getRideEscape().getEscapePattern() == 0) {
                    showSkipBillView = true;
                } else {
                    showSkipBillView = false;
                }
            }
        }
        ll_no_skip_bill.setVisibility(showSkipBillView ? View.VISIBLE : View.GONE);
        ll_skip_bill.setVisibility(showSkipBillView ? View.GONE : View.VISIBLE);
        //userType 1代表乘客
        if (userType == 1) {
            if (showSkipBillView && ConfigGrayChecker.INSTANCE.isPassengerChangeStartTime()) {
                iv_contact_driver.setVisibility(View.GONE);
                ivContactDriverNoSkip.setVisibility(View.VISIBLE);
            } else {
                iv_contact_driver.setVisibility(View.VISIBLE);
                ivContactDriverNoSkip.setVisibility(View.GONE);
            }
        } else {
            iv_contact_driver.setVisibility(View.GONE);
            ivContactDriverNoSkip.setVisibility(View.GONE);
        }
        cancelBlameCondition = blameResp.getCancel_blame();
        if (showSkipBillView) {
            // The normal layout resets escapePattern to 0, so a later confirm tap sends 0 even if
            // an earlier response had a pattern.
            escapePattern = 0;
            // cancel_blame 0 selects the no-duty top image and 1 the duty image; -1, other values
            // or a missing condition keep the current background.
            if (cancelBlameCondition == null || cancelBlameCondition.getCancel_blame() == -1) {
            } else if (cancelBlameCondition.getCancel_blame() == 0) {
                mIvTopBg.setBackground(getDrawable(R.drawable.bg_no_duty));
            } else if (cancelBlameCondition.getCancel_blame() == 1) {
                mIvTopBg.setBackground(getDrawable(R.drawable.bg_duty));
            }
            tv_cancel_title.setTextColor(getResources().getColor(R.color.color_1C1F21));
            tv_cancel_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            mIvTopIcon.setVisibility(View.GONE);
            btn_cancel_wait.setBackgroundResource(R.drawable.public_button_morandi_grey_normal_bg);
            // Title, first subtitle and content list each show only when they have content; the
            // list feeds the recycler adapter.
            if (null != cancelBlameCondition) {
                if (!TextHelper.isEmpty(cancelBlameCondition.getTitle().getItem_content())) {
                    tv_cancel_title.setVisibility(View.VISIBLE);
                    bindBlameItem(cancelBlameCondition.getTitle(), tv_cancel_title);
                } else {
                    tv_cancel_title.setVisibility(View.GONE);
                }
                if (!TextHelper.isEmpty(cancelBlameCondition.getSub_title().getItem_content())) {
                    mTvSubTitleOne.setVisibility(TextUtils.isEmpty(cancelBlameCondition.getSub_title().getItem_content()) ? View.GONE :
                            View.VISIBLE);
                    bindBlameItem(cancelBlameCondition.getSub_title(), mTvSubTitleOne);
                } else {
                    mTvSubTitleOne.setVisibility(View.GONE);
                }
                if (!CollectionUtils.isEmpty(cancelBlameCondition.getContent_list())) {
                    rv_cancel_content.setVisibility(View.VISIBLE);
                    contentAdapter.setItems(cancelBlameCondition.getContent_list());
                } else {
                    rv_cancel_content.setVisibility(View.GONE);
                }

            }
        } else {
            // Only pattern 1 gets the skip-bill styling and content below; other nonzero patterns
            // just keep the skip-bill container visible.
            escapePattern = blameResp.getRideEscape().getEscapePattern();
            if (escapePattern == 1) {
                mIvBottomBg.setVisibility(View.GONE);
                mIvTopBg.setBackground(getDrawable(R.drawable.bg_duty));
                btn_cancel_wait.setBackgroundResource(R.drawable.public_button_morandi_grey_normal_bg);
                tv_cancel_title.setTextColor(getResources().getColor(R.color.color_720101));
                tv_cancel_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                mIvTopIcon.setVisibility(View.VISIBLE);
                // Records that the skip-bill view was shown, with "" when ride is null.
                SkipBillTracker.INSTANCE.skipBillView(ride == null ? "" : ride.getId(), userType);
                if (blameResp.getRideEscape().getRideEscapeContent() != null) {
                    OrderCancleBlameResp.RideEscape.RideEscapeContent content = blameResp.getRideEscape().getRideEscapeContent();
                    if (content == null) {
                        return;
                    }
                    if (!TextHelper.isEmpty(content.getTitle().getItem_content())) {
                        tv_cancel_title.setVisibility(View.VISIBLE);
                        bindBlameItem(content.getTitle(), tv_cancel_title);
                    } else {
                        tv_cancel_title.setVisibility(View.GONE);
                    }
                    if (!TextHelper.isEmpty(content.getSubTitle().getItem_content())) {
                        mTvSubTitleTwo.setVisibility(View.VISIBLE);
                        bindBlameItem(content.getSubTitle(), mTvSubTitleTwo);
                    } else {
                        mTvSubTitleTwo.setVisibility(View.GONE);
                    }
                    if (content.getContentList() != null && content.getContentList().size() > 0) {
                        // Empty items are skipped but still use up their index, so the tag image
                        // follows the position in the list: for items [a, "", c], a gets tag one
                        // and c gets tag three; items from index 4 keep the layout's own image.
                        for (int i = 0; i < content.getContentList().size(); i++) {
                            CancelBlameItemVO blameItemVO = content.getContentList().get(i);
                            if (TextUtils.isEmpty(blameItemVO.getItem_content())) {
                                continue;
                            }
                            LayoutInflater inflater = LayoutInflater.from(context);
                            // LayoutInflater.from returns a LayoutInflater, so inflation goes
                            // through XMLParseInstrumentation.inflate with no parent.
                            View blameItem = (View) (!(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.blame_list_item, null)
                                    : XMLParseInstrumentation.inflate(inflater, R.layout.blame_list_item, null));

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            params.setMargins(0, 0, 0, 0);
                            blameItem.setLayoutParams(params);
                            TextView textView = blameItem.findViewById(R.id.tv_skip_bill);
                            bindBlameItem(blameItemVO, textView);
                            ImageView leftImage = blameItem.findViewById(R.id.ic_skip_bill);
                            if (i == 0) {
                                leftImage.setImageDrawable(getDrawable(R.drawable.ic_cancel_tag_one));
                            } else if (i == 1) {
                                leftImage.setImageDrawable(getDrawable(R.drawable.ic_cancel_tag_two));
                            } else if (i == 2) {
                                leftImage.setImageDrawable(getDrawable(R.drawable.ic_cancel_tag_three));
                            } else if (i == 3) {
                                leftImage.setImageDrawable(getDrawable(R.drawable.ic_cancel_tag_four));
                            }
                            // Each kept item is appended to the container, which is made visible
                            // once the first item is added.
                            mLLSkipBillContent.addView(blameItem);
                            mLLSkipBillContent.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mLLSkipBillContent.setVisibility(View.GONE);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Checks is_popup again because this runs later from the idle handler; the dialog has only a
     * confirm button and can be dismissed by long click.
     */
    private void showFinishRateDialog(RideFinishRateInfo info) {
        if (info == null || info.is_popup() != 1) {
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder()
                .setTitle(info.getTitle() == null ? "" : info.getTitle())
                .setMessage(info.getContent() == null ? "" : info.getContent())
                .setHideCancel(true)
                .setConfirmText(ResourceUtil.getInstance().getString(R.string.common_know))
                .setLongClickDismiss(true)
                .build();
        dialog.show(getSupportFragmentManager(), "LowFinishRateDialog");
    }

    /**
     * Shown only when both content and sub_content are non-empty; showing it also reports the
     * driver thank-fee popup event for this ride.
     */
    private void showThankFeeDialog(OrderCancleBlameResp.ThankFeeInfo info) {
        if (info == null || TextHelper.isEmpty(info.getContent()) || TextHelper.isEmpty(info.getSub_content())) {
            return;
        }
        ThankFeeRetentionDialog dialog = ThankFeeRetentionDialog.newInstance(rideId, info.getContent(), info.getSub_content());
        dialog.show(getSupportFragmentManager(), "showThankFeeDialog");

        Map<String, Object> params = new HashMap<>();
        params.put("ride_id", rideId);
        AdReporter.onEvent(context, "qckd_sfc_driver_thanksfee_pop_show", params);
    }

    /**
     * The left button closes this screen and the right one opens the help center page.
     */
    private void showCannotCancelDialog() {
        AlertDialog dialog = new AlertDialog.Builder()
                .setTitle(ResourceUtil.getInstance().getString(R.string.can_not_cancel_dialog_title))
                .setMessage(ResourceUtil.getInstance().getString(R.string.can_not_cancel_dialog_msg))
                .setCancelText(ResourceUtil.getInstance().getString(R.string.can_not_cancel_dialog_left_btn))
                .setConfirmText(ResourceUtil.getInstance().getString(R.string.can_not_cancel_dialog_right_btn))
                .setCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelper.trackViewClick(v);
                        finish();
                    }
                })
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelper.trackViewClick(v);
                        WebviewActivity.start(CancelTripActivity.this, ApiConfig.buildUrl("web-helpcenter/?from=helpcenter"), "", false, false,
                                false);
                    }
                }).build();
        dialog.show(getSupportFragmentManager(), AlertDialog.class.getSimpleName());

    }

    /**
     * Not cancelable, so the confirm button, which closes this screen, is the way out.
     */
    private void showDriverCancelledDialog(String text) {

        AlertDialog dialog = new AlertDialog.Builder()
                .setTitle("车主取消了行程")
                .setMessage("已为你重新预约顺风车，有顺路车主接单会及时通知你。")
                .setConfirmText("")
                .setHideCancel(true)
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelper.trackViewClick(v);
                        finish();
                    }
                }).build();
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), logTag);
    }

    /**
     * Ignores results once the screen is finishing; code 0 opens the cancel reason screen and
     * closes this one, any other code is tracked as a failure with the message.
     */
    private void onPassengerCancelState(PCancelState state) {
        if (isFinishing()) {
            return;
        }
        dismissProgressDialog();
        if (state == null) {
            return;
        }
        if (state.getCode() == 0) {
            if (null != ride) {
                RideCancelReasonActivityNew.start(this, ride);
            }
            trackCancelClick(0, "");
            finish();
        } else {
            trackCancelClick(1, state.getMessage());
        }
        // 1607 re-fetches the blame data through the escape action, 5045 and 115028 close the
        // screen and 1581 shows the cannot-cancel dialog; other failure codes only get the
        // tracking call.
        if (state.getCode() == 1607) {
            initMapModule();
        } else if (state.getCode() == 5045) {
            finish();
        } else if (state.getCode() == 1581) {
            showCannotCancelDialog();
        } else if (state.getCode() == 115028) {
            finish();
        }
    }

    /**
     * Dispatches an escape request for the current user and ride; its result arrives in
     * onPassengerEscapeState.
     */
    private void initMapModule() {
        viewModel.dispatchPassengerAction(new PEscapeAction(UserManager.getUserId(), rideId));
    }

    /**
     * A code-0 response replaces blameResp and redraws with systemTiggled true, so no finish-rate
     * popup appears; code 1581 shows the cannot-cancel dialog.
     */
    private void onPassengerEscapeState(PEscapeState state) {
        if (isFinishing()) {
            return;
        }
        dismissProgressDialog();
        OrderCancleBlameResp response = state.reponese;
        if (response == null) {
            return;
        }
        if (response.getCode() == 0) {
            blameResp = response;
            refreshCancelState(true);
        } else if (response.getCode() == 1581) {
            showCannotCancelDialog();
        }
    }

    /**
     * On success the driver may get the usual-route guide, then the cancel reason screen opens and
     * this one closes.
     */
    private void onDriverCancelOrderState(@NonNull DCancelOrderState state) {
        BaseEntity cancelResp = state.getCancelOrderResp();
        if (isFinishing()) {
            return;
        }
        dismissProgressDialog();
        if (cancelResp == null) {
            return;
        }

        if (cancelResp.isSuccess()) {
            // The guide needs the dynamic config flag at 1, remaining guide count above 0 and a
            // route with both start and end points, which only startWithRoute provides.
            if (DynamicConfigManager.getInstance().getConfig().getGuideAddUsualRoutePopEnable() == 1 &&
                    DriverUsualRouteGuideDialog.getUsualRouteRemain() > 0 && route != null && route.getStart_point() != null && route.getEnd_point() != null) {
                DriverUsualRouteGuideDialog.recordRouteTrigger(route.getStart_point().getShort_address(), route.getEnd_point().getShort_address(), route.getId(), 3);
                // The trigger is recorded before the show attempt, and a RouteRecord is posted
                // sticky only when the guide was actually shown.
                if (DriverUsualRouteGuideDialog.tryShowUsualRouteGuide(route.getStart_point().getShort_address(), route.getEnd_point().getShort_address(), route.getId(), 3)) {
                    BusDispatcher.postSticky(new RouteRecord(route.getId(), DriverUsualRouteGuideDialog.createUsualRouteEntity(route), 2));
                }
            }
            RideCancelReasonActivity.launchForRide(this, ride, true);
            finish();
        } else {
            switch (cancelResp.getCode()) {
                // 1607 asks for fresh blame data with source type 1, which the observer in
                // setListener lets through to onDriverCancelBlameState.
                case 1607:
                    OrderCancleBlameParam param = new OrderCancleBlameParam(UserManager.getUserId(), ride.getId(), userType);
                    viewModel.dispatchDriverAction(new DCancelBlameAction(1, param));
                    break;

                case 1581:
                    showCannotCancelDialog();
                    break;

                case 5045:
                    finish();
                    break;
                case 115028:
                    finish();
                    break;
            }
        }
    }

    /**
     * A successful response replaces blameResp and redraws with systemTiggled true; code -1 shows
     * the network error toast and 1581 the cannot-cancel dialog.
     */
    private void onDriverCancelBlameState(@NonNull DCancelBlameState state) {
        OrderCancleBlameResp response = state.getCancelBlameResp();
        if (isFinishing()) {
            return;
        }
        dismissProgressDialog();
        if (response.isSuccess()) {
            blameResp = response;
            refreshCancelState(true);
        } else if (response.getCode() == -1) {
            ToastUtil.showToastById(R.string.net_error_message);
        } else if (response != null && response.getCode() == 1581) {
            showCannotCancelDialog();
        }
    }

    /**
     * Applies highlight words to the first occurrence found by indexOf in the item content;
     * example: "Cancel now costs 5 points" with highlight "5 points" gives start 17 and end 25. A
     * word gets bold only when it has a link URL, and every matched word gets a colour span;
     * without a highlight list the plain content is set.
     */
    public void bindBlameItem(CancelBlameItemVO title, TextView textView) {
        String content = title.getItem_content().replaceAll("", "\n");
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        if (title.getHighLightWord() != null) {
            for (HighLightWord highlight : title.getHighLightWord()) {
                if (title.getItem_content().contains(highlight.getHigh_light_content())) {
                    int start = title.getItem_content().indexOf(highlight.getHigh_light_content());
                    int end = start + highlight.getHigh_light_content().length();
                    if (!TextUtils.isEmpty(highlight.getLink_url())) {
                        // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE; the colour span below uses
                        // 34, SPAN_EXCLUSIVE_INCLUSIVE.
                        builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, 17);
                    }
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("")), start,
                            end, 34);
                }
            }
            textView.setText(builder);
        } else {
            textView.setText(content);
        }
    }

    /**
     * success is 0 for a successful cancel and 1 for a failure, sent with the server message, ride
     * id and passenger status.
     */
    private void trackCancelClick(int success, String message) {
        Map<String, Object> params = new HashMap();
        params.put("code", success);
        params.put("msg", message);
        params.put("route_id", ride.getId());
        params.put("status", ride.getPassenger_status());
        AdReporter.onEvent(this, "ckd_service_sfc_passenger_click_cancelOrder", params);
    }

    /**
     * Reports the finish to ActivityInfo after the framework finish call.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(CancelTripActivity.class.getName());
    }

    /**
     * Each lifecycle override brackets the super call with ActivityInfo start and end trace calls
     * under this class name.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(CancelTripActivity.class.getName());
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(CancelTripActivity.class.getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(CancelTripActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(CancelTripActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(CancelTripActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(CancelTripActivity.class.getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(CancelTripActivity.class.getName());
        super.onResume();
        ActivityInfo.endResumeTrace(CancelTripActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(CancelTripActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(CancelTripActivity.class.getName());
    }

    /**
     * Stop is reported only after super.onStop, with a single call and no class name.
     */
    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
