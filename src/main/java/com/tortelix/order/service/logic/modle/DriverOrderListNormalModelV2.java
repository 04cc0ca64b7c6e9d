/*
 * Serializable row model for one driver order-list item, pairing the source RideItemInfoEntity
 * with the display pieces built from it: title, price, remarks, tags, passenger card, address and
 * match text. OrderListModelMapperV2 fills its remark list and user card, and reads the ride's
 * real id when joining ids. Most String getters turn null into "", and the tag getter turns null
 * into an empty list, so views can read them without checks. Ordering for the booking list goes
 * through BookingItemDefaults.
 */
package com.tortelix.order.service.logic.modle;

import com.tortelix.order.service.data.api.response.carpool.item.BookingItemType;
import app.booking.defaults.BookingItemDefaults;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新老版本的订单列表公用的model
 */
public class DriverOrderListNormalModelV2 implements BookingItemType, Serializable {

    private int flagType;
    private int ecoType;
    /**
     * title type类型
     */
    private int rideBgType;
    private String flagTypeTitle;
    private RouteAddressModel addressModel;
    private String title;

    private String price;
    private List<RemarkEntity> remarkList;

    private RouteUserInfoModel userInfo;


    private List<DriverOrderListNormalTagModel> tagArr; //更多标签
    private String userCardPrice;//司机卡片里的价格

    private String matchStr;  //匹配到的内容
    private String matchTailStr;
    private int matchType;
    private Integer orderFromType; //订单展示类型
    private int ride_plus; //加线

    private boolean isNewRide;

    /**
     * This flag is a public field with accessors as well, so it can be set directly or through
     * setRecommend.
     */
    public boolean isRecommend = false;



    /**
     * aiPriceValid has package access, so classes in this package can read it without the
     * accessor.
     */
    boolean aiPriceValid;


    public boolean isAiPriceValid() {
        return aiPriceValid;
    }

    public void setAiPriceValid(boolean aiPriceValid) {
        this.aiPriceValid = aiPriceValid;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setNewRide(boolean newRide) {
        isNewRide = newRide;
    }

    public boolean isNewRide() {
        return isNewRide;
    }

    public int getRide_plus() {

        return ride_plus;
    }

    public void setRide_plus(int ride_plus) {
        this.ride_plus = ride_plus;
    }

    public void setOrderFromType(Integer orderFromType) {
        this.orderFromType = orderFromType;
    }

    public Integer getOrderFromType() {
        return orderFromType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchStr(String matchStr) {
        this.matchStr = matchStr;
    }

    public void setMatchTailStr(String matchTailStr) {
        this.matchTailStr = matchTailStr;
    }

    public String getMatchStr() {
        // The match getters return "" for null, so callers can join the matched and tail text
        // without null checks.
        return matchStr == null ? "" : matchStr;
    }

    public String getMatchTailStr() {
        return matchTailStr == null ? "" : matchTailStr;
    }

    public RouteAddressModel getAddressModel() {
        return addressModel;
    }

    /**
     * Returns the address only when it is a RouteAddressModelV2 instance; a plain
     * RouteAddressModel or a null address gives null.
     */
    public RouteAddressModelV2 getAddressModelV2() {
        if (addressModel instanceof RouteAddressModelV2) {
            return (RouteAddressModelV2) addressModel;
        }
        return null;
    }

    public List<DriverOrderListNormalTagModel> getTagArr() {
        // A null tag list yields a fresh empty list on each call, and that list is not stored, so
        // adding to it does not change the model until setTagArr is called.
        return tagArr == null ? new ArrayList<>() : tagArr;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getUserCardPrice() {
        return userCardPrice == null ? "" : userCardPrice;
    }

    /**
     * Can be null until setUserInfo runs, for example through
     * OrderListModelMapperV2.toUserInfoModel(model, item).
     */
    public RouteUserInfoModel getUserInfo() {
        return userInfo;
    }

    /**
     * Can be null until a list is set; OrderListModelMapperV2.toRemarkList always sets a non-null
     * list.
     */
    public List<RemarkEntity> getRemarkList() {
        return remarkList;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public void setAddressModel(RouteAddressModel addressModel) {
        this.addressModel = addressModel;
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

    public void setRemarkList(List<RemarkEntity> remarkList) {
        this.remarkList = remarkList;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getFlagType() {
        return flagType;
    }

    public int getEcoType() {
        return ecoType;
    }

    public int getRideBgType() {
        return rideBgType;
    }

    public void setFlagTypeTitle(String flagTypeTitle) {
        this.flagTypeTitle = flagTypeTitle;
    }

    public String getFlagTypeTitle() {
        return flagTypeTitle;
    }

    public void setFlagType(int flagType) {
        this.flagType = flagType;
    }

    public void setEcoType(int ecoType) {
        this.ecoType = ecoType;
    }

    public void setRideBgType(int rideBgType) {
        this.rideBgType = rideBgType;
    }
    /**
     * The ride entity is the source of the real id that getListRideIdStr joins, and rows with a
     * null ride are skipped there.
     */
    public RideItemInfoEntity getRide() {
        return ride;
    }

    public void setRide(RideItemInfoEntity ride) {
        this.ride = ride;
    }

    private RideItemInfoEntity ride;

    @Override
    public int getItemType() {
        // Every instance reports item type 1, whatever its fields hold.
        return 1;
    }

    @Override
    public int compareSeq(BookingItemType newItem, int[] params) {
        // Ordering and sequence numbers are delegated to BookingItemDefaults.
        return BookingItemDefaults.compareSeq(this, newItem, params);
    }

    @Override
    public int getSequence() {
        // The sequence is computed by BookingItemDefaults from this instance.
        return BookingItemDefaults.getSequence(this);
    }
}
