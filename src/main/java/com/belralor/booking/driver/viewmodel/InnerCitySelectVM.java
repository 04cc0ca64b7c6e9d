/*
 * Holds the state behind a driver's in-city area picker. initialize settles on a location (the
 * given start point, or the device's current position), builds a city title and posts both, then
 * requests hot businesses (from saved history) and hot zones for that point. The responses fill
 * zoneList and businessStats and record cityId, which selectBusiness later stamps onto saved
 * history entries. selectZone marks one zone as selected, copies its hot businesses into
 * businessList and republishes the title. initialize has to run first, because the other methods
 * read the state it sets up.
 */
package com.belralor.booking.driver.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.carpool.driver.AreaSelectItemResp;
import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ZoneStatEntity;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.activity.DInnerCityOrderListActivity;
import com.belralor.booking.driver.entity.DGetInnerCityHotListByZoneEntity;
import com.belralor.booking.driver.entity.InnerCityHotListResultEntity;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.http.Triple2;
import com.belralor.booking.map.utils.DriverOrderListUtils;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;

import app.booking.api.BookingApi;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import rx.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class InnerCitySelectVM extends MainViewModel {
	/**
	 * Kept exactly as the caller passed it, and returned by getLocation2 even when location was
	 * filled from the device instead.
	 */
	private MapPointEntity startPoint = null;
	private String cityTitle = "";
	private String areaName = "";
	private List<AreaSelectItemResp> zoneList = new ArrayList<>();
	private List<AreaSelectItemResp> businessList = new ArrayList<>();
	/**
	 * Stays 0 until a hot-zone or hot-business request succeeds; whichever succeeds last sets it.
	 */
	private int cityId = 0;
	/**
	 * Starts as an empty entity that fillCurrentLocation fills in place; initialize replaces it
	 * with startPoint when one is given.
	 */
	private MapPointEntity location = new MapPointEntity();
	private List<BusinessStatEntity> businessStats = new ArrayList<>();
	private int rideCount = 0;
	private ZoneStatEntity selectedZone;
	/**
	 * A value of -1 means no zone is selected yet; selectZone uses it to clear the previous zone's
	 * flag.
	 */
	private int selectedIndex = -1;

	private final MutableLiveData<MapPointEntity> locationLiveData = new MutableLiveData<>();
	private final MutableLiveData<List<BusinessStatEntity>> businessLiveData = new MutableLiveData<>();
	/**
	 * Holds the city title, the area name and the ride count, in that order.
	 */
	private final MutableLiveData<Triple2<String, String, Integer>> titleLiveData = new MutableLiveData<>();
	private final MutableLiveData<Boolean> zoneEmptyLiveData = new MutableLiveData<>();
	private final MutableLiveData<Boolean> businessEmptyLiveData = new MutableLiveData<>();

	private int fromType;
	private int endListSourceType;
	private boolean needResult;
	protected BookingApi netService = RxNetClient.getInstance().create(BookingApi.class);

	public void initialize(int fromType, @DInnerCityOrderListActivity.EndListSourceType int endListSourceType, MapPointEntity startPoint, boolean needResult) {
		this.fromType = fromType;
		this.endListSourceType = endListSourceType;
		this.startPoint = startPoint;
		this.needResult = needResult;
		if (startPoint != null) {
			this.location = startPoint;
		} else {
			//获取当前位置
			fillCurrentLocation();
		}

		// The city name comes from the location's own city name first, then from its nested city
		// object, and stays empty if neither has text.
		String cityName = "";
		if (!StringUtils.isEmpty(location.getCityName())) {
			cityName = location.getCityName();
		} else if (location.getCity() != null && !StringUtils.isEmpty(location.getCity().getCity_name())) {
			cityName = location.getCity().getCity_name();
		}
		// A name without the 市 suffix gets it appended, and one that already ends in it is kept as
		// is. With no name at all, the placeholder 定位中 is used.
		if (!StringUtils.isEmpty(cityName)) {
			if (cityName.endsWith("市")) {
				cityTitle = cityName;
			} else {
				cityTitle = cityName + "市";
			}
		} else {
			cityTitle = "定位中";
		}
		//初始化 定位位置以及 标题数据
		locationLiveData.postValue(location);
		titleLiveData.postValue(new Triple2<>(cityTitle, areaName, rideCount));
		//热门业务和热点区域处理
		loadHotBusinesses(location, DriverOrderListUtils.getInstance().getBusinessHistoryJson());
		loadHotZones(location);
	}

	public boolean isNeedResult() {
		return needResult;
	}

	public int getFromType() {
		return fromType;
	}

	public int getEndListSourceType() {
		return endListSourceType;
	}

	public MapPointEntity getLocation2() {
		return startPoint;
	}

	public MutableLiveData<MapPointEntity> getLocationLiveData() {
		return locationLiveData;
	}

	public MutableLiveData<Triple2<String, String, Integer>> getTitleLiveData() {
		return titleLiveData;
	}

	public String getAreaName() {
		return areaName == null ? "" : areaName;
	}

	public List<AreaSelectItemResp> getBusinessList() {
		return businessList == null ? new ArrayList<>() : businessList;
	}

	public MutableLiveData<Boolean> getBusinessEmptyLiveData() {
		return businessEmptyLiveData;
	}

	public ZoneStatEntity getSelectedZone() {
		return selectedZone;
	}

	public List<BusinessStatEntity> getBusinessStats() {
		return businessStats == null ? new ArrayList<>() : businessStats;
	}

	public MutableLiveData<List<BusinessStatEntity>> getBusinessLiveData() {
		return businessLiveData;
	}

	public List<AreaSelectItemResp> getZoneList() {
		return zoneList == null ? new ArrayList<>() : zoneList;
	}

	public MutableLiveData<Boolean> getZoneEmptyLiveData() {
		return zoneEmptyLiveData;
	}

	public String getCityTitle() {
		return cityTitle == null ? "" : cityTitle;
	}

	/**
	 * Without coordinates, no request is made. The zone list is emptied and false is posted, which
	 * is the same flag value that success and server failure post.
	 */
	private void loadHotZones(MapPointEntity location) {
		if (location == null
				|| StringUtils.isEmpty(location.getLongitude())
				|| StringUtils.isEmpty(location.getLatitude())) {
			zoneList.clear();
			zoneEmptyLiveData.postValue(false);
			return;
		}
		// The request runs on the computation scheduler and its callbacks run on the main thread.
		// The subscription goes into the ViewModel's composite disposable.
		Disposable subscription = netService.getInnerCityHotListByZone(UserManager.getCid(),
						location.getLongitude(), location.getLatitude())
				.subscribeOn(RxSchedulers.computation())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new HttpResponseObserver<DGetInnerCityHotListByZoneEntity>() {

					@Override
					public void onNetError(Throwable e) {
						// Only a network error posts true here; server failure and success both
						// post false.
						zoneList.clear();
						zoneEmptyLiveData.postValue(true);
					}

					@Override
					public void onFail(DGetInnerCityHotListByZoneEntity response) {
						super.onFail(response);
						zoneList.clear();
						zoneEmptyLiveData.postValue(false);
					}

					@Override
					public void onSuccess(DGetInnerCityHotListByZoneEntity response) {
						// A null response keeps the previous zones but still posts false.
						if (response != null) {
							cityId = response.getCity_id();
							zoneList.clear();
							zoneList.addAll(response.getHot_business_zone());
						}
						zoneEmptyLiveData.postValue(false);
					}
				});
		getCompositeDisposable().add(subscription);
	}

	/**
	 * Hot businesses are fetched only when both a location and stored history exist; otherwise the
	 * method returns silently.
	 */
	private void loadHotBusinesses(MapPointEntity location, String localHistory) {
		if (location == null || StringUtils.isEmpty(localHistory)) {
			return;
		}
		Disposable subscription = netService.getInnerCityHotList(UserManager.getCid(),
				location.getLongitude(),
				location.getLatitude(),
				localHistory,
				1)
				.subscribeOn(RxSchedulers.computation())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new HttpResponseObserver<InnerCityHotListResultEntity>() {
					@Override
					public void onNetError(Throwable e) {
						super.onNetError(e);
					}

					@Override
					public void onFail(InnerCityHotListResultEntity response) {
						super.onFail(response);

					}

					@Override
					public void onSuccess(InnerCityHotListResultEntity response) {
						// The same businessStats instance is cleared, refilled and posted, so
						// observers always receive one shared list object.
						if (response != null) {
							cityId = response.getCity_id();
							businessStats.clear();
							businessStats.addAll(response.getHot_business());
						}
						// The list is posted even for a null response, which re-sends whatever it
						// already held.
						businessLiveData.postValue(businessStats);
					}
				});
		getCompositeDisposable().add(subscription);
	}

	/**
	 * Fields are set only when LocationManager has a fix. Otherwise the coordinates stay empty,
	 * and loadHotZones then takes its no-location path.
	 */
	private void fillCurrentLocation() {
		DDLocation ddLocation = LocationManager.getInstance().getLocation();
		if (ddLocation != null) {
			location.setLongitude(ddLocation.getLongitude());
			location.setLatitude(ddLocation.getLatitude());
			location.setShort_address(ddLocation.getShortAddress());
			location.setCityName(ddLocation.cityName);
		}
	}

	/**
	 * Wipes the stored history as well as the in-memory list, then posts the now empty list.
	 */
	public void clearBusinesses() {
		DriverOrderListUtils.getInstance().clearBusinessHistory();
		businessStats.clear();
		businessLiveData.postValue(businessStats);
	}

	public void selectBusiness(BusinessStatEntity business) {
		// Gets the cityId from the latest successful response, or 0 if none has succeeded, before
		// the entry is saved to history.
		business.setCityId(cityId);
		DriverOrderListUtils.getInstance().saveBusinessHistory(business);
	}

	public void selectZone(int position, AreaSelectItemResp areaSelectItemResp) {
		// The call is ignored unless the item's list type is 102, zones are loaded and position is
		// inside the list.
		if (areaSelectItemResp.getListType() != 102 || ListUtils.isEmpty(zoneList)
				|| position < 0 || position >= zoneList.size()) {
			return;
		}
		// Example: if zone 0 was selected and position 2 is chosen, entry 0 is unflagged here,
		// entry 2 is flagged below, and selectedIndex becomes 2.
		if (selectedIndex >= 0 && selectedIndex < zoneList.size()) {
			AreaSelectItemResp oldZone = zoneList.get(selectedIndex);
			oldZone.setSelected(false);
		}

		// The cast assumes that every zone list entry is a ZoneStatEntity.
		ZoneStatEntity selectedZone = (ZoneStatEntity) zoneList.get(position);
		if (selectedZone != null) {
			this.selectedZone = selectedZone;
			areaName = selectedZone.getAreaName();
			rideCount = selectedZone.getAreaRideCount();
			selectedZone.setSelected(true);
			zoneList.set(position, selectedZone);
			selectedIndex = position;
			// businessList is rebuilt from the chosen zone and is left empty when that zone has no
			// hot businesses.
			businessList.clear();
			if (!ListUtils.isEmpty(selectedZone.getHot_business())) {
				businessList.addAll(selectedZone.getHot_business());
			}
			titleLiveData.postValue(new Triple2<>(cityTitle, areaName, rideCount));
			// Both empty flags are posted as true after each successful selection.
			zoneEmptyLiveData.postValue(true);
			businessEmptyLiveData.postValue(true);
		}
	}
}
