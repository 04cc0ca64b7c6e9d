/*
 * Tag shown on an order row, holding a title, an integer type code and an optional passenger gift;
 * DriverOrderListNormalModelV2 keeps a list of these.
 */
package com.tortelix.order.service.logic.modle;

public class DriverOrderListNormalTagModel {

    private String tagTitle;
    private int tagType;
    private PassengerGift passengerGift;

    public DriverOrderListNormalTagModel() {

    }

    public PassengerGift getPassengerGift() {
        return passengerGift;
    }

    public String getTagTitle() {
        return tagTitle;
    }

    public int getTagType() {
        return tagType;
    }

    public void setPassengerGift(PassengerGift passengerGift) {
        this.passengerGift = passengerGift;
    }

    public void setTagTitle(String tagTitle) {
        this.tagTitle = tagTitle;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }


    /**
     * This constructor leaves passengerGift null, and the no-argument constructor leaves all three
     * fields unset.
     */
    public DriverOrderListNormalTagModel(String tagTitle, int tagType) {
        this.tagTitle = tagTitle;
        this.tagType = tagType;
    }
}
