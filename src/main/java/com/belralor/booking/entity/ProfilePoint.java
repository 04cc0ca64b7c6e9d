/*
 * Response entity whose list of profile points is turned into MapPointEntity objects for a map.
 * Each Data element copies its coordinates and short address, resolves a city through
 * LocationManager, and flags home or work by type. It may also attach a short subsidiary message
 * based on driver count or match percentage.
 */
package com.belralor.booking.entity;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProfilePoint extends BaseEntity {
    public List<Data> data;

    public List<MapPointEntity> getMapPointEntityList() {
        // Returns null, not an empty list, when ListUtils.sizeOrZero reports no elements. Null
        // elements are skipped, so the result can be shorter than data.
        if (ListUtils.sizeOrZero(this.data) <= 0) {
            return null;
        }

        List<MapPointEntity> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) != null) {
                list.add(data.get(i).getMapPointList());
            }
        }

        return list;
    }

    public static class Data implements Serializable {
        public String cityId;
        public String longitude;
        public String driverCount;
        public String passengerCount;
        public String longAddress;
        public String latitude;
        public String shortAddress;
        public String maxMatchPer;
        public String planStartTime;
        public int type; // type:  1-家  2-公司

        /**
         * Sets subsidiaryMsg only when maxMatchPer is all digits and at least 80. For example,
         * "85" gives "85%顺路车主", while "70" or a non-numeric value leaves the message unchanged.
         */
        private void macMatchPer(MapPointEntity entity) {
            if (entity == null) {
                return;
            }

            if (!TextUtils.isEmpty(this.maxMatchPer) && TextUtils.isDigitsOnly(this.maxMatchPer)) {
                int match_per = Integer.parseInt(this.maxMatchPer);
                if (match_per >= 80) {
                    entity.subsidiaryMsg = this.maxMatchPer + "%顺路车主";
                }
            }
        }

        public MapPointEntity getMapPointList() {
            MapPointEntity entity = new MapPointEntity();
            entity.setLatitude(this.latitude);
            entity.setLongitude(this.longitude);
            entity.setShort_address(this.shortAddress);

            ProvinceCityEntity subEntity = new ProvinceCityEntity();
            // Any exception during the city lookup is swallowed. The entity is then returned
            // without a city or city name instead of failing the conversion.
            try {
                String baiDuCityId = LocationManager.getBaiduCityId(this.cityId);
                // Only a non-empty, all-digit id is parsed, so an empty or non-numeric result
                // skips the city fields.
                if (!TextUtils.isEmpty(baiDuCityId) && TextUtils.isDigitsOnly(baiDuCityId)) {
                    subEntity.setBaidu_city_id(Integer.parseInt(baiDuCityId));
                    subEntity.setCityName(LocationManager.getCityNameByBaiduId(Integer.parseInt(baiDuCityId)));

                    entity.setCityName(LocationManager.getCityNameByBaiduId(Integer.parseInt(baiDuCityId)));
                    entity.setCity(subEntity);
                }
            } catch (Exception e) {
            }

            if (this.type == 1) {
                entity.isHome = true; // 是否为家
            }

            if (this.type == 2) {
                entity.isWork = true; //是否为公司
            }

            // For user role 1 with a numeric driverCount, three or more drivers give "有N位车主", so
            // "5" gives "有5位车主". Fewer drivers, another role, or a non-numeric count fall back to
            // macMatchPer.
            if (UserManager.getUserRole() == 1
                    && !TextUtils.isEmpty(this.driverCount) && TextUtils.isDigitsOnly(this.driverCount)) {

                if (Integer.parseInt(this.driverCount) >= 3) {
                    entity.subsidiaryMsg = "有" + this.driverCount + "位车主";
                } else {
                    macMatchPer(entity);
                }

            } else {
                macMatchPer(entity);
            }

            return entity;
        }

    }
}
