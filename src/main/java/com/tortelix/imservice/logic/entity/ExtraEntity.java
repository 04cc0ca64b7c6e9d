/*
 * Carries the extra data attached to a message: a type, payment and status strings, a price, a
 * ride id and two CardInfo cards. Every value, including price and paidTime, is kept as a String,
 * so nothing here parses numbers or dates. No serialVersionUID is declared, so Java derives one
 * from the class shape; adding or removing a field stops older serialized copies from being read.
 */
package com.tortelix.imservice.logic.entity;

import java.io.Serializable;

public class ExtraEntity implements Serializable {
    public String type;
    public String paymentStatus;
    public String paidTime;
    /**
     * pCard and dCard are separate CardInfo objects, and either may be null.
     */
    public CardInfo pCard;
    public String outdated;
    public String canceled;
    public String price;
    public CardInfo dCard;
    public String cardMsgId;

    public String ride_id;


    public String getRide_id() {
        return ride_id;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    /**
     * The lowercase p after get keeps the JavaBeans property name equal to the field name pCard;
     * getdCard follows the same pattern.
     */
    public CardInfo getpCard() {
        return pCard;
    }

    public void setpCard(CardInfo pCard) {
        this.pCard = pCard;
    }

    public String getOutdated() {
        return outdated;
    }

    public void setOutdated(String outdated) {
        this.outdated = outdated;
    }

    public String getCanceled() {
        return canceled;
    }

    public void setCanceled(String canceled) {
        this.canceled = canceled;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public CardInfo getdCard() {
        return dCard;
    }

    public void setdCard(CardInfo dCard) {
        this.dCard = dCard;
    }

    public String getCardMsgId() {
        return cardMsgId;
    }

    public void setCardMsgId(String cardMsgId) {
        this.cardMsgId = cardMsgId;
    }

    public String getPaidTime() {
        return paidTime;
    }

    public void setPaidTime(String paidTime) {
        this.paidTime = paidTime;
    }
}
