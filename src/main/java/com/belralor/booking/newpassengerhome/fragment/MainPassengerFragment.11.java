package com.belralor.booking.newpassengerhome.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.entity.CarpoolNearbyInfoEntity;
import com.belralor.booking.home.entity.NewPassengerHomeEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.fragment.MainPassengerViewModel;
import com.belralor.booking.home.widget.IndexNewScrollView;
import com.belralor.booking.home.widget.SubmitInfoView;
import com.belralor.booking.newpassengerhome.widget.MainCardTopStatusView;
import com.belralor.booking.newpassengerhome.widget.NewAddressView;
import com.belralor.booking.newpassengerhome.widget.NewSubmitInfoView;
import com.belralor.booking.taxi.entity.TaxiNearDriverEntity;
import com.belralor.booking.widget.DragFrameLayout;
import com.belralor.booking.widget.IndexScrollTabNewView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import h.n.a.j.model.EmptyModelC;
import h.n.a.j.model.EmptyModelD;
import app.chat.model.CancelNoticeEvent;
import app.chat.model.FlagCounter;
import app.chat.model.OrderStatusEvent;
import shared.booking.app.event.bus.RefreshEvent1;
import app.chat.model.RefreshEvent2;
import app.chat.model.SpareMarker;
import app.prefs.AppPreferences;
import app.home.index.HomeNavigator;
import app.home.view.OnStateChangedListener;
import shared.booking.app.order.contract.PlaceOrderHost;
import app.ride.callback.QuickOrderCallback;
import app.home.view.SubmitInfoHost;
import shared.booking.app.order.delegate.QuickOrderDelegate;
import app.ad.callback.SubmitInfoViewProvider;
import shared.booking.app.passenger.listener.QuickOrderHost;
import shared.booking.app.passenger.presenter.PassengerSubmitPresenter;
import com.belralor.booking.me.controller.UserManager;
import shared.booking.app.util.EventTracker;
import app.cydeza.ClickTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts taxiFragment and carpoolFragment and forwards refresh and map-idle to both. It drives the
 * top ad strip, the taxi help overlay and the quick-order submit view, and reloads home data on
 * bus events delivered on the main thread.
 */
@Instrumented
public class MainPassengerFragment extends BaseFragment implements SubmitInfoViewProvider, SubmitInfoHost, PlaceOrderHost, MapSelectPointFragment.MapSelectCallback, View.OnClickListener, OnStateChangedListener, QuickOrderHost, MainCardTopStatusView.VisibilityChangeListener, MainCardTopStatusView.ToDoListener {
    /**
     * When a redirect is installed, each method's PatchProxy call reports isSupported and the
     * method returns at once, using the redirect's result where there is one and skipping its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int CARPOOL_TYPE = 2;
    /**
     * Compared with 1 and CARPOOL_TYPE (2). Taxi ads are dropped for 2 and ride ads for 1.
     */
    public int businessType;
    public NewSubmitInfoView newSubmitInfoView;
    public PassengerSubmitPresenter carpoolQuickOrderHandler;
    public QuickOrderDelegate carpoolHelper;
    public TaxiNewFragment taxiFragment;
    public CarpoolNewFragment carpoolFragment;

    public AdEntityVO adEntity;

    public int pendingFlagF;
    public List<AdEntityVO> adEntityList;

    public boolean hasLoadedAd;
    public int pendingRideStatus;

    public boolean isDataLoaded;
    public boolean hasLoaded;

    public boolean carpoolInfoLoaded, isGuideCleared;

    public int tabCount;
    public int carpoolAdTop;
    public int lastRideStatus;
    public AdNewEntity newAdEntity;
    public List<AdEntityVO> adList;

    public MainPassengerViewModel viewModel;
    public IndexViewModel indexViewModel;
    public MainPassengerFragment instance;
    public NewPassengerHomeEntity homeEntity;
    public QuickOrderCallback callback;
    public IndexNewScrollView.ScrollListener scrollListener;
    public View.OnClickListener clickListener;
    public int collapseOffset;
    public int scrollOffset;
    public boolean showSecondaryHelpIcon;
    public boolean taxiHelpEnabled;
    public boolean atmosphereVisible;

