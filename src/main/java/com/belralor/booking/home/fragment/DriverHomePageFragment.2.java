package com.belralor.booking.home.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.activity.ScrollMoreLayouts;
import com.belralor.booking.dialog.DriverHomeMoreDialog;
import com.belralor.booking.driver.activity.DInnerCityOrderListActivity;
import com.belralor.booking.driver.activity.DInterCitySelectActivityPro;
import com.belralor.booking.driver.activity.InnerCitySelectActivity;
import com.belralor.booking.driver.activity.ThreshDInterCityOrderListActivity;
import com.belralor.booking.driver.activity.ThreshNearBusinessDistrictActivity;
import com.belralor.booking.driver.viewmodel.OrderCheckVM;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.home.adapter.DriverInnerNewOrderListAdapter;
import com.belralor.booking.home.adapter.DriverInnerOldOrderListAdapter;
import com.belralor.booking.home.adapter.DriverInnerOldOrderListAdapterForNewBusiness;
import com.belralor.booking.home.adapter.DriverInterNewOrderListAdapter;
import com.belralor.booking.home.adapter.DriverInterOldOrderListAdapter;
import com.belralor.booking.home.adapter.DriverInterOldOrderListAdapterForNewBusiness;
import com.belralor.booking.home.helper.DriverHomePageMaskGuideHelper;
import com.belralor.booking.home.viewholder.TemporaryRouteBaseItemViewHolder;
import com.belralor.booking.home.widget.Smooth2TopLayoutManager;
import com.belralor.booking.me.activity.PersonalHomeActivity;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.pay.CommonPayFragment;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModel;

import app.cache.HistoryManager;
import app.driver.home.DriverHomeScrollCallback;
import app.core.common.page.control.PageController;
import app.util2.ResourceUtil;
import app.prefs.AppPreferences;
import app.util.TextHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page for the driver. The listeners below route taps from the order-list adapters, the
 * scroll-more layout and temporary-route items. Each choice depends on the item type, whether a
 * location is known, the new-business switch and the forced destination-select config.
 */
@Instrumented
public final class DriverHomePageFragment extends BaseFragment implements DriverHomeScrollCallback {

    public float scrollOffset;
    public boolean isDataLoaded;
    public boolean isPageVisible;
    public int scrollState;
    public int firstVisiblePosition;
    public boolean isRefreshing;
    public boolean isFirstResume;
    public boolean isGuideShown;
    public PageController pageController;

    // 下拉刷新
    public RecyclerView recyclerView;
    public SwipeRefreshPlus swipeRefreshLayout;
    public Smooth2TopLayoutManager layoutManager;
    public TextView titleView;
    public DriverHomePageMaskGuideHelper maskGuideHelper;
    public SecureViewModel secureViewModel;
    public CommonPayFragment payFragment;
    public DriverHomeMoreDialog moreDialog;
    public RelativeLayout topLayout;
    public boolean needRefresh;
    public SelectRideFromListDialog selectRideDialog;
    public OrderCheckVM orderCheckVM;
    public boolean isInitialized;
    public List<CityStatEntity> cityStatList = new ArrayList<>();
    public boolean hasShownTopCard = false;

