/*
 * Provides the shared base for the home-page tabs. It inflates the home layout and keeps two
 * address views in step: the one bound here and the one held by the AddressViewController
 * singleton. Ad, banner, kingKong and search-history areas are filled from LiveData in a
 * fragment-scoped BaseHomeViewModel and an activity-scoped IndexViewModel. onCreate fetches the
 * controller, onCreateView binds the views before initHomeViews and observeViewModel use them, and
 * the visibility callbacks rebind the controller to whichever tab is showing. A city change either
 * reloads at once or sets needsReload, so that onResume, setUserVisibleHint, onHiddenChanged or
 * onPageChanged load later; subclasses supply getType and the hooks that the listener methods
 * forward to.
 */
package com.belralor.booking.home.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.controller.ThemeManager;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.widget.CommonKongView;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.HomeConfig;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.adapter.MainPassengerHistoryAdapter;
import com.belralor.booking.home.adapter.MultiStyleAdapter;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.widget.HomeTopViewNew;
import com.belralor.booking.home.widget.NewAddressView;
import com.belralor.booking.home.widget.TaxiHelperView;
import com.belralor.booking.passenger.widget.PsgUsualRouteMainView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.push.BusDispatcher;
import app.chat.model.AdRefreshEvent;
import app.util.GlideImageUtils;
import app.util.CollectionUtils;
import app.download.AddressViewController;
import app.download.AdExposureTracker;
import app.home.listener.TopBannerCloseListener;
import app.net.RestNetClient;
import app.util2.AdReporter;
import app.util2.PermissionTracker;
import com.belralor.booking.me.controller.UserManager;
import app.config.dynamic2.DynamicCmsConfig;
import app.home.index.HomeActionHandler;
import app.cache.SearchHistoryCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * describe：首页基类Fragment
 */
@Instrumented
public abstract class BaseHomeFragment extends BaseFragment implements MapSelectPointFragment.MapSelectCallback, NewAddressView.AddressListener, TaxiHelperView.TaxiHelperListener {
    /**
     * Hook read by the PatchProxy.proxy calls below. Each method passes its own id, and when the
     * returned result reports isSupported it skips its body; methods with a result return
     * proxy.result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last ad delivered by orangeStar, or null. onViewClicked acts on it only when its information
     * has a non-empty ad URL.
     */
    public AdEntityVO currentAd;
    /**
     * Latest kingKong list from the view model, kept here and also passed to showKongView.
     */
    public List<AdEntityVO> adList;

    /**
     * Tab kind checked throughout. Tab 1 selects kingKong load 4, slot "8", business 2 and the
     * extra end-recommend track; tab 2 hides the usual-route view; any other value takes the non-1
     * branches.
     */
    public abstract int getType();

    // 地址栏与打车帮回调，由Taxi/Carpool首页实现
    public abstract boolean onStartTouch();

    public abstract void onStartClick();

    public abstract void onEndClick();

    public abstract void onReset();

    public abstract void onTaxiHelpClick();

    public abstract void onOrderReady(QuickOrderInfo quickOrderInfo);

    public abstract void onTaxiItemClick(String id);

    /**
     * The listener callbacks below only forward to the abstract hooks, so a subclass reacts to
     * address and taxi-helper events by implementing those hooks; this one returns whatever
     * onStartTouch returns.
     */
    @Override
    public boolean onAllowCouponRewardsClicked() {
        return onStartTouch();
    }

    @Override
    public void onStartAddressClicked() {
        onStartClick();
    }

    @Override
    public void onEndAddressClicked() {
        onEndClick();
    }

    @Override
    public void onAddressChangeRequested() {
        onReset();
    }

    @Override
    public void onTaxiHelpClicked() {
        onTaxiHelpClick();
    }

    @Override
    public void onAddressComplete(QuickOrderInfo orderInfo) {
        onOrderReady(orderInfo);
    }

    @Override
    public void onCarNumberClick(String carNumber) {
        onTaxiItemClick(carNumber);
    }

    /**
     * Singleton controller whose own address view receives the same changes as addressView. It is
     * fetched in onCreate and set to null in onDestroy, which is why each use checks it for null.
     */
    public AddressViewController addressController;
    @BindView(R.id.addressView)
    public NewAddressView addressView;
    /**
     * Fragment-scoped model created in observeViewModel. reloadData and reloadIfPlaceholderShown
     * dereference it without a check, so they must run after onCreateView.
     */
    public BaseHomeViewModel viewModel;
    /**
     * Created in onCreateView from the root view and the page name. Each observer and onResume
     * call scheduleCheck on it, and onPause calls stopTracking.
     */
    public AdExposureTracker loadingHelper;
    /**
     * Activity-scoped, so its city id and home config are shared with other fragments of the same
     * activity.
     */
    public IndexViewModel indexViewModel;

