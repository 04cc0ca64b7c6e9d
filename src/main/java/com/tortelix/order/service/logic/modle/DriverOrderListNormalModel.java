/*
 * Holds one ordinary row of the driver order list as a BookingItemType with the fixed item type 1.
 * It combines display strings (title, price, match text), type codes, remark and tag lists,
 * address, ride and user info. Fields are public and can be set directly or through setters. The
 * string getters and getTagArr substitute empty values for null so rendering code need not
 * null-check them, while the object getters return whatever was set.
 */
package com.tortelix.order.service.logic.modle;

import com.tortelix.order.service.data.api.response.carpool.item.BookingItemType;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class DriverOrderListNormalModel implements BookingItemType {

    public int flagType;
    public String flagTypeTitle;
    public String matchStr;
    public String matchTailStr;
    public int matchType;
    public String price;
    public String title;

    public int ecoType; // 绿色出行类型
    public int rideBgType; // 行程背景类型
    public List<RemarkEntity> remarkList; //偏好标签
    public RouteAddressModel addressModel;
    public RideItemInfoEntity ride;
    public RouteUserInfoModel userInfo;
    /**
     * Boxed Integer, so it may be null, and getOrderFromType returns that null as is; unboxing it
     * into an int would throw.
     */
    public Integer orderFromType;
    /**
     * Defaults to false; setRecommend writes this field although the setter drops the is prefix.
     */
    public boolean isRecommend = false;
    public String userCardPrice; // 班车乘车卡虚拟价格
    public boolean aiPriceValid;   // AI底价标签是否有效
    public List<DriverOrderListNormalTagModel> tagArr;

    public RouteAddressModel getAddressModel() {
        return addressModel;
    }

    public int getEcoType() {
        return ecoType;
    }

    public int getFlagType() {
        return flagType;
    }

    public String getFlagTypeTitle() {
        return flagTypeTitle;
    }

    /**
     * Like getMatchTailStr, getPrice, getTitle and getUserCardPrice, this returns an empty string
     * in place of null.
     */
    public String getMatchStr() {
        return matchStr != null ? matchStr : "";
    }

    public String getMatchTailStr() {
        return matchTailStr != null ? matchTailStr : "";
    }

    public int getMatchType() {
        return matchType;
    }

    public Integer getOrderFromType() {
        return orderFromType;
    }

    public String getPrice() {
        return price != null ? price : "";
    }

    /**
     * No null substitution here, unlike getTagArr, so callers must handle a null list.
     */
    public List<RemarkEntity> getRemarkList() {
        return remarkList;
    }

    public RideItemInfoEntity getRide() {
        return ride;
    }

    public int getRideBgType() {
        return rideBgType;
    }

    /**
     * When tagArr is null this returns a new empty list on every call without storing it, so items
     * added to that list are lost.
     */
    public List<DriverOrderListNormalTagModel> getTagArr() {
        return tagArr != null ? tagArr : new ArrayList<>();
    }

    public String getTitle() {
        return title != null ? title : "";
    }

    public String getUserCardPrice() {
        return userCardPrice != null ? userCardPrice : "";
    }

    public RouteUserInfoModel getUserInfo() {
        return userInfo;
    }

    public boolean isAiPriceValid() {
        return aiPriceValid;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setAddressModel(RouteAddressModel addressModel) {
        this.addressModel = addressModel;
    }

    public void setAiPriceValid(boolean aiPriceValid) {
        this.aiPriceValid = aiPriceValid;
    }

    public void setEcoType(int ecoType) {
        this.ecoType = ecoType;
    }

    public void setFlagType(int flagType) {
        this.flagType = flagType;
    }

    public void setFlagTypeTitle(String flagTypeTitle) {
        this.flagTypeTitle = flagTypeTitle;
    }

    public void setMatchStr(String matchStr) {
        this.matchStr = matchStr;
    }

    public void setMatchTailStr(String matchTailStr) {
        this.matchTailStr = matchTailStr;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public void setOrderFromType(Integer orderFromType) {
        this.orderFromType = orderFromType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public void setRemarkList(List<RemarkEntity> remarkList) {
        this.remarkList = remarkList;
    }

    public void setRide(RideItemInfoEntity ride) {
        this.ride = ride;
    }

    public void setRideBgType(int rideBgType) {
        this.rideBgType = rideBgType;
    }

    public void setTagArr(List<DriverOrderListNormalTagModel> tagArr) {
        this.tagArr = tagArr;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserCardPrice(String userCardPrice) {
        this.userCardPrice = userCardPrice;
    }

    public void setUserInfo(RouteUserInfoModel userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
