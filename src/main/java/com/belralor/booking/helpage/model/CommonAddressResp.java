/*
 * Response holding a list of saved destinations. Each entry has a city, id, coordinates, a name
 * and addresses, all stored as Strings. Both classes expose only getters and setters, and the
 * outer class is marked deprecated.
 */
package com.belralor.booking.helpage.model;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

/**
 * 常用目的地列表接口
 */
@Deprecated
public final class CommonAddressResp extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed serialization id for the outer response.
     */
    public static final long serialVersionUID = -1794098034066691645L;

    /**
     * Not initialised, so it stays null unless set.
     */
    public List<UsualDestinationEntity> list;

    public List<UsualDestinationEntity> getList() {
        return list;
    }

    public void setList(List<UsualDestinationEntity> list) {
        this.list = list;
    }

    /**
     * One destination entry. It is Serializable on its own, separately from the response.
     */
    public static final class UsualDestinationEntity implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Serialization id for the entry class, independent of the outer one.
         */
        public static final long serialVersionUID = -24961916596956634L;

        public String cityId;
        public String id;
        public String lat;
        public String lon;

        /**
         * Spelled with a capital L, unlike the other fields. getLongAddress and setLongAddress
         * read and write this exact field.
         */
        public String LongAddress;
        public String name;
        public String shortAddress;

        public String getCityId() {
            return cityId;
        }

        public String getId() {
            return id;
        }

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }

        public String getLongAddress() {
            return LongAddress;
        }

        public String getName() {
            return name;
        }

        public String getShortAddress() {
            return shortAddress;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        /**
         * The parameter differs from the field only in case, so the assignment needs no this
         * qualifier.
         */
        public void setLongAddress(String longAddress) {
            LongAddress = longAddress;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShortAddress(String shortAddress) {
            this.shortAddress = shortAddress;
        }
    }
}
