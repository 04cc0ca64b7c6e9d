/*
 * Drives the submit panel of a carpool passenger order form: it inflates its layout, lets the
 * comfort flag and passenger count choose among three lazily inflated price cards, and forwards
 * taps to a FreeRideSubmitCallback along with the current placing mode. showCarpoolInfo or
 * showOriginCard must run first, because they set currentCard and the base-class mode;
 * setPriceInfo, setCallBack and the coupon getters skip a card that is still null. Price data goes
 * to the active card through setPriceInfo, which then queues main-thread idle work. That work
 * places a badge image above the origin card and, in fine-feel mode, a one-time mask guide over
 * the window. Loading, error and reset calls switch the cards and labels, and a per-user
 * preference counter decides when the departure-time guide bubble appears.
 */
package com.belralor.booking.passenger.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.CouponRidePriceEntity;
import com.belralor.booking.home.widget.MaskGuideView;
import com.belralor.booking.home.widget.PlaceFineFeelOrderPriceCard;
import com.belralor.booking.home.widget.PlaceMultiOrderPriceCard;
import com.belralor.booking.home.widget.PlaceOriginOrderPriceCard;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.WindowUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.widget.CustomBubbleView;
import com.belralor.booking.widget.PlaceMenu;
import com.belralor.booking.widget.PlacePreLoadView;

import storage2.UserPrefs;

import app.tracking.OrderEventTracker2;

import passenger.view.FreeRideSubmitCallback;

import app.ui.CmsConfigCache;
import app.ui.SpannableTextBuilder;

public class NewPassengerSubmitInfoView extends BaseNewPassengerSubmitInfoView implements View.OnClickListener {
    public LinearLayout submitLayout;
    public LoadingButton submitButton;
    public LinearLayout errorRetryLayout;
    public ImageView errorImage;
    public TextView errorRetryText;
    public LinearLayout payDispatchLayout;
    public PlaceMenu peopleMenu;
    public PlaceMenu insuranceMenu;
    public PlaceMenu remarksMenu;
    public PlacePreLoadView loadingView;
    public ImageView timeIcon;
    public CustomBubbleView newDriverGuideBubble;
    public CustomBubbleView newDriverGuideOtherBubble;
    public OrderCouponView couponView;
    public ViewStub originOrderStub;
    public PlaceOriginOrderPriceCard originPriceCard;
    public ViewStub fineFeelStub;
    public PlaceFineFeelOrderPriceCard fineFeelPriceCard;
    public ViewStub multiPriceStub;
    public PlaceMultiOrderPriceCard multiPriceCard;
    /**
     * The card chosen by the latest showCarpoolInfo or showOriginCard call; refreshCardVisibility
     * compares identities against it to pick the one card that stays visible.
     */
    public View currentCard;
    public TextView tipCouponText;
    public ImageView newConfigImage;
    public CustomRoundImageView configBgImage;
    /**
     * Full-window overlay added to the activity decor view by the idle guide; it is nulled after
     * removal so the removal code can test for it.
     */
    public MaskGuideView maskGuideView;
    /**
     * Holds 3 for an inter-city origin card and 0 otherwise; getOrderType returns it in origin
     * mode.
     */
    public int interOrderType = 0;
    /**
     * Set by setCarpoolTip when a start time exists but no passenger count; the departure-time
     * click handler reads it to decide whether to send its tracking event.
     */
    public boolean peopleNumMissing = false;
    /**
     * Limits the guide-bubble check to one run per view lifetime; reset() clears it so the next
     * start-time update can evaluate the counter again.
     */
    public boolean guideShown = false;
    public Context viewContext;
    public ConstraintLayout containerLayout;
    /**
     * Latest isDisallowMulti flag from showCarpoolInfo or setPriceInfo, returned by
     * isDisallowMulti().
     */
    public boolean disallowMulti = false;

    /**
     * Each constructor stores the context before initViews, because inflation and the CMS lookup
     * read viewContext.
     */
    public NewPassengerSubmitInfoView(Context context) {
        super(context);
        viewContext = context;
        initViews();
    }

