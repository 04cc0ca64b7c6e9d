/*
 * Refreshes the cached province and city list when the date saved at the last successful update is
 * not today. A stream compares that date with today and passes on only when they differ. It then
 * fetches provinces over the network on an I/O thread. On a non-empty result it stores today's
 * date and the list as JSON in the "dida_city" preferences file. State is shared only through
 * UserPrefs.
 */
package com.belralor.booking.me.controller;

import android.annotation.SuppressLint;

import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.me.entity.CityEntity;
import com.tortelix.imservice.util.GsonUtil;

import java.util.List;

import app.booking.api.BookingApi;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Observable;

import storage2.UserPrefs;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public class GetCityController {

    /**
     * Emits true when an update is due; an empty saved value, as on first run, never equals today,
     * so it emits true. It emits one value and never calls onComplete.
     */
    public static void emitCityUpdateNeeded(ObservableEmitter<Boolean> emitter) throws Exception {  //判断今天是否已经更新过城市列表
        String nowDay = TimeFormatUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
        String cachedUpdateDay = UserPrefs.getInstance().getStringFromFile("dida_city", "update_city_time", "");  //获取更新日期
        boolean hasUpdatedToday = StringUtils.equalsText(cachedUpdateDay, nowDay);
        emitter.onNext(!hasUpdatedToday);
    }

    @SuppressLint("CheckResult")
    public final void loadCityList() {
        // subscribeOn puts the whole chain, including the preference reads in create, on an I/O
        // thread; this chain applies no observeOn.
        Observable.<Boolean>create(emitter -> emitCityUpdateNeeded(emitter))
                .filter(new Predicate<Boolean>() {  //判断是否过期，需要更新
                    @Override
                    public boolean test(Boolean aBoolean) throws Exception {
                        // Drops false, so when the list was already updated today the stream emits
                        // nothing and no request is made.
                        return aBoolean;
                    }
                })
                .flatMap(new Function<Boolean, ObservableSource<CityEntity>>() {  //  网络请求
                    @Override
                    public ObservableSource<CityEntity> apply(Boolean aBoolean) throws Exception {
                        return RxNetClient.getInstance().create(BookingApi.class).getProvinces();
                    }
                })
                .subscribeOn(Schedulers.io())  //线程切换
                .subscribeWith(new HttpResponseObserver<CityEntity>() {  // 网络结果回调
                    @Override
                    public void onSuccess(CityEntity o) {
                        List<ProvinceCityEntity> cityEntityList = o.getList();
                        // An empty or missing list leaves the old cache and date untouched, so the
                        // next call fetches again.
                        if (!ListUtils.isEmpty(cityEntityList)) {
                            // Blanks a "city_list_data" entry in the default preference storage,
                            // which is separate from the file written below; the date is stored
                            // before the list.
                            UserPrefs.getInstance().cacheString("city_list_data", "");
                            String nowDay = TimeFormatUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
                            UserPrefs.getInstance().cacheStringInFile("dida_city", "update_city_time", nowDay);
                            UserPrefs.getInstance().cacheStringInFile("dida_city", "city_list_data", GsonUtil.toJson(cityEntityList));
                        }
                    }
                });
    }

    /**
     * Only calls loadCityList, so the daily check still applies and no fetch is forced.
     */
    public void refreshCityList() {
        loadCityList();
    }
}
