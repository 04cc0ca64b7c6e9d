package com.evterix.didamap.map.suggestion.tx;

import java.util.List;

/**
 * Reply of the place suggestion web service (ws/place/v1/suggestion), as parsed by Gson.
 */
public class TXSuggestionResp {
    public int status;
    public String message;
    public int count;
    public List<Data> data;
    public List<SubPois> sub_pois;

    public static class Location {
        public double lat;
        public double lng;
    }

    public static class Data {
        public String id;
        public String title;
        public String address;
        public String category;
        public int type;
        public String province;
        public String city;
        public String district;
        public String adcode;
        public Location location;
    }

    /**
     * A child point (gate, terminal ...) of the entry whose id is parent_id.
     */
    public static class SubPois {
        public String parent_id;
        public String id;
        public String title;
        public String address;
        public String category;
        public String city;
        public String district;
        public String adcode;
        public Location location;
    }
}
