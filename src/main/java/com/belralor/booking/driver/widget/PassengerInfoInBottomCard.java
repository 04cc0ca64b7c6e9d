/*
 * Renders one passenger's ride as a card in the driver's order screen, built on
 * PassengerBaseInfoView for the shared passenger header. setData stores the DRideModel, then fills
 * the next address, trip summary and bottom tips, refreshes the pay reminder and reapplies the
 * selection state, in that order. Pay reminders are drawn either on the inline tvRemindPay button
 * or, when fromMultiDialog is set, on an external RemindPayTips view; updatePayRemind re-queues
 * itself through remindHandler until reminding is allowed. The route and map buttons pick a face
 * check or a navigation dialog from the ride status and dynamic config. bindMapClickEntity swaps
 * in a second layout with a suggested departure time and remaining distance.
 */
package com.belralor.booking.driver.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.item.DriverMapClickEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.state.driver.model.DRideModel;
import com.tortelix.order.state.driver.model.TripInfoModel;
import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.NewNavigationDialog;
import com.belralor.booking.dialog.ShowNavigationDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.activity.DOrderDetailActivity;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.widget.CircleImageView;

import app.cydeza.CydeZaHelper;
import com.evterix.config.DynamicConfigManager;
import app.im.bridge.ImServiceBridge;
import app.prefs.AppPreferences;
import app.util.GlideImageUtils;
import app.util.TextHelper;
import app.util.TimeUtils;
import app.util2.AdReporter;
import app.util2.DateUtils2;
import app.util2.NumberFormatUtil;
import app.util2.ResourceUtil;
import app.util2.WishStore;
import com.belralor.booking.me.controller.UserManager;
import app.config.dynamic2.SpanTextBuilder;
import app.carpool.facecheck.AbstractRideClickListener;
import app.carpool.facecheck.RideStateCache;
import app.order.dialog.NavigationPointChooser;
import app.ride.driver.DriverRideView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PassengerInfoInBottomCard extends ConstraintLayout {
    /**
     * Message code for remindHandler; each updatePayRemind call removes any pending one before
     * queuing a new one, so at most one is waiting after every call.
     */
    public static final int MSG_REMIND = 111;

    /**
     * Receives the ride when a remind tap passes the gate: a listener is set, no request is
     * loading, and canRemindPay is true.
     */
    public interface OnRemindClickListener {
        void onRemindClick(RideEntity rideEntity);
    }

    /**
     * External tip view driven by updatePayRemind only while fromMultiDialog is true;
     * setRemindTips wires its click and anchors it to the header's target view, and countdown mode
     * is on while its title shows remaining time.
     */
    public interface RemindPayTips {

        void setTargetView(View anchorView);

        void setVisibility(int visibility);

        void setTitleText(CharSequence title);

        void setIconResource(@DrawableRes int resourceId);

        void setColor(@ColorRes int resourceId);

        void setSecondaryIconResource(@DrawableRes int resourceId);

        void setOnClickListener(@Nullable OnClickListener onClickListener);

        void setCountdownMode(boolean isCountdown);
    }

    @BindView(R.id.passengerBaseInfo)
    public PassengerBaseInfoView passengerBaseInfo;

    @BindView(R.id.llBottomTips)
    public ViewGroup llBottomTips;

    @BindView(R.id.tvSmallTime)
    public TextView tvSmallTime;
    @BindView(R.id.tvRemindPay)
    public TextView tvRemindPay;
    @BindView(R.id.tvPassengerSubTitle)
    public TextView tvPassengerSubTitle;
    @BindView(R.id.groupWeeklyCardPrice)
    public Group groupWeeklyCardPrice;

    @BindView(R.id.tvWeeklyCardPrice)
    public TextView tvWeeklyCardPrice;
    @BindView(R.id.viewWeeklyCardPrice)
    public View viewWeeklyCardPrice;

    /**
     * Shared by the inline button, the external tips and passengerBaseInfo; with no listener set,
     * remind taps do nothing.
     */
    public OnRemindClickListener remindClickListener;
    /**
     * Set through setActivity; route and map clicks check its runtime type before they act, and
     * openPassengerChat returns early while it is null.
     */
    public Activity activity;
    /**
     * Null until setData succeeds; most handlers read it without a check, so they rely on setData
     * having run first.
     */
    public DRideModel rideModel;
    public boolean remindPayShown = false;
    /**
     * True while a remind request for this ride is in flight, set by setOnRemindPayLoading; remind
     * taps are ignored meanwhile.
     */
    public boolean remindPayLoading = false;
    /**
     * Starts true and is recomputed on each pass through a reminder branch as current time
     * reaching pay_remind_time.
     */
    public boolean canRemindPay = true;

    @BindView(R.id.llCheckRoute)
    public LinearLayout llCheckRoute;
    @BindView(R.id.ivNext)
    public ImageView ivNext;
    @BindView(R.id.nextAddressGroup)
    public Group nextAddressGroup;

    @BindView(R.id.tvNextAddress)
    public TextView tvNextAddress;
    @BindView(R.id.tvNextAddressPrefix)
    public TextView tvNextAddressPrefix;
    @BindView(R.id.tvNextAddressSuffix)
    public TextView tvNextAddressSuffix;
    @BindView(R.id.tvRemindPayGuide)
    public TextView tvRemindPayGuide;
    @BindView(R.id.clRemindPayGuide)
    public ViewGroup clRemindPayGuide;

    public RemindPayTips remindTips;

    /**
     * Routes the pay reminder to remindTips instead of tvRemindPay, and turns updateDisplayState
     * and setHighlighted into no-ops.
     */
    public boolean fromMultiDialog = false;

    /**
     * Toast text for a tap made before reminding is allowed; left unchanged when neither reminder
     * branch runs.
     */
    public String remindPayHint;

    /**
     * Last selection given to updateDisplayState, reapplied at the end of setData.
     */
    public boolean selectedState = false;

    public OnWeeklyCardListener weeklyCardListener;

    @BindView(R.id.tv_map_check)
    public TextView mTvMapCheck;

    @BindView(R.id.ll_map_check)
    public LinearLayout mLLMapCheck;

    @BindView(R.id.iv_head)
    public CircleImageView mIvHead;

    @BindView(R.id.cl_old_details)
    public ConstraintLayout mClOldDetails;

    @BindView(R.id.cl_pack_personal)
    public ConstraintLayout mCLPackPersonal;

    @BindView(R.id.tv_title_personal)
    public TextView mTvTitlePersonal;

    @BindView(R.id.tv_sub_title_personal)
    public TextView mTvSubTitlePersonal;

    @BindView(R.id.tv_address_personal)
    public TextView mTvAddressPersonal;

    @BindView(R.id.tv_detail_personal)
    public TextView mTvDetailPersonal;

    /**
     * Set by bindMapClickEntity and read by the map-check click; a null value makes that click do
     * nothing.
     */
    public DriverMapClickEntity mapClickEntity;

    /**
     * When true, setData forces the header tag to false instead of deriving it from statuses.
     */
    public boolean multiOnRide;

    public interface OnWeeklyCardListener {
        void onWeeklyCardClick();
    }

    /**
     * The no-argument Handler posts to the looper of the thread that builds this view; every
     * message just re-runs updatePayRemind.
     */
    @SuppressLint("HandlerLeak")
    public Handler remindHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updatePayRemind();
        }
    };

    /**
     * Same gate as the inline button, but it neither dismisses the guide bubble nor recolours
     * anything after sending.
     */
    public OnClickListener remindTipsClickListener = v -> {
        if (remindClickListener != null && !remindPayLoading) {
            if (canRemindPay) {
                remindClickListener.onRemindClick(rideModel.getRide());
            } else if (!TextHelper.isEmpty(remindPayHint)) {
                ToastUtil.showToast(remindPayHint);
            }
        }
    };

    /**
     * Opens the IM chat with the passenger's cid and name and the ride, passing empty strings for
     * the remaining three arguments, then logs the click with order id, ride status and login
     * type.
     */
    private void openPassengerChat() {
        if (activity == null || rideModel == null || rideModel.getRide() == null) {
            return;
        }

        ImServiceBridge.INSTANCE.openFriendChatWithRide(activity,
                rideModel.getPsgInfoModel().getPsgCid(),
                rideModel.getPsgInfoModel().getName(),
                rideModel.getRide(),
                "", "", "");

        Map<String, Object> arg = new HashMap<>();
        arg.put("order_id", rideModel.getRideId());

        arg.put("status", rideModel.getStatus());

        arg.put("code", UserManager.getLoginType());
        AdReporter.onEvent(activity, "ckd_service_sfc_driver_click_IM_passenger", arg);

    }

    /**
     * Recomputes the reminder state from the ride's timestamps and redraws the inline button, the
     * guide bubble and the external tips; it runs from setData, from the end of a loading request
     * and from each remindHandler message.
     */
    private void updatePayRemind() {
        if (rideModel == null) {
            return;
        }

        // Dropping any queued refresh first keeps repeated calls from stacking several timers.
        remindHandler.removeMessages(MSG_REMIND);

        // The inline button is drawn only while the bottom tips row is visible, so setData must
        // decide that visibility before calling here.
        if (llBottomTips != null && llBottomTips.getVisibility() == View.VISIBLE) {
            // Passenger status below 30, not in the multi-ride dialog, and the remote switch equal
            // to 1; failing any of these hides both the button and the guide.
            if (rideModel.getPassengerStatus() < 30 && !fromMultiDialog &&
                    DynamicConfigManager.getInstance().getConfig().getDriverCarpoolDetail_PaymentReminderEnable() == 1) {
                tvRemindPay.setVisibility(View.VISIBLE);

                // pay_remind_time is multiplied by 1000 to compare with epoch millis; enableTime
                // is the reply time plus the configured minutes, e.g. reply at 10:00:00 with
                // config 5 gives 10:05:00, and a remind time of 10:04:00 falls inside that window.
                long remindTime = rideModel.getRide().getPay_remind_time() * 1000L;
                long enableTime = DateUtils2.parseCompactDateTimeMillis(rideModel.getRide().getReply_time()) +
                        rideModel.getRide().getPay_remind_time_config() * 60L * 1000L;
                long currentTime = System.currentTimeMillis();
                boolean isRemindInFinishPayPage = remindTime <= enableTime;
                // The one-time guide shows only for a remind time inside that window and until the
                // preference is set; this class writes the same key through cacheUserBoolean
                // whenever the guide is dismissed.
                if (isRemindInFinishPayPage && !AppPreferences.getInstance()
                        .readCachedBoolean("sp_driver_remind_pay_guide", false)) {
                    //需要在完成支付页面展示【提前提醒乘客支付】气泡
                    tvRemindPayGuide.setText(ResourceUtil.getInstance().getFormattedString(R.string.je, String.valueOf(rideModel.getRide().getPay_remind_time_config())));
                    clRemindPayGuide.setVisibility(View.VISIBLE);
                } else {
                    clRemindPayGuide.setVisibility(View.GONE);
                }
                // E.g. remind time 10:03:00 and now 10:01:30 gives false, so the hint is toasted
                // on tap and a refresh is queued 90,000 ms later.
                canRemindPay = currentTime >= remindTime;
                // Early means the remind time lies past the window and has not yet arrived; only
                // this case picks the first colour and background pair.
                boolean remindEarly = !isRemindInFinishPayPage && !canRemindPay;
                remindPayHint = isRemindInFinishPayPage ? ResourceUtil.getInstance().getFormattedString(R.string.jd, String.valueOf(rideModel.getRide().getPay_remind_time_config())) :
                        ResourceUtil.getInstance().getFormattedString(R.string.jf, String.valueOf(rideModel.getRide().getPay_remind_time_config()));
                // The label reads "remind payment"; only its colours change between states.
                tvRemindPay.setText("提醒付款");
                if (remindEarly) {
                    tvRemindPay.setTextColor(getResources().getColor(R.color.jb));
                    tvRemindPay.setBackgroundResource(R.drawable.dj);
                } else {
                    tvRemindPay.setTextColor(getResources().getColor(R.color.ks));
                    tvRemindPay.setBackgroundResource(R.drawable.a9j);
                }
                // One delayed refresh lands at remindTime, so the button flips to the allowed
                // state without user action.
                if (!canRemindPay) {
                    remindHandler.sendEmptyMessageDelayed(MSG_REMIND, remindTime - currentTime);
                }
            } else {
                tvRemindPay.setVisibility(View.GONE);
                clRemindPayGuide.setVisibility(View.GONE);
            }
        } else {
            tvRemindPay.setVisibility(View.GONE);
            clRemindPayGuide.setVisibility(View.GONE);
        }


        // Unlike the inline path, this one ignores the remote switch and the bottom tips
        // visibility, needing only the dialog flag, a tips view and a passenger status below 30.
        if (fromMultiDialog && remindTips != null && rideModel.getPassengerStatus() < 30) {
            remindTips.setVisibility(View.VISIBLE);

            long remindTime = rideModel.getRide().getPay_remind_time() * 1000L;
            long enableTime = DateUtils2.parseCompactDateTimeMillis(rideModel.getRide().getReply_time()) +
                    rideModel.getRide().getPay_remind_time_config() * 60L * 1000L;
            long currentTime = System.currentTimeMillis();
            boolean isRemindInFinishPayPage = remindTime <= enableTime;
            canRemindPay = currentTime >= remindTime;
            remindPayHint = isRemindInFinishPayPage ? ResourceUtil.getInstance().getFormattedString(R.string.jd, String.valueOf(rideModel.getRide().getPay_remind_time_config())) :
                    ResourceUtil.getInstance().getFormattedString(R.string.jf, String.valueOf(rideModel.getRide().getPay_remind_time_config()));

            long delta = remindTime - currentTime;
            // A countdown shows only for a future remind time outside the window; a future time
            // inside the window gets the static label, and a tap then toasts the hint.
            if (delta > 0L && !isRemindInFinishPayPage) {
                remindTips.setIconResource(0);
                // Title is the remaining delta, e.g. 90,000 ms formatted by formatMinutesSeconds;
                // the primary icon is cleared with 0.
                remindTips.setTitleText(TimeUtils.formatMinutesSeconds(delta));
                remindTips.setSecondaryIconResource(R.drawable.u3);
                remindTips.setColor(R.color.a_z);
                remindTips.setCountdownMode(true);
            } else {
                SpanTextBuilder textBuilder = new SpanTextBuilder(getContext());
                textBuilder.appendText("提醒付款");
                remindTips.setIconResource(R.drawable.bdj);
                remindTips.setTitleText(textBuilder.getText());
                remindTips.setSecondaryIconResource(R.drawable.u0);
                remindTips.setColor(R.color.a_z);
                remindTips.setCountdownMode(false);
            }

            // While reminding is blocked the tips refresh every second so the countdown text
            // advances; the ticking stops once canRemindPay turns true.
            if (!canRemindPay) {
                remindHandler.sendEmptyMessageDelayed(MSG_REMIND, 1000L);
            }
        } else if (remindTips != null) {
            remindTips.setVisibility(View.GONE);
        }
    }

    /**
     * Only called from the route click when the card sits in the multi-ride dialog.
     */
    private void reportRouteClick() {
        AdReporter.onEvent(getContext(), "ckd_other_passenger_pop_route_click");
    }

    /**
     * Logged right after the remind dialog is shown; skipped before any ride is set.
     */
    private void reportRemindFinishPayView() {
        if (rideModel == null) {
            return;
        }
        HashMap<String, Object> arg = new HashMap<>();
        arg.put("order_id", rideModel.getRideId());
        arg.put("status", rideModel.getStatus());
        AdReporter.onEvent(getContext(), "ckd_service_sfc_driver_remind_finsih_pay_view", arg);
    }

    /**
     * Returns the height from the last measure pass, which stays 0 until the view has been
     * measured.
     */
    public int getShowHeight() {
        return getMeasuredHeight();
    }

    public View getViewWeeklyCardPrice() {
        return viewWeeklyCardPrice;
    }

    /**
     * Every constructor ends in initView, so all bound views and click listeners exist once
     * construction returns.
     */
    public PassengerInfoInBottomCard(Context context) {
        super(context);

        initView(context);
    }

    public PassengerInfoInBottomCard(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public PassengerInfoInBottomCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * Removing the pending message stops refreshes after detach; nothing restarts them on
     * re-attach until updatePayRemind is called again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        remindHandler.removeMessages(MSG_REMIND);
    }

    /**
     * Also hands the activity to the header view, which keeps its own reference.
     */
    public void setActivity(BaseOrderDetailActivity activity) {
        this.activity = activity;

        passengerBaseInfo.setActivity(activity);
    }

    /**
     * A null model or ride leaves all fields and views unchanged.
     */
    public void setData(DRideModel rideModel, int orderListStatus, String bottomTips, int displayState) {
        //保存数据
        if (rideModel == null || rideModel.getRide() == null) {
            return;
        }
        this.rideModel = rideModel;

        TripInfoModel tripInfoModel = rideModel.getTripInfoModel();

        {
            if (passengerBaseInfo != null) {
                if (multiOnRide) {
                    passengerBaseInfo.setTag(false);
                } else {
                    // Example: driver status 30, list status 40 and passenger status 30 give true;
                    // updateDisplayState later reads this tag back.
                    boolean titlePassengerStatus = rideModel.getDriverStatus() >= 40 || (orderListStatus >= 40 && rideModel.getPassengerStatus() >= 30);
                    passengerBaseInfo.setTag(titlePassengerStatus);
                }
                passengerBaseInfo.setShowStatus(true);
                passengerBaseInfo.setData(rideModel, orderListStatus, false, displayState);
            }
        }


        //下一个行程地址
        {
            // The trip summary is written into tvSmallTime only in this branch; setWeeklyCard
            // checks that text to decide on a separator.
            if (tripInfoModel.getShowNextAddress()) {
                fillTripSummary(rideModel, tvSmallTime);
                tvNextAddress.setText(rideModel.getTripInfoModel().getNextAddress());
                nextAddressGroup.setVisibility(View.VISIBLE);
            } else {
                nextAddressGroup.setVisibility(View.GONE);
            }
        }

        {
            // Precedence: the caller's plain-text tips, then the model's HTML tips, else the row
            // and the guide are both hidden.
            if (!TextUtils.isEmpty(bottomTips)) {
                llBottomTips.setVisibility(View.VISIBLE);
                tvPassengerSubTitle.setText(bottomTips);
            } else if (!TextUtils.isEmpty(tripInfoModel.getBottomTipsText())) {
                String bottomText = tripInfoModel.getBottomTipsText();

                tvPassengerSubTitle.setText(Html.fromHtml(bottomText));

                llBottomTips.setVisibility(View.VISIBLE);
            } else {
                llBottomTips.setVisibility(View.GONE);
                clRemindPayGuide.setVisibility(View.GONE);
            }
        }

        // Must run after the tips visibility above, since the inline reminder depends on it.
        updatePayRemind();

        updateDisplayState(selectedState);
    }

    /**
     * The flag is read in updatePayRemind, updateDisplayState and setHighlighted, so it takes
     * effect on their next call; set it before setData.
     */
    public void setFromMultiDialog(boolean fromMultiDialog) {
        this.fromMultiDialog = fromMultiDialog;

        if (passengerBaseInfo != null) {
            passengerBaseInfo.setFromMultiDialog(fromMultiDialog);
        }
    }

    /**
     * Read only by setData, so a change applies on the next setData.
     */
    public void setMultiOnRide(boolean multiOnRide) {
        this.multiOnRide = multiOnRide;

        if (passengerBaseInfo != null) {
            passengerBaseInfo.setMultiOnRide(multiOnRide);
        }
    }

    public void setOnPhoneClickListener(AbstractRideClickListener listener) {
        passengerBaseInfo.setOnPhoneClickListener(listener);
    }

    public void setOnPreIMClickListener(AbstractRideClickListener listener) {
        passengerBaseInfo.setOnPreIMClickListener(listener);
    }

    /**
     * Kept here for the inline and external remind buttons and also forwarded so the header can
     * fire the same listener.
     */
    public void setOnRemindClickListener(OnRemindClickListener listener) {
        this.remindClickListener = listener;
        passengerBaseInfo.setOnRemindClickListener(listener);
    }

    /**
     * Updates for another ride id are ignored; when loading ends the reminder is redrawn, which
     * restores the colours changed by a tap.
     */
    public void setOnRemindPayLoading(String rideId, boolean loading) {
        if (rideModel != null && TextHelper.isEqual(rideModel.getRideId(), rideId)) {
            this.remindPayLoading = loading;

            passengerBaseInfo.setOnRemindPayLoading(rideId, loading);
            if (!loading) {
                updatePayRemind();
            }
        }
    }

    /**
     * Hiding a visible guide records the dismissal so updatePayRemind won't show it again; showing
     * it never clears that record.
     */
    public void setRemindPayGuideVisibility(boolean visible){
        if(clRemindPayGuide != null){
            if(clRemindPayGuide.getVisibility() == View.VISIBLE && !visible){
                AppPreferences.getInstance()
                        .cacheUserBoolean("sp_driver_remind_pay_guide", true);
            }
            clRemindPayGuide.setVisibility(visible?View.VISIBLE:View.GONE);
        }
    }

    /**
     * The tips view must be non-null; it stays undrawn until the next updatePayRemind.
     */
    public void setRemindTips(RemindPayTips remindTips) {
        this.remindTips = remindTips;
        remindTips.setOnClickListener(remindTipsClickListener);
        remindTips.setTargetView(passengerBaseInfo.getTargetView());
    }


    /**
     * Cancel opens the passenger chat and logs tab 1; confirm starts navigation and then logs tab
     * 2; the view event is logged right after show.
     */
    private void showRemindDialog(int type) {
//type 1:提醒付款弹窗 type 2.查看路线弹窗
        AlertDialog.Builder builder = new AlertDialog.Builder();
        // Type 1 asks the driver to make the passenger pay; any other type asks them to have the
        // passenger tap the boarding confirmation.
        builder.setTitle(type == 1 ? "请提醒乘客完成支付" : "请提醒乘客点击“确认上车”");
        builder.setMessage(type == 1 ? "为保障你的权益，请联系对方并支付后再出发。" : "为确保车费顺利到账，请在乘客上车后再出发。");
        builder.setCancelText("提醒乘客");
        builder.setConfirmText("查看导航路线");
        builder.setShowBottomClose(true);
        builder.setCancelClickListener(view -> {
            openPassengerChat();
            reportRemindTipsClick(1);
        });
        builder.setConfirmClickListener(view -> {
            // Type 1 navigates to the start point; type 2 to the end point, directly when the nav
            // select config is 0, else through a ShowNavigationDialog whose look-route button runs
            // the same face check.
            if (type == 1) {
                ((DOrderDetailActivity) activity).checkFaceBeforeRide(rideModel.getStartPointInfo());
            } else {
                if (DynamicConfigManager.getInstance().getConfig().getDriverNavigation_DidaMapNavSelectMethod() == 0) {
                    ((DOrderDetailActivity) activity).checkFaceBeforeRide(rideModel.getEndPointInfo());
                } else {
                    ShowNavigationDialog showNavigationDialog = ShowNavigationDialog.newInstance(rideModel.getTripInfoModel().getNextAddress(), 2, rideModel.getRideId());
                    showNavigationDialog.show(((DOrderDetailActivity) activity).getSupportFragmentManager(), ShowNavigationDialog.class.getName());
                    showNavigationDialog.setOnLookRouteClickListener(() -> {
                        ((DOrderDetailActivity) activity).checkFaceBeforeRide(rideModel.getEndPointInfo());
                    });
                }
            }
            reportRemindTipsClick(2);
        });
        AlertDialog dialog = new AlertDialog();
        dialog.setBuilder(builder);
        dialog.show(((DOrderDetailActivity) activity).getSupportFragmentManager(), "showWarnDialog");
        reportRemindFinishPayView();
    }

    /**
     * Adds order id and ride status to the tab code described below; skipped before any ride is
     * set.
     */
    private void reportRemindTipsClick(int tab) {
        if (rideModel == null) {
            return;
        }
        HashMap<String, Object> arg = new HashMap<>();
        arg.put("order_id", rideModel.getRideId());
//        tab 1:提醒乘客  2.查看导航
        arg.put("tab", tab);
        arg.put("status", rideModel.getStatus());
        AdReporter.onEvent(getContext(), "ckd_service_sfc_driver_click_remind_finish_pay_tips", arg);
    }

    private void initView(Context context) {
        // The layout must be inflated into this view before ButterKnife binds, since the bound
        // views exist only after inflation.
        View.inflate(context, R.layout.afe, this);

        ButterKnife.bind(this);

        // Status below 30 shows the payment dialog; 30 to 49 navigates to the start point; 50 or
        // more navigates to the end point, except that exactly 50 with the alert switch on shows
        // the boarding dialog first. E.g. status 60 always goes straight to the end point.
        llCheckRoute.setOnClickListener(v -> {
            if (activity instanceof DriverRideView) {
                if (fromMultiDialog) {
                    reportRouteClick();
                }
                if (rideModel.getStatus() < 30) {
                    showRemindDialog(1);
                } else if (rideModel.getStatus() < 50) {
                    // Config 0 goes straight to the face check; otherwise sctx_sdk 0 opens
                    // NewNavigationDialog, whose chooser reads this card through the static
                    // getters below, and any other value opens ShowNavigationDialog.
                    if (DynamicConfigManager.getInstance().getConfig().getDriverNavigation_DidaMapNavSelectMethod() == 0) {
                        ((DOrderDetailActivity) activity).checkFaceBeforeRide(rideModel.getStartPointInfo());
                    } else {
                        if (rideModel.getRide().getSctx_sdk() == 0) {
                            NewNavigationDialog newNavigationDialog = NewNavigationDialog.newInstance(0, rideModel.getRideId(), 2);
                            newNavigationDialog.setOnNavigationSelectListener(new NavigationPointChooser(this));
                            newNavigationDialog.show(((DOrderDetailActivity) activity).getSupportFragmentManager(), NewNavigationDialog.class.getSimpleName());
                        } else {
                            ShowNavigationDialog showNavigationDialog = ShowNavigationDialog.newInstance(rideModel.getTripInfoModel().getNextAddress(), 2, rideModel.getRideId());
                            showNavigationDialog.show(((DOrderDetailActivity) activity).getSupportFragmentManager(), ShowNavigationDialog.class.getName());
                            showNavigationDialog.setOnLookRouteClickListener(() -> {
                                ((DOrderDetailActivity) activity).checkFaceBeforeRide(rideModel.getStartPointInfo());
                            });
                        }
                    }
                } else {
                    boolean needNotify = DynamicConfigManager.getInstance().getConfig().getDriverCarpoolDetail_LookRouteAlertEnable() == 1;
                    if (rideModel.getStatus() == 50 && needNotify) {
                        showRemindDialog(2);
                    } else {
                        if (DynamicConfigManager.getInstance().getConfig().getDriverNavigation_DidaMapNavSelectMethod() == 0) {
                            ((DOrderDetailActivity) activity).checkFaceBeforeRide(rideModel.getEndPointInfo());
                        } else {
                            ShowNavigationDialog showNavigationDialog = ShowNavigationDialog.newInstance(rideModel.getTripInfoModel().getNextAddress(), 2, rideModel.getRideId());
                            showNavigationDialog.show(((DOrderDetailActivity) activity).getSupportFragmentManager(), ShowNavigationDialog.class.getName());
                            showNavigationDialog.setOnLookRouteClickListener(() -> {
                                ((DOrderDetailActivity) activity).checkFaceBeforeRide(rideModel.getEndPointInfo());
                            });
                        }
                    }
                }
            }
        });
        // Tapping also counts as dismissing the guide, so it is hidden and recorded before the
        // remind gate runs.
        tvRemindPay.setOnClickListener(v -> {
            if (clRemindPayGuide != null && clRemindPayGuide.getVisibility() == View.VISIBLE) {
                AppPreferences.getInstance()
                        .cacheUserBoolean("sp_driver_remind_pay_guide", true);
                clRemindPayGuide.setVisibility(View.GONE);
            }
            if (remindClickListener != null && !remindPayLoading) {
                if (canRemindPay) {
                    remindClickListener.onRemindClick(rideModel.getRide());
                    // Switches at once to the first colour pair after sending; the refresh on
                    // loading end redraws it.
                    tvRemindPay.setTextColor(getResources().getColor(R.color.jb));
                    tvRemindPay.setBackgroundResource(R.drawable.dj);
                } else if (!TextHelper.isEmpty(remindPayHint)) {
                    ToastUtil.showToast(remindPayHint);
                }
            }
        });

        // Tapping the bubble hides it and records the dismissal, the same as the other two dismiss
        // paths.
        clRemindPayGuide.setOnClickListener(v -> {
            clRemindPayGuide.setVisibility(View.GONE);
            AppPreferences.getInstance()
                    .cacheUserBoolean("sp_driver_remind_pay_guide", true);
        });

        passengerBaseInfo.setBottomCardStyle(true);

        // Hidden until setWeeklyCard receives non-empty text.
        groupWeeklyCardPrice.setVisibility(GONE);

        // Acts only with a bound map entity, a ride and a DOrderDetailActivity, and logs click
        // type "1" before navigating.
        mLLMapCheck.setOnClickListener(v -> {
            if (mapClickEntity == null || mapClickEntity.getRideEntity() == null || activity == null)
                return;

            if (activity instanceof DOrderDetailActivity) {
                Map<String, Object> arg = new HashMap<>();
                arg.put("ride_id", mapClickEntity.getRideEntity().getId());
                arg.put("click_type", "1");
                AdReporter.onEvent(getContext(), "qckd_sfc_driver_shared_order_check_route_click", arg);

                List<LatLng> wayPoints = mapClickEntity.getWayPoints();
                // Exact double equality between the ride's pickup coordinates and the clicked
                // point picks the start point; any other point navigates to the end point, passing
                // the entity's waypoints in both cases.
                if (mapClickEntity.getRideEntity().getFrom_poi().newGetDDLatLng().lng == mapClickEntity.getLatLng().lng
                        && mapClickEntity.getRideEntity().getFrom_poi().newGetDDLatLng().lat == mapClickEntity.getLatLng().lat) {
                    //前往起点
                    ((DOrderDetailActivity) activity).showSelectNavigation(mapClickEntity.getRideEntity().getStartPointInfo(), (ArrayList<LatLng>) wayPoints);
                } else {
                    ((DOrderDetailActivity) activity).showSelectNavigation(mapClickEntity.getRideEntity().getEndPointInfo(), (ArrayList<LatLng>) wayPoints);
                }
            }

        });
    }

    /**
     * 拼接出发时间、人数、拼车类型和价格，显示到 tripSummaryView
     */
    private void fillTripSummary(DRideModel rideModel, TextView tripSummaryView) {
        TripInfoModel model = rideModel.getTripInfoModel();
        StringBuilder builder = new StringBuilder();
        // The saved wish text is keyed by the user cid and ride id, and replaces the planned start
        // time only while driver status is below 20.
        String wishText = WishStore.getWish(UserManager.getCid() + "_" + rideModel.getRideId());

        if (rideModel.getDriverStatus() < 20 && !TextHelper.isEmpty(wishText)) {
            builder.append(DateUtils2.formatDayRelativeTime(wishText));
        } else {
            builder.append(model.getPlanStartTimeStr());
        }
        builder.append("丨");
        // Special ride type 1 gives "N people riding" with no type; any other gives N people plus
        // type, where 1 is premium carpool, 2 carpool and anything else exclusive, e.g.
        // "time丨2人拼车丨35元".
        if (rideModel.getSpecialRideType() != 1) {
            builder.append(model.getPersonNumber());
            builder.append("人");
            switch (rideModel.getOrderType()) {
                case 1:
                    builder.append("优享拼车");
                    break;
                case 2:
                    builder.append("拼车");
                    break;
                default:
                    builder.append("独享");
                    break;
            }
        } else {
            builder.append(model.getPersonNumber());
            builder.append("人乘车");
        }
        // The price segment, with its separator and currency unit, is appended only for a
        // non-empty price.
        if (!TextHelper.isEmpty(model.getPrice())) {
            builder.append("丨");
            builder.append(model.getPrice());
            builder.append("元");
        }

        tripSummaryView.setText(builder.toString());
    }

    public void updateDisplayState(boolean selected) {
        // Returns before storing selectedState, so selections made in the multi-ride dialog are
        // not kept.
        if (fromMultiDialog) {
            return;
        }
        selectedState = selected;

        // When not fully active the header shows the tag saved by setData, defaulting to false
        // when no Boolean is stored; otherwise it follows the selection.
        if (!RideStateCache.isFullyActive(getContext())) {
            boolean passengerOrTravelState = false;
            Object tag = passengerBaseInfo.getTag();

            if (tag instanceof Boolean) {
                passengerOrTravelState = (Boolean) tag;
            }

            passengerBaseInfo.updateDisplayState(passengerOrTravelState, true, false);
        } else {
            passengerBaseInfo.updateDisplayState(!selected, selected, true);
        }
    }

    /**
     * Swaps colour resources and the subtitle background between two sets and forwards the state
     * to the header; a no-op in the multi-ride dialog.
     */
    public void setHighlighted(boolean highlighted) {
        if (fromMultiDialog) {
            return;
        }

        if (highlighted) {
            tvNextAddress.setTextColor(getResources().getColor(R.color.k_, null));
            tvNextAddressPrefix.setTextColor(getResources().getColor(R.color.k_, null));
            tvNextAddressSuffix.setTextColor(getResources().getColor(R.color.k_, null));
            tvPassengerSubTitle.setTextColor(getResources().getColor(R.color.ig, null));
            tvPassengerSubTitle.setBackgroundResource(R.drawable.a_m);
        } else {
            tvNextAddress.setTextColor(getResources().getColor(R.color.cv, null));
            tvNextAddressPrefix.setTextColor(getResources().getColor(R.color.cv, null));
            tvNextAddressSuffix.setTextColor(getResources().getColor(R.color.cv, null));
            tvPassengerSubTitle.setTextColor(getResources().getColor(R.color.fy, null));
            tvPassengerSubTitle.setBackgroundResource(R.drawable.a_w);
        }

        passengerBaseInfo.setHighlighted(highlighted);
    }

    public void setWeeklyCard(String priceText) {
        // Needs setData to have run first; with no ride nothing changes.
        if (groupWeeklyCardPrice == null || rideModel == null) {
            return;
        }
        if (!TextUtils.isEmpty(priceText)) {
            groupWeeklyCardPrice.setVisibility(VISIBLE);
            // A separator is prefixed only when the trip summary line already has text, and the
            // price is then parsed as HTML.
            if (!TextUtils.isEmpty(tvSmallTime.getText())) {
                priceText = "｜" + priceText;
            }
            tvWeeklyCardPrice.setText(Html.fromHtml(priceText));
            // The listener is replaced on each call; it tracks the click before notifying
            // weeklyCardListener, if one is set.
            viewWeeklyCardPrice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelper.trackViewClick(v);
                    if (weeklyCardListener != null) {
                        weeklyCardListener.onWeeklyCardClick();
                    }
                }
            });
        } else {
            groupWeeklyCardPrice.setVisibility(GONE);
        }
    }

    public void setWeeklyCardListener(OnWeeklyCardListener weeklyCardListener) {
        this.weeklyCardListener = weeklyCardListener;
    }

    public void bindMapClickEntity(DriverMapClickEntity entity) {
        // A null entity restores the original details block and keeps the last bound entity.
        if (entity != null) {
            mapClickEntity = entity;

            RideEntity rideEntity = entity.getRideEntity();
            long planStartTimeMills = DateUtils2.parseCompactDateTimeMillis(rideEntity.getPlan_start_time());
            // The duration is scaled by 1000 and subtracted from the planned start, e.g. a start
            // of 08:30:00 with duration 600 gives 08:20:00, which is then formatted in the compact
            // pattern and shown relative to today.
            int temp = (int) ((entity.getDuration() != null ? entity.getDuration() : 0F) * 1000.0F);
            long multiplePlanStartTimeMills = planStartTimeMills - temp;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
            simpleDateFormat.applyPattern("yyyyMMddHHmmss");
            String multipleTime = DateUtils2.formatDayRelativeTime(simpleDateFormat.format(new Date(multiplePlanStartTimeMills)));
            mClOldDetails.setVisibility(GONE);
            mCLPackPersonal.setVisibility(VISIBLE);
            mTvTitlePersonal.setText(String.format("建议%s出发", multipleTime));
            // When the remaining duration is zero or less, the distance figures show 0.1 instead
            // of the formatted distance.
            mTvSubTitlePersonal.setText(String.format("全程%s公里 预估用时%s", entity.getLeftDuration() <= 0 ? "0.1" : NumberFormatUtil.formatFloatThousandths(entity.getDistance()), TimeUtils.formatMinutesChinese(entity.getDuration() != null ? entity.getDuration().intValue() : 0)));
            // Shows the pickup short address for a start point, else the drop-off, shortened in
            // the middle to 8 characters.
            mTvAddressPersonal.setText(TextHelper.ellipsizeCenter((entity.isStart() ? rideEntity.getFrom_poi() : rideEntity.getTo_poi()).getShort_address(), 8));
            // The traffic-light count appears in the detail line only when it is above zero.
            if (entity.getTrafficCnt() <= 0) {
                mTvDetailPersonal.setText(String.format("距%s%s公里｜预计%s到达", entity.isStart() ? "起点" : "终点", entity.getLeftDuration() <= 0 ? "0.1" : NumberFormatUtil.formatFloatThousandths(entity.getLeftDistance()), TimeUtils.formatMinutesChinese(entity.getLeftDuration() != null ? entity.getLeftDuration().intValue() : 0)));
            } else {
                mTvDetailPersonal.setText(String.format("距%s%s公里｜%d个红绿灯｜预计%s到达", entity.isStart() ? "起点" : "终点", entity.getLeftDuration() <= 0 ? "0.1" : NumberFormatUtil.formatFloatThousandths(entity.getLeftDistance()), entity.getTrafficCnt(), TimeUtils.formatMinutesChinese(entity.getLeftDuration() != null ? entity.getLeftDuration().intValue() : 0)));
            }
            GlideImageUtils.loadAvatarByFlag(rideEntity.getPassenger_user_info().getLogourl(), mIvHead, false);
        } else {
            mClOldDetails.setVisibility(VISIBLE);
            mCLPackPersonal.setVisibility(GONE);
        }
    }

    /** Static forms the navigation point chooser uses to read the card's ride and activity. */
    public static DRideModel getRideModel(PassengerInfoInBottomCard card) {
        // Reads the field directly, so it returns null until setData succeeds.
        return card.rideModel;
    }

    public static Activity getActivity(PassengerInfoInBottomCard card) {
        // Null until setActivity has been called.
        return card.activity;
    }
}
