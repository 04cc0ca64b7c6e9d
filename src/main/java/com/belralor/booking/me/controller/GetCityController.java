package com.belralor.booking.me.controller;

import android.annotation.SuppressLint;

import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.me.entity.CityEntity;
import com.belralor.booking.util.GsonUtil;

import java.util.List;

import app.booking.api.BookingApi;
import app.rx.b_2;
import sj.b0_2;
import sj.e0_2;
import sj.z_2;

import storage2.UserPrefs;

import xj.o_2;
import xj.r_2;

public class GetCityController {

    /**
     * Emits true when the day stored under update_city_time is not today's local yyyy-MM-dd date.
     * True means the city list is due for a refresh.
     */
    public static void emitCityUpdateNeeded(b0_2<Boolean> emitter) throws Exception {  //判断今天是否已经更新过城市列表
        String nowDay = TimeFormatUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
        String cachedUpdateDay = UserPrefs.getInstance().getStringFromFile("dida_city", "update_city_time", "");  //获取更新日期
        boolean hasUpdatedToday = StringUtils.equalsText(cachedUpdateDay, nowDay);
        emitter.onNext(!hasUpdatedToday);
    }

    @SuppressLint("CheckResult")
    public final void loadCityList() {
        z_2.<Boolean>p1(emitter -> emitCityUpdateNeeded(emitter))
                .m6(new r_2<Boolean>() {  //判断是否过期，需要更新
                    @Override
                    public boolean test(Boolean aBoolean) throws Exception {
                        return aBoolean;
                    }
                })
                .j2(new o_2<Boolean, e0_2<CityEntity>>() {  //  网络请求
                    @Override
                    public e0_2<CityEntity> apply(Boolean aBoolean) throws Exception {
                        return RxNetClient.getInstance().create(BookingApi.class).getProvinces();
                    }
                })
                .H5(b_2.d())  //线程切换
                .I5(new HttpResponseObserver<CityEntity>() {  // 网络结果回调
                    @Override
                    public void onSuccess(CityEntity o) {
                        List<ProvinceCityEntity> cityEntityList = o.getList();
                        // An empty response leaves the cached list and date untouched, so the next
                        // call requests again.
                        if (!ListUtils.isEmpty(cityEntityList)) {
                            // Clears the copy under the same key in the default store; the list
                            // itself is kept only in the dida_city file.
                            UserPrefs.getInstance().cacheString("city_list_data", "");
                            String nowDay = TimeFormatUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
                            UserPrefs.getInstance().cacheStringInFile("dida_city", "update_city_time", nowDay);
                            UserPrefs.getInstance().cacheStringInFile("dida_city", "city_list_data", GsonUtil.toJson(cityEntityList));
                        }
                    }
                });
    }

    /**
     * Runs the same day check as loadCityList; it adds no forced refresh.
     */
    public void refreshCityList() {
        loadCityList();
    }
}
