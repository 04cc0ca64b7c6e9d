package com.belralor.booking.home.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.common.GetPassengerTodoListResp;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.logic.modle.GetPassengerTodoListModel;
import com.tortelix.order.service.logic.modle.PsgTodoBaseItemModel;
import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.jsonentity.CarpoolSafetyEntity;
import com.belralor.booking.home.entity.CarpoolNearbyInfoEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.entity.StatiscalOrderEntity;
import com.belralor.booking.home.widget.IndexCardTopAdView;
import com.belralor.booking.home.widget.IndexScrollView;
import com.belralor.booking.home.widget.NewAddressView;
import com.belralor.booking.home.widget.PsgTodoRideNewView;
import com.belralor.booking.me.entity.PsgHighWayStatus;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.taxi.entity.TaxiNearDriverEntity;
import com.belralor.booking.widget.IndexScrollTabView;
import com.belralor.booking.widget.RollView;
import com.belralor.booking.widget.SecureFlagViewPro;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.rockerhieu.emojicon.EmojiconTextView;

import com.belralor.booking.me.controller.UserManager;
import app.chat.model.CancelNoticeEvent;
import app.shared.base.event.bus.RideUpdateEvent;
import app.download.PassengerSubmitPresenter;
import app.home.view.HomeCallback;
import app.home.view.OnStateChangedListener;
import app.home.view.SubmitInfoHost;
import app.passenger.home.listener.NewAddressProvider;
import app.home.index.HomeNavigator;
import app.yaw.guard.YawRouteGuard;
import app.util2.AdReporter;
import app.util.CollectionUtils;
import app.util.GlideImageUtils;
import app.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 乘客首页
 */