    // RecyclerView组件
    @BindView(R.id.adTop)
    public RecyclerView adTop;

    @BindView(R.id.topBanner)
    public HomeTopViewNew topBanner;

    @BindView(R.id.topBanner_line)
    public View topBanner_line;

    @BindView(R.id.llTopAddressContent)
    public LinearLayout llTopAddressContent;
    @BindView(R.id.clKong)
    public CommonKongView clKong;
    @BindView(R.id.ivPlaceholder)
    public ImageView ivPlaceholder;
    @BindView(R.id.ivBigPic)
    public ImageView ivBigPic;
    @BindView(R.id.lin2)
    public View line2;

    @BindView(R.id.adBottom)
    public RecyclerView adBottom;

    @BindView(R.id.rl_history)
    public RecyclerView rl_history;

    @BindView(R.id.llPsgUsualRoute)
    public PsgUsualRouteMainView llPsgUsualRoute;

    @BindView(R.id.taxi_helper)
    public TaxiHelperView taxi_helper;

    // 数据适配器
    public MultiStyleAdapter topAdapter;
    public MultiStyleAdapter bottomAdapter;
    public MainPassengerHistoryAdapter historyAdapter;
    public boolean autoRefresh = true;

    /**
     * Set only by startTopBanner; pauseTopBanner does nothing while this is false.
     */
    public boolean bannerStarted = false;

    /**
     * startPoint is the current origin. It is replaced by the map callbacks and setStartPoint, and
     * is reapplied to addressView in initHomeViews.
     */
    public MapPointEntity startPoint, endPoint;
    // 状态管理
    public boolean needsReload;
    /**
     * City id last applied. setSelectedIndex compares against it to skip unchanged values, and it
     * is copied into viewModel.cityId before each load.
     */
    public Integer selectedIndex;

    public static final int REQUEST_CODE_FIRST = 2017;
    public static final int REQUEST_CODE_SECOND = 2018;
    public static final int REQUEST_CODE_THIRD = 2019;
    /**
     * Stored by setAddressFlag so that a view created later still receives the flag in
     * initHomeViews.
     */
    public boolean addressFlag = false;
    /**
     * Login state sampled once in onCreate; the history click reads UserManager again instead of
     * using this field.
     */
    public boolean loggedIn = false;


