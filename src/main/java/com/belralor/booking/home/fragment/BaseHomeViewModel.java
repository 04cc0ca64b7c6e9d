/*
 * Loads the home screen's ad slots for the current city and tab, and publishes each result through
 * a LiveData field that the screen observes. Setting a different city id calls getAd. getAd reads
 * tabType to choose the "carpool" or "taxi" position and fires one request per slot, so
 * setCurrentTab has to run before the city changes for the right tab to load. Rx requests are
 * added to the composite disposable; requests made with send are not. Most failure paths post null
 * so observers can clear the slot. The full ad list arrives through onGetAllAdResponse and is kept
 * in allAds, and onAdCommonResponse posts a filtered copy of it to commonAds.
 */
package com.belralor.booking.home.fragment;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.common.util.AdRequest;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.home.viewmodel.BaseAdViewModel;
import com.belralor.booking.http.HttpResponseObserver;
import app.net.NetClient;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.me.controller.UserManager;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.SingleLiveEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.booking.api.BookingApi;
import storage2.UserPrefs;

/**
 * 首页VM基类，taxi首页和carpool首页共用
 */
public class BaseHomeViewModel extends BaseAdViewModel {

    //底部tab对应类型，1 顺路 2 用车
    public int tabType;
    public BookingApi api = RxNetClient.getInstance().create(BookingApi.class);
    public MutableLiveData<MapPointEntity> mapPoint = new MutableLiveData<>();
    public MutableLiveData<AdEntityVO> orangeStar = new MutableLiveData<>();
    public MutableLiveData<List<AdEntityVO>> carouselAds = new MutableLiveData<>(); //广告轮播
    public MutableLiveData<List<AdEntityVO>> commonAds = new MutableLiveData<>();

    /**
     * A success carries the position together with its list, so one observer can route the three
     * module slots; a failure posts null, which carries no position.
     */
    public SingleLiveEvent<ResultGatherTpl<String, List<AdEntityVO>>> taxiModules = new SingleLiveEvent<>();
    public SingleLiveEvent<ResultGatherTpl<String, List<AdEntityVO>>> carpoolModules = new SingleLiveEvent<>();
    public MutableLiveData<Integer> tabIndex = new MutableLiveData<>();

    public MutableLiveData<List<AdEntityVO>> kingKongAds = new MutableLiveData<>();
    public MutableLiveData<List<AdEntityVO>> couponAds = new MutableLiveData<>(); //优惠券领取，目前只在carpool显示

    /**
     * Null until the first setCityId call; it is passed to every ad request.
     */
    public Integer cityId;

    //首页需要的广告
    public List<AdEntityVO> allAds;

    /**
     * A null input returns null and an empty input returns an empty list. Null entries are kept.
     * An ad that isVisibleAd accepts is kept only when it has custom data with an other entity,
     * and any other ad is kept as is. For example, [null, A (style 15, no custom), B (style 3)]
     * gives [null, B].
     */
    public final List<AdEntityVO> filterAds(List<AdEntityVO> ads) {
        if (ads == null) {
            return null;
        }
        List<AdEntityVO> filterList = new ArrayList<>();
        if (!ListUtils.isEmpty(ads)) {
            for (int index = 0; index < ads.size(); index++) {
                AdEntityVO data = ads.get(index);
                if (data == null) {
                    filterList.add(data);
                    continue;
                }

                if (isVisibleAd(data)) {
                    if (data.getCustom() != null && data.getCustom().getOtherEntity() != null) {
                        filterList.add(data);
                    }
                    continue;
                }

                filterList.add(data);
            }
        }
        return filterList;
    }

    /**
     * 广告轮播，carpool首页和taxi首页都需要
     */
    public final void loadCarousel(String position) {
        // Requests with role 1; a network error and a failed response both post null.
        getCompositeDisposable().add(new AdRequest.AdRequestBuilder().setRole(1).setCityId(cityId)
                .setAdType("carousel_sd")
                .setAdPosition(position)
                .build().observeAdEntity().subscribeWith(new HttpResponseObserver<AdNewEntity>() {
            @Override
            public void onNetError(Throwable throwable) {
                carouselAds.postValue(null);
            }

            @Override
            public void onFail(AdNewEntity result) {
                carouselAds.postValue(null);
            }

            @Override
            public void onSuccess(AdNewEntity result) {
                // The list is posted unfiltered, so it may itself be null or empty.
                carouselAds.postValue(result.getList());
            }
        }));
    }