    public final ScrollMoreLayouts.OnStartActivityListener scrollMoreListener = new ScrollMoreLayouts.OnStartActivityListener() {
        @Override
        public void onStart(View view) {
            // A missing inner-city tag unboxes null and throws, so every view using this listener
            // must carry that tag. The header tag is checked with instanceof, so a missing header
            // tag just counts as false.
            boolean isInnerCity = (boolean) view.getTag(R.id.tag_is_inner_city);
            Object headerTag = view.getTag(R.id.tag_is_header);
            boolean isHeader = (headerTag instanceof Boolean && ((Boolean) headerTag));
            // The header check runs first, so a header view scrolls to the top even if it is also
            // tagged as inner-city.
            if (isHeader) {
                scrollToTop(DriverHomePageFragment.this, true);
            } else if (isInnerCity) {
                    // Inner-city pages need the current location. Without it a toast is shown and
                    // the method returns before the click is tracked.
                    MapPointEntity point = getViewModel(DriverHomePageFragment.this).locationLiveData.getValue();
                    if (point == null) {
                        ToastUtil.showToast(ResourceUtil.getInstance().getString(R.string.carpool_driver_home_order_list_location_error_toast));
                        return;
                    }
                    if (!isNewBusinessEnabled()) {
                        // A config value of exactly 1 sends the driver to destination selection
                        // first. Any other value opens the nearby order list directly.
                        if (ConfigDynamic.getInstance().getConfigm().getDriverNearbySearch_ForcedDestinationSelectEnable() == 1) {
                            InnerCitySelectActivity.start(getFragmentHostActivity(DriverHomePageFragment.this), point);
                        } else {
                            DInnerCityOrderListActivity.startFromPoint(getPageHostActivity(DriverHomePageFragment.this), point);
                        }
                    } else {
                        // Inner-city launches always pass 3 as the second argument and inter-city
                        // launches pass 7. Keep each value with its branch.
                        ThreshNearBusinessDistrictActivity.launch(getHomeHostActivity(DriverHomePageFragment.this), 3, 1,
                                null, 1, 0);
                    }
                    // Tracking uses action 2 with position 0 for the scroll-more entry. The item
                    // callbacks report a one-based position instead.
                    trackInnerOrderClick(DriverHomePageFragment.this, 2, 0);
            } else {
                if (!isNewBusinessEnabled()) {
                    // Unlike the inner-city branch, this passes the location without a null check,
                    // so it may be null.
                    DInterCitySelectActivityPro.start(getDriverHostActivity(DriverHomePageFragment.this), getViewModel(DriverHomePageFragment.this).locationLiveData.getValue());
                } else {
                    ThreshNearBusinessDistrictActivity.launch(getRideHostActivity(DriverHomePageFragment.this), 7, 1,
                            null, 1, 0);
                }
                trackInterOrderClick(DriverHomePageFragment.this, 2, 0);
            }
        }
    };

    public final DriverInnerOldOrderListAdapter.OnBusinessItemClickListener innerOldOrderListener =
            new DriverInnerOldOrderListAdapter.OnBusinessItemClickListener() {
                @Override
                public void onItemClick(int index, BusinessStatEntity item) {
                    // Tracking runs before the null check, so a tap is recorded even when the item
                    // is null. The position is one-based, so index 0 is reported as 1.
                    trackInnerOrderClick(DriverHomePageFragment.this, 1, index + 1);
                    if (item != null) {
                        MapPointEntity point = getViewModel(DriverHomePageFragment.this).locationLiveData.getValue();
                        // Any type other than 1 is a specific business. It is added to history
                        // before its list opens, and the location is passed even if null.
                        if (item.getItemType() != 1) {
                            HistoryManager.getInstance().addBusinessHistory(item);
                            DInnerCityOrderListActivity.startFromPointAndBusiness(getListHostActivity(DriverHomePageFragment.this), point, item);
                        } else {
                            // Type 1 is the entry that needs the current location, so it stops
                            // here with a toast when none is known.
                            if (point == null) {
                                ToastUtil.showToast(ResourceUtil.getInstance().getString(R.string.carpool_driver_home_order_list_location_error_toast));
                                return;
                            }
                            if (!isNewBusinessEnabled()) {
                                if (ConfigDynamic.getInstance().getConfigm().getDriverNearbySearch_ForcedDestinationSelectEnable() == 1) {
                                    InnerCitySelectActivity.start(getOrderHostActivity(DriverHomePageFragment.this), point);
                                } else {
                                    DInnerCityOrderListActivity.startFromPoint(getCardHostActivity(DriverHomePageFragment.this), point);
                                }
                            } else {
                                // This flag is set only when the nearby page opens from a type-1
                                // item. The scroll-more and add paths open the same page without
                                // setting it.
                                AppPreferences.getInstance().cacheUserBoolean("inner_temp_business_all", true);
                                ThreshNearBusinessDistrictActivity.launch(getMapHostActivity(DriverHomePageFragment.this), 3, 1,
                                        null, 1, 0);
                            }
                        }
                    }
                }
            };

