package com.belralor.booking.newpassengerhome.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.modle.PsgTodoRideItemModel;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.entity.jsonentity.CarTraceListEntity;
import com.belralor.booking.entity.jsonentity.CarpoolSafetyEntity;
import com.belralor.booking.home.controller.PlaceAnOrderHelperV950;
import com.belralor.booking.home.entity.CarpoolNearbyInfoEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.me.activity.ThreshPassengerGroupOrderDetailActivity;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.newpassengerhome.widget.MainCardTopStatusView;
import com.belralor.booking.newpassengerhome.widget.NewAddressView;
import com.belralor.booking.passenger.widget.PlaceAnOrderViewV950;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.widget.RollView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.chat.model.ActionEvent;
import app.chat.model.LoginStateEvent;
import app.chat.model.StateChangeEvent;
import app.prefs.AppPreferences;
import app.util.TextHelper;
import app.util.GlideImageUtils;
import app.util.CollectionUtils;
import app.home.view.SubmitInfoHost;
import app.home.view.PlaceOrderHost;
import app.home.view.OnStateChangedListener;
import app.download.PassengerSubmitPresenter;
import app.net.NetClient;
import app.net.RestNetClient;
import com.belralor.booking.me.controller.UserManager;
import app.ad.callback.SubmitInfoViewProvider;
import app.passenger.home.listener.PlaceOrderCallback;
import app.passenger.home.navigation.QuickOrderHandler;
import app.home.index.HomeNavigator;
import app.home.index.HomeActionHandler;
import app.carpool.model.NameHolder;
import app.util2.PassengerOrderNavigator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class MainPassengerFragment extends BaseFragment implements SubmitInfoViewProvider, SubmitInfoHost,
        PlaceOrderHost, MapSelectPointFragment.MapSelectCallback,
        View.OnClickListener, OnStateChangedListener,
        PlaceOrderCallback, MainCardTopStatusView.VisibilityChangeListener, MainCardTopStatusView.ToDoListener {

    /**
     * Robust hook. When a redirect is installed for a method, PatchProxy runs it, and the method's
     * own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int REQUEST_CODE = 102;

    /**
     * Index of the tab shown first. Tab 1 is the one the taxi results are applied on.
     */
    public static final int DEFAULT_TAB_INDEX = 1;

    public static final int STATE_ON = 1;

    public SecureViewModel secureViewModel;

    public QuickOrderHandler carpoolQuickOrderHandler;

    @BindView(R.id.floatAddressView)
    public NewAddressView floatAddressView;

    @BindView(R.id.floatPlaceAnOrderViewV950)
    public PlaceAnOrderViewV950 floatPlaceAnOrderViewV950;

    @BindView(R.id.iv_main_title_icon)
    public ImageView iv_main_title_icon;

    @BindView(R.id.iv_main_title_icon_not_login)
    public ImageView iv_main_title_icon_not_login;

    @BindView(R.id.iv_tab_bottom_shadow)
    public View iv_tab_bottom_shadow;

    @BindView(R.id.ll_title_home_new_container)
    public LinearLayout ll_title_home_new_container;

    @BindView(R.id.card_top_exception)
    public MainCardTopStatusView mainCardTopStatusView;
    public PassengerSubmitPresenter carpoolHelper;
    public boolean hasLoaded;
    public boolean canShowAtmosphere;
    public boolean atmosphereEnabled;
    public boolean atmosphereVisible;
    public boolean isMapReady;
    public boolean hasPendingAd;

    public boolean isTodoPending;

    public int currentTabIndex;
    public TaxiNewFragment taxiFragment;

    public CarpoolNewFragment carpoolFragment;

    public PlaceAnOrderHelperV950 placeAnOrderHelper;

    public MainPassengerFragment passengerFragment;
    public final float scale;

    public boolean isCardExpanded;
    public HashMap<Integer, List<CarpoolSafetyEntity>> safetyEntityMap;
    public int cardStatus;
    public MapPointEntity mapPoint;
    public RollView.RollAdapter rollAdapter;
    public View.OnClickListener onClickListener;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActionEvent actionEvent) {
        if (PatchProxy.proxy(new Object[]{actionEvent}, this, changeQuickRedirect, false, 23414, new Class[]{ActionEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        String action = actionEvent.getAction();
        // The hash comparison is a pre-test and equals decides, so only "action_refresh_user_logo"
        // matches. The avatar is swapped in only when user info exists and has a non-empty logo
        // URL.
        if (((action.hashCode() == 551729010 && action.equals("action_refresh_user_logo")) ? 0 : -1) == 0 && UserManager.getUserInfo() != null && !TextUtils.isEmpty(UserManager.getUserInfo().getLogoUrl())) {
            this.iv_main_title_icon_not_login.setVisibility(View.GONE);
            this.iv_main_title_icon.setVisibility(View.VISIBLE);
            GlideImageUtils.loadWithResourcePlaceholders(UserManager.getUserInfo().getLogoUrl(), this.iv_main_title_icon, R.drawable.default_head_passenger);
        }
    }

    private void loadNearbyInfo(com.evterix.didamap.entity.LatLng latLng) {
        // A null location sends no request.
        if (PatchProxy.proxy(new Object[]{latLng}, this, changeQuickRedirect, false, 23394, new Class[]{com.evterix.didamap.entity.LatLng.class}, Void.TYPE).isSupported || latLng == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        if (!TextHelper.isEmpty((CharSequence) UserManager.getCid())) {
            hashMap.put("user_cid", UserManager.getCid());
        }
        hashMap.put("lon", latLng.lng + "");
        hashMap.put("lat", latLng.lat + "");
        RestNetClient.getInstance().getAsync("carpool/support/passenger/near", hashMap, new NetClient.ApiCallback<CarpoolNearbyInfoEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(CarpoolNearbyInfoEntity carpoolNearbyInfoEntity) {
                if (PatchProxy.proxy(new Object[]{carpoolNearbyInfoEntity}, this, changeQuickRedirect, false, 23516, new Class[]{CarpoolNearbyInfoEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Nearby carpool info is shown only on tab 2. Driver state is updated on any tab
                // once the fragment is added. Booking counts as enabled for any nonzero
                // is_booking_enable.
                if (carpoolNearbyInfoEntity != null && MainPassengerFragment.this.isAdded()) {
                    if (MainPassengerFragment.getCurrentTab(MainPassengerFragment.this) == 2) {
                        HomeNavigator.showNearbyCarpool(MainPassengerFragment.this.getContext(), carpoolNearbyInfoEntity);
                    }
                    MainPassengerFragment.updateNearbyDrivers(MainPassengerFragment.this, carpoolNearbyInfoEntity.getIs_booking_enable() != 0, carpoolNearbyInfoEntity, null);
                }
            }
        });
    }

    // Prefers a ride in progress with voice recording on, otherwise the most recently recorded ride.
    private void selectRideForRecord(List<NewGeneralRideEntity> list) {
        // A null or empty list leaves the business record unchanged.
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 23448, new Class[]{List.class}, Void.TYPE).isSupported || CollectionUtils.isEmpty(list)) {
            return;
        }

        NewGeneralRideEntity newGeneralRideEntity = list.get(0);
        // Record times must be strictly above 0 to be picked. If no ride qualifies, the first list
        // entry stays selected. For example, times 0, 7, 7 select the second ride, and times 0, 0
        // keep entry 0.
        long j2 = 0;

        // A ride with voice recording on and a big status from 60 up to but not including 80 wins
        // at once and ends the scan. Otherwise the ride with the largest record time wins, and on
        // a tie the earlier one is kept.
        for (int i2 = 0; i2 < list.size(); i2++) {
            NewGeneralRideEntity newGeneralRideEntity2 = list.get(i2);
            if (newGeneralRideEntity2 != null) {

                if (newGeneralRideEntity2.getVoice_state() == 1 && newGeneralRideEntity2.getBigStatus() >= 60 && newGeneralRideEntity2.getBigStatus() < 80) {

                    newGeneralRideEntity = newGeneralRideEntity2;
                    break;
                }

                long recordTime = RecordManager.getInstance().getRecordTime(2, "3", "" + newGeneralRideEntity2.getBusiness_id());
                if (recordTime > j2) {
                    newGeneralRideEntity = newGeneralRideEntity2;
                    j2 = recordTime;
                }

            }
        }

        // Entry 0 may itself be null when nothing else qualified, so this check is still needed.
        if (newGeneralRideEntity != null) {
            updateBusinessRecord(newGeneralRideEntity.getType(), newGeneralRideEntity.getStatus(), newGeneralRideEntity.getBigStatus(), "" + newGeneralRideEntity.getBusiness_id());
        }
    }

    // Collects rides with voice recording on that are not yet recorded, checks the record permission,
    // then starts recording or reports that recording could not start.
    public void handleRecordPermission(List<NewGeneralRideEntity> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 23426, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty list does nothing, including no permission tracking.
        if (list == null || list.size() <= 0) {
            return;
        }
        List<String> activeRideIds = new ArrayList<>();
        List<String> typeTwoRideIds = new ArrayList<>();
        int bigStatus = -1;
        // Type 2 rides are collected whatever their big status. Other types count only while the
        // big status is from 60 up to but not including 80. Rides already recorded under their
        // type key ("2" or "1") are skipped.
        for (int i2 = 0; i2 < list.size(); i2++) {
            NewGeneralRideEntity newGeneralRideEntity = list.get(i2);
            if (newGeneralRideEntity != null && newGeneralRideEntity.getVoice_state() == 1) {
                String recordType = newGeneralRideEntity.getType() == 2 ? "2" : "1";
                if (!RecordManager.getInstance().isRecord(1, recordType, String.valueOf(newGeneralRideEntity.getBusiness_id()))) {
                    if (newGeneralRideEntity.getType() == 2) {
                        typeTwoRideIds.add(String.valueOf(newGeneralRideEntity.getBusiness_id()));
                    } else if (newGeneralRideEntity.getBigStatus() >= 60 && newGeneralRideEntity.getBigStatus() < 80) {
                        activeRideIds.add(String.valueOf(newGeneralRideEntity.getBusiness_id()));
                        // Only the first active ride's big status is kept, and it is passed for
                        // every id in activeRideIds.
                        if (bigStatus == -1) {
                            bigStatus = newGeneralRideEntity.getBigStatus();
                        }
                    }
                }
            }
        }
        // Permission checks are tracked for every collected id before the grant state is read,
        // whether or not recording will start.
        if (typeTwoRideIds.size() > 0) {
            for (String businessId : typeTwoRideIds) {
                RecordManager.getInstance().trackRecordCheckPermission(getActivity(), businessId, 1);
            }
        }
        if (activeRideIds.size() > 0) {
            for (String businessId : activeRideIds) {
                RecordManager.getInstance().trackRecordCheckPermission(getActivity(), businessId, 1);
            }
        }
        // Recording starts only when every permission is granted. Otherwise each id is reported
        // through postSoundRecord with "2" or "1" for its group.
        if (RecordManager.getInstance().isAllGranted(getActivity())) {
            if (typeTwoRideIds.size() > 0) {
                startVoiceRecord("2", -1, typeTwoRideIds);
            }
            if (activeRideIds.size() > 0) {
                startVoiceRecord("1", bigStatus, activeRideIds);
            }
            return;
        }
        if (typeTwoRideIds.size() > 0) {
            for (int i3 = 0; i3 < typeTwoRideIds.size(); i3++) {
                this.secureViewModel.postSoundRecord(1, typeTwoRideIds.get(i3), "2", 2);
            }
        }
        if (activeRideIds.size() > 0) {
            for (int i4 = 0; i4 < activeRideIds.size(); i4++) {
                this.secureViewModel.postSoundRecord(1, activeRideIds.get(i4), "1", 2);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NameHolder nameHolder) {
        if (PatchProxy.proxy(new Object[]{nameHolder}, this, changeQuickRedirect, false, 23455, new Class[]{NameHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        String name = nameHolder.getName();
        // The quick-order handler takes priority. The presenter gets its current points again only
        // when there is no quick-order handler.
        if (((name.hashCode() == 307562115 && name.equals("jump_to_place_order")) ? 0 : -1) == 0) {
            QuickOrderHandler quickOrderHandler = this.carpoolQuickOrderHandler;
            if (quickOrderHandler != null) {
                quickOrderHandler.onSelectPoints(quickOrderHandler.getStartPoint(), this.carpoolQuickOrderHandler.getEndPoint());
            } else {
                PassengerSubmitPresenter passengerSubmitPresenter = this.carpoolHelper;
                if (passengerSubmitPresenter != null) {
                    passengerSubmitPresenter.updateEndpoints(passengerSubmitPresenter.getStartPoint(), this.carpoolHelper.getEndPoint());
                }
            }
        }
    }

    private void updateTitleOffset(int i2, int i3) {
        if (PatchProxy.proxy(new Object[]{new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, 23403, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported || !isAdded()) {
            return;
        }
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.index_top_container_offset);
        // The offset is i2 minus i3. The title moves up only while the offset is from 0 up to but
        // not including the dimension. Outside that range the last translation is kept. With a 48
        // px dimension, an offset of 20 sets -20, and an offset of 60 leaves the title where it
        // was.
        int i4 = i2 - i3;
        if (i4 < dimensionPixelSize && i4 >= 0) {
            this.ll_title_home_new_container.setTranslationY((float) (-i4));
        }
        // The shadow appears once the offset exceeds 3 px and hides at 3 or less, including
        // negative offsets.
        if (i4 > 3) {
            this.iv_tab_bottom_shadow.setVisibility(View.VISIBLE);
        } else {
            this.iv_tab_bottom_shadow.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StateChangeEvent stateChangeEvent) {
        if (PatchProxy.proxy(new Object[]{stateChangeEvent}, this, changeQuickRedirect, false, 23457, new Class[]{StateChangeEvent.class}, Void.TYPE).isSupported || stateChangeEvent == null) {
            return;
        }
        int a2 = stateChangeEvent.getState();
        // State 1 only marks the to-do as pending, state 2 resumes home tasks, and any other state
        // is ignored.
        if (a2 == 1) {
            this.isTodoPending = true;
        } else if (a2 == 2) {
            resumeHomeTasks();
        }
    }

    private void loadNearbyCars(com.evterix.didamap.entity.LatLng latLng) {
        // A null location sends no request.
        if (PatchProxy.proxy(new Object[]{latLng}, this, changeQuickRedirect, false, 23421, new Class[]{com.evterix.didamap.entity.LatLng.class}, Void.TYPE).isSupported || latLng == null) {
            return;
        }
        Map hashMap = new HashMap();
        // The cid is sent even when empty, unlike the carpool nearby request, which omits user_cid
        // when empty.
        hashMap.put("user_cid", UserManager.getCid());
        hashMap.put("lon", latLng.lng + "");
        hashMap.put("lat", latLng.lat + "");
        RestNetClient.getInstance().getAsync("taxiqrcolony/nearby/carlist", hashMap, new NetClient.ApiCallback<CarTraceListEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(CarTraceListEntity carTraceListEntity) {
                // The response can arrive after the fragment is detached or the tab has changed.
                // It is applied only when the fragment is added and tab 1 is current.
                if (PatchProxy.proxy(new Object[]{carTraceListEntity}, this, changeQuickRedirect, false, 23528, new Class[]{CarTraceListEntity.class}, Void.TYPE).isSupported || !MainPassengerFragment.this.isAdded() || MainPassengerFragment.getCurrentTab(MainPassengerFragment.this) != 1) {
                    return;
                }
                if (carTraceListEntity != null) {

                    // Predicted cars are handed to the taxi fragment only while its display mode
                    // is 1. The nearby-driver view always gets nearby and predicted cars merged.
                    if (MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this) != null && MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this).displayMode == 1) {
                        MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this).setPredictCarInfos(carTraceListEntity.getPredictCar(), carTraceListEntity.getPredictCarNum());
                    }

                    HomeNavigator.showNearbyDrivers(MainPassengerFragment.this.getContext(), MainPassengerFragment.mergeRideLists(MainPassengerFragment.this, carTraceListEntity.getNearbyCar(), carTraceListEntity.getPredictCar()));

                } else if (MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this) != null && MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this).displayMode == 1) {
                    MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this).resumeTaxiHelper();
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                // Failure handling runs only while tab 1 is current, so the base error handling is
                // skipped on other tabs too.
                if (!PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 23529, new Class[]{BaseEntity.class}, Void.TYPE).isSupported && MainPassengerFragment.getCurrentTab(MainPassengerFragment.this) == 1) {
                    super.onFail(baseEntity);
                    if (MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this) != null) {
                        MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this).resumeTaxiHelper();
                    }
                }
            }

            @Override
            public void onNetError(Exception exc) {
                // A network error rebuilds the taxi fragment's views, whereas a server failure
                // only resumes its helper.
                if (!PatchProxy.proxy(new Object[]{exc}, this, changeQuickRedirect, false, 23530, new Class[]{Exception.class}, Void.TYPE).isSupported && MainPassengerFragment.getCurrentTab(MainPassengerFragment.this) == 1) {
                    super.onNetError(exc);
                    if (MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this) != null) {
                        MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this).initViews();
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent loginStateEvent) {
        if (PatchProxy.proxy(new Object[]{loginStateEvent}, this, changeQuickRedirect, false, 23459, new Class[]{LoginStateEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        int i2 = loginStateEvent.state;
        // Logout (0) resets carpool state. Login (1) rebuilds carpool views only if that fragment
        // is attached.
        if (i2 == 0) {
            resetCarpoolState();
        } else if (i2 == 1) {
            Fragment fragment = this.carpoolFragment;
            if (fragment != null && fragment.isAdded()) {
                this.carpoolFragment.initViews();
            }
        }
    }

    @Override
    public void showQuickOrder(QuickOrderInfo quickOrderInfo) {
        if (PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect, false, 23454, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The end address is cleared before the quick order is shown, so the order starts without
        // a destination.
        if (this.placeAnOrderHelper != null && this.floatPlaceAnOrderViewV950 != null && this.floatPlaceAnOrderViewV950.getViewAddress() != null) {
            this.floatPlaceAnOrderViewV950.getViewAddress().setEndAddress(null);
        }
        PlaceAnOrderHelperV950 placeAnOrderHelperV950 = this.placeAnOrderHelper;
        if (placeAnOrderHelperV950 != null) {
            placeAnOrderHelperV950.showQuickOrder(quickOrderInfo);
        }
    }

    public void updatePermissionMask(boolean z2) {
        if (PatchProxy.proxy(new Object[]{new Byte(z2 ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 23442, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // When GPS and permission are ready, the location card is dismissed and nothing else runs,
        // whatever the flag.
        if (isGpsAndPermissionReady()) {

            this.mainCardTopStatusView.dismissLocationCardWithLog();
            return;
        }
        if (z2) {
            // The flag is written once, and later calls leave it true.
            if (!AppPreferences.getInstance().readUserBoolean("SP_PERMISSION_GRAY_MASK_SHOWED", false)) {
                AppPreferences.getInstance().cacheUserBoolean("SP_PERMISSION_GRAY_MASK_SHOWED", true);
            }
            setupCardTopStatusListeners();
        }
    }

    @Override
    public void hideQuickOrder(QuickOrderInfo quickOrderInfo) {
        if (PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect, false, 23453, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        PlaceAnOrderHelperV950 placeAnOrderHelperV950 = this.placeAnOrderHelper;
        if (placeAnOrderHelperV950 != null) {
            placeAnOrderHelperV950.hideQuickOrder(quickOrderInfo);
        }
    }

    private void setMapPoint(MapPointEntity mapPointEntity) {
        if (PatchProxy.proxy(new Object[]{mapPointEntity}, this, changeQuickRedirect, false, 23433, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The point is stored even when neither child fragment exists yet. Each existing child
        // gets the same entity.
        this.mapPoint = mapPointEntity;
        BaseHomeNewFragment taxiHomeFragment = this.taxiFragment;
        if (taxiHomeFragment != null) {
            taxiHomeFragment.updateMapPoint(mapPointEntity);
        }
        BaseHomeNewFragment carpoolHomeFragment = this.carpoolFragment;
        if (carpoolHomeFragment != null) {
            carpoolHomeFragment.updateMapPoint(mapPointEntity);
        }
    }

    public void refreshAddressState(boolean z2) {
        if (PatchProxy.proxy(new Object[]{new Byte(z2 ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 23458, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.floatAddressView != null) {
            this.floatAddressView.setStartEndViewState(z2);
        }
        if (this.carpoolFragment != null && this.carpoolFragment.isAdded()) {
            this.carpoolFragment.updateAddressMode(z2);
        }
        if (this.taxiFragment != null) {
            // The taxi visibility is set only when it has no address view. The address mode is
            // updated only once it is attached. The carpool fragment is updated only when
            // attached.
            if (this.taxiFragment.getAddressView() == null) {
                this.taxiFragment.setAddressVisible(z2);
            }
            if (this.taxiFragment.isAdded()) {
                this.taxiFragment.updateAddressMode(z2);
            }
        }
    }

    private void openRideDetail(final PsgTodoRideItemModel psgTodoRideItemModel) {
        if (PatchProxy.proxy(new Object[]{psgTodoRideItemModel}, this, changeQuickRedirect, false, 23342, new Class[]{PsgTodoRideItemModel.class}, Void.TYPE).isSupported) {
            return;
        }
        new OrderDetailCase().execute(new OrderDetailParam(UserManager.getCid(), String.valueOf(psgTodoRideItemModel.getBusinessId())), new CustomCallBack<GetOrderDetailResp>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(GetOrderDetailResp getOrderDetailResp) {
                if (PatchProxy.proxy(new Object[]{getOrderDetailResp}, this, changeQuickRedirect, false, 23495, new Class[]{GetOrderDetailResp.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onSuccess(getOrderDetailResp);
                if (getOrderDetailResp != null && getOrderDetailResp.getRide() != null) {
                    // A ride with big status under 20 in group status 1 opens in the host only
                    // when the host implements HomeActionHandler. Otherwise nothing opens, because
                    // this branch never falls through to the others.
                    if (getOrderDetailResp.getRide().getBigStatus() < 20 && psgTodoRideItemModel.getGroupStatus() == 1) {
                        if (MainPassengerFragment.getLocateActivity(MainPassengerFragment.this) instanceof HomeActionHandler) {
                            ((HomeActionHandler) MainPassengerFragment.getMapActivity(MainPassengerFragment.this)).showRideInfo(getOrderDetailResp.getRide(), getOrderDetailResp.getRide().getId());
                        }
                    } else if (psgTodoRideItemModel.getGroupStatus() == 2 || psgTodoRideItemModel.getGroupStatus() == 3) {
                        ThreshPassengerGroupOrderDetailActivity.launch(MainPassengerFragment.getCouponActivity(MainPassengerFragment.this), getOrderDetailResp.getRide().getId(), false, false);
                    } else {
                        PassengerOrderNavigator.openOrderDetail(MainPassengerFragment.getCardTopActivity(MainPassengerFragment.this), getOrderDetailResp.getRide().getId(), true);
                    }
                }
            }
        });
    }

}
