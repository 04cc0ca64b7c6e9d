/*
 * Builds the booking submit card, which hosts either a passenger submit view supplied through an
 * InsidePassengerCallBack or the built-in taxi submit view, and reshapes the card's layout from
 * the order type that callback reports and from ecoType. Ad and tip cards above the content go
 * through a small queue. enqueueTips either starts replaceTipsView at once or appends a
 * PendingCard while tipsBusy is set. Each swap animation's end or cancel calls processPendingTips,
 * which runs the next card or clears tipsBusy. For order type 3, a BottomSheetBehaviorPro on
 * flCard feeds slide offsets and state changes into alpha, background and clickability updates.
 * Many paths finish by calling actionCallback.onShow so the host can re-read sizes such as
 * getCardBottomHeight.
 */
package com.belralor.booking.home.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.dialog.ShowCouponDialog;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.HomeConfig;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView;
import com.belralor.booking.passenger.widget.InterCityNewSubmitInfoView;
import com.belralor.booking.passenger.widget.IntercitySubmitInfoView;
import com.belralor.booking.passenger.widget.NewPassengerSubmitPart3InfoView;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.taxi.widget.NewTaxiSubmitInfoView;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.ResourceUtil;
import app.util.ScreenUtil;
import com.belralor.booking.widget.BottomSheetBehaviorPro;
import com.belralor.booking.widget.PlaceMenuPartViewGroup;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.ad.AdStateHolder;
import app.ui.CmsConfigCache;
import passenger.view.InsidePassengerCallBack;
import passenger.view.PlayLayoutListener;
import passenger.view.SwitchListener;
import passenger.view.ViewLifecycle;
import storage2.UserPrefs;

/**
 * Implements SwitchListener so that initViews can register it with taxiSubmitInfoView and
 * setInsidePassengerCallBack can register it with the passenger callback; both then drive
 * onToggled.
 */
public class SubmitInfoView extends LinearLayout implements View.OnClickListener, SwitchListener {

    /**
     * In dp. initViews negates and converts it into collapsedOffset; at a density of 3 that gives
     * -600 px.
     */
    private static final int VERTICAL_OFFSET = 200;

    public FrameLayout passengerContainer;
    public NewTaxiSubmitInfoView taxiSubmitInfoView;

    public ImageView ivLocation;

    public View llContent;
    public View llDetailView;


    public IndexCardTopAdView cardAdView;
    public IndexInterCardAdView cardInterAdView;
    public ImageView ivBack;
    /**
     * Set to 0 by resetState and returned by getCurScrollOffset; no method in this class writes
     * any other value.
     */
    public int curScrollOffset;
    public ViewGroup afterCancelInnerTips;

    public ViewGroup afterCancelInterTips;
    /**
     * Set by enqueueTips when a swap starts, cleared only when processPendingTips finds the queue
     * empty, and forced to false by resetState. While it is true, new cards wait in pendingTips.
     */
    public boolean tipsBusy = false; // 是否有卡片在展示/动画
    public FrameLayout flTips;
    public IndexImageView cardBgView;
    public InsidePassengerCallBack insideCallBack;

    public CoordinatorLayout llDetail;


    /**
     * Holds the animator of the most recent tips swap. Each animateTipsSwap call replaces it, and
     * resetState cancels it.
     */
    public ValueAnimator sheetSlideAnimator;

    /**
     * Cuts llDetail to 10/11 of its laid-out height with integer division, so 1100 px becomes
     * 1000. Each further call shrinks it again, to 909 and so on. A height of 0 means no layout
     * has happened yet, so nothing changes.
     */
    private void shrinkCoordinatorHeight() {
        if (llDetail.getHeight() > 0) {
            ViewGroup.LayoutParams lp = llDetail.getLayoutParams();
            lp.height = llDetail.getHeight() * 10 / 11;
            llDetail.setLayoutParams(lp);
        }
    }

    /**
     * Connects the part-3 passenger view to this card's own controls, but only when the order type
     * is 3 and the view is a NewPassengerSubmitPart3InfoView. The part-3 view pushes text and
     * loading state out through the setOutside callbacks. Taps on tvGoType, the insurance icon and
     * the submit button are routed back into it. Each call sets the listeners again, replacing the
     * earlier ones. applyPassengerLayout calls this right after applyTaxiLayout.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void bindPassengerPart3() {
        if (insideCallBack == null || insideCallBack.getPartOrderType() != 3 || !(insideCallBack.getPassengerSubmitInfoView() instanceof NewPassengerSubmitPart3InfoView)) {
            return;
        }

        NewPassengerSubmitPart3InfoView passengerSubmitInfoViewPart3 = (NewPassengerSubmitPart3InfoView) insideCallBack.getPassengerSubmitInfoView();
        if (passengerSubmitInfoViewPart3 == null) {
            return;
        }

        passengerSubmitInfoViewPart3.setOutsideUpdateGoTypeMsg((msg) -> setGoTypeText(msg));

        // Go-type taps reach the part-3 view only while innerViewBottom is nearly opaque; see
        // onGoTypeClick.
        tvGoType.setOnClickListener((v) -> onGoTypeClick(passengerSubmitInfoViewPart3, v));
        if (placeMenu != null) {
            placeMenu.hideTravelInsurance();
        }

        // Along with the menu, the part-3 view gets a predicate it can query later: true only
        // while innerViewBottom's alpha is above 0.9.
        passengerSubmitInfoViewPart3.setOutsidePlaceMenu(placeMenu, () -> isInnerViewVisible());
        passengerSubmitInfoViewPart3.setOutsideUpdateAcceptCarpoolMsg((status, s) -> onCarpoolMsgUpdate(status, s));
        passengerSubmitInfoViewPart3.setOutsideUpdateAddRemarks((status, s) -> onRemarksUpdate(status, s));
        if (imgPart3TravelNote != null) {
            imgPart3TravelNote.setOnClickListener((v) -> onInsuranceClick(passengerSubmitInfoViewPart3, v));
        }
        if (submitButton != null) {
            // The part-3 view toggles this button's loading spinner, and tapping the button
            // forwards to its price-card handler.
            passengerSubmitInfoViewPart3.setSetOutSideSubmitBtnStatus((isClick) -> setSubmitLoading(isClick));
            submitButton.setOnClickListener((v) -> onSubmitClick(passengerSubmitInfoViewPart3, v));
        }
        // 配置按钮背景
        if (imageConfigBg != null && submitButton != null) {
            passengerSubmitInfoViewPart3.bindSubmitButton(submitButton, imageConfigBg);
        }

        // A Kotlin Function0 implemented from Java. Returning null satisfies the Unit return type.
        // The host is told to hide when the address is changed.
        passengerSubmitInfoViewPart3.setClickChangeAddress(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (actionCallback != null) {
                    actionCallback.onHide();
                }

                return null;
            }
        });


        if (ivBottomBack != null) {
            // While the sheet is not in state 3, a touch here moves it to state 3 and is consumed,
            // so the back listener from setBackListener does not get that touch. Once the sheet is
            // in state 3, the touch falls through to normal click handling.
            ivBottomBack.setOnTouchListener((v, event) -> onCardTouch(v, event));
        }
        if (viewHalfOfBg != null) {
            viewHalfOfBg.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false outside order type 3, so for other types the image behaves as a plain back
     * button.
     */
    private boolean onCardTouch(View v, MotionEvent event) {
        if (!isOrderType3()) {
            return false;
        }

        if (bottomSheet != null && 3 != bottomSheet.getState()) {
            bottomSheet.setState(3);
            return true;
        } else {
            return false;
        }

    }

    /**
     * A queued tips card plus the isTaxi flag it was enqueued with. processPendingTips drops it if
     * the flag no longer equals actionCallback.isAcceptingOrders(). A null view means the tips
     * area should be emptied.
     */
    public static class PendingCard {
        public View view;
        public boolean isTaxi;           // 该卡片是否是出租车卡片

        public PendingCard(View v, boolean isTaxi) {
            this.view = v;
            this.isTaxi = isTaxi;
        }
    }

    /**
     * 队列，用来缓存广告卡片、保证只有同类型的在动画
     */
    public List<PendingCard> pendingTips = new ArrayList<>();