    /**
     * Same routing as innerOldOrderListener, for the new-business adapter.
     */
    public final DriverInnerOldOrderListAdapterForNewBusiness.OnNewBusinessItemClickListener innerOldBusinessListener =
            new DriverInnerOldOrderListAdapterForNewBusiness.OnNewBusinessItemClickListener() {
                @Override
                public void onItemClick(int index, BusinessStatEntity item) {
                    // 埋点
                    trackInnerOrderClick(DriverHomePageFragment.this, 1, index + 1);
                    if (item != null) {
                        MapPointEntity point = getViewModel(DriverHomePageFragment.this).locationLiveData.getValue();
                        if (item.getItemType() != 1) {
                            HistoryManager.getInstance().addBusinessHistory(item);
                            DInnerCityOrderListActivity.startFromPointAndBusiness(getFragmentActivity2(DriverHomePageFragment.this), point, item);
                        } else {
                            if (point == null) {
                                ToastUtil.showToast(ResourceUtil.getInstance().getString(R.string.carpool_driver_home_order_list_location_error_toast));
                                return;
                            }
                            if (!isNewBusinessEnabled()) {
                                if (ConfigDynamic.getInstance().getConfigm().getDriverNearbySearch_ForcedDestinationSelectEnable() == 1) {
                                    InnerCitySelectActivity.start(getOwnerActivity(DriverHomePageFragment.this), point);
                                } else {
                                    DInnerCityOrderListActivity.startFromPoint(getParentActivity(DriverHomePageFragment.this), point);
                                }
                            } else {
                                AppPreferences.getInstance().cacheUserBoolean("inner_temp_business_all", true);
                                ThreshNearBusinessDistrictActivity.launch(getNearbyHostActivity(DriverHomePageFragment.this), 3, 1,
                                        null, 1, 0);
                            }
                        }
                    }
                }
            };

