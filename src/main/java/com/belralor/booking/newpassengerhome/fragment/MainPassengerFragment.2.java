package com.belralor.booking.newpassengerhome.fragment;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.jsonentity.CarpoolSafetyEntity;
import com.belralor.booking.home.widget.IndexNewScrollView;
import com.belralor.booking.home.widget.SubmitInfoView;
import com.belralor.booking.newpassengerhome.widget.MainCardTopStatusView;
import com.belralor.booking.newpassengerhome.widget.NewAddressView;
import com.belralor.booking.newpassengerhome.widget.NewSubmitInfoView;
import com.belralor.booking.passenger.widget.PlaceAnOrderViewV950;
import com.belralor.booking.widget.IndexScrollTabNewView;
import com.belralor.booking.widget.RollView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.home.view.HomeCallback;
import app.home.view.OnStateChangedListener;
import lib.app.core.home.view.PlaceOrderHost;
import app.home.view.SubmitInfoHost;
import app.ad.callback.SubmitInfoViewProvider;
import lib.app.core.order.event.OrderEventListener;
import place.order.manager.PlaceOrderManager;
import lib.app.core.page.tab.TabPage;
import lib.app.core.page.tab.TabPageHelper;
import app.util2.ScreenUtil;
import app.util2.ScreenUtils;
import app.cydeza.ClickTracker;
import java.util.HashMap;
import java.util.List;

/**
 * Passenger home fragment. Its views are bound by Butter Knife, and its handler, home callback,
 * scroll listener and click listeners are all built in the constructor. Every handler here first
 * offers the call to PatchProxy and skips its own body when the proxy reports it as supported.
 */
