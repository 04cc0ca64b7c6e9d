/*
 * Shows an unpaid carpool ride that already has a driver attached, and runs the payment for it.
 * onCreateView binds the views, fills the driver, ride and co-passenger views from the RideEntity,
 * subscribes to POrderUnpaidViewModel and sets up a draggable bottom sheet. The sheet's offset
 * scales and fades header views and is passed on to the host activity. Pay info from the view
 * model fills the wallet, bonus, coupon and coupon-pack rows. Each price state rewrites the coupon
 * text, wallet usage and confirm amount, then re-measures the sheet; a confirm tap hands the pay
 * info to a child PayFragment.
 */
package com.belralor.booking.passenger.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.MRidePriceInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapLineEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MultiRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SimpleUserEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.RefuseOrderResp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.dialog.OrderBeTakenNewDialog;
import com.belralor.booking.driver.utils.ViewBinder;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.PaymentEntity;
import com.belralor.booking.entity.UserCouponEntity;
import com.belralor.booking.entity.jsonentity.NewGetObteRixInfo;
import com.belralor.booking.entity.jsonentity.PaymentGoodsInfoEntity;
import com.belralor.booking.home.activity.IndexNewActivity;
import com.belralor.booking.me.activity.PersonalHomeActivity;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.passenger.activity.POrderDetailActivity;
import com.belralor.booking.passenger.dialog.RideOtherPassengerInfoDialog;
import com.belralor.booking.passenger.entity.PayResultEntity;
import com.belralor.booking.passenger.widget.RideAdCloseNewView;
import com.belralor.booking.pay.PayCouponDialog;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.taxi.activity.PayResultNewActivity;
import com.belralor.booking.widget.BottomSheetBehaviorPro;
import com.belralor.booking.widget.CircleImageNewView;
import com.belralor.booking.widget.CircleImageView;
import com.belralor.booking.widget.CustomBubbleView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import com.evterix.config.DynamicConfigManager;
import app.xlog.AppLogger;
import app.dialog.DialogProviders;
import app.chat.model.MsgCountEvent;
import app.chat.model.MarkerType;
import app.push.BusDispatcher;
import app.carpool.helper.PayTrackUtil;
import app.dialog.presenter.OrderBeTakenDialogFactory;
import app.order.passenger.callback.RideListView;
import app.analytics.events.ApiConfig;
import app.im.bridge.ImServiceBridge;
import app.prefs.AppPreferences;
import app.util.TextHelper;
import com.belralor.booking.util.DensityUtil;
import com.belralor.booking.util.MoneyFormatter;
import app.util.GlideImageUtils;
import app.util.TimeUtils;
import app.util.CollectionUtils;
import app.chat2.RecentChatMsgManager;
import app.net.RestNetClient;
import app.util.ScreenUtil;
import app.util2.ResourceUtil;
import app.util2.ScreenUtils;
import app.util2.DateUtils2;
import app.util2.NumberUtils;
import app.util2.NumberFormatUtil;
import app.util2.AdReporter;
import app.call.signal.CallDialogHelper;
import com.belralor.booking.me.controller.UserManager;
import app.config.dynamic2.DynamicCmsConfig;
import app.config.dynamic2.SpanTextBuilder;
import app.ui.text.FontStyleSpan;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

@Instrumented
public class POrderDetailUnpaidOldFragment extends BaseOrderDetailFragment {
    /**
     * Value stored in fromSource when the coupon-pack choice is made on this page; onPayResult
     * compares fromSource against it to pick which purchase event to report.
     */
    public static final String PASSENGER_UNPAID_FRAGMENT = "PASSENGER_UNPAID_FRAGMENT";
    /**
     * Value stored in fromSource when the coupon-pack choice comes from PayCouponDialog's goods
     * listener.
     */
    public static final String COUPON_DIALOG = "COUPON_DIALOG";
    /**
     * 12小时
     */
    public static final long MAX_WAITING_SECOND_TIME = 12 * 3600L;
    public static final String AD_ENTITY = "AD___ENTITY";
    /**
     * Passed to each PatchProxy.proxy call in this class; whenever such a call reports
     * isSupported, the method returns the proxied result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onAttach only when the context is an Activity; many handlers null-check it or test
     * its type before casting it to a host activity class.
     */
    public Activity activity;
    /**
     * The ride on screen: read from the RIDE_ENTITY argument in onCreateView if still null, and
     * replaced by bindRide. Most methods dereference it without a check, so it must be set before
     * onCreateView binds data.
     */
    public RideEntity rideEntity;
    @BindView(R.id.space_padding)
    public Space spacePadding;
    @BindView(R.id.space_bottom)
    public Space spaceBottom;
    @BindView(R.id.clOrder)
    public ConstraintLayout clOrder;
    @BindView(R.id.clBottomButton)
    public ConstraintLayout clBottomButton;
    @BindView(R.id.btConfirm)
    public LoadingButton btConfirm;
    @BindView(R.id.clBottomButtonTime)
    public ConstraintLayout clBottomButtonTime;
    @BindView(R.id.btConfirmTime)
    public LoadingButton btConfirmTime;
    @BindView(R.id.ivBgHeader)
    public ImageView ivBgHeader;
    @BindView(R.id.iv_content_head)
    public ImageView ivContentHead;
    @BindView(R.id.ad_close_new_view)
    public RideAdCloseNewView adCloseNewView;
    @BindView(R.id.ivOverView)
    public ImageView ivOverView;
    @BindView(R.id.ivWallet)
    public ImageView ivWallet;
    @BindView(R.id.ivWeeklySelect)
    public ImageView ivWeeklySelect;
    @BindView(R.id.flDidaMoney)
    public ConstraintLayout flDidaMoney;
    @BindView(R.id.tvDidaMoney)
    public TextView tvDidaMoney;
    @BindView(R.id.tvAvailableCoupon)
    public TextView tvAvailableCoupon;
    @BindView(R.id.tvTimerTip)
    public TextView tvTimerTip;
    @BindView(R.id.tvTimer)
    public TextView tvTimer;
    @BindView(R.id.tv_description)
    public TextView tvDescription;
    @BindView(R.id.tv_weekly_card_name)
    public TextView tvWeeklyCardName;
    @BindView(R.id.tv_card_price)
    public TextView tvCardPrice;
    @BindView(R.id.tv_card_original_price)
    public TextView tvCardOriginalPrice;
    @BindView(R.id.tv_discount_money)
    public TextView tvDiscountMoney;
    public TextView tvDiscount;
    @BindView(R.id.tvSuggestMoney)
    public TextView tvSuggestMoney;
    @BindView(R.id.tvCoupon)
    public TextView tvCoupon;
    @BindView(R.id.bubble_new_passenger_guide)
    public CustomBubbleView bubble_new_passenger_guide;
    @BindView(R.id.ll_root)
    public CoordinatorLayout ll_root;
    @BindView(R.id.tv_driver_remark)
    public TextView tv_driver_remark;
    @BindView(R.id.clBaseInfo)
    public View clBaseInfo;
    @BindView(R.id.clMsg)
    public View clMsg;
    @BindView(R.id.ivDriverAvatar)
    public CircleImageNewView ivDriverAvatar;
    @BindView(R.id.tvDriverName)
    public TextView tvDriverName;
    @BindView(R.id.tvDriverInfo)
    public TextView tvDriverInfo;
    @BindView(R.id.tvNucleicAcidTips)
    public TextView tvNucleicAcidTips;
    @BindView(R.id.tvCarInfo)
    public TextView tvCarInfo;
    @BindView(R.id.tvStartTime)
    public TextView tvStartTime;
    @BindView(R.id.iv_ride_type_tag)
    public ImageView iv_ride_type_tag;
    @BindView(R.id.ivPhone)
    public ImageView ivPhone;
    @BindView(R.id.tvP1)
    public TextView tvP1;

    @BindView(R.id.ivMsg)
    public ImageView ivMsg;
    @BindView(R.id.tvMsgCount)
    public TextView tvMsgCount;

