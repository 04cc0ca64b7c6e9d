package com.belralor.booking.home.fragment;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.common.GetPassengerTodoListResp;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.jsonentity.CarpoolSafetyEntity;
import com.belralor.booking.home.entity.CarpoolNearbyInfoEntity;
import com.belralor.booking.home.widget.IndexImageView;
import com.belralor.booking.home.widget.IndexScrollView;
import com.belralor.booking.home.widget.NewAddressView;
import com.belralor.booking.home.widget.SubmitInfoView;
import com.belralor.booking.me.entity.PsgHighWayStatus;
import com.belralor.booking.taxi.entity.TaxiNearDriverEntity;
import com.belralor.booking.widget.DragFrameLayout;
import com.belralor.booking.widget.IndexScrollTabView;
import com.belralor.booking.widget.RollView;

import app.cydeza.CydeZaHelper;
import app.home.view.HomeCallback;
import app.home.view.MapHost;
import app.home.view.OnStateChangedListener;
import app.home.view.SubmitInfoHost;
import app.download.PassengerSubmitPresenter;
import app.home.index.HomeActionHandler;
import app.home.index.HomeNavigator;
import app.passenger.home.listener.NewAddressProvider;
import app.util2.ScreenUtil;
import java.util.HashMap;
import java.util.List;

@Instrumented
public class MainPassengerFragment extends BaseFragment implements SubmitInfoHost, MapSelectPointFragment.MapSelectCallback, View.OnClickListener, OnStateChangedListener, NewAddressProvider {

    @BindView(R.id.rl_main_passenger_contianer_top)
    public FrameLayout rl_main_passenger_contianer_top;

    @BindView(R.id.content)
    public DragFrameLayout content;
    @BindView(R.id.rl_main_title_inner_container)
    public ViewGroup rl_main_title_inner_container;

    @BindView(R.id.rl_index_new_coupon_container)
    public ConstraintLayout rl_index_new_coupon_container;

    @BindView(R.id.floatAddressView)
    public NewAddressView floatAddressView;

    @BindView(R.id.v_home_new_background)
    public View v_home_new_background;
    @BindView(R.id.ll_title_home_new_container)
    public LinearLayout ll_title_home_new_container;
    @BindView(R.id.scroll_title_content)
    public IndexScrollTabView indexScrollTabView;
    @BindView(R.id.index_tab_list_view)
    public IndexScrollTabView index_tab_list_view;
    @BindView(R.id.isv_index_new)
    public IndexScrollView isv_index_new;

    @BindView(R.id.permissionMask)
    public View permissionMask;

    public GetPassengerTodoListResp passengerTodoListResp;
    public PsgHighWayStatus highWayStatus;
    public CarpoolNearbyInfoEntity carpoolNearbyInfo;
    public TaxiNearDriverEntity taxiNearDriver;
    public SubmitInfoView submitInfoView;

    public RollView.RollAdapter rollAdapter;
    public RollView.RollAdapter bottomRollView;

    public TranslateAnimation showAnimation;
    public boolean isRollViewRunning;

    @BindView(R.id.llCard)
    public ViewGroup llCard;

    @BindView(R.id.ivTopAtmosphere)
    public ImageView ivTopAtmosphere;
    @BindView(R.id.ivBottomAtmosphere)
    public IndexImageView ivBottomAtmosphere;
    public Integer adPosition;

    public int closeAdMode;
    public final String pageName = "android.location.PROVIDERS_CHANGED";
    public MapPointEntity mapPoint;
    public int pageIndex;
    public boolean isLocationRequested;

    public final int cacheKey = 0xff;
    public final float scrollThreshold = 0.95f;
    public PassengerSubmitPresenter presenter;

    public int currentTab = 0;
    public boolean hasShownAd = false;
    public boolean isLocationReady = false;
    public boolean isAdEnabled = true;
    public int currentMode;
    public int beckonRefreshIntervalMs;
    public int carpoolTopThreshold;
    public boolean hasLoaded = true;
    public boolean isTaxiMode = false;
    public boolean isBannerLoaded = false;
    public boolean isAnimating = true;
    public boolean assemblyVisible = false;
    public boolean hasScanned = false;
    public int lastScrollY = 0;
    public String cityName = "";
    public List<AdEntityVO> adEntities;
    public boolean isFirstLaunch = true;
    public int lastTabIndex = 0;
    public int defaultTab = -1;
    public AdNewEntity adNewEntity = null;
    public boolean isHeaderShown = true;
    public boolean inPreview = false;
    public boolean isLocationPermissionRequested = false;
    public boolean isListenerAttached = true;

