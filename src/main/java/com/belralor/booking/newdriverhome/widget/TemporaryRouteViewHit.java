/*
 * Shows a two-card home-screen widget: one card for the first inner-city business area and one for
 * the first intercity city, each with its title, a capped passenger count and a top price. When a
 * list is empty, the card falls back to location-based text. bindData reads both LiveData lists
 * from the page view model, strips null and placeholder entries through filterPoiList, keeps the
 * first entry of each as the current selection and fills the matching card. Tapping a card, or
 * receiving a TemporaryRouteCityClickEvent while attached, pushes that kept selection back into
 * the view model, or the shared "all" placeholder when there is none. The constructor inflates the
 * layout and looks up every view that bindData writes to, so it must run before any bind.
 */
package com.belralor.booking.newdriverhome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.IPoiEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.R;
import app.util.CollectionUtils;
import com.belralor.booking.driver.controller.NearListCountViewModel;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.TemporaryRouteCityClickEvent;
import com.belralor.booking.util.MoneyFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.analytics.order.DriverTrack;

public class TemporaryRouteViewHit extends LinearLayout {

    /**
     * Kept for the analytics call made from the click listeners.
     */
    public final Context context;
    /**
     * Source of both POI lists and target of tab and selection changes; while null, bindData
     * changes no view, and clicks and events do nothing beyond click tracking.
     */
    @Nullable
    public DriverHomePageViewModel homePageViewModel;
    @Nullable
    public NearListCountViewModel nearListCountViewModel;

    public TextView innerAddress;
    public TextView innerPsgNumber;
    public TextView innerMoney;
    public TextView innerMoneyAfter;
    public TextView innerMore;
    public ConstraintLayout innerParent;

    public ConstraintLayout cityParent;
    public TextView cityAddress;
    public TextView cityPsgNumber;
    public TextView cityMoney;
    public TextView cityMoneyAfter;
    public TextView cityMore;

    /**
     * Current selections, set by bindData to the first filtered entry of each list, or to null
     * when that list is empty; clicks and events use the placeholders below when these are null.
     */
    public BusinessStatEntity selectedBusinessEntity;
    public CityStatEntity selectedCityEntity;
    /**
     * Shared, class-wide placeholders standing for every city and every area; filterPoiList drops
     * items equal to them, and they are sent to the view model when no real selection exists.
     */
    public static final CityStatEntity allCityEntity = createAllCityEntity();
    public static final BusinessStatEntity allAreaEntity = createAllAreaEntity();

