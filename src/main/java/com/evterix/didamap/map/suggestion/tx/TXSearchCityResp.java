package com.evterix.didamap.map.suggestion.tx;

import java.util.List;

/**
 * Reply of the place search web service (ws/place/v1/search) for a keyword in a city, as parsed
 * by Gson.
 */
public class TXSearchCityResp {
    public int status;
    public String message;
    public int count;
    public List<Data> data;

    public static class Location {
        public double lat;
        public double lng;
    }

    public static class AdInfo {
        public String adcode;
        public String province;
        public String city;
        public String district;
    }

    public static class Data {
        public String id;
        public String title;
        public String address;
        public String tel;
        public String category;
        public int type;
        public Location location;
        public AdInfo ad_info;
    }
}
