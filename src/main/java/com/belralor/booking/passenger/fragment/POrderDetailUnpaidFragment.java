/*
 * Drives the passenger's unpaid-order screen. onCreate unpacks the PPreBidState argument into the
 * ride and the per-ride order store. onCreateView binds the views, subscribes to that store, fills
 * the card from the state's driver and ride models, starts the view model's requests and sets up
 * the bottom sheet. Clicks dispatch escape, declined or cancel actions to the store, and
 * onStateChanged turns each resulting state into a dialog, a finished activity, a reloaded ride or
 * a jump home. The cancelType field links a click to the reply it waits for, and a java.util.Timer
 * drives a once-per-second countdown on the UI thread.
 */
package com.belralor.booking.passenger.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.imservice.util.UiHandler;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.OrderCancleBlameResp;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.state.OrderService;
import com.tortelix.order.state.passenger.action.PCancelAction;
import com.tortelix.order.state.passenger.action.PDeclinedAction;
import com.tortelix.order.state.passenger.action.PEscapeAction;
import com.tortelix.order.state.passenger.state.PCancelState;
import com.tortelix.order.state.passenger.state.PDeclinedState;
import com.tortelix.order.state.passenger.state.PEscapeState;
import com.tortelix.order.state.passenger.state.POrderState;
import com.tortelix.order.state.passenger.state.PPreBidState;
import com.tortelix.order.state.passenger.state.model.PDriverModel;
import com.tortelix.order.state.passenger.state.model.PDriverRideModel;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.dialog.OrderBeTakenNewDialog;
import com.belralor.booking.dialog.RefuseDriverDialog;
import com.belralor.booking.driver.activity.ThreshPrePayActivity;
import com.belralor.booking.driver.utils.ViewBinder;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.PaymentEntity;
import com.belralor.booking.entity.jsonentity.NewGetObteRixInfo;
import com.belralor.booking.entity.jsonentity.PaymentGoodsInfoEntity;
import com.belralor.booking.home.activity.IndexNewActivity;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.im.liveWindow.LiveWindowNotificationManager;
import com.belralor.booking.me.activity.PersonalHomeActivity;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.passenger.activity.POrderDetailActivity;
import com.belralor.booking.passenger.activity.PrepayFeeActivity;
import com.belralor.booking.passenger.dialog.RideOtherPassengerInfoDialog;
import com.belralor.booking.passenger.widget.RideAdCloseNewView;
import com.belralor.booking.pay.PayCouponDialog;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.widget.BottomSheetBehaviorPro;
import com.belralor.booking.widget.CircleImageNewView;
import com.belralor.booking.widget.CircleImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.push.BusDispatcher;
import app.booking.core.bus.BusFlags;
import app.chat.model.MarkerType;
import app.chat.model.MsgCountEvent;
import app.call.signal.CallDialogHelper;
import app.prefs.AppPreferences;
import app.util.CollectionUtils;
import app.util.GlideImageUtils;
import app.util.ScreenUtil;
import app.util.TimeUtils;
import app.chat2.RecentChatMsgManager;
import app.net.RestNetClient;
import app.net.api.PayApi;
import app.config.dynamic2.SpanTextBuilder;
import app.config.dynamic2.DynamicCmsConfig;
import com.belralor.booking.me.controller.UserManager;
import app.order.passenger.callback.RideListView;
import app.dialog.presenter.OrderBeTakenNewDialogFactory;
import app.passenger.ui.RoundedBackgroundSpan;
import app.util2.AdReporter;
import app.util2.DateUtils2;
import app.util2.ResourceUtil;
import app.util2.ScreenUtils;
import app.analytics.events.ApiConfig;
import app.im.bridge.ImServiceBridge;
import app.dialog.DialogProviders;
import passenger.order.PassengerOrderStore;
import com.tortelix.order.state.core.StateDispatcher;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import kotlin.Unit;

/**
 * Passenger order page for a ride awaiting payment. It subscribes to the ride's order store in
 * onCreateView and reacts to store changes in onStateChanged2. The order card sits in a bottom sheet
 * whose offset drives the fading and scaling of its parts.
 */
