/*
 * Builds the passenger booking card: it inflates its layout, finds its child views, and then
 * changes their visibility, alpha, margins and listeners according to the part order type reported
 * by the InsidePassengerCallBack. setInsidePassengerCallBack puts the callback's submit view into
 * the container and calls updateLayout, which picks the order-type-3, intercity or normal branch
 * and then attaches the bottom-sheet callback that fades the type-3 panels as the sheet slides.
 * switchToTaxiMode and switchToNormalMode cross-fade between the passenger container and the taxi
 * view and animate the detail bottom margin. Submit ads go through a small queue guarded by
 * adShowing, and the AdStateHolder singleton keeps the last ad and its dismiss action for
 * restoreAd until the view is detached.
 */
package com.belralor.booking.newpassengerhome.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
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
import com.belralor.booking.home.widget.IndexCardTopAdView;
import com.belralor.booking.home.widget.IndexImageView;
import com.belralor.booking.home.widget.IndexInterCardAdView;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView;
import com.belralor.booking.passenger.widget.InterCityNewSubmitInfoView;
import com.belralor.booking.passenger.widget.IntercitySubmitInfoView;
import com.belralor.booking.passenger.widget.NewPassengerSubmitPart2InfoView;
import com.belralor.booking.passenger.widget.NewPassengerSubmitPart3InfoView;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.taxi.widget.NewTaxiSubmitInfoView;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.BottomSheetBehaviorPro;
import com.belralor.booking.widget.PlaceMenuPartViewGroup;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.ad.AdStateHolder;
import passenger.view.InsidePassengerCallBack;
import passenger.view.PlayLayoutListener;
import passenger.view.SwitchListener;
import passenger.view.ViewLifecycle;
import app.ui.CmsConfigCache;
import kotlin.jvm.functions.Function1;
import storage2.UserPrefs;

public class NewSubmitInfoView extends LinearLayout implements View.OnClickListener, SwitchListener {
    /**
     * Card wrapper whose top margin is set by updateCardLayout from getTopMargin, and which is
     * always changed through a post so that the ad visibility it reads is current.
     */
    public FrameLayout flCard;
    public ConstraintLayout innerViewBottom;
    public FrameLayout releaseScheduleLayout;
    public LinearLayout linView;
    public ConstraintLayout part3Control;
    public ImageView ivTravelNote;
    public TextView tvGoType;
    public PlaceMenuPartViewGroup placeMenu;
    public ImageView ivHeadBg;
    public ConstraintLayout includeLayout;
    public ImageView ivBottomBack;
    public CustomRoundImageView part3ConfigBg;
    public LoadingButton btSubmitPart3;
    /**
     * Assigned from outside; initBottomSheetCallback, showPart3 and the expand, collapse and touch
     * paths each do nothing with it while it is null.
     */
    public BottomSheetBehaviorPro<View> bottomSheet;
    public ImageView ivBottomLocation;
    /**
     * Kept after setBackListener so that every updateLayout can attach the same listener to the
     * callback's own back view.
     */
    public View.OnClickListener backListener;
    public TextView tvSelectMap;
    /**
     * Resolved from the CMS image cache in initViews and again in switchToNormalMode; an empty
     * value means the bundled drawable is used and the inner image is hidden.
     */
    public String cardTopBgUrl;
    public ImageView innerImageBg;
    public View bottomControlBg;
    public View halfBgView;
    public PlayLayoutListener playLayoutListener;
    public ImageView ivHighwayFeeSubsidy;
    public TextView tvOrderForecastTime;
    public ImageView ivLocation;
    public ConstraintLayout newStyleTopAd;
    public View llContent;
    public IndexCardTopAdView taxiCardAdView;
    public View llDetail;
    public IndexInterCardAdView cardAdView;
    public FrameLayout flTips;
    public IndexInterCardAdView interCardAdView;
    public ViewGroup clAfterCancelInnerTips;
    public ViewGroup clAfterCancelInterTips;
    public FrameLayout passengerSubmitContainer;
    public NewTaxiSubmitInfoView taxiSubmitInfoView;
    public InsidePassengerCallBack insidePassengerCallBack;
    public ViewLifecycle actionCallback;
    public ValueAnimator scrollAnimator;
    public ValueAnimator switchAnimator;
    public ValueAnimator bottomMarginAnimator;
    /**
     * Bottom margin of the detail area in peek position, set to minus 30dp in pixels by initViews.
     */
    public int peekBottomMargin;
    /**
     * Only cleared by resetState and returned by getCurScrollOffset in this class.
     */
    public int curScrollOffset;
    public ImageView ivBack;
    public IndexImageView cardBg;
    public ETAInfoView etaInfoView;
    /**
     * Last bottom margin written to llDetail in pixels; every margin animation starts from this
     * value, so it has to follow each frame.
     */
    public int currentBottomMargin = 0;
    /**
     * Selects which after-cancel tip strip is shown, and forces the card and inter ads back to
     * GONE through the visibility listeners.
     */
    public boolean fromAfterCancelPush = false;
    /**
     * True between switchToTaxiMode and switchToNormalMode; showCardAd sends ads to the taxi ad
     * view only while it is set.
     */
    public boolean taxiMode = false;
    /**
     * Set by the new-style intercity view's map-layout callback; when false, getCardBottomHeight
     * takes 260dp off the intercity content height.
     */
    public boolean cardExpanded = true;
    /**
     * True while an ad occupies the slot; enqueueAd queues new ads only while it is set, and
     * showNextPendingAd clears it once the queue is empty.
     */
    public boolean adShowing = false;
    /**
     * FIFO of ads that arrived while another was showing: entries are appended at the end and
     * taken from index 0.
     */
    public List<PendingAd> pendingAds = new ArrayList<>();
    /**
     * Stored before initViews runs, because initViews inflates the layout with this context.
     */
    public Context context;

    public NewSubmitInfoView(Context context) {
        super(context);
        // The field has to be set before initViews, which passes it to LayoutInflater.
        this.context = context;
        initViews();
    }

    public NewSubmitInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public NewSubmitInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Used as the UI-update listener of the order-type-2 submit view, so that a change there
     * rebuilds this card through updateLayout.
     */
    private void updateLayoutByCallback() {
        updateLayout(insidePassengerCallBack);
    }

    /**
     * Returns true to consume the touch only when order type 3 is active and the sheet is not in
     * state 3; it then moves the sheet to state 3, and the click listener from setBackListener on
     * the same view does not fire for that gesture. In every other case it returns false and the
     * normal click goes through.
     */
    private boolean onBottomBackTouch(View view, MotionEvent event) {
        if (!isPart3()) {
            return false;
        }
        BottomSheetBehaviorPro<View> pro = bottomSheet;
        if (pro != null && 3 != pro.getState()) {
            bottomSheet.setState(3);
            return true;
        }
        return false;
    }

    /**
     * Kotlin callback for the part-3 view; an empty text leaves the previous label in place, and
     * the returned null serves as the Unit result.
     */
    private Unit updateGoTypeText(String text) {
        if (tvGoType != null && !TextUtils.isEmpty(text)) {
            tvGoType.setText(text);
        }
        return null;
    }

    /**
     * Forwards the click only while the bottom panel alpha is above 0.9. onBottomSheetSlide sets
     * that alpha to 1 minus the offset at small offsets, so an offset of 0.05 gives 0.95 and the
     * click passes, while 0.2 gives 0.8 and the click is ignored.
     */
    private void onGoTypeClick(NewPassengerSubmitPart3InfoView submitInfoView, View clicked) {
        View view = innerViewBottom;
        if (view != null && 0.9F < view.getAlpha()) {
            submitInfoView.onGoTypeClick();
        }
    }

    /**
     * Uses the same 0.9 alpha threshold as onGoTypeClick; it is handed to the part-3 view through
     * setOutsidePlaceMenu as its test for whether the bottom panel is visible.
     */
    private Boolean isBottomPanelVisible() {
        View view = innerViewBottom;
        return view != null && 0.9F < view.getAlpha();
    }