    @BindView(R.id.llWallet)
    public LinearLayout llWallet;
    @BindView(R.id.buyCoupon)
    public ViewGroup buyCoupon;
    @BindView(R.id.iv_shadow)
    public ImageView ivShadow;
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.ivBackTime)
    public ImageView ivBackTime;
    @BindView(R.id.llCoupon)
    public RelativeLayout llCoupon;
    @BindView(R.id.tvTips)
    public TextView tvTips;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    @BindView(R.id.tvBadge)
    public TextView tvBadge;
    @BindView(R.id.tvWallet)
    public TextView tvWallet;
    @BindView(R.id.tvWalletUsed)
    public TextView tvWalletUsed;
    @BindView(R.id.tvMoneyType)
    public TextView tvMoneyType;
    public PaymentEntity selectedPayment;

    @BindView(R.id.tvWeeklyTips)
    public TextView tvWeeklyTips;
    @BindView(R.id.tvWeeklyCardDiscountTips)
    public TextView tvWeeklyCardDiscountTips;

    /**
     * Built in initViews with bounds set to its minimum size, which setCompoundDrawables needs;
     * bindPayInfo places it on tvTips when the bonus cannot be used.
     */
    public Drawable moneyIcon;
    @BindView(R.id.ivTrafficStatus)
    public ImageView ivTrafficStatus;
    /**
     * Created once by startCountdownTimer and stopped by cancelCountdownTimer, which leaves both
     * fields set, so the null check in startCountdownTimer keeps a second timer from being
     * scheduled on this instance.
     */
    public Timer countdownTimer;
    public TimerTask countdownTask;

    /**
     * Up to two other passengers on the shared ride and their map lines, filled by bindRideInfo
     * from the three MultiRideEntity slots after it skips this ride's own slot.
     */
    public SimpleUserEntity otherPassenger1;
    public MapLineEntity otherMapLine1;
    public SimpleUserEntity otherPassenger2;
    public MapLineEntity otherMapLine2;

    @BindView(R.id.clOtherInfo)
    public ConstraintLayout clOtherInfo;
    @BindView(R.id.ivOtherAvatar1)
    public CircleImageView ivOtherAvatar1;
    @BindView(R.id.ivOtherAvatar2)
    public CircleImageView ivOtherAvatar2;
    @BindView(R.id.ll_other_layout)
    public View llOtherLayout;

    public boolean loadingFlag;
    public boolean payFlag = false;
    /**
     * Channel id from the last startPayment call, or "mix" when the wallet is selected and an
     * amount above zero remains.
     */
    public String paySource;
    /**
     * Set when the coupon-pack detail page is opened from tv_description or a MarkerType event
     * arrives.
     */
    public boolean goodsDetailVisited;
    public String driverCid;
    public POrderUnpaidViewModel viewModel;
    public PayFragment payFragment;
    public OrderBeTakenNewDialog orderBeTakenDialog;
    /**
     * Latest response whose getPayInfo() was non-null; it stays null until the first such
     * response, and while it is null the confirm button refetches instead of paying.
     */
    public NewGetObteRixInfo payInfo;
    /**
     * Three holders of getWeeklyEntity(): weeklyGoodsInfo is set when goods info has a weekly
     * entity and drives the card texts, weeklyGoods is set when the goods list is non-empty and
     * supplies the detail URL and discount figures, and weeklyEntity is refreshed on every price
     * state for the selected-card price text.
     */
    public PaymentGoodsInfoEntity weeklyGoodsInfo;
    public PaymentGoodsInfoEntity weeklyGoods;
    public PaymentGoodsInfoEntity weeklyEntity;
    /**
     * Copied from the pay account info; the price observers show one wallet label for 1 and the
     * other label for any other value.
     */
    public int balanceIdentifying;

    /**
     * Coupon count from the pay info; the price observers add the state's prepay coupon count to
     * it for the available-coupons label.
     */
    public int availableCouponCount;

    /**
     * Total balance from the pay account. A positive value auto-selects the wallet in bindPayInfo,
     * and the wallet row can be toggled only while it is positive.
     */
    public double walletBalance;
    public Typeface typeface;
    public PayCouponDialog couponDialog;
    /**
     * Last state from either price LiveData; logPayClick reads pay money and the bonus amount from
     * it, so a tap before the first state throws inside that method's try block.
     */
    public POrderUnpaidViewModel.PriceInfo couponState;
    /**
     * Mirrors the driver's phone_enable flag: 0 gives false and the disabled icon, and a phone tap
     * then opens the host's call-disabled dialog.
     */
    public boolean driverPhoneEnabled;

    /**
     * A new Handler is created on every bindRideInfo call; onDestroyView removes its pending
     * callbacks and clears it.
     */
    public Handler mainHandler;
    /**
     * PayInfo last handed to PayFragment; reused for tracking when the pay result is -6 or -7.
     */
    public PayFragment.PayInfo payParams;

    /**
     * Multi-ride saving from the ride's price info, or 0 when that info is missing or the saving
     * is not positive.
     */
    public float rideSavePrice = 0;
    /**
     * Set when checkOrderBeTaken could not run yet; onStart runs the check again while it is true.
     */
    public boolean needsRefresh = false;
    /**
     * True between onStart and onStop; checkOrderBeTaken defers itself while it is false.
     */
    public boolean isVisibleToUser = true;

    /**
     * Set when a -4 pay result opens the result screen.
     */
    public boolean payResultShown = false;
    /**
     * Once true, onBackPressed returns true without showing the unpaid reminder again; the
     * reminder's cancel button sets it.
     */
    public boolean backConfirmed = false;
    /**
     * Coupon id from the latest price state, preselected when the coupon dialog opens; empty until
     * the first state arrives.
     */
    public String couponId = "";
    /**
     * Behavior of clOrder, stored by updateBottomSpacing; onBackPressed and onDetailHidden use it
     * only once it is set.
     */
    public BottomSheetBehaviorPro bottomSheet;
    /**
     * Peek height in px: 175dp from setupBottomSheet, then bottom-bar height plus 146dp from
     * updateBottomSpacing. sheetContentHeight holds clOrder's measured height and becomes the
     * half-expanded peek height.
     */
    public int sheetPeekHeight = 0;
    public int sheetContentHeight = 0;
    /**
     * Added to the offset in updateSheetScroll while the ad view is visible.
     */
    public final int adCloseViewHeight = DensityUtil.dp2px(45.0F);
    public AdEntityVO adEntity;
    public Context appContext;

    /**
     * Set by pay results -6 and -7, each clearing the other; the next success result shows the
     * matching toast and clears its flag.
     */
    public boolean zhimaPayPending = false;
    public boolean wxPayPending = false;

    /**
     * Read once from dynamic config when the fragment is constructed. A value of 1 shows the bar
     * with the driver waiting clock (clBottomButtonTime), and any other value shows the plain bar
     * (clBottomButton). Every button-text and shadow branch checks it.
     */
    public boolean showDriverWaitingTime = DynamicConfigManager.getInstance().getConfig()
            .getPassengerCarpoolDetail_ShowDriverWaitingTime() == 1;
    /**
     * Where the coupon-pack selection last came from; reported with a successful payment.
     */
    public String fromSource = PASSENGER_UNPAID_FRAGMENT;
    /**
     * 420dp in px, returned to the base class as both the bottom sheet peek height and the detail
     * offset.
     */
    public int bottomPeekOffset = (int) ScreenUtil.dpToPxFloat(420f);

    /**
     * 传入目标行程实体，构建实例
     */
    public static POrderDetailUnpaidOldFragment newInstance(RideEntity entity) {
        // The ride goes into the arguments Bundle under RIDE_ENTITY, so onCreateView can restore
        // it when rideEntity is null, as after the system recreates the fragment from its
        // arguments.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, null, changeQuickRedirect, true, 26751, new Class[]{RideEntity.class}, POrderDetailUnpaidOldFragment.class);
        if (result.isSupported) {
            return (POrderDetailUnpaidOldFragment) result.result;
        }
        POrderDetailUnpaidOldFragment fragment = new POrderDetailUnpaidOldFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("RIDE_ENTITY", entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept; otherwise activity stays null, and the handlers that
        // check it do nothing.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 26759, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        //layout
        View view;
        // For any non-null inflater the instanceof test holds, so XMLParseInstrumentation.inflate
        // builds the view.
        if (!(inflater instanceof LayoutInflater)) {
            view = inflater.inflate(R.layout.passenger_order_unpaid_old_fragment, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.passenger_order_unpaid_old_fragment, container, false);
        }
        // Views must be bound before any helper below touches them; ButterKnife also wires the
        // onViewClicked ids here.
        ButterKnife.bind(this, view);
        BusDispatcher.postLocal(this);
        appContext = getContext();
        // A ride already set through bindRide takes precedence over the copy in the arguments.
        if (rideEntity == null && getArguments() != null) {
            rideEntity = (RideEntity) getArguments().getSerializable("RIDE_ENTITY");
        }

        //view
        initViews();
        // Order matters: initViews prepares typefaces and the guide bubble, bindRideInfo fills
        // ride data, observeViewModel starts requests that read rideEntity, bindAdView hides the
        // ad until one arrives, and setupBottomSheet measures the filled layout.
        bindRideInfo();
        observeViewModel();
        bindAdView();
        setupBottomSheet();

        // 页面空闲后判断是否被接单
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26811, new Class[0], boolean.class);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // The idle handler runs once the main queue has no pending work, after
                // onCreateView has returned, so the dialog factory registered below is already in
                // place when checkOrderBeTaken shows the ride.
                if (activity != null) {
                    checkOrderBeTaken();
                }
                // Returning false removes the idle handler, so the check runs only once from here.
                return false;
            }
        });
        // Reports a read event for this ride; rideEntity must be non-null at this point.
        HashMap<String, Object> params = new HashMap<>();
        params.put("ride_id", rideEntity.getId());
        RestNetClient.getInstance().reportTrack("T_ckd_carpool_ride_read_replied_p", params);

        // Registers the factory that DialogProviders uses when checkOrderBeTaken asks it to show
        // the ride.
        DialogProviders.fragmentProvider(this).register(RideEntity.class, new OrderBeTakenDialogFactory());
        return view;
    }


    /**
     * Shows the position ad for this ride when adEntity is set, passing the driver's cid or an
     * empty string when the ride has no driver info; otherwise it hides the view. Runs from
     * onCreateView while adEntity is still null, then again from the position-ad observer.
     */
    private void bindAdView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26760, new Class[0], void.class).isSupported) {
            return;
        }
        if (adEntity != null) {
            String driverCid = rideEntity.getDriver_user_info() != null ? rideEntity.getDriver_user_info().getCid() : "";
            adCloseNewView.setAd(getActivity(), getActivity().getSupportFragmentManager(), adEntity, rideEntity.getId(), driverCid, true, rideEntity.getReceive_passenger_type(), null, rideEntity.getPay_type(), rideEntity);
            adCloseNewView.setVisibility(View.VISIBLE);
            // Closing the ad triggers nothing in this fragment.
            adCloseNewView.setClosedListener(new RideAdCloseNewView.ClosedListener() {

                @Override
                public void onClosed() {
                }
            });
        } else {
            adCloseNewView.setVisibility(View.GONE);
        }
    }


    /**
     * Makes clOrder a non-hideable sheet that starts in state 6, and turns state changes and drags
     * into header animation and host callbacks. updateBottomSpacing then replaces the initial
     * 175dp peek with one based on the measured bottom bar.
     */
    private void setupBottomSheet() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26754, new Class[0], void.class).isSupported) {
            return;
        }
        BottomSheetBehaviorPro sheetBehavior = BottomSheetBehaviorPro.from(clOrder);
        sheetBehavior.setHideable(false);
        sheetBehavior.setState(6);
        sheetPeekHeight = ScreenUtil.dpToPx(getContext(), 175);
        sheetBehavior.setPeekHeight(sheetPeekHeight);
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehaviorPro.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheetView, int newState) {
                if (PatchProxy.proxy(new Object[]{bottomSheetView, new Integer(newState)}, this, changeQuickRedirect, false, 26805, new Class[]{View.class, int.class}, void.class).isSupported) {
                    return;
                }
                // State 4 is drawn as offset 0, state 6 as the half-expanded ratio and state 3 as
                // offset 1, so onSheetSlideFor redraws the header for the resting position.
                if (newState == 4) {
                    onSheetSlideFor(sheetBehavior, 0f);
                    // With the waiting-time bar, the shadow stays hidden even when the sheet is
                    // collapsed.
                    if (!showDriverWaitingTime) {
                        ivShadow.setVisibility(View.VISIBLE);
                    }

                } else if (newState == 6) {
                    onSheetSlideFor(sheetBehavior, sheetBehavior.getHalfExpandedRatio());
                    ivShadow.setVisibility(View.INVISIBLE);
                } else if (newState == 3) {
                    onSheetSlideFor(sheetBehavior, 1f);
                    ivShadow.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheetView, float slideOffset) {
                if (PatchProxy.proxy(new Object[]{bottomSheetView, new Float(slideOffset)}, this, changeQuickRedirect, false, 26807, new Class[]{View.class, float.class}, void.class).isSupported) {
                    return;
                }
                onSheetSlideFor(sheetBehavior, slideOffset);
                if (activity instanceof POrderDetailActivity) {
                    // Rescales only the travel above the anchor to 0..1 for the host. With anchor
                    // 0.5 and slideOffset 0.75 the ratio is (0.75 - 0.5) / 0.5 = 0.5. At or below
                    // the anchor it is 0, and above 1 or with an anchor of 1 it is 1, which also
                    // avoids dividing by zero.
                    float anchorOffset = sheetBehavior.getHalfExpandedRatio();
                    float ratio = slideOffset <= anchorOffset ? 0f :
                            slideOffset > 1f || anchorOffset == 1f ? 1f : (slideOffset - anchorOffset) * 1f / (1f - anchorOffset);
                    ((POrderDetailActivity) activity).onSheetSlide(sheetBehavior.getState(), ratio);
                }
            }

            @Override
            public void onSlideChanged(View bottomSheetView, float slideOffset) {
                if (PatchProxy.proxy(new Object[]{bottomSheetView, new Float(slideOffset)}, this, changeQuickRedirect, false, 26806, new Class[]{View.class, float.class}, void.class).isSupported) {
                    return;
                }
                // Each slide change recomputes how much of the screen the sheet leaves uncovered
                // and passes that to the host.
                updateSheetScroll(sheetBehavior);
            }

            @Override
            public void onLayoutChanged(int parentHeight, int childHeight) {
            }
        });

        updateBottomSpacing();
    }

    /**
     * Re-measures the sheet content after its texts change and sets the collapsed and
     * half-expanded heights from it. Runs after setup, after each price state, and once bound pay
     * info is laid out.
     */
    private void updateBottomSpacing() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26753, new Class[0], void.class).isSupported) {
            return;
        }
        bottomSheet = BottomSheetBehaviorPro.from(clOrder);
        int displayWidth = ScreenUtils.getDisplayWidth(getContext());

        // Only the bottom bar shown for the current config is measured.
        int bottomButtonHeight = showDriverWaitingTime ? measureLayoutHeight(clBottomButtonTime)
                : measureLayoutHeight(clBottomButton);

        // spaceBottom and the shadow's bottom margin both take the bar height, so content and
        // shadow sit above the bar.
        ViewGroup.LayoutParams bottomSpaceParams = spaceBottom.getLayoutParams();
        bottomSpaceParams.height = bottomButtonHeight;
        spaceBottom.setLayoutParams(bottomSpaceParams);

        ViewGroup.LayoutParams shadowParams = ivShadow.getLayoutParams();
        if (shadowParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) shadowParams).bottomMargin = bottomButtonHeight;
            ivShadow.setLayoutParams(shadowParams);
        }

        // The padding space is zeroed before measuring; otherwise the padding added on the
        // previous call would count toward the new content height and grow it on every call.
        ViewGroup.LayoutParams contentPaddingParams = spacePadding.getLayoutParams();
        contentPaddingParams.height = 0;
        spacePadding.setLayoutParams(contentPaddingParams);

        // Width is exactly the display width. Height is AT_MOST a large bound; Integer.MAX_VALUE
        // >> 2 fits in the 30 bits MeasureSpec leaves for the size. The result is the content's
        // natural height.
        clOrder.measure(
                View.MeasureSpec.makeMeasureSpec(displayWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST)
        );
        int orderContentHeight = clOrder.getMeasuredHeight();
        // Peek is the bar height plus 146dp: a 60px bar with 146dp = 438px at density 3 gives a
        // 498px peek.
        int peekHeight = bottomButtonHeight + ScreenUtil.dpToPx(getContext(), 146);
        sheetPeekHeight = peekHeight;
        sheetContentHeight = orderContentHeight;
        bottomSheet.setPeekHeight(peekHeight);
        bottomSheet.setHalfExpandedPeekHeight(sheetContentHeight);
        // When the content is taller than the peek, the gap becomes padding: 1200px of content
        // with a 498px peek gives 702px of spacePadding. Shorter content leaves the padding at 0.
        int expandGap = sheetContentHeight - peekHeight;
        if (expandGap > 0) {
            ViewGroup.LayoutParams layoutParams = spacePadding.getLayoutParams();
            layoutParams.height = expandGap;
            spacePadding.setLayoutParams(layoutParams);
        }
    }

    /**
     * Measures a layout at display width with no practical height limit and returns its measured
     * height, so it works before the layout has been through a layout pass.
     */
    private int measureLayoutHeight(ConstraintLayout layout) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{layout}, this, changeQuickRedirect, false, 26752, new Class[]{ConstraintLayout.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int displayWidth = ScreenUtils.getDisplayWidth(getContext());
        layout.measure(
                View.MeasureSpec.makeMeasureSpec(displayWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST)
        );
        return layout.getMeasuredHeight();
    }

    /**
     * 绑定行程数据到各View
     */
    private void bindRideInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26767, new Class[0], void.class).isSupported) {
            return;
        }

        // A new Handler on the calling thread replaces the previous one each time ride data is
        // bound.
        mainHandler = new Handler();
        // With no ride, every view update up to the unread-count refresh is skipped.
        if (rideEntity != null) {
            V3UserSimpleInfoEntity driverInfo = rideEntity.getDriver_user_info();
            if (driverInfo != null) {
                // phone_enable 0 disables calling; any other value enables it.
                if (driverInfo.phone_enable == 0) {
                    driverPhoneEnabled = false;
                    ivPhone.setImageResource(R.drawable.icon_dianhua_3);
                } else {
                    driverPhoneEnabled = true;
                    ivPhone.setImageResource(R.drawable.icon_dianhua_2);
                }
                GlideImageUtils.loadWithPlaceholder(driverInfo.getLogourl(), ivDriverAvatar, R.drawable.public_default_avatar);
                StringBuilder driverScoreBuilder = new StringBuilder();
                // The name is cut to 6 characters with an ellipsis by TextHelper.
                tvDriverName.setText(TextHelper.truncateWithEllipsis(driverInfo.getNameForShow(), 6));

                // The info line has up to two parts joined by " | ". The first is the order count
                // (serve count plus pay count, e.g. 12 + 3 gives 15 with a count suffix), or, when
                // that sum is 0, a new-user label if the ride tags the driver as new. The second
                // is either the credit text or the favorable rate.
                boolean userIsNewDriver = rideEntity.getUser_info_show_tags() != null
                        && rideEntity.getUser_info_show_tags().getNew_driver_tag() == 1;
                if (driverInfo.getStat_info() != null) {
                    int orderCount = driverInfo.getStat_info().getBooking_serve_num()
                            + driverInfo.getStat_info().getBooking_pay_num();
                    if (orderCount == 0) {
                        if (userIsNewDriver)
                            driverScoreBuilder.append("新用户");
                    } else {
                        driverScoreBuilder.append(orderCount);
                        driverScoreBuilder.append("次");
                    }
                }

                // Credit text wins when the base-class flag isCreditPointListShown is on, credit
                // points exist and the evaluation period has passed. An empty credit text adds
                // nothing, and the favorable rate is not used as a fallback in that case.
                if (isCreditPointListShown && driverInfo.getCredit_points() != null &&
                        driverInfo.getIs_evaluation_time_pass() == 1) {
                    String creditScoreText = getCreditText(
                            driverInfo.getCredit_points().intValue());
                    if (!TextUtils.isEmpty(creditScoreText)) {
                        if (driverScoreBuilder.length() > 0) {
                            driverScoreBuilder.append(" | ");
                        }
                        driverScoreBuilder.append(creditScoreText);
                    }
                } else if (!TextUtils.isEmpty(driverInfo.getFavorableRate())) {
                    if (driverScoreBuilder.length() > 0) {
                        driverScoreBuilder.append(" | ");
                    }
                    driverScoreBuilder.append(ResourceUtil.getInstance().getFormattedString(R.string.good_evaluate_rate, driverInfo.getFavorableRate()));
                    driverScoreBuilder.append("%");
                }
                tvDriverInfo.setText(driverScoreBuilder.toString());

                /*车主备注*/
                StringBuilder tvRemarBuider = new StringBuilder();
                // The two flags choose the remark: same-way friends only, health statement only,
                // or both joined with a full-width semicolon. Friends are tested as greater than 0
                // but discomfort as exactly 0 or 1, so friends 2 with discomfort 1 shows both, and
                // discomfort 2 hides the remark.
                if (rideEntity.getHas_sameway_friends() > 0 && rideEntity.getHas_body_discomfort() == 0) {
                    tv_driver_remark.setVisibility(View.VISIBLE);
                    tvRemarBuider.append(ResourceUtil.getInstance().getString(R.string.DriverIllegalBehavior_35007_hasSamewayFriends));
                    tv_driver_remark.setText(tvRemarBuider.toString());
                } else if (rideEntity.getHas_sameway_friends() == 0 && rideEntity.getHas_body_discomfort() == 1) {
                    tv_driver_remark.setVisibility(View.VISIBLE);
                    tvRemarBuider.append(ResourceUtil.getInstance().getString(R.string.DriverIllegalBehavior_35007_healthStatement));
                    tv_driver_remark.setText(tvRemarBuider.toString());
                } else if (rideEntity.getHas_sameway_friends() > 0 && rideEntity.getHas_body_discomfort() == 1) {
                    tv_driver_remark.setVisibility(View.VISIBLE);
                    tvRemarBuider.append(ResourceUtil.getInstance().getString(R.string.DriverIllegalBehavior_35007_hasSamewayFriends))
                            .append("；")
                            .append(ResourceUtil.getInstance().getString(R.string.DriverIllegalBehavior_35007_healthStatement));
                    tv_driver_remark.setText(tvRemarBuider.toString());
                } else {
                    tv_driver_remark.setVisibility(View.GONE);
                }

                // Kept for opening the chat with this driver from ivMsg.
                driverCid = driverInfo.getCid();
            }
            // The suggest price shows first; bindPayInfo and the price observer later overwrite it
            // with the pay info's ride money and the state's pay money.
            tvSuggestMoney.setText(MoneyFormatter.formatPriceString(rideEntity.getSuggest_price()));

            tvCarInfo.setText(rideEntity.getNameForDriver());
            V3UserSimpleInfoEntity driverInfo_NucleicAcid = rideEntity.getDriver_user_info();
            if (driverInfo_NucleicAcid != null) {

                // A non-empty tag is shown and the line made visible; an empty one hides the line.
                // Without driver info the line is left as it was.
                if (!TextUtils.isEmpty(driverInfo_NucleicAcid.getNucleic_acid_tag())) {
                    tvNucleicAcidTips.setText(driverInfo_NucleicAcid.getNucleic_acid_tag());
                    if (tvNucleicAcidTips.getVisibility() == View.GONE)
                        tvNucleicAcidTips.setVisibility(View.VISIBLE);
                } else {
                    if (tvNucleicAcidTips.getVisibility() == View.VISIBLE)
                        tvNucleicAcidTips.setVisibility(View.GONE);
                }
            }
            // The start line is the formatted plan time, a middle dot, then the person count with
            // a riders suffix.
            String timesStr = DateUtils2.formatPlanTime(rideEntity.getPlan_start_time());
            int personNum = rideEntity.getPerson_num();
            tvStartTime.setText(timesStr + " · " + personNum + "人乘车");

            // A tag shows only for special_ride_type 0: the multi-ride tag when joinable is 1, the
            // exclusive image otherwise.
            if (rideEntity.getSpecial_ride_type() == 0) {
                iv_ride_type_tag.setVisibility(View.VISIBLE);
                if (rideEntity.getJoinable() == 1) {
                    iv_ride_type_tag.setImageResource(R.drawable.tag_multi_ride);
                } else {
                    iv_ride_type_tag.setImageResource(R.drawable.img_exclusive);
                }
            } else {
                iv_ride_type_tag.setVisibility(View.GONE);
            }

            // The co-passenger fields are cleared first, so a rebind with fewer passengers leaves
            // no stale entry.
            MultiRideEntity multiRideEntity = rideEntity.getMulti_ride();
            otherPassenger1 = null;
            otherMapLine1 = null;
            otherPassenger2 = null;
            otherMapLine2 = null;
            if (multiRideEntity != null) {
                // A slot is skipped when its ride id, as a string, equals this ride's id; the
                // remaining slots fill otherPassenger1 and then otherPassenger2. For a ride
                // matching ride_id2, passenger1 goes to the first field and passenger3 to the
                // second.
                if (!rideEntity.getId().equals(String.valueOf(multiRideEntity.getRide_id1()))) {
                    otherPassenger1 = multiRideEntity.getPassenger1();
                    otherMapLine1 = multiRideEntity.getMap_line1();
                }
                if (!rideEntity.getId().equals(String.valueOf(multiRideEntity.getRide_id2()))) {
                    if (otherPassenger1 == null) {
                        otherPassenger1 = multiRideEntity.getPassenger2();
                        otherMapLine1 = multiRideEntity.getMap_line2();
                    } else {
                        otherPassenger2 = multiRideEntity.getPassenger2();
                        otherMapLine2 = multiRideEntity.getMap_line2();
                    }
                }

                if (!rideEntity.getId().equals(String.valueOf(multiRideEntity.getRide_id3()))) {
                    if (otherPassenger1 == null) {
                        otherPassenger1 = multiRideEntity.getPassenger3();
                        otherMapLine1 = multiRideEntity.getMap_line3();
                    } else {
                        otherPassenger2 = multiRideEntity.getPassenger3();
                        otherMapLine2 = multiRideEntity.getMap_line3();
                    }
                }
                // The section and the first avatar show when at least one other passenger was
                // found; the second avatar shows only when two were.
                if (otherPassenger1 != null) {
                    clOtherInfo.setVisibility(View.VISIBLE);
                    GlideImageUtils.loadWithPlaceholder(otherPassenger1.getLogourl(), ivOtherAvatar1, R.drawable.public_default_avatar);
                    if (otherPassenger2 != null) {
                        ivOtherAvatar2.setVisibility(View.VISIBLE);
                        GlideImageUtils.loadWithPlaceholder(otherPassenger2.getLogourl(), ivOtherAvatar2, R.drawable.public_default_avatar);
                    } else {
                        ivOtherAvatar2.setVisibility(View.GONE);
                    }
                } else {
                    clOtherInfo.setVisibility(View.GONE);
                }
            } else {
                clOtherInfo.setVisibility(View.GONE);
            }

            // Elapsed waiting time is current_sys_time minus the parsed reply time, divided by
            // 1000: a difference of 125000 gives 125 seconds. A missing reply time or a negative
            // difference hides the clock and shows the long-wait text instead.
            if (showDriverWaitingTime) {
                clBottomButton.setVisibility(View.GONE);
                clBottomButtonTime.setVisibility(View.VISIBLE);
                if (rideEntity != null && !TextUtils.isEmpty(rideEntity.getReply_time()) && rideEntity.getCurrent_sys_time() - DateUtils2.parseTime(rideEntity.getReply_time()) >= 0) {
                    tvTimer.setVisibility(View.VISIBLE);
                    long times = (rideEntity.getCurrent_sys_time() - DateUtils2.parseTime(rideEntity.getReply_time())) / 1000;
                    updateWaitingTimer(times);
                } else {
                    tvTimer.setVisibility(View.GONE);
                    tvTimerTip.setText(getString(R.string.driver_has_waited_long_time));
                }
            } else {
                clBottomButton.setVisibility(View.VISIBLE);
                clBottomButtonTime.setVisibility(View.GONE);
            }
        }
        // The unread badge is refreshed on every bind, including rebinds through bindRide.
        updateMsgCount();
    }

    /**
     * Sets up view state that does not depend on the ride: the coupon row disabled until prices
     * arrive, the bold price typeface, map controls, the bonus badge from common configs and the
     * guide bubble.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26766, new Class[0], void.class).isSupported) {
            return;
        }

        // Stays disabled until bindPayInfo or a price state enables it.
        llCoupon.setEnabled(false);
        typeface = ResourceUtil.getInstance().getBoldTypeface();
        tvSuggestMoney.setTypeface(typeface);
        ivTrafficStatus.setVisibility(View.GONE);
        // The traffic button is hidden before the inherited initMapControls wires it together with
        // the overview button.
        initMapControls(ivTrafficStatus, new ViewBinder(ivOverView), true);
        CommonConfigsEntity commonConfigsEntity = UserManager.getCommonConfigs();
        String iconBonusHighlight = "";
        if (commonConfigsEntity != null) {
            iconBonusHighlight = commonConfigsEntity.getIcon_bonus_highlight();
        }
        // The badge shows only a non-empty highlight text; a null common config counts as empty.
        if (!TextUtils.isEmpty(iconBonusHighlight)) {
            tvBadge.setVisibility(View.VISIBLE);
            tvBadge.setText(iconBonusHighlight);
        } else {
            tvBadge.setVisibility(View.GONE);
        }
        moneyIcon = getResources().getDrawable(R.drawable.public_money_no_unselected);
        moneyIcon.setBounds(0, 0, moneyIcon.getMinimumWidth(), moneyIcon.getMinimumHeight());

        // Dismissing the bubble stores 1 under the guide key, and the check below shows the bubble
        // only while that key still reads its default 0, so it appears until it has been dismissed
        // once.
        bubble_new_passenger_guide.setOnDismissListener(() -> {
            if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 26794, new Class[0], void.class).isSupported) {
                return;
            }
            AppPreferences.getInstance().cacheUserInt("sp_carpool_new_passenger_guide_order_detail_unpaid", 1);
        });
        int isShowBuddingSocietyGuideBubble = AppPreferences.getInstance().readCachedInt("sp_carpool_new_passenger_guide_order_detail_unpaid", 0);
        if (isShowBuddingSocietyGuideBubble == 0) {
            bubble_new_passenger_guide.setVisibility(View.VISIBLE);
        } else {
            bubble_new_passenger_guide.setVisibility(View.GONE);
        }
    }


    /**
     * Creates the view model scoped to this fragment, fires the first requests and subscribes
     * every LiveData with the fragment itself as owner, so updates stop once the fragment is
     * destroyed.
     */
    @SuppressLint("FragmentLiveDataObserve")
    private void observeViewModel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26762, new Class[0], void.class).isSupported) {
            return;
        }

        viewModel = ViewModelProviders.of(this).get(POrderUnpaidViewModel.class);
        // Requests start before the observers are attached; LiveData delivers the latest value to
        // an observer added later, so a result that arrives first is not lost.
        viewModel.getPassengerCarpoolStatus(rideEntity);
        String ids = rideEntity.getCandidate_ride_line_ids_to_str();
        // The flag is 1 when the ride carries candidate line ids and 0 otherwise.
        viewModel.setCandidateLines(ids, !TextUtils.isEmpty(ids) ? 1 : 0);
        viewModel.fetchPayInfo(false, 0, getActivity());
        viewModel.requestPositionAd(rideEntity, "cx_map", "home_bottom");
        viewModel.payInfoEvent.observe(this, this::bindPayInfo);
        // Applies a price summary to the coupon row, wallet row, confirm text, minimum-pay dialog,
        // coupon-pack price and bonus row, then re-measures the sheet. The priceInfoLiveData
        // observer below repeats these steps but reads the payable amount differently and also
        // updates tvSuggestMoney.
        viewModel.summaryLiveData.observe(this, state -> {
            if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 26803, new Class[]{POrderUnpaidViewModel.PriceInfo.class}, void.class).isSupported) {
                return;
            }
            couponState = state;
            couponId = state.getCouponId();
            // With no user coupon chosen, the row shows card coupons plus prepay coupons (2 + 1
            // gives 3 with the available suffix), or the grey no-coupon text when both are 0. The
            // Boolean tag records which of the two states the row is in.
            if (viewModel.userCoupon == null) {
                if (availableCouponCount > 0 || couponState.getAvailablePrepayCouponCount() > 0) {
                    tvAvailableCoupon.setText(availableCouponCount + couponState.getAvailablePrepayCouponCount() + "张可用");
                    llCoupon.setEnabled(true);
                    llCoupon.setTag(false);
                    tvCoupon.setTypeface(Typeface.DEFAULT_BOLD);

                    tvAvailableCoupon.setVisibility(View.VISIBLE);
                    tvCoupon.setVisibility(View.INVISIBLE);
                    tvWeeklyCardDiscountTips.setVisibility(View.GONE);
                } else {
                    tvCoupon.setText("无可用券");
                    llCoupon.setEnabled(true);
                    llCoupon.setTag(true);
                    tvCoupon.setTextColor(getResources().getColor(R.color.color_6C757E));
                    tvCoupon.setTypeface(Typeface.DEFAULT);
                    tvCoupon.setTextSize(COMPLEX_UNIT_SP, 12);
                    tvAvailableCoupon.setVisibility(View.INVISIBLE);
                    tvCoupon.setVisibility(View.VISIBLE);
                    // The coupon-pack discount hint shows only when the view model's current pay
                    // info carries goods info.
                    if (viewModel.payInfoEvent == null || viewModel.payInfoEvent.getValue() == null
                            || viewModel.payInfoEvent.getValue().getGoodsInfo() == null) {
                        tvWeeklyCardDiscountTips.setVisibility(View.GONE);
                    } else {
                        tvWeeklyCardDiscountTips.setVisibility(View.VISIBLE);
                    }
                }
            }
            // A positive discount replaces the count with the saved amount. Both spans stop one
            // character before the end, so the last character keeps the default size and weight.
            if (state.getCouponDiscount() > 0) {
                tvAvailableCoupon.setVisibility(View.INVISIBLE);
                tvCoupon.setVisibility(View.VISIBLE);
                llCoupon.setEnabled(true);
                llCoupon.setTag(false);
                tvCoupon.setTextColor(getResources().getColor(R.color.color_1C1F21));

                String couponSavedStr = ResourceUtil.getInstance().getFormattedString(R.string.passenger_coupon_saved, MoneyFormatter.formatPriceString(state.getCouponDiscount()));
                SpannableStringBuilder couponStrBuilder = new SpannableStringBuilder(couponSavedStr);
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(ScreenUtil.spToPx(getContext(), 13));
                FontStyleSpan fontStyleSpan = new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface());
                couponStrBuilder.setSpan(span, 0, couponStrBuilder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                couponStrBuilder.setSpan(fontStyleSpan, 0, couponStrBuilder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvCoupon.setText(couponStrBuilder);

                tvWeeklyCardDiscountTips.setVisibility(View.GONE);
            }

            // A positive balance is shown in brackets. While the wallet is selected, the used
            // balance and the label chosen by balanceIdentifying are shown; otherwise the used
            // text is cleared. Without a balance the wallet is deselected and gets the unselected
            // icon.
            if (walletBalance > 0) {
                tvWallet.setText(String.format("[余额%s元]", MoneyFormatter.formatPriceString(walletBalance)));
                if (ivWallet.isSelected()) {
                    ivWallet.setSelected(true);
                    String walletStr = ResourceUtil.getInstance().getFormattedString(R.string.str_carpool_dida_money_used, MoneyFormatter.formatPriceString(state.getUsedBalance()));
                    SpannableStringBuilder walletStrBuilder = new SpannableStringBuilder(walletStr);

                    AbsoluteSizeSpan span = new AbsoluteSizeSpan(ScreenUtil.spToPx(getContext(), 13));
                    FontStyleSpan fontStyleSpan = new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface());
                    walletStrBuilder.setSpan(span, 0, walletStrBuilder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    walletStrBuilder.setSpan(fontStyleSpan, 0, walletStrBuilder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvWalletUsed.setText(walletStrBuilder);

                    if (balanceIdentifying == 1) {
                        tvMoneyType.setText("零钱包");
                    } else {
                        tvMoneyType.setText("顺风车费");
                    }
                } else {
                    ivWallet.setSelected(false);
                    tvWalletUsed.setText("");

                }
            } else {
                ivWallet.setSelected(false);
                tvWallet.setText("[暂无]");
                ivWallet.setImageResource(R.drawable.public_money_no_unselected);

            }
            String payStr = getResources().getString(R.string.passenger_confirm_pay);
            // The amount appears on the button only when pay money minus used balance is at least
            // 0.01: 30.5 - 10 shows 20.5. A remainder below 0.01, such as a fare fully covered by
            // the wallet, keeps the plain confirm label.
            if (state.getPayMoney() - state.getUsedBalance() >= 0.01) {
                payStr = String.format(getString(R.string.passenger_confirm_together_and_pay), MoneyFormatter.formatPriceString(state.getPayMoney() - state.getUsedBalance()));
            }
            if (showDriverWaitingTime) {
                btConfirmTime.setText(payStr);
            } else {
                btConfirm.setText(payStr);
            }
            // A state that requires an extra minimum payment opens the explanatory dialog on every
            // such update.
            if (state.isMustPayAdditionMoney()) {
                showMinPayDialog();
            }

            // The coupon-pack price text shows only when the card is selected and pay info has
            // goods. The price is divided by 100 before formatting, so 1990 becomes 19.9. The bold
            // span covers the price's length starting at index 1 of the formatted resource string.
            weeklyEntity = payInfo.getWeeklyEntity();
            if (ivWeeklySelect.isSelected() && payInfo != null && payInfo.getGoodsInfo() != null) {
                String goodsPrice = MoneyFormatter.formatPriceString(weeklyEntity.getGoodsPrice() / 100f);
                SpannableStringBuilder span = new SpannableStringBuilder(getResources().getString(R.string.weekly_card_pay, goodsPrice));
                span.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 1, goodsPrice.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvDiscount.setText(span);
                tvDiscount.setVisibility(View.VISIBLE);
            } else {
                tvDiscount.setVisibility(View.GONE);
            }

            // While tvTips is selected, the bonus row shows the bonus used (state.getDidaMoney()
            // divided by 100, bold, with the same one-short span range); otherwise its text is
            // cleared.
            if (tvTips.isSelected()) {
                ResourceUtil.getInstance().applyBoldTypeface(tvTips);
                tvTips.setTextColor(getResources().getColor(R.color.color_1C1F21));

                String walletStr = ResourceUtil.getInstance().getFormattedString(R.string.str_carpool_dida_money_used, MoneyFormatter.formatPriceString(state.getDidaMoney() / 100f));
                SpannableStringBuilder walletStrBuilder = new SpannableStringBuilder(walletStr);
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(ScreenUtil.spToPx(getContext(), 13));
                FontStyleSpan fontStyleSpan = new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface());
                walletStrBuilder.setSpan(span, 0, walletStrBuilder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                walletStrBuilder.setSpan(fontStyleSpan, 0, walletStrBuilder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTips.setText(walletStrBuilder);
            } else {
                tvTips.setText("");
            }

            // The texts above change the sheet's height, so peek and padding are recomputed.
            updateBottomSpacing();
        });

        // Mirrors the summary observer step for step, except for how the confirm amount is read
        // and the extra tvSuggestMoney update.
        viewModel.priceInfoLiveData.observe(this, state -> {
            if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 26802, new Class[]{POrderUnpaidViewModel.PriceInfo.class}, void.class).isSupported) {
                return;
            }
            couponState = state;
            couponId = state.getCouponId();
            if (viewModel.userCoupon == null) {
                if (availableCouponCount > 0 || couponState.getAvailablePrepayCouponCount() > 0) {
                    tvAvailableCoupon.setText(availableCouponCount + couponState.getAvailablePrepayCouponCount() + "张可用");
                    llCoupon.setEnabled(true);
                    llCoupon.setTag(false);
                    tvCoupon.setTypeface(Typeface.DEFAULT_BOLD);

                    tvAvailableCoupon.setVisibility(View.VISIBLE);
                    tvCoupon.setVisibility(View.INVISIBLE);
                    tvWeeklyCardDiscountTips.setVisibility(View.GONE);
                } else {
                    tvCoupon.setText("无可用券");
                    llCoupon.setEnabled(true);
                    llCoupon.setTag(true);
                    tvCoupon.setTextColor(getResources().getColor(R.color.color_6C757E));
                    tvCoupon.setTypeface(Typeface.DEFAULT);
                    tvCoupon.setTextSize(COMPLEX_UNIT_SP, 12);
                    tvAvailableCoupon.setVisibility(View.INVISIBLE);
                    tvCoupon.setVisibility(View.VISIBLE);
                    if (viewModel.payInfoEvent == null || viewModel.payInfoEvent.getValue() == null
                            || viewModel.payInfoEvent.getValue().getGoodsInfo() == null) {
                        tvWeeklyCardDiscountTips.setVisibility(View.GONE);
                    } else {
                        tvWeeklyCardDiscountTips.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (state.getCouponDiscount() > 0) {
                tvAvailableCoupon.setVisibility(View.INVISIBLE);
                tvCoupon.setVisibility(View.VISIBLE);
                llCoupon.setEnabled(true);
                llCoupon.setTag(false);
                tvCoupon.setTextColor(getResources().getColor(R.color.color_1C1F21));

                String couponSavedStr = ResourceUtil.getInstance().getFormattedString(R.string.passenger_coupon_saved, MoneyFormatter.formatPriceString(state.getCouponDiscount()));
                SpannableStringBuilder couponStrBuilder = new SpannableStringBuilder(couponSavedStr);
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(ScreenUtil.spToPx(getContext(), 13));
                FontStyleSpan fontStyleSpan = new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface());
                couponStrBuilder.setSpan(span, 0, couponStrBuilder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                couponStrBuilder.setSpan(fontStyleSpan, 0, couponStrBuilder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvCoupon.setText(couponStrBuilder);

                tvWeeklyCardDiscountTips.setVisibility(View.GONE);
            }

            if (walletBalance > 0) {
                tvWallet.setText(String.format("[余额%s元]", MoneyFormatter.formatPriceString(walletBalance)));
                if (ivWallet.isSelected()) {
                    ivWallet.setSelected(true);
                    String walletStr = ResourceUtil.getInstance().getFormattedString(R.string.str_carpool_dida_money_used, MoneyFormatter.formatPriceString(state.getUsedBalance()));
                    SpannableStringBuilder walletStrBuilder = new SpannableStringBuilder(walletStr);

                    AbsoluteSizeSpan span = new AbsoluteSizeSpan(ScreenUtil.spToPx(getContext(), 13));
                    FontStyleSpan fontStyleSpan = new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface());
                    walletStrBuilder.setSpan(span, 0, walletStrBuilder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    walletStrBuilder.setSpan(fontStyleSpan, 0, walletStrBuilder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvWalletUsed.setText(walletStrBuilder);

                    if (balanceIdentifying == 1) {
                        tvMoneyType.setText("零钱包");
                    } else {
                        tvMoneyType.setText("顺风车费");
                    }
                } else {
                    ivWallet.setSelected(false);
                    tvWalletUsed.setText("");

                }
            } else {
                ivWallet.setSelected(false);
                tvWallet.setText("[暂无]");
                ivWallet.setImageResource(R.drawable.public_money_no_unselected);

            }
            String payStr = getResources().getString(R.string.passenger_confirm_pay);
            // The payable amount arrives as a string and is parsed with Float.parseFloat only for
            // the 0.01 test; the string itself, such as "12.80", is placed in the text
            // unformatted, and a non-numeric value throws inside the observer.
            if (Float.parseFloat(state.getNeedPay()) >= 0.01) {
                payStr = String.format(getString(R.string.passenger_confirm_together_and_pay), state.getNeedPay());
            }
            if (showDriverWaitingTime) {
                btConfirmTime.setText(payStr);
            } else {
                btConfirm.setText(payStr);
            }
            if (state.isMustPayAdditionMoney()) {
                showMinPayDialog();
            }
            // Pay money is printed with String.valueOf rather than the money formatter, so a value
            // of 20 appears as "20.0".
            tvSuggestMoney.setText(String.valueOf(state.getPayMoney()));
            weeklyEntity = payInfo.getWeeklyEntity();
            if (ivWeeklySelect.isSelected() && payInfo != null && payInfo.getGoodsInfo() != null) {
                String goodsPrice = MoneyFormatter.formatPriceString(weeklyEntity.getGoodsPrice() / 100f);
                SpannableStringBuilder span = new SpannableStringBuilder(getResources().getString(R.string.weekly_card_pay, goodsPrice));
                span.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 1, goodsPrice.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvDiscount.setText(span);
                tvDiscount.setVisibility(View.VISIBLE);
            } else {
                tvDiscount.setVisibility(View.GONE);
            }

            if (tvTips.isSelected()) {
                ResourceUtil.getInstance().applyBoldTypeface(tvTips);
                tvTips.setTextColor(getResources().getColor(R.color.color_1C1F21));

                String walletStr = ResourceUtil.getInstance().getFormattedString(R.string.str_carpool_dida_money_used, MoneyFormatter.formatPriceString(state.getDidaMoney() / 100f));
                SpannableStringBuilder walletStrBuilder = new SpannableStringBuilder(walletStr);
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(ScreenUtil.spToPx(getContext(), 13));
                FontStyleSpan fontStyleSpan = new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface());
                walletStrBuilder.setSpan(span, 0, walletStrBuilder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                walletStrBuilder.setSpan(fontStyleSpan, 0, walletStrBuilder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTips.setText(walletStrBuilder);
            } else {
                tvTips.setText("");
            }

            updateBottomSpacing();
        });

        // False flips the coupon-pack selection, shows its tip and tells the view model; true
        // changes nothing here.
        viewModel.submittingLiveData.observe(this, isFail -> {
            if (PatchProxy.proxy(new Object[]{isFail}, this, changeQuickRedirect, false, 26801, new Class[]{Boolean.class}, void.class).isSupported) {
                return;
            }
            if (!isFail) {
                boolean selected = !ivWeeklySelect.isSelected();
                ivWeeklySelect.setSelected(selected);
                tvWeeklyTips.setVisibility(View.VISIBLE);
                viewModel.setGoodsSelected(selected);
            }
        });

        // Shows or dismisses the shared loading dialog from the base class.
        viewModel.loadingLiveData.observe(this, loadingFlag -> {
            if (PatchProxy.proxy(new Object[]{loadingFlag}, this, changeQuickRedirect, false, 26800, new Class[]{Boolean.class}, void.class).isSupported) {
                return;
            }
            if (loadingFlag) {
                showLoadingDialog("");
            } else {
                dismissLoadingDialog();
            }
        });

        // False means the bonus could not be applied: a toast asks the user to tick it again and
        // tvTips ends deselected; true leaves it selected.
        viewModel.discountLoadingLiveData.observe(this, walletUse -> {
            if (PatchProxy.proxy(new Object[]{walletUse}, this, changeQuickRedirect, false, 26799, new Class[]{Boolean.class}, void.class).isSupported) {
                return;
            }
            if (!walletUse) {
                ToastUtil.showToast("请重新勾选顺风金");
            }
            tvTips.setSelected(walletUse);
        });


        // Each ad from the view model is stored and rebinds the ad view.
        viewModel.getPositionAd().observe(this, ad -> {
            if (PatchProxy.proxy(new Object[]{ad}, this, changeQuickRedirect, false, 26798, new Class[]{AdEntityVO.class}, void.class).isSupported) {
                return;
            }
            adEntity = ad;
            bindAdView();
        });

        // After the driver is refused, a new ride id makes a POrderDetailActivity host reload with
        // that ride; an empty id shows a cancellation toast and opens the home screen. Other hosts
        // ignore the event.
        viewModel.refuseOrderEvent.observe(this, refuseOrderResp -> {
            if (PatchProxy.proxy(new Object[]{refuseOrderResp}, this, changeQuickRedirect, false, 26797, new Class[]{RefuseOrderResp.class}, void.class).isSupported) {
                return;
            }
            if (activity instanceof POrderDetailActivity) {
                if (!TextUtils.isEmpty(refuseOrderResp.getNew_ride_id())){
                    ((POrderDetailActivity) activity).reloadRide(refuseOrderResp.getNew_ride_id());
                }else {
                    ToastUtil.showToast("已帮你取消行程，请重新预约。");
                    IndexNewActivity.startActivity(activity);
                }
            }
        });
    }


    /**
     * Result code 0, the platform's cancel code, is ignored. 1001 starts payment with fresh pay
     * info from the view model, 1000 stops the button spinners, and every other code goes to the
     * PayFragment if it is attached.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 26768, new Class[]{int.class, int.class, Intent.class}, void.class).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0) {
            return;
        } else if (resultCode == 1001) {
            startPayment(viewModel.buildPayInfo());
        } else if (resultCode == 1000) {
            btConfirmTime.setLoading(false);
            btConfirm.setLoading(false);
        } else {
            if (payFragment != null && payFragment.isAdded()) {
                payFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    /**
     * Reuses one PayCouponDialog, preselects the current couponId and ride price, and sets both
     * listeners before showing it with the current coupon-pack selection and the filtered goods
     * list.
     */
    private void showCouponDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26779, new Class[0], void.class).isSupported) {
            return;
        }
        if (couponDialog == null) {
            couponDialog = new PayCouponDialog();
        }
        couponDialog.setSelectedCoupon(couponId, false);
        couponDialog.setRide(rideEntity.getId(), rideEntity.getSuggest_price());
        couponDialog.setCouponSelectListener(new PayCouponDialog.CouponSelectListener() {
            @Override
            public void onCouponSelected(UserCouponEntity couponEntity, int couponCount) {
                if (PatchProxy.proxy(new Object[]{couponEntity, new Integer(couponCount)}, this, changeQuickRedirect, false, 26814, new Class[]{UserCouponEntity.class, int.class}, void.class).isSupported) {
                    return;
                }
                // The chosen coupon goes to the view model, whose next price state redraws the
                // coupon row.
                viewModel.selectUserCoupon(couponEntity);
            }
        });
        couponDialog.setGoodsSelectListener(new PayCouponDialog.GoodsSelectListener() {
            @Override
            public void onGoodsSelected(boolean isWeeklyCardChecked) {
                if (PatchProxy.proxy(new Object[]{new Byte(isWeeklyCardChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26815, new Class[]{boolean.class}, void.class).isSupported) {
                    return;
                }
                // A card choice in the dialog mirrors the on-page toggle (selection, tip
                // visibility, both view model calls), and fromSource marks the dialog as the
                // origin.
                ivWeeklySelect.setSelected(isWeeklyCardChecked);
                tvWeeklyTips.setVisibility(isWeeklyCardChecked ? View.GONE : View.VISIBLE);
                viewModel.setGoodsSelected(isWeeklyCardChecked);
                viewModel.selectGoodsType(isWeeklyCardChecked, 1);
                POrderDetailUnpaidOldFragment.this.fromSource = COUPON_DIALOG;
            }
        });

        // activity is cast to BaseActivity without a check, so the host must be one.
        couponDialog.showForPayment((BaseActivity) activity, ivWeeklySelect.isSelected(), false, getFilteredGoodsInfo(), null);
    }


    /**
     * Shows a one-button notice only for a logged-in user; its message ends with a link to the
     * coupon rules page built through ApiConfig.
     */
    private void showMinPayDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26776, new Class[0], void.class).isSupported) {
            return;
        }
        ResourceUtil.getInstance().getString(R.string.str_content_min_pay_dialog);
        String content = ResourceUtil.getInstance().getString(R.string.str_info_min_pay_title);

        if (UserManager.getUserInfo() != null) {
            String url = ApiConfig.buildUrl("web/baseh5/go/code/qQiW2");
            SpanTextBuilder builder = new SpanTextBuilder(activity);
            builder.appendText("了解详情可查看优惠券");
            builder.appendLinkText("使用规则", url);
            builder.appendText("。");

            new AlertDialog.Builder()
                    .setHideCancel(true)
                    .setConfirmText("我知道了")
                    .setTitle(content)
                    .setMessage(builder.getText())
                    .setClickable(true)
                    .build()
                    .show(getFragmentManager(), AlertDialog.class.getSimpleName());
        }
    }

    /**
     * Removes each goods entry whose type contains payInfo.TYPE_WORRY through the list's iterator
     * and returns that same list object; a null or empty list is returned as is. payInfo must be
     * non-null.
     */
    private List<PaymentGoodsInfoEntity> getFilteredGoodsInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26780, new Class[0], List.class);
        if (result.isSupported) {
            return (List<PaymentGoodsInfoEntity>) result.result;
        }
        List<PaymentGoodsInfoEntity> list = payInfo.getGoodsInfo();
        if (list != null && list.size() > 0) {
            Iterator<PaymentGoodsInfoEntity> iterator = list.iterator();
            while (iterator.hasNext()) {
                PaymentGoodsInfoEntity entity = iterator.next();
                if (entity.getType().contains(payInfo.TYPE_WORRY)) {
                    iterator.remove();
                }
            }
        }
        return list;
    }

    /**
     * Checks only the payment entry whose id is 2 and unchecks the rest, skipping null entries;
     * missing pay info or an empty payment list leaves everything unchanged.
     */
    private void selectDefaultPayment(PayFragment.PayInfo payInfo) {
        if (PatchProxy.proxy(new Object[]{payInfo}, this, changeQuickRedirect, false, 26770, new Class[]{PayFragment.PayInfo.class}, void.class).isSupported) {
            return;
        }
        if (payInfo == null || payInfo.getPayInfoRespValue() == null || CollectionUtils.size(payInfo.getPayInfoRespValue().getPaymentInfo()) <= 0) {
            return;
        }
        List<PaymentEntity> paymententities = payInfo.getPayInfoRespValue().getPaymentInfo();
        for (PaymentEntity entity : paymententities) {
            if (entity == null) {
                continue;
            }
            entity.setCheck(false);
            if (2 == entity.getId()) {
                entity.setCheck(true);
            }
        }
    }

    /**
     * Asks before refusing the driver; only the confirm button calls viewModel.refuseOrder, whose
     * result reaches the refuseOrderEvent observer.
     */
    private void showCancelOrderDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26789, new Class[0], void.class).isSupported) {
            return;
        }
        new AlertDialog.Builder()
                .setTitle("要拒绝这位车主的顺路邀请吗？")
                .setMessage("车主接单不易，若拒绝同行，将花费更多时间为你寻找新的车主。新的行程同样可以随时取消哦！")
                .setCancelText("再想想")
                .setConfirmText("婉拒车主")
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The enter and end calls bracket the handler on every path, including the
                        // early patch return, so each enter has a matching end.
                        MethodInfo.onClickEventEnter(v, POrderDetailUnpaidOldFragment.class);
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 26819, new Class[]{View.class}, void.class).isSupported) {
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        CydeZaHelper.trackClick(v);
                        viewModel.refuseOrder(rideEntity.getId());
                        MethodInfo.onClickEventEnd();
                    }
                })
                .build()
                .show(getChildFragmentManager(), AlertDialog.class.getSimpleName());
    }

    /**
     * Starts a one-second repeating tick whose first run is immediate. Each tick reads the clock
     * text back from tvTimer, adds a second and redraws it, so the text itself is the counter.
     * Text that cannot be parsed (-1) stops the timer.
     */
    private void startCountdownTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26791, new Class[0], void.class).isSupported) {
            return;
        }
        if (countdownTimer == null && countdownTask == null) {
            countdownTimer = new Timer();
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26809, new Class[0], void.class).isSupported) {
                        return;
                    }
                    // The timer runs on its own thread, so the view work moves to the UI thread. A
                    // text that parses to 3723 seconds is redrawn for 3724.
                    getActivity().runOnUiThread(() -> {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26810, new Class[0], void.class).isSupported) {
                            return;
                        }
                        long seconds = TimeUtils.parseHmsToSeconds(tvTimer.getText().toString());
                        if (seconds != -1) {
                            updateWaitingTimer(seconds + 1);
                        } else {
                            cancelCountdownTimer();
                        }
                    });
                }
            };
            countdownTimer.schedule(countdownTask, 0, 1000);
        }
    }

    /**
     * Cancelling stops further ticks; the fields keep their objects.
     */
    private void cancelCountdownTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26792, new Class[0], void.class).isSupported) {
            return;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }


    /**
     * 拨打司机电话点击
     */
    private void logPhoneClick() {
        // Reports the tap with business 0, the order id and the ride's big status; without a ride
        // nothing is sent.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26787, new Class[0], void.class).isSupported) {
            return;
        }
        if (rideEntity == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("business", 0);
        params.put("order_id", rideEntity.getId());
        params.put("status", rideEntity.getBigStatus());
        AdReporter.onEvent(activity, "ckd_phone_button_click", params);

    }

    /**
     * Reports the chat tap with order id and both passenger and driver statuses; without a ride
     * nothing is sent.
     */
    private void logContactDriverClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26788, new Class[0], void.class).isSupported) {
            return;
        }
        if (rideEntity == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", rideEntity.getId());
        params.put("pstatus", rideEntity.getPassenger_status());
        params.put("dstatus", rideEntity.getDriver_status());
        AdReporter.onEvent(activity, "ckd_service_sfc_passenger_click_IM_contactDriver", params);

    }

    /**
     * The event covers money, the order id as a long, wallet chosen (1) or not (2), and bonus
     * used. The bonus amount is the used amount when selected, otherwise the full bonus balance,
     * each divided by 100. Coupon-pack and coupon flags follow. Any exception, such as a
     * non-numeric id or a null couponState, is printed and swallowed, so payment still proceeds.
     */
    private void logPayClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26778, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("money", couponState.getPayMoney());
            params.put("order_id", Long.parseLong(rideEntity.getId()));
            params.put("type", ivWallet.isSelected() ? 1 : 2);
            params.put("used", tvTips.isSelected() ? 1 : 0);
            if (tvTips.isSelected()) {
                params.put("amount", couponState.getDidaMoney() / 100f);
            } else {
                params.put("amount", payInfo.getPayInfo().getPayaccount_info().getBonus_cent() / 100f);
            }
            params.put("coupon", buyCoupon.getVisibility() == View.VISIBLE ? 1 : 0);
            params.put("pay_coupon", ivWeeklySelect.isSelected() ? 1 : 0);

            // A coupon counts as chosen when a user coupon is set or the state has a positive
            // discount; it counts as shown when any are available or one is chosen.
            boolean is_choose_coupon = false;
            boolean is_show_coupon = false;
            if (viewModel.userCoupon != null || (couponState != null && couponState.getCouponDiscount() > 0)) {
                is_choose_coupon = true;
            }
            if (availableCouponCount > 0 || (couponState != null && couponState.getAvailablePrepayCouponCount() > 0)) {
                is_show_coupon = true;
            } else if (is_choose_coupon) {
                is_show_coupon = true;
            }
            params.put("is_choose_coupon", is_choose_coupon ? 1 : 0);
            params.put("is_show_coupon", is_show_coupon ? 1 : 0);

            AdReporter.onEvent(getContext(), "ckd_service_sfc_passenger_click_pay", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One handler for all these ids; ButterKnife routes each tap here and the switch picks the
     * action.
     */
    @OnClick({R.id.btConfirm, R.id.btConfirmTime, R.id.llCoupon, R.id.tvTips,
            R.id.llTitle, R.id.ivPhone, R.id.tvCancelOrder,
            R.id.tv_description, R.id.tv_weekly_card_name, R.id.ivMsg,
            R.id.ivAboutMoney, R.id.tvAboutDidaMoney, R.id.tvDidaMoney,
            R.id.ivBack, R.id.ivBackTime, R.id.ivDriverAvatar,
            R.id.clOtherInfo, R.id.ivWallet, R.id.tvWalletUsed,
            R.id.clWeeklySelect})
    public void onViewClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 26772, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.ivBack:
            case R.id.ivBackTime:
                onBackPressed();
                break;
            case R.id.ivDriverAvatar:
                if (activity != null && isAdded() && rideEntity != null) {
                    PersonalHomeActivity.startFromOrder(activity,
                            rideEntity.getCidForDriver(),
                            true, 1, 3, rideEntity.getLongId());
                }
                break;
            // The tap is logged first. Without pay info the tap only refetches it, and the user
            // must tap again after bindPayInfo has run.
            case R.id.btConfirm:
            case R.id.btConfirmTime:
                logPayClick();
                if (payInfo != null) {
                    startPayment(viewModel.buildPayInfo());
                } else {
                    viewModel.fetchPayInfo(false, 0, getActivity());
                }
                break;
            // Flips the on-page coupon-pack choice. The tip shows when the card becomes
            // unselected, and the view model recalculates prices for the new choice.
            case R.id.clWeeklySelect:
                boolean isSelected = ivWeeklySelect.isSelected();
                ivWeeklySelect.setSelected(!isSelected);
                tvWeeklyTips.setVisibility(isSelected ? View.VISIBLE : View.GONE);
                viewModel.setGoodsSelected(!isSelected);
                viewModel.selectGoodsType(!isSelected, 1);
                this.fromSource = PASSENGER_UNPAID_FRAGMENT;
                break;
            // Calling needs a BaseOrderDetailActivity host; with calling disabled the host's
            // notice opens instead. The call action hands the ride and its chosen source back to
            // the host only while the activity is neither finishing nor destroyed.
            case R.id.ivPhone:
                if (activity instanceof BaseOrderDetailActivity) {
                    logPhoneClick();
                    if (driverPhoneEnabled) {
                        if (rideEntity == null) return;
                        CallDialogHelper.startCallWithChoice((BaseActivity) activity, rideEntity.getCidForDriver(), rideEntity.getId(), 0, new CallDialogHelper.CallAction() {
                            private int source;

                            @Override
                            public CallDialogHelper.CallAction setSource(int source) {
                                this.source = source;
                                return this;
                            }

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26812, new Class[0], void.class).isSupported) {
                                    return;
                                }
                                if (activity != null &&
                                        !activity.isDestroyed() &&
                                        !activity.isFinishing() &&
                                        rideEntity != null) {
                                    ((BaseOrderDetailActivity) activity).onRideLoaded(rideEntity, source);
                                }
                            }
                        });
                    } else {
                        ((BaseOrderDetailActivity) activity).showCallDisableDialog();
                    }
                }

                break;
            // Opens the chat with the driver cid saved by bindRideInfo, after logging the tap.
            case R.id.ivMsg:
                logContactDriverClick();
                ImServiceBridge.INSTANCE.openFriendChatWithRide(activity, driverCid,
                        rideEntity.getNameForDriver(),
                        rideEntity, "", "", "");
                break;
            // Opens the coupon-pack detail URL from weeklyGoods when pay info has goods, and
            // records the visit.
            case R.id.tv_description:
                if (payInfo != null && payInfo.getGoodsInfo() != null) {
                    WebviewActivity.start(activity, weeklyGoods.getGoodsDetailUrl(), "", false, false, false);
                    goodsDetailVisited = true;
                }
                break;
            case R.id.tv_weekly_card_name:
                DialogManager.showConfirmDialogWithBgFlag(getString(R.string.prepay_coupon_tips), -1, true);
                break;
            // The co-passenger dialog opens only when at least one other passenger was bound.
            case R.id.clOtherInfo:
                if (otherPassenger1 != null) {
                    RideOtherPassengerInfoDialog.newInstance(rideEntity, 0).show(getFragmentManager(), RideOtherPassengerInfoDialog.class.getSimpleName());
                }
                break;
            case R.id.llCoupon:
                showCouponDialog();
                break;
            case R.id.llTitle:
                // The price-detail URL carries the user's cid, this ride's id and fixed passenger
                // and entry flags.
                WebviewActivity.start(activity, ApiConfig.buildUrl("web-public-carpoolprice/?cid=" + UserManager.getCid() + "&ride_id=" + rideEntity.getId() + "&isdriver=false&entry_type=3"), "", false, false, false);
                break;
            case R.id.tvCancelOrder:
                showCancelOrderDialog();
                break;
            // Over the daily limit only a toast shows. Otherwise the bonus toggles only when it is
            // usable and the balance reaches the ride's threshold; 300 cents against a 500
            // threshold shows the unavailable toast. The view model then recomputes prices for the
            // new selection.
            case R.id.tvTips:
                if (payInfo.getBonusUseToOften() == 1) {
                    ToastUtil.showToast("今日使用次数已达上限");

                } else {
                    if (payInfo.getIsBonusUseAble() == 1 && payInfo.getPayInfo().getPayaccount_info().getBonus_cent() >= rideEntity.getThreshold_bonus_cent()) {
                        tvTips.setSelected(!tvTips.isSelected());
                        viewModel.onBonusSelected(tvTips.isSelected());
                    } else {
                        ToastUtil.showToast("顺风金暂不可用");

                    }
                }
                break;
            case R.id.ivAboutMoney:
            case R.id.tvAboutDidaMoney:
            case R.id.tvDidaMoney:
                String moneyUrl = ApiConfig.buildUrl("web/baseh5/go/code/Ms9eF");
                WebviewActivity.start(activity, moneyUrl, "", false, false, false);
                break;
            // The wallet toggles only with a positive balance, and the view model recomputes the
            // used balance.
            case R.id.ivWallet:
            case R.id.tvWalletUsed:

                if (walletBalance > 0) {
                    boolean selected = ivWallet.isSelected();
                    ivWallet.setSelected(!selected);
                    viewModel.onBalanceSelected(!selected);
                } else {
                    ToastUtil.showToast("暂无余额");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resends the sheet coverage to the host when the detail is hidden, once a sheet behavior
     * exists.
     */
    @Override
    public void onDetailHidden() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26757, new Class[0], void.class).isSupported) {
            return;
        }
        if (bottomSheet != null) {
            updateSheetScroll(bottomSheet);
        }
    }

    /**
     * 刷新未读消息数
     */
    public void updateMsgCount() {
        // Unread chat count with the driver: 0 hides the badge, 1 to 98 show the number, and 99 or
        // more show the ellipsis resource.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26773, new Class[0], void.class).isSupported) {
            return;
        }
        int msgCount = RecentChatMsgManager.getUnreadCount(rideEntity.getCidForDriver(), 0);
        if (msgCount == 0) {
            tvMsgCount.setVisibility(View.GONE);
        } else {
            tvMsgCount.setVisibility(View.VISIBLE);
            if (msgCount < 99) {
                tvMsgCount.setText(String.valueOf(msgCount));
            } else {
                tvMsgCount.setText(getResources().getString(R.string.common_ellipsis));
            }
        }
    }

    /**
     * Shows the order-taken dialog unless this ride's preference, keyed by its id and defaulting
     * to true, is false. A missing ride, a detached fragment, saved state or a stopped fragment
     * defers the call: needsRefresh is set and onStart retries.
     */
    public void checkOrderBeTaken() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26783, new Class[0], void.class).isSupported) {
            return;
        }
        if (rideEntity == null || !isAdded() || getFragmentManager().isStateSaved() || !isVisibleToUser) {
            needsRefresh = true;
            return;
        }

        if (AppPreferences.getInstance().readCachedBoolean("SP_PASSENGER_ORDER_BE_TAKEN" + rideEntity.getId(), true)) {
            DialogProviders.fragmentProvider(this).show(rideEntity);
        }
        needsRefresh = false;
    }

    /**
     * An expanded sheet (state 3) drops back to state 6 and returns false. Otherwise, unless back
     * was already confirmed or the fragment is detached, the unpaid reminder opens and
     * backConfirmed is returned. That value is still false here, because the dialog answers later.
     */
    @Override
    public boolean onBackPressed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26765, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (bottomSheet != null && bottomSheet.getState() == 3) {
            //如果上滑，返回之后恢复默认锚点
            bottomSheet.setState(6);
            return false;
        }
        if (backConfirmed) {
            return true;
        }
        if (!isAdded()) {
            return true;
        }

        String hintStr = getResources().getString(R.string.passenger_unpaid_dialog_title);
        // A non-empty CMS text replaces the default title.
        if (!TextUtils.isEmpty(DynamicCmsConfig.getConfigText().getdetail_pay_back_block_text())) {
            hintStr = DynamicCmsConfig.getConfigText().getdetail_pay_back_block_text();
        }

        new AlertDialog.Builder().setTitle(hintStr)
                .setIconRes(R.drawable.img_reminder_payment)
                .setMessage(getResources().getString(R.string.passenger_unpaid_dialog_subtitle))
                .setCancelText(getResources().getString(R.string.common_btn_wait))
                .setConfirmText(getResources().getString(R.string.passenger_unpaid_dialog_right))
                .setCancelListener((view, dialog) -> {
                    if (PatchProxy.proxy(new Object[]{view, dialog}, this, changeQuickRedirect, false, 26796, new Class[]{View.class, AlertDialog.class}, void.class).isSupported) {
                        return;
                    }
                    // The cancel button confirms leaving: backConfirmed is set before the
                    // activity's onBackPressed runs, so any later call to this method returns true
                    // at once.
                    backConfirmed = true;
                    logCkdEvent("ckd_service_sfc_passenger_click_payLater");
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                })
                .setConfirmClickListener(v -> {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 26795, new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }
                    // The confirm button only logs an event; backConfirmed stays false.
                    logCkdEvent("ckd_service_sfc_passenger_click_get");
                })
                .build()
                .show(getFragmentManager(), AlertDialog.class.getSimpleName());

        // Logged each time the reminder is built.
        logCkdEvent("ckd_service_sfc_passenger_show_payTips");

        return backConfirmed;
    }

    /**
     * Adjusts each payment entry, keeps the info for tracking, derives the reported channel, then
     * hands the info to the child PayFragment.
     */
    private void startPayment(PayFragment.PayInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 26785, new Class[]{PayFragment.PayInfo.class}, void.class).isSupported) {
            return;
        }
        info = updatePaymentVisibility(info);
        this.payParams = info;
        AppLogger.d("POrderDetailUnpaidFragment", "乘客支付页：mIvWeeklySelected = " + ivWeeklySelect.isSelected() +
                "=====mFromSource：" + fromSource);
        paySource = info.getPayChannelIdOrEmpty();
        final double amount = info.getMoneyValue();
        if (amount == 0) {
            //金额为0时页面显示loading
            btConfirm.setLoading(true);
            btConfirmTime.setLoading(true);
        }
        // A selected wallet with a positive amount still to pay is reported as "mix" instead of
        // the chosen channel.
        if (ivWallet.isSelected() && info.getMoneyValue() > 0) {
            paySource = "mix";
        }
        // A PayFragment already under its class-name tag is reused. Otherwise the kept instance,
        // or a new one, is committed synchronously, so it is attached before startPay is called on
        // it.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(PayFragment.class.getSimpleName());
        if (fragment == null) {
            payFragment = payFragment == null ? PayFragment.newInstance(1) : payFragment;
            getChildFragmentManager().beginTransaction().add(payFragment, PayFragment.class.getSimpleName()).commitNowAllowingStateLoss();
        } else {
            payFragment = (PayFragment) fragment;
        }
        // The callbacks send results to onPayResult and map the fragment's loading requests onto
        // both confirm buttons.
        payFragment.startPay(new PayFragment.PayCallback() {
            @Override
            public void onPayResultCode(int resultCode, PayResultEntity entity) {
                if (PatchProxy.proxy(new Object[]{new Integer(resultCode), entity}, this, changeQuickRedirect, false, 26816, new Class[]{int.class, PayResultEntity.class}, void.class).isSupported) {
                    return;
                }
                POrderDetailUnpaidOldFragment.this.onPayResult(resultCode, entity);
            }

            public void onPasswordWrong() {
            }

            @Override
            public void resetPayState() {
                btConfirm.setLoading(false);
                btConfirmTime.setLoading(false);
            }

            @Override
            public void hideLoading() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26818, new Class[0], void.class).isSupported) {
                    return;
                }
                btConfirm.setLoading(false);
                btConfirmTime.setLoading(false);
            }

            @Override
            public void showLoading(String message) {
                if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 26817, new Class[]{String.class}, void.class).isSupported) {
                    return;
                }
                btConfirm.setLoading(true);
                btConfirmTime.setLoading(true);
            }
        }, info, null);
    }


    /**
     * Tells the host how much of the screen the sheet leaves uncovered: parent height minus
     * visible height, plus 15dp, plus 45dp while the ad shows. At density 3 with parent 2400,
     * visible 900 and the ad shown, that is 1500 + 45 + 135 = 1680 px, sent with -1. The post
     * reads the heights after pending layout work.
     */
    private void updateSheetScroll(BottomSheetBehaviorPro sheetBehavior) {
        if (PatchProxy.proxy(new Object[]{sheetBehavior}, this, changeQuickRedirect, false, 26756, new Class[]{BottomSheetBehaviorPro.class}, void.class).isSupported) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        int offset = 0;
        if (adCloseNewView.getVisibility() == View.VISIBLE) {
            offset += adCloseViewHeight;
        }
        if (clBaseInfo != null) {
            offset += DensityUtil.dp2px(15f);
            final int finalOffset = offset;
            clBaseInfo.post(() -> {
                if (PatchProxy.proxy(new Object[]{sheetBehavior, new Integer(finalOffset)}, this, changeQuickRedirect, false, 26804, new Class[]{BottomSheetBehaviorPro.class, int.class}, void.class).isSupported) {
                    return;
                }
                if (getActivity() instanceof BaseOrderDetailActivity && sheetBehavior != null) {
                    ((BaseOrderDetailActivity) getActivity()).onStatusChanged(sheetBehavior.getParentHeight() - sheetBehavior.getVisibleHeight() + finalOffset, -1);
                }
            });
        }
    }

    /**
     * The anchor is the half-expanded ratio plus 0.001, so a sheet resting exactly at the ratio
     * takes the lower branch. Above it, anim1 covers the first two thirds of the remaining travel
     * and anim2 the last third.
     */
    private void onSheetSlideFor(BottomSheetBehaviorPro sheetBehavior, float slideOffset) {
        if (PatchProxy.proxy(new Object[]{sheetBehavior, new Float(slideOffset)}, this, changeQuickRedirect, false, 26758, new Class[]{BottomSheetBehaviorPro.class, float.class}, void.class).isSupported) {
            return;
        }
        float anchorOffset = sheetBehavior.getHalfExpandedRatio() + 0.001f;
        if (slideOffset > anchorOffset) {
            // With ratio 0.5, the anchor is 0.501. Offset 0.8 gives anim1 = 0.299 / 0.499 × 1.5 ≈
            // 0.90 and anim2 = 0. Offset 1.0 gives 1.5, so anim1 is capped at 1 and anim2 = 0.5 /
            // 0.5 = 1.
            float anim1 = (slideOffset - anchorOffset) / (1f - anchorOffset) * 1.5f;
            float anim2 = 0;
            if (anim1 >= 1f) {
                anim2 = (anim1 - 1f) / 0.5f;
                anim1 = 1f;
            }
            if (anim2 >= 1f) {
                anim2 = 1f;
            }
            // Base info grows from 0.88 to 1 and the message block from 0.85 to 1 as anim2 goes
            // from 0 to 1. The content head fades out over the same stretch, while the background
            // header fades in only after anim1 has reached 1.
            float baseInfoScale = 0.12f * anim2 + 0.88f;
            if (anim2 >= 1f) {
                baseInfoScale = 1f;
            }
            float msgScale = 0.15f * anim2 + 0.85f;
            if (anim2 >= 1f) {
                msgScale = 1f;
            }
            if (anim2 >= 1f) {
                ivContentHead.setAlpha(0f);
            } else {
                ivContentHead.setAlpha(1f - anim2);
            }
            if (anim1 >= 1f) {
                llOtherLayout.setVisibility(View.INVISIBLE);
                ivBgHeader.setAlpha(anim2);
            } else {
                llOtherLayout.setVisibility(View.VISIBLE);
                ivBgHeader.setAlpha(0);
            }
            // The host gets VISIBLE with anim1 as alpha, while the co-passenger row fades out by
            // the same amount, turns invisible at 1 and stays disabled for any offset above the
            // anchor.
            notifySheetProgress(View.VISIBLE, anim1);
            llOtherLayout.setAlpha(1f - anim1);
            llOtherLayout.setEnabled(false);
            if (anim1 >= 1f) {
                llOtherLayout.setVisibility(View.INVISIBLE);
            } else {
                llOtherLayout.setVisibility(View.VISIBLE);
            }
            clBaseInfo.setScaleY(baseInfoScale);
            clBaseInfo.setScaleX(baseInfoScale);
            clMsg.setScaleY(msgScale);
            clMsg.setScaleX(msgScale);
            ivShadow.setVisibility(View.INVISIBLE);
            ivShadow.setAlpha(1f);
        } else {
            // At or below the anchor, every scale and alpha returns to its resting value and the
            // host is told GONE with alpha 1.
            ivContentHead.setAlpha(1f);
            ivContentHead.setVisibility(View.VISIBLE);
            notifySheetProgress(View.GONE, 1f);
            llOtherLayout.setEnabled(true);
            llOtherLayout.setVisibility(View.VISIBLE);
            llOtherLayout.setAlpha(1f);
            clBaseInfo.setScaleY(0.88f);
            clBaseInfo.setScaleX(0.88f);
            clMsg.setScaleY(0.85f);
            clMsg.setScaleX(0.85f);
            if (!showDriverWaitingTime) {
                ivShadow.setVisibility(View.VISIBLE);
            }
            // The shadow fades as the sheet rises toward the anchor: offset 0 gives alpha 1, and
            // offset 0.25 with anchor 0.501 gives about 0.5. Negative offsets would exceed 1 and
            // are clamped.
            float alpha = 1 - slideOffset / anchorOffset;
            ivShadow.setAlpha(alpha >= 1 ? 1 : alpha);
        }
    }

    /**
     * Passes the status bar style and alpha on only to a RideListView host; it does nothing when
     * the fragment is detached.
     */
    public void notifySheetProgress(int statusBarStyle, float alpha) {
        if (PatchProxy.proxy(new Object[]{new Integer(statusBarStyle), new Float(alpha)}, this, changeQuickRedirect, false, 26755, new Class[]{int.class, float.class}, void.class).isSupported) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (getActivity() instanceof RideListView) {
            ((RideListView) getActivity()).updateRating(statusBarStyle, alpha);
        }
    }

    /**
     * Stops both spinners, then branches on the code. 1 is success, and -1 is a failure with an
     * optional entity. -4 opens the result screen with its boolean flag set to true, and -5
     * refetches pay info. -6 and -7 record which deferred option was picked.
     */
    private void onPayResult(int resultCode, PayResultEntity entity) {
        if (PatchProxy.proxy(new Object[]{new Integer(resultCode), entity}, this, changeQuickRedirect, false, 26786, new Class[]{int.class, PayResultEntity.class}, void.class).isSupported) {
            return;
        }
        btConfirm.setLoading(false);
        btConfirmTime.setLoading(false);
        switch (resultCode) {
            case 1:
                // Success needs a RideListView host. It shows a toast chosen by the pending flags,
                // then a coupon-pack purchase event by origin. A POrderDetailActivity host then
                // gets the coupon-card dialog, with type 2 reported as "2" and any other as "1".
                // Finally showRide(null) and showNetError run on the host.
                if (activity instanceof RideListView) {

                    if (zhimaPayPending) {
                        ToastUtil.showToast(getString(R.string.zhima_info_success));
                        zhimaPayPending = false;
                    } else if (wxPayPending) {
                        ToastUtil.showToast(getString(R.string.wx_pau_success));
                        wxPayPending = false;
                    } else {
                        ToastUtil.showToast("支付成功");
                    }

                    if (ivWeeklySelect.isSelected()) {
                        if (fromSource.equals(COUPON_DIALOG)) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("come", "1");
                            AdReporter.onEvent(getActivity(),
                                    "ckd_coupon_buycard_success", map);
                        } else if (fromSource.equals(PASSENGER_UNPAID_FRAGMENT)) {
                            AdReporter.onEvent(getActivity(),
                                    "ckd_pay_buycard_success");
                        }
                    }

                    if (rideEntity != null && activity instanceof POrderDetailActivity) {
                        ((POrderDetailActivity) activity).showWeeklyCardDialog("payment", rideEntity.getType() == 2 ? "2" : "1", this.rideEntity.getId(), rideEntity.isInterCityRide());
                    }
                    ((RideListView) activity).showRide(null);
                    ((RideListView) activity).showNetError();
                }
                break;
            case -1:
                if (entity != null) {
                    // Error code 149923 re-applies the current bonus selection through the view
                    // model. Other failures open the result screen with the entity's order and pay
                    // states, and a missing entity uses 0 and -1.
                    if (entity.getCode() == 149923) {
                        viewModel.onBonusSelected(tvTips.isSelected());
                    } else {
                        PayResultNewActivity.launchCarpoolPayResult((BaseActivity) activity, rideEntity.getId(), rideEntity.getCandidate_ride_line_ids_to_str(), false, entity.order_state, entity.pay_state, 3, "");
                    }
                } else {
                    PayResultNewActivity.launchCarpoolPayResult((BaseActivity) activity, rideEntity.getId(), rideEntity.getCandidate_ride_line_ids_to_str(), false, 0, -1, 3, "");
                }
                break;
            case -4:
                payResultShown = true;
                PayResultNewActivity.launchCarpoolPayResult((BaseActivity) getContext(), rideEntity.getId(), rideEntity.getCandidate_ride_line_ids_to_str(), true, 0, 0, 3, "");
                break;
            case -5:
                viewModel.fetchPayInfo(false, 0, getActivity());
                break;
            case -6:
                zhimaPayPending = true;
                wxPayPending = false;
                /*选择芝麻信用支付*/
                PayTrackUtil.trackPayLaterClick(getActivity(), payParams, 1);
                break;
            case -7:
                zhimaPayPending = false;
                wxPayPending = true;
                /*选择微信支付*/
                PayTrackUtil.trackPayLaterClick(getActivity(), payParams, 2);
                break;
        }
    }

    /**
     * Sets each payment entry's showPau flag. An amount that formats to "0.01" hides it on all
     * entries; any other amount shows it unless the view model reports that payment is required.
     * Missing info, payment list or view model returns the info unchanged.
     */
    private PayFragment.PayInfo updatePaymentVisibility(PayFragment.PayInfo info) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 26769, new Class[]{PayFragment.PayInfo.class}, PayFragment.PayInfo.class);
        if (result.isSupported) {
            return (PayFragment.PayInfo) result.result;
        }
        if (info == null || info.getPayInfoRespValue() == null || viewModel == null
                || info.getPayInfoRespValue().getPaymentInfo() == null) {
            return info;
        }
        List<PaymentEntity> list = info.getPayInfoRespValue().getPaymentInfo();
        for (PaymentEntity entity : list) {
            if (NumberFormatUtil.formatString(NumberUtils.formatTwoDecimals(info.getMoneyValue())).equals("0.01")) {
                entity.setShowPau(false);
            } else {
                entity.setShowPau(!viewModel.isPaymentRequired());
            }
        }
        return info;
    }

    /**
     * Binds a pay-info response; one without getPayInfo() is ignored, leaving the previous
     * payInfo. It fills the wallet, coupon, bonus and coupon-pack rows and auto-selects the wallet
     * and bonus where allowed. It re-measures the sheet when idle, then pushes the selected coupon
     * to the view model, whose price states redraw the rows.
     */
    private void bindPayInfo(NewGetObteRixInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 26775, new Class[]{NewGetObteRixInfo.class}, void.class).isSupported) {
            return;
        }
        if (info.getPayInfo() != null) {
            payInfo = info;
            if (info.getGoodsInfo() != null && payInfo.getGoodsInfo().size() > 0) {
                weeklyGoods = payInfo.getWeeklyEntity();
            }
            btConfirm.setLoading(false);
            btConfirmTime.setLoading(false);
            llWallet.setVisibility(View.VISIBLE);
            walletBalance = info.getPayInfo().getPayaccount_info().getTotal_balance();
            balanceIdentifying = info.getPayInfo().getPayaccount_info().getBalance_identifying();
            tvSuggestMoney.setText(MoneyFormatter.formatPriceString(info.getPayInfo().getRide_money()));
            MRidePriceInfoEntity priceInfoEntity = rideEntity.getMride_price_info();
            if (priceInfoEntity != null && rideEntity.getMride_price_info().getMride_save_price() > 0) {
                rideSavePrice = rideEntity.getMride_price_info().getMride_save_price();
            } else {
                rideSavePrice = 0;
            }
            // A positive balance selects the wallet at once, so the first price state already
            // includes it.
            if (walletBalance > 0) {
                ivWallet.setSelected(true);
                viewModel.onBalanceSelected(true);
            }
            availableCouponCount = info.getPayInfo().getAvailableCoupons_count();
            // The count label is used only when the response has no preselected coupon. Otherwise
            // the no-coupon style is set here, and a later price state with a discount replaces
            // it.
            if (info.getSelectedCoupon() == null && availableCouponCount > 0) {
                tvAvailableCoupon.setText(availableCouponCount + "张可用");
                llCoupon.setEnabled(true);
                llCoupon.setTag(false);
                tvCoupon.setTypeface(Typeface.DEFAULT_BOLD);
                tvAvailableCoupon.setVisibility(View.VISIBLE);
                tvCoupon.setVisibility(View.INVISIBLE);
                ResourceUtil.getInstance().applyBoldTypeface(tvCoupon);
                tvWeeklyCardDiscountTips.setVisibility(View.GONE);
            } else {
                tvCoupon.setText("无可用券");
                llCoupon.setEnabled(true);
                llCoupon.setTag(true);
                tvCoupon.setTextColor(getResources().getColor(R.color.color_6C757E));
                tvCoupon.setTypeface(Typeface.DEFAULT);
                tvCoupon.setTextSize(COMPLEX_UNIT_SP, 12);
                tvAvailableCoupon.setVisibility(View.INVISIBLE);
                tvCoupon.setVisibility(View.VISIBLE);
                if (info.getGoodsInfo() != null) {
                    tvWeeklyCardDiscountTips.setVisibility(View.VISIBLE);
                } else {
                    tvWeeklyCardDiscountTips.setVisibility(View.GONE);
                }
            }

            // The bonus row shows only when showBonus is 1. A usable bonus at or above the
            // threshold is preselected when the server marks it selected and the daily limit is
            // not hit; an unusable one gets grey text and the unselected icon.
            if (payInfo.getShowBonus() == 1) {
                tvTips.setEnabled(true);
                flDidaMoney.setVisibility(View.VISIBLE);
                if (payInfo.getIsBonusUseAble() == 1 && payInfo.getPayInfo().getPayaccount_info().getBonus_cent() >= rideEntity.getThreshold_bonus_cent()) {
                    if (payInfo.getBonusSelected() == 1) {
                        if (payInfo.getBonusUseToOften() != 1) {
                            tvTips.setSelected(true);
                            viewModel.onBonusSelected(true);
                        }
                    }
                } else {
                    tvTips.setCompoundDrawables(null, null, moneyIcon, null);
                    tvTips.setTextColor(getResources().getColor(R.color.color_B8C1D3));
                }
                String tipStr = getBonusHint(info);
                // The bonus label is the cents divided by 100 in brackets (850 gives 8.5),
                // followed by the hint after a full-width comma when the hint is not empty.
                StringBuilder sb = new StringBuilder(String.format("[%s元", MoneyFormatter.formatPriceString(payInfo.getPayInfo().getPayaccount_info().getBonus_cent() / 100f)));
                if (!TextHelper.isEmpty(tipStr)) {
                    sb.append("，").append(tipStr);
                }
                sb.append("]");
                tvDidaMoney.setText(sb);
            } else {
                flDidaMoney.setVisibility(View.GONE);
            }
            // The coupon-pack block needs both goods info and a weekly entity; otherwise the block
            // and both coupon-pack tips are hidden.
            if (info.getGoodsInfo() != null) {
                if (info.getWeeklyEntity() != null) {
                    weeklyGoodsInfo = info.getWeeklyEntity();
                    buyCoupon.setVisibility(View.VISIBLE);
                    logWeeklyCardView(weeklyGoodsInfo.getGoodsId());
                    if (ivWeeklySelect.isSelected()) {
                        tvWeeklyTips.setVisibility(View.GONE);
                    } else {
                        tvWeeklyTips.setVisibility(View.VISIBLE);
                    }
                    tvWeeklyCardName.setText(weeklyGoodsInfo == null ? "" : weeklyGoodsInfo.getGoodsTitle());
                    tvDescription.setText(weeklyGoodsInfo == null ? "" : weeklyGoodsInfo.getGoodsDesc());
                    String originPriceStr = MoneyFormatter.formatPriceString(weeklyGoodsInfo == null ? 0 :
                            weeklyGoodsInfo.getGoodsOriginPrice() / 100f) + "元";
                    tvCardOriginalPrice.setText(String.format("价值%s", originPriceStr));
                    // Strike-through plus anti-aliasing shows the original price crossed out.
                    tvCardOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                    SpanTextBuilder builder = new SpanTextBuilder(getContext());
                    builder.appendText("共");
                    // The discount line shows the coupon count and the per-order reduction (cents
                    // divided by 100, so 500 gives 5) in a highlight color. Both read weeklyGoods,
                    // which was set above once the goods list was non-empty.
                    builder.appendColoredText(String.format("%s张优惠券", weeklyGoods.getCouponCount()), getResources().getColor(R.color.color_DF9900));
                    builder.appendText("｜本单");
                    builder.appendColoredText(String.format("立减%s元", MoneyFormatter.formatPriceString(weeklyGoods.getGoodsDiscount() / 100f)), getResources().getColor(R.color.color_DF9900));
                    tvDiscountMoney.setText(builder.getText());

                    tvWeeklyCardDiscountTips.setText(String.format("购买券包立减%s元", NumberFormatUtil
                            .formatDouble((double) (weeklyGoods.getGoodsDiscount() / 100f))));

                    String discountPrice = MoneyFormatter.formatPriceString(weeklyGoods.getGoodsPrice() / 100f);
                    SpanTextBuilder builder1 = new SpanTextBuilder(getContext());
                    builder1.appendTypefaceText(discountPrice, ResourceUtil.getInstance().getBoldTypeface());
                    builder1.appendSizedText("元", 12);
                    tvCardPrice.setText(builder1.getText());
                } else {
                    buyCoupon.setVisibility(View.GONE);
                    tvWeeklyCardDiscountTips.setVisibility(View.GONE);
                    tvWeeklyTips.setVisibility(View.GONE);
                }
            } else {
                buyCoupon.setVisibility(View.GONE);
                tvWeeklyCardDiscountTips.setVisibility(View.GONE);
                tvWeeklyTips.setVisibility(View.GONE);
            }

            // Deferred until the queue is idle, so the new texts are laid out before
            // updateBottomSpacing measures; skipped if the fragment was detached in the meantime.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26813, new Class[0], boolean.class);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    if (isAdded()) {
                        updateBottomSpacing();
                    }
                    return false;
                }
            });

            // Runs last, so the price states it triggers see the wallet and bonus selections made
            // above.
            viewModel.selectUserCoupon(info.getSelectedCoupon());
        }
    }

    /**
     * Returns the expiry text when one is present. Otherwise, at or above the threshold, it offers
     * the usable maximum: the smaller of balance and the ride's cap, so min(800, 500) = 500 cents
     * is shown as 5. Below the threshold it states the threshold. Without a ride it returns an
     * empty string.
     */
    private String getBonusHint(NewGetObteRixInfo info) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 26777, new Class[]{NewGetObteRixInfo.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (rideEntity != null) {
            int mUseBonusMaxLimit = Math.min(info.getPayInfo().getPayaccount_info().getBonus_cent(), rideEntity.getMax_bonus_cent());
            if (TextUtils.isEmpty(info.getPayInfo().getPayaccount_info().getBonus_expiration_date())) {
                if (info.getPayInfo().getPayaccount_info().getBonus_cent() >= rideEntity.getThreshold_bonus_cent()) {
                    return ResourceUtil.getInstance().getFormattedString(R.string.carpool_bonus_max_use, MoneyFormatter.formatPriceString(mUseBonusMaxLimit / 100f));
                } else {
                    return ResourceUtil.getInstance().getFormattedString(R.string.carpool_bonus_use_tips, MoneyFormatter.formatPriceString(rideEntity.getThreshold_bonus_cent() / 100f));
                }
            } else {
                return info.getPayInfo().getPayaccount_info().getBonus_expiration_date();
            }
        }
        return "";
    }

    /**
     * Below MAX_WAITING_SECOND_TIME (43200 seconds) it draws the clock and makes sure the tick
     * timer runs. At or above it, it shows the long-wait text and stops the timer, so the last
     * value drawn is 43199. Nothing happens while the fragment is detached.
     */
    private void updateWaitingTimer(long times) {
        if (PatchProxy.proxy(new Object[]{new Long(times)}, this, changeQuickRedirect, false, 26790, new Class[]{long.class}, void.class).isSupported) {
            return;
        }
        if (isAdded()) {
            if (times < MAX_WAITING_SECOND_TIME) {
                tvTimer.setVisibility(View.VISIBLE);
                tvTimerTip.setText(getString(R.string.driver_has_waited));
                tvTimer.setText(TimeUtils.formatHoursClock(times));
                startCountdownTimer();
            } else {
                tvTimer.setVisibility(View.GONE);
                tvTimerTip.setText(getString(R.string.driver_has_waited_long_time));
                cancelCountdownTimer();
            }
        }
    }

    /**
     * 暴露设置行程信息方法
     */
    @Override
    public void bindRide(RideEntity ride) {
        // Replaces the ride and rebinds the driver, ride and co-passenger views; pay info and
        // price rows are not refetched here.
        if (PatchProxy.proxy(new Object[]{ride}, this, changeQuickRedirect, false, 26781, new Class[]{RideEntity.class}, void.class).isSupported) {
            return;
        }
        rideEntity = ride;
        bindRideInfo();
    }

    @Override
    public boolean isCarpoolOrder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26782, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True when the ride's sctx_sdk value is positive.
        return rideEntity.getSctx_sdk() > 0;
    }

    /**
     * 日志点击事件
     */
    private void logCkdEvent(String event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 26784, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Every event sent through here carries only the order id, so rideEntity must be set.
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", rideEntity.getId());
        AdReporter.onEvent(activity, event, params);

    }

    private void logWeeklyCardView(String weekid) {
        if (PatchProxy.proxy(new Object[]{weekid}, this, changeQuickRedirect, false, 26793, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Reports the coupon-pack exposure with type 3, the order id and the goods id.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", 3);
        params.put("order_id", rideEntity.getId());
        params.put("weekid", weekid);
        AdReporter.onEvent(activity, "ckd_paybank_weekcark_view", params);

    }

    /**
     * Delivered on the main thread; it only records that the detail was visited.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MarkerType type) {
        goodsDetailVisited = true;
    }

    /**
     * An unread-count change from chat refreshes the badge on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgCountEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 26774, new Class[]{MsgCountEvent.class}, void.class).isSupported) {
            return;
        }
        updateMsgCount();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26761, new Class[0], void.class).isSupported) {
            return;
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26763, new Class[0], void.class).isSupported) {
            return;
        }
        super.onStart();
        // Marks the fragment visible before retrying a deferred order-taken check.
        isVisibleToUser = true;
        if (needsRefresh) {
            checkOrderBeTaken();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26764, new Class[0], void.class).isSupported) {
            return;
        }
        super.onStop();
        // Later order-taken checks defer until the next onStart.
        isVisibleToUser = false;
    }

    /**
     * Releases what the view set up before the superclass call: the order-taken dialog, the bus
     * hookup, pending handler work, the loading dialog, requests tagged with this fragment and the
     * waiting timer.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26771, new Class[0], void.class).isSupported) {
            return;
        }
        if (orderBeTakenDialog != null) {
            orderBeTakenDialog.dismiss();
        }
        BusDispatcher.postSubscribed(this);

        // bindRideInfo creates mainHandler during onCreateView, so it is set by the time the view
        // is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler = null;
        dismissLoadingDialog();
        RestNetClient.getInstance().cancelByTag(this);
        cancelCountdownTimer();
        super.onDestroyView();
    }

    @Override
    public int getBottomSheetPeekHeight() {
        return bottomPeekOffset;
    }

    @Override
    public int getDetailOffset() {
        return bottomPeekOffset;
    }

    @Override
    public int getDefaultPeekHeight() {
        // No default peek height and no content layout id go to the base class; onCreateView
        // inflates the layout itself.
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
        // A refresh uses the same path as bindRide.
        bindRide(ride);
    }

    @Override
    public boolean isOrderInProgress() {
        // The ride is not paid yet, so it has not started.
        return false;
    }
}
