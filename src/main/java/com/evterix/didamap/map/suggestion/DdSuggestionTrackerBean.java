package com.evterix.didamap.map.suggestion;

import java.util.List;

/**
 * A suggestion with its children as reported in tracking events (the search_list parameter).
 */
public class DdSuggestionTrackerBean {

    public String name;
    public String city;
    public String district;
    public TrackerLatLng pt;
    public String uid;
    public String tag;
    public String address;
    public String showName;
    public List<DdSuggestionTrackerBean> poiChildrenInfoList;
    public int point_type;

    public DdSuggestionTrackerBean(String name, String city, String district, TrackerLatLng pt, String uid, String tag,
                                   String address, String showName, List<DdSuggestionTrackerBean> poiChildrenInfoList, int point_type) {
        this.name = name;
        this.city = city;
        this.district = district;
        this.pt = pt;
        this.uid = uid;
        this.tag = tag;
        this.address = address;
        this.showName = showName;
        this.poiChildrenInfoList = poiChildrenInfoList;
        this.point_type = point_type;
    }
}