    /**
     * 加载orange_star广告
     */
    public final void loadOrangeStar(String position) {
        // Only onResponse is overridden here, so a failed request leaves the previous orangeStar
        // value in place.
        new AdRequest.AdRequestBuilder().setUserCid(UserManager.getCid()).setRole(1)
                .setAdType("orange_star")
                .setAdPosition(position)
                .setCityId(cityId).build().send(new NetClient.ResultCallback<AdNewEntity>() {
            @Override
            public void onResponse(AdNewEntity result) {
                // A null result, an empty list, or a null first item each post null; otherwise
                // only the first item is used.
                if (result == null || ListUtils.isEmpty(result.getList()) || result.getList().get(0) == null) {
                    orangeStar.postValue(null);
                } else {
                    orangeStar.postValue(result.getList().get(0));
                }
            }
        });
    }

    /**
     * 顺路首页的优惠券广告
     */
    public void loadCouponAds() {
        // Both failure hooks post null; onFail first runs the default handling through super.
        new AdRequest.AdRequestBuilder().setUserCid(UserManager.getCid()).setCityId(cityId)
                .setRole(1)
                .setAdType("cx_benefits")
                .setAdPosition("cx_passenger_home_coupons")
                .build().send(new NetClient.ResultCallback<AdNewEntity>() {
            @Override
            public void onDefaultFail() {
                couponAds.postValue(null);
            }

            @Override
            public void onFail(BaseEntity response) {
                super.onFail(response);
                couponAds.postValue(null);
            }

            @Override
            public void onResponse(AdNewEntity result) {
                if (result == null || ListUtils.isEmpty(result.getList())) {
                    couponAds.postValue(null);
                } else {
                    couponAds.postValue(result.getList());
                }
            }
        });
    }

