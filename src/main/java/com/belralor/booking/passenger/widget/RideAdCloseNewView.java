/*
 * Shows a one-line banner in a ride or taxi order screen and decides what tapping it does. Each
 * public set* method first clears every mode flag through resetState, fills the fields it needs,
 * sets its own mode and title text, and in some cases calls showAdLayout. That method switches
 * between the ad row and a yes/no boarding prompt. The root click listener reads the flags in a
 * fixed priority order to open a pay dialog, a chat jump, an ad page, notification settings or an
 * address picker. The close icon and both boarding answers hide the view and notify
 * ClosedListener. Static helpers start a voice call to the driver, asking for microphone
 * permission first.
 */
package com.belralor.booking.passenger.widget;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.QiYuServiceHelper;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.activity.MapEditAddressActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.jsonentity.NewGetObteRixInfo;
import com.belralor.booking.friend.CallChoseDialog;
import com.belralor.booking.friend.activity.CallPhoneActivity;
import com.belralor.booking.friend.entity.CallParamEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.dialog.NotGetOnACarConfirmDialog;
import com.belralor.booking.passenger.dialog.WxPauOrderDialog;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.AppJumpUtil;
import com.belralor.booking.util.NotificationUtils;
import app.util.ScreenUtil;

import group.GroupSession;

import app.voicecall.P2pCallManager;
import app.voicecall.VoiceCallHelper;

import app.report.AppLogger;
import app.ui.CmsConfigCache;

import audio.RoomParams;

import storage2.UserPrefs;

import java.util.HashMap;
import java.util.Map;

import javax.validation.constraints.NotNull;

public class RideAdCloseNewView extends ConstraintLayout {
    public AdEntityVO adEntityVO;
    public Activity activity;
    public String rideId;
    public String driverCid;
    public FragmentManager fragmentManager;
    /**
     * Sent as "type" in the view and click tracking events; only the long setAd sets it.
     */
    public int type;
    public NewGetObteRixInfo payInfo;
    public ClosedListener closedListener;
    public GetPhoneNumListener getPhoneNumListener;
    public OrderRefreshListener orderRefreshListener;
    public OnWeChatClickListener onWeChatClickListener;
    public RideEntity rideEntity;
    /**
     * Built anew on each root click in pay-stand mode; dismissPayDialog and onDetachedFromWindow
     * close it.
     */
    public WxPauOrderDialog payDialog;
    /**
     * Mode flags read by the root and close listeners; resetState sets all seven back to false
     * before each reconfiguration.
     */
    public boolean isRideWeChat = false;
    public boolean isTaxiWeChat = false;
    public boolean isTaxiNotification = false;
    public boolean isAddDest = false;
    public boolean isTaxiAd = false;
    public boolean isRideAd = false;
    /**
     * Set only by the close icon and never cleared by resetState, so after one close it stays true
     * for the life of the view.
     */
    public boolean closeClicked = false;
    public boolean isShowStand = false;
    public View rootView;
    public TextView titleTv;
    public TextView goTv;
    public ImageView close;
    public TextView confirmYesTv;
    public TextView confirmNoTv;
    public ImageView adIcon;
    public TextView confirmBoardTitleTv;
    /**
     * Spacer whose height encodes the layout mode: 12dp after construction, 32dp for the ad row
     * and ride chat content, 40dp for the boarding prompt.
     */
    public View goneView;

