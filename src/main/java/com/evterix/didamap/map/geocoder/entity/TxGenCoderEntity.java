package com.evterix.didamap.map.geocoder.entity;

import java.util.List;

/**
 * Response of the Tencent web service reverse geocoder (ws/geocoder/v1 with get_poi=1). status 0
 * means success; absent values stay null.
 */
public class TxGenCoderEntity {

    public Integer status;
    public ResultDTO result;

    public static class ResultDTO {
        public LocationDTO location;
        public FormattedAddressesDTO formatted_addresses;
        public AddressComponentDTO address_component;
        public AdInfoDTO ad_info;
        public List<PoisDTO> pois;

        public FormattedAddressesDTO getFormatted_addresses() {
            return formatted_addresses;
        }

        public AddressComponentDTO getAddress_component() {
            return address_component;
        }

        public AdInfoDTO getAd_info() {
            return ad_info;
        }

        public List<PoisDTO> getPois() {
            return pois;
        }

        public static class LocationDTO {
            public double lat;
            public double lng;
        }

        public static class FormattedAddressesDTO {
            public String recommend;
        }

        public static class AddressComponentDTO {
            public String province;
            public String city;
            public String district;
        }

        public static class AdInfoDTO {
            public String city_code;

            public String getCity_code() {
                return city_code;
            }
        }

        /**
         * A nearby POI. _distance is the distance in meters from the requested point as text,
         * _dir_desc where the POI lies from it.
         */
        public static class PoisDTO {
            public String id;
            public String title;
            public String address;
            public LocationDTO location;
            public String _distance;
            public String _dir_desc;
        }
    }
}
