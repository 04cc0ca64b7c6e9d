/*
 * Provides the top text banner ad for the driver home screen. The last cached banner is published
 * at once, and then a network request replaces it with the newest ad.
 */
package com.belralor.booking.newdriverhome.v2;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.util.AdRequest;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.home.fragment.HomeDriverViewModel;
import app.net.NetClient;

public class HomeDriverViewModelV2 extends HomeDriverViewModel {
    private final MutableLiveData<AdEntityVO> driverHomeTopBannerAdLiveData = new MutableLiveData<>();

    public void getDriverHomeTopBannerAd() {
        // The cached ad is shown before the request returns. setValue delivers it immediately, so
        // this method must run on the main thread.
        AdEntityVO driverHomeTopBannerAd = DriverHomeV2AdCache.loadBanner();
        if (driverHomeTopBannerAd != null) {
            driverHomeTopBannerAdLiveData.setValue(driverHomeTopBannerAd);
        }

        // cityId comes from the parent HomeDriverViewModel and must be set before this call so the
        // request targets the right city.
        new AdRequest.AdRequestBuilder()
                .setRole(2)
                .setAdType("driver_home")
                .setAdPosition("top_text")
                .setCityId(cityId)
                .build()
                .send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity response) {
                        // Only the first ad in the response is used. It is cached for the next
                        // launch and posted, because the callback may arrive off the main thread.
                        // An empty response posts null, which clears a banner that was shown from
                        // cache.
                        if (response != null && !ListUtils.isEmpty(response.getList())) {
                            AdEntityVO topBottomBannerAd = response.getList().get(0);
                            DriverHomeV2AdCache.saveBanner(topBottomBannerAd);
                            driverHomeTopBannerAdLiveData.postValue(topBottomBannerAd);
                        } else {
                            driverHomeTopBannerAdLiveData.postValue(null);
                        }
                    }

                    // Failures and network errors post nothing, so a banner shown from cache stays
                    // visible.
                    @Override
                    public void onFail(BaseEntity baseEntity) {

                    }

                    @Override
                    public void onNetError(Exception e) {

                    }
                });
    }

    public MutableLiveData<AdEntityVO> getDriverHomeTopBannerAdLiveData() {
        return driverHomeTopBannerAdLiveData;
    }

}