    public NewPassengerSubmitInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        viewContext = context;
        initViews();
    }

    public NewPassengerSubmitInfoView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewContext = context;
        initViews();
    }

    public void initViews() {
        // Inflates with attachToRoot true, so the layout's views become children of this view and
        // the findViewById calls below resolve against it.
        LayoutInflater.from(viewContext).inflate(R.layout.layout_new_passenger_submit_info_view, this, true);
        containerLayout = findViewById(R.id.cl_container);
        peopleMenu = findViewById(R.id.ll_people_number);
        insuranceMenu = findViewById(R.id.tv_insurance_route);
        submitButton = findViewById(R.id.bt_submit);
        payDispatchLayout = findViewById(R.id.ll_pay_dispatch);
        loadingView = findViewById(R.id.image_loading);
        timeIcon = findViewById(R.id.iv_time);
        couponView = findViewById(R.id.coupon_layout);
        remarksMenu = findViewById(R.id.tv_add_remarks);
        tipCouponText = findViewById(R.id.tvTipCoupon);
        newConfigImage = findViewById(R.id.ivNewConfig);
        submitLayout = findViewById(R.id.ll_submit);
        newDriverGuideBubble = findViewById(R.id.bubble_new_driver_guide);
        newDriverGuideOtherBubble = findViewById(R.id.bubble_new_driver_guide_other);
        configBgImage = findViewById(R.id.config_bg);
        // Dismissing the bubble writes the finished marker (4) to the guide counter, so
        // setNewPassengerGuide never shows it again for this user.
        newDriverGuideBubble.setOnDismissListener(() -> NewPassengerSubmitInfoView.markGuideDismissed());
        String newDriverImage = CmsConfigCache.INSTANCE.getConfigImage().getPassengerBook_Button_BackgroundUrl().getimageUrl();
        // When a configured background URL exists, Glide loads the image into configBgImage and
        // the button gets R.drawable.bg_transparent_r20 as its background; with no URL the image
        // view is removed from layout.
        if (!TextUtils.isEmpty(newDriverImage)) {
            configBgImage.setVisibility(VISIBLE);
            GlideImageUtil.loadImage(newDriverImage, configBgImage);
            submitButton.setBackgroundResource(R.drawable.bg_transparent_r20);
        } else {
            configBgImage.setVisibility(View.GONE);
        }
        setClickListeners();
    }

    /**
     * Returns false in this class, so the start-time labels use the standard booking text and the
     * cards get false for their eco-price flag.
     */
    public boolean isEcoPrice() {
        return false;
    }

    /**
     * Every view registered here is dispatched by id in onClick; the error retry layout is
     * registered separately in showTip once its stub is inflated.
     */
    public void setClickListeners() {
        insuranceMenu.setOnClickListener(this);
        peopleMenu.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        timeIcon.setOnClickListener(this);
        remarksMenu.setOnClickListener(this);
    }

    /**
     * 主线程空闲时在舒适型价格卡片上展示遮罩引导
     */
    public void registerIdleGuide() {
        // The handler returns false on every path, so the queue drops it after one run; each call
        // queues one more check for when the main thread next goes idle.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // A true flag means the user already tapped the mask once, and the guide is never
                // shown again.
                if (UserPrefs.getInstance().getBoolean2(
                        "sp_carpool_had_show_guide_copy", false)) {
                    return false;
                }
                // The hosting context has to be an Activity, because the mask is attached to its
                // window's decor view.
                Activity activity = (Activity) getContext();
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return false;
                }
                ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
                // Any earlier mask is removed before a new one is built, so repeated price updates
                // never stack overlays.
                if (maskGuideView != null) {
                    viewGroup.removeView(maskGuideView);
                }
                if (isFineFeelMode()) {
                    if (fineFeelPriceCard != null
                            && fineFeelPriceCard.getVisibility() == VISIBLE) {
                        // getCardRect supplies four values that become the highlight bounds; a
                        // null result means no rectangle is available, and the guide is skipped
                        // for this run.
                        int[] lo = fineFeelPriceCard.getCardRect(viewGroup);
                        if (lo == null) {
                            return false;
                        }
                        maskGuideView = new MaskGuideView(activity);
                        maskGuideView.setBound(lo[0], lo[1], lo[2], lo[3], DisplayUtils.dpToPx(12.0F),
                                DisplayUtils.dpToPx(6.0F), DisplayUtils.dpToPx(2.0F));
                        maskGuideView.setDrawable(R.drawable.img_shushipinyindao_font, 48, 5);
                        // MATCH_PARENT in both directions makes the mask cover the whole decor
                        // view, so it catches taps anywhere in the window.
                        ViewGroup.LayoutParams layoutParams0 = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        viewGroup.addView(maskGuideView, layoutParams0);
                        maskGuideView.setOnClickListener(v -> {
                            hideGuideOnClick(viewGroup, v);
                        });
                    }
                }
                return false;
            }

            private void hideGuideOnClick(ViewGroup viewGroup, View v) {
                // The shown flag is saved before the view is removed, so the guide stays off even
                // if the removal throws.
                UserPrefs.getInstance().cacheBoolean(
                        "sp_carpool_had_show_guide_copy", true);
                try {
                    viewGroup.removeView(maskGuideView);
                    maskGuideView = null;
                } catch (Exception e) {
                }
            }
        });
    }

    public void scheduleGuide() {
        registerIdleGuide();
    }

    /**
     * Inflates the origin card from its stub the first time only; ViewStub.inflate replaces the
     * stub, so later calls reuse the stored card. Example: isInter true gives interOrderType 3 and
     * mode 0, while isInter false gives interOrderType 0.
     */
    public void showOriginCard(boolean isInter, boolean isAcceptMore) {
        if (originPriceCard == null) {
            originOrderStub = findViewById(R.id.include_order_origin);
            originPriceCard = (PlaceOriginOrderPriceCard) originOrderStub.inflate();
        }
        originPriceCard.setCallBack(this, getFreeRideSubmitCallback());
        currentCard = originPriceCard;
        if (isInter) {
            ((PlaceOriginOrderPriceCard) currentCard).setCarImage(isAcceptMore);
        }
        setMApplyPlaceMode(0);
        interOrderType = isInter ? 3 : 0;
    }

    @Override
    public void showCarpoolInfo(boolean isComfort, boolean isInter, String peopleNum, boolean isDisallowMulti) {
        super.showCarpoolInfo(isComfort, isInter, peopleNum, isDisallowMulti);
        disallowMulti = isDisallowMulti;
        // Picks the card from the count string. With comfort on, an empty, "0", "1" or "2" count
        // selects the fine-feel card and "3" selects the multi card. Any other count, such as "4",
        // or comfort off, falls back to the origin card.
        if (isComfort && (TextUtils.isEmpty(peopleNum) || "0".equals(peopleNum) || "1".equals(peopleNum)
                || "2".equals(peopleNum))) {
            if (fineFeelPriceCard == null) {
                fineFeelStub = findViewById(R.id.vsFineFeel);
                fineFeelPriceCard = (PlaceFineFeelOrderPriceCard) fineFeelStub.inflate();
            }
            fineFeelPriceCard.setCallBack(this, getFreeRideSubmitCallback());
            currentCard = fineFeelPriceCard;
            setMApplyPlaceMode(getModePlaceFine());
        } else if (isComfort && "3".equals(peopleNum)) {
            if (multiPriceCard == null) {
                multiPriceStub = findViewById(R.id.vsMulti);
                multiPriceCard = (PlaceMultiOrderPriceCard) multiPriceStub.inflate();
            }
            multiPriceCard.setCallBack(this, getFreeRideSubmitCallback());
            currentCard = multiPriceCard;
            setMApplyPlaceMode(getModePlaceMulti());
        } else {
            showOriginCard(isInter, isAcceptMore());
        }
        // Runs after each branch has set currentCard, so only the chosen card stays visible; the
        // other inflated cards become INVISIBLE.
        refreshCardVisibility();
    }

    /**
     * Mirrors the mask cleanup in the idle guide for modes that must not show it; a failure to get
     * the decor view leaves the mask in place rather than crashing.
     */
    public void removeMaskGuide() {
        Context context = getContext();
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            ViewGroup decorView = null;
            try {
                decorView = (ViewGroup) activity.getWindow().getDecorView();
            } catch (Exception e) {
            }
            if (decorView != null && maskGuideView != null) {
                decorView.removeView(maskGuideView);
                maskGuideView = null;
            }
        }
    }

    @Override
    public void resetView() {
        super.resetView();
        remarksMenu.setMenuText("添加备注");
        remarksMenu.setChecked(false);
    }

    @Override
    public void onClick(View v) {
        // Every click is reported to the tracking helper before it is dispatched by view id.
        CydeZaHelp.trackClick(v);
        switch (v.getId()) {
            case R.id.ll_people_number:
                // Each callback branch passes the current placing mode, so the receiver knows
                // which price card the tap belongs to.
                if (getFreeRideSubmitCallback() != null) {
                    getFreeRideSubmitCallback().onPassengerNumberClick(getMApplyPlaceMode());
                }
                break;
            case R.id.tv_insurance_route:
                if (getFreeRideSubmitCallback() != null) {
                    getFreeRideSubmitCallback().onInsuranceClick(getMApplyPlaceMode());
                }
                CommonConfigsEntity commonConfigsEntity = UserManager.getCommonConfigs();
                // After notifying the callback, opens the insurance page in the in-app web view,
                // but only when the common configs carry a non-empty insurance URL.
                if (commonConfigsEntity != null
                        && !TextUtils.isEmpty(commonConfigsEntity.getSharebook_ride_insurance_url())) {
                    WebviewActivity.start((Activity) viewContext,
                            commonConfigsEntity.getSharebook_ride_insurance_url(), "", false, false, false);
                }
                break;
            case R.id.bt_submit:
                if (getFreeRideSubmitCallback() != null) {
                    getFreeRideSubmitCallback().onSubmitClick(getMApplyPlaceMode());
                }
                break;
            case R.id.iv_time:
                // Tapping the time icon while the guide bubble is visible counts as dismissing it,
                // the same as the bubble's own dismiss listener.
                if (newDriverGuideBubble.getVisibility() == View.VISIBLE) {
                    newDriverGuideBubble.setVisibility(View.GONE);
                    markGuideDismissed();
                }
                if (getFreeRideSubmitCallback() != null) {
                    getFreeRideSubmitCallback().onDepartureTimeClick(getMApplyPlaceMode());
                }
                if (peopleNumMissing) {
                    OrderEventTracker2.traceResetDepartureTimeClick(isInterMode(), getMApplyPlaceMode(), getPartOrderType());
                }
                break;
            // The retry layout is registered in showTip; for error code 1527 it is disabled, so
            // this branch is reached only by retryable errors.
            case R.id.llError:
                if (getFreeRideSubmitCallback() != null) {
                    getFreeRideSubmitCallback().onPriceRefresh();
                }
                break;
            case R.id.tv_add_remarks:
                if (getFreeRideSubmitCallback() != null) {
                    getFreeRideSubmitCallback().onRemarksClick(getMApplyPlaceMode(), false);
                }
                AdTrackUtil.onEvent(viewContext, "ckd_service_sfc_passenger_click_remarks");
                break;
            default:
                break;
        }
    }

    @Override
    public void setPeopleNumber(String num, boolean isAcceptMore, boolean isDisallowMulti) {
        // A missing people menu means the layout lacks that view, and the call does nothing, not
        // even storing the count.
        if (peopleMenu == null) {
            return;
        }
        setMSelectPeopleNum(num);
        // An empty or "0" count shows the "select number" prompt unchecked; any other value is
        // shown with a suffix that depends on the mode flags.
        if (StringUtils.isEmpty(num) || "0".equals(num)) {
            peopleMenu.setMenuText(ResourceUtil.getInstance().getStringById(R.string.take_order_select_num));
            peopleMenu.setChecked(false);
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(num);
            // Suffix priority: disallow-multi first, then an origin card showing its single-select
            // option, then accept-more with a count other than "4", then no accept-more with a
            // count other than "4", and last the "4" case. Example: "2" with accept-more and
            // neither earlier condition shows the share suffix, while "4" with accept-more falls
            // to the last branch.
            if (isDisallowMulti) {
                builder.append("人");
            } else if (originPriceCard != null && originPriceCard.isSingleSelectVisible()) {
                builder.append(ResourceUtil.getInstance().getStringById(R.string.take_order_alone_num));
            } else if (isAcceptMore && !"4".equals(num)) {
                builder.append(ResourceUtil.getInstance().getStringById(R.string.take_order_share_num));
            } else if (!isAcceptMore && !"4".equals(num)) {
                builder.append(ResourceUtil.getInstance().getStringById(R.string.take_order_alone_num_1));
            } else {
                builder.append(ResourceUtil.getInstance().getStringById(R.string.take_order_alone_num_2));
            }
            peopleMenu.setMenuText(builder.toString());
            peopleMenu.setChecked(true);
            // Four or more passengers force carpool acceptance off. With the single-select option
            // visible and acceptance on, the card's select flag is also set and a toast tells the
            // user. Otherwise, with an enabled callback, acceptance is turned off silently.
            if (getSelectPeopleNumForInt() >= 4
                    && originPriceCard != null && originPriceCard.isSingleSelectVisible() && isAcceptMore()) {
                // setAcceptMore is overridden below, so this also recalculates whether the coupon
                // view is shown.
                setAcceptMore(false);
                originPriceCard.setSelectFlag(true);
                if (getFreeRideSubmitCallback() != null) {
                    getFreeRideSubmitCallback().onSubmitStateChanged(isAcceptMore(), false, false);
                }
                ToastUtil.showToastText("乘车人数过多，已为你勾选「不接受拼车」");
            } else if (getSelectPeopleNumForInt() >= 4
                    && getFreeRideSubmitCallback() != null && getFreeRideSubmitCallback().isEnabled()) {
                setAcceptMore(false);
                getFreeRideSubmitCallback().onSubmitStateChanged(false, false, false);
            }
        }
        // Uses the argument, turned off when acceptance was forced off just above.
        if (isOriginMode() && originPriceCard != null) {
            originPriceCard.setCarImage(isAcceptMore && isAcceptMore());
        }
    }

    /**
     * Fine-feel counts as checked only when its card reports checked type 1; every other mode
     * returns false.
     */
    public boolean isFineFeelChecked() {
        if (isFineFeelMode() && fineFeelPriceCard != null) {
            return fineFeelPriceCard.getCheckedType() == 1;
        }
        return false;
    }

    @Override
    public void setSubmitEnabled(boolean isDisallowMulti) {
        setPeopleNumber(getMSelectPeopleNum(), isAcceptMore(), isDisallowMulti);
    }

    @Override
    public boolean isDisallowMulti() {
        return disallowMulti;
    }

    @Override
    public void setCarpoolTip(String startTime, String selectPeople, boolean isInterCity) {
        // A chosen start time with no passenger count replaces the button text with a
        // passenger-count prompt. Every other case, including an empty start time, goes to the
        // start-time labels, which handle the empty case themselves.
        if (!StringUtils.isEmpty(startTime) && (StringUtils.isEmpty(selectPeople) || StringUtils.equalsText(selectPeople, "0"))) {
            SpannableTextBuilder spannableTextBuilder = new SpannableTextBuilder(viewContext);
            spannableTextBuilder.appendSizedBold("请选择乘车人数", 18);
            submitButton.setText(spannableTextBuilder.getText());
            peopleNumMissing = true;
        } else {
            peopleNumMissing = false;
            if (isInterCity) {
                setInterStartTime(startTime);
            } else {
                setInnerStartTime(startTime);
            }
        }
    }

    @Override
    public int getOrderType() {
        // The order type comes from the active comfort card's checked type, or from interOrderType
        // in origin mode. If the active card is not inflated, the result is 0.
        if (isFineFeelMode() && fineFeelPriceCard != null) {
            return fineFeelPriceCard.getCheckedType();
        }
        if (isMultiMode() && multiPriceCard != null) {
            return multiPriceCard.getCheckedType();
        }
        if (getMApplyPlaceMode() == 0 && originPriceCard != null) {
            return interOrderType;
        }
        return 0;
    }

    @Override
    public int getPartOrderType() {
        return 0;
    }

    @Override
    public void setAcceptMore(boolean acceptMore) {
        super.setAcceptMore(acceptMore);
        // The coupon row appears only for a positive amount from getCouponPrice; in origin mode
        // that amount is the card's tips cost. A zero or negative amount removes the row from
        // layout.
        if (getCouponPrice() > 0.0f) {
            couponView.setVisibility(VISIBLE);
            couponView.setText(getCouponText(), getProfitType());
        } else {
            couponView.setVisibility(GONE);
        }
    }

    @Override
    public void setAnimationStart() {
        super.setAnimationStart();
        // While prices load, the spinner replaces the pay row, badge and cards; INVISIBLE keeps
        // their space, so the panel does not jump when they return.
        loadingView.setVisibility(View.VISIBLE);
        payDispatchLayout.setVisibility(View.INVISIBLE);
        tipCouponText.setVisibility(View.INVISIBLE);
        newConfigImage.setVisibility(View.INVISIBLE);
        setCardsVisible(false);
    }

    @Override
    public void setAnimationStop() {
        super.setAnimationStop();
        loadingView.setVisibility(View.GONE);
        payDispatchLayout.setVisibility(View.VISIBLE);
        submitLayout.setVisibility(VISIBLE);
        // setCardsVisible(true) shows only the card that matches the current mode.
        setCardsVisible(true);
        Activity activity = (Activity) viewContext;
        if (activity != null) {
            // The bottom margin of the submit row depends on a notch check: 12dp when checkNotch
            // reports one and 40dp otherwise. Example: at 3x density, that is 36px with a notch
            // and 120px without.
            boolean hasSpecialScreen = WindowUtil.checkNotch(activity, activity.getWindow());
            if (submitLayout != null) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) submitLayout.getLayoutParams();
                layoutParams.bottomMargin = ScreenUtil.dpToPxInt(activity, hasSpecialScreen ? 12 : 40);
            }
        }
    }

    @Override
    public void setPriceInfo(PriceRangeResp priceRangeEntity, CouponRidePriceEntity couponRidePriceEntity, String Passengertip, boolean isAcceptMore, boolean isInner,
                             String startTimeText, String takeNum, boolean isDisallowMulti) {
        // The price data goes only to the card for the current mode. Fine-feel mode also queues
        // the mask guide, and the other two modes remove any leftover mask.
        disallowMulti = isDisallowMulti;
        if (isOriginMode() && originPriceCard != null) {
            originPriceCard.setIsEcoPrice(isEcoPrice());
            originPriceCard.setPriceInfo(priceRangeEntity, couponRidePriceEntity, Passengertip, isAcceptMore, isInner, startTimeText, takeNum, isDisallowMulti);
            removeMaskGuide();
        } else if (isFineFeelMode() && fineFeelPriceCard != null) {
            fineFeelPriceCard.setPriceInfo(priceRangeEntity, couponRidePriceEntity, isAcceptMore, isEcoPrice());
            scheduleGuide();
        } else if (isMultiMode() && multiPriceCard != null) {
            multiPriceCard.setPriceInfo(priceRangeEntity, couponRidePriceEntity, isAcceptMore, isEcoPrice());
            removeMaskGuide();
        }
        // Always re-queues the badge-image check, which runs once the main thread is idle, after
        // the new prices have been laid out.
        postIdleHandler();
    }

    @Override
    public void setRemarks(int payTollType, String remarks) {
        // Any non-empty remark marks the menu as checked with the "remarked" label; empty or null
        // restores the "add remark" default, the same text resetView sets.
        if (!TextUtils.isEmpty(remarks)) {
            remarksMenu.setMenuText("已备注");
            remarksMenu.setChecked(true);
        } else {
            remarksMenu.setMenuText("添加备注");
            remarksMenu.setChecked(false);
        }
    }

    @Override
    public void setInnerStartTime(String startTimeText) {
        SpannableTextBuilder spannableTextBuilder = new SpannableTextBuilder(viewContext);
        // A start time gives a two-line button: the bold booking label, then the time in small
        // text with the time icon shown. No start time shows only the bold "select departure time"
        // prompt and hides the icon.
        if (!StringUtils.isEmpty(startTimeText)) {
            if (isEcoPrice()) {
                spannableTextBuilder.appendSizedBold("立即预约0碳顺风车", 20);
            } else {
                spannableTextBuilder.appendSizedBold("立即预约顺风车", 20);
            }
            spannableTextBuilder.appendText("\n");
            spannableTextBuilder.appendSized(startTimeText, 12);
            submitButton.setText(spannableTextBuilder.getText());
            timeIcon.setVisibility(VISIBLE);
        } else {
            spannableTextBuilder.appendSizedBold("请选择出发时间", 18);
            submitButton.setText(spannableTextBuilder.getText());
            timeIcon.setVisibility(GONE);
        }
        // The guide bubble is anchored to the time icon, so it is evaluated after the icon's
        // visibility is set; the coupon margin then follows the icon's width.
        setNewPassengerGuide();
        setOrderCouponViewPosition();
    }

    @Override
    public void setInterStartTime(String startTimeText) {
        SpannableTextBuilder spannableTextBuilder = new SpannableTextBuilder(viewContext);
        if (!StringUtils.isEmpty(startTimeText)) {
            if (isEcoPrice()) {
                spannableTextBuilder.appendSizedBold("立即预约0碳顺风车", 20);
            } else {
                spannableTextBuilder.appendSizedBold("立即预约顺风车", 20);
            }
            spannableTextBuilder.appendText("\n");
            spannableTextBuilder.appendSized(startTimeText, 12);
            submitButton.setText(spannableTextBuilder.getText());
            timeIcon.setVisibility(VISIBLE);
        } else {
            spannableTextBuilder.appendSizedBold("请选择出发时间", 20);
            submitButton.setText(spannableTextBuilder.getText());
            timeIcon.setVisibility(GONE);
        }
        setOrderCouponViewPosition();
    }


    @Override
    public void showTip(int code, String errorMsg) {
        // The error layout is inflated from its stub once; later calls reuse the stored view and
        // the retry listener wired here.
        if (getErrorView() == null) {
            ViewStub viewStub = findViewById(R.id.errorLayout);
            setErrorView(viewStub.inflate());
            errorRetryLayout = getErrorView().findViewById(R.id.llError);
            errorRetryLayout.setOnClickListener(this);
            errorImage = getErrorView().findViewById(R.id.netErrorBg);
            errorRetryText = getErrorView().findViewById(R.id.tvErrorRetry);

        }
        // 错误码1527时不提供重试
        if (code == 1527) {
            // Besides hiding the retry text, disabling the layout stops its taps from reaching
            // onClick, so no price refresh can be requested for this code.
            errorImage.setImageResource(R.drawable.img_place_the_orde_to_reset);
            errorRetryText.setVisibility(View.GONE);
            errorRetryLayout.setEnabled(false);
            submitLayout.setVisibility(View.INVISIBLE);
        } else {
            submitLayout.setVisibility(INVISIBLE);
            errorImage.setImageResource(R.drawable.img_order_page_refresh);
            errorRetryText.setVisibility(View.VISIBLE);
            errorRetryLayout.setEnabled(true);
        }
        // An empty message leaves whatever tip text the view already shows, either from an earlier
        // error or from the layout.
        TextView tvErrorTips = errorRetryLayout.findViewById(R.id.tvErrorTips);
        if (!TextUtils.isEmpty(errorMsg)) {
            tvErrorTips.setText(errorMsg);
        }
        // The error view replaces the price area: the spinner, pay row and cards are hidden, and
        // the submit row was hidden in both branches above.
        getErrorView().setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        payDispatchLayout.setVisibility(View.INVISIBLE);
        setCardsVisible(false);
    }

    @Override
    public void setLoadingFalse() {
        if (submitButton != null) {
            submitButton.setLoading(false);
        }
    }

    @Override
    public void setLoadingTrue() {
        if (submitButton != null) {
            submitButton.setLoading(true);
        }
    }


    /**
     * Showing reveals only the card for the current mode, while hiding affects every card that
     * exists. Both use INVISIBLE rather than GONE, so layout space is kept.
     */
    public final void setCardsVisible(boolean show) {
        if (show) {
            if (isOriginMode() && originPriceCard != null) {
                originPriceCard.setVisibility(View.VISIBLE);
            }
            if (isFineFeelMode() && fineFeelPriceCard != null) {
                fineFeelPriceCard.setVisibility(View.VISIBLE);
            }
            if (isMultiMode() && multiPriceCard != null) {
                multiPriceCard.setVisibility(View.VISIBLE);
            }
        } else {
            if (originPriceCard != null) {
                originPriceCard.setVisibility(View.INVISIBLE);
            }
            if (fineFeelPriceCard != null) {
                fineFeelPriceCard.setVisibility(View.INVISIBLE);
            }
            if (multiPriceCard != null) {
                multiPriceCard.setVisibility(View.INVISIBLE);
            }
        }
    }

    public final void refreshCardVisibility() {
        if (originPriceCard != null) {
            originPriceCard.setVisibility(currentCard == originPriceCard ? View.VISIBLE : View.INVISIBLE);
        }
        if (fineFeelPriceCard != null) {
            fineFeelPriceCard.setVisibility(currentCard == fineFeelPriceCard ? View.VISIBLE : View.INVISIBLE);
        }
        if (multiPriceCard != null) {
            multiPriceCard.setVisibility(currentCard == multiPriceCard ? View.VISIBLE : View.INVISIBLE);
        }
        // All three menus share one checked color, reapplied each time the card changes.
        remarksMenu.setCheckedColor(R.color.color_FFDB75);
        peopleMenu.setCheckedColor(R.color.color_FFDB75);
        insuranceMenu.setCheckedColor(R.color.color_FFDB75);
    }

    @Override
    public void setAds(AdEntity ad) {

    }

    @Override
    public void setAds(AdEntityVO adEntityVO) {
        super.setAds(adEntityVO);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Event-bus registration follows visibility, so this view receives events only while
        // visible; registerIfNotRegistered stops repeated VISIBLE calls from registering twice.
        if (visibility == VISIBLE) {
            EventBusHelper.registerIfNotRegistered(this);
        } else {
            EventBusHelper.unregister(this);
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing this lets the next start-time update run the guide-bubble check again.
        guideShown = false;
        if (tipCouponText != null) {
            tipCouponText.setVisibility(View.INVISIBLE);
        }
        if (newConfigImage != null) {
            newConfigImage.setVisibility(View.INVISIBLE);
        }
        if (originPriceCard != null) {
            originPriceCard.resetTipsAndBadge();
        }
        if (fineFeelPriceCard != null) {
            fineFeelPriceCard.resetCheckedType();
        }
        if (multiPriceCard != null) {
            multiPriceCard.resetCheckedType();
        }
        if (newDriverGuideBubble != null) {
            newDriverGuideBubble.setVisibility(GONE);
        }
    }

    public void setNewPassengerGuide() {
        // The per-user counter has two ranges: 0 to 3 track guide progress, and 4 means finished,
        // so the inner block below is skipped. Trace with auto-selection: 0 becomes 1 and 1
        // becomes 2 with no bubble, then 2 becomes 3 and the bubble appears. At 3 the count stays
        // 3 and the bubble appears each time until a dismissal writes 4.
        int guideCount = UserPrefs.getInstance().getIntForUser("sp_carpool_new_passenger_guide_place_order", 0);
        if (timeIcon != null && timeIcon.getVisibility() == VISIBLE && !guideShown) {
            guideShown = true;
            TalreVexTypeEntity talreVexTypeEntity = null;
            if (getFreeRideSubmitCallback() != null) {
                talreVexTypeEntity = getFreeRideSubmitCallback().getTalreVex();
            }
            boolean autoSelection = talreVexTypeEntity != null && talreVexTypeEntity.getAuto_selection() == 1;
            // Without auto-selection, a count of 0 shows the bubble and is not saved, so it shows
            // again on later checks. A count of 1 to 3 is finalised to 4 with no bubble.
            if (guideCount <= 3) {
                if (autoSelection) {
                    if (guideCount < 3) {
                        guideCount += 1;
                        UserPrefs.getInstance().cacheIntForUser(
                                "sp_carpool_new_passenger_guide_place_order", guideCount);
                    }
                } else {
                    if (guideCount >= 1) {
                        UserPrefs.getInstance().cacheIntForUser(
                                "sp_carpool_new_passenger_guide_place_order", 4);
                    }
                }
            }
            if (guideCount == 3 && autoSelection) {
                newDriverGuideBubble.setVisibility(VISIBLE);
            } else if (guideCount == 0 && !autoSelection) {
                newDriverGuideBubble.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Applies the same counter rules as setNewPassengerGuide, sharing its preference key, but
     * toggles the other guide bubble.
     */
    public void setNewPassengerGuideOther() {
        int guideCount = UserPrefs.getInstance().getIntForUser("sp_carpool_new_passenger_guide_place_order", 0);
        if (timeIcon != null && timeIcon.getVisibility() == VISIBLE && !guideShown) {
            guideShown = true;
            TalreVexTypeEntity talreVexTypeEntity = null;
            if (getFreeRideSubmitCallback() != null) {
                talreVexTypeEntity = getFreeRideSubmitCallback().getTalreVex();
            }
            boolean autoSelection = talreVexTypeEntity != null && talreVexTypeEntity.getAuto_selection() == 1;
            if (guideCount <= 3) {
                if (autoSelection) {
                    if (guideCount < 3) {
                        guideCount += 1;
                        UserPrefs.getInstance().cacheIntForUser(
                                "sp_carpool_new_passenger_guide_place_order", guideCount);
                    }
                } else {
                    if (guideCount >= 1) {
                        UserPrefs.getInstance().cacheIntForUser(
                                "sp_carpool_new_passenger_guide_place_order", 4);
                    }
                }
            }
            if (guideCount == 3 && autoSelection) {
                newDriverGuideOtherBubble.setVisibility(VISIBLE);
            } else if (guideCount == 0 && !autoSelection) {
                newDriverGuideOtherBubble.setVisibility(VISIBLE);
            }
        }
    }

    public final void postIdleHandler() {
        // Removing before adding keeps this handler queued at most once, however many price
        // updates arrive before the thread goes idle.
        Looper.myQueue().removeIdleHandler(idleHandler);
        Looper.myQueue().addIdleHandler(idleHandler);
    }

    public void setOrderCouponViewPosition() {
        if (timeIcon.getVisibility() == VISIBLE) {
            // Posting waits for the icon to be laid out, so getWidth returns its measured width
            // rather than 0.
            timeIcon.post(() -> NewPassengerSubmitInfoView.this.updateCouponMargin());
        }
    }

    private void updateCouponMargin() {
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) couponView.getLayoutParams();
        // Example: a 72px icon at 3x density gives 72 + 30 = 102px of right margin, keeping the
        // coupon row clear of the icon.
        lp.rightMargin = timeIcon.getWidth() + ScreenUtil.dpToPxInt(getContext(), 10);
        couponView.setLayoutParams(lp);
    }

    /**
     * In origin mode the amount is the card's tips cost; the coupon price is used only in the two
     * comfort modes. Fallbacks are 0, "" and -1 in these getters when no matching card exists.
     */
    private float getCouponPrice() {
        if (isFineFeelMode() && fineFeelPriceCard != null) {
            return fineFeelPriceCard.getCouponPrice();
        } else if (isMultiMode() && multiPriceCard != null) {
            return multiPriceCard.getCouponPrice();
        } else if (getMApplyPlaceMode() == 0 && originPriceCard != null) {
            return originPriceCard.getTipsCost();
        } else {
            return 0f;
        }
    }

    private String getCouponText() {
        if (isFineFeelMode() && fineFeelPriceCard != null) {
            return fineFeelPriceCard.getCouponText();
        } else if (isMultiMode() && multiPriceCard != null) {
            return multiPriceCard.getCouponText();
        } else if (getMApplyPlaceMode() == 0 && originPriceCard != null) {
            return originPriceCard.getCouponText();
        } else {
            return "";
        }
    }

    private int getProfitType() {
        if (isFineFeelMode() && fineFeelPriceCard != null) {
            return fineFeelPriceCard.getProfitType();
        } else if (isMultiMode() && multiPriceCard != null) {
            return multiPriceCard.getProfitType();
        } else if (getMApplyPlaceMode() == 0 && originPriceCard != null) {
            return originPriceCard.getProfitType();
        } else {
            return -1;
        }
    }

    @Override
    public void setCallBack(FreeRideSubmitCallback freeRideCallBack) {
        super.setCallBack(freeRideCallBack);
        if (isOriginMode() && originPriceCard != null) {
            originPriceCard.setCallBack(this, freeRideCallBack);
        } else if (isMultiMode() && multiPriceCard != null) {
            multiPriceCard.setCallBack(this, freeRideCallBack);
        } else if (isFineFeelMode() && fineFeelPriceCard != null) {
            fineFeelPriceCard.setCallBack(this, freeRideCallBack);
        }
    }

    // 根据普通价格卡片的位置展示新标识图片
    private boolean updateNewFlagImage() {
        int[] location;
        // The position is asked for only in origin mode, relative to containerLayout, because the
        // badge lives in that layout; in any other mode the badge is hidden.
        if (isOriginMode() && originPriceCard != null) {
            location = originPriceCard.getViewLocation(containerLayout);
        } else {
            location = null;
        }
        // The badge is loaded only when the origin card has no positive tips cost, the callback
        // exists and is enabled, and the card supplies a non-empty image URL.
        if (location != null && originPriceCard.getTipsCost() <= 0.0f && getFreeRideSubmitCallback() != null
                && getFreeRideSubmitCallback().isEnabled()
                && !TextUtils.isEmpty(originPriceCard.getNewFlagUrl())) {
            GlideImageUtil.loadImageWithListener(originPriceCard.getNewFlagUrl(), newConfigImage,
                    new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                    Target<Drawable> target, boolean isFirstResource) {
                            // Returning false from either listener method lets Glide continue its
                            // default handling of the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                                       Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource == null) {
                                return false;
                            }
                            // The image is sized and placed only if the view is still attached,
                            // since the load finishes asynchronously.
                            if (newConfigImage != null && newConfigImage.isAttachedToWindow()) {
                                int width = resource.getIntrinsicWidth();
                                int height = resource.getIntrinsicHeight();
                                int maxHeight = DisplayUtils.dpToPx(20.0F);
                                // The height is fixed at 20dp and the width follows the aspect
                                // ratio. Example: a 120x40 image at 3x density gets a height of
                                // 60px and a width of 120 * 60 / 40 = 180px.
                                int maxWidth = (int) ((width * 1.0f * maxHeight / height));
                                ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) newConfigImage.getLayoutParams());
                                if (params == null) {
                                    return false;
                                }
                                params.width = maxWidth;
                                params.height = maxHeight;
                                newConfigImage.setLayoutParams(params);
                                // The right edge of the badge sits 6dp to the right of the
                                // reported x, and its bottom edge sits 6dp above the reported y.
                                params.leftMargin = location[0] - maxWidth + DisplayUtils.dpToPx(6.0F);
                                params.topMargin = location[1] - maxHeight - DisplayUtils.dpToPx(6.0F);
                                tipCouponText.setVisibility(View.INVISIBLE);
                                newConfigImage.setVisibility(VISIBLE);
                            }
                            return false;
                        }
                    });
            // The badge view is made visible at once, not only in the load callback.
            tipCouponText.setVisibility(View.INVISIBLE);
            newConfigImage.setVisibility(VISIBLE);
        } else if (location != null && originPriceCard.getTipsCost() > 0.0f) {
            tipCouponText.setVisibility(View.INVISIBLE);
            newConfigImage.setVisibility(View.GONE);
        } else {
            tipCouponText.setVisibility(View.INVISIBLE);
            newConfigImage.setVisibility(View.INVISIBLE);
        }
        // Returning false tells the message queue to drop this idle handler after one run;
        // postIdleHandler queues it again.
        return false;
    }

    /**
     * A field rather than a new lambda each time, so postIdleHandler can remove the same instance
     * before re-adding it.
     */
    public MessageQueue.IdleHandler idleHandler = () -> {
        return updateNewFlagImage();
    };

    /**
     * Writes the finished marker 4, which neither guide method treats as showable; called from the
     * bubble's dismiss listener and from a time-icon tap.
     */
    public static void markGuideDismissed() {
        UserPrefs.getInstance().cacheIntForUser(
                "sp_carpool_new_passenger_guide_place_order", 4);
    }

    /**
     * Static access to the badge image view of a given panel instance.
     */
    public static ImageView getIconImageView(NewPassengerSubmitInfoView view) {
        return view.newConfigImage;
    }

    /**
     * Static access to the tip text view of a given panel instance, which updateNewFlagImage keeps
     * invisible in every branch.
     */
    public static TextView getPlaceholderView(NewPassengerSubmitInfoView view) {
        return view.tipCouponText;
    }
}
