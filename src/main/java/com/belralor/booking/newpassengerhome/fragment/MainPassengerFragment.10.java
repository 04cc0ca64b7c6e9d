package com.belralor.booking.newpassengerhome.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.config.dynamic2.DynamicCmsConfig;
import app.prefs.AppPreferences;
import app.util.CollectionUtils;
import app.util.TextHelper;
import app.download.AddressViewHelper;
import app.client.core.home.helper.CarpoolOrderHelper;
import app.home.view.OnStateChangedListener;
import app.client.core.home.listener.PlaceOrderHost;
import app.home.view.SubmitInfoHost;
import app.net.RestNetClient;
import app.ad.callback.SubmitInfoViewProvider;
import place.order.manager.PlaceOrderManager;
import app.client.core.order.helper.QuickOrderHandler;
import app.client.core.order.view.PlaceOrderViewProvider;
import app.util2.AdReporter;
import app.home.index.HomeNavigator;
import butterknife.BindView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.logic.modle.GetPassengerTodoListModel;
import com.tortelix.order.service.logic.modle.PsgTodoBaseItemModel;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.controller.PlaceAnOrderHelperV950;
import com.belralor.booking.home.entity.NewPassengerHomeEntity;
import com.belralor.booking.home.entity.StatiscalOrderEntity;
import com.belralor.booking.home.widget.IndexNewScrollView;
import com.belralor.booking.home.widget.PsgTodoRideNewView;
import com.belralor.booking.home.widget.SubmitInfoView;
import com.belralor.booking.newpassengerhome.widget.MainCardTopStatusView;
import com.belralor.booking.newpassengerhome.widget.NewAddressView;
import com.belralor.booking.newpassengerhome.widget.NewSubmitInfoView;
import com.belralor.booking.passenger.widget.PlaceAnOrderViewV950;
import com.belralor.booking.widget.IndexScrollTabNewView;
import com.belralor.booking.widget.RollView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
public class MainPassengerFragment extends BaseFragment implements SubmitInfoViewProvider, SubmitInfoHost, PlaceOrderHost
        , MapSelectPointFragment.MapSelectCallback, View.OnClickListener, OnStateChangedListener,
        PlaceOrderViewProvider, MainCardTopStatusView.VisibilityChangeListener, MainCardTopStatusView.ToDoListener {
    /**
     * Assigned by the Robust library at runtime. It is what each PatchProxy.proxy call consults.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int STATE_OFF = 2;

    public List<AdEntityVO> adList;

    public QuickOrderHandler carpoolQuickOrderHandler;
    public CarpoolOrderHelper carpoolHelper;

    public PlaceAnOrderHelperV950 placeAnOrderHelper;

    public int tabCount;
    public Integer pendingTab;
    public boolean isHeaderHidden;
    public boolean carpoolInfoLoaded;

    public GetPassengerTodoListModel todoListModel;

    public RollView.RollAdapter rollAdapter;

    public int cardState;

    public MapPointEntity mapPoint;

    public TaxiNewFragment taxiFragment;                        // 打车fragment
    public CarpoolNewFragment carpoolFragment;                  // 拼车fragment

    public AdEntityVO adEntity;

    @BindView(R.id.floatAddressView)
    public NewAddressView floatAddressView;

    @BindView(R.id.floatPlaceAnOrderViewV950)
    public PlaceAnOrderViewV950 floatPlaceAnOrderViewV950;

    public boolean taxiLaunchReported;
    public boolean isTaxiRecordShown;

    @BindView(R.id.scroll_title_content)
    public IndexScrollTabNewView indexScrollTabView;
    @BindView(R.id.index_tab_list_view)
    public IndexScrollTabNewView index_tab_list_view;
    @BindView(R.id.isv_index_new)
    public IndexNewScrollView isv_index_new;

    public IndexViewModel indexViewModel;

    @BindView(R.id.ll_submit)
    public View llSubmit;
    @BindView(R.id.ll_title_home_new_container)
    public LinearLayout ll_title_home_new_container;
    @BindView(R.id.card_top_exception)
    public MainCardTopStatusView mainCardTopStatusView;
    @BindView(R.id.mainTaxiHelpTem)
    public ImageView mainTaxiHelpTem;
    @BindView(R.id.newSubmitInfoView)
    public ViewStub newSubmitInfoViewStub;

    public MainPassengerFragment mainFragment;
    public NewSubmitInfoView newSubmitInfoView;
    public boolean canSubmit;

    @BindView(R.id.psgToDoRide)
    public PsgTodoRideNewView psgToDoRide;

    public SubmitInfoView submitInfoView;
    public CommonConfigsEntity commonConfigs;
    public NewPassengerHomeEntity homeEntity;

    public int entryTabType;
    public int collapseOffset;
    public List<AdEntityVO> adEntityList;
    public int cardStatus2;

    public final String tagName;
    public final int minOffset;
    public final float scaleRatio;

    public int pendingRideStatus;
    public boolean isCardExpanded;
    public boolean hasLoaded;
    public boolean canShowAtmosphere;
    public boolean isCarpoolAdClosed;
    public boolean isAddressFloating;
    public boolean isDataLoaded;
    public boolean atmosphereVisible;
    public int cardStatus;
    public boolean isCardVisible;

    // 1：打车，2：拼车
    public int businessType;
    public int lastScrollOffset;
    public boolean hasPendingAd;
    public boolean guideShown;
    public int lastTabIndex;


    public static MainPassengerFragment newInstance(int schemaStatus) {
        // Creates the fragment with schemaStatus stored under the "schemaStatus" argument key.
        // When PatchProxy reports the call as supported, its result is returned and no new
        // instance is built. Every method here opens with the same check.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(schemaStatus)}, null, changeQuickRedirect, true, 23326, new Class[]{Integer.TYPE}, MainPassengerFragment.class);
        if (result.isSupported) {
            return (MainPassengerFragment) result.result;
        }
        Bundle bzl = new Bundle();
        bzl.putInt("schemaStatus", schemaStatus);
        MainPassengerFragment fragment = new MainPassengerFragment();
        fragment.setArguments(bzl);
        return fragment;
    }


    //拼车选tab漏斗1
    private void reportShareCarLaunch(int launchSource) {
        if (PatchProxy.proxy(new Object[]{new Integer(launchSource)}, this, changeQuickRedirect, false, 23419, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Sent at most once per fragment instance, and isTaxiRecordShown is the flag that guards
        // it.
        if (isTaxiRecordShown) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", launchSource);
        RestNetClient.getInstance().reportTrack("T_ckd_app_launch_passenger_sharecar", map);
        isTaxiRecordShown = true;
    }

    //打车选tab漏斗1
    private void reportTaxiLaunch(int launchSource) {
        if (PatchProxy.proxy(new Object[]{new Integer(launchSource)}, this, changeQuickRedirect, false, 23418, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Sent at most once per fragment instance. Later tab switches add no more launch events.
        if (taxiLaunchReported) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", launchSource);
        RestNetClient.getInstance().reportTrack("T_ckd_app_launch_passenger_taxi", map);
        taxiLaunchReported = true;
    }

    private void setTitleContainerVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 23332, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (ll_title_home_new_container == null) {
            return;
        }
        // Returning on an unchanged visibility keeps the order view from being attached again on
        // every scroll callback.
        if (ll_title_home_new_container.getVisibility() == visibility) {
            return;
        }
        ll_title_home_new_container.setVisibility(visibility);
        // 0, 8 and 4 are View.VISIBLE, GONE and INVISIBLE. While the title is visible, the order
        // view attaches to this fragment in mode 2. While it is hidden, it attaches to the carpool
        // fragment in mode 1, but only when carpool is the current business. On taxi, hiding
        // leaves it where it was.
        if (visibility == 0) {
            if (PlaceOrderManager.getInstance().isHomePageConfigEnabled()) {
                if (placeAnOrderHelper != null && mainFragment != null && floatPlaceAnOrderViewV950 != null) {
                    placeAnOrderHelper.attachTo(mainFragment, 2);
                }
            }
        } else if (visibility == 8 || visibility == 4) {
            if (PlaceOrderManager.getInstance().isHomePageConfigEnabled()) {
                if (businessType == 2) {
                    if (placeAnOrderHelper != null && carpoolFragment != null && floatPlaceAnOrderViewV950 != null) {
                        placeAnOrderHelper.attachTo(carpoolFragment, 1);
                    }
                }
            }
        }
    }


    private void reportCarpoolTab(int tab_type) {
        if (PatchProxy.proxy(new Object[]{new Integer(tab_type)}, this, changeQuickRedirect, false, 23391, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // atmosphere_url is added only when the configured URL is non-empty, so an empty value is
        // never reported.
        map.put("tab_type", tab_type);//  1-拼车  2-打车
        String atmosphereUrl = DynamicCmsConfig.getConfigImage().gethome_page_bottom_atmosphere_foreground().geturl();
        if (!TextHelper.isEmpty(atmosphereUrl)) {
            map.put("atmosphere_url", atmosphereUrl);
        }
        RestNetClient.getInstance().reportTrack("T_ckd_basic_app_mainpage_carpool", map);
    }

    //拼车待成行和打车进行中的卡片隐藏
    @Override
    public void hidePsgTodoRide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23441, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        psgToDoRide.setVisibility(View.GONE);
    }

    //拼车待成行和打车进行中的卡片展示
    @Override
    public void showPsgTodoRide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23440, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        psgToDoRide.setVisibility(View.VISIBLE);
    }

    @Override
    public PlaceAnOrderHelperV950 getPlaceAnOrderHelper() {
        return placeAnOrderHelper;
    }

    @Override
    public PlaceAnOrderViewV950 getPlaceOrderView2() {
        return floatPlaceAnOrderViewV950;
    }

    @Override
    public PlaceAnOrderViewV950 getPlaceOrderView() {
        return floatPlaceAnOrderViewV950;
    }


    @Override
    public NewSubmitInfoView getSubmitInfoView2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23380, new Class[0], NewSubmitInfoView.class);
        if (result.isSupported) {
            return (NewSubmitInfoView) result.result;
        }
        // A ViewStub can inflate only once, so the inflated view is cached. The listeners are set
        // again on every call.
        if (newSubmitInfoView == null) {
            newSubmitInfoView = (NewSubmitInfoView) newSubmitInfoViewStub.inflate();
        }
        newSubmitInfoView.setBackListener(this);
        newSubmitInfoView.setPlayLayoutListener(this);
        return newSubmitInfoView;
    }


    @Override
    public boolean isSubmitLayoutVisible() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23365, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // INVISIBLE counts as not visible; only VISIBLE returns true.
        return llSubmit.getVisibility() == View.VISIBLE;
    }


    //切换到拼车
    public void showCarpoolTab(int launchSource) {
        if (PatchProxy.proxy(new Object[]{new Integer(launchSource)}, this, changeQuickRedirect, false, 23390, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!isAdded()) return;
        mainTaxiHelpTem.setVisibility(View.GONE);
        // Carpool is already selected, so this only refreshes the page. It skips the fragment
        // switch, location lookup, tab indicators and click events done further down.
        if (businessType == 2) {
            refreshPageData();
            if (PlaceOrderManager.getInstance().isHomePageConfigEnabled()) {
                if (floatPlaceAnOrderViewV950 != null) {
                    floatPlaceAnOrderViewV950.setVisibility(View.VISIBLE);
                }
                if (floatAddressView != null) {
                    floatAddressView.setVisibility(View.GONE);
                }
            } else {
                if (floatPlaceAnOrderViewV950 != null) {
                    floatPlaceAnOrderViewV950.setVisibility(View.GONE);
                }
                if (floatAddressView != null) {
                    floatAddressView.setVisibility(View.VISIBLE);
                }
            }
            carpoolFragment.setHasHistory(true);
            carpoolFragment.initViews();
            reportShareCarLaunch(launchSource);
            mainCardTopStatusView.setBusinessType(2);
            onRideAdsLoaded(adList);
            // The carpool banner is paused and the taxi banner resumed when carpool is shown. The
            // taxi path does the reverse.
            carpoolFragment.pauseTopBanner();
            taxiFragment.resumeTopBanner();
            HomeNavigator.onCarpoolTabShown(activity);
            // reportCarpoolTab is sent only for launchSource 1, with tab_type 1 meaning carpool.
            if (launchSource == 1) {
                reportCarpoolTab(1);
            }
            return;
        }
        // businessType must change before switchFragment and the later calls, because those branch
        // on it.
        businessType = 2;
        // The home tip is dismissed only while the scroll view is in state 1.
        if (isv_index_new != null && isv_index_new.state == 1) {
            dismissHomeTip();
        }
        // Selected tab 1 is carpool here, although businessType uses 2 for carpool.
        SchemaActivity.setSelectedTab(1);
        switchFragment(carpoolFragment, taxiFragment, R.anim.alpha_in, R.anim.alpha_out);
        if (AddressViewHelper.getInstance() != null && AddressViewHelper.getInstance().getAddressView() != null) {
            if (AddressViewHelper.getInstance().getAddressView().getVisibility() == View.GONE) {
                AddressViewHelper.getInstance().getAddressView().setVisibility(View.VISIBLE);
            }
            AddressViewHelper.getInstance().getAddressView().setChangeButtonShow(false);
        }

        // Without a location fix, a locate click is simulated so nearby info still loads once
        // location arrives.
        if (mapPoint != null) {//定位成功
            loadNearbyInfo(mapPoint.getLatLng());
        } else {// 没有定位成功，模拟定位点击
            onLocateClick();
        }
        if (carpoolFragment != null) {
            carpoolFragment.refreshOrderView();
        }
        indexScrollTabView.setTab(2);//切换状态栏
        index_tab_list_view.setTab(2);
        updateAdBanner();
        HashMap<String, Object> map = new HashMap<>();
        map.put("status", 1);
        AdReporter.onEvent(getContext(), "ckd_service_sfc_passenger_click_carpool", map);
        RestNetClient.getInstance().reportTrack("T_qckd_service_sfc_passenger_click_carpool", map);
        trackCarpoolClick(6, null);
        refreshPageData();
        // The order view replaces the address view only when the home page config is enabled.
        // Otherwise the address view stays.
        if (PlaceOrderManager.getInstance().isHomePageConfigEnabled()) {
            if (floatPlaceAnOrderViewV950 != null) {
                floatPlaceAnOrderViewV950.setVisibility(View.VISIBLE);
            }
            if (floatAddressView != null) {
                floatAddressView.setVisibility(View.GONE);
            }
        } else {
            if (floatPlaceAnOrderViewV950 != null) {
                floatPlaceAnOrderViewV950.setVisibility(View.GONE);
            }
            if (floatAddressView != null) {
                floatAddressView.setVisibility(View.VISIBLE);
            }
        }
        carpoolFragment.setHasHistory(true);
        carpoolFragment.initViews();
        reportShareCarLaunch(launchSource);
        mainCardTopStatusView.setBusinessType(2);
        onRideAdsLoaded(adList);
        carpoolFragment.pauseTopBanner();
        taxiFragment.resumeTopBanner();
        HomeNavigator.onCarpoolTabShown(activity);
        if (launchSource == 1) {
            reportCarpoolTab(1);
        }
    }


    //打车选择启动
    public void showTaxiTab(int launchSource) {
        if (PatchProxy.proxy(new Object[]{new Integer(launchSource)}, this, changeQuickRedirect, false, 23388, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!isAdded()) return;
        // Taxi is already selected, so this refreshes and reports again. Unlike a carpool
        // reselect, it still sends the taxi click events.
        if (businessType == 1) {
            HomeNavigator.onTaxiTabShown(getContext());

            refreshPageData();
            if (floatPlaceAnOrderViewV950 != null) {
                floatPlaceAnOrderViewV950.setVisibility(View.GONE);
            }
            if (floatAddressView != null) {
                floatAddressView.setVisibility(View.VISIBLE);
            }


            mainCardTopStatusView.setBusinessType(1);
            onTaxiAdsLoaded(adEntityList);
            taxiFragment.pauseTopBanner();
            carpoolFragment.resumeTopBanner();
            reportTaxiLaunch(launchSource);

            HashMap<String, Object> map = new HashMap<>();
            map.put("status", 1);
            AdReporter.onEvent(getContext(), "ckd_service_sfc_passenger_click_taxi", map);
            trackCarpoolClick(7, null);

            if (launchSource == 1) {
                reportCarpoolTab(2);
            }

            return;
        } else {
            businessType = 1;
            SchemaActivity.setSelectedTab(2);
            switchFragment(taxiFragment, carpoolFragment, R.anim.alpha_in, R.anim.alpha_out);
            if (mapPoint != null) {//定位成功
                fetchNearbyDrivers(mapPoint.getLatLng());
            } else {// 没有定位成功，模拟定位点击
                onLocateClick();
            }
            // Inn mode is used only when the taxi fragment's displayMode is 1, the scroll view
            // state is 1 and collapseOffset is 1. In that case the history list is hidden, and in
            // every other case it is shown.
            if (taxiFragment != null && taxiFragment.displayMode == 1
                    && isv_index_new != null && isv_index_new.state == 1
                    && collapseOffset == 1) {
                switchToInnMode();
                taxiFragment.setHistoryVisible(false);
            } else {
                if (taxiFragment != null) {
                    taxiFragment.setHistoryVisible(true);
                }
            }
            hideRecommendView();
            indexScrollTabView.setTab(1);
            index_tab_list_view.setTab(1);
            updateAdBanner();
        }
        HomeNavigator.onTaxiTabShown(getContext());
        refreshPageData();

        // On taxi, the address view is always shown and the order view always hidden, whatever the
        // home page config.
        if (floatPlaceAnOrderViewV950 != null) {
            floatPlaceAnOrderViewV950.setVisibility(View.GONE);
        }
        if (floatAddressView != null) {
            floatAddressView.setVisibility(View.VISIBLE);
        }

        mainCardTopStatusView.setBusinessType(1);
        onTaxiAdsLoaded(adEntityList);
        taxiFragment.pauseTopBanner();
        carpoolFragment.resumeTopBanner();
        reportTaxiLaunch(launchSource);
        HashMap<String, Object> map = new HashMap<>();
        map.put("status", 1);
        AdReporter.onEvent(getContext(), "ckd_service_sfc_passenger_click_taxi", map);

        trackCarpoolClick(7, null);

        // tab_type 2 means taxi. It is sent only for launchSource 1.
        if (launchSource == 1) {
            reportCarpoolTab(2);
        }

    }


    public void selectTabByBusiness(int business) {
        if (PatchProxy.proxy(new Object[]{new Integer(business)}, this, changeQuickRedirect, false, 23354, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int businessDimension = AppPreferences.getInstance().readUserInt("sp_phome_business_to_show_based_last_order", 0);
        // A nonzero saved preference or entry tab type 4 keeps the current tab, so the last-order
        // choice or entry point is not overridden.
        if (businessDimension != 0 || entryTabType == 4) {
            return;
        }

        // Here business 1 means carpool and 2 means taxi, the reverse of businessType. Taxi opens
        // only for business 2 when taxi is not already showing; every other input calls
        // showCarpoolTab. launchSource 0 keeps reportCarpoolTab from firing.
        lastScrollOffset = business;
        if (business == 1 &&
                businessType != 2) {
            showCarpoolTab(0);
        } else if (business == 2 &&
                businessType != 1) {
            // 显示打车页
            showTaxiTab(0);
        } else {
            showCarpoolTab(0);
        }
    }

    public void scrollTabTo(int scrollTo){
        if(PatchProxy.proxy(new Object[]{new Integer(scrollTo)}, this, changeQuickRedirect, false, 23401, new Class[]{Integer.TYPE}, Void.TYPE).isSupported){
            return;
        }
        indexScrollTabView.setScrollXPosition(scrollTo);
    }

    private void reportTodoListEvent(String eventStr) {
        if (PatchProxy.proxy(new Object[]{eventStr}, this, changeQuickRedirect, false, 23341, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        List<StatiscalOrderEntity> list = new ArrayList<>();
        // With no model or an empty list, the event is still sent with an empty order_list.
        if (todoListModel == null || CollectionUtils.isEmpty(todoListModel.getList())) {
        } else {
            for (int i = 0; i < todoListModel.getList().size(); i++) {
                StatiscalOrderEntity entity = new StatiscalOrderEntity();
                PsgTodoBaseItemModel itemModel = todoListModel.getList().get(i);
                if (itemModel != null) {
                    entity.setBusiness_id(itemModel.getBusinessId() + "");
                    entity.setBusiness_type(itemModel.getBusinessType() + "");
                    // Type 2 reports its state. Type 1 reports the larger of driver and passenger
                    // status, for example driver 3 and passenger 5 give "5". Any other type
                    // reports an empty status. All values are sent as strings.
                    if (itemModel.getBusinessType() == 2) {
                        entity.setStatus(itemModel.getState() + "");
                    } else if (itemModel.getBusinessType() == 1) {
                        entity.setStatus(Math.max(itemModel.getDriver_status(), itemModel.getPassenger_status()) + "");
                    } else {
                        entity.setStatus("");
                    }
                    list.add(entity);
                }
            }
        }
        map.put("order_list", list);
        map.put("role", 1);
        AdReporter.onEvent(getContext(), eventStr, map);
    }

    private void reportSingleTodoEvent(String eventStr) {
        if (PatchProxy.proxy(new Object[]{eventStr}, this, changeQuickRedirect, false, 23340, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        List<StatiscalOrderEntity> list = new ArrayList<>();
        // Only a list with exactly one item is reported. Zero or several items send an empty
        // order_list.
        if (todoListModel == null || todoListModel.getList() == null
                || todoListModel.getList().size() != 1) {
        } else {
            StatiscalOrderEntity entity = new StatiscalOrderEntity();
            PsgTodoBaseItemModel itemModel = todoListModel.getList().get(0);
            entity.setBusiness_id(itemModel.getBusinessId() + "");
            entity.setBusiness_type(itemModel.getBusinessType() + "");
            if (itemModel.getBusinessType() == 2) {
                entity.setStatus(itemModel.getState() + "");
            } else if (itemModel.getBusinessType() == 1) {
                entity.setStatus(Math.max(itemModel.getPassenger_status(), itemModel.getDriver_status()) + "");
            } else {
                entity.setStatus("");
            }
            list.add(entity);
        }
        map.put("order_list", list);
        map.put("role", 1);
        AdReporter.onEvent(getContext(), eventStr, map);
    }

    @Override
    public void onStatusChanged(int status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 23427, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Both child fragments get the status first, before any of this fragment's own state is
        // touched.
        if (taxiFragment != null) {
            taxiFragment.onStatusChanged(status);
        }
        if (carpoolFragment != null) {
            carpoolFragment.onStatusChanged(status);
        }
        // The return below leaves the whole method, so the quick-order handling further down is
        // also skipped whenever the submit layout is showing under these conditions. isDataLoaded
        // is set only when the fragment is added, not yet loaded, not expanded, atmosphere is
        // allowed and cardStatus is 0.
        if (isAdded() && !hasLoaded && !isCardExpanded && canShowAtmosphere && cardStatus == 0) {
            if (llSubmit.getVisibility() == View.VISIBLE) {
                return;
            }
            isDataLoaded = true;
        }

        // carpoolQuickOrderHandler takes precedence, and carpoolHelper is used only when it is
        // null. In both, value 2 resets the plan to 0 and value 0 turns on the loading state. Any
        // other value is left unchanged.
        if (carpoolQuickOrderHandler != null) {
            if (carpoolQuickOrderHandler.getPlanType() == 2) {
                carpoolQuickOrderHandler.setOrderPlan(0);
            }else if(carpoolQuickOrderHandler.getPlanType() == 0){
                carpoolQuickOrderHandler.setPlaceOrderLoading(true);
            }
        }else if (carpoolHelper != null) {
            if (carpoolHelper.getPlaceAnOrderCount() == 2) {
                carpoolHelper.setOrderPlan(0);
            }else if(carpoolHelper.getPlaceAnOrderCount() == 0){
                carpoolHelper.setPlaceOrderLoading(true);
            }
        }

    }

}