@Instrumented
public class MainPassengerFragment extends BaseFragment implements SubmitInfoHost, MapSelectPointFragment.MapSelectCallback,
        View.OnClickListener, OnStateChangedListener, NewAddressProvider {
    public static final String SCHEMA_STATUS_KEY = "schemaStatus";
    public static final int REQUEST_CODE = 101;
    public static ChangeQuickRedirect changeQuickRedirect;
    public int closeAdMode;
    @BindView(R.id.isv_index_new)
    public IndexScrollView isv_index_new;
    @BindView(R.id.index_tab_list_view)
    public IndexScrollTabView index_tab_list_view;

    @BindView(R.id.scroll_title_content)
    public IndexScrollTabView indexScrollTabView;

    @BindView(R.id.ll_title_home_new_container)
    public LinearLayout ll_title_home_new_container;

    @BindView(R.id.rl_main_passenger_contianer_top)
    public FrameLayout rl_main_passenger_contianer_top;


    @BindView(R.id.cardTopAd)
    public IndexCardTopAdView cardTopAdView;

    @BindView(R.id.psgToDoRide)
    public PsgTodoRideNewView psgToDoRide;

    @BindView(R.id.iv_close_ad)
    public ImageView iv_close_ad;
    public RollView.RollAdapter rollAdapter;
    @BindView(R.id.sequential_play_layout)
    public RollView sequentialPlayLayout;
    @BindView(R.id.ivSecurityCenter)
    public SecureFlagViewPro sfvSecurityCenter;
    @BindView(R.id.rl_main_title_inner_container)
    public ViewGroup rl_main_title_inner_container;

    @BindView(R.id.rl_index_new_coupon_container)
    public ConstraintLayout rl_index_new_coupon_container;
    @BindView(R.id.iv_main_locate)
    public ImageView iv_main_locate;


    @BindView(R.id.rl_sequential_layout)
    public ViewGroup rl_sequential_layout;


    @BindView(R.id.ll_submit)
    public View llSubmit;

    @BindView(R.id.floatAddressView)
    public NewAddressView floatAddressView;
    /**
     * 1 is ride-hailing, 2 is carpool and 3 is the security center tab. These values are compared
     * throughout.
     */
    public int currentTab;
    public boolean isTaxiMode;
    public TaxiFragment taxiFragment;
    public CarpoolFragment carpoolFragment;
    public AssemblySeatFragment assemblySeatFragment;
    public PassengerSubmitPresenter presenter;
    public int lastScrollY;
    public int scrollOffset;
    public int currentMode;
    public AdEntityVO adEntity;
    public boolean isFirstLaunch;
    public HomeCallback cityPresenter;
    public MainPassengerViewModel viewModel;
    /**
     * Ads for tab 1, shown by showTaxiRollAds.
     */
    public List<AdEntityVO> adEntities;
    public boolean isLocationReady;
    public int adCount;
    public int pageIndex;
    public int defaultTab;
    public boolean isAdEnabled;
    public AdNewEntity adNewEntity;
    public boolean hasShownAd;
    public List<AdEntityVO> adList;
    public HashMap<Integer, List<CarpoolSafetyEntity>> safetyEntityMap;
    public boolean hasLoaded;
    public GetPassengerTodoListModel todoListModel;
    public GetPassengerTodoListResp passengerTodoListResp;
    public PsgHighWayStatus psgHighWayStatus;
    public boolean isRollViewRunning;
    public boolean assemblyVisible;
    public boolean hasScanned;
    public final float scaleFactor;
    public boolean inPreview;
    public CommonConfigsEntity commonConfigs;


    public void selectDefaultTab(int currentTab) {
        // PatchProxy lets an installed Robust patch replace this method. When it reports
        // isSupported, the patched code has already run and this body is skipped. The id and the
        // Class array identify this method, so keep them in step with its parameters. The same
        // applies to every method below.
        if (PatchProxy.proxy(new Object[]{new Integer(currentTab)}, this, changeQuickRedirect, false, 15032, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int showCarbonEmissionsByLastOrder = AppPreferences.getInstance().readCachedInt("sp_phome_business_to_show_based_last_order", 0);
        // When scrollOffset is 4, the request is dropped and defaultTab keeps its old value.
        if(scrollOffset==4){
            return;
        }
        // A non-zero stored flag means the default tab is not applied at all.
        if(showCarbonEmissionsByLastOrder != 0){
            return;
        }

        // The parameter shadows the field: currentTab is the requested tab, this.currentTab the
        // one shown. A request is honoured only when the other business is not showing. For
        // example, a request for 2 while tab 1 shows falls through to the last branch and shows
        // taxi. Any value other than 1 or 2 also shows taxi.
        this.defaultTab = currentTab;
        //网约车
        if (currentTab == 1  && this.currentTab != 2) {
            showTaxiTab(0);
        }
        //拼车
        else if(currentTab == 2 && this.currentTab != 1){
            showCarpoolTab(0);
        }else{
            showTaxiTab(0);
        }
    }

    // 滚动顶部页签
    public void scrollIndexTabTo(int x) {
        if (PatchProxy.proxy(new Object[]{x}, this, changeQuickRedirect, false, 15079, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.indexScrollTabView.setScrollXPosition(x);
    }

    public static void accessLoadNearbyDrivers(MainPassengerFragment mainPassengerFragment, LatLng latLng) {
        mainPassengerFragment.loadNearbyDrivers(latLng);
    }

    public static void accessReportOrderProgressEvent(MainPassengerFragment mainPassengerFragment, String str) {
        mainPassengerFragment.reportOrderProgressEvent(str);
    }

    /**
     * Returns the stored value, so callers can use the assignment as an expression.
     */
    public static int accessSetCurrentMode(MainPassengerFragment mainPassengerFragment, int i) {
        mainPassengerFragment.currentMode = i;
        return i;
    }

    /**
     * 上报订单进行事件
     *
     * @param action
     */
    private void reportOrderProgressEvent(String action) {
        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 15121, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        List<StatiscalOrderEntity> order_list = new ArrayList<>();
        if(todoListModel!=null){
            if (todoListModel.getList() != null && todoListModel.getList().size() == 1) {
                StatiscalOrderEntity entity = new StatiscalOrderEntity();
                PsgTodoBaseItemModel psgTodoBaseItemModel = (PsgTodoBaseItemModel) todoListModel.getList().get(0);
                if (psgTodoBaseItemModel != null) {
                    //埋点-业务id
                    entity.setBusiness_id(psgTodoBaseItemModel.getBusinessId() + "");
                    //埋点-业务类型
                    entity.setBusiness_type(psgTodoBaseItemModel.getBusinessType() + "");
                    String status = "";
                    // Business type 2 reports its own state. Type 1 reports the higher of the
                    // passenger and driver status, so passenger 3 and driver 5 give "5". Any other
                    // type reports an empty string.
                    if (psgTodoBaseItemModel.getBusinessType() == 2) {
                        //埋点-订单状态
                        status = psgTodoBaseItemModel.getState() + "";
                    } else if (psgTodoBaseItemModel.getBusinessType() == 1) {
                        //埋点-订单状态
                        status = Math.max(psgTodoBaseItemModel.getPassenger_status(), psgTodoBaseItemModel.getDriver_status()) + "";
                    }
                    entity.setStatus(status);
                    order_list.add(entity);

                }
            }

        }
        params.put("order_list", order_list);
        // Role is always 1 for these events.
        params.put("role", 1);
        AdReporter.onEvent(getContext(), action, params);
    }

    @Override
    public void onMapIdle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15112, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The child fragments receive the idle event even when this fragment is no longer added.
        // Only the view work below needs isAdded.
        if (taxiFragment != null) {
            taxiFragment.onMapIdle();
        }
        if (carpoolFragment != null) {
            carpoolFragment.onMapIdle();
        }
        if (!isAdded()) {
            return;
        }
        // isTaxiMode is consumed once: the first idle after it is set scrolls back to the top and
        // clears isLocationReady.
        if (isTaxiMode) {
            isTaxiMode = false;
            if (isv_index_new != null) {
                isv_index_new.resetToTop();
            }
            isLocationReady = false;
        }
        // After an ad has shown, and outside preview, the locate button hides for one idle. The
        // address flag is then shown only when location is unavailable. hasShownAd is cleared, so
        // the next idle takes the else branch.
        if (hasShownAd && !inPreview) {
            iv_main_locate.setVisibility(View.GONE);
            hasShownAd = false;
            setLocateVisible(!isLocationAvailable());
        } else {
            iv_main_locate.setVisibility(View.VISIBLE);
            setLocateVisible(false);
        }
    }

    @Override
    public NewAddressView getHomeAddressView() {
        return floatAddressView;
    }

    public static void accessLoadOrderDetail(MainPassengerFragment mainPassengerFragment, String str, int i) {
        mainPassengerFragment.loadOrderDetail(str, i);
    }

    public static void accessRequestNearbyTaxiCars(MainPassengerFragment mainPassengerFragment, LatLng latLng) {
        mainPassengerFragment.requestNearbyTaxiCars(latLng);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelNoticeEvent cancelNoticeEvent) {
        if (PatchProxy.proxy(new Object[]{cancelNoticeEvent}, this, changeQuickRedirect, false, 15084, new Class[]{CancelNoticeEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        loadPassengerHomeInfo();
        if (viewModel != null) {
            viewModel.loadPassengerTodoList();
        }
    }

    public static void accessTrackOrderStatus(MainPassengerFragment mainPassengerFragment, String str) {
        mainPassengerFragment.trackOrderStatus(str);
    }

    public static void accessReportAdView(MainPassengerFragment mainPassengerFragment, AdEntityVO adEntityVO) {
        mainPassengerFragment.reportAdView(adEntityVO);
    }


    /**
     * 刷新安全中心入口
     */
    private void refreshSecurityCenter(boolean fromAssemblyPoint) {
        if (PatchProxy.proxy(new Object[]{new Byte(fromAssemblyPoint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15024, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        // With a pending ride, only recording for that ride counts. Otherwise any active recording
        // does.
        boolean isRecording = HomeNavigator.getPendingRideHome() != null ?
                RecordManager.getInstance().isRecord(1, HomeNavigator.getPendingRideHome().getBusinessType(), HomeNavigator.getPendingRideHome().getBusinessId())
                : RecordManager.getInstance().isRecording();
        List<SecureFlagViewPro.FlagItem> flags = new ArrayList<>();
        // While recording, a single highlighted entry replaces the per-tab safety items.
        if (isRecording) {
            SecureFlagViewPro.FlagItem flagItem = new SecureFlagViewPro.FlagItem();
            flagItem.setText3("安全中心");
            flagItem.setShowMoreIcon(true);
            flagItem.setHighlight(true);
            flagItem.setHighlightSmall(true);
            flags.add(flagItem);
            sfvSecurityCenter.setWhite();
        } else {
            sfvSecurityCenter.setBlue(true);
            // safetyEntityMap must be non-null here. It is keyed by the tab index. An empty or
            // missing entry falls back to the default entry and the white style, overriding
            // setBlue above.
            List<CarpoolSafetyEntity> data = safetyEntityMap.get(currentTab);
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    SecureFlagViewPro.FlagItem flagItem = new SecureFlagViewPro.FlagItem();
                    flagItem.setText3(data.get(i).getTitle());
                    flagItem.setTitle(data.get(i).getUrl());
                    // The URL is stored as the title, so the more icon appears only for items with
                    // a link.
                    flagItem.setShowMoreIcon(!TextUtils.isEmpty(flagItem.getTitle()));
                    flags.add(flagItem);
                }
            } else {
                SecureFlagViewPro.FlagItem flagItem = new SecureFlagViewPro.FlagItem();
                flagItem.setText3("安全中心");
                flagItem.setShowMoreIcon(true);
                flags.add(flagItem);
                sfvSecurityCenter.setWhite();
            }
            sfvSecurityCenter.setRecordListener(null);
            if (fromAssemblyPoint) {
                refreshRecordPrompt();
            }
        }
        sfvSecurityCenter.setData(flags);

        if (currentTab == 3) {
            showSecurityCenterView();
        }
    }


    /**
     * Each child is optional. Only those already created receive the flag.
     */
    public void setLocateVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15039, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (taxiFragment != null) {
            taxiFragment.setAddressFlag(visible);
        }
        if (carpoolFragment != null) {
            carpoolFragment.setAddressFlag(visible);
        }
    }

    public static AdEntityVO accessSetAdEntity(MainPassengerFragment mainPassengerFragment, AdEntityVO adEntityVO) {
        mainPassengerFragment.adEntity = adEntityVO;
        return adEntityVO;
    }

    public static int accessSetPageIndex(MainPassengerFragment mainPassengerFragment, int i) {
        mainPassengerFragment.pageIndex = i;
        return i;
    }

    public void showQuickOrder(QuickOrderInfo quickOrderInfo) {
        if (PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect, false, 15033, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // This runs only once per launch. isFirstLaunch is cleared before binding, so later calls
        // return early even if binding fails. presenter must be set by now.
        if (quickOrderInfo == null || !canShowQuickOrder() || !isFirstLaunch) {
            return;
        }
        isFirstLaunch = false;
        rl_main_title_inner_container.setVisibility(View.GONE);
        rl_main_passenger_contianer_top.setVisibility(View.GONE);
        ll_title_home_new_container.setVisibility(View.GONE);
        rl_index_new_coupon_container.setVisibility(View.GONE);
        hideIndexPanels();
        llSubmit.setVisibility(View.VISIBLE);
        hasLoaded = false;
        presenter.bindQuickOrder(quickOrderInfo, isv_index_new, cityPresenter, true);
        lastScrollY = 2;
    }

    public static AdNewEntity accessSetAdNewEntity(MainPassengerFragment mainPassengerFragment, AdNewEntity adNewEntity) {
        mainPassengerFragment.adNewEntity = adNewEntity;
        return adNewEntity;
    }

    public static void accessUpdateTabScale(MainPassengerFragment mainPassengerFragment, int i, int i2) {
        mainPassengerFragment.updateTabScale(i, i2);
    }

    /**
     * 更新待办信息
     *
     * @param passengerTodoListResp
     */
    private void updateTodoList(GetPassengerTodoListResp passengerTodoListResp) {
        if (PatchProxy.proxy(new Object[]{passengerTodoListResp}, this, changeQuickRedirect, false, 15061, new Class[]{GetPassengerTodoListResp.class}, Void.TYPE).isSupported) {
            return;
        }
        // The response is stored even when null or empty, so showTaxiRollAds sees the latest
        // state. A null list leaves every view untouched.
        this.passengerTodoListResp = passengerTodoListResp;
        if (passengerTodoListResp == null) {
            return;
        }
        if (passengerTodoListResp.getList() == null) {
            return;
        }
        if (!UserManager.isLoggedIn()) {
            psgToDoRide.setVisibility(View.GONE);
            return;
        }

        if (passengerTodoListResp.getList().size() > 0) {
            rl_sequential_layout.setVisibility(View.GONE);
            psgToDoRide.setVisibility(View.VISIBLE);


            if (passengerTodoListResp.getList().size() == 1 && passengerTodoListResp.getList().get(0) != null) {
                NewGeneralRideEntity rideEntity = (NewGeneralRideEntity) passengerTodoListResp.getList().get(0);
                if (rideEntity.getRideStatusType() != 1) {
                    reportOrderProgressEvent("ckd_service_progress_order_view");
                }
            }else{
                trackOrderStatus("ckd_service_progress_order_view");
            }

        } else {
            if ((!CollectionUtils.isEmpty(adList) && currentTab == 2) || (!CollectionUtils.isEmpty(adEntities) && currentTab == 1)) {
                rl_sequential_layout.setVisibility(View.VISIBLE);
            } else {
                rl_sequential_layout.setVisibility(View.GONE);
            }

            psgToDoRide.setVisibility(View.GONE);
            // getInstance is reached only after isInitialized confirms the guard exists.
            if(YawRouteGuard.isInitialized()) {
                YawRouteGuard.getInstance().clearState();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RideUpdateEvent rideUpdateEvent) {
        if (PatchProxy.proxy(new Object[]{rideUpdateEvent}, this, changeQuickRedirect, false, 15085, new Class[]{RideUpdateEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same reload order as for a cancel notice.
        loadPassengerHomeInfo();
        if (viewModel != null) {
            viewModel.loadPassengerTodoList();
        }
    }

    /**
     * 切换到安全中心页签
     *
     * @param position
     */
    public void enterSecurityMode(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15068, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        // Already on the security tab, so this does nothing. oldTab is captured before currentTab
        // changes, so the right fragment is swapped out.
        if (currentTab == 3) {
            return;
        }
        int oldTab = currentTab;
        currentTab = 3;
        isv_index_new.setCurrentIndex(3);
        if (isv_index_new != null && isv_index_new.scrollState == 1) {
            resetAssemblyPanel();
        }
        // Only tab 1 maps to the taxi fragment. Any other previous tab is treated as carpool.
        BaseHomeFragment frag = oldTab == 1 ? taxiFragment : carpoolFragment;
        switchFragment(assemblySeatFragment, frag, R.anim.alpha_in, R.anim.alpha_out);
        if (assemblySeatFragment != null) {
            assemblySeatFragment.updateVisible(false);
        }
        showSecurityCenterView();
        indexScrollTabView.setTab(3);
        index_tab_list_view.setTab(3);

        clearCardAds();
        // -1 clears the card's business type, and the card is hidden with the ads while the
        // security center shows.
        cardTopAdView.setBusinessType(-1);
        rl_sequential_layout.setVisibility(View.GONE);
        cardTopAdView.setVisibility(View.GONE);
        floatAddressView.setVisibility(View.GONE);
        sfvSecurityCenter.setVisibility(View.VISIBLE);
        updateSecurityPanel();
    }

    public static void accessUpdateSecurityAndBanners(MainPassengerFragment mainPassengerFragment, boolean z, CarpoolNearbyInfoEntity carpoolNearbyInfoEntity, TaxiNearDriverEntity taxiNearDriverEntity) {
        mainPassengerFragment.updateSecurityAndBanners(z, carpoolNearbyInfoEntity, taxiNearDriverEntity);
    }

    public static int accessSetAdCount(MainPassengerFragment mainPassengerFragment, int i) {
        mainPassengerFragment.adCount = i;
        return i;
    }

    /**
     * 展示网约车轮播广告
     *
     * @param ads
     */
    public void showTaxiRollAds(List<AdEntityVO> ads) {
        if (PatchProxy.proxy(new Object[]{ads}, this, changeQuickRedirect, false, 15062, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The list is stored before any early return, so updateTodoList can restore the strip with
        // these ads later.
        adEntities = ads;
        // Once this user flag is set, the strip stays hidden whatever ads arrive.
        if (AppPreferences.getInstance().readCachedBoolean("sp_index_taxi_ad", false)) {
            rl_sequential_layout.setVisibility(View.GONE);
            return;
        }
        // On the carpool tab the strip belongs to carpool ads, so it is left as it is.
        if (currentTab == 2) {
            return;
        }
        if (ads == null || ads.size() == 0) {
            rl_sequential_layout.setVisibility(View.GONE);
            return;
        }
        if (closeAdMode == 1) {
            iv_close_ad.setVisibility(View.VISIBLE);
        } else {
            iv_close_ad.setVisibility(View.GONE);
        }
        if (passengerTodoListResp != null && passengerTodoListResp.getList() != null && passengerTodoListResp.getList().size() > 0) {
            rl_sequential_layout.setVisibility(View.GONE);
        } else if (UserManager.isLoggedIn()) {
            rl_sequential_layout.setVisibility(View.VISIBLE);
        }
        sequentialPlayLayout.setAutoPlay(true);
        // The adapter is built once. Later calls only swap its data, so the exposure and view
        // logic keep the first adapter's code.
        if (rollAdapter == null) {
            rollAdapter = new RollView.RollAdapter<AdEntityVO>(ads) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public View getView(Context context, ViewGroup parent, View convertView, AdEntityVO adEntityVO) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{context, parent, convertView, adEntityVO}, this, changeQuickRedirect, false, 15197,
                            new Class[]{Context.class, ViewGroup.class, View.class, AdEntityVO.class}, View.class);
                    if (result.isSupported) {
                        return (View) result.result;
                    }
                    if (convertView == null) {
                        LayoutInflater inflater = LayoutInflater.from(MainPassengerFragment.accessInflaterActivity(MainPassengerFragment.this));
                        // inflater is declared as LayoutInflater, so the instanceof test is true
                        // for any non-null value and the item is always inflated through
                        // XMLParseInstrumentation.
                        convertView = !(inflater instanceof LayoutInflater)
                                ? inflater.inflate(R.layout.item_index_ad_passenger, null)
                                : XMLParseInstrumentation.inflate(inflater, R.layout.item_index_ad_passenger, null);
                    }
                    // A null entry returns the view unchanged. A recycled view keeps its previous
                    // text and image.
                    if (adEntityVO != null) {
                        TextView textView = (EmojiconTextView) convertView.findViewById(R.id.emojiconTextView);
                        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_notice);
                        if (textView != null) {
                            textView.setText(adEntityVO.getDescriptionv2());
                        }
                        if (imageView != null) {
                            GlideImageUtils.loadImage(adEntityVO.getImageUrl(), imageView, R.drawable.icon_operation_text_homepage);
                        }
                    }
                    return convertView;
                }

                @Override
                public void onItemShow(AdEntityVO adEntityVO, int position) {
                    if (PatchProxy.proxy(new Object[]{adEntityVO, new Integer(position)}, this, changeQuickRedirect, false, 15198,
                            new Class[]{AdEntityVO.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // 轮播展示时上报曝光
                    if (adEntityVO != null && MainPassengerFragment.accessIsAdExposable(MainPassengerFragment.this) && UserManager.getRole() == 1
                            && MainPassengerFragment.this.rl_sequential_layout.getVisibility() == View.VISIBLE) {
                        MainPassengerFragment.accessReportAdView(MainPassengerFragment.this, adEntityVO);
                        if (adEntityVO.getMonitor() != null && !CollectionUtils.isEmpty(adEntityVO.getMonitor().getExposureUrlList())) {
                            AdReporter.reportExposure(MainPassengerFragment.accessExposureActivity(MainPassengerFragment.this), null, false,
                                    adEntityVO.getMonitor().getExposureUrlList());
                        }
                    }
                }
            };
            sequentialPlayLayout.setAdapter(rollAdapter);
        } else {
            rollAdapter.setData(ads);
            rollAdapter.notifyDataChanged();
        }
        // The click listener is replaced on every call, so clicks index into the list passed to
        // the latest call. The bounds check guards against a stale position.
        sequentialPlayLayout.setOnItemClick(new RollView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(View view, int position) {
                if (PatchProxy.proxy(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 15199,
                        new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (ads != null && position >= 0 && position < ads.size() && ads.get(position) != null && ads.size() > 0) {
                    AdReporter.openAd(DiDaApplicationLike.getCurrentActivity(), ads.get(position));
                }
            }
        });
    }
}
