/*
 * Holds one map point (an address with coordinates) as a serializable, cloneable value object. It
 * keeps two coordinate pairs as strings: the origin pair as the base map or source returned it,
 * and a converted pair tagged Baidu. It also carries address text, city, recommendation, selection
 * and tracking data. The DDPoiInfo and DdSuggestionResult constructors fill these fields through
 * setPoiInfo and setSuggestionInfo, then wrap the city data in a ProvinceCityEntity. The
 * coordinate readers pick the origin or converted pair by emptiness and fromType, and getMapType
 * turns fromType into a TYPE. Several getters compute their result from poiType, pointSceneType,
 * pageType or stationStartType instead of returning the stored field.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.tortelix.order.service.util.ListUtil;
import com.tortelix.order.service.util.StringUtil;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.geocoder.entity.PoiInfo;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.poi.entity.DDRecommendPointEntity;
import com.evterix.didamap.map.poi.entity.PointType;
import com.evterix.didamap.map.suggestion.DdSuggestionResult;

import app.text.UidValidator;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class MapPointEntity implements Serializable, Cloneable {

    /**
     * Fixed so that instances serialized earlier still deserialize. Changing this value makes
     * those stored forms fail to load.
     */
    public static final long serialVersionUID = -8677759680849913020L;

    /**
     * When either origin string is empty, the coordinate readers fall back to the converted pair.
     * fromType tells getMapType which frame the origin pair is in.
     */
    public String originLongitude;//底图返回来的原始经纬度
    public String originLatitude;//底图返回来的原始经纬度

    /**
     * Every coordinate reader returns null when this or latitude is empty, and isEmpty checks only
     * this pair. It is parsed with Double on each read, so a non-numeric string throws there
     * rather than here.
     */
    public String longitude;//经度
    public String latitude; //纬度
    public String short_address; //地址
    public String recommend_reason; //推荐点的推荐理由
    public String recommend_tag; //推荐点的标签
    public String long_address; //地址

    public ProvinceCityEntity city;
    public String business;
    public String street; //街道

    public boolean isRecommend = false;
    /**
     * setPoiInfo(DDPoiInfo) writes 1 for the map, 2 for Tencent and 3 for Gaode. getMapType maps 2
     * to TENCENT, 3 to GAODE and anything else, including the default 0, to BAIDU.
     */
    public int fromType = 0;
    /**
     * 999 is the unset value. getUid and getTxUid treat 2 as a Tencent POI, and getTxUid treats 1
     * and 999 alike.
     */
    public int poiType = 999;
    /**
     * 999 is the unset value, also checked by getRealPointSceneType. setPoiType copies poiType
     * into this field, and getSelect_type derives its result from it.
     */
    public int pointSceneType = 999;
    /**
     * setPoiInfo(DDPoiInfo) overwrites this with latLngType, and setSuggestionInfo overwrites it
     * with pt.getFrom() when pt is present.
     */
    public int point_type = 1;
    public String cityName;
    public String tag;
    public List<MyPoiChildrenInfo> poiChildrenInfos;

    public int isUseNavPoint = 0;
    public List<String> recommendUidList;
    public int is_history;
    /**
     * 1 for the point kept locally as the last searched one, not from the server.
     */
    public int is_local_history;
    public int locationType;
    public int kindType;
    public String hitNum;
    public boolean isCheck;
    public int select_type;
    public int moveCount;
    public String uniqueCode;
    public boolean isTencentPoi = false;
    public int pageType;
    public boolean isHotPoi = false;
    public int recommendType;
    public int layoutViewLeftOrRight;
    public String subsidiaryMsg;

    public boolean isStationEnd;
    public boolean isStationStart;
    public int select_end_type;

    public int selectSearchPosition;
    public int is_guess;
    public long systemTime;
    public String uid;
    public List<MyPoiChildrenInfo> marked_children_poi;
    public String secondPoiName;
    public double trackDistance;

    public String route;
    public String distance;
    public String score;

    public int adsorptionCount;
    public boolean isSimilarAddress;
    public String showName;
    public String StationVirtualAddress; //站点虚拟地址

    public String distance_km_content;

    public String showRatio;
    public String stationFirstName;
    public boolean isFromAI;

    public int poiToTargetDistance;
    public String pointOptimizeKey;
    public int pointType;
    public double guide_lat;
    public double guide_lng;
    public int poiSearchRadius;
    public int show_list_type;
    public Integer predicable;
    public String locationTag;
    /**
     * Cache filled by toDDRecommendPointEntity. Once it is set, later edits to coordinates or
     * addresses are not reflected in it, and clone shares it between copies.
     */
    public DDRecommendPointEntity ddRecommendPointEntity;
    //下单起点选择埋点
    public OrderCreateTrack orderCreateTrack;
    public String locationAccuracy;//定位精度
    public int addressDescribtionType;

    public String aoiName;
    public boolean isCommonAoiType;

    public String business_name;
    public String district;
    public String searchContent;
    public boolean isHome;
    public boolean isWork;

    /**
     * getRealPointSceneType checks for the value 1 here.
     */
    @AddressType public int stationStartType;

    /**
     * The retention is SOURCE, so the annotation only lets lint check the assigned ints. The
     * stored field is a plain int at runtime.
     */
    @IntDef({AddressType.TYPE_DEFAULT, AddressType.TYPE_ADSORPTION, AddressType.TYPE_INTERNAL, AddressType.TYPE_NEAR,
            AddressType.TYPE_DIRECTION, AddressType.TYPE_DIRECTION_AND_DISTANCE, AddressType.TYPE_BAIDU_DESCRIBE,
            AddressType.CUSTOM_DIRECTION, AddressType.TYPE_POI_AND_AI_COMPARE_DISTANCE, AddressType.TYPE_OPEN_BACK_GROUP,
            AddressType.TYPE_SMART_RECOMMEND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AddressType {
        /** 默认值 */
        int TYPE_DEFAULT = 0;
        int TYPE_ADSORPTION = 1;
        int TYPE_INTERNAL = 2;
        int TYPE_NEAR = 3;
        /** 方位 */
        int TYPE_DIRECTION = 4;
        /** 方位 + 距离 */
        int TYPE_DIRECTION_AND_DISTANCE = 5;
        int TYPE_BAIDU_DESCRIBE = 6;
        int CUSTOM_DIRECTION = 7;
        int TYPE_POI_AND_AI_COMPARE_DISTANCE = 8;
        int TYPE_OPEN_BACK_GROUP = 9;
        int TYPE_SMART_RECOMMEND = 10;
    }

    /**
     * Same values that poiType compares against: getUid and getTxUid test 2, and isFromAi tests 1.
     */
    @IntDef({PoiType.TYPE_AI, PoiType.TYPE_TENCENT, PoiType.TYPE_BAIDU})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PoiType{
        int TYPE_AI = 1;
        /** 腾讯底图poi点 */
        int TYPE_TENCENT = 2;
        /** 百度底图POI */
        int TYPE_BAIDU = 3;
    }

    public String sourceType;

    public int getIsUseNavPoint() {
        return isUseNavPoint;
    }

    public void setIsUseNavPoint(int isUseNavPoint) {
        this.isUseNavPoint = isUseNavPoint;
    }

    /**
     * Leaves the field defaults in place: fromType 0, poiType 999, pointSceneType 999 and
     * point_type 1.
     */
    public MapPointEntity() {

    }

    // city 需要深拷贝
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies references, so the lists, ddRecommendPointEntity and orderCreateTrack
        // are shared between the original and the copy.
        MapPointEntity mapPointEntity = (MapPointEntity) super.clone();
        if (this.city != null) {
            // Only city gets its own copy, so editing the clone's city leaves the original's city
            // untouched.
            mapPointEntity.city = (ProvinceCityEntity) this.city.clone();
        }
        return mapPointEntity;
    }

    public void setPoiSearchRadius(int poiSearchRadius) {
        this.poiSearchRadius = poiSearchRadius;
    }

    public boolean isTencentPoi() {
        return isTencentPoi;
    }

    public void setTencentPoi(boolean tencentPoi) {
        isTencentPoi = tencentPoi;
    }

    public int getPoiToTargetDistance() {
        return poiToTargetDistance;
    }

    public void setPoiToTargetDistance(int poiToTargetDistance) {
        this.poiToTargetDistance = poiToTargetDistance;
    }

    /**
     * Returns null when either converted coordinate is empty, even if the origin pair is present.
     * No frame conversion happens here; the origin pair is tagged with getMapType().
     * Non-numeric strings make Double.valueOf throw NumberFormatException.
     */
    public LatLng newGetDDLatLng() {
        // 判空
        if (StringUtil.isEmpty(this.latitude) || StringUtil.isEmpty(this.longitude)) {
            return null;
        }

        // With no origin pair, the converted pair is returned tagged BAIDU. With one, for example
        // fromType 2, the origin values come back tagged TENCENT and unconverted.
        if (StringUtil.isEmpty(originLatitude) || StringUtil.isEmpty(originLongitude)) {
            return new LatLng(Double.valueOf(this.latitude).doubleValue(), Double.valueOf(this.longitude).doubleValue(),
                    TYPE.BAIDU);
        } else {
            return new LatLng(Double.valueOf(originLatitude).doubleValue(), Double.valueOf(originLongitude).doubleValue(),
                    getMapType());
        }
    }

    /**
     * 返回百度经纬度
     *
     * @deprecated 已 {@link #getLatLng()} 代替
     */
    @Deprecated
    public LatLng getDDLatLng() {
        // 判空
        if (StringUtil.isEmpty(this.latitude) || StringUtil.isEmpty(this.longitude)) {
            return null;
        }

        // Unlike newGetDDLatLng, a Tencent or Gaode origin pair is converted to Baidu before it is
        // returned.
        if (StringUtil.isEmpty(originLatitude) || StringUtil.isEmpty(originLongitude)) {
            return new LatLng(Double.valueOf(this.latitude).doubleValue(), Double.valueOf(this.longitude).doubleValue(),
                    TYPE.BAIDU);
        } else if (this.fromType == 2) {
            // 腾讯经纬度转百度
            return new LatLng(Double.valueOf(originLatitude).doubleValue(), Double.valueOf(originLongitude).doubleValue(),
                    TYPE.TENCENT).getBDLatLng();
        } else {
            // Reached for fromType 3 (GAODE) and for 0 or 1 (BAIDU); the tagged origin pair is
            // passed through getBDLatLng.
            return new LatLng(Double.valueOf(originLatitude).doubleValue(), Double.valueOf(originLongitude).doubleValue(),
                    getMapType()).getBDLatLng();
        }
    }

    public boolean isSimilarAddress() {
        return isSimilarAddress;
    }

    public void setSimilarAddress(boolean similarAddress) {
        isSimilarAddress = similarAddress;
    }

    public LatLng getLatLng() {
        if (StringUtil.isEmpty(this.latitude) || StringUtil.isEmpty(this.longitude)) {
            return null;
        }

        // A map-sourced point uses the converted pair directly, through the two-argument LatLng
        // constructor, which carries no explicit frame tag.
        if (this.fromType == 1 ) { //底图返回的 百度经纬度
            return new LatLng(Double.valueOf(this.latitude).doubleValue(), Double.valueOf(this.longitude).doubleValue());
        } else {
            // 第三方获取的地址，需要转百度
            if (StringUtil.isEmpty(originLatitude) || StringUtil.isEmpty(originLongitude)) {
                return new LatLng(Double.valueOf(this.latitude).doubleValue(), Double.valueOf(this.longitude).doubleValue());
            } else {
                // A third-party origin pair is tagged by getMapType, converted with getBDLatLng,
                // then unwrapped with getBD, so callers get the Baidu pair.
                return new LatLng(Double.valueOf(originLatitude).doubleValue(),
                        Double.valueOf(originLongitude).doubleValue(), getMapType()
                ).getBDLatLng().getBD();
            }

        }
    }

    public double getTrackDistance() {
        return trackDistance;
    }

    public void setTrackDistance(double trackDistance) {
        this.trackDistance = trackDistance;
    }

    public double getGuide_lat() {
        return guide_lat;
    }

    public void setGuide_lat(double guide_lat) {
        this.guide_lat = guide_lat;
    }

    public double getGuide_lng() {
        return guide_lng;
    }

    public void setGuide_lng(double guide_lng) {
        this.guide_lng = guide_lng;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        // Writing the origin pair too keeps the two pairs equal, so readers that prefer the origin
        // pair see the new value. fromType is left unchanged, so with fromType 2 this value would
        // still be tagged TENCENT by getMapType.
        this.longitude = longitude;
        this.originLongitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        // Same pairing as setLongitude: the origin latitude follows the converted one.
        this.latitude = latitude;
        this.originLatitude = latitude;
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof MapPointEntity)) {
            // Any other type falls back to Object.equals, which is identity, so it is false for a
            // distinct object.
            return super.equals(obj);
        }

        MapPointEntity o = (MapPointEntity) obj;
        // A point with no short address, or the current-location label, is never reported equal,
        // so such entries do not match one another by address.
        if (short_address == null || "当前位置".equals(short_address)) {// 当前位置
            return false;
        }
        // Only short_address is compared, so two points with the same name but different
        // coordinates count as equal. A null o.short_address gives false.
        return this.short_address.equals(o.short_address); // 比较短地址
    }

    @Override
    public int hashCode() {
        // Standard 17/31 fold over short_address, the only field equals compares.
        int result = 17;

        // Hashes only short_address, consistent with equals. A null address gives 31 * 17 + 0 =
        // 527.
        result = 31 * result + (short_address == null ? 0 : short_address.hashCode());

        return result;
    }

    /**
     * 经纬度判空
     */
    public boolean isEmpty() {
        // Checks the converted pair only; a point whose origin pair alone is filled still counts
        // as empty.
        if (TextUtils.isEmpty(this.longitude) || TextUtils.isEmpty(this.latitude)) {
            return true;
        }
        return false;
    }

    /**
     * 地址是否完整，需要经纬度和address都存在才行
     */
    public boolean isAddressFull() {
        // Both the converted coordinates and a non-empty short address are required.
        return ((!isEmpty()) && (!TextUtils.isEmpty(this.short_address)));
    }

    public ProvinceCityEntity getCity() {
        return this.city;
    }

    public void setCity(ProvinceCityEntity arg) {
        city = arg;
    }

    public String getShort_address() {
        return short_address;
    }

    public String getRecommend_reason() {
        return recommend_reason;
    }

    public void setRecommend_reason(String recommend_reason) {
        this.recommend_reason = recommend_reason;
    }

    public String getRecommend_tag() {
        return recommend_tag;
    }

    public void setRecommend_tag(String recommend_tag) {
        this.recommend_tag = recommend_tag;
    }

    public void setShort_address(String short_address) {
        this.short_address = short_address;
    }

    public String getLong_address() {
        return long_address;
    }

    public void setLong_address(String long_address) {
        this.long_address = long_address;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getUIAddress() {
        String uiAddress = "";
        if (TextUtils.isEmpty(short_address)) {
            uiAddress = long_address;
            // Caps the text at 12 characters plus "..": a 15-character address becomes its first
            // 12 characters followed by "..", 14 in total. With both addresses empty, the result
            // is whatever long_address holds, null included.
            if (long_address != null && long_address.length() > 12) {
                uiAddress = long_address.substring(0, 12) + "..";
            }
        } else {
            uiAddress = short_address;
            if (short_address.length() > 12) {
                uiAddress = short_address.substring(0, 12) + "..";
            }
        }
        return uiAddress;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<MyPoiChildrenInfo> getPoiChildrenInfos() {
        return poiChildrenInfos;
    }

    public void setPoiChildrenInfos(List<MyPoiChildrenInfo> poiChildrenInfos) {
        this.poiChildrenInfos = poiChildrenInfos;
    }

    public List<String> getRecommendUidList() {
        return recommendUidList;
    }

    public void setRecommendUidList(List<String> recommendUidList) {
        this.recommendUidList = recommendUidList;
    }

    public int getIs_history() {
        return is_history;
    }

    public int getIs_local_history() {
        return is_local_history;
    }

    public void setIs_local_history(int is_local_history) {
        this.is_local_history = is_local_history;
    }

    public void setIs_history(int is_history) {
        this.is_history = is_history;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public int getFromType() {
        return this.fromType;
    }

    public int getPoiType() {
        return poiType;
    }

    public void setPoiType(int poiType) {
        this.poiType = poiType;
        // Setting poiType also resets pointSceneType, so calling setPointSceneType afterwards is
        // the way to give it a different value.
        setPointSceneType(poiType);
    }

    public String getHitNum() {
        return hitNum;
    }

    public void setHitNum(String hitNum) {
        this.hitNum = hitNum;
    }

    public void setSelect_type(int select_type) {
        this.select_type = select_type;
    }

    public int getSelect_type() {

        // Scene types 1 to 4 are mapped by pageType: 1 gives 5 and 2 gives 6. For example, scene 3
        // on page 2 returns 6, while scene 3 on page 0 falls through every check to the stored
        // select_type.
        if ((pointSceneType == 1
                || pointSceneType == 2
                || pointSceneType == 3
                || pointSceneType == 4)
                && (pageType == 1)) {

            return 5;
        }
        if ((pointSceneType == 1
                || pointSceneType == 2
                || pointSceneType == 3
                || pointSceneType == 4)
                && (pageType == 2)) {

            return 6;
        }

        // Later checks cover other scene ranges. For example, scene 7 falls in 5–10 and returns 3,
        // while scene 13 or the unset 999 returns the stored value.
        if (pointSceneType == 11 || pointSceneType == 12)
            return 0;

        if (pointSceneType == 16 || pointSceneType == 17)
            return 4;

        if (pointSceneType >= 5 && pointSceneType <= 10)
            return 3;

        return select_type;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public String getSearchContent() {
        // Callers always get a non-null string; an unset value reads as "".
        if (searchContent == null) {
            return "";
        }
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public int getMoveCount() {
        return moveCount;
    }

    public void setMoveCount(int moveCount) {
        this.moveCount = moveCount;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public boolean isHotPoi() {
        return isHotPoi;
    }

    public void setHotPoi(boolean hotPoi) {
        isHotPoi = hotPoi;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    public int getSelectSearchPosition() {
        return selectSearchPosition;
    }

    public void setSelectSearchPosition(int selectSearchPosition) {
        this.selectSearchPosition = selectSearchPosition;
    }

    public int getIs_guess() {
        return is_guess;
    }

    public void setIs_guess(int is_guess) {
        this.is_guess = is_guess;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public void setUid(String s) {
        uid = s;
    }

    public String getUid() {
        // 腾讯POI不在这里返回uid
        if(poiType == 2){
            return ("");
        }else {
            return uid;
        }
    }

    /**
     * uid 为空时取 {@link #getTxUid()}
     */
    public String getRealUid(){
        // For example, poiType 2 makes getUid give "", so the uid comes back through getTxUid.
        // With poiType 1 and an empty uid, both paths give "".
        String uid = getUid();
        if (TextUtils.isEmpty(uid)){
            return getTxUid();
        }
        return uid;
    }


    public int getPoint_type() {
        return point_type;
    }

    public int getShow_list_type() {
        return show_list_type;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setLayoutViewLeftOrRight(int flag) {
        layoutViewLeftOrRight = flag;
    }

    public int getLayoutViewLeftOrRight() {
        return layoutViewLeftOrRight;
    }

    public int getSelect_end_type() {
        return select_end_type;
    }

    public void setSelect_end_type(int select_end_type) {
        this.select_end_type = select_end_type;
    }

    public boolean isStationEnd() {
        return isStationEnd;
    }

    public void setStationEnd(boolean stationEnd) {
        isStationEnd = stationEnd;
    }

    public boolean isStationStart() {
        return isStationStart;
    }

    public void setStationStart(boolean stationStart) {
        isStationStart = stationStart;
    }

    public int getStationStartType() {
        return stationStartType;
    }

    public void setStationStartType(int stationStartType) {
        this.stationStartType = stationStartType;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getSecondPoiName() {
        return secondPoiName;
    }

    public void setSecondPoiName(String secondPoiName) {
        this.secondPoiName = secondPoiName;
    }

    public List<MyPoiChildrenInfo> getMarkedChildrenPoi() {
        // 标记为站点子点
        if (ListUtil.isEmpty(marked_children_poi)) {
            return marked_children_poi;
        }
        for (MyPoiChildrenInfo entity : marked_children_poi) {
            if (entity != null) {
                entity.setStationPoi(true);
            }
        }
        return marked_children_poi;
    }

    public void setMarked_children_poi(List<MyPoiChildrenInfo> marked_children_poi) {
        this.marked_children_poi = marked_children_poi;
    }

    public PoiInfo getPoiInfo() {
        // Returns null when either converted coordinate is empty. The converted pair is tagged
        // Baidu.
        if (StringUtil.isEmpty(latitude) || StringUtil.isEmpty(longitude)) {
            return null;
        }
        PoiInfo ret = new PoiInfo();
        // Long address goes to address and short address to name. Non-numeric coordinates make
        // parseDouble throw NumberFormatException.
        ret.address = long_address;
        ret.name = short_address;
        ret.city = this.cityName;
        ret.location =
                new LatLng(
                        Double.parseDouble(latitude),
                        Double.parseDouble(longitude),
                        TYPE.BAIDU);
        return ret;
    }

    public PointInfo getPointInfo() {
        if (StringUtil.isEmpty(latitude) || StringUtil.isEmpty(longitude)) {
            return null;
        }
        PointInfo ret = new PointInfo();
        ret.setShortAddress(short_address);
        ret.setLongAddress(long_address);
        ret.setUid(uid);
        // The emptiness check above means newGetDDLatLng cannot return null here. The origin pair,
        // when present, is converted to Baidu before it is stored.
        ret.setOriginLatLng(newGetDDLatLng().getBDLatLng().getBD());
        return ret;
    }

    public int getKindType() {
        return kindType;
    }

    public void setKindType(int kindType) {
        this.kindType = kindType;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public int getAddressDescribtionType() {
        return addressDescribtionType;
    }

    public void setAddressDescribtionType(int addressDescribtionType) {
        this.addressDescribtionType = addressDescribtionType;
    }

    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public boolean isCommonAoiType() {
        return isCommonAoiType;
    }

    public void setCommonAoiType(boolean commonAoiType) {
        isCommonAoiType = commonAoiType;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getAdsorptionCount() {
        return adsorptionCount;
    }

    public void setAdsorptionCount(int adsorptionCount) {
        this.adsorptionCount = adsorptionCount;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getStationVirtualAddress() {
        return StationVirtualAddress;
    }

    public void setStationVirtualAddress(String stationVirtualAddress) {
        StationVirtualAddress = stationVirtualAddress;
    }

    public boolean isFromAI() {
        return isFromAI;
    }

    public void setFromAI(boolean fromAI) {
        isFromAI = fromAI;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStationFirstName() {
        return stationFirstName;
    }

    public void setStationFirstName(String stationFirstName) {
        this.stationFirstName = stationFirstName;
    }

    public String getShowRatio() {
        return showRatio;
    }

    public void setShowRatio(String showRatio) {
        this.showRatio = showRatio;
    }

    public String getDistance_km_content() {
        return distance_km_content;
    }

    public void setDistance_km_content(String distance_km_content) {
        this.distance_km_content = distance_km_content;
    }

    public int getPointSceneType() {
        return pointSceneType;
    }

    public int getRealPointSceneType() {
        // When stationStartType is 1, a shared DataRecommend value other than the unset 999
        // overrides the stored scene type.
        if (1 == stationStartType && DataRecommend.INSTANCE.getData() != 999) {
            return DataRecommend.INSTANCE.getData();
        }
        return pointSceneType;
    }

    public void setPointSceneType(int pointSceneType) {
        this.pointSceneType = pointSceneType;
    }

    public void setPointSceneType() {
        // Copies pointSceneType into pointType; pointSceneType itself is unchanged.
        this.pointType = getPointSceneType();
    }

    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPointOptimizeKey() {
        return pointOptimizeKey;
    }

    public void setPointOptimizeKey(String pointOptimizeKey) {
        this.pointOptimizeKey = pointOptimizeKey;
    }

    public String getTag() {
        return tag;
    }

    public int getPoiSearchRadius() {
        return poiSearchRadius;
    }

    public Integer getPredicable() {
        return predicable;
    }

    public void setPredicable(Integer predicable) {
        this.predicable = predicable;
    }

    public String getLocationTag() {
        return locationTag;
    }

    public void setLocationTag(String locationTag) {
        this.locationTag = locationTag;
    }

    public String getLocationAccuracy() {
        return locationAccuracy;
    }

    public void setLocationAccuracy(String locationAccuracy) {
        this.locationAccuracy = locationAccuracy;
    }

    @Deprecated
    public void setPoiInfo(PoiInfo info) {
    }

    public MapPointEntity(PoiInfo info) {
        // Delegates with a Baidu city id of 0.
        setPoiInfo(info, 0);
    }

    /**
     * @param info
     * @param cityNumber 百度城市id
     */
    public MapPointEntity(PoiInfo info, int cityNumber) {
        setPoiInfo(info, cityNumber);
    }

    @Deprecated
    public void setPoiInfo(PoiInfo info, int cityNumber) {
        // Null info leaves the entity unchanged.
        if (info == null) {
            return;
        }
        setPoiInfo(info);
        final ProvinceCityEntity cityEntity = new ProvinceCityEntity();
        String cityName = info.city;
        // Area is set only when non-empty, so the ProvinceCityEntity default remains otherwise.
        if (!StringUtil.isEmpty(info.area)) {
            cityEntity.setArea_name(info.area);
        }
        cityEntity.setBaidu_city_id(cityNumber);
        // Strips one trailing 市, so "北京市" becomes "北京". A name without it, or an empty or null
        // name, is kept as is.
        cityName =
                !StringUtil.isEmpty(cityName) && cityName.endsWith("市")
                        ? cityName.substring(0, cityName.length() - 1)
                        : cityName;
        cityEntity.setCityName(cityName);
        setCity(cityEntity);
    }

    public void setPoiInfo(DDPoiInfo info) {
        if (info == null) {
            return;
        }
        // Without a location, the coordinates and fromType keep their earlier values. The raw
        // location is kept as the origin pair and its getBDLatLng result as the converted pair.
        if (info.location != null) {
            this.originLatitude = String.valueOf(info.location.lat);
            this.originLongitude = String.valueOf(info.location.lng);
            this.latitude = String.valueOf(info.location.getBDLatLng().lat);
            this.longitude = String.valueOf(info.location.getBDLatLng().lng);
            // Sets fromType from the location's origin frame: GAODE gives 3, TENCENT gives 2 and
            // any other frame gives 1.
            if (TYPE.GAODE == info.location.origin) {
                this.fromType = 3; // 1地图 2 腾讯 3 高德
            } else if (TYPE.TENCENT == info.location.origin) {
                this.fromType = 2;
            } else {
                this.fromType = 1;
            }
        }
        this.long_address = info.address;
        this.short_address = info.name;

        // A blank long address falls back to the name, so getUIAddress and getPoiInfo still have
        // text.
        if (StringUtil.isBlank(long_address)) {

            this.long_address = short_address;
        }

        uid = info.uid;
        point_type = info.latLngType;
        // Only latLngType 2 is copied into poiType, and it is assigned directly, so pointSceneType
        // is not updated the way setPoiType would do it.
        if (info.latLngType == 2) {
            this.poiType = info.latLngType;
        }

        // Unlike the city entity built in setPoiInfo(DDPoiInfo, int), a city without a trailing 市
        // leaves cityName as "" rather than the raw name.
        this.cityName =
                !StringUtil.isEmpty(info.city) && info.city.endsWith("市")
                        ? info.city.substring(0, info.city.length() - 1)
                        : "";
        // Always replaces any earlier children with a fresh list. Only name, uid and showName are
        // copied, with no coordinates.
        poiChildrenInfos = new ArrayList<>();
        if (info != null
                && info.getPoiChildrenInfoList() != null
                && info.getPoiChildrenInfoList() != null
                && info.getPoiChildrenInfoList().size() > 0) {
            for (int i = 0; i < info.getPoiChildrenInfoList().size(); i++) {
                MyPoiChildrenInfo childInfo = new MyPoiChildrenInfo();
                childInfo.setName(info.getPoiChildrenInfoList().get(i).getName());
                childInfo.setUid(info.getPoiChildrenInfoList().get(i).getUid());
                childInfo.setShowName(info.getPoiChildrenInfoList().get(i).getShowName());
                poiChildrenInfos.add(childInfo);
            }
        }
    }

    /**
     * @param info
     * @param cityNumber 百度城市id
     */
    public MapPointEntity(DDPoiInfo info, int cityNumber) {
        setPoiInfo(info, cityNumber);
    }

    /**
     * @param info
     * @param cityNumber 百度城市id
     */
    public void setPoiInfo(DDPoiInfo info, int cityNumber) {
        if (info == null) {
            return;
        }
        // The base fill runs first, so the city entity built here is assigned after the
        // coordinates and address fields.
        setPoiInfo(info);
        final ProvinceCityEntity cityEntity = new ProvinceCityEntity();
        String cityName = info.city;
        if (!StringUtil.isEmpty(info.area)) {
            cityEntity.setArea_name(info.area);
        }
        cityEntity.setBaidu_city_id(cityNumber);
        cityName =
                !StringUtil.isEmpty(cityName) && cityName.endsWith("市")
                        ? cityName.substring(0, cityName.length() - 1)
                        : cityName;
        cityEntity.setCityName(cityName);
        setCity(cityEntity);
    }

    private void setSuggestionInfo(DdSuggestionResult info) {
        if (info == null) {
            return;
        }
        LatLng latLng = null;
        // Without pt, the coordinate fields keep their earlier values. Otherwise pt's own latitude
        // and longitude strings become the origin pair, and its Baidu-converted LatLng becomes the
        // converted pair.
        if (info.pt != null) {
            latLng = info.pt.getLatLng().getBDLatLng().getBD();
            this.originLatitude = info.pt.getLatitude();
            this.originLongitude = info.pt.getLongitude();
        }
        if (latLng != null) {
            this.latitude = String.valueOf(latLng.lat);
            this.longitude = String.valueOf(latLng.lng);
        }
        // An empty address falls back to the city name, and a null name becomes "".
        this.long_address = StringUtil.isEmpty(info.address) ? info.city : info.address;
        this.short_address = info.name == null ? "" : info.name;

        this.cityName =
                !StringUtil.isEmpty(info.city) && info.city.endsWith("市")
                        ? info.city.substring(0, info.city.length() - 1)
                        : "";

        // Cleared first, then replaced by info.uid, which may itself be null.
        uid = "";
        if (info != null) {
            uid = info.uid;
            if (info.pt != null) {
                point_type = info.pt.getFrom();
            }
        }
        this.tag = info.tag;

        // Sets fromType directly rather than through setFromType, so no coordinate conversion runs
        // here.
        if (info.point_type == 2) {
            fromType = 2;
        }
        // Children get pt.getLatLng() values without the Baidu conversion used for the parent,
        // plus info.point_type as their fromType. A child without pt keeps only name, uid and
        // showName.
        poiChildrenInfos = new ArrayList<>();
        if (info != null
                && info.getPoiChildrenInfoList() != null
                && info.getPoiChildrenInfoList().size() > 0) {
            for (int i = 0; i < info.getPoiChildrenInfoList().size(); i++) {
                MyPoiChildrenInfo childInfo = new MyPoiChildrenInfo();
                childInfo.setName(info.getPoiChildrenInfoList().get(i).getName());
                childInfo.setUid(info.getPoiChildrenInfoList().get(i).getUid());
                childInfo.setShowName(info.getPoiChildrenInfoList().get(i).getShowName());
                if (info.getPoiChildrenInfoList().get(i).getPt() != null) {
                    childInfo.setLatitude(
                            String.valueOf(
                                    info.getPoiChildrenInfoList().get(i).getPt().getLatLng().lat));
                    childInfo.setLongitude(
                            String.valueOf(
                                    info.getPoiChildrenInfoList().get(i).getPt().getLatLng().lng));
                    childInfo.setFromType(info.point_type);
                }
                poiChildrenInfos.add(childInfo);
            }
        }
    }

    /**
     * @param info
     * @param cityNumber 百度城市id
     */
    public MapPointEntity(DdSuggestionResult info, int cityNumber) {
        setSuggestionInfo(info, cityNumber);
    }

    private void setSuggestionInfo(DdSuggestionResult info, int cityNumber) {
        if (info == null) {
            return;
        }
        // Builds the city like setPoiInfo(DDPoiInfo, int) but takes the area from info.district.
        setSuggestionInfo(info);
        final ProvinceCityEntity cityEntity = new ProvinceCityEntity();
        String cityName = info.city;
        if (!StringUtil.isEmpty(info.district)) {
            cityEntity.setArea_name(info.district);
        }
        cityEntity.setBaidu_city_id(cityNumber);
        cityName =
                !StringUtil.isEmpty(cityName) && cityName.endsWith("市")
                        ? cityName.substring(0, cityName.length() - 1)
                        : cityName;
        cityEntity.setCityName(cityName);
        setCity(cityEntity);
    }

    @Override
    public String toString() {
        // The labels longitude and latitude print the origin pair, and the label distance prints
        // trackDistance, not the distance field.
        return "MapPointEntity{" +
                "longitude='" + originLongitude + '\'' +
                ", latitude='" + originLatitude + '\'' +
                ", short_address='" + short_address + '\'' +
                ", long_address='" + long_address + '\'' +
                ", city=" + city +
                ", business='" + business + '\'' +
                ", street='" + street + '\'' +
                ", isRecommend=" + isRecommend +
                ", cityName='" + cityName + '\'' +
                ", tag='" + tag + '\'' +
                ", poiChildrenInfos=" + poiChildrenInfos +
                ", recommendUidList=" + recommendUidList +
                ", is_history=" + is_history +
                ", select_type=" + select_type +
                ", moveCount=" + moveCount +
                ", uniqueCode='" + uniqueCode + '\'' +
                ", isHotPoi=" + isHotPoi +
                ", recommendType=" + recommendType +
                ", selectSearchPosition=" + selectSearchPosition +
                ", is_guess=" + is_guess +
                ", systemTime=" + systemTime +
                ", uid='" + uid + '\'' +
                ", distance=" + trackDistance +
                '}';
    }

    public String getTxUid() {
        // poiType 2 returns the raw uid. Any type other than 1 or 999, for example 3, returns "".
        // Types 1 and 999 return the uid only when it is non-empty and UidValidator accepts it.
        if(poiType == 2){
            return uid;
        }else if (poiType != 1 && poiType != 999) {
            return "";
        }else {
            if (!TextUtils.isEmpty(uid) && UidValidator.isValid(uid)) {
                return uid;
            } else return "";
        }
    }

    public boolean isFromAi() {
        // Requires poiType 1 and a uid that passes the same check as getTxUid.
        return poiType == 1
                && !TextUtils.isEmpty(uid)
                && UidValidator.isValid(uid);
    }

    public TYPE getMapType() {
        return fromType == 2 ? TYPE.TENCENT : fromType == 3 ? TYPE.GAODE : TYPE.BAIDU;
    }

    public void setRealIsFromAI() {
        // Stores the result of isFromAi into isFromAI, so it must run after poiType and uid are
        // set to reflect them.
        setFromAI(isFromAi());
    }

    public void setRealKindType() {
        String locationTag = getLocationTag();
        // Only a digits-only tag changes kindType; any other tag keeps the earlier value. A digit
        // string too large for an int, for example eleven nines, makes parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(locationTag) && TextUtils.isDigitsOnly(locationTag)) {
            this.kindType = Integer.parseInt(locationTag);
        }
    }

    /**
     * 腾讯坐标时把经纬度换算成百度坐标
     * @param fromType 1地图 2 腾讯 3 高德
     */
    public void setFromType(int fromType) {
        this.fromType = fromType;
        // For Tencent points, the converted pair is recomputed from the origin pair on each call,
        // so repeated calls give the same result. An empty converted pair makes newGetDDLatLng
        // return null, so that pair must be set first.
        if (this.fromType == 2) {
            this.latitude = String.valueOf(newGetDDLatLng().getBDLatLng().lat);
            this.longitude = String.valueOf(newGetDDLatLng().getBDLatLng().lng);
        }
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    @Nullable
    public DDRecommendPointEntity toDDRecommendPointEntity() {
        try {
            // With no origin pair, the cache is built from the converted pair, tagged by
            // getMapType.
            if ((StringUtil.isEmpty(originLatitude) || StringUtil.isEmpty(originLongitude))) {
                if (ddRecommendPointEntity == null){

                    ddRecommendPointEntity = new DDRecommendPointEntity(
                            1,
                            long_address, short_address,
                            new LatLng(Double.parseDouble(latitude),
                                    Double.parseDouble(longitude),
                                    getMapType()),
                            PointType.TYPE_RECOMMEND_POINT,
                            1,
                            city == null ? "" : city.getCityName(),
                            city == null ? 0 : city.getBaidu_city_id(),
                            uid,
                            hitNum,
                            distance,
                            score,
                            null,
                            null);
                }
            }

            // Runs only when the block above did not fill the cache, which means an origin pair is
            // present.
            if (ddRecommendPointEntity == null){

                ddRecommendPointEntity = new DDRecommendPointEntity(
                        1,
                        long_address,
                        short_address,
                        new LatLng(
                                Double.parseDouble(originLatitude),
                                Double.parseDouble(originLongitude),
                                getMapType()),
                        PointType.TYPE_RECOMMEND_POINT,
                        1,
                        city != null ? city.getCityName() : "",
                        city != null ? city.getBaidu_city_id() : 0,
                        uid,
                        hitNum,
                        distance,
                        score,
                        null,
                        null);
            }

        } catch (Exception e) {
            // Any parse failure, such as a null or non-numeric coordinate string, returns null and
            // leaves the cache empty, so the next call tries again.
            return null;
        }

        return ddRecommendPointEntity;
    }

    public OrderCreateTrack getOrderCreateTrack() {
        return orderCreateTrack;
    }

    public void setOrderCreateTrack(OrderCreateTrack orderCreateTrack) {
        this.orderCreateTrack = orderCreateTrack;
    }
}