@Instrumented
public class POrderDetailUnpaidFragment extends BaseOrderDetailFragment implements StateDispatcher<POrderState> {
    public static final String AD_ENTITY_KEY = "AD___ENTITY";
    /**
     * Equals 12 * 60 * 60 * 1000. updateCountDown writes the same literal as its upper bound for
     * showing the countdown, so changing only this constant has no effect there.
     */
    public static final long TWELVE_HOURS_MILLIS = 43200000L;
    /**
     * Holds the same text as the literal key that newInstance writes and onCreate reads. Both use
     * the literal, so the two places must be kept in step by hand.
     */
    public static final String PRE_BID_STATE_KEY = "P_PRE_BID_STATE";
    public static final String COUPON_DIALOG_TAG = "COUPON_DIALOG";
    /**
     * Holds the same value as the instance field tag below.
     */
    public static final String PASSENGER_UNPAID_FRAGMENT_TAG = "PASSENGER_UNPAID_FRAGMENT";
    /**
     * Most methods open with PatchProxy.proxy on this field. When the returned result reports
     * isSupported, the method returns at once, passing back result.result if it has a return
     * value, and its own body never runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onAttach, and only when the context is an Activity. Colors, dialogs, analytics and
     * navigation read it, and bindDriverInfo needs it non-null for ContextCompat.getColor and
     * SpanTextBuilder.
     */
    public Activity activity;
    public double totalPrice;
    /**
     * Copied from the driver model by bindDriverInfo and passed to the chat opener when the
     * message icon is tapped.
     */
    public String driverCid;
    public Typeface numberTypeface;
    /**
     * Read only by the description click, which opens the goods detail page only when this holds
     * goods info.
     */
    public NewGetObteRixInfo payInfo;
    public boolean paying;
    public int count;
    public String statusText;
    public int payChannel;
    /**
     * Set by bindDriverInfo from the driver model. When false, the phone icon gets the other
     * drawable and a tap shows the host's call-disabled dialog instead of starting a call.
     */
    public boolean phoneEnabled;
    public PaymentGoodsInfoEntity goodsInfo;
    public Drawable moneyDrawable;
    public PayCouponDialog couponDialog;
    /**
     * The ad bar's visibility decides whether adjustScrollPosition adds adCloseHeight to the inset
     * it reports.
     */
    @BindView(com.belralor.booking.R.id.ad_close_new_view)
    public RideAdCloseNewView adCloseNewView;
    @BindView(com.belralor.booking.R.id.btConfirm)
    public LoadingButton btConfirm;
    @BindView(com.belralor.booking.R.id.btConfirmTime)
    public LoadingButton btConfirmTime;
    @BindView(com.belralor.booking.R.id.cancel_order_tv)
    public TextView cancelOrder;
    @BindView(com.belralor.booking.R.id.clBaseInfo)
    public View clBaseInfo;
    @BindView(com.belralor.booking.R.id.clBottomButton)
    public ConstraintLayout clBottomButton;
    @BindView(com.belralor.booking.R.id.clBottomButtonTime)
    public ConstraintLayout clBottomButtonTime;
    @BindView(com.belralor.booking.R.id.clMsg)
    public View clMsg;
    @BindView(com.belralor.booking.R.id.clOrder)
    public ConstraintLayout clOrder;
    @BindView(com.belralor.booking.R.id.clOtherInfo)
    public ConstraintLayout clOtherInfo;
    /**
     * Made visible by updateCountDown while the planned start is under twelve hours away, and
     * hidden by stopCountDown.
     */
    @BindView(com.belralor.booking.R.id.count_down_layout)
    public ConstraintLayout countDownLayout;
    public Context context;
    public PayFragment payFragment;
    /**
     * Source of the driver and ride models that bindDriverInfo draws, and of the ride id in every
     * dispatched action. It is replaced through setPreBidState.
     */
    public PPreBidState preBidState;
    /**
     * Created in setupViewModel. Its live data feed loading dialogs, the position ad and the
     * cancel-blame reply.
     */
    public POrderUnpaidViewModel viewModel;
    @BindView(com.belralor.booking.R.id.ivBack)
    public ImageView ivBack;
    @BindView(com.belralor.booking.R.id.ivBackTime)
    public ImageView ivBackTime;
    @BindView(com.belralor.booking.R.id.ivBgHeader)
    public ImageView ivBgHeader;
    @BindView(com.belralor.booking.R.id.iv_content_head)
    public ImageView ivContentHead;
    @BindView(com.belralor.booking.R.id.ivDriverAvatar)
    public CircleImageNewView ivDriverAvatar;
    @BindView(com.belralor.booking.R.id.ivMsg)
    public ImageView ivMsg;
    @BindView(com.belralor.booking.R.id.ivOtherAvatar1)
    public CircleImageView ivOtherAvatar1;
    @BindView(com.belralor.booking.R.id.ivOtherAvatar2)
    public CircleImageView ivOtherAvatar2;
    @BindView(com.belralor.booking.R.id.ivOverView)
    public ImageView ivOverView;
    @BindView(com.belralor.booking.R.id.ivPhone)
    public ImageView ivPhone;
    @BindView(com.belralor.booking.R.id.iv_shadow)
    public ImageView ivShadow;
    @BindView(com.belralor.booking.R.id.ivTrafficStatus)
    public ImageView ivTrafficStatus;
    @BindView(com.belralor.booking.R.id.iv_ride_type_tag)
    public ImageView iv_ride_type_tag;
    public PaymentGoodsInfoEntity selectedGoodsInfo;
    /**
     * Raised by map marker events and by opening the goods description page.
     */
    public boolean needsRefresh;
    @BindView(com.belralor.booking.R.id.ll_other_layout)
    public View llOtherLayout;
    public AdEntityVO adEntity;
    /**
     * Assigned in initBottomSheet and null until the view exists, which is why onBackPressed and
     * onDetailHidden check it first.
     */
    public BottomSheetBehaviorPro bottomSheet;
    /**
     * Created together with countDownTask in startCountDown and cleared together with it in
     * stopCountDown. New ones are scheduled only when both are null, so at most one timer ticks at
     * a time.
     */
    public Timer countDownTimer;
    public TimerTask countDownTask;
    @BindView(com.belralor.booking.R.id.shadow_one)
    public ImageView shadowOne;
    @BindView(com.belralor.booking.R.id.shadow_three)
    public ImageView shadowThree;
    @BindView(com.belralor.booking.R.id.shadow_two)
    public ImageView shadowTwo;
    @BindView(com.belralor.booking.R.id.space_bottom)
    public View spaceBottom;
    @BindView(com.belralor.booking.R.id.space_padding)
    public View spacePadding;
    @BindView(com.belralor.booking.R.id.tvStartAddress)
    public TextView startAddress;
    @BindView(com.belralor.booking.R.id.sub_title)
    public TextView subTitle;
    public PayApi apiService;
    @BindView(com.belralor.booking.R.id.tvCancelOrder)
    public TextView tvCancelOrder;
    @BindView(com.belralor.booking.R.id.tvCarInfo)
    public TextView tvCarInfo;
    @BindView(com.belralor.booking.R.id.tvDiscount)
    public TextView tvDiscount;
    @BindView(com.belralor.booking.R.id.tvDriverInfo)
    public TextView tvDriverInfo;
    @BindView(com.belralor.booking.R.id.tvDriverName)
    public TextView tvDriverName;
    @BindView(com.belralor.booking.R.id.tv_end_address)
    public TextView tvEndAddress;
    @BindView(com.belralor.booking.R.id.tv_hour)
    public TextView tvHour;
    @BindView(com.belralor.booking.R.id.tv_min)
    public TextView tvMin;
    @BindView(com.belralor.booking.R.id.tvMsgCount)
    public TextView tvMsgCount;
    @BindView(com.belralor.booking.R.id.tvNucleicAcidTips)
    public TextView tvNucleicAcidTips;
    @BindView(com.belralor.booking.R.id.tvP1)
    public TextView tvP1;
    @BindView(com.belralor.booking.R.id.tv_second)
    public TextView tvSecond;
    @BindView(com.belralor.booking.R.id.tvStartTime)
    public TextView tvStartTime;
    @BindView(com.belralor.booking.R.id.tvSuggestMoney)
    public TextView tvSuggestMoney;
    @BindView(com.belralor.booking.R.id.time_title)
    public TextView tvTimeTitle;
    @BindView(com.belralor.booking.R.id.tvTimer)
    public TextView tvTimer;
    @BindView(com.belralor.booking.R.id.tvTimerTip)
    public TextView tvTimerTip;
    @BindView(com.belralor.booking.R.id.tv_driver_remark)
    public TextView tv_driver_remark;
    public PaymentGoodsInfoEntity defaultGoodsInfo;
    public OrderBeTakenNewDialogFactory beTakenDialogFactory;
    /**
     * Store for this ride, fetched in onCreate. The fragment subscribes in onCreateView and
     * unsubscribes in onDestroyView, so onStateChanged only runs while the views exist.
     */
    public PassengerOrderStore<POrderState> orderService;
    public boolean isLoading = false;
    public float slideOffset = 0.0F;
    /**
     * Set when the be-taken dialog could not be shown yet. onStart retries the dialog while this
     * is true.
     */
    public boolean needsBeTakenCheck = false;
    /**
     * Cleared in onStop and set in onStart. showAddVicariousCallDialog will not show its dialog
     * while it is false.
     */
    public boolean isForeground = true;
    /**
     * Set when the user chooses to wait in the back-press dialog. After that, onBackPressed
     * returns true without showing the dialog again.
     */
    public boolean payTipsShown = false;
    public String pendingText = "";
    /**
     * Collapsed peek height: 175dp in setupBottomSheetBehavior, then overwritten by
     * initBottomSheet with the bottom button height plus 146dp.
     */
    public int peekHeight4 = 0;
    /**
     * Measured full height of the order card, used as the sheet's half-expanded peek height.
     */
    public int clOrderHeight = 0;
    /**
     * Inset that adjustScrollPosition adds while the ad bar is visible.
     */
    public final int adCloseHeight = ScreenUtil.dpToPx(45.0F);
    /**
     * Chooses which bottom button layout initBottomSheet measures, and keeps the collapsed-state
     * shadow hidden when true. It starts false.
     */
    public boolean useTimeLayout = false;
    /**
     * Pending cancel flow: -1 none, 1 refuse the companion driver (tvCancelOrder), 2 cancel the
     * ride (cancel_order_tv). It is set before dispatchEscape and read when the escape or
     * cancel-blame reply arrives. It is reset to -1 only on failure.
     */
    public int cancelType = -1;
    public String tag = "PASSENGER_UNPAID_FRAGMENT";
    /**
     * 372dp in pixels. It is reported both as the bottom sheet peek height and as the detail
     * offset.
     */
    public int collapsedHeight = (int) app.util.ScreenUtil.dp2px(372.0F);