    /**
     * Swaps the single child of flTips for newView, animating the height change. It measures
     * flTips twice at its current width, once with the old content and once with only the new
     * view. It then keeps both children while they cross-fade and animates a bottom margin that
     * hides the height difference. Example: old 120 px and new 80 px gives a delta of 40. The
     * margin runs from 0 to -40 while the old card fades, so the visible height ends at 80 before
     * cleanup.
     */
    public final void replaceTipsView(final View newView) {
        // ---------- 读取容器状态 ----------
        final int containerHeightPx = flTips.getWidth();
        if (containerHeightPx <= 0) {
            // 首次排版前没有宽度信息时，直接替换不做动画
            flTips.removeAllViews();
            if (newView != null) flTips.addView(newView);
            processPendingTips();
            return;
        }

        final int wSpec = MeasureSpec.makeMeasureSpec(containerHeightPx, MeasureSpec.EXACTLY);
        // A very large AT_MOST bound makes the height effectively wrap_content. Shifting right by
        // 2 keeps the size within the 30 bits a MeasureSpec reserves for size.
        final int hSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        flTips.measure(wSpec, hSpec);
        final int oldViewHeightPx = flTips.getMeasuredHeight();

        // LayoutParams here resolves to LinearLayout.LayoutParams because this class extends
        // LinearLayout, so the cast holds only while flTips sits directly inside a LinearLayout.
        LayoutParams layParams = (LayoutParams)flTips.getLayoutParams();

        // ---------- 已无内容 & 新视图为空 ----------
        if (newView == null && flTips.getChildCount() == 0) {
            flTips.removeAllViews();
            processPendingTips();
            return;
        }
        // The old child is taken out so the next measurement sees the new view on its own.
        final View viewToRemove = (flTips.getChildCount() > 0) ? flTips.getChildAt(0) : null;
        flTips.removeAllViews();
        if (newView != null) {
            flTips.addView(newView);
        }

        flTips.measure(wSpec, hSpec);

        final int newViewHeightPx = flTips.getMeasuredHeight();

        // The old child is re-added after the new one, so in the FrameLayout it overlaps and draws
        // on top during the fade. Pinning each child to its measured height stops either one from
        // re-wrapping mid-animation.
        if (viewToRemove != null) {
            flTips.addView(viewToRemove);
            ViewGroup.LayoutParams oldLayParams = viewToRemove.getLayoutParams();
            if (oldLayParams != null) {
                oldLayParams.height = oldViewHeightPx;
                viewToRemove.setLayoutParams(oldLayParams);
            }
        }
        if (newView != null) {
            ViewGroup.LayoutParams layoutParams = newView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = newViewHeightPx;
                newView.setLayoutParams(layoutParams);
            }
        }
        int baseMarginPx = 0;
        int startMarginPx = 0;
        // For an empty container the first measurement is just the vertical padding, so delta
        // compares padding with the new card's height.
        int delta = oldViewHeightPx - newViewHeightPx;
        int absDelta = Math.abs(delta);

        if (newView != null && viewToRemove != null) {
            // If the card shrinks, the margin starts at 0 and ends at minus the difference. If it
            // grows, the margin starts at minus the difference, applied before the first frame,
            // and ends at 0. In both cases the layout under flTips moves smoothly instead of
            // jumping.
            if (oldViewHeightPx >= newViewHeightPx) {
                baseMarginPx = -absDelta;
            } else {
                startMarginPx = -absDelta;
                layParams.bottomMargin = startMarginPx;
                flTips.setLayoutParams(layParams);
            }
        } else if (newView != null && viewToRemove == null) {
            // Only a new card: the negative start margin equals its extra height, and the
            // animation releases it to 0, so the card grows into place.
            startMarginPx = -absDelta;     // 向上遮盖容器
            layParams.bottomMargin = startMarginPx;
            flTips.setLayoutParams(layParams);
        } else if (viewToRemove != null) {           // 容器内只有旧内容
            // Only an old card: the margin goes from 0 down to minus its height while it fades.
            // onAnimationEnd then removes it and resets the margin, leaving the container at
            // padding height.
            baseMarginPx = -absDelta;
        }