    public HashMap<Integer, List<CarpoolSafetyEntity>> safetyEntityMap = new HashMap<>();

    public boolean isFirstResume = true;
    public boolean hasPendingScroll = false;

    /**
     * The Handler binds to the looper of the thread that builds the fragment. Message 101 re-posts
     * itself every 60 s, so the loop keeps running until its messages are removed.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    if (isPageActive() && isResumed()) {
                        // A null mapPoint ends the 101 loop for good, because this break leaves
                        // the switch before the re-post below.
                        if (mapPoint == null) break;
                        if (getCurrentPage(MainPassengerFragment.this) == 1) {
                            updateMapLocation(MainPassengerFragment.this, mapPoint.getLatLng());
                        }
                    }
                    // The re-post happens whether or not the page is active or resumed, so polling
                    // survives pauses. Only the map update itself is gated.
                    handler.sendEmptyMessageDelayed(101, 60000);
                    break;

                case 102:
                    // The 102 loop re-posts only while the current page is 1. Leaving that page
                    // stops it until 102 is sent again.
                    if (getCurrentPage(MainPassengerFragment.this) == 1) {
                        updateMapCenter(MainPassengerFragment.this, mapPoint.getLatLng());
                        handler.sendEmptyMessageDelayed(102, beckonRefreshIntervalMs);
                    }
                    break;
            }
        }
    };

    public HomeCallback cityPresenter = new HomeCallback() {
        @Override
        public void onLoadingChanged(boolean loading) {
            updateLoadingState(MainPassengerFragment.this, loading);
            // The loading header is set to true whether loading starts or stops.
            setLoadingHeader(MainPassengerFragment.this, true);
        }

        @Override
        public void onHomeAction() {
            // Only the top container is null-checked. The title and coupon containers are bound
            // with it and are assumed present together.
            if (isHomeLayoutReady(MainPassengerFragment.this)) {
                if (rl_main_passenger_contianer_top != null) {
                    rl_main_passenger_contianer_top.setVisibility(View.VISIBLE);
                    rl_main_title_inner_container.setVisibility(View.VISIBLE);
                    rl_index_new_coupon_container.setVisibility(View.VISIBLE);
                    setAnimating(MainPassengerFragment.this, false);

                    if (getSafeActivity(MainPassengerFragment.this) instanceof HomeActionHandler) {
                        ((HomeActionHandler) getHomeActivity(MainPassengerFragment.this)).setHomeLocked(true);
                    }
                }
            }

        }
    };

    public IndexScrollView.IndexScrollChangeListener scrollListener = new IndexScrollView.IndexScrollChangeListener() {
        @Override
        public void onScrolled(int scrollY, boolean followingDown) {

            if (isHomeVisible(MainPassengerFragment.this) && isv_index_new.getVisibility() == View.VISIBLE) {
                // 滑动后隐藏权限遮罩
                if (permissionMask.getVisibility() == View.VISIBLE) {
                    permissionMask.setVisibility(View.GONE);
                }

                int top = rl_index_new_coupon_container.getTop();
                setCurrentMode(MainPassengerFragment.this, top);

                int height = rl_index_new_coupon_container.getHeight();
                setPageIndex(MainPassengerFragment.this, height);

                if (isv_index_new.getChildTop() > getPendingCount(MainPassengerFragment.this)) {
                    //调整优惠券的transitionY
                    if (scrollY > 0) {
                        // When scrolled down, the coupon moves at half speed: scrollY 100 gives a
                        // translation of -50. When pulled past zero, it follows one to one.
                        rl_index_new_coupon_container.setTranslationY(-scrollY / 2.f);
                    } else {
                        rl_index_new_coupon_container.setTranslationY(-scrollY);
                    }
                    //调整透明度
                    float diffDistance;
                    if (followingDown) {
                        diffDistance = (getPendingTotal(MainPassengerFragment.this) - scrollY + IndexScrollView.INITIAL_OFFSET - getTabIndex(MainPassengerFragment.this)) * 1.f;
                    } else {
                        diffDistance = (getPendingTotal(MainPassengerFragment.this) - scrollY) * 1.f;
                    }
                    // This is the fraction of the pending distance still left, clamped to [0, 1].
                    // For example, with a total of 400 and scrollY 100 going up, 300 / 400 = 0.75.
                    float widthPxX = diffDistance / getPendingTotal(MainPassengerFragment.this);

                    if (widthPxX > 1.f) {
                        widthPxX = 1.f;
                    } else if (widthPxX < 0.f) {
                        widthPxX = 0.f;
                    }
                    rl_index_new_coupon_container.setAlpha(widthPxX);

                    // Only a fully transparent coupon counts as hidden. Any alpha above zero keeps
                    // it marked shown.
                    if (widthPxX == 0.f) {
                        setCouponHidden(MainPassengerFragment.this, true);
                    } else {
                        setCouponHidden(MainPassengerFragment.this, false);
                    }
                } else {
                    rl_index_new_coupon_container.setAlpha(0.f);
                    setCouponHidden(MainPassengerFragment.this, true);
                }


                // 背景透明度随滑动距离变化
                if (v_home_new_background.getBackground() != null) {
                    int lowT = isv_index_new.getInitTop();
                    int highT = isv_index_new.getTopMargin();
                    float threshold = 200.0F;

                    float alphaVal;
                    if (followingDown) {

                        // A scroll in the following-down direction subtracts INITIAL_OFFSET, so
                        // the fade starts that much earlier than in the other direction.
                        alphaVal = ((lowT - scrollY - highT - IndexScrollView.INITIAL_OFFSET) * 1.f) /
                                (lowT - highT - ScreenUtil.dpToPx(threshold));
                    } else {
                        alphaVal = ((lowT - scrollY - highT) * 1.f) /
                                (lowT - highT - ScreenUtil.dpToPx(threshold));
                    }
                    // The ratio is inverted and clamped to 0..255. For example, a ratio of 0.2
                    // gives 255 - 51 = 204, which is a background alpha of 0.8.
                    int alpha = 255 - (int) (alphaVal * 255.f);
                    if (alpha < 0) {
                        alpha = 0;
                    }
                    if (alpha >= 255) {
                        alpha = 255;
                    }
                    float backgroundAlpha = (float) alpha / 255;
                    v_home_new_background.setAlpha(backgroundAlpha);
                    if (llCard.getBackground() != null) {
                        // Above 0.8 (alpha over 204), the card fades out as the background becomes
                        // opaque. Alpha 230 gives (255 - 230) * 5 = 125, and alpha 255 gives 0. At
                        // 204 the value is already 255, so the two branches meet.
                        if (backgroundAlpha > 0.8) {
                            // mutate() keeps this alpha change on this view's drawable instead of
                            // the drawable state shared with other users of the resource.
                            llCard.getBackground().mutate().setAlpha(Math.min(255, (255 - alpha) * 5));
                        } else {
                            llCard.getBackground().mutate().setAlpha(255);
                        }
                    }


                    // 渐变资源
                    if (backgroundAlpha > 0.3) {


                        // This maps a background alpha of 0.2..1.0 onto 0..1. For example, 0.6
                        // becomes 0.5, leaving the atmosphere images at alpha 0.5. At 1.0 they are
                        // hidden outright.
                        float scaled = backgroundAlpha * 1.25F - 0.25F;
                        float capped = Math.min(scaled, 1.0F);
                        if (capped >= 1f) {
                            ivBottomAtmosphere.setVisibility(View.GONE);
                            ivTopAtmosphere.setVisibility(View.GONE);
                        } else {
                            ivBottomAtmosphere.setAlpha(1 - capped);
                            ivTopAtmosphere.setAlpha(1 - capped);
                            if (ivBottomAtmosphere.getVisibility() != View.VISIBLE) {
                                ivBottomAtmosphere.setVisibility(View.VISIBLE);
                                ivTopAtmosphere.setVisibility(View.VISIBLE);

                            }
                        }

                    } else {

                        // At or below 0.3 the atmosphere images are forced visible at full alpha.
                        // Just above 0.3 they drop to 1 - 0.125 = 0.875.
                        if (ivBottomAtmosphere.getVisibility() != View.VISIBLE) {
                            ivTopAtmosphere.setVisibility(View.VISIBLE);
                            ivBottomAtmosphere.setVisibility(View.VISIBLE);

                        }
                        ivTopAtmosphere.setAlpha(1f);
                        ivBottomAtmosphere.setAlpha(1f);
                    }
                }


                final int childTop = isv_index_new.getChildTop();
                int top1 = isv_index_new.getTopMargin();
                // Once the content rises above the top margin, the title shifts up by the overlap.
                // For example, childTop 80 with margin 120 gives -40. Otherwise it stays at rest.
                if (childTop < top1) {

                    int translation = childTop - isv_index_new.getTopMargin();
                    rl_main_title_inner_container.setTranslationY(translation);

                } else {

                    rl_main_title_inner_container.setTranslationY(0);
                }


                // Reaching the top offset switches to the sticky tab bar. This unlocks the home
                // activity and re-anchors the floating address view. The other branch reverses all
                // three.
                if (childTop <= isv_index_new.getTopOffset()) {
                    forwardAdPosition(MainPassengerFragment.this, isv_index_new.getTopOffset(), childTop);
                    // When the sticky tabs appear, they first take the inline tabs' scroll
                    // position and then animate back to 0, so the switch does not jump.
                    if (ll_title_home_new_container.getVisibility() != View.VISIBLE) {
                        index_tab_list_view.setScrollXPosition(getTabScrollX());
                        index_tab_list_view.animateScrollX(getTabScrollX(), 0);
                    }
                    scrollIndexTabTo(0);

                    ll_title_home_new_container.setVisibility(View.VISIBLE);
                    updateTabState(MainPassengerFragment.this, isv_index_new.getTopOffset(), childTop);
                    if (HomeNavigator.isHomeContext(getHostActivityForTab(MainPassengerFragment.this))) {
                        ((HomeActionHandler) getHostActivityForCoupon(MainPassengerFragment.this)).setHomeLocked(false);
                    }
                    int offsetHeight = content.getTop() - indexScrollTabView.getBottom();
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) floatAddressView.getLayoutParams();
                    // The floating address view sits in the gap between the tab bar's bottom and
                    // the content's top. It is recomputed on every scroll that stays past the
                    // offset.
                    layoutParams.topMargin = offsetHeight;
                    floatAddressView.setLayoutParams(layoutParams);
                } else {

                    if (ll_title_home_new_container.getVisibility() == View.VISIBLE) {
                        // When leaving the sticky state, the inline tabs take over the sticky
                        // tabs' scroll position before the sticky bar is hidden.
                        scrollIndexTabTo(index_tab_list_view.getScrollXPosition());
                    }
                    ll_title_home_new_container.setTranslationY(0);
                    // INVISIBLE rather than GONE keeps the title container's layout space, so
                    // views measured against it do not shift.
                    ll_title_home_new_container.setVisibility(View.INVISIBLE);
                    if (HomeNavigator.isHomeContext(getHostActivityForTitle(MainPassengerFragment.this))) {
                        ((HomeActionHandler) getHostActivityForAnim(MainPassengerFragment.this)).setHomeLocked(true);
                    }

                }
            }
        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CydeZaHelper.trackClick(v);
            switch (v.getId()) {
                case R.id.carpool_rel:
                    // Each mode tab hides the sticky title and settles the scroll view to the
                    // middle before switching mode, so the new mode starts from the mid position.
                    ll_title_home_new_container.setVisibility(View.INVISIBLE);
                    isv_index_new.settleToMiddle();
                    enterCarpoolMode(1);
                    break;
                case R.id.taxi_rel:
                    ll_title_home_new_container.setVisibility(View.INVISIBLE);
                    isv_index_new.settleToMiddle();
                    enterTaxiMode(1);
                    break;
                case R.id.seat_rel:
                    ll_title_home_new_container.setVisibility(View.INVISIBLE);
                    isv_index_new.settleToMiddle();
                    enterSecurityMode(1);
                    break;
            }
        }
    };

    public View.OnClickListener adClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CydeZaHelper.trackClick(v);
            ll_title_home_new_container.setVisibility(View.INVISIBLE);
            isv_index_new.settleToMiddle();
            // The tag must be a String. A null or empty tag still settles the scroll, but clears
            // no dot.
            if (v.getTag() == null || TextUtils.isEmpty((String) v.getTag())) {
                return;
            }
            // The dot is cleared on both tab views so the inline and sticky copies stay in sync.
            index_tab_list_view.setAddViewDotGone((String) v.getTag());
            indexScrollTabView.setAddViewDotGone((String) v.getTag());
        }
    };

    /**
     * The presenter is created once and reused. activity must implement MapHost and be an
     * Activity. Every call re-runs the helper initialisation and returns its result.
     */
    private boolean isPresenterReady() {
        if (presenter == null) {
            presenter = new PassengerSubmitPresenter((MapHost) activity, this, (Activity) activity);
        }
        return presenter.initPlaceAnOrderHelper();
    }
}