@Instrumented
public class MainPassengerFragment extends BaseFragment implements SubmitInfoViewProvider, SubmitInfoHost, PlaceOrderHost,
        MapSelectPointFragment.MapSelectListener, View.OnClickListener, OnStateChangedListener, OrderEventListener,
        MainCardTopStatusView.VisibilityChangeListener, MainCardTopStatusView.ToDoListener {
    /**
     * Passed to every PatchProxy.proxy call made from this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int cardStatus;
    public RollView.ViewAdapter topRollAdapter;
    public RollView.ViewAdapter bottomRollListener;
    public int carpoolAdTop;
    public int carpoolAdHeight;
    public TaxiNewFragment taxiFragment;
    public GpsReceiver gpsReceiver;
    @BindView(com.belralor.booking.R.id.floatAddressView)
    public NewAddressView floatAddressView;
    @BindView(com.belralor.booking.R.id.floatPlaceAnOrderViewV950)
    public PlaceAnOrderViewV950 floatPlaceAnOrderViewV950;
    @BindView(com.belralor.booking.R.id.scroll_title_content)
    public IndexScrollTabNewView indexScrollTabView;
    @BindView(com.belralor.booking.R.id.index_tab_list_view)
    public IndexScrollTabNewView index_tab_list_view;
    @BindView(com.belralor.booking.R.id.isv_index_new)
    public IndexNewScrollView isv_index_new;
    @BindView(com.belralor.booking.R.id.ivBackgroundBottomAtmosphere)
    public ImageView ivBackgroundBottomAtmosphere;
    @BindView(com.belralor.booking.R.id.ivForegroundBottomAtmosphere)
    public ImageView ivForegroundBottomAtmosphere;
    @BindView(com.belralor.booking.R.id.ivTopAtmosphere)
    public ImageView ivTopAtmosphere;
    @BindView(com.belralor.booking.R.id.llCard)
    public ViewGroup llCard;
    @BindView(com.belralor.booking.R.id.ll_title_home_new_container)
    public LinearLayout ll_title_home_new_container;
    @BindView(com.belralor.booking.R.id.mainTaxiHelpTem)
    public ImageView mainTaxiHelpTem;
    public MainPassengerFragment fragmentInstance;
    public NewSubmitInfoView newSubmitInfoView;
    public SubmitInfoView submitInfoView;
    @BindView(com.belralor.booking.R.id.rl_index_new_coupon_container)
    public ConstraintLayout rl_index_new_coupon_container;
    @BindView(com.belralor.booking.R.id.rl_main_passenger_contianer_top)
    public FrameLayout rl_main_passenger_contianer_top;
    @BindView(com.belralor.booking.R.id.rl_main_title_inner_container)
    public ViewGroup rl_main_title_inner_container;
    public int lastTabScrollX;
    @BindView(com.belralor.booking.R.id.tvWelcomeWord)
    public TextView tvWelcomeWord;
    @BindView(com.belralor.booking.R.id.v_home_new_background)
    public View v_home_new_background;
    public int statusBarHeight;
    public List<AdEntityVO> adEntityList;
    public int lastScrollTop;
    public final String sourceTag;
    public final int cardTopMargin;
    public final float density;
    public int currentTabIndex;
    public boolean isCardExpanded;
    public boolean hasLoaded;
    public boolean canShowAtmosphere;
    public boolean atmosphereEnabled;
    public boolean atmosphereVisible;
    public boolean isDataLoaded;
    public boolean isCarpoolTab;
    public boolean isCarpoolBannerShown;
    public boolean isAddressFloating;
    public boolean isGuideShown;
    public int collapseOffset;
    public String pendingTag;
    public boolean canSubmit;
    public int pageType;
    public int entryTabType;
    public AdNewEntity adNewEntity;
    public boolean isBackgroundAnimating;
    public boolean isHeaderHidden;
    public boolean isTabInDragMode;
    public boolean isTaxiHeaderShown;
    public HashMap<Integer, List<CarpoolSafetyEntity>> safetyEntityMap;
    public boolean isMapReady;
    public boolean taxiTabRed;
    public boolean isFirstResume;
    @SuppressLint("HandlerLeak")
    public Handler handler;
    public HomeCallback callback;
    public int lastCouponTop;
    public int lastCouponHeight;
    public IndexNewScrollView.OnChildScrollListener scrollListener;
    public View.OnClickListener tabClickListener;
    public View.OnClickListener addViewClickListener;
    public int lastChildTop;
    public int lastTopOffset;

    public MainPassengerFragment() {
        // This value is the system broadcast action sent when location providers change.
        sourceTag = "android.location.PROVIDERS_CHANGED";
        cardTopMargin = 255;
        density = 0.95F;
        currentTabIndex = 0;
        isCardExpanded = false;
        hasLoaded = false;
        canShowAtmosphere = true;
        atmosphereEnabled = true;
        atmosphereVisible = true;
        isDataLoaded = false;
        isCarpoolTab = false;
        isCarpoolBannerShown = true;
        isAddressFloating = false;
        isGuideShown = false;
        collapseOffset = 0;
        pendingTag = "";
        canSubmit = true;
        pageType = 0;
        entryTabType = -1;
        adNewEntity = null;
        isBackgroundAnimating = true;
        isHeaderHidden = false;
        isTabInDragMode = false;
        isTaxiHeaderShown = true;
        safetyEntityMap = new HashMap<>();
        isMapReady = true;
        taxiTabRed = false;
        isFirstResume = true;
        // The anonymous Handler holds an implicit reference to this fragment, so pending delayed
        // messages keep it reachable. The lint warning for that is suppressed. The no-argument
        // constructor binds to the Looper of the constructing thread.
        handler = new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message message) {
                // Every exit path below must call handlerMessageEnd so the begin and end calls
                // stay paired.
                AsynchronousInstrumentation.handlerMessageBegin(this, message);
                if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 23489,
                        new Class[]{Message.class}, void.class).isSupported) {
                    AsynchronousInstrumentation.handlerMessageEnd();
                    return;
                }
                super.handleMessage(message);
                int what = message.what;
                // 101 refreshes nearby drivers every minute, 102 refreshes nearby cars on the taxi tab
                if (what == 101) {
                    if (MainPassengerFragment.this.isFragmentShown() && MainPassengerFragment.this.isResumed()) {
                        if (MainPassengerFragment.getStartPoint(MainPassengerFragment.this) == null) {
                            AsynchronousInstrumentation.handlerMessageEnd();
                            return;
                        }
                        // Nearby drivers are refreshed only while tab 1 is current.
                        if (MainPassengerFragment.getCurrentTab(MainPassengerFragment.this) == 1) {
                            MainPassengerFragment fragment = MainPassengerFragment.this;
                            MainPassengerFragment.refreshNearbyDrivers(fragment, MainPassengerFragment.getStartPoint(fragment).getLatLng());
                        }
                    }
                    MainPassengerFragment.getHandler(MainPassengerFragment.this).sendEmptyMessageDelayed(101, 60000L);
                } else if (what == 102 && MainPassengerFragment.getCurrentTab(MainPassengerFragment.this) == 1) {
                    MainPassengerFragment fragment = MainPassengerFragment.this;
                    MainPassengerFragment.refreshNearbyCars(fragment, MainPassengerFragment.getStartPoint(fragment).getLatLng());
                    MainPassengerFragment.getHandler(MainPassengerFragment.this)
                            .sendEmptyMessageDelayed(102, MainPassengerFragment.getRefreshDelay(MainPassengerFragment.this));
                }
                AsynchronousInstrumentation.handlerMessageEnd();
            }
        };
        callback = new HomeCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoadingChanged(boolean isLoading) {
                // The boolean is boxed as a Byte, 1 or 0, to fit the proxy's Object[] argument
                // array.
                if (PatchProxy.proxy(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                        23503, new Class[]{boolean.class}, void.class).isSupported) {
                    return;
                }
                // After the card state is updated, the card is always collapsed, whatever
                // isLoading is.
                MainPassengerFragment.updateCardState(MainPassengerFragment.this, isLoading);
                MainPassengerFragment.setCardCollapsed(MainPassengerFragment.this, true);
            }

            @Override
            public void onHomeAction() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23504, new Class[0], void.class).isSupported) {
                    return;
                }
                // This acts only while the home page is visible and the top container is bound. In
                // setVisibility calls, 0 is VISIBLE, 4 is INVISIBLE and 8 is GONE.
                if (MainPassengerFragment.isHomeVisible(MainPassengerFragment.this)) {
                    FrameLayout rl_main_passenger_contianer_top = MainPassengerFragment.this.rl_main_passenger_contianer_top;
                    if (rl_main_passenger_contianer_top != null) {
                        rl_main_passenger_contianer_top.setVisibility(0);
                        MainPassengerFragment.this.rl_main_title_inner_container.setVisibility(0);
                        MainPassengerFragment.this.rl_index_new_coupon_container.setVisibility(0);
                        MainPassengerFragment.setTabStatus(MainPassengerFragment.this, 0, false);
                        // The taxi help view is shown again only on tab 1, and only when taxi help
                        // is flagged as shown.
                        if (MainPassengerFragment.getCurrentTab(MainPassengerFragment.this) == 1
                                && MainPassengerFragment.isTaxiHelpShown(MainPassengerFragment.this)) {
                            MainPassengerFragment.this.mainTaxiHelpTem.setVisibility(0);
                        }
                        MainPassengerFragment.setMapLoaded(MainPassengerFragment.this, false);
                        if (MainPassengerFragment.getPageToCheck(MainPassengerFragment.this) instanceof TabPage) {
                            ((TabPage) MainPassengerFragment.getPageToShow(MainPassengerFragment.this)).setTitleBarVisible(true);
                        }
                        MainPassengerFragment.refreshCardsStatic(MainPassengerFragment.this);
                    }
                }
            }
        };
        lastCouponTop = 0;
        lastCouponHeight = 0;
        // Fades the coupon area, background and atmosphere images and switches the floating views as the list scrolls
        scrollListener = new IndexNewScrollView.OnChildScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChildScroll(int top, int collapseHeight, boolean isHandScroll) {
                Object[] args = {new Integer(top), new Integer(collapseHeight), new Byte(isHandScroll ? (byte) 1 : (byte) 0)};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                Class[] argTypes = new Class[3];
                argTypes[1] = argTypes[0] = int.class;
                argTypes[2] = boolean.class;
                if (PatchProxy.proxy(args, this, redirect, false, 23517, argTypes, void.class).isSupported) {
                    return;
                }
                // Scroll effects apply only while scrolling is enabled and the list is VISIBLE
                // (0).
                if (MainPassengerFragment.isScrollEnabled(MainPassengerFragment.this)
                        && MainPassengerFragment.this.isv_index_new.getVisibility() == 0) {
                    MainPassengerFragment fragment = MainPassengerFragment.this;
                    // getTop and getHeight report layout values, not translated ones. So the
                    // cached coupon top and height are unaffected by the translation set just
                    // below.
                    MainPassengerFragment.setCouponTop(fragment, fragment.rl_index_new_coupon_container.getTop());
                    MainPassengerFragment fragment1 = MainPassengerFragment.this;
                    MainPassengerFragment.setCouponHeight(fragment1, fragment1.rl_index_new_coupon_container.getHeight());
                    if (top > collapseHeight) {
                        // Beyond collapseHeight the coupon area moves at half speed. For example,
                        // with collapseHeight 100 and top 160, the translation is -(100 + 60/2) =
                        // -130. At or below collapseHeight it moves one-to-one, so top 80 gives
                        // -80.
                        MainPassengerFragment.this.rl_index_new_coupon_container.setTranslationY(-(collapseHeight + (top - collapseHeight) / 2.0F));
                    } else {
                        MainPassengerFragment.this.rl_index_new_coupon_container.setTranslationY(-top);
                    }
                    ImageView ivForegroundBottomAtmosphere = MainPassengerFragment.this.ivForegroundBottomAtmosphere;
                    // Both bottom atmosphere images move one-to-one with top at all times, unlike
                    // the coupon area.
                    float offsetY = -top;
                    ivForegroundBottomAtmosphere.setTranslationY(offsetY);
                    MainPassengerFragment.this.ivBackgroundBottomAtmosphere.setTranslationY(offsetY);
                    MainPassengerFragment fragment2 = MainPassengerFragment.this;
                    if (fragment2.mainTaxiHelpTem != null) {
                        MainPassengerFragment.updateTaxiHelpVisibility(fragment2, MainPassengerFragment.isTaxiHelpShown(fragment2));
                    }
                    float visibleHeight;
                    int alphaHeight;
                    // A hand scroll adds IndexNewScrollView.extraScrollHeight and subtracts the
                    // coupon top. An automatic scroll uses only height, top and collapseHeight.
                    // For example, with height 200, top 150 and collapseHeight 50, the result is
                    // (200 - 150 + 50) / 200 = 0.5.
                    if (isHandScroll) {
                        visibleHeight = (MainPassengerFragment.getCouponHeight(MainPassengerFragment.this) - top + IndexNewScrollView.extraScrollHeight
                                - MainPassengerFragment.getCouponTop(MainPassengerFragment.this) + collapseHeight) * 1.0F;
                        alphaHeight = MainPassengerFragment.getCouponHeight(MainPassengerFragment.this);
                    } else {
                        visibleHeight = (MainPassengerFragment.getCouponHeight(MainPassengerFragment.this) - top + collapseHeight) * 1.0F;
                        alphaHeight = MainPassengerFragment.getCouponHeight(MainPassengerFragment.this);
                    }
                    float couponAlpha = visibleHeight / alphaHeight;
                    // The ratio is clamped into 0..1 before it is used as an alpha.
                    if (couponAlpha > 1.0F) {
                        couponAlpha = 1.0F;
                    } else if (couponAlpha < 0.0F) {
                        couponAlpha = 0.0F;
                    }
                    MainPassengerFragment.this.rl_index_new_coupon_container.setAlpha(couponAlpha);
                    // The coupon counts as hidden only when its alpha is exactly 0 after clamping.
                    if (couponAlpha == 0.0F) {
                        MainPassengerFragment.setCouponHidden(MainPassengerFragment.this, true);
                    } else {
                        MainPassengerFragment.setCouponHidden(MainPassengerFragment.this, false);
                    }
                    float backgroundAlpha;
                    // Without a background drawable, none of the alpha or atmosphere work runs,
                    // and backgroundAlpha is left at 0.
                    if (MainPassengerFragment.this.v_home_new_background.getBackground() != null) {
                        int originInitTop = MainPassengerFragment.this.isv_index_new.getOriginInitTop();
                        int topMargin = MainPassengerFragment.this.isv_index_new.getTopMargin();
                        // The int cast applies to the whole scaled ratio before it is subtracted
                        // from 255. In the automatic branch with originInitTop 600, topMargin 100
                        // and top equal to collapseHeight, the ratio is 500/500 + 0.05 = 1.05,
                        // giving 255 - 267 = -12, which clamps to 0. If top exceeds collapseHeight
                        // by 250, the ratio is 0.55, giving 255 - 140 = 115, an alpha of about
                        // 0.45.
                        int alphaValue = 255 - (int) ((isHandScroll
                                ? (originInitTop - (top - collapseHeight) - topMargin - IndexNewScrollView.extraScrollHeight) * 1.0F
                                / (originInitTop - topMargin - ScreenUtil.dpToPx(200.0F))
                                : (originInitTop - (top - collapseHeight) - topMargin) * 1.0F / (originInitTop - topMargin) + 0.05F)
                                * 255.0F);
                        if (alphaValue < 0) {
                            alphaValue = 0;
                        }
                        if (alphaValue >= 255) {
                            alphaValue = 255;
                        }
                        backgroundAlpha = alphaValue / 255.0F;
                        MainPassengerFragment.this.v_home_new_background.setAlpha(backgroundAlpha);
                        MainPassengerFragment.this.tvWelcomeWord.setAlpha(backgroundAlpha);
                        if (MainPassengerFragment.this.llCard.getBackground() != null) {
                            // Above 0.8, meaning alphaValue above 204, the card background fades
                            // out over the last fifth. An alphaValue of 230 gives (255 - 230) * 5
                            // = 125, and 255 gives 0. At or below 0.8 it stays fully opaque.
                            // mutate keeps the change from reaching other users of the same
                            // drawable.
                            if (backgroundAlpha > 0.8) {
                                MainPassengerFragment.this.llCard.getBackground().mutate()
                                        .setAlpha(Math.min(255, (255 - alphaValue) * 5));
                            } else {
                                MainPassengerFragment.this.llCard.getBackground().mutate().setAlpha(255);
                            }
                        }
                        if (backgroundAlpha > 0.3) {
                            // The progress maps backgroundAlpha 0.3..1.0 onto 0.125..1.0. For
                            // example, 0.8 gives 1.25 * 0.8 - 0.25 = 0.75, so the atmosphere alpha
                            // is 0.25. At 1.0 the top atmosphere is set to GONE and the tab status
                            // is switched.
                            float atmosphereProgress = Math.min(1.25F * backgroundAlpha - 0.25F, 1.0F);
                            if (atmosphereProgress >= 1.0F) {
                                MainPassengerFragment.this.ivTopAtmosphere.setVisibility(8);
                                MainPassengerFragment.setTabStatus(MainPassengerFragment.this, 8, true);
                            } else {
                                ImageView foregroundAtmosphere = MainPassengerFragment.this.ivForegroundBottomAtmosphere;
                                float atmosphereAlpha = 1.0F - atmosphereProgress;
                                foregroundAtmosphere.setAlpha(atmosphereAlpha);
                                MainPassengerFragment.this.ivBackgroundBottomAtmosphere.setAlpha(atmosphereAlpha);
                                MainPassengerFragment.this.ivTopAtmosphere.setAlpha(atmosphereAlpha);
                                if (MainPassengerFragment.this.ivTopAtmosphere.getVisibility() != 0) {
                                    MainPassengerFragment.this.ivTopAtmosphere.setVisibility(0);
                                }
                                MainPassengerFragment.setTabStatus(MainPassengerFragment.this, 0, true);
                            }
                        } else {
                            // At or below 0.3 the atmosphere images return to full alpha.
                            if (MainPassengerFragment.this.ivForegroundBottomAtmosphere.getVisibility() != 0) {
                                MainPassengerFragment.this.ivTopAtmosphere.setVisibility(0);
                            }
                            MainPassengerFragment.setTabStatus(MainPassengerFragment.this, 0, true);
                            MainPassengerFragment.this.ivTopAtmosphere.setAlpha(1.0F);
                            MainPassengerFragment.this.ivForegroundBottomAtmosphere.setAlpha(1.0F);
                            MainPassengerFragment.this.ivBackgroundBottomAtmosphere.setAlpha(1.0F);
                        }
                        // This cast requires the tab view's layout params to be
                        // MarginLayoutParams.
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) MainPassengerFragment.this.indexScrollTabView.getLayoutParams();
                        int rightMargin;
                        // A wide right margin is used only while the top atmosphere is not GONE
                        // and is at full alpha. Otherwise the margin is 1dp.
                        if (MainPassengerFragment.this.ivTopAtmosphere.getVisibility() != 8
                                && !(MainPassengerFragment.this.ivTopAtmosphere.getAlpha() < 1.0F)) {
                            rightMargin = ScreenUtils.getScreenWidth(MainPassengerFragment.this.getContext())
                                    - (int) MainPassengerFragment.this.getContext().getResources()
                                    .getDimension(com.belralor.booking.R.dimen.passenger_home_page_bottom_atmosphere_foreground_height)
                                    - ScreenUtil.dpToPx(MainPassengerFragment.this.getContext(), 80);
                        } else {
                            rightMargin = ScreenUtil.dpToPx(MainPassengerFragment.this.getContext(), 1);
                        }
                        // Layout params are reassigned only on change, so repeated scroll events
                        // do not request a layout each time.
                        if (layoutParams.rightMargin != rightMargin) {
                            layoutParams.rightMargin = rightMargin;
                            MainPassengerFragment.this.indexScrollTabView.setLayoutParams(layoutParams);
                        }
                    } else {
                        backgroundAlpha = 0.0F;
                    }
                    int childTop = MainPassengerFragment.this.isv_index_new.getChildTop();
                    // Once the child rises above the top margin, the title container moves up by
                    // the same distance. Otherwise it is reset to 0.
                    if (childTop < MainPassengerFragment.this.isv_index_new.getTopMargin()) {
                        int titleOffset = childTop - MainPassengerFragment.this.isv_index_new.getTopMargin();
                        MainPassengerFragment.this.rl_main_title_inner_container.setTranslationY(titleOffset);
                    } else {
                        MainPassengerFragment.this.rl_main_title_inner_container.setTranslationY(0.0F);
                    }
                    // childTop at or below getTopOffset is the collapsed state. The condition is
                    // inclusive, so equality already counts as collapsed.
                    if (childTop <= MainPassengerFragment.this.isv_index_new.getTopOffset()) {
                        // list scrolled up to the title bar: show the floating views
                        MainPassengerFragment fragment3 = MainPassengerFragment.this;
                        MainPassengerFragment.translateTitle(fragment3, fragment3.isv_index_new.getTopOffset(), childTop);
                        // The saved horizontal tab position is restored only when the title
                        // container becomes visible from a hidden state. It is then reset to 0, so
                        // it is applied once per transition.
                        if (MainPassengerFragment.this.ll_title_home_new_container.getVisibility() != 0) {
                            MainPassengerFragment fragment4 = MainPassengerFragment.this;
                            fragment4.index_tab_list_view.setScrollXPosition(fragment4.getTabScrollX());
                            MainPassengerFragment fragment5 = MainPassengerFragment.this;
                            fragment5.index_tab_list_view.scrollTabTo(fragment5.getTabScrollX(), 0);
                        }
                        MainPassengerFragment.this.setTabScrollX(0);
                        MainPassengerFragment.setTitleContainerVisibility(MainPassengerFragment.this, 0);
                        MainPassengerFragment fragment4 = MainPassengerFragment.this;
                        MainPassengerFragment.translateTabList(fragment4, fragment4.isv_index_new.getTopOffset(), childTop);
                        if (TabPageHelper.isTabPage(MainPassengerFragment.getPageOnCollapse(MainPassengerFragment.this))) {
                            ((TabPage) MainPassengerFragment.getPageToHide(MainPassengerFragment.this)).setTitleBarVisible(false);
                        }
                        // With the home page config enabled, tab 1 floats the address view and
                        // other tabs float the order view. With it disabled, the address view
                        // always floats. Each floating view is checked for null before use.
                        if (PlaceOrderManager.getInstance().isHomePageConfigEnabled()) {
                            if (MainPassengerFragment.getCurrentTab(MainPassengerFragment.this) == 1) {
                                ViewGroup floatPlaceAnOrderViewV950 = MainPassengerFragment.this.floatPlaceAnOrderViewV950;
                                if (floatPlaceAnOrderViewV950 != null) {
                                    floatPlaceAnOrderViewV950.setVisibility(8);
                                }
                                MainPassengerFragment fragment5 = MainPassengerFragment.this;
                                // The floating address view is not shown while isAddressViewLocked
                                // returns true.
                                if (fragment5.floatAddressView != null && !MainPassengerFragment.isAddressViewLocked(fragment5)) {
                                    MainPassengerFragment fragment6 = MainPassengerFragment.this;
                                    MainPassengerFragment.showFloatAddress(fragment6, fragment6.floatAddressView);
                                    MainPassengerFragment.this.floatAddressView.setVisibility(0);
                                }
                            } else {
                                MainPassengerFragment fragment5 = MainPassengerFragment.this;
                                PlaceAnOrderViewV950 floatPlaceAnOrderViewV950 = fragment5.floatPlaceAnOrderViewV950;
                                if (floatPlaceAnOrderViewV950 != null) {
                                    MainPassengerFragment.showFloatOrder(fragment5, floatPlaceAnOrderViewV950);
                                    MainPassengerFragment.this.floatPlaceAnOrderViewV950.setVisibility(0);
                                }
                                LinearLayout floatAddressView = MainPassengerFragment.this.floatAddressView;
                                if (floatAddressView != null) {
                                    floatAddressView.setVisibility(8);
                                }
                            }
                        } else {
                            ViewGroup floatPlaceAnOrderViewV950 = MainPassengerFragment.this.floatPlaceAnOrderViewV950;
                            if (floatPlaceAnOrderViewV950 != null) {
                                floatPlaceAnOrderViewV950.setVisibility(8);
                            }
                            MainPassengerFragment fragment5 = MainPassengerFragment.this;
                            if (fragment5.floatAddressView != null && !MainPassengerFragment.isAddressViewLocked(fragment5)) {
                                MainPassengerFragment fragment6 = MainPassengerFragment.this;
                                MainPassengerFragment.showFloatAddress(fragment6, fragment6.floatAddressView);
                                MainPassengerFragment.this.floatAddressView.setVisibility(0);
                            }
                        }
                    } else {
                        // The tab list's horizontal scroll is saved before the title container is
                        // hidden, so the restore on the next collapse can use it.
                        if (MainPassengerFragment.this.ll_title_home_new_container.getVisibility() == 0) {
                            MainPassengerFragment fragment3 = MainPassengerFragment.this;
                            fragment3.setTabScrollX(fragment3.index_tab_list_view.getScrollXPosition());
                        }
                        MainPassengerFragment.this.ll_title_home_new_container.setTranslationY(0.0F);
                        // 4 is INVISIBLE, so the hidden title container keeps its layout space.
                        MainPassengerFragment.setTitleContainerVisibility(MainPassengerFragment.this, 4);
                        if (TabPageHelper.isTabPage(MainPassengerFragment.getPageOnExpand(MainPassengerFragment.this))) {
                            ((TabPage) MainPassengerFragment.getPageToReveal(MainPassengerFragment.this)).setTitleBarVisible(true);
                        }
                    }
                    String scrollInfo = "top = " + top + "; isHandScroll = " + isHandScroll + "; couponContainerTop = "
                            + MainPassengerFragment.this.rl_index_new_coupon_container.getTop()
                            + "; couponContainerAlphaHeight = "
                            + MainPassengerFragment.this.rl_index_new_coupon_container.getHeight()
                            + "; collapseHeight = " + collapseHeight + "; IndexNewScrollViewTop = "
                            + MainPassengerFragment.this.isv_index_new.getChildTop() + "; alpha1 = " + couponAlpha
                            + "; alpha2 = " + backgroundAlpha + "; isvTopOffset = "
                            + MainPassengerFragment.this.isv_index_new.getTopOffset() + "; isvTop = "
                            + MainPassengerFragment.this.isv_index_new.getTop() + "; isvScrollY = "
                            + MainPassengerFragment.this.isv_index_new.getScrollY();
                }
            }
        };
        tabClickListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, MainPassengerFragment.class);
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 23519,
                        new Class[]{View.class}, void.class).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                ClickTracker.trackClick(view);
                int id = view.getId();
                // Only the carpool and taxi ids change tabs. Any other id is tracked and otherwise
                // ignored.
                if (id != com.belralor.booking.R.id.carpool_rel) {
                    if (id == com.belralor.booking.R.id.taxi_rel) {
                        // Each tab switch hides the title container and resets the list scroll
                        // before selecting the tab.
                        MainPassengerFragment.setTitleContainerVisibility(MainPassengerFragment.this, 4);
                        MainPassengerFragment.this.isv_index_new.resetScroll();
                        MainPassengerFragment.this.selectTaxiTab(1);
                    }
                } else {
                    MainPassengerFragment.setTitleContainerVisibility(MainPassengerFragment.this, 4);
                    MainPassengerFragment.this.isv_index_new.resetScroll();
                    MainPassengerFragment.this.selectCarpoolTab(1);
                }
                MethodInfo.onClickEventEnd();
            }
        };
        addViewClickListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, MainPassengerFragment.class);
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 23520,
                        new Class[]{View.class}, void.class).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                ClickTracker.trackClick(view);
                MainPassengerFragment.setTitleContainerVisibility(MainPassengerFragment.this, 4);
                MainPassengerFragment.this.isv_index_new.resetScroll();
                // the clicked view's tag names the entry whose red dot is cleared
                if (view.getTag() != null && !TextUtils.isEmpty((String) view.getTag())) {
                    MainPassengerFragment.this.index_tab_list_view.setAddViewDotGone((String) view.getTag());
                    MainPassengerFragment.this.indexScrollTabView.setAddViewDotGone((String) view.getTag());
                    MethodInfo.onClickEventEnd();
                    return;
                }
                MethodInfo.onClickEventEnd();
            }
        };
        lastChildTop = 0;
        lastTopOffset = 0;
    }
}