        /* ---------- 5. 动画 maginBottom ---------- */
        animateTipsSwap(startMarginPx, baseMarginPx, viewToRemove, newView);


    }

    // 过渡 flTips 的 bottomMargin，同时淡出旧卡片、淡入新卡片
    public final void animateTipsSwap(final int marginStart, final int marginEnd,
                                      final View viewToRemove, final View newView) {
        // An int animator from 0 to 200 over 250 ms, divided by 200 to get a 0..1 fraction with a
        // decelerating curve.
        sheetSlideAnimator = ValueAnimator.ofInt(0, 200);
        sheetSlideAnimator.setDuration(250);
        sheetSlideAnimator.setInterpolator(new DecelerateInterpolator());
        sheetSlideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float fraction = (int) animation.getAnimatedValue() * 1.0f / 200;

                // Keeps the fraction within 0..1 before it is used for both the margin and the
                // alpha values.
                fraction = fraction < 0.0f ? 0 : (fraction > 1 ? 1 : fraction);

                LayoutParams params = (LayoutParams)flTips.getLayoutParams();
                // Linear interpolation: with a start of 0 and an end of -40, a fraction of 0.5
                // writes -20.
                params.bottomMargin = (int) (marginStart + (marginEnd - marginStart) * fraction);
                flTips.setLayoutParams(params);

                if (viewToRemove != null) {
                    viewToRemove.setAlpha(1f - fraction);
                }
                if (newView != null) {
                    newView.setAlpha(fraction);
                }
            }
        });

        sheetSlideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the margin that was still applied exactly cancels the height the old
                // card added beyond the new one. Removing the old card and setting the margin to 0
                // therefore leaves the final height unchanged.
                LayoutParams params = (LayoutParams)flTips.getLayoutParams();
                params.bottomMargin = 0;
                flTips.setLayoutParams(params);

                if (viewToRemove != null) {
                    flTips.removeView(viewToRemove);
                }

                if (newView != null) {
                    newView.setAlpha(1f);
                }

                processPendingTips();
            }

            // Animator.cancel also delivers onAnimationEnd afterwards, and that does the margin
            // and child cleanup; this callback only advances the queue.
            @Override
            public void onAnimationCancel(Animator animation) {
                processPendingTips();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        sheetSlideAnimator.start();
    }


    /**
     * Takes cards from the head of the queue. A card whose isTaxi differs from
     * actionCallback.isAcceptingOrders() is discarded and the next one is tried. The first match
     * goes to replaceTipsView, whose animation calls back here when done. When the queue is empty,
     * tipsBusy is cleared and the host is told to re-show. actionCallback must be set whenever the
     * queue is non-empty, because it is read without a null check there.
     */
    public final void processPendingTips() {
        if (pendingTips.size() > 0) {
            PendingCard pending = pendingTips.get(0);
            // PendingCard does not override equals, so this removes that exact object, which is
            // the head.
            pendingTips.remove(pending);

            if (pending.isTaxi != actionCallback.isAcceptingOrders()) {
                processPendingTips();
            } else {
                replaceTipsView(pending.view);
            }
        } else {
            tipsBusy = false;
            if (actionCallback != null) {
                actionCallback.onShow();
            }
        }
    }

    /**
     * Builds the tips card for an ad and queues it. For order types 3, 1, 4 and 8, the tips area
     * is emptied directly, without the queue or tipsBusy. A null ad, or one with no information,
     * queues an animated clear. The "taxi_high_way_tips_click" URL turns the card into a link to
     * the highway-fee dialog with an arrow and no dismiss. Any other ad gets ad-click tracking and
     * a close icon that clears the card and runs the runnable.
     */
    public void showAdCard(final AdEntityVO adEntity, final Runnable runnable) {
        if (isOrderType3() || isOrderType1() || isOrderType4() || isOrderType8()) {
            if (flTips != null) {
                flTips.removeAllViews();
            }
            return;
        }

        if (adEntity == null || adEntity.getInformation() == null) {
            // A clear request is tagged with the current accepting state, so if processed
            // immediately it is never discarded as stale.
            enqueueTips(null, actionCallback.isAcceptingOrders());
            return;
        }

        /* 1. 构建广告视图 */
        View view = LayoutInflater.from(context).inflate(R.layout.submit_ad_layout, null, false);

        LinearLayout llParent = view.findViewById(R.id.ll_parent);
        LinearLayout llParentOld = view.findViewById(R.id.ll_parent_old);

        TextView tvTaxiPoolAdContent;
        ImageView ivTaxiPoolAdClose;

        // Order types 2 and 5 use the new-style block; all others use the old-style block. Only
        // the chosen block's text and close views are used below.
        if (isOrderType2() || isOrderType5()) {
            tvTaxiPoolAdContent = view.findViewById(R.id.tv_ad_info);
            ivTaxiPoolAdClose = view.findViewById(R.id.iv_close);
            llParent.setVisibility(View.VISIBLE);   // 新样式
            llParentOld.setVisibility(View.GONE);
        } else {
            tvTaxiPoolAdContent = view.findViewById(R.id.tv_ad_info_old);
            ivTaxiPoolAdClose = view.findViewById(R.id.iv_close_old);
            llParent.setVisibility(View.GONE);      // 旧样式
            llParentOld.setVisibility(View.VISIBLE);
        }


        // For order types 10, 15 and 16, the old-style block is restyled: darker text with a 10 dp
        // left padding, full width, 62 dp high, and no right padding on the close icon.
        if (isCompactLayout()) {
            if (tvTaxiPoolAdContent != null && getContext() != null) {
                tvTaxiPoolAdContent.setTextColor(getContext().getColor(R.color.color_4D5663));
                tvTaxiPoolAdContent.setPadding(app.util2.ScreenUtil.dpToPxInt(getContext(), 10), tvTaxiPoolAdContent.getPaddingTop(),
                        tvTaxiPoolAdContent.getPaddingRight(), tvTaxiPoolAdContent.getPaddingBottom());
            }
            llParentOld.setBackgroundResource(R.drawable.bg_home_top_ad_new);
            ViewGroup.LayoutParams layoutParams = llParentOld.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = app.util2.ScreenUtil.dpToPxInt(getContext(), 62);
            llParentOld.setLayoutParams(layoutParams);

            if (ivTaxiPoolAdClose != null) {
                ivTaxiPoolAdClose.setPadding(ivTaxiPoolAdClose.getPaddingLeft(), ivTaxiPoolAdClose.getPaddingTop(),
                        0, ivTaxiPoolAdClose.getPaddingBottom());
            }
        }

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);

                // Only the highway-tips card reacts to a tap on the whole card here; it opens the
                // fee dialog and records a click event.
                if (adEntity != null && adEntity.getInformation() != null && TextUtils.equals(adEntity.getInformation().getAdUrl(), "taxi_high_way_tips_click")) {
                    showHighwayFeeDialog();
                    AdTrackUtil.onEvent(getContext(), "ckd_service_czc_passenger_MaopaoPage_click_feeTips");
                }
            }
        });


        /* 3. 绑定曝光 / 点击监听 */
        AdTrackUtil.bindAdExposureVo(DiDaApplicationLike.getCurrentActivity(), view, adEntity);
        // Regular ads get the generic ad-click binding; the highway-tips card relies on the
        // listener above instead.
        if (!TextUtils.equals(adEntity.getInformation().getAdUrl(), "taxi_high_way_tips_click")) {
            AdTrackUtil.bindAdInformationClick(DiDaApplicationLike.getCurrentActivity(), view, adEntity);
        }

        if (tvTaxiPoolAdContent != null) {
            tvTaxiPoolAdContent.setText(adEntity.getInformation().getDescription());
        }

        if (ivTaxiPoolAdClose != null) {
            // The highway-tips card gets an arrow and no close listener, so its icon does not
            // dismiss it.
            if (TextUtils.equals(adEntity.getInformation().getAdUrl(), "taxi_high_way_tips_click")) {
                ivTaxiPoolAdClose.setImageResource(R.drawable.public_arrow_right_orange_10);
            } else {
                ivTaxiPoolAdClose.setImageResource(R.drawable.public_close_buttons);
                ivTaxiPoolAdClose.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackViewOnClick(v);


                        // 清空卡片
                        showAdCard(null, null);
                        // Runs after the clear has been queued, so the caller learns of the
                        // dismissal once the card removal has been requested.
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                });
            }
        }

        /* 4. 动画替换卡片 */
        enqueueTips(view, actionCallback.isAcceptingOrders());
        // The ad and its dismiss action are kept in the shared AdStateHolder so refreshAdLayout
        // can rebuild this card later. onDetachedFromWindow clears both.
        AdStateHolder adStateHolder = AdStateHolder.INSTANCE;
        adStateHolder.setSelectedAd(adEntity);
        adStateHolder.setDismissAction(runnable);



    }

    /**
     * Called while the queue is idle: a card whose isTaxi matches the current accepting state
     * starts a swap at once and marks tipsBusy; a non-matching card is dropped and tipsBusy stays
     * false. Called while busy: the card is appended to the end of the queue no matter its flag,
     * and is checked again when processPendingTips reaches it.
     */
    public final void enqueueTips(View view, boolean isTaxi) {
        if (!tipsBusy) {
            if (isTaxi == actionCallback.isAcceptingOrders()) {
                tipsBusy = true;
                replaceTipsView(view);
            } else {
                tipsBusy = false;
            }
        } else {
            PendingCard pending = new PendingCard(view, isTaxi);
            pendingTips.add(pendingTips.size(), pending);
        }
    }

    /**
     * Chooses between the highway subsidy image and the ad. The image wins only when the vehicle
     * type has a title and its priority is strictly above the ad's seq: priority 5 against seq 3
     * shows the image and hides cardAdView, while equal values show the ad. The ad goes to
     * cardInterAdView for order type 10 and to cardAdView otherwise, including types 15 and 16.
     */
    public final void dispatchAd(AdEntityVO adEntity, int business, TalreVexTypeEntity fastCar) {
        if (adEntity != null && fastCar != null && !TextUtils.isEmpty(fastCar.getHighwaySubsidyShowStandTitleMsg())
                && fastCar.getHighwaySubsidyShowStandPriority() > adEntity.getSeq()) {

            highwayFeeSubsidy.setVisibility(View.VISIBLE);
            cardAdView.setVisibility(View.GONE);
        } else {
            highwayFeeSubsidy.setVisibility(View.GONE);

            if (isCompactLayout() && !isOrderType15() && !isOrderType16()) {
                cardInterAdView.addVoAd(adEntity, business);
            } else {
                cardAdView.showVoAd(adEntity, business);
            }
        }
    }

    public TextView tvSelectMap;
    public ImageView ivHeadBg;
    public ImageView imgPart3TravelNote;
    public ImageView innerImageBg;
    public View bottomControlBg, viewHalfOfBg;
    public ConstraintLayout part3Control;
    public ConstraintLayout orderForecastLayout;
    public TextView tvOrderForecastTime;
    public ImageView highwayFeeSubsidy;
    public String backgroundUrl;

    /**
     * Created from flCard by initBottomSheet. The class uses only states 3 and 4, as raw ints.
     */
    public BottomSheetBehaviorPro<View> bottomSheet;
    public FrameLayout flCard;
    public TextView tvGoType;
    public CustomRoundImageView imageConfigBg;
    public LoadingButton submitButton;
    public ConstraintLayout innerViewBottom;
    public LinearLayout linView;
    public PlaceMenuPartViewGroup placeMenu;
    public ImageView ivBottomBack;
    public ImageView ivBottomLocation;
    public PlayLayoutListener playLayoutListener;
    public ConstraintLayout includeLayout;
    public FrameLayout fraReleaseSchedule;
    /**
     * Negative pixel value from VERTICAL_OFFSET; restoreBottomMargin animates llDetailView's
     * bottom margin to it.
     */
    public int collapsedOffset;

    /**
     * The last bottom margin animateBottomMargin wrote to llDetailView. The next animation starts
     * from it, so an interrupted animation resumes from where it stopped.
     */
    public int bottomMarginValue = 0;

    /**
     * Values 1 and 2 switch to the taller layout branch, hide both after-cancel tips and make
     * updateAdCard hide the ad and subsidy views.
     */
    public int ecoType;

    /**
     * Written only by setFromAfterCancelPushTip, and not when ecoType is 1 or 2. It is read by the
     * layout, the top-margin and the ad-visibility logic.
     */
    public boolean fromAfterCancel = false;

    public ViewLifecycle actionCallback;

    public ValueAnimator crossFadeAnimator;
    public ValueAnimator marginAnimator;
    public View.OnClickListener backListener;
    public Context context;

    /**
     * context is stored before initViews because inflation and later lookups such as
     * showHighwayFeeDialog use this field.
     */
    public SubmitInfoView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * 隐藏或显示 part3 中其它要素
     */
    private void setPart3Ui(int state) {
        // Runs only for order type 3; applySheetState pairs it with setPartOtherUi, which handles
        // every other type.
        if (!isOrderType3()) {
            return;
        }

        // The first reveal of innerViewBottom in state 3 starts transparent, because
        // applySlideOffset then drives its alpha as the sheet moves.
        if (innerViewBottom != null && innerViewBottom.getVisibility() != VISIBLE) {
            innerViewBottom.setVisibility(VISIBLE);
            if (3 == state) {
                innerViewBottom.setAlpha(0);
            }
        }

        if (linView != null && linView.getVisibility() != VISIBLE) {
            linView.setVisibility(VISIBLE);
        }

        // In state 3 llContent and the submit button take taps; in state 4 only innerViewBottom
        // does. In any other state none of the three does.
        if (llContent != null) {
            llContent.setClickable(3 == state);
        }
        if (innerViewBottom != null) {
            innerViewBottom.setClickable(4 == state);
        }

        if (submitButton != null) {
            submitButton.setClickable(3 == state);
        }

        if (actionCallback != null) {
            actionCallback.onShow();
        }
    }

    /**
     * 非 part3 业务时显示卡片内容
     */
    private void setPartOtherUi(int state) {
        // For every type except 3, the content is forced visible, and any sheet state other than 3
        // is pushed back to 3, so these layouts stay at state 3. linView, llContent and
        // bottomSheet are used without null checks here.
        if (isOrderType3()) {
            return;
        }

        linView.setVisibility(VISIBLE);
        llContent.setVisibility(VISIBLE);
        linView.setBackground(null);
        if (3 != state) {
            bottomSheet.setState(3);
        }
    }

    /**
     * 210 dp peek height. applyTaxiLayout posts this so it runs after innerViewBottom has been
     * laid out.
     */
    private void applyPeekHeight() {
        bottomSheet.setPeekHeight(app.util2.ScreenUtil.dpToPxInt(getContext(), 210));
    }

    /**
     * Posted so that llDetail has a measured height when shrinkCoordinatorHeight reads it; skipped
     * while the passenger part is shown.
     */
    public final void scheduleShrink() {
        if (llDetail != null && !isPassengerPartShown()) {
            llDetail.post(this::shrinkCoordinatorHeight);
        }
    }

    public final void initViews() {
        // attachToRoot is true, so the inflated children become children of this LinearLayout, and
        // every findViewById below searches them.
        LayoutInflater.from(context).inflate(R.layout.layout_new_new_style_submit_info_view, this, true);
        llContent = findViewById(R.id.ll_content);
        llDetailView = findViewById(R.id.ll_detail);

        ivBack = findViewById(R.id.iv_back);
        ivLocation = findViewById(R.id.iv_location);

        cardAdView = findViewById(R.id.card_ad_view);
        cardInterAdView = findViewById(R.id.card_inter_ad_view);
        afterCancelInnerTips = findViewById(R.id.clAfterCancelInnerTips);
        afterCancelInterTips = findViewById(R.id.clAfterCancelInterTips);
        passengerContainer = (FrameLayout)findViewById(R.id.fra_passenger_submit_info_view);
        taxiSubmitInfoView = findViewById(R.id.taxi_submit_info_view);
        flTips = findViewById(R.id.fl_tips);
        cardBgView = (IndexImageView) findViewById(R.id.card_bg);
        llDetail = findViewById(R.id.scroll_view);
        innerViewBottom = findViewById(R.id.inner_view_bottom);
        linView = findViewById(R.id.lin_view);
        flCard = findViewById(R.id.flCard);
        tvGoType = findViewById(R.id.tv_go_type);

        part3Control = findViewById(R.id.part3_control);
        fraReleaseSchedule = findViewById(R.id.fra_release_schedule);
        imgPart3TravelNote = findViewById(R.id.img_part3_travel_note);
        placeMenu = findViewById(R.id.place_menu);
        ivBottomBack = findViewById(R.id.iv_bottom_back);
        imageConfigBg = findViewById(R.id.image_config_bg_part3);
        submitButton = findViewById(R.id.bt_submit_part3);
        ivHeadBg = findViewById(R.id.ivHeadBg);
        ivBottomLocation = findViewById(R.id.iv_bottom_location);
        includeLayout = findViewById(R.id.include);
        tvSelectMap = findViewById(R.id.tv_select_map);
        innerImageBg = findViewById(R.id.inner_image_bg);
        bottomControlBg = findViewById(R.id.bottom_control_bg);
        viewHalfOfBg = findViewById(R.id.view_half_of_bg);
        orderForecastLayout = findViewById(R.id.order_forecast_time);
        tvOrderForecastTime = findViewById(R.id.tv_order_forecast_time);

        // Lets the taxi view toggle the location icons through onToggled.
        taxiSubmitInfoView.setShowOtherCallBack(this);

        collapsedOffset = -app.util2.ScreenUtil.dpToPxInt(getContext(), VERTICAL_OFFSET);

        highwayFeeSubsidy = findViewById(R.id.top_highway_fee_subsidy);

        // 设置广告卡片的业务类型
        cardAdView.setType(2);
        // Both ad views start with business type 2; switchToTaxiView and switchToPassengerView
        // change it later.
        cardInterAdView.setType(2);

        // Every visibility change of either ad view may hide it again and reposts the top margin;
        // see the two handlers.
        cardAdView.setVisibilityChangeListener(visibility -> onTopAdVisibilityChanged(visibility));
        cardInterAdView.setVisibilityChangeListener(visibility -> onInterAdVisibilityChanged(visibility));

        bindLocationClicks();

        String strConfig = UserPrefs.getInstance().getString2("sp_passenger_index_config", "");
        if (!StringUtils.isEmpty(strConfig)) {
            HomeConfig.SystemConfig systemConfig = GsonUtil.fromJson(strConfig, HomeConfig.SystemConfig.class);
        }
        // The CMS image URL is also kept in the field for refreshInnerImage. Both branches make
        // cardBgView visible; an empty URL falls back to the local drawable.
        backgroundUrl = CmsConfigCache.INSTANCE.getConfigImage().getPassengerBook_CardTop_BackgroundUrl().getimageUrl();
        if (!TextUtils.isEmpty(backgroundUrl)) {
            cardBgView.setVisibility(VISIBLE);
            GlideImageUtil.loadPlaceholder(backgroundUrl, cardBgView, R.drawable.bg_mian_color);
        } else {
            cardBgView.setVisibility(VISIBLE);
            cardBgView.setImageResource(R.drawable.bg_mian_color);

        }



        // Comes last because it needs flCard, which is looked up above.
        initBottomSheet();
    }

    /**
     * Only the two location icons react. The host is re-shown and both icons are hidden until
     * onToggled shows them again.
     */
    @Override
    public void onClick(View v) {
        CydeZaHelp.trackViewOnClick(v);

        int vId = v.getId();
        if (vId == R.id.iv_bottom_location || vId == R.id.iv_location) {
            actionCallback.onShow();
            ivLocation.setVisibility(View.GONE);
            if (ivBottomLocation != null) {
                ivBottomLocation.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts the sheet in state 3.
     */
    public final void initBottomSheet() {
        bottomSheet = BottomSheetBehaviorPro.from(flCard);
        bottomSheet.setState(3);
    }

    public final void showCardBg() {
        if (!isPassengerPartShown()) {
            if (cardBgView != null) {
                cardBgView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Repeats the first steps of applyCollapsedLayout without touching margins, the sheet or the
     * ad views.
     */
    public final void hideOtherPartViews() {
        if (includeLayout != null) {
            includeLayout.setVisibility(VISIBLE);
        }
        if (imgPart3TravelNote != null) {
            imgPart3TravelNote.setVisibility(GONE);
        }
        if (part3Control != null) {
            part3Control.setVisibility(GONE);
        }
        if (fraReleaseSchedule != null) {
            fraReleaseSchedule.setVisibility(GONE);
        }
        if (llDetail != null) {
            llDetail.setBackground(null);
        }
    }


    /**
     * The cast requires context to be a BaseActivity. The confirm button records a click event but
     * sets no other action.
     */
    public final void showHighwayFeeDialog() {
        ShowCouponDialog.Builder scBuilder = new ShowCouponDialog.Builder();
        scBuilder.setTitle("其他费用说明");
        scBuilder.setBodyText("当前行程可能经过收费路段，请按实际行驶路线另行支付。\n" +
                "若需要高速费发票或选择非收费路线行驶，请与司机提前沟通。");
        scBuilder.setConfirmText(ResourceUtil.getInstance().getStringById(R.string.common_know));
        scBuilder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);

                AdTrackUtil.onEvent(getContext(), "ckd_service_czc_passenger_MaopaoPage_click_other_fee");
            }
        });
        scBuilder.setShowBottomClose(false);
        ShowCouponDialog showCouponDialog = new ShowCouponDialog();
        showCouponDialog.setBuilder(scBuilder);
        showCouponDialog.show(((BaseActivity) context).getSupportFragmentManager(), "showTaxiHighWayTipsDialog");
    }

    /**
     * With ecoType 1 or 2 both tips are hidden and the flag is left as it was. Otherwise, with the
     * flag true: types 15 and 16 hide both, type 10 shows the inter tips, and every other type
     * shows the inner tips. With the flag false both are hidden. applyPassengerLayout applies the
     * same rules again.
     */
    public void setFromAfterCancelPushTip(boolean fromAfterCancel) {
        if (ecoType == 1 || ecoType == 2) {
            afterCancelInnerTips.setVisibility(View.GONE);
            afterCancelInterTips.setVisibility(View.GONE);
            return;
        }

        this.fromAfterCancel = fromAfterCancel;
        if (fromAfterCancel) {
            if (isCompactLayout()) {
                if (isOrderType15() || isOrderType16()) {
                    afterCancelInnerTips.setVisibility(View.GONE);
                    afterCancelInterTips.setVisibility(View.GONE);
                } else {
                    afterCancelInnerTips.setVisibility(View.GONE);
                    afterCancelInterTips.setVisibility(View.VISIBLE);
                }
            } else {
                afterCancelInnerTips.setVisibility(View.VISIBLE);
                afterCancelInterTips.setVisibility(View.GONE);
            }
        } else {
            afterCancelInnerTips.setVisibility(View.GONE);
            afterCancelInterTips.setVisibility(View.GONE);
        }
    }

    public void setOrderForecastTime(String orderForecast) {
        if (TextUtils.isEmpty(orderForecast)) {
            orderForecastLayout.setVisibility(GONE);
        } else {
            orderForecastLayout.setVisibility(VISIBLE);
            tvOrderForecastTime.setText(orderForecast);
        }
    }

    /**
     * Main layout switch. It runs from setInsidePassengerCallBack and again whenever an intercity
     * view calls back through bindIntercityCallbacks. The half background is sized first: for
     * ecoType 1 or 2 it is 330 dp while the passenger part is shown, 450 dp for compact types and
     * 400 dp otherwise; every other case uses 290 dp. Then one layout branch runs, the
     * after-cancel tips are set, the sheet callback is replaced and the back button is wired.
     */
    public final void applyPassengerLayout(InsidePassengerCallBack insideCallBack) {
        // 根据不同的业务类型，设置不同的业务卡片高度
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewHalfOfBg.getLayoutParams();

        if (ecoType == 1 || ecoType == 2) {
            if (isPassengerPartShown()) {
                layoutParams.height = app.util2.ScreenUtil.dpToPxInt(getContext(), 330);
            } else if (isCompactLayout()) {
                layoutParams.height = app.util2.ScreenUtil.dpToPxInt(getContext(), 450);
            } else {
                layoutParams.height = app.util2.ScreenUtil.dpToPxInt(getContext(), 400);
            }
            applyCollapsedLayout();
            bindIntercityCallbacks();
            refreshAdLayout();
        } else {
            layoutParams.height = app.util2.ScreenUtil.dpToPxInt(getContext(), 290);
            // Type 3 gets the taxi-style sheet layout and the part-3 wiring. Compact types and
            // type 11 replay the stored ad card; types other than 3 also show the card background
            // unless compact.
            if (isOrderType3()) {
                applyTaxiLayout();
                // 绑定拼车部分回调逻辑
                bindPassengerPart3();
            } else if (isCompactLayout()) {
                applyCollapsedLayout();
                bindIntercityCallbacks();
                refreshAdLayout();
            } else if (isOrderType11()) {
                applyCollapsedLayout();
                refreshAdLayout();
                showCardBg();
            } else {
                applyCollapsedLayout();
                showCardBg();
            }
        }

        if (ecoType == 1 || ecoType == 2) {
            afterCancelInnerTips.setVisibility(View.GONE);
            afterCancelInterTips.setVisibility(View.GONE);
        } else if (fromAfterCancel) {
            if (isCompactLayout()) {
                afterCancelInnerTips.setVisibility(View.GONE);
                afterCancelInterTips.setVisibility(isOrderType15() || isOrderType16() ? View.GONE : View.VISIBLE);
            } else {
                afterCancelInnerTips.setVisibility(View.VISIBLE);
                afterCancelInterTips.setVisibility(View.GONE);
            }
        } else {
            afterCancelInnerTips.setVisibility(View.GONE);
            afterCancelInterTips.setVisibility(View.GONE);
        }

        attachSheetCallback();

        // When the passenger view has its own back view, it takes backListener, which is still
        // null if setBackListener has not been called. ivBack is then made INVISIBLE, keeping its
        // space, rather than GONE.
        if (insideCallBack != null && insideCallBack.getOnBackView() != null) {
            insideCallBack.getOnBackView().setOnClickListener(backListener);
        }
        if (ivBack != null) {
            ivBack.setVisibility(insideCallBack != null && insideCallBack.getOnBackView() != null
                    ? View.INVISIBLE : View.VISIBLE);
        }


    }
    /**
     * Brings back the standard card after applyTaxiLayout. Part-3 widgets are hidden; the inter ad
     * is hidden except for compact types; the top margin and sheet state are set after layout; the
     * side margins become 0; the shadow background is used unless the type is compact or ecoType
     * is 1 or 2. The tips padding is 10 dp per side for compact types and 24 dp otherwise.
     */
    public final void applyCollapsedLayout() {
        if (includeLayout != null) {
            includeLayout.setVisibility(VISIBLE);
        }
        if (imgPart3TravelNote != null) {
            imgPart3TravelNote.setVisibility(GONE);
        }
        if (part3Control != null) {
            part3Control.setVisibility(GONE);
        }
        if (fraReleaseSchedule != null) {
            fraReleaseSchedule.setVisibility(GONE);
        }
        if (cardInterAdView != null && !isCompactLayout()) {
            cardInterAdView.setVisibility(GONE);
        }
        if (llDetail != null) {
            llDetail.setBackground(null);
        }


        postTopMarginUpdate();

        if (flCard != null) {
            // Posted so the sheet state and the UI for it are applied after flCard has been laid
            // out.
            flCard.post(this::collapseBottomSheet);
        }

        if (innerViewBottom != null) {
            innerViewBottom.setVisibility(View.GONE);
        }

        if (linView != null) {
            linView.setBackground(null);
            linView.setAlpha(1f);
        }

        if (llContent != null && llContent.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llContent.getLayoutParams();
            layoutParams.leftMargin = app.util2.ScreenUtil.dpToPxInt(getContext(), 0);
            layoutParams.rightMargin = app.util2.ScreenUtil.dpToPxInt(getContext(), 0);
            llContent.setLayoutParams(layoutParams);

            if (ecoType == 1 || ecoType == 2) {
                llContent.setBackground(null);
            } else {
                llContent.setBackground(!isCompactLayout() ? getResources().getDrawable(R.drawable.public_bg_card_shadow_32) : null);
            }

            llContent.setAlpha(1f);
        }

        if (ivBottomLocation != null) {
            ivBottomLocation.setVisibility(GONE);
        }
        if (playLayoutListener != null) {
            playLayoutListener.setBottomCardVisible(true);
        }
        if (tvSelectMap != null) {
            tvSelectMap.setVisibility(GONE);
        }
        if (viewHalfOfBg != null) {
            viewHalfOfBg.setVisibility(GONE);
        }
        if (flTips != null) {
            flTips.setPadding(app.util2.ScreenUtil.dpToPxInt(getContext(), isCompactLayout() ? 10 : 24), flTips.getPaddingTop(),
                    app.util2.ScreenUtil.dpToPxInt(getContext(), !isCompactLayout() ? 24 : 10), flTips.getPaddingBottom());
        }
    }

    /**
     * Sets state 3, then applies the UI for whatever state the behavior reports back.
     */
    private void collapseBottomSheet() {
        bottomSheet.setState(3);
        applySheetState(bottomSheet.getState());
    }

    private void applyTopMargin() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) llDetail.getLayoutParams();
        // WRAP_CONTENT replaces any fixed height set earlier by applyTaxiLayout or
        // shrinkCoordinatorHeight.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.topMargin = getTopMargin();
        llDetail.setLayoutParams(layoutParams);
    }

    /**
     * Posted so that visibility changes made just before, such as ad views being hidden by their
     * listeners, are in place when getTopMargin reads them.
     */
    public final void postTopMarginUpdate() {
        if (llDetail != null) {
            llDetail.post(this::applyTopMargin);
        }
    }

    public final void bindLocationClicks() {
        ivLocation.setOnClickListener(this);
        if (ivBottomLocation != null) {
            ivBottomLocation.setOnClickListener(this);
        }
    }

    /**
     * This and the three helpers below serve as Kotlin function callbacks from the part-3 view;
     * returning null satisfies their Unit type.
     */
    private Unit setSubmitLoading(Boolean isLoading) {
        submitButton.setLoading(isLoading);
        return null;
    }

    private Unit onCarpoolMsgUpdate(Boolean status, String msg) {
        placeMenu.setAcceptCarpoolText(status, msg);
        return null;
    }

    private Unit onRemarksUpdate(Boolean status, String msg) {
        placeMenu.setAddNotesText(status, msg);
        return null;
    }

    private Unit setGoTypeText(String msg) {
        // An empty message leaves the previous go-type text in place.
        if (tvGoType != null && !TextUtils.isEmpty(msg)) {
            tvGoType.setText(msg);
        }

        return null;
    }

    /**
     * Both are always called; each returns early for the other case, so exactly one applies for a
     * given order type.
     */
    public final void applySheetState(int state) {
        setPart3Ui(state);
        setPartOtherUi(state);
    }

    /**
     * A one-time hint. The first time the sheet reaches state 4 while the select-map text is
     * shown, the per-user flag is stored as false and the text is hidden. applyTaxiLayout reads
     * the same flag and no longer shows it.
     */
    public final void onSheetStateUi(int state) {
        // part3 中的“选择我的位置”
        if (isOrderType3()) {

            if (tvSelectMap != null && tvSelectMap.getVisibility() == View.VISIBLE && 4 == state
                    && UserPrefs.getInstance().getBooleanForUser("sp_carpool_new_passenger_place_order_part3_select_map_hint", true)) {
                UserPrefs.getInstance().cacheBooleanForUser("sp_carpool_new_passenger_place_order_part3_select_map_hint", false);
                tvSelectMap.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only type 3 reacts, and offsets outside 0..1 are ignored. Up to 0.3 the bottom layer stays
     * mostly opaque (0.2 gives alpha 0.8) and the content is hidden. Above 0.3 the content's alpha
     * follows the offset (0.5 gives 0.5) and the bottom layer is hidden. Because
     * isInnerViewVisible needs alpha above 0.9, go-type taps pass only below an offset of 0.1.
     */
    public final void applySlideOffset(float slideOffset) {
        if (!isOrderType3()) {
            return;
        }

        if (slideOffset > 1.0f || slideOffset < 0) {
            return;
        }
        if (innerViewBottom != null && llContent != null) {
            if (slideOffset <= 0.3f) {
                innerViewBottom.setAlpha(Math.max(1.0f - slideOffset, 0));
                llContent.setAlpha(0);
            } else {
                llContent.setAlpha(slideOffset);
                innerViewBottom.setAlpha(0);
            }
        }

        if (fraReleaseSchedule != null) {
            fraReleaseSchedule.setAlpha(slideOffset);
        }

        if (submitButton != null) {
            submitButton.setAlpha(slideOffset);
        }


        if (imageConfigBg != null) {
            imageConfigBg.setAlpha(slideOffset);
        }

        if (bottomControlBg != null) {
            //透明度小于0.8设置顶部为透明，大于0.8 设置为整体灰色
            if (slideOffset < 0.8f) {
                // Below 0.8 a gradient background is used; from 0.8 upward a solid grey.
                bottomControlBg.setBackground(getResources().getDrawable(R.drawable.gradient_translate_to_white));
            } else {
                bottomControlBg.setBackgroundColor(getResources().getColor(R.color.color_F0F2F5));
            }
        }

        // The arrow image switches at the same 0.3 point where the content becomes visible.
        if (ivBottomBack != null) {
            /* 箭头切换朝下/朝上 */
            ivBottomBack.setImageResource(slideOffset > 0.3 ?
                    R.drawable.icon_bottom_return : R.drawable.icon_bottom_slide_go_up);
        }

        if (linView != null) {
            if (slideOffset <= 0.3f) {
                linView.setBackground(null);
            } else {
                linView.setBackgroundColor(getResources().getColor(R.color.color_F0F2F5));
            }

        }
    }

    private void onGoTypeClick(NewPassengerSubmitPart3InfoView submitPart3, View view) {
        // Same 0.9 alpha threshold as isInnerViewVisible.
        if (innerViewBottom != null && 0.9f < innerViewBottom.getAlpha()) {
            submitPart3.onGoTypeClick();
        }
    }

    public static void onSubmitClick(NewPassengerSubmitPart3InfoView submitPart3, View view) {
        submitPart3.onPriceCardClick();
    }

    private void onInsuranceClick(NewPassengerSubmitPart3InfoView submitPart3, View view) {
        // The insurance page opens only when the config has a URL and the context is an Activity.
        // The part-3 submit callback is notified either way.
        CommonConfigsEntity commonConfigsEntity = UserManager.getCommonConfigs();
        if (commonConfigsEntity != null && !TextUtils.isEmpty(commonConfigsEntity.getSharebook_ride_insurance_url())) {
            if (getContext() instanceof Activity) {

                WebviewActivity.startFromActivity((Activity) getContext(), commonConfigsEntity.getSharebook_ride_insurance_url(),
                        "", false, false, false);
            }
        }
        if (submitPart3.getFreeRideSubmitCallback() != null) {
            submitPart3.getFreeRideSubmitCallback().onInsuranceClick(submitPart3.getMApplyPlaceMode());
        }
    }


    private Boolean isInnerViewVisible() {
        return innerViewBottom != null && 0.9f < innerViewBottom.getAlpha();
    }

    public final boolean isPassengerPartShown() {
        return insideCallBack != null && insideCallBack.isPartShown();
    }

    /**
     * Each isOrderTypeN check returns false while insideCallBack is null, so before
     * setInsidePassengerCallBack every layout choice takes its default branch.
     */
    public final boolean isOrderType16() {
        return insideCallBack != null && 16 == insideCallBack.getPartOrderType();
    }

    public final boolean isOrderType15() {
        return insideCallBack != null && 15 == insideCallBack.getPartOrderType();
    }
    public final boolean isOrderType14() {
        return insideCallBack != null && 14 == insideCallBack.getPartOrderType();
    }

    public final boolean isOrderType1() {
        return insideCallBack != null && 1 == insideCallBack.getPartOrderType();
    }

    public final boolean isOrderType2() {
        return insideCallBack != null && 2 == insideCallBack.getPartOrderType();
    }

    public final boolean isOrderType3() {
        return insideCallBack != null && 3 == insideCallBack.getPartOrderType();
    }

    public final boolean isOrderType4() {
        return insideCallBack != null && 4 == insideCallBack.getPartOrderType();
    }

    public final boolean isOrderType5() {
        return insideCallBack != null && 5 == insideCallBack.getPartOrderType();
    }

    public final boolean isOrderType8() {
        return insideCallBack != null && 8 == insideCallBack.getPartOrderType();
    }

    public final boolean isOrderType11() {
        return insideCallBack != null && 11 == insideCallBack.getPartOrderType();
    }

    public final boolean isCompactLayout() {
        // && binds tighter than ||, so this is true for types 10, 15 and 16. The two helper calls
        // have their own null guards, so a null callback gives false.
        return insideCallBack != null && 10 == insideCallBack.getPartOrderType() || isOrderType15() || isOrderType16();
    }

    public void setPlayLayoutListener(PlayLayoutListener playLayoutListener) {
        this.playLayoutListener = playLayoutListener;
    }


    /**
     * The callback is stored even when null. When it is non-null and passengerContainer exists,
     * this view registers as its SwitchListener. If the callback also supplies a view, that view
     * replaces the container's content and the layout is rebuilt. If it supplies none, the old
     * content and layout stay.
     */
    public void setInsidePassengerCallBack(InsidePassengerCallBack insideCallBack) {
        this.insideCallBack = insideCallBack;

        if (insideCallBack != null) {
            if (passengerContainer == null) return;

            insideCallBack.setShowOtherCallBack(this);
            if (insideCallBack.getPassengerSubmitInfoView() != null && insideCallBack.getPassengerSubmitInfoView().getView() != null) {
                passengerContainer.removeAllViews();
                passengerContainer.addView(insideCallBack.getPassengerSubmitInfoView().getView());

                applyPassengerLayout(insideCallBack);
            }

        }


    }

    @Override
    public void onToggled(boolean shown) {
        // ivLocation follows the toggle for every type; the bottom location icon appears only for
        // type 3.
        ivLocation.setVisibility(shown ? VISIBLE : GONE);
        if (ivBottomLocation != null) {
            ivBottomLocation.setVisibility(isOrderType3() && shown ? VISIBLE : GONE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Any non-visible value, INVISIBLE or GONE, notifies the passenger callback before the
        // view is hidden, even when it was already hidden.
        if(visibility != VISIBLE&&insideCallBack!=null){
            insideCallBack.onHidden();
        }
        super.setVisibility(visibility);
    }

    /**
     * Returns the first case that matches, in this order: top ad, inner tips, inter tips, ecoType
     * 1 or 2, inter ad, then the plain content height. Example: llContent 600 px, cardAdView 150
     * px, and 20 dp converted as 60 px gives 690. Inter tips and the inter ad add the 20 dp
     * instead of subtracting it. The last case reads insideCallBack without a null check.
     */
    public int getCardBottomHeight() {
        if (llContent == null) {
            return 0;
        }

        if (cardAdView != null && cardAdView.getVisibility() == View.VISIBLE) {
            return llContent.getHeight() + cardAdView.getHeight() - (int) app.util2.ScreenUtil.dpToPxDefault(20);
        } else if (afterCancelInnerTips != null && afterCancelInnerTips.getVisibility() == View.VISIBLE) {
            return llContent.getHeight() + afterCancelInnerTips.getHeight() - (int) app.util2.ScreenUtil.dpToPxDefault(20);
        } else if (afterCancelInterTips != null && afterCancelInterTips.getVisibility() == View.VISIBLE) {
            return llContent.getHeight() + afterCancelInterTips.getHeight() + (int) app.util2.ScreenUtil.dpToPxDefault(20);
        } else if (ecoType == 1 || ecoType == 2) {
            return llContent.getHeight() - (int) app.util2.ScreenUtil.dpToPxDefault(30);
        } else if (cardInterAdView != null && cardInterAdView.getVisibility() == View.VISIBLE) {
            return llContent.getHeight() + cardInterAdView.getHeight() + (int) app.util2.ScreenUtil.dpToPxDefault(20);
        } else {
            if (insideCallBack.getPassengerSubmitInfoView() instanceof InterCityNewSubmitInfoView) {
                return llContent.getHeight() + ((InterCityNewSubmitInfoView) (insideCallBack.getPassengerSubmitInfoView())).getMapPadding();
            }

            return llContent.getHeight();
        }
    }

    public int getCurScrollOffset() {
        return curScrollOffset;
    }

    /**
     * The tips area and queue are cleared before the animator is cancelled. Its cancel and end
     * callbacks therefore find an empty queue and only clear tipsBusy and notify the host.
     */
    public void resetState() {
        curScrollOffset = 0;
        flTips.removeAllViews();
        LayoutParams lp = (LayoutParams)flTips.getLayoutParams();
        lp.bottomMargin = 0;
        flTips.setLayoutParams(lp);
        tipsBusy = false;
        pendingTips.clear();
        if (sheetSlideAnimator != null) {
            sheetSlideAnimator.cancel();
        }
        if (marginAnimator != null) {
            marginAnimator.cancel();
        }
        if (insideCallBack != null) {
            insideCallBack.reset();
        }
        taxiSubmitInfoView.hideTipCoupon();
        cardAdView.clearAll();
    }

    public void setActionCallback(ViewLifecycle callback) {
        this.actionCallback = callback;
    }

    /**
     * Prefers ivBack and falls back to ivBottomBack; returns null only if neither view was found.
     */
    public ImageView getIvBack() {
        if (ivBack != null) {
            return ivBack;
        } else if (ivBottomBack != null) {
            return ivBottomBack;
        }

        return null;
    }

    public void setBackListener(OnClickListener listener) {
        // Null is ignored, so a listener set earlier cannot be cleared by passing null.
        // backListener is also used later by applyPassengerLayout.
        if (listener == null) {
            return;
        }

        backListener = listener;
        if (ivBack != null) {
            ivBack.setOnClickListener(backListener);
        }
        if (ivBottomBack != null) {
            ivBottomBack.setOnClickListener(backListener);
        }
    }


    public IPassengerSubmitInfoView getPassengerSubmitInfoView() {
        return insideCallBack != null ? insideCallBack.getPassengerSubmitInfoView() : null;
    }

    public NewTaxiSubmitInfoView getTaxiSubmitInfoView() {
        return taxiSubmitInfoView;
    }

    public void setEcoType(int ecoType) {
        // Only stores the value. It takes effect on the next applyPassengerLayout,
        // setFromAfterCancelPushTip or updateAdCard call.
        this.ecoType = ecoType;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // AdStateHolder is a shared singleton; clearing it stops a later instance's
        // refreshAdLayout from replaying this view's ad.
        AdStateHolder adStateHolder = AdStateHolder.INSTANCE;
        adStateHolder.setSelectedAd(null);
        adStateHolder.setDismissAction(null);
    }

    public void collapseSheet() {
        if (bottomSheet != null) {
            bottomSheet.setState(3);
        }
    }

    /**
     * Layout for order type 3. The top ad, subsidy and tips are hidden directly; the inter ad and
     * part-3 controls are shown. The content gets 16 dp side margins and a stroked background. The
     * sheet gets a 210 dp peek and state 3. llDetail is stretched to screen height until
     * applyTopMargin sets WRAP_CONTENT again. The select-map hint is shown until onSheetStateUi
     * dismisses it.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public final void applyTaxiLayout() {
        if (insideCallBack == null || insideCallBack.getPartOrderType() != 3) {
            return;
        }
        if (cardAdView != null) {
            cardAdView.setVisibility(View.GONE);
        }
        if (cardInterAdView != null) {
            cardInterAdView.setVisibility(View.VISIBLE);
        }
        if (highwayFeeSubsidy != null) {
            highwayFeeSubsidy.setVisibility(View.GONE);
        }

        if (flTips != null) {
            flTips.removeAllViews();
        }

        if (fraReleaseSchedule != null) {
            fraReleaseSchedule.setVisibility(VISIBLE);
            fraReleaseSchedule.setAlpha(1f);
        }

        if (part3Control != null) {
            part3Control.setVisibility(VISIBLE);
            part3Control.setAlpha(1f);
        }

        if (llContent != null && llContent.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llContent.getLayoutParams();
            layoutParams.leftMargin = app.util2.ScreenUtil.dpToPxInt(getContext(), 16);
            layoutParams.rightMargin = app.util2.ScreenUtil.dpToPxInt(getContext(), 16);
            llContent.setLayoutParams(layoutParams);
            llContent.setPadding(llContent.getPaddingLeft(), 0, llContent.getPaddingRight(), llContent.getPaddingBottom());
            llContent.setBackground(getResources().getDrawable(R.drawable.shape_stroke_d5dae5));
            llContent.setAlpha(1f);
        }

        // This local variable shadows the field. It holds a per-user image URL used only for
        // ivHeadBg, while refreshInnerImage still reads the CMS URL stored in the field.
        String backgroundUrl = UserPrefs.getInstance().getStringForUser("sp_carpool_new_passenger_place_order_part3_ad_url", "");
        if (!TextUtils.isEmpty(backgroundUrl)) {
            GlideImageUtil.loadWithFallbackRes(backgroundUrl, ivHeadBg, R.drawable.icon_passenger_order_place);
        }

        if (includeLayout != null) {
            includeLayout.setVisibility(GONE);
        }

        if (imgPart3TravelNote != null) {
            imgPart3TravelNote.setVisibility(VISIBLE);
        }

        if (bottomSheet != null) {
            if (innerViewBottom != null) {
                innerViewBottom.post(this::applyPeekHeight);
            }
            // Unlike the peek height, which is posted, the state is set right away so that
            // applySheetState can set alpha and clickability for it.
            bottomSheet.setState(3);
            applySheetState(bottomSheet.getState());
        }
        if (llDetail != null) {
            ViewGroup.LayoutParams lp = llDetail.getLayoutParams();
            lp.height = ScreenUtil.getScreenHeightPixels(getContext());
            llDetail.setLayoutParams(lp);
        }

        if (linView != null) {
            linView.setBackgroundColor(getResources().getColor(R.color.color_F0F2F5));
            linView.setAlpha(1f);
        }

        if (tvSelectMap != null && UserPrefs.getInstance().getBooleanForUser("sp_carpool_new_passenger_place_order_part3_select_map_hint", true)) {
            tvSelectMap.setVisibility(VISIBLE);
        }

        refreshInnerImage();

        if (submitButton != null) {
            submitButton.setAlpha(1f);
        }

        if (ivBottomBack != null) {
            ivBottomBack.setImageResource(R.drawable.icon_bottom_return);
        }

        if (playLayoutListener != null) {
            playLayoutListener.setBottomCardVisible(false);
        }

        if (ivBottomLocation != null) {
            ivBottomLocation.setVisibility(GONE);
        }
    }

    /**
     * Uses the CMS URL loaded in initViews; an empty one hides the image.
     */
    public final void refreshInnerImage() {
        if (innerImageBg == null) {
            return;
        }

        if (!TextUtils.isEmpty(backgroundUrl)) {
            innerImageBg.setVisibility(VISIBLE);
            GlideImageUtil.loadImage(backgroundUrl, innerImageBg);
        } else {
            innerImageBg.setVisibility(GONE);
        }
    }

    /**
     * Top margin in dp. Types 15 and 16 get 48. Type 10 gets 80 after a cancel or while the inter
     * ad is visible, otherwise 15. Other types with cardAdView GONE get 42 for ecoType 1 or 2, 80
     * after a cancel, otherwise 62. Anything else, including an INVISIBLE top ad, gets 75.
     */
    private int getTopMargin() {
        if (isOrderType16() || isOrderType15()) {
            return app.util2.ScreenUtil.dpToPxInt(getContext(), 48);
        } else if (isCompactLayout()) {
            if (fromAfterCancel || cardInterAdView.getVisibility() == VISIBLE) {
                return app.util2.ScreenUtil.dpToPxInt(getContext(), 80);
            } else {
                return app.util2.ScreenUtil.dpToPxInt(getContext(), 15);
            }
        } else if (cardAdView.getVisibility() == GONE) {
            if (ecoType == 1 || ecoType == 2) {
                return app.util2.ScreenUtil.dpToPxInt(getContext(), 42);
            } else if (fromAfterCancel) {
                return app.util2.ScreenUtil.dpToPxInt(getContext(), 80);
            } else {
                return app.util2.ScreenUtil.dpToPxInt(getContext(), 62);
            }
        } else {
            return app.util2.ScreenUtil.dpToPxInt(getContext(), 75);
        }
    }

    /**
     * Any running margin animation is cancelled first, so a new call starts from the value
     * bottomMarginValue had reached. A start equal to the end still cancels, then returns.
     * Example: start 0 and end -600; at animated value 100 the margin is -300.
     */
    public final void animateBottomMargin(final int start, final int end) {
        if (marginAnimator != null) {
            marginAnimator.cancel();
        }

        if (start == end) {
            return;
        }

        marginAnimator = ValueAnimator.ofInt(0, 200);
        marginAnimator.setDuration(250);
        marginAnimator.setInterpolator(new DecelerateInterpolator());
        marginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // The final frame writes the end value exactly, so truncation in the formula
                // cannot leave the margin a pixel short.
                if (value == 200) {
                    bottomMarginValue = end;
                } else {
                    bottomMarginValue = (int) (start + (end - start) * value * 1.0 / 200.0);
                }
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) llDetailView.getLayoutParams();

                if (layoutParams != null) {
                    layoutParams.bottomMargin = bottomMarginValue;
                    llDetailView.setLayoutParams(layoutParams);
                }
            }
        });

        marginAnimator.start();
    }

    /**
     * crossFadeViews fades its first argument out and its second in, so this call ends with
     * passengerContainer visible and taxiSubmitInfoView GONE. The margin goes to collapsedOffset
     * while the passenger side is loading, otherwise to 0. Only this method refreshes
     * cardInterAdView's business.
     */
    public void switchToTaxiView() {
        crossFadeViews(taxiSubmitInfoView, passengerContainer);
        cardAdView.setBusiness(1);
        cardInterAdView.setBusinessAndRefresh(1);
        if (insideCallBack != null && insideCallBack.isLoading()) {
            restoreBottomMargin();
        } else {
            animateMarginToZero();
        }
    }

    /**
     * By the same argument order, this call ends with taxiSubmitInfoView visible and
     * passengerContainer GONE. Here the taxi view's loading state picks the margin target.
     */
    public void switchToPassengerView() {
        crossFadeViews(passengerContainer, taxiSubmitInfoView);
        cardAdView.setBusiness(2);
        if (taxiSubmitInfoView.isLoading()) {
            restoreBottomMargin();
        } else {
            animateMarginToZero();
        }
    }

    public void restoreBottomMargin() {
        animateBottomMargin(bottomMarginValue, collapsedOffset);
    }

    public void animateMarginToZero() {
        animateBottomMargin(bottomMarginValue, 0);
    }

    /**
     * Over 300 ms the first view goes from alpha 1 to 0 and ends GONE, while the second goes from
     * 0 to 1 and stays visible. Both are disabled meanwhile and re-enabled only on the frame where
     * the value reaches 1. If the animation is cancelled first, they stay disabled until a later
     * crossFadeViews call completes.
     */
    public void crossFadeViews(final View fadeIn, final View fadeOut) {
        if (crossFadeAnimator != null) {
            crossFadeAnimator.cancel();
            crossFadeAnimator = null;
        }
        fadeIn.setEnabled(false);
        fadeOut.setEnabled(false);
        fadeIn.setVisibility(View.VISIBLE);
        fadeOut.setVisibility(View.VISIBLE);
        fadeIn.setAlpha(1f);
        fadeOut.setAlpha(0f);
        crossFadeAnimator = ValueAnimator.ofFloat(0f, 1f);
        crossFadeAnimator.setDuration(300);
        crossFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                fadeIn.setAlpha(1 - val);
                fadeOut.setAlpha(val);
                if (val == 1f) {
                    fadeIn.setVisibility(View.GONE);
                    fadeOut.setVisibility(View.VISIBLE);
                    fadeIn.setEnabled(true);
                    fadeOut.setEnabled(true);
                }
            }
        });
        crossFadeAnimator.start();
    }

    /**
     * Replaces any earlier callback; it runs on every applyPassengerLayout, so the sheet always
     * drives the current order type's UI.
     */
    public final void attachSheetCallback() {
        if (bottomSheet != null) {
            bottomSheet.setBottomSheetCallback(new BottomSheetBehaviorPro.BottomSheetCallback() {
                @Override
                public void onLayoutChanged(int parentHeight, int childHeight) {

                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    applySlideOffset(slideOffset);
                }

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    applySheetState(newState);
                    onSheetStateUi(newState);
                }
            });
        }
    }

    /**
     * Prepares the intercity style. It hides the card background, top ad and subsidy, hides the
     * inter ad for types 15 and 16, and shows the half background except for type 14. Intercity
     * views get callbacks that rerun applyPassengerLayout, which calls this method again and
     * re-registers them. insideCallBack must be non-null here.
     */
    public final void bindIntercityCallbacks() {
        if (cardBgView != null) {
            cardBgView.setVisibility(View.GONE);
        }
        if (isOrderType14()) {
            viewHalfOfBg.setVisibility(View.GONE);
        } else {
            viewHalfOfBg.setVisibility(View.VISIBLE);
        }

        if (cardAdView != null) {
            cardAdView.setVisibility(View.GONE);
        }
        if (cardInterAdView != null) {
            if (isOrderType16() || isOrderType15()) {
                cardInterAdView.setVisibility(View.GONE);
            }
        }
        if (highwayFeeSubsidy != null) {
            highwayFeeSubsidy.setVisibility(View.GONE);
        }

        if (insideCallBack.getPassengerSubmitInfoView() instanceof IntercitySubmitInfoView) {
            ((IntercitySubmitInfoView) insideCallBack.getPassengerSubmitInfoView()).setUpdateOutUi(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    applyPassengerLayout(insideCallBack);

                    return null;
                }
            });

            ((IntercitySubmitInfoView) insideCallBack.getPassengerSubmitInfoView()).setUpdateMap(new Function0<Unit>() {
                @Override
                public Unit invoke() {

                    if (actionCallback != null) {
                        actionCallback.onShow();
                    }

                    return null;
                }
            });
        }

        if (insideCallBack.getPassengerSubmitInfoView() instanceof InterCityNewSubmitInfoView) {
            ((InterCityNewSubmitInfoView) insideCallBack.getPassengerSubmitInfoView()).setUpdateOutLayout(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    applyPassengerLayout(insideCallBack);
                    return null;
                }
            });
        }
    }

    private void onTopAdVisibilityChanged(int visibility) {
        // For type 3, compact types or after a cancel, any attempt to show the top ad is undone at
        // once, along with the subsidy image.
        if (isOrderType3() || isCompactLayout() || fromAfterCancel) {
            if (visibility == VISIBLE) {
                cardAdView.setVisibility(View.GONE);
                highwayFeeSubsidy.setVisibility(View.GONE);
            }
        }

        postTopMarginUpdate();
        // Returning false removes the idle handler after one run, so onShow fires once, after the
        // queued layout work, and the host measures the settled card.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (actionCallback != null) {
                    actionCallback.onShow();
                }

                return false;
            }
        });
    }

    private void onInterAdVisibilityChanged(int visibility) {
        // Only after a cancel is the inter ad itself suppressed; type 3 and compact types keep it
        // and hide just the subsidy image.
        if (fromAfterCancel) {
            if (visibility == VISIBLE) {
                cardInterAdView.setVisibility(View.GONE);
            }
        }

        if (isOrderType3() || isCompactLayout() || fromAfterCancel) {
            if (visibility == VISIBLE) {
                highwayFeeSubsidy.setVisibility(View.GONE);
            }
        }
        postTopMarginUpdate();
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (actionCallback != null) {
                    actionCallback.onShow();
                }

                return false;
            }
        });
    }

    /**
     * For compact types and type 11, rebuilds the ad card from the shared holder. An ad shown with
     * a null runnable is stored with a null dismiss action and is never replayed.
     */
    public final void refreshAdLayout() {
        if (isCompactLayout() || isOrderType11()) {
            AdStateHolder adStateHolder = AdStateHolder.INSTANCE;
            if (adStateHolder.getDismissAction() != null && adStateHolder.getSelectedAd() != null) {
                showAdCard(adStateHolder.getSelectedAd(), adStateHolder.getDismissAction());
            }
        }
    }

    public void updateAdCard(AdEntityVO taxiHighWayTipsAdVO, int adType, TalreVexTypeEntity cityType) {
        // ecoType 1 or 2 hides both the subsidy image and the top ad and ignores the input.
        if (ecoType == 1 || ecoType == 2) {
            highwayFeeSubsidy.setVisibility(View.GONE);
            cardAdView.setVisibility(GONE);
            return;
        }

        if (cardAdView != null && taxiHighWayTipsAdVO != null) {
            dispatchAd(taxiHighWayTipsAdVO, adType, cityType);
        } else if (cityType != null && !TextUtils.isEmpty(cityType.getHighwaySubsidyShowStandTitleMsg()) && !isCompactLayout()) {
            highwayFeeSubsidy.setVisibility(View.VISIBLE);
        } else {
            highwayFeeSubsidy.setVisibility(View.GONE);
        }
    }

    /**
     * Same setup as the single-argument constructor; the attributes go only to the superclass.
     */
    public SubmitInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public SubmitInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }
}
