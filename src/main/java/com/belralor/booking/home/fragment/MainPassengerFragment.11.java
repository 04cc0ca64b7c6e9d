package com.belralor.booking.home.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.common.GetPassengerTodoListResp;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.logic.modle.GetPassengerTodoListModel;
import com.tortelix.order.service.logic.modle.PsgTodoBaseItemModel;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.driverstation.entity.DStatusUpdateInfo;
import com.belralor.booking.driverstation.entity.PDriverCancelInfo;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.jsonentity.CarpoolSafetyEntity;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.entity.NewPassengerHomeEntity;
import com.belralor.booking.home.entity.OdtPayFailedEvent;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.entity.StatiscalOrderEntity;
import com.belralor.booking.home.widget.IndexCardTopAdView;
import com.belralor.booking.home.widget.IndexScrollView;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.taxi.entity.TaxiNearDriverEntity;
import com.belralor.booking.widget.RollView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.rockerhieu.emojicon.EmojiconTextView;

import app.passenger.home.listener.NewAddressProvider;
import shared.lib.app.bus.event.AdStateEvent;
import app.chat.model.FlagCounter;
import app.chat.model.OrderStatusEvent;
import app.chat.model.RefreshEvent2;
import app.chat.model.SpareMarker;
import app.prefs.AppPreferences;
import app.util.CollectionUtils;
import app.util.GlideImageUtils;
import app.home.view.HomeCallback;
import app.home.view.OnStateChangedListener;
import app.home.view.SubmitInfoHost;
import app.download.PassengerSubmitPresenter;
import app.home.index.HomeNavigator;
import h.n.a.j.model.EmptyModelC;
import h.n.a.j.model.EmptyModelD;
import app.util2.AdReporter;
import app.util2.ScreenUtil;
import com.belralor.booking.me.controller.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页乘客端Fragment
 */
