/*
 * Holds one package row of the driver order list as a BookingItemType: pack id and counts, title,
 * match text, prices, avatar list, the underlying PackEntity and a flag for showing the price. Its
 * item type defaults to 11 but can be overridden with setItemType.
 */
package com.tortelix.order.service.logic.modle;

import com.tortelix.order.service.data.api.response.carpool.item.BookingItemType;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;

import java.util.List;

public class DriverOrderListPackageModel implements BookingItemType {

    public String packId;
    public String packCountStr;
    public int ecoType; // 绿色出行类型
    public String title;
    public String matchStr;
    public String matchTailStr;
    public int matchType;
    public String price;
    public String userCardPrice; // 班车乘车卡虚拟价格
    public String totalCountStr;
    /**
     * Returned as stored by getAvators, possibly null.
     */
    public List<String> avators;
    /**
     * An int count held separately from the packCountStr and totalCountStr strings; nothing here
     * keeps them in step.
     */
    public int packNum;
    /**
     * Zero, Java's default, means unset, and getItemType then reports 11.
     */
    public int itemType;
    public PackEntity packEntity;
    /**
     * Defaults to false. The price string is kept regardless, so whether to display it is left to
     * whoever reads isShowPrice.
     */
    public boolean showPrice; // 是否展示价格

    public List<String> getAvators() {
        return avators;
    }

    public int getEcoType() {
        return ecoType;
    }

    @Override
    public int getItemType() {
        return itemType == 0 ? 11 : itemType;
    }

    /**
     * Only the match strings and getUserCardPrice fall back to an empty string; getPrice,
     * getTitle, getTotalCountStr, getPackCountStr and getPackId can return null.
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

    public String getPackCountStr() {
        return packCountStr;
    }

    public PackEntity getPackEntity() {
        return packEntity;
    }

    public String getPackId() {
        return packId;
    }

    public int getPackNum() {
        return packNum;
    }

    public String getPrice() {
        return price ;
    }

    public String getTitle() {
        return title;
    }
    public String getTotalCountStr() {
        return totalCountStr ;
    }

    public String getUserCardPrice() {
        return userCardPrice != null ? userCardPrice : "";
    }

    public boolean isShowPrice() {
        return showPrice;
    }

    public void setAvators(List<String> avators) {
        this.avators = avators;
    }

    public void setEcoType(int ecoType) {
        this.ecoType = ecoType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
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

    public void setPackCountStr(String packCountStr) {
        this.packCountStr = packCountStr;
    }

    public void setPackEntity(PackEntity packEntity) {
        this.packEntity = packEntity;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public void setPackNum(int packNum) {
        this.packNum = packNum;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalCountStr(String totalCountStr) {
        this.totalCountStr = totalCountStr;
    }

    public void setUserCardPrice(String userCardPrice) {
        this.userCardPrice = userCardPrice;
    }

}
