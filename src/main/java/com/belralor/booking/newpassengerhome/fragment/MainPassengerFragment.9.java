package com.belralor.booking.newpassengerhome.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.controller.PlaceAnOrderHelperV950;
import com.belralor.booking.home.entity.CarpoolNearbyInfoEntity;
import com.belralor.booking.home.entity.NewPassengerHomeEntity;
import com.belralor.booking.home.entity.RefreshHomeFixedEvent;
import com.belralor.booking.home.fragment.MainPassengerViewModel;
import com.belralor.booking.home.widget.IndexNewScrollView;
import com.belralor.booking.home.widget.SubmitInfoView;
import com.belralor.booking.msg.activity.ThreshMessageBoxActivity;
import com.belralor.booking.newpassengerhome.hepler.NewHomePageConfigHelper;
import com.belralor.booking.newpassengerhome.widget.MainCardTopStatusView;
import com.belralor.booking.newpassengerhome.widget.NewAddressView;
import com.belralor.booking.newpassengerhome.widget.NewSubmitInfoView;
import com.belralor.booking.passenger.widget.PlaceAnOrderViewV950;
import com.belralor.booking.widget.IndexScrollTabNewView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.AdRequest;
import lib.core.app.common.ad.ImageLoaderUtil;
import app.home.index.HomeActionHandler;
import app.home.index.HomeNavigator;
import app.net.NetClient;
import lib.core.app.order.callback.HomeCardListener;
import place.order.manager.PlaceOrderManager;
import app.ad.callback.SubmitInfoViewProvider;
import app.home.view.OnStateChangedListener;
import lib.core.app.place.callback.PlaceOrderHost;
import app.home.view.SubmitInfoHost;
import app.download.AddressViewHelper;
import app.im.message.RideNotifier;
import com.belralor.booking.me.controller.UserManager;
import app.util2.AdReporter;
import app.util2.ScreenUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 乘客端首页Fragment
 */