    @BindView(R.id.scroll_title_content)
    public IndexScrollTabNewView indexScrollTabView;

    @BindView(R.id.content)
    public DragFrameLayout content;
    @BindView(R.id.iv_main_locate)
    public ImageView iv_main_locate;
    @BindView(R.id.isv_index_new)
    public IndexNewScrollView isv_index_new;

    public int cardStatus2;
    public boolean isCardExpanded;
    @BindView(R.id.rl_main_title_inner_container)
    public ViewGroup rl_main_title_inner_container;
    @BindView(R.id.floatAddressView)
    public NewAddressView floatAddressView;
    @BindView(R.id.card_top_exception)
    public MainCardTopStatusView mainCardTopStatusView;
    @BindView(R.id.mainTaxiHelpTem)
    public ImageView mainTaxiHelpTem;
    @BindView(R.id.rl_index_new_coupon_container)
    public ConstraintLayout rl_index_new_coupon_container;
    @BindView(R.id.rl_main_passenger_contianer_top)
    public FrameLayout rl_main_passenger_contianer_top;
    @BindView(R.id.ll_submit)
    public View llSubmit;



    @Override
    public NewAddressView getNewAddressView() {
        return floatAddressView;
    }

    public boolean isHeaderHidden;
    @Override
    public void onRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23429, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the taxi child also re-runs initViews after refreshing.
        if (taxiFragment != null) {
            taxiFragment.onRefresh();
            taxiFragment.initViews();
        }
        if (carpoolFragment != null) {
            carpoolFragment.onRefresh();
        }
    }

    public static void setPageTitle(MainPassengerFragment fragment, String title) {
        fragment.setPageTitle(title);
    }

    public static void updateTaxiHelp(MainPassengerFragment fragment, boolean enabled) {
        fragment.updateTaxiHelp(enabled);
    }

    // Places the taxi help overlay over the visible help icon of the taxi card and forwards taps to that icon.
    private void updateTaxiHelp(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23350, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        taxiHelpEnabled = enabled;
        // Disabling, or having no taxiFragment, falls through to hide the overlay.
        if (enabled) {
            TaxiNewFragment fragment = taxiFragment;
            if (fragment != null) {
                final ImageView helpIcon = fragment.getHelpIcon();
                final ImageView altHelpIcon = taxiFragment.getAltHelpIcon();
                // The listener below is still set when the chosen icon is null; in that case the
                // overlay is not moved or shown.
                if (showSecondaryHelpIcon) {
                    if (altHelpIcon != null) {
                        // Posting defers the read until queued layout work has run, so
                        // getLocationOnScreen reports the icon's laid-out position.
                        altHelpIcon.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23501, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                int[] location = new int[2];
                                altHelpIcon.getLocationOnScreen(location);
                                // A zero or negative coordinate on either axis leaves the overlay
                                // where it was and hidden if it was hidden. This includes an icon
                                // that has no position yet or sits at the screen's left or top
                                // edge.
                                if (location[0] > 0 && location[1] > 0) {
                                    // Translation is set to raw screen coordinates, so the overlay
                                    // lines up with the icon only while its untranslated position
                                    // is the screen origin.
                                    MainPassengerFragment.this.mainTaxiHelpTem.setTranslationX(location[0]);
                                    MainPassengerFragment.this.mainTaxiHelpTem.setTranslationY(location[1]);
                                    // The overlay is only switched from GONE to VISIBLE here and
                                    // is never hidden from this runnable. Tab index 1 is required
                                    // in addition to the two state checks.
                                    if (MainPassengerFragment.canShowTaxiHelp(MainPassengerFragment.this)
                                            && MainPassengerFragment.isCardReady(MainPassengerFragment.this)
                                            && MainPassengerFragment.getCurrentTab(MainPassengerFragment.this) == 1
                                            && MainPassengerFragment.this.mainTaxiHelpTem.getVisibility() == View.GONE) {
                                        MainPassengerFragment.this.mainTaxiHelpTem.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                } else if (helpIcon != null) {
                    helpIcon.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23502, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            int[] location = new int[2];
                            helpIcon.getLocationOnScreen(location);
                            if (location[0] > 0 && location[1] > 0) {
                                MainPassengerFragment.this.mainTaxiHelpTem.setTranslationX(location[0]);
                                MainPassengerFragment.this.mainTaxiHelpTem.setTranslationY(location[1]);
                                if (MainPassengerFragment.canShowTaxiHelp(MainPassengerFragment.this)
                                        && MainPassengerFragment.isCardReady(MainPassengerFragment.this)
                                        && MainPassengerFragment.getCurrentTab(MainPassengerFragment.this) == 1
                                        && MainPassengerFragment.this.mainTaxiHelpTem.getVisibility() == View.GONE) {
                                    MainPassengerFragment.this.mainTaxiHelpTem.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                }
                // A new listener replaces the old one on every enabled call and captures this
                // call's two icons. Taps go to the secondary icon while the carpool tab is active,
                // otherwise to the main icon, and only if that icon is VISIBLE at tap time.
                mainTaxiHelpTem.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        // Every exit path, including the early return, must pair onClickEventEnter
                        // with onClickEventEnd.
                        MethodInfo.onClickEventEnter(view, MainPassengerFragment.class);
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 23505, new Class[]{View.class}, Void.TYPE).isSupported) {
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        ClickTracker.track(view);
                        if (MainPassengerFragment.isCarpoolTabActive(MainPassengerFragment.this)) {
                            ImageView icon = altHelpIcon;
                            if (icon != null && icon.getVisibility() == View.VISIBLE) {
                                altHelpIcon.performClick();
                            }
                        } else {
                            ImageView icon = helpIcon;
                            if (icon != null && icon.getVisibility() == View.VISIBLE) {
                                helpIcon.performClick();
                            }
                        }
                        MethodInfo.onClickEventEnd();
                    }
                });
                // Skips the hide below. Reaching that line means the flag is false or there is no
                // taxiFragment.
                return;
            }
        }
        mainTaxiHelpTem.setVisibility(View.GONE);
    }

    /**
     * These static setters store the value on the given fragment and return that same value.
     */
    public static int setScrollOffset(MainPassengerFragment fragment, int offset) {
        fragment.scrollOffset = offset;
        return offset;
    }

    public static int setPendingFlagF(MainPassengerFragment fragment, int flag) {
        fragment.pendingFlagF = flag;
        return flag;
    }

    public static boolean setShowSecondaryHelpIcon(MainPassengerFragment fragment, boolean show) {
        fragment.showSecondaryHelpIcon = show;
        return show;
    }

    public static void updateCardOffset(MainPassengerFragment fragment, int first, int second) {
        fragment.updateCardOffset(first, second);
    }

    public static AdEntityVO setAdEntity(MainPassengerFragment fragment, AdEntityVO entity) {
        fragment.adEntity = entity;
        return entity;
    }

    public static void reportAdExposure(MainPassengerFragment fragment, AdEntityVO entity) {
        fragment.reportAdExposure(entity);
    }

    public static AdNewEntity setNewAdEntity(MainPassengerFragment fragment, AdNewEntity entity) {
        fragment.newAdEntity = entity;
        return entity;
    }

    public static void showNearbyInfo(MainPassengerFragment fragment, boolean show, CarpoolNearbyInfoEntity carpoolInfo, TaxiNearDriverEntity taxiInfo) {
        fragment.showNearbyInfo(show, carpoolInfo, taxiInfo);
    }

    public static void updateTabOffset(MainPassengerFragment fragment, int first, int second) {
        fragment.updateTabOffset(first, second);
    }

    public static void alignViewBelowTabs(MainPassengerFragment fragment, View targetView) {
        fragment.alignViewBelowTabs(targetView);
    }

    public static void showNearDrivers(MainPassengerFragment fragment, int type, TaxiNearDriverEntity entity) {
        fragment.showNearDrivers(type, entity);
    }

    public static List mergeAdLists(MainPassengerFragment fragment, List list, List other) {
        return fragment.mergeAdLists(list, other);
    }

    public static void bindHomeEntity(MainPassengerFragment fragment, NewPassengerHomeEntity entity) {
        fragment.bindHomeEntity(entity);
    }

    public static void setBottomAtmosphereVisibility(MainPassengerFragment fragment, int visibility, boolean animate) {
        fragment.setBottomAtmosphereVisibility(visibility, animate);
    }




    public SubmitInfoView submitInfoView;


    public final float density;
    public final int cardTopMargin;
    /**
     * Set to 1 on taxi quick-order entry and to 2 on carpool quick-order entry.
     */
    public int cardStatus;
    /**
     * A one-shot gate for entering quick order; both enter methods clear it before changing any
     * view.
     */
    public boolean canSubmit;


    @Override
    public SubmitInfoView getSubmitInfoView() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23381, new Class[0], SubmitInfoView.class);
        if (patchProxyResult.isSupported) {
            return (SubmitInfoView) patchProxyResult.result;
        }
        // A ViewStub can inflate only once, so the inflated view is cached. The back and layout
        // listeners are set again on every call.
        if (submitInfoView == null) {
            submitInfoView = (SubmitInfoView) submitInfoViewStub.inflate();
        }
        submitInfoView.setBackListener(this);
        submitInfoView.setPlayLayoutListener(this);
        return submitInfoView;
    }

    @BindView(R.id.submitInfoView)
    public ViewStub submitInfoViewStub;


    public void onTaxiAdsLoaded(List<AdEntityVO> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 23385, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The list is stored before any check, so it is kept even when it is not displayed.
        adEntityList = list;
        // The cached preference flag hides the ad strip and ends here, before the business type
        // and login checks.
        if (AppPreferences.getInstance().readCachedBoolean("sp_index_taxi_ad", false)) {
            mainCardTopStatusView.hideSequentialLayout();
            return;
        }
        // Taxi ads are not applied while the carpool business is selected.
        if (this.businessType == CARPOOL_TYPE) {
            return;
        }
        if (list == null || list.size() == 0) {
            mainCardTopStatusView.clearAdList();
            mainCardTopStatusView.hideSequentialLayout();
            return;
        }
        // The close button is shown only when tabCount is exactly 1.
        if (tabCount == 1) {
            mainCardTopStatusView.showCloseAd();
        } else {
            mainCardTopStatusView.hideCloseAd();
        }
        // When logged out, the list is not shown and the strip keeps its previous content.
        if (UserManager.isLoggedIn()) {
            mainCardTopStatusView.showAdList(list,this.businessType);
        }
    }



    public void onRideAdsLoaded(List<AdEntityVO> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 23386, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        adList = list;
        // Mirrors onTaxiAdsLoaded, except that ride ads are skipped for business type 1 and the
        // close button depends on carpoolAdTop.
        if (AppPreferences.getInstance().readCachedBoolean("sp_index_ride_ad", false)) {
            mainCardTopStatusView.hideSequentialLayout();
            return;
        }
        if (this.businessType == 1) {
            return;
        }
        if (list == null || list.size() == 0) {
            mainCardTopStatusView.clearAdList();
            mainCardTopStatusView.hideSequentialLayout();
            return;
        }
        if (carpoolAdTop == 1) {
            mainCardTopStatusView.showCloseAd();
        } else {
            mainCardTopStatusView.hideCloseAd();
        }
        if (UserManager.isLoggedIn()) {
            mainCardTopStatusView.showAdList(list,this.businessType);
        }
        // Runs only after a non-empty ride list gets past the preference and type checks.
        HomeNavigator.setMapPageIndexAnimated(this.activity,0);
    }

    private void reportAdExposure(AdEntityVO adEntityVO) {
        if (PatchProxy.proxy(new Object[]{adEntityVO}, this, changeQuickRedirect, false, 23416, new Class[]{AdEntityVO.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is reported when the entity or its information is null.
        if (adEntityVO != null && adEntityVO.getInformation() != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("title", adEntityVO.getInformation().getDescriptionv2());
            map.put("url", adEntityVO.getInformation().getAdUrl());
            map.put("business", businessType);
            EventTracker.onEvent(activity, "ckd_basic_app_exposure_top_location", map);
        }
    }

    @Override
    public void updateQuickOrder(QuickOrderInfo quickOrderInfo) {
        if (PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect, false, 23452, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The start and end points are forwarded only when the carpool status check passes.
        if (checkCarpoolStatus()) {
            carpoolQuickOrderHandler.onSelectPoints(quickOrderInfo.getStartAddress(), quickOrderInfo.getEndAddress());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyModelC emptyModelC) {
        if (PatchProxy.proxy(new Object[]{emptyModelC}, this, changeQuickRedirect, false, 23412, new Class[]{EmptyModelC.class}, Void.TYPE).isSupported) {
            return;
        }
        refreshContent();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyModelD emptyModelD) {
        if (PatchProxy.proxy(new Object[]{emptyModelD}, this, changeQuickRedirect, false, 23413, new Class[]{EmptyModelD.class}, Void.TYPE).isSupported) {
            return;
        }
        refreshByType(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelNoticeEvent cancelNoticeEvent) {
        if (PatchProxy.proxy(new Object[]{cancelNoticeEvent}, this, changeQuickRedirect, false, 23406, new Class[]{CancelNoticeEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        requestPassengerHomeInfo();
        if (this.viewModel != null) {
            this.viewModel.loadPassengerTodoList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent1 refreshEvent1) {
        if (PatchProxy.proxy(new Object[]{refreshEvent1}, this, changeQuickRedirect, false, 23407, new Class[]{RefreshEvent1.class}, Void.TYPE).isSupported) {
            return;
        }
        requestPassengerHomeInfo();
        if (this.viewModel != null) {
            this.viewModel.loadPassengerTodoList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent2 refreshEvent2) {
        // A null event is ignored.
        if (PatchProxy.proxy(new Object[]{refreshEvent2}, this, changeQuickRedirect, false, 23408, new Class[]{RefreshEvent2.class}, Void.TYPE).isSupported || refreshEvent2 == null) {
            return;
        }
        // Only these four event types trigger a refresh; any other type is ignored.
        if (refreshEvent2.getType() == 1011 || refreshEvent2.getType() == 1016 || refreshEvent2.getType() == 1006 || refreshEvent2.getType() == 1008) {

            requestPassengerHomeInfo();
            if (this.viewModel != null) {
                this.viewModel.loadPassengerTodoList();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagCounter flagCounter) {
        if (PatchProxy.proxy(new Object[]{flagCounter}, this, changeQuickRedirect, false, 23409, new Class[]{FlagCounter.class}, Void.TYPE).isSupported || isAdded() || flagCounter == null) {
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpareMarker spareMarker) {
        // The map points are reloaded only while the fragment is added and an index view model
        // exists.
        if (PatchProxy.proxy(new Object[]{spareMarker}, this, changeQuickRedirect, false, 23410, new Class[]{SpareMarker.class}, Void.TYPE).isSupported || !isAdded() || spareMarker == null || this.indexViewModel == null) {
            return;
        }
        this.indexViewModel.loadMapPoints();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderStatusEvent orderStatusEvent) {
        if (PatchProxy.proxy(new Object[]{orderStatusEvent}, this, changeQuickRedirect, false, 23411, new Class[]{OrderStatusEvent.class}, Void.TYPE).isSupported || this.viewModel == null) {
            return;
        }
        this.viewModel.loadPassengerTodoList();
    }

    private void alignViewBelowTabs(View targetView) {
        if (PatchProxy.proxy(new Object[]{targetView}, this, changeQuickRedirect, false, 23398, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // getTop and getBottom are each relative to the view's own parent, so the margin means
        // something only if both share a parent. For example, content top 300 and tab bottom 180
        // give a margin of 120. The result is negative when content starts above the tab's bottom.
        int topMargin = content.getTop() - indexScrollTabView.getBottom();
        // The target's layout params must be MarginLayoutParams, or this cast throws.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) targetView.getLayoutParams();
        layoutParams.topMargin = topMargin;
        targetView.setLayoutParams(layoutParams);

    }

    @Override
    public void onMapIdle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23430, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both children are told about map idle even when this fragment is not added; only the
        // view work below waits for isAdded.
        if (taxiFragment != null) {
            taxiFragment.onMapIdle();
        }
        if (carpoolFragment != null) {
            carpoolFragment.onMapIdle();
        }
        if (!isAdded()) {
            return;
        }
        // isDataLoaded and hasLoaded are reset together.
        if (isDataLoaded) {
            isDataLoaded = false;
            hasLoaded = false;
        }
        // An expanded card with the header shown collapses here, and address mode then follows GPS
        // and permission readiness. Every other case shows the locate button and turns address
        // mode off.
        if (!isCardExpanded || isHeaderHidden) {
            iv_main_locate.setVisibility(View.VISIBLE);
            notifyFragmentsVisibility(false);
        } else {
            iv_main_locate.setVisibility(View.GONE);
            isCardExpanded = false;
            notifyFragmentsVisibility(!isGpsAndPermissionReady());
        }
    }

    /**
     * The flag sets address mode on each child fragment that exists; a null child is skipped.
     */
    public void notifyFragmentsVisibility(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23361, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        BaseHomeNewFragment baseHomeNewFragment = this.taxiFragment;
        if (baseHomeNewFragment != null) {
            baseHomeNewFragment.setAddressMode(z);
        }
        BaseHomeNewFragment baseHomeNewFragment2 = this.carpoolFragment;
        if (baseHomeNewFragment2 != null) {
            baseHomeNewFragment2.setAddressMode(z);
        }
    }

    public void enterCarpoolQuickOrder(QuickOrderInfo quickOrderInfo) {
        if (PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect, false, 23355, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Proceeds only with non-null info, a passing carpool check and canSubmit still true.
        // canSubmit is cleared first, so further calls do nothing until it is set true again.
        if (!(quickOrderInfo == null || !checkCarpoolStatus() || !this.canSubmit)) {
            this.canSubmit = false;

            rl_main_title_inner_container.setVisibility(View.GONE);
            rl_main_passenger_contianer_top.setVisibility(View.GONE);
            setCardVisibility(View.GONE);
            rl_index_new_coupon_container.setVisibility(View.GONE);
            setBottomAtmosphereVisibility(View.GONE, false);

            mainTaxiHelpTem.setVisibility(View.GONE);

            resetCardBackground();
            llSubmit.setVisibility(View.VISIBLE);


            this.atmosphereVisible = false;
            // The presenter is preferred over the delegate. If both are null, the home views are
            // still hidden and cardStatus still changes, but no submit view is shown.
            if (this.carpoolQuickOrderHandler != null) {
                this.carpoolQuickOrderHandler.showSubmitInfoView(quickOrderInfo, this.isv_index_new, this.callback, true);
            } else if (this.carpoolHelper != null) {
                this.carpoolHelper.showSubmitInfoView(quickOrderInfo, this.isv_index_new, this.callback, true);
            }
            // 2 marks the carpool quick-order state; the taxi path sets 1.
            this.cardStatus = 2;
        }
    }


    public void enterTaxiQuickOrder(QuickOrderInfo quickOrderInfo) {
        if (PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect, false, 23356, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same gate and same view changes as the carpool path, using the taxi status check.
        if (!(quickOrderInfo == null || !checkTaxiStatus() || !this.canSubmit)) {
            this.canSubmit = false;

            rl_main_title_inner_container.setVisibility(View.GONE);
            rl_main_passenger_contianer_top.setVisibility(View.GONE);
            setCardVisibility(View.GONE);
            rl_index_new_coupon_container.setVisibility(View.GONE);
            setBottomAtmosphereVisibility(View.GONE, false);

            mainTaxiHelpTem.setVisibility(View.GONE);

            resetCardBackground();
            llSubmit.setVisibility(View.VISIBLE);


            this.atmosphereVisible = false;
            if (this.carpoolQuickOrderHandler != null) {
                // Uses the same carpool presenter and delegate fields as the carpool path.
                this.carpoolQuickOrderHandler.showSubmitInfoView(quickOrderInfo, this.isv_index_new, this.callback, true);
            } else if (this.carpoolHelper != null) {
                this.carpoolHelper.showSubmitInfoView(quickOrderInfo, this.isv_index_new, this.callback, true);
            }
            this.cardStatus = 1;
        }
    }


    public int bottomMarginOffset;
}