    private Unit updateAcceptCarpool(Boolean show, String text) {
        placeMenu.setAcceptCarpoolText(show, text);
        return null;
    }

    private Unit updateAddRemarks(Boolean show, String text) {
        placeMenu.setAddNotesText(show, text);
        return null;
    }

    /**
     * Returns a pixel margin. Order types 15 and 16 get 80dp. Type 10 gets 15dp unless the
     * after-cancel flag is set or the inter ad is VISIBLE, in which case it gets 80dp. Every other
     * case gets 90dp, whatever the ad visibility or type 14. At density 3, for example, 15dp
     * becomes 45px and 80dp becomes 240px.
     */
    private int getTopMargin() {
        if (!isPart16() && !isPart15()) {
            if (isInterCity()) {
                if (!fromAfterCancelPush && interCardAdView.getVisibility() != View.VISIBLE) {
                    return ScreenUtil.dpToPxInt(getContext(), 15);
                }
                return ScreenUtil.dpToPxInt(getContext(), 80);
            }
            if (cardAdView.getVisibility() == View.GONE && taxiCardAdView.getVisibility() == View.GONE) {
                if (isPart14()) {
                    return ScreenUtil.dpToPxInt(getContext(), 90);
                }
                return ScreenUtil.dpToPxInt(getContext(), 90);
            }
            return ScreenUtil.dpToPxInt(getContext(), 90);
        }
        return ScreenUtil.dpToPxInt(getContext(), 80);
    }

    /**
     * Opens the ride insurance page only when the common config has a non-empty URL and the
     * context is an Activity. The submit callback is told about the click in either case, with the
     * view's current apply-place mode.
     */
    private void onTravelNoteClick(NewPassengerSubmitPart3InfoView submitInfoView, View clicked) {
        CommonConfigsEntity entity = UserManager.getCommonConfigs();
        if (entity != null && !TextUtils.isEmpty(entity.getSharebook_ride_insurance_url())
                && getContext() instanceof Activity) {
            WebviewActivity.start((Activity) getContext(), entity.getSharebook_ride_insurance_url(), "", false, false,
                    false);
        }
        if (submitInfoView.getFreeRideSubmitCallback() != null) {
            submitInfoView.getFreeRideSubmitCallback().onInsuranceClick(submitInfoView.getMApplyPlaceMode());
        }
    }

    /**
     * Mirrors the part-3 view's loading state on the outer submit button; bound in
     * initPart3Listeners only when that button exists.
     */
    private Unit updateSubmitLoading(Boolean loading) {
        btSubmitPart3.setLoading(loading);
        return null;
    }

    /**
     * Static helper: the outer submit button acts as the part-3 view's price card, so a tap goes
     * to onPriceCardClick.
     */
    public static void onSubmitPart3Click(NewPassengerSubmitPart3InfoView submitInfoView, View clicked) {
        submitInfoView.onPriceCardClick();
    }

    /**
     * Fixed 210dp peek height; showPart3 posts this so that it runs after the bottom panel's next
     * layout pass.
     */
    private void updatePeekHeight() {
        bottomSheet.setPeekHeight(ScreenUtil.dpToPxInt(getContext(), 210));
    }

    /**
     * When order type 3, an intercity type or the after-cancel flag is active, a card ad that
     * turns VISIBLE is hidden again together with the subsidy icon. The card is then re-laid out.
     */
    private void onCardAdVisibilityChanged(int visibility) {
        if ((isPart3() || isInterCity() || fromAfterCancelPush) && visibility == View.VISIBLE) {
            cardAdView.setVisibility(View.GONE);
            ivHighwayFeeSubsidy.setVisibility(View.GONE);
        }
        requestCardLayout();
        // The idle handler calls onShow once the main queue is idle, after the posted layout
        // change; returning false removes it after that single run.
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
     * The inter ad itself is hidden again only for the after-cancel case, while the subsidy icon
     * is hidden for type 3, intercity or after-cancel; then the same layout and idle onShow
     * sequence as for the card ad follows.
     */
    private void onInterAdVisibilityChanged(int visibility) {
        if (fromAfterCancelPush && visibility == View.VISIBLE) {
            interCardAdView.setVisibility(View.GONE);
        }
        if ((isPart3() || isInterCity() || fromAfterCancelPush) && visibility == View.VISIBLE) {
            ivHighwayFeeSubsidy.setVisibility(View.GONE);
        }
        requestCardLayout();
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

    private void updateCardLayout() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) flCard.getLayoutParams();
        // -2 is WRAP_CONTENT, so only the top margin fixes where the card sits.
        layoutParams.height = -2;
        layoutParams.topMargin = getTopMargin();
        flCard.setLayoutParams(layoutParams);
    }

    /**
     * Acts only for order type 3 and is the counterpart of setPartOtherUi.
     */
    private void setPart3Ui(int newState) {
        if (!isPart3()) {
            return;
        }
        View view = innerViewBottom;
        if (view != null && view.getVisibility() != View.VISIBLE) {
            innerViewBottom.setVisibility(View.VISIBLE);
            // A panel that becomes visible while the sheet is in state 3 starts at alpha 0, so
            // that it appears only once sliding raises its alpha.
            if (3 == newState) {
                innerViewBottom.setAlpha(0.0F);
            }
        }
        View lin = linView;
        if (lin != null && lin.getVisibility() != View.VISIBLE) {
            linView.setVisibility(View.VISIBLE);
        }
        View bottom = innerViewBottom;
        if (bottom != null) {
            // The bottom panel takes clicks only in state 4 and the submit button only in state 3,
            // so only one of them is clickable at a time; in any other state neither is.
            bottom.setClickable(4 == newState);
        }
        View submit = btSubmitPart3;
        if (submit != null) {
            submit.setClickable(3 == newState);
        }
        ViewLifecycle callback = actionCallback;
        if (callback != null) {
            callback.onShow();
        }
    }

    /**
     * For every order type other than 3, this shows the content and pushes the sheet back to state
     * 3 whenever it reports another state, so the sheet is kept in state 3.
     */
    private void setPartOtherUi(int newState) {
        if (isPart3()) {
            return;
        }
        linView.setVisibility(View.VISIBLE);
        llContent.setVisibility(View.VISIBLE);
        linView.setBackground(null);
        if (3 != newState) {
            bottomSheet.setState(3);
        }
    }

