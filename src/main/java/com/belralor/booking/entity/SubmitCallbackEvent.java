package com.belralor.booking.entity;

/**
 * Result of submitting an order, handed back to the place-order page as the text of a key-value
 * map ("{key=value, ...}").
 */
public class SubmitCallbackEvent {

    public String data;

    public SubmitCallbackEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