    /**
     * Factory that stores the state in the arguments under "P_PRE_BID_STATE", the key onCreate
     * reads back. The state goes in through putSerializable, so it must be Serializable to survive
     * the fragment being recreated.
     */
    public static POrderDetailUnpaidFragment newInstance(PPreBidState preBidState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{preBidState}, null, changeQuickRedirect, true, 26679,
                new Class[]{PPreBidState.class}, POrderDetailUnpaidFragment.class);
        if (result.isSupported) {
            return (POrderDetailUnpaidFragment) result.result;
        }
        POrderDetailUnpaidFragment fragment = new POrderDetailUnpaidFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("P_PRE_BID_STATE", preBidState);
        fragment.setArguments(bundle);
        return fragment;
    }

    private int measureLayoutHeight(ConstraintLayout constraintLayout) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{constraintLayout}, this, changeQuickRedirect, false, 26680,
                new Class[]{ConstraintLayout.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Measures the layout at the display width and reads back its measured height. This works
        // even for a layout not yet attached or laid out, so callers get a height before the first
        // layout pass.
        int width = ScreenUtils.getDisplayWidth(getContext());
        constraintLayout.measure(View.MeasureSpec.makeMeasureSpec(width, 1073741824), View.MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE));
        return constraintLayout.getMeasuredHeight();
    }

    private void initBottomSheet() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26681, new Class[0], void.class).isSupported) {
            return;
        }
        // The sheet height depends on the button bar, which sits over the bottom of the card.
        // spaceBottom gets that height so the card's last content is not covered, and the shadow's
        // bottom margin is lifted by the same amount.
        this.bottomSheet = BottomSheetBehaviorPro.from(this.clOrder);
        int screenWidth = ScreenUtils.getDisplayWidth(getContext());
        int baseHeight = this.useTimeLayout ? measureLayoutHeight(this.clBottomButtonTime) : measureLayoutHeight(this.clBottomButton);
        ViewGroup.LayoutParams spaceParams = this.spaceBottom.getLayoutParams();
        spaceParams.height = baseHeight;
        this.spaceBottom.setLayoutParams(spaceParams);
        ViewGroup.LayoutParams shadowParams = this.ivShadow.getLayoutParams();
        if (shadowParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) shadowParams).bottomMargin = baseHeight;
            this.ivShadow.setLayoutParams(shadowParams);
        }
        // The whole card is measured at screen width, and its height becomes the half-expanded
        // peek height. This runs after bindDriverInfo has filled the texts, so the height includes
        // them.
        this.clOrder.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, 1073741824), View.MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE));
        int measuredHeight = this.clOrder.getMeasuredHeight();
        // Worked example: if the button bar measures 180px on a density-3 screen, 146dp is 438px
        // and the peek height becomes 618px. This replaces the 175dp set just before this method
        // was called.
        this.peekHeight4 = baseHeight + app.util.ScreenUtil.dpToPx(getContext(), 146);
        this.clOrderHeight = measuredHeight;
        this.bottomSheet.setPeekHeight(this.peekHeight4);
        this.bottomSheet.setHalfExpandedPeekHeight(this.clOrderHeight);
    }

    private void setupBottomSheetBehavior() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26682, new Class[0], void.class).isSupported) {
            return;
        }
        // The sheet cannot be hidden and starts in state 6. setupBottomSheetBehavior must run
        // before initBottomSheet, because initBottomSheet overwrites the temporary 175dp peek
        // height with measured values.
        BottomSheetBehaviorPro sheet = BottomSheetBehaviorPro.from(this.clOrder);
        sheet.setHideable(false);
        sheet.setState(6);
        this.peekHeight4 = app.util.ScreenUtil.dpToPx(getContext(), 175);
        sheet.setPeekHeight(this.peekHeight4);
        sheet.setBottomSheetCallback(new BottomSheetBehaviorPro.BottomSheetCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (PatchProxy.proxy(new Object[]{bottomSheet, new Integer(newState)}, this, changeQuickRedirect, false, 26732,
                        new Class[]{View.class, int.class}, void.class).isSupported) {
                    return;
                }
                // Each settled state maps to a fixed offset for applySheetOffset: state 4 to 0,
                // state 6 to the half-expanded ratio, state 3 to 1. The fades therefore change
                // only when the sheet settles, not while it is dragged.
                if (newState == 4) {
                    POrderDetailUnpaidFragment.this.applySheetOffset(sheet, 0.0f);
                    if (!POrderDetailUnpaidFragment.this.useTimeLayout) {
                        POrderDetailUnpaidFragment.this.ivShadow.setVisibility(View.VISIBLE);
                    }
                } else if (newState == 6) {
                    POrderDetailUnpaidFragment.this.applySheetOffset(sheet, sheet.getHalfExpandedRatio());
                    POrderDetailUnpaidFragment.this.ivShadow.setVisibility(View.INVISIBLE);
                } else if (newState == 3) {
                    POrderDetailUnpaidFragment.this.applySheetOffset(sheet, 1.0f);
                    POrderDetailUnpaidFragment.this.ivShadow.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                if (PatchProxy.proxy(new Object[]{bottomSheet, new Float(slideOffset)}, this, changeQuickRedirect, false, 26733,
                        new Class[]{View.class, float.class}, void.class).isSupported) {
                    return;
                }
                // While dragging, only the inset reported to the host activity is updated. The
                // fade and scale wait for the next settled state.
                POrderDetailUnpaidFragment.this.adjustScrollPosition(sheet);
            }

            @Override
            public void onLayoutChanged(int parentHeight, int childHeight) {
            }

            @Override
            public void onSlideChanged(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        initBottomSheet();
    }

    // Fades the secondary layout and scales the base info card once the sheet moves past its half-expanded ratio
    private void applySheetOffset(BottomSheetBehaviorPro pro, float offset) {
        if (PatchProxy.proxy(new Object[]{pro, new Float(offset)}, this, changeQuickRedirect, false, 26686,
                new Class[]{BottomSheetBehaviorPro.class, float.class}, void.class).isSupported) {
            return;
        }
        // The small 0.001 margin makes an offset exactly equal to the half-expanded ratio, as the
        // state-6 callback passes, fall into the lower branch even with float rounding. In that
        // branch the secondary layout is fully shown, the base card sits at 0.88 scale and the
        // shadow fades as the offset rises. Example with ratio 0.5: offset 0 gives shadow alpha 1,
        // and offset 0.5 gives about 0.002.
        float collapsedRatio = pro.getHalfExpandedRatio();
        float dividePoint = collapsedRatio + 0.001f;
        if (offset <= dividePoint) {
            notifyProgress(8, 1.0f);
            this.llOtherLayout.setEnabled(true);
            this.llOtherLayout.setVisibility(View.VISIBLE);
            this.llOtherLayout.setAlpha(1.0f);
            this.clBaseInfo.setScaleY(0.88f);
            this.clBaseInfo.setScaleX(0.88f);
            if (!this.useTimeLayout) {
                this.ivShadow.setVisibility(View.VISIBLE);
            }
            float shadowAlpha = 1.0f - (offset / dividePoint);
            this.ivShadow.setAlpha(shadowAlpha >= 1.0f ? 1.0f : shadowAlpha);
            return;
        }
        // Above the divide point, the first two thirds of the remaining travel fade the secondary
        // layout and the last third scales the base card from 0.88 to 1. Example with ratio 0.5:
        // offset 0.8 gives clearProgress of about 0.9 (alpha about 0.1, scale 0.88). Offset 1.0
        // gives 1.5, which clamps to 1 with scaleProgress 1, so the layout is invisible and the
        // card is at full scale.
        float clearProgress = ((offset - dividePoint) / (1.0f - dividePoint)) * 1.5f;
        float scaleProgress = 0.0f;
        if (clearProgress >= 1.0f) {
            scaleProgress = (clearProgress - 1.0f) / 0.5f;
            clearProgress = 1.0f;
        }
        if (scaleProgress >= 1.0f) {
            scaleProgress = 1.0f;
        }
        float llAlpha = 1.0f - clearProgress;
        // Despite the name, this value is the card's scale. It runs from 0.88 to 1.0 as
        // scaleProgress goes from 0 to 1.
        float clAlpha = 0.88f + (0.12f * scaleProgress);
        if (scaleProgress >= 1.0f) {
            clAlpha = 1.0f;
        }
        if (clearProgress >= 1.0f) {
            this.llOtherLayout.setVisibility(View.INVISIBLE);
        } else {
            this.llOtherLayout.setVisibility(View.VISIBLE);
        }
        notifyProgress(0, clearProgress);
        this.llOtherLayout.setAlpha(llAlpha);
        // The secondary layout stays disabled while fading. The lower branch re-enables it once
        // the sheet settles at or below the divide point.
        this.llOtherLayout.setEnabled(false);
        if (clearProgress >= 1.0f) {
            this.llOtherLayout.setVisibility(View.INVISIBLE);
        } else {
            this.llOtherLayout.setVisibility(View.VISIBLE);
        }
        this.clBaseInfo.setScaleY(clAlpha);
        this.clBaseInfo.setScaleX(clAlpha);
        this.ivShadow.setVisibility(View.INVISIBLE);
        this.ivShadow.setAlpha(1.0f);
    }

    private void adjustScrollPosition(BottomSheetBehaviorPro pro) {
        if (PatchProxy.proxy(new Object[]{pro}, this, changeQuickRedirect, false, 26684,
                new Class[]{BottomSheetBehaviorPro.class}, void.class).isSupported) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        // The inset is 15dp, plus 45dp while the ad bar is visible. Example on a density-3 screen
        // with the ad shown: 135 + 45 = 180px.
        int safeInset = 0;
        if (this.adCloseNewView.getVisibility() == 0) {
            safeInset = 0 + this.adCloseHeight;
        }
        if (this.clBaseInfo != null) {
            int finalSafeInset = safeInset + ScreenUtil.dpToPx(15.0f);
            // Posted to clBaseInfo so the sheet's parent and visible heights are read after the
            // pending layout pass. The host receives the parent height minus the visible height
            // plus the inset; for example, 2000 - 800 + 180 = 1380px. The value is captured in a
            // final local because the lambda cannot capture a reassigned variable.
            this.clBaseInfo.post(() -> {
                if (PatchProxy.proxy(new Object[]{pro, new Integer(finalSafeInset)}, this, changeQuickRedirect, false, 26731,
                        new Class[]{BottomSheetBehaviorPro.class, int.class}, void.class).isSupported) {
                    return;
                }
                if ((getActivity() instanceof BaseOrderDetailActivity) && pro != null) {
                    ((BaseOrderDetailActivity) getActivity()).onStatusChanged(pro.getParentHeight() - pro.getVisibleHeight() + finalSafeInset, -1);
                }
            });
        }
    }

    private void setupViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26695, new Class[0], void.class).isSupported) {
            return;
        }
        // Bold typeface for the price and the three countdown digit boxes. The traffic icon is
        // hidden before the base class's initMapControls gets it along with the overview button
        // binder.
        this.numberTypeface = ResourceUtil.getInstance().getBoldTypeface();
        this.tvSuggestMoney.setTypeface(this.numberTypeface);
        this.ivTrafficStatus.setVisibility(View.GONE);
        initMapControls(this.ivTrafficStatus, new ViewBinder(this.ivOverView), true);
        this.moneyDrawable = getResources().getDrawable(com.belralor.booking.R.drawable.public_money_no_unselected);
        // Bounds come from the drawable's minimum size, because a drawable with no bounds set
        // draws nothing.
        this.moneyDrawable.setBounds(0, 0, this.moneyDrawable.getMinimumWidth(), this.moneyDrawable.getMinimumHeight());
        this.tvHour.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
        this.tvMin.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
        this.tvSecond.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
    }

    @SuppressLint({"FragmentLiveDataObserve"})
    private void setupViewModel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26691, new Class[0], void.class).isSupported) {
            return;
        }
        // Needs this.ride, which onCreate sets. The candidate-line flag is 1 when the joined line
        // ids are non-empty and 0 otherwise. Observers are tied to the view lifecycle, so they
        // stop when onDestroyView runs.
        this.viewModel = ViewModelProviders.of(this).get(POrderUnpaidViewModel.class);
        this.viewModel.getPassengerCarpoolStatus(this.ride);
        String rideLineId = this.ride.getCandidate_ride_line_ids_to_str();
        this.viewModel.setCandidateLines(rideLineId, TextUtils.isEmpty(rideLineId) ? 0 : 1);
        this.viewModel.requestPositionAd(this.ride, "cx_map", "home_bottom");
        this.viewModel.loadingLiveData.observe(getViewLifecycleOwner(), loading -> {
            if (PatchProxy.proxy(new Object[]{loading}, this, changeQuickRedirect, false, 26730, new Class[]{Boolean.class},
                    void.class).isSupported) {
                return;
            }
            if (loading) {
                showLoadingDialog("");
            } else {
                dismissLoadingDialog();
            }
        });
        this.viewModel.discountLoadingLiveData.observe(getViewLifecycleOwner(), success -> {
            if (PatchProxy.proxy(new Object[]{success}, null, changeQuickRedirect, true, 26729, new Class[]{Boolean.class},
                    void.class).isSupported) {
                return;
            }
            // A false value from the discount request only raises a toast asking the user to tick
            // the option again. The view is left unchanged.
            if (!success) {
                ToastUtil.showToast("请重新勾选顺风金");
            }
        });
        this.viewModel.getPositionAd().observe(getViewLifecycleOwner(), adEntityVO -> {
            if (PatchProxy.proxy(new Object[]{adEntityVO}, this, changeQuickRedirect, false, 26728,
                    new Class[]{AdEntityVO.class}, void.class).isSupported) {
                return;
            }
            // Each ad reply replaces the stored entity and rebuilds the ad bar, which hides it
            // when the entity is null.
            this.adEntity = adEntityVO;
            initAdView();
        });
        this.viewModel.refuseOrderEvent.observe(getViewLifecycleOwner(), resp -> {});
        this.viewModel.cancelBlameLiveData.observe(getViewLifecycleOwner(), new Observer<OrderCancleBlameResp>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(OrderCancleBlameResp rideCancleBlameResp) {
                if (PatchProxy.proxy(new Object[]{rideCancleBlameResp}, this, changeQuickRedirect, false, 26736,
                        new Class[]{OrderCancleBlameResp.class}, void.class).isSupported) {
                    return;
                }
                // On success, the same cancelType switch as the PEscapeState branch of
                // onStateChanged picks the dialog. On failure, cancelType is reset and the server
                // message is shown, or the generic network error text when that message is empty.
                if (rideCancleBlameResp == null) {
                    return;
                }
                if (rideCancleBlameResp.isSuccess()) {
                    if (POrderDetailUnpaidFragment.this.cancelType == 1) {
                        POrderDetailUnpaidFragment.this.showRefuseCompanionDialog(rideCancleBlameResp);
                    } else if (POrderDetailUnpaidFragment.this.cancelType == 2) {
                        POrderDetailUnpaidFragment.this.showCancelRideDialog(rideCancleBlameResp);
                    }
                    return;
                }
                POrderDetailUnpaidFragment.this.cancelType = -1;
                String netErrorText = ResourceUtil.getInstance().getString(com.belralor.booking.R.string.net_error_message);
                ToastUtil.showToast(TextUtils.isEmpty(rideCancleBlameResp.getMessage()) ? netErrorText : rideCancleBlameResp.getMessage());
            }
        });
    }

    private void initAdView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26689, new Class[0], void.class).isSupported) {
            return;
        }
        // onCreateView calls this before any ad has loaded, so the bar starts hidden. The
        // position-ad observer calls it again. The driver id falls back to "" when the ride has no
        // driver info.
        if (this.adEntity != null) {
            String driverCidForAd = this.ride.getDriver_user_info() != null ? this.ride.getDriver_user_info().getCid() : "";
            this.adCloseNewView.setAd(getActivity(), getActivity().getSupportFragmentManager(), this.adEntity, this.ride.getId(),
                    driverCidForAd, true, this.ride.getReceive_passenger_type(), null, this.ride.getPay_type(), this.ride);
            this.adCloseNewView.setVisibility(View.VISIBLE);
            this.adCloseNewView.setClosedListener(new RideAdCloseNewView.ClosedListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClosed() {
                }
            });
        } else {
            this.adCloseNewView.setVisibility(View.GONE);
        }
    }

    // Ticks the countdown once per second on the UI thread
    private void startCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26717, new Class[0], void.class).isSupported) {
            return;
        }
        if (this.countDownTimer == null && this.countDownTask == null) {
            this.countDownTimer = new Timer();
            this.countDownTask = new TimerTask() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26738, new Class[0],
                            void.class).isSupported) {
                        return;
                    }
                    UiHandler.post(() -> {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26739, new Class[0],
                                void.class).isSupported) {
                            return;
                        }
                        if (DateUtils2.parseDateTimeMillisOrNow(POrderDetailUnpaidFragment.this.ride.getPlan_start_time()) - System.currentTimeMillis() > 0L) {
                            long seconds = TimeUtils.parseHmsToSeconds(POrderDetailUnpaidFragment.this.tvTimer.getText().toString());
                            // A -1 from the parser means tvTimer no longer holds a readable time,
                            // so ticking stops. It also stops as soon as the planned start time is
                            // no longer in the future.
                            if (seconds != -1L) {
                                // updateCountDown calls startCountDown again on every tick, but
                                // the null check at the top makes that a no-op while this timer
                                // exists.
                                POrderDetailUnpaidFragment.this.updateCountDown(seconds - 1L);
                            } else {
                                POrderDetailUnpaidFragment.this.stopCountDown();
                            }
                        } else {
                            POrderDetailUnpaidFragment.this.stopCountDown();
                        }
                    });
                }
            };
            this.countDownTimer.schedule(this.countDownTask, 0L, 1000L);
        }
    }

    private void stopCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26718, new Class[0], void.class).isSupported) {
            return;
        }
        // A cancelled java.util.Timer cannot be rescheduled. Both references are nulled so that
        // the next startCountDown builds a fresh timer and task.
        this.countDownLayout.setVisibility(View.GONE);
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        this.countDownTimer = null;
        this.countDownTask = null;
    }

    private void dispatchEscape() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26713, new Class[0], void.class).isSupported) {
            return;
        }
        // Sends the escape action for this passenger and ride. The reply comes back as a
        // PEscapeState in onStateChanged, which reads cancelType. Callers therefore set cancelType
        // before calling this.
        this.orderService.dispatch(new PEscapeAction(UserManager.getCid(), this.preBidState.getRideId()));
    }

    private void trackImClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26712, new Class[0], void.class).isSupported) {
            return;
        }
        if (this.ride == null) {
            return;
        }
        // Analytics for the message icon: ride id and both passenger and driver status. It sends
        // nothing when no ride is bound.
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", this.ride.getId());
        params.put("pstatus", this.ride.getPassenger_status());
        params.put("dstatus", this.ride.getDriver_status());
        AdReporter.onEvent(this.activity, "ckd_service_sfc_passenger_click_IM_contactDriver", params);
    }

    private void reportReplyPanelShow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26720, new Class[0], void.class).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The same params go to two channels: the REST track endpoint and the analytics reporter.
        // The ride id becomes "" when the ride is null.
        params.put("ride_id", this.ride != null ? this.ride.getId() : "");
        RestNetClient.getInstance().reportTrack("T_qckd_passenger_replied_driver_detail_show", params);
        AdReporter.onEvent(getActivity(), "ddcx_sfc_passenger_order_page_reply_wait_pay_card_elementview", params);
    }

    private void trackPhoneClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26711, new Class[0], void.class).isSupported) {
            return;
        }
        if (this.ride == null) {
            return;
        }
        // Analytics for the phone icon, with business fixed at 0 and the ride's big status. It
        // sends nothing without a ride.
        HashMap<String, Object> params = new HashMap<>();
        params.put("business", 0);
        params.put("order_id", this.ride.getId());
        params.put("status", this.ride.getBigStatus());
        AdReporter.onEvent(this.activity, "ckd_phone_button_click", params);
    }

    private void trackEvent2(String action) {
        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 26710, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // Unlike the other trackers, this one reads this.ride without a null check. It is used for
        // the back-press dialog's show and button events.
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", this.ride.getId());
        AdReporter.onEvent(this.activity, action, params);
    }

    /**
     * Click codes used by onViewClicked: 1 avatar, 2 message, 3 phone, 4 refuse companion, 5
     * cancel ride, 6 back, 7 pay. Each click goes to both tracking channels.
     */
    private void reportButtonClick(int clickType) {
        if (PatchProxy.proxy(new Object[]{new Integer(clickType)}, this, changeQuickRedirect, false, 26721,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("ride_id", this.ride != null ? this.ride.getId() : "");
        params.put("click_type", clickType);
        RestNetClient.getInstance().reportTrack("T_qckd_passenger_replied_driver_detail_click", params);
        AdReporter.onEvent(getActivity(), "ddcx_sfc_passenger_order_page_multiple_button_elementclick", params);
    }

    @Override
    public void onDetailHidden() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26685, new Class[0], void.class).isSupported) {
            return;
        }
        // Re-reports the uncovered height to the host, but only once initBottomSheet has created
        // the sheet.
        if (this.bottomSheet != null) {
            adjustScrollPosition(this.bottomSheet);
        }
    }

    public void saveTrafficState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26702, new Class[0], void.class).isSupported) {
            return;
        }
        // Dispatches a PCancelAction with the ride id, passenger cid, ride type, null and 0. The
        // store's PCancelState answer finishes the activity when its code is 0. It is called from
        // the cancel-ride dialog's confirm button.
        this.orderService.dispatch(new PCancelAction(this.preBidState.getRideId(), UserManager.getCid(), this.preBidState.rideModel.getType(), null, 0));
    }

    public void hideMoreRedDot() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26703, new Class[0], void.class).isSupported) {
            return;
        }
        // Despite the name, this shows or hides the unread badge for the driver's chat. A count of
        // 0 hides it, 1 to 98 show the number, and 99 or more show an ellipsis string. For
        // example, 120 unread messages show the ellipsis.
        int unReadNums = RecentChatMsgManager.getUnreadCount(this.ride.getCidForDriver(), 0);
        if (unReadNums == 0) {
            this.tvMsgCount.setVisibility(View.GONE);
            return;
        }
        this.tvMsgCount.setVisibility(View.VISIBLE);
        if (unReadNums < 99) {
            this.tvMsgCount.setText(String.valueOf(unReadNums));
        } else {
            this.tvMsgCount.setText(getResources().getString(com.belralor.booking.R.string.common_ellipsis));
        }
    }

    public void showAddVicariousCallDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26709, new Class[0], void.class).isSupported) {
            return;
        }
        // Order matters: isAdded is checked before getFragmentManager is dereferenced. A saved
        // state or a background fragment postpones the dialog by setting needsBeTakenCheck
        // instead.
        if (this.ride != null && isAdded() && !getFragmentManager().isStateSaved() && this.isForeground) {
            // The preference is kept per ride id and defaults to true. The pending flag is cleared
            // even when the preference turns the dialog off, so there is no retry for that ride.
            if (AppPreferences.getInstance().readCachedBoolean("SP_PASSENGER_ORDER_BE_TAKEN" + this.ride.getId(), true)) {
                DialogProviders.fragmentProvider(this).show(this.ride);
            }
            this.needsBeTakenCheck = false;
        } else {
            this.needsBeTakenCheck = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 26697,
                new Class[]{int.class, int.class, Intent.class}, void.class).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is ignored. 1001 reopens prepay. 1000 only clears the loading spinners on
        // both confirm buttons. Any other code is forwarded to payFragment when it is attached.
        if (resultCode == 0) {
            return;
        }
        if (resultCode == 1001) {
            goToPrepay(4);
        } else if (resultCode == 1000) {
            this.btConfirmTime.setLoading(false);
            this.btConfirm.setLoading(false);
        } else {
            Fragment fragment = this.payFragment;
            if (fragment != null && fragment.isAdded()) {
                this.payFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26694, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A sheet in state 3 drops back to state 6 and reports false. The ivBack click ignores
        // this return value, so a back icon tap on a fully open sheet only collapses it.
        if (this.bottomSheet != null && this.bottomSheet.getState() == 3) {
            this.bottomSheet.setState(6);
            return false;
        }
        // Once the user has chosen to wait, or the fragment is detached, back passes straight
        // through with true.
        if (this.payTipsShown) {
            return true;
        }
        if (!isAdded()) {
            return true;
        }
        String title = getResources().getString(com.belralor.booking.R.string.passenger_unpaid_dialog_title);
        // A non-empty CMS text replaces the built-in dialog title.
        if (!TextUtils.isEmpty(DynamicCmsConfig.getConfigText().getdetail_pay_back_block_text())) {
            title = DynamicCmsConfig.getConfigText().getdetail_pay_back_block_text();
        }
        new AlertDialog.Builder().setTitle(title).setIconRes(com.belralor.booking.R.drawable.img_reminder_payment)
                .setMessage(getResources().getString(com.belralor.booking.R.string.passenger_unpaid_dialog_subtitle))
                .setCancelText(getResources().getString(com.belralor.booking.R.string.common_btn_wait))
                .setConfirmText(getResources().getString(com.belralor.booking.R.string.passenger_unpaid_dialog_right))
                .setCancelListener((view, dialog) -> {
                    if (PatchProxy.proxy(new Object[]{view, dialog}, this, changeQuickRedirect, false, 26727,
                            new Class[]{View.class, AlertDialog.class}, void.class).isSupported) {
                        return;
                    }
                    // The wait button sets payTipsShown before asking the activity to go back
                    // again. That second back call then returns true through the check above
                    // instead of reopening this dialog.
                    this.payTipsShown = true;
                    trackEvent2("ckd_service_sfc_passenger_click_payLater");
                    Activity currentActivity = this.activity;
                    if (currentActivity != null) {
                        currentActivity.onBackPressed();
                    }
                }).setConfirmClickListener(view -> {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 26726, new Class[]{View.class},
                            void.class).isSupported) {
                        return;
                    }
                    trackEvent2("ckd_service_sfc_passenger_click_get");
                }).build().show(getFragmentManager(), AlertDialog.class.getSimpleName());
        trackEvent2("ckd_service_sfc_passenger_show_payTips");
        // The dialog is shown asynchronously, so on the first press payTipsShown is still false
        // and the method returns false.
        return this.payTipsShown;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 26687, new Class[]{Bundle.class},
                void.class).isSupported) {
            return;
        }
        super.onCreate(bundle);
        // Needs the arguments from newInstance; without them getArguments returns null and this
        // line throws. The ride and the per-ride store are fixed here, before onCreateView uses
        // both.
        this.preBidState = (PPreBidState) getArguments().getSerializable("P_PRE_BID_STATE");
        this.ride = this.preBidState.getGetOrderDetailResp().getRide();
        this.orderService = OrderService.INSTANCE.getOrCreatePOrder(this.preBidState.getRideId());
        BusFlags.setActive(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays unset when the host context is not an Activity, and later uses guard
        // against null only in some places.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect,
                false, 26688, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View v = inflater instanceof LayoutInflater ? XMLParseInstrumentation.inflate(inflater, com.belralor.booking.R.layout.passenger_order_unpaid_fragment2, container, false) : inflater.inflate(com.belralor.booking.R.layout.passenger_order_unpaid_fragment2, container, false);
        // Steps run in dependency order. Binding comes first so that bindDriverInfo,
        // setupViewModel and initAdView find their views. setupBottomSheetBehavior comes last so
        // its measurements include the texts just filled in.
        ButterKnife.bind(this, v);
        // Paired with BusDispatcher.postSubscribed in onDestroyView. The @Subscribe handlers below
        // receive bus events between these two calls.
        BusDispatcher.postLocal(this);
        this.orderService.subscribe(this);
        this.apiService = RxNetClient.getCaspiClient().create(PayApi.class);
        this.context = getContext();
        setupViews();
        bindDriverInfo();
        setupViewModel();
        initAdView();
        setupBottomSheetBehavior();
        // Runs once the main queue goes idle, after the first layout, and returning false removes
        // the handler after one run. By then the RideEntity dialog factory registered below
        // exists, so showAddVicariousCallDialog can show it.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean queueIdle() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26734,
                        new Class[0], boolean.class);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                if (POrderDetailUnpaidFragment.this.activity != null) {
                    POrderDetailUnpaidFragment.this.showAddVicariousCallDialog();
                }
                return false;
            }
        });
        HashMap<String, Object> params = new HashMap<>();
        params.put("ride_id", this.ride.getId());
        RestNetClient.getInstance().reportTrack("T_ckd_carpool_ride_read_replied_p", params);
        // Registers the be-taken dialog factory for RideEntity that showAddVicariousCallDialog
        // uses. Its confirm button opens prepay with the same source value as the pay buttons.
        DialogProviders.fragmentProvider(this).register(RideEntity.class, new OrderBeTakenNewDialogFactory(new OrderBeTakenNewDialog.ConfirmClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26735, new Class[0], void.class).isSupported) {
                    return;
                }
                POrderDetailUnpaidFragment.this.goToPrepay(4);
            }
        }));
        return v;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26700, new Class[0], void.class).isSupported) {
            return;
        }
        // Teardown mirrors onCreateView. Stopping the countdown and unsubscribing from the store
        // stop ticks and state callbacks from touching views that are being destroyed. Pending
        // network calls tagged with this fragment are cancelled.
        BusDispatcher.postSubscribed(this);
        dismissLoadingDialog();
        RestNetClient.getInstance().cancelByTag(this);
        stopCountDown();
        this.orderService.unsubscribe(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MarkerType markerType) {
        // Only raises the refresh flag; nothing is redrawn here.
        this.needsRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgCountEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 26705, new Class[]{MsgCountEvent.class},
                void.class).isSupported) {
            return;
        }
        // Recomputes the unread badge on the main thread whenever the message count changes.
        hideMoreRedDot();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26690, new Class[0], void.class).isSupported) {
            return;
        }
        super.onResume();
        // Reports the reply panel as shown on every resume, not only the first.
        reportReplyPanelShow();
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26692, new Class[0], void.class).isSupported) {
            return;
        }
        super.onStart();
        this.isForeground = true;
        // Retries the be-taken dialog that was postponed while the fragment was stopped or its
        // state was saved.
        if (this.needsBeTakenCheck) {
            showAddVicariousCallDialog();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26693, new Class[0], void.class).isSupported) {
            return;
        }
        super.onStop();
        // From here until onStart, showAddVicariousCallDialog postpones its dialog instead of
        // showing it.
        this.isForeground = false;
    }

    @OnClick({2131367818, 2131362121, 2131364014, 2131364059, 2131363940, 2131362474, 2131362123, 2131363883,
            2131363884, 2131362320})
    public void onViewClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 26701, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        // All click targets share this handler, and each case reports its click code before
        // acting.
        switch (view.getId()) {
            // Both pay buttons open prepay with source 4.
            case com.belralor.booking.R.id.btConfirm:
            case com.belralor.booking.R.id.btConfirmTime:
                reportButtonClick(7);
                goToPrepay(4);
                break;
            // Cancel-ride flow: sets cancelType 2, asks the store to escape, and removes the live
            // notification. The confirm dialog follows once the escape reply succeeds.
            case com.belralor.booking.R.id.cancel_order_tv:
                reportButtonClick(5);
                this.cancelType = 2;
                dispatchEscape();
                LiveWindowNotificationManager.getInstance().cancelLiveNotification();
                break;
            // Opens the dialog listing the other passengers on a shared ride.
            case com.belralor.booking.R.id.clOtherInfo:
                RideOtherPassengerInfoDialog.newInstance(this.ride, 0)
                        .show(getFragmentManager(), RideOtherPassengerInfoDialog.class.getSimpleName());
                break;
            case com.belralor.booking.R.id.ivAboutMoney:
            case com.belralor.booking.R.id.ivWallet:
            case com.belralor.booking.R.id.tvAboutDidaMoney:
            case com.belralor.booking.R.id.tvDidaMoney:
                WebviewActivity.start((Context) this.activity, ApiConfig.getWebUrl("web/baseh5/go/code/Ms9eF"), "", false, false, false);
                break;
            case com.belralor.booking.R.id.ivBack:
            case com.belralor.booking.R.id.ivBackTime:
                reportButtonClick(6);
                onBackPressed();
                break;
            // Opens the driver's profile only while attached and with a ride bound. The click is
            // reported only in that case.
            case com.belralor.booking.R.id.ivDriverAvatar:
                if (this.activity != null && isAdded() && this.ride != null) {
                    reportButtonClick(1);
                    PersonalHomeActivity.startFromOrder(this.activity, this.ride.getCidForDriver(), true, 1, 3, this.ride.getLongId());
                }
                break;
            // Opens the chat with the driver, using driverCid from bindDriverInfo. It reads
            // this.ride without a null check.
            case com.belralor.booking.R.id.ivMsg:
                trackImClick();
                reportButtonClick(2);
                ImServiceBridge.INSTANCE.openFriendChatWithRide(this.activity, this.driverCid, this.ride.getNameForDriver(), this.ride, "", "", "");
                break;
            // Works only inside a BaseOrderDetailActivity. When the phone is enabled, a call is
            // started and the case breaks; a null ride returns early. When disabled, the host's
            // call-disabled dialog is shown.
            case com.belralor.booking.R.id.ivPhone:
                if (this.activity instanceof BaseOrderDetailActivity) {
                    trackPhoneClick();
                    reportButtonClick(3);
                    if (this.phoneEnabled) {
                        RideEntity currentRide = this.ride;
                        if (currentRide == null) {
                            return;
                        }
                        CallDialogHelper.startCallWithChoice((BaseActivity) this.activity, currentRide.getCidForDriver(), this.ride.getId(), 0,
                                new CallDialogHelper.CallAction() {
                            public static ChangeQuickRedirect changeQuickRedirect;
                            public int callType;

                            @Override
                            public CallDialogHelper.CallAction setSource(int type) {
                                // Stores the type the call helper passes, which run hands to
                                // onRideLoaded.
                                callType = type;
                                return this;
                            }

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26737,
                                        new Class[0], void.class).isSupported) {
                                    return;
                                }
                                Activity hostActivity = POrderDetailUnpaidFragment.this.activity;
                                // Hands the ride back only while the host activity is alive. A
                                // ride whose help flag is 1 is marked with call people type 1
                                // first.
                                if (hostActivity != null && !hostActivity.isDestroyed() && !hostActivity.isFinishing()) {
                                    RideEntity calledRide = POrderDetailUnpaidFragment.this.ride;
                                    if (calledRide != null) {
                                        if (calledRide.getHelpRide() == 1) {
                                            POrderDetailUnpaidFragment.this.ride.setCall_people_type(1);
                                        }
                                        ((BaseOrderDetailActivity) POrderDetailUnpaidFragment.this.activity)
                                                .onRideLoaded(POrderDetailUnpaidFragment.this.ride, callType);
                                    }
                                }
                            }
                        });
                        break;
                    }
                    ((BaseOrderDetailActivity) this.activity).showCallDisableDialog();
                }
                break;
            // Refuse-companion flow: sets cancelType 1 and asks the store to escape. The refuse
            // dialog follows on a successful reply.
            case com.belralor.booking.R.id.tvCancelOrder:
                reportButtonClick(4);
                this.cancelType = 1;
                dispatchEscape();
                break;
            case com.belralor.booking.R.id.tv_description: {
                // Opens the selected goods' detail page when pay info with goods exists, and flags
                // the page for refresh.
                NewGetObteRixInfo info = this.payInfo;
                if (info != null && info.getGoodsInfo() != null) {
                    WebviewActivity.start(this.activity, this.selectedGoodsInfo.getGoodsDetailUrl(), "", false, false, false);
                    this.needsRefresh = true;
                }
                break;
            }
            case com.belralor.booking.R.id.tv_weekly_card_name:
                DialogManager.showConfirmDialogWithBgFlag(getString(com.belralor.booking.R.string.prepay_coupon_tips), -1, true);
                break;
            default:
                break;
        }
    }

    public void goToPrepay(int source) {
        if (PatchProxy.proxy(new Object[]{new Integer(source)}, this, changeQuickRedirect, false, 26704,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // Both branches launch a prepay screen with the ride, its id and 2. The source argument
        // does not change which screen opens or what it receives.
        if (ThreshPrePayActivity.shouldUseThreshPrePay()) {
            FragmentActivity fragmentActivity = getActivity();
            RideEntity currentRide = this.ride;
            ThreshPrePayActivity.launch(fragmentActivity, currentRide, currentRide.getId(), 2);
        } else {
            FragmentActivity fragmentActivity = getActivity();
            RideEntity currentRide = this.ride;
            PrepayFeeActivity.start(fragmentActivity, currentRide, currentRide.getId(), 2);
        }
    }

    @Override
    public int getBottomSheetPeekHeight() {
        // The same 372dp value serves as both peek height and detail offset. getOrderTopOffset
        // also returns it through getDetailOffset.
        return this.collapsedHeight;
    }

    @Override
    public int getDetailOffset() {
        return this.collapsedHeight;
    }

    @Override
    public boolean isCarpoolOrder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26708, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True when the ride's sctx_sdk value is positive.
        return this.ride.getSctx_sdk() > 0;
    }

    private PayFragment.PayInfo applyZhimaPayment(PayFragment.PayInfo payInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{payInfo}, this, changeQuickRedirect, false, 26698,
                new Class[]{PayFragment.PayInfo.class}, PayFragment.PayInfo.class);
        if (result.isSupported) {
            return (PayFragment.PayInfo) result.result;
        }
        // Mutates and returns the same PayInfo. If a Zhima entity is present and the view model
        // says payment is required, the entity is dropped and payment id 2 is checked. If the view
        // model holds Zhima info and payment is not required, that info is attached. In every
        // other case, nothing changes.
        if (payInfo != null && payInfo.getPayInfoRespValue() != null && this.viewModel != null) {
            if (payInfo.getPayInfoRespValue().getZhima_payment_entity() != null && this.viewModel.isPaymentRequired()) {
                payInfo.getPayInfoRespValue().setZhima_payment_entity(null);
                selectDefaultPayment(payInfo);
            } else if (this.viewModel.getZhimaPaymentInfo() != null && !this.viewModel.isPaymentRequired()) {
                payInfo.getPayInfoRespValue().setZhima_payment_entity(this.viewModel.getZhimaPaymentInfo());
            }
        }
        return payInfo;
    }

    public void notifyProgress(int visibility, float progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility), new Float(progress)}, this, changeQuickRedirect, false, 26683,
                new Class[]{int.class, float.class}, void.class).isSupported) {
            return;
        }
        // Forwards the visibility code and progress to a host that implements RideListView. It
        // does nothing once detached. applySheetOffset passes (8, 1) below the divide point and
        // (0, clearProgress) above it.
        if (!isAdded()) {
            return;
        }
        if (getActivity() instanceof RideListView) {
            ((RideListView) getActivity()).updateRating(visibility, progress);
        }
    }

    @Override
    public void bindRide(RideEntity ride) {
        if (PatchProxy.proxy(new Object[]{ride}, this, changeQuickRedirect, false, 26706, new Class[]{RideEntity.class},
                void.class).isSupported) {
            return;
        }
        // Only the ride changes; the driver and ride models still come from preBidState. Rebinding
        // therefore refreshes the parts read from the ride: end address, countdown gating and
        // unread badge.
        this.ride = ride;
        bindDriverInfo();
    }

    private void bindDriverInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26696, new Class[0], void.class).isSupported) {
            return;
        }
        // Needs preBidState with driver and ride models, the bound views and a non-null activity.
        // It writes every card field from scratch, so it can be called again on new data.
        PDriverModel driverModel = this.preBidState.getDriverModel();
        if (driverModel.getPhoneEnable()) {
            this.phoneEnabled = true;
            this.ivPhone.setImageResource(com.belralor.booking.R.drawable.icon_dianhua_2);
        } else {
            this.phoneEnabled = false;
            this.ivPhone.setImageResource(com.belralor.booking.R.drawable.icon_dianhua_3);
        }
        GlideImageUtils.loadWithPlaceholder(driverModel.getAvatar(), this.ivDriverAvatar, com.belralor.booking.R.drawable.public_default_avatar);
        StringBuilder builder = new StringBuilder();
        // The info line starts with either the new-user label (new tag and zero trips) or the trip
        // count. It then adds either the credit text or the favorable rate with a percent sign.
        // The separator check always passes, because the trip part is never empty.
        if (driverModel.getNewDriverTag() && driverModel.getTripNum() == 0) {
            builder.append("新用户");
        } else {
            builder.append("出行");
            builder.append(driverModel.getTripNum());
            builder.append("次");
        }
        // Credit text wins only when the inherited credit flag is on, a credit point exists and
        // the evaluation-time flag is 1. Otherwise a non-empty favorable rate is used. With
        // neither, the line holds only the trip part.
        if (this.isCreditPointListShown && driverModel.getCreditPoint() != null && driverModel.getEvaluationTimePass() == 1) {
            String string = getCreditText(driverModel.getCreditPoint().intValue());
            if (!TextUtils.isEmpty(string)) {
                if (builder.length() > 0) {
                    builder.append(" · ");
                }
                builder.append(string);
            }
        } else if (!TextUtils.isEmpty(driverModel.getFavorableRate())) {
            if (builder.length() > 0) {
                builder.append(" · ");
            }
            builder.append(ResourceUtil.getInstance().getFormattedString(com.belralor.booking.R.string.good_evaluate_rate, driverModel.getFavorableRate()));
            builder.append("%");
        }
        this.tvDriverInfo.setText(builder.toString());
        this.tvCarInfo.setText(driverModel.getName());
        if (!TextUtils.isEmpty(driverModel.getNucleicAcidTag())) {
            this.tvNucleicAcidTips.setText(driverModel.getNucleicAcidTag());
            this.tvNucleicAcidTips.setVisibility(View.VISIBLE);
        } else {
            this.tvNucleicAcidTips.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(driverModel.getRemark())) {
            this.tv_driver_remark.setVisibility(View.VISIBLE);
            String remark = driverModel.getRemark();
            SpannableStringBuilder sp = new SpannableStringBuilder(" 车主备注  " + remark);
            // The rounded background and bold style cover indices 0 to 6 of the fixed prefix, so
            // the remark text after it stays plain. A change to the prefix length must move these
            // bounds with it.
            sp.setSpan(new RoundedBackgroundSpan(Color.parseColor("#FFF1E5"), Color.parseColor("#FF7700"), ScreenUtil.spToPx(12.0f), ScreenUtil.dpToPx(6.0f), ScreenUtil.dpToPx(2.0f), ScreenUtil.dpToPx(2.0f)), 0, 6, 18);
            sp.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, 18);
            this.tv_driver_remark.setText(sp);
        } else {
            this.tv_driver_remark.setVisibility(View.GONE);
        }
        this.driverCid = driverModel.getDriverCid();
        PDriverRideModel rideModel = this.preBidState.getRideModel();
        SpanTextBuilder stb = new SpanTextBuilder(this.activity);
        stb.appendColoredText("请", ContextCompat.getColor(this.activity, com.belralor.booking.R.color.color_444444));
        stb.appendBoldColoredText("尽快支付", ContextCompat.getColor(this.activity, com.belralor.booking.R.color.color_FFEE7F31));
        stb.appendColoredText("，避免错过车主！", ContextCompat.getColor(this.activity, com.belralor.booking.R.color.color_444444));
        this.subTitle.setText(stb.getText());
        this.tvSuggestMoney.setText("¥" + rideModel.getPrice());
        this.tvTimeTitle.setText(rideModel.getTitleStartTime() + "的行程");
        this.iv_ride_type_tag.setVisibility(View.VISIBLE);
        // Ride types 1, 2 and 3 each get their own tag drawable. Any other value hides the tag.
        switch (rideModel.getRideType()) {
            case 1:
                this.iv_ride_type_tag.setImageResource(com.belralor.booking.R.drawable.img_exclusive_list);
                break;
            case 2:
                this.iv_ride_type_tag.setImageResource(com.belralor.booking.R.drawable.tag_enjoy_multi_ride_list);
                break;
            case 3:
                this.iv_ride_type_tag.setImageResource(com.belralor.booking.R.drawable.tag_multi_ride_list);
                break;
            default:
                this.iv_ride_type_tag.setVisibility(View.GONE);
                break;
        }
        this.tvStartTime.setText(rideModel.getStartTime());
        // A null list hides the other-passenger row. One or two entries show that many avatars.
        // Other sizes leave the row visible but change no avatar.
        if (rideModel.getMultipleRides() != null) {
            this.clOtherInfo.setVisibility(View.VISIBLE);
            if (rideModel.getMultipleRides().size() == 1) {
                this.ivOtherAvatar1.setVisibility(View.VISIBLE);
                GlideImageUtils.loadWithPlaceholder((String) rideModel.getMultipleRides().get(0), this.ivOtherAvatar1, com.belralor.booking.R.drawable.public_default_avatar);
            } else if (rideModel.getMultipleRides().size() == 2) {
                this.ivOtherAvatar1.setVisibility(View.VISIBLE);
                this.ivOtherAvatar2.setVisibility(View.VISIBLE);
                GlideImageUtils.loadWithPlaceholder((String) rideModel.getMultipleRides().get(0), this.ivOtherAvatar1, com.belralor.booking.R.drawable.public_default_avatar);
                GlideImageUtils.loadWithPlaceholder((String) rideModel.getMultipleRides().get(1), this.ivOtherAvatar2, com.belralor.booking.R.drawable.public_default_avatar);
            }
        } else {
            this.clOtherInfo.setVisibility(View.GONE);
        }
        // Always shows the plain button bar and hides the time variant, whatever useTimeLayout
        // holds.
        this.clBottomButton.setVisibility(View.VISIBLE);
        this.clBottomButtonTime.setVisibility(View.GONE);
        // Seeds the countdown with the ride model's rate time. updateCountDown decides from the
        // planned start whether it shows and ticks.
        updateCountDown(rideModel.getRateTime());
        SpanTextBuilder stb2 = new SpanTextBuilder(this.activity);
        stb2.appendText("在");
        stb2.appendColoredText("「", ContextCompat.getColor(this.activity, com.belralor.booking.R.color.color_FFEE7F31));
        stb2.appendColoredText(rideModel.getStartAddress(), ContextCompat.getColor(this.activity, com.belralor.booking.R.color.color_FFEE7F31));
        stb2.appendColoredText("」", ContextCompat.getColor(this.activity, com.belralor.booking.R.color.color_FFEE7F31));
        stb2.appendText("上车");
        this.startAddress.setText(stb2.getText());
        this.tvEndAddress.setText("前往「" + this.ride.getEndAddress() + "」");
        int currentEcoRideType = rideModel.getEcoRideType();
        // Eco ride type 1 gets dark digits on the eco background. Every other type gets white
        // digits on the default background.
        if (currentEcoRideType == 1) {
            this.tvHour.setTextColor(ContextCompat.getColor(getContext(), com.belralor.booking.R.color.color_1D1F21));
            this.tvMin.setTextColor(ContextCompat.getColor(getContext(), com.belralor.booking.R.color.color_1D1F21));
            this.tvSecond.setTextColor(ContextCompat.getColor(getContext(), com.belralor.booking.R.color.color_1D1F21));
            this.tvHour.setBackgroundResource(com.belralor.booking.R.drawable.bg_passenger_unpaid_eco_countdown);
            this.tvMin.setBackgroundResource(com.belralor.booking.R.drawable.bg_passenger_unpaid_eco_countdown);
            this.tvSecond.setBackgroundResource(com.belralor.booking.R.drawable.bg_passenger_unpaid_eco_countdown);
        } else {
            this.tvHour.setTextColor(ContextCompat.getColor(getContext(), com.belralor.booking.R.color.white));
            this.tvMin.setTextColor(ContextCompat.getColor(getContext(), com.belralor.booking.R.color.white));
            this.tvSecond.setTextColor(ContextCompat.getColor(getContext(), com.belralor.booking.R.color.white));
            this.tvHour.setBackgroundResource(com.belralor.booking.R.drawable.bg_passenger_unpaid_countdown);
            this.tvMin.setBackgroundResource(com.belralor.booking.R.drawable.bg_passenger_unpaid_countdown);
            this.tvSecond.setBackgroundResource(com.belralor.booking.R.drawable.bg_passenger_unpaid_countdown);
        }
        hideMoreRedDot();
    }

    private void showRefuseCompanionDialog(OrderCancleBlameResp orderCancleBlameResp) {
        if (PatchProxy.proxy(new Object[]{orderCancleBlameResp}, this, changeQuickRedirect, false, 26714,
                new Class[]{OrderCancleBlameResp.class}, void.class).isSupported) {
            return;
        }
        // The limit text from the blame reply is shown as the dialog content, or "" when the reply
        // has no blame data. Confirming dispatches PDeclinedAction with an empty reason, and
        // onStateChanged handles the resulting PDeclinedState. The lambda returns null as the
        // Kotlin Unit result.
        String content = orderCancleBlameResp.getCancel_blame() != null ? orderCancleBlameResp.getCancel_blame().getCancelLimitText() : "";
        RefuseDriverDialog.DialogFactory.build(builder -> {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{content, builder}, this, changeQuickRedirect, false, 26724,
                    new Class[]{String.class, RefuseDriverDialog.Builder.class}, Unit.class);
            if (result.isSupported) {
                return (Unit) result.result;
            }
            builder.setTitle("车主接单不易，\n是否要拒绝他的同行邀请？");
            builder.setCountdown(-2L);
            builder.setMessage("若拒绝同行，可能需要较长的时间为你寻找新的顺路车主。");
            builder.setContent(content);
            builder.setCancelText("再想想");
            builder.setConfirmText("婉拒车主");
            builder.setConfirmListener(v -> {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 26725,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                this.orderService.dispatch(new PDeclinedAction(UserManager.getCid(), this.preBidState.getRideId(), ""));
            });
            return null;
        }).show(getChildFragmentManager(), RefuseDriverDialog.class.getSimpleName());
    }

    private void selectDefaultPayment(PayFragment.PayInfo payInfo) {
        if (PatchProxy.proxy(new Object[]{payInfo}, this, changeQuickRedirect, false, 26699,
                new Class[]{PayFragment.PayInfo.class}, void.class).isSupported) {
            return;
        }
        // Unchecks every non-null payment and checks the one with id 2. If no entry has id 2, none
        // stays checked. A null or empty list is left alone.
        if (payInfo != null && payInfo.getPayInfoRespValue() != null && CollectionUtils.size(payInfo.getPayInfoRespValue().getPaymentInfo()) > 0) {
            for (PaymentEntity paymentEntity : payInfo.getPayInfoRespValue().getPaymentInfo()) {
                if (paymentEntity != null) {
                    paymentEntity.setCheck(false);
                    if (2 == paymentEntity.getId()) {
                        paymentEntity.setCheck(true);
                    }
                }
            }
        }
    }

    public void setPreBidState(PPreBidState state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 26707, new Class[]{PPreBidState.class},
                void.class).isSupported) {
            return;
        }
        // Unlike bindRide, this replaces both the state and the ride, so the driver and ride
        // models redraw too. orderService stays the store fetched for the original ride id in
        // onCreate.
        this.preBidState = state;
        this.ride = state.getGetOrderDetailResp().getRide();
        bindDriverInfo();
    }

    private void showCancelRideDialog(OrderCancleBlameResp orderCancleBlameResp) {
        if (PatchProxy.proxy(new Object[]{orderCancleBlameResp}, this, changeQuickRedirect, false, 26715,
                new Class[]{OrderCancleBlameResp.class}, void.class).isSupported) {
            return;
        }
        // Confirming calls saveTrafficState, which dispatches PCancelAction. A PCancelState with
        // code 0 then finishes the activity.
        String content = orderCancleBlameResp.getCancel_blame() != null ? orderCancleBlameResp.getCancel_blame().getCancelLimitText() : "";
        RefuseDriverDialog.DialogFactory.build(builder -> {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{content, builder}, this, changeQuickRedirect, false, 26722,
                    new Class[]{String.class, RefuseDriverDialog.Builder.class}, Unit.class);
            if (result.isSupported) {
                return (Unit) result.result;
            }
            builder.setTitle("已有顺路车主接单，\n确认要取消行程吗？");
            builder.setCountdown(-2L);
            builder.setMessage("车主接单不易，为避免影响对方的出行规划，建议主动联系车主后再取消哦~");
            builder.setContent(content);
            builder.setCancelText("暂不取消");
            builder.setConfirmText("仍要取消");
            builder.setConfirmListener(v -> {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 26723,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                saveTrafficState();
            });
            return null;
        }).show(getChildFragmentManager(), RefuseDriverDialog.class.getSimpleName());
    }

    private void updateCountDown(long time) {
        if (PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 26716,
                new Class[]{long.class}, void.class).isSupported) {
            return;
        }
        // The countdown shows only while the planned start lies strictly between now and twelve
        // hours ahead. For example, a start 3 hours away shows the clock and ticks; a start 13
        // hours away, or one already passed, switches to the long-wait tip and stops the timer.
        if (getContext() != null && isAdded()) {
            long timeDiff = DateUtils2.parseDateTimeMillisOrNow(this.ride.getPlan_start_time()) - System.currentTimeMillis();
            if (timeDiff > 0L && timeDiff < 43200000L) {
                this.tvTimer.setVisibility(View.VISIBLE);
                this.tvTimerTip.setText(getString(com.belralor.booking.R.string.driver_has_waited));
                // The time argument is what gets displayed; timeDiff only decides whether the
                // clock is shown. The split expects formatHoursClock to return three
                // colon-separated fields for the hour, minute and second boxes.
                this.tvTimer.setText(TimeUtils.formatHoursClock(time));
                String countDown = TimeUtils.formatHoursClock(time);
                String[] parts = countDown.split(":");
                this.tvHour.setText(parts[0]);
                this.tvMin.setText(parts[1]);
                this.tvSecond.setText(parts[2]);
                startCountDown();
                this.countDownLayout.setVisibility(View.VISIBLE);
            } else {
                this.tvTimer.setVisibility(View.GONE);
                this.tvTimerTip.setText(getString(com.belralor.booking.R.string.driver_has_waited_long_time));
                stopCountDown();
            }
        }
    }

    @Override
    public void onStateChanged(POrderState newValue) {
        if (PatchProxy.proxy(new Object[]{newValue}, this, changeQuickRedirect, false, 26719,
                new Class[]{POrderState.class}, void.class).isSupported) {
            return;
        }
        // Only three state types are handled, and any other state is ignored. A cancel code of 0
        // finishes the host activity.
        if (newValue instanceof PCancelState) {
            if (((PCancelState) newValue).getCode() == 0) {
                getActivity().finish();
            }
        } else if (newValue instanceof PEscapeState) {
            PEscapeState escape = (PEscapeState) newValue;
            BaseEntity reponese = escape.reponese;
            // Escape replies follow the same rules as the cancel-blame observer: a null reply is
            // ignored, and success opens the dialog chosen by cancelType. Failure resets
            // cancelType and shows a toast only for code 1581.
            if (reponese == null) {
                return;
            }
            if (reponese.isSuccess()) {
                if (this.cancelType == 1) {
                    showRefuseCompanionDialog(escape.reponese);
                } else if (this.cancelType == 2) {
                    showCancelRideDialog(escape.reponese);
                }
                return;
            }
            this.cancelType = -1;
            if (escape.reponese.getCode() == 1581) {
                ToastUtil.showToast(escape.reponese.getMessage());
            }
        } else if (newValue instanceof PDeclinedState) {
            PDeclinedState declined = (PDeclinedState) newValue;
            // Handled only when the host is POrderDetailActivity. A new ride id reloads that ride.
            // Without one, a toast appears and the home screen opens.
            if (this.activity instanceof POrderDetailActivity) {
                if (!TextUtils.isEmpty(declined.getNewRideId())) {
                    ((POrderDetailActivity) this.activity).reloadRide(declined.getNewRideId());
                } else {
                    ToastUtil.showToast("已帮你取消行程，请重新预约。");
                    IndexNewActivity.startActivity(this.activity);
                }
            }
        }
    }

    @Override
    public int getDefaultPeekHeight() {
        // Both values are 0: the layout is inflated directly in onCreateView and the sheet heights
        // are set in initBottomSheet.
        return 0;
    }

    @Override
    public int getContentLayoutId() {
        return 0;
    }

    @Override
    public int getOrderTopOffset() {
        return getDetailOffset();
    }

    @Override
    public void refreshRideInfo(RideEntity ride) {
        // Delegates to bindRide, so only the ride-derived parts of the card are refreshed.
        bindRide(ride);
    }

    @Override
    public boolean isOrderInProgress() {
        // The ride is not paid yet, so it has not started.
        return false;
    }
}
