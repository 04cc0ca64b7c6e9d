package com.evterix.didamap.map.suggestion.bd;

import java.util.List;

/**
 * Reply of the Baidu place-suggestion web service: status (120 = quota/demotion) and the
 * suggested places, each with its location and child POIs.
 */
public class BDSuggestionResp {
    public int status;
    public String message;
    public List<Result> result;

    public static class Result {
        public String name;
        public Location location;
        public String uid;
        public String province;
        public String city;
        public String district;
        public String business;
        public String cityid;
        public String tag;
        public String address;
        public List<Children> children;

        public static class Location {
            public double lat;
            public double lng;
        }

        public static class Children {
            public String uid;
            public String name;
            public String show_name;
        }
    }
}