    public final DriverInterOldOrderListAdapter.OnOldCityItemClickListener interOldOrderListener =
            new DriverInterOldOrderListAdapter.OnOldCityItemClickListener() {
                @Override
                public void onCityClick(int index, CityStatEntity item) {
                    // Tracking uses action 3 for a checked city and action 1 otherwise. A null
                    // item is also reported as action 1.
                    if(item != null){
                        if (item.isChecked()){
                            trackInterOrderClick(DriverHomePageFragment.this, 3, index + 1);
                        } else {
                            trackInterOrderClick(DriverHomePageFragment.this, 1, index + 1);
                        }
                    } else {
                        trackInterOrderClick(DriverHomePageFragment.this, 1, index + 1);
                    }

                    // A null item or an empty city name opens nothing, although the click was
                    // already tracked above.
                    if (item != null && !TextHelper.isEmpty(item.getCity_name())) {
                        MapPointEntity point = getViewModel(DriverHomePageFragment.this).locationLiveData.getValue();
                        // Type 1 is the "all cities" entry. It opens city selection, or the nearby
                        // page with flag "inter_temp_city_all" under the new-business switch.
                        if (item.getItemType() == 1) {
                            if (!isNewBusinessEnabled()) {
                                DInterCitySelectActivityPro.start(getInterOldSelectHostActivity(DriverHomePageFragment.this), point);
                            } else {
                                AppPreferences.getInstance().cacheUserBoolean("inter_temp_city_all", true);
                                ThreshNearBusinessDistrictActivity.launch(getInterOldNearbyHostActivity(DriverHomePageFragment.this), 7, 1,
                                        null, 1, 0);
                            }
                        } else {
                            // The Baidu city id is looked up from the view model by the item's
                            // city id, not taken from the item.
                            int baiduCityId = getViewModel(DriverHomePageFragment.this).getBaiduCityId(item.getCity_id());
                            ProvinceCityEntity cityEntity = new ProvinceCityEntity();
                            cityEntity.setCityName(item.getCity_name());
                            cityEntity.setId(item.getCity_id());
                            cityEntity.setBaidu_city_id(baiduCityId);
                            // History entries are stored as checked.
                            cityEntity.setChecked(true);

                            // Area type, area name, business and the temporary-route-sort flag are
                            // copied only under the new-business switch. Otherwise the history
                            // entry lacks them.
                            if (isNewBusinessEnabled()){
                                cityEntity.setArea_type(item.getArea_type());
                                cityEntity.setArea_name(item.getArea_name());
                                cityEntity.setBusiness(item.getBusiness());
                                cityEntity.setInTemporaryRouteSortView(item.isInTemporaryRouteSortView);
                            }
                            // The city is written to history before the list opens, so it is
                            // recorded even if the launch fails.
                            HistoryManager.getInstance().addCityHistory(cityEntity);
                            // The old-list listeners use launchWithDefaultLocation, while
                            // interNewOrderListener uses launch with the same arguments.
                            ThreshDInterCityOrderListActivity.launchWithDefaultLocation(getInterOldListHostActivity(DriverHomePageFragment.this), point,
                                    item.getCity_id(), cityEntity.getBaidu_city_id(), item.getCity_name(), item);
                        }
                    }
                }
            };

    /**
     * Same routing as interOldOrderListener, for the new-business adapter.
     */
    public final DriverInterOldOrderListAdapterForNewBusiness.OnCityClickListener interOldBusinessListener =
            new DriverInterOldOrderListAdapterForNewBusiness.OnCityClickListener() {
                @Override
                public void onCityClick(int index, CityStatEntity item) {
                    // 根据不同item状态，进行埋点
                    if(item != null){
                        if (item.isChecked()){
                            trackInterOrderClick(DriverHomePageFragment.this, 3, index + 1);
                        } else {
                            trackInterOrderClick(DriverHomePageFragment.this, 1, index + 1);
                        }
                    } else {
                        trackInterOrderClick(DriverHomePageFragment.this, 1, index + 1);
                    }

                    if (item != null && !TextHelper.isEmpty(item.getCity_name())) {
                        MapPointEntity point = getViewModel(DriverHomePageFragment.this).locationLiveData.getValue();
                        if (item.getItemType() == 1) {
                            if (!isNewBusinessEnabled()) {
                                DInterCitySelectActivityPro.start(getInterSelectHostActivity(DriverHomePageFragment.this), point);
                            } else {
                                AppPreferences.getInstance().cacheUserBoolean("inter_temp_city_all", true);
                                ThreshNearBusinessDistrictActivity.launch(getInterPickerHostActivity(DriverHomePageFragment.this), 7, 1,
                                        null, 1, 0);
                            }
                        } else {
                            int baiduCityId = getViewModel(DriverHomePageFragment.this).getBaiduCityId(item.getCity_id());
                            ProvinceCityEntity cityEntity = new ProvinceCityEntity();
                            cityEntity.setCityName(item.getCity_name());
                            cityEntity.setId(item.getCity_id());
                            cityEntity.setBaidu_city_id(baiduCityId);
                            cityEntity.setChecked(true);

                            if (isNewBusinessEnabled()){
                                cityEntity.setArea_type(item.getArea_type());
                                cityEntity.setArea_name(item.getArea_name());
                                cityEntity.setBusiness(item.getBusiness());
                                cityEntity.setInTemporaryRouteSortView(item.isInTemporaryRouteSortView);
                            }
                            HistoryManager.getInstance().addCityHistory(cityEntity);
                            ThreshDInterCityOrderListActivity.launchWithDefaultLocation(getInterNearbyHostActivity(DriverHomePageFragment.this), point,
                                    item.getCity_id(), cityEntity.getBaidu_city_id(), item.getCity_name(), item);
                        }
                    }
                }
            };