    public void bindData(@Nullable DriverHomePageViewModel homePageViewModel, @Nullable NearListCountViewModel nearListCountViewModel) {
        this.homePageViewModel = homePageViewModel;
        this.nearListCountViewModel = nearListCountViewModel;
        if (homePageViewModel != null) {
            // Filtering happens before index 0 is taken, so a null or placeholder item at the head
            // of a LiveData list never becomes the selection.
            List<IPoiEntity> innerCityList = filterPoiList(homePageViewModel.innerBusinessList.getValue());
            List<IPoiEntity> cityList = filterPoiList(homePageViewModel.interCityList.getValue());
            if (CollectionUtils.isEmpty(innerCityList)) {
                selectedBusinessEntity = null;
            } else {
                // The inner list is expected to hold BusinessStatEntity items; any other
                // IPoiEntity type here would make this cast throw ClassCastException.
                selectedBusinessEntity = (BusinessStatEntity) innerCityList.get(0);
            }
            if (CollectionUtils.isEmpty(cityList)) {
                selectedCityEntity = null;
            } else {
                selectedCityEntity = (CityStatEntity) cityList.get(0);
            }


            if (!CollectionUtils.isEmpty(innerCityList) && innerCityList.size() > 0) {
                IPoiEntity iPoiItemNewEntity = innerCityList.get(0);
                if (iPoiItemNewEntity != null) {
                    // Both price views are shown first because an earlier bind with a zero count
                    // or an empty list may have hidden them.
                    innerMoney.setVisibility(View.VISIBLE);
                    innerMoneyAfter.setVisibility(View.VISIBLE);
                    innerAddress.setText(iPoiItemNewEntity.getTitle());
                    int count = iPoiItemNewEntity.getNum();
                    if (count > 0) {
                        // Counts above 999 are capped for display: 42 shows as "42", while 1500
                        // shows as "999+".
                        String finalCount = count <= 999 ? String.valueOf(count) : "999+";
                        String num = String.format(Locale.getDefault(), "%s位乘客丨最高", finalCount);
                        innerPsgNumber.setText(num);
                    } else {
                        // A zero or negative count shows the low-orders text and hides both price
                        // views, though the price text below is still set.
                        innerPsgNumber.setText("附近订单较少");
                        innerMoney.setVisibility(GONE);
                        innerMoneyAfter.setVisibility(GONE);
                    }
                    // The maximum price is read in fen and passed to the formatter whatever the
                    // count, so a hidden view still holds current text.
                    int maxPrice = iPoiItemNewEntity.getMaxPriceFen();
                    innerMoney.setText(MoneyFormatter.formatFenAsYuanInt(maxPrice));
                }
            } else {
                // With no entity to show, the card uses the city name of the last known location,
                // or a fixed city name when no location is available.
                innerPsgNumber.setText("附近订单较少");

                innerMoney.setVisibility(GONE);
                innerMoneyAfter.setVisibility(GONE);
                DDLocation ddLocation = LocationManager.getInstance().getLocation();
                if (ddLocation != null) {
                    innerAddress.setText(ddLocation.getCityName());
                } else {
                    innerAddress.setText("北京");
                }
            }


            // The intercity card follows the same rules as the inner card, including re-showing
            // the price, the 999+ cap and the location fallback.
            if (!CollectionUtils.isEmpty(cityList) && cityList.size() > 0) {
                IPoiEntity iPoiItemNewEntity1 = cityList.get(0);
                if (iPoiItemNewEntity1 != null) {
                    cityMoney.setVisibility(View.VISIBLE);
                    cityMoneyAfter.setVisibility(View.VISIBLE);
                    cityAddress.setText(iPoiItemNewEntity1.getTitle());
                    int count1 = iPoiItemNewEntity1.getNum();
                    if (count1 > 0) {
                        String finalCount1 = count1 <= 999 ? String.valueOf(count1) : "999+";
                        cityPsgNumber.setText(String.format(Locale.getDefault(), "%s位乘客丨最高", finalCount1));
                    } else {
                        cityMoney.setVisibility(GONE);
                        cityMoneyAfter.setVisibility(GONE);
                        cityPsgNumber.setText("附近订单较少");
                    }
                    int maxPrice1 = iPoiItemNewEntity1.getMaxPriceFen();
                    cityMoney.setText(MoneyFormatter.formatFenAsYuanInt(maxPrice1));
                }
            } else {
                cityMoney.setVisibility(GONE);
                cityMoneyAfter.setVisibility(GONE);
                cityPsgNumber.setText("附近订单较少");
                DDLocation ddLocation = LocationManager.getInstance().getLocation();
                if (ddLocation != null) {
                    cityAddress.setText(ddLocation.getCityName());
                } else {
                    cityAddress.setText("北京");
                }
            }
        }
    }


    /**
     * Returns a new list, never null: a null or empty input gives an empty list, and null items
     * and items equal to either placeholder are dropped, relying on the entities' equals to
     * recognize the placeholders.
     */
    public final List<IPoiEntity> filterPoiList(List<? extends IPoiEntity> list) {
        List<IPoiEntity> result = new ArrayList<>();
        if (!CollectionUtils.isEmpty(list)) {
            for (IPoiEntity iPoiEntity : list) {
                if (iPoiEntity != null && !allAreaEntity.equals(iPoiEntity) && !allCityEntity.equals(iPoiEntity)) {
                    result.add(iPoiEntity);
                }
            }
        }
        return result;
    }

    public TemporaryRouteViewHit(Context context) {
        this(context, null);
    }