    @OnClick(R.id.ivBigPic)
    public void onViewClicked(View view) {
        // Tapping the big ad image hands currentAd to AdReporter only when the ad carries a
        // non-empty ad URL; a missing ad or missing information does nothing.
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 14424, new Class[]{View.class}, Void.TYPE).isSupported) {
            int id = view.getId();
            if (id == R.id.ivBigPic) {
                if (currentAd != null && currentAd.getInformation() != null) {
                    if (!TextUtils.isEmpty(currentAd.getInformation().getAdUrl())) {
                        AdReporter.handleAdVoAction(getActivity(), currentAd);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14402, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            loggedIn = UserManager.isLoggedIn();
            BusDispatcher.postLocal(this);
            // Taken here, before onCreateView, so that initHomeViews can style the controller's
            // view as well.
            addressController = AddressViewController.getInstance();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14403, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        View view = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.fragment_taxi, container, false) : XMLParseInstrumentation.inflate(inflater, R.layout.fragment_taxi, container, false);
        // Views must be bound before initHomeViews, initTaxiHelper and observeViewModel run,
        // because all three touch the bound fields.
        ButterKnife.bind(this, view);
        view.setTag(R.id.tag_view_need_count, true);
        // The tracker must exist before observeViewModel registers its observers, since each
        // observer calls scheduleCheck on it.
        loadingHelper = new AdExposureTracker(getContext(), (ViewGroup) view, getPageName());
        initHomeViews();
        initTaxiHelper();
        observeViewModel();
        // observeViewModel has just requested the ads and kingKong, so any reload flagged before
        // the view existed is dropped.
        needsReload = false;
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 14404, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            super.onViewCreated(view, savedInstanceState);
            if (addressController != null) {
                // Points the shared controller at this fragment and copies the end hint to its
                // view. The same step is repeated whenever the tab becomes visible.
                addressController.bindFragment(this);
                if (addressController.getAddressView() != null) {
                    addressController.getAddressView().setEndHintText(addressView.getEndHint());
                }
            }

            // The start-address visibility follows needsRefresh only under three conditions: the
            // host implements HomeActionHandler, its map-select fragment is added, and the
            // boarding-point test is enabled. setNeedsRefresh has to be called before this runs to
            // take effect.
            if (getActivity() instanceof HomeActionHandler
                    && ((HomeActionHandler) getActivity()).getMapSelectFragment() != null
                    && ((HomeActionHandler) getActivity()).getMapSelectFragment().isAdded()
                    && ((HomeActionHandler) getActivity()).getMapSelectFragment().isBoardingPointTestEnabled()) {
                setAddressLoading(needsRefresh);
            }
        }
    }

    @Override
    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14405, new Class[0], Void.TYPE).isSupported) {
            super.onResume();
            // Runs a load that setSelectedIndex deferred while the tab was hidden.
            if (needsReload && isFragmentVisible()) {
                reloadData();
            }
            if (loadingHelper != null) {
                // Re-arms the exposure check each time the page returns to the foreground.
                loadingHelper.scheduleCheck();
            }
        }
    }

    @Override
    public void onPause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14427, new Class[0], Void.TYPE).isSupported) {
            super.onPause();
            if (loadingHelper != null) {
                // Stops exposure tracking while paused; onResume schedules it again.
                loadingHelper.stopTracking();
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14408, new Class[0], Void.TYPE).isSupported) {
            super.onDestroyView();
            BusDispatcher.postSubscribed(this);
        }
    }


    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14428, new Class[0], Void.TYPE).isSupported) {
            // The field is cleared first, then the singleton is told to drop its fragment, so the
            // controller no longer refers to this destroyed fragment.
            addressController = null;
            AddressViewController.getInstance().clearFragment();
            super.onDestroy();
        }
    }

    /**
     * Any AdRefreshEvent refetches the top ad on the main thread once viewModel exists; the new ad
     * arrives through the orangeStar observer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdRefreshEvent event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14409, new Class[]{AdRefreshEvent.class}, Void.TYPE).isSupported) {
            if (viewModel != null) {
                viewModel.getAd();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14407, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            super.setUserVisibleHint(isVisibleToUser);
            // Performs the same steps as onHiddenChanged: run a deferred reload, then bind the
            // shared controller to this tab. isFragmentVisible requires isVisible, which Android
            // reports only for an added fragment with an attached view, so addressView is bound by
            // the time it is read here.
            if (isFragmentVisible() && needsReload) {
                reloadData();
            }
            if (isFragmentVisible()) {
                if (addressController != null) {
                    addressController.bindFragment(this);
                    if (addressController.getAddressView() != null) {
                        addressController.getAddressView().setEndHintText(addressView.getEndHint());
                    }
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14406, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            super.onHiddenChanged(hidden);
            if (isFragmentVisible() && needsReload) {
                reloadData();
            }
            if (isFragmentVisible()) {
                if (addressController != null) {
                    addressController.bindFragment(this);
                    if (addressController.getAddressView() != null) {
                        addressController.getAddressView().setEndHintText(addressView.getEndHint());
                    }
                }
            }
        }
    }

    /**
     * Returns false when there is no activity or when the phone-state request is started.
     * Otherwise it returns true: below API 23, where no runtime check is made, and also after
     * starting the storage-only request, whose callbacks do nothing.
     */
    public boolean checkPhonePermission() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14426, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this.mActivity == null) {
            return false;
        }
        // The no-permission event is logged on every call, before any check, even when the
        // permission is already held.
        PermissionTracker.onNoPermissionEvent(this.mActivity, "android.permission.READ_PHONE_STATE", 2, true);
        if (Build.VERSION.SDK_INT >= 23) {
            // checkSelfPermission returns 0 for granted. Phone state and storage are requested
            // together only when phone state is missing and
            // PermissionTracker.hasPhoneStatePermission() is also true.
            if (this.mActivity.checkSelfPermission("android.permission.READ_PHONE_STATE") != 0 && PermissionTracker.hasPhoneStatePermission()) {
                ((BaseActivity) this.mActivity).requestPermissionsWithDialog(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"}, getResources().getString(R.string.phone_state_permission_reason), new BaseActivity.PermissionCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPermissionGranted(String[] permissions) {
                        if (!PatchProxy.proxy(new Object[]{permissions}, this, changeQuickRedirect, false, 14438, new Class[]{String[].class}, Void.TYPE).isSupported) {
                            resetAddressViews();
                            PermissionTracker.onPermissionGrantSuccessEvent(BaseHomeFragment.this.mActivity, "android.permission.READ_PHONE_STATE", 2);
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] permissions, boolean isForeverDenied) {
                        if (!PatchProxy.proxy(new Object[]{permissions, new Byte(isForeverDenied ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14439, new Class[]{String[].class, Boolean.TYPE}, Void.TYPE).isSupported) {
                            // -1 is PERMISSION_DENIED. A real denial clears the end address on
                            // both views before deciding whether to show the custom dialog.
                            if (BaseHomeFragment.this.mActivity.checkSelfPermission("android.permission.READ_PHONE_STATE") == -1) {
                                if (BaseHomeFragment.this.addressView != null) {
                                    BaseHomeFragment.this.addressView.clearEndAddress();
                                }
                                if (BaseHomeFragment.this.addressController != null && BaseHomeFragment.this.addressController.getAddressView() != null) {
                                    BaseHomeFragment.this.addressController.getAddressView().clearEndAddress();
                                }
                                // While the system can still show its rationale, this returns
                                // without the custom dialog. The rich settings dialog and its
                                // tracking event appear only when the system will no longer ask.
                                if (ActivityCompat.shouldShowRequestPermissionRationale(BaseHomeFragment.this.mActivity, "android.permission.READ_PHONE_STATE")) {
                                    return;
                                }
                                DialogManager.showRichMessageFromJson(BaseHomeFragment.this.getChildFragmentManager(), "{\"button\":\"我知道了\",\"rich_message\":\"{\\\"type\\\":20,\\\"extraData\\\":2,\\\"title\\\":\\\"为保证双方出行安全，需授权示例App获取手机状态权限，防范风险。\\\", \\\"subtitles\\\":[\\\"<m color = '#ffcf1b' href = 'exampleapp://systemSetting'>点击去设置></m>\\\"],\\\"buttons\\\":[{\\\"title\\\":\\\"我知道了\\\"},]}\"}");
                                PermissionTracker.onPermissionCustomDialogShowEvent(BaseHomeFragment.this.mActivity, "android.permission.READ_PHONE_STATE", 2);
                                return;
                            }
                            // The permission is held after all, so the grant is logged and the
                            // address views are re-checked, as in onPermissionGranted.
                            PermissionTracker.onPermissionGrantSuccessEvent(BaseHomeFragment.this.mActivity, "android.permission.READ_PHONE_STATE", 2);
                            resetAddressViews();
                        }
                    }

                    @Override
                    public boolean interceptDeniedCusDialog() {
                        return true;
                    }
                }, false);
                return false;
            } else if (PermissionTracker.hasExternalStoragePermission()) {
                if (this.mActivity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == -1) {
                    ((BaseActivity) this.mActivity).requestPermissionsWithDialog(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, getResources().getString(R.string.phone_state_permission_reason), new BaseActivity.PermissionCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onPermissionGranted(String[] permissions) {
                        }

                        @Override
                        public void onPermissionDenied(String[] permissions, boolean isForeverDenied) {
                        }

                        @Override
                        public boolean interceptDeniedCusDialog() {
                            return true;
                        }
                    }, false);
                }
            }
        }
        return true;
    }

    /**
     * Re-checks whether both address views now hold complete addresses. addressView is used
     * without a null check, so the view must already be bound.
     */
    private void resetAddressViews() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14429, new Class[0], Void.TYPE).isSupported) {
            addressView.checkAddressesComplete();
            if (addressController != null && addressController.getAddressView() != null) {
                addressController.getAddressView().checkAddressesComplete();
            }
        }
    }

    private void initHomeViews() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14410, new Class[0], Void.TYPE).isSupported) {
            // Applies the flag and start point stored before the view existed. The controller's
            // view gets the same colors and the start point, even a null one.
            addressView.setStartAddressShown(addressFlag);
            addressView.setListener(this);
            addressView.setDefaultColor("#FFA400", "#FF7700");
            if (startPoint != null) {
                addressView.setStartAddress(startPoint);
            }

            if (addressController != null && addressController.getAddressView() != null) {
                addressController.getAddressView().setDefaultColor("#FFA400", "#FF7700");
                addressController.getAddressView().setStartAddress(startPoint);
            }

            topAdapter = new MultiStyleAdapter();
            topAdapter.setLifecycleOwner(this);
            bottomAdapter = new MultiStyleAdapter();
            bottomAdapter.setLifecycleOwner(this);
            // Vertical scrolling is switched off on both ad lists, so neither RecyclerView scrolls
            // vertically by itself.
            adTop.setLayoutManager(new LinearLayoutManager(mActivity) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            adBottom.setLayoutManager(new LinearLayoutManager(mActivity) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            adTop.setAdapter(topAdapter);
            adBottom.setAdapter(bottomAdapter);
            ivPlaceholder.setImageResource(R.drawable.home_preview);

            //历史搜索地址
            historyAdapter = new MainPassengerHistoryAdapter(mActivity);
            historyAdapter.setItemClickCallback(new MainPassengerHistoryAdapter.ItemClickCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(MapPointEntity entity, int position) {
                    // A picked history entry becomes the end address on both views.
                    // select_end_type is set to 6 and a 1-based position is stored, so position 0
                    // gives 1. searchContent gets the order-history label when predicable is 1,
                    // the search-history label for any other value, and stays empty when
                    // predicable is null.
                    if (!PatchProxy.proxy(new Object[]{entity, Integer.valueOf(position)}, this, changeQuickRedirect, false, 14436, new Class[]{MapPointEntity.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        if (entity != null) {
                            entity.setSelect_end_type(6);
                            entity.setSelectSearchPosition(position + 1);
                            String searchContent = "";
                            if (entity.getPredicable() != null) {
                                if (entity.getPredicable() == 1) {
                                    searchContent = "下单历史点";
                                } else {
                                    searchContent = "搜索历史点";
                                }
                            }
                            entity.setSearchContent(searchContent);
                            addressView.setEndAddress(entity);
                            if (addressController != null && addressController.getAddressView() != null) {
                                addressController.getAddressView().setEndAddress(entity);
                            }
                            // Only tab 1 sends this extra track. It always includes the picked end
                            // coordinates, and includes start coordinates only when addressView
                            // has order info with a start address.
                            if (getType() == 1) {
                                Map<String, Object> map = new HashMap<>();
                                if (addressView != null) {
                                    QuickOrderInfo quickOrderInfo = addressView.getOrderInfo();
                                    if (quickOrderInfo != null) {
                                        MapPointEntity mapPointEntity = quickOrderInfo.getStartAddress();
                                        if (mapPointEntity != null) {
                                            map.put("start_longitude", mapPointEntity.getLongitude());
                                            map.put("start_latitude", mapPointEntity.getLatitude());
                                        }
                                    }
                                }
                                map.put("end_longitude", entity.getLongitude());
                                map.put("end_latitude", entity.getLatitude());
                                RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_home_end_recommend_click", map);
                            }

                            // 上报
                            Map<String, Object> map = new HashMap<>();
                            // business is 2 for tab 1 and 1 otherwise. type 3 is sent only for the
                            // first row with predicable 1, so a predicable-1 entry at position 2
                            // still reports 4.
                            map.put("business", getType() == 1 ? 2 : 1);
                            //type 3：下单历史地址 4：搜索历史地址
                            if (entity.getPredicable() != null && entity.getPredicable() == 1 && position == 0) {
                                map.put("type", 3);
                            } else {
                                map.put("type", 4);
                            }
                            map.put("select_uid", entity.getUid());
                            map.put("select_lat", entity.getLatitude());
                            map.put("select_lng", entity.getLongitude());
                            map.put("select_addr", entity.getShort_address());
                            map.put("from", 0);
                            map.put("is_guess", entity.getIs_guess());
                            AdReporter.onEvent(BaseHomeFragment.this.mActivity, "ckd_bottom_tjd_end", map);

                            Map<String, Object> map1 = new HashMap<>();
                            map1.put("click_type", 10);
                            map1.put("tab_type", getType());
                            // is_login is 1 when the user is logged in and 2 otherwise.
                            map1.put("is_login", UserManager.isLoggedIn() ? 1 : 2);
                            RestNetClient.getInstance().reportTrack("T_ckd_basic_app_mainpage_carpool_click", map1);
                            // Entries whose is_guess is not 1 are written back to search history
                            // type 2, stamped with the current time, an empty tag and is_guess 0.
                            if (entity.getIs_guess() != 1) {
                                entity.setSystemTime(System.currentTimeMillis());
                                entity.setTag("");
                                entity.setIs_guess(0);
                                SearchHistoryCache.getInstance().setHistoryType(2).addHistory(entity);
                            }
                        }
                    }
                }
            });
            rl_history.setAdapter(historyAdapter);

            // The CMS color is applied to both end fields only when it is non-empty. Any exception
            // while applying it is swallowed, so the default background remains.
            String colorStart = DynamicCmsConfig.INSTANCE.getConfigText().getPassengerHome_EndAdress_TextFieldBgColor();
            try {
                if (!TextUtils.isEmpty(colorStart)) {
                    addressView.setEndAddressBg(colorStart);
                    if (addressController != null && addressController.getAddressView() != null) {
                        addressController.getAddressView().setEndAddressBg(colorStart);
                    }
                }
            } catch (Exception e) {
                e.toString();
            }
            // The usual-route view is hidden only for tab 2.
            if (getType() == 2) {
                llPsgUsualRoute.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onStatusChanged(int status) {
        // While the location is being fetched, the old start point is dropped and both views show
        // a fetching message.
        if (!PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 14419, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            startPoint = null;
            if (addressView != null) {
                addressView.setStartAddressText("正在获取位置信息...");
            }
            if (addressController != null && addressController.getAddressView() != null) {
                addressController.getAddressView().setStartAddressText("正在获取位置信息...");
            }
        }
    }

    @Override
    public void onRefresh() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14421, new Class[0], Void.TYPE).isSupported) {
            // Location failed: startPoint is cleared and both views show the cannot-get-start
            // message.
            startPoint = null;
            if (addressView != null) {
                addressView.setStartAddressText("无法获取起点位置信息");
            }
            if (addressController != null && addressController.getAddressView() != null) {
                addressController.getAddressView().setStartAddressText("无法获取起点位置信息");
            }
        }
    }

    @Override
    public void onPointSelected(MapPointEntity point) {
        if (!PatchProxy.proxy(new Object[]{point}, this, changeQuickRedirect, false, 14420, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported) {
            // setStartPoint sets the field again, marks the point's select types and pushes it to
            // both views.
            startPoint = point;
            setStartPoint(point);
        }
    }


    @Override
    public void onMapIdle() {
    }

    /**
     * Page name handed to the AdExposureTracker; subclasses can override it.
     */
    public String getPageName() {
        return "BaseHomeFragment";
    }


    /**
     * Changes only the bound view's start-address visibility and stores nothing, unlike
     * setAddressFlag.
     */
    public void setAddressLoading(boolean isLoading) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14430, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            NewAddressView addressView = this.addressView;
            if (addressView != null) {
                addressView.setStartAddressShown(isLoading);
            }
        }
    }


    public void setAddressFlag(boolean isFlag) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14415, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            this.addressFlag = isFlag;
            if (addressView != null) {
                addressView.setStartAddressShown(isFlag);
            }
            if (addressController != null && addressController.getAddressView() != null) {
                addressController.getAddressView().setStartAddressShown(isFlag);
            }

        }
    }

    /**
     * 选中项变化时更新并在可见时重新加载，不可见时延后加载
     */
    public void setSelectedIndex(Integer index) {
        // Example: selectedIndex is null and index 3 arrives. The field and viewModel.cityId
        // become 3; a visible tab then reloads at once, while a hidden one sets needsReload.
        // Passing 3 again triggers nothing, and a null index sets selectedIndex to null without a
        // reload.
        if (!PatchProxy.proxy(new Object[]{index}, this, changeQuickRedirect, false, 14414, new Class[]{Integer.class}, Void.TYPE).isSupported) {
            if (index != null && !index.equals(selectedIndex)) {
                selectedIndex = index;
                if (viewModel != null) {
                    viewModel.cityId = index;
                }
                if (isFragmentVisible()) {
                    reloadData();
                } else {
                    needsReload = true;
                }
            }
            selectedIndex = index;
        }
    }

    public void setStartPoint(MapPointEntity center) {
        if (!PatchProxy.proxy(new Object[]{center}, this, changeQuickRedirect, false, 14416, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported) {
            this.startPoint = center;
            if (addressView != null) {
                if (center != null) {
                    // The point is marked with select_end_type 0 and select_type 5 before use. The
                    // controller's view is updated only when addressView is bound.
                    center.setSelect_end_type(0);
                    center.setSelect_type(5);
                }
                addressView.setStartAddress(center);
                if (addressController != null && addressController.getAddressView() != null) {
                    addressController.getAddressView().setStartAddress(center);
                }
            }

        }
    }


    public void reloadData() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14417, new Class[0], Void.TYPE).isSupported) {
            // The flag is cleared first, so the visibility callbacks skip a second load. cityId is
            // refreshed from selectedIndex, then the top ad and the kingKong list for this tab are
            // requested: 4 for tab 1, 5 otherwise.
            needsReload = false;
            viewModel.cityId = selectedIndex;
            viewModel.getAd();
            viewModel.loadKingKong(getType() == 1 ? 4 : 5);
        }

    }

    public void reloadIfPlaceholderShown() {
        // Refetches only the top ad, and only while the placeholder image is still visible, that
        // is, before any ad observer has hidden it.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14418, new Class[0], Void.TYPE).isSupported && ivPlaceholder.getVisibility() == View.VISIBLE) {
            viewModel.getAd();
        }

    }

    public boolean isFragmentVisible() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14425, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Inside a parent fragment, the parent must be visible too and the user hint set. For
        // example, a visible child of a hidden parent counts as not visible, so its loads stay
        // deferred.
        return getParentFragment() != null ? isVisible() && getParentFragment().isVisible() && getUserVisibleHint() : isVisible() && getUserVisibleHint();
    }

    // 首页翻页后，可见时补上被延后的加载
    public void onPageChanged(int page) {
        // Runs the reload that setSelectedIndex deferred, once the page change leaves this tab
        // visible.
        if (needsReload && isFragmentVisible()) {
            reloadData();
        }
    }

    @SuppressLint("FragmentLiveDataObserve")
    public void observeViewModel() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14412, new Class[0], Void.TYPE).isSupported) {
            // The activity-scoped city id only updates selectedIndex and cityId without reloading,
            // so the next load picks it up. viewModel may still be null at this point, because it
            // is created below.
            indexViewModel = ViewModelProviders.of((BaseActivity) mActivity).get(IndexViewModel.class);
            indexViewModel.getLocalCityIdLive().observe(this, index -> {
                selectedIndex = index;
                if (viewModel != null) {
                    viewModel.cityId = index;
                }
            });


            // The tab, city and first ad request are set before the observers attach; LiveData
            // delivers its current value to each new observer.
            viewModel = ViewModelProviders.of(this).get(BaseHomeViewModel.class);
            viewModel.setCurrentTab(getType());
            viewModel.cityId = selectedIndex;
            viewModel.getAd();
            viewModel.orangeStar.observe(this, ad -> {//首页顶部运营位广告
                if (!PatchProxy.proxy(new Object[]{ad}, this, changeQuickRedirect, false, 14435, new Class[]{AdEntityVO.class}, Void.TYPE).isSupported) {
                    if (loadingHelper != null) {
                        loadingHelper.scheduleCheck();
                    }
                    // A non-null ad with information shows the big image, tags it with the ad and
                    // reports exposure. Otherwise the image and its divider are hidden, but the
                    // placeholder is left unchanged.
                    currentAd = ad;
                    if (ad != null && ad.getInformation() != null) { //添加广告展示
                        ivPlaceholder.setVisibility(View.GONE);
                        ivBigPic.setVisibility(View.VISIBLE);
                        ivBigPic.setTag(R.id.tag_view_ad_entity, currentAd);
                        line2.setVisibility(View.VISIBLE);
                        GlideImageUtils.loadForFragment(this, ad.getInformation().getImageUrl(), ivBigPic, null);
                        AdReporter.reportAdVoExposure(getActivity(), ivBigPic, ad); //上报 首屏广告
                    } else {
                        line2.setVisibility(View.GONE);
                        ivBigPic.setVisibility(View.GONE);
                    }
                }
            });


            viewModel.carouselAds.observe(this, ads -> {//首页顶部轮播信息
                if (!PatchProxy.proxy(new Object[]{ads}, this, changeQuickRedirect, false, 14434, new Class[]{List.class}, Void.TYPE).isSupported) {
                    if (loadingHelper != null) {
                        loadingHelper.scheduleCheck();
                    }
                    // A null or empty list hides the banner and its divider. A non-empty list
                    // hides the placeholder, makes the banner closable through
                    // TopBannerCloseListener and hands it the ads.
                    if (CollectionUtils.isEmpty(ads)) {
                        topBanner.setVisibility(View.GONE);
                        topBanner_line.setVisibility(View.GONE);
                    } else {
                        ivPlaceholder.setVisibility(View.GONE);
                        topBanner.setVisibility(View.VISIBLE);
                        topBanner.setCloseAdCallBack(true, new TopBannerCloseListener(this)); //设置顶部轮播可以关闭
                        topBanner_line.setVisibility(View.VISIBLE);
                        topBanner.setData(ads);
                    }
                }
            });


            // 按 appear_position2 将广告分到顶部和底部列表
            viewModel.commonAds.observe(this, ads -> {
                if (!PatchProxy.proxy(new Object[]{ads}, this, changeQuickRedirect, false, 14433, new Class[]{List.class}, Void.TYPE).isSupported) {
                    if (loadingHelper != null) {
                        loadingHelper.scheduleCheck();
                    }
                    // Every delivery, even an empty one, hides the placeholder and clears both
                    // adapters before refilling them.
                    ivPlaceholder.setVisibility(View.GONE);
                    topAdapter.clear();
                    bottomAdapter.clear();
                    List<AdEntityVO> topAdList = new ArrayList<>();
                    List<AdEntityVO> bottomAdList = new ArrayList<>();
                    if (ads != null && ads.size() != 0) {
                        for (AdEntityVO entity : ads) {
                            // Each ad's rich content is parsed as JSON. If appear_position2 equals
                            // "1" the ad goes to the top list; any other value or a missing key
                            // sends it to the bottom list. Example: values "1", "2" and none give
                            // one top ad and two bottom ads. An ad with empty or unparseable
                            // content is dropped.
                            if (!TextUtils.isEmpty(entity.getRichContent())) {
                                JsonObject jobject;
                                try {
                                    jobject = GsonInstrumentation.fromJson(new Gson(), entity.getRichContent(), JsonObject.class);

                                    if (jobject.get("appear_position2") != null && jobject.get("appear_position2").getAsString().equals("1")) {
                                        topAdList.add(entity);
                                    } else {
                                        bottomAdList.add(entity);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        topAdapter.setAds(topAdList);
                        bottomAdapter.setAdsWithCompanyInfo(bottomAdList, true);
                    } else {
                        // For a null or empty list the top adapter stays cleared and the bottom
                        // adapter receives an empty list.
                        bottomAdapter.setAdsWithCompanyInfo(bottomAdList, true);
                    }
                }
            });

            indexViewModel.getHomeConfig().observe(this, homeConfig -> {
                if (!PatchProxy.proxy(new Object[]{homeConfig}, this, changeQuickRedirect, false, 14432, new Class[]{HomeConfig.class}, Void.TYPE).isSupported) {
                    if (loadingHelper != null) {
                        loadingHelper.scheduleCheck();
                    }
                    // The homeConfig value itself is not read. Each delivery restyles both address
                    // views from DynamicCmsConfig and ThemeManager.
                    String endIconUrl = DynamicCmsConfig.INSTANCE.getConfigImage().getPassengerHomeEndPointInPutSearchIconUrl().getimageUrl();
                    addressView.setStartPointColor(ThemeManager.getInstance().getPassengerStartColor());
                    addressView.setStartAddressColor(ThemeManager.getInstance().getPassengerStartAltColor());
                    addressView.setEndIcon(endIconUrl);
                    if (addressController != null && addressController.getAddressView() != null) {
                        addressController.getAddressView().setStartPointColor(ThemeManager.getInstance().getPassengerStartColor());
                        addressController.getAddressView().setStartAddressColor(ThemeManager.getInstance().getPassengerStartAltColor());
                        addressController.getAddressView().setEndIcon(endIconUrl);
                    }
                }
            });


            //金刚区接入点
            viewModel.kingKongAds.observe(this, kings -> {
                if (!PatchProxy.proxy(new Object[]{kings}, this, changeQuickRedirect, false, 14431, new Class[]{List.class}, Void.TYPE).isSupported) {
                    if (loadingHelper != null) {
                        loadingHelper.scheduleCheck();
                    }
                    // Keeps the list in adList before rendering it; addCount is passed as 2.
                    adList = kings;
                    showKongView(adList, 2);
                }
            });
            // First kingKong load, using the same tab code as reloadData.
            viewModel.loadKingKong(getType() == 1 ? 4 : 5);
        }
    }

    public NewAddressView getAddressView() {
        return this.addressView;
    }

    /**
     * Skipped when clKong is not bound. Tab 1 passes slot "8" and other tabs pass "9", with a
     * horizontal padding of 12.
     */
    public void showKongView(List<AdEntityVO> adEntityVOList, int addCount) {
        if (!PatchProxy.proxy(new Object[]{adEntityVOList, Integer.valueOf(addCount)}, this, changeQuickRedirect, false, 14413, new Class[]{List.class, Integer.TYPE}, Void.TYPE).isSupported && clKong != null) {
            clKong.setPaddingHorizontal(12);
            clKong.setData(adEntityVOList, getType() == 1 ? "8" : "9");
        }
    }

    private void initTaxiHelper() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14411, new Class[0], Void.TYPE).isSupported) {
            // Routes taxi-helper clicks to this fragment's listener methods, which forward to the
            // abstract hooks.
            taxi_helper.setListener(this);
        }
    }

    /**
     * Read only in onViewCreated, so setNeedsRefresh must be called before the view is created to
     * have any effect.
     */
    public boolean needsRefresh;

    public void setNeedsRefresh(boolean needsRefresh1) {
        needsRefresh = needsRefresh1;
    }

    public void pauseTopBanner() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14422, new Class[0], Void.TYPE).isSupported) {
            try {
                if (bannerStarted) {
                    topBanner.startAutoScroll();
                }
            } catch (Exception e) {
            }
        }

    }

    public void startTopBanner() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14423, new Class[0], Void.TYPE).isSupported) {
            try {
                // Sets bannerStarted before starting, so pauseTopBanner acts from then on. Any
                // exception from the banner, including one thrown before views are bound, is
                // swallowed.
                bannerStarted = true;
                topBanner.startAutoScroll();
            } catch (Exception e) {
            }
        }

    }
}