    public final DriverInnerNewOrderListAdapter.OnCityActionListener innerNewOrderListener =
            new DriverInnerNewOrderListAdapter.OnCityActionListener() {
                @Override
                public void onCityClick(BusinessStatEntity item, int index) {
                    trackInnerOrderClick(DriverHomePageFragment.this, 1, index + 1);
                    if (item != null) {
                        MapPointEntity point = getViewModel(DriverHomePageFragment.this).locationLiveData.getValue();
                        // The condition is inverted compared with the old adapters: type 1 needs a
                        // location, and other types open the business list.
                        if (item.getItemType() == 1) {
                            if (point == null) {
                                ToastUtil.showToast(ResourceUtil.getInstance().getString(R.string.carpool_driver_home_order_list_location_error_toast));
                                return;
                            }
                            if (!isNewBusinessEnabled()) {
                                if (ConfigDynamic.getInstance().getConfigm().getDriverNearbySearch_ForcedDestinationSelectEnable() == 1) {
                                    InnerCitySelectActivity.start(getInnerSelectHostActivity(DriverHomePageFragment.this), point);
                                } else {
                                    DInnerCityOrderListActivity.startFromPoint(getInnerCityHostActivity(DriverHomePageFragment.this), point);
                                }
                            } else {
                                ThreshNearBusinessDistrictActivity.launch(getNearbyRideHostActivity(DriverHomePageFragment.this), 3, 1,
                                        null, 1, 0);
                            }
                        } else {
                            // Unlike the old-list listeners, this path does not add the business
                            // to history.
                            DInnerCityOrderListActivity.startFromPointAndBusiness(getNewOrderHostActivity(DriverHomePageFragment.this), point, item);
                        }
                    }
                }

                @Override
                public void onAddClick(int index) {
                    // The first add slot (index 0) is tracked as action 4 and later slots as
                    // action 3. Index 2, for example, gives action 3 at position 3.
                    trackInnerOrderClick(DriverHomePageFragment.this, index > 0 ? 3 : 4, index + 1);
                        // The add entry needs a location, but the click is already tracked before
                        // this check.
                        MapPointEntity point = getViewModel(DriverHomePageFragment.this).locationLiveData.getValue();
                        if (point == null) {
                            ToastUtil.showToast(ResourceUtil.getInstance().getString(R.string.carpool_driver_home_order_list_location_error_toast));
                            return;
                        }
                    if (!isNewBusinessEnabled()) {
                            if (ConfigDynamic.getInstance().getConfigm().getDriverNearbySearch_ForcedDestinationSelectEnable() == 1) {
                                InnerCitySelectActivity.start(getNewCityHostActivity(DriverHomePageFragment.this), point);
                            } else {
                                DInnerCityOrderListActivity.startFromPoint(getInnerListHostActivity(DriverHomePageFragment.this), point);
                            }
                        } else {
                            // This path does not set "inner_temp_business_all", unlike the type-1
                            // item path.
                            ThreshNearBusinessDistrictActivity.launch(getNearbyListHostActivity(DriverHomePageFragment.this), 3, 1,
                                    null, 1, 0);
                        }
                }
            };

