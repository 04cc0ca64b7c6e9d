package com.belralor.booking.newpassengerhome.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.controller.PlaceAnOrderHelperV950;
import com.belralor.booking.home.widget.IndexNewScrollView;
import com.belralor.booking.home.widget.SubmitInfoView;
import com.belralor.booking.newpassengerhome.hepler.NewHomePageConfigHelper;
import com.belralor.booking.newpassengerhome.widget.MainCardTopStatusView;
import com.belralor.booking.newpassengerhome.widget.NewSubmitInfoView;
import com.belralor.booking.widget.DragFrameLayout;
import com.belralor.booking.widget.IndexScrollTabNewView;
import com.belralor.booking.widget.RollView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.prefs.AppPreferences;
import app.main.core.home.contract.HomeTabView;
import app.main.core.home.event.HomeEventListener;
import app.passenger.home.listener.RefreshIsvTask;
import app.main.core.home.presenter.PassengerSubmitPresenter;
import app.home.index.HomeActionHandler;
import app.home.index.HomeNavigator;
import app.main.core.order.callback.OrderCallback;
import app.main.core.order.callback.OrderListener;
import app.main.core.order.callback.OrderStatusView;
import app.main.core.order.data.QuickOrderController;
import app.util2.ScreenUtil;
import app.util2.ScreenUtils;
import java.util.List;

/**
 * 主页 乘客页面（新版本）
 */
