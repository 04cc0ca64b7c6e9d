/*
 * Holds a city-selection screen's state for intercity rides as LiveData fields, and fills two of
 * them from the network. loadHotCities and loadHotBusiness each send the user cid plus the current
 * longitude and latitude to a GET endpoint through ChannelHelper. Each posts one list from the
 * reply, to cityStats or hotBusinessList. The other fields, such as keyword, selectedProvince,
 * selectedCity and selectedTabIndex, are set only by callers through the public fields or getters.
 * loadingVisible and inlandVisible start true and interCityEnabled starts false.
 */
package com.belralor.booking.driver.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.GroupHotBusiness;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.driver.entity.GroupCityListResultEntity;
import com.belralor.booking.driver.entity.ProvinceCityListResultEntity;
import com.belralor.booking.entity.CityChooseEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DInterCitySelectVM extends MainViewModel {
    /**
     * Starts true so a loading state shows before anything arrives. Nothing in this class turns it
     * off, so callers must.
     */
    public final MutableLiveData<Boolean> loadingVisible = new MutableLiveData<>(true);
    public final MutableLiveData<String> keyword = new MutableLiveData<>();
    public final MutableLiveData<List<GroupHotBusiness>> hotBusinessList = new MutableLiveData<>();
    public final MutableLiveData<GroupHotBusiness> hotBusiness = new MutableLiveData<>();
    public final MutableLiveData<List<ProvinceCityEntity>> hotProvinceCities = new MutableLiveData<>();
    public final MutableLiveData<ProvinceCityEntity> selectedProvince = new MutableLiveData<>();
    public final MutableLiveData<CityStatEntity> selectedCityStat = new MutableLiveData<>();
    public final MutableLiveData<CityChooseEntity> selectedCity = new MutableLiveData<>();
    public final MutableLiveData<Integer> selectedTabIndex = new MutableLiveData<>();
    public final MutableLiveData<List<CityStatEntity>> cityStats = new MutableLiveData<>();
    /**
     * Initial values mean the inland view shows and intercity is off until a caller changes them.
     */
    public final MutableLiveData<Boolean> inlandVisible = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> interCityEnabled = new MutableLiveData<>(false);

    /**
     * Results arrive with postValue, so the callback thread does not matter. If two calls overlap,
     * observers keep whichever response is posted last.
     */
    public void loadHotCities() {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        // getLocation can return null when no location is known. Both coordinates are then sent as
        // empty strings rather than left out, so the request always carries all three keys.
        DDLocation currLoc = LocationManager.getInstance().getLocation();
        params.put("longitude", currLoc == null ? "" : currLoc.getLongitude());
        params.put("latitude", currLoc == null ? "" : currLoc.getLatitude());
        // A null response posts nothing; otherwise hot_city is posted as received, including a
        // null or empty list.
        ChannelHelper.getInstance().getAsync("carpool/support/base/data/intercity/hotList", params, new NetClient.ResultCallback<ProvinceCityListResultEntity>() {
            @Override
            public void onResponse(ProvinceCityListResultEntity resp) {
                if (resp != null) {
                    DInterCitySelectVM.this.cityStats.postValue(resp.hot_city);
                }
            }
        });
    }

    /**
     * Builds the same three parameters as loadHotCities; only the endpoint and the field read from
     * the reply differ.
     */
    public void loadHotBusiness() {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        DDLocation currLoc = LocationManager.getInstance().getLocation();
        params.put("longitude", currLoc == null ? "" : currLoc.getLongitude());
        params.put("latitude", currLoc == null ? "" : currLoc.getLatitude());
        ChannelHelper.getInstance().getAsync("carpool/poi/group/hotList", params, new NetClient.ResultCallback<GroupCityListResultEntity>() {
            @Override
            public void onResponse(GroupCityListResultEntity response) {
                // A null response leaves hotBusinessList at its previous value, so observers keep
                // the old list. A non-null response posts group_hot_business even when that field
                // is null.
                if (response != null) {
                    DInterCitySelectVM.this.hotBusinessList.postValue(response.group_hot_business);
                }
            }
        });
    }

    /**
     * Each getter returns its public field itself, so writes through either path reach the same
     * observers.
     */
    public MutableLiveData<Boolean> getLoadingVisible() {
        return this.loadingVisible;
    }

    public MutableLiveData<List<GroupHotBusiness>> getHotBusinessList() {
        return this.hotBusinessList;
    }

    public MutableLiveData<GroupHotBusiness> getHotBusiness() {
        return this.hotBusiness;
    }

    public MutableLiveData<ProvinceCityEntity> getSelectedProvince() {
        return this.selectedProvince;
    }

    public MutableLiveData<Integer> getSelectedTabIndex() {
        return this.selectedTabIndex;
    }

    public MutableLiveData<List<ProvinceCityEntity>> getHotProvinceCities() {
        return this.hotProvinceCities;
    }

    public MutableLiveData<CityStatEntity> getSelectedCityStat() {
        return this.selectedCityStat;
    }

    public MutableLiveData<List<CityStatEntity>> getCityStats() {
        return this.cityStats;
    }

    public MutableLiveData<Boolean> getInterCityEnabled() {
        return this.interCityEnabled;
    }

    public MutableLiveData<CityChooseEntity> getSelectedCity() {
        return this.selectedCity;
    }

    public MutableLiveData<String> getKeyword() {
        return this.keyword;
    }

    public MutableLiveData<Boolean> getInlandVisible() {
        return this.inlandVisible;
    }
}