@Instrumented
public class MainPassengerFragment extends BaseFragment implements SubmitInfoViewProvider, SubmitInfoHost, PlaceOrderHost,
        MapSelectPointFragment.MapSelectCallback,
        View.OnClickListener, OnStateChangedListener, HomeCardListener, MainCardTopStatusView.VisibilityChangeListener, MainCardTopStatusView.ToDoListener {
    /**
     * Hook for the Robust hotfix library. Each PatchProxy.proxy check below asks it whether a
     * patch covers that method. When the result reports isSupported, the method returns at once
     * (with the patch's result where it has one) and its own body never runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.iv_main_locate)
    public ImageView iv_main_locate;
    @BindView(R.id.iv_main_title_right)
    public ImageView iv_main_title_right;
    @BindView(R.id.isv_index_new)
    public IndexNewScrollView isv_index_new;
    @BindView(R.id.scroll_title_content)
    public IndexScrollTabNewView indexScrollTabView;
    @BindView(R.id.ll_submit)
    public View llSubmit;
    @BindView(R.id.rl_submit_rollView)
    public View rlSubmitRollView;
    @BindView(R.id.floatAddressView)
    public NewAddressView floatAddressView;
    @BindView(R.id.floatPlaceAnOrderViewV950)
    public PlaceAnOrderViewV950 floatPlaceAnOrderViewV950;
    @BindView(R.id.ivShadow)
    public ImageView ivShadow;
    @BindView(R.id.rl_main_title_inner_container)
    public ViewGroup rl_main_title_inner_container;
    @BindView(R.id.card_top_exception)
    public MainCardTopStatusView mainCardTopStatusView;

    public final float density;
    public int currentTabIndex;

    public MainPassengerFragment mainFragment;
    public AdEntityVO adEntity;

    public boolean hasPendingAd;
    public boolean hasLoadedAd;
    /**
     * 首页接口返回的乘客信息
     */
    public NewPassengerHomeEntity homeEntity;
    public Integer cityId;
    public boolean isTodoPending;
    public SubmitInfoView submitInfoView;

    public NewSubmitInfoView newSubmitInfoView;


    public int collapseOffset;

    public boolean isPaused;

    public boolean carpoolBannerShown;

    public boolean isCardExpanded;
    public boolean canShowAtmosphere;
    public boolean atmosphereVisible;
    public boolean isCarpoolTab;
    public int cardStatus;

    public int businessType;

    public boolean isSubmitting;

    public int pageMode;
    public int entryTabType;
    public boolean isBackgroundAnimating;
    public boolean isDataLoaded2;
    public boolean pendingRefresh;

    public TranslateAnimation hideAnimation;
    public TranslateAnimation showAnimation;
    public ValueAnimator animator;
    /**
     * 拼车 附近人数
     */
    public CarpoolNearbyInfoEntity carpoolNearbyInfo;
    public boolean carpoolInfoLoaded;
    public TaxiNewFragment taxiFragment;
    public CarpoolNewFragment carpoolFragment;

    public PlaceAnOrderHelperV950 placeAnOrderHelper;
    public MainPassengerViewModel viewModel;
    public IndexViewModel indexViewModel;

    public IndexNewScrollView.IndexScrollChangeListener scrollListener;
    public View.OnClickListener clickListener;

    public int actualState;

    public void refreshTopStatus(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23437, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mainCardTopStatusView.refreshStatus();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshHomeFixedEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 23405, new Class[]{RefreshHomeFixedEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        requestPassengerHomeInfo();
        if (viewModel != null) {
            viewModel.loadPassengerTodoList();
        }
    }

    @OnClick(2131364473)
    public void onLocateClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23367, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        isCardExpanded = true;

        if (HomeNavigator.isHomeContext(activity)) {
            iv_main_locate.setVisibility(((HomeActionHandler) activity).isDriverMode() ? View.VISIBLE : View.GONE);
        }

        // Without GPS and location permission, the user is prompted. Otherwise the locate icon is
        // hidden and the activity hides the ride card and runs its map-loaded step.
        if (HomeNavigator.isHomeContext(activity) && !isGpsAndPermissionReady()) {
            //检测定位权限和GPS开关权限，弹框提示打开，打开位置
            checkGpsService();
        } else {
            iv_main_locate.setVisibility(View.GONE);
            if (HomeNavigator.isHomeContext(activity)) {
                ((HomeActionHandler) activity).hideRideCard();
                ((HomeActionHandler) activity).onMapLoaded();
            }
        }

        // The scroll view springs back only while the submit panel is visible.
        if (isSubmitVisible() && isv_index_new != null) {
            isv_index_new.springBack();
        }

        // The business attribute carries businessType, which setBusinessToPassenger sets to 1.
        HashMap<String, Object> map = new HashMap<>();
        map.put("business", businessType);
        AdReporter.onEvent(activity, "ckd_basic_app_click_icon", map);

        trackCarpoolClick(5, null);

        // Guide mode is entered only when the home page config is enabled and the order helper
        // exists.
        if (PlaceOrderManager.getInstance().isHomePageConfigEnabled() && placeAnOrderHelper != null) {
            PlaceOrderManager.getInstance().enterGuideMode();
        }
    }

    @OnClick(2131364476)
    public void onLoginClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23368, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        trackCarpoolClick(1, null);
        if (!UserManager.isLoggedIn()) {
            AdReporter.onEvent(activity, "ckd_notLoggedIn_headPhoto_click");
        }
        if (HomeNavigator.isHomeContext(activity)) {
            ((HomeActionHandler) activity).showRideCard();
        }
    }

    @OnClick(2131364474)
    public void onMsgClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23366, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        trackCarpoolClick(3, null);
        // A logged-out user in a home context is sent to bottom tab 4 and the message box is not
        // opened. Outside a home context, a logged-out user still reaches the message box.
        if (!UserManager.isLoggedIn() && HomeNavigator.isHomeContext(activity)) {
            ((HomeActionHandler) activity).setBottomTab(4);
            return;
        }
        ThreshMessageBoxActivity.start(activity, 1);
        Map<String, Object> attr = new HashMap<>();
        attr.put("sf", 1);
        // Role 1 reports the _p_ event name, and every other role reports the _d_ name.
        AdReporter.onEvent(activity, (UserManager.getCurrentRole() == 1) ?
                "ckd_basic_app_p_click_news" :
                "ckd_basic_app_d_click_news", attr);
    }


    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23333, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();

        isBackgroundAnimating = false;
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23331, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Pending home tasks are resumed once, and the flag is then cleared so later resumes do
        // not repeat them.
        if (isTodoPending) {
            resumeHomeTasks();
            isTodoPending = false;
        }
        isPaused = false;
        carpoolBannerShown = false;
        isCarpoolTab = true;
        /**初始化cardStatus-- */
        if (llSubmit.getVisibility() == View.VISIBLE) {
            // isNewHomeTest8 picks which submit view decides the card status, matching the choice
            // in getSubmitInfoView3. The taxi check runs after the passenger check, so when both
            // are visible cardStatus ends as 1. When neither is visible, cardStatus keeps its
            // previous value.
            if (NewHomePageConfigHelper.Companion.getInstance().isNewHomeTest8()){
                if (submitInfoView != null && submitInfoView.getVisibility() == View.VISIBLE) {
                    if (submitInfoView.getPassengerSubmitInfoView() != null && submitInfoView.getPassengerSubmitInfoView().getView() != null && submitInfoView.getPassengerSubmitInfoView().getView().getVisibility() == View.VISIBLE){
                        cardStatus = 2;
                    }
                    if (submitInfoView.getTaxiSubmitInfoView().getVisibility() == View.VISIBLE) {
                        cardStatus = 1;
                    }
                }
            }else{
                if (newSubmitInfoView != null && newSubmitInfoView.getVisibility() == View.VISIBLE) {
                    if (newSubmitInfoView.getPassengerSubmitInfoView() != null && newSubmitInfoView.getPassengerSubmitInfoView().getView() != null && newSubmitInfoView.getPassengerSubmitInfoView().getView().getVisibility() == View.VISIBLE){
                        cardStatus = 2;
                    }
                    if (newSubmitInfoView.getTaxiSubmitInfoView().getVisibility() == View.VISIBLE) {
                        cardStatus = 1;
                    }
                }
            }
        }
        refreshLoginState();

        requestPassengerHomeInfo();

        if (UserManager.isLoggedIn()) {
            if (viewModel != null) {
                viewModel.loadPassengerTodoList();
                if (isAdded() && getUserVisibleHint() ) {
                    viewModel.loadUserProfitInfo();
                }
            }
            updateWelcomeWord();
        } else {
            // The cast selects the NewGeneralRideEntity overload for the null argument.
            RideNotifier.getInstance().showPassengerRide((NewGeneralRideEntity) null);
        }
        // The scroll view springs back from state 1 only when no background animation is running
        // and the submit panel is hidden.
        if (!isBackgroundAnimating) {
            if (llSubmit == null || llSubmit.getVisibility() != View.VISIBLE) {
                if (isv_index_new != null && isv_index_new.state == 1){
                    isv_index_new.springBack();
                }
            }

        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23334, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();

        isCarpoolTab = false;
        isBackgroundAnimating = false;
        // isDataLoaded2 becomes true on every stop and is never reset here.
        isDataLoaded2 = true;
    }

    @OnClick({R.id.iv_main_title_icon, R.id.iv_main_title_right})
    public void onTitleIconClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 23369, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int i = view.getId();
        if (i == R.id.iv_main_title_icon) {
            trackCarpoolClick(1, null);
            if (!UserManager.isLoggedIn()) {
                AdReporter.onEvent(activity, "ckd_notLoggedIn_headPhoto_click");
            }
            if (HomeNavigator.isHomeContext(activity)) {
                ((HomeActionHandler) activity).showRideCard();
            }
        } else if (i == R.id.iv_main_title_right) {
            // The ad page opens only for role 1 with a non-empty ad URL. The welfare event and
            // click tracking are sent for every role.
            if (UserManager.getCurrentRole() == 1) {
                if (adEntity != null && !TextUtils.isEmpty(adEntity.getAdUrl())) {
                    WebviewActivity.start((Context) activity, adEntity.getAdUrl(), "", false, false, false);
                }
            }
            AdReporter.onEvent(activity, "ckd_basic_app_u_enterpage_welfare");
            trackCarpoolClick(2, null);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 23330, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        startPlaceAnOrder();
        AddressViewHelper.getInstance().setAddressView(floatAddressView);
        AddressViewHelper.getInstance().setPlaceOrderView(floatPlaceAnOrderViewV950);
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        if (PatchProxy.proxy(new Object[]{visibility}, this, changeQuickRedirect, false, 23438, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (getContext() != null & rl_main_title_inner_container != null && mainCardTopStatusView != null){

            final int statusBarHeight = ScreenUtil.getStatusBarHeight(getContext());
            String log = rl_main_title_inner_container.getMeasuredHeight() + "   " + mainCardTopStatusView.getMeasuredHeight();

            // The visibility value is copied to a final local so both posted runnables can capture
            // it.
            final int finalPageMode3 = visibility;
            // Posting to the view queue defers the height read until after the pending layout
            // pass, so getHeight reflects the measured size.
            rl_main_title_inner_container.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23535, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // The default offset is status bar height plus title container height, for
                    // example 24 + 48 = 72 px.
                    MainPassengerFragment.setTitleOffset(MainPassengerFragment.this, statusBarHeight + rl_main_title_inner_container.getHeight());
                    // Modes 1 and 2 overwrite that offset with the status card's bottom. This is
                    // posted again so the card is laid out before getBottom is read.
                    if (1 == finalPageMode3 || 2 == finalPageMode3) {
                        // 顶部状态卡片显示时，以卡片底部作为偏移
                        mainCardTopStatusView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23536, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                MainPassengerFragment.setTitleOffset(MainPassengerFragment.this, mainCardTopStatusView.getBottom());
                                if (MainPassengerFragment.getCarpoolFragment(MainPassengerFragment.this) != null && MainPassengerFragment.getCarpoolFragment(MainPassengerFragment.this).refreshAddresses() != null)
                                    MainPassengerFragment.getCarpoolFragment(MainPassengerFragment.this).refreshAddresses().onTopOffsetChanged(MainPassengerFragment.getTopOffset(MainPassengerFragment.this), finalPageMode3);
                            }
                        });
                    } else {
                        if (MainPassengerFragment.getCarpoolFragment(MainPassengerFragment.this) != null && MainPassengerFragment.getCarpoolFragment(MainPassengerFragment.this).refreshAddresses() != null)
                            MainPassengerFragment.getCarpoolFragment(MainPassengerFragment.this).refreshAddresses().onTopOffsetChanged(MainPassengerFragment.getTopOffset(MainPassengerFragment.this), finalPageMode3);
                    }
                }
            });
        }

        // Modes 1 and 2 act only when the map select fragment has page type 1. They store a pixel
        // shift in pageMode, and mode 0 scrolls back by -pageMode to undo it. At density 3, mode 1
        // stores -90 px and mode 0 later scrolls +90. pageMode starts at 0, so mode 0 with no
        // earlier 1 or 2 scrolls by nothing.
        if (visibility == 1) {
            if (activity != null && ((HomeActionHandler) activity).getMapSelectFragment() != null && ((HomeActionHandler) activity).getMapSelectFragment().getPageType() == 1) {
                pageMode = ScreenUtil.dpToPx(activity, -30);
                ((HomeActionHandler) activity).getMapSelectFragment().onMapScrolled(pageMode);
                HomeNavigator.pendingTabIndex = 1;
            }
        } else if (visibility == 2) {
            if (activity != null && ((HomeActionHandler) activity).getMapSelectFragment() != null && ((HomeActionHandler) activity).getMapSelectFragment().getPageType() == 1) {
                pageMode = ScreenUtil.dpToPx(activity, -50);
                ((HomeActionHandler) activity).getMapSelectFragment().onMapScrolled(ScreenUtil.dpToPx(activity,pageMode));
                HomeNavigator.pendingTabIndex = 2;
            }
        } else if (visibility == 0) {
            if (activity != null && ((HomeActionHandler) activity).getMapSelectFragment() != null && ((HomeActionHandler) activity).getMapSelectFragment().getPageType() == 1) {
                ((HomeActionHandler) activity).getMapSelectFragment().onMapScrolled(-pageMode);
                HomeNavigator.pendingTabIndex = 0;
            }
        }

    }

    public void setBusinessToPassenger()
    {
        businessType = 1;
    }

    public int getBusinessType() {
        return businessType;
    }

    /**
     * 请求首页福利入口广告
     */
     public void loadHomeAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23362, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        new AdRequest.Builder()
                .setUserCid(UserManager.getCid())
                .setRole(UserManager.getCurrentRole())
                .setCityId(cityId)
                .setCurrTab(1)
                .setAdType("benefits")
                .setAdPosition("home_bottom")
                .build().fetch(new NetClient.ApiCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(final AdNewEntity result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 23513, new Class[]{AdNewEntity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The response can arrive after the fragment is detached or the host is no
                        // longer a home context. It is dropped then, so no views are touched.
                        if (result == null || !HomeNavigator.isHomeContext(MainPassengerFragment.getHomeActivity(MainPassengerFragment.this)) || !MainPassengerFragment.this.isAdded()) {
                            return;
                        }
                        List<AdEntityVO> list = result.getList();
                        // Only the first ad is used. A null list, an empty list or a null first
                        // item all clear the current ad and hide both the icon and its shadow.
                        if (list != null && list.size() > 0) {
                            AdEntityVO ad = list.get(0);
                            if (ad != null) {
                                MainPassengerFragment.setCurrentAd(MainPassengerFragment.this, ad);
                                ImageLoaderUtil.loadImage(ad.getImageUrl(), iv_main_title_right);
                                ivShadow.setVisibility(View.VISIBLE);
                                iv_main_title_right.setVisibility(View.VISIBLE);
                            } else {
                                MainPassengerFragment.setCurrentAd(MainPassengerFragment.this, null);
                                ivShadow.setVisibility(View.GONE);
                                iv_main_title_right.setVisibility(View.GONE);
                            }
                        } else {
                            MainPassengerFragment.setCurrentAd(MainPassengerFragment.this, null);
                            ivShadow.setVisibility(View.GONE);
                            iv_main_title_right.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The boolean argument is passed as a Byte of 1 or 0 inside the proxy argument array.
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23445, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // The helper is pointed at this fragment on every hint change, and the hint is then
        // forwarded to both child fragments.
        AddressViewHelper.getInstance().setFragment(this);
        if (carpoolFragment != null)
        {carpoolFragment.setUserVisibleHint(isVisibleToUser);}
        if (taxiFragment != null){
            taxiFragment.setUserVisibleHint(isVisibleToUser);
        }

        if (isVisibleToUser) {

            // isSubmitting is consumed on the first visible call. Ads are reloaded and cityId is
            // pushed to the children once, not on every show.
            if (isSubmitting) {
                isSubmitting = false;
                loadHomeAd();
                requestAdInfo();
                if (carpoolFragment != null) {
                    carpoolFragment.onCityChanged(cityId);
                }
                if (taxiFragment != null) {
                    taxiFragment.onCityChanged(cityId);
                }
            }
        }

        if (viewModel != null) {
            viewModel.loadPassengerTodoList();
        }

        if (!isBackgroundAnimating) {
            if (isv_index_new != null && isv_index_new.state == 1){
                isv_index_new.springBack();
            }
        }

        // The flag is reset after the springBack check, so that check still sees the value from
        // before hiding.
        if (!isVisibleToUser) {
            isBackgroundAnimating = false;
        }
    }

    public int getScrollTabOffset() {
        // A supported patch must return an Integer, since its result is cast and unboxed to int.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23400, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return indexScrollTabView.getScrollXPosition();
    }

    public View getSubmitRollView() {
        return rlSubmitRollView;
    }

    /**
     * 获取提交行程view
     */
    public View getSubmitInfoView3() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23382, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // This choice between the two submit views must agree with the one made in onResume, or
        // the status and the returned view refer to different layouts.
        if (NewHomePageConfigHelper.Companion.getInstance().isNewHomeTest8()) {
            return getSubmitInfoView();
        }
        return getNewSubmitInfoView();
    }

    public boolean isTaxiSelected() {
        // A missing taxi fragment counts as not selected, and only displayMode 1 counts as
        // selected.
        return taxiFragment != null && taxiFragment.displayMode == 1;
    }

    public boolean isCarpoolInfoLoaded() {
        return carpoolInfoLoaded;
    }

    public boolean isFragmentShown() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23360, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A nested fragment counts as shown only when its parent is also visible.
        if (getParentFragment() != null) {
            return isVisible() && getParentFragment().isVisible();
        } else {
            return isVisible();
        }
    }

    public boolean isSubmitVisible() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23359, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A null llSubmit, as before view binding, reads as hidden rather than failing.
        return llSubmit != null && llSubmit.getVisibility() == View.VISIBLE;
    }

}