@Instrumented
public class MainPassengerFragment extends BaseFragment implements HomeTabView, OrderListener, OrderStatusView, MapSelectPointFragment.MapSelectCallback,
        View.OnClickListener, OrderCallback, HomeEventListener, MainCardTopStatusView.OrderStateChangeListener, MainCardTopStatusView.MainCardBottomButtonClickListener {
    public static final String TAG = "MainPassengerFragment";
    public static final String SCHEMA_STATUS = "schemaStatus";
    /**
     * This is one minute in milliseconds.
     */
    public static final int ANIMATION_DELAY_MS = 60 * 1000;
    public static final int MSG_LOCATE_POINT = 0x65;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This matches businessType 2, which is the value set whenever the carpool fragment is shown.
     */
    public static final int CARPOOL_TYPE = 2;
    public List<AdEntityVO> adList;
    public PassengerSubmitPresenter submitPresenter;
    public QuickOrderController quickOrderController;
    public PlaceAnOrderHelperV950 placeAnOrderHelper;
    public int currentAdIndex;
    public int currentTabType;
    public RollView.RollAdapter rollAdapter;
    public boolean taxiHelpVisible;
    public MapPointEntity mapPoint;
    public TaxiNewFragment taxiFragment;
    public CarpoolNewFragment carpoolFragment;
    @BindView(R.id.content)
    public DragFrameLayout content;
    @BindView(R.id.home_top)
    public View homeTop;
    @BindView(R.id.scroll_title_content)
    public IndexScrollTabNewView indexScrollTabView;
    @BindView(R.id.index_tab_list_view)
    public IndexScrollTabNewView index_tab_list_view;
    @BindView(R.id.isv_index_new)
    public IndexNewScrollView isv_index_new;
    @BindView(R.id.ivTopAtmosphere)
    public ImageView ivTopAtmosphere;
    public IndexViewModel indexViewModel;
    @BindView(R.id.ll_index_new_top_container)
    public LinearLayout ll_index_new_top_container;
    @BindView(R.id.ll_title_home_new_container)
    public LinearLayout ll_title_home_new_container;
    @BindView(R.id.mainTaxiHelpTem)
    public ImageView mainTaxiHelpTem;
    public MainPassengerFragment mainFragment;
    public NewSubmitInfoView newSubmitInfoView;
    public SubmitInfoView submitInfoView;
    public CommonConfigsEntity commonConfigs;
    public boolean hasResumed;
    @BindView(R.id.rl_index_new_coupon_container)
    public ConstraintLayout rl_index_new_coupon_container;
    @BindView(R.id.rl_main_title_inner_container)
    public ViewGroup rl_main_title_inner_container;
    /**
     * 进入标识
     */
    public int entryTabType;
    public TranslateAnimation hideAnimation;
    public TranslateAnimation showAnimation;
    public ValueAnimator animator;
    public int scrollStartY;
    public int scrollEndY;
    public final int switchTabType;
    public final float density;
    public boolean viewInitialized;
    public boolean homeDataLoaded;
    public boolean memberDataLoaded;
    public boolean carpoolAdClosed;
    public boolean hasAddToDoListener;
    public int businessType;
    public int defaultTab;
    public boolean adLoaded;
    public boolean cardExpanded;
    public int bottomMarginOffset;
    public int bottomMargin;
    public IndexNewScrollView.IndexScrollChangeListener scrollListener;
    public int cardPanelHeight;

    private void initAnimations() {
        // When PatchProxy reports the call as supported, the redirected implementation has already
        // run, and this body is skipped. The same guard opens every method and callback below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23351, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Type 1 is Animation.RELATIVE_TO_SELF. The view slides from its own position down by its
        // full height (Y 0.0 to 1.0) over 600 ms.
        hideAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.00f);
        hideAnimation.setDuration(600L);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationRepeat(Animation arg0) {
            }

            // The title, top, coupon, tab and taxi helper views are hidden as soon as the slide
            // starts. The scroll view itself is hidden only when the slide ends.
            public void onAnimationStart(Animation arg0) {
                if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 23506, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                    return;
                }

                MainPassengerFragment.setIndexAnimating(MainPassengerFragment.this, false);
                MainPassengerFragment.this.ll_title_home_new_container.setVisibility(8);
                MainPassengerFragment.this.ll_index_new_top_container.setVisibility(8);
                MainPassengerFragment.this.rl_index_new_coupon_container.setVisibility(8);
                MainPassengerFragment.setTabStatus(MainPassengerFragment.this, 8, false);
                MainPassengerFragment.this.mainTaxiHelpTem.setVisibility(8);

            }

            public void onAnimationEnd(Animation arg0) {
                if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 23507, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                    return;
                }

                MainPassengerFragment.this.isv_index_new.setVisibility(8);
                MainPassengerFragment.this.ll_title_home_new_container.setVisibility(8);
                MainPassengerFragment.onHideFinished(MainPassengerFragment.this);
                MainPassengerFragment.setIndexAnimating(MainPassengerFragment.this, true);

            }
        });

        // This is the reverse of hideAnimation: Y goes from one full height below back to 0. Its
        // 600 ms duration is set after the listener.
        showAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.00f, 1, 0.0f);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
                if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 23508, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                    return;
                }

                MainPassengerFragment.setSwitchAnimating(MainPassengerFragment.this, false);
            }

            public void onAnimationEnd(Animation arg0) {
                if (PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, 23509, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                    return;
                }

                // The shown views are restored only when isSwitchAllowed holds. Otherwise
                // everything hidden by hideAnimation stays GONE after the slide-up finishes.
                if (MainPassengerFragment.isSwitchAllowed(MainPassengerFragment.this)) {
                    MainPassengerFragment.this.isv_index_new.setVisibility(0);
                    MainPassengerFragment.this.ll_index_new_top_container.setVisibility(0);
                    MainPassengerFragment.this.rl_index_new_coupon_container.setVisibility(0);
                    MainPassengerFragment.setTabStatus(MainPassengerFragment.this, 0, false);
                    rl_main_title_inner_container.setVisibility(View.VISIBLE);
                    // A businessType of 1 is the taxi tab, so the taxi helper icon comes back only
                    // on that tab and only if the taxi fragment last asked for it to be shown.
                    if (MainPassengerFragment.getCurrentTab(MainPassengerFragment.this) == 1
                            && MainPassengerFragment.isTaxiHelpShown(MainPassengerFragment.this)) {
                        mainTaxiHelpTem.setVisibility(View.VISIBLE);
                    }
                    MainPassengerFragment.setSwitchAnimating(MainPassengerFragment.this, true);
                }

            }
        });
        showAnimation.setDuration(600L);
        animator = new ValueAnimator();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (PatchProxy.proxy(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 23510, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }

                // The values are never set here, so the caller must set int values (setIntValues)
                // before start(). Float values would fail this Integer cast on the first frame.
                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                // The same isNewHomeTest8 check picks the view in the update, end and cancel
                // callbacks. If the flag changed mid-run, one view would be moved and the other
                // reset, leaving the first stuck at an offset.
                if (NewHomePageConfigHelper.Companion.getInstance().isNewHomeTest8()) {
                    submitInfoView.setTranslationY(currentValue);
                } else {
                    newSubmitInfoView.setTranslationY(currentValue);
                }
            }
        });

        // Animator.cancel() reports onAnimationCancel and then onAnimationEnd, so a cancelled
        // slide still ends with the view reset to 0 and made INVISIBLE. Cancel alone only clears
        // the translation.
        animator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 23512, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }

                if (NewHomePageConfigHelper.Companion.getInstance().isNewHomeTest8()) {
                    MainPassengerFragment.this.submitInfoView.setTranslationY(0.0f);
                    MainPassengerFragment.this.submitInfoView.setVisibility(View.INVISIBLE);
                } else {
                    MainPassengerFragment.this.newSubmitInfoView.setTranslationY(0.0f);
                    MainPassengerFragment.this.newSubmitInfoView.setVisibility(View.INVISIBLE);
                }
            }

            public void onAnimationCancel(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 23511, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }

                if (NewHomePageConfigHelper.Companion.getInstance().isNewHomeTest8()) {
                    MainPassengerFragment.this.submitInfoView.setTranslationY(0.0f);
                } else {
                    MainPassengerFragment.this.newSubmitInfoView.setTranslationY(0.0f);
                }
            }
        });

    }

    public static MapPointEntity getMapPoint(MainPassengerFragment fragment) {
        return fragment.mapPoint;
    }

    public static boolean isCardExpanded(MainPassengerFragment fragment) {
        return fragment.cardExpanded;
    }

    private void setupFragments() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23349, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Both child fragments are created here, but only the one for the chosen tab is placed
        // into the content container.
        taxiFragment = new TaxiNewFragment();
        taxiFragment.setListener2(new TaxiNewFragment.ModeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onModeChanged(boolean useSWDSalonCar) {
                if (PatchProxy.proxy(new Object[]{new Byte(useSWDSalonCar ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23499, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                MainPassengerFragment.setUseTaxiAnchor(MainPassengerFragment.this, useSWDSalonCar);
                // The subscribe image is shown when the taxi tab is not active, and the assistant
                // image when it is.
                if (!MainPassengerFragment.isTaxiTabActive(MainPassengerFragment.this)) {
                    mainTaxiHelpTem.setImageResource(R.drawable.switch_taxi_subscribe);
                } else {
                    mainTaxiHelpTem.setImageResource(R.drawable.switch_taxi_assistant);

                }
            }

            @Override
            public void onChangeButtonShow(boolean show) {
                if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23500, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                MainPassengerFragment.setTaxiHelpVisible(MainPassengerFragment.this, show);
            }
        });

        carpoolFragment = new CarpoolNewFragment();
        int schemaType = SchemaActivity.getPendingBusiness(-1);

        int lastSelectedTab = AppPreferences.getInstance().readUserInt("sp_phome_business_to_show_based_last_order", 0);

        // Entry type 4 follows the business from the schema and ignores the saved last order. Any
        // pending value other than 2, including the -1 default, opens carpool.
        if (entryTabType == 4) {
            if (schemaType == 2) {
                // The pending-business numbers run opposite to businessType and the tab index.
                // Pending 2 goes with businessType 1, tab 1 and the taxi fragment. Pending 1 goes
                // with businessType 2, tab 2 and carpool. Keep each pair together when changing a
                // branch.
                SchemaActivity.setPendingBusiness(2);
                businessType = 1;
                replaceChildFragment(R.id.content, taxiFragment);
                // Both tab strips are set to the same tab so the pinned header and the list header
                // stay in step.
                indexScrollTabView.setTab(1);
                index_tab_list_view.setTab(1);
                showTaxiTab(0);
            } else {
                SchemaActivity.setPendingBusiness(1);
                businessType = 2;
                replaceChildFragment(R.id.content, carpoolFragment);
                indexScrollTabView.setTab(2);
                index_tab_list_view.setTab(2);
                showCarpoolTab(0);
            }
        } else {
            // The saved value uses the opposite order: 1 selects carpool and 2 selects taxi. 0,
            // meaning nothing saved, falls through to defaultTab.
            if (lastSelectedTab == 1) {
                SchemaActivity.setPendingBusiness(1);
                businessType = 2;
                replaceChildFragment(R.id.content, carpoolFragment);
                indexScrollTabView.setTab(2);
                index_tab_list_view.setTab(2);
                showCarpoolTab(0);
            } else {
                if (lastSelectedTab == 2) {
                    SchemaActivity.setPendingBusiness(2);
                    businessType = 1;
                    replaceChildFragment(R.id.content, taxiFragment);
                    indexScrollTabView.setTab(1);
                    index_tab_list_view.setTab(1);
                    showTaxiTab(0);
                } else {
                    // A defaultTab of -1 means carpool. Any other value is handed to switchTab
                    // unchanged.
                    if (defaultTab == -1) {
                        SchemaActivity.setPendingBusiness(1);
                        businessType = 2;
                        replaceChildFragment(R.id.content, carpoolFragment);
                        indexScrollTabView.setTab(2);
                        index_tab_list_view.setTab(2);
                        showCarpoolTab(0);
                    } else {
                        switchTab(defaultTab);
                    }
                }
            }
        }

        // These loads run whichever tab was chosen. indexViewModel may still be null at this
        // point, so its map points are loaded only when it exists.
        refreshMapPoint();
        requestAdInfo();
        loadHomeAd();
        if (indexViewModel != null) {
            indexViewModel.loadMapPoints();
        }
    }

    /**
     * The business type is 1 for taxi and 2 for carpool, as set in setupFragments.
     */
    public static int getCurrentTab(MainPassengerFragment fragment) {
        return fragment.businessType;
    }

    public static Activity getAttachedActivity(MainPassengerFragment fragment) {
        return fragment.activity;
    }

    private void initScrollView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23348, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        isv_index_new.setTopView(indexScrollTabView);
        isv_index_new.setIndexScrollChangeListener(scrollListener);
        // The bottom margin is read from the inflated layout before the card layout is refreshed.
        // bottomMarginOffset adds the new-style offset dimension and is left unchanged when no
        // context is attached.
        bottomMargin = ((ViewGroup.MarginLayoutParams) rl_index_new_coupon_container.getLayoutParams()).bottomMargin;
        if (getContext() != null) {
            bottomMarginOffset = bottomMargin + ((int) getContext().getResources().getDimension(R.dimen.passenger_home_page_new_style_bottom_offset));
        }
        refreshBottomCardLayout();
        resetCardBackground();

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rl_main_title_inner_container.getLayoutParams();
        // From API 19 the status bar height is added to the 10 dp gap. Below that, only the 10 dp
        // gap is used.
        if (Build.VERSION.SDK_INT >= 19) {
            layoutParams.topMargin = ScreenUtil.getStatusBarHeight(activity) + ScreenUtil.dpToPx(getContext(), 10);
        } else {
            layoutParams.topMargin = ScreenUtil.dpToPx(getContext(), 10);
        }
        rl_main_title_inner_container.setLayoutParams(layoutParams);

        ViewGroup.MarginLayoutParams containerLayoutParams = (ViewGroup.MarginLayoutParams) ll_index_new_top_container.getLayoutParams();
        // This adds to the existing top margin instead of assigning it, so calling this method a
        // second time would push the container down again by the status bar height plus 10 dp.
        containerLayoutParams.topMargin = containerLayoutParams.topMargin + ScreenUtil.getStatusBarHeight(activity) + ScreenUtil.dpToPx(getContext(), 10);
        ll_index_new_top_container.setLayoutParams(containerLayoutParams);

        if (this.content != null) {
            // The minimum height is one IndexNewScrollView.ONE_DP short of the display height.
            this.content.setMinimumHeight(ScreenUtils.getDisplayHeight(activity) - IndexNewScrollView.ONE_DP);
        }


        isv_index_new.setIndexMeasureCompleteListener((newState, diff, topMargin) -> {
            if (PatchProxy.proxy(new Object[]{new Integer(newState), new Integer(diff), new Integer(topMargin)}, this, changeQuickRedirect, false, 23468, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // The margin is applied only for positive values that differ from the current one.
            // Skipping unchanged values avoids a fresh layout request on every measure pass. The
            // scroll view refresh is posted so it runs after the new margin has been laid out.
            if (topMargin > 0 && diff > 0) {
                ViewGroup.MarginLayoutParams memberIndexViewParams = (ViewGroup.MarginLayoutParams) homeTop.getLayoutParams();
                if (memberIndexViewParams.topMargin != topMargin) {
                    memberIndexViewParams.topMargin = topMargin;
                    homeTop.setLayoutParams(memberIndexViewParams);
                    isv_index_new.post(new RefreshIsvTask(MainPassengerFragment.this));
                }
            }
        });
        isv_index_new.setIndexResetListener(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23467, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // After a reset the card panel is 292 dp tall. After the second collapse it is set to
            // 391 dp. The carpool address panel is updated only when refreshAddresses returns a
            // view.
            cardPanelHeight = ScreenUtil.dpToPx(getContext(), 292);
            if (carpoolFragment != null && carpoolFragment.refreshAddresses() != null) {
                carpoolFragment.refreshAddresses().setPanelHeight(cardPanelHeight);
            }
            rl_main_title_inner_container.setTranslationY(0);
            ll_title_home_new_container.setTranslationY(0);
            ivTopAtmosphere.setTranslationY(0);
            // The activity is cast to HomeActionHandler only after isHomeContext accepts it. This
            // guard is needed before every such cast.
            if (HomeNavigator.isHomeContext(activity)) {
                ((HomeActionHandler) activity).setHomeLocked(true);
            }
            ivTopAtmosphere.setVisibility(View.VISIBLE);
            if (!isSubmitVisible()) {
                setBottomAtmosphereVisibility(0, false);
            }
            if (businessType == 1 && taxiHelpVisible) {
                mainTaxiHelpTem.setVisibility(View.VISIBLE);
            }
            ivTopAtmosphere.setAlpha(1.00f);
            if (HomeNavigator.isHomeContext(activity) && ((HomeActionHandler) activity).getMapSelectFragment() != null) {
                ((HomeActionHandler) activity).getMapSelectFragment().refreshLocationMarker(false);
            }
        });
        isv_index_new.setIndexScrollToMiddleListener(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23466, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Only one of the two child fragments is placed into the content container, so isAdded
            // keeps the other one from reloading.
            if (carpoolFragment != null && carpoolFragment.isAdded()) {
                carpoolFragment.reloadWhenVisible();
            }
            if (taxiFragment != null && taxiFragment.isAdded()) {
                taxiFragment.reloadWhenVisible();
            }
            // Reaching the middle position locks the home screen. Scrolling to the top, below,
            // unlocks it, and a reset locks it again.
            if (HomeNavigator.isHomeContext(activity)) {
                ((HomeActionHandler) activity).setHomeLocked(true);
            }
        });
        isv_index_new.setIndexScrollTopListener(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23465, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (carpoolFragment != null && carpoolFragment.isAdded()) {
                carpoolFragment.reloadWhenVisible();
            }
            if (taxiFragment != null && taxiFragment.isAdded()) {
                taxiFragment.reloadWhenVisible();
            }
            if (HomeNavigator.isHomeContext(activity)) {
                ((HomeActionHandler) activity).setHomeLocked(false);
            }
        });
        isv_index_new.setIndexSecondCollapseListener(new IndexNewScrollView.IndexSecondCollapseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSecondCollapse() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23498, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (HomeNavigator.isHomeContext(MainPassengerFragment.resolveHostActivity(MainPassengerFragment.this))
                        && ((HomeActionHandler) MainPassengerFragment.resolveBaseActivity(MainPassengerFragment.this)).getMapSelectFragment() != null) {
                    ((HomeActionHandler) MainPassengerFragment.resolveCardActivity(MainPassengerFragment.this)).getMapSelectFragment().refreshLocationMarker(true);
                }
                MainPassengerFragment fragment = MainPassengerFragment.this;
                MainPassengerFragment.setCardPanelHeight(fragment, ScreenUtil.dpToPx(fragment.getContext(), 391));
                if (MainPassengerFragment.getCarpoolFragment(MainPassengerFragment.this) != null
                        && MainPassengerFragment.getCarpoolFragment(MainPassengerFragment.this).refreshAddresses() != null) {
                    MainPassengerFragment.getCarpoolFragment(MainPassengerFragment.this).refreshAddresses()
                            .setPanelHeight(MainPassengerFragment.getCardPanelHeight(MainPassengerFragment.this));
                }
            }
        });
    }

    public static boolean isTaxiHelpShown(MainPassengerFragment fragment) {
        return fragment.taxiHelpVisible;
    }

    public static TaxiNewFragment getTaxiFragment(MainPassengerFragment mainPassengerFragment) {
        return mainPassengerFragment.taxiFragment;
    }

}