    public TemporaryRouteViewHit(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemporaryRouteViewHit(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fills the parent's width and wraps its content's height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.context = context;
        // Inflated with attachToRoot set to true, so the returned view is this layout and every
        // lookup below searches inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_driver_temporary_route_hit, this, true);
        innerAddress = view.findViewById(R.id.tvInnerAddress);
        innerPsgNumber = view.findViewById(R.id.tvInnerPsgNumber);
        innerMoney = view.findViewById(R.id.tvInnerMoney);
        innerMoneyAfter = view.findViewById(R.id.tvInnerMoneyAfter);
        innerMore = view.findViewById(R.id.tvInnerMore);
        innerParent = view.findViewById(R.id.cstInnerParent);


        cityParent = view.findViewById(R.id.cstCityParent);
        cityAddress = view.findViewById(R.id.tvCityAddress);
        cityPsgNumber = view.findViewById(R.id.tvCityPsgNumber);
        cityMoney = view.findViewById(R.id.tvCityMoney);
        cityMoneyAfter = view.findViewById(R.id.tvCityMoneyAfter);
        cityMore = view.findViewById(R.id.tvCityMore);

        // On an inner-card tap, tab 0 is selected if the inner-city tab is not already active. The
        // view model then gets a one-item list with the current area or the all-areas placeholder,
        // and the title and count are logged, as an empty string and 0 when nothing is selected.
        innerParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                if (homePageViewModel != null ) {
                if (!homePageViewModel.isInnerCityTabSelected()) {
                    homePageViewModel.tabSelection.setValue(new ResultGatherTpl<>(true, 0));
                }
                    List<IPoiEntity> iPoiEntityList = new ArrayList<>();
                    if (selectedBusinessEntity != null) {
                        iPoiEntityList.add(selectedBusinessEntity);
                    } else {
                        iPoiEntityList.add(allAreaEntity);
                    }
                    homePageViewModel.selectPoiList(iPoiEntityList, true);
                DriverTrack.trackNearRouteLabelClick(context,
                        selectedBusinessEntity == null ? "" : selectedBusinessEntity.getTitle(),
                        selectedBusinessEntity == null ? 0 : selectedBusinessEntity.getNum()
                );
                }
            }
        });

        // A city-card tap mirrors the inner card, using tab 1, the city selection or the
        // all-cities placeholder, and false for the selectPoiList flag.
        cityParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                if (homePageViewModel != null ) {
                if (homePageViewModel.isInnerCityTabSelected()) {
                    homePageViewModel.tabSelection.setValue(new ResultGatherTpl<>(true, 1));
                }
                    List<IPoiEntity> iPoiEntityList = new ArrayList<>();
                    if (selectedCityEntity != null) {
                        iPoiEntityList.add(selectedCityEntity);
                    } else {
                        iPoiEntityList.add(allCityEntity);
                    }
                    homePageViewModel.selectPoiList(iPoiEntityList, false);
                DriverTrack.trackNearRouteLabelClick(context,
                        selectedCityEntity == null ? "" : selectedCityEntity.getTitle(),
                        selectedCityEntity != null ? selectedCityEntity.getNum() : 0
                );
                }
            }
        });
    }

    /**
     * Builds the all-cities placeholder, with a fixed label and item type 1; the class builds it
     * once into allCityEntity.
     */
    public static CityStatEntity createAllCityEntity() {
        CityStatEntity city = new CityStatEntity();
        city.setCity_name("全部");
        city.setItemType(1);
        return city;
    }

    /**
     * Builds the all-areas placeholder the same way; the class builds it once into allAreaEntity.
     */
    public static BusinessStatEntity createAllAreaEntity() {
        BusinessStatEntity entity = new BusinessStatEntity();
        entity.setAreaName("全部");
        entity.setItemType(1);
        return entity;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregistration on detach, so events are taken only while the
        // view sits in a window.
        EventBusHelper.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
    }

    /**
     * Runs on the main thread. Depending on which card the event names, it reapplies the kept area
     * through selectBusiness or the kept city through selectCity, falling back to the matching
     * placeholder. It is ignored when no view model is bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TemporaryRouteCityClickEvent event) {
        if (event != null && homePageViewModel != null) {
            if (event.isInnerCityClicked) {
                if (selectedBusinessEntity != null) {
                    homePageViewModel.selectBusiness(selectedBusinessEntity, true);
                } else {
                    homePageViewModel.selectBusiness(allAreaEntity, true);
                }
            } else {
                if (selectedCityEntity != null) {
                    homePageViewModel.selectCity(selectedCityEntity, true);
                } else {
                    homePageViewModel.selectCity(allCityEntity, true);
                }
            }
        }
    }
}
