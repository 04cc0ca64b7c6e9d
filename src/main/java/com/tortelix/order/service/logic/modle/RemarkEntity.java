/*
 * Holds one remark item whose type code is paired with one payload: text content, a PassengerGift,
 * or an int drawable value. Each constructor fills only its own payload, and type and drawable
 * have no setters, so they are fixed once the object is built.
 */
package com.tortelix.order.service.logic.modle;

public class RemarkEntity {

    private CharSequence content;
    private int type;//0标签，1类型，2礼物
    private int drawable;
    private PassengerGift passengerGift;//礼物明细

    public CharSequence getContent() {
        return content;
    }

    public int getDrawable() {
        return drawable;
    }

    public PassengerGift getPassengerGift() {
        return passengerGift;
    }

    public int getType() {
        return type;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public void setPassengerGift(PassengerGift passengerGift) {
        this.passengerGift = passengerGift;
    }

    /**
     * Leaves passengerGift null and drawable 0.
     */
    public RemarkEntity(CharSequence content, int type) {
        this.content = content;
        this.type = type;
    }

    /**
     * Leaves content null and drawable 0.
     */
    public RemarkEntity(PassengerGift passengerGift, int type) {
        this.passengerGift = passengerGift;
        this.type = type;
    }

    /**
     * Leaves content and passengerGift null.
     */
    public RemarkEntity(int drawable, int type) {
        this.type = type;
        this.drawable = drawable;
    }
}
