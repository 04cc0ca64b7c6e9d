/*
 * Carries one address suggestion result, filled through setters or the ten-argument constructor.
 * It may hold child results of the same type in poiChildrenInfoList, forming a tree.
 * getTrackerPoiChildList walks that tree recursively and copies it into DdSuggestionTrackerBean
 * objects. Every child without a location is dropped, together with its whole subtree.
 */
package com.evterix.didamap.map.suggestion;

import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.geocoder.entity.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址联想查询 调度后的结果
 */
public class DdSuggestionResult {

    public String name;

    public String city;

    public String district;


    /**
     * status 用于区分排序返回的结果类型
     * 推荐点=0
     * 正常的Suggest = 1
     */
    public int status = 0;

    /**
     * 0 普通点 ; 1 途经点; 2 公交车站
     */
    public int point_type = -1;

    /**
     * Its lat and lng fields are read directly when children are copied for tracking; a child
     * whose pt is null is left out of that copy.
     */
    public DDLocation pt;

    public String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String tag;

    public String address;

    public String showName;

    /**
     * Each child may carry its own list, so the structure is a tree of any depth; null and empty
     * lists both mean no children.
     */
    public ArrayList<DdSuggestionResult> poiChildrenInfoList;

    /**
     * 错误代码
     */
    public SearchResult.ERRORNO error;

    /**
     * Leaves status at 0 and point_type at -1 from their initialisers; all other fields stay null
     * or 0.0 until set.
     */
    public DdSuggestionResult() {

    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it show up here and in
     * getTrackerPoiChildList.
     */
    public void setiSuggestionInfos(ArrayList<DdSuggestionResult> infos) {
        this.poiChildrenInfoList = infos;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getName() {
        return name;
    }

    public DDLocation getPt() {
        return pt;
    }

    public String getTag() {
        return tag;
    }

    public String getUid() {
        return uid;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPt(DDLocation pt) {
        this.pt = pt;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setError(SearchResult.ERRORNO error) {
        this.error = error;
    }

    /**
     * 纠偏后的经纬度
     */
    public double guide_lat;
    /**
     * Neither guide coordinate is set by the ten-argument constructor, so both stay 0.0 unless
     * their setters are called.
     */
    public double guide_lng;

    public double getGuide_lng() {
        return guide_lng;
    }

    public void setGuide_lng(double guide_lng) {
        this.guide_lng = guide_lng;
    }


    public double getGuide_lat() {
        return guide_lat;
    }

    public void setGuide_lat(double guide_lat) {
        this.guide_lat = guide_lat;
    }

    public String getShowName() {
        return showName;
    }

    /**
     * 错误编码，用于匹配搜索结果错误描述
     */
    public enum ERRORNO {
        /**
         * 搜索结果，没有错误
         */
        NO_ERROR,

        /**
         * 检索结果，无结果
         */
        RESULT_NOT_FOUND,

        /**
         * 检索参数错误，检索词存在歧义
         */
        AMBIGUOUS_KEYWORD,

        /**
         * 检索参数错误，检索地址存在歧义
         */
        AMBIGUOUS_ROURE_ADDR,

        /**
         * 驾车线路规划有结果，但短距离公交线路规划无结果
         */
        NOT_SUPPORT_BUS,

        /**
         * 公交城市间线路不支持
         */
        NOT_SUPPORT_BUS_2CITY, ST_EN_TOO_NEAR, KEY_ERROR, PERMISSION_UNFINISHED,


        /**
         * 检索网络超时
         */

        NETWORK_TIME_OUT,

        /**
         * 检索网络请求异常
         */
        NETWORK_ERROR,

        /**
         * 检索bid错误
         */
        POIINDOOR_BID_ERROR,

        /**
         * 检索floor错误
         */
        POIINDOOR_FLOOR_ERROR,


        /***  盲道导航服务器错误*/
        POIINDOOR_SERVER_ERROR,

        /**
         * indoor 线路规划检索，起终点不在同一楼，无结果
         */
        INDOOR_ROUTE_NO_IN_BUILDING,

        /**
         * indoor 线路规划检索，起终点在同一楼，无结果
         */
        INDOOR_ROUTE_NO_IN_SAME_BUILDING,


        /**
         * 公交detail检索，服务器计算检索错误
         */
        MASS_TRANSIT_SERVER_ERROR,

        /**
         * 公交detail检索，type参数不对
         */
        MASS_TRANSIT_OPTION_ERROR,

        /**
         * 公交detail检索，uid对应poi不是公交
         */
        MASS_TRANSIT_NO_POI_ERROR,

        /**
         * poi服务器计算错误
         */
        SEARCH_SERVER_INTERNAL_ERROR,

        /**
         * 检索参数错误
         */
        SEARCH_OPTION_ERROR,

        /**
         * 请求参数错误
         */
        REQUEST_ERROR,;

        /**
         * The constants carry no data, so each one is told apart only by its identity and ordinal.
         */
        ERRORNO() {
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Sets ten fields from the arguments; status keeps its default 0, error stays null and
     * guide_lat and guide_lng stay 0.0. The info list is kept by reference, not copied.
     */
    public DdSuggestionResult(String name, String city, String district, DDLocation pt, String uid, String tag, String address, String showName, ArrayList<DdSuggestionResult> info, int point_type) {
        this.name = name;
        this.city = city;
        this.district = district;
        this.pt = pt;
        this.uid = uid;
        this.tag = tag;
        this.address = address;
        this.showName = showName;
        this.poiChildrenInfoList = info;
        this.point_type = point_type;
    }

    public void setPoint_type(int point_type) {
        this.point_type = point_type;
    }

    public int getPoint_type() {
        return point_type;
    }

    /**
     * Returns the stored ArrayList itself, or null, so callers can change the children in place.
     */
    public List<DdSuggestionResult> getPoiChildrenInfoList() {
        return poiChildrenInfoList;
    }

    /**
     * Returns null, not an empty list, when there are no children, yet returns an empty list when
     * children exist but none has a pt. Each kept child becomes a bean whose own child list comes
     * from calling this method on that child, so the whole tree is converted. Example: child A has
     * a pt and two grandchildren, one without pt, and child B has no pt. The result is a
     * one-element list for A whose bean holds a one-element list.
     */
    public List<DdSuggestionTrackerBean> getTrackerPoiChildList() {
        if (this.poiChildrenInfoList != null && !this.poiChildrenInfoList.isEmpty()) {
            List<DdSuggestionTrackerBean> trackerChidrenBeans = new ArrayList<>();
            for (DdSuggestionResult childBean : this.poiChildrenInfoList) {
                if (childBean.pt != null) {
                    trackerChidrenBeans.add(
                            new DdSuggestionTrackerBean(
                                    childBean.name,
                                    childBean.city,
                                    childBean.district,
                                    new TrackerLatLng(childBean.pt.lat, childBean.pt.lng),
                                    childBean.uid,
                                    childBean.tag,
                                    childBean.address,
                                    childBean.showName,
                                    childBean.getTrackerPoiChildList(),
                                    childBean.point_type
                            )
                    );
                }
            }
            return trackerChidrenBeans;
        }
        return null;
    }
}