    public final DriverInterNewOrderListAdapter.OnCityItemClickListener interNewOrderListener =
            new DriverInterNewOrderListAdapter.OnCityItemClickListener() {
                @Override
                public void onCityClick(CityStatEntity item, int index) {
                    // New-list city clicks are always tracked as action 3, whatever the checked
                    // state.
                    trackInterOrderClick(DriverHomePageFragment.this, 3, index + 1);
                    if (item != null && !TextHelper.isEmpty(item.getCity_name())) {
                        MapPointEntity point = getViewModel(DriverHomePageFragment.this).locationLiveData.getValue();
                        if (item.getItemType() == 1) {
                            if (!isNewBusinessEnabled()) {
                                DInterCitySelectActivityPro.start(getInterCityHostActivity(DriverHomePageFragment.this), point);
                            } else {
                                AppPreferences.getInstance().cacheUserBoolean("inter_temp_city_all", true);
                                ThreshNearBusinessDistrictActivity.launch(getInterSelectHostActivity2(DriverHomePageFragment.this), 7, 1,
                                        null, 1, 0);
                            }
                        } else {
                            // Builds the history entry the same way as the old-list listeners.
                            int baiduCityId = getViewModel(DriverHomePageFragment.this).getBaiduCityId(item.getCity_id());
                            ProvinceCityEntity cityEntity = new ProvinceCityEntity();
                            cityEntity.setCityName(item.getCity_name());
                            cityEntity.setId(item.getCity_id());
                            cityEntity.setBaidu_city_id(baiduCityId);
                            cityEntity.setChecked(true);

                            if (isNewBusinessEnabled()){
                                cityEntity.setArea_type(item.getArea_type());
                                cityEntity.setArea_name(item.getArea_name());
                                cityEntity.setBusiness(item.getBusiness());
                                cityEntity.setInTemporaryRouteSortView(item.isInTemporaryRouteSortView);
                            }

                            HistoryManager.getInstance().addCityHistory(cityEntity);
                            ThreshDInterCityOrderListActivity.launch(getInterCityPickerHostActivity(DriverHomePageFragment.this), point,
                                    item.getCity_id(), cityEntity.getBaidu_city_id(), item.getCity_name(), item);
                        }
                    }
                }

                @Override
                public void onAddClick(int index) {
                    // The first inter-city add slot is tracked as action 5 and later slots as
                    // action 4.
                    trackInterOrderClick(DriverHomePageFragment.this, index > 0 ? 4 : 5, index + 1);
                    if (!isNewBusinessEnabled()) {
                        // The location goes through unchecked and may be null.
                        DInterCitySelectActivityPro.start(getInterAddHostActivity(DriverHomePageFragment.this), getViewModel(DriverHomePageFragment.this).locationLiveData.getValue());
                    } else {
                        ThreshNearBusinessDistrictActivity.launch(getInterAddNearbyHostActivity(DriverHomePageFragment.this), 7, 1,
                                null, 1, 0);
                    }
                }
            };

    public final TemporaryRouteBaseItemViewHolder.ItemActionListener temporaryRouteListener =
            new TemporaryRouteBaseItemViewHolder.ItemActionListener() {
                @Override
                public void onOrderClick(@NonNull DriverOrderListNormalModel routeItem, int position) {
                    // The last two arguments of checkOrder are always null from this listener.
                    getPackOrderHostActivity(DriverHomePageFragment.this).checkOrder(routeItem, position, null, null);
                }

                @Override
                public void onRideItemInfoAction(RideItemInfoEntity action) {
                    String passengerUserCid = action.getPassengerUserCid();
                    // TextUtils.isEmpty treats null and "" alike, so a ride without a passenger id
                    // opens nothing.
                    if (!TextUtils.isEmpty(passengerUserCid)) {
                        // The source is 3 only when a view model exists and temporary-route mode
                        // is off. A null view model or temporary-route mode gives 2.
                        int from = getViewModel(DriverHomePageFragment.this) != null
                                && !getViewModel(DriverHomePageFragment.this).isTemporaryRouteMode() ? 3 : 2;
                        PersonalHomeActivity.startPersonalHomeFromRide(getActivity(), passengerUserCid, false, 2, from, action.getId());
                    }
                }
            };
}
