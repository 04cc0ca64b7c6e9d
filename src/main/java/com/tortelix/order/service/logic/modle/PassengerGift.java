/*
 * Serializable gift data for a passenger: a list of gift items, a status code, display text and
 * comment, and totals for count and price. OrderListModelMapperV2.toRemarkList adds a gift chip
 * only when this object exists and its list is non-empty. Serialization succeeds only if the list
 * and its PsgGiftItemEntity elements are themselves serializable.
 */
package com.tortelix.order.service.logic.modle;

import java.io.Serializable;
import java.util.List;

public class PassengerGift implements Serializable {

    /**
     * 礼物list信息
     */
    private List<PsgGiftItemEntity> list;
    /**
     * 状态
     */
    private int status;

    private String giftText;
    private String giftComment;
    /**
     * The totals are plain ints that default to 0; they are stored as given and not computed from
     * the list.
     */
    private int totalNum;
    private int totalPrice;

    public void setGiftText(String giftText) {
        this.giftText = giftText;
    }

    public String getGiftText() {
        return giftText;
    }

    public String getGiftComment() {
        return giftComment;
    }

    public void setGiftComment(String giftComment) {
        this.giftComment = giftComment;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setList(List<PsgGiftItemEntity> list) {
        this.list = list;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<PsgGiftItemEntity> getList() {
        return list;
    }

    public int getStatus() {
        return status;
    }
}