@Instrumented
public class MainPassengerFragment extends BaseFragment implements SubmitInfoHost, MapSelectPointFragment.MapSelectListener, View.OnClickListener, OnStateChangedListener, NewAddressProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String SCHEMA_STATUS_KEY = "schemaStatus";
    public IndexViewModel indexViewModel;
    public MainPassengerViewModel viewModel;
    public HomeCallback cityPresenter;
    public PassengerSubmitPresenter presenter;
    @BindView(R.id.ll_submit)
    public View llSubmit;
    @BindView(R.id.isv_index_new)
    public IndexScrollView isv_index_new;
    @BindView(R.id.rl_main_title_inner_container)
    public ViewGroup rl_main_title_inner_container;

    @BindView(R.id.rl_main_passenger_contianer_top)
    public FrameLayout rl_main_passenger_contianer_top;

    @BindView(R.id.rl_sequential_layout)
    public ViewGroup rl_sequential_layout;
    @BindView(R.id.sequential_play_layout)
    public RollView sequentialPlayLayout;
    public RollView.RollAdapter rollAdapter;
    public List<AdEntityVO> adList;
    @BindView(R.id.ll_title_home_new_container)
    public LinearLayout ll_title_home_new_container;

    @BindView(R.id.rl_index_new_coupon_container)
    public ConstraintLayout rl_index_new_coupon_container;

    @BindView(R.id.iv_close_ad)
    public ImageView iv_close_ad;

    @BindView(R.id.cardTopAd)
    public IndexCardTopAdView cardTopAdView;

    public AssemblySeatFragment assemblySeatFragment;
    public CarpoolFragment carpoolFragment;
    public TaxiFragment taxiFragment;
    public int businessType;
    public SecureViewModel secureViewModel;
    public final float scrollThreshold;
    public int currentMode;

    public boolean hasScanned = false;
    public boolean hasLoaded;
    public boolean isFirstLaunch;
    public boolean isAdEnabled;
    public boolean isTaxiMode;
    public int carpoolTopThreshold;
    public int lastScrollY;
    public boolean hasShownAd;
    public boolean isLocationReady;
    public HashMap<Integer, List<CarpoolSafetyEntity>> safetyEntityMap;
    public GetPassengerTodoListResp passengerTodoListResp;
    public GetPassengerTodoListModel todoListModel;
    public String cityName;
    public IndexScrollView.OnScrollStateListener scrollStateListener;

    public void updateAdList(List<AdEntityVO> ads) {
        // When a Robust hot-fix patch is loaded into changeQuickRedirect for this method's id, the
        // patched code runs and this body is skipped. Every method here opens the same way, and
        // the id and parameter class array must keep matching the signature.
        if (PatchProxy.proxy(new Object[]{ads}, this, changeQuickRedirect, false, 15063, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        adList = ads;
        //缓存
        if (AppPreferences.getInstance().readCachedBoolean("sp_index_ride_ad", false)) {
            rl_sequential_layout.setVisibility(View.GONE);
        } else if (businessType == 1) {
            return;
        } else {
            // A null or empty list hides the strip, and no adapter is created or updated.
            if (null == ads || ads.size() == 0) {
                rl_sequential_layout.setVisibility(View.GONE);
                return;
            }
            // The close button shows only when carpoolTopThreshold is exactly 1.
            if (carpoolTopThreshold == 1) {
                iv_close_ad.setVisibility(View.VISIBLE);
            } else {
                iv_close_ad.setVisibility(View.GONE);
            }
            if (passengerTodoListResp != null && passengerTodoListResp.getList() != null && passengerTodoListResp.getList().size() > 0) {
                rl_sequential_layout.setVisibility(View.GONE);
            } else if (UserManager.isLoggedIn()) {
                rl_sequential_layout.setVisibility(View.VISIBLE);
            }
            sequentialPlayLayout.setAlphaEnabled(true);
            // The adapter is built once, from the first non-empty list. Later calls only swap its
            // items and notify, so the RollView keeps its adapter instance.
            if (rollAdapter == null) {
                rollAdapter = new RollView.RollAdapter<AdEntityVO>(ads) {

                    @Override
                    public View createView(Context context, ViewGroup parent, View convertView, AdEntityVO adEntityVO) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, parent, convertView, adEntityVO}, this, changeQuickRedirect, false, 15200, new Class[]{Context.class, ViewGroup.class, View.class, AdEntityVO.class}, View.class);
                        if (result.isSupported) {
                            return (View) result.result;
                        }
                        // Views are recycled. Inflation happens only when no convertView is
                        // offered, and it uses a null parent, so the root's layout params come
                        // from the RollView.
                        if (convertView == null) {
                            LayoutInflater layoutInflater = LayoutInflater.from(getAttachedActivity(MainPassengerFragment.this));
                            // The instanceof test is false only for a null inflater. Otherwise
                            // inflation is routed through the Bonree XML parse wrapper.
                            convertView = layoutInflater instanceof LayoutInflater ? XMLParseInstrumentation.inflate(layoutInflater, R.layout.item_index_ad_passenger, null) : layoutInflater.inflate(R.layout.item_index_ad_passenger, null);
                        }
                        // A null entry still returns the recycled or fresh view, just without text
                        // or image set.
                        if (adEntityVO != null) {
                            EmojiconTextView textView = (EmojiconTextView) convertView.findViewById(R.id.emojiconTextView);
                            ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_notice);
                            if (textView != null) {
                                textView.setText(adEntityVO.getDescriptionv2());
                            }
                            if (imageView != null) {
                                GlideImageUtils.loadWithResourcePlaceholders(adEntityVO.getImageUrl(), imageView, R.drawable.icon_operation_text_homepage);
                            }
                        }
                        return convertView;
                    }

                    @Override
                    public void bindView(AdEntityVO adEntityVO, int position) {
                        if (PatchProxy.proxy(new Object[]{adEntityVO, new Integer(position)}, this, changeQuickRedirect, false, 15201, new Class[]{AdEntityVO.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Exposure is counted only for a bound, non-null ad while the page is in
                        // its pending state, the current role is 1 and the strip is visible.
                        // Binding while hidden reports nothing.
                        if (adEntityVO != null && MainPassengerFragment.isPendingState(MainPassengerFragment.this)
                                && UserManager.getCurrentRole() == 1
                                && rl_sequential_layout.getVisibility() == View.VISIBLE) {
                            MainPassengerFragment.showAdExposure(MainPassengerFragment.this, adEntityVO);
                            //曝光
                            if (adEntityVO.getMonitor() != null && !CollectionUtils.isEmpty(adEntityVO.getMonitor().getExposureUrlList())) {
                                AdReporter.reportUrlList(MainPassengerFragment.getCurrentActivity(MainPassengerFragment.this), null, false, adEntityVO.getMonitor().getExposureUrlList());
                            }
                        }
                    }
                };
                sequentialPlayLayout.setAdapter(rollAdapter);
            } else {
                rollAdapter.setDataList(ads);
                rollAdapter.notifyDataChanged();
            }
            if (cardTopAdView != null) {
                if (cardTopAdView.getVisibility() == View.VISIBLE) {
                    // The map page index is offset by the card's height less 20dp. With a 120px
                    // card on a density-3 screen, 20dp is 60px, giving an offset of 60. A hidden
                    // card resets it to 0.
                    HomeNavigator.setMapPageIndexAnimated(activity, cardTopAdView.getHeight() - (int) ScreenUtil.dpToPx(20.0F));
                } else {
                    HomeNavigator.setMapPageIndexAnimated(activity, 0);
                }
            }
            // The listener is replaced on every call and captures this call's ads list, so a click
            // resolves against the most recent list passed in.
            sequentialPlayLayout.setOnItemClick(new RollView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int index) {
                    if (PatchProxy.proxy(new Object[]{view, new Integer(index)}, this, changeQuickRedirect, false, 15202, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The index is bounds-checked against the captured list, so a click on a
                    // position the list no longer has does nothing.
                    if (ads != null && index >= 0 && index < ads.size()
                            && ads.get(index) != null && ads.size() > 0) {
                        AdReporter.handleAdVoAction(DiDaApplicationLike.getCurrentActivity(), ads.get(index));
                    }
                }
            });
        }
    }

    public static void callUpdateState(MainPassengerFragment fragment, int first, int second) {
        fragment.updateState(first, second);
    }

    public static void callShowNearbyTaxiDrivers(MainPassengerFragment fragment, int type, TaxiNearDriverEntity entity) {
        fragment.showNearbyTaxiDrivers(type, entity);
    }

    public static List callMergeLists(MainPassengerFragment fragment, List list, List list1) {
        return fragment.mergeLists(list, list1);
    }

    public static void callBindPassengerHome(MainPassengerFragment fragment, NewPassengerHomeEntity entity) {
        fragment.bindPassengerHome(entity);
    }

    private void trackTopAdExposure(AdEntityVO adEntityVO) {
        if (PatchProxy.proxy(new Object[]{adEntityVO}, this, changeQuickRedirect, false, 15098, new Class[]{AdEntityVO.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is logged unless the ad carries an information block. The current businessType
        // is sent with the title and URL.
        if (adEntityVO != null && adEntityVO.getInformation() != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("title", adEntityVO.getInformation().getDescriptionv2());
            map.put("url", adEntityVO.getInformation().getAdUrl());
            map.put("business", businessType);
            AdReporter.onEvent(activity, "ckd_basic_app_exposure_top_location", map);
        }
    }

    @Override
    public void onPageChanged(int page) {
        if (PatchProxy.proxy(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 15109, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (taxiFragment != null) {
            taxiFragment.onPageChanged(page);
        }
        if (carpoolFragment != null) {
            carpoolFragment.onPageChanged(page);
        }
        // hasShownAd is set only while attached, with ads disabled, not yet scanned, in taxi mode
        // and at scroll 0. A visible submit panel also returns before the presenter step below
        // runs.
        if (isAdded() && !isAdEnabled && !hasScanned && isTaxiMode && lastScrollY == 0) {
            if (llSubmit.getVisibility() == View.VISIBLE) {
                return;
            }
            hasShownAd = true;
        }
        if (presenter != null) {
            // This is an else-if, so a presenter moved from state 2 to 0 here is not also expanded
            // in the same call. Only one already in state 0 expands.
            if (presenter.getState() == 2) {
                presenter.setState(0);
            } else if (presenter.getState() == 0) {
                presenter.setExpanded(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent2 refreshEvent2) {
        if (PatchProxy.proxy(new Object[]{refreshEvent2}, this, changeQuickRedirect, false, 15086, new Class[]{RefreshEvent2.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only these four event codes trigger a reload. Any other RefreshEvent2 is ignored.
        if (refreshEvent2 != null && (refreshEvent2.g() == 1011 || refreshEvent2.g() == 1016 || refreshEvent2.g() == 1006 || refreshEvent2.g() == 1008)) {
            loadPassengerHomeInfo();
            if (viewModel != null) {
                viewModel.loadPassengerTodoList();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DStatusUpdateInfo dStatusUpdateInfo) {
        if (PatchProxy.proxy(new Object[]{dStatusUpdateInfo}, this, changeQuickRedirect, false, 15087, new Class[]{DStatusUpdateInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        loadPassengerHomeInfo();
        if (viewModel != null) {
            viewModel.loadPassengerTodoList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PDriverCancelInfo pDriverCancelInfo) {
        if (PatchProxy.proxy(new Object[]{pDriverCancelInfo}, this, changeQuickRedirect, false, 15088, new Class[]{PDriverCancelInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        loadPassengerHomeInfo();
        if (viewModel != null) {
            viewModel.loadPassengerTodoList();
        }
    }

    public void checkRecordPermissions(List<NewGeneralRideEntity> entities) {
        if (PatchProxy.proxy(new Object[]{entities}, this, changeQuickRedirect, false, 15108, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty list does nothing, including no permission tracking.
        if (entities == null || entities.size() <= 0) {
            return;
        }
        List<String> rideIds = new ArrayList<>();
        List<String> odIds = new ArrayList<>();
        int rideStatus = -1;
        for (int i = 0; i < entities.size(); i++) {
            NewGeneralRideEntity rideEntity = entities.get(i);
            // Candidates have voice_state 1 and are not already recording under their record type.
            // Type 2 is recorded as "2" and everything else as "1".
            if (rideEntity != null && rideEntity.getVoice_state() == 1 && !RecordManager.getInstance().isRecord(1, rideEntity.getType() == 2 ? "2" : "1", String.valueOf(rideEntity.getBusiness_id()))) {
                if (rideEntity.getType() == 2) {
                    odIds.add(String.valueOf(rideEntity.getBusiness_id()));
                } else if (rideEntity.getBigStatus() >= 60 && rideEntity.getBigStatus() < 80) {
                    rideIds.add(String.valueOf(rideEntity.getBusiness_id()));
                    if (rideStatus == -1) {
                        rideStatus = rideEntity.getBigStatus();
                    }
                }
            }

        }
        // A permission check is tracked for every candidate before the grant result decides what
        // happens next.
        if (odIds.size() > 0) {
            for (String item : odIds) {
                RecordManager.getInstance().trackRecordCheckPermission(getActivity(), item, 1);
            }
        }
        if (rideIds.size() > 0) {
            for (String item : rideIds) {
                RecordManager.getInstance().trackRecordCheckPermission(getActivity(), item, 1);
            }
        }

        String businessId;
        boolean allPermission = RecordManager.getInstance().isAllGranted(getActivity());
        // With all permissions granted, recording starts once per group. Type "2" gets no ride
        // status (-1), and type "1" gets the first qualifying status for the whole group.
        if (allPermission) {
            if (odIds.size() > 0) {
                startVoiceRecord("2", -1, odIds);
            }
            if (rideIds.size() > 0) {
                startVoiceRecord("1", rideStatus, rideIds);
            }
        } else {
            // Without full permissions nothing is recorded. A sound-record post with final
            // argument 2 is sent for each candidate instead.
            if (odIds.size() > 0) {
                for (int i = 0; i < odIds.size(); i++) {
                    businessId = odIds.get(i);
                    //上传数据
                    secureViewModel.postSoundRecord(1, businessId, "2", 2);
                }
            }
            if (rideIds.size() > 0) {
                for (int i = 0; i < rideIds.size(); i++) {
                    businessId = rideIds.get(i);
                    //上传数据
                    secureViewModel.postSoundRecord(1, businessId, "1", 2);
                }
            }
        }
    }

    private void trackOrderStatus(String flag) {
        if (PatchProxy.proxy(new Object[]{flag}, this, changeQuickRedirect, false, 15122, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        List<StatiscalOrderEntity> statiscalOrderEntityList = new ArrayList<>();
        if (todoListModel != null && !CollectionUtils.isEmpty(todoListModel.getList())) {
            for (int i = 0; i < todoListModel.getList().size(); i++) {
                StatiscalOrderEntity entity = new StatiscalOrderEntity();
                PsgTodoBaseItemModel baseItemModel = (PsgTodoBaseItemModel) todoListModel.getList().get(i);
                if (baseItemModel != null) {
                    entity.setBusiness_id(baseItemModel.getBusinessId() + "");
                    entity.setBusiness_type(baseItemModel.getBusinessType() + "");
                    String status = "";
                    // Type 2 reports its state. Type 1 reports the larger of driver and passenger
                    // status, so 30 and 40 report "40". Any other type reports an empty status.
                    if (baseItemModel.getBusinessType() == 2) {
                        status = baseItemModel.getState() + "";
                    } else if (baseItemModel.getBusinessType() == 1) {
                        status = Math.max(baseItemModel.getDriver_status(), baseItemModel.getPassenger_status()) + "";
                    }
                    entity.setStatus(status);
                    statiscalOrderEntityList.add(entity);
                }
            }
        }
        map.put("order_list", statiscalOrderEntityList);
        map.put("role", 1);
        AdReporter.onEvent(getContext(), flag, map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagCounter counter) {
        if (PatchProxy.proxy(new Object[]{counter}, this, changeQuickRedirect, false, 15089, new Class[]{FlagCounter.class}, Void.TYPE).isSupported) {
            return;
        }
        // Events arriving while the fragment is detached are dropped rather than queued.
        if (isAdded() && counter != null) {
            refreshHomeData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpareMarker spareMarker) {
        if (PatchProxy.proxy(new Object[]{spareMarker}, this, changeQuickRedirect, false, 15090, new Class[]{SpareMarker.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isAdded() && spareMarker != null) {
            if (indexViewModel != null) {
                indexViewModel.loadMapPoints();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderStatusEvent orderStatusEvent) {
        if (PatchProxy.proxy(new Object[]{orderStatusEvent}, this, changeQuickRedirect, false, 15091, new Class[]{OrderStatusEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (viewModel != null) {
            viewModel.loadPassengerTodoList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdStateEvent adStateEvent) {
        if (PatchProxy.proxy(new Object[]{adStateEvent}, this, changeQuickRedirect, false, 15092, new Class[]{AdStateEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (adStateEvent != null) {
            if (viewModel != null) {
                // adVisible is updated only when the view model exists. Without it, the seat
                // fragment is not reloaded either.
                viewModel.adVisible = adStateEvent.isAdVisible();
                if (assemblySeatFragment != null && assemblySeatFragment.isAdded()) {
                    // The scroll view settles onto the new page before the seat fragment reloads.
                    isv_index_new.settleToNewPage();
                    assemblySeatFragment.reload(true);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OdtPayFailedEvent odtPayFailedEvent) {
        if (PatchProxy.proxy(new Object[]{odtPayFailedEvent}, this, changeQuickRedirect, false, 15093, new Class[]{OdtPayFailedEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (assemblySeatFragment != null && assemblySeatFragment.isAdded()) {
            assemblySeatFragment.handlePayFailed();
        }
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15111, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (taxiFragment != null) {
            taxiFragment.onRefresh();
            // The taxi helper is re-initialised after every taxi refresh.
            taxiFragment.initTaxiHelper();
        }
        if (carpoolFragment != null) {
            carpoolFragment.onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyModelC entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 15094, new Class[]{EmptyModelC.class}, Void.TYPE).isSupported) {
            return;
        }
        resetState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyModelD entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 15095, new Class[]{EmptyModelD.class}, Void.TYPE).isSupported) {
            return;
        }
        reloadTab(1);
    }

    public void showQuickOrder2(QuickOrderInfo quickOrderInfo) {
        if (PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect, false, 15034, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // This runs at most once per isFirstLaunch. The flag is cleared before the UI changes, so
        // a repeat call is a no-op. presenter must be non-null by now.
        if (quickOrderInfo != null && checkHelperState() && isFirstLaunch) {
            isFirstLaunch = false;
            rl_main_title_inner_container.setVisibility(View.GONE);
            rl_main_passenger_contianer_top.setVisibility(View.GONE);
            ll_title_home_new_container.setVisibility(View.GONE);
            rl_index_new_coupon_container.setVisibility(View.GONE);
            hideHomeHeader();
            // All header and coupon areas are hidden before the submit panel is shown in their
            // place.
            llSubmit.setVisibility(View.VISIBLE);
            hasLoaded = false;
            presenter.showQuickOrder(quickOrderInfo, isv_index_new, cityPresenter, true);
            // A non-zero lastScrollY stops onPageChanged from setting hasShownAd while the quick
            // order is up.
            lastScrollY = 1;
        }
    }
}