    /**
     * Cross-fades two views over 300ms, first cancelling any earlier switch. Both views are
     * disabled while the fade runs.
     */
    public void switchView(View from, View to) {
        ValueAnimator animator = switchAnimator;
        if (animator != null) {
            animator.cancel();
            switchAnimator = null;
        }
        from.setEnabled(false);
        to.setEnabled(false);
        from.setVisibility(View.VISIBLE);
        to.setVisibility(View.VISIBLE);
        from.setAlpha(1.0F);
        to.setAlpha(0.0F);
        switchAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        switchAnimator.setDuration(300L);
        switchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float floatValue = (Float) animation.getAnimatedValue();
                from.setAlpha(1.0F - floatValue);
                to.setAlpha(floatValue);
                // Cleanup happens only on the frame whose value is exactly 1.0, which is the last
                // frame of a run that is not cancelled; there the source is hidden and both views
                // are enabled again.
                if (floatValue == 1.0F) {
                    from.setVisibility(View.GONE);
                    to.setVisibility(View.VISIBLE);
                    from.setEnabled(true);
                    to.setEnabled(true);
                }
            }
        });
        switchAnimator.start();
    }

    /**
     * A running animation is cancelled before the equality check, so calling with from equal to to
     * stops the margin where it is. Otherwise an integer 0 to 200 over 250ms with deceleration is
     * mapped onto the margin.
     */
    public final void animateBottomMargin(int from, int to) {
        ValueAnimator animator = bottomMarginAnimator;
        if (animator != null) {
            animator.cancel();
        }
        if (from == to) {
            return;
        }
        bottomMarginAnimator = ValueAnimator.ofInt(0, 200);
        bottomMarginAnimator.setDuration(250L);
        bottomMarginAnimator.setInterpolator(new DecelerateInterpolator());
        bottomMarginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int intValue = (Integer) animation.getAnimatedValue();
                if (intValue == 200) {
                    currentBottomMargin = to;
                } else {
                    // Linear mapping of the step count onto the range; for example from 0 to -60
                    // at step 100 gives 0 + (-60) * 100 / 200 = -30. The last step writes to
                    // directly so that rounding cannot leave it one pixel short.
                    currentBottomMargin = (int) (from + (to - from) * intValue * 1.0 / 200.0);
                }
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) llDetail.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.bottomMargin = currentBottomMargin;
                    llDetail.setLayoutParams(layoutParams);
                }
            }
        });
        bottomMarginAnimator.start();
    }

    /**
     * Shows and loads the inner background only when a CMS URL exists; otherwise the image is
     * hidden.
     */
    public final void updateInnerImageBg() {
        if (innerImageBg == null) {
            return;
        }
        if (!TextUtils.isEmpty(cardTopBgUrl)) {
            innerImageBg.setVisibility(!TextUtils.isEmpty(cardTopBgUrl) ? View.VISIBLE : View.GONE);
            GlideImageUtil.loadImage(cardTopBgUrl, innerImageBg);
        } else {
            innerImageBg.setVisibility(View.GONE);
        }
    }

    /**
     * Takes ads from the head of the queue. An entry whose taxi flag differs from the current
     * accepting-orders state is dropped and the method recurses, once per dropped entry. A
     * matching entry is consumed and adShowing stays true. With an empty queue the slot is
     * released and onShow is called.
     */
    public final void showNextPendingAd() {
        if (pendingAds.size() > 0) {
            PendingAd pendingAd = pendingAds.get(0);
            pendingAds.remove(pendingAd);
            // actionCallback has to be set here; setActionCallback must have been called before
            // ads flow.
            if (pendingAd.isTaxi != actionCallback.isAcceptingOrders()) {
                showNextPendingAd();
            }
        } else {
            adShowing = false;
            ViewLifecycle callback = actionCallback;
            if (callback != null) {
                callback.onShow();
            }
        }
    }

    /**
     * Restores the non-type-3 arrangement: the include block is shown and the part-3 travel note,
     * control bar and schedule are hidden.
     */
    public final void resetPart3Views() {
        View view = includeLayout;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        ImageView travelNote = ivTravelNote;
        if (travelNote != null) {
            travelNote.setVisibility(View.GONE);
        }
        View control = part3Control;
        if (control != null) {
            control.setVisibility(View.GONE);
        }
        View schedule = releaseScheduleLayout;
        if (schedule != null) {
            schedule.setVisibility(View.GONE);
        }
    }

    // While an ad is shown, later ones wait in the queue.
    public final void enqueueAd(View view, boolean isTaxi) {
        // With the slot free, the slot is taken only when the taxi flag equals the current
        // accepting-orders state, and the view is not stored. showSubmitAd passes that same state,
        // so its calls always take the slot.
        if (!adShowing) {
            adShowing = isTaxi == actionCallback.isAcceptingOrders();
        } else {
            PendingAd pendingAd = new PendingAd(view, isTaxi);
            int size = pendingAds.size();
            pendingAds.add(size, pendingAd);
        }
    }

    /**
     * Applies the layout for every branch of updateLayout except type 3: it repeats the
     * resetPart3Views steps and then adjusts the ad, background and bottom controls.
     */
    public final void showNormalPart() {
        View view = includeLayout;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        ImageView travelNote = ivTravelNote;
        if (travelNote != null) {
            travelNote.setVisibility(View.GONE);
        }
        View control = part3Control;
        if (control != null) {
            control.setVisibility(View.GONE);
        }
        View schedule = releaseScheduleLayout;
        if (schedule != null) {
            schedule.setVisibility(View.GONE);
        }
        // Type 14 trades the new-style top ad for the card background and sets the half background
        // to 200dp.
        if (isPart14()) {
            newStyleTopAd.setVisibility(View.GONE);
            cardBg.setVisibility(View.VISIBLE);
            ((ConstraintLayout.LayoutParams) halfBgView.getLayoutParams()).height = ScreenUtil.dpToPxInt(getContext(), 200);
        }
        // Lets the new-style part-1 view hide the top ad itself later.
        if (insidePassengerCallBack.getPassengerSubmitInfoView() instanceof NewStylePassengerSubmitPart1InfoView) {
            ((NewStylePassengerSubmitPart1InfoView) insidePassengerCallBack.getPassengerSubmitInfoView())
                    .setUpdateOutLayout(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    newStyleTopAd.setVisibility(View.GONE);
                    return null;
                }
            });
        }
        // Lets the part-2 view ask for a full updateLayout when its content changes.
        if (insidePassengerCallBack.getPassengerSubmitInfoView() instanceof NewPassengerSubmitPart2InfoView) {
            ((NewPassengerSubmitPart2InfoView) insidePassengerCallBack.getPassengerSubmitInfoView())
                    .setOnUpdateUIListener(() -> updateLayoutByCallback());
        }
        // The card margin depends on the ad visibility set above, so it is recalculated through a
        // post.
        requestCardLayout();
        View bottom = innerViewBottom;
        if (bottom != null) {
            bottom.setVisibility(View.GONE);
        }
        View lin = linView;
        if (lin != null) {
            lin.setBackground(null);
            linView.setAlpha(1.0F);
        }
        ImageView bottomLocation = ivBottomLocation;
        if (bottomLocation != null) {
            bottomLocation.setVisibility(View.GONE);
        }
        PlayLayoutListener listener = playLayoutListener;
        if (listener != null) {
            // Tells the host that the bottom card is shown; showPart3 sends false for the type-3
            // layout.
            listener.setBottomCardVisible(true);
        }
        View selectMap = tvSelectMap;
        if (selectMap != null) {
            selectMap.setVisibility(View.GONE);
        }
    }

    /**
     * The parameter is used only for the back view at the end; each branch test reads the field
     * through the isPart methods. Type 3 takes the part-3 layout. Types 10, 15 and 16 take the
     * normal plus intercity layout and restore the stored ad. Type 11 restores the ad with the
     * normal layout. Every other type takes the normal layout with the card background.
     */
    public final void updateLayout(InsidePassengerCallBack insidePassengerCallBack) {
        // Both branches set 200dp, so the half background height is the same for every order type.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) halfBgView.getLayoutParams();
        if (isPart2()) {
            layoutParams.height = ScreenUtil.dpToPxInt(getContext(), 200);
        } else {
            layoutParams.height = ScreenUtil.dpToPxInt(getContext(), 200);
        }
        if (isPart3()) {
            showPart3();
            initPart3Listeners();
        } else if (!isInterCity() && !isPart16() && !isPart15()) {
            if (isPart11()) {
                showNormalPart();
                restoreAd();
                showCardBg();
            } else {
                showNormalPart();
                showCardBg();
            }
        } else {
            showNormalPart();
            showInterCityPart();
            restoreAd();
        }
        // Type 10, 15 or 16 with the after-cancel flag shows the inter tip strip and every other
        // type shows the inner one; without the flag both stay hidden.
        if (fromAfterCancelPush) {
            if (isInterCity()) {
                clAfterCancelInnerTips.setVisibility(View.GONE);
                clAfterCancelInterTips.setVisibility(View.VISIBLE);
            } else {
                clAfterCancelInnerTips.setVisibility(View.VISIBLE);
                clAfterCancelInterTips.setVisibility(View.GONE);
            }
        } else {
            clAfterCancelInnerTips.setVisibility(View.GONE);
            clAfterCancelInterTips.setVisibility(View.GONE);
        }
        // Registered on every call, replacing the earlier callback. It is registered after
        // showPart3 has already set the sheet state, which is why showPart3 updates the UI
        // directly.
        initBottomSheetCallback();
        if (insidePassengerCallBack != null && insidePassengerCallBack.getOnBackView() != null) {
            insidePassengerCallBack.getOnBackView().setOnClickListener(backListener);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initPart3Listeners() {
        InsidePassengerCallBack callBack = insidePassengerCallBack;
        if (callBack != null && 3 == callBack.getPartOrderType()
                && insidePassengerCallBack.getPassengerSubmitInfoView() instanceof NewPassengerSubmitPart3InfoView) {
            NewPassengerSubmitPart3InfoView passengerSubmitInfoView =
                    (NewPassengerSubmitPart3InfoView) insidePassengerCallBack.getPassengerSubmitInfoView();
            if (passengerSubmitInfoView == null) {
                return;
            }
            passengerSubmitInfoView.setOutsideUpdateGoTypeMsg(text -> updateGoTypeText(text));
            tvGoType.setOnClickListener(clicked -> onGoTypeClick(passengerSubmitInfoView, clicked));
            PlaceMenuPartViewGroup group = placeMenu;
            if (group != null) {
                group.hideTravelInsurance();
            }
            // The place menu is shared with the part-3 view, together with a predicate based on
            // the bottom panel alpha.
            passengerSubmitInfoView.setOutsidePlaceMenu(placeMenu, () -> isBottomPanelVisible());
            passengerSubmitInfoView.setOutsideUpdateAcceptCarpoolMsg((show, text) -> updateAcceptCarpool(show, text));
            passengerSubmitInfoView.setOutsideUpdateAddRemarks((show, text) -> updateAddRemarks(show, text));
            View travelNote = ivTravelNote;
            if (travelNote != null) {
                travelNote.setOnClickListener(clicked -> onTravelNoteClick(passengerSubmitInfoView, clicked));
            }
            if (btSubmitPart3 != null) {
                passengerSubmitInfoView.setSetOutSideSubmitBtnStatus(loading -> updateSubmitLoading(loading));
                btSubmitPart3.setOnClickListener(clicked -> onSubmitPart3Click(passengerSubmitInfoView, clicked));
            }
            CustomRoundImageView configBg = part3ConfigBg;
            if (configBg != null) {
                LoadingButton button = btSubmitPart3;
                if (button != null) {
                    // Binding needs both the button and the config background, so it is skipped
                    // when either is missing.
                    passengerSubmitInfoView.bindSubmitButton(button, configBg);
                }
            }
            // Changing the address hides the card through actionCallback.
            passengerSubmitInfoView.setClickChangeAddress(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    if (actionCallback != null) {
                        actionCallback.onHide();
                    }
                    return null;
                }
            });
            View bottomBack = ivBottomBack;
            if (bottomBack != null) {
                // A touch listener rather than a click listener, so that the first tap can expand
                // the sheet and consume the event.
                bottomBack.setOnTouchListener((touched, event) -> onBottomBackTouch(touched, event));
            }
        }
    }

    /**
     * Runs both helpers; each returns early for the other group of order types, so only one of
     * them acts.
     */
    public final void onBottomSheetStateChanged(int newState) {
        setPart3Ui(newState);
        setPartOtherUi(newState);
    }

    /**
     * Cross-fades the type-3 panels by slide offset; values outside 0 to 1 are ignored. Up to 0.3
     * the bottom panel fades as 1 minus the offset while the content stays hidden, and above 0.3
     * the content takes the offset as its alpha and the bottom panel is hidden. For example 0.2
     * gives bottom 0.8 and content 0, and 0.5 gives bottom 0 and content 0.5.
     */
    public final void onBottomSheetSlide(float slideOffset) {
        if (!isPart3()) {
            return;
        }
        if (!(slideOffset > 1.0F) && !(slideOffset < 0.0F)) {
            View bottom = innerViewBottom;
            if (bottom != null) {
                View content = llContent;
                if (content != null) {
                    if (slideOffset <= 0.3F) {
                        bottom.setAlpha(Math.max(1.0F - slideOffset, 0.0F));
                        llContent.setAlpha(0.0F);
                    } else {
                        content.setAlpha(slideOffset);
                        innerViewBottom.setAlpha(0.0F);
                    }
                }
            }
            // Schedule, submit button and config background follow the offset directly, so they
            // are fully opaque only at 1.0.
            View schedule = releaseScheduleLayout;
            if (schedule != null) {
                schedule.setAlpha(slideOffset);
            }
            View submit = btSubmitPart3;
            if (submit != null) {
                submit.setAlpha(slideOffset);
            }
            View configBg = part3ConfigBg;
            if (configBg != null) {
                configBg.setAlpha(slideOffset);
            }
            View controlBg = bottomControlBg;
            if (controlBg != null) {
                // Below 0.8 the control background is a gradient drawable, and from 0.8 upward a
                // solid color.
                if (slideOffset < 0.8F) {
                    controlBg.setBackground(getResources().getDrawable(R.drawable.gradient_translate_to_white));
                } else {
                    controlBg.setBackgroundColor(getResources().getColor(R.color.color_F0F2F5));
                }
            }
            ImageView bottomBack = ivBottomBack;
            if (bottomBack != null) {
                // The icon switches at the same 0.3 point as the panels.
                bottomBack.setImageResource(slideOffset > 0.3 ? R.drawable.icon_bottom_return
                        : R.drawable.icon_bottom_slide_go_up);
            }
            View lin = linView;
            if (lin != null) {
                if (slideOffset <= 0.3F) {
                    lin.setBackground(null);
                } else {
                    lin.setBackgroundColor(getResources().getColor(R.color.color_F0F2F5));
                }
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void showPart3() {
        InsidePassengerCallBack callBack = insidePassengerCallBack;
        if (callBack != null && 3 == callBack.getPartOrderType()) {
            View interAd = interCardAdView;
            if (interAd != null) {
                interAd.setVisibility(View.VISIBLE);
            }
            ImageView subsidy = ivHighwayFeeSubsidy;
            if (subsidy != null) {
                subsidy.setVisibility(View.GONE);
            }
            View schedule = releaseScheduleLayout;
            if (schedule != null) {
                schedule.setVisibility(View.VISIBLE);
                releaseScheduleLayout.setAlpha(1.0F);
            }
            View control = part3Control;
            if (control != null) {
                control.setVisibility(View.VISIBLE);
                part3Control.setAlpha(1.0F);
            }
            // An empty cached URL leaves the header image unchanged; a URL that fails to load
            // falls back to the bundled drawable.
            String adUrl = UserPrefs.getInstance().getCachedString("sp_carpool_new_passenger_place_order_part3_ad_url", "");
            if (!TextUtils.isEmpty(adUrl)) {
                GlideImageUtil.loadWithFallbackRes(adUrl, ivHeadBg, R.drawable.icon_passenger_order_place);
            }
            View include = includeLayout;
            if (include != null) {
                include.setVisibility(View.GONE);
            }
            ImageView travelNote = ivTravelNote;
            if (travelNote != null) {
                travelNote.setVisibility(View.VISIBLE);
            }
            if (bottomSheet != null) {
                View bottom = innerViewBottom;
                if (bottom != null) {
                    // Posted so that the peek height is applied after the panel's layout pass.
                    bottom.post(() -> updatePeekHeight());
                }
                bottomSheet.setState(3);
                // Called directly with the state the sheet reports after setState, so the UI
                // follows even without a callback firing.
                onBottomSheetStateChanged(bottomSheet.getState());
            }
            View lin = linView;
            if (lin != null) {
                lin.setBackgroundColor(getResources().getColor(R.color.color_F0F2F5));
                linView.setAlpha(1.0F);
            }
            // The preference defaults to true, so the hint appears until hideSelectMapHint stores
            // false.
            if (tvSelectMap != null
                    && UserPrefs.getInstance().getBoolean("sp_carpool_new_passenger_place_order_part3_select_map_hint", true)) {
                tvSelectMap.setVisibility(View.VISIBLE);
            }
            updateInnerImageBg();
            View submit = btSubmitPart3;
            if (submit != null) {
                submit.setAlpha(1.0F);
            }
            ImageView bottomBack = ivBottomBack;
            if (bottomBack != null) {
                bottomBack.setImageResource(R.drawable.icon_bottom_return);
            }
            PlayLayoutListener listener = playLayoutListener;
            if (listener != null) {
                listener.setBottomCardVisible(false);
            }
            ImageView bottomLocation = ivBottomLocation;
            if (bottomLocation != null) {
                bottomLocation.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Intercity adjustments applied after showNormalPart: the card background, card ad, location
     * icon, top ad and subsidy icon are hidden, the inter ad is hidden for types 15 and 16, and
     * change callbacks are registered on the intercity submit views.
     */
    public final void showInterCityPart() {
        View bg = cardBg;
        if (bg != null) {
            bg.setVisibility(View.GONE);
        }
        if (isPart14()) {
            halfBgView.setVisibility(View.GONE);
        } else {
            halfBgView.setVisibility(View.VISIBLE);
        }
        View cardAd = cardAdView;
        if (cardAd != null) {
            cardAd.setVisibility(View.GONE);
        }
        if (interCardAdView != null && (isPart16() || isPart15())) {
            interCardAdView.setVisibility(View.GONE);
        }
        ImageView location = ivLocation;
        if (location != null) {
            location.setVisibility(View.GONE);
        }
        newStyleTopAd.setVisibility(View.GONE);
        ImageView subsidy = ivHighwayFeeSubsidy;
        if (subsidy != null) {
            subsidy.setVisibility(View.GONE);
        }
        if (insidePassengerCallBack.getPassengerSubmitInfoView() instanceof IntercitySubmitInfoView) {
            ((IntercitySubmitInfoView) insidePassengerCallBack.getPassengerSubmitInfoView()).setUpdateOutUi(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    // Any content change in the intercity view rebuilds this card through the full
                    // updateLayout.
                    updateLayout(insidePassengerCallBack);
                    return null;
                }
            });
            ((IntercitySubmitInfoView) insidePassengerCallBack.getPassengerSubmitInfoView()).setUpdateMap(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    if (actionCallback != null) {
                        actionCallback.onShow();
                    }
                    return null;
                }
            });
        }
        if (insidePassengerCallBack.getPassengerSubmitInfoView() instanceof InterCityNewStyleSubmitInfoView) {
            ((InterCityNewStyleSubmitInfoView) insidePassengerCallBack.getPassengerSubmitInfoView())
                    .setUpdateOutLayout(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    updateLayout(insidePassengerCallBack);
                    return null;
                }
            });
        }
        if (insidePassengerCallBack.getPassengerSubmitInfoView() instanceof InterCityNewStyleSubmitInfoView) {
            ((InterCityNewStyleSubmitInfoView) insidePassengerCallBack.getPassengerSubmitInfoView())
                    .setUpdateMapLayout(new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean expanded) {
                    // Keeps the expanded flag for getCardBottomHeight before onShow asks the host
                    // to recompute.
                    cardExpanded = expanded;
                    if (actionCallback != null) {
                        actionCallback.onShow();
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Does nothing while bottomSheet is null; the slide and state events go to the handlers in
     * this class, and the state handler also checks the select-map hint.
     */
    public final void initBottomSheetCallback() {
        BottomSheetBehaviorPro<View> pro = bottomSheet;
        if (pro != null) {
            pro.setBottomSheetCallback(new BottomSheetBehaviorPro.BottomSheetCallback() {
                @Override
                public void onSlide(@NonNull View sheet, float slideOffset) {
                    onBottomSheetSlide(slideOffset);
                }

                @Override
                public void onStateChanged(@NonNull View sheet, int newState) {
                    onBottomSheetStateChanged(newState);
                    hideSelectMapHint(newState);
                }

                @Override
                public void onLayoutChanged(int parentHeight, int childHeight) {}
            });
        }
    }

    // The select-map hint is shown until the sheet is collapsed once.
    public final void hideSelectMapHint(int newState) {
        // Acts only for type 3, state 4 and a visible hint while the preference is still true;
        // storing false means showPart3 will not show the hint again.
        if (isPart3()) {
            View view = tvSelectMap;
            if (view != null && view.getVisibility() == View.VISIBLE && 4 == newState
                    && UserPrefs.getInstance().getBoolean("sp_carpool_new_passenger_place_order_part3_select_map_hint", true)) {
                UserPrefs.getInstance().putBoolean("sp_carpool_new_passenger_place_order_part3_select_map_hint", false);
                tvSelectMap.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only types 10, 15, 16 and 11 re-show a stored ad, and only when both the ad and its dismiss
     * action are present. showSubmitAd records them and onDetachedFromWindow clears them.
     */
    public final void restoreAd() {
        if (isInterCity() || isPart11()) {
            AdStateHolder holder = AdStateHolder.INSTANCE;
            if (holder.getDismissAction() != null && holder.getSelectedAd() != null) {
                showSubmitAd(holder.getSelectedAd(), holder.getDismissAction());
            }
        }
    }

    public void animateToPeekMargin() {
        animateBottomMargin(currentBottomMargin, peekBottomMargin);
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this LinearLayout
     * before the lookups below.
     */
    public final void initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_new_new_submit_info_view, this, true);
        llContent = findViewById(R.id.ll_content);
        llDetail = findViewById(R.id.ll_detail);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivLocation = (ImageView) findViewById(R.id.iv_location);
        cardAdView = (IndexInterCardAdView) findViewById(R.id.card_ad_view);
        interCardAdView = (IndexInterCardAdView) findViewById(R.id.card_inter_ad_view);
        clAfterCancelInnerTips = (ViewGroup) findViewById(R.id.clAfterCancelInnerTips);
        clAfterCancelInterTips = (ViewGroup) findViewById(R.id.clAfterCancelInterTips);
        passengerSubmitContainer = (FrameLayout) findViewById(R.id.fra_passenger_submit_info_view);
        taxiSubmitInfoView = (NewTaxiSubmitInfoView) findViewById(R.id.taxi_submit_info_view);
        cardBg = (IndexImageView) findViewById(R.id.card_bg);
        innerViewBottom = (ConstraintLayout) findViewById(R.id.inner_view_bottom);
        linView = (LinearLayout) findViewById(R.id.lin_view);
        flCard = (FrameLayout) findViewById(R.id.flCard);
        tvGoType = (TextView) findViewById(R.id.tv_go_type);
        part3Control = (ConstraintLayout) findViewById(R.id.part3_control);
        releaseScheduleLayout = (FrameLayout) findViewById(R.id.fra_release_schedule);
        ivTravelNote = (ImageView) findViewById(R.id.img_part3_travel_note);
        placeMenu = (PlaceMenuPartViewGroup) findViewById(R.id.place_menu);
        ivBottomBack = (ImageView) findViewById(R.id.iv_bottom_back);
        part3ConfigBg = (CustomRoundImageView) findViewById(R.id.image_config_bg_part3);
        btSubmitPart3 = (LoadingButton) findViewById(R.id.bt_submit_part3);
        ivHeadBg = (ImageView) findViewById(R.id.ivHeadBg);
        ivBottomLocation = (ImageView) findViewById(R.id.iv_bottom_location);
        includeLayout = (ConstraintLayout) findViewById(R.id.include);
        tvSelectMap = (TextView) findViewById(R.id.tv_select_map);
        innerImageBg = (ImageView) findViewById(R.id.inner_image_bg);
        bottomControlBg = findViewById(R.id.bottom_control_bg);
        halfBgView = findViewById(R.id.view_half_of_bg);
        tvOrderForecastTime = (TextView) findViewById(R.id.tv_order_forecast_time);
        etaInfoView = (ETAInfoView) findViewById(R.id.eta_info_view);
        newStyleTopAd = (ConstraintLayout) findViewById(R.id.new_style_top_ad);
        taxiCardAdView = (IndexCardTopAdView) findViewById(R.id.card_ad_taxi_view);
        flTips = (FrameLayout) findViewById(R.id.fl_tips);
        // This view receives the taxi view's toggles through onToggled.
        taxiSubmitInfoView.setShowOtherCallBack(this);
        peekBottomMargin = -ScreenUtil.dpToPxInt(getContext(), 30);
        ivHighwayFeeSubsidy = (ImageView) findViewById(R.id.top_highway_fee_subsidy);
        // Inter ad type 2 is set here; the visibility listeners below keep the ads hidden in the
        // cases described in their handlers.
        interCardAdView.setType(2);
        cardAdView.setVisibilityChangeListener(visibility -> onCardAdVisibilityChanged(visibility));
        interCardAdView.setVisibilityChangeListener(visibility -> onInterAdVisibilityChanged(visibility));
        initLocationListeners();
        String configJson = UserPrefs.getInstance().getString("sp_passenger_index_config", "");
        if (!StringUtils.isEmpty(configJson)) {
            HomeConfig.SystemConfig config = GsonUtil.fromJson(configJson, HomeConfig.SystemConfig.class);
        }
        // The card background is VISIBLE in both branches; the CMS URL only decides between a
        // remote image with the bundled placeholder and the bundled drawable alone.
        cardTopBgUrl = CmsConfigCache.INSTANCE.getConfigImage().getPassengerBook_CardTop_BackgroundUrl_New().getimageUrl();
        if (!TextUtils.isEmpty(cardTopBgUrl)) {
            cardBg.setVisibility(View.VISIBLE);
            GlideImageUtil.loadPlaceholder(cardTopBgUrl, cardBg, R.drawable.new_submit_info_bg);
        } else {
            cardBg.setVisibility(View.VISIBLE);
            cardBg.setImageResource(R.drawable.new_submit_info_bg);
        }
    }

    /**
     * False when no callback is set, so showCardBg then shows the background.
     */
    public final boolean isCardBgHidden() {
        InsidePassengerCallBack callBack = insidePassengerCallBack;
        return callBack != null && callBack.isCardBgHidden();
    }

    /**
     * Each isPart method compares the callback's part order type with one number and returns false
     * while no callback is set.
     */
    public final boolean isPart16() {
        InsidePassengerCallBack callBack = insidePassengerCallBack;
        return callBack != null && 16 == callBack.getPartOrderType();
    }

    public final boolean isPart15() {
        InsidePassengerCallBack callBack = insidePassengerCallBack;
        return callBack != null && 15 == callBack.getPartOrderType();
    }

    public final boolean isPart1() {
        InsidePassengerCallBack callBack = insidePassengerCallBack;
        return callBack != null && 1 == callBack.getPartOrderType();
    }

    public final boolean isPart2() {
        InsidePassengerCallBack callBack = insidePassengerCallBack;
        return callBack != null && 2 == callBack.getPartOrderType();
    }

    public final boolean isPart3() {
        InsidePassengerCallBack callBack = insidePassengerCallBack;
        return callBack != null && 3 == callBack.getPartOrderType();
    }

    public final boolean isPart4() {
        InsidePassengerCallBack callBack = insidePassengerCallBack;
        return callBack != null && 4 == callBack.getPartOrderType();
    }

    public final boolean isPart5() {
        InsidePassengerCallBack callBack = insidePassengerCallBack;
        return callBack != null && 5 == callBack.getPartOrderType();
    }

    public final boolean isPart8() {
        InsidePassengerCallBack callBack = insidePassengerCallBack;
        return callBack != null && 8 == callBack.getPartOrderType();
    }

    public final boolean isPart11() {
        InsidePassengerCallBack callBack = insidePassengerCallBack;
        return callBack != null && 11 == callBack.getPartOrderType();
    }

    /**
     * Evaluates as (callback set and type 10) or type 15 or type 16, so intercity covers exactly
     * those three types.
     */
    public final boolean isInterCity() {
        InsidePassengerCallBack callBack = insidePassengerCallBack;
        return callBack != null && 10 == callBack.getPartOrderType() || isPart15() || isPart16();
    }

    public final boolean isPart14() {
        InsidePassengerCallBack callBack = insidePassengerCallBack;
        return callBack != null && 14 == callBack.getPartOrderType();
    }

    @Override
    public void onToggled(boolean show) {
        ivLocation.setVisibility(show ? View.VISIBLE : View.GONE);
        ImageView bottomLocation = ivBottomLocation;
        if (bottomLocation != null) {
            bottomLocation.setVisibility(!isPart3() || !show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Returns a pixel height for the host. With the inner tip strip visible it is tips plus
     * content minus 20dp, and with the inter strip visible tips plus content plus 20dp. Types 10,
     * 15 and 16 return the content height, minus 260dp when collapsed. The new intercity view adds
     * its map padding. For example, at density 3 with inner tips of 120px and content of 900px,
     * the result is 120 + 900 - 60 = 960. It returns 0 when the content view is absent.
     */
    public int getCardBottomHeight() {
        if (llContent == null) {
            return 0;
        }
        View innerTips = clAfterCancelInnerTips;
        if (innerTips != null && innerTips.getVisibility() == View.VISIBLE) {
            return clAfterCancelInnerTips.getHeight() + llContent.getHeight() - (int) ScreenUtil.dpToPx(20.0F);
        }
        View interTips = clAfterCancelInterTips;
        if (interTips != null && interTips.getVisibility() == View.VISIBLE) {
            return clAfterCancelInterTips.getHeight() + llContent.getHeight() + (int) ScreenUtil.dpToPx(20.0F);
        }
        if (isInterCity()) {
            if (cardExpanded) {
                return llContent.getHeight();
            }
            return llContent.getHeight() - (int) ScreenUtil.dpToPx(260.0F);
        }
        if (insidePassengerCallBack.getPassengerSubmitInfoView() instanceof InterCityNewSubmitInfoView) {
            return llContent.getHeight()
                    + ((InterCityNewSubmitInfoView) insidePassengerCallBack.getPassengerSubmitInfoView()).getMapPadding();
        }
        return llContent.getHeight();
    }

    public int getCurScrollOffset() {
        return curScrollOffset;
    }

    /**
     * Prefers the top back icon, falls back to the bottom one, and returns null when neither
     * exists.
     */
    public ImageView getIvBack() {
        ImageView back = ivBack;
        if (back != null) {
            return back;
        }
        ImageView bottomBack = ivBottomBack;
        if (bottomBack != null) {
            return bottomBack;
        }
        return null;
    }

    public IPassengerSubmitInfoView getPassengerSubmitInfoView() {
        InsidePassengerCallBack callBack = insidePassengerCallBack;
        return callBack != null ? callBack.getPassengerSubmitInfoView() : null;
    }

    public NewTaxiSubmitInfoView getTaxiSubmitInfoView() {
        return taxiSubmitInfoView;
    }

    /**
     * Moves the sheet to state 3; ignored while bottomSheet is null.
     */
    public void expandBottomSheet() {
        BottomSheetBehaviorPro<View> pro = bottomSheet;
        if (pro != null) {
            pro.setState(3);
        }
    }

    /**
     * Moves the sheet to state 4; ignored while bottomSheet is null.
     */
    public void collapseSheet() {
        BottomSheetBehaviorPro<View> pro = bottomSheet;
        if (pro != null) {
            pro.setState(4);
        }
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.trackClick(v);
        int id = v.getId();
        // Both location icons act the same: the host is asked to show, and both icons are hidden.
        if (id == R.id.iv_bottom_location || id == R.id.iv_location) {
            actionCallback.onShow();
            ivLocation.setVisibility(View.GONE);
            ImageView bottomLocation = ivBottomLocation;
            if (bottomLocation != null) {
                bottomLocation.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the singleton means restoreAd will not show an ad again after this view leaves
        // the window.
        AdStateHolder holder = AdStateHolder.INSTANCE;
        holder.setSelectedAd(null);
        holder.setDismissAction(null);
    }

    /**
     * Clears the scroll offset and the ad queue, stops both margin-related animators, and resets
     * the callback, the taxi coupon tip and the card ad.
     */
    public void resetState() {
        curScrollOffset = 0;
        adShowing = false;
        pendingAds.clear();
        ValueAnimator animator = scrollAnimator;
        if (animator != null) {
            animator.cancel();
        }
        ValueAnimator marginAnimator = bottomMarginAnimator;
        if (marginAnimator != null) {
            marginAnimator.cancel();
        }
        InsidePassengerCallBack callBack = insidePassengerCallBack;
        if (callBack != null) {
            callBack.reset();
        }
        taxiSubmitInfoView.hideTipCoupon();
        cardAdView.clear();
    }

    public final void initLocationListeners() {
        ivLocation.setOnClickListener(this);
        View bottomLocation = ivBottomLocation;
        if (bottomLocation != null) {
            bottomLocation.setOnClickListener(this);
        }
    }

    /**
     * Posting delays updateCardLayout until the current pass is done, so getTopMargin reads
     * visibility changes made in the same frame.
     */
    public final void requestCardLayout() {
        View view = flCard;
        if (view != null) {
            view.post(() -> updateCardLayout());
        }
    }

    /**
     * Builds the submit ad view; order types 3, 1, 4 and 8 get nothing. A null ad or one without
     * information only passes through enqueueAd with no view. Types 2 and 5 use the newer
     * container and all others the older one. The built view is queued and the ad and dismiss
     * action are recorded for restoreAd.
     */
    public void showSubmitAd(AdEntityVO adEntity, Runnable runnable) {
        if (!isPart3() && !isPart1() && !isPart4() && !isPart8()) {
            if (adEntity != null && adEntity.getInformation() != null) {
                View view = LayoutInflater.from(context).inflate(R.layout.submit_ad_layout, null, false);
                View llParent = (LinearLayout) view.findViewById(R.id.ll_parent);
                View llParentOld = (LinearLayout) view.findViewById(R.id.ll_parent_old);
                TextView tvAdInfo;
                ImageView ivClose;
                if (!isPart2() && !isPart5()) {
                    tvAdInfo = (TextView) view.findViewById(R.id.tv_ad_info_old);
                    ivClose = (ImageView) view.findViewById(R.id.iv_close_old);
                    llParent.setVisibility(View.GONE);
                    llParentOld.setVisibility(View.VISIBLE);
                } else {
                    tvAdInfo = (TextView) view.findViewById(R.id.tv_ad_info);
                    ivClose = (ImageView) view.findViewById(R.id.iv_close);
                    llParent.setVisibility(View.VISIBLE);
                    llParentOld.setVisibility(View.GONE);
                }
                // Types 10, 15 and 16 restyle the older container: full width (-1 is
                // MATCH_PARENT), 62dp height, a 10dp left text padding and no right padding on the
                // close icon.
                if (isInterCity()) {
                    if (tvAdInfo != null && getContext() != null) {
                        tvAdInfo.setTextColor(getContext().getColor(R.color.color_4D5663));
                        tvAdInfo.setPadding(ScreenUtil.dpToPxInt(getContext(), 10), tvAdInfo.getPaddingTop(),
                                tvAdInfo.getPaddingRight(), tvAdInfo.getPaddingBottom());
                    }
                    llParentOld.setBackgroundResource(R.drawable.bg_home_top_ad_new);
                    ViewGroup.LayoutParams layoutParams = llParentOld.getLayoutParams();
                    layoutParams.width = -1;
                    layoutParams.height = ScreenUtil.dpToPxInt(getContext(), 62);
                    llParentOld.setLayoutParams(layoutParams);
                    if (ivClose != null) {
                        ivClose.setPadding(ivClose.getPaddingLeft(), ivClose.getPaddingTop(), 0, ivClose.getPaddingBottom());
                    }
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackClick(v);
                        AdEntityVO vo = adEntity;
                        // Only the highway-tips marker URL opens the fee dialog here; other ads
                        // get their click through AdTrackUtil.bindAdClick below.
                        if (vo != null && vo.getInformation() != null
                                && TextUtils.equals(adEntity.getInformation().getAdUrl(), "taxi_high_way_tips_click")) {
                            showHighwayFeeTipsDialog();
                            AdTrackUtil.onEvent(NewSubmitInfoView.this.getContext(),
                                    "ckd_service_czc_passenger_MaopaoPage_click_feeTips");
                        }
                    }
                });
                AdTrackUtil.reportAdShow(DiDaApplicationLike.getCurrentActivity(), view, adEntity);
                if (!TextUtils.equals(adEntity.getInformation().getAdUrl(), "taxi_high_way_tips_click")) {
                    AdTrackUtil.bindAdClick(DiDaApplicationLike.getCurrentActivity(), view, adEntity);
                }
                if (tvAdInfo != null) {
                    tvAdInfo.setText(adEntity.getInformation().getDescription());
                }
                if (ivClose != null) {
                    // The marker ad shows an arrow with no close action; every other ad closes
                    // through showSubmitAd(null, null) and then its dismiss runnable.
                    if (TextUtils.equals(adEntity.getInformation().getAdUrl(), "taxi_high_way_tips_click")) {
                        ivClose.setImageResource(R.drawable.public_arrow_right_orange_10);
                    } else {
                        ivClose.setImageResource(R.drawable.public_close_buttons);
                        ivClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CydeZaHelp.trackClick(v);
                                showSubmitAd(null, null);
                                Runnable dismissAction = runnable;
                                if (dismissAction != null) {
                                    dismissAction.run();
                                }
                            }
                        });
                    }
                }
                // The accepting-orders state is passed as the taxi flag, so the slot check in
                // enqueueAd always matches for this call.
                enqueueAd(view, actionCallback.isAcceptingOrders());
                AdStateHolder holder = AdStateHolder.INSTANCE;
                holder.setSelectedAd(adEntity);
                holder.setDismissAction(runnable);
            } else {
                enqueueAd(null, actionCallback.isAcceptingOrders());
            }
        }
    }

    /**
     * Has to be called before any ad, location click or queue path, since those use the callback
     * without checking it.
     */
    public void setActionCallback(ViewLifecycle actionCallback) {
        this.actionCallback = actionCallback;
    }

    /**
     * A null listener is ignored, so the previous listener stays on both back icons.
     */
    public void setBackListener(View.OnClickListener onClickListener) {
        if (onClickListener == null) {
            return;
        }
        backListener = onClickListener;
        View back = ivBack;
        if (back != null) {
            back.setOnClickListener(onClickListener);
        }
        View bottomBack = ivBottomBack;
        if (bottomBack != null) {
            bottomBack.setOnClickListener(onClickListener);
        }
    }

    /**
     * Sets the flag and updates the tip strips right away: types 15 and 16 hide both strips, type
     * 10 shows the inter strip, and the other types show the inner strip. updateLayout later makes
     * its own choice, in which 15 and 16 count with 10.
     */
    public void setFromAfterCancelPushTip(boolean isFromAfterCancelPush) {
        fromAfterCancelPush = isFromAfterCancelPush;
        if (isFromAfterCancelPush) {
            if (isInterCity()) {
                if (!isPart15() && !isPart16()) {
                    clAfterCancelInnerTips.setVisibility(View.GONE);
                    clAfterCancelInterTips.setVisibility(View.VISIBLE);
                } else {
                    clAfterCancelInnerTips.setVisibility(View.GONE);
                    clAfterCancelInterTips.setVisibility(View.GONE);
                }
            } else {
                clAfterCancelInnerTips.setVisibility(View.VISIBLE);
                clAfterCancelInterTips.setVisibility(View.GONE);
            }
        } else {
            clAfterCancelInnerTips.setVisibility(View.GONE);
            clAfterCancelInterTips.setVisibility(View.GONE);
        }
    }

    /**
     * The callback is always stored, but it is wired up only when the container exists. The
     * container's children are replaced by the submit view, and updateLayout runs only when that
     * view and its root view are both non-null.
     */
    public void setInsidePassengerCallBack(InsidePassengerCallBack insidePassengerCallBack) {
        this.insidePassengerCallBack = insidePassengerCallBack;
        if (insidePassengerCallBack != null && passengerSubmitContainer != null) {
            insidePassengerCallBack.setShowOtherCallBack(this);
            if (insidePassengerCallBack.getPassengerSubmitInfoView() != null
                    && insidePassengerCallBack.getPassengerSubmitInfoView().getView() != null) {
                passengerSubmitContainer.removeAllViews();
                passengerSubmitContainer.addView(insidePassengerCallBack.getPassengerSubmitInfoView().getView());
                updateLayout(insidePassengerCallBack);
            }
        }
    }

    public void setPlayLayoutListener(PlayLayoutListener playLayoutListener) {
        this.playLayoutListener = playLayoutListener;
    }

    /**
     * Every call with INVISIBLE or GONE notifies the callback, even when the view was already
     * hidden, before the visibility is applied.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility != View.VISIBLE) {
            InsidePassengerCallBack callBack = insidePassengerCallBack;
            if (callBack != null) {
                callBack.onHidden();
            }
        }
        super.setVisibility(visibility);
    }

    /**
     * A subsidy title with a priority above the ad's seq wins: both the ad and the subsidy icon
     * are hidden. For example, priority 5 against seq 3 hides the ad, while seq 7 sends it on.
     * Otherwise types 10, 15 and 16 use the inter ad, taxi mode uses the taxi ad, and all others
     * use the card ad.
     */
    public final void showCardAd(AdEntityVO adEntity, int business, TalreVexTypeEntity talreVexTypeEntity) {
        if (adEntity != null && talreVexTypeEntity != null
                && !TextUtils.isEmpty(talreVexTypeEntity.getHighwaySubsidyShowStandTitleMsg())
                && talreVexTypeEntity.getHighwaySubsidyShowStandPriority() > adEntity.getSeq()) {
            ivHighwayFeeSubsidy.setVisibility(View.GONE);
            cardAdView.setVisibility(View.GONE);
        } else {
            ivHighwayFeeSubsidy.setVisibility(View.GONE);
            if (isInterCity()) {
                interCardAdView.addVoAd(adEntity, business);
            } else if (taxiMode) {
                taxiCardAdView.showVoAd(adEntity, business);
            } else {
                cardAdView.addVoAd(adEntity, business);
            }
        }
    }

    public void resetBottomMargin() {
        animateBottomMargin(currentBottomMargin, 0);
    }

    /**
     * Without an ad, both remaining branches hide the subsidy icon.
     */
    public void updateCardAd(AdEntityVO adEntity, int business, TalreVexTypeEntity talreVexTypeEntity) {
        if (adEntity != null) {
            showCardAd(adEntity, business, talreVexTypeEntity);
        } else if (talreVexTypeEntity != null
                && !TextUtils.isEmpty(talreVexTypeEntity.getHighwaySubsidyShowStandTitleMsg()) && !isInterCity()) {
            ivHighwayFeeSubsidy.setVisibility(View.GONE);
        } else {
            ivHighwayFeeSubsidy.setVisibility(View.GONE);
        }
    }

    /**
     * Cross-fades back to the passenger container. Type 16 hides the top ad and card background,
     * and other types reload the CMS card background and show the top ad. The back icon is made
     * INVISIBLE, so it keeps its space. Both ad views refresh with business 1, and the margin goes
     * to peek when the callback enables peek, otherwise to 0.
     */
    public void switchToNormalMode() {
        taxiMode = false;
        switchView(taxiSubmitInfoView, passengerSubmitContainer);
        if (isPart16()) {
            newStyleTopAd.setVisibility(View.GONE);
            cardBg.setVisibility(View.GONE);
        } else {
            cardTopBgUrl = CmsConfigCache.INSTANCE.getConfigImage().getPassengerBook_CardTop_BackgroundUrl_New().getimageUrl();
            if (!TextUtils.isEmpty(cardTopBgUrl)) {
                cardBg.setVisibility(View.VISIBLE);
                GlideImageUtil.loadPlaceholder(cardTopBgUrl, cardBg, R.drawable.new_submit_info_bg);
            } else {
                cardBg.setVisibility(View.VISIBLE);
                cardBg.setImageResource(R.drawable.new_submit_info_bg);
            }
            newStyleTopAd.setVisibility(View.VISIBLE);
        }
        llContent.setBackgroundResource(0);
        halfBgView.setBackgroundResource(R.color.white);
        halfBgView.setVisibility(View.VISIBLE);
        taxiCardAdView.setVisibility(View.GONE);
        flTips.setVisibility(View.GONE);
        ivBack.setVisibility(View.INVISIBLE);
        cardAdView.setBusinessAndRefresh(1);
        interCardAdView.setBusinessAndRefresh(1);
        InsidePassengerCallBack callBack = insidePassengerCallBack;
        if (callBack != null && callBack.isPeekEnabled()) {
            animateToPeekMargin();
        } else {
            resetBottomMargin();
        }
    }

    /**
     * Cross-fades to the taxi view, swaps in the taxi backgrounds, shows the tips and the taxi ad
     * with business 2, and moves the margin to peek while the taxi view is loading, otherwise to
     * 0.
     */
    public void switchToTaxiMode() {
        taxiMode = true;
        switchView(passengerSubmitContainer, taxiSubmitInfoView);
        llContent.setBackgroundResource(R.drawable.icon_taxi_submit_info);
        cardBg.setVisibility(View.GONE);
        cardBg.setImageResource(R.drawable.bg_mian_color);
        halfBgView.setBackgroundResource(R.drawable.kcfd_0);
        flTips.setVisibility(View.VISIBLE);
        halfBgView.setVisibility(View.GONE);
        newStyleTopAd.setVisibility(View.GONE);
        taxiCardAdView.setVisibility(View.VISIBLE);
        taxiCardAdView.setBusiness(2);
        ivBack.setVisibility(View.VISIBLE);
        // The no-argument Handler uses the current thread's looper; the card layout is
        // recalculated one second later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestCardLayout();
            }
        }, 1000L);
        if (taxiSubmitInfoView.isLoading()) {
            animateToPeekMargin();
        } else {
            resetBottomMargin();
        }
    }

    /**
     * Shows a non-cancelable dialog with a fixed title and message and a confirm text from
     * resources; the confirm click is tracked. The context has to be a BaseActivity because of the
     * cast to get the fragment manager.
     */
    public final void showHighwayFeeTipsDialog() {
        ShowCouponDialog.Builder builder = new ShowCouponDialog.Builder();
        builder.setTitle("\u5176\u4ed6\u8d39\u7528\u8bf4\u660e");
        builder.setMessage("\u5f53\u524d\u884c\u7a0b\u53ef\u80fd\u7ecf\u8fc7\u6536\u8d39\u8def\u6bb5\uff0c\u8bf7\u6309\u5b9e\u9645\u884c\u9a76\u8def\u7ebf\u53e6\u884c\u652f\u4ed8\u3002\n\u82e5\u9700\u8981\u9ad8\u901f\u8d39\u53d1\u7968\u6216\u9009\u62e9\u975e\u6536\u8d39\u8def\u7ebf\u884c\u9a76\uff0c\u8bf7\u4e0e\u53f8\u673a\u63d0\u524d\u6c9f\u901a\u3002");
        builder.setConfirmText(ResourceUtil.getInstance().getStringById(R.string.common_know));
        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                AdTrackUtil.onEvent(NewSubmitInfoView.this.getContext(),
                        "ckd_service_czc_passenger_MaopaoPage_click_other_fee");
            }
        });
        ShowCouponDialog dialog = new ShowCouponDialog();
        dialog.setBuilder(builder);
        dialog.setCancelable(false);
        dialog.show(((BaseActivity) context).getSupportFragmentManager(), "showTaxiHighWayTipsDialog");
    }

    /**
     * Only shows the background, never hides it; it is skipped when the callback says the card
     * background is hidden.
     */
    public final void showCardBg() {
        if (!isCardBgHidden()) {
            View bg = cardBg;
            if (bg != null) {
                bg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A queued ad view with the taxi flag it had when queued; showNextPendingAd drops entries
     * whose flag no longer matches the accepting-orders state.
     */
    public static class PendingAd {
        public View view;
        public boolean isTaxi;

        public PendingAd(View view, boolean isTaxi) {
            this.view = view;
            this.isTaxi = isTaxi;
        }
    }
}