    /**
     * Chains to the three-argument constructor, which does all inflation and listener wiring.
     */
    public RideAdCloseNewView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Shows a toast and stops if a call session is already running, and does nothing if the
     * activity is null, destroyed or finishing. Without RECORD_AUDIO it dismisses the chooser
     * dialog and shows an alert whose confirm button runs requestRecordPermission; a grant there
     * calls back here with a null dialog. With the permission it asks VoiceCallHelper for call
     * parameters and starts the outgoing call in the callback.
     */
    public static void startVoiceCall(BaseActivity activity, CallChoseDialog dialog, String driverCid, String rideId,
            int callType) {
        if (P2pCallManager.getInstance().isSessionActive()) {
            ToastUtil.showToast("\u6b63\u5728\u8bed\u97f3\u901a\u8bdd\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            return;
        }
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            String[] permissions = {"android.permission.RECORD_AUDIO"};
            if (!activity.checkPermissions(permissions)) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                new AlertDialog.Builder()
                        .setTitle(activity.getResources().getString(com.belralor.booking.R.string.record_audio_permission_title))
                        .setContent(activity.getResources().getString(com.belralor.booking.R.string.record_audio_permission_content))
                        .setConfirmText("\u7acb\u5373\u6388\u6743").setCancelText("\u7a0d\u540e\u518d\u8bf4").setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackClick(v);
                        requestRecordPermission(activity, permissions, driverCid, rideId, callType);
                    }
                }).build().show(activity.getSupportFragmentManager(), GroupSession.class.getName());
            } else {
                // The call kind is mapped to a string, so callType 0 sends "1" and any other
                // value, for example 1, sends "2".
                VoiceCallHelper.prepareCall(driverCid, rideId, "", "0", String.valueOf(callType == 0 ? 1 : 2),
                        new VoiceCallHelper.CallParamCallback() {
                    @Override
                    public void onCallParam(CallParamEntity entity) {
                        // The session is checked again when the parameters arrive; a null entity
                        // with no active session does nothing.
                        if (entity != null && !P2pCallManager.getInstance().isSessionActive()) {
                            RoomParams params = RoomParams.fromEntity(entity);
                            P2pCallManager.getInstance().startOutgoingCall(driverCid, rideId, callType,
                                    System.currentTimeMillis(), params);
                            CallPhoneActivity.startCallPhone();
                        } else if (P2pCallManager.getInstance().isSessionActive() && P2pCallManager.getInstance().isSessionActive()) {
                            ToastUtil.showToast("\u6b63\u5728\u8bed\u97f3\u901a\u8bdd\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                        }
                    }
                });
            }
        }
    }

    // Passenger reports not being aboard: report it, then offer ways to reach the driver or service
    private void onNotAboardClick(Context context, View view) {
        // Reports type "2" (not aboard) to the same endpoint that onConfirmAboardClick uses with
        // type "1". The dialog below is shown right away, without waiting for the reply.
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getCid());
        map.put("ride_id", rideId);
        map.put("type", "2");
        ChannelHelper.getInstance().post("carpoolpassenger/confirm/aboard", map, new NetClient.Callback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                if (response != null) {
                    response.isSuccess();
                }
            }
        });
        NotGetOnACarConfirmDialog dialog = NotGetOnACarConfirmDialog.newInstance(driverCid, rideId, false);
        // The dialog's confirm asks the host for a phone number, and its call choice starts a
        // voice call of kind 0. That call runs only when the activity is a BaseActivity, because
        // startVoiceCall needs its permission methods.
        dialog.setListener(new NotGetOnACarConfirmDialog.ActionListener() {
            @Override
            public void onClose() {}

            @Override
            public void onConfirm() {
                if (getPhoneNumListener != null) {
                    getPhoneNumListener.getPhoneNum();
                }
            }

            @Override
            public void onCallSelected(@NotNull CallChoseDialog dialog) {
                if (activity instanceof BaseActivity) {
                    startVoiceCall((BaseActivity) activity, dialog, driverCid, rideId, 0);
                }
            }

            @Override
            public void onCustomerServiceClick() {
                // Opens the customer service entry with fixed arguments whose meaning is set by
                // the helper.
                new QiYuServiceHelper(context).fetchUserPriority(1, 2895584L, "18");
            }
        });
        // Uses the fragmentManager stored by the long setAd. After that the click is logged as
        // clicktype 2, the banner is hidden and the host is notified.
        dialog.show(fragmentManager, NotGetOnACarConfirmDialog.class.getName());
        trackClick(2);
        setVisibility(View.GONE);
        // The listener is read once into a local before the null check and the call.
        ClosedListener listener = this.closedListener;
        if (listener != null) {
            listener.onClosed();
        }
    }

    /**
     * The dialog text comes from the same resources the alert uses. A denial opens the app's
     * system settings. A grant re-enters startVoiceCall with a null dialog, because the chooser
     * was already dismissed before the alert.
     */
    public static void requestRecordPermission(BaseActivity activity, String[] permission, String driverCid,
            String rideId, int callType) {
        activity.requestPermissionsWithOptions(permission,
                activity.getResources().getString(com.belralor.booking.R.string.record_audio_permission_content),
                activity.getResources().getString(com.belralor.booking.R.string.record_audio_permission_title),
                new BaseActivity.SimplePermissionCallback() {
            @Override
            public void onPermissionDenied(String[] permissions, boolean isFromDialog) {
                super.onPermissionDenied(permissions, isFromDialog);
                AppJumpUtil.openAppSettings(activity);
            }

            @Override
            public void onPermissionGranted(String[] permissions) {
                super.onPermissionGranted(permissions);
                startVoiceCall(activity, null, driverCid, rideId, callType);
            }
        }, false, true);
    }

    /**
     * Reports type "1" (aboard), logs clicktype 1, hides the banner and notifies the host; no
     * dialog follows.
     */
    private void onConfirmAboardClick(View view) {
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getCid());
        map.put("ride_id", rideId);
        map.put("type", "1");
        ChannelHelper.getInstance().post("carpoolpassenger/confirm/aboard", map, new NetClient.Callback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                if (response != null) {
                    response.isSuccess();
                }
            }
        });
        setVisibility(View.GONE);
        trackClick(1);
        ClosedListener listener = this.closedListener;
        if (listener != null) {
            listener.onClosed();
        }
    }

    /**
     * Unlike onDetachedFromWindow, this keeps the dialog reference. It clears isShowStand so the
     * next root click falls through to the other modes instead of reopening payment.
     */
    public void dismissPayDialog() {
        BaseBottomDialogFragment dialog = this.payDialog;
        if (dialog != null && dialog.isShowing()) {
            this.payDialog.dismiss();
            isShowStand = false;
        }
    }

    /**
     * Leaves closeClicked and the data fields (adEntityVO, rideId, payInfo and others) as they
     * were, so only the mode flags are reset.
     */
    public final void resetState() {
        isAddDest = false;
        isTaxiAd = false;
        isTaxiWeChat = false;
        isTaxiNotification = false;
        isRideWeChat = false;
        isRideAd = false;
        isShowStand = false;
    }

    public boolean isShowStand() {
        return isShowStand;
    }

    /**
     * true shows the ad icon, close icon and title, hides the boarding prompt and uses a 32dp
     * spacer; goTv keeps the visibility the caller gave it. false hides the ad row, makes goTv
     * invisible, shows the prompt and the yes/no buttons with a 40dp spacer, and logs a view
     * event.
     */
    public final void showAdLayout(boolean isShowAdLayout) {
        if (isShowAdLayout) {
            adIcon.setVisibility(View.VISIBLE);
            close.setVisibility(View.VISIBLE);
            titleTv.setVisibility(View.VISIBLE);
            confirmBoardTitleTv.setVisibility(View.GONE);
            confirmYesTv.setVisibility(View.GONE);
            confirmNoTv.setVisibility(View.GONE);
            // The cast depends on goneView's parent in the inflated layout being a
            // ConstraintLayout. The height change applies once the params are set back.
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) goneView.getLayoutParams();
            layoutParams.height = app.util2.ScreenUtil.dp2px(getContext(), 32);
            goneView.setLayoutParams(layoutParams);
        } else {
            titleTv.setVisibility(View.GONE);
            adIcon.setVisibility(View.INVISIBLE);
            close.setVisibility(View.INVISIBLE);
            goTv.setVisibility(View.INVISIBLE);
            confirmBoardTitleTv.setVisibility(View.VISIBLE);
            // Uses text from the CMS config cache; if that text is empty, the built-in question is
            // shown instead.
            String passengerCarpoolDetail_ConfirmBoarding_New = CmsConfigCache.INSTANCE.getConfigText()
                    .getPassengerCarpoolDetail_ConfirmBoarding_New();
            confirmBoardTitleTv.setText(StringUtils.isEmpty(passengerCarpoolDetail_ConfirmBoarding_New)
                    ? "\u884c\u7a0b\u5f00\u59cb\uff0c\u4f60\u662f\u5426\u5df2\u4e0a\u8f66\uff1f"
                    : passengerCarpoolDetail_ConfirmBoarding_New);
            confirmYesTv.setVisibility(View.VISIBLE);
            confirmNoTv.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) goneView.getLayoutParams();
            layoutParams.height = app.util2.ScreenUtil.dp2px(getContext(), 40);
            goneView.setLayoutParams(layoutParams);
            trackView();
        }
    }

    /**
     * clicktype is 1 for the aboard answer and 2 for the not-aboard answer; order_id carries
     * rideId.
     */
    public final void trackClick(int clicktype) {
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", rideId);
        map.put("type", type);
        map.put("clicktype", clicktype);
        AdTrackUtil.onEvent(getContext(), "qckd_passenger_nearby_pop_click", map);
    }

    public final void trackView() {
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", rideId);
        map.put("type", type);
        AdTrackUtil.onEvent(getContext(), "qckd_passenger_nearby_pop_view", map);
    }

    /**
     * Logs two page-view events for the pay offer with the same view_position. goods_id is added
     * only when the card type exists.
     */
    public final void trackPayInfoView(NewGetObteRixInfo newGetObteRixInfo) {
        Map<String, Object> map = new HashMap<>();
        map.put("ride_id", rideId);
        if (newGetObteRixInfo != null && newGetObteRixInfo.getCardType() != null) {
            map.put("goods_id", newGetObteRixInfo.getCardType().getGoodsId());
        }
        map.put("view_position", "xchf_text_opreate");
        AdTrackUtil.onEvent(getContext(), "ckd_passenger_weekcard_page_view", map);
        Map<String, Object> map1 = new HashMap<>();
        map1.put("ride_id", rideId);
        map1.put("view_position", "xchf_text_opreate");
        AdTrackUtil.onEvent(getContext(), "ckd_xchf_coupon_detail_page_view", map1);
    }

    /**
     * Measures the view in place with AT_MOST specs (Integer.MIN_VALUE is MeasureSpec.AT_MOST):
     * the screen width, and a large height limit. It returns the height the content asks for,
     * which can be read before any layout pass has run.
     */
    public int getAfterHeight() {
        measure(View.MeasureSpec.makeMeasureSpec(ScreenUtil.getScreenWidth(getContext()), Integer.MIN_VALUE),
                View.MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE));
        return getMeasuredHeight();
    }

    public boolean getCloseClicked() {
        return closeClicked;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BaseBottomDialogFragment dialog = this.payDialog;
        // The dialog is dismissed and dropped only while it is showing; a hidden dialog keeps its
        // reference.
        if (dialog != null && dialog.isShowing()) {
            this.payDialog.dismiss();
            this.payDialog = null;
        }
    }

    /**
     * Picks between pay-stand mode and ride-ad mode. Example: entity seq 3, show_stand_priority 5
     * and payType "2" give pay-stand mode, with title and button text from payInfo and goTv
     * visible. seq 5 against priority 5 fails the strict less-than, so the ride ad description is
     * shown and goTv is gone.
     */
    public void setAd(Activity activity, FragmentManager fragmentManager, AdEntityVO entity, String rideId,
            String driverCid, boolean isShowAd, int type, NewGetObteRixInfo newGetObteRixInfo, String payType,
            RideEntity rideEntity) {
        resetState();
        this.adEntityVO = entity;
        this.activity = activity;
        this.rideId = rideId;
        this.driverCid = driverCid;
        this.fragmentManager = fragmentManager;
        this.type = type;
        this.payInfo = newGetObteRixInfo;
        this.rideEntity = rideEntity;
        if (entity != null) {
            // Only payType "1" or "2" enables the pay offer; a null, empty or other value never
            // does.
            if (newGetObteRixInfo != null && entity.getSeq() < newGetObteRixInfo.getShow_stand_priority()
                    && !TextUtils.isEmpty(payType) && (payType.equals("1") || payType.equals("2"))) {
                isShowStand = true;
                titleTv.setText(newGetObteRixInfo.getShow_stand_title_msg());
                goTv.setText(newGetObteRixInfo.getShow_stand_button_msg());
                goTv.setVisibility(View.VISIBLE);
                trackPayInfoView(newGetObteRixInfo);
            } else {
                isShowStand = false;
                isRideAd = true;
                titleTv.setText(entity.getDescription());
                goTv.setVisibility(View.GONE);
            }
        } else if (newGetObteRixInfo != null && !TextUtils.isEmpty(payType)
                && (payType.equals("1") || payType.equals("2"))) {
            isShowStand = true;
            titleTv.setText(newGetObteRixInfo.getShow_stand_title_msg());
            goTv.setText(newGetObteRixInfo.getShow_stand_button_msg());
            goTv.setVisibility(View.VISIBLE);
            trackPayInfoView(newGetObteRixInfo);
        } else {
            // Neither ad nor pay offer: the title text is left as the previous configuration set
            // it.
            isShowStand = false;
            goTv.setVisibility(View.GONE);
        }
        showAdLayout(isShowAd);
        // 0 is View.VISIBLE. When the action button shows, the close icon is hidden so the banner
        // cannot be dismissed from that mode.
        if (goTv.getVisibility() == 0) {
            close.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * In this mode a root click opens the address picker, which requires the view's context to be
     * a TaxiOrderActivity.
     */
    public void setAddDest(Activity activity, boolean isAddDest, SpannableStringBuilder builder) {
        resetState();
        this.activity = activity;
        this.isAddDest = isAddDest;
        titleTv.setText(builder);
        showAdLayout(true);
    }

    public void setClosedListener(ClosedListener listener) {
        closedListener = listener;
    }

    public void setGetPhoneNumListener(GetPhoneNumListener mGetPhoneNumListener) {
        getPhoneNumListener = mGetPhoneNumListener;
    }

    /**
     * showAdLayout is not called here, so the icon, close and prompt visibility stay as earlier
     * calls or the layout left them. Closing in this mode stores the current time.
     */
    public void setNotificationPermission(Activity activity, boolean isTaxiNotification, SpannableStringBuilder builder) {
        resetState();
        this.activity = activity;
        this.isTaxiNotification = isTaxiNotification;
        titleTv.setText(builder);
    }

    public void setOnWeChatClickListener(OnWeChatClickListener listener) {
        onWeChatClickListener = listener;
    }

    public void setOrderRefresListener(OrderRefreshListener mOrderRefresListener) {
        orderRefreshListener = mOrderRefresListener;
    }

    /**
     * Hides goTv and sets the 32dp spacer directly rather than through showAdLayout. Root clicks
     * in this mode also call onWeChatClickListener.
     */
    public void setRideWeChatContent(Activity activity, boolean isRideWeChat, SpannableStringBuilder builder) {
        resetState();
        this.activity = activity;
        this.isRideWeChat = isRideWeChat;
        titleTv.setText(builder);
        goTv.setVisibility(View.INVISIBLE);
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) goneView.getLayoutParams();
        layoutParams.height = app.util2.ScreenUtil.dp2px(getContext(), 32);
        goneView.setLayoutParams(layoutParams);
    }

    /**
     * Sets only the flag and title; the layout keeps its current arrangement.
     */
    public void setTaxiWeChatContent(Activity activity, boolean isTaxiWeChat, SpannableStringBuilder builder) {
        resetState();
        this.activity = activity;
        this.isTaxiWeChat = isTaxiWeChat;
        titleTv.setText(builder);
    }

    public RideAdCloseNewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RideAdCloseNewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // inflate with attachToRoot true returns the root passed in, so rootView is this view
        // itself and the root click listener covers the whole banner.
        titleTv = (TextView) (rootView = LayoutInflater.from(context)
                .inflate(com.belralor.booking.R.layout.ride_ad_close_new_layout, this, true))
                .findViewById(com.belralor.booking.R.id.tv_new_ad_title);
        goTv = (TextView) rootView.findViewById(com.belralor.booking.R.id.tv_go);
        close = (ImageView) rootView.findViewById(com.belralor.booking.R.id.iv_new_ad_close);
        confirmYesTv = (TextView) rootView.findViewById(com.belralor.booking.R.id.confirm_yes);
        confirmNoTv = (TextView) rootView.findViewById(com.belralor.booking.R.id.confirm_no);
        adIcon = (ImageView) rootView.findViewById(com.belralor.booking.R.id.iv_new_ad_icon);
        confirmBoardTitleTv = (TextView) rootView.findViewById(com.belralor.booking.R.id.tv_confirm_board_title);
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) (goneView = rootView.findViewById(com.belralor.booking.R.id.gone_view))
                .getLayoutParams();
        // Starting spacer height before any set* method runs.
        layoutParams.height = app.util2.ScreenUtil.dp2px(getContext(), 12);
        goneView.setLayoutParams(layoutParams);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                // Pay-stand mode comes first. The dialog is shown only if a fragmentManager was
                // supplied, and a finished payment asks the host to refresh the order.
                if (isShowStand) {
                    payDialog = WxPauOrderDialog.newRideDialog(rideEntity, rideId, "xchf_text_opreate", 3, null);
                    payDialog.setPayResultListener(new WxPauOrderDialog.PayResultListener() {
                        @Override
                        public void onPayResult() {
                            if (orderRefreshListener != null) {
                                orderRefreshListener.refresh();
                            }
                        }
                    });
                    if (fragmentManager != null) {
                        payDialog.show(fragmentManager, WxPauOrderDialog.class.getName());
                    }
                    return;
                }
                // Outside the chat modes, the ad page opens only when isRideAd or isTaxiAd is set
                // and the ad has a non-empty URL. Otherwise notification mode opens system
                // settings and add-destination mode opens the picker; every other case does
                // nothing.
                if (!isRideWeChat && !isTaxiWeChat) {
                    if (!isRideAd && !isTaxiAd
                            || adEntityVO == null
                            || TextUtils.isEmpty(adEntityVO.getAdUrl())) {
                        if (isTaxiNotification) {
                            NotificationUtils.openNotificationSettings(context);
                            return;
                        }
                        if (isAddDest) {
                            // Started for a result with request code 5 and a prompt title.
                            MapEditAddressActivity.launchForResult((TaxiOrderActivity) context, null,
                                    "\u60f3\u8981\u53bb\u54ea\u513f\uff1f", 5);
                        }
                        return;
                    }
                    WebviewActivity.start(activity, adEntityVO.getAdUrl(), "", false, false, true);
                    return;
                }
                // Both chat modes reach this point. Only ride chat notifies the listener, then a
                // logged-in user jumps with token and cid, and anyone else is sent to login.
                if (isRideWeChat && onWeChatClickListener != null) {
                    onWeChatClickListener.onClick();
                }
                if (UserManager.isLogin()) {
                    String cid = UserManager.getCid();
                    AppLogger.INSTANCE.log("get cid for wechat:" + cid);
                    AppJumpUtil.openWeChat(RideAdCloseNewView.this.getContext(), UserManager.getToken(), cid);
                } else {
                    ActivityJumpUtil.redirectToLoginDefault(activity);
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                // Hidden before the preferences are written. Each chat flag turns off its own
                // "show" key, and notification mode stores when the permission prompt was last
                // ignored.
                RideAdCloseNewView.this.setVisibility(View.GONE);
                if (isRideWeChat) {
                    UserPrefs.getInstance().putBoolean("ride_is_show_we_chat", false);
                }
                if (isTaxiWeChat) {
                    UserPrefs.getInstance().putBoolean("taxi_is_show_we_chat", false);
                }
                if (isTaxiNotification) {
                    UserPrefs.getInstance().putLong("sp_last_ignore_notice_permission", System.currentTimeMillis());
                }
                closeClicked = true;
                if (closedListener != null) {
                    closedListener.onClosed();
                }
            }
        });
        // The boarding answers are wired here; they are only visible after showAdLayout(false).
        confirmYesTv.setOnClickListener(v -> onConfirmAboardClick(v));
        confirmNoTv.setOnClickListener(v -> onNotAboardClick(context, v));
    }

    /**
     * entity must be non-null because its text is read at once. isTaxi false leaves both ad flags
     * false, so a root click then never opens the ad URL.
     */
    public void setAd(Activity activity, AdEntityVO entity, boolean isTaxi) {
        resetState();
        this.adEntityVO = entity;
        this.activity = activity;
        this.isTaxiAd = isTaxi;
        titleTv.setText(entity.getDescriptionv2());
        showAdLayout(true);
    }

    public interface OnWeChatClickListener {
        void onClick();
    }

    /**
     * Static accessors return the view's fields as they are, including nulls before any setAd
     * call.
     */
    public static GetPhoneNumListener getPhoneNumListener(RideAdCloseNewView view) {
        return view.getPhoneNumListener;
    }

    public static Activity getActivity(RideAdCloseNewView view) {
        return view.activity;
    }

    /**
     * Returns the driver cid stored by the long setAd.
     */
    public static String getExtraId(RideAdCloseNewView view) {
        return view.driverCid;
    }

    public static String getRideId(RideAdCloseNewView view) {
        return view.rideId;
    }

    /**
     * Called after the pay dialog reports a result.
     */
    public interface OrderRefreshListener {
        void refresh();
    }

    /**
     * Called when the not-aboard dialog is confirmed.
     */
    public interface GetPhoneNumListener {
        void getPhoneNum();
    }

    /**
     * Called by the close icon and by both boarding answers, after the view is set to GONE.
     */
    public interface ClosedListener {
        void onClosed();
    }
}