    /**
     * 金刚位数据
     */
    public void loadKingKong(int role) {
        // Only roles 4 and 5 load; any other role returns without touching kingKongAds.
        if (role != 4 && role != 5) {
            return;
        }
        // Each role has its own cache key: role 5 uses the taxi key and role 4 the other one.
        String kingKongCacheKey = role == 5 ? "passenger_taxi_kingKong_data" : "passenger_kingKong_data";
        try {
            // Cached JSON is posted before the network call so the slot fills at once; read or
            // parse errors are caught, so the request below still runs.
            String data = UserPrefs.getInstance().getStringRawForUser(kingKongCacheKey, "");
            if (!TextUtils.isEmpty(data)) {
                AdNewEntity adNewEntity = GsonUtil.fromJson(data, AdNewEntity.class);
                if (null != adNewEntity && null != adNewEntity.getList() && !adNewEntity.getList().isEmpty()) {
                    kingKongAds.postValue(adNewEntity.getList());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The network result then replaces the cached data. On an error or failure, null is posted
        // but the cache is kept for the next load.
        getCompositeDisposable().add(new AdRequest.AdRequestBuilder().setRole(role)
                .setAdType("home_ad")
                .setAdPosition("kingKong")
                .setCityId(cityId).build().observeAdEntity().subscribeWith(new HttpResponseObserver<AdNewEntity>() {

            @Override
            public void onNetError(Throwable throwable) {
                kingKongAds.postValue(null);
            }

            @Override
            public void onFail(AdNewEntity result) {
                kingKongAds.postValue(null);
            }

            @Override
            public void onSuccess(AdNewEntity result) {
                if (result == null || ListUtils.isEmpty(result.getList())) {
                    kingKongAds.postValue(null);
                    try {
                        // Storing an empty string makes the next load skip the cache step.
                        UserPrefs.getInstance().putStringForUser(kingKongCacheKey, "");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    kingKongAds.postValue(result.getList());
                    try {
                        // The whole entity is serialized, which matches the AdNewEntity parse of
                        // the cached data above.
                        UserPrefs.getInstance().putStringForUser(kingKongCacheKey, GsonUtil.toJson(result));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }));
    }

    /**
     * Returns "" for null or empty input, for text that is not valid JSON, and for a missing key,
     * since getString throws JSONException. For example, {"sdk_style_code":"a1"} gives "a1".
     */
    public final String extractSdkStyleCode(String richcontent) {
        if (TextUtils.isEmpty(richcontent)) return "";
        try {
            JSONObject rich = new JSONObject(richcontent);
            return rich.getString("sdk_style_code");
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * 加载taxi首页的模块
     */
    public final void loadTaxiModule(String position) {
        // The position is paired with the list so the observer can tell which of the three taxi
        // slots a result belongs to.
        getCompositeDisposable().add(new AdRequest.AdRequestBuilder().setRole(1).setCityId(cityId)
                .setAdType("home_page_activity")
                .setAdPosition(position)
                .build().observeAdEntity().subscribeWith(new HttpResponseObserver<AdNewEntity>() {
            @Override
            public void onNetError(Throwable throwable) {
                taxiModules.postValue(null);
            }

            @Override
            public void onFail(AdNewEntity result) {
                taxiModules.postValue(null);
            }

            @Override
            public void onSuccess(AdNewEntity result) {
                taxiModules.setValue(new ResultGatherTpl<>(position, result.getList()));
            }
        }));
    }

    public void getAd() {
        // 获取相应广告
        String position = tabType == 1 ? "carpool" : "taxi";
        loadOrangeStar(position);
        loadCarousel(position);
        getMultiStyleAd(1, "multi_style_bottom", position, cityId);
        if (tabType == 1) { //只有顺路首页有优惠券
            loadCouponAds();
        } else {
            couponAds.postValue(null);
        }

        //加载carpool首页的模块
        if (tabType == 1) {
            loadCarpoolModule("module1");
            loadCarpoolModule("module2");
            loadCarpoolModule("module3");
        }

        //加载taxi首页的模块
        if (tabType == 2) {
            loadTaxiModule("cx_taxi_left_module1");
            loadTaxiModule("cx_taxi_rtop_module2");
            loadTaxiModule("cx_taxi_rbottom_module3");
        }

        pageName = 1;
        needLogin = true;
    }

    /**
     * Works like loadTaxiModule but posts to carpoolModules.
     */
    public final void loadCarpoolModule(String position) {
        getCompositeDisposable().add(new AdRequest.AdRequestBuilder().setRole(1).setCityId(cityId)
                .setAdType("home_page_activity")
                .setAdPosition(position)
                .build().observeAdEntity().subscribeWith(new HttpResponseObserver<AdNewEntity>() {
            @Override
            public void onNetError(Throwable throwable) {
                carpoolModules.postValue(null);
            }

            @Override
            public void onFail(AdNewEntity result) {
                carpoolModules.postValue(null);
            }

            @Override
            public void onSuccess(AdNewEntity result) {
                carpoolModules.setValue(new ResultGatherTpl<>(position, result.getList()));
            }
        }));
    }

    /**
     * Returns false for an ad whose SDK type matches the checked third-party value and whose rich
     * content has a style code, even when its style is 15; otherwise it returns true only for
     * multi-style type 15.
     */
    public final boolean isVisibleAd(AdEntityVO ad) {
        //使用三方SDK topon且带有style code的广告返回false
        String sdkStyleCode = extractSdkStyleCode(ad.getRichContent());
        if (!TextUtils.isEmpty(ad.getInformation().getSdkType())
                && "topon".equals(ad.getInformation().getSdkType())
                && !TextUtils.isEmpty(sdkStyleCode)) {
            return false;
        }

        return ad.getMultiStyleType() == 15;
    }

    /**
     * Only a change reloads. For example, null to 10 loads, 10 to 10 does nothing, and 10 to 12
     * loads again.
     */
    public void setCityId(Integer cityId) {
        if (null == this.cityId || !this.cityId.equals(cityId)) {
            this.cityId = cityId;
            getAd();
        }
    }

    public void setCurrentTab(int tab) {
        // Only stores the tab; the new value takes effect on the next getAd call.
        tabType = tab;
    }

    @Override
    public void onAdCommonResponse() {
        // When allAds is null, filterAds returns null and null is posted.
        commonAds.postValue(filterAds(allAds));
    }

    @Override
    public void onGetAllAdResponse(AdNewEntity data) {
        // An empty list is stored as null, so commonAds then receives null.
        if (data == null || ListUtils.isEmpty(data.getList())) {
            allAds = null;
        } else {
            allAds = data.getList();
        }
    }
}
